/*
 * Dagger factory for the nested SessionEndRequestBuilder: each get call constructs a new builder
 * and fills its fields through the stored members injector before returning it.
 */
package com.vungle.publisher;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SessionEndRequestBuilderFactory implements Factory<SessionEndRequest.SessionEndRequestBuilder> {

    private final MembersInjector<SessionEndRequest.SessionEndRequestBuilder> membersInjector;

    @Override
    public SessionEndRequest.SessionEndRequestBuilder get() {
        // The builder comes back with baseUrl and the body factory set, both of which
        // buildSessionEnd reads.
        return MembersInjectors.injectMembers(membersInjector, new SessionEndRequest.SessionEndRequestBuilder());
    }

    private SessionEndRequestBuilderFactory(MembersInjector<SessionEndRequest.SessionEndRequestBuilder> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public static Factory<SessionEndRequest.SessionEndRequestBuilder> create(
            MembersInjector<SessionEndRequest.SessionEndRequestBuilder> membersInjector) {
        return new SessionEndRequestBuilderFactory(membersInjector);
    }
}
