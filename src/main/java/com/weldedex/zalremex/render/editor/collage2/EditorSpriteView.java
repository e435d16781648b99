/*
 * An ImageSource that also keeps the ImageEditView editing it, so the editor's state can be
 * fetched through the image source.
 */
package com.weldedex.zalremex.render.editor.collage2;

import android.content.Context;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.collage.ImageSource;

public final class EditorSpriteView extends ImageSource {
	private ImageEditView effectSource;

	public EditorSpriteView(Context context, String path, RenderView renderView, ImageEditView editor) {
		super(context, path, renderView);
		this.effectSource = editor;
	}

	/**
	 * Each call asks the editor for a freshly saved state, synchronized on this view.
	 */
	public synchronized ImageEditView.EditState getEffect() {
		return this.effectSource.saveState();
	}
}
