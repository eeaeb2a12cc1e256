/*
 * Callbacks for a list becoming empty and for a boolean show state changing.
 */
package com.norririx.MoveStation_Android.Interface;

public interface OnDeleteListViewLinstener {
	void detlteListIsNone();
	void StatusChange(boolean isShow);
}
