/*
 * Carries the end-of-round message (main 100, sub 102) as get/set fields plus one derived value.
 * getlUserReturn reads cbTableCardArray and lUserReturnScore, picks a multiplier from the card
 * value, and writes the product into lUserReturn before returning it. Both inputs must be set
 * before that call, and the stored field is refreshed only by that call.
 */
package com.quasalor.bumper.struct.bumper;

public class GameEnd {
    public static final String DATA_CENTER_KEY_GAME_END = "GF-100-102";
    public static final short MAIN_CMD_ID_MDM_GF_GAME = 100;
    public static final short SUB_CMD_ID_SUB_S_GAME_END = 102;

    private byte cbTimeLeave;			//剩余时间

    private byte cbTableCardArray;			//桌面扑克
    private byte cbLeftCardCount;			//扑克数目
    private byte  bcFirstCard;					//开始发牌

    private int nBankerTime;					//做庄次数

    private long lBankerScore;					//庄家成绩
    private long lBankerTotallScore;			//庄家成绩
    private long lUserScore;					//玩家成绩
    private  long lUserReturnScore;				//返回积分
    /**
     * Has no setter: it holds whatever the last getlUserReturn call computed, and it is 0 before
     * the first call.
     */
    private  long lUserReturn;               //返回倍数
    private long lRevenue;						//game revenue 税收

    public long getlUserReturn() {
        int resultNum=0;
        // The byte is widened to int before subtracting, and Java's % keeps the dividend's sign:
        // card 7 gives 6, card 1 gives 0, card 9 gives 0 again, and card 0 gives -1.
        resultNum=(getCbTableCardArray()-1)%8;
        // Even remainders pay 10, 20, 30 and 40 times the score as they fall from 6 to 0; for
        // example, card 3 gives remainder 2, so a score of 50 returns 1500. Every odd remainder
        // pays 5 times.
        switch (resultNum) {
            case 6:
                lUserReturn =10* lUserReturnScore;
                break;
            case 4:
                lUserReturn =20* lUserReturnScore;
                break;
            case 2:
                lUserReturn =30* lUserReturnScore;
                break;
            case 0:
                lUserReturn =40* lUserReturnScore;
                break;
            case 1:
            case 3:
            case 5:
            case 7:
                lUserReturn =5* lUserReturnScore;
                break;
            // Reached only for remainders -7 to -1, for example card 0; it prints to standard
            // output and returns 0.
            default:
                lUserReturn =0* lUserReturnScore;
                System.out.println("倍数为0!  error!");
                break;
        }
        return lUserReturn;
    }

    public byte getCbTimeLeave() {
        return cbTimeLeave;
    }

    public void setCbTimeLeave(byte cbTimeLeave) {
        this.cbTimeLeave = cbTimeLeave;
    }

    public byte getCbTableCardArray() {
        return cbTableCardArray;
    }

    public void setCbTableCardArray(byte cbTableCardArray) {
        this.cbTableCardArray = cbTableCardArray;
    }

    public byte getCbLeftCardCount() {
        return cbLeftCardCount;
    }

    public void setCbLeftCardCount(byte cbLeftCardCount) {
        this.cbLeftCardCount = cbLeftCardCount;
    }

    public byte getBcFirstCard() {
        return bcFirstCard;
    }

    public void setBcFirstCard(byte bcFirstCard) {
        this.bcFirstCard = bcFirstCard;
    }

    public int getnBankerTime() {
        return nBankerTime;
    }

    public void setnBankerTime(int nBankerTime) {
        this.nBankerTime = nBankerTime;
    }

    public long getlBankerScore() {
        return lBankerScore;
    }

    public void setlBankerScore(long lBankerScore) {
        this.lBankerScore = lBankerScore;
    }

    public long getlBankerTotallScore() {
        return lBankerTotallScore;
    }

    public void setlBankerTotallScore(long lBankerTotallScore) {
        this.lBankerTotallScore = lBankerTotallScore;
    }

    public long getlUserScore() {
        return lUserScore;
    }

    public void setlUserScore(long lUserScore) {
        this.lUserScore = lUserScore;
    }

    public long getlUserReturnScore() {
        return lUserReturnScore;
    }

    public void setlUserReturnScore(long lUserReturnScore) {
        this.lUserReturnScore = lUserReturnScore;
    }

    public long getlRevenue() {
        return lRevenue;
    }

    public void setlRevenue(long lRevenue) {
        this.lRevenue = lRevenue;
    }
}
