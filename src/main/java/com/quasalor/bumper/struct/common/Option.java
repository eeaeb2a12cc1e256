/*
 * Holds the game status and the lookon flag of the frame option message, main command 101 and sub
 * command 100, filed under the key "GF-101-100".
 */
package com.quasalor.bumper.struct.common;

public class Option {

	public static final String DATA_CENTER_KEY_OPTION = "GF-101-100";

	public static final short MAIN_CMD_ID_MDM_GF_FRAME = 101;
	public static final short SUB_CMD_ID_SUB_GF_OPTION = 100;

	/**
	 * Both values are signed bytes, so they read back in the range -128 to 127.
	 */
	private byte bGameStatus;                                                                //游戏状态
	private byte bAllowLookon;                                                                //允许旁观

	public byte getbGameStatus() {
		return bGameStatus;
	}

	public void setbGameStatus(byte bGameStatus) {
		this.bGameStatus = bGameStatus;
	}

	public byte getbAllowLookon() {
		return bAllowLookon;
	}

	public void setbAllowLookon(byte bAllowLookon) {
		this.bAllowLookon = bAllowLookon;
	}
}
