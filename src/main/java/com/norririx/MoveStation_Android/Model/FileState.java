/*
 * Carries what the app tracks about one video file or download: identifiers, titles, URLs, local
 * path, sizes, playback times and several status codes. It is Parcelable so it can be passed
 * between Android components, which means writeToParcel and CREATOR must handle the fields in
 * exactly the same order. Three constructors fill different subsets of fields, and
 * vedio_Res_Bean2FileState overwrites the current instance from a Vedio_Res_Bean. The constructors
 * that take downlength and total_size keep them in priceLong and fileSizeLong, separate from the
 * int price and String fileSize fields.
 */
package com.norririx.MoveStation_Android.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norririx.MoveStation_Android.Bean.Vedio_Res_Bean;
import com.norririx.MoveStation_Android.Util.LogFactory;

public class FileState implements Parcelable{

    /**
     * Restores an instance by reading values in the order writeToParcel writes them. A new field
     * must be added at the same position in both methods, or every later value is read into the
     * wrong field.
     */
    public static final Creator<FileState> CREATOR = new Parcelable.Creator<FileState>() {
        public FileState createFromParcel(Parcel in) {
        	FileState fileState2 = new FileState();
        	fileState2.cid = in.readString();
        	fileState2.name = in.readString();
        	fileState2.segmentsName = in.readString();
        	fileState2.url = in.readString();
        	
        	fileState2.fid = in.readString();
        	fileState2.thUrl = in.readString();
        	fileState2.content = in.readString();
        	fileState2.albumThUrl = in.readString();
        	fileState2.price = in.readInt();
        	fileState2.fileSize = in.readString();
            
        	fileState2.state = in.readInt();
        	fileState2.num = in.readInt();
        	fileState2.eposide = in.readInt();
        	fileState2.isGivePoint = in.readInt();
        	fileState2.type = in.readInt();
        	fileState2.rate = in.readInt();
        	fileState2.downLoaded = in.readInt();
        	fileState2.comment = in.readInt();
        	fileState2.percent = in.readInt();
        	fileState2.videoMills = in.readInt();
            
            fileState2.localPath = in.readString();
            fileState2.priceLong = in.readLong();
            fileState2.fileSizeLong = in.readLong();
            fileState2.showType = in.readInt();
            fileState2.synopsis = in.readString();
            fileState2.isPlay = in.readInt();
            fileState2.currentTime = in.readString();
            fileState2.videoTime = in.readString();
            fileState2.posterImageUrl = in.readString();
            return fileState2;
        }

        // The framework uses this to build arrays when unparcelling lists of FileState.
        public FileState[] newArray(int size) {
            return new FileState[size];
        }
    };
    
    
    /**
     * Leaves every String null and every number 0; CREATOR or the caller fills the fields
     * afterwards.
     */
    public FileState(){
    	
    }
    
	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}
    
    /**
     * getFID/setFID and getFid/setFid read and write the same fid field.
     */
    public String getFID() {
		return fid;
	}

	public void setFID(String aFIDStr) {
		this.fid = aFIDStr;
	}

	public String getThUrl() {
		return thUrl;
	}

	public void setThUrl(String aThUrl) {
		this.thUrl = aThUrl;
	}
	
   public String getContent() {
		return content;
	}
   
   /**
    * Every read logs the value at error level under the tag "ds1".
    */
   public String getCurrentTime() {
	   LogFactory.createLog("ds1").e("getCurrentTime  " + currentTime);
	   return currentTime;
   }
   
   public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}
   
   
   public int getIsPlay() {
		return isPlay;
	}

	public void setIsPlay(int isPlay) {
		this.isPlay = isPlay;
	}
   
   public String getVideoTime() {
	   return videoTime;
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
	
   /**
    * Every constructor sets videoMills, from vedio_index or aVideoMills, and
    * vedio_Res_Bean2FileState copies it from getVedio_index.
    */
   public int getVideoMills() {
	   return videoMills;
   }
   
   public void setContent(String aContent) {
		this.content = aContent;
	}
   
    public void setCurrentTime(String aCurrentTime) {
		this.currentTime = aCurrentTime;
   }
    
    public void setVideoTime(String aVideoTime) {
		this.videoTime = aVideoTime;
   }
    
    public void setVideoMills(int aVideoMills) {
		this.videoMills = aVideoMills;
   }
   
	private String cid;
	private String name;
	private String segmentsName;
	private String url;
	private String posterImageUrl;
	private String reservedStringA;
	private String reservedStringB;
	private int reservedInt;
	
    
	private String fid;
	private String thUrl;
	private String content;
	private String currentTime;
	private String videoTime;
	private int videoMills;
	private int state;
	private int price;
	private int type;
	private int rate;
	private int num;
	private int eposide;
	private int isGivePoint;
	private int downLoaded;
	private int comment;
	private int percent;
	
	private String albumThUrl;
	private String localPath;
	private long priceLong;
	private long fileSizeLong;
	private String fileSize;
	
	private int showType;
	private String synopsis;
	private int isPlay;

	/**
	 * Used for stored downloads. sid becomes cid, album_name becomes content, albumImageUrl
	 * becomes albumThUrl, downpath becomes localPath, vedio_index becomes videoMills, downlength
	 * becomes priceLong and total_size becomes fileSizeLong. price, fileSize, currentTime and
	 * videoTime stay at their defaults.
	 */
	public FileState(String sid, String fid,String imageUrl,String album_name,String albumImageUrl, String downpath,int vedio_index,String name,
			String resUrl, long downlength,long total_size, int state,int showType,String synopsis,int isPlay){
		this.cid =  sid;
		this.fid = fid;
		this.thUrl = imageUrl;
		this.content = album_name;
		this.albumThUrl = albumImageUrl;
		this.localPath = downpath;
		this.videoMills = vedio_index;
		this.name = name;
		this.url = resUrl;
		this.priceLong = downlength;
		this.fileSizeLong = total_size;
		this.state = state;
		this.showType = showType;
		this.synopsis = synopsis;
		this.isPlay = isPlay;
	}
	
	
	/**
	 * Uses the same mapping as the constructor above, but has no isPlay argument, so isPlay keeps
	 * its default of 0.
	 */
	public FileState(String sid, String fid,String imageUrl,String album_name,String albumImageUrl, String downpath,int vedio_index,String name,
			String resUrl, long downlength,long total_size, int state,int showType,String synopsis){
		this.cid =  sid;
		this.fid = fid;
		this.thUrl = imageUrl;
		this.content = album_name;
		this.albumThUrl = albumImageUrl;
		this.localPath = downpath;
		this.videoMills = vedio_index;
		this.name = name;
		this.url = resUrl;
		this.priceLong = downlength;
		this.fileSizeLong = total_size;
		this.state = state;
		this.showType = showType;
		this.synopsis = synopsis;
		this.isPlay = isPlay;
	}



	/**
	 * Fills the catalog-style fields, including currentTime, videoTime, the status codes and
	 * percent, and logs currentTime under "ds1". localPath, albumThUrl, priceLong, fileSizeLong,
	 * showType, synopsis, isPlay and posterImageUrl stay at their defaults.
	 */
	public FileState(String aCIDStr,String aFIDStr,String aThUrl,String aContent,String aCurrentTime,String aVideoTime,int aVideoMills,String aNameStr, 
			String aSegmentsNameStr,String aUrlStr,
			int aPrice,String aFileSize,
			int aState, int aType,int aRate,int aNum,int aEposide,int aIsGivePoint,int aDownLoaded,int aComment,int aPercent){			
		this.cid = aCIDStr;
		this.name = aNameStr;
		this.segmentsName = aSegmentsNameStr;
		this.url = aUrlStr;
		this.rate = aRate;
		this.state = aState;
		this.price = aPrice;
		this.fileSize = aFileSize;
		this.fid = aFIDStr;
		this.thUrl = aThUrl;
		this.content = aContent;
		this.currentTime = aCurrentTime;
		LogFactory.createLog("ds1").e("this.currentTime  " + currentTime); 
		this.videoTime = aVideoTime;
		this.videoMills = aVideoMills;
		this.type = aType;
		this.num = aNum;
		this.eposide = aEposide;
		this.isGivePoint = aIsGivePoint;
		this.downLoaded = aDownLoaded;
		this.comment = aComment;
		this.percent = aPercent;
	}

    public String getCID() {
		return cid;
	}

	public void setCID(String aCIDStr) {
		this.cid = aCIDStr;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String aNameStr) {
		this.name = aNameStr;
	}

	public String getSegmentsName() {
		return segmentsName;
	}

	public void setSegmentsName(String aSegmentsNameStr) {
		this.segmentsName = aSegmentsNameStr;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String aUrlStr) {
		this.url = aUrlStr;
	}

	public int getState() {
		return state;
	}

	public void setState(int aStateInt) {
		this.state = aStateInt;
	}
	
	public int getPrice() {
		return price;
	}

	public void setPrice(int aPrice) {
		this.price = aPrice;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String aFileSizeInt) {
		this.fileSize = aFileSizeInt;
	}

	public int getType() {
		return type;
	}

	public void setType(int aType) {
		this.type = aType;
	}
	
	public int getRate() {
		return rate;
	}

	public void setRate(int aRate) {
		this.rate = aRate;
	}
	
	public int getNum() {
		return num;
	}
	
	public void setEposide(int aEposide) {
		this.eposide = aEposide;
	}
	
	public int getEposide() {
		return eposide;
	}
	
	public void setIsGivePoint(int aIsGivePoint) {
		this.isGivePoint = aIsGivePoint;
	}
	
	public int getIsGivePoint() {
		return isGivePoint;
	}

	public void setNum(int aNum) {
		this.num = aNum;
	}
	
	public int getDownLoaded() {
		return downLoaded;
	}
	
	public void setDownLoaded(int aDownLoaded) {
		this.downLoaded = aDownLoaded;
	}
	
	public int getComment() {
		return comment;
	}
	
	public void setComment(int aComment) {
		this.comment = aComment;
	}

	/**
	 * Prints the inherited Object description, then name, url, state, price (labelled
	 * completeSize) and fileSize.
	 */
	@Override
	public String toString(){
		return "FileState ( "+super.toString()+
		"    fileName = "+this.name+
		"    url = "+this.url+
		"    state = "+this.state+
		"    completeSize = "+this.price+
		"    fileSize = "+this.fileSize+
		
		"     )";
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public long getPriceLong() {
		return priceLong;
	}

	public void setPriceLong(long priceLong) {
		this.priceLong = priceLong;
	}

	public long getFileSizeLong() {
		return fileSizeLong;
	}

	public void setFileSizeLong(long fileSizeLong) {
		this.fileSizeLong = fileSizeLong;
	}

	public String getAlbumThUrl() {
		return albumThUrl;
	}

	public void setAlbumThUrl(String albumThUrl) {
		this.albumThUrl = albumThUrl;
	}
	

	/**
	 * Overwrites this instance in place and returns it. Fields this method does not copy, such as
	 * price, currentTime or percent, keep their earlier values.
	 */
	public FileState vedio_Res_Bean2FileState(Vedio_Res_Bean bean){

		this.fid = bean.getFid();
		this.cid =  bean.getSid();
		this.content = bean.getAlbum_name();
		this.state = bean.getState();
		this.thUrl = bean.getImageUrl();
		this.name= bean.getName();
		this.albumThUrl = bean.getAlbumimageurl();
		this.localPath = bean.getDownpath();
		this.videoMills = bean.getVedio_index();
		this.url = bean.getResUrl();
		// A null downlength, or the literal text "null", becomes 0. For example, "2048" gives
		// 2048, while other non-numeric text makes Long.parseLong throw a NumberFormatException.
		this.priceLong = Long.parseLong((bean.getDownlength()!=null&&!bean.getDownlength().equals("null") )?bean.getDownlength():"0");
		// total_size goes into the String fileSize here, not into fileSizeLong as in the
		// constructors.
		this.fileSize = bean.getTotal_size();
		this.showType = bean.getShowType();
		this.synopsis = bean.getSynopsis();
		this.isPlay =bean.getIsPlay();
		
		return this;
	}

	/**
	 * 0 means the parceled contents include no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * Writes every field except reservedStringA, reservedStringB and reservedInt, so those come
	 * back null and 0 after unparcelling. The order here and in CREATOR must change together.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(cid);
		parcel.writeString(name);
		parcel.writeString(segmentsName);
		parcel.writeString(url);
		
		parcel.writeString(fid);
		parcel.writeString(thUrl);
		parcel.writeString(content);
		parcel.writeString(albumThUrl);
		parcel.writeInt(price);
		parcel.writeString(fileSize);
				
		parcel.writeInt(state);
		parcel.writeInt(num);
		parcel.writeInt(eposide);
		parcel.writeInt(isGivePoint);
		parcel.writeInt(type);
		parcel.writeInt(rate);
		parcel.writeInt(downLoaded);
		parcel.writeInt(comment);
		parcel.writeInt(percent);
		parcel.writeInt(videoMills);
		
		parcel.writeString(localPath);
		parcel.writeLong(priceLong);
		parcel.writeLong(fileSizeLong);
		parcel.writeInt(showType);
		parcel.writeString(synopsis);
		parcel.writeInt(isPlay);
		parcel.writeString(currentTime);
		parcel.writeString(videoTime);
		parcel.writeString(posterImageUrl);
        
	}


	public String getPosterImageUrl() {
		return posterImageUrl;
	}


	public void setPosterImageUrl(String posterImageUrl) {
		this.posterImageUrl = posterImageUrl;
	}
	
}
