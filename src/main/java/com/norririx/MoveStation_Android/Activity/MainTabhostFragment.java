/*
 * Hosts the main tab pages. On creation it covers the screen with the splash page, starts
 * AppAttendService and requests the site config. The handler's reply applies the site type and
 * bought-category flags to Constant and builds the tabs. The tabs come from the server list, or
 * from defaults chosen by site type when the list is missing or the reply fails. Each ChangTab
 * broadcast repeats the request and rebuilds the tabs.
 */
package com.norririx.MoveStation_Android.Activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.TabHost;

import com.norririx.MoveStation_Android.Bean.CsTypeBean;
import com.norririx.MoveStation_Android.Bean.OpenProductListBean;
import com.norririx.MoveStation_Android.Bean.TabListBean;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.AppAttendService;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 启动界面：装着各频道的标签页。启动时先盖上闪屏 MainFirstPageActivity，
 * 再向服务器要站点配置(/cs/getCsType → CsTypeBean)，据此设置站点类型、已购买的资源类别并建立标签。
 * 手机连上站点 Wi-Fi 时(广播 ChangTab)重新取配置、重建标签。
 */
public class MainTabhostFragment extends TabActivity {
	public static final String CHANG_TAB_ACTION = "com.norririx.MoveStation_Android.ChangTab";
	/** 标签 id 对应的页面：1 推荐，2 资源，3 微门户，4 导游，5 发现，6 我的 */
	private static final String[] TAB_CLASSES = { null, "RecommendFragment", "ResourcesFragment",
			"Resources_Do_Mask_Fragment", "GuideActivity", "DiscoveryActivity", "DownloadFragment" };
	/**
	 * Default tab titles, indexed by the same tab ids as TAB_CLASSES.
	 */
	private static final int[] TAB_NAMES = { 0, R.string.home_tab_text,
			R.string.resources_tab_text, R.string.micro_portal, R.string.guide_tab_text,
			R.string.recommend_tab_text, R.string.download_tab_text };

	/** 当前的主界面，供对话框使用 */
	public static Activity myActivity;
	/** 主界面显示后才允许弹出网络异常对话框 */
	public static boolean showDialogFlag = false;

	private TabHost tabHost;
	private WifiManager wifiManager;
	private ChangTabReceiver changTabReceiver;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 90001 is the code that requestCsType passes with its request, so its reply is
				// handled here. A JSON error falls back to the default tabs.
				case 90001:
					try {
						JSONObject result = new JSONObject(msg.getData().getString("jsonStr"))
								.getJSONObject("result");
						applyCsType((CsTypeBean) GsonUtil.json2bean(result.toString(),
								CsTypeBean.class));
					} catch (JSONException e) {
						buildTabs(null);
					}
					break;
				case 90004:
				case 90006:
				case -1:
					// These codes only build default tabs when no tabs exist yet, so tabs that are
					// already shown survive a later failed refresh.
					if (tabHost.getTabWidget().getTabCount() == 0) {
						buildTabs(null);
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tabhost);
		myActivity = this;
		tabHost = getTabHost();
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// The splash page is started before the config request, so it covers the screen while the
		// tabs are built behind it.
		startActivity(pageIntent("MainFirstPageActivity"));
		startService(new Intent(this, AppAttendService.class));
		requestCsType();
		changTabReceiver = new ChangTabReceiver();
		registerReceiver(changTabReceiver, new IntentFilter(CHANG_TAB_ACTION));
	}

	@Override
	protected void onResume() {
		super.onResume();
		myActivity = this;
		showDialogFlag = true;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(changTabReceiver);
		showDialogFlag = false;
		super.onDestroy();
	}

	private void requestCsType() {
		new AsyncTaskHttpRequest(this, wifiManager, handler, GsonUtil.bean2json(GsonUtil
				.asyncTaskJsonObjectParameters(new JSONObject(), 3, 90001, "/cs/getCsType")));
	}

	private void applyCsType(CsTypeBean bean) {
		Constant.CS_TYPE = bean.getCsType();
		OpenProductListBean products = bean.getOpenProductListJSON();
		if (products != null) {
			Constant.GAME_IS_BUY = products.getGame();
			Constant.APP_IS_BUY = products.getApp();
			Constant.VIDEO_IS_BUY = products.getVideo();
			Constant.PICTURE_IS_BUY = products.getPicture();
			Constant.PAGEGAME_IS_BUY = products.getPagegame();
		}
		buildTabs(bean.getTablist());
	}

	/** 按服务器给的标签建立页面；没有时按站点类型取默认标签 */
	private void buildTabs(ArrayList<TabListBean> tabs) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ArrayList<String> names = new ArrayList<String>();
		if (tabs != null && !tabs.isEmpty()) {
			for (TabListBean tab : tabs) {
				ids.add(tab.getId());
				names.add(tab.getName());
			}
		} else {
			// Guide sites get home, guide, discovery and mine; other sites get home, resources,
			// micro portal, discovery and mine.
			int[] defaults = Constant.CS_TYPE == Constant.GUIDE_TYPE ? new int[] { 1, 4, 5, 6 }
					: new int[] { 1, 2, 3, 5, 6 };
			for (int id : defaults) {
				ids.add(id);
				names.add(getString(TAB_NAMES[id]));
			}
		}
		// Records whether the guide tab (id 4) and the micro portal tab (id 3) exist, so other
		// pages can read the flags from preferences.
		getSharedPreferences("MyInfo", Context.MODE_PRIVATE).edit().putBoolean("guideFlag", ids.contains(4))
				.putBoolean("microPotalFlag", ids.contains(3)).commit();
		// A rebuild after ChangTab first removes the old tabs so they are not appended twice.
		if (tabHost.getTabWidget().getTabCount() > 0) {
			tabHost.setCurrentTab(0);
			tabHost.clearAllTabs();
		}
		for (int i = 0; i < ids.size(); i++) {
			int id = ids.get(i);
			// The server's titles for the micro portal and guide tabs are kept in Constant for use
			// outside the tab bar.
			if (id == 3) {
				Constant.MICRO_POTAL_NAME = names.get(i);
			} else if (id == 4) {
				Constant.GUIDE_NAME = names.get(i);
			}
			tabHost.addTab(tabHost.newTabSpec(TAB_CLASSES[id]).setIndicator(names.get(i))
					.setContent(pageIntent(TAB_CLASSES[id])));
		}
	}

	/** 按类名打开本包 Activity 目录下的页面(各页面引用整个频道，故不在编译时相互引用) */
	private Intent pageIntent(String activityName) {
		// For example, "DownloadFragment" resolves to the app package plus
		// ".Activity.DownloadFragment".
		return new Intent().setClassName(this, getPackageName() + ".Activity." + activityName);
	}

	/** 连上站点 Wi-Fi 后重新取站点配置 */
	private class ChangTabReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			requestCsType();
		}
	}
}
