/*
 * Builds gallery thumbnails that are framed by a skin bitmap and stamped with a numeric badge.
 * init loads the shared skin and badge bitmaps, the content resolver, the margin and the badge
 * text paint into static fields, so it must run before createThumbnail. createThumbnail asks
 * loadThumbnail for the photo. loadThumbnail tries a MediaStore mini-thumbnail file found by
 * queryThumbnailPath, then a MediaStore thumbnail, then the original file. composeBitmaps then
 * overlays the skin and places the badge at the top right.
 */
package com.weldedex.camera.photoalbum;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.MediaStore;

import com.weldedex.camera.common.imageutil.BitmapUtils;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.camera.photoalbum.data.ThumbImageItem;
import com.weldedex.xui.R;

public final class BadgeThumbnails {
    /**
     * Frame drawn over every photo. Its width minus two margins sets the photo's side length, and
     * it is returned as-is when loadThumbnail returns null.
     */
    private static Bitmap skinMap = null;
    private static Bitmap badgeBitmap = null;
    private static ContentResolver contentResolver = null;
    private static Paint textPaint = null;
    private static int thumbMargin = 0;

    public static void init(android.support.v4.app.FragmentActivity context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel, half of ARGB_8888, which keeps the decoded frame and
        // badge small.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // inPurgeable is honored only up to KitKat, so it is set only there.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            options.inPurgeable = true;
        }
        skinMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.photo_skin_map, options);
        badgeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.badge_number, options);
        contentResolver = context.getContentResolver();
        thumbMargin = context.getResources().getDimensionPixelSize(R.dimen.gallery_map_thumbnail_margin);
        Paint paint = new Paint(Paint.LINEAR_TEXT_FLAG);
        textPaint = paint;
        paint.setColor(Color.WHITE);
        paint.setTextSize(DisplayUtils.dpToPx(context, 8.0f));
        paint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        paint.setAntiAlias(true);
        // Centered alignment makes the x passed to drawText the middle of the text, and
        // createThumbnail sets that x to the badge's horizontal center.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public static Bitmap createThumbnail(ThumbImageItem item, int duplicates) {
        Bitmap bitmap = null;

        // The photo side leaves one margin on each side of the frame: a 120 px skin with a 6 px
        // margin gives 108 px.
        int width = skinMap.getWidth() - thumbMargin*2;

        bitmap = BadgeThumbnails.loadThumbnail(item.id, item.path, item.orientation, width);
        if(bitmap == null && skinMap != null) {
            // The shared static skin is returned itself, not a copy, so callers get the same
            // object every time no photo loads.
            bitmap = skinMap;
        }
        else if(bitmap != null && skinMap != null) {
            Bitmap compose = BadgeThumbnails.composeBitmaps(bitmap, skinMap, "center");
            // The badge resource is copied as mutable so the count can be drawn without altering
            // the shared original.
            Bitmap badge = badgeBitmap.copy(Bitmap.Config.RGB_565, true);

            Canvas canvas = new Canvas(badge);
            // Counts are capped at two digits, so 150 duplicates draw "99".
            String badgeText = String.valueOf(Math.min(duplicates, 99));
            // Putting the baseline at two thirds of the height roughly centers the text
            // vertically; a 30 px badge gets its baseline at 20 px.
            canvas.drawText(badgeText, badge.getWidth()/2, badge.getHeight()/1.5f, textPaint);

            Bitmap badged = BadgeThumbnails.composeBitmaps(compose, badge, "topRight");

            // The badge copy and the loaded photo are recycled once they are drawn into the new
            // bitmap.
            badge.recycle();
            if(bitmap != null) {
                bitmap.recycle();
            }
            bitmap = badged;
        }
        return bitmap;
    }

    /**
     * Creates an ARGB_8888 canvas as wide as the wider input and as tall as the taller one. When
     * the widths are equal, the second bitmap counts as the wider. Any type other than "center" or
     * "topRight" returns null.
     */
    private static Bitmap composeBitmaps(Bitmap bitmap1, Bitmap bitmap2, String type) {
        boolean xGreater = true;
        Bitmap retBitmap = null;
        int tempwidth = bitmap1.getWidth();
        int width = bitmap2.getWidth();
        if(tempwidth > width) {
            tempwidth = bitmap1.getWidth();
        }
        else {
            xGreater = false;
            tempwidth = bitmap2.getWidth();
        }

        int height = bitmap1.getHeight();
        int tempheight = bitmap2.getHeight();
        if(height > tempheight) {
            height = bitmap1.getHeight();
        }
        else {
            height = bitmap2.getHeight();
        }

        if(type.equalsIgnoreCase("center")) {
            retBitmap = Bitmap.createBitmap(tempwidth, height, Bitmap.Config.ARGB_8888);
            Canvas canvas0 = new Canvas(retBitmap);
            // In "center", the first bitmap is inset by the margin and the second is drawn over it
            // at the origin, so the skin frames the photo.
            canvas0.drawBitmap(bitmap1, thumbMargin, thumbMargin, null);
            canvas0.drawBitmap(bitmap2, 0f, 0f, null);
        }
        else if(type.equalsIgnoreCase("topRight")) {
            retBitmap = Bitmap.createBitmap(tempwidth, height, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(retBitmap);
            // In "topRight", the wider bitmap is bottom-aligned at the left edge. The narrower one
            // sits inside the top right corner, one margin from the top and one from the right.
            if(xGreater) {
                canvas1.drawBitmap(bitmap1, 0f, retBitmap.getHeight() - bitmap1.getHeight(), null);
                canvas1.drawBitmap(bitmap2, retBitmap.getWidth() - bitmap2.getWidth() - thumbMargin, thumbMargin, null);
            }
            else {
                canvas1.drawBitmap(bitmap2, 0f, retBitmap.getHeight() - bitmap2.getHeight(), null);
                canvas1.drawBitmap(bitmap1, retBitmap.getWidth() - bitmap1.getWidth() - thumbMargin, thumbMargin, null);
            }
        }
        return retBitmap;
    }

    private static Bitmap loadThumbnail(long imageId, String path, int orientation, int width) {
        Bitmap thumbnailBitmap = null;
        // These options apply only to the MediaStore thumbnail call; the file decodes go through
        // BitmapUtils.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        String query = BadgeThumbnails.queryThumbnailPath(imageId);
        if(query != null) {
            thumbnailBitmap = BitmapUtils.decodeScaledBitmap(query, width, width);
        }

        if(thumbnailBitmap == null) {
            thumbnailBitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, imageId, MediaStore.Images.Thumbnails.MINI_KIND, options);
        }

        if(thumbnailBitmap == null && path != null) {
            thumbnailBitmap = BitmapUtils.decodeScaledBitmap(path, width, width);
        }

        // Whichever source succeeded, the result goes through rotateAndScaleBitmap with the stored
        // orientation and the photo side as both target dimensions.
        thumbnailBitmap = BitmapUtils.rotateAndScaleBitmap(thumbnailBitmap, orientation, width, width);
        return thumbnailBitmap;
    }

    private static String queryThumbnailPath(long imageId) {
        Cursor cursor = null;
        String thumbnailPath = null;

        try {
            // Any exception from the query is swallowed and leaves null. The finally block closes
            // the cursor whether or not a row was read.
            cursor = MediaStore.Images.Thumbnails.queryMiniThumbnail(contentResolver, imageId, 1, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                thumbnailPath = cursor.getString(index);
            }
        } catch(Exception e) {
            // Lookup failure leaves the path unresolved.
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return thumbnailPath;
    }
}
