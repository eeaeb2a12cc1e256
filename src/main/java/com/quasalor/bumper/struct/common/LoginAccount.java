/*
 * Holds an account login request, main command 1 and sub command 1, carrying a version number, an
 * account name and a password in a 78-byte body.
 */
package com.quasalor.bumper.struct.common;

public class LoginAccount {

	public static final int PACKAGE_BODY_LOGIN_ACCOUNT_SIZE = 78;

	/**
	 * Main command 1 is also used by RegisterAccount and LoginError, and by the GR login classes;
	 * the sub command picks account login, register or error.
	 */
	public static final short MAIN_CMD_ID_MDM_GP_LOGON = 1;
	public static final short SUB_CMD_ID_SUB_GP_LOGON_ACCOUNTS = 1;

	private int dwPlazaVersion;
	private String szAccounts;
	private String szPassWord;

	public int getDwPlazaVersion() {
		return dwPlazaVersion;
	}

	public void setDwPlazaVersion(int dwPlazaVersion) {
		this.dwPlazaVersion = dwPlazaVersion;
	}

	public String getSzAccounts() {
		return szAccounts;
	}

	public void setSzAccounts(String szAccounts) {
		this.szAccounts = szAccounts;
	}

	public String getSzPassWord() {
		return szPassWord;
	}

	public void setSzPassWord(String szPassWord) {
		this.szPassWord = szPassWord;
	}
}
