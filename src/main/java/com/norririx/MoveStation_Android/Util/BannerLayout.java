/*
 * Pages a row of full-size children horizontally: onLayout puts child i at i times the width, and
 * scrollX selects the visible page. A drag past the touch slop scrolls live, and on release
 * snapToScreen starts a Scroller animation that computeScroll advances each frame. startScroll
 * posts a Runnable that moves one page every 4 seconds and reposts itself until stopScroll or
 * detachment. currentScreen is the state shared by touch handling, auto-advance and the listeners.
 */
package com.norririx.MoveStation_Android.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Scroller;

import com.norririx.MoveStation_Android.Interface.OnBannerScrollLinstener;
import com.norririx.MoveStation_Android.Interface.onBannerScrollBoundaryLinstener;

/**
 * 横向翻页的广告条：每个子 View 占满一页，手指左右滑动翻页，轻点回调 OnItemClickListener，
 * startScroll 后每隔 4 秒自动翻到下一页。每次翻页都发出广播 SCROLL_ACTION。
 */
public class BannerLayout extends ViewGroup {
	public static final String SCROLL_ACTION = "com.norririx.MoveStation_Android.Util.BannerLayout.Scroll";
	private static final int AUTO_SCROLL_DELAY = 4000;

	public interface OnItemClickListener {
		void onClick(int position, View childView);
	}

	private Scroller scroller;
	private int currentScreen = 0;
	private float downX, lastX;
	private boolean dragging = false;
	private boolean autoScrolling = false;
	private int touchSlop;
	private Handler handler = new Handler();
	private OnItemClickListener itemClickListener;
	private OnBannerScrollLinstener scrollListener;
	private onBannerScrollBoundaryLinstener boundaryListener;
	/** 广告条所在的列表：拖动时不让它截走手势 */
	private ListView listView;

	private Runnable autoScroll = new Runnable() {
		@Override
		public void run() {
			if (getChildCount() > 0) {
				// The modulo wraps the last page back to the first: with 3 children, page 2 goes
				// to page 0.
				snapToScreen((currentScreen + 1) % getChildCount());
			}
			// Reposts itself even with no children, so the loop lasts until stopScroll removes it.
			handler.postDelayed(this, AUTO_SCROLL_DELAY);
		}
	};

	public BannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child is forced to exactly the banner's measured size, so one child fills one page.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Re-aligns only on a size change with no animation running; at width 720, page 2 sits at
		// scrollX 1440.
		if (changed && scroller.isFinished()) {
			scrollTo(currentScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getX() - downX) > touchSlop) {
					dragging = true;
				}
				break;
		}
		// Returning true once past the slop takes the gesture from the children, so onTouchEvent
		// scrolls the pages.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				dragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getX() - downX) > touchSlop) {
					dragging = true;
					// Keeps parents, and the containing list, from taking over a horizontal drag.
					getParent().requestDisallowInterceptTouchEvent(true);
					if (listView != null) {
						listView.requestDisallowInterceptTouchEvent(true);
					}
				}
				if (dragging) {
					scrollBy((int) (lastX - ev.getX()), 0);
				}
				lastX = ev.getX();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					int width = Math.max(getWidth(), 1);
					float dx = ev.getX() - downX;
					int target = currentScreen;
					// A drag longer than a quarter width picks the neighbour page: at width 720,
					// dx -200 goes to the next page, while -150 snaps back.
					if (dx < -width / 4) {
						target++;
					} else if (dx > width / 4) {
						target--;
					}
					// A drag past either end reports the boundary, and the clamp below then keeps
					// the target within 0 to childCount-1.
					if (target >= getChildCount() && boundaryListener != null) {
						boundaryListener.onRight();
					} else if (target < 0 && boundaryListener != null) {
						boundaryListener.onLeft();
					}
					snapToScreen(Math.max(0, Math.min(target, getChildCount() - 1)));
				} else if (ev.getAction() == MotionEvent.ACTION_UP
						&& itemClickListener != null && currentScreen < getChildCount()) {
					// A touch without a drag counts as a tap on the visible page; CANCEL never
					// clicks.
					itemClickListener.onClick(currentScreen, getChildAt(currentScreen));
				}
				dragging = false;
				return true;
		}
		return super.onTouchEvent(ev);
	}

	private void snapToScreen(int screen) {
		int dx = screen * getWidth() - getScrollX();
		// The duration is the distance plus 100 ms, capped at 600: a 200px move takes 300 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) + 100, 600));
		invalidate();
		// Listeners and the broadcast fire only when the page actually changes, not on a
		// snap-back.
		if (screen != currentScreen) {
			currentScreen = screen;
			if (scrollListener != null) {
				scrollListener.onPageScrolled(screen);
			}
			getContext().sendBroadcast(new Intent(SCROLL_ACTION)
					.setPackage(getContext().getPackageName()));
		}
	}

	public int getCurrentScreenIndex() {
		return currentScreen;
	}

	public void setCurrentScreenIndex(int index) {
		currentScreen = index;
		scrollTo(index * getWidth(), 0);
	}

	public boolean isScrolling() {
		// Reports only whether auto-advance is on, not whether an animation is running.
		return autoScrolling;
	}

	public void startScroll() {
		handler.removeCallbacks(autoScroll);
		handler.postDelayed(autoScroll, AUTO_SCROLL_DELAY);
		autoScrolling = true;
	}

	public void stopScroll() {
		handler.removeCallbacks(autoScroll);
		autoScrolling = false;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnScrollListener(OnBannerScrollLinstener listener) {
		scrollListener = listener;
	}

	public void setOnBannerScrollLinstener(onBannerScrollBoundaryLinstener listener) {
		boundaryListener = listener;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/** 所在页面的翻页由拖动时的 requestDisallowInterceptTouchEvent 挡住，这里无需再记 */
	public void setActicity(Activity activity) {
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the pending auto-advance so the handler doesn't keep running for a detached
		// view.
		stopScroll();
		super.onDetachedFromWindow();
	}
}
