/*
 * Summary row for one album's finished episodes: album identity, images, total size, state and
 * episode count, plus the set of download directories that hold its episodes.
 */
package com.norririx.MoveStation_Android.Bean;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 已缓存专辑Bean：一个fid下已完成的分集汇总成一行
 */
public class Vedio_Res_Ablum_Bean {
	private String fid;
	private String album_name;
	private String imageUrl;
	private String albumimageurl;
	private String total_size;
	private int state;
	private int count;
	/**
	 * LinkedHashSet keeps directories in the order they were first added and drops repeats, so
	 * several episodes in one folder record that folder once.
	 */
	private Set<String> downpaths = new LinkedHashSet<String>();

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getAlbum_name() {
		return album_name;
	}

	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getAlbumimageurl() {
		return albumimageurl;
	}

	public void setAlbumimageurl(String albumimageurl) {
		this.albumimageurl = albumimageurl;
	}

	public String getTotal_size() {
		return total_size;
	}

	public void setTotal_size(String total_size) {
		this.total_size = total_size;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/** 分集所在的下载目录 */
	public void addPath(String path) {
		downpaths.add(path);
	}

	public Set<String> getDownpaths() {
		// Returns the live set rather than a copy, so a caller that changes it changes this bean.
		return downpaths;
	}
}
