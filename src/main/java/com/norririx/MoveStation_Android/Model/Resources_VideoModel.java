package com.norririx.MoveStation_Android.Model;

import java.io.Serializable;

/**
 * Serializable record for one video entry, holding descriptive text, category and region, size,
 * rating, price, episode details, URLs and a recommend flag.
 */
public class Resources_VideoModel implements Serializable{
	public String category;
	public String displayType;
	public float rate;
	public String actor;
	public String synopsis;
	public String subjectMatter;
	public String region;
	public long size;
	public String segmentLength;
	public String name;
	public String phrase;
	public String year;
	public String imageUrl;
	public String sourceUrl;
	public String resUrl;
	/**
	 * This field and the two episode counts use Integer, not int, so they can be null when no
	 * value is set, whereas a plain int defaults to 0.
	 */
	public Integer segmentDisplayType;
	public int downloads;
	public int price;
	public Integer episodes;
	public Integer updateEpisodes;
	public String resId;
	public String lastModify;
	public boolean isRecommend;
}
