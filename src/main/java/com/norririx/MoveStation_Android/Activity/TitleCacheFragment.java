/*
 * Shows the episodes of one album in a grid or a list and lets the user queue each one for offline
 * caching. onCreate parses the album JSON passed in the Intent into a model, init picks the grid
 * or the list from displayType and attaches one click listener, and onResume reads this album's
 * rows from the FileDao database to count active downloads and rebuild the adapter. A click, when
 * Constant.VIDEO_IS_BUY is 1, builds a FileState, inserts or updates its database row and starts
 * DownloadServiceOfVedio. Otherwise a purchase dialog appears, guarded by dialogShowMark so only
 * one is open at a time.
 */
package com.norririx.MoveStation_Android.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Adapter.ResourceVideoSeriesFragmentAdapter;
import com.norririx.MoveStation_Android.Adapter.ResourceVideoSeriesFragmentListAdapter;
import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Bean.Vedio_Res_Bean;
import com.norririx.MoveStation_Android.Download.DownloadProgressListener;
import com.norririx.MoveStation_Android.Download.FileDao;
import com.norririx.MoveStation_Android.Download.FileDownloader;
import com.norririx.MoveStation_Android.Model.Detail_Vedio_Model;
import com.norririx.MoveStation_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.DownloadServiceOfVedio;
import com.norririx.MoveStation_Android.Util.CacheUitl;
import com.norririx.MoveStation_Android.Util.CommonLog;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.JsonUtil;
import com.norririx.MoveStation_Android.Util.NetworkToast;
import com.norririx.MoveStation_Android.Util.ResolveData;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.Util.ToastUtil;
import com.norririx.MoveStation_Android.Util.UnitConversionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 列表
 */
public class TitleCacheFragment extends BaseUmengCountActivity {
	private CommonLog commonLog;
	public static final String PREFS_NAME = "MyInfo";
	private String synopsis;
	private ListView listid;
	private String mapath;
	private Detail_Vedio_Model detail_Vedio_Model;
	public static int videoSelectFlag = 0;
	public static int videoFlag = 0;
	public static int videoSelectFlag1 = 0;
	public static boolean iShow = false;
	public static boolean isFullOrNot = false;
	public static boolean MainTabFlag = false;
	/**
	 * Fallback screen size; onCreate overwrites both with the real display size, and the list
	 * adapter for displayType 3 receives them.
	 */
	private int winHeight = 1280;
	private int winWidth = 720;
	public static final String TAG = "Detail_VedioFragment";
	private ImageView layout_back;
	private TextView layout_title;
	private TextView viewOfflineCaching, view_offline_caching_count;
	private TextView title_layout_back;
	private GridView grid = null;
	private ImageView title_layout_back2;
	private String resultStr;
	private String album_name;// 这里替换为专辑名称
	private String resourcesid;
	private ResolveData resolveData;
	/**
	 * Set to the newest created activity in onCreate, so other code can reach the current screen
	 * statically.
	 */
	public static TitleCacheFragment instance = null;
	private ResourceVideoSeriesFragmentAdapter rvsfa;
	private Vedio_Res_Bean res_Bean;
	/**
	 * Guards cacheTitleBack against double taps: onResume sets it true, and the first tap clears
	 * it before the offline list opens.
	 */
	public boolean isClicked = false;
	private RelativeLayout ll_cache_all;
	private int[] vg = new int[2];
	private int isFlag;
	private WifiManager wifiManager = null;
	private String ifScreens;
	private ResourceVideoSeriesFragmentListAdapter rvsfListAdapter;
	private ArrayList<Detail_Vedio_Segments_Model> segmentsList = null;
	private String albumImageUrl = "";
	private RelativeLayout title_cache_relative;
	private LinearLayout ll_person_center_title_back;
	private ImageView img_back;
	private FileDao sqliteService;
	private List<FileState> newgetFileStates;
	/**
	 * Number of this album's rows in state 0, 2 or 4; onResume recomputes it and each newly queued
	 * episode adds one.
	 */
	private int loadingCount;
	private List<Vedio_Res_Bean> downloadList = null;
	private DialogShow dialogShow = null;
	private AlertDialog videoNeedBuyFlag = null;
	/**
	 * True while no purchase dialog is shown; it is cleared before the dialog opens and reset by
	 * either dialog button.
	 */
	private boolean dialogShowMark = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.title_cache_layout);
		commonLog = new CommonLog("TitleCacheFragment");
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		resolveData = new ResolveData();
		instance = this;
		// All album data comes from Intent extras; resultStr is the raw album JSON, and isFlag is
		// passed through to the parser and to the offline list.
		resultStr = getIntent().getStringExtra("resultStr");
		album_name = getIntent().getStringExtra("album_name");
		resourcesid = getIntent().getStringExtra("resourcesid");
		albumImageUrl = getIntent().getStringExtra("albumImageUrl");
		isFlag = getIntent().getIntExtra("isFlag", 0);
		synopsis = getIntent().getStringExtra("synopsis");
		detail_Vedio_Model = resolveData.returnVedio(resultStr, isFlag);
		// segmentsList may be null, so every displayType branch in init and onResume also checks
		// it for null.
		segmentsList = detail_Vedio_Model.segmentsList;

		// 动态获取显示尺寸
		Display display = getWindowManager().getDefaultDisplay();
		dialogShow = new DialogShow(this);
		winWidth = display.getWidth();
		winHeight = display.getHeight();
		// The display type kept as a string, because the displayType 3 list adapter takes it in
		// that form.
		ifScreens = detail_Vedio_Model.displayType + "";
		sqliteService = new FileDao(getApplicationContext());
		// init must run after detail_Vedio_Model and segmentsList are set, because it reads
		// displayType from the model.
		init();
	}

	/** listView 自适应高度 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter the height is left unchanged.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// 获取该listView中 item的总数
		int count = listAdapter.getCount();
		// 如果item的总数大于0
		if (count > 0) {
			// Only the first row is measured, so every row is assumed to have that height.
			View listItem = listAdapter.getView(0, null, listView);
			listItem.measure(0, 0);
			// 获取listItem高度
			totalHeight = listItem.getMeasuredHeight() * count + 30;
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: rows 100 px tall, 5 items, divider 2 px gives 100*5+30 + 2*5 = 540. An empty
		// adapter gives height 0.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount()));
		listView.setLayoutParams(params);
	}

	private int displayType;

	private void init() {

		layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);

		viewOfflineCaching = (TextView) findViewById(R.id.title_cache_layout_view_offline_caching);
		layout_back = (ImageView) findViewById(R.id.img_base_title_layout_back);
		title_layout_back = (TextView) findViewById(R.id.tv_base_title_layout_back);
		title_layout_back.setVisibility(View.INVISIBLE);
		layout_title.setText(album_name);
		title_cache_relative = (RelativeLayout) findViewById(R.id.title_cache_relative);
		// 设置高度
		new SetLayoutMargin().setHeight(title_cache_relative, 80);
		view_offline_caching_count = (TextView) findViewById(R.id.title_cache_layout_view_offline_caching_count);

		new SetLayoutMargin().setLinearLayout(view_offline_caching_count, 32, 32, 20, 0, 0, 0);
		ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		img_back = (ImageView) findViewById(R.id.img_back);
		new SetLayoutMargin().setLinearLayout(img_back, 32, 32, 0, 0, 20, 0);
		grid = (GridView) findViewById(R.id.resources_video_grid);
		setGradLayout(grid);

		listid = (ListView) findViewById(R.id.resources_video_listid);
		title_layout_back2 = (ImageView) findViewById(R.id.img_base_title_layout_back);
		title_layout_back2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/** 设置监听网格模式选中的Item **/
		/** 设置监听列表模式选中的Item **/

		displayType = detail_Vedio_Model.displayType;
		// Type 1 uses the grid; types 2 and 3 use the list. Any other value, or a null
		// segmentsList, attaches no click listener.
		if (1 == displayType && segmentsList != null) {
			grid.setVisibility(View.VISIBLE);
			listid.setVisibility(View.GONE);
			grid.setOnItemClickListener(oclGrid);
		} else if (2 == displayType && segmentsList != null) {
			grid.setVisibility(View.GONE);
			listid.setVisibility(View.VISIBLE);
			listid.setOnItemClickListener(oclGrid);
		} else if (3 == displayType && segmentsList != null) {
			grid.setVisibility(View.GONE);
			listid.setVisibility(View.VISIBLE);
			listid.setOnItemClickListener(oclGrid);
		}

	}
	private AdapterView.OnItemClickListener oclGrid = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// Caching is allowed only when the global purchase flag is 1.
			if (Constant.VIDEO_IS_BUY == 1) {
				//获取sdcard剩余空间
				Detail_Vedio_Segments_Model gedvsm = segmentsList.get(position);
				// The returned object carries the chosen storage "path" and its free "size"; both
				// are read below.
				JSONObject sdCardObj = CacheUitl.getInternalAndExternalSDCardIdleObj(TitleCacheFragment.this);
				String localPath = JsonUtil.GetJsonItemDataToString(sdCardObj, "path");
				/**
				 * sd卡路径不为空且该条目状态不为1时才加入下载
				 */
				if (!"".equals(localPath) && 1 != sqliteService.selectState(gedvsm.id)) {
					// Types 1 and 2 store the album image as the episode image; type 3 stores the
					// segment's own imageUrl. The new row starts in state 4, which onResume counts
					// as active.
					if ((1 == displayType || 2 == displayType) && segmentsList != null) {
						fileState = new FileState(gedvsm.id, resourcesid, albumImageUrl, album_name, albumImageUrl,
						localPath  + "/localDown/", position, gedvsm.nameStr, gedvsm.resUrl, 0, 0, 4,displayType,gedvsm.synopsis);

						TextView currImage = (TextView) view.findViewById(R.id.resourcesvideoseriesfragment_item_download_image);

						currImage.setBackgroundResource(R.drawable.downloading);

						currImage.setVisibility(View.VISIBLE);
					} else if ((3 == displayType) && segmentsList != null) {
						fileState = new FileState(gedvsm.id, resourcesid, gedvsm.imageUrl, album_name, albumImageUrl,
						localPath  + "/localDown/", position, gedvsm.nameStr, gedvsm.resUrl, 0, 0, 4,displayType,gedvsm.synopsis);

						TextView currImage = (TextView) view.findViewById(R.id.resourcesvideoseriesfragment_item_download_image);

						currImage.setBackgroundResource(R.drawable.downloading);

						currImage.setVisibility(View.VISIBLE);
					}
					// When findSubsetExist returns true the row is inserted and counted. Otherwise
					// the existing row's state decides what happens.
					if(sqliteService.findSubsetExist(fileState.getCID())){
							sqliteService.add(fileState);
							NetworkToast.getNetworkToast().Show(TitleCacheFragment.this, "successTwo");
							loadingCount = loadingCount+1;
							view_offline_caching_count.setText("" + loadingCount);
					}else{
						// A row in state 100 is reset to state 4 with size 0 and counted again.
						// Any other state is set to 4 and only shows an "already in cache list"
						// toast, without changing the count.
						if(100 == sqliteService.selectState(fileState.getCID())){
							NetworkToast.getNetworkToast().Show(TitleCacheFragment.this, "successTwo");
							sqliteService.updateFileStateAndSize(fileState.getCID(), 4, 0);
							loadingCount = loadingCount+1;
							view_offline_caching_count.setText("" + loadingCount);
						}else{
							ToastUtil.showToast(TitleCacheFragment.this,getResources().getString(R.string.exists_cache_list));
							sqliteService.updateFileState(fileState.getCID(), 4);
						}
					}
					// The service is started in every queued case, with the FileState, the
					// "restartAllDownload" flag and the free space in bytes taken from the same
					// storage object.
					Intent intent = new Intent();
					intent.setClass(TitleCacheFragment.this, DownloadServiceOfVedio.class);

					intent.putExtra("fileState", fileState);
					intent.putExtra("flag", "restartAllDownload");
					// sdcard剩余空间
					intent.putExtra("sdcardSpace", JsonUtil.GetJsonItemDataToLong(sdCardObj, "size"));
					startService(intent);
				} else if (localPath == null || "".equals(localPath)) {
					Toast.makeText(TitleCacheFragment.this, getResources().getString(R.string.no_sd_card1),Toast.LENGTH_LONG).show();
				}

			} else {
				// Skipped while a purchase dialog is already open, so repeated taps do not stack
				// dialogs.
				if(dialogShowMark){
					dialogShowMark = false;
					dialogNeedBuyVideo();
				}

			}
		}
	};
	/*
	 * 设置Gird背景图间距
	 */
	private void setGradLayout(GridView grids) {

		// The same converted 22-unit value sets both the column spacing and the left and right
		// margins.
		grids.setHorizontalSpacing(UnitConversionUtil.getSizewithpx(22));
		new SetLayoutMargin().setLinearLayoutMargin(grids, UnitConversionUtil.getSizewithpx(22), 0, UnitConversionUtil.getSizewithpx(22), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Coming back to this screen re-enables the offline-cache button.
		isClicked = true;
		newgetFileStates =sqliteService.NewgetFileState(0, 1, 2, 4);
		// An empty resourcesid gives an empty list, so the count is 0 and the adapters show no
		// download markers.
		if(!"".equals(resourcesid)){
			downloadList = sqliteService.getDownLoadListByFid(resourcesid);
		}else{
			downloadList = new ArrayList<Vedio_Res_Bean>();
		}
		loadingCount = 0;
		for(int i=0;i<downloadList.size();i++){
			Vedio_Res_Bean res = downloadList.get(i);
			// States 0, 2 and 4 count as pending or running; other states, such as 100, are not
			// counted.
			if(res.getState()==0||2==res.getState()||4==res.getState()){
				loadingCount =loadingCount+1;
			}
		}
		view_offline_caching_count.setText("" + loadingCount);
		// The adapters are rebuilt on each resume, so download markers reflect the database. The
		// view height is then recomputed from the item count so every row is laid out.
		if (1 == displayType && segmentsList != null) {
			rvsfa = new ResourceVideoSeriesFragmentAdapter(getApplicationContext(), segmentsList,
					downloadList);
			grid.setAdapter(rvsfa);
			setGridViewHeightBasedOnChildren(grid);
		} else if (2 == displayType && segmentsList != null) {
			rvsfListAdapter = new ResourceVideoSeriesFragmentListAdapter(getApplicationContext(), segmentsList, 2,
					downloadList);
			listid.setAdapter(rvsfListAdapter);
			setListViewHeightBasedOnChildren(listid);
		} else if (3 == displayType && segmentsList != null) {
			rvsfListAdapter = new ResourceVideoSeriesFragmentListAdapter(getApplicationContext(), segmentsList, 3,
					ifScreens, winWidth, winHeight, downloadList);
			listid.setAdapter(rvsfListAdapter);
			setListViewHeightBasedOnChildren(listid);
		}
	}
	/**
	 * 弹出对话框提示充值付费
	 */
	private void dialogNeedBuyVideo(){
		// The returned dialog is kept so both button listeners can dismiss it.
		videoNeedBuyFlag = dialogShow.noTitleConfirmStyleDailogs(getResources().getString(R.string.video_need_buy_flag),
				determine, cancle);
	}
	/**
	 * 确认充值按钮
	 */
	private OnClickListener determine = new OnClickListener() {
		public void onClick(View v) {
			// Reset before dismissing, so a later click can open the dialog again.
			dialogShowMark = true;
			videoNeedBuyFlag.dismiss();
			// Confirming sends the user to MyPrivilegeActivity.
			Intent intent = new Intent(TitleCacheFragment.this, MyPrivilegeActivity.class);
			startActivity(intent);

		}

	};
	/*
	 * 取消按钮监听事件
	 */
	private OnClickListener cancle = new OnClickListener() {
		public void onClick(View v) {
			// Cancelling only closes the dialog and re-arms dialogShowMark.
			dialogShowMark = true;
			videoNeedBuyFlag.dismiss();
		}

	};

	/*
	 * 高度自适应
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridview) {
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = gridview.getAdapter();
		// Without an adapter the height is left unchanged.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// 获取该GridView中 item的总数
		int count = listAdapter.getCount();
		// 如果item的总数大于0
		if (count > 0) {
			// 获取列表中列单项数量
			int rowCount = 0;
			// Computes the row count as ceil(count / 4) for four columns. Example: 9 items, 9 % 4
			// = 1, so 9/4+1 = 3 rows and a height of 240. Each row is fixed at 80 px, not
			// measured.
			if ((listAdapter.getCount() % 4) == 0) {
				// 计算行数
				rowCount = listAdapter.getCount() / 4;

			} else {
				// 计算行数
				rowCount = (listAdapter.getCount() / 4) + 1;

			}
			// 计算总高度
			totalHeight = rowCount * 80;
		}
		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		params.height = totalHeight;
		gridview.setLayoutParams(params);
	}

	/**
	 * 打开离线缓存列表
	 */
	public void cacheTitleBack(View view) {
		// Only the first tap after a resume opens the offline list; the flag stays false until
		// onResume runs again.
		if (isClicked == true) {
			isClicked = false;
			Intent intent = new Intent(getApplicationContext(), OfflineCachingActivity.class);
			intent.putExtra("resultStr", resultStr);
			intent.putExtra("albumImageUrl", albumImageUrl);
			intent.putExtra("isFlag", isFlag);
			// Started for a result so that onActivityResult can close this screen when the offline
			// list returns.
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This screen closes whenever the offline list returns, whatever the request or result
		// code.
		finish();
	}

	private FileDownloader loader;

	private void download(final String path, final File savedir) {
		commonLog.e("download");
		// FileDownloader.download runs on its own thread. Progress is posted as what 1 with the
		// byte count under "size", and any exception is posted as what -1.
		new Thread(new Runnable() {
			@Override
			public void run() {

				// The last argument 1 is passed as is; the field keeps only the most recent
				// downloader.
				loader = new FileDownloader(TitleCacheFragment.this, path, savedir, 1);
				try {
					loader.download(new DownloadProgressListener() {
						@Override
						public void onDownloadSize(int size) {
							commonLog.e("download  " + size);
							Message msg = new Message();
							msg.what = 1;
							msg.getData().putInt("size", size);
							handler.sendMessage(msg);
						}
					});
				} catch (Exception e) {
					handler.obtainMessage(-1).sendToTarget();
				}
			}
		}).start();
	}

	private Handler rvHandler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
					// Message 101 re-enables clicks on both the grid and the list.
					case 101:
						grid.setEnabled(true);
						listid.setEnabled(true);
						break;
				}
			}

	};

	/**
	 * Holds the FileState built by the latest click; it is also the object sent to the download
	 * service.
	 */
	private FileState fileState;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only the failure message is handled, by showing a toast; progress messages with what
			// 1 reach this handler but are ignored.
			case -1:// 下载失败，通知用户。
				Toast.makeText(TitleCacheFragment.this, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

}
