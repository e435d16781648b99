/*
 * Draws a zoom value such as "1.5x" as a row of cached sprites on a horizontal slider whose thumb
 * and top and bottom sprites are cleared. drawSelf draws the slider base, then walks zoomText one
 * character at a time, drawing each glyph and advancing a running x offset; characters other than
 * digits, '.' and 'x' are skipped without moving it.
 */
package com.weldedex.zalremex.render.camera;

import android.content.Context;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.editor.HorizontalSlider;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

public final class ZoomLabelView extends HorizontalSlider
{
	/**
	 * The index equals the digit, so c - '0' maps '0'..'9' to 0..9.
	 */
	private static final int[] ZOOM_DIGIT_IDS = {
		R.string.camera_zoom_0, R.string.camera_zoom_1, R.string.camera_zoom_2, R.string.camera_zoom_3, R.string.camera_zoom_4, 
		R.string.camera_zoom_5, R.string.camera_zoom_6, R.string.camera_zoom_7, R.string.camera_zoom_8, R.string.camera_zoom_9
	};
	
	/**
	 * Package-private; while null, only the slider base is drawn.
	 */
	String zoomText;
	
	public ZoomLabelView(Context context)
	{
		super(context);
		clearTopSprites();
		clearBottomSprites();
	}

	@Override
	public void onDrawThumb(float thumbX, float thumbY, float width, float height)
	{
		// empty
	}
	
	
	@Override
	public void drawSelf(GL10 gl, float alpha)
	{
		super.drawSelf(gl, alpha);
        // Alpha is scaled by the node scale before the text is drawn.
        drawZoomText(getAbsoluteX(), getAbsoluteY(), getScale() * alpha);
	}


    private void drawZoomText(float centerX, float posY, float alpha)
    {
    	if(zoomText != null)
    	{
	    	// Centers vertically within the height left after the top and bottom margins.
	    	float centerY = posY - (getHeight() - (topMargin + bottomMargin))/2.0F;
	        // The first glyph starts 10 units left of the absolute x.
	        float posX = -10;
	        int len = zoomText.length();
	        for(int i = 0; i < len; ++i)
	        {
	            char c = zoomText.charAt(i);
	            switch(c)
	            {
	                case '.':
	                	RenderView.PrimarySpriteCache.get(R.string.camera_zoom_dot)[0].drawAt(centerX + posX, centerY - 23, alpha);
	                    // The cast applies to width before halving: a width of 13.6 gives 13 / 2.0
	                    // = 6.5, plus a gap of 4, so the next glyph moves 10.5.
	                    posX += (int)RenderView.PrimarySpriteCache.get(R.string.camera_zoom_dot)[0].width/2.0F + 4;
	                    break;

	                case 'x':
	                	RenderView.PrimarySpriteCache.get(R.string.camera_zoom_x)[0].drawAt(centerX + posX, centerY - 23, alpha);
	                    posX += (int)RenderView.PrimarySpriteCache.get(R.string.camera_zoom_x)[0].width/2.0F + 4;
	                    break;
	
	                default:
	                    if(c >= '0' && c <= '9')
	                    {

	                    	// The range check above keeps c - '0' within 0..9; digits advance by
	                    	// half width plus only 1.
	                    	RenderView.PrimarySpriteCache.get(ZOOM_DIGIT_IDS[c - '0'])[0].drawAt(centerX + posX, centerY - 23, alpha);
	                        posX += (int)RenderView.PrimarySpriteCache.get(ZOOM_DIGIT_IDS[c - '0'])[0].width/2.0F + 1;
	                    }
	                    break;
	            }
	        }
    	}
    }
    
}
