/*
 * Realm record for a push reaction, holding a long primary key plus code, sequence and type
 * strings; it matches the table StatMigration creates from version 0.
 */
package com.weldedex.camera.analytics;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class StatPushReactInfo implements RealmModel {
    /**
     * As the primary key, id must be unique in the table; inserting a duplicate fails.
     */
    @PrimaryKey
    private long id;

    private String statCode;
    private String reactSeq;
    private String reactType;

    public StatPushReactInfo() {}

    public void setStatCode(String statCode) {
        this.statCode = statCode;
    }

    /**
     * The value passed as reactResult is stored in reactSeq.
     */
    public void setReactSeq(String reactResult) {
        this.reactSeq = reactResult;
    }

    public void setReactType(String reactType) {
        this.reactType = reactType;
    }

    public long getId() {
        return id;
    }

    public String getStatCode() {
        return statCode;
    }

    public String getReactSeq() {
        return reactSeq;
    }

    public String getReactType() {
        return reactType;
    }
}
