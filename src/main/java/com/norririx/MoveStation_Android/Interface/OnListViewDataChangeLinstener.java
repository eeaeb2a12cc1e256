/*
 * Callback told that a list's data changed, with an int type.
 */
package com.norririx.MoveStation_Android.Interface;

public interface OnListViewDataChangeLinstener {
	void listViewDataChange(int type);
}
