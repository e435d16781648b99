/*
 * Stand-in for Realm's io.realm.RealmSchema (see Realm.java): the classes of a store by name, those
 * it holds objects of and those a migration created.
 */
package io.realm;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealmSchema {

    private final Store store;

    RealmSchema(Store store) {
        this.store = store;
    }

    /**
     * Only classes with a table in the store gain a schema here, so a model class never stored
     * reads as absent, unlike Realm, whose schema holds every class of its configuration.
     */
    private void load() {
        for (Class<?> clazz : store.tables().keySet()) {
            if (!store.schemas.containsKey(clazz.getSimpleName())) {
                store.schemas.put(clazz.getSimpleName(), new RealmObjectSchema(store, clazz));
            }
        }
    }

    public RealmObjectSchema get(String className) {
        load();
        return store.schemas.get(className);
    }

    public Set<RealmObjectSchema> getAll() {
        load();
        return new LinkedHashSet<>(store.schemas.values());
    }

    public boolean contains(String className) {
        return get(className) != null;
    }

    public RealmObjectSchema create(String className) {
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException("Null or empty class names are not allowed");
        }
        if (contains(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(store, className);
        store.schemas.put(className, schema);
        return schema;
    }

    /**
     * Removes the class and its objects.
     */
    public void remove(String className) {
        if (!contains(className)) {
            throw new IllegalArgumentException("Cannot remove class because it is not in this Realm: " + className);
        }
        deleteObjects(className);
        store.schemas.remove(className);
        for (Class<?> clazz : store.tables().keySet().toArray(new Class<?>[0])) {
            if (clazz.getSimpleName().equals(className)) {
                store.tables().remove(clazz);
            }
        }
    }

    void deleteObjects(String className) {
        for (Map.Entry<Class<?>, List<RealmModel>> table : store.tables().entrySet().toArray(new Map.Entry[0])) {
            if (table.getKey().getSimpleName().equals(className)) {
                store.deleteAll(table.getKey());
            }
        }
    }
}
