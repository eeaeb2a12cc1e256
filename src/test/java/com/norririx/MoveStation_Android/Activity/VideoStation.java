package com.norririx.MoveStation_Android.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.norririx.MoveStation_Android.Service.DownloadServiceOfVedio;
import com.norririx.MoveStation_Android.Station;
import com.norririx.MoveStation_Android.Util.Constant;
import com.norririx.MoveStation_Android.Util.GetInfor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import station.StationServer;

/** Test helper: the station stand-in, a logged-in device and the video cache service. */
class VideoStation {
	static StationServer server;
	private static DownloadServiceOfVedio service;
	private static int startId;

	static void start() throws Exception {
		server = new StationServer().start();
	}

	static void stop() {
		server.stop();
		Constant.VIDEO_IS_BUY = 0;
	}

	/** Registers this device with the stand-in and stores its ticket; storage is mounted. */
	static void login() {
		Station.register(server, RuntimeEnvironment.getApplication());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DownloadServiceOfVedio.downloaders.clear();
		service = null;
	}

	/** The stand-in's /cs/video reply, as the screens get it in "resultStr". */
	static String resultStr(String id) throws Exception {
		return Station.post("/cs/video", "{\"id\":\"" + id + "\"}");
	}

	/** Hands every startService intent for the cache service to one running service, at once. */
	static void deliverServices() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (!DownloadServiceOfVedio.class.getName().equals(intent.getComponent().getClassName())) {
				continue;
			}
			if (service == null) {
				service = Robolectric.buildService(DownloadServiceOfVedio.class, intent).create().get();
			}
			service.onStartCommand(intent, 0, ++startId);
		}
	}

	/** Runs the main looper (and hands on service starts) until done() holds or 10 s pass. */
	static boolean idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			deliverServices();
			if (done.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** The watch-time reports this device sent for the resource, once the requests sent so far are answered. */
	static int watched(String id) throws Exception {
		// The app's requests are AsyncTasks, run one at a time: a task queued after them runs when they are done.
		FutureTask<Object> sent = new FutureTask<Object>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(sent);
		Station.await(sent::isDone);
		String guid = new GetInfor(RuntimeEnvironment.getApplication()).returnUUID();
		synchronized (server.state) {
			return server.state.watched.getOrDefault(guid + "/" + id, 0);
		}
	}
}
