/*
 * An editor item for text that holds its content and style (font entry, size, fill and stroke
 * color arrays, alignment, bold, italic, visibility, animation mode) through plain getters and
 * setters, and can glide to a position and scale and back. moveTo starts the outward glide and
 * returnToStart the return, and onUpdate, run per frame, eases targetX, targetY and scaleTarget
 * between the recorded start and end over 300 ms. onAnimate draws a handle sprite at the item's
 * rotated corner, and isNearCornerHandle hit-tests a 40-pixel radius around that same point.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.graphics.Paint;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.EditorItem;
import com.weldedex.zalremex.render.editor.ImageEditView;

public class TextElement extends EditorItem {

    public TextElement(int id, Sprite sprite, ImageEditView viewport, SceneNode parent) {
        super(id, sprite, viewport, parent, EditorItem.ItemType.TEXT);
    }

    @Override
    public float getScaleFactor() {
        return 1.0f;
    }

    @Override
    public void updateFitScale() {
    }

    protected String text = "";
    protected FontEntry style = null;
    protected float textSize = 20.0f;
    /**
     * Fill is an array that may hold several colors, while stroke starts null. The setters store
     * the given array itself, not a copy.
     */
    protected int[] fillColors = new int[] { -16777216 };
    protected int[] strokeColors = null;
    protected Paint.Align alignment = Paint.Align.LEFT;
    protected boolean bold = false;
    protected boolean italic = false;
    protected boolean visible = true;
    protected TextStylePanel2.TextStyle animationMode = TextStylePanel2.TextStyle.None;

    /**
     * 1 after moveTo, while gliding out or held at the end; 0 at rest or while returning. moveTo
     * acts only in state 0 and returnToStart only in state 1.
     */
    protected int animState = 0;
    public boolean animating = false;
    protected long animStart;
    protected float startX;
    protected float startY;
    protected float endX;
    protected float endY;
    protected float startZ;
    protected float targetZ;

   // Eases position and scale between the start and end values over 300 ms
   @Override
	public final void onUpdate() {
		// The unlocked check skips the lock on idle frames, and it is repeated inside because
		// moveTo and returnToStart change the same fields under the same lock.
		if (this.animating) {
			synchronized (this) {
				if (this.animating) {
					float deltaX = this.endX - this.startX;
					float deltaY = this.endY - this.startY;
					float amount = this.targetZ - this.startZ;
					long elapsed = System.currentTimeMillis() - this.animStart;
					if (this.animState == 1) {
						float normalizedTime = elapsed / 300.0f;
						if (normalizedTime > 1.0f) {
							normalizedTime = 1.0f;
						}
						// Sine easing starts fast and slows near the end: at t = 0.5 it gives
						// sin(pi/4) ≈ 0.707 of the distance. Time is clamped at 1 but animating
						// stays true, so the item holds at the end until returnToStart.
						float easedTime = (float) Math.sin((normalizedTime * Math.PI) / 2.0d);
						this.targetX = this.startX + (easedTime * deltaX);
						this.targetY = this.startY + (easedTime * deltaY);
						this.scaleTarget = (easedTime * amount) + this.startZ;
					} else {
						float normalizedTime2 = elapsed / 300.0f;
						if (normalizedTime2 > 1.0f) {
							this.animating = false;
							normalizedTime2 = 1.0f;
						}
						// Runs the curve backwards: the factor drops from 1 as the return starts
						// to 0 after 300 ms, when animating turns false and the item rests at its
						// start values.
						float easedTime2 = 1.0f - ((float) Math.sin((normalizedTime2 * Math.PI) / 2.0d));
						this.targetX = this.startX + (easedTime2 * deltaX);
						this.targetY = this.startY + (easedTime2 * deltaY);
						this.scaleTarget = (easedTime2 * amount) + this.startZ;
					}
				}
			}
			// Keeps the selection target at 0 on every frame while animating.
			this.selectTarget = 0.0f;
		}
	}

    @Override
	public final void onAnimate(float opacity) {
		// The handle fades with the selection amount. It sits at the item's center in view
		// coordinates plus radius times fitScale, scale and view scale, at the angle in radians
		// less baseAngle; e.g. radius 100 with scales 1, 1.5 and 2 puts it 300 px from the center.
		opacity *= this.selectAmount;
		float centerAX = this.viewport.imageToViewX(this.posX);
		float centerAY = this.viewport.imageToViewY(this.posY);
		float scale = this.fitScale * this.scale * this.viewport.getScale();
		float handleX = (float) (centerAX + ((this.radius * scale) * getScaleFactor()) * Math.cos((-this.baseAngle) + Math.toRadians((double) this.angle)));
		float handleY = (float) (((this.radius * scale) * getScaleFactor()) * Math.sin((-this.baseAngle) + Math.toRadians((double) this.angle)) + centerAY);

		RenderView.SPRITE.get(SR.sticker_btn_fliph).drawAt(handleX, handleY,
				opacity);
	}

    @Override
	public final boolean isNearCornerHandle(float touchX, float touchY) {
		float centerAX = this.viewport.imageToViewX(this.posX);
		float centerAY = this.viewport.imageToViewY(this.posY);
		float scale = this.fitScale * this.scale * this.viewport.getScale();
		float handleX = (float) (centerAX + ((this.radius * scale) * getScaleFactor()) * Math.cos((-this.baseAngle) + Math.toRadians((double) this.angle)));
		float handleY = (float) (((this.radius * scale) * getScaleFactor()) * Math.sin((-this.baseAngle) + Math.toRadians((double) this.angle)) + centerAY);
		float handleHalf = 40.0f;
		return Math.sqrt((double) (((handleX - touchX) * (handleX - touchX)) + ((handleY - touchY) * (handleY - touchY)))) < ((double) handleHalf);
	}

    public final String getText() {
        return this.text;
    }

    public final FontEntry getStyle() {
        return this.style;
    }

    public final float getTextSize() {
        return this.textSize;
    }

    public final int[] getFillColors() {
        return this.fillColors;
    }

    public final int[] getStrokeColors() {
        return this.strokeColors;
    }

    public final Paint.Align getAlignment() {
        return this.alignment;
    }

    public final TextStylePanel2.TextStyle getAnimationMode() {
        return this.animationMode;
    }

    public final boolean isBold() {
        return this.bold;
    }

    public final boolean isItalic() {
        return this.italic;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setStyle(FontEntry style) {
        this.style = style;
    }

    public final void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public final void setFillColors(int[] fillColor) {
        this.fillColors = fillColor;
    }

    public final void setStrokeColors(int[] strokeColor) {
        this.strokeColors = strokeColor;
    }

    public final void setAlignment(Paint.Align alignment) {
        this.alignment = alignment;
    }

    public final void setBold(boolean bold) {
        this.bold = bold;
    }

    public final void setItalic(boolean italic) {
        this.italic = italic;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setAnimationMode(TextStylePanel2.TextStyle mode) {
        this.animationMode = mode;
    }
    /**
     * Starts from the current targetX, targetY and scaleTarget, so the glide begins where the item
     * is now; calls made while already moved out are ignored.
     */
    public final void moveTo(float x, float y, float scale) {
        if (this.animState == 0) {
            synchronized (this) {
                this.startZ = this.scaleTarget;
                this.targetZ = scale;
                this.endX = x;
                this.endY = y;
                this.startX = this.targetX;
                this.startY = this.targetY;
                this.animState = 1;
                this.animStart = System.currentTimeMillis();
                this.animating = true;
            }
        }

    }


    /**
     * Keeps the start and end values from moveTo and only restarts the clock, so onUpdate glides
     * back to where moveTo began.
     */
    public final void returnToStart() {
        if (this.animState == 1) {
            synchronized (this) {
                this.animState = 0;
                this.animStart = System.currentTimeMillis();
                this.animating = true;
            }
        }

    }
}
