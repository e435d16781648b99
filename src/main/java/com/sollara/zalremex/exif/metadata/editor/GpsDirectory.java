package com.sollara.zalremex.exif.metadata.editor;

import com.sollara.zalremex.exif.lang.GeoLocation;
import com.sollara.zalremex.exif.lang.Rational;
import com.sollara.zalremex.exif.metadata.MetadataDirectory;

/**
 * The GPS directory and the data formats of the tags it writes.
 */
public class GpsDirectory extends MetadataDirectory {
    public GpsDirectory() {
        int[][] formats = {{0, 1}, {1, 2}, {2, 5}, {3, 2}, {4, 5}, {5, 1}, {6, 5}, {7, 5}, {27, 7}, {29, 2}};
        for (int[] f : formats) {
            componentCountsMap.put(f[0], f[1]);
        }
    }

    /** The position from tags 1 to 4 (latitude and longitude with their references), or null. */
    public GeoLocation getGeoLocation() {
        Object latitude = getObject(2);
        Object longitude = getObject(4);
        if (!(latitude instanceof Rational[]) || !(longitude instanceof Rational[])
                || ((Rational[]) latitude).length != 3 || ((Rational[]) longitude).length != 3) {
            return null;
        }
        return new GeoLocation(GeoLocation.fromDegreesMinutesSeconds((Rational[]) latitude, "S".equalsIgnoreCase(getString(1))),
                GeoLocation.fromDegreesMinutesSeconds((Rational[]) longitude, "W".equalsIgnoreCase(getString(3))));
    }
}
