/*
 * Draws progress as a ring: a full circle, an arc swept clockwise from the top, and the percentage
 * as text. The synchronized setters call postInvalidate, so another thread can update them.
 */
package com.norririx.MoveStation_Android.customControls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norririx.MoveStation_Android.R;

/**
 * 圆形下载进度：灰色圆环上按百分比画出进度弧，中间写百分数。
 */
public class ResourcesRoundProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;
	private int max = 100;

	public ResourcesRoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized void setMax(int max) {
		// A max of 0 or less becomes 100, so onDraw never divides by zero.
		this.max = max > 0 ? max : 100;
		postInvalidate();
	}

	/** 0 到 max。 */
	public synchronized void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(max, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A 120 px wide square gives stroke 10 and radius 60 - 10 = 50.
		float stroke = Math.max(2, getWidth() / 12f);
		float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(getResources().getColor(R.color.res_progress_ring));
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(getResources().getColor(R.color.res_progress));
		oval.set(cx - r, cy - r, cx + r, cy + r);
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTextSize(r * 0.7f);
		paint.setTextAlign(Paint.Align.CENTER);
		// Integer percent: progress 1 of 3 shows 33%.
		canvas.drawText(progress * 100 / max + "%", cx, cy + r * 0.25f, paint);
	}
}
