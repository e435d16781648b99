/*
 * Fills the five injected fields of an already built HTML ad factory. The database helper, ad
 * tracker, SDK state and repository factory are each resolved once per injection, while the HTML
 * ad provider is stored unresolved so the factory can ask it for a new ad on every createInstance
 * call.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HtmlAdFactoryMembersInjector
  implements MembersInjector
{
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<AdTracker> adTrackerProvider;
  private final Provider<SdkState> sdkStateProvider;
  private final Provider<HtmlAd> htmlAdProvider;
  private final Provider<HtmlAdRepository.HtmlAdRepositoryFactory> repositoryFactoryProvider;

  @Override
  public final void injectMembers(Object instance)
  {
    HtmlAd.HtmlAdFactory factory = (HtmlAd.HtmlAdFactory)instance;
    // A null instance is rejected before any provider runs, so no dependency is resolved for
    // nothing.
    if (factory == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    factory.databaseHelper = this.databaseHelperProvider.get();
    factory.adTracker = this.adTrackerProvider.get();
    factory.sdkState = this.sdkStateProvider.get();
    // Storing the provider rather than an ad means no ad, which itself needs an HTML ad factory,
    // is built while this factory is still being filled in.
    factory.htmlAdProvider = this.htmlAdProvider;
    // countMatching and count both go through this repository factory, so they need it set.
    factory.repositoryFactory = this.repositoryFactoryProvider.get();
  }

  private HtmlAdFactoryMembersInjector(Provider<DatabaseHelper> databaseHelperProvider, Provider<AdTracker> adTrackerProvider, Provider<SdkState> sdkStateProvider, Provider<HtmlAd> htmlAdProvider, Provider<HtmlAdRepository.HtmlAdRepositoryFactory> repositoryFactoryProvider)
  {
    assert (databaseHelperProvider != null);
    this.databaseHelperProvider = databaseHelperProvider;
    assert (adTrackerProvider != null);
    this.adTrackerProvider = adTrackerProvider;
    assert (sdkStateProvider != null);
    this.sdkStateProvider = sdkStateProvider;
    assert (htmlAdProvider != null);
    this.htmlAdProvider = htmlAdProvider;
    assert (repositoryFactoryProvider != null);
    this.repositoryFactoryProvider = repositoryFactoryProvider;
  }

  public static MembersInjector<HtmlAd.HtmlAdFactory> create(Provider<DatabaseHelper> databaseHelperProvider, Provider<AdTracker> adTrackerProvider, Provider<SdkState> sdkStateProvider, Provider<HtmlAd> htmlAdProvider, Provider<HtmlAdRepository.HtmlAdRepositoryFactory> repositoryFactoryProvider)
  {
    return new HtmlAdFactoryMembersInjector(databaseHelperProvider, adTrackerProvider, sdkStateProvider, htmlAdProvider, repositoryFactoryProvider);
  }
}
