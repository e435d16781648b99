/*
 * Accessors a Realm proxy offers for AdvertiseInfo: adArea is read-only here, while the other
 * three fields have getters and setters.
 */
package io.realm;

public interface AdvertiseInfoRealmProxyInterface {

    public String realmGet$adArea();

    public String realmGet$adType();
    public void realmSet$adType(String value);

    public int realmGet$adStartPos();
    public void realmSet$adStartPos(int value);

    public int realmGet$adIntervalPos();
    public void realmSet$adIntervalPos(int value);
}
