/*
 * Binds RecommendProduct objects to rows of the Realm table "class_RecommendProduct", whose 24
 * columns are described by createExpectedObjectSchemaInfo and checked against an existing file by
 * validateTable, which returns an a_2 holding each column's index. A bb proxy takes that a_2 and
 * its ProxyState from the context in BaseRealm.fhU during aGO, and its realmGet$/realmSet$ methods
 * then read and write the bound row instead of Java fields. copyOrUpdate, copy and
 * updateEmbeddedObject move an unmanaged object's values into a managed proxy through those
 * setters, while insert and insertList write the same values straight to the native table without
 * building proxies. The copy and insert paths share a caller-supplied cache map that records
 * objects already handled, and lookups in it let list items be reused instead of copied again. aGO
 * must run before any accessor, since only it assigns columnInfo and proxyState.
 */
package io.realm;

import com.weldedex.zalremex.data.Recommend.RecommendProduct;
import com.weldedex.zalremex.sns.itemshop.data.ProductSetDetail;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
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

/**
 * Extends RecommendProduct so a managed row can be handed out wherever a RecommendProduct is
 * expected, as copy and copyOrUpdate do, while RealmObjectProxy exposes its ProxyState through aGS
 * to the copy and insert helpers here.
 */
public final class bb extends RecommendProduct
    implements RealmObjectProxy, RecommendProductRealmProxyInterface {

    /**
     * Column index holder for this table: one long per persisted field, filled by name from a
     * Table during validation and copied verbatim when a copy of the holder is requested. Adding a
     * field means updating this class, fieldNames, createExpectedObjectSchemaInfo, the count of 24
     * in validateTable, the accessors and each copy and insert method together.
     */
    static final class a_2 extends ColumnInfo {
        /**
         * Index of productSeq; validateTable requires the table's primary-key column, as reported
         * by aIt, to equal this value.
         */
        long productSeqIndex;
        long categorySeqIndex;
        long categoryIdIndex;
        long categoryOffUrlIndex;
        long categoryOnUrlIndex;
        long productTypeSeqIndex;
        long productTypeCodeIndex;
        long productNmIndex;
        long brandNmIndex;
        long brandNmEnIndex;
        /**
         * Index of the LIST column; it is not read with scalar getters but turned into a LinkView
         * through cc or Table.nativeGetLinkView.
         */
        long productSetDetailsIndex;
        long productImgIndex;
        long setCntIndex;
        long productFileSizeIndex;
        /**
         * Index of the only DOUBLE column, read with bX and written with the a(index, value)
         * overloads.
         */
        long priceIndex;
        /**
         * This and recommendDisplayEndTmIndex are INTEGER columns exposed as long, so their
         * getters return the stored value without the int cast used for productSeq, categorySeq,
         * productTypeSeq and setCnt.
         */
        long recommendDisplayStartTmIndex;
        long recommendDisplayEndTmIndex;
        long adFileUrlIndex;
        long manyLangNmIndex;
        long adLinkUrlIndex;
        long defaultFlagIndex;
        long adTypeIndex;
        long adFlagIndex;
        long adDescIndex;

        /**
         * Resolves each index from the given table by field name and expected RealmFieldType
         * through the inherited a(table, name, type); the 24 passed to super matches the number of
         * fields assigned below, and validateTable only builds this after confirming the table has
         * at least that many columns.
         */
        a_2(Table table) {
            super(24);
            this.productSeqIndex = a(table, "productSeq", RealmFieldType.INTEGER);
            this.categorySeqIndex = a(table, "categorySeq", RealmFieldType.INTEGER);
            this.categoryIdIndex = a(table, "categoryId", RealmFieldType.STRING);
            this.categoryOffUrlIndex = a(table, "categoryOffUrl", RealmFieldType.STRING);
            this.categoryOnUrlIndex = a(table, "categoryOnUrl", RealmFieldType.STRING);
            this.productTypeSeqIndex = a(table, "productTypeSeq", RealmFieldType.INTEGER);
            this.productTypeCodeIndex = a(table, "productTypeCode", RealmFieldType.STRING);
            this.productNmIndex = a(table, "productNm", RealmFieldType.STRING);
            this.brandNmIndex = a(table, "brandNm", RealmFieldType.STRING);
            this.brandNmEnIndex = a(table, "brandNmEn", RealmFieldType.STRING);
            this.productSetDetailsIndex = a(table, "productSetDetails", RealmFieldType.LIST);
            this.productImgIndex = a(table, "productImg", RealmFieldType.STRING);
            this.setCntIndex = a(table, "setCnt", RealmFieldType.INTEGER);
            this.productFileSizeIndex = a(table, "productFileSize", RealmFieldType.STRING);
            this.priceIndex = a(table, "price", RealmFieldType.DOUBLE);
            this.recommendDisplayStartTmIndex = a(table, "recommendDisplayStartTm", RealmFieldType.INTEGER);
            this.recommendDisplayEndTmIndex = a(table, "recommendDisplayEndTm", RealmFieldType.INTEGER);
            this.adFileUrlIndex = a(table, "adFileUrl", RealmFieldType.STRING);
            this.manyLangNmIndex = a(table, "manyLangNm", RealmFieldType.STRING);
            this.adLinkUrlIndex = a(table, "adLinkUrl", RealmFieldType.STRING);
            this.defaultFlagIndex = a(table, "defaultFlag", RealmFieldType.STRING);
            this.adTypeIndex = a(table, "adType", RealmFieldType.STRING);
            this.adFlagIndex = a(table, "adFlag", RealmFieldType.STRING);
            this.adDescIndex = a(table, "adDesc", RealmFieldType.STRING);
        }

        /**
         * Private copy constructor reached through fh: the superclass constructor takes src and
         * the mutable flag, then a(src, this) copies all 24 indexes so the new holder points at
         * the same columns.
         */
        private a_2(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            a(src, this);
        }

        /**
         * Returns a fresh a_2 with this holder's indexes and the requested mutable flag; because
         * the indexes are primitive longs, later changes to the copy do not touch this holder.
         */
        @Override
        protected final ColumnInfo fh(boolean mutable) {
            return new a_2(this, mutable);
        }

        /**
         * Copies all 24 indexes from rawSrc to rawDst; both are cast to a_2, so passing any other
         * ColumnInfo subclass throws ClassCastException, and a field added to a_2 but left out
         * here would stay 0 in a new copy.
         */
        @Override
        protected final void a(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.productSeqIndex = src.productSeqIndex;
            dst.categorySeqIndex = src.categorySeqIndex;
            dst.categoryIdIndex = src.categoryIdIndex;
            dst.categoryOffUrlIndex = src.categoryOffUrlIndex;
            dst.categoryOnUrlIndex = src.categoryOnUrlIndex;
            dst.productTypeSeqIndex = src.productTypeSeqIndex;
            dst.productTypeCodeIndex = src.productTypeCodeIndex;
            dst.productNmIndex = src.productNmIndex;
            dst.brandNmIndex = src.brandNmIndex;
            dst.brandNmEnIndex = src.brandNmEnIndex;
            dst.productSetDetailsIndex = src.productSetDetailsIndex;
            dst.productImgIndex = src.productImgIndex;
            dst.setCntIndex = src.setCntIndex;
            dst.productFileSizeIndex = src.productFileSizeIndex;
            dst.priceIndex = src.priceIndex;
            dst.recommendDisplayStartTmIndex = src.recommendDisplayStartTmIndex;
            dst.recommendDisplayEndTmIndex = src.recommendDisplayEndTmIndex;
            dst.adFileUrlIndex = src.adFileUrlIndex;
            dst.manyLangNmIndex = src.manyLangNmIndex;
            dst.adLinkUrlIndex = src.adLinkUrlIndex;
            dst.defaultFlagIndex = src.defaultFlagIndex;
            dst.adTypeIndex = src.adTypeIndex;
            dst.adFlagIndex = src.adFlagIndex;
            dst.adDescIndex = src.adDescIndex;
        }
    }

    /**
     * Built once during class initialisation; it is declared before fieldNames, so it is created
     * before the static block runs, which is harmless because createExpectedObjectSchemaInfo does
     * not read fieldNames.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * The 24 persisted field names, assigned once by the static block below.
     */
    private static final List<String> fieldNames;

    static {
        // Names are added in the same order as the a_2 fields and the schema builder calls, from
        // productSeq to adDesc.
        List<String> names = new ArrayList<>();
        names.add("productSeq");
        names.add("categorySeq");
        names.add("categoryId");
        names.add("categoryOffUrl");
        names.add("categoryOnUrl");
        names.add("productTypeSeq");
        names.add("productTypeCode");
        names.add("productNm");
        names.add("brandNm");
        names.add("brandNmEn");
        names.add("productSetDetails");
        names.add("productImg");
        names.add("setCnt");
        names.add("productFileSize");
        names.add("price");
        names.add("recommendDisplayStartTm");
        names.add("recommendDisplayEndTm");
        names.add("adFileUrl");
        names.add("manyLangNm");
        names.add("adLinkUrl");
        names.add("defaultFlag");
        names.add("adType");
        names.add("adFlag");
        names.add("adDesc");
        // Wrapped with Collections.unmodifiableList, so add or remove on fieldNames throws
        // UnsupportedOperationException.
        fieldNames = Collections.unmodifiableList(names);
    }

    /**
     * Column indexes for this proxy, assigned only in aGO by taking the reference held in
     * context.fid, so the proxy shares that holder with the context rather than owning a copy.
     */
    private a_2 columnInfo;
    /**
     * Holds fib, which the list setter casts to Realm, the bound row fic, and the fkH, fie and fif
     * values the setters branch on; created in aGO with this proxy as its owner.
     */
    private ProxyState<RecommendProduct> proxyState;
    /**
     * Lazily built wrapper for the productSetDetails column; once set by
     * realmGet$productSetDetails it is returned on later calls instead of a new RealmList.
     */
    private RealmList<ProductSetDetail> productSetDetailsRealmList;

    bb() {
        proxyState.aHk();
    }

    /**
     * Binds this proxy on first call only: later calls see a non-null proxyState and change
     * nothing, so the column info and row from the first context stay in place.
     */
    @Override
    public final void aGO() {
        if (proxyState == null) {
            // Reads the context object from BaseRealm.fhU; the cast assumes it is a BaseRealm.b.
            BaseRealm.b context = (BaseRealm.b) BaseRealm.fhU.get();
            // context.fid must be the a_2 for RecommendProduct, otherwise this cast throws
            // ClassCastException.
            this.columnInfo = (a_2) context.fid;
            this.proxyState = new ProxyState<RecommendProduct>(this);
            // fib, fic, fie and fif are taken from the context, so the context has to hold this
            // row's values before aGO runs; copyOrUpdate calls objectContext.a with the row right
            // before new bb() and clears the context afterwards.
            proxyState.fib = context.fib;
            proxyState.fic = context.fic;
            proxyState.fie = context.fie;
            proxyState.fif = context.fif;
        }
    }

    /**
     * Reads the productSeq column through bU and narrows it to int, so only values inside int
     * range come back unchanged; copy and insert supply productSeq from an int, which keeps stored
     * values in that range.
     */
    @SuppressWarnings("cast")
    @Override
    public final int realmGet$productSeq() {
        proxyState.fib.aGV();
        return (int) proxyState.fic.bU(columnInfo.productSeqIndex);
    }

    /**
     * The primary key cannot be rewritten through this setter: when fkH is true the call is
     * ignored, and otherwise aGV runs and a RealmException is thrown. copy therefore passes
     * productSeq to realm.a when creating the object, and updateEmbeddedObject leaves it out.
     */
    @Override
    public final void realmSet$productSeq(int value) {
        if (proxyState.fkH) {
            // do nothing
        } else {
            proxyState.fib.aGV();

            throw new RealmException("Primary key field 'productSeq' cannot be changed after object was created.");
        }
    }

    /**
     * Same narrowing read as productSeq, applied to the categorySeq column.
     */
    @SuppressWarnings("cast")
    @Override
    public final int realmGet$categorySeq() {
        proxyState.fib.aGV();
        return (int) proxyState.fic.bU(columnInfo.categorySeqIndex);
    }

    /**
     * Template for the scalar setters below: when fkH is true the value goes straight to the Table
     * at this row, and is dropped entirely if fie is false; otherwise aGV runs and the value is
     * written through the Row. For example, with fkH true and fie false, realmSet$categorySeq(9)
     * leaves the column untouched.
     */
    @Override
    public final void realmSet$categorySeq(int value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            // This path writes through getTable() with the row's aHZ value and does not call aGV
            // first.
            row.getTable().e(columnInfo.categorySeqIndex, row.aHZ(), value);
            return;
        }
        // On this path aGV runs before the write, as it does in each getter.
        proxyState.fib.aGV();

        proxyState.fic.s(columnInfo.categorySeqIndex, value);
    }

    /**
     * String columns may hold null, and this getter passes that null through; toString prints it
     * as the text null.
     */
    @Override
    public final String realmGet$categoryId() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.categoryIdIndex);
    }

    /**
     * String setter template: on both paths null takes its own native call, y on the fkH path and
     * bR on the other, while any other value goes through c.
     */
    @Override
    public final void realmSet$categoryId(String value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            if (value == null) {
                row.getTable().y(columnInfo.categoryIdIndex, row.aHZ());
            } else {
                row.getTable().c(columnInfo.categoryIdIndex, row.aHZ(), value);
            }
            return;
        }
        proxyState.fib.aGV();

        if (value == null) {
            proxyState.fic.bR(columnInfo.categoryIdIndex);
        } else {
            proxyState.fic.c(columnInfo.categoryIdIndex, value);
        }
    }

    /**
     * Returns null when the categoryOffUrl column holds null, like the other String getters.
     */
    @Override
    public final String realmGet$categoryOffUrl() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.categoryOffUrlIndex);
    }

    /**
     * Follows the categoryId setter: fkH with fie false drops the write, and null is routed
     * through y or bR rather than rejected.
     */
    @Override
    public final void realmSet$categoryOffUrl(String value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            if (value == null) {
                row.getTable().y(columnInfo.categoryOffUrlIndex, row.aHZ());
            } else {
                row.getTable().c(columnInfo.categoryOffUrlIndex, row.aHZ(), value);
            }
            return;
        }
        proxyState.fib.aGV();

        if (value == null) {
            proxyState.fic.bR(columnInfo.categoryOffUrlIndex);
        } else {
            proxyState.fic.c(columnInfo.categoryOffUrlIndex, value);
        }
    }

    /**
     * aGV first, then bZ at categoryOnUrlIndex; no caching, so each call reads the row again.
     */
    @Override
    public final String realmGet$categoryOnUrl() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.categoryOnUrlIndex);
    }

    /**
     * Same shape as realmSet$categoryId; passing null is accepted on both paths.
     */
    @Override
    public final void realmSet$categoryOnUrl(String value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            if (value == null) {
                row.getTable().y(columnInfo.categoryOnUrlIndex, row.aHZ());
            } else {
                row.getTable().c(columnInfo.categoryOnUrlIndex, row.aHZ(), value);
            }
            return;
        }
        proxyState.fib.aGV();

        if (value == null) {
            proxyState.fic.bR(columnInfo.categoryOnUrlIndex);
        } else {
            proxyState.fic.c(columnInfo.categoryOnUrlIndex, value);
        }
    }

    /**
     * int view of productTypeSeq; the cast keeps only the low 32 bits of the long that bU returns.
     */
    @SuppressWarnings("cast")
    @Override
    public final int realmGet$productTypeSeq() {
        proxyState.fib.aGV();
        return (int) proxyState.fic.bU(columnInfo.productTypeSeqIndex);
    }

    /**
     * Same int setter as categorySeq; on the fkH path with fie true the Table write e(index, row,
     * value) is used.
     */
    @Override
    public final void realmSet$productTypeSeq(int value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            row.getTable().e(columnInfo.productTypeSeqIndex, row.aHZ(), value);
            return;
        }
        proxyState.fib.aGV();

        proxyState.fic.s(columnInfo.productTypeSeqIndex, value);
    }

    /**
     * productTypeCode is stored as a String column and may read back as null.
     */
    @Override
    public final String realmGet$productTypeCode() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.productTypeCodeIndex);
    }

    /**
     * String setter in the categoryId pattern; validateTable expects this column to be a STRING
     * column.
     */
    @Override
    public final void realmSet$productTypeCode(String value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            if (value == null) {
                row.getTable().y(columnInfo.productTypeCodeIndex, row.aHZ());
            } else {
                row.getTable().c(columnInfo.productTypeCodeIndex, row.aHZ(), value);
            }
            return;
        }
        proxyState.fib.aGV();

        if (value == null) {
            proxyState.fic.bR(columnInfo.productTypeCodeIndex);
        } else {
            proxyState.fic.c(columnInfo.productTypeCodeIndex, value);
        }
    }

    /**
     * Returns the productNm column as read by bZ, null included.
     */
    @Override
    public final String realmGet$productNm() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.productNmIndex);
    }

    /**
     * String setter in the categoryId pattern for productNm.
     */
    @Override
    public final void realmSet$productNm(String value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            if (value == null) {
                row.getTable().y(columnInfo.productNmIndex, row.aHZ());
            } else {
                row.getTable().c(columnInfo.productNmIndex, row.aHZ(), value);
            }
            return;
        }
        proxyState.fib.aGV();

        if (value == null) {
            proxyState.fic.bR(columnInfo.productNmIndex);
        } else {
            proxyState.fic.c(columnInfo.productNmIndex, value);
        }
    }

    /**
     * Returns the brandNm column as read by bZ, null included.
     */
    @Override
    public final String realmGet$brandNm() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.brandNmIndex);
    }

    /**
     * String setter in the categoryId pattern for brandNm.
     */
    @Override
    public final void realmSet$brandNm(String value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            if (value == null) {
                row.getTable().y(columnInfo.brandNmIndex, row.aHZ());
            } else {
                row.getTable().c(columnInfo.brandNmIndex, row.aHZ(), value);
            }
            return;
        }
        proxyState.fib.aGV();

        if (value == null) {
            proxyState.fic.bR(columnInfo.brandNmIndex);
        } else {
            proxyState.fic.c(columnInfo.brandNmIndex, value);
        }
    }

    /**
     * Returns the brandNmEn column as read by bZ, null included.
     */
    @Override
    public final String realmGet$brandNmEn() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.brandNmEnIndex);
    }

    /**
     * String setter in the categoryId pattern for brandNmEn.
     */
    @Override
    public final void realmSet$brandNmEn(String value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            if (value == null) {
                row.getTable().y(columnInfo.brandNmEnIndex, row.aHZ());
            } else {
                row.getTable().c(columnInfo.brandNmEnIndex, row.aHZ(), value);
            }
            return;
        }
        proxyState.fib.aGV();

        if (value == null) {
            proxyState.fic.bR(columnInfo.brandNmEnIndex);
        } else {
            proxyState.fic.c(columnInfo.brandNmEnIndex, value);
        }
    }

    /**
     * Builds the RealmList once from fic.cc at productSetDetailsIndex and the proxy's fib, then
     * hands back that same instance on later calls, so callers share one list object.
     */
    @Override
    public final RealmList<ProductSetDetail> realmGet$productSetDetails() {
        proxyState.fib.aGV();
        // use the cached value if available
        if (productSetDetailsRealmList != null) {
            return productSetDetailsRealmList;
        } else {
            LinkView linkView = proxyState.fic.cc(columnInfo.productSetDetailsIndex);
            productSetDetailsRealmList = new RealmList<ProductSetDetail>(ProductSetDetail.class, linkView, proxyState.fib);
            return productSetDetailsRealmList;
        }
    }

    /**
     * Replaces the whole link list. On the fkH path the call is dropped when fie is false or fif
     * contains "productSetDetails", and an unmanaged list is rebuilt item by item; unlike the
     * scalar setters, that path does not return but falls through to the shared write below.
     */
    @Override
    public final void realmSet$productSetDetails(RealmList<ProductSetDetail> value) {
        if (proxyState.fkH) {
            if (!proxyState.fie || proxyState.fif.contains("productSetDetails")) {
                return;
            }
            // A managed list is used as it is; only an unmanaged one is rebuilt.
            if (value != null && !value.isManaged()) {
                // fib is cast to Realm here, so this branch throws ClassCastException if fib is
                // not a Realm.
                final Realm realm = (Realm) proxyState.fib;
                final RealmList<ProductSetDetail> original = value;
                value = new RealmList<ProductSetDetail>();
                for (ProductSetDetail item : original) {
                    // Null items and managed items are kept as they are, while any other item is
                    // replaced by the result of realm.c(item).
                    if (item == null || RealmObject.isManaged(item)) {
                        value.a(item);
                    } else {
                        value.a(realm.c(item));
                    }
                }
            }
        }

        // The shared write: aGV, then the existing links are cleared before any element is
        // checked, so a null value leaves an empty list and an element that fails a check below
        // throws with only the earlier elements added.
        proxyState.fib.aGV();
        LinkView links = proxyState.fic.cc(columnInfo.productSetDetailsIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : (RealmList<? extends RealmModel>) value) {
            // Each element must be managed and valid; an unmanaged object reaching here, as on the
            // non-fkH path, throws IllegalArgumentException.
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Elements tied to another fib are rejected; this compares the fib references, not
            // realm paths.
            if (((RealmObjectProxy) linkedObject).aGS().fib != proxyState.fib) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // The link stores the element's row value from aHZ, not the object itself.
            links.add(((RealmObjectProxy) linkedObject).aGS().fic.aHZ());
        }
    }

    /**
     * Returns the productImg column as read by bZ, null included.
     */
    @Override
    public final String realmGet$productImg() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.productImgIndex);
    }

    /**
     * String setter in the categoryId pattern for productImg.
     */
    @Override
    public final void realmSet$productImg(String value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            if (value == null) {
                row.getTable().y(columnInfo.productImgIndex, row.aHZ());
            } else {
                row.getTable().c(columnInfo.productImgIndex, row.aHZ(), value);
            }
            return;
        }
        proxyState.fib.aGV();

        if (value == null) {
            proxyState.fic.bR(columnInfo.productImgIndex);
        } else {
            proxyState.fic.c(columnInfo.productImgIndex, value);
        }
    }

    /**
     * int view of setCnt, narrowed from the long that bU returns.
     */
    @SuppressWarnings("cast")
    @Override
    public final int realmGet$setCnt() {
        proxyState.fib.aGV();
        return (int) proxyState.fic.bU(columnInfo.setCntIndex);
    }

    /**
     * Same int setter as categorySeq, writing setCnt with e on the fkH path and s otherwise.
     */
    @Override
    public final void realmSet$setCnt(int value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            row.getTable().e(columnInfo.setCntIndex, row.aHZ(), value);
            return;
        }
        proxyState.fib.aGV();

        proxyState.fic.s(columnInfo.setCntIndex, value);
    }

    /**
     * productFileSize is kept as a String column, not a number, and may read back as null.
     */
    @Override
    public final String realmGet$productFileSize() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.productFileSizeIndex);
    }

    /**
     * String setter in the categoryId pattern for productFileSize.
     */
    @Override
    public final void realmSet$productFileSize(String value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            if (value == null) {
                row.getTable().y(columnInfo.productFileSizeIndex, row.aHZ());
            } else {
                row.getTable().c(columnInfo.productFileSizeIndex, row.aHZ(), value);
            }
            return;
        }
        proxyState.fib.aGV();

        if (value == null) {
            proxyState.fic.bR(columnInfo.productFileSizeIndex);
        } else {
            proxyState.fic.c(columnInfo.productFileSizeIndex, value);
        }
    }

    /**
     * Reads the DOUBLE column with bX; no cast, so the stored double comes back unchanged.
     */
    @Override
    public final double realmGet$price() {
        proxyState.fib.aGV();
        return proxyState.fic.bX(columnInfo.priceIndex);
    }

    /**
     * Uses the a(index, row, value) Table overload on the fkH path and a(index, value) on the Row
     * otherwise; there is no null branch because the parameter is a primitive double.
     */
    @Override
    public final void realmSet$price(double value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            row.getTable().a(columnInfo.priceIndex, row.aHZ(), value);
            return;
        }
        proxyState.fib.aGV();

        proxyState.fic.a(columnInfo.priceIndex, value);
    }

    /**
     * Returned as long without narrowing, unlike the int getters.
     */
    @Override
    public final long realmGet$recommendDisplayStartTm() {
        proxyState.fib.aGV();
        return proxyState.fic.bU(columnInfo.recommendDisplayStartTmIndex);
    }

    /**
     * Long setter: the full 64-bit value reaches e or s, so no range is lost here.
     */
    @Override
    public final void realmSet$recommendDisplayStartTm(long value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            row.getTable().e(columnInfo.recommendDisplayStartTmIndex, row.aHZ(), value);
            return;
        }
        proxyState.fib.aGV();

        proxyState.fic.s(columnInfo.recommendDisplayStartTmIndex, value);
    }

    /**
     * Returned as long without narrowing, like recommendDisplayStartTm.
     */
    @Override
    public final long realmGet$recommendDisplayEndTm() {
        proxyState.fib.aGV();
        return proxyState.fic.bU(columnInfo.recommendDisplayEndTmIndex);
    }

    /**
     * Long setter for recommendDisplayEndTm in the same two-branch shape as
     * recommendDisplayStartTm.
     */
    @Override
    public final void realmSet$recommendDisplayEndTm(long value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            row.getTable().e(columnInfo.recommendDisplayEndTmIndex, row.aHZ(), value);
            return;
        }
        proxyState.fib.aGV();

        proxyState.fic.s(columnInfo.recommendDisplayEndTmIndex, value);
    }

    /**
     * Returns the adFileUrl column as read by bZ, null included.
     */
    @Override
    public final String realmGet$adFileUrl() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.adFileUrlIndex);
    }

    /**
     * String setter in the categoryId pattern for adFileUrl.
     */
    @Override
    public final void realmSet$adFileUrl(String value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            if (value == null) {
                row.getTable().y(columnInfo.adFileUrlIndex, row.aHZ());
            } else {
                row.getTable().c(columnInfo.adFileUrlIndex, row.aHZ(), value);
            }
            return;
        }
        proxyState.fib.aGV();

        if (value == null) {
            proxyState.fic.bR(columnInfo.adFileUrlIndex);
        } else {
            proxyState.fic.c(columnInfo.adFileUrlIndex, value);
        }
    }

    /**
     * Returns the manyLangNm column as read by bZ, null included.
     */
    @Override
    public final String realmGet$manyLangNm() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.manyLangNmIndex);
    }

    /**
     * String setter in the categoryId pattern for manyLangNm.
     */
    @Override
    public final void realmSet$manyLangNm(String value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            if (value == null) {
                row.getTable().y(columnInfo.manyLangNmIndex, row.aHZ());
            } else {
                row.getTable().c(columnInfo.manyLangNmIndex, row.aHZ(), value);
            }
            return;
        }
        proxyState.fib.aGV();

        if (value == null) {
            proxyState.fic.bR(columnInfo.manyLangNmIndex);
        } else {
            proxyState.fic.c(columnInfo.manyLangNmIndex, value);
        }
    }

    /**
     * Returns the adLinkUrl column as read by bZ, null included.
     */
    @Override
    public final String realmGet$adLinkUrl() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.adLinkUrlIndex);
    }

    /**
     * String setter in the categoryId pattern for adLinkUrl.
     */
    @Override
    public final void realmSet$adLinkUrl(String value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            if (value == null) {
                row.getTable().y(columnInfo.adLinkUrlIndex, row.aHZ());
            } else {
                row.getTable().c(columnInfo.adLinkUrlIndex, row.aHZ(), value);
            }
            return;
        }
        proxyState.fib.aGV();

        if (value == null) {
            proxyState.fic.bR(columnInfo.adLinkUrlIndex);
        } else {
            proxyState.fic.c(columnInfo.adLinkUrlIndex, value);
        }
    }

    /**
     * defaultFlag is stored as a String, not a boolean, so callers compare text and may see null.
     */
    @Override
    public final String realmGet$defaultFlag() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.defaultFlagIndex);
    }

    /**
     * String setter in the categoryId pattern for defaultFlag.
     */
    @Override
    public final void realmSet$defaultFlag(String value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            if (value == null) {
                row.getTable().y(columnInfo.defaultFlagIndex, row.aHZ());
            } else {
                row.getTable().c(columnInfo.defaultFlagIndex, row.aHZ(), value);
            }
            return;
        }
        proxyState.fib.aGV();

        if (value == null) {
            proxyState.fic.bR(columnInfo.defaultFlagIndex);
        } else {
            proxyState.fic.c(columnInfo.defaultFlagIndex, value);
        }
    }

    /**
     * Returns the adType column as read by bZ, null included.
     */
    @Override
    public final String realmGet$adType() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.adTypeIndex);
    }

    /**
     * String setter in the categoryId pattern for adType.
     */
    @Override
    public final void realmSet$adType(String value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            if (value == null) {
                row.getTable().y(columnInfo.adTypeIndex, row.aHZ());
            } else {
                row.getTable().c(columnInfo.adTypeIndex, row.aHZ(), value);
            }
            return;
        }
        proxyState.fib.aGV();

        if (value == null) {
            proxyState.fic.bR(columnInfo.adTypeIndex);
        } else {
            proxyState.fic.c(columnInfo.adTypeIndex, value);
        }
    }

    /**
     * adFlag is also a String column, read the same way as defaultFlag.
     */
    @Override
    public final String realmGet$adFlag() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.adFlagIndex);
    }

    /**
     * String setter in the categoryId pattern for adFlag.
     */
    @Override
    public final void realmSet$adFlag(String value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            if (value == null) {
                row.getTable().y(columnInfo.adFlagIndex, row.aHZ());
            } else {
                row.getTable().c(columnInfo.adFlagIndex, row.aHZ(), value);
            }
            return;
        }
        proxyState.fib.aGV();

        if (value == null) {
            proxyState.fic.bR(columnInfo.adFlagIndex);
        } else {
            proxyState.fic.c(columnInfo.adFlagIndex, value);
        }
    }

    /**
     * Returns the adDesc column as read by bZ, null included.
     */
    @Override
    public final String realmGet$adDesc() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.adDescIndex);
    }

    /**
     * String setter in the categoryId pattern for adDesc, the last field in schema order.
     */
    @Override
    public final void realmSet$adDesc(String value) {
        if (proxyState.fkH) {
            if (!proxyState.fie) {
                return;
            }
            Row row = proxyState.fic;
            if (value == null) {
                row.getTable().y(columnInfo.adDescIndex, row.aHZ());
            } else {
                row.getTable().c(columnInfo.adDescIndex, row.aHZ(), value);
            }
            return;
        }
        proxyState.fib.aGV();

        if (value == null) {
            proxyState.fic.bR(columnInfo.adDescIndex);
        } else {
            proxyState.fic.c(columnInfo.adDescIndex, value);
        }
    }

    /**
     * Describes RecommendProduct as the schema expects it: 24 fields in the same order as a_2 and
     * fieldNames, with productSetDetails declared as a LIST linking to ProductSetDetail. The three
     * booleans are true only for productSeq; the last one is true for each INTEGER and DOUBLE
     * field and false for each STRING field, the same split validateTable draws between numeric
     * columns that must not pass its ch check and string columns that must.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RecommendProduct");
        builder.a("productSeq", RealmFieldType.INTEGER, true, true, true);
        builder.a("categorySeq", RealmFieldType.INTEGER, false, false, true);
        builder.a("categoryId", RealmFieldType.STRING, false, false, false);
        builder.a("categoryOffUrl", RealmFieldType.STRING, false, false, false);
        builder.a("categoryOnUrl", RealmFieldType.STRING, false, false, false);
        builder.a("productTypeSeq", RealmFieldType.INTEGER, false, false, true);
        builder.a("productTypeCode", RealmFieldType.STRING, false, false, false);
        builder.a("productNm", RealmFieldType.STRING, false, false, false);
        builder.a("brandNm", RealmFieldType.STRING, false, false, false);
        builder.a("brandNmEn", RealmFieldType.STRING, false, false, false);
        builder.a("productSetDetails", RealmFieldType.LIST, "ProductSetDetail");
        builder.a("productImg", RealmFieldType.STRING, false, false, false);
        builder.a("setCnt", RealmFieldType.INTEGER, false, false, true);
        builder.a("productFileSize", RealmFieldType.STRING, false, false, false);
        builder.a("price", RealmFieldType.DOUBLE, false, false, true);
        builder.a("recommendDisplayStartTm", RealmFieldType.INTEGER, false, false, true);
        builder.a("recommendDisplayEndTm", RealmFieldType.INTEGER, false, false, true);
        builder.a("adFileUrl", RealmFieldType.STRING, false, false, false);
        builder.a("manyLangNm", RealmFieldType.STRING, false, false, false);
        builder.a("adLinkUrl", RealmFieldType.STRING, false, false, false);
        builder.a("defaultFlag", RealmFieldType.STRING, false, false, false);
        builder.a("adType", RealmFieldType.STRING, false, false, false);
        builder.a("adFlag", RealmFieldType.STRING, false, false, false);
        builder.a("adDesc", RealmFieldType.STRING, false, false, false);
        // The OsObjectSchemaInfo from aIl is what expectedObjectSchemaInfo keeps for the life of
        // the class.
        return builder.aIl();
    }

    /**
     * Returns the single instance built at class initialisation, not a new one per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Checks an existing file's RecommendProduct table against the expected layout and returns the
     * column indexes to use, throwing RealmMigrationNeededException with sharedRealm.fhR.fle and a
     * message at the first mismatch. The order is: table present, column count, primary key, then
     * per field its presence, type and ch check, with productSetDetails also checked for its link
     * target.
     */
    public static a_2 validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // lF returning false for class_RecommendProduct means the class is missing, and nothing
        // else is checked.
        if (!sharedRealm.lF("class_RecommendProduct")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "The 'RecommendProduct' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.lB("class_RecommendProduct");
        // aHY supplies the column count compared with the 24 expected fields.
        final long columnCount = table.aHY();
        // Fewer than 24 columns fails at once; more than 24 fails unless allowExtraColumns is
        // true, in which case it is only logged. For example, 26 columns with allowExtraColumns
        // true logs "expected 24 but was 26" and validation continues.
        if (columnCount != 24) {
            if (columnCount < 24) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is less than expected - expected 24 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.l("Field count is more than expected - expected 24 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is more than expected - expected 24 but was " + columnCount);
            }
        }
        // Name-to-type map of the table's columns, keyed by bS(i) with bT(i) as value, so the
        // field checks below work by name even when extra columns are present.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.bS(i), table.bT(i));
        }

        // Indexes are resolved here, before the checks, so the primary-key and per-field checks
        // can use them.
        final a_2 columnInfo = new a_2(table);

        // The table must report a primary key through aIu, and its column from aIt must be
        // productSeq's column; a key on any other column is reported by that column's name.
        if (!table.aIu()) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary key not defined for field 'productSeq' in existing Realm file. @PrimaryKey was added.");
        } else {
            if (table.aIt() != columnInfo.productSeqIndex) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary Key annotation definition was changed, from field " + table.bS(table.aIt()) + " to field productSeq");
            }
        }

        // Per-field checks start here and follow one pattern: missing name, wrong RealmFieldType,
        // then the ch check; productSeq must also pass table.cs for the column found by lt.
        if (!columnTypes.containsKey("productSeq")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'productSeq' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productSeq") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'int' for field 'productSeq' in existing Realm file.");
        }
        // For numeric fields a true result from ch fails validation, matching the "does support
        // null values" message.
        if (table.ch(columnInfo.productSeqIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'productSeq' does support null values in the existing Realm file. Use corresponding boxed type for field 'productSeq' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!table.cs(table.lt("productSeq"))) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Index not defined for field 'productSeq' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // categorySeq, productTypeSeq, setCnt, price and the two display times use these same
        // three checks, differing only in the expected type.
        if (!columnTypes.containsKey("categorySeq")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'categorySeq' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("categorySeq") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'int' for field 'categorySeq' in existing Realm file.");
        }
        if (table.ch(columnInfo.categorySeqIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'categorySeq' does support null values in the existing Realm file. Use corresponding boxed type for field 'categorySeq' or migrate using RealmObjectSchema.setNullable().");
        }

        // String fields fail when ch returns false, the reverse of the numeric rule, matching the
        // "is required" message.
        if (!columnTypes.containsKey("categoryId")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'categoryId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("categoryId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'categoryId' in existing Realm file.");
        }
        if (!table.ch(columnInfo.categoryIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'categoryId' is required. Either set @Required to field 'categoryId' or migrate using RealmObjectSchema.setNullable().");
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

        if (!columnTypes.containsKey("categoryOnUrl")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'categoryOnUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("categoryOnUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'categoryOnUrl' in existing Realm file.");
        }
        if (!table.ch(columnInfo.categoryOnUrlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'categoryOnUrl' is required. Either set @Required to field 'categoryOnUrl' or migrate using RealmObjectSchema.setNullable().");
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

        if (!columnTypes.containsKey("productTypeCode")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'productTypeCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productTypeCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'productTypeCode' in existing Realm file.");
        }
        if (!table.ch(columnInfo.productTypeCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'productTypeCode' is required. Either set @Required to field 'productTypeCode' or migrate using RealmObjectSchema.setNullable().");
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

        // The LIST field has its own sequence: presence, LIST type, the ProductSetDetail table
        // existing, then the link target compared through d.
        if (!columnTypes.containsKey("productSetDetails")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'productSetDetails'");
        }
        if (columnTypes.get("productSetDetails") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'ProductSetDetail' for field 'productSetDetails'");
        }
        // A missing class_ProductSetDetail table fails here even when productSetDetails itself is
        // a LIST column.
        if (!sharedRealm.lF("class_ProductSetDetail")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing class 'class_ProductSetDetail' for field 'productSetDetails'");
        }
        Table linkedTable = sharedRealm.lB("class_ProductSetDetail");
        // cm at productSetDetailsIndex is compared with class_ProductSetDetail through d; a false
        // result builds the message from both tables' names.
        if (!table.cm(columnInfo.productSetDetailsIndex).d(linkedTable)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid RealmList type for field 'productSetDetails': '" + table.cm(columnInfo.productSetDetailsIndex).getName() + "' expected - was '" + linkedTable.getName() + "'");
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

        if (!columnTypes.containsKey("setCnt")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'setCnt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("setCnt") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'int' for field 'setCnt' in existing Realm file.");
        }
        if (table.ch(columnInfo.setCntIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'setCnt' does support null values in the existing Realm file. Use corresponding boxed type for field 'setCnt' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("productFileSize")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'productFileSize' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productFileSize") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'productFileSize' in existing Realm file.");
        }
        if (!table.ch(columnInfo.productFileSizeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'productFileSize' is required. Either set @Required to field 'productFileSize' or migrate using RealmObjectSchema.setNullable().");
        }

        // price is the one DOUBLE field; an INTEGER column with that name fails the type check.
        if (!columnTypes.containsKey("price")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'price' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("price") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'double' for field 'price' in existing Realm file.");
        }
        if (table.ch(columnInfo.priceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'price' does support null values in the existing Realm file. Use corresponding boxed type for field 'price' or migrate using RealmObjectSchema.setNullable().");
        }

        // Both display-time fields must be INTEGER; the "long" in the message names the Java type
        // held in that INTEGER column.
        if (!columnTypes.containsKey("recommendDisplayStartTm")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'recommendDisplayStartTm' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("recommendDisplayStartTm") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'long' for field 'recommendDisplayStartTm' in existing Realm file.");
        }
        if (table.ch(columnInfo.recommendDisplayStartTmIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'recommendDisplayStartTm' does support null values in the existing Realm file. Use corresponding boxed type for field 'recommendDisplayStartTm' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("recommendDisplayEndTm")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'recommendDisplayEndTm' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("recommendDisplayEndTm") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'long' for field 'recommendDisplayEndTm' in existing Realm file.");
        }
        if (table.ch(columnInfo.recommendDisplayEndTmIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'recommendDisplayEndTm' does support null values in the existing Realm file. Use corresponding boxed type for field 'recommendDisplayEndTm' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("adFileUrl")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'adFileUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("adFileUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'adFileUrl' in existing Realm file.");
        }
        if (!table.ch(columnInfo.adFileUrlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'adFileUrl' is required. Either set @Required to field 'adFileUrl' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("manyLangNm")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'manyLangNm' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("manyLangNm") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'manyLangNm' in existing Realm file.");
        }
        if (!table.ch(columnInfo.manyLangNmIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'manyLangNm' is required. Either set @Required to field 'manyLangNm' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("adLinkUrl")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'adLinkUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("adLinkUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'adLinkUrl' in existing Realm file.");
        }
        if (!table.ch(columnInfo.adLinkUrlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'adLinkUrl' is required. Either set @Required to field 'adLinkUrl' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("defaultFlag")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'defaultFlag' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("defaultFlag") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'defaultFlag' in existing Realm file.");
        }
        if (!table.ch(columnInfo.defaultFlagIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'defaultFlag' is required. Either set @Required to field 'defaultFlag' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("adType")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'adType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("adType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'adType' in existing Realm file.");
        }
        if (!table.ch(columnInfo.adTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'adType' is required. Either set @Required to field 'adType' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("adFlag")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'adFlag' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("adFlag") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'adFlag' in existing Realm file.");
        }
        if (!table.ch(columnInfo.adFlagIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'adFlag' is required. Either set @Required to field 'adFlag' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("adDesc")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'adDesc' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("adDesc") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'adDesc' in existing Realm file.");
        }
        if (!table.ch(columnInfo.adDescIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'adDesc' is required. Either set @Required to field 'adDesc' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reached only after every check above passes; callers receive the a_2 built from this
        // table.
        return columnInfo;
    }

    /**
     * Returns the same literal that validateTable passes to lF and lB.
     */
    public static String getTableName() {
        return "class_RecommendProduct";
    }

    /**
     * Returns a managed RecommendProduct for object in realm: the object itself if it already
     * belongs to a realm at the same path, a cached result if cache has one, the existing row
     * updated in place when update is true and a row with the same productSeq exists, otherwise a
     * new row built by copy.
     */
    public static RecommendProduct copyOrUpdate(Realm realm, RecommendProduct object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // A proxy whose fib.fhQ differs from realm.fhQ is rejected before anything else; the
        // message ties this to objects from other threads.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).aGS().fib != null && ((RealmObjectProxy) object).aGS().fib.fhQ != realm.fhQ) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Same path means the object is already in this realm, so it is returned without copying;
        // because this follows the fhQ check, a proxy at the same path with a different fhQ still
        // throws.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).aGS().fib != null && ((RealmObjectProxy) object).aGS().fib.getPath().equals(realm.getPath())) {
            return object;
        }
        // Fetched up front but used only in the update branch below.
        final BaseRealm.b objectContext = (BaseRealm.b) BaseRealm.fhU.get();
        // A cache hit returns the proxy made earlier for the same source object, so a source
        // object reached twice during one copy yields one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RecommendProduct) cachedRealmObject;
        }

        bb realmObject = null;
        // update looks for an existing row by productSeq in the primary-key column from aIt; z
        // returning -1L means no match, and the code falls through to copy.
        if (update) {
            Table table = realm.q(RecommendProduct.class);
            long pkColumnIndex = table.aIt();
            long rowIndex = table.z(pkColumnIndex, ((RecommendProductRealmProxyInterface) object).realmGet$productSeq());
            if (rowIndex != -1L) {
                try {
                    // objectContext.a gets the found row and RecommendProduct's column info right
                    // before new bb(), whose aGO reads the context; finally clears it even if
                    // construction throws.
                    objectContext.a(realm, table.cn(rowIndex), realm.fhT.t(RecommendProduct.class), false, Collections.<String>emptyList());
                    realmObject = new bb();
                    // Cached before updating, so the nested list copy finds this proxy for the
                    // same source object.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // A found row gets every non-key field overwritten by updateEmbeddedObject; otherwise copy
        // creates the row, passing update on to its list item copies.
        if (update && realmObject != null) {
            return updateEmbeddedObject(realm, realmObject, object, cache);
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a managed object with newObject's productSeq through realm.a, then copies each other
     * field through the proxy setters in schema order, with the productSetDetails items appended
     * one by one.
     */
    private static RecommendProduct copy(Realm realm, RecommendProduct newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RecommendProduct) cachedRealmObject;
        }

        final RecommendProductRealmProxyInterface realmObjectSource = (RecommendProductRealmProxyInterface) newObject;

        // productSeq is given at creation because realmSet$productSeq throws outside fkH; false
        // and an empty list are passed to realm.a as they are.
        final RecommendProduct realmObject = realm.a(RecommendProduct.class, realmObjectSource.realmGet$productSeq(), false, Collections.<String>emptyList());
        // Registered before any field copy, so a later lookup of newObject in this cache during
        // the list copy returns this object.
        cache.put(newObject, (RealmObjectProxy) realmObject);

        final RecommendProductRealmProxyInterface realmObjectCopy = (RecommendProductRealmProxyInterface) realmObject;

        realmObjectCopy.realmSet$categorySeq(realmObjectSource.realmGet$categorySeq());
        realmObjectCopy.realmSet$categoryId(realmObjectSource.realmGet$categoryId());
        realmObjectCopy.realmSet$categoryOffUrl(realmObjectSource.realmGet$categoryOffUrl());
        realmObjectCopy.realmSet$categoryOnUrl(realmObjectSource.realmGet$categoryOnUrl());
        realmObjectCopy.realmSet$productTypeSeq(realmObjectSource.realmGet$productTypeSeq());
        realmObjectCopy.realmSet$productTypeCode(realmObjectSource.realmGet$productTypeCode());
        realmObjectCopy.realmSet$productNm(realmObjectSource.realmGet$productNm());
        realmObjectCopy.realmSet$brandNm(realmObjectSource.realmGet$brandNm());
        realmObjectCopy.realmSet$brandNmEn(realmObjectSource.realmGet$brandNmEn());

        RealmList<ProductSetDetail> productSetDetailsList = realmObjectSource.realmGet$productSetDetails();
        // Nothing is cleared here, unlike updateEmbeddedObject; a null source list simply leaves
        // the target list as realmGet$productSetDetails built it.
        if (productSetDetailsList != null) {
            RealmList<ProductSetDetail> productSetDetailsRealmList = realmObjectCopy.realmGet$productSetDetails();
            for (int i = 0; i < productSetDetailsList.size(); i++) {
                ProductSetDetail productSetDetailsItem = productSetDetailsList.mt(i);
                // Items already in cache are linked as they are; others are replaced by what aj.a
                // returns for them with the same update flag and cache.
                ProductSetDetail cacheproductSetDetails = (ProductSetDetail) cache.get(productSetDetailsItem);

                if (cacheproductSetDetails != null) {
                    productSetDetailsRealmList.a(cacheproductSetDetails);
                } else {
                    productSetDetailsRealmList.a(aj.a(realm, productSetDetailsItem, update, cache));
                }
            }
        }

        realmObjectCopy.realmSet$productImg(realmObjectSource.realmGet$productImg());
        realmObjectCopy.realmSet$setCnt(realmObjectSource.realmGet$setCnt());
        realmObjectCopy.realmSet$productFileSize(realmObjectSource.realmGet$productFileSize());
        realmObjectCopy.realmSet$price(realmObjectSource.realmGet$price());
        realmObjectCopy.realmSet$recommendDisplayStartTm(realmObjectSource.realmGet$recommendDisplayStartTm());
        realmObjectCopy.realmSet$recommendDisplayEndTm(realmObjectSource.realmGet$recommendDisplayEndTm());
        realmObjectCopy.realmSet$adFileUrl(realmObjectSource.realmGet$adFileUrl());
        realmObjectCopy.realmSet$manyLangNm(realmObjectSource.realmGet$manyLangNm());
        realmObjectCopy.realmSet$adLinkUrl(realmObjectSource.realmGet$adLinkUrl());
        realmObjectCopy.realmSet$defaultFlag(realmObjectSource.realmGet$defaultFlag());
        realmObjectCopy.realmSet$adType(realmObjectSource.realmGet$adType());
        realmObjectCopy.realmSet$adFlag(realmObjectSource.realmGet$adFlag());
        realmObjectCopy.realmSet$adDesc(realmObjectSource.realmGet$adDesc());
        return realmObject;
    }

    /**
     * Writes object into realm's table directly through the native pointer and returns the row it
     * wrote, without creating proxies; a proxy already in a realm at this path just returns its
     * own aHZ value.
     */
    public static long insert(Realm realm, RecommendProduct object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).aGS().fib != null && ((RealmObjectProxy) object).aGS().fib.getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).aGS().fic.aHZ();
        }
        // Table, native pointer, column info and primary-key column are looked up once per call.
        Table table = realm.q(RecommendProduct.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.fhT.t(RecommendProduct.class);
        long pkColumnIndex = table.aIt();
        RecommendProductRealmProxyInterface rowObject = (RecommendProductRealmProxyInterface) object;
        Object primaryKeyValue = rowObject.realmGet$productSeq();
        long rowIndex = -1L;
        // Looks up a row whose primary-key column equals productSeq; -1L from nativeFindFirstInt
        // means none was found.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, rowObject.realmGet$productSeq());
        }
        // When no row matches, rowIndex comes from OsObject.b with the table and productSeq; so
        // inserting two objects with productSeq 5 writes the second over the first's row instead
        // of adding another.
        if (rowIndex == -1L) {
            rowIndex = OsObject.b(table, rowObject.realmGet$productSeq());
        }
        // Recorded before any column or link is written, so a later cache lookup of object during
        // this call finds the row.
        cache.put(object, rowIndex);

        // Numeric columns go straight through nativeSetLong or nativeSetDouble; each native setter
        // here receives a trailing false.
        Table.nativeSetLong(tableNativePtr, columnInfo.categorySeqIndex, rowIndex, rowObject.realmGet$categorySeq(), false);

        // String pattern: non-null through nativeSetString, null through nativeSetNull, so a null
        // field overwrites an older value on a reused row.
        String realmGet$categoryId = rowObject.realmGet$categoryId();
        if (realmGet$categoryId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.categoryIdIndex, rowIndex, realmGet$categoryId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.categoryIdIndex, rowIndex, false);
        }

        String realmGet$categoryOffUrl = rowObject.realmGet$categoryOffUrl();
        if (realmGet$categoryOffUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.categoryOffUrlIndex, rowIndex, realmGet$categoryOffUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.categoryOffUrlIndex, rowIndex, false);
        }

        String realmGet$categoryOnUrl = rowObject.realmGet$categoryOnUrl();
        if (realmGet$categoryOnUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.categoryOnUrlIndex, rowIndex, realmGet$categoryOnUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.categoryOnUrlIndex, rowIndex, false);
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.productTypeSeqIndex, rowIndex, rowObject.realmGet$productTypeSeq(), false);

        String realmGet$productTypeCode = rowObject.realmGet$productTypeCode();
        if (realmGet$productTypeCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productTypeCodeIndex, rowIndex, realmGet$productTypeCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.productTypeCodeIndex, rowIndex, false);
        }

        String realmGet$productNm = rowObject.realmGet$productNm();
        if (realmGet$productNm != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productNmIndex, rowIndex, realmGet$productNm, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.productNmIndex, rowIndex, false);
        }

        String realmGet$brandNm = rowObject.realmGet$brandNm();
        if (realmGet$brandNm != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.brandNmIndex, rowIndex, realmGet$brandNm, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.brandNmIndex, rowIndex, false);
        }

        String realmGet$brandNmEn = rowObject.realmGet$brandNmEn();
        if (realmGet$brandNmEn != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.brandNmEnIndex, rowIndex, realmGet$brandNmEn, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.brandNmEnIndex, rowIndex, false);
        }

        // The link list is cleared first, so on a reused row old links are replaced, and a null
        // source list leaves it empty.
        long linkViewNativePtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.productSetDetailsIndex, rowIndex);
        LinkView.nativeClear(linkViewNativePtr);
        RealmList<ProductSetDetail> productSetDetailsList = rowObject.realmGet$productSetDetails();
        if (productSetDetailsList != null) {
            for (ProductSetDetail linkedRow : productSetDetailsList) {
                // Linked items already in cache reuse their recorded row; others get one from
                // aj.b, which also receives the cache.
                Long productSetDetailsIndex = cache.get(linkedRow);
                if (productSetDetailsIndex == null) {
                    productSetDetailsIndex = aj.b(realm, linkedRow, cache);
                }
                LinkView.nativeAdd(linkViewNativePtr, productSetDetailsIndex);
            }
        }

        String realmGet$productImg = rowObject.realmGet$productImg();
        if (realmGet$productImg != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productImgIndex, rowIndex, realmGet$productImg, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.productImgIndex, rowIndex, false);
        }

        Table.nativeSetLong(tableNativePtr, columnInfo.setCntIndex, rowIndex, rowObject.realmGet$setCnt(), false);

        String realmGet$productFileSize = rowObject.realmGet$productFileSize();
        if (realmGet$productFileSize != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productFileSizeIndex, rowIndex, realmGet$productFileSize, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.productFileSizeIndex, rowIndex, false);
        }

        Table.nativeSetDouble(tableNativePtr, columnInfo.priceIndex, rowIndex, rowObject.realmGet$price(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.recommendDisplayStartTmIndex, rowIndex, rowObject.realmGet$recommendDisplayStartTm(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.recommendDisplayEndTmIndex, rowIndex, rowObject.realmGet$recommendDisplayEndTm(), false);

        String realmGet$adFileUrl = rowObject.realmGet$adFileUrl();
        if (realmGet$adFileUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.adFileUrlIndex, rowIndex, realmGet$adFileUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.adFileUrlIndex, rowIndex, false);
        }

        String realmGet$manyLangNm = rowObject.realmGet$manyLangNm();
        if (realmGet$manyLangNm != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.manyLangNmIndex, rowIndex, realmGet$manyLangNm, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.manyLangNmIndex, rowIndex, false);
        }

        String realmGet$adLinkUrl = rowObject.realmGet$adLinkUrl();
        if (realmGet$adLinkUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.adLinkUrlIndex, rowIndex, realmGet$adLinkUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.adLinkUrlIndex, rowIndex, false);
        }

        String realmGet$defaultFlag = rowObject.realmGet$defaultFlag();
        if (realmGet$defaultFlag != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.defaultFlagIndex, rowIndex, realmGet$defaultFlag, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.defaultFlagIndex, rowIndex, false);
        }

        String realmGet$adType = rowObject.realmGet$adType();
        if (realmGet$adType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.adTypeIndex, rowIndex, realmGet$adType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.adTypeIndex, rowIndex, false);
        }

        String realmGet$adFlag = rowObject.realmGet$adFlag();
        if (realmGet$adFlag != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.adFlagIndex, rowIndex, realmGet$adFlag, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.adFlagIndex, rowIndex, false);
        }

        String realmGet$adDesc = rowObject.realmGet$adDesc();
        if (realmGet$adDesc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.adDescIndex, rowIndex, realmGet$adDesc, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.adDescIndex, rowIndex, false);
        }
        // Returns the row written, either the matched primary-key row or the one from OsObject.b.
        return rowIndex;
    }

    /**
     * Bulk form of insert: table, pointer, column info and primary-key column are fetched once,
     * then each object from the iterator is written with the same per-field steps. Objects already
     * in cache are skipped, so an iterator yielding p1, p2, p1 writes p1 once, and proxies from a
     * realm at this path are only recorded in cache with their aHZ value.
     */
    public static void insertList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.q(RecommendProduct.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.fhT.t(RecommendProduct.class);
        long pkColumnIndex = table.aIt();
        // Reused across iterations; each next() is cast to RecommendProduct, so another model type
        // in the iterator throws ClassCastException.
        RecommendProduct object = null;
        while (objects.hasNext()) {
            object = (RecommendProduct) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).aGS().fib != null && ((RealmObjectProxy) object).aGS().fib.getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).aGS().fic.aHZ());
                    continue;
                }
                long rowIndex = -1L;
                Object primaryKeyValue = ((RecommendProductRealmProxyInterface) object).realmGet$productSeq();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((RecommendProductRealmProxyInterface) object).realmGet$productSeq());
                }
                // As in insert, a missing primary key gets its row from OsObject.b, and an
                // existing row is overwritten column by column.
                if (rowIndex == -1L) {
                    rowIndex = OsObject.b(table, ((RecommendProductRealmProxyInterface) object).realmGet$productSeq());
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.categorySeqIndex, rowIndex, ((RecommendProductRealmProxyInterface) object).realmGet$categorySeq(), false);

                String realmGet$categoryId = ((RecommendProductRealmProxyInterface) object).realmGet$categoryId();
                if (realmGet$categoryId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.categoryIdIndex, rowIndex, realmGet$categoryId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.categoryIdIndex, rowIndex, false);
                }

                String realmGet$categoryOffUrl = ((RecommendProductRealmProxyInterface) object).realmGet$categoryOffUrl();
                if (realmGet$categoryOffUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.categoryOffUrlIndex, rowIndex, realmGet$categoryOffUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.categoryOffUrlIndex, rowIndex, false);
                }

                String realmGet$categoryOnUrl = ((RecommendProductRealmProxyInterface) object).realmGet$categoryOnUrl();
                if (realmGet$categoryOnUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.categoryOnUrlIndex, rowIndex, realmGet$categoryOnUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.categoryOnUrlIndex, rowIndex, false);
                }

                Table.nativeSetLong(tableNativePtr, columnInfo.productTypeSeqIndex, rowIndex, ((RecommendProductRealmProxyInterface) object).realmGet$productTypeSeq(), false);

                String realmGet$productTypeCode = ((RecommendProductRealmProxyInterface) object).realmGet$productTypeCode();
                if (realmGet$productTypeCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productTypeCodeIndex, rowIndex, realmGet$productTypeCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.productTypeCodeIndex, rowIndex, false);
                }

                String realmGet$productNm = ((RecommendProductRealmProxyInterface) object).realmGet$productNm();
                if (realmGet$productNm != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productNmIndex, rowIndex, realmGet$productNm, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.productNmIndex, rowIndex, false);
                }

                String realmGet$brandNm = ((RecommendProductRealmProxyInterface) object).realmGet$brandNm();
                if (realmGet$brandNm != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.brandNmIndex, rowIndex, realmGet$brandNm, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.brandNmIndex, rowIndex, false);
                }

                String realmGet$brandNmEn = ((RecommendProductRealmProxyInterface) object).realmGet$brandNmEn();
                if (realmGet$brandNmEn != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.brandNmEnIndex, rowIndex, realmGet$brandNmEn, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.brandNmEnIndex, rowIndex, false);
                }

                // Clears and rebuilds this object's link list, reusing cached rows for items
                // already written earlier in the same batch.
                long linkViewNativePtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.productSetDetailsIndex, rowIndex);
                LinkView.nativeClear(linkViewNativePtr);
                RealmList<ProductSetDetail> productSetDetailsList = ((RecommendProductRealmProxyInterface) object).realmGet$productSetDetails();
                if (productSetDetailsList != null) {
                    for (ProductSetDetail linkedRow : productSetDetailsList) {
                        Long productSetDetailsIndex = cache.get(linkedRow);
                        if (productSetDetailsIndex == null) {
                            productSetDetailsIndex = aj.b(realm, linkedRow, cache);
                        }
                        LinkView.nativeAdd(linkViewNativePtr, productSetDetailsIndex);
                    }
                }

                String realmGet$productImg = ((RecommendProductRealmProxyInterface) object).realmGet$productImg();
                if (realmGet$productImg != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productImgIndex, rowIndex, realmGet$productImg, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.productImgIndex, rowIndex, false);
                }

                Table.nativeSetLong(tableNativePtr, columnInfo.setCntIndex, rowIndex, ((RecommendProductRealmProxyInterface) object).realmGet$setCnt(), false);

                String realmGet$productFileSize = ((RecommendProductRealmProxyInterface) object).realmGet$productFileSize();
                if (realmGet$productFileSize != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productFileSizeIndex, rowIndex, realmGet$productFileSize, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.productFileSizeIndex, rowIndex, false);
                }

                // Primitive fields are written without a null branch, since their getters return
                // primitives.
                Table.nativeSetDouble(tableNativePtr, columnInfo.priceIndex, rowIndex, ((RecommendProductRealmProxyInterface) object).realmGet$price(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.recommendDisplayStartTmIndex, rowIndex, ((RecommendProductRealmProxyInterface) object).realmGet$recommendDisplayStartTm(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.recommendDisplayEndTmIndex, rowIndex, ((RecommendProductRealmProxyInterface) object).realmGet$recommendDisplayEndTm(), false);

                String realmGet$adFileUrl = ((RecommendProductRealmProxyInterface) object).realmGet$adFileUrl();
                if (realmGet$adFileUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.adFileUrlIndex, rowIndex, realmGet$adFileUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.adFileUrlIndex, rowIndex, false);
                }

                String realmGet$manyLangNm = ((RecommendProductRealmProxyInterface) object).realmGet$manyLangNm();
                if (realmGet$manyLangNm != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.manyLangNmIndex, rowIndex, realmGet$manyLangNm, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.manyLangNmIndex, rowIndex, false);
                }

                String realmGet$adLinkUrl = ((RecommendProductRealmProxyInterface) object).realmGet$adLinkUrl();
                if (realmGet$adLinkUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.adLinkUrlIndex, rowIndex, realmGet$adLinkUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.adLinkUrlIndex, rowIndex, false);
                }

                String realmGet$defaultFlag = ((RecommendProductRealmProxyInterface) object).realmGet$defaultFlag();
                if (realmGet$defaultFlag != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.defaultFlagIndex, rowIndex, realmGet$defaultFlag, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.defaultFlagIndex, rowIndex, false);
                }

                String realmGet$adType = ((RecommendProductRealmProxyInterface) object).realmGet$adType();
                if (realmGet$adType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.adTypeIndex, rowIndex, realmGet$adType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.adTypeIndex, rowIndex, false);
                }

                String realmGet$adFlag = ((RecommendProductRealmProxyInterface) object).realmGet$adFlag();
                if (realmGet$adFlag != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.adFlagIndex, rowIndex, realmGet$adFlag, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.adFlagIndex, rowIndex, false);
                }

                String realmGet$adDesc = ((RecommendProductRealmProxyInterface) object).realmGet$adDesc();
                if (realmGet$adDesc != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.adDescIndex, rowIndex, realmGet$adDesc, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.adDescIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Overwrites each field except productSeq on an existing managed object from newObject through
     * the setters and returns that same object; productSeq is skipped because the row was found by
     * it and its setter throws outside fkH.
     */
    private static RecommendProduct updateEmbeddedObject(Realm realm, RecommendProduct realmObject, RecommendProduct newObject, Map<RealmModel, RealmObjectProxy> cache) {
        final RecommendProductRealmProxyInterface realmObjectTarget = (RecommendProductRealmProxyInterface) realmObject;
        final RecommendProductRealmProxyInterface realmObjectSource = (RecommendProductRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$categorySeq(realmObjectSource.realmGet$categorySeq());
        realmObjectTarget.realmSet$categoryId(realmObjectSource.realmGet$categoryId());
        realmObjectTarget.realmSet$categoryOffUrl(realmObjectSource.realmGet$categoryOffUrl());
        realmObjectTarget.realmSet$categoryOnUrl(realmObjectSource.realmGet$categoryOnUrl());
        realmObjectTarget.realmSet$productTypeSeq(realmObjectSource.realmGet$productTypeSeq());
        realmObjectTarget.realmSet$productTypeCode(realmObjectSource.realmGet$productTypeCode());
        realmObjectTarget.realmSet$productNm(realmObjectSource.realmGet$productNm());
        realmObjectTarget.realmSet$brandNm(realmObjectSource.realmGet$brandNm());
        realmObjectTarget.realmSet$brandNmEn(realmObjectSource.realmGet$brandNmEn());
        RealmList<ProductSetDetail> productSetDetailsList = realmObjectSource.realmGet$productSetDetails();
        RealmList<ProductSetDetail> productSetDetailsRealmList = realmObjectTarget.realmGet$productSetDetails();
        // The target list is cleared before refilling, so it ends up holding the source items in
        // source order; a null source list leaves it empty.
        productSetDetailsRealmList.clear();
        if (productSetDetailsList != null) {
            for (int i = 0; i < productSetDetailsList.size(); i++) {
                ProductSetDetail productSetDetailsItem = productSetDetailsList.mt(i);
                ProductSetDetail cacheproductSetDetails = (ProductSetDetail) cache.get(productSetDetailsItem);
                if (cacheproductSetDetails != null) {
                    productSetDetailsRealmList.a(cacheproductSetDetails);
                } else {
                    // Uncached items go through aj.a with update fixed to true; this method is
                    // only reached from copyOrUpdate when update is already true.
                    productSetDetailsRealmList.a(aj.a(realm, productSetDetailsItem, true, cache));
                }
            }
        }
        realmObjectTarget.realmSet$productImg(realmObjectSource.realmGet$productImg());
        realmObjectTarget.realmSet$setCnt(realmObjectSource.realmGet$setCnt());
        realmObjectTarget.realmSet$productFileSize(realmObjectSource.realmGet$productFileSize());
        realmObjectTarget.realmSet$price(realmObjectSource.realmGet$price());
        realmObjectTarget.realmSet$recommendDisplayStartTm(realmObjectSource.realmGet$recommendDisplayStartTm());
        realmObjectTarget.realmSet$recommendDisplayEndTm(realmObjectSource.realmGet$recommendDisplayEndTm());
        realmObjectTarget.realmSet$adFileUrl(realmObjectSource.realmGet$adFileUrl());
        realmObjectTarget.realmSet$manyLangNm(realmObjectSource.realmGet$manyLangNm());
        realmObjectTarget.realmSet$adLinkUrl(realmObjectSource.realmGet$adLinkUrl());
        realmObjectTarget.realmSet$defaultFlag(realmObjectSource.realmGet$defaultFlag());
        realmObjectTarget.realmSet$adType(realmObjectSource.realmGet$adType());
        realmObjectTarget.realmSet$adFlag(realmObjectSource.realmGet$adFlag());
        realmObjectTarget.realmSet$adDesc(realmObjectSource.realmGet$adDesc());
        return realmObject;
    }

    /**
     * Returns "Invalid object" when RealmObject.isValid fails; otherwise lists each field as
     * {name:value} inside "RecommendProduct = proxy[...]", separated by commas, e.g. starting
     * "RecommendProduct = proxy[{productSeq:5},{categorySeq:2},".
     */
    @Override
    public final String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RecommendProduct = proxy[");
        stringBuilder.append("{productSeq:");
        stringBuilder.append(realmGet$productSeq());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categorySeq:");
        stringBuilder.append(realmGet$categorySeq());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categoryId:");
        // Each String getter runs twice, once for the null test and once to append; null prints as
        // the text null.
        stringBuilder.append(realmGet$categoryId() != null ? realmGet$categoryId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categoryOffUrl:");
        stringBuilder.append(realmGet$categoryOffUrl() != null ? realmGet$categoryOffUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categoryOnUrl:");
        stringBuilder.append(realmGet$categoryOnUrl() != null ? realmGet$categoryOnUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productTypeSeq:");
        stringBuilder.append(realmGet$productTypeSeq());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productTypeCode:");
        stringBuilder.append(realmGet$productTypeCode() != null ? realmGet$productTypeCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productNm:");
        stringBuilder.append(realmGet$productNm() != null ? realmGet$productNm() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{brandNm:");
        stringBuilder.append(realmGet$brandNm() != null ? realmGet$brandNm() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{brandNmEn:");
        stringBuilder.append(realmGet$brandNmEn() != null ? realmGet$brandNmEn() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productSetDetails:");
        // The list shows only its size, e.g. RealmList<ProductSetDetail>[3] for three items, and
        // builds the cached list if it was not built yet.
        stringBuilder.append("RealmList<ProductSetDetail>[").append(realmGet$productSetDetails().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productImg:");
        stringBuilder.append(realmGet$productImg() != null ? realmGet$productImg() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{setCnt:");
        stringBuilder.append(realmGet$setCnt());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productFileSize:");
        stringBuilder.append(realmGet$productFileSize() != null ? realmGet$productFileSize() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{price:");
        // price goes through StringBuilder.append(double), so it prints with a decimal point, e.g.
        // 1200.0.
        stringBuilder.append(realmGet$price());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{recommendDisplayStartTm:");
        stringBuilder.append(realmGet$recommendDisplayStartTm());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{recommendDisplayEndTm:");
        stringBuilder.append(realmGet$recommendDisplayEndTm());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adFileUrl:");
        stringBuilder.append(realmGet$adFileUrl() != null ? realmGet$adFileUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{manyLangNm:");
        stringBuilder.append(realmGet$manyLangNm() != null ? realmGet$manyLangNm() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adLinkUrl:");
        stringBuilder.append(realmGet$adLinkUrl() != null ? realmGet$adLinkUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{defaultFlag:");
        stringBuilder.append(realmGet$defaultFlag() != null ? realmGet$defaultFlag() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adType:");
        stringBuilder.append(realmGet$adType() != null ? realmGet$adType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adFlag:");
        stringBuilder.append(realmGet$adFlag() != null ? realmGet$adFlag() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adDesc:");
        stringBuilder.append(realmGet$adDesc() != null ? realmGet$adDesc() : "null");
        stringBuilder.append("}");
        // Closes the bracket opened by "proxy[" after adDesc, the last field.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes proxyState; copyOrUpdate, insert, insertList and the list setter read fib and fic
     * from other proxies through this method.
     */
    @Override
    public final ProxyState<?> aGS() {
        return proxyState;
    }

    /**
     * Hash of realm path, table name and aHZ row value, combined as 17 then 31 * result + part;
     * field values do not take part, so editing a column keeps the hash. For rowIndex 7 the last
     * term adds 7, since 7 ^ (7 >>> 32) is 7.
     */
    @Override
    public final int hashCode() {
        String realmName = proxyState.fib.getPath();
        String tableName = proxyState.fic.getTable().getName();
        long rowIndex = proxyState.fic.aHZ();

        int result = 17;
        // A null path or table name contributes 0.
        result = 31 * result + ((realmName != null) ?  realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ?  tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two bb proxies are equal when path, table name and row value match; any other class,
     * including a plain RecommendProduct, is unequal because of the getClass test.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        bb aRecommendProduct = (bb) o;

        String path = proxyState.fib.getPath();
        String otherPath = aRecommendProduct.proxyState.fib.getPath();
        // Null-safe comparison: two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.fic.getTable().getName();
        String otherTableName = aRecommendProduct.proxyState.fic.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row values from aHZ are compared last; these are the same three parts hashCode uses, so
        // equal proxies share a hash code.
        if (proxyState.fic.aHZ() != aRecommendProduct.proxyState.fic.aHZ()) return false;

        return true;
    }

}
