/*
 * Holds one video entry of an album: ids, display names, download progress, image and resource
 * URLs, plus local fields for play state, a boolean flag and a stored long. A bean can be filled
 * in three ways: the empty constructor followed by setters, one of the three long constructors, or
 * FileState2vedio_res_bean, which copies a FileState into the existing object. Sizes and lengths
 * are kept as strings, not numbers.
 */
package com.norririx.MoveStation_Android.Bean;

import com.norririx.MoveStation_Android.Model.FileState;

/**
 * 视频详情Bean
 *
 */
public class Vedio_Res_Bean {
    private String sid;// 专辑ID
    private String fid;//fid
    private String name; //文件名

    private int state; //状态

    private String total_size; //总大小

    private String album_name;//专辑名称
    private int vedio_index;//第几集

    private String downpath;//下载路径

    private int threadid;//线程ID

    private String downlength;//当前下载长度

    private String imageUrl; //小图

    private String resUrl; //资源链接路径

    private String albumimageurl;//专辑大图
    /**
     * Set only by the constructors and setShowType; copying from a FileState leaves it unchanged.
     */
    private int showType;

    private String synopsis; // 简介

    /**
     * flag starts false and oldLong starts at 0; no constructor sets flag, and only the last
     * constructor sets oldLong.
     */
    private boolean flag = false;
    private int isPlay;//是否播放过
    private long oldLong = 0;


    /**
     * Leaves every reference null, every number 0 and flag false; values then come from the
     * setters or from FileState2vedio_res_bean.
     */
    public Vedio_Res_Bean() {

    }

    /**
     * Same as the next constructor but without sid, so sid stays null; oldLong stays 0 and flag
     * stays false.
     */
    public Vedio_Res_Bean(String fid, String name, int state,
                          String total_size, String album_name, int vedio_index,
                          String downpath, int threadid, String downlength,
                          String imageUrl, String resUrl, String albumimageurl, int showType, String synopsis, int isPlay) {
        super();
        this.fid = fid;
        this.name = name;
        this.state = state;
        this.total_size = total_size;
        this.album_name = album_name;
        this.vedio_index = vedio_index;
        this.downpath = downpath;
        this.threadid = threadid;
        this.downlength = downlength;
        this.imageUrl = imageUrl;
        this.resUrl = resUrl;
        this.albumimageurl = albumimageurl;
        this.showType = showType;
        this.synopsis = synopsis;
        this.isPlay = isPlay;

    }

    /**
     * Sets every field except flag and oldLong, which keep false and 0.
     */
    public Vedio_Res_Bean(String sid, String fid, String name, int state,
                          String total_size, String album_name, int vedio_index,
                          String downpath, int threadid, String downlength,
                          String imageUrl, String resUrl, String albumimageurl, int showType, String synopsis, int isPlay) {
        super();
        this.sid = sid;
        this.fid = fid;
        this.name = name;
        this.state = state;
        this.total_size = total_size;
        this.album_name = album_name;
        this.vedio_index = vedio_index;
        this.downpath = downpath;
        this.threadid = threadid;
        this.downlength = downlength;
        this.imageUrl = imageUrl;
        this.resUrl = resUrl;
        this.albumimageurl = albumimageurl;
        this.showType = showType;
        this.synopsis = synopsis;
        this.isPlay = isPlay;
    }

    /**
     * The only constructor that takes oldLong; it sits between albumimageurl and showType in the
     * argument list, which makes this list one longer than the previous constructor's.
     */
    public Vedio_Res_Bean(String sid, String fid, String name, int state,
                          String total_size, String album_name, int vedio_index,
                          String downpath, int threadid, String downlength,
                          String imageUrl, String resUrl, String albumimageurl, long oldLong, int showType, String synopsis, int isPlay) {
        super();
        this.sid = sid;
        this.fid = fid;
        this.name = name;
        this.state = state;
        this.total_size = total_size;
        this.album_name = album_name;
        this.vedio_index = vedio_index;
        this.downpath = downpath;
        this.threadid = threadid;
        this.downlength = downlength;
        this.imageUrl = imageUrl;
        this.resUrl = resUrl;
        this.albumimageurl = albumimageurl;
        this.oldLong = oldLong;
        this.showType = showType;
        this.synopsis = synopsis;
        this.isPlay = isPlay;
    }

    /**
     * Writes into this object and returns the same instance, so new
     * Vedio_Res_Bean().FileState2vedio_res_bean(fs) gives a filled bean. sid comes from getCID,
     * album_name from getContent, vedio_index from getVideoMills, downpath from getLocalPath and
     * total_size from getFileSize. threadid, showType, synopsis, isPlay, oldLong and flag are not
     * touched and keep any earlier values.
     */
    public Vedio_Res_Bean FileState2vedio_res_bean(FileState file) {
        this.fid = file.getFid();
        this.sid = file.getCID();
        this.album_name = file.getContent();
        this.state = file.getState();
        this.imageUrl = file.getThUrl();
        this.name = file.getName();
        this.albumimageurl = file.getAlbumThUrl();
        this.downpath = file.getLocalPath();
        this.vedio_index = file.getVideoMills();
        this.resUrl = file.getUrl();
        // The value is turned into text by string concatenation, e.g. if getPriceLong() returns
        // 1500, downlength becomes "1500".
        this.downlength = file.getPriceLong() + "";
        this.total_size = file.getFileSize();
        return this;

    }

    /**
     * Only the ids, name, state, sizes, album, index, path, thread and the two URLs appear;
     * albumimageurl, showType, synopsis, flag, isPlay and oldLong are left out of the text.
     */
    @Override
    public String toString() {
        return "Vedio_Res_Bean [sid=" + sid + ", fid=" + fid + ", name=" + name
                + ", state=" + state + ", total_size=" + total_size
                + ", album_name=" + album_name + ", vedio_index=" + vedio_index
                + ", downpath=" + downpath + ", threadid=" + threadid
                + ", downlength=" + downlength + ", imageUrl=" + imageUrl
                + ", resUrl=" + resUrl + "]";
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTotal_size() {
        return total_size;
    }

    public void setTotal_size(String total_size) {
        this.total_size = total_size;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public int getVedio_index() {
        return vedio_index;
    }

    public void setVedio_index(int vedio_index) {
        this.vedio_index = vedio_index;
    }

    public String getDownpath() {
        return downpath;
    }

    public void setDownpath(String downpath) {
        this.downpath = downpath;
    }

    public int getThreadid() {
        return threadid;
    }

    public void setThreadid(int threadid) {
        this.threadid = threadid;
    }

    public String getDownlength() {
        return downlength;
    }

    public void setDownlength(String downlength) {
        this.downlength = downlength;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public long getOldLong() {
        return oldLong;
    }

    public void setOldLong(long oldLong) {
        this.oldLong = oldLong;
    }

    /**
     * Local flag only; neither the constructors nor FileState2vedio_res_bean change it, so only
     * setFlag moves it off false.
     */
    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getAlbumimageurl() {
        return albumimageurl;
    }

    public void setAlbumimageurl(String albumimageurl) {
        this.albumimageurl = albumimageurl;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public int getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }
}
