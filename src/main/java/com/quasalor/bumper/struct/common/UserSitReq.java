package com.quasalor.bumper.struct.common;

/**
 * Sit-down request (main 2, sub 1), a 5-byte body. A table and chair of -1 let the server choose.
 */
public class UserSitReq {

	public static final short MAIN_CMD_ID_MDM_GR_USER = 2;
	public static final short SUB_CMD_ID_SUB_GR_USER_SIT_REQ = 1;
	public static final int PACKAGE_BODY_USER_SIT_REQ_SIZE = 5;

	private short wTableID;		// 桌子位置
	private short wChairID;		// 椅子位置
	private byte cbPassLen;		// 密码长度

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

	public byte getCbPassLen() {
		return cbPassLen;
	}

	public void setCbPassLen(byte cbPassLen) {
		this.cbPassLen = cbPassLen;
	}
}
