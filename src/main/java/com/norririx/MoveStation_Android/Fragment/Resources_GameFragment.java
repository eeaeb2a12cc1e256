/*
 * Builds a game channel screen: a list whose header holds an auto-scrolling ad banner with dot
 * indicators and a caption, followed by sections of titled entries. initData stores the activity
 * and sends the channel request. A successful reply reaches mHandler as message 90001, and
 * httpRequestOk rebuilds the banner from "ads", keeps "recommends" and posts message 101 so the
 * runnable flattens the sections into the shared arr. The runnable then sends dataRequestAction (0
 * for refresh, 1 for load more), and the handler hands arr to the adapter, so init must have run
 * before any reply arrives. While resumed, a broadcast receiver pushes download progress into the
 * adapter, and banner taps open detail screens, web pages or other apps.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Activity.Detail_AppFragment;
import com.norririx.MoveStation_Android.Activity.Detail_GameFragment;
import com.norririx.MoveStation_Android.Activity.Detail_VedioFragment;
import com.norririx.MoveStation_Android.Activity.Detail_Web_VideoViewFragment;
import com.norririx.MoveStation_Android.Activity.ResourcesFragment;
import com.norririx.MoveStation_Android.Adapter.ResourcesGameListAdapterNew;
import com.norririx.MoveStation_Android.BaseClass.BaseFragment;
import com.norririx.MoveStation_Android.Bean.LogBean;
import com.norririx.MoveStation_Android.Interface.ADClickLogHttp;
import com.norririx.MoveStation_Android.Interface.OnBannerScrollLinstener;
import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.Model.RecommendModel;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.BannerLayout;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.Util.ToastUtil;
import com.norririx.MoveStation_Android.Util.UIHelper;
import com.norririx.MoveStation_Android.customControls.AutoListView;

import java.util.ArrayList;
import java.util.Calendar;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the refresh and the load-more listener of its AutoListView; the two callbacks
 * differ only in the action code stored before the same request is sent.
 */
public class Resources_GameFragment extends  BaseFragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener 
{
	/**
	 * Set only by initData; banner image views, intents and receiver removal in onPause use it, so
	 * initData must run before the first reply and before the first pause.
	 */
	private FragmentActivity context;
	/**
	 * Read in onResume: when true, the first adapter row gets a new key and the adapter is
	 * redrawn.
	 */
	public static boolean isdownloading = false;
	private LayoutInflater inflater;
	private int headerContentHeight, headerContentInitialHeight;
	private int firstVisibleItem;
	private TextView ivFailed;
	private ProgressBar refreshing; // 刷新进度条
	private TextView tip; // 顶部视图中的文字视图
	private TextView lastUpdate;
	private int state; // 刷新状态
	private int scrollState;
	private RotateAnimation reverseAnimation;
	private LinearLayout head_resoures_App_Banner_ScreenPoint;
	private BannerLayout head_resoures_App_Banner;
	private View view;
	// 文件配置
	private static final String PREFS_NAME = "MyInfo";

	private final static int NONE = 0;
	private final static int PULL = 1;
	private final static int RELEASE = 2;
	// 正在刷新
	private final static int REFRESHING = 3;
	private final static int SPACE = 200;

	/**
	 * Index of the banner page whose dot is selected; httpRequestOk compares each new dot against
	 * it, and onPageScrolled updates it from the banner.
	 */
	private int currentScreen = 0;
	// 指示器的小点
	private TextView pointView;
	/**
	 * onResume restarts the banner only when this is true and the banner is not already scrolling.
	 */
	private boolean startScroll = false;
	private TextView head_resoures_App_Banner_ScreenPoint_text;
	// 存放显示分类的小点
	private TextView[] pointViews;
	private TextView bottom_text = null;
	/**
	 * Guards against repeated banner taps: a tap clears it, and it is set back in onResume or when
	 * the tap leads nowhere.
	 */
	private boolean bl_flag = true;
	private CheckWIFI checkWIFI;
	private WifiManager wifiManager; 
	/**
	 * Raw section array from the last successful reply; the runnable reads it, and httpRequestOk
	 * nulls it before parsing.
	 */
	private JSONArray recommends = null;
	private LinearLayout lindataGame = null;
	/**
	 * Counter used to write a fresh key (isExistlogo0, isExistlogo1, and so on) into the first
	 * list row on each forced redraw; it only grows.
	 */
	private int isExistlogo = 0 ;	
	private int startX = 0 ;
	private int startY = 0 ;
	private int startMoveX = 0 ;
	private int startMoveY = 0 ;	
	private boolean isfirst = true;
	
	/**
	 * Banner entries from the last reply; onPageScrolled indexes it with currentScreen, so it must
	 * stay the same length as pointViews and the banner's children.
	 */
	private JSONArray ads = null;
	private Calendar cc = Calendar.getInstance();
	private int month = cc.get(Calendar.MONTH);
	private int day = cc.get(Calendar.DAY_OF_MONTH);
	private int hour = cc.get(Calendar.HOUR_OF_DAY);
	private int minute = cc.get(Calendar.MINUTE);
	private int year = cc.get(Calendar.YEAR);
	private ArrayList<JSONArray> typeDataArr = new ArrayList<JSONArray>();
	private ArrayList<String> linIdArr = new ArrayList<String>();	
	
	// 从服务器取到数据的进度条
	private RelativeLayout pulltorefresh;
	// 查询更多数据的进度条
	private RelativeLayout pull_to_refresh_foot = null;
	private LinearLayout linearLayout;
	private SharedPreferences sp, detailModelsp;
	/**
	 * Time in milliseconds of the last reply that parsed without error.
	 */
	private long oldDate = 0;
	private boolean slideSwitch = true;
	
	private boolean ifMoreOnClick = true;
	/**
	 * Banner height, set in init to 406/720 of the screen width.
	 */
	private int blheight = 0;
	// 连接服务器的结果
	private String getResources_GameStr, errorMessageStr, getLoginStr,
			getTicketStr;
	// 放主界面数据的集合
	private JSONArray arr = new JSONArray();
	/**
	 * Parallel to the banner's child images: the position passed to blOnItemClick indexes this
	 * list.
	 */
	private ArrayList<RecommendModel> bannerList;
	private FinalBitmap finalBitmap;
	/**
	 * Holds 0 (refresh) or 1 (load more); the runnable sends it back as the message code so
	 * mHandler ends the matching indicator.
	 */
	private int dataRequestAction;
	private Login login;
	private AutoListView listview = null;
	/**
	 * Section header and item counts, reset and recomputed by each runnable pass.
	 */
	private int titleCount = 0;
	private int itmeCount = 0;
	// 用来设置游戏主界面列表
	public static ResourcesGameListAdapterNew gameListNewAdapter = null;
	//是否全选
	private boolean ifall = false;
	public static int SCROLL_STATE_TOUCH_SCROLL = 1;
	public static String isOldDownLoadingID = "";
	private static boolean gameFlag = true;
	private String dowonloadIdOne = "";
	private ImageView imageViewFailed = null;
	/**
	 * Created in initData; its microPotalTitle is passed to the in-app web page screen.
	 */
	private ResolveData resolveData;
	
	private boolean ifSecondLoad = false;
	
	private int itemIsHeight = 0;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment. Codes:
	 * 90001 carries a reply in "jsonStr"; 10003, 90004 and 90006 end in requestFail; 101 schedules
	 * the runnable; 0 and 1 push arr to the adapter after a refresh or a load-more.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// getData creates an empty Bundle when none was attached, so for codes without a
			// payload resultStr is simply null.
			String resultStr = msg.getData().getString("jsonStr");
			switch (msg.what) {
			case 10003:
				requestFail();
				break;
			case 90001:
				// Dividers and the banner header are shown before parsing; requestFail sets the
				// divider height back to 0 if parsing fails.
				listview.setDividerHeight(1);
				r_lay_app_relative.setVisibility(View.VISIBLE);
				httpRequestOk(resultStr);
				break;
			case 90006:// 停止
				requestFail();
				break;
			case 90004:
				requestFail();
				break;
			case 0:
				listview.onRefreshComplete();
				gameListNewAdapter.setJsonArrData(arr);
				listview.setResultSize(arr.length());
				gameListNewAdapter.notifyDataSetChanged();
				break;
			//加载更多数据
			case 1:
				listview.onLoadComplete();
				gameListNewAdapter.setJsonArrData(arr);
				// Load-more reports 0 as the result size, where refresh reports arr.length().
				listview.setResultSize(0);
				gameListNewAdapter.notifyDataSetChanged();
				break;
			case 101:
				// Posting instead of calling runs the flattening after the current message has
				// been handled, still on this handler's thread.
				mHandler.post(runnable);
				break;
			default:
				break;
			}

		}

	};
	
	/**
	 * Ends both the refresh and the load-more indicator because the pending one is not tracked.
	 * arr is not cleared on failure, so the list keeps the rows of the last good reply and the
	 * result size reflects them.
	 */
	private void requestFail(){
		listview.onRefreshComplete();
		listview.onLoadComplete();
		listview.setDividerHeight(0);
		if(arr!=null)
		listview.setResultSize(arr.length());
		else
			listview.setResultSize(0);
	}
	/**
     * 获取网络数据
     * @param jsonObj
     * @param FuncInteger
     * @param handleMessageWhat
     * @param urlPath
     */
    private void getAllDataAndShowUI(JSONObject jsonObj, int FuncInteger, int handleMessageWhat, String urlPath){
    	  // The request object is not kept; handleMessageWhat is the code the reply is handled
    	  // under in mHandler, which is 90001 when called from requestFun.
    	  new AsyncTaskHttpRequest(Resources_GameFragment.this, wifiManager, mHandler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, FuncInteger, handleMessageWhat, urlPath)));
    }
    
    /**
     * Turns sections into flat rows: a customType 1 header row per section that has both a
     * non-empty title and items, then one customType 2 row per item, the last item of each section
     * marked lastdata 1. Example: section A titled with 3 items and untitled section B with 2
     * items give 6 rows (header A, 3 items, 2 items), titleCount 1 and itmeCount 5.
     */
    Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				titleCount = 0;
				itmeCount = 0;
				JSONArray jsonArr = recommends;
				JSONArray jsonData = new JSONArray();
				// recommends is assigned just before message 101 is sent, so it is non-null on
				// that path; if it were null, the catch below would empty the list.
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = jsonArr.getJSONObject(i);
					String titleValue = null;
					if (obj.has("title")
							&& !"null".equals(obj.getString("title"))) {
						titleValue = obj.getString("title");
					}else{
						titleValue ="";
					}
					JSONObject typeTitle = new JSONObject();
					typeTitle.put("customType", 1);
					// getString returns the text "null" for a JSON null, so a missing key and a
					// JSON null both end up as an empty string.
					typeTitle.put("id", obj.has("id") ? (!"null".equals(obj.getString("id")) ? obj.getString("id") : "") : "");				
					typeTitle.put("title", obj.has("title") ? (!"null".equals(obj.getString("title")) ? obj.getString("title") : "") : "");
					typeTitle.put("type", obj.has("type") ? (!"null".equals(obj.getString("type")) ? obj.getString("type") : "") : "");
					typeTitle.put("categoryIds", obj.has("categoryIds") ? (!"null".equals(obj.getString("categoryIds")) ? obj.getString("categoryIds") : "") : "");
					typeTitle.put("orderBy", obj.has("orderBy") ? (!"null".equals(obj.getString("orderBy")) ? obj.getString("orderBy") : "") : "");
					JSONArray typeItemReses = null;
					if (obj.has("reses") && !"null".equals(obj.getString("reses"))) {
						typeItemReses = obj.getJSONArray("reses");
					}else{
						typeItemReses = new JSONArray();
					}
					// A header row needs a title and at least one item; items of an untitled
					// section still follow the previous section's rows.
					if( !"".equals(titleValue) && typeItemReses.length()>0 ){
					    jsonData.put(typeTitle);
					    titleCount++;
					}
					
					for (int j = 0; j < typeItemReses.length(); j++) {
						JSONObject objItem = typeItemReses.getJSONObject(j);
						JSONObject itemObj = new JSONObject();
						itemObj.put("customType", 2);				
						itemObj.put("resId", objItem.has("resId") ? (!"null".equals(objItem.getString("resId")) ? objItem.getString("resId") : "") : "");
						itemObj.put("resType", objItem.has("resType") ? (!"null".equals(objItem.getString("resType")) ? objItem.getString("resType") : "") : "");
						itemObj.put("resUrl", objItem.has("resUrl") ? (!"null".equals(objItem.getString("resUrl")) ? objItem.getString("resUrl") : "") : "");
						itemObj.put("name", objItem.has("name") ? (!"null".equals(objItem.getString("name")) ? objItem.getString("name") : "") : "");
						itemObj.put("phrase", objItem.has("phrase") ? (!"null".equals(objItem.getString("phrase")) ? objItem.getString("phrase") : "") : "");
						itemObj.put("imageUrl", objItem.has("imageUrl") ? (!"null".equals(objItem.getString("imageUrl")) ? objItem.getString("imageUrl") : "") : "");
						itemObj.put("rate", objItem.has("rate") ? (!"null".equals(objItem.getString("rate")) ? objItem.getString("rate") : "") : "");
						// optInt yields 0 when priceExchangeFlow is missing or not a number.
						itemObj.put("priceExchangeFlow", objItem.optInt("priceExchangeFlow"));
				    	itemObj.put("price", objItem.has("price") ? (!"null".equals(objItem.getString("price")) ? objItem.getString("price") : "") : "");
						itemObj.put("downloads", objItem.has("downloads") ? !"null".equals(objItem.getString("downloads")) ? objItem.getString("downloads") : "" : "");
						itemObj.put("size", objItem.has("size") ? !"null".equals(objItem.getString("size")) ? objItem.getString("size") : "" : "");					
						if(j==typeItemReses.length()-1){
							itemObj.put("lastdata", 1);
						}
						jsonData.put(itemObj);
						itmeCount++;
					}			
				}
				// arr is replaced as a whole rather than appended to, so a load-more also shows
				// the full, newly built list.
				arr = jsonData;
				Message mes = mHandler.obtainMessage();
				mes.what = dataRequestAction;
				mHandler.sendMessage(mes);
			} catch (Exception e) {
				arr = new JSONArray();
				Message mes = mHandler.obtainMessage();
				mes.what = dataRequestAction;
				mHandler.sendMessage(mes);
				e.printStackTrace();
			}
		}

	};

	public void init() {
		if (finalBitmap == null) {
			finalBitmap = FinalBitmap.create(getActivity());
			finalBitmap.configLoadingImage(R.drawable.banner_image);
			finalBitmap.configLoadfailImage(R.drawable.banner_image);

		}
		// 初始化上拉刷新
		initUpRefresh();
		pulltorefresh = (RelativeLayout) view
				.findViewById(R.id.resources_video_pull_to_refresh);
		
		// Example: a 720-pixel-wide screen gives 406, a 1080-pixel one gives 609.
		blheight = Constant.PHONE_SCREEN_WIDTH * 406 / 720;
		linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
		bannerList = new ArrayList<RecommendModel>();
		bottom_text = (TextView) view.findViewById(R.id.resoures_game_bottom_text);
		pull_to_refresh_foot = (RelativeLayout) view.findViewById(R.id.resources_game_pull_to_refresh_foot);
		listview = (AutoListView) view.findViewById(R.id.resoures_Game_ListView);
		listview.setH_line(8);
		int[] conversionWH =UIHelper.resolutionRatioConversion(getActivity(),Constant.PHONE_SCREEN_WIDTH,Constant.PHONE_SCREEN_HEIGHT, 120, 120);
		gameListNewAdapter = new ResourcesGameListAdapterNew(getActivity(), arr, listview,Constant.PHONE_SCREEN_WIDTH,Constant.PHONE_SCREEN_HEIGHT,conversionWH);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		listview.setPageSize(100000);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {		
				try {
					// The data row is position minus 2, so two list positions come before the
					// first row. Tapping a section header row fails because header rows have no
					// resId, and that exception, like a negative index, is only logged.
					JSONObject jsonobj = (JSONObject) arr.get(position-2);
					Intent intent = new Intent(context,Detail_GameFragment.class);
					intent.putExtra("ID", jsonobj.getString("resId"));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			
		});

		// Inflated without a parent; its size is set explicitly below from the screen width and
		// blheight.
		head_listview = LayoutInflater.from(getActivity()).inflate(R.layout.resources_fragement_headview_layout, null);
		r_lay_app_relative = (RelativeLayout) head_listview.findViewById(R.id.r_lay_app_relative);
		head_r_lay_app = (LinearLayout) head_listview.findViewById(R.id.r_lay_app);
		head_resoures_App_Banner = (BannerLayout) head_listview.findViewById(R.id.resoures_App_Banner);
		// The hosting activity must be a ResourcesFragment, or this cast throws.
		head_resoures_App_Banner.setActicity((ResourcesFragment) getActivity());
		head_resoures_App_Banner.setListView(listview);
		head_resoures_App_Banner.setOnScrollListener(bannerScrollLinstener);
		head_resoures_App_Banner_ScreenPoint = (LinearLayout) head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint);
		head_resoures_App_Banner_ScreenPoint_text = (TextView) head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint_text);
		RelativeLayout.LayoutParams viewgroupLayout = new RelativeLayout.LayoutParams(Constant.PHONE_SCREEN_WIDTH, blheight);
		head_r_lay_app.setLayoutParams(viewgroupLayout);
		head_resoures_App_Banner.setOnItemClickListener(blOnItemClick);
		// The header is added before setAdapter, which ListView requires on platforms before API
		// 19.
		listview.addHeaderView(head_listview);
		// Stays hidden until the first successful reply shows it in message 90001.
		r_lay_app_relative.setVisibility(View.GONE);
		listview.setAdapter(gameListNewAdapter);

	}
	
	/**
	 * Restarts the banner if needed, forces a redraw while a download is flagged, re-enables
	 * banner taps, and registers a new receiver for the banner scroll and updateUI actions;
	 * onPause undoes the scrolling and the registration.
	 */
	@Override
	public void onResume() {
		// 启动广告歌的翻页
        if (!head_resoures_App_Banner.isScrolling() && startScroll) {
        	head_resoures_App_Banner.startScroll();
        }
        if (isdownloading) {
			try {
				ResourcesGameListAdapterNew rgla = gameListNewAdapter;
				JSONArray adapterData = gameListNewAdapter.returnJsonArrData();
				if (adapterData.length() > 0) {
					JSONObject objs = (JSONObject) adapterData.get(0);
					// Adding a key under a new name each time changes the first row's data before
					// notifyDataSetChanged is called.
					objs.put("isExistlogo" + isExistlogo , isExistlogo);
					isExistlogo++;
					JSONArray newJsonData = adapterData;
					rgla.setJsonArrData(newJsonData);
					rgla.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        bl_flag = true;
		// A new receiver is registered on every resume and removed in onPause, so at most one is
		// active per resumed period.
		bannerReceiver = new BannerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		filter.addAction("updateUI");
		getActivity().registerReceiver(bannerReceiver, filter);
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
		ifMoreOnClick = true;
		setScrollViewTop();
		super.onResume();
	}

	public void setScrollViewTop() {
	}

	@Override
	public void onPause() {
		try {
			head_resoures_App_Banner.stopScroll();
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which is caught and logged here.
			context.unregisterReceiver(bannerReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	public void initUpRefresh() {
		// Rotates from -180 to 0 degrees around the view's centre over 2000 ms with a linear pace
		// and keeps the end position.
		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(2000);
		reverseAnimation.setFillAfter(true);
		tip = (TextView) view.findViewById(R.id.pulldown_header_text);
		lastUpdate = (TextView) view.findViewById(R.id.pulldown_header_date);
		refreshing = (ProgressBar) view.findViewById(R.id.pulldown_header_loading);
		new SetLayoutMargin().setSize(refreshing, 40, 40);
		updateText = (TextView) view.findViewById(R.id.pulldown_header_date);
	}

	private TextView updateText;

	private View head_listview;

	private LinearLayout head_r_lay_app;

	private RelativeLayout r_lay_app_relative;
	
	@SuppressLint("NewApi") 
	private void httpRequestOk(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			head_resoures_App_Banner.stopScroll();
			head_resoures_App_Banner.removeAllViews();
			head_resoures_App_Banner_ScreenPoint.removeAllViews();
			bannerList.clear();
			// Both arrays are nulled before parsing, so a reply that fails partway leaves them
			// null rather than holding stale entries.
			ads = null;
			recommends = null;
			head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
			JSONObject jsonresult = json.getJSONObject("result");
			ads = jsonresult.getJSONArray("ads");
			// 设置广告歌的圆点
			pointViews = new TextView[ads.length()];
			if (ads.length() > 0) {
				for (int i = 0; i < ads.length(); i++) {
					JSONObject obj = ads.getJSONObject(i);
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

					ImageView blImage = new ImageView(context);
					// 设置图片的ID号，用以取出，设置相应的链接
					blImage.setId(i);
					blImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					blImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// A placeholder stays visible until FinalBitmap loads the image; the relative
					// imageUri is appended to a fixed host prefix.
					blImage.setImageResource(R.drawable.image_exception_small);
					head_resoures_App_Banner.addView(blImage);
					if (obj.getString("imageUri") != null && !"".equals(obj.getString("imageUri"))) {
						finalBitmap.display(blImage,"http://www.resource-host.example" + obj.getString("imageUri"));
					}
					pointView = new TextView(context);
					// Dots are 6 by 6 pixels, 8 pixels apart; screens 800 pixels or taller also
					// get a bottom margin of -5.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(6, 6);
					if (Constant.PHONE_SCREEN_HEIGHT < 800){
						lp.setMargins(0, 0, 8, 0);
					}else{
						lp.setMargins(0, 0, 8, -5);
					}
					pointView.setLayoutParams(lp);
					pointViews[i] = pointView;
					if (i == currentScreen)
						pointViews[i].setBackgroundResource(R.drawable.radio_sel);
					else
						pointViews[i].setBackgroundResource(R.drawable.radio);
					head_resoures_App_Banner_ScreenPoint.addView(pointViews[i]);
				}
				try {
					// View.setScrollX needs API 11, hence the NewApi suppression; catching
					// Throwable also absorbs a missing-method error on older platforms.
					head_resoures_App_Banner.setScrollX(0);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				head_resoures_App_Banner.setCurrentScreenIndex(0);
				head_resoures_App_Banner.startScroll();
				// Called by hand so the caption and dots match page 0 right after a rebuild,
				// before any scroll event.
				bannerScrollLinstener.onPageScrolled(0);
				JSONObject objAdsItem = ads.getJSONObject(0);
				String s = "";
				// get returns JSONObject.NULL for a JSON null, which leaves the caption empty; a
				// missing "name" key throws and fails the whole reply.
				if (!JSONObject.NULL.equals(objAdsItem.get("name"))) {
					s = objAdsItem.getString("name");
				}
				head_resoures_App_Banner_ScreenPoint_text.setText(s);
			}
			// A missing "recommends" array throws here, so message 101 is not sent and requestFail
			// runs instead.
			recommends = jsonresult.getJSONArray("recommends");
			mHandler.sendEmptyMessage(101);
			oldDate = System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
			requestFail();
		}

	}

	/**
	 * Logs the click (action 11, type 5, score 0), then routes by resTypeInt: 2 to the game
	 * screen, 3 to the video screen, 4 to the app screen, 5 to a link. An actionInt of 0 or an
	 * unknown type opens nothing and re-enables taps. Example: resType 2 with action 3 opens the
	 * game screen with downFlag true.
	 */
	private BannerLayout.OnItemClickListener blOnItemClick = new BannerLayout.OnItemClickListener() {
		@Override
		public void onClick(int position, View childview) {
			if(bl_flag && bannerList.size()>0){
				bl_flag = false;
			
				LogBean bean = new LogBean();
		    	bean.setAction(11);
		    	bean.setId(bannerList.get(position).id);
		    	bean.setScore(0);
		    	bean.setType(5);
		    	// The log is sent with a fresh Handler before navigating, and the reply is not
		    	// handled here.
		    	ADClickLogHttp.UploadLog(getActivity(), wifiManager, new Handler(), bean);
					
				if (bannerList.get(position).resTypeInt == 2) {
					if(bannerList.get(position).actionInt!=0){
					// Any nonzero action opens the game screen; only actions 1 and 3 add the ID
					// and downFlag extras.
					Intent gameIntent = new Intent(context, Detail_GameFragment.class);
					if (bannerList.get(position).actionInt == 1) {
						gameIntent.putExtra("ID", bannerList.get(position).resIdStr);
						gameIntent.putExtra("downFlag", false);
					} else if (bannerList.get(position).actionInt == 3) {
						gameIntent.putExtra("ID", bannerList.get(position).resIdStr);
						gameIntent.putExtra("downFlag", true);
					}
					startActivity(gameIntent);
					}else{
						bl_flag = true;
					}

				} else if (bannerList.get(position).resTypeInt == 3) {
					if(bannerList.get(position).actionInt!=0){
					// Video taps use actions 1 and 2 for playFlag false and true, where game and
					// app taps use 1 and 3 for downFlag.
					Intent vedioIntent = new Intent(context, Detail_VedioFragment.class);
					if (bannerList.get(position).actionInt == 1) {
						vedioIntent.putExtra("ID", bannerList.get(position).resIdStr);
						vedioIntent.putExtra("playFlag", false);
					} else if (bannerList.get(position).actionInt == 2) {
						vedioIntent.putExtra("ID", bannerList.get(position).resIdStr);
						vedioIntent.putExtra("playFlag", true);
					}
					startActivity(vedioIntent);
					gameFlag = true;
				}else{
					bl_flag = true;
				}
				} else if (bannerList.get(position).resTypeInt == 4) {
					if(bannerList.get(position).actionInt!=0){
					Intent appIntent = new Intent(context, Detail_AppFragment.class);
					if (bannerList.get(position).actionInt == 1) {
						appIntent.putExtra("ID", bannerList.get(position).resIdStr);
						appIntent.putExtra("downFlag", false);
					} else if (bannerList.get(position).actionInt == 3) {
						appIntent.putExtra("ID", bannerList.get(position).resIdStr);
						appIntent.putExtra("downFlag", true);
					}
					startActivity(appIntent);
					}else{
						bl_flag = true;
					}
				} else if (bannerList.get(position).resTypeInt == 5) {
					// For links, action 4 opens the in-app web page (relative links get the host
					// prefix), 5 opens the link in a browser, and 6 uses linkUriStr as an intent
					// action. Taps stay disabled until onResume, except after a failed action 6.
					if(bannerList.get(position).actionInt!=0){
					if (bannerList.get(position).actionInt == 4) {
						if (bannerList.get(position).linkUriStr != null) {
							Intent webviewIntent = new Intent(context,Detail_Web_VideoViewFragment.class);
							webviewIntent.putExtra("micro", resolveData.microPotalTitle);
							if (bannerList.get(position).linkUriStr.startsWith("http://") || bannerList.get(position).linkUriStr.startsWith("https://")) {
								webviewIntent.putExtra("weburl", bannerList.get(position).linkUriStr);
							} else {
								webviewIntent.putExtra("weburl", "http://www.resource-host.example"+ bannerList.get(position).linkUriStr);
							}
							startActivity(webviewIntent);
						}
					} else if (bannerList.get(position).actionInt == 5) {
						if (bannerList.get(position).linkUriStr != null) {
							try {
								// An explicit component makes startActivity throw if that browser
								// is absent; the catch then tries a second browser component, and
								// if both fail the error is only logged.
								ComponentName componetName = new ComponentName("com.android.browser","com.android.browser.BrowserActivity");
								Intent intent = new Intent();
								intent.setComponent(componetName);
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(bannerList.get(position).linkUriStr);
								intent.setData(content_url);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
								try {
									ComponentName componetName = new ComponentName("com.android.chrome","com.google.android.apps.chrome.Main");
									Intent intent = new Intent();
									intent.setComponent(componetName);
									intent.setAction("android.intent.action.VIEW");
									Uri content_url = Uri.parse(bannerList.get(position).linkUriStr);
									intent.setData(content_url);
									startActivity(intent);
								} catch (Exception e2) {
									e2.printStackTrace();
								}
							}
						}
					} else if (bannerList.get(position).actionInt == 6) {
						try {
							// The one-argument Intent constructor sets linkUriStr as the intent's
							// action; if no activity handles it, a toast says the app was not
							// found.
							Intent intent = new Intent(bannerList.get(position).linkUriStr);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();  
							bl_flag = true;
							ToastUtil.showToast(getActivity(),getResources().getString(R.string.find_not_app));
						}
					}
					}else{
						bl_flag = true;
					}
				} else {
					bl_flag = true;
				}
			}
		}
	};

	private BannerReceiver bannerReceiver;

	/**
	 * Only the updateUI action is acted on; it carries the download id (cid), state, percent and
	 * errorCode.
	 */
	public class BannerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				intent.getAction();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (intent.getAction().equals("updateUI")) {
				try {
					String cid = intent.getStringExtra("cid");
					// Defaults when extras are absent: state -1, percent 0, errorCode 0.
					int state = intent.getIntExtra("state", -1);
					int percent = intent.getIntExtra("percent", 0);
					int errorCode = intent.getIntExtra("errorCode", 0);
					if (400 == errorCode) {
						Toast.makeText(context,getResources().getString(R.string.failureMessage400), Toast.LENGTH_LONG).show();
					} else if (405 == errorCode) {
						Toast.makeText(context,getResources().getString(R.string.failureMessage405), Toast.LENGTH_LONG).show();
					}
					// The whole list is redrawn when the download id differs from the adapter's
					// last one or on error 400 or 405; otherwise only the progress bar is updated.
					// Example: the first broadcast for id A redraws and records A, while later
					// ones for A with errorCode 0 only update the progress.
					if (arr.length() > 0
							&& (!ResourcesGameListAdapterNew.isOldDownLoadingID.equals(cid)
									|| 400 == errorCode || 405 == errorCode)) {
						ResourcesGameListAdapterNew.isOldDownLoadingID = cid;

						JSONArray newJsonData = arr;
						JSONObject objs = (JSONObject) newJsonData.get(0);
						objs.put("isExistlogo" + isExistlogo , isExistlogo);
						isExistlogo++;
						gameListNewAdapter.setJsonArrData(newJsonData);
						gameListNewAdapter.notifyDataSetChanged();
						gameListNewAdapter.setPerCent(percent, state, cid);
						gameListNewAdapter.UpdateProgressBar();
					} else {
						gameListNewAdapter.setPerCent(percent, state, cid);
						gameListNewAdapter.UpdateProgressBar();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// An OutOfMemoryError during init is logged and the view is still returned, possibly only
		// partly set up.
		this.view = inflater.inflate(R.layout.resources_game_layout_new, container, false);
		try {
			init();
		} catch (java.lang.OutOfMemoryError e) {
			e.printStackTrace();
		}
		return this.view;
	}

	public void initData(FragmentActivity fragmentActivity) {
		
		// Must run before any reply is handled, since replies build views and intents from this
		// context.
		context = fragmentActivity;
		// 客户端保存的所有配置都是存在SharedPreferences里面，以xML的格式来存储
		sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		detailModelsp = context.getSharedPreferences("DetailModelStr", Context.MODE_PRIVATE);
		resolveData = new ResolveData();
		wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
		checkWIFI = new CheckWIFI(wifiManager);
		// The first load is sent as a refresh, so its reply ends through message 0.
		requestFun(0);
	}
	
	
	private void requestFun(int action){
	    try {
	    	   // The action is stored before sending because the runnable reads it only once the
	    	   // reply has been parsed.
	    	   dataRequestAction = action;
		       // Refresh and load-more send the same empty body to the same path with function
		       // code 3, so each returns the full channel.
		       getAllDataAndShowUI(new JSONObject(), 3, 90001, "/cs/gameChannel");	
	       } catch (Exception e) {
		   e.printStackTrace();
    	}
	}

	@Override
	public void onLoad() {
		requestFun(1);
	}
	@Override
	public void onRefresh() {
		requestFun(0);
	}
	/**
	 * Ignores its argument and reads the page index from the banner, then shows that ad's name and
	 * selects its dot. A JSONException, such as an index past the end of ads, is caught and
	 * logged.
	 */
	OnBannerScrollLinstener bannerScrollLinstener = new OnBannerScrollLinstener() {
		@Override
		public void onPageScrolled(int arg0) {
			try {
				if(head_resoures_App_Banner.getCurrentScreenIndex()>=0){
				currentScreen = head_resoures_App_Banner.getCurrentScreenIndex();
				JSONObject objAdsItem = ads.getJSONObject(currentScreen);
				if (objAdsItem != null) {
					String bannerTextShow = "";
					if (!JSONObject.NULL.equals(objAdsItem.get("name"))) {
						bannerTextShow = objAdsItem.getString("name");
					}
					head_resoures_App_Banner_ScreenPoint_text.setText(bannerTextShow);
					// Each pass reselects the current dot and clears the dot at i unless it is the
					// current one, so exactly one dot ends up selected.
					for (int i = 0; i < pointViews.length; i++) {
						pointViews[currentScreen].setBackgroundResource(R.drawable.radio_sel);
						if (currentScreen != i) {
							pointViews[i].setBackgroundResource(R.drawable.radio);
						}
					}
				}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	
}
