/*
 * Holds the result of the Info_init_list call, marked as JSON through @Api: app-wide settings such
 * as popup, banner, event and ad lists, forced-update texts, thumbnail size strings and on/off
 * flags. Each private field is bound to the key in its @Key annotation, and that key often differs
 * from the field name. The getters and setters neither copy nor validate. Lists come back as the
 * very objects stored, and a field never set keeps Java's default of null, or false for the flags.
 */
package com.weldedex.zalremex.sns.api;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.data.BasicInfo.AdvertiseInfo;
import com.weldedex.zalremex.data.BasicInfo.BannerInfo;
import com.weldedex.zalremex.data.BasicInfo.CoercionUpdate;
import com.weldedex.zalremex.data.BasicInfo.CommonEventInfo;
import com.weldedex.zalremex.data.BasicInfo.PopupInfo;
import com.weldedex.zalremex.data.annotation.Api;
import com.weldedex.zalremex.data.annotation.Key;

import java.util.List;

@Api(type = Api.TYPE.JSON, value = "Info_init_list")
public class InfoInitResponse extends BaseResponse {
    /**
     * Stored as the raw string from the response; no parsing or version comparison happens in this
     * class.
     */
    @Key("version")
    private String version;

    @Key("popups")
    private List<PopupInfo> popups;

    @Key("banners")
    private List<BannerInfo> banners;

    /**
     * The key is commonEvent, while the field and its accessors use commonEventInfos.
     */
    @Key("commonEvent")
    private List<CommonEventInfo> commonEventInfos;

    /**
     * These three strings are independent fields; nothing here checks that title, comment and
     * version are set together.
     */
    @Key("forceUpdateTitle")
    private String forceUpdateTitle;
    @Key("forceUpdateComment")
    private String forceUpdateComment;
    @Key("forceUpdateVersion")
    private String forceUpdateVersion;

    /**
     * The six thumbnail strings use shortened field names: for example, the key
     * profileThumbnailSmall is bound to profileThumbSmall, so match the response by the key, not
     * the field.
     */
    @Key("profileThumbnailSmall")
    private String profileThumbSmall;
    @Key("profileThumbnailMiddle")
    private String profileThumbMiddle;
    @Key("photoThumbnailSmall")
    private String photoThumbSmall;
    @Key("photoThumbnailMiddle")
    private String photoThumbMiddle;
    @Key("photoThumbnailLarge")
    private String photoThumbLarge;
    @Key("coverThumbnailMiddle")
    private String coverThumbMiddle;

    /**
     * This key keeps snake_case, as does redirect_market, while most other keys here are
     * camelCase.
     */
    @Key("sns_friend_insert_auto_term")
    private String snsFriendInsertAutoTerm;

    @Key("silentShutter")
    private String silentShutter;

    @Key("redirect_market")
    private String redirectMarket;

    /**
     * The key adLists is bound to advertiseInfos; the separate adBanner value below is a single
     * string, not a list.
     */
    @Key("adLists")
    private List<AdvertiseInfo> advertiseInfos;

    /**
     * Despite the plural field name, this is one String as received; no splitting into indexes
     * happens in this class.
     */
    @Key("adBanner")
    private String homeAdBannerIndexs;
    @Key("notice_front_camera")
    private String noticeFrontCamera;

    /**
     * The three flags are primitive booleans, so a flag never set reads as false rather than null.
     * Their keys end in Flag, while their fields start with is.
     */
    @Key("exportMenuFlag")
    private boolean isExportMenu;

    @Key("uploadStopFlag")
    private boolean isUploadStop;

    @Key("snsStopFlag")
    private boolean isSnsStop;

    /**
     * Kept as one object imported from BasicInfo, separate from the three forceUpdate strings
     * above; nothing here links the two.
     */
    @Key("coercionUpdate")
    private CoercionUpdate coercionUpdate;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this
     * response; it is null if never set.
     */
    public List<PopupInfo> getPopups() {
        return popups;
    }

    /**
     * Keeps the caller's list reference as is; null is accepted.
     */
    public void setPopups(List<PopupInfo> popups) {
        this.popups = popups;
    }

    public List<BannerInfo> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }

    public List<AdvertiseInfo> getAdvertiseInfos() {
        return advertiseInfos;
    }

    public void setAdvertiseInfos(List<AdvertiseInfo> advertiseInfos) {
        this.advertiseInfos = advertiseInfos;
    }

    /**
     * Returns the adBanner value unparsed.
     */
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

    public List<CommonEventInfo> getCommonEventInfos() {
        return commonEventInfos;
    }

    public void setCommonEventInfos(List<CommonEventInfo> commonEventInfos) {
        this.commonEventInfos = commonEventInfos;
    }

    public String getForceUpdateVersion() {
        return forceUpdateVersion;
    }

    public void setForceUpdateVersion(String forceUpdateVersion) {
        this.forceUpdateVersion = forceUpdateVersion;
    }

    public String getForceUpdateTitle() {
        return forceUpdateTitle;
    }

    public void setForceUpdateTitle(String forceUpdateTitle) {
        this.forceUpdateTitle = forceUpdateTitle;
    }

    public String getForceUpdateComment() {
        return forceUpdateComment;
    }

    public void setForceUpdateComment(String forceUpdateComment) {
        this.forceUpdateComment = forceUpdateComment;
    }

    /**
     * The boolean accessors follow bean style: the getter isExportMenu pairs with the setter
     * setExportMenu, which drops the is prefix from the field name.
     */
    public boolean isExportMenu() {
        return isExportMenu;
    }

    public void setExportMenu(boolean isExportMenu) {
		this.isExportMenu = isExportMenu;
	}

    public boolean isUploadStop() {
        return isUploadStop;
    }

    public void setUploadStop(boolean isUploadStop) {
		this.isUploadStop = isUploadStop;
    }

    public boolean isSnsStop() {
		return isSnsStop;
	}

	public void setSnsStop(boolean isSnsStop) {
		this.isSnsStop = isSnsStop;
	}

	/**
	 * Returns null until the field is set.
	 */
	public CoercionUpdate getCoercionUpdate() {
		return coercionUpdate;
	}

	public void setCoercionUpdate(CoercionUpdate coercionUpdate) {
		this.coercionUpdate = coercionUpdate;
    }

}
