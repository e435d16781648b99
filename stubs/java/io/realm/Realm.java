/*
 * Stand-in for Realm's io.realm.Realm (whose native core can't load here): the plain API that the
 * app calls, over an in-memory store per configuration name. Transactions roll back, copies and
 * primary keys, queries and deletes work on the stored objects.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each getInstance call returns a new instance that close ends alone, and no method checks the
 * calling thread; Realm caches one reference-counted instance per thread and throws when an
 * instance is used from another thread.
 */
public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<String, Store> STORES = new HashMap<>();
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    final Store store;
    private final RealmConfiguration configuration;
    private final List<RealmChangeListener<Realm>> listeners = new ArrayList<>();
    private boolean closed;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException(applicationContext == null
                    ? "Call `Realm.init(Context)` before calling this method."
                    : "Set default configuration by using `Realm.setDefaultConfiguration(RealmConfiguration)`.");
        }
        return getInstance(defaultConfiguration);
    }

    /**
     * Opens the store of the configuration's name, creating it at the configuration's schema
     * version, or running its migration when the store is older.
     */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Store store = STORES.get(configuration.getRealmFileName());
        if (store == null) {
            store = new Store(configuration.getSchemaVersion(), configuration.getEncryptionKey());
            STORES.put(configuration.getRealmFileName(), store);
        } else {
            store.open(configuration);
        }
        Realm realm = new Realm(configuration, store);
        store.instances.add(realm);
        return realm;
    }

    /**
     * Deletes the store of the configuration's name; false when there was none.
     */
    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        Store store = STORES.get(configuration.getRealmFileName());
        if (store != null && !store.instances.isEmpty()) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: " + configuration.getRealmFileName());
        }
        return STORES.remove(configuration.getRealmFileName()) != null;
    }

    static synchronized Store storeOf(RealmModel object) {
        for (Store store : STORES.values()) {
            if (store.contains(object)) {
                return store;
            }
        }
        return null;
    }

    public void close() {
        synchronized (Realm.class) {
            if (!closed) {
                if (store.inTransaction()) {
                    store.rollback();
                }
                closed = true;
                store.instances.remove(this);
            }
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        checkOpen();
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        listeners.remove(listener);
    }

    public void beginTransaction() {
        checkOpen();
        if (store.inTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getRealmFileName());
        }
        store.begin();
    }

    public void commitTransaction() {
        checkInTransaction();
        store.commit();
        // Listeners of every open instance of the store run at once on the committing thread,
        // whereas Realm delivers them later on each instance's own looper thread.
        for (Realm realm : new ArrayList<>(store.instances)) {
            for (RealmChangeListener<Realm> listener : new ArrayList<>(realm.listeners)) {
                listener.onChange(realm);
            }
        }
    }

    public boolean isInTransaction() {
        return store.inTransaction();
    }

    public void cancelTransaction() {
        checkInTransaction();
        store.rollback();
    }

    /**
     * Runs the transaction and commits it; any exception cancels it and is thrown on.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (store.inTransaction()) {
                cancelTransaction();
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof Error) {
                throw (Error) e;
            }
            throw new RuntimeException(e);
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * A new object with the given primary key value, stored at once.
     */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        return store.create(clazz, primaryKeyValue);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        return store.copyIn(object, false);
    }

    /**
     * Neither the Realm being open nor the object being stored is checked here; Realm throws
     * IllegalArgumentException for an object it does not manage.
     */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return new Store.Copier(null, false).copy(object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        Store.Copier copier = new Store.Copier(null, false);
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copier.copy(object));
        }
        return copies;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        return store.copyIn(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkInTransaction();
        List<E> copies = new ArrayList<>();
        if (objects != null) {
            for (E object : objects) {
                copies.add(store.copyIn(object, true));
            }
        }
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        store.deleteAll(clazz);
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (!store.inTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
