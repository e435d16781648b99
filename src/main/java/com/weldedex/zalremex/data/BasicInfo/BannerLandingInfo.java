/*
 * Realm model holding three strings for one landing entry, used as the element type of
 * BannerInfo's landings list; with no primary key, identical entries are stored as separate
 * objects.
 */
package com.weldedex.zalremex.data.BasicInfo;

import com.weldedex.zalremex.data.annotation.Key;

import io.realm.RealmModel;

public class BannerLandingInfo implements RealmModel {

    /**
     * All three fields are nullable strings, so an unset one reads as null.
     */
    @Key("landing_loc")
    private String landingLoc;

    @Key("landing_info")
    private String landingInfo;

    @Key("landing_desc")
    private String landingDesc;

    public String getLandingLoc() {
        return landingLoc;
    }

    public void setLandingLoc(String landingLoc) {
        this.landingLoc = landingLoc;
    }

    public String getLandingInfo() {
        return landingInfo;
    }

    public void setLandingInfo(String landingInfo) {
        this.landingInfo = landingInfo;
    }

    public String getLandingDesc() {
        return landingDesc;
    }

    public void setLandingDesc(String landingDesc) {
        this.landingDesc = landingDesc;
    }
}
