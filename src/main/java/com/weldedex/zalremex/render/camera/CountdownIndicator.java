/*
 * Draws a set of step points around this node's position to show progress through a multi-shot
 * sequence. setMode picks the arrangement and shows or hides the node, applyRotation normalizes
 * the angle and re-picks the arrangement, and setState drives the sequence (reset, start, advance,
 * finish, jump). drawSelf renders the points every frame: passed points use the inactive sprite,
 * the current one pulses, and an optional bar shrinks over each step. The state setters and
 * drawSelf are synchronized on the same object, so a frame never reads positions and pointCount
 * from two different arrangements. Nothing is drawn until setMode selects mode 1 to 4.
 */
package com.weldedex.zalremex.render.camera;

import android.content.Context;
import android.graphics.PointF;

import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;

import javax.microedition.khronos.opengles.GL10;

/**
 * Camera pre-shot visual interface.
 */
public final class CountdownIndicator extends SceneNode {

	/**
	 * (X, Y) coordinates for grid arrangement.
	 */
	private static final PointF[] gridPositions = { new PointF(-14, -16),
			new PointF(14, -16), new PointF(-14, 16), new PointF(14, 16) };

	/**
	 * (X, Y) coordinates for grid arrangement in the other orientation.
	 */
	private static final PointF[] gridPositionsMirrored = {
			new PointF(14, -16), new PointF(14, 16), new PointF(-14, -16),
			new PointF(-14, 16) };

	/**
	 * (X, Y) coordinates for (horizontal) linear arrangement.
	 */
	private static final PointF[] horizontalPositions = { new PointF(-30, 0),
			new PointF(-10, 0), new PointF(10, 0), new PointF(30, 0) };

	/**
	 * (X, Y) coordinates for mirrored (horizontal) linear arrangement.
	 */
	private static final PointF[] horizontalPositionsMirrored = {
			new PointF(30, 0), new PointF(10, 0), new PointF(-10, 0),
			new PointF(-30, 0) };

	/**
	 * (X, Y) coordinates for (vertical) linear arrangement.
	 */
	private static final PointF[] verticalPositions = { new PointF(0, -45),
			new PointF(0, -15), new PointF(0, 15), new PointF(0, 45) };

	/**
	 * (X, Y) coordinates for two-point (horizontal) linear arrangement.
	 */
	private static final PointF[] shortHorizontalPositions = {
			new PointF(-15, 0), new PointF(15, 0) };

	/**
	 * Mirrored (X, Y) coordinates for two-point (horizontal) linear
	 * arrangement.
	 */
	private static final PointF[] shortHorizontalPositionsMirrored = {
			new PointF(15, 0), new PointF(-15, 0) };

	/**
	 * Current rotation in degrees, normalized to [0, 360).
	 */
	private int rotation = 0;

	/**
	 * (X, Y) coordinates for current locus style arrangement.
	 */
	private PointF positions[] = null;

	/**
	 * Number of indicator points in the current arrangement.
	 */
	private int pointCount;

	/**
	 * True while a shot sequence is running.
	 */
	private boolean stepping = false;

	/**
	 * True if the points are walked in reverse order.
	 */
	private boolean reversed = false;

	/**
	 * drawSelf moves offsetY a fifth of the way toward this value each frame, and
	 * setVisibilityAnimated sets both to 0 when the node is shown.
	 */
	float targetY;

	/**
	 * Modes 1 to 4 select an arrangement in updatePositions. Any other value hides the node and
	 * clears positions.
	 */
	private int mode = 0;

	/**
	 * Indices into RenderView.SPRITE. updatePositions overwrites both for each mode.
	 */
	private int mActiveIndicatorIcon = 197;
	private int mInactiveIndicatorIcon = 198;

	/**
	 * Index for tracking indicator.
	 */
	private int activeIndex;

	/**
	 * Time of the last step.
	 */
	private long lastStepTime;

	/**
	 * Starts as a 2 by 2 node at the origin. positions stays null until setMode is called, so
	 * drawSelf returns early until then.
	 */
	public CountdownIndicator(Context context) {
		super(context, 0, 0, 2, 2);
	}

	/**
	 * States 0 and 3 stop stepping and reset the index. State 1 starts stepping and rebuilds the
	 * arrangement using target as the angle, not the stored rotation. State 2 advances one point
	 * and stamps the time the progress bar measures from. State 4 jumps straight to index target.
	 * State 3 also recomputes reversed from the current rotation, hides the node at once and
	 * schedules it visible again after 1000.
	 */
	public synchronized final void setState(int state, int target) {
		switch (state) {
		case 0:
			stepping = false;
			activeIndex = 0;
			break;
		case 1:
			stepping = true;
			activeIndex = 0;
			updatePositions(target);
			break;
		case 2:
			activeIndex++;
			lastStepTime = System.currentTimeMillis();
			break;
		case 3:
			stepping = false;
			activeIndex = 0;
			reversed = (rotation == 90) || (rotation == 180);
			setVisibilityAnimated(Visibility.INVISIBLE, true);
			setVisibilityAfter(Visibility.VISIBLE, 1000);
			break;
		case 4:
			activeIndex = target;
			lastStepTime = System.currentTimeMillis();
			break;
		}
	}

	/**
	 * Example: -90 gives (-90 % 360) + 360 = 270, and 450 gives 90.
	 */
	public synchronized final void applyRotation(int angle) {
		if (angle >= 0) {
			angle = angle % 360;
		} else {
			angle = (angle % 360) + 360;
		}
		if (angle != rotation) {
			rotation = angle;
			// During a sequence the arrangement and direction stay fixed, so activeIndex keeps
			// pointing at the same point. The new rotation is still stored, and setState(3) reads
			// it for reversed.
			if (!stepping) {
				reversed = (angle == 90) || (angle == 180);
				updatePositions(angle);
			}
		}
	}

	public final synchronized void setMode(int mode) {
		this.mode = mode;
		switch (mode) {
		case 1:
		case 2:
		case 3:
		case 4:
			updatePositions(rotation);
			setVisibility(Visibility.VISIBLE);
			break;
		default:
			setVisibility(Visibility.INVISIBLE);
			break;
		}
	}

	/**
	 * Picks the point arrangement and indicator sprites for the current mode.
	 * 
	 * @param angle
	 */
	private synchronized final void updatePositions(int angle) {
		// Angles 90 and 270 take the mirrored tables. Mode 3 uses the vertical table whatever the
		// angle.
		boolean landscape = (angle == 0) || (angle == 180);
		switch (mode) {
		case 1:
			if (landscape) {
				positions = gridPositions;
			} else {
				positions = gridPositionsMirrored;
			}
			mActiveIndicatorIcon = 197;
			mInactiveIndicatorIcon = 198;
			break;
		case 2:
			if (landscape) {
				positions = horizontalPositions;
			} else {
				positions = horizontalPositionsMirrored;
			}
			mActiveIndicatorIcon = 203;
			mInactiveIndicatorIcon = 204;
			break;
		case 3:
			positions = verticalPositions;
			mActiveIndicatorIcon = 201;
			mInactiveIndicatorIcon = 202;
			break;
		case 4:
			if (landscape) {
				positions = shortHorizontalPositions;
			} else {
				positions = shortHorizontalPositionsMirrored;
			}
			mActiveIndicatorIcon = 199;
			mInactiveIndicatorIcon = 200;
			break;
		default:
			// Returns before pointCount is updated, so pointCount keeps its old value. drawSelf
			// checks positions for null first, so the stale count is never used.
			positions = null;
			return;
		}
		// Re-arranging always restarts the highlight at the first point.
		pointCount = positions.length;
		activeIndex = 0;
	}

	@Override
	public final synchronized void drawSelf(GL10 g, float alpha) {

		// If positions data isn't ready, do nothing.
		if (positions == null) {
			return;
		}

		// One timestamp is shared by the pulse and the progress bar, so both use the same frame
		// time.
		long timestamp = System.currentTimeMillis();
		// Scroll animation.
		offsetY = offsetY + (targetY - offsetY) / 5;

		float x = getAbsoluteX();
		float y = getAbsoluteY();

		// Draws each indicator at given position index.

		float itemAlpha = 1;
		// Any exception thrown while drawing ends this frame's drawing without reaching the
		// caller.
		try {
			if (fading) {
				// After startFade, points fade in over 850 ms. For example, 425 ms after the start
				// gives 0.5, which is then multiplied by fadeScale and by the frame alpha.
				itemAlpha = (System.currentTimeMillis() - fadeStartTime)
						/ (float) (900 - 50);
				if (itemAlpha > 1) {
					itemAlpha = 1;
					fading = false;
				}
				itemAlpha = itemAlpha * fadeScale;
			}
			itemAlpha = alpha * itemAlpha;

			float activeAlpha = itemAlpha;
			// First pass: every point is drawn with the active sprite. The tint is set only when
			// reaching the active index.
			for (int i = 0; i < pointCount; i++) {

				int j;
				// When reversed, loop index i draws at the mirrored slot. With 4 points, i = 0
				// draws at positions[3].
				if (reversed) {
					j = pointCount - i - 1;
				} else {
					j = i;
				}
				float left = positions[j].x + x;
				float top = positions[j].y + y;

				if (i == activeIndex) {
					RenderView.SPRITE.get(mActiveIndicatorIcon).setColor(
							1 * activeAlpha, 141 * activeAlpha / 255,
							5 * activeAlpha / 255, itemAlpha);
				}
				RenderView.SPRITE.get(mActiveIndicatorIcon).drawAt(left, top,
						itemAlpha);

			}

			// Second pass: draws the inactive sprite over the points already passed (indices 0 to
			// activeIndex - 1).
			for (int i = 0; i < activeIndex; ++i) {

				int j;
				if (reversed) {
					j = pointCount - i - 1;
				} else {
					j = i;
				}
				float left = positions[j].x + x;
				float top = positions[j].y + y;

				RenderView.SPRITE.get(mInactiveIndicatorIcon).drawAt(left, top,
						itemAlpha);
			}

			// Pulse on the current point: toc cycles from 0 to 1 every 500 ms. scaleX grows from 0
			// to 1.5 by sine while scaleY shrinks from 0.48·alpha to 0 by cosine. At toc 0.5 the
			// scales are about 1.06 and 0.34·alpha.
			if (activeIndex < pointCount) {
				int i;
				if (reversed) {
					i = pointCount - activeIndex - 1;
				} else {
					i = activeIndex;
				}
				float toc = (timestamp % 500) / (float) 500;
				float scaleX = 1.5f * (float) Math.sin(toc * Math.PI / 2);
				float left = positions[i].x + x;
				float top = positions[i].y + y;
				float scaleY = (float) (0.48f * activeAlpha * Math.cos(toc
						* Math.PI / 2));
				RenderView.SPRITE.get(mInactiveIndicatorIcon).drawScaled(left,
						top, scaleX, scaleY);
				RenderView.SPRITE.get(mActiveIndicatorIcon).drawScaled(left,
						top, scaleX, scaleY);
			}

			// The bar appears only after the first step and before the last, placed below the last
			// point by half the sprite height plus 12.
			if (ZalremexCamera.cameraState.showStepProgress && activeIndex > 0 && activeIndex < pointCount) {
				float textTop = positions[pointCount - 1].y + y
						+ (int) RenderView.SPRITE.get(mActiveIndicatorIcon).height / 2 + 12.0f;

				// draw text
				RenderView.SPRITE.get(SR.guide_time_bar).drawAt(x, textTop, activeAlpha);

				// Progress bar shrinks over the step duration.
				long span = timestamp - lastStepTime;
				// The elapsed fraction of stepDuration is clamped to 0..1 and inverted, so the
				// 68-wide bar shrinks as the step runs. Halfway through, it is drawn 34 wide,
				// starting at x - 34.
				float progRatio = span / (float) ZalremexCamera.stepDuration;
				if (progRatio < 0) {
					progRatio = 0;
				} else if (progRatio > 1) {
					progRatio = 1;
				}
				progRatio = 1 - progRatio;
				renderView.fillRect(x - 34, textTop - 4, 68 * progRatio,
						8, 255 * activeAlpha / 255, 141 * activeAlpha / 255,
						5 * activeAlpha / 255, activeAlpha);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Restarts the fade-in that drawSelf reads. fadeScale sets the top of the ramp.
	 */
	public final void startFade() {
		fadeScale = 1;
		fading = true;
		fadeStartTime = System.currentTimeMillis();
	}

	private float fadeScale = 1;
	private boolean fading = false;
	private long fadeStartTime;

	@Override
	public final void setVisibilityAnimated(Visibility visibility, boolean immediate) {
		switch (mode) {
		default:
			// Outside the shot modes only hiding is passed on.
			if (visibility == Visibility.VISIBLE) {
				break;
			}
		case 1:
		case 2:
		case 3:
		case 4:
			// Showing the node resets offsetY and targetY to 0, so the scroll easing in drawSelf
			// starts out settled.
			super.setVisibilityAnimated(visibility, immediate);
			if (visibility == Visibility.VISIBLE) {
				targetY = 0;
				offsetY = 0;
			}
			break;
		}
	}

}
