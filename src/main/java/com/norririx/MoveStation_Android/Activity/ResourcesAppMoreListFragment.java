/*
 * Shows a paged list of apps fetched from the /cs/findApps endpoint, filtered by the name,
 * category and order passed in the launching Intent. onCreate wires the AutoListView and sends the
 * first request. A refresh asks for index 0 and replaces the shown rows, while load-more asks from
 * the current count and appends. Responses come back through the shared Handler: code 90001 is
 * parsed by getDataAndShowUI, which re-posts itself as message 0 or 1 to finish the matching list
 * gesture, and codes 90004, 90006 and 10003 end both gestures through requestFail. While resumed,
 * a BroadcastReceiver passes download progress on to the adapter.
 */
package com.norririx.MoveStation_Android.Activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Adapter.ResourcesMoreListAdapter;
import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.HttpHelp;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.customControls.AutoListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ResourcesAppMoreListFragment extends BaseUmengCountActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	/**
	 * Page size, sent as fetchSize on every request and also given to the list view as its page
	 * size, so both agree on how many rows a full page holds.
	 */
	private final int AppFetchSize = 20;
	private String bigtype, samiltype = "", queryName = "", titleStr, typeorderby;
	
	private WifiManager wifiManager;
	private BannerReceiver bannerReceiver;
	
	private static final String PREFS_NAME = "MyInfo";
	private SharedPreferences sp;
	private int state;
	public static int SCROLL_STATE_TOUCH_SCROLL = 1;
	/**
	 * Number of rows loaded so far; onLoad sends it as the next start index, and a refresh resets
	 * it to the size of the first page.
	 */
	private int count = 0;
	private JSONObject obj = null;
	private CheckWIFI checkWIFI = null;
	private boolean blmore;
	/**
	 * jsonreses holds every row shown so far and is what the adapter and item clicks read;
	 * jsonresultIIArr holds only the most recent batch and feeds setResultSize.
	 */
	private JSONArray jsonreses = new JSONArray();
	private JSONArray jsonresultIIArr = new JSONArray();
	private Boolean screenRefresh;
	private ResourcesMoreListAdapter resourcesListAdapter = null;
	private HttpHelp httpHelp;
	/**
	 * 0 for a refresh, 1 for a load-more; set before each request and read when the response is
	 * parsed, and since one value is kept it describes the most recently sent request.
	 */
	private int dataRequestAction;
	// 头部下拉控制部分
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	
	private RelativeLayout pulltorefresh;
	private ProgressBar pulldown_header_loading;
	private ImageView ivBack = null;
	
	private TextView app_list_Tittle_Text = null;
	private AutoListView listview;
	private int height = 0, width = 0;
	private Context context = null;
	private static final int SPACE = 20;
	/**
	 * Counter appended to a key written into the first row so the adapter data changes before a
	 * redraw; grows by one on each use.
	 */
	private int isExistlogo = 0;
	
	/**
	 * Ends both the pull-to-refresh and the load-more indicators because the failure codes do not
	 * say which one was pending, then reports the last batch size, or 0 if there is none.
	 */
	private void requestFail() {
		listview.onRefreshComplete();
		listview.onLoadComplete();
		
		if (null != jsonresultIIArr) {
			listview.setResultSize(jsonresultIIArr.length());
		} else {
			listview.setResultSize(0);
		}
	}
	
	/**
	 * Called after jsonreses has been handed to the adapter; the size passed is that of the last
	 * batch, not of the whole list.
	 */
	public void updateListView() {
		if (null != jsonresultIIArr) {
			listview.setResultSize(jsonresultIIArr.length());
		} else {
			listview.setResultSize(0);
		}
		resourcesListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resources_app_list_layout);
		
		context = this;
		// winInit must run before the adapter is built below, because it assigns listview, which
		// the adapter constructor and the setters that follow use.
		winInit();
		
		pulldown_header_loading = (ProgressBar) findViewById(R.id.pulldown_header_loading);
		new SetLayoutMargin().setSize(pulldown_header_loading, 40, 40);
		httpHelp = new HttpHelp(context);
		bigtype = getIntent().getStringExtra("typebig");
		samiltype = getIntent().getStringExtra("typesamil");
		queryName = getIntent().getStringExtra("queryName");
		typeorderby = getIntent().getStringExtra("typeorderby");
		// Boolean.valueOf gives true only for the text "true" in any letter case; a missing extra
		// gives false.
		screenRefresh = Boolean.valueOf(getIntent().getStringExtra("screenRefresh"));
		Display display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();
		
		// The adapter starts on the still empty jsonreses; rows reach it later through
		// setJsonArrData in the handler.
		resourcesListAdapter = new ResourcesMoreListAdapter(this, jsonreses, listview, width, height, 4);
		listview.setAdapter(resourcesListAdapter);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		listview.setOnItemClickListener(listItemClick);
		listview.setPageSize(AppFetchSize);
		sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		checkWIFI = new CheckWIFI(wifiManager);
		try {
			// First fetch from start index 0, handled as a refresh (action 0).
			requestFun(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * indexInt is the start offset, sent as a string; action is stored for getDataAndShowUI, and
	 * the 90001 given to the request is the code the handler routes to the parser.
	 */
	private void requestFun(int indexInt, int action) {
		try {
			obj = new JSONObject();
			obj.put("name", queryName);
			obj.put("categoryIds", samiltype);
			obj.put("orderBy", typeorderby);
			obj.put("index", "" + indexInt);
			obj.put("fetchSize", AppFetchSize);
			dataRequestAction = action;
			new AsyncTaskHttpRequest(ResourcesAppMoreListFragment.this, wifiManager, handler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(obj,
					3, 90001, "/cs/findApps")));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void winInit() {
		listview = (AutoListView) findViewById(R.id.app_lsit_id);
		pulltorefresh = (RelativeLayout) findViewById(R.id.resources_video_pull_to_refresh);
		ivBack = (ImageView) findViewById(R.id.img_base_title_layout_back);
		ivBack.setOnClickListener(backOnClick);
		
		blmore = getIntent().getBooleanExtra("isVedioMore", false);
		titleStr = getIntent().getStringExtra("titleStr");
		app_list_Tittle_Text = (TextView) findViewById(R.id.tv_base_title_layout_title);
		if (blmore) {
			app_list_Tittle_Text.setText(titleStr);
		} else {
			app_list_Tittle_Text.setText(getResources().getString(R.string.app_tab_text));
		}
	}
	
	/**
	 * For action 0 the batch replaces jsonreses and count; for action 1 each object is appended.
	 * Example: a refresh returning 20 rows sets count to 20, then a load returning 7 makes
	 * jsonreses 27 long and count 27. An empty batch leaves both unchanged, yet the message below
	 * is still sent so the pending indicator ends.
	 */
	private void getDataAndShowUI(String jsonStr) {
		// 数据解析
		try {
			JSONObject jsonresult = new JSONObject(jsonStr);
			jsonresultIIArr = jsonresult.getJSONArray("result");
			if (jsonresultIIArr.length() > 0) {
				switch (dataRequestAction) {
				case 0:
					jsonreses = jsonresultIIArr;
					count = jsonresultIIArr.length();
					break;
				case 1:
					for (int i = 0; i < jsonresultIIArr.length(); i++) {
						// 根据索引出每一个JSONOBject
						JSONObject obj = jsonresultIIArr.getJSONObject(i);
						jsonreses.put(obj);
					}
					count = count + jsonresultIIArr.length();
					break;
				}
			}
			// Re-posts to the same handler with what set to the action, so case 0 or case 1
			// completes the matching list gesture.
			Message mes = handler.obtainMessage();
			mes.what = dataRequestAction;
			mes.obj = jsonreses;
			handler.sendMessage(mes);
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed response or a missing result key ends both indicators.
			requestFail();
		}
	}
	
	@Override
	public void onResume() {
		try {
			// When the adapter's static download flag is set, a fresh key is written into the
			// first row (isExistlogo0, then isExistlogo1, and so on) and the data is set again,
			// which makes the adapter redraw with the current download state.
			if (ResourcesMoreListAdapter.isdownloading) {
				try {
					JSONArray adapterData = resourcesListAdapter.returnJsonArrData();
					if (adapterData.length() > 0) {
						JSONObject objs = adapterData.getJSONObject(0);
						objs.put("isExistlogo" + isExistlogo, isExistlogo);
						isExistlogo++;
						JSONArray newJsonData = adapterData;
						resourcesListAdapter.setJsonArrData(newJsonData);
						resourcesListAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Registered here and unregistered in onPause, so progress broadcasts are handled only
			// while resumed; the two calls must stay paired.
			bannerReceiver = new BannerReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
			filter.addAction("updateUI");
			registerReceiver(bannerReceiver, filter);
			
			resourcesListAdapter.UpdateProgressBar();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		unregisterReceiver(bannerReceiver);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	// 返回按钮监听
	private View.OnClickListener backOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * 展示数据
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
			Bundle b = msg.getData();
			String resultStr = b.getString("jsonStr");
			switch (msg.what) {
			case 90001:
				getDataAndShowUI(resultStr);
				break;
			case 0:
				listview.onRefreshComplete();
				resourcesListAdapter.setJsonArrData(jsonreses);
				updateListView();
				break;
			case 1:
				listview.onLoadComplete();
				resourcesListAdapter.setJsonArrData(jsonreses);
				updateListView();
				break;
			case 90004:
				requestFail();
				break;
			case 90006:
				requestFail();
				break;
			case 10003:
				requestFail();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 列表事件
	 */
	private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			try {
				// Row positions are shifted by one, so list position 1 opens jsonreses element 0;
				// the detail screen receives that row's resId.
				JSONObject rv = jsonreses.getJSONObject(position - 1);
				Intent intent = new Intent(ResourcesAppMoreListFragment.this, Detail_AppFragment.class);
				intent.putExtra("ID", rv.getString("resId"));
				intent.putExtra("ifscreen", "1");
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	
	public class BannerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
			// Only the updateUI action does work; the other registered action is received and
			// ignored.
			boolean equals = intent.getAction().equals("updateUI");
			try {
				if (equals) {
					// 拿出传递过来的状态和百分比，把下载进度进行展示
					String cid = intent.getStringExtra("cid");
					intent.getIntExtra("state", -1);
					int percent = intent.getIntExtra("percent", 0);
					int errorCode = intent.getIntExtra("errorCode", 0);
					// Codes 400 and 405 show their message and also send the flow into the redraw
					// branch below instead of a plain progress update.
					if (400 == errorCode) {
						Toast.makeText(context, getResources().getString(R.string.failureMessage400), Toast.LENGTH_LONG).show();
					} else if (405 == errorCode) {
						Toast.makeText(context, getResources().getString(R.string.failureMessage405), Toast.LENGTH_LONG).show();
					}
					// For the same item as the last known download, only its percentage is
					// updated; otherwise the cid is recorded as the current download, the first
					// row gets a fresh isExistlogo key to force a full redraw, and then the
					// percentage is applied.
					if (ResourcesMoreListAdapter.isOldDownLoadingID.equals(cid) && 400 != errorCode && 405 != errorCode) {
						resourcesListAdapter.setPerCent(percent, cid);
						resourcesListAdapter.UpdateProgressBar();
					} else {
						ResourcesMoreListAdapter.isOldDownLoadingID = cid;
						JSONArray newJsonData = jsonreses;
						JSONObject objs = newJsonData.getJSONObject(0);
						objs.put("isExistlogo" + isExistlogo, isExistlogo);
						isExistlogo++;
						resourcesListAdapter.setJsonArrData(newJsonData);
						resourcesListAdapter.notifyDataSetChanged();
						resourcesListAdapter.setPerCent(percent, cid);
						resourcesListAdapter.UpdateProgressBar();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	@Override
	public void onLoad() {
		// Continues from count, e.g. after 27 rows the next request asks for index 27 with action
		// 1.
		requestFun(count, 1);
		
	}
	
	@Override
	public void onRefresh() {
		requestFun(0, 0);
		
	}
}
