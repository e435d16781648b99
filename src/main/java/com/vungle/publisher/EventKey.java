/*
 * Wraps an event identifier as a record key; equality, hash and string form all come from that one
 * string.
 */
package com.vungle.publisher;

public final class EventKey implements RecordKey {
    final String eventId;

    public EventKey(final String eventId) {
        this.eventId = eventId;
    }

    @Override
    public boolean equals(final Object o) {
        // The other key's toString is its eventId, so two keys match exactly when their
        // identifiers are equal.
        return (o instanceof EventKey) && eventId.equals(o.toString());
    }

    @Override
    public int hashCode() {
        return eventId.hashCode();
    }

    @Override
    public boolean isValid() {
        // no invalid event ids
        return true;
    }

    @Override
    public String toString() {
        return eventId;
    }
}
