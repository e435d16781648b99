/*
 * Overlay-blends each colour channel, choosing the formula by the frame's own value, and applies
 * the result as strongly as the item's alpha times intensity, keeping the frame's alpha.
 */
package com.weldedex.zalremex.render.camera.livefilter.filter;

import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil.FilterInfo;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.FilterFactory;

/**
 * Overlay-blends the item image onto the camera frame: dark parts multiply, light parts screen.
 */
public final class OverlayFilter extends BaseLiveFilter {
    public OverlayFilter(FilterInfo renderParams, boolean useSimpleShader, FilterFactory.FilterOptions options) {
        super(renderParams, useSimpleShader, options);
    }

    @Override
    protected final String getFragmentShaderSource() {
        // step is 0 below 0.5, so frame 0.25 with item 0.5 takes dark, 2 × 0.25 × 0.5 = 0.25, and
        // frame 0.75 takes light, 1 − 2 × 0.25 × 0.5 = 0.75: item 0.5 leaves the frame unchanged.
        return buildFragmentShader("    highp vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "    highp vec3 dark = 2.0 * textureColor.rgb * textureColor2.rgb;\n" +
                "    highp vec3 light = 1.0 - 2.0 * (1.0 - textureColor.rgb) * (1.0 - textureColor2.rgb);\n" +
                "    highp vec4 newColor = vec4(mix(dark, light, step(0.5, textureColor.rgb)), textureColor.a);\n" +
                "    gl_FragColor = mix(textureColor, newColor, textureColor2.a * intensity);\n");
    }
}
