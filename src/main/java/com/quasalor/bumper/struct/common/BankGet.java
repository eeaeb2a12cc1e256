/*
 * Holds the values of one bank withdrawal request, sent under main command 103 and sub command 451
 * with a 48-byte body; the accessors only store and return the fields.
 */
package com.quasalor.bumper.struct.common;

public class BankGet {

	public static final int PACKAGE_BODY_BANK_GET_SIZE = 48;

	/**
	 * Main command 103 is shared with BankStorage, BankGift and GfChangePassword, so only the sub
	 * command tells these bank requests apart.
	 */
	public static final short MAIN_CMD_ID_MDM_GF_BANK = 103;
	public static final short SUB_CMD_ID_SUB_GF_BANK_GET = 451;

	private long lGetValue;								//提取数目
	private String szPassword;							//用户密码
	private byte cbGameAction;							//执行动作

	public long getlGetValue() {
		return lGetValue;
	}
	public void setlGetValue(long lGetValue) {
		this.lGetValue = lGetValue;
	}
	public String getSzPassword() {
		return szPassword;
	}
	public void setSzPassword(String szPassword) {
		this.szPassword = szPassword;
	}
	public byte getCbGameAction() {
		return cbGameAction;
	}
	public void setCbGameAction(byte cbGameAction) {
		this.cbGameAction = cbGameAction;
	}


}
