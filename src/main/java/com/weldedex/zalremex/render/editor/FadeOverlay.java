/*
 * A product editor panel that can darken itself with a black fill whose opacity fades between 0
 * and 0.6 over 500 ms. setFadeIn starts a fade only when the direction changes, and drawFade must
 * be called each frame to paint it.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.editor.deco.DecoPanel2;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;

public class FadeOverlay extends ProductEditorPanel
{
	protected DecoPanel2 decoItem;
	private boolean fadeIn = false;
	private boolean fading = false;
	private long fadeStartTime;

	public FadeOverlay(final Context context, final RenderView renderView, final PanelMode panelMode, final SimpleProductData productData)
	{
		super(context, renderView, panelMode, productData);
	}

	protected final void drawFade()
	{
		float alpha = (fadeIn)? 1f : 0f;
		if (fading)
		{
			// Example: 250 ms into a fade-out gives 0.5, which is inverted to 0.5 and drawn at 0.3
			// opacity.
			alpha = (float)(System.currentTimeMillis() - fadeStartTime) / 500f;
			if (alpha >= 1f)
			{
				fading = false;
				alpha = 1f;
			}
			if (!fadeIn)
			{
				alpha = 1f - alpha;
			}
		}
		if (alpha > 0f)
		{
			getRenderView().fillRect(0, 0, getWidth(), getHeight(), 0f, 0f, 0f, alpha * 0.6f);
		}
	}

	public final void setFadeIn(boolean fadeIn)
	{
		if (this.fadeIn != fadeIn)
		{
			this.fadeIn = fadeIn;
			this.fading = true;
			fadeStartTime = System.currentTimeMillis();
		}
	}

	public final DecoPanel2 getDecoItem()
	{
		return decoItem;
	}
}
