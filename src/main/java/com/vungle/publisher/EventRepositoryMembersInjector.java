/*
 * Fills an event's database helper and factory fields, resolving each provider once per injected
 * instance. The factory set here is the one the event later returns from getEntityFactory and
 * reads the record factory from, so it must be set before either is used.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventRepositoryMembersInjector
  implements MembersInjector
{
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<EventRepository.EventRepositoryFactory> eventRepositoryFactoryProvider;

  @Override
  public final void injectMembers(Object instance)
  {
    EventRepository eventRepository = (EventRepository)instance;
    if (eventRepository == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    eventRepository.databaseHelper = this.databaseHelperProvider.get();
    // Without this field, getRecordFactory would throw a NullPointerException, since it reads
    // recordFactory through it.
    eventRepository.factory = this.eventRepositoryFactoryProvider.get();
  }

  private EventRepositoryMembersInjector(Provider<DatabaseHelper> databaseHelperProvider, Provider<EventRepository.EventRepositoryFactory> eventRepositoryFactoryProvider)
  {
    assert (databaseHelperProvider != null);
    this.databaseHelperProvider = databaseHelperProvider;
    assert (eventRepositoryFactoryProvider != null);
    this.eventRepositoryFactoryProvider = eventRepositoryFactoryProvider;
  }

  public static MembersInjector<EventRepository> create(Provider<DatabaseHelper> databaseHelperProvider, Provider<EventRepository.EventRepositoryFactory> eventRepositoryFactoryProvider)
  {
    return new EventRepositoryMembersInjector(databaseHelperProvider, eventRepositoryFactoryProvider);
  }
}
