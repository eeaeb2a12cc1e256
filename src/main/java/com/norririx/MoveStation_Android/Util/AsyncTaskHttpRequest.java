/*
 * Runs one server request in the background as soon as an instance is built, and reports the
 * result to the caller's Handler as a Message. Each constructor stores the context, the handler,
 * the helper objects and the request parameters (parsed from JSON text or passed directly), then
 * starts BaseAsyncTask. BaseAsyncTask picks an HttpHelp call by httpFuncInteger, then routes on
 * the HTTP status and the response's error code. Error code 10003 starts AsyncLogin, which saves a
 * new ticket in the "MyInfo" preferences and reruns BaseAsyncTask, or falls back to AsyncRegister,
 * which does the same after registering the device. The tasks share the jsonStr, loginStr and
 * registerResultStr fields, and the static dialogFlag blocks repeat network-error dialogs.
 */
package com.norririx.MoveStation_Android.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.norririx.MoveStation_Android.Activity.MainTabhostFragment;
import com.norririx.MoveStation_Android.Logic.Register;
import com.norririx.MoveStation_Android.Model.AsyncTaskJsonObjectParameters;
import com.norririx.MoveStation_Android.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 作用:跟服务器的Http交互都可以用这个类来封装
 * 1.通过Handler把结果（json）交给原有UI，然后UI处理。
 * 2.HttpHelp类，表示与服务器的交互：如果服务器返回ticket验证过期，那么进行重新登录，登录成功后
 * 存新的ticket，再重新调用原来的请求
 * </p>
 * <p>
 * 子异步AsyncLogin它的作用
 * 重新登录，成功后保存新的ticket并重新请求；否则重新注册设备或给出提示
 * </p>
 * <p>
 * 子异步AsyncRegister它的作用
 * 注册设备，注册成功后保存ticket并重新请求
 * </p>
 */
public class AsyncTaskHttpRequest {
	/**
	 * Context used for preferences, resources, dialogs and starting the settings screen; for a
	 * Fragment it is the host activity.
	 */
	private Context mContext = null;
	private String mUrlPath = "";
	private JSONObject mJsonObject = null;
	private HttpHelp httpHelp = null;
	private int mHttpFunc = -1;
	/**
	 * Body of the last BaseAsyncTask response; AsyncLogin also forwards it when it sends message
	 * 10003.
	 */
	private String jsonStr = "";
	/**
	 * Raw login response, written by AsyncLogin.doInBackground and read in its onPostExecute.
	 */
	private String loginStr = "";
	private String registerResultStr = "";
	private String logActionStr = "";
	private ResolveData resolveData = null;
	/**
	 * Shared by every instance: set to false when a network-error dialog is shown so failures
	 * don't stack dialogs; the service dialog's click listener sets it back to true.
	 */
	public static boolean dialogFlag = true;
	private Handler mHandler = null;
	private CheckWIFI checkWIFI = null;
	private DialogShow dialogShow = null;
	private SharedPreferences sp = null;
	private Activity mActivity = null;
	private int ContextType = -1;    //定义上下文类型，根据不同的类型执行不同的操作
	private final int ACTIVITY_TYPE = 1;
	private final int  FRAGMENT_TYPE= 2;
	private final int  FRAGMENTACTIVITY_TYPE= 3;
	/**
	 * Only SERVICE (0) is tested: it selects the service dialog with onClickListener, and any
	 * other ContextType uses checkWiFiDialog.
	 */
	private final int SERVICE =0;
	/**
	 * Kept so onClickListener can dismiss the dialog shown from a Service context.
	 */
	private AlertDialog serviceAlertDialog=null;
	private CommonLog commonLog=null;
	/**
	 * httpFuncInteger picks the HTTP call, urlPath and jsonObject form the request,
	 * handlerMessageInteger becomes the success message's what, and id is echoed back as "cid".
	 */
	private AsyncTaskJsonObjectParameters asyncTaskParameters=null;

	/**
	 * Activity
	 * @param mContext
	 * @param wifiManager
	 * @param mhandler
	 * @param jsonObject
	 */
	public AsyncTaskHttpRequest(Activity mContext, WifiManager wifiManager,
			Handler mhandler, String jsonObject) {
		// The request starts at the end of the constructor, so every field that doInBackground
		// reads must be set before execute.
		commonLog=new CommonLog("ATH");
		this.mContext = mContext;
		this.mActivity = mContext;
		this.mHandler = mhandler;
		sp = this.mContext.getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
		httpHelp = new HttpHelp(mContext);
		resolveData = new ResolveData();
		checkWIFI = new CheckWIFI(wifiManager);
		dialogShow = new DialogShow(mContext);
		// The String argument is JSON text that GsonUtil turns into the parameter bean.
		asyncTaskParameters=(AsyncTaskJsonObjectParameters) GsonUtil.json2bean(jsonObject, AsyncTaskJsonObjectParameters.class);
		ContextType=ACTIVITY_TYPE;
		new BaseAsyncTask().execute(0);
	}

	/**
	 * Service
	 * @param mContext
	 * @param wifiManager
	 * @param mhandler
	 * @param jsonObject
	 */
	public AsyncTaskHttpRequest(Service mContext, WifiManager wifiManager,
			Handler mhandler, AsyncTaskJsonObjectParameters jsonObject) {
		commonLog=new CommonLog("ATH");
		this.mContext = mContext;
		this.mHandler = mhandler;
		sp = this.mContext.getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
		httpHelp = new HttpHelp(mContext);
		resolveData = new ResolveData();
		checkWIFI = new CheckWIFI(wifiManager);
		dialogShow = new DialogShow(mContext);
		asyncTaskParameters=jsonObject;
		// 0 equals SERVICE, so failures from this instance show the service-style dialog.
		ContextType=0;
		new BaseAsyncTask().execute(0);
	}

	/**
	 * Service
	 * @param mContext
	 * @param wifiManager
	 * @param mhandler
	 * @param jsonObject
	 */
	public AsyncTaskHttpRequest(Service mContext, WifiManager wifiManager,
			Handler mhandler, String jsonObject) {
		commonLog=new CommonLog("ATH");
		this.mContext = mContext;
		this.mHandler = mhandler;
		sp = this.mContext.getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
		httpHelp = new HttpHelp(mContext);
		resolveData = new ResolveData();
		checkWIFI = new CheckWIFI(wifiManager);
		dialogShow = new DialogShow(mContext);
		asyncTaskParameters=(AsyncTaskJsonObjectParameters) GsonUtil.json2bean(jsonObject, AsyncTaskJsonObjectParameters.class);
		ContextType=0;
		new BaseAsyncTask().execute(0);
	}

	/**
	 * Fragment
	 * @param mContext
	 * @param wifiManager
	 * @param mhandler
	 * @param jsonObject
	 */
	public AsyncTaskHttpRequest(Fragment mContext, WifiManager wifiManager,
			Handler mhandler, String jsonObject) {
		commonLog=new CommonLog("ATH");
		// The fragment's host activity stands in as context throughout, so the fragment must be
		// attached when this runs.
		this.mContext = mContext.getActivity();
		this.mActivity = mContext.getActivity();
		this.mHandler = mhandler;
		sp = this.mContext.getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
		httpHelp = new HttpHelp(mContext.getActivity());
		resolveData = new ResolveData();
		checkWIFI = new CheckWIFI(wifiManager);
		dialogShow = new DialogShow(mContext.getActivity());
		asyncTaskParameters=(AsyncTaskJsonObjectParameters) GsonUtil.json2bean(jsonObject, AsyncTaskJsonObjectParameters.class);
		ContextType=FRAGMENT_TYPE;
		new BaseAsyncTask().execute(0);
	}

	/**
	 * FragmentActivity
	 * @param mContext
	 * @param wifiManager
	 * @param mhandler
	 * @param jsonObject
	 */
	public AsyncTaskHttpRequest(FragmentActivity mContext, WifiManager wifiManager,
			Handler mhandler, String jsonObject) {
		commonLog=new CommonLog("ATH");
		this.mContext = mContext;
		this.mActivity = mContext;
		this.mHandler = mhandler;
		sp = this.mContext.getSharedPreferences("MyInfo", Context.MODE_PRIVATE);
		httpHelp = new HttpHelp(mContext);
		resolveData = new ResolveData();
		checkWIFI = new CheckWIFI(wifiManager);
		dialogShow = new DialogShow(mContext);
		asyncTaskParameters=(AsyncTaskJsonObjectParameters) GsonUtil.json2bean(jsonObject, AsyncTaskJsonObjectParameters.class);
		ContextType=FRAGMENTACTIVITY_TYPE;
		new BaseAsyncTask().execute(0);
	}

	public class BaseAsyncTask extends AsyncTask<Object, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Object... params) {
			try {
				// Codes 0 to 2 are GET variants that differ in ticket handling, and 3 to 5 are
				// POST variants carrying jsonObject; any other value leaves jsonStr unchanged.
				switch (asyncTaskParameters.httpFuncInteger) {
					case 0:
						jsonStr = httpHelp.getRequestNoTicketResult(asyncTaskParameters.urlPath);
						break;
					case 1:
						jsonStr = httpHelp.getRequestWithTicketResult(asyncTaskParameters.urlPath);
						break;
					case 2:
						jsonStr = httpHelp.getRequestResult(asyncTaskParameters.urlPath);
						break;
					case 3:
						Log.e("11", "178异步请求封装类：请求数据urlPath：" + asyncTaskParameters.urlPath);
						jsonStr = httpHelp.getPostResults(asyncTaskParameters.urlPath, asyncTaskParameters.jsonObject);
						break;
					case 4:
						jsonStr = httpHelp.getPostResultsNoOsType(asyncTaskParameters.urlPath,
								asyncTaskParameters.jsonObject);
						break;
					case 5:
						jsonStr = httpHelp.getPostResultsNoOsTypeWithTicketAndUUID(
								asyncTaskParameters.urlPath, asyncTaskParameters.jsonObject);
						break;
				}
			} catch (Exception e) {
				// Exceptions are only printed; the status from returnStatus then decides what
				// onPostExecute does.
				e.printStackTrace();
			}
			// Only 200 counts as success in onPostExecute; any other status goes to the
			// network-failure branch.
			return httpHelp.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			Message msg;
			if (result == 200) {
				// On status 200 with an empty or null body no message is sent, so the caller's
				// Handler hears nothing.
				if (!"".equals(jsonStr) && jsonStr != null) {
					// Example: errorCode 0 for a request with handlerMessageInteger 90001 sends
					// message 90001 carrying jsonStr, plus "cid" when id is set.
					int errorCode = resolveData.getErrorCode(jsonStr);
					Log.e("11", "201异步请求封装类：请求数据errorCode：" + errorCode + "{"+asyncTaskParameters.urlPath+"}"+"-------"+jsonStr);
					switch (errorCode) {
						case 0:
							msg = new Message();
							msg.getData().putString("jsonStr", jsonStr);
							if (asyncTaskParameters.id != null) {
								msg.getData().putString("cid", asyncTaskParameters.id);
							}
							msg.what = asyncTaskParameters.handlerMessageInteger;
							mHandler.sendMessage(msg);
							break;
						// Expired ticket: a relogin starts and the caller gets 10003 at once; if
						// the login succeeds a second 10003 arrives and the request reruns.
						case 10003:
							Log.e("11", "211异步请求封装类：重新登录");
							new AsyncLogin().execute(0);
							msg = new Message();
							msg.what = 10003;
							msg.getData().putString("jsonStr", jsonStr);
							mHandler.sendMessage(msg);
							break;
						case 10016:
							msg = new Message();
							msg.what = 10016;
							msg.getData().putString("jsonStr", jsonStr);
							mHandler.sendMessage(msg);
							break;
						default:
							// Other error codes are mapped for three request kinds only: 90001 to
							// 90004, 90003 to 90005, 90008 to 90013; any other
							// handlerMessageInteger gets no message.
							if (asyncTaskParameters.handlerMessageInteger == 90001) {
								msg = new Message();
								msg.getData().putString("jsonStr", jsonStr);
								msg.what = 90004;
								mHandler.sendMessage(msg);
							} else if (asyncTaskParameters.handlerMessageInteger == 90003) {
								msg = new Message();
								msg.getData().putString("jsonStr", jsonStr);
								msg.what = 90005;
								mHandler.sendMessage(msg);
							} else if (asyncTaskParameters.handlerMessageInteger == 90008) {
								msg = new Message();
								msg.what = 90013;
								msg.getData().putString("jsonStr", jsonStr);
								mHandler.sendMessage(msg);
							}
							break;
					}
				}
			}else{
				// A failed status sends 90006 with no body. A dialog follows only when checkWIFI
				// reports no connection, no dialog is up, MainTabhostFragment allows it and
				// CS_TYPE is not INTERNET_TYPE.
				msg = new Message();
				msg.what = 90006;
				mHandler.sendMessage(msg);
				if (!checkWIFI.isConnectYulehui() && dialogFlag
						&& MainTabhostFragment.showDialogFlag) {
					dialogFlag = false;
					if (Constant.CS_TYPE!=Constant.INTERNET_TYPE) {
						// A Service cannot host the activity dialog, so the service variant is
						// used and its reference kept so onClickListener can dismiss it.
						if (ContextType==SERVICE) {
							serviceAlertDialog=dialogShow
									.ServiceHaveTitleContentConfirmCancel(
											mContext,
											mContext
													.getResources()
													.getString(
															R.string.wifi_connect_exception),
											mContext.getResources()
													.getString(
															R.string.dialog_hint),
											onClickListener);
						}else{
							dialogShow
									.checkWiFiDialog(
											mContext
													.getResources()
													.getString(
															R.string.wifi_connect_exception),
											mContext.getResources()
													.getString(
															R.string.dialog_hint));
						}
					}
				}
			}

		}

	}

	/**
	 * 关闭对话框并打开系统设置
	 */
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dismisses the service dialog, allows dialogs again, then opens system settings;
			// FLAG_ACTIVITY_NEW_TASK is needed because mContext may be a Service.
			serviceAlertDialog.dismiss();
			dialogFlag = true;
			// SDK versions above 14 open the general settings page, and older ones open the
			// wireless settings page.
			if (Build.VERSION.SDK_INT > 14) {
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}else{
				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		}
	};

	/**
	 * 重新登录
	 */
	private class AsyncLogin extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... objects) {
			// The login body carries only bindMobile from the preferences, or "" if it was never
			// stored.
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("bindMobile", sp.getString("bindMobile", ""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The response is kept in loginStr for onPostExecute, and the status is read back from
			// the same httpHelp.
			loginStr = httpHelp.getPostResultsNoOsTypeWithUUID("/cs/login", jsonObj);
			return httpHelp.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 200) {
				int errorCode= resolveData.getErrorCode(loginStr);
				if ("/cs/downloadApp".equals(asyncTaskParameters.urlPath)) {
					Log.e("11","292异步请求封装类：重新登录 返回结果方法"+errorCode);
				}


				// 0 saves the ticket, sends 10003 and reruns the request; 10003 starts both
				// another login and a device registration; 10005 starts registration only; any
				// other code sends what -1.
				switch (errorCode) {
					case 0:
						Log.e("11","293异步请求封装类：重新登录 返回结果方法");
						//登录成功进行置换新的Ticket
						commonLog.e("loginStr ticket received");
						// The new ticket is written under "ticket" in MyInfo before BaseAsyncTask
						// is started again.
						sp.edit().putString("ticket", resolveData.getTicket(loginStr)).commit();
						commonLog.e("loginStr ticket saved");
						Message msg = new Message();
						msg.getData().putString("jsonStr", jsonStr);
						msg.what = 10003;
						mHandler.sendMessage(msg);
						//重新调用web进行重新赋值
						new BaseAsyncTask().execute(0);
						break;
					case 10003:
						new AsyncLogin().execute(0);
						//重新调用注册设备
						new AsyncRegister().execute(0);
						break;
					case 10005:
						//重新调用注册设备
						new AsyncRegister().execute(0);
						break;
					default:
						Message msg1 = new Message();
						msg1.what = -1;
						mHandler.sendMessage(msg1);
						break;
				}
			} else {
				// A failed login status gets the same 90006 message and dialog handling as a
				// failed request.
				Message msg1 = new Message();
				msg1.what = 90006;
				mHandler.sendMessage(msg1);
				if (!checkWIFI.isConnectYulehui() && dialogFlag
						&& MainTabhostFragment.showDialogFlag) {
					dialogFlag = false;
					if (Constant.CS_TYPE!=Constant.INTERNET_TYPE) {
						if (ContextType == SERVICE) {
							serviceAlertDialog   = dialogShow
									.ServiceHaveTitleContentConfirmCancel(
											mContext,
											mContext
													.getResources()
													.getString(
															R.string.wifi_connect_exception),
											mContext.getResources()
													.getString(
															R.string.dialog_hint),
											onClickListener);
						} else {
							dialogShow
									.checkWiFiDialog(
											mContext
													.getResources()
													.getString(
															R.string.wifi_connect_exception),
											mContext.getResources()
													.getString(
															R.string.dialog_hint));
						}
					}
				}
			}
		}
	}

	/**
	 * 注册
	 */
	private class AsyncRegister extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... objects) {
			// Screen size text is height, "*", width; for example height 1920 and width 1080 give
			// "1920*1080".
			String aScreenStr = Constant.PHONE_SCREEN_HEIGHT + "*"
					+ Constant.PHONE_SCREEN_WIDTH;
			Register register = new Register(mContext, aScreenStr);
			// The raw registration response is kept for onPostExecute, and the status comes from
			// the same Register object.
			registerResultStr = register.returnTicket();
			return register.returnStatus();
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result == 200) {
				// Parsed with returnErrorCode, not the getErrorCode used for the request and login
				// responses.
				int errorCode=resolveData.returnErrorCode(registerResultStr);
				if ("/cs/downloadApp".equals(asyncTaskParameters.urlPath)) {
					Log.e("11","380异步请求封装类：重新登录 返回结果方法"+errorCode);
				}
				// Codes 0 and 10007 both save the returned ticket and rerun the original request;
				// any other code sends no message.
				if (errorCode == 0) {
					sp.edit().putString("ticket", resolveData.getTicket(registerResultStr))
							.commit();
					new BaseAsyncTask().execute(0);
				} else if (errorCode == 10007) {
					sp.edit().putString("ticket", resolveData.getTicket(registerResultStr))
							.commit();
					new BaseAsyncTask().execute(0);
				}

			} else {
				// Unlike the other two tasks, a failed registration status sends no 90006 message;
				// only the dialog logic runs.
				if (!checkWIFI.isConnectYulehui() && dialogFlag
						&& MainTabhostFragment.showDialogFlag) {
					dialogFlag = false;
					if (Constant.CS_TYPE!=Constant.INTERNET_TYPE) {
						if (ContextType == SERVICE) {
							serviceAlertDialog   = dialogShow
									.ServiceHaveTitleContentConfirmCancel(
											mContext,
											mContext
													.getResources()
													.getString(
															R.string.wifi_connect_exception),
											mContext.getResources()
													.getString(
															R.string.dialog_hint),
											onClickListener);
						} else {
							dialogShow
									.checkWiFiDialog(
											mContext
													.getResources()
													.getString(
															R.string.wifi_connect_exception),
											mContext.getResources()
													.getString(
															R.string.dialog_hint));
						}
					}
				}
			}
		}
	}

}
