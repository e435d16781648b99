package com.weldedex.zalremex.network;

import android.content.Context;

import com.bumptech.glide.load.a.c;
import com.bumptech.glide.load.b.d;
import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.b.m;

import java.io.InputStream;

import okhttp3.x;

/**
 * Loaders made through Factory() all share one client.
 */
public final class OkHttpUrlLoader implements l<d, InputStream> {
    private final okhttp3.e.a client;

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class Factory implements m<d, InputStream> {
        /**
         * volatile lets the double-checked lock below work, so no thread sees a client that is
         * non-null but only partly built.
         */
        private static volatile okhttp3.e.a sharedClient;
        private okhttp3.e.a client;

        public Factory() {
            this(createSharedClient());
        }

        private Factory(okhttp3.e.a client) {
            this.client = client;
        }

        // Lazily built once, from a copy of the API client's builder with its list in fsQ cleared
        private static okhttp3.e.a createSharedClient() {
            // The outer check keeps the lock off the path once the client exists. The inner check
            // stops two threads that both saw null from building two clients.
            if (sharedClient == null) {
                synchronized (Factory.class) {
                    if (sharedClient == null) {
                        x.a builder = ApiClient.getHttpClient().aJI();
                        builder.fsQ.clear();
                        sharedClient = builder.aJJ();
                    }
                }
            }
            return sharedClient;
        }

        @Override
        public l<d, InputStream> a(Context context, com.bumptech.glide.load.b.c multiFactory) {
            // context and multiFactory are unused. Each call returns a new loader over the same
            // client.
            return new OkHttpUrlLoader(client);
        }

    }

    public OkHttpUrlLoader(okhttp3.e.a client) {
        this.client = client;
    }

    @Override
    public c c(d model, int width, int height) {
        // width and height are ignored.
        return createFetcher(model);
    }

    private c<InputStream> createFetcher(d model) {
        return new OkHttpStreamFetcher(client, model);
    }

}
