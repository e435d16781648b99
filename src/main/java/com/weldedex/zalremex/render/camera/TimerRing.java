/*
 * Rotating dial that draws the self-timer icon, an optional arrow dial and a white ring around
 * them. The ring is tessellated once in the constructor into direct vertex and index buffers for
 * GLES20. setTimerMode sets the icon texture. Unless the change is immediate, it starts either a
 * 150 ms 3D flip between icons or, when LensUtil reports multiple shots, an 800 ms fade of the
 * ring. drawSelf advances both animations from wall-clock time on each frame. In multi-shot mode
 * the dial reports no hits.
 */
package com.weldedex.zalremex.render.camera;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.LensUtil;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.RotatingDial;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.xui.R;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class TimerRing extends RotatingDial {
    /**
     * Number of angular steps around the ring; each step adds one inner and one outer vertex.
     */
    protected static int segmentCount;
    /**
     * x,y pairs: the first segmentCount pairs are the inner circle and the next segmentCount pairs
     * are the outer circle.
     */
    protected float[] vertices;
    protected ShortBuffer triangleIndices;
    protected ShortBuffer fanIndices;
    protected ByteBuffer vertexBuffer;
    protected float ringWidth;
    /**
     * Count of floats, not vertices: 50 * 2 * 2 = 200 floats, which is 100 vertices.
     */
    protected int vertexCount;
    /**
     * 100 ring vertices. drawRing also uses this as the triangle count (50 quads of 2), giving 300
     * indices.
     */
    protected int ringVertexCount;

    private long fadeStartTime;
    private long animStartTime;
    int timerMode;
    private boolean flipping;
    private boolean fading;
    private boolean wasActive;

    static {
        segmentCount = 50;
    }

    public TimerRing(Context context) {
        super(context, 164);
        this.timerMode = 5;
        this.vertices = null;
        this.triangleIndices = null;
        this.fanIndices = null;
        this.vertexBuffer = null;
        this.ringWidth = 4.0F;
        this.vertexCount = segmentCount * 2 * 2;
        this.flipping = false;
        this.fading = false;
        this.wasActive = false;
        this.vertices = new float[this.vertexCount];
        this.ringWidth = 4.0F;
        // The ring is centred on radius 73 and is 4 wide, so the inner radius is 71 and the outer
        // radius is 75.
        float innerRadius = 73.0F - this.ringWidth / 2.0F;
        float outerRadius = this.ringWidth / 2.0F + 73.0F;
        int i = 0;

        // Inner circle vertices first, then the outer circle vertices
        while (i < segmentCount) {
            // Each step is 2π / 50, which is 7.2 degrees.
            double angle = 2.0D * (i * Math.PI) / segmentCount;
            this.vertices[0 + i * 2] = ((float)(innerRadius * Math.cos(angle)));
            this.vertices[1 + i * 2] = ((float)(innerRadius * Math.sin(angle)));
            this.vertices[(segmentCount * 2 + 0 + i * 2)] = ((float)(outerRadius * Math.cos(angle)));
            this.vertices[(segmentCount * 2 + i * 2 + 1)] = ((float)(outerRadius * Math.sin(angle)));

            i++;
        }

        // 32 bits * 200 / 8 = 800 bytes, which is 4 bytes per float.
        this.vertexBuffer = ByteBuffer.allocateDirect(32 * this.vertexCount / 8).
                order(ByteOrder.nativeOrder());
        ((Buffer) this.vertexBuffer.asFloatBuffer().put(this.vertices, 0, this.vertexCount)).position(0);
        this.ringVertexCount = (segmentCount * 2);

        // 100 * 3 * 2 * 16 / 8 = 1200 bytes, which is 600 shorts; the ring fills the first 300.
        this.triangleIndices = ByteBuffer.allocateDirect(this.ringVertexCount * 3 * 2 * 16 / 8).
                order(ByteOrder.nativeOrder()).asShortBuffer();
        ((Buffer) this.triangleIndices).position(0);

        this.fanIndices = ByteBuffer.allocateDirect(this.ringVertexCount * 3 * 2 * 16 / 8).
                order(ByteOrder.nativeOrder()).asShortBuffer();
        ((Buffer) this.fanIndices).position(0);

        int n = 0;
        i = 0;

        // 49 triangles of the form (0, i + 1, i + 2), followed by one closing triangle.
        while (i < segmentCount - 1) {
            ((Buffer) this.fanIndices).position(n);
            this.fanIndices.put((short) 0);
            this.fanIndices.put((short) (i + 1));
            this.fanIndices.put((short) (i + 2));
            i++;
            n += 3;
        }

        ((Buffer) this.fanIndices).position(n);
        this.fanIndices.put((short) 0);
        ShortBuffer fan = this.fanIndices;
        short lastFanVertex = (short) segmentCount;
        fan.put(lastFanVertex);
        this.fanIndices.put((short) 1);
        ((Buffer) this.fanIndices).position(0);
        n = 0;

        i = 0;
        // Each step joins inner vertices i and i + 1 to outer vertices 50 + i and 50 + i + 1 with
        // two triangles.
        while (i < segmentCount - 1) {
            ShortBuffer triangles = this.triangleIndices;
            short s2 = (short) (segmentCount + i);
            short s3 = (short) (segmentCount + i + 1);
            short s4 = (short) i;
            short s5 = (short) (i + 1);
            putTriangles(triangles, n, s2, s3, s4, s5);
            i++;
            n += 6;
        }

        short lastInner = (short) (segmentCount - 1);
        // The closing quad joins the last vertices (inner 49, outer 99) to the first (inner 0,
        // outer 50), sealing the seam.
        putTriangles(this.triangleIndices, n,
                (short) (2 * segmentCount - 1),
                (short) segmentCount,
                lastInner,
                (short) 0);

        ((Buffer) this.triangleIndices).position(0);
        // Layout of 120 by 100 with its pivot at the centre (60, 50).
        setLayout(0.0F, 0.0F, 120.0F, 100.0F, 60.0F, 50.0F);
    }

    private static void putTriangles(ShortBuffer buffer, int offset,
                                     short s1, short s2,
                                     short s3, short s4) {
        ((Buffer) buffer).position(offset);
        // With s1..s4 as outer i, outer i + 1, inner i and inner i + 1, the triangles are (inner i
        // + 1, outer i, inner i) and (inner i + 1, outer i + 1, outer i).
        buffer.put(s4);
        buffer.put(s1);
        buffer.put(s3);
        buffer.put(s4);
        buffer.put(s2);
        buffer.put(s1);
    }

    @Override
    public final void drawSelf(GL10 gl, float alpha) {
        float x = getAbsoluteX();
        float y = getAbsoluteY();
        // The dial background and arrows appear only in single-shot mode with the dial enabled.
        // The tapped arrow's alpha follows the rotation animation's progress.
        if (!LensUtil.hasMultipleShots() && ZalremexCamera.cameraState.showTimerDial) {
            RenderView.SPRITE.get(SR.bg_camera_circle).drawAt(x, y, 0.15F);
            RenderView.SPRITE.get(SR.timer_arrow_nor).drawRotatedAround(x, y,
                    60.0F, 0.0F, -getRotation(), alpha);
            float progress = getAnimationProgress();
            RenderView.SPRITE.get(SR.timer_arrow_tap).drawRotatedAround(x, y,
                    60.0F, 0.0F, -getRotation(), progress);
        }
        if (!LensUtil.hasMultipleShots()) {
            if (this.flipping) {
                drawFlip(x, y, alpha);
            } else {
                drawRing(gl, x, y, alpha);
            }
        } else if (this.fading) {
            // For example, 400 ms into the fade gives progress 0.5, so the ring is drawn at half
            // alpha. After 800 ms fading stops and nothing is drawn.
            float fadeProgress = (float)(System.currentTimeMillis() - this.fadeStartTime) / 800.0F;
            if (fadeProgress > 1.0F) {
                this.fading = false;
                fadeProgress = 1.0F;
            }
            drawRing(gl, x, y, (1.0F - fadeProgress) * alpha);
        }
    }

    /**
     * The timer icon, then the ring around it in white, faded by alpha.
     */
    private void drawRing(GL10 gl, float x, float y, float alpha) {
        drawContents(gl, x, y, alpha);
        GLES20.glUseProgram(RenderView.ColorProgram.programId);
        // Color is premultiplied white: alpha goes into every channel.
        GLES20.glUniform4f(RenderView.ColorProgram.colorHandle, alpha, alpha, alpha, alpha);
        Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
        // Subtracting the Sprite offsets puts the ring in the same coordinate origin as the
        // sprites.
        Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, x - Sprite.offsetX, y - Sprite.offsetY, 0.0F);
        // mvp = projection * view * model, computed in two steps.
        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(RenderView.ColorProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
        this.vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(RenderView.ColorProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(RenderView.ColorProgram.positionHandle);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.ringVertexCount * 3, GLES20.GL_UNSIGNED_SHORT, this.triangleIndices);
    }

    // Flips from the previous timer icon to the current one
    private void drawFlip(float x, float y, float alpha) {
        // The flip lasts 150 ms; past that, progress is pinned to 1 and flipping ends.
        float progress = (float)(System.currentTimeMillis() - this.animStartTime) / 150.0F;
        if (progress > 1.0F) {
            this.flipping = false;
            progress = 1.0F;
        }

        Sprite previousSprite;
        Sprite currentSprite;

        // The previous icon is the one before in the cycle 3, 5, 7, 10. Modes 10, 0 and 1 all use
        // the default branch and flip from 07 to 10.
        switch (this.timerMode) {
            case 3:
                previousSprite = RenderView.SPRITE.get(SR.timer10);
                currentSprite = RenderView.SPRITE.get(SR.timer03);
                break;
            case 5:
                previousSprite = RenderView.SPRITE.get(SR.timer03);
                currentSprite = RenderView.SPRITE.get(SR.timer05);
                break;
            case 7:
                previousSprite = RenderView.SPRITE.get(SR.timer05);
                currentSprite = RenderView.SPRITE.get(SR.timer07);
                break;
            default:
                previousSprite = RenderView.SPRITE.get(SR.timer07);
                currentSprite = RenderView.SPRITE.get(SR.timer10);
                break;
        }

        // In the first half, the previous icon turns from 0 to 90 degrees. In the second half, the
        // current icon turns from -90 back to 0; at progress 0.75 it is at -45.
        if (progress < 0.5F) {
            previousSprite.drawRotated3D(x, y, 1.0F, 0.0F, progress / 0.5F * 90.0F, -getRotation(), alpha);
        } else {
            currentSprite.drawRotated3D(x, y, 1.0F, 0.0F, -(1.0F - (progress - 0.5F) / 0.5F) * 90.0F,
                    -getRotation(), alpha);
        }
    }

    public final void setTimerMode(int mode, boolean immediate) {

        // Modes outside 0, 1, 3, 5, 7 and 10 change neither the texture nor timerMode. For mode 0,
        // the texture is set only if the cache holds that sprite.
        switch (mode) {
            case 0:
                if (RenderView.PrimarySpriteCache.get(R.string.camera_multishot_timer_off) != null) {
                    setTexture(RenderView.PrimarySpriteCache.get(R.string.camera_multishot_timer_off)[0]);
                }
                timerMode = 0;
                break;

            case 1:
                setTexture(RenderView.SPRITE.get(SR.timer01));
                timerMode = 1;
                break;

            case 3:
                setTexture(RenderView.SPRITE.get(SR.timer03));
                timerMode = 3;
                break;

            case 5:
                setTexture(RenderView.SPRITE.get(SR.timer05));
                timerMode = 5;
                break;

            case 7:
                setTexture(RenderView.SPRITE.get(SR.timer07));
                timerMode = 7;
                break;

            case 10:
                setTexture(RenderView.SPRITE.get(SR.timer10));
                timerMode = 10;
                break;

            default:
                break;
        }

        // Immediate changes skip animation. A flip needs a nonzero mode, single-shot mode and the
        // dial enabled; multi-shot mode fades the ring instead.
        if (!immediate) {
            if ((mode > 0) && (!LensUtil.hasMultipleShots()) && (ZalremexCamera.cameraState.showTimerDial)) {
                this.flipping = true;
                this.animStartTime = System.currentTimeMillis();
            }
            if (LensUtil.hasMultipleShots()) {
                this.fading = true;
                this.fadeStartTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public final boolean contains(float x, float y)
    {
        if (LensUtil.hasMultipleShots()) {
            return false;
        }
        return super.contains(x, y);
    }

    public final void setActive(boolean active) {
        // The texture is cleared only on a change from active to inactive, not on repeated
        // inactive calls.
        if ((this.wasActive) && (!active)) {
            setTexture((Sprite) null);
        }
        this.wasActive = active;
    }
}
