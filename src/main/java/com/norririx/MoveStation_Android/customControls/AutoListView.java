/*
 * List view with a header row for pull-to-refresh and a footer row for load-more. onTouchEvent
 * tracks a downward drag that starts while the first row is visible and calls refresh once it
 * passes pullDistance; onScrollStateChanged calls load when scrolling stops with the footer in
 * view. The refreshing, loading and loadEnable flags gate both actions, so the owner must call
 * onRefreshComplete or onLoadComplete when its work ends, and setResultSize after each page
 * arrives.
 */
package com.norririx.MoveStation_Android.customControls;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.MoveStation_Android.R;

/**
 * 下拉刷新、滑到底部自动加载更多的 ListView。
 * 每次加载后调用 setResultSize(本次条数)：不足 pageSize 条时不再加载更多。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	private OnListViewDataChangeLinstener dataChangeLinstener;
	private TextView header;
	private TextView footer;
	private int pageSize = 10;
	private boolean loadEnable = true;
	private boolean refreshing;
	private boolean loading;
	private int firstVisible;
	private float downY = -1;
	/**
	 * 60 dp in pixels; at density 2 a pull must go past 120 px.
	 */
	private final int pullDistance;

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = row(context, R.string.pull_to_refresh);
		header.setVisibility(GONE);
		footer = row(context, R.string.load_more);
		// 头部包在一层里：隐藏时整行高度为 0。
		LinearLayout headerBox = new LinearLayout(context);
		headerBox.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Header and footer are non-selectable rows, yet they still count in getCount and in list
		// positions.
		addHeaderView(headerBox, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	private static TextView row(Context context, int text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		return tv;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		onLoadListener = listener;
	}

	public void setOnListDataChangeLinstener(OnListViewDataChangeLinstener linstener) {
		dataChangeLinstener = linstener;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/** 行间距（像素）。 */
	public void setH_line(int height) {
		setDividerHeight(height);
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					if (dataChangeLinstener != null) {
						// Reports 1 when the adapter is empty and 2 otherwise, on each data
						// change.
						dataChangeLinstener.listViewDataChange(adapter.getCount() == 0 ? 1 : 2);
					}
				}
			});
		}
	}

	/** 本次请求得到的条数：满一页才允许继续加载更多。 */
	public void setResultSize(int resultSize) {
		// With pageSize 10, a result of 10 keeps loading on and 7 turns it off; 0 always turns it
		// off, even when pageSize is 0 or less.
		loadEnable = resultSize > 0 && resultSize >= pageSize;
		footer.setText(loadEnable ? R.string.load_more : R.string.load_full);
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void onLoadComplete() {
		loading = false;
		// Leaves the full text in place when setResultSize has already turned loading off.
		if (loadEnable) {
			footer.setText(R.string.load_more);
		}
	}

	private void refresh() {
		// Repeat triggers are ignored until onRefreshComplete clears the flag.
		if (refreshing || onRefreshListener == null) {
			return;
		}
		refreshing = true;
		header.setText(R.string.refreshing);
		header.setVisibility(VISIBLE);
		onRefreshListener.onRefresh();
	}

	private void load() {
		// No load starts while a refresh runs, so the two requests never overlap.
		if (loading || refreshing || !loadEnable || onLoadListener == null) {
			return;
		}
		loading = true;
		footer.setText(R.string.loading);
		onLoadListener.onLoad();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull counts only if it starts with the header row at position 0 visible; -1 marks
			// no pull in progress.
			downY = firstVisible == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && !refreshing && ev.getY() - downY > 0) {
				header.setVisibility(VISIBLE);
				header.setText(ev.getY() - downY > pullDistance ? R.string.release_to_refresh
						: R.string.pull_to_refresh);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel is treated like release, so a drag past pullDistance still triggers a
			// refresh.
			if (downY >= 0 && !refreshing) {
				if (ev.getY() - downY > pullDistance) {
					refresh();
				} else {
					header.setVisibility(GONE);
				}
			}
			downY = -1;
			break;
		}
		// The event always goes on to the list, so normal scrolling keeps working during a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstVisible = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer rows, so the last visible position being
		// getCount() - 1 means the footer is in view.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			load();
		}
	}
}
