/*
 * Realm migration for the profile database up to schema version 4. It adds two follower count
 * fields, then makes every Profile field nullable, then clears all other classes. Each step moves
 * oldVersion forward, so an old file passes through every later step in one call.
 */
package com.weldedex.zalremex.sns.data;

import android.text.TextUtils;

import com.weldedex.zalremex.permission.ErrorReporter;

import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.DynamicRealm;

public class SnsProfileRealmMigration implements RealmMigration {

    public static final int SCHEMA_VERSION = 4;

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // Versions 0 and 1 both get the two count fields and then jump straight to 2.
        if (oldVersion <= 1) {
            schema.get(Profile.class.getSimpleName())
                    .addField("followerCnt", int.class)
                    .addField("followingCnt", int.class);

            oldVersion = 2;
        }

        if (oldVersion == 2) {
            RealmObjectSchema profileSchema = schema.get(Profile.class.getSimpleName());
            convertTableToNullable(profileSchema);

            oldVersion++;
        }

        // Every table except Profile is removed. Names are compared by each schema's class name.
        if (oldVersion < 4) {
            // Trace: a file at version 0 arrives here as 3 after both earlier steps have run.
            for (RealmObjectSchema tableSchema : schema.getAll()) {
                if (!TextUtils.equals(tableSchema.getClassName(), Profile.class.getSimpleName())) {
                    realm.delete(tableSchema.getClassName());
                }
            }
        }
    }

    private void convertTableToNullable(RealmObjectSchema tableSchema) {
        for (String field : tableSchema.getFieldNames()) {
            try {
                // A field that cannot change is reported through ErrorReporter and skipped, so one
                // failing field does not stop the rest.
                if (!tableSchema.isNullable(field)) {
                    tableSchema.setNullable(field, true);
                }

            } catch (RealmMigrationNeededException e) {
                ErrorReporter.reportException(e, true);
            }
        }
    }

}
