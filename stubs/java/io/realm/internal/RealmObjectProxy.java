/*
 * Stand-in for Realm's io.realm.internal.RealmObjectProxy (see io/realm/Realm.java): the store of
 * this stand-in keeps the app's own model objects, so no object is a proxy.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
