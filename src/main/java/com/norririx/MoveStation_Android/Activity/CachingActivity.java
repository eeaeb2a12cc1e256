/*
 * Lists the videos still downloading, read from FileDao, and drives the download service through
 * intents whose "flag" extra selects continue, pause all, restart all or delete. The service
 * reports back with "updateUI" broadcasts. The receiver writes progress, size and speed straight
 * into the visible rows, and on completion or a full-refresh request posts HAVE_LOAD_BEAN_FINISH
 * so the handler reloads the list from the database. A self-reposting handler message refreshes
 * the cached/free-space line every five seconds until onDestroy. Edit mode shows a selection bar
 * whose labels follow the adapter's checkbox callbacks.
 */
package com.norririx.MoveStation_Android.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Adapter.CachingAdapter;
import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Bean.Vedio_Res_Bean;
import com.norririx.MoveStation_Android.Download.FileDao;
import com.norririx.MoveStation_Android.Interface.OnDeleteListViewLinstener;
import com.norririx.MoveStation_Android.Interface.OnListViewCheckBoxLinstener;
import com.norririx.MoveStation_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.DownloadServiceOfVedio;
import com.norririx.MoveStation_Android.Util.CacheUitl;
import com.norririx.MoveStation_Android.Util.ClickIntervalUtil;
import com.norririx.MoveStation_Android.Util.GetDramaNameStrUitl;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;

import java.util.ArrayList;

public class CachingActivity extends BaseUmengCountActivity {
	/**
	 * Handler message codes: the first reloads the list from the database, the second refreshes
	 * the cache-size text.
	 */
	private static final int HAVE_LOAD_BEAN_FINISH=0x1001;
	private static final int WHAT_START_SHOW_CACHE=0x1002;
	private LinearLayout title_Back_Image_lin;
	private TextView title_Back_title;
	private TextView no_vedio_tv;
	private TextView edit_tv;
	private LinearLayout select_layout;
	private ListView listView;
	private TextView select_tv;
	private TextView delete_tv;
	
	private LinearLayout start_all_ll;
	private ImageView start_all_iv;
	private LinearLayout stop_all_ll;
	private ImageView stop_all_iv;
	
	private LinearLayout no_offline_cache_ll;
	private LinearLayout bottom_layout;
	private TextView cache_tv;
	private View v_line;
	
	private FileDao fileDao;
	private CachingAdapter adapter;
	private ArrayList<Vedio_Res_Bean> downLoadingList;
	/**列表数据变化监听，切换空列表视图*/
	OnListViewDataChangeLinstener changeLinstener=new OnListViewDataChangeLinstener() {
		@Override
		public void listViewDataChange(int dataCount) {
			// Only code 3 is acted on and other codes are ignored; visibility then depends on the
			// adapter's list size, not on dataCount, so an empty list shows no_offline_cache_ll
			// and hides the edit button, bottom bar and top area.
			switch (dataCount) {
			case 3:
				if (adapter.getList().size()>0) {
					no_offline_cache_ll.setVisibility(View.GONE);
					edit_tv.setVisibility(View.VISIBLE);
					bottom_layout.setVisibility(View.VISIBLE);
					center_top_ll.setVisibility(View.VISIBLE);
				} else {
					no_offline_cache_ll.setVisibility(View.VISIBLE);
					bottom_layout.setVisibility(View.GONE);
					center_top_ll.setVisibility(View.GONE);
					edit_tv.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Lets the adapter itself switch the screen in or out of edit mode, with the same view changes
	 * as editViewChange but without touching the adapter's checkbox flag.
	 */
	OnDeleteListViewLinstener deleteListViewLinstener = new OnDeleteListViewLinstener() {
		
		@Override
		public void detlteListIsNone() {
			
		}
		
		@Override
		public void StatusChange(boolean isDelete) {
			if (isDelete) {//编辑状态
				select_layout.setVisibility(View.VISIBLE);
				cache_tv.setVisibility(View.GONE);
				edit_tv.setText(getResources().getString(R.string.no));
				edit_tv.setTextColor(getResources().getColor(R.color.text_color_blue));
			} else {
				select_layout.setVisibility(View.GONE);
				cache_tv.setVisibility(View.VISIBLE);
				edit_tv.setText(getResources().getString(R.string.editor));
				edit_tv.setTextColor(getResources().getColor(R.color.text_color_gray_1));
			}
		}
	};
	/**checkBox监听接口*/
	OnListViewCheckBoxLinstener checkBoxLinstener=new OnListViewCheckBoxLinstener() {
		
		// The three callbacks differ only in the select_tv label; the delete label shows the
		// selection count in parentheses, so two selected rows give the delete text plus "(2)" in
		// pb_orange_color_1, and zero restores the bare text in pb_orange_color_2.
		@Override
		public void checkNone() {
			select_tv.setText(getResources().getString(R.string.selectAll));
			if(adapter.getSelectNum() == 0){
				delete_tv.setText(getString(R.string.delete));
				delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_2));
			}else{
				delete_tv.setText(getString(R.string.delete)+"("+adapter.getSelectNum()+")");
				delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_1));
			}
		}
		
		@Override
		public void checkAll() {
			select_tv.setText(getResources().getString(R.string.unselectAll));
			if(adapter.getSelectNum() == 0){
				delete_tv.setText(getString(R.string.delete));
				delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_2));
			}else{
				delete_tv.setText(getString(R.string.delete)+"("+adapter.getSelectNum()+")");
				delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_1));
			}
		}

		@Override
		public void checkSome() {
			select_tv.setText(getResources().getString(R.string.selectAll));
			if(adapter.getSelectNum() == 0){
				delete_tv.setText(getString(R.string.delete));
				delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_2));
			}else{
				delete_tv.setText(getString(R.string.delete)+"("+adapter.getSelectNum()+")");
				delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_1));
			}
		}
	};
	/**点击事件*/
	android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.stop_all_ll:
				// The service is started only when the click-interval check returns true; the
				// background colours mark whichever of start-all or stop-all was chosen last.
				if(ClickIntervalUtil.getInstance().isClickAbleByFlage(v)){
					start_all_ll.setBackgroundColor(getResources().getColor(R.color.backgroud_color));
					stop_all_ll.setBackgroundColor(getResources().getColor(R.color.backgroud_color_sel));
					Intent intent=new Intent();
					intent.putExtra("flag", "pauseDownloadAll");
					intent.setClass(CachingActivity.this, DownloadServiceOfVedio.class);
					startService(intent);
				}
				break;
			case R.id.start_all_ll:
				if(ClickIntervalUtil.getInstance().isClickAbleByFlage(v)){
					start_all_ll.setBackgroundColor(getResources().getColor(R.color.backgroud_color_sel));
					stop_all_ll.setBackgroundColor(getResources().getColor(R.color.backgroud_color));
					Intent intent=new Intent();
					intent.putExtra("flag",  "restartAllDownload");
					intent.setClass(CachingActivity.this, DownloadServiceOfVedio.class);
					startService(intent);
				}
				break;
			case R.id.select_tv:
				// The current label decides the action: if it reads selectAll every row is
				// checked, otherwise all are cleared, and the adapter's checkbox callbacks then
				// rewrite the label.
				if (select_tv.getText().equals(getResources().getString(R.string.selectAll))) {//点击全选按钮
					adapter.setCheckAll();
				} else {
					adapter.setCheckNone();
				}
				break;
			case R.id.delete_tv://删除
				{
					ClickIntervalUtil.getInstance().isClickAbleByFlage(v);
					// setDelete runs before getDelete is read, and the resulting array goes to the
					// service under "deleteArrByID"; the service removes the downloads and the
					// list is refreshed by its later broadcasts.
					adapter.setDelete();
					adapter.getDelete();
					Intent intent=new Intent();
					intent.putExtra("deleteArrByID", adapter.getDelete());
					intent.putExtra("flag",  "deleteDownload");
					intent.setClass(CachingActivity.this, DownloadServiceOfVedio.class);
					startService(intent);
				}
				break;
			case R.id.ll_person_center_title_back:
				finish();
				break;
			case R.id.tv_base_title_layout_right:
				// The right-hand title text is edit_tv, so this toggles edit mode.
				editViewChange();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Created during activity construction on the main thread, so messages run on the UI thread
	 * and may touch views.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HAVE_LOAD_BEAN_FINISH:
				showListView();
				break;
			case WHAT_START_SHOW_CACHE:
				// Joins the bytes already cached from fileDao.getLoadedLength, formatted by
				// Formatter.formatFileSize, with the free space on the data directory.
				String cacheStr = getString(R.string.cached)+Formatter.formatFileSize(CachingActivity.this, fileDao.getLoadedLength())+getString(R.string.surplus)+CacheUitl.getDataDirectoryAvailSize1(CachingActivity.this)+getString(R.string.availableStorage);
				cache_tv.setText(cacheStr);
				// Reposts itself, so the text refreshes every five seconds until onDestroy removes
				// pending messages.
				handler.sendEmptyMessageDelayed(WHAT_START_SHOW_CACHE, 5000);
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_caching_layout);
		fileDao = new FileDao(this);
		initReceiver();
		initView();
		initEvent();
		initMargin();
		Intent intent=new Intent();
		// Each time the screen is created the service is asked to continue pending downloads, so
		// progress broadcasts start arriving.
		intent.putExtra("flag",  "continueDownload");
		intent.setClass(CachingActivity.this, DownloadServiceOfVedio.class);
		startService(intent);
		// The first send starts the repeating cache-size refresh loop.
		handler.sendEmptyMessage(WHAT_START_SHOW_CACHE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears ClickIntervalUtil's stored click records before the screen becomes interactive
		// again.
		ClickIntervalUtil.getInstance().cleanHashMap();
		// Reloads on every resume; because onResume follows onCreate, the adapter built with a
		// null list has real data before it is shown.
		showListView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止缓存信息的定时刷新
		handler.removeMessages(WHAT_START_SHOW_CACHE);
		// Pairs with registerReceiver in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(ProgressBarBroadcastReceiver);
	}
	private LinearLayout center_top_ll;
	private void initMargin() {
		// Each chained call sizes one view in SetLayoutMargin's own units: row heights for the
		// start/stop buttons and icon margins.
		new SetLayoutMargin().setHeight(start_all_ll, 80).setHeight(stop_all_ll, 80)
		                     .setLinearLayoutMargin(start_all_iv, 30, 0, 20, 0)
		                     .setLinearLayoutMargin(stop_all_iv, 30, 0, 20, 0)
		                     .setHeight(cache_tv, 46).setHeight(v_line, 54)
		                     .setLinearLayoutMargin(no_vedio_tv, 0, 60, 0, 20)
		                     .setHeight(select_layout, 90);
	}
	private void initEvent() {
		title_Back_Image_lin.setOnClickListener(clickListener);
		edit_tv.setText(getString(R.string.editor));
		edit_tv.setOnClickListener(clickListener);
		title_Back_title.setText(getResources().getString(R.string.offlineCaching));
		// The adapter starts with a null list and receives its data in showListView; the three
		// listeners must be attached before any data arrives so callbacks can update the views.
		adapter = new CachingAdapter(CachingActivity.this,null);
		adapter.setOnListViewCheckBoxListener(checkBoxLinstener);
		adapter.setOnListViewDeleteCountLisener(deleteListViewLinstener);
		adapter.setOnListViewDataChangeListener(changeLinstener);
		listView.setAdapter(adapter);	
		
		select_tv.setOnClickListener(clickListener);
		
		delete_tv.setOnClickListener(clickListener);
		start_all_ll.setOnClickListener(clickListener);
		stop_all_ll.setOnClickListener(clickListener);
		cache_tv.setOnClickListener(clickListener);
	}
	
	private void initView() {
		title_Back_Image_lin = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		edit_tv = (TextView) findViewById(R.id.tv_base_title_layout_right);
		edit_tv.setVisibility(View.VISIBLE);
		title_Back_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		
		listView = (ListView) findViewById(R.id.listview);
		select_layout = (LinearLayout) findViewById(R.id.select_ll);
		
		select_tv = (TextView) findViewById(R.id.select_tv);
		delete_tv = (TextView) findViewById(R.id.delete_tv);
		
		start_all_ll = (LinearLayout) findViewById(R.id.start_all_ll);
		start_all_iv = (ImageView) findViewById(R.id.start_all_iv);
		stop_all_ll = (LinearLayout) findViewById(R.id.stop_all_ll);
		stop_all_iv = (ImageView) findViewById(R.id.stop_all_iv);
		cache_tv = (TextView) findViewById(R.id.cache_tv);
		v_line = findViewById(R.id.v_line);
		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		no_offline_cache_ll = (LinearLayout) findViewById(R.id.no_offline_cache_ll);
		center_top_ll = (LinearLayout) findViewById(R.id.center_top_ll);
		no_vedio_tv = (TextView) findViewById(R.id.no_vedio_tv);
	}
	private void showListView(){
		// The cast requires the DAO to return an ArrayList at runtime.
		downLoadingList = (ArrayList<Vedio_Res_Bean>) fileDao.getDownLoadingList();
		adapter.setList(downLoadingList);
		adapter.notifyListDataChanged();
	}
	/*注册下载进度广播*/
	public void initReceiver()
	{
	       IntentFilter filter =new IntentFilter();
	       filter.addAction("updateUI");
	       // Only the "updateUI" action is delivered to this receiver.
	       registerReceiver(ProgressBarBroadcastReceiver, filter);
	}
	/*下载进度广播：更新可见项的进度、速度和大小*/
	BroadcastReceiver ProgressBarBroadcastReceiver= new BroadcastReceiver() {			
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent .getAction();
				if(action.equals("updateUI")) {
					//下载失败时提示失败信息
					int exceptionType = intent.getIntExtra("failureCode", -1);
					if (exceptionType!=-1) {
						String Message = intent.getStringExtra("failureMessage");
						FileState fileState = intent.getParcelableExtra("fileState");
						Toast.makeText(CachingActivity.this, fileState.getContent()+"\t"+
						       GetDramaNameStrUitl.getDramaName(context,fileState)+"\t"+Message, Toast.LENGTH_SHORT).show();
					}
					
					//dataUpdate为true时直接刷新整个列表
					if (!intent.getBooleanExtra("dataUpdate", false)) {
						// Only rows currently on screen are updated here; rows off screen are not
						// touched.
						int count = listView.getChildCount(); //可见项的个数
						String sid = intent.getStringExtra("cid");
						FileState fileState = intent.getParcelableExtra("fileState");
						String ablum_name = fileState.getContent();
						fileState.getName();
						long current = intent.getLongExtra("current", 0);
						long count2 = intent.getLongExtra("count", 0);
						for (int i = 0; i < count; i++) { // 遍历当前屏幕上可见item
							View layout = listView.getChildAt(i);// 获得子item的layout
					    	// Each row's bean is read from the tag stored on its poster_iv view.
					    	Vedio_Res_Bean bean=(Vedio_Res_Bean)(layout.findViewById(R.id.poster_iv)).getTag();
					    	// Only the row whose sid matches and whose state is 0 is changed.
					    	if (bean.getSid().equals(sid) && bean.getState()==0) {
						    	bean.setAlbum_name(ablum_name);
						    	bean.setDownlength(current + "");
						    	bean.setTotal_size(count2 + "");
						    	//-----------进度条代码
						    	ProgressBar progressBar = (ProgressBar) listView.getChildAt(i).findViewById(R.id.loading_pb);
						      	setProgressBarView(bean,progressBar);
						      	//-----------缓存同步速度
						      	TextView update_caching_speed_tv = (TextView) listView.getChildAt(i).findViewById(R.id.load_cache_tv);
						      	// Speed is the gap between this broadcast's current bytes and the
						      	// previous one kept in the bean: old 2,000,000 and current
						      	// 2,500,000 give 500,000, shown formatted with "/s".
						      	long change = (current - bean.getOldLong());
						      	TextView episode_status_tv= (TextView) listView.getChildAt(i).findViewById(R.id.episode_status_tv);//已下载/总大小
						      	String falilly_name_str = Formatter.formatFileSize(CachingActivity.this, current)+"/"+Formatter.formatFileSize(CachingActivity.this, count2);
						      	episode_status_tv.setText(falilly_name_str);
						      	// While oldLong is still 0 no speed is shown and the value is only
						      	// recorded; a negative gap, where current fell below the stored
						      	// value, shows as zero.
						      	if (bean.getOldLong()!=0){
									if (change<0) {
										change = 0;
									}
								   	update_caching_speed_tv.setText(Formatter.formatFileSize(context,change)+"/s");
								}
								bean.setOldLong(current);
					    }
					  }
						  // When current equals count the download is complete and the whole list
						  // is reloaded; absent extras both default to 0 and also trigger a
						  // reload.
						  if (intent.getLongExtra("current", 0)== intent.getLongExtra("count", 0)) {
							  handler.sendEmptyMessage(HAVE_LOAD_BEAN_FINISH);
						  }
						  
					} else {
						// A true dataUpdate extra skips the row updates and reloads the list from
						// the database.
						handler.sendEmptyMessage(HAVE_LOAD_BEAN_FINISH);
					}
				}
			} catch (Exception e) {
				// Any exception, such as a missing fileState, is only printed, and the broadcast
				// is dropped.
				e.printStackTrace();
			}
					
		}
	};
	public void editViewChange() {
		// Edit mode is read from the edit button's label: the editor text means not editing, so
		// the tap enters edit mode.
		if (edit_tv.getText().toString().equals(getResources().getString(R.string.editor))) {
	    	select_layout.setVisibility(View.VISIBLE);
	    	cache_tv.setVisibility(View.GONE);
	    	edit_tv.setText(getResources().getString(R.string.no));
			adapter.setCheckBoxSHow(true);
			adapter.notifyListDataChanged();
			edit_tv.setTextColor(getResources().getColor(R.color.text_color_blue));
		}else{
			select_layout.setVisibility(View.GONE);
			cache_tv.setVisibility(View.VISIBLE);
			edit_tv.setText(getResources().getString(R.string.editor));
			adapter.setCheckBoxSHow(false);
			adapter.notifyListDataChanged();
			edit_tv.setTextColor(getResources().getColor(R.color.text_color_gray_1));
		}
	}
	/**
	 * 设置下载状态的视图，主要是下载进度条，显示下载进度
	 */
	public void setProgressBarView(Vedio_Res_Bean vedioRes,ProgressBar download_pb) {
		// With a maximum of 100, the progress value is a whole percentage.
		download_pb.setMax(100);
		// A null field or the literal string "null" counts as 0 for both sizes.
		long total_size = Long.parseLong((vedioRes.getTotal_size()==null || vedioRes.getTotal_size().equals("null") ? "0" : vedioRes.getTotal_size()));
		long current_size = Long.parseLong((vedioRes.getDownlength()==null || vedioRes.getDownlength().equals("null")) ? "0" : vedioRes.getDownlength());
		// A zero total shows zero progress without dividing by zero; otherwise 30,000,000 of
		// 120,000,000 bytes gives 3,000,000,000 / 120,000,000 = 25, multiplying first in long so
		// the integer division keeps precision.
		if (total_size==0) {
			download_pb.setProgress(0);
		} else {
			download_pb.setProgress((int) (current_size*100/total_size));
		}
	}
}
