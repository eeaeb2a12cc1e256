/*
 * Marks content categories as bought by setting matching flags in Constant to 1. The list overload
 * applies each element's type in order. Codes other than 2, 3, 4, 6, 7 and 8 are ignored, and
 * nothing here ever resets a flag to 0.
 */
package com.norririx.MoveStation_Android.Util;

import com.norririx.MoveStation_Android.Bean.TypeBean;

import java.util.ArrayList;

public class OpenResourseTypeUtil {
	public static void openType(int type){
		switch (type) {
		case 2://点读文件
			Constant.GAME_IS_BUY=1;
			break;
		case 3://视频
			Constant.VIDEO_IS_BUY=1;
			break;
		case 4://应用
			Constant.APP_IS_BUY=1;
			break;
		case 6://绘本
			Constant.PICTURE_IS_BUY=1;
			break;
		case 7:
			Constant.RENEW_LEASE_IS_BUY=1;
			break;
		case 8:
			Constant.PAGEGAME_IS_BUY=1;
			break;

		default:
			break;
		}
	}
	public static void openType(ArrayList<TypeBean> mList){
		// A null list does nothing. Duplicate types just set the same flag again.
		if (mList!=null) {
			for (TypeBean typeBean : mList) {
				openType(typeBean.getType());
			}
		}
	}
}
