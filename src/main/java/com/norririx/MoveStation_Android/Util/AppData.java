/*
 * Runs once per process as the Application: it publishes itself in a static field, copies the real
 * screen size into Constant, and sets up the shared ImageLoader singleton with default settings.
 */
package com.norririx.MoveStation_Android.Util;

import android.app.Application;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AppData extends Application {
	public static AppData myaAppData;

	@Override
	public void onCreate() {
		super.onCreate();
		myaAppData = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// These writes replace Constant's 640x1136 defaults, so code reading the screen size
		// before this point sees the defaults.
		Constant.PHONE_SCREEN_WIDTH = dm.widthPixels;
		Constant.PHONE_SCREEN_HEIGHT = dm.heightPixels;
		// 导游的图片页与导游信息页用 ImageLoader 加载图片
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
