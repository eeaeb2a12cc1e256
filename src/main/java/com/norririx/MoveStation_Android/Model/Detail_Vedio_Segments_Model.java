/*
 * Describes one episode of a video: title, id, summary, image and resource URLs, episode number,
 * price and a status flag. It is Serializable so it can travel inside Detail_Vedio_Model.
 */
package com.norririx.MoveStation_Android.Model;

import java.io.Serializable;

public class Detail_Vedio_Segments_Model implements Serializable{
	
	public String nameStr;	//标题
	public String id;
	public String synopsis;//子集简介
	public String imageUrl;//图标路径
	public int num;//集数
	public String resUrl;//下载路径
	public int price;
	public int flag;//状态值
	public String lastModify;

}
