/*
 * Dagger factory for the nested RequestStreamingAdRequestBuilder: each get call constructs a new
 * builder and fills its inherited and own fields through the stored members injector before
 * returning it.
 */
package com.vungle.publisher;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class RequestStreamingAdRequestBuilderFactory implements Factory<RequestStreamingAdRequest.RequestStreamingAdRequestBuilder> {

    private final MembersInjector<RequestStreamingAdRequest.RequestStreamingAdRequestBuilder> membersInjector;

    @Override
    public RequestStreamingAdRequest.RequestStreamingAdRequestBuilder get() {
        // The builder comes back fully wired, including baseUrl and the body factory; buildRequest
        // depends on both being set.
        return MembersInjectors.injectMembers(membersInjector, new RequestStreamingAdRequest.RequestStreamingAdRequestBuilder());
    }

    private RequestStreamingAdRequestBuilderFactory(MembersInjector<RequestStreamingAdRequest.RequestStreamingAdRequestBuilder> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public static Factory<RequestStreamingAdRequest.RequestStreamingAdRequestBuilder> create(
            MembersInjector<RequestStreamingAdRequest.RequestStreamingAdRequestBuilder> membersInjector) {
        return new RequestStreamingAdRequestBuilderFactory(membersInjector);
    }
}
