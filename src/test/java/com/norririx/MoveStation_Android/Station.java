package com.norririx.MoveStation_Android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.norririx.MoveStation_Android.Activity.MainTabhostFragment;
import com.norririx.MoveStation_Android.Util.GetInfor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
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
	public static String register(StationServer server, Context context) {
		String guid = new GetInfor(context).returnUUID();
		server.state.devices.put(guid, "1136*640");
		context.getSharedPreferences("MyInfo", 0).edit()
				.putString("ticket", server.state.newTicket(guid)).commit();
		return guid;
	}

	/**
	 * Orders each product named (wifi.json serviceId) for this device at the stand-in and pays it, then
	 * starts the app and waits for its setup request (/cs/getCsType), which tells it what is open.
	 */
	public static void startApp(StationServer server, String... paid) throws Exception {
		for (String serviceId : paid) {
			server.state.pay(JsonParser.parseString(post("/cs/createOrder", "{\"serviceId\":\"" + serviceId + "\"}"))
					.getAsJsonObject().getAsJsonObject("result").get("orderId").getAsString());
		}
		MainTabhostFragment host = Robolectric.buildActivity(MainTabhostFragment.class).setup().get();
		shadowOf(host).getNextStartedActivity(); // its splash
		await(() -> host.getTabHost().getCurrentTab() >= 0); // -1 until the setup reply has built the tabs
	}

	/** Sends a request to the stand-in with this device's stored ticket, as the app does; the reply's text. */
	public static String post(String path, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://" + StationServer.HOST + path).openConnection();
		conn.setRequestProperty("ticket", RuntimeEnvironment.getApplication()
				.getSharedPreferences("MyInfo", 0).getString("ticket", ""));
		conn.setDoOutput(true);
		conn.getOutputStream().write(body.getBytes("UTF-8"));
		return new String(conn.getInputStream().readAllBytes(), "UTF-8");
	}
}
