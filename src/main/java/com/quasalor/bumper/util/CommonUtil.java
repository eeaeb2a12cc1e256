/*
 * Helpers shared across the app: one shared CmYEncrypt instance, two tag permutations that undo
 * each other for the two sides of an exchange, posting a Message to an Android Handler, and
 * formatting digit strings as comma-grouped amounts or as short amounts with the 万 or 亿 unit.
 */
package com.quasalor.bumper.util;

import android.os.Handler;
import android.os.Message;

public class CommonUtil {
	
	/**
	 * One instance for the whole process, so every caller advances the same keys and must keep its
	 * calls in step with the peer.
	 */
	public static CmYEncrypt cmYEncrypt = new CmYEncrypt(); 
	
	/**
	 * 主动改为接收方的tag方法
	 * @param tag
	 * @return
	 */
	public static int switchIndex(int tag){
		int indexTag = -1;
		if(tag == 1){
			// Odd tags 1, 3, 5, 7 map to 1-4 and even tags 2, 4, 6, 8 to 5-8; any other value
			// gives -1.
			indexTag = 1;
		}else if(tag == 2){
			indexTag = 5;
		}else if(tag == 3){
			indexTag = 2;
		}else if(tag == 4){
			indexTag = 6;
		}else if(tag == 5){
			indexTag = 3;
		}else if(tag == 6){
			indexTag = 7;
		}else if(tag == 7){
			indexTag = 4;
		}else if(tag == 8){
			indexTag = 8;
		}
		return indexTag;
	}
	
	/**
	 * 接收后转换为主动方方法，与发送方法switchIndex为相逆
	 * @param tag
	 * @return
	 */
	public static int reverseSwitchIndex(int tag){
		// Inverse of switchIndex on 1..8, e.g. switchIndex(4) is 6 and reverseSwitchIndex(6) is 4;
		// other values give -1.
		int indexTag = -1;
		if(tag == 1){
			indexTag = 1;
		}else if(tag == 2){
			indexTag = 3;
		}else if(tag == 3){
			indexTag = 5;
		}else if(tag == 4){
			indexTag = 7;
		}else if(tag == 5){
			indexTag = 2;
		}else if(tag == 6){
			indexTag = 4;
		}else if(tag == 7){
			indexTag = 6;
		}else if(tag == 8){
			indexTag = 8;
		}
		return indexTag;
	}
	
	public static void sendMessage(Handler mHandler, int what, Object obj){
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * 对传入的数字字符串进行金额表示方式的转换
	 * @param numStr
	 * @return
	 */
	public static String splitFigure(String numStr) {
		StringBuilder sbNumber = new StringBuilder();
		// 为空时返回空字符串
		if (null != numStr) {
			// Parsing finds the sign and throws NumberFormatException for non-numeric input before
			// any grouping happens.
			if (Long.parseLong(numStr) < 0) {
				sbNumber.append("-");
				numStr = numStr.substring(1);
			}
			char[] numArray = numStr.toCharArray();
			int numLength = numArray.length;
			int ti = 0;
			while (ti < numLength) {
				int comma = (numLength - ti);
				// A comma goes before a digit when the digits left, itself included, are a
				// multiple of three and it is not the first, so "1234567" becomes "1,234,567".
				if (comma != 0 && comma != numLength && comma % 3 == 0) {
					sbNumber.append(",").append(numArray[ti]);
				} else {
					sbNumber.append(numArray[ti]);
				}
				ti++;
			}
			return sbNumber.toString();
		} else {
			return "";
		}
	}
	
	/**
	 * 对金额值为1万以上的数字字符串做转换处理
	 * @param numStr
	 * @return
	 */
	public static String getTransitionString(String numStr) {
		/**
		 * 数字单位转换(10000~1000000之间：**.**万，1000000~10000000之间：***.*万，
		 * 1000万以上(1亿以下)：****万，1亿以上：*.***亿)
		 **/
		StringBuilder newString = new StringBuilder();
		// Values below 10000 match no branch and the input string comes back unchanged.
		long tempNum = Long.parseLong(numStr);
		if (tempNum >= 10000 && tempNum < 1000000) {
			// E.g. 123456 gives "12.34万", 1234567 in the next branch "123.4万", and 123456789 below
			// "1.234亿".
			newString.append(transitionMethod(tempNum, 10000, 100, 10000));
			numStr = newString.toString();
		} else if (tempNum >= 1000000 && tempNum < 10000000) {
			newString.append(transitionMethod(tempNum, 10000, 1000, 10000));
			numStr = newString.toString();
		} else if (tempNum >= 10000000 && tempNum < 100000000) {
			newString.append(tempNum / 10000).append("\u4e07");
			numStr = newString.toString();
		} else if (tempNum >= 100000000) {
			newString.append(transitionMethod(tempNum, 100000000, 100000, 100000000));
			numStr = newString.toString();
		}
		return numStr;
	}
	
	/**
	 * 转换方法，tempNum为被转换对象，
	 * @param bigByDividor为字面单位万或亿，
	 * @param minByDivisor为最小的除数，决定保留的位数
	 * @param borderline为小数点所处位数
	 * @return 转换后的字符数字
	 */
	public static String transitionMethod(long tempNum, long bigByDividor, long minByDivisor,
			long borderline) {
		StringBuilder newString = new StringBuilder();
		long temp = tempNum;
		long byDivisor = bigByDividor;
		// Emits one quotient per power of ten from bigByDividor down to minByDivisor, with the
		// point after the first; 123000 with 10000, 100, 10000 yields "12.30".
		while (byDivisor >= minByDivisor) {
			long t1 = temp / byDivisor;
			if (byDivisor == borderline) {
				newString.append(t1).append(".");
			} else {
				newString.append(t1);
			}
			temp = temp % byDivisor;
			byDivisor = byDivisor / 10;
		}
		String str = newString.toString();
		// Only an all-zero fraction is dropped, so "12.00" becomes "12" but "12.30" keeps its
		// trailing zero.
		if (str.endsWith(".000") || str.endsWith(".00") || str.endsWith(".0")) {
			str = str.substring(0, str.indexOf("."));
		}
		// 加上汉字单位，如亿或者万
		if (bigByDividor == 10000) {
			str += "\u4e07";
		} else if (bigByDividor == 100000000) {
			str += "\u4ebf";
		}
		return str;
	}

}
