/*
 * Realm model for the update prompt stored with BasicInfo: a version that isForceUpdateVersion
 * compares with the app version, plus a title and content. The public getters and setters go
 * through the realmGet$ and realmSet$ accessors, which here read and write the plain fields.
 */
package com.weldedex.zalremex.data.BasicInfo;

import com.weldedex.zalremex.data.annotation.KeyPolicy;

import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;
import io.realm.CoercionUpdateRealmProxyInterface;

@KeyPolicy(allFields = true)
public class CoercionUpdate implements RealmModel, CoercionUpdateRealmProxyInterface {
    /**
     * No field is a primary key, which is why convertToRealmObj deletes all CoercionUpdate rows
     * before copying a new one.
     */
    private String version;
    private String title;
    private String content;

    /**
     * Injects the object context only when the instance is a RealmObjectProxy; a plain instance
     * skips this step.
     */
    public CoercionUpdate() {
        if(this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    public String getVersion() {
        return realmGet$version();
    }

    public void setVersion(String version) {
        realmSet$version(version);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    @Override
    public String realmGet$content() {
        return this.content;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public String realmGet$version() {
        return this.version;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$version(String version) {
        this.version = version;
    }
}
