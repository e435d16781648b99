package com.weldedex.camera.photoalbum;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Replaces whatever text is entered with sanitizeText of the entered range start..end of the source,
 * ignoring the destination.
 */
final class TextSanitizerFilter implements InputFilter {

    static final InputFilter SANITIZER = new TextSanitizerFilter();

    private TextSanitizerFilter() {
    }

    @Override
    public final CharSequence filter(
            CharSequence source, int start,
            int end, Spanned dest, int dstart, int dend)
    {
        return PhotoBoxSubListActivity.sanitizeText(source.subSequence(start, end));
    }
}
