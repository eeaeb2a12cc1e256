/*
 * Describes one video title and its episodes. Because it is Serializable it can be passed whole,
 * and its segment list holds Detail_Vedio_Segments_Model objects, which are Serializable too.
 */
package com.norririx.MoveStation_Android.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class Detail_Vedio_Model implements Serializable{
	
	public String id;
	/**
	 * downloads and price are boxed Integers, so unlike the primitive fields they can be null.
	 */
	public Integer downloads;			///下载次数
	public float rate;//评分
	public String name;	//大标题
	public String imageUrl;//图标路径
	public int highPraise;//好评
	public int badPraise;//差评
	
	public String synopsis;
	public String resUrl;//下载路径
	public Integer price;
	public long size;//文件大小
	public String actor;//演员
	public String director;
	public String subjectMatter;//题材
	public String category;
	public String region;
	public String year;
	public int updateEpisodes;//更新集数
	public int episodes;
	public String phrase;//小标题
	public int displayType;//展示方式
	public String recommendSegmentId;
	public ArrayList<Detail_Vedio_Segments_Model> segmentsList;


}
