package com.norririx.MoveStation_Android.Model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.customControls.ResourcesRoundProgressBar;

/**
 * Holds references to the widgets of one resource list row. These cover the image, text, rating,
 * size and download controls, plus a separate title or "more" header area and a custom round
 * progress bar. Each field is public and gets assigned from outside this class.
 */
public class ResourcesListCustomView {
    public LinearLayout linLayout;
    public LinearLayout linMore;
    public ImageView resourcesImage;
    public ImageView resources_DownloadImage;
    public TextView contentText;
    public TextView priceText;
    /**
     * The id and item type are kept in TextViews, so the row carries its own data beside what it
     * shows.
     */
    public TextView dataID;
    public TextView dataItemType;
    public TextView tittleText;
    public TextView  downLoadText;
    public TextView  sizeText;
    public TextView  ratingText;
    public RatingBar  ratingBar;
    public ImageView  resources_ranking_icon;
    public RelativeLayout relativeItem;

    /**
     * From here down, the fields belong to the row's header area rather than the item body.
     */
    public RelativeLayout relativeTitle;
    public TextView titleTxt;
    public ResourcesRoundProgressBar progressbar;
    public View divider;

    public View views;
    public RelativeLayout relativeTitleOrMore;
}
