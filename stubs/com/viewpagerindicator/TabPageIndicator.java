package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Stand-in for ViewPagerIndicator's TabPageIndicator (not served by any registry). The app only
 * declares fields of this type, so it is the plain view with no members of its own.
 */
public class TabPageIndicator extends HorizontalScrollView {
	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
