// Fisheye lens on the camera preview.
// Inside the lens circle (radius around center, the height scaled by aspectRatio and shifted by
// topMargin) the picture is drawn from nearer the centre, most strongly in the middle by the
// refractive index; outside it stays black.
#extension GL_OES_EGL_image_external : require
precision mediump float;
uniform samplerExternalOES inputImageTexture;
uniform vec2 center;
uniform float radius;
uniform float aspectRatio;
uniform float refractiveIndex;
uniform float topMargin;
varying vec2 textureCoordinate;

vec2 lensCoordinate(vec2 coord, out float inside) {
    vec2 c = vec2(center.x, center.y + topMargin);
    vec2 d = vec2(coord.x - c.x, (coord.y - c.y) * aspectRatio);
    float r = length(d) / radius;
    inside = step(r, 1.0);
    float scale = mix(refractiveIndex, 1.0, r * r);
    return c + (coord - c) * scale;
}

void main() {
    float inside;
    vec2 coord = lensCoordinate(textureCoordinate, inside);
    gl_FragColor = vec4(texture2D(inputImageTexture, coord).rgb * inside, 1.0);
}
