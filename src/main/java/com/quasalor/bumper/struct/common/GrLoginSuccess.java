/*
 * Holds the user ID carried by a room login success message, main command 1 and sub command 100,
 * filed under the key "GR-1-100".
 */
package com.quasalor.bumper.struct.common;

public class GrLoginSuccess {

	public static final short MAIN_CMD_ID_MDM_GR_LOGON = 1;
	public static final short SUB_CMD_ID_SUB_GR_LOGON_SUCCESS = 100;
	public static final String DATA_CENTER_KEY_GR_LOGIN_SUCCESS = "GR-1-100";

	private int dwUserID;

	public int getDwUserID() {
		return dwUserID;
	}

	public void setDwUserID(int dwUserID) {
		this.dwUserID = dwUserID;
	}
}
