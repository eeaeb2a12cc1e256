/*
 * Builds AboutActivity and checks that its version label shows the manifest's version string.
 */
package com.norririx.MoveStation_Android.Activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.norririx.MoveStation_Android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
	@Test
	public void showsTheVersionOfTheManifest() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The expected label is the version prefix followed by V1.6.1.
		assertEquals("版本 V1.6.1", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
	}
}
