/*
 * One day's hotel entry: day, address and a list of image entries, held in public fields that also
 * have getters. details starts as an empty list, so getDetails returns an empty list rather than
 * null unless something assigns null to the field.
 */
package com.norririx.MoveStation_Android.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 酒店信息的一天：第几天、地址和当天的推荐图文(/cs/getTripInfo 的 hotels.informations 元素)。
 */
public class GuideHotelInfoNextLayer implements Serializable{

	public String day;
	public String address;
	public ArrayList<GuideHotelInfoNextLayerImageInfo> details = new ArrayList<GuideHotelInfoNextLayerImageInfo>();
	public String getDay() {
		return day;
	}
	public String getAddress() {
		return address;
	}
	public ArrayList<GuideHotelInfoNextLayerImageInfo> getDetails() {
		return details;
	}
}
