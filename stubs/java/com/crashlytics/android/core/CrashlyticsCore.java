// Stand-in for Crashlytics' core kit settings: whether crash reporting is disabled.
package com.crashlytics.android.core;

public final class CrashlyticsCore {
    public final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
