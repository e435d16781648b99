/*
 * Builds an event record factory with its no-argument constructor and runs the stored members
 * injector over it before returning it, so callers never see one that skipped injection.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

public final class EventRecordRepositoryFactoryProvider
  implements dagger.internal.Factory
{
  private final MembersInjector<EventRecordRepository.EventRecordRepositoryFactory> membersInjector;

  @Override
  public final Object get()
  {
    // injectMembers runs the injector on the new instance and returns that same instance, hence
    // the cast.
    return (EventRecordRepository.EventRecordRepositoryFactory)dagger.internal.MembersInjectors.injectMembers(this.membersInjector, new EventRecordRepository.EventRecordRepositoryFactory());
  }

  private EventRecordRepositoryFactoryProvider(MembersInjector<EventRecordRepository.EventRecordRepositoryFactory> membersInjector)
  {
    assert (membersInjector != null);
    this.membersInjector = membersInjector;
  }

  public static dagger.internal.Factory<EventRecordRepository.EventRecordRepositoryFactory> create(MembersInjector<EventRecordRepository.EventRecordRepositoryFactory> membersInjector)
  {
    return new EventRecordRepositoryFactoryProvider(membersInjector);
  }
}
