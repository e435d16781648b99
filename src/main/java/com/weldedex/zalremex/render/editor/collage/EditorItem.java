/*
 * Base for the four content panels of CollagePanel: subclasses supply layout and GL release, may
 * override the slot and mode hooks, and read the shared collage state through their parent, which
 * must be a CollagePanel for those casts to succeed. As the fade alpha drops, each panel eases out
 * by its own height plus 90.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;

import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.ProductCallback;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public abstract class EditorItem extends SceneNode implements ProductCallback {
    protected boolean selected = false;
    protected boolean visible = true;
    protected SimpleProductData productData = null;
    private float hiddenOffset;

    public EditorItem(Context context, int itemId, SimpleProductData product) {
        super(context, itemId);

        productData = product;
    }

    public abstract void initLayout();

    public abstract void releaseGl(GL10 gl);

    public void setMode(int slot, ItemTray.LayoutMode mode) {
    }

    public void setSlot(int slot) {
    }

    public int getSlot() {
        // -1 means no slot; CollagePanel passes a slot to the next panel only when it is 2 or
        // more.
        return -1;
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
    }

    public final ArrayList<String> getTextList() {

        return ((CollagePanel) getParent()).state.selectedPaths;
    }

    public final BrushManager.ItemEntry getColorData() {

        return ((CollagePanel) getParent()).state.frameItem;
    }


    @Override
    public final void onHidden(GL10 gl) {
        super.onHidden(gl);
        // GL resources are released once the hide has finished.
        releaseGl(gl);
    }

    @Override
    public void drawSelf(GL10 gl, float parentAlpha) {
        super.drawSelf(gl, parentAlpha);

        if (getVisibility() == Visibility.VISIBLE) {
            parentAlpha *= 1.2f;
            if (parentAlpha > 1) {
                parentAlpha = 1;
            }
        }

        // At alpha 0 the offset is -(height + 90), e.g. -390 for a 300-high panel; the same 1.2
        // boost keeps it at 0 until the fade drops below about 0.83.
        hiddenOffset = -(float) (Math.sin((1.0f - parentAlpha) * Math.PI / 2) * (getHeight() + 90));
        offsetY += (hiddenOffset - offsetY) / 3.0f;

    }
}
