/*
 * Tests the BasicInfoDataManager singleton, which stores an InfoInitResponse and serves its
 * version, ad and banner entries. The response helper builds a response with one ad in the "home"
 * area and one banner for each location it is given. Caching two such responses in a row shows
 * whether the second replaces the first. The second test deletes the store's Realm file before
 * setting a version, so no cache has been made.
 */
package com.weldedex.zalremex.data.BasicInfo;

import static org.junit.Assert.assertEquals;

import com.weldedex.zalremex.sns.api.InfoInitResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.weldedex.camera.AppTestRunner;

@RunWith(AppTestRunner.class)
public class BasicInfoDataManagerTest {

    /**
     * Popups and common events are empty lists and the update info is a fresh object. Only the
     * version, the ad type and the banner locations differ between calls.
     */
    private static InfoInitResponse response(String version, String adType, String... bannerLocations) {
        InfoInitResponse response = new InfoInitResponse();
        response.setVersion(version);
        response.setCoercionUpdate(new CoercionUpdate());
        AdvertiseInfo ad = new AdvertiseInfo();
        ad.setAdArea("home");
        ad.setAdType(adType);
        response.setAdvertiseInfos(Collections.singletonList(ad));
        List<BannerInfo> banners = new ArrayList<>();
        for (String location : bannerLocations) {
            BannerInfo banner = new BannerInfo();
            banner.setLocation(location);
            banners.add(banner);
        }
        response.setBanners(banners);
        response.setPopups(new ArrayList<PopupInfo>());
        response.setCommonEventInfos(new ArrayList<CommonEventInfo>());
        return response;
    }

    @Test
    public void eachCacheReplacesTheStoredInfoThatTheGettersReadBack() {
        BasicInfoDataManager manager = BasicInfoDataManager.getInstance();
        manager.cache(response("3.1", "admob", "HOME", "SHOP"));
        manager.cache(response("3.2", "facebook", "SHOP"));

        assertEquals("3.2", manager.getVersion());
        assertEquals("facebook", manager.getAdInfo("home").getAdType());
        // HOME had a banner only in the first response, so zero shows the earlier banners were
        // dropped rather than merged.
        assertEquals(0, manager.getBannerInfoList("HOME").size());
        assertEquals(1, manager.getBannerInfoList("SHOP").size());
    }

    @Test
    public void aVersionSetBeforeAnyCacheIsStored() {
        // Deleting the file named by REALM_FILE_NAME removes rows left by the other test, so the
        // version read back can only come from setVersion.
        Realm.deleteRealm(new RealmConfiguration.Builder().name(BasicInfoDataManager.REALM_FILE_NAME).build());
        BasicInfoDataManager manager = BasicInfoDataManager.getInstance();
        manager.setVersion("3.3");

        assertEquals("3.3", manager.getVersion());
    }
}
