package io.realm;

/**
 * Copy and insert code in s casts source objects to this interface, so every object passed there
 * must implement it.
 */
public interface SortItemRealmProxyInterface
{
    void bk(final String value);
    
    void ei(final int value);

    int realmGet$key();
    
    void realmSet$key(final int value);
    
    String we();
    
    String wf();
    
    int wg();
}
