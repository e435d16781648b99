/*
 * Dagger factory for RequestStreamingAdHandler: each get call builds a new handler with its
 * no-argument constructor and then fills its injected fields through the stored members injector.
 */
package com.vungle.publisher;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AdPipelineFactory implements Factory<RequestStreamingAdHandler> {
    
    private final MembersInjector<RequestStreamingAdHandler> membersInjector;

    @Override
    public RequestStreamingAdHandler get() {
        // MembersInjectors.injectMembers runs the injector on the new handler and returns that
        // same object, so the caller receives it already wired.
        return MembersInjectors.injectMembers(membersInjector, new RequestStreamingAdHandler());
    }

    private AdPipelineFactory(MembersInjector<RequestStreamingAdHandler> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public static Factory<RequestStreamingAdHandler> create(MembersInjector<RequestStreamingAdHandler> membersInjector) {
        return new AdPipelineFactory(membersInjector);
    }
}
