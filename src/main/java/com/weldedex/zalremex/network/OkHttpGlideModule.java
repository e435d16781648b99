package com.weldedex.zalremex.network;

import android.content.Context;

import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

public class OkHttpGlideModule implements com.bumptech.glide.e.a_2 {
	@Override
	public final void a(Context context, h_2 builder) {
	}

	@Override
	public final void a(g_2 glidely) {
		// Sends GlideUrl loads through OkHttpUrlLoader's factory, which produces InputStreams.
		glidely.a(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
	}
}
