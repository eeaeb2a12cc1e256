/*
 * Holds one described data block: its size, a describe code and a string field named after
 * DTP_UNDER_WRITE.
 */
package com.quasalor.bumper.struct.common;

public class TagDataDescribe {

	public static final int DTP_UNDER_WRITE = 9;

	/**
	 * Size and describe code are set independently of dtpUnderWrite; nothing here checks that
	 * wDataDescribe equals DTP_UNDER_WRITE (9) when the string is set.
	 */
	private short wDataSize;                                                                //数据大小
	private short wDataDescribe;                                                            //数据描述
	private String dtpUnderWrite;

	public String getDtpUnderWrite() {
		return dtpUnderWrite;
	}

	public void setDtpUnderWrite(String dtpUnderWrite) {
		this.dtpUnderWrite = dtpUnderWrite;
	}

	public short getwDataSize() {
		return wDataSize;
	}

	public void setwDataSize(short wDataSize) {
		this.wDataSize = wDataSize;
	}

	public short getwDataDescribe() {
		return wDataDescribe;
	}

	public void setwDataDescribe(short wDataDescribe) {
		this.wDataDescribe = wDataDescribe;
	}

}
