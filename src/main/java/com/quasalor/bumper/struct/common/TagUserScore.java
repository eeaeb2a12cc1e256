/*
 * Holds one user's score set: three long balances for score, game gold and bank, and int counts
 * for wins, losses, draws, flees and experience. It has no command IDs of its own, and its
 * accessors only store and return values.
 */
package com.quasalor.bumper.struct.common;

public class TagUserScore {	
	/**
	 * The balances are long, so they can hold values beyond the int range of the counts below.
	 */
	private long lScore ;				    //用户分数
	private long lGameGold;
	private long lInsureScore ;			    //用户银行 
	/**
	 * The counts are int despite the l prefix, so each one tops out at 2147483647.
	 */
	private int lWinCount ;					//胜利盘数
	private int lLostCount ;				//失败盘数
	private int lDrawCount ;				//和局盘数
	private int lFleeCount ;				//逃跑盘数
	/**
	 * Experience is an int like the game counts, not a long like the balances above.
	 */
	private int lExperience ;

	public long getlScore() {
		return lScore;
	}
	public void setlScore(long lScore) {
		this.lScore = lScore;
	}
	public long getlGameGold() {
		return lGameGold;
	}
	public void setlGameGold(long lGameGold) {
		this.lGameGold = lGameGold;
	}
	public long getlInsureScore() {
		return lInsureScore;
	}
	public void setlInsureScore(long lInsureScore) {
		this.lInsureScore = lInsureScore;
	}
	public int getlWinCount() {
		return lWinCount;
	}
	public void setlWinCount(int lWinCount) {
		this.lWinCount = lWinCount;
	}
	public int getlLostCount() {
		return lLostCount;
	}
	public void setlLostCount(int lLostCount) {
		this.lLostCount = lLostCount;
	}
	public int getlDrawCount() {
		return lDrawCount;
	}
	public void setlDrawCount(int lDrawCount) {
		this.lDrawCount = lDrawCount;
	}
	public int getlFleeCount() {
		return lFleeCount;
	}
	public void setlFleeCount(int lFleeCount) {
		this.lFleeCount = lFleeCount;
	}
	public int getlExperience() {
		return lExperience;
	}
	public void setlExperience(int lExperience) {
		this.lExperience = lExperience;
	}
}
