/*
 * Plain holder for a player's profile and seat data: nickname, the money and grade balances,
 * another currency, sex, level, win rate, total games, signature, and table, chair and user ids.
 * Each field has a getter and setter that store values as given, with no checks. Name starts
 * empty, the three ids start at -1, and every other field keeps the Java default of 0 or null.
 */
package com.quasalor.bumper.model;

/**
 * 玩家类
 *
 */
public class Player {
	
	private String name; //昵称
	private long money; //禹币
	private long grade; //游戏币Money
	/**
	 * The upper limit, level and win rate are stored as strings, so no numeric parsing or range
	 * checks happen here.
	 */
	private String playerWinover; //游戏币上限
	private String playerSex; //性别
	private long playerYb; //玉币
	private String playerLevel; //等级
	private String playerSuccessRate; //胜率
	private long playerTotalTimes; //总场数
	private String qianMing; // 签名
	
	/**
	 * Stays -1 until a setter assigns a table; as a short it can hold at most 32767.
	 */
	private short wTableID = -1; //桌子号
	private short wChairID = -1; //椅子号
	private int wUserId = -1;//所属userID
	
	public Player(){
		// Only the name gets an empty-string default; the other string fields start null.
		this.name = "";
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
	
	public String getPlayerWinover() {
		return playerWinover;
	}

	public void setPlayerWinover(String playerWinover) {
		this.playerWinover = playerWinover;
	}
	public String getPlayerSex() {
		return playerSex;
	}

	public void setPlayerSex(String playerSex) {
		this.playerSex = playerSex;
	}
	
	public long getPlayerYb() {
		return playerYb;
	}

	public void setPlayerYb(long playerYb) {
		this.playerYb = playerYb;
	}
	
	public String getPlayerLevel() {
		return playerLevel;
	}

	public void setPlayerLevel(String playerLevel) {
		this.playerLevel = playerLevel;
	}
	
	public String getPlayerSuccessRate() {
		return playerSuccessRate;
	}

	public void setPlayerSuccessRate(String playerSuccessRate) {
		this.playerSuccessRate = playerSuccessRate;
	}
	
	public long getPlayerTotalTimes() {
		return playerTotalTimes;
	}

	public void setPlayerTotalTimes(long playerTotalTimes) {
		this.playerTotalTimes = playerTotalTimes;
	}
	
	public String getQianMing() {
		return qianMing;
	}

	public void setQianMing(String qianMing) {
		this.qianMing = qianMing;
	}

	/**
	 * 桌子号
	 * @return
	 */
	public short getwTableID() {
		return wTableID;
	}

	/**
	 * 桌子号
	 * @param wTableID
	 */
	public void setwTableID(short wTableID) {
		this.wTableID = wTableID;
	}

	/**
	 * 椅子号
	 * @return
	 */
	public short getwChairID() {
		return wChairID;
	}

	/**
	 * 椅子号
	 * @param wChairID
	 */
	public void setwChairID(short wChairID) {
		this.wChairID = wChairID;
	}

	public int getwUserId() {
		return wUserId;
	}

	public void setwUserId(int wUserId) {
		this.wUserId = wUserId;
	}
}
