/*
 * Carries six strings of login details from an external platform between Android components as a
 * Parcelable. writeToParcel writes the fields in one fixed order and the Parcel constructor reads
 * them back in that same order. CREATOR is the entry point the platform uses to rebuild instances
 * and arrays.
 */
package com.fenlalio.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OauthLoginInfoModel implements Parcelable{
	// ACCESS_TOKEN
	private String accessToken;
	// 平台用户头像
	private String iconUrl;
	// 平台
	private String platformName;
	// 平台昵称
	private String userName;
	// 平台用户UID
	private String platformUid;
	//标记来自哪个界面的请求
	private String from;

	
	
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getPlatformName() {
		return platformName;
	}
	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPlatformUid() {
		return platformUid;
	}
	public void setPlatformUid(String platformUid) {
		this.platformUid = platformUid;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public static Parcelable.Creator<OauthLoginInfoModel> getCREATOR() {
		return CREATOR;
	}
	
	/**
	 * 0 means the parcelled content holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The order here must mirror the Parcel constructor exactly; Parcel keeps no field names, so
	 * swapping or adding a field on one side only shifts every later value. Null strings
	 * round-trip as null.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(accessToken);
		out.writeString(iconUrl);
		out.writeString(platformName);
		out.writeString(userName);
		out.writeString(platformUid);
		out.writeString(from);
	}
	public OauthLoginInfoModel(){}
    protected OauthLoginInfoModel(Parcel in) {
    	accessToken = in.readString();
    	iconUrl =in.readString();
    	platformName =in.readString();
    	userName =in.readString();
    	platformUid =in.readString();
    	from = in.readString();
    }
 
    /**
     * Android looks up this public static final field named CREATOR to unparcel; newArray only
     * allocates, leaving the elements null.
     */
    public static final Creator<OauthLoginInfoModel> CREATOR = new Creator<OauthLoginInfoModel>() {
        public OauthLoginInfoModel createFromParcel(Parcel source) {
            return new OauthLoginInfoModel(source);
        }
 
        public OauthLoginInfoModel[] newArray(int size) {
            return new OauthLoginInfoModel[size];
        }
    };
}
