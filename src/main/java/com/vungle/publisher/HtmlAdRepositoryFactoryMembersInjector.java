/*
 * Sets the single repository field of an already built HTML ad repository factory, resolving the
 * provider once per injection, so each factory keeps the repository it was given for all later
 * constructRepository calls.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HtmlAdRepositoryFactoryMembersInjector
  implements MembersInjector
{
  private final Provider<HtmlAdRepository> repositoryProvider;

  @Override
  public final void injectMembers(Object instance)
  {
    HtmlAdRepository.HtmlAdRepositoryFactory factory = (HtmlAdRepository.HtmlAdRepositoryFactory)instance;
    if (factory == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    // Resolved at injection time; left unset, constructRepository would return null to its
    // callers.
    factory.repository = this.repositoryProvider.get();
  }

  private HtmlAdRepositoryFactoryMembersInjector(Provider<HtmlAdRepository> repositoryProvider)
  {
    assert (repositoryProvider != null);
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<HtmlAdRepository.HtmlAdRepositoryFactory> create(Provider<HtmlAdRepository> repositoryProvider)
  {
    return new HtmlAdRepositoryFactoryMembersInjector(repositoryProvider);
  }
}
