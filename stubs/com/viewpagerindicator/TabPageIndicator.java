// Stand-in for ViewPagerIndicator's TabPageIndicator (not served as a jar): the app only keeps it
// in fields that nothing sets, so a plain horizontal scroller is all it needs.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class TabPageIndicator extends HorizontalScrollView {
	public TabPageIndicator(Context context) {
		super(context);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
