/*
 * Holds the old and new password for a password-change request, sent under bank main command 103
 * with sub command 452 in a 66-byte body; it only stores and returns both strings.
 */
package com.quasalor.bumper.struct.common;

public class GfChangePassword {

	/**
	 * The class itself does not check either password's length against this body size.
	 */
	public static final int PACKAGE_BODY_GF_CHANGE_PASSWORD_SIZE = 66;

	public static final short MAIN_CMD_ID_MDM_GF_BANK = 103;
	public static final short SUB_CMD_ID_SUB_GF_CHANGE_PASSWORD = 452;

	private String szOriginPassword;                                                        //原来密码
	private String szNewPassword;                                                            //新密码

	public String getSzOriginPassword() {
		return szOriginPassword;
	}

	public void setSzOriginPassword(String szOriginPassword) {
		this.szOriginPassword = szOriginPassword;
	}

	public String getSzNewPassword() {
		return szNewPassword;
	}

	public void setSzNewPassword(String szNewPassword) {
		this.szNewPassword = szNewPassword;
	}
}
