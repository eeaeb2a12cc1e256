/*
 * Gathers the full details of one travel entry: start and end time, title, promoter contact and
 * certificate image, an image count, and nested vehicle, hotel and image data. Being Serializable,
 * it serializes as a single object together with its nested GuideBusInfo, GuideHotelInfo and
 * GuideImgInfo values. The promoter fields repeat those in GuideGuiderInfo, but nothing here links
 * the two classes.
 */
package com.norririx.MoveStation_Android.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class GuideInfo implements Serializable{

	/***
	 * 旅游信息详细描述
	 */
	public String startTime;
	public String endTime;
	public String title;
	public String promoterName;
	public String promoterMobile;
	public String promoterCertificateImg;
	/**
	 * Kept apart from img; nothing here keeps this count equal to img.size().
	 */
	public int countImg;
	/**
	 * The collections and the hotel holder start as empty objects, so a new instance can be read
	 * without null checks unless a setter stores null.
	 */
	public ArrayList<GuideBusInfo> bus = new ArrayList<GuideBusInfo>();
	/**
	 * Only the holder is created; its informations list stays null.
	 */
	public GuideHotelInfo hotels = new GuideHotelInfo();
	public ArrayList<GuideImgInfo> img = new ArrayList<GuideImgInfo>();

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPromoterName() {
		return promoterName;
	}

	public void setPromoterName(String promoterName) {
		this.promoterName = promoterName;
	}

	public String getPromoterMobile() {
		return promoterMobile;
	}

	public void setPromoterMobile(String promoterMobile) {
		this.promoterMobile = promoterMobile;
	}

	public String getPromoterCertificateImg() {
		return promoterCertificateImg;
	}

	public void setPromoterCertificateImg(String promoterCertificateImg) {
		this.promoterCertificateImg = promoterCertificateImg;
	}

	public ArrayList<GuideBusInfo> getBus() {
		return bus;
	}

	public void setBus(ArrayList<GuideBusInfo> bus) {
		this.bus = bus;
	}

	public GuideHotelInfo getHotels() {
		return hotels;
	}

	public void setHotels(GuideHotelInfo hotels) {
		this.hotels = hotels;
	}

	public ArrayList<GuideImgInfo> getImg() {
		return img;
	}

	public void setImg(ArrayList<GuideImgInfo> img) {
		this.img = img;
	}

	public int getCountImg() {
		return countImg;
	}

	public void setCountImg(int countImg) {
		this.countImg = countImg;
	}

}
