/*
 * Immutable holder for one border's blend type code, whether it is drawn as cut frame pieces, and
 * its rotation code.
 */
package com.weldedex.zalremex.render.editor.deco2;

public final class BlendSettings {
    public final int blendType;
    public final boolean cut;
    public final int rotate;
    public final String filename = null;

    public BlendSettings(int blendType, boolean cut, int rotate) {
        this.blendType = blendType;
        this.cut = cut;
        this.rotate = rotate;
    }
}
