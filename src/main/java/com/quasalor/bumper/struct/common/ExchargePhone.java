/*
 * Describes a phone charge request, main command 102 and sub command 556, with a 40-byte body, and
 * works out how much gold it costs from the charge amount and the static VIP flag in GameActivity.
 */
package com.quasalor.bumper.struct.common;

import com.quasalor.bumper.activity.GameActivity;

public class ExchargePhone {

	public static final int PACKAGE_BODY_EXCHARGE_PHONE_SIZE = 40;

	public static final short MAIN_CMD_ID_MDM_GF_PRESENT = 102;
	public static final short SUB_CMD_ID_SUB_GF_EXCHARGE_PHONE = 556;

	public byte cbPublic;
	public int dwCharge;                                                                         //充值额度
	public String szPhoneNum;   															//手机号码

	/**
	 * Multiplies dwCharge by 12000, then by 0.95 when myVipFlag is 1 or by 0.9 when it is 2, and
	 * the cast truncates toward zero; any other flag pays the full amount. Example: dwCharge 10
	 * gives 120000, or 114000 with flag 1 and 108000 with flag 2.
	 */
	public int getNeedGold(){
		int need = 0;
		if(GameActivity.myVipFlag==1){
			need =(int) (dwCharge * 12000 * 0.95);
		}else if(GameActivity.myVipFlag==2){
			need =(int) (dwCharge * 12000 * 0.9);
		}else{
			need = dwCharge * 12000;
		}
		return need;
	}
}
