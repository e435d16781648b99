/*
 * Supplies Glide with a loader that fetches image URLs as input streams through OkHttp. The
 * no-argument Factory builds or reuses one process-wide client and hands it to every loader it
 * creates. Each loader wraps that client and the requested URL in an OkHttpStreamFetcher, which
 * does the network work.
 */
package com.weldedex.zalremex.network;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final Call.Factory client;

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Volatile so that the double-checked locking in createSharedClient hands other threads a
         * fully built client.
         */
        private static volatile Call.Factory sharedClient;
        private Call.Factory client;

        public Factory() {
            this(createSharedClient());
        }

        private Factory(Call.Factory client) {
            this.client = client;
        }

        // Lazily built once, from a copy of the API client's builder with its interceptors cleared
        private static Call.Factory createSharedClient() {
            if (sharedClient == null) {
                synchronized (Factory.class) {
                    if (sharedClient == null) {
                        OkHttpClient.Builder builder = ApiClient.getHttpClient().newBuilder();
                        // Removing the application interceptors means image requests skip whatever
                        // the API client adds there; the builder's network interceptors are kept.
                        builder.interceptors().clear();
                        sharedClient = builder.build();
                    }
                }
            }
            return sharedClient;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, com.bumptech.glide.load.model.GenericLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
        }
    }

    public OkHttpUrlLoader(Call.Factory client) {
        this.client = client;
    }

    @Override
    public DataFetcher getResourceFetcher(GlideUrl model, int width, int height) {
        return createFetcher(model);
    }

    private DataFetcher<InputStream> createFetcher(GlideUrl model) {
        return new OkHttpStreamFetcher(client, model);
    }

}
