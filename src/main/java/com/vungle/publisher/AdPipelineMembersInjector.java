/*
 * Fills the injected fields of a RequestStreamingAdHandler from six providers passed once to
 * create. Each injectMembers call first sets two fields through the injectors of the handler's
 * base classes. It then reads one value from each remaining provider into the handler's own
 * fields. Every provider is read on every call, so whether two handlers share a dependency depends
 * only on how that provider is scoped.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdPipelineMembersInjector implements MembersInjector<RequestStreamingAdHandler> {
    
    private final Provider<ResponseContext.Factory> baseMembersInjectorProvider;
    private final Provider<TaskScheduler> configStoreProvider;
    private final Provider<EventBus> adResultDispatcherProvider;
    private final Provider<AdRequestBody.Factory> adRequestBodyFactoryProvider;
    private final Provider<StreamingAd.Factory> streamingAdParserProvider;
    private final Provider<LocalAdResponse.Factory> adResponseParserProvider;

    @Override
    public void injectMembers(RequestStreamingAdHandler instance) {
        // Rejects a null target up front, so the error names the cause instead of failing later on
        // the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // The response context factory and the scheduler are assigned through the base handlers'
        // own injectors, and they are set before the handler's own fields.
        BaseResponseHandlerMembersInjector.injectResponseContextFactory(instance, baseMembersInjectorProvider);
        HttpResponseHandlerMembersInjector.injectScheduler(instance, configStoreProvider);
        // Each get here asks the provider again, so a provider that is not scoped yields a fresh
        // object for every injected handler.
        instance.adResultDispatcher = adResultDispatcherProvider.get();
        instance.adRequestBodyFactory = adRequestBodyFactoryProvider.get();
        instance.streamingAdParser = streamingAdParserProvider.get();
        instance.adResponseParser = adResponseParserProvider.get();
    }

    private AdPipelineMembersInjector(
            Provider<ResponseContext.Factory> baseMembersInjectorProvider,
            Provider<TaskScheduler> configStoreProvider,
            Provider<EventBus> adResultDispatcherProvider,
            Provider<AdRequestBody.Factory> adRequestBodyFactoryProvider, 
            Provider<StreamingAd.Factory> streamingAdParserProvider,
            Provider<LocalAdResponse.Factory> adResponseParserProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
        // stored and fails with a NullPointerException on the first injectMembers call.
        assert baseMembersInjectorProvider != null;
        this.baseMembersInjectorProvider = baseMembersInjectorProvider;
        assert configStoreProvider != null;
        this.configStoreProvider = configStoreProvider;
        assert adResultDispatcherProvider != null;
        this.adResultDispatcherProvider = adResultDispatcherProvider;
        assert adRequestBodyFactoryProvider != null;
        this.adRequestBodyFactoryProvider = adRequestBodyFactoryProvider;
        assert streamingAdParserProvider != null;
        this.streamingAdParserProvider = streamingAdParserProvider;
        assert adResponseParserProvider != null;
        this.adResponseParserProvider = adResponseParserProvider;
    }

    /**
     * The parameter names differ from the field names, but the arguments are forwarded by
     * position. Every provider has a distinct type, so a wrong order fails to compile.
     */
    public static MembersInjector<RequestStreamingAdHandler> create(
            Provider<ResponseContext.Factory> baseMembersInjectorProvider, 
            Provider<TaskScheduler> configStoreProvider,
            Provider<EventBus> adResultDispatcherProvider,
            Provider<AdRequestBody.Factory> adRequestBodyProvider,
            Provider<StreamingAd.Factory> streamingAdResponseWrapperProvider,
            Provider<LocalAdResponse.Factory> adResponseWrapperProvider) {
        return new AdPipelineMembersInjector(baseMembersInjectorProvider, 
                configStoreProvider, 
                adResultDispatcherProvider,
                adRequestBodyProvider,
                streamingAdResponseWrapperProvider,
                adResponseWrapperProvider);
    }
}
