/*
 * Holds a room login request by user ID, main command 1 and sub command 2, with a 48-byte body
 * carrying process and plaza versions, the user ID and a password.
 */
package com.quasalor.bumper.struct.common;

public class LoginByUserId {

	/**
	 * Same main command 1 as GrLoginSuccess and LoginRoomError, which use sub commands 100 and
	 * 101.
	 */
	public static final short MAIN_CMD_ID_MDM_GR_LOGON = 1;
	public static final short SUB_CMD_ID_SUB_GR_LOGON_USERID = 2;

	public static final int PACKAGE_BODY_LOGIN_BY_USER_ID_SIZE = 48;

	private int dwProcessVersion;
	private int dwUserID;
	private String szPassWord;
	private int dwPlazaVersion;

	public int getDwPlazaVersion() {
		return dwPlazaVersion;
	}
	public void setDwPlazaVersion(int dwPlazaVersion) {
		this.dwPlazaVersion = dwPlazaVersion;
	}
	public int getDwProcessVersion() {
		return dwProcessVersion;
	}
	public void setDwProcessVersion(int dwProcessVersion) {
		this.dwProcessVersion = dwProcessVersion;
	}
	public int getDwUserID() {
		return dwUserID;
	}
	public void setDwUserID(int dwUserID) {
		this.dwUserID = dwUserID;
	}
	public String getSzPassWord() {
		return szPassWord;
	}
	public void setSzPassWord(String szPassWord) {
		this.szPassWord = szPassWord;
	}

}
