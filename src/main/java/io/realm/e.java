/*
 * Backs the BannerInfo model with rows of the class_BannerInfo table: ten string columns with id
 * as primary key, an int duration, and a list of links to BannerLandingInfo rows. validateTable
 * checks an existing table against this shape and returns an a_2 holding each column's index.
 * Getters and setters then read and write one row through proxyState, which aGO fills from a
 * per-thread context held in i.fhU. copyOrUpdate, copy and update turn a plain BannerInfo into a
 * managed one, while insertOrUpdate and insertList write fields straight through native table
 * calls; all of them thread an identity map through nested calls so an object reached twice maps
 * to one row.
 */
package io.realm;

import com.weldedex.zalremex.data.BasicInfo.BannerInfo;
import com.weldedex.zalremex.data.BasicInfo.BannerLandingInfo;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.LinkView;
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
 * Instances are the managed form of BannerInfo: each overrides the realmGet$ and realmSet$
 * accessors to go to a database row instead of the inherited fields, and exposes its proxyState
 * through aGS so the static routines below can compare its fib and read its row index.
 */
public final class e extends BannerInfo implements BannerInfoRealmProxyInterface, io.realm.internal.l {

    /**
     * Built once when the class loads; the twelve properties listed in
     * createExpectedObjectSchemaInfo must stay in step with fieldNames, validateTable and a_2,
     * which all assume the same twelve columns.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Names of the twelve persisted fields in schema order; the list is wrapped as unmodifiable,
     * so any attempt to add to or remove from it throws UnsupportedOperationException.
     */
    private static final List<String> fieldNames;
    /**
     * Null until aGO runs; the accessors, aGS, hashCode and equals all read it without a null
     * check.
     */
    private an<BannerInfo> proxyState;
    /**
     * Column indices for the BannerInfo table, taken from the thread's object context in aGO; each
     * accessor uses one of its fields to address a column of the row.
     */
    private a_2 columnInfo;
    /**
     * Built on the first realmGet$landings call and then returned on every later call, so callers
     * share one list object per proxy.
     */
    private as<BannerLandingInfo> landingsRealmList;

    static {
        List<String> names = new ArrayList<>();
        names.add("id");
        names.add("startDate");
        names.add("endDate");
        names.add("location");
        names.add("urlText");
        names.add("urlImage");
        names.add("urlLink");
        names.add("alarmTitle");
        names.add("alarmText");
        names.add("type");
        names.add("duration");
        names.add("landings");
        fieldNames = Collections.unmodifiableList(names);
    }

    e() {
        this.proxyState.aHk();
    }

    /**
     * Sets up proxyState once: the null check makes repeated calls no-ops. It reads the current
     * thread's context from i.fhU, so that context has to be filled, as copyOrUpdate does through
     * objectContext.a, before this runs on the thread; its fid is cast to a_2 and must therefore
     * be the column info for this table.
     */
    @Override
    public final void aGO() {
        if (proxyState == null) {
            i.b objectContext = (i.b) i.fhU.get();
            columnInfo = (a_2) objectContext.fid;
            proxyState = new an<>(this);
            // The Realm instance (fib, cast to ao in realmSet$landings), the row (fic) and the
            // further values fie and fif are copied as they are; the setters below branch on fie,
            // and realmSet$landings checks fif for the field name.
            proxyState.fib = objectContext.fib;
            proxyState.fic = objectContext.fic;
            proxyState.fie = objectContext.fie;
            proxyState.fif = objectContext.fif;
        }
    }

    /**
     * Like every getter here, it first calls aGV on the owning Realm, then reads the column at
     * columnInfo's index from the proxy's row; bZ yields the column as a String.
     */
    @Override
    public final String realmGet$id() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.idIndex);
    }

    /**
     * With fkH false the call always throws, whatever the value. With fkH true nothing is written
     * at all: the key reaches the row only when the row is created, as copy does by passing the id
     * to realm.a.
     */
    @Override
    public final void realmSet$id(String value) {
        // The primary key may only be set while the object is being created
        if (!proxyState.fkH) {
            proxyState.fib.aGV();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    public final String realmGet$startDate() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.startDateIndex);
    }

    /**
     * Two write paths. When fkH is set, the write goes through the row's table by row index (aHZ),
     * and only if fie is also set; otherwise the value is dropped without error. When fkH is
     * clear, aGV runs first and the row is written directly. A null value takes a separate call (y
     * or bR) instead of the string setter c, which fits the nullable string columns validateTable
     * demands.
     */
    @Override
    public final void realmSet$startDate(String value) {
        if (proxyState.fkH) {
            if (proxyState.fie) {
                io.realm.internal.n row = proxyState.fic;
                if (value == null) {
                    row.getTable().y(columnInfo.startDateIndex, row.aHZ());
                } else {
                    row.getTable().c(columnInfo.startDateIndex, row.aHZ(), value);
                }
            }
        } else {
            proxyState.fib.aGV();
            if (value == null) {
                proxyState.fic.bR(columnInfo.startDateIndex);
            } else {
                proxyState.fic.c(columnInfo.startDateIndex, value);
            }
        }
    }

    @Override
    public final String realmGet$endDate() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.endDateIndex);
    }

    /**
     * Same two-path write as realmSet$startDate, applied to the endDate column.
     */
    @Override
    public final void realmSet$endDate(String value) {
        if (proxyState.fkH) {
            if (proxyState.fie) {
                io.realm.internal.n row = proxyState.fic;
                if (value == null) {
                    row.getTable().y(columnInfo.endDateIndex, row.aHZ());
                } else {
                    row.getTable().c(columnInfo.endDateIndex, row.aHZ(), value);
                }
            }
        } else {
            proxyState.fib.aGV();
            if (value == null) {
                proxyState.fic.bR(columnInfo.endDateIndex);
            } else {
                proxyState.fic.c(columnInfo.endDateIndex, value);
            }
        }
    }

    @Override
    public final String realmGet$location() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.locationIndex);
    }

    /**
     * Same two-path write as realmSet$startDate, applied to the location column.
     */
    @Override
    public final void realmSet$location(String value) {
        if (proxyState.fkH) {
            if (proxyState.fie) {
                io.realm.internal.n row = proxyState.fic;
                if (value == null) {
                    row.getTable().y(columnInfo.locationIndex, row.aHZ());
                } else {
                    row.getTable().c(columnInfo.locationIndex, row.aHZ(), value);
                }
            }
        } else {
            proxyState.fib.aGV();
            if (value == null) {
                proxyState.fic.bR(columnInfo.locationIndex);
            } else {
                proxyState.fic.c(columnInfo.locationIndex, value);
            }
        }
    }

    @Override
    public final String realmGet$urlText() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.urlTextIndex);
    }

    /**
     * Same two-path write as realmSet$startDate, applied to the urlText column.
     */
    @Override
    public final void realmSet$urlText(String value) {
        if (proxyState.fkH) {
            if (proxyState.fie) {
                io.realm.internal.n row = proxyState.fic;
                if (value == null) {
                    row.getTable().y(columnInfo.urlTextIndex, row.aHZ());
                } else {
                    row.getTable().c(columnInfo.urlTextIndex, row.aHZ(), value);
                }
            }
        } else {
            proxyState.fib.aGV();
            if (value == null) {
                proxyState.fic.bR(columnInfo.urlTextIndex);
            } else {
                proxyState.fic.c(columnInfo.urlTextIndex, value);
            }
        }
    }

    @Override
    public final String realmGet$urlImage() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.urlImageIndex);
    }

    /**
     * Same two-path write as realmSet$startDate, applied to the urlImage column.
     */
    @Override
    public final void realmSet$urlImage(String value) {
        if (proxyState.fkH) {
            if (proxyState.fie) {
                io.realm.internal.n row = proxyState.fic;
                if (value == null) {
                    row.getTable().y(columnInfo.urlImageIndex, row.aHZ());
                } else {
                    row.getTable().c(columnInfo.urlImageIndex, row.aHZ(), value);
                }
            }
        } else {
            proxyState.fib.aGV();
            if (value == null) {
                proxyState.fic.bR(columnInfo.urlImageIndex);
            } else {
                proxyState.fic.c(columnInfo.urlImageIndex, value);
            }
        }
    }

    @Override
    public final String realmGet$urlLink() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.urlLinkIndex);
    }

    /**
     * Same two-path write as realmSet$startDate, applied to the urlLink column.
     */
    @Override
    public final void realmSet$urlLink(String value) {
        if (proxyState.fkH) {
            if (proxyState.fie) {
                io.realm.internal.n row = proxyState.fic;
                if (value == null) {
                    row.getTable().y(columnInfo.urlLinkIndex, row.aHZ());
                } else {
                    row.getTable().c(columnInfo.urlLinkIndex, row.aHZ(), value);
                }
            }
        } else {
            proxyState.fib.aGV();
            if (value == null) {
                proxyState.fic.bR(columnInfo.urlLinkIndex);
            } else {
                proxyState.fic.c(columnInfo.urlLinkIndex, value);
            }
        }
    }

    @Override
    public final String realmGet$alarmTitle() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.alarmTitleIndex);
    }

    /**
     * Same two-path write as realmSet$startDate, applied to the alarmTitle column.
     */
    @Override
    public final void realmSet$alarmTitle(String value) {
        if (proxyState.fkH) {
            if (proxyState.fie) {
                io.realm.internal.n row = proxyState.fic;
                if (value == null) {
                    row.getTable().y(columnInfo.alarmTitleIndex, row.aHZ());
                } else {
                    row.getTable().c(columnInfo.alarmTitleIndex, row.aHZ(), value);
                }
            }
        } else {
            proxyState.fib.aGV();
            if (value == null) {
                proxyState.fic.bR(columnInfo.alarmTitleIndex);
            } else {
                proxyState.fic.c(columnInfo.alarmTitleIndex, value);
            }
        }
    }

    @Override
    public final String realmGet$alarmText() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.alarmTextIndex);
    }

    /**
     * Same two-path write as realmSet$startDate, applied to the alarmText column.
     */
    @Override
    public final void realmSet$alarmText(String value) {
        if (proxyState.fkH) {
            if (proxyState.fie) {
                io.realm.internal.n row = proxyState.fic;
                if (value == null) {
                    row.getTable().y(columnInfo.alarmTextIndex, row.aHZ());
                } else {
                    row.getTable().c(columnInfo.alarmTextIndex, row.aHZ(), value);
                }
            }
        } else {
            proxyState.fib.aGV();
            if (value == null) {
                proxyState.fic.bR(columnInfo.alarmTextIndex);
            } else {
                proxyState.fic.c(columnInfo.alarmTextIndex, value);
            }
        }
    }

    @Override
    public final String realmGet$type() {
        proxyState.fib.aGV();
        return proxyState.fic.bZ(columnInfo.typeIndex);
    }

    /**
     * Same two-path write as realmSet$startDate, applied to the type column.
     */
    @Override
    public final void realmSet$type(String value) {
        if (proxyState.fkH) {
            if (proxyState.fie) {
                io.realm.internal.n row = proxyState.fic;
                if (value == null) {
                    row.getTable().y(columnInfo.typeIndex, row.aHZ());
                } else {
                    row.getTable().c(columnInfo.typeIndex, row.aHZ(), value);
                }
            }
        } else {
            proxyState.fib.aGV();
            if (value == null) {
                proxyState.fic.bR(columnInfo.typeIndex);
            } else {
                proxyState.fic.c(columnInfo.typeIndex, value);
            }
        }
    }

    /**
     * Reads the column as a long through bU and narrows it with a cast; a value written by
     * realmSet$duration comes back unchanged, while a stored value outside the int range keeps
     * only its low 32 bits, e.g. 4294967301 reads back as 5.
     */
    @Override
    public final int realmGet$duration() {
        proxyState.fib.aGV();
        return (int) proxyState.fic.bU(columnInfo.durationIndex);
    }

    /**
     * No null branch because the field is a primitive int, and validateTable rejects a duration
     * column that allows nulls. The fkH and fie branches follow the same rule as the string
     * setters, with e and s as the write calls.
     */
    @Override
    public final void realmSet$duration(int value) {
        if (proxyState.fkH) {
            if (proxyState.fie) {
                io.realm.internal.n row = proxyState.fic;
                row.getTable().e(columnInfo.durationIndex, row.aHZ(), value);
            }
        } else {
            proxyState.fib.aGV();
            proxyState.fic.s(columnInfo.durationIndex, value);
        }
    }

    /**
     * On first use wraps the row's link view for the landings column (cc) in a list bound to the
     * same Realm and caches it in landingsRealmList. The aGV call still runs on every access,
     * before the cache is checked.
     */
    @Override
    public final as<BannerLandingInfo> realmGet$landings() {
        proxyState.fib.aGV();
        if (landingsRealmList == null) {
            LinkView linkView = proxyState.fic.cc(columnInfo.landingsIndex);
            landingsRealmList = new as<>(BannerLandingInfo.class, linkView, proxyState.fib);
        }
        return landingsRealmList;
    }

    /**
     * With fkH set the call does nothing when fie is clear or when fif contains "landings". Any
     * write that does happen replaces the whole list: the link view is cleared and refilled with
     * the row index of each element in order, so passing null leaves the list empty.
     */
    @Override
    public final void realmSet$landings(as<BannerLandingInfo> value) {
        if (proxyState.fkH) {
            if (!proxyState.fie || proxyState.fif.contains("landings")) {
                return;
            }
            // Unmanaged elements are copied into the Realm first
            if (value != null && !value.isManaged()) {
                ao realm = (ao) proxyState.fib;
                as managedList = new as<>();
                for (BannerLandingInfo item : value) {
                    // realm.c supplies the object added to the new list for each non-null
                    // unmanaged item; managed and null items are added as they are, and element
                    // order is kept.
                    if (item != null && !av.isManaged(item)) {
                        managedList.a(realm.c(item));
                    } else {
                        managedList.a(item);
                    }
                }
                value = managedList;
            }
        }
        // Reached on both branches: with fkH set only after the early returns, and with value
        // possibly swapped for the managed list built above.
        proxyState.fib.aGV();
        LinkView linkView = proxyState.fic.cc(columnInfo.landingsIndex);
        // Clearing happens before the element checks below, so an exception on, say, the third
        // element leaves only the first two linked.
        linkView.clear();
        if (value != null) {
            for (BannerLandingInfo item : value) {
                // Every element must pass av.isManaged and av.isValid before its proxy state is
                // read; the first that fails ends the loop with IllegalArgumentException.
                if (!av.isManaged(item) || !av.isValid(item)) {
                    throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
                }
                // Compares Realm instances by identity, not by path, so an element from another
                // instance opened on the same file is rejected too.
                if (((io.realm.internal.l) item).aGS().fib != proxyState.fib) {
                    throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
                }
                // Links store the row indices (aHZ) of the target rows, not object references.
                linkView.add(((io.realm.internal.l) item).aGS().fic.aHZ());
            }
        }
    }

    /**
     * Lists the twelve properties in the same order as fieldNames. id gets true for all three
     * flags, the other strings false for all, and duration only the last; validateTable matches
     * this: id must be a non-nullable, indexed primary key, the other strings must allow null, and
     * duration must not. landings is declared as a list whose target is the BannerLandingInfo
     * class.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.a_2 builder = new OsObjectSchemaInfo.a_2("BannerInfo");
        builder.a("id", RealmFieldType.STRING, true, true, true);
        builder.a("startDate", RealmFieldType.STRING, false, false, false);
        builder.a("endDate", RealmFieldType.STRING, false, false, false);
        builder.a("location", RealmFieldType.STRING, false, false, false);
        builder.a("urlText", RealmFieldType.STRING, false, false, false);
        builder.a("urlImage", RealmFieldType.STRING, false, false, false);
        builder.a("urlLink", RealmFieldType.STRING, false, false, false);
        builder.a("alarmTitle", RealmFieldType.STRING, false, false, false);
        builder.a("alarmText", RealmFieldType.STRING, false, false, false);
        builder.a("type", RealmFieldType.STRING, false, false, false);
        builder.a("duration", RealmFieldType.INTEGER, false, false, true);
        builder.a("landings", RealmFieldType.LIST, "BannerLandingInfo");
        return builder.aIl();
    }

    /**
     * Returns the instance built at class load; no builder runs per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Checks the existing class_BannerInfo table against this model and, when everything matches,
     * returns the column indices for it. Checks run in a fixed order and the first mismatch throws
     * RealmMigrationNeededException carrying sharedRealm.fhR.fle, so the message names only that
     * first problem. A missing table also throws, as the final else shows.
     */
    public static a_2 validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (sharedRealm.lF("class_BannerInfo")) {
            Table table = sharedRealm.lB("class_BannerInfo");
            long columnCount = table.aHY();
            // Twelve matches the number of names in fieldNames. Example: a table with 11 columns
            // always throws; one with 13 throws only when allowExtraColumns is false, otherwise
            // the count is just logged and the per-field checks go on with all 13 columns in the
            // map.
            if (columnCount != 12) {
                if (columnCount < 12) {
                    throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is less than expected - expected 12 but was " + columnCount);
                } else if (!allowExtraColumns) {
                    throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is more than expected - expected 12 but was " + columnCount);
                } else {
                    RealmLog.l("Field count is more than expected - expected 12 but was %1$d", Long.valueOf(columnCount));
                }
            }
            // Maps each column's name (bS) to its type (bT), so the per-field checks below can
            // test presence and type by name regardless of column position.
            Map hashMap = new HashMap();
            for (long j = 0; j < columnCount; j++) {
                hashMap.put(table.bS(j), table.bT(j));
            }
            // a_2 is built from the table before the checks below because they use its indices,
            // e.g. the primary-key column must be the one a_2 found for id.
            a_2 columnInfo = new a_2(table);
            // The primary-key checks come first: the table must have a primary key (aIu) and it
            // must sit in the id column; otherwise the message names the column that currently
            // holds it.
            if (!table.aIu()) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary key not defined for field 'id' in existing Realm file. @PrimaryKey was added.");
            } else if (table.aIt() != columnInfo.idIndex) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary Key annotation definition was changed, from field " + table.bS(table.aIt()) + " to field id");
            } else if (!hashMap.containsKey("id")) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("id") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'id' in existing Realm file.");
            } else if (table.ch(columnInfo.idIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'id' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'id' or migrate using RealmObjectSchema.setNullable().");
            } else if (!table.cs(table.lt("id"))) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
            } else if (!hashMap.containsKey("startDate")) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'startDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("startDate") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'startDate' in existing Realm file.");
            } else if (!table.ch(columnInfo.startDateIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'startDate' is required. Either set @Required to field 'startDate' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("endDate")) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'endDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("endDate") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'endDate' in existing Realm file.");
            } else if (!table.ch(columnInfo.endDateIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'endDate' is required. Either set @Required to field 'endDate' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("location")) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'location' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("location") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'location' in existing Realm file.");
            } else if (!table.ch(columnInfo.locationIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'location' is required. Either set @Required to field 'location' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("urlText")) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'urlText' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("urlText") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'urlText' in existing Realm file.");
            } else if (!table.ch(columnInfo.urlTextIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'urlText' is required. Either set @Required to field 'urlText' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("urlImage")) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'urlImage' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("urlImage") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'urlImage' in existing Realm file.");
            } else if (!table.ch(columnInfo.urlImageIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'urlImage' is required. Either set @Required to field 'urlImage' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("urlLink")) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'urlLink' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("urlLink") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'urlLink' in existing Realm file.");
            } else if (!table.ch(columnInfo.urlLinkIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'urlLink' is required. Either set @Required to field 'urlLink' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("alarmTitle")) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'alarmTitle' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("alarmTitle") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'alarmTitle' in existing Realm file.");
            } else if (!table.ch(columnInfo.alarmTitleIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'alarmTitle' is required. Either set @Required to field 'alarmTitle' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("alarmText")) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'alarmText' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("alarmText") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'alarmText' in existing Realm file.");
            } else if (!table.ch(columnInfo.alarmTextIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'alarmText' is required. Either set @Required to field 'alarmText' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("type")) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("type") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'type' in existing Realm file.");
            } else if (!table.ch(columnInfo.typeIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'type' is required. Either set @Required to field 'type' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("duration")) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'duration' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("duration") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'int' for field 'duration' in existing Realm file.");
            } else if (table.ch(columnInfo.durationIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'duration' does support null values in the existing Realm file. Use corresponding boxed type for field 'duration' or migrate using RealmObjectSchema.setNullable().");
            } else if (!hashMap.containsKey("landings")) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'landings'");
            } else if (hashMap.get("landings") != RealmFieldType.LIST) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'BannerLandingInfo' for field 'landings'");
            } else if (!sharedRealm.lF("class_BannerLandingInfo")) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing class 'class_BannerLandingInfo' for field 'landings'");
            } else {
                Table landingTable = sharedRealm.lB("class_BannerLandingInfo");
                // d compares the table the landings column links to (cm) with
                // class_BannerLandingInfo; only a match returns columnInfo, so every successful
                // call has passed all the checks above.
                if (table.cm(columnInfo.landingsIndex).d(landingTable)) {
                    return columnInfo;
                }
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid RealmList type for field 'landings': '" + table.cm(columnInfo.landingsIndex).getName() + "' expected - was '" + landingTable.getName() + "'");
            }
        } else {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "The 'BannerInfo' class is missing from the schema for this Realm.");
        }
    }

    /**
     * Same name validateTable looks up; model tables here carry the class_ prefix, as
     * class_BannerLandingInfo does.
     */
    public static String getTableName() {
        return "class_BannerInfo";
    }

    /**
     * Turns bannerInfo into an object managed by realm. One already managed by a Realm with the
     * same path is returned unchanged, and one already in map returns its earlier result. With
     * update true, a row whose id matches is updated in place through a new proxy; otherwise a new
     * row is created through copy.
     */
    public static BannerInfo copyOrUpdate(ao realm, BannerInfo bannerInfo, boolean update, Map<au, io.realm.internal.l> map) {
        // This check compares fhQ of the object's Realm with realm.fhQ and runs before the path
        // check, so an object whose Realm has a different fhQ throws even if it belongs to the
        // same file.
        if (bannerInfo instanceof io.realm.internal.l && ((io.realm.internal.l) bannerInfo).aGS().fib != null
                && ((io.realm.internal.l) bannerInfo).aGS().fib.fhQ != realm.fhQ) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Objects already managed by this Realm are returned as they are
        if (bannerInfo instanceof io.realm.internal.l && ((io.realm.internal.l) bannerInfo).aGS().fib != null
                && ((io.realm.internal.l) bannerInfo).aGS().fib.getPath().equals(realm.getPath())) {
            return bannerInfo;
        }
        // Fetched before the update branch so the found row, column info and flags can be handed
        // to the new proxy through this thread's context.
        i.b objectContext = (i.b) i.fhU.get();
        io.realm.internal.l cachedObject = map.get(bannerInfo);
        if (cachedObject != null) {
            return (BannerInfo) cachedObject;
        }
        e realmObject = null;
        if (update) {
            // Looks up the row whose primary-key column equals the source's id; -1 means no such
            // row.
            Table table = realm.q(BannerInfo.class);
            long rowIndex = table.e(table.aIt(), ((BannerInfoRealmProxyInterface) bannerInfo).realmGet$id());
            if (rowIndex != -1L) {
                try {
                    // Fills the thread's context with realm, the found row, BannerInfo's column
                    // info, false and an empty list before the proxy is constructed; the finally
                    // block clears it even when construction throws, so the context does not carry
                    // this row past this call.
                    objectContext.a(realm, table.cn(rowIndex), realm.fhT.t(BannerInfo.class), false, Collections.emptyList());
                    realmObject = new e();
                    // Registered in map before any field is copied, so a nested reference back to
                    // bannerInfo during update gets this proxy instead of a second lookup.
                    map.put(bannerInfo, realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                // No row with this id, so the call falls back to creating one: update=true with an
                // unknown id "b1" ends in copy, which creates the row for "b1".
                update = false;
            }
        }
        return update ? update(realm, realmObject, bannerInfo, map) : copy(realm, bannerInfo, map);
    }

    /**
     * Creates a new row keyed by the source's id through realm.a, then copies the nine other
     * string fields, duration and landings one by one through the managed object's setters.
     */
    private static BannerInfo copy(ao realm, BannerInfo bannerInfo, Map<au, io.realm.internal.l> map) {
        io.realm.internal.l cachedObject = map.get(bannerInfo);
        if (cachedObject != null) {
            return (BannerInfo) cachedObject;
        }
        BannerInfo bannerInfo2 = (BannerInfo) realm.a(BannerInfo.class, ((BannerInfoRealmProxyInterface) bannerInfo).realmGet$id(), false, Collections.emptyList());
        // The map entry goes in before any field is copied, so a landing element that leads back
        // to this bannerInfo resolves to the new object instead of copying it again.
        map.put(bannerInfo, (io.realm.internal.l) bannerInfo2);
        BannerInfoRealmProxyInterface bannerInfoRealmProxyInterface = (BannerInfoRealmProxyInterface) bannerInfo;
        BannerInfoRealmProxyInterface bannerInfoRealmProxyInterface2 = (BannerInfoRealmProxyInterface) bannerInfo2;
        bannerInfoRealmProxyInterface2.realmSet$startDate(bannerInfoRealmProxyInterface.realmGet$startDate());
        bannerInfoRealmProxyInterface2.realmSet$endDate(bannerInfoRealmProxyInterface.realmGet$endDate());
        bannerInfoRealmProxyInterface2.realmSet$location(bannerInfoRealmProxyInterface.realmGet$location());
        bannerInfoRealmProxyInterface2.realmSet$urlText(bannerInfoRealmProxyInterface.realmGet$urlText());
        bannerInfoRealmProxyInterface2.realmSet$urlImage(bannerInfoRealmProxyInterface.realmGet$urlImage());
        bannerInfoRealmProxyInterface2.realmSet$urlLink(bannerInfoRealmProxyInterface.realmGet$urlLink());
        bannerInfoRealmProxyInterface2.realmSet$alarmTitle(bannerInfoRealmProxyInterface.realmGet$alarmTitle());
        bannerInfoRealmProxyInterface2.realmSet$alarmText(bannerInfoRealmProxyInterface.realmGet$alarmText());
        bannerInfoRealmProxyInterface2.realmSet$type(bannerInfoRealmProxyInterface.realmGet$type());
        bannerInfoRealmProxyInterface2.realmSet$duration(bannerInfoRealmProxyInterface.realmGet$duration());
        // The source list is read element by element with mt(i) and appended in the same order; an
        // element already in map is reused, any other goes through g.a with the same map. A null
        // source list leaves the new object's list as created.
        as<BannerLandingInfo> realmGet$landings = bannerInfoRealmProxyInterface.realmGet$landings();
        if (realmGet$landings != null) {
            as<BannerLandingInfo> realmGet$landings2 = bannerInfoRealmProxyInterface2.realmGet$landings();
            for (int i = 0; i < realmGet$landings.size(); i++) {
                BannerLandingInfo bannerLandingInfo = realmGet$landings.mt(i);
                BannerLandingInfo bannerLandingInfo2 = (BannerLandingInfo) map.get(bannerLandingInfo);
                if (bannerLandingInfo2 != null) {
                    realmGet$landings2.a(bannerLandingInfo2);
                } else {
                    realmGet$landings2.a(g.a(realm, bannerLandingInfo, map));
                }
            }
        }
        return bannerInfo2;
    }

    /**
     * Writes bannerInfo straight to the table and returns its row index. An object managed by a
     * Realm with the same path is not written; its current row index is returned. Otherwise the
     * row with the same id is reused or a new one made, and every field but id is overwritten,
     * null strings included.
     */
    public static long insertOrUpdate(ao realm, BannerInfo bannerInfo, Map<au, Long> map) {
        if (bannerInfo instanceof io.realm.internal.l) {
            io.realm.internal.l realmObjectProxy = (io.realm.internal.l) bannerInfo;
            if (realmObjectProxy.aGS().fib != null && realmObjectProxy.aGS().fib.getPath().equals(realm.getPath())) {
                return realmObjectProxy.aGS().fic.aHZ();
            }
        }
        Table table = realm.q(BannerInfo.class);
        long nativePtr = table.getNativePtr();
        // Column indices come from realm.fhT for BannerInfo rather than from a proxy, since
        // bannerInfo may be a plain object.
        a_2 columnInfo = (a_2) realm.fhT.t(BannerInfo.class);
        long primaryKeyColumn = table.aIt();
        BannerInfoRealmProxyInterface bannerInfoRealmProxyInterface = (BannerInfoRealmProxyInterface) bannerInfo;
        String realmGet$id = bannerInfoRealmProxyInterface.realmGet$id();
        long j = -1;
        // A null id skips the lookup, so j stays -1 and OsObject.b is called with the null id.
        // Example: id "a7" already at row 3 gives j = 3 and row 3 is overwritten; an unknown "a8"
        // gets its row index from OsObject.b.
        if (realmGet$id != null) {
            j = Table.nativeFindFirstString(nativePtr, primaryKeyColumn, realmGet$id);
        }
        if (j == -1) {
            j = OsObject.b(table, realmGet$id);
        }
        // Recorded before the landings are written, so any nested reference back to bannerInfo
        // finds this row index in map.
        map.put(bannerInfo, Long.valueOf(j));
        String realmGet$startDate = bannerInfoRealmProxyInterface.realmGet$startDate();
        if (realmGet$startDate != null) {
            // Each string column is written either way, nativeSetString for a value and
            // nativeSetNull for null, so an older value in a reused row never survives; every
            // write here passes false as the last argument.
            Table.nativeSetString(nativePtr, columnInfo.startDateIndex, j, realmGet$startDate, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.startDateIndex, j, false);
        }
        String realmGet$endDate = bannerInfoRealmProxyInterface.realmGet$endDate();
        if (realmGet$endDate != null) {
            Table.nativeSetString(nativePtr, columnInfo.endDateIndex, j, realmGet$endDate, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.endDateIndex, j, false);
        }
        String realmGet$location = bannerInfoRealmProxyInterface.realmGet$location();
        if (realmGet$location != null) {
            Table.nativeSetString(nativePtr, columnInfo.locationIndex, j, realmGet$location, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.locationIndex, j, false);
        }
        String realmGet$urlText = bannerInfoRealmProxyInterface.realmGet$urlText();
        if (realmGet$urlText != null) {
            Table.nativeSetString(nativePtr, columnInfo.urlTextIndex, j, realmGet$urlText, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.urlTextIndex, j, false);
        }
        String realmGet$urlImage = bannerInfoRealmProxyInterface.realmGet$urlImage();
        if (realmGet$urlImage != null) {
            Table.nativeSetString(nativePtr, columnInfo.urlImageIndex, j, realmGet$urlImage, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.urlImageIndex, j, false);
        }
        String realmGet$urlLink = bannerInfoRealmProxyInterface.realmGet$urlLink();
        if (realmGet$urlLink != null) {
            Table.nativeSetString(nativePtr, columnInfo.urlLinkIndex, j, realmGet$urlLink, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.urlLinkIndex, j, false);
        }
        String realmGet$alarmTitle = bannerInfoRealmProxyInterface.realmGet$alarmTitle();
        if (realmGet$alarmTitle != null) {
            Table.nativeSetString(nativePtr, columnInfo.alarmTitleIndex, j, realmGet$alarmTitle, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.alarmTitleIndex, j, false);
        }
        String realmGet$alarmText = bannerInfoRealmProxyInterface.realmGet$alarmText();
        if (realmGet$alarmText != null) {
            Table.nativeSetString(nativePtr, columnInfo.alarmTextIndex, j, realmGet$alarmText, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.alarmTextIndex, j, false);
        }
        String realmGet$type = bannerInfoRealmProxyInterface.realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(nativePtr, columnInfo.typeIndex, j, realmGet$type, false);
        } else {
            Table.nativeSetNull(nativePtr, columnInfo.typeIndex, j, false);
        }
        // The int is widened to long for nativeSetLong; there is no null case.
        Table.nativeSetLong(nativePtr, columnInfo.durationIndex, j, (long) bannerInfoRealmProxyInterface.realmGet$duration(), false);
        // The existing links are cleared first, so the list is replaced rather than merged; a null
        // source list leaves the row with no landings.
        long nativeGetLinkView = Table.nativeGetLinkView(nativePtr, columnInfo.landingsIndex, j);
        LinkView.nativeClear(nativeGetLinkView);
        as<BannerLandingInfo> realmGet$landings = bannerInfoRealmProxyInterface.realmGet$landings();
        if (realmGet$landings != null) {
            for (BannerLandingInfo bannerLandingInfo : realmGet$landings) {
                // Landings already written in this pass are reused by their row index; others are
                // written through g.c with the same map, and its return value is linked as the row
                // index.
                Long l = map.get(bannerLandingInfo);
                if (l == null) {
                    l = Long.valueOf(g.c(realm, bannerLandingInfo, map));
                }
                LinkView.nativeAdd(nativeGetLinkView, l.longValue());
            }
        }
        return j;
    }

    /**
     * Batch form of insertOrUpdate: table, column info and primary-key column are looked up once,
     * then each object from the iterator is written the same way, with nothing returned. Objects
     * managed by a Realm with this path are only recorded with their row index.
     */
    public static void insertList(ao realm, Iterator<? extends au> it, Map<au, Long> map) {
        Table table = realm.q(BannerInfo.class);
        long nativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.fhT.t(BannerInfo.class);
        long primaryKeyColumn = table.aIt();
        while (it.hasNext()) {
            BannerInfo bannerInfo = (BannerInfo) it.next();
            // Objects already in map are skipped, so the same instance appearing twice in the
            // iterator is written once.
            if (!map.containsKey(bannerInfo)) {
                if ((bannerInfo instanceof io.realm.internal.l) && ((io.realm.internal.l) bannerInfo).aGS().fib != null && ((io.realm.internal.l) bannerInfo).aGS().fib.getPath().equals(realm.getPath())) {
                    map.put(bannerInfo, Long.valueOf(((io.realm.internal.l) bannerInfo).aGS().fic.aHZ()));
                } else {
                    BannerInfoRealmProxyInterface bannerInfoRealmProxyInterface = (BannerInfoRealmProxyInterface) bannerInfo;
                    String realmGet$id = bannerInfoRealmProxyInterface.realmGet$id();
                    long j = -1;
                    if (realmGet$id != null) {
                        j = Table.nativeFindFirstString(nativePtr, primaryKeyColumn, realmGet$id);
                    }
                    if (j == -1) {
                        j = OsObject.b(table, realmGet$id);
                    }
                    map.put(bannerInfo, Long.valueOf(j));
                    // From here on the steps match insertOrUpdate field for field, including the
                    // null writes and the cleared-then-rebuilt landings.
                    String realmGet$startDate = bannerInfoRealmProxyInterface.realmGet$startDate();
                    if (realmGet$startDate != null) {
                        Table.nativeSetString(nativePtr, columnInfo.startDateIndex, j, realmGet$startDate, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.startDateIndex, j, false);
                    }
                    String realmGet$endDate = bannerInfoRealmProxyInterface.realmGet$endDate();
                    if (realmGet$endDate != null) {
                        Table.nativeSetString(nativePtr, columnInfo.endDateIndex, j, realmGet$endDate, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.endDateIndex, j, false);
                    }
                    String realmGet$location = bannerInfoRealmProxyInterface.realmGet$location();
                    if (realmGet$location != null) {
                        Table.nativeSetString(nativePtr, columnInfo.locationIndex, j, realmGet$location, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.locationIndex, j, false);
                    }
                    String realmGet$urlText = bannerInfoRealmProxyInterface.realmGet$urlText();
                    if (realmGet$urlText != null) {
                        Table.nativeSetString(nativePtr, columnInfo.urlTextIndex, j, realmGet$urlText, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.urlTextIndex, j, false);
                    }
                    String realmGet$urlImage = bannerInfoRealmProxyInterface.realmGet$urlImage();
                    if (realmGet$urlImage != null) {
                        Table.nativeSetString(nativePtr, columnInfo.urlImageIndex, j, realmGet$urlImage, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.urlImageIndex, j, false);
                    }
                    String realmGet$urlLink = bannerInfoRealmProxyInterface.realmGet$urlLink();
                    if (realmGet$urlLink != null) {
                        Table.nativeSetString(nativePtr, columnInfo.urlLinkIndex, j, realmGet$urlLink, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.urlLinkIndex, j, false);
                    }
                    String realmGet$alarmTitle = bannerInfoRealmProxyInterface.realmGet$alarmTitle();
                    if (realmGet$alarmTitle != null) {
                        Table.nativeSetString(nativePtr, columnInfo.alarmTitleIndex, j, realmGet$alarmTitle, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.alarmTitleIndex, j, false);
                    }
                    String realmGet$alarmText = bannerInfoRealmProxyInterface.realmGet$alarmText();
                    if (realmGet$alarmText != null) {
                        Table.nativeSetString(nativePtr, columnInfo.alarmTextIndex, j, realmGet$alarmText, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.alarmTextIndex, j, false);
                    }
                    String realmGet$type = bannerInfoRealmProxyInterface.realmGet$type();
                    if (realmGet$type != null) {
                        Table.nativeSetString(nativePtr, columnInfo.typeIndex, j, realmGet$type, false);
                    } else {
                        Table.nativeSetNull(nativePtr, columnInfo.typeIndex, j, false);
                    }
                    Table.nativeSetLong(nativePtr, columnInfo.durationIndex, j, (long) bannerInfoRealmProxyInterface.realmGet$duration(), false);
                    long nativeGetLinkView = Table.nativeGetLinkView(nativePtr, columnInfo.landingsIndex, j);
                    LinkView.nativeClear(nativeGetLinkView);
                    as<BannerLandingInfo> realmGet$landings = bannerInfoRealmProxyInterface.realmGet$landings();
                    if (realmGet$landings != null) {
                        for (BannerLandingInfo bannerLandingInfo : realmGet$landings) {
                            Long l = map.get(bannerLandingInfo);
                            if (l == null) {
                                l = Long.valueOf(g.c(realm, bannerLandingInfo, map));
                            }
                            LinkView.nativeAdd(nativeGetLinkView, l.longValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * bannerInfo is the managed target and bannerInfo2 the source; every field but id is copied
     * over, since copyOrUpdate found the target by that id.
     */
    private static BannerInfo update(ao realm, BannerInfo bannerInfo, BannerInfo bannerInfo2, Map<au, io.realm.internal.l> map) {
        BannerInfoRealmProxyInterface bannerInfoRealmProxyInterface = (BannerInfoRealmProxyInterface) bannerInfo;
        BannerInfoRealmProxyInterface bannerInfoRealmProxyInterface2 = (BannerInfoRealmProxyInterface) bannerInfo2;
        bannerInfoRealmProxyInterface.realmSet$startDate(bannerInfoRealmProxyInterface2.realmGet$startDate());
        bannerInfoRealmProxyInterface.realmSet$endDate(bannerInfoRealmProxyInterface2.realmGet$endDate());
        bannerInfoRealmProxyInterface.realmSet$location(bannerInfoRealmProxyInterface2.realmGet$location());
        bannerInfoRealmProxyInterface.realmSet$urlText(bannerInfoRealmProxyInterface2.realmGet$urlText());
        bannerInfoRealmProxyInterface.realmSet$urlImage(bannerInfoRealmProxyInterface2.realmGet$urlImage());
        bannerInfoRealmProxyInterface.realmSet$urlLink(bannerInfoRealmProxyInterface2.realmGet$urlLink());
        bannerInfoRealmProxyInterface.realmSet$alarmTitle(bannerInfoRealmProxyInterface2.realmGet$alarmTitle());
        bannerInfoRealmProxyInterface.realmSet$alarmText(bannerInfoRealmProxyInterface2.realmGet$alarmText());
        bannerInfoRealmProxyInterface.realmSet$type(bannerInfoRealmProxyInterface2.realmGet$type());
        bannerInfoRealmProxyInterface.realmSet$duration(bannerInfoRealmProxyInterface2.realmGet$duration());
        as<BannerLandingInfo> realmGet$landings = bannerInfoRealmProxyInterface2.realmGet$landings();
        as<BannerLandingInfo> realmGet$landings2 = bannerInfoRealmProxyInterface.realmGet$landings();
        // The source list is read before the target's is cleared, and the clear happens even when
        // the source list is null, which leaves the target with no landings.
        realmGet$landings2.clear();
        if (realmGet$landings != null) {
            for (int i = 0; i < realmGet$landings.size(); i++) {
                BannerLandingInfo bannerLandingInfo = realmGet$landings.mt(i);
                BannerLandingInfo bannerLandingInfo2 = (BannerLandingInfo) map.get(bannerLandingInfo);
                if (bannerLandingInfo2 != null) {
                    realmGet$landings2.a(bannerLandingInfo2);
                } else {
                    realmGet$landings2.a(g.a(realm, bannerLandingInfo, map));
                }
            }
        }
        return bannerInfo;
    }

    /**
     * Builds a one-line dump like BannerInfo =
     * proxy[{id:b1},{startDate:null},...,{duration:30},{landings:RealmList<BannerLandingInfo>[2]}],
     * where the list shows only its size. Each string getter but id's is called twice, once for
     * the null test and once for the value.
     */
    @Override
    public final String toString() {
        String str;
        // A proxy that fails av.isValid gives this fixed text without reading the row.
        if (!av.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("BannerInfo = proxy[");
        sb.append("{id:");
        sb.append(realmGet$id());
        sb.append("}");
        sb.append(",");
        sb.append("{startDate:");
        if (realmGet$startDate() != null) {
            str = realmGet$startDate();
        } else {
            str = "null";
        }
        sb.append(str);
        sb.append("}");
        sb.append(",");
        sb.append("{endDate:");
        sb.append(realmGet$endDate() != null ? realmGet$endDate() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{location:");
        sb.append(realmGet$location() != null ? realmGet$location() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{urlText:");
        sb.append(realmGet$urlText() != null ? realmGet$urlText() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{urlImage:");
        sb.append(realmGet$urlImage() != null ? realmGet$urlImage() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{urlLink:");
        sb.append(realmGet$urlLink() != null ? realmGet$urlLink() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{alarmTitle:");
        sb.append(realmGet$alarmTitle() != null ? realmGet$alarmTitle() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{alarmText:");
        sb.append(realmGet$alarmText() != null ? realmGet$alarmText() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{type:");
        sb.append(realmGet$type() != null ? realmGet$type() : "null");
        sb.append("}");
        sb.append(",");
        sb.append("{duration:");
        sb.append(realmGet$duration());
        sb.append("}");
        sb.append(",");
        sb.append("{landings:");
        sb.append("RealmList<BannerLandingInfo>[").append(realmGet$landings().size()).append("]");
        sb.append("}");
        sb.append("]");
        return sb.toString();
    }

    /**
     * Returns the state the static routines inspect: its fib for Realm identity and path, its fic
     * for the row index.
     */
    @Override
    public final an<?> aGS() {
        return this.proxyState;
    }

    /**
     * Combines the Realm path, table name and row index, the same three values equals compares, so
     * equal proxies hash alike. Example: null path and null name with row 5 give ((0 + 527) * 31 +
     * 0) * 31 + 5 = 506452.
     */
    @Override
    public final int hashCode() {
        String path = this.proxyState.fib.getPath();
        String name = this.proxyState.fic.getTable().getName();
        long rowIndex = this.proxyState.fic.aHZ();
        int i = 0;
        int hashCode = ((path != null ? path.hashCode() : 0) + 527) * 31;
        if (name != null) {
            i = name.hashCode();
        }
        // The long row index is folded into an int by XOR of its high and low halves.
        return ((hashCode + i) * 31) + ((int) (rowIndex ^ (rowIndex >>> 32)));
    }

    /**
     * Two proxies are equal when they are the same class and point at the same row: equal Realm
     * path, equal table name and equal row index, where two null paths or two null names count as
     * equal. Field values are not compared.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        e other = (e) obj;
        String path = this.proxyState.fib.getPath();
        String path2 = other.proxyState.fib.getPath();
        if (path == null ? path2 != null : !path.equals(path2)) {
            return false;
        }
        String name = this.proxyState.fic.getTable().getName();
        String name2 = other.proxyState.fic.getTable().getName();
        if (name == null ? name2 == null : name.equals(name2)) {
            return this.proxyState.fic.aHZ() == other.proxyState.fic.aHZ();
        }
        return false;
    }

    /**
     * Holds the column index of each of the twelve BannerInfo fields, read from a table once and
     * afterwards copied rather than looked up again.
     */
    static final class a_2 extends c_2 {
        long idIndex;
        long startDateIndex;
        long endDateIndex;
        long locationIndex;
        long urlTextIndex;
        long urlImageIndex;
        long urlLinkIndex;
        long alarmTitleIndex;
        long alarmTextIndex;
        long typeIndex;
        long durationIndex;
        long landingsIndex;

        /**
         * Passes the column count of twelve to c_2, then takes each index from the inherited
         * a(table, name, type) for that column's name and type.
         */
        a_2(Table table) {
            super(12);
            this.idIndex = a(table, "id", RealmFieldType.STRING);
            this.startDateIndex = a(table, "startDate", RealmFieldType.STRING);
            this.endDateIndex = a(table, "endDate", RealmFieldType.STRING);
            this.locationIndex = a(table, "location", RealmFieldType.STRING);
            this.urlTextIndex = a(table, "urlText", RealmFieldType.STRING);
            this.urlImageIndex = a(table, "urlImage", RealmFieldType.STRING);
            this.urlLinkIndex = a(table, "urlLink", RealmFieldType.STRING);
            this.alarmTitleIndex = a(table, "alarmTitle", RealmFieldType.STRING);
            this.alarmTextIndex = a(table, "alarmText", RealmFieldType.STRING);
            this.typeIndex = a(table, "type", RealmFieldType.STRING);
            this.durationIndex = a(table, "duration", RealmFieldType.INTEGER);
            this.landingsIndex = a(table, "landings", RealmFieldType.LIST);
        }

        /**
         * Used by fh: the base copy runs first, then a(source, this) copies all twelve indices
         * into the new instance.
         */
        private a_2(c_2 source, boolean mutable) {
            super(source, mutable);
            a(source, this);
        }

        /**
         * Returns a new a_2 carrying this instance's indices and the given mutable flag.
         */
        @Override
        protected final c_2 fh(boolean mutable) {
            return new a_2(this, mutable);
        }

        /**
         * Both arguments are cast to a_2, so passing another c_2 subclass throws
         * ClassCastException. Every index field must be copied here, or a copy made through the
         * private constructor keeps that field at 0.
         */
        @Override
        protected final void a(c_2 source, c_2 destination) {
            a_2 src = (a_2) source;
            a_2 dst = (a_2) destination;
            dst.idIndex = src.idIndex;
            dst.startDateIndex = src.startDateIndex;
            dst.endDateIndex = src.endDateIndex;
            dst.locationIndex = src.locationIndex;
            dst.urlTextIndex = src.urlTextIndex;
            dst.urlImageIndex = src.urlImageIndex;
            dst.urlLinkIndex = src.urlLinkIndex;
            dst.alarmTitleIndex = src.alarmTitleIndex;
            dst.alarmTextIndex = src.alarmTextIndex;
            dst.typeIndex = src.typeIndex;
            dst.durationIndex = src.durationIndex;
            dst.landingsIndex = src.landingsIndex;
        }
    }
}
