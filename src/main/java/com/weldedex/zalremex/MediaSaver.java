/*
 * Writes bitmaps to files or content URIs and registers saved photos in the shared image store.
 * The insert methods call saveImage, which tries the OpenCV encoder and falls back to
 * Bitmap.compress. They then read the written file's size and insert a MediaStore row pointing at
 * it. saveBitmap and saveBitmapToUri pick PNG or JPEG from an explicit format or the file
 * extension, and saveCapturedImage writes a capture to a fixed temp file in the external cache.
 * EXIF data, when given, is written onto the file after the pixels.
 */
package com.weldedex.zalremex;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.util.Log;

import com.weldedex.camera.common.imageutil.BitmapUtils;
import com.crashlytics.android.Crashlytics;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public final class MediaSaver {

    /**
     * Every row is inserted into the external images table.
     */
    private static final Uri imageUri = Media.EXTERNAL_CONTENT_URI;

    /**
     * Resolves directory under the external storage root and creates only its last level with
     * mkdir, so a missing parent leaves it uncreated; the mkdir result is ignored.
     */
    private static void ensureDirectory(String directory) {
        File file = new File(Environment.getExternalStorageDirectory(),
                "/" + directory);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * Returns null when source is null, the save fails or the resolver returns no row. Unlike
     * insertImageWithOpenCv it does not call ensureDirectory, leaving directory creation to
     * saveImage. Latitude and longitude are added only when a location is given.
     */
    public static Uri insertImage(ContentResolver resolver, String title,
            long dateTaken, Location location, String directory, String filename,
            Bitmap source, ExifInfo exifInfo, boolean useOpenCv) {

        Uri uri = null;
        if (source != null) {
            String filePath = directory + "/" + filename;
            if (saveImage(directory, filename, source, exifInfo, useOpenCv)) {
                // Length is read after saving, so SIZE matches the bytes on disk whichever encoder
                // wrote them.
                File file = new File(directory, filename);
                long fileLength = file.length();

                // 9 is only an initial capacity; the map grows if more values are put.
                ContentValues values = new ContentValues(9);
                values.put(Media.TITLE, title);
                values.put(Media.DISPLAY_NAME, filename);
                values.put(Media.DATE_TAKEN, Long.valueOf(dateTaken));
                values.put(Media.MIME_TYPE, "image/jpeg");
                values.put(Media.ORIENTATION, Integer.valueOf(0));
                values.put(Media.DATA, filePath);
                values.put(Media.SIZE, Long.valueOf(fileLength));
                if (location != null) {
                    values.put(Media.LATITUDE, location.getLatitude());
                    values.put(Media.LONGITUDE, location.getLongitude());
                }
                uri = resolver.insert(imageUri, values);
            }
        }
        return uri;
    }

    /**
     * Without OpenCv, writes a JPEG at quality 90. With it, the native writer is tried first; on
     * a failed write or any Exception or Error, a JPEG at quality 100 is written instead. In both
     * paths EXIF is written onto the finished file.
     */
    public static boolean saveImage(String directory, String filename,
            Bitmap bitmap, ExifInfo exifInfo, boolean useOpenCv) {

        boolean saved = false;
        String filePath = directory + "/" + filename;
        if (!useOpenCv) {
            saved = writeDefaultJpeg(directory, filename, bitmap, exifInfo);
        } else {
            saved = false;
            try {
                // Missing directories on the path are created before the native write.
                File file = new File(directory);
                if (!file.exists()) {
                    file.mkdirs();
                }
                Mat mat = new Mat();
                // The bitmap's pixels are copied into a Mat and converted in place before
                // encoding.
                Utils.bitmapToMat(bitmap, mat);
                Imgproc.cvtColor(mat, mat, 5);

                MatOfInt writeParams =
                        BitmapUtils.getWriteParams(filePath);
                boolean written;
                // A null parameter set means the encoder's defaults; otherwise the per-path
                // parameters from BitmapUtils are applied.
                if (writeParams == null) {
                    written = Imgcodecs.imwrite(filePath, mat);
                } else {
                    written = Imgcodecs.imwrite(filePath,
                            mat, writeParams);
                }

                // EXIF is written only after a successful native write, so a failed write goes to
                // the fallback before EXIF is touched.
                if (written && exifInfo != null) {
                    exifInfo.write(filePath, bitmap.getWidth(), bitmap.getHeight());
                }
                // If anything above throws, saved stays false and control passes to the fallback;
                // Exception and Error together cover every standard Throwable.
                saved = written;
            } catch (Exception e) {
            } catch (Error e) {
            }

            // Fall back to plain JPEG compression when the native writer fails.
            if (!saved) {
                saved = writeJpeg(directory, filename,
                        bitmap, exifInfo, 100);
            }
        }

        return saved;
    }

    /**
     * Creates missing directories, compresses into a new file that replaces any existing one,
     * flushes, then writes EXIF onto that path. Returns false only on FileNotFoundException or
     * IOException, and the stream is closed in every case.
     */
    private static boolean writeJpeg(String directory, String filename,
            Bitmap bitmap, ExifInfo exifInfo, int jpegQuality) {
        String filePath = directory + "/" + filename;
        FileOutputStream out = null;
        try {
        	File dir = new File(directory);
            if (dir.exists() == false) {
            	dir.mkdirs();
            }
        	File outputFile = new File(directory, filename);
            out = new FileOutputStream(outputFile);
            bitmap.compress(CompressFormat.JPEG, jpegQuality, out);
            out.flush();
            // EXIF goes on after flush, so the JPEG bytes are on disk when exifInfo writes to the
            // same path.
            if (exifInfo != null) {
                exifInfo.write(filePath, bitmap.getWidth(), bitmap.getHeight());
            }
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            UiUtils.closeQuietly(out);
        }
        return true;
    }

    private static boolean writeDefaultJpeg(String directory, String filename, Bitmap bitmap,
            ExifInfo exifInfo) {
        // Quality 90 is used when OpenCV is not requested; the OpenCV fallback uses 100.
        return writeJpeg(directory, filename, bitmap, exifInfo, 90);
    }

    /**
     * Builds the same row as insertImage, but first creates the directory under the external
     * storage root and always tries the OpenCV encoder.
     */
    public static Uri insertImageWithOpenCv(ContentResolver resolver, String title,
            long dateTaken, Location location, String directory, String filename,
            Bitmap source, ExifInfo exifInfo) {

        Uri uri = null;
        if (source != null) {
            ensureDirectory(directory);
            String filePath = directory + "/" + filename;
            if (saveImage(directory, filename, source, exifInfo, true)) {
                File file = new File(directory, filename);
                long fileLength = file.length();

                ContentValues values = new ContentValues(9);
                values.put(Media.TITLE, title);
                values.put(Media.DISPLAY_NAME, filename);
                values.put(Media.DATE_TAKEN, Long.valueOf(dateTaken));
                values.put(Media.MIME_TYPE, "image/jpeg");
                values.put(Media.ORIENTATION, Integer.valueOf(0));
                values.put(Media.DATA, filePath);
                values.put(Media.SIZE, Long.valueOf(fileLength));
                if (location != null) {
                    values.put(Media.LATITUDE, location.getLatitude());
                    values.put(Media.LONGITUDE, location.getLongitude());
                }
                uri = resolver.insert(imageUri, values);
            }
        }
        return uri;
    }

    /**
     * The format comes from compressFormat, or from the URI path's extension when that is null:
     * PNG at quality 100, anything else JPEG at 99. For example, ".../a.PNG" gives PNG and ".../a"
     * gives JPEG 99. Failures are printed and not reported to the caller.
     */
    public static void saveBitmapToUri(Context context, Uri uri,
            Bitmap source, String compressFormat) {
        if (context != null && uri != null && source != null) {
            OutputStream out = null;
            int quality = 100;
            CompressFormat format = Bitmap.CompressFormat.JPEG;
            if (compressFormat == null) {
                String[] tmp = uri.getPath().split("\\.");
                if (tmp.length > 0 && "png".equalsIgnoreCase(tmp[tmp.length - 1])) {
                    format = Bitmap.CompressFormat.PNG;
                } else {
                    quality = 99;
                }
            } else {
                if ("png".equalsIgnoreCase(compressFormat)) {
                    format = Bitmap.CompressFormat.PNG;
                } else {
                    quality = 99;
                }
            }
            try {
                // The stream comes from the content resolver, so both content and file URIs can be
                // targets.
                out = context.getContentResolver().openOutputStream(uri);
                source.compress(format, quality, out);
                out.flush();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                UiUtils.closeQuietly(out);
            }
        }
    }

    /**
     * Returns false when source, directory or filename is null, or when opening or writing fails;
     * true otherwise. A null format with "x.png" gives PNG at 100, format "PNG" gives PNG at 99,
     * and anything else gives JPEG at 99. PNG is lossless, so its quality value does not change
     * the output.
     */
    public static boolean saveBitmap(Bitmap source,
            String directory, String filename, ExifInfo exifInfo, String compressFormat) {
        boolean result = false;
        if (source != null && directory != null && filename != null) {
            int quality = 99;
            CompressFormat format = Bitmap.CompressFormat.JPEG;
            if (compressFormat == null) {
                String[] tmp = filename.split("\\.");
                if (tmp.length > 0 && "png".equalsIgnoreCase(tmp[tmp.length - 1])) {
                    format = Bitmap.CompressFormat.PNG;
                    quality = 100;
                }
            } else {
                if ("png".equalsIgnoreCase(compressFormat)) {
                    format = Bitmap.CompressFormat.PNG;
                }
            }
            //Directory 생성 및 Check.
            ensureDirectory(directory);
            FileOutputStream out = null;
            String filePath = directory + "/" + filename;
            try {
                File dir = new File(directory);
                if (dir.exists() == false) {
                    dir.mkdirs();
                }
                File outputFile = new File(directory, filename);
                out = new FileOutputStream(outputFile);
                source.compress(format, quality, out);
                out.flush();
                // EXIF follows flush, so the encoded bytes are in the file first.
                if (exifInfo != null) {
                    exifInfo.write(filePath, source.getWidth(), source.getHeight());
                }
            } catch (FileNotFoundException e) {
                return false;
            } catch (IOException e) {
                return false;
            } finally {
                UiUtils.closeQuietly(out);
            }
            result = true;
        }
        return result;
    }

    /**
     * The native writer saves to ".jpg" in the external cache, and the file is then renamed to
     * ".ZALREMEX_TEMP". On a failed write or rename or any Exception, a JPEG at quality 100 is
     * written straight to ".ZALREMEX_TEMP". That path is returned either way, even if the
     * fallback also failed.
     */
    public static String saveCapturedImage(Context context, Bitmap source) {
        if (source == null) {
            return null;
        } else {
            String imagePath;
            Bitmap imageSource = source;
            File file = new File(context.getExternalCacheDir(), ".jpg");
            try {
                Mat mat = new Mat();
                Utils.bitmapToMat(imageSource, mat);
                Imgproc.cvtColor(mat, mat, 5);

                MatOfInt writeParams =
                        BitmapUtils.getWriteParams(file.getAbsolutePath());
                boolean written;
                if (writeParams == null) {
                    written = Imgcodecs.imwrite(file.getAbsolutePath(), mat);
                } else {
                    written = Imgcodecs.imwrite(file.getAbsolutePath(),
                            mat, writeParams);
                }

                imagePath = context.getExternalCacheDir() + "/.ZALREMEX_TEMP";
                // A failed write or rename is routed through a thrown IOException, so it reaches
                // the same logging and fallback as an exception from OpenCV.
                if (!written || !file.renameTo(new File(imagePath))) {
                    throw new IOException("Captured image could not be written.");
                }
            } catch (Exception e) {
                // Each failure is logged and reported to Crashlytics before the fallback runs.
                Log.e("Zalremex", "Error on save Captured image.", e);
                Crashlytics.logException(e);
                // The fallback opens a fresh stream on the temp name, overwriting any file already
                // there; finally closes it again even after the explicit close.
                file = new File(context.getExternalCacheDir(), ".ZALREMEX_TEMP");
                OutputStream outStream = null;
                try {
                    outStream = new FileOutputStream(file);
                    imageSource.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.flush();
                    outStream.close();
                } catch (Exception fe) {
                    Log.e("Zalremex", "Error on save Captured image.", fe);
                    Crashlytics.logException(fe);
                } finally {
                    UiUtils.closeQuietly(outStream);
                }
                imagePath = file.getAbsolutePath();
            }
            return imagePath;
        }
    }

}
