/*
 * Holds one image in a collage, or an empty placeholder when there is no image. Each frame it
 * eases position, scale and rotation toward target values, then draws the image with OpenGL ES 2.0
 * as a shadowed mesh with optional rounded corners, plus a highlight band and two handles. setItem
 * and clearPhoto only queue an image change under the object's lock; draw applies it on the render
 * thread and rebuilds the mesh through updateMesh. dispatchTouchEvent maps touches into the item's
 * local space and routes them to the handles; while a handle gesture runs, layout leaves the
 * targets alone. drawToCanvas repeats the same transform on an Android Canvas using a loaded
 * bitmap.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.RenderView.BlendProgram;
import com.weldedex.zalremex.render.RenderView.ColorProgram;
import com.weldedex.zalremex.render.RenderView.TextureProgram;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode.Visibility;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.Sprite.TexCoords;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Fields used here but not declared here, such as x, y, scale, rotation, flipped, enabled,
 * highlighted, scaleFactor, vertexCoords, texCoords, coordScratch and the GL buffers, belong to
 * CollageDecoBase.
 */
public final class StickerItem extends CollageDecoBase {
    /**
     * The image being drawn, where null means an empty placeholder frame. Only draw assigns it,
     * inside its synchronized block, so the render thread never sees it change partway through a
     * frame.
     */
    ImageSource item;
    /**
     * Set by setItem and clearPhoto and cleared by draw. When it is true, pendingItem is the next
     * value of item, and a null pendingItem means the frame is being emptied.
     */
    private boolean hasPendingItem;
    private ImageSource pendingItem;
    /**
     * Scale at which the image's longest side covers 256 units. setItem uses it to keep the
     * frame's on-screen size when the image changes. For example, a 512×256 image at scale 1 gives
     * baseScale 2. Replacing it with a 1024×768 image sets scale to 2·256/1024 = 0.5, so the
     * longest side stays 512 units.
     */
    private float baseScale;
    /**
     * Corner radius as a fraction of half the shorter side, where 0 means square corners.
     * setCornerRatio snaps values below 0.02 to 0.
     */
    private float cornerRatio;
    /**
     * Target values. draw moves the current values a third of the remaining distance toward them
     * each frame.
     */
    private float targetScale;
    private float targetAngle;
    private float targetX;
    private float targetY;
    /**
     * Rotate-and-scale handle, placed by updateMesh at the frame's corner. It is shown only while
     * the item is enabled.
     */
    private Handle topHandle;
    /**
     * Add-photo button, shown while the frame has no image.
     */
    private AddPhotoButton bottomHandle;
    /**
     * Used as a scale factor, not an opacity: setShade sets it to 1 − shade/5, and draw and
     * drawToCanvas shrink the image by it inside the full-size frame. An image swap in draw resets
     * it to 1.
     */
    private float alpha;
    /**
     * Touch offset from the item's centre when the top handle was pressed, in the same units as x
     * and y. Together with startScale and startAngle it anchors the drag gesture.
     */
    public float touchDownX;
    public float touchDownY;
    public float startScale;
    public float startAngle;
    /**
     * While true, hitTest always hits and layout ignores new targets.
     */
    public boolean dragging;
    /**
     * True from a press on the add-photo button until that gesture is released or cancelled. While
     * true, layout ignores new targets.
     */
    public boolean secondaryTouch;
    /**
     * Index count from the last updateMesh call: 6 for a plain rectangle and 222 for a rounded
     * one. It stays 0 until the first rebuild, and draw draws nothing while it is 0.
     */
    private int vertexCount;
    /**
     * The scale wobble started by startAnimation. animOffset is added to scale while drawing, and
     * animStartMillis is the wall-clock time when the wobble began.
     */
    private boolean animating;
    private float animOffset;
    private long animStartMillis;
    /**
     * Colour uniform for the highlight pass. tintBuffer wraps this array, so writes to the array
     * show up in the buffer.
     */
    private float[] tintColor;
    private FloatBuffer tintBuffer;
    /**
     * After updateMesh runs, holds shadow vertex positions: the outer ring first, then the inner
     * ring, each 8 floats for a plain rectangle or 136 for a rounded one.
     */
    protected final float[] shadowCoords;
    /**
     * Strength of the highlight band, moved a fifth of the way toward targetHighlight each frame.
     * The band is drawn only above 0.1.
     */
    private float highlight;
    private float targetHighlight;
    /**
     * Direct buffers in native order, as GLES20 attribute pointers need. 1088 bytes hold 272
     * floats.
     */
    private final ByteBuffer shadowVertexBuffer;
    private final ByteBuffer shadowQuadTexBuffer;
    private final ByteBuffer shadowRingTexBuffer;

    StickerItem(Context context, ImageSource item, float x, float y, float scale, float angle, float scaleFactor, CollageEditor2 callback) {
        this.pendingItem = null;
        this.hasPendingItem = false;
        this.bottomHandle = null;
        this.tintColor = new float[]{1.0F, 1.0F, 1.0F, 1.0F};
        this.secondaryTouch = false;
        this.dragging = false;
        this.callback = callback;
        this.item = item;
        this.scaleFactor = scaleFactor;
        this.initTransform(x, y, scale, angle);
        if(item == null) {
            this.baseScale = scale;
        } else {
            // The empty case keeps scale itself as baseScale, which matches the placeholder's
            // 256-unit size in updateMesh and hitTest.
            this.baseScale = (float)Math.max(item.width, item.height) * scale / 256.0F;
        }

        this.alpha = 1.0F;
        this.cornerRatio = 0.0F;
        this.vertexCount = 0;
        this.animating = false;
        this.animOffset = 0.0F;
        this.targetHighlight = 0.0F;
        this.highlight = 0.0F;
        this.invalidate();
        this.topHandle = new Handle(context);
        // The handle starts hidden; setEnabled shows it.
        this.topHandle.setVisibilityAnimated(Visibility.INVISIBLE, true);
        this.bottomHandle = new AddPhotoButton(context);
        // An empty frame shows the add-photo button straight away.
        this.bottomHandle.setVisibilityAnimated(this.item == null?Visibility.VISIBLE:Visibility.INVISIBLE, true);
        // 272 floats are 136 vertices × 2. The start of this array is reused as scratch in
        // updateMesh, so the constant texture coordinates are copied into shadowQuadTexBuffer and
        // shadowRingTexBuffer here, before they are overwritten.
        this.shadowCoords = new float[272];
        // Also holds the 16 floats of the plain-rectangle ring, at the start of the buffer.
        this.shadowVertexBuffer = ByteBuffer.allocateDirect(1088).order(ByteOrder.nativeOrder());
        TexCoords spriteTexCoords = RenderView.SPRITE.get(SR.collage_frame_shadow).getTexCoords();
        // Every shadow vertex samples the horizontal middle of the shadow sprite, so only v
        // varies: vMax on the outer ring and vMin on the inner ring. This gives a fade across the
        // band.
        float uMid = spriteTexCoords.uMin + (spriteTexCoords.uMax - spriteTexCoords.uMin) / 2.0F;
        this.shadowQuadTexBuffer = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder());
        int i;
        // Plain ring: 4 outer vertices in floats 0–7 and 4 inner ones in floats 8–15, in the same
        // order updateMesh writes the positions.
        for(i = 0; i < 4; ++i) {
            this.shadowCoords[8 + i * 2] = uMid;
            this.shadowCoords[0 + i * 2] = uMid;
            this.shadowCoords[1 + i * 2] = spriteTexCoords.vMax;
            this.shadowCoords[9 + i * 2] = spriteTexCoords.vMin;
        }

        // position(0) rewinds the buffer so that glVertexAttribPointer reads from its first float.
        this.shadowQuadTexBuffer.asFloatBuffer().put(this.shadowCoords, 0, 16).position(0);
        this.shadowRingTexBuffer = ByteBuffer.allocateDirect(1088).order(ByteOrder.nativeOrder());

        // Rounded ring: 68 outer vertices in floats 0–135 and 68 inner ones in floats 136–271.
        for(i = 0; i < 68; ++i) {
            this.shadowCoords[136 + i * 2] = uMid;
            this.shadowCoords[0 + i * 2] = uMid;
            this.shadowCoords[1 + i * 2] = spriteTexCoords.vMax;
            this.shadowCoords[137 + i * 2] = spriteTexCoords.vMin;
        }

        this.shadowRingTexBuffer.asFloatBuffer().put(this.shadowCoords, 0, 272).position(0);
        this.tintBuffer = FloatBuffer.wrap(this.tintColor);
    }

    @Override
    public final void clearBuffers(GL10 gl) {
        super.clearBuffers(gl);
        if(this.shadowVertexBuffer != null) {
            this.shadowVertexBuffer.clear();
        }

        if(this.shadowQuadTexBuffer != null) {
            this.shadowQuadTexBuffer.clear();
        }

        if(this.shadowRingTexBuffer != null) {
            this.shadowRingTexBuffer.clear();
        }

    }

    /**
     * The swap happens on the next draw. A null item is ignored here; use clearPhoto to empty the
     * frame. scale and targetScale jump at once so that the longest side keeps the size given by
     * baseScale, with no easing. When instant is false, the wobble animation also starts.
     */
    public final synchronized void setItem(ImageSource item, boolean instant) {
        this.setFlipped(false);
        if(item != null) {
            this.pendingItem = item;
            this.hasPendingItem = true;
            // For example, baseScale 2 and a 2048×1024 image give 2·256/2048 = 0.25.
            this.scale = this.targetScale = this.baseScale * 256.0F / (float)Math.max(item.width, item.height);
            if(!instant) {
                this.startAnimation();
            }

            this.bottomHandle.setVisibility(Visibility.INVISIBLE);
        }
    }

    /**
     * Sets the current values and the targets to the same numbers, so that draw starts with no
     * easing.
     */
    private void initTransform(float x, float y, float scale, float angle) {
        this.x = x;
        this.targetX = x;
        this.y = y;
        this.targetY = y;
        this.scale = scale;
        this.targetScale = scale;
        // Wraps the angle into [0, 2π) for any input above −2π. For example, −π/2 becomes 3π/2.
        this.rotation = (angle + 6.2831855F) % 6.2831855F;
        this.targetAngle = this.rotation;
        this.highlighted = false;
        this.dirty = false;
    }

    // The rotated rectangle is tested as two triangles split along a diagonal.
    @Override
    public final boolean hitTest(float x, float y) {
        // Uses the current transform, not the target, so a hit follows what is on screen during
        // easing.
        boolean result = false;
        if(this.dragging) {
            result = true;
        } else {
            float dx = x - this.x;
            float dy = y - this.y;
            float angle = this.rotation;
            float width;
            float height;
            if(this.item != null) {
                // Half extents: half the image size times scale, or 128·scale for the placeholder.
                width = this.scale * (0.5F * this.item.width);
                height = this.scale * (0.5F * this.item.height);
            } else {
                width = this.scale * 128.0F;
                height = this.scale * 128.0F;
            }

            float diagonal = (float)Math.sqrt(width * width + height * height);
            float diagonalAngle = (float)Math.atan2(height, width);
            // Corners 1 to 4 of the rotated rectangle, relative to its centre: the half-diagonal
            // is swung to ±diagonalAngle and to those angles minus π.
            float x1 = (float)Math.cos(diagonalAngle + angle) * diagonal;
            float y1 = (float)Math.sin(diagonalAngle + angle) * diagonal;
            float x2 = (float)Math.cos(-diagonalAngle + angle) * diagonal;
            float y2 = (float)Math.sin(-diagonalAngle + angle) * diagonal;
            float x3 = (float)Math.cos(diagonalAngle - 3.1415927F + angle) * diagonal;
            float y3 = (float)Math.sin(diagonalAngle - 3.1415927F + angle) * diagonal;
            float x4 = (float)Math.cos(-diagonalAngle - 3.1415927F + angle) * diagonal;
            float y4 = (float)Math.sin(-diagonalAngle - 3.1415927F + angle) * diagonal;
            float dx1 = dx - x1;
            float dy1 = dy - y1;
            float dx3 = dx - x3;
            float dy3 = dy - y3;
            // A point lies inside a triangle when the three edge cross products all share one
            // sign, so either winding is accepted. The first test uses triangle 1-2-3 and the
            // fallback uses triangle 1-3-4. A point exactly on an edge gives 0 and fails that
            // triangle's test.
            float signum = (x2 - x1) * dy1 - (y2 - y1) * dx1;
            float signum1 = (x3 - x2) * (dy - y2) - (dx - x2) * (y3 - y2);
            float signum2 = (x1 - x3) * dy3 - (y1 - y3) * dx3;
            if(!(signum > 0.0F && signum1 > 0.0F && signum2 > 0.0F)) {
                if(!(signum < 0.0F && signum1 < 0.0F && signum2 < 0.0F)) {
                    signum = (x3 - x1) * dy1 - (y3 - y1) * dx1;
                    signum1 = (x4 - x3) * dy3 - (y4 - y3) * dx3;
                    signum2 = (dy - y4) * (x1 - x4) - (y1 - y4) * (dx - x4);
                    if(signum > 0.0F && signum1 > 0.0F && signum2 > 0.0F) {
                        result = true;
                    } else if(signum < 0.0F && signum1 < 0.0F && signum2 < 0.0F) {
                        result = true;
                    }
                } else {
                    result = true;
                }
            } else {
                result = true;
            }
        }

        return result;
    }

    public final synchronized boolean isEmpty() {
        // True when a clear is queued, or when there is no image and nothing queued. A queued
        // non-null image counts as not empty even before draw installs it.
        return this.hasPendingItem && this.pendingItem == null || this.item == null && this.pendingItem == null;
    }

    @Override
    public final ImageSource getShape() {
        return this.item;
    }

    @Override
    public final synchronized void clearPhoto() {
        // The current image goes back to the editor through onImageSelected before the frame is
        // emptied. Disabling also hides the top handle. Scale returns to baseScale at once, which
        // is the placeholder's scale.
        this.setFlipped(false);
        if(this.item != null) {
            ((CollageEditor2)this.callback).onImageSelected(this.item);
        }

        this.setEnabled(false, false);
        this.pendingItem = null;
        this.bottomHandle.setVisibility(Visibility.VISIBLE);
        this.hasPendingItem = true;
        this.scale = this.targetScale = this.baseScale;
    }

    public final void startAnimation() {
        // draw runs the wobble for 500 ms from this moment.
        this.animStartMillis = System.currentTimeMillis();
        this.animOffset = 0.0F;
        this.animating = true;
    }

    /**
     * The frame size cancels out, so the result is just 1 − shade/5. For example, shade 0.5 gives
     * (s − 0.1s)/s = 0.9. Returns the shade after snapping, so callers can show the value actually
     * applied.
     */
    public final float setShade(float shade) {
        if(shade < 0.02F) {
            shade = 0.0F;
        }

        float width = 256.0F;
        float height;
        if(this.item != null) {
            width = this.scale * (float)this.item.width;
            height = this.scale * (float)this.item.height;
        } else {
            height = 256.0F;
        }

        float size = Math.min(width, height);
        this.alpha = (size - size / 5.0F * shade) / size;
        return shade;
    }

    public final float setCornerRatio(float ratio) {
        if(ratio < 0.02F) {
            ratio = 0.0F;
        }

        // Invalidates only on a real change, so repeated equal values do not trigger mesh
        // rebuilds.
        if(ratio != this.cornerRatio) {
            this.cornerRatio = ratio;
            this.invalidate();
        }

        return ratio;
    }

    // Rebuilds the (optionally rounded) rectangle mesh; returns the index count to draw.
    private int updateMesh() {
        // Works in unscaled item units centred on 0; the model matrix in draw applies scale and
        // rotation.
        float width;
        float height;
        if(this.item != null) {
            width = (float)this.item.width;
            height = (float)this.item.height;
        } else {
            width = 256.0F;
            height = 256.0F;
        }

        float hw = width / 2.0F;
        float hh = height / 2.0F;
        float r = this.cornerRatio * Math.min(width, height) / 2.0F;
        // The highlight band in meshBuffer runs inward from the edge by 50 scaled units. For
        // example, width 400 at scale 0.5 gives dx 100 and stencilScaleW 0.5, which pulls each
        // side in by 100 item units.
        float dx = 50.0F / this.scale;
        float dy = 50.0F / this.scale;
        float stencilScaleW = (width - dx * 2.0F) / width;
        float stencilScaleH = (height - dy * 2.0F) / height;
        // The ring in shadowVertexBuffer runs from 16 units outside to 16 units inside the edge,
        // measured after scaling. For example, width 400 at scale 0.5 gives dx2 64 and
        // cornerScaleW 1.16, which is 32 item units outward per side.
        float dx2 = 32.0F / this.scale;
        float dy2 = 32.0F / this.scale;
        float outlineScaleW = (width - dx2) / width;
        float outlineScaleH = (height - dy2) / height;
        float cornerScaleW = (dx2 + width) / width;
        float cornerScaleH = (dy2 + height) / height;
        // vertexCoords layout: floats 0–7 are the four corner points inset by r, namely (left,
        // top), (right, top), (right, bottom) and (left, bottom). From float 8 come four arcs of
        // 17 vertices each, starting at floats 8, 42, 76 and 110, for 144 floats in all. With r =
        // 0 the first 8 floats are the rectangle's corners.
        float[] vc = this.vertexCoords;
        float left = -hw + r;
        vc[110] = left;
        vc[6] = left;
        vc[0] = left;
        vc[40] = left;
        float[] vc2 = this.vertexCoords;
        float right = hw - r;
        vc2[108] = right;
        vc2[4] = right;
        vc2[2] = right;
        vc2[42] = right;
        float[] vc3 = this.vertexCoords;
        float top = -hh + r;
        vc3[75] = top;
        vc3[3] = top;
        vc3[1] = top;
        vc3[9] = top;
        float[] vc4 = this.vertexCoords;
        float bottom = hh - r;
        vc4[77] = bottom;
        vc4[5] = bottom;
        vc4[7] = bottom;
        vc4[143] = bottom;
        int vertexCount;
        int coordCount;
        // The rounded mesh is used only when r > 0. Its index count of 222 covers 74 triangles
        // over the 72 vertices.
        if(r > 0.0F) {
            vertexCount = 222;
            coordCount = 144;
            // Each arc begins and ends on the rectangle edge: for example, arc 1 runs from (−hw,
            // top) to (left, −hh).
            this.vertexCoords[8] = this.vertexCoords[142] = -hw;
            this.vertexCoords[74] = this.vertexCoords[76] = hw;
            this.vertexCoords[41] = this.vertexCoords[43] = -hh;
            this.vertexCoords[109] = this.vertexCoords[111] = hh;

            int i;
            double a;
            // quarter-circle arcs at the four corners
            for(i = 1; i < 16; ++i) {
                // a steps from 0 toward −π/2 in 16 parts. Each arc takes the angles of its
                // quadrant, offset by π, π/2, 0 and −π/2, around the matching corner point in
                // floats 0–7.
                a = -i * 0.5D * 3.141592653589793D / 16.0D;
                this.vertexCoords[8 + i * 2] = (float)(this.vertexCoords[0] + r * Math.cos(Math.PI + a));
                this.vertexCoords[9 + i * 2] = (float)(this.vertexCoords[1] - r * Math.sin(Math.PI + a));
                this.vertexCoords[42 + i * 2] = (float)(this.vertexCoords[2] + r * Math.cos(Math.PI/2D + a));
                this.vertexCoords[43 + i * 2] = (float)(this.vertexCoords[3] - r * Math.sin(Math.PI/2D + a));
                this.vertexCoords[76 + i * 2] = (float)(this.vertexCoords[4] + r * Math.cos(a));
                this.vertexCoords[77 + i * 2] = (float)(this.vertexCoords[5] - r * Math.sin(a));
                this.vertexCoords[110 + i * 2] = (float)(this.vertexCoords[6] + r * Math.cos(-Math.PI/2D + a));
                this.vertexCoords[111 + i * 2] = (float)(this.vertexCoords[7] - r * Math.sin(a + -Math.PI/2D));
            }

            int index = 0;

            // First 136 floats: the 68 outline vertices. Next 136: the same vertices scaled by
            // stencilScale, giving the inner edge of the highlight band.
            for(i = 0; i < 68 * 2; i += 2) {
                this.coordScratch[i] = this.vertexCoords[8 + index];
                ++index;
                this.coordScratch[i + 1] = this.vertexCoords[8 + index];
                ++index;
                this.coordScratch[i + 68 * 2] = this.vertexCoords[8 + index - 2] * stencilScaleW;
                this.coordScratch[i + 68 * 2 + 1] = this.vertexCoords[8 + index - 1] * stencilScaleH;
            }

            this.meshBuffer.asFloatBuffer().put(this.coordScratch, 0, 272).position(0);
            index = 0;

            // Overwrites the texture-coordinate scratch values in shadowCoords; the constructor
            // has already copied them into their buffers.
            for(i = 0; i < 68 * 2; i += 2) {
                this.shadowCoords[i] = this.vertexCoords[8 + index] * cornerScaleW;
                ++index;
                this.shadowCoords[i + 1] = this.vertexCoords[8 + index] * cornerScaleH;
                ++index;
                this.shadowCoords[i + 68 * 2] = this.vertexCoords[8 + index - 2] * outlineScaleW;
                this.shadowCoords[i + 68 * 2 + 1] = this.vertexCoords[8 + index - 1] * outlineScaleH;
            }

            this.shadowVertexBuffer.asFloatBuffer().put(this.shadowCoords, 0, 272).position(0);
        } else {
            // A plain rectangle is 4 outer and 4 inner corners, in the order (−,−), (+,−), (+,+),
            // (−,+), matching the constructor's texture coordinates.
            vertexCount = 6;
            coordCount = 8;
            this.coordScratch[0] = this.coordScratch[6] = -hw;
            this.coordScratch[4] = this.coordScratch[2] = hw;
            this.coordScratch[8] = this.coordScratch[14] = -hw * stencilScaleW;
            this.coordScratch[10] = this.coordScratch[12] = stencilScaleW * hw;
            this.coordScratch[1] = this.coordScratch[3] = -hh;
            this.coordScratch[7] = this.coordScratch[5] = hh;
            this.coordScratch[9] = this.coordScratch[11] = -hh * stencilScaleH;
            this.coordScratch[13] = this.coordScratch[15] = stencilScaleH * hh;
            this.meshBuffer.asFloatBuffer().put(this.coordScratch, 0, 16).position(0);
            this.shadowCoords[0] = this.shadowCoords[6] = -hw * cornerScaleW;
            this.shadowCoords[2] = this.shadowCoords[4] = cornerScaleW * hw;
            this.shadowCoords[8] = this.shadowCoords[14] = -hw * outlineScaleW;
            this.shadowCoords[10] = this.shadowCoords[12] = hw * outlineScaleW;
            this.shadowCoords[1] = this.shadowCoords[3] = -hh * cornerScaleH;
            this.shadowCoords[7] = this.shadowCoords[5] = cornerScaleH * hh;
            this.shadowCoords[9] = this.shadowCoords[11] = -hh * outlineScaleH;
            this.shadowCoords[13] = this.shadowCoords[15] = outlineScaleH * hh;
            this.shadowVertexBuffer.asFloatBuffer().put(this.shadowCoords, 0, 16).position(0);
        }

        // Texture coordinates map item space linearly onto the texture, with the centre at the
        // texture's midpoint. For example, width 400 and texWidth 1 send x = −200 to 0 and x = 200
        // to 1. An empty frame, or a texture with no size, leaves texCoords as they were.
        float texWidth;
        float texHeight;
        if(this.item != null) {
            texWidth = this.item.getTextureWidth();
            texHeight = this.item.getTextureHeight();
            float texHalfWidth = texWidth / 2.0F;
            float texHalfHeight = texHeight / 2.0F;
            if(texWidth > 0.0F && texHeight > 0.0F) {
                for(int i = 0; i < coordCount; i += 2) {
                    this.texCoords[i] = this.vertexCoords[i] * texWidth / width + texHalfWidth;
                    this.texCoords[i + 1] = this.vertexCoords[i + 1] * texHeight / height + texHalfHeight;
                }
            }
        }

        this.vertexBuffer.asFloatBuffer().put(this.vertexCoords, 0, coordCount).position(0);
        this.texCoordBuffer.asFloatBuffer().put(this.texCoords, 0, coordCount).position(0);
        // The handle goes to the (right, top) corner of a plain rectangle. On a rounded one it
        // goes to floats 58–59, the middle vertex of the arc near (hw, −hh).
        if(vertexCount == 6) {
            this.topHandle.setPosition(this.vertexCoords[2], this.vertexCoords[3]);
        } else {
            this.topHandle.setPosition(this.vertexCoords[58], this.vertexCoords[59]);
        }

        return vertexCount;
    }

    @Override
    public final void layout(float x, float y, float scale, float angle) {
        if(!this.dragging && !this.secondaryTouch) {
            this.targetX = x;
            this.targetY = y;
            this.targetAngle = angle;
            this.targetScale = scale;
        }
    }

    @Override
    public final float getX() {
        return this.x;
    }

    @Override
    public final float getY() {
        return this.y;
    }

    @Override
    public final float getScale() {
        return this.scale;
    }

    @Override
    public final float getRotation() {
        return this.rotation;
    }

    @Override
    public final void setHighlighted(boolean highlighted) {
        // Only stores the flag; this class never reads it.
        this.highlighted = highlighted;
    }

    @Override
    public final void setEnabled(boolean buttonEnabled, boolean spriteEnabled) {
        if(spriteEnabled) {
            this.enabled = buttonEnabled;
        } else if(this.item != null) {
            this.enabled = buttonEnabled;
        } else {
            this.enabled = false;
        }

        this.topHandle.setVisibility(this.enabled?Visibility.VISIBLE:Visibility.INVISIBLE);
    }

    public final void rotateLeft90() {
        // Subtracting 3π/2 and wrapping is the same as adding π/2. For example, a target of 0
        // becomes (0 − 4.712 + 6.283) % 6.283 ≈ 1.571. Only the target changes; draw eases toward
        // it.
        this.targetAngle = (this.targetAngle - (float)(6.283185307179586D - Math.toRadians(90.0D)) + 6.2831855F) % 6.2831855F;
    }

    public final void draw(GL10 gl, float brightness, CollageEditor2 ctx) {
        // Runs on the render thread. Position, scale and rotation each move a third of the way per
        // call. For example, x from 0 toward 90 goes 30, 50, 63.3 and so on.
        this.targetHighlight = this.isEnabled()?1.0F:0.0F;
        this.x += (this.targetX - this.x) / 3.0F;
        this.y += (this.targetY - this.y) / 3.0F;
        this.scale += (this.targetScale - this.scale) / 3.0F;
        // Both angles are wrapped into [0, 2π) before taking the difference.
        float r = (this.rotation + 6.2831855F) % 6.2831855F;
        float tr = (this.targetAngle + 6.2831855F) % 6.2831855F;
        // turn towards the target angle along the shorter way
        double distanceAngle = tr - r;
        // For example, r = 0.1 and tr = 6.2 give a distance of 6.1, which becomes −0.18 after
        // taking off 2π. tr is then moved to −0.08, and rotation steps back through 0 to about
        // 0.039 instead of going the long way round through π.
        if(!(distanceAngle >= 0.0D)) {
            distanceAngle += 6.2831854820251465D;
        }

        if(distanceAngle > Math.PI) {
            distanceAngle -= 6.2831854820251465D;
        }

        if(distanceAngle > 0.0D) {
            if(tr < r) {
                tr += 6.2831855F;
            }
        } else if(distanceAngle < 0.0D && tr > r) {
            tr -= 6.2831855F;
        }

        this.rotation = ((tr - r) / 3.0F + r + 6.2831855F) % 6.2831855F;
        // Item swaps queued by setItem and clearPhoto take effect here. The shade alpha resets to
        // 1 and the mesh is rebuilt for the new frame size.
        synchronized(this) {
            if(this.hasPendingItem) {
                this.hasPendingItem = false;
                this.item = this.pendingItem;
                this.pendingItem = null;
                this.alpha = 1.0F;
                this.invalidate();
            }
        }

        if(this.animating) {
            // progress runs from 0 to 1 over 500 ms. The wobble's amplitude 0.05 shrinks linearly
            // to 0 as progress reaches 1. For example, at progress 0.5 the offset is
            // 0.5·0.05·sin(4π·sin(π/4)) ≈ 0.013.
            float progress = ((float)(System.currentTimeMillis() - this.animStartMillis) + 0.0F) / 500.0F;
            if(progress > 1.0F) {
                this.animating = false;
                this.animOffset = 0.0F;
            } else {
                // damped wobble of the scale
                this.animOffset = (float)((1.0F - progress) * (Math.sin(12.566370614359172D * Math.sin(progress * 3.141592653589793D / 2.0D)) * 0.05000000074505806D));
                // Holds the highlight at full strength during the wobble.
                this.targetHighlight = 1.0F;
            }
        }

        this.highlight += (this.targetHighlight - this.highlight) / 5.0F;
        // The rebuild runs here, on the GL thread, after any image swap above, so the mesh always
        // matches the installed image.
        if(this.consumeDirty()) {
            this.vertexCount = this.updateMesh();
        }

        if(this.vertexCount > 0) {
            // This local adds the wobble to scale and hides the scaleFactor field, which the
            // handles still use through this.scaleFactor.
            float scaleFactor = this.scale + this.animOffset;
            // Shadow pass. Matrix calls modify RenderView.MatrixStore.modelMatrix in place, so
            // each later pass first calls ctx.applyModelMatrix and then reapplies the item
            // transform.
            Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, this.x, this.y, 0.0F);
            // The offset is about (5.66, 5.66). It is applied after the scale and before the
            // rotation, so it grows with scale but points the same way whatever the rotation.
            float shadowX = (float)Math.cos(-0.7853981633974483D) * 8.0F;
            float shadowY = -((float)Math.sin(-0.7853981633974483D)) * 8.0F;
            Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, scaleFactor, scaleFactor, 1.0F);
            Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, shadowX, shadowY, 0.0F);
            Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, (float)Math.toDegrees(this.rotation), 0.0F, 0.0F, 1.0F);
            GLES20.glUseProgram(TextureProgram.programId);
            GLES20.glUniform1i(TextureProgram.samplerHandle, 0);
            // The shadow is drawn at half the given brightness.
            GLES20.glUniform1f(TextureProgram.alphaHandle, 0.5F * brightness);
            Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
            Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
            GLES20.glUniformMatrix4fv(TextureProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
            GLES20.glVertexAttribPointer(TextureProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.shadowVertexBuffer);
            Sprite.bindTextureOf(RenderView.SPRITE.get(SR.collage_frame_shadow));
            // The plain shadow uses the 8-vertex ring; the rounded one uses the 136-vertex ring
            // with 408 indices.
            if(this.vertexCount == 6) {
                GLES20.glVertexAttribPointer(TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.shadowQuadTexBuffer);
                // A ring of 4 outer and 4 inner vertices makes 8 triangles, or 24 indices.
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, 24, GLES20.GL_UNSIGNED_SHORT, quadIndices);
            } else {
                GLES20.glVertexAttribPointer(TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.shadowRingTexBuffer);
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, 408, GLES20.GL_UNSIGNED_SHORT, stripIndices);
            }

            ctx.applyModelMatrix();
            Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, this.x, this.y, 0.0F);
            Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, (float)Math.toDegrees(this.rotation), 0.0F, 0.0F, 1.0F);
            Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, scaleFactor, scaleFactor, 1.0F);
            // With alpha below 1, the full-size frame is first filled with the brightness colour.
            // The image drawn next is shrunk by alpha, so a border shows; alpha 0.9 leaves 5% of
            // the width on each side.
            if(this.alpha < 1.0F) {
                GLES20.glUseProgram(ColorProgram.programId);
                GLES20.glUniform4f(ColorProgram.colorHandle, brightness, brightness, brightness, brightness);
                Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
                Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
                GLES20.glUniformMatrix4fv(ColorProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
                GLES20.glVertexAttribPointer(ColorProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.vertexCount, GLES20.GL_UNSIGNED_SHORT, triangleIndices);
            }

            Sprite boundTexture;
            // loadSprite may return null, and then the grey placeholder fill is drawn instead.
            if(this.item != null) {
                boundTexture = this.item.loadSprite(gl);
            } else {
                boundTexture = null;
            }

            ctx.applyModelMatrix();
            // Flipping mirrors only the image, as the last step in its matrix; the shadow and
            // frame are not mirrored.
            if(this.flipped) {
                Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, this.x, this.y, 0.0F);
                Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, (float)Math.toDegrees(this.rotation), 0.0F, 0.0F, 1.0F);
                Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, scaleFactor, scaleFactor, 1.0F);
                Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, this.alpha, this.alpha, 1.0F);
                Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, -1.0F, 1.0F, 1.0F);
            } else {
                Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, this.x, this.y, 0.0F);
                Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, (float)Math.toDegrees(this.rotation), 0.0F, 0.0F, 1.0F);
                Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, scaleFactor, scaleFactor, 1.0F);
                Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, this.alpha, this.alpha, 1.0F);
            }

            if(boundTexture != null) {
                GLES20.glUseProgram(TextureProgram.programId);
                GLES20.glUniform1i(TextureProgram.samplerHandle, 0);
                Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
                Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
                GLES20.glUniformMatrix4fv(TextureProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
                GLES20.glUniform1f(TextureProgram.alphaHandle, brightness);
                GLES20.glVertexAttribPointer(TextureProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
                Sprite.bindTextureOf(boundTexture);
                GLES20.glVertexAttribPointer(TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.vertexCount, GLES20.GL_UNSIGNED_SHORT, triangleIndices);
            } else {
                GLES20.glUseProgram(ColorProgram.programId);
                GLES20.glUniform4f(ColorProgram.colorHandle, 0.5882353F, 0.5882353F, 0.5882353F, 1.0F);
                GLES20.glVertexAttribPointer(ColorProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
                Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
                Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
                GLES20.glUniformMatrix4fv(ColorProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.vertexCount, GLES20.GL_UNSIGNED_SHORT, triangleIndices);
            }

            ctx.applyModelMatrix();
            Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, this.x, this.y, 0.0F);
            Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, (float)Math.toDegrees(this.rotation), 0.0F, 0.0F, 1.0F);
            Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, scaleFactor, scaleFactor, 1.0F);
            // Highlight band: the meshBuffer ring drawn with the edge sprite. It is tinted by
            // highlight in RGB, with a 0 in the fourth component.
            if(this.highlight > 0.1F) {
                GLES20.glUseProgram(BlendProgram.programId);
                GLES20.glUniform1i(BlendProgram.samplerHandle, 0);
                GLES20.glUniform1f(BlendProgram.alphaHandle, this.highlight);
                Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
                Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
                GLES20.glUniformMatrix4fv(BlendProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
                GLES20.glVertexAttribPointer(BlendProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.meshBuffer);
                this.tintColor[2] = this.tintColor[1] = this.tintColor[0] = this.highlight;
                this.tintColor[3] = 0.0F;
                this.tintBuffer.put(this.tintColor).position(0);
                GLES20.glUniform1fv(BlendProgram.colorBlendHandle, this.tintColor.length, this.tintBuffer);
                Sprite.bindTextureOf(RenderView.SPRITE.get(SR.collage_edge));
                // The band's texture coordinates come from cornerBuffer for a plain rectangle and
                // from outlineBuffer for a rounded one, with the same index counts as the shadow.
                if(this.vertexCount == 6) {
                    GLES20.glVertexAttribPointer(TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.cornerBuffer);
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 24, GLES20.GL_UNSIGNED_SHORT, quadIndices);
                } else {
                    GLES20.glVertexAttribPointer(TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.outlineBuffer);
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 408, GLES20.GL_UNSIGNED_SHORT, stripIndices);
                }
            }

            if(this.bottomHandle != null) {
                // Dividing by scale and scaleFactor cancels the item's scaling, so the button
                // keeps a fixed size. It is drawn in the model matrix still left from the
                // highlight pass.
                float s = 1.0F / this.scale / this.scaleFactor;
                this.bottomHandle.setScale(s);
                this.bottomHandle.draw(gl);
            }

            // The top handle is drawn last, so it sits above everything else in this item.
            ctx.applyModelMatrix();
            Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, this.x, this.y, 0.0F);
            Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, (float)Math.toDegrees(this.rotation), 0.0F, 0.0F, 1.0F);
            Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, scaleFactor, scaleFactor, 1.0F);
            this.topHandle.draw(gl);
        }

    }

    public final boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        // x and y are the offset from the item centre in the same units as this.x and this.y. The
        // drag maths below uses these values, not the rotated ones.
        float x = ev.getX() - this.x;
        float y = ev.getY() - this.y;
        // touch position in the item's unscaled, unrotated space
        double distance = (1.0F / this.scale) * Math.sqrt(x * x + y * y);
        double angle = Math.atan2(y, x);
        float newX = (float)(Math.cos(this.rotation - angle) * distance);
        float newY = -((float)(distance * Math.sin(this.rotation - angle)));
        MotionEvent event;

        // The top handle is checked first, so it wins where both handles overlap.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A press starts a gesture only on a visible handle. The action is compared without
            // masking, so secondary-pointer actions do not match ACTION_DOWN.
            if(this.topHandle.getVisibility() == Visibility.VISIBLE && this.topHandle.contains(newX, newY)) {
                // Records the anchor of the drag: the finger offset, plus the scale and rotation
                // at the moment of the press.
                this.touchDownX = x;
                this.touchDownY = y;
                this.startScale = this.scale;
                this.startAngle = this.rotation;
                this.dragging = true;
                // Each handle gets a copy of the event with local coordinates, recycled after use
                // so the caller's event is left untouched.
                event = MotionEvent.obtain(ev);
                event.setLocation(newX, newY);
                handled = this.topHandle.dispatchTouchEvent(event);
                event.recycle();
            } else if(this.bottomHandle.getVisibility() == Visibility.VISIBLE && this.bottomHandle.contains(newX, newY)) {
                this.secondaryTouch = true;
                event = MotionEvent.obtain(ev);
                event.setLocation(newX, newY);
                handled = this.bottomHandle.dispatchTouchEvent(event);
                event.recycle();
            }
        } else if(this.dragging) {
            // Scale follows the ratio of distances from the centre, and rotation follows the
            // change in angle. For example, a press 100 units out at startScale 1, moved to 150
            // units, gives targetScale 1.5. Up or cancel ends the drag, but that event is still
            // forwarded to the handle.
            if(ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_CANCEL) {
                if(ev.getAction() == MotionEvent.ACTION_MOVE) {
                    double downDistance = Math.sqrt(this.touchDownX * this.touchDownX + this.touchDownY * this.touchDownY);
                    this.targetScale = (float)(Math.sqrt(x * x + y * y) * this.startScale / downDistance);
                    double tdAngle = Math.atan2(this.touchDownY, this.touchDownX);
                    this.targetAngle = ((float)(Math.atan2(y, x) - tdAngle + this.startAngle) + 6.2831855F) % 6.2831855F;
                }
            } else {
                this.dragging = false;
            }

            event = MotionEvent.obtain(ev);
            event.setLocation(newX, newY);
            handled = this.topHandle.dispatchTouchEvent(event);
            event.recycle();
        } else if(this.bottomHandle != null && this.secondaryTouch) {
            if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                this.secondaryTouch = false;
            }

            event = MotionEvent.obtain(ev);
            event.setLocation(newX, newY);
            handled = this.bottomHandle.dispatchTouchEvent(event);
            event.recycle();
        }

        return handled;
    }

    public final void drawToCanvas(Context context, Canvas canvas, Paint paint, Paint paintStroke) {
        // An empty frame draws nothing.
        if(this.item != null) {
            int orientation = 0;
            Bitmap source;
            float width;
            float height;
            Bitmap bitmap;
            float cs;
            Canvas canvas2;
            float hw;
            float hh;
            float r;
            RectF rect;

            // Images without a fixed bitmap are loaded at a size close to their on-screen size.
            // orientation then rotates the drawing.
            if(!this.item.hasFixedBitmap) {
                float itemWidth = (float)this.item.width;
                float itemHeight = (float)this.item.height;
                orientation = this.item.orientation;
                // The requested pixel size is the on-screen longest side, rounded up and capped at
                // ZalremexCamera.maxImageSize.
                int size = (int)(Math.max(itemWidth, itemHeight) * this.scale + 1.0F);
                // For example, a 2000×1500 image at scale 0.4 asks for 801 pixels, provided that
                // does not exceed maxImageSize.
                int len = size > ZalremexCamera.maxImageSize ? ZalremexCamera.maxImageSize : size;
                Bitmap loaded = null;

                // retry at half the size while loading fails
                for(int attempt = 0; attempt < 3; ++attempt) {
                    loaded = this.item.getBitmap(context, len);
                    if(loaded != null) {
                        break;
                    }

                    len /= 2;
                }

                // If all three tries fail, width and height stay 0 and no bitmap is drawn.
                if(loaded != null) {
                    width = (float)loaded.getWidth();
                    height = (float)loaded.getHeight();
                    // The rounded shape is painted first with paintStroke, and the image is drawn
                    // over it with paint. Any masking to the corners comes from how the caller set
                    // up these paints.
                    if(this.cornerRatio > 0.0F) {
                        bitmap = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
                        canvas2 = new Canvas(bitmap);
                        canvas2.translate(width / 2.0F, height / 2.0F);
                        rect = new RectF(-width / 2.0F, -height / 2.0F, width / 2.0F, height / 2.0F);
                        r = this.cornerRatio * Math.min(width, height) / 2.0F;
                        canvas2.drawRoundRect(rect, r, r, paintStroke);
                        canvas2.drawBitmap(loaded, -width / 2.0F, -height / 2.0F, paint);
                        // The pixels now live in the new bitmap, so the loaded one is released.
                        // source stays null, which makes the check near the end recycle the new
                        // bitmap after drawing.
                        loaded.recycle();
                        source = null;
                    } else {
                        source = null;
                        bitmap = loaded;
                    }
                } else {
                    height = 0.0F;
                    width = 0.0F;
                    source = null;
                    bitmap = null;
                }
            } else {
                // A fixed bitmap is taken as source. It is recycled at the end only if a rounded
                // copy was made from it.
                source = this.item.getBitmap(context, 0);
                width = (float)this.item.width;
                height = (float)this.item.height;
                if(this.cornerRatio > 0.0F) {
                    width = (float)this.item.width;
                    height = (float)this.item.height;
                    bitmap = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
                    canvas2 = new Canvas(bitmap);
                    canvas2.translate(width / 2.0F, height / 2.0F);
                    rect = new RectF(-width / 2.0F, -height / 2.0F, width / 2.0F, height / 2.0F);
                    r = this.cornerRatio * Math.min(width, height) / 2.0F;
                    canvas2.drawRoundRect(rect, r, r, paintStroke);
                    canvas2.drawBitmap(source, -width / 2.0F, -height / 2.0F, paint);
                } else {
                    bitmap = source;
                }
            }

            canvas.save();
            canvas.translate(this.x, this.y);
            // cs converts bitmap pixels into scene units. For example, an image 1000 wide at scale
            // 0.5, loaded 500 wide, gives cs 1. For 90 or 270 the bitmap is turned by orientation
            // when drawn, so its height lines up with item.width.
            if(orientation != 90 && orientation != 270) {
                cs = this.scale * (float)this.item.width / width;
            } else {
                cs = this.scale * (float)this.item.width / height;
            }

            canvas.scale(cs, cs);
            hw = width / 2.0F;
            hh = height / 2.0F;
            r = this.cornerRatio * Math.min(width, height) / 2.0F;
            rect = new RectF(-hw, -hh, hw, hh);
            // Shadow: drawn with paint colour 0 and a shadow layer that is set only for this call.
            // The (8, 8) offset is applied before rotation, so its direction stays fixed, as in
            // draw.
            canvas.save();
            paintStroke.setColor(0);
            canvas.translate(8.0F, 8.0F);
            canvas.rotate((float)Math.toDegrees(this.rotation) + (float)orientation);
            paintStroke.setShadowLayer(18.0F, 0.0F, 0.0F, 1610612736);
            canvas.drawRoundRect(rect, r, r, paintStroke);
            paintStroke.clearShadowLayer();
            canvas.restore();
            paintStroke.setColor(-1);
            canvas.rotate((float)Math.toDegrees(this.rotation));
            // Same frame fill as in draw: a full-size rectangle behind the image when alpha is
            // below 1.
            if(this.alpha < 1.0F) {
                canvas.save();
                canvas.rotate((float)orientation);
                canvas.drawRoundRect(rect, r, r, paintStroke);
                canvas.restore();
            }

            if(orientation != 0) {
                canvas.rotate((float)orientation);
            }

            // Shrinks the image by alpha and mirrors it when flipped; the clip keeps drawing
            // inside the bitmap's own rectangle.
            canvas.scale(this.flipped?-this.alpha:this.alpha, this.alpha);
            if(bitmap != null) {
                canvas.clipRect(-width / 2.0F, -height / 2.0F, width / 2.0F, height / 2.0F);
                canvas.drawBitmap(bitmap, -width / 2.0F, -height / 2.0F, paintStroke);
                if(source != bitmap) {
                    bitmap.recycle();
                }
            }

            canvas.restore();
        }

    }

    private final class Handle extends HandleBase {
        public Handle(Context context) {
            super(context);
        }
    }

    /**
     * Handles are 50 units square on screen whatever the item's scale. updateState divides out the
     * item scale and scaleFactor, then moves the shared model matrix to the handle's position.
     */
    protected abstract class HandleBase extends SpriteItemBase {
        public HandleBase(Context context) {
            super(context);
        }

        @Override
        protected final void updateState() {
            float s = 1.0F / StickerItem.this.scale / StickerItem.this.scaleFactor;
            float w = 50.0F * s;
            float h = 50.0F * s;
            super.setLayout(this.getX(), this.getY(), w, h, w / 2.0F, h / 2.0F);
            Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, this.getX(), this.getY(), 0.0F);
            Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, s, s, 1.0F);
        }
    }
}
