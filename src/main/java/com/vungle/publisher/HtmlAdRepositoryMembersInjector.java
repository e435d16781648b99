/*
 * Fills the database helper, configuration and SDK state fields of an HTML ad repository,
 * resolving each provider once per injection. The fields belong to the AdRepository base type,
 * which is why the instance is handled through that type after the cast.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HtmlAdRepositoryMembersInjector
  implements MembersInjector
{
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<AdRepository.Config> repositoryConfigProvider;
  private final Provider<SdkState> sdkStateProvider;

  @Override
  public final void injectMembers(Object instance)
  {
    // The cast to HtmlAdRepository still runs first, so a repository of another type throws
    // ClassCastException instead of being injected.
    AdRepository repository = (HtmlAdRepository)instance;
    // A null instance passes the cast but is refused here before any provider is called.
    if (repository == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    repository.databaseHelper = this.databaseHelperProvider.get();
    repository.config = this.repositoryConfigProvider.get();
    repository.sdkState = this.sdkStateProvider.get();
  }

  private HtmlAdRepositoryMembersInjector(Provider<DatabaseHelper> databaseHelperProvider, Provider<AdRepository.Config> repositoryConfigProvider, Provider<SdkState> sdkStateProvider)
  {
    assert (databaseHelperProvider != null);
    this.databaseHelperProvider = databaseHelperProvider;
    assert (repositoryConfigProvider != null);
    this.repositoryConfigProvider = repositoryConfigProvider;
    assert (sdkStateProvider != null);
    this.sdkStateProvider = sdkStateProvider;
  }

  public static MembersInjector<HtmlAdRepository> create(Provider<DatabaseHelper> databaseHelperProvider, Provider<AdRepository.Config> repositoryConfigProvider, Provider<SdkState> sdkStateProvider)
  {
    return new HtmlAdRepositoryMembersInjector(databaseHelperProvider, repositoryConfigProvider, sdkStateProvider);
  }
}
