/*
 * Profile record stored in Realm, with cmn as its primary key and marked KeyPolicy(allFields =
 * true). Every public getter and setter goes through the matching realmGet$/realmSet$ method
 * rather than the field. A RealmObjectProxy subclass that overrides those methods can therefore
 * serve values from the database, while a plain instance uses its own fields. The constructor sets
 * autoFriend and permitDetection to true, and getName(Context) supplies a display fallback when
 * the name is missing.
 */
package com.weldedex.zalremex.sns.data;

import android.content.Context;
import android.text.TextUtils;

import com.weldedex.zalremex.data.annotation.KeyPolicy;
import com.weldedex.xui.R;

import io.realm.ProfileRealmProxyInterface;
import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.PrimaryKey;

@KeyPolicy(allFields = true)
public class Profile implements ProfileRealmProxyInterface, RealmModel {

    public static final String SINGUP_METHOD_PHONE = "PH";
    public static final String SINGUP_METHOD_EMAIL = "EM";

    /**
     * wdate and udate are kept as strings; no date parsing or ordering check happens here.
     */
    private String wdate;
    private String udate;
    /**
     * Primary key: Realm keeps one object per cmn value, so two stored profiles cannot share a
     * cmn.
     */
    @PrimaryKey
    private String cmn;
    private String name;
    /**
     * profileImg and coverImg are stored as strings; this class puts no format on them.
     */
    private String profileImg;
    private String coverImg;
    private boolean isDefaultCoverImg;
    private String phoneNo;
    private String cntryCd;
    /**
     * These counts are 0 on a new instance; the constructor leaves them unset.
     */
    private int albumCnt;
    private int photoCnt;
    private int followerCnt;
    private int followingCnt;
    private int newFriendCnt;
    private String regPath;
    /**
     * permitDetection and autoFriend get their true default in the constructor rather than from an
     * initializer, so the value is written after context injection.
     */
    private boolean permitDetection;
    private String email;
    private String facebook;
    private String gender;
    private String googlePlus;
    private boolean autoFriend;
    /**
     * Plain int that defaults to 0; nothing in this class limits its range.
     */
    private int showTab;

    /**
     * When this object is also a RealmObjectProxy, realm$injectObjectContext() runs before the
     * defaults below are applied.
     */
    public Profile() {
        super();

        // A proxy must get its object context before any realmSet$ call, because its overridden
        // setters can need that context; the defaults below therefore come after the injection.
        if(this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        // New profiles start with autoFriend and permitDetection true; every other boolean stays
        // false and every count 0 until set.
        realmSet$autoFriend(true);
        realmSet$permitDetection(true);
    }

    /**
     * Accessors delegate instead of touching fields; reading a field directly would bypass a
     * proxy's overridden getter and see the Java default instead.
     */
    public String getCmn() { return realmGet$cmn(); }

    public void setCmn(String value) { realmSet$cmn(value); }

    public String getEmail() { return realmGet$email(); }

    public void setEmail(String value) { realmSet$email(value); }

    public String getGender() { return realmGet$gender(); }

    public void setGender(String value) { realmSet$gender(value); }

    public String getGooglePlus() { return realmGet$googlePlus(); }

    public void setGooglePlus(String value) { realmSet$googlePlus(value); }

    public String getFacebook() { return realmGet$facebook(); }

    public void setFacebook(String value) { realmSet$facebook(value); }

    /**
     * Pairs with setDefaultCoverImg; both reach the isDefaultCoverImg field through the realm
     * accessors.
     */
    public boolean isDefaultCoverImg() { return realmGet$isDefaultCoverImg(); }

    public void setDefaultCoverImg(boolean value) { realmSet$isDefaultCoverImg(value); }

    public String getWdate() { return realmGet$wdate(); }

    public void setWdate(String value) { realmSet$wdate(value); }

    public String getUdate() { return realmGet$udate(); }

    public void setUdate(String value) { realmSet$udate(value); }

    public boolean isAutoFriend() { return realmGet$autoFriend(); }

    public void setAutoFriend(boolean value) { realmSet$autoFriend(value); }

    public boolean isPermitDetection() { return realmGet$permitDetection(); }

    public void setPermitDetection(boolean value) { realmSet$permitDetection(value); }

    public String getRegPath() {return realmGet$regPath();}

    public void setRegPath(String value) { realmSet$regPath(value); }

    public int getShowTab() { return realmGet$showTab(); }

    public void setShowTab(int showTab) { realmSet$showTab(showTab); }

    /**
     * With a context, a null or empty name becomes the sns_unknown_profile_name string; with a
     * null context, the stored value comes back as is, possibly null. Example: an empty name with
     * a context gives the placeholder text, and with a null context it gives the empty string.
     */
    public String getName(Context context) {
        if (context == null)
            return getName();
        else
            return TextUtils.isEmpty(getName()) ? context.getString(R.string.sns_unknown_profile_name) : getName();
    }

    /**
     * Raw stored name with no fallback; it may be null or empty.
     */
    public String getName() { return realmGet$name(); }

    public void setName(String value) { realmSet$name(value); }

    /**
     * Counts are plain ints with no bounds check, so the setters accept negative values.
     */
    public int getAlbumCnt() { return realmGet$albumCnt(); }

    public void setAlbumCnt(int value) { realmSet$albumCnt(value); }

    public int getPhotoCnt() { return realmGet$photoCnt(); }

    public void setPhotoCnt(int value) { realmSet$photoCnt(value); }

    public int getNewFriendCnt() { return realmGet$newFriendCnt(); }

    public void setNewFriendCnt(int value) { realmSet$newFriendCnt(value); }

    public int getFollowerCnt() { return realmGet$followerCnt(); }

    public void setFollowerCnt(int value) { realmSet$followerCnt(value); }

    public int getFollowingCnt() { return realmGet$followingCnt(); }

    public void setFollowingCnt(int value) { realmSet$followingCnt(value); }

    public String getProfileImg() { return realmGet$profileImg(); }

    public void setProfileImg(String value) { realmSet$profileImg(value); }

    public String getCoverImg() { return realmGet$coverImg(); }

    public void setCoverImg(String value) { realmSet$coverImg(value); }

    public String getPhoneNo() { return realmGet$phoneNo(); }

    public void setPhoneNo(String value) { realmSet$phoneNo(value); }

    public String getCntryCd() { return realmGet$cntryCd(); }
    public void setCntryCd(String value) { realmSet$cntryCd(value); }

    /**
     * Field-backed Realm accessor implementations; a proxy subclass replaces them, and the public
     * methods above call these rather than the fields.
     */
    @Override public int realmGet$albumCnt() { return albumCnt; }

    @Override public boolean realmGet$autoFriend() { return autoFriend; }

    @Override public String realmGet$cmn() { return cmn; }

    @Override public String realmGet$cntryCd() { return cntryCd; }

    @Override public String realmGet$coverImg() { return coverImg; }

    @Override public String realmGet$email() { return email; }

    @Override public String realmGet$facebook() { return facebook; }

    @Override public int realmGet$followerCnt() { return followerCnt; }

    @Override public int realmGet$followingCnt() { return followingCnt; }

    @Override public String realmGet$gender() { return gender; }

    @Override public String realmGet$googlePlus() { return googlePlus; }

    @Override public boolean realmGet$isDefaultCoverImg() { return isDefaultCoverImg; }

    @Override public String realmGet$name() { return name; }

    @Override public int realmGet$newFriendCnt() { return newFriendCnt; }

    @Override public boolean realmGet$permitDetection() { return permitDetection; }

    @Override public String realmGet$phoneNo() { return phoneNo; }

    @Override public int realmGet$photoCnt() { return photoCnt; }

    @Override public String realmGet$profileImg() { return profileImg; }

    @Override public String realmGet$regPath() { return regPath; }

    @Override public int realmGet$showTab() { return showTab; }

    @Override public String realmGet$udate() { return udate; }

    @Override public String realmGet$wdate() { return wdate; }

    /**
     * On a plain instance these setters change only the Java field; a proxy override decides how
     * the write reaches storage.
     */
    @Override public void realmSet$albumCnt(int value) { this.albumCnt = value; }

    @Override public void realmSet$autoFriend(boolean value) { this.autoFriend = value; }

    public void realmSet$cmn(String value) { this.cmn = value; }

    @Override public void realmSet$cntryCd(String value) { this.cntryCd = value; }

    @Override public void realmSet$coverImg(String value) { this.coverImg = value; }

    @Override public void realmSet$email(String value) { this.email = value; }

    @Override public void realmSet$facebook(String value) { this.facebook = value; }

    @Override public void realmSet$followerCnt(int value) { this.followerCnt = value; }

    @Override public void realmSet$followingCnt(int value) { this.followingCnt = value; }

    @Override public void realmSet$gender(String value) { this.gender = value; }

    @Override public void realmSet$googlePlus(String value) { this.googlePlus = value; }

    @Override public void realmSet$isDefaultCoverImg(boolean value) { this.isDefaultCoverImg = value; }

    @Override public void realmSet$name(String value) { this.name = value; }

    @Override public void realmSet$newFriendCnt(int value) { this.newFriendCnt = value; }

    @Override public void realmSet$permitDetection(boolean value) { this.permitDetection = value; }

    @Override public void realmSet$phoneNo(String value) { this.phoneNo = value; }

    @Override public void realmSet$photoCnt(int value) { this.photoCnt = value; }

    @Override public void realmSet$profileImg(String value) { this.profileImg = value; }

    @Override public void realmSet$regPath(String value) { this.regPath = value; }

    @Override public void realmSet$showTab(int value) { this.showTab = value; }

    @Override public void realmSet$udate(String value) { this.udate = value; }

    @Override public void realmSet$wdate(String value) { this.wdate = value; }
}
