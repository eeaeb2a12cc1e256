/*
 * Holds update details: a download URL, a version string, a progress percent and a forced-upgrade
 * flag stored as a string. It can be passed between components as a Parcel. writeToParcel writes
 * url, version, percent and isForcedUpgrade, and the CREATOR reads them back in that same order.
 */
package com.norririx.MoveStation_Android.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateModel implements Parcelable{
	
	private String url;
	private String version;
	private int percent;
	private String isForcedUpgrade;//是否为强制升级
	public UpdateModel() {
		
	}
	/**
	 * This constructor leaves percent at 0 and isForcedUpgrade null.
	 */
	public UpdateModel(String aUrl,String aVersion) {
		url = aUrl;
		version = aVersion;
	}
	public void setUrl(String aUrl) {
		url = aUrl;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setVersion(String aVersion) {
		version = aVersion;
	}
	
	public String getVersion() {
		return version;
	}
	
	public void setPercent(int aPercent) {
		percent = aPercent;
	}
	
	public int getPercent() {
		return percent;
	}
	@Override
	public int describeContents() {
		
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(url);
		parcel.writeString(version);
		// Percent goes in as an int between the two strings, so the reader must call readInt at
		// this exact position.
		parcel.writeInt(percent);
		parcel.writeString(isForcedUpgrade);
	}
	public static final Parcelable.Creator<UpdateModel> CREATOR = new Parcelable.Creator<UpdateModel>() {
		
        @Override
        public UpdateModel[] newArray(int size) {

            return new UpdateModel[size];
        }

        @Override
        public UpdateModel createFromParcel(Parcel in) {
           // The CREATOR is nested in this class, so it can fill the private fields directly on an
           // instance built with the no-argument constructor.
           UpdateModel updateModel = new UpdateModel();
           updateModel.url = in.readString();
		   updateModel.version = in.readString();
		   updateModel.percent = in.readInt();
		   updateModel.isForcedUpgrade = in.readString();
            return updateModel;
        }
    };
	public String getIsForcedUpgrade() {
		return isForcedUpgrade;
	}
	public void setIsForcedUpgrade(String isForcedUpgrade) {
		this.isForcedUpgrade = isForcedUpgrade;
	}
	
}
