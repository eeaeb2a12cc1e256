/*
 * Shows the order record layout; onCreate sets it and then calls initViews and intiEvents, both of
 * which have empty bodies.
 */
package com.norririx.MoveStation_Android.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.norririx.MoveStation_Android.R;

/**
 * 订单记录详情页
 */
public class OrderRecordActivity extends Activity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_order_record_layout);

		initViews();
		intiEvents();
	}

	private void intiEvents() {

	}

	private void initViews() {

	}
}
