/*
 * Realm module marker class that CyameraApp passes to the default Realm configuration.
 */
package com.weldedex.camera;

import io.realm.annotations.RealmModule;

@RealmModule
public class ZalremexSnsModule {
}
