/*
 * Holds one vehicle record for a travel entry: two ids, a licence number, a mobile number and a
 * creation date, all as public strings. It can be passed between Android components as a Parcel or
 * saved through Java serialization. writeToParcel and the Parcel constructor must list the fields
 * in the same order, because a Parcel is read back by position.
 */
package com.norririx.MoveStation_Android.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GuideBusInfo implements Parcelable,Serializable{

	public String travelCarId;
	public String travelId;
	public String licenseNumber;
	public String mobileNumber;
	public String createDate;
	public String getTravelCarId() {
		return travelCarId;
	}
	public void setTravelCarId(String travelCarId) {
		this.travelCarId = travelCarId;
	}
	public String getTravelId() {
		return travelId;
	}
	public void setTravelId(String travelId) {
		this.travelId = travelId;
	}
	public String getLicenseNumber() {
		return licenseNumber;
	}
	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}
	public String getMobileNumber() {
		return mobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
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
		// Writes the five strings in exactly the order the Parcel constructor reads them back; a
		// null field is written as null and read back as null.
		out.writeString(travelCarId);
		out.writeString(travelId);
		out.writeString(licenseNumber);
		out.writeString(mobileNumber);
		out.writeString(createDate);
	}
	/**
	 * The Android framework uses this to rebuild single objects and arrays when unparceling;
	 * createFromParcel hands the work to the Parcel constructor.
	 */
	public static final Parcelable.Creator<GuideBusInfo> CREATOR = new Parcelable.Creator<GuideBusInfo>() {  
		  
        @Override  
        public GuideBusInfo[] newArray(int size) {  
  
            return new GuideBusInfo[size];  
        }  
  
        @Override  
        public GuideBusInfo createFromParcel(Parcel in) {  
  
            return new GuideBusInfo(in);  
        }  
    };  
    /**
     * This is the only constructor, so a new instance always starts from a Parcel; any field added
     * to writeToParcel must be read here at the same position.
     */
    public GuideBusInfo(Parcel in) { 
    	travelCarId = in.readString();
    	travelId = in.readString();
    	licenseNumber = in.readString();
    	mobileNumber = in.readString();
    	createDate = in.readString();
    }  
}
