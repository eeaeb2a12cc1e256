/*
 * Shows a tour group's trip summary, guide name and phone, and entry rows for itinerary images,
 * guide, driver and hotel details. When CheckWIFI.isConnectYulehui() is true, it posts a request
 * to GET_TRIP_INFO_URL. The reply reaches mHandler, whose success case stores the JSON "result"
 * object under GUIDE_KEY in the "MyInfo" preferences and then calls loadData. Otherwise it calls
 * loadData directly to show whatever that cache already holds. Both the summary and every detail
 * row read GuideInfo back from that cache, so the cache is the one source for display. Each
 * onResume rebuilds the online-guide area from Constant.CS_TYPE and Constant.buyPrivilege().
 */
package com.norririx.MoveStation_Android.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Model.GuideBusInfo;
import com.norririx.MoveStation_Android.Model.GuideGuiderInfo;
import com.norririx.MoveStation_Android.Model.GuideInfo;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.LogFactory;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.Util.ToastUtil;
import com.norririx.MoveStation_Android.Util.UnitConversionUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideActivity extends BaseUmengCountActivity implements OnClickListener{
	/**
	 * Relative path handed to AsyncTaskHttpRequest inside the request parameters for the trip-info
	 * call.
	 */
	public static final String GET_TRIP_INFO_URL = "/cs/getTripInfo";
	private final String TAG = "GuideActivity";
	private Context mContext;
	private TextView tv_base_title_layout_title;
	private WifiManager wifiManager;
	private SharedPreferences sp;
	private SharedPreferences.Editor sp_editor;
	/**
	 * Click gate for the four detail rows. onResume sets it to true, and any click on one of those
	 * rows sets it back to false. Only the first row click after a resume opens a screen; later
	 * clicks do nothing until the activity resumes again.
	 */
	private boolean flag = false;
	private LinearLayout ll_person_center_title_back;
	//行程概况信息
	private RelativeLayout rl_guide_info_itinerary;
	private ImageView iv_guide_info_itinerary_image, iv_guide_info_itinerary_arrow;
	//导游人员信息
	private RelativeLayout rl_guide_info;
	private LinearLayout ll_guide_info_guide_name;
	private ImageView iv_guide_info_guide_icon;
	private TextView tv_guide_info_guide_name, tv_guide_info_guide_phone_number;
	//司机人员信息
	private RelativeLayout rl_guide_activity_item_driver_info;
	private ImageView iv_guide_driver_icon, iv_driver_info_arrow;
	//酒店信息
	private RelativeLayout rl_guide_activity_item_hotel_info;
	private ImageView iv_guide_hotel_icon, iv_hotel_info_arrow;
	//行程信息
	private RelativeLayout rl_guide_travel_info;
	private ImageView iv_guide_travel_info_hori_line;
	private LinearLayout ll_guide_travel_info_white_backgroud, ll_guide_activity_item_guide_info, ll_guide_activity_item_guide_info_descrption;
	private TextView tv_guide_travel_info;
	//开启当地导览
	private RelativeLayout rl_gruide_layout_online;
	private ImageView iv_gruide_layout_online, iv_my_online_start;
	private TextView tv_gruide_layout_online;
	private RelativeLayout layout_relativelayout_online;
	/**
	 * Preferences key under which the trip JSON is cached. GuideActivity also uses it as the extra
	 * name for the GuideGuiderInfo sent to GuideGuiderInfoActivity.
	 */
	public static final String GUIDE_KEY = "guideInfo";
	/**
	 * Stored as the tag of iv_gruide_layout_online when no privilege has been bought. Its click
	 * listener compares the tag against this value.
	 */
	public static final int GET_PRIVILEGE = 1;
	public static final int START_ONLINE = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_layout);
		mContext = this;
		wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		// The "MyInfo" file is opened again by name in loadData and onClick, so every reader
		// shares the same stored values.
		sp = mContext.getSharedPreferences("MyInfo", Context.MODE_PRIVATE); 
		sp_editor = sp.edit();
		// initView must run before initData. The offline branch calls loadData at once, and
		// loadData writes into the text views that initView looks up.
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		flag = true;
		// Rebuilt on every resume, so returning from MyPrivilegeActivity shows the area that
		// matches the current privilege state.
		initLayoutOnline();
	}
	
	private void initView() {
		tv_base_title_layout_title = (TextView)findViewById(R.id.tv_base_title_layout_title);
		tv_base_title_layout_title.setText(Constant.GUIDE_NAME);
		//返回
		ll_person_center_title_back = (LinearLayout)findViewById(R.id.ll_person_center_title_back);
		// Hidden, yet still given this listener. onClick has no case for its id, so a click on it
		// does nothing.
		ll_person_center_title_back.setVisibility(View.INVISIBLE);
		ll_person_center_title_back.setOnClickListener(this);
		//行程概况
		rl_guide_info_itinerary = (RelativeLayout)findViewById(R.id.rl_guide_info_itinerary);
		rl_guide_info_itinerary.setOnClickListener(this);
		//导游人员信息
		rl_guide_info = (RelativeLayout)findViewById(R.id.rl_guide_info);
		rl_guide_info.setOnClickListener(this);
		//司机人员信息
		rl_guide_activity_item_driver_info = (RelativeLayout)findViewById(R.id.rl_guide_activity_item_driver_info);
		rl_guide_activity_item_driver_info.setOnClickListener(this);
		//酒店信息
		rl_guide_activity_item_hotel_info = (RelativeLayout)findViewById(R.id.rl_guide_activity_item_hotel_info);
		rl_guide_activity_item_hotel_info.setOnClickListener(this);
		//行程信息
		rl_guide_travel_info = (RelativeLayout)findViewById(R.id.rl_guide_travel_info);
		iv_guide_travel_info_hori_line = (ImageView)findViewById(R.id.iv_guide_travel_info_hori_line);
		ll_guide_travel_info_white_backgroud = (LinearLayout)findViewById(R.id.ll_guide_travel_info_white_backgroud);
		tv_guide_travel_info = (TextView)findViewById(R.id.tv_guide_travel_info);
		// Adds UnitConversionUtil.getSizewithpx(20) pixels of extra space between lines, with a
		// multiplier of 1.0.
		tv_guide_travel_info.setLineSpacing(UnitConversionUtil.getSizewithpx(20), 1.0f);
		iv_guide_info_itinerary_arrow = (ImageView)findViewById(R.id.iv_guide_info_itinerary_arrow);
		iv_guide_info_itinerary_image = (ImageView)findViewById(R.id.iv_guide_info_itinerary_image);
		ll_guide_activity_item_guide_info_descrption = (LinearLayout)findViewById(R.id.ll_guide_activity_item_guide_info_descrption);
		iv_guide_info_guide_icon = (ImageView)findViewById(R.id.iv_guide_info_guide_icon);
		ll_guide_activity_item_guide_info = (LinearLayout)findViewById(R.id.ll_guide_activity_item_guide_info);
		ll_guide_info_guide_name = (LinearLayout)findViewById(R.id.ll_guide_info_guide_name);
		iv_guide_driver_icon = (ImageView)findViewById(R.id.iv_guide_driver_icon);
		iv_driver_info_arrow = (ImageView)findViewById(R.id.iv_driver_info_arrow);
		iv_guide_hotel_icon = (ImageView)findViewById(R.id.iv_guide_hotel_icon);
		iv_hotel_info_arrow = (ImageView)findViewById(R.id.iv_hotel_info_arrow);
		
		tv_guide_info_guide_name = (TextView)findViewById(R.id.tv_guide_info_guide_name);
		tv_guide_info_guide_phone_number = (TextView)findViewById(R.id.tv_guide_info_guide_phone_number);
		
		// Each SetLayoutMargin call returns the helper, so all margins and heights for this screen
		// are applied in one chain.
		new SetLayoutMargin().setRelativeLayoutMargin(iv_guide_travel_info_hori_line, 16, 30, 16, 0).setHeight(iv_guide_travel_info_hori_line, 20)
				.setRelativeLayoutMargin(ll_guide_travel_info_white_backgroud, 30, 40, 30, 50)
				.setRelativeLayoutMargin(tv_guide_travel_info, 20, 30, 20, 0)
				.setLinearLayoutMargin(rl_guide_info_itinerary, 0, 20, 0, 20).setRelativeLayoutMargin(iv_guide_info_itinerary_arrow, 0, 0, 16, 0)
				.setRelativeLayoutMargin(iv_guide_info_itinerary_image, 20, 0, 20, 0).setHeight(iv_guide_info_itinerary_image, 40)
				.setLinearLayoutMargin(ll_guide_activity_item_guide_info, 20, 0, 30, 0).setHeight(ll_guide_activity_item_guide_info_descrption, 80)
				.setLinearLayoutMargin(iv_guide_info_guide_icon, 0, 0, 20, 0).setLinearLayoutMargin(rl_guide_info, 0, 20, 0, 30)
				.setLinearLayoutMargin(ll_guide_info_guide_name, 0, 0, 0, 20)
				.setLinearLayoutMargin(rl_guide_activity_item_driver_info, 0, 40, 0, 0).setHeight(rl_guide_activity_item_driver_info, 80)
				.setLinearLayoutMargin(rl_guide_activity_item_hotel_info, 0, 40, 0, 0).setHeight(rl_guide_activity_item_hotel_info, 80)
				.setRelativeLayoutMargin(iv_guide_driver_icon, 20, 0, 20, 0).setRelativeLayoutMargin(iv_driver_info_arrow, 0, 0, 30, 0)
				.setRelativeLayoutMargin(iv_guide_hotel_icon, 20, 0, 20, 0).setRelativeLayoutMargin(iv_hotel_info_arrow, 0, 0, 30, 0)
				.setLinearLayoutMargin(rl_guide_travel_info, 0, 0, 0, 50);
	}
	
	private void initData() {
		CheckWIFI checkWIFI = new CheckWIFI(wifiManager);
		// Online path fetches fresh data. Offline path shows only the cached copy, which may be
		// empty on first use.
		if (checkWIFI.isConnectYulehui()) {
			JSONObject jsonObj = new JSONObject();
			// The body is an empty JSON object. 90001 is the msg.what that mHandler routes to
			// loadSecusess.
			getAllDataAndShowUI(jsonObj, 4, 90001, GET_TRIP_INFO_URL);	
		} else {
			loadData();
		}
	}
	
	private void getAllDataAndShowUI(JSONObject jsonObj, int FuncInteger, int handleMessageWhat, String urlPath) {
		// Wraps the body, function number, message code and path into one parameter object and
		// serialises it with Gson. That JSON is handed to AsyncTaskHttpRequest along with
		// mHandler. The instance is not kept, so the reply is seen only through mHandler.
		new AsyncTaskHttpRequest(this, wifiManager, mHandler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, FuncInteger, handleMessageWhat, urlPath)));
	}
	
	private void loadSecusess(String resultStr) {
		try {
			// Only the "result" object is cached. If the key is missing or the text is not JSON, a
			// JSONException is printed, the cache keeps its old value and the UI is not refreshed.
			JSONObject result_obj = new JSONObject(resultStr).getJSONObject("result");
			String result_str = result_obj.toString();
			sp_editor.putString(GUIDE_KEY, result_str);  
			// commit() writes synchronously, so the loadData call that follows reads the value
			// just stored.
			sp_editor.commit();
			loadData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void loadData() {
		Log.d(TAG, "sp.getString = " + sp.getString(GUIDE_KEY, ""));
		// With no cache the default "" is handed to json2bean. Fields are set only when a non-null
		// GuideInfo comes back.
		GuideInfo guideInfo = (GuideInfo) GsonUtil.json2bean(getSharedPreferences("MyInfo", Context.MODE_PRIVATE).getString(GUIDE_KEY, ""), GuideInfo.class);
		Log.d(TAG, "guideInfo = " + guideInfo);
		if (guideInfo != null) {
			tv_guide_travel_info.setText(guideInfo.title);
			tv_guide_info_guide_name.setText(guideInfo.promoterName);
			tv_guide_info_guide_phone_number.setText(guideInfo.promoterMobile);	
		}
	}
	
	@Override
	public void onClick(View v) {
		int tag = v.getId();
		switch (tag) {
			case R.id.rl_guide_info_itinerary:
				// Each branch re-reads the cache instead of keeping a field, so it always uses the
				// newest stored trip data.
				if(flag){
				GuideInfo guideInfo = (GuideInfo) GsonUtil.json2bean(getSharedPreferences("MyInfo", Context.MODE_PRIVATE).getString(GUIDE_KEY, ""), GuideInfo.class);
					// When nothing is cached, a default GuideInfo is used, so the image screen
					// still opens, just without cached images.
					if (guideInfo == null) guideInfo = new GuideInfo();
					Intent img_intent = new Intent(this, GuideImageActivity.class);
					img_intent.putExtra("title", this.getResources().getString(R.string.trip_info));
					img_intent.putParcelableArrayListExtra("imgInfo", guideInfo.img);
					startActivity(img_intent);
				}
				flag = false;
				break;
			case R.id.rl_guide_info:
				if(flag){
					GuideInfo guideInfo3 = (GuideInfo) GsonUtil.json2bean(getSharedPreferences("MyInfo", Context.MODE_PRIVATE).getString(GUIDE_KEY, ""), GuideInfo.class);
					if (guideInfo3 == null) guideInfo3 = new GuideInfo();
					// Only the three promoter fields are copied into a GuideGuiderInfo, which goes
					// to the guide screen under GUIDE_KEY.
					GuideGuiderInfo guideGuiderInfo = new GuideGuiderInfo();
					guideGuiderInfo.promoterName = guideInfo3.promoterName;
					guideGuiderInfo.promoterMobile = guideInfo3.promoterMobile;
					guideGuiderInfo.promoterCertificateImg = guideInfo3.promoterCertificateImg;
					Intent guide_intent = new Intent(this, GuideGuiderInfoActivity.class);
					guide_intent.putExtra("title", this.getResources().getString(R.string.guide_info));
					guide_intent.putExtra(GUIDE_KEY, guideGuiderInfo);
					startActivity(guide_intent);
				}
				flag = false;
				break;
			case R.id.rl_guide_activity_item_driver_info:
				if(flag){
					GuideInfo guideInfo1 = (GuideInfo) GsonUtil.json2bean(getSharedPreferences("MyInfo", Context.MODE_PRIVATE).getString(GUIDE_KEY, ""), GuideInfo.class);
					if (guideInfo1 == null) guideInfo1 = new GuideInfo();
					// The bus list goes under "driverInfo", the key GuideDriverInfoActivity reads
					// as DRIVER_INFO.
					ArrayList<GuideBusInfo> busInfos = guideInfo1.bus;
					Intent driver_intent = new Intent(this, GuideDriverInfoActivity.class);
					driver_intent.putExtra("title", this.getResources().getString(R.string.driver_info));
					driver_intent.putParcelableArrayListExtra("driverInfo", busInfos);
					startActivity(driver_intent);
				}
				flag = false;
				break;
			case R.id.rl_guide_activity_item_hotel_info:
				if(flag){
					GuideInfo guideInfo2 = (GuideInfo) GsonUtil.json2bean(getSharedPreferences("MyInfo", Context.MODE_PRIVATE).getString(GUIDE_KEY, ""), GuideInfo.class);
					if (guideInfo2 == null) guideInfo2 = new GuideInfo();
					Intent hotel_intent = new Intent(this, GuideHotelActivity.class);
					hotel_intent.putExtra("title", this.getResources().getString(R.string.hotel_info));
					// The hotel screen receives the whole GuideInfo, not just a hotel list.
					hotel_intent.putExtra("hotelInfos", guideInfo2);
					startActivity(hotel_intent);					
				}
				flag = false;
				break;
			default:
				break;
		}
	}

	/**
	 * Returns the text before the first space. For example "a b" gives "a", and a string with no
	 * space comes back whole. time must not be null.
	 */
	public String getDateFromTime(String time){
		return time.split(" ")[0];
	}
	
	private void initLayoutOnline() {
		Log.d(TAG, "Constant.buyPrivilege() = " + Constant.buyPrivilege() + "  " +
				"sp.getBoolean(Constant.LOGIN_STATION, false) = " + sp.getBoolean("login_station", false));
		// Views are looked up again on each resume because this method runs from onResume.
		layout_relativelayout_online = (RelativeLayout)findViewById(R.id.my_layout_relativelayout_online);
		rl_gruide_layout_online = (RelativeLayout)findViewById(R.id.rl_gruide_layout_online);
		iv_gruide_layout_online = (ImageView)findViewById(R.id.iv_gruide_layout_online);
		tv_gruide_layout_online = (TextView)findViewById(R.id.tv_gruide_layout_online);
		tv_gruide_layout_online.setLineSpacing(UnitConversionUtil.getSizewithpx(16), 1.0f);
		iv_my_online_start = (ImageView)findViewById(R.id.iv_my_online_start);
		
		// Sizes for the online-guide icon and start button, passed as pairs of two values.
		new SetLayoutMargin().setRelativeLayoutMargin(rl_gruide_layout_online, 20, 10, 30, 10)
			.setSize(iv_gruide_layout_online, 90, 90)
			.setRelativeLayoutMargin(tv_gruide_layout_online, 0, 20, 80, 0)
			.setRelativeLayoutMargin(iv_my_online_start, 0, 0, 30, 10).setSize(iv_my_online_start, 90, 90);
		// 0 always shows the start button. 1 shows either the privilege prompt or the start
		// button, depending on buyPrivilege(). 2 hides both. Any other value leaves their
		// visibility as the layout set it.
		switch (Constant.CS_TYPE) {
			case 0:
				layout_relativelayout_online.setVisibility(View.GONE);
				iv_my_online_start.setVisibility(View.VISIBLE);
				iv_my_online_start.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Launched as an Activity with "iShow" true and "iStartBM" false.
						Intent goto_online = new Intent(GuideActivity.this, WifiScaneFragment.class);
						goto_online.putExtra("iShow", true);
						goto_online.putExtra("iStartBM", false);
						startActivity(goto_online);				
					}
				});
				break;
			case 1:
				if (!Constant.buyPrivilege()) {
					iv_my_online_start.setVisibility(View.GONE);
					layout_relativelayout_online.setVisibility(View.VISIBLE);
					iv_gruide_layout_online.setImageResource(R.drawable.get_privater);
					tv_gruide_layout_online.setText(R.string.guide_get_privater_opration_prompt);
					// The tag marks this icon as the buy-privilege entry for the listener below.
					iv_gruide_layout_online.setTag(GET_PRIVILEGE);
				} else if (Constant.buyPrivilege()) {
					layout_relativelayout_online.setVisibility(View.GONE);
					iv_my_online_start.setVisibility(View.VISIBLE);
					iv_my_online_start.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent goto_online = new Intent(GuideActivity.this, WifiScaneFragment.class);
							goto_online.putExtra("iShow", true);
							goto_online.putExtra("iStartBM", false);
							startActivity(goto_online);					
						}
					});
					}
				// Attached in both privilege branches of case 1. It opens MyPrivilegeActivity only
				// when the view's tag equals GET_PRIVILEGE.
				iv_gruide_layout_online.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int temp_tag = (Integer) v.getTag();
						if (GET_PRIVILEGE == temp_tag) {
							Intent buy_privilege_intent = new Intent(GuideActivity.this, MyPrivilegeActivity.class);
							startActivity(buy_privilege_intent);
						}
					}
				});
				break;
			case 2:
				iv_my_online_start.setVisibility(View.GONE);
				layout_relativelayout_online.setVisibility(View.GONE);
				break;
		}
	}
	
	//显示错误提示
	public void showErrorMessage(String resultStr){
		try{
			JSONObject resultObj = new JSONObject(resultStr);
			String errorMessage = resultObj.getString("errorMessage");
			ToastUtil.showToast(this, errorMessage);
		}catch(Exception e){
			e.printStackTrace();
			ToastUtil.showToast(this, R.string.net_exception);
		}
	}
	/** 根据团员查询结果，返回行程，司机，导游，酒店信息 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resultStr = msg.getData().getString("jsonStr");
			LogFactory.createLog(TAG).d("mHandler.resultStr = " + resultStr);
			LogFactory.createLog(TAG).d("msg.what = " + msg.what);
			switch (msg.what) {
				case 90001:
					loadSecusess(resultStr);
					break;
				case 90004:
					showErrorMessage(resultStr);
					break;
				default:
					break;
			}
		}
	};

}
