/*
 * Stand-in for Realm's io.realm.FieldAttribute (see Realm.java): what a migration's new field is.
 */
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY,
    REQUIRED
}
