/*
 * Shared single RxJava Action1 whose call ignores whatever value it receives.
 */
package com.weldedex.zalremex.sns.acitivity;

import rx.functions.Action1;

final class NoOpConsumer implements Action1 {
	static final Action1 NO_OP = new NoOpConsumer();

	private NoOpConsumer() {}

	@Override
	public final void call(Object o) {
		// do nothing.
	}
}
