/*
 * Groups the two TextViews of one list row: an item label and a state label.
 */
package com.norririx.MoveStation_Android.Model;

import android.widget.TextView;

public class DetailVedioListView {
	public TextView itemStr;
	public TextView stateStr;
}
