/*
 * Groups a numeric csType with an OpenProductListBean and a list of TabListBean entries, each
 * reached through its own getter and setter.
 */
package com.norririx.MoveStation_Android.Bean;

import java.util.ArrayList;

public class CsTypeBean {
	private int csType;

	private OpenProductListBean openProductList;

	private ArrayList<TabListBean> tablist;

	public int getCsType() {
		return csType;
	}

	/**
	 * Despite its name, this is the only setter for csType, the value that getCsType returns.
	 */
	public void setErrorCode(int csType) {
		this.csType = csType;
	}

	public OpenProductListBean getOpenProductListJSON() {
		return openProductList;
	}

	public void setOpenProductListJSON(OpenProductListBean openProductList) {
		this.openProductList = openProductList;
	}

	public ArrayList<TabListBean> getTablist() {
		return tablist;
	}

	public void setTablist(ArrayList<TabListBean> tablist) {
		this.tablist = tablist;
	}

}
