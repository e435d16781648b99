package io.realm;

import java.util.Collection;

/**
 * A Collection limited to RealmModel elements that also reports its loaded state.
 */
public interface RealmCollection<E extends RealmModel> extends Collection<E> {
    /**
     * Returns {@code true} if this collection has already been loaded, {@code false} otherwise.
     */
    boolean isLoaded();
}
