/*
 * Tab button for CollagePanel that draws only its texture, at full brightness when checked and
 * tinted grey when not. A checked tab turns off touch, so tapping the active tab cannot uncheck
 * it; unchecking comes from code, as CollagePanel does for the other tabs.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;

import com.weldedex.zalremex.render.ToggleButton;

import javax.microedition.khronos.opengles.GL10;

public class ToggleItem extends ToggleButton {

    public ToggleItem(Context context, int itemId, float x, float y, float width, float height, float pivotX, float pivotY) {
        super(context, itemId, x, y, width, height, pivotX, pivotY);
    }

    @Override
    public void drawSelf(GL10 gl, float parentAlpha) {
        final float absX = getAbsoluteX();
        final float absY = getAbsoluteY();

        // displayProgress closes half the gap to targetProgress each frame.
        displayProgress += (targetProgress - displayProgress) / 2.0f;

        drawContents(gl, absX, absY, parentAlpha);
    }

    @Override
    public final void drawContents(GL10 gl, float absX, float absY, float parentAlpha) {
        // Both branches draw at alpha 1, so the tabs do not follow parentAlpha.
        if (getTexture() != null) {
            if (isChecked()) {
                getTexture().drawAt(absX, absY, 1.0f);
            } else {
                // Unchecked tabs are drawn dimmed
                getTexture().setColor(0.3529411764705882f, 0.3529411764705882f, 0.3529411764705882f, 1.0f);
                getTexture().drawAt(absX, absY, 1);
            }
        }
    }

    @Override
    public final void setCheckedSilently(boolean checked) {
        super.setCheckedSilently(checked);
        touchEnabled = !checked;
    }

    @Override
    public final void setChecked(boolean checked) {
        super.setChecked(checked);
        // Checks made with notification follow the same touch rule as silent ones.
        touchEnabled = !checked;
    }
}
