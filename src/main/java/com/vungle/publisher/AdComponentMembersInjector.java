/*
 * Fills the dependency fields of an AdComponent holder from four providers supplied to create, the
 * only way to build the injector because the constructor is private. Each injectMembers call reads
 * the event bus, config store and request holder providers at once. The component provider is only
 * wrapped and is read later.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdComponentMembersInjector implements MembersInjector<AdComponent.AdComponentHolder>
{
  private final Provider<EventBus> eventBusProvider;
  private final Provider<ConfigStore> configStoreProvider;
  private final Provider<AdRequest.AdRequestHolder> adRequestHolderProvider;
  private final Provider<AdComponent> adComponentProvider;

  @Override
  public final void injectMembers(AdComponent.AdComponentHolder ownComponent)
  {
    // A null target is rejected before any provider is asked for a value.
    if (ownComponent == null)
    {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The providers are queried again on every call, so injecting two holders calls each get
    // twice. The lazy wrapper set below calls the component provider only on its first get and
    // then keeps that value.
    ownComponent.eventBus = this.eventBusProvider.get();
    ownComponent.configStore = this.configStoreProvider.get();
    ownComponent.adRequestHolder = this.adRequestHolderProvider.get();
    // Unlike the fields above, this one is set from DoubleCheck.lazy applied to the provider itself,
    // not from a value fetched here.
    ownComponent.adComponent = dagger.internal.DoubleCheck.lazy(this.adComponentProvider);
  }

  private AdComponentMembersInjector(Provider<EventBus> eventBusProvider, Provider<ConfigStore> configStoreProvider, Provider<AdRequest.AdRequestHolder> adRequestHolderProvider, Provider<AdComponent> adComponentProvider)
  {
    // These asserts run only when the JVM enables assertions; otherwise the provider is stored
    // unchecked.
    assert (eventBusProvider != null);
    this.eventBusProvider = eventBusProvider;
    assert (configStoreProvider != null);
    this.configStoreProvider = configStoreProvider;
    assert (adRequestHolderProvider != null);
    this.adRequestHolderProvider = adRequestHolderProvider;
    assert (adComponentProvider != null);
    this.adComponentProvider = adComponentProvider;
  }

  public static MembersInjector<AdComponent.AdComponentHolder> create(Provider<EventBus> eventBusProvider, Provider<ConfigStore> configStoreProvider, Provider<AdRequest.AdRequestHolder> adRequestHolderProvider, Provider<AdComponent> adComponentProvider)
  {
    return new AdComponentMembersInjector(eventBusProvider, configStoreProvider, adRequestHolderProvider, adComponentProvider);
  }
}
