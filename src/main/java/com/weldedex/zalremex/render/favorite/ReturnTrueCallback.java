/*
 * Shared callback that returns true, so a non-null runRealm result marks a transaction that did
 * not throw.
 */
package com.weldedex.zalremex.render.favorite;

import io.realm.Realm;

final class ReturnTrueCallback implements FavoriteCache.RealmCallback {
    static final FavoriteCache.RealmCallback ALWAYS_TRUE = new ReturnTrueCallback();

    private ReturnTrueCallback() {
    }

    @Override
    public final Object execute(Realm realm) {
        return FavoriteCache.alwaysTrue();
    }
}
