/*
 * Tests the launch screen against the shared Station server. The first test waits until a
 * downloaded bitmap replaces the splash image, then checks that tapping it opens the web screen
 * and reports the tap to the server. The second advances virtual time past the splash. It expects
 * the intro pager on a first start, checks the pager's page and dot counts, and expects no screen
 * at all on a second start in the same test.
 */
package com.norririx.MoveStation_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Station;
import com.norririx.MoveStation_Android.Util.BannerLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Launch: the splash shows the station's poster ad, routes a tap on it, and the first start shows the intro once. */
@RunWith(RobolectricTestRunner.class)
public class MainFirstPageActivityTest {
	@BeforeClass
	public static void startStation() throws Exception {
		Station.start();
	}

	@AfterClass
	public static void stopStation() {
		// Stops the shared server after both tests.
		Station.server.stop();
	}

	@Test
	public void splashShowsThePosterAdAndRoutesATapOnIt() throws Exception {
		MainFirstPageActivity splash = Robolectric.buildActivity(MainFirstPageActivity.class).setup().get();
		final ImageView image = (ImageView) splash.findViewById(R.id.image);
		// no ticket yet: the device registers, then the poster ads come and ad 0's picture is fetched
		Station.await(() -> image.getDrawable() instanceof BitmapDrawable);
		// The loaded bitmap is expected to be 640 pixels wide.
		assertEquals(640, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		image.performClick();
		// The tap opens the web screen, passing the ad's address in the "weburl" extra.
		Intent web = shadowOf(splash).getNextStartedActivity();
		assertEquals(Detail_Web_VideoViewFragment.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.portal.example/views/activity.html", web.getStringExtra("weburl"));
		// The tap is also reported to the server in the background, so its action log is polled
		// for it.
		Station.await(() -> Station.server.state.actions.toString().contains("ad1"));
	}

	@Test
	public void firstStartShowsTheIntroOnce() throws Exception {
		MainFirstPageActivity first = Robolectric.buildActivity(MainFirstPageActivity.class).setup().get();
		// Ten seconds of virtual time let the splash's delayed routing run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Intent intro = shadowOf(first).getNextStartedActivity();
		assertEquals(BannerLayoutActivity.class.getName(), intro.getComponent().getClassName());
		assertTrue(first.isFinishing());

		BannerLayoutActivity banner = Robolectric.buildActivity(BannerLayoutActivity.class, intro).setup().get();
		assertEquals(3, ((BannerLayout) banner.findViewById(R.id.recommend_Banner)).getChildCount());
		assertEquals(3, ((ViewGroup) banner.findViewById(R.id.recommend_Banner_Screen_Point)).getChildCount()); // a dot a page

		// The second splash runs in the same test and sees the first start already recorded, so it
		// starts nothing and only finishes.
		MainFirstPageActivity second = Robolectric.buildActivity(MainFirstPageActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNull(shadowOf(second).getNextStartedActivity());
		assertTrue(second.isFinishing());
	}
}
