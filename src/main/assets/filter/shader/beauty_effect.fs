// Face slimming on the preview: pixels inside the radius around the face centre are drawn from
// farther out, so the face narrows by the transfer intensity. bottomMargin shifts the centre as the
// preview is shifted.
precision highp float;
uniform sampler2D inputImageTexture;
uniform vec2 center;
uniform float radius;
uniform float transferIntensity;
uniform float bottomMargin;
varying vec2 textureCoordinate;

void main() {
    vec2 c = vec2(center.x, center.y + bottomMargin);
    vec2 coord = textureCoordinate;
    float dist = distance(coord, c);
    if (radius > 0.0 && dist < radius) {
        float amount = (1.0 - dist / radius) * transferIntensity * 0.25;
        coord = c + (coord - c) * (1.0 + amount);
    }
    gl_FragColor = texture2D(inputImageTexture, coord);
}
