/*
 * Horizontal scrolling strip that shows one TextView tab per page of a ViewPager and keeps its
 * highlight in step with the pager. setViewPager makes the strip the pager's page listener and
 * builds the tabs from the adapter's titles. Page events then update currentPosition and
 * currentOffset, which onDraw uses to slide a 6-pixel bar under the tabs, and are passed on to any
 * listener set through setOnPageChangeListener. Tab clicks work the other way and move the pager.
 * The pager's adapter must already be set when setViewPager or notifyDataSetChanged runs, or the
 * strip stays empty.
 */
package com.norririx.MoveStation_Android.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.R;

/**
 * ViewPager 的标签条：每页一个标题，点标题翻到该页，当前页标题变色并在下面画一条线。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * Holds the tabs in page order, so child index i is the tab for page i; notifyDataSetChanged,
	 * setSelectTabTextColor and onDraw all rely on that.
	 */
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint();
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	private boolean shouldExpand;
	private int currentPosition;
	private float currentOffset;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill-viewport lets the container stretch to the strip's full width, which the weighted
		// equal-width layout needs when the tabs would be narrower; setWillNotDraw(false) makes
		// sure onDraw runs for the indicator bar.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The bar uses the same colour as the selected tab's text.
		paint.setColor(getResources().getColor(R.color.res_tab_selected));
	}

	/** true 时各标签平分宽度。 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		// Layout params are fixed when each tab is created, so changing the mode rebuilds every
		// tab.
		notifyDataSetChanged();
	}

	/**
	 * setViewPager takes the pager's single page-change listener, so callers that also need page
	 * events register here and get each event after the strip has updated itself.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position is the page at the left edge and positionOffset the fraction scrolled
				// toward the next page; onDraw blends the two tabs from these.
				currentPosition = position;
				currentOffset = positionOffset;
				invalidate();
				if (delegatePageListener != null) {
					delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				currentOffset = 0;
				// Text colour switches when the pager reports a new selected page, not gradually
				// during the drag.
				setSelectTabTextColor(position);
				if (delegatePageListener != null) {
					delegatePageListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (delegatePageListener != null) {
					delegatePageListener.onPageScrollStateChanged(state);
				}
			}
		});
		notifyDataSetChanged();
	}

	/** 按适配器的标题重建标签。 */
	public void notifyDataSetChanged() {
		// Clears first so repeated calls never duplicate tabs; with no pager or no adapter the
		// strip is left empty.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager == null ? null : pager.getAdapter();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// Copied into a final local so each click listener keeps its own page index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			// Padding is in raw pixels, not dp.
			tab.setPadding(24, 0, 24, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 shares the width equally; otherwise each tab is as wide as its
			// title.
			tabsContainer.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// The new tabs start with default colours, so the highlight is resynced with the pager's
		// current page.
		currentPosition = pager.getCurrentItem();
		setSelectTabTextColor(currentPosition);
	}

	/** 选中页的标题用选中色，其余用普通色。 */
	public void setSelectTabTextColor(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(getResources().getColor(
					i == position ? R.color.res_tab_selected : R.color.res_tab_text));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabsContainer.getChildCount() == 0) {
			return;
		}
		// Clamped so a position past the last tab, for example after the adapter shrank, still
		// picks the last tab.
		View tab = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
		float left = tab.getLeft(), right = tab.getRight();
		// Mid-swipe the bar moves between this tab and the next: with tab 1 at 100 to 200, tab 2
		// at 200 to 320 and offset 0.5, left = 100 + 100 * 0.5 = 150 and right = 200 + 120 * 0.5 =
		// 260.
		if (currentOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left += (next.getLeft() - left) * currentOffset;
			right += (next.getRight() - right) * currentOffset;
		}
		// The bar fills the bottom 6 pixels of the strip's height.
		canvas.drawRect(left, getHeight() - 6, right, getHeight(), paint);
	}
}
