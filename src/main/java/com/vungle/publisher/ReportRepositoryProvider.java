/*
 * Creates a new report on each get call and returns it after the stored members injector has run
 * over it.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

public final class ReportRepositoryProvider
  implements dagger.internal.Factory
{
  private final MembersInjector<ReportRepository> membersInjector;

  @Override
  public final Object get()
  {
    return (ReportRepository)dagger.internal.MembersInjectors.injectMembers(this.membersInjector, new ReportRepository());
  }

  private ReportRepositoryProvider(MembersInjector<ReportRepository> membersInjector)
  {
    // Only checked when assertions are enabled; create is the sole way to build this provider.
    assert (membersInjector != null);
    this.membersInjector = membersInjector;
  }

  public static dagger.internal.Factory<ReportRepository> create(MembersInjector<ReportRepository> membersInjector)
  {
    return new ReportRepositoryProvider(membersInjector);
  }
}
