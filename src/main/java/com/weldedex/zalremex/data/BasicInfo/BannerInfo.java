/*
 * Realm model for one banner entry: strings for its id, dates, location, text, image, link, alarm
 * text and type, an int duration, and a list of linked BannerLandingInfo records. It declares no
 * primary key, so Realm does not enforce unique ids and two entries with the same id are stored as
 * separate rows. Getters and setters only read and write fields; nothing here checks or converts a
 * value.
 */
package com.weldedex.zalremex.data.BasicInfo;

import com.weldedex.zalremex.data.annotation.Key;

import io.realm.RealmList;
import io.realm.RealmModel;

public class BannerInfo implements RealmModel {

    @Key("id")
    private String id;

    /**
     * Start and end dates stay raw strings; no parsing or ordering check happens here, so an end
     * date before the start date is stored as given.
     */
    @Key("sdate")
    private String startDate;

    @Key("edate")
    private String endDate;

    @Key("location")
    private String location;

    @Key("url_text")
    private String urlText;

    @Key("url_image")
    private String urlImage;

    @Key("url_link")
    private String urlLink;

    @Key("alarm_title")
    private String alarmTitle;

    @Key("alarm_text")
    private String alarmText;

    @Key("type")
    private String type;

    /**
     * A primitive int has no null state, so an unset duration reads as 0.
     */
    @Key("duration")
    private int duration;

    /**
     * To-many link: on an unmanaged object it is null until setLandings runs, while a managed
     * object's getter returns Realm's live list.
     */
    @Key("landing_infos")
    private RealmList<BannerLandingInfo> landings;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUrlText() {
        return urlText;
    }

    public void setUrlText(String urlText) {
        this.urlText = urlText;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getUrlLink() {
        return urlLink;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }

    public String getAlarmTitle() {
        return alarmTitle;
    }

    public void setAlarmTitle(String alarmTitle) {
        this.alarmTitle = alarmTitle;
    }

    public String getAlarmText() {
        return alarmText;
    }

    public void setAlarmText(String alarmText) {
        this.alarmText = alarmText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public RealmList<BannerLandingInfo> getLandings() {
        return landings;
    }

    public void setLandings(RealmList<BannerLandingInfo> landings) {
        this.landings = landings;
    }
}
