/*
 * Populates an AdWebView environment with an event bus, a context holder and device info, each
 * read from a provider supplied to create. Its type matches the injector that
 * AdWebViewEnvironmentFactory takes, so the factory can pair each new environment with this
 * injection.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdWebViewEnvironmentMembersInjector implements MembersInjector<AdWebView.Environment>
{
  private final Provider<EventBus> eventBusProvider;
  /**
   * Despite its name, this provider yields a ContextHolder, not an Android Context, and it feeds
   * the contextHolder field.
   */
  private final Provider<ContextHolder> contextProvider;
  private final Provider<DeviceInfo> deviceInfoProvider;

  @Override
  public final void injectMembers(AdWebView.Environment environment)
  {
    if (environment == null)
    {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are read in this order on every call, once each per environment injected.
    environment.eventBus = this.eventBusProvider.get();
    environment.contextHolder = this.contextProvider.get();
    environment.deviceInfo = this.deviceInfoProvider.get();
  }

  private AdWebViewEnvironmentMembersInjector(Provider<EventBus> eventBusProvider, Provider<ContextHolder> contextProvider, Provider<DeviceInfo> deviceInfoProvider)
  {
    // These asserts take effect only when assertions are enabled.
    assert (eventBusProvider != null);
    this.eventBusProvider = eventBusProvider;
    assert (contextProvider != null);
    this.contextProvider = contextProvider;
    assert (deviceInfoProvider != null);
    this.deviceInfoProvider = deviceInfoProvider;
  }

  public static MembersInjector<AdWebView.Environment> create(Provider<EventBus> eventBusProvider, Provider<ContextHolder> contextProvider, Provider<DeviceInfo> deviceInfoProvider)
  {
    return new AdWebViewEnvironmentMembersInjector(eventBusProvider, contextProvider, deviceInfoProvider);
  }
}
