/*
 * Stand-in for Realm's io.realm.RealmMigration (see Realm.java): run by Realm.getInstance when the
 * store is older than the configuration's schema version.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
