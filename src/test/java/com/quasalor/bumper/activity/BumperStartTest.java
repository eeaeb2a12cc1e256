package com.quasalor.bumper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The Start command: the launcher hands on to LoadingActivity, whose screen is saved as a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BumperStartTest {

	@Test
	public void launcherReachesLoadingScreen() throws Exception {
		// The station app's Discovery page starts the game by this action.
		Intent action = new Intent("bumper.login");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, action).setup().get();
		assertEquals(LoginActivity.class.getName(), login.getPackageManager()
				.resolveActivity(action, 0).activityInfo.name);

		ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(LoadingActivity.class.getName(), next.intent.getComponent().getClassName());
		assertTrue(next.intent.getBooleanExtra("isLoginAccountKey", false));

		// The screen, not the login: no network (so no call to the server's fixed address), and
		// the background wait for a login answer does not run.
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ShadowPausedAsyncTask.overrideExecutor(r -> { });
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, next.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull((ProgressBar) loading.findViewById(R.id.progressbar_1));

		View decor = loading.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		File png = new File("target/bumper-start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue(png.length() > 0);
	}
}
