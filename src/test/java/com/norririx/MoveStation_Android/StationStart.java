/*
 * Runs the station app's start sequence under Robolectric against a running Station and saves two
 * screenshots. The tab host activity is built first, and the splash activity is built from the
 * intent it started. Once the splash's image view holds a bitmap, the splash is saved. Then the
 * main looper's clock moves forward, and the home page is built from the current tab's intent.
 * Once the banner's first image is a bitmap 640 pixels wide, the home page is saved. The finally
 * block stops Station.server whether or not an await fails.
 */
package com.norririx.MoveStation_Android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.norririx.MoveStation_Android.Activity.MainFirstPageActivity;
import com.norririx.MoveStation_Android.Activity.MainTabhostFragment;
import com.norririx.MoveStation_Android.Activity.RecommendFragment;
import com.norririx.MoveStation_Android.Util.BannerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the station app under Robolectric with the station stand-in running (README, Start):
 * the tab host, the splash with the station's poster ad, then the home tab (its banner of poster ads).
 * Saves a screenshot of each to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StationStart {
	@Test
	public void start() throws Exception {
		// The server must be running before the first activity is built, so that the activity's
		// requests have something to answer them.
		Station.start();
		try {
			MainTabhostFragment host = Robolectric.buildActivity(MainTabhostFragment.class).setup().get();
			// Robolectric records started activities instead of launching them, so the splash
			// exists only because the test builds it from this intent.
			Intent splashIntent = shadowOf(host).getNextStartedActivity();
			MainFirstPageActivity splash = Robolectric.buildActivity(MainFirstPageActivity.class, splashIntent)
					.setup().get();
			final ImageView poster = (ImageView) splash.findViewById(R.id.image);
			// The screenshot waits until the image view holds a BitmapDrawable, which the test
			// takes as the poster having arrived.
			Station.await(() -> poster.getDrawable() instanceof BitmapDrawable);
			save(splash, "station-splash.png");

			// Advancing the main looper's clock by 10 s runs every task the app posted with a
			// delay up to that point.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			// Robolectric's tab host only records the tabs: the home tab's page is built from its intent
			Station.await(() -> host.getTabHost().getCurrentTab() >= 0);
			// Tab specs are only recorded, so the ShadowTabSpec of the selected tab is the only
			// place its content intent can be read from.
			Intent homeIntent = ((ShadowTabSpec) Shadow.extract(shadowOf(host.getTabHost()).getCurrentTabSpec()))
					.getContentAsIntent();
			RecommendFragment home = Robolectric.buildActivity(RecommendFragment.class, homeIntent).setup().get();
			final BannerLayout banner = (BannerLayout) home.findViewById(R.id.recommend_Banner);
			// The first child must exist, be an ImageView and hold a bitmap exactly 640 pixels
			// wide; any other bitmap keeps the wait going.
			Station.await(() -> banner.getChildCount() > 0
					&& ((ImageView) banner.getChildAt(0)).getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) ((ImageView) banner.getChildAt(0)).getDrawable()).getBitmap().getWidth() == 640);
			save(home, "station-home.png");
		} finally {
			// The server is stopped in finally, so a failed await does not leave it running for
			// later tests.
			Station.server.stop();
		}
	}

	/**
	 * The decor view must already be laid out: a width or height of 0 makes Bitmap.createBitmap
	 * throw, and the qualifiers on the class give it 360x640 dp.
	 */
	private static void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the test's working directory, and mkdirs is harmless
		// when the directory already exists.
		File dir = new File("target/screenshots");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		// PNG is lossless, so the quality argument 100 has no effect here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + new File(dir, name).getAbsolutePath());
	}
}
