package com.norririx.MoveStation_Android.Activity;

import static com.norririx.MoveStation_Android.Activity.Detail_AppFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Util.CustomDialog;
import com.norririx.MoveStation_Android.Util.GetInfor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import station.StationServer;

/** The "My" page against the station stand-in: logout and points turned into traffic. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {
	@BeforeClass
	public static void startStation() throws Exception {
		Detail_AppFragmentTest.server = new StationServer().start();
	}

	@AfterClass
	public static void stopStation() {
		Detail_AppFragmentTest.server.stop();
	}

	/** The page as a tab of the tab host, which it uses as its context. */
	static DownloadFragment myPage() {
		ActivityController<DownloadFragment> page = Robolectric.buildActivity(DownloadFragment.class);
		shadowOf(page.get()).setParent(Robolectric.buildActivity(AboutActivity.class).setup().get());
		return page.setup().get();
	}

	static String text(DownloadFragment page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void logoutClearsTheLogin() throws Exception {
		Context app = Detail_AppFragmentTest.loggedIn();
		final SharedPreferences sp = app.getSharedPreferences("MyInfo", 0);
		sp.edit().putBoolean("login_station", true).putString("bindMobile", "13800000000").commit();
		final String guid = new GetInfor(app).returnUUID();
		Detail_AppFragmentTest.server.state.users.put(guid, "13800000000");
		DownloadFragment page = myPage();
		assertEquals("13800000000", text(page, R.id.nike_name_tv));

		page.findViewById(R.id.bt_my_logout).performClick();
		waitFor(() -> !sp.getBoolean("login_station", true));
		assertEquals("", sp.getString("bindMobile", null));
		assertEquals("未登录", text(page, R.id.nike_name_tv));
		assertEquals(View.GONE, page.findViewById(R.id.bt_my_logout).getVisibility());
		assertFalse(Detail_AppFragmentTest.server.state.users.containsKey(guid));
	}

	@Test
	public void pointsPastTheBalanceAreRefusedAndPointsWithinItLeaseTraffic() throws Exception {
		final Context app = Detail_AppFragmentTest.loggedIn();
		new GetInfor(app).setTotTotalPoints(10);
		final DownloadFragment page = myPage();
		waitFor(() -> text(page, R.id.cut_flow_meter).equals("0KB")); // rate 2 points a packet, nothing leased
		final String guid = new GetInfor(app).returnUUID();

		page.findViewById(R.id.integral_convert_surf_btn).performClick();
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		dialog.editConvertIntegral.setText("6");
		dialog.trueBtn.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("积分不够,请下载游戏或应用赚取积分", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Detail_AppFragmentTest.server.state.flow.get(guid)[0]);

		page.findViewById(R.id.integral_convert_surf_btn).performClick();
		dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		for (int i = 0; i < 6; i++) {
			dialog.findViewById(R.id.add_btn).performClick();
		}
		assertEquals("5", dialog.editConvertIntegral.getText().toString());
		dialog.trueBtn.performClick();
		waitFor(() -> new GetInfor(app).returnTotalConsumePoints() == 10);
		assertEquals(5 << 20, Detail_AppFragmentTest.server.state.flow.get(guid)[0]);
		assertEquals("5MB", text(page, R.id.cut_flow_meter));
		assertEquals(" 0分", text(page, R.id.keyongjifen));
	}
}
