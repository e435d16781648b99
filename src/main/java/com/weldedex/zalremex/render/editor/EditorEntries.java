package com.weldedex.zalremex.render.editor;

/**
 * Entries of an editor's undo list. The text-bubble editor keeps a list of them, empty until
 * an entry is added.
 */
public final class EditorEntries {

    /** One entry of the list. */
    public static final class Entry {
    }
}
