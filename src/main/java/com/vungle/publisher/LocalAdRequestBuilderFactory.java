/*
 * Dagger factory for LocalAdRequestBuilder: each get call constructs a new builder and fills its
 * injected fields through the stored members injector before returning it.
 */
package com.vungle.publisher;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class LocalAdRequestBuilderFactory implements Factory<LocalAdRequestBuilder> {
    
    private final MembersInjector<LocalAdRequestBuilder> membersInjector;

    @Override
    public LocalAdRequestBuilder get() {
        // The builder is returned only after injection, so buildRequest never sees an unset
        // request factory or handler.
        return MembersInjectors.injectMembers(membersInjector, new LocalAdRequestBuilder());
    }

    private LocalAdRequestBuilderFactory(MembersInjector<LocalAdRequestBuilder> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public static Factory<LocalAdRequestBuilder> create(MembersInjector<LocalAdRequestBuilder> membersInjector) {
        return new LocalAdRequestBuilderFactory(membersInjector);
    }
}
