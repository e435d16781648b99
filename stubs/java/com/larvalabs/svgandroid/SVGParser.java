// Stand-in for svg-android's SVGParser, which no registry serves: the two entry points that the
// app calls, parsing with the served AndroidSVG library.
package com.larvalabs.svgandroid;

import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class SVGParser {
    private SVGParser() {
    }

    public static SVG getSVGFromAsset(AssetManager assetManager, String path) throws IOException {
        InputStream in = assetManager.open(path);
        try {
            return getSVGFromInputStream(in, 0, 0);
        } finally {
            in.close();
        }
    }

    /**
     * Parses the document; where searchColor differs from replaceColor, that RGB colour is drawn in
     * replaceColor instead.
     */
    public static SVG getSVGFromInputStream(InputStream in, int searchColor, int replaceColor) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            String text = out.toString("UTF-8");
            if ((searchColor & 0xFFFFFF) != (replaceColor & 0xFFFFFF)) {
                text = text.replaceAll("(?i)#" + hex(searchColor), "#" + hex(replaceColor));
            }
            return new SVG(com.caverock.androidsvg.SVG.getFromInputStream(
                    new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
        } catch (IOException | com.caverock.androidsvg.SVGParseException e) {
            throw new RuntimeException("SVG parse error", e);
        }
    }

    private static String hex(int color) {
        return String.format(Locale.US, "%06x", color & 0xFFFFFF);
    }
}
