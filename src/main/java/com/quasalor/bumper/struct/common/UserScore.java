/*
 * Carries a user's latest score update for main command 2, sub command 102: the user ID,
 * loveliness value and a TagUserScore, each with a plain getter and setter.
 * DATA_CENTER_KEY_USER_SCORE embeds the same two command numbers in a string key.
 */
package com.quasalor.bumper.struct.common;

/**
 * 服务器发送用户的最新的分数.
 */
public class UserScore {

	/**
	 * DataCenter中使用的键值.
	 */
	public static final String DATA_CENTER_KEY_USER_SCORE = "GR-2-102";
	
	/**数据包主命令 服务器向客户端发送用户信息. */
	public static final short MAIN_CMD_ID_MDM_GR_USER = 2;
	
	/**数据包子命令 用户分数 */
	public static final short SUB_CMD_ID_SUB_GR_USER_SCORE = 102;
	
	private int dwUserID;                   	// 用户 I D
	
	private int lLoveliness;						// 用户魅力

	public int getlLoveliness() {
		return lLoveliness;
	}

	public void setlLoveliness(int lLoveliness) {
		this.lLoveliness = lLoveliness;
	}

	public int getDwUserID() {
		return dwUserID;
	}

	public void setDwUserID(int dwUserID) {
		this.dwUserID = dwUserID;
	}

	public TagUserScore getUserScoreInfo() {
		return userScoreInfo;
	}

	public void setUserScoreInfo(TagUserScore userScoreInfo) {
		this.userScoreInfo = userScoreInfo;
	}

	/**
	 * Stored by reference exactly as passed to the setter, and null until setUserScoreInfo is
	 * called.
	 */
	private TagUserScore userScoreInfo;				// 用户的分数信息
}
