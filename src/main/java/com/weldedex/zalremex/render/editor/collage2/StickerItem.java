/*
 * Represents one image sticker on a collage as an OpenGL ES 2.0 mesh, optionally with rounded
 * corners, and can also paint the same sticker onto an Android Canvas. Callers set targets through
 * layout(), setImage(), setShrink() and setCornerRadius(). Each draw() call does several things in
 * turn: it eases position, scale and rotation a third of the way toward those targets, swaps in
 * any queued image under the object lock, and advances a 500 ms bounce. It then rebuilds the mesh
 * when consumeDirty() reports a change and draws either a grey fill or the image texture plus up
 * to two fading effect layers. The image hand-off goes through pendingImage and hasPendingImage
 * inside synchronized blocks, so setImage() can be called from a thread other than the one running
 * draw(). drawImage() repeats the transform on a Canvas with a bitmap sized to the current scale.
 */
package com.weldedex.zalremex.render.editor.collage2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.collage.CollageDecoBase;
import com.weldedex.zalremex.render.editor.collage.ImageEditor;
import com.weldedex.zalremex.render.editor.collage.ImageSource;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class StickerItem extends CollageDecoBase {

    /**
     * Scale computed for the current image by setImage(), or the starting scale from setState();
     * kept alongside targetScale.
     */
    float initialScale;
    /**
     * Image currently drawn; it is replaced only inside draw() when a queued image is waiting, and
     * null draws a 256x256 grey placeholder.
     */
    ImageSource image;

    /**
     * Corner rounding as a fraction of half the shorter side: 0 gives sharp corners and 1 a radius
     * of a full half-side; values under 0.02 are snapped to 0.
     */
    private float cornerRadius;
    /**
     * Image queued by setImage(); draw() moves it into image while holding the lock, so the swap
     * happens on the thread that owns the GL buffers.
     */
    private ImageSource pendingImage;
    /**
     * Extra uniform scale applied after the item scale; 1 means full size, setShrink(f) sets it to
     * 1 - f/5, and each new image resets it to 1.
     */
    private float shrinkFactor;
    private boolean hasPendingImage;
    /**
     * Start of the bounce in milliseconds from System.currentTimeMillis().
     */
    private long animStartTime;

    /**
     * Temporary addition to scale during the bounce; zero when not animating.
     */
    private float bounceOffset;
    private boolean animating;

    /**
     * highlight is the per-frame target glow (0.8 when highlighted, 1 during the bounce, else 0),
     * and smoothHighlight follows it by a fifth of the gap each frame.
     */
    private float highlight;
    private float smoothHighlight;

    /**
     * Number of triangle indices from the last buildMesh(): 6 for a plain rectangle, 222 for
     * rounded corners, 0 before the first build.
     */
    private int indexCount;
    /**
     * Targets written by layout() and setImage(); draw() moves the shown values toward them.
     */
    private float targetRotation;
    private float targetScale;
    private float targetY;
    private float targetX;

    /**
     * Opaque white RGBA; colorBuffer wraps this same array, so changes to it are seen through the
     * buffer.
     */
    private float[] color;
    FloatBuffer colorBuffer;


    /**
     * The item starts at rest at the given pose with no queued image, so draw() does no easing
     * until a target changes. invalidate() comes after setState(), which has just set dirty to
     * false; draw() rebuilds the mesh only when consumeDirty() reports a change.
     */
    public StickerItem(ImageSource image, float x, float y, float scale, float rotation, float scaleFactor, ImageEditor callback) {
        super();
        pendingImage = null;
        hasPendingImage = false;
        color = new float[]{
                1f, 1f, 1f, 1f
        };
        this.callback = callback;
        this.image = image;
        this.scaleFactor = scaleFactor;

        setState(x, y, scale, rotation);
        shrinkFactor = 1.0f;
        cornerRadius = 0f;
        indexCount = 0;
        animating = false;
        bounceOffset = 0f;
        highlight = 0f;
        smoothHighlight = 0f;

        invalidate();
        colorBuffer = FloatBuffer.wrap(color);
    }


    /**
     * Queues a new image and resizes the target so its longer side spans targetScale*256 units,
     * times 0.9 when the image's aspect ratio is within 0.1 of the editor's. Example: a 1000x1000
     * editor (ratio 1), a 512x512 image and targetScale 1 give 0.9*256/512 = 0.45. A null image is
     * ignored. The bounce starts unless move is true, and the actual swap waits for the next
     * draw().
     */
    public final synchronized void setImage(ImageSource image, boolean move) {
        if (image != null) {
            pendingImage = image;
            hasPendingImage = true;

            float t = 1.0f;
            float u = 1.0f;
            if (image != null) {
                float v = callback.getWidth() / callback.getHeight();
                float c = ((float) image.width) / (image.height);
                float scale;
                if (v - 0.1f <= c && v + 0.1f >= c) {
                    scale = 0.9f;
                } else {
                    scale = 1.0f;
                }
                u =  scale * (targetScale * 256 / Math.max((float) image.width, (float) image.height));
            }
            // Here scale is the inherited field, since the local one ended with the block;
            // current, target and initial scale all jump to the new value, so this size change is
            // not eased.
            scale = u;
            t = u;
            this.targetScale = t;
            initialScale = u;
            if(!move)
                startAnimation();
        }
    }

    /**
     * @param rotation in radians
     */
    private void setState(float x, float y, float scale, float rotation) {
        // Sets shown and target values to the same pose so nothing animates. Rotation is wrapped
        // into [0, 2π) for inputs above -2π: -π/2 becomes about 4.712.
        this.x = x;
        targetX = x;
        this.y = y;
        targetY = y;
        this.scale = scale;
        targetScale = scale;
        initialScale = scale;
        rotation = (rotation + 6.2831855f) % 6.2831855f;
        this.rotation = rotation;
        targetRotation = rotation;
        highlighted = false;
        this.dirty = false;
    }


    /** Tests whether the point lies inside the rotated rectangle, split into two triangles. */
    @Override
    public final boolean hitTest(float px, float py) {
        // Builds the four corners relative to the centre as points at distance dist (half the
        // diagonal), at angles rot±baseAngle and rot±baseAngle-π. It then tests the tap against
        // triangle 0-1-2 and, failing that, 0-2-3. A point is inside a triangle when all three
        // edge cross products share a sign; a point exactly on an edge gives a zero and counts as
        // outside. The eased scale is used, not shrinkFactor or the bounce.
        float dx = px - x;
        float dy = py - y;
        float rot = rotation;

        float rawW;
        float rawH;
        if (image == null) {
            rawW = scale * 256 * 0.5f;
            rawH = scale * 256 * 0.5f;
        } else {
            rawW = scale * image.width * 0.5f;
            rawH = scale * image.height * 0.5f;
        }

        // Example: a 200x100 image at scale 1 gives half sizes 100 and 50, dist ≈ 111.8 and
        // baseAngle ≈ 0.464 rad.
        float dist = (float) Math.sqrt(rawW * rawW + rawH * rawH);
        float baseAngle = (float) Math.atan2(rawH, rawW);

        float cos0 = (float) Math.cos(rot + baseAngle);
        float sin0 = (float) Math.sin(rot + baseAngle);
        float cos1 = (float) Math.cos(rot - baseAngle);
        float sin1 = (float) Math.sin(rot - baseAngle);
        float cos2 = (float) Math.cos(baseAngle - 3.1415927f + rot);
        float sin2 = (float) Math.sin(baseAngle - 3.1415927f + rot);
        float cos3 = (float) Math.cos(-baseAngle - 3.1415927f + rot);
        float sin3 = (float) Math.sin(-baseAngle - 3.1415927f + rot);

        float cx0 = dist * cos0;
        float cy0 = dist * sin0;
        float cx1 = dist * cos1;
        float cy1 = dist * sin1;
        float cx2 = dist * cos2;
        float cy2 = dist * sin2;
        float cx3 = dist * cos3;
        float cy3 = dist * sin3;

        float p0x = dx - cx0;
        float p0y = dy - cy0;
        float p2x = dx - cx2;
        float p2y = dy - cy2;

        float n0 = (cx1 - cx0) * p0y - (cy1 - cy0) * p0x;
        float n1 = (cx2 - cx1) * (dy - cy1) - (dx - cx1) * (cy2 - cy1);
        float n2 = (cx0 - cx2) * p2y - (cy0 - cy2) * p2x;

        boolean v1;
        if ((n0 > 0.0f && n1 > 0.0f && n2 > 0.0f) || (n0 < 0.0f && n1 < 0.0f && n2 < 0.0f)) {
            v1 = true;
        } else {
            float n3 = (cx2 - cx0) * p0y - (cy2 - cy0) * p0x;
            float n4 = (cx3 - cx2) * p2y - (cy3 - cy2) * p2x;
            float n5 = (dy - cy3) * (cx0 - cx3) - (cy0 - cy3) * (dx - cx3);

            v1 = (n3 > 0.0f && n4 > 0.0f && n5 > 0.0f) || (n3 < 0.0f && n4 < 0.0f && n5 < 0.0f);
        }
        return v1;
    }

    /**
     * True only when there is neither a current nor a queued image; a queued image counts as
     * present even before draw() swaps it in.
     */
    public final boolean isEmpty() {
        return image == null && pendingImage == null;
    }

    @Override
    public final ImageSource getShape() {
        return image;
    }


    /**
     * Restarts the bounce from zero; draw() ends it 500 ms later.
     */
    public final void startAnimation() {
        animStartTime = System.currentTimeMillis();
        bounceOffset = 0f;
        animating = true;
    }

    /**
     * Sets shrinkFactor to 1 - f/5, because the side length t cancels out: f = 0.5 gives 0.9 and f
     * = 1 gives 0.8. Values below 0.02 snap to 0, giving exactly 1. The possibly snapped value is
     * returned. No invalidate() is needed, because shrinkFactor is applied as a matrix scale in
     * draw() and is not read by buildMesh().
     */
    public final float setShrink(float f) {
        if (f < 0.02f) {
            f = 0.0f;
        }

        float v = 256.0f;
        float t;
        if (image != null) {
            t = scale * image.width;
            v = scale * image.height;
        } else {
            t = 256.0f;
        }
        t = Math.min(t, v);
        shrinkFactor = (t - t / 5.0f * f) / t;
        return f;
    }


    /**
     * Snaps values below 0.02 to 0 and calls invalidate() only when the value really changes, so
     * repeated calls with the same radius do not rebuild the mesh. Returns the stored value.
     */
    public final float setCornerRadius(float newRadius) {
        if (newRadius < 0.02f) {
            newRadius = 0f;
        }
        if (newRadius != this.cornerRadius) {
            this.cornerRadius = newRadius;
            invalidate();
        }
        return newRadius;
    }

    /** Rebuilds the vertex and texture coordinates; returns the number of indices to draw. */
    private int buildMesh() {
        // Works in image-local units centred on the origin. Vertices 0-3 are the inner corners,
        // inset by the radius mulCR. With rounding, vertices 4-71 form four arcs of 17 points each
        // (edge point, 15 arc points, edge point), 72 vertices drawn with 222 indices. Without
        // rounding, the four corners are the full rectangle and 6 indices form two triangles.
        float div2X;
        float div2Y;
        float mul2X;
        float mul2Y;
        int indices;
        int coordCount;

        if (image == null) {
            div2X = 128.0f;
            div2Y = 128.0f;
        } else {
            div2X = image.width / 2.0f;
            div2Y = image.height / 2.0f;
        }
        mul2X = 2.0f * div2X;
        mul2Y = 2.0f * div2Y;
        // Example: a 400x200 image with cornerRadius 0.5 gives div2X 200, div2Y 100 and mulCR =
        // 0.5*200/2 = 50.
        float mulCR = cornerRadius * Math.min(mul2X, mul2Y) / 2.0f;
        // An inset of 50 screen units is converted to image units. At scale 1 the 400x200 example
        // gives sx = (400-100)/400 = 0.75 and sy = (200-100)/200 = 0.5. These factors shape only
        // the second outline written to meshBuffer.
        float insetX = 50.0f / scale;
        float insetY = 50.0f / scale;
        float sx = (mul2X - insetX * 2.0f) / mul2X;
        float sy = (mul2Y - 2.0f * insetY) / mul2Y;
        // Each statement writes one shared coordinate to every vertex that uses it: an inner
        // corner and the arc endpoints beside it.
        vertexCoords[40] = vertexCoords[0] = vertexCoords[6] = vertexCoords[110] = -div2X + mulCR;
        vertexCoords[108] = vertexCoords[4] = vertexCoords[2] = vertexCoords[42] = div2X - mulCR;
        vertexCoords[9] = vertexCoords[3] = vertexCoords[1] = vertexCoords[75] = -div2Y + mulCR;
        vertexCoords[77] = vertexCoords[5] = vertexCoords[7] = vertexCoords[143] = div2Y - mulCR;
        if (mulCR > 0.0f) {
            // Arc endpoints that lie on the outer edges get the full half-width or half-height.
            vertexCoords[8] = vertexCoords[142] = -div2X;
            vertexCoords[74] = vertexCoords[76] = div2X;
            vertexCoords[41] = vertexCoords[43] = -div2Y;
            vertexCoords[111] = vertexCoords[109] = div2Y;

            // Rounded corner arcs around the four inner corner points
            for (int v1 = 1; v1 < 16; v1++) {
                double v2 = -v1 * 0.5 * 3.141592653589793 / 16.0;
                vertexCoords[(v1 + 4) * 2] = (float) (vertexCoords[0] + mulCR * Math.cos(3.141592653589793 + v2));
                vertexCoords[(v1 + 4) * 2 + 1] = (float) (vertexCoords[1] - mulCR * Math.sin(3.141592653589793 + v2));
                vertexCoords[(v1 + 21) * 2] = (float) (vertexCoords[2] + mulCR * Math.cos(1.5707963267948966 + v2));
                vertexCoords[(v1 + 21) * 2 + 1] = (float) (vertexCoords[3] - mulCR * Math.sin(1.5707963267948966 + v2));
                vertexCoords[(v1 + 38) * 2] = (float) (vertexCoords[4] + mulCR * Math.cos(v2));
                vertexCoords[(v1 + 38) * 2 + 1] = (float) (vertexCoords[5] - mulCR * Math.sin(v2));
                vertexCoords[(v1 + 55) * 2] = (float) (vertexCoords[6] + mulCR * Math.cos(-1.5707963267948966 + v2));
                vertexCoords[(v1 + 55) * 2 + 1] = (float) (vertexCoords[7] - Math.sin(v2 + -1.5707963267948966) * mulCR);
            }

            // Copies the 68 outline points (vertexCoords from index 8) into coordScratch, then a
            // second copy scaled by sx and sy after them, 272 floats in all, for meshBuffer.
            int i = 8;
            for (int l = 0; l < 136; l += 2) {
                float tx = vertexCoords[i++];
                float ty = vertexCoords[i++];

                this.coordScratch[l] = tx;
                this.coordScratch[l + 1] = ty;
                this.coordScratch[l + 136] = tx * sx;
                this.coordScratch[l + 136 + 1] = ty * sy;
            }

            FloatBuffer fBuffer = meshBuffer.asFloatBuffer();
            ((Buffer) fBuffer.put(this.coordScratch, 0, 272)).position(0);
            indices = 222;
            coordCount = 144;

        } else {
            // Without rounding, meshBuffer gets the outer rectangle followed by the same rectangle
            // scaled by sx and sy, 16 floats.
            this.coordScratch[0] = this.coordScratch[6] = -div2X;
            this.coordScratch[4] = this.coordScratch[2] = div2X;
            this.coordScratch[8] = this.coordScratch[14] = -div2X * sx;
            this.coordScratch[10] = this.coordScratch[12] = div2X * sx;
            this.coordScratch[1] = this.coordScratch[3] = -div2Y;
            this.coordScratch[7] = this.coordScratch[5] = div2Y;
            this.coordScratch[9] = this.coordScratch[11] = -div2Y * sy;
            this.coordScratch[13] = this.coordScratch[15] = div2Y * sy;
            FloatBuffer mb = meshBuffer.asFloatBuffer();

            ((Buffer) mb.put(this.coordScratch, 0, 16)).position(0);
            indices = 6;
            coordCount = 8;
        }

        // Maps x from [-div2X, div2X] to [0, dw] and y likewise to [0, dh]: with dw 1 and div2X
        // 200, the left edge -200 gives 0 and the right edge 200 gives 1. If either display size
        // is not positive, the texture coordinates keep their previous values.
        if (image != null) {
            float dw = image.getDisplayWidth();
            float dh = image.getDisplayHeight();
            float ox = dw / 2;
            float oy = dh / 2;
            if (dw > 0.0f && dh > 0.0f) {
                for (int i = 0; i < coordCount; i += 2) {
                    texCoords[i] = vertexCoords[i] * dw / mul2X + ox;
                    texCoords[i + 1] = vertexCoords[i + 1] * dh / mul2Y + oy;
                }
            }
        }

        // Only the first coordCount floats are uploaded, so the flat case sends just the four
        // corners even though the arrays still hold arc data.
        FloatBuffer vb = vertexBuffer.asFloatBuffer();
        ((Buffer) vb.put(this.vertexCoords, 0, coordCount)).position(0);
        FloatBuffer tb = texCoordBuffer.asFloatBuffer();
        ((Buffer) tb.put(this.texCoords, 0, coordCount)).position(0);
        return indices;
    }

    /**
     * Only sets targets; draw() eases toward them. Scale is clamped to [0.25, 5], so 7 becomes 5,
     * while rotation is stored as given and wrapped later in draw().
     */
    @Override
    public final void layout(float x, float y, float scale, float rotation) {
        targetX = x;
        targetY = y;
        targetRotation = rotation;
        targetScale = scale;


        if (targetScale < 0.25f) {
            targetScale = 0.25f;
        } else if (targetScale > 5f) {
            targetScale = 5f;
        }
    }

    @Override
    public final float getX() {
        return x;
    }

    @Override
    public final float getY() {
        return y;
    }

    @Override
    public final float getScale() {
        return scale;
    }

    @Override
    public final float getRotation() {
        return rotation;
    }

    @Override
    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Uses GLES20 calls, so it runs on the GL thread, once per frame. The easing closes a third of
     * each gap per call, so x = 0 with target 90 becomes 30, then 50, then about 63.
     */
    public final void draw(GL10 gl, float globalAlpha, ImageEditor callback) {
        float scale;
        float vx;
        float vy;

        // highlight is recomputed every frame and may be raised to 1 below by the bounce.
        highlight = highlighted ? 0.8f : 0.0f;
        x += (this.targetX - x) / 3;
        y += (this.targetY - y) / 3;
        scale = this.scale + (this.targetScale - this.scale) / 3;
        this.scale = scale;

        // Both angles are wrapped to [0, 2π) before they are compared.
        vx = (this.rotation + 6.2831855f) % 6.2831855f;
        vy = (this.targetRotation + 6.2831855f) % 6.2831855f;

        // Rotate towards the target along the shorter direction
        double diff = vy - vx;

        // Example: vx 0.1 and vy 6.2 give diff 6.1, which exceeds π and becomes about -0.183.
        // Since vy > vx, vy moves to about -0.083, and the new rotation is (-0.183/3 + 0.1 + 2π)
        // mod 2π ≈ 0.039, so the sticker turns backwards through 0 instead of almost a full turn
        // forwards.
        if (diff < 0.0) {
            diff = 6.2831854820251465 + diff;
        }

        if (diff > 3.141592653589793) {
            diff -= 6.2831854820251465;
        }

        if (diff > 0.0) {
            if (vy < vx) {
                vy += 6.2831855f;
            }
        } else if (diff < 0.0 && vy > vx) {
            vy -= 6.2831855f;
        }

        // Moves a third of the way and wraps back into [0, 2π).
        this.rotation = ((vy - vx) / 3f + vx + 6.2831855f) % 6.2831855f;

        // Takes the same lock as setImage(), so image and pendingImage change as a pair; the new
        // image resets the shrink and marks the mesh for rebuilding at its size.
        synchronized (this) {
            if (hasPendingImage) {
                hasPendingImage = false;

                image = pendingImage;
                pendingImage = null;

                shrinkFactor = 1.0f;
                invalidate();
            }
        }

        if (animating) {
            // Progress over 500 ms. The bounce is sin(4π·sin(msπ/2)) × 0.05 × (1 - ms), a wobble
            // of up to 5% that dies out. At ms 0.5, sin(π/4) ≈ 0.707 and sin(8.886) ≈ 0.513, so
            // the offset is 0.513 × 0.05 × 0.5 ≈ 0.013.
            float ms = (System.currentTimeMillis() - animStartTime) / 500.0f;
            if (ms > 1f) {
                animating = false;
                bounceOffset = 0f;
            } else {
                bounceOffset = (float) (Math.sin(4.0 * Math.PI * Math.sin(ms * Math.PI / 2.0)) * 0.05f * (1.0f - ms));
                highlight = 1.0f;
            }
        }

        // Closes a fifth of the gap each frame: starting at 0 with a target of 0.8 gives 0.16,
        // then 0.288.
        float diffY = highlight - smoothHighlight;
        smoothHighlight += diffY / 5f;

        // Mesh rebuilds happen here, during drawing, because they write the vertex and texture
        // buffers used by the draw calls below.
        if (consumeDirty()) {
            indexCount = buildMesh();
        }

        if (indexCount > 0) {
            // The bounce is added to the eased scale only for drawing; the stored scale and
            // hitTest() ignore it.
            float localScale = this.scale + bounceOffset;
            Sprite sprite = image != null ? image.loadSprite(gl) : null;
            // After callback.applyModelMatrix(), the transforms are appended to
            // MatrixStore.modelMatrix in this order: translate, rotate (in degrees), item scale,
            // shrink, and for a flipped item a final x mirror, so the mirror happens about the
            // sticker's own centre in its rotated frame.
            callback.applyModelMatrix();

            if (flipped) {
                Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, x, y, 0.0f);
                Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, (float) Math.toDegrees(rotation), 0.0f, 0.0f, 1.0f);
                Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, localScale, localScale, 1.0f);
                Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, shrinkFactor, shrinkFactor, 1.0f);
                Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, -1.0f, 1.0f, 1.0f);
            } else {
                Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, x, y, 0.0f);
                Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, (float) Math.toDegrees(rotation), 0.0f, 0.0f, 1.0f);
                Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, localScale, localScale, 1.0f);
                Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, shrinkFactor, shrinkFactor, 1.0f);
            }

            // With no sprite (no image, or loadSprite() gave null), the mesh is filled with opaque
            // grey 150/255 and globalAlpha is not applied.
            if (sprite == null) {
                GLES20.glUseProgram(RenderView.ColorProgram.programId);
                final float color_base = 150f/255f;
                GLES20.glUniform4f(RenderView.ColorProgram.colorHandle, color_base, color_base,
                        color_base, 1.0f);
                GLES20.glVertexAttribPointer(RenderView.ColorProgram.positionHandle, 2, GLES20.GL_FLOAT, false,
                        0, vertexBuffer);
                Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
                Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);

                GLES20.glUniformMatrix4fv(RenderView.ColorProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, triangleIndices);
            } else {
                // Texture path: the MVP matrix is projection × view × model, alpha comes from
                // globalAlpha and the sampler reads texture unit 0.
                GLES20.glUseProgram(RenderView.TextureProgram.programId);
                GLES20.glUniform1i(RenderView.TextureProgram.samplerHandle, 0);
                Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
                Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
                GLES20.glUniformMatrix4fv(RenderView.TextureProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
                GLES20.glUniform1f(RenderView.TextureProgram.alphaHandle, globalAlpha);
                GLES20.glVertexAttribPointer(RenderView.TextureProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);

                Sprite.bindTextureOf(sprite);
                GLES20.glVertexAttribPointer(RenderView.TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, triangleIndices);
            }

            // Effect layers reuse the model matrix and buffers set up above, so they are drawn
            // after the main mesh.
            drawEffects(globalAlpha);
        }
    }

    /**
     * Draws up to two overlay layers from the image's edit state on top of the sticker, using the
     * same mesh and texture coordinates. The image must be an EditorSpriteView, otherwise the cast
     * throws ClassCastException. The layer at layerIndex fades in over 150 ms after lastSwapTime
     * while the other active layer fades out, so 75 ms after a swap both are at 0.5.
     */
    private void drawEffects(float alpha) {
        if (image == null) {
            return;
        }
        EditorSpriteView sprite = (EditorSpriteView) image;
        ImageEditView.EditState state = sprite.getEffect();
        if (state != null) {
            for (int d = 0; d < 2; d++) {
                if (state.layerActive[d]) {
                    // Fades the active layer in and the other one out
                    float fade = (System.currentTimeMillis() - state.lastSwapTime) / 150.0F;
                    if (fade > 1.0F) {
                        fade = 1.0F;
                    }
                    if (d != state.layerIndex) {
                        fade = 1.0F - fade;
                        if (fade < 0.0F) {
                            fade = 0.0F;
                        }
                    }

                    // Layers under 1% opacity, or with no texture, are skipped. The drawn alpha is
                    // also scaled by brushScale and the layer's own strength, e.g. 0.5 × 0.8 × 1 =
                    // 0.4.
                    float blend = fade * alpha;
                    if (blend > 0.01F && state.layers[d] != null) {
                        float layerAlpha = blend * state.brushScale * state.layerStrengths[d];
                        GLES20.glUseProgram(RenderView.TextureProgram.programId);
                        GLES20.glUniform1i(RenderView.TextureProgram.samplerHandle, 0);
                        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
                        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
                        GLES20.glUniformMatrix4fv(RenderView.TextureProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
                        GLES20.glUniform1f(RenderView.TextureProgram.alphaHandle, layerAlpha);
                        GLES20.glVertexAttribPointer(RenderView.TextureProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
                        Sprite.bindTextureOf(state.layers[d]);
                        GLES20.glVertexAttribPointer(RenderView.TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
                        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, triangleIndices);
                    }
                }
            }
        }
    }

    /**
     * Canvas version of draw(). It builds a bitmap of the image, rounded if cornerRadius > 0, then
     * applies the same translate, scale, rotate, shrink and flip as the GL path, using the current
     * eased values. It does nothing without an image and ignores the bounce and highlight.
     */
    public final void drawImage(Context context, Canvas canvas, Paint paint, Paint paint2) {
        if (image != null) {
            float width;
            float height;
            // Bitmap owned by the image source; never recycled here
            Bitmap bitmap = null;
            // dest is the bitmap that gets drawn and createBitmap holds a rounded copy; only the
            // source-owned fixed bitmap is left unrecycled at the end.
            Bitmap dest = null;
            Bitmap createBitmap = null;
            int orientation = 0;

            int bitmapSize;
            if (!image.hasFixedBitmap) {
                width = image.width;
                height = image.height;
                orientation = image.orientation;
                // Requests just enough pixels for the on-screen size, capped at
                // ZalremexCamera.maxImageSize, and halves the request after each null result, for
                // at most three tries. Example: a 1000-pixel image at scale 1.5 asks for 1501,
                // then 750, then 375.
                bitmapSize = (int) (Math.max(width, height) * scale + 1.0f);
                if (bitmapSize > ZalremexCamera.maxImageSize) {
                    bitmapSize = ZalremexCamera.maxImageSize;
                }

                Bitmap loaded = null;
                for (int i = 0; i < 3; i++) {
                    loaded = image.getBitmap(context, bitmapSize);
                    if (loaded != null)
                        break;
                    bitmapSize /= 2;
                }

                if (loaded != null) {
                    width = loaded.getWidth();
                    height = loaded.getHeight();
                    // Rounding draws a round rectangle with paint2 and then the bitmap with paint
                    // onto a new ARGB_8888 bitmap. The loaded bitmap is recycled once copied,
                    // since this method loaded it. Radius example: cornerRadius 0.5 on 400x200
                    // gives 50.
                    if (cornerRadius <= 0.0f) {
                        dest = loaded;
                    } else {
                        createBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(createBitmap);
                        c.translate(width / 2.0f, height / 2.0f);
                        RectF r = new RectF(-width / 2.0f, -height / 2.0f, width / 2.0f, height / 2.0f);
                        float v = cornerRadius * Math.min(width, height) / 2.0f;
                        c.drawRoundRect(r, v, v, paint2);
                        c.drawBitmap(loaded, -width / 2.0f, -height / 2.0f, paint);
                        loaded.recycle();
                        dest = createBitmap;
                    }
                } else {
                    // If all three loads fail, dest stays null and no bitmap is drawn below.
                    width = 0.0f;
                    height = 0.0f;
                }
            } else {
                // A fixed bitmap is fetched at its own size, and its dimensions are taken from
                // image rather than from the bitmap.
                bitmap = image.getBitmap(context, 0);
                width = image.width;
                height = image.height;
                if (cornerRadius <= 0.0f) {
                    dest = bitmap;
                } else {

                    width = image.width;
                    height = image.height;

                    createBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(createBitmap);
                    c.translate(width / 2.0f, height / 2.0f);
                    RectF r = new RectF(-width / 2.0f, -height / 2.0f, width / 2.0f, height / 2.0f);
                    float v = cornerRadius * Math.min(width, height) / 2.0f;
                    c.drawRoundRect(r, v, v, paint2);
                    c.drawBitmap(bitmap, -width / 2.0f, -height / 2.0f, paint);
                    dest = createBitmap;
                }
            }

            canvas.save();
            canvas.translate(x, y);
            float scaleX;
            // This scale maps the loaded bitmap back to image.width × scale; at 90 or 270 degree
            // orientation, the bitmap's height is the side that matches image.width. Example:
            // image.width 1000 at scale 0.5 with a 250-pixel-wide bitmap gives 2, so 250 pixels
            // cover 500 units.
            if (orientation == 90 || orientation == 270) {
                scaleX = scale * image.width / height;
            } else {
                scaleX = scale * image.width / width;
            }
            canvas.scale(scaleX, scaleX);
            float r = width / 2.0f;
            float r2 = height / 2.0f;
            float radius = cornerRadius * Math.min(width, height) / 2.0f;
            RectF rct = new RectF(-r, -r2, r, r2);
            // -1 is opaque white (0xFFFFFFFF). When the sticker is shrunk, a full-size white
            // rounded rectangle is drawn behind the image and shows around it as a frame.
            paint2.setColor(-1);

            canvas.rotate((float) Math.toDegrees(rotation));

            if (shrinkFactor < 1.0f) {
                canvas.save();
                canvas.rotate(orientation);
                canvas.drawRoundRect(rct, radius, radius, paint2);
                canvas.restore();
            }

            // The bitmap is turned by its orientation in degrees before the shrink and flip scale
            // are applied.
            if (orientation != 0) {
                canvas.rotate(orientation);
            }

            canvas.scale(flipped ? - shrinkFactor : shrinkFactor, shrinkFactor);

            if (dest != null) {
                // Clips to the bitmap bounds in the shrunk frame. Afterwards dest is recycled
                // unless it is the source-owned fixed bitmap.
                canvas.clipRect(-width / 2.0f, -height / 2.0f, width / 2.0f, height / 2.0f);
                canvas.drawBitmap(dest, -width / 2.0f, -height / 2.0f, paint2);

                if (bitmap != dest) {
                    dest.recycle();

                }
            }

            canvas.restore();
        }
    }
}
