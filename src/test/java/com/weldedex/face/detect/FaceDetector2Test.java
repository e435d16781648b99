package com.weldedex.face.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until CyameraApp is in the build
public class FaceDetector2Test {
    private static Mat grey(Bitmap bitmap) {
        Mat rgba = new Mat();
        Utils.bitmapToMat(bitmap, rgba, true);
        Mat grey = new Mat();
        Imgproc.cvtColor(rgba, grey, 7);
        Imgproc.equalizeHist(grey, grey);
        return grey;
    }

    @Test
    public void findsNoFaceInAPlainPicture() throws Exception {
        FaceDetector2 detector = new FaceDetector2();
        // The face cascade that the app ships in its assets, copied to a file as the app does.
        File cascade = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.xml");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("lbpcascade_frontalface.xml")) {
            Files.copy(in, cascade.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        detector.faceCascade = new CascadeClassifier(cascade.getAbsolutePath());
        assertFalse(detector.faceCascade.empty());
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 180, 160));
        Mat mat = grey(picture);

        assertEquals(320, mat.cols());
        assertEquals(240, mat.rows());
        assertTrue(detector.detectFaces(mat).isEmpty());
    }

    @Test
    public void clampRectTrimsTheEdgesThatLeaveTheImage() {
        Mat mat = grey(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
        Rect rect = FaceDetector2.clampRect(mat, new Rect(600, 450, 100, 100));

        assertEquals(new Rect(600, 450, 40, 30), rect);
    }
}
