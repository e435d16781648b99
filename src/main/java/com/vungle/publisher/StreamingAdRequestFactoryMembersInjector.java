/*
 * Wires a StreamingAdRequestFactory. The inherited HttpTransaction provider is set through the
 * base factory's injector. The request builder and the streaming response handler are then each
 * fetched once per call and stored directly on the instance.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamingAdRequestFactoryMembersInjector
        implements MembersInjector<StreamingAdRequestFactory> {
    
    private final Provider<HttpTransaction> baseRequestProvider;

    private final Provider<RequestStreamingAdRequest.RequestStreamingAdRequestBuilder> requestStreamingAdRequestBuilderProvider;
    private final Provider<RequestStreamingAdHandler> streamingRequestHandlerProvider;

    @Override
    public void injectMembers(StreamingAdRequestFactory instance) {
        // Rejects a null target before any provider is read.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        
        // The field inherited from HttpTransaction.Factory is filled first, through that class's
        // own injector.
        HttpTransactionFactoryMembersInjector.injectTransactionProvider(instance, baseRequestProvider);
        instance.streamingRequestBuilder = requestStreamingAdRequestBuilderProvider.get();
        // Fetched eagerly, unlike the Lazy handler of the local ad builder, so injecting this
        // factory obtains the handler at once.
        instance.streamingRequestHandler = streamingRequestHandlerProvider.get();
    }

    private StreamingAdRequestFactoryMembersInjector(Provider<HttpTransaction> baseRequestProvider,
            Provider<RequestStreamingAdRequest.RequestStreamingAdRequestBuilder> requestStreamingAdRequestBuilderProvider,
            Provider<RequestStreamingAdHandler> streamingRequestHandlerProvider) {
        // These checks run only with assertions enabled; without them, a null provider fails later
        // with a NullPointerException inside injectMembers.
        assert baseRequestProvider != null;
        this.baseRequestProvider = baseRequestProvider;
        assert requestStreamingAdRequestBuilderProvider != null;
        this.requestStreamingAdRequestBuilderProvider = requestStreamingAdRequestBuilderProvider;
        assert streamingRequestHandlerProvider != null;
        this.streamingRequestHandlerProvider = streamingRequestHandlerProvider;
    }

    /**
     * The three provider types all differ, so passing them in the wrong order fails to compile.
     */
    public static MembersInjector<StreamingAdRequestFactory> create(
            Provider<HttpTransaction> baseRequestProvider,
            Provider<RequestStreamingAdRequest.RequestStreamingAdRequestBuilder> requestStreamingAdRequestBuilderProvider,
            Provider<RequestStreamingAdHandler> streamingRequestHandlerProvider) {
        return new StreamingAdRequestFactoryMembersInjector(baseRequestProvider,
                requestStreamingAdRequestBuilderProvider,
                streamingRequestHandlerProvider);
    }
}
