/*
 * One 66-unit-tall row of the font list that shows its font's rendered sample as GL sprites. The
 * first time it is drawn on screen, it asks its parent FontPreviewList to render a preview bitmap
 * on a worker thread. The worker hands that bitmap over through setContent, and the next drawSelf
 * uploads it under the same lock. A row that scrolls out of view drops its textures and bitmap, so
 * coming back into view requests a fresh render. Until textures exist, the row shows a spinner and
 * swallows touches.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.LoadingSpinner;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.TextureUtil;

import javax.microedition.khronos.opengles.GL10;

public final class FontPreviewItem extends TouchButton {
    private Rect textRect;
    private Rect extraRect;
    private Bitmap bitmap = null;
    /**
     * Two slots: the sample text, and the font-name label when the font has a name to show; null
     * until the first upload.
     */
    private Sprite[] textures = null;
    /**
     * GL_INVALID_VALUE in these one-element arrays marks "no texture"; the array form is what
     * glDeleteTextures takes.
     */
    private int[] textureId = new int[1];
    private int[] extraTextureId = new int[1];
    /**
     * Set once a render has been requested, so loadPreview is called only once per visible period;
     * release clears it.
     */
    private boolean registered = false;
    /**
     * True when setContent has left a bitmap that drawSelf has not yet turned into sprites.
     */
    private boolean dirty = false;
    private float targetAlpha = 0.0F;
    private float alpha = 0.0F;
    FontEntry fontSpec;
    private DecoListener selection;

    public FontPreviewItem(Context context, int position, float y, float width, DecoListener decoListener) {
        super(context, position, 0.0F, y, width, 66.0F, 0.0F, 0.0F);
        selection = decoListener;
    }

    /**
     * Called from a preview worker thread. A previous bitmap that was never uploaded is recycled
     * here, so only the latest render is kept.
     */
    public final synchronized void setContent(Bitmap bitmap, Rect rect1, Rect rect2) {
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }
        this.bitmap = bitmap;
        textRect = rect1;
        extraRect = rect2;
        dirty = true;
    }

    @Override
    public final void onPause() {
        release((GL10) null);
    }

    /**
     * With a null gl, only the bookkeeping is reset and no GL call is made, which is how onPause
     * uses it; the ids still become GL_INVALID_VALUE.
     */
    public final synchronized void release(GL10 gl) {
        textures = null;
        dirty = false;
        registered = false;

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        if (textureId[0] != GLES20.GL_INVALID_VALUE) {
            if (gl != null) {
                GLES20.glDeleteTextures(1, textureId, 0);
            }
            textureId[0] = GLES20.GL_INVALID_VALUE;
        }

        if (extraTextureId[0] != GLES20.GL_INVALID_VALUE) {
            if (gl != null) {
                GLES20.glDeleteTextures(1, extraTextureId, 0);
            }
            extraTextureId[0] = GLES20.GL_INVALID_VALUE;
        }
    }

    @Override
    public final void drawSelf(GL10 gl, float spinnerFrame) {
        float absoluteY = getAbsoluteY();
        // Items scrolled out of view release their textures
        if (absoluteY < parent.getAbsoluteY() - 66.0F || absoluteY > RenderView.previewHeight) {
            release(gl);
            return;
        }

        if (!registered) {
            registered = true;
            ((FontPreviewList) parent).loadPreview(this);
        }

        synchronized (this) {
            // Texture creation happens here rather than in setContent because GL calls belong on
            // the thread that owns the context. Old textures are deleted first so a re-rendered
            // row does not keep two sets.
            if (dirty) {
                if (bitmap != null) {
                    if (textureId[0] != GLES20.GL_INVALID_VALUE) {
                        GLES20.glDeleteTextures(1, textureId, 0);
                        textureId[0] = GLES20.GL_INVALID_VALUE;
                    }
                    if (extraTextureId[0] != GLES20.GL_INVALID_VALUE) {
                        GLES20.glDeleteTextures(1, extraTextureId, 0);
                        extraTextureId[0] = GLES20.GL_INVALID_VALUE;
                    }
                    textures = new Sprite[2];
                    textures[0] = TextureUtil.createTexture(textureId, textRect, 256, 256, bitmap, false);
                    if (extraRect != null) {
                        textures[1] = TextureUtil.createTexture(extraTextureId, extraRect, 256, 256, bitmap, false);
                    }
                    // Both sprites are cut from this one bitmap, so it is recycled only after both
                    // createTexture calls.
                    bitmap.recycle();
                    bitmap = null;
                }
                dirty = false;
            }
        }

        boolean isSelected = false;
        // Compared by identity with the listener's current item.
        if (selection.getCurrentItem() == fontSpec) {
            isSelected = true;
        }

        // Only a pressed row that is not the current selection gets the dark highlight.
        if (!isSelected && state == ButtonState.PRESSED) {
            targetAlpha = 1.0F;
        } else {
            targetAlpha = 0.0F;
        }

        // Eases alpha a third of the way to its target each frame: rising from 0 toward 1, it goes
        // 0.33, 0.56, 0.70.
        alpha += (targetAlpha - alpha) / 3.0F;
        renderView.fillRect(0.0F, absoluteY, getWidth(), getHeight(), 0.0F, 0.0F, 0.0F, alpha);

        // Example: absoluteY 100 with alpha 0 gives 149, then 145 for a non-default font or 139
        // for the default one. A pressed row sinks by up to 5 more units.
        float textY = absoluteY + 5.0F * alpha + 64.0F - 5.0F - 10.0F;
        if (fontSpec != null && fontSpec.sourceType != FontEntry.FontSource.DEFAULT) {
            textY -= 4.0F;
        } else {
            textY -= 10.0F;
        }

        if (textures == null) {
            LoadingSpinner.drawSpinnerSprite(getWidth() / 2.0F, 33.0F + absoluteY, spinnerFrame);
        } else if (alpha > 0.01F || isSelected) {
            // Selected rows draw fully tinted, and a fading highlight above 0.01 tints at its
            // current alpha. RGB is scaled by the same alpha as the fourth component.
            float renderAlpha = isSelected ? 1.0F : alpha;
            if (textures[0] != null) {
                textures[0].setColor(119.0F * renderAlpha / 255.0F, 207.0F * renderAlpha / 255.0F, 195.0F * renderAlpha / 255.0F, renderAlpha);
                textures[0].drawAt(getWidth() / 2.0F, textY, 1.0F);
            }
            if (textures[1] != null) {
                textures[1].setColor(119.0F * renderAlpha / 255.0F, 207.0F * renderAlpha / 255.0F, 195.0F * renderAlpha / 255.0F, renderAlpha);
                // Right-aligns the name 10 units from the row's edge, 26 above the sample text.
                textures[1].drawAt(getWidth() - (int) textures[1].width / 2 - 10.0F, textY - 26.0F, 1.0F);
            }
        } else {
            // Otherwise the sprites are drawn with whatever color they last had.
            if (textures[0] != null) {
                textures[0].drawAt(getWidth() / 2.0F, textY, 1.0F);
            }
            if (textures[1] != null) {
                textures[1].drawAt(getWidth() - (int) textures[1].width / 2 - 10.0F, textY - 26.0F, 1.0F);
            }
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // While the preview is loading, every touch is consumed here and the button logic never
        // sees it.
        return textures == null ? true : super.dispatchTouchEvent(event);
    }
}
