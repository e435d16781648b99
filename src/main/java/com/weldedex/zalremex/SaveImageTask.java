/*
 * Carries a save request as a Runnable, with every argument fixed at construction. run passes the
 * EXIF info, path, bitmap and OpenCV flag to the camera's saveImage on whichever thread executes
 * it.
 */
package com.weldedex.zalremex;

import android.graphics.Bitmap;
import android.location.Location;

final class SaveImageTask implements Runnable {

    private final ZalremexCamera camera;

    private final Location location;

    private final ExifInfo callback;

    private final String path;

    private final Bitmap bitmap;

    private final boolean writeOpenCv;

    SaveImageTask(ZalremexCamera camera, Location location,
                  ExifInfo callback, String path, Bitmap bitmap, boolean writeOpenCv) {
        super();
        this.camera = camera;
        this.location = location;
        this.callback = callback;
        this.path = path;
        this.bitmap = bitmap;
        this.writeOpenCv = writeOpenCv;
    }

    @Override
    public final void run() {
        camera.saveImage(callback, path, bitmap, writeOpenCv);
    }

}
