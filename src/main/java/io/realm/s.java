/*
 * Maps a sort item onto rows of the EditSortData table, which has four columns: a string primary
 * key, an int key, a nullable string category and an int order. Each accessor works on the row
 * that fhk.fic points at, using column indexes held in fiT, which is of the nested type a_2.
 * Static helpers check a stored table against these columns (h), copy unmanaged items in by
 * primary key and can update a matching row instead (a), and insert one or many items through
 * native table calls (b and the iterator overload of a). The accessors dereference fhk and fiT,
 * and both stay null until aGO copies them from the object context.
 */
package io.realm;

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

/**
 * The static helpers cast any SortItem they receive to SortItemRealmProxyInterface, so plain items
 * passed to them must also support those calls.
 */
public final class s
extends com.weldedex.common.sort.SortItem
implements io.realm.internal.l, SortItemRealmProxyInterface
{
    /**
     * Built once by aGP in the static block, and returned unchanged by every call to aGQ.
     */
    private static final OsObjectSchemaInfo fhl;
    /**
     * Null until aGO runs; every getter, setter, hashCode and equals dereferences it.
     */
    private an<com.weldedex.common.sort.SortItem> fhk;
    /**
     * Column indexes for the four fields, taken from the context's fid in aGO.
     */
    private a_2 fiT;
    /**
     * The field names, in the same order that aGP and the a_2 constructor declare the columns; the
     * list is wrapped so that it cannot be modified.
     */
    private static final List<String> fhm;
    
    static {
        final List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("primaryKey");
        fieldNames.add("key");
        fieldNames.add("category");
        fieldNames.add("order");
        fhm = Collections.unmodifiableList(fieldNames);
        // aGP runs only here, so every caller of aGQ shares one schema object.
        fhl = aGP();
    }
    
    s() {
        this.fhk.aHk();
    }
    
    @Override
    public final void aGO() {
        // Sets up fhk only on the first call; later calls keep the values from the first context,
        // even if i.fhU now returns another one.
        if (this.fhk == null) {
            final i.b objectContext = (i.b) i.fhU.get();
            this.fiT = (a_2)objectContext.fid;
            (this.fhk = new an<com.weldedex.common.sort.SortItem>(this)).fib = objectContext.fib;
            this.fhk.fic = objectContext.fic;
            this.fhk.fie = objectContext.fie;
            this.fhk.fif = objectContext.fif;
        }
    }
    
    @Override
    public final String realmGet$itemId() {
        // fib.aGV() runs before each read. The value comes from column fiU of the row that fic
        // points at.
        this.fhk.fib.aGV();
        return this.fhk.fic.bZ(this.fiT.fiU);
    }
    
    @Override
    public final void bj(final String value) {
        // The primary key is never written here. When fkH is false, the method calls fib.aGV() and
        // throws; when fkH is true, it does nothing. Either way the key keeps the value it had
        // when the row was created.
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            throw new RealmException("Primary key field 'primaryKey' cannot be changed after object was created.");
        }
    }
    
    @Override
    public final int realmGet$key() {
        this.fhk.fib.aGV();
        // bU returns a long, and the cast keeps only its low 32 bits, so a stored 4294967297 reads
        // back as 1.
        return (int)this.fhk.fic.bU(this.fiT.fim);
    }
    
    @Override
    public final void realmSet$key(final int value) {
        // When fkH is set, the write happens only if fie is also set, and it goes through the
        // table using the row index from aHZ(); with fie false the value is dropped without any
        // error. When fkH is not set, fib.aGV() runs first and the value is written through fic.
        if (this.fhk.fkH) {
            if (this.fhk.fie) {
                final io.realm.internal.n fic = this.fhk.fic;
                fic.getTable().e(this.fiT.fim, fic.aHZ(), value);
            }
        }
        else {
            this.fhk.fib.aGV();
            this.fhk.fic.s(this.fiT.fim, value);
        }
    }
    
    @Override
    public final String realmGet$category() {
        this.fhk.fib.aGV();
        return this.fhk.fic.bZ(this.fiT.fiV);
    }
    
    @Override
    public final void realmSet$category(final String value) {
        if (this.fhk.fkH) {
            if (this.fhk.fie) {
                final io.realm.internal.n fic = this.fhk.fic;
                // Category is the nullable column, so a null value goes through the table's null
                // setter y instead of the string setter c.
                if (value == null) {
                    fic.getTable().y(this.fiT.fiV, fic.aHZ());
                }
                else {
                    fic.getTable().c(this.fiT.fiV, fic.aHZ(), value);
                }
            }
        }
        else {
            this.fhk.fib.aGV();
            // The same null split as above, but through fic: bR for null, c for a string.
            if (value == null) {
                this.fhk.fic.bR(this.fiT.fiV);
            }
            else {
                this.fhk.fic.c(this.fiT.fiV, value);
            }
        }
    }
    
    @Override
    public final int realmGet$order() {
        this.fhk.fib.aGV();
        return (int)this.fhk.fic.bU(this.fiT.fiW);
    }
    
    @Override
    public final void realmSet$order(final int value) {
        // Follows the same fkH and fie rules as realmSet$key, but writes to column fiW.
        if (this.fhk.fkH) {
            if (this.fhk.fie) {
                final io.realm.internal.n fic = this.fhk.fic;
                fic.getTable().e(this.fiT.fiW, fic.aHZ(), value);
            }
        }
        else {
            this.fhk.fib.aGV();
            this.fhk.fic.s(this.fiT.fiW, value);
        }
    }
    
    private static OsObjectSchemaInfo aGP() {
        // Declares the four columns under the class name EditSortData: primaryKey and category as
        // strings, key and order as integers. aIl returns the finished schema.
        final OsObjectSchemaInfo.a_2 builder = new OsObjectSchemaInfo.a_2("EditSortData");
        builder.a("primaryKey", RealmFieldType.STRING, true, true, true);
        builder.a("key", RealmFieldType.INTEGER, false, false, true);
        builder.a("category", RealmFieldType.STRING, false, false, false);
        builder.a("order", RealmFieldType.INTEGER, false, false, true);
        return builder.aIl();
    }
    
    public static OsObjectSchemaInfo aGQ() {
        return s.fhl;
    }
    
    // Checks that the table stored in the Realm file matches the expected columns of this class.
    public static a_2 h(final SharedRealm sharedRealm, final boolean allowExtraColumns) {
        // The table name is "class_" plus the class name, the same string that aGR returns. If the
        // table is missing, migration is required.
        if (!sharedRealm.lF("class_EditSortData")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "The 'EditSortData' class is missing from the schema for this Realm.");
        }
        final Table table = sharedRealm.lB("class_EditSortData");
        final long columnCount = table.aHY();
        // A table with exactly 4 columns passes straight on. With 3 it throws. With 5 it throws
        // unless allowExtraColumns is true, in which case it only logs; the extra column is then
        // ignored, because the checks below look fields up by name.
        if (columnCount != 4L) {
            if (columnCount < 4L) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is less than expected - expected 4 but was " + columnCount);
            }
            if (!allowExtraColumns) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is more than expected - expected 4 but was " + columnCount);
            }
            RealmLog.l("Field count is more than expected - expected 4 but was %1$d", columnCount);
        }
        // Maps each column's name to its type, extras included, so each field check below works by
        // name and not by position.
        final HashMap<String, RealmFieldType> hashMap = new HashMap<String, RealmFieldType>();
        for (long columnIndex = 0L; columnIndex < columnCount; ++columnIndex) {
            hashMap.put(table.bS(columnIndex), table.bT(columnIndex));
        }
        // a_2 resolves the four column indexes before any field is checked, and the primary key
        // comparison just below relies on fiU.
        final a_2 columnInfo = new a_2(table);
        // The primary key checks come first. The table must define a primary key, and it must be
        // at the column that a_2 found for primaryKey; if not, the message names the column that
        // is currently the key.
        if (!table.aIu()) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary key not defined for field 'primaryKey' in existing Realm file. @PrimaryKey was added.");
        }
        if (table.aIt() != columnInfo.fiU) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary Key annotation definition was changed, from field " + table.bS(table.aIt()) + " to field primaryKey");
        }
        if (!hashMap.containsKey("primaryKey")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'primaryKey' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (hashMap.get("primaryKey") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'primaryKey' in existing Realm file.");
        }
        // primaryKey must be a non-nullable string with a search index. key and order must be
        // non-nullable integers. category is the reverse: it must be nullable, so ch returning
        // false for fiV throws.
        if (table.ch(columnInfo.fiU)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'primaryKey' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'primaryKey' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!table.cs(table.lt("primaryKey"))) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Index not defined for field 'primaryKey' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!hashMap.containsKey("key")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'key' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (hashMap.get("key") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'int' for field 'key' in existing Realm file.");
        }
        if (table.ch(columnInfo.fim)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'key' does support null values in the existing Realm file. Use corresponding boxed type for field 'key' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!hashMap.containsKey("category")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'category' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (hashMap.get("category") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'category' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fiV)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'category' is required. Either set @Required to field 'category' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!hashMap.containsKey("order")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'order' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (hashMap.get("order") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'int' for field 'order' in existing Realm file.");
        }
        if (table.ch(columnInfo.fiW)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'order' does support null values in the existing Realm file. Use corresponding boxed type for field 'order' or migrate using RealmObjectSchema.setNullable().");
        }
        // The resolved indexes are returned only after every check passes. Each failure throws
        // RealmMigrationNeededException with the path from sharedRealm.fhR.fle.
        return columnInfo;
    }
    
    public static String aGR() {
        return "class_EditSortData";
    }
    
    public static com.weldedex.common.sort.SortItem a(final ao realm, final com.weldedex.common.sort.SortItem sortItem, final boolean update, final Map<au, io.realm.internal.l> map) {
        // This fhQ comparison runs before the path check, so a managed item whose fib.fhQ differs
        // from realm.fhQ throws even when both use the same file.
        if (sortItem instanceof io.realm.internal.l && ((io.realm.internal.l)sortItem).aGS().fib != null && ((io.realm.internal.l)sortItem).aGS().fib.fhQ != realm.fhQ) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An item already managed at the same path is returned as it is: nothing is written and
        // the map is not touched.
        if (sortItem instanceof io.realm.internal.l && ((io.realm.internal.l)sortItem).aGS().fib != null && ((io.realm.internal.l)sortItem).aGS().fib.getPath().equals(realm.getPath())) {
            return sortItem;
        }
        final i.b objectContext = (i.b) i.fhU.get();
        // The map holds the source items already copied in this pass, so an item met twice gives
        // back one managed object.
        final io.realm.internal.l cachedProxy = map.get(sortItem);
        if (cachedProxy != null) {
            return (com.weldedex.common.sort.SortItem)cachedProxy;
        }
        s realmObject = null;
        boolean canUpdate = update;
        if (update) {
            // Look for an existing row with the same primary key to update in place.
            final Table table = realm.q(com.weldedex.common.sort.SortItem.class);
            // The lookup uses itemId in the table's primary key column; a result of -1 means that
            // no row has that key.
            final long existingRowIndex = table.e(table.aIt(), ((SortItemRealmProxyInterface)sortItem).realmGet$itemId());
            if (existingRowIndex != -1L) {
                try {
                    // The context is filled with the found row before the proxy is constructed,
                    // and cleared in finally even if construction throws. aGO reads its fields
                    // from whatever i.fhU.get() returns.
                    objectContext.a(realm, table.cn(existingRowIndex), realm.fhT.t(com.weldedex.common.sort.SortItem.class), false, (List<String>) Collections.<String>emptyList());
                    realmObject = new s();
                    map.put(sortItem, (io.realm.internal.l) realmObject);
                }
                finally {
                    objectContext.clear();
                }
            }
            else {
                // No row has the key, so the item takes the create path instead of being updated.
                canUpdate = false;
            }
        }
        // The update path overwrites key, category and order on the found row. The create path
        // adds a new row keyed by itemId.
        if (canUpdate) {
            return a(realmObject, sortItem);
        }
        return a(realm, sortItem, map);
    }
    
    private static com.weldedex.common.sort.SortItem a(final ao realm, final com.weldedex.common.sort.SortItem sortItem, final Map<au, io.realm.internal.l> map) {
        final io.realm.internal.l cachedProxy = map.get(sortItem);
        if (cachedProxy != null) {
            return (com.weldedex.common.sort.SortItem)cachedProxy;
        }
        // realm.a creates the managed object with itemId as its primary key. The map entry is
        // added before the other fields are copied, so a repeated lookup of the same source
        // returns this object.
        final com.weldedex.common.sort.SortItem newObject = realm.a(com.weldedex.common.sort.SortItem.class, ((SortItemRealmProxyInterface)sortItem).realmGet$itemId(), false, (List<String>) Collections.<String>emptyList());
        map.put(sortItem, (io.realm.internal.l) newObject);
        ((SortItemRealmProxyInterface)newObject).realmSet$key(((SortItemRealmProxyInterface)sortItem).realmGet$key());
        ((SortItemRealmProxyInterface)newObject).realmSet$category(((SortItemRealmProxyInterface)sortItem).realmGet$category());
        ((SortItemRealmProxyInterface)newObject).realmSet$order(((SortItemRealmProxyInterface)sortItem).realmGet$order());
        return newObject;
    }
    
    /**
     * Writes one item and returns its row index. A managed item at the same path only returns its
     * own row index from aHZ(): nothing is written and no map entry is added.
     */
    public static long b(final ao realm, final com.weldedex.common.sort.SortItem sortItem, final Map<au, Long> map) {
        long rowIndex;
        if (sortItem instanceof io.realm.internal.l && ((io.realm.internal.l)sortItem).aGS().fib != null && ((io.realm.internal.l)sortItem).aGS().fib.getPath().equals(realm.getPath())) {
            rowIndex = ((io.realm.internal.l)sortItem).aGS().fic.aHZ();
        }
        else {
            final Table table = realm.q(com.weldedex.common.sort.SortItem.class);
            final long nativePtr = table.getNativePtr();
            final a_2 columnInfo = (a_2)realm.fhT.t(com.weldedex.common.sort.SortItem.class);
            final long primaryKeyColumnIndex = table.aIt();
            final String primaryKey = ((SortItemRealmProxyInterface)sortItem).realmGet$itemId();
            long nativeFindFirstString;
            // A null key skips the search and goes straight to OsObject.b, which gives a new row.
            // If a row with the key is found, it is reused and its fields are overwritten.
            if (primaryKey != null) {
                nativeFindFirstString = Table.nativeFindFirstString(nativePtr, primaryKeyColumnIndex, primaryKey);
            }
            else {
                nativeFindFirstString = -1L;
            }
            long objectRowIndex;
            if ((objectRowIndex = nativeFindFirstString) == -1L) {
                objectRowIndex = OsObject.b(table, primaryKey);
            }
            // The row index goes into the map before the fields are written.
            map.put(sortItem, objectRowIndex);
            Table.nativeSetLong(nativePtr, columnInfo.fim, objectRowIndex, ((SortItemRealmProxyInterface)sortItem).realmGet$key(), false);
            // Category is the only nullable column, so only it needs a null branch; key and order
            // are primitives and are written directly.
            final String category = ((SortItemRealmProxyInterface)sortItem).realmGet$category();
            if (category != null) {
                Table.nativeSetString(nativePtr, columnInfo.fiV, objectRowIndex, category, false);
            }
            else {
                Table.nativeSetNull(nativePtr, columnInfo.fiV, objectRowIndex, false);
            }
            Table.nativeSetLong(nativePtr, columnInfo.fiW, objectRowIndex, ((SortItemRealmProxyInterface)sortItem).realmGet$order(), false);
            rowIndex = objectRowIndex;
        }
        return rowIndex;
    }
    
    /**
     * The batch form of b. The table, native pointer, column info and primary key index are looked
     * up once, then each item is written as in b. Items already in the map are skipped, so an item
     * that appears twice in the iterator is written once. A managed item at the same path is only
     * recorded with its row index.
     */
    public static void a(final ao realm, final Iterator<? extends au> iterator, final Map<au, Long> map) {
        final Table table = realm.q(com.weldedex.common.sort.SortItem.class);
        final long nativePtr = table.getNativePtr();
        final a_2 columnInfo = (a_2)realm.fhT.t(com.weldedex.common.sort.SortItem.class);
        final long primaryKeyColumnIndex = table.aIt();
        while (iterator.hasNext()) {
            final com.weldedex.common.sort.SortItem next = (com.weldedex.common.sort.SortItem)iterator.next();
            if (!map.containsKey(next)) {
                if (next instanceof io.realm.internal.l && ((io.realm.internal.l)next).aGS().fib != null && ((io.realm.internal.l)next).aGS().fib.getPath().equals(realm.getPath())) {
                    map.put(next, ((io.realm.internal.l)next).aGS().fic.aHZ());
                    continue;
                }
                long objectRowIndex = -1L;
                final String primaryKey = ((SortItemRealmProxyInterface)next).realmGet$itemId();
                if (primaryKey != null) {
                    objectRowIndex = Table.nativeFindFirstString(nativePtr, primaryKeyColumnIndex, primaryKey);
                }
                if (objectRowIndex == -1L) {
                    objectRowIndex = OsObject.b(table, primaryKey);
                }
                map.put(next, objectRowIndex);
                Table.nativeSetLong(nativePtr, columnInfo.fim, objectRowIndex, ((SortItemRealmProxyInterface)next).realmGet$key(), false);
                final String category = ((SortItemRealmProxyInterface)next).realmGet$category();
                if (category != null) {
                    Table.nativeSetString(nativePtr, columnInfo.fiV, objectRowIndex, category, false);
                }
                else {
                    Table.nativeSetNull(nativePtr, columnInfo.fiV, objectRowIndex, false);
                }
                Table.nativeSetLong(nativePtr, columnInfo.fiW, objectRowIndex, ((SortItemRealmProxyInterface)next).realmGet$order(), false);
            }
        }
    }
    
    /**
     * Copies the three non-key fields from newObject onto realmObject. The primary key is left as
     * it is, because the update path found realmObject by that same key.
     */
    private static com.weldedex.common.sort.SortItem a(final com.weldedex.common.sort.SortItem realmObject, final com.weldedex.common.sort.SortItem newObject) {
        ((SortItemRealmProxyInterface)realmObject).realmSet$key(((SortItemRealmProxyInterface)newObject).realmGet$key());
        ((SortItemRealmProxyInterface)realmObject).realmSet$category(((SortItemRealmProxyInterface)newObject).realmGet$category());
        ((SortItemRealmProxyInterface)realmObject).realmSet$order(((SortItemRealmProxyInterface)newObject).realmGet$order());
        return realmObject;
    }
    
    @Override
    public final String toString() {
        // If the check fails, the fixed text is returned without reading any field.
        if (!av.isValid(this)) {
            return "Invalid object";
        }
        // For example, a row with key abc, key 1, a null category and order 2 gives EditSortData =
        // proxy[{primaryKey:abc},{key:1},{category:null},{order:2}].
        final StringBuilder sb = new StringBuilder("EditSortData = proxy[");
        // create the string
        sb.append("{primaryKey:");
        sb.append(this.realmGet$itemId());
        sb.append("}");
        sb.append(",");
        sb.append("{key:");
        sb.append(this.realmGet$key());
        sb.append("}");
        sb.append(",");
        sb.append("{category:");
        String category;
        // A non-null category is read twice; a null one is printed as the text null.
        if (this.realmGet$category() != null) {
            category = this.realmGet$category();
        }
        else {
            category = "null";
        }
        sb.append(category);
        sb.append("}");
        sb.append(",");
        sb.append("{order:");
        sb.append(this.realmGet$order());
        sb.append("}");
        sb.append("]");
        return sb.toString();
    }
    
    @Override
    public final an<?> aGS() {
        // The helpers call this to reach fib, for the path and fhQ checks, and fic, for the row
        // index.
        return this.fhk;
    }
    
    @Override
    public final int hashCode() {
        // Hashes the file path, table name and row index, the same three values that equals
        // compares, so equal proxies get equal hashes. With a null path, a null name and row 5:
        // (0+527)*31 = 16337, then (16337+0)*31 = 506447, plus 5 gives 506452. The long row index
        // is folded by XOR-ing its high half into its low half.
        final String path = this.fhk.fib.getPath();
        int hashCode = 0;
        final String name = this.fhk.fic.getTable().getName();
        final long aHZ = this.fhk.fic.aHZ();
        int hashCode2;
        if (path != null) {
            hashCode2 = path.hashCode();
        }
        else {
            hashCode2 = 0;
        }
        final int n = (hashCode2 + 527) * 31;
        if (name != null) {
            hashCode = name.hashCode();
        }
        final int n2 = (n + hashCode) * 31;
        return (int)(aHZ ^ aHZ >>> 32) + n2;
    }
    
    @Override
    public final boolean equals(final Object o) {
        boolean b2 = false;
        Label_0180: {
            // Two proxies are equal when both are exactly this class and share the path, table
            // name and row index; a null path or name matches only another null. Each mismatch
            // sets false and leaves the labelled block, while identity or passing every check sets
            // true.
            if (this != o) {
                if (o != null) {
                    if (this.getClass() == o.getClass()) {
                        final s other = (s)o;
                        final String path = this.fhk.fib.getPath();
                        final String path2 = other.fhk.fib.getPath();
                        if (path != null) {
                            if (!path.equals(path2)) {
                                b2 = false;
                                break Label_0180;
                            }
                        }
                        else if (path2 != null) {
                            b2 = false;
                            break Label_0180;
                        }
                        final String name = this.fhk.fic.getTable().getName();
                        final String name2 = other.fhk.fic.getTable().getName();
                        if (name != null) {
                            if (!name.equals(name2)) {
                                b2 = false;
                                break Label_0180;
                            }
                        }
                        else if (name2 != null) {
                            b2 = false;
                            break Label_0180;
                        }
                        if (this.fhk.fic.aHZ() != other.fhk.fic.aHZ()) {
                            b2 = false;
                            break Label_0180;
                        }
                    }
                    else {
                        b2 = false;
                        break Label_0180;
                    }
                }
                else {
                    b2 = false;
                    break Label_0180;
                }
            }
            b2 = true;
        }
        return b2;
    }
    
    /**
     * Holds the column indexes of primaryKey (fiU), key (fim), category (fiV) and order (fiW). The
     * count 4 passed to c_2 matches these four fields.
     */
    static final class a_2 extends c_2
    {
        long fiU;
        long fim;
        long fiV;
        long fiW;
        
        /**
         * Resolves each index from the table through the inherited a, using the column's name and
         * expected type.
         */
        a_2(final Table table) {
            super(4);
            this.fiU = this.a(table, "primaryKey", RealmFieldType.STRING);
            this.fim = this.a(table, "key", RealmFieldType.INTEGER);
            this.fiV = this.a(table, "category", RealmFieldType.STRING);
            this.fiW = this.a(table, "order", RealmFieldType.INTEGER);
        }
        
        /**
         * The copy constructor used by fh: all four indexes are copied from source through a, and
         * mutable is passed on to c_2.
         */
        private a_2(final c_2 source, final boolean mutable) {
            super(source, mutable);
            this.a(source, this);
        }
        
        @Override
        protected final c_2 fh(final boolean mutable) {
            return new s.a_2(this, mutable);
        }
        
        @Override
        protected final void a(final c_2 source, final c_2 target) {
            // Both arguments are cast to a_2, so passing any other c_2 subtype throws
            // ClassCastException.
            final s.a_2 sourceInfo = (s.a_2)source;
            final s.a_2 targetInfo = (s.a_2)target;
            targetInfo.fiU = sourceInfo.fiU;
            targetInfo.fim = sourceInfo.fim;
            targetInfo.fiV = sourceInfo.fiV;
            targetInfo.fiW = sourceInfo.fiW;
        }
    }
}
