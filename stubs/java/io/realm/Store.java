/*
 * Part of the Realm stand-in (see Realm.java): the in-memory store behind one configuration name,
 * with its objects per class, its schema version, its key and the snapshot a transaction rolls
 * back to.
 */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmMigrationNeededException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps every object in memory only, so the data ends with the process, unlike Realm, which keeps
 * it in a file.
 */
final class Store {

    /** Every object that a store has held, so that a deleted one is told from one never stored. */
    static final Set<Object> STORED = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    final List<Realm> instances = new ArrayList<>();
    final Map<String, RealmObjectSchema> schemas = new LinkedHashMap<>();
    private Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private Map<Class<?>, List<RealmModel>> snapshot;
    private final ReentrantLock writeLock = new ReentrantLock();
    private long version;
    private final byte[] key;

    Store(long version, byte[] key) {
        this.version = version;
        this.key = key;
    }

    /**
     * Checks the key and the schema version of a later opening; an older store is migrated, or
     * emptied where the configuration allows that and has no migration.
     */
    void open(RealmConfiguration configuration) {
        if (!Arrays.equals(key, configuration.getEncryptionKey())) {
            throw new IllegalArgumentException("Invalid encryption key for " + configuration.getRealmFileName());
        }
        long newVersion = configuration.getSchemaVersion();
        if (version > newVersion) {
            throw new IllegalArgumentException("Provided schema version " + newVersion + " is less than last set version " + version + ".");
        }
        if (version == newVersion) {
            return;
        }
        RealmMigration migration = configuration.getMigration();
        if (migration == null) {
            if (!configuration.shouldDeleteRealmIfMigrationNeeded()) {
                throw new RealmMigrationNeededException(configuration.getRealmFileName(), "Migration is required due to a schema version change from " + version + " to " + newVersion + ".");
            }
            tables.clear();
            schemas.clear();
        } else {
            begin();
            try {
                migration.migrate(new DynamicRealm(this), version, newVersion);
                commit();
            } catch (RuntimeException e) {
                rollback();
                throw e;
            }
        }
        version = newVersion;
    }

    /**
     * True on the thread whose write transaction is open.
     */
    boolean inTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    /**
     * Waits for another thread's write transaction to end, as Realm does.
     */
    void begin() {
        writeLock.lock();
        synchronized (this) {
            snapshot = copyTables();
        }
    }

    void commit() {
        synchronized (this) {
            snapshot = null;
        }
        writeLock.unlock();
    }

    /**
     * The store then holds the snapshot's copies, so objects read before the transaction are no
     * longer the stored ones, unlike Realm, where they stay valid after a cancelled transaction.
     */
    void rollback() {
        synchronized (this) {
            for (List<RealmModel> table : snapshot.values()) {
                STORED.addAll(table);
            }
            tables = snapshot;
            snapshot = null;
        }
        writeLock.unlock();
    }

    synchronized List<RealmModel> table(Class<?> clazz) {
        List<RealmModel> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    Map<Class<?>, List<RealmModel>> tables() {
        return tables;
    }

    synchronized boolean contains(RealmModel object) {
        List<RealmModel> table = object == null ? null : tables.get(object.getClass());
        if (table != null) {
            for (RealmModel stored : table) {
                if (stored == object) {
                    return true;
                }
            }
        }
        return false;
    }

    synchronized <E extends RealmModel> E create(Class<E> clazz, Object primaryKeyValue) {
        Field primaryKey = primaryKey(clazz);
        if (primaryKey == null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' does not have a primary key defined");
        }
        if (find(clazz, primaryKey, primaryKeyValue) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        E object = newInstance(clazz);
        Copier.set(primaryKey, object, primaryKeyValue);
        new Copier(this, false).initLists(object);
        table(clazz).add(object);
        STORED.add(object);
        return object;
    }

    synchronized <E extends RealmModel> E copyIn(E object, boolean update) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return new Copier(this, update).copy(object);
    }

    /**
     * Removes the object from its table and from every list that holds it; links to it become
     * null.
     */
    synchronized void delete(RealmModel object) {
        List<RealmModel> table = tables.get(object.getClass());
        if (table != null) {
            for (Iterator<RealmModel> it = table.iterator(); it.hasNext(); ) {
                if (it.next() == object) {
                    it.remove();
                }
            }
        }
        for (List<RealmModel> other : tables.values()) {
            for (RealmModel holder : other) {
                for (Field field : fields(holder.getClass())) {
                    Object value = Copier.get(field, holder);
                    if (value == object) {
                        Copier.set(field, holder, null);
                    } else if (value instanceof RealmList) {
                        for (Iterator<?> it = ((RealmList<?>) value).iterator(); it.hasNext(); ) {
                            if (it.next() == object) {
                                it.remove();
                            }
                        }
                    }
                }
            }
        }
    }

    synchronized void deleteAll(Class<?> clazz) {
        List<RealmModel> table = tables.get(clazz);
        if (table != null) {
            for (RealmModel object : new ArrayList<>(table)) {
                delete(object);
            }
        }
    }

    synchronized RealmModel find(Class<?> clazz, Field primaryKey, Object value) {
        List<RealmModel> table = tables.get(clazz);
        if (table != null) {
            for (RealmModel stored : table) {
                if (Objects.equals(Copier.get(primaryKey, stored), value)) {
                    return stored;
                }
            }
        }
        return null;
    }

    private Map<Class<?>, List<RealmModel>> copyTables() {
        Copier copier = new Copier(null, false);
        Map<Class<?>, List<RealmModel>> copy = new LinkedHashMap<>();
        for (Map.Entry<Class<?>, List<RealmModel>> entry : tables.entrySet()) {
            List<RealmModel> rows = new ArrayList<>();
            for (RealmModel object : entry.getValue()) {
                rows.add(copier.copy(object));
            }
            copy.put(entry.getKey(), rows);
        }
        return copy;
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /**
     * The stored fields: every field of the class and its model superclasses that is neither
     * static, transient nor marked @Ignore.
     */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()
                        && !field.isAnnotationPresent(Ignore.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an instance of " + clazz.getName(), e);
        }
    }

    /**
     * Copies objects field by field, models and lists deep, each source object once. With a store,
     * each copied model is stored there, or with update replaces the stored one of the same
     * primary key.
     */
    static final class Copier {
        private final Store into;
        private final boolean update;
        private final Map<Object, Object> done = new IdentityHashMap<>();

        Copier(Store into, boolean update) {
            this.into = into;
            this.update = update;
        }

        @SuppressWarnings("unchecked")
        <E extends RealmModel> E copy(E source) {
            Object copied = done.get(source);
            if (copied != null) {
                return (E) copied;
            }
            if (into != null && into.contains(source)) {
                return source;
            }
            Class<E> clazz = (Class<E>) source.getClass();
            E target = null;
            if (into != null) {
                Field primaryKey = primaryKey(clazz);
                if (primaryKey != null) {
                    target = (E) into.find(clazz, primaryKey, get(primaryKey, source));
                    if (target != null && !update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + get(primaryKey, source));
                    }
                }
            }
            if (target == null) {
                // A stored object is a plain instance of the model class, unlike Realm, which
                // hands back a generated proxy.
                target = newInstance(clazz);
                if (into != null) {
                    into.table(clazz).add(target);
                    STORED.add(target);
                }
            }
            done.put(source, target);
            for (Field field : fields(clazz)) {
                set(field, target, value(field, get(field, source)));
            }
            return target;
        }

        void initLists(RealmModel object) {
            for (Field field : fields(object.getClass())) {
                if (field.getType() == RealmList.class && get(field, object) == null) {
                    set(field, object, new RealmList<>());
                }
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private Object value(Field field, Object value) {
            if (value instanceof RealmModel) {
                return copy((RealmModel) value);
            }
            if (field.getType() == RealmList.class) {
                RealmList list = new RealmList();
                if (value != null) {
                    for (Object element : (RealmList<?>) value) {
                        list.add(element instanceof RealmModel ? copy((RealmModel) element) : element);
                    }
                }
                return list;
            }
            if (value instanceof byte[]) {
                return ((byte[]) value).clone();
            }
            if (value instanceof java.util.Date) {
                return new java.util.Date(((java.util.Date) value).getTime());
            }
            return value;
        }

        static Object get(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        static void set(Field field, Object object, Object value) {
            try {
                if (value == null && field.getType().isPrimitive()) {
                    throw new IllegalArgumentException("Trying to set non-nullable field '" + field.getName() + "' to null.");
                }
                field.set(object, value instanceof Number ? convert((Number) value, field.getType()) : value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private static Object convert(Number value, Class<?> type) {
            if (type == int.class || type == Integer.class) {
                return value.intValue();
            }
            if (type == long.class || type == Long.class) {
                return value.longValue();
            }
            if (type == short.class || type == Short.class) {
                return value.shortValue();
            }
            if (type == byte.class || type == Byte.class) {
                return value.byteValue();
            }
            if (type == double.class || type == Double.class) {
                return value.doubleValue();
            }
            if (type == float.class || type == Float.class) {
                return value.floatValue();
            }
            return value;
        }
    }
}
