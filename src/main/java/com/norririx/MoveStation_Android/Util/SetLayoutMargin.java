/*
 * Sets margins, widths, heights and weight on a view's existing layout params, converting each
 * size or margin with UnitConversionUtil.getSizewithpx. Every public setter returns this, so calls
 * can be chained. All of them skip a null view except setLinerLayoutWeight. Casts to FrameLayout,
 * LinearLayout or RelativeLayout params succeed only when the view's parent uses that params type;
 * otherwise they throw ClassCastException.
 */
package com.norririx.MoveStation_Android.Util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SetLayoutMargin {

	/**
	 * 修改FrameLayout margin
	 */
	public SetLayoutMargin setFrameLayoutLayoutMargin(View view, int left,
			int top, int right, int bottom) {
		// A null view leaves everything unchanged and still returns this, so a chain can continue.
		if (view != null) {

			// All four values are converted here, so the private overload receives pixels and
			// passes them straight to setMargins.
			return setFrameLayoutLayoutMargin((FrameLayout.LayoutParams) view
					.getLayoutParams(),
					UnitConversionUtil.getSizewithpx(left),
					UnitConversionUtil.getSizewithpx(top),
					UnitConversionUtil.getSizewithpx(right),
					UnitConversionUtil.getSizewithpx(bottom));

		} else {
			return this;
		}
	}	

	/**
	 * 修改LinearLayout margin
	 */
	public SetLayoutMargin setLinearLayoutMargin(View view, int left, int top,
			int right, int bottom) {
		if (view != null) {

			// The view must sit in a LinearLayout; params from any other parent fail this cast.
			return setLinearLayoutMargin(
					(LinearLayout.LayoutParams) view.getLayoutParams(),
					UnitConversionUtil.getSizewithpx(left),
					UnitConversionUtil.getSizewithpx(top),
					UnitConversionUtil.getSizewithpx(right),
					UnitConversionUtil.getSizewithpx(bottom));

		} else {
			return this;
		}
	}

	public SetLayoutMargin setRelativeLayoutMargin(View view, int left,
			int top, int right, int bottom) {
		if (view != null) {

			// Same as the LinearLayout variant, but requires RelativeLayout params.
			return setRelativeLayoutMargin(
					(RelativeLayout.LayoutParams) view.getLayoutParams(),
					UnitConversionUtil.getSizewithpx(left),
					UnitConversionUtil.getSizewithpx(top),
					UnitConversionUtil.getSizewithpx(right),
					UnitConversionUtil.getSizewithpx(bottom));

		} else {
			return this;
		}
	}

	/**
	 * 修改宽、高
	 */
	public SetLayoutMargin setSize(View view, int width, int height) {
		if (view != null) {
			// Width and height live on the base ViewGroup.LayoutParams, so this works with any
			// parent type. A view with no params yet throws here.
			view.getLayoutParams().width = UnitConversionUtil
					.getSizewithpx(width);
			view.getLayoutParams().height = UnitConversionUtil
					.getSizewithpx(height);
		}
		return this;
	}

	/**
	 * 修改 RailtiveLayout宽、高
	 */
	public SetLayoutMargin setRalativeLayoutSize(View view, int width,
			int height) {
		if (view != null) {
			((RelativeLayout.LayoutParams) view.getLayoutParams()).width = UnitConversionUtil
					.getSizewithpx(width);
			((RelativeLayout.LayoutParams) view.getLayoutParams()).height = UnitConversionUtil
					.getSizewithpx(height);
		}
		return this;
	}

	/**
	 * 修改FrameLayout 高宽 left top right bottom
	 */
	public SetLayoutMargin setFrameLayout(View view, int width, int height,
			int left, int top, int right, int bottom) {
		determine(view);
		showText(view);
		if (view != null) {
			// Margins are set first, then setSize converts width and height on its own. Each input
			// therefore goes through getSizewithpx exactly once.
			setFrameLayoutLayoutMargin((FrameLayout.LayoutParams) view.getLayoutParams(),
					UnitConversionUtil.getSizewithpx(left),
					UnitConversionUtil.getSizewithpx(top),
					UnitConversionUtil.getSizewithpx(right),
					UnitConversionUtil.getSizewithpx(bottom));
			setSize(view, width, height);
		}
		return this;
	}	

	/**
	 * 修改linearLayout 高宽 left top right bottom
	 */
	public SetLayoutMargin setLinearLayout(View view, int width, int height,
			int left, int top, int right, int bottom) {
		determine(view);
		showText(view);
		if (view != null) {
			// Needs LinearLayout params. setSize then writes width and height onto the same params
			// object.
			setLinearLayoutMargin(
					(LinearLayout.LayoutParams) view.getLayoutParams(),
					UnitConversionUtil.getSizewithpx(left),
					UnitConversionUtil.getSizewithpx(top),
					UnitConversionUtil.getSizewithpx(right),
					UnitConversionUtil.getSizewithpx(bottom));
			setSize(view, width, height);
		}
		return this;
	}

	/**
	 * 修改Relative 高宽 left top right bottom
	 */
	public SetLayoutMargin setRelativeLayout(View view, int width, int height,
			int left, int top, int right, int bottom) {
		determine(view);
		showText(view);
		if (view != null) {
			// Needs RelativeLayout params. setSize then applies the converted width and height.
			setRelativeLayoutMargin(
					(RelativeLayout.LayoutParams) view.getLayoutParams(),
					UnitConversionUtil.getSizewithpx(left),
					UnitConversionUtil.getSizewithpx(top),
					UnitConversionUtil.getSizewithpx(right),
					UnitConversionUtil.getSizewithpx(bottom));
			setSize(view, width, height);
		}
		return this;
	}

	/**
	 * 修改宽
	 */
	public SetLayoutMargin setWidth(View view, int width) {
		determine(view);
		showText(view);
		if (view != null) {
			// Writes only the width and leaves the height and margins as they were.
			view.getLayoutParams().width = UnitConversionUtil
					.getSizewithpx(width);
		}
		return this;
	}

	/**
	 * 修改高
	 */
	public SetLayoutMargin setHeight(View view, int height) {
		determine(view);
		showText(view);
		if (view != null) {
			view.getLayoutParams().height = UnitConversionUtil
					.getSizewithpx(height);
		}
		return this;
	}

	/**
	 * 修改linearLayout 高 left top right bottom
	 */
	public SetLayoutMargin setLinearLayoutHight(View view, int height, int left,
			int top, int right, int bottom) {
		determine(view);
		showText(view);
		if (view != null) {
			// Margins are converted here. setHeight then performs its own null check and converts
			// only the height.
			setLinearLayoutMargin(
					(LinearLayout.LayoutParams) view.getLayoutParams(),
					UnitConversionUtil.getSizewithpx(left),
					UnitConversionUtil.getSizewithpx(top),
					UnitConversionUtil.getSizewithpx(right),
					UnitConversionUtil.getSizewithpx(bottom));
			setHeight(view, height);
		}

		return this;
	}

	/**
	 * 权重
	 */
	public SetLayoutMargin setLinerLayoutWeight(View view, float weight) {
		((LinearLayout.LayoutParams) view.getLayoutParams()).weight = weight;
		return this;
	}

	/**
	 * 判断view的父View
	 * 
	 * @param view
	 */
	public void determine(View view) {
		if (view != null && view.getParent() != null) {
			view.getParent().getClass().equals(LinearLayout.class);
		}
	}

	public void showText(View view) {
	}
	
	private SetLayoutMargin setFrameLayoutLayoutMargin(
			FrameLayout.LayoutParams layoutParams, int left, int top,
			int right, int bottom) {
		// Mutates the params object the view already holds; no new params are created or assigned.
		layoutParams.setMargins(left, top, right, bottom);
		return this;
	}

	private SetLayoutMargin setLinearLayoutMargin(
			LinearLayout.LayoutParams layoutParams, int left, int top,
			int right, int bottom) {
		// The values are already in pixels, so they go straight into setMargins.
		layoutParams.setMargins(left, top, right, bottom);
		return this;
	}

	private SetLayoutMargin setRelativeLayoutMargin(
			RelativeLayout.LayoutParams layoutParams, int left, int top,
			int right, int bottom) {
		layoutParams.setMargins(left, top, right, bottom);
		return this;
	}

}
