/*
 * Shows the offline-cache screen: a list header summarises the download queue (count, current
 * episode, progress, speed) and the list body shows finished downloads grouped by album. Data
 * comes from FileDao: showHeadView reloads the queue and showListView reloads finished rows and
 * groups them through checkAbliumList; both run in onResume and whenever the handler gets
 * HAVE_LOAD_BEAN_FINISH. The "updateUI" broadcast receiver moves the header's progress bar and
 * speed text between full reloads. Edit mode, toggled by edit_tv's label, shows check boxes;
 * adapter callbacks and the header check box keep the select/delete labels in step, and deleteList
 * removes the whole queue only when the header is checked. A self-reposting handler message
 * refreshes the storage text every five seconds until onDestroy.
 */
package com.norririx.MoveStation_Android.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Adapter.OffLineCachingAdapter;
import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Bean.Vedio_Res_Ablum_Bean;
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
import com.norririx.MoveStation_Android.Util.FileHelper;
import com.norririx.MoveStation_Android.Util.GetDramaNameStrUitl;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class OfflineCachingActivity extends BaseUmengCountActivity{
	
	/**
	 * Handler message codes: HAVE_LOAD_BEAN_FINISH reloads header and list, WHAT_START_SHOW_CACHE
	 * refreshes the storage line and queues itself again.
	 */
	private static final int HAVE_LOAD_BEAN_FINISH = 0x1001;
	private static final int WHAT_START_SHOW_CACHE = 0x1002;

	private LinearLayout title_Back_Image_lin;
	private TextView title_Back_title;
	private TextView edit_tv;
	private ListView listView;
	
	private LinearLayout select_layout;
	private TextView select_tv;
	private TextView delete_tv;
	private TextView cache_tv;

	private LinearLayout no_offline_cache_ll;
	private TextView no_vedio_tv;
	
	private LinearLayout bottom_layout;
	private View v_line;
	
	private OffLineCachingAdapter adapter;
	
	/**
	 * resultStr, isFlag and albumImageUrl are read from the launching intent in onCreate and are
	 * only passed on to the adapter through setIntenttStr.
	 */
	private String resultStr ;
	private int isFlag ;
	private String albumImageUrl; //专辑海报图片 
	
	/**
	 * Raw finished rows from FileDao; item_downLoadedlist holds the same rows grouped one entry
	 * per album.
	 */
	private ArrayList<Vedio_Res_Bean> downLoadedlist;
	private ArrayList<Vedio_Res_Ablum_Bean> item_downLoadedlist;
	/**
	 * In-progress queue, replaced on every showHeadView call and still null until the first one in
	 * onResume; the receiver also writes the latest downloaded length back into its entries.
	 */
	private ArrayList<Vedio_Res_Bean> downLoadingList;
	private FileDao fileDao;
	
	/**
	 * Set to the running activity in onCreate.
	 */
	public static OfflineCachingActivity instance = null;
	private FinalBitmap finalBitmap;
	
	//头部视图
	private View headView;
	/**
	 * Header row views, inflated in initView from a separate layout; the header check box stands
	 * for the whole download queue as one selectable entry.
	 */
	private CheckBox head_check_cb;
	private LinearLayout head_headview_rl;
	private LinearLayout head_item_left_top_LL;
	private ImageView head_poster_iv;
	private TextView head_album_status_tv;
	private TextView head_album_name_tv;
	private TextView head_episode_name_tv;
	private ProgressBar head_loading_pb;
	private TextView head_speed_tv;
	private LinearLayout head_center_layout;
	private TextView head_album_num;
	
	/**
	 * Album groups keyed by fid, cleared and rebuilt on every checkAbliumList call.
	 */
	private HashMap<String, Vedio_Res_Ablum_Bean> hashMap = new HashMap<String, Vedio_Res_Ablum_Bean>();
	
	/**
	 * One listener shared by the back button, the edit label, the select and delete labels, the
	 * header check box and the header row.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_person_center_title_back:
				finish();
				break;
			case R.id.tv_base_title_layout_right:
				editViewChange();
				break;
			case R.id.select_tv://选择
				// The branch is chosen by the label's current text; checkAll and checkNone then
				// rewrite that label.
				if(select_tv.getText().toString().equals(getResources().getString(R.string.selectAll))){
					//全选
					head_check_cb.setChecked(true);
					adapter.setCheckAll();
					checkBoxLinstener.checkAll();
				}else{
					//全不选
					head_check_cb.setChecked(false);
					adapter.setCheckNone();
					checkBoxLinstener.checkNone();
				}
				break;
			case R.id.delete_tv://删除
				// The label reads exactly R.string.delete only when nothing is selected, so a tap
				// then does nothing; deleteList handles the queue before the adapter removes the
				// selected albums.
				if(!delete_tv.getText().toString().equals(getString(R.string.delete))){
					deleteList();
					adapter.delete(head_check_cb.isClickable());
				}
				
				break;
				
			case R.id.check_cb:
				// A CheckBox has already toggled itself before onClick runs, so this reads the new
				// state.
				if(((CheckBox)v).isChecked()){
					((CheckBox)v).setChecked(true);
					checkBoxLinstener.checkAll();
				}else{
					((CheckBox)v).setChecked(false);
					checkBoxLinstener.checkNone();
				}
				break;
			case R.id.headview_rl:
				//获取点击整个item事件
			if (head_check_cb.getVisibility()==View.VISIBLE) {
					if(head_check_cb.isChecked()){
						head_check_cb.setChecked(false);
						checkBoxLinstener.checkNone();
					}else{
						head_check_cb.setChecked(true);
						checkBoxLinstener.checkAll();
					}
				} else {
					if (ClickIntervalUtil.getInstance().isClickAbleByFlag(v)) {
						Intent intent = new Intent();
						intent.setClass(OfflineCachingActivity.this,
								CachingActivity.class);
						startActivity(intent);
					}
				}

				break;
			}
			
		}
	};
	/**
	 * Type codes from the adapter: 1 sets the empty view and bottom bar by whether the queue has
	 * entries, 2 always shows the list, 3 reloads the finished list.
	 */
	OnListViewDataChangeLinstener changeLinstener = new OnListViewDataChangeLinstener() {
		
		@Override
		public void listViewDataChange(int type) {
			switch (type) {
			case 1:
				if(downLoadingList.size()>0){
					no_offline_cache_ll.setVisibility(View.GONE);
					edit_tv.setVisibility(View.VISIBLE);
					bottom_layout.setVisibility(View.VISIBLE);
				}else{
					no_offline_cache_ll.setVisibility(View.VISIBLE);
					bottom_layout.setVisibility(View.GONE);
					edit_tv.setVisibility(View.GONE);
				}
				
				break;
			case 2:
				//显示可看的列表数据
				no_offline_cache_ll.setVisibility(View.GONE);
				bottom_layout.setVisibility(View.VISIBLE);
				edit_tv.setVisibility(View.VISIBLE);
				break;
			case 3:
				//刷新列表数据
				showListView();
				break;
			}
			
		}
	};
	
	/**
	 * StatusChange switches the title and bottom bar between edit and normal look, then refreshes
	 * the header.
	 */
	OnDeleteListViewLinstener deleteListViewLinstener = new OnDeleteListViewLinstener() {

		@Override
		public void detlteListIsNone() {

		}

		@Override
		public void StatusChange(boolean change) {
			if (change) {
				select_layout.setVisibility(View.VISIBLE);
				cache_tv.setVisibility(View.GONE);
				edit_tv.setText(getResources().getString(R.string.no));
				edit_tv.setTextColor(getResources().getColor(R.color.text_color_blue));
				head_check_cb.setVisibility(View.VISIBLE);
			} else {
				select_layout.setVisibility(View.GONE);
				cache_tv.setVisibility(View.VISIBLE);
				edit_tv.setText(getResources().getString(R.string.editor));
				edit_tv.setTextColor(getResources().getColor(R.color.text_color_gray_1));
				head_check_cb.setChecked(false);
				head_check_cb.setVisibility(View.GONE);
			}
			showHeadView();
		}
	};
	/**
	 * Delete count shown is adapter.getSelectNum() plus one when the header is checked and the
	 * queue is non-empty, because the queue counts as one entry; e.g. two albums selected plus a
	 * checked header over three queued downloads gives the delete text followed by "(3)".
	 */
	OnListViewCheckBoxLinstener checkBoxLinstener = new OnListViewCheckBoxLinstener() {

		@Override
		public void checkNone() {
			//0个选择
			if(downLoadingList.size()>0){
				// Offers "unselect all" only if the header is checked and every album row is
				// selected; with an empty queue the header is out of play and the label is always
				// "select all".
				if(head_check_cb.isChecked()&&adapter.getSelectNum()==adapter.getList().size()){
					select_tv.setText(getResources().getString(R.string.unselectAll));
				}else{
					select_tv.setText(getResources().getString(R.string.selectAll));
				}
			}else{
				select_tv.setText(getResources().getString(R.string.selectAll));
			}
			int count = adapter.getSelectNum();
			if (count==0&&!head_check_cb.isChecked()) {
				delete_tv.setText(getString(R.string.delete));
				delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_2));
			}else{
				delete_tv.setText(getString(R.string.delete)+"("+(head_check_cb.isChecked()&&downLoadingList.size()>0?adapter.getSelectNum()+1:adapter.getSelectNum())+")");
				delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_1));
			}
		}

		@Override
		public void checkAll() {
			//全选
			if(downLoadingList.size()>0){
				// With a non-empty queue, "unselect all" needs the header checked and either no
				// album rows or all of them selected, e.g. checked header and zero albums; with an
				// empty queue only album rows count, so the label flips straight to "unselect
				// all".
				if(head_check_cb.isChecked()&&(adapter.getList().size()<=0||adapter.getSelectNum()==adapter.getList().size())){
					select_tv.setText(getResources().getString(R.string.unselectAll));
				}else{
					select_tv.setText(getResources().getString(R.string.selectAll));
				}
			}else{
				select_tv.setText(getResources().getString(R.string.unselectAll));
			}
			int count = adapter.getSelectNum();
			
			if (count==0&&!head_check_cb.isChecked()) {
				delete_tv.setText(getString(R.string.delete));
				delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_2));
			}else{
				delete_tv.setText(getString(R.string.delete)+"("+(head_check_cb.isChecked()&&downLoadingList.size()>0?adapter.getSelectNum()+1:adapter.getSelectNum())+")");
				delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_1));
			}
		}

		@Override
		public void checkSome() {
			// A partial selection always offers "select all"; the delete count follows the same
			// rule as checkNone and checkAll.
			select_tv.setText(getResources().getString(R.string.selectAll));
			int count = adapter.getSelectNum();
			if (count==0&&!head_check_cb.isChecked()) {
				delete_tv.setText(getString(R.string.delete));
				delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_2));
			}else{
				delete_tv.setText(getString(R.string.delete)+"("+(head_check_cb.isChecked()&&downLoadingList.size()>0?adapter.getSelectNum()+1:adapter.getSelectNum())+")");
				delete_tv.setTextColor(getResources().getColor(R.color.pb_orange_color_1));
			}
		}
	};
	/**
	 * Created during field initialisation, so it runs on the thread that builds the activity and
	 * may touch views.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HAVE_LOAD_BEAN_FINISH://列表数据
				showHeadView();
				showListView();
				break;
			case WHAT_START_SHOW_CACHE:
				// Builds cached-size text from FileDao's loaded byte total plus the free space
				// reported by CacheUitl, joined by resource strings.
				String valueStr = getString(R.string.cached) + Formatter.formatFileSize(OfflineCachingActivity.this,fileDao.getLoadedLength()) + getString(R.string.surplus) + CacheUitl.getDataDirectoryAvailSize1(OfflineCachingActivity.this) + getString(R.string.availableStorage);
				cache_tv.setText(valueStr);
				// Repeats every 5000 ms; the loop starts in onCreate and stops only when onDestroy
				// removes pending messages.
				handler.sendEmptyMessageDelayed(WHAT_START_SHOW_CACHE, 5000);
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_offline_caching_layout);
		// fileDao must exist before the first WHAT_START_SHOW_CACHE message reads from it.
		fileDao = new FileDao(this);
		instance = this;
		finalBitmap = FinalBitmap.create(this);
		finalBitmap.configLoadingImage(R.drawable.game_image);
		finalBitmap.configLoadfailImage(R.drawable.game_image);
		resultStr = getIntent().getStringExtra("resultStr");
		isFlag = getIntent().getIntExtra("isFlag", 0);
		albumImageUrl = getIntent().getStringExtra("albumImageUrl");
		initReceiver();
		
		// initView must run first: initEvent and initMargin use the views it looks up, and
		// initEvent creates the adapter that showListView needs.
		initView();
		initEvent();
		initMargin();
		handler.sendEmptyMessage(WHAT_START_SHOW_CACHE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks the download service to continue the queue, then reloads header and list so changes
		// made on other screens appear.
		ClickIntervalUtil.getInstance().cleanHashMap();
		Intent intent = new Intent();
		intent.putExtra("flag", "continueDownload");
		intent.setClass(OfflineCachingActivity.this, DownloadServiceOfVedio.class);
		startService(intent);
		showHeadView();
		showListView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration made in onCreate; removing the message stops the five-second
		// loop from touching this activity after it is gone.
		unregisterReceiver(ProgressBarBroadcastReceiver); //注销广播
		handler.removeMessages(WHAT_START_SHOW_CACHE);
	}
	//注册广播
	public void initReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("updateUI");
		registerReceiver(ProgressBarBroadcastReceiver, filter);
	}
	/**
	 * Reads finished rows, groups them by album and hands the groups to the adapter; the adapter
	 * must already exist.
	 */
	public  void showListView(){
		//显示可看的列表数据
		downLoadedlist = (ArrayList)fileDao.getDownLoadedList();
		item_downLoadedlist = checkAbliumList(downLoadedlist);
		adapter.setList(item_downLoadedlist);
		adapter.notifyChange();
	}
	//更新头部视图数据
	public void showHeadView(){
		if (downLoadingList!=null) {
			downLoadingList.clear();
		}
		downLoadingList = (ArrayList)fileDao.getDownLoadingList();
		if (downLoadingList.size()>0) {
			head_headview_rl.setVisibility(View.VISIBLE);
			head_album_num.setText(downLoadingList.size()+"");
			if(downLoadingList.get(0).getState() == 0){
				head_album_name_tv.setText(downLoadingList.get(0).getAlbum_name());
				head_episode_name_tv.setText(GetDramaNameStrUitl.getDramaName(OfflineCachingActivity.this, downLoadingList.get(0)));
				head_speed_tv.setText("0KB/s");
			}else{
				for (int i = 0; i < downLoadingList.size(); i++) {
					//显示第一条状态为4的条目，没有则显示已停止
					Vedio_Res_Bean bean = downLoadingList.get(i);
					if (bean.getState() ==4) {
						head_album_name_tv.setText(bean.getAlbum_name());
						head_episode_name_tv.setText(GetDramaNameStrUitl.getDramaName(OfflineCachingActivity.this, bean));
						head_speed_tv.setText("0KB/s");
						break;
					}
					if (i==downLoadingList.size()-1) {
						head_album_name_tv.setText(getResources().getString(R.string.stoped));
						head_episode_name_tv.setText("");
						head_speed_tv.setText("");
					}
					
				}
			}
			showProgressBarView(downLoadingList.get(0));
			
		}else{
			head_headview_rl.setVisibility(View.GONE);
		}
	}
	
	//更改下载进度条
	 public void showProgressBarView(Vedio_Res_Bean bean){
		 if(bean!=null){
				final long total = Long.parseLong((bean.getTotal_size() != null && !bean.getTotal_size().equals("null")) ? bean.getTotal_size() : "0");
				final long down = Long.parseLong((bean.getDownlength() != null && !bean.getDownlength().equals("null")) ? bean.getDownlength() : "0");
				head_loading_pb.setMax(100);
				if(total==0){
					head_loading_pb.setProgress(0);
				}else{
					head_loading_pb.setProgress((int)(down * 100 / total));
				}
			}
	 }
	
	
	/**
	 * Handles "updateUI" broadcasts: a failureCode other than -1 shows a toast; dataUpdate true
	 * triggers a full reload; otherwise current/count update the header progress and speed.
	 */
	BroadcastReceiver ProgressBarBroadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(final Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("updateUI")){
				if(intent.getIntExtra("failureCode", -1) != -1){
					final String Message = intent.getStringExtra("failureMessage");
					final FileState fileState = intent.getParcelableExtra("fileState");
					Toast.makeText(OfflineCachingActivity.this, fileState.getContent() + "\t" + GetDramaNameStrUitl.getDramaName(context, fileState) + "\t" + Message, Toast.LENGTH_SHORT).show();
				}
				if(intent.getBooleanExtra("dataUpdate", false)){
					handler.sendEmptyMessage(HAVE_LOAD_BEAN_FINISH);
				}else{
					final FileState fileState = intent.getParcelableExtra("fileState");
					if(fileState != null){
						Vedio_Res_Bean bean = new Vedio_Res_Bean();
						bean.setAlbum_name(fileState.getContent());
						bean.setName(fileState.getName());
						bean.setDownlength(intent.getLongExtra("current", 0)+"");
						bean.setTotal_size(intent.getLongExtra("count", 0)+"");
						showProgressBarView(bean);
						
						final String cid = intent.getStringExtra("cid");
						final String fid = fileState.getFID();
						intent.getStringExtra("");
						final long speet = intent.getLongExtra("current", 0);
						
						//计算下载速度
						String speedText = "";
						// If no queue entry matches, oldLong stays 0 and the whole current length
						// is shown as speed.
						long oldLong = 0;
						for (Vedio_Res_Bean vBean : downLoadingList) {
							if (vBean.getFid().equals(fid)&&vBean.getSid().equals(cid)) {
								oldLong = Long.parseLong((vBean.getDownlength() != null && !vBean.getDownlength().equals("null")) ? vBean.getDownlength() : "0");
								vBean.setDownlength(speet+"");
							}
						}
						long speedTime = speet- oldLong;
						// A smaller current than stored length, such as after a restart, would
						// give a negative speed, so it is clamped to 0.
						if (speedTime<0) {
							speedTime = 0;
						}
						speedText = Formatter.formatFileSize(context, speedTime)+"/s";
						// Current equal to count means this file has finished, so the queue and
						// finished list are reloaded.
						if (intent.getLongExtra("current", 0)==intent.getLongExtra("count", 0)) {
							handler.sendEmptyMessage(HAVE_LOAD_BEAN_FINISH);
						}
						head_speed_tv.setText(speedText);
						head_album_name_tv.setText(fileState.getContent());
						head_episode_name_tv.setText(GetDramaNameStrUitl.getDramaName(OfflineCachingActivity.this, fileState));
					}
				}
			}
		}
	};
	/**
	 * Groups finished episodes by fid: the first episode of an album creates the entry with count
	 * 1 and its own downloaded length as total size; each later one adds its length, bumps the
	 * count and adds its path. E.g. lengths 100 and 250 under one fid give one album with count 2
	 * and total "350". Null or empty input gives an empty list, and output order follows HashMap
	 * iteration, not input order.
	 */
	public ArrayList<Vedio_Res_Ablum_Bean> checkAbliumList(ArrayList<Vedio_Res_Bean> downLoadedlist){
		
		ArrayList<Vedio_Res_Ablum_Bean> list = new ArrayList<Vedio_Res_Ablum_Bean>();
		hashMap.clear();
		if (downLoadedlist != null && downLoadedlist.size() > 0) {
			for (Vedio_Res_Bean bean : downLoadedlist) {
				if (hashMap.containsKey(bean.getFid())) {
					Vedio_Res_Ablum_Bean bean1 = hashMap.get(bean.getFid());
					long i = Long.parseLong((bean1.getTotal_size() != null && !bean1.getTotal_size().equals("null")) ? bean1.getTotal_size() : "0");
					long j = Long.parseLong((bean.getDownlength() != null && !bean.getDownlength().equals("null")) ? bean.getDownlength() : "0");

					bean1.setTotal_size((i + j) + "");
					bean1.setCount(bean1.getCount() + 1);
					bean1.addPath(bean.getDownpath());
				} else {
					Vedio_Res_Ablum_Bean bean1 = new Vedio_Res_Ablum_Bean();
					bean1.setFid(bean.getFid());
					bean1.setImageUrl(bean.getImageUrl());
					bean1.setCount(1);
					bean1.setAlbum_name(bean.getAlbum_name());
					bean1.setState(bean.getState());
					bean1.setTotal_size(bean.getDownlength());
					bean1.setAlbumimageurl(bean.getAlbumimageurl());
					bean1.addPath(bean.getDownpath());
					hashMap.put(bean1.getFid(), bean1);
				}
			}

			Iterator<Map.Entry<String, Vedio_Res_Ablum_Bean>> it = hashMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, Vedio_Res_Ablum_Bean> entry_date = it.next();
				Vedio_Res_Ablum_Bean item = entry_date.getValue();
				list.add(item);
			}
		}
		return list;
	}
	/**
	 * Sets fixed sizes and margins on header and bottom views found by initView; SetLayoutMargin
	 * returns itself, so calls chain.
	 */
	private void initMargin(){
		new SetLayoutMargin()
			//头部视图
			.setLinearLayout(head_poster_iv, 130, 130, 20, 20, 20, 20)
			.setLinearLayoutMargin(head_center_layout, 0, 0, 30, 0)
			.setLinearLayoutMargin(head_album_num, 10, 0, 0, 0)
			.setLinearLayoutHight(head_loading_pb, 6, 0, 20, 0, 0)
			.setLinearLayoutMargin(head_album_name_tv, 0, 12, 0, 0)
			.setLinearLayoutMargin(head_episode_name_tv, 10, 12, 10, 0)
			
			.setLinearLayoutMargin(no_vedio_tv, 0, 60, 0, 20)
			.setLinearLayoutMargin(head_check_cb, 20, 0, 20, 0)
			.setHeight(cache_tv, 46)
			.setHeight(v_line, 54)
			.setHeight(select_layout, 90)
			;
	}
	/**
	 * Acts only when the header check box is checked: each queued item is passed to fileDao.update
	 * by sid and its file named album_name + "_" + name + ".mp4" is deleted from its download
	 * path, then the service is told to continue and the local queue is emptied.
	 */
	public void deleteList(){
		//删除缓存队列
		if(head_check_cb.isChecked()){
			for (int i = 0; i < downLoadingList.size(); i++) {
				fileDao.update(downLoadingList.get(i).getSid());
				FileHelper.deleteFile(downLoadingList.get(i).getDownpath(), downLoadingList.get(i).getAlbum_name()+"_"+downLoadingList.get(i).getName()+".mp4");
			}
			Intent intent = new Intent();
			intent.putExtra("flag", "continueDownload");
			intent.setClass(OfflineCachingActivity.this, DownloadServiceOfVedio.class);
			startService(intent);
			downLoadingList.clear();
		}
	
	}

	/**
	 * The adapter starts with a null list and gets data on the first showListView; the header is
	 * added before setAdapter, which older Android versions require.
	 */
	private void initEvent() {
		title_Back_Image_lin.setOnClickListener(clickListener);
		edit_tv.setText(getString(R.string.editor));
		edit_tv.setOnClickListener(clickListener);
		title_Back_title.setText(getResources().getString(R.string.offlineCache));
		adapter = new OffLineCachingAdapter(OfflineCachingActivity.this, null);
		adapter.setOnListViewCheckBoxListener(checkBoxLinstener);
		adapter.setOnListViewDeleteCountLisener(deleteListViewLinstener);
		adapter.setOnListviewDataChangeListener(changeLinstener);
		adapter.setIntenttStr(resultStr, albumImageUrl, isFlag);
		listView.addHeaderView(headView);
		listView.setAdapter(adapter);
		//头部item事件
		head_headview_rl.setOnClickListener(clickListener);
		//删除事件
		head_check_cb.setOnClickListener(clickListener);
		delete_tv.setOnClickListener(clickListener);
		select_tv.setOnClickListener(clickListener);
	}
	
	/**
	 * The header is inflated with no parent, so its child views are looked up through headView
	 * rather than the activity.
	 */
	private void initView(){
		title_Back_Image_lin = (LinearLayout)findViewById(R.id.ll_person_center_title_back);
		title_Back_title = (TextView)findViewById(R.id.tv_base_title_layout_title);
		edit_tv = (TextView)findViewById(R.id.tv_base_title_layout_right);
		edit_tv.setVisibility(View.VISIBLE);
		listView = (ListView)findViewById(R.id.listview);
		
		//底部layout
		select_layout = (LinearLayout)findViewById(R.id.select_ll);
		select_tv = (TextView)findViewById(R.id.select_tv);
		delete_tv = (TextView)findViewById(R.id.delete_tv);
		cache_tv = (TextView)findViewById(R.id.cache_tv);
		bottom_layout = (LinearLayout)findViewById(R.id.bottom_layout);
		v_line = findViewById(R.id.v_line);
		
		
		no_offline_cache_ll = (LinearLayout)findViewById(R.id.no_offline_cache_ll);
		no_vedio_tv = (TextView)findViewById(R.id.no_vedio_tv);
		
		
		
		
		headView = LinearLayout.inflate(this, R.layout.offline_caching_headview_item_layout, null);
		//头部
		head_check_cb = (CheckBox)headView.findViewById(R.id.check_cb);
		head_center_layout = (LinearLayout)headView.findViewById(R.id.center_layout);
		head_album_num = (TextView)headView.findViewById(R.id.album_num);
		head_headview_rl = (LinearLayout)headView.findViewById(R.id.headview_rl);
		head_poster_iv = (ImageView)headView.findViewById(R.id.head_poster_iv);
		head_album_status_tv = (TextView)headView.findViewById(R.id.album_status_tv);
		head_album_name_tv = (TextView)headView.findViewById(R.id.album_name_tv);
		head_episode_name_tv = (TextView)headView.findViewById(R.id.episode_name_tv);
		head_loading_pb = (ProgressBar)headView.findViewById(R.id.loading_pb);
		head_speed_tv = (TextView)headView.findViewById(R.id.speed_tv);
		head_item_left_top_LL = (LinearLayout)headView.findViewById(R.id.item_left_top_LL);
		
	}
	/**
	 * Edit state is read from the label text, which StatusChange also sets; entering shows the
	 * select bar, hides the storage line and turns on adapter check boxes, and leaving also
	 * unchecks the header so no queue selection lingers.
	 */
	public void editViewChange(){
		//编辑
		if (edit_tv.getText().toString().equals(getResources().getString(R.string.editor))) {
			select_layout.setVisibility(View.VISIBLE);
			cache_tv.setVisibility(View.GONE);
			edit_tv.setText(getResources().getString(R.string.no));
			adapter.setCheckBoxSHow(true);
			adapter.notifyChange();
			edit_tv.setTextColor(getResources().getColor(R.color.text_color_blue));
			
			if (downLoadingList.size()>0) {
				head_headview_rl.setVisibility(View.VISIBLE);
			} else {
				head_headview_rl.setVisibility(View.GONE);
			}
			
			head_check_cb.setVisibility(View.VISIBLE);
		} else {
			select_layout.setVisibility(View.GONE);
			cache_tv.setVisibility(View.VISIBLE);
			edit_tv.setText(getResources().getString(R.string.editor));
			adapter.setCheckBoxSHow(false);
			adapter.notifyChange();
			edit_tv.setTextColor(getResources().getColor(R.color.text_color_gray_1));
			head_check_cb.setChecked(false);

			head_check_cb.setVisibility(View.GONE);
			
		}
	}
	
}
