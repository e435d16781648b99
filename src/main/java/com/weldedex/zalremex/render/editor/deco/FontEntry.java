/*
 * An immutable record of one selectable font. In FontLoader, DEFAULT entries carry a ready
 * Typeface with null path and name, while ASSETS and SYSTEM entries carry a path and display name
 * with a null Typeface.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.graphics.Typeface;

public final class FontEntry {
    public final FontSource sourceType;
    public final String path;
    public final Typeface typeface;
    public final String name;

    public enum FontSource {
        DEFAULT,
        ASSETS,
        SYSTEM
    }

    public FontEntry(FontSource sourceType, String path, Typeface typeface, String name) {
        this.sourceType = sourceType;
        this.path = path;
        this.typeface = typeface;
        this.name = name;
    }
}
