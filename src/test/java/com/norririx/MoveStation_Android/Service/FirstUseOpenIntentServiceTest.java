/*
 * Builds FirstUseOpenIntentService with a "surfTime" extra of "30" and starts it once. It then
 * checks that the next service stop Robolectric recorded for the application names
 * CloseIntentService.
 */
package com.norririx.MoveStation_Android.Service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Started with the surfing time bought (Download_UserFragment): it stops the close-down countdown. */
@RunWith(RobolectricTestRunner.class)
public class FirstUseOpenIntentServiceTest {
	@Test
	public void stopsTheCloseIntentService() {
		Robolectric.buildService(FirstUseOpenIntentService.class, new Intent().putExtra("surfTime", "30"))
				.create().startCommand(0, 1);
		// If no stop was recorded this returns null, and the test then fails on getComponent.
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(CloseIntentService.class.getName(), stopped.getComponent().getClassName());
	}
}
