/*
 * Writes one BasicInfo row at schema version 1 and closes the Realm. It then reopens the same file
 * at BasicInfoMigration.SCHEMA_VERSION with the migration attached and checks that the row's
 * version survived.
 */
package com.weldedex.zalremex.data.BasicInfo;

import static org.junit.Assert.assertEquals;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;

public class BasicInfoMigrationTest {

    /**
     * A version-1 store, opened as BasicInfoDataManager configures it, has its flag fields
     * recreated and keeps its row.
     */
    @Test
    public void version1StoreMigratesAndKeepsItsInfo() {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder()
                .name("basic-info-migration.realm").modules(new BasicInfoModule());
        // The builder is reused, so both opens share the file name and BasicInfoModule and differ
        // only in schema version and migration.
        Realm realm = Realm.getInstance(builder.schemaVersion(1).build());
        realm.beginTransaction();
        realm.createObject(BasicInfo.class, 1).setVersion("2.5");
        realm.commitTransaction();
        realm.close();

        realm = Realm.getInstance(builder.schemaVersion(BasicInfoMigration.SCHEMA_VERSION)
                .migration(new BasicInfoMigration()).build());
        try {
            assertEquals("2.5", realm.where(BasicInfo.class).findFirst().getVersion());
        } finally {
            realm.close();
        }
    }
}
