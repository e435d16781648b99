/*
 * Empty Realm module: a bare @RealmModule-annotated class with no members.
 */
package io.realm;

import io.realm.annotations.RealmModule;

@RealmModule
class DefaultRealmModule {
}
