/*
 * Plain holder for the logon-success reply: constants identify the message, and the private fields
 * carry the decoded values through their getters and setters. The fields add up to the 33-byte
 * body: one short (2 bytes), three bytes (3) and seven ints (28).
 */
package com.quasalor.bumper.struct.common;

/**
 * Login server: logon success (main 1, sub 100). Body of 33 bytes read from frame offset 8.
 */
public class GpLoginSuccess {

	/**
	 * The key joins a prefix with the main and sub command IDs declared below.
	 */
	public static final String DATA_CENTER_KEY_GP_LOGIN_SUCCESS = "GP-1-100";
	public static final short MAIN_CMD_ID_MDM_GP_LOGON = 1;
	public static final short SUB_CMD_ID_SUB_GP_LOGON_SUCCESS = 100;

	/**
	 * Java short and byte are signed, so a wire value above 32767 or 127 shows up negative unless
	 * widened with & 0xFFFF or & 0xFF.
	 */
	private short wFaceID;		// 头像索引
	private byte cbGender;		// 用户性别
	private byte cbMember;		// 会员等级
	/**
	 * The four-byte fields are Java int, so an unsigned value above 2147483647 appears negative.
	 */
	private int dwUserID;		// 用户 I D
	private int dwGameID;		// 游戏 I D
	private int dwExperience;		// 用户经验
	private int dwCustomFaceVer;		// 头像版本
	private int dwInsureScores;		// 银行金币
	private int dwScores;		// 用户金币
	private int dwLoveliness;		// 用户魅力
	private byte cbMoorStatus;		// 锁定状态

	public short getwFaceID() {
		return wFaceID;
	}

	public void setwFaceID(short wFaceID) {
		this.wFaceID = wFaceID;
	}

	public byte getCbGender() {
		return cbGender;
	}

	public void setCbGender(byte cbGender) {
		this.cbGender = cbGender;
	}

	public byte getCbMember() {
		return cbMember;
	}

	public void setCbMember(byte cbMember) {
		this.cbMember = cbMember;
	}

	public int getDwUserID() {
		return dwUserID;
	}

	public void setDwUserID(int dwUserID) {
		this.dwUserID = dwUserID;
	}

	public int getDwGameID() {
		return dwGameID;
	}

	public void setDwGameID(int dwGameID) {
		this.dwGameID = dwGameID;
	}

	public int getDwExperience() {
		return dwExperience;
	}

	public void setDwExperience(int dwExperience) {
		this.dwExperience = dwExperience;
	}

	public int getDwCustomFaceVer() {
		return dwCustomFaceVer;
	}

	public void setDwCustomFaceVer(int dwCustomFaceVer) {
		this.dwCustomFaceVer = dwCustomFaceVer;
	}

	public int getDwInsureScores() {
		return dwInsureScores;
	}

	public void setDwInsureScores(int dwInsureScores) {
		this.dwInsureScores = dwInsureScores;
	}

	public int getDwScores() {
		return dwScores;
	}

	public void setDwScores(int dwScores) {
		this.dwScores = dwScores;
	}

	public int getDwLoveliness() {
		return dwLoveliness;
	}

	public void setDwLoveliness(int dwLoveliness) {
		this.dwLoveliness = dwLoveliness;
	}

	public byte getCbMoorStatus() {
		return cbMoorStatus;
	}

	public void setCbMoorStatus(byte cbMoorStatus) {
		this.cbMoorStatus = cbMoorStatus;
	}
}
