/*
 * Stand-in for Realm's io.realm.RealmModel (see Realm.java): the mark of a class the store keeps.
 */
package io.realm;

public interface RealmModel {
}
