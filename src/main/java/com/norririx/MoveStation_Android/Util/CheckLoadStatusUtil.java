/*
 * Turns the state of the first Vedio_Res_Bean in a list into a coarse status code of 0, 2 or -1.
 */
package com.norririx.MoveStation_Android.Util;

import com.norririx.MoveStation_Android.Bean.Vedio_Res_Bean;

import java.util.ArrayList;

public class CheckLoadStatusUtil {
	
	public  static int getCurrentStatusStr(ArrayList<Vedio_Res_Bean>  arr_res_data){
		
		int currentstatus = -1;
		
		// An empty list skips the lookup and returns -1; only element 0 is ever read.
		if (arr_res_data.size() > 0) {
			
			Vedio_Res_Bean vedio_Res_Bean = arr_res_data.get(0);
			
			int currentStatus = vedio_Res_Bean.getState();
			
			// States 0 and 4 both give 0 and state 2 gives 2; states -1, 1, 3, 5 and any unlisted
			// value leave -1, so state 4 returns 0.
			switch (currentStatus) {
			case -1:
				
				break;
			case 0:
				currentstatus = 0;
				break;
			case 1:
				
				break;
			case 2:
				currentstatus = 2;
				break;
			case 3:
				
				break;
			case 4:
				currentstatus = 0;
				break;
			case 5:
				
				break;
			}
			
		}
		return currentstatus;
		
	}

}
