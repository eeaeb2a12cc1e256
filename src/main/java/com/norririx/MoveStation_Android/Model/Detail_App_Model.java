package com.norririx.MoveStation_Android.Model;

import java.util.ArrayList;

public class Detail_App_Model {
	
	public String id;
	public String name;	//大标题
	public String phrase;//小标题
	public String description;//详情
	public String resUrl;//下载路径
	public String imageUrl;//图标路径
	public ArrayList<String> screenshot;	//导航页图片地址集合
	public int downloads;//下载次数
	public float rate;			//评分
	public String version;
	public int price;//价格
	public long size;//文件大小
	public String developers;//开发者
	public String date;//更新日期
	public String priceExchangeFlow;
	public String categoryName;
}
