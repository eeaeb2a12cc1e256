/*
 * Signs in, then starts AppAttendService twice against a StationServer shared through
 * LoginActivityTest.server. The first start must post a heartbeat for the device and store a time
 * in the "app_Attend" preferences. A second start right after must post none.
 */
package com.norririx.MoveStation_Android.Service;

import static com.norririx.MoveStation_Android.Activity.LoginActivityTest.signIn;
import static com.norririx.MoveStation_Android.Activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norririx.MoveStation_Android.Activity.LoginActivityTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import station.StationServer;

/** The app monitor's heartbeat, at most once a day. */
@RunWith(RobolectricTestRunner.class)
public class AppAttendServiceTest {
	@BeforeClass
	public static void startStation() throws Exception {
		LoginActivityTest.server = new StationServer().start();
	}

	@AfterClass
	public static void stopStation() {
		LoginActivityTest.server.stop();
	}

	@Test
	public void postsTheHeartbeatOnceADay() throws Exception {
		final String guid = signIn(RuntimeEnvironment.getApplication());
		Robolectric.buildService(AppAttendService.class, new Intent()).create().startCommand(0, 1);
		// A stored time above 0 marks that the first heartbeat round has finished.
		waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("app_Attend", 0).getLong("time", 0) > 0);
		assertTrue(LoginActivityTest.server.state.heartbeats.containsKey(guid));

		// The map is emptied so that any heartbeat from the second start would show up as a new
		// entry.
		LoginActivityTest.server.state.heartbeats.clear();
		Robolectric.buildService(AppAttendService.class, new Intent()).create().startCommand(0, 1);
		// No event signals that the service chose not to post, so the test waits a fixed second
		// before checking the map is still empty.
		Thread.sleep(1000);
		assertEquals(0, LoginActivityTest.server.state.heartbeats.size());
	}
}
