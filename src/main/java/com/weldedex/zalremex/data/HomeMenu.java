/*
 * Holds one home-screen menu entry as plain String fields with getters and setters and no other
 * logic. Each field carries a @Key name equal to its own field name. No value is checked or
 * defaulted, so anything never set stays null.
 */
package com.weldedex.zalremex.data;

import com.weldedex.zalremex.data.annotation.Key;

public class HomeMenu {

    /**
     * Single-letter codes for homeMenuType. That field is an ordinary String, so nothing in this
     * class limits it to these four values or compares it against them.
     */
    public static final String TYPE_CAMERA = "C";
    public static final String TYPE_BEAUTY = "B";
    public static final String TYPE_COLLAGE = "K";
    public static final String TYPE_GALLERY = "G";

    @Key("id")
    private String id;
    @Key("homeMenuType")
    private String homeMenuType;
    @Key("title")
    private String title;
    @Key("landingLoc")
    private String landingLoc;
    @Key("landingDesc")
    private String landingDesc;
    @Key("imgUrl")
    private String imgUrl;
    @Key("contentImgUrl")
    private String contentImgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns null when nothing was set, so a comparison written as
     * TYPE_CAMERA.equals(menu.getHomeMenuType()) avoids calling equals on null.
     */
    public String getHomeMenuType() {
        return homeMenuType;
    }

    public void setHomeMenuType(String homeMenuType) {
        this.homeMenuType = homeMenuType;
    }

    public String getLandingLoc() {
        return landingLoc;
    }

    public void setLandingLoc(String landingLoc) {
        this.landingLoc = landingLoc;
    }

    public String getLandingDesc() {
        return landingDesc;
    }

    public void setLandingDesc(String landingDesc) {
        this.landingDesc = landingDesc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContentImgUrl() {
        return contentImgUrl;
    }

    public void setContentImgUrl(String contentImgUrl) {
        this.contentImgUrl = contentImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
