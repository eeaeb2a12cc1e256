/*
 * Opens DiscoveryActivity, taps each of three rows and checks which activity each one starts. For
 * two of them it also checks the URL: the weburl extra, and the page the web view actually loads.
 */
package com.norririx.MoveStation_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.norririx.MoveStation_Android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Discovery: each row opens its web page. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryActivityTest {
	/**
	 * A fresh activity is built for each row, so the next started activity is always the one that
	 * row's tap produced.
	 */
	private Intent open(int row) {
		DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
		discovery.findViewById(row).performClick();
		return shadowOf(discovery).getNextStartedActivity();
	}

	@Test
	public void rowsOpenTheirWebPages() {
		Intent games = open(R.id.rlayout_discovery_activity_web_games);
		assertEquals(Detail_Web_VideoViewFragment.class.getName(), games.getComponent().getClassName());
		assertEquals(DiscoveryActivity.WEB_GAMES_URL, games.getStringExtra("weburl"));
		Intent events = open(R.id.rlayout_discovery_activity_upcoming_events);
		assertEquals(GameWebViewActivity.class.getName(), events.getComponent().getClassName());
		Intent tips = open(R.id.rlayout_discovery_activity_internet_cheats);
		assertEquals(WebViewActivity.class.getName(), tips.getComponent().getClassName());

		// The tips intent is fed to WebViewActivity, and its web view must have loaded
		// INTERNET_CHEATS_URL last.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, tips).setup().get();
		assertEquals(DiscoveryActivity.INTERNET_CHEATS_URL,
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
