/*
 * Holds the idle-state snapshot under main command 101. Unlike the game-message classes, it has a
 * data-center key but no sub command constant. Its fields cover time left, bet limit, player
 * score, banker-application threshold, banker state, a room name and a check value. Each field is
 * read and written through a plain getter and setter, with no checks or derived values.
 */
package com.quasalor.bumper.struct.bumper;

/**
 * 空闲状态结构体
 */
public class StatusFree {
    /**
     * The key begins with GF-101 to match the main command constant, so change both together.
     */
    public static final String DATA_CENTER_KEY_STATUS_FREE = "GF-101-101-0";
    public static final short MAIN_CMD_ID_MDM_GF_FRAME = 101;
    private byte cbTimeLeave;					//剩余时间

    //下注信息
    private long lAreaLimitScore;					//区域限制   (下注 限制分数)

    //玩家信息
    private long lUserMaxScore;					//玩家金币

    //申请信息
    private long lApplyBankerCondition;				//申请条件

    //庄家信息
    private short wBankerUser;					//当前庄家
    private long lBankerScore;					//庄家分数
    private long lBankerWinScore;				//庄家成绩
    /**
     * Declared short, so its getter and setter take and return short, not byte.
     */
    private short cbBankerTime;					//做庄次数
    /**
     * A byte, not a boolean, so any byte value is stored as given.
     */
    private byte bEnableSysBanker;              //系统做庄

    /**
     * Null until set.
     */
    private String szGameRoomName;              //房间名字

    /**
     * The field name starts with a capital letter, so setCheckImage can assign it without this; it
     * is 0 until set.
     */
    private int CheckImage;                     // 校验值

    public byte getCbTimeLeave() {
        return cbTimeLeave;
    }

    public void setCbTimeLeave(byte cbTimeLeave) {
        this.cbTimeLeave = cbTimeLeave;
    }

    public byte getbEnableSysBanker() {
        return bEnableSysBanker;
    }

    public void setbEnableSysBanker(byte bEnableSysBanker) {
        this.bEnableSysBanker = bEnableSysBanker;
    }

    public short getwBankerUser() {
        return wBankerUser;
    }

    public void setwBankerUser(short wBankerUser) {
        this.wBankerUser = wBankerUser;
    }

    public short getCbBankerTime() {
        return cbBankerTime;
    }

    public void setCbBankerTime(short cbBankerTime) {
        this.cbBankerTime = cbBankerTime;
    }

    public long getlUserMaxScore() {
        return lUserMaxScore;
    }

    public void setlUserMaxScore(long lUserMaxScore) {
        this.lUserMaxScore = lUserMaxScore;
    }

    public long getlBankerWinScore() {
        return lBankerWinScore;
    }

    public void setlBankerWinScore(long lBankerWinScore) {
        this.lBankerWinScore = lBankerWinScore;
    }

    public long getlBankerScore() {
        return lBankerScore;
    }

    public void setlBankerScore(long lBankerScore) {
        this.lBankerScore = lBankerScore;
    }

    public long getlApplyBankerCondition() {
        return lApplyBankerCondition;
    }

    public void setlApplyBankerCondition(long lApplyBankerCondition) {
        this.lApplyBankerCondition = lApplyBankerCondition;
    }

    public long getlAreaLimitScore() {
        return lAreaLimitScore;
    }

    public void setlAreaLimitScore(long lAreaLimitScore) {
        this.lAreaLimitScore = lAreaLimitScore;
    }

    public int getCheckImage() {
        return CheckImage;
    }

    public void setCheckImage(int checkImage) {
        CheckImage = checkImage;
    }

    public String getSzGameRoomName() {
        return szGameRoomName;
    }

    public void setSzGameRoomName(String szGameRoomName) {
        this.szGameRoomName = szGameRoomName;
    }
}
