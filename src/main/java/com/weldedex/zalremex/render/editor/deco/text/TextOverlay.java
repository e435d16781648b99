/*
 * Describes one text box of a timestamp decoration, holding the fields DecorationInfo fills from
 * XML. TimestampRenderer turns it into paint settings, a layout alignment, a date string with its
 * case rule applied, and bounds scaled to the target bitmap.
 */
package com.weldedex.zalremex.render.editor.deco.text;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.render.editor.deco.FontEntry;
import com.weldedex.zalremex.render.editor.deco.TypefaceLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final public class TextOverlay {
    String dateFormat;
    String fontName;
    String typefaceKey;
    Rect bounds;
    int fontSize;
    int fontColor;
    String alignCode;
    String caseMode;

    /**
     * The key is loaded as a SYSTEM FontEntry. A failure is reported and the paint's typeface is
     * left unchanged, which after the renderer's reset means the default typeface.
     */
    final void applyTypeface(Context context, TextPaint paint) {
        if (!TextUtils.isEmpty(typefaceKey)) {
            FontEntry font = new FontEntry(FontEntry.FontSource.SYSTEM, typefaceKey, null, null);
            try {
                Typeface typeface = TypefaceLoader.loadTypeface(context, font);
                paint.setTypeface(typeface);
            } catch (RuntimeException re) {
                ErrorReporter.reportException(re, true);
            }
        }
    }

    /**
     * "C" centres the text, "R" uses ALIGN_OPPOSITE, and any other value, including null, uses
     * ALIGN_NORMAL.
     */
    final Layout.Alignment getAlignment() {
        return TextUtils.equals(alignCode, "C") ? Layout.Alignment.ALIGN_CENTER : (TextUtils.equals(alignCode, "R") ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL);
    }

    /**
     * "U" uppercases and "L" lowercases the whole string; any other code uppercases only the first
     * character, so "mar 05" becomes "Mar 05".
     */
    private String applyCase(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (TextUtils.equals("U", caseMode)) {
                text = text.toUpperCase();
            } else if (TextUtils.equals("L", caseMode)) {
                text = text.toLowerCase();
            } else {
                text = capitalize(text);
            }
        }
        return text;
    }

    private static String capitalize(String text) {
        return !TextUtils.isEmpty(text) ? text.substring(0, 1).toUpperCase() + text.substring(1) : text;
    }

    final String formatDate(Date date) {
        if (date == null) return "";
        // dateFormat is the SimpleDateFormat pattern, and Locale.ENGLISH makes month and day names
        // English; a null or invalid pattern makes the constructor throw.
        String formatted = new SimpleDateFormat(dateFormat, Locale.ENGLISH).format(date);
        return applyCase(formatted);
    }

    /**
     * Missing bounds are replaced and stored as a 600x600 box. Example: (10,20,300,80) at scale
     * 0.5 gives (5,10,150,40).
     */
    final RectF getScaledBounds(float scale) {
        if (bounds == null) {
            bounds = new Rect(0, 0, 600, 600);
        }
        return new RectF(bounds.left * scale, bounds.top * scale, bounds.right * scale, bounds.bottom * scale);
    }
}
