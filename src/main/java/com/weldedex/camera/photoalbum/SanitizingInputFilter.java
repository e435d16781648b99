package com.weldedex.camera.photoalbum;

import android.text.InputFilter;
import android.text.Spanned;

final class SanitizingInputFilter implements InputFilter {
    static final InputFilter INSTANCE = new SanitizingInputFilter();

    private SanitizingInputFilter() {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The returned text replaces source from start to end, and null keeps it as typed. Only
        // source from start to end is passed on.
        return PhotoBoxActivity.sanitizeInput(source.subSequence(start, end));
    }
}
