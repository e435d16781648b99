// Vertex stage of the skin-softening passes: five taps along the pass's direction.
attribute vec4 position;
attribute vec4 inputTextureCoordinate;
uniform float texelWidthOffset;
uniform float texelHeightOffset;
varying vec2 textureCoordinate;
varying vec2 blurCoordinates[5];

void main() {
    gl_Position = position;
    textureCoordinate = inputTextureCoordinate.xy;
    vec2 offset = vec2(texelWidthOffset, texelHeightOffset);
    blurCoordinates[0] = textureCoordinate - 2.0 * offset;
    blurCoordinates[1] = textureCoordinate - offset;
    blurCoordinates[2] = textureCoordinate;
    blurCoordinates[3] = textureCoordinate + offset;
    blurCoordinates[4] = textureCoordinate + 2.0 * offset;
}
