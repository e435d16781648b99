/*
 * Realm model and Serializable value for one event entry: an event type, title, content and two
 * date strings. cache stores response items with copyToRealmOrUpdate, and getCommonEventInfoList
 * returns detached copies. The public accessors delegate to the realmGet$ and realmSet$ methods,
 * which on a plain instance read and write the fields directly.
 */
package com.weldedex.zalremex.data.BasicInfo;

import com.weldedex.zalremex.data.annotation.Key;

import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;
import io.realm.CommonEventInfoRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class CommonEventInfo implements RealmModel, CommonEventInfoRealmProxyInterface, Serializable {
    /**
     * Primary key: copyToRealmOrUpdate in cache updates the row that has the same eventType.
     * Response items sharing an eventType therefore end up as one row holding the later item's
     * values.
     */
    @PrimaryKey
    @Key("eventType")
    private String eventType;
    @Key("title")
    private String title;
    @Key("content")
    private String content;
    /**
     * Dates are kept as strings; nothing in this class parses or compares them.
     */
    @Key("sdate")
    private String sDate;
    @Key("edate")
    private String eDate;

    /**
     * Injects the object context only when the instance is a RealmObjectProxy; a plain instance
     * skips this step.
     */
    public CommonEventInfo() {
        if(this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    public String getEventType() {
        return realmGet$eventType();
    }

    public void setEventType(String eventType) {
        realmSet$eventType(eventType);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public String getsDate() {
        return realmGet$sDate();
    }

    public void setsDate(String sDate) {
        realmSet$sDate(sDate);
    }

    public String geteDate() {
        return realmGet$eDate();
    }

    public void seteDate(String eDate) {
        realmSet$eDate(eDate);
    }

    @Override
    public String realmGet$content() {
        return this.content;
    }

    @Override
    public String realmGet$eDate() {
        return this.eDate;
    }

    @Override
    public String realmGet$eventType() {
        return this.eventType;
    }

    @Override
    public String realmGet$sDate() {
        return this.sDate;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$eDate(String eDate) {
        this.eDate = eDate;
    }

    public void realmSet$eventType(String eventType) {
        this.eventType = eventType;
    }

    @Override
    public void realmSet$sDate(String sDate) {
        this.sDate = sDate;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
