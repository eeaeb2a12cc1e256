/*
 * Reports this device's user id, MAC and phone number to a heartbeat endpoint at most once per
 * interval, driven by a handler loop that reschedules itself. A start posts a timer message, and
 * the handler then either sends the report through getData or waits an hour and checks again. Code
 * 90001, given to the request in getData, reaches the handler case where saveTime stores the
 * current time in the "app_Attend" preferences, which isRequestInterval reads on the next check.
 */
package com.norririx.MoveStation_Android.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.norririx.MoveStation_Android.Bean.AppAttendBean;
import com.norririx.MoveStation_Android.Model.AsyncTaskJsonObjectParameters;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.DateHelp;
import com.norririx.MoveStation_Android.Util.GetInfor;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.TestLog;

import java.util.Date;

import org.json.JSONObject;

/**
 * 传用户信息到后台
 * **/
public class AppAttendService extends Service {
	public static final int HANDLE_CMD_TIMER = 0x1001;
	// 一个小时的秒数
	public static final int Time = 3600;
	private WifiManager wifiManager;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// The default onStartCommand passes each start to onStart, so every start request posts
		// one more timer message into the loop.
		asynHandler.sendEmptyMessage(HANDLE_CMD_TIMER);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	private Handler asynHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Empty timer messages carry no "jsonStr" in their bundle, so null is logged for them.
			String resultStr = msg.getData().getString("jsonStr");
			TestLog.i("resultStr----", resultStr);
			switch (msg.what) {
			case HANDLE_CMD_TIMER:
				if (isRequestInterval(1)) {
					getData();
				} else {
					// Not due yet, so check again in one hour (3600 s × 1000 = 3,600,000 ms).
					asynHandler.sendEmptyMessageDelayed(HANDLE_CMD_TIMER, Time * 1000L);
				}
				break;
			case 90001:
				/** 请求完成，记录时间 **/
				saveTime();
				asynHandler.sendEmptyMessageDelayed(HANDLE_CMD_TIMER, Time * 1000L);
				break;
			default:
				// Any other message code also rearms the hourly check, so the loop keeps running.
				asynHandler.sendEmptyMessageDelayed(HANDLE_CMD_TIMER, Time * 1000L);
				break;
			}
		};
	};

	// 与服务器对接传用户信息
	public void getData() {
		AppAttendBean bean = new AppAttendBean();
		GetInfor getInfor = new GetInfor(this);
		bean.setUserId(getInfor.returnUUID());
		bean.setMac(getInfor.returnMAC());
		bean.setPhoneNum(getInfor.returnPhoneNumber());
		JSONObject jsonObj = GsonUtil.bean2jsonObject(bean);
		// The 90001 given here matches the handler case that records the send time and rearms the
		// timer.
		AsyncTaskJsonObjectParameters jsonParameters = GsonUtil.asyncTaskJsonObjectParameters(
				jsonObj, 5,
				90001, "http://admin.mobile-portal.example/appmonitor/appMonitorHeartbeat");
		new AsyncTaskHttpRequest(this, wifiManager, asynHandler,
				GsonUtil.bean2json(jsonParameters));
	}

	public void saveTime() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"app_Attend", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("time", System.currentTimeMillis());
		editor.commit();
	}

	public boolean isRequestInterval(int intervalTime) {
		boolean isRequest = false;
		// Read in the mode saveTime writes it (world-readable files are refused since Android 7).
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"app_Attend", Context.MODE_PRIVATE);
		// With no saved time, the default 0 turns into the epoch date.
		long time = sharedPreferences.getLong("time", 0);
		Date requestTime = new Date(time);
		String requestTimeStr = DateHelp.formatDate3(requestTime);
		int days = DateHelp.daysAgoToday(requestTimeStr);
		// A report is due only when the day count is below the negated interval: with intervalTime
		// 1, a value of -2 or lower returns true, and -1 or higher returns false.
		if (days < -intervalTime) {
			isRequest = true;
		}
		return isRequest;
	}

}
