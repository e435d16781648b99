/*
 * An editor item that shows an elliptical region of the layer image with a dashed outline, a
 * move/rotate handle and a delete handle. update runs each frame: it eases position, scale,
 * selection and angle toward their targets, draws the image-filled ellipse through
 * FaceOutlineRenderer inside a scissor box taken from the viewport, then rebuilds and draws the
 * dashed ring on top. Handle drawing and handle hit tests share one placement formula based on
 * radius and baseAngle, both computed in update. adjustToPoint converts a drag into rotation and
 * scale, and createSnapshot exports the current ellipse as an OvalMask.MaskFrame.
 */
package com.weldedex.zalremex.render.meme;

import android.graphics.RectF;
import android.opengl.GLES20;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.editor.EditorItem;
import com.weldedex.zalremex.render.editor.ImageEditView;

public final class FaceCutTool extends EditorItem
{
	/**
	 * Upper limit on the scale that adjustToPoint can request.
	 */
	private final float maxStretch = 4.0f;
	private RectF clipRect = new RectF();
	private FaceOutlineRenderer outline;
	private DashedRingRenderer dashRing;

	public FaceCutTool(final ImageEditView layer, final RenderView renderView)
	{
		// Scale and its target start at 1, so update has nothing to ease at first. The outline and
		// ring renderers are created once here and reused every frame.
		super(layer, EditorItem.ItemType.FACECUT);
		this.scale = 1.0f;
		this.scaleTarget = 1.0f;

		this.outline = new FaceOutlineRenderer(renderView, layer);
		this.dashRing = new DashedRingRenderer(renderView);
	}

	@Override
	public final void updateFitScale()
	{
	}

	@Override
	public final void update(final float currentAlpha, final boolean selected)
	{
		// Each eased value closes a third of the remaining gap per call; for example, posX moving
		// from 0 toward 90 goes 30, 50, 63.3 and so on.
		this.posX += (this.targetX - this.posX) / 3.0f;
		this.posY += (this.targetY - this.posY) / 3.0f;
		this.scale += (this.scaleTarget - this.scale) / 3.0f;
		this.scaleX += (this.scaleXTarget - this.scaleX) / 3.0f;
		this.scaleY += (this.scaleYTarget - this.scaleY) / 3.0f;
		if (selected)
		{
			this.selectTarget = 1.0f;
		}
		else
		{
			this.selectTarget = 0.0f;
		}
		this.selectAmount += (this.selectTarget - this.selectAmount) / 3.0f;
		// radius is half the diagonal of the stretched box, and baseAngle is that diagonal's angle
		// from the x axis in radians. Example: 300 × 400 gives radius 250 and baseAngle ≈ 0.927.
		float realHWidth = this.width * this.scaleX;
		float realVHeight = this.height * this.scaleY;
		this.radius = (float) (0.5f * Math.sqrt(realHWidth * realHWidth + realVHeight * realVHeight));
		this.baseAngle = (float) Math.atan2(realVHeight, realHWidth);

		// Java's % keeps the dividend's sign, so adding 360 first maps any target from −360 upward
		// into [0, 360).
		this.targetAngle += 360;
		this.targetAngle %= 360;

		// Picks the shorter way round. Example: angle 350 and target 10 give diff −340, then +20.
		// Because 10 < 350 the target becomes 370, and angle eases to 356.67 instead of sweeping
		// back through 180.
		float diff = this.targetAngle - this.angle;
		if (!(diff >= 0))
		{
			diff += 360;
		}

		if (diff > 180)
		{
			diff -= 360;
		}

		if (diff > 0)
		{
			if (this.targetAngle < this.angle)
			{
				this.targetAngle += 360;
			}
		}
		else if (diff < 0)
		{
			if (this.targetAngle > this.angle)
			{
				this.targetAngle -= 360;
			}
		}
		this.angle += (this.targetAngle - this.angle) / 3.0f;
		this.angle += 360;
		this.angle %= 360;

		float vX = this.viewport.imageToViewX(this.posX);
		float vY = this.viewport.imageToViewY(this.posY);

		float alpha = currentAlpha * this.mAlpha;

		this.viewport.fillScreenRect(this.clipRect);

		// GL's scissor origin is the bottom-left corner, so the top edge is measured up from the
		// preview bottom. Example: previewHeight 1000, bottom 900 and screenScale 1 give 100.
		int top = (int) ((RenderView.previewHeight - this.clipRect.bottom) / RenderView.screenScale);
		int left = (int) (this.clipRect.left / RenderView.screenScale);
		int width = (int) ((this.clipRect.right - this.clipRect.left) / RenderView.screenScale);
		int height = (int) ((this.clipRect.bottom - this.clipRect.top) / RenderView.screenScale);

		// Enable clip rect
		GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
		GLES20.glScissor(left, top, width, height);

		// The fan is built in image coordinates using the uniform scale, not scaleX or scaleY, and
		// is placed at the view position of the same center.
		this.outline.buildFan(this.posX, this.posY, this.width * this.scale, this.height * this.scale, this.angle);
		this.outline.drawImage(vX, vY, alpha);

		// Disable clip rect
		GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

		// size converts image units to view units for the ring. Because the scissor test is
		// already off, the ring is not clipped to the viewport box.
		float size = this.fitScale * this.scale * this.viewport.getScale();
		this.dashRing.buildRing(this.width * size, size * this.height);
		this.dashRing.drawPlain(vX, vY, this.angle, alpha);
	}

	@Override
	public final void drawSelector(final float currentAlpha, final boolean enabled)
	{
		// The move handle sits at 0.8 of the radius along angle − baseAngle, which is the same
		// point isNearTopHandle tests, so the two must change together.
		float alpha = this.selectAmount * currentAlpha;
		float vX = this.viewport.imageToViewX(this.posX);
		float vY = this.viewport.imageToViewY(this.posY);
		float size = this.fitScale * this.scale * this.viewport.getScale();

		float testX = (float) (vX + this.radius * size * 0.8f
				* Math.cos(-this.baseAngle + Math.toRadians(this.angle)));
		float testY = (float) (vY + this.radius * size * 0.8f
				* Math.sin(-this.baseAngle + Math.toRadians(this.angle)));

		if (enabled)
		{
			RenderView.SPRITE.get(SR.sticker_btn_move_tap).drawAt(testX, testY, alpha);
		}
		else
		{
			RenderView.SPRITE.get(SR.sticker_btn_move_nor).drawAt(testX, testY, alpha);
		}
	}

	@Override
	public final void drawBottomHandle(final float currentAlpha)
	{
		// The delete handle sits on the opposite side, along angle + baseAngle + 180°. It matches
		// isNearBottomHandle and is dimmed by selectAmount.
		float alpha = this.selectAmount * currentAlpha;
		float vX = this.viewport.imageToViewX(this.posX);
		float vY = this.viewport.imageToViewY(this.posY);
		float size = this.fitScale * this.scale * this.viewport.getScale();

		float testX = (float) (vX - this.radius * size * 0.8f
				* Math.cos(this.baseAngle + Math.toRadians(this.angle)));
		float testY = (float) (vY - this.radius * size * 0.8f
				* Math.sin(this.baseAngle + Math.toRadians(this.angle)));

		RenderView.SPRITE.get(SR.sticker_btn_delete).drawAt(testX, testY, alpha);
	}

	/**
	 * Exports the current ellipse in image coordinates with a fixed margin of 15. rotation is the
	 * negated angle.
	 */
	public final OvalMask.MaskFrame createSnapshot()
	{
		OvalMask.MaskFrame data = new OvalMask.MaskFrame();
		data.centerX = this.posX;
		data.centerY = this.posY;
		data.width = this.width * this.scale;
		data.height = this.height * this.scale;
		data.margin = 15.0f;
		data.rotation = -this.angle;
		data.scale = 1.0f;

		// The exported point lies a quarter of the scaled height from the center along the
		// ellipse's local y axis; shiftX and shiftY keep that unrotated offset.
		float arcHeight = data.height / 4.0f;

		// Calc local shift point
		data.shiftX = 0;
		data.shiftY = (arcHeight);

		// Rotate point around center
		double rotationRadians = Math.toRadians(-this.angle);
		// Example: height 200 and angle 90 give arcHeight 50. sin(−90°) = −1 and cos = 0, so x =
		// posX − 50 and y = posY. At angle 0 the point is (posX, posY + 50).
		float finalShiftX = (float) (data.shiftY * Math.sin(rotationRadians));
		float finalShiftY = (float) (data.shiftY * Math.cos(rotationRadians));

		data.x = this.posX + finalShiftX;
		data.y = this.posY + finalShiftY;

		data.visible = true;
		return data;
	}

	@Override
	public final boolean isNearTopHandle(final float x, final float y)
	{
		float vX = this.viewport.imageToViewX(this.posX);
		float vY = this.viewport.imageToViewY(this.posY);

		float size = this.fitScale * this.scale * this.viewport.getScale();
		float testX = (float) (vX + this.radius * size * 0.8f
				* Math.cos(-this.baseAngle + Math.toRadians(this.angle)));
		float testY = (float) (vY + this.radius * size * 0.8f
				* Math.sin(-this.baseAngle + Math.toRadians(this.angle)));

		return Math.sqrt((testX - x) * (testX - x) + (testY - y) * (testY - y)) < 40f;
	}

	@Override
	public final boolean isNearBottomHandle(final float x, final float y)
	{
		float vX = this.viewport.imageToViewX(this.posX);
		float vY = this.viewport.imageToViewY(this.posY);

		float size = this.fitScale * this.scale * this.viewport.getScale();
		float testX = (float) (vX - this.radius * size * 0.8f * Math.cos(this.baseAngle + Math.toRadians(this.angle)));
		float testY = (float) (vY - this.radius * size * 0.8f * Math.sin(this.baseAngle + Math.toRadians(this.angle)));

		return Math.sqrt((testX - x) * (testX - x) + (testY - y) * (testY - y)) < 40f;
	}

	@Override
	public final void adjustToPoint(final float x, final float y)
	{
		float vX = this.viewport.imageToViewX(this.posX);
		float vY = this.viewport.imageToViewY(this.posY);

		float dx = vX - x;
		float dy = vY - y;

		// Adding baseAngle cancels the −baseAngle in the move handle's formula, so after rotation
		// the handle's direction points at the touch.
		double angle = Math.toDegrees(Math.atan2(y - vY, x - vX) + this.baseAngle);
		// Touch distance over 0.8 × radius in view scale. With fitScale 1 this is the scale that
		// puts the handle at the touched distance. It is capped at 4 but has no lower bound, so a
		// touch on the center gives 0.
		float dist = (float) (Math.sqrt(dx * dx + dy * dy) / (this.radius * 0.8f * this.viewport.getScale()));
		if (dist > this.maxStretch)
		{
			dist = this.maxStretch;
		}
		this.setRotation(angle, false);
		this.setScale(dist, false);
	}
}
