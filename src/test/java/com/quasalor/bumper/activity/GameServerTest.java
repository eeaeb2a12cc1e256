package com.quasalor.bumper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bumperserver.BumperServer;

import com.quasalor.bumper.model.YbButton;
import com.quasalor.bumper.util.DataCenter;
import com.quasalor.bumper.view.BaseView;
import com.quasalor.bumper.view.GameView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/** The game's jobs from LoginActivity on, against the stand-in servers in stubs/bumperserver. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameServerTest {

	private BumperServer server;
	private BumperServer.Account me;
	private GameActivity game;
	private GameView view;
	private ServiceController<BumperService> service;

	@Before
	public void startServer() throws Exception {
		// Robolectric's MediaPlayer plays only media it has been told about.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		server = new BumperServer();
		server.start(0, false);
		server.next();
		me = server.accounts.get(1001);
		System.setProperty("bumper.login", "127.0.0.1:" + server.loginPort());
		DataCenter.bumpercarRooms.clear();
		DataCenter.userComes.clear();
		DataCenter.userScores.clear();
		DataCenter.bankers.clear();
	}

	@After
	public void stopAll() {
		if (view != null) view.surfaceDestroyed(view.getHolder());
		if (service != null) service.destroy();
		if (GameActivity.myTimer != null) GameActivity.myTimer.setRun(false);
		if (GameView.turnplate != null) GameView.turnplate.setRunning(false);
		GameActivity.colseSocket();
		server.stop();
		System.clearProperty("bumper.login");
	}

	@Test
	public void logsInAndSitsAtTheGame() throws Exception {
		enterGame();
		assertEquals(me.chair, GameActivity.currentPlayer.getwChairID());
		assertEquals(1000000L, GameActivity.currentPlayer.getMoney());
		assertEquals("1,000,000", text(R.id.txt_player_info_money));
		assertEquals(2, DataCenter.userComes.size());
	}

	@Test
	public void betsWithEachChipAndPastTheGoldOpensPay() throws Exception {
		me.gold = 12000000;
		enterGame();
		// Unlocking the beauty girls enables the bigger chips: the second after five games, the
		// others by the gold in hand; the fifth needs more than 10 million.
		GameActivity.gameCount = 5;
		tap(GameView.beautyGirlsBtn.getBtnLeft() + 1, GameView.beautyGirlsBtn.getBtnTop() + 1);
		Dialog girls = ShadowDialog.getLatestDialog();
		for (int id : new int[] { R.id.beauty_girl_deblock_2, R.id.beauty_girl_deblock_3, R.id.beauty_girl_deblock_4,
				R.id.beauty_girl_deblock_5 })
			girls.findViewById(id).performClick();
		girls.findViewById(R.id.beuty_girls_btn_close).performClick();
		server.next();
		waitUntil(() -> GameActivity.gameStatus == 2 && !GameActivity.isChangeStatus);
		long[] chips = { 100, 1000, 10000, 100000, 1000000 };
		for (int i = 0; i < 5; i++) {
			chip(i);
			bet(i + 1);
		}
		// Client areas 1-5 are wire areas 1, 5, 2, 6, 3.
		waitUntil(() -> me.betTotal() == 1111100);
		assertEquals(1000000, me.bets[3]);
		assertEquals(10000, me.bets[2]);
		for (int i = 0; i < 10; i++) bet(8);
		waitUntil(() -> me.betTotal() == 11111100);
		assertEquals(888900, GameActivity.currentPlayer.getMoney());
		bet(8);
		idle();
		assertEquals("50,000", text(ShadowDialog.getLatestDialog(), R.id.buy_gold_tx));
		assertEquals(11111100, me.betTotal());
	}

	@Test
	public void roundEndsOnTheCardWithResultAndNewGold() throws Exception {
		enterGame();
		server.next();
		waitUntil(() -> GameActivity.gameStatus == 2 && !GameActivity.isChangeStatus);
		bet(1);
		waitUntil(() -> me.bets[1] == 100);
		// Card 17 is the first area's car, which pays 40 times.
		server.nextCard = 17;
		server.next();
		final Dialog[] result = new Dialog[1];
		waitUntil(() -> (result[0] = shown(R.id.result_txt)) != null);
		assertTrue(GameView.turnplate.isSelectedReslut());
		assertEquals(16, GameView.turnplate.getCurrentIndex());
		assertEquals(game.getString(R.string.result_txt_win), text(result[0], R.id.result_txt));
		assertEquals("3,900", text(result[0], R.id.result_content_player_point));
		assertEquals(1003900, me.gold);
		assertEquals(1003900, GameActivity.currentPlayer.getMoney());
		assertEquals("1,003,900", text(R.id.txt_player_info_money));
	}

	/** LoginActivity, LoadingActivity and GameActivity in turn, until the player sits at the table. */
	private void enterGame() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent toLoading = shadowOf(login).getNextStartedActivityForResult().intent;
		final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, toLoading).setup().get();
		final Intent[] toGame = new Intent[1];
		waitUntil(() -> (toGame[0] = shadowOf(loading).getNextStartedActivity()) != null
				&& GameActivity.class.getName().equals(toGame[0].getComponent().getClassName()));
		game = Robolectric.buildActivity(GameActivity.class, toGame[0]).setup().get();
		waitUntil(() -> GameActivity.gameStatus == 1 && me.chair >= 0);
		Intent started = shadowOf(game).getNextStartedService();
		assertEquals(BumperService.class.getName(), started.getComponent().getClassName());
		service = Robolectric.buildService(BumperService.class, started).create();
		view = find((ViewGroup) game.getWindow().getDecorView());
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
		view.surfaceCreated(view.getHolder());
		idle();
	}

	private static GameView find(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			GameView found = v instanceof GameView ? (GameView) v : v instanceof ViewGroup ? find((ViewGroup) v) : null;
			if (found != null) return found;
		}
		return null;
	}

	private void tap(float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Selects the chip button at this index (100 to 1 000 000). */
	private void chip(int index) throws Exception {
		Field f = GameView.class.getDeclaredField("btnYbs");
		f.setAccessible(true);
		YbButton b = ((List<YbButton>) f.get(view)).get(index);
		tap(b.getBtnLeft() + 1, b.getBtnTop() + 1);
	}

	/** Taps a chip area, 1 to 8 as the client numbers them. */
	private void bet(int area) {
		int[] at = GameView.chipLocation.getCarLocations()[area - 1];
		tap(at[0] + GameView.chipLocation.getChipCarWidth() / 2f, at[1] + GameView.chipLocation.getChipCarHeight() / 2f);
	}

	/** The showing dialog that holds this view, if any. */
	private static Dialog shown(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(id) != null) return d;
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
		for (int i = 0; i < 300 && !(met = condition.getAsBoolean()); i++) {
			idle();
			Thread.sleep(50);
		}
		idle();
		assertTrue(met);
	}
}
