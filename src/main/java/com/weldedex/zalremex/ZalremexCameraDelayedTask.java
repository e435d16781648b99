/*
 * Runnable that, when run, calls processPath on the stored ZalremexCamera with the stored path and
 * null as the second argument.
 */
package com.weldedex.zalremex;

final class ZalremexCameraDelayedTask implements Runnable {
    @Override
    public final void run() {
        zalremexCamera.processPath(path, null);
    }

    private final ZalremexCamera zalremexCamera;
    private final String path;

    ZalremexCameraDelayedTask(ZalremexCamera zalremexCamera, String path) {
        this.zalremexCamera = zalremexCamera;
        this.path = path;
    }
}
