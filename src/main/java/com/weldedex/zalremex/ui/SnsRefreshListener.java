package com.weldedex.zalremex.ui;

import com.weldedex.zalremex.sns.SnsUtils;

/**
 * Forwards the SNS callback to the home fragment.
 */
final class SnsRefreshListener implements SnsUtils.RetryCallback {

    /**
     * A retry only refreshes the enclosing home fragment through the owner's this$0 reference.
     */
    @Override
    public final void onRetry() {
        this.owner.this$0.refresh();
    }

    private final ZalremexHomeFragment$3 owner;

    SnsRefreshListener(final ZalremexHomeFragment$3 owner) {
        this.owner = owner;
    }

}
