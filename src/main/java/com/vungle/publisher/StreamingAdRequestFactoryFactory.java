/*
 * Dagger factory for StreamingAdRequestFactory: each get call constructs a new instance and fills
 * its injected fields through the stored members injector before returning it.
 */
package com.vungle.publisher;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class StreamingAdRequestFactoryFactory implements Factory<StreamingAdRequestFactory> {
    
    private final MembersInjector<StreamingAdRequestFactory> membersInjector;

    @Override
    public StreamingAdRequestFactory get() {
        // The instance is returned only after injection, so buildRequest always finds its builder
        // and handler set.
        return MembersInjectors.injectMembers(membersInjector, new StreamingAdRequestFactory());
    }

    private StreamingAdRequestFactoryFactory(MembersInjector<StreamingAdRequestFactory> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public static Factory<StreamingAdRequestFactory> create(MembersInjector<StreamingAdRequestFactory> membersInjector) {
        return new StreamingAdRequestFactoryFactory(membersInjector);
    }
}
