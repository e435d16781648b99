// Stand-in for Play services' ObjectWrapper: wraps an object as an IObjectWrapper and back.
package com.google.android.gms.dynamic;

public final class ObjectWrapper<T> implements IObjectWrapper {
    private final T wrapped;

    private ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }

    public static <T> IObjectWrapper wrap(T object) {
        return new ObjectWrapper<>(object);
    }

    public static Object unwrap(IObjectWrapper wrapper) {
        return wrapper instanceof ObjectWrapper ? ((ObjectWrapper<?>) wrapper).wrapped : null;
    }
}
