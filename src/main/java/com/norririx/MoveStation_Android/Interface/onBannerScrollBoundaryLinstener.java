/*
 * Callbacks for a banner reaching its left or right edge.
 */
package com.norririx.MoveStation_Android.Interface;

public interface onBannerScrollBoundaryLinstener {
	void onLeft();
	void onRight();
}
