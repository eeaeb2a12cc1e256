/*
 * Signs in, opens the "more" games list against a local station and checks its paging. The first
 * load gives 20 rows plus the pull header and the footer. Scrolling to the end and reporting an
 * idle scroll state brings in the remaining 2 games, and the footer then reads the load_full
 * string. Scrolling back to the top and pulling down brings the list back to the first page of 20.
 */
package com.norririx.MoveStation_Android.Activity;

import static com.norririx.MoveStation_Android.Activity.LoginActivityTest.signIn;
import static com.norririx.MoveStation_Android.Activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.customControls.AutoListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import station.StationServer;

/** "More" games: pages of 20 from the station, the next page at the end, a pull reloads the first. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesGameMoreListFragmentTest {
	@BeforeClass
	public static void startStation() throws Exception {
		LoginActivityTest.server = new StationServer().start();
	}

	@AfterClass
	public static void stopStation() {
		LoginActivityTest.server.stop();
	}

	/**
	 * Hands one event at x 10 directly to the list's onTouchEvent, with its down time and event
	 * time both set to now.
	 */
	private static void touch(AutoListView list, int action, float y) {
		long now = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	/** Scrolls the list to its end (1) or back to its top (-1). */
	private static void scroll(AutoListView list, int direction) {
		// Scrolls by one list height for each adapter item; with 22 rows loaded, that makes 22
		// heights in the chosen direction.
		for (int i = 0; i < list.getCount(); i++) {
			list.scrollListBy(direction * list.getHeight());
		}
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageAndPullingReloadsTheFirst() throws Exception {
		signIn(RuntimeEnvironment.getApplication());
		ResourcesGameMoreListFragment more = Robolectric.buildActivity(ResourcesGameMoreListFragment.class)
				.setup().visible().get();
		final AutoListView list = more.findViewById(R.id.game_list_id);
		// the pull header and the footer around the rows; the station holds 22 games
		waitFor(() -> list.getAdapter().getCount() == 2 + 20);
		assertEquals("站点赛车", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.resources_List_Item_TittleText)).getText());

		scroll(list, 1);
		// The idle state is reported by hand because scrolling alone does not start the next page;
		// the list checks for its end in this callback.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() == 2 + 22);
		// Position 23 is the footer, after the header at 0 and the 22 game rows at 1 to 22.
		assertEquals(more.getString(R.string.load_full), ((TextView) list.getAdapter().getView(23, null, list)).getText());

		scroll(list, -1);
		// A press at y 10 followed by a move to 400 while the list is at its top forms the pull
		// gesture, and the release below triggers the reload.
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		touch(list, MotionEvent.ACTION_UP, 400);
		// The reload keeps only the first page, so the count falls back from 24 to 22.
		waitFor(() -> list.getAdapter().getCount() == 2 + 20);
	}
}
