/*
 * Fills every injected field of a RequestLocalAdHandler from eleven providers passed to create.
 * Each injectMembers call first sets the two inherited fields through the base handlers'
 * injectors. It then reads the handler's own dependencies, most of them eagerly and the ad cache
 * and request clock as caching Lazy wrappers. The TaskScheduler provider is read twice per call,
 * once for the inherited scheduler and once for sleepScheduler, so those fields share an instance
 * only if that provider returns the same object each time.
 */
package com.vungle.publisher;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class RequestLocalAdHandlerMembersInjector
        implements MembersInjector<RequestLocalAdHandler> {
    
    private final Provider<ResponseContext.Factory> baseMembersInjectorProvider;

    /**
     * Supplies TaskScheduler values; it is used both for the inherited scheduler and for the
     * handler's sleepScheduler.
     */
    private final Provider<TaskScheduler> configStoreProvider;
    private final Provider<ResponseTimer> responseTimerProvider;
    private final Provider<EventBus> adResultDispatcherProvider;
    private final Provider<AdCache> adCacheProvider;
    private final Provider<AdRequestClock> adRequestClockProvider;
    private final Provider<LocalAdResponse.Factory> adResponseParserProvider;
    private final Provider<InlineAd.Factory> inlineAdParserProvider;
    private final Provider<StreamingAd.Factory> streamingAdParserProvider;
    private final Provider<MraidAd.Factory> mraidAdParserProvider;
    private final Provider<AdPreferences> preferencesProvider;

    @Override
    public void injectMembers(RequestLocalAdHandler instance) {
        // Rejects a null target before any provider is touched, so a failed call has no side
        // effects on the providers.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // The inherited fields are filled first, through the injectors of the base handler
        // classes, and the handler's own fields follow.
        BaseResponseHandlerMembersInjector.injectResponseContextFactory(instance, baseMembersInjectorProvider);
        HttpResponseHandlerMembersInjector.injectScheduler(instance, configStoreProvider);
        instance.responseTimer = responseTimerProvider.get();
        instance.adResultDispatcher = adResultDispatcherProvider.get();
        // DoubleCheck.lazy defers creating the cache and the clock until their first get and then
        // returns the same object for this handler on every later call.
        instance.adCacheLazy = DoubleCheck.lazy(adCacheProvider);
        instance.adRequestClock = DoubleCheck.lazy(adRequestClockProvider);
        // This is a second get on the same provider; with a provider that is not scoped, it yields
        // a scheduler different from the inherited one.
        instance.sleepScheduler = configStoreProvider.get();
        instance.adResponseParser = adResponseParserProvider.get();
        instance.inlineAdParser = inlineAdParserProvider.get();
        instance.streamingAdParser = streamingAdParserProvider.get();
        instance.mraidAdParser = mraidAdParserProvider.get();
        instance.preferences = preferencesProvider.get();
    }

    private RequestLocalAdHandlerMembersInjector(
            Provider<ResponseContext.Factory> baseMembersInjectorProvider, 
            Provider<TaskScheduler> configStoreProvider,
            Provider<ResponseTimer> responseTimerProvider,
            Provider<EventBus> adResultDispatcherProvider, 
            Provider<AdCache> adCacheProvider, 
            Provider<AdRequestClock> adRequestClockProvider,
            Provider<LocalAdResponse.Factory> adResponseParserProvider,
            Provider<InlineAd.Factory> inlineAdParserProvider,
            Provider<StreamingAd.Factory> streamingAdParserProvider,
            Provider<MraidAd.Factory> mraidAdParserProvider,
            Provider<AdPreferences> preferencesProvider) {
        // These checks run only with assertions enabled; without them, a null provider surfaces as
        // a NullPointerException during injectMembers or on a Lazy's first get.
        assert baseMembersInjectorProvider != null;
        this.baseMembersInjectorProvider = baseMembersInjectorProvider;
        assert configStoreProvider != null;
        this.configStoreProvider = configStoreProvider;
        assert responseTimerProvider != null;
        this.responseTimerProvider = responseTimerProvider;
        assert adResultDispatcherProvider != null;
        this.adResultDispatcherProvider = adResultDispatcherProvider;
        assert adCacheProvider != null;
        this.adCacheProvider = adCacheProvider;
        assert adRequestClockProvider != null;
        this.adRequestClockProvider = adRequestClockProvider;
        assert adResponseParserProvider != null;
        this.adResponseParserProvider = adResponseParserProvider;
        assert inlineAdParserProvider != null;
        this.inlineAdParserProvider = inlineAdParserProvider;
        assert streamingAdParserProvider != null;
        this.streamingAdParserProvider = streamingAdParserProvider;
        assert mraidAdParserProvider != null;
        this.mraidAdParserProvider = mraidAdParserProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * Arguments are forwarded in constructor order. All eleven provider types differ, so any
     * misordering fails to compile.
     */
    public static MembersInjector<RequestLocalAdHandler> create(
            Provider<ResponseContext.Factory> baseMembersInjectorProvider, 
            Provider<TaskScheduler> configStoreProvider, 
            Provider<ResponseTimer> responseTimerProvider,
            Provider<EventBus> adResultDispatcherProvider, 
            Provider<AdCache> adCacheProvider, 
            Provider<AdRequestClock> adRequestClockProvider, 
            Provider<LocalAdResponse.Factory> adResponseParserProvider,
            Provider<InlineAd.Factory> inlineAdParserProvider, 
            Provider<StreamingAd.Factory> streamingAdParserProvider,
            Provider<MraidAd.Factory> mraidAdParserProvider,
            Provider<AdPreferences> preferencesProvider) {
        return new RequestLocalAdHandlerMembersInjector(
                baseMembersInjectorProvider, 
                configStoreProvider,
                responseTimerProvider,
                adResultDispatcherProvider,
                adCacheProvider,
                adRequestClockProvider,
                adResponseParserProvider,                
                inlineAdParserProvider,
                streamingAdParserProvider,
                mraidAdParserProvider,
                preferencesProvider);
    }

}
