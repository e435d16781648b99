/*
 * Realm model for one ad placement: a String area as its primary key, a type, and two int
 * positions whose @Key strings differ from their field names.
 */
package com.weldedex.zalremex.data.BasicInfo;

import com.weldedex.zalremex.data.annotation.Key;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;

public class AdvertiseInfo implements RealmModel {

    /**
     * Realm keeps one stored row per adArea value, so saving a second AdvertiseInfo with the same
     * area through an update call replaces the first.
     */
    @PrimaryKey
    @Key("adArea")
    private String adArea;

    @Key("adType")
    private String adType;

    @Key("start")
    private int adStartPos;

    @Key("interval")
    private int adIntervalPos;

    public String getAdArea() {
        return adArea;
    }

    public void setAdArea(String adArea) {
        this.adArea = adArea;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getAdStartPos() {
        return adStartPos;
    }

    public void setAdStartPos(int adStartPos) {
        this.adStartPos = adStartPos;
    }

    public int getAdIntervalPos() {
        return adIntervalPos;
    }

    public void setAdIntervalPos(int adIntervalPos) {
        this.adIntervalPos = adIntervalPos;
    }
}
