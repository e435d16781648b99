/*
 * Maps PopupInfo objects onto the class_PopupInfo table, where all thirteen fields are string
 * columns and id is the primary key. The nested a_2 resolves each field name to a column index.
 * aGO takes those indices and the row from the context returned by i.fhU.get(), which the static
 * copy method fills just before it runs new af(). Every getter and setter then reads or writes
 * that row by index. l checks an existing table against the expected layout, aGP describes the
 * schema once, and b and the iterator form of a write rows keyed by id without building objects.
 */
package io.realm;

import com.weldedex.zalremex.data.BasicInfo.PopupInfo;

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

public final class af extends PopupInfo implements PopupInfoRealmProxyInterface, io.realm.internal.l {

    /**
     * Field names in the same order that the a_2 constructor and the schema builder use; because
     * the list is wrapped as unmodifiable, any add or remove on it throws
     * UnsupportedOperationException.
     */
    private static final List<String> fhm;
    static {
        List<String> fieldList = new ArrayList<String>();
        fieldList.add("id");
        fieldList.add("title");
        fieldList.add("condition");
        fieldList.add("contentType");
        fieldList.add("content");
        fieldList.add("placeToShow");
        fieldList.add("linkType");
        fieldList.add("linkText");
        fieldList.add("linkData");
        fieldList.add("disabledType");
        fieldList.add("startDate");
        fieldList.add("endDate");
        fieldList.add("titleView");
        fhm = Collections.unmodifiableList(fieldList);
    }

    /**
     * Column indices for this object's table, taken from the context in aGO; every accessor
     * indexes the row through it, so it must be set before any getter or setter runs.
     */
    private a_2 fjI;
    /**
     * Set once in aGO; the accessors use its fib for the aGV call, its fic as the row, and its fkH
     * and fie flags to choose how a setter writes.
     */
    private an<PopupInfo> fhk;

    // Column indices of the PopupInfo table.
    static final class a_2 extends c_2 {

        /**
         * One long per field, each holding the column position that a() returned for that name
         * with type STRING; a field added to the table needs an entry here, in the constructor and
         * in the copy method below.
         */
        long fhz;
        long fiM;
        long fjJ;
        long fjK;
        long fiN;
        long fjL;
        long fjM;
        long fjN;
        long fjO;
        long fjP;
        long fhA;
        long fhB;
        long fjQ;

        /**
         * Resolves each index by name and expected STRING type against the given table; super
         * receives 13, the number of lookups made below.
         */
        a_2(Table table) {
            super(13);
            this.fhz = a(table, "id", RealmFieldType.STRING);
            this.fiM = a(table, "title", RealmFieldType.STRING);
            this.fjJ = a(table, "condition", RealmFieldType.STRING);
            this.fjK = a(table, "contentType", RealmFieldType.STRING);
            this.fiN = a(table, "content", RealmFieldType.STRING);
            this.fjL = a(table, "placeToShow", RealmFieldType.STRING);
            this.fjM = a(table, "linkType", RealmFieldType.STRING);
            this.fjN = a(table, "linkText", RealmFieldType.STRING);
            this.fjO = a(table, "linkData", RealmFieldType.STRING);
            this.fjP = a(table, "disabledType", RealmFieldType.STRING);
            this.fhA = a(table, "startDate", RealmFieldType.STRING);
            this.fhB = a(table, "endDate", RealmFieldType.STRING);
            this.fjQ = a(table, "titleView", RealmFieldType.STRING);
        }

        /**
         * Copy constructor used by fh: after the base constructor runs with src and mutable,
         * a(src, this) copies every index so the copy resolves the same columns.
         */
        private a_2(c_2 src, boolean mutable) {
            super(src, mutable);
            a(src, this);
        }

        /**
         * Reads this instance's indices into a new a_2 with the requested mutable flag; this
         * instance's fields are only read, not written.
         */
        @Override
        protected final c_2 fh(boolean mutable) {
            return new af.a_2(this, mutable);
        }

        /**
         * Both sides are cast to a_2, so any other c_2 subtype fails with ClassCastException; a
         * field left out of this list would stay at zero in copies made by fh.
         */
        @Override
        protected final void a(c_2 rawSrc, c_2 rawDst) {
            final af.a_2 src = (af.a_2) rawSrc;
            final af.a_2 dst = (af.a_2) rawDst;
            dst.fhz = src.fhz;
            dst.fiM = src.fiM;
            dst.fjJ = src.fjJ;
            dst.fjK = src.fjK;
            dst.fiN = src.fiN;
            dst.fjL = src.fjL;
            dst.fjM = src.fjM;
            dst.fjN = src.fjN;
            dst.fjO = src.fjO;
            dst.fjP = src.fjP;
            dst.fhA = src.fhA;
            dst.fhB = src.fhB;
            dst.fjQ = src.fjQ;
        }
    }

    /**
     * Dereferences fhk without a null check, so aGO must already have run for this instance by the
     * time this body executes.
     */
    af() {
        fhk.aHk();
    }

    /**
     * The early return when fhk is already set means a second call keeps the first binding. The
     * context must be filled beforehand, as the static copy method does with context.a before new
     * af(), because fjI and the four fhk values are copied straight from it.
     */
    @Override
    public final void aGO() {
        if (fhk != null) {
            return;
        }
        final i.b context = (i.b) i.fhU.get();
        // The cast requires the context's column info to be an a_2; any other c_2 subtype throws
        // ClassCastException here.
        fjI = (a_2) context.fid;
        fhk = new an<PopupInfo>(this);
        fhk.fib = context.fib;
        fhk.fic = context.fic;
        fhk.fie = context.fie;
        fhk.fif = context.fif;
    }

    /**
     * Calls aGV on fhk.fib before reading, then returns the string stored at index fhz of this
     * object's row; every getter below follows the same two steps with its own index.
     */
    @Override
    public final String realmGet$id() {
        fhk.fib.aGV();
        return fhk.fic.bZ(fjI.fhz);
    }

    /**
     * Never writes a value: under fhk.fkH the argument is dropped, and otherwise aGV is called and
     * a RealmException follows. The id of a row is therefore fixed when it is created, as the copy
     * helper does by passing realmGet$id() to realm.a.
     */
    @Override
    public final void realmSet$id(String value) {
        // The primary key may only be set while the object is being created.
        if (fhk.fkH) {
            return;
        }

        // aGV runs before the throw, so if aGV itself throws, that exception reaches the caller
        // instead of the RealmException.
        fhk.fib.aGV();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * Returns null when the stored value is null; realmSet$title can write null through y or bR.
     */
    @Override
    public final String realmGet$title() {
        fhk.fib.aGV();
        return fhk.fic.bZ(fjI.fiM);
    }

    /**
     * Two write paths. While fhk.fkH is set, the value goes straight to the table at this row's
     * aHZ index, or is dropped if fhk.fie is false. Otherwise aGV is called and the value is
     * written through fhk.fic. Null is never passed to c: it becomes y on the table path and bR on
     * the row path.
     */
    @Override
    public final void realmSet$title(String value) {
        // When fie is false the call returns with no write and no exception, so the row keeps its
        // previous value.
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }
            // Writes through getTable() with the row index from aHZ, and skips the aGV call made
            // on the other path.
            final io.realm.internal.n row = fhk.fic;
            if (value == null) {
                row.getTable().y(fjI.fiM, row.aHZ());
            } else {
                row.getTable().c(fjI.fiM, row.aHZ(), value);
            }
            return;
        }

        // aGV is called before the write, so it runs before any change reaches the row.
        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fjI.fiM);
        } else {
            fhk.fic.c(fjI.fiM, value);
        }
    }

    /**
     * Reads the condition column at fjJ after the same aGV call as the other getters.
     */
    @Override
    public final String realmGet$condition() {
        fhk.fib.aGV();
        return fhk.fic.bZ(fjI.fjJ);
    }

    /**
     * Same two write paths as realmSet$title, on column fjJ; a null value goes to y or bR instead
     * of c.
     */
    @Override
    public final void realmSet$condition(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }
            final io.realm.internal.n row = fhk.fic;
            if (value == null) {
                row.getTable().y(fjI.fjJ, row.aHZ());
            } else {
                row.getTable().c(fjI.fjJ, row.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fjI.fjJ);
        } else {
            fhk.fic.c(fjI.fjJ, value);
        }
    }

    /**
     * Reads contentType at fjK; fjK is resolved in the a_2 constructor and copied by a_2.a.
     */
    @Override
    public final String realmGet$contentType() {
        fhk.fib.aGV();
        return fhk.fic.bZ(fjI.fjK);
    }

    /**
     * Writes contentType at fjK; under fkH with fie false nothing is stored.
     */
    @Override
    public final void realmSet$contentType(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }
            final io.realm.internal.n row = fhk.fic;
            if (value == null) {
                row.getTable().y(fjI.fjK, row.aHZ());
            } else {
                row.getTable().c(fjI.fjK, row.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fjI.fjK);
        } else {
            fhk.fic.c(fjI.fjK, value);
        }
    }

    /**
     * Reads content at fiN, the index that l checks last among the content fields.
     */
    @Override
    public final String realmGet$content() {
        fhk.fib.aGV();
        return fhk.fic.bZ(fjI.fiN);
    }

    /**
     * Writes content at fiN by the same two paths as realmSet$title.
     */
    @Override
    public final void realmSet$content(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }
            final io.realm.internal.n row = fhk.fic;
            if (value == null) {
                row.getTable().y(fjI.fiN, row.aHZ());
            } else {
                row.getTable().c(fjI.fiN, row.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fjI.fiN);
        } else {
            fhk.fic.c(fjI.fiN, value);
        }
    }

    /**
     * Reads placeToShow at fjL.
     */
    @Override
    public final String realmGet$placeToShow() {
        fhk.fib.aGV();
        return fhk.fic.bZ(fjI.fjL);
    }

    /**
     * Writes placeToShow at fjL; null is routed to y on the table path and to bR on the row path.
     */
    @Override
    public final void realmSet$placeToShow(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }
            final io.realm.internal.n row = fhk.fic;
            if (value == null) {
                row.getTable().y(fjI.fjL, row.aHZ());
            } else {
                row.getTable().c(fjI.fjL, row.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fjI.fjL);
        } else {
            fhk.fic.c(fjI.fjL, value);
        }
    }

    /**
     * Reads linkType at fjM.
     */
    @Override
    public final String realmGet$linkType() {
        fhk.fib.aGV();
        return fhk.fic.bZ(fjI.fjM);
    }

    /**
     * Writes linkType at fjM with the same fkH and fie branching as the other setters.
     */
    @Override
    public final void realmSet$linkType(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }
            final io.realm.internal.n row = fhk.fic;
            if (value == null) {
                row.getTable().y(fjI.fjM, row.aHZ());
            } else {
                row.getTable().c(fjI.fjM, row.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fjI.fjM);
        } else {
            fhk.fic.c(fjI.fjM, value);
        }
    }

    /**
     * Reads linkText at fjN.
     */
    @Override
    public final String realmGet$linkText() {
        fhk.fib.aGV();
        return fhk.fic.bZ(fjI.fjN);
    }

    /**
     * Writes linkText at fjN; aGV is called only on the path outside fkH.
     */
    @Override
    public final void realmSet$linkText(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }
            final io.realm.internal.n row = fhk.fic;
            if (value == null) {
                row.getTable().y(fjI.fjN, row.aHZ());
            } else {
                row.getTable().c(fjI.fjN, row.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fjI.fjN);
        } else {
            fhk.fic.c(fjI.fjN, value);
        }
    }

    /**
     * Reads linkData at fjO.
     */
    @Override
    public final String realmGet$linkData() {
        fhk.fib.aGV();
        return fhk.fic.bZ(fjI.fjO);
    }

    /**
     * Writes linkData at fjO by the same two paths.
     */
    @Override
    public final void realmSet$linkData(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }
            final io.realm.internal.n row = fhk.fic;
            if (value == null) {
                row.getTable().y(fjI.fjO, row.aHZ());
            } else {
                row.getTable().c(fjI.fjO, row.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fjI.fjO);
        } else {
            fhk.fic.c(fjI.fjO, value);
        }
    }

    /**
     * Reads disabledType at fjP.
     */
    @Override
    public final String realmGet$disabledType() {
        fhk.fib.aGV();
        return fhk.fic.bZ(fjI.fjP);
    }

    /**
     * Writes disabledType at fjP; a non-null value goes to c, a null one to y or bR.
     */
    @Override
    public final void realmSet$disabledType(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }
            final io.realm.internal.n row = fhk.fic;
            if (value == null) {
                row.getTable().y(fjI.fjP, row.aHZ());
            } else {
                row.getTable().c(fjI.fjP, row.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fjI.fjP);
        } else {
            fhk.fic.c(fjI.fjP, value);
        }
    }

    /**
     * Reads startDate at fhA as stored text; no date parsing happens here.
     */
    @Override
    public final String realmGet$startDate() {
        fhk.fib.aGV();
        return fhk.fic.bZ(fjI.fhA);
    }

    /**
     * Writes startDate at fhA as plain text by the same two paths.
     */
    @Override
    public final void realmSet$startDate(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }
            final io.realm.internal.n row = fhk.fic;
            if (value == null) {
                row.getTable().y(fjI.fhA, row.aHZ());
            } else {
                row.getTable().c(fjI.fhA, row.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fjI.fhA);
        } else {
            fhk.fic.c(fjI.fhA, value);
        }
    }

    /**
     * Reads endDate at fhB as stored text.
     */
    @Override
    public final String realmGet$endDate() {
        fhk.fib.aGV();
        return fhk.fic.bZ(fjI.fhB);
    }

    /**
     * Writes endDate at fhB; under fkH with fie false the value is dropped.
     */
    @Override
    public final void realmSet$endDate(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }
            final io.realm.internal.n row = fhk.fic;
            if (value == null) {
                row.getTable().y(fjI.fhB, row.aHZ());
            } else {
                row.getTable().c(fjI.fhB, row.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fjI.fhB);
        } else {
            fhk.fic.c(fjI.fhB, value);
        }
    }

    /**
     * Reads titleView at fjQ, the last of the thirteen indices.
     */
    @Override
    public final String realmGet$titleView() {
        fhk.fib.aGV();
        return fhk.fic.bZ(fjI.fjQ);
    }

    /**
     * Writes titleView at fjQ by the same two paths as the other setters.
     */
    @Override
    public final void realmSet$titleView(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }
            final io.realm.internal.n row = fhk.fic;
            if (value == null) {
                row.getTable().y(fjI.fjQ, row.aHZ());
            } else {
                row.getTable().c(fjI.fjQ, row.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fjI.fjQ);
        } else {
            fhk.fic.c(fjI.fjQ, value);
        }
    }

    /**
     * Built once when the class is initialised, so aGQ returns the same instance to every caller.
     */
    private static final OsObjectSchemaInfo fhl = aGP();

    /**
     * Lists thirteen STRING properties under the name PopupInfo, in the same order as fhm. Only id
     * passes true for all three boolean flags; every other property passes false for each. aIl
     * then returns the finished description.
     */
    private static OsObjectSchemaInfo aGP() {
        final OsObjectSchemaInfo.a_2 builder = new OsObjectSchemaInfo.a_2("PopupInfo");
        builder.a("id", RealmFieldType.STRING, true, true, true);
        builder.a("title", RealmFieldType.STRING, false, false, false);
        builder.a("condition", RealmFieldType.STRING, false, false, false);
        builder.a("contentType", RealmFieldType.STRING, false, false, false);
        builder.a("content", RealmFieldType.STRING, false, false, false);
        builder.a("placeToShow", RealmFieldType.STRING, false, false, false);
        builder.a("linkType", RealmFieldType.STRING, false, false, false);
        builder.a("linkText", RealmFieldType.STRING, false, false, false);
        builder.a("linkData", RealmFieldType.STRING, false, false, false);
        builder.a("disabledType", RealmFieldType.STRING, false, false, false);
        builder.a("startDate", RealmFieldType.STRING, false, false, false);
        builder.a("endDate", RealmFieldType.STRING, false, false, false);
        builder.a("titleView", RealmFieldType.STRING, false, false, false);
        return builder.aIl();
    }

    public static OsObjectSchemaInfo aGQ() {
        return fhl;
    }

    // Checks that the stored PopupInfo table matches the expected columns.
    public static a_2 l(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // Each failed check throws RealmMigrationNeededException carrying sharedRealm.fhR.fle, and
        // the checks run in a fixed order, so only the first mismatch is reported per call.
        if (!sharedRealm.lF("class_PopupInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "The 'PopupInfo' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.lB("class_PopupInfo");
        // Fewer than 13 columns always throws, while more than 13 only logs if allowExtraColumns
        // is true. For example, 15 columns with allowExtraColumns true logs the count and carries
        // on, while 12 columns throws even then.
        final long columnCount = table.aHY();
        if (columnCount != 13) {
            if (columnCount < 13) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is less than expected - expected 13 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.l("Field count is more than expected - expected 13 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is more than expected - expected 13 but was " + columnCount);
            }
        }
        // Records the name and type of every column, extras included, so the per-field checks find
        // each name wherever its column sits.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            columnTypes.put(table.bS(columnIndex), table.bT(columnIndex));
        }

        // The indices are resolved before any field is checked for presence; the primary key check
        // below compares against the fhz taken here.
        final a_2 columnInfo = new a_2(table);

        // The table must declare a primary key, and it must sit at exactly the column resolved for
        // id; a key on any other column throws, with that column's name in the message.
        if (!table.aIu()) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary key not defined for field 'id' in existing Realm file. @PrimaryKey was added.");
        } else {
            if (table.aIt() != columnInfo.fhz) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary Key annotation definition was changed, from field " + table.bS(table.aIt()) + " to field id");
            }
        }

        // id gets the strictest checks: it must be present and of type STRING, table.ch on its
        // column must be false, and cs must be true for the column that lt("id") finds.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        if (table.ch(columnInfo.fhz)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'id' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!table.cs(table.lt("id"))) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // Each remaining field gets three checks: it is present, its type is STRING, and table.ch
        // on its index is true, which is the opposite of the ch condition required for id.
        if (!columnTypes.containsKey("title")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'title' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("title") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'title' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fiM)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'title' is required. Either set @Required to field 'title' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("condition")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'condition' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("condition") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'condition' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fjJ)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'condition' is required. Either set @Required to field 'condition' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("contentType")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'contentType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("contentType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'contentType' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fjK)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'contentType' is required. Either set @Required to field 'contentType' or migrate using RealmObjectSchema.setNullable().");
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

        if (!columnTypes.containsKey("placeToShow")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'placeToShow' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("placeToShow") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'placeToShow' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fjL)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'placeToShow' is required. Either set @Required to field 'placeToShow' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("linkType")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'linkType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("linkType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'linkType' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fjM)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'linkType' is required. Either set @Required to field 'linkType' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("linkText")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'linkText' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("linkText") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'linkText' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fjN)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'linkText' is required. Either set @Required to field 'linkText' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("linkData")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'linkData' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("linkData") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'linkData' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fjO)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'linkData' is required. Either set @Required to field 'linkData' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("disabledType")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'disabledType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("disabledType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'disabledType' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fjP)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'disabledType' is required. Either set @Required to field 'disabledType' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("startDate")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'startDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("startDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'startDate' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fhA)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'startDate' is required. Either set @Required to field 'startDate' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("endDate")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'endDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("endDate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'endDate' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fhB)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'endDate' is required. Either set @Required to field 'endDate' or migrate using RealmObjectSchema.setNullable().");
        }

        // titleView is checked last; once it passes, all thirteen fields have matched and the a_2
        // built above is returned for the accessors.
        if (!columnTypes.containsKey("titleView")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'titleView' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("titleView") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'titleView' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fjQ)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'titleView' is required. Either set @Required to field 'titleView' or migrate using RealmObjectSchema.setNullable().");
        }

        return columnInfo;
    }

    /**
     * Returns the same table name that l looks up, so the two must change together.
     */
    public static String aGR() {
        return "class_PopupInfo";
    }

    // Copies the object into the given realm; when update is set, an existing row with the same id is overwritten.
    public static PopupInfo a(ao realm, PopupInfo object, boolean update, Map<au, io.realm.internal.l> cache) {
        // An object whose fhk.fib has a different fhQ from the target realm is refused with
        // IllegalArgumentException. This check comes before the same-path test, so such an object
        // is rejected even when both paths match.
        if (object instanceof io.realm.internal.l && ((io.realm.internal.l) object).aGS().fib != null && ((io.realm.internal.l) object).aGS().fib.fhQ != realm.fhQ) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already held by a realm with the same path is returned as it is, with no copy
        // and no cache entry.
        if (object instanceof io.realm.internal.l && ((io.realm.internal.l) object).aGS().fib != null && ((io.realm.internal.l) object).aGS().fib.getPath().equals(realm.getPath())) {
            return object;
        }
        final i.b context = (i.b) i.fhU.get();
        // A source already copied with this cache maps to the object stored for it, so copying the
        // same unmanaged instance twice yields one result.
        io.realm.internal.l cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PopupInfo) cachedRealmObject;
        }

        af realmObject = null;
        boolean canUpdate = update;
        // With update set, the id is searched for in the table's primary key column; -1 means no
        // match, which turns the call into a plain create below.
        if (canUpdate) {
            Table table = realm.q(PopupInfo.class);
            long rowIndex = table.e(table.aIt(), ((PopupInfoRealmProxyInterface) object).realmGet$id());
            if (rowIndex != -1L) {
                try {
                    // The context is filled with the found row and this class's column info before
                    // new af(), because aGO reads fjI and the row from that context. clear() in
                    // finally empties it even if construction throws, so a later construction does
                    // not pick up this row.
                    context.a(realm, table.cn(rowIndex), realm.fhT.t(PopupInfo.class), false, Collections.emptyList());
                    realmObject = new af();
                    // Cached before its fields are overwritten, so later lookups of the same
                    // source return this object.
                    cache.put(object, realmObject);
                } finally {
                    context.clear();
                }
            } else {
                canUpdate = false;
            }
        }

        // The update path overwrites the twelve non-id fields of the found row; otherwise a new
        // row is created under the source's id.
        if (canUpdate) {
            return a(realmObject, object);
        } else {
            return a(realm, object, cache);
        }
    }

    /**
     * The row is created by passing the source's id to realm.a, so realmSet$id is never needed.
     * The new object is cached before the twelve other fields are copied through its setters.
     */
    private static PopupInfo a(ao realm, PopupInfo newObject, Map<au, io.realm.internal.l> cache) {
        io.realm.internal.l cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PopupInfo) cachedRealmObject;
        }

        PopupInfo realmObject = realm.a(PopupInfo.class, ((PopupInfoRealmProxyInterface) newObject).realmGet$id(), false, Collections.emptyList());
        cache.put(newObject, (io.realm.internal.l) realmObject);

        PopupInfoRealmProxyInterface realmObjectSource = (PopupInfoRealmProxyInterface) newObject;
        PopupInfoRealmProxyInterface realmObjectCopy = (PopupInfoRealmProxyInterface) realmObject;
        realmObjectCopy.realmSet$title(realmObjectSource.realmGet$title());
        realmObjectCopy.realmSet$condition(realmObjectSource.realmGet$condition());
        realmObjectCopy.realmSet$contentType(realmObjectSource.realmGet$contentType());
        realmObjectCopy.realmSet$content(realmObjectSource.realmGet$content());
        realmObjectCopy.realmSet$placeToShow(realmObjectSource.realmGet$placeToShow());
        realmObjectCopy.realmSet$linkType(realmObjectSource.realmGet$linkType());
        realmObjectCopy.realmSet$linkText(realmObjectSource.realmGet$linkText());
        realmObjectCopy.realmSet$linkData(realmObjectSource.realmGet$linkData());
        realmObjectCopy.realmSet$disabledType(realmObjectSource.realmGet$disabledType());
        realmObjectCopy.realmSet$startDate(realmObjectSource.realmGet$startDate());
        realmObjectCopy.realmSet$endDate(realmObjectSource.realmGet$endDate());
        realmObjectCopy.realmSet$titleView(realmObjectSource.realmGet$titleView());
        return realmObject;
    }

    // Writes the object straight into the table, reusing the row with the same id, and returns its row index.
    public static long b(ao realm, PopupInfo object, Map<au, Long> cache) {
        // A managed object from a realm with the same path is not rewritten; its own row index
        // from fic.aHZ() is returned.
        if (object instanceof io.realm.internal.l && ((io.realm.internal.l) object).aGS().fib != null && ((io.realm.internal.l) object).aGS().fib.getPath().equals(realm.getPath())) {
            return ((io.realm.internal.l) object).aGS().fic.aHZ();
        }
        Table table = realm.q(PopupInfo.class);
        // The raw table pointer and the column indices are fetched once and passed to the static
        // native setters for each field.
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.fhT.t(PopupInfo.class);
        long pkColumnIndex = table.aIt();
        long rowIndex = -1L;
        // A null id skips the search and leaves rowIndex at -1, so OsObject.b is called with a
        // null key. For example, id "a" already at row 4 gives rowIndex 4 and that row is
        // overwritten, while id "b" with no match takes the index that OsObject.b returns.
        String primaryKeyValue = ((PopupInfoRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.b(table, primaryKeyValue);
        }
        // The row is cached before the fields are written, so the same object seen again maps to
        // this row.
        cache.put(object, rowIndex);
        // Every field is written: a non-null value through nativeSetString and a null through
        // nativeSetNull, so a null in the source replaces what the existing row held. The trailing
        // false is passed to every native setter.
        String realmGet$title = ((PopupInfoRealmProxyInterface) object).realmGet$title();
        if (realmGet$title != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fiM, rowIndex, realmGet$title, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fiM, rowIndex, false);
        }
        String realmGet$condition = ((PopupInfoRealmProxyInterface) object).realmGet$condition();
        if (realmGet$condition != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fjJ, rowIndex, realmGet$condition, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fjJ, rowIndex, false);
        }
        String realmGet$contentType = ((PopupInfoRealmProxyInterface) object).realmGet$contentType();
        if (realmGet$contentType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fjK, rowIndex, realmGet$contentType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fjK, rowIndex, false);
        }
        String realmGet$content = ((PopupInfoRealmProxyInterface) object).realmGet$content();
        if (realmGet$content != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fiN, rowIndex, realmGet$content, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fiN, rowIndex, false);
        }
        String realmGet$placeToShow = ((PopupInfoRealmProxyInterface) object).realmGet$placeToShow();
        if (realmGet$placeToShow != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fjL, rowIndex, realmGet$placeToShow, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fjL, rowIndex, false);
        }
        String realmGet$linkType = ((PopupInfoRealmProxyInterface) object).realmGet$linkType();
        if (realmGet$linkType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fjM, rowIndex, realmGet$linkType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fjM, rowIndex, false);
        }
        String realmGet$linkText = ((PopupInfoRealmProxyInterface) object).realmGet$linkText();
        if (realmGet$linkText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fjN, rowIndex, realmGet$linkText, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fjN, rowIndex, false);
        }
        String realmGet$linkData = ((PopupInfoRealmProxyInterface) object).realmGet$linkData();
        if (realmGet$linkData != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fjO, rowIndex, realmGet$linkData, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fjO, rowIndex, false);
        }
        String realmGet$disabledType = ((PopupInfoRealmProxyInterface) object).realmGet$disabledType();
        if (realmGet$disabledType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fjP, rowIndex, realmGet$disabledType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fjP, rowIndex, false);
        }
        String realmGet$startDate = ((PopupInfoRealmProxyInterface) object).realmGet$startDate();
        if (realmGet$startDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fhA, rowIndex, realmGet$startDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fhA, rowIndex, false);
        }
        String realmGet$endDate = ((PopupInfoRealmProxyInterface) object).realmGet$endDate();
        if (realmGet$endDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fhB, rowIndex, realmGet$endDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fhB, rowIndex, false);
        }
        String realmGet$titleView = ((PopupInfoRealmProxyInterface) object).realmGet$titleView();
        if (realmGet$titleView != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fjQ, rowIndex, realmGet$titleView, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fjQ, rowIndex, false);
        }
        // Returns the row that was found or obtained, the same value stored in cache.
        return rowIndex;
    }

    // Same as b(...) for every object of the iterator that is not cached yet.
    public static void a(ao realm, Iterator<? extends au> objects, Map<au, Long> cache) {
        // The table, pointer, column info and primary key index are resolved once for the whole
        // iterator, not once per object as in b.
        Table table = realm.q(PopupInfo.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.fhT.t(PopupInfo.class);
        long pkColumnIndex = table.aIt();
        long rowIndex;
        PopupInfo object;
        while (objects.hasNext()) {
            object = (PopupInfo) objects.next();
            // Objects already in cache are skipped, so a duplicate in the iterator, or an object
            // handled by an earlier call with the same map, is written only once.
            if (!cache.containsKey(object)) {
                // A managed object from a realm with the same path is only cached with its
                // existing row, not rewritten.
                if (object instanceof io.realm.internal.l && ((io.realm.internal.l) object).aGS().fib != null && ((io.realm.internal.l) object).aGS().fib.getPath().equals(realm.getPath())) {
                    cache.put(object, ((io.realm.internal.l) object).aGS().fic.aHZ());
                    continue;
                }
                // rowIndex is declared outside the loop, so it is reset for each object; without
                // the reset, a null id would keep the previous object's row and overwrite it.
                rowIndex = -1L;
                String primaryKeyValue = ((PopupInfoRealmProxyInterface) object).realmGet$id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.b(table, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                // Field writes match b: a null value goes through nativeSetNull, so a null in the
                // source overwrites the stored value.
                String realmGet$title = ((PopupInfoRealmProxyInterface) object).realmGet$title();
                if (realmGet$title != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fiM, rowIndex, realmGet$title, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fiM, rowIndex, false);
                }
                String realmGet$condition = ((PopupInfoRealmProxyInterface) object).realmGet$condition();
                if (realmGet$condition != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fjJ, rowIndex, realmGet$condition, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fjJ, rowIndex, false);
                }
                String realmGet$contentType = ((PopupInfoRealmProxyInterface) object).realmGet$contentType();
                if (realmGet$contentType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fjK, rowIndex, realmGet$contentType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fjK, rowIndex, false);
                }
                String realmGet$content = ((PopupInfoRealmProxyInterface) object).realmGet$content();
                if (realmGet$content != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fiN, rowIndex, realmGet$content, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fiN, rowIndex, false);
                }
                String realmGet$placeToShow = ((PopupInfoRealmProxyInterface) object).realmGet$placeToShow();
                if (realmGet$placeToShow != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fjL, rowIndex, realmGet$placeToShow, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fjL, rowIndex, false);
                }
                String realmGet$linkType = ((PopupInfoRealmProxyInterface) object).realmGet$linkType();
                if (realmGet$linkType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fjM, rowIndex, realmGet$linkType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fjM, rowIndex, false);
                }
                String realmGet$linkText = ((PopupInfoRealmProxyInterface) object).realmGet$linkText();
                if (realmGet$linkText != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fjN, rowIndex, realmGet$linkText, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fjN, rowIndex, false);
                }
                String realmGet$linkData = ((PopupInfoRealmProxyInterface) object).realmGet$linkData();
                if (realmGet$linkData != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fjO, rowIndex, realmGet$linkData, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fjO, rowIndex, false);
                }
                String realmGet$disabledType = ((PopupInfoRealmProxyInterface) object).realmGet$disabledType();
                if (realmGet$disabledType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fjP, rowIndex, realmGet$disabledType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fjP, rowIndex, false);
                }
                String realmGet$startDate = ((PopupInfoRealmProxyInterface) object).realmGet$startDate();
                if (realmGet$startDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fhA, rowIndex, realmGet$startDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fhA, rowIndex, false);
                }
                String realmGet$endDate = ((PopupInfoRealmProxyInterface) object).realmGet$endDate();
                if (realmGet$endDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fhB, rowIndex, realmGet$endDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fhB, rowIndex, false);
                }
                String realmGet$titleView = ((PopupInfoRealmProxyInterface) object).realmGet$titleView();
                if (realmGet$titleView != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fjQ, rowIndex, realmGet$titleView, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fjQ, rowIndex, false);
                }
            }
        }
    }

    /**
     * Copies the twelve non-id fields onto the managed realmObject through its setters, which
     * handle null. id is left alone because the row was matched on it, and realmSet$id throws
     * outside fkH.
     */
    private static PopupInfo a(PopupInfo realmObject, PopupInfo newObject) {
        PopupInfoRealmProxyInterface realmObjectTarget = (PopupInfoRealmProxyInterface) realmObject;
        PopupInfoRealmProxyInterface realmObjectSource = (PopupInfoRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$title(realmObjectSource.realmGet$title());
        realmObjectTarget.realmSet$condition(realmObjectSource.realmGet$condition());
        realmObjectTarget.realmSet$contentType(realmObjectSource.realmGet$contentType());
        realmObjectTarget.realmSet$content(realmObjectSource.realmGet$content());
        realmObjectTarget.realmSet$placeToShow(realmObjectSource.realmGet$placeToShow());
        realmObjectTarget.realmSet$linkType(realmObjectSource.realmGet$linkType());
        realmObjectTarget.realmSet$linkText(realmObjectSource.realmGet$linkText());
        realmObjectTarget.realmSet$linkData(realmObjectSource.realmGet$linkData());
        realmObjectTarget.realmSet$disabledType(realmObjectSource.realmGet$disabledType());
        realmObjectTarget.realmSet$startDate(realmObjectSource.realmGet$startDate());
        realmObjectTarget.realmSet$endDate(realmObjectSource.realmGet$endDate());
        realmObjectTarget.realmSet$titleView(realmObjectSource.realmGet$titleView());
        return realmObject;
    }

    /**
     * Returns fixed text for an object that av.isValid rejects, before any getter runs. Otherwise
     * each field appears as {name:value}, joined by commas inside PopupInfo = proxy[...], for
     * example PopupInfo = proxy[{id:p1},{title:null},...]. Each non-null field's getter is called
     * twice.
     */
    @Override
    public final String toString() {
        if (!av.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PopupInfo = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{condition:");
        stringBuilder.append(realmGet$condition() != null ? realmGet$condition() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contentType:");
        stringBuilder.append(realmGet$contentType() != null ? realmGet$contentType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{content:");
        stringBuilder.append(realmGet$content() != null ? realmGet$content() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{placeToShow:");
        stringBuilder.append(realmGet$placeToShow() != null ? realmGet$placeToShow() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{linkType:");
        stringBuilder.append(realmGet$linkType() != null ? realmGet$linkType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{linkText:");
        stringBuilder.append(realmGet$linkText() != null ? realmGet$linkText() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{linkData:");
        stringBuilder.append(realmGet$linkData() != null ? realmGet$linkData() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{disabledType:");
        stringBuilder.append(realmGet$disabledType() != null ? realmGet$disabledType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startDate:");
        stringBuilder.append(realmGet$startDate() != null ? realmGet$startDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endDate:");
        stringBuilder.append(realmGet$endDate() != null ? realmGet$endDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{titleView:");
        stringBuilder.append(realmGet$titleView() != null ? realmGet$titleView() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns fhk, which the copy and insert methods read through aGS().fib and aGS().fic.
     */
    @Override
    public final an<?> aGS() {
        return fhk;
    }

    /**
     * Combines path, table name and row index with the 17/31 scheme, so objects that are equal
     * under equals get the same hash. The row index is folded as (int)(rowIndex ^ (rowIndex >>>
     * 32)): row 5 gives 5, while row 4294967297 gives 4294967297 ^ 1 = 4294967296, which casts to
     * 0.
     */
    @Override
    public final int hashCode() {
        String realmName = fhk.fib.getPath();
        String tableName = fhk.fic.getTable().getName();
        long rowIndex = fhk.fic.aHZ();

        int result = 17;
        // A null path or null table name adds 0 instead of throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two instances are equal when both are af and share path, table name and row index, so
     * separate objects over the same row compare equal; a PopupInfo that is not an af never equals
     * one.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        af aPopupInfo = (af) o;

        String path = fhk.fib.getPath();
        String otherPath = aPopupInfo.fhk.fib.getPath();
        // Compares without throwing on null: two null paths count as equal, while one null and one
        // non-null path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = fhk.fic.getTable().getName();
        String otherTableName = aPopupInfo.fhk.fic.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        return fhk.fic.aHZ() == aPopupInfo.fhk.fic.aHZ();
    }
}
