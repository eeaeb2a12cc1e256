/*
 * Wraps a caller-inflated view in a full-width, content-height, focusable popup with a transparent
 * background and an animation style. Before showing anything, the constructor walks the view's
 * pop_layout container two levels deep and attaches one shared click listener to every TextView
 * inside its direct LinearLayout children, so the caller tells the options apart by the clicked
 * view.
 */
package com.norririx.MoveStation_Android.customControls;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norririx.MoveStation_Android.R;

//自定义的一个PopupWindow,里面有一个LinearLayout
public class SelectPicPopupWindow extends PopupWindow {

    private View mView;
    private LinearLayout poplayout;

    /**
     * isviews must contain a LinearLayout with id pop_layout, or the cast or the getChildCount
     * call fails; TextViews placed directly under pop_layout, or nested deeper than the second
     * level, get no listener.
     */
    public SelectPicPopupWindow(Activity context,View isviews,View.OnClickListener clickListener){
        super(context);

        mView = isviews;
        poplayout = (LinearLayout) mView.findViewById(R.id.pop_layout);
        for (int i = 0; i < poplayout.getChildCount(); i++) {
            if (poplayout.getChildAt(i) instanceof LinearLayout) {
                LinearLayout ll = (LinearLayout) poplayout.getChildAt(i);
                for (int j = 0; j < ll.getChildCount(); j++) {
                    if (ll.getChildAt(j) instanceof TextView) {
                        TextView tv = (TextView) ll.getChildAt(j);
                        tv.setOnClickListener(clickListener);
                    }
                }
            }
        }

        this.setContentView(mView);
        //设置宽度
        this.setWidth(LayoutParams.FILL_PARENT);
        //设置高度
        this.setHeight(LayoutParams.WRAP_CONTENT);
        //设置窗口可获取焦点
        this.setFocusable(true);
        //设置弹出窗口动画
        this.setAnimationStyle(R.style.popupAnimation);
        //实例化一个透明的ColorDrawable对象
        ColorDrawable cd = new ColorDrawable(0x00000000);
        //将背景设置给弹出窗口
        this.setBackgroundDrawable(cd);
    }
}
