/*
 * Stand-in for Realm's io.realm.RealmList (see Realm.java): a model's list field; the store copies
 * its elements with the object that holds it.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmModel> extends ArrayList<E> implements OrderedRealmCollection<E> {

    @Override
    public boolean isLoaded() {
        return true;
    }
}
