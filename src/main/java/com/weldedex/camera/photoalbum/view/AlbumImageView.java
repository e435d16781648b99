/*
 * Paints a skin drawable over the image that LoadableImageView draws. The skin is kept sized to
 * the whole view and follows the view's drawable state. It also holds a numeric item id for
 * callers.
 */
package com.weldedex.camera.photoalbum.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;

import com.weldedex.xui.R;

public class AlbumImageView extends LoadableImageView {

    private Drawable skinDrawable;
    /**
     * Only getItemId and setItemId touch this; nothing in the class reads it.
     */
    private long itemId;

    public AlbumImageView(Context context) {
        this(context, null);
    }

    public AlbumImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        skinDrawable = ContextCompat.getDrawable(context, R.drawable.photobox_album_skin);
        // Lets onDraw run even with no background, so the skin gets painted.
        setWillNotDraw(false);
        // With this callback set, verifyDrawable below must accept the skin, or the view ignores
        // its invalidations and state animations.
        skinDrawable.setCallback(this);
        if (skinDrawable.isStateful())
            skinDrawable.setState(getDrawableState());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The skin's bounds cover the full view, padding included, and are reset on every size
        // change.
        skinDrawable.setBounds(0, 0, w, h);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == skinDrawable;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        DrawableCompat.jumpToCurrentState(skinDrawable);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (skinDrawable.isStateful())
            skinDrawable.setState(getDrawableState());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the skin sits above the image.
        skinDrawable.draw(canvas);
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

}
