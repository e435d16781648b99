/*
 * Creates a new Injectables.Target on each get call and returns it after the stored members
 * injector has filled its fields.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

public final class InjectablesTargetFactory implements dagger.internal.Factory {
	private final MembersInjector<Injectables.Target> membersInjector;
	@Override
	public final Object get() {
		return (Injectables.Target) dagger.internal.MembersInjectors.injectMembers(
				this.membersInjector, new Injectables.Target());
	}

	private InjectablesTargetFactory(MembersInjector<Injectables.Target> membersInjector) {
		// Only checked with assertions on; create is the only way in, since the constructor is
		// private.
		assert (membersInjector != null);
		this.membersInjector = membersInjector;
	}

	public static dagger.internal.Factory<Injectables.Target> create(
			MembersInjector<Injectables.Target> membersInjector) {
		return new InjectablesTargetFactory(membersInjector);
	}
}
