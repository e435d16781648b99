/*
 * Multiplies each colour channel of the frame by the item's and applies the product as strongly as
 * the item's alpha times intensity, keeping the frame's alpha.
 */
package com.weldedex.zalremex.render.camera.livefilter.filter;

import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil.FilterInfo;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.FilterFactory;

/**
 * Multiplies the camera frame by the item image, never lighter than either.
 */
public final class MultiplyFilter extends BaseLiveFilter {
    public MultiplyFilter(FilterInfo renderParams, boolean useSimpleShader, FilterFactory.FilterOptions options) {
        super(renderParams, useSimpleShader, options);
    }

    @Override
    protected final String getFragmentShaderSource() {
        // Frame 0.8 times item 0.5 gives 0.4; with item alpha 1 and intensity 0.5 the output is
        // the midpoint, 0.6.
        return buildFragmentShader("    highp vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "    highp vec4 newColor = vec4(textureColor.rgb * textureColor2.rgb, textureColor.a);\n" +
                "    gl_FragColor = mix(textureColor, newColor, textureColor2.a * intensity);\n");
    }
}
