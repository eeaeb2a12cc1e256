/*
 * Holds an id, a type, a score string and an action code, all set once by the constructor.
 */
package com.norririx.MoveStation_Android.Model;

public class DetailCommentGame {

	private String id;
	private int type;
	private String score;
	private int action;

	public DetailCommentGame(String id, int type, String score, int action) {
		this.id = id;
		this.type = type;
		this.score = score;
		this.action = action;
	}
}
