/*
 * Holds a chat message in the room, main command 2 and sub command 200 under the key "GR-2-200",
 * with the same fields as GfUserChat; unlike it, no body size constant is defined.
 */
package com.quasalor.bumper.struct.common;

public class GrUserChat {


	public static final short MAIN_CMD_ID_MDM_GR_USER = 2;
	public static final short SUB_CMD_ID_SUB_GR_USER_CHAT = 200;
	public static final String DATA_CENTER_KEY_GR_USER_CHAT = "GR-2-200";

	/**
	 * Length is held apart from szChatMessage and is not updated when the text is set.
	 */
	private short wChatLength;
	private int crFontColor;
	private int dwSendUserID;
	private int dwTargetUserID;
	private String szChatMessage;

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

	public void setSzChatMessage(String szChatMessage) {
		this.szChatMessage = szChatMessage;
	}
}
