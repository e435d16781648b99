/*
 * Maps a CommonEventInfo onto a row of the "class_CommonEventInfo" table, which has five string
 * columns, with eventType as the primary key. The nested a_2 holds column indices resolved by
 * name. aGO fills it and the proxy state fhk from the thread-local context i.fhU, and each
 * accessor then reads or writes the bound row through those indices. g checks an existing table
 * against this layout and throws RealmMigrationNeededException on any mismatch. The static a
 * methods copy plain objects into a realm, while b and the iterator overload write fields through
 * native Table calls and cache row indices.
 */
package io.realm;

import com.weldedex.zalremex.data.BasicInfo.CommonEventInfo;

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

public final class o extends CommonEventInfo
        implements io.realm.internal.l, CommonEventInfoRealmProxyInterface {

    /**
     * Column-index holder for the five fields; each long is the table column index for one field,
     * looked up once and then reused by every getter and setter.
     */
    static final class a_2 extends c_2 {
        long fiP;
        long fiM;
        long fiN;
        long fiQ;
        long fiR;

        /**
         * Resolves each column index by field name and type; the 5 passed to super matches the
         * number of lookups, so adding a field means changing the count, this constructor and the
         * copy method below together.
         */
        a_2(Table table) {
            super(5);
            this.fiP = this.a(table, "eventType", RealmFieldType.STRING);
            this.fiM = this.a(table, "title", RealmFieldType.STRING);
            this.fiN = this.a(table, "content", RealmFieldType.STRING);
            this.fiQ = this.a(table, "sDate", RealmFieldType.STRING);
            this.fiR = this.a(table, "eDate", RealmFieldType.STRING);
        }

        /**
         * Copy constructor used by fh: after the base copy, the copy method transfers all five
         * indices from the source into this new instance.
         */
        private a_2(c_2 copy, boolean b) {
            super(copy, b);
            this.a(copy, this);
        }

        @Override
        protected final c_2 fh(boolean b) {
            // Returns a fresh a_2 carrying the same indices, so the caller can change the copy
            // without touching this instance.
            return new a_2(this, b);
        }

        @Override
        protected final void a(c_2 rawSrc, c_2 rawDst) {
            a_2 src = (a_2) rawSrc;
            a_2 dst = (a_2) rawDst;
            dst.fiP = src.fiP;
            dst.fiM = src.fiM;
            dst.fiN = src.fiN;
            dst.fiQ = src.fiQ;
            dst.fiR = src.fiR;
        }
    }

    /**
     * Schema built once at class load by aGP and returned unchanged by every aGQ call.
     */
    private static final OsObjectSchemaInfo fhl = aGP();
    private static final List<String> fhm;
    static {
        // Field names in the same order as the a_2 lookups; the list is wrapped unmodifiable so
        // holders of fhm cannot alter it.
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("eventType");
        fieldNames.add("title");
        fieldNames.add("content");
        fieldNames.add("sDate");
        fieldNames.add("eDate");
        fhm = Collections.unmodifiableList(fieldNames);
    }

    private a_2 fiO;
    private an<CommonEventInfo> fhk;

    o() {
        this.fhk.aHk();
    }

    @Override
    public final void aGO() {
        // Runs the binding only once: when fhk is already set, later calls leave the proxy as it
        // is.
        if (this.fhk == null) {
            // Binds this proxy to the realm and row of the current object context.
            i.b context = (i.b) i.fhU.get();
            // The context's column info must be an a_2, or this cast throws ClassCastException.
            this.fiO = (a_2) context.fid;
            this.fhk = new an<>(this);
            this.fhk.fib = context.fib;
            this.fhk.fic = context.fic;
            this.fhk.fie = context.fie;
            this.fhk.fif = context.fif;
        }
    }

    @Override
    public final String realmGet$eventType() {
        // Calls aGV on the owning realm before each row read; the value comes from the eventType
        // column at index fiP.
        this.fhk.fib.aGV();
        return this.fhk.fic.bZ(this.fiO.fiP);
    }

    @Override
    public final void realmSet$eventType(String value) {
        // When fkH is set the call is ignored, so no exception is thrown on that path.
        if (this.fhk.fkH) {
            return;
        }
        this.fhk.fib.aGV();
        // On every other path the primary key is immutable: after aGV, this setter always throws.
        throw new RealmException("Primary key field 'eventType' cannot be changed after object was created.");
    }

    @Override
    public final String realmGet$title() {
        this.fhk.fib.aGV();
        // Same read pattern as eventType, using the title column index fiM; a null cell comes back
        // as whatever bZ returns for it.
        return this.fhk.fic.bZ(this.fiO.fiM);
    }

    @Override
    public final void realmSet$title(String value) {
        // Two write paths. When fkH is set, the value is written only if fie is also true, and it
        // goes through the row's table at row index aHZ(). Otherwise the write goes straight to
        // the row after aGV.
        if (this.fhk.fkH) {
            if (this.fhk.fie) {
                io.realm.internal.n row = this.fhk.fic;
                if (value == null) {
                    // Null clears the cell with y; any other value, the empty string included, is
                    // stored with c.
                    row.getTable().y(this.fiO.fiM, row.aHZ());
                } else {
                    row.getTable().c(this.fiO.fiM, row.aHZ(), value);
                }
            }
            return;
        }

        this.fhk.fib.aGV();
        if (value == null) {
            // Direct path: bR stores null, and c stores the string in column fiM.
            this.fhk.fic.bR(this.fiO.fiM);
        } else {
            this.fhk.fic.c(this.fiO.fiM, value);
        }
    }

    @Override
    public final String realmGet$content() {
        this.fhk.fib.aGV();
        return this.fhk.fic.bZ(this.fiO.fiN);
    }

    @Override
    public final void realmSet$content(String value) {
        // Same two-path write as title, against the content column fiN.
        if (this.fhk.fkH) {
            if (this.fhk.fie) {
                io.realm.internal.n row = this.fhk.fic;
                if (value == null) {
                    row.getTable().y(this.fiO.fiN, row.aHZ());
                } else {
                    row.getTable().c(this.fiO.fiN, row.aHZ(), value);
                }
            }
            return;
        }

        this.fhk.fib.aGV();
        if (value == null) {
            this.fhk.fic.bR(this.fiO.fiN);
        } else {
            this.fhk.fic.c(this.fiO.fiN, value);
        }
    }

    @Override
    public final String realmGet$sDate() {
        this.fhk.fib.aGV();
        return this.fhk.fic.bZ(this.fiO.fiQ);
    }

    @Override
    public final void realmSet$sDate(String value) {
        // Same two-path write as title, against the sDate column fiQ.
        if (this.fhk.fkH) {
            if (this.fhk.fie) {
                io.realm.internal.n row = this.fhk.fic;
                if (value == null) {
                    row.getTable().y(this.fiO.fiQ, row.aHZ());
                } else {
                    row.getTable().c(this.fiO.fiQ, row.aHZ(), value);
                }
            }
            return;
        }

        this.fhk.fib.aGV();
        if (value == null) {
            this.fhk.fic.bR(this.fiO.fiQ);
        } else {
            this.fhk.fic.c(this.fiO.fiQ, value);
        }
    }

    @Override
    public final String realmGet$eDate() {
        this.fhk.fib.aGV();
        return this.fhk.fic.bZ(this.fiO.fiR);
    }

    @Override
    public final void realmSet$eDate(String value) {
        // Same two-path write as title, against the eDate column fiR.
        if (this.fhk.fkH) {
            if (this.fhk.fie) {
                io.realm.internal.n row = this.fhk.fic;
                if (value == null) {
                    row.getTable().y(this.fiO.fiR, row.aHZ());
                } else {
                    row.getTable().c(this.fiO.fiR, row.aHZ(), value);
                }
            }
            return;
        }

        this.fhk.fib.aGV();
        if (value == null) {
            this.fhk.fic.bR(this.fiO.fiR);
        } else {
            this.fhk.fic.c(this.fiO.fiR, value);
        }
    }

    /**
     * Describes the expected class to the schema builder; the field order matches the a_2 lookups
     * and the fhm name list.
     */
    private static OsObjectSchemaInfo aGP() {
        OsObjectSchemaInfo.a_2 builder = new OsObjectSchemaInfo.a_2("CommonEventInfo");
        // eventType is the only field passed true for all three flags; the other four fields pass
        // false for each.
        builder.a("eventType", RealmFieldType.STRING, true, true, true);
        builder.a("title", RealmFieldType.STRING, false, false, false);
        builder.a("content", RealmFieldType.STRING, false, false, false);
        builder
            .a("sDate", RealmFieldType.STRING, false, false, false);
        builder
            .a("eDate", RealmFieldType.STRING, false, false, false);
        return builder.aIl();
    }

    public static OsObjectSchemaInfo aGQ() {
        return fhl;
    }

    /**
     * Checks that the stored table matches this class and returns the resolved column indices, or
     * throws RealmMigrationNeededException built with the configuration path fhR.fle.
     */
    public static a_2 g(SharedRealm sharedRealm, boolean allowExtraColumns) {
        final String tableName = "class_CommonEventInfo";
        if (!sharedRealm.lF(tableName)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "The 'CommonEventInfo' class is missing from the schema for this Realm.");
        }
        final Table table = sharedRealm.lB(tableName);
        // Column count rules: fewer than 5 always throws. More than 5 is logged and accepted only
        // when allowExtraColumns is true; for example, 6 columns with the flag set logs a warning
        // and validation goes on.
        final long columnCount = table.aHY();
        if (columnCount != 5) {
            if (columnCount < 5) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is less than expected - expected 5 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.l("Field count is more than expected - expected 5 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is more than expected - expected 5 but was " + columnCount);
            }
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Maps every column name to its type, extra columns included, so each expected field can
        // be checked by name below.
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.bS(i), table.bT(i));
        }

        final a_2 columnInfo = new a_2(table);

        // Primary key checks come before the per-field checks. aIu must report a key, and the key
        // column aIt must equal the index resolved for eventType; otherwise the message names the
        // field currently holding the key.
        if (!table.aIu()) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary key not defined for field 'eventType' in existing Realm file. @PrimaryKey was added.");
        }
        if (table.aIt() != columnInfo.fiP) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary Key annotation definition was changed, from field " + table.bS(table.aIt()) + " to field eventType");
        }
        if (!columnTypes.containsKey("eventType")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'eventType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("eventType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'eventType' in existing Realm file.");
        }
        // For eventType the check is inverted compared with the other fields: it throws when ch
        // reports true.
        if (table.ch(columnInfo.fiP)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'eventType' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'eventType' or migrate using RealmObjectSchema.setNullable().");
        }
        // The search index is checked by looking up the column again by name with lt, not through
        // columnInfo.
        if (!table.cs(table.lt("eventType"))) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Index not defined for field 'eventType' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        if (!columnTypes.containsKey("title")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("title") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'title' in existing Realm file.");
        }
        // For title, and likewise for content, sDate and eDate below, validation fails when ch
        // reports false for its column.
        if (!table.ch(columnInfo.fiM)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'title' is required. Either set @Required to field 'title' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("content")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'content' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("content") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'content' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fiN)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'content' is required. Either set @Required to field 'content' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("sDate")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'sDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'sDate' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fiQ)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'sDate' is required. Either set @Required to field 'sDate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("eDate")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'eDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("eDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'eDate' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fiR)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'eDate' is required. Either set @Required to field 'eDate' or migrate using RealmObjectSchema.setNullable().");
        }

        return columnInfo;
    }

    public static String aGR() {
        return "class_CommonEventInfo";
    }

    /**
     * Copies an object into realm, or updates the row with the same eventType. Objects already
     * managed by a realm with the same path are returned unchanged, and objects already in cache
     * return their earlier copy.
     */
    public static CommonEventInfo a(ao realm,
                                    CommonEventInfo object, boolean update, Map<au, io.realm.internal.l> cache) {
        if (object instanceof io.realm.internal.l) {
            final an<?> proxyState = ((io.realm.internal.l) object).aGS();
            if (proxyState.fib != null) {
                // A managed object whose realm has a different fhQ is rejected before any path
                // comparison.
                if (proxyState.fib.fhQ != realm.fhQ) {
                    throw new IllegalArgumentException(
                        "Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path means the object already lives in this realm file, so no copy is made.
                if (proxyState.fib.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final i.b objectContext = (i.b) i.fhU.get();
        // Cache lookup by source object: copying the same instance twice in one operation yields
        // the same proxy.
        io.realm.internal.l cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (CommonEventInfo) cachedRealmObject;
        }

        com.weldedex.zalremex.data.BasicInfo.CommonEventInfo realmObject = null;
        if (update) {
            Table table = realm.q(com.weldedex.zalremex.data.BasicInfo.CommonEventInfo.class);
            long pkColumnIndex = table.aIt();
            String value = ((CommonEventInfoRealmProxyInterface) object).realmGet$eventType();
            // Looks up the row by primary key; -1 means no row has this eventType.
            long rowIndex = table.e(pkColumnIndex, value);
            if (rowIndex != -1) {
                try {
                    // Fills the thread-local context so the new o() can bind to the found row; the
                    // finally block clears it, so a later proxy construction cannot pick up this
                    // row by mistake.
                    objectContext.a(realm, table.cn(rowIndex), realm.fhT.t(com.weldedex.zalremex.data.BasicInfo.CommonEventInfo.class), false, Collections.<String>emptyList());
                    realmObject = new io.realm.o();
                    cache.put(object, (io.realm.internal.l) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                // With no matching row, the call falls back to creating a new object, even though
                // an update was asked for.
                update = false;
            }
        }

        if (update) {
            return a(realmObject, object);
        } else {
            return a(realm, object, cache);
        }
    }

    private static com.weldedex.zalremex.data.BasicInfo.CommonEventInfo a(ao realm, com.weldedex.zalremex.data.BasicInfo.CommonEventInfo newObject, Map<au, io.realm.internal.l> cache) {
        io.realm.internal.l cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.weldedex.zalremex.data.BasicInfo.CommonEventInfo) cachedRealmObject;
        } else {
            // Creates the row with its primary key at creation time, because realmSet$eventType
            // throws afterwards; the cache entry is added before the other fields are copied.
            com.weldedex.zalremex.data.BasicInfo.CommonEventInfo realmObject = realm.a(com.weldedex.zalremex.data.BasicInfo.CommonEventInfo.class, ((CommonEventInfoRealmProxyInterface) newObject).realmGet$eventType(), false, Collections.<String>emptyList());
            cache.put(newObject, (io.realm.internal.l) realmObject);

            CommonEventInfoRealmProxyInterface realmObjectSource = (CommonEventInfoRealmProxyInterface) newObject;
            CommonEventInfoRealmProxyInterface realmObjectCopy = (CommonEventInfoRealmProxyInterface) realmObject;

            // Only the four non-key fields are copied, each through the proxy setters, so nulls
            // are stored as nulls.
            realmObjectCopy.realmSet$title(realmObjectSource.realmGet$title());
            realmObjectCopy.realmSet$content(realmObjectSource.realmGet$content());
            realmObjectCopy.realmSet$sDate(realmObjectSource.realmGet$sDate());
            realmObjectCopy.realmSet$eDate(realmObjectSource.realmGet$eDate());
            return realmObject;
        }
    }

    /**
     * Inserts or overwrites the row for object without creating a proxy and returns its row index.
     * An object already managed in a realm with this path is not rewritten; its existing row index
     * is returned instead.
     */
    public static long b(ao realm, CommonEventInfo object, Map<au, Long> cache) {
        if (object instanceof io.realm.internal.l && ((io.realm.internal.l) object).aGS().fib != null && ((io.realm.internal.l) object).aGS().fib.getPath().equals(realm.getPath())) {
            return ((io.realm.internal.l) object).aGS().fic.aHZ();
        }
        Table table = realm.q(CommonEventInfo.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.fhT.t(CommonEventInfo.class);
        long pkColumnIndex = table.aIt();
        String primaryKeyValue = ((CommonEventInfoRealmProxyInterface) object).realmGet$eventType();
        long rowIndex = -1;
        // A null key skips the search, so rowIndex stays -1 and OsObject.b below creates a row
        // with a null key.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // No row found, so a new row is created for the key; an existing row is reused and its
        // fields are overwritten below.
        if (rowIndex == -1) {
            rowIndex = OsObject.b(table, primaryKeyValue);
        }
        // The row index is cached before the fields are written, so callers can map the source
        // object to its row.
        cache.put(object, rowIndex);

        String realmGet$title = ((CommonEventInfoRealmProxyInterface)object).realmGet$title();
        // Every field is written, null ones included: a null in the source replaces any stored
        // value with null.
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fiM, rowIndex, realmGet$title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fiM, rowIndex, false);
        }
        String realmGet$content = ((CommonEventInfoRealmProxyInterface)object).realmGet$content();
        if (realmGet$content != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fiN, rowIndex, realmGet$content, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fiN, rowIndex, false);
        }
        String realmGet$sDate = ((CommonEventInfoRealmProxyInterface)object).realmGet$sDate();
        if (realmGet$sDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fiQ, rowIndex, realmGet$sDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fiQ, rowIndex, false);
        }
        String realmGet$eDate = ((CommonEventInfoRealmProxyInterface)object).realmGet$eDate();
        if (realmGet$eDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fiR, rowIndex, realmGet$eDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fiR, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of b: the table, its pointer, the column info and the key column are fetched
     * once, then each object goes through the same find-or-create-and-write steps.
     */
    public static void a(ao realm, Iterator<? extends au> objects, Map<au, Long> cache) {
        Table table = realm.q(CommonEventInfo.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.fhT.t(CommonEventInfo.class);
        long pkColumnIndex = table.aIt();
        CommonEventInfo object = null;
        while (objects.hasNext()) {
            object = (CommonEventInfo) objects.next();
            // Objects already in the cache are skipped, so an object repeated in the iterator is
            // written only once.
            if (!cache.containsKey(object)) {
                // An object already managed in a realm with this path only has its existing row
                // index recorded; its fields are not rewritten.
                if (object instanceof io.realm.internal.l && ((io.realm.internal.l) object).aGS().fib != null && ((io.realm.internal.l) object).aGS().fib.getPath().equals(realm.getPath())) {
                    cache.put(object, ((io.realm.internal.l) object).aGS().fic.aHZ());
                    continue;
                }
                long rowIndex = -1;
                String primaryKeyValue = ((CommonEventInfoRealmProxyInterface) object).realmGet$eventType();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1) {
                    rowIndex = OsObject.b(table, primaryKeyValue);
                }
                // As in b, each null field below overwrites the stored value with null.
                cache.put(object, rowIndex);
                String realmGet$title = ((CommonEventInfoRealmProxyInterface)object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fiM, rowIndex, realmGet$title, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fiM, rowIndex, false);
                }
                String realmGet$content = ((CommonEventInfoRealmProxyInterface)object).realmGet$content();
                if (realmGet$content != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fiN, rowIndex, realmGet$content, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fiN, rowIndex, false);
                }
                String realmGet$sDate = ((CommonEventInfoRealmProxyInterface)object).realmGet$sDate();
                if (realmGet$sDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fiQ, rowIndex, realmGet$sDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fiQ, rowIndex, false);
                }
                String realmGet$eDate = ((CommonEventInfoRealmProxyInterface)object).realmGet$eDate();
                if (realmGet$eDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fiR, rowIndex, realmGet$eDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fiR, rowIndex, false);
                }
            }
        }
    }

    /**
     * Update path: overwrites the four non-key fields of the managed realmObject with the values
     * from newObject and returns the same realmObject; eventType is left alone because it already
     * matches.
     */
    private static com.weldedex.zalremex.data.BasicInfo.CommonEventInfo a(com.weldedex.zalremex.data.BasicInfo.CommonEventInfo realmObject, com.weldedex.zalremex.data.BasicInfo.CommonEventInfo newObject) {
        CommonEventInfoRealmProxyInterface realmObjectTarget = (CommonEventInfoRealmProxyInterface) realmObject;
        CommonEventInfoRealmProxyInterface realmObjectSource = (CommonEventInfoRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$title(realmObjectSource.realmGet$title());
        realmObjectTarget.realmSet$content(realmObjectSource.realmGet$content());
        realmObjectTarget.realmSet$sDate(realmObjectSource.realmGet$sDate());
        realmObjectTarget.realmSet$eDate(realmObjectSource.realmGet$eDate());
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid proxy returns the fixed text without reading any column, since column reads
        // need a bound row.
        if (!av.isValid(this))
            return "Invalid object";
        StringBuilder stringBuilder = new StringBuilder("CommonEventInfo = proxy[");
        stringBuilder.append("{eventType:");
        stringBuilder.append(realmGet$eventType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        // Produces output such as "CommonEventInfo = proxy[{eventType:A},{title:null},...]"; nulls
        // print as the text null.
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{content:");
        stringBuilder.append(realmGet$content() != null ? realmGet$content() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sDate:");
        stringBuilder.append(realmGet$sDate() != null ? realmGet$sDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{eDate:");
        stringBuilder.append(realmGet$eDate() != null ? realmGet$eDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public final an<?> aGS() {
        return fhk;
    }

    @Override
    public int hashCode() {
        // The hash uses the realm path, the table name and the row index, the same three values
        // equals compares, so equal proxies always hash alike.
        String realmName = fhk.fib.getPath();
        String tableName = fhk.fic.getTable().getName();
        long rowIndex = fhk.fic.aHZ();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR of its high and low halves; for example,
        // row 5 gives 5 ^ 0 = 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another instance of exactly this proxy class can be equal; a plain CommonEventInfo
        // with the same values is not.
        if (o == null || getClass() != o.getClass()) return false;

        io.realm.o aCommonEventInfo = (io.realm.o) o;

        String path = fhk.fib.getPath();
        String otherPath = aCommonEventInfo.fhk.fib.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = fhk.fic.getTable().getName();
        String otherTableName = aCommonEventInfo.fhk.fic.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same realm path and table but a different row index means two different records.
        if (fhk.fic.aHZ() != aCommonEventInfo.fhk.fic.aHZ()) return false;

        return true;
    }
}
