package com.weldedex.zalremex.render.camera.beauty;

/**
 * The dark-circle removal under one eye of the face that the front camera tracks; the camera layer
 * keeps one for each eye. The removal itself is a pass of the live softening filter, switched by
 * the dark-circle preference.
 */
public final class DarkCircleRemover {
}
