// Stand-in for the native library gpuimage-library behind GPUImageNativeLibrary, put in place as
// a Robolectric shadow: NV21 camera frames to RGBA.
package host;

import com.weldedex.zalremex.render.camera.livefilter.gpuimage.GPUImageNativeLibrary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GPUImageNativeLibrary.class)
public class ShadowGPUImageNativeLibrary {
    @Implementation
    protected static void __staticInitializer__() {}

    /** RGBA bytes in each int as GL reads them: red lowest, alpha highest. */
    @Implementation
    protected static void YUVtoRBGA(byte[] yuvs, int width, int height, int[] rgbs) {
        int[] argb = nv21ToArgb(yuvs, width, height);
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            rgbs[i] = (p & 0xff00ff00) | ((p >> 16) & 255) | ((p & 255) << 16);
        }
    }

    static int[] nv21ToArgb(byte[] yuv, int width, int height) {
        int[] out = new int[width * height];
        int frame = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = Math.max(0, (yuv[y * width + x] & 255) - 16);
                int uv = frame + (y >> 1) * width + (x & ~1);
                int v = (yuv[uv] & 255) - 128, u = (yuv[uv + 1] & 255) - 128;
                double c = 1.164 * luma;
                int r = clamp(c + 1.596 * v), g = clamp(c - 0.813 * v - 0.391 * u), b = clamp(c + 2.018 * u);
                out[y * width + x] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        return out;
    }

    private static int clamp(double value) {
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }
}
