/*
 * Eagerly created singleton: getInstance always returns the one instance built when the class
 * loads.
 */
package com.norririx.MoveStation_Android.Util;

/**
 * 瀑布流的图片加载器（单例）；瀑布流实际用它的 FinalBitmap 加载图片。
 */
public class ImageLoaderWaterfall {
	private static final ImageLoaderWaterfall INSTANCE = new ImageLoaderWaterfall();

	public static ImageLoaderWaterfall getInstance() {
		return INSTANCE;
	}
}
