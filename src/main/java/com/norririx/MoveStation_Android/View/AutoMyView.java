/*
 * A plain View whose width and height can come from custom attributes, scaled from a 720×1280
 * design to the screen size held in Constant. initView reads the attributes into fields once, at
 * construction. onMeasure applies the size attributes. The margin setters write into the view's
 * MarginLayoutParams, where a positive bottom, right or top attribute replaces the value passed
 * in.
 */
package com.norririx.MoveStation_Android.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.Constant;

public class AutoMyView extends View {
	/** 当此控件的宽度不等于-1的时候缩放宽度 */
	private int width;
	/** 当此控件的高度不等于-1的时候缩放长度 */
	private int height;
	/** 左边距属性值 */
	private int myMarginLeft;
	/** 当此margin的数值大于零的时候将设置的bottom的值为此值 */
	private int myMarginBottom;
	/** 当此margin的数值大于零的时候将设置的right的值为此值 */
	private int myMarginRight;
	/** 当此margin的数值大于零的时候将设置的top的值为此值 */
	private int myMarginTop;

	public AutoMyView(Context context) {
		super(context);
		initView(context, null);
	}

	public AutoMyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public AutoMyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure runs first, so getMeasuredWidth and getMeasuredHeight hold View's own
		// result for the -1 fallback. Height scales by 1280 in the same way, e.g. 640 on a
		// 1920-high screen gives 960.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// E.g. width attribute 360 on a 1080-wide screen gives 540; an unset attribute (-1) keeps
		// the size View measured.
		setMeasuredDimension(
				width != -1 ? width * Constant.PHONE_SCREEN_WIDTH / 720
						: getMeasuredWidth(), height != -1 ? height
						* Constant.PHONE_SCREEN_HEIGHT / 1280 : getMeasuredHeight());
	}

	public void initView(Context context, AttributeSet attributeSet) {

		if (attributeSet != null) {
			// Indexes 0 to 5 must follow the attribute order in R.styleable.AutoMyView; -1 is the
			// default that marks an attribute as absent.
			TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.AutoMyView);
			assert a != null;
			/** 当此控件的宽度不等于-1的时候缩放宽度 */
			width = a.getDimensionPixelSize(0, -1);
			/** 当此控件的高度不等于-1的时候缩放长度 */
			height = a.getDimensionPixelSize(1, -1);
			/** 左边距属性值 */
			myMarginLeft = a.getDimensionPixelSize(2, -1);
			/** 当此margin的数值大于零的时候将设置的right的值为此值 */
			myMarginRight = a.getDimensionPixelSize(3, -1);
			/** 当此margin的数值大于零的时候将设置的top的值为此值 */
			myMarginTop = a.getDimensionPixelSize(4, -1);
			/** 当此margin的数值大于零的时候将设置的bottom的值为此值 */
			myMarginBottom = a.getDimensionPixelSize(5, -1);
		}
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
	}

	/**
	 * The cast requires layout params that are MarginLayoutParams, or a ClassCastException
	 * follows. requestLayout makes the new margin take effect.
	 */
	public void setMarginBottom(int marginBottom) {
		marginBottom = myMarginBottom > 0 ? myMarginBottom : marginBottom;
		((MarginLayoutParams) getLayoutParams()).bottomMargin = marginBottom;
		requestLayout();
	}

	public void setMarginLeft(int marginLeft) {
		// Unlike the other setters, this one always applies the argument as given, whatever
		// myMarginLeft holds.
		if (myMarginLeft > 0) {
		}
		((MarginLayoutParams) getLayoutParams()).leftMargin = marginLeft;
		requestLayout();
	}

	public void setMarginRight(int marginRight) {
		marginRight = myMarginRight > 0 ? myMarginRight : marginRight;
		((MarginLayoutParams) getLayoutParams()).rightMargin = marginRight;
		requestLayout();
	}

	public void setMarginTop(int marginTop) {
		marginTop = myMarginTop > 0 ? myMarginTop : marginTop;
		((MarginLayoutParams) getLayoutParams()).topMargin = marginTop;
		requestLayout();
	}

}
