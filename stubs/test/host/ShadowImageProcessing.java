// Stand-in for the native library imagepro-core behind com.weldedex.common.ImageProcessing, put
// in place as a Robolectric shadow: the pixel work that a method's name states where it is plain
// (saturation, brightness and contrast, levels, sharpen, blur, pixelize, blends, alpha, YUV
// decode, red eye); the artistic filters, scene modes and spot covering hand the region on
// unchanged.
package host;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import com.weldedex.common.ImageProcessing;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ImageProcessing.class)
public class ShadowImageProcessing {
    private interface PixelOp {
        int apply(int argb);
    }

    private static int clamp(double value) {
        return value < 0 ? 0 : value > 255 ? 255 : (int) Math.round(value);
    }

    private static int rgb(int alpha, double r, double g, double b) {
        return (alpha << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static double luma(int argb) {
        return 0.299 * ((argb >> 16) & 255) + 0.587 * ((argb >> 8) & 255) + 0.114 * (argb & 255);
    }

    private static int[] read(Bitmap bitmap, int x, int y, int w, int h) {
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, x, y, w, h);
        return pixels;
    }

    private static void write(Bitmap bitmap, int[] pixels, int x, int y, int w, int h) {
        bitmap.setPixels(pixels, 0, w, x, y, w, h);
    }

    // The native library reads and writes a bitmap's bytes as they are stored, unpremultiplied, so
    // a pixel with alpha 0 keeps its colour; setPixels on a premultiplied bitmap would lose it.
    private static ByteBuffer bytesOf(Bitmap bitmap) {
        ByteBuffer bytes = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(bytes);
        return bytes;
    }

    private static void setBytes(Bitmap bitmap, ByteBuffer bytes) {
        bytes.rewind();
        bitmap.copyPixelsFromBuffer(bytes);
    }

    // Where alpha, red, green and blue lie in a stored pixel's four bytes: R, G, B, A on a phone,
    // the host's own order here.
    private static int[] channelBytes() {
        Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        probe.setPixel(0, 0, 0xff010203);
        ByteBuffer bytes = bytesOf(probe);
        int[] at = new int[4];
        for (int i = 0; i < 4; i++) {
            int v = bytes.get(i) & 255;
            at[v == 255 ? 0 : v] = i;
        }
        return at;
    }

    private static void writeBytes(Bitmap bitmap, int[] pixels, int x, int y, int w, int h) {
        ByteBuffer bytes = bytesOf(bitmap);
        int[] at = channelBytes();
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int p = pixels[row * w + col], pos = (y + row) * bitmap.getRowBytes() + (x + col) * 4;
                for (int k = 0; k < 4; k++) {
                    bytes.put(pos + at[k], (byte) (p >>> (24 - 8 * k)));
                }
            }
        }
        setBytes(bitmap, bytes);
    }

    private static void map(Bitmap src, Bitmap dst, int x, int y, int w, int h, PixelOp op) {
        int[] pixels = read(src, x, y, w, h);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = op.apply(pixels[i]);
        }
        write(dst, pixels, x, y, w, h);
    }

    private static void copy(Bitmap src, Bitmap dst, int x, int y, int w, int h) {
        if (src != dst) {
            write(dst, read(src, x, y, w, h), x, y, w, h);
        }
    }

    /** Scales each colour's distance from its grey by 1 + percent / 100. */
    private static int saturate(int argb, float percent) {
        double grey = luma(argb);
        double f = 1 + percent / 100.0;
        return rgb(argb >>> 24, grey + (((argb >> 16) & 255) - grey) * f, grey + (((argb >> 8) & 255) - grey) * f,
                grey + ((argb & 255) - grey) * f);
    }

    private static int brightContrast(int argb, float brightness, float contrast, float saturation, float tint) {
        double f = 1 + contrast / 100.0;
        int out = rgb(argb >>> 24, (((argb >> 16) & 255) - 128) * f + 128 + brightness,
                (((argb >> 8) & 255) - 128) * f + 128 + brightness + tint / 2, ((argb & 255) - 128) * f + 128 + brightness);
        return saturate(out, saturation);
    }

    /** Box blur of the given radius, rows then columns. */
    private static int[] blur(int[] pixels, int w, int h, int radius) {
        int[] rows = new int[pixels.length];
        int[] out = new int[pixels.length];
        boxPass(pixels, rows, w, h, radius, 1, w);
        boxPass(rows, out, h, w, radius, w, 1);
        return out;
    }

    // Averages along lines of length n (step apart), lines count apart by lineStep.
    private static void boxPass(int[] in, int[] out, int n, int count, int radius, int step, int lineStep) {
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            for (int i = 0; i < n; i++) {
                int from = Math.max(0, i - radius), to = Math.min(n - 1, i + radius);
                long a = 0, r = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 255;
                    g += (p >> 8) & 255;
                    b += p & 255;
                }
                int n2 = to - from + 1;
                out[base + i * step] = (int) (a / n2) << 24 | (int) (r / n2) << 16 | (int) (g / n2) << 8 | (int) (b / n2);
            }
        }
    }

    @Implementation
    protected static void procSaturation(Bitmap srcBitmap, Bitmap dstBitmap, Bitmap maskBitmap, int originX, int originY, int width, int height, float a, float b) {
        map(srcBitmap, dstBitmap, originX, originY, width, height, p -> saturate(p, a));
        // The b result goes into maskBitmap, with maskBitmap used as a second output rather than
        // read as a mask.
        map(srcBitmap, maskBitmap, originX, originY, width, height, p -> saturate(p, b));
    }

    /** Brightness a and contrast b into the first output, brightness c and contrast d into the second. */
    @Implementation
    protected static void procBrighContrast(Bitmap srcBitmap, Bitmap dstBitmap, Bitmap maskBitmap, int originX, int originY, int width, int height, float a, float b, float c, float d) {
        // In brightContrast, tint is added to green only, at half strength; this method always
        // passes 0 for saturation and tint.
        map(srcBitmap, dstBitmap, originX, originY, width, height, p -> brightContrast(p, a, b, 0, 0));
        map(srcBitmap, maskBitmap, originX, originY, width, height, p -> brightContrast(p, c, d, 0, 0));
    }

    /**
     * Levels: the darkest a and brightest b percent of the luminance are clipped, the rest
     * stretched to the output range d..e with gamma c / 10.
     */
    @Implementation
    protected static void procAutoLevel(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, float a, float b, float c, int d, int e) {
        int[] pixels = read(srcBitmap, originX, originY, width, height);
        int[] histogram = new int[256];
        for (int p : pixels) {
            histogram[clamp(luma(p))]++;
        }
        int low = 0, high = 255;
        for (int sum = 0; low < 255 && (sum += histogram[low]) <= pixels.length * a / 100; low++) {}
        for (int sum = 0; high > low && (sum += histogram[high]) <= pixels.length * b / 100; high--) {}
        double range = Math.max(1, high - low), gamma = c > 0 ? c / 10.0 : 1;
        int[] table = new int[256];
        for (int v = 0; v < 256; v++) {
            double t = Math.min(1, Math.max(0, (v - low) / range));
            table[v] = clamp(d + (e - d) * Math.pow(t, 1 / gamma));
        }
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xff000000) | table[(p >> 16) & 255] << 16 | table[(p >> 8) & 255] << 8 | table[p & 255];
        }
        write(dstBitmap, pixels, originX, originY, width, height);
    }

    /**
     * This stub ignores a and b and copies the region, so no scene mode is applied.
     */
    @Implementation
    protected static void procSceneMode(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, int a, int b) {
        copy(srcBitmap, dstBitmap, originX, originY, width, height);
    }

    /** Unsharp mask: radius a, amount b, repeated c times. */
    @Implementation
    protected static void procSharpen(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, float a, float b, int c) {
        int[] pixels = read(srcBitmap, originX, originY, width, height);
        for (int n = 0; n < Math.max(1, c); n++) {
            int[] blurred = blur(pixels, width, height, Math.max(1, Math.round(a)));
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i], q = blurred[i];
                pixels[i] = rgb(p >>> 24, ((p >> 16) & 255) + b * (((p >> 16) & 255) - ((q >> 16) & 255)),
                        ((p >> 8) & 255) + b * (((p >> 8) & 255) - ((q >> 8) & 255)), (p & 255) + b * ((p & 255) - (q & 255)));
            }
        }
        write(dstBitmap, pixels, originX, originY, width, height);
    }

    /**
     * This stub has an empty body: the bitmap is left unchanged, and sidelength and threshold are
     * ignored.
     */
    @Implementation
    protected static void procSpotRemoval(Bitmap bitmap, int originX, int originY, int width, int height, int sidelength, int threshold) {
    }

    /** Brightens the first bitmap's region into the second. */
    @Implementation
    protected static void procSkinBright(Bitmap srcBitmap, Bitmap dstBitmap, Bitmap maskBitmap, int originX, int originY, int width, int height, int skinThreshold, float a, float b, int c, float d) {
        // This stub uses only d, as a brightness offset; maskBitmap, skinThreshold, a, b and c are
        // ignored, and skin is not detected, so every pixel in the region is brightened.
        map(srcBitmap, dstBitmap, originX, originY, width, height, p -> brightContrast(p, d, 0, 0, 0));
    }

    /** Sets the region's alpha to 0; the colours stay. */
    @Implementation
    protected static void procClearAlphaChannel(Bitmap bitmap, int originX, int originY, int width, int height) {
        ByteBuffer bytes = bytesOf(bitmap);
        int alpha = channelBytes()[0];
        for (int y = originY; y < originY + height; y++) {
            for (int x = originX; x < originX + width; x++) {
                bytes.put(y * bitmap.getRowBytes() + x * 4 + alpha, (byte) 0);
            }
        }
        setBytes(bitmap, bytes);
    }

    /** Fully transparent pixels lose their colour too. */
    @Implementation
    protected static void procEraseNonAlphaPixels(Bitmap bitmap, int originX, int originY, int width, int height) {
        map(bitmap, bitmap, originX, originY, width, height, p -> (p >>> 24) == 0 ? 0 : p);
    }

    /** The first bitmap is the smoothed copy's source; both outputs receive the region. */
    @Implementation
    protected static void procCoverSpots(Bitmap dstBitmap, Bitmap srcBitmap, Bitmap maskBitmap, int originX, int originY, int width, int height,
                                         int spotColorThreshold, double a, double b, int c, double maskedPixelRate) {
        // This stub ignores spotColorThreshold, a, b, c and maskedPixelRate, so no spot is found
        // or covered.
        copy(dstBitmap, srcBitmap, originX, originY, width, height);
        copy(dstBitmap, maskBitmap, originX, originY, width, height);
    }

    /**
     * Blocks of blockNumber pixels, each filled with its mean colour, from src into dst; with a,
     * the blocks keep their colours at alpha 0, for strokes to reveal.
     */
    @Implementation
    protected static void procPixelize(Bitmap dstBitmap, Bitmap srcBitmap, int originX, int originY, int width, int height, int blockNumber, boolean a) {
        int[] pixels = read(srcBitmap, originX, originY, width, height);
        int size = Math.max(1, blockNumber);
        for (int by = 0; by < height; by += size) {
            for (int bx = 0; bx < width; bx += size) {
                long al = 0, r = 0, g = 0, b = 0, n = 0;
                for (int y = by; y < Math.min(height, by + size); y++) {
                    for (int x = bx; x < Math.min(width, bx + size); x++, n++) {
                        int p = pixels[y * width + x];
                        al += p >>> 24;
                        r += (p >> 16) & 255;
                        g += (p >> 8) & 255;
                        b += p & 255;
                    }
                }
                int mean = (a ? 0 : (int) (al / n) << 24) | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                for (int y = by; y < Math.min(height, by + size); y++) {
                    for (int x = bx; x < Math.min(width, bx + size); x++) {
                        pixels[y * width + x] = mean;
                    }
                }
            }
        }
        if (a) {
            writeBytes(dstBitmap, pixels, originX, originY, width, height);
        } else {
            write(dstBitmap, pixels, originX, originY, width, height);
        }
    }

    private interface ChannelBlend {
        double apply(double base, double layer);
    }

    // The layer already drawn in dst is blended onto src; with isColorThreshold the layer's own
    // alpha sets how much of the blend shows.
    private static void blend(Bitmap srcBitmap, Bitmap dstBitmap, int x, int y, int w, int h, boolean isColorThreshold, ChannelBlend op) {
        int[] base = read(srcBitmap, x, y, w, h);
        int[] layer = read(dstBitmap, x, y, w, h);
        for (int i = 0; i < base.length; i++) {
            int s = base[i], l = layer[i];
            double mix = isColorThreshold ? (l >>> 24) / 255.0 : 1;
            double[] out = new double[3];
            for (int k = 0; k < 3; k++) {
                int shift = 16 - 8 * k;
                double bv = ((s >> shift) & 255) / 255.0, lv = ((l >> shift) & 255) / 255.0;
                out[k] = 255 * (bv + (op.apply(bv, lv) - bv) * mix);
            }
            layer[i] = rgb(s >>> 24, out[0], out[1], out[2]);
        }
        write(dstBitmap, layer, x, y, w, h);
    }

    /**
     * This stub ignores scaleX and scaleY, and the layer is read at the same coordinates as the
     * base.
     */
    @Implementation
    protected static void blendOverlay(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, float scaleX, float scaleY, boolean isColorThreshold) {
        blend(srcBitmap, dstBitmap, originX, originY, width, height, isColorThreshold,
                (b, l) -> b < 0.5 ? 2 * b * l : 1 - 2 * (1 - b) * (1 - l));
    }

    @Implementation
    protected static void blendHardLight(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, float scaleX, float scaleY, boolean isColorThreshold) {
        blend(srcBitmap, dstBitmap, originX, originY, width, height, isColorThreshold,
                (b, l) -> l < 0.5 ? 2 * b * l : 1 - 2 * (1 - b) * (1 - l));
    }

    /**
     * Add always weights the sum by the layer's alpha, with no flag to turn this off.
     */
    @Implementation
    protected static void blendAdd(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height) {
        blend(srcBitmap, dstBitmap, originX, originY, width, height, true, (b, l) -> Math.min(1, b + l));
    }

    /** NV21 (a Y plane, then interleaved V and U at half resolution) to ARGB. */
    @Implementation
    protected static void decodeYUVtoBitmap(byte[] yuvbits, int width, int height, Bitmap outBitmap) {
        outBitmap.setPixels(ShadowGPUImageNativeLibrary.nv21ToArgb(yuvbits, width, height), 0, width, 0, 0, width, height);
    }

    /** Box blur of the region in place, over a window of sidelength pixels. */
    @Implementation
    protected static void procBlurRGB(Bitmap bitmap, int originX, int originY, int width, int height, int sidelength) {
        write(bitmap, blur(read(bitmap, originX, originY, width, height), width, height, Math.max(1, sidelength / 2)),
                originX, originY, width, height);
    }

    /**
     * Inside the square crop, pixels whose red clearly outweighs green and blue take the mean of
     * green and blue as red; the rest of the region is copied.
     */
    @Implementation
    protected static void filterRestoreRedEye(Bitmap srcBitmap, Bitmap dstBitmap, int originX, int originY, int width, int height, int maskCropX, int maskCropY, int maskCropWidth, int maskCropHeight, float inSampleSize) {
        int[] pixels = read(srcBitmap, originX, originY, width, height);
        for (int y = Math.max(0, maskCropY); y < Math.min(height, maskCropY + maskCropHeight); y++) {
            for (int x = Math.max(0, maskCropX); x < Math.min(width, maskCropX + maskCropWidth); x++) {
                int p = pixels[y * width + x];
                int r = (p >> 16) & 255, g = (p >> 8) & 255, b = p & 255;
                if (r > 1.5 * (g + b) / 2.0 && r > 60) {
                    pixels[y * width + x] = (p & 0xff00ffff) | ((g + b) / 2) << 16;
                }
            }
        }
        write(dstBitmap, pixels, originX, originY, width, height);
    }

    /**
     * These filters all copy src to dst, and ignore m and every numeric argument; when s and d are
     * the same bitmap, nothing changes.
     */
    @Implementation protected static void filterAtomic(Bitmap s, Bitmap d, int x, int y, int w, int h, Bitmap m) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterClear(Bitmap s, Bitmap d, int x, int y, int w, int h, Bitmap m) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterCharcoal(Bitmap s, Bitmap d, int x, int y, int w, int h) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterCloudy(Bitmap s, Bitmap d, int x, int y, int w, int h) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterEmbers(Bitmap s, Bitmap d, int x, int y, int w, int h) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterFallow(Bitmap s, Bitmap d, int x, int y, int w, int h, Bitmap m) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterFloat(Bitmap s, Bitmap d, int x, int y, int w, int h, Bitmap m) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterHaze(Bitmap s, Bitmap d, int x, int y, int w, int h, Bitmap m) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterOrganic(Bitmap s, Bitmap d, int x, int y, int w, int h) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterPaleblue(Bitmap s, Bitmap d, int x, int y, int w, int h, Bitmap m) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterRetro(Bitmap s, Bitmap d, int x, int y, int w, int h, Bitmap m) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterSkyblue(Bitmap s, Bitmap d, int x, int y, int w, int h, Bitmap m) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterSparkly(Bitmap s, Bitmap d, int x, int y, int w, int h, Bitmap m) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterStain(Bitmap s, Bitmap d, int x, int y, int w, int h) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterSunlit(Bitmap s, Bitmap d, int x, int y, int w, int h) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterSunset(Bitmap s, Bitmap d, int x, int y, int w, int h, Bitmap m) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterSweet(Bitmap s, Bitmap d, int x, int y, int w, int h, Bitmap m) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterTuner(Bitmap s, Bitmap d, int x, int y, int w, int h, Bitmap m) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterVanilla(Bitmap s, Bitmap d, int x, int y, int w, int h, Bitmap m) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterWarmth(Bitmap s, Bitmap d, int x, int y, int w, int h, Bitmap m) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterCellophane(Bitmap s, Bitmap d, int x, int y, int w, int h, int a, int b) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterHalftone(Bitmap s, Bitmap d, int x, int y, int w, int h, int a) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterPenSketch(Bitmap s, Bitmap d, int x, int y, int w, int h, int a, int b, int c) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterPopArt(Bitmap s, Bitmap d, int x, int y, int w, int h, int a, int b, int c) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterPopArt4(Bitmap s, Bitmap d, int x, int y, int w, int h, int a, int b, int c, int e, int f, int g, int k, int l, int i) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterSumie(Bitmap s, Bitmap d, int x, int y, int w, int h, int a, int b) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterStippling(Bitmap s, Bitmap d, int x, int y, int w, int h, int a, int b, int c) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterCanvas(Bitmap s, Bitmap d, int x, int y, int w, int h, float scale) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterCartoon(Bitmap s, Bitmap d, int x, int y, int w, int h, int max, int side, float scale) { copy(s, d, x, y, w, h); }
    @Implementation protected static void filterComics1(Bitmap s, Bitmap d, int x, int y, int w, int h, int max, int side, float scale) { copy(s, d, x, y, w, h); }
}
