package com.weldedex.face.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;
import org.robolectric.RobolectricTestRunner;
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
        detector.faceCascade = new CascadeClassifier(Loader.cacheResource(opencv_java.class, "/org/bytedeco/opencv/"
                + Loader.getPlatform() + "/share/opencv4/haarcascades/haarcascade_frontalface_alt2.xml").getAbsolutePath());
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
