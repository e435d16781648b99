/*
 * Stores one home recommendation as a Realm model keyed by id, with a title, content, landing
 * target, icon type, file URL, FAQ id and display order. Every public getter and setter goes
 * through a matching realmGet$ or realmSet$ method instead of the field. A Realm proxy subclass
 * can then override those accessors to read or write the managed row, while a plain unmanaged
 * instance just uses the fields. Apart from the primary key and the @Key names, the class keeps no
 * rules of its own.
 */
package com.weldedex.zalremex.data;

import com.weldedex.zalremex.data.annotation.Key;

import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;
import io.realm.HomeRecommendRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class HomeRecommend implements RealmModel, HomeRecommendRealmProxyInterface {

    /**
     * Code values declared for callers; no field in this class is checked against them.
     */
    public static final String TYPE_NORMAL = "B";
    public static final String TYPE_ITEM = "I";
    public static final String TYPE_EDIT = "E";

    @Key("faqId")
    private int faqId;
    @Key("title")
    private String title;
    @Key("content")
    private String content;
    @Key("landingLoc")
    private String landingLoc;
    @Key("landingDesc")
    private String landingDesc;
    @Key("iconType")
    private String iconType;
    @Key("fileUrl")
    private String fileUrl;
    @Key("viewOrder")
    private int viewOrder;

    /**
     * Realm keeps the primary key unique per table, so each stored HomeRecommend needs a distinct
     * id; an unset int id is 0.
     */
    @PrimaryKey
    private int id;

    /**
     * On a proxy instance, this binds the object to its Realm context as soon as it is
     * constructed; on a plain instance the instanceof test fails and nothing happens.
     */
    public HomeRecommend() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$id rather than the field, so on a managed proxy the overriding
     * accessor supplies the stored value; every other getter and setter here follows the same
     * route.
     */
    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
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

    public String getLandingLoc() {
        return realmGet$landingLoc();
    }

    public void setLandingLoc(String landingLoc) {
        realmSet$landingLoc(landingLoc);
    }

    public String getLandingDesc() {
        return realmGet$landingDesc();
    }

    public void setLandingDesc(String landingDesc) {
        realmSet$landingDesc(landingDesc);
    }

    public String getIconType() {
        return realmGet$iconType();
    }

    public void setIconType(String iconType) {
        realmSet$iconType(iconType);
    }

    public String getFileUrl() {
        return realmGet$fileUrl();
    }

    public void setFileUrl(String fileUrl) {
        realmSet$fileUrl(fileUrl);
    }

    public int getViewOrder() {
        return realmGet$viewOrder();
    }

    public void setViewOrder(int viewOrder) {
        realmSet$viewOrder(viewOrder);
    }

    public int getFaqId() {
        return realmGet$faqId();
    }

    public void setFaqId(int faqId) {
        realmSet$faqId(faqId);
    }

    /**
     * These bodies are what an unmanaged instance runs: each returns or assigns its backing field
     * directly.
     */
    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public int realmGet$faqId() {
        return faqId;
    }

    @Override
    public String realmGet$fileUrl() {
        return fileUrl;
    }

    @Override
    public String realmGet$iconType() {
        return iconType;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$landingDesc() {
        return landingDesc;
    }

    @Override
    public String realmGet$landingLoc() {
        return landingLoc;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public int realmGet$viewOrder() {
        return viewOrder;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$faqId(int faqId) {
        this.faqId = faqId;
    }

    @Override
    public void realmSet$fileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @Override
    public void realmSet$iconType(String iconType) {
        this.iconType = iconType;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$landingDesc(String landingDesc) {
        this.landingDesc = landingDesc;
    }

    @Override
    public void realmSet$landingLoc(String landingLoc) {
        this.landingLoc = landingLoc;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$viewOrder(int viewOrder) {
        this.viewOrder = viewOrder;
    }
}
