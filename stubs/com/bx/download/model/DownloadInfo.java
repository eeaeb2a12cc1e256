// Stand-in for the billing SDK's download task (no registry serves it): where a file comes from,
// where it goes, its size, its progress bar and its state.
package com.bx.download.model;

import android.widget.ProgressBar;

public class DownloadInfo {
	private final String url;
	private final String savePath;
	private final String fileName;
	private final ProgressBar progressBar;
	private long fileSize;
	private String state = "queued";

	/** savePath ends with a separator: the file is savePath + fileName. */
	public DownloadInfo(String url, String savePath, String fileName, ProgressBar progressBar) {
		this.url = url;
		this.savePath = savePath;
		this.fileName = fileName;
		this.progressBar = progressBar;
	}

	public String getUrl() {
		return url;
	}

	public String getSavePath() {
		return savePath;
	}

	public String getFileName() {
		return fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void notifyStart() {
		state = "started";
	}

	public void notifyProgress() {
		state = progressBar.getProgress() + "/" + fileSize;
	}

	public void notifyFinish() {
		state = "finished";
	}

	@Override
	public String toString() {
		return url + " -> " + savePath + fileName + " (" + state + ")";
	}
}
