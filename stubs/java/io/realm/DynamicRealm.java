/*
 * Stand-in for Realm's io.realm.DynamicRealm (see Realm.java): the store as a migration sees it,
 * by class name.
 */
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema;

    DynamicRealm(Store store) {
        this.schema = new RealmSchema(store);
    }

    public RealmSchema getSchema() {
        return schema;
    }

    /**
     * Deletes every object of the named class.
     */
    public void delete(String className) {
        schema.deleteObjects(className);
    }
}
