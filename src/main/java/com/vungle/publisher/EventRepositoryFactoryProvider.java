/*
 * Produces a new event factory on each get call by constructing one and running the stored members
 * injector on it before returning it.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

public final class EventRepositoryFactoryProvider
  implements dagger.internal.Factory
{
  private final MembersInjector<EventRepository.EventRepositoryFactory> membersInjector;

  @Override
  public final Object get()
  {
    // Each call constructs a separate instance; this method keeps no reference to earlier ones.
    return (EventRepository.EventRepositoryFactory)dagger.internal.MembersInjectors.injectMembers(this.membersInjector, new EventRepository.EventRepositoryFactory());
  }

  private EventRepositoryFactoryProvider(MembersInjector<EventRepository.EventRepositoryFactory> membersInjector)
  {
    assert (membersInjector != null);
    this.membersInjector = membersInjector;
  }

  public static dagger.internal.Factory<EventRepository.EventRepositoryFactory> create(MembersInjector<EventRepository.EventRepositoryFactory> membersInjector)
  {
    return new EventRepositoryFactoryProvider(membersInjector);
  }
}
