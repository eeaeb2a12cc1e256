/*
 * Tests the main tab host against the shared Station server. It checks that the host starts the
 * splash and the heartbeat service. It then waits for the tabs built from the server's setup,
 * checks the setup values stored in Constant, and switches tabs. currentPage turns the current
 * tab's recorded intent into a real activity so the page's views can be checked.
 */
package com.norririx.MoveStation_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.AppAttendService;
import com.norririx.MoveStation_Android.Station;
import com.norririx.MoveStation_Android.Util.Constant;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

/** The tab host starts the heartbeat, takes its tabs from the station's setup and switches between them. */
@RunWith(RobolectricTestRunner.class)
public class MainTabhostFragmentTest {
	@BeforeClass
	public static void startStation() throws Exception {
		Station.start();
	}

	@AfterClass
	public static void stopStation() {
		Station.server.stop();
	}

	/** Robolectric's tab host only records the tabs: the current tab's page is built from its intent. */
	@SuppressWarnings("unchecked")
	private static Activity currentPage(ShadowTabHost tabs) throws Exception {
		// The tab spec's shadow holds the content intent that was given to the tab.
		Intent intent = ((ShadowTabSpec) Shadow.extract(tabs.getCurrentTabSpec())).getContentAsIntent();
		Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(
				intent.getComponent().getClassName());
		// The page is built and set up as its own activity from that intent.
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	@Test
	public void tabsComeFromTheStationAndSwitch() throws Exception {
		MainTabhostFragment host = Robolectric.buildActivity(MainTabhostFragment.class).setup().get();
		// The host's first started activity is the splash, and its first started service is
		// AppAttendService.
		assertEquals(MainFirstPageActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		assertEquals(AppAttendService.class.getName(), shadowOf(host).getNextStartedService().getComponent().getClassName());
		TabHost tabHost = host.getTabHost();
		final ShadowTabHost tabs = shadowOf(tabHost);
		// Tabs are added once the server's setup arrives, so the test waits for the
		// "DownloadFragment" tab.
		Station.await(() -> tabs.getSpecByTag("DownloadFragment") != null);
		// This setup has no guide tab, and it leaves CS_TYPE 0 and the portal name in Constant's
		// static fields.
		assertNull(tabs.getSpecByTag("GuideActivity"));
		assertEquals(0, Constant.CS_TYPE);
		assertEquals("微门户", Constant.MICRO_POTAL_NAME);
		// Until a switch, the recommend tab is current.
		assertEquals("RecommendFragment", tabHost.getCurrentTabTag());

		tabHost.setCurrentTabByTag("DiscoveryActivity");
		Activity page = currentPage(tabs);
		assertEquals(DiscoveryActivity.class, page.getClass());
		assertEquals("发现", ((TextView) page.findViewById(R.id.tv_base_title_layout_title)).getText().toString());
		// Index 0 is the recommend tab, so switching back builds RecommendFragment.
		tabHost.setCurrentTab(0);
		assertEquals(RecommendFragment.class, currentPage(tabs).getClass());
	}
}
