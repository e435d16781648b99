/*
 * Realm model gathering one bundle of app-wide settings: a version string, lists of popups,
 * banners, ad placements and common events, several text and thumbnail strings, three boolean
 * flags and one linked CoercionUpdate object. An int primary key identifies the stored row, and it
 * is the only field without a @Key tag. The class only stores and returns values; its list and
 * link fields point at other Realm models, so copying this object into Realm also copies the
 * objects it links to.
 */
package com.weldedex.zalremex.data.BasicInfo;

import com.weldedex.zalremex.data.annotation.Key;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;

public class BasicInfo implements RealmModel {

    /**
     * Defaults to 0 until setKey runs; because Realm keeps one row per key value, saving another
     * BasicInfo with the same key through an update call overwrites the stored settings instead of
     * adding a row.
     */
    @PrimaryKey
    private int key;

    @Key("version")
    private String version;

    /**
     * List fields are null on an unmanaged instance until set, and become live Realm lists once
     * the object is managed.
     */
    @Key("popups")
    private RealmList<PopupInfo> popups;

    @Key("banners")
    private RealmList<BannerInfo> banners;

    @Key("adLists")
    private RealmList<AdvertiseInfo> advertiseInfos;

    /**
     * Stored as a single String; this class does not split or parse it.
     */
    @Key("adBanner")
    private String homeAdBannerIndexs;

    @Key("notice_front_camera")
    private String noticeFrontCamera;        //전면카메라 저장 안내문구

    @Key("sns_friend_insert_auto_term")
    private String snsFriendInsertAutoTerm;

    @Key("redirect_market")
    private String redirectMarket;

    /**
     * Kept as a String rather than a boolean, so any on or off reading of it is left to the
     * caller.
     */
    @Key("silentShutter")
    private String silentShutter;

    /**
     * Thumbnail settings are plain strings with no format check.
     */
    @Key("photoThumbSmall")
    private String photoThumbSmall;

    @Key("photoThumbMiddle")
    private String photoThumbMiddle;

    @Key("photoThumbLarge")
    private String photoThumbLarge;

    @Key("profileThumbSmall")
    private String profileThumbSmall;

    @Key("profileThumbMiddle")
    private String profileThumbMiddle;

    @Key("coverThumbMiddle")
    private String coverThumbMiddle;
    
    /**
     * To-many link to CommonEventInfo rows, copied into Realm together with this object.
     */
    @Key("commonEvent")
    private RealmList<CommonEventInfo> commonEventInfos;

    /**
     * Primitive boolean flags read false until set; each has an isX() getter paired with a setX()
     * setter, such as isExportMenu() and setExportMenu().
     */
    @Key("exportMenuFlag")
    private boolean isExportMenu;

    @Key("uploadStopFlag")
    private boolean isUploadStop;

    @Key("snsStopFlag")
    private boolean isSnsStop;

    /**
     * Single to-one link that is null when no CoercionUpdate has been set; setting it to null
     * removes the link without deleting the linked object.
     */
    @Key("coercionUpdate")
    private CoercionUpdate coercionUpdate;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * On a managed object this returns Realm's live list, so changes to it write straight through
     * and need an open write transaction.
     */
    public RealmList<PopupInfo> getPopups() {
        return popups;
    }

    public void setPopups(RealmList<PopupInfo> popups) {
        this.popups = popups;
    }

    public RealmList<BannerInfo> getBanners() {
        return banners;
    }

    public void setBanners(RealmList<BannerInfo> banners) {
        this.banners = banners;
    }

    public RealmList<AdvertiseInfo> getAdvertiseInfos() {
        return advertiseInfos;
    }

    public void setAdvertiseInfos(RealmList<AdvertiseInfo> advertiseInfos) {
        this.advertiseInfos = advertiseInfos;
    }

    public String getHomeAdBannerIndexs() {
        return homeAdBannerIndexs;
    }

    public void setHomeAdBannerIndexs(String homeAdBannerIndexs) {
        this.homeAdBannerIndexs = homeAdBannerIndexs;
    }

    public String getNoticeFrontCamera() {
        return noticeFrontCamera;
    }

    public void setNoticeFrontCamera(String noticeFrontCamera) {
        this.noticeFrontCamera = noticeFrontCamera;
    }

    public String getSnsFriendInsertAutoTerm() {
        return snsFriendInsertAutoTerm;
    }

    public void setSnsFriendInsertAutoTerm(String snsFriendInsertAutoTerm) {
        this.snsFriendInsertAutoTerm = snsFriendInsertAutoTerm;
    }

    public String getRedirectMarket() {
        return redirectMarket;
    }

    public void setRedirectMarket(String redirectMarket) {
        this.redirectMarket = redirectMarket;
    }

    public String getSilentShutter() {
        return silentShutter;
    }

    public void setSilentShutter(String silentShutter) {
        this.silentShutter = silentShutter;
    }

    public String getPhotoThumbSmall() {
        return photoThumbSmall;
    }

    public void setPhotoThumbSmall(String photoThumbSmall) {
        this.photoThumbSmall = photoThumbSmall;
    }

    public String getPhotoThumbMiddle() {
        return photoThumbMiddle;
    }

    public void setPhotoThumbMiddle(String photoThumbMiddle) {
        this.photoThumbMiddle = photoThumbMiddle;
    }

    public String getPhotoThumbLarge() {
        return photoThumbLarge;
    }

    public void setPhotoThumbLarge(String photoThumbLarge) {
        this.photoThumbLarge = photoThumbLarge;
    }

    public String getProfileThumbSmall() {
        return profileThumbSmall;
    }

    public void setProfileThumbSmall(String profileThumbSmall) {
        this.profileThumbSmall = profileThumbSmall;
    }

    public String getProfileThumbMiddle() {
        return profileThumbMiddle;
    }

    public void setProfileThumbMiddle(String profileThumbMiddle) {
        this.profileThumbMiddle = profileThumbMiddle;
    }

    public String getCoverThumbMiddle() {
        return coverThumbMiddle;
    }

    public void setCoverThumbMiddle(String coverThumbMiddle) {
        this.coverThumbMiddle = coverThumbMiddle;
    }

    public RealmList<CommonEventInfo> getCommonEventInfos() {
        return commonEventInfos;
    }

    public void setCommonEventInfos(RealmList<CommonEventInfo> commonEventInfos) {
        this.commonEventInfos = commonEventInfos;
    }

    public boolean isExportMenu() {
        return isExportMenu;
    }

    public void setExportMenu(boolean exportMenu) {
        isExportMenu = exportMenu;
    }

    public boolean isUploadStop() {
        return isUploadStop;
    }

    public void setUploadStop(boolean uploadStop) {
        isUploadStop = uploadStop;
    }

    public boolean isSnsStop() {
        return isSnsStop;
    }

    public void setSnsStop(boolean snsStop) {
        isSnsStop = snsStop;
    }

    public CoercionUpdate getCoercionUpdate() {
        return coercionUpdate;
    }

    public void setCoercionUpdate(CoercionUpdate coercionUpdate) {
        this.coercionUpdate = coercionUpdate;
    }
}
