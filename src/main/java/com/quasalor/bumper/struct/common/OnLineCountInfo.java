/*
 * Holds one online count for a game kind, main command 11 and sub command 100 under the key
 * "GR-11-100", with an 8-byte body.
 */
package com.quasalor.bumper.struct.common;

public class OnLineCountInfo {

	public static final String DATA_CENTER_KEY_ONLINE_COUNT_INFO = "GR-11-100";

	public static final short MAIN_CMD_ID_MDM_GR_SERVER_INFO = 11;
	public static final short SUB_CMD_ID_SUB_GR_ONLINE_COUNT_INFO = 100;

	/**
	 * A signed short, so a kind ID above 32767 reads back negative.
	 */
	private short wKindID;
	private int dwOnLineCount;

	public static final int PACKAGE_BODY_ONLINE_COUNT_INFO_SIZE = 8;

	public short getwKindID() {
		return wKindID;
	}

	public void setwKindID(short wKindID) {
		this.wKindID = wKindID;
	}

	public int getDwOnLineCount() {
		return dwOnLineCount;
	}

	public void setDwOnLineCount(int dwOnLineCount) {
		this.dwOnLineCount = dwOnLineCount;
	}
}
