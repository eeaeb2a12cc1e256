/*
 * Tracks one download: an id, the total file size, how much is complete and the source URL. It has
 * getters, setters and a toString for logging.
 */
package com.norririx.MoveStation_Android.Model;

public class LoadInfo {

	/**
	 * Unlike the other fields this one is public, so it can be changed without going through
	 * setFileSize.
	 */
	public int fileSize;
	private int complete;
	private String url;
	private String cid;

	public LoadInfo() {

	};

	/**
	 * The arguments come in the order id, size, completed amount, URL.
	 */
	public LoadInfo(String aCID, int aFileSize, int aComplete, String aUrl) {
		cid = aCID;
		fileSize = aFileSize;
		complete = aComplete;
		url = aUrl;
	}

	public String getCID() {
		return cid;
	}

	public void setCID(String aCID) {
		cid = aCID;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int aFileSize) {
		fileSize = aFileSize;
	}

	public int getComplete() {
		return complete;
	}

	public void setComplete(int aComplete) {
		complete = aComplete;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String aUrl) {
		url = aUrl;
	}

	@Override
	public String toString() {
		return "LoadInfo [fileSize=" + fileSize + ", complete=" + complete
				+ ", urlstring=" + url + ",CID="+cid+"]";
	}

}
