/*
 * Builds a new report factory on each get call and returns it only after the stored members
 * injector has been run over it, so callers never receive one that skipped injection.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

public final class ReportRepositoryFactoryProvider
  implements dagger.internal.Factory
{
  private final MembersInjector<ReportRepository.ReportRepositoryFactory> membersInjector;

  @Override
  public final Object get()
  {
    return (ReportRepository.ReportRepositoryFactory)dagger.internal.MembersInjectors.injectMembers(this.membersInjector, new ReportRepository.ReportRepositoryFactory());
  }

  private ReportRepositoryFactoryProvider(MembersInjector<ReportRepository.ReportRepositoryFactory> membersInjector)
  {
    // Enforced only when assertions are enabled.
    assert (membersInjector != null);
    this.membersInjector = membersInjector;
  }

  public static dagger.internal.Factory<ReportRepository.ReportRepositoryFactory> create(MembersInjector<ReportRepository.ReportRepositoryFactory> membersInjector)
  {
    return new ReportRepositoryFactoryProvider(membersInjector);
  }
}
