/*
 * Shows a video channel page: an auto-scrolling banner header above a list of grouped
 * recommendation sections, both filled from one server reply. initView inflates the layout and
 * builds the list, header and adapter. initData then issues the first request through requestFun,
 * so the layout must already be inflated when initData runs. The reply reaches handler as message
 * 90001, which builds the banner in getDataAndShowUI and stores the "recommends" array. Message
 * 101 then posts runnable, which flattens the sections into row objects (with dataAssembly) in
 * jsonData, swaps them into arr and sends back dataRequestAction so the handler finishes either
 * the refresh or the load-more. The error codes 10003, 90004 and 90006 go to requestFail instead.
 */
package com.norririx.MoveStation_Android.Fragment;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Activity.Detail_AppFragment;
import com.norririx.MoveStation_Android.Activity.Detail_GameFragment;
import com.norririx.MoveStation_Android.Activity.Detail_VedioFragment;
import com.norririx.MoveStation_Android.Activity.Detail_Web_VideoViewFragment;
import com.norririx.MoveStation_Android.Activity.MyPrivilegeActivity;
import com.norririx.MoveStation_Android.Activity.ResourcesFragment;
import com.norririx.MoveStation_Android.Activity.ResourcesShortVedioListFragment;
import com.norririx.MoveStation_Android.Activity.ResourcesVedioListFragment;
import com.norririx.MoveStation_Android.Activity.WifiScaneFragment;
import com.norririx.MoveStation_Android.Adapter.ResourcesGradVideoAdapter;
import com.norririx.MoveStation_Android.BaseClass.BaseFragment;
import com.norririx.MoveStation_Android.Bean.LogBean;
import com.norririx.MoveStation_Android.Interface.ADClickLogHttp;
import com.norririx.MoveStation_Android.Interface.OnBannerScrollLinstener;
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
import com.norririx.MoveStation_Android.Util.UnitConversionUtil;
import com.norririx.MoveStation_Android.customControls.AutoListView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频资源>>
 */
@SuppressLint("NewApi")
public class Resources_VedioFragment extends BaseFragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	/**
	 * Preferences file opened in initData; onResume reads its guideFlag and microPotalFlag keys to
	 * decide whether the online guide views stay hidden.
	 */
	private static final String PREFS_NAME = "MyInfo"; 
	/**
	 * Sent as "orderBy" in every channel request built by requestFun.
	 */
	private static final int RESOURCES_ORDERBY = 1;
	/** 购买特权 */
	public static final int GET_PRIVILEGE = 0x001;
	public static final int START_ONLINE = 3;
	private final String TAG = "Resources_VedioFragment";
	private SharedPreferences sp;
	private View view = null;
	private Context context;
	public static int SCROLL_STATE_TOUCH_SCROLL = 1;	
	private WifiManager wifiManager;
	private CheckWIFI checkWIFI;
	private ArrayList<RecommendModel> bannerList;
	private ResolveData resolveData;
	public BannerLayout head_resoures_App_Banner;
	private LinearLayout head_resoures_App_Banner_ScreenPoint;
	private TextView head_resoures_App_Banner_ScreenPoint_text;
	/**
	 * Section array from the last reply's "recommends" key; getDataAndShowUI resets it to null
	 * before parsing, and runnable reads it to build the list rows.
	 */
	private JSONArray recommends;
	private View head_listview;
	private LinearLayout head_r_lay_app;
	private RelativeLayout r_lay_app_relative;
	/**
	 * One dot per banner ad, indexed the same as bannerList and ads, so position i of the banner
	 * highlights pointViews[i].
	 */
	private TextView[] pointViews;
	private TextView pointView;
	/**
	 * Index last read from the banner; it selects both the caption taken from ads and the
	 * highlighted dot.
	 */
	private int currentScreen = 0;
	private int bannerCount = 0;
	private FinalBitmap finalBitmap;
	/**
	 * Becomes true only after a reply parses through to the end of getDataAndShowUI, so onResume
	 * restarts auto-scroll only once a banner has been built.
	 */
	private boolean startScroll = false;
	/** 有关Banner的变量 */
	private boolean bl_flag = true;
	/** 有关资源广告的变量 */
	private JSONArray ads = null;
	/**
	 * Banner height is derived from screen width at a 720:406 ratio, e.g. 720 px wide gives
	 * 720*406/720 = 406, and 1080 px gives 438480/720 = 609.
	 */
	private int blIsLength = 0, blheight = 0;
	private final int FIRST_LOAD = 10000;
	/**记录刷新的时间 */
	private long oldDate = 0;
	
	//是否更多点击对象处理
	public static boolean ifMoreOnClick = true;
	/**是否定式刷新标示*/
	public static boolean isAbleRun = true;
	private AutoListView listview = null;
	/**首页接口配置标题的长度 */
	private int titleCount = 0;
	/**高图的长度 */
	private int imageHighCount = 0;
	/**宽图的长度*/
	private int imageWideCount = 0;
	/**服务器数据长度的限制控制*/
	private boolean ifLentgtMax = true;
	/**装载所有JSONOBject */
	private JSONArray jsonData = null;
	/**Jsonarray数据源 */
	private JSONArray arr = new JSONArray();
	/**
	 * Built in init around the arr instance of that moment; because runnable later replaces arr
	 * with a new array, the handler must call updateData to hand it over.
	 */
	private ResourcesGradVideoAdapter rv1 = null;
	/** 判断特权给用户带来的提示视图的变量 */
	private ImageView iv_gruide_layout_online,iv_my_online_start;
	private TextView tv_gruide_layout_online;
	private Button bt_gruide_layout_online;
	private RelativeLayout vedio_layout_relativelayout_online,
			rl_gruide_layout_online;
	/**
	 * 0 for pull-to-refresh, 1 for load-more; requestFun stores it before sending, and it comes
	 * back as the message code that picks the handler branch.
	 */
	private int dataRequestAction;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the 90001 reply carries "jsonStr"; for the other codes the value is null and
			// unused.
			String resultStr = msg.getData().getString("jsonStr");
			switch (msg.what) {
			case 0:
				//刷新
				listview.onRefreshComplete();
				rv1.updateData(arr);
				// After a refresh the list is told the full row count, while the load-more branch
				// below passes 0 instead.
				listview.setResultSize(arr.length());
				// 刷新
				rv1.notifyDataSetChanged();
				break;
			case 1:
				//加载更多
				listview.onLoadComplete();
				rv1.updateData(arr);
				listview.setResultSize(0);
				// 刷新
				rv1.notifyDataSetChanged();
				break;
			// Success code of the request made in requestFun; the banner area hidden in init is
			// shown before the reply is parsed.
			case 90001://banner
				r_lay_app_relative.setVisibility(View.VISIBLE);
				getDataAndShowUI(resultStr);
				break;
			// Sent by getDataAndShowUI when sections exist; posting runnable on this handler makes
			// the list build run after the banner work, in the handler's thread.
			case 101:
				handler.post(runnable);  
				break;
			// Each failure code ends both loading indicators through requestFail.
			case 10003:
				requestFail();
				break;
			case 90004:
				requestFail();
				break;
			case 90006:
				requestFail();
				break;
		
			}
			
			super.handleMessage(msg);
		}
	};
	/**提示刷新或加载错误时的显示 */
	private void requestFail(){
		// Both indicators are ended because the caller does not say whether a refresh or a
		// load-more failed; the result size keeps the current row count so existing rows stay
		// listed.
		listview.onRefreshComplete();
		listview.onLoadComplete();
		if(arr!=null){
			listview.setResultSize(arr.length());	
		}else{
			listview.setResultSize(0);	
		}
	}
	/**
	 * Turns each section of recommends into one header row followed by its item rows, then
	 * publishes the result as arr and reports completion with dataRequestAction.
	 */
	Runnable runnable = new Runnable() {
		public void run() { 
		
				try{
					//初始化为0
					titleCount = 0;
					imageHighCount = 0;
					imageWideCount = 0;
					JSONArray jsonArr = recommends;
					JSONObject objItem;
					jsonData = new JSONArray();
					for (int i = 0; i < jsonArr.length(); i++) {	
						objItem = jsonArr.getJSONObject(i);
						/**获取标题*/
						String tit = "";
						// org.json's getString returns the text "null" for a JSON null, so this
						// check treats both a missing key and a null value as an empty title; the
						// same pattern is used for every copied field.
						if(objItem.has("title")&&!"null".equals(objItem.getString("title"))){
							tit = objItem.getString("title");
						}
						// Header row tagged customType 1000, carrying the section title and the
						// section's id, type, categoryIds and orderBy as strings.
						JSONObject jo = new JSONObject();
						jo.put("customType", 1000);
						jo.put("id", objItem.has("id")&&!"null".equals(objItem.getString("id"))?objItem.getString("id"):"");
						jo.put("title", tit);
						jo.put("type", objItem.has("type")&&!"null".equals(objItem.getString("type"))?objItem.getString("type"):"");
						jo.put("categoryIds", objItem.has("categoryIds")&&!"null".equals(objItem.getString("categoryIds"))?objItem.getString("categoryIds"):"");
						jo.put("orderBy", objItem.has("orderBy")&&!"null".equals(objItem.getString("orderBy"))?objItem.getString("orderBy"):"");
						JSONArray typeItemReses = new JSONArray();
						// An array value never reads as the text "null", so any present "reses"
						// array is used.
						if(objItem.has("reses")&&!"null".equals(objItem.getString("reses"))){
							typeItemReses = objItem.getJSONArray("reses");
						}	
						// A section with no items adds no rows at all, not even its header.
						if(typeItemReses.length()>0){
							String typeid = "";
							int wideOrHigh = -1;
							// Layout for the whole section comes from the first item's displayType
							// only.
							JSONObject resesOne = typeItemReses.getJSONObject(0);
							if(resesOne.has("displayType")&&!"null".equals(resesOne.getString("displayType"))){
								typeid = resesOne.getString("displayType");
							}
							// When the first item has no displayType, no header is added and
							// wideOrHigh stays -1, for which dataAssembly adds no rows, so the
							// section is dropped.
							if(!"".equals(typeid)){
								/**1竖版高图 2横版宽图 每行三个  多除3否的+1*/
								if("1".equals(typeid)){//标识长度
									// displayType "1" means tall images packed three per row
									// (wideOrHigh 2); any other non-empty value means wide images
									// two per row (wideOrHigh 3).
									wideOrHigh = 2;
									/**处理高图模块*/
									if(typeItemReses.length()%3==0){
										int rowCount = typeItemReses.length()/3;
									}else{
										int rowCount = typeItemReses.length()/3+1;
									}
									// The header records rowContentLength 1 for a tall section;
									// the wide branch below records 2.
									jo.put("rowContentLength", 1);
									jsonData.put(jo);
									titleCount++;
									
								}else{ //1竖版高图 2横版宽图
									wideOrHigh = 3;
									/**处理宽图模块*/
									if(typeItemReses.length()%2==0){
										int rowCount = typeItemReses.length()/2;
									}else{
										int rowCount = typeItemReses.length()/2+1;
									}
									jo.put("rowContentLength", 2);
									jsonData.put(jo);
									titleCount++;
								}
									
							}
							
							// Cleared the first time any section holds more than 10000 items.
							if(typeItemReses.length()>10000&&ifLentgtMax){
								ifLentgtMax = false;
							}
							dataAssembly(typeItemReses, typeItemReses.length(),wideOrHigh);
						}
					}
				// arr now points at the new rows; the adapter sees them only when the handler
				// calls updateData.
				arr = jsonData;
				Message mes = handler.obtainMessage();
				// Message code equal to the request action selects case 0 (refresh) or case 1
				// (load-more) in the handler.
				mes.what = dataRequestAction;
				handler.sendMessage(mes);
			} catch (Exception e) {
				// Any JSON error stops the build before arr is replaced or a message is sent, so
				// arr keeps its earlier rows.
				e.printStackTrace();
			}
		}

	};
	/***
	 * 把整个数据拼合起始高图和宽图。
	 */
	private void dataAssembly(JSONArray typeItemReses, int forLength,
			int wideOrHigh) {
		// Copies each item into a flat object and packs the items into row objects appended to
		// jsonData. bs is the item's position within the open row and is reset through -1 when a
		// row closes. Tall, five items: rows [0,1,2] and [3,4] with customType 2000. Wide, three
		// items: rows [0,1] and [2] with customType 3000.
		JSONArray rowObjArr = null;
		JSONObject itemObj = null, rowObj =  null,objItem;
		int bs = 0;
		try {
		for (int j = 0; j < forLength; j++) {
				
				objItem = typeItemReses.getJSONObject(j);
					itemObj = new JSONObject();
					// Each copied field is a string; a missing or null source value becomes "".
					itemObj.put("resId", objItem.has("resId")&&!"null".equals(objItem.getString("resId"))?objItem.getString("resId"):"");
					itemObj.put("resType", objItem.has("resType")&&!"null".equals(objItem.getString("resType"))?objItem.getString("resType"):"");
					itemObj.put("name", objItem.has("name")&&!"null".equals(objItem.getString("name"))?objItem.getString("name"):"");
					itemObj.put("phrase", objItem.has("phrase")&&!"null".equals(objItem.getString("phrase"))?objItem.getString("phrase"):"");
					itemObj.put("rate", objItem.has("rate")&&!"null".equals(objItem.getString("rate"))?objItem.getString("rate"):"");
					itemObj.put("displayType", objItem.has("displayType")&&!"null".equals(objItem.getString("displayType"))?objItem.getString("displayType"):"");
					itemObj.put("imageUrl", objItem.has("imageUrl")&&!"null".equals(objItem.getString("imageUrl"))?objItem.getString("imageUrl"):"");
					itemObj.put("episodes", objItem.has("episodes")&&!"null".equals(objItem.getString("episodes"))?objItem.getString("episodes"):"");
					itemObj.put("updateEpisodes", objItem.has("updateEpisodes")&&!"null".equals(objItem.getString("updateEpisodes"))?objItem.getString("updateEpisodes"):"");
					itemObj.put("segmentLength", objItem.has("segmentLength")&&!"null".equals(objItem.getString("segmentLength"))?objItem.getString("segmentLength"):"");					
					itemObj.put("createDate", objItem.has("createDate")&&!"null".equals(objItem.getString("createDate"))?objItem.getString("createDate"):"");
					itemObj.put("segmentName", objItem.has("segmentName")&&!"null".equals(objItem.getString("segmentName"))?objItem.getString("segmentName"):"");
					itemObj.put("categoryId", objItem.has("categoryId")&&!"null".equals(objItem.getString("categoryId"))?objItem.getString("categoryId"):"");
					itemObj.put("sourceUrl",objItem.has("sourceUrl")&&!"null".equals(objItem.getString("sourceUrl"))?objItem.getString("sourceUrl"):"");
				
				
				/**1竖版高图 */
				if(2==wideOrHigh){
					// First item of a tall row opens a new row; if it is also the section's last
					// item, the row closes at once with one entry.
					if(bs == 0&&j!=forLength-1){
						rowObj = new JSONObject();
						rowObj.put("customType", 2000);
						rowObjArr = new JSONArray();
						rowObjArr.put(itemObj);
					}else if(bs == 0&&j==forLength-1){
						rowObj = new JSONObject();
						rowObj.put("customType", 2000);
						rowObjArr = new JSONArray();
						rowObjArr.put(itemObj);
						rowObj.put("itemData", rowObjArr);
						jsonData.put(rowObj);
						imageHighCount++;
						bs=-1;
					}else if(2!=bs&&j!=forLength-1){
						rowObjArr.put(itemObj);
					}else if(2!=bs&&j==forLength-1){
						rowObjArr.put(itemObj);
						rowObj.put("itemData", rowObjArr);
						jsonData.put(rowObj);
						imageHighCount++;
						bs=-1;
					}else if(2==bs){
						rowObjArr.put(itemObj);
						rowObj.put("itemData", rowObjArr);
						jsonData.put(rowObj);
						imageHighCount++;
						bs=-1;
					}
				}
					
				// Tall sections stop here after advancing bs; the wide logic below runs only for
				// wideOrHigh 3, and any other value just advances bs without adding rows.
				if(3!=wideOrHigh){
					bs++;
					continue;
				}
					
					
					if(bs == 0&&j!=forLength-1){
						rowObj = new JSONObject();
						rowObj.put("customType", 3000);
						rowObjArr = new JSONArray();
						rowObjArr.put(itemObj);
					}else if(bs == 0&&j==forLength-1){
						rowObj = new JSONObject();
						rowObj.put("customType", 3000);
						rowObjArr = new JSONArray();
						rowObjArr.put(itemObj);
						rowObj.put("itemData", rowObjArr);
						jsonData.put(rowObj);
						imageWideCount++;
						bs=-1;
					}else if(1==bs){
						rowObjArr.put(itemObj);
						rowObj.put("itemData", rowObjArr);
						jsonData.put(rowObj);
						imageWideCount++;
						bs=-1;
					}
					// Closing branches set bs to -1, so this increment restarts the next row at 0.
					bs++;
				}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void init() { 
		// Creation is guarded by a null check so a recreated view reuses the loader; an
		// OutOfMemoryError during setup is caught and finalBitmap stays null.
		if (finalBitmap == null) {
			try {
				finalBitmap = FinalBitmap.create(getActivity()); // 初始化FinalBitmap模块
				finalBitmap.configLoadingImage(R.drawable.banner_image);
				finalBitmap.configLoadfailImage(R.drawable.banner_image);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		blIsLength = (Constant.PHONE_SCREEN_WIDTH * 406) / 720;
		blheight = blIsLength;
		listview = (AutoListView) view.findViewById(R.id.resoures_Vedio_ListView);
		listview.setH_line(8);
		head_listview = LayoutInflater.from(getActivity()).inflate(R.layout.resources_fragement_headview_layout, null);
		r_lay_app_relative = (RelativeLayout)head_listview.findViewById(R.id.r_lay_app_relative);
		head_r_lay_app = (LinearLayout)head_listview.findViewById(R.id.r_lay_app);
		head_resoures_App_Banner = (BannerLayout)head_listview.findViewById(R.id.resoures_App_Banner);
		// Host activity must be a ResourcesFragment, or this cast throws.
		head_resoures_App_Banner.setActicity((ResourcesFragment) getActivity());
		head_resoures_App_Banner.setListView(listview);
		head_resoures_App_Banner.setOnScrollListener(bannerScrollLinstener); // 监听banner翻动事件
		/** ScreenPoint指示点Banner页面下小点点 */
		head_resoures_App_Banner_ScreenPoint=((LinearLayout)head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint));
		head_resoures_App_Banner_ScreenPoint_text=(TextView)head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint_text);
		// Banner container spans the full screen width at the height computed above.
		RelativeLayout.LayoutParams viewgroupLayout = new RelativeLayout.LayoutParams(Constant.PHONE_SCREEN_WIDTH, blheight);
		head_r_lay_app.setLayoutParams(viewgroupLayout);
		head_resoures_App_Banner.setOnItemClickListener(blOnItemClick);
		
		// Static isAbleRun is false while a finger is on the banner and true again on up or
		// cancel; returning false leaves the touch to the banner's own handling.
		head_resoures_App_Banner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isAbleRun = false;
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					isAbleRun=true;
					break;
				}
				return false;
			}
		});
		listview.addHeaderView(head_listview);
		// Banner area stays hidden until the first 90001 reply makes it visible.
		r_lay_app_relative.setVisibility(View.GONE);//出去加载时间先隐藏banner位置
		
		UIHelper.resolutionRatioConversion(getActivity(), Constant.PHONE_SCREEN_WIDTH, Constant.PHONE_SCREEN_HEIGHT, 120, 120);//屏幕分辨率转换
		
		rv1 = new ResourcesGradVideoAdapter(this.getActivity(), this.arr, Constant.PHONE_SCREEN_WIDTH ,Constant.PHONE_SCREEN_HEIGHT, 0);
		listview.setAdapter(rv1);
		
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		// Page size set far above any expected row count.
		listview.setPageSize(100000);
	}

	/**
	 * Reacts to a banner tap. bl_flag blocks further taps until it is set true again, which
	 * happens in onResume, when the action is 0, or when an app launch fails. Every accepted tap
	 * first uploads a click log with action 11 and type 5. resTypeInt then picks the target: 2
	 * game detail, 3 video detail, 4 app detail, 5 web link. actionInt chooses the extras or how
	 * the link is opened.
	 */
	private BannerLayout.OnItemClickListener blOnItemClick = new BannerLayout.OnItemClickListener() {

		public void onClick(final int index, View v) {

			 if(bl_flag){
				 if(bannerList.size() > 0){
					 bl_flag = false;
					 LogBean bean = new LogBean();
					 bean.setAction(11);
					 bean.setId(bannerList.get(index).id);
					 bean.setScore(0);
					 bean.setType(5);
					 ADClickLogHttp.UploadLog(getActivity(), wifiManager, new Handler(), bean);
					 
				  if(bannerList.get(index).resTypeInt == 2){//“2” 表示游戏，客户端中把这个值对应成游戏中心中的游戏层
					 if(bannerList.get(index).actionInt == 0){//action=0:没有动作，客户端中直接刷新显示此Banner即可
						 bl_flag = true;
					 }else{
					 // Any nonzero action other than 1 or 3 still opens the game detail screen,
					 // but without the ID and downFlag extras.
					 Intent gameIntent = new Intent(context, Detail_GameFragment.class);
					 if(bannerList.get(index).actionInt == 1){//action=1:跳转到详情页面不下载
						 gameIntent.putExtra("ID", bannerList.get(index).resIdStr);
						 gameIntent.putExtra("downFlag", false);
					 }
					 else if(bannerList.get(index).actionInt == 3){//action=3:跳转到详情页面直接下载
						 gameIntent.putExtra("ID", bannerList.get(index).resIdStr);
						 gameIntent.putExtra("downFlag", true);
					 }
					 
					 startActivity(gameIntent);
					 }
						 
				 }else if(bannerList.get(index).resTypeInt == 3){//“3” 表示视频，客户端中把这个值对应成影院中的微视层
					 if(bannerList.get(index).actionInt == 0){//action=0:没有动作，客户端中直接刷新显示此Banner即可
						 bl_flag = true;
					 }else{
					 Intent vedioIntent = new Intent(context, Detail_VedioFragment.class);
					 if(bannerList.get(index).actionInt == 1){//action=1:跳转到详情页面不播放
						 vedioIntent.putExtra("ID", bannerList.get(index).resIdStr);
						 vedioIntent.putExtra("playFlag", false);
					 }
					 else if(bannerList.get(index).actionInt == 2){//action=2:跳转到详情页面播放
						 vedioIntent.putExtra("ID", bannerList.get(index).resIdStr);
						 vedioIntent.putExtra("playFlag", true);
					 }
					 startActivity(vedioIntent);
					 }
				 }else if(bannerList.get(index).resTypeInt == 4){//“4” 表示APP，客户端中把这个值对应应用中心中的应用层
					 if(bannerList.get(index).actionInt == 0){//action=0:没有动作，客户端中直接刷新显示此Banner即可
						 bl_flag = true;						 
					 }else{
					 Intent appIntent = new Intent(context, Detail_AppFragment.class);
					 if(bannerList.get(index).actionInt == 1){//action=1:跳转到详情页面不 下载
						 appIntent.putExtra("ID", bannerList.get(index).resIdStr);
						 appIntent.putExtra("downFlag", false);
					 }
					 else if(bannerList.get(index).actionInt == 3){//action=3:跳转到详情页面直接 下载
						 appIntent.putExtra("ID", bannerList.get(index).resIdStr);
						 appIntent.putExtra("downFlag", true);
					 }
					 startActivity(appIntent);
					 }
				 }else if(bannerList.get(index).resTypeInt == 5){//“5” 表示WEB，客户端中会调用系统浏览器
					 if(bannerList.get(index).actionInt == 0){//action=0:没有动作，客户端中直接刷新显示此Banner即可
						 bl_flag = true;
					 }else{
					 if(bannerList.get(index).actionInt == 4){//action=4：打开WebView ， 使用客户端提供的WebView打开此URL
						 if(bannerList.get(index).linkUriStr != null){
						 Intent webviewIntent = new Intent(context, Detail_Web_VideoViewFragment.class);
						 webviewIntent.putExtra("micro", resolveData.microPotalTitle);
						 // Absolute http or https links are used as given; relative links are
						 // prefixed with the portal base address.
						 if(bannerList.get(index).linkUriStr.startsWith("http://")||bannerList.get(index).linkUriStr.startsWith("https://")){//相对地址时加上请求地址
							 webviewIntent.putExtra("weburl", bannerList.get(index).linkUriStr);
						 }else{
							 webviewIntent.putExtra("weburl", "http://www.portal.example"+bannerList.get(index).linkUriStr);
						 }
						 startActivity(webviewIntent);
						 }
					 }
					 else if(bannerList.get(index).actionInt == 5){//打开浏览器，使用客户端提供的浏览器
						 if(bannerList.get(index).linkUriStr != null){
							 
								// With the internet service type, the link opens in the in-app web
								// view. Otherwise the explicit browser components are tried in
								// turn, and a toast is shown when neither can be started.
								if(Constant.CS_TYPE == Constant.INTERNET_TYPE){
									Intent intent = new Intent(context,Detail_Web_VideoViewFragment.class);
								   intent.putExtra("weburl", bannerList.get(index).linkUriStr);
									context.startActivity(intent);
								}
								else{//默认打开浏览器
									try {
								// An explicit component makes startActivity throw when that
								// package is not installed, which is what moves control to the
								// next try.
								ComponentName componetName = new ComponentName("com.android.browser","com.android.browser.BrowserActivity");
								Intent intent = new Intent();
								intent.setComponent(componetName);
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(bannerList.get(index).linkUriStr);
								intent.setData(content_url);
								  startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
										try {
											ComponentName componetName = new ComponentName("com.android.chrome","com.google.android.apps.chrome.Main");
											Intent intent = new Intent();
											intent.setComponent(componetName);
											intent.setAction("android.intent.action.VIEW");
											Uri content_url = Uri.parse(bannerList.get(index).linkUriStr);
											intent.setData(content_url);
											  startActivity(intent);
										} catch (Exception e1) {
											e1.printStackTrace();
											Toast.makeText(context, R.string.not_find_brower, Toast.LENGTH_SHORT).show();
										}
									}
								}
						 }
					 }else if(bannerList.get(index).actionInt == 6){//打开其他APP，应用中心，游戏中心，影视剧场，媒体库，终端管理）
						 try {
							 // For action 6, linkUriStr is used as an intent action string rather
							 // than a URI.
							 Intent intent = new Intent(bannerList.get(index).linkUriStr);
				                startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							bl_flag = true;
							ToastUtil.showToast(getActivity(), getResources().getString(R.string.find_not_app));	
						}
					 }
				 }
			  }else{
				  bl_flag = true;
			  }
			}
			 }
						
			}
		};

	/**
	 * The view tag must hold five underscore-separated fields: big type, small type, orderBy,
	 * displayType and title. A title that contains an underscore is cut at its first underscore. A
	 * tag of exactly "_" is ignored, and ifMoreOnClick allows one launch until onResume resets it.
	 */
	private View.OnClickListener imgbtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				String tag = v.getTag().toString();
				if(!"_".equals(tag)){
					if(ifMoreOnClick){
						ifMoreOnClick = false;
						String[] strarr = tag.split("_");
						String typebig = strarr[0];
						String typesamil = strarr[1];
						String typeorderby = strarr[2];
						String displayType = strarr[3];
						String typeTitle = strarr[4];
						Intent intent = null;
						// displayType "1" opens the long-video list and "2" the short-video list;
						// any other value leaves intent null, and the resulting exception is
						// caught below.
						if("1".equals(displayType)){
							intent = new Intent(context,ResourcesVedioListFragment.class);
						}
						else if("2".equals(displayType)){
							intent = new Intent(context,ResourcesShortVedioListFragment.class);
						}
						intent.putExtra("typebig", typebig);
						intent.putExtra("typesamil", typesamil);
						intent.putExtra("typeorderby", typeorderby);
						intent.putExtra("displayType", displayType);
						intent.putExtra("queryName", "");
						intent.putExtra("isVedioMore", true);
						intent.putExtra("typeTitle", typeTitle);
						intent.putExtra("screenRefresh", "");
					startActivity(intent);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			
			}			
		}
	}; 
	
	/** 监听banner翻动事件 */
	OnBannerScrollLinstener bannerScrollLinstener = new OnBannerScrollLinstener() {
		// Called by the banner on page changes and once directly from getDataAndShowUI. It reads
		// the current index, shows that ad's name as the caption (empty for a JSON null name) and
		// highlights only the matching dot. An out-of-range index or null ads is caught.
		public void onPageScrolled(int position) {
			/** 获取当前Banner显示的是第几张 */
			currentScreen = head_resoures_App_Banner.getCurrentScreenIndex();
			if(pointViews != null){
			bannerCount = pointViews.length;
			}
			JSONObject objAdsItem;
			try {
				objAdsItem = ads.getJSONObject(currentScreen);
				if (objAdsItem != null) {
					String bannerTextShow = "";
					/**处理跑马灯显示的数据*/
					if(JSONObject.NULL.equals(objAdsItem.get("name"))){
						
					}else{
						bannerTextShow = objAdsItem.getString("name");
					}
						
					head_resoures_App_Banner_ScreenPoint_text.setText(bannerTextShow);
					for (int i = 0; i < pointViews.length; i++) {
						pointViews[currentScreen]
								.setBackgroundResource(R.drawable.radio_sel);
						if (currentScreen != i) {
							pointViews[i]
									.setBackgroundResource(R.drawable.radio);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Replaces the banner from a reply: stops scrolling and clears old views, bannerList, ads and
	 * recommends before parsing. Each ad must carry all nine keys read below, or the whole parse
	 * aborts into requestFail. The list rebuild is triggered afterwards through the handler.
	 */
	private void getDataAndShowUI(final String jsonStr) {
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
		try {
			head_resoures_App_Banner.stopScroll();
			head_resoures_App_Banner.removeAllViews();
			head_resoures_App_Banner_ScreenPoint.removeAllViews();
			
			bannerList.clear();
			ads = null;
			recommends = null;
			// The reply must contain a "result" object holding both "ads" and "recommends" arrays.
			JSONObject jsonresult = new JSONObject(jsonStr).getJSONObject("result");
			ads = jsonresult.getJSONArray("ads");
			pointViews = new TextView[ads.length()];
			JSONObject obj = null;
			if (ads.length() > 0) {// 获取返回的ads
				for (int i = 0; i < ads.length(); i++) {
					obj = ads.getJSONObject(i);
					RecommendModel rm = new RecommendModel();
					rm.id = obj.getString("id");
					rm.nameStr = obj.getString("name");
					rm.phraseStr = obj.getString("phrase");
					rm.resIdStr = obj.getString("resId");
					rm.imageUriStr = obj.getString("imageUri");
					rm.linkUriStr = obj.getString("linkUrl");
					rm.resTypeInt = obj.getInt("resType");
					rm.linkTypeInt = obj.getInt("linkType");
					rm.actionInt = obj.getInt("action");

					bannerList.add(rm);
					ImageView blImage = new ImageView(context);
					blImage.setId(i);
					blImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT));
					blImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// A placeholder is shown until the image loader fills the view from the
					// prefixed imageUri.
					blImage.setImageResource(R.drawable.image_exception_small);
					head_resoures_App_Banner.addView(blImage);
					// getString never returns null here, so only an empty imageUri skips loading.
					if (obj.getString("imageUri") != null && !"".equals(obj.getString("imageUri"))) {
						finalBitmap.display(blImage, "http://www.portal.example" + obj.getString("imageUri"));// 加上请求地址
					}
					/** 添加小白点,适应不同屏幕 */
					pointView = new TextView(context);
					// Dots are 6x6 px with an 8 px right gap; on screens at least 800 px tall the
					// bottom margin is -5.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(6, 6);
					if (Constant.PHONE_SCREEN_HEIGHT < 800) {
						lp.setMargins(0, 0, 8, 0);
					} else {
						lp.setMargins(0, 0, 8,-5);
					}
					pointView.setLayoutParams(lp);
					pointViews[i] = pointView;

					// currentScreen can still hold an older position here; the onPageScrolled call
					// below re-reads the index after it is set to 0 and corrects the highlight.
					if (i == currentScreen) {
						pointViews[i].setBackgroundResource(R.drawable.radio_sel);
					} else {
						pointViews[i].setBackgroundResource(R.drawable.radio);
					}
					head_resoures_App_Banner_ScreenPoint.addView(pointViews[i]);
				}
				try {
					head_resoures_App_Banner.setScrollX(0);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				head_resoures_App_Banner.setCurrentScreenIndex(0);
				head_resoures_App_Banner.startScroll();
				bannerScrollLinstener.onPageScrolled(0);
				JSONObject objAdsItem;
					objAdsItem = ads.getJSONObject(0);
					String s = JSONObject.NULL.equals(objAdsItem.get("name"))?"":objAdsItem.getString("name");
					head_resoures_App_Banner_ScreenPoint_text.setText(s);				
			}
			
			// Read after the banner is built, so a reply without "recommends" still leaves the new
			// banner in place before requestFail runs.
			recommends = jsonresult.getJSONArray("recommends");
			if (recommends.length() > 0) {// 获取返回的recommends
				handler.sendEmptyMessage(101);
			} else {
				// With no sections, the handler completes the pending refresh or load-more right
				// away, and arr keeps its previous rows.
				handler.sendEmptyMessage(dataRequestAction);
			}
			startScroll = true;
		} catch (Exception e) {
			e.printStackTrace();
			requestFail();
		}
		//获取时间
		oldDate = System.currentTimeMillis();
		

	}

	/**
	 * Restarts auto-scroll only after a successful load, reopens the banner and "more" click
	 * gates, and hides the online guide views when either preference flag is set; otherwise it
	 * rebuilds them.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!head_resoures_App_Banner.isScrolling() && startScroll) {
			head_resoures_App_Banner.startScroll();
		}
		bl_flag = true;
		ifMoreOnClick = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
		if(sp.getBoolean("guideFlag", false)||sp.getBoolean("microPotalFlag", false)){
			iv_my_online_start.setVisibility(View.GONE);
			vedio_layout_relativelayout_online.setVisibility(View.GONE);
	
		}else{
			initLayoutOnline();
		}
		
	}

	
	@Override
	public void onPause() {
		try {
			head_resoures_App_Banner.stopScroll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onPause();
	}
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init reads view, so the layout must be inflated first.
		view = inflater.inflate(R.layout.resources_vedio_layout, container,false);
		init();
		return view;
	}
	@Override
	public void initData(FragmentActivity fragmentActivity) {
		// Sets up the context, preferences, banner list and Wi-Fi manager that later requests and
		// clicks use, then starts the first load as a refresh (action 0).
		context = fragmentActivity;
		sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		bannerList = new ArrayList<RecommendModel>();
		resolveData = new ResolveData();
		/**
		 * Wi-Fi管理器,提供Wi-Fi管理的各个方面，主要包括扫描热点，管理网络连接
		 */
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		checkWIFI = new CheckWIFI(wifiManager);
		
		initLayoutOnline();
		try {
				requestFun(0);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Shows either the start button or the privilege guide according to Constant.CS_TYPE. Type 0
	 * always shows the start button. Types 1 and 2 show the guide until a privilege is bought,
	 * then the start button. Type 3 hides both, and any other value leaves visibility unchanged.
	 */
	private void initLayoutOnline(){
	Log.d(TAG, "Constant.buyPrivilege() = "+Constant.buyPrivilege()+"  sp.getBoolean(Constant.LOGIN_STATION, false) = "+sp.getBoolean("login_station", false));
		vedio_layout_relativelayout_online = (RelativeLayout) view.findViewById(R.id.vedio_layout_relativelayout_online);
		rl_gruide_layout_online = (RelativeLayout) view.findViewById(R.id.rl_gruide_layout_online);
		iv_gruide_layout_online = (ImageView) view.findViewById(R.id.iv_gruide_layout_online);
		tv_gruide_layout_online = (TextView) view.findViewById(R.id.tv_gruide_layout_online);
		tv_gruide_layout_online.setLineSpacing(UnitConversionUtil.getSizewithpx(16),(float) 1);
		iv_my_online_start = (ImageView) view.findViewById(R.id.iv_my_online_start);
		// Margins and sizes are given in design units and applied through SetLayoutMargin's
		// chained calls.
		new SetLayoutMargin().setRelativeLayoutMargin(rl_gruide_layout_online, 20, 10, 30, 10)
			.setSize(iv_gruide_layout_online, 90, 90)
			.setRelativeLayoutMargin(tv_gruide_layout_online, 0, 20, 80, 0)
			.setRelativeLayoutMargin(iv_my_online_start, 0, 0, 30, 10)
			.setSize(iv_my_online_start, 90, 90);
		switch (Constant.CS_TYPE) {
		case 0:
			vedio_layout_relativelayout_online.setVisibility(View.GONE);
			iv_my_online_start.setVisibility(View.VISIBLE);
			iv_my_online_start.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the Wi-Fi scan screen with iShow true and iStartBM false.
					Intent goto_online = new Intent(getActivity(), WifiScaneFragment.class);
					goto_online.putExtra("iShow", true);
					goto_online.putExtra("iStartBM", false);
					startActivity(goto_online);
				}
			});
			break;
		case 1://购买特权

		case 2://购买特权
			
			if(!Constant.buyPrivilege()){
				iv_my_online_start.setVisibility(View.GONE);
				vedio_layout_relativelayout_online.setVisibility(View.VISIBLE);
				iv_gruide_layout_online.setImageResource(R.drawable.get_privater);
				tv_gruide_layout_online.setText(R.string.guide_get_privater_opration_prompt);
				// The tag read by the guide image's click listener is set only on this branch; the
				// guide image is visible only on this branch.
				iv_gruide_layout_online.setTag(GET_PRIVILEGE);
			}else 
				if(Constant.buyPrivilege()){
					vedio_layout_relativelayout_online.setVisibility(View.GONE);
					iv_my_online_start.setVisibility(View.VISIBLE);
					iv_my_online_start.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent goto_online = new Intent(getActivity(), WifiScaneFragment.class);
							goto_online.putExtra("iShow", true);
							goto_online.putExtra("iStartBM", false);
							startActivity(goto_online);
						}
					});
				}
			iv_gruide_layout_online.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tag is unboxed as an Integer; GET_PRIVILEGE opens the privilege purchase
					// screen.
					int temp_tag = (Integer) v.getTag();
					switch (temp_tag) {
					case GET_PRIVILEGE:
						Intent buy_privilege_intent = new Intent(getActivity(),MyPrivilegeActivity.class);
						startActivity(buy_privilege_intent);
						break;

					}
				}
			});
			break;
		case 3:	
			iv_my_online_start.setVisibility(View.GONE);
			vedio_layout_relativelayout_online.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * action：请求方式 
	 * 0,客户端刷新数据请求 ； 1，服务器请求更多的数据
	 */
	private void requestFun(int action) {
		// Both actions send the same body, orderBy 1 and index 0, so a load-more fetches the first
		// page again; only dataRequestAction tells the handler which indicator to finish.
		try {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("orderBy", RESOURCES_ORDERBY);
				jsonObject.put("index", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
				dataRequestAction = action;
				// The reply is routed to handler, and the 90001 passed here matches the handler's
				// banner case.
				new AsyncTaskHttpRequest(this,wifiManager,handler,GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObject, 3, 90001 ,"/cs/videoChannel")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoad() {
		// Load-more request; its completion is handled as message 1.
		requestFun(1);
	}

	@Override
	public void onRefresh() {	
		// Pull-to-refresh request; its completion is handled as message 0.
		requestFun(0);	
	}
}
