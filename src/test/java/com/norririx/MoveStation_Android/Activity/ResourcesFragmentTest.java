/*
 * Runs the resources channel activity against a local StationServer held in
 * LoginActivityTest.server, using LoginActivityTest's signIn and waitFor helpers. The first test
 * walks the three pager tabs, waits for each list to reach its expected row count and its banner
 * to fill, and then follows a row. On the game tab it builds the detail activity from the recorded
 * intent, starts DownloadService with the intent the detail's download tap yields, and checks the
 * game download grid. On the video tab it follows a video tile and a section's "more" link. The
 * second test stores an expired ticket before a download tap and waits for the server to log the
 * download.
 */
package com.norririx.MoveStation_Android.Activity;

import static com.norririx.MoveStation_Android.Activity.LoginActivityTest.signIn;
import static com.norririx.MoveStation_Android.Activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.DownloadService;
import com.norririx.MoveStation_Android.Util.BannerLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import station.StationServer;

/** The resources channel: game, app and video tabs with their banners; a game row opens the game's detail, where it downloads as a game. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesFragmentTest {
	@BeforeClass
	public static void startStation() throws Exception {
		// The server goes into LoginActivityTest's static field because the second test reads its
		// state from there.
		LoginActivityTest.server = new StationServer().start();
	}

	@AfterClass
	public static void stopStation() {
		LoginActivityTest.server.stop();
	}

	/** The started activity's class and its "ID" extra. */
	static String started(android.app.Activity from) {
		// Consumes the next started intent and strips everything up to the last dot of the class
		// name; a started Detail_GameFragment with extra "game1" gives
		// "Detail_GameFragment:game1". An activity must already have been started, or the null
		// intent fails here.
		Intent next = shadowOf(from).getNextStartedActivity();
		return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + ":" + next.getStringExtra("ID");
	}

	@Test
	public void eachTabListsItsChannelWithItsBannerAndARowOpensItsDetail() throws Exception {
		signIn(RuntimeEnvironment.getApplication());
		final ResourcesFragment channel = Robolectric.buildActivity(ResourcesFragment.class).setup().visible().get();
		ViewPager pager = channel.findViewById(R.id.pager);
		// Each tab's list view id, indexed by tab number.
		int[] banners = { R.id.resoures_Game_ListView, R.id.resoures_App_ListView, R.id.resoures_Vedio_ListView };
		// rows: the pull header, the banner, titles and items (games 2 + 5, apps 1 + 2, videos 2 + 2), the footer
		int[] rows = { 3 + 7, 3 + 3, 3 + 4 };
		for (int tab = 0; tab < 3; tab++) {
			pager.setCurrentItem(tab);
			final ListView list = channel.findViewById(banners[tab]);
			final int count = rows[tab];
			// The wait uses >= and the assertion then demands equality, so rows beyond the
			// expected count fail the test instead of satisfying the wait.
			waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
			assertEquals(count, list.getAdapter().getCount());
			// The banner is one of the list's rows, so it is found inside the list, under the same
			// id on every tab.
			final BannerLayout banner = list.findViewById(R.id.resoures_App_Banner);
			waitFor(() -> banner.getChildCount() == 1);
			if (tab == 0) {
				// Position 3 is the first game row, after the pull header at 0, the banner at 1
				// and the title row at 2.
				View firstGame = list.getAdapter().getView(3, null, list);
				assertEquals("站点赛车",
						((TextView) firstGame.findViewById(R.id.resources_List_Item_TittleText)).getText());
				list.performItemClick(firstGame, 3, 3);
				// Peeking leaves the intent queued, so started() on the next line can still
				// consume it, and the peeked copy then builds the detail activity.
				Intent detail = shadowOf(channel).peekNextStartedActivity();
				assertEquals("Detail_GameFragment:game1", started(channel));
				// the game's own detail, from the station's catalogue; downloaded there, it lists under games
				final Detail_AppFragment game = Robolectric.buildActivity(Detail_GameFragment.class, detail).setup().get();
				final TextView title = game.findViewById(R.id.detail_Game_Introduction_Tittle);
				waitFor(() -> "站点赛车".equals(title.getText().toString()));
				assertEquals("竞速", ((TextView) game.findViewById(R.id.detail_Game_txt_type)).getText().toString());
				// startCommand(0, 1) delivers the intent from the download tap with flags 0 and
				// start id 1.
				Robolectric.buildService(DownloadService.class, Detail_AppFragmentTest.tapDownload(game, "startDownload"))
						.create().startCommand(0, 1);
				// A count of one in the game download grid shows that the download was filed under
				// games.
				assertEquals(1, ((GridView) Robolectric.buildActivity(Download_GameFragment.class).setup().get()
						.findViewById(R.id.download_gridview)).getCount());
			} else if (tab == 2) {
				// a video of the first section's row opens the video's detail
				ViewGroup videoRow = (ViewGroup) list.getAdapter().getView(3, null, list);
				videoRow.getChildAt(0).performClick();
				assertEquals("Detail_VedioFragment:video1", started(channel));
				// its section's "more" opens the long-video list of that category
				list.getAdapter().getView(2, null, list).findViewById(R.id.grad_video_more).performClick();
				Intent more = shadowOf(channel).getNextStartedActivity();
				assertEquals(ResourcesVedioListFragment.class.getName(), more.getComponent().getClassName());
				assertEquals("1312231129308616b672064e51bdd9a2", more.getStringExtra("typesamil"));
			}
		}
	}

	@Test
	public void anAppsDownloadIsLoggedOnceItsExpiredTicketIsRenewed() throws Exception {
		signIn(RuntimeEnvironment.getApplication());
		ResourcesFragment channel = Robolectric.buildActivity(ResourcesFragment.class).setup().visible().get();
		((ViewPager) channel.findViewById(R.id.pager)).setCurrentItem(1);
		final ListView list = channel.findViewById(R.id.resoures_App_ListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 6);
		// commit writes synchronously, so the expired ticket is stored before the tap below sends
		// the download.
		channel.getSharedPreferences("MyInfo", 0).edit().putString("ticket", "expired").commit();
		// app1's row: its download is logged with the ticket a fresh login brings
		list.getAdapter().getView(3, null, list).findViewById(R.id.resources_List_Item_Download_Image).performClick();
		// Waits until the server's state records the logged download exactly once.
		waitFor(() -> LoginActivityTest.server.state.logged("app1", "1") == 1);
	}
}
