/*
 * Holds the bet message built with sub command 1, the only command constant here named with _C_,
 * carrying a byte area and a long amount.
 */
package com.quasalor.bumper.struct.bumper;

public class PlaceJetton {
    public static final short MAIN_CMD_ID_MDM_GF_GAME = 100;
    public static final short SUB_CMD_ID_SUB_C_PLACE_JETTON = 1;   //用户下注
    public static final int PACKAGE_BODY_PLACE_JETTON_SIZE = 16;           //下注报文大小

    /**
     * The byte range is -128 to 127, and nothing here checks the area value.
     */
    private byte cbJettonArea;		//索引区域
    private long lJettonScore;		//下注金额

    public byte getCbJettonArea() {
        return cbJettonArea;
    }

    public void setCbJettonArea(byte cbJettonArea) {
        this.cbJettonArea = cbJettonArea;
    }

    public long getlJettonScore() {
        return lJettonScore;
    }

    public void setlJettonScore(long lJettonScore) {
        this.lJettonScore = lJettonScore;
    }
}
