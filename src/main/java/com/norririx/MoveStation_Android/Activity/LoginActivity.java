/*
 * A phone-number and SMS-code login screen. Ticking the agreement box enables the buttons. "Get
 * code" saves the number, shows a progress dialog and sends a request through
 * AsyncTaskHttpRequest; "sure" does the same with the number and code. Each reply comes back to
 * mHandler, which closes the progress dialog and branches on msg.what. A reply to a code request
 * starts the resend countdown and shows a dialog; a reply to a login stores the login state in the
 * "MyInfo" preferences and finishes the activity. The countdown's remaining seconds sit in a
 * static field, so a recreated instance picks the countdown up again.
 */
package com.norririx.MoveStation_Android.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.MoveStation_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.AsyncTaskHttpRequest;
import com.norririx.MoveStation_Android.Util.CustomDialog;
import com.norririx.MoveStation_Android.Util.DialogShow;
import com.norririx.MoveStation_Android.Util.DialogUtil;
import com.norririx.MoveStation_Android.Util.EditWatcher;
import com.norririx.MoveStation_Android.Util.GsonUtil;
import com.norririx.MoveStation_Android.Util.LogFactory;
import com.norririx.MoveStation_Android.Util.SetLayoutMargin;
import com.norririx.MoveStation_Android.Util.ToastUtil;
import com.norririx.MoveStation_Android.Util.UnitConversionUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆
 */
public class LoginActivity extends BaseUmengCountActivity implements View.OnClickListener {

	/**
	 * Log tag used by the handler and by onTick.
	 */
	private final String TAG = "LoginActivity"; //

	/**
	 * 显示的布局
	 */
	private LinearLayout ll_person_center_title_back; // 返回
	private TextView tv_base_title_layout_title; // 标题

	private LinearLayout ll_wifi_prompt; // 底部ll
	private EditText et_login_activity_verification_code; // 验证码
	private Button bt_login_activity_get_verification; // 获取验证码
	private Button bt_login_activity_sure;// 确定
	private TextView tv_login_activity_layout_wifi_agreement; // 协议
	private EditText et_login_activity_phone_number; // 电话号码
	private CheckBox cb_login_activity_layout_i_am_agree; // 我已阅读并同意

	private static final int LOGIN_CODE = 100; // 登陆

	/**
	 * Passed to WebViewActivity under the "weburl" extra when the agreement text is tapped.
	 */
	public static final String WIFI_AGREENTION_URL = "http://www.provider.example/views/agreement.html"; // 服务协议的URL

	/**
	 * Backed by the private "MyInfo" file; this class writes the keys VERI_NUMBER, "gettingVeri",
	 * "bindMobile" and "login_station" through sp_editor.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor sp_editor;

	/**
	 * Drives the resend label on the get-code button; onCreate creates it and handSucess restarts
	 * it.
	 */
	private MyCount myCount;
	/**
	 * In seconds; multiplied by 1000 wherever a CountDownTimer is built, so the default timer runs
	 * 120000 ms.
	 */
	public static final int COUNTDOWN_TIME = 120; // 定义验证码等待的时间
	/**
	 * Static, so it outlives this activity instance. onTick stores the remaining whole seconds
	 * here, and onFinish puts it back to COUNTDOWN_TIME, which onCreate treats as "no countdown
	 * running".
	 */
	private static int myMillisUntilFinished = COUNTDOWN_TIME;

	private Context mContext;
	private RelativeLayout rl_number_and_verification_layout;
	private RelativeLayout rl_number_and_verification;
	private RelativeLayout rl_login_verification_code_layout;
	private RelativeLayout rl_login_verification_code;
	private WifiManager mWifiManager;

	private TextView tv_login_layout_wifi_login_prompt; // 玩走星DCIM提示

	/**
	 * 电话号码（保存到本地）
	 */
	public static final String VERI_NUMBER = "loginActivity_veri_number"; // 获取验证码时的电话，作为记住账号的账户保存本地

	/**
	 * Assigned in clickSure just before the login request, so that loginScusess can persist the
	 * number the server accepted.
	 */
	private String phone_number = ""; // 手机号码

	/**
	 * Kept in a field so the dialog's own confirm listener can dismiss it.
	 */
	private AlertDialog mDialog;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mContext = LoginActivity.this;
		// Handed to every AsyncTaskHttpRequest built in getAllDataAndShowUI.
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		sp = mContext.getSharedPreferences("MyInfo", Context.MODE_PRIVATE);

		sp_editor = sp.edit();

		// Default timer: 120000 ms in total, ticking once a second.
		myCount = new MyCount(COUNTDOWN_TIME * 1000, 1000); // 设置验证码等待的时间与间隔
		// Resumes an interrupted countdown, but only for values strictly between 0 and 120. For
		// example, if the last instance ticked down to 87, this builds an 87000 ms timer. Because
		// CountDownTimer delivers its ticks through the main-thread queue, the first onTick
		// arrives only after initView has found the button.
		if ((myMillisUntilFinished > 0) && (myMillisUntilFinished < COUNTDOWN_TIME)) {
			myCount = new MyCount(myMillisUntilFinished * 1000, 1000);
			if (myCount != null) {
				// Cancelling before start means calling start restarts the timer from its full
				// length instead of stacking a second run.
				myCount.cancel();
				myCount.start();

				sp_editor.putBoolean("gettingVeri", true);
				sp_editor.commit();

			} // if (myCount != null)
		} // if (myMillisUntilFinished > 0)

		// Must come before initView, because every findViewById there needs this layout.
		setContentView(R.layout.login_activity_layout);

		initData();

		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化data
	 */
	private void initData() {

	}

	private CustomDialog progressDialog = null;

	/**
	 * 初始化UI
	 */
	private void initView() {

		tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		tv_base_title_layout_title.setText(getResources().getString(R.string.login));

		ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		ll_person_center_title_back.setOnClickListener(this);

		cb_login_activity_layout_i_am_agree = (CheckBox) findViewById(R.id.cb_login_activity_layout_i_am_agree);
		// Toggles the agreement link and both buttons together. The starting enabled state comes
		// from the layout, because this listener fires only on later changes, after initView has
		// assigned the fields it uses.
		cb_login_activity_layout_i_am_agree
				.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
						if (isChecked) {
							tv_login_activity_layout_wifi_agreement.setEnabled(true);
							bt_login_activity_get_verification.setEnabled(true);
							bt_login_activity_sure.setEnabled(true);

						} else {
							tv_login_activity_layout_wifi_agreement.setEnabled(false);
							bt_login_activity_get_verification.setEnabled(false);
							bt_login_activity_sure.setEnabled(false);
						} // if（isChecked）

					}

				});

		tv_login_activity_layout_wifi_agreement = (TextView) findViewById(R.id.tv_login_activity_layout_wifi_agreement); // 协议
		tv_login_activity_layout_wifi_agreement.setOnClickListener(this); // set

		et_login_activity_phone_number = (EditText) findViewById(R.id.et_login_activity_phone_number); // 电话号码
		et_login_activity_phone_number.addTextChangedListener(new EditWatcher(et_login_activity_phone_number)); // 添加-
		// Pre-fills the number saved at the last get-code tap, so the user need not type it again.
		if (!TextUtils.isEmpty(sp.getString(VERI_NUMBER, ""))) {
			et_login_activity_phone_number.setText(sp.getString(VERI_NUMBER, "")); // 设置本地保存的账号
		} // if (!TextUtils.isEmpty(sp.getString(VERI_NUMBER, "")))

		et_login_activity_verification_code = (EditText) findViewById(R.id.et_login_activity_verification_code); // 验证码

		bt_login_activity_get_verification = (Button) findViewById(R.id.bt_login_activity_get_verification); // 获取验证码
		bt_login_activity_get_verification.setOnClickListener(this); // set

		bt_login_activity_sure = (Button) findViewById(R.id.bt_login_activity_sure); // 确定
		bt_login_activity_sure.setOnClickListener(this); // set

		rl_number_and_verification_layout = (RelativeLayout) findViewById(R.id.rl_number_and_verification_layout); // 电话和验证码的底布局:适配
		rl_number_and_verification = (RelativeLayout) findViewById(R.id.rl_number_and_verification); // 电话和验证码的底布局:适配

		rl_login_verification_code_layout = (RelativeLayout) findViewById(R.id.rl_login_verification_code_layout); // 获取验证码的底布局:适配
		rl_login_verification_code = (RelativeLayout) findViewById(R.id.rl_login_verification_code); // 获取验证码的底布局:适配
		ll_wifi_prompt = (LinearLayout) findViewById(R.id.ll_wifi_prompt); // wifi提示底布局

		tv_login_layout_wifi_login_prompt = (TextView) findViewById(R.id.tv_login_layout_wifi_login_prompt);
		// Line spacing is converted to pixels by UnitConversionUtil; the multiplier is left at 1.
		tv_login_layout_wifi_login_prompt.setLineSpacing(UnitConversionUtil.getSizewithpx(12), 1f);

		/*
		 * 适配
		 */
		SetLayoutMargin setLayoutMargin = new SetLayoutMargin();
		// Margins and sizes are set in code through chained SetLayoutMargin calls; each call
		// returns the helper, so the calls run in order on the same instance.
		setLayoutMargin.setLinearLayoutMargin(rl_number_and_verification_layout, 0, 40, 0, 0)
				.setHeight(rl_number_and_verification_layout, 98)
				.setRelativeLayoutMargin(rl_number_and_verification, 30, 0, 30, 0)
				.setHeight(rl_login_verification_code_layout, 98)
				.setRelativeLayoutMargin(rl_login_verification_code, 30, 0, 30, 0)
				.setSize(bt_login_activity_get_verification, 170, 62)
				.setRelativeLayoutMargin(et_login_activity_phone_number, 20, 0, 0, 0)
				.setRelativeLayoutMargin(et_login_activity_verification_code, 20, 0, 0, 0)
				.setHeight(ll_wifi_prompt, 98).setLinearLayoutMargin(ll_wifi_prompt, 30, 0, 30, 0)
				.setHeight(bt_login_activity_sure, 86).setLinearLayoutMargin(bt_login_activity_sure, 30, 0, 30, 0)
				.setLinearLayoutMargin(tv_login_layout_wifi_login_prompt, 30, 20, 30, 0);

	}

	/**
	 * 请求网络数据并显示在UI上
	 */
	private void getAllDataAndShowUI(final JSONObject jsonObj, final int FuncInteger, final int handleMessageWhat,
			final String urlPath) {
		// Bundles the body, function number, reply code and path into one JSON string for the
		// request. mHandler receives the reply, and its switch expects the handleMessageWhat
		// values passed here (90001 or 90008).
		new AsyncTaskHttpRequest(this, mWifiManager, mHandler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, FuncInteger,
                handleMessageWhat, urlPath))); // 请求服务器数据

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(final View v) {

		int tag = v.getId(); // 标签
		LogFactory.createLog("LoginActivity").d("onClick.tag = " + tag);

		switch (tag) {

		case R.id.ll_person_center_title_back: // 返回
			finish();
			break;

		case R.id.bt_login_activity_get_verification: // 获取验证码
			// Trims the entry and removes "-", then requires at least 11 characters. For example,
			// a 13-character entry with two dashes becomes 11 characters and passes.
			String temp_phone_number = et_login_activity_phone_number.getText().toString().trim().replace("-", ""); // 电话号码
			if (!TextUtils.isEmpty(temp_phone_number) && (temp_phone_number.length() >= 11)) { // 电话号码不为空

				// Saved before the request is sent, so the number is pre-filled next time even if
				// the request fails.
				sp_editor.putString(VERI_NUMBER, temp_phone_number).commit(); // 保存电话号码在本地
				try {

					progressDialog = DialogUtil.showProgressDialog(LoginActivity.this,
							getString(R.string.getting_veri));

					JSONObject jsonObj = new JSONObject();
					jsonObj.put("bindMobile", temp_phone_number);
					// Function 5 with reply code 90001, which mHandler routes to handSucess.
					getAllDataAndShowUI(jsonObj, 5, 90001, "/cs/getSecurityCode"); // 请求服务器
				} catch (JSONException e) {
					e.printStackTrace();
				} // try

			} else { // if (et_login_activity_phone_number...)
				ToastUtil.showToast(LoginActivity.this, R.string.phone_number_no_empty);
			} // if (!TextUtils.isEmpty(et_login_activity_phone_number...))
			break;

		case R.id.tv_login_activity_layout_wifi_agreement: // 服务协议
			// Opens the agreement page, with a title under "micro" and the page address under
			// "weburl".
			Intent intent1 = new Intent(LoginActivity.this, WebViewActivity.class);
			intent1.putExtra("micro", getResources().getString(R.string.login_wifi_agreement_no_brackets)); // 标题
			intent1.putExtra("weburl", WIFI_AGREENTION_URL); // 服务协议的URL
			startActivity(intent1);
			break;

		case R.id.bt_login_activity_sure: // 确定
			clickSure(); // 点击确定
			break;

		} // switch

	}

	/**
	 * handlerSuccess
	 */

	private void handSucess(String resultStr) {
		// The body of the reply in resultStr is not read here; arriving on code 90001 is enough to
		// start the countdown.
		String temp_str_content = getResources().getString(R.string.login_dialog_verification_sending_content);
		String temp_str_sure = getResources().getString(R.string.login_dialog_verification_sending_sure);
		String temp_str_cancel = getResources().getString(R.string.login_dialog_verification_sending_cancel);

		// Restarts from this timer's own length: 120 s normally, or the shorter remaining time
		// when onCreate built a resumed timer.
		if (myCount != null) {
			myCount.cancel();
			myCount.start();

			sp_editor.putBoolean("gettingVeri", true);
			sp_editor.commit();

		} // if (myCount != null)
		// The confirm button dismisses the dialog and finishes the activity; no listener is given
		// for the second button.
		mDialog = new DialogShow(LoginActivity.this).noTitleConfirmStyleDailog("", temp_str_content, temp_str_sure,
				temp_str_cancel, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (null != mDialog) {
							mDialog.dismiss();
						}

						finish();
					}
				}, null);

		// Not cancelable, so the back key cannot close the dialog without one of its buttons.
		mDialog.setCancelable(false);
		mDialog.show();

	}

	/**
	 * 登录成功后更新数据
	 */

	private void loginScusess() {
		// Login state is saved only when clickSure recorded a number, but finish runs in either
		// case.
		if (!TextUtils.isEmpty(phone_number)) {
			sp_editor.putString("bindMobile", phone_number);
			sp_editor.putBoolean("login_station", true); // 保存登录状态
			// Clears the flag that the countdown set, since the code has now been used.
			sp_editor.putBoolean("gettingVeri", false); // 取消倒计时
			sp_editor.commit(); // commit
			LogFactory.createLog(TAG).d("sp.login_station = " + sp.getBoolean("login_station", false));
		}

		finish();

	}

	/**
	 * 点击确定
	 */
	private void clickSure() {
		// Checks happen in order: first a number of at least 11 characters after removing dashes,
		// then a code that isn't empty; each failure shows a message dialog without sending
		// anything.
		String temp_phone_number = et_login_activity_phone_number.getText().toString().replace("-", "").trim(); // 电话号码

		String temp_verification_code = et_login_activity_verification_code.getText().toString().trim(); // 真实验证码
		if (!TextUtils.isEmpty(temp_phone_number) && (temp_phone_number.length() >= 11)) { // 电话号码不为空

			if (TextUtils.isEmpty(temp_verification_code)) {
				new DialogShow(LoginActivity.this)
						.noTitleMessageStyleDailog(
								getResources().getString(R.string.login_dialog_verification_is_empty))
						.show();
			} else { // 验证码有输入

				if (!TextUtils.isEmpty(temp_phone_number) && !TextUtils.isEmpty(temp_verification_code)) {

					try {

						progressDialog = DialogUtil.showProgressDialog(LoginActivity.this,
								getString(R.string.logining));

						JSONObject jsonObj = new JSONObject();
						jsonObj.put("bindMobile", temp_phone_number);
						jsonObj.put("securityCode", temp_verification_code);

						// Recorded before sending, for loginScusess to store when code 90008 comes
						// back.
						phone_number = temp_phone_number;

						// Function 5 with reply code 90008, which mHandler routes to loginScusess.
						getAllDataAndShowUI(jsonObj, 5, 90008, "/cs/userLogin"); // 请求服务器

					} catch (Exception e) {
						e.printStackTrace();
					}

				} // if (!TextUtils.isEmpty(temp_phone_number) &&
					// (!TextUtils.isEmpty(temp_verification_code))

			} // if (TextUtils.isEmpty(temp_verification_code))

		} else { // 电话号码为空或不足11位
			new DialogShow(LoginActivity.this).noTitleMessageStyleDailog(
					getResources().getString(R.string.phone_number_no_empty)).show();
		} // if (!TextUtils.isEmpty(temp_phone_number) && ...)

	}

	/***
	 * 获取网络数据
	 */
	Handler mHandler = new Handler() {

		// Runs on the main thread. The reply text comes from the "jsonStr" bundle entry, and the
		// progress dialog is dismissed before any branch, so every reply code closes it.
		public void handleMessage(final Message msg) {

			String resultStr = msg.getData().getString("jsonStr");

			LogFactory.createLog(TAG).d("resultStr = " + resultStr);

			LogFactory.createLog(TAG).d("msg.what = " + msg.what);

			if (progressDialog != null) {
				DialogUtil.dismissDialog(progressDialog);
			}
			switch (msg.what) {
			// Code 90013 and code 10016 both go to showErrorMessage, which reads "errorMessage"
			// from the reply.
			case 90013:

				LogFactory.createLog(TAG).d("msg.what = Constant.GET_DATA1_FAILED");

				showErrorMessage(resultStr);
				break;

			case 90001: // 请求短信发送后的处理
				handSucess(resultStr);
				break;

			case 90004: // 请求短信失败
				// Code 90004 shows only a fixed toast; the reply text is ignored.
				ToastUtil.showToast(getApplicationContext(), R.string.sendSmsErr);
				break;

			case 90008: // 用户登录
				// Calls loginScusess without checking the contents of resultStr.
				loginScusess();
				break;

			case 10016: // 异常
				showErrorMessage(resultStr);
				break;

			default:
				break;
			}

		}
	};

	/**
	 * JSON结构显示错误信息
	 */
	public void showErrorMessage(String resultStr) {
		try {
			// Any exception, such as text that isn't JSON or has no "errorMessage" key, falls back
			// to the generic network toast.
			String errorMessage = new JSONObject(resultStr).getString("errorMessage");
			ToastUtil.showToast(this, errorMessage); // 显示

		} catch (Exception e) {
			e.printStackTrace();

			ToastUtil.showToast(this, R.string.net_exception); // 显示返回的错误信息

		} // try
	}

	/**
	 * 定义一个倒计时的内部类
	 */

	public class MyCount extends CountDownTimer {

		/**
		 * Both arguments are in milliseconds; this class always passes seconds times 1000 as the
		 * total and 1000 as the step.
		 */
		public MyCount(final long millisInFuture, final long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() { // 计时完毕时触发

			// Restores the get-code button to its enabled blue style, whatever the agreement
			// checkbox shows at that moment.
			bt_login_activity_get_verification.setText(getResources().getString(R.string.get_verification));
			bt_login_activity_get_verification.setEnabled(true);
			bt_login_activity_get_verification
					.setBackgroundResource(R.drawable.blue_backgroud_rounded);
			bt_login_activity_get_verification.setTextColor(getResources().getColor(R.color.bt_enable_color_select));

			// Back to COUNTDOWN_TIME, so the next onCreate does not resume a countdown that has
			// finished.
			myMillisUntilFinished = COUNTDOWN_TIME; // 定义验证码等待的时间

			// Clears the countdown flag in the preferences.
			sp_editor.putBoolean("gettingVeri", false);
			sp_editor.commit();
		}

		@Override
		public void onTick(final long millisUntilFinished) { // 计时过程显示

			// The cast applies before the division, so 87400 ms becomes 87400 and then 87. The
			// label shows whole seconds, rounded down.
			bt_login_activity_get_verification.setText(getResources().getString(R.string.resend) + "("
					+ (int) millisUntilFinished / 1000 + ")");
			bt_login_activity_get_verification.setEnabled(false);
			bt_login_activity_get_verification
					.setBackgroundResource(R.drawable.gray_backgroud_rounded);
			bt_login_activity_get_verification.setTextColor(getResources().getColor(R.color.white_no_thrans));

			// Saves the remaining whole seconds to the static field that onCreate reads when it
			// resumes the countdown.
			myMillisUntilFinished = (int) (millisUntilFinished / 1000);
			Log.d(TAG, "myMillisUntilFinished = " + myMillisUntilFinished);

			myMillisUntilFinished = (int) (millisUntilFinished / 1000);

		}
	}

	/**
	 * 倒计时线程
	 */
	private class MyTimer implements Runnable {

		/**
		 * Has the same name as the outer static field but hides it, so run counts down only this
		 * copy.
		 */
		int myMillisUntilFinished = 0;

		public MyTimer(final int millisUntilFinished) {
			this.myMillisUntilFinished = millisUntilFinished;
		}

		@Override
		public void run() {

			while (myMillisUntilFinished > 0) {
				myMillisUntilFinished--;
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void finish() {

		super.finish();
	}

}
