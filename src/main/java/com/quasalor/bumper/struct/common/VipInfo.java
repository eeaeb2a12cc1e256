/*
 * Holds one user's membership-level update, tagged with main command 2 and sub command 105: the
 * user ID, the current and maximum member order, and the days left, each with a plain getter and
 * setter.
 */
package com.quasalor.bumper.struct.common;

public class VipInfo {

	public static final short MDM_GR_USER = 2;
	public static final short SUB_GR_MEMBER_ORDER = 105;
	
	private int dwUserID;                   	// 用户 I D
	private byte cbMemberOrder;			// 用户 vip 等级
	private byte cbMaxMemberOrder;     	// 用户 最大 vip 等级
	/**
	 * A Java short, so only day counts from -32768 to 32767 fit.
	 */
	private short wLeftDay;			// 用户到期天数
	
	public void setDwUserID(int dwUserID) {
		this.dwUserID = dwUserID;
	}
	
	public int getDwUserID() {
		return dwUserID;
	}
	
	public void setCbMemberOrder(byte cbMemberOrder) {
		this.cbMemberOrder = cbMemberOrder;
	}
	
	public byte getCbMemberOrder() {
		return cbMemberOrder;
	}
	
	public void setCbMaxMemberOrder(byte cbMaxMemberOrder) {
		this.cbMaxMemberOrder = cbMaxMemberOrder;
	}
	
	public byte getCbMaxMemberOrder() {
		return cbMaxMemberOrder;
	}
	
	public void setWLeftDay(short wLeftDay) {
		this.wLeftDay = wLeftDay;
	}
	
	public short getWLeftDay() {
		return wLeftDay;
	}
	
}
