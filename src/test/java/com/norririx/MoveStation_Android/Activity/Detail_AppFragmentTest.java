/*
 * Drives the app detail activity against a StationServer that is started once for the class. Its
 * server field, loggedIn, waitFor, open and tapDownload are static, so DownloadFragmentTest uses
 * them too. The tests cover the displayed data and the full-screen screenshot viewer, refusal when
 * points run short, and a download that pauses and resumes. They also cover the path from install
 * to launch with the points-to-traffic offer, and a rating that is stored once. Results are
 * checked in three places: the Dao, the server's recorded state and the started intents.
 */
package com.norririx.MoveStation_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norririx.MoveStation_Android.BroadCast.InstallReceiver;
import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.DownloadService;
import com.norririx.MoveStation_Android.Station;
import com.norririx.MoveStation_Android.Util.AppConstant;
import com.norririx.MoveStation_Android.Util.BannerLayout;
import com.norririx.MoveStation_Android.Util.GetInfor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import java.util.concurrent.Callable;

import station.StationServer;

/** The app detail against the station stand-in: data, screenshots, downloads, rating. */
@RunWith(RobolectricTestRunner.class)
public class Detail_AppFragmentTest {
	static StationServer server;

	@BeforeClass
	public static void startStation() throws Exception {
		server = new StationServer().start();
	}

	@AfterClass
	public static void stopStation() {
		server.stop();
	}

	/** Registers this device with the station and stores its ticket. */
	static Context loggedIn() {
		Context app = RuntimeEnvironment.getApplication();
		Station.register(server, app);
		return app;
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 200 rounds of 50 ms give the 10 s. Each round idles the main looper so posted UI
		// work runs, and the final assertion fails if the condition still does not hold.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	static Detail_AppFragment open(Context app, String id) throws Exception {
		final Detail_AppFragment detail = Robolectric.buildActivity(Detail_AppFragment.class,
				new Intent(app, Detail_AppFragment.class).putExtra("ID", id)).setup().get();
		// A non-empty title is the sign that the detail's data has arrived and been bound.
		waitFor(() -> ((TextView) detail.findViewById(R.id.detail_Game_Introduction_Tittle)).getText().length() > 0);
		return detail;
	}

	@Test
	public void detailShowsTheAppAndAScreenshotOpensFullScreen() throws Exception {
		Detail_AppFragment detail = open(loggedIn(), "app1");
		assertEquals("Station Notes", ((TextView) detail.findViewById(R.id.detail_Game_Introduction_Tittle)).getText().toString());
		assertEquals("试用30秒，立送20积分！", ((TextView) detail.findViewById(R.id.detail_Game_Introduction_Price)).getText().toString());
		// The size label matches the 576-byte APK checked later: 576 / 1024 = 0.5625, shown as
		// 0.56KB.
		assertEquals("大小：0.56KB", ((TextView) detail.findViewById(R.id.detail_Game_txt_size)).getText().toString());
		ViewGroup shots = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.id_horizontalScrollView)).getChildAt(0);
		// The horizontal scroll view's single child holds one view per screenshot, two for app1.
		assertEquals(2, shots.getChildCount());

		shots.getChildAt(1).performClick();
		Intent full = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShowDetailPic.class.getName(), full.getComponent().getClassName());
		// sel_posi is 1 because the second screenshot, index 1, was tapped.
		assertEquals(1, full.getIntExtra("sel_posi", -1));
		ShowDetailPic pic = Robolectric.buildActivity(ShowDetailPic.class, full).setup().get();
		BannerLayout pages = (BannerLayout) pic.findViewById(R.id.showDetail_pic);
		assertEquals(2, pages.getChildCount());
		pages.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)); // a tap closes it
		pages.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(pic.isFinishing());
	}

	static String text(Detail_AppFragment detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	/** Taps the detail's download button and runs the service with the intent it sent. */
	static Intent tapDownload(Detail_AppFragment detail, String flag) {
		detail.findViewById(R.id.detail_Game_Introduction_DownLoad).performClick();
		// This pops the recorded service intent without running the service, and the caller hands
		// it to onStartCommand itself.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(flag, intent.getStringExtra("flag"));
		return intent;
	}

	@Test
	public void notEnoughPointsShowsTheDialogAndStartsNothing() throws Exception {
		Detail_AppFragment detail = open(loggedIn(), "app2");
		detail.findViewById(R.id.detail_Game_Introduction_DownLoad).performClick();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("提示：无足够积分下载当前应用!",
				((TextView) dialog.findViewById(R.id.select_image_layout2_title)).getText().toString());
		// No service intent is recorded and the Dao has no record for app2, which reads back as
		// -1.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertEquals(-1, new Dao(detail).selectState("app2"));
	}

	@Test
	public void downloadShowsProgressPausesResumesAndKeepsItsStateInTheDao() throws Exception {
		Context app = loggedIn();
		final Detail_AppFragment detail = open(app, "app1");
		final Dao dao = new Dao(app);
		// The service is built directly so each tapped intent can be fed to onStartCommand with
		// rising start ids 1, 2 and 3.
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		service.onStartCommand(tapDownload(detail, "startDownload"), 0, 1);
		// Right after the start intent the state is 4. Stepping the looper one task at a time
		// stops as soon as it turns 0, so the pause is sent at that point and not after later
		// queued tasks.
		assertEquals(4, dao.selectState("app1"));
		while (dao.selectState("app1") != 0) {
			shadowOf(Looper.getMainLooper()).runOneTask(); // up to the transfer's onStart
		}

		service.onStartCommand(tapDownload(detail, "pauseDownload"), 0, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, dao.selectState("app1"));
		// After the pause the button label shows the resume wording.
		assertEquals("继续", text(detail, R.id.detail_Game_Introduction_DownLoad_Text));
		GridView list = (GridView) Robolectric.buildActivity(Download_AppFragment.class).setup().get()
				.findViewById(R.id.download_gridview);
		View row = list.getAdapter().getView(0, null, list); // the My page's list shows it paused, with its progress
		assertEquals(View.VISIBLE, row.findViewById(R.id.download_List_Item_Progress).getVisibility());

		service.onStartCommand(tapDownload(detail, "restartDownload"), 0, 3);
		waitFor(() -> dao.selectState("app1") == 1);
		// The resumed download completes at 100 percent and saves a 576-byte file named after the
		// app title.
		assertEquals(100, dao.getPercent("app1"));
		assertEquals(576, new File(AppConstant.NetworkConstant.savePath, "Station Notes.apk").length());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("打开", text(detail, R.id.detail_Game_Introduction_DownLoad_Text));
	}

	@Test
	public void finishedApkGoesToTheInstallerAndOpensOnceInstalled() throws Exception {
		Context app = loggedIn();
		final Detail_AppFragment detail = open(app, "app1");
		final Dao dao = new Dao(app);
		// Here the controller delivers the intent through startCommand, instead of the test
		// calling onStartCommand by hand.
		Robolectric.buildService(DownloadService.class, tapDownload(detail, "startDownload")).create().startCommand(0, 1);
		waitFor(() -> dao.selectState("app1") == 1);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The finished download also stores the APK's package name for app1.
		assertEquals("com.example.stationnotes", dao.selectPNByCID("app1"));
		waitFor(() -> server.state.points.containsKey(new GetInfor(app).returnUUID())); // the download synced the points

		ComponentName main = new ComponentName("com.example.stationnotes", "com.example.stationnotes.Main");
		// Registering a launcher activity for the package gives the app a main activity to resolve
		// when it opens the installed app.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		// The action count is taken before the broadcast, and the test waits for at least two new
		// actions, one of which must carry action 8.
		final int actions = server.state.actions.size();
		// The receiver is called directly with a PACKAGE_ADDED intent whose data names the
		// package.
		new InstallReceiver().onReceive(app, new Intent("android.intent.action.PACKAGE_ADDED",
				Uri.parse("package:com.example.stationnotes")));
		waitFor(() -> server.state.actions.size() >= actions + 2);
		assertTrue(server.state.actions.toString().contains("\"action\":\"8\""));
		// After install the record moves to state 3, and the app's main activity is launched.
		assertEquals(3, dao.selectState("app1"));
		assertEquals(main, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog offer = ShadowDialog.getLatestDialog(); // the app's 20 points offered as 40 traffic packets
		assertEquals("安装应用获得积分：20可兑换流量(M)：40是否立即兑换为流量？",
				((TextView) offer.findViewById(R.id.select_image_layout2_content)).getText().toString());
		offer.findViewById(R.id.confirm_btn).performClick();
		final String guid = new GetInfor(app).returnUUID();
		// Confirming the offer must give the device 40L << 20 = 41943040 in the first slot of its
		// server flow entry.
		waitFor(() -> server.state.flow.containsKey(guid) && server.state.flow.get(guid)[0] == 40L << 20);

		shadowOf(Looper.getMainLooper()).idle();
		// Once installed, the detail's download button launches the app's main activity.
		detail.findViewById(R.id.detail_Game_Introduction_DownLoad).performClick();
		assertEquals(main, shadowOf(detail).getNextStartedActivity().getComponent());
	}

	@Test
	public void ratingIsStoredOnce() throws Exception {
		Context app = loggedIn();
		Detail_AppFragment detail = open(app, "app1");
		((RatingBar) detail.findViewById(R.id.detail_Game_Introduction_RatingBar_review)).setRating(4);
		detail.findViewById(R.id.detail_Game_Introduction_Button_review).performClick();
		final Dao dao = new Dao(app);
		waitFor(() -> dao.selectComment("app1") == 4);
		assertTrue(server.state.actions.get(server.state.actions.size() - 1).contains("\"action\":\"3\""));

		// Reopening the detail shows the stored rating of 4 on a disabled bar and hides the review
		// button.
		Detail_AppFragment again = open(app, "app1");
		assertEquals(View.GONE, again.findViewById(R.id.detail_Game_Introduction_Button_review).getVisibility());
		RatingBar stored = (RatingBar) again.findViewById(R.id.detail_Game_Introduction_RatingBar_review);
		assertEquals(4f, stored.getRating(), 0f);
		assertFalse(stored.isEnabled());
	}
}
