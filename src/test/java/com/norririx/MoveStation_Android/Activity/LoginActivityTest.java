/*
 * Tests SMS-code login against a StationServer held in a public static field. The test covers a
 * local refusal, a server refusal, the countdown after a good number, a wrong code, and finally
 * the right code. signIn and waitFor are public so MyPrivilegeActivityTest can reuse them. That
 * class puts its own server into this same field, so both helpers always use whichever server is
 * current.
 */
package com.norririx.MoveStation_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Station;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import station.StationServer;

/** SMS code login against the station stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * Public and reassignable: other test classes replace it, and signIn reads it at call time.
	 */
	public static StationServer server;

	@BeforeClass
	public static void startStation() throws Exception {
		server = new StationServer().start();
	}

	@AfterClass
	public static void stopStation() {
		server.stop();
	}

	/** Gives the app's device a ticket the station knows, as a finished registration would. */
	public static String signIn(android.content.Context context) {
		// Returns the guid the server files the device under, which the login later maps to the
		// phone number.
		return Station.register(server, context);
	}

	/** Runs the main looper until the condition holds (requests run on background threads). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400 && !condition.call(); i++) {
			// The looper idles before each sleep, so results posted by background requests get
			// delivered between checks.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	@Test
	public void shortNumberIsRefusedAndTheRightCodeLogsIn() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		String guid = signIn(login);
		EditText phone = login.findViewById(R.id.et_login_activity_phone_number);
		EditText code = login.findViewById(R.id.et_login_activity_verification_code);
		final Button getCode = login.findViewById(R.id.bt_login_activity_get_verification);

		// Ten digits are refused on the device: a toast appears and the server records no code.
		phone.setText("1381234567");
		getCode.performClick();
		assertEquals(login.getString(R.string.phone_number_no_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(server.state.codes.isEmpty());

		// a number the station refuses
		phone.setText("138123456789");
		// Twelve digits reach the server, which refuses them; the error toast appears and the
		// button stays enabled for another try.
		getCode.performClick();
		waitFor(() -> login.getString(R.string.sendSmsErr).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertTrue(getCode.isEnabled());

		phone.setText("13812345678");
		// The field formats 11 digits as 3-4-4 with dashes, while the server's code map is keyed
		// by the bare digits.
		assertEquals("138-1234-5678", phone.getText().toString());
		getCode.performClick();
		// The button is disabled during the resend countdown, its label showing the resend text
		// plus a bracketed count.
		waitFor(() -> !getCode.isEnabled());
		assertTrue(getCode.getText().toString().startsWith(login.getString(R.string.resend) + "("));
		String sent = server.state.codes.get("13812345678");

		// Chooses a code certain to differ from the sent one, whatever it is.
		code.setText(sent.equals("000000") ? "111111" : "000000");
		login.findViewById(R.id.bt_login_activity_sure).performClick();
		waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(login.isFinishing());

		code.setText(sent);
		login.findViewById(R.id.bt_login_activity_sure).performClick();
		// Success finishes the activity, marks the station login in "MyInfo", stores the phone
		// number, and binds the guid to it on the server.
		waitFor(login::isFinishing);
		SharedPreferences sp = login.getSharedPreferences("MyInfo", 0);
		assertTrue(sp.getBoolean("login_station", false));
		assertEquals("13812345678", sp.getString("bindMobile", ""));
		assertEquals("13812345678", server.state.users.get(guid));
	}
}
