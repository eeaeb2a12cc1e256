/*
 * Plays short game sounds through a SoundPool built on first use and background tracks through one
 * MediaPlayer, with on/off flags held per instance. Each sound is loaded once and its pool id
 * cached by resource id, so later plays skip loading. The same mediaPlayer field serves both
 * background tracks, so stopBgMusic must stop and release one before the other can be created.
 */
package com.quasalor.bumper.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.quasalor.bumper.activity.GameActivity;
import com.quasalor.bumper.activity.R;

import java.util.HashMap;
import java.util.Map;

public class SoundUtil {

	private boolean isOpenGameSound;// 是否打开游戏声音
	private boolean isOpenBgMusic;// 是否打开背景音乐

	private MediaPlayer mediaPlayer;// 背景音乐
	private SoundPool soundPool;// 声音的池子
	/**
	 * Maps a raw resource id to the id returned by SoundPool.load; entries are never removed here.
	 */
	private Map<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();// 缓存声音文件

	/**
	 * 开始播放音频
	 * 
	 * @param context
	 *            当前的环境^.^
	 * @param resId
	 *            音频的Id,从R.raw获取
	 */
	public void startSound(Context context, int resId) {
		// Nothing plays, and no pool is created, while game sound is off or the app is in the
		// background.
		if (isOpenGameSound && !GameActivity.isBackground(context)) {
			if (soundPool == null) {
				// At most seven streams play at once in this pool.
				soundPool = new SoundPool(7, AudioManager.STREAM_MUSIC, 100);
			}
			// 按当前媒体音量计算播放音量
			AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Volume is the media stream level as a fraction, e.g. 9 of 15 gives 0.6 for both
			// channels.
			float volume = streamVolumeCurrent / streamVolumeMax;
			// 先加载音频，并buf起来
			if (soundPoolMap != null && !soundPoolMap.containsKey(resId)) {
				soundPoolMap.put(resId, soundPool.load(context, resId, 1));
				try {
					// SoundPool.load returns before decoding finishes, so the 200 ms pause gives
					// the first play of a new sound time to find it ready; it blocks the calling
					// thread.
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// 开始播放音频
			soundPool.play(soundPoolMap.get(resId), volume, volume, 1, 0, 1f);

		}
	}

	/**
	 * 开始播放背景音乐
	 * 
	 * @param context
	 */
	public void startBgMusic(Context context) {
		// If a player already exists, even one for the open-ward track, it is resumed rather than
		// switched to music_bg.
		if (mediaPlayer == null) {
			// 读取raw中的声音文件
			mediaPlayer = MediaPlayer.create(context, R.raw.music_bg);
			if (!mediaPlayer.isLooping()) {
				mediaPlayer.setLooping(true);
			}
		}

		// 开始播放
		if (!mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}

	}
	
	/**
	 * 开始播放开奖动画背景音乐
	 * 
	 * @param context
	 */
	public void startOpenWardMusic(Context context) {
		if (mediaPlayer == null) {
			// 读取raw中的声音文件
			mediaPlayer = MediaPlayer.create(context, R.raw.open_ward_background_music);
			if (!mediaPlayer.isLooping()) {
				mediaPlayer.setLooping(true);
			}
		}

		// 开始播放
		if (!mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}

	}

	/**
	 * 停止播放声音
	 */
	public void stopBgMusic() {

		// Only a playing player is stopped and released; one that is not playing is kept, so the
		// next start call resumes it.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer=null;
			}
		}
	}

	public boolean isOpenGameSound() {
		return isOpenGameSound;
	}

	public void setOpenGameSound(boolean isOpenGameSound) {
		this.isOpenGameSound = isOpenGameSound;
	}

	public boolean isOpenBgMusic() {
		return isOpenBgMusic;
	}

	public void setOpenBgMusic(boolean isOpenBgMusic) {
		this.isOpenBgMusic = isOpenBgMusic;
	}

	public SoundPool getSoundPool() {
		return soundPool;
	}

	public void setSoundPool(SoundPool soundPool) {
		this.soundPool = soundPool;
	}

	public Map<Integer, Integer> getSoundPoolMap() {
		return soundPoolMap;
	}

	public void setSoundPoolMap(Map<Integer, Integer> soundPoolMap) {
		this.soundPoolMap = soundPoolMap;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public void setMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

}
