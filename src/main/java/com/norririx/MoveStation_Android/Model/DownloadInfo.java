/*
 * Records a download's CID, source URL, total size and completed size, with both sizes held as
 * ints. It can be filled through the full constructor, or through the empty one plus the setters.
 */
package com.norririx.MoveStation_Android.Model;

public class DownloadInfo {
	
	private int fileSize;
	private int compeleteSize;
	
	private String cid;
	private String url;
	public DownloadInfo(String aCID,int aFileSize,int aCompeleteSize,String aUrl){
		this.fileSize = aFileSize;
		this.cid = aCID;
		this.compeleteSize = aCompeleteSize;
		this.url = aUrl;
	}
	
	/**
	 * Leaves both sizes at 0, and the CID and URL null, until the setters run.
	 */
	public DownloadInfo(){
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCID() {
		return cid;
	}

	public void setCID(String aCID) {
		this.cid = aCID;
	}
	
	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int aFileSize) {
		this.fileSize = aFileSize;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}

	public void setCompeleteSize(int compeleteSize) {
		this.compeleteSize = compeleteSize;
	}

	
}
