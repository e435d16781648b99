/*
 * Holds a photo's EXIF values as public fields and moves them between a JPEG and a location fix.
 * read() loads metadata from a file path or byte array, clamps orientation, and copies the GPS
 * position and descriptive tags into the fields. setLocation() fills the GPS strings and decimal
 * coordinates from an Android Location. write() stamps fixed IFD0 values, the current time and the
 * given pixel size into the held metadata, adds a position only when the metadata lacks one, and
 * saves it. All three share the metadata field, so write() reuses whatever read() loaded and
 * creates empty metadata only for a .jpg target.
 */
package com.weldedex.zalremex;

import android.location.Location;
import android.text.TextUtils;

import com.sollara.zalremex.exif.jpeg.JpegProcessingException;
import com.sollara.zalremex.exif.jpeg.JpegSegments;
import com.sollara.zalremex.exif.lang.DecimalRational;
import com.sollara.zalremex.exif.lang.GeoLocation;
import com.sollara.zalremex.exif.lang.Rational;
import com.sollara.zalremex.exif.metadata.MetadataException;
import com.sollara.zalremex.exif.metadata.Metadata;
import com.sollara.zalremex.exif.metadata.editor.ExifWriter;
import com.sollara.zalremex.exif.metadata.editor.GpsDirectory;
import com.sollara.zalremex.exif.metadata.editor.Ifd0Directory;
import com.sollara.zalremex.exif.metadata.editor.ExifSubIfdDirectory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

/**
 * A class to encapsulate the EXIF data, to simplify usage
 */
public final class ExifInfo {

    /**
     * Filled by read() or created by write() for a new .jpg target; write() edits and saves this
     * same object, so tags read earlier are kept unless overwritten.
     */
    public Metadata metadata;

    public String dateTime = "";
    public String flash = null;
    public String focalLength = null;
    public String make = "";
    public String model = "";
    /**
     * EXIF orientation code; read() turns a missing tag or any value outside 1..8 back into 1, the
     * upright value.
     */
    public int orientation = 1;
    public String artist;
    public String fNumber;
    public String exposureTime;
    public String isoSpeed;
    public String pixelXDimension;
    public String pixelYDimension;

    public String gpsLatitude;
    public String gpsLatitudeRef;
    public String gpsLongitude;
    public String gpsLongitudeRef;
    public String gpsProcessingMethod;
    public String gpsTimeStamp;
    public String gpsDateStamp;
    public String gpsAltitude;
    public String whiteBalance;
    /**
     * Raw WhiteBalance integer, 0 when the tag cannot be read as an int; whiteBalance holds the
     * library's text description of the same tag.
     */
    public int whiteBalanceValue;


    // decimal coordinates
    public Double latitude = null;
    /**
     * Decimal degrees; write() adds a coordinate to the GPS directory from these fields only when
     * the matching one is non-null.
     */
    public Double longitude = null;


    public ExifInfo() {
        // Starts with every reset field at its default and no position.
        applyLocation(null);
    }


    public ExifInfo(Location location) {
        applyLocation(location);
    }


    /**
     * Restores the defaults that both constructors need before any location is applied; artist and
     * the camera strings such as fNumber are not touched here.
     */
    private void applyLocation(Location location) {
        // clear existing values
        dateTime = "";
        flash = null;
        focalLength = null;
        make = "";
        model = "";
        whiteBalanceValue = 0;
        orientation = 1;

        gpsDateStamp = null;
        gpsLatitude = null;
        gpsLatitudeRef = null;
        gpsLongitude = null;
        gpsLongitudeRef = null;
        gpsProcessingMethod = null;
        gpsTimeStamp = null;
        gpsAltitude = null;

        latitude = null;
        longitude = null;

        setLocation(location);
    }


    /**
     * Derives the GPS fields from the location, if one is given. A shot's location is set after
     * read(), which takes the GPS fields from the camera's JPEG.
     */
    public final void setLocation(Location location) {
        // A coordinate outside -180..180 or NaN makes toDmsString throw; the catch clears only the
        // decimal pair, so a latitude string assigned before a failing longitude stays set.
        try {
            if (location != null) {
                this.gpsLatitude = toDmsString(location.getLatitude());
                this.gpsLongitude = toDmsString(location.getLongitude());
                // The sign goes into the reference letter: -33.5 gives Ref "S", while the DMS
                // string itself still starts with '-'.
                this.gpsLatitudeRef = location.getLatitude() < 0 ? "S" : "N";
                this.gpsLongitudeRef = location.getLongitude() < 0 ? "W" : "E";
                this.latitude = location.getLatitude();
                this.longitude = location.getLongitude();
            }
        } catch (Exception e) {
            latitude = null;
            longitude = null;
        }
    }


    /**
     * Builds the "deg/1,min/1,sec*1000/1000" rational text. Trace for -33.5: the sign is written,
     * degrees 33, remainder 0.5 × 60 = 30 minutes, remainder 0 × 60000 = 0.0, giving
     * "-33/1,30/1,0.0/1000". The seconds numerator is appended as a double, so it may carry a
     * fraction.
     */
    private static String toDmsString(double coord) {
        if (coord < -180 || coord > 180 || Double.isNaN(coord)) {
            throw new IllegalArgumentException("coordinate=" + coord);
        }
        StringBuilder sb = new StringBuilder();
        if (coord < 0) {
            sb.append('-');
            coord = -coord;
        }
        int degrees = (int) Math.floor(coord);
        sb.append(degrees);
        sb.append("/1,");
        coord -= degrees;
        coord *= 60.0;
        int minutes = (int) Math.floor(coord);
        sb.append(minutes);
        sb.append("/1,");
        coord -= minutes;
        coord *= 60000.0;
        sb.append(coord);
        sb.append("/1000");
        return sb.toString();
    }


    public final void appendArtist(String name) {
        // Null or empty names are ignored. One trailing comma is dropped from the new name, and a
        // comma separator is added only when the current list doesn't already end in one: artist
        // "A" plus "B," gives "A,B".
        if (name != null && !"".equals(name)) {
            if (name.endsWith(",")) {
                name = name.substring(0, name.length() - 1);
            }

            if (this.artist != null) {
                if (this.artist.endsWith(",")) {
                    this.artist += name;
                } else {
                    this.artist += "," + name;
                }
            } else {
                this.artist = name;
            }
        }
    }


    private boolean loadMetadata(String filepath, byte[] bytes) {

        // The file path wins when both sources are given; with neither, metadata is left untouched
        // and false is returned.
        if (filepath != null || bytes != null) {

            try {

                if (filepath != null) {
                    this.metadata = JpegSegments.readFromFile(new File(filepath));
                } else {
                    this.metadata = JpegSegments.readFromStream(new ByteArrayInputStream(bytes));
                }

            } catch (JpegProcessingException e) {
                // On a parse or read failure the previous metadata value stays, because the
                // assignment never happened.
                System.err.println("error 2a: " + e);
                return false;
            } catch (IOException e) {
                System.err.println("error 2b: " + e);
                return false;
            }

            // Success also needs at least one directory, so an image without any metadata counts
            // as a failure.
            if (this.metadata != null && this.metadata.getDirectoryCount() != 0) {
                return true;
            } else {
                System.err.println("error : Metadata is null !!");
                return false;
            }
        }
        return false;
    }


    private boolean ensureMetadata(final String savePath) {
        // Null or empty paths fail. Metadata already loaded by read() is reused whatever the
        // extension; otherwise a fresh empty Metadata is made only for names ending in .jpg,
        // case-insensitively, so "a.JPG" passes and "a.jpeg" fails.
        if (!TextUtils.isEmpty(savePath)) {
            if (this.metadata == null) {
                if (savePath.toLowerCase(Locale.getDefault()).endsWith(".jpg")) {
                    this.metadata = new Metadata();
                } else return false;
            }
            return true;
        }
        return false;
    }


    /**
     * Read the EXIF data from the passed file or byte array.
     */
    public final void read(String filepath, byte[] bytes) {
        // If loading fails nothing changes, so the fields keep their constructor or setLocation
        // values.
        if (loadMetadata(filepath, bytes)) {
            Ifd0Directory ifd0Dir = this.metadata.getDirectory(Ifd0Directory.class);

            String artist = ifd0Dir.getString(315); // Artist
            // An empty Artist tag keeps any name set earlier through appendArtist.
            if (artist != null && !"".equals(artist)) {
                this.artist = artist;
            }
            try {
                this.orientation = ifd0Dir.getInt(274); // Orientation
                if (this.orientation <= 0 || this.orientation > 8) {
                    this.orientation = 1;
                }

            } catch (MetadataException me) {
                this.orientation = 1;
            }

            GpsDirectory gpsDirectory = this.metadata.getDirectory(GpsDirectory.class);
            GeoLocation geo = gpsDirectory.getGeoLocation();
            // The decimal pair is replaced only when the GPS directory yields a position;
            // otherwise a Location applied earlier survives.
            if (geo != null) {
                this.latitude = geo.latitude;
                this.longitude = geo.longitude;
            }

            readTags(ifd0Dir, gpsDirectory);
        }
    }


    /**
     * Copies tag descriptions from IFD0, the Exif sub-IFD and the GPS directory into the string
     * fields; it relies on metadata already loaded by read().
     */
    private void readTags(Ifd0Directory ifd0Dir, GpsDirectory gpsDirectory) {
        ExifSubIfdDirectory exifSubDir = this.metadata.getDirectory(ExifSubIfdDirectory.class);

        // extract values for fields available as raw data
        this.make = ifd0Dir.getDescription(271); // Make
        this.model = ifd0Dir.getDescription(272); // Model
        this.dateTime = ifd0Dir.getDescription(306); // DateTime

        try {
            this.orientation = ifd0Dir.getInt(274); // Orientation
            if (this.orientation <= 0 || this.orientation > 8) {
                this.orientation = 1;
            }
        } catch (MetadataException me) {
            this.orientation = 1;
        }

        this.flash = exifSubDir.getDescription(37385); // Flash
        this.focalLength = exifSubDir.getDescription(37386); // FocalLength
        this.whiteBalance = exifSubDir.getDescription(41987); // WhiteBalance
        this.fNumber = exifSubDir.getDescription(33437); // FNumber
        this.pixelXDimension = exifSubDir.getDescription(40962); // PixelXDimension
        this.pixelYDimension = exifSubDir.getDescription(40963); // PixelYDimension
        this.exposureTime = exifSubDir.getDescription(33434); // ExposureTime
        this.isoSpeed = exifSubDir.getDescription(34855); // ISOSpeedRatings

        // extract values for fields that are internally maintained in a special way

        try {
            // Read apart from whiteBalance because that field holds the description, not the
            // numeric code.
            this.whiteBalanceValue = exifSubDir.getInt(41987); // WhiteBalance
        } catch (MetadataException me) {
            this.whiteBalanceValue = 0;
        }

        // These overwrite the GPS strings that applyLocation derived from a Location; the
        // position strings only when the file holds a position.
        this.gpsDateStamp = gpsDirectory.getDescription(29); // GPSDateStamp
        if (gpsDirectory.getGeoLocation() != null) {
            this.gpsLatitude = gpsDirectory.getDescription(2); // GPSLatitude
            this.gpsLatitudeRef = gpsDirectory.getDescription(1); // GPSLatitudeRef
            this.gpsLongitude = gpsDirectory.getDescription(4); // GPSLongitude
            this.gpsLongitudeRef = gpsDirectory.getDescription(3); // GPSLongitudeRef
        }
        this.gpsProcessingMethod = gpsDirectory.getDescription(27); // GPSProcessingMethod
        this.gpsTimeStamp = gpsDirectory.getDescription(7); // GPSTimeStamp

    }


    /**
     * Write the EXIF data to the given file.
     * 
     * @param savePath Absolute path of saved file
     * @param width pixel X dimension
     * @param height pixel Y dimension
     */
    public final void write(final String savePath, final int width, final int height) {
        // Returns without writing when there is no usable target path or no metadata can be made
        // for it.
        if (!ensureMetadata(savePath)) return;

        // Collecting data
        Ifd0Directory ifd0Directory = this.metadata.getDirectory(Ifd0Directory.class);
        ExifSubIfdDirectory exifSubDir = this.metadata.getDirectory(ExifSubIfdDirectory.class);
        GpsDirectory gpsDirectory = this.metadata.getDirectory(GpsDirectory.class);

        // Orientation is always written as 1 and make and model are fixed strings, whatever read()
        // found; the artist is written only when non-empty.
        Metadata.setInt(ifd0Directory, 274, 1); // Orientation
        Metadata.setString(ifd0Directory, 271, "Example Labs"); // Make
        Metadata.setString(ifd0Directory, 272, "Zalremex"); // Model

        if (this.artist != null && this.artist.length() > 0) {
            Metadata.setString(ifd0Directory, 315, this.artist); // Artist
        }

        Date now = new Date();
        // The formatter starts in the device's default time zone, so DateTime, DateTimeOriginal
        // and DateTimeDigitized all get the same local wall-clock string, which is also kept in
        // dateTime.
        final SimpleDateFormat EXIF_DATE_FORMATTER = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
        this.dateTime = EXIF_DATE_FORMATTER.format(now);

        Metadata.setString(ifd0Directory, 306, this.dateTime); // DateTime
        Metadata.setString(exifSubDir, 36868, this.dateTime); // DateTimeDigitized
        Metadata.setString(exifSubDir, 36867, this.dateTime); // DateTimeOriginal
        Metadata.setInt(exifSubDir, 40962, width); // PixelXDimension
        Metadata.setInt(exifSubDir, 40963, height); // PixelYDimension

        Double latitude = null;
        Double longitude = null;

        GeoLocation geo = gpsDirectory.getGeoLocation();
        // A position already in the metadata takes precedence: each coordinate is written from the
        // fields only when the GPS directory has no position and the matching field is non-null.
        if (geo != null) {
            latitude = geo.latitude;
            longitude = geo.longitude;
        }

        if (latitude == null && this.latitude != null) {
            // toRationals needs exactly three values here; any other length yields three null
            // entries.
            Metadata.setRationalArray(gpsDirectory, 2, toRationals(GeoLocation.toDegreesMinutesSeconds(this.latitude)));
            Metadata.setString(gpsDirectory, 1, this.gpsLatitudeRef);
        }

        if (longitude == null && this.longitude != null) {
            Metadata.setRationalArray(gpsDirectory, 4, toRationals(GeoLocation.toDegreesMinutesSeconds(this.longitude)));
            Metadata.setString(gpsDirectory, 3, this.gpsLongitudeRef);
        }

        Object objLatitude = gpsDirectory.getObject(2);
        Object objLongitude = gpsDirectory.getObject(4);

        // GPS date and time stamps are added only when both position tags now exist, using the
        // current time in UTC.
        if (objLatitude != null && objLongitude != null) {
            Calendar gmtCal = Calendar.getInstance(new SimpleTimeZone(0, "GMT"));

            // The switch to a GMT calendar must come after dateTime was formatted, or the local
            // tags above would be in UTC too. The result splits on its space into "yyyy:MM:dd" for
            // GPSDateStamp and "HH:mm:ss" for GPSTimeStamp.
            EXIF_DATE_FORMATTER.setCalendar(gmtCal);
            String utcTimeStamp = EXIF_DATE_FORMATTER.format(gmtCal.getTime());
            String[] splitDateTime = utcTimeStamp.split(" ");

            if (splitDateTime.length == 2) {
                Metadata.setString(gpsDirectory, 29, splitDateTime[0]); // GPSDateStamp
                Metadata.setRationalArray(gpsDirectory, 7, toGpsTimeRationals(splitDateTime[1])); // GPSTimeStamp
            }
        }

        // Saves the whole edited metadata object, including tags kept from read(), to savePath.
        new ExifWriter().saveMetadata(this.metadata, savePath);

    }


    /**
     * Convert the time HH:MM:SS to rational components.
     * 
     * @return a Rational[]
     */
    private static Rational[] toGpsTimeRationals(String gpsTime) {
        // Parses "HH:mm:ss" into three numbers, e.g. "13:05:09" → 13, 5, 9. An unparsable part
        // becomes 0, missing parts stay 0, and a fourth part would throw
        // ArrayIndexOutOfBoundsException.
        double[] values = new double[3];
        String[] splitTime = gpsTime.split(":");
        for (int i = 0; i < splitTime.length; i++) {
            try {
                values[i] = Double.parseDouble(splitTime[i]);
            } catch (NumberFormatException nfe) {
                values[i] = 0;
            }
        }

        return toRationals(values);
    }


    /**
     * Convert a double array to its rational components.
     * 
     * @return a Rational[]
     */
    private static Rational[] toRationals(final double[] values) {
        // Each value is rounded to four decimals as a float before conversion, e.g. 12.34567 →
        // 12.3457; DecimalRational then supplies the numerator and denominator. Input not of
        // length 3 leaves all three entries null.
        Rational[] rationals = new Rational[3];
        if (values.length == 3) {
            for (int i = 0; i < 3; i++) {
                float value = Math.round(values[i] * 10000) / 10000.0f;
                DecimalRational rational = new DecimalRational(value);
                long[] longs = rational.toFraction();
                rationals[i] = new Rational(longs[0], longs[1]);
            }
        }
        return rationals;
    }

}
