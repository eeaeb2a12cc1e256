package com.norririx.MoveStation_Android.Bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A privilege product (/cs/findProduct) or an order of one (/cs/findOrderList, which adds orderId,
 * status and create_date). Field names are the server's JSON keys.
 */
public class ProductsBean implements Serializable {
	String serviceId;
	String name;
	String remark;
	float money;
	String validity;
	int num;
	ArrayList<TypeBean> containResource;
	String orderId;
	/** 1 unpaid, 2 paid and waiting to open, 3 opened, 4 payment failed, 5 cancelled. */
	int status;
	/** Milliseconds since 1970, as text. */
	String create_date;

	public String getServiceId() {
		return serviceId;
	}

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}

	public float getMoney() {
		return money;
	}

	public String getValidity() {
		return validity;
	}

	public int getNum() {
		return num;
	}

	public ArrayList<TypeBean> getContainResource() {
		return containResource;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getStatus() {
		return status;
	}

	public String getCreate_date() {
		return create_date;
	}
}
