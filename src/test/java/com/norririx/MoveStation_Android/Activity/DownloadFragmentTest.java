/*
 * Tests the My page, DownloadFragment, against a fresh StationServer stored in
 * Detail_AppFragmentTest.server so that the shared loggedIn and waitFor helpers use it. The page
 * and its tabs are built with a parent activity set on their shadows before setup. The tests cover
 * logout, turning points into leased traffic with the limits on the amount, and the download
 * manager tabs with deletion in edit mode. Local preferences and Dao records are checked alongside
 * the server's state.
 */
package com.norririx.MoveStation_Android.Activity;

import static com.norririx.MoveStation_Android.Activity.Detail_AppFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.CustomDialog;
import com.norririx.MoveStation_Android.Util.GetInfor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import station.StationServer;

/** The "My" page against the station stand-in: logout and points turned into traffic. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {
	@BeforeClass
	public static void startStation() throws Exception {
		Detail_AppFragmentTest.server = new StationServer().start();
	}

	@AfterClass
	public static void stopStation() {
		Detail_AppFragmentTest.server.stop();
	}

	/** The page as a tab of the tab host, which it uses as its context. */
	static DownloadFragment myPage() {
		ActivityController<DownloadFragment> page = Robolectric.buildActivity(DownloadFragment.class);
		// The parent has to be set before setup so that creation already sees it, and
		// AboutActivity serves only as that parent.
		shadowOf(page.get()).setParent(Robolectric.buildActivity(AboutActivity.class).setup().get());
		return page.setup().get();
	}

	/** A tab of the page (the tab host's own child activities don't start under Robolectric). */
	static Activity tab(Class<? extends Activity> tabClass, Activity page) {
		ActivityController<? extends Activity> tab = Robolectric.buildActivity(tabClass);
		shadowOf(tab.get()).setParent(page);
		// As with the page, the parent is attached before setup, here with the page itself as the
		// tab's parent.
		return tab.setup().get();
	}

	static String text(DownloadFragment page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void logoutClearsTheLogin() throws Exception {
		Context app = Detail_AppFragmentTest.loggedIn();
		final SharedPreferences sp = app.getSharedPreferences("MyInfo", 0);
		// The login flag, the bound mobile and the server's user entry are all set, so the page
		// starts out logged in.
		sp.edit().putBoolean("login_station", true).putString("bindMobile", "13800000000").commit();
		final String guid = new GetInfor(app).returnUUID();
		Detail_AppFragmentTest.server.state.users.put(guid, "13800000000");
		DownloadFragment page = myPage();
		assertEquals("13800000000", text(page, R.id.nike_name_tv));

		page.findViewById(R.id.bt_my_logout).performClick();
		// Logout must clear the flag, blank bindMobile, reset the name label and remove the device
		// from the server's users.
		waitFor(() -> !sp.getBoolean("login_station", true));
		assertEquals("", sp.getString("bindMobile", null));
		assertEquals("未登录", text(page, R.id.nike_name_tv));
		assertEquals(View.GONE, page.findViewById(R.id.bt_my_logout).getVisibility());
		assertFalse(Detail_AppFragmentTest.server.state.users.containsKey(guid));
	}

	@Test
	public void pointsPastTheBalanceAreRefusedAndPointsWithinItLeaseTraffic() throws Exception {
		final Context app = Detail_AppFragmentTest.loggedIn();
		// A balance of 10 points gives the limit used by both conversions below.
		new GetInfor(app).setTotTotalPoints(10);
		final String guid = new GetInfor(app).returnUUID();
		// the page's requests run one by one; a refusal comes between the first lease refresh and its reply
		List<Runnable> requests = new ArrayList<Runnable>();
		// With this override each AsyncTask is added to the list instead of running. The loop
		// idles the looper and runs the oldest request until the server has a flow entry for the
		// device, and remove(0) throws if the list runs dry first.
		ShadowPausedAsyncTask.overrideExecutor(requests::add);
		final DownloadFragment page = myPage();
		while (!Detail_AppFragmentTest.server.state.flow.containsKey(guid)) {
			shadowOf(Looper.getMainLooper()).idle();
			requests.remove(0).run();
		}

		page.findViewById(R.id.integral_convert_surf_btn).performClick();
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		dialog.editConvertIntegral.setText("6"); // rate 2 points a packet
		// Six packets at 2 points each need 12, more than the 10 held, so the refusal toast
		// appears.
		dialog.trueBtn.performClick();
		assertEquals("积分不够,请下载游戏或应用赚取积分", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		// The refusal changes nothing: the page shows 0KB, no points are consumed and the server
		// flow stays at 0.
		assertEquals("0KB", text(page, R.id.cut_flow_meter));
		assertEquals(0, new GetInfor(app).returnTotalConsumePoints());
		assertEquals(0, Detail_AppFragmentTest.server.state.flow.get(guid)[0]);
		// Restoring the default executor lets later requests run on their own so waitFor can see
		// them finish.
		ShadowPausedAsyncTask.overrideExecutor(null);

		page.findViewById(R.id.integral_convert_surf_btn).performClick();
		dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		dialog.editConvertIntegral.setText(""); // a cleared amount is none
		dialog.trueBtn.performClick();
		assertEquals("积分不能为0,请添加积分", ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.integral_convert_surf_btn).performClick();
		dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		// Six taps on add leave 5 in the field, and 5 packets at 2 points cost exactly the 10
		// held.
		for (int i = 0; i < 6; i++) {
			dialog.findViewById(R.id.add_btn).performClick();
		}
		assertEquals("5", dialog.editConvertIntegral.getText().toString());
		dialog.trueBtn.performClick();
		waitFor(() -> new GetInfor(app).returnTotalConsumePoints() == 10);
		// The server's first flow slot becomes 5 << 20 = 5242880, which the page shows as 5MB,
		// with 10 - 10 = 0 points left.
		assertEquals(5 << 20, Detail_AppFragmentTest.server.state.flow.get(guid)[0]);
		assertEquals("5MB", text(page, R.id.cut_flow_meter));
		assertEquals(" 0分", text(page, R.id.keyongjifen));
	}

	@Test
	public void downloadManagerListsAppsGamesAndVideosAndEditModeDeletesThem() throws Exception {
		Context app = Detail_AppFragmentTest.loggedIn();
		Dao dao = new Dao(app);
		Calendar c = Calendar.getInstance();
		// The date string is the year and day of the year joined by a dash, without padding, and
		// it fills the video record's date field.
		String today = c.get(Calendar.YEAR) + "-" + c.get(Calendar.DAY_OF_YEAR);
		// One record each is written for an app, a game and a video segment, so every tab of the
		// page has one row.
		dao.insertFileState(new FileState("app1", "app1", "/images/app_notes.png", "", "40", "", 0, "Station Notes", "",
				"/apps/notes.apk", 20, "0.56KB", 1, 4, 8, 0, 0, 0, 0, 0, 100));
		dao.insertFileState(new FileState("game1", "game1", "/images/game1.png", "", "0", "", 0, "Station Race", "",
				"/games/race.apk", 10, "1.00M", 3, 2, 6, 0, 0, 0, 1, 0, 100));
		dao.insertFileState(new FileState("seg1", "video1", "/images/video1.png", "", today, "0:10:00", 600, "Station Film",
				"1", "/videos/film1.mp4", 0, "0M", 3, 3, 7, 1, 0, 1, 0, 0, 0));
		DownloadFragment page = myPage();
		Activity videosTab = tab(Download_VedioFragment.class, page);
		ListView videos = (ListView) videosTab.findViewById(R.id.download_listview);
		assertEquals(1, videos.getAdapter().getCount());
		assertEquals(1, ((GridView) tab(Download_GameFragment.class, page).findViewById(R.id.download_gridview)).getCount());
		Activity appsTab = tab(Download_AppFragment.class, page);
		GridView apps = (GridView) appsTab.findViewById(R.id.download_gridview);
		assertEquals(1, apps.getCount());

		// Tab 2 is the apps tab, and the delete icon is clicked on a row built by the adapter.
		page.getTabHost().setCurrentTab(2);
		page.findViewById(R.id.show_delete_btn).performClick(); // edit mode of the apps tab
		shadowOf(Looper.getMainLooper()).idle();
		apps.getAdapter().getView(0, null, apps).findViewById(R.id.delectImageView).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The deleted app reads -1 in the Dao, and the tab shows its empty view.
		assertEquals(-1, dao.selectState("app1"));
		assertEquals(0, apps.getCount());
		assertEquals(View.VISIBLE, appsTab.findViewById(R.id.download_empty).getVisibility());

		// Tab 0 is the videos tab, where select-all followed by delete removes the only segment.
		page.getTabHost().setCurrentTab(0);
		page.findViewById(R.id.show_delete_btn).performClick(); // edit mode of the videos tab
		shadowOf(Looper.getMainLooper()).idle();
		videosTab.findViewById(R.id.download_select_all).performClick();
		videosTab.findViewById(R.id.download_delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-1, dao.selectState("seg1"));
		assertEquals(0, videos.getAdapter().getCount());
		assertEquals(View.VISIBLE, videosTab.findViewById(R.id.download_empty).getVisibility());
		// The game record keeps its state 3, because edit mode was never used on the games tab.
		assertEquals(3, dao.selectState("game1"));
	}
}
