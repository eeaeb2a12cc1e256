/*
 * Plain holder for the idle-phase message, main command 100 and sub command 99, whose key carries
 * the same two numbers; it has one byte field.
 */
package com.quasalor.bumper.struct.bumper;

public class GameFree {
    public static final String DATA_CENTER_KEY_GAME_FREE = "GF-100-99";
    public static final short MAIN_CMD_ID_MDM_GF_GAME = 100;
    public static final short SUB_CMD_ID_SUB_S_GAME_FREE = 99;   //游戏空闲

    private byte cbTimeLeave;		//剩余时间

    public byte getCbTimeLeave() {
        return cbTimeLeave;
    }

    public void setCbTimeLeave(byte cbTimeLeave) {
        this.cbTimeLeave = cbTimeLeave;
    }
}
