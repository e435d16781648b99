/*
 * Reads an incoming intent's action and data URI once and classifies them: a plain launch, the
 * self-camera action, or a view request for a "zalremex" URI. For a view request it reports the
 * host, path or query. Those accessors return null unless the intent is ACTION_VIEW with that
 * scheme.
 */
package com.weldedex.zalremex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class ZalremexIntent {

    private final Context context;

    public final String ACTION;

    public final Uri URI;

    /**
     * A null intent leaves both ACTION and URI null, so every check below returns false or null.
     */
    public ZalremexIntent(Context context, Intent intent) {
        this.context = context;
        if (intent != null) {
            this.ACTION = intent.getAction();
            this.URI = intent.getData();
        } else {
            this.ACTION = null;
            this.URI = null;
        }
    }

    /**
     * Both the action and the URI must be present for a view request to count.
     */
    private boolean isActionView() {
        return this.URI != null && this.ACTION != null && Intent.ACTION_VIEW
                .equals(ACTION);
    }

    /**
     * True for any URI with the "zalremex" scheme, whatever the action.
     */
    public final boolean isZalremexScheme() {
        boolean result = false;
        if (this.URI != null) {
            String scheme = this.URI.getScheme();
            if (scheme != null && "zalremex".equals(scheme)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Requires ACTION_VIEW, the "zalremex" scheme and an exact, case-sensitive host match.
     */
    private boolean matchesHost(String host) {
        boolean result = false;
        if (isActionView() && host != null) {
            String scheme = this.URI.getScheme();
            String targetHost = this.URI.getHost();
            if (targetHost != null && scheme != null && "zalremex".equals(scheme)
                    && host.equals(targetHost)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True for any action other than MAIN, unless the URI uses the zalremex scheme.
     */
    public final boolean isNonMainAction() {
        return this.ACTION != null && !Intent.ACTION_MAIN.equals(this.ACTION)
                && !this.isZalremexScheme();
    }

    /**
     * Exact string match on the action only; the URI is not looked at.
     */
    public final boolean isSelfCameraAction() {
        if (this.ACTION == null) {
            return false;
        } else {
            return "com.weldedex.camera.action.SELF_CAMERA".equals(this.ACTION);
        }
    }

    /**
     * May still return null for a zalremex view URI that has no host.
     */
    public final String getZalremexHost() {
        if (isActionView()) {
            String scheme = this.URI.getScheme();
            String host = this.URI.getHost();
            if ("zalremex".equals(scheme)) {
                return host;
            }
        }
        return null;
    }

    public final String getPath(String host) {
        return matchesHost(host) ? this.URI.getPath() : null;
    }

    public final String getItemShopQuery(String host) {
        String result = null;
        if (matchesHost(host)) {
            if ("itemshop".equals(host)) {
                result = this.URI.getQuery();
            }
        }
        return result;
    }

}
