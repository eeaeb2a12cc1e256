/*
 * Plain holder for one download list entry: a drawable id, two type codes, a title and content
 * text.
 */
package com.norririx.MoveStation_Android.Model;

public class DownLoadModel {
	
	public int drawbleID;
	public int typeInt;
	public int down_typeInt;
	public String tittleStr;
	public String contentStr;

}
