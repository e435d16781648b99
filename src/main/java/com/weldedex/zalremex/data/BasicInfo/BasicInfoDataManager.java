/*
 * Keeps the server's startup configuration in its own Realm file and serves it back to the app.
 * cache writes one InfoInitResponse in a single transaction: it replaces the single BasicInfo row
 * (primary key 1), its CoercionUpdate, and every stored banner, event, popup and ad row. Most
 * other public methods open a Realm through getRealm, read or write, and close it again. They
 * return a default value when the file cannot be opened. Ad and list readers detach results with
 * copyFromRealm so callers can use them after the Realm is closed. The Pair overload of
 * getCoercionUpdate instead hands the still-open Realm to its caller.
 */
package com.weldedex.zalremex.data.BasicInfo;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.weldedex.common.ads.AdmobBannerAd;
import com.weldedex.common.ads.AdPlacement;
import com.weldedex.common.ads.NativeAdPresenter;
import com.weldedex.common.BuildConfig;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.sns.api.InfoInitResponse;
import com.weldedex.zalremex.sns.ThumbUrlManager;
import com.weldedex.zalremex.sns.setting.data.ThumbnailUrls;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;

public class BasicInfoDataManager {
    /**
     * File name given to the configuration built in getRealm.
     */
    public final static String REALM_FILE_NAME = "basic_info.realm";
    /**
     * Built on the first getRealm call and reused afterwards; it stays null if building it threw,
     * so the next call tries again.
     */
    private RealmConfiguration mRealmConfig;

    /**
     * Lazily created single instance returned by getInstance; the private constructor keeps other
     * code from making more.
     */
    private static BasicInfoDataManager manager;

    private BasicInfoDataManager() {

    }

    public static BasicInfoDataManager getInstance() {
        if (manager == null) {
            manager = new BasicInfoDataManager();
        }

        return manager;
    }

    /**
     * Stores a fresh server response. The existing BasicInfo row is deleted before
     * convertToRealmObj runs because that method creates a new row with primary key 1, which would
     * collide with the old one. Any exception or error is logged and swallowed, and the Realm is
     * closed in finally.
     */
    public void cache(InfoInitResponse response) {
        Realm realm = null;
        try {
            realm = getRealm();
            if (realm != null) {
                realm.beginTransaction();

                BasicInfo inDb = realm.where(BasicInfo.class).findFirst();
                if (inDb != null) {
                    RealmObject.deleteFromRealm(inDb);
                }

                realm.copyToRealmOrUpdate(convertToRealmObj(realm, response));
                realm.commitTransaction();
            }

            // This sits outside the null check, so it runs even when the Realm could not be
            // opened; it is skipped entirely when featureFlagE is true.
            if(BuildConfig.featureFlagE == false){
                ThumbUrlManager.init();
            }
        } catch (Exception | Error e) {
            Log.e("PhotoApp", "Realm Cache Error", e);
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Must run inside an open transaction, as cache provides, because createObject and the deletes
     * below all write to the Realm. It builds the managed BasicInfo with primary key 1 and fills
     * it with the scalar settings, the CoercionUpdate and the four lists from the response.
     */
    private BasicInfo convertToRealmObj(Realm realm, InfoInitResponse response) {

        final BasicInfo info = realm.createObject(BasicInfo.class, Integer.valueOf(1));
        info.setVersion(response.getVersion());
        info.setNoticeFrontCamera(response.getNoticeFrontCamera());
        info.setRedirectMarket(response.getRedirectMarket());
        info.setSilentShutter(response.getSilentShutter());
        info.setSnsFriendInsertAutoTerm(response.getSnsFriendInsertAutoTerm());
        info.setHomeAdBannerIndexs(response.getHomeAdBannerIndexs());
        info.setExportMenu(response.isExportMenu());
        info.setUploadStop(response.isUploadStop());
        info.setSnsStop(response.isSnsStop());
        // CoercionUpdate has no primary key, so old rows are deleted first; otherwise each cache
        // call would leave another row next to the one linked from BasicInfo.
        realm.delete(CoercionUpdate.class);
        info.setCoercionUpdate(realm.copyToRealm(response.getCoercionUpdate()));

        // With featureFlagE true the thumbnail fields keep whatever createObject gave them.
        if(BuildConfig.featureFlagE == false){
            //thumbnail
            info.setPhotoThumbSmall(response.getPhotoThumbSmall());
            info.setPhotoThumbMiddle(response.getPhotoThumbMiddle());
            info.setPhotoThumbLarge(response.getPhotoThumbLarge());
            info.setProfileThumbMiddle(response.getProfileThumbMiddle());
            info.setProfileThumbSmall(response.getProfileThumbSmall());
            info.setCoverThumbMiddle(response.getCoverThumbMiddle());
        }

        // All four lists follow the same order: the stored rows of that type are queried and
        // passed to deleteAllFromRealm, then every response item is written and appended to the
        // matching list on info.
        RealmResults<BannerInfo> bannerInfo = realm.where(BannerInfo.class).findAll();
        if(bannerInfo != null){
            bannerInfo.deleteAllFromRealm();
        }

        for (BannerInfo bannerInfo1 : response.getBanners()) {
            realm.copyToRealmOrUpdate(bannerInfo1);
            info.getBanners().add(bannerInfo1);
        }

        RealmResults<CommonEventInfo> eventInfos = realm.where(CommonEventInfo.class).findAll();
        if(eventInfos != null){
            eventInfos.deleteAllFromRealm();
        }

        for (CommonEventInfo eventInfo1 : response.getCommonEventInfos()) {
            realm.copyToRealmOrUpdate(eventInfo1);
            info.getCommonEventInfos().add(eventInfo1);
        }

        RealmResults<PopupInfo> popupInfos = realm.where(PopupInfo.class).findAll();
        if(popupInfos != null){
            popupInfos.deleteAllFromRealm();
        }

        for (PopupInfo popupInfo1 : response.getPopups()) {
            realm.copyToRealmOrUpdate(popupInfo1);
            info.getPopups().add(popupInfo1);
        }

        RealmResults<AdvertiseInfo> adInfos = realm.where(AdvertiseInfo.class).findAll();
        if(adInfos != null){
            adInfos.deleteAllFromRealm();
        }

        for (AdvertiseInfo advertiseInfo : response.getAdvertiseInfos()) {
            realm.copyToRealmOrUpdate(advertiseInfo);
            info.getAdvertiseInfos().add(advertiseInfo);
        }

        return info;
    }

    /**
     * Returns the thumbnail base URLs from the stored row. Each field whose stored value is null
     * gets a fixed default for that size, while an empty string is kept as is. With no row or no
     * Realm, the ThumbnailUrls is returned as constructed, with none of these defaults applied.
     */
    public ThumbnailUrls getThumbInfo() {
        ThumbnailUrls urls = new ThumbnailUrls();

        Realm realm = getRealm();
        if (realm != null) {
            BasicInfo info = realm.where(BasicInfo.class).findFirst();
            if (info != null) {
                urls.coverThumbMiddle = info.getCoverThumbMiddle() != null ? info.getCoverThumbMiddle() : "http://thumb.global.app-cdn.example/t386x256/";
                urls.photoThumbLarge = info.getPhotoThumbLarge() != null ? info.getPhotoThumbLarge() : "http://thumb.global.app-cdn.example/t400x0/";
                urls.photoThumbMiddle = info.getPhotoThumbMiddle() != null ? info.getPhotoThumbMiddle() : "http://thumb.global.app-cdn.example/t0x250/";
                urls.photoThumbSmall = info.getPhotoThumbSmall() != null ? info.getPhotoThumbSmall() : "http://thumb.global.app-cdn.example/t150x0/";
                urls.profileThumbSmall = info.getProfileThumbSmall() != null ? info.getProfileThumbSmall() : "http://thumb.global.app-cdn.example/t80x80/";
                urls.profileThumbMiddle = info.getProfileThumbMiddle() != null ? info.getProfileThumbMiddle() : "http://thumb.global.app-cdn.example/t160x160/";
            }
            realm.close();
        }
        return urls;
    }

    /**
     * Looks up the first ad row whose adArea equals category and returns a detached copy, so it
     * stays readable after the Realm closes; null when none matches or the Realm cannot be opened.
     */
    public AdvertiseInfo getAdInfo(String category) {
        AdvertiseInfo info = null;
        Realm realm = getRealm();
        if (realm != null) {
            info = realm.where(AdvertiseInfo.class).equalTo("adArea", category).findFirst();
            if (info != null) {
                info = realm.copyFromRealm(info);
            }
            realm.close();
        }

        return info;
    }

    /**
     * Builds a banner placement for category. "-1" skips the database and uses type ADMOB with 0
     * in both position arguments. A stored row supplies area, type, start and interval. No row or
     * no Realm gives ADMOB with 0 and 10 in those two positions.
     */
    public AdPlacement getAdvertise(Activity activity, String category) {

        if(TextUtils.equals("-1", category)){
            return new AdmobBannerAd(activity,
                    category,
                    "ADMOB",
                    0,
                    0);
        }
        else {
            Realm realm = getRealm();
            if (realm != null) {
                AdvertiseInfo info = realm.where(AdvertiseInfo.class).equalTo("adArea", category).findFirst();
                if (info != null) {
                    // The placement is built from the managed row before close, which matters
                    // because a managed object cannot be read once its Realm is closed.
                    AdPlacement advertise = new AdmobBannerAd(activity,
                            info.getAdArea(),
                            info.getAdType(),
                            info.getAdStartPos(),
                            info.getAdIntervalPos());
                    realm.close();
                    return advertise;
                }
                realm.close();
            }
        }
        return new AdmobBannerAd(activity,
                category,
                "ADMOB",
                0,
                10);
    }

    /**
     * Only categories "10" and "11" with a stored ad row yield a presenter, built from that row's
     * area and type. Any other category, a missing row or an unopened Realm returns null.
     */
    public NativeAdPresenter getNativeAdvertise(Activity activity, String category){
        NativeAdPresenter nativeAdPresenter = null;
        Realm realm = getRealm();
        if(realm != null){
            AdvertiseInfo info = realm.where(AdvertiseInfo.class).equalTo("adArea", category).findFirst();
            switch (category){
                case "10":
                    if(info != null){
                        nativeAdPresenter = new NativeAdPresenter(activity,
                                info.getAdArea(),
                                info.getAdType());
                    }
                    break;
                case "11":
                    if(info != null){
                        nativeAdPresenter = new NativeAdPresenter(activity,
                                info.getAdArea(),
                                info.getAdType());
                    }
                    break;
                default:
                    nativeAdPresenter = null;
            }
            realm.close();
        }
        return nativeAdPresenter;
    }

    /**
     * Returns null when the Realm cannot be opened; with no stored row, getInfo supplies an
     * unsaved BasicInfo, so the value is whatever that object holds.
     */
    public String getHomeAdBannerIndexs() {
        String indexs = null;
        Realm realm = getRealm();
        if (realm != null) {
            indexs = getInfo(realm).getHomeAdBannerIndexs();
            realm.close();
        }
        return indexs;
    }

    /**
     * Returns detached copies of every stored event row; the list is empty when none exist or the
     * Realm cannot be opened.
     */
    public ArrayList<CommonEventInfo> getCommonEventInfoList() {
        ArrayList<CommonEventInfo> infos = new ArrayList<>();
        Realm realm = getRealm();
        if (realm != null) {
            infos.addAll(realm.copyFromRealm(realm.where(CommonEventInfo.class).findAll()));
            realm.close();
        }
        return infos;
    }

    /**
     * Same as getCommonEventInfoList, for popup rows.
     */
    public ArrayList<PopupInfo> getPopupInfoList() {
        ArrayList<PopupInfo> infos = new ArrayList<>();
        Realm realm = getRealm();
        if (realm != null) {
            infos.addAll(realm.copyFromRealm(realm.where(PopupInfo.class).findAll()));
            realm.close();
        }
        return infos;
    }

    /**
     * Detached copies of the banners whose location equals the argument; empty when none match or
     * the Realm cannot be opened.
     */
    public ArrayList<BannerInfo> getBannerInfoList(String location) {
        ArrayList<BannerInfo> infos = new ArrayList<>();
        Realm realm = getRealm();
        if (realm != null) {
            infos.addAll(realm.copyFromRealm(realm.where(BannerInfo.class).equalTo("location", location).findAll()));
            realm.close();
        }
        return infos;
    }

    /**
     * Returns a detached copy of the first banner whose type matches, or null.
     */
    public BannerInfo getBannerInfo(String type) {
        BannerInfo info = null;
        Realm realm = getRealm();
        if (realm != null) {
            info = realm.where(BannerInfo.class).equalTo("type", type).findFirst();
            if (info != null) {
                info = realm.copyFromRealm(info);
            }
            realm.close();
        }
        return info;
    }

    /**
     * Defaults to "1.0.0" when the Realm cannot be opened or no row is stored; a stored null
     * version is returned as null.
     */
    public String getVersion() {
        String version = "1.0.0";
        Realm realm = getRealm();
        if (realm != null) {
            BasicInfo info = realm.where(BasicInfo.class).findFirst();
            if (info != null) {
                version = info.getVersion();
            }
            realm.close();
        }
        return version;
    }

    /**
     * Writes the version inside executeTransaction, which commits on success and cancels the
     * transaction if the block throws. copyToRealmOrUpdate covers the case where getInfo returned
     * an unsaved BasicInfo by inserting it instead of updating.
     */
    public void setVersion(String version) {
        Realm realm = getRealm();
        if (realm != null) {
            BasicInfo info = getInfo(realm);

            try {
                realm.executeTransaction(r -> {
                    info.setVersion(version);
                    r.copyToRealmOrUpdate(info);
                });
            } catch (Exception e) {
                ErrorReporter.reportException(e, true);
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }
        }
    }

    public String getNoticeFrontCamera() {
        String notice = null;
        Realm realm = getRealm();
        if (realm != null) {
            notice = getInfo(realm).getNoticeFrontCamera();
            realm.close();
        }
        return notice;
    }

    public String getRedirectMarket() {
        String url = null;
        Realm realm = getRealm();
        if (realm != null) {
            url = getInfo(realm).getRedirectMarket();
            realm.close();
        }
        return url;
    }

    /**
     * Falls back to "180,10" when the Realm cannot be opened, no value is stored, or the stored
     * value is empty, since TextUtils.isEmpty covers both null and "".
     */
    public String getSnsFriendInsertAutoTerm() {
        String term = null;
        Realm realm = getRealm();
        if (realm != null) {
            if (getInfo(realm).getSnsFriendInsertAutoTerm() != null) {
                term = getInfo(realm).getSnsFriendInsertAutoTerm();
            }
            realm.close();
        }
        if (TextUtils.isEmpty(term)) {
            term = "180,10";
        }
        return term;
    }

    /**
     * The returned object belongs to realm and can be read only while that Realm stays open. A
     * null realm yields the CoercionUpdate of an unsaved BasicInfo.
     */
    public CoercionUpdate getCoercionUpdate(Realm realm) {
        return getInfo(realm).getCoercionUpdate();
    }

    /**
     * Hands the opened Realm to the caller together with the update, so the caller must close the
     * Realm after reading. The Realm is null when it could not be opened.
     */
    public Pair<Realm, CoercionUpdate> getCoercionUpdate(){
        Realm realm = getRealm();
        return new Pair<>(realm, getCoercionUpdate(realm));
    }

    /**
     * Compares BuildConfig.VERSION_NAME with the stored update version segment by segment, as
     * numbers, over as many segments as the local version has; the first differing segment
     * decides. For example, local 1.2.3 against remote 1.3.0 ties at 1, then 2 < 3 gives true.
     * Local 1.4.0 against 1.3.9 stops at 4 > 3 with false, and equal versions give false. A
     * non-numeric segment throws NumberFormatException after finally has closed the Realm.
     */
    public boolean isForceUpdateVersion() {
        boolean isForce = false;
        Realm realm = getRealm();
        try{
            CoercionUpdate update = getCoercionUpdate(realm);
            if (update == null) {
                return isForce;
            }

            String remoteVersion = update.getVersion();
            if (TextUtils.isEmpty(remoteVersion)) {
                return isForce;
            }
            String[] remoteVersions = remoteVersion.split("\\.");
            String[] localVersions = BuildConfig.VERSION_NAME.split("\\.");
            for (int i = 0, length = localVersions.length; i < length; i++) {
                if (Integer.parseInt(localVersions[i]) < Integer.parseInt(remoteVersions[i])) {
                    isForce = true;
                    break;
                } else if (Integer.parseInt(localVersions[i]) > Integer.parseInt(remoteVersions[i])) {
                    // a higher segment means the installed version is already newer
                    break;
                }
            }
        } finally {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        }

        return isForce;
    }

    /**
     * Reads the flag from the stored row. When the Realm cannot be opened or holds no row, it
     * reads an unsaved BasicInfo instead. The Realm is closed only after the value has been read.
     */
    public boolean isShutdownSns() {
        Realm realm = getRealm();
        try{
            return getInfo(realm).isSnsStop();
        } finally {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
    }

    /**
     * Same steps as isShutdownSns, for the upload flag.
     */
    public boolean isUploadStop(){
        Realm realm = getRealm();
        try{
            return getInfo(realm).isUploadStop();
        } finally {
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
        }
    }

    /**
     * Same steps as isShutdownSns, for the export menu flag.
     */
    public boolean isEnabledExport(){
        Realm realm = getRealm();
        try {
            return getInfo(realm).isExportMenu();
        } finally {
            if (realm != null  && !realm.isClosed()) {
                realm.close();
            }
        }
    }

    /**
     * Never returns null: with no Realm or no stored row it returns a new unsaved BasicInfo, so
     * callers can chain getters without null checks. A stored row comes back managed and tied to
     * realm.
     */
    private BasicInfo getInfo(Realm realm) {
        BasicInfo info;
        if (realm == null) {
            info = new BasicInfo();
        } else {
            info = realm.where(BasicInfo.class).findFirst();
            if (info == null) {
                info = new BasicInfo();
            }
        }
        return info;
    }

    /**
     * The setter runs after beginTransaction because a managed row can only be changed inside a
     * transaction. copyToRealmOrUpdate then inserts the object when getInfo returned an unsaved
     * one. The other setThumb methods below follow the same steps for their own field.
     */
    public void setThumbCoverMiddle(String url){
        Realm realm = getRealm();
        if (realm != null) {
            BasicInfo info = getInfo(realm);
            realm.beginTransaction();
            info.setCoverThumbMiddle(url);
            realm.copyToRealmOrUpdate(info);
            realm.commitTransaction();
            realm.close();
        }
    }

    public void setThumbPhotoSmall(String url){
        Realm realm = getRealm();
        if (realm != null) {
            BasicInfo info = getInfo(realm);
            realm.beginTransaction();
            info.setPhotoThumbSmall(url);
            realm.copyToRealmOrUpdate(info);
            realm.commitTransaction();
            realm.close();
        }
    }

    public void setThumbPhotoMiddle(String url){
        Realm realm = getRealm();
        if (realm != null) {
            BasicInfo info = getInfo(realm);
            realm.beginTransaction();
            info.setPhotoThumbMiddle(url);
            realm.copyToRealmOrUpdate(info);
            realm.commitTransaction();
            realm.close();
        }
    }

    public void setThumbPhotoLarge(String url){
        Realm realm = getRealm();
        if (realm != null) {
            BasicInfo info = getInfo(realm);
            realm.beginTransaction();
            info.setPhotoThumbLarge(url);
            realm.copyToRealmOrUpdate(info);
            realm.commitTransaction();
            realm.close();
        }
    }

    public void setThumbProfileSmall(String url){
        Realm realm = getRealm();
        if (realm != null) {
            BasicInfo info = getInfo(realm);
            realm.beginTransaction();
            info.setProfileThumbSmall(url);
            realm.copyToRealmOrUpdate(info);
            realm.commitTransaction();
            realm.close();
        }
    }

    public void setThumbProfileMiddle(String url){
        Realm realm = getRealm();
        if (realm != null) {
            BasicInfo info = getInfo(realm);
            realm.beginTransaction();
            info.setProfileThumbMiddle(url);
            realm.copyToRealmOrUpdate(info);
            realm.commitTransaction();
            realm.close();
        }
    }

    /**
     * Opens a Realm on the basic info file, building the configuration once with BasicInfoModule,
     * the migration's schema version and the migration itself. Any exception or error is reported
     * and null is returned, which is why each caller checks for null or goes through getInfo.
     */
    private Realm getRealm() {
        Realm realm = null;
        try {
            if (mRealmConfig == null) {
                RealmConfiguration.Builder builder = new RealmConfiguration.Builder()
                        .name(REALM_FILE_NAME)
                        .modules(new BasicInfoModule())
                        .schemaVersion(BasicInfoMigration.SCHEMA_VERSION);

                RealmMigration migration = new BasicInfoMigration();

                builder.migration(migration);

                mRealmConfig = builder.build();
            }

            // Each call gives an instance that must be closed. The methods above close theirs
            // before returning, except the Pair overload of getCoercionUpdate, which leaves that
            // to its caller.
            realm = Realm.getInstance(mRealmConfig);
        } catch (Error | Exception e) {
            ErrorReporter.reportException(e, true);
            realm = null;
        }
        return realm;
    }
}
