/*
 * Declares how a HomeRecommend record's stored fields are read and written, and it is implemented
 * by that model. id is the only field with a getter but no setter, so it cannot be changed through
 * this interface.
 */
package io.realm;

/**
 * Accessor pairs of HomeRecommend, one per stored field, which the model implements.
 */
public interface HomeRecommendRealmProxyInterface {
    public String realmGet$content();
    /**
     * faqId, id and viewOrder are ints; every other field here is a String.
     */
    public int realmGet$faqId();
    public String realmGet$fileUrl();
    public String realmGet$iconType();
    public int realmGet$id();
    public String realmGet$landingDesc();
    public String realmGet$landingLoc();
    public String realmGet$title();
    public int realmGet$viewOrder();
    public void realmSet$content(String content);
    public void realmSet$faqId(int faqId);
    public void realmSet$fileUrl(String fileUrl);
    public void realmSet$iconType(String iconType);
    public void realmSet$landingDesc(String landingDesc);
    public void realmSet$landingLoc(String landingLoc);
    public void realmSet$title(String title);
    public void realmSet$viewOrder(int viewOrder);
}
