/*
 * Draws a ring band 8 units wide around a given radius, built once as a 50-segment triangle mesh
 * in direct buffers, then drawn with the shared colour program and matrices. The constructor fills
 * the vertex and index buffers and applies the unhighlighted look at once, leaving scale at zero.
 * After the start delay, each draw call eases colour and scale toward their targets, and for the
 * first 350 ms it also drives the target size along a sine curve. Because release drops the
 * buffers, it must come after the last draw.
 */
package com.weldedex.zalremex.render.shape;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.weldedex.zalremex.render.RenderView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class Shockwave {
    /**
     * Shared by all instances and read when each instance initialises its fields, so 50 segments
     * give 200 floats and 100 triangles per ring.
     */
    private static int segments = 50;

    private ShortBuffer indices = null;
    private float[] vertices = null;
    private ByteBuffer vertexBuffer = null;
    private boolean highlighted = false;
    /**
     * Two rings of segments vertices with two floats each: 50 * 2 * 2 = 200 floats, with the inner
     * ring in the first half and the outer ring in the second.
     */
    private int vertexFloatCount = segments * 2 * 2, triangleCount;

    private float colorR, colorG, colorB, colorA, scale, targetR, targetG, targetB, targetA, targetSize;
    private long startTime;

    public Shockwave(float radius, long delay) {
        vertices = new float[vertexFloatCount];
        // The band spans 4 units either side of radius, so radius 20 puts the inner ring at 16 and
        // the outer ring at 24.
        float startRadius = radius - 4f, endRadius = radius + 4f;
        for (int v = 0; v < segments; ++v) {
            double theta = v * 2 * Math.PI / segments;
            int ix = v * 2;

            vertices[ix + 0] = (float) (startRadius * Math.cos(theta));
            vertices[ix + 1] = (float) (startRadius * Math.sin(theta));
            vertices[segments * 2 + ix + 0] = (float) (endRadius * Math.cos(theta));
            vertices[segments * 2 + ix + 1] = (float) (endRadius * Math.sin(theta));
        }

        {
            // Despite the name, this is the byte size of all the float data: 200 floats * 32 bits
            // / 8 = 800 bytes.
            int sizeOfFloat = vertexFloatCount * Float.SIZE / 8;
            vertexBuffer = ByteBuffer.allocateDirect(sizeOfFloat).order(ByteOrder.nativeOrder());
            vertexBuffer.asFloatBuffer().put(vertices, 0, vertexFloatCount).position(0);
        }

        {
            // Each segment is one quad of two triangles, so 50 segments give 100 triangles, which
            // is 300 short indices or 600 bytes.
            triangleCount = segments * 2;
            indices = ByteBuffer.allocateDirect(triangleCount * 3 * Short.SIZE / 8).order(ByteOrder.nativeOrder()).asShortBuffer();
            indices.position(0);
            for (int j = 0, k = 0; j < segments - 1; j++, k += 6) {
                // Quad j joins outer vertices segments+j and segments+j+1 with inner vertices j
                // and j+1, and its six indices start at k = 6j.
                writeQuad(indices, k, (short) (segments + j), (short) (segments + (j + 1)), (short) j, (short) (j + 1));
            }
            // closing segment joins the last ring vertices with the first ones
            writeQuad(indices, segments * 3 * 2 - 6, (short) (segments * 2 - 1), (short) segments, (short) (segments - 1), (short) 0);
            // writeQuad leaves the position after the last quad, so the buffer is rewound for
            // glDrawElements to read from index 0.
            indices.position(0);
        }

        // Instant mode sets the grey target and the current colour together and skips the early
        // return, even though highlighted is already false. Scale is then zeroed so the ring grows
        // from nothing.
        setHighlighted(false, true);
        scale = 0;
        // draw shows nothing until delay milliseconds from now have passed.
        startTime = System.currentTimeMillis() + delay;
    }

    public final void release() {
        if (vertexBuffer != null) {
            vertexBuffer.clear();
            vertexBuffer = null;
        }

        if (indices != null) {
            indices.clear();
            indices = null;
        }

        if (vertices != null) {
            vertices = null;
        }
    }

    public final void draw(float x, float y, float s, float alpha) {
        if (System.currentTimeMillis() >= startTime) {
            // Within the first 350 ms the target size follows a quarter sine: at 175 ms, norm 0.5
            // gives sin(pi/4) ≈ 0.707, or 0.601 when highlighted. After that, the last value set
            // stays.
            float frame = System.currentTimeMillis() - startTime;
            if (frame < 350) {
                float norm = frame / 350;
                if (highlighted) setTargetSize((float) (Math.sin(norm * Math.PI / 2) * 0.85f), false);
                else setTargetSize((float) (Math.sin(norm * Math.PI / 2) * 1.f), false);
            }

            // Each call moves colour a third and scale a fifth of the remaining way to the target,
            // so easing speed depends on how often draw runs: scale going from 0 toward 1 reads
            // 0.2, then 0.36.
            colorR = colorR + ((targetR - colorR) / 3);
            colorG = colorG + ((targetG - colorG) / 3);
            colorB = colorB + ((targetB - colorB) / 3);
            colorA = colorA + ((targetA - colorA) / 3);
            scale = scale + ((targetSize - scale) / 5);

            // All four channels are multiplied by 0.6 * alpha, so at alpha 1 the grey look draws
            // at 0.42 per channel.
            float calpha = .6f * alpha;
            GLES20.glUseProgram(RenderView.ColorProgram.programId);
            GLES20.glUniform4f(RenderView.ColorProgram.colorHandle, colorR * calpha, colorG * calpha, colorB * calpha, colorA * calpha);
            GLES20.glVertexAttribPointer(RenderView.ColorProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);

            // This overwrites the shared model and MVP matrices: the ring is placed at (x, y) and
            // scaled by the eased scale times s, then MVP = projection * view * model.
            Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
            Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, x, y, 0f);
            Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, scale * s, scale * s, 1f);
            Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
            Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
            GLES20.glUniformMatrix4fv(RenderView.ColorProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, triangleCount * 3, GLES20.GL_UNSIGNED_SHORT, indices);
        }
    }

    private void setTarget(float r, float g, float b, float a, boolean instant) {
        targetR = r;
        targetG = g;
        targetB = b;
        targetA = a;

        if (instant) {
            colorR = r;
            colorG = g;
            colorB = b;
            colorA = a;
        }
    }

    public final void setTargetSize(float value, boolean instant) {
        targetSize = value;
        if (instant) scale = value;
    }

    public final void setHighlighted(boolean highlight, boolean instant) {
        // Without instant, asking for the current state returns early and leaves the targets
        // untouched. With instant, both the targets and the current values are set.
        if (!instant && highlighted == highlight) return;
        if (highlight) {
            setTarget(1f, 240f / 255f, 0f, 1f, instant);
            setTargetSize(0.85f, instant);
        } else {
            setTarget(0.7f, 0.7f, 0.7f, .7f, instant);
            setTargetSize(1f, instant);
        }

        highlighted = highlight;
    }

    /**
     * Writes one quad as triangles (i3, i0, i2) and (i3, i1, i0) starting at index offset j, and
     * leaves the buffer positioned after them.
     */
    private static void writeQuad(ShortBuffer buffer, int j, short i0, short i1, short i2, short i3) {
        buffer.position(j);
        buffer.put(i3);
        buffer.put(i0);
        buffer.put(i2);
        buffer.put(i3);
        buffer.put(i1);
        buffer.put(i0);
    }
}
