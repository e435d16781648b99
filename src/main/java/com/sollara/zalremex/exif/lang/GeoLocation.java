package com.sollara.zalremex.exif.lang;

/**
 * A position in decimal degrees; south and west are negative.
 */
public class GeoLocation {
    public final double latitude;
    public final double longitude;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Degrees, minutes and seconds of the absolute value, for example 37.5 gives 37, 30, 0. */
    public static double[] toDegreesMinutesSeconds(double decimal) {
        double abs = Math.abs(decimal);
        double degrees = Math.floor(abs);
        double minutes = Math.floor((abs - degrees) * 60);
        double seconds = (abs - degrees - minutes / 60) * 3600;
        return new double[] {degrees, minutes, seconds};
    }

    public static double fromDegreesMinutesSeconds(Rational[] dms, boolean negative) {
        double value = dms[0].doubleValue() + dms[1].doubleValue() / 60 + dms[2].doubleValue() / 3600;
        return negative ? -value : value;
    }
}
