/*
 * Tests the travel guide and the screens it opens against a StationServer that runs for the whole
 * class. onStationWifi stores a server-issued ticket in the "MyInfo" preferences before creating
 * GuideActivity. Only the Wi-Fi enabled flag differs between online and offline; the helper then
 * waits for the guide name to fill. open taps a guide row and builds whatever activity that tap
 * starts. waitFor alternates sleeping with main-looper idling because loads finish off the main
 * thread. The offline test fills the cache with an online pass first.
 */
package com.norririx.MoveStation_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.View.ZoomableImageView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowLooper;

import station.StationServer;

/** The travel guide's jobs, with the station stand-in answering /cs/getTripInfo and the pictures. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
	/**
	 * Shared by every test and helper; its state mints the tickets the guide presents.
	 */
	private static StationServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StationServer().start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void stationTripShowsTitleAndPromoterAndEachRowOpensItsScreen() throws Exception {
		// onStationWifi returns only once the guide name is filled, so the trip fields are already
		// set here.
		ActivityController<GuideActivity> guide = onStationWifi(true);
		assertEquals("三日游：古城、湖区与山寺", text(guide.get(), R.id.tv_guide_travel_info));
		assertEquals("13800000000", text(guide.get(), R.id.tv_guide_info_guide_phone_number));
		final GuideImageActivity images = open(guide, R.id.rl_guide_info_itinerary, GuideImageActivity.class);
		ViewPager pager = (ViewPager) images.findViewById(R.id.viewpager_guide_image);
		assertEquals(2, pager.getAdapter().getCount());
		// The first pager page must show a picture 64 pixels wide, the width expected of the
		// loaded itinerary picture.
		waitFor(() -> shows((ImageView) pager.findViewById(R.id.image), 64));
		final GuideGuiderInfoActivity guider = open(guide, R.id.rl_guide_info, GuideGuiderInfoActivity.class);
		assertEquals("林导", text(guider, R.id.tv_guide_guide_info_name));
		// The guide's photo is expected at 40 pixels wide.
		waitFor(() -> shows((ImageView) guider.findViewById(R.id.iv_guide_guide_info_image), 40));
		GuideDriverInfoActivity drivers = open(guide, R.id.rl_guide_activity_item_driver_info, GuideDriverInfoActivity.class);
		ListView list = (ListView) drivers.findViewById(R.id.listview_guide_driver_info);
		assertEquals(2, list.getCount());
		// getView with a null convertView builds the second driver row straight from the adapter,
		// without needing the list laid out.
		assertEquals("A·67890", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_guide_driver_license_number)).getText().toString());
		GuideHotelActivity hotel = open(guide, R.id.rl_guide_activity_item_hotel_info, GuideHotelActivity.class);
		assertEquals("古城客栈：临河的木楼，步行到城门五分钟。", text(hotel, R.id.recommend_Content_text_Description));
	}

	@Test
	public void offStationWifiShowsTheCachedTrip() throws Exception {
		// The online pass stores the trip; the second, Wi-Fi-off guide must show the same title
		// and name from that store.
		onStationWifi(true);
		GuideActivity offline = onStationWifi(false).get();
		assertEquals("三日游：古城、湖区与山寺", text(offline, R.id.tv_guide_travel_info));
		assertEquals("林导", text(offline, R.id.tv_guide_info_guide_name));
	}

	@Test
	public void hotelBannerPagesThroughTheDaysAndAPictureZooms() throws Exception {
		GuideHotelActivity hotel = open(onStationWifi(true), R.id.rl_guide_activity_item_hotel_info, GuideHotelActivity.class);
		// The two title fields start at 1 and 3; two left swipes move the first to 3 and swap the
		// address and description.
		assertEquals("1", text(hotel, R.id.recommend_Tittle_text));
		assertEquals("3", text(hotel, R.id.recommend_Tittle_text1));
		assertEquals("第1天，古城路 8 号", text(hotel, R.id.recommend_Content_text));
		View banner = hotel.findViewById(R.id.recommend_Banner_guide);
		swipeLeft(banner);
		swipeLeft(banner);
		assertEquals("3", text(hotel, R.id.recommend_Tittle_text));
		assertEquals("第2天，湖滨大道 21 号", text(hotel, R.id.recommend_Content_text));
		assertEquals("湖景酒店：每间房都看得到湖。", text(hotel, R.id.recommend_Content_text_Description));

		// A down and up at the same time and place make a tap, which opens a popup holding a
		// zoomable picture.
		touch(banner, 0, MotionEvent.ACTION_DOWN, 100);
		touch(banner, 0, MotionEvent.ACTION_UP, 100);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		final ZoomableImageView picture = (ZoomableImageView) popup.getContentView().findViewById(R.id.zoom_view);
		waitFor(() -> shows(picture, 64));
		// Posted work due within 100 ms runs first, so the scale read next is the picture's
		// settled one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		float before = scale(picture);
		// Two taps 150 ms apart form a double tap, which is expected to double the horizontal
		// scale.
		long t = SystemClock.uptimeMillis();
		touch(picture, t, MotionEvent.ACTION_DOWN, 100);
		touch(picture, t + 50, MotionEvent.ACTION_UP, 100);
		touch(picture, t + 150, MotionEvent.ACTION_DOWN, 100);
		touch(picture, t + 200, MotionEvent.ACTION_UP, 100);
		assertEquals(2 * before, scale(picture), 0.001f);
		// A single tap, then a second of idling so delayed single-tap handling can run and close
		// the popup.
		t = SystemClock.uptimeMillis();
		touch(picture, t, MotionEvent.ACTION_DOWN, 100);
		touch(picture, t + 50, MotionEvent.ACTION_UP, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(popup.isShowing());
	}

	@Test
	public void callButtonDialsTheGuide() throws Exception {
		GuideGuiderInfoActivity guider = open(onStationWifi(true), R.id.rl_guide_info, GuideGuiderInfoActivity.class);
		guider.findViewById(R.id.ib_guide_guide_info_call).performClick();
		// The call button starts an ACTION_CALL intent whose tel: URI carries the guide's number.
		Intent call = shadowOf(guider).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000000", call.getDataString());
	}

	/** The guide screen on (or off) the station's Wi-Fi, once it shows a trip. */
	private static ActivityController<GuideActivity> onStationWifi(boolean on) throws Exception {
		// Built but not created, so the ticket and Wi-Fi state are in place before onCreate reads
		// them.
		ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class);
		// commit writes synchronously, so the ticket is stored before setup runs.
		guide.get().getSharedPreferences("MyInfo", Context.MODE_PRIVATE).edit()
				.putString("ticket", server.state.newTicket("guide-test")).commit();
		WifiManager wifi = (WifiManager) guide.get().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(on);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("leba-station");
		shadowOf(wifi).setConnectionInfo(info);
		// setup runs create, start and resume; the loaded guide name is the sign that a trip is
		// shown.
		final TextView name = (TextView) guide.setup().get().findViewById(R.id.tv_guide_info_guide_name);
		waitFor(() -> name.getText().length() > 0);
		return guide;
	}

	/** Taps a row of the guide (one tap a resume) and starts the screen it asks for. */
	private static <T extends Activity> T open(ActivityController<GuideActivity> guide, int row, Class<T> screen) {
		// Each call cycles pause and resume before clicking, so open can be called repeatedly on
		// one controller, as the first test does four times.
		guide.pause().resume();
		guide.get().findViewById(row).performClick();
		Intent next = shadowOf(guide.get()).getNextStartedActivity();
		// The started component is checked before it is built, so a wrong screen fails here rather
		// than in a later cast.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		// The finger goes from 10 px inside the right edge through the middle to x = 10 in 20 ms
		// steps, then the looper idles so the banner's scroll finishes.
		touch(view, t, MotionEvent.ACTION_DOWN, view.getWidth() - 10);
		touch(view, t + 20, MotionEvent.ACTION_MOVE, view.getWidth() / 2);
		touch(view, t + 40, MotionEvent.ACTION_MOVE, 10);
		touch(view, t + 60, MotionEvent.ACTION_UP, 10);
		ShadowLooper.idleMainLooper();
	}

	private static void touch(View view, long time, int action, float x) {
		// Every event uses its own time as down time, at y = 100 with no meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 100, 0));
	}

	/** The view shows a picture of this width (the stand-in's pictures and the placeholders differ in width). */
	private static boolean shows(ImageView view, int width) {
		return view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() == width;
	}

	private static float scale(ZoomableImageView view) {
		// getValues fills the 3x3 matrix row by row; MSCALE_X is the horizontal scale.
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 400 rounds of 50 ms, about 20 seconds; the final assert fails the test if the
		// condition never held.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}
}
