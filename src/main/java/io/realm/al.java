/*
 * Makes Profile objects live views of rows in a Realm table named class_Profile: this proxy
 * subclass answers every getter and setter from a stored row rather than from Java fields. The
 * nested a_2 holds the 22 column indices. o() produces it after checking a stored table against
 * the expected layout, and aGO() later takes it, with the realm and row, from the thread-local
 * object context. The static a() and b() methods move standalone Profile objects into a realm
 * keyed on cmn, through a managed proxy's setters or by writing straight to the native table.
 * Every accessor dereferences the proxy state, so aGO() must bind a proxy before any of them runs.
 */
package io.realm;

import com.weldedex.zalremex.sns.data.Profile;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.Row;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class al extends Profile
    implements RealmObjectProxy, ProfileRealmProxyInterface {

    // Column indices of the Profile table, in field order.
    static final class a_2 extends ColumnInfo {
        /**
         * Index of the cmn column, the primary key; o() compares it with the table's primary-key
         * column, and the cmn getter and setter both depend on it.
         */
        long fkk;
        /**
         * fkl through fkn belong to the name, email and gender string columns, in the order the
         * constructor fills them.
         */
        long fkl;
        long fkm;
        long fkn;
        /**
         * fko, fkp and fkq hold the three integer count columns albumCnt, photoCnt and
         * newFriendCnt, whose getters cast the read value to int.
         */
        long fko;
        long fkp;
        long fkq;
        /**
         * fkr through fku hold the four string columns profileImg, coverImg, phoneNo and cntryCd.
         */
        long fkr;
        long fks;
        long fkt;
        long fku;
        /**
         * fkv and fkw are the two boolean columns autoFriend and permitDetection.
         */
        long fkv;
        long fkw;
        /**
         * fkx through fkB hold the next five string columns in fhm order, ending with regPath;
         * their setters send null down a separate branch.
         */
        long fkx;
        long fky;
        long fkz;
        long fkA;
        long fkB;
        /**
         * fkC is the isDefaultCoverImg boolean column.
         */
        long fkC;
        /**
         * fkD, fkE and fkF are the integer columns showTab, followerCnt and followingCnt; fkF is
         * the last of the 22 indices counted by the super call in the constructor.
         */
        long fkD;
        long fkE;
        long fkF;

        /**
         * Each field receives the long returned by the inherited a(table, name, type) for one
         * column name and its expected type. The 22 passed to super equals the number of these
         * calls, so a new column needs a new field, a new call here, a new line in the copy method
         * below and a higher count.
         */
        a_2(Table table) {
            super(22);
            this.fkk = this.a(table, "cmn", RealmFieldType.STRING);
            this.fkl = this.a(table, "name", RealmFieldType.STRING);
            this.fkm = this.a(table, "email", RealmFieldType.STRING);
            this.fkn = this.a(table, "gender", RealmFieldType.STRING);
            this.fko = this.a(table, "albumCnt", RealmFieldType.INTEGER);
            this.fkp = this.a(table, "photoCnt", RealmFieldType.INTEGER);
            this.fkq = this.a(table, "newFriendCnt", RealmFieldType.INTEGER);
            this.fkr = this.a(table, "profileImg", RealmFieldType.STRING);
            this.fks = this.a(table, "coverImg", RealmFieldType.STRING);
            this.fkt = this.a(table, "phoneNo", RealmFieldType.STRING);
            this.fku = this.a(table, "cntryCd", RealmFieldType.STRING);
            this.fkv = this.a(table, "autoFriend", RealmFieldType.BOOLEAN);
            this.fkw = this.a(table, "permitDetection", RealmFieldType.BOOLEAN);
            this.fkx = this.a(table, "googlePlus", RealmFieldType.STRING);
            this.fky = this.a(table, "facebook", RealmFieldType.STRING);
            this.fkz = this.a(table, "wdate", RealmFieldType.STRING);
            this.fkA = this.a(table, "udate", RealmFieldType.STRING);
            this.fkB = this.a(table, "regPath", RealmFieldType.STRING);
            this.fkC = this.a(table, "isDefaultCoverImg", RealmFieldType.BOOLEAN);
            this.fkD = this.a(table, "showTab", RealmFieldType.INTEGER);
            this.fkE = this.a(table, "followerCnt", RealmFieldType.INTEGER);
            this.fkF = this.a(table, "followingCnt", RealmFieldType.INTEGER);
        }

        /**
         * Copy constructor used by fh: super(src, mutable) carries over what ColumnInfo itself
         * holds, and a(src, this) then copies the 22 indices, so the new object starts with
         * exactly the same column positions as src.
         */
        private a_2(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            this.a(src, this);
        }

        @Override
        protected final ColumnInfo fh(boolean mutable) {
            return new a_2(this, mutable);
        }

        @Override
        protected final void a(ColumnInfo rawSrc, ColumnInfo rawDst) {
            a_2 src = (a_2) rawSrc;
            a_2 dst = (a_2) rawDst;
            dst.fkk = src.fkk;
            dst.fkl = src.fkl;
            dst.fkm = src.fkm;
            dst.fkn = src.fkn;
            dst.fko = src.fko;
            dst.fkp = src.fkp;
            dst.fkq = src.fkq;
            dst.fkr = src.fkr;
            dst.fks = src.fks;
            dst.fkt = src.fkt;
            dst.fku = src.fku;
            dst.fkv = src.fkv;
            dst.fkw = src.fkw;
            dst.fkx = src.fkx;
            dst.fky = src.fky;
            dst.fkz = src.fkz;
            dst.fkA = src.fkA;
            dst.fkB = src.fkB;
            dst.fkC = src.fkC;
            dst.fkD = src.fkD;
            dst.fkE = src.fkE;
            dst.fkF = src.fkF;
        }
    }

    /**
     * Field names in the same order as the a_2 indices and the schema built by aGP(); wrapped as
     * unmodifiable so no caller can add or reorder entries after class initialization.
     */
    private final static List<String> fhm;
    static {
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("cmn");
        fieldNames.add("name");
        fieldNames.add("email");
        fieldNames.add("gender");
        fieldNames.add("albumCnt");
        fieldNames.add("photoCnt");
        fieldNames.add("newFriendCnt");
        fieldNames.add("profileImg");
        fieldNames.add("coverImg");
        fieldNames.add("phoneNo");
        fieldNames.add("cntryCd");
        fieldNames.add("autoFriend");
        fieldNames.add("permitDetection");
        fieldNames.add("googlePlus");
        fieldNames.add("facebook");
        fieldNames.add("wdate");
        fieldNames.add("udate");
        fieldNames.add("regPath");
        fieldNames.add("isDefaultCoverImg");
        fieldNames.add("showTab");
        fieldNames.add("followerCnt");
        fieldNames.add("followingCnt");
        fhm = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices for this proxy, set once in aGO() from the object context; every accessor
     * takes its column number from here, so it must describe the same table as the row held in
     * fhk.
     */
    private a_2 fkj;
    /**
     * Proxy state: fib is the owning realm, fic the row, and the flags fkH and fie steer the
     * setters. It stays null until aGO() runs, yet every accessor, hashCode and equals dereference
     * it.
     */
    private ProxyState<Profile> fhk;

    al() {
        this.fhk.aHk();
    }

    // Binds this proxy to the realm, row and column info prepared in the thread-local object context.
    @Override
    public final void aGO() {
        // The null test means binding happens at most once per proxy: a second call keeps the
        // first realm, row and column info even if the thread-local context now holds different
        // ones.
        if (this.fhk == null) {
            // The object context is per thread; the update branch of the public copy method shows
            // the expected order, filling it with objectContext.a(...) right before constructing a
            // proxy and clearing it in a finally block afterwards.
            BaseRealm.b objectContext = BaseRealm.fhU.get();
            // The cast assumes the context was filled with this class's a_2; any other ColumnInfo
            // type ends in ClassCastException here.
            this.fkj = (a_2) objectContext.fid;
            this.fhk =
                new ProxyState<>(this);
            // Realm, row and both flags are copied out of the context into the new state, so the
            // proxy keeps them after the context is cleared.
            this.fhk.fib = objectContext.fib;
            this.fhk.fic = objectContext.fic;
            this.fhk.fie = objectContext.fie;
            this.fhk.fif = objectContext.fif;
        }
    }

    @Override
    public final String realmGet$cmn() {
        this.fhk.fib.aGV();
        return this.fhk.fic.bZ(this.fkj.fkk);
    }

    @Override
    public final void realmSet$cmn(String value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            // Primary key fields cannot be changed after creation.
            throw new RealmException("Primary key field 'cmn' cannot be changed after object was created.");
        }
    }

    @Override
    public final String realmGet$name() {
        this.fhk.fib.aGV();
        return this.fhk.fic.bZ(this.fkj.fkl);
    }

    @Override
    public final void realmSet$name(String value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            // null gets its own call instead of being handed to c, so c never receives a null
            // argument on this path.
            if (value == null) {
                this.fhk.fic.bR(this.fkj.fkl);
            } else {
                this.fhk.fic.c(this.fkj.fkl, value);
            }
        } else if (this.fhk.fie) {
            // The fie path writes through the table rather than the row, so the row index from
            // aHZ() must travel with the column index.
            Row row = this.fhk.fic;
            if (value == null) {
                row.getTable().y(this.fkj.fkl, row.aHZ());
            } else {
                row.getTable().c(this.fkj.fkl, row.aHZ(), value);
            }
        }
    }

    @Override
    public final String realmGet$email() {
        this.fhk.fib.aGV();
        return this.fhk.fic.bZ(this.fkj.fkm);
    }

    @Override
    public final void realmSet$email(String value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            if (value == null) {
                this.fhk.fic.bR(this.fkj.fkm);
            } else {
                this.fhk.fic.c(this.fkj.fkm, value);
            }
        } else if (this.fhk.fie) {
            Row row = this.fhk.fic;
            if (value == null) {
                row.getTable().y(this.fkj.fkm, row.aHZ());
            } else {
                row.getTable().c(this.fkj.fkm, row.aHZ(), value);
            }
        }
    }

    @Override
    public final String realmGet$gender() {
        this.fhk.fib.aGV();
        return this.fhk.fic.bZ(this.fkj.fkn);
    }

    @Override
    public final void realmSet$gender(String value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            if (value == null) {
                this.fhk.fic.bR(this.fkj.fkn);
            } else {
                this.fhk.fic.c(this.fkj.fkn, value);
            }
        } else if (this.fhk.fie) {
            Row row = this.fhk.fic;
            if (value == null) {
                row.getTable().y(this.fkj.fkn, row.aHZ());
            } else {
                row.getTable().c(this.fkj.fkn, row.aHZ(), value);
            }
        }
    }

    @Override
    public final int realmGet$albumCnt() {
        this.fhk.fib.aGV();
        return (int) this.fhk.fic.bU(this.fkj.fko);
    }

    @Override
    public final void realmSet$albumCnt(int value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            this.fhk.fic.s(this.fkj.fko, value);
        } else if (this.fhk.fie) {
            Row row = this.fhk.fic;
            row.getTable().e(this.fkj.fko, row.aHZ(), value);
        }
    }

    @Override
    public final int realmGet$photoCnt() {
        this.fhk.fib.aGV();
        return (int) this.fhk.fic.bU(this.fkj.fkp);
    }

    @Override
    public final void realmSet$photoCnt(int value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            this.fhk.fic.s(this.fkj.fkp, value);
        } else if (this.fhk.fie) {
            Row row = this.fhk.fic;
            row.getTable().e(this.fkj.fkp, row.aHZ(), value);
        }
    }

    @Override
    public final int realmGet$newFriendCnt() {
        this.fhk.fib.aGV();
        return (int) this.fhk.fic.bU(this.fkj.fkq);
    }

    @Override
    public final void realmSet$newFriendCnt(int value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            this.fhk.fic.s(this.fkj.fkq, value);
        } else if (this.fhk.fie) {
            Row row = this.fhk.fic;
            row.getTable().e(this.fkj.fkq, row.aHZ(), value);
        }
    }

    @Override
    public final String realmGet$profileImg() {
        this.fhk.fib.aGV();
        return this.fhk.fic.bZ(this.fkj.fkr);
    }

    @Override
    public final void realmSet$profileImg(String value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            if (value == null) {
                this.fhk.fic.bR(this.fkj.fkr);
            } else {
                this.fhk.fic.c(this.fkj.fkr, value);
            }
        } else if (this.fhk.fie) {
            Row row = this.fhk.fic;
            if (value == null) {
                row.getTable().y(this.fkj.fkr, row.aHZ());
            } else {
                row.getTable().c(this.fkj.fkr, row.aHZ(), value);
            }
        }
    }

    @Override
    public final String realmGet$coverImg() {
        this.fhk.fib.aGV();
        return this.fhk.fic.bZ(this.fkj.fks);
    }

    @Override
    public final void realmSet$coverImg(String value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            if (value == null) {
                this.fhk.fic.bR(this.fkj.fks);
            } else {
                this.fhk.fic.c(this.fkj.fks, value);
            }
        } else if (this.fhk.fie) {
            Row row = this.fhk.fic;
            if (value == null) {
                row.getTable().y(this.fkj.fks, row.aHZ());
            } else {
                row.getTable().c(this.fkj.fks, row.aHZ(), value);
            }
        }
    }

    @Override
    public final String realmGet$phoneNo() {
        this.fhk.fib.aGV();
        return this.fhk.fic.bZ(this.fkj.fkt);
    }

    @Override
    public final void realmSet$phoneNo(String value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            if (value == null) {
                this.fhk.fic.bR(this.fkj.fkt);
            } else {
                this.fhk.fic.c(this.fkj.fkt, value);
            }
        } else if (this.fhk.fie) {
            Row row = this.fhk.fic;
            if (value == null) {
                row.getTable().y(this.fkj.fkt, row.aHZ());
            } else {
                row.getTable().c(this.fkj.fkt, row.aHZ(), value);
            }
        }
    }

    @Override
    public final String realmGet$cntryCd() {
        this.fhk.fib.aGV();
        return this.fhk.fic.bZ(this.fkj.fku);
    }

    @Override
    public final void realmSet$cntryCd(String value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            if (value == null) {
                this.fhk.fic.bR(this.fkj.fku);
            } else {
                this.fhk.fic.c(this.fkj.fku, value);
            }
        } else if (this.fhk.fie) {
            Row row = this.fhk.fic;
            if (value == null) {
                row.getTable().y(this.fkj.fku, row.aHZ());
            } else {
                row.getTable().c(this.fkj.fku, row.aHZ(), value);
            }
        }
    }

    @Override
    public final boolean realmGet$autoFriend() {
        this.fhk.fib.aGV();
        return this.fhk.fic.bV(this.fkj.fkv);
    }

    @Override
    public final void realmSet$autoFriend(boolean value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            this.fhk.fic.e(this.fkj.fkv, value);
        } else if (this.fhk.fie) {
            Row row = this.fhk.fic;
            row.getTable().a(this.fkj.fkv, row.aHZ(), value);
        }
    }

    @Override
    public final boolean realmGet$permitDetection() {
        this.fhk.fib.aGV();
        return this.fhk.fic.bV(this.fkj.fkw);
    }

    @Override
    public final void realmSet$permitDetection(boolean value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            this.fhk.fic.e(this.fkj.fkw, value);
        } else if (this.fhk.fie) {
            Row row = this.fhk.fic;
            row.getTable().a(this.fkj.fkw, row.aHZ(), value);
        }
    }

    @Override
    public final String realmGet$googlePlus() {
        this.fhk.fib.aGV();
        return this.fhk.fic.bZ(this.fkj.fkx);
    }

    @Override
    public final void realmSet$googlePlus(String value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            if (value == null) {
                this.fhk.fic.bR(this.fkj.fkx);
            } else {
                this.fhk.fic.c(this.fkj.fkx, value);
            }
        } else if (this.fhk.fie) {
            Row row = this.fhk.fic;
            if (value == null) {
                row.getTable().y(this.fkj.fkx, row.aHZ());
            } else {
                row.getTable().c(this.fkj.fkx, row.aHZ(), value);
            }
        }
    }

    @Override
    public final String realmGet$facebook() {
        this.fhk.fib.aGV();
        return this.fhk.fic.bZ(this.fkj.fky);
    }

    @Override
    public final void realmSet$facebook(String value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            if (value == null) {
                this.fhk.fic.bR(this.fkj.fky);
            } else {
                this.fhk.fic.c(this.fkj.fky, value);
            }
        } else if (this.fhk.fie) {
            Row row = this.fhk.fic;
            if (value == null) {
                row.getTable().y(this.fkj.fky, row.aHZ());
            } else {
                row.getTable().c(this.fkj.fky, row.aHZ(), value);
            }
        }
    }

    @Override
    public final String realmGet$wdate() {
        this.fhk.fib.aGV();
        return this.fhk.fic.bZ(this.fkj.fkz);
    }

    @Override
    public final void realmSet$wdate(String value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            if (value == null) {
                this.fhk.fic.bR(this.fkj.fkz);
            } else {
                this.fhk.fic.c(this.fkj.fkz, value);
            }
        } else if (this.fhk.fie) {
            Row row = this.fhk.fic;
            if (value == null) {
                row.getTable().y(this.fkj.fkz, row.aHZ());
            } else {
                row.getTable().c(this.fkj.fkz, row.aHZ(), value);
            }
        }
    }

    @Override
    public final String realmGet$udate() {
        this.fhk.fib.aGV();
        return this.fhk.fic.bZ(this.fkj.fkA);
    }

    @Override
    public final void realmSet$udate(String value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            if (value == null) {
                this.fhk.fic.bR(this.fkj.fkA);
            } else {
                this.fhk.fic.c(this.fkj.fkA, value);
            }
        } else if (this.fhk.fie) {
            Row row = this.fhk.fic;
            if (value == null) {
                row.getTable().y(this.fkj.fkA, row.aHZ());
            } else {
                row.getTable().c(this.fkj.fkA, row.aHZ(), value);
            }
        }
    }

    @Override
    public final String realmGet$regPath() {
        this.fhk.fib.aGV();
        return this.fhk.fic.bZ(this.fkj.fkB);
    }

    @Override
    public final void realmSet$regPath(String value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            if (value == null) {
                this.fhk.fic.bR(this.fkj.fkB);
            } else {
                this.fhk.fic.c(this.fkj.fkB, value);
            }
        } else if (this.fhk.fie) {
            Row row = this.fhk.fic;
            if (value == null) {
                row.getTable().y(this.fkj.fkB, row.aHZ());
            } else {
                row.getTable().c(this.fkj.fkB, row.aHZ(), value);
            }
        }
    }

    @Override
    public final boolean realmGet$isDefaultCoverImg() {
        this.fhk.fib.aGV();
        return this.fhk.fic.bV(this.fkj.fkC);
    }

    @Override
    public final void realmSet$isDefaultCoverImg(boolean value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            this.fhk.fic.e(this.fkj.fkC, value);
        } else if (this.fhk.fie) {
            Row row = this.fhk.fic;
            row.getTable().a(this.fkj.fkC, row.aHZ(), value);
        }
    }

    @Override
    public final int realmGet$showTab() {
        this.fhk.fib.aGV();
        return (int) this.fhk.fic.bU(this.fkj.fkD);
    }

    @Override
    public final void realmSet$showTab(int value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            this.fhk.fic.s(this.fkj.fkD, value);
        } else if (this.fhk.fie) {
            Row row = this.fhk.fic;
            row.getTable().e(this.fkj.fkD, row.aHZ(), value);
        }
    }

    @Override
    public final int realmGet$followerCnt() {
        this.fhk.fib.aGV();
        return (int) this.fhk.fic.bU(this.fkj.fkE);
    }

    @Override
    public final void realmSet$followerCnt(int value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            this.fhk.fic.s(this.fkj.fkE, value);
        } else if (this.fhk.fie) {
            Row row = this.fhk.fic;
            row.getTable().e(this.fkj.fkE, row.aHZ(), value);
        }
    }

    @Override
    public final int realmGet$followingCnt() {
        this.fhk.fib.aGV();
        return (int) this.fhk.fic.bU(this.fkj.fkF);
    }

    @Override
    public final void realmSet$followingCnt(int value) {
        if (!this.fhk.fkH) {
            this.fhk.fib.aGV();
            this.fhk.fic.s(this.fkj.fkF, value);
        } else if (this.fhk.fie) {
            Row row = this.fhk.fic;
            row.getTable().e(this.fkj.fkF, row.aHZ(), value);
        }
    }

    /**
     * Describes the Profile schema field by field in the same order as fhm. The third flag of each
     * builder.a call is true for cmn and for the integer and boolean fields, exactly the columns
     * that o() rejects when ch() reports true; it is false for the string fields, which o()
     * rejects when ch() reports false.
     */
    private static OsObjectSchemaInfo aGP() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Profile");
        // Only cmn has all three flags set; it is also the one column o() checks for an index and
        // accepts as the primary key.
        builder.a("cmn", RealmFieldType.STRING, true, true, true);
        builder.a("name", RealmFieldType.STRING, false, false, false);
        builder.a("email", RealmFieldType.STRING, false, false, false);
        builder.a("gender", RealmFieldType.STRING, false, false, false);
        builder.a("albumCnt", RealmFieldType.INTEGER, false, false, true);
        builder.a("photoCnt", RealmFieldType.INTEGER, false, false, true);
        builder.a("newFriendCnt", RealmFieldType.INTEGER, false, false, true);
        builder.a("profileImg", RealmFieldType.STRING, false, false, false);
        builder.a("coverImg", RealmFieldType.STRING, false, false, false);
        builder.a("phoneNo", RealmFieldType.STRING, false, false, false);
        builder.a("cntryCd", RealmFieldType.STRING, false, false, false);
        builder.a("autoFriend", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("permitDetection", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("googlePlus", RealmFieldType.STRING, false, false, false);
        builder.a("facebook", RealmFieldType.STRING, false, false, false);
        builder.a("wdate", RealmFieldType.STRING, false, false, false);
        builder.a("udate", RealmFieldType.STRING, false, false, false);
        builder.a("regPath", RealmFieldType.STRING, false, false, false);
        builder.a("isDefaultCoverImg", RealmFieldType.BOOLEAN, false, false, true);
        builder.a("showTab", RealmFieldType.INTEGER, false, false, true);
        builder.a("followerCnt", RealmFieldType.INTEGER, false, false, true);
        builder.a("followingCnt", RealmFieldType.INTEGER, false, false, true);
        return builder.aIl();
    }

    /**
     * Built once at class initialization and shared; aGQ() hands out this same instance each time
     * rather than building a new one.
     */
    private static final OsObjectSchemaInfo fhl = aGP();

    public static OsObjectSchemaInfo aGQ() {
        return fhl;
    }

    // Checks the stored Profile table against the expected schema and returns its column indices.
    public static a_2 o(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // The table name carries a class_ prefix, the same string aGR() returns; if lF reports
        // false for it, the method throws before any other check.
        if (!sharedRealm.lF("class_Profile")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "The 'Profile' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.lB("class_Profile");
        final long columnCount = table.aHY();
        // Fewer than 22 columns always fails. More than 22 fails unless allowExtraColumns is set:
        // a table with 24 columns and allowExtraColumns true is passed to RealmLog.l with the
        // count 24 and checking goes on, while with false the same table throws.
        if (columnCount != 22) {
            if (columnCount < 22) {
                throw new RealmMigrationNeededException(
                        sharedRealm.fhR.fle,
                        "Field count is less than expected - expected 22 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.l(
                    "Field count is more than expected - expected 22 but was %1$d",
                    columnCount);
            } else {
                throw new RealmMigrationNeededException(
                        sharedRealm.fhR.fle,
                        "Field count is more than expected - expected 22 but was " + columnCount);
            }
        }
        // Name-to-type map over every column, extra ones included, so the per-field checks below
        // find a column by its name wherever it sits in the table; since columnCount is at least
        // 22 here, the loop runs at least 22 times.
        Map<String, RealmFieldType> columnTypes = new HashMap<>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.bS(i), table.bT(i));
        }

        // Built before the per-field checks so that the ch() and primary-key tests below can use
        // its indices; its look-ups therefore run even for a table that later fails a presence
        // check.
        final a_2 columnInfo = new a_2(table);

        // Primary key checks come first: the table must report a key through aIu(), and the column
        // aIt() returns must equal the index fkk resolved for cmn; the message names the current
        // key column through bS.
        if (!table.aIu()) {
            throw new RealmMigrationNeededException(
                sharedRealm.fhR.fle,
                "Primary key not defined for field 'cmn' in existing Realm file. @PrimaryKey was added."
            );
        }
        if (table.aIt() !=
            columnInfo.fkk) {
            throw new RealmMigrationNeededException(
                sharedRealm.fhR.fle,
                "Primary Key annotation definition was changed, from field " + table.bS(table.aIt()) + " to field cmn"
            );
        }
        // cmn gets four checks in order: present, STRING, ch() false, and cs() true for the column
        // found by lt("cmn"); that last test looks the column up by name again instead of using
        // columnInfo.
        if (!columnTypes.containsKey("cmn")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'cmn' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("cmn") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'String' for field 'cmn' in existing Realm file."
            );
        }
        if (table.ch(columnInfo.fkk)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'cmn' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'cmn' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        if (!table.cs(table.lt("cmn"))) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Index not defined for field 'cmn' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex()."
            );
        }
        // Each string field goes through three checks: present in the map, of type STRING, and
        // ch() true for its index; the first failing check throws, so a call reports one message
        // even if several fields are wrong.
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'String' for field 'name' in existing Realm file."
            );
        }
        if (!table.ch(columnInfo.fkl)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        if (!columnTypes.containsKey("email")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'email' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("email") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'String' for field 'email' in existing Realm file."
            );
        }
        if (!table.ch(columnInfo.fkm)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'email' is required. Either set @Required to field 'email' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        if (!columnTypes.containsKey("gender")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'gender' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("gender") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'String' for field 'gender' in existing Realm file."
            );
        }
        if (!table.ch(columnInfo.fkn)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'gender' is required. Either set @Required to field 'gender' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        // Integer fields need type INTEGER and ch() false; the same three-step pattern repeats for
        // photoCnt, newFriendCnt, showTab, followerCnt and followingCnt.
        if (!columnTypes.containsKey("albumCnt")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'albumCnt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("albumCnt") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'int' for field 'albumCnt' in existing Realm file."
            );
        }
        if (table.ch(columnInfo.fko)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'albumCnt' does support null values in the existing Realm file. Use corresponding boxed type for field 'albumCnt' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        if (!columnTypes.containsKey("photoCnt")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'photoCnt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("photoCnt") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'int' for field 'photoCnt' in existing Realm file."
            );
        }
        if (table.ch(columnInfo.fkp)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'photoCnt' does support null values in the existing Realm file. Use corresponding boxed type for field 'photoCnt' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        if (!columnTypes.containsKey("newFriendCnt")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'newFriendCnt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("newFriendCnt") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'int' for field 'newFriendCnt' in existing Realm file."
            );
        }
        if (table.ch(columnInfo.fkq)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'newFriendCnt' does support null values in the existing Realm file. Use corresponding boxed type for field 'newFriendCnt' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        if (!columnTypes.containsKey("profileImg")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'profileImg' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("profileImg") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'String' for field 'profileImg' in existing Realm file."
            );
        }
        if (!table.ch(columnInfo.fkr)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'profileImg' is required. Either set @Required to field 'profileImg' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        if (!columnTypes.containsKey("coverImg")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'coverImg' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("coverImg") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'String' for field 'coverImg' in existing Realm file."
            );
        }
        if (!table.ch(columnInfo.fks)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'coverImg' is required. Either set @Required to field 'coverImg' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        if (!columnTypes.containsKey("phoneNo")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'phoneNo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("phoneNo") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'String' for field 'phoneNo' in existing Realm file."
            );
        }
        if (!table.ch(columnInfo.fkt)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'phoneNo' is required. Either set @Required to field 'phoneNo' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        if (!columnTypes.containsKey("cntryCd")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'cntryCd' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("cntryCd") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'String' for field 'cntryCd' in existing Realm file."
            );
        }
        if (!table.ch(columnInfo.fku)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'cntryCd' is required. Either set @Required to field 'cntryCd' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        // Boolean fields follow the integer pattern with type BOOLEAN: present, right type, and
        // ch() false.
        if (!columnTypes.containsKey("autoFriend")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'autoFriend' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("autoFriend") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'boolean' for field 'autoFriend' in existing Realm file."
            );
        }
        if (table.ch(columnInfo.fkv)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'autoFriend' does support null values in the existing Realm file. Use corresponding boxed type for field 'autoFriend' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        if (!columnTypes.containsKey("permitDetection")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'permitDetection' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("permitDetection") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'boolean' for field 'permitDetection' in existing Realm file."
            );
        }
        if (table.ch(columnInfo.fkw)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'permitDetection' does support null values in the existing Realm file. Use corresponding boxed type for field 'permitDetection' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        if (!columnTypes.containsKey("googlePlus")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'googlePlus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("googlePlus") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'String' for field 'googlePlus' in existing Realm file."
            );
        }
        if (!table.ch(columnInfo.fkx)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'googlePlus' is required. Either set @Required to field 'googlePlus' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        if (!columnTypes.containsKey("facebook")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'facebook' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("facebook") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'String' for field 'facebook' in existing Realm file."
            );
        }
        if (!table.ch(columnInfo.fky)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'facebook' is required. Either set @Required to field 'facebook' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        if (!columnTypes.containsKey("wdate")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'wdate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("wdate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'String' for field 'wdate' in existing Realm file."
            );
        }
        if (!table.ch(columnInfo.fkz)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'wdate' is required. Either set @Required to field 'wdate' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        if (!columnTypes.containsKey("udate")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'udate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("udate") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'String' for field 'udate' in existing Realm file."
            );
        }
        if (!table.ch(columnInfo.fkA)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'udate' is required. Either set @Required to field 'udate' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        if (!columnTypes.containsKey("regPath")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'regPath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("regPath") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'String' for field 'regPath' in existing Realm file."
            );
        }
        if (!table.ch(columnInfo.fkB)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'regPath' is required. Either set @Required to field 'regPath' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        if (!columnTypes.containsKey("isDefaultCoverImg")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'isDefaultCoverImg' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("isDefaultCoverImg") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'boolean' for field 'isDefaultCoverImg' in existing Realm file."
            );
        }
        if (table.ch(columnInfo.fkC)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'isDefaultCoverImg' does support null values in the existing Realm file. Use corresponding boxed type for field 'isDefaultCoverImg' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        if (!columnTypes.containsKey("showTab")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'showTab' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("showTab") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'int' for field 'showTab' in existing Realm file."
            );
        }
        if (table.ch(columnInfo.fkD)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'showTab' does support null values in the existing Realm file. Use corresponding boxed type for field 'showTab' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        if (!columnTypes.containsKey("followerCnt")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'followerCnt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("followerCnt") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'int' for field 'followerCnt' in existing Realm file."
            );
        }
        if (table.ch(columnInfo.fkE)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'followerCnt' does support null values in the existing Realm file. Use corresponding boxed type for field 'followerCnt' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        if (!columnTypes.containsKey("followingCnt")) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Missing field 'followingCnt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn()."
            );
        }
        if (columnTypes.get("followingCnt") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Invalid type 'int' for field 'followingCnt' in existing Realm file."
            );
        }
        if (table.ch(columnInfo.fkF)) {
            throw new RealmMigrationNeededException(
                    sharedRealm.fhR.fle,
                    "Field 'followingCnt' does support null values in the existing Realm file. Use corresponding boxed type for field 'followingCnt' or migrate using RealmObjectSchema.setNullable()."
            );
        }
        // Reached only when every check passed; the returned a_2 was built from this very table,
        // so its indices match the stored column layout.
        return columnInfo;
    }

    /**
     * Returns the table name with its class_ prefix, the same literal o() looks up.
     */
    public static String aGR() {
        return "class_Profile";
    }

    // Copies the object into the realm; with update set, an existing row with the same primary key is overwritten.
    public static Profile a(Realm realm, Profile object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // A managed source from a realm whose fhQ differs from this realm's is rejected; this test
        // runs before the same-path test below, so such a proxy is never returned unchanged.
        // Standalone objects and proxies with a null fib skip both tests.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).aGS().fib != null && ((RealmObjectProxy) object).aGS().fib.fhQ != realm.fhQ) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A managed source in a realm with the same path is returned as is: no copy is made, no
        // cache entry is added and update has no effect.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).aGS().fib != null && ((RealmObjectProxy) object).aGS().fib.getPath().equals(realm.getPath())) {
            return object;
        }
        // Fetched before the cache test but used only in the update branch.
        final BaseRealm.b objectContext = BaseRealm.fhU.get();
        Profile realmObject = null;
        // The cache is keyed by source object, so copying the same standalone Profile twice within
        // one operation returns the first proxy instead of writing again.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Profile) cachedRealmObject;
        }

        if (update) {
            // With update set, the existing row is searched in the table's primary-key column
            // using the source's cmn; a result of -1 is taken as no match.
            Table table = realm.q(Profile.class);
            long pkColumnIndex = table.aIt();
            long objKey = table.e(pkColumnIndex, ((ProfileRealmProxyInterface) object).realmGet$cmn());
            if (objKey != -1L) {
                try {
                    // The context is filled with this row and the Profile column info immediately
                    // before the proxy is constructed, and the finally block makes clear() run on
                    // every exit, including when construction throws.
                    objectContext.a(realm, table.cn(objKey), realm.fhT.t(Profile.class), false, Collections.<String> emptyList());
                    realmObject = new al();
                    // The new proxy is cached before any field is copied, so a later lookup for
                    // the same source during this operation finds it.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                // No row has this key, so the call falls through to plain creation: update true
                // with an unused cmn ends in a(realm, object, cache) just as update false would.
                update = false;
            }
        }

        if (update) {
            // realmObject is non-null here, since update stays true only when a row was found and
            // the proxy was built.
            return a(realmObject, object);
        } else {
            return a(realm, object, cache);
        }
    }

    /**
     * Creates the managed object through realm.a with the cmn value already supplied, so cmn is
     * never copied through a setter afterwards; its setter would refuse the change.
     */
    private static Profile a(Realm realm, Profile newObject, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Profile) cachedRealmObject;
        }

        Profile realmObject =
            realm.a(Profile.class, ((ProfileRealmProxyInterface) newObject).realmGet$cmn(), false, Collections.<String>emptyList());
        // Cached before the fields are filled, matching the order used in the update branch.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ProfileRealmProxyInterface realmObjectSource = (ProfileRealmProxyInterface) newObject;
        ProfileRealmProxyInterface realmObjectCopy = (ProfileRealmProxyInterface) realmObject;

        // The other 21 fields are copied in fhm order, each read from the source's getter and
        // written through the new proxy's setter, so that setter's fkH and fie handling applies to
        // every write.
        realmObjectCopy.realmSet$name(realmObjectSource.realmGet$name());
        realmObjectCopy.realmSet$email(realmObjectSource.realmGet$email());
        realmObjectCopy.realmSet$gender(realmObjectSource.realmGet$gender());
        realmObjectCopy.realmSet$albumCnt(realmObjectSource.realmGet$albumCnt());
        realmObjectCopy.realmSet$photoCnt(realmObjectSource.realmGet$photoCnt());
        realmObjectCopy.realmSet$newFriendCnt(realmObjectSource.realmGet$newFriendCnt());
        realmObjectCopy.realmSet$profileImg(realmObjectSource.realmGet$profileImg());
        realmObjectCopy.realmSet$coverImg(realmObjectSource.realmGet$coverImg());
        realmObjectCopy.realmSet$phoneNo(realmObjectSource.realmGet$phoneNo());
        realmObjectCopy.realmSet$cntryCd(realmObjectSource.realmGet$cntryCd());
        realmObjectCopy.realmSet$autoFriend(realmObjectSource.realmGet$autoFriend());
        realmObjectCopy.realmSet$permitDetection(realmObjectSource.realmGet$permitDetection());
        realmObjectCopy.realmSet$googlePlus(realmObjectSource.realmGet$googlePlus());
        realmObjectCopy.realmSet$facebook(realmObjectSource.realmGet$facebook());
        realmObjectCopy.realmSet$wdate(realmObjectSource.realmGet$wdate());
        realmObjectCopy.realmSet$udate(realmObjectSource.realmGet$udate());
        realmObjectCopy.realmSet$regPath(realmObjectSource.realmGet$regPath());
        realmObjectCopy.realmSet$isDefaultCoverImg(realmObjectSource.realmGet$isDefaultCoverImg());
        realmObjectCopy.realmSet$showTab(realmObjectSource.realmGet$showTab());
        realmObjectCopy.realmSet$followerCnt(realmObjectSource.realmGet$followerCnt());
        realmObjectCopy.realmSet$followingCnt(realmObjectSource.realmGet$followingCnt());
        return realmObject;
    }

    // Writes the object straight into the native table, reusing the row with the same primary key; returns the row index.
    public static long b(Realm realm, Profile object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).aGS().fib != null && ((RealmObjectProxy) object).aGS().fib.getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).aGS().fic.aHZ();
        }
        Table table = realm.q(Profile.class);
        // The native pointer, the a_2 taken from the realm's column info and the key column are
        // fetched once and reused for every write below.
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.fhT.t(Profile.class);
        long pkColumnIndex = table.aIt();
        long rowIndex = -1L;
        // A null cmn skips the search and leaves rowIndex at -1; in both the not-found and the
        // null case OsObject.b is called with the key and its result becomes the row to write.
        Object primaryKeyValue = ((ProfileRealmProxyInterface) object).realmGet$cmn();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.b(table, primaryKeyValue);
        }
        // The row index is cached against the source object before any field is written.
        cache.put(object, rowIndex);
        // Each string field goes to nativeSetString when non-null and to nativeSetNull otherwise,
        // so a null in the source is written out rather than leaving the column as it was.
        String realmGet$name = ((ProfileRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fkl, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fkl, rowIndex, false);
        }
        String realmGet$email = ((ProfileRealmProxyInterface) object).realmGet$email();
        if (realmGet$email != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fkm, rowIndex, realmGet$email, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fkm, rowIndex, false);
        }
        String realmGet$gender = ((ProfileRealmProxyInterface) object).realmGet$gender();
        if (realmGet$gender != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fkn, rowIndex, realmGet$gender, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fkn, rowIndex, false);
        }
        // Integer and boolean fields are written directly with nativeSetLong and nativeSetBoolean,
        // so on a reused row all 21 non-key columns are overwritten.
        Table.nativeSetLong(tableNativePtr, columnInfo.fko, rowIndex, ((ProfileRealmProxyInterface) object).realmGet$albumCnt(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.fkp, rowIndex, ((ProfileRealmProxyInterface) object).realmGet$photoCnt(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.fkq, rowIndex, ((ProfileRealmProxyInterface) object).realmGet$newFriendCnt(), false);
        String realmGet$profileImg = ((ProfileRealmProxyInterface) object).realmGet$profileImg();
        if (realmGet$profileImg != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fkr, rowIndex, realmGet$profileImg, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fkr, rowIndex, false);
        }
        String realmGet$coverImg = ((ProfileRealmProxyInterface) object).realmGet$coverImg();
        if (realmGet$coverImg != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fks, rowIndex, realmGet$coverImg, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fks, rowIndex, false);
        }
        String realmGet$phoneNo = ((ProfileRealmProxyInterface) object).realmGet$phoneNo();
        if (realmGet$phoneNo != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fkt, rowIndex, realmGet$phoneNo, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fkt, rowIndex, false);
        }
        String realmGet$cntryCd = ((ProfileRealmProxyInterface) object).realmGet$cntryCd();
        if (realmGet$cntryCd != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fku, rowIndex, realmGet$cntryCd, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fku, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.fkv, rowIndex, ((ProfileRealmProxyInterface) object).realmGet$autoFriend(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.fkw, rowIndex, ((ProfileRealmProxyInterface) object).realmGet$permitDetection(), false);
        String realmGet$googlePlus = ((ProfileRealmProxyInterface) object).realmGet$googlePlus();
        if (realmGet$googlePlus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fkx, rowIndex, realmGet$googlePlus, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fkx, rowIndex, false);
        }
        String realmGet$facebook = ((ProfileRealmProxyInterface) object).realmGet$facebook();
        if (realmGet$facebook != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fky, rowIndex, realmGet$facebook, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fky, rowIndex, false);
        }
        String realmGet$wdate = ((ProfileRealmProxyInterface) object).realmGet$wdate();
        if (realmGet$wdate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fkz, rowIndex, realmGet$wdate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fkz, rowIndex, false);
        }
        String realmGet$udate = ((ProfileRealmProxyInterface) object).realmGet$udate();
        if (realmGet$udate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fkA, rowIndex, realmGet$udate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fkA, rowIndex, false);
        }
        String realmGet$regPath = ((ProfileRealmProxyInterface) object).realmGet$regPath();
        if (realmGet$regPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.fkB, rowIndex, realmGet$regPath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.fkB, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.fkC, rowIndex, ((ProfileRealmProxyInterface) object).realmGet$isDefaultCoverImg(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.fkD, rowIndex, ((ProfileRealmProxyInterface) object).realmGet$showTab(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.fkE, rowIndex, ((ProfileRealmProxyInterface) object).realmGet$followerCnt(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.fkF, rowIndex, ((ProfileRealmProxyInterface) object).realmGet$followingCnt(), false);
        return rowIndex;
    }

    /**
     * Bulk form of b(): walks the iterator once and writes every Profile not yet in the cache.
     * Unlike the proxy-based copy it does not compare fhQ, and every element is cast to Profile,
     * so any other model type ends in ClassCastException.
     */
    public static void a(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.q(Profile.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.fhT.t(Profile.class);
        long pkColumnIndex = table.aIt();
        Profile object = null;
        while (objects.hasNext()) {
            object = (Profile) objects.next();
            // Cached objects are skipped entirely, so the same instance appearing twice is written
            // once: an iterator over [p, p] writes p's row once and leaves one cache entry.
            if(!cache.containsKey(object)) {
                // A source already managed by a realm with this path is only recorded with its
                // current row index; none of its fields is written.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).aGS().fib != null && ((RealmObjectProxy) object).aGS().fib.getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).aGS().fic.aHZ());
                    continue;
                }
                long rowIndex = -1L;
                Object primaryKeyValue = ((ProfileRealmProxyInterface) object).realmGet$cmn();
                if (primaryKeyValue != null) {
                    // Same key search as b(): a null cmn or a miss leads to OsObject.b.
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, (String)primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = OsObject.b(table, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                // Field writes mirror b() column for column, so a change to one method's field
                // list has to be made in the other as well.
                String realmGet$name = ((ProfileRealmProxyInterface) object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fkl, rowIndex, realmGet$name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fkl, rowIndex, false);
                }
                String realmGet$email = ((ProfileRealmProxyInterface) object).realmGet$email();
                if (realmGet$email != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fkm, rowIndex, realmGet$email, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fkm, rowIndex, false);
                }
                String realmGet$gender = ((ProfileRealmProxyInterface) object).realmGet$gender();
                if (realmGet$gender != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fkn, rowIndex, realmGet$gender, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fkn, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.fko, rowIndex, ((ProfileRealmProxyInterface) object).realmGet$albumCnt(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.fkp, rowIndex, ((ProfileRealmProxyInterface) object).realmGet$photoCnt(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.fkq, rowIndex, ((ProfileRealmProxyInterface) object).realmGet$newFriendCnt(), false);
                String realmGet$profileImg = ((ProfileRealmProxyInterface) object).realmGet$profileImg();
                if (realmGet$profileImg != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fkr, rowIndex, realmGet$profileImg, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fkr, rowIndex, false);
                }
                String realmGet$coverImg = ((ProfileRealmProxyInterface) object).realmGet$coverImg();
                if (realmGet$coverImg != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fks, rowIndex, realmGet$coverImg, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fks, rowIndex, false);
                }
                String realmGet$phoneNo = ((ProfileRealmProxyInterface) object).realmGet$phoneNo();
                if (realmGet$phoneNo != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fkt, rowIndex, realmGet$phoneNo, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fkt, rowIndex, false);
                }
                String realmGet$cntryCd = ((ProfileRealmProxyInterface) object).realmGet$cntryCd();
                if (realmGet$cntryCd != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fku, rowIndex, realmGet$cntryCd, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fku, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.fkv, rowIndex, ((ProfileRealmProxyInterface) object).realmGet$autoFriend(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.fkw, rowIndex, ((ProfileRealmProxyInterface) object).realmGet$permitDetection(), false);
                String realmGet$googlePlus = ((ProfileRealmProxyInterface) object).realmGet$googlePlus();
                if (realmGet$googlePlus != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fkx, rowIndex, realmGet$googlePlus, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fkx, rowIndex, false);
                }
                String realmGet$facebook = ((ProfileRealmProxyInterface) object).realmGet$facebook();
                if (realmGet$facebook != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fky, rowIndex, realmGet$facebook, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fky, rowIndex, false);
                }
                String realmGet$wdate = ((ProfileRealmProxyInterface) object).realmGet$wdate();
                if (realmGet$wdate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fkz, rowIndex, realmGet$wdate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fkz, rowIndex, false);
                }
                String realmGet$udate = ((ProfileRealmProxyInterface) object).realmGet$udate();
                if (realmGet$udate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fkA, rowIndex, realmGet$udate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fkA, rowIndex, false);
                }
                String realmGet$regPath = ((ProfileRealmProxyInterface) object).realmGet$regPath();
                if (realmGet$regPath != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.fkB, rowIndex, realmGet$regPath, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.fkB, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.fkC, rowIndex, ((ProfileRealmProxyInterface) object).realmGet$isDefaultCoverImg(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.fkD, rowIndex, ((ProfileRealmProxyInterface) object).realmGet$showTab(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.fkE, rowIndex, ((ProfileRealmProxyInterface) object).realmGet$followerCnt(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.fkF, rowIndex, ((ProfileRealmProxyInterface) object).realmGet$followingCnt(), false);
            }
        }
    }

    // Overwrites every non-primary-key field of the managed object with the values of the given one.
    private static Profile a(Profile realmObject, Profile newObject) {
        ProfileRealmProxyInterface realmObjectTarget = (ProfileRealmProxyInterface) realmObject;
        ProfileRealmProxyInterface realmObjectSource = (ProfileRealmProxyInterface) newObject;
        // cmn is left untouched: the target row was found by that key, so the two already agree,
        // and its setter would refuse a change. All other fields are overwritten, so a null or
        // zero in the source replaces whatever the row held.
        realmObjectTarget.realmSet$name(realmObjectSource.realmGet$name());
        realmObjectTarget.realmSet$email(realmObjectSource.realmGet$email());
        realmObjectTarget.realmSet$gender(realmObjectSource.realmGet$gender());
        realmObjectTarget.realmSet$albumCnt(realmObjectSource.realmGet$albumCnt());
        realmObjectTarget.realmSet$photoCnt(realmObjectSource.realmGet$photoCnt());
        realmObjectTarget.realmSet$newFriendCnt(realmObjectSource.realmGet$newFriendCnt());
        realmObjectTarget.realmSet$profileImg(realmObjectSource.realmGet$profileImg());
        realmObjectTarget.realmSet$coverImg(realmObjectSource.realmGet$coverImg());
        realmObjectTarget.realmSet$phoneNo(realmObjectSource.realmGet$phoneNo());
        realmObjectTarget.realmSet$cntryCd(realmObjectSource.realmGet$cntryCd());
        realmObjectTarget.realmSet$autoFriend(realmObjectSource.realmGet$autoFriend());
        realmObjectTarget.realmSet$permitDetection(realmObjectSource.realmGet$permitDetection());
        realmObjectTarget.realmSet$googlePlus(realmObjectSource.realmGet$googlePlus());
        realmObjectTarget.realmSet$facebook(realmObjectSource.realmGet$facebook());
        realmObjectTarget.realmSet$wdate(realmObjectSource.realmGet$wdate());
        realmObjectTarget.realmSet$udate(realmObjectSource.realmGet$udate());
        realmObjectTarget.realmSet$regPath(realmObjectSource.realmGet$regPath());
        realmObjectTarget.realmSet$isDefaultCoverImg(realmObjectSource.realmGet$isDefaultCoverImg());
        realmObjectTarget.realmSet$showTab(realmObjectSource.realmGet$showTab());
        realmObjectTarget.realmSet$followerCnt(realmObjectSource.realmGet$followerCnt());
        realmObjectTarget.realmSet$followingCnt(realmObjectSource.realmGet$followingCnt());
        return realmObject;
    }

    @Override
    public final String toString() {
        // isValid is checked first so that no getter runs on a proxy whose row is not valid; such
        // a proxy yields the fixed text Invalid object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output looks like Profile = proxy[{cmn:k1},{name:null},...,{followingCnt:3}], one braced
        // pair per field in fhm order, separated by commas.
        StringBuilder stringBuilder = new StringBuilder("Profile = proxy[");
        stringBuilder.append("{cmn:");
        // cmn is appended without a null test; StringBuilder.append writes the text null for a
        // null String anyway, so the output has the same form as the other string fields.
        stringBuilder.append(realmGet$cmn());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        // The ternary calls the getter twice, so aGV() runs twice for each non-null string field.
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{email:");
        stringBuilder.append(realmGet$email() != null ? realmGet$email() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{gender:");
        stringBuilder.append(realmGet$gender() != null ? realmGet$gender() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{albumCnt:");
        // Primitive fields are appended directly, an int as its decimal text and a boolean as true
        // or false.
        stringBuilder.append(realmGet$albumCnt());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{photoCnt:");
        stringBuilder.append(realmGet$photoCnt());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{newFriendCnt:");
        stringBuilder.append(realmGet$newFriendCnt());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{profileImg:");
        stringBuilder.append(realmGet$profileImg() != null ? realmGet$profileImg() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{coverImg:");
        stringBuilder.append(realmGet$coverImg() != null ? realmGet$coverImg() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{phoneNo:");
        stringBuilder.append(realmGet$phoneNo() != null ? realmGet$phoneNo() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cntryCd:");
        stringBuilder.append(realmGet$cntryCd() != null ? realmGet$cntryCd() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{autoFriend:");
        stringBuilder.append(realmGet$autoFriend());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{permitDetection:");
        stringBuilder.append(realmGet$permitDetection());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{googlePlus:");
        stringBuilder.append(realmGet$googlePlus() != null ? realmGet$googlePlus() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{facebook:");
        stringBuilder.append(realmGet$facebook() != null ? realmGet$facebook() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{wdate:");
        stringBuilder.append(realmGet$wdate() != null ? realmGet$wdate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{udate:");
        stringBuilder.append(realmGet$udate() != null ? realmGet$udate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{regPath:");
        stringBuilder.append(realmGet$regPath() != null ? realmGet$regPath() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isDefaultCoverImg:");
        stringBuilder.append(realmGet$isDefaultCoverImg());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{showTab:");
        stringBuilder.append(realmGet$showTab());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{followerCnt:");
        stringBuilder.append(realmGet$followerCnt());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{followingCnt:");
        stringBuilder.append(realmGet$followingCnt());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public final ProxyState<?> aGS() {
        return fhk;
    }

    @Override
    public final int hashCode() {
        String realmName = fhk.fib.getPath();
        String tableName = fhk.fic.getTable().getName();
        long rowIndex = fhk.fic.aHZ();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits: index 5 gives 5, while index 4294967297 gives
        // 4294967297 ^ 1 = 4294967296, whose low 32 bits are 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // getClass() must match exactly, so a standalone Profile is never equal to a proxy even
        // with identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        al aProfile = (al)o;

        String path = fhk.fib.getPath();
        String otherPath = aProfile.fhk.fib.getPath();
        // Paths are compared null-safely: two null paths count as equal, one null path against a
        // non-null one as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = fhk.fic.getTable().getName();
        String otherTableName = aProfile.fhk.fic.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Only after path and table name agree does the row index decide, so equality rests on the
        // same three values that hashCode combines.
        if (fhk.fic.aHZ() != aProfile.fhk.fic.aHZ()) return false;

        return true;
    }

}
