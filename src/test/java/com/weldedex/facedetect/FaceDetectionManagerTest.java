/*
 * Runs the face detection manager on a plain picture under Robolectric with a bare Application,
 * and checks the rectangle clamp the detector uses. The first test prepares storage and the
 * manager as the app's startup would, turns a flat-colour 320x240 bitmap into a Mat, and expects a
 * face list that is empty but not null.
 */
package com.weldedex.facedetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.face.detect.FaceDetector2;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until CyameraApp is in the build
public class FaceDetectionManagerTest {
    @Test
    public void findsNoFaceInAPlainPicture() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone
        StorageVolumes.init(app); // as the launcher does at the start
        // as the launcher's initSdks does
        FaceDetectionManager manager = FaceDetectionManager.getInstance(app);
        manager.initialize(app);
        manager.needsInit = true;
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 180, 160));

        // toMat keeps the bitmap's width and gives a single-channel Mat from the four-channel ARGB
        // bitmap.
        Mat pixels = FaceDetectionManager.toMat(picture);
        assertEquals(320, pixels.cols());
        assertEquals(1, pixels.channels());
        // null would mean that the cascades or OpenCV failed.
        List<FaceParts> faces = manager.detectFaces(pixels, null);
        assertNotNull(faces);
        assertTrue(faces.isEmpty());
    }

    @Test
    public void clampRectTrimsTheEdgesThatLeaveTheImage() {
        Mat mat = FaceDetectionManager.toMat(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
        // The rectangle starts at (600, 450) with size 100x100 in a 640x480 Mat: its width is cut
        // to 640 - 600 = 40 and its height to 480 - 450 = 30, and its origin is kept.
        Rect rect = FaceDetector2.clampRect(mat, new Rect(600, 450, 100, 100));

        assertEquals(new Rect(600, 450, 40, 30), rect);
    }
}
