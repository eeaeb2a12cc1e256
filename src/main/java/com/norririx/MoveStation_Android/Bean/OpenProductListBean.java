/*
 * Five int values, one each for game, app, video, picture and pagegame, each with its own getter
 * and setter; every value is 0 until it is set.
 */
package com.norririx.MoveStation_Android.Bean;

public class OpenProductListBean {

	private int game;
	private int app;
	private int video;
	private int picture;
	private int pagegame;

	public int getGame() {
		return game;
	}

	public void setGame(int game) {
		this.game = game;
	}

	public int getApp() {
		return app;
	}

	public void setApp(int app) {
		this.app = app;
	}

	public int getVideo() {
		return video;
	}

	public void setVideo(int video) {
		this.video = video;
	}

	public int getPicture() {
		return picture;
	}

	public void setPicture(int picture) {
		this.picture = picture;
	}

	public int getPagegame() {
		return pagegame;
	}

	public void setPagegame(int pagegame) {
		this.pagegame = pagegame;
	}

}
