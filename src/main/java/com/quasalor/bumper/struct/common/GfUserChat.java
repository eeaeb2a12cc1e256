/*
 * Holds one chat message in the game frame, main command 101 and sub command 200, with its length,
 * colour, sender, target and text. The key string repeats the GF prefix and both command IDs.
 */
package com.quasalor.bumper.struct.common;

public class GfUserChat {

	/**
	 * GrUserChat has the same fields under main command 2 but defines no body size constant.
	 */
	public static final int PACKAGE_BODY_GF_USER_CHAT = 216;

	public static final short MAIN_CMD_ID_MDM_GF_FRAME = 101;
	public static final short SUB_CMD_ID_SUB_GF_USER_CHAT = 200;
	public static final String DATA_CENTER_KEY_GF_USER_CHAT = "GF-101-200";

	/**
	 * Stored separately from szChatMessage and never derived from it, so setting one does not
	 * update the other.
	 */
	private short wChatLength;                                                            //信息长度
	private int crFontColor;                                                                //信息颜色
	private int dwSendUserID;                                                            //发送用户
	private int dwTargetUserID;                                                            //目标用户
	private String szChatMessage;                                                        //聊天信息

	public short getwChatLength() {
		return wChatLength;
	}

	public void setwChatLength(short wChatLength) {
		this.wChatLength = wChatLength;
	}

	public int getCrFontColor() {
		return crFontColor;
	}

	public void setCrFontColor(int crFontColor) {
		this.crFontColor = crFontColor;
	}

	public int getDwSendUserID() {
		return dwSendUserID;
	}

	public void setDwSendUserID(int dwSendUserID) {
		this.dwSendUserID = dwSendUserID;
	}

	public int getDwTargetUserID() {
		return dwTargetUserID;
	}

	public void setDwTargetUserID(int dwTargetUserID) {
		this.dwTargetUserID = dwTargetUserID;
	}

	public String getSzChatMessage() {
		return szChatMessage;
	}

	/**
	 * Keeps no link to wChatLength, so a caller that changes the text must also set the length if
	 * the two are to agree.
	 */
	public void setSzChatMessage(String szChatMessage) {
		this.szChatMessage = szChatMessage;
	}
}
