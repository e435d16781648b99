/*
 * Base for signed OAuth 1.0 POST requests: each subclass supplies the URL and adds form values
 * through addParam, which stores them both for signing and for the body. The constructor creates a
 * nonce and timestamp, loads the stored access token and secret, and records whether a network is
 * connected. buildAuthorizationHeader signs POST, getUrl() and all parameters, while getPostBody
 * encodes only the added values. parseLoginResponse and isReturnTrue read ampersand-separated
 * key=value replies, the former saving a new token pair.
 */
package com.sollara.nextmem.auth.oauth;

import android.content.Context;
import android.util.Log;

import com.weldedex.zalremex.permission.ErrorReporter;
import com.sollara.nextmem.auth.oauth2.OAuthConfig;
import com.sollara.nextmem.auth.oauth2.OAuthSigner;
import com.sollara.nextmem.auth.util.AccountDataStore;
import com.sollara.nextmem.auth.util.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

public abstract class OAuthRequest {
    private static Random random = new SecureRandom();
    private String consumerKey;
    private String consumerSecret;
    private String token;
    private String tokenSecret;
    private String nonce;
    private String signatureMethod;
    private String timestamp;
    private String version;
    private String signature;
    /**
     * Holds the added form values plus the oauth_ fields once getOAuthParams runs; this is the set
     * that gets signed.
     */
    private HashMap<String, String> oauthParams;
    /**
     * Holds only values added through addParam, so the body never carries the oauth_ fields.
     */
    private HashMap<String, String> extraParams;
    private OAuthConfig authConfig;
    private Context mContext;
    /**
     * Set true when no network was connected at construction; nothing in this class clears or
     * rechecks it.
     */
    public boolean networkUnavailable;

    public OAuthRequest(Context context) {
        oauthParams = new HashMap<String, String>();
        extraParams = new HashMap<String, String>();
        networkUnavailable = false;
        mContext = context;

        authConfig = OAuthConfig.getInstance(mContext);
        consumerKey = authConfig.consumerKey;
        consumerSecret = authConfig.consumerKeySecret;
        nonce = "";
        signatureMethod = "HMAC-SHA1";
        timestamp = "";
        version = "1.0";
        token = "";
        tokenSecret = "";
        
        // These run before subclass constructors finish, so nothing here may call getUrl, which
        // reads fields the subclass has not yet set.
        initNonceAndTimestamp();
        loadToken();
        checkNetwork();
    }

    private void checkNetwork() {
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            networkUnavailable = true;
        }
    }

    public final String buildAuthorizationHeader() {
        // Signing happens on every call, so the header matches the parameters and URL as they are
        // now; values added afterwards are not covered.
        sign();

        // The seven oauth_ fields go in a fixed order with names and values percent-encoded and
        // quoted, e.g. OAuth oauth_version="1.0",oauth_nonce="..." ending with oauth_signature and
        // no trailing comma.
        StringBuilder header = new StringBuilder();
        header.append("OAuth ");
        try {
            header.append(OAuthSigner.percentEncode("oauth_version")).append("=\"").append(OAuthSigner.percentEncode(version))
                        .append("\",");
            header.append(OAuthSigner.percentEncode("oauth_nonce")).append("=\"").append(OAuthSigner.percentEncode(nonce))
                        .append("\",");
            header.append(OAuthSigner.percentEncode("oauth_timestamp")).append("=\"").append(OAuthSigner.percentEncode(timestamp))
                        .append("\",");
            header.append(OAuthSigner.percentEncode("oauth_consumer_key")).append("=\"")
                        .append(OAuthSigner.percentEncode(consumerKey)).append("\",");
            header.append(OAuthSigner.percentEncode("oauth_token")).append("=\"").append(OAuthSigner.percentEncode(token))
                        .append("\",");
            header.append(OAuthSigner.percentEncode("oauth_signature_method")).append("=\"")
                        .append(OAuthSigner.percentEncode(signatureMethod)).append("\",");
            header.append(OAuthSigner.percentEncode("oauth_signature")).append("=\"").append(OAuthSigner.percentEncode(signature))
                        .append("\"");
        } catch (UnsupportedEncodingException uee) {
            Log.e("AccessToken", uee.getMessage());
        }

        return header.toString();
    }

    /**
     * Signs this POST request with the consumer secret and the token secret and stores the signature for the
     * Authorization header.
     */
    private void sign() {
        try {
            // The base string joins POST, the subclass URL and the query string of all signed
            // parameters, so a URL that changes after signing, such as SetInfoRequest's update
            // flag, invalidates the signature.
            signature = OAuthSigner.sign(
                        OAuthSigner.buildSignatureBase("POST", getUrl(), getSignatureBaseString()), consumerSecret, tokenSecret);
        } catch (UnsupportedEncodingException uee) {
            Log.e("AccessToken", uee.getMessage());
        }
    }

    private String getSignatureBaseString() {
        String lsString = "";
        try {
            lsString = OAuthSigner.buildQueryString(getOAuthParams());
        } catch (UnsupportedEncodingException e) {
            Log.e("AccessToken", e.getMessage());
        }
        return lsString;
    }

    private HashMap<String, String> getOAuthParams() {
        // The oauth_ fields are written into the same map as the added values, so addParam's
        // returned size includes them once signing has run.
        oauthParams.put("oauth_consumer_key", consumerKey);
        oauthParams.put("oauth_nonce", nonce);
        oauthParams.put("oauth_signature_method", signatureMethod);
        oauthParams.put("oauth_timestamp", timestamp);
        oauthParams.put("oauth_token", token);
        oauthParams.put("oauth_version", version);
        return oauthParams;
    }

    public abstract String getUrl();

    public final String getPostBody() {
        final StringBuilder lsRet = new StringBuilder();
        // HashMap order is unspecified, so the key order of the body can differ between runs;
        // URLEncoder uses form encoding, turning a space into +, unlike the header's
        // percent-encoding.
        for (final String lsKey : extraParams.keySet()) {
            final String lsValue = extraParams.get(lsKey);
            if (lsRet.length() > 0) {
                lsRet.append("&");
            }
            try {
                lsRet.append(URLEncoder.encode(lsKey, "UTF-8")).append("=").append(URLEncoder.encode(lsValue, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e("AccessToken", e.getMessage());
            }
        }
        return lsRet.toString();
    }

    public final int addParam(String key, String value) {
        // Putting into both maps under the same key overwrites any earlier value, which is how the
        // subclasses' setters replace their empty placeholders.
        oauthParams.put(key, value);
        extraParams.put(key, value);
        return oauthParams.size();
    }

    private void initNonceAndTimestamp() {
        final long time = System.currentTimeMillis();
        final long seconds = time / 1000;
        final long rand = random.nextLong();
        // The sum may overflow and wrap, which does not matter because only its decimal string is
        // hashed into a 32-character lowercase hex nonce.
        final long unique = seconds + rand;
        this.nonce = md5(String.valueOf(unique));
        this.timestamp = String.valueOf(seconds);
    }

    private boolean saveToken(String token, String tokenSecret) {
        boolean isSaasful = true;
        this.token = token;
        this.tokenSecret = tokenSecret;

        // Both values must be non-empty to be stored; otherwise false is returned without touching
        // stored data, though the fields already hold the new values.
        if (this.token.length() > 0 && this.tokenSecret.length() > 0) {
            try {
                AccountDataStore.getInstance().saveAccessToken(mContext, this.token);
                AccountDataStore.getInstance().saveAccessTokenSecret(mContext, this.tokenSecret);
            } catch (Exception e) {
                ErrorReporter.reportException(e, true);
                isSaasful = false;
            }
        } else {
            isSaasful = false;
        }

        return isSaasful;
    }

    private void loadToken() {
        try {
            token = AccountDataStore.getInstance().getAccessToken(mContext);
            tokenSecret = AccountDataStore.getInstance().getAccessTokenSecret(mContext);
        } catch (Exception e) {
            // If the store throws, the fields keep whatever was read before the failure, at worst
            // the empty strings set in the constructor.
            Log.e("loadTokenNSecret", e.toString());
        }
    }

    public static boolean isReturnTrue(String resp) {
        String[] lines = resp.split("&");
        boolean isSaasful = false;
        // Accepts only two or three parts: "return=true&code=0" yields true, while "return=true"
        // alone or a four-part reply yields false.
        if (lines.length > 3 || lines.length < 2) {
            return isSaasful;
        }

        for (String line : lines) {
            line = line.trim();
            if (line.length() == 0) {
                continue;
            }
            String[] keyNValue = line.split("=");
            if (keyNValue[0].trim().equals("return")) {
                // split drops trailing empty strings, so "return=" gives one element and ends the
                // check with false.
                if (keyNValue.length < 2 || keyNValue[1] == null) {
                    return false;
                }
                if ("true".equals(keyNValue[1].trim())) {
                    isSaasful = true;
                }
            }
        }
        return isSaasful;
    }

    /**
     * Stores the returned token and token secret and returns the phone_regist_yn value,
     * or "F" when the response is malformed or the token could not be saved.
     */
    public final String parseLoginResponse(String resp) {
        String token = "";
        String tokenSecret = "";
        String phoneRegistYn = "";
        String[] lines = resp.split("&");
        // A reply with fewer than two parts cannot hold both token and secret, so "F" is returned
        // without saving anything.
        if (lines.length < 2) {
            phoneRegistYn = "F";
        } else {
            for (String line : lines) {
                line = line.trim();
                if (line.length() == 0) {
                    continue;
                }
                String[] keyNValue = line.split("=");
                // Only the text between the first and second = is kept, so a value containing = is
                // cut there. For "oauth_token=a&oauth_token_secret=b&phone_regist_yn=Y" the pair
                // a, b is saved and "Y" returned.
                if (keyNValue.length >= 2) {
                    if (keyNValue[0].trim().equals("oauth_token")) {
                        token = keyNValue[1].trim();
                    } else if (keyNValue[0].trim().equals("oauth_token_secret")) {
                        tokenSecret = keyNValue[1].trim();
                    } else if (keyNValue[0].trim().equals("phone_regist_yn")) {
                        phoneRegistYn = keyNValue[1].trim();
                    }
                }
            }

            // A missing token or secret, or a storage error, turns any phone_regist_yn value into
            // "F".
            if (!saveToken(token, tokenSecret)) {
                phoneRegistYn = "F";
            }
        }
        return phoneRegistYn;
    }

    private static String md5(String input) {
        String md5 = null;
        if (input == null) return null;
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Without MD5 the input itself is returned, so the nonce becomes the plain decimal
            // string.
            return input;
        }
        md.update(input.getBytes());
        // Signum 1 keeps the hash non-negative, and toString drops leading zeros, which the loop
        // restores to a fixed 32 hex digits.
        BigInteger hash = new BigInteger(1, md.digest());
        md5 = hash.toString(16);
        while (md5.length() < 32) {
            md5 = "0" + md5;
        }
        return md5;
    }
}
