package com.google.android.gms.internal;

import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Config Api.
 */
public interface bl {
    /**
     * The implementation in bq returns null, without sending anything, when client or request is
     * null.
     */
    com.google.android.gms.common.api.d<b> a(com.google.android.gms.common.api.c client, a_2 request);

    /**
     * A request for data from the config system.
     */
    final class a_2 {
        final int dwe;
        private final Map<String, String> dwd;
        private final List<zzadb> dwf;
        /**
         * Copied from the builder; 43200 unless the caller changed it.
         */
        final long dwc;

        /**
         * Access method for request attributes, as a mapping of keys to values. This is the
         * backing map, not a copy.
         *
         * @return A map of request attributes, zero or more.
         */
        public final Map<String, String> akR() {
            // Never null: a request built without parameters returns an empty, immutable map.
            return dwd == null ? Collections.emptyMap() : dwd;
        }

        /**
         * Internal constructor taking over the builder values.
         *
         * @param builder The builder values to store.
         */
        private a_2(a_3 builder) {
            this.dwc = builder.dwc;
            // The builder's map is taken as is, not copied, so calling an() on the same builder
            // after akT() also changes this request.
            this.dwd = builder.dwd;
            this.dwe = builder.dwe;
            this.dwf = null;
        }

        /**
         * The byte argument only keeps this constructor apart from the private one.
         */
        a_2(a_3 builder, byte dummy) {
            this(builder);
        }

        /**
         * Holder class for mutable request values. Set the attributes as desired, then create a
         * request with {@link #akT()}.
         */
        public static final class a_3 {
            public long dwc = 43200L;
            /**
             * Stays 0 unless akS() is called.
             */
            int dwe;
            Map<String, String> dwd;

            /**
             * Append an additional parameter to the parameter list, for the current request.
             */
            public final a_3 an(String key, String value) {
                // The map is created on the first parameter; repeating a key replaces its earlier
                // value.
                if (this.dwd == null) {
                    this.dwd = new HashMap<>();
                }
                this.dwd.put(key, value);
                return this;
            }

            /**
             * Sets the client version to 10200.
             *
             * @return This value, for chaining.
             */
            public final a_3 akS() {
                this.dwe = 10200;
                return this;
            }

            /**
             * Creates a request from the current builder values.
             *
             * @return The new request.
             */
            public final a_2 akT() {
                return new a_2(this, (byte) 0);
            }
        }
    }

    /**
     * A result of performing a Config operation.
     */
    interface b extends com.google.android.gms.common.api.g {
        /**
         * @return The status for the Api call which generated this result.
         */
        @Override
        Status aia();

        /**
         * @return The throttle time of this result.
         */
        long akU();

        /**
         * @return A map of each namespace to the keys it holds, may be empty.
         */
        Map<String, Set<String>> akV();

        /**
         * @return The bytes stored for a key in a namespace, or null.
         */
        byte[] ao(String feature, String configName);
    }
}
