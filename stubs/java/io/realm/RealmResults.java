/*
 * Stand-in for Realm's io.realm.RealmResults (see Realm.java): the objects a query found, in
 * order; deletes through it reach the store.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final Realm realm;
    private final List<E> objects;

    RealmResults(Realm realm, List<E> objects) {
        this.realm = realm;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        realm.checkOpen();
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    public void deleteFromRealm(int location) {
        realm.checkInTransaction();
        realm.store.delete(objects.remove(location));
    }

    /**
     * False when there was nothing to delete.
     */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        if (objects.isEmpty()) {
            return false;
        }
        for (E object : objects) {
            realm.store.delete(object);
        }
        objects.clear();
        return true;
    }
}
