/*
 * Fills a report's injected fields from four providers fixed at creation, resolving each one once
 * per report. Three of the fields sit on the base report type; the factory field is the report's
 * own and is what it returns from getEntityFactory and asFactory and reads the event factory
 * through.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportRepositoryMembersInjector
  implements MembersInjector
{
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<ReportEntry.Factory> reportEntryFactoryProvider;
  private final Provider<SdkState> sdkStateProvider;
  private final Provider<ReportRepository.ReportRepositoryFactory> reportFactoryProvider;

  @Override
  public final void injectMembers(Object instance)
  {
    ReportRepository reportRepository = (ReportRepository)instance;
    // Null is refused before any provider runs.
    if (reportRepository == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    // The order of these four assignments has no effect on the others, since none of them reads
    // another field.
    reportRepository.databaseHelper = this.databaseHelperProvider.get();
    reportRepository.reportEntryFactory = this.reportEntryFactoryProvider.get();
    reportRepository.sdkState = this.sdkStateProvider.get();
    // Until this is set, getEventFactory would throw and getEntityFactory and asFactory would
    // return null.
    reportRepository.factory = this.reportFactoryProvider.get();
  }

  private ReportRepositoryMembersInjector(Provider<DatabaseHelper> databaseHelperProvider, Provider<ReportEntry.Factory> reportEntryFactoryProvider, Provider<SdkState> sdkStateProvider, Provider<ReportRepository.ReportRepositoryFactory> reportFactoryProvider)
  {
    assert (databaseHelperProvider != null);
    this.databaseHelperProvider = databaseHelperProvider;
    assert (reportEntryFactoryProvider != null);
    this.reportEntryFactoryProvider = reportEntryFactoryProvider;
    assert (sdkStateProvider != null);
    this.sdkStateProvider = sdkStateProvider;
    assert (reportFactoryProvider != null);
    this.reportFactoryProvider = reportFactoryProvider;
  }

  public static MembersInjector<ReportRepository> create(Provider<DatabaseHelper> databaseHelperProvider, Provider<ReportEntry.Factory> reportEntryFactoryProvider, Provider<SdkState> sdkStateProvider, Provider<ReportRepository.ReportRepositoryFactory> reportFactoryProvider)
  {
    return new ReportRepositoryMembersInjector(databaseHelperProvider, reportEntryFactoryProvider, sdkStateProvider, reportFactoryProvider);
  }
}
