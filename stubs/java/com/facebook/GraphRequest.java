// Stand-in for the Facebook SDK's GraphRequest. Facebook's Graph servers are a sign-in service
// that is not had here: every request answers, on the main thread, with an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    private final String graphPath;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, Object httpMethod, Callback callback) {
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public void executeAsync() {
        GraphResponse response = new GraphResponse(null, new FacebookRequestError("Graph request " + graphPath + " not available"));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCompleted(response);
            }
        });
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
