package com.norririx.MoveStation_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norririx.MoveStation_Android.R;
import com.norririx.MoveStation_Android.Station;
import com.norririx.MoveStation_Android.Util.GetInfor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

/** The online video screen: the detail and its episodes, the player behind the purchase gate and its watch-time reports. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {
	@BeforeClass
	public static void startStation() throws Exception {
		VideoStation.start();
	}

	@AfterClass
	public static void stopStation() {
		VideoStation.stop();
	}

	private static ActivityController<Detail_VedioFragment> controller;

	private static Detail_VedioFragment open(String id) throws Exception {
		VideoStation.login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Detail_VedioFragment.class).putExtra("ID", id);
		controller = Robolectric.buildActivity(Detail_VedioFragment.class, intent).setup();
		final Detail_VedioFragment detail = controller.get();
		final TextView name = (TextView) detail.findViewById(R.id.album_name_text);
		assertTrue(VideoStation.idleUntil(() -> name.getText().length() > 0));
		return detail;
	}

	private static String text(Detail_VedioFragment detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static MediaPlayer player(Detail_VedioFragment detail) throws Exception {
		Field f = Detail_VedioFragment.class.getDeclaredField("mediaPlayer");
		f.setAccessible(true);
		return (MediaPlayer) f.get(detail);
	}

	private static boolean logged(String action) {
		synchronized (VideoStation.server.state) {
			for (String a : VideoStation.server.state.actions) {
				if (a.contains("\"action\":\"" + action + "\"") && a.contains("video1")) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void detailShowsItsDataAndEpisodes() throws Exception {
		Detail_VedioFragment detail = open("video1");
		assertEquals("站点剧场", text(detail, R.id.album_name_text));
		assertEquals("全4集", text(detail, R.id.video_update_epis));
		assertEquals("最新热播", text(detail, R.id.propaganda_phrase_text));
		ViewPager pager = (ViewPager) detail.findViewById(R.id.detail_Vedio_viewpager_id);
		assertEquals(2, pager.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		GridView episodes = (GridView) detail.findViewById(R.id.resources_video_fragment_grid);
		assertNotNull(episodes);
		assertEquals(4, episodes.getAdapter().getCount());
		assertEquals(4, ((GridView) detail.findViewById(R.id.video_gridview)).getAdapter().getCount());
		// The intro page (second page) has the name, director and synopsis.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("站点剧场", text(detail, R.id.resourcesvideointrofragment_text_name_value_id));
		assertTrue(text(detail, R.id.resourcesvideointrofragment_text_details_value_id).endsWith("四集的站点短剧。"));
	}

	@Test
	public void playingIsGatedAndTheControlsWork() throws Exception {
		Detail_VedioFragment detail = open("video1");
		Button play = (Button) detail.findViewById(R.id.play_pause_btn);
		// Nothing paid: the buy dialog, no player.
		Station.startApp(VideoStation.server);
		play.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, player(detail));
		// Back closes it, and the next tap asks again.
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		play.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();

		// A paid video privilege opens the player once the app has its setup again.
		Station.startApp(VideoStation.server, "video30");
		for (int i = 1; i <= 4; i++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://www.resource-host.example/videos/video1_" + i + ".mp4"),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		// More points spent than earned: the points dialog and no player; with the points back, play plays.
		GetInfor points = new GetInfor(detail);
		points.setTotalConsumePoints(points.returnTotTotalPoints() + 1);
		play.performClick();
		assertTrue(VideoStation.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing()));
		assertEquals(null, player(detail));
		ShadowDialog.getLatestDialog().dismiss();
		points.setTotalConsumePoints(0);
		play.performClick();
		assertEquals(R.drawable.play_btn, background(play));
		play.performClick();
		assertTrue(VideoStation.idleUntil(() -> player(detail) != null && player(detail).isPlaying() && logged("16")));
		assertEquals(R.drawable.pause_btn, background(play));
		// Pause and play on.
		play.performClick();
		assertTrue(!player(detail).isPlaying());
		assertEquals(R.drawable.play_btn, background(play));
		play.performClick();
		assertTrue(player(detail).isPlaying());
		// Seek to the middle.
		SeekBar seek = (SeekBar) detail.findViewById(R.id.video_seekbar);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(seek);
		drag.onProgressChanged(seek, seek.getMax() / 2, true);
		drag.onStopTrackingTouch(seek);
		// The player device was told to go to the middle.
		assertEquals(30000, shadowOf(player(detail)).getPendingSeek());
		// Full screen.
		detail.findViewById(R.id.play_full_screen_btn).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
		// Next and previous episode.
		detail.findViewById(R.id.next_btn).performClick();
		assertEquals("站点剧场  第 2 集", text(detail, R.id.video_bg_title));
		assertTrue(VideoStation.idleUntil(() -> player(detail) != null && player(detail).isPlaying()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		detail.findViewById(R.id.before_btn).performClick();
		assertEquals("站点剧场  第 1 集", text(detail, R.id.video_bg_title));
		assertTrue(VideoStation.idleUntil(() -> player(detail) != null && player(detail).isPlaying()));
		// The episode picker plays the chosen one.
		detail.findViewById(R.id.select_btn).performClick();
		GridView picker = (GridView) detail.findViewById(R.id.video_gridview);
		assertEquals(View.VISIBLE, picker.getVisibility());
		picker.performItemClick(picker.getAdapter().getView(2, null, picker), 2, 2);
		assertEquals("站点剧场  第 3 集", text(detail, R.id.video_bg_title));
		assertTrue(VideoStation.idleUntil(() -> player(detail) != null && player(detail).isPlaying()));
		// One watch-time timer ticks, about once a second, not one for each start.
		Field ticks = Detail_VedioFragment.class.getDeclaredField("tFlag");
		ticks.setAccessible(true);
		Thread.sleep(2500);
		assertTrue(ticks.getInt(detail) <= 3);
		// The first minute since the first start, over four starts, sends one watch-time report.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(1, VideoStation.watched("video1"));
		// Pause and play: the next minute reports too.
		play.performClick();
		play.performClick();
		assertTrue(player(detail).isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(2, VideoStation.watched("video1"));
		// In the background the screen lets its bright-screen lock go and takes it again on return.
		detail.findViewById(R.id.select_btn).performClick();
		picker.performItemClick(picker.getAdapter().getView(2, null, picker), 2, 2);
		assertTrue(VideoStation.idleUntil(() -> player(detail) != null && player(detail).isPlaying()));
		controller.pause();
		assertTrue(!ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// The screen turned off stops the player; play then plays the chosen episode.
		detail.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertTrue(VideoStation.idleUntil(() -> player(detail) == null));
		play.performClick();
		play.performClick();
		assertTrue(VideoStation.idleUntil(() -> player(detail) != null && player(detail).isPlaying()));
		assertEquals(DataSource.toDataSource("http://www.resource-host.example/videos/video1_3.mp4"),
				shadowOf(player(detail)).getDataSource());
		// An unreachable episode: the loading overlay goes, play can be tapped again, no player is kept.
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://www.resource-host.example/videos/video1_4.mp4"),
				new IOException("unreachable"));
		detail.findViewById(R.id.select_btn).performClick();
		picker.performItemClick(picker.getAdapter().getView(3, null, picker), 3, 3);
		assertTrue(VideoStation.idleUntil(() -> detail.findViewById(R.id.loading_linear).getVisibility() == View.GONE
				&& play.isEnabled()));
		assertEquals(null, player(detail));
	}
}
