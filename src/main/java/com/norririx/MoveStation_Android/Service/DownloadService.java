/*
 * Downloads content files into a fixed save folder and tracks each download as a LodingObject in a
 * static map keyed by content ID. Commands arrive through the "flag" extra of start intents:
 * start, restart or pause. Every state change is written through Dao and broadcast as an
 * "updateUI" intent carrying percent, cid and state. A finished download is reported to the server
 * through two asynchronous requests, which log in again and retry when the server answers
 * errorCode 10003. A finished apk may be installed silently, or queued in arrayList so that
 * install prompts appear one at a time, driven by the receiver and the delayed handler messages.
 */
package com.norririx.MoveStation_Android.Service;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Bean.AppInformation;
import com.norririx.MoveStation_Android.Bean.ContentDataBean;
import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.Logic.logAction;
import com.norririx.MoveStation_Android.Model.DownloadersAI;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.AppConstant;
import com.norririx.MoveStation_Android.Util.AppData;
import com.norririx.MoveStation_Android.Util.AppSilentInstallation;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.FileHelper;
import com.norririx.MoveStation_Android.Util.GetInfor;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.HttpHelp;
import com.norririx.MoveStation_Android.Util.JsonUtil;
import com.norririx.MoveStation_Android.Util.LogFactory;
import com.norririx.MoveStation_Android.Util.ResolveData;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadService extends Service {

	/**
	 * Message code that handlerInApp handles; handlerInAppFun posts it with a five-minute delay.
	 */
	private static final int WAITDEALWITH = 90000100 ;

	
	/**
	 * Static, so it outlives a single service instance. An entry is added when a download starts
	 * and removed on pause, on success, or when every entry is cleared by a restart.
	 */
	public static Map<String,LodingObject> downloaders = new HashMap<String, LodingObject>();
	public AppData appData;
	public Dao dao = null;
	public GetInfor getInfo = null;
	private GetInfor getInfor;
	public FinalHttp finalhttp=new FinalHttp();
	/**
	 * Chooses which report returnAppDownloadOfService sends. 0 sends both, 1 sends only the
	 * sync-point request, 2 sends only the log-action request. A task sets 1 or 2 just before
	 * re-login so that only the rejected report is resent, and the next call resets it to 0.
	 */
	private int ifSyncpotintOrLogaction=0;
	private AlertDialog alert = null;
	private HttpHelp httpHelp = null;
	private UpdateReceiver myReceiver;
	private Context context =null;


	/**
	 * Queue of downloaded apks waiting for an install prompt; appInt is the index of the next one
	 * to open or prompt, and it only grows.
	 */
	private ArrayList<AppInformation> arrayList = new ArrayList<AppInformation>();
	private int appInt = 0;
	/**
	 * Payload for AsyncOpenApp, built in openApp just before the task runs.
	 */
	private JSONObject isObj = null;


	private WifiManager wifiManager=null;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Creates the save folder when it is missing, because every download and every
		// isInSaveFolder check is relative to this path.
		File file = new File(AppConstant.NetworkConstant.savePath);
		if(!file.exists()&&!file.isDirectory()){
			boolean creadok = file.mkdirs(); 
			if (creadok) {  
				System.out.println("mkdirs success.");  
			}
		}
		// Registered here and unregistered in onDestroy; the two calls must stay paired or the
		// receiver leaks.
		myReceiver = new UpdateReceiver(this);
		myReceiver.registerAction();
		context = this;
		getInfor = new GetInfor(context);
		wifiManager=(WifiManager) getSystemService(Context.WIFI_SERVICE);
		httpHelp = new HttpHelp(context);
		// The preferences hold the login ticket, which the login tasks write through the shared
		// editor ed.
		sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		ed = sp.edit();

		dao = new Dao(this);
	    getInfo = new GetInfor(this);
		downloadersAI = new DownloadersAI(this);
		dialogShow  = new DialogShow(this);
		// ErrorFlag is read before the rest of the setup, but stopSelf is only requested once
		// every helper has been created.
		boolean errorFlag = sp.getBoolean("ErrorFlag", false);
		
		    
		    login = new Login(this);
		    
		    logaction = new logAction(this);
		    resolveData = new ResolveData();
		    
		    
		    // This local shadows the wifiManager field; checkWIFI gets its own manager reference.
		    WifiManager wifiManager=(WifiManager) getSystemService(Context.WIFI_SERVICE);
		    checkWIFI = new CheckWIFI(wifiManager);
		
	    	if(errorFlag){
	    		stopSelf();
	    	}
	}

	public DownloadersAI downloadersAI;
	
	@Override
	public void onStart(Intent intent, int startId) {
	
		try{
			String flag = null;
			// A missing flag becomes a single space, so the equals checks below cannot throw and
			// no branch runs.
			if(intent.getStringExtra("flag")==null){
				flag = " ";
			}else{
				flag = intent.getStringExtra("flag");
			}
			FileState fileState = (FileState) intent.getParcelableExtra("fileState");
		    if(flag.equals("startDownload")){
		    	// StartDownload writes the row and starts the transfer; the object is then put in
		    	// the map, and state 0 is broadcast with the restored percent so the UI updates at
		    	// once.
		    	LodingObject lodingObject = new LodingObject(fileState);
		    	lodingObject.StartDownload();
				//加载任务到map中
				downloaders.put(fileState.getCID(), lodingObject);
				try {
					Log.i("Current", "pauseDownload"+downloaders.get(fileState.getCID()).FileName);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			    Intent i = new Intent();
			    i.setAction("updateUI");
			    i.putExtra("percent", downloaders.get(fileState.getCID()).Percent);
			    i.putExtra("cid", fileState.getCID());
			    i.putExtra("state", 0);
			    sendBroadcast(i);
	    	}else if(flag.equals("restartDownload")){
        	// Stops every running transfer and marks rows still in state 0 as 4. It then clears
        	// the map and restarts whatever downloadersAI derives from the requested fileState. If
        	// the requested cid is not among the restarted ones, the get below returns null and
        	// the outer catch swallows the exception, so no broadcast is sent.
        	try {
        		Iterator<Map.Entry<String, LodingObject>> iter = DownloadService.downloaders.entrySet().iterator();
        		while (iter.hasNext()) {
        			Map.Entry<String, LodingObject> entry = iter.next();
        			Object key = entry.getKey();
        			if(dao.selectState(key.toString())==0){
        				dao.updateFileState(key.toString(), 4);
            		}
        			DownloadService.downloaders.get(key.toString()).handler.stop();
        			DownloadService.downloaders.get(key.toString()).handler.cancel(true);
				}
        		DownloadService.downloaders.clear();
	    		ArrayList<FileState> fileStateList = new ArrayList<FileState>();

	    		fileStateList = downloadersAI.getFileStatesList(fileState);
	    		Log.e("Current", "fileStateListSize="+fileStateList.size());
	    		for(int i=0;i<fileStateList.size();i++){
	    			LodingObject lodingObject = new LodingObject(fileStateList.get(i));
			    	lodingObject.StartDownload();
			    	DownloadService.downloaders.put(fileStateList.get(i).getCID(),lodingObject);
	    		}
	    		
			    Intent i = new Intent();
			    i.setAction("updateUI");
			    i.putExtra("percent", downloaders.get(fileState.getCID()).Percent);
			    i.putExtra("cid", fileState.getCID());
			    i.putExtra("state", 4);
			    dao.updateFileState(fileState.getCID(), 4);

			    sendBroadcast(i);
				Log.e("Current", "pauseDownload"+downloaders.get(fileState.getCID()).FileName);
			}catch(Exception e){
				e.printStackTrace();
			}
		    }else if(flag.equals("pauseDownload")){
	    		// selectState returning -1 is treated as no row for this cid, so nothing is saved
	    		// in that case. The broadcast, the state write at the end and the stop still run.
	    		if(dao.selectState(fileState.getCID())!=-1){
			    	dao.updateFileState(fileState.getCID(), 2);
					dao.updatePercent(fileState.getCID(), downloaders.get(fileState.getCID()).Percent);
	    		}
			    Intent i = new Intent();
			    i.setAction("updateUI");
			    i.putExtra("percent", downloaders.get(fileState.getCID()).Percent);
			    i.putExtra("cid", fileState.getCID());
			    i.putExtra("state", 2);
			    dao.updateFileState(fileState.getCID(), 2);

			    sendBroadcast(i);
				// Stopping and cancelling before removing lets the callback's onFailure or
				// onSuccess find the row already set to state 2.
				downloaders.get(fileState.getCID()).handler.stop();
				downloaders.get(fileState.getCID()).handler.cancel(true);
				downloaders.remove(fileState.getCID());
				
		    }
		}catch(Exception e){
			e.printStackTrace();
		}
		
		super.onStart(intent, startId);
	}
	/**
	 * Android's default onStartCommand calls onStart, where the flags are handled.
	 * START_REDELIVER_INTENT makes the system resend the last intent if the process is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		return Service.START_REDELIVER_INTENT;
	}
	
	@Override
	public void onDestroy() {
   	 // Saves every running download as state 2 with its current percent. The handler check covers
   	 // objects whose StartDownload returned before a transfer began. The static map is not cleared
   	 // here.
   	 myReceiver.unregisterAction();
			Iterator<Map.Entry<String, LodingObject>> iter = downloaders.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, LodingObject> entry = iter.next();
				Object key = entry.getKey();
				dao.updateFileState(key.toString(), 2);
				Log.i("onDestroy", DownloadService.downloaders.get(key.toString()).FileName);
					dao.updatePercent(key.toString(), downloaders.get(key.toString()).Percent);
					if(downloaders.get(key.toString()).handler != null){
					downloaders.get(key.toString()).handler.stop();
					downloaders.get(key.toString()).handler.cancel(true);
					}
			}
		super.onDestroy();
		stopSelf();
	}
	
	/**
	 * Logs action "2" for this content in the background, then launches the app whose package name
	 * Dao stored for the cid. Message 1002 is queued 30 s later to check whether it came to the
	 * foreground. A missing launch intent makes startActivity throw, and the user sees the failure
	 * toast.
	 */
	private void openApp(FileState fileState) {
		try{
		    	Log.i("getopenAppStr", "打开APP");
		    	if(logaction==null){
		    		logaction = new logAction(context);
		    	}
		    	isObj = new JSONObject();
			    isObj.put("id",fileState.getCID());
			    isObj.put("type",fileState.getType());
			    isObj.put("action", "2");
			    new AsyncOpenApp().execute(0);
			    String packageNameStr = dao.selectPNByCID(fileState.getCID());
				Intent intent = new Intent();
				//获取目标应用安装包的Intent
				intent = context.getPackageManager().getLaunchIntentForPackage(packageNameStr);
				context.startActivity(intent);
				Message msg = new Message();
				msg.what = 1002;
				Bundle bundle = new Bundle();
				bundle.putString(packageStr, packageNameStr);
				msg.setData(bundle);
				handler.sendMessageDelayed(msg, 30000);
		}catch(Exception e){
			Toast.makeText(context, "打开失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	private String packageStr = "packageName";

	/**
	 * Only compares the package of the top activity in the single most recent running task with
	 * packageName; an app installed but not in front gives false.
	 */
	private boolean isAppExists(Context context, String packageName) {  
		boolean appExistFlag = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
		ActivityManager.RunningTaskInfo task = am.getRunningTasks(1).get(0);  
		ComponentName cn = task.topActivity;  
		String currentPackageName = cn.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(packageName)) {
			appExistFlag = true;
		}
		return appExistFlag;  	
	}
			
	
	/**
	 * Fetches a new ticket. On HTTP 200 with errorCode 0 it stores the ticket and calls
	 * returnAppDownloadOfService again, whose flag now selects the rejected report. Any other
	 * status shows the network dialog only when the CheckWIFI test fails.
	 */
	private class AsyncLoginOne extends AsyncTask<Object, Integer, Integer> {
		private FileState filestate;
			@Override
			protected Integer doInBackground(Object... param) {

				try {
					filestate = (FileState) param[0];
					getLoginStr = login.returnTicket();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return login.returnStatus();
			}
			@Override
			protected void onPostExecute(Integer result) {
				try {
				if (result == 200) {
					if(resolveData.returnErrorCode(getLoginStr) == 0){
					    			getTicketStr =resolveData.returnTicket(getLoginStr);
					    			ed.putString("ticket", getTicketStr);
					    	    	ed.commit();
						   			returnAppDownloadOfService(filestate);
					    	}
				} else {
					if(!checkWIFI.isConnectYulehui()){
					dialog();
					}
				}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
    }
	
	/**
	 * Example: the flag is 0 and both reports go out. The sync-point reply carries errorCode
	 * 10003, so the flag becomes 1 and AsyncLoginOne runs. After a successful login this method
	 * sends the sync-point report alone and resets the flag to 0. The shared jsonObject must be
	 * built before the task starts, because doInBackground reads the field.
	 */
	private void returnAppDownloadOfService(FileState filestate) {
		if (1 == ifSyncpotintOrLogaction) {

			jsonObject = new JSONObject();
			try {
				jsonObject.put("id", filestate.getCID());
				jsonObject.put("type", filestate.getType());
				jsonObject.put("score", filestate.getRate());
				jsonObject.put("totalPoints", getInfo.returnTotTotalPoints());
				jsonObject.put("totalConsumePoints",getInfo.returnTotalConsumePoints());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		 		aysncAppDownloadOfServiceTask syncTask = new aysncAppDownloadOfServiceTask();
		 		syncTask.filestate = filestate;
		 		syncTask.execute(0);

			ifSyncpotintOrLogaction = 0;
		} else if (2 == ifSyncpotintOrLogaction) {
				new aysncAppDownloadOfServiceTaskTwo().execute(filestate);

			ifSyncpotintOrLogaction = 0;
		} else if (ifSyncpotintOrLogaction == 0) {
			jsonObject = new JSONObject();
			try {
				jsonObject.put("id", filestate.getCID());
				jsonObject.put("type", filestate.getType());
				jsonObject.put("score", filestate.getRate());
				jsonObject.put("totalPoints", getInfo.returnTotTotalPoints());
				jsonObject.put("totalConsumePoints",
						getInfo.returnTotalConsumePoints());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
				aysncAppDownloadOfServiceTask syncTask = new aysncAppDownloadOfServiceTask();
				syncTask.filestate = filestate;
				syncTask.execute(0);
				new aysncAppDownloadOfServiceTaskTwo().execute(filestate);
		}
	}

	/**
	 * Posts the shared jsonObject to /cs/syncPoint. A null errorCode in the reply is handled like
	 * 10003 and leads to re-login.
	 */
	private class aysncAppDownloadOfServiceTask extends AsyncTask<Integer, Integer, Integer> {
		private FileState filestate;
			@Override
			protected Integer doInBackground(Integer... param) {
				
				try {
					syncpotintStr = httpHelp.getPostResultsNoOsType("/cs/syncPoint",jsonObject);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return httpHelp.returnStatus();
			}
			@Override
			protected void onPostExecute(Integer result) {
					try {
					if (result == 200) {
				    	JSONObject json = new JSONObject(syncpotintStr);  
						int errorCodeOne = 0;
						if(!json.get("errorCode").equals(JSONObject.NULL)){
							errorCodeOne =Integer.parseInt(json.getString("errorCode"));
				    	}else{
				    		errorCodeOne = 10003;
				    	}
				    if(errorCodeOne == 10003){
				    	ifSyncpotintOrLogaction = 1;
						new AsyncLoginOne().execute(filestate);
				    }
					} else {
						if(!checkWIFI.isConnectYulehui()){
							dialog();
						}
					}
					}catch(Exception e){
						e.printStackTrace();
					}
			}
}


	/**
	 * Sends the download log action, action 1, with the price as score. As in the sync task, a
	 * null or 10003 errorCode sets the flag to 2 and logs in again.
	 */
	private class aysncAppDownloadOfServiceTaskTwo extends AsyncTask<Object, Integer, Integer> {
		private FileState filestate;
			@Override
			protected Integer doInBackground(Object... param) {


				try {
					 filestate = (FileState) param[0];
					if(filestate != null && logaction != null){
						JSONObject jsonlogaction = new JSONObject();
						jsonlogaction.put("id", filestate.getCID());
						jsonlogaction.put("type", filestate.getType());
						jsonlogaction.put("action", 1);
						jsonlogaction.put("score", filestate.getPrice());
						logActionStr = logaction.returnAction(jsonlogaction);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return logaction.returnStatus();
			}
			@Override
			protected void onPostExecute(Integer result) {
				try {
				if (result == 200) {
							JSONObject json = new JSONObject(logActionStr);  
							int errorCodeTwo = 0;
							if(!json.get("errorCode").equals(JSONObject.NULL)){
								errorCodeTwo =Integer.parseInt(json.getString("errorCode"));
					    	}else{
					    		errorCodeTwo = 10003;
					    	}
					    if(errorCodeTwo == 10003){
					    	ifSyncpotintOrLogaction = 2;
							new AsyncLoginOne().execute(filestate);
					    }
				} else {
					if(!checkWIFI.isConnectYulehui()){
					dialog();
					}
				}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
    }



	private AlertDialog dialogShowInstallAD;
	/**
	 * Shows the network-error dialog. Confirm opens system settings, the general screen above SDK
	 * 14 and wireless settings otherwise. FLAG_ACTIVITY_NEW_TASK is required because the activity
	 * is started from a Service context.
	 */
	private void dialog() {
		alert =  dialogShow.ServiceHaveTitleContentConfirmCancel(this,"网络连接异常!",
				getResources().getString(R.string.dialog_hint), 
				new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alert.dismiss();
								if (android.os.Build.VERSION.SDK_INT > 14) {
									startActivity(new Intent(
											Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

								} else {
									startActivity(new Intent(
											Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								}
							}
						});
	}


	private String	getopenAppStr;


	private logAction logaction;
	/**
	 * Sends isObj as a log action. When the reply carries errorCode 10003 it runs
	 * AsyncOpenAppLogin, which stores a new ticket and runs this task again. Other non-zero codes
	 * are ignored.
	 */
	private class AsyncOpenApp extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... param) {

			if (isObj != null){
				getopenAppStr = logaction.returnAction(isObj);
				Log.i("getopenAppStr", getopenAppStr);
		    	
			}
			return logaction.returnStatus();
		}
		@Override
		protected void onPostExecute(Integer result) {
				if (result == 200) {
					int errorCode = resolveData.returnErrorCode(getopenAppStr);
					if(errorCode != 0){
					    if(errorCode == 10003){
                            if(login == null){
                            	login = new Login(context);
                            }
	                        	new AsyncOpenAppLogin().execute(0);
							}
					}
				} else {
					Toast.makeText(context, "网络连接异常！", Toast.LENGTH_SHORT).show();
				}
		}
	}
	

	/**
	 * Its only caller is AsyncOpenApp, and after a successful ticket fetch it runs AsyncOpenApp
	 * again, so the rejected open-app log is resent.
	 */
	private class AsyncOpenAppLogin extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... param) {
			getLoginStr = login.returnTicket();
			Log.i("getLoginStr", "login response received");

			return login.returnStatus();
		}
		@Override
		protected void onPostExecute(Integer result) {
					if (result == 200) {
					    	if(resolveData.returnErrorCode(getLoginStr) == 0){
					    			getTicketStr =resolveData.returnTicket(getLoginStr);
					    			ed.putString("ticket", getTicketStr);
					    	    	ed.commit();
					    	    	new AsyncOpenApp().execute(0);
					    	}
					} else {
						Toast.makeText(context, "网络连接异常！", Toast.LENGTH_SHORT).show();
					}

		}
	}
	


	/**获取SharedPreferences**/
	private static final String PREFS_NAME ="MyInfo";
	/**
	 * Created in onCreate from the MyInfo preferences; ed is the one editor that the login tasks
	 * commit through.
	 */
	private SharedPreferences sp = null;
	private SharedPreferences.Editor ed = null;


	/***登录**/
	private Login login;

	private ResolveData resolveData;



	private String getLoginStr;
	private String getTicketStr;


	private JSONObject jsonObject = null;
	private String syncpotintStr;
	
	private String logActionStr;




	/**
	 * Holds the point-conversion dialog so its buttons can dismiss it.
	 */
	private AlertDialog SendPonitdialogShow=null;
	private DialogShow dialogShow  = null;
	private CheckWIFI checkWIFI;

	/**
	 * Steps through the install queue. On install_over with isAutoInstall "jmaz" it opens the app
	 * at appInt and advances the index. It then schedules message 1001 five minutes later when
	 * items remain, or sets ifjmazDialog so the next finished apk can prompt at once.
	 * cancel_install_over only advances.
	 */
	class UpdateReceiver extends BroadcastReceiver {
		private Context context;
		public UpdateReceiver(Context context) {
			this.context = context;
		}

		public void unregisterAction() {
			unregisterReceiver(myReceiver);
		}

		public void registerAction() {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("install_over");
			intentFilter.addAction("cancel_install_over");
			registerReceiver(this, intentFilter);

		}
		@Override
		public void onReceive(Context context, Intent intent) {
				LogFactory.createLog("dc").e("downloadService __273 " + intent.getAction());

			if (intent.getAction().equals("install_over")){
				// Both extras are required; without either one the broadcast is ignored.
				if ( intent.getStringExtra("isAutoInstall") == null
						|| intent.getStringExtra("cid") ==null){
					return;
				}
				if ("jmaz".equals(intent.getStringExtra("isAutoInstall"))){

				 {
					dialogCancelFlag = false;
					// The bound check guards against a broadcast that arrives after the queue is
					// empty. appInt still grows, so it can exceed the size.
					if (appInt < arrayList.size()) {
						openApp(arrayList.get(appInt).getFileState());
					}
					appInt++;
					LogFactory.createLog("ds").e("send1001_ appInt" + arrayList.size());
					if (appInt < arrayList.size()) {
						LogFactory.createLog("ds").e("send1001_ arrayList.size" + arrayList.size());
						handler.sendEmptyMessageDelayed(1001, 300000);
					} else {
						ifjmazDialog = true;
						LogFactory.createLog("ds").e("downloadService __328 ");
					}
				}

					 }else {
						// Other install_over broadcasts request the rate from /im/getRate for this
						// cid. The request is tagged 90012, which myHandler handles, and is only
						// sent when CS_TYPE differs from INTERNET_TYPE.
						if (Constant.CS_TYPE!= Constant.INTERNET_TYPE)
							new AsyncTaskHttpRequest(DownloadService.this, wifiManager,
									myHandler, GsonUtil.bean2json(GsonUtil. asyncTaskJsonObjectParametersAndId(new JSONObject(),
									0, 90012, ConvertRatePath, intent.getStringExtra("cid"))));
					}
			}else if(intent.getAction().equals("cancel_install_over")){
				LogFactory.createLog("ds").e("downloadService __331 ");
				appInt++;
				if (appInt < arrayList.size()) {
					handler.sendEmptyMessageDelayed(1001,300000);
				} else {
					ifjmazDialog = true;
					LogFactory.createLog("ds").e("ifjmazDialog " + ifjmazDialog);
				}
			}
		}

	}
	/**
	 * 1001 shows the prompt for the queue item at appInt. 1002 comes from openApp: if the opened
	 * app is now in front, the item at appInt - 1, the one the receiver just opened, is rewarded.
	 * That means a rate request, or its price added straight to total points when CS_TYPE equals
	 * INTERNET_TYPE.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1001:
					LogFactory.createLog("dc").e("handler_1001 appInt " + appInt + "   arrayList.size  " + arrayList.size());
					if (appInt < arrayList.size()) {
						LogFactory.createLog("dc").e("handler_1001   asd appInt " + appInt + "   arrayList.size  " + arrayList.size());
						showInstallApp(arrayList.get(appInt).getFileState(), arrayList.get(appInt).getFileName());
					}
					break;
				case 1002:
					try {
						if (isAppExists(context, msg.getData().getString(packageStr))) {
							if (Constant.CS_TYPE != Constant.INTERNET_TYPE) {
								new AsyncTaskHttpRequest(DownloadService.this, wifiManager,
										myHandler, GsonUtil.bean2json(GsonUtil. asyncTaskJsonObjectParametersAndId(new JSONObject(), 0, 90012, ConvertRatePath, arrayList.get(appInt-1).getFileState().getCID())));
							} else {
								int Integral = getInfor.returnTotTotalPoints() + dao.getFileState(arrayList.get(appInt-1).getFileState().getCID()).getPrice();
								getInfor.setTotTotalPoints(Integral);
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		};
	};

	/**
	 * Reads the file state and name from the JSONObject built by handlerInAppFun. It shows the
	 * prompt once ifjmazDialog is free and claims it; otherwise it posts the same check again five
	 * minutes later.
	 */
	Handler handlerInApp = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject obj = (JSONObject) msg.obj;
			try{
			switch (msg.what) {
			case WAITDEALWITH :
				FileState fileStateh = (FileState) obj.get("fileStateObj");
				String FileNameh = JsonUtil.GetJsonItemDataToString(obj, "FileNameStr");
				if (ifjmazDialog ) {
					ifjmazDialog = false;
					showInstallApp(fileStateh, FileNameh);
				}else{
					handlerInAppFun(fileStateh, FileNameh);
				}
				break;
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};


	/**
	 * Static flag; true means no install prompt is pending, and whoever shows a prompt sets it to
	 * false first.
	 */
	public static boolean ifjmazDialog = true;
	/**
	 * One per download: the FinalHttp handle, its callback and the live Percent. Percent starts
	 * from the stored percent so that broadcasts made before the first progress report show the
	 * saved value.
	 */
	public class LodingObject {
		public HttpHandler<File> handler;
		public AjaxCallBack<File> callback;
		public FileState fileState;
		public int Percent = 0;
		public String FileName;
		public String FileSize = "0M";
		public String NewFileName;
		public boolean isFirst = true;
		public Intent intents;
		public int FlasePercent = 0;
		public String FalseCurrentSize = "0M";
		
		public LodingObject(FileState filestate) {
			super();
			this.fileState = filestate;
			LogFactory.createLog("ds1").e("fileState  " +fileState + "id " + fileState.getCID()+" currentTime " + fileState.getCurrentTime());
			this.FlasePercent = filestate.getPercent();
			this.Percent = filestate.getPercent();		
		}

		public void StartDownload(){
			try{			 
				 // When isHasFile returns true a new row is inserted with state 4; otherwise the
				 // existing row is set to 4.
				 if(dao.isHasFile(fileState.getCID())){
				    	fileState.setState(4);
				    	dao.insertFileState(fileState);
			    	}else{
			    		dao.updateFileState(fileState.getCID(),4);
			    	}
				 // Type 3 is saved as .mp4 and every other type as .apk, named after the content.
				 if(fileState.getType()==3){
					   FileName = fileState.getName()+".mp4";
				   }else{
					   FileName = fileState.getName()+".apk";
				   }
				 // A name whose canonical path leaves the save folder stops the download before
				 // anything is deleted or written.
				 if(!isInSaveFolder(FileName)){
					 LogFactory.createLog("dc").e("file name outside save folder: "+FileName);
					 return;
				 }
				 File appFile = new File(AppConstant.NetworkConstant.savePath+FileName);
				 LogFactory.createLog("dc").e("appFile.exists  "+appFile.exists());
				 // Deleting any earlier copy makes the transfer start from an empty file.
				 if(appFile.exists()){    				
					 	appFile.delete();
				 }
		    	 
				 callback=new AjaxCallBack() {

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
							LogFactory.createLog("dc").e("progress(),progress="+progress+",rate="+rate);
							return super.progress(progress, rate);
						}
					
				@Override
					public void onStart() {
							LogFactory.createLog("dc").e("AjaxCallBack onStart(),Name="+fileState.getName());
							// State 0 is written only when the transfer actually starts.
							dao.updateFileState(fileState.getCID(),0);
						    LogFactory.createLog("dc").e("AjaxCallBack onStart()2,Name="+fileState.getName());
						super.onStart();
					}
					@Override
					public void onLoading(long count, long current) {

						// Example: count 2048, current 512 gives 0.25 * 100 = 25. The doubles
						// avoid integer division, which would give 0 until the end.
						Percent = (int)((double)current/(double)count*100);
						LogFactory.createLog("dc").e("AjaxCallBack onStart()3,Name="+fileState.getName()+"Percent " + Percent);
						// The formatted size is written to Dao only on the first progress report.
						if(isFirst){
							FileSize = FileHelper.setFileSize(count);
							dao.updateFileSize(fileState.getCID(), FileSize = FileHelper.setFileSize(count));
							isFirst = false;
						}
						LogFactory.createLog("dc").e("Percent  " + Percent);
						Intent intent = new Intent();
						intent.setAction("updateUI");
						intent.putExtra("percent", Percent);
						intent.putExtra("cid", fileState.getCID());
						intent.putExtra("state", 0);
						sendBroadcast(intent);						super.onLoading(count, current);
					}

					
					@Override
					public void onSuccess(Object t) {
						LogFactory.createLog("dc").e("onSuccess()"+t.toString()+",Name="+fileState.getName()+"---Percent "+Percent);;
						// Success with Percent at 100 finishes the row as state 1 and triggers the
						// server reports. A lower percent is saved as state 2, a paused download,
						// so the UI can resume it.
						handler.stop();
						if(Percent == 100){
							dao.updateFileState(fileState.getCID(),1);
							dao.updatePercent(fileState.getCID(), Percent);
							downloaders.remove(fileState.getCID());
							
							Intent intent = new Intent();
							intent.setAction("updateUI");
							intent.putExtra("percent", Percent);
							intent.putExtra("cid", fileState.getCID());
							intent.putExtra("state", 1);
							dao.updateFileState(fileState.getCID(),1);
						    sendBroadcast(intent);
						    returnAppDownloadOfService(fileState);
						}else{
							
					    	dao.updateFileState(fileState.getCID(), 2);
							dao.updatePercent(fileState.getCID(), Percent);
							downloaders.remove(fileState.getCID());
							Intent intent = new Intent();
							intent.setAction("updateUI");
							intent.putExtra("percent", Percent);
							intent.putExtra("cid", fileState.getCID());
							intent.putExtra("state", 2);
							dao.updateFileState(fileState.getCID(),2);
						    sendBroadcast(intent);	
						}
						// Only types 2 and 4 at 100 percent continue to the install steps; the
						// package name is read from the archive once per cid and stored for
						// openApp.
						if(fileState.getType()==2 ||fileState.getType()==4 ){
							   if(Percent == 100){
								   FileName = fileState.getName()+".apk";
									 if(!dao.hasCID(fileState.getCID())){
										    PackageManager pm = getPackageManager();
											PackageInfo info = pm.getPackageArchiveInfo(AppConstant.NetworkConstant.savePath +fileState.getName()+".apk",PackageManager.GET_ACTIVITIES);
											if (info != null) {  
											    ApplicationInfo appInfo = info.applicationInfo;
											    String packageNameStr = appInfo.packageName;
											    dao.insertPackageName(fileState.getCID(), packageNameStr);
											}
									 }
									boolean showDialog = true;
									boolean rootFlag = false;
									// Models starting with "M", "m" or "vivo" skip the root
									// request, and silent install then never happens for them.
									if(Build.MODEL.startsWith("M")||Build.MODEL.startsWith("m")||Build.MODEL.startsWith("vivo")){
										showDialog = false;
									}else{
										showDialog = true;
									}
									if(showDialog){
										rootFlag = AppSilentInstallation.GetRoot(context);
										
									}
						   	    LogFactory.createLog("ds").e("showDialog _640" + showDialog);
						   	    
						   	    LogFactory.createLog("ds").e("Model " + Build.MODEL);

									// Silent install runs only when the row's videoTime is "jmaz"
									// and root was obtained. A reply whose "boolean" is false
									// falls back to the same queue-or-open path as the else
									// branch.
									if("jmaz".equals(dao.getFileState(fileState.getCID()).getVideoTime()) && rootFlag && showDialog){
						   	    		LogFactory.createLog("ds").e("Model 644"+Build.MODEL);
										AppSilentInstallation.startSilentApp(fileState,context,AppConstant.NetworkConstant.savePath+FileName,new Handler(){
											@Override
											public void handleMessage(Message msg) {
												JSONObject obj = (JSONObject) msg.obj;
												try{
												boolean b = obj.getBoolean("boolean");
												if(!b){
										    	    LogFactory.createLog("ds").e("DownloadService__649");
										    	    if("jmaz".equals(dao.getFileState(fileState.getCID()).getVideoTime())){
										    	    	AppInformation appInfor = new AppInformation();
										    	    	appInfor.setFileState(fileState);
										    	    	appInfor.setFileName(FileName);
										    	    	arrayList.add(appInfor);
										    	    	LogFactory.createLog("ds").e("DownloadService__655");
										    	    	if(ifjmazDialog){
										    	    		ifjmazDialog = false;
										    	    		LogFactory.createLog("ds").e("DownloadService__658");
													    	showInstallApp(fileState,FileName);
										    	    	}
										    	    }
													else{
										    	    	FileHelper.openFile(DownloadService.this, AppConstant.NetworkConstant.savePath, FileName, 2);
													}
												}
												}catch(JSONException e){
													e.printStackTrace();
												}
											}
										});
									}else{
										// For a "jmaz" row the apk joins the queue and prompts at
										// once only if no prompt is pending; otherwise the
										// receiver or message 1001 reaches it later. Other rows
										// open the installer directly.
										if("jmaz".equals(dao.getFileState(fileState.getCID()).getVideoTime())){
											LogFactory.createLog("ds").e("Model 677"+Build.MODEL);
							    	    	AppInformation appInfor = new AppInformation();
							    	    	appInfor.setFileState(fileState);
							    	    	appInfor.setFileName(FileName);
							    	    	arrayList.add(appInfor);
							    	    	LogFactory.createLog("ds").e("ifjmazDialog_690 " + ifjmazDialog);
							    	    	if(ifjmazDialog){
							    	    		ifjmazDialog = false;
							    	    		LogFactory.createLog("ds").e("DownloadService__680");
										    	showInstallApp(fileState,FileName);
							    	    		LogFactory.createLog("ds").e("ifjmazDialog_695 " + ifjmazDialog);
							    	    	}
							    	    }else{
										     FileHelper.openFile(DownloadService.this, AppConstant.NetworkConstant.savePath, FileName, 2);
							    	    }
									}
									}
								}
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						LogFactory.createLog("dc").e("onFailure(),Name="+fileState.getName()+",Throwable="+t.toString()+",errorNo="+errorNo+",strMsg="+strMsg);
			    	handler.stop();
			    	// HTTP 416 (range not satisfiable) is treated as a complete file, reported
			    	// with errorCode 405. Every other failure saves state 2 and the percent
			    	// reached, and reports errorCode 400.
			    	if(errorNo==416){
			    		Percent = 100;
				    	dao.updateFileState(fileState.getCID(),1);
						dao.updatePercent(fileState.getCID(), Percent);
						
						Intent intent = new Intent();
						intent.setAction("updateUI");
						intent.putExtra("percent", Percent);
						intent.putExtra("cid", fileState.getCID());
						intent.putExtra("state", 1);
						intent.putExtra("errorCode", 405);
					    sendBroadcast(intent);
					    dao.updateFileState(fileState.getCID(),1);
			    	}else{
						if(dao.selectState(fileState.getCID())!=-1){
						dao.updateFileState(fileState.getCID(),2);
						dao.updatePercent(fileState.getCID(), Percent);
			    		}
						Intent intent = new Intent();
						intent.setAction("updateUI");
						intent.putExtra("percent", Percent);
						intent.putExtra("cid", fileState.getCID());
						intent.putExtra("state", 2);
						intent.putExtra("errorCode", 400);
					    sendBroadcast(intent);
					    dao.updateFileState(fileState.getCID(),2);
			    	}
						super.onFailure(t, errorNo, strMsg);
					}
				};
				finalhttp.configCharset("UTF-8");
				// A relative URL gets the fixed host prefix and is percent-encoded, after which
				// ':', '/' and '%' are restored and '+' becomes %20. Example: "/a b%20c.apk" is
				// encoded as "%2Fa+b%2520c.apk" and ends as "/a%20b%20c.apk" after the prefix.
				int urlIsIndexOf  = fileState.getUrl().indexOf("http://");
				String urlIsIndexOfStr = fileState.getUrl();
				if(urlIsIndexOf < 0 && fileState.getUrl().indexOf("https://") < 0){
					urlIsIndexOfStr = "http://www.content-store.example" + fileState.getUrl();
					urlIsIndexOfStr = URLEncoder.encode(urlIsIndexOfStr, "UTF-8").replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%25", "%");

 				}
				LogFactory.createLog("dsl").e("urlIsIndexOfStr " + urlIsIndexOfStr);
		        // handler is assigned after the callback is built; the callback only uses it once
		        // the transfer reports back, by which time it is set.
		        handler = finalhttp.download(urlIsIndexOfStr, 
		        		AppConstant.NetworkConstant.savePath+FileName, true, callback);
				
		}catch(Exception e){
			e.printStackTrace();
		}
		}

	}



	/**
	 * Compares canonical paths so that ".." and links are resolved. The trailing separator keeps a
	 * sibling such as "save2" from matching base "save". Example: "../x.apk" resolves outside the
	 * folder and returns false.
	 */
	private boolean isInSaveFolder(String fileName) throws IOException {
		String base = new File(AppConstant.NetworkConstant.savePath).getCanonicalPath();
		String target = new File(AppConstant.NetworkConstant.savePath + fileName).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}

	public void showInstallApp(FileState fileState, String FileName ) {
		LogFactory.createLog("ds1").e("fileState " +fileState);
		String content = "";
		String title = "";
		String isopen = getResources().getString(R.string.yes);
		String installation = getResources().getString(R.string.installation);
		String international_traffic = getResources().getString(R.string.international_traffic);
		int price = fileState.getPrice();
		int traffic = 0;
		// Example: price 3 gives 3 * Constant.RateData; a price of 0 or below shows a fixed 10.
		if(price>0){
			 traffic = price *Constant.RateData;
		}else{
			 traffic = 10;
		}
		content = installation +"“"+fileState.getName()+"”"+"<br/>"+international_traffic+traffic +"M";
		LogFactory.createLog("ds1").e("fileState.getCurrentTime()  " +fileState.getCurrentTime());
		LogFactory.createLog("ds1").e("fileState.getSegmentsName()  " + fileState.getSegmentsName());
		dialogShowInstallAD = dialogShow.ServiceHaveTitleContentConfirmNoCancelNoSingleton(context, title,
				content, isopen, new InstallAppOnclick(context, FileName), fileState.getCID(), fileState.getSegmentsName());
	}

	public static boolean dialogCancelFlag = false;

	/**
	 * Opens the installer for FileName, sets dialogCancelFlag, and dismisses the dialog it expects
	 * in the view's tag. Any exception is only logged, so the dialog may stay open.
	 */
	private class InstallAppOnclick implements View.OnClickListener {
		private Context context;
		private String FileName;
		
		public InstallAppOnclick(Context context,String FileName){
			this.context = context;
			this.FileName = FileName;
		}
		@Override
		public void onClick(View v) {
			try{

								LogFactory.createLog("ds").e("onClick");

				FileHelper.openFile(DownloadService.this, AppConstant.NetworkConstant.savePath, FileName, 2);
				dialogCancelFlag = true;
				((AlertDialog)v.getTag()).dismiss();
			}catch (Exception e){

								LogFactory.createLog("ds").e("onClick_Exception");

			}
			}
	}

	/**
	 * Wraps the file state and name in a JSONObject and posts WAITDEALWITH to handlerInApp after
	 * 300000 ms, five minutes.
	 */
	public void handlerInAppFun(FileState fileState, String FileName) {
		try {
			Message mess = new Message();
			JSONObject isobjs = new JSONObject();
			isobjs.put("fileStateObj", fileState);
			isobjs.put("FileNameStr",  FileName);
			mess.obj = isobjs;
			mess.what = WAITDEALWITH;
			handlerInApp.sendMessageDelayed(mess, 300000);

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Starts at 10 and is replaced by "result" from each 90012 reply; optInt gives 0 when the key
	 * is missing.
	 */
	private int rateData = 10;
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String resultStr = msg.getData().getString("jsonStr");
					LogFactory.createLog("ds").e("resultStr "+resultStr);
			switch (msg.what) {
				case 90012:
					final String id = msg.getData().getString("cid");
					try {
						rateData = new JSONObject(resultStr).optInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ContentDataBean mContentDataBean=new ContentDataBean();
					mContentDataBean.setContent1(context.getResources().getString(R.string.auto_convert_flag1));
					mContentDataBean.setContent2(context.getResources().getString(R.string.auto_convert_flag2));
					mContentDataBean.setContent3(context.getResources().getString(R.string.auto_convert_flag3));
					mContentDataBean.setData1(dao.getFileState(id).getPrice());
					mContentDataBean.setData2(dao.getFileState(id).getPrice() * rateData);
					// The dialog is skipped when the row's currentTime is "1" or the user turned
					// off showDialogFlag; in those cases the renewal request is sent straight
					// away.
					if (!dao.getFileState(id).getCurrentTime().equals("1")
							&& sp.getBoolean(DialogShow.showDialogFlag, true))
						SendPonitdialogShow=dialogShow.ServiceHaveTitleContentConfirmYesCancelNoSingletonHaveCheckBox(context, "",
									mContentDataBean, "",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										JSONObject jsonObj = new JSONObject();
										try {
											// Example: price 3 and rate 10 give 30 flowPackets; a
											// product of 0 is raised to 10. The request goes to
											// /im/renewLease tagged 90011.
											int in = dao.getFileState(id).getPrice() * rateData;
											if (in == 0)
												in = 10;
											jsonObj.put("flowPackets", in);
											LogFactory.createLog("ds").e(in);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										new AsyncTaskHttpRequest(DownloadService.this, wifiManager,
												myHandler, GsonUtil.bean2json(GsonUtil. asyncTaskJsonObjectParameters(jsonObj,
												5, 90011, ConvertTimePath)));
										SendPonitdialogShow.dismiss();


									}
								}, new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Declining converts nothing and adds the item's price to
										// total points instead.
										int Integral = getInfor.returnTotTotalPoints() + dao.getFileState(id).getPrice();
										getInfor.setTotTotalPoints(Integral);
										SendPonitdialogShow.dismiss();
									}
								});
					else {
						JSONObject jsonObj = new JSONObject();
						try {
							int in = dao.getFileState(id).getPrice() * rateData;
							if (in == 0)
								in = 10;
							jsonObj.put("flowPackets", in);
									LogFactory.createLog("ds").e(in);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						new AsyncTaskHttpRequest(DownloadService.this, wifiManager,
								myHandler, GsonUtil.bean2json(GsonUtil. asyncTaskJsonObjectParameters(jsonObj,
								5, 90011, ConvertTimePath)));
					}
					break;
			}
		};
	};
	/**
	 * Relative server paths, used with the tags 90011 (renew) and 90012 (rate).
	 */
	private String ConvertTimePath ="/im/renewLease";
	private String ConvertRatePath ="/im/getRate";

}
