/*
 * Shows the app detail screen with type set to 2, so downloads and reviews are recorded as games.
 */
package com.norririx.MoveStation_Android.Activity;

/**
 * 游戏详情：与应用详情相同，只是下载和点评按游戏（类型 2）记录和上报。
 */
public class Detail_GameFragment extends Detail_AppFragment {

	public Detail_GameFragment() {
		type = 2;
	}
}
