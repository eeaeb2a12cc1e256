/*
 * Serializable holder for a promoter's name, mobile number and certificate image, kept in public
 * fields.
 */
package com.norririx.MoveStation_Android.Model;

import java.io.Serializable;

public class GuideGuiderInfo implements Serializable{
	/*******
	 * 旅游信息 经理人信息 model
	 */
	private static final long serialVersionUID = 1L;
	public String promoterName;
	public String promoterMobile;
	public String promoterCertificateImg;
}
