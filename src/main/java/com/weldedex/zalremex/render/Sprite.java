/*
 * Holds a rectangular region of a GL texture and draws it with OpenGL ES 2.0 as a mesh placed
 * relative to a pivot point. setFromRect or setFromBounds must run first: they record the region
 * and build the four-vertex quad that draw and the mask draw use. stretchToWidth, setStretchSize
 * and buildNinePatchBuffers later replace that main mesh. stretchVertically, stretchHorizontally
 * and setStretchRange instead build a separate frame mesh, which only updateAndDrawFrame and
 * resizeFrame draw. Most public draw methods set or extend the model matrix in the shared
 * RenderView.MatrixStore; draw, drawFrame or the mask draw then multiply it with view and
 * projection, pick a shader program, set uniforms and attribute pointers and call glDrawArrays. A
 * static cache of the last bound texture id is shared by all sprites and skips repeated binds.
 */
package com.weldedex.zalremex.render;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class Sprite {
    /**
     * Subtracted from x by every draw method that starts from an identity model matrix. The
     * methods that build onto the current matrix (drawTranslated, drawScaledAt, drawAtOrigin,
     * drawFaded) do not subtract it.
     */
    public static float offsetX = 0.0f;
    /**
     * Vertical counterpart of offsetX, subtracted from y under the same rule.
     */
    public static float offsetY = 0.0f;
    // Texture id last bound to GL_TEXTURE_2D, used to skip redundant binds; GL_INVALID_VALUE is the "nothing bound" marker.
    private static int boundTexture = GLES20.GL_INVALID_VALUE;
    /**
     * Top-left corner of the region in texels. These are divided by textureWidth and textureHeight
     * to give the starting u and v.
     */
    private float srcLeft, srcTop;
    /**
     * Region size in texels, also used unscaled as the mesh size in model units, so one texel
     * spans one unit before the model matrix scales it.
     */
    public float width, height;
    /**
     * Stored by reference, not copied. Every bind of this sprite's texture reads element 0, and
     * clearTexture overwrites that element in the caller's array.
     */
    public int[] textures;
    /**
     * Horizontal point of the region placed at the model origin; every mesh builder except
     * setStretchSize and buildNinePatchBuffers subtracts it from x. stretchToWidth and resizeFrame
     * rewrite it, and the new value stays in effect for later builds.
     */
    public float pivotX;
    /**
     * Vertical pivot, subtracted from every y coordinate by the same builders; nothing in this
     * class changes it after setFromRect or setFromBounds.
     */
    float pivotY;
    // Switched to GL_TRIANGLES for grid meshes.
    private int drawMode = GLES20.GL_TRIANGLE_STRIP;
    /**
     * Full texture size in texels and the divisor for every u and v. A zero value gives infinite
     * or NaN coordinates, because float division does not throw.
     */
    private float textureWidth, textureHeight;
    private int frameIndex;
    /**
     * RGBA tint as given to setColor; it goes back to opaque white after every draw.
     */
    private float[] color = new float[] { 1.0f, 1.0f, 1.0f, 1.0f };
    /**
     * Stretchable layouts built by stretchVertically, stretchHorizontally or setStretchRange. They
     * are null until one of those runs, and updateAndDrawFrame and resizeFrame test for null to
     * fall back to draw.
     */
    private FloatBuffer frameVertexBuffer, frameTexCoordBuffer;
    /**
     * Mesh that draw and drawRotated3DTextured send to GL, holding vertexCount vertices; null
     * until setFromRect or setFromBounds builds it.
     */
    private FloatBuffer vertexBuffer, texCoordBuffer;
    /**
     * Wraps the color array, so both share the same four floats.
     */
    FloatBuffer colorBuffer;
    private boolean dirty;
    /**
     * When true, the next draw uses the blend program with the color uniform. draw clears it
     * through resetColor, so a tint lasts for one draw only.
     */
    boolean tintEnabled = false;
    /**
     * Split points as fractions of width, or of height for stretchVertically. Both half-split
     * builders use 0.5, and setStretchRange uses any pair; splitEnd is only set by
     * setStretchRange.
     */
    private float splitStart, splitEnd;
    /**
     * 8 for the half-split layouts and 12 for setStretchRange; resizeFrame picks its branch by
     * this count.
     */
    private int frameVertexCount;
    /**
     * Vertices in vertexBuffer: 4 for the quad, 8 after stretchToWidth, 54 after either grid
     * builder.
     */
    private int vertexCount;

    /**
     * Wrapping the array lets setColor change the uniform data with no copy. vertexBuffer and
     * texCoordBuffer are still null at this point.
     */
    public Sprite() {
        this.colorBuffer = FloatBuffer.wrap(this.color);
    }
    
    /**
     * Takes effect only for the next draw call, because draw resets the color afterwards; call it
     * again before each tinted draw.
     */
    public final void setColor(float r, float g, float b, float a) {
        this.color[0] = r;
        this.color[1] = g;
        this.color[2] = b;
        this.color[3] = a;
        this.tintEnabled = true;
    }
    
    /**
     * Called at the end of draw so a tint never carries over to the following draw.
     */
    private void resetColor() {
        this.color[0] = 1.0f;
        this.color[1] = 1.0f;
        this.color[2] = 1.0f;
        this.color[3] = 1.0f;
        this.tintEnabled = false;
    }
    
    /**
     * Forgets the cached binding, so the next bind in this class always calls glBindTexture. This
     * is needed after any texture bind made outside this class, which the cache cannot see.
     */
    public static void resetBoundTexture() {
        Sprite.boundTexture = GLES20.GL_INVALID_VALUE;
    }
    
    /**
     * Returns the region's normalized texture coordinates, computed the same way as the quad's
     * corners. Example: srcLeft 64, width 32 and textureWidth 256 give uMin 0.25 and uMax 0.375. A
     * new object is allocated on every call.
     */
    public final TexCoords getTexCoords() {
        final TexCoords tc = new TexCoords();
        tc.uMin = this.srcLeft / this.textureWidth;
        tc.uMax = (this.srcLeft + this.width) / this.textureWidth;
        tc.vMin = this.srcTop / this.textureHeight;
        tc.vMax = (this.srcTop + this.height) / this.textureHeight;
        return tc;
    }
    
    /**
     * The rect counts as inclusive on both edges, so left 10 and right 41 give a width of 32
     * texels. The quad mesh is rebuilt at once and replaces any stretched main mesh; drawMode and
     * the frame mesh are left as they are.
     */
    public final void setFromRect(final int[] textures, final float textureWidth, final float textureHeight, final Rect rect, final float pivotX, final float pivotY, final int frameIndex) {
        this.srcLeft = rect.left;
        this.srcTop = rect.top;
        this.width = rect.right - rect.left + 1;
        this.height = rect.bottom - rect.top + 1;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.frameIndex = frameIndex;
        this.textures = textures;
        this.buildQuadBuffers();
    }
    
    /**
     * Width and height are x2 + 1 and y2 + 1, whatever x1 and y1 are. For example, x1 16 with x2
     * 31 still gives width 32, with u starting at texel 16. frameIndex is set to 0 and the quad
     * mesh is rebuilt.
     */
    public final void setFromBounds(final int[] textures, final float textureWidth, final float textureHeight, final int x1, final int y1, final int x2, final int y2, final float pivotX, final float pivotY) {
        this.srcLeft = x1;
        this.srcTop = y1;
        this.width = x2 + 1;
        this.height = y2 + 1;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.frameIndex = 0;
        this.textures = textures;
        this.buildQuadBuffers();
    }
    
    /**
     * Writes the GL_INVALID_VALUE marker into element 0 of the shared array, so every holder of
     * the same array sees it; boundTexture is not changed.
     */
    public final void clearTexture() {
        this.textures[0] = GLES20.GL_INVALID_VALUE;
    }
    
    /**
     * Builds a four-vertex triangle strip in the order top-left, top-right, bottom-left,
     * bottom-right, with each corner moved by minus the pivot. Example: width 32, height 16 and
     * pivot (16, 8) give (-16,-8), (16,-8), (-16,8) and (16,8), which puts the pivot at the model
     * origin.
     */
    private void buildQuadBuffers() {
        final float[] vertices = new float[8];
        final float[] texCoords = new float[8];
        float pivotX = -this.pivotX;
        float pivotY = -this.pivotY;
        vertices[0] = pivotX;
        vertices[1] = pivotY;
        float width = pivotX + this.width;
        float pivotY2 = pivotY;
        vertices[2] = width;
        vertices[3] = pivotY2;
        float pivotX2 = pivotX;
        float height = pivotY2 + this.height;
        vertices[4] = pivotX2;
        vertices[5] = height;
        float width2 = pivotX2 + this.width;
        float height2 = height;
        vertices[6] = width2;
        vertices[7] = height2;
        // Texture coordinates follow the same corner order: u runs from srcLeft to srcLeft + width
        // over textureWidth, and v does the same over textureHeight.
        float uMin = this.srcLeft / this.textureWidth;
        float vMin = this.srcTop / this.textureHeight;
        texCoords[0] = uMin;
        texCoords[1] = vMin;
        float uMax = (this.srcLeft + this.width) / this.textureWidth;
        float vMax = this.srcTop / this.textureHeight;
        texCoords[2] = uMax;
        texCoords[3] = vMax;
        float uMin2 = this.srcLeft / this.textureWidth;
        float vMax2 = (this.srcTop + this.height) / this.textureHeight;
        texCoords[4] = uMin2;
        texCoords[5] = vMax2;
        float uMax2 = (this.srcLeft + this.width) / this.textureWidth;
        float vMax3 = (this.srcTop + this.height) / this.textureHeight;
        texCoords[6] = uMax2;
        texCoords[7] = vMax3;
        // draw reads this count, so the quad fully replaces any earlier stretched or grid mesh.
        this.vertexCount = 4;
        // Four bytes per float. The buffer is direct and in native order because
        // glVertexAttribPointer reads vertex data straight from client memory.
        final ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        this.vertexBuffer = vbb.asFloatBuffer();
        // put leaves the position at the end. The rewind after it matters, because GL reads
        // attributes from the buffer's current position.
        this.vertexBuffer.put(vertices);
        ((Buffer) this.vertexBuffer).position(0);
        final ByteBuffer tbb = ByteBuffer.allocateDirect(texCoords.length * 4);
        tbb.order(ByteOrder.nativeOrder());
        this.texCoordBuffer = tbb.asFloatBuffer();
        this.texCoordBuffer.put(texCoords);
        ((Buffer) this.texCoordBuffer).position(0);
        this.dirty = false;
    }
    
    /**
     * Builds an 8-vertex strip in rows: top, middle, middle again, bottom. Both middle rows have v
     * on the midline. The two matching middle rows form zero-area triangles until
     * updateAndDrawFrame pushes the lower rows down. Only the frame buffers change; the main quad
     * stays as it was.
     */
    public final void stretchVertically() {
        final float[] vertices = new float[16];
        final float[] texCoords = new float[16];
        float pivotX = -this.pivotX;
        float pivotY = -this.pivotY;
        vertices[0] = pivotX;
        vertices[1] = pivotY;
        float width = pivotX + this.width;
        float pivotY2 = pivotY;
        vertices[2] = width;
        vertices[3] = pivotY2;
        float pivotX2 = pivotX;
        // The top half ends at half the height, and the lower half starts from the same midline,
        // so rows 2 and 3 coincide at first.
        float height = pivotY2 + this.height * 0.5f;
        vertices[4] = pivotX2;
        vertices[5] = height;
        float width2 = pivotX2 + this.width;
        float height2 = height;
        vertices[6] = width2;
        vertices[7] = height2;
        float pivotX3 = -this.pivotX;
        float height4 = -this.pivotY + this.height * 0.5f;
        vertices[8] = pivotX3;
        vertices[9] = height4;
        float width3 = pivotX3 + this.width;
        float height5 = height4;
        vertices[10] = width3;
        vertices[11] = height5;
        float pivotX4 = pivotX3;
        float height6 = -this.pivotY + this.height;
        vertices[12] = pivotX4;
        vertices[13] = height6;
        float width4 = pivotX4 + this.width;
        float height7 = height6;
        vertices[14] = width4;
        vertices[15] = height7;
        float uMin = this.srcLeft / this.textureWidth;
        float vMin = this.srcTop / this.textureHeight;
        texCoords[0] = uMin;
        texCoords[1] = vMin;
        float uMax = (this.srcLeft + this.width) / this.textureWidth;
        float vMin2 = this.srcTop / this.textureHeight;
        texCoords[2] = uMax;
        texCoords[3] = vMin2;
        float uMin2 = this.srcLeft / this.textureWidth;
        float vMax = (this.srcTop + this.height * 0.5f) / this.textureHeight;
        texCoords[4] = uMin2;
        texCoords[5] = vMax;
        float uMax2 = (this.srcLeft + this.width) / this.textureWidth;
        float vMax2 = (this.srcTop + this.height * 0.5f) / this.textureHeight;
        texCoords[6] = uMax2;
        texCoords[7] = vMax2;
        float uMin3 = this.srcLeft / this.textureWidth;
        float vMin3 = (this.srcTop + this.height * 0.5f) / this.textureHeight;
        texCoords[8] = uMin3;
        texCoords[9] = vMin3;
        float uMax3 = (this.srcLeft + this.width) / this.textureWidth;
        float vMin4 = (this.srcTop + this.height * 0.5f) / this.textureHeight;
        texCoords[10] = uMax3;
        texCoords[11] = vMin4;
        float uMin4 = this.srcLeft / this.textureWidth;
        float vMax3 = (this.srcTop + this.height) / this.textureHeight;
        texCoords[12] = uMin4;
        texCoords[13] = vMax3;
        float uMax4 = (this.srcLeft + this.width) / this.textureWidth;
        float vMax4 = (this.srcTop + this.height) / this.textureHeight;
        texCoords[14] = uMax4;
        texCoords[15] = vMax4;
        // Eight vertices make six strip triangles: two for the top half, two zero-area ones at the
        // seam, and two for the bottom half.
        this.frameVertexCount = 8;
        // updateAndDrawFrame places the lower rows from this fraction.
        this.splitStart = 0.5f;
        final ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        this.frameVertexBuffer = vbb.asFloatBuffer();
        this.frameVertexBuffer.put(vertices);
        ((Buffer) this.frameVertexBuffer).position(0);
        final ByteBuffer tbb = ByteBuffer.allocateDirect(texCoords.length * 4);
        tbb.order(ByteOrder.nativeOrder());
        this.frameTexCoordBuffer = tbb.asFloatBuffer();
        this.frameTexCoordBuffer.put(texCoords);
        ((Buffer) this.frameTexCoordBuffer).position(0);
    }
    
    /**
     * Builds the horizontal counterpart as columns instead of rows. Each vertex pair is one
     * column's top then bottom vertex, at x offsets 0, half width, half width again and full
     * width. resizeFrame's 8-vertex branch later moves the last two columns right.
     */
    public final void stretchHorizontally() {
        final float[] vertices = new float[16];
        final float[] texCoords = new float[16];
        float pivotX = -this.pivotX;
        float pivotY = -this.pivotY;
        vertices[0] = pivotX;
        vertices[1] = pivotY;
        float pivotX2 = pivotX;
        float pivotY2 = pivotY + this.height;
        vertices[2] = pivotX2;
        vertices[3] = pivotY2;
        float pivotX3 = -this.pivotX + this.width * 0.5f;
        float pivotY3 = -this.pivotY;
        vertices[4] = pivotX3;
        vertices[5] = pivotY3;
        float pivotX4 = pivotX3;
        float pivotY4 = pivotY3 + this.height;
        vertices[6] = pivotX4;
        vertices[7] = pivotY4;
        float pivotX5 = -this.pivotX + this.width * 0.5f;
        float pivotY5 = -this.pivotY;
        vertices[8] = pivotX5;
        vertices[9] = pivotY5;
        float pivotX6 = pivotX5;
        float pivotY6 = pivotY5 + this.height;
        vertices[10] = pivotX6;
        vertices[11] = pivotY6;
        float pivotX7 = -this.pivotX + this.width;
        float pivotY7 = -this.pivotY;
        vertices[12] = pivotX7;
        vertices[13] = pivotY7;
        float pivotX8 = pivotX7;
        float pivotY8 = pivotY7 + this.height;
        vertices[14] = pivotX8;
        vertices[15] = pivotY8;
        // u follows the same columns, and both middle columns sit on the midline texel. That is
        // why the gap, once opened, repeats a single texel column.
        float uMin = this.srcLeft / this.textureWidth;
        float vMin = this.srcTop / this.textureHeight;
        texCoords[0] = uMin;
        texCoords[1] = vMin;
        float uMin2 = this.srcLeft / this.textureWidth;
        float vMax = (this.srcTop + this.height) / this.textureHeight;
        texCoords[2] = uMin2;
        texCoords[3] = vMax;
        float uMax = (this.srcLeft + this.width * 0.5f) / this.textureWidth;
        float vMin2 = this.srcTop / this.textureHeight;
        texCoords[4] = uMax;
        texCoords[5] = vMin2;
        float uMax2 = (this.srcLeft + this.width * 0.5f) / this.textureWidth;
        float vMax2 = (this.srcTop + this.height) / this.textureHeight;
        texCoords[6] = uMax2;
        texCoords[7] = vMax2;
        float uMax3 = (this.srcLeft + this.width * 0.5f) / this.textureWidth;
        float vMin3 = this.srcTop / this.textureHeight;
        texCoords[8] = uMax3;
        texCoords[9] = vMin3;
        float uMax4 = (this.srcLeft + this.width * 0.5f) / this.textureWidth;
        float vMax3 = (this.srcTop + this.height) / this.textureHeight;
        texCoords[10] = uMax4;
        texCoords[11] = vMax3;
        float uMax5 = (this.srcLeft + this.width) / this.textureWidth;
        float vMin4 = this.srcTop / this.textureHeight;
        texCoords[12] = uMax5;
        texCoords[13] = vMin4;
        float uMax6 = (this.srcLeft + this.width) / this.textureWidth;
        float vMax4 = (this.srcTop + this.height) / this.textureHeight;
        texCoords[14] = uMax6;
        texCoords[15] = vMax4;
        this.frameVertexCount = 8;
        // Shared with stretchVertically; calling either one overwrites the other's frame mesh.
        this.splitStart = 0.5f;
        final ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        this.frameVertexBuffer = vbb.asFloatBuffer();
        this.frameVertexBuffer.put(vertices);
        ((Buffer) this.frameVertexBuffer).position(0);
        final ByteBuffer tbb = ByteBuffer.allocateDirect(texCoords.length * 4);
        tbb.order(ByteOrder.nativeOrder());
        this.frameTexCoordBuffer = tbb.asFloatBuffer();
        this.frameTexCoordBuffer.put(texCoords);
        ((Buffer) this.frameTexCoordBuffer).position(0);
    }
    
    /**
     * Builds a 12-vertex strip of six columns at 0, splitStart, splitStart, splitEnd, splitEnd and
     * full width, with u matching each column. The repeated columns make zero-area seams, so at
     * natural size the region draws unchanged until resizeFrame opens the seams. Example: splits
     * 0.25 and 0.75 on width 64 put the inner columns at 16 and 48 past -pivotX.
     */
    public final void setStretchRange(final float splitStart, final float splitEnd) {
        final float[] vertices = new float[24];
        final float[] texCoords = new float[24];
        float pivotX = -this.pivotX;
        float pivotY = -this.pivotY;
        vertices[0] = pivotX;
        vertices[1] = pivotY;
        float pivotX2 = pivotX;
        float pivotY2 = pivotY + this.height;
        vertices[2] = pivotX2;
        vertices[3] = pivotY2;
        float pivotX3 = -this.pivotX + this.width * splitStart;
        float pivotY3 = -this.pivotY;
        vertices[4] = pivotX3;
        vertices[5] = pivotY3;
        float pivotX4 = pivotX3;
        float pivotY4 = pivotY3 + this.height;
        vertices[6] = pivotX4;
        vertices[7] = pivotY4;
        float pivotX5 = -this.pivotX + this.width * splitStart;
        float pivotY5 = -this.pivotY;
        vertices[8] = pivotX5;
        vertices[9] = pivotY5;
        float pivotX6 = pivotX5;
        float pivotY6 = pivotY5 + this.height;
        vertices[10] = pivotX6;
        vertices[11] = pivotY6;
        float pivotX7 = -this.pivotX + this.width * splitEnd;
        float pivotY7 = -this.pivotY;
        vertices[12] = pivotX7;
        vertices[13] = pivotY7;
        float pivotX8 = pivotX7;
        float pivotY8 = pivotY7 + this.height;
        vertices[14] = pivotX8;
        vertices[15] = pivotY8;
        float pivotX9 = -this.pivotX + this.width * splitEnd;
        float pivotY9 = -this.pivotY;
        vertices[16] = pivotX9;
        vertices[17] = pivotY9;
        float pivotX10 = pivotX9;
        float pivotY10 = pivotY9 + this.height;
        vertices[18] = pivotX10;
        vertices[19] = pivotY10;
        float pivotX11 = -this.pivotX + this.width;
        float pivotY11 = -this.pivotY;
        vertices[20] = pivotX11;
        vertices[21] = pivotY11;
        float pivotX12 = pivotX11;
        float pivotY12 = pivotY11 + this.height;
        vertices[22] = pivotX12;
        vertices[23] = pivotY12;
        float uMin = this.srcLeft / this.textureWidth;
        float vMin = this.srcTop / this.textureHeight;
        texCoords[0] = uMin;
        texCoords[1] = vMin;
        float uMin2 = this.srcLeft / this.textureWidth;
        float vMax = (this.srcTop + this.height) / this.textureHeight;
        texCoords[2] = uMin2;
        texCoords[3] = vMax;
        float uMax = (this.srcLeft + this.width * splitStart) / this.textureWidth;
        float vMin2 = this.srcTop / this.textureHeight;
        texCoords[4] = uMax;
        texCoords[5] = vMin2;
        float uMax2 = (this.srcLeft + this.width * splitStart) / this.textureWidth;
        float vMax2 = (this.srcTop + this.height) / this.textureHeight;
        texCoords[6] = uMax2;
        texCoords[7] = vMax2;
        float uMax3 = (this.srcLeft + this.width * splitStart) / this.textureWidth;
        float vMin3 = this.srcTop / this.textureHeight;
        texCoords[8] = uMax3;
        texCoords[9] = vMin3;
        float uMax4 = (this.srcLeft + this.width * splitStart) / this.textureWidth;
        float vMax3 = (this.srcTop + this.height) / this.textureHeight;
        texCoords[10] = uMax4;
        texCoords[11] = vMax3;
        float uMax5 = (this.srcLeft + this.width * splitEnd) / this.textureWidth;
        float vMin4 = this.srcTop / this.textureHeight;
        texCoords[12] = uMax5;
        texCoords[13] = vMin4;
        float uMax6 = (this.srcLeft + this.width * splitEnd) / this.textureWidth;
        float vMax4 = (this.srcTop + this.height) / this.textureHeight;
        texCoords[14] = uMax6;
        texCoords[15] = vMax4;
        float uMax7 = (this.srcLeft + this.width * splitEnd) / this.textureWidth;
        float vMin5 = this.srcTop / this.textureHeight;
        texCoords[16] = uMax7;
        texCoords[17] = vMin5;
        float uMax8 = (this.srcLeft + this.width * splitEnd) / this.textureWidth;
        float vMax5 = (this.srcTop + this.height) / this.textureHeight;
        texCoords[18] = uMax8;
        texCoords[19] = vMax5;
        float uMax9 = (this.srcLeft + this.width) / this.textureWidth;
        float vMin6 = this.srcTop / this.textureHeight;
        texCoords[20] = uMax9;
        texCoords[21] = vMin6;
        float uMax10 = (this.srcLeft + this.width) / this.textureWidth;
        float vMax6 = (this.srcTop + this.height) / this.textureHeight;
        texCoords[22] = uMax10;
        texCoords[23] = vMax6;
        // resizeFrame treats a count of 12 as this layout and relies on the split points stored
        // below.
        this.frameVertexCount = 12;
        this.splitStart = splitStart;
        this.splitEnd = splitEnd;
        final ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        this.frameVertexBuffer = vbb.asFloatBuffer();
        this.frameVertexBuffer.put(vertices);
        ((Buffer) this.frameVertexBuffer).position(0);
        final ByteBuffer tbb = ByteBuffer.allocateDirect(texCoords.length * 4);
        tbb.order(ByteOrder.nativeOrder());
        this.frameTexCoordBuffer = tbb.asFloatBuffer();
        this.frameTexCoordBuffer.put(texCoords);
        ((Buffer) this.frameTexCoordBuffer).position(0);
    }
    
    /**
     * Rebuilds the main mesh as three bands. The outer two keep their texel width, and the middle
     * one stretches so the whole spans dstWidth. pivotX is moved first so it stays on the same
     * part of the image. The new value is kept, so a second call starts from the already moved
     * pivot.
     */
    public final void stretchToWidth(final float dstWidth, final float splitStart, final float splitEnd) {
        // A pivot inside the middle band keeps its relative position in that band. Example: width
        // 64, splits 0.25 and 0.75, pivot 32 and dstWidth 128 give centerW 96 and a new pivot of
        // 16 + 96 * 0.25 / 0.5 = 64, the middle of the new width.
        if (this.pivotX >= this.width * splitStart && this.pivotX <= this.width * splitEnd) {
            // Width the middle band gets once the two end caps are taken out of dstWidth.
            final float centerW = dstWidth - this.width * splitStart - this.width * (1.0f - splitEnd);
            if (splitStart != splitEnd) {
                this.pivotX = this.width * splitStart + centerW * (this.pivotX / this.width - splitStart) / (splitEnd - splitStart);
            }
            else {
                // With equal split points the middle band has no source width. The pivot goes to
                // the middle of the stretched band, and the division above is avoided.
                this.pivotX = this.width * splitStart + centerW / 2.0f;
            }
        }
        else if (this.pivotX >= this.width * splitEnd) {
            this.pivotX = dstWidth - (this.width - this.pivotX);
        }
        // Column x offsets are 0, splitStart * width, dstWidth minus the right cap, and dstWidth,
        // all moved by -pivotX. With the example above and pivot 64, they become -64, -48, 48 and
        // 64.
        final float[] vertices = new float[16];
        final float[] texCoords = new float[16];
        float pivotX = -this.pivotX;
        float pivotY = -this.pivotY;
        vertices[0] = pivotX;
        vertices[1] = pivotY;
        float pivotX2 = pivotX;
        float pivotY2 = pivotY + this.height;
        vertices[2] = pivotX2;
        vertices[3] = pivotY2;
        float pivotX3 = -this.pivotX + this.width * splitStart;
        float pivotY3 = -this.pivotY;
        vertices[4] = pivotX3;
        vertices[5] = pivotY3;
        float pivotX4 = pivotX3;
        float pivotY4 = pivotY3 + this.height;
        vertices[6] = pivotX4;
        vertices[7] = pivotY4;
        float pivotX5 = -this.pivotX + dstWidth - this.width * (1.0f - splitEnd);
        float pivotY5 = -this.pivotY;
        vertices[8] = pivotX5;
        vertices[9] = pivotY5;
        float pivotX6 = pivotX5;
        float pivotY6 = pivotY5 + this.height;
        vertices[10] = pivotX6;
        vertices[11] = pivotY6;
        float pivotX7 = -this.pivotX + dstWidth;
        float pivotY7 = -this.pivotY;
        vertices[12] = pivotX7;
        vertices[13] = pivotY7;
        float pivotX8 = pivotX7;
        float pivotY8 = pivotY7 + this.height;
        vertices[14] = pivotX8;
        vertices[15] = pivotY8;
        // u stays at the original split points, so only the middle band is sampled at a different
        // scale.
        float uMin = this.srcLeft / this.textureWidth;
        float vMin = this.srcTop / this.textureHeight;
        texCoords[0] = uMin;
        texCoords[1] = vMin;
        float uMin2 = this.srcLeft / this.textureWidth;
        float vMax = (this.srcTop + this.height) / this.textureHeight;
        texCoords[2] = uMin2;
        texCoords[3] = vMax;
        float uMax = (this.srcLeft + this.width * splitStart) / this.textureWidth;
        float vMin2 = this.srcTop / this.textureHeight;
        texCoords[4] = uMax;
        texCoords[5] = vMin2;
        float uMax2 = (this.srcLeft + this.width * splitStart) / this.textureWidth;
        float vMax2 = (this.srcTop + this.height) / this.textureHeight;
        texCoords[6] = uMax2;
        texCoords[7] = vMax2;
        float uMax3 = (this.srcLeft + this.width * splitEnd) / this.textureWidth;
        float vMin3 = this.srcTop / this.textureHeight;
        texCoords[8] = uMax3;
        texCoords[9] = vMin3;
        float uMax4 = (this.srcLeft + this.width * splitEnd) / this.textureWidth;
        float vMax3 = (this.srcTop + this.height) / this.textureHeight;
        texCoords[10] = uMax4;
        texCoords[11] = vMax3;
        float uMax5 = (this.srcLeft + this.width) / this.textureWidth;
        float vMin4 = this.srcTop / this.textureHeight;
        texCoords[12] = uMax5;
        texCoords[13] = vMin4;
        float uMax6 = (this.srcLeft + this.width) / this.textureWidth;
        float vMax4 = (this.srcTop + this.height) / this.textureHeight;
        texCoords[14] = uMax6;
        texCoords[15] = vMax4;
        // draw uses this count with the triangle strip: four column pairs give six triangles, two
        // per band.
        this.vertexCount = 8;
        ((Buffer) this.vertexBuffer).clear();
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = byteBuffer.asFloatBuffer();
        this.vertexBuffer.put(vertices);
        ((Buffer) this.vertexBuffer).position(0);
        byteBuffer = ByteBuffer.allocateDirect(texCoords.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        ((Buffer) this.texCoordBuffer).clear();
        this.texCoordBuffer = byteBuffer.asFloatBuffer();
        this.texCoordBuffer.put(texCoords);
        ((Buffer) this.texCoordBuffer).position(0);
    }
    
    /**
     * Builds a 3x3 grid of GL_TRIANGLES covering gridWidth by gridHeight from the model origin,
     * without the pivot. Corner cells keep half the region's width and height at texel scale. Edge
     * and center cells repeat the single texel row or column on the region's midline. Example:
     * width 32 and gridWidth 100 give x points 0, 16, 84, 100 and u points srcLeft, srcLeft + 16,
     * srcLeft + 16, srcLeft + 32.
     */
    public final void setStretchSize(final float gridWidth, final float gridHeight) {
        // When gridWidth equals width, the middle column has zero width. A smaller gridWidth puts
        // the third x point before the second, so the middle column gets negative width; the same
        // holds for heights.
        final float[] gridPointX = { 0.0f, this.width * 0.5f, gridWidth - this.width * 0.5f, gridWidth };
        final float[] gridPointU = { this.srcLeft, this.srcLeft + 0.5f * this.width, this.srcLeft + 0.5f * this.width, this.srcLeft + this.width };
        final float[] gridPointY = { 0.0f, this.height * 0.5f, gridHeight - this.height * 0.5f, gridHeight };
        final float[] gridPointV = { this.srcTop, this.srcTop + 0.5f * this.height, this.srcTop + 0.5f * this.height, this.srcTop + this.height };
        final int strip = 3;
        // drawMode stays GL_TRIANGLES from here on; nothing in this class sets it back to
        // GL_TRIANGLE_STRIP, and every later draw uses it.
        this.drawMode = GLES20.GL_TRIANGLES;
        // 3x3 cells, two triangles (six vertices) each
        this.vertexCount = strip * strip * 6;
        final float[] vertices = new float[this.vertexCount * 2];
        final float[] texCoords = new float[this.vertexCount * 2];
        int iVB = 0;
        int iUV = 0;
        // The outer loop walks columns and the inner loop walks rows, so cells are emitted column
        // by column in increasing y.
        for (int i = 0; i < strip; ++i) {
            final float pX = gridPointX[i];
            final float pX2 = gridPointX[i + 1];
            final float pU = gridPointU[i] / this.textureWidth;
            final float pU2 = gridPointU[i + 1] / this.textureWidth;
            for (int j = 0; j < strip; ++j) {
                final float pY = gridPointY[j];
                final float pY2 = gridPointY[j + 1];
                final float pV = gridPointV[j] / this.textureHeight;
                final float pV2 = gridPointV[j + 1] / this.textureHeight;
                // Each cell emits two triangles, (pX,pY), (pX2,pY), (pX2,pY2) and then (pX,pY),
                // (pX,pY2), (pX2,pY2). iVB and iUV advance together, two floats per vertex.
                int index = iVB++;
                vertices[index] = pX;
                index = iVB++;
                vertices[index] = pY;
                float value = pU;
                index = iUV++;
                texCoords[index] = value;
                value = pV;
                index = iUV++;
                texCoords[index] = value;
                index = iVB++;
                vertices[index] = pX2;
                index = iVB++;
                vertices[index] = pY;
                value = pU2;
                index = iUV++;
                texCoords[index] = value;
                value = pV;
                index = iUV++;
                texCoords[index] = value;
                index = iVB++;
                vertices[index] = pX2;
                index = iVB++;
                vertices[index] = pY2;
                value = pU2;
                index = iUV++;
                texCoords[index] = value;
                value = pV2;
                index = iUV++;
                texCoords[index] = value;
                index = iVB++;
                vertices[index] = pX;
                index = iVB++;
                vertices[index] = pY;
                value = pU;
                index = iUV++;
                texCoords[index] = value;
                value = pV;
                index = iUV++;
                texCoords[index] = value;
                index = iVB++;
                vertices[index] = pX;
                index = iVB++;
                vertices[index] = pY2;
                value = pU;
                index = iUV++;
                texCoords[index] = value;
                value = pV2;
                index = iUV++;
                texCoords[index] = value;
                index = iVB++;
                vertices[index] = pX2;
                index = iVB++;
                vertices[index] = pY2;
                value = pU2;
                index = iUV++;
                texCoords[index] = value;
                value = pV2;
                index = iUV++;
                texCoords[index] = value;
            }
        }
        ((Buffer) this.vertexBuffer).clear();
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = byteBuffer.asFloatBuffer();
        this.vertexBuffer.put(vertices);
        ((Buffer) this.vertexBuffer).position(0);
        byteBuffer = ByteBuffer.allocateDirect(texCoords.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        ((Buffer) this.texCoordBuffer).clear();
        this.texCoordBuffer = byteBuffer.asFloatBuffer();
        this.texCoordBuffer.put(texCoords);
        ((Buffer) this.texCoordBuffer).position(0);
    }
    
    /**
     * Draws the main mesh with the current model matrix. The tint flag picks the blend program,
     * which also gets the color uniform; otherwise the plain texture program is used. Both paths
     * make unit 0 active, bind textures[0] unless the cache already holds it, and compute
     * projection * view * model into the shared mvpMatrix before drawing.
     */
    public final void draw(final float alpha) {
        if (this.tintEnabled) {
            GLES20.glUseProgram(RenderView.BlendProgram.programId);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // The cache is static, so a bind made by any sprite counts and lets this one skip its
            // own.
            if (Sprite.boundTexture != this.textures[0]) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[0]);
                Sprite.boundTexture = this.textures[0];
            }
            GLES20.glUniform1f(RenderView.BlendProgram.alphaHandle, alpha);
            ((Buffer) this.colorBuffer.put(this.color)).position(0);
            // Uploads the four channels as a float-array uniform of length color.length.
            GLES20.glUniform1fv(RenderView.BlendProgram.colorBlendHandle, this.color.length, this.colorBuffer);
            GLES20.glVertexAttribPointer(RenderView.BlendProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
            GLES20.glVertexAttribPointer(RenderView.BlendProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
            // The first product is view * model, and projection is then multiplied in from the
            // left, so vertices get model, then view, then projection.
            Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
            Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
            GLES20.glUniformMatrix4fv(RenderView.BlendProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
        }
        else {
            GLES20.glUseProgram(RenderView.TextureProgram.programId);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            if (Sprite.boundTexture != this.textures[0]) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[0]);
                Sprite.boundTexture = this.textures[0];
            }
            // The texture program receives only alpha; the color array is not uploaded on this
            // path.
            GLES20.glUniform1f(RenderView.TextureProgram.alphaHandle, alpha);
            GLES20.glVertexAttribPointer(RenderView.TextureProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
            GLES20.glVertexAttribPointer(RenderView.TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
            Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
            Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
            GLES20.glUniformMatrix4fv(RenderView.TextureProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
        }
        // vertexCount and drawMode must describe the same mesh: 4 or 8 with the strip, or 54 after
        // a grid builder has switched to triangles.
        GLES20.glDrawArrays(this.drawMode, 0, this.vertexCount);
        // Runs on both paths, so the tint and tintEnabled are cleared after every draw.
        this.resetColor();
    }
    
    /**
     * Draws the frame mesh with the texture program only. No tint is applied or reset, and no
     * texture unit is selected, so the bind goes to whichever unit is currently active.
     */
    private void drawFrame(final float alpha) {
        GLES20.glUseProgram(RenderView.TextureProgram.programId);
        if (Sprite.boundTexture != this.textures[0]) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[0]);
            Sprite.boundTexture = this.textures[0];
        }
        GLES20.glUniform1f(RenderView.TextureProgram.alphaHandle, alpha);
        GLES20.glVertexAttribPointer(RenderView.TextureProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.frameVertexBuffer);
        GLES20.glVertexAttribPointer(RenderView.TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.frameTexCoordBuffer);
        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(RenderView.TextureProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
        GLES20.glDrawArrays(this.drawMode, 0, this.frameVertexCount);
    }
    
    /**
     * Resets the model matrix, so earlier transforms do not carry over, and shifts the position by
     * the global offset.
     */
    public final void drawAt(final float x, final float y, final float alpha) {
        Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
        Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, x - Sprite.offsetX, y - Sprite.offsetY, 0.0f);
        this.draw(alpha);
    }
    
    /**
     * Translates the existing model matrix instead of resetting it. The move adds to whatever the
     * previous call left there, and offsetX and offsetY are not applied.
     */
    public final void drawTranslated(final float x, final float y, final float alpha) {
        Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, x, y, 0.0f);
        this.draw(alpha);
    }
    
    /**
     * A zero translation leaves the model matrix unchanged, so this redraws at the last transform
     * with full alpha.
     */
    public final void drawAtOrigin() {
        Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, 0.0f, 0.0f, 0.0f);
        this.draw(1.0f);
    }
    
    /**
     * The matrix order is translate then rotate, so the sprite turns about its pivot by angle
     * degrees around z, and the pivot lands at (x, y).
     */
    public final void drawRotated(final float x, final float y, final float angle, final float alpha) {
        Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
        Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, x - Sprite.offsetX, y - Sprite.offsetY, 0.0f);
        Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, angle, 0.0f, 0.0f, 1.0f);
        this.draw(alpha);
    }
    
    /**
     * Puts the pivot at (x, y) plus the offset (rX, rY) rotated by angle, then turns the sprite by
     * the same angle, so the sprite point at (-rX, -rY) from the pivot stays fixed at (x, y).
     * atan2 takes rX first, so the offset's angle is measured from the y axis. Example: rX 0, rY
     * 10 and angle 90 give radian 0, seat -pi/2 and a pivot at (x - 10, y), the same as rotating
     * (0, 10) by 90 degrees.
     */
    public final void drawRotatedAround(final float x, final float y, final float rX, final float rY, final float angle, final float alpha) {
        final float distance = (float)Math.sqrt(rX * rX + rY * rY);
        final double radian = Math.atan2(rX, rY);
        final double seat = Math.toRadians(-angle);
        final float radX = (float)(x + distance * Math.sin(seat + radian));
        final float radY = (float)(Math.cos(radian + seat) * distance + y);
        Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
        Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, radX - Sprite.offsetX, radY - Sprite.offsetY, 0.0f);
        Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, angle, 0.0f, 0.0f, 1.0f);
        this.draw(alpha);
    }
    
    /**
     * Scaled draw with full alpha.
     */
    public final void drawScaledDefault(final float x, final float y, final float scale) {
        this.drawScaled(x, y, scale, 1.0f);
    }
    
    /**
     * Scale comes last in matrix order, so it acts first on the vertices: the sprite grows around
     * its pivot before it is placed at (x, y).
     */
    public final void drawScaled(final float x, final float y, final float scale, final float alpha) {
        Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
        Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, x - Sprite.offsetX, y - Sprite.offsetY, 0.0f);
        Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, scale, scale, 1.0f);
        this.draw(alpha);
    }
    
    /**
     * Only scales the current model matrix in place, with alpha 1. Like drawScaledAt, it neither
     * resets the matrix nor subtracts the offset.
     */
    public final void drawFaded(final float scale) {
        this.drawScaledAt(0.0f, 0.0f, scale, 1.0f);
    }
    
    /**
     * Builds onto the existing model matrix: x and y are relative to the previous transform, and
     * no offset is subtracted.
     */
    public final void drawScaledAt(final float x, final float y, final float scale, final float alpha) {
        Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, x, y, 0.0f);
        Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, scale, scale, 1.0f);
        this.draw(alpha);
    }
    
    /**
     * Transformed draw with full alpha.
     */
    public final void drawTransformedOpaque(final float x, final float y, final float scale, final float rotAngle) {
        this.drawTransformed(x, y, scale, rotAngle, 1.0f);
    }
    
    /**
     * Vertices are scaled, then rotated by rotAngle degrees about z, then moved to (x, y) minus
     * the offset.
     */
    public final void drawTransformed(final float x, final float y, final float scale, final float rotAngle, final float alpha) {
        Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
        Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, x - Sprite.offsetX, y - Sprite.offsetY, 0.0f);
        Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, rotAngle, 0.0f, 0.0f, 1.0f);
        Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, scale, scale, 1.0f);
        this.draw(alpha);
    }
    
    /**
     * The non-uniform scale acts before the rotation, so scaleX and scaleY stretch along the
     * sprite's own axes, not the screen's.
     */
    public final void drawRotatedScaled(final float x, final float y, final float scaleX, final float scaleY, final float rotAngle, final float alpha) {
        Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
        Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, x - Sprite.offsetX, y - Sprite.offsetY, 0.0f);
        Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, rotAngle, 0.0f, 0.0f, 1.0f);
        Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, scaleX, scaleY, 1.0f);
        this.draw(alpha);
    }
    
    /**
     * Same placement as drawRotatedAround with offset (0, rX), plus a uniform scale. atan2(0, rX)
     * gives radian 0 for a positive rX and pi for a negative one, and distance is the absolute
     * value of rX. Example: rX 10 and rotAngle 0 put the pivot at (x, y + 10); rotAngle 90 puts it
     * at (x - 10, y).
     */
    public final void drawOrbitingScaled(final float x, final float y, final float rX, final float scale, final float rotAngle, final float alpha) {
        final float distance = (float)Math.sqrt(0.0f + rX * rX);
        final double radian = Math.atan2(0.0, rX);
        final double seat = Math.toRadians(-rotAngle);
        final float radX = (float)(x + distance * Math.sin(seat + radian));
        final float radY = (float)(Math.cos(radian + seat) * distance + y);
        Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
        Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, radX - Sprite.offsetX, radY - Sprite.offsetY, 0.0f);
        Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, rotAngle, 0.0f, 0.0f, 1.0f);
        Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, scale, scale, 1.0f);
        this.draw(alpha);
    }
    
    /**
     * Rotates about the y axis, which scales each x coordinate by cos(rotAngle) and moves it into
     * z. A fixed 1.2 scale and full alpha are applied.
     */
    public final void drawTilted(final float x, final float y, final float rotAngle) {
        Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
        Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, x - Sprite.offsetX, y - Sprite.offsetY, 0.0f);
        Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, rotAngle, 0.0f, 1.0f, 0.0f);
        Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, 1.2f, 1.2f, 1.0f);
        this.draw(1.0f);
    }
    
    /**
     * rotateM multiplies on the right, so the model matrix is T * Rx * Ry * Rz * S. Vertices are
     * scaled, turned about z, then y, then x, then moved.
     */
    public final void drawRotated3D(final float x, final float y, final float scale, final float rotX, final float rotY, final float rotZ, final float alpha) {
        Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
        Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, x - Sprite.offsetX, y - Sprite.offsetY, 0.0f);
        Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, rotX, 1.0f, 0.0f, 0.0f);
        Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, rotY, 0.0f, 1.0f, 0.0f);
        Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, rotZ, 0.0f, 0.0f, 1.0f);
        Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, scale, scale, 1.0f);
        this.draw(alpha);
    }
    
    /**
     * Same transform as drawRotated3D, but it draws the main mesh with the mask program, using the
     * passed textures instead of this sprite's own. The tint is neither applied nor reset here.
     */
    public final void drawRotated3DTextured(final float x, final float y, final float scale, final float rotX, final float rotY, final float rotZ, final float alpha, final int[] textures, final int[] maskTextures) {
        Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
        Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, x - Sprite.offsetX, y - Sprite.offsetY, 0.0f);
        Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, rotX, 1.0f, 0.0f, 0.0f);
        Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, rotY, 0.0f, 1.0f, 0.0f);
        Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, rotZ, 0.0f, 0.0f, 1.0f);
        Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, scale, scale, 1.0f);
        GLES20.glUseProgram(RenderView.MaskProgram.programId);
        // The mask texture goes to unit 3, the sprite texture to unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        // The mask bind skips the cache and is not recorded in it; boundTexture only tracks the
        // sprite texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[0]);
        GLES20.glUniform1i(RenderView.MaskProgram.maskSamplerHandle, 3);
        // Switching back to unit 0 before the cached bind is required. glBindTexture targets the
        // active unit, so with unit 3 still active the sprite texture would replace the mask and
        // be recorded as bound.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        if (Sprite.boundTexture != textures[0]) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            Sprite.boundTexture = textures[0];
        }
        GLES20.glUniform1f(RenderView.MaskProgram.alphaHandle, alpha);
        GLES20.glVertexAttribPointer(RenderView.MaskProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
        GLES20.glVertexAttribPointer(RenderView.MaskProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(RenderView.MaskProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
        GLES20.glDrawArrays(this.drawMode, 0, this.vertexCount);
    }
    
    /**
     * Binds on whichever texture unit is active and records only the id. Call it with unit 0
     * active, since later draws compare against this id while binding on unit 0.
     */
    public static void bindTextureOf(final Sprite sprite) {
        if (Sprite.boundTexture != sprite.textures[0]) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sprite.textures[0]);
            Sprite.boundTexture = sprite.textures[0];
        }
    }
    
    /**
     * Without a frame mesh this falls back to a plain draw at the current model matrix, ignoring
     * x, y and dstH. Otherwise it stretches the stretchVertically layout to dstH. Example: height
     * 32, pivotY 0 and dstH 50 give deltaH 18, so the lower rows move to y 34 and 50 and the seam
     * opens into an 18-unit band.
     */
    private void updateAndDrawFrame(final float x, final float y, final float dstH, final float alpha) {
        if (this.frameVertexBuffer == null) {
            this.draw(alpha);
        }
        else {
            float deltaH = 0.0f;
            // A dstH at or below height leaves deltaH at 0, which restores the natural layout; the
            // frame never shrinks.
            if (dstH > this.height) {
                deltaH = dstH - this.height;
            }
            // Floats 9, 11, 13 and 15 are the y coordinates of vertices 4 to 7, the lower half in
            // the stretchVertically layout. Shifting them by deltaH opens the zero-area
            // middle triangles into a band that stretches the texel row at the split line.
            this.frameVertexBuffer.put(9, -this.pivotY + this.height * this.splitStart + deltaH);
            this.frameVertexBuffer.put(11, -this.pivotY + this.height * this.splitStart + deltaH);
            this.frameVertexBuffer.put(13, -this.pivotY + this.height + deltaH);
            this.frameVertexBuffer.put(15, -this.pivotY + this.height + deltaH);
            ((Buffer) this.frameVertexBuffer).position(0);
            // The model matrix is rebuilt only on this path, so x, y and the offset are used only
            // when a frame mesh exists.
            Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
            Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, x - Sprite.offsetX, y - Sprite.offsetY, 0.0f);
            this.drawFrame(alpha);
        }
    }
    
    /**
     * Public entry to updateAndDrawFrame.
     */
    public final void drawStretchedFrame(final float x, final float y, final float dstH, final float alpha) {
        this.updateAndDrawFrame(x, y, dstH, alpha);
    }
    
    /**
     * Resized draw with full alpha and no rotation.
     */
    public final void drawResized(final float x, final float y, final float resizedWidth) {
        this.drawResizedAlpha(x, y, resizedWidth, 1.0f);
    }
    
    /**
     * Resized draw with no rotation.
     */
    public final void drawResizedAlpha(final float x, final float y, final float resizedWidth, final float alpha) {
        this.resizeFrame(x, y, resizedWidth, 0.0f, alpha);
    }
    
    /**
     * Twelve frame vertices mean setStretchRange; any other frame layout is treated as
     * stretchHorizontally.
     */
    public final void resizeFrame(final float x, final float y, float resizedWidth, final float rotAngle, final float alpha) {
        // Without a frame mesh this draws the main mesh at the current model matrix, ignoring x,
        // y, resizedWidth and rotAngle.
        if (this.frameVertexBuffer == null) {
            this.draw(alpha);
        }
        else if (this.frameVertexCount == 12) {
            // The frame never narrows below its natural width.
            if (resizedWidth < this.width) {
                resizedWidth = this.width;
            }
            // The pivot moves to (splitStart + splitEnd) / 2 * resizedWidth and stays in the
            // field. Example: width 64, splits 0.25 and 0.75 and resizedWidth 100 give pivotX 50.
            this.pivotX = (this.splitStart + (this.splitEnd - this.splitStart) / 2.0f) * resizedWidth;
            final float leftW = this.width * this.splitStart;
            final float rightW = this.width * (1.0f - this.splitEnd);
            // Half of the added width, given to each of the two seam bands; it is 18 in the
            // example.
            final float centerW = (resizedWidth - this.width) / 2.0f;
            final float[] vertices = new float[24];
            // Columns sit at 0, leftW, leftW + centerW, resizedWidth - rightW - centerW,
            // resizedWidth - rightW and resizedWidth. In the example they land at -50, -34, -16,
            // 16, 34 and 50. That gives two 18-unit seam bands, each repeating the texel column at
            // its split, with the 32-unit middle part drawn at natural size between them.
            float pivotX = -this.pivotX;
            float pivotY = -this.pivotY;
            vertices[0] = pivotX;
            vertices[1] = pivotY;
            float pivotX2 = pivotX;
            float pivotY2 = pivotY + this.height;
            vertices[2] = pivotX2;
            vertices[3] = pivotY2;
            float pivotX3 = -this.pivotX + leftW;
            float pivotY3 = -this.pivotY;
            vertices[4] = pivotX3;
            vertices[5] = pivotY3;
            float pivotX4 = pivotX3;
            float pivotY4 = pivotY3 + this.height;
            vertices[6] = pivotX4;
            vertices[7] = pivotY4;
            float pivotX5 = -this.pivotX + leftW + centerW;
            float pivotY5 = -this.pivotY;
            vertices[8] = pivotX5;
            vertices[9] = pivotY5;
            float pivotX6 = pivotX5;
            float pivotY6 = pivotY5 + this.height;
            vertices[10] = pivotX6;
            vertices[11] = pivotY6;
            float pivotX7 = -this.pivotX + resizedWidth - rightW - centerW;
            float pivotY7 = -this.pivotY;
            vertices[12] = pivotX7;
            vertices[13] = pivotY7;
            float pivotX8 = pivotX7;
            float pivotY8 = pivotY7 + this.height;
            vertices[14] = pivotX8;
            vertices[15] = pivotY8;
            float pivotX9 = -this.pivotX + resizedWidth - rightW;
            float pivotY9 = -this.pivotY;
            vertices[16] = pivotX9;
            vertices[17] = pivotY9;
            float pivotX10 = pivotX9;
            float pivotY10 = pivotY9 + this.height;
            vertices[18] = pivotX10;
            vertices[19] = pivotY10;
            float pivotX11 = -this.pivotX + resizedWidth;
            float pivotY11 = -this.pivotY;
            vertices[20] = pivotX11;
            vertices[21] = pivotY11;
            float pivotX12 = pivotX11;
            float pivotY12 = pivotY11 + this.height;
            vertices[22] = pivotX12;
            vertices[23] = pivotY12;
            // This relative put starts at position 0 and writes 24 floats, so it needs the
            // 12-vertex buffer from setStretchRange. The frameVertexCount check above
            // guarantees that.
            this.frameVertexBuffer.put(vertices);
            ((Buffer) this.frameVertexBuffer).position(0);
            // Translate then rotate, so the resized frame turns about its new pivot.
            Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
            Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, x - Sprite.offsetX, y - Sprite.offsetY, 0.0f);
            Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, rotAngle, 0.0f, 0.0f, 1.0f);
            this.drawFrame(alpha);
        }
        else {
            // Only growth is applied: a resizedWidth at or below width gives deltaW 0 and the
            // natural layout.
            float deltaW = 0.0f;
            if (resizedWidth > this.width) {
                deltaW = resizedWidth - this.width;
            }
            // Floats 8, 10, 12 and 14 are the x coordinates of vertices 4 to 7, the right half in
            // the stretchHorizontally layout. Moving them right by deltaW pulls the
            // duplicated middle columns apart, so the gap is filled with the texel column at the
            // midline.
            this.frameVertexBuffer.put(8, -this.pivotX + this.width * this.splitStart + deltaW);
            this.frameVertexBuffer.put(10, -this.pivotX + this.width * this.splitStart + deltaW);
            this.frameVertexBuffer.put(12, -this.pivotX + this.width + deltaW);
            this.frameVertexBuffer.put(14, -this.pivotX + this.width + deltaW);
            ((Buffer) this.frameVertexBuffer).position(0);
            // Same transform as the 12-vertex branch: the pivot is placed at (x, y) minus the
            // offset and turned by rotAngle.
            Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
            Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, x - Sprite.offsetX, y - Sprite.offsetY, 0.0f);
            Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, rotAngle, 0.0f, 0.0f, 1.0f);
            this.drawFrame(alpha);
        }
    }
    
    /**
     * Builds a 3x3 GL_TRIANGLES grid centered on the model origin: a gridWidth by gridHeight
     * center with a 24-unit border around it. Texture coordinates come from fixed texel positions
     * 0, 24, 40 and 64 from the texture's own origin, without srcLeft, srcTop, width or the pivot.
     * Example: gridWidth 100 gives x points -74, -50, 50 and 74, so border cells are 24 units wide
     * over 24 texels, and the center spans 100 units over the 16 texels between 24 and 40.
     */
    public final void buildNinePatchBuffers(final float gridWidth, final float gridHeight) {
        final float boundOffsets = 24.0f;
        // Outer size is the center plus one border on each side.
        final float w = gridWidth + boundOffsets * 2.0f;
        final float h = gridHeight + boundOffsets * 2.0f;
        final float[] gridPointX = { -w / 2.0f, -gridWidth / 2.0f, gridWidth / 2.0f, w / 2.0f };
        final float[] gridPointU = { 0.0f, 24.0f, 40.0f, 64.0f };
        final float[] gridPointY = { -h / 2.0f, -gridHeight / 2.0f, gridHeight / 2.0f, h / 2.0f };
        final float[] gridPointV = { 0.0f, 24.0f, 40.0f, 64.0f };
        final int strip = 3;
        // Same cell order and triangle layout as setStretchSize.
        this.drawMode = GLES20.GL_TRIANGLES;
        // 3x3 cells, two triangles (six vertices) each
        this.vertexCount = strip * strip * 6;
        final float[] vertices = new float[this.vertexCount * 2];
        final float[] texCoords = new float[this.vertexCount * 2];
        int iVB = 0;
        int iUV = 0;
        for (int i = 0; i < strip; ++i) {
            final float pX = gridPointX[i];
            final float pX2 = gridPointX[i + 1];
            final float pU = gridPointU[i] / this.textureWidth;
            final float pU2 = gridPointU[i + 1] / this.textureWidth;
            for (int j = 0; j < strip; ++j) {
                final float pY = gridPointY[j];
                final float pY2 = gridPointY[j + 1];
                final float pV = gridPointV[j] / this.textureHeight;
                final float pV2 = gridPointV[j + 1] / this.textureHeight;
                int index = iVB++;
                vertices[index] = pX;
                index = iVB++;
                vertices[index] = pY;
                float value = pU;
                index = iUV++;
                texCoords[index] = value;
                value = pV;
                index = iUV++;
                texCoords[index] = value;
                index = iVB++;
                vertices[index] = pX2;
                index = iVB++;
                vertices[index] = pY;
                value = pU2;
                index = iUV++;
                texCoords[index] = value;
                value = pV;
                index = iUV++;
                texCoords[index] = value;
                index = iVB++;
                vertices[index] = pX2;
                index = iVB++;
                vertices[index] = pY2;
                value = pU2;
                index = iUV++;
                texCoords[index] = value;
                value = pV2;
                index = iUV++;
                texCoords[index] = value;
                index = iVB++;
                vertices[index] = pX;
                index = iVB++;
                vertices[index] = pY;
                value = pU;
                index = iUV++;
                texCoords[index] = value;
                value = pV;
                index = iUV++;
                texCoords[index] = value;
                index = iVB++;
                vertices[index] = pX;
                index = iVB++;
                vertices[index] = pY2;
                value = pU;
                index = iUV++;
                texCoords[index] = value;
                value = pV2;
                index = iUV++;
                texCoords[index] = value;
                index = iVB++;
                vertices[index] = pX2;
                index = iVB++;
                vertices[index] = pY2;
                value = pU2;
                index = iUV++;
                texCoords[index] = value;
                value = pV2;
                index = iUV++;
                texCoords[index] = value;
            }
        }
        ((Buffer) this.vertexBuffer).clear();
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        this.vertexBuffer = byteBuffer.asFloatBuffer();
        this.vertexBuffer.put(vertices);
        ((Buffer) this.vertexBuffer).position(0);
        byteBuffer = ByteBuffer.allocateDirect(texCoords.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        ((Buffer) this.texCoordBuffer).clear();
        this.texCoordBuffer = byteBuffer.asFloatBuffer();
        this.texCoordBuffer.put(texCoords);
        ((Buffer) this.texCoordBuffer).position(0);
    }
    
    /**
     * Inner (non-static) class, so each instance is tied to the Sprite that created it;
     * getTexCoords fills all four fields.
     */
    public final class TexCoords
    {
        public float uMin;
        public float uMax;
        public float vMin;
        public float vMax;
    }
}
