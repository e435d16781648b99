package com.weldedex.zalremex.sns.data;

import android.text.TextUtils;

import com.weldedex.zalremex.permission.ErrorReporter;

import io.realm.at;
import io.realm.ax;
import io.realm.ba;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.Table;
import io.realm.q;

/**
 * Each step raises oldVersion, so one call carries any older file up to SCHEMA_VERSION 4.
 */
public class SnsProfileRealmMigration implements at {

    public static final int SCHEMA_VERSION = 4;

    @Override
    public void migrate(q realm, long oldVersion, long newVersion) {
        ba schema = realm.aHb();

        // Versions 0 and 1 both get the two count columns, then continue as version 2.
        if (oldVersion <= 1) {
            schema.lz(Profile.class.getSimpleName())
                    .a("followerCnt", int.class)
                    .a("followingCnt", int.class);

            oldVersion++;
        }

        if (oldVersion == 2) {
            ax profileSchema = schema.lz(Profile.class.getSimpleName());
            convertTableToNullable(profileSchema);

            oldVersion++;
        }

        // Every table except Profile is removed. Names are compared using the value Table.lL
        // returns for the table's name.
        if (oldVersion < 4) {
            for (ax tableSchema : schema.aHQ()) {
                if (!TextUtils.equals(Table.lL(tableSchema.table.getName()), Profile.class.getSimpleName())) {
                    realm.le(Table.lL(tableSchema.table.getName()));
                }
            }
        }
    }

    /**
     * A field whose change throws is reported and skipped, so the remaining fields are still
     * processed.
     */
    private void convertTableToNullable(ax tableSchema) {
        for (String field : tableSchema.aHF()) {
            try {
                if (!tableSchema.ln(field)) {
                    tableSchema.lm(field);
                }

            } catch (RealmMigrationNeededException e) {
                ErrorReporter.reportException(e, true);
            }
        }
    }

}
