/*
 * Scales pixel sizes laid out for a 640-pixel-wide design to Constant.PHONE_SCREEN_WIDTH. For
 * example, 64 px becomes 108 on a 1080-wide screen. The scaled value can then be converted to dp
 * for text.
 */
package com.norririx.MoveStation_Android.Util;

import android.content.Context;

public class UnitConversionUtil {

	public final static int IPhone_640 = 640;
	
	/**
	 * 根据当前手机的分辨率实现分辨率换算
	 */
	public static int getSizewithpx(int px){
		int sizewithpx_pl = Constant.PHONE_SCREEN_WIDTH * px / IPhone_640;
		return sizewithpx_pl;
	}
	
	/**
	 * 根据dpi文字单位换算
	 */
	public static int textFontConversion(Context context,int px){
		return UIHelper.px2dip(context, getSizewithpx(px));
	}
	
}
