/*
 * A relative layout used as a title bar, kept at a height of getSizewithpx(88): both constructors
 * set it as the minimum height, and every measure pass writes it into the layout params.
 */
package com.norririx.MoveStation_Android.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.norririx.MoveStation_Android.Util.UnitConversionUtil;

public class NewTitle extends RelativeLayout {

	public NewTitle(Context context) {
		super(context);
		this.setMinimumHeight(UnitConversionUtil.getSizewithpx(88));
	}

	public NewTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setMinimumHeight(UnitConversionUtil.getSizewithpx(88));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 // The height goes into the layout params after measuring, so it replaces any height the
		 // parent set; getLayoutParams must already be set when this runs.
		 super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		 //固定当前控件的高度
		 this.getLayoutParams().height = UnitConversionUtil.getSizewithpx(88);
	}

}
