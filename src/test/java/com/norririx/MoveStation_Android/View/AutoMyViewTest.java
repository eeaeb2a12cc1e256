/*
 * Checks AutoMyView built with an empty attribute set: it measures to the sizes its measure specs
 * offer, and its four margin setters write into its MarginLayoutParams.
 */
package com.norririx.MoveStation_Android.View;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoMyViewTest {

	@Test
	public void withoutSizeAttributesItKeepsTheMeasuredSizeAndTheMarginSettersSetMargins() {
		Context context = RuntimeEnvironment.getApplication();
		AutoMyView view = new AutoMyView(context, Robolectric.buildAttributeSet().build());
		// FrameLayout.LayoutParams extends MarginLayoutParams, which is what makes the cast below
		// work. The 10x10 size does not reach the measured result.
		new FrameLayout(context).addView(view, new FrameLayout.LayoutParams(10, 10));
		view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.AT_MOST));
		// The "AndState" getters include the state bits, so equality with 100 and 50 also proves
		// that no MEASURED_STATE_TOO_SMALL flag was set. EXACTLY 100 gives 100, and AT_MOST 50
		// gives its full 50.
		assertEquals(100, view.getMeasuredWidthAndState());
		assertEquals(50, view.getMeasuredHeightAndState());

		view.setMarginLeft(1);
		view.setMarginTop(2);
		view.setMarginRight(3);
		view.setMarginBottom(4);
		MarginLayoutParams margins = (MarginLayoutParams) view.getLayoutParams();
		assertEquals(1, margins.leftMargin);
		assertEquals(2, margins.topMargin);
		assertEquals(3, margins.rightMargin);
		assertEquals(4, margins.bottomMargin);
	}
}
