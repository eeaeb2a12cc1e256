/*
 * Serializable container holding a list of GuideHotelInfoNextLayer entries and an image count.
 */
package com.norririx.MoveStation_Android.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class GuideHotelInfo implements Serializable{

	/**
	 * No initializer here, so this list is null until setInformations is called.
	 */
	public ArrayList<GuideHotelInfoNextLayer> informations;
	public int countImg;
	public ArrayList<GuideHotelInfoNextLayer> getInformations() {
		return informations;
	}
	public void setInformations(ArrayList<GuideHotelInfoNextLayer> informations) {
		this.informations = informations;
	}
	public int getCountImg() {
		return countImg;
	}
	public void setCountImg(int countImg) {
		this.countImg = countImg;
	}
}
