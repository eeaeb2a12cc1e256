/*
 * Plain get/set holder for the round-start message, main command 100 and sub command 100, with
 * banker, score, time and count fields; no method derives or checks a value.
 */
package com.quasalor.bumper.struct.bumper;

public class GameStart {
    /**
     * Both command constants are 100, and the key repeats that number.
     */
    public static final String DATA_CENTER_KEY_GAME_START = "GF-100-100";
    public static final short MAIN_CMD_ID_MDM_GF_GAME = 100;
    public static final short SUB_CMD_ID_SUB_S_GAME_START = 100;

    private long lBankerScore;					//庄家金币
    private long lUserMaxScore;					//玩家金币
    private short wBankerUser;			//当前庄家
    /**
     * A signed byte, so a value above 127 has to be passed as a negative byte and reads back
     * negative.
     */
    private byte cbTimeLeave;			//游戏时间
    /**
     * An int, unlike the byte and short fields around it; it stays 0 until set.
     */
    private int nChipRobotCount;				//人数上限 (下注)
    private byte bContiueCard;		    //连续发牌

    public long getlBankerScore() {
        return lBankerScore;
    }

    public void setlBankerScore(long lBankerScore) {
        this.lBankerScore = lBankerScore;
    }

    public long getlUserMaxScore() {
        return lUserMaxScore;
    }

    public void setlUserMaxScore(long lUserMaxScore) {
        this.lUserMaxScore = lUserMaxScore;
    }

    public short getwBankerUser() {
        return wBankerUser;
    }

    public void setwBankerUser(short wBankerUser) {
        this.wBankerUser = wBankerUser;
    }

    public byte getCbTimeLeave() {
        return cbTimeLeave;
    }

    public void setCbTimeLeave(byte cbTimeLeave) {
        this.cbTimeLeave = cbTimeLeave;
    }

    public int getnChipRobotCount() {
        return nChipRobotCount;
    }

    public void setnChipRobotCount(int nChipRobotCount) {
        this.nChipRobotCount = nChipRobotCount;
    }

    public byte getbContiueCard() {
        return bContiueCard;
    }

    public void setbContiueCard(byte bContiueCard) {
        this.bContiueCard = bContiueCard;
    }
}
