/*
 * Pairs two int values, ico and name, with a cid string, and can also hold a TextView set after
 * construction.
 */
package com.norririx.MoveStation_Android.Model;

import android.widget.TextView;

public class FunctionLink {
	
	public int ico;
	public int name;
	public String cid;
	public FunctionLink(int tmpIco,int tmpName,String tmpCid){
		name = tmpName;
		ico = tmpIco;
		cid = tmpCid;
	}
	
	/**
	 * The field is public and is also reached through the accessor pair below; it stays null until
	 * one of them sets it.
	 */
	public TextView detail_Vedio_TextView_Item;
	public TextView getDetail_Vedio_Tablelayout_Item() {
		return detail_Vedio_TextView_Item;
	}
	public void setDetail_Vedio_Tablelayout_Item(
			TextView detail_Vedio_Tablelayout_Item) {
		this.detail_Vedio_TextView_Item = detail_Vedio_Tablelayout_Item;
	}
	}
