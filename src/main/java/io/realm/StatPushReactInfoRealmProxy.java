/*
 * Maps StatPushReactInfo objects onto the table "class_StatPushReactInfo", which has a long id key
 * column and three string columns. Static members describe the expected layout (createSchemaInfo),
 * check an existing table against it and resolve column indexes (validateTable), and write plain
 * objects into a store (copyOrUpdate, which hands off to copy or update, plus insert and
 * insertList), reusing a row whose id already matches. Instance accessors read and write the row
 * held in proxyState.fic at indexes from columnInfo. Both fields are assigned only in aGO, from
 * the object returned by io.realm.i.fhU.get(), so aGO must run before any accessor, equals,
 * hashCode or toString.
 */
package io.realm;

import com.weldedex.camera.analytics.StatPushReactInfo;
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

/**
 * Extends the model class so a proxy can be passed wherever a StatPushReactInfo is expected, and
 * implements io.realm.internal.l so that aGS hands out proxyState.
 */
public final class StatPushReactInfoRealmProxy extends StatPushReactInfo
        implements StatPushReactInfoModel, io.realm.internal.l {

    /**
     * Field names in the same order as the schema columns; the list is unmodifiable, so add or
     * remove calls on it throw UnsupportedOperationException.
     */
    private static final List<String> FIELD_NAMES;

    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("statCode");
        fieldNames.add("reactSeq");
        fieldNames.add("reactType");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Built once when the class loads; getSchemaInfo returns this same instance on every call.
     */
    private static final OsObjectSchemaInfo SCHEMA_INFO = createSchemaInfo();

    /**
     * Null until aGO copies it from the context; every getter and setter dereferences it.
     */
    private StatPushReactInfoColumnInfo columnInfo;
    /**
     * Carries fib (path and aGV calls), fic (the row the accessors use), fie and fif; aGO returns
     * early once this is non-null, so it is filled only once.
     */
    private an<StatPushReactInfo> proxyState;

    /**
     * Package-private, so instances are created inside io.realm; copyOrUpdate constructs one only
     * after objectContext.a(...) and before objectContext.clear().
     */
    StatPushReactInfoRealmProxy() {
        proxyState.aHk();
    }

    @Override
    public void aGO() {
        if (this.proxyState != null) {
            return;
        }
        final i.b context = io.realm.i.fhU.get();
        this.columnInfo = (StatPushReactInfoColumnInfo) context.fid;
        this.proxyState = new an<StatPushReactInfo>(this);
        proxyState.fib = context.fib;
        proxyState.fic = context.fic;
        proxyState.fie = context.fie;
        proxyState.fif = context.fif;
    }

    @SuppressWarnings("cast")
    @Override
    public long getId() {
        // Each getter calls fib.aGV() before reading fic; the id is read from column idIndex with
        // bU and cast to long.
        proxyState.fib.aGV();
        return (long) proxyState.fic.bU(columnInfo.idIndex);
    }

    @SuppressWarnings("cast")
    @Override
    public String getStatCode() {
        proxyState.fib.aGV();
        return (java.lang.String) proxyState.fic.bZ(columnInfo.statCodeIndex);
    }

    @Override
    public void setStatCode(String value) {
        // Two write paths. When fkH is set, the write goes through the row's table at row index
        // aHZ(), and only when fie is also set; with fie clear nothing is written. When fkH is
        // clear, fib.aGV() runs first and fic is written directly.
        if (proxyState.fkH) {
            if (proxyState.fie) {
                final io.realm.internal.n row = proxyState.fic;
                // Null uses separate calls from strings: y on the table path and bR on the direct
                // path, with c used for non-null values.
                if (value == null) {
                    row.getTable().y(columnInfo.statCodeIndex, row.aHZ());
                } else {
                    row.getTable().c(columnInfo.statCodeIndex, row.aHZ(), value);
                }
            }
        } else {
            proxyState.fib.aGV();
            if (value == null) {
                proxyState.fic.bR(columnInfo.statCodeIndex);
            } else {
                proxyState.fic.c(columnInfo.statCodeIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public String getReactSeq() {
        proxyState.fib.aGV();
        return (java.lang.String) proxyState.fic.bZ(columnInfo.reactSeqIndex);
    }

    @Override
    public void setReactSeq(String value) {
        // Same two-path write as setStatCode, aimed at column reactSeqIndex.
        if (proxyState.fkH) {
            if (proxyState.fie) {
                final io.realm.internal.n row = proxyState.fic;
                if (value == null) {
                    row.getTable().y(columnInfo.reactSeqIndex, row.aHZ());
                } else {
                    row.getTable().c(columnInfo.reactSeqIndex, row.aHZ(), value);
                }
            }
        } else {
            proxyState.fib.aGV();
            if (value == null) {
                proxyState.fic.bR(columnInfo.reactSeqIndex);
            } else {
                proxyState.fic.c(columnInfo.reactSeqIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public String getReactType() {
        proxyState.fib.aGV();
        return (java.lang.String) proxyState.fic.bZ(columnInfo.reactTypeIndex);
    }

    @Override
    public void setReactType(String value) {
        // Same two-path write as setStatCode, aimed at column reactTypeIndex.
        if (proxyState.fkH) {
            if (proxyState.fie) {
                final io.realm.internal.n row = proxyState.fic;
                if (value == null) {
                    row.getTable().y(columnInfo.reactTypeIndex, row.aHZ());
                } else {
                    row.getTable().c(columnInfo.reactTypeIndex, row.aHZ(), value);
                }
            }
        } else {
            proxyState.fib.aGV();
            if (value == null) {
                proxyState.fic.bR(columnInfo.reactTypeIndex);
            } else {
                proxyState.fic.c(columnInfo.reactTypeIndex, value);
            }
        }
    }

    /**
     * id is added as INTEGER with all three boolean flags true, and each string with all three
     * flags false. Columns are added in the same order as FIELD_NAMES and the
     * StatPushReactInfoColumnInfo constructor.
     */
    private static OsObjectSchemaInfo createSchemaInfo() {
        final OsObjectSchemaInfo.a_2 builder = new OsObjectSchemaInfo.a_2("StatPushReactInfo");
        builder.a("id", RealmFieldType.INTEGER, true, true, true);
        builder.a("statCode", RealmFieldType.STRING, false, false, false);
        builder.a("reactSeq", RealmFieldType.STRING, false, false, false);
        builder.a("reactType", RealmFieldType.STRING, false, false, false);
        return builder.aIl();
    }

    public static OsObjectSchemaInfo getSchemaInfo() {
        return SCHEMA_INFO;
    }

    /**
     * Compares the stored table with the expected four-column layout and returns column indexes
     * resolved from that table. Every mismatch throws RealmMigrationNeededException carrying
     * sharedRealm.fhR.fle. Example: 5 columns with allowExtraColumns true logs a message and goes
     * on; with false it throws; 3 columns throws in either case.
     */
    public static StatPushReactInfoColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.lF("class_StatPushReactInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "The 'StatPushReactInfo' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.lB("class_StatPushReactInfo");
        final long columnCount = table.aHY();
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
        // Maps each column name from bS to its type from bT, so the checks below find columns by
        // name, not by position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.bS(i), table.bT(i));
        }

        // Built before the primary-key checks because aIt() is compared with the id index it
        // resolves.
        final StatPushReactInfoColumnInfo columnInfo = new StatPushReactInfoColumnInfo(table);

        // aIu must be true and aIt must equal the id index; otherwise the message names whichever
        // column aIt currently points at.
        if (!table.aIu()) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary key not defined for field 'id' in existing Realm file. @PrimaryKey was added.");
        }
        if (table.aIt() != columnInfo.idIndex) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary Key annotation definition was changed, from field " + table.bS(table.aIt()) + " to field id");
        }
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'long' for field 'id' in existing Realm file.");
        }
        // For id a true result from ch fails; for each string field below a false result from ch
        // fails.
        if (table.ch(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }
        // The index check uses the column position found by name through lt, not the stored
        // idIndex.
        if (!table.cs(table.lt("id"))) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // The string fields each get the same three checks in order: present by name, of type
        // STRING, and passing ch.
        if (!columnTypes.containsKey("statCode")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'statCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("statCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'statCode' in existing Realm file.");
        }
        if (!table.ch(columnInfo.statCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'statCode' is required. Either set @Required to field 'statCode' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("reactSeq")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'reactSeq' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("reactSeq") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'reactSeq' in existing Realm file.");
        }
        if (!table.ch(columnInfo.reactSeqIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'reactSeq' is required. Either set @Required to field 'reactSeq' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("reactType")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'reactType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("reactType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'reactType' in existing Realm file.");
        }
        if (!table.ch(columnInfo.reactTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'reactType' is required. Either set @Required to field 'reactType' or migrate using RealmObjectSchema.setNullable().");
        }

        return columnInfo;
    }

    public static String getTableName() {
        return "class_StatPushReactInfo";
    }

    /**
     * Returns a managed StatPushReactInfo for object. An object whose fib.fhQ differs from
     * realm.fhQ raises IllegalArgumentException; one already attached to a store with the same
     * path is returned unchanged; a cache hit returns the earlier result, so an object reached
     * twice maps to one proxy.
     */
    public static StatPushReactInfo copyOrUpdate(ao realm, StatPushReactInfo object, boolean update, Map<au, io.realm.internal.l> cache) {
        if (object instanceof io.realm.internal.l &&
                ((io.realm.internal.l) object).aGS().fib != null &&
                ((io.realm.internal.l) object).aGS().fib.fhQ != realm.fhQ) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof io.realm.internal.l &&
                ((io.realm.internal.l) object).aGS().fib != null &&
                ((io.realm.internal.l) object).aGS().fib.getPath().equals(realm.getPath())) {
            return object;
        }
        final i.b objectContext = io.realm.i.fhU.get();
        io.realm.internal.l cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (StatPushReactInfo) cachedRealmObject;
        }

        StatPushReactInfo realmObject = null;
        boolean canUpdate = update;
        // With update requested, z looks up the row whose key column holds object's id; -1 means
        // none exists, so canUpdate falls back to false. Example: update true and id 7 absent, so
        // copy creates the row.
        if (canUpdate) {
            Table table = realm.q(StatPushReactInfo.class);
            long pkColumnIndex = table.aIt();
            long rowIndex = table.z(pkColumnIndex, ((StatPushReactInfoModel) object).getId());
            if (rowIndex != -1L) {
                try {
                    // The context is filled with realm, the row from cn and this class's column
                    // info before the proxy is constructed, and the finally block clears it even
                    // if construction throws.
                    objectContext.a(realm, table.cn(rowIndex), realm.fhT.t(StatPushReactInfo.class), false, Collections.<String> emptyList());
                    realmObject = new StatPushReactInfoRealmProxy();
                    cache.put(object, (io.realm.internal.l) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                canUpdate = false;
            }
        }

        if (canUpdate) {
            // The found row keeps its id, which already matched, and only the three strings are
            // overwritten.
            return update(realmObject, object);
        } else {
            return copy(realm, object, cache);
        }
    }

    /**
     * Makes a new row through realm.a keyed by newObject's id, records it in cache before the
     * field copies, then sets the three strings through the proxy setters.
     */
    private static StatPushReactInfo copy(ao realm, StatPushReactInfo newObject, Map<au, io.realm.internal.l> cache) {
        io.realm.internal.l cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (StatPushReactInfo) cachedRealmObject;
        }

        StatPushReactInfo realmObject = realm.a(StatPushReactInfo.class, ((StatPushReactInfoModel) newObject).getId(), false, Collections.<String>emptyList());
        cache.put(newObject, (io.realm.internal.l) realmObject);
        ((StatPushReactInfoModel) realmObject).setStatCode(((StatPushReactInfoModel) newObject).getStatCode());
        ((StatPushReactInfoModel) realmObject).setReactSeq(((StatPushReactInfoModel) newObject).getReactSeq());
        ((StatPushReactInfoModel) realmObject).setReactType(((StatPushReactInfoModel) newObject).getReactType());
        return realmObject;
    }

    /**
     * Writes object's fields into the table with native calls and no proxy, returning the row
     * index. An object already on the same path returns its current row index. A row with the same
     * id is reused and overwritten; otherwise the index comes from OsObject.b(table, id).
     */
    public static long insert(ao realm, StatPushReactInfo object, Map<au, Long> cache) {
        if (object instanceof io.realm.internal.l
                && ((io.realm.internal.l) object).aGS().fib != null
                && ((io.realm.internal.l) object).aGS().fib.getPath().equals(realm.getPath())) {
            return ((io.realm.internal.l) object).aGS().fic.aHZ();
        }
        Table table = realm.q(StatPushReactInfo.class);
        long tableNativePtr = table.getNativePtr();
        StatPushReactInfoColumnInfo columnInfo = (StatPushReactInfoColumnInfo) realm.fhT.t(StatPushReactInfo.class);
        long pkColumnIndex = table.aIt();
        long rowIndex = -1L;
        Object primaryKeyValue = ((StatPushReactInfoModel) object).getId();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((StatPushReactInfoModel) object).getId());
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.b(table, ((StatPushReactInfoModel) object).getId());
        }
        // Recorded before the field writes; cache maps each source object to its row index.
        cache.put(object, rowIndex);
        String realmGet$statCode = ((StatPushReactInfoModel)object).getStatCode();
        // A null string goes through nativeSetNull and a non-null one through nativeSetString;
        // every write passes false as the last argument.
        if (realmGet$statCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statCodeIndex, rowIndex, realmGet$statCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.statCodeIndex, rowIndex, false);
        }
        String realmGet$reactSeq = ((StatPushReactInfoModel)object).getReactSeq();
        if (realmGet$reactSeq != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.reactSeqIndex, rowIndex, realmGet$reactSeq, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.reactSeqIndex, rowIndex, false);
        }
        String realmGet$reactType = ((StatPushReactInfoModel)object).getReactType();
        if (realmGet$reactType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.reactTypeIndex, rowIndex, realmGet$reactType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.reactTypeIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Per-object logic as in insert, but table, native pointer, column info and key column are
     * resolved once for the whole iterator. Objects already in cache are skipped, so a repeated
     * object is written once; an empty iterator writes nothing. Unlike insert, nothing is
     * returned; row indexes are left in cache.
     */
    public static void insertList(ao realm, Iterator<? extends au> objects, Map<au, Long> cache) {
        Table table = realm.q(StatPushReactInfo.class);
        long tableNativePtr = table.getNativePtr();
        StatPushReactInfoColumnInfo columnInfo = (StatPushReactInfoColumnInfo) realm.fhT.t(StatPushReactInfo.class);
        long pkColumnIndex = table.aIt();
        StatPushReactInfo object = null;
        while (objects.hasNext()) {
            object = (StatPushReactInfo) objects.next();
            if(!cache.containsKey(object)) {
                // A managed object on the same path only has its existing row index recorded and
                // is not rewritten.
                if (object instanceof io.realm.internal.l && ((io.realm.internal.l) object).aGS().fib != null && ((io.realm.internal.l) object).aGS().fib.getPath().equals(realm.getPath())) {
                    cache.put(object, ((io.realm.internal.l) object).aGS().fic.aHZ());
                    continue;
                }
                long rowIndex = -1L;
                Object primaryKeyValue = ((StatPushReactInfoModel) object).getId();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((StatPushReactInfoModel) object).getId());
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.b(table, ((StatPushReactInfoModel) object).getId());
                }
                cache.put(object, rowIndex);
                String realmGet$statCode = ((StatPushReactInfoModel)object).getStatCode();
                if (realmGet$statCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.statCodeIndex, rowIndex, realmGet$statCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.statCodeIndex, rowIndex, false);
                }
                String realmGet$reactSeq = ((StatPushReactInfoModel)object).getReactSeq();
                if (realmGet$reactSeq != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.reactSeqIndex, rowIndex, realmGet$reactSeq, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.reactSeqIndex, rowIndex, false);
                }
                String realmGet$reactType = ((StatPushReactInfoModel)object).getReactType();
                if (realmGet$reactType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.reactTypeIndex, rowIndex, realmGet$reactType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.reactTypeIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Copies only the three strings from newObject onto realmObject through its setters, then
     * returns realmObject itself.
     */
    private static StatPushReactInfo update(StatPushReactInfo realmObject, StatPushReactInfo newObject) {
        ((StatPushReactInfoModel) realmObject).setStatCode(((StatPushReactInfoModel) newObject).getStatCode());
        ((StatPushReactInfoModel) realmObject).setReactSeq(((StatPushReactInfoModel) newObject).getReactSeq());
        ((StatPushReactInfoModel) realmObject).setReactType(((StatPushReactInfoModel) newObject).getReactType());
        return realmObject;
    }

    @Override
    public String toString() {
        // An object for which av.isValid is false prints a fixed text and no fields are read.
        // Example with id 3, statCode "a", reactSeq null, reactType "b": StatPushReactInfo =
        // proxy[{id:3},{statCode:a},{reactSeq:null},{reactType:b}].
        if (!av.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("StatPushReactInfo = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{statCode:");
        stringBuilder.append(getStatCode() != null ? getStatCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{reactSeq:");
        stringBuilder.append(getReactSeq() != null ? getReactSeq() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{reactType:");
        stringBuilder.append(getReactType() != null ? getReactType() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public an<?> aGS() {
        return proxyState;
    }

    @Override
    public int hashCode() {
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
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StatPushReactInfoRealmProxy aStatPushReactInfo = (StatPushReactInfoRealmProxy)o;

        String path = proxyState.fib.getPath();
        String otherPath = aStatPushReactInfo.proxyState.fib.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.fic.getTable().getName();
        String otherTableName = aStatPushReactInfo.proxyState.fic.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.fic.aHZ() != aStatPushReactInfo.proxyState.fic.aHZ()) return false;

        return true;
    }

    /**
     * Holds one column index per field, each resolved from a table by name and expected type;
     * super(4) passes the field count.
     */
    static final class StatPushReactInfoColumnInfo extends c_2 {

        long idIndex;
        long statCodeIndex;
        long reactSeqIndex;
        long reactTypeIndex;

        StatPushReactInfoColumnInfo(Table table) {
            super(4);
            this.idIndex = a(table, "id", RealmFieldType.INTEGER);
            this.statCodeIndex = a(table, "statCode", RealmFieldType.STRING);
            this.reactSeqIndex = a(table, "reactSeq", RealmFieldType.STRING);
            this.reactTypeIndex = a(table, "reactType", RealmFieldType.STRING);
        }

        /**
         * Used by fh to duplicate an instance; after super(src, copy), a(src, this) copies the
         * four indexes.
         */
        private StatPushReactInfoColumnInfo(c_2 src, boolean copy) {
            super(src, copy);
            a(src, this);
        }

        @Override
        protected c_2 fh(boolean mutable) {
            return new StatPushReactInfoColumnInfo(this, mutable);
        }

        @Override
        protected void a(c_2 rawSrc, c_2 rawDst) {
            final StatPushReactInfoColumnInfo src = (StatPushReactInfoColumnInfo) rawSrc;
            final StatPushReactInfoColumnInfo dst = (StatPushReactInfoColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.statCodeIndex = src.statCodeIndex;
            dst.reactSeqIndex = src.reactSeqIndex;
            dst.reactTypeIndex = src.reactTypeIndex;
        }
    }
}
