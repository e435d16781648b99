/*
 * Draws a linear focus band: a strip textured from the cache's primary texture, centred on a
 * point, rotated, and topped with crop button sprites. setSizes sets the inner half-width and the
 * extra outer width. Each drawAt eases rotation, sizes and selection alpha, and rebuilds the
 * vertex and texture-coordinate buffers through updateGeometry only when an input moves past a
 * small threshold. Nothing is drawn until setSizes has been called once.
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

public final class FocusLinearObj extends FocusEditor.FocusHandle {
    private ImageEditView imageView;
    private ImageCache imageCache;
    /**
     * Eased toward targetAlpha (1 when selected, 0 otherwise) and multiplied into the tap sprite's
     * alpha.
     */
    private float mAlpha;
    /**
     * Direct native-order buffers for 8 vertices: positions and texture coordinates take 8×2
     * floats ×4 bytes = 64 bytes each, and colours take 8×4 floats ×4 bytes = 128 bytes.
     */
    private ByteBuffer positionBuffer = null;
    private ByteBuffer texCoordBuffer = null;
    private ByteBuffer colorBuffer = null;
    private float currentX = 0.0f;
    private float targetX = 0.0f;
    /**
     * The last* fields hold the inputs of the last geometry build and are compared in drawAt to
     * decide whether to rebuild.
     */
    private float lastCurrentX = 0.0f;
    private float lastScale = 0.0f;
    private float lastX = 0.0f;
    private float lastY = 0.0f;
    private float currentRotation = 0.0f;
    private float lastRotation = 0.0f;
    private float currentY = 0.0f;
    private float targetY = 0.0f;
    private float lastCurrentY = 0.0f;
    /**
     * True until setSizes runs; it forces a geometry build and suppresses drawing.
     */
    private boolean unset = true;
    private float targetAlpha;

    FocusLinearObj(RenderView renderView, ImageEditView imageView) {
        this.imageView = imageView;

        imageCache = ImageCache.getInstance(renderView);

        positionBuffer = ByteBuffer.allocateDirect(4 * 4 * 4).order(ByteOrder.nativeOrder());
        texCoordBuffer = ByteBuffer.allocateDirect(4 * 4 * 4).order(ByteOrder.nativeOrder());
        colorBuffer = ByteBuffer.allocateDirect(16 * 2 * 4).order(ByteOrder.nativeOrder());

        updateStyle(false, true);
    }

    public final void release() {
        if (positionBuffer != null) {
            positionBuffer.clear();
            positionBuffer = null;
        }

        if (texCoordBuffer != null) {
            texCoordBuffer.clear();
            texCoordBuffer = null;
        }

        if (colorBuffer != null) {
            colorBuffer.clear();
            colorBuffer = null;
        }
    }

    @Override
    public final synchronized void setSizes(float toOrigin, float toColse) {
        targetX = toOrigin;
        targetY = toColse;
        currentX = toOrigin;
        currentY = toColse;
        unset = false;
    }

    /**
     * Builds four rows of two vertices each: the outer edge at ±(currentX + currentY) and the
     * inner edge at ±currentX. Each row spans ±the image diagonal, so the band crosses the whole
     * image at any angle. The inputs are recorded before the early return, so an empty bitmap is
     * not retried every frame.
     */
    private void updateGeometry(float heavyLinearY, float lightLinearY, float currentX, float currentY, float radian, float alpha) {
        lastCurrentX = currentX;
        lastCurrentY = currentY;
        lastX = heavyLinearY;
        lastY = lightLinearY;
        lastScale = alpha;
        lastRotation = radian;

        float imageWidth = imageView.getBitmap().getWidth();
        float imageHeight = imageView.getBitmap().getHeight();
        if (imageWidth <= 0 || imageHeight <= 0) return;

        float pivotX, pivotY;
        // Pivot is the centre point expressed in 0..1 texture space.
        pivotX = heavyLinearY / imageWidth;
        pivotY = lightLinearY / imageHeight;

        currentY += currentX;

        float scale = alpha;
        float d = (float) Math.sqrt((imageWidth * imageWidth + imageHeight * imageHeight));
        // Example: for an 800x600 image, d = 1000 and v = 1.25.
        float v = (float) Math.sqrt((imageWidth * imageWidth + imageHeight * imageHeight)) / imageWidth;
        float v1 = currentY / imageHeight;
        float v2 = currentX / imageHeight;
        // Outer rows get alpha 0 and inner rows get the supplied scale, which fades the band
        // toward its edges.
        float[] color = new float[]{
                1, 1, 1, 0,
                1, 1, 1, 0,
                1, 1, 1, scale,
                1, 1, 1, scale,
                1, 1, 1, scale,
                1, 1, 1, scale,
                1, 1, 1, 0,
                1, 1, 1, 0
        };
        colorBuffer.asFloatBuffer().put(color, 0, 32).position(0);
        float[] position = new float[]{
                -d, -currentY,
                d, -currentY,
                -d, -currentX,
                d, -currentX,
                -d, currentX,
                d, currentX,
                -d, currentY,
                d, currentY
        };

        float[] texCoord = new float[]{
                -v, -v1,
                v, -v1,
                -v, -v2,
                v, -v2,
                -v, v2,
                v, v2,
                -v, v1,
                v, v1
        };

        // rotate the texture coordinates around the pivot
        int i = 0;
        // Each texture coordinate is converted to pixels, rotated by radian in polar form, and
        // shifted by the pivot. This matches the model matrix's rotation, so each vertex samples
        // the image at the spot it covers.
        for (int count = -0; count < 8; count++)
        {
            float x = texCoord[i] * imageWidth;
            float y = texCoord[i + 1] * imageHeight;
            double distance = Math.sqrt(x * x + y * y);
            double angle = Math.atan2(y, x) + radian;
            double distanceY = distance * Math.sin(angle);
            double distanceX = distance * Math.cos(angle);
            texCoord[i] = (float) (distanceX / imageWidth + pivotX);
            texCoord[i + 1] = (float) (distanceY / imageHeight + pivotY);
            i += 2;
        }

        positionBuffer.asFloatBuffer().put(position, 0, 16).position(0);
        texCoordBuffer.asFloatBuffer().put(texCoord, 0, 16).position(0);
    }

    /**
     * With immediate set, the eased alpha jumps to the target instead of approaching it over
     * several frames.
     */
    private void setAlphaTarget(float alpha, boolean immediate) {
        targetAlpha = alpha;
        if (immediate) mAlpha = alpha;
    }

    @Override
    public final void setSelected(boolean selected) {
        updateStyle(selected, false);
    }

    @Override
    public final void updateStyle(boolean selected, boolean immediate) {
        if (selected) setAlphaTarget(1.0f, immediate);
        else setAlphaTarget(0.0f, immediate);
    }

    @Override
    public final synchronized void drawAt(float x, float y, float touchScale) {
        int[] textures = imageCache.getPrimaryTexture();
        if (textures == null || textures[0] == GLES20.GL_INVALID_VALUE || touchScale < 0.001f) return;

        float pointX;
        float touchX;
        float touchY;
        touchX = imageView.imageToViewX(x);
        touchY = imageView.imageToViewY(y);
        pointX = imageView.getScale();

        currentRotation += (super.rotation - currentRotation) / 2.0f;
        currentX += (targetX - currentX) / 2.0f;
        currentY += (targetY - currentY) / 2.0f;
        mAlpha += (targetAlpha - mAlpha) / 3.0f;

        // Rebuilding only on a meaningful change avoids refilling the buffers every frame.
        if ((Math.abs(lastCurrentX - currentX) > 0.1f)
                || (Math.abs(lastCurrentY - currentY) > 0.1f)
                || (Math.abs(lastX - x) > 0.1f)
                || (Math.abs(lastY - y) > 0.1f)
                || (Math.abs(lastScale - touchScale) > 0.01f)
                || (Math.abs(lastRotation - currentRotation) > 0.001f)
                || unset)
            updateGeometry(x, y, currentX, currentY, currentRotation, touchScale);

        // The first call still builds the geometry above, but nothing is drawn until setSizes has
        // run.
        if (unset) {
            return;
        }

        // Converted to degrees because Matrix.rotateM takes degrees.
        float currentRotation = (float) Math.toDegrees(this.currentRotation);

        // draw image
        GLES20.glUseProgram(RenderView.TextureProgram.programId);


        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

        GLES20.glUniform1i(RenderView.TextureProgram.samplerHandle, 0);

        GLES20.glUniform1f(RenderView.TextureProgram.alphaHandle, touchScale);

        GLES20.glVertexAttribPointer(RenderView.TextureProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);

        GLES20.glVertexAttribPointer(RenderView.TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);

        // Positions are in image pixels. The model matrix moves them to the point's view location,
        // rotates them, and scales them by the view scale before the view and projection
        // transforms are applied.
        Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, touchX, touchY, 0);
        Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, currentRotation, 0, 0, 1f);
        Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, pointX, pointX, 1);
        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);

        GLES20.glUniformMatrix4fv(RenderView.TextureProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);

        // Eight strip vertices form three stacked quads: outer fade, inner band and outer fade.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 8);

        // Texture 0 was bound directly through GLES, so the sprite's cached binding is reset.
        Sprite.resetBoundTexture();

        RenderView.SPRITE.get(SR.crop_btn_nor).drawAt(touchX, touchY, touchScale);


        float alpha = touchScale * this.mAlpha;
        // The tap sprite fades in with selection on top of the normal one.
        RenderView.SPRITE.get(SR.crop_btn_tap).drawAt(touchX, touchY, alpha);
    }

    @Override
    public final boolean hitTest(float x, float y) {
        return true;
    }
}
