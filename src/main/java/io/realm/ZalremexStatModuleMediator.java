/*
 * Routes Realm requests for two model classes, StatPushReactInfo and StatInfo, to static routines
 * on bh and bf respectively. Lookups test equals against StatPushReactInfo first and StatInfo
 * second. Any other class reaches getMissingProxyClassException, and the returned exception is
 * thrown. newInstance places its arguments on the thread's object context around the no-argument
 * constructor and clears that context on every exit. The unmodifiable modelClasses set is the only
 * other shared state.
 */
package io.realm;

import com.weldedex.camera.analytics.StatInfo;
import com.weldedex.camera.analytics.StatPushReactInfo;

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
class ZalremexStatModuleMediator extends RealmProxyMediator {
    /**
     * Two-element unmodifiable set built once at class load; getModelClasses returns this same
     * instance, and its iteration order need not be the add order.
     */
    private static final Set<Class<? extends RealmModel>> modelClasses;
    static {
        Set<Class<? extends RealmModel>> set = new HashSet<>();
        set.add(StatPushReactInfo.class);
        set.add(StatInfo.class);
        modelClasses = Collections.unmodifiableSet(set);
    }

    /**
     * Returns a new map on each call, keyed by the same two classes as modelClasses, with schema
     * info from bh and bf.
     */
    @Override
    public final Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<>();
        map.put(StatPushReactInfo.class, bh.getExpectedObjectSchemaInfo());
        map.put(StatInfo.class, bf.getExpectedObjectSchemaInfo());
        return map;
    }

    /**
     * checkClass runs before the chain; the result is the ColumnInfo from bh's or bf's
     * validateTable, with isUpdate unchanged.
     */
    @Override
    public final ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean isUpdate) {
        checkClass(clazz);
        if (clazz.equals(StatPushReactInfo.class)) {
            return bh.validateTable(sharedRealm, isUpdate);
        } else if (clazz.equals(StatInfo.class)) {
            return bf.validateTable(sharedRealm, isUpdate);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public final String getTableName(Class<? extends RealmModel> clazz) {
        checkClass(clazz);
        if (clazz.equals(StatPushReactInfo.class)) {
            return bh.getTableName();
        } else if (clazz.equals(StatInfo.class)) {
            return bf.getTableName();
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * The context is set before checkClass and the constructor and is cleared in finally, so an
     * unknown class, a failed cast of baseRealm or a constructor failure never leaves it set.
     */
    @Override
    public final <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);
            if (clazz.equals(StatPushReactInfo.class)) {
                return clazz.cast(new bh());
            } else if (clazz.equals(StatInfo.class)) {
                return clazz.cast(new bf());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            objectContext.clear();
        }
    }

    @Override
    public final Set<Class<? extends RealmModel>> getModelClasses() {
        return modelClasses;
    }

    /**
     * Skips checkClass. Example: a StatInfo object that is not a RealmObjectProxy resolves to
     * StatInfo and goes to bf.copyOrUpdate, while a RealmObjectProxy whose superclass is
     * StatPushReactInfo goes to bh.copyOrUpdate.
     */
    @SuppressWarnings("cast")
    @Override
    public final <E extends RealmModel> E copyOrUpdate(Realm realm, E realmObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // The object is either a generated proxy, whose superclass is the model class, or the model class itself
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((realmObject instanceof RealmObjectProxy) ? realmObject.getClass().getSuperclass() : realmObject.getClass());
        if (clazz.equals(StatPushReactInfo.class)) {
            return clazz.cast(bh.copyOrUpdate(realm, (StatPushReactInfo) realmObject, update, cache));
        } else if (clazz.equals(StatInfo.class)) {
            return clazz.cast(bf.copyOrUpdate(realm, (StatInfo) realmObject, update, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Hands the object and the caller-owned cache to bh.b or bf.b according to the resolved class;
     * nothing is returned.
     */
    @Override
    public final void a(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // The object is either a generated proxy, whose superclass is the model class, or the model class itself
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
        if (clazz.equals(StatPushReactInfo.class)) {
            bh.b(realm, (StatPushReactInfo) object, cache);
        } else if (clazz.equals(StatInfo.class)) {
            bf.b(realm, (StatInfo) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Empty collections do nothing. Example: for StatInfo objects x then y, bf.b receives x, then
     * bf.a receives the iterator now positioned at y; both calls share the one cache created here,
     * sized to the collection.
     */
    @Override
    public final void a(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object;
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        if (iterator.hasNext()) {
            // The first element decides the class used for the whole collection
            object = iterator.next();
            // The object is either a generated proxy, whose superclass is the model class, or the model class itself
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(StatPushReactInfo.class)) {
                bh.b(realm, (StatPushReactInfo) object, cache);
            } else if (clazz.equals(StatInfo.class)) {
                bf.b(realm, (StatInfo) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Skipped for a one-element collection; otherwise the class of the first element alone
            // chooses between bh.a and bf.a.
            if (iterator.hasNext()) {
                if (clazz.equals(StatPushReactInfo.class)) {
                    bh.a(realm, iterator, cache);
                } else if (clazz.equals(StatInfo.class)) {
                    bf.a(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Returns the constant true without consulting any state.
     */
    @Override
    public final boolean transformerApplied() {
        return true;
    }
}
