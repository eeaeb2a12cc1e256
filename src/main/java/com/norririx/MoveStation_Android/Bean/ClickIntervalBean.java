/*
 * Stores values only and compares no times itself: oldTime holds a long, view is typed Object so
 * any control or key fits, and isClickable is false until setClickable is called.
 */
package com.norririx.MoveStation_Android.Bean;

//防止多次点击，记录最后一次点击的控件和时间
public class ClickIntervalBean {
    private boolean isClickable;
    private long oldTime;
    private Object view;

    public long getOldTime() {
        return oldTime;
    }

    public void setOldTime(long oldTime) {
        this.oldTime = oldTime;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean isClickable) {
        this.isClickable = isClickable;
    }

    public Object getView() {
        return view;
    }

    public void setView(Object view) {
        this.view = view;
    }
}
