package com.norririx.MoveStation_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.BannerLayout;
import com.norririx.MoveStation_Android.Util.GetInfor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import station.StationServer;

/** The app detail against the station stand-in: data, screenshots, downloads, rating. */
@RunWith(RobolectricTestRunner.class)
public class Detail_AppFragmentTest {
	static StationServer server;

	@BeforeClass
	public static void startStation() throws Exception {
		server = new StationServer().start();
	}

	@AfterClass
	public static void stopStation() {
		server.stop();
	}

	/** Registers this device with the station and stores its ticket. */
	static Context loggedIn() {
		Context app = RuntimeEnvironment.getApplication();
		String guid = new GetInfor(app).returnUUID();
		server.state.devices.put(guid, "1136*640");
		app.getSharedPreferences("MyInfo", 0).edit().putString("ticket", server.state.newTicket(guid)).commit();
		return app;
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	static Detail_AppFragment open(Context app, String id) throws Exception {
		final Detail_AppFragment detail = Robolectric.buildActivity(Detail_AppFragment.class,
				new Intent(app, Detail_AppFragment.class).putExtra("ID", id)).setup().get();
		waitFor(() -> ((TextView) detail.findViewById(R.id.detail_Game_Introduction_Tittle)).getText().length() > 0);
		return detail;
	}

	@Test
	public void detailShowsTheAppAndAScreenshotOpensFullScreen() throws Exception {
		Detail_AppFragment detail = open(loggedIn(), "app1");
		assertEquals("Station Notes", ((TextView) detail.findViewById(R.id.detail_Game_Introduction_Tittle)).getText().toString());
		assertEquals("试用30秒，立送20积分！", ((TextView) detail.findViewById(R.id.detail_Game_Introduction_Price)).getText().toString());
		assertEquals("大小：0.56KB", ((TextView) detail.findViewById(R.id.detail_Game_txt_size)).getText().toString());
		ViewGroup shots = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.id_horizontalScrollView)).getChildAt(0);
		assertEquals(2, shots.getChildCount());

		shots.getChildAt(1).performClick();
		Intent full = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShowDetailPic.class.getName(), full.getComponent().getClassName());
		assertEquals(1, full.getIntExtra("sel_posi", -1));
		ShowDetailPic pic = Robolectric.buildActivity(ShowDetailPic.class, full).setup().get();
		BannerLayout pages = (BannerLayout) pic.findViewById(R.id.showDetail_pic);
		assertEquals(2, pages.getChildCount());
	}
}
