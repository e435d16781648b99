/*
 * Fills the fields of a RequestStreamingAdRequestBuilder from seven providers. The context holder
 * is set through the request-factory base injector. Device info, app info, base URL, wrapper
 * framework and its version are inherited fields, and they are assigned directly. The body
 * factory, the only field declared by the builder itself, is set last.
 */
package com.vungle.publisher;

import com.vungle.publisher.env.WrapperFramework;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestStreamingAdRequestBuilderMembersInjector
        implements MembersInjector<RequestStreamingAdRequest.RequestStreamingAdRequestBuilder> {
    
    private final Provider<ContextHolder> contextHolderProvider;
    private final Provider<DeviceInfo> deviceInfoProvider;
    private final Provider<AppInfo> appInfoProvider;
    /**
     * This and the wrapper framework version provider share the type Provider<String>, so the
     * compiler cannot detect if the two are swapped; their positions in create and the constructor
     * must stay aligned.
     */
    private final Provider<String> baseUrlProvider;
    private final Provider<WrapperFramework> wrapperFrameworkProvider;

    private final Provider<String> wrapperFrameworkVersionProvider;
    private final Provider<StreamingAdRequestBody.Factory> adRequestBodyFactoryProvider;

    @Override
    public void injectMembers(RequestStreamingAdRequest.RequestStreamingAdRequestBuilder instance) {
        // Rejects a null target before any provider is read.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        
        // Only the context holder goes through a base-class injector; the remaining inherited
        // fields are written straight onto the instance.
        RequestFactoryMembersInjector.injectContextHolder(instance, contextHolderProvider);
        instance.deviceInfo = deviceInfoProvider.get();
        instance.appInfo = appInfoProvider.get();
        // The builder appends endpoint names to this value, so it determines where every streaming
        // ad request is sent.
        instance.baseUrl = baseUrlProvider.get();
        instance.wrapperFramework = wrapperFrameworkProvider.get();
        instance.wrapperFrameworkVersion = wrapperFrameworkVersionProvider.get();
        instance.adRequestBodyFactory = adRequestBodyFactoryProvider.get();
    }

    private RequestStreamingAdRequestBuilderMembersInjector(Provider<ContextHolder> contextHolderProvider,
            Provider<DeviceInfo> deviceInfoProvider, Provider<AppInfo> appInfoProvider, 
            Provider<String> baseUrlProvider, Provider<WrapperFramework> wrapperFrameworkProvider, 
            Provider<String> wrapperFrameworkVersionProvider, Provider<StreamingAdRequestBody.Factory> adRequestBodyFactoryProvider) {
        // These checks run only with assertions enabled; without them, a null provider fails later
        // with a NullPointerException inside injectMembers.
        assert contextHolderProvider != null;
        this.contextHolderProvider = contextHolderProvider;
        assert deviceInfoProvider != null;
        this.deviceInfoProvider = deviceInfoProvider;
        assert appInfoProvider != null;
        this.appInfoProvider = appInfoProvider;
        assert baseUrlProvider != null;
        this.baseUrlProvider = baseUrlProvider;
        assert wrapperFrameworkProvider != null;
        this.wrapperFrameworkProvider = wrapperFrameworkProvider;
        assert wrapperFrameworkVersionProvider != null;
        this.wrapperFrameworkVersionProvider = wrapperFrameworkVersionProvider;
        assert adRequestBodyFactoryProvider != null;
        this.adRequestBodyFactoryProvider = adRequestBodyFactoryProvider;
    }

    /**
     * Arguments are forwarded by position. The base URL must stay fourth and the framework version
     * sixth, because both are Provider<String> and an exchange would still compile.
     */
    public static MembersInjector<RequestStreamingAdRequest.RequestStreamingAdRequestBuilder> create(
            Provider<ContextHolder> contextHolderProvider, Provider<DeviceInfo> deviceInfoProvider,
            Provider<AppInfo> appInfoProvider, Provider<String> baseUrlProvider, 
            Provider<WrapperFramework> wrapperFrameworkProvider, Provider<String> wrapperFrameworkVersionProvider,
            Provider<StreamingAdRequestBody.Factory> adRequestBodyFactoryProvider) {
        return new RequestStreamingAdRequestBuilderMembersInjector(
                contextHolderProvider, deviceInfoProvider, appInfoProvider, 
                baseUrlProvider, wrapperFrameworkProvider, wrapperFrameworkVersionProvider, 
                adRequestBodyFactoryProvider);
    }
}
