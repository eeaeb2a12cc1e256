/*
 * Shows an app channel screen: a list whose header holds an auto-scrolling ad banner with dots and
 * a caption, followed by grouped recommendation rows. requestFun passes the handler to
 * AsyncTaskHttpRequest with reply code 90001; the handler hands that reply to getAppChannel, which
 * rebuilds the banner, keeps "recommends" and sends message 101. Message 101 runs runnable, which
 * flattens the groups into arr and sends dataRequestAction back, so case 0 or 1 binds arr to the
 * adapter. BannerReceiver, registered in onResume and removed in onPause, pushes download progress
 * into the static adapter.
 */
package com.norririx.MoveStation_Android.Fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Activity.Detail_AppFragment;
import com.norririx.MoveStation_Android.Activity.Detail_GameFragment;
import com.norririx.MoveStation_Android.Activity.Detail_VedioFragment;
import com.norririx.MoveStation_Android.Activity.Detail_Web_VideoViewFragment;
import com.norririx.MoveStation_Android.Activity.ResourcesFragment;
import com.norririx.MoveStation_Android.Adapter.ResourcesAppListAdapter;
import com.norririx.MoveStation_Android.BaseClass.BaseFragment;
import com.norririx.MoveStation_Android.Bean.LogBean;
import com.norririx.MoveStation_Android.Interface.ADClickLogHttp;
import com.norririx.MoveStation_Android.Interface.OnBannerScrollLinstener;
import com.norririx.MoveStation_Android.Interface.onBannerScrollBoundaryLinstener;
import com.norririx.MoveStation_Android.Model.RecommendModel;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.BannerLayout;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.norririx.MoveStation_Android.Util.ToastUtil;
import com.norririx.MoveStation_Android.Util.UIHelper;
import com.norririx.MoveStation_Android.customControls.AutoListView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AutoListView's refresh and load-more callbacks both call requestFun and differ only in the
 * action code that decides how the handler finishes the list.
 */
public class Resources_AppFragment extends BaseFragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private SharedPreferences sp;
	private static final String PREFS_NAME = "MyInfo";
	/**
	 * currentScreen is the banner index whose dot is drawn selected; dataRequestAction is 0 for a
	 * pull refresh or 1 for load-more and becomes the message code runnable sends when it
	 * finishes.
	 */
	private int currentScreen = 0, dataRequestAction;
	private BannerReceiver bannerReceiver;
	private boolean startScroll = false;
	private DialogShow dialogShow;
	/**
	 * One model per banner ad, in ad order, so the position from a banner click indexes it
	 * directly; created in initData and cleared and refilled by getAppChannel.
	 */
	private ArrayList<RecommendModel> bannerList;
	public BannerLayout head_resoures_App_Banner;
	private CheckWIFI checkWIFI;
	private ResolveData resolveData;
	private static boolean appFlag = true;
	/**
	 * Gate for banner taps: set false when a tap is handled so further taps are ignored, and set
	 * back to true in onResume or wherever a tap starts no screen.
	 */
	private boolean bl_flag = true;
	private FinalBitmap finalBitmap;

	private LinearLayout head_r_lay_app, head_resoures_App_Banner_ScreenPoint;
	private TextView pointView, head_resoures_App_Banner_ScreenPoint_text;
	private RelativeLayout r_lay_app_relative;
	/**
	 * One dot per ad, sized to ads.length() by getAppChannel; onPageScrolled indexes it with the
	 * banner's current screen.
	 */
	private TextView[] pointViews;
	/**
	 * The "recommends" array of the last reply; runnable reads it, so it must be set before
	 * message 101 is handled.
	 */
	private JSONArray recommends = null;

	private ArrayList<ResourcesAppListAdapter> rglAdapterArr = new ArrayList<ResourcesAppListAdapter>();
	private ArrayList<JSONArray> typeDataArr = new ArrayList<JSONArray>();
	private ArrayList<String> linIdArr = new ArrayList<String>();
	/**
	 * The "ads" array of the last reply; onPageScrolled looks up the caption for the current
	 * screen in it.
	 */
	private JSONArray ads = null;
	public static boolean isdownloading = false;
	/**
	 * Counter for the "isExistlogo" keys written into the first row; each use adds a new key, e.g.
	 * isExistlogo0 then isExistlogo1, so the row differs every time before the adapter is
	 * refreshed.
	 */
	private int isExistlogo = 0;
	private boolean ifMoreOnClick = true;
	/**
	 * Banner height in pixels, computed in init from the screen width.
	 */
	private int blheight = 0;
	private View head_listview;
	private AutoListView listview = null;

	public static int SCROLL_STATE_TOUCH_SCROLL = 1;

	private int titleCount = 0, itmeCount = 0;
	private boolean ifall = false;

	public static String isOldDownLoadingID = "";
	/**
	 * Static so the receiver and other code can reach the list adapter; init replaces it each time
	 * the view is built.
	 */
	public static ResourcesAppListAdapter nowResourcesAppListAdapter = null;
	/**
	 * Cleared while a finger is down on the banner and set again on up or cancel, by the touch
	 * listener in init.
	 */
	public static boolean isAbleRun = true;
	private String dowonloadIdOne = "";
	/**
	 * Flat rows shown by the adapter: title rows with customType 1 and item rows with customType
	 * 2; runnable replaces the whole array rather than filling it.
	 */
	private JSONArray arr = new JSONArray();
	private FragmentActivity context = null;
	private WifiManager wifiManager = null;

	private View view = null;
	private final int FIRST_LOAD = 10000;

	/**
	 * Runs on the thread that created the fragment, so view updates here happen there; any
	 * exception in a case is caught and printed, leaving the screen as it was.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Only the 90001 reply uses this string; for messages without a "jsonStr" entry it is
			// null.
			String resultStr = msg.getData().getString("jsonStr");
			try {
				switch (msg.what) {
				// Refresh finished: the list result size is set to the current row count.
				case 0:
					listview.onRefreshComplete();
					nowResourcesAppListAdapter.setJsonArrData(arr);
					listview.setResultSize(arr.length());
					nowResourcesAppListAdapter.notifyDataSetChanged();
					break;
				// Load-more finished: result size 0 is passed rather than the row count.
				case 1:
					listview.onLoadComplete();
					nowResourcesAppListAdapter.setJsonArrData(arr);
					listview.setResultSize(0);
					nowResourcesAppListAdapter.notifyDataSetChanged();
					break;
				case 90001:
					listview.setDividerHeight(1);
					r_lay_app_relative.setVisibility(View.VISIBLE);
					// The divider and header content are restored only here, since init hides the
					// header content and requestFail sets divider height 0.
					getAppChannel(resultStr);
					break;
				case 10003:
					requestFail();
					break;
				case 90006:
					requestFail();
					break;
				case 90004:
					requestFail();
					break;
				// Posting rather than calling runnable directly lets getAppChannel return first;
				// runnable then runs as a later message on the same handler.
				case 101:
					handler.post(runnable);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Ends both indicators because a failure can follow either a refresh or a load-more; result
	 * size falls back to 0 when arr is null.
	 */
	private void requestFail() {
		listview.onRefreshComplete();
		listview.onLoadComplete();
		listview.setDividerHeight(0);
		if (arr != null) {
			listview.setResultSize(arr.length());
		} else {
			listview.setResultSize(0);
		}
	}

	/**
	 * Needs view from initView before it runs; builds the list, its adapter and the banner header,
	 * and leaves the header content hidden until the first reply arrives.
	 */
	private void init() {
		// The image loader is created once per fragment; an OutOfMemoryError while creating it is
		// caught, leaving finalBitmap null.
		if (finalBitmap == null) {
			try {

				finalBitmap = FinalBitmap.create(getActivity());
				finalBitmap.configLoadingImage(R.drawable.banner_image);
				finalBitmap.configLoadfailImage(R.drawable.banner_image);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}

		// Banner height keeps a 720 by 406 shape: a 720-pixel-wide screen gives 406, a 1080-pixel
		// one gives 1080 × 406 / 720 = 609.
		blheight = Constant.PHONE_SCREEN_WIDTH * 406 / 720;
		int[] conversionWH = UIHelper.resolutionRatioConversion(getActivity(),
				Constant.PHONE_SCREEN_WIDTH, Constant.PHONE_SCREEN_HEIGHT, 120, 120);
		listview = (AutoListView) view.findViewById(R.id.resoures_App_ListView);
		listview.setH_line(8);

		// The adapter gets the arr reference of this moment; because runnable later assigns a new
		// array to arr, the handler passes each new one with setJsonArrData.
		nowResourcesAppListAdapter = new ResourcesAppListAdapter(getActivity(),
				arr, listview, Constant.PHONE_SCREEN_WIDTH, Constant.PHONE_SCREEN_HEIGHT,
				conversionWH);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		listview.setPageSize(100000);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				JSONObject jsonobj;
				try {
					// the list's header rows come before the data rows
					jsonobj = (JSONObject) arr.get(position - 2);

					Intent intent = new Intent(context,
							Detail_AppFragment.class);
					intent.putExtra("ID", jsonobj.getString("resId"));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		head_listview = LayoutInflater.from(getActivity()).inflate(
				R.layout.resources_fragement_headview_layout, null);

		r_lay_app_relative = (RelativeLayout) head_listview
				.findViewById(R.id.r_lay_app_relative);
		head_r_lay_app = (LinearLayout) head_listview
				.findViewById(R.id.r_lay_app);

		head_resoures_App_Banner = (BannerLayout) head_listview
				.findViewById(R.id.resoures_App_Banner);
		// The banner is given its host activity and the list; the cast requires the hosting
		// activity to be a ResourcesFragment.
		head_resoures_App_Banner.setActicity((ResourcesFragment) getActivity());
		head_resoures_App_Banner.setListView(listview);
		head_resoures_App_Banner.setOnScrollListener(bannerScrollLinstener);
		head_resoures_App_Banner
				.setOnBannerScrollLinstener(bannerScrollBoundaryLinstener);
		head_resoures_App_Banner_ScreenPoint = (LinearLayout) head_listview
				.findViewById(R.id.resoures_App_Banner_ScreenPoint);
		head_resoures_App_Banner_ScreenPoint_text = (TextView) head_listview
				.findViewById(R.id.resoures_App_Banner_ScreenPoint_text);

		// The banner container gets the full screen width and blheight, overriding the size from
		// the layout file.
		RelativeLayout.LayoutParams viewgroupLayout = new RelativeLayout.LayoutParams(
				Constant.PHONE_SCREEN_WIDTH, blheight);
		head_r_lay_app.setLayoutParams(viewgroupLayout);

		head_resoures_App_Banner.setOnItemClickListener(blOnItemClick);
		listview.addHeaderView(head_listview);
		r_lay_app_relative.setVisibility(View.GONE);
		listview.setAdapter(nowResourcesAppListAdapter);

		// Returning false leaves the touch for the banner's own handling; the listener only
		// mirrors finger state into isAbleRun, where actions 0, 1 and 3 are MotionEvent's down, up
		// and cancel.
		head_resoures_App_Banner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case 0:// 按下
					isAbleRun = false;
					break;
				case 3:
				case 1:// 放起
					isAbleRun = true;
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 解析应用频道数据.
	 * 
	 * @param getResources_AppStr
	 *            应用频道数据
	 */
	@SuppressLint("NewApi")
	public void getAppChannel(String getResources_AppStr) {

		// Needs bannerList and context from initData and the header views from init; each call
		// discards the old banner views, dots and models before rebuilding from "ads", so repeated
		// refreshes do not stack.
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);

		JSONObject jsonresult = null;
		JSONObject obj = null;
		JSONObject objAdsItem = null;
		try {
			jsonresult = new JSONObject(getResources_AppStr)
					.getJSONObject("result");
		} catch (JSONException e1) {

			e1.printStackTrace();
		}

		// Scrolling is stopped before the children are removed and started again only after the
		// new ones are in place.
		head_resoures_App_Banner.stopScroll();
		head_resoures_App_Banner.removeAllViews();
		head_resoures_App_Banner_ScreenPoint.removeAllViews();
		bannerList.clear();
		ads = null;
		recommends = null;
		try {
			ads = jsonresult.getJSONArray("ads");

			pointViews = new TextView[ads.length()];

			if (ads.length() > 0) {
				for (int i = 0; i < ads.length(); i++) {
					obj = ads.getJSONObject(i);
					RecommendModel recommendModel = new RecommendModel();
					recommendModel.id = obj.getString("id");
					recommendModel.nameStr = obj.getString("name");
					recommendModel.phraseStr = obj.getString("phrase");
					recommendModel.resIdStr = obj.getString("resId");
					recommendModel.imageUriStr = obj.getString("imageUri");
					recommendModel.linkUriStr = obj.getString("linkUrl");
					recommendModel.resTypeInt = obj.getInt("resType");
					recommendModel.linkTypeInt = obj.getInt("linkType");
					recommendModel.actionInt = obj.getInt("action");
					bannerList.add(recommendModel);
					// The banner child's id is its ad index i, and the placeholder image stays
					// when imageUri is empty.
					ImageView blImage = new ImageView(context);
					blImage.setId(i);
					blImage.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));

					blImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					blImage.setImageResource(R.drawable.image_exception_small);
					head_resoures_App_Banner.addView(blImage);

					if (!(obj.getString("imageUri") == null || "".equals(obj
							.getString("imageUri")))) {
						// Image paths are joined to a fixed host prefix; the loader shows its
						// configured loading and failure images meanwhile.
						finalBitmap.display(blImage, "http://www.resources.example"
								+ obj.getString("imageUri"));
					}

					pointView = new TextView(context);
					// Each dot is 6 by 6 pixels with an 8-pixel right gap; screens 800 pixels tall
					// or more also get a -5 bottom margin.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(6, 6);

					if (Constant.PHONE_SCREEN_HEIGHT < 800) {
						lp.setMargins(0, 0, 8, 0);
					} else {
						lp.setMargins(0, 0, 8, -5);
					}

					pointView.setLayoutParams(lp);

					pointViews[i] = pointView;

					// The dot matching the previous currentScreen starts selected; the
					// onPageScrolled call below repaints the dots from the banner's own index.
					if (i == currentScreen) {
						pointViews[i].setBackgroundResource(R.drawable.radio_sel);// 更新小圆点/确定
					} else {
						pointViews[i].setBackgroundResource(R.drawable.radio);
					}
					head_resoures_App_Banner_ScreenPoint.addView(pointViews[i]);

				}
				try {
					// Any Throwable from setScrollX, such as a method missing on an older
					// platform, is caught so startScroll is still reached.
					head_resoures_App_Banner.setScrollX(0);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				head_resoures_App_Banner.setCurrentScreenIndex(0);
				head_resoures_App_Banner.startScroll();

				// Calling the scroll callback by hand syncs caption and dots to screen 0 at once
				// instead of waiting for the first scroll.
				bannerScrollLinstener.onPageScrolled(0);
				objAdsItem = ads.getJSONObject(0);
				// A JSON null name becomes an empty caption rather than the text "null".
				String s = "";
				s = (JSONObject.NULL.equals(objAdsItem.get("name"))) ? ""
						: objAdsItem.getString("name");
				head_resoures_App_Banner_ScreenPoint_text.setText(s);// 左下角对应中间图的显示文本内容

			}
			// If "ads" is missing or not an array, the getJSONArray above throws and this line is
			// skipped, so the fallback below still reads "recommends".
			recommends = jsonresult.getJSONArray("recommends");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// optJSONArray returns null instead of throwing, so a reply without a "recommends" array
		// ends in requestFail.
		if (recommends == null && jsonresult != null) {
			recommends = jsonresult.optJSONArray("recommends");
		}
		if (recommends == null) {
			requestFail();
		} else {
			// Sent rather than run here, so flattening happens in a later message.
			handler.sendEmptyMessage(101);

		}

	}

	/**
	 * Flattens recommends into rows: per group a title row only when the title is non-empty and
	 * there are items, then one row per item, with lastdata 1 on each group's final item. Example:
	 * a titled group of 3 and an untitled group of 2 give 6 rows, titleCount 1, itmeCount 5,
	 * lastdata on rows 4 and 6.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {

			try {
				titleCount = 0;
				itmeCount = 0;
				JSONObject obj = null;
				JSONArray jsonArr = recommends;
				String titleValue = "";
				JSONArray jsonData = new JSONArray();
				JSONObject typeTitle = null;
				for (int i = 0; i < jsonArr.length(); i++) {
					obj = jsonArr.getJSONObject(i);
					// getString on a JSON null yields the text "null", so each field is checked
					// against it and replaced by "" just like a missing key.
					titleValue = (obj.has("title") && !"null".equals(
							obj.getString("title")) ? obj.getString("title")
							: "");
					typeTitle = new JSONObject();
					typeTitle.put("customType", 1);
					typeTitle.put("id", (obj.has("id") && !"null".equals(obj
							.getString("id")) ? obj.getString("id") : ""));
					typeTitle.put("title", titleValue);
					typeTitle.put("type", (obj.has("type") && !"null"
							.equals(obj.getString("type")) ? obj
							.getString("type") : ""));
					typeTitle.put("categoryIds",
							(obj.has("categoryIds") && !"null".equals(obj
									.getString("categoryIds")) ? obj
									.getString("categoryIds") : ""));
					typeTitle.put("orderBy",
							(obj.has("orderBy") && !"null".equals(obj
									.getString("orderBy")) ? obj
									.getString("orderBy") : ""));
					// A missing or null "reses" becomes an empty array, so that group adds no rows
					// at all.
					JSONArray typeItemReses = (obj.has("reses") && !"null"
							.equals(obj.getString("reses")) ? obj
							.getJSONArray("reses") : new JSONArray());

					if (!"".equals(titleValue) && typeItemReses.length() > 0) {
						jsonData.put(typeTitle);
						titleCount++;
					}

					for (int j = 0; j < typeItemReses.length(); j++) {
						JSONObject objItem = typeItemReses.getJSONObject(j);
						JSONObject itemObj = new JSONObject();
						itemObj.put("customType", 2);
						itemObj.put(
								"resId",
								(objItem.has("resId") && !"null"
										.equals(objItem.getString("resId")) ? objItem
										.getString("resId") : ""));
						itemObj.put("resType", (objItem.has("resType") && !"null"
								.equals(objItem.getString("resType")) ? objItem.getString("resType")	: ""));
						itemObj.put("resUrl", (objItem.has("resUrl") && !"null"
								.equals(objItem.getString("resUrl")) ? objItem.getString("resUrl") : ""));
						itemObj.put("name", (objItem.has("name") && !"null"
								.equals(objItem.getString("name")) ? objItem.getString("name") : ""));
						itemObj.put("phrase", (objItem.has("phrase") && !"null"
								.equals(objItem.getString("phrase")) ? objItem
								.getString("phrase") : ""));
						itemObj.put("imageUrl", (objItem.has("imageUrl") && !"null"
								.equals(objItem.getString("imageUrl")) ? objItem
								.getString("imageUrl") : ""));
						itemObj.put("rate", (objItem.has("rate") && !"null"
								.equals(objItem.getString("rate")) ? objItem.getString("rate") 	: ""));
						// optInt turns a missing or non-numeric priceExchangeFlow into 0.
						itemObj.put("priceExchangeFlow", objItem.optInt("priceExchangeFlow"));
						itemObj.put("price", (objItem.has("price") && !"null"
										.equals(objItem.getString("price")) ? objItem.getString("price") : ""));
						itemObj.put("downloads", (objItem.has("downloads") && !"null"
										.equals(objItem.getString("downloads")) ? objItem.getString("downloads") : ""));
						itemObj.put("size", (objItem.has("size") && !"null"
								.equals(objItem.getString("size")) ? objItem.getString("size") : ""));
						if (j == typeItemReses.length() - 1) {
							itemObj.put("lastdata", 1);
						}
						jsonData.put(itemObj);
						itmeCount++;
					}
				}

				// arr is swapped in only once every row is built, then the stored action code
				// tells the handler which completion case to run.
				arr = jsonData;
				Message mes = handler.obtainMessage();
				mes.what = dataRequestAction;
				handler.sendMessage(mes);

			} catch (Exception e) {
				// On any failure the rows are cleared but the same completion message is still
				// sent, so the list still leaves its refresh or load-more state.
				arr = new JSONArray();
				Message mes = handler.obtainMessage();
				mes.what = dataRequestAction;
				handler.sendMessage(mes);
				e.printStackTrace();
			}
		}
	};

	/**
	 * Shows the Wi-Fi connection error dialog through DialogShow with two string resources.
	 */
	private void dialog() {
		dialogShow.checkWiFiDialog(
				getResources().getString(R.string.wifi_connect_exception),
				getResources().getString(R.string.dialog_hint));
	}

	/**
	 * Acts only on the "updateUI" action, reading a download's cid, state, percent and errorCode;
	 * the other registered action passes through with no effect.
	 */
	public class BannerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
			} catch (Exception e1) {

				e1.printStackTrace();
			}
			if (intent.getAction().equals("updateUI")) {
				try {
					String cid = intent.getStringExtra("cid");
					int state = intent.getIntExtra("state", -1);
					int percent = intent.getIntExtra("percent", 0);
					int errorCode = intent.getIntExtra("errorCode", 0);
					// Error codes 400 and 405 each show their own long toast; other codes show
					// nothing.
					if (400 == errorCode) {
						Toast.makeText(
								context,
								getResources().getString(
										R.string.failureMessage400),
								Toast.LENGTH_LONG).show();
					} else if (405 == errorCode) {
						Toast.makeText(
								context,
								getResources().getString(
										R.string.failureMessage405),
								Toast.LENGTH_LONG).show();

					}
					// When the broadcast names a different download than the adapter's last one,
					// or reports 400 or 405, the whole list is reset after bumping a key in the
					// first row; otherwise only the progress bar is updated, and an empty arr
					// always takes that path.
					if (arr.length() > 0
							&& (!ResourcesAppListAdapter.isOldDownLoadingID
									.equals(cid) || ((400 == errorCode) || (405 == errorCode)))) {
						ResourcesAppListAdapter.isOldDownLoadingID = cid;
						JSONArray newJsonData = arr;
						JSONObject objs = newJsonData.getJSONObject(0);
						objs.put("isExistlogo" + isExistlogo, isExistlogo);
						isExistlogo++;
						nowResourcesAppListAdapter
								.setJsonArrData(newJsonData);
						nowResourcesAppListAdapter.notifyDataSetChanged();
						nowResourcesAppListAdapter.setPerCent(percent, state,
								cid);
						nowResourcesAppListAdapter.UpdateProgressBar();
					} else {
						nowResourcesAppListAdapter.setPerCent(percent, state,
								cid);
						nowResourcesAppListAdapter.UpdateProgressBar();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	onBannerScrollBoundaryLinstener bannerScrollBoundaryLinstener = new onBannerScrollBoundaryLinstener() {

		@Override
		public void onRight() {
		}

		@Override
		public void onLeft() {

		}
	};

	/**
	 * Keeps caption and dots in step with the banner; getAppChannel also calls it directly with 0.
	 */
	OnBannerScrollLinstener bannerScrollLinstener = new OnBannerScrollLinstener() {

		@Override
		public void onPageScrolled(int arg0) {
			try {
				JSONObject objAdsItem;
				// Reaching the last banner child sets the host activity's isFling flag.
				if (arg0 == head_resoures_App_Banner.getChildCount() - 1) {
					((ResourcesFragment) getActivity()).isFling = true;
				}
				// A negative index is skipped, leaving caption and dots unchanged.
				if (head_resoures_App_Banner.getCurrentScreenIndex() >= 0) {
					currentScreen = head_resoures_App_Banner
							.getCurrentScreenIndex();
					objAdsItem = ads.getJSONObject(currentScreen);
					if (objAdsItem != null) {
						String s = "";
						s = (JSONObject.NULL.equals(objAdsItem.get("name"))) ? ""
								: objAdsItem.getString("name");
						head_resoures_App_Banner_ScreenPoint_text.setText(s);// 左下角对应中间图的显示文本内容
						// 做小圆点滚动
						for (int i = 0; i < pointViews.length; i++) {
							pointViews[currentScreen]
									.setBackgroundResource(R.drawable.radio_sel);
							if (currentScreen != i) {
								pointViews[i]
										.setBackgroundResource(R.drawable.radio);
							}

						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	/**
	 * 幻灯片对于事件接口
	 */
	private BannerLayout.OnItemClickListener blOnItemClick = new BannerLayout.OnItemClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(int position, View childview) {
			// Example: an ad with resType 4 and action 3 opens the app detail screen with downFlag
			// true; resType 2 uses the game screen, 3 the video screen with playFlag, and 5 a
			// link.
			if (bl_flag) {
				if (bannerList.size() > 0) {
					bl_flag = false;
					// Every accepted tap is logged through ADClickLogHttp with action 11, type 5
					// and the ad id before navigation.
					LogBean bean = new LogBean();
					bean.setAction(11);
					bean.setId(bannerList.get(position).id);
					bean.setScore(0);
					bean.setType(5);
					ADClickLogHttp.UploadLog(getActivity(), wifiManager,
							new Handler(), bean);
					// Action 0 opens nothing and reopens the gate; of the non-zero actions only 1
					// and 3 add the ID and downFlag extras.
					if (bannerList.get(position).resTypeInt == 2) {
						if (bannerList.get(position).actionInt != 0) {
							Intent gameIntent = new Intent(context,
									Detail_GameFragment.class);
							if (bannerList.get(position).actionInt == 1) {
								gameIntent.putExtra("ID",
										bannerList.get(position).resIdStr);
								gameIntent.putExtra("downFlag", false);
							} else if (bannerList.get(position).actionInt == 3) {
								gameIntent.putExtra("ID",
										bannerList.get(position).resIdStr);
								gameIntent.putExtra("downFlag", true);
							}
							startActivity(gameIntent);
						} else {
							bl_flag = true;
						}
					} else if (bannerList.get(position).resTypeInt == 3) {
						if (bannerList.get(position).actionInt != 0) {
							Intent vedioIntent = new Intent(context,
									Detail_VedioFragment.class);
							if (bannerList.get(position).actionInt == 1) {
								vedioIntent.putExtra("ID",
										bannerList.get(position).resIdStr);
								vedioIntent.putExtra("playFlag", false);
							} else if (bannerList.get(position).actionInt == 2) {
								vedioIntent.putExtra("ID",
										bannerList.get(position).resIdStr);
								vedioIntent.putExtra("playFlag", true);
							}
							startActivity(vedioIntent);
							appFlag = true;
						} else {
							bl_flag = true;
						}

					} else if (bannerList.get(position).resTypeInt == 4) {
						if (bannerList.get(position).actionInt != 0) {
							Intent appIntent = new Intent(context,
									Detail_AppFragment.class);
							if (bannerList.get(position).actionInt == 1) {
								appIntent.putExtra("ID",
										bannerList.get(position).resIdStr);
								appIntent.putExtra("downFlag", false);
							} else if (bannerList.get(position).actionInt == 3) {
								appIntent.putExtra("ID",
										bannerList.get(position).resIdStr);
								appIntent.putExtra("downFlag", true);
							}
							startActivity(appIntent);
						} else {
							bl_flag = true;
						}

					} else if (bannerList.get(position).resTypeInt == 5) {
						// For link ads, action 4 opens the in-app web view, 5 an external browser
						// and 6 an intent named by linkUriStr.
						if (bannerList.get(position).actionInt != 0) {
							if (bannerList.get(position).actionInt == 4) {
								if (((bannerList.get(position).linkUriStr) != null)) {
									Intent webviewIntent = new Intent(context,
											Detail_Web_VideoViewFragment.class);
									webviewIntent.putExtra("micro",
											resolveData.microPotalTitle);
									// Links without an http or https scheme get the fixed host
									// prefix.
									if (bannerList.get(position).linkUriStr
											.startsWith("http://")
											|| bannerList.get(position).linkUriStr
											.startsWith("https://")) {
										webviewIntent
												.putExtra(
														"weburl",
														bannerList
																.get(position).linkUriStr);
									} else {
										webviewIntent
												.putExtra(
														"weburl",
														"http://www.resources.example"
																+ bannerList
																		.get(position).linkUriStr);
									}
									startActivity(webviewIntent);
								}
							} else if (bannerList.get(position).actionInt == 5) {
								if ((bannerList.get(position).linkUriStr != null)) {
									try {
										// The stock browser component is tried first, then the
										// Chrome component; if both fail to start, a toast reports
										// that no browser was found.
										ComponentName componetName = new ComponentName(
												"com.android.browser",
												"com.android.browser.BrowserActivity");
										Intent intent = new Intent();
										intent.setComponent(componetName);
										intent.setAction("android.intent.action.VIEW");
										Uri content_url = Uri
												.parse(bannerList
														.get(position).linkUriStr);
										intent.setData(content_url);
										startActivity(intent);

									} catch (Exception e) {
										e.printStackTrace();
										try {
											ComponentName componetName = new ComponentName(
													"com.android.chrome",
													"com.google.android.apps.chrome.Main");
											Intent intent = new Intent();
											intent.setComponent(componetName);
											intent.setAction("android.intent.action.VIEW");
											Uri content_url = Uri
													.parse(bannerList
															.get(position).linkUriStr);
											intent.setData(content_url);
											startActivity(intent);
										} catch (Exception e1) {
											e1.printStackTrace();
											Toast.makeText(
													context,
													R.string.not_find_brower,
													Toast.LENGTH_SHORT).show();
										}
									}

								}
							} else if (bannerList.get(position).actionInt == 6) {
								try {
									// linkUriStr is used as an intent action; if starting it
									// throws, the gate is reopened and a toast is shown.
									Intent intent = new Intent(
											bannerList.get(position).linkUriStr);
									startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
									bl_flag = true;
									ToastUtil.showToast(getActivity(),
											getResources().getString(
													R.string.find_not_app));
								}
							}
						} else {
							bl_flag = true;
						}
					} else {
						bl_flag = true;
					}
				}
			}

		}
	};

	@Override
	public void onResume() {
		// Banner auto-scroll is restarted only when startScroll is set and the banner is not
		// already scrolling.
		if (!head_resoures_App_Banner.isScrolling() && startScroll) {
			head_resoures_App_Banner.startScroll();
		}
		// While a download is running, the first row gets a new isExistlogo key and the adapter
		// data is set again, so the list redraws with current download state.
		if (isdownloading) {
			try {
				JSONArray adapterData = nowResourcesAppListAdapter
						.returnJsonArrData();
				if (adapterData.length() > 0) {
					JSONObject objs = adapterData.getJSONObject(0);
					objs.put("isExistlogo" + isExistlogo, isExistlogo);
					isExistlogo++;
					JSONArray newJsonData = adapterData;
					nowResourcesAppListAdapter.setJsonArrData(newJsonData);
					nowResourcesAppListAdapter.notifyDataSetChanged();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		bl_flag = true;
		ifMoreOnClick = true;
		// A new receiver is registered on every resume and removed in onPause, so the two calls
		// must stay paired.
		bannerReceiver = new BannerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		filter.addAction("updateUI");
		getActivity().registerReceiver(bannerReceiver, filter);
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
		if (nowResourcesAppListAdapter != null) {
			nowResourcesAppListAdapter.UpdateProgressBar();
		}
		super.onResume();

	}

	@Override
	public void onPause() {
		try {
			// Unregisters through the context saved in initData; the try catches the exception
			// raised when the receiver is not registered.
			context.unregisterReceiver(bannerReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init runs right after inflating because it looks up the list inside view.
		view = inflater
				.inflate(R.layout.resources_app_layout, container, false);
		init();
		return view;
	}

	@Override
	public void initData(FragmentActivity context) {
		// Sets up the state getAppChannel and banner clicks rely on, then starts the first request
		// as a refresh.
		this.context = context;
		sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		bannerList = new ArrayList<RecommendModel>();
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		checkWIFI = new CheckWIFI(wifiManager);
		dialogShow = new DialogShow(context);

		try {
			requestFun(0);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * The action is stored before the request so runnable can report it back once the reply is
	 * processed; the request body is an empty JSON object.
	 */
	private void requestFun(int action) {
		try {
			dataRequestAction = action;
			JSONObject jsonObj = new JSONObject();
			new AsyncTaskHttpRequest(this, wifiManager, handler, GsonUtil.bean2json(
					GsonUtil.asyncTaskJsonObjectParameters(jsonObj, 3, 90001,
							"/cs/appChannel")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoad() {
		// Load-more sends the same request as refresh; runnable replaces arr with the full reply
		// either way.
		requestFun(1);
	}

	@Override
	public void onRefresh() {
		// Pull refresh uses action 0, so the handler finishes with onRefreshComplete.
		requestFun(0);
	}

}
