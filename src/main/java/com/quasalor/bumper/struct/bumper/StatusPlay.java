/*
 * Holds the in-play state snapshot under main command 101 and its data-center key, with no sub
 * command constant. It bundles time and game status, the area bet limit, player score, two
 * per-area bet arrays, the banker-application threshold, banker state, end-of-round results, a
 * system-banker flag, the first table card, a room name and a check value. Every member is a plain
 * getter or setter; nothing derives, checks or copies a value, so callers must fill each field
 * they need before reading it.
 */
package com.quasalor.bumper.struct.bumper;

/*
* 游戏状态命令
*/
public class StatusPlay {
    /**
     * The key starts with GF-101, like StatusFree's key, then adds more segments; keep its numbers
     * in step with the main command constant.
     */
    public static final String DATA_CENTER_KEY_STATUS_PLAY = "GF-101-101-100-101";
    public static final short MAIN_CMD_ID_MDM_GF_FRAME = 101;
    //全局信息
    private byte cbTimeLeave;			//剩余时间
    /**
     * A raw byte, and the class attaches no meaning to its values.
     */
    private byte cbGameStatus;          //游戏状态

    //下注信息
    private long lAreaLimitScore;					//区域限制  (下注 限制分数)

    //玩家信息
    private long lUserMaxScore;					//玩家金币
    /**
     * Declared with C-style brackets after the name, but it is still a long[], and it stays null
     * until set.
     */
    private long lUserJettonScore[];			//个人总注
    /**
     * The setter keeps the caller's array itself rather than a copy, so later writes through
     * either reference are seen by both, and the getter hands out that same array.
     */
    private long lAllJettonScore[];			//全体总注

    //申请信息
    private long lApplyBankerCondition;			//申请条件

    //庄家信息
    private short wBankerUser;					//当前庄家
    private long lBankerScore;					//庄家分数
    private long lBankerWinScore;				//庄家成绩
    /**
     * Declared short, matching StatusFree, so both classes pass this value the same way.
     */
    private short cbBankerTime;					//做庄次数

    //结束信息
    private long lEndUserScore;						//玩家成绩
    /**
     * Plain long fields with no link to GameEnd's multiplier; a value set here is returned as is,
     * not scaled by the card.
     */
    private long lEndUserReturnScore;				//返回积分
    private long lEndBankerScore;					//庄家成绩
    private long lEndRevenue;						//游戏税收

    //控制信息
    private byte bEnableSysBanker;              //系统做庄

    //房间信息
    private byte     cbTableCardArray;                //桌面上的第一张牌

    /**
     * Null until set, like each array field.
     */
    private String szGameRoomName;                  //房间名字

    /**
     * The field name starts with a capital letter, so setCheckImage assigns it directly without
     * this.
     */
    private int CheckImage;                         // 校验值

    public long[] getlAllJettonScore() {
        return lAllJettonScore;
    }

    public void setlAllJettonScore(long[] lAllJettonScore) {
        this.lAllJettonScore = lAllJettonScore;
    }

    public long[] getlUserJettonScore() {
        return lUserJettonScore;
    }

    public void setlUserJettonScore(long[] lUserJettonScore) {
        this.lUserJettonScore = lUserJettonScore;
    }

    public long getlUserMaxScore() {
        return lUserMaxScore;
    }

    public void setlUserMaxScore(long lUserMaxScore) {
        this.lUserMaxScore = lUserMaxScore;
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

    public byte getCbTableCardArray() {
        return cbTableCardArray;
    }

    public void setCbTableCardArray(byte cbTableCardArray) {
        this.cbTableCardArray = cbTableCardArray;
    }

    public byte getCbTimeLeave() {
        return cbTimeLeave;
    }

    public void setCbTimeLeave(byte cbTimeLeave) {
        this.cbTimeLeave = cbTimeLeave;
    }

    public byte getCbGameStatus() {
        return cbGameStatus;
    }

    public void setCbGameStatus(byte cbGameStatus) {
        this.cbGameStatus = cbGameStatus;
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

    public long getlEndBankerScore() {
        return lEndBankerScore;
    }

    public void setlEndBankerScore(long lEndBankerScore) {
        this.lEndBankerScore = lEndBankerScore;
    }

    public long getlEndUserScore() {
        return lEndUserScore;
    }

    public void setlEndUserScore(long lEndUserScore) {
        this.lEndUserScore = lEndUserScore;
    }

    public long getlEndUserReturnScore() {
        return lEndUserReturnScore;
    }

    public void setlEndUserReturnScore(long lEndUserReturnScore) {
        this.lEndUserReturnScore = lEndUserReturnScore;
    }

    public long getlEndRevenue() {
        return lEndRevenue;
    }

    public void setlEndRevenue(long lEndRevenue) {
        this.lEndRevenue = lEndRevenue;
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
