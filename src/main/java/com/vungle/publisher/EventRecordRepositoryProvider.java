/*
 * Creates a new event record on each get call and returns it only after the stored members
 * injector has run over it.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

public final class EventRecordRepositoryProvider
  implements dagger.internal.Factory
{
  private final MembersInjector<EventRecordRepository> membersInjector;

  @Override
  public final Object get()
  {
    return (EventRecordRepository)dagger.internal.MembersInjectors.injectMembers(this.membersInjector, new EventRecordRepository());
  }

  private EventRecordRepositoryProvider(MembersInjector<EventRecordRepository> membersInjector)
  {
    // Checked only when assertions are enabled; otherwise a null injector is accepted here.
    assert (membersInjector != null);
    this.membersInjector = membersInjector;
  }

  public static dagger.internal.Factory<EventRecordRepository> create(MembersInjector<EventRecordRepository> membersInjector)
  {
    return new EventRecordRepositoryProvider(membersInjector);
  }
}
