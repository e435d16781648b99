/*
 * Applies a screen blend of the overlay bitmap prepared by BaseLiveFilter over the camera image: 1
 * - (1 - overlay)(1 - base), mixed in by the blended alpha times intensity. For example, base 0.5
 * and overlay 0.5 screen to 0.75, and with an opaque base and intensity 0.4 the output is 0.5 +
 * 0.4 x 0.25 = 0.6. Unlike the lookup blend, the output alpha comes from the mix instead of being
 * kept from the base. The three shader variants match LookupFilter's input choices.
 */
package com.weldedex.zalremex.render.camera.livefilter.filter;

import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil.FilterInfo;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.FilterFactory;

public final class ScreenBlendFilter extends BaseLiveFilter {
    public ScreenBlendFilter(FilterInfo gpuFilter, boolean trySimpleShader, FilterFactory.FilterOptions options) {
        super(gpuFilter, trySimpleShader, options);
    }

    @Override
    protected final String getFragmentShaderSource() {
        if (useSimpleShader) {
            // Simple variant: the camera image arrives as a regular 2D texture.
            return  " varying highp vec2 textureCoordinate;\n" +
                    " varying highp vec2 textureCoordinate2;\n" +
                    " \n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " uniform sampler2D inputImageTexture2;\n" +
                    " uniform lowp float intensity;\n" +
                    " \n" +
                    " void main()\n" +
                    " {\n" +
                    "     mediump vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "     mediump vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                    "     mediump vec4 newColor = 1.0 - ((1.0 - textureColor2) * (1.0 - textureColor));\n" +
                    "     gl_FragColor = mix(textureColor, newColor, newColor.a * intensity);\n" +
                    " }";
        } else if (LiveFilterUtil.supportsLiveFilter()) {
            // The camera stream is read through samplerExternalOES, and the extension directive
            // must come first.
            return  " #extension GL_OES_EGL_image_external : require\n"
                    + " varying highp vec2 textureCoordinate;\n"
                    + " varying highp vec2 textureCoordinate2;\n"
                    + " \n"
                    + " uniform samplerExternalOES inputImageTexture;\n"
                    + " uniform sampler2D inputImageTexture2;\n"
                    + " uniform lowp float intensity;\n"
                    + " \n"
                    + " void main()\n"
                    + " {\n"
                    + "     mediump vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "     mediump vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate2);\n"
                    + "     mediump vec4 newColor = 1.0 - ((1.0 - textureColor2) * (1.0 - textureColor));\n"
                    + "     gl_FragColor = mix(textureColor, newColor, newColor.a * intensity);\n"
                    + " }";
        } else {
            // The base colour is rebuilt from Y in the input's red channel and u, v in the uv
            // texture's alpha and red channels, then clamped with alpha 1. Because its alpha is 1,
            // the screened alpha is also 1 and the mix factor reduces to intensity.
            return  "#ifdef GL_ES                                       \n" +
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
                    + "     mediump vec4 textureColor = clamp(vec4(rgb, 1.0), 0.0, 1.0);              \n"

                    + "     mediump vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate2);\n"
                    + "     mediump vec4 newColor = 1.0 - ((1.0 - textureColor2) * (1.0 - textureColor));\n"
                    + "     gl_FragColor = mix(textureColor, newColor, newColor.a * intensity);\n"
                    + " }";
        }
    }
}
