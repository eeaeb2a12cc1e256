/*
 * Runs the search activity against a local station, with the "typeLogo" extra choosing what is
 * searched: "0" for games and "2" for videos in these tests. The game test types until one match
 * shows, types a query with no match and expects an empty list with the category scroller gone,
 * then clears the text and taps the first category, expecting the games list with that category's
 * "typesamil" extra. The video test taps a category that starts nothing, then a category from the
 * same row that does start the video list.
 */
package com.norririx.MoveStation_Android.Activity;

import static com.norririx.MoveStation_Android.Activity.LoginActivityTest.signIn;
import static com.norririx.MoveStation_Android.Activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.MoveStation_Android.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import station.StationServer;

/** The game search: typing filters the station's games, nothing found lists nothing, a category opens its list. */
@RunWith(RobolectricTestRunner.class)
public class Resources_QueryFragmentTest {
	@BeforeClass
	public static void startStation() throws Exception {
		LoginActivityTest.server = new StationServer().start();
	}

	@AfterClass
	public static void stopStation() {
		LoginActivityTest.server.stop();
	}

	@Test
	public void typingFiltersTheGamesAndACategoryOpensItsList() throws Exception {
		signIn(RuntimeEnvironment.getApplication());
		Intent games = new Intent(RuntimeEnvironment.getApplication(), Resources_QueryFragment.class)
				.putExtra("typeLogo", "0");
		Resources_QueryFragment query = Robolectric.buildActivity(Resources_QueryFragment.class, games).setup().get();
		final EditText edit = query.findViewById(R.id.query_edi);
		final ListView found = query.findViewById(R.id.query_listview);
		// The text is set inside the polled condition, so each poll runs the filter again and a
		// match becomes visible once the station's games have arrived.
		waitFor(() -> {
			edit.setText("象棋");
			return found.getAdapter().getCount() == 1;
		});
		assertEquals("站点象棋", ((TextView) found.getAdapter().getView(0, null, found)
				.findViewById(R.id.query_main_list_itme_text)).getText());

		edit.setText("没有这个");
		// There is no wait here, so the empty result must already be in the adapter when the text
		// changes.
		assertEquals(0, found.getAdapter().getCount());
		assertEquals(View.GONE, query.findViewById(R.id.query_main_linContainerScro).getVisibility());

		// Clearing the text brings back the category container that the next line waits for.
		edit.setText("");
		final ViewGroup categories = query.findViewById(R.id.query_main_linContainer);
		waitFor(() -> categories.getChildCount() > 0);
		// Each child of the container is a row, and each child of a row is a category label.
		TextView race = (TextView) ((ViewGroup) categories.getChildAt(0)).getChildAt(0);
		assertEquals("竞速", race.getText());
		race.performClick();
		Intent list = shadowOf(query).getNextStartedActivity();
		assertEquals(ResourcesGameMoreListFragment.class.getName(), list.getComponent().getClassName());
		// "g1" is the race category's id, passed on to the list activity.
		assertEquals("g1", list.getStringExtra("typesamil"));
	}

	@Test
	public void aVideoCategoryWithoutAListLeavesTheOthersOpen() throws Exception {
		signIn(RuntimeEnvironment.getApplication());
		Intent videos = new Intent(RuntimeEnvironment.getApplication(), Resources_QueryFragment.class)
				.putExtra("typeLogo", "2");
		Resources_QueryFragment query = Robolectric.buildActivity(Resources_QueryFragment.class, videos).setup().get();
		final ViewGroup categories = query.findViewById(R.id.query_main_linContainer);
		waitFor(() -> categories.getChildCount() > 0);
		ViewGroup row = (ViewGroup) categories.getChildAt(0);
		// The third label of the first row is the category the test name describes as having no
		// list, so tapping it must start nothing.
		TextView documentary = (TextView) row.getChildAt(2);
		assertEquals("纪录片", documentary.getText());
		documentary.performClick();
		assertNull(shadowOf(query).getNextStartedActivity());

		// The first label of the same row still starts the video list, which shows that the
		// earlier tap left the other categories working.
		row.getChildAt(0).performClick();
		Intent list = shadowOf(query).getNextStartedActivity();
		assertEquals(ResourcesVedioListFragment.class.getName(), list.getComponent().getClassName());
	}
}
