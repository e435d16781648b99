/*
 * Turns a FontEntry into a Typeface according to its source type, falling back to a given font
 * file and then to the platform default. Typefaces loaded from assets or files are kept in one
 * static ConcurrentHashMap keyed by path. That map is shared by every caller, including the
 * preview worker threads, so a path is normally loaded only once.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.graphics.Typeface;

import java.util.concurrent.ConcurrentHashMap;

public final class TypefaceLoader {
    private static ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();

    public static Typeface loadTypeface(Context context, FontEntry fontEntry) {
        return loadTypeface(context, fontEntry, null);
    }

    /**
     * Fallback order: the entry's own font, then fallbackPath, then Typeface.DEFAULT in normal
     * style. The cache lookup and the put are separate steps, so two threads missing at once may
     * both load a font, and the later put is kept.
     */
    public static Typeface loadTypeface(Context context, FontEntry fontEntry, String fallbackPath) {
        Typeface typeface = null;
        if (fontEntry != null) {
            switch (fontEntry.sourceType) {
                case ASSETS:
                    typeface = typefaceCache.get(fontEntry.path);
                    if (typeface == null) {
                        typeface = Typeface.createFromAsset(context.getAssets(), fontEntry.path);
                        if (typeface != null) {
                            typefaceCache.put(fontEntry.path, typeface);
                        }
                    }
                    break;
                // A RuntimeException while loading the file becomes null here, and the fallback
                // below then applies.
                case SYSTEM:
                    try {
                        typeface = typefaceCache.get(fontEntry.path);
                        if (typeface == null) {
                            typeface = Typeface.createFromFile(fontEntry.path);
                            if (typeface != null) {
                                typefaceCache.put(fontEntry.path, typeface);
                            }
                        }
                    } catch (RuntimeException e) {
                        typeface = null;
                    }
                    break;
                // Other source types build a normal-style typeface from the entry's typeface field
                // without caching; a null field falls through to the fallback.
                default:
                    if (fontEntry.typeface != null) {
                        typeface = Typeface.create(fontEntry.typeface, Typeface.NORMAL);
                    }
                    break;
            }
        }
        if (typeface == null) {
            if (fallbackPath != null) {
                typeface = loadFromFile(fallbackPath);
                if (typeface != null) {
                    return typeface;
                }
            }
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        }
        return typeface;
    }

    /**
     * Shares the cache with SYSTEM entries, so a path loaded either way is reused; any exception
     * here yields null.
     */
    private static Typeface loadFromFile(String path) {
        Typeface typeface = null;
        if (typefaceCache.containsKey(path)) {
            typeface = typefaceCache.get(path);
        } else {
            try {
                typeface = Typeface.createFromFile(path);
                if (typeface != null) {
                    typefaceCache.put(path, typeface);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return typeface;
    }
}
