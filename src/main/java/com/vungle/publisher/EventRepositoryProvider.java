/*
 * Creates a new event per get call and returns it after the stored members injector has filled its
 * fields.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

public final class EventRepositoryProvider implements dagger.internal.Factory {
	private final MembersInjector<EventRepository> membersInjector;
	@Override
	public final Object get() {
		return (EventRepository) dagger.internal.MembersInjectors.injectMembers(
				this.membersInjector, new EventRepository());
	}

	private EventRepositoryProvider(MembersInjector<EventRepository> membersInjector) {
		// The null check runs only with assertions enabled; the static create method is the only
		// way to build this type.
		assert (membersInjector != null);
		this.membersInjector = membersInjector;
	}

	public static dagger.internal.Factory<EventRepository> create(
			MembersInjector<EventRepository> membersInjector) {
		return new EventRepositoryProvider(membersInjector);
	}
}
