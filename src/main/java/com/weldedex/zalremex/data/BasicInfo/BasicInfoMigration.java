package com.weldedex.zalremex.data.BasicInfo;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;

/**
 * Upgrades the BasicInfo schema step by step up to SCHEMA_VERSION.
 */
public class BasicInfoMigration implements RealmMigration {

    /**
     * Raise together with a new step in migrate.
     */
    public final static int SCHEMA_VERSION = 2;

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // Every step below runs for files older than version 2, that is at version 0 or 1.
        if (oldVersion < 2) {
            RealmObjectSchema table = realm.aHb().lz(BasicInfo.class.getSimpleName());
            // add coercionUpdate
            if (!table.li("coercionUpdate")) {
                RealmObjectSchema coercionUpdateSchema = realm.aHb().lA(CoercionUpdate.class.getSimpleName())
                        .a("version", String.class)
                        .a("title", String.class)
                        .a("content", String.class);
                table.a("coercionUpdate", coercionUpdateSchema);
            }

            if(!table.li("homeAdBannerIndexs")){
                table.a("homeAdBannerIndexs", String.class);
            }

            // add isExportMenu, isUploadStop, isSnsStop
            if(oldVersion == 1){
                removeField(table, "isExportMenu", "isUploadStop", "isSnsStop");
            }
            table.a("isExportMenu", boolean.class);
            table.a("isUploadStop", boolean.class);
            table.a("isSnsStop", boolean.class);

        }
    }

    private void removeField(RealmObjectSchema schema, String... fields) {
        for (String field : fields) {
            if (schema.li(field)) {
                schema.lh(field);
            }
        }
    }
}
