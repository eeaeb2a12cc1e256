/*
 * Holds a bank transfer request for sub command 453 under main command 103, carrying an amount, a
 * user ID, a password and a nickname in an 80-byte body; it has no logic beyond its getters and
 * setters.
 */
package com.quasalor.bumper.struct.common;

public class BankGift {

	public static final int PACKAGE_BODY_BANK_GIFT_SIZE = 80;

	public static final short MAIN_CMD_ID_MDM_GF_BANK = 103;
	public static final short SUB_CMD_ID_SUB_GF_BANK_GIFT = 453;

	private long lInputCount;								//存入金额
	private int dwUserID;
		private String szPassword;							//用户密码
	private String szNickname;

	public long getlInputCount() {
		return lInputCount;
	}

	public void setlInputCount(long lInputCount) {
		this.lInputCount = lInputCount;
	}

	public int getDwUserID() {
		return dwUserID;
	}

	public void setDwUserID(int dwUserID) {
		this.dwUserID = dwUserID;
	}

	public String getSzPassword() {
		return szPassword;
	}

	public void setSzPassword(String szPassword) {
		this.szPassword = szPassword;
	}

	public String getSzNickname() {
		return szNickname;
	}

	public void setSzNickname(String szNickname) {
		this.szNickname = szNickname;
	}
}
