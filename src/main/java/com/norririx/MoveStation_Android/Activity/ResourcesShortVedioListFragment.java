/*
 * Shows a pull-to-refresh, load-more list of videos and opens a detail screen when a row is
 * tapped. onCreate reads the query filters from the launching intent, falls back to static values
 * on ResourcesVedioMoreTab, and then asks for the first page. Each request posts to /cs/findVideos
 * through AsyncTaskHttpRequest with this activity's handler. The handler passes a reply tagged
 * 90001 to getDataAndShowUI, which merges the page and posts a second message whose what is 0
 * (refresh) or 1 (load more), so the handler can end that gesture and redraw. count holds the
 * number of loaded rows and becomes the index of the next page.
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

import com.norririx.MoveStation_Android.Adapter.ResourcesVideoListToShortVideoAdapter;
import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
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

@SuppressLint("NewApi")
public class ResourcesShortVedioListFragment extends BaseUmengCountActivity implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener {
	//返回首页按钮
	private ImageView fragment_back;
	//标题
	private TextView fragment_titles;
	private LinearLayout fragment_hear;
	
	private AutoListView listview;
	private RelativeLayout pulltorefresh;
    private LinearLayout video_lsit_lin;
    private LinearLayout resources_video_title;
    
    private HttpHelp httpHelp;
    private Context context;
    

    private WifiManager wifiManager = null;
    private static final  String PREFS_NAME = "MyInfo";
    private SharedPreferences sp;
    
    private ResolveData resolveData;
    private Boolean screenRefresh;
    
    /**
     * Page size, sent as fetchSize and also given to the list through setPageSize, so the request
     * and the list both work in pages of 20.
     */
    private final int VideoFetchSize= 20;
    private String bigtype= "";
    private String samiltype="";
    private String typeorderby;
    private String getResources_VedioStr;
    private String getLoginStr;
    
    //查询卡片类型，1:长片,2:短片
    private int videotype=2;
    private String queryName="";
    /**
     * Running total of rows loaded since the last non-empty refresh; onLoad sends it as the next
     * index, so after two pages of 20 it is 40.
     */
    private int count=0;
    
    //请求action
    private int dataRequestAction;
    
    private JSONObject obj = null;
    
    private CheckWIFI checkWIFI=null;
    
    /**
     * Data the adapter shows. A refresh replaces this reference with the parsed page, and a
     * load-more appends to it.
     */
    private ArrayList<Resources_VideoModel> resources_VideoList = new ArrayList<Resources_VideoModel>();
    /**
     * Most recent parsed page; its size, not the total, is what updateListView reports to the
     * list.
     */
    private ArrayList<Resources_VideoModel> resources_VideoListUp = new ArrayList<Resources_VideoModel>();
    private ResourcesVideoListToShortVideoAdapter resourcesListAdapter = null;
    private boolean listMore = true;
    
    public static int  SCROLL_STATE_TOUCH_SCROLL = 1; 
    
    private int mLastY = 0; 
    private int visibleItemCounts  = 0;  
    private int visibleLastIndex   = 0;   //最后的可视项索引	

    //屏幕高宽参数
   private int height=0,width=0;
   private String  typeTitle="";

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
		
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		checkWIFI = new CheckWIFI(wifiManager);
		Display display = getWindowManager().getDefaultDisplay();
        height = display.getHeight();
        width = display.getWidth();
		
		
		// Each filter prefers the intent extra and uses the static value on ResourcesVedioMoreTab
		// only when the extra is absent; an empty-string extra is kept as it is.
		bigtype=getIntent().getStringExtra("typebig")==null?ResourcesVedioMoreTab.bigtype:getIntent().getStringExtra("typebig");
		samiltype=getIntent().getStringExtra("typesamil")==null?ResourcesVedioMoreTab.samiltype:getIntent().getStringExtra("typesamil");
		queryName=getIntent().getStringExtra("queryName")==null?ResourcesVedioMoreTab.queryName:getIntent().getStringExtra("queryName");
		typeorderby=getIntent().getStringExtra("typeorderby")==null?ResourcesVedioMoreTab.typeorderby:getIntent().getStringExtra("typeorderby");
		String state3 = getIntent().getStringExtra("displayType")==null?ResourcesVedioMoreTab.displayType:getIntent().getStringExtra("displayType");
		typeTitle=getIntent().getStringExtra("typeTitle");
			
		// A missing or empty displayType means 2 (short video). Any other value must be numeric,
		// because Integer.parseInt throws here, outside the try further down.
		videotype=state3==null|"".equals(state3)?2:Integer.parseInt(state3);
		resources_video_title=(LinearLayout) findViewById(R.id.resources_video_title);
		
		String state2 = getIntent().getStringExtra("screenRefresh")==null?ResourcesVedioMoreTab.screenRefresh:getIntent().getStringExtra("screenRefresh");		
		String index = ResourcesVedioMoreTab.screenRefresh;
		// An empty-string screenRefresh hides the title bar and sets screenRefresh to false. Any
		// other value, including null, shows the title bar and reads screenRefresh from the static
		// field instead of from state2.
		if(state2!=null&&"".equals(state2)){
			screenRefresh =Boolean.valueOf(state2);
			resources_video_title.setVisibility( LinearLayout.GONE);
		}else if(!"".equals(state2)){
			screenRefresh =Boolean.valueOf(index);
			resources_video_title.setVisibility( LinearLayout.VISIBLE);
		}
		
		
		
		
		int imgeWidth = width/2-20;
		int imgeHeigh= (int) Math.floor(imgeWidth/1.7)-20;
		
		
		// The adapter starts with the current list object; because a refresh later swaps
		// resources_VideoList for a new object, the handler calls setData before each redraw.
		resourcesListAdapter = new ResourcesVideoListToShortVideoAdapter(this, resources_VideoList,samiltype,width,height);
		listview.setAdapter(resourcesListAdapter);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		listview.setOnItemClickListener(listItemClick);
		listview.setPageSize(VideoFetchSize);
		
		// Only screens opened with isVedioMore=true get a title text and a back button that closes
		// the activity.
		Boolean blmore  = getIntent().getBooleanExtra("isVedioMore",false);
		if(blmore){
			fragment_titles = (TextView)findViewById(R.id.tv_base_title_layout_title);
			fragment_titles.setText(typeTitle);
			fragment_back = (ImageView)findViewById(R.id.img_base_title_layout_back);
			fragment_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		try {
			// First page: index 0 with action 0, so the reply replaces the list.
			requestFun(0,0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 请求数据方法
	 * @param indexInt
	 * @param action
	 */
	private void requestFun(int indexInt,int action){
		try {
			
			// Request body: index is sent as a string, while fetchSize and displayType are
			// numbers; 90001 is the code the handler below treats as the reply.
			obj = new JSONObject();
			obj.put("name", queryName);
			obj.put("categoryIds", samiltype);
			obj.put("orderBy", typeorderby);
			obj.put("index", ""+indexInt);
			obj.put("fetchSize", VideoFetchSize);
			obj.put("displayType", videotype);
		
			// Only the latest call's action is kept, and getDataAndShowUI reads it when a reply
			// arrives.
			dataRequestAction = action;
	
			new AsyncTaskHttpRequest(
					ResourcesShortVedioListFragment.this,
					wifiManager,
					handler,
					GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(obj, 3, 90001, "/cs/findVideos")));
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 设置结果
	 * @param jsonStr
	 */
	private void getDataAndShowUI(String jsonStr)  {
		// Parses the reply for the current videotype; an empty page leaves both the list and count
		// unchanged.
		resources_VideoListUp = resolveData.returnVideos(jsonStr,videotype);
		
		//再处理返回来的数据
		if(resources_VideoListUp.size()>0){
			switch (dataRequestAction) {
			case 0:
				// Refresh: the new page becomes the list and count restarts at its size, for
				// example 20.
				resources_VideoList=resources_VideoListUp;
				count = resources_VideoListUp.size();
				break;
			case 1:
				for (int i = 0; i < resources_VideoListUp.size(); i++) {
					Resources_VideoModel obj = resources_VideoListUp.get(i);
					resources_VideoList.add(obj);
				}
				// Load more: appends in order and advances count, for example 20 + 20 = 40, which
				// is the index the next onLoad sends.
				count = count+resources_VideoListUp.size();
				break;
			default:
				break;
			}
		}
	
		//组装
		Message mes = handler.obtainMessage();
		// Posted back with what set to 0 or 1, so the handler ends the matching gesture even when
		// the page was empty.
		mes.what = dataRequestAction;
		handler.sendMessage(mes);
	}
	
	/**
	 * Ends both the refresh and the load indicators, because the kind of failed request is not
	 * checked, and reports the size of the whole list, or 0 if there is none.
	 */
	private void requestFail(){
        listview.onRefreshComplete();
        listview.onLoadComplete();      
        if(resources_VideoList!=null){
    		listview.setResultSize(resources_VideoList.size());		
        } else {
        	listview.setResultSize(0);
        }
    }
  //刷新界面
    public void updateListView() {
    	// Reports the size of the latest page rather than the size of the accumulated list.
    	if(resources_VideoListUp!=null){
    		listview.setResultSize(resources_VideoListUp.size());		
        } else {
        	listview.setResultSize(0);
        }
        resourcesListAdapter.notifyDataSetChanged();
    }
    
    private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(resources_VideoList.size()>0){
				// The row position is offset by one before indexing, so position 3 opens list
				// entry 2.
				if ((position-1)<resources_VideoList.size()) {
					Resources_VideoModel rv = resources_VideoList.get(position-1);
					// 将ID赋给intent
					if(Constant.CS_TYPE==Constant.INTERNET_TYPE){
						Intent intent = new Intent(context, Detail_Web_VideoViewFragment.class);
						intent.putExtra("weburl", rv.sourceUrl);
						context.startActivity(intent);
					}else{
						Intent intent = new Intent(ResourcesShortVedioListFragment.this, Detail_VedioFragment.class);
						intent.putExtra("ID", rv.resId);
						//==1则全屏
						intent.putExtra("ifscreen", "1");
						startActivity(intent);
					}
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
	 * Built during construction on the main thread, so the HTTP result and the follow-up 0 and 1
	 * messages are all handled in order on that thread.
	 */
	private Handler handler = new Handler() {   
		@Override 
		public void handleMessage(Message msg) {		   
			//返回来的数据
			String resultStr = msg.getData().getString("jsonStr");
		   
			switch (msg.what) {
				case 0:
					listview.onRefreshComplete();
					// setData is needed because a refresh may have replaced resources_VideoList
					// with an object other than the one the adapter held.
					resourcesListAdapter.setData(resources_VideoList);
					updateListView();
					break;
				case 1:
					listview.onLoadComplete();
					resourcesListAdapter.setData(resources_VideoList);
					updateListView();
					break;
				// The codes 10003, 90004 and 90006 are all handled the same way, as a failed
				// request.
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
		// The next page starts at count, the number of rows already loaded.
		requestFun(count,1);
	}
	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts from index 0 and replaces the list.
		requestFun(0,0);
	}
}
