package com.weldedex.camera.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.weldedex.camera.CyameraApp;
import com.weldedex.common.BuildConfig;
import com.weldedex.zalremex.permission.ZalremexUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * The statistics parameter ("st_param") that goes with server requests and web pages: a
 * URL-encoded JSON object describing the device and app.
 */
public final class CommonParamsHelper {

    /**
     * Adds st_param, naming the requested path.
     */
    public static void addCommonParams(Context context, Map<String, Object> params, HttpUrl url) {
        params.put("st_param", encodeStParam(context, null, "path", url.encodedPath()));
    }

    /**
     * "&st_param=" and the device's parameter, ready to append to a query.
     */
    public static String createStParam() {
        return "&st_param=" + encodeStParam(CyameraApp.getInstance(), null, null, null);
    }

    /**
     * Starts from json (a JSON object, or empty), adds the device and app fields, and key=value
     * when key is given. The unique id is added only with a context.
     */
    public static String encodeStParam(Context context, String json, String key, String value) {
        try {
            JSONObject param = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
            param.put("os", "android");
            param.put("osVer", Build.VERSION.RELEASE);
            param.put("model", Build.MODEL);
            param.put("appVer", BuildConfig.VERSION_NAME);
            if (context != null) {
                param.put("uniqueId", ZalremexUtils.getUniqueId(context, true));
            }
            if (key != null) {
                param.put(key, value);
            }
            return URLEncoder.encode(param.toString(), "UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Logger2.e("CommonParamsHelper", "st_param: " + e.getMessage());
            return "";
        }
    }
}
