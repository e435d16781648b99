/*
 * Maps JSON text onto Java objects by reflection, writing straight into fields chosen by @Key or
 * @KeyPolicy annotations. parse wraps the reader in a Jackson streaming parser. parseFromParser
 * moves to the first token and handles reflection failures, and readObjectWithFields walks one
 * object's tokens, recursing for nested objects, arrays, ArrayList and RealmList fields.
 * collectKeyFields builds the JSON-key-to-field map for a class and its superclasses; the root
 * gets one map, and a nested map is rebuilt for each nested field. The parser is closed once
 * parsing ends, whether it succeeds or throws.
 */
package com.weldedex.zalremex.permission;

import android.text.TextUtils;

import com.weldedex.zalremex.data.annotation.Key;
import com.weldedex.zalremex.data.annotation.KeyPolicy;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmObject;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class JsonObjectMapper
{
    /**
     * JSON 데이터를 객체로 변환한다.
     * 
     * JSON 의 키값은 필드명과 일치해야하는데, 특정 객체에 필드명과 JSON 키값이 알맞지 않을 경우 애노테이션을 사용한다.
     * 
     * 1. @KeyPolicy(allFields = true) 로 설정할 경우, 모든 필드가 키값으로 설정된다.
     * 2. 이 설정이 없을 경우, @Key 애노테이션이 붙어있는 필드들만 키가 된다.
     */
    public static <T> T parse(Class<T> clazz, Reader reader) throws IOException
    {
        // A new JsonFactory per call keeps parse free of shared state; parseFromParser closes the
        // parser it creates.
        JsonFactory jsonFactory = new JsonFactory();
        JsonParser parser = jsonFactory.createParser(reader);
        return parseFromParser(clazz, parser);
    }
    
    private static <T> T parseFromParser(Class<T> clazz, JsonParser parser) throws IOException
    {
        try
        {
            // token 은 읽어야 하는 부분이다. { 면 오브젝트를 읽도록
            parser.nextToken();
            
            // readObject expects the parser to sit on the opening brace, so the root must be a
            // JSON object; on empty input the token is null and readObject returns a default
            // instance.
            return readObject(parser, clazz);
        }
        catch (InstantiationException e)
        {
            // A reflection failure is reported and a fresh default instance is returned in its
            // place, discarding whatever was parsed; if the class cannot be instantiated at all, a
            // RuntimeException follows. IOException is not caught here and reaches the caller.
            ErrorReporter.reportException(e, true);
            try
            {
                return clazz.newInstance();
            }
            catch (Exception ee)
            {
                throw new RuntimeException("Instance 생성이 가능한 클래스를 넣어야 합니다");
            }
        }
        catch (IllegalAccessException e)
        {
            ErrorReporter.reportException(e, true);
            try
            {
                return clazz.newInstance();
            }
            catch (Exception ee)
            {
                throw new RuntimeException("Instance 생성이 가능한 클래스를 넣어야 합니다");
            }
        }
        catch (IllegalArgumentException e)
        {
            ErrorReporter.reportException(e, true);
            try
            {
                return clazz.newInstance();
            }
            catch (Exception ee)
            {
                throw new RuntimeException("Instance 생성이 가능한 클래스를 넣어야 합니다");
            }
        }
        finally
        {
            // This runs after success, fallback and thrown errors alike; with Jackson's default
            // AUTO_CLOSE_SOURCE setting it also closes the caller's reader.
            if (parser != null)
            {
                parser.close();
            }
        }
    }
    
    private static <T> T readObject(JsonParser parser, Class<T> clazz) throws InstantiationException, IllegalAccessException,
            IllegalArgumentException, IOException
    {
        // The root's field map is built once here, and nested classes get their own maps inside
        // readObjectWithFields.
        Map<String, Field> fieldMap = new HashMap<String, Field>();
        collectKeyFields(fieldMap, clazz);
        return readObjectWithFields(parser, clazz, fieldMap);
    }

    /**
     * 루트 객체에 대한 파싱을 진행한다.
     * NestedObject일 경우 recursive 하게 재귀호출한다.
     */
    private static <T> T readObjectWithFields(JsonParser parser, Class<T> clazz, Map<String, Field> fieldMap)
            throws InstantiationException, IllegalAccessException, IllegalArgumentException, IOException
    {
        T object;
        Map<String, Field> nestedFieldMap = null;
        // The class needs an accessible no-argument constructor, and fields absent from the JSON
        // keep whatever values it sets.
        object = clazz.newInstance();
        String fieldName;
        JsonToken jsonToken;
        
        // The loop stops at this object's closing brace or at the end of input; nested objects are
        // consumed by recursive calls or by skipChildren.
        while ((jsonToken = parser.nextToken()) != JsonToken.END_OBJECT && jsonToken != null)
        {
            // For an unknown key this runs twice: at the FIELD_NAME token skipChildren does
            // nothing, and at the following value token getCurrentName still returns the key, so
            // skipChildren then jumps over a nested object or array in one step.
            fieldName = parser.getCurrentName();
            if (!TextUtils.isEmpty(fieldName))
            {
                // The lookup is by JSON key, which is either the field name or the @Key value as
                // collected by collectKeyFields.
                Field field = fieldMap.get(fieldName);
                
                if (field != null)
                {
                    // Key-Value Pair 중 값에 해당하는 부분을 파싱을 진행하도록 한다.
                    // 만일 값이 null 이면 parser 를 따라갈 필요는 없다.
                    if (parser.nextToken() != JsonToken.VALUE_NULL)
                    {
                        // 권장사항은 아닌데, Getter/Setter 접근을 사용하지 않고, 필드 변수에 직접 값을 대입할 것이다.
                        field.setAccessible(true);
                        
                        Class<?> fieldClazz = field.getType();
                        // 기본형
                        if (fieldClazz == int.class)
                        {
                            // Jackson's getValueAs methods coerce numeric strings and fall back to
                            // 0 for values they cannot convert, so a mistyped value does not
                            // throw.
                            field.setInt(object, parser.getValueAsInt());
                        }
                        else if (fieldClazz == long.class)
                        {
                            field.setLong(object, parser.getValueAsLong());
                        }
                        else if (fieldClazz == float.class)
                        {
                            // The value is read as a double and narrowed, so digits beyond float
                            // precision are lost.
                            field.setFloat(object, (float) parser.getValueAsDouble());
                        }
                        else if (fieldClazz == double.class)
                        {
                            field.setDouble(object, parser.getValueAsDouble());
                        }
                        else if (fieldClazz == boolean.class)
                        {
                            // "Y" 이면 true 이다 (대소문자를 구별하지 않는다)
                            field.setBoolean(object, parser.getText().equalsIgnoreCase("Y"));
                        }
                        else if (fieldClazz == String.class)
                        {
                            // getText also returns the textual form of numbers and booleans, so a
                            // JSON 5 becomes "5".
                            field.set(object, parser.getText());
                        }
                        // 배열형
                        else if (fieldClazz.isArray())
                        {
                            // 배열의 Nested 에 해당하는 타입
                            fieldClazz = field.getType().getComponentType();
                            // A value that is not a JSON array leaves the field untouched; the
                            // component type must be a reference type for the Object[] cast below.
                            if (parser.isExpectedStartArrayToken())
                            {
                                // nestedFieldMap is shared by all nested fields of this object and
                                // refilled for each one; each recursive call keeps its own
                                // nestedFieldMap, so the map handed down stays unchanged until
                                // this loop reaches its next field.
                                if (nestedFieldMap == null)
                                {
                                    nestedFieldMap = new HashMap<String, Field>();
                                }
                                else
                                {
                                    nestedFieldMap.clear();
                                }
                                collectKeyFields(nestedFieldMap, fieldClazz);
                                
                                ArrayList<Object> holder = new ArrayList<Object>();
                                // Elements are read while each next token opens an object, and
                                // END_ARRAY ends the loop, so an empty array yields a zero-length
                                // array.
                                while (parser.nextToken() == JsonToken.START_OBJECT)
                                {
                                    // Nested 객체 파싱 구간
                                    holder.add(readObjectWithFields(parser, fieldClazz, nestedFieldMap));
                                }
                                
                                // 파싱한 값을 어레이 형태로 저장.
                                Object[] nestedArray = (Object[]) Array.newInstance(fieldClazz, holder.size());
                                // toArray fills the typed array created above, so the field
                                // receives, for example, Item[] rather than Object[].
                                holder.toArray(nestedArray);
                                field.set(object, nestedArray);
                            }
                        }
                        // ArrayList 인 경우
                        else if (fieldClazz.isAssignableFrom(ArrayList.class))
                        {
                            // This branch is reached for fields declared as ArrayList or any
                            // supertype of it, such as List; the element class comes from the
                            // field's generic type argument, so the field must be declared with a
                            // concrete class parameter.
                            if (parser.isExpectedStartArrayToken())
                            {
                                // Nested 에 해당하는 타입
                                ParameterizedType stringListType = (ParameterizedType) field.getGenericType();
                                fieldClazz = (Class<?>) stringListType.getActualTypeArguments()[0];
                                
                                if (nestedFieldMap == null)
                                {
                                    nestedFieldMap = new HashMap<String, Field>();
                                }
                                else
                                {
                                    nestedFieldMap.clear();
                                }
                                collectKeyFields(nestedFieldMap, fieldClazz);
                                
                                ArrayList<Object> arrayList = new ArrayList<Object>();
                                while (parser.nextToken() == JsonToken.START_OBJECT)
                                {
                                    // Nested 객체 파싱 구간
                                    arrayList.add(readObjectWithFields(parser, fieldClazz, nestedFieldMap));
                                }
                                field.set(object, arrayList);
                            }
                        }
                        // RealmList 인 경우
                        else if (fieldClazz.isAssignableFrom(RealmList.class))
                        {
                            // List fields have already taken the ArrayList branch, so this branch
                            // sees only types that RealmList has and ArrayList lacks, such as
                            // RealmList itself; each element is cast to RealmModel, so the element
                            // class must implement it.
                            if (parser.isExpectedStartArrayToken())
                            {
                                // Nested 에 해당하는 타입
                                ParameterizedType stringListType = (ParameterizedType) field.getGenericType();
                                fieldClazz = (Class<?>) stringListType.getActualTypeArguments()[0];
                                
                                if (nestedFieldMap == null)
                                {
                                    nestedFieldMap = new HashMap<String, Field>();
                                }
                                else
                                {
                                    nestedFieldMap.clear();
                                }
                                collectKeyFields(nestedFieldMap, fieldClazz);
                                
                                RealmList<RealmModel> arrayList = new RealmList<RealmModel>();
                                while (parser.nextToken() == JsonToken.START_OBJECT)
                                {
                                    // Nested 객체 파싱 구간
                                	arrayList.add((RealmModel) readObjectWithFields(parser, fieldClazz, nestedFieldMap));
                                }

                                field.set(object, arrayList);
                            }
                        }
                        // 지정되지 않은 Object 형
                        else
                        {
                            // Any other field type is read as a single nested object, so the
                            // parser must be on its opening brace and the class needs a
                            // no-argument constructor.
                            if (nestedFieldMap == null)
                            {
                                nestedFieldMap = new HashMap<String, Field>();
                            }
                            else
                            {
                                nestedFieldMap.clear();
                            }
                            collectKeyFields(nestedFieldMap, fieldClazz);
                            // Nested 객체 파싱 구간
                            field.set(object, readObjectWithFields(parser, fieldClazz, nestedFieldMap));
                        }
                    }
                }
                else
                {
                    parser.skipChildren();
                }
            }
        }
        return object;
    }
    
    private static void collectKeyFields(Map<String, Field> fieldMap, Class<?> fieldClazz)
    {
        // Walks from the given class up through its superclasses and stops before RealmObject, so
        // Realm's base fields are never mapped; each class's @KeyPolicy is checked on its own.
        do
        {
            Field[] fields = fieldClazz.getDeclaredFields();
            Field field;
            
            // 클래스에 대한 설정이 존재한다면
            KeyPolicy keyPolicy = fieldClazz.getAnnotation(KeyPolicy.class);
            // With allFields set, every declared field of that class, static ones included, is
            // keyed by its Java name.
            if (keyPolicy != null && keyPolicy.allFields())
            {
                for (Field aField : fields)
                {
                    field = aField;
                    try
                    {
                        fieldMap.put(field.getName(), field);
                    }
                    catch (IncompatibleClassChangeError err)
                    {
                        // 실패를 하면 해당 부분을 스킵한다
                        continue;
                    }
                }
            }
            else
            {
                // 키맵을 생성한다
                Key keyAnno;
                for (Field aField : fields)
                {
                    field = aField;
                    try
                    {
                        // @Key 애노테이션이 붙어있는 필드만 지정됨
                        keyAnno = field.getAnnotation(Key.class);
                        if (keyAnno != null)
                        {
                            // A blank annotation value falls back to the field name, so @Key on a
                            // field called name maps the JSON key name, while @Key("user_name")
                            // maps user_name.
                            fieldMap.put("".equals(keyAnno.value()) ? field.getName() : keyAnno.value(), field);
                        }
                    }
                    catch (IncompatibleClassChangeError err)
                    {
                        // 실패를 하면 해당 부분을 스킵한다
                        continue;
                    }
                }
            }
            
            // Subclasses are scanned first, so if a superclass maps the same key, its field
            // replaces the subclass entry in the map.
            fieldClazz = fieldClazz.getSuperclass();
        } while (fieldClazz != null && fieldClazz != RealmObject.class);
    }
}
