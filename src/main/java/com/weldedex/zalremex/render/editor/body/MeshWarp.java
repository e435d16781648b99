/*
 * Warps the editor's image by drawing it as a textured grid of triangles whose vertices can move.
 * setup builds three copies of the grid positions in image pixels: baseCoords (the start of a
 * change), targetCoords (its goal), and vertexCoords (what is drawn). applyFalloff, stretch, pinch
 * and bend edit only targetCoords. interpolate blends base toward target into vertexCoords and
 * uploads them. save makes the drawn shape the new base and target. setup must run before any of
 * these. After release, interpolate and draw do nothing until setup runs again.
 */
package com.weldedex.zalremex.render.editor.body;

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

public final class MeshWarp {

    FloatBuffer colorBuffer;
    /**
     * Number of cells across and down; the grid has (columns + 1) * (rows + 1) vertices.
     */
    int columns;
    /**
     * Interleaved x and y pairs in image pixels, stored row by row from the top.
     */
    float[] vertexCoords;
    int rows;
    private ImageCache textureHolder;
    private ImageEditView editor;
    private ByteBuffer texBuffer;
    private ShortBuffer indexBuffer;
    private int triangleCount;
    private int vertexCount;
    private float[] texCoords;
    private float[] colorRgba;
    private ByteBuffer vertexBuffer;
    private float[] baseCoords;
    private float[] targetCoords;
    /**
     * Guards interpolate and draw; setup sets it and release clears it.
     */
    private boolean prepared = false;

    public MeshWarp() {
        colorRgba = new float[]{1f, 1f, 1f, 1f};
    }

    public final void setup(ImageEditView editor, RenderView renderCore) {
        this.editor = editor;
        textureHolder = ImageCache.getInstance(renderCore);
        int imageWidth = this.editor.imageWidth;
        int imageHeight = this.editor.imageHeight;
        // The cell size is 10 times the image diagonal divided by 1280, kept between 4 and 10. A
        // 640 by 480 image has a diagonal of 800, giving 6.25 and so 6. A 1280 by 960 image gives
        // 12.5, which is capped at 10.
        int gridSize = Math.min(10, Math.max(4, (int) (10
                * Math.sqrt(imageWidth * imageWidth + imageHeight * imageHeight) / Math.sqrt(1.6384E06))));
        // The cell grows while the grid would need more vertices than its 16-bit indices address.
        while ((Math.ceil((float) imageWidth / gridSize) + 1) * (Math.ceil((float) imageHeight / gridSize) + 1) > 65536) {
            ++gridSize;
        }

        // Rounding up leaves a narrower last cell. With a width of 1005 and cells of 10 there are
        // 101 columns, and the last one is 5 pixels wide.
        this.columns = (int) Math.ceil((float) this.editor.imageWidth / gridSize);
        this.rows = (int) Math.ceil((float) this.editor.imageHeight / gridSize);
        // This counts floats, two per vertex, not vertices.
        this.vertexCount = (this.columns + 1) * (this.rows + 1) * 2;
        this.vertexCoords = new float[this.vertexCount];
        this.texCoords = new float[this.vertexCount];
        this.targetCoords = new float[this.vertexCount];
        this.baseCoords = new float[this.vertexCount];
        int posX;
        int posY;
        int ptrIdx = 0;
        // LOGIC: Texture coordinates at the image's right and bottom edges.
        float textureWidth = this.editor.getBitmap() == null ? 1.0F : this.editor.getBitmap().getWidth();
        float textureHeight = this.editor.getBitmap() == null ? 1.0F : this.editor.getBitmap().getHeight();
        // The texture can be larger than the image, so texture coordinates run only over the
        // image's part of it. For example, a width of 1000 in a texture 1024 wide gives u = 0.977
        // at the right edge. Without a bitmap the divisor is 1, so u and v equal pixel positions.
        float u = (float) this.editor.imageWidth / textureWidth;
        float v = (float) this.editor.imageHeight / textureHeight;
        // LOGIC: Tiling model.
        for (int i = 0; i <= this.rows; i++) {
            // The last row and column snap to the exact image edge, so a partial last cell still
            // reaches the border.
            if (i == this.rows) {
                posY = this.editor.imageHeight;
                v = (float) this.editor.imageHeight / textureHeight;
            } else {
                posY = i * gridSize;
                v = (float) i * gridSize / textureHeight;
            }
            for (int j = 0; j <= this.columns; j++) {
                if (j == this.columns) {
                    posX = this.editor.imageWidth;
                    u = (float) this.editor.imageWidth / textureWidth;
                } else {
                    posX = j * gridSize;
                    u = (float) j * gridSize / textureWidth;
                }
                float[] vectors = baseCoords;
                float[] targetVectors = targetCoords;
                // All three arrays start identical, so interpolate leaves the mesh flat until the
                // targets change.
                vertexCoords[ptrIdx] = posX;
                targetVectors[ptrIdx] = posX;
                vectors[ptrIdx] = posX;
                vectors = baseCoords;
                targetVectors = targetCoords;
                vertexCoords[ptrIdx + 1] = posY;
                targetVectors[ptrIdx + 1] = posY;
                vectors[ptrIdx + 1] = posY;
                texCoords[ptrIdx] = u;
                texCoords[ptrIdx + 1] = v;
                ptrIdx += 2;
            }
        }
        // LOGIC: Copying into the buffers.
        int bitsPerFloat = 32;
        // 32 bits per float means 4 bytes for each of the vertexCount floats.
        int totalBytes = vertexCount * bitsPerFloat / 8;
        vertexBuffer = ByteBuffer.allocateDirect(totalBytes).order(ByteOrder.nativeOrder());
        texBuffer = ByteBuffer.allocateDirect(totalBytes).order(ByteOrder.nativeOrder());
        // The put goes through a float view, so the byte buffer that is later given to
        // glVertexAttribPointer keeps position 0.
        vertexBuffer.asFloatBuffer().put(vertexCoords, 0, vertexCount).position(0);
        texBuffer.asFloatBuffer().put(texCoords, 0, vertexCount).position(0);
        // LOGIC: Push to index buffers.
        int pointsPerQuad = 6;
        int quadCount = columns * rows;
        triangleCount = quadCount * 2;
        indexBuffer = ByteBuffer.allocateDirect(
                triangleCount * pointsPerQuad * Short.SIZE / 8).order(ByteOrder.nativeOrder())
                                .asShortBuffer();
        indexBuffer.position(0);
        // Building the indices
        int index = 0;
        for (int i = 0; i < quadCount; i++) {
            // Quad i lies in row i / columns and column i % columns. With 4 columns, quad 5 is in
            // row 1, column 1; its top-left vertex is 6 and the vertex below that is 11.
            int iPos = i / columns;
            int jPos = i % columns;
            short ULeftFront = (short) (jPos + iPos * (columns + 1));
            short ULeftBack = (short) (jPos + (iPos + 1) * (columns + 1));
            putQuad(indexBuffer, index, ULeftBack, (short) (ULeftBack + 1), ULeftFront, (short) (ULeftFront + 1));
            // Each quad writes its six indices into its own slot, because putQuad sets the
            // position absolutely.
            index += pointsPerQuad;
        }
        // The position goes back to 0 so that glDrawElements reads the indices from the start.
        indexBuffer.position(0);
        colorBuffer = FloatBuffer.wrap(this.colorRgba);
        prepared = true;
    }

    /**
     * Releases the mesh arrays and buffers.
     */
    public final void release() {
        vertexCoords = null;
        baseCoords = null;
        texCoords = null;
        targetCoords = null;
        if (vertexBuffer != null) {
            vertexBuffer.clear();
            vertexBuffer = null;
        }
        if (texBuffer != null) {
            texBuffer.clear();
            texBuffer = null;
        }
        if (indexBuffer != null) {
            indexBuffer.clear();
            indexBuffer = null;
        }
        prepared = false;
    }

    /**
     * Rebuilds each row's target Y from the top down: the row above's target Y plus the base gap
     * between the two rows. That gap is scaled by 1.1 when the lower row's base Y lies in
     * [rangeStart, rangeMiddle), by 1.4 in [rangeMiddle, rangeEnd), and left as is otherwise. With
     * a 10-pixel grid, gaps become 11 or 14, and every row below shifts down by the accumulated
     * extra. Row 0 and all X values stay unchanged.
     */
    public final void applyFalloff(float rangeStart, float rangeMiddle, float rangeEnd) {
        for (int i = 1; i <= this.rows; i++) {
            if (i == this.rows) {
                // The last row takes its unscaled gap through copyBottomRow.
                copyBottomRow();
            } else {
                for (int j = 0; j <= this.columns; j++) {
                    int topLeftIdx = ((i - 1) * (this.columns + 1) + j) * 2;
                    int bottomLeftIdx = (i * (this.columns + 1) + j) * 2;
                    float prevUnscaledY = targetCoords[topLeftIdx + 1];
                    float prevBaseY = baseCoords[topLeftIdx + 1];
                    float currentBaseY = baseCoords[bottomLeftIdx + 1];
                    if (currentBaseY >= rangeStart && currentBaseY < rangeMiddle) {
                        targetCoords[bottomLeftIdx + 1] = prevUnscaledY + (currentBaseY - prevBaseY) * 1.1F;
                        continue;
                    }
                    if (currentBaseY >= rangeMiddle && currentBaseY < rangeEnd) {
                        targetCoords[bottomLeftIdx + 1] = prevUnscaledY + (currentBaseY - prevBaseY) * 1.4F;
                        continue;
                    }
                    targetCoords[bottomLeftIdx + 1] = prevUnscaledY + (currentBaseY - prevBaseY);
                }
            }
        }
    }

    private void copyBottomRow() {
        // Every vertex in the bottom row gets one Y, taken from column 0 of the row above plus the
        // base gap, which keeps the bottom edge straight.
        int secondLastRowOffset = (rows - 1) * (columns + 1) * 2;
        int lastRowOffset = rows * (columns + 1) * 2;
        float bottomY = targetCoords[secondLastRowOffset + 1] + (baseCoords[lastRowOffset + 1] - baseCoords[secondLastRowOffset + 1]);
        for (int i = 0; i <= columns; i++) {
            int pointerIdx = (rows * (columns + 1) + i) * 2;
            if (targetCoords.length > pointerIdx + 1) {
                targetCoords[pointerIdx + 1] = bottomY;
            }
        }
    }

    /**
     * Linear interpolation between the base and target coordinates.
     */
    public final void interpolate(float fraction) {
        // A fraction of 0 gives the base shape and 1 gives the target. With base 100, target 120
        // and a fraction of 0.25, the vertex is drawn at 105.
        if (prepared) {
            for (int i = 0; i <= this.rows; i++) {
                for (int j = 0; j <= this.columns; j++) {
                    int index = (j + i * (this.columns + 1)) * 2;
                    if (index < baseCoords.length) {
                        float baseX = baseCoords[index];
                        float baseY = baseCoords[index + 1];
                        float targetX = targetCoords[index];
                        float targetY = targetCoords[index + 1];
                        vertexCoords[index] = (baseX + (targetX - baseX) * fraction);
                        vertexCoords[index + 1] = (baseY + (targetY - baseY) * fraction);
                    }
                }
            }
            // Re-uploads the blended positions so the next draw uses them.
            this.vertexBuffer.asFloatBuffer().put(vertexCoords, 0, vertexCount).position(0);
        }
    }

    public final void stretch(PointF pointF1, PointF pointF2) {
        // The radius is 0.6 of the horizontal distance between the points. For (100,y) and (300,y)
        // it is 120. Vertices near the first point move toward (120,y): a vertex at the point
        // moves the full 20, and one 60 away moves 10.
        float length = (pointF2.x - pointF1.x) * 0.6F;
        // Moves vertices around each end point inward, toward the points 10% and 90% of the way
        // along the segment.
        pushPoints(pointF1, new PointF(pointF1.x + 0.1F * (pointF2.x - pointF1.x), pointF1.y + 0.1F
                * (pointF2.y - pointF1.y)), length);
        pushPoints(pointF2, new PointF(pointF1.x + 0.9F * (pointF2.x - pointF1.x), pointF1.y + 0.9F
                * (pointF2.y - pointF1.y)), length);
    }

    public final void pinch(PointF pointF1, PointF pointF2) {
        float length = (pointF2.x - pointF1.x) * 0.6F;
        // The reverse of stretch: vertices around the 10% and 90% points move outward, toward the
        // end points.
        pushPoints(new PointF(pointF1.x + 0.1F * (pointF2.x - pointF1.x), pointF1.y + 0.1F
                * (pointF2.y - pointF1.y)), pointF1, length);
        pushPoints(new PointF(pointF1.x + 0.9F * (pointF2.x - pointF1.x), pointF1.y + 0.9F
                * (pointF2.y - pointF1.y)), pointF2, length);
    }

    public final void bend(PointF pointStart, PointF pointMiddle, PointF pointEnd) {
        // The middle point is pulled toward the vertical line halfway between the two end points,
        // once for each half of the curve.
        float midX = (pointStart.x + pointEnd.x) / 2.0F;
        bendCurve(pointMiddle, pointStart, midX, true);
        // The second half skips step 0, so the middle level is pushed only once.
        bendCurve(pointMiddle, pointEnd, midX, false);
    }

    /**
     * Splits the vertical span from the middle point toward an end point into six steps, pushes at
     * steps 0 to 5, and stops one step short of the end. Take a middle point of (200,200), an end
     * point of (100,400) and an offset of 100. The radius is 100. At step 0 the push goes from x
     * 200 toward x 130; at step 3 (y 300) it goes from 150 toward 115. The push shrinks steadily
     * toward the end point.
     */
    private void bendCurve(PointF pointStart, PointF pointEnd, float offset, boolean includeEnd) {
        float endY = pointStart.y - pointEnd.y;
        float maxTowerRadius = 0.5f * Math.abs(endY);
        float segY = endY / 6.0F;
        for (int i = 0; i <= 5; i++) {
            if (!(i == 0 && !includeEnd)) {
                float currentY = pointStart.y - i * segY;
                float yPercentage = 1.0f - ((pointStart.y - currentY) / endY);
                float currentOffset = yPercentage * (offset - pointStart.x);
                PointF farPoint = new PointF(offset - currentOffset, currentY);
                PointF nearPoint = new PointF(offset - 0.3F * currentOffset, currentY);
                pushPoints(farPoint, nearPoint, maxTowerRadius);
            }
        }
    }

    private void pushPoints(PointF pointStart, PointF pointEnd, float radius) {
        // Only interior vertices move, so the grid border always stays fixed to the image edge.
        int length = this.columns + 1;
        float deltaX = pointEnd.x - pointStart.x;
        float deltaY = pointEnd.y - pointStart.y;
        for (int i = 1; i <= this.rows - 1; i++) {
            for (int j = 1; j <= this.columns - 1; j++) {
                int index = ((i * length) + j) * 2;
                float x = this.targetCoords[index];
                float y = this.targetCoords[index + 1];
                float diffX = (x - pointStart.x);
                float diffY = (y - pointStart.y);
                float distance = (float) Math.sqrt(diffX * diffX + diffY * diffY);
                // The weight, minus the factor, falls in a straight line from 1 at the push point
                // to 0 at the radius. Vertices at the radius or beyond keep their place. Each push
                // reads the current targets, so successive pushes build on one another.
                float factor = distance / radius - 1.0F;
                if (factor < 0.0F) {
                    this.targetCoords[index] = (x - deltaX * factor);
                    this.targetCoords[index + 1] = (y - deltaY * factor);
                } else {
                    this.targetCoords[index] = x;
                    this.targetCoords[index + 1] = y;
                }
            }
        }
    }

    /**
     * Writes two triangles for one cell: top-right, bottom-left, top-left, then top-right,
     * bottom-right, bottom-left. setup passes the bottom-left, bottom-right, top-left and
     * top-right vertices, in that order.
     */
    private static void putQuad(ShortBuffer shortBuffer, int startIndex, short ULeft, short UPeak, short ULeftBottom, short UPeakBottom) {
        shortBuffer.position(startIndex);
        shortBuffer.put(UPeakBottom);
        shortBuffer.put(ULeft);
        shortBuffer.put(ULeftBottom);
        shortBuffer.put(UPeakBottom);
        shortBuffer.put(UPeak);
        shortBuffer.put(ULeft);
    }

    public final void draw(float alpha, boolean skipDraw, boolean peakController) {
        // Nothing is drawn unless setup has run and the image cache holds a primary texture handle
        // other than GL_INVALID_VALUE.
        if (prepared) {
            int[] textures = textureHolder.getPrimaryTexture();
            if (textures != null) {
                if (textures[0] != GLES20.GL_INVALID_VALUE) {
                    float drawX = editor.drawX;
                    float drawY = editor.drawY;
                    float scale = editor.drawScale;
                    GLES20.glUseProgram(RenderView.TextureProgram.programId);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                    GLES20.glUniform1i(RenderView.TextureProgram.samplerHandle, 0);
                    GLES20.glUniform1f(RenderView.TextureProgram.alphaHandle, alpha);
                    Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
                    // In this mode the mesh is centred using the bottom-right vertex's current Y
                    // rather than the image height, so a mesh stretched downward stays centred on
                    // its real height.
                    if (peakController) {
                        float scaledTranslateX = drawX - (editor.imageWidth * scale) * 0.5F;
                        float scaledTranslateY = drawY - (vertexCoords[vertexCoords.length - 1] * scale) * 0.5f;
                        Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, scaledTranslateX, scaledTranslateY, 0.0F);
                    } else {
                        float scaledTranslateX = drawX - (editor.imageWidth * scale) * 0.5F;
                        float scaledTranslateY = drawY - (editor.imageHeight * scale) * 0.5f;
                        Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, scaledTranslateX, scaledTranslateY, 0.0F);
                    }
                    Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, scale, scale, 1.0F);
                    // The model matrix translates and then scales, and the combined matrix is
                    // projection times view times model.
                    Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
                    Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
                    GLES20.glVertexAttribPointer(RenderView.TextureProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
                    GLES20.glEnableVertexAttribArray(RenderView.TextureProgram.positionHandle);
                    GLES20.glVertexAttribPointer(RenderView.TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
                    GLES20.glEnableVertexAttribArray(RenderView.TextureProgram.texCoordHandle);
                    GLES20.glUniformMatrix4fv(RenderView.TextureProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
                    // With skipDraw, the program, texture, attributes and matrix are all still set
                    // up; only the draw call is left out.
                    if (!skipDraw) {
                        GLES20.glDrawElements(GLES20.GL_TRIANGLES, triangleCount * 3, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
                    }
                    Sprite.resetBoundTexture();
                }
            }
        }
    }

    public final float getMaxY() {
        // The last float is the Y of the bottom-right vertex, which is the mesh's current bottom
        // edge.
        return vertexCoords[vertexCoords.length - 1];
    }

    /**
     * Makes the drawn shape both the new base and the new target, so interpolate returns that same
     * shape at any fraction until the targets are edited again.
     */
    public final void save() {
        int length = vertexCoords.length;
        System.arraycopy(vertexCoords, 0, targetCoords, 0, length);
        System.arraycopy(vertexCoords, 0, baseCoords, 0, length);
    }
}
