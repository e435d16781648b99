/*
 * Base for the deco editor panels: a scene node holding a panel id and a listener, laid out at y
 * 50 as a 300-high strip across its parent's full width, that consumes every touch it receives.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.SceneNode;

import javax.microedition.khronos.opengles.GL10;

public class BasePanel extends SceneNode {

	protected DecoListener colorSource = null;
	protected boolean initialized = false;

	public BasePanel(Context context, int id, DecoListener listener) {
		super(context, id);
		this.colorSource = listener;
	}

    /**
     * Reads this.parent, so the panel must already be attached to a parent when this runs.
     */
    public void setupLayout(){
        setLayout(0, 50.0f, this.parent.getWidth(), 300.0f, 0, 0);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Children still get the event through super, but the panel returns true regardless, so
        // touches never pass to nodes behind it.
        super.dispatchTouchEvent(event);
        return true;
    }
   public  void releaseResources(GL10 gl){}
}
