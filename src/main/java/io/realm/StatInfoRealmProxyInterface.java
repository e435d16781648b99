/*
 * Declares the accessors through which code reads the id and reads or writes the statCode of a
 * StatInfo proxy.
 */
package io.realm;

public interface StatInfoRealmProxyInterface {
    public long getId();
    public String getStatCode();
    public void setStatCode(String value);
}
