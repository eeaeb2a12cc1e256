/*
 * A scroll view that takes over a touch only when ScrollView itself would and the gesture so far
 * moves at least as much vertically as horizontally, so horizontal drags reach the child views.
 * canScroll switches to false at the first mostly horizontal scroll and stays false until
 * ACTION_UP sets it back.
 */
package com.norririx.MoveStation_Android.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 处理Listview和滚动条滑动焦点冲突  
 */
public class MyScrollView2 extends ScrollView {
	private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());
	private boolean canScroll = true;

	public MyScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView2(Context context) {
		super(context);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {//自定义后的事件拦截处理
		// 只有父类拦截且手势判断为纵向滑动时才拦截，抬起手指后重置
		if(e.getAction() == MotionEvent.ACTION_UP){
			canScroll = true;
		}
		// The && stops early, so the detector sees an event only when ScrollView's own check
		// returns true.
		return super.onInterceptTouchEvent(e) && mGestureDetector.onTouchEvent(e);
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener{
		@Override 
		public boolean onScroll(MotionEvent e1 , MotionEvent e2 ,float distanceX ,float distanceY) {
			if (canScroll) {
				if(Math.abs(distanceY)>=Math.abs(distanceX)){ 
					canScroll = true;  
				}else{
					canScroll = false;  
				}
			}
		return canScroll;
		} 
	}  
}
