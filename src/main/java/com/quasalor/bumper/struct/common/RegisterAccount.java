/*
 * Holds a new account registration, main command 1 and sub command 3, with a 140-byte body
 * carrying the plaza version, the account name, a login password, spreader text, a bank password,
 * a face ID and a gender byte. The accessors only store and return these values.
 */
package com.quasalor.bumper.struct.common;

public class RegisterAccount {

	public static final int PACKAGE_BODY_REGISTER_ACCOUNT_SIZE = 140;

	public static final short MAIN_CMD_ID_MDM_GP_LOGON = 1;
	public static final short SUB_CMD_ID_SUB_GP_REGISTER_ACCOUNTS = 3;

	private int dwPlazaVersion;                                                             //广场版本
	private String szAccounts;
	private String szPassWord;
	private String szSpreader;                                                                //推广信息
	/**
	 * Kept apart from szPassWord; nothing here copies one into the other, so the two may differ.
	 */
	private String szPassWordBank;
	/**
	 * A signed short face ID and a signed byte gender; this class puts no limits on either value.
	 */
	private short wFaceID;
	private byte cbGender;

	public short getwFaceID() {
		return wFaceID;
	}

	public void setwFaceID(short wFaceID) {
		this.wFaceID = wFaceID;
	}

	public byte getCbGender() {
		return cbGender;
	}

	public void setCbGender(byte cbGender) {
		this.cbGender = cbGender;
	}

	public int getDwPlazaVersion() {
		return dwPlazaVersion;
	}

	public void setDwPlazaVersion(int dwPlazaVersion) {
		this.dwPlazaVersion = dwPlazaVersion;
	}

	public String getSzSpreader() {
		return szSpreader;
	}

	public void setSzSpreader(String szSpreader) {
		this.szSpreader = szSpreader;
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

	public String getSzPassWordBank() {
		return szPassWordBank;
	}

	public void setSzPassWordBank(String szPassWordBank) {
		this.szPassWordBank = szPassWordBank;
	}
}
