/*
 * Maps the ProductInfo model onto a 28-column table named class_ProductInfo. Each realmGet$ and
 * realmSet$ pair reads or writes one column through the row held in proxyState, at a column index
 * resolved once into the nested ProductInfoColumnInfo. Static helpers cover the rest of the
 * model's life: createSchemaInfo describes the table, validateTable checks an existing file
 * against that description and returns resolved indices, and copyOrUpdate, copy, insert and
 * insertList move plain objects into the store keyed by productSeq. proxyState and columnInfo are
 * filled by aGO from a shared context object, so that call has to happen before any accessor runs.
 * Identity in equals and hashCode is the triple of store path, table name and row index.
 */
package io.realm;

import com.weldedex.zalremex.drm.data.ProductInfo;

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
 * Final subclass of the ProductInfo model that sends every accessor to stored columns instead of
 * Java fields. The aGS override near the end exposes proxyState, which is how copyOrUpdate, insert
 * and insertList inspect objects they are handed.
 */
public final class ah extends ProductInfo implements ProductInfoRealmProxyInterface, io.realm.internal.l {

    /**
     * Holds one column index per persisted field, so accessors, insert paths and validation
     * address columns by number rather than by name. An instance is built either from a Table,
     * resolving names, or as a copy of another instance through fh.
     */
    static final class ProductInfoColumnInfo extends c_2 {
        /**
         * Index of the primary-key column. validateTable compares it with table.aIt() to confirm
         * that the key stored in the file sits on this very column.
         */
        long productSeqIndex;
        long linkProductSeqIndex;
        long displayStartTmIndex;
        long displayEndTmIndex;
        long brandSeqIndex;
        long productImgIndex;
        long productNmIndex;
        long brandNmIndex;
        long brandNmEnIndex;
        long productTypeCodeIndex;
        long productTypeNmIndex;
        long categorySeqIndex;
        long categoryIdIndex;
        long productTypeSeqIndex;
        long displayFlagIndex;
        long groupFlagIndex;
        long newFlagIndex;
        /**
         * The only DOUBLE column. Its accessors use bX, a(index, double) and table.a(index, row,
         * double) instead of the integer or string calls.
         */
        long priceIndex;
        long buyTypeCodeIndex;
        long displayUnitIndex;
        long durationTypeIndex;
        long durationIndex;
        long expireTmIndex;
        long categoryOnUrlIndex;
        long categoryOffUrlIndex;
        long groupProductTypeSeqIndex;
        long groupProductSeqIndex;
        long groupCategorySeqIndex;

        ProductInfoColumnInfo(Table table) {
            // 28 is the number of persisted fields. It has to agree with the index fields above,
            // the FIELD_NAMES list, createSchemaInfo and the count checked in validateTable.
            super(28);
            // Each index is resolved by name and expected type through a(table, name, type). The
            // order of these calls matches FIELD_NAMES and createSchemaInfo, so adding a field
            // means adding it here, in those two places, and in the copy method a(src, dst).
            this.productSeqIndex = a(table, "productSeq", RealmFieldType.INTEGER);
            this.linkProductSeqIndex = a(table, "linkProductSeq", RealmFieldType.INTEGER);
            this.displayStartTmIndex = a(table, "displayStartTm", RealmFieldType.STRING);
            this.displayEndTmIndex = a(table, "displayEndTm", RealmFieldType.STRING);
            this.brandSeqIndex = a(table, "brandSeq", RealmFieldType.STRING);
            this.productImgIndex = a(table, "productImg", RealmFieldType.STRING);
            this.productNmIndex = a(table, "productNm", RealmFieldType.STRING);
            this.brandNmIndex = a(table, "brandNm", RealmFieldType.STRING);
            this.brandNmEnIndex = a(table, "brandNmEn", RealmFieldType.STRING);
            this.productTypeCodeIndex = a(table, "productTypeCode", RealmFieldType.STRING);
            this.productTypeNmIndex = a(table, "productTypeNm", RealmFieldType.STRING);
            this.categorySeqIndex = a(table, "categorySeq", RealmFieldType.INTEGER);
            this.categoryIdIndex = a(table, "categoryId", RealmFieldType.STRING);
            this.productTypeSeqIndex = a(table, "productTypeSeq", RealmFieldType.INTEGER);
            this.displayFlagIndex = a(table, "displayFlag", RealmFieldType.STRING);
            this.groupFlagIndex = a(table, "groupFlag", RealmFieldType.STRING);
            this.newFlagIndex = a(table, "newFlag", RealmFieldType.STRING);
            this.priceIndex = a(table, "price", RealmFieldType.DOUBLE);
            this.buyTypeCodeIndex = a(table, "buyTypeCode", RealmFieldType.STRING);
            this.displayUnitIndex = a(table, "displayUnit", RealmFieldType.STRING);
            this.durationTypeIndex = a(table, "durationType", RealmFieldType.STRING);
            this.durationIndex = a(table, "duration", RealmFieldType.STRING);
            this.expireTmIndex = a(table, "expireTm", RealmFieldType.STRING);
            this.categoryOnUrlIndex = a(table, "categoryOnUrl", RealmFieldType.STRING);
            this.categoryOffUrlIndex = a(table, "categoryOffUrl", RealmFieldType.STRING);
            this.groupProductTypeSeqIndex = a(table, "groupProductTypeSeq", RealmFieldType.INTEGER);
            this.groupProductSeqIndex = a(table, "groupProductSeq", RealmFieldType.INTEGER);
            this.groupCategorySeqIndex = a(table, "groupCategorySeq", RealmFieldType.INTEGER);
        }

        /**
         * Copy constructor reached only through fh. super(src, mutable) handles the base state,
         * then a(src, this) copies all 28 indices so the copy reads the same columns as the
         * source.
         */
        private ProductInfoColumnInfo(c_2 src, boolean mutable) {
            super(src, mutable);
            a(src, this);
        }

        /**
         * Returns a fresh instance carrying this one's indices. The mutable flag is passed to the
         * base class unchanged.
         */
        @Override
        protected final c_2 fh(boolean mutable) {
            return new ProductInfoColumnInfo(this, mutable);
        }

        /**
         * Copies every index field from src to dst. A field left out here would keep Java's
         * default of 0 in the copy and so address column 0, the productSeq column.
         */
        @Override
        protected final void a(c_2 src, c_2 dst) {
            // Both casts assume ProductInfoColumnInfo arguments; any other c_2 subclass makes them
            // throw ClassCastException.
            ProductInfoColumnInfo source = (ProductInfoColumnInfo) src;
            ProductInfoColumnInfo target = (ProductInfoColumnInfo) dst;
            target.productSeqIndex = source.productSeqIndex;
            target.linkProductSeqIndex = source.linkProductSeqIndex;
            target.displayStartTmIndex = source.displayStartTmIndex;
            target.displayEndTmIndex = source.displayEndTmIndex;
            target.brandSeqIndex = source.brandSeqIndex;
            target.productImgIndex = source.productImgIndex;
            target.productNmIndex = source.productNmIndex;
            target.brandNmIndex = source.brandNmIndex;
            target.brandNmEnIndex = source.brandNmEnIndex;
            target.productTypeCodeIndex = source.productTypeCodeIndex;
            target.productTypeNmIndex = source.productTypeNmIndex;
            target.categorySeqIndex = source.categorySeqIndex;
            target.categoryIdIndex = source.categoryIdIndex;
            target.productTypeSeqIndex = source.productTypeSeqIndex;
            target.displayFlagIndex = source.displayFlagIndex;
            target.groupFlagIndex = source.groupFlagIndex;
            target.newFlagIndex = source.newFlagIndex;
            target.priceIndex = source.priceIndex;
            target.buyTypeCodeIndex = source.buyTypeCodeIndex;
            target.displayUnitIndex = source.displayUnitIndex;
            target.durationTypeIndex = source.durationTypeIndex;
            target.durationIndex = source.durationIndex;
            target.expireTmIndex = source.expireTmIndex;
            target.categoryOnUrlIndex = source.categoryOnUrlIndex;
            target.categoryOffUrlIndex = source.categoryOffUrlIndex;
            target.groupProductTypeSeqIndex = source.groupProductTypeSeqIndex;
            target.groupProductSeqIndex = source.groupProductSeqIndex;
            target.groupCategorySeqIndex = source.groupCategorySeqIndex;
        }
    }

    /**
     * Built once when the class is initialised and handed out by getSchemaInfo, so every caller
     * shares the same description object.
     */
    private static final OsObjectSchemaInfo SCHEMA_INFO = createSchemaInfo();
    private static final List<String> FIELD_NAMES;
    static {
        // Collects the 28 field names in the same order used by the column-info constructor and
        // createSchemaInfo.
        List arrayList = new ArrayList();
        arrayList.add("productSeq");
        arrayList.add("linkProductSeq");
        arrayList.add("displayStartTm");
        arrayList.add("displayEndTm");
        arrayList.add("brandSeq");
        arrayList.add("productImg");
        arrayList.add("productNm");
        arrayList.add("brandNm");
        arrayList.add("brandNmEn");
        arrayList.add("productTypeCode");
        arrayList.add("productTypeNm");
        arrayList.add("categorySeq");
        arrayList.add("categoryId");
        arrayList.add("productTypeSeq");
        arrayList.add("displayFlag");
        arrayList.add("groupFlag");
        arrayList.add("newFlag");
        arrayList.add("price");
        arrayList.add("buyTypeCode");
        arrayList.add("displayUnit");
        arrayList.add("durationType");
        arrayList.add("duration");
        arrayList.add("expireTm");
        arrayList.add("categoryOnUrl");
        arrayList.add("categoryOffUrl");
        arrayList.add("groupProductTypeSeq");
        arrayList.add("groupProductSeq");
        arrayList.add("groupCategorySeq");
        // Wrapping in unmodifiableList makes the published list read-only; callers that try to add
        // or remove names get UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(arrayList);
    }

    /**
     * Assigned only inside aGO from the shared context. Every getter and the direct branch of
     * every setter dereference it, so it has to be set before the first accessor call.
     */
    private ProductInfoColumnInfo columnInfo;
    /**
     * Carries everything the accessors need: fib, whose getPath names the store and whose aGV
     * every getter calls first; fic, the row read and written; and the flags fkH and fie that
     * setters branch on. It stays null until aGO runs.
     */
    private an<ProductInfo> proxyState;

    /**
     * proxyState has no field initializer, so a value assigned to it during the superclass
     * constructor is still present when this body runs. If it were still null here, the aHk call
     * would throw NullPointerException.
     */
    ah() {
        this.proxyState.aHk();
    }

    /**
     * Lazily attaches this proxy to its storage. The body runs only while proxyState is null, so a
     * second call keeps the first context. copyOrUpdate fills that same context with
     * objectContext.a(...) immediately before new ah() and clears it afterwards, so the values
     * read here must be taken while the context is set.
     */
    @Override
    public final void aGO() {
        if (this.proxyState == null) {
            i.b objectContext = (i.b) i.fhU.get();
            // fid holds the column info prepared by whoever filled the context. The cast means a
            // context prepared for a different model fails here with ClassCastException.
            this.columnInfo = (ProductInfoColumnInfo) objectContext.fid;
            // The new state is bound to this proxy before its four values are filled in from the
            // context.
            this.proxyState = new an<>(this);
            // fib, fic, fie and fif are copied one by one. fic is the row that every getter and
            // setter later addresses, and fie is the flag setters consult during construction.
            this.proxyState.fib = objectContext.fib;
            this.proxyState.fic = objectContext.fic;
            this.proxyState.fie = objectContext.fie;
            this.proxyState.fif = objectContext.fif;
        }
    }

    /**
     * Reads the key column. As in every getter, fib.aGV() runs first. bU yields a long that is
     * narrowed to int, so a stored value of 4294967297 (2^32 + 1) would read back as 1.
     */
    @Override
    public final int realmGet$productSeq() {
        this.proxyState.fib.aGV();
        return (int) this.proxyState.fic.bU(this.columnInfo.productSeqIndex);
    }

    /**
     * Never writes the column. Outside construction it runs aGV and then throws RealmException
     * naming the field. During construction it returns without effect, because the key is supplied
     * when the row is made: copy passes it to realm.a and insert passes it to OsObject.b.
     */
    @Override
    public final void realmSet$productSeq(int value) {
        // The primary key can only be assigned while the object is still under construction.
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            StringBuilder stringBuilder = new StringBuilder("Primary key field '");
            stringBuilder.append("productSeq");
            stringBuilder.append("' cannot be changed after object was created.");
            throw new RealmException(stringBuilder.toString());
        }
    }

    /**
     * Integer column read through bU and narrowed to int. The column is non-nullable per
     * validateTable, so there is no null case to handle.
     */
    @Override
    public final int realmGet$linkProductSeq() {
        this.proxyState.fib.aGV();
        return (int) this.proxyState.fic.bU(this.columnInfo.linkProductSeqIndex);
    }

    /**
     * Every setter follows the same three-way branch. When fkH is false, the value goes straight
     * into the row after aGV. When fkH and fie are both true, it is written through the table at
     * the row index from aHZ(). When fkH is true and fie is false, the call has no effect.
     */
    @Override
    public final void realmSet$linkProductSeq(int value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            this.proxyState.fic.s(this.columnInfo.linkProductSeqIndex, value);
        } else if (this.proxyState.fie) {
            // Default value written while the object is being created.
            io.realm.internal.n row = this.proxyState.fic;
            // During construction the write goes to the table with an explicit row index rather
            // than through the row object, using e for integer columns.
            row.getTable().e(this.columnInfo.linkProductSeqIndex, row.aHZ(), value);
        }
    }

    /**
     * bZ returns the stored string. Callers must handle null: validateTable requires this column
     * to be nullable, and toString and insert both test for it.
     */
    @Override
    public final String realmGet$displayStartTm() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.displayStartTmIndex);
    }

    /**
     * For strings, null is handled apart from other values. bR (direct) or y (through the table)
     * stores the null, while c stores a non-null string in either branch. Null is accepted because
     * validateTable demands that every string column allow it.
     */
    @Override
    public final void realmSet$displayStartTm(String value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            if (value == null) {
                this.proxyState.fic.bR(this.columnInfo.displayStartTmIndex);
            } else {
                this.proxyState.fic.c(this.columnInfo.displayStartTmIndex, value);
            }
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            if (value == null) {
                // In the construction branch the table call takes the column index and the row's
                // own index from aHZ(), with no value argument for the null case.
                row.getTable().y(this.columnInfo.displayStartTmIndex, row.aHZ());
            } else {
                row.getTable().c(this.columnInfo.displayStartTmIndex, row.aHZ(), value);
            }
        }
    }

    /**
     * Reads displayEndTm as a nullable string. Nothing in this class relates it to displayStartTm,
     * so either may be null independently of the other.
     */
    @Override
    public final String realmGet$displayEndTm() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.displayEndTmIndex);
    }

    /**
     * Same null-or-value branching as displayStartTm. No ordering or format check against
     * displayStartTm is made; any string or null is stored as given.
     */
    @Override
    public final void realmSet$displayEndTm(String value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            if (value == null) {
                this.proxyState.fic.bR(this.columnInfo.displayEndTmIndex);
            } else {
                this.proxyState.fic.c(this.columnInfo.displayEndTmIndex, value);
            }
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            if (value == null) {
                row.getTable().y(this.columnInfo.displayEndTmIndex, row.aHZ());
            } else {
                row.getTable().c(this.columnInfo.displayEndTmIndex, row.aHZ(), value);
            }
        }
    }

    /**
     * Unlike the other fields ending in Seq, brandSeq is a STRING column. It is read with bZ and
     * may be null, where the integer Seq fields use bU and can never be null.
     */
    @Override
    public final String realmGet$brandSeq() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.brandSeqIndex);
    }

    /**
     * Because brandSeq is a string column, setting it follows the string path (bR or y for null, c
     * otherwise) rather than the s/e integer calls used by categorySeq and the others.
     */
    @Override
    public final void realmSet$brandSeq(String value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            if (value == null) {
                this.proxyState.fic.bR(this.columnInfo.brandSeqIndex);
            } else {
                this.proxyState.fic.c(this.columnInfo.brandSeqIndex, value);
            }
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            if (value == null) {
                row.getTable().y(this.columnInfo.brandSeqIndex, row.aHZ());
            } else {
                row.getTable().c(this.columnInfo.brandSeqIndex, row.aHZ(), value);
            }
        }
    }

    /**
     * Reads productImg from its string column. The value is passed through unmodified and may be
     * null.
     */
    @Override
    public final String realmGet$productImg() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.productImgIndex);
    }

    /**
     * Stores productImg under the same three-way rule: direct write outside construction, table
     * write during construction when fie is set, otherwise no effect.
     */
    @Override
    public final void realmSet$productImg(String value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            if (value == null) {
                this.proxyState.fic.bR(this.columnInfo.productImgIndex);
            } else {
                this.proxyState.fic.c(this.columnInfo.productImgIndex, value);
            }
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            if (value == null) {
                row.getTable().y(this.columnInfo.productImgIndex, row.aHZ());
            } else {
                row.getTable().c(this.columnInfo.productImgIndex, row.aHZ(), value);
            }
        }
    }

    /**
     * Reads productNm. An empty string and null are distinct here: only null takes the bR/y path
     * when written, and only null prints as null in toString.
     */
    @Override
    public final String realmGet$productNm() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.productNmIndex);
    }

    /**
     * Stores productNm. A null argument clears the column via bR or y instead of storing text, so
     * a later read returns null rather than an empty string.
     */
    @Override
    public final void realmSet$productNm(String value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            if (value == null) {
                this.proxyState.fic.bR(this.columnInfo.productNmIndex);
            } else {
                this.proxyState.fic.c(this.columnInfo.productNmIndex, value);
            }
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            if (value == null) {
                row.getTable().y(this.columnInfo.productNmIndex, row.aHZ());
            } else {
                row.getTable().c(this.columnInfo.productNmIndex, row.aHZ(), value);
            }
        }
    }

    /**
     * Reads brandNm through bZ on the column resolved for it in ProductInfoColumnInfo.
     */
    @Override
    public final String realmGet$brandNm() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.brandNmIndex);
    }

    /**
     * Stores brandNm. The direct branch calls aGV before touching the row; the construction branch
     * skips that call and writes through the table.
     */
    @Override
    public final void realmSet$brandNm(String value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            if (value == null) {
                this.proxyState.fic.bR(this.columnInfo.brandNmIndex);
            } else {
                this.proxyState.fic.c(this.columnInfo.brandNmIndex, value);
            }
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            if (value == null) {
                row.getTable().y(this.columnInfo.brandNmIndex, row.aHZ());
            } else {
                row.getTable().c(this.columnInfo.brandNmIndex, row.aHZ(), value);
            }
        }
    }

    /**
     * Reads brandNmEn, a separate nullable column from brandNm; the two are never kept in step by
     * this class.
     */
    @Override
    public final String realmGet$brandNmEn() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.brandNmEnIndex);
    }

    /**
     * Stores brandNmEn with the usual null split: bR or y when value is null, c with the text
     * otherwise.
     */
    @Override
    public final void realmSet$brandNmEn(String value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            if (value == null) {
                this.proxyState.fic.bR(this.columnInfo.brandNmEnIndex);
            } else {
                this.proxyState.fic.c(this.columnInfo.brandNmEnIndex, value);
            }
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            if (value == null) {
                row.getTable().y(this.columnInfo.brandNmEnIndex, row.aHZ());
            } else {
                row.getTable().c(this.columnInfo.brandNmEnIndex, row.aHZ(), value);
            }
        }
    }

    /**
     * Reads productTypeCode as a nullable string. It is not linked to productTypeSeq or
     * productTypeNm here; each column is read on its own.
     */
    @Override
    public final String realmGet$productTypeCode() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.productTypeCodeIndex);
    }

    /**
     * Stores productTypeCode. Like every string setter, it performs no validation of content or
     * length before writing.
     */
    @Override
    public final void realmSet$productTypeCode(String value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            if (value == null) {
                this.proxyState.fic.bR(this.columnInfo.productTypeCodeIndex);
            } else {
                this.proxyState.fic.c(this.columnInfo.productTypeCodeIndex, value);
            }
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            if (value == null) {
                row.getTable().y(this.columnInfo.productTypeCodeIndex, row.aHZ());
            } else {
                row.getTable().c(this.columnInfo.productTypeCodeIndex, row.aHZ(), value);
            }
        }
    }

    /**
     * Reads productTypeNm from its string column.
     */
    @Override
    public final String realmGet$productTypeNm() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.productTypeNmIndex);
    }

    /**
     * Stores productTypeNm under the shared rules: direct write when fkH is false, table write
     * when fkH and fie are true, nothing otherwise.
     */
    @Override
    public final void realmSet$productTypeNm(String value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            if (value == null) {
                this.proxyState.fic.bR(this.columnInfo.productTypeNmIndex);
            } else {
                this.proxyState.fic.c(this.columnInfo.productTypeNmIndex, value);
            }
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            if (value == null) {
                row.getTable().y(this.columnInfo.productTypeNmIndex, row.aHZ());
            } else {
                row.getTable().c(this.columnInfo.productTypeNmIndex, row.aHZ(), value);
            }
        }
    }

    /**
     * Integer column narrowed from bU's long to int. For example, a stored -5 reads back as -5,
     * and a value beyond the int range keeps only its low 32 bits.
     */
    @Override
    public final int realmGet$categorySeq() {
        this.proxyState.fib.aGV();
        return (int) this.proxyState.fic.bU(this.columnInfo.categorySeqIndex);
    }

    /**
     * Integer setter: s(index, value) writes directly, and table e(index, row, value) writes
     * during construction. No null branch exists, because the parameter is a primitive int.
     */
    @Override
    public final void realmSet$categorySeq(int value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            this.proxyState.fic.s(this.columnInfo.categorySeqIndex, value);
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            row.getTable().e(this.columnInfo.categorySeqIndex, row.aHZ(), value);
        }
    }

    /**
     * categoryId is a nullable string, distinct from the integer categorySeq; reads go through bZ.
     */
    @Override
    public final String realmGet$categoryId() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.categoryIdIndex);
    }

    /**
     * Stores categoryId with the null split used by all string setters.
     */
    @Override
    public final void realmSet$categoryId(String value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            if (value == null) {
                this.proxyState.fic.bR(this.columnInfo.categoryIdIndex);
            } else {
                this.proxyState.fic.c(this.columnInfo.categoryIdIndex, value);
            }
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            if (value == null) {
                row.getTable().y(this.columnInfo.categoryIdIndex, row.aHZ());
            } else {
                row.getTable().c(this.columnInfo.categoryIdIndex, row.aHZ(), value);
            }
        }
    }

    /**
     * Reads productTypeSeq, a non-nullable integer column, narrowed to int.
     */
    @Override
    public final int realmGet$productTypeSeq() {
        this.proxyState.fib.aGV();
        return (int) this.proxyState.fic.bU(this.columnInfo.productTypeSeqIndex);
    }

    /**
     * Writes productTypeSeq through s or e depending on the construction state, mirroring
     * categorySeq.
     */
    @Override
    public final void realmSet$productTypeSeq(int value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            this.proxyState.fic.s(this.columnInfo.productTypeSeqIndex, value);
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            row.getTable().e(this.columnInfo.productTypeSeqIndex, row.aHZ(), value);
        }
    }

    /**
     * displayFlag is stored as a string, not a boolean, so callers see whatever text was written,
     * or null.
     */
    @Override
    public final String realmGet$displayFlag() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.displayFlagIndex);
    }

    /**
     * Stores displayFlag as text. A value such as "Y" or "N" is kept exactly as given, since no
     * mapping to a boolean happens here.
     */
    @Override
    public final void realmSet$displayFlag(String value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            if (value == null) {
                this.proxyState.fic.bR(this.columnInfo.displayFlagIndex);
            } else {
                this.proxyState.fic.c(this.columnInfo.displayFlagIndex, value);
            }
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            if (value == null) {
                row.getTable().y(this.columnInfo.displayFlagIndex, row.aHZ());
            } else {
                row.getTable().c(this.columnInfo.displayFlagIndex, row.aHZ(), value);
            }
        }
    }

    /**
     * Reads groupFlag as a nullable string.
     */
    @Override
    public final String realmGet$groupFlag() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.groupFlagIndex);
    }

    /**
     * Stores groupFlag. This class keeps no link between it and the group Seq integer fields; each
     * is set independently.
     */
    @Override
    public final void realmSet$groupFlag(String value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            if (value == null) {
                this.proxyState.fic.bR(this.columnInfo.groupFlagIndex);
            } else {
                this.proxyState.fic.c(this.columnInfo.groupFlagIndex, value);
            }
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            if (value == null) {
                row.getTable().y(this.columnInfo.groupFlagIndex, row.aHZ());
            } else {
                row.getTable().c(this.columnInfo.groupFlagIndex, row.aHZ(), value);
            }
        }
    }

    /**
     * Reads newFlag as a nullable string.
     */
    @Override
    public final String realmGet$newFlag() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.newFlagIndex);
    }

    /**
     * Stores newFlag with the standard string branching.
     */
    @Override
    public final void realmSet$newFlag(String value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            if (value == null) {
                this.proxyState.fic.bR(this.columnInfo.newFlagIndex);
            } else {
                this.proxyState.fic.c(this.columnInfo.newFlagIndex, value);
            }
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            if (value == null) {
                row.getTable().y(this.columnInfo.newFlagIndex, row.aHZ());
            } else {
                row.getTable().c(this.columnInfo.newFlagIndex, row.aHZ(), value);
            }
        }
    }

    /**
     * Reads price directly as a double through bX with no cast. The column is non-nullable, so
     * there is always a numeric value.
     */
    @Override
    public final double realmGet$price() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bX(this.columnInfo.priceIndex);
    }

    /**
     * Double setter: a(index, d) writes directly, and table.a(index, row, d) writes during
     * construction. No range check is made, so negative values, NaN or infinity are stored as
     * passed.
     */
    @Override
    public final void realmSet$price(double d) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            this.proxyState.fic.a(this.columnInfo.priceIndex, d);
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            row.getTable().a(this.columnInfo.priceIndex, row.aHZ(), d);
        }
    }

    /**
     * Reads buyTypeCode as a nullable string.
     */
    @Override
    public final String realmGet$buyTypeCode() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.buyTypeCodeIndex);
    }

    /**
     * Stores buyTypeCode. A null argument is written as a stored null, not as the text "null".
     */
    @Override
    public final void realmSet$buyTypeCode(String value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            if (value == null) {
                this.proxyState.fic.bR(this.columnInfo.buyTypeCodeIndex);
            } else {
                this.proxyState.fic.c(this.columnInfo.buyTypeCodeIndex, value);
            }
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            if (value == null) {
                row.getTable().y(this.columnInfo.buyTypeCodeIndex, row.aHZ());
            } else {
                row.getTable().c(this.columnInfo.buyTypeCodeIndex, row.aHZ(), value);
            }
        }
    }

    /**
     * Reads displayUnit as a nullable string.
     */
    @Override
    public final String realmGet$displayUnit() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.displayUnitIndex);
    }

    /**
     * Stores displayUnit under the shared three-way rule.
     */
    @Override
    public final void realmSet$displayUnit(String value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            if (value == null) {
                this.proxyState.fic.bR(this.columnInfo.displayUnitIndex);
            } else {
                this.proxyState.fic.c(this.columnInfo.displayUnitIndex, value);
            }
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            if (value == null) {
                row.getTable().y(this.columnInfo.displayUnitIndex, row.aHZ());
            } else {
                row.getTable().c(this.columnInfo.displayUnitIndex, row.aHZ(), value);
            }
        }
    }

    /**
     * Reads durationType as a nullable string; nothing here pairs it with duration.
     */
    @Override
    public final String realmGet$durationType() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.durationTypeIndex);
    }

    /**
     * Stores durationType without checking it against any fixed set of values.
     */
    @Override
    public final void realmSet$durationType(String value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            if (value == null) {
                this.proxyState.fic.bR(this.columnInfo.durationTypeIndex);
            } else {
                this.proxyState.fic.c(this.columnInfo.durationTypeIndex, value);
            }
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            if (value == null) {
                row.getTable().y(this.columnInfo.durationTypeIndex, row.aHZ());
            } else {
                row.getTable().c(this.columnInfo.durationTypeIndex, row.aHZ(), value);
            }
        }
    }

    /**
     * duration is a STRING column, not a number. A value such as "30" comes back as text and must
     * be parsed by the caller if arithmetic is needed.
     */
    @Override
    public final String realmGet$duration() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.durationIndex);
    }

    /**
     * Stores duration as text. A numeric-looking string is not converted, so "030" and "30" stay
     * distinct.
     */
    @Override
    public final void realmSet$duration(String value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            if (value == null) {
                this.proxyState.fic.bR(this.columnInfo.durationIndex);
            } else {
                this.proxyState.fic.c(this.columnInfo.durationIndex, value);
            }
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            if (value == null) {
                row.getTable().y(this.columnInfo.durationIndex, row.aHZ());
            } else {
                row.getTable().c(this.columnInfo.durationIndex, row.aHZ(), value);
            }
        }
    }

    /**
     * Reads expireTm as a nullable string. No comparison with the current time is made in this
     * class.
     */
    @Override
    public final String realmGet$expireTm() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.expireTmIndex);
    }

    /**
     * Stores expireTm as given. No parsing or format check is applied, so any string or null is
     * accepted.
     */
    @Override
    public final void realmSet$expireTm(String value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            if (value == null) {
                this.proxyState.fic.bR(this.columnInfo.expireTmIndex);
            } else {
                this.proxyState.fic.c(this.columnInfo.expireTmIndex, value);
            }
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            if (value == null) {
                row.getTable().y(this.columnInfo.expireTmIndex, row.aHZ());
            } else {
                row.getTable().c(this.columnInfo.expireTmIndex, row.aHZ(), value);
            }
        }
    }

    /**
     * Reads categoryOnUrl as a nullable string.
     */
    @Override
    public final String realmGet$categoryOnUrl() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.categoryOnUrlIndex);
    }

    /**
     * Stores categoryOnUrl with the same null and construction handling as every other string
     * field.
     */
    @Override
    public final void realmSet$categoryOnUrl(String value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            if (value == null) {
                this.proxyState.fic.bR(this.columnInfo.categoryOnUrlIndex);
            } else {
                this.proxyState.fic.c(this.columnInfo.categoryOnUrlIndex, value);
            }
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            if (value == null) {
                row.getTable().y(this.columnInfo.categoryOnUrlIndex, row.aHZ());
            } else {
                row.getTable().c(this.columnInfo.categoryOnUrlIndex, row.aHZ(), value);
            }
        }
    }

    /**
     * Reads categoryOffUrl, stored independently of categoryOnUrl.
     */
    @Override
    public final String realmGet$categoryOffUrl() {
        this.proxyState.fib.aGV();
        return this.proxyState.fic.bZ(this.columnInfo.categoryOffUrlIndex);
    }

    /**
     * Stores categoryOffUrl with the standard branching.
     */
    @Override
    public final void realmSet$categoryOffUrl(String value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            if (value == null) {
                this.proxyState.fic.bR(this.columnInfo.categoryOffUrlIndex);
            } else {
                this.proxyState.fic.c(this.columnInfo.categoryOffUrlIndex, value);
            }
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            if (value == null) {
                row.getTable().y(this.columnInfo.categoryOffUrlIndex, row.aHZ());
            } else {
                row.getTable().c(this.columnInfo.categoryOffUrlIndex, row.aHZ(), value);
            }
        }
    }

    /**
     * Reads groupProductTypeSeq, a non-nullable integer, narrowed to int.
     */
    @Override
    public final int realmGet$groupProductTypeSeq() {
        this.proxyState.fib.aGV();
        return (int) this.proxyState.fic.bU(this.columnInfo.groupProductTypeSeqIndex);
    }

    /**
     * Writes groupProductTypeSeq through s or e, like the other integer fields.
     */
    @Override
    public final void realmSet$groupProductTypeSeq(int value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            this.proxyState.fic.s(this.columnInfo.groupProductTypeSeqIndex, value);
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            row.getTable().e(this.columnInfo.groupProductTypeSeqIndex, row.aHZ(), value);
        }
    }

    /**
     * Reads groupProductSeq, a non-nullable integer, narrowed to int.
     */
    @Override
    public final int realmGet$groupProductSeq() {
        this.proxyState.fib.aGV();
        return (int) this.proxyState.fic.bU(this.columnInfo.groupProductSeqIndex);
    }

    /**
     * Writes groupProductSeq through s or e.
     */
    @Override
    public final void realmSet$groupProductSeq(int value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            this.proxyState.fic.s(this.columnInfo.groupProductSeqIndex, value);
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            row.getTable().e(this.columnInfo.groupProductSeqIndex, row.aHZ(), value);
        }
    }

    /**
     * Reads groupCategorySeq, the last of the 28 columns, narrowed to int.
     */
    @Override
    public final int realmGet$groupCategorySeq() {
        this.proxyState.fib.aGV();
        return (int) this.proxyState.fic.bU(this.columnInfo.groupCategorySeqIndex);
    }

    /**
     * Writes groupCategorySeq through s or e depending on the construction state.
     */
    @Override
    public final void realmSet$groupCategorySeq(int value) {
        if (!this.proxyState.fkH) {
            this.proxyState.fib.aGV();
            this.proxyState.fic.s(this.columnInfo.groupCategorySeqIndex, value);
        } else if (this.proxyState.fie) {
            io.realm.internal.n row = this.proxyState.fic;
            row.getTable().e(this.columnInfo.groupCategorySeqIndex, row.aHZ(), value);
        }
    }

    /**
     * Describes the ProductInfo class column by column for the builder, and aIl() produces the
     * finished OsObjectSchemaInfo. It runs once, through the SCHEMA_INFO initializer.
     */
    private static OsObjectSchemaInfo createSchemaInfo() {
        OsObjectSchemaInfo.a_2 builder = new OsObjectSchemaInfo.a_2("ProductInfo");
        // The three booleans follow a pattern that lines up with validateTable. productSeq is the
        // only all-true entry and is the one column checked there as primary key and indexed. The
        // last flag is true exactly for the int and double columns that validateTable rejects when
        // nullable, and false for every string.
        builder.a("productSeq", RealmFieldType.INTEGER, true, true, true);
        builder.a("linkProductSeq", RealmFieldType.INTEGER, false, false, true);
        builder.a("displayStartTm", RealmFieldType.STRING, false, false, false);
        builder.a("displayEndTm", RealmFieldType.STRING, false, false, false);
        builder.a("brandSeq", RealmFieldType.STRING, false, false, false);
        builder.a("productImg", RealmFieldType.STRING, false, false, false);
        builder.a("productNm", RealmFieldType.STRING, false, false, false);
        builder.a("brandNm", RealmFieldType.STRING, false, false, false);
        builder.a("brandNmEn", RealmFieldType.STRING, false, false, false);
        builder.a("productTypeCode", RealmFieldType.STRING, false, false, false);
        builder.a("productTypeNm", RealmFieldType.STRING, false, false, false);
        builder.a("categorySeq", RealmFieldType.INTEGER, false, false, true);
        builder.a("categoryId", RealmFieldType.STRING, false, false, false);
        builder.a("productTypeSeq", RealmFieldType.INTEGER, false, false, true);
        builder.a("displayFlag", RealmFieldType.STRING, false, false, false);
        builder.a("groupFlag", RealmFieldType.STRING, false, false, false);
        builder.a("newFlag", RealmFieldType.STRING, false, false, false);
        // price is the sole DOUBLE entry and carries the same false, false, true pattern as the
        // non-key integer columns.
        builder.a("price", RealmFieldType.DOUBLE, false, false, true);
        builder.a("buyTypeCode", RealmFieldType.STRING, false, false, false);
        builder.a("displayUnit", RealmFieldType.STRING, false, false, false);
        builder.a("durationType", RealmFieldType.STRING, false, false, false);
        builder.a("duration", RealmFieldType.STRING, false, false, false);
        builder.a("expireTm", RealmFieldType.STRING, false, false, false);
        builder.a("categoryOnUrl", RealmFieldType.STRING, false, false, false);
        builder.a("categoryOffUrl", RealmFieldType.STRING, false, false, false);
        builder.a("groupProductTypeSeq", RealmFieldType.INTEGER, false, false, true);
        builder.a("groupProductSeq", RealmFieldType.INTEGER, false, false, true);
        builder.a("groupCategorySeq", RealmFieldType.INTEGER, false, false, true);
        return builder.aIl();
    }

    /**
     * Returns the single shared description built at class initialisation, not a new one per call.
     */
    public static OsObjectSchemaInfo getSchemaInfo() {
        return SCHEMA_INFO;
    }

    /**
     * Checks that an existing file's class_ProductInfo table matches this model and returns the
     * resolved column indices. Any mismatch throws RealmMigrationNeededException carrying
     * sharedRealm.fhR.fle and a message naming the problem. Checks run in a fixed order and stop
     * at the first failure.
     */
    public static ProductInfoColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // lF reports whether the table exists. Without it nothing else can be inspected, so this
        // check comes first.
        if (!sharedRealm.lF("class_ProductInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "The 'ProductInfo' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.lB("class_ProductInfo");
        // aHY gives the stored column count, compared with 28. For example, 27 columns throw at
        // once, while 30 columns throw unless allowExtraColumns is true, in which case the surplus
        // is logged and the 28 known columns are still located by name.
        long columnCount = table.aHY();
        if (columnCount != 28) {
            if (columnCount < 28) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is less than expected - expected 28 but was " + columnCount);
            }
            if (!allowExtraColumns) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is more than expected - expected 28 but was " + columnCount);
            }
            RealmLog.l("Field count is more than expected - expected 28 but was %1$d", columnCount);
        }
        // Builds a map from column name (bS) to type (bT) for columns 0 through columnCount - 1.
        // The per-field checks below look names up here, so extra columns are never consulted.
        Map columnTypes = new HashMap();
        for (long column = 0; column < columnCount; column++) {
            columnTypes.put(table.bS(column), table.bT(column));
        }
        // Indices are resolved before any per-field check, so the nullability and index tests
        // below run against the resolved positions.
        ProductInfoColumnInfo columnInfo = new ProductInfoColumnInfo(table);
        // aIu has to report that a primary key exists at all; without one the file predates
        // productSeq being the key.
        if (!table.aIu()) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary key not defined for field 'productSeq' in existing Realm file. @PrimaryKey was added.");
        }
        // aIt has to point at the very column resolved for productSeq. If the key sits on another
        // column, that column's name from bS goes into the message.
        if (table.aIt() != columnInfo.productSeqIndex) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary Key annotation definition was changed, from field " + table.bS(table.aIt()) + " to field productSeq");
        }
        // Each field then gets the same sequence: present in the map, of the expected type, and
        // with the expected nullability.
        if (!columnTypes.containsKey("productSeq")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'productSeq' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productSeq") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'int' for field 'productSeq' in existing Realm file.");
        }
        // For int fields ch must be false. A nullable column is rejected because the accessors
        // return primitive ints that cannot carry null.
        if (table.ch(columnInfo.productSeqIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'productSeq' does support null values in the existing Realm file. Use corresponding boxed type for field 'productSeq' or migrate using RealmObjectSchema.setNullable().");
        }
        // cs on the column found by lt confirms a search index. productSeq is the only field
        // checked for one.
        if (!table.cs(table.lt("productSeq"))) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Index not defined for field 'productSeq' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // linkProductSeq is a plain integer field: present, INTEGER and non-nullable, with no
        // index requirement.
        if (!columnTypes.containsKey("linkProductSeq")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'linkProductSeq' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("linkProductSeq") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'int' for field 'linkProductSeq' in existing Realm file.");
        }
        if (table.ch(columnInfo.linkProductSeqIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'linkProductSeq' does support null values in the existing Realm file. Use corresponding boxed type for field 'linkProductSeq' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("displayStartTm")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'displayStartTm' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("displayStartTm") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'displayStartTm' in existing Realm file.");
        }
        // String fields are the reverse of the integer ones: ch must be true. A stored string
        // column that forbids null fails here, because the setters may write null into it.
        if (!table.ch(columnInfo.displayStartTmIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'displayStartTm' is required. Either set @Required to field 'displayStartTm' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("displayEndTm")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'displayEndTm' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("displayEndTm") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'displayEndTm' in existing Realm file.");
        }
        if (!table.ch(columnInfo.displayEndTmIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'displayEndTm' is required. Either set @Required to field 'displayEndTm' or migrate using RealmObjectSchema.setNullable().");
        }
        // brandSeq is checked as STRING even though its name ends in Seq, matching its accessor
        // and schema entry.
        if (!columnTypes.containsKey("brandSeq")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'brandSeq' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("brandSeq") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'brandSeq' in existing Realm file.");
        }
        if (!table.ch(columnInfo.brandSeqIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'brandSeq' is required. Either set @Required to field 'brandSeq' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("productImg")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'productImg' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productImg") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'productImg' in existing Realm file.");
        }
        if (!table.ch(columnInfo.productImgIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'productImg' is required. Either set @Required to field 'productImg' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("productNm")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'productNm' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productNm") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'productNm' in existing Realm file.");
        }
        if (!table.ch(columnInfo.productNmIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'productNm' is required. Either set @Required to field 'productNm' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("brandNm")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'brandNm' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("brandNm") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'brandNm' in existing Realm file.");
        }
        if (!table.ch(columnInfo.brandNmIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'brandNm' is required. Either set @Required to field 'brandNm' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("brandNmEn")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'brandNmEn' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("brandNmEn") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'brandNmEn' in existing Realm file.");
        }
        if (!table.ch(columnInfo.brandNmEnIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'brandNmEn' is required. Either set @Required to field 'brandNmEn' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("productTypeCode")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'productTypeCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productTypeCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'productTypeCode' in existing Realm file.");
        }
        if (!table.ch(columnInfo.productTypeCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'productTypeCode' is required. Either set @Required to field 'productTypeCode' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("productTypeNm")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'productTypeNm' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productTypeNm") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'productTypeNm' in existing Realm file.");
        }
        if (!table.ch(columnInfo.productTypeNmIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'productTypeNm' is required. Either set @Required to field 'productTypeNm' or migrate using RealmObjectSchema.setNullable().");
        }
        // categorySeq goes back to the integer rules: INTEGER type and ch false.
        if (!columnTypes.containsKey("categorySeq")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'categorySeq' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("categorySeq") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'int' for field 'categorySeq' in existing Realm file.");
        }
        if (table.ch(columnInfo.categorySeqIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'categorySeq' does support null values in the existing Realm file. Use corresponding boxed type for field 'categorySeq' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("categoryId")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'categoryId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("categoryId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'categoryId' in existing Realm file.");
        }
        if (!table.ch(columnInfo.categoryIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'categoryId' is required. Either set @Required to field 'categoryId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("productTypeSeq")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'productTypeSeq' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productTypeSeq") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'int' for field 'productTypeSeq' in existing Realm file.");
        }
        if (table.ch(columnInfo.productTypeSeqIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'productTypeSeq' does support null values in the existing Realm file. Use corresponding boxed type for field 'productTypeSeq' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("displayFlag")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'displayFlag' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("displayFlag") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'displayFlag' in existing Realm file.");
        }
        if (!table.ch(columnInfo.displayFlagIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'displayFlag' is required. Either set @Required to field 'displayFlag' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("groupFlag")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'groupFlag' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("groupFlag") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'groupFlag' in existing Realm file.");
        }
        if (!table.ch(columnInfo.groupFlagIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'groupFlag' is required. Either set @Required to field 'groupFlag' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("newFlag")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'newFlag' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("newFlag") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'newFlag' in existing Realm file.");
        }
        if (!table.ch(columnInfo.newFlagIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'newFlag' is required. Either set @Required to field 'newFlag' or migrate using RealmObjectSchema.setNullable().");
        }
        // price must be DOUBLE exactly; a column of the same name with another numeric type fails
        // the type check that follows.
        if (!columnTypes.containsKey("price")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'price' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("price") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'double' for field 'price' in existing Realm file.");
        }
        // As with the ints, a nullable price column is rejected because the accessor returns a
        // primitive double.
        if (table.ch(columnInfo.priceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'price' does support null values in the existing Realm file. Use corresponding boxed type for field 'price' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("buyTypeCode")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'buyTypeCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("buyTypeCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'buyTypeCode' in existing Realm file.");
        }
        if (!table.ch(columnInfo.buyTypeCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'buyTypeCode' is required. Either set @Required to field 'buyTypeCode' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("displayUnit")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'displayUnit' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("displayUnit") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'displayUnit' in existing Realm file.");
        }
        if (!table.ch(columnInfo.displayUnitIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'displayUnit' is required. Either set @Required to field 'displayUnit' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("durationType")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'durationType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("durationType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'durationType' in existing Realm file.");
        }
        if (!table.ch(columnInfo.durationTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'durationType' is required. Either set @Required to field 'durationType' or migrate using RealmObjectSchema.setNullable().");
        }
        // duration is validated as STRING, consistent with its text accessor.
        if (!columnTypes.containsKey("duration")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'duration' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("duration") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'duration' in existing Realm file.");
        }
        if (!table.ch(columnInfo.durationIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'duration' is required. Either set @Required to field 'duration' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("expireTm")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'expireTm' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("expireTm") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'expireTm' in existing Realm file.");
        }
        if (!table.ch(columnInfo.expireTmIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'expireTm' is required. Either set @Required to field 'expireTm' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("categoryOnUrl")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'categoryOnUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("categoryOnUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'categoryOnUrl' in existing Realm file.");
        }
        if (!table.ch(columnInfo.categoryOnUrlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'categoryOnUrl' is required. Either set @Required to field 'categoryOnUrl' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("categoryOffUrl")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'categoryOffUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("categoryOffUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'categoryOffUrl' in existing Realm file.");
        }
        if (!table.ch(columnInfo.categoryOffUrlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'categoryOffUrl' is required. Either set @Required to field 'categoryOffUrl' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("groupProductTypeSeq")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'groupProductTypeSeq' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("groupProductTypeSeq") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'int' for field 'groupProductTypeSeq' in existing Realm file.");
        }
        if (table.ch(columnInfo.groupProductTypeSeqIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'groupProductTypeSeq' does support null values in the existing Realm file. Use corresponding boxed type for field 'groupProductTypeSeq' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("groupProductSeq")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'groupProductSeq' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("groupProductSeq") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'int' for field 'groupProductSeq' in existing Realm file.");
        }
        if (table.ch(columnInfo.groupProductSeqIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'groupProductSeq' does support null values in the existing Realm file. Use corresponding boxed type for field 'groupProductSeq' or migrate using RealmObjectSchema.setNullable().");
        }
        // groupCategorySeq is the last field checked; once it passes, every declared field has
        // been verified.
        if (!columnTypes.containsKey("groupCategorySeq")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'groupCategorySeq' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("groupCategorySeq") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'int' for field 'groupCategorySeq' in existing Realm file.");
        }
        if (table.ch(columnInfo.groupCategorySeqIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'groupCategorySeq' does support null values in the existing Realm file. Use corresponding boxed type for field 'groupCategorySeq' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when all 28 fields passed. The returned indices come from name lookups on
        // this file's table.
        return columnInfo;
    }

    /**
     * The class_ prefix matches the name validateTable looks up, so the two must change together.
     */
    public static String getTableName() {
        return "class_ProductInfo";
    }

    /**
     * Returns the managed counterpart of productInfo. Objects owned by another thread are refused,
     * objects already in this store are returned as is, and anything else is either merged into
     * the row with the same productSeq or copied into a new row. map records what was already
     * handled during one operation.
     */
    public static ProductInfo copyOrUpdate(ao realm, ProductInfo productInfo, boolean update, Map<au, io.realm.internal.l> map) {
        // First guard: a managed object whose owner's fhQ differs from realm.fhQ is refused with
        // IllegalArgumentException, as the message says, for instances on other threads.
        if ((productInfo instanceof io.realm.internal.l) && ((io.realm.internal.l) productInfo).aGS().fib != null && ((io.realm.internal.l) productInfo).aGS().fib.fhQ != realm.fhQ) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        } else if ((productInfo instanceof io.realm.internal.l) && ((io.realm.internal.l) productInfo).aGS().fib != null && ((io.realm.internal.l) productInfo).aGS().fib.getPath().equals(realm.getPath())) {
            return productInfo;
        } else {
            ProductInfo result;
            i.b objectContext = (i.b) i.fhU.get();
            // A hit in map returns the earlier result, so a source reached twice in the same
            // operation is stored only once.
            io.realm.internal.l cachedObject = map.get(productInfo);
            if (cachedObject != null) {
                result = (ProductInfo) cachedObject;
            } else {
                ah realmObject = null;
                if (update) {
                    Table table = realm.q(ProductInfo.class);
                    // With update true, z finds the row whose key column holds this productSeq, or
                    // -1 when none matches.
                    long rowIndex = table.z(table.aIt(), ((ProductInfoRealmProxyInterface) productInfo).realmGet$productSeq());
                    if (rowIndex != -1) {
                        try {
                            // The context is filled with the realm, the found row from cn, this
                            // model's column info and false, so the ah built next can pick them
                            // up. The finally clears it even if construction throws, so a later
                            // object does not inherit this row.
                            objectContext.a(realm, table.cn(rowIndex), realm.fhT.t(ProductInfo.class), false, Collections.emptyList());
                            realmObject = new ah();
                            // The new proxy is recorded against the source before its fields are
                            // overwritten.
                            map.put(productInfo, realmObject);
                        } finally {
                            objectContext.clear();
                        }
                    } else {
                        // No row holds this key, so the plain copy path below creates one instead
                        // of updating.
                        update = false;
                    }
                }
                if (update) {
                    // Existing row: every non-key field is overwritten from the source through the
                    // proxy's setters.
                    result = copyFieldValues(realmObject, productInfo);
                } else {
                    result = copy(realm, productInfo, map);
                }
            }
            return result;
        }
    }

    /**
     * Creates a new managed row keyed by the source's productSeq and copies the other 27 fields
     * into it. map is consulted first so direct callers also avoid copying the same source twice.
     */
    private static ProductInfo copy(ao realm, ProductInfo productInfo, Map<au, io.realm.internal.l> map) {
        io.realm.internal.l cachedObject = map.get(productInfo);
        if (cachedObject != null) {
            return (ProductInfo) cachedObject;
        }
        // realm.a creates the managed object with productSeq boxed as its key value. The key is
        // set here because the proxy's productSeq setter never writes the column.
        ProductInfo realmObject = (ProductInfo) realm.a(ProductInfo.class, Integer.valueOf(((ProductInfoRealmProxyInterface) productInfo).realmGet$productSeq()), false, Collections.emptyList());
        // The map entry is added before the fields are copied, so a lookup of this source during
        // the copy resolves to this same object.
        map.put(productInfo, (io.realm.internal.l) realmObject);
        ProductInfoRealmProxyInterface source = (ProductInfoRealmProxyInterface) productInfo;
        ProductInfoRealmProxyInterface target = (ProductInfoRealmProxyInterface) realmObject;
        // Each remaining field is read from the source through the interface and written by the
        // target's setters, so null strings and doubles follow the setter rules above.
        target.realmSet$linkProductSeq(source.realmGet$linkProductSeq());
        target.realmSet$displayStartTm(source.realmGet$displayStartTm());
        target.realmSet$displayEndTm(source.realmGet$displayEndTm());
        target.realmSet$brandSeq(source.realmGet$brandSeq());
        target.realmSet$productImg(source.realmGet$productImg());
        target.realmSet$productNm(source.realmGet$productNm());
        target.realmSet$brandNm(source.realmGet$brandNm());
        target.realmSet$brandNmEn(source.realmGet$brandNmEn());
        target.realmSet$productTypeCode(source.realmGet$productTypeCode());
        target.realmSet$productTypeNm(source.realmGet$productTypeNm());
        target.realmSet$categorySeq(source.realmGet$categorySeq());
        target.realmSet$categoryId(source.realmGet$categoryId());
        target.realmSet$productTypeSeq(source.realmGet$productTypeSeq());
        target.realmSet$displayFlag(source.realmGet$displayFlag());
        target.realmSet$groupFlag(source.realmGet$groupFlag());
        target.realmSet$newFlag(source.realmGet$newFlag());
        target.realmSet$price(source.realmGet$price());
        target.realmSet$buyTypeCode(source.realmGet$buyTypeCode());
        target.realmSet$displayUnit(source.realmGet$displayUnit());
        target.realmSet$durationType(source.realmGet$durationType());
        target.realmSet$duration(source.realmGet$duration());
        target.realmSet$expireTm(source.realmGet$expireTm());
        target.realmSet$categoryOnUrl(source.realmGet$categoryOnUrl());
        target.realmSet$categoryOffUrl(source.realmGet$categoryOffUrl());
        target.realmSet$groupProductTypeSeq(source.realmGet$groupProductTypeSeq());
        target.realmSet$groupProductSeq(source.realmGet$groupProductSeq());
        target.realmSet$groupCategorySeq(source.realmGet$groupCategorySeq());
        return realmObject;
    }

    /**
     * Writes productInfo straight into the table through native calls, without creating a proxy,
     * and returns its row index. A row already holding the same productSeq is overwritten, so
     * insert acts as an upsert.
     */
    public static long insert(ao realm, ProductInfo productInfo, Map<au, Long> map) {
        long rowIndex;
        // A managed object at the same path already has a row; its index from aHZ() is returned
        // and nothing is written or mapped.
        if ((productInfo instanceof io.realm.internal.l) && ((io.realm.internal.l) productInfo).aGS().fib != null && ((io.realm.internal.l) productInfo).aGS().fib.getPath().equals(realm.getPath())) {
            return ((io.realm.internal.l) productInfo).aGS().fic.aHZ();
        }
        // The table, its native pointer, the column info and the key column are fetched once and
        // reused for every write below.
        Table table = realm.q(ProductInfo.class);
        long nativePtr = table.getNativePtr();
        ProductInfoColumnInfo columnInfo = (ProductInfoColumnInfo) realm.fhT.t(ProductInfo.class);
        long primaryKeyColumn = table.aIt();
        ProductInfoRealmProxyInterface proxyInterface = (ProductInfoRealmProxyInterface) productInfo;
        Integer primaryKey = Integer.valueOf(proxyInterface.realmGet$productSeq());
        if (primaryKey != null) {
            // Searches the key column for this productSeq. For example, productSeq 42 stored at
            // row 7 gives rowIndex 7, and all 27 other columns of row 7 are replaced.
            rowIndex = Table.nativeFindFirstInt(nativePtr, primaryKeyColumn, proxyInterface.realmGet$productSeq());
        } else {
            rowIndex = -1;
        }
        if (rowIndex == -1) {
            // -1 means no match, so OsObject.b adds a row for this key and returns its index.
            rowIndex = OsObject.b(table, primaryKey);
        }
        // The row index is recorded per source object so the caller can resolve it later.
        map.put(productInfo, Long.valueOf(rowIndex));
        // Integer and double columns are written unconditionally, while each string column
        // branches: nativeSetString for text, nativeSetNull for null. The trailing false is passed
        // identically on every write.
        Table.nativeSetLong(nativePtr, columnInfo.linkProductSeqIndex, rowIndex, ((ProductInfoRealmProxyInterface) productInfo).realmGet$linkProductSeq(), false);
        String value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$displayStartTm();
        if (value != null) {
            Table.nativeSetString(nativePtr, columnInfo.displayStartTmIndex, rowIndex, value, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.displayStartTmIndex, rowIndex, false);
        }
        value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$displayEndTm();
        if (value != null) {
            Table.nativeSetString(nativePtr, columnInfo.displayEndTmIndex, rowIndex, value, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.displayEndTmIndex, rowIndex, false);
        }
        value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$brandSeq();
        if (value != null) {
            Table.nativeSetString(nativePtr, columnInfo.brandSeqIndex, rowIndex, value, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.brandSeqIndex, rowIndex, false);
        }
        value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$productImg();
        if (value != null) {
            Table.nativeSetString(nativePtr, columnInfo.productImgIndex, rowIndex, value, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.productImgIndex, rowIndex, false);
        }
        value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$productNm();
        if (value != null) {
            Table.nativeSetString(nativePtr, columnInfo.productNmIndex, rowIndex, value, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.productNmIndex, rowIndex, false);
        }
        value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$brandNm();
        if (value != null) {
            Table.nativeSetString(nativePtr, columnInfo.brandNmIndex, rowIndex, value, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.brandNmIndex, rowIndex, false);
        }
        value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$brandNmEn();
        if (value != null) {
            Table.nativeSetString(nativePtr, columnInfo.brandNmEnIndex, rowIndex, value, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.brandNmEnIndex, rowIndex, false);
        }
        value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$productTypeCode();
        if (value != null) {
            Table.nativeSetString(nativePtr, columnInfo.productTypeCodeIndex, rowIndex, value, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.productTypeCodeIndex, rowIndex, false);
        }
        value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$productTypeNm();
        if (value != null) {
            Table.nativeSetString(nativePtr, columnInfo.productTypeNmIndex, rowIndex, value, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.productTypeNmIndex, rowIndex, false);
        }
        // categorySeq is written as a long through nativeSetLong, the same call used for every int
        // field.
        Table.nativeSetLong(nativePtr, columnInfo.categorySeqIndex, rowIndex, ((ProductInfoRealmProxyInterface) productInfo).realmGet$categorySeq(), false);
        value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$categoryId();
        if (value != null) {
            Table.nativeSetString(nativePtr, columnInfo.categoryIdIndex, rowIndex, value, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.categoryIdIndex, rowIndex, false);
        }
        Table.nativeSetLong(nativePtr, columnInfo.productTypeSeqIndex, rowIndex, ((ProductInfoRealmProxyInterface) productInfo).realmGet$productTypeSeq(), false);
        value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$displayFlag();
        if (value != null) {
            Table.nativeSetString(nativePtr, columnInfo.displayFlagIndex, rowIndex, value, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.displayFlagIndex, rowIndex, false);
        }
        value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$groupFlag();
        if (value != null) {
            Table.nativeSetString(nativePtr, columnInfo.groupFlagIndex, rowIndex, value, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.groupFlagIndex, rowIndex, false);
        }
        value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$newFlag();
        if (value != null) {
            Table.nativeSetString(nativePtr, columnInfo.newFlagIndex, rowIndex, value, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.newFlagIndex, rowIndex, false);
        }
        // price is the only column written with nativeSetDouble.
        Table.nativeSetDouble(nativePtr, columnInfo.priceIndex, rowIndex, ((ProductInfoRealmProxyInterface) productInfo).realmGet$price(), false);
        value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$buyTypeCode();
        if (value != null) {
            Table.nativeSetString(nativePtr, columnInfo.buyTypeCodeIndex, rowIndex, value, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.buyTypeCodeIndex, rowIndex, false);
        }
        value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$displayUnit();
        if (value != null) {
            Table.nativeSetString(nativePtr, columnInfo.displayUnitIndex, rowIndex, value, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.displayUnitIndex, rowIndex, false);
        }
        value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$durationType();
        if (value != null) {
            Table.nativeSetString(nativePtr, columnInfo.durationTypeIndex, rowIndex, value, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.durationTypeIndex, rowIndex, false);
        }
        value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$duration();
        if (value != null) {
            Table.nativeSetString(nativePtr, columnInfo.durationIndex, rowIndex, value, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.durationIndex, rowIndex, false);
        }
        value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$expireTm();
        if (value != null) {
            Table.nativeSetString(nativePtr, columnInfo.expireTmIndex, rowIndex, value, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.expireTmIndex, rowIndex, false);
        }
        value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$categoryOnUrl();
        if (value != null) {
            Table.nativeSetString(nativePtr, columnInfo.categoryOnUrlIndex, rowIndex, value, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.categoryOnUrlIndex, rowIndex, false);
        }
        value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$categoryOffUrl();
        if (value != null) {
            Table.nativeSetString(nativePtr, columnInfo.categoryOffUrlIndex, rowIndex, value, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.categoryOffUrlIndex, rowIndex, false);
        }
        Table.nativeSetLong(nativePtr, columnInfo.groupProductTypeSeqIndex, rowIndex, ((ProductInfoRealmProxyInterface) productInfo).realmGet$groupProductTypeSeq(), false);
        Table.nativeSetLong(nativePtr, columnInfo.groupProductSeqIndex, rowIndex, ((ProductInfoRealmProxyInterface) productInfo).realmGet$groupProductSeq(), false);
        Table.nativeSetLong(nativePtr, columnInfo.groupCategorySeqIndex, rowIndex, ((ProductInfoRealmProxyInterface) productInfo).realmGet$groupCategorySeq(), false);
        // Returns the row index whether the row was found or newly created.
        return rowIndex;
    }

    /**
     * Batch form of insert for every object the iterator yields. It shares one table, column info
     * and key column lookup across the whole loop, and records each object's row index in map.
     */
    public static void insertList(ao realm, Iterator<? extends au> iterator, Map<au, Long> map) {
        Table table = realm.q(ProductInfo.class);
        long nativePtr = table.getNativePtr();
        ProductInfoColumnInfo columnInfo = (ProductInfoColumnInfo) realm.fhT.t(ProductInfo.class);
        long primaryKeyColumn = table.aIt();
        while (iterator.hasNext()) {
            ProductInfo productInfo = (ProductInfo) iterator.next();
            // Objects already in map are skipped, so the same instance appearing twice is written
            // once. Two different objects with the same productSeq both land on the same row, and
            // the later one's values win.
            if (!map.containsKey(productInfo)) {
                if ((productInfo instanceof io.realm.internal.l) && ((io.realm.internal.l) productInfo).aGS().fib != null && ((io.realm.internal.l) productInfo).aGS().fib.getPath().equals(realm.getPath())) {
                    // A managed object at the same path only has its existing row index recorded;
                    // nothing is written.
                    map.put(productInfo, Long.valueOf(((io.realm.internal.l) productInfo).aGS().fic.aHZ()));
                } else {
                    long rowIndex;
                    ProductInfoRealmProxyInterface proxyInterface = (ProductInfoRealmProxyInterface) productInfo;
                    Integer primaryKey = Integer.valueOf(proxyInterface.realmGet$productSeq());
                    if (primaryKey != null) {
                        // Same key lookup as insert. A matching row is reused and overwritten, and
                        // -1 leads to a new row.
                        rowIndex = Table.nativeFindFirstInt(nativePtr, primaryKeyColumn, proxyInterface.realmGet$productSeq());
                    } else {
                        rowIndex = -1;
                    }
                    if (rowIndex == -1) {
                        rowIndex = OsObject.b(table, primaryKey);
                    }
                    // The map entry is made before the column writes, matching insert.
                    map.put(productInfo, Long.valueOf(rowIndex));
                    Table.nativeSetLong(nativePtr, columnInfo.linkProductSeqIndex, rowIndex, ((ProductInfoRealmProxyInterface) productInfo).realmGet$linkProductSeq(), false);
                    String value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$displayStartTm();
                    if (value != null) {
                        Table.nativeSetString(nativePtr, columnInfo.displayStartTmIndex, rowIndex, value, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.displayStartTmIndex, rowIndex, false);
                    }
                    value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$displayEndTm();
                    if (value != null) {
                        Table.nativeSetString(nativePtr, columnInfo.displayEndTmIndex, rowIndex, value, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.displayEndTmIndex, rowIndex, false);
                    }
                    value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$brandSeq();
                    if (value != null) {
                        Table.nativeSetString(nativePtr, columnInfo.brandSeqIndex, rowIndex, value, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.brandSeqIndex, rowIndex, false);
                    }
                    value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$productImg();
                    if (value != null) {
                        Table.nativeSetString(nativePtr, columnInfo.productImgIndex, rowIndex, value, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.productImgIndex, rowIndex, false);
                    }
                    value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$productNm();
                    if (value != null) {
                        Table.nativeSetString(nativePtr, columnInfo.productNmIndex, rowIndex, value, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.productNmIndex, rowIndex, false);
                    }
                    value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$brandNm();
                    if (value != null) {
                        Table.nativeSetString(nativePtr, columnInfo.brandNmIndex, rowIndex, value, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.brandNmIndex, rowIndex, false);
                    }
                    value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$brandNmEn();
                    if (value != null) {
                        Table.nativeSetString(nativePtr, columnInfo.brandNmEnIndex, rowIndex, value, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.brandNmEnIndex, rowIndex, false);
                    }
                    value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$productTypeCode();
                    if (value != null) {
                        Table.nativeSetString(nativePtr, columnInfo.productTypeCodeIndex, rowIndex, value, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.productTypeCodeIndex, rowIndex, false);
                    }
                    value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$productTypeNm();
                    if (value != null) {
                        Table.nativeSetString(nativePtr, columnInfo.productTypeNmIndex, rowIndex, value, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.productTypeNmIndex, rowIndex, false);
                    }
                    Table.nativeSetLong(nativePtr, columnInfo.categorySeqIndex, rowIndex, ((ProductInfoRealmProxyInterface) productInfo).realmGet$categorySeq(), false);
                    value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$categoryId();
                    if (value != null) {
                        Table.nativeSetString(nativePtr, columnInfo.categoryIdIndex, rowIndex, value, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.categoryIdIndex, rowIndex, false);
                    }
                    Table.nativeSetLong(nativePtr, columnInfo.productTypeSeqIndex, rowIndex, ((ProductInfoRealmProxyInterface) productInfo).realmGet$productTypeSeq(), false);
                    value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$displayFlag();
                    if (value != null) {
                        Table.nativeSetString(nativePtr, columnInfo.displayFlagIndex, rowIndex, value, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.displayFlagIndex, rowIndex, false);
                    }
                    value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$groupFlag();
                    if (value != null) {
                        Table.nativeSetString(nativePtr, columnInfo.groupFlagIndex, rowIndex, value, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.groupFlagIndex, rowIndex, false);
                    }
                    value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$newFlag();
                    if (value != null) {
                        Table.nativeSetString(nativePtr, columnInfo.newFlagIndex, rowIndex, value, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.newFlagIndex, rowIndex, false);
                    }
                    Table.nativeSetDouble(nativePtr, columnInfo.priceIndex, rowIndex, ((ProductInfoRealmProxyInterface) productInfo).realmGet$price(), false);
                    value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$buyTypeCode();
                    if (value != null) {
                        Table.nativeSetString(nativePtr, columnInfo.buyTypeCodeIndex, rowIndex, value, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.buyTypeCodeIndex, rowIndex, false);
                    }
                    value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$displayUnit();
                    if (value != null) {
                        Table.nativeSetString(nativePtr, columnInfo.displayUnitIndex, rowIndex, value, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.displayUnitIndex, rowIndex, false);
                    }
                    value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$durationType();
                    if (value != null) {
                        Table.nativeSetString(nativePtr, columnInfo.durationTypeIndex, rowIndex, value, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.durationTypeIndex, rowIndex, false);
                    }
                    value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$duration();
                    if (value != null) {
                        Table.nativeSetString(nativePtr, columnInfo.durationIndex, rowIndex, value, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.durationIndex, rowIndex, false);
                    }
                    value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$expireTm();
                    if (value != null) {
                        Table.nativeSetString(nativePtr, columnInfo.expireTmIndex, rowIndex, value, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.expireTmIndex, rowIndex, false);
                    }
                    value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$categoryOnUrl();
                    if (value != null) {
                        Table.nativeSetString(nativePtr, columnInfo.categoryOnUrlIndex, rowIndex, value, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.categoryOnUrlIndex, rowIndex, false);
                    }
                    value = ((ProductInfoRealmProxyInterface) productInfo).realmGet$categoryOffUrl();
                    if (value != null) {
                        Table.nativeSetString(nativePtr, columnInfo.categoryOffUrlIndex, rowIndex, value, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.categoryOffUrlIndex, rowIndex, false);
                    }
                    Table.nativeSetLong(nativePtr, columnInfo.groupProductTypeSeqIndex, rowIndex, ((ProductInfoRealmProxyInterface) productInfo).realmGet$groupProductTypeSeq(), false);
                    Table.nativeSetLong(nativePtr, columnInfo.groupProductSeqIndex, rowIndex, ((ProductInfoRealmProxyInterface) productInfo).realmGet$groupProductSeq(), false);
                    Table.nativeSetLong(nativePtr, columnInfo.groupCategorySeqIndex, rowIndex, ((ProductInfoRealmProxyInterface) productInfo).realmGet$groupCategorySeq(), false);
                }
            }
        }
    }

    /**
     * Overwrites all 27 non-key fields of the managed target with the source's values, in
     * declaration order, and returns the target. productSeq is left alone because the row was
     * found by that key.
     */
    private static ProductInfo copyFieldValues(ProductInfo realmObject, ProductInfo newObject) {
        ProductInfoRealmProxyInterface target = (ProductInfoRealmProxyInterface) realmObject;
        ProductInfoRealmProxyInterface source = (ProductInfoRealmProxyInterface) newObject;
        target.realmSet$linkProductSeq(source.realmGet$linkProductSeq());
        target.realmSet$displayStartTm(source.realmGet$displayStartTm());
        target.realmSet$displayEndTm(source.realmGet$displayEndTm());
        target.realmSet$brandSeq(source.realmGet$brandSeq());
        target.realmSet$productImg(source.realmGet$productImg());
        target.realmSet$productNm(source.realmGet$productNm());
        target.realmSet$brandNm(source.realmGet$brandNm());
        target.realmSet$brandNmEn(source.realmGet$brandNmEn());
        target.realmSet$productTypeCode(source.realmGet$productTypeCode());
        target.realmSet$productTypeNm(source.realmGet$productTypeNm());
        target.realmSet$categorySeq(source.realmGet$categorySeq());
        target.realmSet$categoryId(source.realmGet$categoryId());
        target.realmSet$productTypeSeq(source.realmGet$productTypeSeq());
        target.realmSet$displayFlag(source.realmGet$displayFlag());
        target.realmSet$groupFlag(source.realmGet$groupFlag());
        target.realmSet$newFlag(source.realmGet$newFlag());
        target.realmSet$price(source.realmGet$price());
        target.realmSet$buyTypeCode(source.realmGet$buyTypeCode());
        target.realmSet$displayUnit(source.realmGet$displayUnit());
        target.realmSet$durationType(source.realmGet$durationType());
        target.realmSet$duration(source.realmGet$duration());
        target.realmSet$expireTm(source.realmGet$expireTm());
        target.realmSet$categoryOnUrl(source.realmGet$categoryOnUrl());
        target.realmSet$categoryOffUrl(source.realmGet$categoryOffUrl());
        target.realmSet$groupProductTypeSeq(source.realmGet$groupProductTypeSeq());
        target.realmSet$groupProductSeq(source.realmGet$groupProductSeq());
        target.realmSet$groupCategorySeq(source.realmGet$groupCategorySeq());
        return realmObject;
    }

    /**
     * Builds a readable dump of all 28 fields. This reads every column through the getters, so it
     * depends on the row still being valid.
     */
    @Override
    public final String toString() {
        // When av.isValid(this) is false, the text Invalid object is returned without touching the
        // row.
        if (!av.isValid(this)) {
            return "Invalid object";
        }
        // Format example: ProductInfo =
        // proxy[{productSeq:5},{linkProductSeq:0},{displayStartTm:null},...,{groupCategorySeq:3}],
        // with each field in braces and commas between them.
        StringBuilder stringBuilder = new StringBuilder("ProductInfo = proxy[");
        stringBuilder.append("{productSeq:");
        stringBuilder.append(realmGet$productSeq());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{linkProductSeq:");
        stringBuilder.append(realmGet$linkProductSeq());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{displayStartTm:");
        // Each string getter is called twice, once to test and once to append. A null shows as the
        // text null.
        Object value = realmGet$displayStartTm() != null ? realmGet$displayStartTm() : "null";
        stringBuilder.append(value);
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{displayEndTm:");
        value = realmGet$displayEndTm() != null ? realmGet$displayEndTm() : "null";
        stringBuilder.append(value);
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{brandSeq:");
        value = realmGet$brandSeq() != null ? realmGet$brandSeq() : "null";
        stringBuilder.append(value);
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productImg:");
        value = realmGet$productImg() != null ? realmGet$productImg() : "null";
        stringBuilder.append(value);
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productNm:");
        value = realmGet$productNm() != null ? realmGet$productNm() : "null";
        stringBuilder.append(value);
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{brandNm:");
        value = realmGet$brandNm() != null ? realmGet$brandNm() : "null";
        stringBuilder.append(value);
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{brandNmEn:");
        value = realmGet$brandNmEn() != null ? realmGet$brandNmEn() : "null";
        stringBuilder.append(value);
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productTypeCode:");
        value = realmGet$productTypeCode() != null ? realmGet$productTypeCode() : "null";
        stringBuilder.append(value);
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productTypeNm:");
        value = realmGet$productTypeNm() != null ? realmGet$productTypeNm() : "null";
        stringBuilder.append(value);
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categorySeq:");
        stringBuilder.append(realmGet$categorySeq());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categoryId:");
        value = realmGet$categoryId() != null ? realmGet$categoryId() : "null";
        stringBuilder.append(value);
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productTypeSeq:");
        stringBuilder.append(realmGet$productTypeSeq());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{displayFlag:");
        value = realmGet$displayFlag() != null ? realmGet$displayFlag() : "null";
        stringBuilder.append(value);
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groupFlag:");
        value = realmGet$groupFlag() != null ? realmGet$groupFlag() : "null";
        stringBuilder.append(value);
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{newFlag:");
        value = realmGet$newFlag() != null ? realmGet$newFlag() : "null";
        stringBuilder.append(value);
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{price:");
        // price is appended with Java's double formatting, so 1500 prints as 1500.0.
        stringBuilder.append(realmGet$price());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{buyTypeCode:");
        value = realmGet$buyTypeCode() != null ? realmGet$buyTypeCode() : "null";
        stringBuilder.append(value);
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{displayUnit:");
        value = realmGet$displayUnit() != null ? realmGet$displayUnit() : "null";
        stringBuilder.append(value);
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{durationType:");
        value = realmGet$durationType() != null ? realmGet$durationType() : "null";
        stringBuilder.append(value);
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{duration:");
        value = realmGet$duration() != null ? realmGet$duration() : "null";
        stringBuilder.append(value);
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expireTm:");
        value = realmGet$expireTm() != null ? realmGet$expireTm() : "null";
        stringBuilder.append(value);
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categoryOnUrl:");
        value = realmGet$categoryOnUrl() != null ? realmGet$categoryOnUrl() : "null";
        stringBuilder.append(value);
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categoryOffUrl:");
        value = realmGet$categoryOffUrl() != null ? realmGet$categoryOffUrl() : "null";
        stringBuilder.append(value);
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groupProductTypeSeq:");
        stringBuilder.append(realmGet$groupProductTypeSeq());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groupProductSeq:");
        stringBuilder.append(realmGet$groupProductSeq());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groupCategorySeq:");
        stringBuilder.append(realmGet$groupCategorySeq());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes proxyState. copyOrUpdate, insert and insertList call this on the objects they
     * receive to read fib and fic.
     */
    @Override
    public final an<?> aGS() {
        return this.proxyState;
    }

    /**
     * Hashes the store path, table name and row index with the 17/31 scheme, where 527 is 17 * 31.
     * With path and name both null and row 5, the result is 527 * 31 * 31 + 5 = 506452. Row
     * indices wider than 32 bits are folded by XOR of their high and low halves.
     */
    @Override
    public final int hashCode() {
        String path = this.proxyState.fib.getPath();
        String name = this.proxyState.fic.getTable().getName();
        long rowIndex = this.proxyState.fic.aHZ();
        return (((((527 + (path != null ? path.hashCode() : 0)) * 31) + (name != null ? name.hashCode() : 0)) * 31) + ((int) (rowIndex ^ (rowIndex >>> 32))));
    }

    /**
     * Two proxies are equal when they share class, store path, table name and row index, the same
     * inputs hashCode uses. Field values are never compared, so two rows with identical contents
     * stay unequal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass is compared rather than instanceof, so only another ah can be equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ah other = (ah) obj;
        // path and otherPath are declared as Object so they can be reused below for the table
        // names.
        Object path = this.proxyState.fib.getPath();
        Object otherPath = other.proxyState.fib.getPath();
        if (path != null) {
            if (!path.equals(otherPath)) {
                return false;
            }
        } else if (otherPath != null) {
            return false;
        }
        path = this.proxyState.fic.getTable().getName();
        otherPath = other.proxyState.fic.getTable().getName();
        if (path != null) {
            if (!path.equals(otherPath)) {
                return false;
            }
        } else if (otherPath != null) {
            return false;
        }
        // Last test: both proxies must address the same row index.
        if (this.proxyState.fic.aHZ() == other.proxyState.fic.aHZ()) {
            return true;
        }
        return false;
    }
}
