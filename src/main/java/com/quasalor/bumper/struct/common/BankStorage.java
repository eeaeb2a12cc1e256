/*
 * Holds a bank deposit request, main command 103 and sub command 450, carrying an amount and an
 * action byte in a 16-byte body.
 */
package com.quasalor.bumper.struct.common;

public class BankStorage {

	public static final int PACKAGE_BODY_BANK_STORAGE_SIZE = 16;

	public static final short MAIN_CMD_ID_MDM_GF_BANK = 103;
	public static final short SUB_CMD_ID_SUB_GF_BANK_STORAGE = 450;

	private long lStorageValue;							//存入数目
	private byte cbGameAction;							//执行动作

	public long getlStorageValue() {
		return lStorageValue;
	}

	public void setlStorageValue(long lStorageValue) {
		this.lStorageValue = lStorageValue;
	}

	public byte getCbGameAction() {
		return cbGameAction;
	}

	public void setCbGameAction(byte cbGameAction) {
		this.cbGameAction = cbGameAction;
	}
}
