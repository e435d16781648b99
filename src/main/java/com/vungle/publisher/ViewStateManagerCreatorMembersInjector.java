/*
 * Equips a ViewStateManager creator with two providers, one for a clock provider and one for a
 * view state store. Nothing is resolved during injection, so any lookup happens later when get is
 * called on the stored providers.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewStateManagerCreatorMembersInjector implements MembersInjector<ViewStateManager.Creator>
{
  private final Provider<ClockProvider> clockProviderProvider;
  /**
   * This field is named viewStateProvider here but lands on the creator as viewStateStoreProvider;
   * both hold the same provider of ViewStateStore.
   */
  private final Provider<ViewStateStore> viewStateProvider;

  @Override
  public final void injectMembers(ViewStateManager.Creator creator)
  {
    if (creator == null)
    {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // the providers themselves are handed over, not their values
    creator.clockProviderProvider = this.clockProviderProvider;
    creator.viewStateStoreProvider = this.viewStateProvider;
  }

  private ViewStateManagerCreatorMembersInjector(Provider<ClockProvider> clockProviderProvider, Provider<ViewStateStore> viewStateProvider)
  {
    // These asserts only take effect with assertions enabled; otherwise null providers are stored
    // as given.
    assert (clockProviderProvider != null);
    this.clockProviderProvider = clockProviderProvider;
    assert (viewStateProvider != null);
    this.viewStateProvider = viewStateProvider;
  }

  public static MembersInjector<ViewStateManager.Creator> create(Provider<ClockProvider> clockProviderProvider, Provider<ViewStateStore> viewStateProvider)
  {
    return new ViewStateManagerCreatorMembersInjector(clockProviderProvider, viewStateProvider);
  }
}
