/*
 * Draws a disc of the edited bitmap around a point, with an outer band, and puts the crop button
 * sprites on top. The constructor sizes every buffer and writes a fixed index list once. setSizes
 * supplies the inner radius and the border width. drawAt eases toward these and calls
 * updateGeometry to refill positions, texture coordinates and colours only when size, point or
 * opacity has moved past small thresholds. Until setSizes is first called, drawAt builds geometry
 * but draws nothing. Selection changes only an alpha target, which weights the tap sprite.
 */
package com.weldedex.zalremex.render.editor.deco2;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.ImageEditView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class RingSprite extends FocusEditor.FocusHandle {
    /**
     * Counts floats in positions and texCoords (two per point), not points: 73 points give 146.
     */
    private int vertexCount;
    /**
     * Number of triangles: 36 fan triangles for the disc plus 72 for the band, 108 in all. drawAt
     * draws three indices per triangle.
     */
    private int indexCount;
    private float[] positions;
    private float[] texCoords;
    private float[] colors;
    private ByteBuffer positionBuffer;
    private ByteBuffer texCoordBuffer;
    private ByteBuffer colorBuffer;
    private ShortBuffer indexBuffer;
    /**
     * currentX and targetX hold the inner radius, and currentY and targetY the border width, both
     * in image units.
     */
    private float currentX;
    private float targetX;
    private float radius;
    /**
     * The last* fields keep what the last updateGeometry used, and drawAt compares against them.
     * lastScale holds the opacity passed then, which also becomes the inner vertices' colour
     * alpha.
     */
    private float lastScale;
    private float lastY;
    private float lastX;
    private float currentY;
    private float targetY;
    private float borderWidth;
    private float targetAlpha;
    private float mAlpha;
    private ImageCache textureSource;
    /**
     * True until setSizes is first called. While true, drawAt rebuilds geometry every frame and
     * returns before drawing.
     */
    private boolean unset;
    private ImageEditView transform;
    /**
     * Points on each circle; the angle steps by 360/36 = 10 degrees.
     */
    private static int SEGMENT_COUNT = 36;

    RingSprite(final RenderView renderView, final ImageEditView transform) {
        this.positions = null;
        this.texCoords = null;
        this.colors = null;
        this.positionBuffer = null;
        this.texCoordBuffer = null;
        this.colorBuffer = null;
        this.indexBuffer = null;
        this.currentX = 0.0f;
        this.targetX = 0.0f;
        this.radius = 0.0f;
        this.lastScale = 0.0f;
        this.lastX = 0.0f;
        this.lastY = 0.0f;
        this.currentY = 0.0f;
        this.targetY = 0.0f;
        this.borderWidth = 0.0f;
        this.unset = true;
        this.transform = transform;
        this.textureSource = ImageCache.getInstance(renderView);
        // Point 0 is the centre, points 1–36 the inner circle and 37–72 the outer circle.
        final int pointCount = RingSprite.SEGMENT_COUNT * 2 + 1;
        this.indexCount = RingSprite.SEGMENT_COUNT + RingSprite.SEGMENT_COUNT * 2;
        this.vertexCount = pointCount * 2;
        this.positions = new float[this.vertexCount];
        this.texCoords = new float[this.vertexCount];
        this.colors = new float[this.vertexCount * 2];
        // At four bytes per float, 146 × 4 = 584 bytes. Colours hold four floats per point, hence
        // twice this size.
        final int byteSize = this.vertexCount * 32 / 8;
        this.positionBuffer = ByteBuffer.allocateDirect(byteSize).order(ByteOrder.nativeOrder());
        this.texCoordBuffer = ByteBuffer.allocateDirect(byteSize).order(ByteOrder.nativeOrder());
        this.colorBuffer = ByteBuffer.allocateDirect(byteSize * 2).order(ByteOrder.nativeOrder());
        this.indexBuffer = ByteBuffer.allocateDirect(this.indexCount * 3 * 2 * 16 / 8).order(ByteOrder.nativeOrder()).asShortBuffer();
        this.indexBuffer.position(0);
        // Fan triangles fill indices 0–107, so band triangles are written from index 108.
        int i = RingSprite.SEGMENT_COUNT * 3;
        int segment = 0;
        int triangleOffset = 0;
        // Covers 35 segments, each joining point k+1 to k+2. The last segment wraps from point 36
        // back to 1 and is written after the loop.
        while (segment < RingSprite.SEGMENT_COUNT - 1) {
            this.indexBuffer.position(triangleOffset);
            this.indexBuffer.put((short) 0);
            this.indexBuffer.put((short) (segment + 1));
            this.indexBuffer.put((short) (segment + 2));
            final short outerStart = (short)(segment + 1 + RingSprite.SEGMENT_COUNT);
            final short outerEnd = (short)(segment + 2 + RingSprite.SEGMENT_COUNT);
            // The band quad between inner points k+1, k+2 and outer points k+37, k+38.
            putQuadIndices(this.indexBuffer, i, (short)(segment + 1), (short)(segment + 2), outerStart, outerEnd);
            i += 6;
            ++segment;
            triangleOffset += 3;
        }
        // The closing triangle (0, 36, 1) and quad (36, 1, 72, 37) join the last segment to the
        // first.
        this.indexBuffer.position(triangleOffset);
        this.indexBuffer.put((short) 0);
        this.indexBuffer.put((short) RingSprite.SEGMENT_COUNT);
        this.indexBuffer.put((short)1);
        final short innerLast = (short) RingSprite.SEGMENT_COUNT;
        final short outerLast = (short)(RingSprite.SEGMENT_COUNT * 2);
        final short outerFirst = (short)(RingSprite.SEGMENT_COUNT + 1);
        putQuadIndices(this.indexBuffer, i, innerLast, (short)1, outerLast, outerFirst);
        this.colorBuffer.position(0);
        // Rewound so glDrawElements reads from the first index.
        this.indexBuffer.position(0);
        this.updateStyle(false, true);
    }

    public final void release() {
        if (this.positionBuffer != null) {
            this.positionBuffer.clear();
            this.positionBuffer = null;
        }
        if (this.texCoordBuffer != null) {
            this.texCoordBuffer.clear();
            this.texCoordBuffer = null;
        }
        if (this.colorBuffer != null) {
            this.colorBuffer.clear();
            this.colorBuffer = null;
        }
        if (this.indexBuffer != null) {
            this.indexBuffer.clear();
            this.indexBuffer = null;
        }
        this.positions = null;
        this.texCoords = null;
        this.colors = null;
    }

    @Override
    public final synchronized void setSizes(final float targetX, final float targetY) {
        this.targetX = targetX;
        this.targetY = targetY;
        this.currentX = targetX;
        this.currentY = targetY;
        this.unset = false;
    }

    /**
     * The inputs are stored before the bitmap check. If it returns early, drawAt will not retry
     * until some value moves past its threshold, unless unset is still true.
     */
    private void updateGeometry(final float lastX, final float lastY, final float radius, final float borderWidth, final float lastScale) {
        this.radius = radius;
        this.borderWidth = borderWidth;
        this.lastX = lastX;
        this.lastY = lastY;
        this.lastScale = lastScale;
        final float bitmapWidth = this.transform.getBitmap().getWidth();
        final float bitmapHeight = this.transform.getBitmap().getHeight();
        if (bitmapWidth <= 0.0f || bitmapHeight <= 0.0f) {
            return;
        }
        // Positions are built around the origin in image units; drawAt translates and scales them
        // into the view.
        final float outerRadius = radius + borderWidth;
        // Texture coordinates map each point to the bitmap pixel beneath it. For a 1000×500 bitmap
        // and point (250, 100), the centre samples (0.25, 0.2), and the inner vertex at angle 0
        // with radius 50 samples (0.3, 0.2).
        final float centerU = lastX / bitmapWidth;
        final float centerV = lastY / bitmapHeight;
        this.positions[0] = 0.0f;
        this.positions[1] = 0.0f;
        this.texCoords[0] = centerU;
        this.texCoords[1] = centerV;
        // The centre colour is opaque white.
        this.colors[2] = (this.colors[1] = (this.colors[0] = 1.0f));
        this.colors[3] = 1.0f;
        for (int i = 0; i < RingSprite.SEGMENT_COUNT; ++i) {
            final int innerIndex = (i + 1) * 2;
            final int outerIndex = (RingSprite.SEGMENT_COUNT + 1 + i) * 2;
            final int innerColorIndex = (i + 1) * 4;
            final int outerColorIndex = (RingSprite.SEGMENT_COUNT + 1 + i) * 4;
            // For example, i = 9 gives π/2, so the inner point is (0, radius) and the outer point
            // is (0, radius + borderWidth).
            final double angle = i * 2 * Math.PI / RingSprite.SEGMENT_COUNT;
            final double cos = Math.cos(angle);
            final double sin = Math.sin(angle);
            final double innerX = radius * cos;
            final double innerY = radius * sin;
            final double outerX = cos * outerRadius;
            final double outerY = sin * outerRadius;
            this.positions[innerIndex + 0] = (float)innerX;
            this.positions[innerIndex + 1] = (float)innerY;
            this.positions[outerIndex] = (float)outerX;
            this.positions[outerIndex + 1] = (float)outerY;
            this.texCoords[innerIndex + 0] = (float)(innerX / bitmapWidth + centerU);
            this.texCoords[innerIndex + 1] = (float)(innerY / bitmapHeight + centerV);
            this.texCoords[outerIndex] = (float)(outerX / bitmapWidth + centerU);
            this.texCoords[outerIndex + 1] = (float)(outerY / bitmapHeight + centerV);
            this.colors[innerColorIndex + 0] = (this.colors[innerColorIndex + 1] = (this.colors[innerColorIndex + 2] = 1.0f));
            // Inner points take the opacity as alpha and outer points take zero, so the colour
            // alpha falls off across the band.
            this.colors[innerColorIndex + 3] = this.lastScale;
            this.colors[outerColorIndex + 0] = (this.colors[outerColorIndex + 1] = (this.colors[outerColorIndex + 2] = 1.0f));
            this.colors[outerColorIndex + 3] = 0.0f;
        }
        // Each float view is filled from its start, so the byte buffers stay at position 0 for
        // glVertexAttribPointer.
        this.positionBuffer.asFloatBuffer().put(this.positions, 0, this.vertexCount).position(0);
        this.texCoordBuffer.asFloatBuffer().put(this.texCoords, 0, this.vertexCount).position(0);
        this.colorBuffer.asFloatBuffer().put(this.colors, 0, this.vertexCount * 2).position(0);
    }

    private void setAlphaTarget(final float targetAlpha, final boolean immediate) {
        this.targetAlpha = targetAlpha;
        if (immediate) {
            this.mAlpha = this.targetAlpha;
        }
    }

    @Override
    public final void setSelected(final boolean selected) {
        this.updateStyle(selected, false);
    }

    @Override
    public final void updateStyle(final boolean selected, final boolean immediate) {
        if (selected) {
            this.setAlphaTarget(1.0f, immediate);
        }
        else {
            this.setAlphaTarget(0.0f, immediate);
        }
    }

    @Override
    public final synchronized void drawAt(final float x, final float y, final float opacity) {
        final int[] primaryTexture = this.textureSource.getPrimaryTexture();
        // Draws nothing when there is no texture, its id is GL_INVALID_VALUE, or opacity is below 0.001; the
        // easing below then does not advance either.
        if (primaryTexture == null || primaryTexture[0] == GLES20.GL_INVALID_VALUE || opacity < 0.001f) {
            return;
        }
        // Radius and border move halfway to their targets each frame, and alpha moves a third of
        // the way.
        this.currentX += (this.targetX - this.currentX) / 2.0f;
        this.currentY += (this.targetY - this.currentY) / 2.0f;
        this.mAlpha += (this.targetAlpha - this.mAlpha) / 3.0f;
        // Rebuild when the radius or border differs by more than 0.1, the point by more than 0.1,
        // or the opacity by more than 0.01, or when setSizes has not been called yet.
        if (Math.abs(this.radius - this.currentX) > 0.1f || Math.abs(this.borderWidth - this.currentY) > 0.1f || Math.abs(this.lastX - x) > 0.1f || Math.abs(this.lastY - y) > 0.1f || Math.abs(this.lastScale - opacity) > 0.01f || this.unset) {
            this.updateGeometry(x, y, this.currentX, this.currentY, opacity);
        }
        if (this.unset) {
            return;
        }
        // x and y are image coordinates. The model matrix below puts the ring's centre at their
        // view position and multiplies the image-unit geometry by the view scale, so the sampled
        // patch lines up with the image shown beneath it.
        final float imageToViewX = this.transform.imageToViewX(x);
        final float imageToViewY = this.transform.imageToViewY(y);
        final float scale = this.transform.getScale();
        GLES20.glUseProgram(RenderView.TextureProgram.programId);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, primaryTexture[0]);
        GLES20.glUniform1i(RenderView.TextureProgram.samplerHandle, 0);
        GLES20.glUniform1f(RenderView.TextureProgram.alphaHandle, opacity);
        GLES20.glVertexAttribPointer(RenderView.TextureProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.positionBuffer);
        GLES20.glVertexAttribPointer(RenderView.TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
        Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
        Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, imageToViewX, imageToViewY, 0.0f);
        Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, scale, scale, 1.0f);
        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(RenderView.TextureProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
        // 108 triangles × 3 gives 324 indices.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.indexCount * 3, GLES20.GL_UNSIGNED_SHORT, this.indexBuffer);
        // Runs after the ring's texture was bound directly through GL and before the button
        // sprites draw.
        Sprite.resetBoundTexture();
        RenderView.SPRITE.get(SR.crop_btn_nor).drawAt(imageToViewX, imageToViewY, opacity);
        // The tap sprite is also weighted by mAlpha, so it fades in when the handle is selected and out
        // when it is not.
        RenderView.SPRITE.get(SR.crop_btn_tap).drawAt(imageToViewX, imageToViewY, this.mAlpha * opacity);
    }

    /**
     * Writes two triangles, (outerEnd, innerStart, outerStart) and (outerEnd, innerEnd,
     * innerStart), at the given index offset, covering the quad between two inner and two outer
     * points.
     */
    private static void putQuadIndices(final ShortBuffer shortBuffer, int position, final short innerStart, final short innerEnd, final short outerStart, final short outerEnd) {
        shortBuffer.position(position);
        shortBuffer.put(outerEnd);
        shortBuffer.put(innerStart);
        shortBuffer.put(outerStart);
        shortBuffer.put(outerEnd);
        shortBuffer.put(innerEnd);
        shortBuffer.put(innerStart);
    }

    @Override
    public final boolean hitTest(float posX, float posY) {
        // Every point counts as a hit.
        return true;
    }
}
