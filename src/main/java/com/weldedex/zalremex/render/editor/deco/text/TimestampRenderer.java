/*
 * Writes date text onto a copy of a bitmap according to a timestamp decoration's layout. One
 * render overload takes a loaded DecorationInfo and uses its timestamp. The other loads the info
 * itself, but only for items in the StickerTimestamp category. Both end in drawItems, which
 * returns the source untouched when there is nothing to draw. resolveDate picks the date for a
 * photo: the EXIF date first, then the MediaStore date taken, then the current time.
 */
package com.weldedex.zalremex.render.editor.deco.text;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.provider.MediaStore;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.weldedex.zalremex.BrushManager.Category2;
import com.weldedex.zalremex.BrushManager.ItemEntry;
import com.weldedex.zalremex.ExifInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimestampRenderer {
    /**
     * A null source or info returns the source. info.timestamp is the date used, and if it is null
     * drawItems also returns the source.
     */
    public static Bitmap render(Context context, Bitmap source, DecorationInfo info) {
        Bitmap answer = source;
        if (source != null && info != null) {
            answer = drawItems(context, source, info, info.timestamp);
        }

        return answer;
    }

    public static Bitmap render(Context context, Bitmap source, ItemEntry item, Date date) {
        Bitmap answer = source;
        // All four conditions must hold, and the info file must load; otherwise the source is
        // returned as is.
        if (source != null && date != null && item != null && Category2.StickerTimestamp == item.getCategory()) {
            DecorationInfo info = DecorationInfo.load(context, item);
            if (info != null) {
                answer = drawItems(context, source, info, date);
            }
        }
        return answer;
    }

    private static Bitmap drawItems(Context context, Bitmap source, DecorationInfo info, Date date) {
        Bitmap bitmap = source;
        if (source == null || date == null) {
            // ignore
        } else if (info == null || info.items == null || info.items.isEmpty()) {
            // nothing to do
        } else {
            float scale = 1;
            // When the longer side is 300 px or less, everything is scaled by 0.42666668: font
            // size 50 draws at about 21.3, and a (0,0,600,600) box becomes (0,0,256,256).
            int longestSide = Math.max(source.getWidth(), source.getHeight());
            if (longestSide <= 300) {
                scale = 0.42666668f;
            }
            // Drawing goes onto a mutable copy, so the caller's source bitmap is not changed.
            bitmap = source.copy(source.getConfig(), true);
            TextPaint tp = new TextPaint();
            // The paint is shared across items. Color, size and typeface are reset each time, so
            // an item without its own typeface uses the default one.
            for (int i = 0; i < info.items.size(); i++) {
                TextOverlay dr = info.items.get(i);
                tp.setAntiAlias(true);
                tp.setDither(true);
                tp.setColor(dr.fontColor);
                tp.setTextSize(dr.fontSize * scale);

                // The paint is shared across items. Clearing the typeface before applyTypeface
                // stops one item's font leaking into the next.
                tp.setTypeface(null);
                dr.applyTypeface(context, tp);
                // Each item gets a fresh Canvas, so the translate below starts from the origin
                // instead of adding to the previous item's offset.
                Canvas canvas = new Canvas(bitmap);
                RectF rectF = dr.getScaledBounds(scale);
                String dateText = dr.formatDate(date);
                // The text wraps to the box width, truncated to whole pixels, with single line
                // spacing and no extra spacing.
                StaticLayout layout = new StaticLayout(dateText, tp, (int) rectF.width(), dr.getAlignment(), 1.0f, 0, false);
                int layoutOffsetY = 0;
                // Example: a box 100 high with a layout 40 high leaves 60, so the text starts 30
                // below the box top. A layout taller than the box gets no offset and runs past the
                // bottom.
                float yMargin = rectF.height() - layout.getHeight();
                if (yMargin > 0) {
                    // positive (center align)
                    layoutOffsetY = (int) (yMargin / 2);
                }
                canvas.translate(rectF.left, layoutOffsetY + rectF.top);
                layout.draw(canvas);
            }
        }
        return bitmap;
    }

    /**
     * With both arguments empty, the current time is returned. Otherwise filename is preferred and
     * extraFileHint is used only when filename is empty.
     */
    public static Date resolveDate(Context context, String filename, String extraFileHint) {
        Date answer = null;
        if (TextUtils.isEmpty(filename) && TextUtils.isEmpty(extraFileHint)) {
            answer = new Date();
        } else {
            String filePath = TextUtils.isEmpty(filename) ? extraFileHint : filename;
            answer = parseExifDate(filePath);
            if (answer == null) {
                answer = queryMediaDate(context, filePath);
            }
            if (answer == null) {
                answer = new Date();
            }
        }
        return answer;
    }

    /**
     * Matches the exact path against the DATA column of external images and takes DATE_TAKEN, in
     * milliseconds, from the first row. Returns null for a null argument, a null cursor or no
     * match.
     */
    private static Date queryMediaDate(Context context, String filePath) {
        Date answer = null;
        if (context != null && filePath != null) {
            String[] columns = new String[]{MediaStore.Images.ImageColumns.DATE_TAKEN};
            String where = MediaStore.Images.Media.DATA + " = ?";

            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, where, new String[]{filePath}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
                    answer = new Date(time);
                }
                cursor.close();
            }
        }
        return answer;
    }

    /**
     * The EXIF DateTime string is parsed with the "yyyy:MM:dd HH:mm:ss" pattern; an empty value or
     * a parse failure gives null, so the caller falls back to MediaStore.
     */
    private static Date parseExifDate(String filePath) {
        Date answer = null;
        ExifInfo exifInfo = new ExifInfo();
        exifInfo.read(filePath, null);
        if (!TextUtils.isEmpty(exifInfo.dateTime)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
                answer = sdf.parse(exifInfo.dateTime);
            } catch (Exception e) {
                // ignore
            }
        }
        return answer;
    }
}
