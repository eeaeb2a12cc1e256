/*
 * Reports whether a list's check boxes are all, none or some checked.
 */
package com.norririx.MoveStation_Android.Interface;

public interface OnListViewCheckBoxLinstener {
	void checkAll();
	void checkNone();
	void checkSome();
}
