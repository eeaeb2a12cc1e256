/*
 * Builds a WifiWidowInfoBean for a hint popup: cs_type picks the tip string and the two connection
 * flags pick a numeric type code. The caller reads the returned bean, and nothing is kept between
 * calls.
 */
package com.norririx.MoveStation_Android.Util;

import android.content.Context;

import com.norririx.MoveStation_Android.Bean.WifiWidowInfoBean;
import com.norririx.MoveStation_Android.R;

/**
 * 获取参考提示信息类
 */
public class GetWifiInfoUtil {
    /**
     * The type code is 0 when wifi is false, 1 when wifi is true and G3 is false, and 2 when both
     * are true. The tip text depends only on cs_type, and any cs_type other than 0 or 1 returns a
     * bean with nothing set.
     */
    public static WifiWidowInfoBean getInfo(Context context, int cs_type, boolean wifi, boolean G3) {
        WifiWidowInfoBean bean = new WifiWidowInfoBean();
        //先确定参考类型
        switch (cs_type) {
            case 0:
                if (!wifi) {
                    bean.setTips(context.getString(R.string.wifi_tips_1));
                    bean.setType(0);
                } else if (wifi && !G3) {
                    bean.setTips(context.getString(R.string.wifi_tips_1));
                    bean.setType(1);
                } else {
                    bean.setTips(context.getString(R.string.wifi_tips_1));
                    bean.setType(2);
                }
                break;
            case 1:
                if (!wifi) {
                    bean.setTips(context.getString(R.string.wifi_tips_2));
                    bean.setType(0);
                } else if (wifi && !G3) {
                    bean.setTips(context.getString(R.string.wifi_tips_2));
                    bean.setType(1);
                } else {
                    bean.setTips(context.getString(R.string.wifi_tips_2));
                    bean.setType(2);
                }
                break;
        }
        return bean;
    }
}
