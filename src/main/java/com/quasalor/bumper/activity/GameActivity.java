/*
 * Runs the bumper-car room screen for one session. onCreate builds the views and then, on a
 * separate thread, opens a socket to the room address passed in the launching intent and starts
 * GameServiceThread on it. Incoming data reaches refurbish as a data id plus an object; its
 * branches update the shared static player, banker, game status and timer. View work is posted as
 * messages to the static handler, and handleMessage on the main thread routes them to chat,
 * toasts, bank dialogs and payment screens. Bank, password and chat actions write packets straight
 * to the static stream os, which loginRoomFinish assigns.
 */
package com.quasalor.bumper.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bx.pay.BXPay;
import com.bx.pay.backinf.PayCallback;
import com.quasalor.bumper.mgr.DialogControl;
import com.quasalor.bumper.mgr.GameServiceThread;
import com.quasalor.bumper.mgr.MyTimer;
import com.quasalor.bumper.model.Banker;
import com.quasalor.bumper.model.Player;
import com.quasalor.bumper.model.Task;
import com.quasalor.bumper.struct.bumper.ApplyBanker;
import com.quasalor.bumper.struct.bumper.ChangeBanker;
import com.quasalor.bumper.struct.bumper.GameEnd;
import com.quasalor.bumper.struct.bumper.StatusFree;
import com.quasalor.bumper.struct.bumper.StatusPlay;
import com.quasalor.bumper.struct.common.BankGet;
import com.quasalor.bumper.struct.common.BankGift;
import com.quasalor.bumper.struct.common.BankStorage;
import com.quasalor.bumper.struct.common.ExchargePhone;
import com.quasalor.bumper.struct.common.GfChangePassword;
import com.quasalor.bumper.struct.common.GfUserChat;
import com.quasalor.bumper.struct.common.GpLoginSuccess;
import com.quasalor.bumper.struct.common.GrLoginSuccess;
import com.quasalor.bumper.struct.common.GrSystemMessage;
import com.quasalor.bumper.struct.common.GrUserChat;
import com.quasalor.bumper.struct.common.LoginByUserId;
import com.quasalor.bumper.struct.common.LoginRoomError;
import com.quasalor.bumper.struct.common.SystemMessage;
import com.quasalor.bumper.struct.common.TagUserScore;
import com.quasalor.bumper.struct.common.UserInfoHead;
import com.quasalor.bumper.struct.common.UserScore;
import com.quasalor.bumper.struct.common.UserSitReq;
import com.quasalor.bumper.struct.common.UserStatus;
import com.quasalor.bumper.util.CommonUtil;
import com.quasalor.bumper.util.ConstantUtil;
import com.quasalor.bumper.util.DataCenter;
import com.quasalor.bumper.util.FileSettingUtil;
import com.quasalor.bumper.util.MD5;
import com.quasalor.bumper.util.PackageDataEntireUtil;
import com.quasalor.bumper.view.BaseView;
import com.quasalor.bumper.view.DialogPlayerInfo;
import com.quasalor.bumper.view.ExchangeConfirmDialog;
import com.quasalor.bumper.view.ExchangeFeeDialog;
import com.quasalor.bumper.view.ExchangeInputDialog;
import com.quasalor.bumper.view.GameView;
import com.quasalor.bumper.view.LoginPackageDialog;
import com.quasalor.bumper.view.MyDialog;
import com.quasalor.bumper.view.PayDialog;
import com.quasalor.bumper.view.PayDialogAlipay;
import com.quasalor.bumper.view.PayDialogBank;
import com.quasalor.bumper.view.PayDialogSms;
import com.quasalor.bumper.view.PaySureDialog;
import com.quasalor.bumper.view.TrLampDialog;
import com.quasalor.bumper.view.TransferLogDialog;
import com.quasalor.bumper.view.ValuePackageDialog;
import com.quasalor.bumper.view.VideoDialog;
import com.quasalor.bumper.view.VipInfoDialog;
import com.quasalor.bumper.view.VipNoticeDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*******************************************************************************************
 * 
 * 游戏
 * 
 * 
 *********************************************************************************************/
public class GameActivity extends Activity implements IActivity, View.OnClickListener, Handler.Callback {

	// 对话框
	private MyDialog exitDialog;// 退出
	/**
	 * Kept so the next free phase and exceptionDeal can dismiss the round result dialog.
	 */
	private MyDialog resultDialog;// 结果
	/**
	 * onClick compares the clicked view with this dialog's sure button to decide that
	 * modifyPasswordDeal should run.
	 */
	private MyDialog modifyPasswordDialog;// 修改密码
	/**
	 * Deposit dialog built by putMoney; its sure button leads to putDeal.
	 */
	private MyDialog putDialog;
	/**
	 * Withdraw dialog built by adaptMoney; its sure button leads to adaptDeal.
	 */
	private MyDialog adaptDialog;
	/**
	 * Transfer dialog built by transferMoney; its sure button leads to transferDeal.
	 */
	private MyDialog transferDialog;
	/**
	 * Chat dialog from DialogControl; sendCt dismisses it once the chat packet has been written.
	 */
	private MyDialog ctDialog;
	private MyDialog playerInfoDialog;
	/**
	 * Both btnExitGame (menu) and btnGameSetting store into this field, so it holds whichever of
	 * the two was opened last; several handlers dismiss it before opening their own dialog.
	 */
	private MyDialog gameSettingDialog;
	private MyDialog bankerInfoDialog;
	private MyDialog settingMusicDialog;
	/**
	 * Created in init each time the activity is created; static, so other classes can reach the
	 * current instance.
	 */
	public static VipInfoDialog vipInfoDialog;

	/**
	 * Counts free phases and is raised in ZhChGameFree: on the third the value-package popup is
	 * posted, on the fifth the VIP notice. It is static and resetAllData does not touch it, so the
	 * count carries over into a later visit.
	 */
	public static int gameCount = 0;
	/**
	 * Starts at -1, which matches no phase, so backGameSaloon shows no exit dialog until the first
	 * status or phase packet sets it.
	 */
	public static int gameStatus = -1;
	/**
	 * setPlayerInfo shows the VIP badge only when this is positive.
	 */
	public static int myVipFlag = -1;// 我是否是VIP
	/**
	 * Each scene status packet overwrites this value, and resetAllData restores 10000.
	 */
	public static long lApplyBankerCondition = 10000;// 申请上庄最低标准
	/**
	 * addResultCar indexes this list with (openAwardIndex - 1) % 8; while it is null no history
	 * icons are added.
	 */
	public static List<Bitmap> resultCars;
	/**
	 * Static so that code outside this activity can reach the buttons; onCreate gives them the
	 * GameView animations as backgrounds.
	 */
	public static Button payBtn;
	public static Button exchangeBtn;
	/**
	 * Created in init, started at most once in startMyService, then stopped and set to null by
	 * resetAllData.
	 */
	public static MyTimer myTimer;
	private static ImageView isVip;
	/**
	 * Every phase or status change sets this to true.
	 */
	public static boolean isChangeStatus = true;// 状态是否改，准备用于刷新版地方法值
	public static boolean isFirstIn = false;
	/**
	 * Opened by loginBumperCarRoom and closed by colseSocket; static, so it outlives this instance
	 * until closed.
	 */
	public static Socket socket;// SOCKET
	/**
	 * All outgoing game packets go through this stream. loginRoomFinish assigns it;
	 * loginBumperCarRoom writes the login packet through its own local variable of the same name
	 * and leaves this field unchanged.
	 */
	public static OutputStream os;// OUTPUTSTREAM
	/**
	 * Replaced in init, rebuilt by changeBanker and setChJBankerInfo, and read by the banker info
	 * display.
	 */
	public static Banker currentBanker;// 庄家
	/**
	 * Replaced in init. Its user id comes from loginSuccess, and its table and chair come from
	 * userStatus.
	 */
	public static Player currentPlayer;// 玩家
	/**
	 * Bound in onCreate to the main thread's looper, with this activity as its callback, so
	 * messages from network or service threads end up in handleMessage on the UI thread.
	 */
	public static Handler handler;// 操作

	/**
	 * Belongs to the deposit dialog and copies the whole current gold value into the amount field.
	 */
	private ImageButton totalBtn;
	private TextView userChat;
	/**
	 * The deposit dialog is the only one that sets putYb; adaptYb, currentYb and bankYb are
	 * reassigned by whichever bank or transfer dialog opened last, and the deal methods read them
	 * back.
	 */
	private TextView putYb;
	private TextView adaptYb;
	private TextView currentYb;
	private TextView bankYb;
	private TextView bankPassword;
	private TextView playerInfoName;
	private TextView playerInfoMoney;
	private TextView playerInfoGrade;
	private TextView oldPassword;
	private TextView newPassword;
	private TextView sureNewPassword;

	/**
	 * Kept so resetAllData can stop BumperService with the same intent that started it.
	 */
	private Intent serivce;

	/**
	 * Created in init with the handler, so the btn* methods check it for null before use.
	 */
	private DialogControl dialogControl;
	private TrLampDialog trLampDialog;

	private BXPay bxPay;
	/**
	 * Coin amount for the pay code chosen last in WiiPay; the payment-success toast reads it. It
	 * is static, so an unknown code leaves the previous amount in place.
	 */
	private static int getMoney;// 付款得到金币

	/**
	 * Result of the current round. zhChGameEnd sets it, chJGameEnd builds it, ZhChGameFree clears
	 * it, and showResultDialog and getGameResult read it.
	 */
	private GameEnd gameEnd;
	/**
	 * Child index for the next history icon, so each new icon goes right after the ones this
	 * activity has added.
	 */
	private int carCount = 0;
	private ImageView headImage;

	/**
	 * Order matters here. The handler must exist before the daily popup message is sent and before
	 * init hands it to DialogControl. setPlayerInfo runs before init, so it sees whatever static
	 * currentPlayer is left over, and skips when that is null. The network login starts last, off
	 * the main thread.
	 */
	public void onCreate(Bundle savedInstanceState) {
		// Keeps the display from sleeping while this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		super.onCreate(savedInstanceState);
		// The login and room sockets are opened and written on the main thread, which the platform
		// refuses from target SDK 11 on unless this thread's policy permits network access.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
		
		setContentView(R.layout.game_main);
		handler = new Handler(this);
		// Loads the saved sound settings before deciding whether background music plays.
		FileSettingUtil.resumeSoundSetting(this);
		if (FileSettingUtil.soundUtil.isOpenBgMusic()) {
			FileSettingUtil.soundUtil.startBgMusic(this);
		} else {
			FileSettingUtil.soundUtil.stopBgMusic();
		}
		FileSettingUtil.soundUtil.startSound(this, R.raw.login_game);

		// 登录成功领取爽金弹出和首次登陆窗口
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String today = formatter.format(curDate);
		SharedPreferences preferencesLog = getSharedPreferences("login_package_dialog_xml", MODE_PRIVATE);
		String isFirstLoginDay = preferencesLog.getString("isFirstLoginDay", "");
		// Dates are formatted as yyyy-MM-dd and compared as strings. The empty default on first
		// use never matches, so the login package popup (message 37) is queued at most once per
		// calendar day, and handleMessage shows it after onCreate returns.
		if (today.compareTo(isFirstLoginDay) != 0) { // 未保存或保存的日期非登陆当日
			preferencesLog.edit().putString("isFirstLoginDay", today).commit(); // 保存日期
			CommonUtil.sendMessage(handler, 37, ""); // 发送显示领取爽金弹窗消息
		}

		playerInfoName = (TextView) findViewById(R.id.txt_player_info_name);
		playerInfoMoney = (TextView) findViewById(R.id.txt_player_info_money);
		playerInfoGrade = (TextView) findViewById(R.id.txt_player_info_grade);
		// Shows the player's name and money before the room login completes; loginSuccess and
		// userScore refresh it later through SET_PLAYER_INFO.
		setPlayerInfo(currentPlayer);

		payBtn = (Button) findViewById(R.id.btn_pay);
		exchangeBtn = (Button) findViewById(R.id.btn_exchange_fee);
		
		payBtn.setBackgroundDrawable(GameView.payAnim);
		exchangeBtn.setBackgroundDrawable(GameView.exchangeAnim);

		// 头像
		headImage = (ImageView) findViewById(R.id.player_image);
		
		 // Math.random()*1000 lies in [0,1000); % 4 leaves a double in [0,4), and the cast gives 0
		 // to 3. For example 0.5137 gives 513.7, then 1.7, then 1, which picks head_image_2.
		 // Exactly one branch below runs.
		 int r =(int)((Math.random()*1000) % 4 ) ; 
		 if (r == 0) {
		 headImage.setImageResource(R.drawable.head_image_1);
		 } else if (r == 1) {
		 headImage.setImageResource(R.drawable.head_image_2);
		 } else if (r == 2) {
		 headImage.setImageResource(R.drawable.head_image_3);
		 } else if (r == 3) {
		 headImage.setImageResource(R.drawable.head_image_4);
		 }
		headImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the player info dialog; setPlayerInfo later updates its money text through
				// DialogPlayerInfo.playerMoneyTxt.
				DialogPlayerInfo.show(GameActivity.this);
			}
		});

		isVip = (ImageView) findViewById(R.id.is_vip);
		userChat = (TextView) findViewById(R.id.user_chat);

		// Loads the stored transfer log, which grSystemMessage appends to for record-type
		// messages.
		FileSettingUtil.ReadTransferLog(this);

		init();

		// Slot 0 holds the room host, slot 1 the port and slot 2 the password used by
		// getLoginByUserId. getExtras returns null when the intent has no extras, which would
		// throw here.
		final String[] addrAndPortStrs = (String[]) getIntent().getExtras().getCharSequenceArray("SGADK");

		// The socket connect and login write run on this thread. Failures come back as a handler
		// message rather than being raised here.
		new Thread() {
			public void run() {
				loginBumperCarRoom(addrAndPortStrs[0].trim(), Integer.parseInt(addrAndPortStrs[1].trim()),
						getLoginByUserId(addrAndPortStrs));
			}
		}.start();
	}

	/**
	 * Replaces the static shared objects for this session. It must run after handler is set,
	 * because DialogControl receives it.
	 */
	private void init() {
		vipInfoDialog = new VipInfoDialog(this);// VIP
		currentBanker = new Banker();// 庄家
		currentPlayer = new Player();// 用户
		myTimer = new MyTimer();// 定时器
		trLampDialog = new TrLampDialog(this);// 窗口
		dialogControl = new DialogControl(handler);
		bxPay = new BXPay(this);
	}

	/**
	 * 用于登录碰碰车房间
	 * 
	 * @param ip
	 * @param port
	 * @param loginByUserId
	 */
	public void loginBumperCarRoom(String ip, int port, LoginByUserId loginByUserId) {
		// The connect attempt waits at most 3000 ms. After connecting, reads on the socket throw
		// SocketTimeoutException after 400 ms without data.
		try {
			CommonUtil.cmYEncrypt.reset();
			socket = new Socket();
			SocketAddress socketAddress = new InetSocketAddress(ip, port);
			socket.connect(socketAddress, 3000);
			socket.setSoTimeout(400);
			// This local stream only sends the login packet; the static os stays unassigned until
			// loginRoomFinish.
			OutputStream os = socket.getOutputStream();
			byte[] buf = PackageDataEntireUtil.getLoginByUserIdDataPackage(loginByUserId);
			os.write(buf);
			// The reader thread starts only after the login packet has been written on the same
			// socket.
			new Thread(new GameServiceThread(socket, this)).start();
		} catch (Exception ex) {
			// Any failure, such as an unresolvable host, a timeout or a write error, becomes
			// LOGON_GAME_GR_CONNECT_ERROR. handleMessage turns that into GameRoomError, which
			// closes the game and finishes with result code 5.
			Message msg = new Message();
			msg.what = ConstantUtil.DataId.LOGON_GAME_GR_CONNECT_ERROR;
			msg.obj = "";
			handler.sendMessage(msg);
		}
	}

	/**
	 * Returns null when the array is null. Otherwise it fills the user id from the plaza login
	 * result stored in DataCenter and the password from slot 2. As a side effect it copies the
	 * plaza score into currentPlayer's money. It runs on the login thread.
	 */
	public LoginByUserId getLoginByUserId(String[] addrAndPortStrs) {
		LoginByUserId loginByUserId = null;
		if (addrAndPortStrs != null) {
			loginByUserId = new LoginByUserId();
			loginByUserId.setDwPlazaVersion(65537);// 广场
			loginByUserId.setDwProcessVersion(65537);// 游戏进程
			GpLoginSuccess loginSuccess = (GpLoginSuccess) DataCenter.getDataByKey(GpLoginSuccess.DATA_CENTER_KEY_GP_LOGIN_SUCCESS);
			loginByUserId.setDwUserID(loginSuccess.getDwUserID());
			loginByUserId.setSzPassWord(addrAndPortStrs[2].trim());
			// 用户
			if (currentPlayer != null) {
				currentPlayer.setMoney(loginSuccess.getDwScores());
			}
		}
		return loginByUserId;
	}

	/**
	 * 用户信息
	 * 
	 * @param player
	 */
	public void setPlayerInfo(Player player) {
		// A stored name in the player_info preferences takes precedence over the player's own
		// name, but only when the player's name is non-null; a null player name always shows an
		// empty string. The VIP badge is only ever made visible here, never hidden.
		if (player != null) {
			if (myVipFlag > 0) {
				isVip.setVisibility(View.VISIBLE);
			}
			// 用户名称
			System.out.println("setPlayerInfo");
			String name = getSharedPreferences("player_info", MODE_PRIVATE).getString("player_name", null);
			if (name != null) {
				playerInfoName.setText(player.getName() == null ? "" : name);
			} else {
				playerInfoName.setText(player.getName() == null ? "" : player.getName());
			}

			// splitFigure formats the number strings shown for money and grade; the same money
			// text also goes to the open player-info dialog.
			playerInfoMoney.setText(CommonUtil.splitFigure(player.getMoney() + ""));// 用户金币
			playerInfoGrade.setText(CommonUtil.splitFigure(player.getGrade() + ""));// 游戏积分
			if (DialogPlayerInfo.playerMoneyTxt != null) { // 修改分享窗口的玩家金币
				DialogPlayerInfo.playerMoneyTxt.setText(CommonUtil.splitFigure(player.getMoney() + ""));
			}
		}
	}

	/**
	 * 聊天室
	 * 
	 * @param name
	 * @param content
	 */
	public void setChatInfo(String name, String content) {
		// A non-null name, even an empty one, marks user chat: the line is appended to the chat
		// log and shown over the game view. A null name marks a system message, which becomes a
		// toast only while the app is not in the background.
		if (name != null) {
			userChat.setText(userChat.getText().toString().trim() + "\r\n" + "[" + name + "]" + "说：" + content + "\r\n");
			setGameViewText("[" + name + "]" + "说：" + content);
		} else if (!isBackground(GameActivity.this)) {
			Toast toast = Toast.makeText(GameActivity.this, "【系统消息】" + content, Toast.LENGTH_LONG);
			View toastView = toast.getView();
			// 0x7f000000 is black at about half opacity; the vertical margin of 0.6 raises the
			// toast well above its default position.
			toastView.setBackgroundColor(0x7f000000);
			toast.setView(toastView);
			toast.setMargin(0, 0.6f);
			toast.show();
		}
	}

	/**
	 * When the text is already showing, the start time is reset so the new content gets a full
	 * display period; otherwise only the content is replaced.
	 */
	private void setGameViewText(String text) {
		if (GameView.myText != null) {
			if (GameView.myText.isShow()) {
				long time = System.currentTimeMillis();
				GameView.myText.setStartTime(time);
				GameView.myText.setContent(text);
			} else {
				GameView.myText.setContent(text);
			}
		}
	}

	/**
	 * Maps award index 1..8 to bitmaps 0..7 and wraps higher values; for example 10 gives (10 - 1)
	 * % 8 = 1, the second bitmap. Each call inflates a new result_image layout for the history
	 * strip.
	 */
	public void addResultCar(int openAwardIndex) {
		if (resultCars != null) {
			LinearLayout resultImgLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.result_image, null);
			ImageView imgView = (ImageView) resultImgLayout.getChildAt(0);
			imgView.setImageBitmap(resultCars.get((openAwardIndex - 1) % 8));
			LinearLayout layoutHirstoryList = (LinearLayout) findViewById(R.id.hirstory_result_list);
			layoutHirstoryList.addView(resultImgLayout, carCount);
			carCount++;
		}
	}

	/**
	 * Takes a View argument, the signature that layout onClick attributes require; it empties the
	 * chat log.
	 */
	public void clear(View view) {
		userChat.setText("");
	}

	/**
	 * 显示玩家信息
	 * 
	 * @param view
	 */
	public void btnPlayerInfo(View view) {
		// Each of these dialog openers checks for null because dialogControl only exists after
		// init.
		if (dialogControl != null) {
			playerInfoDialog = dialogControl.showPlayerInfoDialog(this);
		}
	}

	/**
	 * 退出游戏
	 * 
	 * @param view
	 */
	public void btnExitGame(View view) {
		if (dialogControl != null) {
			// The menu dialog is stored in gameSettingDialog, the same field btnGameSetting uses.
			gameSettingDialog = dialogControl.showMenuDialog(this);
		}
	}

	/**
	 * 庄家信息
	 * 
	 * @param view
	 */
	public void btnBankerInfo(View view) {
		if (dialogControl != null) {
			bankerInfoDialog = dialogControl.showBankerInfoDialog(this);
		}
	}

	/**
	 * 游戏设置
	 * 
	 * @param view
	 */
	public void btnGameSetting(View view) {
		if (dialogControl != null) {
			gameSettingDialog = dialogControl.showGameSettingDialog(this);
		}
	}

	/**
	 * 聊天
	 * 
	 * @param view
	 */
	public void btnConstantTalk(View view) {
		if (dialogControl != null) {
			ctDialog = dialogControl.showGameCtDialog(this);
		}
	}

	/**
	 * 兑换框
	 * 
	 * @param view
	 */
	public void btnExchangeFee(View view) {
		// Starts the exchange flow; later steps arrive as EXCHANGE_INPUT, EXCHANGE_CONFIRM and
		// EXCHANGE_SEND messages.
		ExchangeFeeDialog.show(this);
	}

	/**
	 * 支付框
	 * 
	 * @param view
	 */
	public void btnPay(View view) {
		PayDialog.show(this);
	}

	// 回退
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (true is returned) and only opens the exit confirmation, so the
		// activity is not finished here; other keys get the default handling.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backGameSaloon();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Dispatches on the data id; the first matching branch wins. SHOW_RESULT_DIALOG is a TaskId
	 * tested in the same chain as the DataIds, so the two id sets must not overlap. Most branches
	 * change shared model state and pass view updates on through handler.
	 */
	@Override
	public void refurbish(Integer dataId, Object obj) {
		if (dataId.intValue() == ConstantUtil.TaskId.SHOW_RESULT_DIALOG) {
			// 游戏结果
			showResultDialog(GameActivity.this, gameEnd);
		} else if (dataId.intValue() == ConstantUtil.DataId.LOGON_GAME_SUCCESS) {
			// 登录成功
			loginSuccess((GrLoginSuccess) obj);
		} else if (dataId.intValue() == ConstantUtil.DataId.LOGON_ROOM_ERROR) {
			// 登录错误
			loginRoomError((LoginRoomError) obj);
		} else if (dataId.intValue() == ConstantUtil.DataId.LOGIN_ROOM_FINISH) {
			// 用户坐下
			loginRoomFinish();
		} else if (dataId.intValue() == ConstantUtil.DataId.GR_USER_STATUS) {
			// 用户状态
			userStatus((UserStatus) obj);
		} else if (dataId.intValue() == ConstantUtil.DataId.GR_USER_SCORE) {
			// 用户积分
			userScore((UserScore) obj);
		} else if (dataId.intValue() == ConstantUtil.DataId.GR_SITE_FAILED) {
			// 坐下失败
			siteFailed((String) obj);
		} else if (dataId.intValue() == ConstantUtil.DataId.GF_GAME_FREE) {
			// 空闲
			ZhChGameFree(((Byte) obj).byteValue());
		} else if (dataId.intValue() == ConstantUtil.DataId.GF_GAME_START) {
			// 下注
			ZhChGameChip(((Byte) obj).byteValue());
		} else if (dataId.intValue() == ConstantUtil.DataId.GF_GAME_END) {
			// 结束
			zhChGameEnd((GameEnd) obj);
		} else if (dataId.intValue() == ConstantUtil.DataId.GF_STATUS_FREE) {
			// 空闲
			chJGameFree((StatusFree) obj);
		} else if (dataId.intValue() == ConstantUtil.DataId.GF_STATUS_PLAY_CHIP) {
			// 下注
			chJGameChip((StatusPlay) obj);
		} else if (dataId.intValue() == ConstantUtil.DataId.GF_STATUS_PLAY_END) {
			// 结束
			chJGameEnd((StatusPlay) obj);
		} else if (dataId.intValue() == ConstantUtil.DataId.GF_APPLY_BANKER) {
			// 上庄
			applyBanker((ApplyBanker) obj);
		} else if (dataId.intValue() == ConstantUtil.DataId.GF_CHANGE_BANKER) {
			// 更改上庄
			changeBanker((ChangeBanker) obj);
		} else if (dataId.intValue() == ConstantUtil.DataId.GR_USER_CHAT) {
			// 用户聊天
			userChat(((GrUserChat) obj).getDwSendUserID(), ((GrUserChat) obj).getSzChatMessage().trim());
		} else if (dataId.intValue() == ConstantUtil.DataId.GR_SYSTEM_MESSAGE) {
			// 系统消息
			grSystemMessage((GrSystemMessage) obj);
		} else if (dataId.intValue() == ConstantUtil.DataId.GF_USER_CHAT) {
			// 用户聊天
			userChat(((GfUserChat) obj).getDwSendUserID(), ((GfUserChat) obj).getSzChatMessage().trim());
		} else if (dataId.intValue() == ConstantUtil.DataId.GF_SYSTEM_MESSAGE) {
			// 系统消息
			gfSystemMessage((SystemMessage) obj);
		}
	}

	/**
	 * Flag bits are tested in a fixed order and only the first match acts. For example, a type
	 * with both INFO and EJECT set goes only to the chat path. Close-game is checked last and ends
	 * the session through GameRoomError.
	 */
	private void gfSystemMessage(SystemMessage systemMessage) {
		short syType = systemMessage.getwMessageType();
		String content = systemMessage.getSzContent().toString().trim();
		if ((syType & SystemMessage.SMT_INFO) == SystemMessage.SMT_INFO) {
			CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.SET_CHAT_INFO, new String[] { null, content });
		} else if ((syType & SystemMessage.SMT_EJECT) == SystemMessage.SMT_EJECT) {
			CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.SEND_TOAST_MSG, content);
		} else if ((syType & SystemMessage.SMT_GLOBAL) == SystemMessage.SMT_GLOBAL) {
			CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.SEND_TOAST_MSG, content);
		} else if ((syType & SystemMessage.SMT_CLOSE_GAME) == SystemMessage.SMT_CLOSE_GAME) {
			GameRoomError("系统关闭游戏");
		}
	}

	/**
	 * Shows a short toast with no check for background; callers through SEND_TOAST_MSG do that
	 * check in handleMessage.
	 */
	private void showToastMsg(String content) {
		Toast.makeText(GameActivity.this, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A type with both of its two lowest bits set is tested first and becomes a toast, before the
	 * separate INFO and EJECT tests. Record-type messages are written to the transfer log file
	 * instead of being displayed.
	 */
	private void grSystemMessage(GrSystemMessage grSystemMessage) {
		short grSyType = grSystemMessage.getwMessageType();
		String content = grSystemMessage.getSzContent().toString().trim();
		if ((grSyType & 3) == 3) {
			CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.SEND_TOAST_MSG, content);
		} else if ((grSyType & GrSystemMessage.SMT_INFO) == GrSystemMessage.SMT_INFO) {
			CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.SET_CHAT_INFO, new String[] { null, content });
		} else if ((grSyType & GrSystemMessage.SMT_EJECT) == GrSystemMessage.SMT_EJECT) {
			CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.SEND_TOAST_MSG, content);
		} else if ((grSyType & GrSystemMessage.SMT_RECORD) == GrSystemMessage.SMT_RECORD) {
			FileSettingUtil.AddTransferLog(GameActivity.this, content);
		} else if ((grSyType & GrSystemMessage.SMT_CLOSE_GAME) == GrSystemMessage.SMT_CLOSE_GAME) {
			GameRoomError("系统关闭游戏");
		}
	}

	/**
	 * The sender is looked up by the decimal string of the user id in userComes. An unknown sender
	 * gives an empty name, which setChatInfo still treats as user chat because only null marks a
	 * system message.
	 */
	private void userChat(int wSendUserID, String content) {
		String sendName = "";
		if (DataCenter.userComes.containsKey(wSendUserID + "")) {
			sendName = DataCenter.userComes.get(wSendUserID + "").getSzName().trim();
		}
		CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.SET_CHAT_INFO, new String[] { sendName, content });
	}

	/**
	 * Adds this round's scores to the player's and banker's grades, then posts refreshes and a
	 * history icon. The sound follows the banker score when my chair equals the banker's chair,
	 * and the user score otherwise. A user score of zero together with zero revenue plays the
	 * not-chip sound.
	 */
	private void showResultDialog(Context context, GameEnd gameEnd) {
		if (gameEnd != null) {
			currentPlayer.setGrade(currentPlayer.getGrade() + gameEnd.getlUserScore());
			CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.SET_PLAYER_INFO, null);
			currentBanker.setGrade(currentBanker.getGrade() + gameEnd.getlBankerScore());
			CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.SET_BANKER_INFO, null);
			CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.ADD_RESULT_IMAGE, (int) gameEnd.getCbTableCardArray());
			if (FileSettingUtil.soundUtil.isOpenGameSound()) {
				if (currentBanker.getwChairID() == currentPlayer.getwChairID()) {
					if (gameEnd.getlBankerScore() > 0) {
						FileSettingUtil.soundUtil.startSound(context, R.raw.you_win);
					} else if (gameEnd.getlBankerScore() < 0) {
						FileSettingUtil.soundUtil.startSound(context, R.raw.you_lost);
					}
				} else {
					if (gameEnd.getlUserScore() > 0) {
						FileSettingUtil.soundUtil.startSound(context, R.raw.you_win);
					} else if (gameEnd.getlUserScore() < 0) {
						FileSettingUtil.soundUtil.startSound(context, R.raw.you_lost);
					} else if (gameEnd.getlUserScore() == 0 && gameEnd.getlRevenue() == 0) {
						FileSettingUtil.soundUtil.startSound(context, R.raw.not_chip);
					}
				}
			}
		}
		// Runs even when gameEnd is null, so DialogControl decides what a null result shows.
		resultDialog = dialogControl.showResultDialog(context, gameEnd);
		
			// Slot 0 is always false. The loop below finds the highest slot whose stored flag is
			// false; for example girl3 false with girl4 and girl5 true gives playId 2. When every
			// stored flag is true, only slot 0 matches and playId is 0.
			boolean[] girlFlags = new boolean[5];
			int playId = 0;
			SharedPreferences preferencesLog = context.getSharedPreferences("beauty_girl", MODE_PRIVATE);
			girlFlags[0] = false;
			girlFlags[1] = preferencesLog.getBoolean("girl2", true);
			girlFlags[2] = preferencesLog.getBoolean("girl3", true);
			girlFlags[3] = preferencesLog.getBoolean("girl4", true);
			girlFlags[4] = preferencesLog.getBoolean("girl5", true);
			for (int ix = 5; ix > 0; ix--) {
				if (girlFlags[ix - 1] == false) {
					playId = ix - 1;
					break;
				}
			}
			VideoDialog.show(this, playId);
		
	}

	/**
	 * Finds which dialog's sure button was pressed. Any exception from the deal methods, such as
	 * NumberFormatException from an empty amount or a failed write, goes to exceptionDeal, which
	 * leaves the room.
	 */
	@Override
	public void onClick(View v) {
		try {
			// 退出
			if (v == MyDialog.getButton(exitDialog, R.string.sure)) {
				exitDeal();
			}
			// 修改密码
			else if (v == MyDialog.getButton(modifyPasswordDialog, R.string.sure)) {
				modifyPasswordDeal();
			}
			// 存钱
			else if (v == MyDialog.getButton(putDialog, R.string.sure)) {
				putDeal();
			}
			// 取钱
			else if (v == MyDialog.getButton(adaptDialog, R.string.sure)) {
				adaptDeal();
			}
			// 转账
			else if (v == MyDialog.getButton(transferDialog, R.string.sure)) {
				transferDeal();
			}
		} catch (Exception e) {
			exceptionDeal();
		}
	}

	/**
	 * 退出
	 */
	private void exitDeal() {
		// Sends the leave request and closes the socket before finishing. No result is set here,
		// so the saloon gets the default cancelled result.
		MyDialog.dismess(exitDialog);
		closeGame();
		this.finish();
	}

	/**
	 * 修改密码
	 */
	private void modifyPasswordDeal() throws IOException {
		// trim never returns null, so only the empty checks matter. The dialog closes only after a
		// successful send; a mismatched confirmation leaves it open with a toast. Both passwords
		// go out as MD5 digests.
		String oldPassword = this.oldPassword.getText().toString().trim();
		String newPassword = this.newPassword.getText().toString().trim();
		String sureNewPassword = this.sureNewPassword.getText().toString().trim();
		if (oldPassword == null || "".equals(oldPassword)) {
			CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.SEND_TOAST_MSG, "原密码不能为空！！！");
			return;
		}
		if (newPassword == null || "".equals(newPassword)) {
			CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.SEND_TOAST_MSG, "新密码不能为空！！！");
			return;
		}
		if (sureNewPassword.equals(newPassword)) {
			GfChangePassword gfcpw = new GfChangePassword();
			gfcpw.setSzOriginPassword(MD5.encode(oldPassword));
			gfcpw.setSzNewPassword(MD5.encode(newPassword));
			os.write(PackageDataEntireUtil.getGfChangePassword(gfcpw));
			MyDialog.dismess(modifyPasswordDialog);
		} else {
			CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.SEND_TOAST_MSG, "两次新密码不一致！！！");
		}
	}

	/**
	 * 存钱
	 */
	private void putDeal() throws IOException {
		// Text that is not a number makes Long.parseLong throw, and onClick then ends the session
		// through exceptionDeal. The fields are cleared and the dialog dismissed only after the
		// packet has been written.
		BankStorage bankStorage = new BankStorage();
		bankStorage.setlStorageValue(Long.parseLong(putYb.getText().toString().trim()));
		bankStorage.setCbGameAction((byte) 1);
		os.write(PackageDataEntireUtil.getGfBankStorage(bankStorage));
		currentYb.setText("");
		bankYb.setText("");
		putYb.setText("");
		MyDialog.dismess(putDialog);
	}

	/**
	 * 取钱
	 */
	private void adaptDeal() throws IOException {
		// The bank password is sent as an MD5 digest, never as the typed text.
		BankGet bankGet = new BankGet();
		bankGet.setlGetValue(Long.parseLong(adaptYb.getText().toString().trim()));
		bankGet.setSzPassword(MD5.encode(bankPassword.getText().toString().trim()));
		bankGet.setCbGameAction((byte) 1);
		os.write(PackageDataEntireUtil.getGfBankGet(bankGet));
		currentYb.setText("");
		bankYb.setText("");
		adaptYb.setText("");
		bankPassword.setText("");
		MyDialog.dismess(adaptDialog);
	}

	/**
	 * 转账
	 */
	private void transferDeal() throws IOException {
		// currentYb holds the recipient name that transferMoney put there. The loop has no break,
		// so when names repeat, the last match in map iteration order gives the user id.
		BankGift bankGift = new BankGift();
		String toUser = currentYb.getText().toString().trim();
		int userId = 0;
		for (Map.Entry<String, UserInfoHead> entry : DataCenter.userComes.entrySet()) {
			UserInfoHead uih = entry.getValue();
			if (uih.getSzName().equals(toUser)) {
				userId = uih.getDwUserID();
			}
		}
		// With no online match the toast appears and the transfer dialog stays open with its
		// input.
		if (userId <= 0) {
			Toast.makeText(this, "该玩家不在线", Toast.LENGTH_LONG).show();
		} else {
			bankGift.setDwUserID(userId);
			bankGift.setlInputCount(Long.parseLong(adaptYb.getText().toString().trim()));
			bankGift.setSzPassword(MD5.encode(bankPassword.getText().toString().trim()));
			bankGift.setSzNickname(toUser);
			os.write(PackageDataEntireUtil.getGfBankGift(bankGift));
			currentYb.setText("");
			bankYb.setText("");
			adaptYb.setText("");
			bankPassword.setText("");
			MyDialog.dismess(transferDialog);
		}
	}

	/**
	 * Closes whichever tracked dialogs are showing, shows a failure toast, and then ends the
	 * session with result code 5 through GameRoomError.
	 */
	private void exceptionDeal() {
		if (exitDialog != null && exitDialog.isShow()) {
			MyDialog.dismess(exitDialog);
		}
		if (resultDialog != null && resultDialog.isShow()) {
			MyDialog.dismess(resultDialog);
		}
		if (modifyPasswordDialog != null && modifyPasswordDialog.isShow()) {
			MyDialog.dismess(modifyPasswordDialog);
		}
		if (putDialog != null && putDialog.isShow()) {
			MyDialog.dismess(putDialog);
		}
		if (adaptDialog != null && adaptDialog.isShow()) {
			MyDialog.dismess(adaptDialog);
		}
		if (playerInfoDialog != null && playerInfoDialog.isShow()) {
			MyDialog.dismess(playerInfoDialog);
		}
		if (gameSettingDialog != null && gameSettingDialog.isShow()) {
			MyDialog.dismess(gameSettingDialog);
		}
		if (settingMusicDialog != null && settingMusicDialog.isShow()) {
			MyDialog.dismess(settingMusicDialog);
		}
		if (ctDialog != null && ctDialog.isShow()) {
			MyDialog.dismess(ctDialog);
		}
		Toast.makeText(this, "操作失败", Toast.LENGTH_LONG).show();
		GameRoomError("操作异常");
	}

	/**
	 * Runs on the main thread. Returning false lets the Handler's own handleMessage run as well.
	 * The ids 22 to 40 are literal numbers that match the code comments, and
	 * LOGON_GAME_GR_CONNECT_ERROR, a DataId, sits in the same chain as the HandlerIds.
	 */
	public boolean handleMessage(Message msg) {
		if (msg.what == ConstantUtil.HandlerId.SET_BANKER_INFO) {
			DialogControl.setBankerInfo(currentBanker);
		} else if (msg.what == ConstantUtil.HandlerId.SET_PLAYER_INFO) {
			setPlayerInfo(currentPlayer);
		} else if (msg.what == ConstantUtil.HandlerId.SET_CHAT_INFO) {
			// SET_CHAT_INFO always carries a two-element array of name then content; a null name
			// marks a system message.
			setChatInfo(((String[]) msg.obj)[0], ((String[]) msg.obj)[1]);
		} else if (msg.what == ConstantUtil.HandlerId.ADD_RESULT_IMAGE) {
			addResultCar((Integer) msg.obj);
		} else if (msg.what == ConstantUtil.HandlerId.SEND_CT) {
			sendCt((GfUserChat) msg.obj);
		} else if (msg.what == ConstantUtil.HandlerId.BACK_GAME_SALOON) {
			backGameSaloon();
		} else if (msg.what == ConstantUtil.HandlerId.MODIFY_PASSWORD) {
			modifyPassword();
		} else if (msg.what == ConstantUtil.HandlerId.SETTING_GAME_MUSIC) {
			settingMusic();
		} else if (msg.what == ConstantUtil.HandlerId.ADAPT_MONEY) {
			adaptMoney();
		} else if (msg.what == ConstantUtil.DataId.LOGON_GAME_GR_CONNECT_ERROR) {
			GameRoomError("连接房间失败");
		} else if (msg.what == ConstantUtil.HandlerId.PUT_MONEY) {
			putMoney();
		} else if (msg.what == ConstantUtil.HandlerId.TRANSFER_MONEY) {
			transferMoney((String) msg.obj);
		} else if (msg.what == ConstantUtil.HandlerId.SEND_TOAST_MSG) {
			// Toasts are dropped while the app's process is in the background.
			if (!isBackground(GameActivity.this)) {
				showToastMsg((String) msg.obj);
			}
		} else if (msg.what == ConstantUtil.HandlerId.CLOSE_GAME_CONNENTION) {
			interruptNet(msg);
		} else if (msg.what == ConstantUtil.HandlerId.EXCHANGE_INPUT) {// 兑换输入框
			ExchangeInputDialog.show(this);
		} else if (msg.what == ConstantUtil.HandlerId.EXCHANGE_CONFIRM) {// 兑换确认框
			ExchangeConfirmDialog.show(this);
		} else if (msg.what == ConstantUtil.HandlerId.EXCHANGE_SEND) {// 兑换信息提交到服务器
			// DataCenter.excharge must be filled by the exchange dialogs before this message is
			// sent.
			sendExchargePhone(DataCenter.excharge);
		} else if (msg.what == 22) {// 微派充值
			WiiPay((String) msg.obj);
		} else if (msg.what == 23) {// 微派短信充值
			PayDialogSms.show(this);
		} else if (msg.what == 24) {// 支付宝
			PayDialogAlipay.show(this);
		} else if (msg.what == 34) {// 银行卡
			PayDialogBank.show(this);
		} else if (msg.what == 35) {// 选择支付确认框
			PaySureDialog.show(this, (String) msg.obj);
		} else if (msg.what == 36) {// 超值礼包
			ValuePackageDialog.show(this);
		} else if (msg.what == 40) {// 会员公告
			VipNoticeDialog.show(this);
		} else if (msg.what == 37) {
			LoginPackageDialog.show(this);
		} else if (msg.what == ConstantUtil.HandlerId.SHOW_TRLAMP) {// 公告
			trLampDialog.showRandom();
		} else if (msg.what == ConstantUtil.HandlerId.MY_TRLAMP) {// 公告
			trLampDialog.showMyDialog((String) msg.obj);
		} else if (msg.what == ConstantUtil.HandlerId.TRANSFER_LOG) {
			// The settings or menu dialog is closed first so the log dialog is not stacked on top
			// of it.
			if (gameSettingDialog != null && gameSettingDialog.isShow()) {
				MyDialog.dismess(gameSettingDialog);
			}
			TransferLogDialog.show(this);
		}

		return false;
	}

	/**
	 * Shows the server's reason when one is given, then always leaves the room with the network
	 * error text.
	 */
	private void interruptNet(Message msg) {
		if (msg.obj != null) {
			showToastMsg((String) msg.obj);
		}
		GameRoomError("网络异常，请确认网络畅通后重连");
	}

	// 存款
	private void putMoney() {
		// Reads current gold and bank score from the later score update in userScores when one
		// exists, and otherwise from the entry in userComes. The currentYb and bankYb fields are
		// shared with the withdraw and transfer dialogs.
		ImageView img = new ImageView(this);
		img.setBackgroundResource(R.drawable.put_money);

		LinearLayout putView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.player_info_put_money, null);
		currentYb = (TextView) putView.findViewById(R.id.player_info_put_money_curent_jetton);
		bankYb = (TextView) putView.findViewById(R.id.player_info_put_money_bank_jetton);
		if (DataCenter.userScores.containsKey(currentPlayer.getwUserId() + "")) {
			TagUserScore tus = DataCenter.userScores.get(currentPlayer.getwUserId() + "").getUserScoreInfo();
			currentYb.setText(tus.getlGameGold() + "");
			bankYb.setText(tus.getlInsureScore() + "");
		} else {
			TagUserScore tus = DataCenter.userComes.get(currentPlayer.getwUserId() + "").getUserScoreInfo();
			currentYb.setText(tus.getlGameGold() + "");
			bankYb.setText(tus.getlInsureScore() + "");
		}

		putYb = (TextView) putView.findViewById(R.id.player_info_put_money_put_jetton);

		totalBtn = (ImageButton) putView.findViewById(R.id.player_info_put_money_put_total_jetton);
		// The "all" button copies the whole current gold value into the deposit amount.
		totalBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				putYb.setText(currentYb.getText().toString().trim());
			}
		});
		

		putDialog = MyDialog.showDialog(this, R.layout.dialog, 0, 0, img, putView, R.string.sure, R.string.cancel);
	}

	// 取款
	private void adaptMoney() {
		// Uses the same score source rule as putMoney, as a conditional expression. Its "all"
		// button copies the whole bank score into the withdraw amount.
		LinearLayout adaptView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.player_info_adapt_money, null);
		currentYb = (TextView) adaptView.findViewById(R.id.player_info_adapt_money_curent_jetton);
		bankYb = (TextView) adaptView.findViewById(R.id.player_info_adapt_money_bank_jetton);
		TagUserScore tus = DataCenter.userScores.containsKey(currentPlayer.getwUserId() + "") ? DataCenter.userScores.get(
				currentPlayer.getwUserId() + "").getUserScoreInfo() : DataCenter.userComes.get(currentPlayer.getwUserId() + "").getUserScoreInfo();
		currentYb.setText(tus.getlGameGold() + "");
		bankYb.setText(tus.getlInsureScore() + "");
		adaptYb = (TextView) adaptView.findViewById(R.id.player_info_adapt_money_adapt_jetton);
		bankPassword = (TextView) adaptView.findViewById(R.id.player_info_adapt_money_bank_password);
		adaptView.findViewById(R.id.player_info_adapt_money_adapt_total_jetton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				adaptYb.setText(bankYb.getText().toString().trim());
			}
		});
		adaptDialog = MyDialog.showDialog(this, R.layout.dialog, 0, 0, new ImageView(this), adaptView, R.string.sure, R.string.cancel);
	}

	// 音效设置
	private void settingMusic() {
		// The check boxes start from the current settings, and each change is saved at once. The
		// background toggle starts or stops music immediately; the game-sound flag is only read
		// when later sounds are played.
		LinearLayout settingView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.setting_sound, null);
		CheckBox bgMusic = (CheckBox) settingView.findViewById(R.id.background_sound);
		CheckBox gameSound = (CheckBox) settingView.findViewById(R.id.game_sound);
		bgMusic.setChecked(FileSettingUtil.soundUtil.isOpenBgMusic());
		gameSound.setChecked(FileSettingUtil.soundUtil.isOpenGameSound());
		bgMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				FileSettingUtil.soundUtil.setOpenBgMusic(isChecked);
				FileSettingUtil.saveSoundSetting(GameActivity.this);
				if (isChecked) {
					FileSettingUtil.soundUtil.startBgMusic(GameActivity.this);
				} else {
					FileSettingUtil.soundUtil.stopBgMusic();
				}
			}
		});
		gameSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				FileSettingUtil.soundUtil.setOpenGameSound(isChecked);
				FileSettingUtil.saveSoundSetting(GameActivity.this);
			}
		});
		// The settings dialog is closed before the sound dialog opens. This dialog has no sure
		// button, so onClick never matches it.
		if (gameSettingDialog != null && gameSettingDialog.isShow()) {
			MyDialog.dismess(gameSettingDialog);
		}
		settingMusicDialog = MyDialog.showDialog(this, R.layout.dialog, 0, 0, new ImageView(this), settingView);
	}

	/**
	 * The check passes on the first user in userComes that has a member order above zero and is
	 * either the named recipient or the current player, matched by user id. So a member player can
	 * open a transfer to anyone in the room.
	 */
	private void transferMoney(String toUser) {
		boolean bCanTransfer = false;
		for (Map.Entry<String, UserInfoHead> entry : DataCenter.userComes.entrySet()) {
			UserInfoHead currentUserInfoHead = entry.getValue();
			// 只有会员可以转账
			if ((currentUserInfoHead.getSzName().equals(toUser) || currentUserInfoHead.getDwUserID() == currentPlayer.getwUserId())
					&& currentUserInfoHead.getCbMemberOrder() > 0) {
				bCanTransfer = true;
				break;
			}
		}
		if (!bCanTransfer) {
			Toast.makeText(this, "只能向红钻玩家转账", Toast.LENGTH_LONG).show();
		} else {
			ImageView img = new ImageView(this);
			LinearLayout adaptView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.player_info_transfer_money, null);
			currentYb = (TextView) adaptView.findViewById(R.id.player_info_transfer_money_curent_jetton);
			// currentYb shows the recipient name here, and transferDeal reads it back to find the
			// user id; bankYb shows only the bank score.
			currentYb.setText(toUser);
			bankYb = (TextView) adaptView.findViewById(R.id.player_info_adapt_money_bank_jetton);
			if (DataCenter.userScores.containsKey(currentPlayer.getwUserId() + "")) {
				TagUserScore tus = DataCenter.userScores.get(currentPlayer.getwUserId() + "").getUserScoreInfo();
				bankYb.setText(tus.getlInsureScore() + "");
			} else {
				TagUserScore tus = DataCenter.userComes.get(currentPlayer.getwUserId() + "").getUserScoreInfo();
				bankYb.setText(tus.getlInsureScore() + "");
			}

			adaptYb = (TextView) adaptView.findViewById(R.id.player_info_adapt_money_adapt_jetton);
			bankPassword = (TextView) adaptView.findViewById(R.id.player_info_adapt_money_bank_password);

			transferDialog = MyDialog.showDialog(this, R.layout.dialog, 0, 0, img, adaptView, R.string.sure, R.string.cancel);
		}
	}

	/**
	 * 修改密码
	 */
	private void modifyPassword() {
		// Opens the password dialog after closing the settings dialog; the three text fields it
		// binds are read by modifyPasswordDeal.
		ImageView img = new ImageView(this);
		LinearLayout settingView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.setting_password, null);
		oldPassword = (TextView) settingView.findViewById(R.id.old_password);
		newPassword = (TextView) settingView.findViewById(R.id.new_password);
		sureNewPassword = (TextView) settingView.findViewById(R.id.sure_password);
		if (gameSettingDialog != null && gameSettingDialog.isShow()) {
			MyDialog.dismess(gameSettingDialog);
		}
		modifyPasswordDialog = MyDialog.showDialog(this, R.layout.dialog, 0, 0, img, settingView, R.string.sure, R.string.cancel);
	}

	/**
	 * Both status branches open the same confirmation. With gameStatus still -1, nothing opens,
	 * and because onKeyDown consumed the key the activity stays.
	 */
	private void backGameSaloon() {
		if (gameSettingDialog != null && gameSettingDialog.isShow()) {
			MyDialog.dismess(gameSettingDialog);
		}
		if (gameStatus == ConstantUtil.GameStatus.CHIP_STATUS || gameStatus == ConstantUtil.GameStatus.OPEN_AWARD_STATUS) {
			exitDialog = MyDialog.showDialog(this, R.layout.dialog, 0, 0, null, R.string.msg, R.string.sure, R.string.cancel);
		} else if (gameStatus == ConstantUtil.GameStatus.FREE_STATUS) {
			exitDialog = MyDialog.showDialog(this, R.layout.dialog, 0, 0, null, R.string.msg, R.string.sure, R.string.cancel);
		}
	}

	/**
	 * 
	 * 发送聊天
	 * 
	 * @param gfUserChat
	 */
	private void sendCt(GfUserChat gfUserChat) {
		// A write failure is swallowed, and the chat dialog then stays open because dismissal
		// follows the write.
		try {
			os.write(PackageDataEntireUtil.getGfUserChat(gfUserChat));
			if (ctDialog != null && ctDialog.isShow()) {
				MyDialog.dismess(ctDialog);
			}
		} catch (IOException e1) {
		}
	}

	/**
	 * 兑换信息上传
	 * 
	 * @param excharge
	 */
	private void sendExchargePhone(ExchargePhone excharge) {
		// Write failures are ignored, so the user gets no notice that the exchange request was not
		// sent.
		try {
			os.write(PackageDataEntireUtil.getGfExchargePhone(excharge));
		} catch (IOException e1) {
		}
	}

	/**
	 * 微派充值调用
	 * 
	 * @param payCode
	 */
	private void WiiPay(String payCode) {
		// 获取得到的金币数
		if ("0001".equals(payCode)) { // 1W
			this.getMoney = 10000;
		} else if ("0002".equals(payCode)) { // 2.5W
			this.getMoney = 25000;
		} else if ("0003".equals(payCode)) { // 5W
			this.getMoney = 50000;
		} else if ("0008".equals(payCode)) { // 2.4W
			this.getMoney = 24000;
		} else if ("0005".equals(payCode)) { // 4W
			this.getMoney = 40000;
		} else if ("0006".equals(payCode)) { // 8W
			this.getMoney = 80000;
		} else if ("0009".equals(payCode)) { // 40W
			this.getMoney = 400000;
		} else if ("0010".equals(payCode)) { // 80W
			this.getMoney = 800000;
		} else if ("0011".equals(payCode)) { // 400W
			this.getMoney = 4000000;
		} else if ("0012".equals(payCode)) { // 800W
			this.getMoney = 8000000;
		} else if ("0013".equals(payCode)) { // 4000W
			this.getMoney = 40000000;
		} else if ("0014".equals(payCode)) { // 8000W
			this.getMoney = 80000000;
		} else if ("0021".equals(payCode)) { // 8W
			this.getMoney = 80000;
		} else if ("0022".equals(payCode)) { // 40W
			this.getMoney = 400000;
		} else if ("0023".equals(payCode)) { // 80W
			this.getMoney = 800000;
		} else if ("0024".equals(payCode)) { // 800W
			this.getMoney = 8000000;
		} else if ("0025".equals(payCode)) { // 1.5W
			this.getMoney = 15000;
		} else if ("0026".equals(payCode)) { // 5W
			this.getMoney = 50000;
		}
		// 获取用户信息
		GpLoginSuccess loginSuccess = (GpLoginSuccess) DataCenter.getDataByKey(GpLoginSuccess.DATA_CENTER_KEY_GP_LOGIN_SUCCESS);
		// getMoney was set above from the pay code and keeps its previous value for a code
		// matching no branch. Without the plaza login result in DataCenter, no payment starts.
		if (null != loginSuccess) {
			final int userid = loginSuccess.getDwUserID(); // 当前用户
			Map<String, String> devPrivate = new HashMap<String, String>();
			devPrivate.put("userID", userid + "");
			// + binds tighter than ^, so the value is (userid * 12345 + 54321) ^ 0x2694. For
			// userid 1: 12345 + 54321 = 66666 (0x1046A), and XOR 0x2694 gives 0x122FE = 74494. The
			// int product wraps for ids above about 173,955.
			devPrivate.put("checkCode", (userid * 12345 + 54321 ^ 0x2694) + ""); // 校验码
			// 存储到BXPay供
			bxPay.setDevPrivate(devPrivate);
			// 发起支付 // 回调的类
			bxPay.pay(payCode, new PayCallback() {

				@Override
				public void pay(Map resultInfo) {
					// Each known result word picks a message, compared without regard to case. An
					// unmatched word leaves msg null, and the dialog below shows with no message.
					String result = (String) resultInfo.get("result");
					String msg = null;
					if (result.compareToIgnoreCase("fail") == 0) {
						msg = "支付失败";
					} else if (result.compareToIgnoreCase("success") == 0) {
						msg = "支付成功";
						// 通过浮动窗口提示金币充值成功
						String str = "您购买的" + getMoney + "金币已经到账！";
						Toast.makeText(GameActivity.this, str, Toast.LENGTH_SHORT).show();
					} else if (result.compareToIgnoreCase("error") == 0) {
						msg = "本地联网失败";
					} else if (result.compareToIgnoreCase("pass") == 0) {
						msg = "已经是付费用户";
					} else if (result.compareToIgnoreCase("cancel") == 0) {
						msg = "已经取消支付";
					} else if (result.compareToIgnoreCase("pause") == 0) {
						msg = "支付已经暂停";
					}

					// Every outcome, failure included, ends with this result dialog; success
					// additionally shows the coin toast first.
					new AlertDialog.Builder(GameActivity.this).setTitle("微派充值结果").setMessage(msg).setPositiveButton("确定", null).show();
				}
			});
		}
	}

	private void userScore(UserScore userScore) {
		if (currentPlayer != null && currentPlayer.getwUserId() == userScore.getDwUserID()) {
			currentPlayer.setMoney(userScore.getUserScoreInfo().getlGameGold());
			CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.SET_PLAYER_INFO, null);
		}
		if (currentBanker != null && currentBanker.getwUserId() == userScore.getDwUserID()) {
			currentBanker.setMoney(userScore.getUserScoreInfo().getlGameGold());
			CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.SET_BANKER_INFO, null);
		}
	}

	/**
	 * Stores the room user id, which userStatus, userScore and changeBanker later compare against.
	 */
	private void loginSuccess(GrLoginSuccess grLoginSuccess) {
		currentPlayer.setwUserId(grLoginSuccess.getDwUserID());
		CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.SET_PLAYER_INFO, null);
	}

	/**
	 * 庄家改变
	 * 
	 * @param changeBanker
	 */
	private void changeBanker(ChangeBanker changeBanker) {
		// 庄换了连庄次数为0
		DialogControl.linkCount = 0;
		// 如果我是庄
		if (currentBanker.getwChairID() == currentPlayer.getwChairID()) {
			// Reached when the outgoing banker's chair equals mine: DialogControl receives flag 1
			// before the banker data is cleared.
			DialogControl.flagBtn = 1;
			DialogControl.setBankerBtnAplayShow(DialogControl.flagBtn);
		}
		// 清除庄家信息
		currentBanker.clear();
		// The new banker value is used as the chair number, and applicants whose apply user equals
		// it are matched against it below.
		currentBanker.setwChairID(changeBanker.getwBankerUser());
		// 设置庄家金币
		currentBanker.setMoney(changeBanker.getlBankerScore());

		// 从申请上庄列表中清除
		ApplyBanker willDeleteAb = null;
		// Removes only the first matching applicant, so the queue size reported by applyBanker
		// drops by one.
		for (ApplyBanker aB : DataCenter.bankers) {
			if (aB.getwApplyUser() == changeBanker.getwBankerUser()) {
				willDeleteAb = aB;
				break;
			}
		}
		if (willDeleteAb != null) {
			DataCenter.bankers.remove(willDeleteAb);
		}
		boolean isFindBanker = false;
		// 庄家是我，改变按钮
		if (changeBanker.getwBankerUser() == currentPlayer.getwChairID()) {
			// 庄家金币
			currentBanker.setMoney(currentPlayer.getMoney());
			DialogControl.flagBtn = 3;
			DialogControl.setBankerBtnAplayShow(DialogControl.flagBtn);
			currentBanker.setMySitBanker(true);
		}
		// 遍历所有用户
		for (Map.Entry<String, UserInfoHead> entry : DataCenter.userComes.entrySet()) {
			UserInfoHead uih = entry.getValue();
			// The first user matching the rule fills in the banker's id, name, gold and link
			// count.
			if (currentBanker.isMySitBanker()) {
				if (uih.getDwUserID() == currentPlayer.getwUserId()) {
					// 设置一些庄家信息
					currentBanker.setwUserId(uih.getDwUserID());
					currentBanker.setName(uih.getSzName());
					currentBanker.setMoney(uih.getUserScoreInfo().getlGameGold());
					// 庄家连庄数 实时
					currentBanker.setLinkCount(DialogControl.linkCount);
					isFindBanker = true;
					break;
				}
			} else {
				if (uih.getwChairID() == changeBanker.getwBankerUser()) {
					currentBanker.setwUserId(uih.getDwUserID());
					currentBanker.setName(uih.getSzName());
					currentBanker.setMoney(uih.getUserScoreInfo().getlGameGold());
					currentBanker.setLinkCount(DialogControl.linkCount);
					isFindBanker = true;
					break;
				}
			}
		}
		// 没有找到庄，无人坐庄
		if (!isFindBanker) {
			// No match gives the no-banker placeholder with user id -1 and zero money and link
			// count.
			currentBanker.setwUserId(-1);
			currentBanker.setName("无人坐庄");
			currentBanker.setMoney(0);
			currentBanker.setLinkCount(0);
		}
		CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.SET_BANKER_INFO, null);
	}

	/**
	 * Used by the scene status handlers. Chair -1 means no banker. Money stays 0 unless a user on
	 * that chair is found; if none is found, the previous name and user id remain.
	 */
	public void setChJBankerInfo(short chair, long lBankerWinScore) {
		currentBanker.setwChairID(chair);
		currentBanker.setGrade(lBankerWinScore);
		currentBanker.setMoney(0);
		if (chair != -1) {
			for (Map.Entry<String, UserInfoHead> entry : DataCenter.userComes.entrySet()) {
				UserInfoHead uih = entry.getValue();
				if (uih.getwChairID() == chair) {
					currentBanker.setName(uih.getSzName());
					currentBanker.setwUserId(uih.getDwUserID());
					currentBanker.setMoney(uih.getUserScoreInfo().getlGameGold());
					break;
				}
			}
		} else {
			currentBanker.setName("无人坐庄");
			currentBanker.setwUserId(-1);
			currentBanker.setMoney(0);
		}
		CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.SET_BANKER_INFO, null);
	}

	/**
	 * 空闲
	 * 
	 * @param leisureTime
	 */
	private void ZhChGameFree(int leisureTime) {
		// Free phase: marks the status change for GameView, restarts background music, closes any
		// leftover result dialog and clears gameEnd so the next round starts empty.
		gameStatus = ConstantUtil.GameStatus.FREE_STATUS;
		isChangeStatus = true;
		GameView.startChangeStatusAnim = true;
		FileSettingUtil.soundUtil.stopBgMusic();
		FileSettingUtil.soundUtil.startBgMusic(this);
		gameCount++;
		// gameCount is compared for equality, so each popup fires once per count value.
		if (gameCount == 3) {
			// 超值礼包
			CommonUtil.sendMessage(handler, 36, "");
		}
		if (gameCount == 5) {
			// 会员公告
			CommonUtil.sendMessage(handler, 40, "");
		}
		CommonUtil.sendMessage(handler,ConstantUtil.HandlerId.SHOW_TRLAMP , null);
		if (resultDialog != null && resultDialog.isShow()) {
			MyDialog.dismess(resultDialog);
		}
		gameEnd = null;
		// The byte from the packet becomes the countdown that myTimer runs for the free phase.
		myTimer.setTime(leisureTime);
		// The service is told about the free phase through a queued task rather than a direct
		// call.
		BumperService.addTask(new Task(ConstantUtil.TaskId.NOTIFY_CURRENT_FREE_STATUS, null));
	}

	/**
	 * 
	 * 下注中
	 * 
	 * @param chipInTime
	 */
	private void ZhChGameChip(int chipInTime) {
		// Betting phase: only status, animation flag, optional sound and countdown change here;
		// banker data is untouched.
		gameStatus = ConstantUtil.GameStatus.CHIP_STATUS;
		isChangeStatus = true;
		GameView.startChangeStatusAnim = true;
		if (FileSettingUtil.soundUtil.isOpenGameSound()) {
			FileSettingUtil.soundUtil.startSound(this, R.raw.begin_chip);
		}
		myTimer.setTime(chipInTime);
	}

	/**
	 * Open-award phase: stores gameEnd for the later SHOW_RESULT_DIALOG task and points the
	 * turnplate at the winning index. The open-award music replaces background music only when
	 * game sound is on.
	 */
	private void zhChGameEnd(GameEnd gameEnd) {
		gameStatus = ConstantUtil.GameStatus.OPEN_AWARD_STATUS;
		isChangeStatus = true;
		GameView.startChangeStatusAnim = true;
		if (FileSettingUtil.soundUtil.isOpenGameSound()) {
			FileSettingUtil.soundUtil.startSound(this, R.raw.begin_openward);
			FileSettingUtil.soundUtil.stopBgMusic();
			FileSettingUtil.soundUtil.startOpenWardMusic(this);
		}
		this.gameEnd = gameEnd;
		myTimer.setTime((int) gameEnd.getCbTimeLeave());
		GameView.turnplate.setOpenAwardIndex(gameEnd.getCbTableCardArray());
	}

	/**
	 * The scene status handlers below set the banker from the packet and call startMyService; the
	 * phase handlers above never start the service or the timer.
	 */
	private void chJGameFree(StatusFree statusFree) {
		gameStatus = ConstantUtil.GameStatus.FREE_STATUS;
		isChangeStatus = true;
		setChJBankerInfo(statusFree.getwBankerUser(), statusFree.getlBankerWinScore());
		lApplyBankerCondition = statusFree.getlApplyBankerCondition();
		myTimer.setTime((int) statusFree.getCbTimeLeave());
		BumperService.addTask(new Task(ConstantUtil.TaskId.NOTIFY_CURRENT_FREE_STATUS, null));
		startMyService();
	}

	private void chJGameChip(StatusPlay statusPlayChip) {
		gameStatus = ConstantUtil.GameStatus.CHIP_STATUS;
		isChangeStatus = true;
		setChJBankerInfo(statusPlayChip.getwBankerUser(), statusPlayChip.getlBankerWinScore());
		lApplyBankerCondition = statusPlayChip.getlApplyBankerCondition();
		myTimer.setTime((int) statusPlayChip.getCbTimeLeave());
		startMyService();
	}

	/**
	 * Joining during the award phase builds a GameEnd from the end fields so a later result dialog
	 * has data; revenue and time left are not copied into it.
	 */
	private void chJGameEnd(StatusPlay statusPlayEnd) {
		gameStatus = ConstantUtil.GameStatus.OPEN_AWARD_STATUS;
		isChangeStatus = true;
		setChJBankerInfo(statusPlayEnd.getwBankerUser(), statusPlayEnd.getlBankerWinScore());
		lApplyBankerCondition = statusPlayEnd.getlApplyBankerCondition();
		gameEnd = new GameEnd();
		gameEnd.setlBankerScore(statusPlayEnd.getlEndBankerScore());
		gameEnd.setlUserScore(statusPlayEnd.getlEndUserScore());
		gameEnd.setlUserReturnScore(statusPlayEnd.getlEndUserReturnScore());
		gameEnd.setCbTableCardArray(statusPlayEnd.getCbTableCardArray());
		// turnplate may not exist yet when this status arrives, so it is checked before use.
		if (GameView.turnplate != null) {
			GameView.turnplate.setOpenAwardIndex(statusPlayEnd.getCbTableCardArray());
		}
		myTimer.setTime((int) statusPlayEnd.getCbTimeLeave());
		startMyService();
	}

	/**
	 * 抢庄
	 * 
	 * @param applyBanker
	 */
	private void applyBanker(ApplyBanker applyBanker) {
		// Flag 2 goes to DialogControl. The queue position is the size of DataCenter.bankers at
		// this moment.
		DialogControl.flagBtn = 2;
		DialogControl.setBankerBtnAplayShow(DialogControl.flagBtn);
		CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.SEND_TOAST_MSG, "您排在庄家列表的" + DataCenter.bankers.size() + "位");
	}

	/**
	 * Result code 4 with the sit-failure text; GameRoomError uses 5 and loginRoomError 3, each
	 * with its own extra key for GamesaloonActivity.
	 */
	private void siteFailed(String failMsg) {
		Intent backSaloon = new Intent();
		backSaloon.putExtra(GamesaloonActivity.SITE_FAILED_MSG, failMsg);
		setResult(4, backSaloon);
		closeGame();
		finish();
	}

	private void GameRoomError(String failMsg) {
		Intent backSaloon = new Intent();
		backSaloon.putExtra(GamesaloonActivity.GAME_ROOM_FAILED_MSG, failMsg);
		setResult(5, backSaloon);
		closeGame();
		finish();
	}

	/**
	 * Status 0 removes the user from userComes. For me, a change of table or chair updates
	 * currentPlayer and requests the scene info, with write errors ignored. For others, status 1
	 * removes the chair's entry from DataCenter.userStatus.
	 */
	private void userStatus(UserStatus userStatus) {
		if (userStatus.getCbUserStatus() != 0) {
			if (currentPlayer != null) {
				// 我
				if (userStatus.getDwUserID() == currentPlayer.getwUserId()) {
					if (currentPlayer.getwTableID() != userStatus.getwTableID() || currentPlayer.getwChairID() != userStatus.getwChairID()) {
						currentPlayer.setwTableID(userStatus.getwTableID());
						currentPlayer.setwChairID(userStatus.getwChairID());
						try {
							os.write(PackageDataEntireUtil.getGfInfoSceneReq());
						} catch (Exception e) {
						}
					}
				} else if (userStatus.getCbUserStatus() == 1) {
					DataCenter.userStatus.remove(userStatus.getwChairID() + "");
				}
			}
		} else {
			DataCenter.userComes.remove(userStatus.getDwUserID() + "");
		}
	}

	private void loginRoomFinish() {
		try {
			// The static os is first assigned here, so the packet writers in this class have a
			// stream only after this step.
			os = socket.getOutputStream();
			UserSitReq userSitReq = new UserSitReq();
			// The sit request is sent with table and chair both -1 and a zero-length password.
			userSitReq.setwTableID((short) -1);// 桌号
			userSitReq.setwChairID((short) -1);// 座位号
			userSitReq.setCbPassLen((byte) 0);// 密码长度
			byte[] buf = PackageDataEntireUtil.getUserSitReqDataPackage(userSitReq);
			os.write(buf);
		} catch (Exception e) {
			CommonUtil.sendMessage(handler, ConstantUtil.HandlerId.SEND_TOAST_MSG, "坐下失败");
			GameRoomError("登录房间失败，请重试");
		}
	}

	/**
	 * Registers this activity with BumperService before starting it. The timer thread starts only
	 * when it is not already alive, so repeated status packets do not start it twice. Exceptions
	 * are only printed.
	 */
	private void startMyService() {
		try {
			BumperService.setIActivity(this);
			serivce = new Intent(this, BumperService.class);
			startService(serivce);

			if (!myTimer.isAlive()) {
				myTimer.setRun(true);
				myTimer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the server's error text to the saloon with result code 3 after closing the
	 * connection.
	 */
	private void loginRoomError(LoginRoomError loginRoomErr) {
		Intent backSaloon = new Intent();
		backSaloon.putExtra(GamesaloonActivity.LOGIN_ROOM_FAILED_MSG, loginRoomErr.getSzErrorDescribe());
		setResult(3, backSaloon);
		closeGame();
		finish();
	}

	/**
	 * Closes the stream, then the socket, ignoring errors; the static fields keep their closed
	 * objects.
	 */
	public static void colseSocket() {
		try {
			if (os != null) {
				os.close();
			}
			if (socket != null && !socket.isClosed()) {
				socket.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sends the leave request, then resets shared state, then closes the socket. If the write
	 * throws, state is still reset but the socket is left open here.
	 */
	private void closeGame() {
		try {
			os.write(PackageDataEntireUtil.getUserLeftGameReq());
			resetAllData();
			colseSocket();
		} catch (Exception e) {
			resetAllData();
		}
	}

	/**
	 * Stops the timer loop and drops the static GameView objects so the next game creates fresh
	 * ones; the service is stopped only when startMyService has run.
	 */
	private void resetAllData() {
		lApplyBankerCondition = 10000;
		if (GameView.myText != null) {
			GameView.myText = null;
		}
		if (myTimer != null) {
			myTimer.setRun(false);
			myTimer = null;
		}
		if (GameView.turnplate != null) {
			GameView.turnplate.setRunning(false);
			GameView.turnplate = null;
		}
		if (serivce != null) {
			stopService(serivce);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the static BaseView login flag each time this screen returns to the foreground.
		BaseView.isNotLogin = false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Throws NullPointerException during the free phase, because ZhChGameFree sets gameEnd to
	 * null.
	 */
	public int getGameResult() {
		return gameEnd.getCbTableCardArray();
	}

	/**
	 * (int)(random*100) gives 0..99, and % 3 gives 0, 1 or 2 (34, 33 and 33 of those values). 0 is
	 * raised to 1, so the result is 1 for 67 of the 100 values and 2 for 33.
	 */
	private static int intervalTime() {
		int temp = (int) (Math.random() * 100) % 3;
		return temp = temp == 0 ? ++temp : temp;
	}

	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// Only the process named like the package is checked. It counts as background only
			// when its importance equals 400 exactly; when no such process is listed, the result
			// is false.
			if (appProcess.processName.equals(context.getPackageName())) {
				/*
				 * BACKGROUND=400 EMPTY=500 FOREGROUND=100 GONE=1000
				 * PERCEPTIBLE=130 SERVICE=300 VISIBLE=200
				 */
				if (appProcess.importance == 400) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

}
