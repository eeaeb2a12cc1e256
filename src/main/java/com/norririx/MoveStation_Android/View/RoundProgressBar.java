/*
 * Adds no behaviour: the layout constructor passes straight to ResourcesRoundProgressBar, which
 * does all range handling and drawing.
 */
package com.norririx.MoveStation_Android.View;

import android.content.Context;
import android.util.AttributeSet;

import com.norririx.MoveStation_Android.customControls.ResourcesRoundProgressBar;

/** 圆形进度条：与 ResourcesRoundProgressBar 相同。 */
public class RoundProgressBar extends ResourcesRoundProgressBar {
	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
