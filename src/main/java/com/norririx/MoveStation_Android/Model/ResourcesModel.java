/*
 * Plain record for one resource item: drawable id, title, content, score, type and download type.
 */
package com.norririx.MoveStation_Android.Model;

public class ResourcesModel {
	public int drawbleID;
	public String tittleStr;
	public String contentStr;
	public float scoreF;
	public int typeInt;
	public int download_typeInt;
}
