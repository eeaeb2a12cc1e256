/*
 * Runs the Wi-Fi activity under Robolectric with a signed-in device that holds 3 points, against a
 * StationServer shared through LoginActivityTest.server. The single test is ordered, and each step
 * rests on the state the previous one left. It first checks the flow figures read from the
 * server's flow entry, then sends a scan broadcast that filters the access-point list. A tap adds
 * a network configuration and a connection is faked, then a pause and resume announces the tab
 * change. Finally three convert dialogs spend points and lease traffic.
 */
package com.norririx.MoveStation_Android.Activity;

import static com.norririx.MoveStation_Android.Activity.LoginActivityTest.signIn;
import static com.norririx.MoveStation_Android.Activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.GetInfor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

import station.StationServer;

/** The Wi-Fi screen: the scan, connecting, the rate and traffic figures, converting points. */
@RunWith(RobolectricTestRunner.class)
public class WifiScaneFragmentTest {
	@BeforeClass
	public static void startStation() throws Exception {
		LoginActivityTest.server = new StationServer().start();
	}

	@AfterClass
	public static void stopStation() {
		LoginActivityTest.server.stop();
	}

	/**
	 * Builds a WPA2 scan entry whose BSSID ends in 50 + level, so different levels give different
	 * BSSIDs; for example, level -40 ends the BSSID in "10".
	 */
	private static ScanResult ap(String ssid, int level) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.BSSID = "00:11:22:33:44:" + (50 + level);
		result.capabilities = "[WPA2-PSK-CCMP][ESS]";
		result.level = level;
		return result;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheStationPointsConnectsAndConvertsPoints() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		signIn(app);
		// The login flag and the 3 points are stored before the activity is built, so its setup
		// already sees them.
		app.getSharedPreferences("MyInfo", 0).edit().putBoolean("login_station", true).commit();
		new GetInfor(app).setTotTotalPoints(3);
		// CS_TYPE is a static and outlives a single test, so it is set here rather than assumed.
		Constant.CS_TYPE = 0;
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Two names contain "leba" in different letter case and one does not; only those two are
		// expected in rows 1 and 2, in scan order, with row 3 hidden.
		shadowOf(wifi).setScanResults(Arrays.asList(ap("leba-bus1", -40), ap("Home", -30), ap("LEBA-bus2", -70)));
		// The flow entry is {0, 50 MiB, 3 GiB} and is shown as "0KB", "50MB" and "3.0GB". The 3L
		// keeps the shift in long arithmetic, because 3 << 30 as an int would overflow past
		// 2147483647.
		LoginActivityTest.server.state.flow.put(new GetInfor(app).returnUUID(), new long[] { 0, 50 << 20, 3L << 30 });

		ActivityController<WifiScaneFragment> controller = Robolectric.buildActivity(WifiScaneFragment.class).setup();
		final WifiScaneFragment scan = controller.get();
		// After setup, Wi-Fi must be enabled on the shadow WifiManager.
		assertTrue(wifi.isWifiEnabled());
		// the rate, then the traffic figures
		waitFor(() -> text(scan, R.id.get_total_flow).equals(scan.getString(R.string.net_flow_hint) + "50MB"));
		assertEquals("0KB", text(scan, R.id.surfing_time));
		assertEquals("3.0GB", text(scan, R.id.save_surf_time)); // used traffic of a gigabyte or more

		// The access-point rows are filled only once this scan-results broadcast is received.
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		waitFor(() -> scan.findViewById(R.id.wifilinear2).getVisibility() == View.VISIBLE);
		assertEquals("leba-bus1", text(scan, R.id.wifi_ssid1));
		assertEquals("LEBA-bus2", text(scan, R.id.wifi_ssid2));
		assertEquals(View.GONE, scan.findViewById(R.id.wifilinear3).getVisibility());

		// tapping a point connects with the station's password; the device then reports the connection
		scan.findViewById(R.id.wifilinear1).performClick();
		// The tapped point becomes configuration 0, with SSID and key in quotes as
		// WifiConfiguration expects; the key is the one the app uses for station points.
		assertEquals("\"leba-bus1\"", shadowOf(wifi).getWifiConfiguration(0).SSID);
		assertEquals("\"12345678\"", shadowOf(wifi).getWifiConfiguration(0).preSharedKey);
		// A connected Wi-Fi network whose SSID matches row 1 is faked; the wait below expects the
		// activity to turn that row's name green.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("leba-bus1");
		shadowOf(wifi).setConnectionInfo(info);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		waitFor(() -> ((TextView) scan.findViewById(R.id.wifi_ssid1)).getCurrentTextColor()
				== scan.getResources().getColor(R.color.green));

		// A pause and resume while connected to a station point must set showTabFlag and broadcast
		// the ChangTab action; the loop scans every broadcast sent so far.
		controller.pause().resume();
		assertTrue(Constant.showTabFlag);
		boolean told = false;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			told |= "com.norririx.MoveStation_Android.ChangTab".equals(sent.getAction());
		}
		assertTrue(told);

		// 3 points buy one packet at 2 points; a second one is refused
		scan.findViewById(R.id.wifi_scane_convert_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With 3 points and 2 per packet, the first press is allowed and the second would need 4
		// points. That second press is refused with a toast and the amount stays 1.
		dialog.findViewById(R.id.add_btn).performClick();
		dialog.findViewById(R.id.add_btn).performClick();
		assertEquals("积分不够,请下载游戏或应用赚取积分", ShadowToast.getTextOfLatestToast());
		assertEquals("1", ((TextView) dialog.findViewById(R.id.convert_time_edit)).getText().toString());
		dialog.findViewById(R.id.yes).performClick();
		waitFor(() -> scan.getString(R.string.convert_success).equals(ShadowToast.getTextOfLatestToast()));
		// One packet leases 1MB of traffic, which is shown as the first flow figure, and records 2
		// points as consumed.
		assertEquals("1MB", text(scan, R.id.surfing_time));
		assertEquals(2, new GetInfor(app).returnTotalConsumePoints());

		// 5 typed with 1 point left: refused, nothing leased
		scan.findViewById(R.id.wifi_scane_convert_btn).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(R.id.convert_time_edit)).setText("5");
		dialog.findViewById(R.id.yes).performClick();
		assertEquals("积分不够,请下载游戏或应用赚取积分", ShadowToast.getTextOfLatestToast());
		// Five packets would cost 10 points with only 1 left, so the request is refused and
		// flow[0] stays at the 1 << 20 = 1048576 bytes bought before.
		assertEquals(1 << 20, LoginActivityTest.server.state.flow.get(new GetInfor(app).returnUUID())[0]);
		assertEquals(2, new GetInfor(app).returnTotalConsumePoints());

		// an emptied amount counts as none
		scan.findViewById(R.id.wifi_scane_convert_btn).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(R.id.convert_time_edit)).setText("");
		// An emptied amount is read as 0, so reduce leaves "0" rather than failing on the empty
		// text.
		dialog.findViewById(R.id.reduce_btn).performClick();
		assertEquals("0", ((TextView) dialog.findViewById(R.id.convert_time_edit)).getText().toString());
	}
}
