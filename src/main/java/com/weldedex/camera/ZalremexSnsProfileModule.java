/*
 * Realm module declared by its annotation alone, with an empty body.
 */
package com.weldedex.camera;

import io.realm.annotations.RealmModule;

@RealmModule
public class ZalremexSnsProfileModule {
}
