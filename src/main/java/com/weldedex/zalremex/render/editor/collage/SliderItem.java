/*
 * Panel 90 units tall whose bottom edge sits 64 units above the parent's bottom, holding two
 * ValueLabel sliders for border and edge. initLayout creates the sliders and adds them as children
 * only on its first call, then lays them out side by side and resets their ranges and values on
 * every call. drawSelf paints the panel background and keeps asking the sprite cache for the
 * slider captions until it returns them.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

public final class SliderItem extends EditorItem {
	ValueLabel borderSlider;
	ValueLabel edgeSlider;

	@Override
	public final void onLoadFailed() {
	}

	@Override
	public final void releaseGl(GL10 gl10) {
	}

	public SliderItem(Context context, SimpleProductData simpleproductdata) {
		super(context, 3, simpleproductdata);
		borderSlider = null;
		edgeSlider = null;
	}

	@Override
	public final void onProductLoaded(SimpleProductData simpleproductdata) {
	}

	@Override
	public final void initLayout() {
		// The top is parent height minus 154, so the 90-unit panel ends 64 units above the
		// parent's bottom.
		setLayout(0.0F, parent.getHeight() - 64F - 90F, parent.getWidth(), 90F, 0.0F, 0.0F);
		// The selected flag is the one-time guard, so repeated initLayout calls do not add
		// duplicate sliders.
		if (!selected) {
			selected = true;
			borderSlider = new ValueLabel(mContext, 513, RenderView.SPRITE.get(SR.zoom_slider_thumb));
			borderSlider.sprites2 = RenderView.PrimarySpriteCache.get(R.string.slider_border);
			addChildOrHide(borderSlider, true);
			edgeSlider = new ValueLabel(mContext, 514, RenderView.SPRITE.get(SR.zoom_slider_thumb));
			edgeSlider.sprites2 = RenderView.PrimarySpriteCache.get(R.string.slider_edge);
			addChildOrHide(edgeSlider, true);
		}
		// Each slider is half the panel wide and centred at one quarter and three quarters of it.
		// At width 720 the centres are 180 and 540, each 360 wide.
		borderSlider.setLayout(getWidth() / 2.0F / 2.0F * 1.0F, 60F, getWidth() / 2.0F, 80F, getWidth() / 2.0F / 2.0F, 40F);
		borderSlider.setRange(0.0F, 100F);
		// Values are reset on every initLayout call: border to 20 and edge to 0, both on a 0–100
		// range.
		borderSlider.setValue(20F, true);
		edgeSlider.setLayout(getWidth() / 2.0F / 2.0F * 3F, 60F, getWidth() / 2.0F, 80F, getWidth() / 2.0F / 2.0F, 40F);
		edgeSlider.setRange(0.0F, 100F);
		edgeSlider.setValue(0.0F, true);
	}

	@Override
	public final void drawSelf(GL10 gl10, float alpha) {
		super.drawSelf(gl10, alpha);
		float x = getAbsoluteX();
		float y = getAbsoluteY();
		renderView.fillRect(x, y, getWidth(), getHeight(), 0.13333334F, 0.13333334F, 0.13333334F, alpha);
		// A caption can be null when the slider is created; each frame retries the cache until it
		// returns the sprite.
		if (borderSlider.sprites2 == null && RenderView.PrimarySpriteCache.get(R.string.slider_border) != null)
			borderSlider.sprites2 = RenderView.PrimarySpriteCache.get(R.string.slider_border);
		if (edgeSlider.sprites2 == null && RenderView.PrimarySpriteCache.get(R.string.slider_edge) != null)
			edgeSlider.sprites2 = RenderView.PrimarySpriteCache.get(R.string.slider_edge);
	}

}
