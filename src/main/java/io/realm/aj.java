/*
 * Maps ProductSetDetail objects onto rows of the class_ProductSetDetail table. The aj subclass's
 * accessors read and write the row held in fhk, using column indices cached in fkd. Static helpers
 * describe the five-column schema (aGP, aGQ, aGR) and check an existing table against it (n).
 * Other helpers copy or insert plain objects keyed by the productSetDetailImg primary key, either
 * through proxies (a) or by writing native columns directly (b and the iterator overload). aGO
 * fills fhk and fkd from the context returned by i.fhU.get(); the update path of the copy fills
 * that context just before constructing a proxy and clears it afterwards.
 */
package io.realm;

import com.weldedex.zalremex.sns.itemshop.data.ProductSetDetail;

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

public final class aj extends ProductSetDetail
    implements ProductSetDetailRealmProxyInterface, io.realm.internal.l {

    /**
     * Built once at class load by aGP and returned unchanged by aGQ.
     */
    private static final OsObjectSchemaInfo fhl = aGP();
    /**
     * Names of the five persisted fields, in the same order aGP declares them. The list is wrapped
     * as unmodifiable so holders of it cannot alter it.
     */
    private static final List<String> fhm;
    static {
        List<String> fields = new ArrayList<String>();
        fields.add("productSetFileSeq");
        fields.add("productSetPreviewImg");
        fields.add("productSetDetailImg");
        fields.add("productSetXml");
        fields.add("setNo");
        fhm = Collections.unmodifiableList(fields);
    }

    /**
     * Column indices for this table, taken from the context's fid in aGO. Every accessor uses its
     * fields to pick the column it touches in fhk.fic.
     */
    private a_2 fkd;
    /**
     * Per-proxy state, created lazily by aGO. Its fib, fic, fie and fkH fields decide how the
     * accessors below read and write.
     */
    private an<ProductSetDetail> fhk;

    aj() {
        fhk.aHk();
    }

    @Override
    public void aGO() {
        // The null check means repeated calls keep the first state. The context must already hold
        // fid, fib, fic, fie and fif, because they are copied as-is into the new state.
        if (fhk == null) {
            i.b context = (i.b) i.fhU.get();
            this.fkd = (a_2) context.fid;
            this.fhk = new an<>(this);
            fhk.fib = context.fib;
            fhk.fic = context.fic;
            fhk.fie = context.fie;
            fhk.fif = context.fif;
        }
    }

    @SuppressWarnings("cast")
    public int realmGet$productSetFileSeq() {
        // Every getter has this shape: aGV() is called on fib first, then the column at the index
        // stored in fkd is read from the row fic.
        fhk.fib.aGV();
        return (int) fhk.fic.bU(fkd.fke);
    }

    public void realmSet$productSetFileSeq(int value) {
        // Setters take one of two routes. With fkH set, the value is written through the row's
        // table at row index aHZ(), and is dropped silently when fie is false. Otherwise aGV()
        // runs first and the value goes through fic.
        if (fhk.fkH) {
            if (!fhk.fie) return;
            final io.realm.internal.n row = fhk.fic;
            row.getTable().e(fkd.fke, row.aHZ(), value);
            return;
        }

        fhk.fib.aGV();
        fhk.fic.s(fkd.fke, value);
    }

    public String realmGet$productSetPreviewImg() {
        fhk.fib.aGV();
        return fhk.fic.bZ(fkd.fkf);
    }

    public void realmSet$productSetPreviewImg(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) return;
            final io.realm.internal.n row = fhk.fic;
            // Null strings use separate calls (y on the table, bR on the row) from non-null ones
            // (c), so clearing a column and setting text are distinct writes.
            if (value == null) {
                row.getTable().y(fkd.fkf, row.aHZ());
            } else {
                row.getTable().c(fkd.fkf, row.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fkd.fkf);
            return;
        }
        fhk.fic.c(fkd.fkf, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$productSetDetailImg() {
        fhk.fib.aGV();
        return (java.lang.String) fhk.fic.bZ(fkd.fkg);
    }

    public void realmSet$productSetDetailImg(String value) {
        if (fhk.fkH) {
            // The primary key may only be set while the object is being constructed.
            return;
        }
        // Outside the fkH route the key cannot change. aGV() runs and then a RealmException is
        // thrown for any value, even one equal to the current key.
        fhk.fib.aGV();
        throw new RealmException("Primary key field 'productSetDetailImg' cannot be changed after object was created.");
    }

    public String realmGet$productSetXml() {
        fhk.fib.aGV();
        return fhk.fic.bZ(fkd.fkh);
    }

    public void realmSet$productSetXml(String value) {
        if (fhk.fkH) {
            // Same two-route write as productSetPreviewImg, applied to the fkh column; null is
            // again written by its own call rather than by c.
            if (!fhk.fie) return;
            final io.realm.internal.n row = fhk.fic;
            if (value == null) {
                row.getTable().y(fkd.fkh, row.aHZ());
            } else {
                row.getTable().c(fkd.fkh, row.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fkd.fkh);
            return;
        }
        fhk.fic.c(fkd.fkh, value);
    }

    @SuppressWarnings("cast")
    public int realmGet$setNo() {
        fhk.fib.aGV();
        return (int) fhk.fic.bU(fkd.fki);
    }

    public void realmSet$setNo(int value) {
        if (fhk.fkH) {
            if (!fhk.fie) return;
            final io.realm.internal.n row = fhk.fic;
            row.getTable().e(fkd.fki, row.aHZ(), value);
            return;
        }

        fhk.fib.aGV();
        fhk.fic.s(fkd.fki, value);
    }

    /**
     * Only productSetDetailImg gets the first two flags set, and only the two INTEGER fields get
     * the last one. n() checks the same split: primary key and search index on
     * productSetDetailImg, and no null support on the integer columns.
     */
    private static OsObjectSchemaInfo aGP() {
        OsObjectSchemaInfo.a_2 builder = new OsObjectSchemaInfo.a_2("ProductSetDetail");
        builder.a("productSetFileSeq", RealmFieldType.INTEGER, false, false, true);
        builder.a("productSetPreviewImg", RealmFieldType.STRING, false, false, false);
        builder.a("productSetDetailImg", RealmFieldType.STRING, true, true, false);
        builder.a("productSetXml", RealmFieldType.STRING, false, false, false);
        builder.a("setNo", RealmFieldType.INTEGER, false, false, true);
        return builder.aIl();
    }

    public static OsObjectSchemaInfo aGQ() {
        return fhl;
    }

    /**
     * Validates an existing table against the five-field model and returns the resolved column
     * indices. Each mismatch throws RealmMigrationNeededException carrying sharedRealm.fhR.fle.
     * Checks run field by field in declaration order, so only the first failing field is reported.
     */
    public static a_2 n(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.lF("class_ProductSetDetail")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "The 'ProductSetDetail' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.lB("class_ProductSetDetail");
        final long columnCount = table.aHY();
        // Worked cases: 4 columns throws at once. 6 columns logs and carries on when
        // allowExtraColumns is true, and throws when it is false. Exactly 5 skips this block.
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
        // Records each column's name and type so the presence and type checks below work by name,
        // whatever the column order. Extra columns also land in the map and are simply never
        // queried.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.bS(i), table.bT(i));
        }

        // Resolves the five indices by name and type. It must come before the primary-key check,
        // which compares the table's key column with fkg.
        final a_2 columnInfo = new a_2(table);

        // The table must have a primary key, and it must be productSetDetailImg's column. If
        // another column holds the key, the message names it via bS.
        if (!table.aIu()) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary key not defined for field 'productSetDetailImg' in existing Realm file. @PrimaryKey was added.");
        }
        if (table.aIt() != columnInfo.fkg) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary Key annotation definition was changed, from field " + table.bS(table.aIt()) + " to field productSetDetailImg");
        }

        if (!columnTypes.containsKey("productSetFileSeq")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'productSetFileSeq' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productSetFileSeq") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'int' for field 'productSetFileSeq' in existing Realm file.");
        }
        // Nullability is checked in opposite directions: the int fields must not allow null in the
        // file, while each String field must allow it. Each case has its own message.
        if (table.ch(columnInfo.fke)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'productSetFileSeq' does support null values in the existing Realm file. Use corresponding boxed type for field 'productSetFileSeq' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("productSetPreviewImg")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'productSetPreviewImg' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productSetPreviewImg") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'productSetPreviewImg' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fkf)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'productSetPreviewImg' is required. Either set @Required to field 'productSetPreviewImg' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("productSetDetailImg")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'productSetDetailImg' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productSetDetailImg") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'productSetDetailImg' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fkg)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "@PrimaryKey field 'productSetDetailImg' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The key column must also carry a search index. Its index is looked up by name through lt
        // here rather than taken from columnInfo.
        if (!table.cs(table.lt("productSetDetailImg"))) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Index not defined for field 'productSetDetailImg' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        if (!columnTypes.containsKey("productSetXml")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'productSetXml' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productSetXml") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'productSetXml' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fkh)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'productSetXml' is required. Either set @Required to field 'productSetXml' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("setNo")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'setNo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("setNo") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'int' for field 'setNo' in existing Realm file.");
        }
        if (table.ch(columnInfo.fki)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'setNo' does support null values in the existing Realm file. Use corresponding boxed type for field 'setNo' or migrate using RealmObjectSchema.setNullable().");
        }

        // Returned only after all checks pass, so the indices match the file's actual column
        // layout.
        return columnInfo;
    }

    public static String aGR() {
        // The same table name that n() checks for and opens.
        return "class_ProductSetDetail";
    }

    // When updating, an existing row with the same primary key is reused instead of creating a new one.
    public static ProductSetDetail a(ao realm, ProductSetDetail object, boolean update, Map<au, io.realm.internal.l> cache) {
        // The thread check runs before the same-path shortcut, so an object from another thread's
        // instance throws even when its path matches. Objects whose fib is null skip both checks.
        if (object instanceof io.realm.internal.l && ((io.realm.internal.l) object).aGS().fib != null && ((io.realm.internal.l) object).aGS().fib.fhQ != realm.fhQ) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Already belongs to a Realm at this path, so it is returned unchanged and nothing is
        // copied.
        if (object instanceof io.realm.internal.l && ((io.realm.internal.l) object).aGS().fib != null && ((io.realm.internal.l) object).aGS().fib.getPath().equals(realm.getPath())) {
            return object;
        }
        final i.b objectContext = (i.b) i.fhU.get();
        // The cache maps source objects to their copies for one copy operation, so a source met
        // twice yields the same result.
        io.realm.internal.l cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ProductSetDetail) cachedRealmObject;
        }

        aj realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.q(ProductSetDetail.class);
            long pkColumnIndex = table.aIt();
            String value = ((ProductSetDetailRealmProxyInterface) object).realmGet$productSetDetailImg();
            // Looks up the row by primary key: a null key is searched with ct, any other key with
            // e. -1 means no row matches.
            long rowIndex = (value == null) ? table.ct(pkColumnIndex) : table.e(pkColumnIndex, value);
            if (rowIndex != -1L) {
                try {
                    // The context is filled with the realm, the found row and the column info just
                    // before new aj(), and is cleared in the finally block even if construction
                    // throws.
                    objectContext.a(realm, table.cn(rowIndex), realm.fhT.t(ProductSetDetail.class), false, Collections.<String> emptyList());
                    realmObject = new aj();
                    cache.put(object, (io.realm.internal.l) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                // No row has this key, so the object is created as if update were false.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            // An existing row gets its four non-key fields overwritten from the source; the key
            // already matches.
            return a(realmObject, object);
        }
        return a(realm, object, cache);
    }

    private static ProductSetDetail a(ao realm, ProductSetDetail newObject, Map<au, io.realm.internal.l> cache) {
        io.realm.internal.l cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ProductSetDetail) cachedRealmObject;
        }

        // The key is supplied when the object is created and is not among the copied fields, since
        // realmSet$productSetDetailImg throws outside the fkH route.
        ProductSetDetail realmObject = realm.a(ProductSetDetail.class, ((ProductSetDetailRealmProxyInterface) newObject).realmGet$productSetDetailImg(), false, Collections.<String>emptyList());
        // Cached before the fields are copied, so the entry exists as soon as the object does.
        cache.put(newObject, (io.realm.internal.l) realmObject);
        ProductSetDetailRealmProxyInterface realmObjectSource = (ProductSetDetailRealmProxyInterface) newObject;
        ProductSetDetailRealmProxyInterface realmObjectCopy = (ProductSetDetailRealmProxyInterface) realmObject;

        realmObjectCopy.realmSet$productSetFileSeq(realmObjectSource.realmGet$productSetFileSeq());
        realmObjectCopy.realmSet$productSetPreviewImg(realmObjectSource.realmGet$productSetPreviewImg());
        realmObjectCopy.realmSet$productSetXml(realmObjectSource.realmGet$productSetXml());
        realmObjectCopy.realmSet$setNo(realmObjectSource.realmGet$setNo());
        return realmObject;
    }

    // Writes the object into the row with the same primary key, creating that row if there is none.
    public static long b(ao realm, ProductSetDetail object, Map<au, Long> cache) {
        // A proxy already at this path is not written again; its current row index is returned.
        if (object instanceof io.realm.internal.l && ((io.realm.internal.l) object).aGS().fib != null && ((io.realm.internal.l) object).aGS().fib.getPath().equals(realm.getPath())) {
            return ((io.realm.internal.l) object).aGS().fic.aHZ();
        }
        Table table = realm.q(ProductSetDetail.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.fhT.t(ProductSetDetail.class);
        long pkColumnIndex = table.aIt();
        String primaryKeyValue = ((ProductSetDetailRealmProxyInterface) object).realmGet$productSetDetailImg();
        // Insert-or-update by key: a row is created with OsObject.b only when the search returns
        // -1. For example, two calls with key "a.png" write the same row, and the second
        // overwrites the first's values.
        long rowIndex = (primaryKeyValue == null) ? Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex) : Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        if (rowIndex == -1L) {
            rowIndex = OsObject.b(table, primaryKeyValue);
        }
        // Records the row index for this source object so callers can map each object to its row.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.fke, rowIndex, ((ProductSetDetailRealmProxyInterface)object).realmGet$productSetFileSeq(), false);
        String realmGet$productSetPreviewImg = ((ProductSetDetailRealmProxyInterface)object).realmGet$productSetPreviewImg();
        // A null String is written with nativeSetNull; the two int fields are written directly
        // with nativeSetLong.
        if (realmGet$productSetPreviewImg != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fkf, rowIndex, realmGet$productSetPreviewImg, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fkf, rowIndex, false);
        }
        String realmGet$productSetXml = ((ProductSetDetailRealmProxyInterface)object).realmGet$productSetXml();
        if (realmGet$productSetXml != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fkh, rowIndex, realmGet$productSetXml, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fkh, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.fki, rowIndex, ((ProductSetDetailRealmProxyInterface)object).realmGet$setNo(), false);
        return rowIndex;
    }

    /**
     * Bulk form of b. The table, native pointer, column info and key column are fetched once, then
     * each object is written the same way b writes one, without returning indices except through
     * the cache.
     */
    public static void a(ao realm, Iterator<? extends au> objects, Map<au, Long> cache) {
        Table table = realm.q(ProductSetDetail.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.fhT.t(ProductSetDetail.class);
        long pkColumnIndex = table.aIt();
        ProductSetDetail object = null;
        while (objects.hasNext()) {
            object = (ProductSetDetail) objects.next();
            // Objects already in the cache are skipped, so an object that appears twice in the
            // iterator is written once.
            if(!cache.containsKey(object)) {
                if (object instanceof io.realm.internal.l && ((io.realm.internal.l) object).aGS().fib != null && ((io.realm.internal.l) object).aGS().fib.getPath().equals(realm.getPath())) {
                    // A proxy at this path only has its existing row index recorded; its columns
                    // are not rewritten.
                    cache.put(object, ((io.realm.internal.l) object).aGS().fic.aHZ());
                    continue;
                }
                String primaryKeyValue = ((ProductSetDetailRealmProxyInterface) object).realmGet$productSetDetailImg();
                long rowIndex = (primaryKeyValue == null) ? Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex) : Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                if (rowIndex == -1L) {
                    rowIndex = OsObject.b(table, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.fke, rowIndex, ((ProductSetDetailRealmProxyInterface)object).realmGet$productSetFileSeq(), false);
                String realmGet$productSetPreviewImg = ((ProductSetDetailRealmProxyInterface)object).realmGet$productSetPreviewImg();
                if (realmGet$productSetPreviewImg != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fkf, rowIndex, realmGet$productSetPreviewImg, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fkf, rowIndex, false);
                }
                String realmGet$productSetXml = ((ProductSetDetailRealmProxyInterface)object).realmGet$productSetXml();
                if (realmGet$productSetXml != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fkh, rowIndex, realmGet$productSetXml, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fkh, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.fki, rowIndex, ((ProductSetDetailRealmProxyInterface)object).realmGet$setNo(), false);
            }
        }
    }

    /**
     * Copies the four non-key fields through the target's setters, so the fkH and fie rules of
     * those setters apply. The key is left as it is.
     */
    private static ProductSetDetail a(ProductSetDetail realmObject, ProductSetDetail newObject) {
        ProductSetDetailRealmProxyInterface realmObjectTarget = (ProductSetDetailRealmProxyInterface) realmObject;
        ProductSetDetailRealmProxyInterface realmObjectSource = (ProductSetDetailRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$productSetFileSeq(realmObjectSource.realmGet$productSetFileSeq());
        realmObjectTarget.realmSet$productSetPreviewImg(realmObjectSource.realmGet$productSetPreviewImg());
        realmObjectTarget.realmSet$productSetXml(realmObjectSource.realmGet$productSetXml());
        realmObjectTarget.realmSet$setNo(realmObjectSource.realmGet$setNo());
        return realmObject;
    }

    @Override
    public String toString() {
        // When av.isValid(this) is false, the method returns before reading any column.
        if (!av.isValid(this)) {
            return "Invalid object";
        }
        // Produces, for example, ProductSetDetail =
        // proxy[{productSetFileSeq:3},{productSetPreviewImg:null},{productSetDetailImg:a.png},{productSetXml:null},{setNo:1}].
        StringBuilder stringBuilder = new StringBuilder("ProductSetDetail = proxy[");
        stringBuilder.append("{productSetFileSeq:");
        stringBuilder.append(realmGet$productSetFileSeq());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productSetPreviewImg:");
        stringBuilder.append(realmGet$productSetPreviewImg() != null ? realmGet$productSetPreviewImg() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productSetDetailImg:");
        stringBuilder.append(realmGet$productSetDetailImg() != null ? realmGet$productSetDetailImg() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productSetXml:");
        stringBuilder.append(realmGet$productSetXml() != null ? realmGet$productSetXml() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{setNo:");
        stringBuilder.append(realmGet$setNo());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public an<?> aGS() {
        return fhk;
    }

    @Override
    public int hashCode() {
        // Hashes where the row lives (realm path, table name and row index), not the field values.
        // This keeps it consistent with equals, which compares the same three.
        String realmName = fhk.fib.getPath();
        String tableName = fhk.fic.getTable().getName();
        long rowIndex = fhk.fic.aHZ();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int. For example, rowIndex 5 contributes 5, giving
        // 31*(31*(31*17+h(path))+h(table))+5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Needs the exact proxy class, so a plain ProductSetDetail never equals a proxy, even with
        // identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        aj aProductSetDetail = (aj)o;

        String path = fhk.fib.getPath();
        String otherPath = aProductSetDetail.fhk.fib.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = fhk.fic.getTable().getName();
        String otherTableName = aProductSetDetail.fhk.fic.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two proxies are equal when they point at the same row of the same table in the same
        // realm path; field contents are not compared.
        if (fhk.fic.aHZ() != aProductSetDetail.fhk.fic.aHZ()) return false;

        return true;
    }

    /**
     * Holds the resolved column index of each of the five fields, filled by name and type from a
     * table, and able to produce copies of itself via fh.
     */
    static final class a_2 extends c_2 {
        /**
         * fke through fki hold the indices of productSetFileSeq, productSetPreviewImg,
         * productSetDetailImg, productSetXml and setNo, in that order.
         */
        long fke;
        long fkf;
        long fkg;
        long fkh;
        long fki;

        a_2(Table table) {
            // The 5 passed to super matches the five columns resolved below.
            super(5);
            this.fke = a(table, "productSetFileSeq", RealmFieldType.INTEGER);
            this.fkf = a(table, "productSetPreviewImg", RealmFieldType.STRING);
            this.fkg = a(table, "productSetDetailImg", RealmFieldType.STRING);
            this.fkh = a(table, "productSetXml", RealmFieldType.STRING);
            this.fki = a(table, "setNo", RealmFieldType.INTEGER);
        }

        /**
         * Copy constructor used by fh; the field-by-field copy in a(src, this) is what fills the
         * five indices.
         */
        private a_2(c_2 src, boolean mutable) {
            super(src, mutable);
            a(src, this);
        }

        @Override
        protected final c_2 fh(boolean mutable) {
            return new a_2(this, mutable);
        }

        @Override
        protected final void a(c_2 rawSrc, c_2 rawDst) {
            // The casts mean both arguments must be a_2 instances; the five indices are then
            // copied one by one.
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.fke = src.fke;
            dst.fkf = src.fkf;
            dst.fkg = src.fkg;
            dst.fkh = src.fkh;
            dst.fki = src.fki;
        }
    }
}
