/*
 * Dagger factory for RequestLocalAdHandler: each get call constructs a new handler and fills its
 * injected fields through the stored members injector before returning it.
 */
package com.vungle.publisher;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class RequestLocalAdHandlerFactory implements Factory<RequestLocalAdHandler> {
    
    private final MembersInjector<RequestLocalAdHandler> membersInjector;

    @Override
    public RequestLocalAdHandler get() {
        // The handler is returned only after injection, so its parsers, dispatcher and clocks are
        // set before any response is processed.
        return MembersInjectors.injectMembers(membersInjector, new RequestLocalAdHandler());
    }

    private RequestLocalAdHandlerFactory(MembersInjector<RequestLocalAdHandler> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public static Factory<RequestLocalAdHandler> create(MembersInjector<RequestLocalAdHandler> membersInjector) {
        return new RequestLocalAdHandlerFactory(membersInjector);
    }
}
