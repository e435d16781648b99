/*
 * Stores CoercionUpdate values (version, title and content, all strings) in a Realm table named
 * class_CoercionUpdate and reads them back through a proxy subclass. Static methods describe the
 * schema, check an existing table and return its column indexes as an a_2, and copy or insert
 * plain objects. They record in a caller-supplied map which managed object or row each source
 * became. On an instance, aGO must run first: it fills proxyState and columnInfo from the context
 * at i.fhU, which every accessor, toString, hashCode and equals then read. Equality and hashing go
 * by realm path, table name and row index.
 */
package io.realm;

import com.weldedex.zalremex.data.BasicInfo.CoercionUpdate;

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

public final class m extends CoercionUpdate implements io.realm.internal.l, CoercionUpdateRealmProxyInterface {
    /**
     * Built once at class load by createSchemaInfo and handed out unchanged by aGQ.
     */
    private static final OsObjectSchemaInfo schemaInfo = createSchemaInfo();
    /**
     * Assigned by the static block at the end of the class, in the same field order that
     * createSchemaInfo uses.
     */
    private static final List<String> fieldNames;
    /**
     * Set by aGO from the context's fid; every getter and setter takes its column index from here.
     */
    private a_2 columnInfo;
    /**
     * Null until aGO runs; the constructor, accessors, hashCode and equals all dereference it, so
     * calling any of them first throws NullPointerException.
     */
    private an<CoercionUpdate> proxyState;

    /**
     * Holds one column index per field. super(3) reserves room for exactly these three, so adding
     * a field means raising that count and extending both the constructor and the copy method
     * below.
     */
    static final class a_2 extends c_2 {
        long contentIndex;
        long titleIndex;
        long versionIndex;

        /**
         * Resolves each index by name and expected type through the inherited a(table, name,
         * type), in the order version, title, content.
         */
        a_2(Table table) {
            super(3);
            this.versionIndex = a(table, "version", RealmFieldType.STRING);
            this.titleIndex = a(table, "title", RealmFieldType.STRING);
            this.contentIndex = a(table, "content", RealmFieldType.STRING);
        }

        /**
         * Copy constructor: the superclass copies its own state with the given mutability, then
         * a(source, this) copies the three indexes.
         */
        private a_2(c_2 source, boolean mutable) {
            super(source, mutable);
            a(source, this);
        }

        @Override
        protected final c_2 fh(boolean mutable) {
            // Returns an independent copy, so changes made through the result do not reach this
            // instance's indexes.
            return new a_2(this, mutable);
        }

        @Override
        protected final void a(c_2 source, c_2 target) {
            // Both casts throw ClassCastException if either argument is a c_2 that is not an a_2.
            a_2 sourceInfo = (a_2) source;
            a_2 targetInfo = (a_2) target;
            targetInfo.versionIndex = sourceInfo.versionIndex;
            targetInfo.titleIndex = sourceInfo.titleIndex;
            targetInfo.contentIndex = sourceInfo.contentIndex;
        }
    }

    m() {
        // proxyState must already hold a value, set by aGO, when this body runs; otherwise this
        // line throws NullPointerException.
        this.proxyState.aHk();
    }

    @Override
    public final void aGO() {
        // The null check makes repeat calls change nothing: the context is copied only the first
        // time.
        if (this.proxyState == null) {
            i.b objectContext = (i.b) i.fhU.get();
            this.columnInfo = (a_2) objectContext.fid;
            this.proxyState = new an<>(this);
            this.proxyState.fib = objectContext.fib;
            this.proxyState.fic = objectContext.fic;
            this.proxyState.fie = objectContext.fie;
            this.proxyState.fif = objectContext.fif;
        }
    }

    @Override
    public final String realmGet$version() {
        // Each getter calls fib.aGV() before reading the string at its column index from the row
        // held in fic.
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.versionIndex);
    }

    @Override
    public final void realmSet$version(String str) {
        // While the object is still being built, only default values are written straight to the table.
        if (this.proxyState.fkH) {
            // During construction, a write reaches the table only when fie is true; with fie false
            // the value is dropped and the setter returns.
            if (this.proxyState.fie) {
                io.realm.internal.n row = this.proxyState.fic;
                if (str == null) {
                    // A null value goes through the table's y call and any other value through c;
                    // both address the cell by column index and the row's aHZ value.
                    row.getTable().y(this.columnInfo.versionIndex, row.aHZ());
                } else {
                    row.getTable().c(this.columnInfo.versionIndex, row.aHZ(), str);
                }
            }
            return;
        }
        // Outside construction, fib.aGV() runs before the write; null clears the cell through bR
        // and any other string is stored with c.
        this.proxyState.fib.aGV();
        if (str == null) {
            this.proxyState.fic.bR(this.columnInfo.versionIndex);
        } else {
            this.proxyState.fic.c(this.columnInfo.versionIndex, str);
        }
    }

    @Override
    public final String realmGet$title() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.titleIndex);
    }

    @Override
    public final void realmSet$title(String str) {
        // Follows the same construction-time and normal write paths as realmSet$version, aimed at
        // titleIndex.
        if (this.proxyState.fkH) {
            if (this.proxyState.fie) {
                io.realm.internal.n row = this.proxyState.fic;
                if (str == null) {
                    row.getTable().y(this.columnInfo.titleIndex, row.aHZ());
                } else {
                    row.getTable().c(this.columnInfo.titleIndex, row.aHZ(), str);
                }
            }
            return;
        }
        this.proxyState.fib.aGV();
        if (str == null) {
            this.proxyState.fic.bR(this.columnInfo.titleIndex);
        } else {
            this.proxyState.fic.c(this.columnInfo.titleIndex, str);
        }
    }

    @Override
    public final String realmGet$content() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.contentIndex);
    }

    @Override
    public final void realmSet$content(String str) {
        // Follows the same two write paths as realmSet$version, aimed at contentIndex.
        if (this.proxyState.fkH) {
            if (this.proxyState.fie) {
                io.realm.internal.n row = this.proxyState.fic;
                if (str == null) {
                    row.getTable().y(this.columnInfo.contentIndex, row.aHZ());
                } else {
                    row.getTable().c(this.columnInfo.contentIndex, row.aHZ(), str);
                }
            }
            return;
        }
        this.proxyState.fib.aGV();
        if (str == null) {
            this.proxyState.fic.bR(this.columnInfo.contentIndex);
        } else {
            this.proxyState.fic.c(this.columnInfo.contentIndex, str);
        }
    }

    private static OsObjectSchemaInfo createSchemaInfo() {
        // Describes the CoercionUpdate class as three STRING properties. Each add call passes the
        // same three false flags, so all three fields share one setting.
        OsObjectSchemaInfo.a_2 builder = new OsObjectSchemaInfo.a_2("CoercionUpdate");
        builder.a("version", RealmFieldType.STRING, false, false, false);
        builder.a("title", RealmFieldType.STRING, false, false, false);
        builder.a("content", RealmFieldType.STRING, false, false, false);
        return builder.aIl();
    }

    public static OsObjectSchemaInfo aGQ() {
        return schemaInfo;
    }

    public static a_2 f(SharedRealm sharedRealm, boolean allowExtraColumns) {
        Table table;
        long columnCount;
        a_2 columnInfo;
        // A missing table is an error here; this method never creates one.
        if (sharedRealm.lF("class_CoercionUpdate")) {
            table = sharedRealm.lB("class_CoercionUpdate");
            columnCount = table.aHY();
            // Fewer than three columns always fails. More than three passes only when
            // allowExtraColumns is true, and then is just logged. For example, 4 columns with
            // allowExtraColumns false throws, while with true it logs "expected 3 but was 4" and
            // carries on.
            if (columnCount != 3) {
                if (columnCount < 3) {
                    throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is less than expected - expected 3 but was " + columnCount);
                } else if (allowExtraColumns) {
                    RealmLog.l("Field count is more than expected - expected 3 but was %1$d", Long.valueOf(columnCount));
                } else {
                    throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is more than expected - expected 3 but was " + columnCount);
                }
            }
            // Maps each column name to its type, so the checks below find fields by name rather
            // than by position.
            Map columnTypes = new HashMap();
            long columnIndex = 0;
            while (columnIndex < columnCount) {
                columnTypes.put(table.bS(columnIndex), table.bT(columnIndex));
                columnIndex++;
            }
            columnInfo = new a_2(table);
            // The field checks run only when aIu() is false; otherwise the method throws with the
            // name of the column at aIt() in the message.
            if (!table.aIu()) {
                // Fields are checked in the order version, title, content. For each one the name
                // must exist, the type must be STRING and ch must accept its index, and the first
                // failure throws with that field's message. The method returns columnInfo only
                // once content passes.
                if (columnTypes.containsKey("version")) {
                    if (columnTypes.get("version") == RealmFieldType.STRING) {
                        if (!table.ch(columnInfo.versionIndex)) {
                            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'version' is required. Either set @Required to field 'version' or migrate using RealmObjectSchema.setNullable().");
                        } else if (columnTypes.containsKey("title")) {
                            if (columnTypes.get("title") == RealmFieldType.STRING) {
                                if (!table.ch(columnInfo.titleIndex)) {
                                    throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'title' is required. Either set @Required to field 'title' or migrate using RealmObjectSchema.setNullable().");
                                } else if (columnTypes.containsKey("content")) {
                                    if (columnTypes.get("content") == RealmFieldType.STRING) {
                                        if (table.ch(columnInfo.contentIndex)) {
                                            return columnInfo;
                                        }
                                        throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'content' is required. Either set @Required to field 'content' or migrate using RealmObjectSchema.setNullable().");
                                    }
                                    throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'content' in existing Realm file.");
                                } else {
                                    throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'content' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
                                }
                            }
                            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'title' in existing Realm file.");
                        } else {
                            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
                        }
                    }
                    throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'version' in existing Realm file.");
                }
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'version' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary Key defined for field " + table.bS(table.aIt()) + " was removed.");
        }
        throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "The 'CoercionUpdate' class is missing from the schema for this Realm.");
    }

    public static String aGR() {
        // The table name that f looks up, formed from the class name with a class_ prefix.
        return "class_CoercionUpdate";
    }

    public static CoercionUpdate a(ao realm, CoercionUpdate coercionUpdate, Map<au, io.realm.internal.l> map) {
        // An object managed by a realm whose fhQ differs from the target's is rejected. An object
        // managed under the same path is returned as is. Anything else is looked up in map and
        // copied only if no copy is recorded yet.
        if ((coercionUpdate instanceof io.realm.internal.l) && ((io.realm.internal.l) coercionUpdate).aGS().fib != null && ((io.realm.internal.l) coercionUpdate).aGS().fib.fhQ != realm.fhQ) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        } else if ((coercionUpdate instanceof io.realm.internal.l) && ((io.realm.internal.l) coercionUpdate).aGS().fib != null && ((io.realm.internal.l) coercionUpdate).aGS().fib.getPath().equals(realm.getPath())) {
            return coercionUpdate;
        } else {
            i.fhU.get();
            io.realm.internal.l cachedObject = map.get(coercionUpdate);
            return (cachedObject != null ? (CoercionUpdate) cachedObject : copy(realm, coercionUpdate, map));
        }
    }

    private static CoercionUpdate copy(ao realm, CoercionUpdate coercionUpdate, Map<au, io.realm.internal.l> map) {
        io.realm.internal.l cachedObject = map.get(coercionUpdate);
        CoercionUpdate realmObject;
        if (cachedObject != null) {
            realmObject = (CoercionUpdate) cachedObject;
        } else {
            // The new object is recorded in map before its fields are copied, so a later call for
            // the same source returns this object instead of creating another.
            realmObject = realm.a(CoercionUpdate.class, Collections.emptyList());
            map.put(coercionUpdate, (io.realm.internal.l) realmObject);
            CoercionUpdateRealmProxyInterface source = (CoercionUpdateRealmProxyInterface) coercionUpdate;
            CoercionUpdateRealmProxyInterface target = (CoercionUpdateRealmProxyInterface) realmObject;
            // Fields are copied through the proxy interface on both sides, so both objects must
            // implement CoercionUpdateRealmProxyInterface or the casts above throw
            // ClassCastException.
            target.realmSet$version(source.realmGet$version());
            target.realmSet$title(source.realmGet$title());
            target.realmSet$content(source.realmGet$content());
        }
        return realmObject;
    }

    public static long c(ao realm, CoercionUpdate coercionUpdate, Map<au, Long> map) {
        // An object already managed under the same path keeps its existing row and nothing is
        // inserted. c does not consult map first, so two calls with one unmanaged object add two
        // rows.
        if ((coercionUpdate instanceof io.realm.internal.l) && ((io.realm.internal.l) coercionUpdate).aGS().fib != null && ((io.realm.internal.l) coercionUpdate).aGS().fib.getPath().equals(realm.getPath())) {
            return ((io.realm.internal.l) coercionUpdate).aGS().fic.aHZ();
        }
        Table table = realm.q(CoercionUpdate.class);
        long nativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.fhT.t(CoercionUpdate.class);
        // The new row's index is stored in map before any field is written.
        long rowIndex = OsObject.b(table);
        map.put(coercionUpdate, Long.valueOf(rowIndex));
        // Null values are written with nativeSetNull rather than skipped, so every column of the
        // new row is set explicitly, each with the same trailing false argument.
        String version = ((CoercionUpdateRealmProxyInterface) coercionUpdate).realmGet$version();
        if (version != null) {
            Table.nativeSetString(nativePtr, columnInfo.versionIndex, rowIndex, version, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.versionIndex, rowIndex, false);
        }
        String title = ((CoercionUpdateRealmProxyInterface) coercionUpdate).realmGet$title();
        if (title != null) {
            Table.nativeSetString(nativePtr, columnInfo.titleIndex, rowIndex, title, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.titleIndex, rowIndex, false);
        }
        String content = ((CoercionUpdateRealmProxyInterface) coercionUpdate).realmGet$content();
        if (content != null) {
            Table.nativeSetString(nativePtr, columnInfo.contentIndex, rowIndex, content, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.contentIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of c that skips objects already in map. For example, an iterator that yields the
     * same unmanaged object twice inserts one row, because the second time the object is found in
     * map.
     */
    public static void a(ao realm, Iterator<? extends au> it, Map<au, Long> map) {
        Table table = realm.q(CoercionUpdate.class);
        long nativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.fhT.t(CoercionUpdate.class);
        while (it.hasNext()) {
            // Each element is cast to CoercionUpdate, so an element of any other type throws
            // ClassCastException.
            CoercionUpdate coercionUpdate = (CoercionUpdate) it.next();
            if (!map.containsKey(coercionUpdate)) {
                if ((coercionUpdate instanceof io.realm.internal.l) && ((io.realm.internal.l) coercionUpdate).aGS().fib != null && ((io.realm.internal.l) coercionUpdate).aGS().fib.getPath().equals(realm.getPath())) {
                    // A same-path managed object is mapped to its existing row instead of being
                    // inserted again.
                    map.put(coercionUpdate, Long.valueOf(((io.realm.internal.l) coercionUpdate).aGS().fic.aHZ()));
                } else {
                    String version;
                    String title;
                    String content;
                    long rowIndex = OsObject.b(table);
                    map.put(coercionUpdate, Long.valueOf(rowIndex));
                    version = ((CoercionUpdateRealmProxyInterface) coercionUpdate).realmGet$version();
                    if (version != null) {
                        Table.nativeSetString(nativePtr, columnInfo.versionIndex, rowIndex, version, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.versionIndex, rowIndex, false);
                    }
                    title = ((CoercionUpdateRealmProxyInterface) coercionUpdate).realmGet$title();
                    if (title != null) {
                        Table.nativeSetString(nativePtr, columnInfo.titleIndex, rowIndex, title, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.titleIndex, rowIndex, false);
                    }
                    content = ((CoercionUpdateRealmProxyInterface) coercionUpdate).realmGet$content();
                    if (content != null) {
                        Table.nativeSetString(nativePtr, columnInfo.contentIndex, rowIndex, content, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.contentIndex, rowIndex, false);
                    }
                }
            }
        }
    }

    @Override
    public final String toString() {
        // An invalid object prints as "Invalid object" without any getter being called.
        if (!av.isValid(this)) {
            return "Invalid object";
        }
        // Nulls print as the text null. For example, version "2", title null and content "x" give
        // CoercionUpdate = proxy[{version:2},{title:null},{content:x}].
        StringBuilder stringBuilder = new StringBuilder("CoercionUpdate = proxy[");
        stringBuilder.append("{version:");
        stringBuilder.append(realmGet$version() != null ? realmGet$version() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{content:");
        stringBuilder.append(realmGet$content() != null ? realmGet$content() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public final an<?> aGS() {
        // a, c and the bulk a read the realm and row of other objects through this method.
        return this.proxyState;
    }

    @Override
    public final int hashCode() {
        String path = this.proxyState.fib.getPath();
        String name = this.proxyState.fic.getTable().getName();
        long rowIndex = this.proxyState.fic.aHZ();
        // The hash is built from path, table name and row index, the same values equals compares.
        // The row folds its high and low 32 bits by XOR. For example, with a null path, a null
        // name and row 5: (527·31 + 0)·31 + 5 = 506452.
        return (31 * ((((path != null ? path.hashCode() : 0) + 527) * 31) + (name != null ? name.hashCode() : 0))) + ((int) ((rowIndex >>> 32) ^ rowIndex));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The classes must match exactly, so a plain CoercionUpdate or any other subclass is never
        // equal to this proxy.
        if (obj != null && getClass() == obj.getClass()) {
            m other = (m) obj;
            String path = this.proxyState.fib.getPath();
            String otherPath = other.proxyState.fib.getPath();
            // A null path, like a null table name below, matches only another null; the row
            // indexes must then be equal as well.
            if (path != null ? path.equals(otherPath) : otherPath == null) {
                String name = this.proxyState.fic.getTable().getName();
                String otherName = other.proxyState.fic.getTable().getName();
                if (name != null ? name.equals(otherName) : otherName == null) {
                    return this.proxyState.fic.aHZ() == other.proxyState.fic.aHZ();
                }
            }
        }
        return false;
    }

    static {
        // Static initializers run in textual order, so schemaInfo is already built when this block
        // fills fieldNames.
        ArrayList arrayList = new ArrayList();
        arrayList.add("version");
        arrayList.add("title");
        arrayList.add("content");
        fieldNames = Collections.unmodifiableList(arrayList);
    }
}
