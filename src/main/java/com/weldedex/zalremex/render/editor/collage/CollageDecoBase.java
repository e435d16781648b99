/*
 * Base for collage widgets drawn with OpenGL ES 1.x. It builds three index buffers once at class
 * load, shared by every instance, and gives each instance direct buffers for vertex and texture
 * coordinates. The triangle indices describe a 72-vertex shape: a centre rectangle with a
 * 17-vertex fan at each corner. The quad indices describe an 8-vertex frame, and the strip indices
 * join two 68-vertex rings. The constructor fills texture coordinates for the frame and the rings
 * from the edge sprite. One flag both negates what getSignedScale returns and answers isSelected,
 * and nested buttons draw themselves and handle taps.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.deco.PressBounceSprite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public abstract class CollageDecoBase
        extends CollageEditor.Widget {
    /**
     * Holds 222 indices in 444 bytes: 5 quads of 6 indices plus 64 fan triangles of 3, exactly
     * what the static block writes; native order matches what GL reads.
     */
    protected static final ShortBuffer triangleIndices = ByteBuffer.allocateDirect(444).order(ByteOrder.nativeOrder()).asShortBuffer();
    /**
     * Assigned in the static block: 68 quads times 6 indices is 408 shorts, the 816 bytes
     * allocated there.
     */
    protected static final ShortBuffer stripIndices;
    /**
     * Assigned in the static block: 4 quads of 6 indices, 24 shorts in 48 bytes, over vertices 0
     * to 7.
     */
    protected static final ShortBuffer quadIndices;
    /**
     * Room for x and y of the 72 vertices, 0 to 71, that triangleIndices refers to.
     */
    protected final float[] vertexCoords = new float[144];
    protected final float[] texCoords = new float[144];
    /**
     * 576 bytes holds the 144 floats of vertexCoords at 4 bytes each; texCoordBuffer is sized the
     * same for texCoords.
     */
    protected final ByteBuffer vertexBuffer = ByteBuffer.allocateDirect(576).order(ByteOrder.nativeOrder());
    protected final ByteBuffer texCoordBuffer = ByteBuffer.allocateDirect(576).order(ByteOrder.nativeOrder());
    /**
     * Staging array of 272 floats, x,y pairs for 136 vertices; the constructor uses its first 16
     * for cornerBuffer, then overwrites it for outlineBuffer.
     */
    protected final float[] coordScratch = new float[272];
    /**
     * Same 1088 bytes as outlineBuffer, that is 272 floats.
     */
    protected final ByteBuffer meshBuffer = ByteBuffer.allocateDirect(1088).order(ByteOrder.nativeOrder());
    /**
     * Texture coordinates for the 8 frame vertices used by quadIndices, filled in the constructor.
     */
    protected final ByteBuffer cornerBuffer;
    /**
     * Texture coordinates for the 136 ring vertices used by stripIndices, filled in the
     * constructor.
     */
    protected final ByteBuffer outlineBuffer;
    protected boolean flipped = false;
    protected ImageEditor callback;
    protected float scaleFactor;

    public ImageSource getShape() {
        return null;
    }

    public synchronized void clearPhoto() {
    }

    /**
     * ByteBuffer.clear only resets position and limit, so the old contents stay and the next
     * writes start at index 0.
     */
    public void clearBuffers(GL10 gl) {
        this.vertexBuffer.clear();
        this.texCoordBuffer.clear();
        this.meshBuffer.clear();
        if (this.cornerBuffer != null) {
            this.cornerBuffer.clear();
        }
        if (this.outlineBuffer != null) {
            this.outlineBuffer.clear();
        }
    }

    /**
     * Returns the inherited x negated when flipped, so x 1.5 gives -1.5; isSelected reports this
     * same flag.
     */
    protected final float getSignedScale() {
        if (flipped) {
            return -this.x;
        }
        return this.x;
    }

    @Override
    public final boolean isSelected() {
        return this.flipped;
    }

    public final void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    private static void addTriangle(ShortBuffer indices, short v1, short v2, short v3) {
        indices.put(v1);
        indices.put(v2);
        indices.put(v3);
    }

    // Writes a quad as two triangles (1-2-4 and 2-4-3).
    private static void addQuad(ShortBuffer indices, short v1, short v2, short v3, short v4) {
        indices.put(v1);
        indices.put(v2);
        indices.put(v4);
        indices.put(v2);
        indices.put(v4);
        indices.put(v3);
    }

    // Index buffers: inner rectangle with rounded corner fans, border quads and outline strip.
    static {
        int i;
        triangleIndices.position(0);
        // Centre rectangle spanning the four fan centres, vertices 0 to 3.
        addQuad(triangleIndices, (short) 0, (short) 1, (short) 2, (short) 3);
        // Each edge quad joins two neighbouring centres with the last rim vertex of one fan and
        // the first of the next; for example, 20 ends fan 0 and 21 starts fan 1, and the last quad
        // closes the shape with 71 and 4.
        addQuad(triangleIndices, (short) 20, (short) 21, (short) 1, (short) 0);
        addQuad(triangleIndices, (short) 1, (short) 37, (short) 38, (short) 2);
        addQuad(triangleIndices, (short) 3, (short) 2, (short) 54, (short) 55);
        addQuad(triangleIndices, (short) 4, (short) 0, (short) 3, (short) 71);
        // Each corner fan uses 17 consecutive rim vertices around its centre, giving 16 triangles;
        // the ranges 4-20, 21-37, 38-54 and 55-71 follow one another.
        for (i = 4; i < 20; i++) {
            addTriangle(triangleIndices, (short) 0, (short) i, (short) (i + 1));
        }
        for (i = 21; i < 37; i++) {
            addTriangle(triangleIndices, (short) 1, (short) i, (short) (i + 1));
        }
        for (i = 38; i < 54; i++) {
            addTriangle(triangleIndices, (short) 2, (short) i, (short) (i + 1));
        }
        for (i = 55; i < 71; i++) {
            addTriangle(triangleIndices, (short) 3, (short) i, (short) (i + 1));
        }
        // Rewinds so GL reads from the first index; the same is done after each buffer below.
        triangleIndices.position(0);
        quadIndices = ByteBuffer.allocateDirect(48).order(ByteOrder.nativeOrder()).asShortBuffer();
        quadIndices.position(0);
        addQuad(quadIndices, (short) 0, (short) 1, (short) 5, (short) 4);
        addQuad(quadIndices, (short) 1, (short) 2, (short) 6, (short) 5);
        addQuad(quadIndices, (short) 2, (short) 3, (short) 7, (short) 6);
        addQuad(quadIndices, (short) 3, (short) 0, (short) 4, (short) 7);
        quadIndices.position(0);
        stripIndices = ByteBuffer.allocateDirect(816).order(ByteOrder.nativeOrder()).asShortBuffer();
        stripIndices.position(0);
        int A = 0;
        int B = 68;
        // Joins inner ring vertices 0 to 67 to outer ring vertices 68 to 135, with B always equal
        // to A plus 68; after 67 passes A is 67 and B is 135.
        for (i = 0; i < 67; i++) {
            addQuad(stripIndices, (short) A, (short) (A + 1), (short) (B + 1), (short) B);
            B++;
            B = (short) B;
            A++;
            A = (short) A;
        }
        // The closing quad links the last pair back to the first, 67 to 0 and 135 to 68, so the
        // strip has no gap.
        addQuad(stripIndices, (short) A, (short) 0, (short) 68, (short) B);
        stripIndices.position(0);
    }

    public CollageDecoBase() {
        Sprite.TexCoords spriteTexCoords = RenderView.SPRITE.get(SR.collage_edge).getTexCoords();
        float uMin = spriteTexCoords.uMin;
        // This is the horizontal midpoint of SR.collage_edge's texture region; for example, uMin 0.2
        // and uMax 0.6 give 0.4.
        float uMid = uMin + (spriteTexCoords.uMax - spriteTexCoords.uMin) / 2.0f;
        this.cornerBuffer = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder());
        // Inner frame vertices 0-3 take vMin and outer vertices 4-7 take vMax, all at uMid, so the
        // texture varies only across the frame's width and is sampled down the sprite's vertical
        // centre line.
        for (int i = 0; i < 4; i++) {
            this.coordScratch[((i + 4) * 2)] = uMid;
            this.coordScratch[(i * 2)] = uMid;
            this.coordScratch[(i * 2 + 1)] = spriteTexCoords.vMin;
            this.coordScratch[((i + 4) * 2 + 1)] = spriteTexCoords.vMax;
        }
        // Copies the first 16 floats into the buffer before the loop below overwrites
        // coordScratch.
        this.cornerBuffer.asFloatBuffer().put(this.coordScratch, 0, 16).position(0);
        this.outlineBuffer = ByteBuffer.allocateDirect(1088).order(ByteOrder.nativeOrder());
        // Same pattern for the rings: inner vertices 0-67 at vMin, outer vertices 68-135 at vMax.
        for (int i = 0; i < 68; i++) {
            this.coordScratch[((i + 68) * 2)] = uMid;
            this.coordScratch[(i * 2)] = uMid;
            this.coordScratch[(i * 2 + 1)] = spriteTexCoords.vMin;
            this.coordScratch[((i + 68) * 2 + 1)] = spriteTexCoords.vMax;
        }

        this.outlineBuffer.asFloatBuffer().put(this.coordScratch, 0, 272).position(0);
    }

    /**
     * Button that draws sprite spriteId; subclasses pick the sprite in updateState, which runs
     * before drawing on each frame.
     */
    protected abstract class SpriteItemBase
            extends TouchButton {
        protected int spriteId = 222;

        public SpriteItemBase(Context context) {
            super(context, 0);
        }

        @Override
        public final void drawSelf(GL10 gl, float alpha) {
            float progress = getAnimationProgress();
            updateState();
            RenderView.SPRITE.get(this.spriteId).draw(alpha);
            // While animation progress is above zero, the same sprite is drawn a second time at
            // the same alpha.
            if (progress > 0.0F) {
                RenderView.SPRITE.get(this.spriteId).draw(alpha);
            }
        }

        protected abstract void updateState();
    }

    /**
     * Button that asks the editor callback to add a photo; the callback must be set before a tap,
     * since onTap dereferences it.
     */
    protected final class AddPhotoButton
            extends PressBounceSprite {
        public AddPhotoButton(Context context) {
            super(context, 516, 0.0F, 0.0F, RenderView.SPRITE.get(SR.collage_photo_add));
        }

        @Override
        public final void setScale(float scale) {
            super.setScale(scale);
            // Layout is a square of 50 times scale, with half the size passed as the last two
            // arguments and a press offset of 10 times scale; scale 2 gives 100, 50 and 20.
            float size = 50.0f * scale;
            setLayout(0.0F, 0.0F, size, size, size / 2.0f, size / 2.0f);
            setPressOffset(10.0f * scale);
        }

        @Override
        public final void onTap(float x, float y) {
            Analytics.logEvent("deco_edit_collage_add_photo_singular");
            // Passes the enclosing widget rather than the button.
            CollageDecoBase.this.callback.openPickerToAdd(CollageDecoBase.this);
        }

        @Override
        public final void drawSelf(GL10 gl, float alpha) {
            if (this.state == TouchButton.ButtonState.PRESSED) {
                this.targetOffset = this.pressOffset;
            } else {
                this.targetOffset = 0.0f;
            }
            // Eases toward the target by a third of the gap each frame; with target 10 and offset
            // 0 it goes 3.33, 5.56, 7.04, and it is applied as a negative Y offset.
            this.currentOffset += (this.targetOffset - this.currentOffset) / 3.0f;
            setOffsetY(-this.currentOffset);
            float x = getAbsoluteX();
            float y = getAbsoluteY();
            float progress = getAnimationProgress();
            if (this.textures[0] != null) {
                this.textures[0].drawScaledAt(x, y, this.scale, alpha);
            }
            // The second texture appears only during animation, with alpha scaled by progress.
            if ((this.textures[1] != null) && (progress > 0.0F)) {
                this.textures[1].drawScaledAt(x, y, this.scale, progress * alpha);
            }
            drawContents(gl, x, y, alpha);

        }

        @Override
        public final void drawContents(GL10 gl, float x, float y, float alpha) {
            if (this.texture != null) {
                this.texture.drawTranslated(x, y, alpha);
            }
        }
    }
}
