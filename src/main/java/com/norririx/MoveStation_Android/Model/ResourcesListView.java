/*
 * Holds references to the widgets of one resource list row. Besides image, text, rating and
 * download controls, it keeps fields for episodes, starring cast, left and right labels and a
 * play-image area, which all start null until assigned from outside.
 */
package com.norririx.MoveStation_Android.Model;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ResourcesListView {
	public ImageView resourcesImage;
	public ImageView resources_DownloadImage;
	public TextView contentText;
	public TextView priceText;
	public TextView tittleText;
	public TextView  downLoadText;
	public TextView  sizeText;
	public TextView  ratingText;
	public RatingBar  ratingBar;
	public ImageView  resources_ranking_icon;
	public TextView leftText;
	public TextView rightText;
	public RelativeLayout relativeLayout;
	public RelativeLayout relativeLayoutOfPlayImage;
	public ProgressBar progressbar;
	public TextView episode;
	public TextView episodeText;
	public TextView starringText;
	/**
	 * The name says relative layout, but the type is LinearLayout.
	 */
	public LinearLayout relativeLayoutOfPlayImage1;
	public TextView pingfenText;
	public TextView jifenText;
    

}
