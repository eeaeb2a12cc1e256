/*
 * Persists client settings in private SharedPreferences files: the two sound flags held by the
 * shared soundUtil, and a transfer log that each add trims to ten entries. resumeSoundSetting
 * copies saved flags into soundUtil and saveSoundSetting writes them back with commit.
 * AddTransferLog appends to the in-memory list, trims it, then rewrites the whole log file as log0
 * onward plus count, while ReadTransferLog rebuilds the list from that file. Because each add
 * clears and rewrites the file from memory, ReadTransferLog needs to run first or previously saved
 * entries are replaced.
 */
package com.quasalor.bumper.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class FileSettingUtil {
    public static void resumeSoundSetting(Context context) {
        // 持久化存储
        SharedPreferences saveInfo = context.getSharedPreferences(
                ConstantUtil.Setting.FILE_NAME_BUMPER_SOUND_SETTING,
                context.MODE_PRIVATE);
        // Missing keys default to true, so with no saved file both music and game sound start on.
        soundUtil.setOpenBgMusic(saveInfo
                .getBoolean(ConstantUtil.Setting.KEY_BG_MUSIC, true));
        soundUtil.setOpenGameSound(saveInfo.getBoolean(
                ConstantUtil.Setting.KEY_GAME_SOUND, true));
    }

    public static void saveSoundSetting(Context context) {
        SharedPreferences saveInfo = context.getSharedPreferences(
                ConstantUtil.Setting.FILE_NAME_BUMPER_SOUND_SETTING,
                context.MODE_PRIVATE);
        // 获取Editor()
        SharedPreferences.Editor editor = saveInfo.edit();
        if (soundUtil.isOpenBgMusic()) {
            editor.putBoolean(ConstantUtil.Setting.KEY_BG_MUSIC, true);
        } else {
            editor.putBoolean(ConstantUtil.Setting.KEY_BG_MUSIC, false);
        }

        if (soundUtil.isOpenGameSound()) {
            editor.putBoolean(ConstantUtil.Setting.KEY_GAME_SOUND, true);
        } else {
            editor.putBoolean(ConstantUtil.Setting.KEY_GAME_SOUND, false);
        }
        // 提交
        editor.commit();
    }

    /**
     * Shared sound state: resumeSoundSetting loads into it and saveSoundSetting writes its two
     * flags out.
     */
    public static SoundUtil soundUtil = new SoundUtil();

    public static List<String> transferLogs = new ArrayList<String>();

    public static void AddTransferLog(Context context, String log) {
        transferLogs.add(log);
        // Drops the oldest entry once an add passes ten: with ten stored, the eleventh add makes
        // eleven and remove(0) brings it back to ten.
        if (transferLogs.size() > 10) {
            transferLogs.remove(0);
        }

        SharedPreferences saveInfo = context.getSharedPreferences(
                ConstantUtil.Setting.FILE_NAME_TRANSFER_LOG,
                context.MODE_PRIVATE);
        // 获取Editor()
        SharedPreferences.Editor editor = saveInfo.edit();
        // 保存配置信息
        editor.clear();
        // The editor was cleared first, so the file is rewritten to match the list exactly, with
        // the oldest entry at log0.
        for (int i = 0; i < transferLogs.size(); i++) {
            String alog = transferLogs.get(i);
            editor.putString("log" + i, alog);
        }
        // The count tells ReadTransferLog how many logN keys to read back.
        editor.putInt("count", transferLogs.size());
        // 提交
        editor.commit();
    }

    public static void ReadTransferLog(Context context) {
        // Clearing first keeps repeated reads from appending duplicates.
        transferLogs.clear();

        SharedPreferences saveInfo = context.getSharedPreferences(
                ConstantUtil.Setting.FILE_NAME_TRANSFER_LOG,
                context.MODE_PRIVATE);
        // With no saved file count is 0 and the list stays empty; a missing log key reads as an
        // empty string.
        int count = saveInfo.getInt("count", 0);
        for (int i = 0; i < count; i++) {
            String alog = saveInfo.getString("log" + i, "");
            transferLogs.add(alog);
        }
    }

}
