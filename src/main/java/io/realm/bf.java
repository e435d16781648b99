/*
 * Maps StatInfo objects onto rows of the "class_StatInfo" table, which holds an integer primary
 * key id and a string statCode. The nested a_2 holds the two column positions. validateTable
 * builds it after checking the stored table, and every getter and setter reaches the row in
 * proxyState through those positions. aGO fills proxyState and columnInfo from the context in
 * i.fhU, and the accessors rely on both being set. copyOrUpdate, insert and insertAll move plain
 * StatInfo objects into the table, matching rows by id and sharing a cache map keyed by the source
 * object.
 */
package io.realm;

import com.weldedex.camera.analytics.StatInfo;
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

public final class bf extends StatInfo
    implements StatInfoRealmProxyInterface, io.realm.internal.l {

    /**
     * Holds the positions of the id and statCode columns, resolved by name and expected type from
     * a given table. Copies made through fh carry both positions over through a.
     */
    static final class a_2 extends c_2 {

        long idIndex;
        long statCodeIndex;

        a_2(Table t) {
            // The 2 matches the two columns resolved below, so adding a field means changing both.
            super(2);
            idIndex = a(t, "id", RealmFieldType.INTEGER);
            statCodeIndex = a(t, "statCode", RealmFieldType.STRING);
        }

        /**
         * Used only by fh. The base copies its own state first, then a copies the two positions
         * into this.
         */
        private a_2(c_2 src, boolean flag) {
            super(src, flag);
            a(src, this);
        }

        @Override
        protected c_2 fh(boolean flag) {
            return new bf.a_2(this, flag);
        }

        @Override
        protected void a(c_2 rawSrc, c_2 rawDst) {
            final bf.a_2 src = (bf.a_2) rawSrc;
            final bf.a_2 dst = (bf.a_2) rawDst;
            dst.idIndex = src.idIndex;
            dst.statCodeIndex = src.statCodeIndex;
        }
    }

    /**
     * Built once when the class loads, and getSchemaInfo returns this same instance on every call.
     */
    private static final OsObjectSchemaInfo schemaInfo = createSchemaInfo();
    /**
     * Keeps the order id, then statCode, and is wrapped as unmodifiable, so add or remove calls on
     * it throw UnsupportedOperationException.
     */
    private static final List<String> fieldNames;

    static {
        List<String> names = new ArrayList<String>();
        names.add("id");
        names.add("statCode");
        fieldNames = Collections.unmodifiableList(names);
    }

    /**
     * Null until aGO runs. Getters, setters, hashCode and equals dereference it without a null
     * check.
     */
    private an<StatInfo> proxyState;
    private a_2 columnInfo;



    bf() {
        proxyState.aHk();
    }

    @Override
    public void aGO() {
        if (proxyState == null) {
            final i.b objectContext = i.fhU.get();
            this.columnInfo = (a_2) objectContext.fid;

            proxyState = new an<>(this);
            this.proxyState.fib = objectContext.fib;
            this.proxyState.fic = objectContext.fic;
            this.proxyState.fie = objectContext.fie;
            this.proxyState.fif = objectContext.fif;
        }
    }



    @Override
    @SuppressWarnings("cast")
    public long getId() {
        // Each accessor calls fib.aGV() before touching the row in fic.
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bU(columnInfo.idIndex);
    }

    @Override
    public void setId(long value) {
        //noinspection StatementWithEmptyBody
        if (this.proxyState.fkH) {
            // Setting the primary key is a no-op in this state.
        } else {
            this.proxyState.fib.aGV();
            throw new io.realm.exceptions.RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }



    @Override
    public String getStatCode() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(columnInfo.statCodeIndex);
    }

    @Override
    public void setStatCode(String value) {
        if (this.proxyState.fkH) {
            if (this.proxyState.fie) {
                final io.realm.internal.n row = this.proxyState.fic;
                if (value == null) {
                    row.getTable().y(columnInfo.statCodeIndex, row.aHZ());
                } else {
                    row.getTable().c(columnInfo.statCodeIndex, row.aHZ(), value);
                }
            }
            return;
        }

        this.proxyState.fib.aGV();
        if (value == null) {
            this.proxyState.fic.bR(columnInfo.statCodeIndex);
            return;
        }
        this.proxyState.fic.c(columnInfo.statCodeIndex, value);
    }

    private static OsObjectSchemaInfo createSchemaInfo() {
        final OsObjectSchemaInfo.a_2 builder = new OsObjectSchemaInfo.a_2("StatInfo");
        // The three flags are true for id and false for statCode. Any change to them must agree
        // with the checks in validateTable.
        builder.a("id", RealmFieldType.INTEGER, true, true, true);
        builder.a("statCode", RealmFieldType.STRING, false, false, false);
        return builder.aIl();
    }

    public static OsObjectSchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    // Checks that the stored table matches the expected StatInfo schema.
    public static a_2 validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // Every failure in this method throws RealmMigrationNeededException carrying fhR.fle.
        if (!sharedRealm.lF("class_StatInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "The 'StatInfo' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.lB("class_StatInfo");
        final long columnCount = table.aHY();
        // Fewer than 2 columns always fails. More than 2 fails unless allowExtraColumns is true,
        // in which case it is only logged; for example, 3 columns with the flag set gets a log
        // line and the checks go on.
        if (columnCount != 2L) {
            if (columnCount < 2L) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is less than expected - expected 2 but was " + columnCount);
            }
            if (!allowExtraColumns) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is more than expected - expected 2 but was " + columnCount);
            }
            RealmLog.l("Field count is more than expected - expected 2 but was %1$d", columnCount);
        }
        // Maps each stored column name to its type, so the field checks below find columns by name
        // whatever their order.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long index = 0L; index < columnCount; index++) {
            columnTypes.put(table.bS(index), table.bT(index));
        }

        final a_2 columnInfo = new a_2(table);

        if (!table.aIu()) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary key not defined for field 'id' in existing Realm file. @PrimaryKey was added.");
        }
        // The stored primary key column must be the one resolved for id. If another column is the
        // key, that column's name goes into the message.
        if (table.aIt() != columnInfo.idIndex) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary Key annotation definition was changed, from field " + table.bS(table.aIt()) + " to field id");
        }

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'long' for field 'id' in existing Realm file.");
        }
        if (table.ch(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!table.cs(table.lt("id"))) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("statCode")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'statCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("statCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'statCode' in existing Realm file.");
        }
        if (!table.ch(columnInfo.statCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'statCode' is required. Either set @Required to field 'statCode' or migrate using RealmObjectSchema.setNullable().");
        }

        return columnInfo;
    }

    public static String getTableName() {
        return "class_StatInfo";
    }

    public static StatInfo copyOrUpdate(ao realm, StatInfo object, boolean update, Map<au, io.realm.internal.l> cache) {
        // This check must come before the path check below. Otherwise an object whose fhQ differs
        // but whose path matches would be returned unchanged instead of rejected.
        if (object instanceof io.realm.internal.l && ((io.realm.internal.l)object).aGS().fib != null && ((io.realm.internal.l)object).aGS().fib.fhQ != realm.fhQ) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already in a realm at the same path is returned as it is, with no copy.
        if (object instanceof io.realm.internal.l && ((io.realm.internal.l)object).aGS().fib != null && ((io.realm.internal.l)object).aGS().fib.getPath().equals(realm.getPath())) {
            return object;
        }
        final i.b realmObjectContext = i.fhU.get();
        io.realm.internal.l cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (StatInfo) cachedRealmObject;
        } else {
            StatInfo realmObject = null;
            boolean canUpdate = update;
            // With update true and a row holding the same id, a proxy over that row gets statCode
            // from object. With no such row, or update false, copy makes a new row.
            if (canUpdate) {
                Table table = realm.q(StatInfo.class);
                long pkColumnIndex = table.aIt();
                // A result of -1 means no row has this id, which turns the call into a plain copy.
                long rowIndex = table.z(pkColumnIndex, ((StatInfoRealmProxyInterface) object).getId());
                if (rowIndex != -1L) {
                    try {
                        // The context is filled just before new bf(), which takes its state from
                        // it, and the finally block clears it even if construction fails.
                        realmObjectContext.a(realm, table.cn(rowIndex), realm.fhT.t(StatInfo.class), false, Collections.<String> emptyList());
                        realmObject = new bf();
                        // Caching the proxy lets a later lookup for the same source object in this
                        // call chain reuse it.
                        cache.put(object, (io.realm.internal.l) realmObject);
                    } finally {
                        realmObjectContext.clear();
                    }
                } else {
                    canUpdate = false;
                }
            }
            if (canUpdate) {
                return update(realmObject, object);
            } else {
                return copy(realm, object, cache);
            }
        }
    }

    private static StatInfo copy(ao realm, StatInfo newObject, Map<au, io.realm.internal.l> cache) {
        io.realm.internal.l cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (StatInfo) cachedRealmObject;
        } else {
            final List<String> excludeFields = Collections.<String> emptyList();
            // The id is supplied when the row is created, because setId throws on an existing row.
            // Only statCode is copied afterwards.
            StatInfo realmObject = realm.a(StatInfo.class, ((StatInfoRealmProxyInterface) newObject).getId(), false, excludeFields);
            cache.put(newObject, (io.realm.internal.l) realmObject);
            ((StatInfoRealmProxyInterface) realmObject).setStatCode(((StatInfoRealmProxyInterface) newObject).getStatCode());
            return realmObject;
        }
    }

    /**
     * Writes object straight into the table without building a proxy and returns its row index. A
     * row with the same id is reused and its statCode overwritten; if none exists, a row is made
     * for that id.
     */
    public static long insert(ao realm, StatInfo object, Map<au,Long> cache) {
        if (object instanceof io.realm.internal.l && ((io.realm.internal.l)object).aGS().fib != null && ((io.realm.internal.l)object).aGS().fib.getPath().equals(realm.getPath())) {
            return ((io.realm.internal.l)object).aGS().fic.aHZ();
        }
        Table table = realm.q(StatInfo.class);
        long tableNativePtr = table.getNativePtr();
        bf.a_2 columnInfo = (bf.a_2) realm.fhT.t(StatInfo.class);
        long pkColumnIndex = table.aIt();
        Number primaryKeyValue = ((StatInfoRealmProxyInterface) object).getId();
        long rowIndex = -1L;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((StatInfoRealmProxyInterface) object).getId());
        }
        if (rowIndex == -1L) {
            // A result of -1 from the lookup means no row has this id, so OsObject.b supplies a
            // row for it.
            rowIndex = OsObject.b(table, ((StatInfoRealmProxyInterface) object).getId());
        }
        cache.put(object, rowIndex);
        String realmGet$statCode = ((StatInfoRealmProxyInterface)object).getStatCode();
        // A null statCode is written with nativeSetNull, because nativeSetString takes only a
        // string.
        if (realmGet$statCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.statCodeIndex, rowIndex, (String)realmGet$statCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.statCodeIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Performs the same per-object steps as insert. The table, pointer, column info and key column
     * are looked up once for the whole iterator.
     */
    public static void insertAll(ao realm, Iterator<? extends au> objects, Map<au,Long> cache) {
        Table table = realm.q(StatInfo.class);
        long tableNativePtr = table.getNativePtr();
        bf.a_2 columnInfo = (bf.a_2) realm.fhT.t(StatInfo.class);
        long pkColumnIndex = table.aIt();
        StatInfo object = null;
        while (objects.hasNext()) {
            object = (StatInfo) objects.next();
            // Objects already in cache are skipped, so a duplicate in the iterator, or one handled
            // earlier with the same map, is written only once.
            if(!cache.containsKey(object)) {
                if (object instanceof io.realm.internal.l && ((io.realm.internal.l)object).aGS().fib != null && ((io.realm.internal.l)object).aGS().fib.getPath().equals(realm.getPath())) {
                    // An object already in this realm maps to its own row index and needs no
                    // write.
                    cache.put(object, ((io.realm.internal.l)object).aGS().fic.aHZ());
                    continue;
                }
                Number primaryKeyValue = ((StatInfoRealmProxyInterface) object).getId();
                long rowIndex = -1L;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((StatInfoRealmProxyInterface) object).getId());
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.b(table, ((StatInfoRealmProxyInterface) object).getId());
                }
                cache.put(object, rowIndex);
                String realmGet$statCode = ((StatInfoRealmProxyInterface)object).getStatCode();
                if (realmGet$statCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.statCodeIndex, rowIndex, (String)realmGet$statCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.statCodeIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Only statCode is copied. The id stays as it is, since it is what located realmObject.
     */
    private static StatInfo update(StatInfo realmObject, StatInfo newObject) {
        ((StatInfoRealmProxyInterface) realmObject).setStatCode(((StatInfoRealmProxyInterface) newObject).getStatCode());
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // When av.isValid is false, this returns the fixed text without reading the row.
        // Otherwise, for id 5 and statCode "x", the result is StatInfo =
        // proxy[{id:5},{statCode:x}].
        if (!av.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("StatInfo = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(getId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{statCode:");
        stringBuilder.append(getStatCode() != null ? getStatCode() : "null");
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

        bf aStatInfo = (bf)o;

        String path = proxyState.fib.getPath();
        String otherPath = aStatInfo.proxyState.fib.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.fic.getTable().getName();
        String otherTableName = aStatInfo.proxyState.fic.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.fic.aHZ() != aStatInfo.proxyState.fic.aHZ()) return false;

        return true;
    }

}
