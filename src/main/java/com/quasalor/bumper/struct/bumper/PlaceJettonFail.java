/*
 * Holds the failed-bet message (main 100, sub 107) with the same amount, chair and area fields as
 * PlaceJettonServer but without cbAndroid; all members are plain get/set.
 */
package com.quasalor.bumper.struct.bumper;

/*
 * 下注失败
 */
public class PlaceJettonFail {
    public static final short MAIN_CMD_ID_MDM_GF_GAME = 100;
    public static final short SUB_CMD_ID_SUB_S_PLACE_JETTON_FAIL = 107;   //下注失败

    /**
     * No setter validates its input, so zero or negative amounts are stored as given.
     */
    private long lJettonScore;			//下注金额

    private short wChairID;			//用户椅子号

    private byte cbJettonArea;		//下注区域

    public long getlJettonScore() {
        return lJettonScore;
    }

    public void setlJettonScore(long lJettonScore) {
        this.lJettonScore = lJettonScore;
    }

    public short getwChairID() {
        return wChairID;
    }

    public void setwChairID(short wChairID) {
        this.wChairID = wChairID;
    }

    public byte getCbJettonArea() {
        return cbJettonArea;
    }

    public void setCbJettonArea(byte cbJettonArea) {
        this.cbJettonArea = cbJettonArea;
    }
}
