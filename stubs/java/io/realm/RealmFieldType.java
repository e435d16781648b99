/*
 * Stand-in for Realm's io.realm.RealmFieldType (see Realm.java): the kinds of stored field.
 */
package io.realm;

import java.util.Date;

public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING,
    BINARY,
    DATE,
    FLOAT,
    DOUBLE,
    OBJECT,
    LIST;

    static RealmFieldType of(Class<?> type) {
        if (type == String.class) {
            return STRING;
        }
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class) {
            return INTEGER;
        }
        if (type == boolean.class || type == Boolean.class) {
            return BOOLEAN;
        }
        if (type == float.class || type == Float.class) {
            return FLOAT;
        }
        if (type == double.class || type == Double.class) {
            return DOUBLE;
        }
        if (type == Date.class) {
            return DATE;
        }
        if (type == byte[].class) {
            return BINARY;
        }
        if (RealmModel.class.isAssignableFrom(type)) {
            return OBJECT;
        }
        if (type == RealmList.class) {
            return LIST;
        }
        throw new IllegalArgumentException("Realm doesn't support this field type: " + type.getName());
    }
}
