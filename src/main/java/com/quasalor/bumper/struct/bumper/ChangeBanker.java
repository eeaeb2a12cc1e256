/*
 * Plain holder for the banker-change message, main command 100 and sub command 104, with a short
 * banker value and a long banker score.
 */
package com.quasalor.bumper.struct.bumper;

/**
 * 切换庄家
 */
public class ChangeBanker {
    /**
     * The key carries the same 100 and 104 as the two command constants below, so change them
     * together.
     */
    public static final String DATA_CENTER_KEY_CHANGE_BANKER = "GF-100-104";
    public static final short MAIN_CMD_ID_MDM_GF_GAME = 100;
    public static final short SUB_CMD_ID_SUB_S_CHANGE_BANKER = 104;

    private short wBankerUser;			//当前庄家
    private long lBankerScore;			//庄家分数

    public short getwBankerUser() {
        return wBankerUser;
    }

    public void setwBankerUser(short wBankerUser) {
        this.wBankerUser = wBankerUser;
    }

    public long getlBankerScore() {
        return lBankerScore;
    }

    public void setlBankerScore(long lBankerScore) {
        this.lBankerScore = lBankerScore;
    }
}
