/*
 * Runs the loading screen between account entry and the game: it first asks an update server
 * whether a newer build exists, then logs in or registers over a socket to the login server while
 * a progress bar animates. LoadingAsyncTask opens the socket in onPreExecute and hands it to a
 * LoginServiceThread. It then loops in the background until handleMessage, fed by that thread
 * through a Handler, records success or failure. On success it either probes the room list and
 * starts GameActivity with the chosen room, or opens GamesaloonActivity, depending on the client
 * version. Failures become dialogs or a result code for the caller; sock, img and loginErrorDialog
 * are shared between the activity and the task.
 */
package com.quasalor.bumper.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quasalor.bumper.mgr.DownloadApkThread;
import com.quasalor.bumper.mgr.LoginServiceThread;
import com.quasalor.bumper.mgr.ParseXmlService;
import com.quasalor.bumper.struct.common.LoginError;
import com.quasalor.bumper.struct.common.TagGameServer;
import com.quasalor.bumper.util.CommonUtil;
import com.quasalor.bumper.util.ConstantUtil;
import com.quasalor.bumper.util.DataCenter;
import com.norririx.MoveStation_Android.Util.LebaInfo;
import com.quasalor.bumper.util.MD5;
import com.quasalor.bumper.util.NetUtil;
import com.quasalor.bumper.util.PackageBodyUtil;
import com.quasalor.bumper.util.PackageDataEntireUtil;
import com.quasalor.bumper.view.MyDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.util.HashMap;

public class LoadingActivity extends Activity implements View.OnClickListener {

	/**
	 * Intent extra key under which loginFail hands the raw login error bytes back to the calling
	 * activity.
	 */
	public static final String RESULT_LOGIN_FAIL = "RLFADK";

	/**
	 * Download location and package name are filled in by UpdateManager.isNeedUpdate from the
	 * version document.
	 */
	public static URL url;
	private ProgressBar progressbar;
	private MyDialog exitDialog;
	private Bundle bundle;
	public static String ApkName;
	/**
	 * True for a login and false for a registration; chosen in onCreate or in the update dialog's
	 * "later" button, and later read by loginFail to pick the result code.
	 */
	public static boolean isLoginAccount;
	private MyDialog loginErrorDialog;
	private ImageView img;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The login and room sockets are opened and written on the main thread, which the platform
		// refuses from target SDK 11 on unless this thread's policy permits network access.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
		setContentView(R.layout.loading_view);

		bundle = getIntent().getExtras();
		progressbar = (ProgressBar) findViewById(R.id.progressbar_1);

		// Activity.setProgress takes 0 to 10000, so the bar's value is scaled by 100; for example,
		// 37 becomes 3700.
		setProgress(progressbar.getProgress() * 100);

		// Checks for an update before the login; the notice dialog's "later" logs in.
		final UpdateManager updateManager = new UpdateManager(this);
		new AsyncTask<Void, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					return updateManager.isNeedUpdate();
				} catch (Exception e) {
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean isNeedUpdate) {
				// When an update is offered, no login is started here; only the notice dialog's
				// buttons continue the flow.
				if (isNeedUpdate) {
					updateManager.showNoticeDialog();
					return;
				}
				// The LB client always logs in; the others read the choice the previous screen put
				// in the intent extras.
				if (ConstantUtil.ClientUserVersion.getVersion() == ConstantUtil.ClientUserVersion.VERSION_LB) {
					isLoginAccount = true;
				} else {
					isLoginAccount = bundle.getBoolean("isLoginAccountKey");
				}
				LoadingAsyncTask laTask = new LoadingAsyncTask(isLoginAccount);
				laTask.execute();
			}
		}.execute();
	}

	public void exit(View view) {
		showExitDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void onClick(View v) {
		// Dialog buttons are matched by identity against MyDialog's lookup; confirming the exit
		// dialog closes the activity.
		if (v == MyDialog.getButton(exitDialog, R.string.sure)) {
			MyDialog.dismess(exitDialog);
			finish();
		} else if (v == MyDialog.getButton(loginErrorDialog, R.string.sure)
				|| v == MyDialog.getButton(loginErrorDialog, "")) {
			MyDialog.dismess(loginErrorDialog);

			// Only the LB client retries from the error dialog. The room list is cleared first, so
			// the new login does not reuse rooms from the previous one.
			if (ConstantUtil.ClientUserVersion.getVersion() == ConstantUtil.ClientUserVersion.VERSION_LB) {
				DataCenter.bumpercarRooms.clear();
				LoadingAsyncTask laTask = new LoadingAsyncTask(isLoginAccount);
				laTask.execute();
			}

		}
	}

	public void showExitDialog() {
		exitDialog = MyDialog.showDialog(this, R.layout.dialog, 0, 0, null,
				Integer.valueOf(R.string.msg), Integer.valueOf(R.string.sure),
				Integer.valueOf(R.string.cancel));
	}

	private Socket sock;

	/**
	 * Connects with a 3000 ms connect timeout and a 1000 ms read timeout. It sends the login
	 * packet and leaves reading the reply to a LoginServiceThread that reports to handler. The
	 * password is stored in DataCenter so gotoGameView can hash it later.
	 */
	public void loginServer(String loginAccount, String loginPassword,
			Handler handler) {
		try {
			DataCenter.putData2DataCenter("user_pass_word",
					loginPassword);
			// Resets the shared CommonUtil.cmYEncrypt state before the first packet of this new
			// connection is built.
			CommonUtil.cmYEncrypt.reset();

			sock = new Socket();
			SocketAddress socketAddress = new InetSocketAddress(
					ConstantUtil.LoginId.getHost(), ConstantUtil.LoginId.getPort());
			sock.connect(socketAddress, 3000);
			sock.setSoTimeout(1000);

			OutputStream os = sock.getOutputStream();

			byte[] buf = PackageDataEntireUtil.getLoginAccountDataPackage(
					131073, loginAccount, loginPassword);
			os.write(buf);
			new Thread(new LoginServiceThread(sock, handler)).start();
		} catch (Exception e) {
			// A failed connect leaves sock unconnected. onPreExecute checks that right after this
			// returns and cancels the task, so only the message here is shown.
			if (ConstantUtil.ClientUserVersion.getVersion() == ConstantUtil.ClientUserVersion.VERSION_LB) {
				img = new ImageView(this);
				img.setBackgroundResource(R.drawable.login_fail);
				loginErrorDialog = MyDialog.showDialog(this, R.layout.dialog, 0,
						0, img, "网络连接失败，请检查是否开启网络",
						Integer.valueOf(R.string.sure), null);
			} else {
				Toast.makeText(this, "网络连接失败...", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}

	/**
	 * Works the same way as loginServer, but the Socket constructor connects without an explicit
	 * connect timeout, and the register packet carries sex, account, password and brankPw.
	 */
	public void registerServer(byte sex, String registerAccount,
			String registerPassword, String brankPw, Handler handler) {
		try {
			DataCenter.putData2DataCenter("user_pass_word",
					registerPassword);
			CommonUtil.cmYEncrypt.reset();

			sock = new Socket(ConstantUtil.LoginId.getHost(), ConstantUtil.LoginId.getPort());
			sock.setSoTimeout(1000);

			OutputStream os = sock.getOutputStream();

			byte[] buf = PackageDataEntireUtil.getRegisterAccountDataPackage(
					sex, registerAccount, registerPassword, brankPw);
			os.write(buf);
			new Thread(new LoginServiceThread(sock, handler)).start();
		} catch (Exception e) {
			Toast.makeText(this, "网络连接失败...", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 3 comes from gotoGameView. Result codes 3, 4 and 5 each carry a failure
		// text under a different GamesaloonActivity key, with a generic text when it is absent.
		// Any other result finishes this activity.
		if (requestCode == 3 && resultCode == 3) {
			String failMsg = data.getStringExtra(GamesaloonActivity.LOGIN_ROOM_FAILED_MSG);
			if (failMsg == null) {
				failMsg = "未知错误";
			}
			img = new ImageView(this);
			img.setBackgroundResource(R.drawable.login_fail);
			loginErrorDialog = MyDialog.showDialog(this, R.layout.dialog, 0, 0,
					img, failMsg, Integer.valueOf(R.string.sure), null);
		} else if (requestCode == 3 && resultCode == 4) {
			String failMsg = data.getStringExtra(GamesaloonActivity.SITE_FAILED_MSG);
			if (failMsg == null) {
				failMsg = "未知错误";
			}
			img = new ImageView(this);
			loginErrorDialog = MyDialog.showDialog(this, R.layout.dialog, 0, 0,
					img, failMsg, Integer.valueOf(R.string.sure), null);
		} else if (requestCode == 3 && resultCode == 5) {
			String failMsg = data.getStringExtra(GamesaloonActivity.GAME_ROOM_FAILED_MSG);
			if (failMsg == null) {
				failMsg = "未知错误";
			}
			loginErrorDialog = MyDialog.showDialog(this, R.layout.dialog, 0, 0,
					null, failMsg, "", null);
		} else {
			finish();
		}
	}

	private class LoadingAsyncTask extends AsyncTask<Boolean, Integer, Boolean>
			implements Handler.Callback {

		/**
		 * Volatile because doInBackground polls it from a worker thread while handleMessage writes
		 * it on the thread that created the Handler. isLoginSuccess is written before it, so the
		 * volatile write also makes that value visible.
		 */
		private volatile boolean isLogining = true;
		private boolean isLoginSuccess = false;
		/**
		 * The Handler binds to the looper of the thread that builds the task, which here is always
		 * the main thread (onPostExecute, onClick or a dialog button).
		 */
		private Handler handler = new Handler(this);
		private boolean isLoginAcount;
		/**
		 * Error payload from the LOGON_ERROR message; it stays null on success.
		 */
		private byte[] buf;

		public LoadingAsyncTask(boolean isLoginAcount) {
			this.isLoginAcount = isLoginAcount;
		}

		@Override
		protected void onPreExecute() {
			if (NetUtil.isNetConnected(LoadingActivity.this)) {
				if (isLoginAcount) {
					isLogining = true;
					isLoginSuccess = false;

					if (ConstantUtil.ClientUserVersion.getVersion() == ConstantUtil.ClientUserVersion.VERSION_LB) {
						LebaInfo info = new LebaInfo();
						String loginAccount = info.getUserId();
						String loginPassword = "LOGIN_PASSWORD_PLACEHOLDER";
						loginServer(loginAccount, loginPassword, handler);
					} else {
						loginServer(LoginActivity.loginAccount,
								LoginActivity.loginPassword, handler);
					}

				} else {
					isLogining = true;
					isLoginSuccess = false;
					registerServer((byte) Integer.parseInt(RegisterActivity.sex),
							RegisterActivity.account,
							RegisterActivity.password,
							RegisterActivity.password, handler);
				}
			} else {
				if (ConstantUtil.ClientUserVersion.getVersion() == ConstantUtil.ClientUserVersion.VERSION_LB) {
					img = new ImageView(LoadingActivity.this);
					img.setBackgroundResource(R.drawable.login_fail);
					loginErrorDialog = MyDialog.showDialog(
							LoadingActivity.this, R.layout.dialog, 0, 0, img,
							"网络连接失败，请检查是否开启网络",
							Integer.valueOf(R.string.sure), null);
				} else {
					Toast.makeText(LoadingActivity.this, "网络连接失败...",
							Toast.LENGTH_LONG).show();
					finish();
				}
			}
			// Not connected: the failure is shown, and this task ends so that a retry can run.
			if (sock == null || !sock.isConnected())
				cancel(false);

		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			// Each pass adds 100 to the bar with 20 ms pauses, about two seconds in total. Passes
			// repeat until handleMessage clears isLogining; an interrupt only ends the current
			// pass.
			while (isLogining) {
				for (int i = 0; i < 100; i++) {
					try {
						progressbar.incrementProgressBy(1);
						setProgress(progressbar.getProgress() * 100);
						Thread.sleep(20);
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
			}

			// Read after the loop exits, so it holds the value handleMessage set together with
			// clearing isLogining.
			return isLoginSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result)
				loginSuccess();
			else {
				loginFail(buf);
			}
		}

		@Override
		public boolean handleMessage(Message msg) {
			// Both recognised replies stop the polling loop; any other message id leaves it
			// running. Returning false lets the Handler continue its normal dispatch.
			if (msg.what == ConstantUtil.DataId.GET_LOGON_GAME_ROOM) {
				isLoginSuccess = true;
				isLogining = false;
			} else if (msg.what == ConstantUtil.DataId.LOGON_ERROR) {
				isLoginSuccess = false;
				isLogining = false;
				buf = (byte[]) msg.obj;
			}
			return false;
		}

		private void loginSuccess() {
			// The login connection is no longer needed once the room list is known, so it is
			// closed before any room is probed.
			if (!sock.isClosed())
				try {
					sock.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			if (ConstantUtil.ClientUserVersion.getVersion() != ConstantUtil.ClientUserVersion.VERSION_KO) {
				// Join the first non-full room whose server accepts a connection
				for (TagGameServer r : DataCenter.bumpercarRooms) {
					// Rooms with 99 or more players are skipped. For counts of 99 and 40, only the
					// second room is probed.
					if (r.getDwOnLineCount() < 99) {
						short port = r.getwServerPort();
						String addr = r.getDwServerAddr();
						String[] addrAndPortStrs = new String[3];

						Socket m_hSocket = new Socket();
						SocketAddress remoteAddr = new InetSocketAddress(addr,
								port);
						// The probe socket is always closed in finally. Socket.isConnected still
						// returns true after close if connect succeeded, which is what the check
						// below relies on.
						try {
							m_hSocket.connect(remoteAddr, 2000);
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							try {
								m_hSocket.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						if (m_hSocket.isConnected()) {
							gotoGameView(addrAndPortStrs, addr, port);
							return;
						} else {
							System.out.println("dffafsfdf");
						}
					}
				}

				// Reached only when no room passed both the player count and the connect probe.
				img = new ImageView(LoadingActivity.this);
				img.setBackgroundResource(R.drawable.login_fail);
				loginErrorDialog = MyDialog.showDialog(LoadingActivity.this,
						R.layout.dialog, 0, 0, img, "所有房间已满，请稍后重试",
						Integer.valueOf(R.string.sure), null);
			} else {
				Intent loginRoomIntent = new Intent(LoadingActivity.this,
						GamesaloonActivity.class);
				startActivity(loginRoomIntent);
				finish();
			}
		}

		private void loginFail(byte[] buf) {
			if (ConstantUtil.ClientUserVersion.getVersion() == ConstantUtil.ClientUserVersion.VERSION_LB) {
				// The LB client shows the server's error description in a dialog. If parsing or
				// decoding throws, the dialog is still shown, with whatever errorMsg held at that
				// point, possibly empty.
				LoginError loginError = PackageBodyUtil
						.getReturnLoginError(buf);

				String errorMsg = "";
				try {
					img = new ImageView(LoadingActivity.this);
					img.setBackgroundResource(R.drawable.login_fail);

					errorMsg = new String(loginError.getSzErrorDescribe()
							.getBytes(), "utf-8");
					loginErrorDialog = MyDialog.showDialog(
							LoadingActivity.this, R.layout.dialog, 0, 0, img,
							errorMsg, Integer.valueOf(R.string.sure), null);
				} catch (Exception e) {
					loginErrorDialog = MyDialog.showDialog(
							LoadingActivity.this, R.layout.dialog, 0, 0, img,
							errorMsg, Integer.valueOf(R.string.sure), null);
				}
			} else {
				// Other clients return to the caller with the raw error bytes: result 1 after a
				// login, 3 after a registration.
				Intent errorIntent = new Intent();
				errorIntent.putExtra(RESULT_LOGIN_FAIL, buf);
				if (isLoginAccount) {
					setResult(1, errorIntent);
				} else {
					setResult(3, errorIntent);
				}
				finish();
			}
		}

		public void gotoGameView(String[] addrAndPortStrs, String addr,
				short port) {

			// Packs address, port text and the MD5 of the password that loginServer or
			// registerServer stored, in that order, under the "SGADK" extra. The result comes back
			// through onActivityResult with request code 3.
			addrAndPortStrs[0] = addr;
			addrAndPortStrs[1] = port + "";
			String password = (String) DataCenter
					.getDataByKey("user_pass_word");
			addrAndPortStrs[2] = MD5.encode(password);
			Intent loginGameIntent = new Intent(LoadingActivity.this,
					GameActivity.class);
			loginGameIntent.putExtra("SGADK", addrAndPortStrs);
			startActivityForResult(loginGameIntent, 3);
		}
	}
	
	public class UpdateManager {
		HashMap<String, String> mHashMap;
	    
	    private Context mContext;
	    
	    private String ip = "http://updates.example/version.xml";
	    
	    public UpdateManager(Context context)
	    {
	        this.mContext = context;
	    }
	    
	    /**
	     * Compares the installed version code with the "version" entry of the downloaded document;
	     * for example, a server version of 7 against an installed 5 returns true. Parse errors are
	     * swallowed, and if mHashMap was never assigned, no update is reported. A missing or
	     * non-numeric version throws, which onCreate's task turns into false.
	     */
	    public boolean isNeedUpdate() throws Exception
	    {
	        int versionCode = getVersionCode(mContext);
	        InputStream inStream = getVersionXml();
	        ParseXmlService service = new ParseXmlService();
	        try
	        {
	            mHashMap = service.parseXml(inStream);
	            url = new URL(mHashMap.get("url"));
	            ApkName = mHashMap.get("name");
	        } catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	        if (null != mHashMap)
	        {
	            int serviceCode = Integer.valueOf(mHashMap.get("version"));
	            if (serviceCode > versionCode)
	            {
	                return true;
	            }
	        }
	        return false;
	    }

	    /**
	     * Returns null unless the server answers 200; the read timeout is 5000 ms.
	     */
	    private InputStream getVersionXml() throws Exception
	    {
	    	InputStream instream = null;
	    	URL url = new URL(ip);
	    	HttpURLConnection conn = (HttpURLConnection)url.openConnection();
	    	conn.setReadTimeout(5000);
	    	conn.setRequestMethod("GET");
	    	if(200 == conn.getResponseCode())
	    	{
	    		instream = conn.getInputStream();
	    	}
	        return instream;
	    }
	    
	    /**
	     * Looks up a fixed package name. If it is not installed the result is 0, so any positive
	     * server version counts as newer.
	     */
	    private int getVersionCode(Context context)
	    {
	        int versionCode = 0;
	        try
	        {
	            versionCode = context.getPackageManager().getPackageInfo("com.quasalor.bumper.activity", 0).versionCode;
	        } catch (PackageManager.NameNotFoundException e)
	        {
	            e.printStackTrace();
	        }
	        return versionCode;
	    }

	    public void showNoticeDialog() {
	        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	        builder.setTitle(R.string.soft_update_title);
	        builder.setMessage(R.string.soft_update_info);

	        builder.setPositiveButton(R.string.soft_update_updatebtn,
	                               new DialogInterface.OnClickListener() {
	                @Override
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	                // Choosing update starts the download dialog, and no login is started from
	                // this button.
	                DownloadApkThread downloadApkThread=new DownloadApkThread(LoadingActivity.this);
	                downloadApkThread.showDownloadDialog();
	            }
	        });

	        builder.setNegativeButton(R.string.soft_update_later,
	                               new DialogInterface.OnClickListener() {

	                @Override
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();

	                // Repeats onCreate's choice between login and registration, then starts the
	                // same loading task as when no update is needed.
	                if (ConstantUtil.ClientUserVersion.getVersion() == ConstantUtil.ClientUserVersion.VERSION_LB) {
	        			isLoginAccount = true;
	        		} else {
	        			isLoginAccount = bundle.getBoolean("isLoginAccountKey");
	        		}
	        		LoadingAsyncTask laTask = new LoadingAsyncTask(isLoginAccount);
	        		laTask.execute();

	            }
	        });
	        Dialog noticeDialog = builder.create();
	        noticeDialog.show();
	    }
	}
}
