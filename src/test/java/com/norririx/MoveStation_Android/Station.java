package com.norririx.MoveStation_Android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.norririx.MoveStation_Android.Util.GetInfor;

import java.util.function.BooleanSupplier;

import station.StationServer;

/** The station stand-in for the app's tests, and a wait for the app's requests. */
public class Station {
	public static StationServer server;

	public static StationServer start() throws Exception {
		server = new StationServer().start();
		return server;
	}

	/** Runs the main looper until the condition holds; the app's requests run on real threads. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Registers this device with the station and stores a ticket, as a first start would. */
	public static void register(Context context) {
		String guid = new GetInfor(context).returnUUID();
		server.state.devices.put(guid, "1136*640");
		context.getSharedPreferences("MyInfo", 0).edit()
				.putString("ticket", server.state.newTicket(guid)).commit();
	}
}
