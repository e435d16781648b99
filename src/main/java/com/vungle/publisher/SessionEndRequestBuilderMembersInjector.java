/*
 * Fills the fields of a SessionEndRequestBuilder from seven providers. The context holder is set
 * through the request-factory base injector. Device info, app info, base URL, wrapper framework
 * and its version are inherited fields, and they are assigned directly. The session end body
 * factory, the only field declared by the builder, is set last.
 */
package com.vungle.publisher;

import com.vungle.publisher.env.WrapperFramework;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionEndRequestBuilderMembersInjector
        implements MembersInjector<SessionEndRequest.SessionEndRequestBuilder> {
    
    private final Provider<ContextHolder> contextHolderProvider;
    private final Provider<DeviceInfo> deviceInfoProvider;
    private final Provider<AppInfo> appInfoProvider;
    /**
     * This and the wrapper framework version provider share the type Provider<String>, so an
     * exchange between them compiles; their order in create and the constructor has to be kept.
     */
    private final Provider<String> baseUrlProvider;
    private final Provider<WrapperFramework> wrapperFrameworkProvider;

    private final Provider<String> wrapperFrameworkVersionProvider;
    private final Provider<SessionEndBody.Factory> sessionEndBodyFactoryProvider;

    @Override
    public void injectMembers(SessionEndRequest.SessionEndRequestBuilder instance) {
        // Rejects a null target before any provider is read.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        
        // Only the context holder goes through a base-class injector; the other inherited fields
        // are assigned directly on the instance.
        RequestFactoryMembersInjector.injectContextHolder(instance, contextHolderProvider);
        instance.deviceInfo = deviceInfoProvider.get();
        instance.appInfo = appInfoProvider.get();
        instance.baseUrl = baseUrlProvider.get();
        instance.wrapperFramework = wrapperFrameworkProvider.get();
        instance.wrapperFrameworkVersion = wrapperFrameworkVersionProvider.get();
        // buildSessionEnd reads this field's nested session factory, so it must be set before any
        // request is built.
        instance.sessionEndBodyFactory = sessionEndBodyFactoryProvider.get();
    }

    private SessionEndRequestBuilderMembersInjector(Provider<ContextHolder> contextHolderProvider,
            Provider<DeviceInfo> deviceInfoProvider, Provider<AppInfo> appInfoProvider, 
            Provider<String> baseUrlProvider, Provider<WrapperFramework> wrapperFrameworkProvider, 
            Provider<String> wrapperFrameworkVersionProvider, Provider<SessionEndBody.Factory> sessionEndBodyFactoryProvider) {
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
        assert sessionEndBodyFactoryProvider != null;
        this.sessionEndBodyFactoryProvider = sessionEndBodyFactoryProvider;
    }

    /**
     * Arguments are forwarded by position. The base URL must stay fourth and the framework version
     * sixth, because both are Provider<String> and an exchange would still compile.
     */
    public static MembersInjector<SessionEndRequest.SessionEndRequestBuilder> create(
            Provider<ContextHolder> contextHolderProvider, Provider<DeviceInfo> deviceInfoProvider,
            Provider<AppInfo> appInfoProvider, Provider<String> baseUrlProvider, 
            Provider<WrapperFramework> wrapperFrameworkProvider, Provider<String> wrapperFrameworkVersionProvider,
            Provider<SessionEndBody.Factory> sessionEndBodyFactoryProvider) {
        return new SessionEndRequestBuilderMembersInjector(
                contextHolderProvider, deviceInfoProvider, appInfoProvider, 
                baseUrlProvider, wrapperFrameworkProvider, wrapperFrameworkVersionProvider, 
                sessionEndBodyFactoryProvider);
    }
}
