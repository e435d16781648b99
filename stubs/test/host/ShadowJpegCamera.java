// Stand-in for the camera hardware's preview frames, still capture and focus, as a Robolectric
// shadow over its camera shadow: while the preview runs, a plain grey NV21 frame of the preview size
// goes to the preview callback 30 times a second on the opening thread's looper (into a buffer the
// app added, when it asked for buffers); takePicture hands the JPEG callback a real JPEG of the
// picture size that the parameters set (a plain grey frame too, since no scene is seen) and prints the
// shot's size, whether its shutter sound played, its flash mode and exposure; autofocus prints the focus area that the app set,
// settles at once and reports success.
package host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowJpegCamera extends ShadowCamera {
    @RealObject
    private Camera camera;
    private final Handler frames = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final ArrayDeque<byte[]> buffers = new ArrayDeque<>();
    private Camera.PreviewCallback callback;
    private boolean withBuffer;
    private boolean delivering;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!isPreviewing() || isReleased()) {
                delivering = false;
                return;
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            int length = size.width * size.height * 3 / 2;
            byte[] frame = withBuffer ? buffers.poll() : new byte[length];
            // With buffers, a frame is dropped while the app holds every buffer or gave one too small.
            if (callback != null && frame != null && frame.length >= length) {
                Arrays.fill(frame, (byte) 0x80);
                callback.onPreviewFrame(frame, camera);
            }
            frames.postDelayed(this, 33);
        }
    };

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        if (!delivering) {
            delivering = true;
            frames.postDelayed(nextFrame, 33);
        }
    }

    @Implementation
    @Override
    protected void setPreviewCallback(Camera.PreviewCallback cb) {
        super.setPreviewCallback(cb);
        callback = cb;
        withBuffer = false;
    }

    @Implementation
    @Override
    protected void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) {
        super.setPreviewCallbackWithBuffer(cb);
        callback = cb;
        withBuffer = true;
    }

    @Implementation
    @Override
    protected void addCallbackBuffer(byte[] buffer) {
        super.addCallbackBuffer(buffer);
        buffers.add(buffer);
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (raw != null) {
            raw.onPictureTaken(null, camera);
        }
        if (jpeg != null) {
            Camera.Size size = camera.getParameters().getPictureSize();
            System.out.println("camera: picture " + size.width + "x" + size.height + ", shutter sound "
                    + (isShutterSoundEnabled() ? "on" : "off") + ", flash " + camera.getParameters().getFlashMode()
                    + ", exposure " + camera.getParameters().getExposureCompensation());
            Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    @Implementation
    @Override
    protected void autoFocus(Camera.AutoFocusCallback callback) {
        super.autoFocus(callback);
        System.out.println("camera: autofocus on " + camera.getParameters().get("focus-areas"));
        invokeAutoFocusCallback(true, camera);
    }
}
