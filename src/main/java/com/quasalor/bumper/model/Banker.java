/*
 * Mutable record of the current banker: the seat, the name, linkCount, money, grade, a flag for
 * whether the local user is the banker, and the user id, all with plain accessors. clear() resets
 * every field, whereas the constructor sets only table, chair and name.
 */
package com.quasalor.bumper.model;

public class Banker {
	private short wTableID;
	private short wChairID;
	private String name;
	private int linkCount;
	private long money;
	private long grade;
	private boolean isMySitBanker;
	private int wUserId;

	public Banker() {
		wTableID = -1;
		wChairID = -1;
		// The name means "system is banker" here, while clear() uses "nobody is banker".
		name = "系统坐庄";
	}

	public void clear() {
		// Unlike the constructor, this also sets wUserId to -1; a new instance keeps the Java
		// default of 0.
		wTableID = -1;
		wChairID = -1;
		wUserId = -1;
		name = "无人做庄";
		linkCount = 0;
		money = 0;
		grade = 0;
		isMySitBanker = false;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLinkCount() {
		return linkCount;
	}

	public void setLinkCount(int linkCount) {
		this.linkCount = linkCount;
	}

	public long getMoney() {
		return money;
	}

	public void setMoney(long money) {
		this.money = money;
	}

	public long getGrade() {
		return grade;
	}

	public void setGrade(long grade) {
		this.grade = grade;
	}

	public boolean isMySitBanker() {
		return isMySitBanker;
	}

	public void setMySitBanker(boolean isMySitBanker) {
		this.isMySitBanker = isMySitBanker;
	}

	public int getwUserId() {
		return wUserId;
	}

	public void setwUserId(int wUserId) {
		this.wUserId = wUserId;
	}

}
