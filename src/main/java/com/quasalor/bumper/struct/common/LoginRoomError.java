/*
 * Holds the error code and description of a failed room login, main command 1 and sub command 101;
 * its fields match LoginError.
 */
package com.quasalor.bumper.struct.common;

public class LoginRoomError {

	public static final short MAIN_CMD_ID_MDM_GR_LOGON = 1;
	public static final short SUB_CMD_ID_SUB_GR_LOGON_ERROR = 101;

	/**
	 * Declared int despite the l prefix, so error codes are limited to 32 bits.
	 */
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
