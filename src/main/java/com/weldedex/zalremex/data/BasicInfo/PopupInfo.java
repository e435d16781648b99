/*
 * Stores one popup record as a Realm object that can also be serialized, with every field a String
 * tagged by a @Key name. Each public getter and setter forwards to a matching realmGet$ or
 * realmSet$ method from PopupInfoRealmProxyInterface, and only those methods touch the fields.
 * Routing access this way lets a Realm-managed proxy replace the plain field reads and writes, so
 * a new field needs both layers. The nested PlaceType enum lists seven place constants, while the
 * place field itself keeps plain text.
 */
package com.weldedex.zalremex.data.BasicInfo;

import com.weldedex.zalremex.data.annotation.Key;

import io.realm.RealmModel;
import io.realm.PopupInfoRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class PopupInfo implements PopupInfoRealmProxyInterface, RealmModel, Serializable {

    /**
     * Seven constants from INTRO to END. Nothing in this class converts placeToShow to or from
     * them, so a match by name such as PlaceType.valueOf(getPlaceToShow()) is up to the caller,
     * and valueOf throws IllegalArgumentException for text outside this list.
     */
    public enum PlaceType {
        INTRO,
        TAKE,
        DECORATION,
        ALBUM,
        UPLOAD,
        SETUP,
        END
    }

    /**
     * Primary key: Realm keeps at most one stored PopupInfo per id, so two records with the same
     * id cannot both be stored.
     */
    @PrimaryKey
    @Key("id")
    private String id;

    @Key("title")
    private String title;

    @Key("content_type")
    private String contentType;

    @Key("content")
    private String content;

    @Key("place")
    private String placeToShow;

    @Key("link_type")
    private String linkType;

    @Key("link_text")
    private String linkText;

    @Key("link_data")
    private String linkData;

    @Key("condition")
    private String condition;

    @Key("disabled_type")
    private String disabledType;

    @Key("title_view")
    private String titleView;

    /**
     * Start and end dates stay as raw text; no parsing or range check happens here, so an empty or
     * malformed value is stored unchanged.
     */
    @Key("sdate")
    private String startDate;

    @Key("edate")
    private String endDate;

    /**
     * Realm model classes need a public no-argument constructor; every field starts as null.
     */
    public PopupInfo() {
    }

    /**
     * Public accessors never read a field directly; each one goes through its realmGet$ or
     * realmSet$ counterpart below, so a managed proxy can supply or store the value.
     */
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getContentType() {
        return realmGet$contentType();
    }

    public void setContentType(String contentType) {
        realmSet$contentType(contentType);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public String getPlaceToShow() {
        return realmGet$placeToShow();
    }

    public void setPlaceToShow(String placeToShow) {
        realmSet$placeToShow(placeToShow);
    }

    public String getLinkType() {
        return realmGet$linkType();
    }

    public void setLinkType(String linkType) {
        realmSet$linkType(linkType);
    }

    public String getLinkText() {
        return realmGet$linkText();
    }

    public void setLinkText(String linkText) {
        realmSet$linkText(linkText);
    }

    public String getLinkData() {
        return realmGet$linkData();
    }

    public void setLinkData(String linkData) {
        realmSet$linkData(linkData);
    }

    public String getCondition() {
        return realmGet$condition();
    }

    public void setCondition(String condition) {
        realmSet$condition(condition);
    }

    public String getDisabledType() {
        return realmGet$disabledType();
    }

    public void setDisabledType(String disabledType) {
        realmSet$disabledType(disabledType);
    }

    public String getTitleView() {
        return realmGet$titleView();
    }

    public void setTitleView(String titleView) {
        realmSet$titleView(titleView);
    }

    public String getStartDate() {
        return realmGet$startDate();
    }

    public void setStartDate(String startDate) {
        realmSet$startDate(startDate);
    }

    public String getEndDate() {
        return realmGet$endDate();
    }

    public void setEndDate(String endDate) {
        realmSet$endDate(endDate);
    }

    /**
     * Plain field access for unmanaged instances; these overrides satisfy
     * PopupInfoRealmProxyInterface.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$contentType() {
        return contentType;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public String realmGet$placeToShow() {
        return placeToShow;
    }

    @Override
    public String realmGet$linkType() {
        return linkType;
    }

    @Override
    public String realmGet$linkText() {
        return linkText;
    }

    @Override
    public String realmGet$linkData() {
        return linkData;
    }

    @Override
    public String realmGet$condition() {
        return condition;
    }

    @Override
    public String realmGet$disabledType() {
        return disabledType;
    }

    @Override
    public String realmGet$titleView() {
        return titleView;
    }

    @Override
    public String realmGet$startDate() {
        return startDate;
    }

    @Override
    public String realmGet$endDate() {
        return endDate;
    }

    /**
     * Assigns the primary key; set it before the object is saved, because Realm rejects changing
     * the primary key of an object it already manages.
     */
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$contentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$placeToShow(String placeToShow) {
        this.placeToShow = placeToShow;
    }

    @Override
    public void realmSet$linkType(String linkType) {
        this.linkType = linkType;
    }

    @Override
    public void realmSet$linkText(String linkText) {
        this.linkText = linkText;
    }

    @Override
    public void realmSet$linkData(String linkData) {
        this.linkData = linkData;
    }

    @Override
    public void realmSet$condition(String condition) {
        this.condition = condition;
    }

    @Override
    public void realmSet$disabledType(String disabledType) {
        this.disabledType = disabledType;
    }

    @Override
    public void realmSet$titleView(String titleView) {
        this.titleView = titleView;
    }

    @Override
    public void realmSet$startDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public void realmSet$endDate(String endDate) {
        this.endDate = endDate;
    }
}
