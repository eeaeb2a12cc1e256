/*
 * Runs a background video download queue that keeps one LodingObject per CID in the static
 * downloaders map. The order of those CIDs is kept in recordTaskArr. onStart branches on the
 * "flag" extra to continue, restart, pause or delete tasks. Most branches stop every FinalHttp
 * handler, rebuild the list through DownloadersAI, and call reassembleDownLoaderTask, which starts
 * one task and writes state 4 for the rest. Each task's AjaxCallBack writes state codes and sizes
 * through FileDao and broadcasts "updateUI" intents. When a task ends, startNextTask starts the
 * next CID, and the CID last started is saved under "lastTaskCid" so later runs resume there.
 */
package com.norririx.MoveStation_Android.Service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.norririx.MoveStation_Android.Download.FileDao;
import com.norririx.MoveStation_Android.Model.DownloadersAI;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.AppConstant;
import com.norririx.MoveStation_Android.Util.AppData;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.CacheUitl;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.FileHelper;
import com.norririx.MoveStation_Android.Util.GetInfor;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.HttpHelp;
import com.norririx.MoveStation_Android.Util.ResolveData;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.json.JSONObject;

/**
 * 点播下载服务类
 * */
public class DownloadServiceOfVedio extends Service {
	public FileDao dao = null;
	public GetInfor getInfo = null;
	public FinalHttp finalhttp = new FinalHttp();
	private CheckWIFI checkWIFI;
	private static final String PREFS_NAME = "MyInfo";
	private SharedPreferences sp;// 读取初始化数据放置读取对象。
	private SharedPreferences.Editor ed;
	private int ifSyncpotintOrLogaction = 0;
	private AlertDialog alert = null;
	
	private HttpHelp httpHelp = null;
	private Context context = null;
	/**
	 * Static, so the map outlives a single service instance within the process; onDestroy and
	 * stopDownLoaderTask empty it, and every branch of onStart reads or changes it by CID.
	 */
	public static Map<String,LodingObject> downloaders  = new HashMap<String,LodingObject> ();

	private long sdCardSize;
	private WifiManager wifiManager = null;
	
	public DownloadersAI downloadersAI;
	
	public AppData appData;
	/**
	 * Stays null until reassembleDownLoaderTask runs; getNextTaskPoisiton, startNextTask and the
	 * removals after a pause, delete, success or failure all index into this list.
	 */
	private ArrayList<String> recordTaskArr = null;
	
	private ResolveData resolveData;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		File savePathDir = new File(AppConstant.NetworkConstant.savePath);
		// The mkdirs result is only logged; a failure here does not stop the service from
		// starting.
		if (!savePathDir.exists() && savePathDir.mkdirs()) { 
			System.out.println("mkdirs success."); 
		}
		context = this;
		httpHelp  = new HttpHelp(context);
		sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		dao = new FileDao(this);
		
		getInfo = new GetInfor(this);
		
		downloadersAI = new DownloadersAI(this,dao);
	
		WifiManager wifiM = (WifiManager)getSystemService(WIFI_SERVICE);
		wifiManager = wifiM;
		boolean errorFlag = sp.getBoolean("ErrorFlag", false);
		resolveData = new ResolveData();
		WifiManager wifiMan = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		checkWIFI = new CheckWIFI(wifiMan);
		// An "ErrorFlag" saved as true in preferences makes the service stop itself once all
		// fields above are set up.
		if (errorFlag){
			stopSelf();
		}
		
	}

	/**
	 * 暂时停止下载任务
	 * */
	public void stopDownLoaderTask(){
		// Only CIDs whose stored state is 0 are collected for the switch to state 4 below; entries
		// that never started a download have no handler and are simply dropped when the map is
		// cleared.
		Iterator<Map.Entry<String, LodingObject>> iter = downloaders.entrySet().iterator();
		ArrayList<String> strArr = new ArrayList<String> ();
		while (iter.hasNext()) {
			Map.Entry<String, LodingObject> entry =  iter.next();
			Object key = entry.getKey();
			
			if (dao.selectState(key.toString()) == 0){
				strArr.add(key.toString());
			}
			if (downloaders.size() > 0){
				if (downloaders.get(key.toString()).handler != null){
					downloaders.get(key.toString()).handler.stop();
					downloaders.get(key.toString()).handler.cancel(true); 
				} 
			} 
		}
		if (strArr.size() > 0){
			dao.updateFileStateArr(strArr,4);
		}
		downloaders.clear();
	}
	
	/**
	 * @param fileStateList 点播组装后的数据
	 * @param lastCid 系统最后下载缓存任务
	 * */
	public void reassembleDownLoaderTask(ArrayList<FileState> fileStateList,String lastCid){
		// recordTaskArr is replaced on every call, so the task order always matches the latest
		// list passed in.
		ArrayList<String> strArr = new ArrayList<String> ();
		recordTaskArr = new ArrayList<String> (); 
			for ( int i = 0 ; i < fileStateList.size(); i ++ ){
				LodingObject lodingObject = new LodingObject(fileStateList.get(i));
				// The else branch runs only when lastCid is empty and i is 0: the first item
				// starts and the loop breaks. With list [A,B,C] and lastCid "", only A enters the
				// map and recordTaskArr is [A].
				if ( !"".equals(lastCid) || i != 0){
					/// 获取上次最后下载的任务
					int selectResults = selectLastTaskInCurrentList(lastCid,fileStateList);
					// 判断第一个是否是上次下载的任务，是的话开始下载。
					if ( -1 == selectResults && i == 0 ){
						// lastCid is not in the list, so the first item starts: with [A,B,C] and
						// lastCid "X", A starts, and B and C get entries without starting.
						lodingObject.StartDownload();
						downloaders.put(fileStateList.get(i).getCID(), lodingObject);
						String cid = fileStateList.get(i).getCID();
					}else if ( -1 != selectResults && i == selectResults){
						// With [A,B,C] and lastCid "B", selectResults is 1, so B starts while A
						// and C are kept unstarted and queued.
						lodingObject.StartDownload();
						downloaders.put(fileStateList.get(i).getCID(), lodingObject);
						String cid = fileStateList.get(i).getCID();
					}else{
						strArr.add(fileStateList.get(i).getCID());
						downloaders.put(fileStateList.get(i).getCID(), lodingObject);
					} 
					recordTaskArr.add(fileStateList.get(i).getCID());
				}else{
					lodingObject.StartDownload();
					downloaders.put(fileStateList.get(i).getCID(), lodingObject);
					String isCid = fileStateList.get(i).getCID();
					recordTaskArr.add(fileStateList.get(i).getCID());
					break;
				}
				
			} 
		// Every entry placed in the map without being started is written as state 4 in a single
		// batch; startNextTask later looks for that state.
		if (strArr.size() > 0){
			dao.updateFileStateArr(strArr,4);
		}
	}
	/**
	 * 判断上次缓存的是否在现在的下载资源列表里，不是直接返回Integer -1,是返回集合内的下标
	 * */
	private int selectLastTaskInCurrentList(String lastCid , ArrayList<FileState> fileStateList){
		// Scans the whole list, so with duplicate CIDs the last matching index is returned;
		// lastCid must not be null because equals is called on it.
		int indexInt = -1;
		for (int i = 0; i < fileStateList.size(); i++) {
			FileState fsObj = fileStateList.get(i);
			if (lastCid.equals(fsObj.getCID())) {
				indexInt = i;
			}
		}
		return indexInt;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		try {
			// A null intent throws here and ends in the outer catch, so no branch runs.
			String flag = intent.getStringExtra("flag") == null ? "" : intent
					.getStringExtra("flag");
			FileState fileState = null;
			
			fileState = (FileState) intent.getParcelableExtra("fileState");
			
			sdCardSize = intent.getLongExtra("sdcardSpace", 0);
			
			ArrayList<String> deleteArr = intent.getStringArrayListExtra("deleteArrByID") == null ? null
					:intent.getStringArrayListExtra("deleteArrByID");
			
			// Resumes after stopping every running handler, using the history list and the CID
			// saved under "lastTaskCid".
			if (flag.equals("continueDownload")) {
				try {
					stopDownLoaderTask();
					
					ArrayList<FileState> fileStateList = downloadersAI.getFileStatesListVeidoHistory(fileState);
					String lastCid = sp.getString("lastTaskCid", "");
					reassembleDownLoaderTask(fileStateList,lastCid);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}else if (flag.equals("restartDownload")){	/** 重新开始下载*/
				try {
					
					// The chosen CID is set to state 4 before the rebuild, and then passed as
					// lastCid so reassembleDownLoaderTask starts it and queues the others.
					dao.updateFileState(fileState.getCID(),4);
					
					stopDownLoaderTask();
					
					ArrayList<FileState> fileStateList = downloadersAI.getFileStatesListVeidoHistory(fileState);
					reassembleDownLoaderTask(fileStateList,fileState.getCID());
					Intent i = new Intent();
					i.setAction("updateUI");
					i.putExtra("dataUpdate", true);
					sendBroadcast(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (flag.equals("restartAllDownload")){
				try {
					stopDownLoaderTask();
					// Differs from continueDownload in asking DownloadersAI for
					// getFileStatesListVeido instead of the history list; it also broadcasts a UI
					// refresh.
					ArrayList<FileState> fileStateList = downloadersAI.getFileStatesListVeido(fileState);
					/**获取最后穿件任务cid*/
					String lastCid = sp.getString("lastTaskCid", "");
					/**重新组装任务列表*/
					reassembleDownLoaderTask(fileStateList,lastCid);
					Intent i = new Intent();
					i.setAction("updateUI");
					i.putExtra("dataUpdate", true);
					sendBroadcast(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (flag.equals("pauseDownload")) {// 暂停下载
				
				int isState = dao.selectState(fileState.getCID());
				// A selectState result of -1 leaves the record alone; any other state becomes 2.
				if (isState == -1){
					
				}else{
					dao.updateFileState(fileState.getCID(), 2);
				}
				
				// With nothing loaded, the list is rebuilt with this CID as lastCid so it gets an
				// entry; that rebuild starts it, so state 2 is written again and the handler is
				// stopped just below.
				if (downloaders.size() <= 0){
					ArrayList<FileState> fileStateList = downloadersAI.getFileStatesListVeidoHistory(fileState);
					reassembleDownLoaderTask(fileStateList,fileState.getCID());
					dao.updateFileState(fileState.getCID(), 2);
				}
				if (downloaders.get(fileState.getCID()) != null) {
					if (downloaders.get(fileState.getCID()).handler != null) { 
						downloaders.get(fileState.getCID()).handler.stop();
						downloaders.get(fileState.getCID()).handler.cancel(true);
						
						// The next task is started only while some task holds state 4, and before
						// this CID is removed from recordTaskArr, because startNextTask finds the
						// next one from this CID's position.
						if (dao.hasQueryTask(4)) {
							startNextTask(fileState.getCID());
						}
					}
					int ispoision = getNextTaskPoisiton(fileState.getCID());
					if (-1 != ispoision) {
						recordTaskArr.remove(ispoision);
					}
					downloaders.remove(fileState.getCID());
					 
				}
				
				Intent i = new Intent();
				i.setAction("updateUI");
				i.putExtra("dataUpdate", true);
				sendBroadcast(i);
			
			}else if (flag.equals("deleteDownload")){	//删除选中的项
				if (deleteArr != null){
					if (deleteArr.size() > 0){
						Iterator<Map.Entry<String, LodingObject>> iter   = downloaders.entrySet().iterator();
						ArrayList<String> strArr = new ArrayList<String> ();
						while(iter.hasNext()){ 
							Map.Entry<String, LodingObject> entry =  iter.next();
							Object key = entry.getKey();
							
							
							// Only CIDs present in the map are handled; IDs in deleteArr with no
							// loaded task are neither stopped nor written as state 100. No next
							// task is started after a delete.
							for (int i = 0; i < deleteArr.size(); i++) {
								if (deleteArr.get(i).equals(key.toString())) {
									strArr.add(deleteArr.get(i));
									
									if (downloaders.get(deleteArr.get(i)).handler != null) {
										downloaders.get(deleteArr.get(i)).handler.stop();
										downloaders.get(deleteArr.get(i)).handler.cancel(true); 
									}
									int ispoision = getNextTaskPoisiton(deleteArr.get(i));
									if (-1 != ispoision) {
										recordTaskArr.remove(ispoision);
									}
									
									// 通过迭代器移除，避免遍历中修改集合
									iter.remove();
									break;
								}
							}
						}
						if (strArr.size() > 0){
							dao.updateFileStateArr(strArr,100);
						}
						Intent i = new Intent();
						i.setAction("updateUI");
						i.putExtra("dataUpdate", true);
						sendBroadcast(i);
					}
				}
			}else if (flag.equals("pauseDownloadAll")) {
				// 暂停下载
				ArrayList<FileState> fileStateList = downloadersAI.getFileStatesListVeidoHistory(fileState);
				ArrayList<String> strArr = new ArrayList<String> ();
				// Every CID in the history list is set to state 2, including ones never loaded
				// into the map; recordTaskArr is left as it was.
				for (int i = 0; i < fileStateList.size(); i++) {
					strArr.add(fileStateList.get(i).getCID());
				}
				Iterator<Map.Entry<String, LodingObject>> iter   = downloaders.entrySet().iterator();
				
				// 全部停止任务
				while(iter.hasNext()){ 
					Map.Entry<String, LodingObject> entry =  iter.next();
					Object key = entry.getKey();
					
					if (downloaders.size() > 0){
						if (downloaders.get(key.toString()).handler != null) { 
							downloaders.get(key.toString()).handler.stop();
							downloaders.get(key.toString()).handler.cancel(true);
						}
					} 
				}
			
				downloaders.clear(); 
				if (strArr.size() > 0){
					dao.updateFileStateArr(strArr, 2);
				}
				Intent i = new Intent();
				i.setAction("updateUI");
				i.putExtra("dataUpdate", true);
				sendBroadcast(i);
			}
		}catch (Exception e) { 
			e.printStackTrace();
		}
		super.onStart(intent, startId);
	}

	/**
	 * 定义文件状态的变化Model类
	 * */
	 
	public class LodingObject {
		/**
		 * Name of the target file, content_name.mp4, built in StartDownload and logged in
		 * onDestroy.
		 */
		public String FileName = null;
		public FileState fileState = null;
		public String FileSize = "0M";
		public long FileSizeLong = 0;
		public int Percent = 0;// 下载进度
		public long CurrentSize = 0;
		public Intent intents;
		public HttpHandler<File> handler;
		public boolean isFirst = true;
		/**
		 * Seeded from the stored percent, like Percent, but onLoading only ever updates Percent.
		 */
		public int FlasePercent =  0;
		public String FalseCurrentSize = "0M";
		public AjaxCallBack<File> callback;
		
		/**
		 * A no-argument Handler binds to the Looper of the thread that builds the LodingObject;
		 * its handleMessage ignores every reply sent to it.
		 */
		Handler dHandler = new Handler() {		
				public void handleMessage(Message msg) {
					
				};
		};
		
		
		 
		/**
		 * Both percent fields start from the FileState so progress shows before the first
		 * onLoading call.
		 */
		public LodingObject(FileState filestate) {
			fileState = filestate;
			FlasePercent = fileState.getPercent();
			Percent = fileState.getPercent();
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		public void StartDownload() {
			// 在此写下载的过程代码
			try { 
				// 原先数据操作里是否存在此任务，状态码=未接收（-1）
				boolean ispoison = dao.findSubsetExist(fileState.getCID());
				if (ispoison){
					// 原先数据操作里是否存在此任务，不是未接收的  
					int stateInt = dao.selectState(fileState.getCID());
					// The logAction request goes out only when the stored state is none of 0, 1 or
					// 2, for example 4; afterwards the task is stored again with state 0.
					if (stateInt != 0 && 2 != stateInt && 1 != stateInt){ 
						
						downloadAction(fileState);	// 开始播放 视频操作入库
					}
					/**加入任务*/
					fileState.setState(0);
					dao.add(fileState);
				}else{
					// When findSubsetExist is false, the task is only marked 4, not re-added.
					dao.updateFileState(fileState.getCID(),4);
				} 
			
				FileName = fileState.getContent() + "_" + fileState.getName() + ".mp4";
				
				callback = new AjaxCallBack() {
					@Override
					public boolean isProgress() {
						return super.isProgress();
					}

					@Override
					public int getRate() {
						return super.getRate();
					}

					@Override
					public AjaxCallBack progress(boolean progress, int rate) {
						return super.progress(progress, rate);
					}

					@Override
					public void onStart() { 
						
						// Saving the CID here is what lets continueDownload and restartAllDownload
						// pick this task up again later.
						ed = sp.edit();
						ed.putString("lastTaskCid", fileState.getCID());
						ed.commit();
						
						/** 任务开始 ，把状态码 更新成 0:进行中。*/
						dao.updateFileState(fileState.getCID(),0);
						super.onStart();
					}

					@Override
					public void onLoading(long count, long current) {
						// With current 512 and count 2048 this gives 25; a count of 0 with current
						// 0 yields NaN, which casts to 0.
						Percent = (int) (((double) current)/ count * 100);
						CurrentSize = current;	// 当前下载量
						
						long isSize = 0;
						// isFirst is cleared after the first callback, so the total size is stored
						// once and isSize stays 0 on later calls; the free-space check below
						// therefore runs only on the first progress event.
						if (isFirst) {
							FileSize = FileHelper.setFileSize(count);
							FileSizeLong = count;
							dao.updateFileTotalSize(fileState.getCID(),count);
							
							isFirst = false;
							String localpath = fileState.getLocalPath();
							if (localpath.indexOf("/localDown/") > -1){
								localpath = localpath.replace("/localDown/", "");
							}
							isSize = CacheUitl.getDataDirectoryAvailSize(context, localpath);	
						}
						Intent intent = new Intent();
						intent.setAction("updateUI");
						
						dao.updateCurrent(fileState.getCID(),CurrentSize);
						intent.putExtra("fileState", fileState);
						intent.putExtra("current", CurrentSize);
						intent.putExtra("count", FileSizeLong);
						intent.putExtra("cid", fileState.getCID()); 
						intent.putExtra("downlength", FileHelper.setFileSize(count));
						
						// If the measured free space is known and smaller than the total, the task
						// is stopped as state 2; for example, 200 MB free against a 500 MB file
						// sends failureCode 400 with the failureMessage401 text.
						if (isSize > 0 && isSize < count){
							intent.putExtra("failureCode", 400);
							intent.putExtra("failureMessage", getResources().getString(R.string.failureMessage401));
							intent.putExtra("dataUpdate", true);  
							intent.putExtra("state", 2);
							dao.updateFileState(fileState.getCID(), 2); 
							handler.stop(); 
						}else{
							intent.putExtra("dataUpdate", false); 
							intent.putExtra("state", 0);
						}
						sendBroadcast(intent);
						
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) { 
						Log.e("Current", "onSuccess()"+ t.toString() +",Name=" + fileState.getName());
						// The next task starts before this CID leaves recordTaskArr, because
						// startNextTask needs its position.
						handler.stop(); 
						
						startNextTask(fileState.getCID());
						
						int ispoision = getNextTaskPoisiton(fileState.getCID());
						if (-1 != ispoision) {
							recordTaskArr.remove(ispoision);
						}
						
						// Percent comes from the last onLoading call, so a download ending at 99
						// is stored as state 2, not 1.
						if (Percent == 100) {
							 
							dao.updateFileState(fileState.getCID(), 1);
							dao.updateCurrent(fileState.getCID(),CurrentSize);
							downloaders.remove(fileState.getCID());
							
							Intent intent = new Intent();
							intent.setAction("updateUI");
							
							intent.putExtra("fileState", fileState);
							intent.putExtra("current", CurrentSize);
							intent.putExtra("count", FileSizeLong);
							intent.putExtra("cid", fileState.getCID());	//ID
							intent.putExtra("state", 1);
							intent.putExtra("dataUpdate", true);
							
							dao.updateFileState(fileState.getCID(),1);
							sendBroadcast(intent);
							
						} else { 
							dao.updateFileState(fileState.getCID(), 2);	//id,state
							downloaders.remove(fileState.getCID());
							
							Intent intent = new Intent();
							intent.setAction("updateUI");
							
							intent.putExtra("current", CurrentSize);
							intent.putExtra("count", FileSizeLong);
							intent.putExtra("fileState", fileState);
							intent.putExtra("cid", fileState.getCID());
							
							intent.putExtra("state", 2);
							intent.putExtra("dataUpdate", true);
							
							dao.updateFileState(fileState.getCID(), 2);
							sendBroadcast(intent);
							
						}  
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						Log.i("Current", "onFailure(),Name=" + fileState.getName()
								+ ",Throwable=" + t.toString() + ",errorNo="
								+ errorNo + ",strMsg=" + strMsg);
						handler.stop();
						// HTTP 416 (range not satisfiable) is treated as a finished file: the
						// state becomes 1 and both sizes are set from the length of the local
						// file.
						if (errorNo == 416) {
							Percent = 100;
							
							dao.updateFileState(fileState.getCID(), 1);
						
							try{ 
								String localFileStr = fileState.getLocalPath()
										+ fileState.getContent() + "_"
										+ fileState.getName() + ".mp4";
								File localFile = new File(localFileStr);
								long localFileSize = FileHelper.getFileSizes(localFile);
								 
								dao.updateFileTotalAndCurrentSize(fileState.getCID(),localFileSize);
							}catch(Exception e){
								e.printStackTrace();
							}
							
							Intent intent = new Intent();
							intent.setAction("updateUI");
							
							intent.putExtra("fileState", fileState);
							intent.putExtra("current", CurrentSize);
							intent.putExtra("count", FileSizeLong);
							intent.putExtra("cid", fileState.getCID());
							
							intent.putExtra("state", 1);
							intent.putExtra("failureCode", 416);
							intent.putExtra("failureMessage", getResources().getString(R.string.failureMessage416));
							sendBroadcast(intent);
							
							dao.updateFileState(fileState.getCID(), 1); 
						} else {
							
							int isState = dao.selectState(fileState.getCID());
							if (isState == -1){
								 
							}else{
								dao.updateFileState(fileState.getCID(), 2);
							}
							
							
							Intent intent = new Intent();
							intent.setAction("updateUI");
							
							intent.putExtra("fileState", fileState);
							intent.putExtra("current", CurrentSize);
							intent.putExtra("count", FileSizeLong);
							intent.putExtra("cid", fileState.getCID());
							
							intent.putExtra("state", 2);
							intent.putExtra("failureCode", 400);
							intent.putExtra("failureMessage", getResources().getString(R.string.failureMessage400));
							sendBroadcast(intent);
								
							dao.updateFileState(fileState.getCID(), 2); 
						}
							
						// Both failure paths move the queue on in the same way as onSuccess does.
						startNextTask(fileState.getCID());
						
						int ispoision = getNextTaskPoisiton(fileState.getCID());
						if (-1 != ispoision) {
							recordTaskArr.remove(ispoision);
						}
						super.onFailure(t, errorNo, strMsg);
					}

				};
				finalhttp.configCharset("UTF-8");
				String urlIs = fileState.getUrl();
				int urlIsIndexOf = urlIs.indexOf("http://");
				String urlIsIndexOfStr = fileState.getUrl();
				if (urlIsIndexOf < 0 && urlIs.indexOf("https://") < 0){
					urlIsIndexOfStr = URLEncoder.encode("http://www.video-host.example" + fileState.getUrl(), "UTF-8")
							.replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/");
				}
				
				String localPath = fileState.getLocalPath();
				File localFile = new File(localPath);
				// mkdir creates only the last directory level, so the parent folders must already
				// exist.
				if (!localFile.isDirectory()) { 
					localFile.mkdir();
				}
				
				// The third argument, true, asks FinalHttp to resume into the existing partial
				// file; handler is set only here, after the callback that uses it has been built.
				handler = finalhttp.download(urlIsIndexOfStr, fileState.getLocalPath() + FileName, true, callback);

			} catch (Exception e) {
				e.printStackTrace();
			}

		};
		
		/**
		 *  调用该方法 ，开始播放 视频操作入库
		 * */
		private void downloadAction(FileState filestate){
			try{
				// The action record holds the FID, type 3 and action "1", and is sent to
				// "/cs/logAction" with function 4 and message code 90002.
				JSONObject isObj = new JSONObject();
				isObj.put("id", filestate.getFID());
				isObj.put("type", 3);
				isObj.put("action", "1");// 默认为1
				
				getAllDataAndShowUI(isObj,4,90002,"/cs/logAction");
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
		private void getAllDataAndShowUI(JSONObject jsonObj,int FuncInteger,int handleMessageWhat,String urlPath) {
			// The request is only constructed here; any reply goes to dHandler, which does nothing
			// with it.
			new AsyncTaskHttpRequest(DownloadServiceOfVedio.this, wifiManager, dHandler,GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, FuncInteger,handleMessageWhat ,urlPath)));
		}
		
		
		
	}
	

	@Override public int onStartCommand(Intent intent, int flags, int startId) {
	    // Calling super makes Android invoke onStart; flags are passed as 3, the value of
	    // START_FLAG_REDELIVERY | START_FLAG_RETRY, instead of the received flags.
	    return super.onStartCommand(intent, 3, startId); 
	}
	

	@Override
	public void onDestroy() {
		
		Iterator<Map.Entry<String, LodingObject>> iter   = downloaders.entrySet().iterator();

		while(iter.hasNext()){ 
			Map.Entry<String, LodingObject> entry =  iter.next();
			Object key = entry.getKey();

			// Every loaded task is stored as state 2, including queued ones that held 4, before
			// its handler is stopped.
			dao.updateFileState(key.toString(), 2);
			if (downloaders.get(key.toString()).handler != null) {
				Log.i("onDestroy", downloaders.get(key.toString()).FileName);
				downloaders.get(key.toString()).handler.stop();
				downloaders.get(key.toString()).handler.cancel(true); 
			}
		}
		// The map is static, so clearing it keeps a later service instance from finding stopped
		// tasks.
		downloaders.clear();
		
		super.onDestroy(); 
		stopSelf();
	}

	/**
     * 开始点播下一个任务 
     * */
    private void startNextTask(String iscid){
    	// An empty or unrecorded CID starts nothing. With order [A,B,C], finishing A starts B
    	// whatever B's stored state is; finishing C scans from A for the first task in state 4.
    	if ( ! "".equals(iscid) ){
    		int poision = getNextTaskPoisiton(iscid);
    		if (-1 != poision){
    			if (poision != (recordTaskArr.size() - 1)){
    				downloaders.get(recordTaskArr.get(poision+1)).StartDownload();
    			}else{
    				for (int i = 0; i < recordTaskArr.size(); i++) {
						int stateInt = dao.selectState(recordTaskArr.get(i));
						if ( 4 == stateInt){
							downloaders.get(recordTaskArr.get(i)).StartDownload();
							break;
						}
					}
    			}
    		}
    	}
    }
    /**
     *     获取任务在记录列表中的位置，不存在返回-1
     * */
   private int getNextTaskPoisiton(String isid){
    	// Returns the index of the given CID itself, not of the task after it; with duplicates the
    	// last index wins, and -1 means it is not recorded.
    	int poision = -1;
		for (int i = 0; i < recordTaskArr.size(); i++) {
			if (isid.equals(recordTaskArr.get(i))){
				poision = i;
			}
		}
    	return poision;
    }
	
}
