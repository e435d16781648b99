package com.weldedex.zalremex.render.camera.livefilter.gpuimage;

/**
 * Texture coordinates for a quad whose vertices run bottom-left, bottom-right, top-left,
 * top-right, as RenderView's full-screen quad does. The texture's v axis points down, so the
 * unrotated image puts v = 1 at the bottom.
 */
public final class TextureCoordinates {
	public static final float[] DEFAULT_COORDS = {
			0.0f, 1.0f,
			1.0f, 1.0f,
			0.0f, 0.0f,
			1.0f, 0.0f,
	};

	private TextureCoordinates() {
	}

	/**
	 * The coordinates of an image turned clockwise by rotation, then mirrored left to right
	 * (flipHorizontal) and upside down (flipVertical).
	 */
	public static float[] forRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
		// A quarter turn moves each corner's coordinates to the next corner clockwise:
		// bottom-left -> top-left -> top-right -> bottom-right.
		final int[] next = { 2, 0, 3, 1 };
		float[] coords = DEFAULT_COORDS.clone();
		for (int turn = 0; turn < rotation.ordinal(); turn++) {
			float[] turned = new float[8];
			for (int corner = 0; corner < 4; corner++) {
				turned[next[corner] * 2] = coords[corner * 2];
				turned[next[corner] * 2 + 1] = coords[corner * 2 + 1];
			}
			coords = turned;
		}
		for (int i = 0; i < 8; i += 2) {
			if (flipHorizontal) {
				coords[i] = 1.0f - coords[i];
			}
			if (flipVertical) {
				coords[i + 1] = 1.0f - coords[i + 1];
			}
		}
		return coords;
	}
}
