/*
 * Holds the record message, main command 100 and sub command 106, as a single byte array.
 */
package com.quasalor.bumper.struct.bumper;

public class GameRecord {
    public static final String DATA_CENTER_KEY_GAME_RECORD = "GF-100-106";

    public static final short MAIN_CMD_ID_MDM_GF_GAME = 100;
    public static final short SUB_CMD_ID_SUB_S_SEND_RECORD = 106;

    /**
     * Null until set; the setter keeps the caller's array itself, so later writes to that array
     * show here.
     */
    private byte[] bWinMen;

    public byte[] getbWinMen() {
        return bWinMen;
    }

    public void setbWinMen(byte[] bWinMen) {
        this.bWinMen = bWinMen;
    }
}
