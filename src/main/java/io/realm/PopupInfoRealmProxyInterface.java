/*
 * Declares the Realm accessor pair, a realmGet$ and a realmSet$ method, for the fields of a popup
 * record. Every field is a String, the start and end dates included, so any parsing of them is
 * left to callers.
 */
package io.realm;

public interface PopupInfoRealmProxyInterface {
    public String realmGet$startDate();
    public String realmGet$endDate();
    public String realmGet$placeToShow();
    public String realmGet$titleView();
    public String realmGet$linkType();
    public String realmGet$linkData();
    public String realmGet$disabledType();
    /**
     * id has a getter but no matching realmSet$ method, so it cannot be changed through this
     * interface.
     */
    public String realmGet$id();
    public String realmGet$title();
    public String realmGet$content();
    public String realmGet$contentType();
    public String realmGet$linkText();
    public String realmGet$condition();
    public void realmSet$startDate(String startDate);
    public void realmSet$endDate(String endDate);
    public void realmSet$placeToShow(String placeToShow);
    public void realmSet$titleView(String titleView);
    public void realmSet$linkType(String linkType);
    public void realmSet$linkData(String linkData);
    public void realmSet$disabledType(String disabledType);
    public void realmSet$title(String title);
    public void realmSet$content(String content);
    public void realmSet$contentType(String contentType);
    public void realmSet$linkText(String linkText);
    public void realmSet$condition(String condition);
}
