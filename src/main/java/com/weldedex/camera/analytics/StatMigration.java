/*
 * Realm migration that, when upgrading from schema version 0, creates the StatInfo and
 * StatPushReactInfo tables with fields matching those model classes; from any other old version it
 * changes nothing.
 */
package com.weldedex.camera.analytics;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public final class StatMigration implements RealmMigration {
    @Override
    public final void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        if (oldVersion == 0) {
            // Field names, types and the primary key must match the model classes, or Realm
            // rejects the schema when it opens.
            schema.create("StatInfo")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("statCode", String.class);

            schema.create("StatPushReactInfo")
                    .addField("id", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("statCode", String.class)
                    .addField("reactSeq", String.class)
                    .addField("reactType", String.class);
        }
    }
}
