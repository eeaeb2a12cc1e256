/*
 * Installs an APK without prompts by piping a "pm install -r" command into a su shell. su() checks
 * two fixed binary paths, and exec starts that binary, writes the commands, drains its merged
 * output and returns the exit code, or -1 on any exception. GetRoot probes with a bare exit, while
 * startSilentApp runs the install on a new thread and posts {"boolean": ok} as msg.obj to the
 * caller's handler.
 */
package com.norririx.MoveStation_Android.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norririx.MoveStation_Android.Model.FileState;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 静默安装：只在设备已取得 root（有 su）时用 "pm install -r" 安装；结果以
 * msg.obj = {"boolean": 成功与否} 交给调用者的 Handler，失败时由调用者交给系统安装器。
 */
public class AppSilentInstallation {

	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su" };

	private static String su() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return path;
			}
		}
		return null;
	}

	/** 设备有 su 且 su 能执行命令时返回 true */
	public static boolean GetRoot(Context context) {
		String su = su();
		return su != null && exec(su, "exit\n") == 0;
	}

	/** 在后台线程里静默安装 apkPath，完成后向 handler 发送结果 */
	public static void startSilentApp(FileState fileState, Context context, final String apkPath, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String su = su();
				boolean ok = su != null
						&& exec(su, "pm install -r '" + apkPath.replace("'", "'\\''") + "'\nexit\n") == 0;
				Message msg = handler.obtainMessage();
				JSONObject obj = new JSONObject();
				try {
					obj.put("boolean", ok);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private static int exec(String su, String commands) {
		try {
			Process process = new ProcessBuilder(su).redirectErrorStream(true).start();
			OutputStream os = process.getOutputStream();
			os.write(commands.getBytes("UTF-8"));
			os.flush();
			os.close();
			InputStream in = process.getInputStream();
			// Output is drained before waitFor, since a child whose pipe fills up could block and
			// never exit.
			while (in.read() != -1) {
			}
			return process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
