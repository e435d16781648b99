/*
 * Creates a new HTML ad repository on each get call and runs the stored members injector over it
 * before returning it.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

public final class HtmlAdRepositoryProvider implements dagger.internal.Factory {
	private final MembersInjector<HtmlAdRepository> membersInjector;
	@Override
	public final Object get() {
		// No reference to earlier repositories is kept, so two get calls return different objects.
		return (HtmlAdRepository) dagger.internal.MembersInjectors.injectMembers(
				this.membersInjector, new HtmlAdRepository());
	}

	private HtmlAdRepositoryProvider(MembersInjector<HtmlAdRepository> membersInjector) {
		assert (membersInjector != null);
		this.membersInjector = membersInjector;
	}

	public static dagger.internal.Factory<HtmlAdRepository> create(
			MembersInjector<HtmlAdRepository> membersInjector) {
		return new HtmlAdRepositoryProvider(membersInjector);
	}
}
