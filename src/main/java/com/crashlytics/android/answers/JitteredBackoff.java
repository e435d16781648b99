/*
 * Wraps another backoff and scales each value it returns by a random factor near 1, so retries
 * spaced by the same delegate don't line up exactly.
 */
package com.crashlytics.android.answers;

import java.util.Random;

final class JitteredBackoff implements io.fabric.sdk.android.services.concurrency.a.a_2 {
    final io.fabric.sdk.android.services.concurrency.a.a_2 delegate;
    final double jitterRatio;
    final Random random;

    public JitteredBackoff(io.fabric.sdk.android.services.concurrency.a.a_2 backoff) {
        this(backoff, new Random());
    }

    private JitteredBackoff(io.fabric.sdk.android.services.concurrency.a.a_2 backoff, Random random) {
        if (backoff == null) {
            throw new NullPointerException("backoff must not be null");
        }
        this.delegate = backoff;
        // The ratio is fixed at 0.1, so the factor always falls in [0.9, 1.1).
        this.jitterRatio = 0.1d;
        this.random = random;
    }

    @Override
    public final long do__2(int retryCount) {
        // Example: a delegate value of 1000 becomes somewhere from 900 up to just under 1100; the
        // cast to long then truncates any fraction.
        return (long) (nextJitterFactor() * ((double) this.delegate.do__2(retryCount)));
    }

    // Random factor in [1 - jitterRatio, 1 + jitterRatio)
    private double nextJitterFactor() {
        double d = 1.0d - this.jitterRatio;
        // With ratio 0.1, d is 0.9 and the span is 0.2, so nextDouble in [0, 1) maps to [0.9,
        // 1.1).
        return d + (((1.0d + this.jitterRatio) - d) * this.random.nextDouble());
    }
}
