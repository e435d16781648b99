/*
 * Holds one logging event and its metadata as a parcelable value object, with field-by-field
 * equality, hashing and a readable dump. The public constructor fixes versionCode at 1 and takes
 * the two producers. The package-private one takes versionCode and raw logEventBytes instead and
 * leaves every producer null. Writing to a Parcel goes through LogEventParcelableCreator, whose
 * instance is also CREATOR.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class LogEventParcelable extends com.google.android.gms.common.internal.safeparcel.zza {
    public static final Parcelable.Creator<LogEventParcelable> CREATOR;
    public final int versionCode;
    public final hm.c logEventProducer;
    public final xc.c extensionProducer;
    /**
     * Both constructors set veProducer to null, yet equals, hashCode and toString still include
     * it.
     */
    public final xc.c veProducer;
    public zzawe logEvent;
    /**
     * Only the package-private constructor sets logEventBytes; the public one leaves it null.
     */
    public byte[] logEventBytes;
    public int[] testCodes;
    public String[] mendelPackages;
    public int[] experimentIds;
    public byte[][] experimentTokens;
    public boolean addPhenotypeExperimentTokens;

    public int hashCode() {
        // The eleven values here match those compared in equals, and deepHashCode hashes nested
        // arrays by content, down to each inner array of experimentTokens, so objects that are
        // equal get equal hashes.
        return Arrays.deepHashCode(new Object[]{Integer.valueOf(this.versionCode), this.logEvent, this.logEventBytes, this.testCodes, this.mendelPackages, this.logEventProducer, this.extensionProducer, this.veProducer, this.experimentIds, this.experimentTokens, Boolean.valueOf(this.addPhenotypeExperimentTokens)});
    }

    /**
     * Takes versionCode from the caller instead of fixing it at 1; all three producers end up
     * null.
     */
    LogEventParcelable(int versionCode, zzawe logEvent, byte[] logEventBytes, int[] testCodes, String[] mendelPackages, int[] experimentIds, byte[][] experimentTokens, boolean addPhenotypeExperimentTokens) {
        this.versionCode = versionCode;
        this.logEvent = logEvent;
        this.logEventBytes = logEventBytes;
        this.testCodes = testCodes;
        this.mendelPackages = mendelPackages;
        this.logEventProducer = null;
        this.extensionProducer = null;
        this.veProducer = null;
        this.experimentIds = experimentIds;
        this.experimentTokens = experimentTokens;
        this.addPhenotypeExperimentTokens = addPhenotypeExperimentTokens;
    }

    public LogEventParcelable(zzawe logEvent, hm.c logEventProducer, xc.c extensionProducer, int[] testCodes, String[] mendelPackages, int[] experimentIds, byte[][] experimentTokens, boolean addPhenotypeExperimentTokens) {
        this.versionCode = 1;
        this.logEvent = logEvent;
        this.logEventProducer = logEventProducer;
        this.extensionProducer = extensionProducer;
        this.veProducer = null;
        this.testCodes = testCodes;
        this.mendelPackages = mendelPackages;
        this.experimentIds = experimentIds;
        this.experimentTokens = experimentTokens;
        this.addPhenotypeExperimentTokens = addPhenotypeExperimentTokens;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof LogEventParcelable)) {
            return false;
        } else {
            LogEventParcelable that = (LogEventParcelable)other;
            // Arrays are compared by content, with deepEquals for the two-level experimentTokens,
            // which keeps equals consistent with the deepHashCode in hashCode.
            return this.versionCode == that.versionCode && com.google.android.gms.common.internal.b.equal(this.logEvent, that.logEvent) && Arrays.equals(this.logEventBytes, that.logEventBytes) && Arrays.equals(this.testCodes, that.testCodes) && Arrays.equals(this.mendelPackages, that.mendelPackages) && com.google.android.gms.common.internal.b.equal(this.logEventProducer, that.logEventProducer) && com.google.android.gms.common.internal.b.equal(this.extensionProducer, that.extensionProducer) && com.google.android.gms.common.internal.b.equal(this.veProducer, that.veProducer) && Arrays.equals(this.experimentIds, that.experimentIds) && Arrays.deepEquals(this.experimentTokens, that.experimentTokens) && this.addPhenotypeExperimentTokens == that.addPhenotypeExperimentTokens;
        }
    }

    public String toString() {
        // logEventBytes is decoded with the platform default charset, and null prints as null. The
        // "LogEvent:" label prints logEventProducer, while logEvent itself appears unlabelled
        // right after the version code.
        StringBuilder builder = (new StringBuilder()).append("LogEventParcelable[").append(this.versionCode).append(", ").append(this.logEvent).append(", LogEventBytes: ").append(this.logEventBytes == null?null:new String(this.logEventBytes)).append(", TestCodes: ").append(Arrays.toString(this.testCodes)).append(", MendelPackages: ").append(Arrays.toString(this.mendelPackages)).append(", LogEvent: ").append(this.logEventProducer).append(", ExtensionProducer: ").append(this.extensionProducer).append(", VeProducer: ").append(this.veProducer).append(", ExperimentIDs: ").append(Arrays.toString(this.experimentIds)).append(", ExperimentTokens: ").append(Arrays.toString(this.experimentTokens)).append(", AddPhenotypeExperimentTokens: ").append(this.addPhenotypeExperimentTokens).append("]");
        return builder.toString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Hands off to the static writer in LogEventParcelableCreator, the same class CREATOR is
        // built from.
        LogEventParcelableCreator.writeToParcel(this, parcel, flags);
    }

    static {
        CREATOR = new LogEventParcelableCreator();
    }
}
