/*
 * Base image view for album thumbnails. It holds the thumbnail item, album info and a select-mode
 * flag for subclasses to read, and draws the image clipped to its padded content area. Drawing is
 * skipped when the drawable's bitmap has been recycled, so the view shows nothing rather than
 * drawing a freed bitmap.
 */
package com.weldedex.camera.photoalbum.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.weldedex.camera.photoalbum.data.AlbumItem;
import com.weldedex.camera.photoalbum.data.ThumbImageItem;

public class LoadableImageView extends ImageView {

    /**
     * Package-private so subclasses such as ThumbnailImageView read it directly in onDraw.
     */
    boolean selectMode = false;
    private ThumbImageItem item;
    private AlbumItem albumInfo; 

    public LoadableImageView(Context context) {
        super(context, null);
    }

    public LoadableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setItem(ThumbImageItem item) {
        this.item = item;
    }

    public ThumbImageItem getItem() {
        return item;
    }
    

    public void setAlbumInfo(AlbumItem albumInfo) {
        this.albumInfo = albumInfo;
    }
    
    public AlbumItem getAlbumInfo() {
        return albumInfo; 
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        final int scrollX = getScrollX();
        final int scrollY = getScrollY();
        // The clip box is the content area shifted by scroll. For example, a 100-wide view with
        // padding 5 at scrollX 0 clips x to 5..95.
        canvas.clipRect(
                getPaddingLeft() + scrollX,
                getPaddingTop() + scrollY,
                scrollX + getRight() - getLeft() - getPaddingRight(),
                scrollY + getBottom() - getTop() - getPaddingBottom());
        Drawable d = getDrawable();
        if (d != null && d instanceof BitmapDrawable) {
            Bitmap bm = ((BitmapDrawable) getDrawable()).getBitmap();
            if (bm != null && bm.isRecycled()) {
                // The restore must match the save above even on this early return, or the canvas
                // save stack is left unbalanced.
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
        canvas.restore();
    }

}
