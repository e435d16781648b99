/*
 * Holds one admin notification: thirteen server fields bound by @Key plus a local read flag. It
 * implements Parcelable, so it can be written to a Parcel and rebuilt from it. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order, and CREATOR is the
 * entry Android uses to rebuild instances.
 */
package com.weldedex.zalremex.sns.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldedex.zalremex.data.annotation.Key;

public class ZalremexNotificationData implements Parcelable {
    /**
     * Leaves every field at its default (0, null or false). It is used when building an instance
     * without a Parcel, for example before filling it through the setters.
     */
    public ZalremexNotificationData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: a long, three strings, an
     * int, then eight strings. Parcel values carry no names, so swapping two reads would silently
     * mix up fields. isread is not read, so it restarts as false.
     */
    protected ZalremexNotificationData(Parcel in) {
        adminPushSq = in.readLong();
        photoImg = in.readString();
        iconImg = in.readString();
        ad = in.readString();
        groupSq = in.readInt();
        pushType = in.readString();
        pushName = in.readString();
        showDate = in.readString();
        locale = in.readString();
        msg = in.readString();
        landType = in.readString();
        landParam = in.readString();
        addInfo = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR field; Android calls it to rebuild single
     * objects and arrays from a Parcel.
     */
    public static final Creator<ZalremexNotificationData> CREATOR = new Creator<ZalremexNotificationData>() {
        @Override
        public ZalremexNotificationData createFromParcel(Parcel in) {
            return new ZalremexNotificationData(in);
        }

        @Override
        public ZalremexNotificationData[] newArray(int size) {
            // Returns an array of nulls of the given length; the caller fills the slots.
            return new ZalremexNotificationData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parceled data contains no file descriptors, which holds because only a
        // long, an int and strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor, so a new field must be
        // added in the same position in both. For example, a notification with isread true is
        // written without that flag and comes back with isread false.
        dest.writeLong(adminPushSq);
        dest.writeString(photoImg);
        dest.writeString(iconImg);
        dest.writeString(ad);
        dest.writeInt(groupSq);
        dest.writeString(pushType);
        dest.writeString(pushName);
        dest.writeString(showDate);
        dest.writeString(locale);
        dest.writeString(msg);
        dest.writeString(landType);
        dest.writeString(landParam);
        dest.writeString(addInfo);
    }

    @Key("adminPushSq")
    private long adminPushSq;
    @Key("photoImg")
    private String photoImg;
    @Key("iconImg")
    private String iconImg;
    @Key("ad")
    private String ad;
    /**
     * groupSq is an int while adminPushSq is a long, and the Parcel code uses readInt and readLong
     * to match; changing either type means changing both sides.
     */
    @Key("groupSq")
    private int groupSq;
    @Key("pushType")
    private String pushType;
    @Key("pushName")
    private String pushName;
    @Key("showDate")
    private String showDate;
    @Key("locale")
    private String locale;
    @Key("msg")
    private String msg;
    @Key("landType")
    private String landType;
    @Key("landParam")
    private String landParam;
    @Key("addInfo")
    private String addInfo;
    private boolean isread=false;

    public long getAdminPushSq() {
        return adminPushSq;
    }

    public void setAdminPushSq(long adminPushSq) {
        this.adminPushSq = adminPushSq;
    }

    public String getPhotoImg() {
        return photoImg;
    }

    public void setPhotoImg(String photoImg) {
        this.photoImg = photoImg;
    }

    public String getIconImg() {
        return iconImg;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public int getGroupSq() {
        return groupSq;
    }

    public void setGroupSq(int groupSq) {
        this.groupSq = groupSq;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getPushName() {
        return pushName;
    }

    public void setPushName(String pushName) {
        this.pushName = pushName;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getLandType() {
        return landType;
    }

    public void setLandType(String landType) {
        this.landType = landType;
    }

    public String getLandParam() {
        return landParam;
    }

    public void setLandParam(String landParam) {
        this.landParam = landParam;
    }

    public String getAddInfo() {
        return addInfo;
    }

    public void setAddInfo(String addInfo) {
        this.addInfo = addInfo;
    }

    /**
     * Named isread rather than isIsread; the matching setter is setIsread.
     */
    public boolean isread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }
}
