// Stand-in for Play services' Objects helper: builds "Name{key=value, ...}" strings.
package com.google.android.gms.common.internal;

public final class Objects {
    private Objects() {}

    public static ToStringHelper toStringHelper(Object instance) {
        return new ToStringHelper(instance);
    }

    public static final class ToStringHelper {
        private final StringBuilder text;
        private boolean empty = true;

        private ToStringHelper(Object instance) {
            text = new StringBuilder(instance.getClass().getSimpleName()).append('{');
        }

        /**
         * A null name is written as "null" in this stub, unlike Play services' helper, which
         * throws NullPointerException.
         */
        public ToStringHelper add(String name, Object value) {
            if (!empty) {
                text.append(", ");
            }
            text.append(name).append('=').append(value);
            empty = false;
            return this;
        }

        @Override
        public String toString() {
            return text + "}";
        }
    }
}
