/*
 * Supplies report entities for the third_party_mraid ad type, linking them to HTML ads and to
 * events through the base type's parameters. The singleton factory hands out the HTML ad factory
 * and event factory it was injected with and creates new reports through a provider, while each
 * report reaches the same event factory via its own factory field. Reports ignore any timestamp
 * passed to them.
 */
package com.vungle.publisher;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

public final class ReportRepository extends BaseReportRepository<ReportRepository, EventRepository, EventRecordRepository, HtmlAd> implements Timestamped {

    @Singleton
    public static final class ReportRepositoryFactory extends BaseReportRepository.Factory {

        @Inject
        HtmlAd.HtmlAdFactory htmlAdFactory;

        @Inject
        EventRepository.EventRepositoryFactory eventFactory;

        @Inject
        Provider<ReportRepository> reportProvider;

        @Inject
        ReportRepositoryFactory() {}

        @Override
        protected Entity[] createArray(final int length) {
            return new ReportRepository[length];
        }

        @Override
        public AdType getAdType() {
            return AdType.third_party_mraid;
        }

        @Override
        protected Ad.Factory getAdFactory() {
            return htmlAdFactory;
        }

        @Override
        protected Entity createInstance() {
            return reportProvider.get();
        }

        @Override
        protected BaseEventRepository.Factory getEventFactory() {
            return eventFactory;
        }
    }

    @Inject
    ReportRepositoryFactory factory;

    @Inject
    ReportRepository() {}

    @Override
    protected Entity.Factory getEntityFactory() {
        return factory;
    }

    @Override
    protected BaseEventRepository.Factory getEventFactory() {
        // Reading through the factory keeps a report and its factory on one shared event factory.
        return factory.eventFactory;
    }

    @Override
    public void setTimestamp(final Long timestamp) {
        // no-op
    }

    @Override
    public BaseReportRepository.Factory asFactory() {
        return factory;
    }
}
