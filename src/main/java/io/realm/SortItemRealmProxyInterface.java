/*
 * Get and set calls for a sort item's key, category and order; itemId has only a getter here, so
 * it is never set through this interface.
 */
package io.realm;

public interface SortItemRealmProxyInterface
{
    void realmSet$category(final String value);
    
    void realmSet$order(final int value);

    int realmGet$key();
    
    void realmSet$key(final int value);
    
    String realmGet$itemId();
    
    String realmGet$category();
    
    int realmGet$order();
}
