/*
 * Makes a new HTML ad on every get call and passes it through the stored members injector before
 * returning it.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

public final class HtmlAdProvider implements dagger.internal.Factory {
	private final MembersInjector<HtmlAd> membersInjector;
	@Override
	public final Object get() {
		return (HtmlAd) dagger.internal.MembersInjectors.injectMembers(
				this.membersInjector, new HtmlAd());
	}

	private HtmlAdProvider(MembersInjector<HtmlAd> membersInjector) {
		// A null injector is caught here only when assertions are enabled.
		assert (membersInjector != null);
		this.membersInjector = membersInjector;
	}

	public static dagger.internal.Factory<HtmlAd> create(
			MembersInjector<HtmlAd> membersInjector) {
		return new HtmlAdProvider(membersInjector);
	}
}
