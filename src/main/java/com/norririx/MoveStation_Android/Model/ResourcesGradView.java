/*
 * Holds references to the widgets of one grid item: image, title, download state, date and two
 * layouts.
 */
package com.norririx.MoveStation_Android.Model;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ResourcesGradView {
	public ImageView resourcesImage;
	public TextView tittleText;
	public TextView downLoadState;
	public LinearLayout llin;
	public TextView date;
	public RelativeLayout relative;
}
