/*
 * The constructor does all the work, and the two getters only return its results.
 */
package com.norririx.MoveStation_Android.Util;

import android.content.Context;

import com.norririx.MoveStation_Android.Model.Resources_GamesModel;
import com.norririx.MoveStation_Android.R;

import java.util.ArrayList;

/**
 * 从推荐游戏中依次选出游戏，直到下载它们所得的积分(price)够 needPoints；不够时给出错误提示。
 */
public class GameDownLoadDataFilter {
	private ArrayList<Resources_GamesModel> filterList = new ArrayList<Resources_GamesModel>();
	private String errorMsg = "";

	public GameDownLoadDataFilter(Context context, ArrayList<Resources_GamesModel> games,
			int needPoints) {
		int points = 0;
		for (Resources_GamesModel game : games) {
			// Stops once the total reaches the target, so the last pick may overshoot: with prices
			// 3, 4, 5 and a need of 6, it takes the first two for 7 points.
			if (points >= needPoints) {
				break;
			}
			filterList.add(game);
			points += game.price;
		}
		if (points < needPoints) {
			errorMsg = context.getString(R.string.not_enough_games);
		}
	}

	public String returnErrorMsg() {
		return errorMsg;
	}

	public ArrayList<Resources_GamesModel> returnFilterList() {
		return filterList;
	}
}
