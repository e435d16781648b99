/*
 * Applies one of four scene-mode presets chosen by id: ids 502 through 505 map to procSceneMode
 * modes 0 through 3. procSceneMode writes into a scratch bitmap of the input's size, which is then
 * drawn opaquely over the input. The scratch bitmap is recycled in release().
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.weldedex.common.SafeImageProcessing;

public final class PresetFilter extends ImageFilter {
	private Bitmap presetBitmap;
	private int id;
	
	
	public PresetFilter(Context context, int id) {
		super(EffectType.PRESET, context);
		this.id = id;
	}

	@Override
	public final Bitmap apply(Bitmap input) {
		presetBitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(input);
		Paint p = null;
		
		// Any other id skips processing, so the freshly created, fully transparent bitmap is drawn
		// and the input stays visually unchanged.
		switch(id) {
		case 502:
			SafeImageProcessing.procSceneMode(input, presetBitmap, 0, 0, input.getWidth(), input.getHeight(), 0);
			break;
		case 503:
			SafeImageProcessing.procSceneMode(input, presetBitmap, 0, 0, input.getWidth(), input.getHeight(), 1);
			break;
		case 504:
			SafeImageProcessing.procSceneMode(input, presetBitmap, 0, 0, input.getWidth(), input.getHeight(), 2);
			break;
		case 505:
			SafeImageProcessing.procSceneMode(input, presetBitmap, 0, 0, input.getWidth(), input.getHeight(), 3);
			break;

		}
		// Source and destination rects are equal, so there is no scaling; the null paint draws at
		// full opacity.
		canvas.drawBitmap(presetBitmap, new Rect(0,0, input.getWidth(), input.getHeight()), 
				new Rect(0,0, input.getWidth(), input.getHeight()), p);
		
		return input;
	}
	
	@Override
	public final void release() {
		super.release();
		if (presetBitmap != null && !presetBitmap.isRecycled()) {
			presetBitmap.recycle();
			presetBitmap = null;
		}

	}
}
