package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Stand-in for the SwipeListView library (not served by a registry): a ListView whose rows are
 * never swiped open, so closeAnimate has nothing to close, and dismiss hides the row's view.
 */
public class SwipeListView extends ListView {

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Closes the row at position if it is swiped open; rows here never are. */
	public void closeAnimate(int position) {
	}

	/** Takes the row at position off the screen. */
	public void dismiss(int position) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row != null) {
			row.setVisibility(View.GONE);
		}
	}
}
