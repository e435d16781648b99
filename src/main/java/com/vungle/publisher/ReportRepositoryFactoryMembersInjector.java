/*
 * Fills the injected fields of an already built report factory, some declared on its base type and
 * some on the factory itself. Each dependency is resolved once per injection except the report
 * provider, which is stored unresolved so the factory can build a new report on every
 * createInstance call. The HTML ad factory and event factory set here are the ones the report
 * factory hands back from getAdFactory and getEventFactory.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportRepositoryFactoryMembersInjector
  implements MembersInjector
{
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<ReportEntry.Factory> reportEntryFactoryProvider;
  private final Provider<AdPlay.Factory> adPlayFactoryProvider;
  private final Provider<HtmlAd.HtmlAdFactory> htmlAdFactoryProvider;
  private final Provider<EventRepository.EventRepositoryFactory> eventFactoryProvider;
  private final Provider<ReportRepository> reportProvider;

  @Override
  public final void injectMembers(Object instance)
  {
    ReportRepository.ReportRepositoryFactory factory = (ReportRepository.ReportRepositoryFactory)instance;
    // Refusing null first means no provider is resolved for an instance that cannot take the
    // values.
    if (factory == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    factory.databaseHelper = this.databaseHelperProvider.get();
    factory.reportEntryFactory = this.reportEntryFactoryProvider.get();
    factory.adPlayFactory = this.adPlayFactoryProvider.get();
    // getAdFactory returns this object directly, so it must be set before that method is used.
    factory.htmlAdFactory = this.htmlAdFactoryProvider.get();
    factory.eventFactory = this.eventFactoryProvider.get();
    // Storing the provider keeps any report, which itself takes a report factory, from being built
    // while this factory is still being injected.
    factory.reportProvider = this.reportProvider;
  }

  private ReportRepositoryFactoryMembersInjector(Provider<DatabaseHelper> databaseHelperProvider, Provider<ReportEntry.Factory> reportEntryFactoryProvider, Provider<AdPlay.Factory> adPlayFactoryProvider, Provider<HtmlAd.HtmlAdFactory> htmlAdFactoryProvider, Provider<EventRepository.EventRepositoryFactory> eventFactoryProvider, Provider<ReportRepository> reportProvider)
  {
    assert (databaseHelperProvider != null);
    this.databaseHelperProvider = databaseHelperProvider;
    assert (reportEntryFactoryProvider != null);
    this.reportEntryFactoryProvider = reportEntryFactoryProvider;
    assert (adPlayFactoryProvider != null);
    this.adPlayFactoryProvider = adPlayFactoryProvider;
    assert (htmlAdFactoryProvider != null);
    this.htmlAdFactoryProvider = htmlAdFactoryProvider;
    assert (eventFactoryProvider != null);
    this.eventFactoryProvider = eventFactoryProvider;
    assert (reportProvider != null);
    this.reportProvider = reportProvider;
  }

  public static MembersInjector<ReportRepository.ReportRepositoryFactory> create(Provider<DatabaseHelper> databaseHelperProvider, Provider<ReportEntry.Factory> reportEntryFactoryProvider, Provider<AdPlay.Factory> adPlayFactoryProvider, Provider<HtmlAd.HtmlAdFactory> htmlAdFactoryProvider, Provider<EventRepository.EventRepositoryFactory> eventFactoryProvider, Provider<ReportRepository> reportProvider)
  {
    return new ReportRepositoryFactoryMembersInjector(databaseHelperProvider, reportEntryFactoryProvider, adPlayFactoryProvider, htmlAdFactoryProvider, eventFactoryProvider, reportProvider);
  }
}
