/*
 * Checks the user page's points-to-time dialog end to end. A class-wide station server runs for
 * the whole class. The test registers the device, gives it 3 points and builds the page under a
 * parent activity. It waits for the server to record a lease, then drives the dialog's plus, minus
 * and confirm buttons. Finally it checks the dialog's labels, the page's time and points labels,
 * and the stored consumed-points counter.
 */
package com.norririx.MoveStation_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Station;
import com.norririx.MoveStation_Android.Util.GetInfor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The user page's dialog that turns points into surfing time. */
@RunWith(RobolectricTestRunner.class)
public class Download_UserFragmentTest {
	/**
	 * Station.start runs once for the class, so every test here shares one server and its state.
	 */
	@BeforeClass
	public static void startStation() throws Exception {
		Station.start();
	}

	@AfterClass
	public static void stopStation() {
		Station.server.stop();
	}

	/**
	 * Reads a label as a plain String so assertEquals compares text, not CharSequence instances.
	 */
	private static String text(TextView view) {
		return view.getText().toString();
	}

	@Test
	public void plusAndMinusSetTheMinutesAndConfirmConvertsThem() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// register returns the device's guid, which is the key the server later files the lease
		// under.
		final String guid = Station.register(Station.server, app);
		new GetInfor(app).setTotTotalPoints(3);
		ActivityController<Download_UserFragment> controller = Robolectric.buildActivity(Download_UserFragment.class);
		// A parent activity is attached before setup, so the page's getParent() returns a live
		// activity during creation instead of null.
		shadowOf(controller.get()).setParent(Robolectric.buildActivity(AboutActivity.class).setup().get());
		final Download_UserFragment page = controller.setup().get();
		// Seeing the lease means the earlier rate request has also been served, so the dialog can
		// price minutes when it opens.
		Station.await(() -> Station.server.state.leaseTime.containsKey(guid)); // the rate (2 minutes a point), then the lease

		page.findViewById(R.id.integral_convert_surf_btn).performClick();
		// The dialog opened by the click is the latest one shown.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TextView minutes = (TextView) dialog.findViewById(R.id.convert_time_edit);
		TextView left = (TextView) dialog.findViewById(R.id.left_integral);
		// With 3 points at 2 minutes a point, 2 minutes cost 1 point (3 - 1 = 2 left), and
		// dropping to 1 minute costs none (3 left), so the labels count whole points only.
		dialog.findViewById(R.id.add_btn).performClick();
		dialog.findViewById(R.id.add_btn).performClick();
		assertEquals("2", text(minutes));
		assertEquals("剩余积分：2", text(left));
		dialog.findViewById(R.id.reduce_btn).performClick();
		assertEquals("1", text(minutes));
		assertEquals("剩余积分：3", text(left));

		dialog.findViewById(R.id.add_btn).performClick();
		dialog.findViewById(R.id.yes).performClick();
		// Confirming goes through the server in the background, so the success toast is awaited
		// before the dialog state is checked.
		Station.await(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialog.isShowing());
		// The 2 converted minutes show up in the page's remaining-time label.
		assertEquals(" 00:02", text((TextView) page.findViewById(R.id.surplus_time)));
		assertEquals(1, new GetInfor(app).returnTotalConsumePoints());
		// The available-points label drops from 3 to 2 after one point is spent.
		assertEquals(" 2", text((TextView) page.findViewById(R.id.keyongjifen)));
	}
}
