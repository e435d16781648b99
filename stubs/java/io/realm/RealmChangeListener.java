/*
 * Stand-in for Realm's io.realm.RealmChangeListener (see Realm.java): told of each committed
 * transaction of the store.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
