/*
 * Maps each case-sensitivity option to a boolean: SENSITIVE true, INSENSITIVE false.
 */
package io.realm;

public enum Case {
    SENSITIVE(true),
    INSENSITIVE(false);
    
    public final boolean value;

    private Case(boolean value) {
        this.value = value;
    }
}
