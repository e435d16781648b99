/*
 * Binds the MyItemsInfo model to a Realm table of twenty columns, so that field reads and writes
 * go to a stored row instead of Java fields. A nested column-info class records the column index
 * of each field, and the realmGet$/realmSet$ accessors read and write the bound row through those
 * indexes. Static helpers describe the expected schema and check an existing table against it.
 * They also move unmanaged objects into a realm, either through the accessors (copyOrUpdate, copy,
 * update) or by direct native table writes (insertOrUpdate, insertOrUpdateList). The integer
 * productSeq is the primary key: lookups by it decide between reusing a row and creating one, and
 * its setter refuses changes once construction is over.
 */
package io.realm;

import com.weldedex.zalremex.drm.data.MyItemsInfo;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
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
 * Each instance is a view onto one table row, not a holder of values. The overridden accessors
 * stand in for the model's fields, and equals and hashCode compare the row's position, never its
 * contents.
 */
public final class MyItemsInfoRealmProxy extends MyItemsInfo
        implements MyItemsInfoRealmProxyInterface, RealmObjectProxy {

    /**
     * Maps each of the twenty model fields to the column index it has in a given table, so
     * accessors never look a column up by name. validateTable creates one from a table, new
     * proxies take one from the object context, and the insert helpers fetch one from realm.schema
     * for the same purpose.
     */
    static final class MyItemsInfoColumnInfo extends ColumnInfo {

        /**
         * Every index field below is set once from the table by name in the public constructor,
         * and afterwards changed only by copy(src, dst). Adding a model field means adding an
         * index here, a lookup in the constructor and a line in copy; otherwise duplicates keep
         * the default index 0 for it.
         */
        long userIdIndex;
        long productSeqIndex;
        long productNmIndex;
        long brandNmIndex;
        long brandNmEnIndex;
        long productTypeCodeIndex;
        long productTypeNmIndex;
        long categoryIdIndex;
        long priceIndex;
        long displayFlagIndex;
        long categoryOnUrlIndex;
        long categoryOffUrlIndex;
        long providerSeqIndex;
        long brandSeqIndex;
        long categorySeqIndex;
        long displayCurrencyIndex;
        long displayPriceIndex;
        long durationTypeIndex;
        long productImgIndex;
        long productTypeSeqIndex;

        /**
         * super(20) tells the base class to expect twenty column entries, matching the twenty
         * addColumnDetails calls below. Each call receives the column name and its expected type
         * and returns the index stored in the matching field.
         */
        MyItemsInfoColumnInfo(Table table) {
            super(20);
            userIdIndex = addColumnDetails(table, "userId", RealmFieldType.STRING);
            productSeqIndex = addColumnDetails(table, "productSeq", RealmFieldType.INTEGER);
            productNmIndex = addColumnDetails(table, "productNm", RealmFieldType.STRING);
            brandNmIndex = addColumnDetails(table, "brandNm", RealmFieldType.STRING);
            brandNmEnIndex = addColumnDetails(table, "brandNmEn", RealmFieldType.STRING);
            productTypeCodeIndex = addColumnDetails(table, "productTypeCode", RealmFieldType.STRING);
            productTypeNmIndex = addColumnDetails(table, "productTypeNm", RealmFieldType.STRING);
            categoryIdIndex = addColumnDetails(table, "categoryId", RealmFieldType.STRING);
            priceIndex = addColumnDetails(table, "price", RealmFieldType.DOUBLE);
            displayFlagIndex = addColumnDetails(table, "displayFlag", RealmFieldType.STRING);
            categoryOnUrlIndex = addColumnDetails(table, "categoryOnUrl", RealmFieldType.STRING);
            categoryOffUrlIndex = addColumnDetails(table, "categoryOffUrl", RealmFieldType.STRING);
            providerSeqIndex = addColumnDetails(table, "providerSeq", RealmFieldType.STRING);
            brandSeqIndex = addColumnDetails(table, "brandSeq", RealmFieldType.STRING);
            categorySeqIndex = addColumnDetails(table, "categorySeq", RealmFieldType.INTEGER);
            displayCurrencyIndex = addColumnDetails(table, "displayCurrency", RealmFieldType.STRING);
            displayPriceIndex = addColumnDetails(table, "displayPrice", RealmFieldType.STRING);
            durationTypeIndex = addColumnDetails(table, "durationType", RealmFieldType.STRING);
            productImgIndex = addColumnDetails(table, "productImg", RealmFieldType.STRING);
            productTypeSeqIndex = addColumnDetails(table, "productTypeSeq", RealmFieldType.INTEGER);
        }

        /**
         * Private copy constructor, reached through copy(boolean). The base constructor receives
         * the mutability flag, then copy(src, this) fills all twenty indexes from src, so the new
         * instance starts as a duplicate of its source.
         */
        private MyItemsInfoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new MyItemsInfoColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final MyItemsInfoColumnInfo srcInfo = (MyItemsInfoColumnInfo) src;
            final MyItemsInfoColumnInfo dstInfo = (MyItemsInfoColumnInfo) dst;
            dstInfo.userIdIndex = srcInfo.userIdIndex;
            dstInfo.productSeqIndex = srcInfo.productSeqIndex;
            dstInfo.productNmIndex = srcInfo.productNmIndex;
            dstInfo.brandNmIndex = srcInfo.brandNmIndex;
            dstInfo.brandNmEnIndex = srcInfo.brandNmEnIndex;
            dstInfo.productTypeCodeIndex = srcInfo.productTypeCodeIndex;
            dstInfo.productTypeNmIndex = srcInfo.productTypeNmIndex;
            dstInfo.categoryIdIndex = srcInfo.categoryIdIndex;
            dstInfo.priceIndex = srcInfo.priceIndex;
            dstInfo.displayFlagIndex = srcInfo.displayFlagIndex;
            dstInfo.categoryOnUrlIndex = srcInfo.categoryOnUrlIndex;
            dstInfo.categoryOffUrlIndex = srcInfo.categoryOffUrlIndex;
            dstInfo.providerSeqIndex = srcInfo.providerSeqIndex;
            dstInfo.brandSeqIndex = srcInfo.brandSeqIndex;
            dstInfo.categorySeqIndex = srcInfo.categorySeqIndex;
            dstInfo.displayCurrencyIndex = srcInfo.displayCurrencyIndex;
            dstInfo.displayPriceIndex = srcInfo.displayPriceIndex;
            dstInfo.durationTypeIndex = srcInfo.durationTypeIndex;
            dstInfo.productImgIndex = srcInfo.productImgIndex;
            dstInfo.productTypeSeqIndex = srcInfo.productTypeSeqIndex;
        }
    }

    /**
     * Column indexes for this proxy's table. The field is null until realm$injectObjectContext
     * copies it from the object context, and it is not reassigned after that, so every accessor
     * reads one fixed set of indexes.
     */
    private MyItemsInfoColumnInfo columnInfo;
    /**
     * Holds the realm, the bound row and the construction flags. Every accessor, hashCode and
     * equals dereference it, so calling any of them before injection ends in a
     * NullPointerException.
     */
    private ProxyState<MyItemsInfo> proxyState;
    /**
     * Built once when the class loads, before the FIELD_NAMES block runs.
     * createExpectedObjectSchema reads no other static field, so it does not depend on that order.
     */
    private static final OsObjectSchemaInfo SCHEMA_INFO = createExpectedObjectSchema();
    /**
     * Unmodifiable list of the twenty field names, in the same order as the column-info
     * constructor and the schema builder. Adding or removing entries through this list throws
     * UnsupportedOperationException.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("userId");
        fieldNames.add("productSeq");
        fieldNames.add("productNm");
        fieldNames.add("brandNm");
        fieldNames.add("brandNmEn");
        fieldNames.add("productTypeCode");
        fieldNames.add("productTypeNm");
        fieldNames.add("categoryId");
        fieldNames.add("price");
        fieldNames.add("displayFlag");
        fieldNames.add("categoryOnUrl");
        fieldNames.add("categoryOffUrl");
        fieldNames.add("providerSeq");
        fieldNames.add("brandSeq");
        fieldNames.add("categorySeq");
        fieldNames.add("displayCurrency");
        fieldNames.add("displayPrice");
        fieldNames.add("durationType");
        fieldNames.add("productImg");
        fieldNames.add("productTypeSeq");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The body dereferences proxyState, so the context must already have been injected when it
     * runs. Marking construction finished ends the underConstruction branch in every setter. From
     * then on, writes go through the row after a validity check, and productSeq can no longer be
     * set.
     */
    MyItemsInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the realm, row, column info and default-value settings from BaseRealm.objectContext
     * into a new ProxyState. Because of the null guard, only the first call binds; later calls
     * keep the first row even if the context has since been set for another one. copyOrUpdate
     * fills that context just before calling the constructor and clears it in a finally block.
     */
    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        if (proxyState == null) {
            // The context is the only way a row reaches a new proxy, since the constructor takes
            // no arguments.
            BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
            // The cast assumes the context holds this model's column info; any other ColumnInfo
            // type fails here with ClassCastException.
            this.columnInfo = (MyItemsInfoColumnInfo) objectContext.columnInfo;
            proxyState = new ProxyState<>(this);
            proxyState.realm = objectContext.realm;
            proxyState.row = objectContext.row;
            // acceptDefaultValue decides whether setters called during construction write anything
            // at all. excludeFields is carried over into the shared state along with it.
            proxyState.acceptDefaultValue = objectContext.acceptDefaultValue;
            proxyState.excludeFields = objectContext.excludeFields;
        }
    }

    /**
     * All getters follow this shape. checkIfValid runs first, so reading from a closed or invalid
     * realm throws instead of touching the row. Then the column at the injected index is read.
     */
    @SuppressWarnings("cast")
    public String realmGet$userId() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.userIdIndex);
    }

    /**
     * userId is non-nullable, so both branches reject null with IllegalArgumentException. There is
     * one exception: under construction with acceptDefaultValue false, the call does nothing at
     * all, including the null check, so a null is then accepted silently.
     */
    public void realmSet$userId(String value) {
        if (proxyState.underConstruction) {
            // While under construction only default values are written, straight to the table.
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                // The null check comes before the table is touched, so a rejected value leaves the
                // column unchanged.
                if (value == null) {
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
                }
                row.getTable().c(columnInfo.userIdIndex, row.getIndex(), value);
            }
        } else {
            // Validity is checked before the null test, so on a closed realm the caller sees the
            // realm error even for a null argument.
            proxyState.realm.checkIfValid();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
            }
            proxyState.row.setString(columnInfo.userIdIndex, value);
        }
    }

    /**
     * The column stores a long, and the cast to int keeps only the low 32 bits, so a stored
     * 4294967297 would read back as 1. Values written through this class start as an int, so they
     * round-trip exactly.
     */
    @SuppressWarnings("cast")
    public int realmGet$productSeq() {
        proxyState.realm.checkIfValid();
        return (int) proxyState.row.getLong(columnInfo.productSeqIndex);
    }

    /**
     * productSeq is the primary key and can be given only when the row is created: by
     * realm.createObjectInternal in copy, or by OsObject.createRowWithPrimaryKey in the insert
     * helpers. Outside construction every call throws RealmException, even when the value equals
     * the current key, so update() does not call this setter.
     */
    public void realmSet$productSeq(int value) {
        if (proxyState.underConstruction) {
            // Ignored while the object is under construction.
            return;
        }
        // The validity check runs first, so a closed realm reports that error rather than the
        // primary-key one.
        proxyState.realm.checkIfValid();
        throw new RealmException("Primary key field 'productSeq' cannot be changed after object was created.");
    }

    /**
     * productNm is nullable, so this can return null, and callers must handle it.
     */
    @SuppressWarnings("cast")
    public String realmGet$productNm() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.productNmIndex);
    }

    /**
     * For nullable string setters such as this one, null sets the cell to null rather than storing
     * an empty string, and a non-null value replaces the text. During construction the write
     * happens only if acceptDefaultValue is true; otherwise the value is dropped without error.
     */
    public void realmSet$productNm(String value) {
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().y(columnInfo.productNmIndex, row.getIndex());
                } else {
                    row.getTable().c(columnInfo.productNmIndex, row.getIndex(), value);
                }
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                // setNull marks the cell null. validateTable rejects a non-nullable productNm
                // column, so the column accepts this.
                proxyState.row.setNull(columnInfo.productNmIndex);
            } else {
                proxyState.row.setString(columnInfo.productNmIndex, value);
            }
        }
    }

    /**
     * Returns null when the cell was last set to null, for example by a source object whose
     * brandNm was null.
     */
    @SuppressWarnings("cast")
    public String realmGet$brandNm() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.brandNmIndex);
    }

    /**
     * Follows the same null rule as productNm. copy and update pass whatever the source object's
     * getter returns, so a null in the source clears the stored brandNm.
     */
    public void realmSet$brandNm(String value) {
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().y(columnInfo.brandNmIndex, row.getIndex());
                } else {
                    row.getTable().c(columnInfo.brandNmIndex, row.getIndex(), value);
                }
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.brandNmIndex);
            } else {
                proxyState.row.setString(columnInfo.brandNmIndex, value);
            }
        }
    }

    /**
     * Reads its own column only; nothing links brandNmEn to brandNm.
     */
    @SuppressWarnings("cast")
    public String realmGet$brandNmEn() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.brandNmEnIndex);
    }

    /**
     * Under construction with acceptDefaultValue false, neither null nor a value reaches the
     * table, so the column keeps whatever the row was created with.
     */
    public void realmSet$brandNmEn(String value) {
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().y(columnInfo.brandNmEnIndex, row.getIndex());
                } else {
                    row.getTable().c(columnInfo.brandNmEnIndex, row.getIndex(), value);
                }
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.brandNmEnIndex);
            } else {
                proxyState.row.setString(columnInfo.brandNmEnIndex, value);
            }
        }
    }

    /**
     * The read is checked for validity like every getter, even though the construction branch of
     * the setter below skips that check.
     */
    @SuppressWarnings("cast")
    public String realmGet$productTypeCode() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.productTypeCodeIndex);
    }

    /**
     * Validity is checked only on the managed path. The construction branch writes through the
     * row's table without calling checkIfValid, relying on the row handed over in the object
     * context.
     */
    public void realmSet$productTypeCode(String value) {
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().y(columnInfo.productTypeCodeIndex, row.getIndex());
                } else {
                    row.getTable().c(columnInfo.productTypeCodeIndex, row.getIndex(), value);
                }
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.productTypeCodeIndex);
            } else {
                proxyState.row.setString(columnInfo.productTypeCodeIndex, value);
            }
        }
    }

    /**
     * Reads text exactly as stored; no conversion or trimming is applied on the way out.
     */
    @SuppressWarnings("cast")
    public String realmGet$productTypeNm() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.productTypeNmIndex);
    }

    /**
     * The row is read into a local once before the null test, so the null and non-null writes both
     * target that same row and column index.
     */
    public void realmSet$productTypeNm(String value) {
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().y(columnInfo.productTypeNmIndex, row.getIndex());
                } else {
                    row.getTable().c(columnInfo.productTypeNmIndex, row.getIndex(), value);
                }
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.productTypeNmIndex);
            } else {
                proxyState.row.setString(columnInfo.productTypeNmIndex, value);
            }
        }
    }

    /**
     * Stored as text, not as a number; the integer categorySeq is a separate column, and neither
     * getter derives one from the other.
     */
    @SuppressWarnings("cast")
    public String realmGet$categoryId() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.categoryIdIndex);
    }

    /**
     * A null clears only categoryId; the setter does not update categorySeq or any other column.
     */
    public void realmSet$categoryId(String value) {
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().y(columnInfo.categoryIdIndex, row.getIndex());
                } else {
                    row.getTable().c(columnInfo.categoryIdIndex, row.getIndex(), value);
                }
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.categoryIdIndex);
            } else {
                proxyState.row.setString(columnInfo.categoryIdIndex, value);
            }
        }
    }

    /**
     * The column holds a primitive double, and validateTable rejects a nullable price column, so
     * there is no null case here.
     */
    @SuppressWarnings("cast")
    public double realmGet$price() {
        proxyState.realm.checkIfValid();
        return (double) proxyState.row.getDouble(columnInfo.priceIndex);
    }

    /**
     * There is no null branch because the parameter is a primitive double. Any double, including
     * NaN or infinity, is passed through unchanged.
     */
    public void realmSet$price(double value) {
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                row.getTable().a(columnInfo.priceIndex, row.getIndex(), value);
            }
        } else {
            proxyState.realm.checkIfValid();
            proxyState.row.setDouble(columnInfo.priceIndex, value);
        }
    }

    /**
     * Returns the stored text as is; no check limits it to particular values, so callers see
     * whatever was written.
     */
    @SuppressWarnings("cast")
    public String realmGet$displayFlag() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.displayFlagIndex);
    }

    /**
     * To the table, null, the empty string and any other text are distinct values; no set of
     * allowed values is enforced here.
     */
    public void realmSet$displayFlag(String value) {
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().y(columnInfo.displayFlagIndex, row.getIndex());
                } else {
                    row.getTable().c(columnInfo.displayFlagIndex, row.getIndex(), value);
                }
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.displayFlagIndex);
            } else {
                proxyState.row.setString(columnInfo.displayFlagIndex, value);
            }
        }
    }

    /**
     * The text is returned exactly as stored; no URL format is checked when reading or writing.
     */
    @SuppressWarnings("cast")
    public String realmGet$categoryOnUrl() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.categoryOnUrlIndex);
    }

    /**
     * As with displayFlag, a null argument stores null and any string, well-formed or not, is
     * stored verbatim.
     */
    public void realmSet$categoryOnUrl(String value) {
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().y(columnInfo.categoryOnUrlIndex, row.getIndex());
                } else {
                    row.getTable().c(columnInfo.categoryOnUrlIndex, row.getIndex(), value);
                }
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.categoryOnUrlIndex);
            } else {
                proxyState.row.setString(columnInfo.categoryOnUrlIndex, value);
            }
        }
    }

    /**
     * Independent of categoryOnUrl: each has its own column index, and a write to one leaves the
     * other alone.
     */
    @SuppressWarnings("cast")
    public String realmGet$categoryOffUrl() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.categoryOffUrlIndex);
    }

    /**
     * Writes do not touch categoryOnUrl. A source object that sets only one of the two leaves the
     * other null after copy or insertOrUpdate.
     */
    public void realmSet$categoryOffUrl(String value) {
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().y(columnInfo.categoryOffUrlIndex, row.getIndex());
                } else {
                    row.getTable().c(columnInfo.categoryOffUrlIndex, row.getIndex(), value);
                }
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.categoryOffUrlIndex);
            } else {
                proxyState.row.setString(columnInfo.categoryOffUrlIndex, value);
            }
        }
    }

    /**
     * providerSeq is a STRING column, unlike the INTEGER categorySeq and productTypeSeq, so values
     * such as "007" and "7" stay distinct.
     */
    @SuppressWarnings("cast")
    public String realmGet$providerSeq() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.providerSeqIndex);
    }

    /**
     * Text is stored without parsing, so a non-numeric value is accepted just like a numeric one.
     */
    public void realmSet$providerSeq(String value) {
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().y(columnInfo.providerSeqIndex, row.getIndex());
                } else {
                    row.getTable().c(columnInfo.providerSeqIndex, row.getIndex(), value);
                }
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.providerSeqIndex);
            } else {
                proxyState.row.setString(columnInfo.providerSeqIndex, value);
            }
        }
    }

    /**
     * Also a STRING column, read through getString like the other optional texts, and may be null.
     */
    @SuppressWarnings("cast")
    public String realmGet$brandSeq() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.brandSeqIndex);
    }

    /**
     * The same null and construction rules apply as for the other optional strings; nothing here
     * relates brandSeq to brandNm.
     */
    public void realmSet$brandSeq(String value) {
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().y(columnInfo.brandSeqIndex, row.getIndex());
                } else {
                    row.getTable().c(columnInfo.brandSeqIndex, row.getIndex(), value);
                }
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.brandSeqIndex);
            } else {
                proxyState.row.setString(columnInfo.brandSeqIndex, value);
            }
        }
    }

    /**
     * Narrowed from the stored long to int in the same way as productSeq. The schema marks the
     * column required, so there is no null case.
     */
    @SuppressWarnings("cast")
    public int realmGet$categorySeq() {
        proxyState.realm.checkIfValid();
        return (int) proxyState.row.getLong(columnInfo.categorySeqIndex);
    }

    /**
     * The int is widened to long for storage, so every int value fits. Under construction with
     * acceptDefaultValue false, the call is ignored.
     */
    public void realmSet$categorySeq(int value) {
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                row.getTable().e(columnInfo.categorySeqIndex, row.getIndex(), value);
            }
        } else {
            proxyState.realm.checkIfValid();
            proxyState.row.setLong(columnInfo.categorySeqIndex, value);
        }
    }

    /**
     * Nullable text read as stored; no currency code format is checked.
     */
    @SuppressWarnings("cast")
    public String realmGet$displayCurrency() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.displayCurrencyIndex);
    }

    /**
     * Stores the text without relating it to price or displayPrice; the three columns can be
     * written in any combination.
     */
    public void realmSet$displayCurrency(String value) {
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().y(columnInfo.displayCurrencyIndex, row.getIndex());
                } else {
                    row.getTable().c(columnInfo.displayCurrencyIndex, row.getIndex(), value);
                }
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.displayCurrencyIndex);
            } else {
                proxyState.row.setString(columnInfo.displayCurrencyIndex, value);
            }
        }
    }

    /**
     * Kept as text apart from the numeric price column, so the two can disagree; nothing here
     * converts between them.
     */
    @SuppressWarnings("cast")
    public String realmGet$displayPrice() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.displayPriceIndex);
    }

    /**
     * Writes only displayPrice. A change to price through its own setter does not refresh this
     * column, and the reverse also holds.
     */
    public void realmSet$displayPrice(String value) {
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().y(columnInfo.displayPriceIndex, row.getIndex());
                } else {
                    row.getTable().c(columnInfo.displayPriceIndex, row.getIndex(), value);
                }
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.displayPriceIndex);
            } else {
                proxyState.row.setString(columnInfo.displayPriceIndex, value);
            }
        }
    }

    /**
     * Returned as stored, possibly null; no set of allowed values is enforced by this class.
     */
    @SuppressWarnings("cast")
    public String realmGet$durationType() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.durationTypeIndex);
    }

    /**
     * Optional text that follows the null-clears rule; under construction it is written only when
     * acceptDefaultValue is true.
     */
    public void realmSet$durationType(String value) {
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().y(columnInfo.durationTypeIndex, row.getIndex());
                } else {
                    row.getTable().c(columnInfo.durationTypeIndex, row.getIndex(), value);
                }
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.durationTypeIndex);
            } else {
                proxyState.row.setString(columnInfo.durationTypeIndex, value);
            }
        }
    }

    /**
     * Returns the stored text, which may be null for rows inserted from sources without an image
     * value.
     */
    @SuppressWarnings("cast")
    public String realmGet$productImg() {
        proxyState.realm.checkIfValid();
        return (java.lang.String) proxyState.row.getString(columnInfo.productImgIndex);
    }

    /**
     * The last nullable string setter in column order; copy and update call it just before
     * productTypeSeq.
     */
    public void realmSet$productImg(String value) {
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().y(columnInfo.productImgIndex, row.getIndex());
                } else {
                    row.getTable().c(columnInfo.productImgIndex, row.getIndex(), value);
                }
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.productImgIndex);
            } else {
                proxyState.row.setString(columnInfo.productImgIndex, value);
            }
        }
    }

    /**
     * Narrowed from long to int like the other integer getters; the column is required, so a valid
     * row yields a number.
     */
    @SuppressWarnings("cast")
    public int realmGet$productTypeSeq() {
        proxyState.realm.checkIfValid();
        return (int) proxyState.row.getLong(columnInfo.productTypeSeqIndex);
    }

    /**
     * Works like categorySeq: a required int with no null case, written through the table during
     * construction only when acceptDefaultValue is true.
     */
    public void realmSet$productTypeSeq(int value) {
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                row.getTable().e(columnInfo.productTypeSeqIndex, row.getIndex(), value);
            }
        } else {
            proxyState.realm.checkIfValid();
            proxyState.row.setLong(columnInfo.productTypeSeqIndex, value);
        }
    }

    /**
     * Returns the same instance on each call. It is built once at class load, so the description
     * does not vary between callers.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return SCHEMA_INFO;
    }

    /**
     * Describes the table the model expects: the class name, then one property per field in column
     * order. The three booleans after the type mean primary key, indexed and required. Only
     * productSeq sets the first two. The required flag is set for userId and for the four
     * primitive fields productSeq, price, categorySeq and productTypeSeq.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchema() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("MyItemsInfo");
        // userId is the only String declared required. Every other String property passes false as
        // its last flag, which matches validateTable demanding nullable columns for them.
        builder.addProperty("userId", RealmFieldType.STRING, false, false, true);
        builder.addProperty("productSeq", RealmFieldType.INTEGER, true, true, true);
        builder.addProperty("productNm", RealmFieldType.STRING, false, false, false);
        builder.addProperty("brandNm", RealmFieldType.STRING, false, false, false);
        builder.addProperty("brandNmEn", RealmFieldType.STRING, false, false, false);
        builder.addProperty("productTypeCode", RealmFieldType.STRING, false, false, false);
        builder.addProperty("productTypeNm", RealmFieldType.STRING, false, false, false);
        builder.addProperty("categoryId", RealmFieldType.STRING, false, false, false);
        builder.addProperty("price", RealmFieldType.DOUBLE, false, false, true);
        builder.addProperty("displayFlag", RealmFieldType.STRING, false, false, false);
        builder.addProperty("categoryOnUrl", RealmFieldType.STRING, false, false, false);
        builder.addProperty("categoryOffUrl", RealmFieldType.STRING, false, false, false);
        builder.addProperty("providerSeq", RealmFieldType.STRING, false, false, false);
        builder.addProperty("brandSeq", RealmFieldType.STRING, false, false, false);
        builder.addProperty("categorySeq", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("displayCurrency", RealmFieldType.STRING, false, false, false);
        builder.addProperty("displayPrice", RealmFieldType.STRING, false, false, false);
        builder.addProperty("durationType", RealmFieldType.STRING, false, false, false);
        builder.addProperty("productImg", RealmFieldType.STRING, false, false, false);
        builder.addProperty("productTypeSeq", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    /**
     * Checks an existing table against the model and throws RealmMigrationNeededException at the
     * first mismatch. The order is: table present, column count, primary key on productSeq, then
     * per field its presence, type and nullability, plus a search index for productSeq. On success
     * it returns a MyItemsInfoColumnInfo holding the indexes found in this table.
     */
    public static MyItemsInfoColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_MyItemsInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "The 'MyItemsInfo' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_MyItemsInfo");
        // For example, 19 columns always throws. 21 columns only logs a warning when
        // allowExtraColumns is true, and throws otherwise. Exactly 20 skips the whole block. Extra
        // columns can pass because each later check looks its field up by name, not by position.
        final long columnCount = table.getColumnCount();
        if (columnCount != 20) {
            if (columnCount < 20) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is less than expected - expected 20 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.warn("Field count is more than expected - expected 20 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is more than expected - expected 20 but was " + columnCount);
            }
        }
        // Name-to-type map over all columns, extras included, so the per-field checks below can
        // ask for a field by name wherever it sits.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }
        // Indexes are resolved here, before the per-field checks; the nullability tests below read
        // them, while the presence and type tests rely only on columnTypes.
        MyItemsInfoColumnInfo columnInfo = new MyItemsInfoColumnInfo(table);

        // Check existing primary key in the existing Realm file.
        if (table.hasPrimaryKey()) {
            if (table.getPrimaryKey() != columnInfo.productSeqIndex) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field productSeq");
            }
        } else {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary key not defined for field 'productSeq' in existing Realm file. @PrimaryKey was added.");
        }

        // From here each field gets three checks in order: the name exists, the stored type
        // matches, and nullability matches the model. Required fields must be non-nullable and
        // optional Strings must be nullable, so a mismatch in either direction is rejected.
        if (!columnTypes.containsKey("userId")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'userId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("userId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'userId' in existing Realm file.");
        }
        // userId must not accept null, matching the required flag in the expected schema and the
        // null rejection in its setter.
        if (table.isColumnNullable(columnInfo.userIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'userId' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'userId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("productSeq")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'productSeq' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productSeq") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'int' for field 'productSeq' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.productSeqIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'productSeq' does support null values in the existing Realm file. Use corresponding boxed type for field 'productSeq' or migrate using RealmObjectSchema.setNullable().");
        }
        // productSeq also needs a search index. Its column index is looked up by name again here
        // rather than taken from columnInfo.
        if (!table.hasSearchIndex(table.getColumnIndex("productSeq"))) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Index not defined for field 'productSeq' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("productNm")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'productNm' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productNm") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'productNm' in existing Realm file.");
        }
        // This is the inverse test for optional Strings: a non-nullable productNm column is
        // rejected, since the setters rely on storing null in it.
        if (!table.isColumnNullable(columnInfo.productNmIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'productNm' is required. Either set @Required to field 'productNm' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("brandNm")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'brandNm' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("brandNm") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'brandNm' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.brandNmIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'brandNm' is required. Either set @Required to field 'brandNm' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("brandNmEn")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'brandNmEn' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("brandNmEn") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'brandNmEn' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.brandNmEnIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'brandNmEn' is required. Either set @Required to field 'brandNmEn' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("productTypeCode")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'productTypeCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productTypeCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'productTypeCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.productTypeCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'productTypeCode' is required. Either set @Required to field 'productTypeCode' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("productTypeNm")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'productTypeNm' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productTypeNm") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'productTypeNm' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.productTypeNmIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'productTypeNm' is required. Either set @Required to field 'productTypeNm' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("categoryId")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'categoryId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("categoryId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'categoryId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.categoryIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'categoryId' is required. Either set @Required to field 'categoryId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("price")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'price' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("price") != RealmFieldType.DOUBLE) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'double' for field 'price' in existing Realm file.");
        }
        // price is a primitive double, so its column must reject null, just like the integer
        // fields.
        if (table.isColumnNullable(columnInfo.priceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'price' does support null values in the existing Realm file. Use corresponding boxed type for field 'price' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("displayFlag")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'displayFlag' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("displayFlag") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'displayFlag' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.displayFlagIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'displayFlag' is required. Either set @Required to field 'displayFlag' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("categoryOnUrl")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'categoryOnUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("categoryOnUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'categoryOnUrl' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.categoryOnUrlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'categoryOnUrl' is required. Either set @Required to field 'categoryOnUrl' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("categoryOffUrl")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'categoryOffUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("categoryOffUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'categoryOffUrl' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.categoryOffUrlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'categoryOffUrl' is required. Either set @Required to field 'categoryOffUrl' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("providerSeq")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'providerSeq' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("providerSeq") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'providerSeq' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.providerSeqIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'providerSeq' is required. Either set @Required to field 'providerSeq' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("brandSeq")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'brandSeq' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("brandSeq") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'brandSeq' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.brandSeqIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'brandSeq' is required. Either set @Required to field 'brandSeq' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("categorySeq")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'categorySeq' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // Only INTEGER is accepted; a STRING or DOUBLE column with this name fails here even if
        // its values look numeric.
        if (columnTypes.get("categorySeq") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'int' for field 'categorySeq' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.categorySeqIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'categorySeq' does support null values in the existing Realm file. Use corresponding boxed type for field 'categorySeq' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("displayCurrency")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'displayCurrency' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("displayCurrency") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'displayCurrency' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.displayCurrencyIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'displayCurrency' is required. Either set @Required to field 'displayCurrency' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("displayPrice")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'displayPrice' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("displayPrice") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'displayPrice' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.displayPriceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'displayPrice' is required. Either set @Required to field 'displayPrice' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("durationType")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'durationType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("durationType") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'durationType' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.durationTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'durationType' is required. Either set @Required to field 'durationType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("productImg")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'productImg' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productImg") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'productImg' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.productImgIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'productImg' is required. Either set @Required to field 'productImg' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("productTypeSeq")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'productTypeSeq' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("productTypeSeq") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'int' for field 'productTypeSeq' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.productTypeSeqIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'productTypeSeq' does support null values in the existing Realm file. Use corresponding boxed type for field 'productTypeSeq' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when every check has passed, so the returned indexes were all resolved from
        // this table's current layout.
        return columnInfo;
    }

    /**
     * The same name validateTable looks up: the model name with the prefix class_.
     */
    public static String getTableName() {
        return "class_MyItemsInfo";
    }

    /**
     * Turns any MyItemsInfo into one managed by realm. Objects from a realm on another thread are
     * rejected, and objects already in a realm with the same path are returned unchanged.
     * Otherwise, with update true, an existing row with the same productSeq is reused and
     * overwritten. In every other case, copy creates a new row.
     */
    @SuppressWarnings("cast")
    public static MyItemsInfo copyOrUpdate(Realm realm, MyItemsInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Thread ids are compared first, so an object from the same file but on another thread is
        // refused rather than returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().realm != null && ((RealmObjectProxy)object).realmGet$proxyState().realm.threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Paths are compared, not instances, so an object from another Realm instance of the same
        // file on this thread is returned as is, with no copy.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().realm != null && ((RealmObjectProxy)object).realmGet$proxyState().realm.getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to proxies already produced in the same operation, so a
        // source reached twice yields one managed object instead of two rows.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (MyItemsInfo) cachedRealmObject;
        }
        MyItemsInfo realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(MyItemsInfo.class);
            long pkColumnIndex = table.getPrimaryKey();
            // findFirstLong searches the primary-key column for the source's productSeq and
            // returns -1 when no row has it.
            long rowIndex = table.findFirstLong(pkColumnIndex, ((MyItemsInfoRealmProxyInterface) object).realmGet$productSeq());
            if (rowIndex != -1L) {
                try {
                    // The context is filled just before the proxy is constructed, so the
                    // constructor's injection binds the proxy to the found row. acceptDefaultValue
                    // is false, so a setter called while the object is still under construction
                    // writes nothing.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(MyItemsInfo.class), false, Collections.<String> emptyList());
                    realmObject = new MyItemsInfoRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // Clearing in finally stops a failed construction from leaving this row in the
                    // context for the next proxy.
                    objectContext.clear();
                }
            } else {
                // No row has that key, so this falls back to inserting, just as if update had been
                // false.
                canUpdate = false;
            }
        }
        if (canUpdate) {
            // update writes the source's fields onto the proxy bound to the found row.
            return update(realmObject, object);
        } else {
            return copy(realm, object, cache);
        }
    }

    /**
     * Creates a new row keyed by the source's productSeq and caches it, then copies the nineteen
     * other fields through the proxy's setters, so their rules apply. For example, with a source
     * whose userId is null, the row is created and cached, then userId's setter throws
     * IllegalArgumentException, and the remaining fields are not copied.
     */
    private static MyItemsInfo copy(Realm realm, MyItemsInfo object, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (MyItemsInfo) cachedRealmObject;
        }
        // The key goes in at creation because realmSet$productSeq throws once construction is
        // over.
        MyItemsInfo realmObject = realm.createObjectInternal(MyItemsInfo.class, ((MyItemsInfoRealmProxyInterface) object).realmGet$productSeq(), false, Collections.<String>emptyList());
        // The object is cached before the fields are copied, so a later lookup of the same source
        // during this operation finds it.
        cache.put(object, (RealmObjectProxy) realmObject);
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$userId(((MyItemsInfoRealmProxyInterface) object).realmGet$userId());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$productNm(((MyItemsInfoRealmProxyInterface) object).realmGet$productNm());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$brandNm(((MyItemsInfoRealmProxyInterface) object).realmGet$brandNm());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$brandNmEn(((MyItemsInfoRealmProxyInterface) object).realmGet$brandNmEn());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$productTypeCode(((MyItemsInfoRealmProxyInterface) object).realmGet$productTypeCode());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$productTypeNm(((MyItemsInfoRealmProxyInterface) object).realmGet$productTypeNm());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$categoryId(((MyItemsInfoRealmProxyInterface) object).realmGet$categoryId());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$price(((MyItemsInfoRealmProxyInterface) object).realmGet$price());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$displayFlag(((MyItemsInfoRealmProxyInterface) object).realmGet$displayFlag());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$categoryOnUrl(((MyItemsInfoRealmProxyInterface) object).realmGet$categoryOnUrl());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$categoryOffUrl(((MyItemsInfoRealmProxyInterface) object).realmGet$categoryOffUrl());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$providerSeq(((MyItemsInfoRealmProxyInterface) object).realmGet$providerSeq());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$brandSeq(((MyItemsInfoRealmProxyInterface) object).realmGet$brandSeq());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$categorySeq(((MyItemsInfoRealmProxyInterface) object).realmGet$categorySeq());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$displayCurrency(((MyItemsInfoRealmProxyInterface) object).realmGet$displayCurrency());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$displayPrice(((MyItemsInfoRealmProxyInterface) object).realmGet$displayPrice());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$durationType(((MyItemsInfoRealmProxyInterface) object).realmGet$durationType());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$productImg(((MyItemsInfoRealmProxyInterface) object).realmGet$productImg());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$productTypeSeq(((MyItemsInfoRealmProxyInterface) object).realmGet$productTypeSeq());
        // The managed object is returned, not the source, so callers must switch to it to see
        // stored values.
        return realmObject;
    }

    /**
     * Writes the object straight into the table through native calls without creating a proxy, and
     * returns its row index. An object already managed by a realm with the same path is not
     * written again; its current row index is returned. Otherwise the row with the same productSeq
     * is found or created, and every non-key column is overwritten.
     */
    public static long insertOrUpdate(Realm realm, MyItemsInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().realm != null && ((RealmObjectProxy)object).realmGet$proxyState().realm.getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().row.getIndex();
        }
        Table table = realm.getTable(MyItemsInfo.class);
        long tableNativePtr = table.getNativePtr();
        MyItemsInfoColumnInfo columnInfo = (MyItemsInfoColumnInfo) realm.schema.getColumnInfo(MyItemsInfo.class);
        long pkColumnIndex = table.getPrimaryKey();
        // The int key is boxed to Integer here. The native search then looks for it in the key
        // column and gives -1 when no row matches.
        Integer primaryKeyValue = ((MyItemsInfoRealmProxyInterface) object).realmGet$productSeq();
        long rowIndex = -1;
        if (primaryKeyValue != null)
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((MyItemsInfoRealmProxyInterface) object).realmGet$productSeq());
        if (rowIndex == -1) {
            // A missing key creates a fresh row that already carries the key, so the key column is
            // not written afterwards.
            rowIndex = OsObject.createRowWithPrimaryKey(table, ((MyItemsInfoRealmProxyInterface) object).realmGet$productSeq());
        }
        // The index is recorded before the field writes, so callers sharing this cache can map the
        // source object to its row.
        cache.put(object, rowIndex);
        // Null Strings are written as null instead of being skipped, so an existing row's old
        // value does not survive. The update replaces every column; it does not merge.
        String realmGet$userId = ((MyItemsInfoRealmProxyInterface) object).realmGet$userId();
        if (realmGet$userId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userIdIndex, rowIndex, realmGet$userId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userIdIndex, rowIndex, false);
        }
        String realmGet$productNm = ((MyItemsInfoRealmProxyInterface) object).realmGet$productNm();
        if (realmGet$productNm != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productNmIndex, rowIndex, realmGet$productNm, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.productNmIndex, rowIndex, false);
        }
        String realmGet$brandNm = ((MyItemsInfoRealmProxyInterface) object).realmGet$brandNm();
        if (realmGet$brandNm != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.brandNmIndex, rowIndex, realmGet$brandNm, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.brandNmIndex, rowIndex, false);
        }
        String realmGet$brandNmEn = ((MyItemsInfoRealmProxyInterface) object).realmGet$brandNmEn();
        if (realmGet$brandNmEn != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.brandNmEnIndex, rowIndex, realmGet$brandNmEn, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.brandNmEnIndex, rowIndex, false);
        }
        String realmGet$productTypeCode = ((MyItemsInfoRealmProxyInterface) object).realmGet$productTypeCode();
        if (realmGet$productTypeCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productTypeCodeIndex, rowIndex, realmGet$productTypeCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.productTypeCodeIndex, rowIndex, false);
        }
        String realmGet$productTypeNm = ((MyItemsInfoRealmProxyInterface) object).realmGet$productTypeNm();
        if (realmGet$productTypeNm != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productTypeNmIndex, rowIndex, realmGet$productTypeNm, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.productTypeNmIndex, rowIndex, false);
        }
        String realmGet$categoryId = ((MyItemsInfoRealmProxyInterface) object).realmGet$categoryId();
        if (realmGet$categoryId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.categoryIdIndex, rowIndex, realmGet$categoryId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.categoryIdIndex, rowIndex, false);
        }
        // Primitive fields have no null case and are always written. The same holds for
        // categorySeq and productTypeSeq below.
        Table.nativeSetDouble(tableNativePtr, columnInfo.priceIndex, rowIndex, ((MyItemsInfoRealmProxyInterface) object).realmGet$price(), false);
        String realmGet$displayFlag = ((MyItemsInfoRealmProxyInterface) object).realmGet$displayFlag();
        if (realmGet$displayFlag != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.displayFlagIndex, rowIndex, realmGet$displayFlag, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.displayFlagIndex, rowIndex, false);
        }
        String realmGet$categoryOnUrl = ((MyItemsInfoRealmProxyInterface) object).realmGet$categoryOnUrl();
        if (realmGet$categoryOnUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.categoryOnUrlIndex, rowIndex, realmGet$categoryOnUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.categoryOnUrlIndex, rowIndex, false);
        }
        String realmGet$categoryOffUrl = ((MyItemsInfoRealmProxyInterface) object).realmGet$categoryOffUrl();
        if (realmGet$categoryOffUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.categoryOffUrlIndex, rowIndex, realmGet$categoryOffUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.categoryOffUrlIndex, rowIndex, false);
        }
        String realmGet$providerSeq = ((MyItemsInfoRealmProxyInterface) object).realmGet$providerSeq();
        if (realmGet$providerSeq != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.providerSeqIndex, rowIndex, realmGet$providerSeq, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.providerSeqIndex, rowIndex, false);
        }
        String realmGet$brandSeq = ((MyItemsInfoRealmProxyInterface) object).realmGet$brandSeq();
        if (realmGet$brandSeq != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.brandSeqIndex, rowIndex, realmGet$brandSeq, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.brandSeqIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.categorySeqIndex, rowIndex, ((MyItemsInfoRealmProxyInterface) object).realmGet$categorySeq(), false);
        String realmGet$displayCurrency = ((MyItemsInfoRealmProxyInterface) object).realmGet$displayCurrency();
        if (realmGet$displayCurrency != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.displayCurrencyIndex, rowIndex, realmGet$displayCurrency, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.displayCurrencyIndex, rowIndex, false);
        }
        String realmGet$displayPrice = ((MyItemsInfoRealmProxyInterface) object).realmGet$displayPrice();
        if (realmGet$displayPrice != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.displayPriceIndex, rowIndex, realmGet$displayPrice, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.displayPriceIndex, rowIndex, false);
        }
        String realmGet$durationType = ((MyItemsInfoRealmProxyInterface) object).realmGet$durationType();
        if (realmGet$durationType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.durationTypeIndex, rowIndex, realmGet$durationType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.durationTypeIndex, rowIndex, false);
        }
        String realmGet$productImg = ((MyItemsInfoRealmProxyInterface) object).realmGet$productImg();
        if (realmGet$productImg != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.productImgIndex, rowIndex, realmGet$productImg, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.productImgIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.productTypeSeqIndex, rowIndex, ((MyItemsInfoRealmProxyInterface) object).realmGet$productTypeSeq(), false);
        // The index refers to the found or newly created row, and the same value was stored in the
        // cache above.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: the table, native pointer, column info and key column are
     * fetched once and reused for every element. Elements already in the cache are skipped, so a
     * sequence a, b, a writes a only once. Nothing is returned; the row indexes are left in the
     * cache.
     */
    public static void insertOrUpdateList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(MyItemsInfo.class);
        long tableNativePtr = table.getNativePtr();
        MyItemsInfoColumnInfo columnInfo = (MyItemsInfoColumnInfo) realm.schema.getColumnInfo(MyItemsInfo.class);
        long pkColumnIndex = table.getPrimaryKey();
        MyItemsInfo object = null;
        while (objects.hasNext()) {
            // Each element is cast to MyItemsInfo, so an iterator holding another model type fails
            // with ClassCastException at that element, after the earlier ones were written.
            object = (MyItemsInfo) objects.next();
            if(!cache.containsKey(object)) {
                // Objects already in a realm with this path are only cached with their current row
                // index; nothing is written for them.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().realm != null && ((RealmObjectProxy)object).realmGet$proxyState().realm.getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().row.getIndex());
                    continue;
                }
                Integer primaryKeyValue =  ((MyItemsInfoRealmProxyInterface) object).realmGet$productSeq();
                long rowIndex = -1;
                if(primaryKeyValue != null)
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((MyItemsInfoRealmProxyInterface) object).realmGet$productSeq());
                if (rowIndex == -1) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, ((MyItemsInfoRealmProxyInterface) object).realmGet$productSeq());
                }
                // The index is cached before writing, so a repeat of this element later in the
                // iterator is skipped.
                cache.put(object, rowIndex);
                String realmGet$userId = ((MyItemsInfoRealmProxyInterface) object).realmGet$userId();
                if (realmGet$userId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userIdIndex, rowIndex, realmGet$userId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.userIdIndex, rowIndex, false);
                }
                String realmGet$productNm = ((MyItemsInfoRealmProxyInterface) object).realmGet$productNm();
                if (realmGet$productNm != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productNmIndex, rowIndex, realmGet$productNm, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.productNmIndex, rowIndex, false);
                }
                String realmGet$brandNm = ((MyItemsInfoRealmProxyInterface) object).realmGet$brandNm();
                if (realmGet$brandNm != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.brandNmIndex, rowIndex, realmGet$brandNm, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.brandNmIndex, rowIndex, false);
                }
                String realmGet$brandNmEn = ((MyItemsInfoRealmProxyInterface) object).realmGet$brandNmEn();
                if (realmGet$brandNmEn != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.brandNmEnIndex, rowIndex, realmGet$brandNmEn, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.brandNmEnIndex, rowIndex, false);
                }
                String realmGet$productTypeCode = ((MyItemsInfoRealmProxyInterface) object).realmGet$productTypeCode();
                if (realmGet$productTypeCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productTypeCodeIndex, rowIndex, realmGet$productTypeCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.productTypeCodeIndex, rowIndex, false);
                }
                String realmGet$productTypeNm = ((MyItemsInfoRealmProxyInterface) object).realmGet$productTypeNm();
                if (realmGet$productTypeNm != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productTypeNmIndex, rowIndex, realmGet$productTypeNm, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.productTypeNmIndex, rowIndex, false);
                }
                String realmGet$categoryId = ((MyItemsInfoRealmProxyInterface) object).realmGet$categoryId();
                if (realmGet$categoryId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.categoryIdIndex, rowIndex, realmGet$categoryId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.categoryIdIndex, rowIndex, false);
                }
                // As in the single-object form, the double is written unconditionally, with no
                // null branch.
                Table.nativeSetDouble(tableNativePtr, columnInfo.priceIndex, rowIndex, ((MyItemsInfoRealmProxyInterface) object).realmGet$price(), false);
                String realmGet$displayFlag = ((MyItemsInfoRealmProxyInterface) object).realmGet$displayFlag();
                if (realmGet$displayFlag != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.displayFlagIndex, rowIndex, realmGet$displayFlag, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.displayFlagIndex, rowIndex, false);
                }
                String realmGet$categoryOnUrl = ((MyItemsInfoRealmProxyInterface) object).realmGet$categoryOnUrl();
                if (realmGet$categoryOnUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.categoryOnUrlIndex, rowIndex, realmGet$categoryOnUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.categoryOnUrlIndex, rowIndex, false);
                }
                String realmGet$categoryOffUrl = ((MyItemsInfoRealmProxyInterface) object).realmGet$categoryOffUrl();
                if (realmGet$categoryOffUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.categoryOffUrlIndex, rowIndex, realmGet$categoryOffUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.categoryOffUrlIndex, rowIndex, false);
                }
                String realmGet$providerSeq = ((MyItemsInfoRealmProxyInterface) object).realmGet$providerSeq();
                if (realmGet$providerSeq != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.providerSeqIndex, rowIndex, realmGet$providerSeq, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.providerSeqIndex, rowIndex, false);
                }
                String realmGet$brandSeq = ((MyItemsInfoRealmProxyInterface) object).realmGet$brandSeq();
                if (realmGet$brandSeq != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.brandSeqIndex, rowIndex, realmGet$brandSeq, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.brandSeqIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.categorySeqIndex, rowIndex, ((MyItemsInfoRealmProxyInterface) object).realmGet$categorySeq(), false);
                String realmGet$displayCurrency = ((MyItemsInfoRealmProxyInterface) object).realmGet$displayCurrency();
                if (realmGet$displayCurrency != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.displayCurrencyIndex, rowIndex, realmGet$displayCurrency, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.displayCurrencyIndex, rowIndex, false);
                }
                String realmGet$displayPrice = ((MyItemsInfoRealmProxyInterface) object).realmGet$displayPrice();
                if (realmGet$displayPrice != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.displayPriceIndex, rowIndex, realmGet$displayPrice, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.displayPriceIndex, rowIndex, false);
                }
                String realmGet$durationType = ((MyItemsInfoRealmProxyInterface) object).realmGet$durationType();
                if (realmGet$durationType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.durationTypeIndex, rowIndex, realmGet$durationType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.durationTypeIndex, rowIndex, false);
                }
                String realmGet$productImg = ((MyItemsInfoRealmProxyInterface) object).realmGet$productImg();
                if (realmGet$productImg != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.productImgIndex, rowIndex, realmGet$productImg, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.productImgIndex, rowIndex, false);
                }
                // Last column. The loop moves on without returning the row index, which stays
                // available in the cache.
                Table.nativeSetLong(tableNativePtr, columnInfo.productTypeSeqIndex, rowIndex, ((MyItemsInfoRealmProxyInterface) object).realmGet$productTypeSeq(), false);
            }
        }
    }

    /**
     * Copies the nineteen non-key fields from newObject onto the managed realmObject through its
     * setters. productSeq is left out because both already share that key and its setter would
     * throw. Since realmObject has finished construction, each setter checks validity and writes
     * through the row. A null userId throws before any field is written, since userId comes first.
     */
    private static MyItemsInfo update(MyItemsInfo realmObject, MyItemsInfo newObject) {
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$userId(((MyItemsInfoRealmProxyInterface) newObject).realmGet$userId());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$productNm(((MyItemsInfoRealmProxyInterface) newObject).realmGet$productNm());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$brandNm(((MyItemsInfoRealmProxyInterface) newObject).realmGet$brandNm());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$brandNmEn(((MyItemsInfoRealmProxyInterface) newObject).realmGet$brandNmEn());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$productTypeCode(((MyItemsInfoRealmProxyInterface) newObject).realmGet$productTypeCode());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$productTypeNm(((MyItemsInfoRealmProxyInterface) newObject).realmGet$productTypeNm());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$categoryId(((MyItemsInfoRealmProxyInterface) newObject).realmGet$categoryId());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$price(((MyItemsInfoRealmProxyInterface) newObject).realmGet$price());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$displayFlag(((MyItemsInfoRealmProxyInterface) newObject).realmGet$displayFlag());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$categoryOnUrl(((MyItemsInfoRealmProxyInterface) newObject).realmGet$categoryOnUrl());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$categoryOffUrl(((MyItemsInfoRealmProxyInterface) newObject).realmGet$categoryOffUrl());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$providerSeq(((MyItemsInfoRealmProxyInterface) newObject).realmGet$providerSeq());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$brandSeq(((MyItemsInfoRealmProxyInterface) newObject).realmGet$brandSeq());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$categorySeq(((MyItemsInfoRealmProxyInterface) newObject).realmGet$categorySeq());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$displayCurrency(((MyItemsInfoRealmProxyInterface) newObject).realmGet$displayCurrency());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$displayPrice(((MyItemsInfoRealmProxyInterface) newObject).realmGet$displayPrice());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$durationType(((MyItemsInfoRealmProxyInterface) newObject).realmGet$durationType());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$productImg(((MyItemsInfoRealmProxyInterface) newObject).realmGet$productImg());
        ((MyItemsInfoRealmProxyInterface) realmObject).realmSet$productTypeSeq(((MyItemsInfoRealmProxyInterface) newObject).realmGet$productTypeSeq());
        // Returns the same managed object it received, now holding the new values.
        return realmObject;
    }

    /**
     * Lists every field in column order inside proxy[...], each as {name:value}, separated by
     * commas. An invalid object yields fixed text instead, without reading any column. For
     * example, userId u1, productSeq 5 and a null productNm start as MyItemsInfo =
     * proxy[{userId:u1},{productSeq:5},{productNm:null},
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // This check comes first because every getter below would throw on an invalid object.
        if (!RealmObject.isValid(this)) return "Invalid object";
        StringBuilder stringBuilder = new StringBuilder("MyItemsInfo = proxy[");
        stringBuilder.append("{userId:");
        stringBuilder.append(realmGet$userId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productSeq:");
        stringBuilder.append(realmGet$productSeq());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productNm:");
        // The getter is called twice when the value is not null; a null is shown as the text null.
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
        stringBuilder.append("{productTypeCode:");
        stringBuilder.append(realmGet$productTypeCode() != null ? realmGet$productTypeCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productTypeNm:");
        stringBuilder.append(realmGet$productTypeNm() != null ? realmGet$productTypeNm() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categoryId:");
        stringBuilder.append(realmGet$categoryId() != null ? realmGet$categoryId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{price:");
        stringBuilder.append(realmGet$price());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{displayFlag:");
        stringBuilder.append(realmGet$displayFlag() != null ? realmGet$displayFlag() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categoryOnUrl:");
        stringBuilder.append(realmGet$categoryOnUrl() != null ? realmGet$categoryOnUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categoryOffUrl:");
        stringBuilder.append(realmGet$categoryOffUrl() != null ? realmGet$categoryOffUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{providerSeq:");
        stringBuilder.append(realmGet$providerSeq() != null ? realmGet$providerSeq() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{brandSeq:");
        stringBuilder.append(realmGet$brandSeq() != null ? realmGet$brandSeq() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categorySeq:");
        stringBuilder.append(realmGet$categorySeq());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{displayCurrency:");
        stringBuilder.append(realmGet$displayCurrency() != null ? realmGet$displayCurrency() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{displayPrice:");
        stringBuilder.append(realmGet$displayPrice() != null ? realmGet$displayPrice() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{durationType:");
        stringBuilder.append(realmGet$durationType() != null ? realmGet$durationType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productImg:");
        stringBuilder.append(realmGet$productImg() != null ? realmGet$productImg() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productTypeSeq:");
        stringBuilder.append(realmGet$productTypeSeq());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns null until realm$injectObjectContext has run. copyOrUpdate and the insert helpers
     * read it through this method to find an object's realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Built from the realm path, the table name and the row index, so two proxies for the same row
     * of the same file hash alike whatever their field values. The long index is folded into an
     * int by XOR with its upper half. For example, 4294967297 becomes 4294967296 after the XOR and
     * 0 after the int cast.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.realm.getPath();
        String tableName = proxyState.row.getTable().getName();
        long rowIndex = proxyState.row.getIndex();

        int result = 17;
        // A null path or table name adds 0 instead of throwing; 31 and the seed 17 spread the
        // three parts across the result.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equality means the same row: same class, same realm path (null-safe), same table name and
     * same row index. Field values are never compared, so two proxies with equal contents on
     * different rows are unequal. A plain MyItemsInfo never equals a proxy, because getClass
     * differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MyItemsInfoRealmProxy aMyItemsInfo = (MyItemsInfoRealmProxy)o;

        String path = proxyState.realm.getPath();
        String otherPath = aMyItemsInfo.proxyState.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.row.getTable().getName();
        String otherTableName = aMyItemsInfo.proxyState.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compared last. Reaching here with equal path and table means a match on the index puts
        // both proxies on one row.
        if (proxyState.row.getIndex() != aMyItemsInfo.proxyState.row.getIndex()) return false;

        return true;
    }

}
