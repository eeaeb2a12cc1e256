/*
 * Swaps an Activity's whole content for a failure screen and wires its retry TextView to a stored
 * click listener. setIvFaileClick, setTipText and setTip1Text only store values.
 * initializePageFailed or initializePageSubmit read those values at the moment they run, so the
 * setters must be called first; later calls do not update the views. Both initializers replace the
 * activity's view tree and look up views in the newly set layout.
 */
package com.norririx.MoveStation_Android.View;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.R;

public class InitializePageFailed {

	public static final int ivFailed_Id = R.id.request_data_failed_imabtn;
	public TextView ivFailed;
	private Activity context;
	private View.OnClickListener clickListener;
	private int width;
	private BitmapFactory.Options options = null;
	private ImageView imageViewFailed;
	private String tip;
	private String tip1;
	/** 个人中心标题左部 */
	public LinearLayout title_Back_Image_lin;
	/** 个人中心标题 */
	public TextView title_Back_title;

	@SuppressWarnings("deprecation")
	public void initializePageFailed(Activity context) {
		this.context = context;
		WindowManager wm = this.context.getWindowManager();
		Display display = wm.getDefaultDisplay();
		width = display.getWidth();
		// setContentView must come before the findViewById calls, because they search only the new
		// layout.
		context.setContentView(R.layout.request_data_failed);
		imageViewFailed = (ImageView) this.context
				.findViewById(R.id.request_data_failed_image);
		imageViewFailed.setBackgroundResource(R.drawable.notfinddata);
		ivFailed = (TextView) context
				.findViewById(R.id.request_data_failed_imabtn);
		// With no listener stored, the retry view gets no click handler.
		if (clickListener != null) {
			ivFailed.setOnClickListener(clickListener);
		}
	}
	
	@SuppressWarnings("deprecation")
	public void initializePageSubmit(Activity context){
		this.context = context;
		WindowManager wm = this.context.getWindowManager();
		Display display = wm.getDefaultDisplay();
		width = display.getWidth();
		context.setContentView(R.layout.submit_data_failed);
		imageViewFailed = (ImageView) this.context.findViewById(R.id.request_data_failed_image);
		// The submit variant uses a different image and fills the two tip TextViews from the
		// stored tip strings.
		imageViewFailed.setBackgroundResource(R.drawable.notfinddata_1);
		TextView tip_tv = (TextView) this.context.findViewById(R.id.tip_tv);
		tip_tv.setText(tip);
		TextView tip1_tv = (TextView) this.context.findViewById(R.id.tip1_tv);
		tip1_tv.setText(tip1);
		ivFailed = (TextView) context.findViewById(R.id.request_data_failed_imabtn);
		if(clickListener != null){
			ivFailed.setOnClickListener(clickListener);
		}
		// Title views are looked up only here, so these fields stay null unless
		// initializePageSubmit has run.
		title_Back_Image_lin = (LinearLayout) context.findViewById(R.id.ll_person_center_title_back);
		title_Back_title = (TextView) context.findViewById(R.id.tv_base_title_layout_title);
	}

	/**
	 * 设置失败按钮的点击事件
	 */
	public void setIvFaileClick(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public void setTipText(String tip){
		this.tip = tip;
	}

	public void setTip1Text(String tip1){
		this.tip1 = tip1;
	}
}
