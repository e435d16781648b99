// Face slimming on the saved photo: pixels inside the radius around the face centre are drawn from
// farther out, so the face narrows by the transfer intensity. bottomMargin shifts the centre as the
// photo was framed; the radius is scaled as the photo is to the preview.
precision highp float;
uniform sampler2D inputImageTexture;
uniform vec2 center;
uniform float radius;
uniform float transferIntensity;
uniform float bottomMargin;
uniform float compensateRadiusConst;
varying vec2 textureCoordinate;

void main() {
    vec2 c = vec2(center.x, center.y + bottomMargin);
    vec2 coord = textureCoordinate;
    float r = radius * compensateRadiusConst;
    float dist = distance(coord, c);
    if (r > 0.0 && dist < r) {
        float amount = (1.0 - dist / r) * transferIntensity * 0.25;
        coord = c + (coord - c) * (1.0 + amount);
    }
    gl_FragColor = texture2D(inputImageTexture, coord);
}
