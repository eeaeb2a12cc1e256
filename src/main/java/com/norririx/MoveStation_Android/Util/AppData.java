package com.norririx.MoveStation_Android.Util;

import android.app.Application;
import android.util.DisplayMetrics;

public class AppData extends Application {
	public static AppData myaAppData;

	@Override
	public void onCreate() {
		super.onCreate();
		myaAppData = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Constant.PHONE_SCREEN_WIDTH = dm.widthPixels;
		Constant.PHONE_SCREEN_HEIGHT = dm.heightPixels;
	}
}
