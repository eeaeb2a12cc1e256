/*
 * Runs the registration form. sure checks the byte length of the account and password and that
 * both passwords match, then opens LoadingActivity for a result with IS_LOGIN_ACCOUNT_KEY set to
 * false. The entered values and the chosen sex are held in public static fields, set as each check
 * passes, so they can be read from outside this activity. Validation errors and a failed
 * registration result are shown through MyDialog, and selectSex sets sex from a list dialog.
 */
package com.quasalor.bumper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.quasalor.bumper.struct.common.LoginError;
import com.quasalor.bumper.util.PackageBodyUtil;
import com.quasalor.bumper.view.MyDialog;

/**
 * 
 * 类描述:程序注册页
 * 
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

	/**
	 * 注册请求码
	 */
	public static final int REGISTER_REQUEST_CODE = 3;

	/**
	 * 注册失败响应码
	 */
	public static final int REGISTER_FAIL_RESULT_CODE = 3;

	// 注册账号
	public static String account;

	// 注册密码
	public static String password;

	// 性别
	public static String sex;

	// 确认密码
	public static String rePassword;

	// 注册账号
	private EditText edtRegisterAccount;

	// 注册密码
	private EditText edtRegisterPw;

	// 确认密码
	private EditText edtRegisterRePw;

	// 图片控件
	private ImageView img;

	// 注册时选择性别对话框
	private MyDialog selectSexDialog;

	// 注册错误对话框
	private MyDialog registerErrorDialog;

	public static String brankRePw;

	public static String brankPw;

	/**
	 * 选择性别列表男性和女性位置索引
	 */
	public static final int POSITION_SEX_MALE = 0;
	public static final int POSITION_SEX_FEMALE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each creation resets the static sex to 1, so a sex picked on an earlier visit does not
		// carry over.
		this.setContentView(R.layout.register);
		// 注册账号
		this.edtRegisterAccount = (EditText) this
				.findViewById(R.id.register_edt_account);
		// 注册密码
		this.edtRegisterPw = (EditText) this
				.findViewById(R.id.register_edt_password);
		// 确认密码
		this.edtRegisterRePw = (EditText) this
				.findViewById(R.id.register_edt_re_password);
		// 性别，未选时为男
		sex = "1";
	}

	/**
	 * 
	 * 实现对话框按钮点击事件
	 * 
	 * @param v
	 * @return void
	 * @throws
	 */
	@Override
	public void onClick(View v) {

		// Only the error dialog's sure button is handled here, and it just dismisses that dialog.
		if (v == MyDialog.getButton(registerErrorDialog, R.string.sure)) {
			// 取消对话框
			MyDialog.dismess(registerErrorDialog);
		}

	}

	public void sure(View view) {

		// Checks run in order and stop at the first failure, so password and rePassword are reread
		// only once the previous check passes; otherwise they keep their values from an earlier
		// attempt. Lengths count bytes in the default charset. Under UTF-8, two Chinese characters
		// count as 6 and pass the 4-byte account minimum, while abc, at 3 bytes, fails.
		try {
			// 获取图标
			img = new ImageView(this);
			// 注册账号
			account = this.edtRegisterAccount.getText().toString().trim();
			// 如果长度合法
			if (account.getBytes().length >= 4 && account.getBytes().length <= 32) {
				// 注册密码
				password = this.edtRegisterPw.getText().toString().trim();
				// 如果长度合法
				if (password.getBytes().length >= 6 && password.getBytes().length <= 33) {
					// 确认密码
					rePassword = this.edtRegisterRePw.getText().toString().trim();
					// 如果密码以及确认密码一致
					if (password.equals(rePassword)) {
						// 获取注册意图
						Intent registerIntent = new Intent(this,
								LoadingActivity.class);
						// false marks this request as a registration; the outcome returns to
						// onActivityResult with REGISTER_REQUEST_CODE.
						Bundle bundle = new Bundle();
						// 是否是登录账号
						bundle.putBoolean(LoginActivity.IS_LOGIN_ACCOUNT_KEY,
								false);
						registerIntent.putExtras(bundle);
						this.startActivityForResult(registerIntent,
								RegisterActivity.REGISTER_REQUEST_CODE);
					}
					// 否则提示
					else {
						// 提示错误
						registerErrorDialog = MyDialog.showDialog(this,
								R.layout.dialog, 0, 0, img, "两次密码不一致!", R.string.sure,
								R.string.cancel);
					}
				}
				// 否则
				else {
					// 提示错误
					registerErrorDialog = MyDialog.showDialog(this,
							R.layout.dialog, 0, 0, img, "密码长度必须在[6-33]位字符之间!",
						R.string.sure, R.string.cancel);
				}
			}
			// 否则
			else {
				// 提示错误
				registerErrorDialog = MyDialog.showDialog(this,
						R.layout.dialog, 0, 0, img, "账号长度必须在[4-32]位字符之间!",
						R.string.sure, R.string.cancel);
			}

		} catch (Exception e) {
			// Reached for any exception thrown while reading the fields or building dialogs.
			Toast.makeText(this, "连接失败，请检查网络设置...", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 
	 * 方法描述:取消
	 * 
	 * @Title: RegisterActivity.java
	 * @param view
	 * @return void
	 * @throws
	 */
	public void cancel(View view) {
		// Closes the form without sending anything.
		this.finish();
	}

	/**
	 * 
	 * 方法描述:选择性别
	 * 
	 * @Title: RegisterActivity.java
	 * @param view
	 * @return void
	 * @throws
	 */
	public void selectSex(View view) {
		// 获取图标
		img = new ImageView(this);
		// 从layout xml资源文件中加载布局
		ListView sexListView = (ListView) getLayoutInflater().inflate(
				R.layout.list_view_dialog, null);
		// 获取性别数组
		String[] sexStrings = getResources().getStringArray(
				R.array.sexs);
		// 动态数组适配器
		ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(this,
				R.layout.text_view, sexStrings);
		// 设置适配器
		sexListView.setAdapter(sexAdapter);
		// 选择性别对话框
		selectSexDialog = MyDialog.showDialog(this, R.layout.dialog, 0, 0,
				img, sexListView);

		// 监听选择哪个性别
		sexListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Both known positions store the sex (1 male, 2 female, as DialogControl reads it) and close
			// the dialog. Any other position leaves it open.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 男性
				if (position == POSITION_SEX_MALE) {
					sex = "1";
					MyDialog.dismess(selectSexDialog);
				}
				// 女性
				else if (position == POSITION_SEX_FEMALE) {
					sex = "2";
					MyDialog.dismess(selectSexDialog);
				}
			}
		});
	}

	/**
	 * 子活动响应后返回的方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 如果是注册请求码
		if (requestCode == REGISTER_REQUEST_CODE) {
			// 如果响应码为注册失败
			if (resultCode == REGISTER_FAIL_RESULT_CODE) {
				// 提示对话框
				byte[] buf = data.getByteArrayExtra("RLFADK");
				// Handled the same way as in LoginActivity: the RLFADK extra is parsed into a
				// LoginError and its description is shown. This dialog has only a cancel button
				// and is not kept in a field.
				LoginError loginError = PackageBodyUtil
						.getReturnLoginError(buf);
				String msg = "";
				try {
					img = new ImageView(RegisterActivity.this);
					img.setBackgroundResource(R.drawable.login_fail);
					// utf-8
					msg = new String(loginError.getSzErrorDescribe()
							.getBytes(), "utf-8");
					// 弹出错误信息
					MyDialog
							.showDialog(RegisterActivity.this, R.layout.dialog,
									0, 0, img, msg,
									null,
									R.string.cancel);
				} catch (Exception e) {
					// 出现异常，弹出错误信息
					MyDialog
							.showDialog(RegisterActivity.this, R.layout.dialog,
									0, 0, img, msg,
									null,
									R.string.cancel);
				}

				return;
			}

		}
		// Other result codes and request codes are ignored.
		return;
	}

	/**
	 * 恢复触发
	 */
	@Override
	public void onResume() {
		// Only delegates to the framework.
		super.onResume();

	}

	/**
	 * 暂停触发
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

}
