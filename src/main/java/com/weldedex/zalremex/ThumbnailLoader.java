/*
 * Keeps a 90×90 gallery thumbnail in step with the newest stored image and hands it to each
 * PreviewSprite. updateThumbnail either draws a caller-supplied bitmap, or asks MediaStore for the
 * single most recent image and fetches its mini thumbnail. The query is limited to storage-volume
 * buckets or to JPEG/PNG, depending on the save setting. dispatchThumbnail rotates, scales and
 * centre-crops the image into the square and pushes it out. lastImagePath is the shared state: it
 * stops one image being fetched twice and decides when a blank thumbnail must be pushed.
 */
package com.weldedex.zalremex;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.util.Log;

import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.zalremex.render.camera.PreviewSprite;
import com.weldedex.zalremex.sns.setting.data.SettingPrefs;

import java.util.Locale;

/**
 * 갤러리 썸네일을 보여줌
 */
public final class ThumbnailLoader {

    /**
     * May be null or hold null slots; each non-null sprite gets the same thumbnail bitmap.
     */
    private final PreviewSprite[] listeners;

    private final ContentResolver mContentResolver;

    /**
     * Path of the image last shown, or null when nothing or a blank thumbnail is shown; compared
     * against the newest query result to skip refetching.
     */
    private String lastImagePath = null;

    public ThumbnailLoader(PreviewSprite[] l, ContentResolver mContentResolver) {
        this.listeners = l;
        this.mContentResolver = mContentResolver;
    }

    /**
     * Returns false only when external storage isn't mounted or no volume is listed; every other
     * path, including a failed query, returns true. Synchronized so concurrent calls don't race on
     * lastImagePath.
     */
    public synchronized boolean updateThumbnail(Context context, Bitmap bitmap, String path) {

        // 0. 외부 저장 장치가 존재하지 않는다면 리턴
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }

        StorageVolumes sdcardListWrapper = StorageVolumes.getInstance();
        int sdcardSize = sdcardListWrapper.getVolumeCount();
        // 1. 장착된 SD카드가 없어도 리턴
        if (sdcardSize <= 0) {
            return false;
        }

        // 2. bitmap 에 null 이 아니면 bitmap으로 뷰 갱신하고 리턴
        if (bitmap != null) {
            // The caller's bitmap is not recycled, since it isn't owned here; recording its path
            // lets a later query for the same image skip the fetch.
            dispatchThumbnail(bitmap, 0, false);
            lastImagePath = path;
            return true;
        }

        // 쿼리를 할 수 있는 경우지만, 권한이 없을 가능성이 있다. 에러를 캐치해야 함

        // 3. 썸네일을 쿼리
        String[] projection = new String[] { ImageColumns.DATA, ImageColumns._ID, ImageColumns.ORIENTATION };

        // setting 의 image saving path option 에 따라..
        String selection = null;
        String[] selectionArgs = null;

        // In save mode 1 the selection matches BUCKET_ID against the hashCode of each volume's
        // lowercased path, e.g. two volumes give "bucket_id=? or bucket_id=?" with two arguments;
        // any other mode only filters by MIME type.
        int saveMode = SettingPrefs.getInstance(context).saveMemory;

        if (saveMode == 1) {
            selectionArgs = new String[sdcardSize];

            if (sdcardSize == 1) {
                selection = ImageColumns.BUCKET_ID + "=?";
                selectionArgs[0] = String.valueOf(sdcardListWrapper.getVolume(0).path.toLowerCase(Locale.getDefault()).hashCode());
            } else {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < sdcardSize; i++) {
                    sb.append(i == 0 ? ImageColumns.BUCKET_ID + "=?" : " or " + ImageColumns.BUCKET_ID + "=?");
                    selectionArgs[i] = String.valueOf(sdcardListWrapper.getVolume(i).path.toLowerCase(Locale.getDefault()).hashCode());
                }
                selection = sb.toString();
            }
        } else {
            // MIME_TYPE 이 "image/jpeg" 또는 "image/png" 인 것에 대해서만
            selection = ImageColumns.MIME_TYPE + " in (?, ?)";
            selectionArgs = new String[] { "image/jpeg", "image/png" };
        }

        // 미디어 데이터 쿼리
        Cursor cursor = null;
        try {
            // Sorting by DATE_TAKEN descending with " limit 1" appended to the sort order yields
            // at most the newest row. Any Exception or Error leaves cursor null, which falls
            // through to the no-image branch.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs,
                    ImageColumns.DATE_TAKEN.concat(" DESC") + " limit 1");
        } catch (Exception e) {
            Log.e("Zalremex", "권한이 없어 사진을 가져 올 수 없습니다.");
        } catch (Error e) {
            Log.e("Zalremex", "권한이 없어 사진을 가져 올 수 없습니다.");
        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // 쿼리로 파일 패스 따오기
                String recentImagePath = cursor.getString(cursor.getColumnIndex(ImageColumns.DATA));
                long imageId = cursor.getLong(cursor.getColumnIndex(ImageColumns._ID));
                int orientation = cursor.getInt(cursor.getColumnIndex(ImageColumns.ORIENTATION));

                // Closed before the thumbnail fetch so the cursor isn't held open during decoding.
                cursor.close();

                BitmapFactory.Options thumbOption = new BitmapFactory.Options();
                // inPurgeable 은 API 19 이하에서만 사용
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    thumbOption.inPurgeable = true;
                }
                thumbOption.inPreferredConfig = Bitmap.Config.ARGB_8888;

                // lastImagePath is updated before fetching, so a fetch that fails is not retried
                // for the same path; a fetch or dispatch failure is swallowed and the method still
                // returns true.
                if (!TextUtils.isEmpty(recentImagePath) && !TextUtils.equals(recentImagePath, lastImagePath)) {
                    lastImagePath = recentImagePath;
                    try {
                        // Thumbnail.MINI_KIND bitmap owned here, so it is dispatched with
                        // recycling enabled.
                        bitmap = MediaStore.Images.Thumbnails.getThumbnail(mContentResolver, imageId, MediaStore.Images.Thumbnails.MINI_KIND,
                                thumbOption);
                        dispatchThumbnail(bitmap, orientation, true);
                    } catch (Exception e) {

                    } catch (Error err) {

                    }
                }
                return true;
            }
            cursor.close();
        }

        // 에러 상황 또는 사진이 없는 경우
        if (lastImagePath != null) {
            // Reached when the query failed or found no image; a blank is pushed once, and later
            // empty results push nothing while lastImagePath stays null.
            lastImagePath = null;
            dispatchThumbnail(null, 0, true);
        }
        return true;
    }

    /**
     * 검색된 이미지로 썸네일을 만들어서 UI 에 뿌림
     * 
     * @param bmp
     * @param orientation
     * @param bRecycle
     */
    private void dispatchThumbnail(Bitmap bmp, int orientation, boolean bRecycle) {
        // FIXME: hard coding
        Bitmap thumbnail = null;

        // A missing or recycled source bitmap sends the else branch, which pushes an empty
        // transparent 90×90 bitmap instead.
        if (listeners != null && bmp != null && !bmp.isRecycled()) {
            try {
                float bitmapWidth = bmp.getWidth();
                float bitmapHeight = bmp.getHeight();
                int w = 90, // 썸네일 크기
                        h = 90;
                float scale;
                if (orientation == 90 || orientation == 270) {
                    // The larger ratio makes the image cover the whole square, cropping the
                    // overflow: a 320×240 source gets max(0.28125, 0.375) = 0.375, becoming 120×90
                    // with the sides cut off.
                    scale = Math.max((float) w / bitmapWidth, (float) h / bitmapHeight);
                } else {
                    scale = Math.max((float) w / bitmapWidth, (float) h / bitmapHeight);
                }

                thumbnail = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Matrix m = new Matrix();

                // Order matters: centre the source on the origin, rotate by the stored
                // orientation, scale, then move to the thumbnail centre (45, 45), so rotation
                // never shifts the image off-centre.
                m.postTranslate(-bitmapWidth / 2, -bitmapHeight / 2);
                if (orientation != 0) m.postRotate(orientation);
                m.postScale(scale, scale);
                m.postTranslate(w / 2, h / 2);

                Canvas canvas = new Canvas(thumbnail);

                // Cleared to transparent so any uncovered area stays see-through.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawBitmap(bmp, m, new Paint(Paint.FILTER_BITMAP_FLAG));

                for (PreviewSprite l : listeners) {
                    if (l != null) l.setPreviewBitmap(thumbnail);
                }

            } catch (Error e) {
            } finally {
                // Runs even after an Error, so an owned source is always recycled once drawing
                // ends.
                if (bRecycle && !bmp.isRecycled()) bmp.recycle();
            }
        } else {
            try {
                // If even the blank bitmap can't be allocated, the listeners keep their current
                // image.
                thumbnail = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError err) {
                return;
            }

            if (listeners != null) {
                for (PreviewSprite l : listeners) {
                    if (l != null) l.setPreviewBitmap(thumbnail);
                }
            }
        }
    }
}
