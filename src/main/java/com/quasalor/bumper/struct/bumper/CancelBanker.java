/*
 * Plain holder for the cancel-application message, main command 100 and sub command 108, whose
 * only field is a String that stays null until set.
 */
package com.quasalor.bumper.struct.bumper;

/**
 * 取消申请
 */
public class CancelBanker {
    public static final short MAIN_CMD_ID_MDM_GF_GAME = 100;
    public static final short SUB_CMD_ID_SUB_S_CANCEL_BANKER = 108;   //取消申请

    private String szCancelUser;					//申请用户

    public String getSzCancelUser() {
        return szCancelUser;
    }

    public void setSzCancelUser(String szCancelUser) {
        this.szCancelUser = szCancelUser;
    }
}
