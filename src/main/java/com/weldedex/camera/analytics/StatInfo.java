/*
 * Realm record pairing a long primary key with a statistics code string; StatMigration creates its
 * table with the same two fields when upgrading from version 0.
 */
package com.weldedex.camera.analytics;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class StatInfo implements RealmModel {
    @PrimaryKey
    private long id;

    private String statCode;

    public StatInfo() {}

    public void setId(long id) {
        this.id = id;
    }

    public void setStatCode(String statCode) {
        this.statCode = statCode;
    }

    public long getId() {
        return id;
    }

    public String getStatCode() {
        return statCode;
    }
}
