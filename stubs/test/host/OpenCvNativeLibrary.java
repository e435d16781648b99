// Stand-in for the device putting OpenCV's native library into the app's process (on a phone it
// ships inside the app): loads the served OpenCV's library into each Robolectric sandbox before
// the application starts.
package host;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public class OpenCvNativeLibrary implements TestEnvironmentLifecyclePlugin {
    /** The system property that holds, for the sandboxes after the first, the library of OpenCV's Java API. */
    private static final String LIBRARY = "host.opencv.library";

    @Override
    public void onSetupApplicationState() {
        try {
            String library = System.getProperty(LIBRARY);
            if (library == null) {
                File loaded = new File(Loader.load(opencv_java.class));
                System.setProperty(LIBRARY, new File(loaded.getParentFile(), System.mapLibraryName("opencv_java")).getPath());
            } else {
                // A JNI library binds to the one class loader that loaded it, and each sandbox has
                // its own: a copy under another name binds to this sandbox's.
                File copy = File.createTempFile("opencv_java", ".so");
                copy.deleteOnExit();
                Files.copy(new File(library).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.load(copy.getPath());
            }
        } catch (UnsatisfiedLinkError | IOException e) {
            Log.w("OpenCvNativeLibrary", "OpenCV's native library did not load", e);
        }
    }
}
