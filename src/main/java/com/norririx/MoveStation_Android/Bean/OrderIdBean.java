package com.norririx.MoveStation_Android.Bean;

import java.io.Serializable;

/**
 * 订单ID实体类: an order id, passed to FindOrderStatusService in the "key_list" extra.
 */
public class OrderIdBean implements Serializable {
	String orderId;

	public String getOrderId() {
		return orderId;
	}
}
