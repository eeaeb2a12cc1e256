/*
 * Lists the segments of one video as a grid of numbered cells (displayType 1) or as a list
 * (displayType 2). A tap on a segment either plays it in an outside video app or, when the user
 * has too few points, offers recommended games to download. newInstance or setInfo store the model
 * and display type in static fields, onCreateView picks the layout, and onActivityCreated fills
 * it. A receiver registered in onResume and removed in onPause refreshes the cells or the list
 * when an "updateUI" broadcast arrives. Points spent are saved locally first and then synced to
 * the server by chained AsyncTasks, which log in again and retry when the server returns error
 * code 10003.
 */
package com.norririx.MoveStation_Android.Fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Activity.Detail_VedioFragment;
import com.norririx.MoveStation_Android.Adapter.DetailVedioListAdapter;
import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountFragment;
import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.Model.Detail_Vedio_Model;
import com.norririx.MoveStation_Android.Model.Detail_Vedio_Segments_Model;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.Model.FunctionLink;
import com.norririx.MoveStation_Android.Model.Resources_GamesModel;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.DownloadService;
import com.norririx.MoveStation_Android.Util.AppData;
import com.norririx.MoveStation_Android.Util.DateHelp;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.GameDownLoadDataFilter;
import com.norririx.MoveStation_Android.Util.GetInfor;
import com.norririx.MoveStation_Android.Util.HttpHelp;
import com.norririx.MoveStation_Android.Util.ResolveData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频剧集列表界面
 */
public class Detail_Vedio_ContentFragment extends BaseUmengCountFragment {
	
	private static final String PREFS_NAME = "MyInfo"; 
	private View detail_Vedio_ContentFragment;
	/**
	 * Built only in grid mode, with one FunctionLink per segment holding its index and id; the
	 * receiver and setLink find and restyle each cell through it.
	 */
	private List<FunctionLink> list;
	private Detail_VedioFragment mActivity = null;
	private AppData appData;
	private TableLayout detail_Vedio_TableVew;
	private Dao dao = null;
	private UpdateReceiver updateReceiver;
	private ListView detail_Vedio_ListView;
	private ArrayList<Detail_Vedio_Segments_Model> segmentsList;
	/**
	 * These three fields are static, so every instance reads whatever model, display type and
	 * phrase newInstance or setInfo stored last.
	 */
	private static int showType;
	private static Detail_Vedio_Model detail_Vedio_Model;
	private DetailVedioListAdapter detailVedioListAdapter;
	private static String Phrase;
	private Detail_VedioFragment context;
	private HttpHelp httpHelp;
	private ResolveData resolveData;
	private Login login;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	private String getLoginStr;
	private String getsyncPointStr;
	private String getTicketStr;
	private String getRecommendGamesStr;
	private String errorMessageStr;
	private int statusInt;
	/**
	 * Holds the dialog built in dialog() so that its confirm handler can dismiss it.
	 */
	private AlertDialog alert = null;
	private DialogShow dialogShow;
	private ArrayList<Resources_GamesModel> recommendGamesList;
	private GameDownLoadDataFilter gameDownLoadDataFilter;
	private ArrayList<Resources_GamesModel> recommendGamesListResult;
	/**
	 * Points still missing, worked out by a click handler before AsyncRecommendGames runs and
	 * passed on to GameDownLoadDataFilter.
	 */
	private int needPoints;
	/**
	 * Payload for AsyncSyncPoint, which reads this shared field on a background thread, so it must
	 * be filled before execute is called.
	 */
	private JSONObject jsonObject;
	private GetInfor getInfo;

	/**
	 * Only the static fields are set here; the new instance carries no arguments of its own.
	 */
	public static final Detail_Vedio_ContentFragment newInstance(Detail_Vedio_Model aDetail_Vedio_Model, String aPhrase) {
		Detail_Vedio_ContentFragment detail_Vedio_ContentFragment = new Detail_Vedio_ContentFragment();
		detail_Vedio_Model = aDetail_Vedio_Model;
		showType = detail_Vedio_Model.displayType;
		Phrase = aPhrase;
		return detail_Vedio_ContentFragment;
	}
	
	/**
	 * The host activity must be a Detail_VedioFragment, because the cast fails otherwise; all
	 * helpers are built before super.onCreate.
	 */
	public void onCreate(Bundle savedInstanceState) {
		mActivity = (Detail_VedioFragment) getActivity();
		appData = (AppData) mActivity.getApplication();
		context = mActivity;
		httpHelp = new HttpHelp(context);
		dao = new Dao(mActivity);
		getInfo = new GetInfor(mActivity);
		resolveData = new ResolveData();
		dialogShow = new DialogShow(mActivity);
		recommendGamesList = new ArrayList<Resources_GamesModel>();
		recommendGamesListResult = new ArrayList<Resources_GamesModel>();
		sp = mActivity.getSharedPreferences("MyInfo",Context.MODE_PRIVATE);
		ed = sp.edit();
		super.onCreate(savedInstanceState);
	}

	/**
	 * If showType is neither 1 nor 2, the field is returned as it is, which is null on a new
	 * instance.
	 */
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {
		Log.i("onCreateView", "onCreateView");
		if(showType == 1){
			detail_Vedio_ContentFragment = initTableView(aInflater, aContainer);
		}else if(showType == 2){
			detail_Vedio_ContentFragment = initListView(aInflater, aContainer);
		}
		return detail_Vedio_ContentFragment;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With no model set there is nothing to show, so the views stay empty.
		if (detail_Vedio_Model == null) {
			return;
		}
		// The new list is replaced at once by the model's own segment list, so changes made
		// through it reach the model.
		segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
		segmentsList = detail_Vedio_Model.segmentsList;
		if(showType == 1){
			list = new LinkedList<FunctionLink>();
			// Each cell's first icon comes from whether the DAO reports that segment as
			// downloaded.
			for (int i = 0; i < segmentsList.size(); i++){
				int iconID = caseIcon(dao.fileHasDownLoad(segmentsList.get(i).id));
				list.add(new FunctionLink(iconID,i,(segmentsList.get(i).id)));
			}
			TableRow tableRow = null;
			for (int i = 0; i < list.size(); i++) {
				// A new row starts every three cells; for 7 segments, indexes 0, 3 and 6 open rows
				// of 3, 3 and 1 cells.
				if (i % 3 == 0){
					tableRow = new TableRow(mActivity);
					detail_Vedio_TableVew.addView(tableRow);
				}
				// The cell is inflated unattached so that the row's layout params apply, then
				// added to the row explicitly.
				LinearLayout detail_Vedio_Tablelayout_Item = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.detail_vedio_content_tablelayout_item, tableRow,false);
				tableRow.addView(detail_Vedio_Tablelayout_Item);
				setLink(detail_Vedio_Tablelayout_Item, i);
				TextView detail_Vedio_Tablelayout_Textview = (TextView) detail_Vedio_Tablelayout_Item.findViewById(R.id.detail_Vedio_Content_Number);
				detail_Vedio_Tablelayout_Textview.setBackgroundResource(list.get(i).ico);
				detail_Vedio_Tablelayout_Textview.setText(segmentsList.get(i).num+"");
				if(list.get(i).ico == R.drawable.detail_vedio_nodownload){
					detail_Vedio_Tablelayout_Textview.setTextColor(getResources().getColor(R.color.download_no_download));
				}else if(list.get(i).ico == R.drawable.detail_vedio_downloading){
					detail_Vedio_Tablelayout_Textview.setTextColor(getResources().getColor(R.color.download_ing_download));
				}else if(list.get(i).ico == R.drawable.detail_vedio_downloaded){
					detail_Vedio_Tablelayout_Textview.setTextColor(getResources().getColor(R.color.download_ed_download));
				}
				// The TextView is kept so that later clicks and broadcasts can change its
				// background and colour.
				list.get(i).setDetail_Vedio_Tablelayout_Item(detail_Vedio_Tablelayout_Textview);
			}
		}else if(showType == 2){
			detailVedioListAdapter = new DetailVedioListAdapter(mActivity, segmentsList);
			detail_Vedio_ListView.setAdapter(detailVedioListAdapter);
			detail_Vedio_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A state of -1 goes through the points check; any other state skips it and
					// plays right away.
					if(dao.selectState(segmentsList.get(position).id) == -1){
						int totalPoints = getInfo.returnTotTotalPoints();
						int totalConsumePoints = getInfo.returnTotalConsumePoints();
						// Example: with 50 total points, 40 used and a price of 20, the need of 60
						// is more than 50, so needPoints is 10 and games are offered instead of
						// playback.
						if((dao.fileHasDownLoad(segmentsList.get(position).id)==false) && (totalPoints<(segmentsList.get(position).price+totalConsumePoints))){
							needPoints = segmentsList.get(position).price+totalConsumePoints - totalPoints;
							new AsyncRecommendGames().execute(0);
						}else{
							// Only segments not yet downloaded are charged; a segment that is
							// already downloaded plays without spending points.
							if((dao.fileHasDownLoad(segmentsList.get(position).id)==false) && (totalPoints>=(segmentsList.get(position).price+totalConsumePoints))){
								// The new consumed total is stored through getInfo before the
								// payload is built, so the payload holds the updated value.
								totalConsumePoints += segmentsList.get(position).price;
								getInfo.setTotalConsumePoints(totalConsumePoints);
								if(dao.isHasFile(segmentsList.get(position).id))
								{
									FileState fileState = new FileState(
											segmentsList.get(position).id,
											detail_Vedio_Model.id,
											detail_Vedio_Model.imageUrl,
											Phrase, "",
											"",
											0,
											detail_Vedio_Model.name,
											segmentsList.get(Detail_VedioFragment.videoSelectFlag).nameStr,
											segmentsList.get(position).resUrl,
											segmentsList.get(position).price,
											"0M", 3, 3, (int)detail_Vedio_Model.rate, segmentsList.get(position).num, 0, 0, 1, 0, 0);
									// A file record is inserted only when isHasFile is true for
									// this segment id.
									dao.insertFileState(fileState);
								}
								dao.updataDownLoaded(segmentsList.get(position).id);
								// The server receives the segment id, the price and both totals as
								// they are after the charge.
								jsonObject = new JSONObject();
								try {
									jsonObject.put("id", segmentsList.get(position).id);
									jsonObject.put("type", 3);
									jsonObject.put("score",segmentsList.get(position).price);
									jsonObject.put("totalPoints",getInfo.returnTotTotalPoints());
									jsonObject.put("totalConsumePoints",getInfo.returnTotalConsumePoints());
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The sync runs in the background, and playback starts without
								// waiting for it.
								new AsyncSyncPoint().execute(0);
							}
							// The viewing time is updated and the adapter refreshed, so the list
							// shows the new state before the viewer opens.
							dao.updataCurrentTime(segmentsList.get(position).id, DateHelp.getCurrentTime());
							detailVedioListAdapter.notifyDataSetChanged();
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setType("video/*");
							intent.setDataAndType(Uri.parse(segmentsList.get(position).resUrl), "video/*");
							mActivity.startActivity(intent);
						}
					}else{
						dao.updataCurrentTime(segmentsList.get(position).id, DateHelp.getCurrentTime());
						detailVedioListAdapter.notifyDataSetChanged();
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setType("video/*");
						intent.setDataAndType(Uri.parse(segmentsList.get(position).resUrl), "video/*");
						mActivity.startActivity(intent);
					}
				}
			});
		}
		Log.i("onActivityCreated", "onActivityCreated");
	}
	
	//视频详情剧集列表页
	private View initListView(LayoutInflater aInflater, ViewGroup aContainer) {
		// The ListView reference is kept for onActivityCreated, which attaches the adapter and the
		// click handling.
		View detail_Vedio_ListFragment = aInflater.inflate(R.layout.detail_vedio_content_listviewlayout, aContainer,false);
		detail_Vedio_ListView = (ListView) detail_Vedio_ListFragment.findViewById(R.id.detail_Vedio_ListView);
		return detail_Vedio_ListFragment;
	}

	//视频详情剧集号码列表页
	private View initTableView(LayoutInflater aInflater, ViewGroup aContainer) {
		// The TableLayout reference is kept for onActivityCreated, which fills it with rows of
		// three cells.
		View detail_Vedio_TableFragment = aInflater.inflate(R.layout.detail_vedio_content_tablelayout, aContainer,false);
		detail_Vedio_TableVew = (TableLayout) detail_Vedio_TableFragment.findViewById(R.id.detail_Vedio_Tablelayout);
		return detail_Vedio_TableFragment;
	}
	
	/**
	 * Replaces the static model and display type; views already built are not changed here, so the
	 * new data shows only after the next view creation.
	 */
	public void setInfo(Detail_Vedio_Model aDetail_Vedio_Model){
		detail_Vedio_Model = aDetail_Vedio_Model;
		segmentsList = new ArrayList<Detail_Vedio_Segments_Model>();
		segmentsList = detail_Vedio_Model.segmentsList;
		showType = detail_Vedio_Model.displayType;
	}

	/**
	 * Maps the downloaded flag to one of two drawables: downloaded or not downloaded.
	 */
	private int caseIcon(boolean aIsDownLoaded) {
		int iconInt = 0;
		if (aIsDownLoaded) {
			iconInt = R.drawable.detail_vedio_downloaded;
		}else{
			iconInt = R.drawable.detail_vedio_nodownload;
		}
		return iconInt;
	}

	/**
	 * Unregisters the receiver created in the matching onResume; each resume registers a new one,
	 * so the two calls stay paired.
	 */
	public void onPause() {
		mActivity.unregisterReceiver(updateReceiver);
		super.onPause();
	}

	public void onResume() {
		updateReceiver = new UpdateReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("updateUI");
		mActivity.registerReceiver(updateReceiver, intentFilter);
		super.onResume();
	}
	
	/**
	 * In list mode the whole adapter is refreshed. In grid mode only the cells whose id matches
	 * the "cid" extra get their background reloaded from the DAO, and the "state" extra is only
	 * logged.
	 */
	public class UpdateReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
			if (intent.getAction().equals("updateUI")) {
				if(showType ==2){
					detailVedioListAdapter.notifyDataSetChanged();
				} else if(showType ==1){
					String cid = intent.getStringExtra("cid"); // 广播中携带的剧集唯一标识
					int state = intent.getIntExtra("state", -1); 
					Log.i("CID", "CID="+cid+",state="+state);
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).cid.equals(cid)) {
							list.get(i).getDetail_Vedio_Tablelayout_Item().setBackgroundResource(caseIcon(dao.fileHasDownLoad(cid)));
						}
					}
				}
			}
		}
	}

    /**
     * Same points logic as the list click, without the selectState check. After the viewer starts,
     * the tapped cell is marked as downloaded.
     */
    private void setLink(LinearLayout aLinearLayout, final int index) {
        aLinearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	int totalPoints = getInfo.returnTotTotalPoints();
				int totalConsumePoints = getInfo.returnTotalConsumePoints();
				if((dao.fileHasDownLoad(segmentsList.get(index).id)==false) && (totalPoints<(segmentsList.get(index).price+totalConsumePoints))){
					needPoints = segmentsList.get(index).price+totalConsumePoints - totalPoints;
					new AsyncRecommendGames().execute(0);
				}else{
					if((dao.fileHasDownLoad(segmentsList.get(index).id)==false) && (totalPoints>=(segmentsList.get(index).price+totalConsumePoints))){
						totalConsumePoints += segmentsList.get(index).price;
						getInfo.setTotalConsumePoints(totalConsumePoints);
						if(dao.isHasFile(segmentsList.get(index).id))
						{
							FileState fileState = new FileState(
									segmentsList.get(index).id,
									detail_Vedio_Model.id,
									detail_Vedio_Model.imageUrl,
									Phrase, "",
									"",
									0,
									detail_Vedio_Model.name,
									segmentsList.get(Detail_VedioFragment.videoSelectFlag).nameStr,
									segmentsList.get(index).resUrl,
									segmentsList.get(index).price,
									"0M", 3, 3, (int)detail_Vedio_Model.rate, 0, 0, segmentsList.get(index).num, 1, 0, 0);
							dao.insertFileState(fileState);
						}
						dao.updataDownLoaded(segmentsList.get(index).id);
						jsonObject = new JSONObject();
						try {
							jsonObject.put("id", segmentsList.get(index).id);
							jsonObject.put("type", 3);
							jsonObject.put("score",segmentsList.get(index).price);
							jsonObject.put("totalPoints",getInfo.returnTotTotalPoints());
							jsonObject.put("totalConsumePoints",getInfo.returnTotalConsumePoints());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						new AsyncSyncPoint().execute(0);
					}
                    dao.updataCurrentTime(segmentsList.get(index).id, DateHelp.getCurrentTime());
    				Intent intent = new Intent(Intent.ACTION_VIEW);
    				intent.setType("video/*");
    				intent.setDataAndType(Uri.parse(segmentsList.get(index).resUrl), "video/*");
    				mActivity.startActivity(intent);
    				// The cell gets the downloaded icon and colour right away, without reading the
    				// DAO, whether the segment was charged or was already downloaded.
    				list.get(index).getDetail_Vedio_Tablelayout_Item().setBackgroundResource(caseIcon(true));
                    list.get(index).getDetail_Vedio_Tablelayout_Item().setTextColor(getResources().getColor(R.color.download_ed_download));
				}
            }
        });
    }
    
    /**
     * Fetches a new ticket off the main thread. On status 200 with error code 0, it stores the
     * ticket in the "MyInfo" preferences and runs the recommend-games request again. On any other
     * status it shows the raw response in a toast.
     */
    private class AsyncLogin extends AsyncTask<Integer, Integer, Integer> {
		protected Integer doInBackground(Integer... params) {
			getLoginStr = login.returnTicket();
			return login.returnStatus();
		}

		protected void onPostExecute(Integer statuscode) {
			if (statuscode == 200) {
				if (resolveData.returnErrorCode(getLoginStr) == 0) {
					getTicketStr = resolveData.returnTicket(getLoginStr);
					ed.putString("ticket", getTicketStr);
					ed.commit();
					new AsyncRecommendGames().execute(0);
				} 
			} else {
				errorMessageStr = getLoginStr;
				Toast.makeText(mActivity, errorMessageStr,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Posts an empty JSON object to /mc/recommendGames. The response string goes into a field that
	 * onPostExecute then parses on the main thread.
	 */
	private class AsyncRecommendGames extends AsyncTask<Integer, Integer, Integer> {
		protected Integer doInBackground(Integer... params) {
			JSONObject jsonObject = new JSONObject();
			getRecommendGamesStr = httpHelp.getPostResults("/mc/recommendGames", jsonObject);
			return httpHelp.returnStatus();
		}

		protected void onPostExecute(Integer statuscode) {
			if (statuscode == 200) {
				int errorCode = resolveData.returnErrorCode(getRecommendGamesStr);
				if (errorCode == 0) {
					recommendGamesList = resolveData.returnGames(getRecommendGamesStr);
					// The filter uses needPoints to choose games. An empty error message means the
					// dialog opens with the filtered list; otherwise the message is shown in a
					// toast.
					gameDownLoadDataFilter = new GameDownLoadDataFilter(mActivity, recommendGamesList, needPoints);
					if(gameDownLoadDataFilter.returnErrorMsg().equals("")){
						recommendGamesListResult = gameDownLoadDataFilter.returnFilterList();
						dialog(recommendGamesListResult);
					}else{
						Toast.makeText(mActivity,gameDownLoadDataFilter.returnErrorMsg(), Toast.LENGTH_SHORT).show();
					}
				}else if(errorCode == 10003){
					sp.getString("ip", "");
					login = new Login(mActivity);
					new AsyncLogin().execute(0);
				}
			}
		}
	}
	
	/**
	 * Sends the shared jsonObject to /cs/syncPoint. Error code 0 needs no further work, and 10003
	 * leads to a login and a new attempt through AsyncSyncPointLogin.
	 */
	private class AsyncSyncPoint extends AsyncTask<Integer, Integer, Integer> {
		protected Integer doInBackground(Integer... params) {
			getsyncPointStr = httpHelp.getPostResults("/cs/syncPoint", jsonObject);
			return httpHelp.returnStatus();
		}

		protected void onPostExecute(Integer statuscode) {
			if (statuscode == 200) {
				int errorCode = resolveData.returnErrorCode(getsyncPointStr);
				if (errorCode == 0) {
				}else if(errorCode == 10003){
					sp.getString("ip", "");
					login = new Login(mActivity);
					new AsyncSyncPointLogin().execute(0);
				}
			}
		}
	}
	
	/**
	 * Works like AsyncLogin but runs AsyncSyncPoint again on success, and on failure only stores
	 * the response, without a toast.
	 */
	private class AsyncSyncPointLogin extends AsyncTask<Integer, Integer, Integer> {
		protected Integer doInBackground(Integer... params) {
			getLoginStr = login.returnTicket();
			return login.returnStatus();
		}

		protected void onPostExecute(Integer statuscode) {
			if (statuscode == 200) {
				if (resolveData.returnErrorCode(getLoginStr) == 0) {
					getTicketStr = resolveData.returnTicket(getLoginStr);
					ed.putString("ticket", getTicketStr);
					ed.commit();
					new AsyncSyncPoint().execute(0);
				} 
			} else {
				errorMessageStr = getLoginStr;
			}
		}
	}

	/**
	 * Joins the game names with a trailing comma, so games A and B read "A,B,". On confirm it
	 * dismisses the dialog and starts DownloadService once per game with flag "startDownload".
	 */
	private void dialog(final ArrayList<Resources_GamesModel> resourcesGameList) {
		String gameStr = "";
		for(int i = 0 ; i < resourcesGameList.size(); i++){
			gameStr += resourcesGameList.get(i).name+ ",";
		}
		alert = dialogShow.existTitleConfirmStyleDailog("提示:无足够积分观看此视频!",
				"确认下载游戏:"+gameStr+"以获得足够积分观看视频吗？", new View.OnClickListener() {
					public void onClick(View v) {
						alert.dismiss();
						for (int i = 0; i < resourcesGameList.size(); i++) {
							Resources_GamesModel game = new Resources_GamesModel();
							game = resourcesGameList.get(i);
							// The second constructor argument is the current time here, where the
							// segment records pass the video id in that place.
							FileState fileState = new FileState(game.resId, 
									DateHelp.getCurrentTime(), game.imageUrl,
		                                 game.phrase, "","", 0, game.name,
		                                 "",game.resUrl, game.price,
		                                 "0M", -1, 2 , (int)game.rate, 0, 0, 0, 0, 0, 0);
						
							Intent intent = new Intent();
				  		    intent.setClass(mActivity, DownloadService.class);
				  		    intent.putExtra("fileState", fileState);
				  		    intent.putExtra("flag", "startDownload");
				  		    mActivity.startService(intent);
						}
					}
				});
	}
}
