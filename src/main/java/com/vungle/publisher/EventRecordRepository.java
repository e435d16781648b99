/*
 * Supplies event record entities. The singleton factory reads each record's key from the cursor's
 * event column and gets new instances from an injected provider, while each record finds its way
 * back to that factory through the injected field it returns from getEntityFactory. The four
 * public query overrides only pass through to the base factory, changing nothing.
 */
package com.vungle.publisher;

import android.database.Cursor;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

public final class EventRecordRepository extends BaseEventRecordRepository<EventRepository> {

    @Singleton
    public static final class EventRecordRepositoryFactory extends BaseEventRecordRepository.Factory {


        @Inject
        Provider<EventRecordRepository> recordProvider;

        @Inject
        EventRecordRepositoryFactory() {}

        @Override
        protected RecordKey readKey(final Cursor cursor) {
            // Reads the event column from the cursor and wraps it in an EventKey.
            return new EventKey(CursorUtils.getString(cursor, "event"));
        }

        @Override
        protected Entity createInstance() {
            return recordProvider.get();
        }

        @Override
        protected Entity[] createArray(final int length) {
            // The typed array lets the base factory hand back EventRecordRepository[] rather than
            // plain Entity[].
            return new EventRecordRepository[length];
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
    EventRecordRepositoryFactory factory;

    @Inject
    EventRecordRepository() {}

    @Override
    protected Entity.Factory getEntityFactory() {
        return factory;
    }
}
