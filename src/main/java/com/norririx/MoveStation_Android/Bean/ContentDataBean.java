/*
 * Holds the pieces of one dialog sentence: three text parts and two integers placed between them,
 * reached only through getters and setters.
 */
package com.norririx.MoveStation_Android.Bean;

/**
 * 对话框文字：content1 + data1 + content2 + data2 + content3。
 */
public class ContentDataBean {
	private String content1;
	private String content2;
	private String content3;
	/**
	 * data1 and data2 are ints, so whoever assembles the sentence must turn them into text; if
	 * they are never set they read 0.
	 */
	private int data1;
	private int data2;

	public String getContent1() {
		return content1;
	}

	public void setContent1(String content1) {
		this.content1 = content1;
	}

	public String getContent2() {
		return content2;
	}

	public void setContent2(String content2) {
		this.content2 = content2;
	}

	public String getContent3() {
		return content3;
	}

	public void setContent3(String content3) {
		this.content3 = content3;
	}

	public int getData1() {
		return data1;
	}

	public void setData1(int data1) {
		this.data1 = data1;
	}

	public int getData2() {
		return data2;
	}

	public void setData2(int data2) {
		this.data2 = data2;
	}
}
