/*
 * Starts FindOrderStatusService with a list of OrderIdBean entries under the extra "key_list", but
 * only when that list is non-empty.
 */
package com.norririx.MoveStation_Android.Util;

import android.content.Context;
import android.content.Intent;

import com.norririx.MoveStation_Android.Bean.OrderIdBean;
import com.norririx.MoveStation_Android.Service.FindOrderStatusService;

import java.util.ArrayList;

public class CheckOrderIdUtil {
	public static void CheckOrder(Context mContext){
		
		//调用更新Service

		ArrayList<OrderIdBean> arr_unpay_orderid = new ArrayList<OrderIdBean>();
		
		if (arr_unpay_orderid.size() > 0) {
			
			Intent mIntent = new Intent();
			
			// An ArrayList goes in as a Serializable extra, so each OrderIdBean must be
			// serializable for the intent to carry it.
			mIntent.putExtra("key_list", arr_unpay_orderid);
			
			mIntent.setClass(mContext, FindOrderStatusService.class);
			
			mContext.startService(mIntent);
			
		}
	
	}
	
}
