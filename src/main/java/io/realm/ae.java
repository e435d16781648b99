package io.realm;

import io.realm.internal.Collection;
import io.realm.internal.UncheckedRow;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * Abstract list over a native Collection in which elements are built per index through fib.a,
 * using either the class or the class name. The List mutators throw UnsupportedOperationException.
 * Only mu and aHi change the underlying collection.
 */
abstract class ae<E extends au> extends AbstractList implements
        OrderedRealmCollection {

    final i fib;
    final Collection fjG;
    final Class<E> fjF;
    final String className;

    /**
     * Creates a managed collection based on an existing table.
     *
     * @param realm the Realm instance this collection will be tied to.
     * @param collection {@link Collection} to tie the collection to.
     * @param clazz type of Realm model class.
     */
    ae(i realm, Collection collection, Class<E> clazz) {
        // The public constructors set exactly one of clazz and className and leave the other null.
        // Both values go to fib.a unchanged.
        this(realm, collection, clazz, null);
    }

    /**
     * Creates a managed collection based on an existing table.
     *
     * @param realm the Realm instance this collection will be tied to.
     * @param collection {@link Collection} to tie the collection to.
     * @param className type of Realm model class.
     */
    ae(i realm, Collection collection,
                            String className) {
        this(realm, collection, null, className);
    }

    /**
     * Nothing here checks that exactly one of clazz and className is non-null.
     */
    private ae(i realm, Collection collection,
                                    Class<E> clazz, String className) {
        this.fib = realm;
        this.fjG = collection;
        this.fjF = clazz;
        this.className = className;
    }

    /**
     * fib.aGV() runs before the row is read. This method does no range check on index.
     */
    public E mt(int index) {
        fib.aGV();
        return fib.a(fjF, className, fjG.getUncheckedRow(index));
    }

    /**
     * Calls aGX, not the aGV used by reads. It must stay ahead of delete so it runs before the row
     * is removed.
     */
    public void mu(int index) {
        fib.aGX();
        fjG.delete(index);
    }

    /**
     * Removes all elements from the {@link Collection} represented by this collection.
     *
     * @return true if the collection has been cleared
     */
    public boolean aHi() {
        // An empty collection returns false without calling clear. Because size() reports 0 when
        // not loaded, an unloaded collection is never cleared.
        fib.aGV();
        long size = size();
        if (size > 0) {
            fjG.clear();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns an iterator over the elements in this collection.
     *
     * @return an {@link Iterator} over the elements in this collection.
     */
    @Override
    public Iterator<E> iterator() {
        // Each call makes a new iterator over fjG.
        return new a_2();
    }

    /**
     * Returns a list iterator over the elements in this collection.
     *
     * @return a {@link ListIterator} over the elements in this collection.
     */
    @Override
    public ListIterator<E> listIterator() {
        return new b(0);
    }

    /**
     * Returns a list iterator over the elements in this collection.
     *
     * @param location the first index to iterate from.
     * @return a {@link ListIterator} over the elements in this collection.
     */
    @Override
    public ListIterator<E> listIterator(int location) {
        // location is passed unchanged to Collection.e, which does the iteration.
        return new b(location);
    }

    /**
     * Returns true if this collection contains the specified object.
     *
     * @param object the object to look for.
     * @return true if the object is present, false otherwise.
     */
    @Override
    public boolean contains(Object object) {
        // An unloaded collection contains nothing. Otherwise this is a linear scan that builds
        // every element and tests it with its own equals.
        if (!isLoaded()) {
            return false;
        }
        if (object instanceof io.realm.internal.l) {
            // A proxy backed by the invalid row placeholder is never contained.
            if (((io.realm.internal.l) object).aGS().fic == io.realm.internal.e.INSTANCE) {
                return false;
            }
        }
        Iterator<E> iterator = iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(object)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the number of objects in this collection.
     *
     * @return the number of objects.
     */
    @Override
    public int size() {
        if (!isLoaded()) {
            return 0;
        }
        // For example, a native size of 3,000,000,000 is reported as 2,147,483,647.
        long size = fjG.size();
        // Clamp to int range.
        int result = (size > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) size);
        return result;
    }

    /**
     * Returns the object at location in this collection.
     *
     * @param location the index of the object in this collection.
     * @return the object at location in this list.
     */
    @Override
    public Object get(int location) {
        // Delegates to mt, so the same aGV check and index handling apply.
        return mt(location);
    }

    /**
     * Unsupported operation, this collection is not mutable.
     *
     * @deprecated
     */
    @Override
    @Deprecated
    public Object remove(int location) {
        // Routes through mv, so a subclass that overrides mv also changes remove(int).
        return mv(location);
    }

    /**
     * Unsupported operation, this collection is not mutable.
     *
     * @deprecated
     */
    @Deprecated
    public E mv(int location) {
        throw new UnsupportedOperationException("This method is not supported by 'RealmResults' or 'OrderedRealmCollectionSnapshot'.");
    }

    /**
     * Unsupported operation, this collection is not mutable.
     *
     * @deprecated
     */
    @Override
    @Deprecated
    public boolean remove(Object object) {
        throw new UnsupportedOperationException("This method is not supported by 'RealmResults' or 'OrderedRealmCollectionSnapshot'.");
    }

    /**
     * Unsupported operation, this collection is not mutable.
     *
     * @deprecated
     */
    @Override
    @Deprecated
    public boolean removeAll(java.util.Collection collection) {
        throw new UnsupportedOperationException("This method is not supported by 'RealmResults' or 'OrderedRealmCollectionSnapshot'.");
    }

    /**
     * Unsupported operation, this collection is not mutable.
     *
     * @deprecated
     */
    @Override
    @Deprecated
    public Object set(int location, Object object) {
        // The cast to E is erased to its bound au, so an argument that is not an au throws
        // ClassCastException before a(int, E) is reached.
        return a(location, (E) object);
    }

    /**
     * Unsupported operation, this collection is not mutable.
     *
     * @deprecated
     */
    @Deprecated
    public E a(int location, E object) {
        throw new UnsupportedOperationException("This method is not supported by 'RealmResults' or 'OrderedRealmCollectionSnapshot'.");
    }

    /**
     * Unsupported operation, this collection is not mutable.
     *
     * @deprecated
     */
    @Override
    @Deprecated
    public boolean retainAll(java.util.Collection collection) {
        throw new UnsupportedOperationException("This method is not supported by 'RealmResults' or 'OrderedRealmCollectionSnapshot'.");
    }

    /**
     * Unsupported operation, this collection is not mutable.
     *
     * @deprecated
     */
    @Override
    @Deprecated
    public void clear() {
        throw new UnsupportedOperationException("This method is not supported by 'RealmResults' or 'OrderedRealmCollectionSnapshot'.");
    }

    /**
     * Unsupported operation, this collection is not mutable.
     *
     * @deprecated
     */
    @Override
    @Deprecated
    public boolean add(Object object) {
        // Same as set: a non-au argument fails at the cast before a(E) runs.
        return a((E) object);
    }

    /**
     * Unsupported operation, this collection is not mutable.
     *
     * @deprecated
     */
    @Deprecated
    public boolean a(E object) {
        throw new UnsupportedOperationException("This method is not supported by 'RealmResults' or 'OrderedRealmCollectionSnapshot'.");
    }

    /**
     * Unsupported operation, this collection is not mutable.
     *
     * @deprecated
     */
    @Override
    @Deprecated
    public void add(int location, Object object) {
        // Same as set: a non-au argument fails at the cast before b(int, E) runs.
        b(location, (E) object);
    }

    /**
     * Unsupported operation, this collection is not mutable.
     *
     * @deprecated
     */
    @Deprecated
    public void b(int location, E object) {
        throw new UnsupportedOperationException("This method is not supported by 'RealmResults' or 'OrderedRealmCollectionSnapshot'.");
    }

    /**
     * Unsupported operation, this collection is not mutable.
     *
     * @deprecated
     */
    @Override
    @Deprecated
    public boolean addAll(int location, java.util.Collection collection) {
        throw new UnsupportedOperationException("This method is not supported by 'RealmResults' or 'OrderedRealmCollectionSnapshot'.");
    }

    /**
     * Unsupported operation, this collection is not mutable.
     *
     * @deprecated
     */
    @Override
    @Deprecated
    public boolean addAll(java.util.Collection collection) {
        throw new UnsupportedOperationException("This method is not supported by 'RealmResults' or 'OrderedRealmCollectionSnapshot'.");
    }

    /**
     * Iterator over fjG. Each row becomes an element through the same fib.a call as mt, so the two
     * must stay in step.
     */
    private final class a_2 extends Collection.d<E> {

        a_2() {
            super(fjG);
        }

        @Override
        protected final E b(UncheckedRow row) {
            return a(row);
        }

        private E a(UncheckedRow row) {
            return fib.a(fjF, className, row);
        }
    }

    /**
     * List iterator that starts at the given index, with rows built exactly as in mt and the plain
     * iterator.
     */
    private final class b extends Collection.e<E> {
        b(int start) {
            super(fjG, start);
        }

        @Override
        protected final E b(UncheckedRow row) {
            return a(row);
        }

        private E a(UncheckedRow row) {
            return fib.a(fjF, className, row);
        }
    }
}
