/*
 * Sends one HTTP request off the main thread and hands the outcome to an optional listener.
 * doInBackground takes the first URL and drops it if it is empty, "#" or "null". Otherwise it
 * appends an "analog" parameter built from the device info in b.VV(), then one parameter per
 * extra-data entry. It then tries the request up to two times, and a 200 response becomes an ak.
 * onPostExecute passes the ak, or null, to cuv.a(result), while cancellation calls cuv.a()
 * instead.
 */
package com.facebook.ads.internal.m;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class aj extends AsyncTask {
    /**
     * Exact-match values that l treats as "no URL", returning null without any request.
     */
    private static final Set<String> cul;
    private static final String a;
    public a_2 cuv;
    private Map<String, String> cqg;
    private com.facebook.ads.internal.i.a.n cuu;
    private Map<String, String> cut;

    static {
        a = aj.class.getSimpleName();
        cul = new HashSet();
        cul.add("#");
        cul.add("null");
    }

    /**
     * Makes one attempt and returns true only when a response arrived with status field 200. The
     * response is kept in cuu even on other statuses. Any exception is logged and counts as
     * failure, so l can retry.
     */
    private boolean a(String requestUrl) {
        com.facebook.ads.internal.i.a.n response;
        boolean success = false;
        com.facebook.ads.internal.i.a.a_2 client = ai.Wi();
        try {
            // With no stored parameters the URL goes through dU; otherwise the entries are copied
            // into a p and sent with it.
            if (this.cut == null || this.cut.size() == 0) {
                response = client.dU(requestUrl);
            } else {
                com.facebook.ads.internal.i.a.p requestParams = new com.facebook.ads.internal.i.a.p();
                requestParams.putAll(this.cut);
                response = client.a(requestUrl, requestParams);
            }
            this.cuu = response;
            if (this.cuu != null) {
                response = this.cuu;
                if (response.a == 200) {
                    success = true;
                }
            }
        } catch (Exception e) {
            Log.e(a, "Error opening url: " + requestUrl, e);
        }
        return success;
    }

    public aj() {
        this(null);
    }

    public aj(Map<String, String> extraData) {
        this(extraData, (byte) 0);
    }

    private aj(Map<String, String> extraData, byte b) {
        // The extra data is copied, so later changes to the caller's map do not change the query;
        // null adds no parameters.
        this.cqg = extraData != null ? new HashMap(extraData) : null;
        this.cut = null;
    }

    private void a(ak result) {
        if (this.cuv != null) {
            this.cuv.a(result);
        }
    }

    /**
     * Builds the "analog" value with s.l from the device info map. Any exception, including one
     * from b.VV(), leaves the URL unchanged rather than failing the request.
     */
    private static String b(String urlString) {
        try {
            Map<String, String> deviceInfo = b.VV();
            String data = "analog";
            String analog = s.l(deviceInfo);
            urlString = i(urlString, data, analog);
        } catch (Exception e) {
        }
        return urlString;
    }

    private static String i(String str, String name, String value) {
        if (!(TextUtils.isEmpty(str) || TextUtils.isEmpty(name) || TextUtils.isEmpty(value))) {
            StringBuilder stringBuilder = new StringBuilder(str);
            stringBuilder.append(str.contains("?") ? '\u0026' : '?');
            stringBuilder.append(name);
            stringBuilder.append('=');
            stringBuilder.append(URLEncoder.encode(value));
            str = stringBuilder.toString();
        }
        return str;
    }

    /**
     * Only urls[0] is used, and an empty array throws. Parameters are appended with "analog"
     * first, then the extra data in HashMap iteration order, so their order is not fixed.
     */
    private ak l(String... urls) {
        int i = 1;
        String str = urls[0];
        if (TextUtils.isEmpty(str) || cul.contains(str)) {
            return null;
        }
        String addDeviceInfo = b(str);
        if (!(this.cqg == null || this.cqg.isEmpty())) {
            for (Map.Entry<String, String> entry : this.cqg.entrySet()) {
                addDeviceInfo = i(addDeviceInfo, entry.getKey(), entry.getValue());
            }
        }
        // The request is tried at most twice.
        while (i <= 2) {
            i++;
            // A success returns at once. After two failures null is returned, which the listener
            // receives just like a rejected URL.
            if (a(addDeviceInfo)) {
                return new ak(this.cuu);
            }
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return l((String[]) params);
    }

    @Override
    protected void onCancelled() {
        if (this.cuv != null) {
            this.cuv.a();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        a((ak) result);
    }

    /**
     * The listener gets a() on cancellation, or a(result) after completion, where result is null
     * when nothing succeeded.
     */
    public interface a_2 {
        void a();

        void a(ak result);
    }
}
