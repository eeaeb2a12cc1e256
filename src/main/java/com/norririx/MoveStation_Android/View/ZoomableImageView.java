/*
 * Image view that draws its picture through a two-layer matrix: applyMatrix fits the drawable
 * centred into the view, then appends zoom, which holds only the user's pinch, double-tap and drag
 * changes. Both detectors get every touch event, and their callbacks call zoomBy or translate
 * zoom, each ending in applyMatrix. scale mirrors the scale inside zoom and stays between 1 and
 * MAX_SCALE.
 */
package com.norririx.MoveStation_Android.View;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先整张居中显示，双指捏合或双击放大(1 到 4 倍，双击在 1 倍与 2 倍间切换)，
 * 放大后可拖动，轻点关闭 setOnClick 传进来的弹窗。
 */
public class ZoomableImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private Matrix zoom = new Matrix();
	private float scale = 1f;
	private PicPopupWindow popupWindow;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// From any zoom above 1 a double tap returns to 1 (at scale 2.5 the factor is
				// 1/2.5); from 1 it zooms to 2 around the tap point.
				zoomBy(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Only an enlarged image can be dragged; scroll distances are old minus new
				// position, so they are negated to follow the finger.
				if (scale > 1f) {
					zoom.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}
		});
	}

	/** 轻点图片时关闭的弹窗 */
	public void setOnClick(PicPopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView 的构造里也会调到这里，那时 zoom 还没有创建
		if (zoom != null) {
			zoom.reset();
			scale = 1f;
			applyMatrix();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Always consuming the event keeps the rest of each gesture coming to this view.
		return true;
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		// Clamps the target, then scales by the ratio: at scale 3 a factor of 2 aims for 6, is
		// capped to 4, and applies 4/3.
		float to = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		zoom.postScale(to / scale, to / scale, focusX, focusY);
		scale = to;
		if (scale == 1f) {
			// Back at 1, any leftover drag offset is dropped so the image returns exactly to its
			// centred fit.
			zoom.reset();
		}
		applyMatrix();
	}

	/** 整张居中的矩阵之上再叠加缩放与拖动 */
	private void applyMatrix() {
		Matrix matrix = new Matrix();
		Drawable drawable = getDrawable();
		// Before layout the width is 0 and only zoom is applied; onSizeChanged reapplies once the
		// size is known.
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && getWidth() > 0) {
			matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		matrix.postConcat(zoom);
		setImageMatrix(matrix);
	}
}
