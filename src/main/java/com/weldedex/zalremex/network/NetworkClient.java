package com.weldedex.zalremex.network;

import android.content.Context;

import com.weldedex.camera.common.Logger2;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Plain requests outside the API: statistics pings. Resource strings hold paths on the app's
 * server, whose address is the API's setting "zalremex.api.url".
 */
public final class NetworkClient {

    private static final NetworkClient instance = new NetworkClient();

    private final OkHttpClient client = new OkHttpClient();

    public static NetworkClient getInstance() {
        return instance;
    }

    public String getHostUrlForResource(Context context, int resId) {
        return System.getProperty("zalremex.api.url", "https://api.example") + context.getString(resId);
    }

    /**
     * Sends body by POST (a GET when body is empty) and returns whether the server accepted it.
     * Runs on the calling thread.
     */
    public boolean request(Context context, String url, String body) {
        Request.Builder builder = new Request.Builder().url(url);
        if (body != null && body.length() > 0) {
            builder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body));
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            return response.isSuccessful();
        } catch (IOException e) {
            Logger2.e("NetworkClient", url + ": " + e.getMessage());
            return false;
        }
    }
}
