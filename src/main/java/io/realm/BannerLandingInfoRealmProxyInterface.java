/*
 * Getter and setter pairs for the three string fields, which the proxy's copy and insert helpers
 * call through casts.
 */
package io.realm;

public interface BannerLandingInfoRealmProxyInterface {
    public String realmGet$landingLoc();
    public void realmSet$landingLoc(String value);
    public String realmGet$landingInfo();
    public void realmSet$landingInfo(String value);
    public String realmGet$landingDesc();
    public void realmSet$landingDesc(String value);
}
