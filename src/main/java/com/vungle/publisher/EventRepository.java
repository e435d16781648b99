/*
 * Supplies event entities tied to report entities and event records through the base type's
 * parameters. The singleton factory creates instances through an injected provider and also
 * carries the event record factory, which each event reaches through its own factory field in
 * getRecordFactory, so the factory and its events share one record factory object. The four public
 * query overrides only pass through to the base factory.
 */
package com.vungle.publisher;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

public final class EventRepository extends BaseEventRepository<ReportRepository, EventRepository, EventRecordRepository> {

    @Singleton
    public static final class EventRepositoryFactory extends BaseEventRepository.Factory {

        @Inject
        EventRecordRepository.EventRecordRepositoryFactory recordFactory;

        @Inject
        Provider<EventRepository> eventRepositoryProvider;

        @Inject
        EventRepositoryFactory() {}

        @Override
        protected Entity createInstance() {
            return eventRepositoryProvider.get();
        }

        @Override
        protected Entity[] createArray(final int length) {
            return new EventRepository[length];
        }

        @Override
        public int countMatching(final List list) {
            return super.countMatching(list);
        }

        @Override
        public List queryByArgs(final String selection, final String[] args) {
            return super.queryByArgs(selection, args);
        }

        @Override
        public List getAll() {
            return super.getAll();
        }

        @Override
        public List getPage(final int pageNumber) {
            return super.getPage(pageNumber);
        }
    }

    @Inject
    EventRepositoryFactory factory;

    @Inject
    EventRepository() {}

    @Override
    protected Entity.Factory getEntityFactory() {
        return factory;
    }

    @Override
    protected BaseEventRecordRepository.Factory getRecordFactory() {
        // Throws NullPointerException if the factory field was never injected, since the record
        // factory is read through it.
        return factory.recordFactory;
    }
}
