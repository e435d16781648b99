/*
 * Removes blemishes at brush strokes recorded in region coordinates. apply() scales each stroke's
 * x by the width ratio, y by the height ratio and size by the smaller ratio. spotAt then enforces
 * a minimum diameter, clamps it to the image, shifts the square so it stays inside the bitmap, and
 * calls applySpot at its centre. Subclasses override getRadius and applySpot to change the
 * per-spot operation, and the mode chooses which minimum rule applies. The input is modified in
 * place.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.weldedex.common.SafeImageProcessing;
import com.weldedex.zalremex.render.editor.beauty.HistoryBrushTool;

import java.util.ArrayList;

public class SpotRemoveFilter extends ImageFilter {
	/**
	 * Holds a copy of the caller's list; later changes to that list do not affect this filter,
	 * though the Stroke objects themselves are shared.
	 */
	private ArrayList<HistoryBrushTool.Stroke> spots = new ArrayList<HistoryBrushTool.Stroke>();
	private Rect region;
	private EffectType mode;

	public SpotRemoveFilter(Context context, ArrayList<HistoryBrushTool.Stroke> strokes, Rect region) {
		super(EffectType.BEAUTY_SPOT_REMOVER, context);
		spots.addAll(strokes);
		this.region = region;
		this.mode = EffectType.BEAUTY_SPOT_REMOVER;
	}

	public SpotRemoveFilter(Context context, EffectType mode, ArrayList<HistoryBrushTool.Stroke> strokes, Rect region) {
		super(mode, context);
		spots.addAll(strokes);
		this.region = region;
		this.mode = mode;
	}

	@Override
	public final Bitmap apply(Bitmap input) {
		final float orgWidth = (float) input.getWidth();
		final float orgHeight = (float) input.getHeight();
		final float tempWidth = region.width();
		final float tempHeight = region.height();
		final float ratioW = orgWidth / tempWidth;
		final float ratioH = orgHeight / tempHeight;
		// For example, an input of 3000x2000 with a region of 1000x800 gives ratioW 3, ratioH 2.5
		// and ratioC 2.5; a stroke at (100,100) of size 10 becomes centre (300,250) with diameter
		// 25.
		final float ratioC = Math.min(ratioW, ratioH);

		for (int i = 0; i < spots.size(); ++i) {
			HistoryBrushTool.Stroke item = spots.get(i);
			spotAt((int) (item.x * ratioW), (int) (item.y * ratioH), (int) (item.size * ratioC),
					ratioC, input);
		}

		return input;
	}

	protected int getRadius() {
		return 15;
	}
	
	protected void applySpot(Bitmap input, int x, int y, int radius, float ratio) {
		SafeImageProcessing.procSpotRemoval(
				input, input.getWidth(), input.getHeight(), x, y, radius, (int) (2.0f * ratio * ratio));
	}

	private boolean spotAt(int x, int y, int diameter, float ratio, Bitmap output) {
		// The default minimum is 15 times the ratio; e.g. 15*2.5=37.5, so a diameter of 25 is
		// raised to 37.
		float minDia = getRadius() * ratio;
		if (mode == EffectType.BEAUTY_SPOT_REMOVER) {
			if (diameter < minDia) diameter = (int) minDia;
		}
		else {
			// Other modes use a fixed minimum of 15 pixels regardless of scale.
			if (diameter < 15)
				diameter = 15;
		}

		// Clamping to the width and then the height keeps the square no larger than the image's
		// shorter side.
		if (diameter > output.getWidth())
			diameter = output.getWidth();
		if (diameter > output.getHeight())
			diameter = output.getHeight();

		// For example, x=10 with diameter 37 starts at 10-18=-8, which is clamped to 0, so the
		// centre passed on becomes 18. On a 3000-wide image, x=2990 starts at 2972; 2972+37
		// exceeds 3000, so the start moves to 2963 and the centre to 2981.
		int startPosX = x - diameter / 2, startPosY = y - diameter / 2;
		if (startPosX < 0)
			startPosX = 0;
		else if (startPosX + diameter > output.getWidth())
			startPosX = output.getWidth() - diameter;

		if (startPosY < 0)
			startPosY = 0;
		else if (startPosY + diameter > output.getHeight())
			startPosY = output.getHeight() - diameter;

		// If clamping to the image made diameter smaller than the minimum, the minimum is passed
		// again here. The size handed to applySpot can then exceed the image side, while the
		// centre still comes from the clamped square.
		if (mode == EffectType.BEAUTY_SPOT_REMOVER) {
			applySpot(output, startPosX + diameter / 2, startPosY + diameter / 2, 
					diameter < minDia? (int) minDia : diameter, ratio);
 
		}
		else {
			applySpot(output, startPosX + diameter / 2, startPosY + diameter / 2, 
					diameter < 15? 15 : diameter, ratio);
		}

		return true;
	}
}
