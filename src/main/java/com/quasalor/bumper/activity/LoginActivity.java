/*
 * Runs the login screen. Credentials come either from the form or, for the LB client version, from
 * LebaInfo with a fixed password. They are saved off the UI thread, and then LoadingActivity is
 * opened for a result. Saved logins live in one private SharedPreferences file, which holds a
 * numbered history list plus optional remembered fields. onCreate uses that file to prefill the
 * form, and moreSelect uses it to build a drop-down. A failed-login result becomes an error
 * dialog, and the back key or exit button leads to a confirm dialog whose sure button ends the
 * process.
 */
package com.quasalor.bumper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quasalor.bumper.struct.common.LoginError;
import com.quasalor.bumper.util.ConstantUtil;
import com.norririx.MoveStation_Android.Util.LebaInfo;
import com.quasalor.bumper.util.NetUtil;
import com.quasalor.bumper.util.PackageBodyUtil;
import com.quasalor.bumper.view.MyDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类描述:程序登录页
 * 
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	/**
	 * 登录请求码
	 */
	public static final int LOGIN_REQUEST_CODE = 1;

	/**
	 * 登录失败响应码
	 */
	public static final int LOGIN_LOGIN_FAIL_RESULT_CODE = 1;

	/**
	 * 是否是登录账号
	 */
	public static final String IS_LOGIN_ACCOUNT_KEY = "isLoginAccountKey";

	/**
	 * 登录账号
	 */
	private EditText edtLoginAccount;

	/**
	 * 登录密码
	 */
	private EditText edtLoginPassword;

	/**
	 * 登录账号
	 */
	public static String loginAccount;

	/**
	 * 登录密码
	 */
	public static String loginPassword;

	/**
	 * 图片控件
	 */
	private ImageView img;

	/**
	 * 账号更多列表布局
	 */
	private RelativeLayout accountListLayout;

	/**
	 * 登录错误对话框
	 */
	private MyDialog loginErrorDialog = null;

	/**
	 * 退出对话框
	 */
	private MyDialog exitDialog;

	/**
	 * 记住密码check
	 */
	private CheckBox memoryPassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below. For the LB client version,
		// onCreate ends by calling loginGame, so that version logs in at once without waiting for
		// the login button.
		this.setContentView(R.layout.login);

		// 账号列表view
		accountListLayout = (RelativeLayout) this
				.findViewById(R.id.account_list_view_layout);

		// 登录账号
		this.edtLoginAccount = (EditText) this
				.findViewById(R.id.login_edt_account);
		// 登录密码
		this.edtLoginPassword = (EditText) this
				.findViewById(R.id.login_edt_password);
		// 记住密码控件
		memoryPassword = (CheckBox) this
				.findViewById(R.id.login_remember_password);

		// 获取存储的信息
		SharedPreferences saveInfo = this.getSharedPreferences(
				ConstantUtil.Setting.FILE_NAME_BUMPER_LOGIN_SETTING, MODE_PRIVATE);
		// 获取是否记住密码
		boolean isMemory = saveInfo.getBoolean("isMemory", false);

		// 登录头部view
		TextView versionInfo = (TextView) findViewById(R.id.login_title_txt);
		// Shows 1.0 when the package lookup in getVersionName fails.
		versionInfo.setText("版本:" + getVersionName(this));

		// 如果记住密码
		if (isMemory) {
			// Prefilled only when isMemory was saved as true; saveLoginInfo writes that flag and
			// these two keys in the same commit.
			this.edtLoginAccount.setText(saveInfo.getString("loginAccount", ""));
			this.edtLoginPassword.setText(saveInfo.getString("loginPassword",
					""));
			// 是否选择了
			memoryPassword.setChecked(true);
		}

		// 如果客户端版本为1
		if (ConstantUtil.ClientUserVersion.getVersion() == ConstantUtil.ClientUserVersion.VERSION_LB) {
			// 登录游戏
			loginGame();
		}
	}

	/**
	 * 
	 * 方法描述:根据context获取版本号
	 * 
	 * @Title: LoginActivity.java
	 * @param context
	 * @return versionName
	 * @throws
	 */
	private String getVersionName(Context context) {
		// Returned as is when the lookup below throws NameNotFoundException.
		String versionName = "1.0";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			// Queries the fixed package name given here with no extra flags; only versionName is
			// used.
			PackageInfo pi = pm.getPackageInfo(
					"com.quasalor.bumper.activity", 0);
			versionName = pi.versionName;

		} catch (NameNotFoundException e) {

			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 
	 * 方法描述:登录游戏
	 * 
	 * @Title: LoginActivity.java
	 * @return void
	 * @throws
	 */
	private void loginGame() {
		// 如果网络已经连接
		if (NetUtil.isNetConnected(LoginActivity.this)) {

			// 如果客户端版本为1
			if (ConstantUtil.ClientUserVersion.getVersion() == ConstantUtil.ClientUserVersion.VERSION_LB) {
				// 创建对象
				LebaInfo info = new LebaInfo();
				// 获取登录账号
				loginAccount = info.getUserId();
				// 获取登录密码
				loginPassword = "<LEBA_LOGIN_PASSWORD>";
			} else if (ConstantUtil.ClientUserVersion.getVersion() == ConstantUtil.ClientUserVersion.VERSION_KO) {
				// 获取登录账号
				loginAccount = this.edtLoginAccount.getText().toString()
						.trim();
				// 获取登录密码
				loginPassword = this.edtLoginPassword.getText().toString()
						.trim();
			} else {
				// Any client version other than LB and KO stops here, so nothing is saved and
				// LoadingActivity is not started.
				return;
			}

			// 是否记住密码
			boolean isMemory = memoryPassword.isChecked();

			// 保存登录信息
			// History is written on every login. Remembered credentials are kept only when the box
			// is checked, and an unchecked login clears them.
			SaveLoginAsyncTask saTask = new SaveLoginAsyncTask(loginAccount,
					loginPassword, isMemory);
			// The values were copied into the task, so the background write reads no widgets. It
			// runs alongside the start of LoadingActivity, and its result is not awaited.
			saTask.execute();

			// 获取登录意图
			Intent loginIntent = new Intent(LoginActivity.this,
					LoadingActivity.class);
			Bundle bundle = new Bundle();
			// 是否是登录账号
			bundle.putBoolean(IS_LOGIN_ACCOUNT_KEY, true);
			loginIntent.putExtras(bundle);
			// IS_LOGIN_ACCOUNT_KEY is true here and false in RegisterActivity's request. The
			// outcome comes back to onActivityResult with LOGIN_REQUEST_CODE.
			LoginActivity.this.startActivityForResult(loginIntent,
					LOGIN_REQUEST_CODE);

		}
		// 如果网络不可用
		else {
			// Without a connection nothing is saved and no activity is started; the user only sees
			// a long toast.
			Toast.makeText(LoginActivity.this, "网络连接失败...",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 
	 * 方法描述:异步任务保存登录信息
	 * 
	 */
	private class SaveLoginAsyncTask extends AsyncTask<Void, Integer, Boolean> {

		/**
		 * 构造方法
		 * 
		 * @param loginAccount
		 * @param loginPassword
		 * @param isMemory
		 */
		public SaveLoginAsyncTask(String loginAccount, String loginPassword,
				boolean isMemory) {
			// Holds a snapshot of the credentials and the checkbox state, taken on the UI thread
			// in loginGame.
			this.account = loginAccount;
			this.password = loginPassword;
			this.isMemory = isMemory;
		}

		/**
		 * 账号
		 */
		private String account;

		/**
		 * 密码
		 */
		private String password;

		/**
		 * 是否记住密码
		 */
		private boolean isMemory;

		@Override
		protected Boolean doInBackground(Void... arg0) {
			// 保存登录信息
			LoginActivity.this.saveLoginInfo(account, password, isMemory);
			// Always reports true; there is no onPostExecute to read it.
			return true;
		}

	}

	/**
	 * 
	 * 方法描述:保存登陆信息
	 * 
	 * @Title: LoginActivity.java
	 * @param loginAccount
	 * @param loginPassword
	 * @param isMemory
	 * @return void
	 * @throws
	 */
	private void saveLoginInfo(String loginAccount, String loginPassword,
			boolean isMemory) {

		// 获取存储的信息
		SharedPreferences saveInfo = this.getSharedPreferences(
				ConstantUtil.Setting.FILE_NAME_BUMPER_LOGIN_SETTING, MODE_PRIVATE);
		// History must be read before clear() below, since clear() drops accountCount and every
		// entry from the file.
		List<Map<String, Object>> accounts = getHistoryAccounts(saveInfo);
		// 获取编辑器
		Editor editor = saveInfo.edit();
		// The whole file is wiped and rewritten, including the remembered-login keys, so each call
		// leaves only what it puts back.
		editor.clear();
		// 存储账号个数
		int count = 0;
		if (accounts != null && accounts.size() > 0) {
			for (int i = 0; i < accounts.size(); i++) {
				Map<String, Object> acc = accounts.get(i);
				String oldAcc = (String) acc.get("account");
				String oldpass = (String) acc.get("password");
				// An old entry is kept only if its account differs from the new one and none of
				// the four values is null. A null new account or password therefore drops every
				// older entry.
				if (oldAcc != null && loginAccount != null
						&& !oldAcc.equals(loginAccount) && oldpass != null
						&& loginPassword != null) {
					// Each key is the word, then the index, then a trailing 1: index 0 gives
					// account01 and index 10 gives account101. Kept entries are renumbered from 0
					// with no gaps.
					editor.putString("account" + count + "1", oldAcc);
					editor.putString("password" + count + "1", oldpass);
					count++;
				}
			}
		}
		// The current login is always appended last, so the list runs oldest to newest. Example:
		// with history a, b and a new login as a, b goes to 0, a goes to 1, and accountCount
		// becomes 2.
		editor.putString("account" + count + "1", loginAccount);
		editor.putString("password" + count + "1", loginPassword);
		count++;
		editor.putInt("accountCount", count);

		if (isMemory) {
			editor.putString("loginAccount", loginAccount)
					.putString("loginPassword", loginPassword)
					.putBoolean("isMemory", true);
		} else {
			editor.putBoolean("isMemory", false);
		}
		// commit() writes synchronously; calling it from SaveLoginAsyncTask keeps that wait off
		// the UI thread.
		editor.commit();
	}

	/**
	 * 
	 * 方法描述:获取历史账号列表
	 * 
	 * @Title: LoginActivity.java
	 * @return List<Map<String,Object>>
	 * @throws
	 */
	public List<Map<String, Object>> getHistoryAccounts(
			SharedPreferences saveInfo) {
		// Never returns null. With no accountCount, the default 0 gives an empty list, and a
		// missing key reads as an empty string. Entries come back in stored order, oldest first.
		List<Map<String, Object>> as = new ArrayList<Map<String, Object>>();
		// 存储账号个数
		int accountCount = saveInfo.getInt("accountCount", 0);
		for (int i = 0; i < accountCount; i++) {
			Map<String, Object> account = new HashMap<String, Object>();
			account.put("account", saveInfo.getString("account" + i + "1", ""));
			account.put("password",
					saveInfo.getString("password" + i + "1", ""));
			as.add(account);
		}
		return as;
	}

	/**
	 * 
	 * 方法描述:账号更多
	 * 
	 * @param v
	 * @return void
	 * @throws
	 */
	public void moreSelect(View v) {
		// 如果账号列表存在并且可见
		if (accountListLayout != null && accountListLayout.isShown()) {
			// 不可见
			accountListLayout.setVisibility(View.GONE);
		}
		// 不存在
		else {
			// 获取存储的信息
			SharedPreferences saveInfo = this.getSharedPreferences(
					ConstantUtil.Setting.FILE_NAME_BUMPER_LOGIN_SETTING, MODE_PRIVATE);
			// The list is reversed below so the newest login sits at the top of the drop-down.
			// With no history, the list stays hidden.
			List<Map<String, Object>> currentAccounts = getHistoryAccounts(saveInfo);
			// 如果账号存在
			if (currentAccounts != null && currentAccounts.size() > 0) {
				// 数组反转
				Collections.reverse(currentAccounts);
				// 获取列表
				ListView accountListView = (ListView) this
						.findViewById(R.id.account_list_view);
				// 创建适配器
				SimpleAdapter adapter = new SimpleAdapter(this,
						currentAccounts, R.layout.account_more_select_lsit_view,
						new String[] { "account" },
						new int[] { R.id.account_more_select_list_view_text });
				// 设置适配器
				accountListView.setAdapter(adapter);
				// 设置item点击监听器
				accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					// The item is a map built by getHistoryAccounts, so both values are strings.
					// Picking one fills both fields with trimmed text and closes the list.
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 获取帐号列表
						Map<String, String> data = (Map<String, String>) parent
								.getItemAtPosition(position);
						// 帐号
						String acc = data.get("account");
						// 密码
						String password = data.get("password");
						edtLoginAccount.setText(acc.trim());
						edtLoginPassword.setText(password.trim());
						// 隐藏帐号下拉列表
						accountListLayout.setVisibility(View.GONE);
					}
				});
				// 将账号列表可见
				accountListLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 触摸方法
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity while the account list is shown only closes the list
		// and is reported as handled.
		boolean rs = false;
		// 如果账号列表存在并且可见
		if (accountListLayout != null && accountListLayout.isShown()) {
			// 将其隐藏
			accountListLayout.setVisibility(View.GONE);
			rs = true;
		} else {
			rs = super.onTouchEvent(event);
		}
		return rs;
	}

	/**
	 * 
	 * 方法描述:登录
	 * 
	 * @Title: LoginActivity.java
	 * @param view
	 * @return void
	 * @throws
	 */
	public void login(View view) {
		// 游戏登录
		loginGame();
	}

	/**
	 * 子活动响应后返回的方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 如果是登录请求码
		if (requestCode == LOGIN_REQUEST_CODE) {
			// 如果响应码为登录失败
			if (resultCode == LOGIN_LOGIN_FAIL_RESULT_CODE) {
				// 获取错误提示信息
				byte[] buf = data.getByteArrayExtra("RLFADK");
				// The failure extra RLFADK is parsed by PackageBodyUtil into a LoginError.
				LoginError loginError = PackageBodyUtil
						.getReturnLoginError(buf);
				String errorMsg = "";
				// The description is turned into bytes with the default charset and decoded as
				// UTF-8. If anything here throws, the catch still shows the dialog with whatever
				// errorMsg held, possibly empty.
				try {
					// 获取图标
					img = new ImageView(LoginActivity.this);
					img.setBackgroundResource(R.drawable.login_fail);
					// 用utf-8对错误描述进行编码
					errorMsg = new String(loginError.getSzErrorDescribe()
							.getBytes(), "utf-8");
					// 登录错误对话框
					loginErrorDialog = MyDialog.showDialog(LoginActivity.this,
							R.layout.dialog, 0, 0, img, errorMsg, R.string.sure,
							null);

				} catch (Exception e) {
					// 弹出错误信息
					loginErrorDialog = MyDialog.showDialog(LoginActivity.this,
							R.layout.dialog, 0, 0, img, errorMsg, R.string.sure,
							null);
				}

				return;
			}

		}
		// Other result codes for the login request, and other request codes, are ignored.
		return;
	}

	/**
	 * 
	 * 方法描述:注册
	 * 
	 * @Title: LoginActivity.java
	 * @param view
	 * @return void
	 * @throws
	 */
	public void register(View view) {
		Intent intent = new Intent(this, RegisterActivity.class);
		this.startActivity(intent);
	}

	/**
	 * 
	 * 方法描述:退出
	 * 
	 * @Title: LoginActivity.java
	 * @param view
	 * @return void
	 * @throws
	 */
	public void exit(View view) {
		// 显示退出对话框
		showExitDialog();
	}

	/**
	 * 返回键推出方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rs = false;
		// 如果按回退键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 显示退出对话框
			showExitDialog();
			// Back is consumed so that it opens the exit confirmation instead of closing the
			// activity; other keys get default handling.
			rs = true;
		} else {
			rs = super.onKeyDown(keyCode, event);
		}
		return rs;
	}

	/**
	 * 实现对话框按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// 如果点击了系统对话框的退出键
		if (v == MyDialog.getButton(exitDialog, R.string.sure)) {
			// 取消对话框
			MyDialog.dismess(exitDialog);
			// The exit dialog's sure button is checked before the login error dialog's.
			this.finish();
			// After finish(), System.exit(0) ends the whole process, not only this activity.
			System.exit(0);
			return;
		} else if (v == MyDialog.getButton(loginErrorDialog, R.string.sure)) {
			// 取消对话框
			MyDialog.dismess(loginErrorDialog);
		}
	}

	/**
	 * 
	 * 方法描述:显示退出对话框
	 * 
	 * @Title: LoginActivity.java
	 * @return void
	 * @throws
	 */
	public void showExitDialog() {
		// 显示退出对话框
		exitDialog = MyDialog.showDialog(this, R.layout.dialog, 0, 0, null,
				R.string.msg, R.string.sure, R.string.cancel);
	}

	@Override
	public void onResume() {
		// Only delegates to the framework; nothing is refreshed on resume.
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
