/*
 * Reuses SpotRemoveFilter's stroke scaling and clamping, but replaces the per-spot operation with
 * red-eye restoration and passes its own effect type as the mode.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.weldedex.common.SafeImageProcessing;
import com.weldedex.zalremex.render.editor.beauty.HistoryBrushTool;

import java.util.ArrayList;

public final class RedEyeFilter extends SpotRemoveFilter {
	public RedEyeFilter(Context context, ArrayList<HistoryBrushTool.Stroke> strokes, Rect region) {
		super(context, EffectType.BEAUTY_SPOT_REDEYE_REMOVER, strokes, region);
	}

	@Override
	protected final int getRadius() {
		return 8;
	}

	@Override
	protected final void applySpot(Bitmap input, int x, int y, int radius, float ratio) {
		// The same bitmap is passed as both source and target, so the correction is written in
		// place around the clamped centre x, y.
		SafeImageProcessing.restoreRedEyeAt(
				input, input, input.getWidth(), input.getHeight(), x, y, radius);
	}
}
