/*
 * Holds references to the widgets of one adapter item: text views, left, right and top images,
 * layouts, spacer views and two kinds of GIF view.
 */
package com.norririx.MoveStation_Android.Model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.View.GifView;

import pl.droidsonroids.gif.GifImageView;

public class ViewHolderAdapter {
	public TextView textview;
	public TextView textviewinside;
	public ImageView imageLeft;
	public ImageView imageRight;
	public ImageView imageTop;
	public LinearLayout outermostLayerLin;
	public LinearLayout imageLeftRightLin;
	public LinearLayout productfontTextLin;
	/*** 产品列表间隔 */
	public View top_view;
	public View middleView;
	public View top_line;
	/*****GifImageView ****/
    public GifView gifv;
    public GifImageView gif;
    public LinearLayout gif_ll;
    public LinearLayout img_ll;

}
