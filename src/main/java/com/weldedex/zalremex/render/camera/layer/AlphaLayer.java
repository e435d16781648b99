/*
 * Defines an editor item that only stores the alpha passed to setAlpha, and is built with null
 * arguments to its parent.
 */
package com.weldedex.zalremex.render.camera.layer;

import com.weldedex.zalremex.render.editor.EditorItem;

public final class AlphaLayer extends EditorItem {
	private float alpha;

	@Override
	public final void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	protected AlphaLayer() {
    super(null, null);
  }

}
