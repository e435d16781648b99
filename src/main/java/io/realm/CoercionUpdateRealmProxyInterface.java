/*
 * Declares getter and setter pairs for the three string properties of a CoercionUpdate proxy:
 * version, title and content.
 */
package io.realm;

public interface CoercionUpdateRealmProxyInterface {
    String realmGet$version();

    void realmSet$version(String str);

    String realmGet$title();

    void realmSet$title(String str);

    String realmGet$content();

    void realmSet$content(String str);
}
