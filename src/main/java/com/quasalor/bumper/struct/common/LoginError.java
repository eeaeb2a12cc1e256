/*
 * Holds the error code and description of a login failure, main command 1 and sub command 101.
 * LoginRoomError has identical fields and the same numeric IDs, so the IDs alone do not tell the
 * two apart.
 */
package com.quasalor.bumper.struct.common;

public class LoginError {

	public static final short MAIN_CMD_ID_MDM_GP_LOGON = 1;
	public static final short SUB_CMD_ID_SUB_GP_LOGON_ERROR = 101;

	private int lErrorCode;
	private String szErrorDescribe;

	public int getlErrorCode() {
		return lErrorCode;
	}

	public void setlErrorCode(int lErrorCode) {
		this.lErrorCode = lErrorCode;
	}

	public String getSzErrorDescribe() {
		return szErrorDescribe;
	}

	public void setSzErrorDescribe(String szErrorDescribe) {
		this.szErrorDescribe = szErrorDescribe;
	}
}
