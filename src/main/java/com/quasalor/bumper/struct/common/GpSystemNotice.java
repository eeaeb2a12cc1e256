/*
 * Holds a system notice under main command 3 and sub command 101, with its length and text; the
 * key "GP-3-101" repeats the prefix and both IDs.
 */
package com.quasalor.bumper.struct.common;

public class GpSystemNotice {

	public static final short MAIN_CMD_ID_MDM_GP_SYSTEM = 3;
	public static final short SUB_CMD_ID_SUB_GP_SYSTEM_NOTICE = 101;
	public static final String DATA_CENTER_KEY_GP_SYSTEM_NOTICE = "GP-3-101";

	/**
	 * Set independently of szContent; nothing here keeps the two in step.
	 */
	private short wNoticeLength;
	private String szContent;

	public short getwNoticeLength() {
		return wNoticeLength;
	}

	public void setwNoticeLength(short wNoticeLength) {
		this.wNoticeLength = wNoticeLength;
	}

	public String getSzContent() {
		return szContent;
	}

	public void setSzContent(String szContent) {
		this.szContent = szContent;
	}
}
