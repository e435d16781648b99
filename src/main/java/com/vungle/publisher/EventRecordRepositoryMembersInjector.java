/*
 * Fills an event record's database helper and factory fields from two providers fixed at creation.
 * Both are resolved with get on every injection, so each record receives whatever instances those
 * providers return at that moment.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventRecordRepositoryMembersInjector
  implements MembersInjector
{
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<EventRecordRepository.EventRecordRepositoryFactory> recordRepositoryFactoryProvider;

  @Override
  public final void injectMembers(Object instance)
  {
    EventRecordRepository recordRepository = (EventRecordRepository)instance;
    // A null instance is refused before any provider is called, so nothing is resolved for it.
    if (recordRepository == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    recordRepository.databaseHelper = this.databaseHelperProvider.get();
    // This factory is what the record returns from getEntityFactory; left unset, that method would
    // return null.
    recordRepository.factory = this.recordRepositoryFactoryProvider.get();
  }

  private EventRecordRepositoryMembersInjector(Provider<DatabaseHelper> databaseHelperProvider, Provider<EventRecordRepository.EventRecordRepositoryFactory> recordRepositoryFactoryProvider)
  {
    assert (databaseHelperProvider != null);
    this.databaseHelperProvider = databaseHelperProvider;
    assert (recordRepositoryFactoryProvider != null);
    this.recordRepositoryFactoryProvider = recordRepositoryFactoryProvider;
  }

  public static MembersInjector<EventRecordRepository> create(Provider<DatabaseHelper> databaseHelperProvider, Provider<EventRecordRepository.EventRecordRepositoryFactory> recordRepositoryFactoryProvider)
  {
    return new EventRecordRepositoryMembersInjector(databaseHelperProvider, recordRepositoryFactoryProvider);
  }
}
