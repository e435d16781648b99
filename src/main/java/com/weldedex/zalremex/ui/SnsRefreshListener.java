package com.weldedex.zalremex.ui;

import com.weldedex.zalremex.sns.SnsUtils;

/**
 * Forwards the SNS callback to the home fragment.
 */
final class SnsRefreshListener implements SnsUtils.RetryCallback {

    /**
     * A retry refreshes the home fragment as a pull to refresh does.
     */
    @Override
    public final void onRetry() {
        this.owner.onRefresh();
    }

    private final ZalremexHomeFragment owner;

    SnsRefreshListener(final ZalremexHomeFragment owner) {
        this.owner = owner;
    }

}
