/*
 * Builds one icon item for a carousel menu, using the MenuItem2 held in userData. onLoad decodes
 * the normal and tapped icon bitmaps and pads both onto a canvas of texture size. uploadBitmaps,
 * which needs a GL context, turns them into two textures plus a rendered title texture and then
 * clears the bitmaps. Until the textures exist, drawContent shows a loading spinner; after that it
 * draws the tapped or normal icon depending on whether the parent carousel has this item selected.
 * onPause and release drop the icon textures, so the spinner returns until the next upload.
 */
package com.weldedex.zalremex.render.editor.body;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import com.weldedex.zalremex.render.LoadingSpinner;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TextAtlasRenderer;
import com.weldedex.zalremex.render.ImageUtils;
import com.weldedex.zalremex.render.editor.TextureUtil;
import com.weldedex.zalremex.render.editor.TexturedSprite;
import com.weldedex.zalremex.render.editor.body.BeautyBodyEditor.MenuItem2;
import com.weldedex.zalremex.render.editor.carousel.CarouselView;

import javax.microedition.khronos.opengles.GL10;

public final class LabelItem extends TexturedSprite {

    /**
     * A null normalTexture means the icons have not been uploaded, and drawContent relies on that
     * to choose the spinner.
     */
    protected Sprite normalTexture;
    protected Sprite pressedTexture;
    protected Sprite titleTexture;
    /**
     * Scale that fits the icon's unpadded size into the item's width and height.
     */
    protected float textureScale = 1.0F;

    public LabelItem(Context context, int id, float width, float height) {
        super(context, id, width, height);
    }

    @Override public final void onLoad() {
        MenuItem2 data = (MenuItem2) userData;
        Bitmap defaultBitmap = TextureUtil.loadBitmapResource(mContext, data.iconNormal);
        Bitmap overlayBitmap = TextureUtil.loadBitmapResource(mContext, data.iconTapped);
        // The canvas size comes from the normal icon alone, and the tapped icon is centred on a
        // canvas of that same size.
        int targetSize = ImageUtils.textureSize(defaultBitmap);
        Bitmap defaultPadded = TextureUtil.centerOnCanvas(defaultBitmap, targetSize, false);
        Bitmap overlayPadded = TextureUtil.centerOnCanvas(overlayBitmap, targetSize, false);
        // The bounds keep the original icon size, not the padded one, so that uploadBitmaps can
        // compute textureScale from it.
        Rect bounds = new Rect(0, 0, defaultBitmap.getWidth(), defaultBitmap.getHeight());
        setAllBitmaps(defaultPadded, overlayPadded, bounds);
        // The source bitmaps are recycled only after both padded versions have been built and
        // passed to setAllBitmaps.
        defaultBitmap.recycle();
        overlayBitmap.recycle();
    }

    @Override public final void uploadBitmaps(GL10 gl) {
        // With no bitmap held, nothing is uploaded and the icon textures keep their current state.
        if (bitmap != null) {
            MenuItem2 data = (MenuItem2) userData;
            drawTitle(gl, data.mTitle);
            int textureSize = ImageUtils.textureSize(bitmap);
            int maxBounds = textureSize;
            int[] handleA = createTextureHandle();
            // Both textures use the same square region the size of the padded bitmap.
            normalTexture = TextureUtil.createTexture(handleA, new Rect(0, 0, textureSize, maxBounds), textureSize, bitmap, false);
            int[] handleB = createTextureHandle();
            pressedTexture = TextureUtil.createTexture(handleB, new Rect(0, 0, textureSize, maxBounds), textureSize, overlayBitmap, false);
            textureScale = ImageUtils.computeScale(bitmapBounds.width(), bitmapBounds.height(), getWidth(), getHeight());
            clearBitmaps();
        }
    }

    @Override public final void onPause() {
        super.onPause();
        normalTexture = null;
        pressedTexture = null;
    }

    @Override public final void release(GL10 gl) {
        super.release(gl);
        normalTexture = null;
        pressedTexture = null;
    }

    @Override public final void drawContent(GL10 gl, float coordinateX, float coordinateY, float alpha) {
        if (normalTexture == null) {
            LoadingSpinner.drawSpinnerSprite(coordinateX, coordinateY, alpha);
        } else {
            CarouselView parentContainer = (CarouselView) parent;
            // The parent must be a CarouselView, and its selection decides which icon texture is
            // shown.
            if (parentContainer.isSelected(itemId)) {
                // The icon sits 13 units above the given point, and the title 37 units below it at
                // half scale.
                pressedTexture.drawScaled(coordinateX, coordinateY - 13.0F, textureScale, alpha);
            } else {
                normalTexture.drawScaled(coordinateX, coordinateY - 13.0F, textureScale, alpha);
            }
        }
        if (titleTexture != null) {
            titleTexture.drawScaled(coordinateX, coordinateY + 37.0F, 0.5F, alpha);
        }
    }

    private void drawTitle(GL10 gl, String title) {
        // A null or empty title leaves titleTexture unset, so drawContent draws no title.
        // Otherwise a fresh 256 by 256 atlas renders the text at size 136, which drawContent then
        // halves. The listener hands each texture handle the atlas creates to addTextureHandle.
        if (!TextUtils.isEmpty(title)) {
            TextAtlasRenderer mTextAtlas = new TextAtlasRenderer("sans-serif-condensed-bold");
            mTextAtlas.initAtlas(gl, 256, 256, Bitmap.Config.ARGB_8888);
            mTextAtlas.listener = this::addTextureHandle;
            titleTexture = mTextAtlas.drawTextWithFont(title, -1, "sans-serif", 136);
            mTextAtlas.finish();
            // Resets the bound-texture state after the atlas has done its own binding.
            Sprite.resetBoundTexture();
        }
    }

}
