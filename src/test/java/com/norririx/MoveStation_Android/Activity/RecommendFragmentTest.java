/*
 * Starts a shared local station once for the class and stops it afterwards, then registers the
 * station with the application and builds the home activity. The single test drives the banner
 * with synthetic touches. It waits for three banner children and checks that the title shows the
 * first ad's name, drags left until the next ad's name shows, then taps in place and checks which
 * activity starts and its "ID" extra.
 */
package com.norririx.MoveStation_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Station;
import com.norririx.MoveStation_Android.Util.BannerLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home: the banner of the station's poster ads shows each ad's name and opens it on a tap. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {
	@BeforeClass
	public static void startStation() throws Exception {
		Station.start();
	}

	@AfterClass
	public static void stopStation() {
		Station.server.stop();
	}

	/**
	 * Sends a down, a move and an up event at height 50, 50 ms apart. Equal from and to values
	 * make a tap, while 250 to 20 makes a leftward drag of 230 pixels.
	 */
	private static void touch(BannerLayout banner, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 50, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	@Test
	public void bannerShowsTheAdsNamesAndRoutesATap() throws Exception {
		Station.register(Station.server, RuntimeEnvironment.getApplication());
		RecommendFragment home = Robolectric.buildActivity(RecommendFragment.class).setup().get();
		final BannerLayout banner = (BannerLayout) home.findViewById(R.id.recommend_Banner);
		final TextView title = (TextView) home.findViewById(R.id.recommend_Tittle_text);
		// The banner fills asynchronously from the station, so an immediate check would see no
		// children; Station.await polls until all three are added.
		Station.await(() -> banner.getChildCount() == 3);
		assertEquals("站点活动", title.getText().toString());

		touch(banner, 250, 20);
		Station.await(() -> "新游推荐".equals(title.getText().toString()));
		touch(banner, 100, 100);
		// getNextStartedActivity takes the intent Robolectric recorded for the tap on the ad that
		// is now showing.
		Intent game = shadowOf(home).getNextStartedActivity();
		assertEquals(Detail_GameFragment.class.getName(), game.getComponent().getClassName());
		assertEquals("game1", game.getStringExtra("ID"));
	}
}
