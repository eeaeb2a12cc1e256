/*
 * Shows one guide's name, phone number and certificate image, all taken from a GuideGuiderInfo
 * passed in the launching Intent. onCreate first builds the image display options. It then calls
 * initData to read the extras and initView to bind and fill the views, and the extras must be read
 * before the views are filled. The certificate image loads asynchronously, with a spinner shown
 * while it loads, and the call button dials the stored phone number.
 */
package com.norririx.MoveStation_Android.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Model.GuideGuiderInfo;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;

/**
 * 导游信息显示界面
 */
public class GuideGuiderInfoActivity extends BaseUmengCountActivity implements View.OnClickListener
{
	private final String TAG=GuideGuiderInfoActivity.class.getSimpleName();
	
	/**
	 * Intent extra key for the header title text, read in initData.
	 */
	public static final String TITLE="title";
	
	/**
	 * Intent extra key for the Serializable GuideGuiderInfo. initView dereferences it directly, so
	 * the launching Intent must carry it.
	 */
	public static final String GUIDE_INFO="guideInfo";
	
	private String title;
	
	private GuideGuiderInfo guideGuiderInfo;
	
	private LinearLayout  ll_person_center_title_back;
	
	private TextView tv_base_title_layout_title;
	
	private TextView tv_guide_guide_info_name;
	
	private TextView tv_guide_guide_info_phone;
	
	private LinearLayout ll_guide_guide_info_image_layout;
	
	private ImageView iv_guide_guide_info_image;
	
	private LinearLayout ll_guide_guide_info;
	
	private LinearLayout ll_guide_guide_info_name;
	
	private ImageView ib_guide_guide_info_call;
	
	/**
	 * Process-wide ImageLoader singleton used to fetch the certificate image.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();  
	
	private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.guide_guider_info_layout);
		
		// Certificate image options: one drawable for an empty URI and another on failure, the
		// view is cleared before each load, results are cached on disk and scaled to fit the view
		// exactly, bitmaps use RGB_565 (2 bytes per pixel, no alpha) and appear with a 300 ms
		// fade-in.
		options = new DisplayImageOptions.Builder()  
		  .showImageForEmptyUri(R.drawable.image_is_empty)  
		  .showImageOnFail(R.drawable.image_load_faile)  
		  .resetViewBeforeLoading(true)  
		  .cacheOnDisc(true)  
		  .imageScaleType(ImageScaleType.EXACTLY)  
		  .bitmapConfig(Bitmap.Config.RGB_565)  
		  .displayer(new FadeInBitmapDisplayer(300))  
		  .build(); 
		
		// initData must run before initView, because initView reads title and guideGuiderInfo when
		// it fills the views.
		initData();
		
		initView();
	}
	
	/**
     * 初始化Intent传值
     */
    private void initData() {
    	guideGuiderInfo = (GuideGuiderInfo) getIntent().getSerializableExtra(GUIDE_INFO);
		title = getIntent().getStringExtra(TITLE);
    }
	
	/**
	 * 初始化View
	 */
	private void initView()
	{
		// 标题
		tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		tv_base_title_layout_title.setText(title);
		// 返回按钮
		ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		ll_person_center_title_back.setOnClickListener(this);
		
		tv_guide_guide_info_name=(TextView) findViewById(R.id.tv_guide_guide_info_name);
		tv_guide_guide_info_phone=(TextView) findViewById(R.id.tv_guide_guide_info_phone);
		ll_guide_guide_info_image_layout=(LinearLayout) findViewById(R.id.ll_guide_guide_info_image_layout);
		ll_guide_guide_info=(LinearLayout) findViewById(R.id.ll_guide_guide_info);
		ll_guide_guide_info_name=(LinearLayout) findViewById(R.id.ll_guide_guide_info_name);
		ib_guide_guide_info_call=(ImageView) findViewById(R.id.ib_guide_guide_info_call);
		ib_guide_guide_info_call.setOnClickListener(this);
		iv_guide_guide_info_image=(ImageView) findViewById(R.id.iv_guide_guide_info_image);
		// Spinner over the image, declared final so the loader callbacks below can toggle it.
		final ProgressBar spinner = (ProgressBar)findViewById(R.id.loading);
		// Empty fields are skipped, so the layout's default text stays in place instead of being
		// replaced with an empty string.
		if (!TextUtils.isEmpty(guideGuiderInfo.promoterName))
		{
			tv_guide_guide_info_name.setText(guideGuiderInfo.promoterName);
		}
		if (!TextUtils.isEmpty(guideGuiderInfo.promoterMobile))
		{
			tv_guide_guide_info_phone.setText(guideGuiderInfo.promoterMobile);
		}
		// The image is requested only when a path is present; the URL is the server prefix,
		// File.separator and the stored path.
		if (!TextUtils.isEmpty(guideGuiderInfo.promoterCertificateImg))
		{
		    // The callbacks show the spinner when loading starts and hide it again once loading
		    // fails or completes.
		    imageLoader.displayImage("http://www.guide-images.example"+File.separator+guideGuiderInfo.promoterCertificateImg, iv_guide_guide_info_image, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					spinner.setVisibility(View.GONE);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
				}
		    });  
		}
		// Sets the height of the image area and the margins of the info block, name row and call
		// button through chained SetLayoutMargin calls.
		new 	SetLayoutMargin()
		.setHeight(ll_guide_guide_info_image_layout, 434)
		.setRelativeLayoutMargin(ll_guide_guide_info, 20, 20, 0, 20)
		.setLinearLayoutMargin(ll_guide_guide_info_name, 0, 0, 0, 20)
		.setRelativeLayoutMargin(ib_guide_guide_info_call, 26, 0, 34, 0);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.ll_person_center_title_back:
				// The back row closes this screen and returns to the previous one.
				finish();
				break;
			case R.id.ib_guide_guide_info_call:
				// No call is started when the number is empty. ACTION_CALL places the call
				// directly instead of opening the dialer, which requires the CALL_PHONE
				// permission, and FLAG_ACTIVITY_NEW_TASK starts the phone activity in its own
				// task.
				if (!TextUtils.isEmpty(guideGuiderInfo.promoterMobile))
				{
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + guideGuiderInfo.promoterMobile));  
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		            startActivity(intent);  
				}
		}
		
	}
}
