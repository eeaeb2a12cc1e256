/*
 * Shows a portal screen: a list of resources under a paged, auto-scrolling banner header, both
 * filled from one server request. onCreate builds the views, puts the banner header on the list,
 * wires the list and banner click handlers, and sends the first request. Replies arrive on
 * mHandler. A successful parse goes through getMicroPotal, which replaces the list and banner
 * data, rebuilds the dots and images, then posts dataRequestAction back to mHandler so the list
 * leaves its refresh or load-more state. The static bl_flag acts as a click lock: navigation sets
 * it false, and failure paths and onResume set it back to true.
 */
package com.norririx.MoveStation_Android.Activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Adapter.ResourcesMicroPotalListAdapter;
import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Bean.LogBean;
import com.norririx.MoveStation_Android.Interface.ADClickLogHttp;
import com.norririx.MoveStation_Android.Interface.OnBannerScrollLinstener;
import com.norririx.MoveStation_Android.Model.RecommendModel;
import com.norririx.MoveStation_Android.Model.Resources_MicroPotalModel;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.DownloadService;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.BannerLayout;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.CommonLog;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.HttpHelp;
import com.norririx.MoveStation_Android.Util.LogFactory;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.Util.ToastUtil;
import com.norririx.MoveStation_Android.Util.UnitConversionUtil;
import com.norririx.MoveStation_Android.customControls.AutoListView;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both refresh and load-more callbacks re-request the whole portal; they differ only in the action
 * code that decides how the handler finishes the list state.
 */
public class Resources_MicroPotalFragment extends  BaseUmengCountActivity implements  AutoListView.OnRefreshListener , AutoListView.OnLoadListener {
	private final String TAG = Resources_MicroPotalFragment.class.getSimpleName();

	/**
	 * Preferences file read in onCreate; onResume reads "guideFlag" from it and initLayoutOnline
	 * logs "login_station".
	 */
	private static final String PREFS_NAME = "MyInfo";
	/**
	 * Tag put on the guide image when the privilege prompt is shown; the image's click handler
	 * compares against it.
	 */
	public static final int GET_PRIVILEGE = 1;
	private static final int RESOURCES_ORDERBY = 1;
	public static final int START_ONLINE = 3;
	
	private int Position=0;
	private ResolveData resolveData;// 解析数据
	private FinalBitmap finalBitmap;
	private Context context ;
	private int currentScreen = 0;
	private ArrayList<Resources_MicroPotalModel> resources_MicroPotalListUp;
	private TextView[] pointViews;// 焦点
	private int bannerCount = 0;// 焦点个数
	private ResourcesMicroPotalListAdapter resourcesListAdapter;
	private LinearLayout linearLayout;
	private TextView tv_base_title_layout_title;
	private TextView pointView;
	// banner图相关变量
	private ArrayList<RecommendModel> bannerList;// banner图数据源
	/**
	 * Static, so it is shared by every instance of this activity; false means a click is already
	 * being handled and further clicks are ignored.
	 */
	public static boolean bl_flag = true;
	/** 标识是否第一次加载视频 **/
	private static boolean videoFlag = true;

	private AutoListView resources_VedioListView;
	private SharedPreferences sp;

	/**
	 * Set by requestFun: 0 for the first load and pull-to-refresh, 1 for load-more; getMicroPotal
	 * posts it as the message code so mHandler runs case 0 or case 1.
	 */
	private int dataRequestAction;
	private LinearLayout ll_person_center_title_back;
	private DialogShow dialogShow;
	private int mLastY;
	private TextView microPotalTitle;


	private View head_listview;
	private LinearLayout head_r_lay_app;
	private BannerLayout head_resoures_App_Banner;
	private LinearLayout head_resoures_App_Banner_ScreenPoint;
	private TextView head_resoures_App_Banner_ScreenPoint_text;
	private View r_lay_app_relative;

	private View line_hori_view;
	public static int SCROLL_STATE_TOUCH_SCROLL = 1;
	
	/**
	 * Becomes true once getMicroPotal has built the banner; onResume restarts scrolling only after
	 * that.
	 */
	private boolean startScroll = false;
	private boolean toastShow = false;
	
	private boolean first = true;
	/**
	 * True until the first list click; only that click raises positions below 2 up to 2.
	 */
	private boolean listView_flag = true;
	private CheckWIFI checkWIFI ;
	private JSONArray ads = null;
	private boolean isRepeat = true;

	private int blHeight = 0;
	private int height = 0;
	private int width = 0;
	private BannerReceiver bannerReceiver;
	private HttpHelp httpHelp = null;
	private WifiManager wifiManager = null;
	private CommonLog commonLog = null;
	private String Tag ="resMicroPotal";
	private View layoutRelativelayoutOnline=null;
	// on-line
	private RelativeLayout micro_layout_relativelayout_online , rl_gruide_layout_online;
	private ImageView iv_gruide_layout_online,iv_my_online_start;
	private TextView tv_gruide_layout_online;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resources_micro_potal_layout);
		tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		tv_base_title_layout_title.setText(Constant.MICRO_POTAL_NAME);
		tv_base_title_layout_title.setText(this.getResources().getString(R.string.micro_portal));
		ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		ll_person_center_title_back.setVisibility(View.INVISIBLE);

		layoutRelativelayoutOnline = findViewById(R.id.micro_layout_relativelayout_online);
		line_hori_view =  findViewById(R.id.line_hori_view);
		line_hori_view.setVisibility(View.GONE);
		
		micro_layout_relativelayout_online = (RelativeLayout)findViewById(R.id.micro_layout_relativelayout_online);
		rl_gruide_layout_online = (RelativeLayout)findViewById(R.id.rl_gruide_layout_online);
		iv_gruide_layout_online = (ImageView) findViewById(R.id.iv_gruide_layout_online);
		tv_gruide_layout_online = (TextView) findViewById(R.id.tv_gruide_layout_online);
		tv_gruide_layout_online.setLineSpacing(UnitConversionUtil.getSizewithpx(16), 1);
		iv_my_online_start  = (ImageView) findViewById(R.id.iv_my_online_start);

		commonLog = LogFactory.createLog(Tag);
		context = this;
		httpHelp = new HttpHelp(context);

		finalBitmap = FinalBitmap.create(context);
		try {
			finalBitmap.configLoadingImage(R.drawable.banner_image);// 默认图片
			finalBitmap.configLoadfailImage(R.drawable.banner_image);
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
		sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Placeholder of length 3 so onPageScrolled has an array before data arrives;
		// getMicroPotal replaces it with one dot per banner.
		pointViews = new TextView[3];
		resources_MicroPotalListUp = new ArrayList<Resources_MicroPotalModel>();
		bannerList = new ArrayList<RecommendModel>();// banner图
		resolveData = new ResolveData();
		wifiManager = (WifiManager) (context.getSystemService(Context.WIFI_SERVICE));
		Display display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();

		checkWIFI = new CheckWIFI(wifiManager);

		resources_VedioListView = (AutoListView) findViewById(R.id.resoures_Vedio_ListView);
		
		head_listview = LayoutInflater.from(this).inflate(R.layout.resources_fragement_headview_layout, null);
		r_lay_app_relative = (RelativeLayout) head_listview.findViewById(R.id.r_lay_app_relative);

		// Keeps the banner at a 720:406 ratio of the display width, e.g. width 1080 gives
		// 1080*406/720 = 609 pixels high.
		blHeight = (width * 406) / 720;
		head_r_lay_app = (LinearLayout) head_listview.findViewById(R.id.r_lay_app);
		head_resoures_App_Banner = (BannerLayout) head_listview.findViewById(R.id.resoures_App_Banner);
		head_resoures_App_Banner.setOnScrollListener(bannerScrollLinstener);
		head_resoures_App_Banner.setListView(resources_VedioListView);
		head_resoures_App_Banner_ScreenPoint = (LinearLayout) head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint);
		head_resoures_App_Banner_ScreenPoint_text = (TextView) head_listview.findViewById(R.id.resoures_App_Banner_ScreenPoint_text);

		// Width comes from Constant.PHONE_SCREEN_WIDTH while height comes from the measured
		// display width above.
		RelativeLayout.LayoutParams viewgroupLayout = new RelativeLayout.LayoutParams(Constant.PHONE_SCREEN_WIDTH, blHeight);
		head_r_lay_app.setLayoutParams(viewgroupLayout);
		// listView添加头部
		resources_VedioListView.addHeaderView(head_listview);
		// The banner area stays hidden until the first successful reply (handler case 90001 makes
		// it visible).
		r_lay_app_relative.setVisibility(View.GONE);
		resources_VedioListView.setOnRefreshListener(this);
		resources_VedioListView.setOnLoadListener(this);
		resources_VedioListView.setPageSize(100000);

		linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
		// The adapter gets the current list object, but getMicroPotal later assigns a new list to
		// the field, so the handler passes it again through setJsonArrData.
		resourcesListAdapter = new ResourcesMicroPotalListAdapter(context, resources_MicroPotalListUp, width, height);
		resources_VedioListView.setAdapter(resourcesListAdapter);
		// listview条目监听事件
		resources_VedioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores clicks while another click holds the lock or while there is no list
				// data.
				if (bl_flag&&resources_MicroPotalListUp.size()>0) {
					bl_flag = false;

					// First click only: positions 0 and 1 are moved to 2, so the first data row
					// opens, e.g. position 0 becomes 2 and reads index 0.
					if (listView_flag) {// 第一条目 不是headerView
						if (position < 3) {
							videoFlag = true;
						}
						listView_flag = false;
						if (position < 2) {
							position = 2;
						}
					}

					// Positions 0 and 1 are treated as non-data rows; the lock is released so the
					// next click works.
					if(position==0||position==1){
						bl_flag = true;
					}
					// Position p maps to list index p - 2, e.g. a 5-item list accepts positions 2
					// to 6; anything outside releases the lock.
					if (position >= 2 && position < resources_MicroPotalListUp.size() + 2) {
						// resType 2 opens the game detail screen; action 1 passes downFlag false,
						// action 3 passes true, any other non-zero action opens it with only the
						// ID missing.
						if (resources_MicroPotalListUp.get(position - 2).resType == 2) {
							if(resources_MicroPotalListUp.get(position - 2).action != 0){

								Intent gameIntent = new Intent(Resources_MicroPotalFragment.this, Detail_GameFragment.class);
								if (resources_MicroPotalListUp.get(position - 2).action == 1) {
									
									gameIntent.putExtra("ID", resources_MicroPotalListUp.get(position - 2).resId);
									gameIntent.putExtra("downFlag", false);
								} else if (resources_MicroPotalListUp.get(position - 2).action == 3) {
									
									gameIntent.putExtra("ID", resources_MicroPotalListUp.get(position - 2).resId);
									gameIntent.putExtra("downFlag", true);
								}
								startActivity(gameIntent);
							}else{
								bl_flag = true;
							}
						} else if (resources_MicroPotalListUp.get(position - 2).resType ==3) {
							if(resources_MicroPotalListUp.get(position - 2).action != 0){
								Intent vedioIntent = new Intent(Resources_MicroPotalFragment.this, Detail_VedioFragment.class);
								if (resources_MicroPotalListUp.get(position - 2).action == 1) {
									
									vedioIntent.putExtra("ID", resources_MicroPotalListUp.get(position - 2).resId);
									vedioIntent.putExtra("playFlag", false);
								} else if (resources_MicroPotalListUp.get(position - 2).action == 2) {
									
									vedioIntent.putExtra("ID", resources_MicroPotalListUp.get(position - 2).resId);
									vedioIntent.putExtra("playFlag", true);
								}
								startActivity(vedioIntent);
							}else{
								bl_flag = true;
							}

						} else if (resources_MicroPotalListUp.get(position - 2).resType ==4) {
							if(resources_MicroPotalListUp.get(position - 2).action != 0){
								Intent appIntent = new Intent(Resources_MicroPotalFragment.this, Detail_AppFragment.class);
								if (resources_MicroPotalListUp.get(position - 2).action == 1) {
									
									appIntent.putExtra("ID", resources_MicroPotalListUp.get(position - 2).resId);
									appIntent.putExtra("downFlag", false);
								} else if (resources_MicroPotalListUp.get(position - 2).action == 3) {
									
									appIntent.putExtra("ID", resources_MicroPotalListUp.get(position - 2).resId);
									appIntent.putExtra("downFlag", true);
								}
								startActivity(appIntent);
							}else{
								bl_flag = true;
							}
						} else if (resources_MicroPotalListUp.get(position - 2).resType ==5) {
							if(resources_MicroPotalListUp.get(position - 2).action != 0){

								if (resources_MicroPotalListUp.get(position - 2).action == 4) {
									if (resources_MicroPotalListUp.get(position - 2).linkUrl != null) {
										Intent webviewIntent = new Intent(Resources_MicroPotalFragment.this,Detail_Web_VideoViewFragment.class);
										// The web screen receives the portal title parsed by
										// resolveData along with the URL.
										webviewIntent.putExtra("micro", resolveData.microPotalTitle);
										// An absolute http or https link is passed as is; any
										// other link is treated as a path and appended to a fixed
										// site root.
										if(resources_MicroPotalListUp.get(position - 2).linkUrl.startsWith("http://")||resources_MicroPotalListUp.get(position - 2).linkUrl.startsWith("https://")){
											webviewIntent.putExtra("weburl", resources_MicroPotalListUp.get(position - 2).linkUrl);
										}else{
											webviewIntent.putExtra("weburl", "http://www.as568.com"+resources_MicroPotalListUp.get(position - 2).linkUrl);
											Log.d("web121",""+ "  "+resources_MicroPotalListUp.get(position - 2).linkUrl);
										}
										startActivity(webviewIntent);
									}else{
										bl_flag = true;
									}
								}else if (resources_MicroPotalListUp.get(position - 2).action == 5) {
									if (resources_MicroPotalListUp.get(position - 2).linkUrl != null) {
										Intent webviewIntent = new Intent(Resources_MicroPotalFragment.this,Detail_Web_VideoViewFragment.class);
										webviewIntent.putExtra("micro", resolveData.microPotalTitle);
										if(resources_MicroPotalListUp.get(position - 2).linkUrl.startsWith("http://")||resources_MicroPotalListUp.get(position - 2).linkUrl.startsWith("https://")){
											webviewIntent.putExtra("weburl", resources_MicroPotalListUp.get(position - 2).linkUrl);
										}else{
											webviewIntent.putExtra("weburl", "http://www.as568.com"+resources_MicroPotalListUp.get(position - 2).linkUrl);
											Log.d("web121",""+ "  "+resources_MicroPotalListUp.get(position - 2).linkUrl);
										}
										startActivity(webviewIntent);
									}else{
										bl_flag = true;
									}
								}else if (resources_MicroPotalListUp.get(position - 2).action == 6) {
									try {
										// The String constructor sets linkUrl as the intent
										// action; startActivity throws if no activity handles it,
										// and the catch releases the lock and shows a toast.
										Intent intent = new Intent(resources_MicroPotalListUp.get(position - 2).linkUrl);
										startActivity(intent);
									}catch(Exception e){
										bl_flag = true;
										ToastUtil.showToast(Resources_MicroPotalFragment.this,Resources_MicroPotalFragment.this.getResources().getString(R.string.open_app_failed));
										e.printStackTrace();
									}

								}else{
									bl_flag = true;
								}
							}else{
								bl_flag = true;
							}
						}else{
							bl_flag = true;
						}
					}else{
						bl_flag = true;
					}
				}
			}
		});

		// Banner taps use the same resType/action dispatch as list rows, reading resTypeInt,
		// actionInt, resIdStr and linkUriStr, except action 5 opens an external browser.
		head_resoures_App_Banner.setOnItemClickListener(new BannerLayout.OnItemClickListener() {
			public void onClick(int position,View childview) {
				if (bl_flag&&bannerList.size()>0) {
					bl_flag = false;
					//上传广告点击事件
					LogBean bean =new LogBean();
					// A click log entry is built with action 11 and type 5 and the banner's id,
					// and uploaded before navigating, whatever the outcome of navigation.
					bean.setAction(11);
					bean.setId(bannerList.get(position).id);
					bean.setScore(0);
					bean.setType(5);
					// A fresh Handler is created here on the main thread for the upload call.
					ADClickLogHttp.UploadLog(Resources_MicroPotalFragment.this,wifiManager, new Handler(),bean);

					if (bannerList.get(position).resTypeInt == 2) {
						if(bannerList.get(position).actionInt != 0){
							Intent gameIntent = new Intent(Resources_MicroPotalFragment.this, Detail_GameFragment.class);
							if (bannerList.get(position).actionInt  == 1) {
								gameIntent.putExtra("ID", bannerList.get(position).resIdStr);
								gameIntent.putExtra("downFlag", false);
							} else if (bannerList.get(position).actionInt  == 3) {
								gameIntent.putExtra("ID", bannerList.get(position).resIdStr);
								gameIntent.putExtra("downFlag", true);
							}
							startActivity(gameIntent);
						}else{
							bl_flag = true;
						}
					} else if (bannerList.get(position).resTypeInt ==3) {
						if(bannerList.get(position).actionInt != 0){
							Intent vedioIntent = new Intent(Resources_MicroPotalFragment.this, Detail_VedioFragment.class);
							if (bannerList.get(position).actionInt  == 1) {
								vedioIntent.putExtra("ID", bannerList.get(position).resIdStr);
								vedioIntent.putExtra("playFlag", false);
							} else if (bannerList.get(position).actionInt == 2) {
								vedioIntent.putExtra("ID", bannerList.get(position).resIdStr);
								vedioIntent.putExtra("playFlag", true);
							}
							startActivity(vedioIntent);
						}else{
							bl_flag = true;
						}
					} else if (bannerList.get(position).resTypeInt ==4) {
						if(bannerList.get(position).actionInt != 0){
							Intent appIntent = new Intent(Resources_MicroPotalFragment.this, Detail_AppFragment.class);
							if (bannerList.get(position).actionInt  == 1) {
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
					} else if (bannerList.get(position).resTypeInt ==5) {
						if(bannerList.get(position).actionInt != 0){

							if (bannerList.get(position).actionInt == 4) {
								if (bannerList.get(position).linkUriStr != null) {
									Intent webviewIntent = new Intent(Resources_MicroPotalFragment.this,Detail_Web_VideoViewFragment.class);
									webviewIntent.putExtra("micro", resolveData.microPotalTitle);
									// Absolute links are passed through; other links are appended
									// to the same fixed site root the list uses.
									if(bannerList.get(position).linkUriStr.startsWith("http://")||bannerList.get(position).linkUriStr.startsWith("https://")){
										webviewIntent.putExtra("weburl", bannerList.get(position).linkUriStr);
									}else{
										webviewIntent.putExtra("weburl", "http://www.as568.com"+bannerList.get(position).linkUriStr);
									}
									startActivity(webviewIntent);
								}else{
									bl_flag = true;
								}
							}else if (bannerList.get(position).actionInt == 5) {
								if (bannerList.get(position).linkUriStr != null) {
									// 打开外部浏览器
									try {
										Intent intent = new Intent();
										// This string equals Intent.ACTION_VIEW, so the system
										// picks a browser for the parsed URI; if none is found the
										// catch releases the lock and shows a toast.
										intent.setAction("android.intent.action.VIEW");
										Uri content_url = Uri.parse(bannerList.get(position).linkUriStr);
										intent.setData(content_url);
										startActivity(intent);
									}catch(Exception e){
										bl_flag = true;
										e.printStackTrace();
										Toast.makeText(getApplicationContext(),R.string.not_find_brower, Toast.LENGTH_SHORT).show();
									}
								}else{
									bl_flag = true;
								}
							}else if (bannerList.get(position).actionInt == 6) {
								try {
									// linkUriStr is used as an intent action name, as in the list
									// handler.
									Intent intent = new Intent(bannerList.get(position).linkUriStr);
									startActivity(intent);
								}catch(Exception e){
									bl_flag = true;
	    							ToastUtil.showToast(Resources_MicroPotalFragment.this,Resources_MicroPotalFragment.this.getResources().getString(R.string.open_app_failed));
									e.printStackTrace();
								}

							}else{
								bl_flag = true;
							}
						}else{
							bl_flag = true;
						}
					}else{
						bl_flag = true;
					}
				}else{
					bl_flag = true;
				}
			}
		});

		// First load uses action 0, so the reply is handled as a refresh.
		try {
			first = true;
			toastShow = false;
			requestFun(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs on every banner page change and directly from getMicroPotal; it syncs the caption and
	 * dots to the banner's current index, and any exception, such as an index beyond bannerList,
	 * is caught and printed.
	 */
	OnBannerScrollLinstener bannerScrollLinstener = new OnBannerScrollLinstener() {
		public void onPageScrolled(int position) {// 切换焦点
			currentScreen = head_resoures_App_Banner.getCurrentScreenIndex();
			bannerCount = pointViews.length;
			try {
				RecommendModel recomM = bannerList.get(currentScreen);
				String bannerTextShow = "";
				// An empty name leaves the caption empty; otherwise the banner's name is shown.
				if ("".equals(recomM.nameStr)) {
					bannerTextShow = "";
				} else {
					bannerTextShow = recomM.nameStr;
				}
				head_resoures_App_Banner_ScreenPoint_text.setText(bannerTextShow);

				// Each pass marks the current dot selected and clears dot i if it is another one,
				// so after the loop only currentScreen's dot is selected.
				for (int i = 0; i < pointViews.length; i++) {
					pointViews[currentScreen].setBackgroundResource(R.drawable.radio_sel);// 选中状态
					if (currentScreen != i) {
						pointViews[i].setBackgroundResource(R.drawable.radio);// 未选中状态
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Stores the action before sending so the reply knows whether it ends a refresh or a
	 * load-more; the body is an empty JSON object wrapped with the code 90001 and the portal path,
	 * and the reply comes back to mHandler.
	 */
	private void requestFun(int action) {
		try {
			dataRequestAction = action;
			JSONObject jsonObj = new JSONObject();
			new AsyncTaskHttpRequest(Resources_MicroPotalFragment.this,wifiManager, mHandler, GsonUtil.bean2json(GsonUtil
					.asyncTaskJsonObjectParameters(jsonObj, 3, 90001,"/cs/getMicroPortal")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends both the refresh and the load-more state, since the caller does not know which was
	 * active, and reports the current list size, or 0 if the list is null.
	 */
	private void requestFail() {
			resources_VedioListView.onRefreshComplete();
			resources_VedioListView.onLoadComplete();
			if (resources_MicroPotalListUp != null) {
				resources_VedioListView.setResultSize(resources_MicroPotalListUp.size());
			} else {
				resources_VedioListView.setResultSize(0);
			}
	}

	@SuppressLint({ "NewApi", "NewApi" })
	private Handler mHandler = new Handler() {// 主线程创建Handler获取消息
		public void handleMessage(Message msg) {// 更新UI
			// Only case 90001 uses the reply string; messages posted by getMicroPotal carry no
			// data, so it is null for them.
			String resultStr = msg.getData().getString("jsonStr");
			switch (msg.what) {
				// After a refresh: stop the refresh indicator, give the adapter the newly parsed
				// list, report its size and redraw.
				case 0:
					resources_VedioListView.onRefreshComplete();
					resourcesListAdapter.setJsonArrData(resources_MicroPotalListUp);
					if(resources_MicroPotalListUp != null){
						resources_VedioListView.setResultSize(resources_MicroPotalListUp.size());
					}else{
						resources_VedioListView.setResultSize(0);
					}
					resourcesListAdapter.notifyDataSetChanged();
					break;
				// After a load-more: stop the load indicator and report a result size of 0 before
				// redrawing.
				case 1:
					resources_VedioListView.onLoadComplete();
					resourcesListAdapter.setJsonArrData(resources_MicroPotalListUp);
					resources_VedioListView.setResultSize(0);
					resourcesListAdapter.notifyDataSetChanged();
					break;
				// Successful reply: show the banner area, hidden since onCreate, then parse and
				// rebuild everything.
				case 90001:
					r_lay_app_relative.setVisibility(View.VISIBLE);
					getMicroPotal(resultStr);
					break;
					

				// This code, 90006 and 10003 all end in requestFail; this one also sets isRepeat.
				case 90004:
					isRepeat = true;
					requestFail();
					break;
				case 101:
					// The title is replaced only by a non-empty parsed title that is not the
					// literal text "null".
					if(resolveData.microPotalTitle!=null&&!"".equals(resolveData.microPotalTitle)&&!"null".equals(resolveData.microPotalTitle)){
						tv_base_title_layout_title.setText(""+resolveData.microPotalTitle);
					}
					break;
				case 90006:
					requestFail();
					break;
				case 10003:
					requestFail();
					break;
				default:
					break;
			}
		}
	};

	@SuppressLint("NewApi")
	public void getMicroPotal(String getMicroPotalStr) {
		try {
			
			head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
			head_resoures_App_Banner.removeAllViews();
			head_resoures_App_Banner.stopScroll();
			head_resoures_App_Banner_ScreenPoint.removeAllViews();
			// The old list is cleared and then the field gets a new list from the parser; the
			// adapter sees the new one only after the handler calls setJsonArrData.
			resources_MicroPotalListUp.clear();
			bannerList.clear();
			resources_MicroPotalListUp = resolveData.returnMicroPotals(getMicroPotalStr);
			if(resolveData.microPotalTitle!=null&&!"".equals(resolveData.microPotalTitle)&&!"null".equals(resolveData.microPotalTitle)){
				tv_base_title_layout_title.setText(""+resolveData.microPotalTitle);
			}
			resources_MicroPotalListUp.size();
			// bannerList now refers to the parser's own list, not a copy made here.
			bannerList = resolveData.microPotalRecommendList;
			int count = bannerList.size();

			// 设置切换页码
			pointViews = new TextView[count];
			for (int i = 0; i < count; i++) {
				pointView = new TextView(context);
				// Each dot is 6x6 pixels with an 8-pixel right margin and a negative bottom
				// margin.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(6, 6);
				lp.setMargins(0, 0, 8, -10);
				pointView.setLayoutParams(lp);
				pointViews[i] = pointView;
				// currentScreen still holds the index from before the rebuild; onPageScrolled
				// below recomputes it after the banner is reset to index 0.
				if (i == currentScreen) {
					pointViews[i].setBackgroundResource(R.drawable.radio_sel);
				} else {
					pointViews[i].setBackgroundResource(R.drawable.radio);
				}
				head_resoures_App_Banner_ScreenPoint.addView(pointViews[i]);
			}

			// 设置切换图片
			for (int i = 0; i < count; i++) {
				ImageView blImage = new ImageView(context);
				// Each image's view id equals its banner index.
				blImage.setId(i);
				blImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
				blImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// A placeholder shows until the image loader replaces it with the downloaded
				// picture.
				blImage.setImageResource(R.drawable.image_exception_small);
				head_resoures_App_Banner.addView(blImage);
				// Banner image paths are relative and are appended to the fixed site root.
				finalBitmap.display(blImage, "http://www.as568.com"
						+ bannerList.get(i).imageUriStr);

				Log.i("url",""+bannerList.get(i).imageUriStr);
			}

			if (count > 0) {
				RecommendModel recomM = bannerList.get(0);
				String s = "";
				if ("".equals(recomM.nameStr)) {
					s = "";
				} else {
					s = recomM.nameStr;
				}
				head_resoures_App_Banner_ScreenPoint_text.setText(s);
			}
			head_resoures_App_Banner.startScroll();
			// View.setScrollX exists only on newer platform versions; catching Throwable also
			// covers the missing-method error on older devices.
			try{
				head_resoures_App_Banner.setScrollX(0);//滚动到跟0位置
			}
			catch(Throwable e){
				e.printStackTrace();
			}
			head_resoures_App_Banner.setCurrentScreenIndex(0);
			// Called directly so the caption and dots match banner 0 without waiting for a scroll
			// event.
			bannerScrollLinstener.onPageScrolled(0);
			startScroll = true;

			// Posts 0 or 1, so mHandler runs case 0 (refresh done) or case 1 (load done).
			Message mes = mHandler.obtainMessage();
			mes.what = dataRequestAction;
			mHandler.sendMessage(mes);
		} catch (Exception e) {
			Message mes = mHandler.obtainMessage();
			mes.what = dataRequestAction;
			mHandler.sendMessage(mes);
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		//恢复滚动
		if(!head_resoures_App_Banner.isScrolling()&&startScroll){
			head_resoures_App_Banner.startScroll();
		}
		
		bl_flag = true;
		bannerReceiver = new BannerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		registerReceiver(bannerReceiver, filter);
		
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
		// 引导页已显示过则隐藏在线入口，否则初始化在线引导
		if(sp.getBoolean("guideFlag", false)){
			micro_layout_relativelayout_online.setVisibility(View.GONE);
			iv_my_online_start.setVisibility(View.GONE);
		}else{
			initLayoutOnline();
		}
	}

	@Override
	public void onPause() {
		// Stops the banner and unregisters the receiver; unregisterReceiver throws
		// IllegalArgumentException for an unregistered receiver, so it is wrapped in try/catch.
		try{
			head_resoures_App_Banner.stopScroll();
			unregisterReceiver(bannerReceiver);
		}catch (Exception e){
			e.printStackTrace();
		}
		
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Stops DownloadService when this activity is destroyed.
		Intent intent = new Intent();
		intent.setClass(context, DownloadService.class);
		context.stopService(intent);
		super.onDestroy();
	}
	/**
	 * 在线游戏引导页
	 */
	private void initLayoutOnline(){
		Log.d("Resources_MicroPotalFragment","Constant.buyPrivilege() = "+Constant.buyPrivilege() + "  " +
				"sp.getBoolean(Constant.LOGIN_STATION, false) = "+sp.getBoolean("login_station", false));
		micro_layout_relativelayout_online = (RelativeLayout) findViewById(R.id.micro_layout_relativelayout_online);
		rl_gruide_layout_online = (RelativeLayout) findViewById(R.id.rl_gruide_layout_online);
		iv_gruide_layout_online = (ImageView) findViewById(R.id.iv_gruide_layout_online);
		tv_gruide_layout_online = (TextView) findViewById(R.id.tv_gruide_layout_online);
		tv_gruide_layout_online.setLineSpacing(UnitConversionUtil.getSizewithpx(16), 1);
		iv_my_online_start = (ImageView) findViewById(R.id.iv_my_online_start);

		// Each SetLayoutMargin call returns the helper, so margins and sizes for all three views
		// are set in one chain.
		new SetLayoutMargin().setRelativeLayoutMargin(rl_gruide_layout_online, 20, 10, 30, 10).setSize(iv_gruide_layout_online, 90,90)
				.setRelativeLayoutMargin(tv_gruide_layout_online, 0, 20, 80, 0)
		.setRelativeLayoutMargin(iv_my_online_start,0,0,30,10).setSize(iv_my_online_start,90,90);

		switch (Constant.CS_TYPE) {
		case 0:
			micro_layout_relativelayout_online.setVisibility(View.GONE);
			
			iv_my_online_start.setVisibility(View.VISIBLE);
			// The start button opens WifiScaneFragment with iShow true and iStartBM false; case
			// 1/2 attaches the same listener when the privilege is owned.
			iv_my_online_start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent goto_online = new Intent(Resources_MicroPotalFragment.this,WifiScaneFragment.class);
					goto_online.putExtra("iShow", true);
					goto_online.putExtra("iStartBM", false);
					startActivity(goto_online);
				}
			});
			break;
		case 1:
		case 2:
			// Without the privilege, the guide panel shows the get-privilege image and text and
			// tags the image with GET_PRIVILEGE.
			if(!Constant.buyPrivilege()){
				iv_my_online_start.setVisibility(View.GONE);

				micro_layout_relativelayout_online.setVisibility(View.VISIBLE);
				iv_gruide_layout_online.setImageResource(R.drawable.get_privater);
				tv_gruide_layout_online.setText(R.string.guide_get_privater_opration_prompt);
				iv_gruide_layout_online.setTag(GET_PRIVILEGE);
			}else if(Constant.buyPrivilege()){
				micro_layout_relativelayout_online.setVisibility(View.GONE);

				iv_my_online_start.setVisibility(View.VISIBLE);
				iv_my_online_start.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent goto_online = new Intent(Resources_MicroPotalFragment.this,WifiScaneFragment.class);
						goto_online.putExtra("iShow", true);
						goto_online.putExtra("iStartBM", false);
						startActivity(goto_online);
					}
				});
			}
			// Attached in both sub-branches; the click opens MyPrivilegeActivity only when the
			// image's tag equals GET_PRIVILEGE.
			iv_gruide_layout_online.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int temp_tag = (Integer) v.getTag();
					if(GET_PRIVILEGE == temp_tag){//购买特权
						Intent buy_privilege_intent = new Intent(Resources_MicroPotalFragment.this,MyPrivilegeActivity.class);
						startActivity(buy_privilege_intent);
					}
				}
			});
			break;
			case 3:
				iv_my_online_start.setVisibility(View.GONE);
				micro_layout_relativelayout_online.setVisibility(View.GONE);
				break;
		default:
			break;
		}
	}

	/**
	 * Registered in onResume for the banner scroll broadcast action; its onReceive body is empty.
	 */
	public class BannerReceiver extends BroadcastReceiver{
		public void onReceive(Context context,Intent intent){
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

}
