/*
 * Vertical layout that wraps a ScrollView between a hidden header and footer row and turns an
 * overscroll drag into a refresh or load-more request. onInterceptTouchEvent claims a drag that
 * pulls down with the ScrollView at its top, or up with it at its bottom, and records the
 * direction in pulling. onTouchEvent then shows the matching row and, on release past
 * pullDistance, sets busy and calls the listener. busy blocks every new pull until the owner calls
 * onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package com.norririx.MoveStation_Android.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Fragment.ImageStyleOfWaterfallFlowFragment;
import com.norririx.MoveStation_Android.R;

/**
 * 包住一个 ScrollView：在顶部下拉时刷新（头部），在底部上拉时加载更多（尾部）。
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/** 所在的瀑布流页：上拉前问它是否还有数据。 */
	public ImageStyleOfWaterfallFlowFragment fragment;

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private TextView header;
	private TextView footer;
	private CharSequence lastUpdated;
	private float downY;
	private int pulling; // 1 下拉, -1 上拉, 0 无
	private boolean busy;
	/**
	 * 60 dp in pixels; at density 3 a drag must go past 180 px.
	 */
	private final int pullDistance;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		header = row(R.string.pull_to_refresh);
		footer = row(R.string.load_more);
		// Runs after the layout's own children are inflated, so the header lands before them and
		// the footer after.
		addView(header, 0);
		addView(footer);
	}

	private TextView row(int text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setVisibility(GONE);
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return tv;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void setLastUpdated(CharSequence time) {
		lastUpdated = time;
	}

	public void onHeaderRefreshComplete(CharSequence time) {
		setLastUpdated(time);
		onHeaderRefreshComplete();
	}

	public void onHeaderRefreshComplete() {
		busy = false;
		header.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		busy = false;
		footer.setVisibility(GONE);
	}

	private ScrollView content() {
		for (int i = 0; i < getChildCount(); i++) {
			// The first ScrollView child is the content; with none, atTop and atBottom both report
			// true.
			if (getChildAt(i) instanceof ScrollView) {
				return (ScrollView) getChildAt(i);
			}
		}
		return null;
	}

	private boolean atTop() {
		ScrollView sv = content();
		return sv == null || sv.getScrollY() <= 0;
	}

	private boolean atBottom() {
		ScrollView sv = content();
		if (sv == null || sv.getChildCount() == 0) {
			return true;
		}
		// A 2000 px child inside an 800 px view counts as at the bottom from scrollY 1200 onward.
		return sv.getScrollY() + sv.getHeight() >= sv.getChildAt(0).getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While a request runs, no drag is claimed and the content scrolls normally.
		if (busy) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			if (dy > 0 && atTop() && headerListener != null) {
				pulling = 1;
				// Returning true routes the rest of the gesture to onTouchEvent, which keeps using
				// the downY recorded here.
				return true;
			}
			if (dy < 0 && atBottom() && footerListener != null
					&& (fragment == null || fragment.ifMoreDataFun())) {
				pulling = -1;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pulling == 1) {
				header.setVisibility(VISIBLE);
				header.setText(dy > pullDistance ? getContext().getString(R.string.release_to_refresh)
						: getContext().getString(R.string.pull_to_refresh)
								+ (lastUpdated == null ? "" : "\n" + lastUpdated));
			} else if (pulling == -1) {
				footer.setVisibility(VISIBLE);
				footer.setText(-dy > pullDistance ? R.string.release_to_load : R.string.load_more);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release short of the threshold just hides both rows.
			if (pulling == 1 && dy > pullDistance) {
				busy = true;
				header.setText(R.string.refreshing);
				headerListener.onHeaderRefresh(this);
			} else if (pulling == -1 && -dy > pullDistance) {
				busy = true;
				footer.setText(R.string.loading);
				footerListener.onFooterRefresh(this);
			} else {
				header.setVisibility(GONE);
				footer.setVisibility(GONE);
			}
			// Cleared after every release or cancel, so the next gesture has to be claimed again.
			pulling = 0;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
