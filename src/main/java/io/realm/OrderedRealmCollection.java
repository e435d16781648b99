/*
 * Merges Realm's collection contract with java.util.List's ordered, indexed access.
 */
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E extends RealmModel> extends RealmCollection<E>, List<E> {
}
