/*
 * Routes Realm requests for one model class, Profile, to static routines on ProfileRealmProxy.
 * Profile is the only class in modelClasses, in the schema map and in each equals check. Any other
 * class reaches getMissingProxyClassException, and the returned exception is thrown. newInstance
 * fills the thread's object context, builds a ProfileRealmProxy and clears the context on every
 * exit.
 */
package io.realm;

import com.weldedex.zalremex.sns.data.Profile;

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
class ZalremexSnsProfileModuleMediator extends RealmProxyMediator {
    /**
     * One-element unmodifiable set, built when the class loads and returned as is by
     * getModelClasses.
     */
    private static final Set<Class<? extends RealmModel>> modelClasses;
    static {
        Set<Class<? extends RealmModel>> set = new HashSet<>();
        set.add(Profile.class);
        modelClasses = Collections.unmodifiableSet(set);
    }

    /**
     * Returns a fresh map with a single entry on each call.
     */
    @Override
    public final Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<>();
        map.put(Profile.class, ProfileRealmProxy.getExpectedObjectSchemaInfo());
        return map;
    }

    /**
     * checkClass runs first; only Profile gets a ColumnInfo, built by
     * ProfileRealmProxy.validateTable from sharedRealm with isUpdate unchanged.
     */
    @Override
    public final ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean isUpdate) {
        checkClass(clazz);
        if (clazz.equals(Profile.class)) {
            return ProfileRealmProxy.validateTable(sharedRealm, isUpdate);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public final String getTableName(Class<? extends RealmModel> clazz) {
        checkClass(clazz);
        if (clazz.equals(Profile.class)) {
            return ProfileRealmProxy.getTableName();
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * The arguments are placed on the thread's object context rather than passed to the
     * no-argument ProfileRealmProxy constructor; the context is set before checkClass and cleared
     * in finally, so a failed check or cast leaves nothing behind.
     */
    @Override
    public final <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);
            if (clazz.equals(Profile.class)) {
                return clazz.cast(new ProfileRealmProxy());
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
     * No checkClass here; a Profile object, or a RealmObjectProxy whose superclass is Profile,
     * goes to ProfileRealmProxy.copyOrUpdate, and clazz.cast then checks that the result is a
     * Profile.
     */
    @SuppressWarnings("cast")
    @Override
    public final <E extends RealmModel> E copyOrUpdate(Realm realm, E realmObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // The object is either a generated proxy, whose superclass is the model class, or the model class itself
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((realmObject instanceof RealmObjectProxy) ? realmObject.getClass().getSuperclass() : realmObject.getClass());
        if (clazz.equals(Profile.class)) {
            return clazz.cast(ProfileRealmProxy.copyOrUpdate(realm, (Profile) realmObject, update, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Passes the object and the caller's cache to ProfileRealmProxy.b; any class other than
     * Profile throws.
     */
    @Override
    public final void a(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // The object is either a generated proxy, whose superclass is the model class, or the model class itself
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
        if (clazz.equals(Profile.class)) {
            ProfileRealmProxy.b(realm, (Profile) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Empty collections do nothing; one cache, sized to the collection, is shared between the
     * first-element call and the call that receives the rest.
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

            if (clazz.equals(Profile.class)) {
                ProfileRealmProxy.b(realm, (Profile) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The iterator is already past the first element, so ProfileRealmProxy.a sees only the
            // remaining ones and none is handled twice.
            if (iterator.hasNext()) {
                if (clazz.equals(Profile.class)) {
                    ProfileRealmProxy.a(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Returns the constant true for this mediator.
     */
    @Override
    public final boolean transformerApplied() {
        return true;
    }
}
