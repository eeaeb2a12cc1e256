/*
 * Gives MyHorizontalScrollView one ImageView per URL, loaded through FinalBitmap; a null list is
 * replaced by an empty one, so getCount returns 0, and each view is created fresh on every call.
 */
package com.norririx.MoveStation_Android.View;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 横向截图列表的适配器：每张截图一个 ImageView。
 */
public class HorizontalScrollViewAdapter {

	private Context context;
	private List<String> imageUrls;
	private FinalBitmap finalBitmap;

	public HorizontalScrollViewAdapter(Context context, List<String> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls == null ? new ArrayList<String>() : imageUrls;
		finalBitmap = FinalBitmap.create(context);
	}

	public int getCount() {
		return imageUrls.size();
	}

	/** 截图高度随列表，宽度为高度的 0.6 倍 */
	public View getView(int position, ViewGroup parent) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Uses the parent's layout height when it is a positive fixed size; otherwise
		// MATCH_PARENT, which is negative, so the check below falls back to WRAP_CONTENT.
		int height = parent.getLayoutParams() != null && parent.getLayoutParams().height > 0
				? parent.getLayoutParams().height : ViewGroup.LayoutParams.MATCH_PARENT;
		// For a parent 300px tall, the image is 180px wide.
		int width = height > 0 ? height * 3 / 5 : ViewGroup.LayoutParams.WRAP_CONTENT;
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.setMargins(5, 0, 5, 0);
		image.setLayoutParams(lp);
		finalBitmap.display(image, imageUrls.get(position));
		return image;
	}
}
