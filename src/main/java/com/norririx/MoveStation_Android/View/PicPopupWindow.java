/*
 * A popup that shows an inflated layout full screen, takes focus and accepts outside touches. Only
 * type FULL_SCREEN_WITHOUT_ACTION builds the content; any other type leaves the popup empty.
 * showPopupWindow works as a toggle.
 */
package com.norririx.MoveStation_Android.View;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.norririx.MoveStation_Android.R;

/**
 * 全屏显示指定布局的PopupWindow
 */
public class PicPopupWindow extends PopupWindow {
	public View mView;
	private Activity context;
	
	private int layout;
	
	public static final int FULL_SCREEN_WITHOUT_ACTION = 1;
	
	
	
	public PicPopupWindow(Activity context, int layout,int type){
		super(context);
		this.context = context;
		this.layout = layout;
		switch(type){
			case FULL_SCREEN_WITHOUT_ACTION :
				initLayout1();
				break;
		}
	}
	
	public void initLayout1(){
		mView = LayoutInflater.from(context).inflate(layout, null);
		setContentView(mView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// The empty drawable gives the popup a non-null background, which PopupWindow needs on
		// older platform releases to handle outside touches and the back key.
		setBackgroundDrawable(new BitmapDrawable());
	}
	public void showPopupWindow() {
        if (!this.isShowing()) {
            // Centred on the activity's pop_layout view, which has to exist in the current
            // content, or a second call dismisses the popup instead.
            this.showAtLocation((View) context.findViewById(R.id.pop_layout),
                    Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
        }
    }
	public void setAnimStyle(int animStyle) {
		// Any exception from setting the style is dropped, and the popup keeps its current
		// animation.
		try {
			setAnimationStyle(animStyle);
		} catch (Exception ex) {
			
		}
	}
}
