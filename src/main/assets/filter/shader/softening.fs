// First skin-softening pass: an edge-keeping blur, taps that differ much from the centre count less.
precision mediump float;
uniform sampler2D inputImageTexture;
uniform float distanceNormalizationFactor;
uniform float enableFlag;
varying vec2 textureCoordinate;
varying vec2 blurCoordinates[5];

vec4 tap(vec4 centre, vec2 coord, float weight, inout float total) {
    vec4 texel = texture2D(inputImageTexture, coord);
    float w = weight * (1.0 - min(distance(centre, texel) * distanceNormalizationFactor, 1.0));
    total += w;
    return texel * w;
}

void main() {
    vec4 centre = texture2D(inputImageTexture, blurCoordinates[2]);
    if (enableFlag < 0.5) {
        gl_FragColor = centre;
        return;
    }
    float total = 0.4;
    vec4 sum = centre * 0.4;
    sum += tap(centre, blurCoordinates[0], 0.1, total);
    sum += tap(centre, blurCoordinates[1], 0.2, total);
    sum += tap(centre, blurCoordinates[3], 0.2, total);
    sum += tap(centre, blurCoordinates[4], 0.1, total);
    gl_FragColor = sum / total;
}
