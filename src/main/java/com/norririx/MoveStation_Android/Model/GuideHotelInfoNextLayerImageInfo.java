/*
 * Plain serializable pair of a hotel recommendation picture and its caption, so it can be put into
 * an Intent extra or Bundle.
 */
package com.norririx.MoveStation_Android.Model;

import java.io.Serializable;

/**
 * 酒店推荐的一张图和它的说明；recommendImg 是 http://www.guide-images.example 下以 "/" 开头的路径。
 */
public class GuideHotelInfoNextLayerImageInfo implements Serializable{

	public String recommend;
	public String recommendImg;
	public String getRecommend() {
		return recommend;
	}
	public String getRecommendImg() {
		return recommendImg;
	}
}
