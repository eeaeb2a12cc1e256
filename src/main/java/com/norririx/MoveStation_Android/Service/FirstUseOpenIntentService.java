/*
 * Requests access from a portal's open endpoint and can call its close endpoint, reporting a
 * successful close to the user. On creation it stops CloseIntentService, whose onDestroy cancels
 * its countdown Timer. On Android 8 and later it also registers the channel that the close
 * notification uses. AsyncIntegralConvertTime posts to the open endpoint and, on status 200 with
 * errorCode 0, stores the returned time in surfTime. AsyncCloseIntenet calls the close endpoint
 * and on success shows a notification and a toast. Both tasks pass the HTTP status back through
 * the shared statusInt field and the response text through fields that onPostExecute reads.
 */
package com.norririx.MoveStation_Android.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.norririx.MoveStation_Android.Activity.MainTabhostFragment;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.GetInfor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import net.tsz.afinal.FinalHttp;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstUseOpenIntentService extends Service {

	public FinalHttp finalhttp = new FinalHttp();
	private static final String PREFS_NAME = "MyInfo";
	/**
	 * The channel created in onCreate and the builder in AsyncCloseIntenet share this id; on
	 * Android 8 and later the notification shows only if the two match.
	 */
	private static final String CLOSE_SURF_CHANNEL_ID = "close_surf";
	private Context context;
	public static Map<String, DownloadService.LodingObject> downloaders = new HashMap<String, DownloadService.LodingObject>();
	private Timer flowMeterTimer;
	private String fileName;
	private int flowCount;
	private NotificationManager closeSurfNotificationManager = null;
	private Notification closeSurfNotification = null;
	private Intent closeSurfIntent = null;
	private PendingIntent closeSurfPendingIntent = null;
	/**
	 * Status of the last HTTP call: -1 before any call and after an exception, and each task
	 * returns it once its helper has run.
	 */
	private int statusInt = -1;
	private String resultStr = "";
	/**
	 * Time value taken from the open response, parsed as an int and then widened to long.
	 */
	private long surfTime = 0;
	private int wHour = 0;
	private int wMinutes = 0;
	private boolean ileft = true;
	private boolean wleft = true;
	private Timer mTimer = null;
	private SharedPreferences sp;
	private int convertMinutes = 0;
	private int st = 0;
	private int timeMinutes = 0;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only code 101 is handled, and the toast states 300 minutes as fixed text.
			case 101:
				Toast.makeText(
						getApplicationContext(),
						context.getResources().getString(R.string.wt_flag)
								+ 300
								+ context.getResources().getString(
										R.string.wt_flag1), Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.i("Current", "onCreate()");
		super.onCreate();
		Log.d("svc", "FirstUseOpenIntentService_onCreate");
		context = this;
		sp = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// 关闭关网服务
		Intent closeIntent = new Intent(context, CloseIntentService.class);
		// If CloseIntentService is running, stopping it triggers its onDestroy, which cancels its
		// countdown Timer so that it cannot send a close request.
		stopService(closeIntent);
		closeSurfNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Notification channels exist only from Android 8 (O); creating the same id again does not
		// add a second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			closeSurfNotificationManager.createNotificationChannel(new NotificationChannel(
					CLOSE_SURF_CHANNEL_ID, context.getResources().getString(R.string.title1),
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		closeSurfNotification = new Notification();
		closeSurfNotification.flags = Notification.FLAG_AUTO_CANCEL; // 点一次通知栏图标取消提示
		closeSurfNotification.defaults = Notification.DEFAULT_SOUND;
		// Tapping the close notification opens MainTabhostFragment.
		closeSurfIntent = new Intent(context, MainTabhostFragment.class);
		// Android 12 and later require the mutability flag.
		closeSurfPendingIntent = PendingIntent.getActivity(this,
				0, closeSurfIntent, PendingIntent.FLAG_IMMUTABLE);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}

	@Override
	public void onDestroy() {
		Log.i("svc", "OpenIntentonDestroy()");
		super.onDestroy();
		// The null check covers the case where no Timer was ever created.
		if (mTimer != null) {
			mTimer.cancel();
		}
		stopSelf();
	}

	private String getCloseIntenetStr() {
		String httpUrl = "http://www.mobile-portal.example/im/close";
		// A GET with no headers and five-second timeouts; the status goes to statusInt and the
		// body to resultStr.
		HttpGet httpRequest = new HttpGet(httpUrl);

		try {
			HttpClient httpclient = null;
			HttpResponse httpResponse = null;
			// 设置连接超时和Socket超时
			httpclient = new DefaultHttpClient();

			httpclient.getParams().setIntParameter("http.socket.timeout", 5000);
			httpclient.getParams().setIntParameter("http.connection.timeout",
					5000);
			// 取得HttpResponse
			httpResponse = httpclient.execute(httpRequest);

			statusInt = httpResponse.getStatusLine().getStatusCode();
			Log.d("svc", "fstatusInt " + statusInt);
			if (statusInt == HttpStatus.SC_OK) {
				// 取出响应字符串
				resultStr = EntityUtils.toString(httpResponse.getEntity());
			} else {
				// After an exception, resultStr keeps the previous text while statusInt becomes
				// -1, so callers have to check the status before using the text.
				resultStr = "请求错误!";
			}

		} catch (ClientProtocolException e) {
			resultStr = e.getMessage().toString();
			statusInt = -1;
		} catch (IOException e) {
			e.printStackTrace();
			statusInt = -1;
		} catch (Exception e) {
			e.printStackTrace();
			statusInt = -1;
		}
		return resultStr;
	}

	private String getOpenIntenetStr() {
		// A POST carrying the ticket header and the JSON body {"period":0}, encoded as UTF-8.
		String httpUrl = "http://www.mobile-portal.example/im/open";
		// GetInfor类 取ticket
		GetInfor getInfor = new GetInfor(context);
		String ticketStr = getInfor.returnTicket();
		HttpPost httpRequest = new HttpPost(httpUrl);
		httpRequest.setHeader("ticket", ticketStr);
		try {
			HttpClient httpclient = null;
			HttpResponse httpResponse = null;

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("period", 0);
			ByteArrayEntity entity = new ByteArrayEntity(jsonObject.toString()
					.getBytes("UTF-8"));
			entity.setContentType("application/json");
			httpRequest.setEntity(entity);
			Log.i("Login", jsonObject.toString());

			// 设置连接超时和Socket超时
			httpclient = new DefaultHttpClient();

			httpclient.getParams().setIntParameter("http.socket.timeout", 5000);
			httpclient.getParams().setIntParameter("http.connection.timeout",
					5000);
			// 取得HttpResponse

			httpResponse = httpclient.execute(httpRequest);
			// 若状态码为200 ok
			statusInt = httpResponse.getStatusLine().getStatusCode();
			if (statusInt == HttpStatus.SC_OK) {
				// 取出响应字符串
				resultStr = EntityUtils.toString(httpResponse.getEntity());

			} else {
				resultStr = "请求错误!";
			}
			// The connection manager is shut down only when execute and the body read complete
			// without an exception.
			httpclient.getConnectionManager().shutdown();

		} catch (ClientProtocolException e) {
			resultStr = e.getMessage().toString();
			statusInt = -1;
		} catch (IOException e) {
			e.printStackTrace();
			statusInt = -1;
		} catch (Exception e) {
			e.printStackTrace();
			statusInt = -1;
		}
		return resultStr;
	}

	/**
	 * 取出返回JSON字符串数据ErrorCode
	 * **/
	private int returnErrorCode(String dataStr) {
		// Returns -1 for unparseable text or a missing "errorCode", and that value never matches
		// case 0.
		int ecode = -1;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(dataStr);
			ecode = jsonObject.getInt("errorCode");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ecode;
	}

	/**
	 * Async 异步关闭网络
	 * **/
	private String getCloseIntenetStr = "";

	private class AsyncCloseIntenet extends
			AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			// The response text is passed through a field because doInBackground can return only
			// the status.
			getCloseIntenetStr = getCloseIntenetStr();
			Log.d("svc", "getCloseIntentStr " + getCloseIntenetStr
					+ "statusInt " + statusInt);
			return statusInt;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Only HTTP 200 together with errorCode 0 leads to the notification; other outcomes
			// are ignored.
			if (result == 200) {
				int errorCode = returnErrorCode(getCloseIntenetStr);
				Log.d("svc", "errorCode " + errorCode);
				switch (errorCode) {
				case 0:
					// 通知栏提示
					closeSurfNotification.icon = R.drawable.app_icon1; // 申明顶部状态栏显示的图片
					closeSurfNotification.tickerText = context.getResources()
							.getString(R.string.title1);
					// Notification.setLatestEventInfo is gone from the platform: the builder sets the same.
					Notification.Builder closeSurfBuilder = new Notification.Builder(context)
							.setSmallIcon(closeSurfNotification.icon)
							.setTicker(closeSurfNotification.tickerText)
							.setContentTitle(context.getResources().getString(R.string.title1))
							.setContentText(context.getResources().getString(R.string.title2))
							.setContentIntent(closeSurfPendingIntent).setAutoCancel(true)
							.setDefaults(Notification.DEFAULT_SOUND);
					// setChannelId exists only from Android 8; on older versions the builder works
					// without a channel.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						closeSurfBuilder.setChannelId(CLOSE_SURF_CHANNEL_ID);
					}
					closeSurfNotification = closeSurfBuilder.build();
					// With id 0, a repeated close notification replaces the previous one.
					closeSurfNotificationManager.notify(0,
							closeSurfNotification);
					// 关网提示语
					Toast.makeText(getApplicationContext(), R.string.title3,
							Toast.LENGTH_LONG).show();
					break;
				}
			}
		}
	}

	/** 异步获取开网所需时间 **/
	private class AsyncIntegralConvertTime extends
			AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			// The status is read from the shared field after getOpenIntenetStr has set it on this
			// background thread.
			getIntegralConvertTimeStr = getOpenIntenetStr();
			return statusInt;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 200) {
				int errorCode = returnErrorCode(getIntegralConvertTimeStr);
				Log.d("qt", "errorCode " + errorCode);
				switch (errorCode) {
				case 0:
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(getIntegralConvertTimeStr);
						// The string is parsed as an int, so surfTime holds at most 2,147,483,647
						// even though the field is a long.
						String sConvertTime = jsonObject.getString("result");
						// 上网时间
						surfTime = Integer.parseInt(sConvertTime);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Any errorCode other than 0 leaves surfTime at its previous value.
					break;
				}
			}

		}
	}

	private String getIntegralConvertTimeStr = "";

}
