/*
 * Contract for fading nodes: alpha, show and hide callbacks, and animation state.
 */
package com.weldedex.zalremex.render.editor.decoration;

public interface Fadeable {
    boolean isAnimating();

    void onHide();

    void onShow();

    void setAlpha(float alpha);
}
