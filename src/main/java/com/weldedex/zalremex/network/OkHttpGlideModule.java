/*
 * Glide module that makes Glide fetch GlideUrl images as InputStreams through
 * OkHttpUrlLoader.Factory; it changes no Glide options.
 */
package com.weldedex.zalremex.network;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

public class OkHttpGlideModule implements com.bumptech.glide.module.GlideModule {
	@Override
	public final void applyOptions(Context context, GlideBuilder builder) {
	}

	@Override
	public final void registerComponents(Context context, Glide glidely) {
		glidely.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
	}
}
