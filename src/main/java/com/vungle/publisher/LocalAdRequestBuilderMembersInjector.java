/*
 * Wires a LocalAdRequestBuilder. The inherited transaction provider is set through the base
 * factory's injector, and the request factory is fetched eagerly. The response handler is wrapped
 * in a caching Lazy, so it is only created when the first request is built.
 */
package com.vungle.publisher;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class LocalAdRequestBuilderMembersInjector implements MembersInjector<LocalAdRequestBuilder> {
    
    private final Provider<HttpTransaction> baseRequestProvider;

    @SuppressWarnings("rawtypes")
    private final Provider<RequestLocalAdRequest.Factory> requestBuilderFactoryProvider;
    private final Provider<RequestLocalAdHandler> requestHandlerProvider;

    @Override
    public void injectMembers(LocalAdRequestBuilder instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The field inherited from HttpTransaction.Factory is filled first, through that class's
        // own injector.
        HttpTransactionFactoryMembersInjector.injectTransactionProvider(instance, baseRequestProvider);
        // Fetched on every injectMembers call, so each injected builder gets whatever the provider
        // returns at that moment.
        instance.requestBuilderFactory = requestBuilderFactoryProvider.get();
        // DoubleCheck.lazy calls the provider at most once, on the first get, and uses
        // double-checked locking so that concurrent first calls still receive a single handler.
        instance.requestHandlerLazy = DoubleCheck.lazy(requestHandlerProvider);
    }

    private LocalAdRequestBuilderMembersInjector(Provider<HttpTransaction> baseRequestProvider,
            @SuppressWarnings("rawtypes") Provider<RequestLocalAdRequest.Factory> requestBuilderFactoryProvider,
            Provider<RequestLocalAdHandler> requestHandlerProvider) {
        // These checks run only with assertions enabled; without them, a null provider surfaces
        // later as a NullPointerException inside injectMembers.
        assert baseRequestProvider != null;
        this.baseRequestProvider = baseRequestProvider;
        assert requestBuilderFactoryProvider != null;
        this.requestBuilderFactoryProvider = requestBuilderFactoryProvider;
        assert requestHandlerProvider != null;
        this.requestHandlerProvider = requestHandlerProvider;
    }

    public static MembersInjector<LocalAdRequestBuilder> create(
            Provider<HttpTransaction> baseRequestProvider, 
            @SuppressWarnings("rawtypes") Provider<RequestLocalAdRequest.Factory> requestBuilderFactoryProvider,
            Provider<RequestLocalAdHandler> requestHandlerProvider) {
        // The three provider types all differ, so passing them in the wrong order fails to
        // compile.
        return new LocalAdRequestBuilderMembersInjector(baseRequestProvider, requestBuilderFactoryProvider,
                requestHandlerProvider);
    }
}
