package io.realm;

/**
 * Each constant carries its flag in value: SENSITIVE is true, INSENSITIVE is false.
 */
public enum l {
    SENSITIVE(true),
    INSENSITIVE(false);
    
    public final boolean value;

    private l(boolean value) {
        this.value = value;
    }
}
