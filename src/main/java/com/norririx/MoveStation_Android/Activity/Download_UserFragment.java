/*
 * Shows the user's account details, point totals and remaining online time, and lets the user turn
 * points into online minutes through a conversion dialog. On creation it fetches a
 * minutes-per-point rate; if one arrives, message 104 triggers a lease request whose returned
 * milliseconds start a per-minute countdown and are handed to FirstUseOpenIntentService.
 * Background tasks and the Timer never touch views directly; they post codes 101 to 104 to
 * mHandler, which updates the UI on the main thread. Three of the request methods share statusInt,
 * and two of them share resultStr, so each task reads them right after its own request.
 */
package com.norririx.MoveStation_Android.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.Logic.Login;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.FirstUseOpenIntentService;
import com.norririx.MoveStation_Android.Util.CheckWIFI;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.GetInfor;
import com.norririx.MoveStation_Android.Util.HttpHelp;
import com.norririx.MoveStation_Android.Util.ResolveData;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Download_UserFragment extends BaseUmengCountActivity {
	private ProgressDialog mProgressDialogDownload; // 兑换按钮的对话框
	private ListView videoListView;
	private GridView appAndgameGridView;
	private TextView keyongjifen;
	private TextView leijijifen;
	private TextView surf_time;
	private TextView cutFlowMeter;
	private TextView loiterNetTime;
	private Button integralConvertSurfBtn;
	private TextView RegistTime;
	private TextView UserID;
	private TextView SystemVersion;
	private Context context;
	private SharedPreferences RegistraTimeSP;
	private Button videoBtn;
	private Button gameBtn;
	private Button appBtn;
	private Button deleteBtn;
	private GetInfor getInfo;
	private ResolveData resolveData;
	private Login login;
	private CheckWIFI checkWIFI;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	private String getParticipateActivitiesStr;
	private String getLoginStr;
	private String getTicketStr;
	private Timer timer;
	/**
	 * Remaining online time in minutes; set from the lease reply, decremented by the Timer thread,
	 * and turned into text by message 101.
	 */
	private int surfTime = 0;
	private int surfHours;
	private int surfMinutes;
	private String surfHourStr;
	private String surfMinuteStr;
	private String getIntegralConvertStr = "";
	/**
	 * Minutes bought per point; stays 10 unless the rate request succeeds. Cost is minutes / ratio
	 * with integer division, so 25 minutes at ratio 10 costs 2 points.
	 */
	private int iConvertRatio = 10;
	/**
	 * True while no conversion dialog is open; it is cleared when the dialog opens and set again
	 * on cancel or by message 103, so repeated clicks open only one dialog.
	 */
	private boolean dialogFlag = true;
	private HttpHelp httpHelp = null;
	private DialogShow dialogShow = null;
	private AlertDialog alert;
	private static final String PREFS_NAME = "MyInfo";
	/**
	 * Minutes the user asked for; getOpenIntenetStr sends it as the lease period, and the charge
	 * is this value divided by iConvertRatio.
	 */
	private int convertIntegral = 0;
	private Button trueBtn = null;
	private TextView leftIntegral = null;
	/**
	 * HTTP status of the most recent request, or -1 on an exception; shared by the rate, lease and
	 * close requests, and each task returns it right after its own call.
	 */
	private int statusInt = 0;
	private String resultStr = "";
	private String resultStr1 = "";
	private String getIntegralConvertTimeStr = "";
	/**
	 * Becomes true once the dialog has been built and is never reset; only then does
	 * AsyncIntegralConvertTime read the edit field, show toasts, dismiss the progress dialog and
	 * charge points.
	 */
	private boolean flag = false;

	EditText editConvertIntegral = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download_user_layout);
		// The task's result is handled on the main thread only after onCreate returns, by which
		// time the views, context and helpers below are set.
		new AsyncIntegralConvert().execute(0); // 第一次启动获取积分兑换比率
		findViewById();
		// The parent activity supplies the preferences, dialogs and resources below, so this
		// screen expects to be embedded in one.
		context = getParent();
		httpHelp = new HttpHelp(context);
		RegistraTimeSP = context.getSharedPreferences("RegistraTime", Context.MODE_PRIVATE);
		sp = context.getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
		ed = sp.edit();
		mProgressDialogDownload = new ProgressDialog(context);
		mProgressDialogDownload
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		getInfo = new GetInfor(context);
		resolveData = new ResolveData();
		dialogShow = new DialogShow(this);
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		checkWIFI = new CheckWIFI(wifiManager);

		setViewText();
		setViewClickListener();
	}

	private void findViewById() {
		RegistTime = (TextView) findViewById(R.id.RegistTime);
		UserID = (TextView) findViewById(R.id.UserID);
		SystemVersion = (TextView) findViewById(R.id.SystemVersion);
		keyongjifen = (TextView) findViewById(R.id.keyongjifen);
		leijijifen = (TextView) findViewById(R.id.leijijifen);
		surf_time = (TextView) findViewById(R.id.surplus_time);
		cutFlowMeter = (TextView) findViewById(R.id.cut_flow_meter);
		loiterNetTime = (TextView) findViewById(R.id.loiter_net_time);
		integralConvertSurfBtn = (Button) findViewById(R.id.integral_convert_surf_btn);
		videoBtn = (Button) findViewById(R.id.video_btn);
		gameBtn = (Button) findViewById(R.id.game_btn);
		appBtn = (Button) findViewById(R.id.app_btn);
		deleteBtn = (Button) findViewById(R.id.delete_btn);
		videoListView = (ListView) findViewById(R.id.video_listview);
		appAndgameGridView = (GridView) findViewById(R.id.app_game_listview);
	}

	private void setViewText() {
		Typeface fontFace = Typeface.createFromAsset(getAssets(),
				"fonts/font1.TTF");
		surf_time.setTypeface(fontFace);
		// surfTime is still 0 here, so the view starts as " 00:00".
		surfHours = surfTime / 60;
		surfMinutes = surfTime % 60;
		if (surfHours < 10) {
			surfHourStr = " 0" + surfHours;
		}
		if (surfMinutes < 10) {
			surfMinuteStr = "0" + surfMinutes;
		}
		surf_time.setText(surfHourStr + ":" + surfMinuteStr);
		RegistTime.setText(RegistraTimeSP.getString("RegistraTime", ""));
		try {
			SystemVersion.setText(getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		UserID.setText(getInfo.returnUUID());
		// IsGreen is stored by AsyncParticipateActivities after a successful participation, so the
		// green ID colour survives restarts.
		if (RegistraTimeSP.getBoolean("IsGreen", false)) {
			UserID.setTextColor(context.getResources()
					.getColor(R.color.green));
		}
		// Counters read from the MyInfo preferences; 0 when nothing has been stored.
		cutFlowMeter.setText("" + sp.getInt("cutflow", 0));
		loiterNetTime.setText("" + sp.getInt("loiternet", 0));
	}

	private void setViewClickListener() {
		integralConvertSurfBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Guards against stacking dialogs when the button is tapped twice before the first
				// dialog appears.
				if (dialogFlag) {
					dialogFlag = false;
					showConvertTimeDialog();
				}
			}
		});
		UserID.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				new AsyncParticipateActivities().execute(0);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		// These three buttons only switch which one looks pressed; the list views are not filled
		// here.
		videoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				videoBtn.setBackgroundResource(R.drawable.btn_down_bg);
				gameBtn.setBackgroundResource(R.drawable.btn_up_bg);
				appBtn.setBackgroundResource(R.drawable.btn_up_bg);
			}
		});
		gameBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				videoBtn.setBackgroundResource(R.drawable.btn_up_bg);
				gameBtn.setBackgroundResource(R.drawable.btn_down_bg);
				appBtn.setBackgroundResource(R.drawable.btn_up_bg);
			}
		});
		appBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				videoBtn.setBackgroundResource(R.drawable.btn_up_bg);
				gameBtn.setBackgroundResource(R.drawable.btn_up_bg);
				appBtn.setBackgroundResource(R.drawable.btn_down_bg);
			}
		});
		deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
	}

	private String getCurrentTime() {
		// Formats the current moment to minute precision using the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}

	@Override
	protected void onResume() {
		// Available points are total earned minus consumed, grouped by thousands: 12345 earned and
		// 345 consumed shows " 12,000".
		keyongjifen.setText(" "
				+ new DecimalFormat(",###").format(getInfo.returnTotTotalPoints() - getInfo.returnTotalConsumePoints()));
		leijijifen.setText(" "
				+ new DecimalFormat(",###").format(getInfo.returnTotTotalPoints()));
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer and dropping queued messages keeps ticks from updating views after
		// the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private String getVersionName() throws Exception {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		String version = packInfo.versionName;
		return version;
	}

	/**
	 * Runs on the main thread, so the Timer and AsyncTasks post here instead of touching views
	 * themselves.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Splits minutes into hours and minutes, e.g. surfTime 125 gives 2 and 5, shown as "
			// 02:05"; hours of 10 or more get no leading space.
			case 101: // 更新上网时间
				surfHours = surfTime / 60;
				surfMinutes = surfTime % 60;
				Log.d("dev", "surfHours " + surfHours);
				Log.d("dev", "surfMinutes " + surfMinutes);
				if (surfHours < 10) {
					surfHourStr = " 0" + surfHours;
				} else {
					surfHourStr = "" + surfHours;
				}
				if (surfMinutes < 10) {
					surfMinuteStr = "0" + surfMinutes;
				} else {
					surfMinuteStr = "" + surfMinutes;
				}
				surf_time.setText(surfHourStr + ":" + surfMinuteStr);
				break;
			// Because 103 runs right after, a 102 message ends with the dialog dismissed, the
			// button enabled again and the available points refreshed.
			case 102: // 禁止按钮，无 break，继续执行 103
				trueBtn.setBackgroundResource(R.drawable.sign_down_button11);
				trueBtn.setEnabled(false);
			case 103: // 兑换成功
				dialogFlag = true;

				alert.dismiss();
				trueBtn.setBackgroundResource(R.drawable.sign_in_button11);
				trueBtn.setEnabled(true);
				keyongjifen.setText(" "
						+ new DecimalFormat(",###").format(getInfo.returnTotTotalPoints() - getInfo
								.returnTotalConsumePoints()));
				break;
			// Sent only after the rate request succeeds; flag is normally false then, so the lease
			// task sends the current convertIntegral and neither charges points nor shows toasts.
			case 104: // 获取上网时间 开始上网的
				AsyncIntegralConvertTime asyncIntegralConvertTime = new AsyncIntegralConvertTime();
				asyncIntegralConvertTime.execute(0);
				break;
			}
		}
	};

	private void showConvertTimeDialog() {
		// The four listeners handle, in order, the increase, decrease, confirm and cancel buttons;
		// the views they use are looked up after the dialog is returned, which is fine because
		// clicks come later.
		alert = dialogShow.showConvertTimeDialog(getInfo, iConvertRatio,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						 // Integer.parseInt throws if the field is empty or not a number, so the
						 // field must always hold digits.
						 convertIntegral = Integer.parseInt(editConvertIntegral
						 .getText().toString());

						 if(getInfo.returnTotTotalPoints() -
								getInfo.returnTotalConsumePoints() >= (convertIntegral+1)/iConvertRatio){
						 convertIntegral++;
						 leftIntegral.setText(context.getResources().getString(
						 R.string.surplus_integral)
						 + (getInfo.returnTotTotalPoints() -
								 getInfo.returnTotalConsumePoints()-convertIntegral/iConvertRatio));
						 }
						 else{
							 Toast.makeText(getApplicationContext(),
		                                "积分不够,请下载游戏或应用赚取积分", Toast.LENGTH_SHORT).show();
						 }
						 editConvertIntegral.setText("" + convertIntegral);
					}
				},
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						 // Decreases by one minute without going below zero and recomputes the
						 // remaining-points label the same way as the increase button.
						 convertIntegral = Integer.parseInt(editConvertIntegral
						 .getText().toString());
						 if (convertIntegral > 0) {
						 convertIntegral--;
						 leftIntegral.setText(context.getResources().getString(
						 R.string.surplus_integral)
						 + (getInfo.returnTotTotalPoints() -
								 getInfo.returnTotalConsumePoints() -convertIntegral/iConvertRatio));
						 } else {
						 convertIntegral = 0;
						 leftIntegral.setText(context.getResources().getString(
						 R.string.surplus_integral)
						 + (getInfo.returnTotTotalPoints() -
								 getInfo.returnTotalConsumePoints() -convertIntegral/iConvertRatio));
						 }
						 editConvertIntegral.setText("" + convertIntegral);
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Log.d("dev", "iConvertRatio " + iConvertRatio);
						// The dialog is dismissed before the request starts; the chosen minutes
						// remain in the edit field for the lease task to read.
						mHandler.sendEmptyMessage(102);
						// A zero ratio would make the cost division throw, so conversion is
						// refused instead.
						if (iConvertRatio != 0) {
							if (convertIntegral / iConvertRatio <= getInfo.returnTotTotalPoints()
									 - getInfo.returnTotalConsumePoints()) {
								mProgressDialogDownload.setMessage(
										"正在兑换...请稍后！");
								mProgressDialogDownload.setCancelable(false);
								mProgressDialogDownload.show();
								// The non-cancelable progress dialog stays up until the task's
								// onPostExecute dismisses it.
								new AsyncIntegralConvertTime().execute(0);
							} else {
								Toast.makeText(getApplicationContext(),
		                                "积分不够,请下载游戏或应用赚取积分", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getApplicationContext(), R.string.convert_fail,
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						alert.dismiss();
						dialogFlag = true;
					}
				});
		// These views live in the dialog layout and are used by the listeners above, by message
		// 102/103 and by the lease task.
		trueBtn = (Button) alert.findViewById(R.id.yes);
		leftIntegral = (TextView) alert.findViewById(R.id.left_integral);
		editConvertIntegral = (EditText) alert.findViewById(R.id.convert_time_edit);
		flag = true;
	}

	private int returnErrorCode(String dataStr) {
		// Returns the errorCode field, or -1 when the text is not JSON or lacks the field, e.g.
		// the "请求错误!" text stored for a non-200 reply.
		int ecode = -1;
		try {
			JSONObject jsonObject = new JSONObject(dataStr);
			ecode = jsonObject.getInt("errorCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ecode;
	}

	private class AsyncIntegralConvert extends AsyncTask<Integer, Integer, Integer> { // 获取积分兑换比率

		@Override
		protected Integer doInBackground(Integer... params) {
			// getIntegralConvertStr also sets statusInt, which is returned below as this task's
			// result.
			getIntegralConvertStr = getIntegralConvertStr();
			Log.d("dev", "getIntegralConvertStr " + getIntegralConvertStr);
			return statusInt;
		}

		protected void onPostExecute(Integer result) {
			if (result == 200) {
				int ecode = returnErrorCode(getIntegralConvertStr);
				Log.d("dev", "errorCode " + ecode);
				if (ecode == 0) {// 成功
					try {
						JSONObject jsonObject = new JSONObject(
								getIntegralConvertStr);
						Log.d("dev", "jsonObject " + jsonObject.toString());
						String sConvertRatio = jsonObject.getString("result");
						// The rate comes back as a string in the result field and replaces the
						// default of 10.
						iConvertRatio = Integer.parseInt(sConvertRatio);

						// A rate of -1 skips the lease request started by message 104.
						if(iConvertRatio != -1){
							mHandler.sendEmptyMessage(104);
						}

						Log.d("dev", "iConvertRatio " + iConvertRatio);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private String getIntegralConvertStr() { // 获取积分兑换比率
		String httpUrl = "http://server.example/im/getRate";
		// HTTP Get请求
		HttpGet httpRequest = new HttpGet(httpUrl);
		try {
			// 取得HttpClient对象
			HttpClient httpclient = new DefaultHttpClient();
			// 5-second limits on connecting and on waiting for data.
			httpclient.getParams().setIntParameter("http.socket.timeout", 5000);
			httpclient.getParams().setIntParameter("http.connection.timeout",
					5000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// On an exception statusInt becomes -1 and resultStr keeps the text of an earlier
			// request; callers only parse it when the status is 200.
			statusInt = httpResponse.getStatusLine().getStatusCode();
			// 取得返回的字符串
			if (statusInt == 200) {
				resultStr = EntityUtils.toString(httpResponse.getEntity());
			} else {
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

	private class AsyncIntegralConvertTime extends
			AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// The edit field exists only after the dialog has been built, which is what flag
			// records.
			if (flag) {
				convertIntegral = Integer.parseInt(editConvertIntegral
						.getText().toString());
			}
			Log.d("dev", "convertIntegral " + convertIntegral);
			getIntegralConvertTimeStr = getOpenIntenetStr();
			Log.d("dev", "getIntegralConvertTimeStr "
					+ getIntegralConvertTimeStr);
			return statusInt;
		}

		@Override
		protected void onPostExecute(Integer result) {
			Log.d("dev", "result " + result);
			if (result == 200) {
				int ecode = returnErrorCode(getIntegralConvertTimeStr);
				Log.d("dev", "errorCodedev " + ecode);
				if (ecode == 0) {// 成功
					try {
						JSONObject jsonObject = new JSONObject(
								getIntegralConvertTimeStr);
						String sConvertTime = jsonObject.getString("result");

						// The reply is milliseconds and is truncated to whole minutes: "1800000"
						// gives 30, and anything under 60000 gives 0 and takes the failure branch.
						int iconvertTime = (int) (Long.parseLong(sConvertTime) / 60000);

						Log.d("dev", "convertMinutes " + iconvertTime);
						if (iconvertTime > 0) {

							 // Cancelling the previous Timer keeps two countdowns from
							 // decrementing surfTime together.
							 if(timer != null){
							 timer.cancel(); // 停止之前的定时器
							 }
							timer = new Timer();

							Toast.makeText(getApplicationContext(), R.string.opened_surf, Toast.LENGTH_LONG).show();
							surfTime = iconvertTime;
							mHandler.sendEmptyMessage(101);

							// 每分钟减少一分钟剩余上网时间
							timer.schedule(new TimerTask() {

								@Override
								public void run() {
									// Runs on the Timer thread every minute after a one-minute
									// delay; at zero it stops its own Timer and posts 101 so the
									// display shows the new value.
									if (surfTime > 0) {
										surfTime--;
									}
									if (surfTime == 0) {
										surfTime = 0;
										timer.cancel();
									}
									mHandler.sendEmptyMessage(101);
								}
							}, 60 * 1000, 60 * 1000);

							Log.d("dev", "sConvertTime " + sConvertTime);
							Log.d("dev", "convertIntegral "
									+ convertIntegral);
							 // The service is stopped and started again so it receives the new
							 // remaining time, passed as the raw millisecond string.
							 Intent stopIntent = new Intent(
							 Download_UserFragment.this,
							 FirstUseOpenIntentService.class);
							 stopService(stopIntent);
							 Intent intent = new Intent(
							 Download_UserFragment.this,
							 FirstUseOpenIntentService.class);
							 intent.putExtra("surfTime", sConvertTime);
							 startService(intent);
							// Points are charged only for a user-confirmed conversion, e.g. 30
							// minutes at ratio 10 adds 3 to consumed points; 103 then refreshes
							// the display.
							if (flag) {
								getInfo.setTotalConsumePoints(getInfo.returnTotalConsumePoints()
                                        + convertIntegral / iConvertRatio);
								mHandler.sendEmptyMessage(103);
								Toast.makeText(getApplicationContext(),
										R.string.convert_success,
										Toast.LENGTH_SHORT).show();
							}
						} else {
							if (flag) {
								Toast.makeText(getApplicationContext(),
										R.string.convert_fail,
										Toast.LENGTH_SHORT).show();
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (flag) {
						mProgressDialogDownload.dismiss();
					}
				} else if (ecode == 10008) {
					if (flag) {
						Toast.makeText(getApplicationContext(), R.string.convert_fail,
								Toast.LENGTH_SHORT).show();
						mProgressDialogDownload.dismiss();
					}
				}
			} else {

				if (flag) {
					Toast.makeText(getApplicationContext(), R.string.convert_fail,
							Toast.LENGTH_SHORT).show();
					mProgressDialogDownload.dismiss();
				}
			}
		}
	}

	private String getOpenIntenetStr() { // 按兑换的积分开通上网时长
		String httpUrl = "http://server.example/im/renewLease";

		// A fresh GetInfor supplies the ticket and device UUID sent as request headers.
		GetInfor getInfor = new GetInfor(context);
		String ticketStr = getInfor.returnTicket();
		String guidStr = getInfor.returnUUID();

		// HTTP Post请求
		HttpPost httpRequest = new HttpPost(httpUrl);
		httpRequest.setHeader("ticket", ticketStr);
		httpRequest.setHeader("guid", guidStr);
		try {
			Log.d("dev", "send_to_server11");
			 JSONObject jsonObject = new JSONObject();
			 // Minutes are turned into milliseconds, so 30 minutes sends a period of 1800000.
			 jsonObject.put("period",(long)(convertIntegral * 60 * 1000)); // 上网时长换算成毫秒

			 ByteArrayEntity byte_entity = new ByteArrayEntity(
             		jsonObject.toString().getBytes("UTF-8"));
             byte_entity.setContentType("application/json");
             httpRequest.setEntity(byte_entity);

			 Log.i("Login", jsonObject.toString());

			// 取得HttpClient对象
			HttpClient httpclient = new DefaultHttpClient();
			// The lease and close requests use 10-second limits on connecting and on waiting for
			// data.
			httpclient.getParams().setIntParameter("http.socket.timeout", 10000);
			httpclient.getParams().setIntParameter("http.connection.timeout", 10000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			Log.d("dev", "send_to_server");
			// 取得HttpResponse
			statusInt = httpResponse.getStatusLine().getStatusCode();
			// 取得返回的字符串
			if (statusInt == 200) {
				resultStr1 = EntityUtils.toString(httpResponse.getEntity());
			} else {
				resultStr1 = "请求错误!";
			}
			// The client is shut down only when a response was received; the exception paths skip
			// it.
			httpclient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			resultStr1 = e.getMessage().toString();
			statusInt = -1;
		} catch (IOException e) {
			e.printStackTrace();
			statusInt = -1;
		} catch (Exception e) {
			e.printStackTrace();
			statusInt = -1;
		}
		return resultStr1;
	}

	private class AsyncParticipateActivities extends
			AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			JSONObject jsonObject = new JSONObject();
			try {
				// The request goes through HttpHelp with a relative path, and its status is read
				// from HttpHelp rather than statusInt.
				jsonObject.put("activities", "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			getParticipateActivitiesStr = httpHelp.getPostResults(
					"/mc/participateActivities", jsonObject);
			return httpHelp.returnStatus();
		}

		protected void onPostExecute(Integer result) {
			if (result == 200) {
				int errorCode = resolveData
						.returnErrorCode(getParticipateActivitiesStr);
				if (errorCode == 0) {
					UserID.setTextColor(context.getResources().getColor(
							R.color.green));
					// Persisting IsGreen lets setViewText colour the ID on later launches.
					RegistraTimeSP.edit().putBoolean("IsGreen", true).commit();
				} else if (errorCode == 10003) {
					String ip = sp.getString("ip", "");
					// Error 10003 leads to a fresh login; AsyncParticipateActivitiesLogin stores
					// the new ticket and then repeats this request.
					login = new Login(context);
					new AsyncParticipateActivitiesLogin().execute(0);
				}
			} else {
				// A network error toast is shown when isConnectYulehui reports true; otherwise the
				// WiFi dialog is shown.
				if (checkWIFI.isConnectYulehui()) {
					Toast.makeText(context, "网络连接异常！", Toast.LENGTH_SHORT).show();
				} else {
					dialog();
				}
			}
		}
	}

	private class AsyncParticipateActivitiesLogin extends
			AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... arg0) {
			// Login.returnTicket runs here on the background thread, and its status comes from
			// login.returnStatus.
			getLoginStr = login.returnTicket();
			Log.i("getLoginStr", "login response received");
			return login.returnStatus();
		}

		protected void onPostExecute(Integer result) {
			if (result == 200) {
				int errorCode = resolveData.returnErrorCode(getLoginStr);
				if (errorCode == 0) {
					getTicketStr = resolveData.returnTicket(getLoginStr);
					// The new ticket is saved under "ticket" in the MyInfo preferences before the
					// participation request is retried.
					ed.putString("ticket", getTicketStr);
					ed.commit();
					new AsyncParticipateActivities().execute(0);
				}
			} else {
				if (checkWIFI.isConnectYulehui()) {
					Toast.makeText(context, "网络连接异常！", Toast.LENGTH_SHORT).show();
				} else {
					dialog();
				}
			}
		}
	}

	/**
	 * Shows the WiFi exception dialog with the hint title from resources.
	 */
	private void dialog() {
		dialogShow.checkWiFiDialog(
				getResources().getString(R.string.wifi_connect_exception),
				getResources().getString(R.string.dialog_hint));
	}

	private String getCloseIntenetStr = "";

	/**
	 * Posts a close request and shows a toast when the server answers with errorCode 0; the result
	 * field is only logged.
	 */
	private class AsyncCloseIntenet extends AsyncTask<Integer, Integer, Integer> { // 关闭上网通道

		@Override
		protected Integer doInBackground(Integer... params) {
			getCloseIntenetStr = getCloseIntenetStr();
			return statusInt;
		}

		protected void onPostExecute(Integer result) {
			if (result == 200) {
				int errorCode = returnErrorCode(getCloseIntenetStr);
				Log.d("tester", "errorCode " + errorCode);
				if (errorCode == 0) {// 成功

					 Toast.makeText(getApplicationContext(), "上网通道已关闭",Toast.LENGTH_SHORT).show();

					try {
						JSONObject jsonObject = new JSONObject(
								getCloseIntenetStr);
						String sConvertTime = jsonObject.getString("result");
						Log.d("dev", "sConvertTime " + sConvertTime);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private String getCloseIntenetStr() { // 关闭上网通道
		String httpUrl = "http://server.example/im/close";
		// HTTP Post请求
		HttpPost httpRequest = new HttpPost(httpUrl);
		try {
			// 取得HttpClient对象
			HttpClient httpclient = new DefaultHttpClient();
			// Shares resultStr and statusInt with the rate request, so each caller reads them
			// right after its own call.
			httpclient.getParams().setIntParameter("http.socket.timeout", 10000);
			httpclient.getParams().setIntParameter("http.connection.timeout", 10000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 取得HttpResponse
			statusInt = httpResponse.getStatusLine().getStatusCode();
			// 取得返回的字符串
			if (statusInt == 200) {
				resultStr = EntityUtils.toString(httpResponse.getEntity());
			} else {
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
}
