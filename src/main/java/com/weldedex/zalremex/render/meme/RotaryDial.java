/*
 * Editor item that draws a sprite eased toward its target position, scale and angle, with an open
 * or close pop animation, corner handles for delete and drag, and a halo ellipse plus dashed ring
 * beneath it. updateAndDraw must run each frame before draw, because it computes drawScale, radius
 * and baseAngle, which draw and the handle tests read. toggle starts the open or close animation,
 * while setActive drives the halo fade through draw and notifies the Listener.
 */
package com.weldedex.zalremex.render.meme;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.EditorItem;
import com.weldedex.zalremex.render.editor.ImageEditView;

public final class RotaryDial extends EditorItem {

	private Matrix matrix = new Matrix();

	/**
	 * 0 closed, 1 open; changed only by setOpen under the object lock, and read by updateAndDraw.
	 */
	private int openState = 0;
	/**
	 * Independent of openState: it selects the halo fade and the Listener callback.
	 */
	private int activeState = 0;
	private long stateChangeTime;
	private boolean openCloseAnimating = false;

	float drawScale = 1f;
	RectF bounds = new RectF();
	public OvalMask.MaskFrame config;

	private RenderView renderView;

	private HaloEffect haloEffect;
	private DashedRingRenderer glow;

	Listener listener;

	public RotaryDial(
			Sprite mainSprite,
			OvalMask.MaskFrame config,
			ImageEditView viewport,
			RenderView renderView) {
		super(0, mainSprite, viewport, null, ItemType.FACE);
		this.config = config;
		scale = 1f;
		scaleTarget = 1f;
		fitScale = 1.0f / config.scale;
		this.renderView = renderView;
		this.haloEffect = new HaloEffect();
		this.glow = new DashedRingRenderer(renderView);
		updateSize();
	}

	private void updateSize() {
		// Reserves room for the vertical shift on both sides plus a 150 px margin; drawScale is
		// still 1 when the constructor calls this.
		float defHeight = (int) sprites[0].height
				+ config.shiftY * config.scale * drawScale * scaleY * 2;
		height = defHeight + 150;
	}

	@Override
	public final void setSprite(Sprite sprite) {
		super.setSprite(sprite);
		updateSize();
	}

	@Override
	public final void adjustToPoint(float x, float y) {
		float refX = viewport.imageToViewX(posX);
		float refY = viewport.imageToViewY(posY);
		float xx = refX - x;
		float yy = refY - y;
		// The handle angle offset baseAngle is added in radians before conversion to degrees.
		double angleToRefPointY2 = Math.toDegrees(Math.atan2(y - refY, x - refX)
				+ baseAngle);
		// Because handle distance is radius times 1.1 times fitScale times scale times the
		// viewport scale, and fitScale is 1 over config.scale, this scale puts the handle exactly
		// under the finger.
		float newScale = (float) (Math.sqrt(xx * xx + yy * yy) * config.scale
				/ (radius * 1.1f * viewport.getScale()));
		setRotation(angleToRefPointY2, false);
		setScale(newScale, false);
	}

	public final boolean isOpen() {
		return this.openState == 1;
	}

	public synchronized final void setActive(boolean active) {
		int newState = active ? 1 : 0;
		// Repeated calls with the same value fire no callback.
		if (this.activeState != newState) {
			this.activeState = newState;
			switch (this.activeState) {
				case 0:
					if (listener != null) listener.onClosed();
					break;
				case 1:
					if (listener != null) listener.onOpened();
					break;
			}
		}
	}

	private void setOpen(boolean open) {
		// The lock keeps state, timestamp and flag consistent for updateAndDraw on the render
		// side.
		if (open) {
			if (openState == 0) {
				synchronized (this) {
					openState = 1;
					stateChangeTime = System.currentTimeMillis();
					openCloseAnimating = true;
				}
			}
		} else {
			if (openState == 1) {
				synchronized (this) {
					openState = 0;
					stateChangeTime = System.currentTimeMillis();
					openCloseAnimating = true;
				}
			}
		}
	}

	public final void toggle() {
		if (openState == 0) {
			setOpen(true);
		} else {
			setOpen(false);
		}
	}

	@Override
	public final void drawBottomHandle(float alpha) {
		alpha *= selectAmount;
		float refX = viewport.imageToViewX(posX);
		float refY = viewport.imageToViewY(posY);
		float aux = fitScale * scale * viewport.getScale();
		// Delete button sits on the diagonal opposite the drag handle, at the same distance
		// checked by isNearBottomHandle.
		float handleX = (float) (refX - radius * aux * 1.1f
				* Math.cos(baseAngle + Math.toRadians(this.angle)));
		float handleY = (float) (refY - radius * aux * 1.1f
				* Math.sin(baseAngle + Math.toRadians(this.angle)));

		RenderView.SPRITE.get(SR.sticker_btn_delete).drawAt(handleX, handleY, alpha);
	}

	@Override
	public final boolean containsPoint(float x, float y) {
		float refX = viewport.imageToViewX(posX);
		float refY = viewport.imageToViewY(posY);
		float centerX = config.shiftX * config.scale * drawScale * scaleX + refX;
		float centerY = refY - config.shiftY * config.scale * drawScale * scaleY;
		float wh = (int) sprites[0].width * drawScale * scaleX;
		float hh = (int) sprites[0].height * drawScale * scaleY;
		float l = centerX - wh / 2f;
		float t = centerY - hh / 2f;
		float r = wh / 2f + centerX;
		float b = hh / 2f + centerY;
		float[] lt = new float[2];
		float[] rt = new float[2];
		float[] lb = new float[2];
		float[] rb = new float[2];
		float[] cp = new float[2];
		matrix.reset();
		// Corners are rotated about the item position, not the shifted sprite center, matching how
		// draw places the halo.
		matrix.setRotate(angle, refX, refY);
		matrix.mapPoints(cp, new float[]{centerX, centerY});
		matrix.mapPoints(lt, new float[]{l, t});
		matrix.mapPoints(rt, new float[]{r, t});
		matrix.mapPoints(lb, new float[]{l, b});
		matrix.mapPoints(rb, new float[]{r, b});
		// Inside if the touch is no farther from the center than the mean of the half-height and half-width
		float touchDist = distance(cp[0], cp[1], x, y);
		float distTop = distance(cp[0], cp[1],
				(lt[0] + rt[0]) / 2,
				(rt[1] + lt[1]) / 2);
		float distLeft = distance(cp[0], cp[1],
				(lt[0] + lb[0]) / 2,
				(lt[1] + lb[1]) / 2);
		// For a 200 by 100 box the touch must be within (50 + 100) / 2 = 75 px of the center.
		return touchDist <= (distLeft + distTop) / 2;
	}

	private static float distance(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	public final void drawSelector(float alpha, boolean lighten) {
		alpha *= selectAmount;
		float refX = viewport.imageToViewX(posX);
		float refY = viewport.imageToViewY(posY);
		float aux = fitScale * scale * viewport.getScale();
		// Drag handle at the other corner, beyond the half-diagonal by 10 percent; isNearTopHandle
		// tests the same point within 40 px.
		float fx = (float) (refX + radius * aux * 1.1f
				* Math.cos(-baseAngle + Math.toRadians(this.angle)));
		float fy = (float) (radius * aux * 1.1f
				* Math.sin(-baseAngle + Math.toRadians(this.angle)) + refY);
		if (lighten) {
			RenderView.SPRITE.get(SR.sticker_btn_move_tap).drawAt(fx, fy, alpha);
		} else {
			RenderView.SPRITE.get(SR.sticker_btn_move_nor).drawAt(fx, fy, alpha);
		}
	}

	@Override
	public final boolean isNearTopHandle(float x, float y) {
		float refX = viewport.imageToViewX(posX);
		float refY = viewport.imageToViewY(posY);
		float aux = fitScale * scale * viewport.getScale();
		float fx = (float) (refX + radius * aux * 1.1f
				* Math.cos(-baseAngle + Math.toRadians(this.angle)));
		float fy = (float) (radius * aux * 1.1f
				* Math.sin(-baseAngle + Math.toRadians(this.angle)) + refY);
		double distance = Math.sqrt((fx - x) * (fx - x) + (fy - y) * (fy - y));
		return distance < 40;
	}

	@Override
	public final boolean isNearBottomHandle(float x, float y) {
		float refX = viewport.imageToViewX(posX);
		float refY = viewport.imageToViewY(posY);
		float aux = fitScale * scale * viewport.getScale();
		float fx = (float) (refX - radius * aux * 1.1f
				* Math.cos(baseAngle + Math.toRadians(this.angle)));
		float fy = (float) (refY - radius * aux * 1.1f
				* Math.sin(baseAngle + Math.toRadians(this.angle)));
		double distance = Math.sqrt((fx - x) * (fx - x) + (fy - y) * (fy - y));
		return distance < 40;
	}

	public final void updateAndDraw(float alpha, boolean select) {
		float speed = 3, scaleSpeed = 3, rotateSpeed = 3;
		// Each value closes a third of its remaining gap per frame.
		posX += (targetX - posX) / speed;
		posY += (targetY - posY) / speed;
		scale += (scaleTarget - scale) / scaleSpeed;
		scaleX += (scaleXTarget - scaleX) / scaleSpeed;
		scaleY += (scaleYTarget - scaleY) / scaleSpeed;
		float w = width * scaleX;
		float h = height * scaleY;
		// Half the diagonal of the scaled box, with baseAngle the diagonal's angle; both feed the
		// handle positions.
		radius = (float) (0.5f * Math.sqrt(w * w + h * h));
		baseAngle = (float) Math.atan2(h, w);
		targetAngle += 360.0f;
		targetAngle %= 360.0f;
		// Brings diff into (-180, 180] and shifts the target by 360 so rotation takes the short
		// way: angle 350, target 10 gives diff 20, target becomes 370, and angle steps to about
		// 356.67 before wrapping.
		float diff = targetAngle - angle;
		if (!(diff >= 0)) diff = diff + 360.0f;
		if (diff > 180) diff = diff - 360;
		if (diff > 0 && targetAngle < angle) targetAngle += 360.0f;
		if (diff < 0 && targetAngle > angle) targetAngle -= 360.0f;
		angle += (targetAngle - angle) / rotateSpeed;
		angle += 360.0;
		angle %= 360.0f;
		float refX = viewport.imageToViewX(posX);
		float refY = viewport.imageToViewY(posY);
		drawScale = fitScale * scale * viewport.getScale();
		boolean animating = false;
		if (openCloseAnimating) {
			// Rechecks the flag under the lock, since setOpen may change state between the
			// unlocked test and here.
			synchronized (this) {
				if (openCloseAnimating) {
					animating = true;
					long elapsed = System.currentTimeMillis() - this.stateChangeTime;
					if (openState == 1) {
						// damped bounce while opening
						float t = elapsed / 750f;
						if (t > 1.0f) {
							openCloseAnimating = false;
							t = 1.0f;
						}
						// Factor runs from 1 at t=0 to 1.5 at t=1, oscillating in between, so it
						// hands off smoothly to the 1.5 applied once at rest.
						drawScale = ((float) (0.25 * (1 + t - (1 - t) * Math.cos(t * 6 * 1.5 * Math.PI))) + 1)
								* drawScale;
					} else {
						float t = elapsed / 150f;
						if (t > 1.0f) {
							openCloseAnimating = false;
							t = 1.0f;
						}
						// Shrinks from 1.5 to 1 over 150 ms, easing out with a sine.
						drawScale = ((float) (1.0 - Math.sin(Math.PI / 2 * t)) * 0.5f + 1.0f) * drawScale;
					}
				}
			}
		} else {
			// Selection highlight eases only while no open or close animation runs.
			selectAmount = selectAmount < 0 ? 0 : selectAmount;
			if (select) selectTarget = 1;
			else selectTarget = 0;
			selectAmount += (selectTarget - selectAmount) / speed;
		}
		// Not reached on the frame the animation ends, because that frame already used t=1, which
		// yields 1.5.
		if (!animating && openState == 1) {
			drawScale *= 1.5f;
		}
		sprites[0].drawRotatedScaled(refX, refY, drawScale, drawScale, angle, alpha * mAlpha);
	}

	public final void draw(float alpha, boolean highContrast) {
		if (alpha == 0) return;
		float refX = viewport.imageToViewX(posX);
		float refY = viewport.imageToViewY(posY);
		// Uses drawScale from the latest updateAndDraw.
		float centerX = refX + config.shiftX * config.scale * drawScale * scaleX;
		float centerY = refY - config.shiftY * config.scale * drawScale * scaleY;
		float wh = (int) sprites[0].width * drawScale * scaleX;
		float hh = (int) sprites[0].height * drawScale * scaleY;
		// Set every frame; the halo restarts its fade only when activeState changes.
		haloEffect.setState(activeState);
		haloEffect.buildEllipse(wh, hh);
		haloEffect.draw(refX, refY, alpha, centerX - refX, centerY - refY, this.angle);
		// Both overlays use the rotated sprite-center offset so they stay under the sprite as it
		// turns.
		if (glow != null) {
			glow.solidMode = highContrast;
			glow.buildRing(wh, hh);
			glow.drawTransformed(refX, refY, centerX - refX, centerY - refY, this.angle, alpha);
		}
	}

	public final float getScale() {
		// Matches the factor updateAndDraw holds once fully open or closed.
		return isOpen() ? 1.5f : 1f;
	}

	/**
	 * Called from setActive only when the active state actually changes.
	 */
	public interface Listener {
		public void onOpened();

		public void onClosed();
	}
}
