/*
 * Draws one ring-shaped focus line for circle mode as a 12-unit-wide triangle strip around a
 * center held in image coordinates. The constructor allocates fixed-size direct buffers. Each
 * drawFade call eases the drawn colour toward the target chosen by updateStyle and eases the
 * radius toward the handle's distance. It calls buildVertices only when that radius moved. The
 * inner variant samples one fixed texture column, while the outer variant recomputes texture
 * coordinates along the arc on each rebuild.
 */
package com.weldedex.zalremex.render.editor.deco2;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.editor.ImageEditView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class FocusCircleLine extends FocusEditor.FocusHandle {
    private float targetRed, targetGreen, targetBlue, targetAlpha;
    /**
     * Colour actually drawn; it starts at 0 and moves a third of the way toward the target on each
     * drawFade call.
     */
    private float red, green, blue, alpha;
    private float[] lineVerts = null;
    private float[] lineTexCoords = null;
    private ByteBuffer vertexBuffer = null;
    private ByteBuffer texCoordBuffer = null;
    /**
     * Radius of the last built geometry; starting at 0 makes the first draw with a nonzero
     * distance build the vertices.
     */
    private float smoothRadius = 0;
    /**
     * True selects texture coordinates that advance along the arc; false keeps one fixed texture
     * column.
     */
    private boolean outer = false;
    private RenderView view;
    private ImageEditView editor;
    private int vertexCount, floatCount;
    private float[] colorArray = new float[]{1, 1, 1, 1};
    FloatBuffer colorBuffer;

    public FocusCircleLine(RenderView renderView, ImageEditView editor, boolean outer) {
        this.view = renderView;
        this.editor = editor;
        this.outer = outer;

        // 100 segments plus one closing step that repeats the first, with an inner and an outer
        // vertex per step, give 202 vertices and 404 floats.
        vertexCount = 101 * 2;
        floatCount = vertexCount * 2;

        lineVerts = new float[floatCount];
        int word = 32;
        // 32-bit floats take 4 bytes each, so 404 floats need 1616 bytes.
        int bytes = floatCount * word / 8;
        vertexBuffer = ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
        texCoordBuffer = ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
        colorBuffer = FloatBuffer.wrap(colorArray);

        lineTexCoords = new float[floatCount];

        // The inner ring's texture coordinates never depend on the radius, so they are written
        // once with u fixed at 0.5 and v running from 0 on the inner edge to 1 on the outer edge;
        // the array is then dropped, since only the outer branch of buildVertices writes it again.
        if (!this.outer) {
            int index = 0;

            for (int i = 0; i <= 100; i++) {
                lineTexCoords[index + 0] = 0.5f;
                lineTexCoords[index + 1] = 0;
                lineTexCoords[index + 2] = 0.5f;
                lineTexCoords[index + 3] = 1;
                index += 4;
            }

            texCoordBuffer.asFloatBuffer().put(lineTexCoords, 0, floatCount).position(0);
            lineTexCoords = null;
        }

        // force copies the grey straight into the drawn colour, so the first frame does not fade
        // in from zero.
        updateStyle(false, true);
    }

    public final void release() {
        if (vertexBuffer != null) {
            vertexBuffer.clear();
            vertexBuffer = null;
        }

        if (texCoordBuffer != null) {
            texCoordBuffer.clear();
            texCoordBuffer = null;
        }

        lineVerts = null;
        lineTexCoords = null;
    }

    /**
     * Stores the goal colour; with force the drawn colour jumps there at once instead of easing in
     * drawFade.
     */
    private void setTarget(float r, float g, float b, float a, boolean force) {
        targetRed = r;
        targetGreen = g;
        targetBlue = b;
        targetAlpha = a;

        if (force) {
            red = targetRed;
            green = targetGreen;
            blue = targetBlue;
            alpha = targetAlpha;
        }
    }

    @Override
    public final void setSelected(boolean selected) {
        updateStyle(selected, false);
    }

    @Override
    public final void updateStyle(boolean selected, boolean force) {
        if (selected)
            setTarget(1.0f, 0.5921569f, 0.003921569f, 1, force);
        else
            setTarget(0.7f, 0.7f, 0.7f, 0.7f, force);
    }

    @Override
    public final synchronized void drawFade(float a) {
        // Each call closes a third of the remaining gap, e.g. alpha going from 0.7 toward 1 reads
        // 0.8, then about 0.867.
        red += (targetRed - red) / 3;
        green += (targetGreen - green) / 3;
        blue += (targetBlue - blue) / 3;
        alpha += (targetAlpha - alpha) / 3;

        float factor = 0.8f;
        a *= factor;

        // An almost invisible ring returns here after the colour has eased but before the radius
        // eases, so the radius waits until the ring is visible again.
        if (alpha * a < 0.001f)
            return;

        // The geometry is built around the origin in view units, so only the center is converted
        // and then applied as a translation.
        float drawX = editor.imageToViewX(posX);
        float drawY = editor.imageToViewY(posY);

        float target = distance;
        // The radius closes half the gap each frame, e.g. 60, 90, 105 on the way from 0 to 120.
        // Within 0.1 the radius snaps to the target, and vertices are rebuilt whenever the radius
        // changes, so the settled ring matches the target.
        float previousRadius = smoothRadius;
        smoothRadius += (target - smoothRadius) / 2;

        if (Math.abs(smoothRadius - target) <= 0.1f)
            smoothRadius = target;

        if (smoothRadius != previousRadius)
            buildVertices(smoothRadius);

        GLES20.glUseProgram(RenderView.BlendProgram.programId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.view.getDashLineTextureId()[0]);
        GLES20.glUniform1i(RenderView.BlendProgram.samplerHandle, 0);
        GLES20.glUniform1f(RenderView.BlendProgram.alphaHandle, a * alpha);
        GLES20.glVertexAttribPointer(RenderView.BlendProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(RenderView.BlendProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        // Every channel, alpha included, is multiplied by the faded alpha a.
        colorArray[0] = a * red;
        colorArray[1] = a * green;
        colorArray[2] = a * blue;
        colorArray[3] = a * alpha;
        colorBuffer.put(colorArray).position(0);
        GLES20.glUniform1fv(RenderView.BlendProgram.colorBlendHandle, colorArray.length, colorBuffer);
        Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
        Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, drawX, drawY, 0.0f);
        // MVP is projection × view × model, where the model is a pure translation; the result goes
        // into RenderView's shared matrices.
        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(RenderView.BlendProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
    }

    /**
     * Places an inner/outer vertex pair, 6 units inside and outside the radius, at each of 100
     * angles 3.6° apart.
     */
    private void buildVertices(float radius) {
        int count = 100;
        float strip = 12;
        float inner = radius - 6;
        float outer = radius + 6;

        int index = 0;

        if (this.outer) {
            // u advances by one segment's arc length divided by 12: at radius 190 each segment is
            // about 11.94 long, so u grows about 0.995 per step.
            float blockStep = (float)(2 * radius * Math.PI / count / strip);

            float offset = 0;

            for (int i = 0; i < count; i++) {
                double radian = 2 * i * Math.PI / count;

                double cosR = Math.cos(radian);
                double sinR = Math.sin(radian);

                lineVerts[index + 0] = (float)(inner * cosR);
                lineVerts[index + 1] = (float)(inner * sinR);

                lineVerts[index + 2] = (float)(outer * cosR);
                lineVerts[index + 3] = (float)(outer * sinR);

                lineTexCoords[index + 0] = offset;
                lineTexCoords[index + 1] = 0;
                lineTexCoords[index + 2] = offset;
                lineTexCoords[index + 3] = 1;

                index += 4;
                offset += blockStep;
            }

            // The closing pair copies the first vertices exactly, while u keeps increasing so the
            // last segment continues the texture.
            lineVerts[index + 0] = lineVerts[0];
            lineVerts[index + 1] = lineVerts[1];
            lineVerts[index + 2] = lineVerts[2];
            lineVerts[index + 3] = lineVerts[3];

            lineTexCoords[index + 0] = offset;
            lineTexCoords[index + 1] = 0;
            lineTexCoords[index + 2] = offset;
            lineTexCoords[index + 3] = 1;

            texCoordBuffer.asFloatBuffer().put(lineTexCoords, 0, floatCount).position(0);
        }
        else {
            for (int i = 0; i < count; i++) {
                double radian = 2 * i * Math.PI / count;
                double cosR = Math.cos(radian);
                double sinR = Math.sin(radian);
                lineVerts[index + 0] = (float)(inner * cosR);
                lineVerts[index + 1] = (float)(inner * sinR);
                lineVerts[index + 2] = (float)(outer * cosR);
                lineVerts[index + 3] = (float)(outer * sinR);
                index += 4;
            }

            lineVerts[index + 0] = lineVerts[0];
            lineVerts[index + 1] = lineVerts[1];
            lineVerts[index + 2] = lineVerts[2];
            lineVerts[index + 3] = lineVerts[3];
        }

        vertexBuffer.asFloatBuffer().put(lineVerts, 0, floatCount).position(0);
    }

    @Override
    public final boolean hitTest(float x, float y) {
        // A touch hits when its scaled distance from the center is within 20 of the radius, e.g.
        // radius 120 accepts values strictly between 100 and 140.
        return Math.abs(distanceTo(x, y) - this.distance) < 20;
    }

    @Override
    public final float distanceTo(float x, float y) {
        // Euclidean distance in image coordinates multiplied by the editor scale, in the same
        // units as distance; points 30 apart at scale 2 give 60.
        return (float)Math.sqrt((this.posX - x) * (this.posX - x) + (this.posY - y) * (this.posY - y)) * editor.getScale();
    }
}
