/*
 * Stand-in for Realm's io.realm.DynamicRealmObject (see Realm.java): one stored object, its fields
 * read and written by name.
 */
package io.realm;

import java.lang.reflect.Field;

public class DynamicRealmObject {

    private final RealmModel object;

    DynamicRealmObject(RealmModel object) {
        this.object = object;
    }

    /**
     * Reads the model class's own Java field, not the schema as a migration changed it.
     */
    private Field field(String fieldName, RealmFieldType type) {
        Field field = Store.field(object.getClass(), fieldName);
        if (RealmFieldType.of(field.getType()) != type) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not of the type " + type);
        }
        return field;
    }

    public String getString(String fieldName) {
        return (String) Store.Copier.get(field(fieldName, RealmFieldType.STRING), object);
    }

    public void setDouble(String fieldName, double value) {
        Store.Copier.set(field(fieldName, RealmFieldType.DOUBLE), object, value);
    }
}
