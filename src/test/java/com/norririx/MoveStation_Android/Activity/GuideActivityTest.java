package com.norririx.MoveStation_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Model.GuideInfo;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.GsonUtil;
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
import org.robolectric.shadows.ShadowLooper;

import station.StationServer;

/** The travel guide's jobs, with the station stand-in answering /cs/getTripInfo and the pictures. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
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
	public void hotelBannerPagesThroughTheDaysAndAPictureZooms() throws Exception {
		GuideHotelActivity hotel = open(GuideHotelActivity.class, "hotelInfos");
		assertEquals("1", text(hotel, R.id.recommend_Tittle_text));
		assertEquals("3", text(hotel, R.id.recommend_Tittle_text1));
		assertEquals("第1天，古城路 8 号", text(hotel, R.id.recommend_Content_text));
		View banner = hotel.findViewById(R.id.recommend_Banner_guide);
		swipeLeft(banner);
		swipeLeft(banner);
		assertEquals("3", text(hotel, R.id.recommend_Tittle_text));
		assertEquals("第2天，湖滨大道 21 号", text(hotel, R.id.recommend_Content_text));
		assertEquals("湖景酒店：每间房都看得到湖。", text(hotel, R.id.recommend_Content_text_Description));

		touch(banner, 0, MotionEvent.ACTION_DOWN, 100);
		touch(banner, 0, MotionEvent.ACTION_UP, 100);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		final ZoomableImageView picture = (ZoomableImageView) popup.getContentView().findViewById(R.id.zoom_view);
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		float before = scale(picture);
		long t = SystemClock.uptimeMillis();
		touch(picture, t, MotionEvent.ACTION_DOWN, 100);
		touch(picture, t + 50, MotionEvent.ACTION_UP, 100);
		touch(picture, t + 150, MotionEvent.ACTION_DOWN, 100);
		touch(picture, t + 200, MotionEvent.ACTION_UP, 100);
		assertEquals(2 * before, scale(picture), 0.001f);
		t = SystemClock.uptimeMillis();
		touch(picture, t, MotionEvent.ACTION_DOWN, 100);
		touch(picture, t + 50, MotionEvent.ACTION_UP, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(popup.isShowing());
	}

	@Test
	public void callButtonDialsTheGuide() throws Exception {
		GuideGuiderInfoActivity guider = open(GuideGuiderInfoActivity.class, "guideInfo");
		guider.findViewById(R.id.ib_guide_guide_info_call).performClick();
		Intent call = shadowOf(guider).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000000", call.getDataString());
	}

	private <T extends Activity> T open(Class<T> screen, String key) {
		GuideInfo info = (GuideInfo) GsonUtil.json2bean(server.data("guide.json").get("trip").toString(), GuideInfo.class);
		Intent intent = new Intent().putExtra("title", "x");
		if (key.equals("hotelInfos")) intent.putExtra(key, info);
		else {
			com.norririx.MoveStation_Android.Model.GuideGuiderInfo g = new com.norririx.MoveStation_Android.Model.GuideGuiderInfo();
			g.promoterMobile = info.promoterMobile; g.promoterName = info.promoterName; g.promoterCertificateImg = info.promoterCertificateImg;
			intent.putExtra(key, g);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		touch(view, t, MotionEvent.ACTION_DOWN, view.getWidth() - 10);
		touch(view, t + 20, MotionEvent.ACTION_MOVE, view.getWidth() / 2);
		touch(view, t + 40, MotionEvent.ACTION_MOVE, 10);
		touch(view, t + 60, MotionEvent.ACTION_UP, 10);
		ShadowLooper.idleMainLooper();
	}

	private static void touch(View view, long time, int action, float x) {
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 100, 0));
	}

	private static float scale(ZoomableImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}
}
