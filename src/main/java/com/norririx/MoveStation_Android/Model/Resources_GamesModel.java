/*
 * Serializable record for one game entry, with the same fields as Resources_AppsModel but in a
 * different order.
 */
package com.norririx.MoveStation_Android.Model;

import java.io.Serializable;

public class Resources_GamesModel implements Serializable{
	public String imageUrl;
	public String name;
	public float rate;
	public int downloads;
	public String resId;
	public String phrase;
	public long size;
	public String resUrl;
	public int price;
	public boolean isRecommend;
}
