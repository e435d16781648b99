/*
 * Callback that receives the view id of a pressed top-bar button.
 */
package com.weldedex.camera.common.viewer;

public interface TopBarClickListener {
	public void onTopBarButtonClick(int id);
}
