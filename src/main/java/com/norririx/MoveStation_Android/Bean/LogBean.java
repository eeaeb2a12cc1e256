/*
 * Write-only log entry with setters and no getters, so its fields are read only when the bean is
 * turned into JSON, as ADClickLogHttp does.
 */
package com.norririx.MoveStation_Android.Bean;

/**
 * /cs/logAction 的请求体：{id, type, action, score}。
 */
public class LogBean {
	private String id;
	private int type;
	private int action;
	private int score;

	public void setId(String id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
