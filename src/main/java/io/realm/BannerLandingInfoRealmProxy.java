/*
 * Keeps a BannerLandingInfo object bound to one row of the table "class_BannerLandingInfo", which
 * has three nullable string columns: landingLoc, landingInfo and landingDesc. Each getter and
 * setter reads or writes the backing row through column indexes held in a
 * BannerLandingInfoColumnInfo. Static helpers build the expected schema, check an existing table
 * against it, copy unmanaged objects into a Realm, and write objects straight into the native
 * table. realm$injectObjectContext must run before any accessor, hashCode or equals call, because
 * all of them dereference proxyState and columnInfo.
 */
package io.realm;

import com.weldedex.zalremex.data.BasicInfo.BannerLandingInfo;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class BannerLandingInfoRealmProxy extends BannerLandingInfo
        implements BannerLandingInfoRealmProxyInterface, RealmObjectProxy {

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Maps each field to its column index. The indexes are looked up by column name, so they
     * follow the table's real column order and not the order the fields are declared in.
     */
    static final class BannerLandingInfoColumnInfo extends ColumnInfo {

        long landingLocIndex;
        long landingInfoIndex;
        long landingDescIndex;

        BannerLandingInfoColumnInfo(Table table) {
            // The 3 here must match the number of addColumnDetails calls below.
            super(3);
            this.landingLocIndex = addColumnDetails(table, "landingLoc", RealmFieldType.STRING);
            this.landingInfoIndex = addColumnDetails(table, "landingInfo", RealmFieldType.STRING);
            this.landingDescIndex = addColumnDetails(table, "landingDesc", RealmFieldType.STRING);
        }

        /**
         * Passes src to super first and then copies the three indexes, so the new instance
         * resolves columns the same way src does.
         */
        private BannerLandingInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new BannerLandingInfoColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            // Both casts throw ClassCastException if either argument is a different ColumnInfo
            // subclass.
            final BannerLandingInfoColumnInfo srcInfo = (BannerLandingInfoColumnInfo) src;
            final BannerLandingInfoColumnInfo dstInfo = (BannerLandingInfoColumnInfo) dst;
            dstInfo.landingLocIndex = srcInfo.landingLocIndex;
            dstInfo.landingInfoIndex = srcInfo.landingInfoIndex;
            dstInfo.landingDescIndex = srcInfo.landingDescIndex;
        }
    }

    /**
     * Stays null until realm$injectObjectContext runs.
     */
    private BannerLandingInfoColumnInfo columnInfo;
    private ProxyState<BannerLandingInfo> proxyState;
    /**
     * Field names in declaration order, wrapped so the list cannot be changed after the static
     * block.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("landingLoc");
        fieldNames.add("landingInfo");
        fieldNames.add("landingDesc");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    BannerLandingInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public final void realm$injectObjectContext() {
        // A second call returns here, so the state set up by the first call is never replaced.
        if (this.proxyState != null) {
            return;
        }

        // Takes the realm, row, column info and default-value settings from the context the caller
        // prepared before creating this proxy.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        this.columnInfo = (BannerLandingInfoColumnInfo) objectContext.columnInfo;
        this.proxyState = new ProxyState<BannerLandingInfo>(this);
        this.proxyState.realm = objectContext.realm;
        this.proxyState.row = objectContext.row;
        this.proxyState.acceptDefaultValue = objectContext.acceptDefaultValue;
        this.proxyState.excludeFields = objectContext.excludeFields;
    }

    @Override
    public final String realmGet$landingLoc() {
        // Throws if the realm is no longer valid, instead of reading the row.
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.landingLocIndex);
    }

    @Override
    public final void realmSet$landingLoc(String value) {
        // While the object is being constructed the value is written only if acceptDefaultValue is
        // set, and it is dropped otherwise. This path skips the realm validity check.
        if (proxyState.underConstruction) {
            // default value of the field was set and this is constructor.
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().y(columnInfo.landingLocIndex, row.getIndex());
                } else {
                    row.getTable().c(columnInfo.landingLocIndex, row.getIndex(), value);
                }
            }
            return;
        }
        proxyState.realm.checkIfValid();
        // A null value goes through setNull because setString is only used for non-null strings.
        // validateTable requires the column to be nullable, so this is allowed.
        if (value == null) {
            proxyState.row.setNull(columnInfo.landingLocIndex);
            return;
        }
        proxyState.row.setString(columnInfo.landingLocIndex, value);
    }

    @Override
    public final String realmGet$landingInfo() {
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.landingInfoIndex);
    }

    @Override
    public final void realmSet$landingInfo(String value) {
        // Follows the same construction rule as realmSet$landingLoc, applied to the landingInfo
        // column.
        if (proxyState.underConstruction) {
            // default value of the field was set and this is constructor.
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().y(columnInfo.landingInfoIndex, row.getIndex());
                } else {
                    row.getTable().c(columnInfo.landingInfoIndex, row.getIndex(), value);
                }
            }
            return;
        }
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.landingInfoIndex);
            return;
        }
        proxyState.row.setString(columnInfo.landingInfoIndex, value);
    }

    @Override
    public final String realmGet$landingDesc() {
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.landingDescIndex);
    }

    @Override
    public final void realmSet$landingDesc(String value) {
        // Follows the same construction rule as the other two setters, applied to the landingDesc
        // column.
        if (proxyState.underConstruction) {
            // default value of the field was set and this is constructor.
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().y(columnInfo.landingDescIndex, row.getIndex());
                } else {
                    row.getTable().c(columnInfo.landingDescIndex, row.getIndex(), value);
                }
            }
            return;
        }
        // Outside construction, a write to an invalid realm throws before the row is touched.
        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.landingDescIndex);
            return;
        }
        proxyState.row.setString(columnInfo.landingDescIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("BannerLandingInfo");
        // All three fields are registered with the same STRING type and the same three false
        // flags.
        builder.a("landingLoc", RealmFieldType.STRING, false, false, false);
        builder.a("landingInfo", RealmFieldType.STRING, false, false, false);
        builder.a("landingDesc", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Checks run in this order: the table exists, the column count, no primary key, and then the
     * presence, type and nullability of each field. The first failure throws
     * RealmMigrationNeededException. With 2 columns it always throws. With 4 columns it only logs
     * when allowExtraColumns is true and then goes on, and the extra column is ignored because
     * every later check looks columns up by name.
     */
    public static BannerLandingInfoColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_BannerLandingInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "The 'BannerLandingInfo' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_BannerLandingInfo");
        final long columnCount = table.getColumnCount();
        if (columnCount != 3) {
            if (columnCount < 3) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is less than expected - expected 3 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.l("Field count is more than expected - expected 3 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is more than expected - expected 3 but was " + columnCount);
            }
        }
        // Name-to-type map used by the presence and type checks below.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the field checks so that the nullability checks can use the resolved column
        // indexes.
        final BannerLandingInfoColumnInfo columnInfo = new BannerLandingInfoColumnInfo(table);

        // Any primary key makes the table invalid, because the expected schema defines none.
        if (table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary Key defined for field " + table.getColumnName(table.getPrimaryKey()) + " was removed.");
        }
        if (!columnTypes.containsKey("landingLoc")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'landingLoc' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("landingLoc") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'landingLoc' in existing Realm file.");
        }
        // A column that is not nullable fails the check, since the setters and inserts write null
        // into it.
        if (!table.isColumnNullable(columnInfo.landingLocIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'landingLoc' is required. Either set @Required to field 'landingLoc' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("landingInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'landingInfo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("landingInfo") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'landingInfo' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.landingInfoIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'landingInfo' is required. Either set @Required to field 'landingInfo' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("landingDesc")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'landingDesc' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("landingDesc") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'landingDesc' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.landingDescIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'landingDesc' is required. Either set @Required to field 'landingDesc' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_BannerLandingInfo";
    }

    /**
     * Returns the caller's own object if it is already managed by a Realm with the same path.
     * Returns the earlier copy if the object is already in the cache. Otherwise it makes a new
     * managed copy. An object owned by a Realm on a different thread throws
     * IllegalArgumentException. A proxy whose realm is null falls through and is copied.
     */
    public static BannerLandingInfo copyOrUpdate(Realm realm, BannerLandingInfo object, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().realm != null && ((RealmObjectProxy) object).realmGet$proxyState().realm.threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().realm != null && ((RealmObjectProxy) object).realmGet$proxyState().realm.getPath().equals(realm.getPath())) {
            return object;
        }
        BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (BannerLandingInfo) cachedRealmObject;
        } else {
            return copy(realm, object, cache);
        }
    }

    /**
     * The cache is checked again here, so a direct call cannot create a second copy of the same
     * source object.
     */
    private static BannerLandingInfo copy(Realm realm, BannerLandingInfo newObject, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (BannerLandingInfo) cachedRealmObject;
        } else {
            BannerLandingInfo realmObject = realm.a(BannerLandingInfo.class, Collections.<String>emptyList());
            // The new object is cached before its fields are set, so later lookups for newObject
            // during this copy find it.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            BannerLandingInfoRealmProxyInterface realmObjectSource = (BannerLandingInfoRealmProxyInterface) newObject;
            BannerLandingInfoRealmProxyInterface realmObjectCopy = (BannerLandingInfoRealmProxyInterface) realmObject;

            // Values are copied through the proxy setters, so each write goes through the realm
            // validity check and the null handling shown above.
            realmObjectCopy.realmSet$landingLoc(realmObjectSource.realmGet$landingLoc());
            realmObjectCopy.realmSet$landingInfo(realmObjectSource.realmGet$landingInfo());
            realmObjectCopy.realmSet$landingDesc(realmObjectSource.realmGet$landingDesc());
            return realmObject;
        }
    }

    /**
     * Returns the row index of the written object. An object already managed by a Realm with this
     * path is not written again, and its existing row index is returned.
     */
    public static long insert(Realm realm, BannerLandingInfo object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().realm != null && ((RealmObjectProxy) object).realmGet$proxyState().realm.getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().row.getIndex();
        }
        Table table = realm.getTable(BannerLandingInfo.class);
        long tableNativePtr = table.getNativePtr();
        BannerLandingInfoColumnInfo columnInfo = (BannerLandingInfoColumnInfo) realm.schema.getColumnInfo(BannerLandingInfo.class);
        long rowIndex = OsObject.b(table);
        // The object is mapped to its new row before any field is written.
        cache.put(object, rowIndex);
        String realmGet$landingLoc = ((BannerLandingInfoRealmProxyInterface) object).realmGet$landingLoc();
        // A null field is written as an explicit null and is not skipped, so every column of the
        // new row gets a value.
        if (realmGet$landingLoc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.landingLocIndex, rowIndex, realmGet$landingLoc, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.landingLocIndex, rowIndex, false);
        }
        String realmGet$landingInfo = ((BannerLandingInfoRealmProxyInterface) object).realmGet$landingInfo();
        if (realmGet$landingInfo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.landingInfoIndex, rowIndex, realmGet$landingInfo, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.landingInfoIndex, rowIndex, false);
        }
        String realmGet$landingDesc = ((BannerLandingInfoRealmProxyInterface) object).realmGet$landingDesc();
        if (realmGet$landingDesc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.landingDescIndex, rowIndex, realmGet$landingDesc, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.landingDescIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Resolves the table, native pointer and column info once and reuses them for every object in
     * the iterator.
     */
    public static void insertAll(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(BannerLandingInfo.class);
        long tableNativePtr = table.getNativePtr();
        BannerLandingInfoColumnInfo columnInfo = (BannerLandingInfoColumnInfo) realm.schema.getColumnInfo(BannerLandingInfo.class);
        BannerLandingInfo object = null;
        while (objects.hasNext()) {
            object = (BannerLandingInfo) objects.next();
            // An object already in the cache is skipped, so an object that appears twice is
            // written only once.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().realm != null && ((RealmObjectProxy) object).realmGet$proxyState().realm.getPath().equals(realm.getPath())) {
                // A managed object from this Realm is recorded with its existing row index and no
                // new row is created.
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().row.getIndex());
                continue;
            }
            // Each remaining object gets its own row and is cached before its three fields are
            // written, following the same null rule as insert.
            long rowIndex = OsObject.b(table);
            cache.put(object, rowIndex);
            String realmGet$landingLoc = ((BannerLandingInfoRealmProxyInterface) object).realmGet$landingLoc();
            if (realmGet$landingLoc != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.landingLocIndex, rowIndex, realmGet$landingLoc, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.landingLocIndex, rowIndex, false);
            }
            String realmGet$landingInfo = ((BannerLandingInfoRealmProxyInterface) object).realmGet$landingInfo();
            if (realmGet$landingInfo != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.landingInfoIndex, rowIndex, realmGet$landingInfo, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.landingInfoIndex, rowIndex, false);
            }
            String realmGet$landingDesc = ((BannerLandingInfoRealmProxyInterface) object).realmGet$landingDesc();
            if (realmGet$landingDesc != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.landingDescIndex, rowIndex, realmGet$landingDesc, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.landingDescIndex, rowIndex, false);
            }
        }
    }

    @Override
    public final String toString() {
        // An invalid object returns this text without reading the row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("BannerLandingInfo = proxy[");
        stringBuilder.append("{landingLoc:");
        // Null fields print as the text null. For example, the values "a", null and "c" give
        // BannerLandingInfo = proxy[{landingLoc:a},{landingInfo:null},{landingDesc:c}].
        stringBuilder.append(realmGet$landingLoc() != null ? realmGet$landingLoc() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{landingInfo:");
        stringBuilder.append(realmGet$landingInfo() != null ? realmGet$landingInfo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{landingDesc:");
        stringBuilder.append(realmGet$landingDesc() != null ? realmGet$landingDesc() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public final ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public final int hashCode() {
        // The hash uses the same three values that equals compares (realm path, table name and row
        // index), so proxies that are equal get equal hashes.
        String realmName = proxyState.realm.getPath();
        String tableName = proxyState.row.getTable().getName();
        long rowIndex = proxyState.row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int. For rowIndex 5 the high half is 0, so 5 is
        // added.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a plain BannerLandingInfo is never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        BannerLandingInfoRealmProxy aBannerLandingInfo = (BannerLandingInfoRealmProxy)o;

        String path = proxyState.realm.getPath();
        String otherPath = aBannerLandingInfo.proxyState.realm.getPath();
        // The path comparison treats two null paths as equal and a null path against a non-null
        // path as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.row.getTable().getName();
        String otherTableName = aBannerLandingInfo.proxyState.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two proxies on the same realm path and table are equal only if they point at the same
        // row index, whatever their field values are.
        if (proxyState.row.getIndex() != aBannerLandingInfo.proxyState.row.getIndex()) return false;

        return true;
    }
}
