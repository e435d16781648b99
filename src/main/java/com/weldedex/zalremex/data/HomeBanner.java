package com.weldedex.zalremex.data;

import com.weldedex.zalremex.data.annotation.Key;

/**
 * One rolling banner of the home screen. A tap is routed by landingLoc with landingDesc as its
 * argument, like HomeMenu and HomeRecommend.
 */
public class HomeBanner {

    @Key("id")
    private int id;
    @Key("imgUrl")
    private String imgUrl;
    @Key("landingLoc")
    private String landingLoc;
    @Key("landingDesc")
    private String landingDesc;

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLandingLoc() {
        return landingLoc;
    }

    public String getLandingDesc() {
        return landingDesc;
    }

}
