/*
 * LinearLayout that pads its left, top and right by 1/72 of Constant.PHONE_SCREEN_WIDTH, using
 * integer division, and its bottom by 0; e.g. 15 px on a 1080-wide screen.
 */
package com.norririx.MoveStation_Android.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.norririx.MoveStation_Android.Util.Constant;

public class MyLinearLayout extends LinearLayout {


    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(Constant.PHONE_SCREEN_WIDTH / 72,Constant.PHONE_SCREEN_WIDTH / 72,Constant.PHONE_SCREEN_WIDTH / 72,0);
    }
}
