/*
 * Plain holder for a user status message, tying a user ID to a table, a chair and a status byte.
 */
package com.quasalor.bumper.struct.common;

/**
 * A user's table, chair and status in the room (main 2, sub 101).
 */
public class UserStatus {

	/**
	 * The key joins a prefix with the main and sub command IDs 2 and 101 declared below.
	 */
	public static final String DATA_CENTER_KEY_USER_STATUS = "GR-2-101";
	public static final short MAIN_CMD_ID_MDM_GR_USER = 2;
	public static final short SUB_CMD_ID_SUB_GR_USER_STATUS = 101;

	private int dwUserID;		// 用户 I D
	private short wTableID;		// 桌子位置
	private short wChairID;		// 椅子位置
	/**
	 * Stored as a signed byte; mask with & 0xFF for codes above 127.
	 */
	private byte cbUserStatus;		// 用户状态

	public int getDwUserID() {
		return dwUserID;
	}

	public void setDwUserID(int dwUserID) {
		this.dwUserID = dwUserID;
	}

	public short getwTableID() {
		return wTableID;
	}

	public void setwTableID(short wTableID) {
		this.wTableID = wTableID;
	}

	public short getwChairID() {
		return wChairID;
	}

	public void setwChairID(short wChairID) {
		this.wChairID = wChairID;
	}

	public byte getCbUserStatus() {
		return cbUserStatus;
	}

	public void setCbUserStatus(byte cbUserStatus) {
		this.cbUserStatus = cbUserStatus;
	}
}
