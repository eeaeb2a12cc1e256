/*
 * Checks how AsyncTaskHttpRequest recovers when the ticket it sends is no longer known to the
 * Station server. One server is shared by the whole class. Each test stores the ticket "stale" in
 * the MyInfo preferences, posts /cs/posterAds and collects every message the main-looper handler
 * receives until the last one has what 90001. One test registers the device's GUID on the server
 * beforehand and expects a 10003 message before the answer. The other uses a uuid the server has
 * never seen and expects exactly two messages. Both tests then check that the ticket now stored
 * maps to the device on the server.
 */
package com.norririx.MoveStation_Android.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norririx.MoveStation_Android.Activity.AboutActivity;
import com.norririx.MoveStation_Android.Station;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import station.StationServer;

/** A request whose ticket the station no longer knows gets a new ticket and is repeated. */
@RunWith(RobolectricTestRunner.class)
public class AsyncTaskHttpRequestTest {
	private static StationServer server;

	@BeforeClass
	public static void startStation() throws Exception {
		server = Station.start();
	}

	@AfterClass
	public static void stopStation() {
		server.stop();
	}

	/** Posts /cs/posterAds with a stale ticket and returns the messages the handler got. */
	private List<Message> requestWithStaleTicket(Activity activity) throws Exception {
		// commit writes synchronously, so the request built below is certain to read the stale
		// ticket.
		activity.getSharedPreferences("MyInfo", 0).edit().putString("ticket", "stale").commit();
		final List<Message> messages = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The looper recycles a message once handleMessage returns, so a copy is kept
				// instead of the original.
				messages.add(Message.obtain(msg));
			}
		};
		// Building the object is enough to send the request. 90001 is the what value the final
		// answer arrives with, as the await below relies on.
		new AsyncTaskHttpRequest(activity, (WifiManager) activity.getSystemService(Context.WIFI_SERVICE),
				handler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(new JSONObject(), 3,
						90001, "/cs/posterAds")));
		// The wait ends on the answer rather than on the first message, so earlier messages such
		// as 10003 stay in the list for the assertions.
		Station.await(() -> !messages.isEmpty() && messages.get(messages.size() - 1).what == 90001);
		return messages;
	}

	@Test
	public void registeredDeviceLogsInAgainAndRepeatsTheRequest() throws Exception {
		Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		String guid = new GetInfor(activity).returnUUID();
		// Server devices are keyed by the GUID that GetInfor reports, so this path finds the
		// device already registered.
		server.state.devices.put(guid, "1136*640");
		List<Message> messages = requestWithStaleTicket(activity);

		assertEquals(10003, messages.get(0).what);
		Message last = messages.get(messages.size() - 1);
		assertEquals(90001, last.what);
		// The body arrives under the jsonStr key. Finding poster1.png there shows the repeated
		// request succeeded with the new ticket.
		assertTrue(last.getData().getString("jsonStr").contains("poster1.png"));
		String ticket = new GetInfor(activity).returnTicket();
		// The ticket read back from preferences must belong to this GUID on the server, which
		// shows the new ticket was stored, not just used.
		assertEquals(guid, server.state.deviceOf(ticket));
	}

	@Test
	public void unknownDeviceRegistersAndRepeatsTheRequest() throws Exception {
		Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Putting "new-device" in as the uuid keeps the device out of the server's devices map,
		// even after the other test has run.
		activity.getSharedPreferences("MyInfo", 0).edit().putString("uuid", "new-device").commit();
		List<Message> messages = requestWithStaleTicket(activity);

		// the register's ticket serves the repeated request: one 10003, then the answer
		assertEquals(2, messages.size());
		assertEquals(90001, messages.get(1).what);
		String ticket = new GetInfor(activity).returnTicket();
		// Besides being new, the ticket must map to new-device and the device must now be
		// registered, as the next two lines check.
		assertNotEquals("stale", ticket);
		assertEquals("new-device", server.state.deviceOf(ticket));
		assertTrue(server.state.devices.containsKey("new-device"));
	}
}
