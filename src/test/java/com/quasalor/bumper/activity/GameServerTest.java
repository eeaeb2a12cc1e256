/*
 * Drives the bumper client from login to play against a BumperServer started afresh for each test
 * on the loopback address. The client goes LoginActivity, then LoadingActivity, then GameActivity.
 * Because Robolectric only records started components, each step is rebuilt by the test from the
 * recorded intent. The test also creates BumperService itself and gives the GameView a canvas
 * backed by a bitmap. Tests tap the game view, click through ShadowDialog's latest dialog and call
 * server.next() to move the room through its phases. Assertions then check both the client statics
 * in GameActivity and DataCenter and the server's accounts. Client work finishes on other threads,
 * so results are polled with waitUntil, which keeps the main looper running.
 */
package com.quasalor.bumper.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import bumperserver.BumperServer;
import bumperserver.UpdateServer;

import com.quasalor.bumper.model.YbButton;
import com.quasalor.bumper.util.DataCenter;
import com.quasalor.bumper.util.MD5;
import com.quasalor.bumper.view.BaseView;
import com.quasalor.bumper.view.GameView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSurfaceView;

/** The game's jobs from LoginActivity on, against the stand-in servers in stubs/bumperserver. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameServerTest {

	/**
	 * Each test gets a new server, so accounts, bets and the banker seat start from the same
	 * values every time.
	 */
	private BumperServer server;
	private BumperServer.Account me;
	/**
	 * loading and toGame are set by startLoading and waitForGame; game, view and service are set
	 * by enterGame and released in stopAll.
	 */
	private LoadingActivity loading;
	private Intent toGame;
	private GameActivity game;
	private GameView view;
	private ServiceController<BumperService> service;

	@Before
	public void startServer() throws Exception {
		// Robolectric's MediaPlayer plays only media it has been told about.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		server = new BumperServer();
		// The port actually used is read back through loginPort() rather than assumed.
		server.start(0, false);
		server.next();
		// The client logs in as account 1001, which is why its chair and gold are what the tests
		// compare against.
		me = server.accounts.get(1001);
		// The client reads its login address from this property, so it is pointed at this test's
		// server and set back to its default in stopAll.
		System.setProperty("bumper.login", "127.0.0.1:" + server.loginPort());
		// These DataCenter collections are static and outlive a test, so they are cleared;
		// logsInAndSitsAtTheGame counts userComes and would otherwise see earlier players.
		DataCenter.bumpercarRooms.clear();
		DataCenter.userComes.clear();
		DataCenter.userScores.clear();
		DataCenter.bankers.clear();
	}

	@After
	public void stopAll() {
		// The game leaves the room through the exit dialog before the server stops, but only if
		// the test has not finished the activity already.
		if (game != null && !game.isFinishing()) exit();
		// The test called surfaceCreated itself, so it makes the matching surfaceDestroyed call
		// too.
		if (view != null) view.surfaceDestroyed(view.getHolder());
		if (service != null) service.destroy();
		server.stop();
		System.setProperty("bumper.login", "127.0.0.1:9181");
	}

	/** Back, then 确定 in the exit dialog: the game sends 2/4 and resets itself. */
	private void exit() {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The looper must run between the two steps so that the back key's dialog is shown before
		// its button is looked up.
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		idle();
	}

	@Test
	public void exitDialogLeavesTheRoom() throws Exception {
		enterGame();
		exit();
		assertTrue(game.isFinishing());
		// turnplate is static, so its reset to null is visible after the activity finishes.
		assertNull(GameView.turnplate);
		// The server-side check waits until no players remain and the account's chair is back to
		// -1.
		waitUntil(() -> server.playerCount() == 0 && me.chair == -1);
	}

	@Test
	public void logsInAndSitsAtTheGame() throws Exception {
		enterGame();
		assertEquals(me.chair, GameActivity.currentPlayer.getwChairID());
		assertEquals(1000000L, GameActivity.currentPlayer.getMoney());
		// The text view shows gold with thousands separators: 1000000 is displayed as 1,000,000.
		assertEquals("1,000,000", text(R.id.txt_player_info_money));
		// The two players are this account and the server's other player.
		assertEquals(2, DataCenter.userComes.size());
	}

	@Test
	public void goldPastTwoBillionReadsWhole() throws Exception {
		// 3,000,000,000 is above Integer.MAX_VALUE, 2,147,483,647, so the gold must stay a long
		// all the way from the wire to getMoney.
		me.gold = 3000000000L;
		enterGame();
		assertEquals(3000000000L, GameActivity.currentPlayer.getMoney());
	}

	@Test
	public void betsWithEachChipAndPastTheGoldOpensPay() throws Exception {
		me.gold = 13000000;
		// The other player's 1 000 stays off area 8, which this test fills up to the area limit.
		server.otherArea = 1;
		enterGame();
		// Unlocking the beauty girls enables the bigger chips: the second after five games, the
		// others by the gold in hand; the fifth needs more than 10 million.
		GameActivity.gameCount = 5;
		// Tapping one pixel inside the button's top-left corner keeps the touch inside it whatever
		// its size.
		tap(GameView.beautyGirlsBtn.getBtnLeft() + 1, GameView.beautyGirlsBtn.getBtnTop() + 1);
		Dialog girls = ShadowDialog.getLatestDialog();
		for (int id : new int[] { R.id.beauty_girl_deblock_2, R.id.beauty_girl_deblock_3, R.id.beauty_girl_deblock_4,
				R.id.beauty_girl_deblock_5 })
			girls.findViewById(id).performClick();
		girls.findViewById(R.id.beuty_girls_btn_close).performClick();
		server.next();
		// Bets are only placed once the room is in status 2 and the client has finished switching
		// to it.
		waitUntil(() -> GameActivity.gameStatus == 2 && !GameActivity.isChangeStatus);
		long[] chips = { 100, 1000, 10000, 100000, 1000000 };
		for (int i = 0; i < 5; i++) {
			chip(i);
			// Each bet uses the chip just selected: 100 + 1,000 + 10,000 + 100,000 + 1,000,000 =
			// 1,111,100 across client areas 1 to 5.
			bet(i + 1);
		}
		// Client areas 1-5 are wire areas 1, 5, 2, 6, 3.
		waitUntil(() -> me.betTotal() == 1111100);
		// Chip 1,000,000 went on client area 5, which is wire area 3; chip 10,000 went on client
		// area 3, which is wire area 2.
		assertEquals(1000000, me.bets[3]);
		assertEquals(10000, me.bets[2]);
		// The 1,000,000 chip stays selected, so ten taps put 10,000,000 on area 8 and bring the
		// total to 11,111,100.
		for (int i = 0; i < 10; i++) bet(8);
		waitUntil(() -> me.betTotal() == 11111100);
		// Past the area limit of 10 million the room refuses the bet (100/107) and the area closes.
		bet(8);
		waitUntil(() -> BumperService.mReachPlaceLimit[7]);
		// Once mReachPlaceLimit[7] is set, the client refuses the tap itself with a toast and
		// never sends it.
		bet(8);
		assertEquals("下注数量已超过限制", ShadowToast.getTextOfLatestToast());
		assertEquals(888900, GameActivity.currentPlayer.getMoney());
		// With 888,900 in hand, a 1,000,000 bet opens the buy-gold dialog instead of betting, so
		// the server total stays 11,111,100.
		bet(1);
		assertEquals("50,000", text(ShadowDialog.getLatestDialog(), R.id.buy_gold_tx));
		assertEquals(11111100, me.betTotal());
	}

	@Test
	public void roundEndsOnTheCardWithResultAndNewGold() throws Exception {
		enterGame();
		server.next();
		waitUntil(() -> GameActivity.gameStatus == 2 && !GameActivity.isChangeStatus);
		// Client area 3 is wire area 2.
		bet(3);
		waitUntil(() -> me.bets[2] == 100);
		// Card 11 is the third car, which pays 30 times.
		server.nextCard = 11;
		server.next();
		final Dialog[] result = new Dialog[1];
		waitUntil(() -> (result[0] = shown(R.id.result_txt)) != null);
		assertTrue(GameView.turnplate.isSelectedReslut());
		assertEquals(10, GameView.turnplate.getCurrentIndex());
		assertEquals(game.getString(R.string.result_txt_win), text(result[0], R.id.result_txt));
		assertEquals("2,900", text(result[0], R.id.result_content_player_point));
		assertEquals(1002900, me.gold);
		assertEquals(1002900, GameActivity.currentPlayer.getMoney());
		assertEquals("1,002,900", text(R.id.txt_player_info_money));
	}

	@Test
	public void playerListDepositsWithdrawsTransfersAndBankPasswordChanges() throws Exception {
		enterGame();
		game.btnPlayerInfo(null);
		idle();
		Dialog players = ShadowDialog.getLatestDialog();
		players.findViewById(R.id.btn_player_info_put_money).performClick();
		idle();
		fillAndConfirm(R.id.player_info_put_money_put_jetton, "300000");
		// Depositing 300,000 leaves 1,000,000 − 300,000 = 700,000 in hand; the bank's 800,000
		// means it held 500,000 before.
		waitUntil(() -> GameActivity.currentPlayer.getMoney() == 700000);
		assertEquals(800000, me.bank);

		players.findViewById(R.id.btn_player_info_adopt_money).performClick();
		idle();
		assertEquals("800000", text(ShadowDialog.getLatestDialog(), R.id.player_info_adapt_money_bank_jetton));
		fill(R.id.player_info_adapt_money_bank_password, "123456");
		// Withdrawing 100,000 gives 700,000 + 100,000 = 800,000 in hand and 800,000 − 100,000 =
		// 700,000 in the bank.
		fillAndConfirm(R.id.player_info_adapt_money_adapt_jetton, "100000");
		waitUntil(() -> GameActivity.currentPlayer.getMoney() == 800000);
		assertEquals(700000, me.bank);

		// The other player's row offers the present button, which opens the transfer dialog.
		ListView list = (ListView) players.findViewById(R.id.player_info_list_view);
		// Appending "" turns the userId into a string whatever type the adapter holds, and
		// selecting the 1002 row is what enables the present button.
		for (int i = 0; i < list.getCount(); i++)
			if ("1002".equals(((Map<?, ?>) list.getItemAtPosition(i)).get("userId") + "")) shadowOf(list).performItemClick(i);
		players.findViewById(R.id.btn_player_info_present_yb).performClick();
		idle();
		fill(R.id.player_info_adapt_money_bank_password, "123456");
		fillAndConfirm(R.id.player_info_adapt_money_adapt_jetton, "50000");
		waitUntil(() -> server.other.bank == 50000);
		// The transfer comes out of the bank, 700,000 − 50,000 = 650,000, and is written to the
		// bumper_transfer_log preferences.
		assertEquals(650000, me.bank);
		waitUntil(() -> game.getSharedPreferences("bumper_transfer_log", 0).getAll().toString().contains("转账50000"));

		// The bank password, from the setting menu; the old one no longer opens the bank.
		game.btnGameSetting(null);
		idle();
		// Row 2 of the settings list opens the bank password dialog.
		pick(2);
		fill(R.id.old_password, "123456");
		fill(R.id.new_password, "888888");
		fillAndConfirm(R.id.sure_password, "888888");
		// The server keeps the MD5 of the password, not the password itself.
		waitUntil(() -> MD5.encode("888888").equals(me.bankPassword));
	}

	@Test
	public void bankerDialogAppliesCancelsAndStepsDown() throws Exception {
		enterGame();
		game.btnBankerInfo(null);
		idle();
		Dialog banker = ShadowDialog.getLatestDialog();
		banker.findViewById(R.id.btn_aplay).performClick();
		// Applying adds one entry to DataCenter.bankers, and the dialog switches from the apply
		// button to the cancel button.
		waitUntil(() -> DataCenter.bankers.size() == 1);
		assertEquals(View.VISIBLE, banker.findViewById(R.id.banker_info_btn_cancel).getVisibility());
		banker.findViewById(R.id.banker_info_btn_cancel).performClick();
		assertEquals(View.VISIBLE, banker.findViewById(R.id.btn_aplay).getVisibility());
		// A second application is needed after the cancel, so that an applicant exists when
		// endRound's round finishes.
		banker.findViewById(R.id.btn_aplay).performClick();
		// The first applicant takes the empty seat when the next round opens.
		endRound();
		server.next();
		waitUntil(() -> GameActivity.currentBanker.isMySitBanker() && server.banker == me.chair);
		assertEquals(View.VISIBLE, banker.findViewById(R.id.btn_down).getVisibility());
		banker.findViewById(R.id.btn_down).performClick();
		// After stepping down, the client shows the seat empty with user id -1, and the server
		// agrees.
		waitUntil(() -> GameActivity.currentBanker.getwUserId() == -1);
		assertEquals(-1, server.banker);
		assertEquals("无人坐庄", text(banker, R.id.banker_info_name));
	}

	@Test
	public void bankerApplicantListShowsTheApplicant() throws Exception {
		enterGame();
		game.btnBankerInfo(null);
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_aplay).performClick();
		waitUntil(() -> DataCenter.bankers.size() == 1);
		game.btnBankerInfo(null);
		idle();
		ListView applicants = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.banker_info_list_view);
		assertEquals(1, applicants.getCount());
		// assertEquals compares objects here, so the adapter's userId must have the same boxed
		// type as me.userId.
		assertEquals(me.userId, ((Map<?, ?>) applicants.getItemAtPosition(0)).get("userId"));
	}

	@Test
	public void quickChatLineShowsInTheChatView() throws Exception {
		enterGame();
		game.btnConstantTalk(null);
		idle();
		pick(1);
		// The chosen line reaches the chat view only after a round trip through the server, hence
		// the wait.
		waitUntil(() -> text(R.id.user_chat).contains("说：快点下注吧！"));
	}

	@Test
	public void airtimeExchangeChecksThePhoneAndTwentyOnceADay() throws Exception {
		enterGame();
		for (int round = 0; round < 2; round++) {
			game.btnExchangeFee(null);
			idle();
			ShadowDialog.getLatestDialog().findViewById(R.id.exchange_fee_btn_exchange_20).performClick();
			idle();
			// A ten-digit number is refused with a toast; the eleven-digit one opens a
			// confirmation whose 确定 sends the exchange.
			fillAndConfirm(R.id.shou_ji_hao_ma, "1381234567");
			assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
			fillAndConfirm(R.id.shou_ji_hao_ma, "13812345678");
			ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
			idle();
		}
		// 20 yuan cost 240 000 gold, less 5% for a member; the second try never left the client.
		assertEquals("20元一天只能冲一次！", ShadowToast.getTextOfLatestToast());
		// 240,000 less 5% is 228,000, and 1,000,000 − 228,000 = 772,000. Only one exchange is
		// charged.
		waitUntil(() -> GameActivity.currentPlayer.getMoney() == 772000);
		assertEquals(772000, me.gold);
	}

	@Test
	public void payDialogsReachTheBillingStandInAndShowNotPaid() throws Exception {
		enterGame();
		int[][] paths = { { R.id.pay_btn_pay_sms, R.id.pay_btn_pay_2, R.id.pay_sure_buy },
				{ R.id.pay_btn_pay_alipay, R.id.pay_btn_pay_alipay_3 }, { R.id.pay_btn_pay_bank, R.id.pay_btn_pay_bank_10 } };
		// Each path is a chain of button ids clicked in successive latest dialogs, with the looper
		// run before each click so the dialog is shown.
		for (int[] path : paths) {
			game.btnPay(null);
			for (int id : path) {
				idle();
				ShadowDialog.getLatestDialog().findViewById(id).performClick();
			}
			assertNotPaid();
		}
		// The VIP offer, from the head image.
		game.findViewById(R.id.player_image).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.play_info_be_vip).performClick();
		assertNotPaid();
		// The value package opens by itself at the third free phase.
		GameActivity.gameCount = 2;
		server.next();
		waitUntil(() -> GameActivity.gameStatus == 2);
		server.next();
		waitUntil(() -> GameActivity.gameStatus == 3);
		server.next();
		waitUntil(() -> shown(R.id.value_package_buy) != null);
		shown(R.id.value_package_buy).findViewById(R.id.value_package_buy).performClick();
		assertNotPaid();
		// None of the failed payments changed the gold.
		assertEquals(1000000, GameActivity.currentPlayer.getMoney());
	}

	/**
	 * The failure dialog is dismissed so it is not left showing when the next payment path runs.
	 */
	private static void assertNotPaid() {
		idle();
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付失败", shadowOf(result).getMessage().toString());
		result.dismiss();
	}

	@Test
	public void menusShowTheirTextsAndBeautyGirlsAskForGold() throws Exception {
		// The log is written before the game starts, so the game reads one entry, log0, when it
		// builds the privilege and transfer-log texts.
		RuntimeEnvironment.getApplication().getSharedPreferences("bumper_transfer_log", 0).edit().putInt("count", 1)
				.putString("log0", "向路人甲转账").commit();
		enterGame();
		String[] titles = { "游戏公告", "游戏规则", "庄家特权" };
		for (int i = 0; i < 3; i++) {
			game.btnExitGame(null);
			idle();
			// Rows 0 to 2 of the exit menu open dialogs whose titles must match, in order.
			pick(i);
			assertEquals(titles[i], text(ShadowDialog.getLatestDialog(), R.id.menu_title));
			// The announcement is the login server's notice (3/101).
			if (i == 0) assertEquals("欢迎来到碰碰车，祝您好运！", text(ShadowDialog.getLatestDialog(), R.id.logs_txt));
		}
		// The banker privileges end with the transfer log.
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.logs_txt).endsWith("向路人甲转账\r\n"));
		game.btnExitGame(null);
		idle();
		pick(3);
		// The VIP days come from the room's 2/105.
		assertEquals("30", text(ShadowDialog.getLatestDialog(), R.id.txt_day));

		game.btnGameSetting(null);
		idle();
		pick(3);
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.transfer_logs_txt).contains("向路人甲转账"));

		game.btnGameSetting(null);
		idle();
		// Row 1 of the settings opens the sound setting. Unchecking the box writes isOpenGameSound
		// at once, with no confirm button.
		pick(1);
		((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.game_sound)).setChecked(false);
		assertFalse(game.getSharedPreferences("bumper_sound_setting", 0).getBoolean("isOpenGameSound", true));

		// A locked chip opens the beauty girls; a locked girl asks for more gold.
		server.next();
		waitUntil(() -> GameActivity.gameStatus == 2 && !GameActivity.isChangeStatus);
		// Chip index 4 is still locked in this test, so selecting it opens the beauty girls dialog
		// instead.
		chip(4);
		Dialog girls = ShadowDialog.getLatestDialog();
		girls.findViewById(R.id.beauty_girl_deblock_5).performClick();
		assertEquals("身上金币大于1000万可以解锁", ShadowToast.getTextOfLatestToast());
		girls.findViewById(R.id.beauty_girl_play_1).performClick();
		idle();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.video_view));
	}

	/** Plays a round with 100 on the second area, which card 17 loses, and waits for its result. */
	private void endRound() throws Exception {
		// One full round: the bet on client area 2 lands on wire area 5 as 100, and card 17 makes
		// it a loss.
		server.next();
		waitUntil(() -> GameActivity.gameStatus == 2 && !GameActivity.isChangeStatus);
		bet(2);
		waitUntil(() -> me.bets[5] == 100);
		server.nextCard = 17;
		server.next();
		waitUntil(() -> shown(R.id.result_txt) != null);
		assertEquals(game.getString(R.string.result_txt_lose), text(shown(R.id.result_txt), R.id.result_txt));
	}

	@Test
	public void wrongPasswordShowsTheLoginFailure() throws Exception {
		me.password = "changed";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The LoadingActivity is built but not kept, because only its failure dialog is checked.
		Robolectric.buildActivity(LoadingActivity.class, shadowOf(login).getNextStartedActivityForResult().intent).setup();
		waitUntil(() -> shown(R.id.content_text_view) != null);
		assertEquals("帐号或密码错误", text(shown(R.id.content_text_view), R.id.content_text_view));
	}

	@Test
	public void sitFailureEndsTheGameWithItsMessage() throws Exception {
		// 50 gold is below the 100 needed to sit, so the room refuses the seat.
		me.gold = 50;
		login();
		// The game finishes on its socket thread. Robolectric keeps no result at finish(), so the
		// main looper is left alone until the result is read, before the closed socket's message.
		game = Robolectric.buildActivity(GameActivity.class, toGame).create().get();
		// The same 300 × 50 ms wait as waitUntil, but without running the looper.
		for (int i = 0; i < 300 && !game.isFinishing(); i++) Thread.sleep(50);
		assertEquals(4, shadowOf(game).getResultCode());
		// The recorded result is handed back to LoadingActivity by hand, since Robolectric does
		// not deliver it.
		shadowOf(loading).receiveResult(toGame, 4, shadowOf(game).getResultIntent());
		idle();
		assertEquals("您的金币少于100，不能坐下", text(shown(R.id.content_text_view), R.id.content_text_view));
		waitUntil(() -> server.playerCount() == 0);
	}

	@Test
	public void unreachableRoomEndsTheGame() throws Exception {
		login();
		// Login has already finished, so only the connection to the room fails. The game finishes
		// with result 5 and the message in its result intent.
		server.stop();
		game = Robolectric.buildActivity(GameActivity.class, toGame).setup().get();
		waitUntil(game::isFinishing);
		assertEquals(5, shadowOf(game).getResultCode());
		assertEquals("连接房间失败", shadowOf(game).getResultIntent().getStringExtra(GamesaloonActivity.GAME_ROOM_FAILED_MSG));
	}

	@Test
	public void updateIsOfferedDownloadedAndInstalledOrPutOffForTheLogin() throws Exception {
		// The update server runs alongside the bumper server and is stopped in finally, even if a
		// wait fails.
		UpdateServer updates = new UpdateServer().start();
		try {
			// "Update": the APK is downloaded and handed to the installer.
			startLoading();
			notice().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			final Intent[] install = new Intent[1];
			waitUntil(() -> (install[0] = shadowOf(loading).getNextStartedActivity()) != null
					&& Intent.ACTION_VIEW.equals(install[0].getAction()));
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			// The installed file must match the server's APK byte for byte, which shows the
			// download is complete.
			assertArrayEquals(updates.apk, Files.readAllBytes(Paths.get(install[0].getData().getPath())));
			// "Later": the login goes on to the game.
			startLoading();
			notice().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			waitForGame();
		} finally {
			updates.stop();
		}
	}

	/** The update notice, once the check has found the stand-in's newer version. */
	private static AlertDialog notice() throws Exception {
		// The dialog must both exist and be showing, because ShadowAlertDialog can return one that
		// was already dismissed.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，是否立即更新？", shadowOf(notice).getMessage().toString());
		return notice;
	}

	@Test
	public void loginRetryAfterTheServerWasUnreachableReachesTheGame() throws Exception {
		// The port is saved so the server can restart on the address the bumper.login property
		// still points to.
		int port = server.loginPort();
		server.stop();
		startLoading();
		waitUntil(() -> shown(R.id.content_text_view) != null);
		assertEquals("网络连接失败，请检查是否开启网络", text(shown(R.id.content_text_view), R.id.content_text_view));
		server.start(port, false);
		// 确定 in the failure dialog retries the login, which now reaches the restarted server.
		shown(R.id.content_text_view).findViewById(R.id.sure).performClick();
		waitForGame();
	}

	/** LoginActivity, then LoadingActivity until it starts GameActivity. */
	private void login() throws Exception {
		startLoading();
		waitForGame();
	}

	private void startLoading() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// LoginActivity starts LoadingActivity for a result, so the intent is read from the
		// for-result queue.
		Intent toLoading = shadowOf(login).getNextStartedActivityForResult().intent;
		loading = Robolectric.buildActivity(LoadingActivity.class, toLoading).setup().get();
	}

	private void waitForGame() throws Exception {
		// getNextStartedActivity removes each intent it returns, so started activities other than
		// GameActivity are dropped while the wait continues; toGame ends as the game intent.
		waitUntil(() -> (toGame = shadowOf(loading).getNextStartedActivity()) != null
				&& GameActivity.class.getName().equals(toGame.getComponent().getClassName()));
	}

	/** Logs in and sits at the table, with BumperService and the game view's draw thread running. */
	private void enterGame() throws Exception {
		login();
		game = Robolectric.buildActivity(GameActivity.class, toGame).setup().get();
		// The scene starts BumperService, which Robolectric leaves to the test to create.
		final Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(game).getNextStartedService()) != null);
		assertEquals(BumperService.class.getName(), started[0].getComponent().getClassName());
		// The service is only created, which is as far as these tests need it to go.
		service = Robolectric.buildService(BumperService.class, started[0]).create();
		view = find(game.getWindow().getDecorView(), GameView.class);
		// Robolectric's surface gives no canvas: the draw thread gets one on a bitmap.
		Field holder = BaseView.class.getDeclaredField("surfaceHolder");
		holder.setAccessible(true);
		holder.set(view, new ShadowSurfaceView.FakeSurfaceHolder() {
			private final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

			@Override
			public Canvas lockCanvas() {
				return canvas;
			}
		});
		// Robolectric never creates the surface, so surfaceCreated is called by hand after the
		// holder is swapped in, which starts drawing on the bitmap.
		view.surfaceCreated(view.getHolder());
		idle();
	}

	/** The first view of this type under the root. */
	private static <T extends View> T find(View root, Class<T> type) {
		// The search is depth-first with the root checked first, so the first match in child order
		// wins. It returns null when no view matches.
		if (type.isInstance(root)) return type.cast(root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	/** Taps a row of the list in the latest dialog. */
	private static void pick(int position) {
		// The dialog is expected to hold a ListView; if it has none, find returns null and
		// shadowOf fails.
		shadowOf(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)).performItemClick(position);
		idle();
	}

	private void tap(float x, float y) {
		// A down and an up at the same point make a tap; the looper is then run so that whatever
		// the tap posts happens before the next step.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Selects the chip button at this index (100 to 1 000 000). */
	private void chip(int index) throws Exception {
		Field f = GameView.class.getDeclaredField("btnYbs");
		f.setAccessible(true);
		// btnYbs is private to GameView and is read by reflection. The list is in chip order, so
		// index 0 is 100 and index 4 is 1,000,000.
		YbButton b = ((List<YbButton>) f.get(view)).get(index);
		tap(b.getBtnLeft() + 1, b.getBtnTop() + 1);
	}

	/** Taps a chip area, 1 to 8 as the client numbers them. */
	private void bet(int area) {
		// Client area numbers start at 1 and the location array at 0, and the tap goes to the
		// centre of the area.
		int[] at = GameView.chipLocation.getCarLocations()[area - 1];
		tap(at[0] + GameView.chipLocation.getChipCarWidth() / 2f, at[1] + GameView.chipLocation.getChipCarHeight() / 2f);
	}

	private static void fill(int id, String value) {
		((TextView) ShadowDialog.getLatestDialog().findViewById(id)).setText(value);
	}

	/** Fills a field of the latest dialog and taps its 确定 button. */
	private static void fillAndConfirm(int id, String value) {
		fill(id, value);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		idle();
	}

	/** The showing dialog that holds this view, if any. */
	private static Dialog shown(int id) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Dialogs are searched newest first, and dismissed ones are skipped because
		// getShownDialogs keeps them.
		for (int i = dialogs.size() - 1; i >= 0; i--)
			if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) return dialogs.get(i);
		return null;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for 15 s at most. */
	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		boolean met = false;
		// The condition is checked before every idle, at most 300 times with 50 ms sleeps, which
		// is about 15 s.
		for (int i = 0; i < 300 && !(met = condition.getAsBoolean()); i++) {
			idle();
			Thread.sleep(50);
		}
		// One more idle runs work posted by the last step before the result is asserted; a
		// condition that never held fails the test here.
		idle();
		assertTrue(met);
	}
}
