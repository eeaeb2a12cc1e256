/*
 * Shows a screen listing games from a server, fetched in pages of 20, with pull-to-refresh and
 * load-more, and live download progress on the rows. requestFun builds the query from the
 * launching Intent's extras and starts AsyncTaskHttpRequest with the shared handler. The reply
 * comes back to handler as code 90001. getDataAndShowUI then replaces or extends jsonreses and
 * posts a second message (0 or 1) to the same handler, which finishes the list spinner and rebinds
 * the adapter. While resumed, BannerReceiver turns "updateUI" broadcasts into progress updates on
 * the adapter.
 */
package com.norririx.MoveStation_Android.Activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Adapter.ResourcesMoreListAdapter;
import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.HttpHelp;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.customControls.AutoListView;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ResourcesGameMoreListFragment extends BaseUmengCountActivity implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener {
	private static final String PREFS_NAME = "MyInfo";
	private AutoListView listview;//自动刷新控件
	private TextView app_list_Tittle_Text;
	private LinearLayout back_Image_Relative;
	private BannerReceiver bannerReceiver;
	/**
	 * Page size, used both as the list's page size and as the fetchSize request parameter.
	 */
	private final int GameFetchSize = 20;
	private String bigtype = "",samiltype = "",queryName = "",typeorderby;
	
	private Boolean screenRefresh;
	
	/**
	 * Number of rows loaded so far, which is also the index of the next page: after a refresh of
	 * 20 rows count is 20, and onLoad asks for index 20.
	 */
	private int count = 0;
	private FinalBitmap finalBitmap;
	private JSONObject obj = null;
	/**
	 * jsonreses holds every loaded row and backs the adapter; jsonresultIIArr holds only the most
	 * recent server batch.
	 */
	private JSONArray jsonreses = new JSONArray(),jsonresultIIArr = new JSONArray();
	private ResourcesMoreListAdapter resourcesListAdapter = null;
	
	
	private LinearLayout More_relative = null;
	private String titleStr;
	private ImageView ivBack = null;
	//屏幕高度和宽度
	private int height = 0,width = 0;
	private int isExistlogo = 0;
	private boolean blmore;
	private View foolter = null;
	
	private RelativeLayout pulltorefresh;
	private ProgressBar pulldown_header_loading;
	private HttpHelp httpHelp = null;
	private Context context = null;
	private WifiManager wifiManager = null;
	
	public ResourcesGameMoreListFragment (){
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resources_games_list_layout);
		context = this;
		// Must run before the adapter setup below, because it assigns listview.
		winInit();
		pulldown_header_loading = (ProgressBar) findViewById(R.id.pulldown_header_loading);
		new SetLayoutMargin().setSize(pulldown_header_loading,40,40);
		
		httpHelp = new HttpHelp(context);
		finalBitmap = FinalBitmap.create(ResourcesGameMoreListFragment.this);
		finalBitmap.configLoadingImage(R.drawable.banner_image);
		finalBitmap.configLoadfailImage(R.drawable.banner_image);
		pulltorefresh = (RelativeLayout)findViewById(R.id.resources_video_pull_to_refresh);
		
		Display display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();
		
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		resourcesListAdapter = new ResourcesMoreListAdapter(ResourcesGameMoreListFragment.this, jsonreses, listview, width, height, 2);
		listview.setAdapter(resourcesListAdapter);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		listview.setOnItemClickListener(listItemClick);
		
		//设置listview要显示的条数
		listview.setPageSize(GameFetchSize);
		bigtype = getIntent().getStringExtra("typebig");
		samiltype = getIntent().getStringExtra("typesamil");
		queryName = getIntent().getStringExtra("queryName");
		typeorderby = getIntent().getStringExtra("typeorderby");
		// Boolean.valueOf gives false for a missing extra or any text other than "true", ignoring
		// case.
		screenRefresh = Boolean.valueOf(getIntent().getStringExtra("screenRefresh"));
		
		// The first page is fetched as a refresh (index 0, action 0), so its reply replaces the
		// list.
		try {
			requestFun(0,0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 找控件
	 */
	private void winInit() {
		listview = (AutoListView) findViewById(R.id.game_list_id);
		back_Image_Relative = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		ivBack = (ImageView) findViewById(R.id.img_base_title_layout_back);
		back_Image_Relative.setOnClickListener(backOnClick);
		More_relative = (LinearLayout) findViewById(R.id.resources_vedio_More_relative);
		app_list_Tittle_Text = (TextView) findViewById(R.id.tv_base_title_layout_title);
		app_list_Tittle_Text.setText(R.string.game_tab_text);
		blmore = getIntent().getBooleanExtra("isVedioMore", false);
		titleStr = getIntent().getStringExtra("titleStr");
		if(blmore){//根据更多传递的值来显示title
			app_list_Tittle_Text.setText(titleStr);
		}
	}
	
	private void getDataAndShowUI(String jsonStr) {
		try {
			// A reply without a "result" array throws here and goes to requestFail instead of
			// updating the list.
			jsonresultIIArr = new JSONObject(jsonStr).getJSONArray("result");
			// An empty batch leaves jsonreses and count unchanged, but the message below is still
			// sent so the refresh or load spinner completes.
			if(jsonresultIIArr.length()>0){
				switch (dataRequestAction) {
				case 0: // pullToRefresh
					// On refresh jsonreses points at a new array, so the adapter's old reference
					// goes stale; the handler calls setJsonArrData for that reason.
					jsonreses = jsonresultIIArr;
					count = jsonresultIIArr.length();
					break;
				case 1: // loadingToMore
					for (int i = 0; i < jsonresultIIArr.length(); i++) {
						JSONObject obj = jsonresultIIArr.getJSONObject(i);
						jsonreses.put(obj);
					}
					count +=  jsonresultIIArr.length();
					break; 
				}
			}
			Message mes = handler.obtainMessage();
			mes.what = dataRequestAction;
			mes.obj = jsonreses;
			handler.sendMessage(mes);
		} catch (JSONException e) {
			e.printStackTrace();
			requestFail();
		}
	}
	
	/**
	 * Ends both spinners, since either a refresh or a load may be pending, and reports the size of
	 * the last batch, or 0.
	 */
	private void requestFail() {
		listview.onRefreshComplete();
		listview.onLoadComplete();
		if (jsonresultIIArr != null) {
			listview.setResultSize(jsonresultIIArr.length());
		} else {
			listview.setResultSize(0);
		}
	}
	
	/**
	 * Reports the size of the last batch, not the total row count, then redraws the rows.
	 */
	public void updateListView() {
		if (jsonresultIIArr != null) {
			listview.setResultSize(jsonresultIIArr.length());
		} else {
			listview.setResultSize(0);
		}
		resourcesListAdapter.notifyDataSetChanged();
	}
	
	private void requestFun(int indexInt,int action) {
		try {
			obj = new JSONObject();
			obj.put("name", queryName);
			obj.put("categoryIds", samiltype);
			// orderBy defaults to 1. Any other value must parse as an integer; otherwise the
			// exception is caught below and no request is sent.
			if(typeorderby == null || "".equals(typeorderby)){
				obj.put("orderBy", 1);
			}else{
				obj.put("orderBy", Integer
						.valueOf(typeorderby));
			}
			obj.put("index", indexInt + "");
			obj.put("fetchSize", GameFetchSize);
			// Records whether this reply refreshes (0) or appends (1). getDataAndShowUI reads it
			// later, so only the latest request's action is kept.
			dataRequestAction = action;
			// The reply reaches handler as message 90001 on success, or as one of the failure
			// codes handled there.
			new AsyncTaskHttpRequest(ResourcesGameMoreListFragment.this,wifiManager, handler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(obj, 3, 90001, "/cs/findGames")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int dataRequestAction = 0;
	/**
	 * Handles two kinds of message: network results from AsyncTaskHttpRequest, and the 0 or 1 that
	 * getDataAndShowUI posts back once the data is merged.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String resultStr = msg.getData().getString("jsonStr");
			switch (msg.what) {
			// 000 and 001 are octal literals equal to 0 and 1, matching the dataRequestAction
			// values.
			case 000: // pullToRefresh
				listview.onRefreshComplete();
				resourcesListAdapter.setJsonArrData(jsonreses);
				updateListView();
				break;
			case 001: // loadingToMore
				listview.onLoadComplete();
				resourcesListAdapter.setJsonArrData(jsonreses);
				updateListView();
				break;
			case 90001:// 正确时解析json
				getDataAndShowUI(resultStr);
				break;
			case 90006:// 请求失败
				requestFail();
				break;
			case 90004:// 请求失败
				requestFail();
				break;
			case 10003:// 请求失败
				requestFail();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private View.OnClickListener backOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ResourcesGameMoreListFragment.this.finish();
		}
	};
	
	/**
	 * list点击事件
	 */
	private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
			try {
				// The click position is shifted down by one before indexing the data, so list
				// position 1 opens element 0.
				JSONObject rv = jsonreses.getJSONObject(position - 1);
				Intent intent = new Intent(ResourcesGameMoreListFragment.this, Detail_GameFragment.class);
				intent.putExtra("ID", rv.getString("resId"));
				intent.putExtra("ifscreen", "1");
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void onPause() {
		// Pairs with the registration in onResume; the receiver exists only between resume and
		// pause.
		this.unregisterReceiver(bannerReceiver);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoad() {
		// Loads the next page starting right after the rows already held, and appends it.
		requestFun(count,1);
	}


	@Override
	public void onRefresh() {
		requestFun(0,0);
	}
	
	
	@Override
	public void onResume() {
		try{
			// While a download is active, each resume adds a new key to the first row, for example
			// isExistlogo0 on the first resume and isExistlogo1 on the next. The counter makes
			// each key unique; the data is then pushed back to the adapter and redrawn.
			if(ResourcesMoreListAdapter.isdownloading){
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
			   // A new receiver is created on every resume, so onPause always unregisters the
			   // instance from the latest resume.
			   bannerReceiver = new BannerReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
				filter.addAction("updateUI");
				ResourcesGameMoreListFragment.this.registerReceiver(bannerReceiver, filter);
				resourcesListAdapter.UpdateProgressBar();
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onResume();
	}
	public class BannerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
			int percent,errorCode;
			String cid;
			// Only "updateUI" broadcasts are acted on; the scroll action is registered but falls
			// through with no effect.
			boolean isDownloadState = intent.getAction().equals("updateUI");
			try{
				if (isDownloadState) {
					cid = intent.getStringExtra("cid");
					intent.getIntExtra("state", -1);
					percent = intent.getIntExtra("percent", 0);
					errorCode =intent.getIntExtra("errorCode", 0);
					// Error codes 400 and 405 each show their own message and also skip the plain
					// progress update below.
					if(400==errorCode){
						Toast.makeText(context, ResourcesGameMoreListFragment.this.getResources().getString(R.string.failureMessage400), Toast.LENGTH_LONG).show();
					}else if(405==errorCode){
						Toast.makeText(context, ResourcesGameMoreListFragment.this.getResources().getString(R.string.failureMessage405), Toast.LENGTH_LONG).show();
					}
					
					// Progress for the download already being tracked only updates the percentage.
					// A new cid, or an error, makes that cid current, changes the first row and
					// redraws the list before setting progress. On an empty list the first
					// getJSONObject(0) call throws and is caught below.
					if(ResourcesMoreListAdapter.isOldDownLoadingID.equals(cid)&&400!=errorCode&&405!=errorCode){
							resourcesListAdapter.setPerCent(percent, cid);
							resourcesListAdapter.UpdateProgressBar();
					}else{
						ResourcesMoreListAdapter.isOldDownLoadingID = cid;
						JSONArray adapterData1 = jsonreses;
						JSONObject objs = adapterData1.getJSONObject(0);
						objs.put("isExistlogo" + isExistlogo, isExistlogo);
						isExistlogo++;
						resourcesListAdapter.setJsonArrData(adapterData1);
						resourcesListAdapter.notifyDataSetChanged();
						 resourcesListAdapter.setPerCent(percent, cid);
						 resourcesListAdapter.UpdateProgressBar();
					}

				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
