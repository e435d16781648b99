/*
 * Named pixel sizes for images; Original carries 0 rather than a size.
 */
package com.weldedex.zalremex.render.editor;

public enum ImageSize {
	Small(700), Normal(1024), Large(2048), Max(4096), Original(0);

	public int pixelSize = 0;

	ImageSize(int size) {
		pixelSize = size;
	}
}
