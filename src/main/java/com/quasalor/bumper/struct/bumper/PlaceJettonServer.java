/*
 * Holds the server's bet message (main 100, sub 101): a long amount, a short chair, a byte area
 * and a byte flag, each stored and returned unchanged.
 */
package com.quasalor.bumper.struct.bumper;

public class PlaceJettonServer {

    public static final short MAIN_CMD_ID_MDM_GF_GAME = 100;
    public static final short SUB_CMD_ID_SUB_S_PLACE_JETTON = 101;//用户下注

    private long  lJettonScore;	//下注金额
    private short wChairID;		//用户坐位
    private byte cbJettonArea;	//下注区域
    /**
     * Kept as a byte, not a boolean, so any value from -128 to 127 is stored as given; it defaults
     * to 0.
     */
    private byte cbAndroid;		//是否机器人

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

    public byte getCbAndroid() {
        return cbAndroid;
    }

    public void setCbAndroid(byte cbAndroid) {
        this.cbAndroid = cbAndroid;
    }
}
