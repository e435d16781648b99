/*
 * Hosts a font preview list that is created on the first setupLayout and re-initialized on every
 * call. setStyles needs setupLayout to have run first, and releaseResources passes GL cleanup on
 * to the list.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class TextStylePanel extends BasePanel {

	private FontPreviewList styleView;
	
	public TextStylePanel(Context context, DecoListener listener) {
        super(context, 1, listener);
    }

	@Override
    public final void setupLayout() {
        super.setupLayout();

        if (!initialized) {
        	initialized = true;
        	styleView = new FontPreviewList(mContext, colorSource);
        	addChildOrHide(styleView, true);
        }
        styleView.initialize();
    }

	@Override
    public final void releaseResources(GL10 gl) {
        if(styleView!=null)
        	styleView.release(gl);
    }
	
	public final void setStyles(ArrayList<FontEntry> list) {
		styleView.setFontSpecs(list);
    }
}
