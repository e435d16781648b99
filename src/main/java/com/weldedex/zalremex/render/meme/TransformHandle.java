/*
 * Extends a text element with a knob on an arm that can be swung around the center and stretched,
 * alongside move and delete handles. drawHandle is the per-frame step. It advances a timed
 * position and scale animation, then eases position, scale, arm length, body angle and knob angle
 * a third of the way toward their targets. Finally it draws the background, the stretched arm, the
 * base and the overlay. aimAt sets the knob targets from a touch point. isHitKnob and
 * drawRotateHandle both place the knob at handleOffset times render scale times arm length, along
 * angle plus knobAngle. Hit tests succeed only while the element is marked selected.
 */
package com.weldedex.zalremex.render.meme;

import android.graphics.Paint;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.deco.TextElement;

/**
 * Text element with a knob that can be rotated and stretched.
 */
public final class TransformHandle extends TextElement {

	/**
	 * Starting arm length, so before any aim the knob sits at twice handleOffset, times render
	 * scale, from the center.
	 */
	private final float initialScale = 2.0f;
	/**
	 * Fraction of the half-diagonal at which the move and delete handles sit; it is also returned
	 * as the scale factor.
	 */
	private final float handleRatio = 0.85f;
	boolean knobPressed;
	/**
	 * Target knob angle in degrees, relative to the element's own angle. drawHandle wraps it into
	 * 0..360 before easing.
	 */
	private float knobTargetAngle = 0.0f;
	public float knobAngle;
	/**
	 * Arm length set by aimAt, clamped to at most 2.
	 */
	private float targetLength = 0.0f;
	/**
	 * Eased toward targetLength each frame. It scales the arm sprite's width (halved) and sets the
	 * knob's distance from the center.
	 */
	private float currentLength;
	
	/**
	 * Distance from the center to the knob, before scaling.
	 */
	private final float handleOffset;

	public TransformHandle(int resId, Sprite sprite, ImageEditView viewport, SceneNode parent) {
		super(resId, sprite, viewport, parent);
		
		knobPressed = false;
		scale = 1.0f;
		scaleTarget = 1.0f;
		currentLength = targetLength = initialScale;
		fitScale = 1.0f;
		// The knob starts at 90 degrees from the element's angle.
		knobAngle = knobTargetAngle = 90.0f;
		
		// Arm sprite width plus 30, truncated to an int; for example, a sprite 70.5 wide gives
		// 100.
		handleOffset = (int) RenderView.SPRITE.get(SR.retouch_textbubble_tail).width + 30;
		
		alignment = Paint.Align.CENTER;

		// Just draw a dark gray rectangle, no stroke.
		fillColors[0] = 0xff333333;
		strokeColors = new int[] {0};
	}

	@Override
	public float getScaleFactor() {
		return handleRatio;
	}

	/** The base sprite. */
	Sprite baseSprite;

	/** An overlay sprite */
	Sprite overlaySprite;

	@Override
	public void updateFitScale() {
	}

	/**
	 * isCompact marks the element as selected, but a running animation forces it back to
	 * unselected.
	 */
	public void drawHandle(float alpha, boolean isCompact, boolean strongDim) {
		selectTarget = isCompact ? 1.0f : 0.0f;
		if (animating) {
			// When this is drawn, it MUST override pending changes as well.
			synchronized (this) {
				if (animating) {
					// The animation lasts 300 ms. State 1 eases from start toward end along
					// sin(t·π/2) and then holds at the end. Any other state runs the mirrored
					// curve from end back to start and stops animating once t passes 1. For
					// example, 150 ms in gives k = sin(π/4) ≈ 0.707.
					float deltaX = (endX - startX), deltaY = (endY - startY);
					float deltaS = (targetZ - startZ);
					float t = (float) (System.currentTimeMillis() - animStart) / 300.0f;
					if (animState == 1) {
						t = t > 1.0 ? 1.0f : t;
						float k = (float) Math.sin(t * Math.PI / 2.0);
						targetX = deltaX * k + startX;
						targetY = deltaY * k + startY;
						scaleTarget = deltaS * k + startZ;
					} else {
						if (t > 1) {
							t = 1;
							animating = false;
						}
						float k = 1.0f - (float) Math.sin(t * Math.PI / 2.0);
						targetX = deltaX * k + startX;
						targetY = deltaY * k + startY;
						scaleTarget = deltaS * k + startZ;
					}
				} 
			}
			selectTarget = 0.0f;
		}
		
		// Exponential easing: each frame closes a third of the remaining gap, so easing from 0
		// toward 90 goes 30, 50, 63.3.
		posX += (targetX - posX) / 3.0f;
		posY += (targetY - posY) / 3.0f;
		scale += (scaleTarget - scale) / 3.0f;
		scaleX += (scaleXTarget - scaleX) / 3.0f;
		scaleY += (scaleYTarget - scaleY) / 3.0f;
		currentLength += (targetLength - currentLength) / 3.0f;
		
		float w = width * scaleX, h = height * scaleY;
		// The half-diagonal and diagonal angle of the stretched box, used to place the move and
		// delete handles near its corners.
		radius = (float) (0.5 * Math.sqrt(w * w + h * h));
		baseAngle = (float) Math.atan2(h, w);
		
		// Wraps targetAngle into 0..360; adding 360 first makes any value down to −360 end up
		// non-negative.
		targetAngle += 360.0f;
		targetAngle %= 360;
		// Calculate the reflex angle of the difference.
		float tmp = (targetAngle - angle) >= 0.0f ? (targetAngle - angle) : (targetAngle - angle + 360);
		if (tmp > 180) {
			tmp -= 360;
		}
		
		// Shifts the target by a full turn so the easing takes the short way round. For example,
		// angle 350 with target 10 gives tmp 20, so the target becomes 370 and the angle steps to
		// 356.7.
		if (tmp > 0) {
			if (targetAngle < angle) {
				targetAngle += 360.0f;
			}
		} else if (tmp < 0) {
			if (targetAngle > angle) {
				targetAngle -= 360.0f;
			}
		}

		angle += (targetAngle - angle) / 3.0f;
		
		// Rewraps after easing, since a shifted target can push the angle past 360 or below 0; for
		// example, angle 1 with target 340 steps to −6, which becomes 354.
		angle += 360.0f;
		angle %= 360.0f;

		// Same for the knob angle.
		knobTargetAngle %= 360.0f;
		knobTargetAngle += 360.0f;
		knobTargetAngle %= 360.0f;
		
		tmp = (knobTargetAngle - knobAngle) >= 0.0f ? (knobTargetAngle - knobAngle) : (knobTargetAngle - knobAngle + 360);
		if (tmp > 180) {
			tmp -= 360;
		}
		if (tmp > 0) {
			if (knobTargetAngle < knobAngle) {
				knobTargetAngle += 360.0f;
			}
		} else {
			if (knobTargetAngle > knobAngle) {
				knobTargetAngle -= 360.0f;
			}
		}
		
		// Eased the same way as the body angle, then rewrapped into 0..360.
		knobAngle += (knobTargetAngle - knobAngle) / 3.0f;
		
		knobAngle += 360.0f;
		knobAngle %= 360.0f;

		float transX = viewport.imageToViewX(posX);
		float transY = viewport.imageToViewY(posY);
		// fitScale times scale sizes the element, and multiplying by the viewport scale converts
		// that size to view pixels.
		final float adjustedScale = fitScale * scale;
		final float renderScale = viewport.getScale() * adjustedScale;

		// selectAmount eases toward selectTarget and fades the handle icons drawn by the other
		// draw methods.
		selectAmount += (selectTarget - selectAmount) / 3.0f;
		final float finalAlpha = alpha * mAlpha;

		// Draw order: background, arm (SR.retouch_textbubble_tail stretched by currentLength / 2), base, overlay.
		sprites[0].drawRotatedScaled(transX, transY, 
		    renderScale, renderScale, angle, finalAlpha);
		
		// Rotated by the body angle plus knobAngle, so the arm points from the center toward the
		// knob.
		RenderView.SPRITE.get(SR.retouch_textbubble_tail).drawRotatedScaled(transX, transY,  
				(currentLength * renderScale / 2.0f), renderScale,
				angle + knobAngle, finalAlpha);
		
		baseSprite.drawRotatedScaled(transX, transY, 
		        renderScale, 
		    renderScale, angle, finalAlpha);
		
		if (overlaySprite != null) {
			// With strongDim, the overlay uses the lower of this element's own alpha and the
			// combined alpha. Otherwise it uses only its own alpha and ignores the passed one.
			final float renderAlpha = 
			    !strongDim ? this.alpha : (this.alpha < finalAlpha ? this.alpha : finalAlpha);
			// Now draw the overlay sprite, centered at the rectangle's center.
			overlaySprite.drawRotatedScaled(transX, transY, 
			    renderScale, 
			    renderScale, angle, renderAlpha);
		}
	}

	public float getHandleRadius() {
		// Half the current arm length times scale, without fitScale or the viewport scale.
		return currentLength * scale / 2.0f;
	}
	
	public float getHandleFlip() {
		// Returns positive scale while knobAngle lies between 90 and 270 degrees inclusive, and
		// negative scale otherwise; for example, knobAngle 180 with scale 1.5 gives 1.5.
		return ( knobAngle >= 90 && knobAngle <= 270 ) ? scale : -scale;
	}
	public boolean isHitKnob(float x, float y) {
		if (!isShown()) {
			return false;
		}
		
		float transX = viewport.imageToViewX(posX);
		float transY = viewport.imageToViewY(posY);
		final float adjustedScale = fitScale * scale;
		// currentLength is folded in, so the knob lies handleOffset × scale × length along angle +
		// knobAngle. This must match drawRotateHandle. The hit radius is 40 view pixels.
		final float renderScale = viewport.getScale() * adjustedScale * currentLength;
			
		transX += handleOffset * renderScale * Math.cos(Math.toRadians(angle + knobAngle));
		transY += handleOffset * renderScale * Math.sin(Math.toRadians(angle + knobAngle));
		
		return Math.sqrt((transX - x) * (transX - x) + (transY - y) * (transY - y)) < 40;
	}
	
	public void aimAt(float x, float y) {
		float transX = viewport.imageToViewX(posX);
		float transY = viewport.imageToViewY(posY);
		float dx = (transX - x);
		float dy = (transY - y);
		
		
		// The knob target is the touch direction in degrees minus the element's angle, which makes
		// it relative to the body; drawHandle wraps it later.
		double angleLength = Math.toDegrees(Math.atan2(y - transY, x - transX)) - angle;
		final float adjustedScale = fitScale * scale;
		final float renderScale = viewport.getScale() * adjustedScale;
		
		// Length is the touch distance in units of the unstretched knob distance. For example, a
		// touch 300 view pixels away with handleOffset 100 and render scale 1 gives 3, which is
		// clamped to 2.
		double dis = Math.sqrt(dx * dx + dy * dy) / ( handleOffset * renderScale );
		if (dis > 2.0f) {
			dis = 2.0f;
		}
		
		knobTargetAngle = (float) angleLength;
		targetLength = (float) dis;
	}
	
	public void drawRotateHandle(float alpha, boolean isCompact) {
		// Fades with selectAmount, so the knob icon appears only as the element becomes selected.
		final float finalAlpha = selectAmount * alpha;
		
		float transX = viewport.imageToViewX(posX);
		float transY = viewport.imageToViewY(posY);
		float renderScale = fitScale * scale * currentLength * viewport.getScale();
		
		transX += handleOffset * renderScale * Math.cos(Math.toRadians(angle + knobAngle));
		transY += handleOffset * renderScale * Math.sin(Math.toRadians(angle + knobAngle));

		if (isCompact) {
			RenderView.SPRITE.get(SR.retouch_icon_transform_tap).drawAt(transX, transY, finalAlpha);
		} else {
			RenderView.SPRITE.get(SR.retouch_icon_transform).drawAt(transX, transY, finalAlpha);
		}
	}
	
	@Override
	public boolean isNearBottomHandle(float x, float y) {
		if (!isShown()) {
			return false;
		}

		float transX = viewport.imageToViewX(posX);
		float transY = viewport.imageToViewY(posY);
		final float adjustedScale = fitScale * scale;
		final float renderScale = viewport.getScale() * adjustedScale;
		// Steps back from the center by 85% of the half-diagonal, along the diagonal angle plus
		// the element angle. This matches where drawBottomHandle draws the delete icon. For
		// example, a 300×400 box gives radius 250 and an offset of 212.5 before render scale.
		transX -= radius * renderScale * handleRatio * Math.cos(baseAngle
			+ Math.toRadians(angle));
		transY -= radius * renderScale * handleRatio * Math.sin(baseAngle
			+ Math.toRadians(angle));

		return Math.sqrt((transX - x) * (transX - x) + (transY - y) * (transY - y)) < 40;
	}
	
	@Override
	public boolean isNearTopHandle(float x, float y) {
		if (!isShown()) {
			return false;
		}

		float transX = viewport.imageToViewX(posX);
		float transY = viewport.imageToViewY(posY);
		final float adjustedScale = fitScale * scale;
		final float renderScale = viewport.getScale() * adjustedScale;
		// Uses the other diagonal (minus baseAngle), which is the same point where drawSelector
		// draws the move icon.
		transX += radius * renderScale * handleRatio * Math.cos(-baseAngle
			+ Math.toRadians(angle));
		transY += radius * renderScale * handleRatio *  Math.sin(-baseAngle 
			+ Math.toRadians(angle));

		return Math.sqrt((transX - x) * (transX - x) + (transY - y) * (transY - y)) < 40;
	}

	@Override
	public void drawSelector(float alpha, boolean isPressed) {
		final float finalAlpha = selectAmount * alpha;
		float transX = viewport.imageToViewX(posX);
		float transY = viewport.imageToViewY(posY);
		final float adjustedScale = fitScale * scale;
		final float renderScale = viewport.getScale() * adjustedScale;
		transX += radius * renderScale * handleRatio * Math.cos(-baseAngle
			+ Math.toRadians(angle));
		transY += radius * renderScale * handleRatio *  Math.sin(-baseAngle 
			+ Math.toRadians(angle));

		// Shows the tapped move icon while pressed and the normal one otherwise, at the point
		// isNearTopHandle tests.
		if (isPressed) {
			RenderView.SPRITE.get(SR.sticker_btn_move_tap).drawAt(transX, transY, finalAlpha);
		} else {
			RenderView.SPRITE.get(SR.sticker_btn_move_nor).drawAt(transX, transY, finalAlpha);
		}
	}
	
	@Override
	public void drawBottomHandle(float alpha) {
		final float finalAlpha = selectAmount * alpha;
		float transX = viewport.imageToViewX(posX);
		float transY = viewport.imageToViewY(posY);
		final float adjustedScale = fitScale * scale;
		final float renderScale = viewport.getScale() * adjustedScale;
		transX -= radius * renderScale * handleRatio * Math.cos(baseAngle
			+ Math.toRadians(angle));
		transY -= radius * renderScale * handleRatio * Math.sin(baseAngle
			+  Math.toRadians(angle));
		// Delete icon, drawn at the point isNearBottomHandle tests.
		RenderView.SPRITE.get(SR.sticker_btn_delete).drawAt(transX, transY, finalAlpha);
	}
	
	/**
	 * Tests whether this element is currently selected for handles to be
	 * shown.
	 */
	private boolean isShown() {
		// An exact comparison works because this class only assigns 1.0 or 0.0 to selectTarget. It
		// reads the target rather than the eased selectAmount, so hit tests switch on and off at
		// once.
		return selectTarget == 1;
	}	
	
	/**
	 * The element's own opacity, separate from the inherited mAlpha; it is used for the overlay
	 * and returned by getAlpha.
	 */
	public float alpha = 1.0f;
	public void setAlpha2(float alpha){
		// Clamps to 0..1; for example, 1.4 is stored as 1.0.
		if (alpha < 0.0f) {
			alpha = 0.0f;
		}else if (alpha > 1.0f){
			alpha = 1.0f;
		}
		
		this.alpha = alpha;
	}
	
	@Override
	public float getAlpha() {
		return alpha;
	}	
}
