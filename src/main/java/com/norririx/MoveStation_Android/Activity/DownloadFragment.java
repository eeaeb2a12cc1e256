/*
 * Drives a tabbed download screen with a personal-center panel. It shows the user's points and
 * remaining and used flow, and lets the user trade points for flow packets through a server.
 * onCreate builds three download tabs, the menu rows and the dialogs. On each onResume the layout
 * is rebuilt from Constant.CS_TYPE and the saved login flag, and a chain of tasks runs:
 * AsyncIntegralConvert fetches the rate, then mHandler message 104 starts
 * AsyncIntegralFirstConvertTime to read the flow figures, and AsyncLogin refreshes the ticket when
 * error code 10003 comes back. The HTTP helpers report through the shared statusInt and
 * result-string fields, and convertIntegral is shared between the dialog and the tasks.
 */
package com.norririx.MoveStation_Android.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.Logic.Register;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.FindOrderStatusService;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.ClickIntervalUtil;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.CustomDialog;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.DialogUtil;
import com.norririx.MoveStation_Android.Util.GetInfor;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.HttpHelp;
import com.norririx.MoveStation_Android.Util.LogFactory;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.Util.TestLog;
import com.norririx.MoveStation_Android.Util.ToastUtil;
import com.norririx.MoveStation_Android.Util.UnitConversionUtil;
import com.norririx.MoveStation_Android.View.MyScrollView2;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadFragment extends TabActivity implements View.OnClickListener {

	/**
	 * Log tag passed to LogFactory by netHandler.
	 */
	private final String TAG = "DownloadFragment";
	private TabHost mTabHost;
	/**
	 * Handed to CheckWIFI, which the login and register tasks use to choose between a toast and
	 * the settings dialog.
	 */
	private WifiManager wifiManager;
	/**
	 * Index of the tab that was current when the delete toggle was last pressed. It is public
	 * static, so it can be read without a reference to this instance.
	 */
	static public int tabId = 0;

	// 删除按钮
	private ImageView showDelectBtn;

	// 标示 是否显示删除标志
	public static boolean tab0Flag = false;
	public static boolean tab1Flag = false;
	public static boolean tab2Flag = false;

	/**
	 * Set back to true when the one-button alertDialog is dismissed through onClickListener.
	 */
	public static boolean showDialogFlag = true;

	private LinearLayout titleLinearLayout;

	private TextView tab0Text;
	private TextView tab1Text;
	private TextView tab2Text;

	private int surfTime = 0;

	private GetInfor getInfo;
	private String getIntegralConvertStr = "";

	private Button gotoScaneWifiBtn;

	private TextView keyongjifen;
	private TextView surf_time;
	/**
	 * Points charged per flow packet. It starts at 10 and is replaced by the server rate in
	 * AsyncIntegralConvert. The dialog multiplies the chosen count by it, so 3 packets cost 30
	 * points at the default.
	 */
	private int iConvertRatio = 10;

	private String surfHourStr;
	private String surfMinuteStr;
	private String surfSecondStr;

	private int surfHours;
	private int surfMinutes;
	private int surfSeconds;

	private Timer timer;

	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	/**
	 * Guard against opening a second conversion dialog. It turns false when the dialog opens and
	 * goes back to true on cancel, on confirm, and when a conversion task finishes.
	 */
	private boolean dialogFlag = true;

	private ProgressDialog mProgressDialogDownload;

	private Context context;
	/**
	 * Progress of the startup flow query: 0 while the rate request runs, 2 after a failure, and 1
	 * after the first flow query succeeds.
	 */
	private int convertFlag = -1;

	/**
	 * Built from the parent context in onCreate.
	 */
	private HttpHelp httpHelp = null;

	private TextView RegistTime;
	private TextView SystemVersion;
	private TextView UserID;

	/**
	 * Opened from its own preferences file, separate from the "MyInfo" file held in sp.
	 */
	private SharedPreferences RegistraTimeSP;

	private TextView loiterNetTime;
	private TextView cutFlowMeter;
	private Button integralConvertSurfBtn;

	/**
	 * Preference file holding the login flag, the bound mobile number and the ticket.
	 */
	private static final String PREFS_NAME = "MyInfo";

	private DialogShow dialogShow;

	private AlertDialog alertDialog = null;

	private LayoutInflater mInflater;

	/**
	 * Tag value compared by the online guide image's click listener. The listener opens
	 * MyPrivilegeActivity only when the tag equals GET_PRIVILEGE.
	 */
	private static final int START_ONLINE = 3;
	private static final int GET_PRIVILEGE = 1;
	/**
	 * Prefixes for the menu-row tags built in initItemView. baseClickListener strips them to
	 * recover the row index.
	 */
	private static final String CENTER1 = "center1";
	private static final String CENTER2 = "center2";
	private static final String CENTER3 = "center3";

	private ImageView iv_gruide_layout_online;
	private TextView tv_gruide_layout_online;

	// 新风格的头部
	private LinearLayout ll_person_center_title_back;
	private TextView tv_base_title_layout_title;

	private LinearLayout jifenhuangliuliang_ll;
	private Button bt_my_logout;

	private View line_1;
	private View line_2;

	// 头部切换
	private HorizontalScrollView my_top_horizontalScrollView;
	private LinearLayout layout_ll_my_activity_user_info, layout_top_ll;
	private RelativeLayout my_layout_relativelayout_online;
	private ImageView iv_my_online_start;
	private RelativeLayout rl_gruide_layout_online;
	private ImageView personal_img_iv;
	private TextView nike_name_tv;

	private LinearLayout person_center1;
	private LinearLayout person_center2;
	private LinearLayout person_center3;
	private LinearLayout top2_layout;

	/**
	 * Progress dialog shown during logout. netHandler dismisses it when the reply arrives.
	 */
	private CustomDialog progressDialog = null;
	private boolean dialog_show = false;

	private ImageView popDown;
	private PopupWindow popupWindow;

	private String getParticipateActivitiesStr;
	private int timeMinutes = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.downloadfragment_layout);
		dialog_show = false;
		// Context is the parent activity, not this one, so the activity must run embedded as a
		// child (getParent() is null otherwise). Preferences, inflation and most dialogs below go
		// through that parent.
		context = this.getParent();
		httpHelp = new HttpHelp(context);
		mInflater = LayoutInflater.from(context);
		// The same preference file is read by the login checks and written by netHandler on logout
		// and by the login tasks when a ticket arrives.
		sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		ed = sp.edit();
		dialogShow = new DialogShow(DownloadFragment.this);

		// findTabView must run first because it needs context for inflation. findViewById has to
		// come before initEvents, creatCenterView and initMargin, which all use the views it
		// assigns.
		findTabView();
		findViewById();
		initEvents();
		creatCenterView();

		initMargin();// 设置边距

		RegistraTimeSP = context.getSharedPreferences("RegistraTime", Context.MODE_PRIVATE);
		// One spinner dialog is shared by every conversion and login task. Each task's failure
		// paths dismiss it.
		mProgressDialogDownload = new ProgressDialog(context);
		mProgressDialogDownload
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		getInfo = new GetInfor(context);
		// Used by the login and register tasks to pull the error code and ticket out of their
		// replies.
		resolveData = new ResolveData();
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		checkWIFI = new CheckWIFI(wifiManager);

		// Added after the views exist, because integralConvertSurfBtn is assigned in findViewById.
		setViewClickListener();
	}

	private MyScrollView2 myScrollView2;

	public void setHight() {
	}

	/**
	 * Sizes and margins are passed as plain numbers to the SetLayoutMargin helper, which is
	 * chained so that each call returns the helper.
	 */
	private void initMargin() {// 布局设置小窗口的眉边
		new SetLayoutMargin().setHeight(layout_top_ll, 300)
				.setHeight(top2_layout, 100).setHeight(line_1, 80)
				.setHeight(line_2, 80)
				.setLinearLayoutMargin(person_center1, 0, 40, 0, 0)
				.setLinearLayoutMargin(person_center2, 0, 40, 0, 0)
				.setLinearLayoutMargin(person_center3, 0, 40, 0, 10);

	}

	private Login login;
	private String getLoginStr;
	private ResolveData resolveData;
	private String getTicketStr;
	private long surplusFlow;
	private long freeFlow;
	private long totalUsedFlow;
	private String errorMessageStr = "";

	/**
	 * Each menu block alternates divider, row, divider, row and so on, so in person_center1
	 * children 1, 3 and 5 are rows 0, 1 and 2. Guide and shop types hide children 0–3 and keep
	 * only the divider and row tagged center12. Every other type shows rows 0 and 1 and hides that
	 * last pair.
	 */
	private void showViewByCs_type() {
		// Re-applies the points-to-flow strip visibility, because CS_TYPE may have changed since
		// onCreate.
		initEvents();
		if (Constant.CS_TYPE == Constant.GUIDE_TYPE
				|| Constant.CS_TYPE == Constant.SHOP_TYPE) {
			person_center1.getChildAt(0).setVisibility(View.GONE);
			person_center1.getChildAt(1).setVisibility(View.GONE);
			person_center1.getChildAt(2).setVisibility(View.GONE);
			person_center1.getChildAt(3).setVisibility(View.GONE);
			person_center1.getChildAt(4).setVisibility(View.VISIBLE);
			person_center1.getChildAt(5).setVisibility(View.VISIBLE);

		} else {
			person_center1.getChildAt(0).setVisibility(View.VISIBLE);
			person_center1.getChildAt(1).setVisibility(View.VISIBLE);
			person_center1.getChildAt(2).setVisibility(View.VISIBLE);
			person_center1.getChildAt(3).setVisibility(View.VISIBLE);
			person_center1.getChildAt(4).setVisibility(View.GONE);
			person_center1.getChildAt(5).setVisibility(View.GONE);
		}
	}

	@SuppressLint("Recycle")
	private void creatCenterView() {
		// The name array and icon array for each block are read by the same index i in
		// initItemView. An icon entry that is missing resolves to resource 0.
		initItemView(CENTER1, person_center1, getResources().getStringArray(
				R.array.personalItemName1), context.getResources()
				.obtainTypedArray(R.array.personalItemIconId1));
		initItemView(CENTER2, person_center2, getResources().getStringArray(
				R.array.personalItemName2), context.getResources()
				.obtainTypedArray(R.array.personalItemIconId2));
		initItemView(CENTER3, person_center3, getResources().getStringArray(
				R.array.personalItemName3), context.getResources()
				.obtainTypedArray(R.array.personalItemIconId3));
	}

	/**
	 * Runs on every return to the screen. It rebuilds the online area and login panel, clears the
	 * click-interval record, then shows the placeholder figures before starting the rate and flow
	 * request chain.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initLayoutOnline();
		initUserInfo_logout();
		ClickIntervalUtil.getInstance().cleanHashMap();

		showViewByCs_type();

		// 更新view中数据
		firstConvertFlag = true;
		setViewText();
		new AsyncIntegralConvert().execute(0);
	}

	private void initEvents() {
		// Guide and shop types hide the points-to-flow strip and the divider above it; other types
		// show both.
		if (Constant.CS_TYPE == Constant.GUIDE_TYPE
				|| Constant.CS_TYPE == Constant.SHOP_TYPE) {
			jifenhuangliuliang_ll.setVisibility(View.GONE);
			line_1.setVisibility(View.GONE);
		} else {
			jifenhuangliuliang_ll.setVisibility(View.VISIBLE);
			line_1.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * This no-argument overload only gathers views. Calls inside it take an int, so they resolve
	 * to Activity.findViewById(int), not to this method.
	 */
	private void findViewById() {
		tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		tv_base_title_layout_title.setText(getResources().getString(
				R.string.download_tab_text));

		ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		// Made INVISIBLE rather than GONE, so the title keeps its place while the back area is
		// hidden.
		ll_person_center_title_back.setVisibility(View.INVISIBLE);

		layout_top_ll = (LinearLayout) findViewById(R.id.layout_top_ll);
		myScrollView2 = (MyScrollView2) findViewById(R.id.downloadfragment_layout_sv);
		myScrollView2.setVerticalScrollBarEnabled(false);
		myScrollView2.setHorizontalScrollBarEnabled(false);
		top2_layout = (LinearLayout) findViewById(R.id.top2_layout);
		line_1 = findViewById(R.id.line_1);
		line_2 = findViewById(R.id.line_2);

		jifenhuangliuliang_ll = (LinearLayout) findViewById(R.id.jifenhuangliuliang_ll);

		person_center1 = (LinearLayout) findViewById(R.id.person_center1);
		person_center2 = (LinearLayout) findViewById(R.id.person_center2);
		person_center3 = (LinearLayout) findViewById(R.id.person_center3);

		RegistTime = (TextView) findViewById(R.id.RegistTime);
		SystemVersion = (TextView) findViewById(R.id.SystemVersion);
		gotoScaneWifiBtn = (Button) findViewById(R.id.goto_wifi_scane_btn);

		keyongjifen = (TextView) findViewById(R.id.keyongjifen);
		surf_time = (TextView) findViewById(R.id.surplus_time);
		cutFlowMeter = (TextView) findViewById(R.id.cut_flow_meter);
		loiterNetTime = (TextView) findViewById(R.id.loiter_net_time);
		integralConvertSurfBtn = (Button) findViewById(R.id.integral_convert_surf_btn);

		// 第一个界面去微小站
		gotoScaneWifiBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ClickIntervalUtil screens out repeated taps on the same view; its record is
				// cleared in onResume.
				if (ClickIntervalUtil.getInstance().isClickAbleByFlag(v)) {
					Intent intent_scane = new Intent(DownloadFragment.this,
							WifiScaneFragment.class);
					// Same extras as the online start button in initLayoutOnline, so both open the
					// scan screen the same way.
					intent_scane.putExtra("iShow", true);
					intent_scane.putExtra("iStartBM", false);
					startActivity(intent_scane);
				}
			}
		});

	}

	private void setViewText() {
		// ",###" groups thousands, so 12345 points shows as " 12,345分". The flow labels get a
		// loading text until a task fills them.
		keyongjifen.setText(" "
				+ new DecimalFormat(",###").format(getInfo.returnTotalPoints())
				+ "分");
		cutFlowMeter.setText(R.string.loading_data);
		loiterNetTime.setText(R.string.loading_data);
	}

	private void setViewClickListener() {

		integralConvertSurfBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dialogFlag stops a second tap from stacking another dialog while one is open.
				if (dialogFlag) {
					showConvertTimeDialog();
					dialogFlag = false;
				}
			}
		});
	}

	private String getCurrentTime() {
		// The pattern gives minute precision with 24-hour time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}

	private void popoFilterMenu() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popDownView = inflater.inflate(R.layout.download_popdown_layout,
				null, true);
		// The popup fills the width, wraps its height and is focusable, so it takes touches until
		// dismissed. It drops down from the popDown anchor view.
		popupWindow = new PopupWindow(popDownView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.ranking_popdown));
		popupWindow.showAsDropDown(popDown);
		popupWindow.update();
	}

	private void findTabView() {
		/**
		 * 获取屏幕的高度 设置标题的高度为屏幕的十三分之一
		 */

		titleLinearLayout = (LinearLayout) findViewById(R.id.resource_micro_potal);
		// The title bar is 1/13 of the display height, cut to an int. On a 1920-pixel-high screen
		// that is 1920 / 13 ≈ 147.7, which becomes 147.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, (int) (getWindowManager()
						.getDefaultDisplay().getHeight() / 13.0f));

		titleLinearLayout.setLayoutParams(lp);
		showDelectBtn = (ImageView) findViewById(R.id.show_delete_btn);

		// Each TabSpec uses an inflated indicator view and an Intent, so each tab's content is its
		// own child activity.
		mTabHost = getTabHost();
		/** 第一个选项卡Item */
		// 将tab文件设置成View对象
		View tab0 = View.inflate(context, R.layout.my_sample_tab_indicator,
				null);
		// 将文本框中的内容设置成文字
		tab0Text = (TextView) tab0.findViewById(R.id.tabText);
		tab0Text.setText(R.string.vedio_tab_text);
		// 选项卡内容，Intent跳转
		TabHost.TabSpec spec0 = mTabHost
				.newTabSpec("Download_Vedio")
				.setIndicator(tab0)
				.setContent(
						new Intent(this, com.norririx.MoveStation_Android.Activity.Download_VedioFragment.class));
		mTabHost.addTab(spec0);

		/** 第二个选项卡Item */
		View tab1 = View.inflate(context, R.layout.my_sample_tab_indicator,
				null);
		tab1Text = (TextView) tab1.findViewById(R.id.tabText);
		tab1Text.setText(R.string.game_tab_text);
		TabHost.TabSpec spec1 = mTabHost
				.newTabSpec("Download_Game")
				.setIndicator(tab1)
				.setContent(
						new Intent(this, com.norririx.MoveStation_Android.Activity.Download_GameFragment.class));
		mTabHost.addTab(spec1);

		/** 第三个选项卡Item */
		View tab2 = View.inflate(context, R.layout.my_sample_tab_indicator,
				null);
		tab2Text = (TextView) tab2.findViewById(R.id.tabText);
		tab2Text.setText(R.string.app_tab_text);
		TabHost.TabSpec spec2 = mTabHost
				.newTabSpec("Download_App")
				.setIndicator(tab2)
				.setContent(
						new Intent(this, com.norririx.MoveStation_Android.Activity.Download_AppFragment.class));
		mTabHost.addTab(spec2);

		// The first addTab already makes tab 0 current, so setCurrentTab(0) below triggers no
		// change callback. The highlight for tab 0 has to be set by hand here.
		tab0Text.setTextColor(getResources().getColor(R.color.TabTextColor));

		// 切换Tab时发生的改变
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {

				// Highlights the selected tab's text and resets the other two to the plain color.
				// It then shows the delete toggle in the state stored for that tab, so each tab
				// keeps its own delete mode.
				if (mTabHost.getCurrentTab() == 0) {
					tab0Text.setTextColor(getResources().getColor(
							R.color.TabTextColor));
					tab1Text.setTextColor(getResources().getColor(
							R.color.Blcak));
					tab2Text.setTextColor(getResources().getColor(
							R.color.Blcak));

					if (tab0Flag)
						showDelectBtn
								.setBackgroundResource(R.drawable.show_hide_del_down_btn);
					else
						showDelectBtn
								.setBackgroundResource(R.drawable.show_hide_del_on_btn);
				} else if (mTabHost.getCurrentTab() == 1) {
					tab1Text.setTextColor(getResources().getColor(
							R.color.TabTextColor));
					tab0Text.setTextColor(getResources().getColor(
							R.color.Blcak));
					tab2Text.setTextColor(getResources().getColor(
							R.color.Blcak));

					if (tab1Flag)
						showDelectBtn
								.setBackgroundResource(R.drawable.show_hide_del_down_btn);
					else
						showDelectBtn
								.setBackgroundResource(R.drawable.show_hide_del_on_btn);
				} else if (mTabHost.getCurrentTab() == 2) {
					tab2Text.setTextColor(getResources().getColor(
							R.color.TabTextColor));
					tab1Text.setTextColor(getResources().getColor(
							R.color.Blcak));
					tab0Text.setTextColor(getResources().getColor(
							R.color.Blcak));

					if (tab2Flag)
						showDelectBtn
								.setBackgroundResource(R.drawable.show_hide_del_down_btn);
					else
						showDelectBtn
								.setBackgroundResource(R.drawable.show_hide_del_on_btn);
				}
			}
		});

		mTabHost.setCurrentTab(0);
		showDelectBtn.setOnClickListener(new View.OnClickListener() { // 点击删除按钮时发生的改变
					public void onClick(View v) {

						// Records which tab the toggle applied to before flipping that tab's flag.
						tabId = mTabHost.getCurrentTab();
						switch (mTabHost.getCurrentTab()) {
						case 0:
							if (tab0Flag) {
								tab0Flag = false;
								showDelectBtn
										.setBackgroundResource(R.drawable.show_hide_del_on_btn);
							} else {
								tab0Flag = true;
								showDelectBtn
										.setBackgroundResource(R.drawable.show_hide_del_down_btn);
							}
							break;
						case 1:
							if (tab1Flag) {
								tab1Flag = false;
								showDelectBtn
										.setBackgroundResource(R.drawable.show_hide_del_on_btn);
							} else {
								tab1Flag = true;
								showDelectBtn
										.setBackgroundResource(R.drawable.show_hide_del_down_btn);
							}
							break;
						case 2:
							if (tab2Flag) {
								tab2Flag = false;
								showDelectBtn
										.setBackgroundResource(R.drawable.show_hide_del_on_btn);
							} else {
								tab2Flag = true;
								showDelectBtn
										.setBackgroundResource(R.drawable.show_hide_del_down_btn);
							}
							break;
						}

						// After each toggle a broadcast with this action is sent, so receivers
						// registered for it can re-read the static tab flags.
						Intent showDeIntent = new Intent();
						showDeIntent.setAction("com.norririx.MoveStation_Android.showDeBtn");
						sendBroadcast(showDeIntent);
					}
				});
	}

	/**
	 * Flag 0 asks the package manager for basic package info only; versionName comes from the
	 * manifest.
	 */
	@SuppressWarnings("unused")
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		String version = packInfo.versionName;
		return version;
	}

	private CheckWIFI checkWIFI;

	/**
	 * Number of flow packets chosen in the dialog, written by the add, reduce and confirm buttons
	 * and by the conversion tasks. It is reset to 0 after each conversion.
	 */
	private int convertIntegral;
	private CustomDialog customDialog;
	/**
	 * onResume sets it true. The conversion tasks set it true on success and false on error codes,
	 * and it ends false once any error-code branch has finished.
	 */
	private boolean firstConvertFlag = false;
	private boolean firstConvertFlag1 = true;

	private boolean flag = false;

	// 兑换网络时长弹出对话框
	private void showConvertTimeDialog() {

		// Remaining points are GetInfor's total points minus its consumed points. The dialog opens
		// with a count of 0, so it shows the full remainder.
		String leftIntegral_str = context.getResources().getString(
				R.string.surplus_integral)
				+ (getInfo.returnTotTotalPoints() - getInfo
						.returnTotalConsumePoints()); // 查询剩余积分

		String editFlag_str = context.getResources().getString(R.string.flag1)
				+ iConvertRatio
				+ context.getResources().getString(R.string.flag2); // 公式i_Convert_Ratio

		// Cleared before the listeners are made, so a new dialog never starts from a count left by
		// an earlier one.
		convertIntegral = 0;

		String editConvertIntegral_str = convertIntegral + ""; // 兑换积分数量

		// 取消按钮
		View.OnClickListener cancelBtn_ = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel frees dialogFlag so the dialog can be opened again.
				if (customDialog != null) {
					customDialog.dismiss();
					dialogFlag = true;
					convertIntegral = 0;
				}
			}
		};

		// 确定按钮
		View.OnClickListener trueBtn_ = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A rate of 0 means the conversion cannot be priced, so the request is refused.
				if (0 != iConvertRatio) {

					if (customDialog != null) {
						customDialog.dismiss();
						dialogFlag = true;
						convertIntegral = parseEditIntegral();
						// The typed count is re-read, so hand edits count too. With 35 points left
						// at rate 10, a count of 3 (30) passes and a count of 4 (40) is refused. A
						// count of 0 passes this check but is stopped by the next one.
						if ((convertIntegral * iConvertRatio) <= (getInfo
								.returnTotTotalPoints() - getInfo
								.returnTotalConsumePoints())) {

							if (convertIntegral > 0) {
								mProgressDialogDownload.setMessage("正在兑换...请稍后！");
								mProgressDialogDownload.setCancelable(false);
								mProgressDialogDownload.show();
								// The progress dialog is not cancelable, so the user waits for
								// AsyncIntegralConvertTime, which dismisses it.
								new AsyncIntegralConvertTime().execute(0);
							} else {
								Toast.makeText(getApplicationContext(),
										"积分不能为0,请添加积分", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							convertIntegral = 0;
							Toast.makeText(getApplicationContext(),
									"积分不够,请下载游戏或应用赚取积分", Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.convert_fail, Toast.LENGTH_SHORT).show();
				}
			}
		};

		// 增加按钮
		View.OnClickListener addBtn_ = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A packet is added only if the new total still fits. With 35 left at rate 10,
				// going from 2 to 3 passes because 35 ≥ 30, while going from 3 to 4 is refused
				// because 35 < 40. The shown remainder is the balance minus count × rate.
				convertIntegral = parseEditIntegral();
				if ((getInfo.returnTotTotalPoints() - getInfo
						.returnTotalConsumePoints()) >= ((convertIntegral + 1) * iConvertRatio)) {
					convertIntegral++;
					customDialog.leftIntegral.setText(context.getResources()
							.getString(R.string.surplus_integral)
							+ (getInfo.returnTotTotalPoints() - getInfo
									.returnTotalConsumePoints()
							- convertIntegral * iConvertRatio));
				} else {
					ToastUtil.showToast(getApplicationContext(), "积分不够,请下载游戏或应用赚取积分");
				}

				// Writes the count back either way, so text that did not parse (read as 0) is
				// replaced by a number.
				customDialog.editConvertIntegral.setText(convertIntegral + "");
			}
		};

		// 减少按钮
		View.OnClickListener reduceBtn_ = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				convertIntegral = parseEditIntegral();
				// The count is not allowed below 0. At 0 the remainder label is refreshed with the
				// count left at 0.
				if (convertIntegral > 0) {
					convertIntegral--;
					customDialog.leftIntegral.setText(context.getResources()
							.getString(R.string.surplus_integral)
							+ (getInfo.returnTotTotalPoints() - getInfo
									.returnTotalConsumePoints()
							- convertIntegral * iConvertRatio));
				} else {
					convertIntegral = 0;
					customDialog.leftIntegral.setText(context.getResources()
							.getString(R.string.surplus_integral)
							+ (getInfo.returnTotTotalPoints() - getInfo
									.returnTotalConsumePoints()
							- convertIntegral * iConvertRatio));

				}
				customDialog.editConvertIntegral.setText(convertIntegral + "");
			}
		};

		// Holds the four listeners built above. Other code reaches its trueBtn, leftIntegral and
		// editConvertIntegral fields through this reference.
		customDialog = new CustomDialog(DownloadFragment.this,
				leftIntegral_str, editFlag_str, editConvertIntegral_str,
				cancelBtn_, trueBtn_, addBtn_, reduceBtn_);
		customDialog.show();
	};

	// 解析返回字符串中的错误码
	private int returnErrorCode(String dataStr) {

		// Returns -1 if the text is not JSON or has no int errorCode, for example the "请求错误!"
		// placeholder set on a bad status.
		int ecode = -1;

		try {
			ecode = new JSONObject(dataStr).getInt("errorCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ecode;
	}

	private String getIntegralConvertStr() {

		// Rate request with 5-second read and connect timeouts. The result goes to the shared
		// statusInt and resultStr fields, and the caller reads them right after on the same
		// background thread.
		String httpUrl = "http://www.station.example/im/getRate";

		HttpGet httpRequest = new HttpGet(httpUrl);

		try {
			HttpClient httpclient = new DefaultHttpClient();

			// 读取超时
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.SO_TIMEOUT, 5000);
			// 连接超时
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, 5000);

			HttpResponse httpResponse = httpclient.execute(httpRequest);

			// Callers test this field for 200, and the exception branches set it to -1 to force
			// their failure path.
			statusInt = httpResponse.getStatusLine().getStatusCode();

			if (statusInt == HttpStatus.SC_OK) {
				resultStr = EntityUtils.toString(httpResponse.getEntity());
			} else {
				resultStr = "请求错误!";

			}
			httpclient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			// Only a protocol error replaces the text with the exception message. I/O and other
			// errors keep whatever resultStr held from an earlier call.
			resultStr = e.getMessage().toString();
			statusInt = -1;
		} catch (IOException e) {
			e.printStackTrace();
			statusInt = -1;
		} catch (Exception e) {
			e.printStackTrace();
			statusInt = -1;
		}

		return resultStr;
	}

	private String resultStr1 = "";

	/**
	 * Posts the chosen packet count with the saved ticket and guid as headers and 10-second
	 * timeouts. A count of 0 makes it a plain query of the flow figures. The reply goes to
	 * resultStr1, not resultStr.
	 */
	private String getOpenIntenetStr() {

		String httpUrl = "http://www.station.example/im/renewLease";

		// 获取保存的数据
		GetInfor getInfor = new GetInfor(context);

		String ticketStr = getInfor.returnTicket();
		String guidStr = getInfor.returnUUID();

		HttpPost httpRequest = new HttpPost(httpUrl);

		// 添加请求内容
		httpRequest.setHeader("ticket", ticketStr);
		httpRequest.setHeader("guid", guidStr);

		try {
			Log.d("liu", "send_to_server11");

			// 发送给服务器的Json数据
			JSONObject jsonObject = new JSONObject();

			// Body is {"flowPackets": n}, where n is convertIntegral as set by the calling task.
			jsonObject.put("flowPackets", convertIntegral);

			// The JSON is encoded as UTF-8 bytes and sent with an application/json content type.
			ByteArrayEntity entity = new ByteArrayEntity(jsonObject.toString()
					.getBytes("UTF-8"));
			entity.setContentType("application/json");

			httpRequest.setEntity(entity);

			Log.i("Login", jsonObject.toString());

			HttpClient httpclient = new DefaultHttpClient();

			// 读取超时
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.SO_TIMEOUT, 10000);
			// 连接超时
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, 10000);

			HttpResponse httpResponse = httpclient.execute(httpRequest);
			Log.d("liu", "send_to_server");

			statusInt = httpResponse.getStatusLine().getStatusCode();
			if (statusInt == HttpStatus.SC_OK) {
				resultStr1 = EntityUtils.toString(httpResponse.getEntity());
			} else {
				resultStr1 = "请求错误!";
			}
			httpclient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			resultStr1 = e.getMessage().toString();
			statusInt = -1;

		} catch (IOException e) {

			e.printStackTrace();
			statusInt = -1;

		} catch (Exception e) {
			e.printStackTrace();
			statusInt = -1;

		}

		return resultStr1;
	}

	private String getCloseIntenetStr = "";

	/**
	 * Posts with no body or headers and writes to the shared resultStr and statusInt, like the
	 * rate request.
	 */
	private String getCloseIntenetStr() {

		String httpUrl = "http://www.station.example/im/close";

		HttpPost httpRequest = new HttpPost(httpUrl);

		try {
			HttpClient httpclient = new DefaultHttpClient();

			// 读取超时
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.SO_TIMEOUT, 10000);
			// 连接超时
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, 10000);

			HttpResponse httpResponse = httpclient.execute(httpRequest);

			statusInt = httpResponse.getStatusLine().getStatusCode();

			if (statusInt == HttpStatus.SC_OK) {
				resultStr = EntityUtils.toString(httpResponse.getEntity());
			} else {
				resultStr = "请求错误!";
			}
		} catch (ClientProtocolException e) {
			resultStr = e.getMessage().toString();
			statusInt = -1;
		} catch (IOException e) {
			e.printStackTrace();
			statusInt = -1;
		} catch (Exception e) {
			e.printStackTrace();
			statusInt = -1;
		}

		return resultStr;
	}

	@Override
	protected void onDestroy() {
		// The tab delete flags are static, so they are cleared before teardown or the next
		// instance would start in delete mode.
		tab0Flag = false;
		tab1Flag = false;
		tab2Flag = false;
		super.onDestroy();

	}

	private void dialog() {
		// Built on the parent context, as with the other dialogs here.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(getResources().getString(R.string.dialog_hint));

		builder.setTitle(getResources().getString(
				R.string.wifi_connect_exception));

		builder.setPositiveButton(getResources().getString(R.string.yes),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Above API 14 the general settings screen opens; at 14 or below, the
						// wireless settings screen opens.
						if (Build.VERSION.SDK_INT > 14) {
							Intent i = new Intent(
									android.provider.Settings.ACTION_SETTINGS);
							startActivity(i);
						} else {
							Intent i = new Intent(
									android.provider.Settings.ACTION_WIRELESS_SETTINGS);
							startActivity(i);
						}
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.no),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void dialogNeedBuyVideo(
			android.view.View.OnClickListener onClickListener) {

		// The dialog is kept in alertDialog so that onClickListener can dismiss it later.
		alertDialog = dialogShow
				.noTitleMessageStyleDailogOneButton(getResources().getString(
						R.string.please_connect_cs_hezi));
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			showDialogFlag = true;
			alertDialog.dismiss();
		}
	};

	/**
	 * Rebuilds one menu block. It puts a divider before each row and one after the last, so n
	 * titles give 2n+1 children with the rows at odd indices. Each row's tag is type plus index,
	 * for example "center1" + 2 gives "center12", which baseClickListener turns back into row 2.
	 */
	public void initItemView(String type, LinearLayout moreIdLayout,
			String[] title, TypedArray imgId) {
		// Clearing first lets the method be called again without doubling the rows.
		moreIdLayout.removeAllViews();
		int size = title.length;
		for (int i = 0; i < size; i++) {
			View line = LayoutInflater.from(this).inflate(R.layout.line_view,
					null);
			moreIdLayout.addView(line);

			View layoutView = LayoutInflater.from(this).inflate(
					R.layout.person_center_item_layout, null);

			ImageView item_img_iv = (ImageView) layoutView
					.findViewById(R.id.item_img_iv);
			item_img_iv.setImageResource(imgId.getResourceId(i, 0));

			TextView item_title_tv = (TextView) layoutView
					.findViewById(R.id.item_title_tv);
			item_title_tv.setText(title[i]);

			TextView item_title_tv1 = (TextView) layoutView
					.findViewById(R.id.item_title_tv_1);
			// Only the row whose title matches the MyPrivilege string shows the extra label.
			// Others keep the space with INVISIBLE so the layout stays aligned.
			if (title[i].equals(getString(R.string.MyPrivilege))) {
				item_title_tv1.setVisibility(View.VISIBLE);
				item_title_tv1.setText(getString(R.string.lebaVip));
			} else {
				item_title_tv1.setVisibility(View.INVISIBLE);
			}
			ImageView item_btn_iv = (ImageView) layoutView
					.findViewById(R.id.item_btn_iv);

			layoutView.setTag(type + "" + i);
			layoutView.setOnClickListener(baseClickListener);

			moreIdLayout.addView(layoutView);
			// Row height, icon size and margins are set through SetLayoutMargin after the row is
			// attached.
			new SetLayoutMargin()
					.setHeight(layoutView, 88)
					.setLinearLayout(item_img_iv, 60, 60, 20, 0, 20, 0)
					.setLinearLayoutMargin(item_btn_iv, 20, 0, 30, 0);

		}
		View line = LayoutInflater.from(this)
				.inflate(R.layout.line_view, null);
		moreIdLayout.addView(line);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_Back_Image_lin:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sends menu taps by tag prefix and index. Indices with no case do nothing.
	 */
	View.OnClickListener baseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String tag = (String) v.getTag();
			if (tag.startsWith(CENTER1)) {
				// "center11" minus the 7-character prefix leaves "1", so the row index is parsed
				// from what remains.
				int point = Integer.parseInt(tag.substring(CENTER1.length()));
				switch (point) {
				case 0:
					Intent intent2 = new Intent();
					intent2.setClass(DownloadFragment.this,
							Detail_Web_VideoViewFragment.class);
					intent2.putExtra("micro",
							getResources().getString(R.string.jifen_shop));
					intent2.putExtra("weburl", "http://www.station.example/pointsmall.html");
					startActivity(intent2);
					break;
				case 1:
					// For INTERNET_TYPE the conversion row shows a one-button notice instead. For
					// other types it opens the conversion dialog under the same dialogFlag guard
					// as the strip button.
					if (Constant.CS_TYPE == Constant.INTERNET_TYPE) {
						dialogNeedBuyVideo(onClickListener);
					} else {
						if (dialogFlag) {
							showConvertTimeDialog();
							dialogFlag = false;
						}
					}
					break;
				case 2:
					// 我的特权
					if (ClickIntervalUtil.getInstance().isClickAbleByFlag(v)) {
						Intent intent = new Intent();
						intent.setClass(DownloadFragment.this,
								MyPrivilegeActivity.class);
						// Launched through the parent activity's context, unlike the points-shop
						// row above, which uses startActivity on this activity.
						context.startActivity(intent);
					}
					break;
				}
			} else if (tag.startsWith(CENTER2)) {
				int point = Integer.parseInt(tag.substring(CENTER2.length()));
				switch (point) {
				case 0:// 游戏
					if (ClickIntervalUtil.getInstance().isClickAbleByFlag(v)) {
						Intent intent = new Intent();
						intent.setClass(DownloadFragment.this,
								GameAndAppTabActivity.class);
						context.startActivity(intent);
					}
					break;
				case 1:// 我的视频
					if (ClickIntervalUtil.getInstance().isClickAbleByFlag(v)) {
						Intent intent = new Intent();
						intent.setClass(DownloadFragment.this,
								VedioTabActivity.class);
						context.startActivity(intent);
					}
					break;
				case 2:// 我的离线缓存
					if (ClickIntervalUtil.getInstance().isClickAbleByFlag(v)) {
						Intent intent = new Intent();
						intent.setClass(DownloadFragment.this,
								OfflineCachingActivity.class);
						context.startActivity(intent);
					}
					break;
				}
			} else if (tag.startsWith(CENTER3)) {
				int point = Integer.parseInt(tag.substring(CENTER3.length()));
				switch (point) {
				case 0:// 关于我们
					if (ClickIntervalUtil.getInstance().isClickAbleByFlag(v)) {
						Intent intent = new Intent();
						intent.setClass(DownloadFragment.this,
								AboutActivity.class);
						context.startActivity(intent);
					}
					break;
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_Back_Image_lin:
			break;
		}
	}

	/**
	 * Serializes the body, function number, reply code and path into one JSON string for
	 * AsyncTaskHttpRequest, which is given netHandler to report back to. The logout button passes
	 * 90008, and netHandler has a matching case for it.
	 */
	private void getAllDataAndShowUI(JSONObject jsonObj, int FuncInteger,
			int handleMessageWhat, String urlPath) {
		new AsyncTaskHttpRequest(DownloadFragment.this, wifiManager,
				netHandler, GsonUtil.bean2json(GsonUtil
						.asyncTaskJsonObjectParameters(jsonObj, FuncInteger,
								handleMessageWhat, urlPath)));
	}

	Handler netHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resultStr = msg.getData().getString("jsonStr");
			LogFactory.createLog(TAG).d("msg.what = " + msg.what);
			LogFactory.createLog(TAG).d("resultStr = " + resultStr);
			// Every reply re-enables the logout button and closes the logout progress dialog
			// before the switch on msg.what.
			dialogShowFlag = true;
			if (progressDialog != null) {
				DialogUtil.dismissDialog(progressDialog);
			}
			switch (msg.what) {
			case 10003:
				LogFactory.createLog(TAG).d(
						"Constant.GET_DATA.result = " + resultStr);
				break;
			case 90001:
				LogFactory.createLog(TAG).d(
						"Constant.GET_DATA.result = " + resultStr);
				break;
			case 90008:
				// On logout the bound number is cleared and the login flag set to false. The
				// panels are then rebuilt so the view matches the logged-out state.
				if (ed != null && mInflater != null) {
					ed.putString("bindMobile", "");
					ed.putBoolean("login_station", false);
					ed.commit();
				}
				initUserInfo_logout();

				initLayoutOnline();
				break;
			default:
				break;
			}
		};
	};

	private void initLayoutOnline() {
		Log.d("DownloadFragment", "Constant.buyPrivilege() = "
				+ Constant.buyPrivilege()
				+ " "
				+ " sp.getBoolean(Constant.LOGIN_STATION, false) = "
				+ sp.getBoolean("login_station", false));
		// Views are looked up again and listeners re-attached on each call, because this runs from
		// onResume and after logout.
		my_layout_relativelayout_online = (RelativeLayout) findViewById(R.id.my_layout_relativelayout_online);
		rl_gruide_layout_online = (RelativeLayout) findViewById(R.id.rl_gruide_layout_online);
		iv_gruide_layout_online = (ImageView) findViewById(R.id.iv_gruide_layout_online);
		tv_gruide_layout_online = (TextView) findViewById(R.id.tv_gruide_layout_online);
		tv_gruide_layout_online.setLineSpacing(
				UnitConversionUtil.getSizewithpx(16), 1);

		iv_my_online_start = (ImageView) findViewById(R.id.iv_my_online_start);

		new SetLayoutMargin()
				.setRelativeLayoutMargin(rl_gruide_layout_online, 20, 10, 30, 10)
				.setSize(iv_gruide_layout_online, 90, 90)
				.setRelativeLayoutMargin(tv_gruide_layout_online, 0, 20, 80, 0)
				.setRelativeLayoutMargin(iv_my_online_start, 0, 0, 30, 10)
				.setSize(iv_my_online_start, 90, 90);
		// Cases run on the raw CS_TYPE value. 0 shows the start button only; 1 and 2 show either
		// the privilege guide or the start button, depending on buyPrivilege(); 3 hides both. Any
		// other value leaves visibility as it was.
		switch (Constant.CS_TYPE) {
		case 0:
			my_layout_relativelayout_online.setVisibility(View.GONE);
			iv_my_online_start.setVisibility(View.VISIBLE);
			iv_my_online_start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent goto_online = new Intent(DownloadFragment.this,
							WifiScaneFragment.class);
					goto_online.putExtra("iShow", true);
					goto_online.putExtra("iStartBM", false);
					startActivity(goto_online);
				}
			});
			break;
		case 1:
		case 2:
			if (!Constant.buyPrivilege()) {
				iv_my_online_start.setVisibility(View.GONE);
				my_layout_relativelayout_online.setVisibility(View.VISIBLE);
				iv_gruide_layout_online.setImageResource(R.drawable.get_privater);
				tv_gruide_layout_online
						.setText(R.string.guide_get_privater_opration_prompt);
				// This tag is what the guide image's click listener compares with GET_PRIVILEGE.
				iv_gruide_layout_online.setTag(GET_PRIVILEGE); // 跳转到我的特权
			} else if (Constant.buyPrivilege()) {
				my_layout_relativelayout_online.setVisibility(View.GONE);
				iv_my_online_start.setVisibility(View.VISIBLE);
				iv_my_online_start.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent goto_online = new Intent(DownloadFragment.this,
								WifiScaneFragment.class);
						goto_online.putExtra("iShow", true);
						goto_online.putExtra("iStartBM", false);
						startActivity(goto_online);
					}
				});
			}
			// 得到特权
			iv_gruide_layout_online.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int temp_tag = (Integer) v.getTag();
					if (GET_PRIVILEGE == temp_tag) {
						Intent buy_privilege_intent = new Intent(
								DownloadFragment.this,
								MyPrivilegeActivity.class);
						startActivity(buy_privilege_intent);
					}
				}
			});
			break;
		case 3:
			iv_my_online_start.setVisibility(View.GONE);
			my_layout_relativelayout_online.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the "login_station" flag from sp to decide whether the logout button shows and whether
	 * the name field holds the bound number or the not-logged-in text. Tapping the avatar opens
	 * the login screen only while logged out.
	 */
	private void initUserInfo_logout() {
		my_top_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.my_top_horizontalScrollView);
		layout_ll_my_activity_user_info = (LinearLayout) findViewById(R.id.layout_ll_my_activity_user_info);
		bt_my_logout = (Button) findViewById(R.id.bt_my_logout);
		personal_img_iv = (ImageView) findViewById(R.id.personal_img_iv);
		nike_name_tv = (TextView) findViewById(R.id.nike_name_tv);

		personal_img_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!sp.getBoolean("login_station", false)) {
					Intent login_intent = new Intent(DownloadFragment.this,
							LoginActivity.class);
					startActivity(login_intent);
				}
			}
		});
		if (sp.getBoolean("login_station", false)) {
			bt_my_logout.setVisibility(View.VISIBLE);
		} else {
			bt_my_logout.setVisibility(View.GONE);
		}

		// The info panel is set exactly one screen wide, using the width held in Constant.
		layout_ll_my_activity_user_info.getLayoutParams().width = Constant.PHONE_SCREEN_WIDTH;

		new SetLayoutMargin().setHeight(my_top_horizontalScrollView, 204)
				.setHeight(layout_ll_my_activity_user_info, 204)
				.setSize(bt_my_logout, 160, 204)
				.setSize(personal_img_iv, 100, 100)
				.setLinearLayoutMargin(personal_img_iv, 0, 0, 0, 16);
		bt_my_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dialogShowFlag blocks repeat logout requests until netHandler sets it true
				// again.
				if (dialogShowFlag) {
					dialogShowFlag = false;
					progressDialog = DialogUtil.showProgressDialog(
							DownloadFragment.this,
							getString(R.string.logouting));
					JSONObject jsonObj = new JSONObject();
					// Empty body, function 5 and reply code 90008 to the user-remove path.
					// netHandler's 90008 case clears the login state.
					getAllDataAndShowUI(jsonObj, 5, 90008, "/cs/userRemove");
				}
			}
		});
		// INTERNET_TYPE hides children 2 and 3 of person_center2, the divider and row tagged
		// center21, and hides both online views. The else branch does not restore them.
		if (Constant.INTERNET_TYPE == Constant.CS_TYPE) {
			person_center2.getChildAt(2).setVisibility(View.GONE);
			person_center2.getChildAt(3).setVisibility(View.GONE);
			iv_my_online_start.setVisibility(View.GONE);
			my_layout_relativelayout_online.setVisibility(View.GONE);
		} else {
			layout_top_ll.setVisibility(View.VISIBLE);
			person_center1.setVisibility(View.VISIBLE);
		}

		if (sp.getBoolean("login_station", false)) {
			nike_name_tv.setText(sp.getString("bindMobile", ""));
		} else {
			nike_name_tv.setText(R.string.not_logged1);
		}
	}

	/**
	 * Written by the HTTP helpers on a task's background thread and returned from doInBackground.
	 * Tasks that run at the same time write to the same field.
	 */
	private int statusInt = 0;
	private String resultStr = "";

	private boolean dialogShowFlag = true;

	/**
	 * Runs on the main thread. Message 104 is what AsyncIntegralConvert sends once a usable rate
	 * arrives, and it starts the first flow query.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Case 102 has no break, so after disabling the confirm button it goes on into case
			// 103. That case dismisses the dialog, re-enables the button and refreshes the points
			// label.
			case 102:
				customDialog.trueBtn
						.setBackgroundResource(R.drawable.sign_down_button11);
				customDialog.trueBtn.setEnabled(false);
			case 103:
				dialogFlag = true;
				customDialog.dismiss();
				customDialog.trueBtn
						.setBackgroundResource(R.drawable.sign_in_button11);
				customDialog.trueBtn.setEnabled(true);
				keyongjifen.setText(" "
						+ new DecimalFormat(",###").format(getInfo
								.returnTotalPoints()) + "分");
				break;
			case 104:
				new AsyncIntegralFirstConvertTime().execute(0);
				break;
			case 105:// 显示初始数据
				// Shows the saved "surfingTime" value in minutes, or 0 if it was never saved.
				loiterNetTime.setText(sp.getInt("surfingTime", 0) + "分");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Text that is not numeric, such as an empty field, counts as 0. Text such as "-3" parses and
	 * returns -3.
	 */
	private int parseEditIntegral() {
		try {
			return Integer.parseInt(customDialog.editConvertIntegral.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// 关闭上网通道
	private class AsyncCloseIntenet extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			// The reply text is kept in the field so onPostExecute can parse it on the main
			// thread.
			getCloseIntenetStr = getCloseIntenetStr();
			return statusInt;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// A toast appears only on status 200 with error code 0. Other outcomes are silent.
			if (result == HttpStatus.SC_OK) {
				int errorCode = returnErrorCode(getCloseIntenetStr);
				Log.d("qt", "errorCode " + errorCode);
				if (errorCode == 0) {

					Toast.makeText(getApplicationContext(), "上网通道已关闭",
							Toast.LENGTH_SHORT).show();

					try {
						String sConvertTime = new JSONObject(getCloseIntenetStr)
								.getString("result");
						Log.d("liu", "sConvertTime " + sConvertTime);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	// 请求积分兑换比例

	private class AsyncIntegralConvert extends
			AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// 0 marks the rate request as in progress. The failure branches below set it to 2.
			convertFlag = 0;
			getIntegralConvertStr = getIntegralConvertStr();
			Log.d("liu", "getIntegralConvertStr " + getIntegralConvertStr);
			return statusInt;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == HttpStatus.SC_OK) {
				int errorCode = returnErrorCode(getIntegralConvertStr);

				if (0 == errorCode) {
					try {
						String sConvertRatio = new JSONObject(
								getIntegralConvertStr).getString("result");

						// The server's "result" string becomes the new rate. -1 is treated as no
						// usable rate, so the flow query is not started.
						iConvertRatio = Integer.parseInt(sConvertRatio);
						// 兑换比例有效时查询流量
						if (-1 != iConvertRatio) {
							mHandler.sendEmptyMessage(104);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (10009 == errorCode) {
					mProgressDialogDownload.dismiss();
					cutFlowMeter.setText("0");
					loiterNetTime.setText("0");
					convertFlag = 2;
				} else if (10003 == errorCode) {
					// On 10003 a fresh login runs, and on success AsyncLogin re-runs this rate
					// task.
					new AsyncLogin().execute(0);
				}
			} else {
				mProgressDialogDownload.dismiss();
				cutFlowMeter.setText("0");
				loiterNetTime.setText("0");
				convertFlag = 2;
			}
		}
	}

	// 兑换时间
	private String getIntegralConvertTimeStr = "";

	private class AsyncIntegralConvertTime extends
			AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// The count is re-read from the dialog's text field before the request, so
			// getOpenIntenetStr sends what the user last typed.
			convertIntegral = Integer
					.parseInt(customDialog.editConvertIntegral.getText()
							.toString());

			getIntegralConvertTimeStr = getOpenIntenetStr();
			Log.d("liu", "getIntegralConvertTimeStr "
					+ getIntegralConvertTimeStr);
			return statusInt;
		}

		@Override
		protected void onPostExecute(Integer result) {
			Log.d("liu", "result33 " + result);

			if (result == HttpStatus.SC_OK) {
				int errorCode = returnErrorCode(getIntegralConvertTimeStr);
				Log.d("liu", "errorCodeliu " + errorCode);

				if (errorCode == 0) {

					try {
						JSONObject jsonObject = new JSONObject(
								getIntegralConvertTimeStr);
						JSONObject resultJsonObject = new JSONObject();
						resultJsonObject = jsonObject.getJSONObject("result");

						// The reply's "result" object must hold surplusFlow, freeFlow and
						// totalUsedFlow as longs. Any missing one throws JSONException, which
						// skips the label updates below.
						surplusFlow = resultJsonObject.getLong("surplusFlow");
						freeFlow = resultJsonObject.getLong("freeFlow");
						totalUsedFlow = resultJsonObject
								.getLong("totalUsedFlow");
						FindOrderStatusService.alertFlag1 = true;

						String strSurFlow;
						String strTotalFlow;

						// Remaining flow is rounded to the nearest unit. For example, 5,242,880
						// bytes becomes "5MB", 1,610,612,736 becomes "1.5GB" (two decimals, half
						// up) and 2,048 becomes "2KB". Below 1 KB it still divides by 1024, so 512
						// gives "1KB" and 300 gives "0KB".
						if (surplusFlow >= (1 << 20) && surplusFlow < (1 << 30)) { // 剩余流量大于1MB
							strSurFlow = Math.round(surplusFlow / 1048576f)
									+ "MB"; // 1048576f
						} else if (surplusFlow >= (1 << 30)) { // 剩余流量大于1GB
							double f1 = new BigDecimal(surplusFlow
									/ (double) (1 << 30)).setScale(2,
									BigDecimal.ROUND_HALF_UP).doubleValue();
							strSurFlow = f1 + "GB";
						} else {
							if (surplusFlow >= (1 << 10)) {
								strSurFlow = Math.round(surplusFlow / 1024f)
										+ "KB";
							} else {
								strSurFlow = Math.round(surplusFlow / 1024f)
										+ "KB";
							}
						}

						// Used flow uses whole-number long division before rounding, so it
						// truncates. For example, 3,800,000 bytes is 3,800,000 / 1,048,576 = 3,
						// which shows "3MB", while the remaining-flow rule would give "4MB".
						if (totalUsedFlow >= (1 << 20) && totalUsedFlow < (1 << 30)) { // 流量大于1MB
							strTotalFlow = Math.round(totalUsedFlow
									/ (long) (1 << 20)) + "MB";
						} else if (totalUsedFlow >= (1 << 30)) { // 流量大于1GB
							double f2 = new BigDecimal(totalUsedFlow
									/ (double) (1 << 30)).setScale(2,
									BigDecimal.ROUND_HALF_UP).doubleValue();
							strTotalFlow = f2 + "GB";
						} else {
							strTotalFlow = Math.round(totalUsedFlow / 1024L)
									+ "KB"; // 转化为KB并取整
						}

						// Consumed points rise by count × rate; for example, 3 packets at rate 10
						// adds 30. The points label below is then redrawn from GetInfor.
						getInfo.setTotalConsumePoints(getInfo
								.returnTotalConsumePoints()
								+ convertIntegral * iConvertRatio);
						if (convertIntegral != 0) {
							Toast.makeText(getApplicationContext(),
									R.string.convert_success,
									Toast.LENGTH_SHORT).show();
						}
						customDialog.dismiss();
						integralConvertSurfBtn.setEnabled(true);

						cutFlowMeter.setText(strSurFlow);
						loiterNetTime.setText(strTotalFlow);
						keyongjifen.setText(" "
								+ new DecimalFormat(",###").format(getInfo
										.returnTotalPoints()) + "分");

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// These run even if parsing failed, so the spinner closes and the dialog can
					// be opened again.
					mProgressDialogDownload.dismiss();
					convertIntegral = 0;
					integralConvertSurfBtn.setEnabled(true);
					dialogFlag = true;
					firstConvertFlag = true;

				} else if (10008 == errorCode) {
					Toast.makeText(getApplicationContext(),
							R.string.convert_fail, Toast.LENGTH_SHORT).show();
					mProgressDialogDownload.dismiss();
					integralConvertSurfBtn.setEnabled(true);
					cutFlowMeter.setText("0");
					loiterNetTime.setText("0");
					dialogFlag = true;
					firstConvertFlag = false;
				} else if (10009 == errorCode) {
					integralConvertSurfBtn.setEnabled(true);
					cutFlowMeter.setText("0");
					loiterNetTime.setText("0");
					Toast.makeText(getApplicationContext(),
							R.string.convert_fail, Toast.LENGTH_SHORT).show();
					mProgressDialogDownload.dismiss();
					dialogFlag = true;
					firstConvertFlag = false;
				} else if (10003 == errorCode) {
					// 登录
					new AsyncLogin().execute(0);
				} else if (10005 == errorCode) {
					// 关闭进度框
					mProgressDialogDownload.dismiss();
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.convert_fail, Toast.LENGTH_SHORT).show();
					mProgressDialogDownload.dismiss();
					cutFlowMeter.setText("0");
					loiterNetTime.setText("0");
				}
				// After any error-code branch, firstConvertFlag ends false and dialogFlag true,
				// whatever the branch set.
				firstConvertFlag = false;
				dialogFlag = true;
			} else {
				Toast.makeText(getApplicationContext(), R.string.convert_fail,
						Toast.LENGTH_SHORT).show();
				mProgressDialogDownload.dismiss();
				cutFlowMeter.setText("0");
				loiterNetTime.setText("0");
				dialogFlag = true;
			}
		}
	}

	// 兑换时间
	private class AsyncIntegralFirstConvertTime extends
			AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// With a count of 0 the request only reads flow figures. The consumed-points update
			// below adds 0, and no success toast is shown.
			convertIntegral = 0;
			getIntegralConvertTimeStr = getOpenIntenetStr();
			return statusInt;
		}

		@Override
		protected void onPostExecute(Integer result) {
			Log.d("liu", "result33 " + result);

			if (result == HttpStatus.SC_OK) {
				int errorCode = returnErrorCode(getIntegralConvertTimeStr);
				Log.d("liu", "errorCodeliu " + errorCode);
				if (errorCode == 0) {
					try {
						JSONObject jsonObject = new JSONObject(
								getIntegralConvertTimeStr);
						JSONObject resultJsonObject = new JSONObject();
						resultJsonObject = jsonObject.getJSONObject("result");

						surplusFlow = resultJsonObject.getLong("surplusFlow");
						freeFlow = resultJsonObject.getLong("freeFlow");
						totalUsedFlow = resultJsonObject
								.getLong("totalUsedFlow");

						String strSurFlow;
						String strTotalFlow;

						if (surplusFlow >= (1 << 20) && surplusFlow < (1 << 30)) { // 剩余流量大于1MB
							strSurFlow = Math.round(surplusFlow / 1048576f)
									+ "MB"; // 1048576f
						} else if (surplusFlow >= (1 << 30)) { // 剩余流量大于1GB
							double f1 = new BigDecimal(surplusFlow
									/ (double) (1 << 30)).setScale(2,
									BigDecimal.ROUND_HALF_UP).doubleValue();
							strSurFlow = f1 + "GB";
						} else {
							if (surplusFlow >= (1 << 10)) {
								strSurFlow = Math.round(surplusFlow / 1024f)
										+ "KB";
							} else {
								strSurFlow = Math.round(surplusFlow / 1024f)
										+ "KB";
							}
						}

						if (totalUsedFlow >= (1 << 20) && totalUsedFlow < (1 << 30)) { // 流量大于1MB
							strTotalFlow = Math.round(totalUsedFlow
									/ (long) (1 << 20)) + "MB";
						} else if (totalUsedFlow >= (1 << 30)) { // 流量大于1GB
							double f2 = new BigDecimal(totalUsedFlow
									/ (double) (1 << 30)).setScale(2,
									BigDecimal.ROUND_HALF_UP).doubleValue();
							strTotalFlow = f2 + "GB";
						} else {
							strTotalFlow = Math.round(totalUsedFlow / 1024L)
									+ "KB"; // 转化为KB并取整
						}

						getInfo.setTotalConsumePoints(getInfo
								.returnTotalConsumePoints()
								+ convertIntegral * iConvertRatio);
						if (convertIntegral != 0) {
							Toast.makeText(getApplicationContext(),
									R.string.convert_success,
									Toast.LENGTH_SHORT).show();
						}

						integralConvertSurfBtn.setEnabled(true);
						cutFlowMeter.setText(strSurFlow);
						loiterNetTime.setText(strTotalFlow);
						keyongjifen.setText(" "
								+ new DecimalFormat(",###").format(getInfo
										.returnTotalPoints()) + "分");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					convertIntegral = 0;
					integralConvertSurfBtn.setEnabled(true);
					dialogFlag = true;
					firstConvertFlag = true;
					// Marks the first flow query as done. onPostExecute sets this only here.
					convertFlag = 1;
				} else if (10008 == errorCode) {
					Toast.makeText(getApplicationContext(), R.string.get_veri_faile,
							Toast.LENGTH_SHORT).show();
					integralConvertSurfBtn.setEnabled(true);
					cutFlowMeter.setText("0");
					loiterNetTime.setText("0");
					dialogFlag = true;
					firstConvertFlag = false;
				} else if (10009 == errorCode) {
					integralConvertSurfBtn.setEnabled(true);
					cutFlowMeter.setText("0");
					loiterNetTime.setText("0");
					Toast.makeText(getApplicationContext(),
							R.string.get_veri_faile, Toast.LENGTH_SHORT).show();
					mProgressDialogDownload.dismiss();
					dialogFlag = true;
					firstConvertFlag = false;
				} else if (10003 == errorCode) {
					// 登录
					new AsyncLogin().execute(0);
				} else if (10005 == errorCode) {
					// 不做处理
				} else {
					Toast.makeText(getApplicationContext(), R.string.get_veri_faile,
							Toast.LENGTH_SHORT).show();
					mProgressDialogDownload.dismiss();
					cutFlowMeter.setText("0");
					loiterNetTime.setText("0");
				}
				firstConvertFlag = false;
				dialogFlag = true;
			} else {
				Toast.makeText(getApplicationContext(), R.string.get_veri_faile,
						Toast.LENGTH_SHORT).show();
				mProgressDialogDownload.dismiss();
				cutFlowMeter.setText("0");
				loiterNetTime.setText("0");
				dialogFlag = true;
			}
		}
	}

	// 请求登录成功后的操作
	private class AsyncLogin extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {

			// A new Login helper is made on each run. It supplies the reply text and HTTP status
			// that onPostExecute checks.
			login = new Login(context);
			getLoginStr = login.returnTicket();
			return login.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == HttpStatus.SC_OK) {
				// On code 0 the new ticket is saved to "ticket" in sp and the rate task is re-run.
				// That restarts the chain which led to this login.
				int errorCode = resolveData.returnErrorCode(getLoginStr);
				if (errorCode == 0) {

					getTicketStr = resolveData.returnTicket(getLoginStr);

					ed.putString("ticket", getTicketStr);
					ed.commit();
					new AsyncIntegralConvert().execute(0);
				} else if (errorCode == 10005) {
					// 不做处理
				} else if (errorCode == 10003) {
					// On 10003 the login is tried again in a new task. On 0 the chain restarts
					// through the rate task. The spinner is dismissed in each case.
					new AsyncLogin().execute(0);
				}
				mProgressDialogDownload.dismiss();
			} else {
				// If isConnectYulehui() holds, the failure is shown as a toast. If not, the
				// settings dialog opens so the user can change the network.
				if (checkWIFI.isConnectYulehui()) {
					Toast.makeText(context, R.string.get_data_fail,
							Toast.LENGTH_SHORT).show();
				} else {
					dialog();
				}
				mProgressDialogDownload.dismiss();
			}
		}
	}

	// 请求登录成功后的操作
	private class AsyncParticipateActivitiesLogin extends
			AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			// Uses the login field as it stands, so AsyncLogin must have assigned it before this
			// task runs.
			getLoginStr = login.returnTicket();
			return login.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == HttpStatus.SC_OK) {
				int errorCode = resolveData.returnErrorCode(getLoginStr);
				if (errorCode == 0) {

					// On code 0 only the ticket is saved, and no further request is started.
					getTicketStr = resolveData.returnTicket(getLoginStr);

					ed.putString("ticket", getTicketStr);
					ed.commit();
				}
			} else {
				if (checkWIFI.isConnectYulehui()) {
					Toast.makeText(context, "网络连接异常！", Toast.LENGTH_SHORT)
							.show();
				} else {
					dialog();
				}
			}
		}
	}

	private String registerResultStr;
	private Register register;

	private class AsyncRegister extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			// register must be set before this task runs. Its reply and status drive the same
			// ticket-saving path as login.
			registerResultStr = register.returnTicket();
			return register.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == HttpStatus.SC_OK) {
				if (resolveData.returnErrorCode(registerResultStr) == 0) {

					getTicketStr = resolveData.returnTicket(registerResultStr);

					ed.putString("ticket", getTicketStr);
					ed.commit();
					new AsyncIntegralConvert().execute(0);
				} else {
					// The server's error message is shown to the user as is.
					errorMessageStr = resolveData
							.returnErrorMessage(registerResultStr);
					Toast.makeText(context, errorMessageStr, Toast.LENGTH_SHORT)
							.show();
					mProgressDialogDownload.dismiss();
				}
				mProgressDialogDownload.dismiss();
			} else {
				if (checkWIFI.isConnectYulehui()) {

					Toast.makeText(context, R.string.get_data_fail,
							Toast.LENGTH_SHORT).show();
				} else {
					dialog();
				}
				mProgressDialogDownload.dismiss();
			}
		}
	}

	/**
	 * Pages are the given views themselves. Each page is added to the container when needed and
	 * removed when released.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			// Inserted at index 0 of the container, and the same view is returned as the page key.
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity check works because instantiateItem returns the page view itself as its
			// key.
			return arg0 == arg1;
		}
	}

	/**
	 * flag starts false and is only ever set to false, so the listener returns false on each path
	 * and never consumes the touch. startX is a local, so it resets on every event.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View view, MotionEvent event) {

			boolean flag = false;
			float startX = 0.0f;

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = event.getX();
				break;

			case MotionEvent.ACTION_MOVE:
				if (Math.abs(startX - event.getX()) > 0) {
					flag = false;
				}
				break;
			default:
				break;
			}
			TestLog.i("------------", flag + "");
			return flag;
		}
	};
}
