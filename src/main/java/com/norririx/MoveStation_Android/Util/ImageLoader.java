/*
 * Configures one FinalBitmap to show the game placeholder while loading and on failure;
 * DisplayImage passes the view and URL to it.
 */
package com.norririx.MoveStation_Android.Util;

import android.content.Context;
import android.widget.ImageView;

import com.norririx.MoveStation_Android.R;

import net.tsz.afinal.FinalBitmap;

/**
 * 列表缩略图加载：交给 FinalBitmap 从网址加载。
 */
public class ImageLoader {
	private final FinalBitmap finalBitmap;

	public ImageLoader(Context context) {
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
	}

	public void DisplayImage(String url, ImageView imageView, boolean unused) {
		finalBitmap.display(imageView, url);
	}
}
