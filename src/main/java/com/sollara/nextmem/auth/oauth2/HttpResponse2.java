/*
 * Carries a status and body; the defaults 0 and empty mean no response was read.
 */
package com.sollara.nextmem.auth.oauth2;

public final class HttpResponse2 {
    public int statusCode = 0;
    public String body = "";
}
