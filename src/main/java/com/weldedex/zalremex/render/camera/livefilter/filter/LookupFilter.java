/*
 * Blends the overlay bitmap prepared by BaseLiveFilter over the camera image with one of three
 * fragment shaders. Each averages base and overlay, then moves from the base towards that average
 * by the average's alpha times intensity, and keeps the base alpha. With both alphas at 1 and
 * intensity 0.5, the output is 0.75 base plus 0.25 overlay. The variant depends on useSimpleShader
 * and on whether live filtering is supported.
 */
package com.weldedex.zalremex.render.camera.livefilter.filter;

import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil.FilterInfo;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.FilterFactory;

public final class LookupFilter extends BaseLiveFilter {
    public LookupFilter(FilterInfo renderParams, boolean useSimpleShader, FilterFactory.FilterOptions options) {
        super(renderParams, useSimpleShader, options);
    }

    @Override
    protected final String getFragmentShaderSource() {
        // The simple variant samples a regular 2D texture as its input.
        if (useSimpleShader) {
            return  "varying highp vec2 textureCoordinate;\n" +
                    " varying highp vec2 textureCoordinate2;\n" +
                    " \n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " uniform sampler2D inputImageTexture2;\n" +
                    " uniform lowp float intensity;\n" +
                    " \n" +
                    " void main()\n" +
                    " {\n" +
                    "   highp vec4 baseColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "   highp vec4 overlayColor = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                    "   highp vec4 newColor = mix(baseColor, overlayColor, 0.5);\n" +
                    "   lowp vec4 alphaNewColor = mix(baseColor, newColor, newColor.a * intensity);\n" +
                    "   gl_FragColor = vec4(clamp(alphaNewColor.rgb, 0.0, 1.0), baseColor.w);\n" +
                    " }";
        } else if (LiveFilterUtil.supportsLiveFilter()) {
            // The camera stream is sampled through samplerExternalOES, which needs the extension
            // directive ahead of any other statement.
            return " #extension GL_OES_EGL_image_external : require\n"
                    +"varying highp vec2 textureCoordinate;\n"
                    + " varying highp vec2 textureCoordinate2;\n"
                    + " \n"
                    + " uniform samplerExternalOES inputImageTexture;\n"
                    + " uniform sampler2D inputImageTexture2;\n"
                    + " uniform lowp float intensity;\n"
                    + " \n"
                    + " void main()\n"
                    + " {\n"
                    + "   highp vec4 baseColor = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "   highp vec4 overlayColor = texture2D(inputImageTexture2, textureCoordinate2);\n"
                    + "   highp vec4 newColor = mix(baseColor, overlayColor, 0.5);\n"
                    + "   lowp vec4 alphaNewColor = mix(baseColor, newColor, newColor.a * intensity);\n"
                    + "   gl_FragColor = vec4(clamp(alphaNewColor.rgb, 0.0, 1.0), baseColor.w);\n"
                    + " }";
        } else {
            // The fallback rebuilds RGB from separate planes. Y comes from the input's red
            // channel, and u and v come from the uv texture's alpha and red channels minus 0.5.
            // The row-vector product gives r = y + 1.402v, g = y - 0.344u - 0.714v and b = y +
            // 1.772u. The reconstructed base alpha is fixed at 1, so the output is opaque.
            return "#ifdef GL_ES                                       \n" +
                    "precision highp float;                             \n" +
                    "#endif                                             \n" +
                    "varying highp vec2 textureCoordinate;\n"
                    + " varying highp vec2 textureCoordinate2; // TODO: This is not used\n"
                    + " \n"
                    + " uniform sampler2D inputImageTexture;\n"
                    + " uniform sampler2D inputImageTexture2; // lookup texture\n"

                    + " uniform sampler2D uvTexture;                      \n" +
                    " uniform lowp float intensity;\n" +
                    " const mat3 yuv2rgb = mat3( 1, 0, 1.402, 1, -0.344, -0.714, 1, 1.772, 0 );\n" +
                    " void main()\n" +
                    " {\n" +
                    "\tvec2 uv = texture2D( uvTexture, textureCoordinate ).ar;\n" +
                    "\tvec3 yuv = vec3( texture2D( inputImageTexture,   textureCoordinate ).r, uv - 0.5 );\n"
                    + "   vec3 rgb = yuv * yuv2rgb;\n"
                    + "     mediump vec4 baseColor = clamp(vec4(rgb, 1.0), 0.0, 1.0);              \n"
                    + "     mediump vec4 overlayColor = texture2D(inputImageTexture2, textureCoordinate2);\n"
                    + "   highp vec4 newColor = mix(baseColor, overlayColor, 0.5);\n"
                    + "   lowp vec4 alphaNewColor = mix(baseColor, newColor, newColor.a * intensity);\n"
                    + "   gl_FragColor = vec4(clamp(alphaNewColor.rgb, 0.0, 1.0), baseColor.w);\n"
                    + " }";
        }
    }
}
