/*
 * Binds the AdvertiseInfo model to the Realm table class_AdvertiseInfo, so each instance reads and
 * writes one row through proxyState and the column indexes in columnInfo. Both are taken from the
 * per-thread context in aGO. The static b taking a SharedRealm checks an existing table against
 * the expected four-column schema and returns the resolved indexes. The static a, copy and update
 * copy or overwrite plain objects in a Realm keyed by adArea, and the static b and a taking a
 * cache insert objects straight into the native table. Equality and hashing rest on the Realm
 * path, table name and row index, not on field values.
 */
package io.realm;

import com.weldedex.zalremex.data.BasicInfo.AdvertiseInfo;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.internal.c_2;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class c extends AdvertiseInfo
    implements io.realm.internal.l, AdvertiseInfoRealmProxyInterface {

    /**
     * Holds the column index of each of the four fields, resolved once from a table so accessors
     * never look columns up by name.
     */
    static final class a_2 extends c_2 {
        long adAreaIndex;
        long adTypeIndex;
        long adStartPosIndex;
        long adIntervalPosIndex;

        a_2(Table table) {
            super(4);
            // Each index is looked up by column name together with the expected field type.
            this.adAreaIndex = this.a(table, "adArea", RealmFieldType.STRING);
            this.adTypeIndex = this.a(table, "adType", RealmFieldType.STRING);
            this.adStartPosIndex = this.a(table, "adStartPos", RealmFieldType.INTEGER);
            this.adIntervalPosIndex = this.a(table, "adIntervalPos", RealmFieldType.INTEGER);
        }

        /**
         * Copy constructor used by fh: after the base copy, a(src, this) fills the four index
         * fields from src.
         */
        private a_2(c_2 src, boolean mutable) {
            super(src, mutable);
            this.a(src, this);
        }

        @Override
        protected final c_2 fh(boolean mutable) {
            return new c.a_2(this, mutable);
        }

        @Override
        protected final void a(c_2 src, c_2 dst) {
            final c.a_2 srcInfo = (c.a_2) src;
            final c.a_2 dstInfo = (c.a_2) dst;
            dstInfo.adAreaIndex = srcInfo.adAreaIndex;
            dstInfo.adTypeIndex = srcInfo.adTypeIndex;
            dstInfo.adStartPosIndex = srcInfo.adStartPosIndex;
            dstInfo.adIntervalPosIndex = srcInfo.adIntervalPosIndex;
        }
    }

    /**
     * Built once when the class loads and shared by every call to aGQ.
     */
    private static final OsObjectSchemaInfo expectedSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Column indexes for this proxy's table, set in aGO and used by every accessor.
     */
    private a_2 columnInfo;
    /**
     * Null until aGO runs; aGO uses that null to inject its context only once.
     */
    private an<AdvertiseInfo> proxyState;
    private static final List<String> fieldNames;
    static {
        List<String> fieldNameList = new ArrayList<String>();
        fieldNameList.add("adArea");
        fieldNameList.add("adType");
        fieldNameList.add("adStartPos");
        fieldNameList.add("adIntervalPos");
        fieldNames = Collections.unmodifiableList(fieldNameList);
    }

    c() {
        this.proxyState.aHk();
    }

    @Override
    public final void aGO() {
        if (this.proxyState != null) {
            return;
        }

        // Take over the realm, row and column info prepared for this thread
        final i.b context = (i.b) i.fhU.get();
        this.columnInfo = (a_2) context.fid;
        this.proxyState = new an<AdvertiseInfo>(this);
        this.proxyState.fib = context.fib;
        this.proxyState.fic = context.fic;
        this.proxyState.fie = context.fie;
        this.proxyState.fif = context.fif;
    }

    @Override
    public final String realmGet$adArea() {
        // Every accessor calls fib.aGV() before touching the row.
        this.proxyState.fib.aGV();
        // fic is this proxy's row; bZ reads the string stored at the adArea column index.
        return this.proxyState.fic.bZ(this.columnInfo.adAreaIndex);
    }

    @Override
    public final void realmSet$adArea(String value) {
        // adArea is the primary key: with fkH set the call is ignored, and without it any change,
        // even to the same value, ends in a RealmException after the aGV call.
        if (this.proxyState.fkH) {
            // Primary Key
            return;
        }
        {
            this.proxyState.fib.aGV();
            throw new RealmException("Primary key field 'adArea' cannot be changed after object was created.");
        }
    }

    @Override
    public final String realmGet$adType() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.adTypeIndex);
    }

    @Override
    public final void realmSet$adType(String value) {
        // With fkH set, the value is written only when fie is also set, and then through the table
        // at this row's index (y stores null, c stores the string); with fie clear the value is
        // dropped.
        if (this.proxyState.fkH) {
            if (this.proxyState.fie) {
                final io.realm.internal.n row = this.proxyState.fic;
                if (value == null) {
                    row.getTable().y(this.columnInfo.adTypeIndex, row.aHZ());
                } else {
                    row.getTable().c(this.columnInfo.adTypeIndex, row.aHZ(), value);
                }
            }
            return;
        }
        {
            this.proxyState.fib.aGV();
            // adType may be null in the schema, so null clears the cell through bR instead of
            // storing a string.
            if (value == null) {
                this.proxyState.fic.bR(this.columnInfo.adTypeIndex);
            } else {
                this.proxyState.fic.c(this.columnInfo.adTypeIndex, value);
            }
        }
    }

    @Override
    public final int realmGet$adStartPos() {
        this.proxyState.fib.aGV();
        // The stored integer is read by bU and narrowed to int by the cast.
        return (int) this.proxyState.fic.bU(this.columnInfo.adStartPosIndex);
    }

    @Override
    public final void realmSet$adStartPos(int value) {
        // Same fkH and fie gating as realmSet$adType, with no null case since the field is a
        // primitive int.
        if (this.proxyState.fkH) {
            if (this.proxyState.fie) {
                final io.realm.internal.n row = this.proxyState.fic;
                row.getTable().e(this.columnInfo.adStartPosIndex, row.aHZ(), value);
            }
            return;
        }
        {
            this.proxyState.fib.aGV();
            this.proxyState.fic.s(this.columnInfo.adStartPosIndex, value);
        }
    }

    @Override
    public final int realmGet$adIntervalPos() {
        this.proxyState.fib.aGV();
        return (int) this.proxyState.fic.bU(this.columnInfo.adIntervalPosIndex);
    }

    @Override
    public final void realmSet$adIntervalPos(int value) {
        // Same gating as realmSet$adStartPos, applied to the adIntervalPos column.
        if (this.proxyState.fkH) {
            if (this.proxyState.fie) {
                final io.realm.internal.n row = this.proxyState.fic;
                row.getTable().e(this.columnInfo.adIntervalPosIndex, row.aHZ(), value);
            }
            return;
        }
        {
            this.proxyState.fib.aGV();
            this.proxyState.fic.s(this.columnInfo.adIntervalPosIndex, value);
        }
    }

    /**
     * Returns the shared schema built by createExpectedObjectSchemaInfo, not a new one per call.
     */
    public static OsObjectSchemaInfo aGQ() {
        return expectedSchemaInfo;
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The flags line up with the checks in b: adArea, with all three set, must be the primary
        // key, indexed and non-null there; adType, with none set, must allow null; the two int
        // fields, with only the last set, must be non-null.
        final OsObjectSchemaInfo.a_2 builder = new OsObjectSchemaInfo.a_2("AdvertiseInfo");
        builder.a("adArea",
            RealmFieldType.STRING,
            true, true, true);
        builder.a("adType",
            RealmFieldType.STRING,
            false, false, false);
        builder.a("adStartPos",
            RealmFieldType.INTEGER,
            false, false, true);
        builder.a("adIntervalPos",
            RealmFieldType.INTEGER,
            false, false, true);
        return builder.aIl();
    }

    /**
     * Validates the AdvertiseInfo table of an already opened Realm and returns its column indexes;
     * each mismatch throws RealmMigrationNeededException carrying fhR.fle from the Realm.
     */
    public static a_2 b(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.lF("class_AdvertiseInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "The 'AdvertiseInfo' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.lB("class_AdvertiseInfo");
        final long columnCount = table.aHY();
        // Column count rule, traced: 4 passes; 3 throws; 5 only logs when allowExtraColumns is
        // true and throws when it is false, so extra columns are tolerated only on request.
        if (columnCount != 4) {
            if (columnCount < 4) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is less than expected - expected 4 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.l("Field count is more than expected - expected 4 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is more than expected - expected 4 but was " + columnCount);
            }
        }
        // Maps every column name in the file to its type, so each field below can be checked for
        // presence and type by name.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.bS(i), table.bT(i));
        }

        final a_2 columnInfo = new a_2(table);

        // The primary key checks come first: the table must have one, and it must be the adArea
        // column.
        if (!table.aIu()) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary key not defined for field 'adArea' in existing Realm file. @PrimaryKey was added.");
        }
        if (table.aIt() != columnInfo.adAreaIndex) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary Key annotation definition was changed, from field " + table.bS(table.aIt()) + " to field adArea");
        }
        if (!columnTypes.containsKey("adArea")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'adArea' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("adArea") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'adArea' in existing Realm file.");
        }
        // For adArea a column that accepts null is an error, since the key must be non-null.
        if (table.ch(columnInfo.adAreaIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'adArea' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'adArea' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!table.cs(table.lt("adArea"))) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Index not defined for field 'adArea' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("adType")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'adType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("adType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'adType' in existing Realm file.");
        }
        // adType is the opposite case: the file's column must accept null, because the model lets
        // adType be null.
        if (!table.ch(columnInfo.adTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'adType' is required. Either set @Required to field 'adType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("adStartPos")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'adStartPos' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("adStartPos") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'int' for field 'adStartPos' in existing Realm file.");
        }
        // The int fields map to a primitive, so their columns must not accept null.
        if (table.ch(columnInfo.adStartPosIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'adStartPos' does support null values in the existing Realm file. Use corresponding boxed type for field 'adStartPos' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("adIntervalPos")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'adIntervalPos' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("adIntervalPos") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'int' for field 'adIntervalPos' in existing Realm file.");
        }
        if (table.ch(columnInfo.adIntervalPosIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'adIntervalPos' does support null values in the existing Realm file. Use corresponding boxed type for field 'adIntervalPos' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when every check passed; the indexes themselves were resolved before the
        // checks, by the a_2 constructor.
        return columnInfo;
    }

    public static String aGR() {
        return "class_AdvertiseInfo";
    }

    /**
     * Copies an AdvertiseInfo into realm or, with update set, overwrites the row that has the same
     * adArea. The cache maps source objects to their managed copies, so an object already handled
     * in this pass is returned from it rather than copied again.
     */
    public static AdvertiseInfo a(ao realm, AdvertiseInfo object, boolean update, Map<au,io.realm.internal.l> cache) {
        // An object managed by a Realm whose fhQ differs from this realm's is refused with
        // IllegalArgumentException.
        if (object instanceof io.realm.internal.l && ((io.realm.internal.l) object).aGS().fib != null && ((io.realm.internal.l) object).aGS().fib.fhQ != realm.fhQ) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a Realm at the same path is returned as is, with no copy
        // made.
        if (object instanceof io.realm.internal.l && ((io.realm.internal.l) object).aGS().fib != null && ((io.realm.internal.l) object).aGS().fib.getPath().equals(realm.getPath())) {
            return object;
        }
        final i.b objectContext = (i.b) i.fhU.get();
        io.realm.internal.l realmObject = cache.get(object);
        AdvertiseInfo realmObjectCopy;
        if (realmObject != null) {
            realmObjectCopy = (AdvertiseInfo) realmObject;
        } else {
            c cachedObject = null;
            if (update) {
                Table table = realm.q(AdvertiseInfo.class);
                long pkColumnIndex = table.aIt();
                String value = ((AdvertiseInfoRealmProxyInterface) object).realmGet$adArea();
                // table.e searches the primary key column for the adArea value and yields -1 when
                // no row has it.
                long rowIndex = table.e(pkColumnIndex, value);
                if (rowIndex != -1) {
                    try {
                        // The context is filled right before the proxy is created, so the new
                        // proxy can take its row and column info from it. It is cleared in finally
                        // so it does not carry over to the next object built on this thread, even
                        // if construction throws.
                        objectContext.a(realm, table.cn(rowIndex), realm.fhT.t(AdvertiseInfo.class), false, Collections.<String> emptyList());
                        cachedObject = new io.realm.c();
                        // The cache entry is added here so a later lookup for the same source
                        // object reuses this proxy.
                        cache.put(object, (io.realm.internal.l) cachedObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    // No row has this key, so the call falls back to inserting a new object
                    // through copy.
                    update = false;
                }
            }

            if (update) {
                realmObjectCopy = update(cachedObject, object);
            } else {
                realmObjectCopy = copy(realm, object, cache);
            }
        }
        return realmObjectCopy;
    }

    /**
     * Creates a managed object keyed by newObject's adArea, records it in the cache before copying
     * the other three fields, and returns it; a cache hit returns the earlier copy with no writes.
     */
    private static AdvertiseInfo copy(ao realm, AdvertiseInfo newObject, Map<au,io.realm.internal.l> cache) {
        io.realm.internal.l realmObject = cache.get(newObject);
        AdvertiseInfo realmObjectCopy;
        if (realmObject != null) {
            return (AdvertiseInfo) realmObject;
        } else {
            realmObjectCopy = realm.a(AdvertiseInfo.class, ((AdvertiseInfoRealmProxyInterface) newObject).realmGet$adArea(), false, Collections.<String>emptyList());
            cache.put(newObject, (io.realm.internal.l) realmObjectCopy);
        }

        AdvertiseInfoRealmProxyInterface realmObjectSource = (AdvertiseInfoRealmProxyInterface) newObject;
        AdvertiseInfoRealmProxyInterface realmObjectCopyProxy = (AdvertiseInfoRealmProxyInterface) realmObjectCopy;

        realmObjectCopyProxy.realmSet$adType(realmObjectSource.realmGet$adType());
        realmObjectCopyProxy.realmSet$adStartPos(realmObjectSource.realmGet$adStartPos());
        realmObjectCopyProxy.realmSet$adIntervalPos(realmObjectSource.realmGet$adIntervalPos());
        return realmObjectCopy;
    }

    /**
     * Writes one object straight to the native table and returns its row index, updating the row
     * whose adArea matches or creating a new one. Example: an unmanaged object with adArea "top"
     * and no matching row gets a fresh row from OsObject.b, which is then filled with adType,
     * adStartPos and adIntervalPos.
     */
    public static long b(ao realm, AdvertiseInfo object, Map<au, Long> cache) {
        // A managed object of the same Realm file is already stored, so its own row index is
        // returned with nothing written.
        if (object instanceof io.realm.internal.l && ((io.realm.internal.l) object).aGS().fib != null && ((io.realm.internal.l) object).aGS().fib.getPath().equals(realm.getPath())) {
            return ((io.realm.internal.l) object).aGS().fic.aHZ();
        }
        Table table = realm.q(AdvertiseInfo.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.fhT.t(AdvertiseInfo.class);
        long pkColumnIndex = table.aIt();
        long rowIndex = -1L;
        String primaryKeyValue = ((AdvertiseInfoRealmProxyInterface) object).realmGet$adArea();
        // A null key skips the search, leaving -1, so a new row is created with that null key.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.b(table, primaryKeyValue);
        }
        // The row index is recorded, keyed by the source object, before any field is written.
        cache.put(object, rowIndex);
        String realmGet$adType = ((AdvertiseInfoRealmProxyInterface) object).realmGet$adType();
        // A null adType is written as a null cell, and any other value as a string.
        if (realmGet$adType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.adTypeIndex, rowIndex, realmGet$adType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.adTypeIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.adStartPosIndex, rowIndex, ((AdvertiseInfoRealmProxyInterface) object).realmGet$adStartPos(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.adIntervalPosIndex, rowIndex, ((AdvertiseInfoRealmProxyInterface) object).realmGet$adIntervalPos(), false);
        return rowIndex;
    }

    /**
     * Same insert-or-update as the single-object b, run for each object from the iterator with one
     * shared table pointer and column info. It returns nothing, so callers read the row indexes
     * from the cache.
     */
    public static void a(ao realm, Iterator<? extends au> objects, Map<au, Long> cache) {
        Table table = realm.q(AdvertiseInfo.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.fhT.t(AdvertiseInfo.class);
        long pkColumnIndex = table.aIt();
        AdvertiseInfo object = null;
        while (objects.hasNext()) {
            object = (AdvertiseInfo) objects.next();
            // Objects already in the cache, such as a repeat in the iterator, are skipped, so each
            // is written at most once.
            if(!cache.containsKey(object)) {
                if (object instanceof io.realm.internal.l && ((io.realm.internal.l) object).aGS().fib != null && ((io.realm.internal.l) object).aGS().fib.getPath().equals(realm.getPath())) {
                    // Managed objects of the same file are only recorded with their current row
                    // index.
                    cache.put(object, ((io.realm.internal.l) object).aGS().fic.aHZ());
                    continue;
                }
                long rowIndex = -1L;
                String primaryKeyValue = ((AdvertiseInfoRealmProxyInterface) object).realmGet$adArea();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.b(table, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$adType = ((AdvertiseInfoRealmProxyInterface) object).realmGet$adType();
                if (realmGet$adType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.adTypeIndex, rowIndex, realmGet$adType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.adTypeIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.adStartPosIndex, rowIndex, ((AdvertiseInfoRealmProxyInterface) object).realmGet$adStartPos(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.adIntervalPosIndex, rowIndex, ((AdvertiseInfoRealmProxyInterface) object).realmGet$adIntervalPos(), false);
            }
        }
    }

    /**
     * Copies the three non-key fields from newObject onto the managed realmObject and returns it;
     * adArea is not written, since a found this row by that same key.
     */
    private static AdvertiseInfo update(AdvertiseInfo realmObject, AdvertiseInfo newObject) {
        AdvertiseInfoRealmProxyInterface realmObjectTarget = (AdvertiseInfoRealmProxyInterface) realmObject;
        AdvertiseInfoRealmProxyInterface realmObjectSource = (AdvertiseInfoRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$adType(realmObjectSource.realmGet$adType());
        realmObjectTarget.realmSet$adStartPos(realmObjectSource.realmGet$adStartPos());
        realmObjectTarget.realmSet$adIntervalPos(realmObjectSource.realmGet$adIntervalPos());
        return realmObject;
    }

    @Override
    public final String toString() {
        // When av.isValid rejects this proxy, no column is read and the fixed text is returned.
        if (!av.isValid(this)) {
            return "Invalid object";
        }
        // Output shape, for example: AdvertiseInfo =
        // proxy[{adArea:top},{adType:null},{adStartPos:0},{adIntervalPos:3}].
        StringBuilder stringBuilder = new StringBuilder("AdvertiseInfo = proxy[");
        stringBuilder.append("{adArea:");
        stringBuilder.append(realmGet$adArea());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adType:");
        stringBuilder.append(realmGet$adType() != null ? realmGet$adType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adStartPos:");
        stringBuilder.append(realmGet$adStartPos());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adIntervalPos:");
        stringBuilder.append(realmGet$adIntervalPos());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public final an<?> aGS() {
        return proxyState;
    }

    @Override
    public final int hashCode() {
        String realmName = proxyState.fib.getPath();
        String tableName = proxyState.fic.getTable().getName();
        long rowIndex = proxyState.fic.aHZ();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so a plain AdvertiseInfo never equals a proxy, even with
        // identical fields.
        if (o == null || getClass() != o.getClass()) return false;

        c other = (c)o;

        // Two proxies are equal when they point at the same Realm path, table name and row index;
        // field values are not compared.
        String path = proxyState.fib.getPath();
        String otherPath = other.proxyState.fib.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.fic.getTable().getName();
        String otherTableName = other.proxyState.fic.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.fic.aHZ() != other.proxyState.fic.aHZ()) return false;

        return true;
    }

}
