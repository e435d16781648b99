/*
 * Base for sticker editor panels that use face detection. layoutGuides turns two eye points and a
 * mouth point into three boxes, gives them to the face detector, calls onLayoutChanged and then
 * disables interaction. drawGuide animates three indicators around (52, 51–66): a sweeping bar
 * while detection runs, a pulsing failure icon when there are no results, and a bouncing face that
 * settles into an OK icon on success. drawGuide reads startTime and clears animating when an
 * animation ends; neither is set in this class.
 */
package com.weldedex.zalremex.render.editor.sticker;

import android.content.Context;
import android.graphics.RectF;

import com.weldedex.zalremex.render.DirectionalEffect;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.editor.beauty.FacePartDeco;
import com.weldedex.zalremex.render.shape.ObjectDetector;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;

import javax.microedition.khronos.opengles.GL10;

public abstract class StickerEditorBase extends ProductEditorPanel implements ObjectDetector.Listener {
	protected long startTime;
	protected boolean animating = false;


	protected ObjectDetector faceManager;
	protected boolean showGuide = true;

	public StickerEditorBase(Context c, RenderView r, PanelMode mode, SimpleProductData info) {
		super(c, r, mode, info);
		faceManager = getRenderView().getFaceManager();
	}

	protected final void layoutGuides(FacePartDeco leftEye, FacePartDeco rightEye, FacePartDeco mouth) {
		RectF leftRect = new RectF();
		RectF rightRect = new RectF();
		RectF mouthRect = new RectF();

		// The eyes are ordered by x, so "left" is always the one with the smaller x, whichever
		// argument it came from.
		float leftX = (leftEye.posX <= rightEye.posX ? leftEye.posX : rightEye.posX);
		float leftY = (leftEye.posX <= rightEye.posX ? leftEye.posY : rightEye.posY);
		float rightX = (leftEye.posX <= rightEye.posX ? rightEye.posX : leftEye.posX);
		float rightY = (leftEye.posX <= rightEye.posX ? rightEye.posY : leftEye.posY);


		float distance = (float) Math.sqrt((rightX - leftX)*(rightX - leftX) + (rightY - leftY)*(rightY - leftY));

		float angle = angleDegrees(leftX,leftY,rightX,rightY);
		// Each eye box is a square 0.4 times the eye spacing. Example: eyes at (100,100) and
		// (200,100) give distance 100 and a 40-wide box from 80 to 120.
		float eyeWidth = 0.4f * distance;

		// center position
		float mouthX = mouth.posX;
		float mouthY = mouth.posY;

		// The mouth width is the horizontal part of the eye spacing. The same example gives angle
		// 0 and width 100.
		float mouthWidth = distance * (float) Math.cos(Math.toRadians(angle));
		float mouthHeight = mouth.height * 3.0f;
		// left
		leftRect.left = leftX - eyeWidth/2;
		leftRect.right = leftX + eyeWidth/2;
		leftRect.top = leftY - eyeWidth/2;
		leftRect.bottom = leftY + eyeWidth/2;

		// right
		rightRect.left = rightX - eyeWidth/2;
		rightRect.right = rightX + eyeWidth/2;
		rightRect.top = rightY - eyeWidth/2;
		rightRect.bottom = rightY + eyeWidth/2;

		// center
		mouthRect.left = mouthX - mouthWidth/2;
		mouthRect.right = mouthX + mouthWidth/2;
		mouthRect.top = mouthY - mouthHeight/2;
		mouthRect.bottom = mouthY + mouthHeight/2;

		faceManager.initFromBoxes(leftRect, rightRect, mouthRect);
		onLayoutChanged();
		setInteractive(false);
	}

	/**
	 * atan2 is folded into -90 to 90 degrees. For example, 135 becomes 45 and -135 becomes -45, so
	 * a line and its reverse give the same tilt.
	 */
	private static float angleDegrees(final float xStart, final float yStart, final float xStop, final float yStop)	{
		float angle = (float) Math.toDegrees(Math.atan2(yStop - yStart, xStop - xStart));
		if (Math.abs(angle) > 90.0f) {
			if (angle > 0)
				angle = 180 - Math.abs(angle);
			else
				angle = Math.abs(angle) - 180;
		}
		return angle;
	}

	protected final void drawGuide(float alpha) {
		float y;
		if(showGuide) {
			// The bar sweeps 50 units down every 1500 ms. It fades in over the first 10% and out
			// over the last 10% of each sweep. At 750 ms, prog is 0.5, y is 25 and a is 1.
			if(faceManager.isRunning()) {
				RenderView.SPRITE.get(SR.facedetecting_face).drawAt(52, 66, 0.6f * alpha);

				long dt = System.currentTimeMillis() % 1500;
				float prog = (float)dt / 1500;
				y = prog * 50;
				float a;
				if(prog < 0.1f) {
					a = prog / 0.1f;
				} else if(prog > 0.9f) {
					a = 1.0f - (prog - 0.9f) / 0.1f;
				} else {
					a = 1.0f;
				}
				if(a > 1.0f) a = 1.0f;
				RenderView.SPRITE.get(SR.facedetecting_bar).drawAt(52, 41 + y, a * alpha * 0.8f);
			} else if(faceManager.resultCount <= 0) {
				long dt = System.currentTimeMillis() - startTime;
				float prog, a;

				if( animating )  {
					a = (float)dt / 4000;
					if( a > 1.0f ) {
						animating = false;
						a = 1.0f;
					}
				}
				else {
					a = 1.0f;
				}

				prog = (float)Math.abs(Math.sin(12.566370614359172 * a));
				a = (prog * 0.2f + 0.5f) * alpha;

				// After 4 s the divisor grows from 1 to 2 over one second, so the icon ends at
				// half its resting opacity.
				if(dt > 4000) // 투명도 조절 시간
				{
					prog = (float)(dt - 4000) / 1000;
					if(prog > 1.0f) prog = 1.0f;
					prog = 1.0f + prog;
					a /= prog;
				}

				RenderView.SPRITE.get(SR.facedetecting_fail).drawAt(52, 51, a);
			} else {
				long dt = System.currentTimeMillis() - startTime;
				float a, prog;

				if( animating )  {
					// a counts 600 ms bounce periods. The bounce is 50·(1−a)·|sin 2πa|; for
					// example, at 150 ms a is 0.25 and y is 37.5. Once a passes 1 it is clamped,
					// so y is 0.
					a = (float)dt / 600;
					if( a > 2.0f ) {

						// Values above 2 are pulled back by 2, or by 4 above 4. a stays above 2,
						// and animating is cleared, only once more than 3.6 s have passed.
						if( a > 4.0f )
							a -= 4.0f;
						else
							a -= 2.0f;
					}

					if( a > 2.0f )
						animating = false;

					if( a > 1.0f )
						a = 1.0f;

					y = (float) (50 * (1.0f - a) * Math.abs(Math.sin(a * 2.0f * 3.141592653589793)));
				}
				else {
					y = 0.0f;
				}

				a = 0.6f * alpha;

				// Here the divisor rises from 1 to 3 over one second, so the success icon fades to
				// a third.
				if(dt > 4000) // 투명도 조절 시간
				{
					prog = (float)(dt - 4000) / 1000;
					if(prog > 1.0f) prog = 1.0f;
					prog = 1.0f + prog*2;
					a /= prog;
				}

				// The face sprite shows while the bounce is running; after that, the OK sprite
				// replaces it.
				if( animating )
					RenderView.SPRITE.get(SR.facedetecting_face).drawAt(52, 66 - y, a);
				else
					RenderView.SPRITE.get(SR.facedetecting_ok).drawAt(52, 51, a);
			}
		}
	}

	/**
	 * Starts disabled. Disabled, it draws sprite 0 at half alpha with no offset. Enabled, it draws
	 * sprite 1 shifted by textureOffsetY.
	 */
	public final class SlideButton extends DirectionalEffect {
		public SlideButton(Context c, float dy) {
			// Two sprites, normal and tapped, fill textures[0] and textures[1]. The effect moves
			// bottom-up with the given dy and a -120 limit.
			super(c, dy, -120, RenderView.SPRITE.get(SR.btn_manual_ok_nor), RenderView.SPRITE.get(SR.btn_manual_ok_tap), DirectionalEffect.Direction.VERTICAL_BOTTOM_UP);
			setState(TouchButton.ButtonState.DISABLED);
		}

		@Override
		public final void applyOffset(GL10 g, float a) {
			float xx = getAbsoluteX();
			float yy = getAbsoluteY();
			if(isEnabled()) {
				// A missing sprite is skipped rather than drawn.
				if(textures[1] != null) {
					textures[1].drawAt(xx, yy + textureOffsetY, a);
				}
			} else {
				a *= 0.5f;
				if(textures[0] != null) {
					textures[0].drawAt(xx, yy, a);
				}
			}
		}
	}

	/**
	 * Called by layoutGuides right after the detector receives the new boxes.
	 */
	public abstract void onLayoutChanged();
	public abstract void setInteractive(boolean status);
	public abstract void drawOverlay(float a);
}
