/*
 * Holds the identity of a device, installation and app build for a session, with every field fixed
 * at construction. The description string is built once on the first toString call and then
 * reused.
 */
package com.crashlytics.android.answers;

final class SessionMetadata {
    /**
     * Caching is valid because every field it reads is final.
     */
    private String cachedDescription;
    public final String androidId;
    public final String appBundleId;
    public final String appVersionCode;
    public final String appVersionName;
    public final String advertisingId;
    public final String buildId;
    public final String betaDeviceToken;
    public final String deviceModel;
    public final String executionId;
    public final String installationId;
    public final String osVersion;
    /**
     * Boxed, so it can be null when the value is unknown.
     */
    public final Boolean limitAdTrackingEnabled;

    /**
     * Arguments follow this order, not the order of the field declarations, so callers must match
     * it position by position.
     */
    public SessionMetadata(String appBundleId, String executionId, String installationId, String androidId, String advertisingId, Boolean limitAdTrackingEnabled, String betaDeviceToken, String buildId, String osVersion, String deviceModel, String appVersionCode, String appVersionName) {
        this.appBundleId = appBundleId;
        this.executionId = executionId;
        this.installationId = installationId;
        this.androidId = androidId;
        this.advertisingId = advertisingId;
        this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        this.betaDeviceToken = betaDeviceToken;
        this.buildId = buildId;
        this.osVersion = osVersion;
        this.deviceModel = deviceModel;
        this.appVersionCode = appVersionCode;
        this.appVersionName = appVersionName;
    }

    @Override
    public final String toString() {
        if (this.cachedDescription == null) {
            // Fields that are null appear as the text "null" in the result.
            this.cachedDescription = "appBundleId=" + this.appBundleId + ", executionId=" + this.executionId + ", installationId=" + this.installationId + ", androidId=" + this.androidId + ", advertisingId=" + this.advertisingId + ", limitAdTrackingEnabled=" + this.limitAdTrackingEnabled + ", betaDeviceToken=" + this.betaDeviceToken + ", buildId=" + this.buildId + ", osVersion=" + this.osVersion + ", deviceModel=" + this.deviceModel + ", appVersionCode=" + this.appVersionCode + ", appVersionName=" + this.appVersionName;
        }
        return this.cachedDescription;
    }
}
