/*
 * Shows a hotel's recommendation images in a swipeable banner, with a caption for the current
 * image. initData takes the hotel data from the Intent and flattens every day's details into
 * arrData. For each detail it also adds one ImageView to the banner, so banner position i and
 * arrData index i describe the same item. A BannerReceiver, registered only between onResume and
 * onPause, listens for the banner's scroll broadcast and refreshes the caption. Tapping a banner
 * image opens a popup with a zoomable copy loaded from the same arrData entry.
 */
package com.norririx.MoveStation_Android.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Model.GuideHotelInfo;
import com.norririx.MoveStation_Android.Model.GuideHotelInfoNextLayer;
import com.norririx.MoveStation_Android.Model.GuideHotelInfoNextLayerImageInfo;
import com.norririx.MoveStation_Android.Model.GuideInfo;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.BannerLayout;
import com.norririx.MoveStation_Android.Util.JsonUtil;
import com.norririx.MoveStation_Android.View.PicPopupWindow;
import com.norririx.MoveStation_Android.View.ZoomableImageView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店详细信息展示activity
 */
public class GuideHotelActivity extends BaseUmengCountActivity implements
		View.OnClickListener {
	private final String TAG = GuideHotelActivity.class.getSimpleName();

	public static final String HOTEL_INFO = "driverInfo";

	/**
	 * This activity, used as the Context for FinalBitmap and for the ImageViews created in
	 * buildRecommendView.
	 */
	private GuideHotelActivity mycontext;
	
	/*
	 * 标题
	 */
	private TextView tv_base_title_layout_title;

	/**
	 * 返回按钮
	 */
	private LinearLayout ll_person_center_title_back;

	/*
	 * 需要传递进来的标题
	 */
	private String title;

	/**
	 * 上个界面传递进来的标题的key值
	 */
	public static final String TITLE = "title";

	private LinearLayout line_hori_view;
	private TextView tittleTextView;// 图片序号
	private BannerLayout bl;
	private TextView recommend_Tittle_text1;
	private TextView recommend_Content_text;
	private TextView recommend_Content_text_Description;
	
	// 传递进来的酒店信息
	private GuideHotelInfo hotels;
	/**
	 * Banner index last read when a scroll broadcast arrived.
	 */
	private int currentScreen;
	private BannerReceiver bannerReceiver;

	/**
	 * On the banner's scroll broadcast, reads the now-current index, updates the counter and
	 * caption for it and stops the banner scrolling; any exception is only logged.
	 */
	public class BannerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent
						.getAction()
						.equals("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll")) {
					currentScreen = bl.getCurrentScreenIndex();

					setImageRecommend(currentScreen);

					bl.stopScroll();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * One JSON object per banner image, in banner order, with day, address, recommend and
	 * recommendimg keys. It stays null when the hotel has no informations.
	 */
	private JSONArray arrData;
	private FinalBitmap finalBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_hotel_info_layout);

		// Views are bound first because initData, through buildRecommendView, adds images to the
		// banner and writes the caption views.
		initView();
		initData();

	}

	// 通过传递过来的value值获取数据
	private void initData() {
		// 获取上个界面传递过来的酒店信息和title参数
		GuideInfo guideinfo = (GuideInfo) getIntent().getSerializableExtra(
				"hotelInfos");
		// hotels comes from the GuideInfo stored under the "hotelInfos" extra. guideinfo is
		// dereferenced directly, so that extra must be present.
		hotels = guideinfo.hotels;
		// Re-reads the raw title extra. The header text, including its fallback, was already set
		// in initView, so this assignment does not change what is shown.
		title = getIntent().getStringExtra(TITLE);
		
		/*
		 * 绑定数据
		 */
		buildRecommendView();
	}

	private void initView() {
		mycontext = this;
		finalBitmap = FinalBitmap.create(mycontext);
		// 设置标题
		tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		// When the title extra is missing or empty, the header falls back to the hotel_info string
		// resource.
		title = getIntent().getStringExtra(TITLE);
		if (title == null || "".equals(title)) {
			title = this.getResources().getString(R.string.hotel_info);
		}
		tv_base_title_layout_title.setText(title);
		// 返回按钮
		ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		ll_person_center_title_back.setOnClickListener(this);

		line_hori_view = (LinearLayout) findViewById(R.id.line_hori_view);
		// 隐藏分割线
		line_hori_view.setVisibility(View.GONE);

		bl = (BannerLayout) findViewById(R.id.recommend_Banner_guide);
		bl.stopScroll();
		tittleTextView = (TextView) findViewById(R.id.recommend_Tittle_text);
		recommend_Tittle_text1 = (TextView) findViewById(R.id.recommend_Tittle_text1);
		recommend_Content_text = (TextView) findViewById(R.id.recommend_Content_text);
		recommend_Content_text_Description = (TextView) findViewById(R.id.recommend_Content_text_Description);
		
		// A banner tap opens a popup whose ZoomableImageView is filled from arrData at the tapped
		// position and is handed the popup through setOnClick. Exceptions, such as a position
		// outside arrData, are only logged.
		bl.setOnItemClickListener(new BannerLayout.OnItemClickListener() {
			@Override
			public void onClick(int position, View childview) {

				try {
					PicPopupWindow picPopupWindow = new PicPopupWindow(
							GuideHotelActivity.this,
							R.layout.popup_window_layout, 1);
					ZoomableImageView imageView = (ZoomableImageView) picPopupWindow.mView
							.findViewById(R.id.zoom_view);
					setViewBitmap(arrData, imageView, position);
					imageView.setOnClick(picPopupWindow);
					picPopupWindow.showPopupWindow();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Reads the recommendimg path at index viewId and shows it in the given view through
	 * FinalBitmap, after the server prefix. An empty path leaves the view as it is, and
	 * getJSONObject throws JSONException when viewId is outside the array.
	 */
	public void setViewBitmap(JSONArray aRecommendModelList, View blImage,
			int viewId) throws JSONException {
		String imageUriStr = JsonUtil.GetJsonItemDataToString(
				aRecommendModelList.getJSONObject(viewId), "recommendimg");
		if (!"".equals(imageUriStr)) {
			finalBitmap.display(blImage, "http://www.guide-images.example" + imageUriStr);
		}
	}

	private void buildRecommendView() {
		try {
			if (hotels.informations != null) {
				arrData = new JSONArray();
				
				int isIndex = 0;
				// 视野的高度。
				int height = (this.getWindowManager().getDefaultDisplay())
						.getHeight() - 300;
				// Flattening example: two days with 3 and 2 details give five arrData entries and
				// five ImageViews with ids 0 to 4, so banner position 3 maps to the first detail
				// of the second day.
				for (int i = 0; i < hotels.getInformations().size(); i++) {
					GuideHotelInfoNextLayer ghinl = hotels.getInformations()
							.get(i);

					String day = ghinl.getDay();
					String address = ghinl.getAddress();

					ArrayList<GuideHotelInfoNextLayerImageInfo> detailsArr = ghinl
							.getDetails();
					for (int j = 0; j < detailsArr.size(); j++) {
						GuideHotelInfoNextLayerImageInfo ghinlii = detailsArr
								.get(j);
						String recommend = ghinlii.getRecommend();
						String recommendimg = ghinlii.getRecommendImg();
						JSONObject isobj = new JSONObject();
						isobj.put("day", day);
						isobj.put("address", address);
						isobj.put("recommend", recommend);
						isobj.put("recommendimg", recommendimg);
						arrData.put(isobj);
						ImageView blImage = new ImageView(mycontext);

						// The view id is the running index across all days, which matches the
						// entry's position in arrData.
						blImage.setId(isIndex);

						// 设置Layout
						blImage.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT, height));

						// 暂时空白
						blImage.setScaleType(ImageView.ScaleType.FIT_START);
						// The placeholder stays visible until FinalBitmap finishes loading, and
						// stays for good when recommendimg is empty.
						blImage.setImageResource(R.drawable.image_exception_small);
						bl.addView(blImage);
						
						if (!"".equals(recommendimg)) {
							finalBitmap.display(blImage, "http://www.guide-images.example"
									+ recommendimg);
						}
						isIndex++;
					}
				}
				// After building, shows the caption for the first image and stops the banner
				// scrolling.
				setImageRecommend(0);
				bl.stopScroll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes a 1-based counter, the total count, a day-and-address line and the recommendation
	 * text for the item at the given arrData index. For position 1 of 5 with day "2" and address
	 * "A", the counter shows "2", the total shows "5" and the line reads "第2天，A". With an empty
	 * day and a non-empty address, the line starts with the comma. A null or empty arrData leaves
	 * the views untouched, and an index out of range throws inside the try and is only logged.
	 */
	public void setImageRecommend(int positon) {
		String days;
		String address;

		String recommends;
		try {
			if (arrData != null && arrData.length() > 0) {
				tittleTextView.setText(positon + 1 + "");
				recommend_Tittle_text1.setText(arrData.length() + "");
				
				JSONObject objs = arrData.getJSONObject(positon);
				days = JsonUtil.GetJsonItemDataToString(objs, "day");
				if (!"".equals(days))
					days = "第" + days + "天";
				
				address = JsonUtil.GetJsonItemDataToString(objs, "address");
				if (!"".equals(address))
					address = "，" + address;
				
				recommends = JsonUtil.GetJsonItemDataToString(objs, "recommend");
				
				recommend_Content_text.setText(days + address);
				recommend_Content_text_Description.setText(recommends);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A fresh receiver is registered on each resume and unregistered in onPause, so caption
	 * updates from the banner happen only while this screen is in the foreground.
	 */
	@Override
	public void onResume() {
		// 绑定监听事件---
		bannerReceiver = new BannerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		this.registerReceiver(bannerReceiver, filter);

		super.onResume();
	}

	@Override
	public void onPause() {
		this.unregisterReceiver(bannerReceiver);

		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_person_center_title_back:
			finish();
			break;
		default:
			break;
		}
	}
}
