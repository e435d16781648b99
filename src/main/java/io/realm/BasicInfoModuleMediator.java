/*
 * Routes each Realm operation for one module of seven model classes to the class paired with that
 * model. Schema description, column info, table name, object creation, copy-or-update and insert
 * each compare the requested Class with every model in turn and call the matching paired class.
 * Proxy instances are mapped back to their model class through getSuperclass before the
 * comparison, so plain objects and proxies take the same branch. Any class outside the seven ends
 * in the exception from getMissingProxyClassException. A new model needs an entry in
 * MODEL_CLASSES, the schema map and every dispatch chain, or those paths will disagree.
 */
package io.realm;

import com.weldedex.zalremex.data.BasicInfo.AdvertiseInfo;
import com.weldedex.zalremex.data.BasicInfo.BannerInfo;
import com.weldedex.zalremex.data.BasicInfo.BannerLandingInfo;
import com.weldedex.zalremex.data.BasicInfo.BasicInfo;
import com.weldedex.zalremex.data.BasicInfo.CoercionUpdate;
import com.weldedex.zalremex.data.BasicInfo.CommonEventInfo;
import com.weldedex.zalremex.data.BasicInfo.PopupInfo;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RealmModule
class BasicInfoModuleMediator extends RealmProxyMediator {

    /**
     * Built once in the static block and wrapped as unmodifiable, so getModelClasses can hand the
     * same set to every caller without copying it.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>();
        modelClasses.add(AdvertiseInfo.class);
        modelClasses.add(CoercionUpdate.class);
        modelClasses.add(BannerLandingInfo.class);
        modelClasses.add(CommonEventInfo.class);
        modelClasses.add(BannerInfo.class);
        modelClasses.add(BasicInfo.class);
        modelClasses.add(PopupInfo.class);
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    @Override
    public final Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A fresh map is built on each call, so callers may change the result without affecting
        // later calls.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>();
        infoMap.put(AdvertiseInfo.class, c.aGQ());
        infoMap.put(CoercionUpdate.class, m.aGQ());
        infoMap.put(BannerLandingInfo.class, g.aGQ());
        infoMap.put(CommonEventInfo.class, o.aGQ());
        infoMap.put(BannerInfo.class, e.aGQ());
        infoMap.put(BasicInfo.class, j.aGQ());
        infoMap.put(PopupInfo.class, af.aGQ());
        return infoMap;
    }

    @Override
    public final ColumnInfo a(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean validateSchema) {
        // The base-class check runs before any branch, so a class it refuses never reaches the
        // comparisons below.
        checkClass(clazz);

        if (clazz.equals(AdvertiseInfo.class)) {
            return c.b(sharedRealm, validateSchema);
        } else if (clazz.equals(CoercionUpdate.class)) {
            return m.f(sharedRealm, validateSchema);
        } else if (clazz.equals(BannerLandingInfo.class)) {
            return g.d(sharedRealm, validateSchema);
        } else if (clazz.equals(CommonEventInfo.class)) {
            return o.g(sharedRealm, validateSchema);
        } else if (clazz.equals(BannerInfo.class)) {
            return e.c(sharedRealm, validateSchema);
        } else if (clazz.equals(BasicInfo.class)) {
            return j.e(sharedRealm, validateSchema);
        } else if (clazz.equals(PopupInfo.class)) {
            return af.l(sharedRealm, validateSchema);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public final String getTableName(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(AdvertiseInfo.class)) {
            return c.aGR();
        } else if (clazz.equals(CoercionUpdate.class)) {
            return m.aGR();
        } else if (clazz.equals(BannerLandingInfo.class)) {
            return g.aGR();
        } else if (clazz.equals(CommonEventInfo.class)) {
            return o.aGR();
        } else if (clazz.equals(BannerInfo.class)) {
            return e.aGR();
        } else if (clazz.equals(BasicInfo.class)) {
            return j.aGR();
        } else if (clazz.equals(PopupInfo.class)) {
            return af.aGR();
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public final <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is filled before the constructor runs so the new object can read the
            // realm, row and column info from it; checkClass sits inside the try so a refused
            // class still reaches the clear below.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(AdvertiseInfo.class)) {
                return clazz.cast(new c());
            } else if (clazz.equals(CoercionUpdate.class)) {
                return clazz.cast(new m());
            } else if (clazz.equals(BannerLandingInfo.class)) {
                return clazz.cast(new g());
            } else if (clazz.equals(CommonEventInfo.class)) {
                return clazz.cast(new o());
            } else if (clazz.equals(BannerInfo.class)) {
                return clazz.cast(new e());
            } else if (clazz.equals(BasicInfo.class)) {
                return clazz.cast(new j());
            } else if (clazz.equals(PopupInfo.class)) {
                return clazz.cast(new af());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally keeps a failed construction from leaving this realm, row and
            // column info in the context for the next object built.
            objectContext.clear();
        }
    }

    @Override
    public final Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    @Override
    public final <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // a generated proxy or the original model class
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // For a proxy, clazz is its superclass, so a proxy of BannerInfo still takes the
        // BannerInfo branch.
        if (clazz.equals(AdvertiseInfo.class)) {
            return clazz.cast(c.a(realm, (AdvertiseInfo) obj, update, cache));
        } else if (clazz.equals(CoercionUpdate.class)) {
            // The CoercionUpdate and BannerLandingInfo branches pass no update flag, so the update
            // argument has no effect on this call for those two models.
            return clazz.cast(m.a(realm, (CoercionUpdate) obj, cache));
        } else if (clazz.equals(BannerLandingInfo.class)) {
            return clazz.cast(g.a(realm, (BannerLandingInfo) obj, cache));
        } else if (clazz.equals(CommonEventInfo.class)) {
            return clazz.cast(o.a(realm, (CommonEventInfo) obj, update, cache));
        } else if (clazz.equals(BannerInfo.class)) {
            return clazz.cast(e.a(realm, (BannerInfo) obj, update, cache));
        } else if (clazz.equals(BasicInfo.class)) {
            return clazz.cast(j.a(realm, (BasicInfo) obj, update, cache));
        } else if (clazz.equals(PopupInfo.class)) {
            return clazz.cast(af.a(realm, (PopupInfo) obj, update, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public final void a(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // a generated proxy or the original model class
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(AdvertiseInfo.class)) {
            c.b(realm, (AdvertiseInfo) object, cache);
        } else if (clazz.equals(CoercionUpdate.class)) {
            m.c(realm, (CoercionUpdate) object, cache);
        } else if (clazz.equals(BannerLandingInfo.class)) {
            g.c(realm, (BannerLandingInfo) object, cache);
        } else if (clazz.equals(CommonEventInfo.class)) {
            o.b(realm, (CommonEventInfo) object, cache);
        } else if (clazz.equals(BannerInfo.class)) {
            e.b(realm, (BannerInfo) object, cache);
        } else if (clazz.equals(BasicInfo.class)) {
            j.a(realm, (BasicInfo) object, cache);
        } else if (clazz.equals(PopupInfo.class)) {
            af.b(realm, (PopupInfo) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public final void a(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // One cache, sized to the number of objects, is shared by the first-object call and the
        // batch call below so both see the same entries.
        java.util.Map<RealmModel, Long> cache = new java.util.HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything and inserts nothing.
        if (iterator.hasNext()) {
            //the first element determines the table type
            RealmModel object = iterator.next();
            // This cast is correct because obj is either a generated proxy or the original model class
            @SuppressWarnings("unchecked") Class<RealmModel> objClass = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
            // Only the first element's class is checked; every later element is handed to that
            // same class's batch method without its own class check.
            if (objClass.equals(AdvertiseInfo.class)) {
                c.b(realm, (AdvertiseInfo) object, cache);
            } else if (objClass.equals(CoercionUpdate.class)) {
                m.c(realm, (CoercionUpdate) object, cache);
            } else if (objClass.equals(BannerLandingInfo.class)) {
                g.c(realm, (BannerLandingInfo) object, cache);
            } else if (objClass.equals(CommonEventInfo.class)) {
                o.b(realm, (CommonEventInfo) object, cache);
            } else if (objClass.equals(BannerInfo.class)) {
                e.b(realm, (BannerInfo) object, cache);
            } else if (objClass.equals(BasicInfo.class)) {
                j.a(realm, (BasicInfo) object, cache);
            } else if (objClass.equals(PopupInfo.class)) {
                af.b(realm, (PopupInfo) object, cache);
            } else {
                throw getMissingProxyClassException(objClass);
            }
            // With a single element the batch call is skipped; with three BannerInfo objects, the
            // first goes to e.b and the iterator, now holding two, goes to e.a.
            if (iterator.hasNext()) {
                // Next iteration if there are more objects
                if (objClass.equals(AdvertiseInfo.class)) {
                    // The batch method gets the same iterator already advanced past the first
                    // element, so nothing is inserted twice.
                    c.a(realm, iterator, cache);
                } else if (objClass.equals(CoercionUpdate.class)) {
                    m.a(realm, iterator, cache);
                } else if (objClass.equals(BannerLandingInfo.class)) {
                    g.a(realm, iterator, cache);
                } else if (objClass.equals(CommonEventInfo.class)) {
                    o.a(realm, iterator, cache);
                } else if (objClass.equals(BannerInfo.class)) {
                    e.a(realm, iterator, cache);
                } else if (objClass.equals(BasicInfo.class)) {
                    j.a(realm, iterator, cache);
                } else if (objClass.equals(PopupInfo.class)) {
                    af.a(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(objClass);
                }
            }
        }
    }

    @Override
    public final boolean aHg() {
        return true;
    }
}
