/*
 * Deforms an image layer by drawing it through a grid mesh whose vertices are in image pixels and
 * whose texture coordinates stay fixed. init must run first: draw and the smoothing methods check
 * the ready flag, but the others do not. Three arrays hold the rest grid (originalVertices), the
 * committed shape (vertices) and an in-progress edit (workingVertices). Edit methods write working
 * positions, commitWorking or finish copy them into vertices, and reset restores the rest grid.
 * Changes reach the GPU only when a method uploads an array into vertexBuffer.
 */
package com.weldedex.zalremex.render.shape;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.ImageEditView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class WarpMesh {
    private ImageEditView layer;
    private ImageCache textureHolder;

    public int columns, rows;
    private int cellSize = 10, vertexCount, floatCount, triangleCount;
    public float[] vertices;
    private float[] originalVertices, texCoords, workingVertices, color = new float[] { 1f, 1f, 1f, 1f };
    private ByteBuffer vertexBuffer, texCoordBuffer;
    private ShortBuffer indices;
    FloatBuffer colorBuffer;

    private boolean ready = false;
    private float touchX = 0f, touchY = 0f;

    public final void init(ImageEditView layer, RenderView rootView) {
        this.layer = layer;
        textureHolder = ImageCache.getInstance(rootView);

        {
            // cell size follows the image diagonal, clamped to 4..10, then grown while the grid
            // would need more vertices than unsigned short indices can address
            int imgW = this.layer.imageWidth, imgH = this.layer.imageHeight;
            // 640x480 has a diagonal of 800, giving 6.25 and cell size 6. 1920x1080 gives about
            // 17.2, which is clamped to 10.
            cellSize = (int) Math.min(10, Math.max(4, Math.sqrt(imgW * imgW + imgH * imgH) * 10. / Math.sqrt(1280 * 1280)));
            // A 4000x3000 image at size 10 would need 401 * 301 = 120701 vertices, so the size
            // grows until the count fits within 65536.
            while ((Math.ceil(imgW / (float) cellSize) + 1) * (Math.ceil(imgH / (float) cellSize) + 1) > 65536) {
                ++cellSize;
            }
        }

        {
            // Ceil keeps a partial cell at the right and bottom edges: width 105 with cell size 10
            // gives 11 columns.
            columns = (int) Math.ceil(this.layer.imageWidth / (float) cellSize);
            rows = (int) Math.ceil(this.layer.imageHeight / (float) cellSize);

            vertexCount = (columns + 1) * (rows + 1);
            floatCount = vertexCount * 2;
            vertices = new float[floatCount];
            texCoords = new float[floatCount];
            workingVertices = new float[floatCount];
            originalVertices = new float[floatCount];

            {
                // Texture coordinates divide by the bitmap size, which may exceed the image size,
                // so u and v may end below 1. With no bitmap the divisor is 1.
                float bmpW = this.layer.getBitmap() == null ? 1f : this.layer.getBitmap().getWidth();
                float bmpH = this.layer.getBitmap() == null ? 1f : this.layer.getBitmap().getHeight();
                float texWidthFactor = this.layer.imageWidth / bmpW;
                float texHeightFactor = this.layer.imageHeight / bmpH;

                for (int i = 0, k = 0; i <= rows; ++i) {
                    float y, v;
                    // The last row and column are pinned to the exact image edge. In the width-105
                    // example, x runs 0, 10, ..., 100, 105, so the final cell is 5 wide.
                    if (i == rows) {
                        y = this.layer.imageHeight;
                        v = texHeightFactor;
                    } else {
                        y = i * cellSize;
                        v = (float) i * cellSize / bmpH;
                    }

                    for (int j = 0; j <= columns; ++j) {
                        float x, u;
                        if (j == columns) {
                            x = this.layer.imageWidth;
                            u = texWidthFactor;
                        } else {
                            x = j * cellSize;
                            u = (float) j * cellSize / bmpW;
                        }

                        // Vertices are stored row by row, with columns + 1 vertices per row and
                        // two floats each. All three position arrays start as the same rest grid.
                        originalVertices[k] = workingVertices[k] = vertices[k] = x;
                        originalVertices[k + 1] = workingVertices[k + 1] = vertices[k + 1] = y;
                        texCoords[k] = u;
                        texCoords[k + 1] = v;

                        k += 2;
                    }
                }

                int sizeOfFloat = floatCount * Float.SIZE / 8;
                vertexBuffer = ByteBuffer.allocateDirect(sizeOfFloat).order(ByteOrder.nativeOrder());
                texCoordBuffer = ByteBuffer.allocateDirect(sizeOfFloat).order(ByteOrder.nativeOrder());

                vertexBuffer.asFloatBuffer().put(vertices, 0, floatCount).position(0);
                texCoordBuffer.asFloatBuffer().put(texCoords, 0, floatCount).position(0);
            }

            {
                int cells = columns * rows;
                triangleCount = cells * 2;
                indices = ByteBuffer.allocateDirect(triangleCount * 3 * Short.SIZE / 8).order(ByteOrder.nativeOrder()).asShortBuffer();
                indices.position(0);
                for (int i = 0, k = 0; i < cells; ++i, k += 6) {
                    // Here col is the cell's grid row and row is its column; tl is the cell's
                    // top-left vertex and bl the vertex below it. With 11 columns, cell 12 gives
                    // col 1, row 1, tl 13 and bl 25. The short casts keep the low 16 bits, which
                    // GL_UNSIGNED_SHORT reads back as indices up to 65535.
                    int col = i / columns, row = i % columns;
                    short tl = (short) ((columns + 1) * col + row), bl = (short) ((col + 1) * (columns + 1) + row);
                    writeQuad(indices, k, bl, (short) (bl + 1), tl, (short) (tl + 1));
                }
                indices.position(0);
            }

            colorBuffer = FloatBuffer.wrap(color);
            // Set last, after every buffer exists; draw, smoothAt and interpolate do nothing until
            // then.
            ready = true;
        }
    }

    public final void release() {
        vertices = null;
        originalVertices = null;
        texCoords = null;
        workingVertices = null;

        if (vertexBuffer != null) {
            vertexBuffer.clear();
            vertexBuffer = null;
        }
        if (texCoordBuffer != null) {
            texCoordBuffer.clear();
            texCoordBuffer = null;
        }
        if (indices != null) {
            indices.clear();
            indices = null;
        }

        // Only draw, smoothAt and interpolate check ready. The other methods read the arrays
        // directly, so they need init to run again after release.
        ready = false;
    }

    // writes the two triangles of one grid cell
    private static void writeQuad(ShortBuffer buffer, int j, short a, short b, short c, short d) {
        // With a = bottom-left, b = bottom-right, c = top-left and d = top-right as init passes
        // them, the cell becomes triangles (d, a, c) and (d, b, a), written from offset j.
        buffer.position(j);
        buffer.put(d);
        buffer.put(a);
        buffer.put(c);
        buffer.put(d);
        buffer.put(b);
        buffer.put(a);
    }

    public final void draw(float alpha, boolean skipDraw) {
        if (ready) {
            int[] texinfo = textureHolder.getPrimaryTexture();
            // Element 0 is used as the texture name. A null array, or GL_INVALID_VALUE in that
            // element, skips the frame.
            if (texinfo != null && texinfo[0] != GLES20.GL_INVALID_VALUE) {
                float x = this.layer.drawX, y = this.layer.drawY, scale = this.layer.drawScale;

                GLES20.glUseProgram(RenderView.TextureProgram.programId);

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texinfo[0]);
                GLES20.glUniform1i(RenderView.TextureProgram.samplerHandle, 0);
                GLES20.glUniform1f(RenderView.TextureProgram.alphaHandle, alpha);

                Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
                // Mesh coordinates are image pixels, so shifting by half the scaled image size
                // puts the image centre at (drawX, drawY).
                Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0,
                        x - this.layer.imageWidth * scale / 2f,
                        y - this.layer.imageHeight * scale / 2f,
                        0);
                Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, scale, scale, 1f);
                Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
                Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);

                GLES20.glVertexAttribPointer(RenderView.TextureProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
                GLES20.glEnableVertexAttribArray(RenderView.TextureProgram.positionHandle);
                GLES20.glVertexAttribPointer(RenderView.TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
                GLES20.glEnableVertexAttribArray(RenderView.TextureProgram.texCoordHandle);

                GLES20.glUniformMatrix4fv(RenderView.TextureProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);

                // With skipDraw, the program, texture, attributes and MVP are still set up; only
                // the draw call is left out.
                if (!skipDraw) {
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, triangleCount * 3, GLES20.GL_UNSIGNED_SHORT, indices);
                }

                // Runs whenever the texture was bound above, whether or not the draw happened.
                Sprite.resetBoundTexture();
            }
        }
    }

    public final void smoothAt(float x, float y, float force, float radius) {
        if (ready) {
            // Here and in the other edit methods, the loops from 1 to rows - 1 and columns - 1
            // touch interior vertices only, so the border keeps its rest position.
            for (int i = 1; i <= rows - 1; i += 1) {
                for (int j = 1; j <= columns - 1; j += 1) {
                    int idx = (((columns + 1) * i) + j) * 2;
                    float vx = originalVertices[idx], vy = originalVertices[idx + 1];
                    float ox = workingVertices[idx], oy = workingVertices[idx + 1];
                    float vx0 = vx - x, vy0 = vy - y;
                    // Distance from the brush centre in units of radius. Vertices outside the
                    // radius, or at the very centre (below 0.01), are left unchanged.
                    float dist = (float) Math.sqrt(vx0 * vx0 + vy0 * vy0) / radius;

                    if (dist < 1f && dist > 0.01) {
                        // Blends from the rest position to the working position by force and
                        // writes the committed array: rest 50, working 60 and force 0.3 give 53.
                        // Working positions stay as they were.
                        vertices[idx] = vx + (ox - vx) * force;
                        vertices[idx + 1] = vy + (oy - vy) * force;
                    }
                }
            }

            vertexBuffer.asFloatBuffer().put(vertices, 0, floatCount).position(0);
        }
    }

    public final void interpolate(float intensity) {
        if (ready) {
            for (int i = 1; i <= rows - 1; i += 1) {
                for (int j = 1; j <= columns - 1; j += 1) {
                    int idx = (((columns + 1) * i) + j) * 2;
                    float vx = originalVertices[idx], vy = originalVertices[idx + 1];
                    float ox = workingVertices[idx], oy = workingVertices[idx + 1];

                    // The same blend as smoothAt, but for every interior vertex with no radius
                    // test: intensity 0 gives the rest grid and 1 gives the working shape.
                    vertices[idx] = vx + (ox - vx) * intensity;
                    vertices[idx + 1] = vy + (oy - vy) * intensity;
                }
            }

            vertexBuffer.asFloatBuffer().put(vertices, 0, floatCount).position(0);
        }
    }

    /**
     * Rewrites the working positions of rest-grid vertices inside the radius, pushing them outward
     * from (x, y). Nothing is uploaded and ready is not checked.
     */
    public final void bulgeAt(float x, float y, float radius) {
        for (int i = 1; i <= rows - 1; i += 1) {
            for (int j = 1; j <= columns - 1; j += 1) {
                int idx = (((columns + 1) * i) + j) * 2;
                float vx = originalVertices[idx], vy = originalVertices[idx + 1];
                float vx0 = vx - x, vy0 = vy - y;
                float dist = (float) Math.sqrt(vx0 * vx0 + vy0 * vy0) / radius;

                if (dist < 1f && dist > 0.01) {
                    // Here dist^0.2 is at least dist and below 1, so points move outward, most
                    // near the centre and not at all at the rim. With radius 100, an offset of 50
                    // gives dist 0.5, dist0 ≈ 0.871 and a new offset of about 57.4.
                    float dist0 = (float) Math.pow(dist, 0.2f);
                    workingVertices[idx] = x + vx0 / dist0;
                    workingVertices[idx + 1] = y + vy0 / dist0;
                }
            }
        }
    }

    public final void pushAlong(PointF start, PointF end, float radius) {
        float vx1 = end.x - start.x, vy1 = end.y - start.y;
        for (int i = 1; i <= rows - 1; i += 1) {
            for (int j = 1; j <= columns - 1; j += 1) {
                int idx = (((columns + 1) * i) + j) * 2;
                float vx = originalVertices[idx], vy = originalVertices[idx + 1];
                float dx = vx - start.x, dy = vy - start.y;
                // dist runs from -1 at start to 0 at the radius, so subtracting delta * dist adds
                // delta * (1 - d / radius). Delta (10, 0) at d 25 with radius 100 adds 7.5 to x.
                // The test uses rest positions but the change adds to working positions, so
                // repeated calls accumulate.
                float dist = (float) Math.sqrt(dx * dx + dy * dy) / radius - 1f;
                if (dist < 0) {
                    workingVertices[idx] -= vx1 * dist;
                    workingVertices[idx + 1] -= dist * vy1;
                }
            }
        }
    }

    public final void pushAlongDamped(PointF start, PointF end, float radius) {
        float vx1 = end.x - start.x, vy1 = end.y - start.y;
        for (int i = 1; i <= rows - 1; i += 1) {
            for (int j = 1; j <= columns - 1; j += 1) {
                int idx = (((columns + 1) * i) + j) * 2;
                float vx = originalVertices[idx], vy = originalVertices[idx + 1];
                float dx = vx - start.x, dy = vy - start.y;
                float dist = (float) Math.sqrt(dx * dx + dy * dy) / radius - 1f;
                if (dist < 0) {
                    float pushX = vx1;
                    // For vertices whose rest y is greater than start.y, only a tenth of the x
                    // movement is applied; y movement is unchanged.
                    if (vy > start.y) {
                        pushX *= .1f;
                    }
                    workingVertices[idx] -= pushX * dist;
                    workingVertices[idx + 1] -= dist * vy1;
                }
            }
        }
    }

    public final void setTouch(float x, float y) {
        touchX = x;
        touchY = y;
    }

    public final void drag(float x, float y, float radius) {
        // Warps from the setTouch point toward (x, y) and uploads the working shape without
        // committing it, so the committed vertices stay the base for the next drag.
        warpFrom(new PointF(touchX, touchY), new PointF(x, y), radius);
        vertexBuffer.asFloatBuffer().put(workingVertices, 0, floatCount).position(0);
    }

    public final void commitWorking() {
        // The lengths match because init allocates every position array with floatCount floats.
        System.arraycopy(workingVertices, 0, vertices, 0, vertices.length);
    }

    public final void warpFrom(PointF newPoint, PointF anchorPoint, float radius) {
        // Vertices within radius of newPoint move toward anchorPoint by (1 - d / radius) of the
        // offset, the full offset at newPoint; other vertices copy their committed position.
        // Working is rebuilt from vertices on each call, so repeated calls replace earlier results
        // rather than stack.
        float vx1 = anchorPoint.x - newPoint.x, vy1 = anchorPoint.y - newPoint.y;
        for (int i = 1; i <= rows - 1; i += 1) {
            for (int j = 1; j <= columns - 1; j += 1) {
                int idx = (((columns + 1) * i) + j) * 2;
                float vx = vertices[idx], vy = vertices[idx + 1];
                float dx = vx - newPoint.x, dy = vy - newPoint.y;
                float dist = (float) Math.sqrt(dx * dx + dy * dy) / radius - 1f;
                if (dist < 0) {
                    workingVertices[idx] = vx - dist * vx1;
                    workingVertices[idx + 1] = vy - dist * vy1;
                } else {
                    workingVertices[idx] = vx;
                    workingVertices[idx + 1] = vy;
                }
            }
        }
    }

    public final void resetAndUpload() {
        reset();
        vertexBuffer.asFloatBuffer().put(vertices, 0, floatCount).position(0);
    }

    public final void reset() {
        // Nothing is uploaded here; resetAndUpload adds that step.
        for (int i = 0, n = originalVertices.length; i < n; ++i) {
            vertices[i] = workingVertices[i] = originalVertices[i];
        }
    }

    public final void pushBack(PointF source, PointF newPoint, float radius) {
        float vx1 = newPoint.x - source.x, vy1 = newPoint.y - source.y;
        for (int i = 1; i <= rows - 1; ++i) {
            for (int j = 1; j <= columns - 1; ++j) {
                int idx = (((columns + 1) * i) + j) * 2;
                // Unlike warpFrom, both the distance and the starting point come from working
                // positions, so each call moves vertices on from where the previous call left
                // them.
                float ox = workingVertices[idx], oy = workingVertices[idx + 1];
                float dx = ox - source.x, dy = oy - source.y;
                float dist = (float) Math.sqrt(dx * dx + dy * dy) / radius - 1f;
                if (dist < 0) {
                    workingVertices[idx] = ox - dist * vx1;
                    workingVertices[idx + 1] = oy - dist * vy1;
                }
            }
        }
    }

    public final void finish() {
        commitWorking();
        // After commitWorking both arrays match, so this uploads the committed shape.
        vertexBuffer.asFloatBuffer().put(workingVertices, 0, floatCount).position(0);
    }
}
