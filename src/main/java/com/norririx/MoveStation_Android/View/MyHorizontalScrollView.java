/*
 * Holds one horizontal LinearLayout as its only child, which initDatas refills from an adapter
 * after clearing the old items and resetting the tracked index. Each item gets a click listener
 * bound to its position. initDatas and every scroll change call notifyCurrentImage, which finds
 * the leftmost item still partly visible and reports it only when it differs from the last one
 * reported.
 */
package com.norririx.MoveStation_Android.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滚动的截图条：initDatas 按适配器放入各项，点击一项回调 OnItemClickListener，
 * 滚动后最左边可见的一项变化时回调 CurrentImageChangeListener。
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public interface CurrentImageChangeListener {
		void onCurrentImgChanged(int position, View viewIndicator);
	}

	public interface OnItemClickListener {
		void onClick(View view, int position);
	}

	private LinearLayout container;
	private CurrentImageChangeListener currentImageChangeListener;
	private OnItemClickListener onItemClickListener;
	/**
	 * -1 means nothing has been reported yet, so the first notify with items present always fires.
	 */
	private int currentIndex = -1;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setCurrentImageChangeListener(CurrentImageChangeListener listener) {
		this.currentImageChangeListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	public void initDatas(HorizontalScrollViewAdapter adapter) {
		container.removeAllViews();
		currentIndex = -1;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View item = adapter.getView(i, this);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onClick(v, position);
					}
				}
			});
			container.addView(item);
		}
		notifyCurrentImage();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		notifyCurrentImage();
	}

	private void notifyCurrentImage() {
		int index = 0;
		// Skips items whose right edge is at or before the scroll offset: with rights of 185 and
		// 375, scrollX 400 gives index 2. The loop never goes past the last item.
		while (index < container.getChildCount() - 1 && getScrollX() > 0 && container.getChildAt(index).getRight() <= getScrollX()) {
			index++;
		}
		if (container.getChildCount() > 0 && index != currentIndex) {
			currentIndex = index;
			if (currentImageChangeListener != null) {
				currentImageChangeListener.onCurrentImgChanged(index, container.getChildAt(index));
			}
		}
	}
}
