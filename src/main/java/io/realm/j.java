/*
 * Maps the BasicInfo model onto a table row: each realmGet$ and realmSet$ method reads or writes
 * one column of the row in fhk.fic, using a column index from the a_2 held in fih. aGO must run
 * before any accessor, since it fills fih and fhk from the object that i.fhU.get() returns.
 * Setters branch on fhk.fkH between table-level writes and direct row writes. Static methods build
 * the schema, check an existing table against it, and copy or insert objects into a Realm. They
 * share a cache map across nested calls, so an object reached twice maps to one row.
 */
package io.realm;

import com.weldedex.zalremex.data.BasicInfo.AdvertiseInfo;
import com.weldedex.zalremex.data.BasicInfo.BannerInfo;
import com.weldedex.zalremex.data.BasicInfo.BasicInfo;
import com.weldedex.zalremex.data.BasicInfo.CoercionUpdate;
import com.weldedex.zalremex.data.BasicInfo.CommonEventInfo;
import com.weldedex.zalremex.data.BasicInfo.PopupInfo;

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
 * RealmProxy for the BasicInfo data model manipulation class.
 */
public final class j extends BasicInfo implements io.realm.internal.l, BasicInfoRealmProxyInterface {


    /**
     * Built once by aGP while the class initializes, and returned unchanged by every aGQ call;
     * because it is declared above fhm, aGP runs before the field-name list below is filled.
     */
    private static final OsObjectSchemaInfo fhl = aGP();

    /**
     * The 21 persisted field names, in the order aGP registers them and the a_2 constructor
     * resolves them. Adding or removing a field means changing this list, aGP, a_2 and the count
     * of 21 that e checks, all together.
     */
    private static final List<String> fhm;
    static {
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("key");
        fieldNames.add("version");
        fieldNames.add("noticeFrontCamera");
        fieldNames.add("snsFriendInsertAutoTerm");
        fieldNames.add("redirectMarket");
        fieldNames.add("silentShutter");
        fieldNames.add("popups");
        fieldNames.add("banners");
        fieldNames.add("advertiseInfos");
        fieldNames.add("homeAdBannerIndexs");
        fieldNames.add("commonEventInfos");
        fieldNames.add("photoThumbSmall");
        fieldNames.add("photoThumbMiddle");
        fieldNames.add("photoThumbLarge");
        fieldNames.add("profileThumbSmall");
        fieldNames.add("profileThumbMiddle");
        fieldNames.add("coverThumbMiddle");
        fieldNames.add("isExportMenu");
        fieldNames.add("isUploadStop");
        fieldNames.add("isSnsStop");
        fieldNames.add("coercionUpdate");
        // Only the unmodifiable view is kept, so add or remove on fhm throws
        // UnsupportedOperationException, and the backing ArrayList is out of reach.
        fhm = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indexes for this object's table, taken from the context's fid in aGO. The getters and
     * setters reach every column through its fields and dereference it with no null check.
     */
    private a_2 fih;
    /**
     * Assigned only by aGO and null until then. Accessors call aGV on its fib and compare that fib
     * against other objects' fib; they read and write the row held in its fic; fkH, fie and fif
     * decide which setter path runs.
     */
    private an<BasicInfo> fhk;
    /**
     * Lazily built list wrappers, one per list field: fii for popups, fij for banners, fik for
     * advertiseInfos and fil for commonEventInfos. Each is filled by its getter on first use and
     * returned as is afterwards, so all callers of a getter share one instance.
     */
    private RealmList<AdvertiseInfo> fik;
    private RealmList<BannerInfo> fij;
    private RealmList<CommonEventInfo> fil;
    private RealmList<PopupInfo> fii;

    /**
     * The body calls fhk.aHk() without a null check, so fhk must already hold a value when it
     * runs; aGO is the only place in this class that assigns fhk.
     */
    j() {
        fhk.aHk();
    }

    /**
     * Binds this object to its row by copying state out of the object returned by i.fhU.get(),
     * cast to i.b. fih takes that object's fid, and a new fhk takes its fib, fic, fie and fif, the
     * four values the accessors and setters later read.
     */
    @Override
    public void aGO() {
        // The early return makes repeated calls harmless: once fhk is set, a later call cannot
        // replace the binding with whatever the context holds at that moment.
        if (this.fhk != null)
            return;

        // The context must already be filled when this runs. The copy method a(realm, object,
        // update, cache) in this class fills it right before creating a j and clears it in a
        // finally block afterwards.
        i.b context = (i.b) i.fhU.get();
        this.fih = (a_2) context.fid;

        // fhk is created around this object first and then receives the context values one by one;
        // they are taken as found, without any checks here.
        this.fhk = new an<BasicInfo>(this);
        fhk.fib = context.fib;
        fhk.fic = context.fic;
        fhk.fie = context.fie;
        fhk.fif = context.fif;
    }

    /**
     * Calls fhk.fib.aGV() and then bU on the key column, casting the result to int. If bU yields a
     * long, Java keeps only its low 32 bits, so a stored 4294967301 (2^32 + 5) would read back as
     * 5.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$key() {
        fhk.fib.aGV();
        return (int) fhk.fic.bU(fih.fim);
    }

    /**
     * The key cannot be rewritten through this setter. While fhk.fkH is true the call returns
     * without effect; otherwise it runs aGV and then always throws RealmException, even when value
     * equals the current key. Copy and insert code in this class passes the key to realm.a or
     * OsObject.b instead.
     */
    @Override
    public void realmSet$key(int value) {
        if (fhk.fkH) {
            return;
        }

        fhk.fib.aGV();
        throw new RealmException("Primary key field 'key' cannot be changed after object was created.");
    }

    /**
     * Runs aGV on fhk.fib before every read, then returns what bZ gives for column fih.fin, cast
     * to String; nothing is cached, so each call reads the row again.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$version() {
        fhk.fib.aGV();
        return (java.lang.String) fhk.fic.bZ(fih.fin);
    }

    /**
     * Writes take one of two paths. While fhk.fkH is true, fie gates the write and the row's table
     * performs it; otherwise aGV runs and the row in fic is written directly. Null goes to its own
     * call on each path, y or bR, and is never passed to c.
     */
    @Override
    public void realmSet$version(String value) {
        if (fhk.fkH) {
            // With fie false the setter drops the value without writing or checking anything, so
            // the caller gets no sign that the field was not set.
            if (!fhk.fie) {
                return;
            }

            // Both table calls take the column and the row index from fic.aHZ(): y for null, c for
            // a non-null string.
            if (value == null) {
                fhk.fic.getTable().y(fih.fin, fhk.fic.aHZ());
            } else {
                fhk.fic.getTable().c(fih.fin, fhk.fic.aHZ(), value);
            }
            return;
        }

        // Outside that phase aGV always runs before the write, which then goes through fic: bR for
        // null, c(column, value) otherwise.
        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fih.fin);
            return;
        }
        fhk.fic.c(fih.fin, value);
    }

    /**
     * Reads column fih.fio the same way as version: aGV on fhk.fib, then bZ, cast to String.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$noticeFrontCamera() {
        fhk.fib.aGV();
        return (java.lang.String) fhk.fic.bZ(fih.fio);
    }

    /**
     * Uses the same write paths as realmSet$version, on column fih.fio. For example, passing null
     * while fhk.fkH and fhk.fie are both true calls getTable().y(fih.fio, row) and returns without
     * reaching aGV.
     */
    @Override
    public void realmSet$noticeFrontCamera(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }

            if (value == null) {
                fhk.fic.getTable().y(fih.fio, fhk.fic.aHZ());
            } else {
                fhk.fic.getTable().c(fih.fio, fhk.fic.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fih.fio);
            return;
        }
        fhk.fic.c(fih.fio, value);
    }

    /**
     * Returns the string from column fih.fip after the aGV call on fhk.fib.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$snsFriendInsertAutoTerm() {
        fhk.fib.aGV();
        return (java.lang.String) fhk.fic.bZ(fih.fip);
    }

    /**
     * Writes column fih.fip along the same two paths. With fhk.fkH false and a non-null value the
     * sequence is aGV, then fic.c(fih.fip, value), and the null branch is skipped.
     */
    @Override
    public void realmSet$snsFriendInsertAutoTerm(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }

            if (value == null) {
                fhk.fic.getTable().y(fih.fip, fhk.fic.aHZ());
            } else {
                fhk.fic.getTable().c(fih.fip, fhk.fic.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fih.fip);
            return;
        }
        fhk.fic.c(fih.fip, value);
    }

    /**
     * String getter for column fih.fiq. It runs aGV first and reads the row on every call.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$redirectMarket() {
        fhk.fib.aGV();
        return (java.lang.String) fhk.fic.bZ(fih.fiq);
    }

    /**
     * The same two-path setter as the other strings, on column fih.fiq. When fhk.fkH is true but
     * fhk.fie is false, the value is dropped and aGV is not called at all.
     */
    @Override
    public void realmSet$redirectMarket(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }

            if (value == null) {
                fhk.fic.getTable().y(fih.fiq, fhk.fic.aHZ());
            } else {
                fhk.fic.getTable().c(fih.fiq, fhk.fic.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fih.fiq);
            return;
        }
        fhk.fic.c(fih.fiq, value);
    }

    /**
     * Reads column fih.fir through bZ after aGV.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$silentShutter() {
        fhk.fib.aGV();
        return (java.lang.String) fhk.fic.bZ(fih.fir);
    }

    /**
     * Column fih.fir follows the same rules; null is never handed to c, going to y on the table
     * path and to bR on the row path.
     */
    @Override
    public void realmSet$silentShutter(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }

            if (value == null) {
                fhk.fic.getTable().y(fih.fir, fhk.fic.aHZ());
            } else {
                fhk.fic.getTable().c(fih.fir, fhk.fic.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fih.fir);
            return;
        }
        fhk.fic.c(fih.fir, value);
    }

    /**
     * Returns one shared RealmList per object. The first call wraps the LinkView that cc gives for
     * column fih.fis, together with fhk.fib, and stores it in fii; later calls return fii. aGV
     * runs on every call, including those answered from the cache.
     */
    @Override
    public RealmList<PopupInfo> realmGet$popups() {
        fhk.fib.aGV();
        // use the cached value if available
        if (fii != null) {
            return fii;
        } else {
            LinkView linkView = fhk.fic.cc(fih.fis);
            fii = new RealmList<>(PopupInfo.class, linkView, fhk.fib);
            return fii;
        }
    }

    /**
     * Replaces the whole popups list. While fhk.fkH is true the call can stop early (fie false, or
     * fif containing "popups"), and a list that is not managed is first rebuilt. Every path that
     * gets past those checks ends in the shared block that clears the stored links and relinks
     * each element.
     */
    @Override
    public void realmSet$popups(RealmList<PopupInfo> value) {
        if (fhk.fkH) {
            // With fie false the stored list is left untouched and the argument is ignored.
            if (!fhk.fie) {
                return;
            }

            // When fif contains the field name, the call returns before any write, so the existing
            // links stay as they were.
            if (fhk.fif.contains("popups")) {
                return;
            }

            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (value != null && !value.isManaged()) {
                // This path requires fhk.fib to be a Realm; the cast throws ClassCastException
                // otherwise.
                final Realm realm = (Realm) fhk.fib;
                final RealmList<PopupInfo> original = value;
                value = new RealmList<>();
                // The rebuilt list keeps the original order: null items and items that
                // av.isManaged accepts are added as given, and each other item is replaced by the
                // result of realm.c(item).
                for (PopupInfo item : original) {
                    if (item == null || av.isManaged(item)) {
                        value.a(item);
                    } else {
                        value.a(realm.c(item));
                    }
                }
            }
        }
        // Both paths meet here. The stored links are cleared before any element is checked, so an
        // error part way through keeps only the elements added so far. For [A, B] where B fails
        // the check, A is linked, then B throws, and the field ends as [A].
        fhk.fib.aGV();
        LinkView links = fhk.fic.cc(fih.fis);
        links.clear();
        // A null value leaves the field as an empty list instead of failing.
        if (value != null) {
            for (RealmModel linkedObject : value) {
                // On the direct path the argument is not rebuilt, so any element that is not
                // managed reaches this check and throws IllegalArgumentException.
                if (!(av.isManaged(linkedObject) && av.isValid(linkedObject))) {
                    throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
                }
                // fib is compared by reference (!=), not by path as the static copy methods
                // compare Realms.
                if (((io.realm.internal.l) linkedObject).aGS().fib != fhk.fib) {
                    throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
                }
                // Each link stores the element's aHZ() value from its own fic, the same value
                // hashCode and equals treat as the row index.
                links.add(((io.realm.internal.l) linkedObject).aGS().fic.aHZ());
            }
        }
    }

    /**
     * The same lazy wrapper as realmGet$popups, for column fih.fiu with BannerInfo elements,
     * cached in fij.
     */
    @Override
    public RealmList<BannerInfo> realmGet$banners() {
        fhk.fib.aGV();
        // use the cached value if available
        if (fij != null) {
            return fij;
        } else {
            LinkView linkView = fhk.fic.cc(fih.fiu);
            fij = new RealmList<>(BannerInfo.class, linkView, fhk.fib);
            return fij;
        }
    }

    /**
     * The same replace-all rules as realmSet$popups, on column fih.fiu and checked against
     * "banners" in fif. An empty RealmList clears the stored links and adds nothing.
     */
    @Override
    public void realmSet$banners(RealmList<BannerInfo> value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }

            if (fhk.fif.contains("banners")) {
                return;
            }

            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) fhk.fib;
                final RealmList<BannerInfo> original = value;
                value = new RealmList<>();
                for (BannerInfo item : original) {
                    // Null and managed entries pass through unchanged; the others go through
                    // realm.c, one call per item, in list order.
                    if (item == null || av.isManaged(item)) {
                        value.a(item);
                    } else {
                        value.a(realm.c(item));
                    }
                }
            }
        }
        fhk.fib.aGV();
        LinkView links = fhk.fic.cc(fih.fiu);
        // Because the clear comes first, a value holding the same elements as now is still fully
        // relinked, in the order given.
        links.clear();
        if (value != null) {
            for (RealmModel linkedObject : value) {
                if (!(av.isManaged(linkedObject) && av.isValid(linkedObject))) {
                    throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
                }
                // An element from another fib instance throws here, after the earlier elements
                // have already been added.
                if (((io.realm.internal.l) linkedObject).aGS().fib != fhk.fib) {
                    throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
                }
                links.add(((io.realm.internal.l) linkedObject).aGS().fic.aHZ());
            }
        }
    }

    /**
     * Wraps the LinkView for column fih.fiv as a RealmList of AdvertiseInfo on the first call and
     * keeps it in fik for later calls.
     */
    @Override
    public RealmList<AdvertiseInfo> realmGet$advertiseInfos() {
        fhk.fib.aGV();
        // use the cached value if available
        if (fik != null) {
            return fik;
        } else {
            LinkView linkView = fhk.fic.cc(fih.fiv);
            fik = new RealmList<>(AdvertiseInfo.class, linkView, fhk.fib);
            return fik;
        }
    }

    /**
     * Replace-all setter for column fih.fiv, with the same early returns, rebuilding of unmanaged
     * lists and per-element checks as realmSet$popups; the fif check uses "advertiseInfos".
     */
    @Override
    public void realmSet$advertiseInfos(RealmList<AdvertiseInfo> value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }

            if (fhk.fif.contains("advertiseInfos")) {
                return;
            }

            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) fhk.fib;
                final RealmList<AdvertiseInfo> original = value;
                value = new RealmList<>();
                for (AdvertiseInfo item : original) {
                    if (item == null || av.isManaged(item)) {
                        value.a(item);
                    } else {
                        value.a(realm.c(item));
                    }
                }
            }
        }
        fhk.fib.aGV();
        LinkView links = fhk.fic.cc(fih.fiv);
        // After the clear, the stored list holds only what this loop adds, so a null value empties
        // it.
        links.clear();
        if (value != null) {
            for (RealmModel linkedObject : value) {
                // Each element must pass both av.isManaged and av.isValid; failing either throws
                // IllegalArgumentException.
                if (!(av.isManaged(linkedObject) && av.isValid(linkedObject))) {
                    throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
                }
                if (((io.realm.internal.l) linkedObject).aGS().fib != fhk.fib) {
                    throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
                }
                links.add(((io.realm.internal.l) linkedObject).aGS().fic.aHZ());
            }
        }
    }

    /**
     * Plain string column fih.fiw, read with bZ after aGV. It sits between two list fields in the
     * schema but is handled like the other strings.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$homeAdBannerIndexs() {
        fhk.fib.aGV();
        return (java.lang.String) fhk.fic.bZ(fih.fiw);
    }

    /**
     * Writes column fih.fiw on the same two paths as realmSet$version. A null on the row path
     * calls bR(fih.fiw) and returns before c.
     */
    @Override
    public void realmSet$homeAdBannerIndexs(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }

            if (value == null) {
                fhk.fic.getTable().y(fih.fiw, fhk.fic.aHZ());
            } else {
                fhk.fic.getTable().c(fih.fiw, fhk.fic.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fih.fiw);
            return;
        }
        fhk.fic.c(fih.fiw, value);
    }

    /**
     * Lazy RealmList over column fih.fix, built once into fil and returned from the cache
     * afterwards.
     */
    @Override
    public RealmList<CommonEventInfo> realmGet$commonEventInfos() {
        fhk.fib.aGV();
        // use the cached value if available
        if (fil != null) {
            return fil;
        } else {
            LinkView linkView = fhk.fic.cc(fih.fix);
            fil = new RealmList<>(CommonEventInfo.class, linkView, fhk.fib);
            return fil;
        }
    }

    /**
     * Replace-all setter for column fih.fix. "commonEventInfos" in fif makes it return early while
     * fhk.fkH is true, and unmanaged lists are rebuilt as in realmSet$popups.
     */
    @Override
    public void realmSet$commonEventInfos(RealmList<CommonEventInfo> value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }

            if (fhk.fif.contains("commonEventInfos")) {
                return;
            }

            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) fhk.fib;
                final RealmList<CommonEventInfo> original = value;
                value = new RealmList<>();
                for (CommonEventInfo item : original) {
                    // Order is preserved while rebuilding, and null items are carried into the new
                    // list unchanged.
                    if (item == null || av.isManaged(item)) {
                        value.a(item);
                    } else {
                        value.a(realm.c(item));
                    }
                }
            }
        }
        fhk.fib.aGV();
        LinkView links = fhk.fic.cc(fih.fix);
        // The clear comes before validation, so a bad element still leaves the earlier elements
        // linked and the old contents gone.
        links.clear();
        if (value != null) {
            for (RealmModel linkedObject : value) {
                if (!(av.isManaged(linkedObject) && av.isValid(linkedObject))) {
                    throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
                }
                if (((io.realm.internal.l) linkedObject).aGS().fib != fhk.fib) {
                    throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
                }
                links.add(((io.realm.internal.l) linkedObject).aGS().fic.aHZ());
            }
        }
    }

    /**
     * String column fih.fiy, read after aGV on fhk.fib.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$photoThumbSmall() {
        fhk.fib.aGV();
        return (java.lang.String) fhk.fic.bZ(fih.fiy);
    }

    /**
     * Writes column fih.fiy by the shared string-setter rules. For value "x" with fhk.fkH and fie
     * both true, getTable().c(fih.fiy, row, "x") runs and aGV does not.
     */
    @Override
    public void realmSet$photoThumbSmall(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }

            if (value == null) {
                fhk.fic.getTable().y(fih.fiy, fhk.fic.aHZ());
            } else {
                fhk.fic.getTable().c(fih.fiy, fhk.fic.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fih.fiy);
            return;
        }
        fhk.fic.c(fih.fiy, value);
    }

    /**
     * Reads column fih.fiz with bZ, after aGV.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$photoThumbMiddle() {
        fhk.fib.aGV();
        return (java.lang.String) fhk.fic.bZ(fih.fiz);
    }

    /**
     * Two-path string write on column fih.fiz. The table path needs fie to be true; the row path
     * always runs aGV first.
     */
    @Override
    public void realmSet$photoThumbMiddle(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }

            if (value == null) {
                fhk.fic.getTable().y(fih.fiz, fhk.fic.aHZ());
            } else {
                fhk.fic.getTable().c(fih.fiz, fhk.fic.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fih.fiz);
            return;
        }
        fhk.fic.c(fih.fiz, value);
    }

    /**
     * Reads column fih.fiA after aGV, cast to String.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$photoThumbLarge() {
        fhk.fib.aGV();
        return (java.lang.String) fhk.fic.bZ(fih.fiA);
    }

    /**
     * Column fih.fiA uses the same null routing: y(fih.fiA, row) on the table path, bR(fih.fiA) on
     * the row path.
     */
    @Override
    public void realmSet$photoThumbLarge(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }

            if (value == null) {
                fhk.fic.getTable().y(fih.fiA, fhk.fic.aHZ());
            } else {
                fhk.fic.getTable().c(fih.fiA, fhk.fic.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fih.fiA);
            return;
        }
        fhk.fic.c(fih.fiA, value);
    }

    /**
     * String getter for column fih.fiB.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$profileThumbSmall() {
        fhk.fib.aGV();
        return (java.lang.String) fhk.fic.bZ(fih.fiB);
    }

    /**
     * Writes column fih.fiB; with fhk.fkH true and fie false it returns at once and leaves the
     * column as it was.
     */
    @Override
    public void realmSet$profileThumbSmall(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }

            if (value == null) {
                fhk.fic.getTable().y(fih.fiB, fhk.fic.aHZ());
            } else {
                fhk.fic.getTable().c(fih.fiB, fhk.fic.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fih.fiB);
            return;
        }
        fhk.fic.c(fih.fiB, value);
    }

    /**
     * Reads column fih.fiC through bZ once aGV has run.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$profileThumbMiddle() {
        fhk.fib.aGV();
        return (java.lang.String) fhk.fic.bZ(fih.fiC);
    }

    /**
     * Same two-path write for column fih.fiC; a non-null value on the row path ends in
     * fic.c(fih.fiC, value).
     */
    @Override
    public void realmSet$profileThumbMiddle(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }

            if (value == null) {
                fhk.fic.getTable().y(fih.fiC, fhk.fic.aHZ());
            } else {
                fhk.fic.getTable().c(fih.fiC, fhk.fic.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fih.fiC);
            return;
        }
        fhk.fic.c(fih.fiC, value);
    }

    /**
     * String getter for column fih.fiD, the last string field in the schema.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$coverThumbMiddle() {
        fhk.fib.aGV();
        return (java.lang.String) fhk.fic.bZ(fih.fiD);
    }

    /**
     * Writes column fih.fiD by the same rules as the other string setters; null is routed to y or
     * bR, never to c.
     */
    @Override
    public void realmSet$coverThumbMiddle(String value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }

            if (value == null) {
                fhk.fic.getTable().y(fih.fiD, fhk.fic.aHZ());
            } else {
                fhk.fic.getTable().c(fih.fiD, fhk.fic.aHZ(), value);
            }
            return;
        }

        fhk.fib.aGV();
        if (value == null) {
            fhk.fic.bR(fih.fiD);
            return;
        }
        fhk.fic.c(fih.fiD, value);
    }

    /**
     * Reads column fih.fiE with bV after aGV; the (boolean) cast matches the primitive return
     * type.
     */
    @Override
    public boolean realmGet$isExportMenu() {
        fhk.fib.aGV();
        return (boolean) fhk.fic.bV(fih.fiE);
    }

    /**
     * Primitive boolean, so there is no null branch. While fhk.fkH and fie are true, getTable().a
     * writes it by row index; otherwise aGV runs and fic.e writes it.
     */
    @Override
    public void realmSet$isExportMenu(boolean value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }

            fhk.fic.getTable().a(fih.fiE, fhk.fic.aHZ(), value);
            return;
        }

        fhk.fib.aGV();
        fhk.fic.e(fih.fiE, value);
    }

    /**
     * Reads column fih.fiF with bV once aGV has run.
     */
    @Override
    public boolean realmGet$isUploadStop() {
        fhk.fib.aGV();
        return (boolean) fhk.fic.bV(fih.fiF);
    }

    /**
     * Boolean write for column fih.fiF: table-level a(fih.fiF, row, value) on the fkH path when
     * fie allows it, fic.e(fih.fiF, value) after aGV otherwise.
     */
    @Override
    public void realmSet$isUploadStop(boolean value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }

            fhk.fic.getTable().a(fih.fiF, fhk.fic.aHZ(), value);
            return;
        }

        fhk.fib.aGV();
        fhk.fic.e(fih.fiF, value);
    }

    /**
     * Reads column fih.fiG, the last boolean, after aGV.
     */
    @Override
    public boolean realmGet$isSnsStop() {
        fhk.fib.aGV();
        return (boolean) fhk.fic.bV(fih.fiG);
    }

    /**
     * Writes column fih.fiG by the same two boolean paths; with fhk.fkH true and fie false the
     * value is dropped.
     */
    @Override
    public void realmSet$isSnsStop(boolean value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }

            fhk.fic.getTable().a(fih.fiG, fhk.fic.aHZ(), value);
            return;
        }

        fhk.fib.aGV();
        fhk.fic.e(fih.fiG, value);
    }

    /**
     * Returns null when bP reports true for column fih.fiH. Otherwise it asks fhk.fib.a for a
     * CoercionUpdate on the row index that cb reads from the column, with an empty list. Nothing
     * is cached here, unlike the list getters, so fib.a is called on every read.
     */
    @Override
    public CoercionUpdate realmGet$coercionUpdate() {
        fhk.fib.aGV();
        if (fhk.fic.bP(fih.fiH)) {
            return null;
        }
        return fhk.fib.a(CoercionUpdate.class, fhk.fic.cb(fih.fiH), Collections.<String>emptyList());
    }

    /**
     * Sets or clears the single link in column fih.fiH. The fhk.fkH path accepts a value that is
     * not managed and passes it through realm.c first; the direct path insists on a managed, valid
     * value. Both reject a value whose fib is another instance.
     */
    @Override
    public void realmSet$coercionUpdate(CoercionUpdate value) {
        if (fhk.fkH) {
            if (!fhk.fie) {
                return;
            }

            // When fif contains "coercionUpdate", the link is left as it was.
            if (fhk.fif.contains("coercionUpdate")) {
                return;
            }

            // Only this path accepts unmanaged input; an already managed value is used as given.
            if (value != null && !av.isManaged(value)) {
                final Realm realm = (Realm) fhk.fib;
                value = realm.c(value);
            }

            final io.realm.internal.n row = fhk.fic;
            // Null clears the link through cd instead of writing a target row.
            if (value == null) {
                row.cd(fih.fiH);
            } else {
                // Only av.isValid is checked here; the isManaged test used on the direct path is
                // not repeated.
                if (!(av.isValid(value))) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((io.realm.internal.l) value).aGS().fib != fhk.fib) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                // The link is written through the table, taking this row's index from row.aHZ()
                // and the target's from its own fic.aHZ().
                row.getTable().f(fih.fiH, row.aHZ(), ((io.realm.internal.l) value).aGS().fic.aHZ());
            }
            return;
        }

        fhk.fib.aGV();
        // On the direct path aGV runs first; null then clears the link with cd and returns.
        if (value == null) {
            fhk.fic.cd(fih.fiH);
            return;
        }
        // A value that is not managed is rejected here with IllegalArgumentException rather than
        // passed through realm.c.
        if (!(av.isManaged(value) && av.isValid(value))) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (((io.realm.internal.l) value).aGS().fib != fhk.fib) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // t writes the target's aHZ() value into column fih.fiH of this row.
        fhk.fic.t(fih.fiH, ((io.realm.internal.l) value).aGS().fic.aHZ());
    }

    /**
     * Builds the schema named "BasicInfo" with 21 properties, in the order of fhm and of the a_2
     * fields. Scalar properties pass a RealmFieldType and three boolean flags; list and object
     * properties pass the target class name instead. The single result is kept in fhl.
     */
    private static OsObjectSchemaInfo aGP() {
        OsObjectSchemaInfo.a_2 builder = new OsObjectSchemaInfo.a_2("BasicInfo");
        // key is the only property with all three flags true; the strings pass three false flags
        // and the three booleans pass false, false, true.
        builder.a("key", RealmFieldType.INTEGER, true, true, true);
        builder.a("version", RealmFieldType.STRING, false, false, false);
        builder.a("noticeFrontCamera", RealmFieldType.STRING, false, false, false);
        builder.a("snsFriendInsertAutoTerm", RealmFieldType.STRING, false, false, false);
        builder.a("redirectMarket", RealmFieldType.STRING, false, false, false);
        builder.a("silentShutter", RealmFieldType.STRING, false, false, false);
        // List properties name their element class; e later requires tables with these names plus
        // a "class_" prefix.
        builder.a("popups", RealmFieldType.LIST, "PopupInfo");
        builder.a("banners", RealmFieldType.LIST, "BannerInfo");
        builder.a("advertiseInfos", RealmFieldType.LIST, "AdvertiseInfo");
        builder.a("homeAdBannerIndexs", RealmFieldType.STRING, false, false, false);
        builder.a("commonEventInfos", RealmFieldType.LIST, "CommonEventInfo");
        builder.a("photoThumbSmall", RealmFieldType.STRING, false, false, false);
        builder.a("photoThumbMiddle", RealmFieldType.STRING, false, false, false);
        builder.a("photoThumbLarge", RealmFieldType.STRING, false, false, false);
        builder.a("profileThumbSmall", RealmFieldType.STRING, false, false, false);
        builder.a("profileThumbMiddle", RealmFieldType.STRING, false, false, false);
        builder.a("coverThumbMiddle", RealmFieldType.STRING, false, false, false);
        builder.a("isExportMenu", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("isUploadStop", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("isSnsStop", RealmFieldType.BOOLEAN, false, false, true);
        // The one object link, to CoercionUpdate, is added last, matching its place in fhm and
        // a_2.
        builder.a("coercionUpdate", RealmFieldType.OBJECT, "CoercionUpdate");
        // The OsObjectSchemaInfo that aIl returns is what fhl stores.
        return builder.aIl();
    }

  
    /**
     * Returns the same schema instance on every call; it is never rebuilt.
     */
    public static OsObjectSchemaInfo aGQ() {
        return fhl;
    }
    /**
     * Checks that the BasicInfo table in an existing file matches this model and returns its
     * column indexes. It throws RealmMigrationNeededException, built with sharedRealm.fhR.fle, on
     * the first mismatch: a missing table, too few columns, extra columns unless allowed, a wrong
     * primary key, or a field that is absent, of another type, has the wrong ch result or links to
     * the wrong table. Fields are checked one by one in schema order.
     */
    public static a_2 e(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // lF must return true for "class_BasicInfo", the name aGR returns; otherwise nothing else
        // is checked.
        if (!sharedRealm.lF("class_BasicInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "The 'BasicInfo' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.lB("class_BasicInfo");
        final long columnCount = table.aHY();
        // Exactly 21 columns passes. Fewer always throws. More throws unless allowExtraColumns is
        // true, in which case it only logs: with 23 columns and the flag set, RealmLog.l receives
        // "expected 21 but was 23" and checking goes on.
        if (columnCount != 21) {
            if (columnCount < 21) {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is less than expected - expected 21 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.l("Field count is more than expected - expected 21 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field count is more than expected - expected 21 but was " + columnCount);
            }
        }
        // Maps each column name from bS to its type from bT, so the checks below find fields by
        // name, not position; only columns that exist are in the map.
        Map<String, RealmFieldType> columnTypes = new HashMap<>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.bS(i), table.bT(i));
        }

        // Column indexes are resolved by name here, before the presence check for each field runs.
        final a_2 columnInfo = new a_2(table);

        // aIu must return true, and the column that aIt names must be the key column; otherwise
        // the message names the column that bS gives for aIt.
        if (!table.aIu()) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary key not defined for field 'key' in existing Realm file. @PrimaryKey was added.");
        }
        if (table.aIt() != columnInfo.fim) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Primary Key annotation definition was changed, from field " + table.bS(table.aIt()) + " to field key");
        }
        if (!columnTypes.containsKey("key")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'key' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // key must be an INTEGER column, and ch on it must return false.
        if (columnTypes.get("key") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'int' for field 'key' in existing Realm file.");
        }
        if (table.ch(columnInfo.fim)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'key' does support null values in the existing Realm file. Use corresponding boxed type for field 'key' or migrate using RealmObjectSchema.setNullable().");
        }
        // The index check finds the key column by name through lt, not through columnInfo.fim.
        if (!table.cs(table.lt("key"))) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Index not defined for field 'key' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // Each string field gets the same three checks: present in columnTypes, typed STRING, and
        // ch returning true for its column index. key and the three booleans need ch to return
        // false instead.
        if (!columnTypes.containsKey("version")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'version' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("version") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'version' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fin)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'version' is required. Either set @Required to field 'version' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("noticeFrontCamera")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'noticeFrontCamera' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("noticeFrontCamera") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'noticeFrontCamera' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fio)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'noticeFrontCamera' is required. Either set @Required to field 'noticeFrontCamera' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("snsFriendInsertAutoTerm")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'snsFriendInsertAutoTerm' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("snsFriendInsertAutoTerm") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'snsFriendInsertAutoTerm' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fip)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'snsFriendInsertAutoTerm' is required. Either set @Required to field 'snsFriendInsertAutoTerm' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("redirectMarket")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'redirectMarket' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("redirectMarket") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'redirectMarket' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fiq)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'redirectMarket' is required. Either set @Required to field 'redirectMarket' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("silentShutter")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'silentShutter' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("silentShutter") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'silentShutter' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fir)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'silentShutter' is required. Either set @Required to field 'silentShutter' or migrate using RealmObjectSchema.setNullable().");
        }
        // List fields are checked differently: present, typed LIST, the element table must exist
        // per lF, and cm on the list column must satisfy d against that table.
        if (!columnTypes.containsKey("popups")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'popups'");
        }
        if (columnTypes.get("popups") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'PopupInfo' for field 'popups'");
        }
        if (!sharedRealm.lF("class_PopupInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing class 'class_PopupInfo' for field 'popups'");
        }
        Table popupsTable = sharedRealm.lB("class_PopupInfo");
        // On a mismatch the message quotes the name of cm's table as expected and the element
        // table's name as found.
        if (!table.cm(columnInfo.fis).d(popupsTable)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid RealmList type for field 'popups': '" + table.cm(columnInfo.fis).getName() + "' expected - was '" + popupsTable.getName() + "'");
        }
        if (!columnTypes.containsKey("banners")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'banners'");
        }
        if (columnTypes.get("banners") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'BannerInfo' for field 'banners'");
        }
        if (!sharedRealm.lF("class_BannerInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing class 'class_BannerInfo' for field 'banners'");
        }
        Table bannersTable = sharedRealm.lB("class_BannerInfo");
        if (!table.cm(columnInfo.fiu).d(bannersTable)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid RealmList type for field 'banners': '" + table.cm(columnInfo.fiu).getName() + "' expected - was '" + bannersTable.getName() + "'");
        }
        if (!columnTypes.containsKey("advertiseInfos")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'advertiseInfos'");
        }
        if (columnTypes.get("advertiseInfos") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'AdvertiseInfo' for field 'advertiseInfos'");
        }
        if (!sharedRealm.lF("class_AdvertiseInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing class 'class_AdvertiseInfo' for field 'advertiseInfos'");
        }
        Table advertiseInfosTable = sharedRealm.lB("class_AdvertiseInfo");
        if (!table.cm(columnInfo.fiv).d(advertiseInfosTable)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid RealmList type for field 'advertiseInfos': '" + table.cm(columnInfo.fiv).getName() + "' expected - was '" + advertiseInfosTable.getName() + "'");
        }
        // homeAdBannerIndexs sits between list fields but gets the string checks.
        if (!columnTypes.containsKey("homeAdBannerIndexs")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'homeAdBannerIndexs' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("homeAdBannerIndexs") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'homeAdBannerIndexs' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fiw)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'homeAdBannerIndexs' is required. Either set @Required to field 'homeAdBannerIndexs' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("commonEventInfos")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'commonEventInfos'");
        }
        if (columnTypes.get("commonEventInfos") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'CommonEventInfo' for field 'commonEventInfos'");
        }
        if (!sharedRealm.lF("class_CommonEventInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing class 'class_CommonEventInfo' for field 'commonEventInfos'");
        }
        Table commonEventInfosTable = sharedRealm.lB("class_CommonEventInfo");
        if (!table.cm(columnInfo.fix).d(commonEventInfosTable)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid RealmList type for field 'commonEventInfos': '" + table.cm(columnInfo.fix).getName() + "' expected - was '" + commonEventInfosTable.getName() + "'");
        }
        if (!columnTypes.containsKey("photoThumbSmall")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'photoThumbSmall' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("photoThumbSmall") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'photoThumbSmall' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fiy)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'photoThumbSmall' is required. Either set @Required to field 'photoThumbSmall' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("photoThumbMiddle")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'photoThumbMiddle' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("photoThumbMiddle") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'photoThumbMiddle' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fiz)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'photoThumbMiddle' is required. Either set @Required to field 'photoThumbMiddle' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("photoThumbLarge")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'photoThumbLarge' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("photoThumbLarge") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'photoThumbLarge' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fiA)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'photoThumbLarge' is required. Either set @Required to field 'photoThumbLarge' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("profileThumbSmall")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'profileThumbSmall' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("profileThumbSmall") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'profileThumbSmall' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fiB)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'profileThumbSmall' is required. Either set @Required to field 'profileThumbSmall' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("profileThumbMiddle")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'profileThumbMiddle' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("profileThumbMiddle") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'profileThumbMiddle' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fiC)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'profileThumbMiddle' is required. Either set @Required to field 'profileThumbMiddle' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("coverThumbMiddle")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'coverThumbMiddle' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("coverThumbMiddle") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'String' for field 'coverThumbMiddle' in existing Realm file.");
        }
        if (!table.ch(columnInfo.fiD)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'coverThumbMiddle' is required. Either set @Required to field 'coverThumbMiddle' or migrate using RealmObjectSchema.setNullable().");
        }
        // For the three booleans, ch returning true for the column throws, the same rule as for
        // key.
        if (!columnTypes.containsKey("isExportMenu")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'isExportMenu' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isExportMenu") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'boolean' for field 'isExportMenu' in existing Realm file.");
        }
        if (table.ch(columnInfo.fiE)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'isExportMenu' does support null values in the existing Realm file. Use corresponding boxed type for field 'isExportMenu' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isUploadStop")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'isUploadStop' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isUploadStop") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'boolean' for field 'isUploadStop' in existing Realm file.");
        }
        if (table.ch(columnInfo.fiF)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'isUploadStop' does support null values in the existing Realm file. Use corresponding boxed type for field 'isUploadStop' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isSnsStop")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'isSnsStop' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isSnsStop") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'boolean' for field 'isSnsStop' in existing Realm file.");
        }
        if (table.ch(columnInfo.fiG)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Field 'isSnsStop' does support null values in the existing Realm file. Use corresponding boxed type for field 'isSnsStop' or migrate using RealmObjectSchema.setNullable().");
        }
        // The object link is checked like a list field, but its type must be OBJECT and the target
        // table is class_CoercionUpdate.
        if (!columnTypes.containsKey("coercionUpdate")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing field 'coercionUpdate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("coercionUpdate") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid type 'CoercionUpdate' for field 'coercionUpdate'");
        }
        if (!sharedRealm.lF("class_CoercionUpdate")) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Missing class 'class_CoercionUpdate' for field 'coercionUpdate'");
        }
        Table coercionUpdateTable = sharedRealm.lB("class_CoercionUpdate");
        if (!table.cm(columnInfo.fiH).d(coercionUpdateTable)) {
            throw new RealmMigrationNeededException(sharedRealm.fhR.fle, "Invalid RealmObject for field 'coercionUpdate': '" + table.cm(columnInfo.fiH).getName() + "' expected - was '" + coercionUpdateTable.getName() + "'");
        }

        // Reached only when every check passed; the caller gets the indexes resolved before the
        // checks.
        return columnInfo;
    }

    /**
     * The same table name that e passes to lF and lB when it locates this model's table.
     */
    public static String aGR() {
        return "class_BasicInfo";
    }

    /**
     * Puts object into realm and returns the managed result. Objects already bound to a Realm with
     * the same path come back unchanged, and cache hits return the earlier result. With update
     * true and a row already holding the same key, that row is bound to a new j and overwritten
     * field by field; otherwise b creates a new row.
     */
    public static BasicInfo a(Realm realm, BasicInfo object, boolean update,
                              Map<RealmModel, io.realm.internal.l> cache) {
        if (object instanceof io.realm.internal.l) {
            io.realm.internal.l otherRealmObject = (io.realm.internal.l) object;
            if (otherRealmObject.aGS().fib != null) {
                // An object bound to a Realm whose fhQ differs from the target's is rejected with
                // IllegalArgumentException, before the path comparison below is tried.
                if (otherRealmObject.aGS().fib.fhQ != realm.fhQ) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
            }
        }

        // A matching getPath() means the object already lives in this file, so no copy is made;
        // the setters, by contrast, compare fib by reference.
        if (object instanceof io.realm.internal.l
                && ((io.realm.internal.l) object).aGS().fib != null
                && ((io.realm.internal.l) object).aGS().fib.getPath().equals(realm.getPath())) {
            return object;
        }

        i.b objectContext = (i.b) i.fhU.get();
        // The cache maps source objects to results created earlier in the same operation, so an
        // object reached from two places yields one row.
        io.realm.internal.l cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (BasicInfo) cachedRealmObject;
        }

        BasicInfo realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.q(BasicInfo.class);
            long pkColumnIndex = table.aIt();
            // The key is looked up in the primary key column that aIt gives; table.z returning -1
            // means no row holds it.
            long rowIndex = table.z(pkColumnIndex, ((BasicInfoRealmProxyInterface) object).realmGet$key());
            if (rowIndex != -1L) {
                try {
                    // objectContext is filled with the found row and the column info before j is
                    // constructed, since aGO takes its values from this same context; the finally
                    // clears it even if construction throws.
                    objectContext.a(realm, table.cn(rowIndex), realm.fhT.t(BasicInfo.class), false, Collections.<String> emptyList());
                    realmObject = new j();
                    // The new object is cached before its fields are overwritten, so later lookups
                    // of object in this map, including from nested copies, return it.
                    cache.put(object, (io.realm.internal.l) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                // With no existing row, the call falls through to b, which creates one even though
                // update was requested. For key 7 with no row holding 7, b runs and a new row with
                // key 7 is created.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return a(realm, realmObject, object, cache);
        } else {
            return b(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row for newObject and copies every field into it. realm.a gets the key up
     * front, so the key is set at creation and realmSet$key is never called; the result is cached
     * before any field is copied.
     */
    private static BasicInfo b(Realm realm, BasicInfo newObject, boolean update, Map<RealmModel, io.realm.internal.l> cache) {
        io.realm.internal.l cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (BasicInfo) cachedRealmObject;
        } else {
            BasicInfo realmObject = realm.a(BasicInfo.class, ((BasicInfoRealmProxyInterface) newObject).realmGet$key(), false, Collections.<String>emptyList());
            // Caching here, before the lists and link are copied, lets nested copies that lead
            // back to newObject reuse this row instead of creating a second one with the same key.
            cache.put(newObject, (io.realm.internal.l) realmObject);
            BasicInfoRealmProxyInterface realmObjectSource = (BasicInfoRealmProxyInterface) newObject;
            BasicInfoRealmProxyInterface realmObjectCopy = (BasicInfoRealmProxyInterface) realmObject;

            // Scalar fields are copied through the setters, so each realmSet$ method's rules apply
            // to the new row.
            realmObjectCopy.realmSet$version(realmObjectSource.realmGet$version());
            realmObjectCopy.realmSet$noticeFrontCamera(realmObjectSource.realmGet$noticeFrontCamera());
            realmObjectCopy.realmSet$snsFriendInsertAutoTerm(realmObjectSource.realmGet$snsFriendInsertAutoTerm());
            realmObjectCopy.realmSet$redirectMarket(realmObjectSource.realmGet$redirectMarket());
            realmObjectCopy.realmSet$silentShutter(realmObjectSource.realmGet$silentShutter());

            // A null list on the source leaves the new row's list empty; otherwise items are
            // appended in order.
            RealmList<PopupInfo> popupsList = realmObjectSource.realmGet$popups();
            if (popupsList != null) {
                RealmList<PopupInfo> popupsRealmList = realmObjectCopy.realmGet$popups();
                for (int i = 0; i < popupsList.size(); i++) {
                    // mt(i) gives the item at i. Cached items are appended directly, and the
                    // others go through af.a with the same update flag and cache.
                    PopupInfo popupsItem = popupsList.mt(i);
                    PopupInfo cachepopups = (PopupInfo) cache.get(popupsItem);
                    if (cachepopups != null) {
                        popupsRealmList.a(cachepopups);
                    } else {
                        popupsRealmList.a(af.a(realm, popupsItem, update, cache));
                    }
                }
            }

            RealmList<BannerInfo> bannersList = realmObjectSource.realmGet$banners();
            if (bannersList != null) {
                RealmList<BannerInfo> bannersRealmList = realmObjectCopy.realmGet$banners();
                for (int i = 0; i < bannersList.size(); i++) {
                    BannerInfo bannersItem = bannersList.mt(i);
                    BannerInfo cachebanners = (BannerInfo) cache.get(bannersItem);
                    if (cachebanners != null) {
                        bannersRealmList.a(cachebanners);
                    } else {
                        // Banner items not yet cached go through e.a, with the same update flag
                        // and cache.
                        bannersRealmList.a(e.a(realm, bannersItem, update, cache));
                    }
                }
            }

            RealmList<AdvertiseInfo> advertiseInfosList = realmObjectSource.realmGet$advertiseInfos();
            if (advertiseInfosList != null) {
                RealmList<AdvertiseInfo> advertiseInfosRealmList = realmObjectCopy.realmGet$advertiseInfos();
                for (int i = 0; i < advertiseInfosList.size(); i++) {
                    AdvertiseInfo advertiseInfosItem = advertiseInfosList.mt(i);
                    AdvertiseInfo cacheadvertiseInfos = (AdvertiseInfo) cache.get(advertiseInfosItem);
                    if (cacheadvertiseInfos != null) {
                        advertiseInfosRealmList.a(cacheadvertiseInfos);
                    } else {
                        // AdvertiseInfo items not yet in the cache go through c.a.
                        advertiseInfosRealmList.a(c.a(realm, advertiseInfosItem, update, cache));
                    }
                }
            }

            realmObjectCopy.realmSet$homeAdBannerIndexs(realmObjectSource.realmGet$homeAdBannerIndexs());

            RealmList<CommonEventInfo> commonEventInfosList = realmObjectSource.realmGet$commonEventInfos();
            if (commonEventInfosList != null) {
                RealmList<CommonEventInfo> commonEventInfosRealmList = realmObjectCopy.realmGet$commonEventInfos();
                for (int i = 0; i < commonEventInfosList.size(); i++) {
                    CommonEventInfo commonEventInfosItem = commonEventInfosList.mt(i);
                    CommonEventInfo cachecommonEventInfos = (CommonEventInfo) cache.get(commonEventInfosItem);
                    if (cachecommonEventInfos != null) {
                        commonEventInfosRealmList.a(cachecommonEventInfos);
                    } else {
                        // CommonEventInfo items not yet in the cache go through o.a.
                        commonEventInfosRealmList.a(o.a(realm, commonEventInfosItem, update, cache));
                    }
                }
            }

            realmObjectCopy.realmSet$photoThumbSmall(realmObjectSource.realmGet$photoThumbSmall());
            realmObjectCopy.realmSet$photoThumbMiddle(realmObjectSource.realmGet$photoThumbMiddle());
            realmObjectCopy.realmSet$photoThumbLarge(realmObjectSource.realmGet$photoThumbLarge());
            realmObjectCopy.realmSet$profileThumbSmall(realmObjectSource.realmGet$profileThumbSmall());
            realmObjectCopy.realmSet$profileThumbMiddle(realmObjectSource.realmGet$profileThumbMiddle());
            realmObjectCopy.realmSet$coverThumbMiddle(realmObjectSource.realmGet$coverThumbMiddle());
            realmObjectCopy.realmSet$isExportMenu(realmObjectSource.realmGet$isExportMenu());
            realmObjectCopy.realmSet$isUploadStop(realmObjectSource.realmGet$isUploadStop());
            realmObjectCopy.realmSet$isSnsStop(realmObjectSource.realmGet$isSnsStop());

            // The link is cleared for a null source, reused from the cache when possible, and
            // otherwise produced by m.a, which takes no update flag.
            CoercionUpdate coercionUpdateObj = realmObjectSource.realmGet$coercionUpdate();
            if (coercionUpdateObj == null) {
                realmObjectCopy.realmSet$coercionUpdate(null);
            } else {
                CoercionUpdate cachecoercionUpdate = (CoercionUpdate) cache.get(coercionUpdateObj);
                if (cachecoercionUpdate != null) {
                    realmObjectCopy.realmSet$coercionUpdate(cachecoercionUpdate);
                } else {
                    realmObjectCopy.realmSet$coercionUpdate(m.a(realm, coercionUpdateObj, cache));
                }
            }
            // The returned object is the one realm.a created, now also in the cache under
            // newObject.
            return realmObject;
        }
    }

    /**
     * Writes object straight into the native table and returns its row index, reusing the row that
     * already holds the same key or creating one. Objects bound to a Realm with the same path are
     * not written; their existing row index is returned. Every column of the chosen row is
     * rewritten, and each list is cleared and refilled.
     */
    public static long a(Realm realm, BasicInfo object, Map<RealmModel, Long> cache) {
        if (object instanceof io.realm.internal.l
                && ((io.realm.internal.l) object).aGS().fib != null
                && ((io.realm.internal.l) object).aGS().fib.getPath().equals(realm.getPath())) {
            return ((io.realm.internal.l) object).aGS().fic.aHZ();
        }
        Table table = realm.q(BasicInfo.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.fhT.t(BasicInfo.class);
        long pkColumnIndex = table.aIt();
        long rowIndex = -1L;
        Object primaryKeyValue = ((BasicInfoRealmProxyInterface) object).realmGet$key();
        if (primaryKeyValue != null) {
            // nativeFindFirstInt looks for the key in the primary key column; a result of -1 leads
            // to OsObject.b supplying the row. For key 7 already at row 3, rowIndex is 3 and row 3
            // is overwritten.
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((BasicInfoRealmProxyInterface) object).realmGet$key());
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.b(table, ((BasicInfoRealmProxyInterface) object).realmGet$key());
        }
        // The row index is cached before the lists and link are written, so a nested object that
        // refers back to object reuses this row.
        cache.put(object, rowIndex);
        String realmGet$version = ((BasicInfoRealmProxyInterface) object).realmGet$version();
        if (realmGet$version != null) {
            // Each string column gets nativeSetString for a value and nativeSetNull for null;
            // every write in this method passes false as the last argument.
            Table.nativeSetString(tableNativePtr, columnInfo.fin, rowIndex, realmGet$version, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fin, rowIndex, false);
        }
        String realmGet$noticeFrontCamera = ((BasicInfoRealmProxyInterface) object).realmGet$noticeFrontCamera();
        if (realmGet$noticeFrontCamera != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fio, rowIndex, realmGet$noticeFrontCamera, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fio, rowIndex, false);
        }
        String realmGet$snsFriendInsertAutoTerm = ((BasicInfoRealmProxyInterface) object).realmGet$snsFriendInsertAutoTerm();
        if (realmGet$snsFriendInsertAutoTerm != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fip, rowIndex, realmGet$snsFriendInsertAutoTerm, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fip, rowIndex, false);
        }
        String realmGet$redirectMarket = ((BasicInfoRealmProxyInterface) object).realmGet$redirectMarket();
        if (realmGet$redirectMarket != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fiq, rowIndex, realmGet$redirectMarket, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fiq, rowIndex, false);
        }
        String realmGet$silentShutter = ((BasicInfoRealmProxyInterface) object).realmGet$silentShutter();
        if (realmGet$silentShutter != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fir, rowIndex, realmGet$silentShutter, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fir, rowIndex, false);
        }

        // Each list is emptied with nativeClear before it is refilled, so the row ends with
        // exactly the source's items; a null source list leaves it empty.
        long linkViewNativePtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.fis, rowIndex);
        LinkView.nativeClear(linkViewNativePtr);
        RealmList<PopupInfo> popupsList = ((BasicInfoRealmProxyInterface) object).realmGet$popups();
        if (popupsList != null) {
            for (PopupInfo popupsItem : popupsList) {
                Long cachepopups = cache.get(popupsItem);
                if (cachepopups == null) {
                    // Items not yet cached are handed to af.b, whose result is the row index
                    // linked here.
                    cachepopups = af.b(realm, popupsItem, cache);
                }
                LinkView.nativeAdd(linkViewNativePtr, cachepopups);
            }
        }

        linkViewNativePtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.fiu, rowIndex);
        LinkView.nativeClear(linkViewNativePtr);
        RealmList<BannerInfo> bannersList = ((BasicInfoRealmProxyInterface) object).realmGet$banners();
        if (bannersList != null) {
            for (BannerInfo bannersItem : bannersList) {
                Long cachebanners = cache.get(bannersItem);
                if (cachebanners == null) {
                    // Banner items not yet cached get their row index from e.b.
                    cachebanners = e.b(realm, bannersItem, cache);
                }
                LinkView.nativeAdd(linkViewNativePtr, cachebanners);
            }
        }

        linkViewNativePtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.fiv, rowIndex);
        LinkView.nativeClear(linkViewNativePtr);
        RealmList<AdvertiseInfo> advertiseInfosList = ((BasicInfoRealmProxyInterface) object).realmGet$advertiseInfos();
        if (advertiseInfosList != null) {
            for (AdvertiseInfo advertiseInfosItem : advertiseInfosList) {
                Long cacheadvertiseInfos = cache.get(advertiseInfosItem);
                if (cacheadvertiseInfos == null) {
                    // AdvertiseInfo items not yet cached get theirs from c.b.
                    cacheadvertiseInfos = c.b(realm, advertiseInfosItem, cache);
                }
                LinkView.nativeAdd(linkViewNativePtr, cacheadvertiseInfos);
            }
        }

        String realmGet$homeAdBannerIndexs = ((BasicInfoRealmProxyInterface) object).realmGet$homeAdBannerIndexs();
        if (realmGet$homeAdBannerIndexs != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fiw, rowIndex, realmGet$homeAdBannerIndexs, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fiw, rowIndex, false);
        }

        linkViewNativePtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.fix, rowIndex);
        LinkView.nativeClear(linkViewNativePtr);
        RealmList<CommonEventInfo> commonEventInfosList = ((BasicInfoRealmProxyInterface) object).realmGet$commonEventInfos();
        if (commonEventInfosList != null) {
            for (CommonEventInfo commonEventInfosItem : commonEventInfosList) {
                Long cachecommonEventInfos = cache.get(commonEventInfosItem);
                if (cachecommonEventInfos == null) {
                    // CommonEventInfo items not yet cached get theirs from o.b.
                    cachecommonEventInfos = o.b(realm, commonEventInfosItem, cache);
                }
                LinkView.nativeAdd(linkViewNativePtr, cachecommonEventInfos);
            }
        }

        String realmGet$photoThumbSmall = ((BasicInfoRealmProxyInterface) object).realmGet$photoThumbSmall();
        if (realmGet$photoThumbSmall != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fiy, rowIndex, realmGet$photoThumbSmall, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fiy, rowIndex, false);
        }
        String realmGet$photoThumbMiddle = ((BasicInfoRealmProxyInterface) object).realmGet$photoThumbMiddle();
        if (realmGet$photoThumbMiddle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fiz, rowIndex, realmGet$photoThumbMiddle, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fiz, rowIndex, false);
        }
        String realmGet$photoThumbLarge = ((BasicInfoRealmProxyInterface) object).realmGet$photoThumbLarge();
        if (realmGet$photoThumbLarge != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fiA, rowIndex, realmGet$photoThumbLarge, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fiA, rowIndex, false);
        }
        String realmGet$profileThumbSmall = ((BasicInfoRealmProxyInterface) object).realmGet$profileThumbSmall();
        if (realmGet$profileThumbSmall != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fiB, rowIndex, realmGet$profileThumbSmall, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fiB, rowIndex, false);
        }
        String realmGet$profileThumbMiddle = ((BasicInfoRealmProxyInterface) object).realmGet$profileThumbMiddle();
        if (realmGet$profileThumbMiddle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fiC, rowIndex, realmGet$profileThumbMiddle, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fiC, rowIndex, false);
        }
        String realmGet$coverThumbMiddle = ((BasicInfoRealmProxyInterface) object).realmGet$coverThumbMiddle();
        if (realmGet$coverThumbMiddle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fiD, rowIndex, realmGet$coverThumbMiddle, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fiD, rowIndex, false);
        }
        // Booleans are written unconditionally, as primitives have no null case.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.fiE, rowIndex, ((BasicInfoRealmProxyInterface) object).realmGet$isExportMenu(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.fiF, rowIndex, ((BasicInfoRealmProxyInterface) object).realmGet$isUploadStop(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.fiG, rowIndex, ((BasicInfoRealmProxyInterface) object).realmGet$isSnsStop(), false);

        CoercionUpdate coercionUpdateObj = ((BasicInfoRealmProxyInterface) object).realmGet$coercionUpdate();
        if (coercionUpdateObj != null) {
            Long cachecoercionUpdate = cache.get(coercionUpdateObj);
            if (cachecoercionUpdate == null) {
                // A link target not yet cached goes through m.c; a null source clears the link
                // with nativeNullifyLink instead.
                cachecoercionUpdate = m.c(realm, coercionUpdateObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.fiH, rowIndex, cachecoercionUpdate, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.fiH, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Bulk form of the insert above for an iterator of BasicInfo objects. The table, native
     * pointer, column info and key column are looked up once for the whole batch. An object
     * already in the cache is skipped, so a repeated object is written only on its first
     * occurrence. Every other object follows the single-insert steps, but no row indexes are
     * returned; they stay in cache.
     */
    public static void a(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.q(BasicInfo.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.fhT.t(BasicInfo.class);
        long pkColumnIndex = table.aIt();
        BasicInfo object = null;
        while (objects.hasNext()) {
            // Every element is cast to BasicInfo, so an element of another model type throws
            // ClassCastException.
            object = (BasicInfo) objects.next();
            if (!cache.containsKey(object)) {
                // Objects already bound to a Realm with the same path are recorded with their row
                // index and not written.
                if (object instanceof io.realm.internal.l
                        && ((io.realm.internal.l) object).aGS().fib != null
                        && ((io.realm.internal.l) object).aGS().fib.getPath().equals(realm.getPath())) {
                    cache.put(object, ((io.realm.internal.l) object).aGS().fic.aHZ());
                    continue;
                }
                long rowIndex = -1L;
                Object primaryKeyValue = ((BasicInfoRealmProxyInterface) object).realmGet$key();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((BasicInfoRealmProxyInterface) object).realmGet$key());
                }
                // If no row holds the key, OsObject.b supplies one; otherwise the found row is
                // overwritten.
                if (rowIndex == -1L) {
                    rowIndex = OsObject.b(table, ((BasicInfoRealmProxyInterface) object).realmGet$key());
                }
                // Cached before the field writes, as in the single insert, so cycles resolve to
                // this row.
                cache.put(object, rowIndex);
                String realmGet$version = ((BasicInfoRealmProxyInterface) object).realmGet$version();
                if (realmGet$version != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fin, rowIndex, realmGet$version, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fin, rowIndex, false);
                }
                String realmGet$noticeFrontCamera = ((BasicInfoRealmProxyInterface) object).realmGet$noticeFrontCamera();
                if (realmGet$noticeFrontCamera != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fio, rowIndex, realmGet$noticeFrontCamera, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fio, rowIndex, false);
                }
                String realmGet$snsFriendInsertAutoTerm = ((BasicInfoRealmProxyInterface) object).realmGet$snsFriendInsertAutoTerm();
                if (realmGet$snsFriendInsertAutoTerm != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fip, rowIndex, realmGet$snsFriendInsertAutoTerm, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fip, rowIndex, false);
                }
                String realmGet$redirectMarket = ((BasicInfoRealmProxyInterface) object).realmGet$redirectMarket();
                if (realmGet$redirectMarket != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fiq, rowIndex, realmGet$redirectMarket, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fiq, rowIndex, false);
                }
                String realmGet$silentShutter = ((BasicInfoRealmProxyInterface) object).realmGet$silentShutter();
                if (realmGet$silentShutter != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fir, rowIndex, realmGet$silentShutter, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fir, rowIndex, false);
                }

                // Lists are cleared and refilled per object; nested items are resolved through the
                // cache or through af.b, e.b, c.b and o.b.
                long linkViewNativePtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.fis, rowIndex);
                LinkView.nativeClear(linkViewNativePtr);
                RealmList<PopupInfo> popupsList = ((BasicInfoRealmProxyInterface) object).realmGet$popups();
                if (popupsList != null) {
                    for (PopupInfo popupsItem : popupsList) {
                        Long cachepopups = cache.get(popupsItem);
                        if (cachepopups == null) {
                            cachepopups = af.b(realm, popupsItem, cache);
                        }
                        LinkView.nativeAdd(linkViewNativePtr, cachepopups);
                    }
                }

                linkViewNativePtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.fiu, rowIndex);
                LinkView.nativeClear(linkViewNativePtr);
                RealmList<BannerInfo> bannersList = ((BasicInfoRealmProxyInterface) object).realmGet$banners();
                if (bannersList != null) {
                    for (BannerInfo bannersItem : bannersList) {
                        Long cachebanners = cache.get(bannersItem);
                        if (cachebanners == null) {
                            cachebanners = e.b(realm, bannersItem, cache);
                        }
                        LinkView.nativeAdd(linkViewNativePtr, cachebanners);
                    }
                }

                linkViewNativePtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.fiv, rowIndex);
                LinkView.nativeClear(linkViewNativePtr);
                RealmList<AdvertiseInfo> advertiseInfosList = ((BasicInfoRealmProxyInterface) object).realmGet$advertiseInfos();
                if (advertiseInfosList != null) {
                    for (AdvertiseInfo advertiseInfosItem : advertiseInfosList) {
                        Long cacheadvertiseInfos = cache.get(advertiseInfosItem);
                        if (cacheadvertiseInfos == null) {
                            cacheadvertiseInfos = c.b(realm, advertiseInfosItem, cache);
                        }
                        LinkView.nativeAdd(linkViewNativePtr, cacheadvertiseInfos);
                    }
                }

                String realmGet$homeAdBannerIndexs = ((BasicInfoRealmProxyInterface) object).realmGet$homeAdBannerIndexs();
                if (realmGet$homeAdBannerIndexs != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fiw, rowIndex, realmGet$homeAdBannerIndexs, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fiw, rowIndex, false);
                }

                linkViewNativePtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.fix, rowIndex);
                LinkView.nativeClear(linkViewNativePtr);
                RealmList<CommonEventInfo> commonEventInfosList = ((BasicInfoRealmProxyInterface) object).realmGet$commonEventInfos();
                if (commonEventInfosList != null) {
                    for (CommonEventInfo commonEventInfosItem : commonEventInfosList) {
                        Long cachecommonEventInfos = cache.get(commonEventInfosItem);
                        if (cachecommonEventInfos == null) {
                            cachecommonEventInfos = o.b(realm, commonEventInfosItem, cache);
                        }
                        LinkView.nativeAdd(linkViewNativePtr, cachecommonEventInfos);
                    }
                }

                String realmGet$photoThumbSmall = ((BasicInfoRealmProxyInterface) object).realmGet$photoThumbSmall();
                if (realmGet$photoThumbSmall != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fiy, rowIndex, realmGet$photoThumbSmall, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fiy, rowIndex, false);
                }
                String realmGet$photoThumbMiddle = ((BasicInfoRealmProxyInterface) object).realmGet$photoThumbMiddle();
                if (realmGet$photoThumbMiddle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fiz, rowIndex, realmGet$photoThumbMiddle, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fiz, rowIndex, false);
                }
                String realmGet$photoThumbLarge = ((BasicInfoRealmProxyInterface) object).realmGet$photoThumbLarge();
                if (realmGet$photoThumbLarge != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fiA, rowIndex, realmGet$photoThumbLarge, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fiA, rowIndex, false);
                }
                String realmGet$profileThumbSmall = ((BasicInfoRealmProxyInterface) object).realmGet$profileThumbSmall();
                if (realmGet$profileThumbSmall != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fiB, rowIndex, realmGet$profileThumbSmall, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fiB, rowIndex, false);
                }
                String realmGet$profileThumbMiddle = ((BasicInfoRealmProxyInterface) object).realmGet$profileThumbMiddle();
                if (realmGet$profileThumbMiddle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fiC, rowIndex, realmGet$profileThumbMiddle, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fiC, rowIndex, false);
                }
                String realmGet$coverThumbMiddle = ((BasicInfoRealmProxyInterface) object).realmGet$coverThumbMiddle();
                if (realmGet$coverThumbMiddle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fiD, rowIndex, realmGet$coverThumbMiddle, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fiD, rowIndex, false);
                }
                // The three primitive booleans are written for every object that reaches this
                // point.
                Table.nativeSetBoolean(tableNativePtr, columnInfo.fiE, rowIndex, ((BasicInfoRealmProxyInterface) object).realmGet$isExportMenu(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.fiF, rowIndex, ((BasicInfoRealmProxyInterface) object).realmGet$isUploadStop(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.fiG, rowIndex, ((BasicInfoRealmProxyInterface) object).realmGet$isSnsStop(), false);

                CoercionUpdate coercionUpdateObj = ((BasicInfoRealmProxyInterface) object).realmGet$coercionUpdate();
                if (coercionUpdateObj != null) {
                    Long cachecoercionUpdate = cache.get(coercionUpdateObj);
                    if (cachecoercionUpdate == null) {
                        // The link target comes from the cache or from m.c; a null source clears
                        // the link.
                        cachecoercionUpdate = m.c(realm, coercionUpdateObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.fiH, rowIndex, cachecoercionUpdate, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.fiH, rowIndex);
                }
            }
        }
    }

    /**
     * Overwrites every field of realmObj, an existing managed object, with newObj's values and
     * returns realmObj; the key is not touched. Unlike b, each list is cleared before it is
     * refilled, so old items are dropped, and nested list items are copied with update forced to
     * true.
     */
    private static BasicInfo a(Realm realm, BasicInfo realmObj, BasicInfo newObj, Map<RealmModel, io.realm.internal.l> cache) {
        BasicInfoRealmProxyInterface realmObjSource = (BasicInfoRealmProxyInterface) newObj;
        BasicInfoRealmProxyInterface realmObjCopy = (BasicInfoRealmProxyInterface) realmObj;

        realmObjCopy.realmSet$version(realmObjSource.realmGet$version());
        realmObjCopy.realmSet$noticeFrontCamera(realmObjSource.realmGet$noticeFrontCamera());
        realmObjCopy.realmSet$snsFriendInsertAutoTerm(realmObjSource.realmGet$snsFriendInsertAutoTerm());
        realmObjCopy.realmSet$redirectMarket(realmObjSource.realmGet$redirectMarket());
        realmObjCopy.realmSet$silentShutter(realmObjSource.realmGet$silentShutter());

        RealmList<PopupInfo> popupsList = realmObjSource.realmGet$popups();
        RealmList<PopupInfo> popupsRealmList = realmObjCopy.realmGet$popups();
        // clear runs even when the source list is null, so a null list empties the stored one.
        popupsRealmList.clear();
        if (popupsList != null) {
            for (int i = 0; i < popupsList.size(); i++) {
                PopupInfo popupsItem = popupsList.mt(i);
                PopupInfo cachepopups = (PopupInfo) cache.get(popupsItem);
                if (cachepopups != null) {
                    popupsRealmList.a(cachepopups);
                } else {
                    // Nested items go to af.a with update set to true, whatever update the outer
                    // call was given.
                    popupsRealmList.a(af.a(realm, popupsItem, true, cache));
                }
            }
        }

        RealmList<BannerInfo> bannersList = realmObjSource.realmGet$banners();
        RealmList<BannerInfo> bannersRealmList = realmObjCopy.realmGet$banners();
        bannersRealmList.clear();
        if (bannersList != null) {
            for (int i = 0; i < bannersList.size(); i++) {
                BannerInfo bannersItem = bannersList.mt(i);
                BannerInfo cachebanners = (BannerInfo) cache.get(bannersItem);
                if (cachebanners != null) {
                    bannersRealmList.a(cachebanners);
                } else {
                    // Banners use e.a, again with true.
                    bannersRealmList.a(e.a(realm, bannersItem, true, cache));
                }
            }
        }

        RealmList<AdvertiseInfo> advertiseInfosList = realmObjSource.realmGet$advertiseInfos();
        RealmList<AdvertiseInfo> advertiseInfosRealmList = realmObjCopy.realmGet$advertiseInfos();
        advertiseInfosRealmList.clear();
        if (advertiseInfosList != null) {
            for (int i = 0; i < advertiseInfosList.size(); i++) {
                AdvertiseInfo advertiseInfosItem = advertiseInfosList.mt(i);
                AdvertiseInfo cacheadvertiseInfos = (AdvertiseInfo) cache.get(advertiseInfosItem);
                if (cacheadvertiseInfos != null) {
                    advertiseInfosRealmList.a(cacheadvertiseInfos);
                } else {
                    // AdvertiseInfo items go through c.a with true.
                    advertiseInfosRealmList.a(c.a(realm, advertiseInfosItem, true, cache));
                }
            }
        }

        realmObjCopy.realmSet$homeAdBannerIndexs(realmObjSource.realmGet$homeAdBannerIndexs());

        RealmList<CommonEventInfo> commonEventInfosList = realmObjSource.realmGet$commonEventInfos();
        RealmList<CommonEventInfo> commonEventInfosRealmList = realmObjCopy.realmGet$commonEventInfos();
        commonEventInfosRealmList.clear();
        if (commonEventInfosList != null) {
            for (int i = 0; i < commonEventInfosList.size(); i++) {
                CommonEventInfo commonEventInfosItem = commonEventInfosList.mt(i);
                CommonEventInfo cachecommonEventInfos = (CommonEventInfo) cache.get(commonEventInfosItem);
                if (cachecommonEventInfos != null) {
                    commonEventInfosRealmList.a(cachecommonEventInfos);
                } else {
                    // CommonEventInfo items go through o.a with true.
                    commonEventInfosRealmList.a(o.a(realm, commonEventInfosItem, true, cache));
                }
            }
        }

        realmObjCopy.realmSet$photoThumbSmall(realmObjSource.realmGet$photoThumbSmall());
        realmObjCopy.realmSet$photoThumbMiddle(realmObjSource.realmGet$photoThumbMiddle());
        realmObjCopy.realmSet$photoThumbLarge(realmObjSource.realmGet$photoThumbLarge());
        realmObjCopy.realmSet$profileThumbSmall(realmObjSource.realmGet$profileThumbSmall());
        realmObjCopy.realmSet$profileThumbMiddle(realmObjSource.realmGet$profileThumbMiddle());
        realmObjCopy.realmSet$coverThumbMiddle(realmObjSource.realmGet$coverThumbMiddle());
        realmObjCopy.realmSet$isExportMenu(realmObjSource.realmGet$isExportMenu());
        realmObjCopy.realmSet$isUploadStop(realmObjSource.realmGet$isUploadStop());
        realmObjCopy.realmSet$isSnsStop(realmObjSource.realmGet$isSnsStop());

        // The link is set the same way as in b: null clears it, a cached target is reused, and m.a
        // supplies the rest.
        CoercionUpdate coercionUpdateObj = realmObjSource.realmGet$coercionUpdate();
        if (coercionUpdateObj == null) {
            realmObjCopy.realmSet$coercionUpdate(null);
        } else {
            CoercionUpdate cachecoercionUpdate = (CoercionUpdate) cache.get(coercionUpdateObj);
            if (cachecoercionUpdate != null) {
                realmObjCopy.realmSet$coercionUpdate(cachecoercionUpdate);
            } else {
                realmObjCopy.realmSet$coercionUpdate(m.a(realm, coercionUpdateObj, cache));
            }
        }
        return realmObj;
    }

    /**
     * Renders the key and every field in schema order as {name:value} groups inside "BasicInfo =
     * proxy[...]". Lists show only their size, and the link shows either its class name or "null".
     * With key 7 and a null version, the text begins "BasicInfo = proxy[{key:7},{version:null},".
     */
    @Override
    public String toString() {
        // An invalid object returns "Invalid object" before any getter runs.
        if (!av.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("BasicInfo = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("key:");
        stringBuilder.append(realmGet$key());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("version:");
        stringBuilder.append(realmGet$version() != null ? realmGet$version() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("noticeFrontCamera:");
        stringBuilder.append(realmGet$noticeFrontCamera() != null ? realmGet$noticeFrontCamera() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("snsFriendInsertAutoTerm:");
        stringBuilder.append(realmGet$snsFriendInsertAutoTerm() != null ? realmGet$snsFriendInsertAutoTerm() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("redirectMarket:");
        stringBuilder.append(realmGet$redirectMarket() != null ? realmGet$redirectMarket() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("silentShutter:");
        stringBuilder.append(realmGet$silentShutter() != null ? realmGet$silentShutter() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("popups:");
        // Calls realmGet$popups, which can build and cache fii as a side effect; the other list
        // entries do the same for their caches.
        stringBuilder.append("RealmList<PopupInfo>[").append(realmGet$popups().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("banners:");
        stringBuilder.append("RealmList<BannerInfo>[").append(realmGet$banners().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("advertiseInfos:");
        stringBuilder.append("RealmList<AdvertiseInfo>[").append(realmGet$advertiseInfos().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("homeAdBannerIndexs:");
        stringBuilder.append(realmGet$homeAdBannerIndexs() != null ? realmGet$homeAdBannerIndexs() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("commonEventInfos:");
        stringBuilder.append("RealmList<CommonEventInfo>[").append(realmGet$commonEventInfos().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("photoThumbSmall:");
        stringBuilder.append(realmGet$photoThumbSmall() != null ? realmGet$photoThumbSmall() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("photoThumbMiddle:");
        stringBuilder.append(realmGet$photoThumbMiddle() != null ? realmGet$photoThumbMiddle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("photoThumbLarge:");
        stringBuilder.append(realmGet$photoThumbLarge() != null ? realmGet$photoThumbLarge() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("profileThumbSmall:");
        stringBuilder.append(realmGet$profileThumbSmall() != null ? realmGet$profileThumbSmall() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("profileThumbMiddle:");
        stringBuilder.append(realmGet$profileThumbMiddle() != null ? realmGet$profileThumbMiddle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("coverThumbMiddle:");
        stringBuilder.append(realmGet$coverThumbMiddle() != null ? realmGet$coverThumbMiddle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("isExportMenu:");
        stringBuilder.append(realmGet$isExportMenu());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("isUploadStop:");
        stringBuilder.append(realmGet$isUploadStop());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("isSnsStop:");
        stringBuilder.append(realmGet$isSnsStop());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("coercionUpdate:");
        // The linked object's contents are not printed, only whether the link is set.
        stringBuilder.append(realmGet$coercionUpdate() != null ? "CoercionUpdate" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns fhk; the setters and copy methods read other objects' fib and fic through this
     * method to compare Realms and take row indexes.
     */
    @Override
    public an<?> aGS() {
        return fhk;
    }

    /**
     * Combines the Realm path, the table name and the aHZ() value with the 17/31 scheme, the same
     * three values equals compares, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = fhk.fib.getPath();
        String tableName = fhk.fic.getTable().getName();
        long rowIndex = fhk.fic.aHZ();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit value into an int by XORing its high and low halves: a value of 5 adds
        // 5, and a value of 2^32 adds 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Compares the stored row, not the field values: two j objects are equal when their Realm
     * paths, table names and aHZ() values all match, with null paths or names equal only to null.
     * Objects of any other class, including a plain BasicInfo, are never equal to a j.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        j aBasicInfo = (j)o;

        String path = fhk.fib.getPath();
        String otherPath = aBasicInfo.fhk.fib.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = fhk.fic.getTable().getName();
        String otherTableName = aBasicInfo.fhk.fic.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (fhk.fic.aHZ() != aBasicInfo.fhk.fic.aHZ()) return false;

        return true;
    }

    /**
     * Holds one column index per persisted field, 21 in all, ordered like fhm. The table
     * constructor resolves each by name and expected type through a(table, name, type); fh and
     * a(src, dst) produce copies that carry every index over.
     */
    static final class a_2 extends c_2 {
        long fim;
        long fin;
        long fio;
        long fip;
        long fiq;
        long fir;
        long fis;
        long fiu;
        long fiv;
        long fiw;
        long fix;
        long fiy;
        long fiz;
        long fiA;
        long fiB;
        long fiC;
        long fiD;
        long fiE;
        long fiF;
        long fiG;
        long fiH;

        a_2(Table table) {
            // super(21) matches the 21 indexes resolved below and the column count that e
            // requires.
            super(21);
            this.fim = a(table, "key", RealmFieldType.INTEGER);
            this.fin = a(table, "version", RealmFieldType.STRING);
            this.fio = a(table, "noticeFrontCamera", RealmFieldType.STRING);
            this.fip = a(table, "snsFriendInsertAutoTerm", RealmFieldType.STRING);
            this.fiq = a(table, "redirectMarket", RealmFieldType.STRING);
            this.fir = a(table, "silentShutter", RealmFieldType.STRING);
            this.fis = a(table, "popups", RealmFieldType.LIST);
            this.fiu = a(table, "banners", RealmFieldType.LIST);
            this.fiv = a(table, "advertiseInfos", RealmFieldType.LIST);
            this.fiw = a(table, "homeAdBannerIndexs", RealmFieldType.STRING);
            this.fix = a(table, "commonEventInfos", RealmFieldType.LIST);
            this.fiy = a(table, "photoThumbSmall", RealmFieldType.STRING);
            this.fiz = a(table, "photoThumbMiddle", RealmFieldType.STRING);
            this.fiA = a(table, "photoThumbLarge", RealmFieldType.STRING);
            this.fiB = a(table, "profileThumbSmall", RealmFieldType.STRING);
            this.fiC = a(table, "profileThumbMiddle", RealmFieldType.STRING);
            this.fiD = a(table, "coverThumbMiddle", RealmFieldType.STRING);
            this.fiE = a(table, "isExportMenu", RealmFieldType.BOOLEAN);
            this.fiF = a(table, "isUploadStop", RealmFieldType.BOOLEAN);
            this.fiG = a(table, "isSnsStop", RealmFieldType.BOOLEAN);
            this.fiH = a(table, "coercionUpdate", RealmFieldType.OBJECT);
        }

        /**
         * Copy constructor used by fh: the super call receives src and mutable, and a(src, this)
         * then copies the indexes.
         */
        private a_2(c_2 src, boolean mutable) {
            super(src, mutable);
            a(src, this);
        }

        /**
         * Returns a new a_2 with the same indexes, passing mutable on to the super constructor.
         */
        @Override
        protected final c_2 fh(boolean mutable) {
            return new a_2(this, mutable);
        }

        /**
         * Copies all 21 indexes from src to dst. Both are cast to a_2, so another c_2 subtype
         * throws ClassCastException. A new field must be copied here too, or copies would keep the
         * default 0 for it.
         */
        @Override
        protected final void a(c_2 rawSrc, c_2 rawDst) {
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.fim = src.fim;
            dst.fin = src.fin;
            dst.fio = src.fio;
            dst.fip = src.fip;
            dst.fiq = src.fiq;
            dst.fir = src.fir;
            dst.fis = src.fis;
            dst.fiu = src.fiu;
            dst.fiv = src.fiv;
            dst.fiw = src.fiw;
            dst.fix = src.fix;
            dst.fiy = src.fiy;
            dst.fiz = src.fiz;
            dst.fiA = src.fiA;
            dst.fiB = src.fiB;
            dst.fiC = src.fiC;
            dst.fiD = src.fiD;
            dst.fiE = src.fiE;
            dst.fiF = src.fiF;
            dst.fiG = src.fiG;
            dst.fiH = src.fiH;
        }
    }
}
