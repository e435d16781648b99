/*
 * Upgrades the basic info Realm file to schema version 2, the number getRealm passes to its
 * configuration. Files older than 2 gain the CoercionUpdate class linked from BasicInfo and the
 * homeAdBannerIndexs field, each only when absent. They also gain three boolean flags.
 */
package com.weldedex.zalremex.data.BasicInfo;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;

public class BasicInfoMigration implements RealmMigration {

    public final static int SCHEMA_VERSION = 2;

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        if (oldVersion < 2) {
            RealmObjectSchema table = realm.getSchema().get(BasicInfo.class.getSimpleName());
            // add coercionUpdate
            if (!table.hasField("coercionUpdate")) {
                RealmObjectSchema coercionUpdateSchema = realm.getSchema().create(CoercionUpdate.class.getSimpleName())
                        .addField("version", String.class)
                        .addField("title", String.class)
                        .addField("content", String.class);
                table.addRealmObjectField("coercionUpdate", coercionUpdateSchema);
            }

            if(!table.hasField("homeAdBannerIndexs")){
                table.addField("homeAdBannerIndexs", String.class);
            }

            // add isExportMenu, isUploadStop, isSnsStop
            if(oldVersion == 1){
                // A version 1 file may already carry these flags, and addField rejects an existing
                // name, so they are removed before being added again below.
                removeField(table, "isExportMenu", "isUploadStop", "isSnsStop");
            }
            table.addField("isExportMenu", boolean.class);
            table.addField("isUploadStop", boolean.class);
            table.addField("isSnsStop", boolean.class);

        }
    }

    /**
     * Names absent from the schema are skipped rather than passed to removeField.
     */
    private void removeField(RealmObjectSchema schema, String... fields) {
        for (String field : fields) {
            if (schema.hasField(field)) {
                schema.removeField(field);
            }
        }
    }
}
