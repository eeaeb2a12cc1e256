package com.norririx.MoveStation_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.MoveStation_Android.Download.FileDao;
import com.norririx.MoveStation_Android.Model.FileState;
import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Station;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.FutureTask;

/** The offline cache: finished albums with the space line, an album's episodes, local playback and its watch time, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class OfflineCacheTest {
	@BeforeClass
	public static void startStation() throws Exception {
		VideoStation.start();
	}

	@AfterClass
	public static void stopStation() {
		VideoStation.stop();
	}

	private static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void finishedAlbumsEpisodesLocalPlayWatchTimeEditAndDelete() throws Exception {
		VideoStation.login();
		// Two episodes of video1 finished caching (as DownloadServiceOfVedio leaves them).
		FileDao dao = new FileDao(RuntimeEnvironment.getApplication());
		String dir = Environment.getExternalStorageDirectory().getPath() + "/localDown/";
		new File(dir).mkdirs();
		long size = 0;
		for (int i = 1; i <= 2; i++) {
			dao.add(new FileState("video1_" + i, "video1", "", "站点剧场", "", dir, i - 1, "" + i,
					"http://www.resource-host.example/videos/video1_" + i + ".mp4", 0, 0, 1, 1, "第" + i + "集"));
			File f = new File("stubs/station/files/videos/video1_" + i + ".mp4");
			Files.copy(f.toPath(), new File(dir + "站点剧场_" + i + ".mp4").toPath());
			dao.updateFileTotalAndCurrentSize("video1_" + i, f.length());
			size += f.length();
		}

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineCachingActivity.class)
				.putExtra("resultStr", VideoStation.resultStr("video1")).putExtra("isFlag", 0);
		OfflineCachingActivity offline = Robolectric.buildActivity(OfflineCachingActivity.class, intent).setup().get();
		ListView albums = (ListView) offline.findViewById(R.id.listview);
		assertEquals(1, rows(albums).getCount());
		android.view.View album = rows(albums).getView(0, null, albums);
		assertEquals("站点剧场", text(album, R.id.album_name_tv));
		assertTrue(text(album, R.id.album_num_tv).startsWith("2"));
		String space = text(offline.getWindow().getDecorView(), R.id.cache_tv);
		assertTrue(space, space.startsWith(offline.getString(R.string.cached) + Formatter.formatFileSize(offline, size)));
		assertTrue(space, space.endsWith(offline.getString(R.string.availableStorage)));

		// The album row opens its episodes.
		album.performClick();
		Intent next = shadowOf(offline).getNextStartedActivity();
		assertEquals(Detail_Caching_Edit_Album.class.getName(), next.getComponent().getClassName());
		Detail_Caching_Edit_Album edit = Robolectric.buildActivity(Detail_Caching_Edit_Album.class, next).setup().get();
		ListView episodes = (ListView) edit.findViewById(R.id.edit_listview);
		assertEquals(2, rows(episodes).getCount());
		android.view.View first = rows(episodes).getView(0, null, episodes);
		assertEquals("第 1 集", text(first, R.id.album_name_tv1));
		assertEquals(1, dao.findPlayBysid("video1_1"));

		// An episode plays from its local file.
		first.performClick();
		next = shadowOf(edit).getNextStartedActivity();
		String local = next.getStringExtra("LocalPath");
		assertEquals(dir + "站点剧场_1.mp4", local);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(180000, 0));
		// The start's seek doesn't complete here: its listener's prepare() on a started player, which a device refuses (caught), would stop the stand-in player.
		ShadowMediaPlayer.setCreateListener((p, shadow) -> shadow.setSeekDelay(-1));
		ActivityController<Detail_LocalVedioFragment> controller = Robolectric.buildActivity(Detail_LocalVedioFragment.class, next).setup();
		final Detail_LocalVedioFragment player = controller.get();
		final Field mp = Detail_LocalVedioFragment.class.getDeclaredField("mediaPlayer");
		mp.setAccessible(true);
		// Started on the local file (the screen marks the episode played right after start()).
		assertTrue(VideoStation.idleUntil(() -> dao.findPlayBysid("video1_1") == 0));
		assertEquals(DataSource.toDataSource(local), shadowOf((MediaPlayer) mp.get(player)).getDataSource());
		// The screen is kept lit while the player is in front.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// A minute of play sends a watch-time report.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(1, VideoStation.watched("video1_1"));
		// Pause and play: the next minute reports too.
		player.findViewById(R.id.play_pause_btn).performClick();
		player.findViewById(R.id.play_pause_btn).performClick();
		assertTrue(((MediaPlayer) mp.get(player)).isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(2, VideoStation.watched("video1_1"));
		// Back from the home screen the player is built again, once.
		final int[] built = { 0 };
		ShadowMediaPlayer.setCreateListener((p, shadow) -> {
			shadow.setSeekDelay(-1);
			built[0]++;
		});
		controller.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		FutureTask<Object> rebuilt = new FutureTask<Object>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(rebuilt);
		Station.await(rebuilt::isDone);
		assertEquals(1, built[0]);

		// Edit: one episode is deleted, after which the edit button enters edit mode again.
		edit.findViewById(R.id.tv_base_title_layout_right).performClick();
		rows(episodes).getView(1, null, episodes).findViewById(R.id.check_cb).performClick();
		edit.findViewById(R.id.delete_tv).performClick();
		assertEquals(1, rows(episodes).getCount());
		edit.findViewById(R.id.tv_base_title_layout_right).performClick();
		assertEquals(android.view.View.VISIBLE, edit.findViewById(R.id.select_ll).getVisibility());
		edit.findViewById(R.id.tv_base_title_layout_right).performClick();

		// Edit: select all and delete; records and files go.
		edit.findViewById(R.id.tv_base_title_layout_right).performClick();
		edit.findViewById(R.id.select_tv).performClick();
		edit.findViewById(R.id.delete_tv).performClick();
		assertEquals(0, rows(episodes).getCount());
		assertEquals(100, dao.selectState("video1_1"));
		assertEquals(100, dao.selectState("video1_2"));
		assertFalse(new File(local).exists());
		assertFalse(new File(dir + "站点剧场_2.mp4").exists());
		offline.onResume();
		assertEquals(0, rows(albums).getCount());
	}
}
