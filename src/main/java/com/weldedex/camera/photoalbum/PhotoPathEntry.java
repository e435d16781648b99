/*
 * Mutable holder that pairs a position index with a photo path.
 */
package com.weldedex.camera.photoalbum;

final class PhotoPathEntry {
	int index;
	String path;

	PhotoPathEntry() {
	}
}
