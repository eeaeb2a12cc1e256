/*
 * Mutable static fields read and written from many screens. The screen size keeps its 640x1136
 * defaults until AppData overwrites it.
 */
package com.norririx.MoveStation_Android.Util;

/**
 * 全局状态：站点类型(CS_TYPE)、各类资源是否已购买、屏幕尺寸。
 * CS_TYPE 与各 *_IS_BUY 由 MainTabhostFragment 从服务器的站点配置(CsTypeBean)写入。
 */
public class Constant {
	/** 站点类型：0 免费站点，1 收费站点(需购买特权)，2 导游，3 互联网，4 商店 */
	public static int CS_TYPE = 0;
	public static final int GUIDE_TYPE = 2;
	public static final int INTERNET_TYPE = 3;
	public static final int SHOP_TYPE = 4;

	public static int PHONE_SCREEN_WIDTH = 640;
	public static int PHONE_SCREEN_HEIGHT = 1136;

	public static int VIDEO_IS_BUY = 0;
	public static int GAME_IS_BUY = 0;
	public static int APP_IS_BUY = 0;
	public static int PICTURE_IS_BUY = 0;
	public static int RENEW_LEASE_IS_BUY = 0;
	public static int PAGEGAME_IS_BUY = 0;

	/** 每个流量包兑换的积分 */
	public static int RateData = 1;

	public static boolean showTabFlag = false;

	public static String GUIDE_NAME = "";
	public static String MICRO_POTAL_NAME = "";

	/** 是否已购买上网特权 */
	public static boolean buyPrivilege() {
		// Only the value 1 counts as bought; 0 or any other value reads as not bought.
		return RENEW_LEASE_IS_BUY == 1;
	}
}
