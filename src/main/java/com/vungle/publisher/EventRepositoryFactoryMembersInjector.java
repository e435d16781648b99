/*
 * Fills the three injected fields of an already built event factory. The database helper and event
 * record factory are resolved once per injection, while the event provider is stored unresolved so
 * the factory can build a new event on each createInstance call.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventRepositoryFactoryMembersInjector
  implements MembersInjector
{
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<EventRepository> eventRepositoryProvider;
  private final Provider<EventRecordRepository.EventRecordRepositoryFactory> recordFactoryProvider;

  @Override
  public final void injectMembers(Object instance)
  {
    EventRepository.EventRepositoryFactory factory = (EventRepository.EventRepositoryFactory)instance;
    // Rejecting null here means no provider is called for an instance that cannot receive the
    // values.
    if (factory == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    factory.databaseHelper = this.databaseHelperProvider.get();
    // Kept as a provider, so no event, which itself takes an event factory, is built while this
    // factory is still being filled in.
    factory.eventRepositoryProvider = this.eventRepositoryProvider;
    factory.recordFactory = this.recordFactoryProvider.get();
  }

  private EventRepositoryFactoryMembersInjector(Provider<DatabaseHelper> databaseHelperProvider, Provider<EventRepository> eventRepositoryProvider, Provider<EventRecordRepository.EventRecordRepositoryFactory> recordFactoryProvider)
  {
    assert (databaseHelperProvider != null);
    this.databaseHelperProvider = databaseHelperProvider;
    assert (eventRepositoryProvider != null);
    this.eventRepositoryProvider = eventRepositoryProvider;
    assert (recordFactoryProvider != null);
    this.recordFactoryProvider = recordFactoryProvider;
  }

  public static MembersInjector<EventRepository.EventRepositoryFactory> create(Provider<DatabaseHelper> databaseHelperProvider, Provider<EventRepository> eventRepositoryProvider, Provider<EventRecordRepository.EventRecordRepositoryFactory> recordFactoryProvider)
  {
    return new EventRepositoryFactoryMembersInjector(databaseHelperProvider, eventRepositoryProvider, recordFactoryProvider);
  }
}
