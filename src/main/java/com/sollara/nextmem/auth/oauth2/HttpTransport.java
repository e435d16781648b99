/*
 * Sends a signed OAuth request over HttpURLConnection, as a GET or a form POST, and returns the
 * status and UTF-8 body. send takes the URL, the Authorization header and the POST body from the
 * request. It reads the error stream for codes of 400 and up and unwraps gzip. Any failure
 * collapses into the default response. Each call opens and disconnects its own connection, using
 * the timeouts held in the instance fields.
 */
package com.sollara.nextmem.auth.oauth2;

import android.os.Build;

import com.weldedex.camera.common.Logger2;
import com.sollara.nextmem.auth.oauth.OAuthRequest;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public final class HttpTransport {
    /**
     * Timeouts are in milliseconds: 30 s to connect and 2 min to read; a value of 0 or less keeps
     * the platform default.
     */
    private int connectTimeout = 30 * 1000;
    private int readTimeout = 2 * 60 * 1000;

    static {
        // Turns off HTTP keep-alive for the whole process on API 15 and older, once, when the
        // class loads.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    private HttpURLConnection openConnection(String strUrl) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();

        if (connectTimeout > 0) conn.setConnectTimeout(connectTimeout);
        if (readTimeout > 0) conn.setReadTimeout(readTimeout);

        // Output is enabled even for GET; the verb is set explicitly further down.
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);

        return conn;
    }

    public final HttpResponse2 send(final OAuthRequest request, final String methodName) {
        HttpResponse2 hResponse = new HttpResponse2();

        // Returns status 0 and an empty body without touching the network.
        if (request.networkUnavailable) {
            return hResponse;
        }

        final String url = request.getUrl();
        final String authorization = request.buildAuthorizationHeader();

        HttpURLConnection httpConnection = null;
        InputStream is = null;

        try {
            try {
                httpConnection = openConnection(url);
                httpConnection.setRequestProperty("Authorization", authorization);
                httpConnection.setRequestProperty("Accept-Language", "ko");
                httpConnection.setRequestProperty("Accept-Charset", "UTF-8");
                httpConnection.setRequestProperty("Connection", "Keep-Alive");

                // The method name is trimmed and matched without regard to case; anything other
                // than POST is sent as GET.
                if (methodName.trim().equalsIgnoreCase("POST")) {
                    httpConnection.setRequestMethod("POST");
                    httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                    // The body is written as UTF-8 bytes, and the stream is closed before the
                    // response code is requested.
                    byte buffer[] = request.getPostBody().getBytes("UTF-8");
                    DataOutputStream dos = new DataOutputStream(httpConnection.getOutputStream());
                    dos.write(buffer);
                    dos.flush();
                    dos.close();
                } else {
                    httpConnection.setRequestMethod("GET");
                }

                // For codes of 400 and up, getInputStream throws, so the body comes from the error
                // stream, which may be null.
                if (httpConnection.getResponseCode() >= 400) {
                    is = httpConnection.getErrorStream();
                } else {
                    is = httpConnection.getInputStream();
                }

                if (is != null) {
                    if ("gzip".equals(httpConnection.getContentEncoding())) {
                        is = new GZIPInputStream(is);
                    }

                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    StringBuffer resultBuffer = new StringBuffer();

                    String line;
                    // readLine strips line endings, so each line gets a newline back; the trim
                    // below removes the last one.
                    while ((line = bufferedReader.readLine()) != null) {
                        resultBuffer.append(line).append("\n");
                    }

                    hResponse.statusCode = httpConnection.getResponseCode();
                    hResponse.body = resultBuffer.toString().trim();

                    return hResponse;
                }
            } catch (Exception e) {
                // Every exception, not only a timeout, is logged here and falls through to the
                // default response.
                Logger2.errorWithTagAndException("HttpClient", "connection timeout or read timeout", e);
            }
        } finally {

            // Runs on every path, including the early return, so the stream and connection are
            // released once.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
            if (httpConnection != null) httpConnection.disconnect();
        }

        // Reached after an exception or when no stream was available; statusCode then stays 0.
        return hResponse;
    }
}
