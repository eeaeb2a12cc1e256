/*
 * Holds one image record for a travel entry: two ids, an image path, a title and a creation date,
 * all as public strings. It can be passed as a Parcel or saved through Java serialization.
 * writeToParcel and the Parcel constructor must keep the same field order, since Parcel values are
 * read by position.
 */
package com.norririx.MoveStation_Android.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GuideImgInfo implements Parcelable,Serializable{

	public String travelImgId;
	public String travelId;
	public String imgPath;
	public String title;
	public String createDate;
	public String getTravelImgId() {
		return travelImgId;
	}
	public void setTravelImgId(String travelImgId) {
		this.travelImgId = travelImgId;
	}
	public String getTravelId() {
		return travelId;
	}
	public void setTravelId(String travelId) {
		this.travelId = travelId;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Written in the order imgId, travelId, imgPath, title, createDate; reordering any line
		// without changing the constructor would swap values on read.
		out.writeString(travelImgId);
		out.writeString(travelId);
		out.writeString(imgPath);
		out.writeString(title);
		out.writeString(createDate);
	}
	/**
	 * Rebuilds instances and arrays for the framework; createFromParcel delegates to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<GuideImgInfo> CREATOR = new Parcelable.Creator<GuideImgInfo>() {  
		  
        @Override  
        public GuideImgInfo[] newArray(int size) {  
  
            return new GuideImgInfo[size];  
        }  
  
        @Override  
        public GuideImgInfo createFromParcel(Parcel in) {  
  
            return new GuideImgInfo(in);  
        }  
    };  
    /**
     * This is the only constructor, so an instance can only be created from a Parcel.
     */
    public GuideImgInfo(Parcel in) { 
    	travelImgId = in.readString();
    	travelId = in.readString();
    	imgPath = in.readString();
    	title = in.readString();
    	createDate = in.readString();
    }  
}
