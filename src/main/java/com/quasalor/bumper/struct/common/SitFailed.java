/*
 * Holds the text explaining a failed sit-down, main command 2 and sub command 103, the same main
 * command that GrUserChat uses.
 */
package com.quasalor.bumper.struct.common;

public class SitFailed {

	public static final short MAIN_CMD_ID_MDM_GR_USER = 2;
	public static final short SUB_CMD_ID_SUB_GR_SIT_FAILED = 103;

	private String szFailedDescribe;

	public String getSzFailedDescribe() {
		return szFailedDescribe;
	}

	public void setSzFailedDescribe(String szFailedDescribe) {
		this.szFailedDescribe = szFailedDescribe;
	}
}
