/*
 * Builds a color strip from a region of a bitmap and lets the user pick one color from it.
 * setSource runs the support Palette library over the region, keeps up to 25 swatches sorted by
 * packed color, and fits them side by side across the width of the bar_color sprite, centered in
 * the panel. drawSelf paints a dim backdrop, the swatches and a selector marker. Touches map an x
 * position to a swatch index and send its RGB to the ColorListener. setSource must run before
 * anything is drawn, and selectDefault calls the listener without checking it, so the listener
 * must be set first.
 */
package com.weldedex.zalremex.render.editor.collage2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.graphics.Palette;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class ColorPalette2 extends SceneNode {
    /**
     * Offsets of the swatch strip inside the panel, measured from the panel's top edge.
     */
    public static float swatchTop    = 20;
    public static float swatchHeight = 40;
    private float   swatchWidth;
    private float   swatchStartX;
    private List<Palette.Swatch> swatches;
    /**
     * -1 means nothing is picked yet; drawSelf draws no selector marker while it stays negative.
     */
    int           selectedIndex = -1;
    private float selectorX;
    ColorListener colorListener;

    public  ColorPalette2(Context context) {
        super(context, 0, 0, RenderView.previewWidth, panelHeight);
    }

    /**
     * Example: a 400 px sprite and 8 swatches give 50 px per swatch, and the strip starts
     * (panelWidth - 400) / 2 from the left.
     */
    public void setSource(Bitmap src, Rect rect) {
        extractPalette(src, rect);

        if (hasSwatches()) {
            int spriteWidth = (int) RenderView.SPRITE.get(SR.bar_color).width;
            swatchWidth = spriteWidth / (float) swatches.size();
            swatchStartX = (getWidth() - spriteWidth) / 2.0f;
        }
    }

    private boolean hasSwatches() {
        return swatches != null && !swatches.isEmpty();
    }

    private void extractPalette(Bitmap src, Rect rect) {
        // Returning here leaves any earlier swatches and geometry in place.
        if (src == null || src.isRecycled() || rect == null) return;

        try {
            List<Palette.Swatch> _swatches = Palette.from(src)
                    .setRegion(rect.left, rect.top, rect.right, rect.bottom)
                    .maximumColorCount(25)
                    .generate()
                    .getSwatches();
            swatches = Collections.unmodifiableList(_swatches);
        } catch (Exception e) {
            // Clearing the list makes hasSwatches false, so the panel draws nothing and ignores
            // touches.
            swatches = null;
            return;
        }
        if (!hasSwatches()) return;

        // Sorting needs a mutable list; sorting the unmodifiable wrapper in place would throw
        // UnsupportedOperationException.
        swatches = new ArrayList<Palette.Swatch>(swatches);
        Collections.sort(swatches, new Comparator<Palette.Swatch>() {
            @Override
            public int compare(Palette.Swatch lhs, Palette.Swatch rhs) {
                // Descending by packed color int, so swatches with equal alpha are ordered by red,
                // then green, then blue.
                return rhs.getRgb() - lhs.getRgb();
            }
        });
    }

    public int getSwatchCount() {
        return hasSwatches() ? swatches.size() : 0;
    }

    private float targetY;

    @Override
    public void drawSelf(GL10 gl, float alpha) {
        if (!hasSwatches()) return;

        // At alpha 1 the target is 0; at alpha 0 it is sin(pi/2) = 1, giving -(height + 90), which
        // moves the panel above its slot. Each frame covers a third of the remaining distance.
        targetY = -(float) (Math.sin((1 - alpha) * Math.PI / 2) * (getHeight() + 90));
        offsetY += (targetY - offsetY) / 3.0f;
        float absX = getAbsoluteX();
        float absY = getAbsoluteY();
        renderView.fillRect(absX, absY, getWidth(), getHeight(), 0, 0, 0, alpha * 0.6f);

        for (int i = 0; i < swatches.size(); i++) {
            Palette.Swatch swatch = swatches.get(i);
            float x = swatchStartX + swatchWidth * i;

            float r = Color.red(swatch.getRgb()) / 255f;
            float g = Color.green(swatch.getRgb()) / 255f;
            float b = Color.blue(swatch.getRgb()) / 255f;
            renderView.fillRect(x, absY + swatchTop, swatchWidth, swatchHeight, r, g, b, alpha);
        }

        if (selectedIndex >= 0) {
            // The marker follows the last touch x, not the swatch center, except after
            // selectDefault.
            RenderView.SPRITE.get(SR.ic_insta_colorpoint).drawAt(selectorX, absY + 10.5f, alpha);
        }
    }

    /**
     * The selection is reset only when it is out of range; a valid earlier pick is kept and
     * reported again.
     */
    public void selectDefault() {
        if (!hasSwatches()) return;

        if (selectedIndex < 0 || selectedIndex >= swatches.size()) {
            selectedIndex = 0;
            // Centers the marker on swatch 0: start + 0 * width + width / 2, e.g. start + 25 for
            // 50 px swatches.
            selectorX = swatchStartX + swatchWidth * selectedIndex + swatchWidth / 2;
        }
        int color = swatches.get(selectedIndex).getRgb();
        colorListener.onColorSelected(Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public boolean interceptTouch(MotionEvent e) {
        if (!hasSwatches() || colorListener == null) return false;

        float y = e.getY();
        // Touches above or below the panel are consumed but change nothing.
        if (getAbsoluteY() > y || y > getAbsoluteY() + getHeight()) return true;

        int index = -1;
        float d = e.getX() - swatchStartX;
        if (d >= 0) {
            // Example: a touch 120 px past the strip start with 50 px swatches gives index 2.
            index = (int) (d / swatchWidth);
        }

        if (index < 0 || index >= swatches.size()) return true;
        selectorX = e.getX();

        // Dragging within the same swatch moves the marker but does not notify the listener again.
        if (selectedIndex == index) return true;
        selectedIndex = index;
        int color = swatches.get(index).getRgb();
        colorListener.onColorSelected(Color.red(color), Color.green(color), Color.blue(color));
        return true;
    }

    public interface ColorListener {
        public void onColorSelected(int red, int green, int blue);
    }

    public static int panelHeight = 80;
}
