/*
 * Produces a new HTML ad repository factory on each get call, constructing it and running the
 * stored members injector over it before the caller receives it.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

public final class HtmlAdRepositoryFactoryProvider
  implements dagger.internal.Factory
{
  private final MembersInjector<HtmlAdRepository.HtmlAdRepositoryFactory> membersInjector;

  @Override
  public final Object get()
  {
    return (HtmlAdRepository.HtmlAdRepositoryFactory)dagger.internal.MembersInjectors.injectMembers(this.membersInjector, new HtmlAdRepository.HtmlAdRepositoryFactory());
  }

  private HtmlAdRepositoryFactoryProvider(MembersInjector<HtmlAdRepository.HtmlAdRepositoryFactory> membersInjector)
  {
    // Enforced only when assertions are enabled.
    assert (membersInjector != null);
    this.membersInjector = membersInjector;
  }

  public static dagger.internal.Factory<HtmlAdRepository.HtmlAdRepositoryFactory> create(MembersInjector<HtmlAdRepository.HtmlAdRepositoryFactory> membersInjector)
  {
    return new HtmlAdRepositoryFactoryProvider(membersInjector);
  }
}
