/*
 * Public fields describing one recommended item: display text, image, resource and link details,
 * and an action code.
 */
package com.norririx.MoveStation_Android.Model;

public class RecommendModel {
	public int actionInt;
	public String nameStr;
	public String phraseStr;
	public String imageUriStr;
	public String resIdStr;
	public int resTypeInt;
	public int linkTypeInt;
	public String id;
	public String linkUriStr;
	
}
