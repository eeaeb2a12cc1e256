/*
 * Adds only the XML inflation constructor to GifImageView, so layouts can refer to it by this
 * name.
 */
package com.norririx.MoveStation_Android.View;

import android.content.Context;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifImageView;

/** 显示 gif 的 View：即 GifImageView。 */
public class GifView extends GifImageView {
	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
