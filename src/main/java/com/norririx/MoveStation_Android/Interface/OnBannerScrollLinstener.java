/*
 * Callback told the page position as a banner scrolls.
 */
package com.norririx.MoveStation_Android.Interface;

public interface OnBannerScrollLinstener {
	void onPageScrolled(int position);
}
