/*
 * Stand-in for Realm's io.realm.RealmQuery (see Realm.java): conditions on the stored objects of
 * one class, joined by and, or and groups, read from the objects' fields by name.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {

    private interface Condition {
        boolean test(Object object);
    }

    /** Terms joined by or, each a list of conditions joined by and. */
    private static final class Group implements Condition {
        final List<List<Condition>> terms = new ArrayList<>();

        Group() {
            terms.add(new ArrayList<Condition>());
        }

        @Override
        public boolean test(Object object) {
            for (List<Condition> term : terms) {
                boolean all = true;
                for (Condition condition : term) {
                    if (!condition.test(object)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Group> groups = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.add(new Group());
    }

    private RealmQuery<E> add(Condition condition) {
        Group group = groups.get(groups.size() - 1);
        group.terms.get(group.terms.size() - 1).add(condition);
        return this;
    }

    private Field field(String fieldName) {
        return Store.field(clazz, fieldName);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        final Field field = field(fieldName);
        final boolean sensitive = casing.value;
        return add(object -> {
            Object stored = Store.Copier.get(field, object);
            if (stored == null || value == null) {
                return stored == value;
            }
            return sensitive ? stored.equals(value) : stored.toString().equalsIgnoreCase(value);
        });
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        final Field field = field(fieldName);
        return add(object -> {
            Object stored = Store.Copier.get(field, object);
            return stored instanceof Number && value != null ? compare((Number) stored, value) == 0 : Objects.equals(stored, value);
        });
    }

    /**
     * A field that holds no number just fails this condition, as with the other comparisons and
     * equalTo here, whereas Realm throws IllegalArgumentException for a field of the wrong type.
     */
    public RealmQuery<E> greaterThan(String fieldName, long value) {
        final Field field = field(fieldName);
        return add(object -> {
            Object stored = Store.Copier.get(field, object);
            return stored instanceof Number && compare((Number) stored, value) > 0;
        });
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        final Field field = field(fieldName);
        return add(object -> {
            Object stored = Store.Copier.get(field, object);
            return stored instanceof Number && compare((Number) stored, value) >= 0;
        });
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        final Field field = field(fieldName);
        return add(object -> {
            Object stored = Store.Copier.get(field, object);
            return stored instanceof Number && compare((Number) stored, value) <= 0;
        });
    }

    public RealmQuery<E> or() {
        Group group = groups.get(groups.size() - 1);
        if (group.terms.get(group.terms.size() - 1).isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        }
        group.terms.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.add(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Subtables are not allowed in endGroup without a beginGroup");
        }
        return add(groups.remove(groups.size() - 1));
    }

    public long count() {
        return matches().size();
    }

    /**
     * The results are a list taken at this call and don't change after later commits, unlike
     * Realm's live results, which update themselves.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, matches());
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    /**
     * Sorted on one field; nulls first, as Realm sorts them ascending.
     */
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        final Field field = field(fieldName);
        List<E> found = matches();
        Collections.sort(found, (a, b) -> {
            Object x = Store.Copier.get(field, a);
            Object y = Store.Copier.get(field, b);
            int order;
            if (x == null || y == null) {
                order = x == null ? (y == null ? 0 : -1) : 1;
            } else if (x instanceof Number) {
                order = compare((Number) x, (Number) y);
            } else {
                @SuppressWarnings("unchecked")
                Comparable<Object> comparable = (Comparable<Object>) x;
                order = comparable.compareTo(y);
            }
            return sortOrder == Sort.DESCENDING ? -order : order;
        });
        return new RealmResults<>(realm, found);
    }

    public E findFirst() {
        List<E> found = matches();
        return found.isEmpty() ? null : found.get(0);
    }

    @SuppressWarnings("unchecked")
    private List<E> matches() {
        realm.checkOpen();
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing an endGroup");
        }
        List<E> found = new ArrayList<>();
        synchronized (realm.store) {
            List<RealmModel> table = realm.store.tables().get(clazz);
            if (table != null) {
                for (RealmModel object : table) {
                    if (groups.get(0).test(object)) {
                        found.add((E) object);
                    }
                }
            }
        }
        return found;
    }

    private static int compare(Number a, Number b) {
        if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
            return Double.compare(a.doubleValue(), b.doubleValue());
        }
        return Long.compare(a.longValue(), b.longValue());
    }
}
