/*
 * Drives the video detail activity under Robolectric against a StationServer that is started once
 * for the class. The test logs in, opens the intro page, rates the video 4 and then checks three
 * things: the server recorded exactly one rating action, the local Dao keeps the score, and the
 * server's video reply counts the praise. It then reopens the page, which must show the stored
 * rating, disabled, with the review button gone and no new request sent.
 */
package com.norririx.MoveStation_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Dao.Dao;
import com.norririx.MoveStation_Android.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A video's rating is sent once, stored, and the intro page then shows it without the review button. */
@RunWith(RobolectricTestRunner.class)
public class VideoRatingTest {
	@BeforeClass
	public static void startStation() throws Exception {
		VideoStation.start();
	}

	@AfterClass
	public static void stopStation() {
		VideoStation.stop();
	}

	/**
	 * Each call builds a fresh activity for "video1". A filled-in album name is the sign that the
	 * detail reply has arrived. The pager then switches to page 1, the intro, and the looper idles
	 * 100 ms so that page's views exist before callers look them up.
	 */
	private static Detail_VedioFragment introPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Detail_VedioFragment.class).putExtra("ID", "video1");
		Detail_VedioFragment detail = Robolectric.buildActivity(Detail_VedioFragment.class, intent).setup().get();
		final TextView name = (TextView) detail.findViewById(R.id.album_name_text);
		assertTrue(VideoStation.idleUntil(() -> name.getText().length() > 0));
		((ViewPager) detail.findViewById(R.id.detail_Vedio_viewpager_id)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return detail;
	}

	/**
	 * Counts recorded server actions whose JSON has action "3" and mentions video1. The scan runs
	 * under the lock of the server's state object.
	 */
	private static int ratings() {
		int n = 0;
		synchronized (VideoStation.server.state) {
			for (String a : VideoStation.server.state.actions) {
				n += a.contains("\"action\":\"3\"") && a.contains("video1") ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void ratingIsStoredOnce() throws Exception {
		VideoStation.login();
		Detail_VedioFragment detail = introPage();
		RatingBar bar = (RatingBar) detail.findViewById(R.id.detail_vedio_Introduction_RatingBar_review);
		final View review = detail.findViewById(R.id.detail_vedio_Introduction_Button_review);
		assertEquals(View.VISIBLE, review.getVisibility());
		bar.setRating(4);
		review.performClick();
		// The button goes GONE only after the page has handled the rating, so the counts are
		// checked after this wait rather than straight after the click.
		assertTrue(VideoStation.idleUntil(() -> review.getVisibility() == View.GONE));
		assertEquals(1, ratings());
		// Dao reads the app's local database, so 4 here shows the page stored the score as well as
		// sending it.
		assertEquals(4, new Dao(detail).selectComment("video1"));
		assertTrue(VideoStation.resultStr("video1").contains("\"highPraise\":1"));

		// Opened again, the page shows the stored rating and offers no second one.
		detail = introPage();
		bar = (RatingBar) detail.findViewById(R.id.detail_vedio_Introduction_RatingBar_review);
		assertEquals(4f, bar.getRating(), 0f);
		assertFalse(bar.isEnabled());
		assertEquals(View.GONE, detail.findViewById(R.id.detail_vedio_Introduction_Button_review).getVisibility());
		// Still 1, so opening the page again and showing the stored rating must send no second
		// rating request.
		assertEquals(1, ratings());
	}
}
