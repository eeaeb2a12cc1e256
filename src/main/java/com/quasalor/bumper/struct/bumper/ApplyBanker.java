/*
 * Plain holder for the banker-application message, tagged with main command 100 and sub command
 * 103, whose only field is one short.
 */
package com.quasalor.bumper.struct.bumper;

/**
 * 申请庄家
 */
public class ApplyBanker {
    public static final short MAIN_CMD_ID_MDM_GF_GAME = 100;
    public static final short SUB_CMD_ID_SUB_S_APPLY_BANKER = 103;   //申请庄家

    private short wApplyUser; //申请庄家

    public short getwApplyUser() {
        return wApplyUser;
    }

    public void setwApplyUser(short wApplyUser) {
        this.wApplyUser = wApplyUser;
    }
}
