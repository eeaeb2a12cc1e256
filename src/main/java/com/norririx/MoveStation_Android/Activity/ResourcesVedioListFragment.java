/*
 * Shows the long-video list: a pull-to-refresh, load-more list whose rows open a video detail
 * screen. onCreate resolves the query filters from the intent or from static fields of
 * ResourcesVedioMoreTab and requests page 0. requestFun posts to /cs/findVideos through
 * AsyncTaskHttpRequest. The handler hands a reply tagged 90001 to getDataAndShowUI, which replaces
 * or extends resources_VideoList and then posts what 0 or 1 back to the handler to end the gesture
 * and redraw. count is the number of rows loaded and becomes the next page's index.
 */
package com.norririx.MoveStation_Android.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Adapter.ResourcesVideoListToLongVideoAdapter;
import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.Model.Resources_VideoModel;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.HttpHelp;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.norririx.MoveStation_Android.customControls.AutoListView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 视频list列表
 */
@SuppressLint("NewApi")
public class ResourcesVedioListFragment extends BaseUmengCountActivity implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	// 返回首页按钮
	private ImageView fragment_back;
	// 标题
	private TextView fragment_titles;

	private AutoListView listview;
	private RelativeLayout pulltorefresh;
	private LinearLayout video_lsit_lin;

	private LinearLayout resources_video_title;

	private Context context;
	private HttpHelp httpHelp;

	private static final String PREFS_NAME = "MyInfo";
	private SharedPreferences sp;

	private ResolveData resolveData;

	private Boolean screenRefresh;

	/**
	 * Page size, used both as fetchSize in each request and as the list's page size.
	 */
	private final int VideoFetchSize = 20;
	private String bigtype = "";
	private String samiltype = "";
	/**
	 * Held as an Object and placed in the request body under orderBy.
	 */
	private Object typeorderby;

	// 查询卡片类型，1:长片,2:短片
	private int videotype = 1;
	private String queryName = "";
	/**
	 * Rows loaded since the last non-empty refresh; after pages of 20 and 20 it is 40, which
	 * becomes the next index.
	 */
	private int count = 0;

	// 请求action
	private int dataRequestAction;

	private JSONObject obj = null;

	private CheckWIFI checkWIFI = null;

	/**
	 * List the adapter displays; a refresh swaps in a new object, while a load-more appends to the
	 * existing one.
	 */
	private ArrayList<Resources_VideoModel> resources_VideoList = new ArrayList<Resources_VideoModel>();
	/**
	 * Latest parsed page; its size is what both updateListView and requestFail report to the list.
	 */
	private ArrayList<Resources_VideoModel> resources_VideoListUp = new ArrayList<Resources_VideoModel>();
	private ResourcesVideoListToLongVideoAdapter resourcesListAdapter = null;

	public static int SCROLL_STATE_TOUCH_SCROLL = 1;

	// 屏幕高宽参数
	private int height = 0, winWidth = 0;

	private Login login;

	private WifiManager wifiManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resources_vedio_list_layout);

		context = this;
		httpHelp = new HttpHelp(context);

		listview = (AutoListView) findViewById(R.id.video_lsit_id);
		pulltorefresh = (RelativeLayout) findViewById(R.id.resources_video_pull_to_refresh);
		video_lsit_lin = (LinearLayout) findViewById(R.id.video_lsit_lin);

		resources_VideoList = new ArrayList<Resources_VideoModel>();
		sp = this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		resolveData = new ResolveData();

		Display display = this.getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		winWidth = display.getWidth();

		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		checkWIFI = new CheckWIFI(wifiManager);

		// Each filter takes the intent extra when present and otherwise the static value on
		// ResourcesVedioMoreTab.
		bigtype = getIntent().getStringExtra("typebig") == null ? ResourcesVedioMoreTab.bigtype : getIntent()
				.getStringExtra("typebig");
		samiltype = getIntent().getStringExtra("typesamil") == null ? ResourcesVedioMoreTab.samiltype : getIntent()
				.getStringExtra("typesamil");
		queryName = getIntent().getStringExtra("queryName") == null ? ResourcesVedioMoreTab.queryName : getIntent()
				.getStringExtra("queryName");
		typeorderby = getIntent().getStringExtra("typeorderby") == null ? ResourcesVedioMoreTab.typeorderby : getIntent()
				.getStringExtra("typeorderby");
		String state3 = getIntent().getStringExtra("displayType") == null ? ResourcesVedioMoreTab.displayType : getIntent()
				.getStringExtra("displayType");

		// A missing or empty displayType defaults to 1 (long video); a non-numeric value makes
		// Integer.parseInt throw, and nothing here catches it.
		videotype = state3 == null | "".equals(state3) ? 1 : Integer.parseInt(state3);
		resources_video_title = (LinearLayout) findViewById(R.id.resources_video_title);

		String state2 = getIntent().getStringExtra("screenRefresh") == null ? ResourcesVedioMoreTab.screenRefresh
				: getIntent().getStringExtra("screenRefresh");
		String index = ResourcesVedioMoreTab.screenRefresh;
		// An empty-string screenRefresh hides the title and yields false. Any other value,
		// including null, shows the title and takes screenRefresh from the static field.
		if (state2 != null && "".equals(state2)) {
			screenRefresh = Boolean.valueOf(state2);
			resources_video_title.setVisibility(LinearLayout.GONE);
		} else if (!"".equals(state2)) {
			screenRefresh = Boolean.valueOf(index);
			resources_video_title.setVisibility(LinearLayout.VISIBLE);
		}

		// The adapter is given the screen width and height along with the initial list object.
		resourcesListAdapter = new ResourcesVideoListToLongVideoAdapter(this, resources_VideoList, samiltype, winWidth, height);
		listview.setAdapter(resourcesListAdapter);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		listview.setOnItemClickListener(listItemClick);
		listview.setPageSize(VideoFetchSize);

		String typeTitle = "";
		// Falls back to an empty title when the extra is absent.
		typeTitle = getIntent().getStringExtra("typeTitle") == null ? "" : getIntent().getStringExtra("typeTitle");

		// The title text and the back button are set up only when isVedioMore is true.
		Boolean blmore = getIntent().getBooleanExtra("isVedioMore", false);
		if (blmore) {
			fragment_titles = (TextView) this.findViewById(R.id.tv_base_title_layout_title);
			fragment_titles.setText(typeTitle);
			fragment_back = (ImageView) this.findViewById(R.id.img_base_title_layout_back);
			fragment_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		try {
			// Initial load: index 0, action 0, so the reply becomes the whole list.
			requestFun(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求数据方法
	 * 
	 * @param indexInt
	 * @param action
	 */
	private void requestFun(int indexInt, int action) {
		try {
			// Request body: index goes as a string, while fetchSize and displayType go as numbers.
			obj = new JSONObject();
				
			obj.put("name", queryName);
			obj.put("categoryIds", samiltype);
			obj.put("orderBy", typeorderby);
			obj.put("index", "" + indexInt);
			obj.put("fetchSize", VideoFetchSize);
			obj.put("displayType", videotype);

			// Kept in a single field and read later by getDataAndShowUI to choose between replace
			// and append.
			dataRequestAction = action;

			new AsyncTaskHttpRequest(ResourcesVedioListFragment.this, wifiManager, handler,
					GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(obj, 3, 90001, "/cs/findVideos")));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 总页面UI列表展示Fun
	 * 
	 * @param jsonStr
	 */
	private void getDataAndShowUI(String jsonStr) {
		// An empty page changes neither the list nor count, but the follow-up message is still
		// sent.
		resources_VideoListUp = resolveData.returnVideos(jsonStr, videotype);

		if (resources_VideoListUp.size() > 0) {
			switch (dataRequestAction) {
			case 0:
				// Refresh swaps the list object and resets count to the page size.
				resources_VideoList = resources_VideoListUp;
				count = resources_VideoListUp.size();
				break;
			case 1:
				for (int i = 0; i < resources_VideoListUp.size(); i++) {
					Resources_VideoModel obj = resources_VideoListUp.get(i);
					resources_VideoList.add(obj);
				}
				// Load more appends the rows and advances count, for example 40 + 20 = 60.
				count = count + resources_VideoListUp.size();
				break;
			default:
				break;
			}
		}

		// 组装
		Message mes = handler.obtainMessage();
		// what becomes 0 or 1, which routes to the handler case that ends refresh or load.
		mes.what = dataRequestAction;
		handler.sendMessage(mes);
	}

	/**
	 * Closes both indicators and reports the latest page's size, or 0 if there is none.
	 */
	private void requestFail() {
		listview.onRefreshComplete();
		listview.onLoadComplete();
		if (resources_VideoListUp != null) {
			listview.setResultSize(resources_VideoListUp.size());
		} else {
			listview.setResultSize(0);
		}
	}

	// 刷新界面
	public void updateListView() {
		// Result size is taken from the latest page rather than from the full list.
		if (resources_VideoListUp != null) {
			listview.setResultSize(resources_VideoListUp.size());
		} else {
			listview.setResultSize(0);
		}
		resourcesListAdapter.notifyDataSetChanged();
	}

	private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list index is the row position minus one, so tapping position 3 opens entry 2.
			if((position-1)<resources_VideoList.size()){
				Resources_VideoModel rv = resources_VideoList.get(position - 1);
				// 将ID赋给intent
				if (Constant.CS_TYPE == Constant.INTERNET_TYPE) {
					Intent intent = new Intent(context, Detail_Web_VideoViewFragment.class);
					intent.putExtra("weburl", rv.sourceUrl);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(ResourcesVedioListFragment.this, Detail_VedioFragment.class);
					intent.putExtra("ID", rv.resId);
					// ==0则不全屏
					intent.putExtra("ifscreen", "0");
					startActivity(intent);
				}
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Created on the main thread with the activity, so parsing and UI updates both run there, one
	 * message at a time.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// 返回来的数据
			String resultStr = msg.getData().getString("jsonStr");

			switch (msg.what) {
			case 0:
				listview.onRefreshComplete();
				// setData hands the adapter the current list object, which a refresh may have
				// replaced.
				resourcesListAdapter.setData(resources_VideoList);
				updateListView();
				break;
			case 1:
				listview.onLoadComplete();
				resourcesListAdapter.setData(resources_VideoList);
				updateListView();
				break;
			// 10003, 90004 and 90006 are all treated as a failed request.
			case 10003:
				requestFail();
				break;
			case 90001:
				getDataAndShowUI(resultStr);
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

	@Override
	public void onLoad() {
		// Load more asks for rows starting at count.
		requestFun(count, 1);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh asks for index 0 and replaces the list.
		requestFun(0, 0);
	}
}
