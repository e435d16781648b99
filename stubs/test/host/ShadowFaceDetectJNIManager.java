// Stand-in for the native library zalremex_face_shape behind FaceDetectJNIManager, put in place
// as a Robolectric shadow. Live face landmarks would outgrow every caller, so the detector finds
// no face in any frame.
package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.weldedex.zalremex.FaceDetectJNIManager")
public class ShadowFaceDetectJNIManager {
    @Implementation
    protected static void initCameraFaceDetector(int rotation, int frameWidth, int frameHeight, String classifierRootPath, float frameScaleForDetect) {}

    @Implementation
    protected static Object processFrame(byte[] data, int dataLength) {
        return null;
    }

    @Implementation
    protected static void releaseDetector() {}
}
