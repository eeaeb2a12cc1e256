/*
 * Mutable record of one user's details for the user-enters-room packet (main command 2, sub
 * command 100): face, IDs, rights, member and master order, status, table and chair, a
 * TagUserScore, and a name. Every field has a plain getter and setter except the name, whose
 * getter returns a derived 32-character hex string instead of the stored text.
 */
package com.quasalor.bumper.struct.common;

import java.util.UUID;

/**
 * 用户信息头部信息, 包含用户大部分信息.
 */
public class UserInfoHead {

	/**数据包主命令 服务器向客户端发送用户信息. */
	public static final short MAIN_CMD_ID_MDM_GR_USER = 2;
	
	/**数据包子命令 用户进入游戏房间. */
	public static final short SUB_CMD_ID_SUB_GR_USER_COME = 100;
	
	public TagDataDescribe getTagDataDescribe() {
		return tagDataDescribe;
	}



	public void setTagDataDescribe(TagDataDescribe tagDataDescribe) {
		this.tagDataDescribe = tagDataDescribe;
	}



	/**
	 * Fields start at 0 or null until set; the two object fields keep whatever reference their
	 * setters receive, so later changes to those objects show through this holder.
	 */
	private TagDataDescribe tagDataDescribe;	// 数据存储结构
	
	private short wFaceID;                     	// 头像索引
	
	private int dwUserID;                   	// 用户 I D
	
	private int dwGameID;                      	// 游戏 I D
	
	private int dwGroupID;                      // 社团索引
	
	private int dwUserRight;						// 用户等级
	
	private int lLoveliness;						// 用户魅力
	
	private int dwMasterRight;                  // 管理权限
	
	private byte cbGender;                     	// 用户性别
	
	private byte cbMemberOrder;                	// 会员等级
	
	private byte cbMasterOrder;                	// 管理等级
	
	private byte cbUserStatus;                 	// 用户状态 用户的断线，正常等都保存在这里
	
	/**
	 * Table and chair indexes are Java shorts, so only values from -32768 to 32767 fit.
	 */
	private short wTableID;                  	// 桌子索引
	
	private short wChairID;                  	// 椅子索引
	
	private TagUserScore userScoreInfo;				// 用户的分数信息
	
	private int dwCustomFaceVer;                // 自定义头像版本号
	
	private int dwPropResidualTime;             // 道具剩余时间  
	
	/**
	 * Raw name as set; within this class only getSzName reads it, and that getter never returns
	 * this value directly.
	 */
	private String szName;

	public short getwFaceID() {
		return wFaceID;
	}



	public void setwFaceID(short wFaceID) {
		this.wFaceID = wFaceID;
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



	public int getDwGroupID() {
		return dwGroupID;
	}



	public void setDwGroupID(int dwGroupID) {
		this.dwGroupID = dwGroupID;
	}



	public int getDwUserRight() {
		return dwUserRight;
	}



	public void setDwUserRight(int dwUserRight) {
		this.dwUserRight = dwUserRight;
	}



	public int getlLoveliness() {
		return lLoveliness;
	}



	public void setlLoveliness(int lLoveliness) {
		this.lLoveliness = lLoveliness;
	}



	public int getDwMasterRight() {
		return dwMasterRight;
	}



	public void setDwMasterRight(int dwMasterRight) {
		this.dwMasterRight = dwMasterRight;
	}



	public byte getCbGender() {
		return cbGender;
	}



	public void setCbGender(byte cbGender) {
		this.cbGender = cbGender;
	}



	public byte getCbMemberOrder() {
		return cbMemberOrder;
	}



	public void setCbMemberOrder(byte cbMemberOrder) {
		this.cbMemberOrder = cbMemberOrder;
	}



	public byte getCbMasterOrder() {
		return cbMasterOrder;
	}



	public void setCbMasterOrder(byte cbMasterOrder) {
		this.cbMasterOrder = cbMasterOrder;
	}



	public byte getCbUserStatus() {
		return cbUserStatus;
	}



	public void setCbUserStatus(byte cbUserStatus) {
		this.cbUserStatus = cbUserStatus;
	}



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



	public TagUserScore getUserScoreInfo() {
		return userScoreInfo;
	}



	public void setUserScoreInfo(TagUserScore userScoreInfo) {
		this.userScoreInfo = userScoreInfo;
	}



	public int getDwCustomFaceVer() {
		return dwCustomFaceVer;
	}



	public void setDwCustomFaceVer(int dwCustomFaceVer) {
		this.dwCustomFaceVer = dwCustomFaceVer;
	}



	public int getDwPropResidualTime() {
		return dwPropResidualTime;
	}



	public void setDwPropResidualTime(int dwPropResidualTime) {
		this.dwPropResidualTime = dwPropResidualTime;
	}



	// 返回由名字哈希生成的标识串, 而非原始名字
	public String getSzName() {
		// The high 64 bits are the name's int hashCode widened to long (sign-extended); the low 64
		// bits are one constant string's hash shifted into the upper word, OR-ed with the other
		// constant's hash. A null name throws NullPointerException, and names with equal hash
		// codes give the same result.
		UUID old = new UUID(szName.hashCode(), 
				((long) "abcdefghijklmnopqrsluvwxyzerfdsw".hashCode() << 32)| ("poiuytrewqasdfghjklmnbvcxzasderf".hashCode())); 
		// UUID.toString gives 36 characters with four hyphens; removing them leaves 32 lowercase
		// hex digits.
		return old.toString().replaceAll("-",  "");  
	}



	public void setSzName(String szName) {
		this.szName = szName;
	}
}
