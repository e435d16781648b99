/*
 * Draws two parallel line strips on either side of a focus handle's position, and hit-tests
 * touches against them. The constructor builds one quad long enough to cross the preview and fills
 * its texture coordinates for either a fixed or a repeating pattern. updateStyle and setSelected
 * only set colour targets. drawFade moves the colour and spacing toward their targets each frame,
 * then draws the quad twice through the static matrices in RenderView.MatrixStore. hitTest and
 * distanceTo rebuild segments from the inherited posX, posY and rotation and measure against them
 * with pointSegmentDistance.
 */
package com.weldedex.zalremex.render.editor.deco2;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.ImageEditView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class DashLine extends FocusEditor.FocusHandle {
	private ByteBuffer vertexBuffer;
	private ByteBuffer texCoordBuffer;

	/**
	 * Current spacing between the handle position and each line. drawFade eases it toward the
	 * inherited distance, and distanceToLine reads this eased value, so the hit area follows what
	 * is drawn.
	 */
	private float length;
	/**
	 * red..alpha are the colour drawn now, and the target fields are the colour it eases toward.
	 * setTarget with immediate set copies the targets straight in.
	 */
	private float red;
	private float green;
	private float blue;
	private float alpha;
	private float targetRed;
	private float targetGreen;
	private float targetBlue;
	private float targetAlpha;
	
	private boolean flipped;

	private float[] colorArray;
	private FloatBuffer colorBuffer;
	/**
	 * Set by the constructor to the preview diagonal, so each half of the quad is as long as the
	 * diagonal; a 1080×1920 preview gives about 2203.
	 */
	private float halfLength;

	private RenderView renderView;
	private ImageEditView transform;
	
	public DashLine(RenderView renderView, ImageEditView transform, boolean flipped) {
		this.length = 0.0f;
		this.vertexBuffer = null;
		this.texCoordBuffer = null;
		this.renderView = renderView;
		this.transform = transform;
		this.flipped = false;
		this.halfLength = 1.0f;
		this.colorArray = new float[]{ 1.0f, 1.0f, 1.0f, 1.0f };
		this.flipped = flipped;
		// Eight floats (four 2D vertices) at 4 bytes each make 32 bytes. The buffer is direct and
		// in native order so GL can read it.
		this.vertexBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
		this.vertexBuffer.asFloatBuffer().position(0);
		this.texCoordBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
		this.texCoordBuffer.asFloatBuffer().position(0);
		this.colorBuffer = FloatBuffer.wrap(this.colorArray);
		final float width = RenderView.previewWidth;
		final float height = RenderView.previewHeight;
		this.halfLength = (float)Math.sqrt(width * width + height * height);
		// Triangle-strip order is left-bottom, left-top, right-bottom, right-top, giving a strip
		// 12 units tall centred on the origin.
		final float[] vertices = { -this.halfLength, -6.0f, -this.halfLength, 6.0f, this.halfLength, -6.0f, this.halfLength, 6.0f };
		this.vertexBuffer.asFloatBuffer().put(vertices, 0, 8).position(0);
		// With u fixed at 0.5, every vertex samples the same texture column, so the pattern does
		// not vary along the line.
		if (!this.flipped) {
			this.texCoordBuffer.asFloatBuffer().put(new float[] { 0.5f, 0.0f, 0.5f, 1.0f, 0.5f, 0.0f, 0.5f, 1.0f }, 0, 8).position(0);
		}
		else {
			// u runs from 0 to 2*halfLength/16, one texture width per 16 position units; with
			// halfLength 2203 that is about 275 widths.
			final float[] texCoords = { 0.0f, 0.0f, 0.0f, 1.0f, 2.0f * this.halfLength / 16.0f, 0.0f, 2.0f * this.halfLength / 16.0f, 1.0f };
			this.texCoordBuffer.asFloatBuffer().put(texCoords, 0, 8).position(0);
		}
		// Starts unselected with immediate set, so the first frame is already grey at 0.7 rather
		// than easing up from the default zero.
		this.updateStyle(false, true);
	}
	
	/**
	 * drawFade hands these buffers to GL, so it should not be called after release.
	 */
	public final void release() {
		if (this.vertexBuffer != null) {
			this.vertexBuffer.clear();
			this.vertexBuffer = null;
		}
		if (this.texCoordBuffer != null) {
			this.texCoordBuffer.clear();
			this.texCoordBuffer = null;
		}
	}
	
	private void setTarget(final float targetRed, final float targetGreen, final float targetBlue, final float targetAlpha, final boolean immediate) {
		this.targetRed = targetRed;
		this.targetGreen = targetGreen;
		this.targetBlue = targetBlue;
		this.targetAlpha = targetAlpha;
		if (immediate) {
			this.red = this.targetRed;
			this.green = this.targetGreen;
			this.blue = this.targetBlue;
			this.alpha = this.targetAlpha;
		}
	}

	@Override
	public final void setSelected(boolean selected) {
		this.updateStyle(selected, false);
	}

	@Override
	public final void updateStyle(boolean selected, boolean immediate) {
		// Only the targets change here; drawFade moves the drawn colour toward them over later
		// frames.
		if (selected) {
			this.setTarget(1.0f, 0.5921569f, 0.003921569f, 1.0f, immediate);
		}
		else {
			this.setTarget(0.7f, 0.7f, 0.7f, 0.7f, immediate);
		}
	}

	@Override
	public final synchronized void drawFade(float fade) {
		// Each frame closes a third of the gap: alpha going from 0.7 to 1.0 becomes 0.8, then
		// about 0.867, then about 0.911.
		this.red += (this.targetRed - this.red) / 3.0f;
		this.green += (this.targetGreen - this.green) / 3.0f;
		this.blue += (this.targetBlue - this.blue) / 3.0f;
		this.alpha += (this.targetAlpha - this.alpha) / 3.0f;
		// fade is scaled by 0.8 before use, so full fade draws at 80%, and the colour uniform
		// below uses the scaled value too.
		final float drawAlpha = this.alpha * (fade *= 0.8f);
		// Below 0.001 nothing is drawn and the length easing is skipped for this frame, though the
		// colour easing above has already advanced.
		if (drawAlpha < 0.001f) {
			return;
		}
		// length moves halfway to distance each frame: from 0 toward 40 it becomes 20, 30, then
		// 35.
		this.length += (this.distance - this.length) / 2.0f;
		final float imageToViewX = this.transform.imageToViewX(this.posX);
		final float imageToViewY = this.transform.imageToViewY(this.posY);
		final float rotation = this.rotation;
		// offset is |length|, and atan2(0, length) is 0 for a positive length and π for a negative
		// one. Together they keep length's sign when used as the angle offset below.
		final float offset = (float)Math.sqrt(this.length * this.length);
		final double atan2 = Math.atan2(0.0, this.length);
		GLES20.glUseProgram(RenderView.BlendProgram.programId);
		// The sampler uniform below selects unit 0 to match.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.renderView.getDashLineTextureId()[0]);
		GLES20.glUniform1i(RenderView.BlendProgram.samplerHandle, 0);
		GLES20.glUniform1f(RenderView.BlendProgram.alphaHandle, drawAlpha);
		GLES20.glVertexAttribPointer(RenderView.BlendProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
		GLES20.glVertexAttribPointer(RenderView.BlendProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
		this.colorArray[0] = this.red * fade;
		this.colorArray[1] = this.green * fade;
		this.colorArray[2] = this.blue * fade;
		this.colorArray[3] = this.alpha * fade;
		this.colorBuffer.put(this.colorArray).position(0);
		// Uploads the fade-weighted colour as four floats.
		GLES20.glUniform1fv(RenderView.BlendProgram.colorBlendHandle, this.colorArray.length, this.colorBuffer);
		Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
		// The first copy is moved from the view position by offset along (-sin rotation, cos
		// rotation), perpendicular to the rotated quad. With rotation 0 and length 10 it sits at y
		// + 10, less Sprite's offset.
		Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, (float)(imageToViewX + offset * Math.sin(-rotation + atan2)) - Sprite.offsetX, (float)(imageToViewY + offset * Math.cos(-rotation + atan2)) - Sprite.offsetY, 0.0f);
		// Rotation is applied after the translation in the matrix, so the quad turns about its own
		// centre.
		Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, (float)Math.toDegrees(rotation), 0.0f, 0.0f, 1.0f);
		// mvpMatrix becomes projection × view × model. These static matrices are shared with other
		// drawing code and are overwritten on each call.
		Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
		Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
		GLES20.glUniformMatrix4fv(RenderView.BlendProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
		// Adding π flips the offset, so the second copy sits at y - 10 in the same example,
		// mirrored across the handle's position.
		Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, (float)(imageToViewX + offset * Math.sin(-rotation + atan2 + Math.PI)) - Sprite.offsetX, (float)(imageToViewY + offset * Math.cos(-rotation + atan2 + Math.PI)) - Sprite.offsetY, 0.0f);
		Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, (float)Math.toDegrees(rotation), 0.0f, 0.0f, 1.0f);
		Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
		Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
		GLES20.glUniformMatrix4fv(RenderView.BlendProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	@Override
	public final boolean hitTest(float x, float y) {
		// A touch within 20 view units of either line is a hit.
		return this.distanceToLine(x, y) < 20.0f;
	}
	
	private float distanceToLine(final float x, final float y) {
		final float posX = this.posX;
		final float posY = this.posY;
		final float rotation = this.rotation;
		// Holds the endpoints of both lines in local coordinates: indices 0–3 are the line at
		// -length and 4–7 the line at +length. length is divided by the view scale to bring it to
		// image units.
		final float[] corners = {
			-this.halfLength, -this.length / this.transform.getScale(), this.halfLength, -this.length / this.transform.getScale(), -this.halfLength, this.length / this.transform.getScale(), this.halfLength, this.length / this.transform.getScale()
		};
		// Each point is rotated about the origin in polar form (its radius, and its angle plus
		// rotation), then shifted to posX, posY.
		for (int i = 0; i < 4; ++i) {
			final float cornerX = corners[i * 2 + 0];
			final float cornerY = corners[i * 2 + 1];
			final double dist = Math.sqrt(cornerX * cornerX + cornerY * cornerY);
			final double angle = rotation + Math.atan2(cornerY, cornerX);
			final double cos = Math.cos(angle);
			final double sin = Math.sin(angle);
			corners[i * 2 + 0] = (float)(cos * dist + posX);
			corners[i * 2 + 1] = (float)(sin * dist + posY);
		}
		// The nearer of the two lines decides.
		return (float)Math.min(this.pointSegmentDistance(corners[0], corners[1], corners[2], corners[3], x, y), this.pointSegmentDistance(corners[4], corners[5], corners[6], corners[7], x, y));
	}
	
	@Override
	public final float distanceTo(final float x, final float y) {
		final float posX = this.posX;
		final float posY = this.posY;
		final float rotation = this.rotation;
		// Measures against the single centre line through the handle, whereas hitTest uses the two
		// offset lines.
		final float[] ends = { -this.halfLength, 0.0f, this.halfLength, 0.0f };
		for (int i = 0; i < 2; ++i) {
			final float endX = ends[i * 2 + 0];
			final float endY = ends[i * 2 + 1];
			final double dist = Math.sqrt(endX * endX + endY * endY);
			final double angle = rotation + Math.atan2(endY, endX);
			final double cos = Math.cos(angle);
			final double sin = Math.sin(angle);
			ends[i * 2 + 0] = (float)(cos * dist + posX);
			ends[i * 2 + 1] = (float)(sin * dist + posY);
		}
		return (float)this.pointSegmentDistance(ends[0], ends[1], ends[2], ends[3], x, y);
	}
	
	// Distance from (px, py) to the segment (x1, y1)-(x2, y2), scaled to view units.
	private double pointSegmentDistance(final float x1, final float y1, final float x2, final float y2, final float px, final float py) {
		final double segmentLength = Math.sqrt(Math.pow(x1 - x2, 2.0) + Math.pow(y1 - y2, 2.0));
		final double endToPoint = Math.sqrt(Math.pow(x2 - px, 2.0) + Math.pow(y2 - py, 2.0));
		final double startToPoint = Math.sqrt(Math.pow(x1 - px, 2.0) + Math.pow(y1 - py, 2.0));
		double distance;
		// Law-of-cosines test: if the angle at the end point is right or obtuse, that end is the
		// closest point. For segment (0,0)-(10,0) and point (15,0), 100 + 25 ≤ 225, so the result
		// is 5 × scale.
		if (Math.pow(segmentLength, 2.0) + Math.pow(endToPoint, 2.0) <= Math.pow(startToPoint, 2.0)) {
			distance = Math.abs(endToPoint) * this.transform.getScale();
		}
		else if (Math.pow(segmentLength, 2.0) + Math.pow(startToPoint, 2.0) <= Math.pow(endToPoint, 2.0)) {
			distance = Math.abs(startToPoint) * this.transform.getScale();
		}
		else if (x1 == x2) {
			distance = Math.abs((double)(px - x1)) * this.transform.getScale();
		}
		else if (y1 == y2) {
			distance = Math.abs((double)(py - y1)) * this.transform.getScale();
		}
		else {
			// Perpendicular distance to the line through both points, |y1 - m·x1 + m·px - py| /
			// sqrt(m² + 1). The earlier tests leave only cases where the foot of the perpendicular
			// lies inside the segment.
			final double slope = (double)(y1 - y2) / (x1 - x2);
			distance = Math.abs(Math.abs(y1 - x1 * slope + (px * slope - py)) / Math.sqrt(Math.pow(slope, 2.0) + 1.0)) * this.transform.getScale();
		}
		return distance;
	}
}
