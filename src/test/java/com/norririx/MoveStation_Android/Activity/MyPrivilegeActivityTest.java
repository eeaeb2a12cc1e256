/*
 * Tests privilege buying and order history against a StationServer placed in
 * LoginActivityTest.server, so the signIn and waitFor helpers imported from that class use it.
 * Buying the second product must record an "all30" order and open the history showing it unpaid.
 * The test then finds the status service among the started services and runs it. It advances the
 * looper one poll interval at a time and expects the row to change only after the server marks the
 * order paid, after which the service stops itself. A second test checks the empty-history page.
 */
package com.norririx.MoveStation_Android.Activity;

import static com.norririx.MoveStation_Android.Activity.LoginActivityTest.signIn;
import static com.norririx.MoveStation_Android.Activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.FindOrderStatusService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import station.StationServer;

/** Privileges: products, an order that stays unpaid until paid, its status service; the empty history. */
@RunWith(RobolectricTestRunner.class)
public class MyPrivilegeActivityTest {
	@BeforeClass
	public static void startStation() throws Exception {
		// The field is assigned here, not declared here, so the imported helpers see this server.
		LoginActivityTest.server = new StationServer().start();
	}

	@AfterClass
	public static void stopStation() {
		LoginActivityTest.server.stop();
	}

	/**
	 * A null convertView makes the adapter build a fresh row each call, so reads reflect the
	 * current data.
	 */
	private static View row(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		return adapter.getView(position, null, list);
	}

	private static String payText(QueryOrderHistoryActivity history) {
		return ((TextView) row((ListView) history.findViewById(R.id.listview), 0).findViewById(R.id.product_pay_tv))
				.getText().toString();
	}

	@Test
	public void buyingCreatesAnUnpaidOrderWhoseStatusChangeIsReported() throws Exception {
		signIn(RuntimeEnvironment.getApplication());
		final MyPrivilegeActivity privilege = Robolectric.buildActivity(MyPrivilegeActivity.class).setup().get();
		final ListView products = privilege.findViewById(R.id.commodity_style_listview);
		// The count includes the header, so two products give 3.
		waitFor(() -> products.getAdapter().getCount() == 3); // the header and two products
		// Position 2 is past the header and the first product, which makes it the second product.
		View second = row(products, 2);
		assertEquals("畅游套餐", ((TextView) second.findViewById(R.id.commodity_name_tv)).getText().toString());

		second.findViewById(R.id.bay_btn_im).performClick();
		// peek leaves the intent queued, so getNextStartedActivity can still take it below.
		waitFor(() -> shadowOf(privilege).peekNextStartedActivity() != null
				&& QueryOrderHistoryActivity.class.getName().equals(
						shadowOf(privilege).peekNextStartedActivity().getComponent().getClassName()));
		// The buy is the first order the server records in this test.
		JsonObject order = LoginActivityTest.server.state.orders.get(0);
		assertEquals("all30", order.get("serviceId").getAsString());

		final QueryOrderHistoryActivity history = Robolectric.buildActivity(QueryOrderHistoryActivity.class,
				shadowOf(privilege).getNextStartedActivity()).setup().get();
		// The list view is looked up inside the condition because it can be absent until the
		// history has loaded.
		waitFor(() -> history.findViewById(R.id.listview) != null
				&& ((ListView) history.findViewById(R.id.listview)).getAdapter().getCount() == 1);
		assertEquals(history.getString(R.string.no_pay), payText(history));

		Intent status = null;
		// Drains every started service, keeping the last one whose action is "find_order".
		for (Intent started; (started = shadowOf(privilege).getNextStartedService()) != null;) {
			status = "find_order".equals(started.getAction()) ? started : status;
		}
		assertNotNull(status);
		// Created and given one start command, with flags 0 and start id 1.
		final FindOrderStatusService service = Robolectric.buildService(FindOrderStatusService.class, status)
				.create().startCommand(0, 1).get();
		// the first answer is in when the next poll is scheduled
		waitFor(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis()
				>= SystemClock.uptimeMillis() + FindOrderStatusService.INTERVAL);
		// One interval later the order is still unpaid, so the label stays the same.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FindOrderStatusService.INTERVAL));
		assertEquals(history.getString(R.string.no_pay), payText(history));

		// After the server marks the order paid, the next poll reports it and the row switches to
		// the open-service text.
		LoginActivityTest.server.state.pay(order.get("orderId").getAsString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FindOrderStatusService.INTERVAL));
		waitFor(() -> history.getString(R.string.open_service).equals(payText(history)));
		// nothing is pending any more
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void anEmptyHistoryShowsItsEmptyPage() throws Exception {
		// Signing in without buying leaves the history empty.
		signIn(RuntimeEnvironment.getApplication());
		final QueryOrderHistoryActivity history = Robolectric.buildActivity(QueryOrderHistoryActivity.class)
				.setup().get();
		// The tip view is polled because it only appears once the empty result has come back.
		waitFor(() -> history.findViewById(R.id.tip_tv) != null);
		assertEquals(history.getString(R.string.NoRecord),
				((TextView) history.findViewById(R.id.tip_tv)).getText().toString());
	}
}
