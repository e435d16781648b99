/*
 * Accessors a Realm proxy offers for BannerInfo rows, mostly getter and setter pairs over string
 * and int columns.
 */
package io.realm;

import com.weldedex.zalremex.data.BasicInfo.BannerLandingInfo;

public interface BannerInfoRealmProxyInterface {

    /**
     * id is read-only through this interface, with only a getter declared.
     */
    public String realmGet$id();

    public String realmGet$location();
    public void realmSet$location(String value);

    public String realmGet$startDate();
    public void realmSet$startDate(String value);

    public String realmGet$endDate();
    public void realmSet$endDate(String value);

    public int realmGet$duration();
    public void realmSet$duration(int value);

    public String realmGet$urlImage();
    public void realmSet$urlImage(String value);

    /**
     * landings comes back as a RealmList of BannerLandingInfo, and no setter is declared for it.
     */
    public RealmList<BannerLandingInfo> realmGet$landings();

    public String realmGet$alarmTitle();
    public void realmSet$alarmTitle(String value);

    public String realmGet$alarmText();
    public void realmSet$alarmText(String value);

    public String realmGet$type();
    public void realmSet$type(String value);

    public String realmGet$urlLink();
    public void realmSet$urlLink(String value);

    public String realmGet$urlText();
    public void realmSet$urlText(String value);
}
