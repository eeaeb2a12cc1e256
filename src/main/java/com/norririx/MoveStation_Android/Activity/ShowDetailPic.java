/*
 * Shows image URLs from the launching intent as a full-screen, swipeable BannerLayout, with a row
 * of position dots below it, starting at the page given by sel_posi. onCreate reads the extras and
 * sets up FinalBitmap. init wires the scroll and tap listeners, and inintData builds one ImageView
 * and one dot per URL. Scrolling recolours the dots to match the banner's current page, and
 * tapping any image closes the activity.
 */
package com.norririx.MoveStation_Android.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Interface.OnBannerScrollLinstener;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.BannerLayout;
import com.norririx.MoveStation_Android.Util.Constant;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ShowDetailPic extends BaseUmengCountActivity{
	/**
	 * Set in onCreate and cleared in onDestroy only if it still refers to this object, so
	 * destroying an older instance does not clear a newer one's reference.
	 */
	public static ShowDetailPic instance = null;
	private BannerLayout showDetail_pic;
	// 网络消息显示图片
	private FinalBitmap finalBitmap = null;
	private int sel_posi;
	// 当前屏幕

	private int currentScreen;
	private TextView pointView;
	// 浏览大图片
	private ArrayList<String> imagsList;
	private boolean isFirst = true;
	private TextView[] pointViews;
	private LinearLayout head_resoures_App_Banner_ScreenPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showdetail_pic);
		imagsList=new ArrayList<String>();
		// 加载图片
		finalBitmap = FinalBitmap.create(this.getApplicationContext());
		finalBitmap.configLoadingImage(R.drawable.poster_image);
		finalBitmap.configLoadfailImage(R.drawable.poster_image);
		pointViews = new TextView[3];
		instance = this;
		Intent intent = getIntent();
		imagsList = intent.getStringArrayListExtra("imagsList");
		// Index of the image to open on; it defaults to the first image (0) when the extra is
		// absent.
		sel_posi = intent.getIntExtra("sel_posi", 0);
		init();
		inintData();
	}
	private void init() {
		showDetail_pic=(BannerLayout) findViewById(R.id.showDetail_pic);
		head_resoures_App_Banner_ScreenPoint = (LinearLayout) findViewById(R.id.resoures_App_Banner_ScreenPoint1);
		showDetail_pic.setOnScrollListener(bannerScrollLinstener);
		showDetail_pic.setOnItemClickListener(new BannerLayout.OnItemClickListener() {
			
			@Override
			public void onClick(int index, View childview) {
				finish();
			}
		});
	}
	private void inintData() {
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
		showDetail_pic.removeAllViews();
		head_resoures_App_Banner_ScreenPoint.removeAllViews();
		pointViews = new TextView[imagsList.size()];
		for (int i = 0; i < imagsList.size(); i++) {
			ImageView blImage = new ImageView(getApplicationContext());
			blImage.setId(i);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			blImage.setLayoutParams(layoutParams);
			blImage.setScaleType(ImageView.ScaleType.FIT_XY);
			// Local placeholder shown until FinalBitmap's display call below puts the downloaded
			// image into this view.
			blImage
					.setImageResource(R.drawable.image_exception_small);
			showDetail_pic.addView(blImage);

			pointView = new TextView(getApplicationContext());
			// Each dot is 6x6 pixels with an 8 px gap on the right, and all dots start unselected
			// (radio) until the first scroll callback.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(6, 6);
			lp.setMargins(0, 0, 8, -10);
			pointView.setLayoutParams(lp);
			pointViews[i] = pointView;
			pointViews[i].setBackgroundResource(R.drawable.radio);

			finalBitmap.display(blImage, imagsList.get(i));
			try {
				// Offsets the banner to the selected page: sel_posi 2 on a 720 px wide screen
				// gives 2*720+5 = 1445. Each loop pass sets the same value, and a failure is only
				// logged.
				showDetail_pic.setScrollX((sel_posi)*Constant.PHONE_SCREEN_WIDTH+5);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			

			// 将点加入LinearLayout中
			head_resoures_App_Banner_ScreenPoint.addView(pointViews[i]);
		}
	}
	@Override
	protected void onResume() {
		showDetail_pic.isScrolling();
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
		super.onResume();
	}
	// 监听事件
	OnBannerScrollLinstener bannerScrollLinstener = new OnBannerScrollLinstener() {
		@Override
		public void onPageScrolled(int position) {
				// The dot at the current index is marked selected and every other dot is reset; an
				// index outside pointViews is caught below and only logged.
				currentScreen = showDetail_pic.getCurrentScreenIndex();
				try {
					for (int i = 0; i < pointViews.length; i++) {
						pointViews[currentScreen]
								.setBackgroundResource(R.drawable.radio_sel);
						if (currentScreen != i) {
							pointViews[i].setBackgroundResource(R.drawable.radio);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

	};
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
