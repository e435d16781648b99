/*
 * Stand-in for Realm's io.realm.RealmObject (see Realm.java).
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    /**
     * Deletes a stored object, which must be deleted inside a transaction of its store.
     */
    public static <E extends RealmModel> void deleteFromRealm(E object) {
        Store store = object == null ? null : Realm.storeOf(object);
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (!store.inTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        store.delete(object);
    }

    /**
     * True for an object that no store holds, or one that its store still holds.
     */
    public static <E extends RealmModel> boolean isValid(E object) {
        return object != null && (Realm.storeOf(object) != null || !Store.STORED.contains(object));
    }
}
