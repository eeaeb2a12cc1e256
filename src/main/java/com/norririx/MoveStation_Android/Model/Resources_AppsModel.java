/*
 * Serializable record for one app entry: image and resource URLs, id, name, phrase, rating, size,
 * price, download count and a recommend flag.
 */
package com.norririx.MoveStation_Android.Model;

import java.io.Serializable;

public class Resources_AppsModel implements Serializable{
	public String imageUrl;
	public String resId;
	public String name;
	public String phrase;
	public float rate;
	public String resUrl;
	public long size;
	public int price;
	public int downloads;
	public boolean isRecommend;
	
	}
