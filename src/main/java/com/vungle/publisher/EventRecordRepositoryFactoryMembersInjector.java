/*
 * Fills the injected fields of an already built event record factory from the providers it is
 * handed at creation. The database helper is resolved once per injection, while the record
 * provider itself is stored so the factory can ask it for a new record on each request.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventRecordRepositoryFactoryMembersInjector
  implements MembersInjector
{
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<EventRecordRepository> recordRepositoryProvider;

  @Override
  public final void injectMembers(Object instance)
  {
    EventRecordRepository.EventRecordRepositoryFactory factory = (EventRecordRepository.EventRecordRepositoryFactory)instance;
    if (factory == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    factory.databaseHelper = this.databaseHelperProvider.get();
    // Stored unresolved, so no record is built while the factory is being injected, and each
    // createInstance call goes back to the provider.
    factory.recordProvider = this.recordRepositoryProvider;
  }

  private EventRecordRepositoryFactoryMembersInjector(Provider<DatabaseHelper> databaseHelperProvider, Provider<EventRecordRepository> recordRepositoryProvider)
  {
    assert (databaseHelperProvider != null);
    this.databaseHelperProvider = databaseHelperProvider;
    assert (recordRepositoryProvider != null);
    this.recordRepositoryProvider = recordRepositoryProvider;
  }

  public static MembersInjector<EventRecordRepository.EventRecordRepositoryFactory> create(Provider<DatabaseHelper> databaseHelperProvider, Provider<EventRecordRepository> recordRepositoryProvider)
  {
    return new EventRecordRepositoryFactoryMembersInjector(databaseHelperProvider, recordRepositoryProvider);
  }
}
