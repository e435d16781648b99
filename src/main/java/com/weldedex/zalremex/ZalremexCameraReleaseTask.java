package com.weldedex.zalremex;

/**
 * When run, releases the camera controller of the stored ZalremexCamera.
 */
final class ZalremexCameraReleaseTask implements Runnable {

    @Override
    public final void run() {
        zalremexCamera.cameraController.release();
    }

    private final ZalremexCamera zalremexCamera;

    ZalremexCameraReleaseTask(ZalremexCamera zalremexCamera) {
        this.zalremexCamera = zalremexCamera;
    }
}
