/*
 * Drives RegisterActivity under Robolectric by typing into its three text fields and clicking the
 * 确定 button, then checks the dialog text each rejected form shows. It also checks that no activity
 * starts on rejection and that a valid form starts LoadingActivity. The second test opens the sex
 * chooser, clicks the female row of the first ListView in the dialog's view tree, and reads the
 * static RegisterActivity.sex after each submit.
 */
package com.quasalor.bumper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Test
	public void rejectsShortAccountShortPasswordAndUnequalPasswords() {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Each row holds account, password, repeated password and the expected dialog text; "abc"
		// has 3 characters and "12345" has 5, one below each lower bound its message names.
		String[][] cases = {
				{ "abc", "secret1", "secret1", "账号长度必须在[4-32]位字符之间!" },
				{ "player1", "12345", "12345", "密码长度必须在[6-33]位字符之间!" },
				{ "player1", "secret1", "secret2", "两次密码不一致!" } };
		for (String[] c : cases) {
			submit(activity, c[0], c[1], c[2]);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(c[3], ((TextView) dialog.findViewById(R.id.content_text_view)).getText().toString());
			assertNull(shadowOf(activity).getNextStartedActivity());
			dialog.dismiss();
		}
		submit(activity, "player1", "secret1", "secret1");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
		// The extra is read with a default of true, so this fails both when the activity puts true
		// and when it puts no such extra at all.
		assertFalse(next.getBooleanExtra("isLoginAccountKey", true));
	}

	@Test
	public void theChosenSexIsRegistered() {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		submit(activity, "player1", "secret1", "secret1");
		// With no sex chosen the submitted value is "1"; after the female row is clicked it
		// becomes "2".
		assertEquals("1", RegisterActivity.sex);
		// The view argument is null here, so this works only as long as selectSex does not use it.
		activity.selectSex(null);
		ListView sexes = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		sexes.performItemClick(null, RegisterActivity.POSITION_SEX_FEMALE, 0);
		submit(activity, "player1", "secret1", "secret1");
		assertEquals("2", RegisterActivity.sex);
	}

	/**
	 * Depth-first search in child order that returns the first ListView found, or null; a view
	 * that is not a ViewGroup ends the loop at once.
	 */
	private static ListView listIn(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = listIn(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	/** Fills the form and taps the layout's 确定 button, which calls sure(View). */
	private static void submit(RegisterActivity activity, String account, String password, String again) {
		((EditText) activity.findViewById(R.id.register_edt_account)).setText(account);
		((EditText) activity.findViewById(R.id.register_edt_password)).setText(password);
		((EditText) activity.findViewById(R.id.register_edt_re_password)).setText(again);
		ArrayList<View> buttons = new ArrayList<View>();
		// findViewsWithText matches text case-insensitively as a substring, and get(0) takes the
		// first match in tree order.
		activity.getWindow().getDecorView().findViewsWithText(buttons, "确定", View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
	}
}
