/*
 * Marks the Realm module that getRealm registers in its configuration.
 */
package com.weldedex.zalremex.data.BasicInfo;

import io.realm.annotations.RealmModule;

@RealmModule
public class BasicInfoModule {
}
