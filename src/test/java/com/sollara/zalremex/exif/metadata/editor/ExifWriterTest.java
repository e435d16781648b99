/*
 * Writes a small JPEG, fills a metadata set with main, EXIF and GPS tags, and saves it to the file
 * through the writer. It then checks that the image still decodes and that the values read back
 * match. GPS positions go in as degree, minute and second rationals and come back as decimal
 * degrees.
 */
package com.sollara.zalremex.exif.metadata.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sollara.zalremex.exif.jpeg.JpegSegments;
import com.sollara.zalremex.exif.lang.GeoLocation;
import com.sollara.zalremex.exif.lang.Rational;
import com.sollara.zalremex.exif.metadata.Metadata;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Saving a photo's EXIF as ExifInfo does: the file stays a readable JPEG and reads back the tags.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until CyameraApp is in the build
public class ExifWriterTest {

    /**
     * Each test gets a fresh directory, which is deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Degrees and minutes are truncated to whole numbers; seconds are kept to hundredths over a
     * denominator of 100. For example, parts {37, 30, 12.345} become 37/1, 30/1 and 1235/100.
     */
    private static Rational[] dms(double value) {
        double[] parts = GeoLocation.toDegreesMinutesSeconds(value);
        return new Rational[] {new Rational((long) parts[0], 1), new Rational((long) parts[1], 1),
                new Rational(Math.round(parts[2] * 100), 100)};
    }

    @Test
    public void savedTagsReadBackAndTheImageStaysReadable() throws Exception {
        File photo = folder.newFile("photo.jpg");
        // A blank 64x48 image gives a real JPEG for the writer to edit in place.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);

        Metadata metadata = new Metadata();
        Ifd0Directory ifd0 = metadata.getDirectory(Ifd0Directory.class);
        Metadata.setInt(ifd0, 274, 1);
        Metadata.setString(ifd0, 271, "Example Labs");
        Metadata.setString(ifd0, 306, "2026:12:15 13:00:00");
        // The value is set to the image's width of 64 and checked on read-back.
        Metadata.setInt(metadata.getDirectory(ExifSubIfdDirectory.class), 40962, 64);
        GpsDirectory gps = metadata.getDirectory(GpsDirectory.class);
        // GPS tag 2 holds the latitude and tag 1 its hemisphere; tags 4 and 3 do the same for the
        // longitude.
        Metadata.setRationalArray(gps, 2, dms(37.5));
        Metadata.setString(gps, 1, "N");
        Metadata.setRationalArray(gps, 4, dms(127.25));
        Metadata.setString(gps, 3, "E");
        new ExifWriter().saveMetadata(metadata, photo.getPath());

        // ImageIO returns null for data it cannot decode, so a non-null image shows the file is
        // still a readable JPEG.
        assertNotNull(ImageIO.read(photo));
        Metadata read = JpegSegments.readFromFile(photo);
        assertEquals("Example Labs", read.getDirectory(Ifd0Directory.class).getString(271));
        assertEquals("2026:12:15 13:00:00", read.getDirectory(Ifd0Directory.class).getString(306));
        assertEquals(64, read.getDirectory(ExifSubIfdDirectory.class).getInt(40962));
        GeoLocation position = read.getDirectory(GpsDirectory.class).getGeoLocation();
        // The 1e-4 tolerance covers rounding the seconds to hundredths: 0.005 s is about 1.4e-6
        // degrees.
        assertEquals(37.5, position.latitude, 1e-4);
        assertEquals(127.25, position.longitude, 1e-4);
    }
}
