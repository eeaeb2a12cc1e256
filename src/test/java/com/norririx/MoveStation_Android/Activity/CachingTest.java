/*
 * Runs the video caching flow end to end, with VideoStation started once for the class and stopped
 * after it. Both tests read download states from FileDao. Records are created with state 4, a
 * finished episode reads 1, a paused one 2 and a deleted one 100. The first test taps episodes in
 * TitleCacheFragment and controls them from CachingActivity. The second test sends restart, delete
 * and pause intents straight to DownloadServiceOfVedio.
 */
package com.norririx.MoveStation_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Adapter.CachingAdapter;
import com.norririx.MoveStation_Android.Bean.Vedio_Res_Bean;
import com.norririx.MoveStation_Android.Download.FileDao;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Service.DownloadServiceOfVedio;
import com.norririx.MoveStation_Android.Station;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Episodes chosen in TitleCacheFragment download one at a time; CachingActivity pauses, restarts and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class CachingTest {
	@BeforeClass
	public static void startStation() throws Exception {
		VideoStation.start();
	}

	@AfterClass
	public static void stopStation() {
		VideoStation.stop();
	}

	private final FileDao dao = new FileDao(RuntimeEnvironment.getApplication());

	/**
	 * The path is built from the first video1 record as download path, album name, "_", episode
	 * and ".mp4", so episode 3 gives <downpath><album name>_3.mp4.
	 */
	private File file(int episode) {
		Vedio_Res_Bean b = dao.getDownLoadListByFid("video1").get(0);
		return new File(b.getDownpath() + b.getAlbum_name() + "_" + episode + ".mp4");
	}

	private static void tap(GridView grid, int position) {
		// The clicked view is a row built by the adapter, and the service intents the click
		// started are delivered right after it.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		VideoStation.deliverServices();
	}

	@Test
	public void chosenEpisodesDownloadOneAtATimeAndCanBePausedRestartedAndDeleted() throws Exception {
		VideoStation.login();
		Station.startApp(VideoStation.server, "video30");
		final List<String> progress = new ArrayList<String>();
		// The receiver keeps the cid of each "updateUI" broadcast whose dataUpdate extra is false.
		// A missing extra defaults to true and is skipped, and the ordering check below relies on
		// these cids.
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (!intent.getBooleanExtra("dataUpdate", true)) {
					progress.add(intent.getStringExtra("cid"));
				}
			}
		}, new IntentFilter("updateUI"));
		// TitleCacheFragment is started as an activity, and the extras carry the album data it
		// lists.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TitleCacheFragment.class)
				.putExtra("resultStr", VideoStation.resultStr("video1")).putExtra("album_name", "站点剧场")
				.putExtra("resourcesid", "video1").putExtra("albumImageUrl", "").putExtra("isFlag", 0);
		TitleCacheFragment title = Robolectric.buildActivity(TitleCacheFragment.class, intent).setup().get();
		GridView grid = (GridView) title.findViewById(R.id.resources_video_grid);
		// The grid holds four episodes, one for each stage of this test.
		assertEquals(4, grid.getAdapter().getCount());

		// Two episodes: downloaded whole, one after the other.
		tap(grid, 0);
		// Waiting until episode 1 leaves state 4 makes episode 2 get queued behind a task that is
		// already running.
		VideoStation.idleUntil(() -> dao.selectState("video1_1") != 4);
		tap(grid, 1);
		// The offline-caching counter counts both chosen episodes.
		assertEquals("2", ((TextView) title.findViewById(R.id.title_cache_layout_view_offline_caching_count)).getText());
		assertTrue(VideoStation.idleUntil(() -> dao.selectState("video1_1") == 1 && dao.selectState("video1_2") == 1));
		// Every downloaded episode is compared with the size of video1_1's stub file.
		long size = new File("stubs/station/files/videos/video1_1.mp4").length();
		assertEquals(size, file(1).length());
		assertEquals(size, file(2).length());
		// Episode 2's first progress broadcast must come right after episode 1's last one, so the
		// two downloads never interleave.
		assertEquals(progress.lastIndexOf("video1_1") + 1, progress.indexOf("video1_2"));

		// A third is paused with "pause all" and finished with "start all" (resuming its file).
		CachingActivity caching = Robolectric.buildActivity(CachingActivity.class).setup().get();
		ListView list = (ListView) caching.findViewById(R.id.listview);
		// The list is empty at this point because both earlier episodes have already finished.
		assertEquals(0, list.getAdapter().getCount());
		tap(grid, 2);
		caching.findViewById(R.id.stop_all_ll).performClick();
		VideoStation.deliverServices();
		// Pausing everything lists episode 3 as one paused row in state 2.
		assertTrue(VideoStation.idleUntil(() -> list.getAdapter().getCount() == 1));
		assertEquals(2, dao.selectState("video1_3"));
		TextView state = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.load_cache_tv);
		assertEquals(caching.getString(R.string.caching_paused), state.getText());
		// Start-all resumes episode 3 until it finishes, and the finished row then leaves the
		// list.
		caching.findViewById(R.id.start_all_ll).performClick();
		assertTrue(VideoStation.idleUntil(() -> dao.selectState("video1_3") == 1));
		assertEquals(size, file(3).length());
		assertTrue(VideoStation.idleUntil(() -> list.getAdapter().getCount() == 0));

		// A fourth, paused, is chosen in edit mode and deleted: row, record and file go.
		tap(grid, 3);
		caching.findViewById(R.id.stop_all_ll).performClick();
		VideoStation.deliverServices();
		assertTrue(VideoStation.idleUntil(() -> list.getAdapter().getCount() == 1));
		// The title's right button switches the list into edit mode before the row is selected.
		caching.findViewById(R.id.tv_base_title_layout_right).performClick();
		caching.findViewById(R.id.select_tv).performClick();
		assertEquals(1, ((CachingAdapter) list.getAdapter()).getSelectNum());
		caching.findViewById(R.id.delete_tv).performClick();
		VideoStation.deliverServices();
		// Deleting sets the record to 100 and removes the partial file along with the row.
		assertEquals(100, dao.selectState("video1_4"));
		assertFalse(file(4).exists());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void aWaitingEpisodeIsDeletedAndPausingTheRunningOneStartsTheNext() throws Exception {
		VideoStation.login();
		String dir = Environment.getExternalStorageDirectory().getPath() + "/localDown/";
		// Three records are written directly in state 4, with ids video1_1 to video1_3 and indexes
		// 0 to 2.
		for (int i = 1; i <= 3; i++) {
			dao.add(new FileState("video1_" + i, "video1", "", "站点剧场", "", dir, i - 1, "" + i,
					"http://www.resource-host.example/videos/video1_" + i + ".mp4", 0, 0, 4, 1, "第" + i + "集"));
		}
		Context app = RuntimeEnvironment.getApplication();
		// startService only records the intents, and all three run at deliverServices. Both
		// NewgetFileState(4).get(0) lookups therefore see the same first state-4 record, which the
		// final assertion shows is video1_1.
		app.startService(new Intent(app, DownloadServiceOfVedio.class).putExtra("flag", "restartDownload")
				.putExtra("fileState", dao.NewgetFileState(4).get(0)));
		ArrayList<String> waiting = new ArrayList<String>();
		waiting.add("video1_2");
		app.startService(new Intent(app, DownloadServiceOfVedio.class).putExtra("flag", "deleteDownload")
				.putExtra("deleteArrByID", waiting));
		app.startService(new Intent(app, DownloadServiceOfVedio.class).putExtra("flag", "pauseDownload")
				.putExtra("fileState", dao.NewgetFileState(4).get(0)));
		VideoStation.deliverServices();
		// The waiting episode 2 is deleted, pausing episode 1 lets episode 3 run to completion,
		// and episode 1 stays paused in state 2.
		assertEquals(100, dao.selectState("video1_2"));
		assertTrue(VideoStation.idleUntil(() -> dao.selectState("video1_3") == 1));
		assertEquals(2, dao.selectState("video1_1"));
	}
}
