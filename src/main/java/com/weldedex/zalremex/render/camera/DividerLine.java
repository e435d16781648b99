/*
 * Reuses the horizontal slider as a thin vertical line with a gap around the thumb. Only
 * drawReversedTrack paints, drawing a 2-unit-wide bar above and below the thumb. The thumb and
 * normal-track hooks draw nothing, and the top and bottom sprite lists are cleared.
 */
package com.weldedex.zalremex.render.camera;

import android.content.Context;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.editor.HorizontalSlider;

public final class DividerLine extends HorizontalSlider {
	public DividerLine(Context p_context) {
		super(p_context, null, null, RenderView.SPRITE.get(48));
		this.clearTopSprites();
		this.clearBottomSprites();
	}

	@Override
	public final void drawReversedTrack(float centerX, float centerY, float width, float height) {
		// Each gap edge is the thumb's extent plus 1 unit, and the bar's length comes from the
		// width argument. For example, centerY 500 and width 400 span 300 to 700. A thumb at 520
		// with height 40 leaves segments from 300 to 499 and from 541 to 700.
		float topY = (thumb.getAbsoluteY() - thumb.getHeight() / 2.0f) - 1;
		float top = centerY - width / 2;
		float bottomY = (thumb.getAbsoluteY() + thumb.getHeight() / 2.0f) + 1;
		float bottom = centerY + width / 2;
		// Each segment is drawn only when it has positive length, so a thumb past an end
		// suppresses that side.
		if (topY > top) {
			this.getRenderView().fillRect(centerX - 1, top, 2, topY - top, 0.98f, 1.0f, 0.0f, scale);
		}
		if (bottomY < bottom) {
			this.getRenderView().fillRect(centerX - 1, bottomY, 2, bottom - bottomY, 0.98f, 1.0f, 0.0f, scale);
		}
	}

	@Override
	public final void onDrawThumb(float centerX, float centerY, float width, float height) {
	}

	@Override
	public final void drawNormalTrack(float centerX, float centerY, float width, float height) {
	}
}
