/*
 * Declares the accessor contract for a profile record's stored fields, covering text, flags and
 * counts. It has twenty-two realmGet$ getters and a matching realmSet$ setter for every field
 * except cmn. Code that holds an object only through this type can read all of those fields and
 * write all but one. The int and boolean fields are primitives, so they cannot be null through
 * this interface, while the String fields can be.
 */
package io.realm;

public interface ProfileRealmProxyInterface {

    public String realmGet$cntryCd();
    public void realmSet$cntryCd(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$profileImg();
    public void realmSet$profileImg(String value);
    public String realmGet$coverImg();
    public void realmSet$coverImg(String value);
    public boolean realmGet$isDefaultCoverImg();
    public void realmSet$isDefaultCoverImg(boolean value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$phoneNo();
    public void realmSet$phoneNo(String value);
    public String realmGet$gender();
    public void realmSet$gender(String value);
    public int realmGet$photoCnt();
    public void realmSet$photoCnt(int value);
    public int realmGet$albumCnt();
    public void realmSet$albumCnt(int value);
    public boolean realmGet$permitDetection();
    public void realmSet$permitDetection(boolean value);
    public int realmGet$followerCnt();
    public void realmSet$followerCnt(int value);
    public int realmGet$followingCnt();
    public void realmSet$followingCnt(int value);
    public String realmGet$facebook();
    public void realmSet$facebook(String value);
    public String realmGet$googlePlus();
    public void realmSet$googlePlus(String value);
    public int realmGet$showTab();
    public void realmSet$showTab(int value);
    public String realmGet$regPath();
    public void realmSet$regPath(String value);
    public boolean realmGet$autoFriend();
    public void realmSet$autoFriend(boolean value);
    public int realmGet$newFriendCnt();
    public void realmSet$newFriendCnt(int value);
    /**
     * cmn is read-only through this interface. Callers holding only this type have no way to write
     * it, unlike the other twenty-one fields.
     */
    public String realmGet$cmn();
    public String realmGet$wdate();
    public void realmSet$wdate(String value);
    public String realmGet$udate();
    public void realmSet$udate(String value);
}
