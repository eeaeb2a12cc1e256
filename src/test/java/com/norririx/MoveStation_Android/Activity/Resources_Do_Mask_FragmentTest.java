/*
 * Signs in against a local station, builds the portal activity and waits for seven list rows and
 * one banner child. Clicking position 2, the first item, must start the web video activity with a
 * "weburl" extra. After a pause and a resume, clicking position 3 must start the game detail for
 * game1, which is checked through ResourcesFragmentTest.started.
 */
package com.norririx.MoveStation_Android.Activity;

import static com.norririx.MoveStation_Android.Activity.LoginActivityTest.signIn;
import static com.norririx.MoveStation_Android.Activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.BannerLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import station.StationServer;

/** The micro portal lists the station's items under its banner and routes a page link and a game. */
@RunWith(RobolectricTestRunner.class)
public class Resources_Do_Mask_FragmentTest {
	@BeforeClass
	public static void startStation() throws Exception {
		LoginActivityTest.server = new StationServer().start();
	}

	@AfterClass
	public static void stopStation() {
		LoginActivityTest.server.stop();
	}

	@Test
	public void itListsItsItemsAndRoutesThem() throws Exception {
		signIn(RuntimeEnvironment.getApplication());
		// The controller is kept so that the same activity can be paused and resumed later in the
		// test.
		ActivityController<Resources_Do_Mask_Fragment> controller = Robolectric
				.buildActivity(Resources_Do_Mask_Fragment.class).setup();
		Resources_Do_Mask_Fragment portal = controller.get();
		final ListView list = portal.findViewById(R.id.resoures_Vedio_ListView);
		// the pull header, the banner, four items, the footer
		waitFor(() -> list.getAdapter().getCount() == 7);
		final BannerLayout banner = list.findViewById(R.id.resoures_App_Banner);
		waitFor(() -> banner.getChildCount() == 1);

		// The view argument is null, so the click handler must select the item by position alone.
		list.performItemClick(null, 2, 2);
		Intent page = shadowOf(portal).getNextStartedActivity();
		assertEquals(Detail_Web_VideoViewFragment.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.portal-host.example/views/micro_news.html", page.getStringExtra("weburl"));

		// A pause and resume between the two clicks checks that item routing still works after the
		// activity returns to the foreground.
		controller.pause().resume();
		list.performItemClick(null, 3, 3);
		assertEquals("Detail_GameFragment:game1", ResourcesFragmentTest.started(portal));
	}
}
