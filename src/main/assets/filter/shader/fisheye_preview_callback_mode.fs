// Fisheye lens on the camera's NV21 frames (luma, and chroma in uvTexture's .ar).
// Inside the lens circle (radius around center, the height scaled by aspectRatio and shifted by
// topMargin) the picture is drawn from nearer the centre, most strongly in the middle by the
// refractive index; outside it stays black.
precision mediump float;
uniform sampler2D inputImageTexture;
uniform sampler2D uvTexture;
const mat3 yuv2rgb = mat3(1.0, 0.0, 1.402, 1.0, -0.344, -0.714, 1.0, 1.772, 0.0);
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
    gl_FragColor = vec4((vec3(texture2D(inputImageTexture, coord).r, texture2D(uvTexture, coord).ar - 0.5) * yuv2rgb) * inside, 1.0);
}
