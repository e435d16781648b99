/*
 * Declares the accessors a proxy exposes for the fields of BasicInfo, a class whose nested types
 * are imported above. Stored strings, flags and the single CoercionUpdate link each have a
 * realmGet$ reader and a realmSet$ writer. The key has only a reader. The four list properties
 * (banners, popups, common events and advertise entries) are exposed only as RealmList readers, so
 * callers change those lists in place rather than replacing them.
 */
package io.realm;

import com.weldedex.zalremex.data.BasicInfo.AdvertiseInfo;
import com.weldedex.zalremex.data.BasicInfo.BannerInfo;
import com.weldedex.zalremex.data.BasicInfo.CoercionUpdate;
import com.weldedex.zalremex.data.BasicInfo.CommonEventInfo;
import com.weldedex.zalremex.data.BasicInfo.PopupInfo;

public interface BasicInfoRealmProxyInterface {
    /**
     * The key has no matching setter, so nothing written against this interface can reassign it.
     */
    int realmGet$key();

    String realmGet$version();

    void realmSet$version(String str);

    String realmGet$coverThumbMiddle();

    void realmSet$coverThumbMiddle(String str);

    String realmGet$photoThumbSmall();

    void realmSet$photoThumbSmall(String str);

    String realmGet$photoThumbMiddle();

    void realmSet$photoThumbMiddle(String str);

    String realmGet$photoThumbLarge();

    void realmSet$photoThumbLarge(String str);

    String realmGet$silentShutter();

    void realmSet$silentShutter(String str);

    String realmGet$redirectMarket();

    void realmSet$redirectMarket(String str);

    String realmGet$snsFriendInsertAutoTerm();

    void realmSet$snsFriendInsertAutoTerm(String str);

    boolean realmGet$isUploadStop();

    void realmSet$isUploadStop(boolean isUploadStop);

    boolean realmGet$isSnsStop();

    void realmSet$isSnsStop(boolean isSnsStop);

    String realmGet$noticeFrontCamera();

    void realmSet$noticeFrontCamera(String str);

    boolean realmGet$isExportMenu();

    void realmSet$isExportMenu(boolean isExportMenu);

    String realmGet$profileThumbMiddle();

    void realmSet$profileThumbMiddle(String str);

    String realmGet$profileThumbSmall();

    void realmSet$profileThumbSmall(String str);

    /**
     * Lists are returned as RealmList objects and have no setter in this interface.
     */
    RealmList<BannerInfo> realmGet$banners();

    String realmGet$homeAdBannerIndexs();

    void realmSet$homeAdBannerIndexs(String str);

    /**
     * This is the one to-one link here; unlike the list properties, it can be replaced whole
     * through the setter below.
     */
    CoercionUpdate realmGet$coercionUpdate();

    void realmSet$coercionUpdate(CoercionUpdate coercionUpdate);

    RealmList<PopupInfo> realmGet$popups();

    RealmList<CommonEventInfo> realmGet$commonEventInfos();

    RealmList<AdvertiseInfo> realmGet$advertiseInfos();
}
