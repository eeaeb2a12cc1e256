/*
 * Keeps Wi-Fi switched on and scans for networks whose SSID begins with "leba" (ignoring case). It
 * lists up to six of them as animated rows, and a tapped row is joined with one fixed password
 * while a background thread polls for the connection. A BroadcastReceiver built in the constructor
 * feeds updateAccessPoints, which refills accessPoints. initView then reveals the rows through
 * delayed AsyncSetVisible tasks, and mHandler turns the connected row green. On the first onResume
 * a second chain starts: AsyncIntegralConvert reads the exchange rate, then
 * AsyncIntegralFirstConvertTime reads the traffic figures, and AsyncLogin or AsyncRegister run on
 * ticket errors. These tasks share statusInt and the response string fields, and the points dialog
 * reuses the chain through AsyncIntegralConvertTime. onResume registers the receiver and onPause
 * unregisters it and stops the scanner, so the two must stay paired.
 */
package com.norririx.MoveStation_Android.Activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.MoveStation_Android.Bean.WifiWidowInfoBean;
import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.Logic.Register;
import com.norririx.MoveStation_Android.Model.AccessPoint;
import com.norririx.MoveStation_Android.Model.TabsModel;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.FindOrderStatusService;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.CommonLog;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.GetInfor;
import com.norririx.MoveStation_Android.Util.GetWifiInfoUtil;
import com.norririx.MoveStation_Android.Util.LogFactory;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.Util.ToastUtil;
import com.norririx.MoveStation_Android.Util.WifiConnect;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

/**
 * Implements OnClickListener only for the two title-bar views wired in findViewByid; every other
 * control gets its own anonymous listener.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WifiScaneFragment extends BaseUmengCountFragmentActivity implements OnClickListener {
	private static final String PREFS_NAME = "MyInfo";
	List<AccessPoint> apList = new ArrayList<AccessPoint>();
	/**
	 * Rows index into this list by position; it is cleared and rebuilt on every scan broadcast, so
	 * a row's click handler reads whatever the list holds at click time, not what it held when the
	 * row was drawn.
	 */
	List<AccessPoint> accessPoints = new ArrayList<AccessPoint>();
	/**
	 * Scratch list of saved configurations whose SSID starts with "leba"; rebuilt first in each
	 * updateAccessPoints pass so scan results can be matched against it.
	 */
	List<AccessPoint> accessPointsTemp = new ArrayList<AccessPoint>();
	private WifiManager mWifiManager;
	private String TAG = "WS";
	private boolean wifiAnimationStart = false;
	private boolean wifiScaneFlag = false;
	private String isCurrentSSID = "";
	private String ssid = "";
	/**
	 * The single password handed to every connect attempt, whichever listed network is chosen.
	 */
	private String PWD = "12345678";
	/**
	 * Volatile because ListenThread compares itself with this field from its own thread; replacing
	 * or nulling it on the UI thread makes a running poll loop stop at its next check.
	 */
	private volatile ListenThread listener = null;
	public static boolean tabFlag = false;
	/**
	 * Set to true by ListenThread when a connect attempt succeeds; static, so it stays set across
	 * instances of this screen.
	 */
	public static boolean wifiConnectedLeba = false;
	private Context context;
	/**
	 * Milliseconds between row reveals, derived in initView from the number of listed networks.
	 */
	private int delayTime;
	private SharedPreferences RegistraTimeSP1;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	private Timer timer;
	/**
	 * Raised by ListenThread on success so that message 101 cancels the progress dialog only after
	 * a connect attempt, not when onResume posts 101 with no dialog open.
	 */
	private boolean dFlag = false;
	/**
	 * Set in onResume and cleared by the next Wi-Fi state broadcast.
	 */
	private boolean getIntegerFlag = false;
	private LinearLayout wifiScaneLinear;
	private ImageView returnBackBtn;
	private ImageView wifiScanePointer;
	private ImageView settingBtn;
	private Button refrushBtn;
	private Button nextBtn;
	private Button wifiScaneButton;
	private TextView findWifiHint;
	private TextView grandTotalFlowMeterTxt;
	private TextView userIntegral;
	private TextView getTotalFlow;
	private TextView surfingTime;
	private TextView saveSurfTime;
	private TextView apkVersion;
	private TextView no_connection_tv;
	private ImageView no_connection_iv;
	private Animation wifiScaneAnim;
	/**
	 * Taken from the "iShow" intent extra in onResume; while false the back key is swallowed, and
	 * it is also passed to setWIFIInfoEvent to choose between one and two bottom buttons.
	 */
	private boolean iShowFlag = false;
	/**
	 * Guards the convert dialog against being opened twice; cleared when the dialog opens, and set
	 * again when it is closed or a conversion task finishes.
	 */
	private boolean dialogFlag = true;
	// 兑换比例：每个流量包所需积分
	private int iConvertRatio = 10;

	/**
	 * Written by the HTTP helpers on the background thread and returned from doInBackground, so
	 * onPostExecute gets the HTTP status, or -1 after any exception.
	 */
	private int statusInt = 0;
	/**
	 * Last getRate response body; an exception leaves the previous value in place.
	 */
	private String resultStr = "";
	/**
	 * Last renewLease response body; only a ClientProtocolException overwrites it on failure, with
	 * that exception's message.
	 */
	private String resultStr1 = "";
	private int surfTime = 0;

	private String getIntegralConvertStr = "";

	private String getLoginStr;
	private String getTicketStr;

	private String errorMessageStr = "";

	private AlertDialog alert;
	private int surfHours;
	private int surfMinutes;
	private int surfSeconds;
	private String surfHourStr;
	private String surfMinuteStr;
	private String surfSecondStr;
	private ProgressDialog mProgressDialogDownload;
	private GetInfor getInfo;
	private DialogShow dialogShow;
	private String getTabsStr;
	private ResolveData resolveData;
	private Register register;
	private Login login;
	private String registerResultStr;
	private ArrayList<TabsModel> tabsList;
	private boolean classTabFlag = true;
	private int classDataFlag = 0;
	private CommonLog log = null;
	private MainTabhostFragment mTab = null;
	/**
	 * Becomes true only after the rate response parses to something other than -1; until then the
	 * scan button shows a loading toast instead of the dialog.
	 */
	private boolean dialog_show = false;
	private ConnectivityManager connManager;
	private NetworkInfo mWifiInfo;
	// 标题
	private TextView tv_base_title_layout_title;
	// 一级二级回退
	private LinearLayout ll_person_center_title_back;
	private ImageView iv_base_title_layout_right;
	// 远程WiFi：状态文字视图
	private TextView tv_wifi_scan_wifi_operating;
	// 乘客信息布局
	private LinearLayout ll_wifi_scan_passenger_wifi_info;
	// 导游信息布局
	private LinearLayout ll_wifi_scan_guide_wifi_info;
	private ImageView iv_wifi_scan_wifi_Image, iv_wifi_scan_net_Image;
	private TextView tv_wifi_scan_leba_business;

	private View line1, line2, line3;
	private LinearLayout wifi_bottom_ll;
	private TextView wifi_bottom_btn_left_tv, wifi_bottom_btn_right_tv;

	/**
	 * Security classes produced by both getSecurityType overloads; updateAccessPoints compares
	 * them and WifiConnect receives them.
	 */
	static final int SECURITY_NONE = 0;
	static final int SECURITY_WEP = 1;
	static final int SECURITY_PSK = 2;
	static final int SECURITY_EAP = 3;

	/**
	 * Builds the intent filter, receiver and scanner when the activity object is created, ahead of
	 * onCreate; the receiver is only registered in onResume.
	 */
	public WifiScaneFragment() {
		Log.d(TAG, "WifiScaneFragment");
		mFilter = new IntentFilter();
		mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
					// A missing extra yields WIFI_STATE_UNKNOWN, which updateWifiState treats like
					// any non-enabled state and pauses scanning.
					updateWifiState(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
					if (getIntegerFlag) {
						getIntegerFlag = false;
					}
				} else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
					// Every batch of scan results rebuilds the whole network list.
					updateAccessPoints();
				} else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
					Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
					if (null != parcelableExtra) {
						NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
						switch (networkInfo.getState()) {
						default:
							break;
						}

					}
				}
			}
		};

		// Scanner is a Handler, so it binds to the looper of the thread that constructs the
		// activity, which is the main thread.
		mScanner = new Scanner();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The activity itself serves as the context for system services, preferences and dialogs
		// throughout.
		context = this;
		dialog_show = false;
		if (Detail_VedioFragment.MainTabFlag) {
			// finish only schedules the close; the rest of onCreate still runs.
			finish();
		}
		mTab = new MainTabhostFragment();
		log = LogFactory.createLog("bl");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {

			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.wifi_scane_layout);
			WindowManager mWindowManager = getWindowManager();
			Display display = mWindowManager.getDefaultDisplay();
			int screenHeight = display.getHeight();
			int screenWidth = display.getWidth();
			mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// WifiManager must be fetched before openWifi, which uses it to enable the radio if it
			// is off.
			openWifi();
			connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			RegistraTimeSP1 = context.getSharedPreferences("RegistraTime1", Context.MODE_PRIVATE);
			sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			ed = sp.edit();
			mProgressDialogDownload = new ProgressDialog(context);
			mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			resolveData = new ResolveData();
			getInfo = new GetInfor(context);
			// findViewByid must run first, because initMargin, setViewText, setViewClickListener
			// and setWifiScaneAnimation all use the views it looks up.
			findViewByid();
			initMargin();
			setViewText();
			setViewClickListener();
			setWifiScaneAnimation();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		// super.onCreate is called last, after the content view and helpers are set up.
		super.onCreate(savedInstanceState);
	}

	/**
	 * Repeating scan trigger: message 0 reposts itself every 8 seconds and asks WifiManager for a
	 * new scan each time it fires.
	 */
	private class Scanner extends Handler {
		void resume() {
			// The hasMessages check keeps a single pending message, so repeated WIFI_STATE_ENABLED
			// broadcasts do not start parallel scan loops.
			if (!hasMessages(0)) {
				sendEmptyMessage(0);
			}
		}

		void pause() {
			removeMessages(0);
		}

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);

			if (message.what == 0) {
				// The next tick is queued before scanning so the cycle continues; pause removes
				// that pending message to break the loop.
				sendEmptyMessageDelayed(0, 8000);

				mWifiManager.startScan();
			}
		}
	}

	private void openWifi() {
		// Only enables Wi-Fi when it is off; the resulting state broadcast is what starts the
		// scanner.
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	// 获取当前系统时间
	private String getCurrentTime() {
		// Pattern yields the year, then a zero-padded month and day, separated by hyphens.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}

	// 声明控件
	private void findViewByid() {

		// Looks up every view the screen uses and sets the title bar: the back area is shown and
		// the settings icon is hidden, but both get this activity as their click listener.
		tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		tv_base_title_layout_title.setText(getResources().getString(R.string.app_name));
		ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		ll_person_center_title_back.setVisibility(View.VISIBLE);
		ll_person_center_title_back.setOnClickListener(this);
		iv_base_title_layout_right = (ImageView) findViewById(R.id.iv_base_title_layout_right);
		iv_base_title_layout_right.setVisibility(View.GONE);
		iv_base_title_layout_right.setImageResource(R.drawable.setting_btn);
		iv_base_title_layout_right.setOnClickListener(this);

		tv_wifi_scan_wifi_operating = (TextView) findViewById(R.id.tv_wifi_scan_wifi_operating);
		ll_wifi_scan_passenger_wifi_info = (LinearLayout) findViewById(R.id.ll_wifi_scan_passenger_wifi_info);
		ll_wifi_scan_guide_wifi_info = (LinearLayout) findViewById(R.id.ll_wifi_scan_guide_wifi_info);
		// CS_TYPE picks which info block holds the two flow labels: 0 the passenger block, 1 the
		// guide block; any other value uses the guide views and hides them. Later code writes only
		// through saveSurfTime and surfingTime.
		if (Constant.CS_TYPE == 0) {
			ll_wifi_scan_passenger_wifi_info.setVisibility(View.VISIBLE);
			ll_wifi_scan_guide_wifi_info.setVisibility(View.GONE);
			saveSurfTime = (TextView) findViewById(R.id.save_surf_time);
			surfingTime = (TextView) findViewById(R.id.surfing_time);
		} else if (1 == Constant.CS_TYPE) {
			ll_wifi_scan_passenger_wifi_info.setVisibility(View.GONE);
			ll_wifi_scan_guide_wifi_info.setVisibility(View.VISIBLE);
			saveSurfTime = (TextView) findViewById(R.id.guide_save_surf_time);
			surfingTime = (TextView) findViewById(R.id.guide_surfing_time);
		} else {
			saveSurfTime = (TextView) findViewById(R.id.guide_save_surf_time);
			surfingTime = (TextView) findViewById(R.id.guide_surfing_time);
			saveSurfTime.setVisibility(View.GONE);
			surfingTime.setVisibility(View.GONE);
		}
		wifiScaneLinear = (LinearLayout) findViewById(R.id.wifi_scane_bg);

		settingBtn = (ImageView) findViewById(R.id.add_btn);
		returnBackBtn = (ImageView) findViewById(R.id.return_back_btn);
		wifiScanePointer = (ImageView) findViewById(R.id.wifi_scane_pointer);
		settingBtn = (ImageView) findViewById(R.id.setting_btn);
		refrushBtn = (Button) findViewById(R.id.refrush_btn);
		nextBtn = (Button) findViewById(R.id.next_btn);

		wifiScaneButton = (Button) findViewById(R.id.wifi_scane_convert_btn);
		findWifiHint = (TextView) findViewById(R.id.find_wifi_hint);

		grandTotalFlowMeterTxt = (TextView) findViewById(R.id.grand_total_flow_meter_txt);
		userIntegral = (TextView) findViewById(R.id.user_integral);
		getTotalFlow = (TextView) findViewById(R.id.get_total_flow);
		apkVersion = (TextView) findViewById(R.id.apk_version);

		wifiSSID1 = (TextView) findViewById(R.id.wifi_ssid1);
		wifiSSID2 = (TextView) findViewById(R.id.wifi_ssid2);
		wifiSSID3 = (TextView) findViewById(R.id.wifi_ssid3);
		wifiSSID4 = (TextView) findViewById(R.id.wifi_ssid4);
		wifiSSID5 = (TextView) findViewById(R.id.wifi_ssid5);
		wifiSSID6 = (TextView) findViewById(R.id.wifi_ssid6);

		wifiLiear1 = (LinearLayout) findViewById(R.id.wifilinear1);
		wifiLiear2 = (LinearLayout) findViewById(R.id.wifilinear2);
		wifiLiear3 = (LinearLayout) findViewById(R.id.wifilinear3);
		wifiLiear4 = (LinearLayout) findViewById(R.id.wifilinear4);
		wifiLiear5 = (LinearLayout) findViewById(R.id.wifilinear5);
		wifiLiear6 = (LinearLayout) findViewById(R.id.wifilinear6);
		no_connection_tv = (TextView) findViewById(R.id.no_connection_tv);
		no_connection_iv = (ImageView) findViewById(R.id.no_connection_iv);
		iv_wifi_scan_wifi_Image = (ImageView) findViewById(R.id.iv_wifi_scan_wifi_Image);
		iv_wifi_scan_net_Image = (ImageView) findViewById(R.id.iv_wifi_scan_net_Image);
		tv_wifi_scan_leba_business = (TextView) findViewById(R.id.tv_wifi_scan_leba_business);
		// Adds 20 pixels of extra spacing and scales line height by 0.8.
		tv_wifi_scan_leba_business.setLineSpacing(20, 0.8f);
		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);
		line3 = findViewById(R.id.line3);
		wifi_bottom_ll = (LinearLayout) findViewById(R.id.wifi_bottom_ll);
		wifi_bottom_btn_left_tv = (TextView) findViewById(R.id.wifi_bottom_btn_left_tv);
		wifi_bottom_btn_right_tv = (TextView) findViewById(R.id.wifi_bottom_btn_right_tv);

	}

	private void initMargin() {
		// Applies fixed divider heights and margins through the chained SetLayoutMargin helper; it
		// must run after findViewByid has set every view it touches.
		new SetLayoutMargin().setHeight(line1, 80).setHeight(line2, 80).setHeight(line3, 80)
				.setLinearLayoutMargin(userIntegral, 0, 0, 0, 16).setLinearLayoutMargin(saveSurfTime, 0, 0, 0, 16)
				.setLinearLayoutMargin(surfingTime, 0, 0, 0, 16)
				.setLinearLayoutMargin(ll_wifi_scan_passenger_wifi_info, 0, 0, 0, 30)
				.setLinearLayoutMargin(ll_wifi_scan_guide_wifi_info, 0, 0, 0, 30)
				.setLinearLayoutMargin(tv_wifi_scan_leba_business, 0, 80, 0, 0)
				.setLinearLayoutMargin(wifi_bottom_ll, 0, 26, 0, 36)
				.setRelativeLayoutMargin(iv_wifi_scan_net_Image, 0, 30, 30, 0);
	}

	/**
	 * Rebuilds accessPoints in two passes: saved "leba" configurations first, then scan results,
	 * which either refresh a saved entry or add an unsaved network. A saved network appears only
	 * if it was also seen in this scan.
	 */
	private void updateAccessPoints() {
		accessPointsTemp.clear();
		accessPoints.clear();
		List<WifiConfiguration> configs = mWifiManager
				.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				AccessPoint configAccessPoint = new AccessPoint();
				// removeDoubleQuotes strips a matching pair of quotes; the check below also
				// removes a lone leading quote together with the last character.
				String ssidd = config.SSID == null ? "" : removeDoubleQuotes(config.SSID);
				if (ssidd.length() > 0) {
					if (ssidd.charAt(0) == '"') {
						ssidd = ssidd.substring(1, ssidd
								.length() - 1);
					}
					String ssiddd = ssidd.toLowerCase();
					// The length test keeps charAt(3) in range: "leba" (4 chars) passes, "leb"
					// does not.
					if (ssiddd.length() > 3) {
						// The body tests only positions 0 to 3, so either the first pass matches
						// and breaks, or no pass ever matches.
						for (int i = 0; i < ssiddd.length(); i++) {
							if (ssiddd.charAt(0) == 'l' && ssiddd.charAt(1) == 'e'
									&& ssiddd.charAt(2) == 'b'
									&& ssiddd.charAt(3) == 'a') {
								configAccessPoint.setSsid(ssidd);
								configAccessPoint
										.setBssid(config.BSSID);
								configAccessPoint
										.setNetworkId(config.networkId);
								configAccessPoint
										.setSecurity(getSecurityType(config));
								// Integer.MAX_VALUE marks a saved entry as not yet seen in a scan;
								// a scan result replaces it with its real level below.
								configAccessPoint.setmRssi(Integer.MAX_VALUE);
								configAccessPoint
										.setState(config.status);
								accessPointsTemp.add(configAccessPoint);
								break;
							}
						}
					}
				}
			}
		}

		List<ScanResult> results = mWifiManager.getScanResults();
		if (results != null) {
			for (ScanResult result : results) {
				// Skips results with no SSID and ad-hoc networks, whose capabilities contain
				// "[IBSS]".
				if (result.SSID == null || result.SSID.length() == 0
						|| result.capabilities.contains("[IBSS]")) {
					continue;
				}

				boolean found = false;
				for (AccessPoint accessPoint : accessPointsTemp) {
					// A scan result refreshes a saved entry only when both the SSID and the
					// security class agree.
					if (accessPoint.getSsid().equals(result.SSID) &&
							accessPoint.getSecurity() == getSecurityType(result)) {
						int level = WifiManager.compareSignalLevel(result.level,
								accessPoint.getmRssi());
						// When compareSignalLevel ranks the scan level above the stored one, the
						// entry takes the scan level and goes into accessPoints; each such result
						// adds the entry again.
						if (level > 0) {
							accessPoint.setmRssi(result.level);
							accessPoints.add(accessPoint);
							found = true;
						}
					}
				}

				// Unsaved networks get networkId -1 and go through the same "leba" prefix test as
				// saved ones.
				if (!found) {
					AccessPoint resultAccessPoint = new AccessPoint();
					String resultSSID = result.SSID;
					if (resultSSID.charAt(0) == '"') {
						resultSSID = resultSSID.substring(1, resultSSID
								.length() - 1);
					}
					String resultSSID1 = resultSSID.toLowerCase();
					for (int i = 0; i < resultSSID1.length(); i++) {
						if (resultSSID1.length() > 3) {
							if (resultSSID1.charAt(0) == 'l'
									&& resultSSID1.charAt(1) == 'e'
									&& resultSSID1.charAt(2) == 'b'
									&& resultSSID1.charAt(3) == 'a') {
								resultAccessPoint.setSsid(resultSSID);
								resultAccessPoint.setBssid(result.BSSID);
								resultAccessPoint.setNetworkId(-1);
								resultAccessPoint.setSecurity(getSecurityType(result));
								resultAccessPoint.setmRssi(result.level);
								accessPoints.add(resultAccessPoint);
								break;
							}
						}
					}
				}
			}
		}
		for (int i = 0; i < accessPoints.size(); i++) {
			Log.d(TAG, "accessPoint" + i + "   " + accessPoints.get(i).getSsid());
		}
		// wifiAnimationStart is set in onResume, so only the first scan result after resuming
		// draws the rows; later scans update the data without redrawing.
		if (wifiAnimationStart) {
			wifiAnimationStart = false;
			initView();
		}
	}

	/**
	 * Fills up to six fixed rows from accessPoints in order; entries after the sixth get no row.
	 * Each row gets its SSID, a colour (green for the connected SSID) and a click handler that
	 * connects.
	 */
	private void initView() {
		if (accessPoints.size() > 0) {
			// Spreads the reveals over about 4 seconds. With 4 entries delayTime is 1000, so rows
			// appear at 1000, 2000, 3000 and 4000 ms. With no entries, delayTime keeps its
			// previous value and no row is shown.
			delayTime = 4000 / accessPoints.size();
		}
		// 隐藏扫描指针
		mHandler.sendEmptyMessageDelayed(107, 6);
		// Message 107 hides the rotating scan pointer 6 ms later, before any row becomes visible.
		for (int i = 0; i < accessPoints.size(); i++) {

			switch (i) {
			case 0:
				// The task sleeps delayTime ms and then shows row 1; the second argument selects
				// the row (1 to 6).
				new AsyncSetVisible().execute(delayTime,1);
				// The row index goes into a static field that the click handler reads when tapped.
				wifi0 = 0;
				wifiLiear1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Range check because later scans can shrink accessPoints between drawing
						// the row and the tap.
						if (wifi0 > -1 && wifi0 < accessPoints.size()) {
							if (accessPoints.get(wifi0).getSsid()
									.equals(isCurrentSSID)) {
								finish();
							} else {
								Log.d("ws1", "ssid "
										+ accessPoints.get(wifi0).getSsid());
								progressView();
								// Dropping the old reference makes any running ListenThread exit
								// at its next check, before listenConnectStatus starts a new one.
								if (listener != null) {
									listener = null;
								}
								ssid = accessPoints.get(wifi0).getSsid();
								connectWifi(ssid, PWD);
								listenConnectStatus();
							}
						}
					}

				});
				wifiSSID1.setText("" + accessPoints.get(i).getSsid());
				if (isCurrentSSID.equals(accessPoints.get(wifi0).getSsid())) {
					wifiSSID1.setTextColor(getResources().getColor(R.color.green));
					// cssid[0] records the row that is green now, so message 101 can revert it
					// when another row becomes current.
					cssid[0] = 0;
				} else {
					wifiSSID1.setTextColor(getResources().getColor(R.color.white));
				}
				break;
			case 1:
				new AsyncSetVisible().execute(delayTime * 2,2);
				wifi1 = 1;
				wifiLiear2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (wifi1 > -1 && wifi1 < accessPoints.size()) {
							if (accessPoints.get(wifi1).getSsid()
									.equals(isCurrentSSID)) {
								finish();
							} else {
								Log.d("ws1", "ssid "
										+ accessPoints.get(wifi1).getSsid());
								progressView();
								if (listener != null) {
									listener = null;
								}
								ssid = accessPoints.get(wifi1).getSsid();
								connectWifi(ssid, PWD);
								listenConnectStatus();
							}
						}
					}
				});
				if (isCurrentSSID.equals(accessPoints.get(wifi1).getSsid())) {
					wifiSSID2.setTextColor(getResources().getColor(R.color.green));
					cssid[0] = 1;
				} else {
					wifiSSID2.setTextColor(getResources().getColor(R.color.white));
				}
				wifiSSID2.setText("" + accessPoints.get(i).getSsid());
				break;
			case 2:
				new AsyncSetVisible().execute(delayTime * 3,3);
				wifi2 = 2;
				wifiSSID3.setText("" + accessPoints.get(wifi2).getSsid());
				wifiLiear3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (wifi2 > -1 && wifi2 < accessPoints.size()) {
							if (accessPoints.get(wifi2).getSsid()
									.equals(isCurrentSSID)) {
								finish();
							} else {
								Log.d("ws1", "ssid "
										+ accessPoints.get(wifi2).getSsid());
								progressView();
								if (listener != null) {
									listener = null;
								}
								ssid = accessPoints.get(wifi2).getSsid();
								connectWifi(ssid, PWD);
								listenConnectStatus();
							}
						}
					}
				});
				if (isCurrentSSID.equals(accessPoints.get(wifi2).getSsid())) {
					wifiSSID3.setTextColor(getResources().getColor(R.color.green));
					cssid[0] = 2;
				} else {
					wifiSSID3.setTextColor(getResources().getColor(R.color.white));
				}
				break;
			case 3:
				new AsyncSetVisible().execute(delayTime * 4,4);
				wifi3 = 3;
				wifiSSID4.setText("" + accessPoints.get(i).getSsid());
				wifiLiear4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (wifi3 > -1 && wifi3 < accessPoints.size()) {
							if (accessPoints.get(wifi3).getSsid()
									.equals(isCurrentSSID)) {
								finish();
							} else {
								Log.d("ws1", "ssid "
										+ accessPoints.get(wifi3).getSsid());
								progressView();
								if (listener != null) {
									listener = null;
								}
								ssid = accessPoints.get(wifi3).getSsid();
								connectWifi(ssid, PWD);
								listenConnectStatus();
							}
						}
					}
				});
				if (isCurrentSSID.equals(accessPoints.get(wifi3).getSsid())) {
					wifiSSID4.setTextColor(getResources().getColor(R.color.green));
					cssid[0] = 3;
				} else {
					wifiSSID4.setTextColor(getResources().getColor(R.color.white));
				}
				break;
			case 4:
				new AsyncSetVisible().execute(delayTime * 5,5);
				wifi4 = 4;
				wifiSSID5.setText("" + accessPoints.get(i).getSsid());
				wifiLiear5.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (wifi4 > -1 && wifi4 < accessPoints.size()) {
							if (accessPoints.get(wifi4).getSsid()
									.equals(isCurrentSSID)) {
								finish();
							} else {
								Log.d("ws1", "ssid "
										+ accessPoints.get(wifi4).getSsid());
								progressView();
								if (listener != null) {
									listener = null;
								}
								ssid = accessPoints.get(wifi4).getSsid();
								connectWifi(ssid, PWD);
								listenConnectStatus();
							}
						}
					}
				});
				if (isCurrentSSID.equals(accessPoints.get(wifi4).getSsid())) {
					wifiSSID5.setTextColor(getResources().getColor(R.color.green));
					cssid[0] = 4;
				} else {
					wifiSSID5.setTextColor(getResources().getColor(R.color.white));
				}
				break;
			case 5:
				new AsyncSetVisible().execute(delayTime * 6,6);
				wifi5 = 5;
				wifiSSID6.setText("" + accessPoints.get(i).getSsid());
				wifiLiear6.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (wifi5 > -1 && wifi5 < accessPoints.size()) {
							if (accessPoints.get(wifi5).getSsid()
									.equals(isCurrentSSID)) {
								finish();
							} else {
								Log.d("ws1", "ssid "
										+ accessPoints.get(wifi5).getSsid());
								progressView();
								if (listener != null) {
									listener = null;
								}
								ssid = accessPoints.get(wifi5).getSsid();
								connectWifi(ssid, PWD);
								listenConnectStatus();
							}
						}
					}
				});
				if (isCurrentSSID.equals(accessPoints.get(wifi5).getSsid())) {
					wifiSSID6.setTextColor(getResources().getColor(R.color.green));
					cssid[0] = 5;
				} else {
					wifiSSID6.setTextColor(getResources().getColor(R.color.white));
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Joins ssid with password. A saved configuration of that name is forgotten and rebuilt unless
	 * it is the current one. Only when no saved configuration matches is a new one created from
	 * the scan results.
	 */
	private void connectWifi(String ssid, String password) {

		boolean isWificonfiguration = true;
		List<WifiConfiguration> configs = mWifiManager
				.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				String ssidString = config.SSID == null ? "" : removeDoubleQuotes(config.SSID);
				if (ssidString.equals(ssid)) {
					// CURRENT is left alone; DISABLED or ENABLED configurations are forgotten and
					// re-added with the given password, so a stored password is replaced.
					switch (config.status) {
					case WifiConfiguration.Status.CURRENT:
						break;
					case WifiConfiguration.Status.DISABLED:
					case WifiConfiguration.Status.ENABLED:
						WifiConnect mWifiConnect = new WifiConnect(context,
								ssid, getSecurityType(config));
						mWifiConnect.forget(config.networkId);
						mWifiConnect.autoConnect(mWifiConnect.getConfig(ssid,
								password));
						break;
					default:
						break;
					}
					// Any saved match, whatever its status, turns off the scan-result path below.
					isWificonfiguration = false;
				}
			}
		}

		List<ScanResult> results = mWifiManager.getScanResults();
		if (results != null && isWificonfiguration) {
			for (ScanResult result : results) {
				// Compares the raw scan SSID; one autoConnect call is made for each matching
				// result, so several access points with the same SSID give several calls.
				if (result.SSID.equals(ssid)) {
					WifiConnect mWifiConnect = new WifiConnect(context, ssid,
							getSecurityType(result));
					mWifiConnect.autoConnect(mWifiConnect.getConfig(ssid,
							password));
				}
			}
		}
	}

	private ProgressDialog dialog;

	/**
	 * Cancellable spinner shown during a connect attempt; cancelling sets isCancel, which ends
	 * ListenThread's loop.
	 */
	private void progressView() {
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("正在连接...");
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				Log.d(TAG, "onCancel");
				isCancel = true;
			}
		});
		dialog.show();

	}

	/**
	 * Must run after the old listener has been dropped; the new thread becomes the one value of
	 * listener the poll loop accepts.
	 */
	private void listenConnectStatus() {
		listener = new ListenThread();
		listener.start();
	}

	/**
	 * Shared between the dialog's cancel callback on the UI thread and ListenThread.
	 */
	private boolean isCancel;

	/**
	 * Polls the Wi-Fi network state until it connects, the user cancels, or 41 polls pass. The
	 * sleeps run 1500 ms, then 1000 ms, then 500 ms each, for about 22 seconds in total.
	 */
	class ListenThread extends Thread {
		int count = 40;
		int waitTime = 3;

		@Override
		public void run() {
			// Reset at start so a cancel from an earlier attempt does not stop this one at once.
			isCancel = false;

			while (!isCancel && listener == this) {
				Log.e(TAG, "count = " + count);
				try {
					// waitTime drops from 3 to 1 and then stays there: 1500 + 1000 + 39 × 500 =
					// 22000 ms over 41 polls.
					Thread.sleep(waitTime * 500);
					if (waitTime > 1) {
						waitTime--;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Checked again after the sleep, because a cancel or a newer listener may have
				// arrived meanwhile.
				if (isCancel || listener != this) {
					break;
				}
				// Stored in the field, not a local, because message 101 reads mWifiInfo on the
				// main thread.
				mWifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (mWifiInfo.getState().equals(NetworkInfo.State.CONNECTED)
						&& mWifiInfo.isConnected()) {
					Log.e(TAG, "mWifiInfo.getState() = "
							+ mWifiInfo.getState() + " mWifiInfo.isConnected() = " + mWifiInfo.isConnected());
					// dFlag tells message 101 that a connect attempt caused it, so it should
					// cancel the progress dialog.
					dFlag = true;
					wifiConnectedLeba = true;
					// 连接成功
					mHandler.sendEmptyMessage(101);
					break;
				} else if (count == 0) {
					// 连接失败
					mHandler.sendEmptyMessage(102);
					break;
				} else if (count == 15) {
					Log.e(TAG, "connect count = ssid" + count);
					connectWifi(ssid, PWD);
				}
				count--;
			}
		}

	}

	/**
	 * Scanning runs only while Wi-Fi is enabled; enabling also rebuilds the list at once from any
	 * cached results.
	 */
	private void updateWifiState(int state) {
		if (state == WifiManager.WIFI_STATE_ENABLED) {
			mScanner.resume();
			updateAccessPoints();
		} else {
			mScanner.pause();
		}
	}

	private static Boolean isExit = false;

	/**
	 * Checked in order: WPA-PSK, then WPA-EAP or 802.1X, then WEP when the first WEP key slot is
	 * set, else open.
	 */
	private int getSecurityType(WifiConfiguration config) {
		int security;
		if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
			security = SECURITY_PSK;
		} else if (config.allowedKeyManagement
				.get(WifiConfiguration.KeyMgmt.WPA_EAP)
				|| config.allowedKeyManagement
						.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
			security = SECURITY_EAP;
		} else {
			security = (config.wepKeys[0] != null) ? SECURITY_WEP
					: SECURITY_NONE;
		}

		return security;
	}

	/**
	 * Searched in order: "[WPA2-PSK-CCMP][ESS]" gives PSK, "[WPA2-EAP-CCMP]" gives EAP, and a
	 * string with none of the three tokens gives NONE.
	 */
	private int getSecurityType(ScanResult result) {
		String capabilities = result.capabilities;
		int security;
		security = capabilities.contains("WEP") ? SECURITY_WEP :
				capabilities.contains("PSK") ? SECURITY_PSK :
						capabilities.contains("EAP") ? SECURITY_EAP : SECURITY_NONE;
		return security;
	}

	private String removeDoubleQuotes(String string) {
		// Strips a pair of quotes only when both ends have one: "\"abc\"" becomes abc, while a
		// single quote character (length 1) is returned unchanged.
		int length = string.length();
		if ((length > 1) && (string.charAt(0) == '"')
				&& (string.charAt(length - 1) == '"')) {
			return string.substring(1, length - 1);
		}
		return string;
	}

	// 设置扫描动画
	private void setWifiScaneAnimation() {
		// Shows the pointer and runs the rotation once for 2 seconds at constant speed; initView
		// hides it again through message 107.
		wifiScanePointer.setVisibility(View.VISIBLE);
		wifiScaneAnim = AnimationUtils.loadAnimation(context, R.anim.wifi_scane_animation);
		LinearInterpolator lin = new LinearInterpolator();
		wifiScaneAnim.setInterpolator(lin);
		wifiScaneAnim.setDuration(2000);
		if (wifiScaneAnim != null) {
			wifiScanePointer.startAnimation(wifiScaneAnim);
		}

	}

	private void setViewText() {
		try {
			// The version comes from getVersionName, which returns an empty string if the package
			// lookup fails. The stored "flowMeter" value defaults to 0, which shows as 0MB.
			apkVersion.setText("V" + getVersionName());
			grandTotalFlowMeterTxt.setText(getResources().getString(
					R.string.grand_total_flow_meter)
					+ sp.getInt("flowMeter", 0) + "MB");
			getTotalFlow.setText(R.string.loading_data);
			surfingTime.setText(R.string.loading_data);
			saveSurfTime.setText(R.string.loading_data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 返回版本号
	private String getVersionName() {
		// Reads versionName for this package; a NameNotFoundException is logged and the empty
		// default is returned.
		String version = "";
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	// 设置按钮点击事件
	private void setViewClickListener() {
		settingBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// API levels above 14 open the general settings screen; older ones open the
				// wireless settings.
				if (android.os.Build.VERSION.SDK_INT > 14) {
					startActivity(new Intent(
							Settings.ACTION_SETTINGS));
				} else {
					startActivity(new Intent(
							Settings.ACTION_WIRELESS_SETTINGS));
				}
			}
		});

		returnBackBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		wifiScaneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// For CS_TYPE 0 the dialog needs the "login_station" preference; it opens only
				// once the rate has loaded (dialog_show) and no dialog is already open
				// (dialogFlag). Logged-out users are sent to LoginActivity.
				if (Constant.CS_TYPE == 0) {
					if (sp.getBoolean("login_station", false)) {
						if (dialogFlag) {
							if (dialog_show) {
								dialogFlag = false;
								showConvertTimeDialog();
							} else {
								ToastUtil.showToast(WifiScaneFragment.this, R.string.loading2);
							}

						}
					} else {
						Intent login_intent = new Intent(WifiScaneFragment.this,
								LoginActivity.class);
						startActivity(login_intent);
					}
				} else if (1 == Constant.CS_TYPE) {
					Intent buy_privilege_intent = new Intent(WifiScaneFragment.this,
							MyPrivilegeActivity.class);
					startActivity(buy_privilege_intent);
				}
			}
		});
		nextBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		refrushBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Refresh hides all six rows, replays the pointer animation and redraws them from
				// the current accessPoints; it does not start a new scan.
				wifiLiear1.setVisibility(View.GONE);
				wifiLiear2.setVisibility(View.GONE);
				wifiLiear3.setVisibility(View.GONE);
				wifiLiear4.setVisibility(View.GONE);
				wifiLiear5.setVisibility(View.GONE);
				wifiLiear6.setVisibility(View.GONE);
				setWifiScaneAnimation();
				initView();
			}
		});

	}

	EditText editConvertIntegral;
	TextView editFlag;
	private TextView leftIntegral = null;
	private int convertIntegral = 0;
	private boolean flag = false;
	private Button trueBtn = null;

	/**
	 * Builds the points-to-packets dialog. The user steps the pack count with plus and minus
	 * against the remaining balance, and confirming sends the count through
	 * AsyncIntegralConvertTime. Any earlier dialog is dismissed first, so only one alert field is
	 * live.
	 */
	private void showConvertTimeDialog() {
		getWindowManager().getDefaultDisplay();
		LayoutInflater inflater = getLayoutInflater();
		try {
			View view = inflater.inflate(R.layout.integral_convert_surf_dialog,
					null);

			Button cancelBtn = (Button) view
					.findViewById(R.id.close);
			trueBtn = (Button) view.findViewById(R.id.yes);
			Button addBtn = (Button) view.findViewById(R.id.add_btn);
			Button reduceBtn = (Button) view.findViewById(R.id.reduce_btn);
			editFlag = (TextView) view.findViewById(R.id.edit_flag);
			leftIntegral = (TextView) view.findViewById(R.id.left_integral);
			// Remaining balance is total points minus consumed points as tracked by GetInfor.
			leftIntegral.setText(context.getResources().getString(
					R.string.surplus_integral)
					+ (getInfo.returnTotTotalPoints() - getInfo
							.returnTotalConsumePoints()));
			editFlag.setText(context.getResources()
					.getString(R.string.flag1)
					+ iConvertRatio
					+ context.getResources().getString(
							R.string.flag2));

			editConvertIntegral = (EditText) view
					.findViewById(R.id.convert_time_edit);

			// The count starts at 0 on each opening, and the edit field shows it.
			convertIntegral = 0;
			editConvertIntegral.setText(convertIntegral + "");
			flag = true;
			if (alert != null) {
				alert.dismiss();
			}

			alert = new AlertDialog.Builder(context)
					.create();

			// Not cancellable, so the close and confirm buttons are the only ways out, and both
			// reset dialogFlag.
			alert.setCancelable(false);
			Window dialogWindow = alert.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			dialogWindow.setAttributes(lp);
			alert.setView(inflater.inflate(R.layout.integral_convert_surf_dialog,
					null));

			alert.show();
			// Replaces the window content after show with the inflated view, so the buttons wired
			// below are the ones on screen.
			alert.getWindow().setContentView(view);
			view.requestFocus();
			cancelBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					alert.dismiss();
					dialogFlag = true;
					convertIntegral = 0;
				}

			});
			trueBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d("liu", "iConvertRatio " + iConvertRatio);
					// A ratio of 0 means no valid rate, so the conversion is refused with a
					// failure toast.
					if (iConvertRatio != 0) {

						alert.dismiss();
						dialogFlag = true;
						convertIntegral = parseEditIntegral();
						// The cost is packs × ratio: with ratio 10 and 35 points left, 3 packs
						// (30) go through and 4 packs (40) are refused with the not-enough-points
						// toast.
						if (convertIntegral * iConvertRatio <= getInfo
								.returnTotTotalPoints()
								- getInfo.returnTotalConsumePoints()) {
							// A count of 0 is refused even though it passes the balance check.
							if (convertIntegral > 0) {
								mProgressDialogDownload
										.setMessage("正在兑换...请稍后！");
								mProgressDialogDownload
										.setCancelable(false);
								mProgressDialogDownload.show();
								new AsyncIntegralConvertTime().execute(0);
							} else {
								Toast.makeText(getApplicationContext(),
										"积分不能为0,请添加积分",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							convertIntegral = 0;
							Toast.makeText(getApplicationContext(),
									"积分不够,请下载游戏或应用赚取积分",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(),
								R.string.convert_fail,
								Toast.LENGTH_SHORT).show();
					}

				}

			});
			// 点击增加按钮时的事件
			addBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					convertIntegral = parseEditIntegral();

					// Stepping up is allowed only if one more pack still fits: ratio 10, balance
					// 35, count 3 gives (3+1) × 10 = 40 > 35, so the count stays 3 and a toast is
					// shown.
					if (getInfo.returnTotTotalPoints()
							- getInfo.returnTotalConsumePoints() >= (convertIntegral + 1)
							* iConvertRatio) {
						// 当积分够增加时积分就进行加一的操作
						convertIntegral++;
						leftIntegral
								.setText(context
										.getResources().getString(
												R.string.surplus_integral)
										+ (getInfo
												.returnTotTotalPoints()
												- getInfo
														.returnTotalConsumePoints() - convertIntegral
												* iConvertRatio));
					} else {
						ToastUtil.showToast(getApplicationContext(),
								"积分不够,请下载游戏或应用赚取积分");
					}
					editConvertIntegral.setText(convertIntegral
							+ "");
				}
			});
			// 点击减按钮时的事件
			reduceBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					convertIntegral = parseEditIntegral();

					// Stepping down stops at 0. The balance label is recomputed from the new
					// count, and in the zero branch it shows the full balance.
					if (convertIntegral > 0) {
						convertIntegral--;
						leftIntegral
								.setText(context
										.getResources().getString(
												R.string.surplus_integral)
										+ (getInfo
												.returnTotTotalPoints()
												- getInfo
														.returnTotalConsumePoints() - convertIntegral
												* iConvertRatio));
					} else {
						convertIntegral = 0;
						leftIntegral
								.setText(context
										.getResources().getString(
												R.string.surplus_integral)
										+ (getInfo
												.returnTotTotalPoints()
												- getInfo
														.returnTotalConsumePoints() - convertIntegral
												/ iConvertRatio));
					}
					editConvertIntegral.setText(convertIntegral
							+ "");
				}
			});

		} catch (java.lang.OutOfMemoryError ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * An empty or non-numeric field counts as 0 packs.
	 */
	private int parseEditIntegral() {
		try {
			return Integer.parseInt(editConvertIntegral.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private String getIntegralConvertTimeStr = "";

	// 解析返回数据中的错误码
	private int returnErrorCode(String dataStr) {
		// Returns the JSON "errorCode", or -1 when the body is not JSON or lacks the key, which
		// every caller treats as an unknown error.
		int errorCode = -1;
		try {
			JSONObject jsonObject = new JSONObject(dataStr);
			errorCode = jsonObject.getInt("errorCode");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return errorCode;
	}

	// 兑换网络接口
	private String getOpenIntenetStr() {
		// Posts {"flowPackets": convertIntegral} with the stored ticket and guid headers and
		// 10-second timeouts. With a count of 0 it works as a query, which is how
		// AsyncIntegralFirstConvertTime uses it. The status goes to statusInt and the body to
		// resultStr1.
		String httpUrl = "http://www.server.example/im/renewLease";
		GetInfor getInfor = new GetInfor(context);
		String ticketStr = getInfor.returnTicket();
		String guidStr = getInfor.returnUUID();
		// 建立HTTP Post联机
		HttpPost httpRequest = new HttpPost(httpUrl);
		httpRequest.setHeader("ticket", ticketStr);
		httpRequest.setHeader("guid", guidStr);
		try {
			Log.d("liu", "send_to_server11");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("flowPackets", convertIntegral);
			ByteArrayEntity entity = new ByteArrayEntity(jsonObject.toString()
					.getBytes("UTF-8"));
			entity.setContentType("application/json");
			httpRequest.setEntity(entity);
			Log.i("Login", jsonObject.toString());
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.SO_TIMEOUT, 10000);
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			Log.d("liu", "send_to_server");
			// 若状态码为200 ok
			statusInt = httpResponse.getStatusLine().getStatusCode();
			// A non-200 status stores a fixed error text instead of the body; callers check
			// statusInt before parsing.
			if (statusInt == HttpStatus.SC_OK) {
				// 取出回应字符串
				resultStr1 = EntityUtils.toString(httpResponse.getEntity());
			} else {
				resultStr1 = "请求错误!";
			}
		} catch (ClientProtocolException e) {
			// Only this branch overwrites resultStr1 on failure; the other exception branches keep
			// the previous body and just set statusInt to -1.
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

	// 兑换比例网络接口
	private String getIntegralConvertStr() {
		// Reads the points-per-pack rate with a GET carrying only the ticket header and 5-second
		// timeouts. It writes statusInt and resultStr the same way the renew call does.
		String httpUrl = "http://www.server.example/im/getRate";
		HttpGet httpRequest = new HttpGet(httpUrl);
		// 加入头信息
		httpRequest.setHeader("ticket", getInfo.returnTicket());
		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.SO_TIMEOUT, 5000);
			httpclient.getParams().setIntParameter(
					HttpConnectionParams.CONNECTION_TIMEOUT, 5000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 若状态码为200 ok
			statusInt = httpResponse.getStatusLine().getStatusCode();
			if (statusInt == HttpStatus.SC_OK) {
				// 取出回应字符串
				resultStr = EntityUtils.toString(httpResponse.getEntity());
			} else {
				resultStr = "请求错误!";
			}

		} catch (ClientProtocolException e) {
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

	// 积分兑换流量异步
	private class AsyncIntegralConvertTime extends
			AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// Re-reads the edit field on the background thread, so the count sent is the one
			// displayed when the task started.
			convertIntegral = Integer.parseInt(editConvertIntegral.getText()
					.toString());
			getIntegralConvertTimeStr = getOpenIntenetStr();
			// statusInt was set moments earlier by getOpenIntenetStr on this same thread.
			return statusInt;
		}

		@Override
		protected void onPostExecute(Integer result) {
			String surFStr = "";
			String sutotalUsedFlow = "";
			Log.e("liu", "result " + result);
			if (result == HttpStatus.SC_OK) {
				int errorCode1 = returnErrorCode(getIntegralConvertTimeStr);
				Log.e("liu", " AsyncIntegralConvertTime-- errorCodeliu "
						+ errorCode1);
				// Error code 0 carries a "result" object with surplusFlow, freeFlow and
				// totalUsedFlow, which update the three labels and are kept in fields for
				// mHandler.
				if (errorCode1 == 0) {
					try {
						JSONObject jsonObject = new JSONObject(
								getIntegralConvertTimeStr);
						JSONObject jsonObject1 = new JSONObject();
						jsonObject1 = jsonObject.getJSONObject("result");
						surplusFlow = jsonObject1.getLong("surplusFlow");
						freeFlow = jsonObject1.getLong("freeFlow");
						totalUsedFlow = jsonObject1.getLong("totalUsedFlow");
						Log.e("wsf", "sur " + surplusFlow + "free " + freeFlow +  "totalUsedFlow " + totalUsedFlow);
						FindOrderStatusService.alertFlag1 = true;
						// Thresholds are powers of 1024: 3145728 gives 3.0 and shows "3MB",
						// 1610612736 gives 1.5 and shows "1.5GB" (two decimals, half-up), and
						// values under 1024 also show in KB, e.g. 512 shows "1KB".
						if (surplusFlow >= 0x100000 && surplusFlow < 0x40000000) {
							surFStr = Math.round(surplusFlow / 1048576f) + "MB";
						} else if (surplusFlow >= 0x40000000) {
							double f = new BigDecimal(surplusFlow / 1073741824.0)
									.setScale(2, BigDecimal.ROUND_HALF_UP)
									.doubleValue();
							surFStr = f + "GB";
						} else if (surplusFlow >= 0x400) {
							surFStr = Math.round(surplusFlow / 1024f) + "KB";
						} else  {
							surFStr = Math.round(surplusFlow / 1024f) + "KB";
						}
						if (totalUsedFlow >= 0x100000 && totalUsedFlow < 0x40000000) {
							// Integer division happens before rounding here, so 1572864 (1.5 ×
							// 1048576) shows as "1MB".
							sutotalUsedFlow = Math.round(totalUsedFlow / 1048576) + "MB";
						} else if (totalUsedFlow >= 0x40000000) {
							double f = new BigDecimal(totalUsedFlow / 1073741824.0)
									.setScale(2, BigDecimal.ROUND_HALF_UP)
									.doubleValue();
							sutotalUsedFlow = f + "GB";
						} else {
							sutotalUsedFlow = Math.round(totalUsedFlow / 1024) + "KB";
						}
						// Adds the spent points locally: 3 packs at ratio 10 raise the consumed
						// total by 30, which lowers the balance shown below.
						getInfo.setTotalConsumePoints(getInfo
								.returnTotalConsumePoints()
								+ (convertIntegral * iConvertRatio));
						if (convertIntegral != 0) {
							Toast.makeText(getApplicationContext(),
									R.string.convert_success,
									Toast.LENGTH_SHORT).show();
						}
						alert.dismiss();
						// Free flow is divided by 1048576 as a long, so it is always shown in
						// whole MB.
						getTotalFlow.setText(setTextColor(getResources().getString(R.string.net_flow_hint) + Math.round(freeFlow / 1048576) + "MB"));
						wifiScaneButton.setEnabled(true);
						surfingTime.setText(setTextColor(surFStr));
						saveSurfTime.setText(setTextColor(sutotalUsedFlow));
						userIntegral
								.setText(setTextColor(" "
										+ new DecimalFormat(",###")
												.format(getInfo
														.returnTotTotalPoints()
														- getInfo
																.returnTotalConsumePoints())
										+ "分"));
						convertIntegral = 0;
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (mProgressDialogDownload != null) {
						mProgressDialogDownload.dismiss();
					}
				} else if (errorCode1 == 10008) {
					userIntegral
							.setText(setTextColor(" "
									+ new DecimalFormat(",###")
											.format(getInfo
													.returnTotTotalPoints()
													- getInfo
															.returnTotalConsumePoints())
									+ "分"));
					surfingTime.setText("0");
					saveSurfTime.setText("0");
					if (mProgressDialogDownload != null) {
						Toast.makeText(getApplicationContext(),
								R.string.convert_fail, Toast.LENGTH_SHORT)
								.show();
						mProgressDialogDownload.dismiss();
					}
					Log.e("liu", "result 1420");
				} else if (errorCode1 == 10003) {
					// Code 10003 starts a login. The chain that follows re-reads the rate and then
					// queries traffic with zero packs, so this conversion is not sent again.
					new AsyncLogin().execute(0);
				} else if (errorCode1 == 10005) {
					// 获取android设备屏幕大小
					int screenWidth = getWindowManager().getDefaultDisplay()
							.getWidth();
					// Register gets the screen size as height*width, e.g. "1920*1080" for a
					// 1080×1920 portrait screen.
					int screenHeight = getWindowManager().getDefaultDisplay()
							.getHeight();
					String aScreenStr = "" + screenHeight + "*" + screenWidth;
					register = new Register(context,
							aScreenStr);
					new AsyncRegister().execute(0);
					errorMessageStr = resolveData
							.returnErrorMessage(getLoginStr);
					Log.e("liu", "result 1435");
				} else if (errorCode1 == 10009) {
					userIntegral
							.setText(setTextColor(" "
									+ new DecimalFormat(",###")
											.format(getInfo
													.returnTotTotalPoints()
													- getInfo
															.returnTotalConsumePoints())
									+ "分"));
					surfingTime.setText("0");
					saveSurfTime.setText("0");
					if (mProgressDialogDownload != null) {
						Toast.makeText(getApplicationContext(),
								R.string.convert_fail, Toast.LENGTH_SHORT)
								.show();
						mProgressDialogDownload.dismiss();
					}
				} else {
					userIntegral
							.setText(setTextColor(" "
									+ new DecimalFormat(",###")
											.format(getInfo
													.returnTotTotalPoints()
													- getInfo
															.returnTotalConsumePoints())
									+ "分"));
					surfingTime.setText("0");
					saveSurfTime.setText("0");
					if (mProgressDialogDownload != null) {
						Toast.makeText(getApplicationContext(),
								R.string.convert_fail, Toast.LENGTH_SHORT)
								.show();
						mProgressDialogDownload.dismiss();
					}
				}
			} else {
				if (mProgressDialogDownload != null) {
					Toast.makeText(getApplicationContext(),
							R.string.convert_fail, Toast.LENGTH_SHORT).show();
					mProgressDialogDownload.dismiss();
				}
				userIntegral
						.setText(setTextColor(" "
								+ new DecimalFormat(",###")
										.format(getInfo
												.returnTotTotalPoints()
												- getInfo
														.returnTotalConsumePoints())
								+ "分"));
				surfingTime.setText("0");
				saveSurfTime.setText("0");
			}
			// The dialog guard is restored on every outcome, so the scan button can open the
			// dialog again.
			dialogFlag = true;

		}

	}

	// 登录网络异步
	private class AsyncLogin extends AsyncTask<Integer, Integer, Integer> {

		/**
		 * Logs in on the background thread and keeps the raw reply in getLoginStr for
		 * onPostExecute.
		 */
		@Override
		protected Integer doInBackground(Integer... params) {
			login = new Login(context);
			getLoginStr = login.returnTicket();
			return login.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == HttpStatus.SC_OK) {
				int errorCode = resolveData.returnErrorCode(getLoginStr);
				if (errorCode == 0) {
					getTicketStr = resolveData.returnTicket(getLoginStr);
					// The new ticket is committed to preferences before the rate is fetched again,
					// so the next request carries it.
					ed.putString("ticket", getTicketStr);
					ed.commit();
					new AsyncIntegralConvert().execute(0);
				} else if (errorCode == 10005) {
					// 获取android设备屏幕大小
					int screenWidth = getWindowManager().getDefaultDisplay()
							.getWidth();
					int screenHeight = getWindowManager().getDefaultDisplay()
							.getHeight();
					String aScreenStr = "" + screenHeight + "*" + screenWidth;
					register = new Register(context,
							aScreenStr);
					new AsyncRegister().execute(0);
					errorMessageStr = resolveData
							.returnErrorMessage(getLoginStr);
				} else if (errorCode == 10003) {
					new AsyncLogin().execute(0);
				}
				mProgressDialogDownload.dismiss();
			} else {
				// checkWIFI is created in onResume, which has run before any of these tasks start.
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
	 * Same flow as AsyncLogin, but with the Register built just before execute. Code 0 stores the
	 * ticket and fetches the rate again; any other code toasts the server's error message.
	 */
	private class AsyncRegister extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			registerResultStr = register.returnTicket();
			return register.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == HttpStatus.SC_OK) {
				int errorCode = resolveData.returnErrorCode(registerResultStr);
				if (errorCode == 0) {
					getTicketStr = resolveData.returnTicket(registerResultStr);
					ed.putString("ticket", getTicketStr);
					ed.commit();
					new AsyncIntegralConvert().execute(0);
				} else {
					errorMessageStr = resolveData
							.returnErrorMessage(registerResultStr);
					Toast.makeText(context, errorMessageStr,
							Toast.LENGTH_SHORT).show();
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

	// 获取兑换比例异步
	private class AsyncIntegralConvert extends
			AsyncTask<Integer, Integer, Integer> {

		/**
		 * First link of the data chain: fetch the rate, store it in iConvertRatio, then query
		 * traffic with AsyncIntegralFirstConvertTime.
		 */
		@Override
		protected Integer doInBackground(Integer... params) {
			getIntegralConvertStr = getIntegralConvertStr();
			Log.e("wsf", "getIntegralConvertStr " + getIntegralConvertStr);
			return statusInt;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == HttpStatus.SC_OK) {
				int errorCode = returnErrorCode(getIntegralConvertStr);
				if (errorCode == 0) {
					try {
						JSONObject jsonObject = new JSONObject(
								getIntegralConvertStr);
						Log.d("liu", "jsonObject " + jsonObject.toString());
						String sConvertRatio = jsonObject.getString("result");
						// The rate arrives as a string under "result" and is parsed to an int; -1
						// means no rate, so the dialog stays locked and no traffic query follows.
						iConvertRatio = Integer.parseInt(sConvertRatio);
						if (iConvertRatio != -1) {
							dialog_show = true;
							if (editFlag != null) {
								editFlag.setText(context.getResources()
										.getString(R.string.flag1)
										+ iConvertRatio
										+ context.getResources().getString(
												R.string.flag2));
							}
							// The traffic query starts only after the rate is known, because it
							// uses iConvertRatio when it updates consumed points.
							new AsyncIntegralFirstConvertTime().execute(0);
						}
						wifiScaneButton.setEnabled(true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (errorCode == 10003) {
					new AsyncLogin().execute(0);
				} else if (errorCode == 10005) {
					// 获取android设备屏幕大小
					int screenWidth = getWindowManager().getDefaultDisplay()
							.getWidth();
					int screenHeight = getWindowManager().getDefaultDisplay()
							.getHeight();
					String aScreenStr = "" + screenHeight + "*" + screenWidth;
					register = new Register(context,
							aScreenStr);
					new AsyncRegister().execute(0);
				} else if (errorCode == 10009) {
					// Code 10009 and HTTP failure both set convertFlag to 2 and show a zero
					// traffic state.
					convertFlag = 2;
					userIntegral
							.setText(setTextColor(" "
									+ new DecimalFormat(",###")
											.format(getInfo
													.returnTotTotalPoints()
													- getInfo
															.returnTotalConsumePoints())
									+ "分"));
					surfingTime.setText("0");
					saveSurfTime.setText("0");
					if (mProgressDialogDownload != null) {
						mProgressDialogDownload.dismiss();
					}
				}
			} else {
				try {
					convertFlag = 2;
					userIntegral
							.setText(setTextColor(" "
									+ new DecimalFormat(",###")
											.format(getInfo
													.returnTotTotalPoints()
													- getInfo
															.returnTotalConsumePoints())
									+ "分"));
					surfingTime.setText("0");
					saveSurfTime.setText("0");
					if (mProgressDialogDownload != null) {
						mProgressDialogDownload.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	// 首次获取流量信息异步
	private class AsyncIntegralFirstConvertTime extends
			AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// Zero packs turns the renew request into a read of the current traffic figures.
			convertIntegral = 0;
			getIntegralConvertTimeStr = getOpenIntenetStr();
			return statusInt;
		}

		@Override
		protected void onPostExecute(Integer result) {
			String surFStr = "";
			String sutotalUsedFlow = "";
			Log.e("liu", "result " + result);
			if (result == HttpStatus.SC_OK) {
				int errorCode1 = returnErrorCode(getIntegralConvertTimeStr);
				Log.e("liu", " AsyncIntegralConvertTime-- errorCodeliu "
						+ errorCode1);
				if (errorCode1 == 0) {
					// The field errorCode keeps the outcome so that showWIFIInfo below can tell a
					// 10009 reply apart from the others.
					errorCode = 0;
					try {
						JSONObject jsonObject = new JSONObject(
								getIntegralConvertTimeStr);
						JSONObject jsonObject1 = new JSONObject();
						jsonObject1 = jsonObject.getJSONObject("result");
						surplusFlow = jsonObject1.getLong("surplusFlow");
						freeFlow = jsonObject1.getLong("freeFlow");
						totalUsedFlow = jsonObject1.getLong("totalUsedFlow");
						Log.e("wsf", "sur " + surplusFlow + "free " + freeFlow +  "totalUsedFlow " + totalUsedFlow);
						if (surplusFlow >= 0x100000 && surplusFlow < 0x40000000) {
							surFStr = Math.round(surplusFlow / 1048576f) + "MB";
						} else if (surplusFlow >= 0x40000000) {
							double f = new BigDecimal(surplusFlow / 1073741824.0)
									.setScale(2, BigDecimal.ROUND_HALF_UP)
									.doubleValue();
							surFStr = f + "GB";
						} else if (surplusFlow >= 0x400) {
							surFStr = Math.round(surplusFlow / 1024f) + "KB";
						} else  {
							surFStr = Math.round(surplusFlow / 1024f) + "KB";
						}
						if (totalUsedFlow >= 0x100000 && totalUsedFlow < 0x40000000) {
							sutotalUsedFlow = Math.round(totalUsedFlow / 1048576) + "MB";
						} else if (totalUsedFlow >= 0x40000000) {
							double f = new BigDecimal(totalUsedFlow / 1073741824.0)
									.setScale(2, BigDecimal.ROUND_HALF_UP)
									.doubleValue();
							sutotalUsedFlow = f + "GB";
						} else {
							sutotalUsedFlow = Math.round(totalUsedFlow / 1024) + "KB";
						}
						// convertIntegral is 0 here, so the consumed total does not change.
						getInfo.setTotalConsumePoints(getInfo
								.returnTotalConsumePoints()
								+ (convertIntegral * iConvertRatio));
						getTotalFlow.setText(setTextColor(getResources().getString(R.string.net_flow_hint) + Math.round(freeFlow / 1048576) + "MB"));
						wifiScaneButton.setEnabled(true);
						surfingTime.setText(setTextColor(surFStr));
						saveSurfTime.setText(setTextColor(sutotalUsedFlow));
						userIntegral
								.setText(setTextColor(" "
										+ new DecimalFormat(",###")
												.format(getInfo
														.returnTotTotalPoints()
														- getInfo
																.returnTotalConsumePoints())
										+ "分"));
						convertIntegral = 0;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// convertFlag becomes 1 after a code-0 reply, even when parsing the JSON
					// failed.
					convertFlag = 1;
				} else if (errorCode1 == 10008) {
					errorCode = 10008;
					userIntegral
							.setText(setTextColor(" "
									+ new DecimalFormat(",###")
											.format(getInfo
													.returnTotTotalPoints()
													- getInfo
															.returnTotalConsumePoints())
									+ "分"));
					surfingTime.setText("0");
					saveSurfTime.setText("0");
				} else if (errorCode1 == 10003) {
					errorCode = 10003;
					new AsyncLogin().execute(0);
				} else if (errorCode1 == 10005) {
					// 获取android设备屏幕大小
					int screenWidth = getWindowManager().getDefaultDisplay()
							.getWidth();
					int screenHeight = getWindowManager().getDefaultDisplay()
							.getHeight();
					String aScreenStr = "" + screenHeight + "*" + screenWidth;
					register = new Register(context,
							aScreenStr);
					new AsyncRegister().execute(0);
					errorMessageStr = resolveData
							.returnErrorMessage(getLoginStr);
				} else if (errorCode1 == 10009) {

					errorCode = 10009;
					LogFactory.createLog(TAG).d(
							"errorCode == 10009 ======"
									+ getIntegralConvertTimeStr);
					userIntegral
							.setText(setTextColor(" "
									+ new DecimalFormat(",###")
											.format(getInfo
													.returnTotTotalPoints()
													- getInfo
															.returnTotalConsumePoints())
									+ "分"));
					surfingTime.setText("0");
					saveSurfTime.setText("0");
				} else {
					userIntegral
							.setText(setTextColor(" "
									+ new DecimalFormat(",###")
											.format(getInfo
													.returnTotTotalPoints()
													- getInfo
															.returnTotalConsumePoints())
									+ "分"));
					surfingTime.setText("0");
					saveSurfTime.setText("0");
				}
			} else {
				userIntegral
						.setText(setTextColor(" "
								+ new DecimalFormat(",###")
										.format(getInfo
												.returnTotTotalPoints()
												- getInfo
														.returnTotalConsumePoints())
								+ "分"));
				surfingTime.setText("0");
				saveSurfTime.setText("0");
			}

			dialogFlag = true;
			// The second argument is false only after a 10009 reply, which shows the
			// network-unavailable images.
			showWIFIInfo(new CheckWIFI(mWifiManager).isConnectYulehui(),
					errorCode != 10009);
		}

	}

	/**
	 * -1 initially, 0 after onResume, 1 after a successful first query, 2 after a 10009 reply or a
	 * failed rate request.
	 */
	private int convertFlag = -1;
	/**
	 * Starts at 10009, but onResume resets it to -1 before its first use.
	 */
	private int errorCode = 10009;

	public Handler myHandler = new Handler() {
		public void hanldeMessage(Message msg) {
			switch (msg.what) {
			case 102:
				wifiLiear3.setVisibility(View.VISIBLE);
				break;
			case 103:
				wifiLiear4.setVisibility(View.VISIBLE);
				break;
			case 104:
				wifiLiear5.setVisibility(View.VISIBLE);
				break;
			case 105:
				wifiLiear6.setVisibility(View.VISIBLE);
				break;
			case 106:
				saveSurfTime.setText(R.string.loading_data);
				break;
			case 107:
				wifiScanePointer.setVisibility(View.GONE);
				break;
			case 108: {
				String surFStr = "";
				String sutotalUsedFlow = "";
				if (surplusFlow >= 0x100000) {
					surFStr = Math.round(surplusFlow / 1048576f) + "MB";
				} else if (surplusFlow >= 0x40000000) {
					double f = new BigDecimal(surplusFlow / 1073741824.0)
							.setScale(2, BigDecimal.ROUND_HALF_UP)
							.doubleValue();
					surFStr = f + "GB";
				} else if (surplusFlow >= 0x400) {
					surFStr = Math.round(surplusFlow / 1024f) + "KB";
				}
				if (totalUsedFlow >= 0x100000) {
					sutotalUsedFlow = totalUsedFlow / 1048576 + "MB";
				} else if (totalUsedFlow >= 0x40000000) {
					sutotalUsedFlow = totalUsedFlow / 1073741824 + "GB";
				} else if (totalUsedFlow >= 0x400) {
					sutotalUsedFlow = totalUsedFlow / 1024 + "KB";
				}
				getTotalFlow.setText(setTextColor(getResources().getString(R.string.net_flow_hint) + Math.round(freeFlow / 1048576) + "MB"));
				surfingTime.setText(setTextColor(surFStr));
				saveSurfTime.setText(setTextColor(sutotalUsedFlow));
				break;
			}
			case 109:
				getTotalFlow.setText(setTextColor(getResources().getString(R.string.net_flow_hint) + Math.round(freeFlow / 1048576) + "MB"));
				surfingTime.setText("0");
				saveSurfTime.setText("0");
				break;
			case 111:
				wifiScaneButton.setEnabled(true);
				break;
			case 1000:
				wifiLiear1.setVisibility(View.VISIBLE);
				break;
			case 1001:
				wifiLiear2.setVisibility(View.VISIBLE);
				break;
			case 1003:
				getTotalFlow.setText(R.string.loading_data);
				surfingTime.setText(R.string.loading_data);
				saveSurfTime.setText(R.string.loading_data);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);// 用AlertDialog来实现
		builder.setMessage(getResources().getString(
				R.string.dialog_hint));
		builder.setTitle(getResources().getString(
				R.string.wifi_connect_exception));
		builder.setPositiveButton(
				getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (android.os.Build.VERSION.SDK_INT > 14) {
							startActivity(new Intent(
									Settings.ACTION_SETTINGS));
						} else {
							startActivity(new Intent(
									Settings.ACTION_WIRELESS_SETTINGS));
						}
					}
				});
		builder.setNegativeButton(
				getResources().getString(R.string.no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.getWindow()
				.setType(
						android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alert.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!iShowFlag) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * wifi读取相关
	 */
	private IntentFilter mFilter;
	private BroadcastReceiver mReceiver;
	private Scanner mScanner;
	private int[] cssid = new int[2];
	/**
	 * Main-thread handler for results from ListenThread and initView: 101 connected, 102 failed,
	 * 107 hide pointer, plus label updates for the flow fields.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			// 已连接：标记当前连接的WiFi
			case 101:
				// Only a connect attempt raises dFlag, so the dialog is not touched when onResume
				// posts 101 before any dialog exists.
				if (dFlag) {
					if (dialog.isShowing()) {
						dialog.cancel();
					}
					dFlag = false;
				}
				// Reads mWifiInfo as last stored by ListenThread or onResume.
				if (mWifiInfo.getState().equals(State.CONNECTED)
						&& mWifiInfo.isConnected()) {
					isCurrentSSID = mWifiManager.getConnectionInfo().getSSID()
							.toString();
					// Removes the surrounding quotes the connection SSID may carry, so it can be
					// compared with the list entries.
					if (isCurrentSSID.charAt(0) == '"') {
						isCurrentSSID = isCurrentSSID.substring(1, isCurrentSSID
								.length() - 1);
					}
					for (int i = 0; i < accessPoints.size(); i++) {
						if (isCurrentSSID.equals(accessPoints.get(i).getSsid())) {
							// cssid[1] is the newly connected row: the old green row (cssid[0])
							// turns white, the new one turns green, and it becomes cssid[0] for
							// the next change.
							cssid[1] = i;
							switch (cssid[0]) {
							case 0:
								wifiSSID1.setTextColor(getResources().getColor(R.color.white));
								break;
							case 1:
								wifiSSID2.setTextColor(getResources().getColor(R.color.white));
								break;
							case 2:
								wifiSSID3.setTextColor(getResources().getColor(R.color.white));
								break;
							case 3:
								wifiSSID4.setTextColor(getResources().getColor(R.color.white));
								break;
							case 4:
								wifiSSID5.setTextColor(getResources().getColor(R.color.white));
								break;
							case 5:
								wifiSSID6.setTextColor(getResources().getColor(R.color.white));
								break;
							default:
								break;
							}
							switch (cssid[1]) {
							case 0:
								wifiSSID1.setTextColor(getResources().getColor(R.color.green));
								break;
							case 1:
								wifiSSID2.setTextColor(getResources().getColor(R.color.green));
								break;
							case 2:
								wifiSSID3.setTextColor(getResources().getColor(R.color.green));
								break;
							case 3:
								wifiSSID4.setTextColor(getResources().getColor(R.color.green));
								break;
							case 4:
								wifiSSID5.setTextColor(getResources().getColor(R.color.green));
								break;
							case 5:
								wifiSSID6.setTextColor(getResources().getColor(R.color.green));
								break;
							default:
								break;
							}
							cssid[0] = cssid[1];
						}
					}
				}
				Log.d("wsf", "101 isCurrentSSID " + isCurrentSSID);
				break;
			// 连接失败
			case 102:
				// The dialog may be null if no connect attempt ever ran.
				if (dialog != null)
					dialog.cancel();
				Log.e(TAG, "connect count = ssid-102");
				Toast.makeText(getApplicationContext(), R.string.connect_failure, Toast.LENGTH_SHORT).show();
				break;
			case 103:
				getTotalFlow.setText(R.string.loading_data);
				surfingTime.setText(R.string.loading_data);
				saveSurfTime.setText(R.string.loading_data);
				break;
			case 106:
				Log.d("tm", "surfingTime " + sp.getInt("surfingTime", 0));
				saveSurfTime.setText(R.string.loading_data);
				break;
			case 107:
				wifiScanePointer.setVisibility(View.GONE);
				break;
			case 108: {
				// Formats surplusFlow and totalUsedFlow from their fields into the labels, in the
				// same way as the task callbacks.
				String surFStr = "";
				String sutotalUsedFlow = "";
				if (surplusFlow >= 0x100000) {
					surFStr = Math.round(surplusFlow / 1048576f) + "MB";
				} else if (surplusFlow >= 0x40000000) {
					double f = new BigDecimal(surplusFlow / 1073741824.0)
							.setScale(2, BigDecimal.ROUND_HALF_UP)
							.doubleValue();
					surFStr = f + "GB";
				} else if (surplusFlow >= 0x400) {
					surFStr = Math.round(surplusFlow / 1024f) + "KB";
				}
				if (totalUsedFlow >= 0x100000) {
					sutotalUsedFlow = totalUsedFlow / 1048576 + "MB";
				} else if (totalUsedFlow >= 0x40000000) {
					sutotalUsedFlow = totalUsedFlow / 1073741824 + "GB";
				} else if (totalUsedFlow >= 0x400) {
					sutotalUsedFlow = totalUsedFlow / 1024 + "KB";
				}
				getTotalFlow.setText(setTextColor(getResources().getString(R.string.net_flow_hint) + Math.round(freeFlow / 1048576) + "MB"));
				surfingTime.setText(setTextColor(surFStr));
				saveSurfTime.setText(setTextColor(sutotalUsedFlow));
				break;
			}
			case 109:
				// Shows the load-failed text in all three flow labels.
				getTotalFlow.setText(R.string.loaded_data_failed);
				surfingTime.setText(R.string.loaded_data_failed);
				saveSurfTime.setText(R.string.loaded_data_failed);
				break;
			case 111:
				wifiScaneButton.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};
	private String getIntegralConvertTimeStrUnused = null;
	private int timeMinutes = 0;
	/**
	 * Flow figures from the last successful renew reply, kept for the formatting cases in
	 * mHandler.
	 */
	private long surplusFlow = 0;
	private long freeFlow = 0;
	private long totalUsedFlow = 0;

	@Override
	protected void onResume() {
		super.onResume();
		// iShow decides the back-key behaviour and the bottom button layout for this visit.
		iShowFlag = getIntent().getBooleanExtra("iShow", false);
		// Reset so the status below is drawn as if the network were reachable until the traffic
		// query says otherwise.
		errorCode = -1;
		// 远程WiFi：判断当前WiFi
		showWIFIInfo(new CheckWIFI(mWifiManager).isConnectYulehui(),
				errorCode != 10009);
		convertFlag = 0;
		if (context != null && "wifi" != null) {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			checkWIFI = new CheckWIFI(wifiManager);
			// When connected to the expected network, Constant.showTabFlag is raised and a
			// ChangTab broadcast goes out; the next button's text also changes.
			if (checkWIFI.isConnectYulehui()) {
				Constant.showTabFlag = true;
				nextBtn.setText(getResources().getString(
						R.string.free_flow_entrance));
				Intent TabIntent = new Intent();
				TabIntent
						.setAction("com.norririx.MoveStation_Android.ChangTab");
				sendBroadcast(TabIntent);
			} else {
				nextBtn.setText(getResources().getString(
						R.string.not_enter));
			}
		}
		getIntegerFlag = true;
		// flowFlag is cleared after the first time, so the rate and traffic chain runs only on the
		// first resume of this instance.
		if (flowFlag) {
			// The message runs after onResume returns on the main thread, when mWifiInfo has
			// already been read below.
			mHandler.sendEmptyMessage(101);
			flowFlag = false;
			new AsyncIntegralConvert().execute(0);
		}
		// Must be balanced by the unregisterReceiver call in onPause.
		context.registerReceiver(mReceiver, mFilter);
		if (iShowFlag) {
			returnBackBtn.setVisibility(View.GONE);
			nextBtn.setVisibility(View.GONE);
		} else {
			returnBackBtn.setVisibility(View.GONE);
			nextBtn.setVisibility(View.GONE);
		}
		// Shows the locally tracked balance with a thousands separator, e.g. 12500 shows as "
		// 12,500" followed by the points unit.
		userIntegral
				.setText(setTextColor(" "
						+ new DecimalFormat(",###")
								.format(getInfo.returnTotTotalPoints()
										- getInfo.returnTotalConsumePoints())
						+ "分"));
		// Lets the next scan result call initView once.
		wifiAnimationStart = true;
		mWifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWifiInfo.getState().equals(State.CONNECTED)
				&& mWifiInfo.isConnected()) {
			isCurrentSSID = mWifiManager.getConnectionInfo().getSSID()
					.toString();
			// Strips surrounding quotes so that initView's colour test matches list SSIDs.
			if (isCurrentSSID.charAt(0) == '"') {
				isCurrentSSID = isCurrentSSID.substring(1, isCurrentSSID
						.length() - 1);
			}
		}
		if (wifiScaneFlag) {
			wifiScaneFlag = true;
			wifiLiear1.setVisibility(View.GONE);
			wifiLiear2.setVisibility(View.GONE);
			wifiLiear3.setVisibility(View.GONE);
			wifiLiear4.setVisibility(View.GONE);
			wifiLiear5.setVisibility(View.GONE);
			wifiLiear6.setVisibility(View.GONE);
			setWifiScaneAnimation();
			initView();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering and pausing here stop scans and broadcasts while the screen is hidden.
		context.unregisterReceiver(mReceiver);
		mScanner.pause();
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * True only until the first onResume has started the data chain.
	 */
	private boolean flowFlag = true;
	private CheckWIFI checkWIFI;

	private LinearLayout wifiLiear1, wifiLiear2, wifiLiear3, wifiLiear4,
			wifiLiear5, wifiLiear6;
	private TextView wifiSSID1, wifiSSID2, wifiSSID3, wifiSSID4, wifiSSID5,
			wifiSSID6;
	/**
	 * Static row-to-index slots, -1 until initView assigns rows; each click handler reads its own
	 * slot.
	 */
	public static int wifi0 = -1;
	public static int wifi1 = -1;
	public static int wifi2 = -1;
	public static int wifi3 = -1;
	public static int wifi4 = -1;
	public static int wifi5 = -1;

	/**
	 * Sleeps for the given number of ms off the UI thread, then shows row 1 to 6 on the UI thread.
	 * One task runs per row, so the rows appear in sequence.
	 */
	private class AsyncSetVisible extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				Thread.sleep(params[0]);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return params[1];
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 1) {
				wifiLiear1.setVisibility(View.VISIBLE);
			} else if (result == 2) {
				wifiLiear2.setVisibility(View.VISIBLE);
			} else if (result == 3) {
				wifiLiear3.setVisibility(View.VISIBLE);
			} else if (result == 4) {
				wifiLiear4.setVisibility(View.VISIBLE);
			} else if (result == 5) {
				wifiLiear5.setVisibility(View.VISIBLE);
			} else if (result == 6) {
				wifiLiear6.setVisibility(View.VISIBLE);
			}
			// Compares references: the hint clears once isCurrentSSID holds a string read from the
			// connection, and shows while it is still the initial empty literal.
			if (isCurrentSSID != "") {
				tv_wifi_scan_wifi_operating.setText("");
			} else {
				tv_wifi_scan_wifi_operating.setText(getResources().getString(
						R.string.leba_wifi_operating));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the title back area and the settings icon are handled; other ids fall through.
		int tag = v.getId();
		switch (tag) {
		case R.id.ll_person_center_title_back:
			finish();
			break;
		case R.id.iv_base_title_layout_right:
			if (android.os.Build.VERSION.SDK_INT > 14) {
				startActivity(new Intent(Settings.ACTION_SETTINGS));
			} else {
				startActivity(new Intent(
						Settings.ACTION_WIRELESS_SETTINGS));
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 远程WiFi：页面信息布局设置
	 * 1、是否链接乐跋类型文字提示
	 */
	private void showWIFIInfo(boolean wifi, boolean g3) {
		// Three states: no Wi-Fi shows both failure images and the no-connection bar; Wi-Fi
		// without a usable network shows Wi-Fi success and network failure; otherwise both
		// succeed. Then text, margins and bottom buttons are set for that state.
		WifiWidowInfoBean bean = GetWifiInfoUtil.getInfo(context, Constant.CS_TYPE, wifi, g3);
		if (!wifi) {
			iv_wifi_scan_net_Image.setImageResource(R.drawable.three_generation__faile_bg);
			iv_wifi_scan_wifi_Image.setImageResource(R.drawable.wifi_faile_bg);
			((View) no_connection_tv.getParent()).setVisibility(View.VISIBLE);
			no_connection_tv.setText(getString(R.string.wifi_info_3));
		} else if (wifi && !g3) {
			iv_wifi_scan_net_Image.setImageResource(R.drawable.three_generation__faile_bg);
			iv_wifi_scan_wifi_Image.setImageResource(R.drawable.wifi_sucess_bg);
			((View) no_connection_tv.getParent()).setVisibility(View.GONE);
		} else {
			iv_wifi_scan_net_Image.setImageResource(R.drawable.three_generation__sucess_bg);
			iv_wifi_scan_wifi_Image.setImageResource(R.drawable.wifi_sucess_bg);
			((View) no_connection_tv.getParent()).setVisibility(View.GONE);
		}
		setWIFIInfo(bean);
		setWIFIMargin(wifi);
		setWIFIInfoEvent(wifi, g3, iShowFlag);
	}

	private void setWIFIMargin(boolean wifi) {
		// The layout without Wi-Fi shrinks the Wi-Fi image and makes room for the no-connection
		// bar; the connected layout only shifts the image and hint.
		SetLayoutMargin layoutMargin = new SetLayoutMargin();
		if (!wifi) {
			layoutMargin.setRelativeLayoutMargin(iv_wifi_scan_wifi_Image, 0, 66, 0, 0)
					.setSize(iv_wifi_scan_wifi_Image, 380, 290)
					.setLinearLayoutMargin(findWifiHint, 0, 20, 0, 0)
					.setLinearLayout((View)no_connection_tv.getParent(), 442, 84, 0, 30, 0, 40)
					.setLinearLayoutMargin(no_connection_tv, 0, 14, 14, 0)
					.setLinearLayoutMargin(no_connection_iv, 24, 12, 12, 0);
		} else {
			layoutMargin.setRelativeLayoutMargin(iv_wifi_scan_wifi_Image, 0, 126, 0, 0)
					.setLinearLayoutMargin(findWifiHint, 0, 40, 0, 100);
		}
	}

	private void setWIFIInfo(WifiWidowInfoBean bean) {
		// Colours the first occurrence of the R.string.leba text in the tips; the span covers a
		// fixed 4 characters from where it starts.
		try {
			SpannableStringBuilder ssb = new SpannableStringBuilder(bean.getTips());
			// 创建一个 ForegroundColorSpan 对象
			ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.bottom_text_color_sel));
			if (bean.getTips().contains(getString(R.string.leba))) {
				// 设置改变颜色的文字区间
				ssb.setSpan(redSpan, bean.getTips().indexOf(getString(R.string.leba)), bean.getTips().indexOf(getString(R.string.leba)) + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// Bean type 0 also sets the no-connection text; any other type only changes the hint.
			if (bean.getType() == 0) {
				findWifiHint.setText(getString(R.string.wifi_info_1));
				no_connection_tv.setText(getString(R.string.wifi_info_3));
				tv_wifi_scan_leba_business.setText(ssb);
			} else {
				findWifiHint.setText(getString(R.string.wifi_info_2));
				tv_wifi_scan_leba_business.setText(ssb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户点击事件
	 */
	private void setWIFIInfoEvent(final boolean wifi, boolean g3, boolean isfirst) {
		// isfirst (the iShow extra) shows only the left button at full width; otherwise both
		// buttons share the row.
		if (isfirst) {
			wifi_bottom_btn_right_tv.setVisibility(View.GONE);
			new SetLayoutMargin().setHeight(wifi_bottom_btn_left_tv, 88).setLinearLayoutMargin(wifi_bottom_btn_left_tv, 30, 0, 30, 0);
		} else {
			wifi_bottom_btn_right_tv.setVisibility(View.VISIBLE);
			new SetLayoutMargin().setHeight(wifi_bottom_btn_left_tv, 88)
					.setLinearLayoutMargin(wifi_bottom_btn_left_tv, 30, 0, 12, 0)
					.setHeight(wifi_bottom_btn_right_tv, 88).setLinearLayoutMargin(wifi_bottom_btn_right_tv, 12, 0, 30, 0);
		}
		// Each CS_TYPE picks the left button's text; with neither Wi-Fi nor network the left
		// button is disabled and the right one gets a different label.
		if (Constant.CS_TYPE == 0) {
			if (!wifi && !g3) {
				wifi_bottom_btn_left_tv.setText(getString(R.string.wifi_btn_str_4));
				wifi_bottom_btn_right_tv.setText(getString(R.string.wifi_btn_str_2));
				wifi_bottom_btn_left_tv.setEnabled(false);
			} else {
				wifi_bottom_btn_left_tv.setText(getString(R.string.wifi_btn_str_4));
				wifi_bottom_btn_right_tv.setText(getString(R.string.wifi_btn_str_3));
				wifi_bottom_btn_left_tv.setEnabled(true);
			}
		} else if(Constant.CS_TYPE == 1) {
			if (!wifi && !g3) {
				wifi_bottom_btn_left_tv.setText(getString(R.string.wifi_btn_str_1));
				wifi_bottom_btn_right_tv.setText(getString(R.string.wifi_btn_str_2));
				wifi_bottom_btn_left_tv.setEnabled(false);
			} else {
				wifi_bottom_btn_left_tv.setText(getString(R.string.wifi_btn_str_1));
				wifi_bottom_btn_right_tv.setText(getString(R.string.wifi_btn_str_3));
				wifi_bottom_btn_left_tv.setEnabled(true);
			}
		}  else {
			if (!wifi && !g3) {
				wifi_bottom_btn_left_tv.setText(getString(R.string.wifi_btn_str_1));
				wifi_bottom_btn_right_tv.setText(getString(R.string.wifi_btn_str_2));
				wifi_bottom_btn_left_tv.setEnabled(false);
			} else {
				wifi_bottom_btn_left_tv.setText(getString(R.string.wifi_btn_str_1));
				wifi_bottom_btn_right_tv.setText(getString(R.string.wifi_btn_str_3));
				wifi_bottom_btn_left_tv.setEnabled(true);
			}
		}
		boolean login_state = sp.getBoolean("login_station", false);
		wifi_bottom_btn_left_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left button acts only with Wi-Fi: CS_TYPE 0 opens the points dialog
				// directly, without the login or rate checks the scan button makes; other types
				// open MyPrivilegeActivity.
				if (wifi) {
					if (Constant.CS_TYPE == 0) {
						showConvertTimeDialog();
					} else {
						Intent intent = new Intent();
						intent.setClass(WifiScaneFragment.this, MyPrivilegeActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		wifi_bottom_btn_right_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public SpannableStringBuilder setTextColor(String str) {
		// Greys the unit part of a label: the points character in " 12,500" plus that character,
		// or the last two characters when the text has MB, KB or GB, so "3MB" greys "MB".
		SpannableStringBuilder ssb = new SpannableStringBuilder(str);
		// 创建一个 ForegroundColorSpan 对象
		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.wifi_text_gray));
		if (str.contains("分")) {
			// 设置改变颜色的文字区间
			ssb.setSpan(redSpan, str.indexOf("分"), str.indexOf("分") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (str.contains("MB") || str.contains("KB") || str.contains("GB")) {
			// 设置改变颜色的文字区间
			ssb.setSpan(redSpan, str.length() - 2, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssb;
	}

}
