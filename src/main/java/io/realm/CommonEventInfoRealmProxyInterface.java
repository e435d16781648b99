/*
 * Declares string accessors for one event record: eventType has only a getter here, while title,
 * content, sDate and eDate also have setters.
 */
package io.realm;

public interface CommonEventInfoRealmProxyInterface {

    String realmGet$eventType();
    String realmGet$title();
    void realmSet$title(String value);
    String realmGet$content();
    void realmSet$content(String value);
    String realmGet$sDate();
    void realmSet$sDate(String value);
    String realmGet$eDate();
    void realmSet$eDate(String value);

}
