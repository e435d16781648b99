/*
 * Blends in two steps: the item image replaces the frame where the item's alpha is opaque, then
 * intensity fades between the untouched frame and that result, keeping the frame's alpha.
 */
package com.weldedex.zalremex.render.camera.livefilter.filter;

import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil.FilterInfo;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.FilterFactory;

/**
 * Lays the item image over the camera frame as it is, through its own alpha.
 */
public final class LayerFilter extends BaseLiveFilter {
    public LayerFilter(FilterInfo renderParams, boolean useSimpleShader, FilterFactory.FilterOptions options) {
        super(renderParams, useSimpleShader, options);
    }

    @Override
    protected final String getFragmentShaderSource() {
        // Item alpha 0.5 with intensity 1 gives a halfway mix of frame and item; intensity 0
        // leaves the frame unchanged.
        return buildFragmentShader("    highp vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "    highp vec4 newColor = vec4(mix(textureColor.rgb, textureColor2.rgb, textureColor2.a), textureColor.a);\n" +
                "    gl_FragColor = mix(textureColor, newColor, intensity);\n");
    }
}
