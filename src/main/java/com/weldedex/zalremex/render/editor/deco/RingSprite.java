/*
 * Draws a horizontal slider whose thumb is a filled disc rendered with OpenGL ES 2.0, over a dark
 * band, sliding into place when it becomes visible. initAndShow sizes the slider from its parent
 * and builds the disc's vertex buffer once, so it must run before the thumb is drawn.
 * setVisibilityAnimated places the slider off by its height plus the panel height, and drawSelf
 * eases offsetY back toward a sine-shaped target each frame before the base class draws.
 * onDrawThumb draws a shadow sprite, then the disc through the shared color program and matrix
 * store.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.editor.ConfirmDialog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/**
 * slider bar with a circular thumb
 *
 */
public final class RingSprite extends HorizontalSlider {

	private boolean initialized = false;
	private ByteBuffer circleBuffer = null;

	public RingSprite(Context context) {
		super(
				context,
				0,
				null, null,
				RenderView.SPRITE.get(SR.zoom_slider_thumb));
		this.setLeftSprites(206, 207, -25);
		this.setRightSprites(208, 209, 32);
	}

	public final void initAndShow() {
		// Layout and the vertex buffer are built only on the first call, from the parent size at
		// that moment; later size changes do not redo them.
		if (!this.initialized) {
			this.initialized = true;

			// do initialize
			final float fScreenWidth = this.getParent().getWidth();
			final float fScreenHeight = this.getParent().getHeight();
			final float fSliderWidth = fScreenWidth - 68.0f - 68.0f;
			final float fThumbMinPos = fSliderWidth * 0.5f;
			// The first x is 68 plus half the slider width, the parent's horizontal center: for a
			// 720-wide parent, 720 - 136 = 584, half is 292, plus 68 gives 360.
			this.setLayout(
					fThumbMinPos + 68.0f, fScreenHeight - ConfirmDialog.panelHeight - 40.0f,
					fScreenWidth, fScreenHeight,
					68.0f + fThumbMinPos, fScreenHeight*0.5f);
			this.setLeftMargin(68.0f);
			this.setRightMargin(68.0f);

			final int ARC_POINTS = 40;
			int n = 0;
			// Holds 42 points: the center plus 41 rim points of radius 100, which is 84 floats.
			float vertices[] = new float[(ARC_POINTS+1)*2+2];
			vertices[n++] = 0; vertices[n++] = 0;
			for (int i = 0; i <= ARC_POINTS; ++i) {
				// Angles run from step -1 to step 39 of 40, so the last rim point equals the first
				// and the fan closes.
				double radians = (i-1)*2*Math.PI/ARC_POINTS;
				vertices[n++] = (float)(Math.cos(radians)*100);
				vertices[n++] = (float)(Math.sin(radians)*100);
			}

			// A direct buffer in native byte order, 84 × 4 = 336 bytes; its position stays 0 for
			// glVertexAttribPointer.
			this.circleBuffer = ByteBuffer.allocateDirect(vertices.length*4).order(ByteOrder.nativeOrder());
			this.circleBuffer.asFloatBuffer().put(vertices, 0, vertices.length).position(0);
		}

		this.getThumb().setVisibility(SceneNode.Visibility.VISIBLE);
	}

	private float slideOffset;

	@Override
	public final void setVisibilityAnimated(SceneNode.Visibility v, boolean immediate) {
		super.setVisibilityAnimated(v, immediate);
		if (v == SceneNode.Visibility.VISIBLE) {
			// Starts the slide from a full height-plus-panel offset each time it turns visible.
			this.slideOffset = -(this.getHeight()+ConfirmDialog.panelHeight);
			this.offsetY = this.slideOffset;
		}
	}
	@Override
	public final void drawSelf(GL10 gl, float deltaTime) {
		final float fAbsoluteY = this.getAbsoluteY();

		final float fPhase = 1-deltaTime;
		// deltaTime acts as a progress value here: at 1 the target is 0, at 0 it is the full
		// -(height + panelHeight).
		this.slideOffset = (float) -(Math.sin(fPhase*Math.PI/2)*(this.getHeight()+ConfirmDialog.panelHeight));
		// Each frame closes one third of the remaining gap: 90 becomes 60, then 40.
		this.offsetY += (this.slideOffset - this.offsetY)/3;
		// An 80-pixel black band at 0.8 opacity, centered on the slider's y and spanning the
		// parent's width.
		this.renderView.fillRect(
				this.parent.getAbsoluteX(), fAbsoluteY-40.0f,
				this.parent.getWidth(), 80.0f,
				0, 0, 0,
				0.8f);

		super.drawSelf(gl, deltaTime);
	}

	@Override
	public void onDrawThumb(float px, float py, float scale, float alpha) {
		// draw slider shadow
		RenderView.SPRITE.get(SR.slider_indicator_big).drawAt(px, 2.0f + py, alpha);

		// draw slider
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		GLES20.glUseProgram(RenderView.ColorProgram.programId);
		// The color channels are scaled by alpha, so the disc fades together with the shadow
		// sprite.
		GLES20.glUniform4f(RenderView.ColorProgram.colorHandle, 123*alpha/255, 171*alpha/255, 165*alpha/255, alpha);
		GLES20.glVertexAttribPointer(RenderView.ColorProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.circleBuffer);

		Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
		Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, px, py-60.0f, 0);
		// Scale maps to disc size: at scale 300 the factor is 1.01, a 101-pixel radius; the 0.01
		// keeps the disc from collapsing at scale 0.
		Matrix.scaleM(RenderView.MatrixStore.modelMatrix, 0, (scale/300)+0.01f, (scale/300)+0.01f, 1.0f);
		// The shared static matrices are overwritten, giving projection × view × model.
		Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
		Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);

		GLES20.glUniformMatrix4fv(RenderView.ColorProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
		// Draws all 42 points built in initAndShow.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 42);
		// Restores the blend mode used by other drawing after the disc has changed it.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}
}
