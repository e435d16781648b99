// Stand-in for the device putting OpenCV's native library into the app's process (on a phone it
// ships inside the app): loads the served OpenCV's library into each Robolectric sandbox before
// the application starts.
package host;

import android.util.Log;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public class OpenCvNativeLibrary implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Loader.load(opencv_java.class);
        } catch (UnsatisfiedLinkError e) {
            Log.w("OpenCvNativeLibrary", "OpenCV's native library did not load", e);
        }
    }
}
