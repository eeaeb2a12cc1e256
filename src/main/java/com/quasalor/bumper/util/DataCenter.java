/*
 * Holds client state in static members shared by every caller: a private String-keyed map of
 * arbitrary values reached through get, put, contains and remove, plus public typed maps and lists
 * for user arrivals, scores, statuses, bankers, rooms and an exchange record. The getter returns a
 * plain Object, so callers cast it to the type they stored.
 */
package com.quasalor.bumper.util;

import com.quasalor.bumper.struct.bumper.ApplyBanker;
import com.quasalor.bumper.struct.common.ExchargePhone;
import com.quasalor.bumper.struct.common.TagGameServer;
import com.quasalor.bumper.struct.common.UserInfoHead;
import com.quasalor.bumper.struct.common.UserScore;
import com.quasalor.bumper.struct.common.UserStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataCenter {

    private static Map<String, Object> datas = new HashMap<String, Object>();
    public static Map<String, UserInfoHead> userComes = new HashMap<String, UserInfoHead>();
    public static Map<String, UserScore> userScores = new HashMap<String, UserScore>();
    public static Map<String, UserStatus> userStatus = new HashMap<String, UserStatus>();
    // 上庄过程中的庄家
    public static List<ApplyBanker> bankers = new ArrayList<ApplyBanker>();
    /**
     * 获取数据
     *
     * @param key
     * @return
     */
    public static Object getDataByKey(String key) {
        if (datas != null && datas.size() > 0) {
            // Null comes back both for a missing key and for a key stored with null;
            // checkContainKey tells the two apart.
            return datas.get(key);
        }
        return null;
    }

    /**
     * 放置数据
     *
     * @param key
     */
    public static void putData2DataCenter(String key, Object data) {
        datas.put(key, data);
    }


    /**
     * 检测是否包含这个key
     * @param key
     * @return
     */
    public static boolean checkContainKey(String key) {
        return datas.containsKey(key);
    }

    /**
     * 移除对应Key的值，并返回值
     * @param key
     * @return
     */
    public static Object removeByKey(String key) {
        // Returns the removed value, or null if the key was absent.
        return datas.remove(key);
    }

    public static List<TagGameServer> bumpercarRooms = new ArrayList<TagGameServer>();
    public static ExchargePhone excharge = new ExchargePhone();
}
