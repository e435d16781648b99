/*
 * Stand-in for Realm's io.realm.RealmObjectSchema (see Realm.java): the fields of one class of a
 * store, as its model class declares them or as a migration changes them.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private static final class FieldInfo {
        final RealmFieldType type;
        boolean nullable;
        boolean primaryKey;

        FieldInfo(RealmFieldType type, boolean nullable, boolean primaryKey) {
            this.type = type;
            this.nullable = nullable;
            this.primaryKey = primaryKey;
        }
    }

    private final Store store;
    private final String className;
    private final Map<String, FieldInfo> fields = new LinkedHashMap<>();

    RealmObjectSchema(Store store, String className) {
        this.store = store;
        this.className = className;
    }

    RealmObjectSchema(Store store, Class<?> clazz) {
        this(store, clazz.getSimpleName());
        for (Field field : Store.fields(clazz)) {
            // Only @PrimaryKey is read and @Required is not, so a boxed or String field counts as
            // nullable even where Realm would mark it required.
            fields.put(field.getName(), new FieldInfo(RealmFieldType.of(field.getType()),
                    !field.getType().isPrimitive(), field.isAnnotationPresent(PrimaryKey.class)));
        }
    }

    public String getClassName() {
        return className;
    }

    private FieldInfo info(String fieldName) {
        FieldInfo info = fields.get(fieldName);
        if (info == null) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
        return info;
    }

    /**
     * Adding, removing and renaming change only this map; the stored objects and their Java fields
     * stay as they were, whereas Realm changes the stored table itself.
     */
    private RealmObjectSchema add(String fieldName, FieldInfo info) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Field name can not be null or empty");
        }
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, info);
        return this;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        boolean nullable = !fieldType.isPrimitive();
        boolean primaryKey = false;
        for (FieldAttribute attribute : attributes) {
            if (attribute == FieldAttribute.REQUIRED) {
                nullable = false;
            } else if (attribute == FieldAttribute.PRIMARY_KEY) {
                for (FieldInfo other : fields.values()) {
                    if (other.primaryKey) {
                        throw new IllegalStateException(className + " already has a primary key.");
                    }
                }
                primaryKey = true;
            }
        }
        return add(fieldName, new FieldInfo(RealmFieldType.of(fieldType), nullable, primaryKey));
    }

    /**
     * The target schema is ignored here and in addRealmListField, whereas Realm records it as the
     * class the field links to.
     */
    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, new FieldInfo(RealmFieldType.OBJECT, true, false));
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, new FieldInfo(RealmFieldType.LIST, false, false));
    }

    public RealmObjectSchema removeField(String fieldName) {
        info(fieldName);
        fields.remove(fieldName);
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        FieldInfo info = info(currentFieldName);
        if (fields.containsKey(newFieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + newFieldName);
        }
        Map<String, FieldInfo> renamed = new LinkedHashMap<>();
        for (Map.Entry<String, FieldInfo> entry : fields.entrySet()) {
            renamed.put(entry.getKey().equals(currentFieldName) ? newFieldName : entry.getKey(), entry.getValue());
        }
        fields.clear();
        fields.putAll(renamed);
        return this;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public boolean isPrimaryKey(String fieldName) {
        return info(fieldName).primaryKey;
    }

    public boolean isNullable(String fieldName) {
        return info(fieldName).nullable;
    }

    /**
     * A list can't be made nullable.
     */
    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        FieldInfo info = info(fieldName);
        if (nullable && info.type == RealmFieldType.LIST) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is a list and can't be nullable.");
        }
        info.nullable = nullable;
        return this;
    }

    public RealmFieldType getFieldType(String fieldName) {
        return info(fieldName).type;
    }

    public Set<String> getFieldNames() {
        return new LinkedHashSet<>(fields.keySet());
    }

    /**
     * Runs the function on every stored object of this class.
     */
    public RealmObjectSchema transform(Function function) {
        for (Map.Entry<Class<?>, List<RealmModel>> table : store.tables().entrySet()) {
            if (table.getKey().getSimpleName().equals(className)) {
                for (RealmModel object : table.getValue()) {
                    function.apply(new DynamicRealmObject(object));
                }
            }
        }
        return this;
    }
}
