/*
 * A top bar with a back button on the left, an upload button on the right and a title sprite in
 * the center. It slides vertically as alpha changes, and it consumes every touch that reaches it.
 * layout must run first, because it sets the bar's size, places the buttons and starts the slide
 * offset.
 */
package com.weldedex.zalremex.render.editor.collage2;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

public final class InstafitPanel extends SceneNode {
    private TouchButton l;
    private TouchButton r;
    public InstafitPanel(Context c) {
        super(c);
        // The same sprite is passed for both button states, so pressing shows no different icon.
        l = new TouchButton(c, 406, 0, 0, RenderView.SPRITE.get(SR.ic_insta_back), RenderView.SPRITE.get(SR.ic_insta_back), null);
        addChildOrHide(l, true);

        r = new TouchButton(c, 402, 0, 0, RenderView.SPRITE.get(SR.ic_insta_upload), RenderView.SPRITE.get(SR.ic_insta_upload), null);
        addChildOrHide(r, true);
    }

    public void layout() {
        setLayout(0, 0, RenderView.previewWidth, 62, 0, 0);
        float y = getHeight()/2.0f;
        l.setPosition(40, y);
        r.setPosition(440, y);
        // Starting both offsets at the bar height means the first frames ease in from that offset
        // toward the target.
        offsetY = targetY = getHeight();
    }

    @Override
    public boolean interceptTouch(MotionEvent e) {
        // Returning true for every event keeps touches that land on the bar from reaching anything
        // else.
        return true;
    }

    private float targetY;
    @Override
    public void drawSelf(GL10 gl, float alpha) {
        // At alpha 1 the target offset is 0; at alpha 0 it is the full bar height. The offset then
        // eases a third of the way there each frame.
        targetY = (float) (Math.sin((1-alpha) * Math.PI / 2) * getHeight());
        offsetY += (targetY - offsetY) / 3.0f;
        float absX = getAbsoluteX();
        float absY = getAbsoluteY();
        renderView.fillRect(absX, absY, getWidth(), getHeight(), 34.0f/255, 34.0f/255, 34.0f/255, alpha);

        // The title sprite may not be cached yet; until it is, only the background is drawn.
        Sprite[] s = RenderView.PrimarySpriteCache.get(R.string.edit_menu_instafit);
        if (s != null && s[0] != null) {
            s[0].drawAt(getWidth() / 2.0f, absY + getHeight() / 2.0f, alpha);
        }
    }
}
