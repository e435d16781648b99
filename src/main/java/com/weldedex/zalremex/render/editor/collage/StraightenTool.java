/*
 * Runs a slider panel that tilts the image by up to 45 degrees and zooms it just enough that the
 * tilted image still covers the original frame. onScrollChanged turns each slider value into an
 * angle and scale and feeds them to the canvas targets. Event 903 (logged as apply) commits them
 * with applyRotation and stores a snapshot, while 904 (logged as cancel) calls applyRotation with
 * zero values. drawSelf dims everything outside the image, then draws a centred 50-pixel grid that
 * brightens while the slider is pressed, followed by a light border.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;
import android.graphics.RectF;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

public final class StraightenTool extends ProductEditorPanel {
    private ImageEditView canvas;
    private boolean initialized;
    /**
     * Last tilt in whole degrees, from -45 to 45, committed on apply.
     */
    private int angle;
    /**
     * Zoom factor that goes with angle; it is 1 when the angle is 0.
     */
    private float scale;
    /**
     * Grid spacing in view pixels.
     */
    private static float gridSize = 50.0F;
    /**
     * Current grid opacity, eased toward gridAlphaTarget once per drawn frame.
     */
    private float gridAlpha;
    private float gridAlphaTarget;

    @Override
    public final void drawChildren(GL10 gl, float width, float height)
    {
    }

    public StraightenTool(Context context, RenderView renderView, ImageEditView canvas)
    {
        super(context, renderView, ProductEditorPanel.PanelMode.SLIDER);
        angle = 0;
        scale = 1.0F;
        initialized = false;
        this.canvas = canvas;
    }

    private void setUpMenu()
    {
        if (!initialized) {
            initialized = true;

            setLayout(0, 0, RenderView.previewWidth, RenderView.previewHeight, 0, 0);
            // The 80-pixel slider is anchored at its centre and placed directly above the confirm
            // panel.
            getSlider().setLayout(getWidth() / 2.0F, (getHeight() - 80.0F) - ConfirmDialog.panelHeight + 40.0F, getWidth(), 80.0F, getWidth() / 2.0F, 40.0F);
            getSlider().setMargins((float) getWidth() / 7F);

            setPageIndex(R.string.edit_menu_straignten);
        }
    }

    @Override
    public final void onScrollChanged(float value)
    {
        // Maps the slider range -100 to 100 onto -45 to 45 degrees, truncating toward zero; for
        // example, 50 gives 22.
        int i = (int) (45F * value / 100F);
        // Both signs give a non-positive angle, -|i| degrees, so the scale depends only on the
        // tilt's size.
        double radians = Math.toRadians(value < 0.0F ? (double) i : -i);
        double orig_halfWidth = canvas.imageWidth / 2;
        double orig_halfHeight = canvas.imageHeight / 2;
        double cos_r = Math.cos(radians);
        double sin_r = Math.sin(radians);
        // These equal sin(r) and -cos(r), the direction turned a quarter turn from (cos r, sin r).
        double cos_r_90 = -Math.cos(1.5707963267948966D + radians);
        double sin_r_90 = -Math.sin(radians + 1.5707963267948966D);
        // Distances from the image centre to a tilted edge through the top-left corner and to the
        // perpendicular edge through the bottom-left corner.
        double d1 = distanceToSegment(-orig_halfWidth, -orig_halfHeight, -orig_halfWidth + cos_r, -orig_halfHeight + sin_r);
        double d2 = distanceToSegment(-orig_halfWidth, orig_halfHeight, -orig_halfWidth + cos_r_90, orig_halfHeight + sin_r_90);
        // Scales by the worse of the two ratios; at 0 degrees the distances equal the half-height
        // and half-width, so the result is 1.
        float f1 = (float) Math.max(d1 / orig_halfHeight, d2 / orig_halfWidth);
        canvas.setTertiaryTarget(i, false);
        canvas.targetSmoothScale = f1;
        angle = i;
        scale = f1;
    }

    private static double distanceToSegment(double rectX, double rectY, double lineEndX, double lineEndY)
    {
        double planarDistance;
        double lineLengthSquared = (lineEndX - rectX) * (lineEndX - rectX) + (lineEndY - rectY) * (lineEndY - rectY);
        if (lineLengthSquared != 0) {
            // t is the projection parameter of the origin onto the line and is not clamped, so the
            // nearest point may lie beyond either end.
            double t = ((0 - rectX) * (lineEndX - rectX) + (0 - rectY) * (lineEndY - rectY)) / lineLengthSquared;
            double interpolatedX = (lineEndX - rectX) * t + rectX;
            double interpolatedY = (lineEndY - rectY) * t + rectY;
            planarDistance = Math.sqrt((interpolatedX - 0D) * (interpolatedX - 0D) + (interpolatedY - 0D) * (interpolatedY - 0D));
        } else {
            planarDistance = Math.sqrt((0 - rectX) * (0 - rectX) + (0 - rectY) * (0 - rectY));
        }
        return planarDistance;
    }

    @Override
    public final boolean propagateEvent(SceneNode sender, int eventId, int param1, int param2)
    {
        // The snapshot is taken while angle and scale still hold the committed values, before
        // hiding.
        if (eventId == 903) {
            canvas.applyRotation(angle, scale);
            loadSnapshot(canvas);
            setVisible(false, 0L);
            // The face manager is reset only when both the angle and the scale have changed.
            if (angle != 0 && scale != 1.0F && getRenderView().getFaceManager() != null) {
                getRenderView().getFaceManager().reset();
            }
            Analytics.logEvent("deco_edit_strt_apply");
        } else if (eventId == 904) {
            canvas.applyRotation(0, 0.0F);
            setVisible(false, 0L);
            Analytics.logEvent("deco_edit_strt_cancel");
        }
        return true;
    }

    @Override
    public final void loadSnapshot(ImageEditView canvas)
    {
        // errors while storing the snapshot are reported and ignored
        try {
            super.loadSnapshot(canvas);
            if (snapshot != null) {
                // The angle and scale are stored with the snapshot; setVisible(true) resets them
                // to 0 and 1.
                EditDataManager.getInstance().addColorShift(snapshot, angle, scale);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (OutOfMemoryError ome){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ome);
        }
    }

    @Override
    public final void setVisible(boolean visible, long delay)
    {
        if(visible) setUpMenu();
        super.setVisible(visible, delay);
        if (visible) {
            canvas.touchEnabled = false;
            // Insets the display rect by 20 pixels on every side above the slider and confirm
            // panel; for example, a width of 1080 gives left 20 and right 1060.
            float headSize = ConfirmDialog.panelHeight + getContent().getHeight();
            float canvasWidth = canvas.getWidth() - 2 * 20;
            float canvasHeight = canvas.getHeight() - (headSize + 0) - 2 * 20;
            float canvasMidX = canvasWidth / 2 + 20;
            float canvasMidY = canvasHeight / 2 + 20;
            float left = canvasMidX - canvasWidth / 2f;
            float top = canvasMidY - canvasHeight / 2f;
            float right = canvasMidX + canvasWidth / 2f;
            float bottom = canvasMidY + canvasHeight / 2f;
            canvas.setDisplayRectAndRefresh(left, top, right, bottom);
            canvas.resetTargets();
            angle = 0;
            scale = 1.0F;
            // The slider range must match the divisor of 100 in onScrollChanged; setting the value
            // to 0 starts with no tilt.
            getSlider().setRange(-100F, 100F);
            getSlider().setValue(0.0F, true);
        } else {
            canvas.touchEnabled = true;
            canvas.fitDisplayRect();
            // Hiding restores touch and the fit, then discards the canvas edit.
            canvas.discardEdit();
        }
    }

    @Override
    public final void drawSelf(GL10 gl, float alpha) {

        // Image corners are converted to view coordinates, so the dimming and the grid follow the
        // image as it is scaled.
        float displayLeft = canvas.imageToViewX(0.0f);
        float displayTop = canvas.imageToViewY(0.0f);
        float displayRight = canvas.imageToViewX(canvas.imageWidth);
        float displayBottom = canvas.imageToViewY(canvas.imageHeight);
        float displayWidth = displayRight - displayLeft;
        float displayHeight = displayBottom - displayTop;


        // dim off-screen area
        renderView.fillRect(0, 0, getWidth(), displayTop, 0, 0, 0, alpha * 0.7f);
        renderView.fillRect(0, displayBottom, getWidth(), getHeight() - displayBottom, 0, 0, 0, alpha * 0.7f);
        renderView.fillRect(0, displayTop, displayLeft, displayBottom - displayTop, 0, 0, 0, alpha * 0.7f);
        renderView.fillRect(displayRight, displayTop, getWidth() - displayRight, displayBottom - displayTop, 0, 0, 0, alpha * 0.7f);

        // 1px highlight border
        renderView.fillRect(displayLeft + 1.0f, displayTop + 1.0f, displayWidth - 2.0f, 1.0f, 0.0f, 0.0f, 0.0f, alpha * 0.05f);
        renderView.fillRect(displayLeft + 1.0f, displayBottom - 2.0f, displayWidth - 2.0f, 1.0f, 0.0f, 0.0f, 0.0f, alpha * 0.05f);
        renderView.fillRect(displayLeft + 1.0f, displayTop + 1.0f, 1.0f, displayHeight - 4.0f, 0.0f, 0.0f, 0.0f, alpha * 0.05f);
        renderView.fillRect(displayRight - 2.0f, displayTop + 2.0f, 1.0f, displayHeight - 4.0f, 0.0f, 0.0f, 0.0f, alpha *  0.05f);

        float startOffsetX;
        float startOffsetY;
        RectF rect = canvas.displayRect;
        // Centres the grid in displayRect; for example, a width of 1040 leaves a remainder of 40
        // and an offset of 5, so lines fall at 45, 95 and so on up to 995, leaving 45 on each
        // side.
        startOffsetX = (gridSize - (rect.width() % gridSize)) / 2f;
        startOffsetY = (gridSize - (rect.height() % gridSize)) / 2f;
        if (getSlider().isPressed()) {
            gridAlphaTarget = 0.8f;
        } else {
            gridAlphaTarget = 0.3f;
        }
        // Moves one twentieth of the remaining gap per frame; for example, going from 0.3 toward
        // 0.8, the first step reaches 0.325.
        gridAlpha += (gridAlphaTarget - gridAlpha) / 20f;

        float pen;
        // The first two passes draw 3-pixel dark bands, and the next two draw 1-pixel grey lines
        // centred on them; lines outside the image edges are skipped.
        pen = rect.left - startOffsetX;
        while (pen < displayRight) {
            pen += gridSize;
            if (pen > displayLeft && pen < displayRight) {
                renderView.fillRect(pen - 1.0f, displayTop + 1.0f, 3.0f, displayHeight - 2.0f, 0.0f, 0.0f, 0.0f, alpha * 0.05f * gridAlpha);
            }
        }
        pen = rect.top - startOffsetY;
        while (pen < displayBottom) {
            pen += gridSize;
            if (pen > displayTop && pen < displayBottom) {
                renderView.fillRect(displayLeft + 1.0f, pen - 1.0f, displayWidth - 2.0f, 3.0f, 0.0f, 0.0f, 0.0f, alpha * 0.05f * gridAlpha);
            }
        }
        // The brightness of the grey follows the grid's fade, so the lines lighten while the
        // slider is held.
        float grey = 0.5f * gridAlpha * alpha;
        pen = rect.left - startOffsetX;
        while (pen < displayRight) {
            pen += gridSize;
            if (pen > displayLeft && pen < displayRight) {
                renderView.fillRect(pen, displayTop + 1.0f, 1.0f, displayHeight - 2.0f, grey, grey, grey, alpha * 0.2f * gridAlpha);
            }
        }
        pen = rect.top - startOffsetY;
        while (pen < displayBottom) {
            pen += gridSize;
            if (pen > displayTop && pen < displayBottom) {
                renderView.fillRect(displayLeft + 1.0f, pen, displayWidth - 2.0f, 1.0f, grey, grey, grey, alpha * 0.2f * gridAlpha);
            }
        }

        // The outer border uses the same value for all colour channels and alpha, scaled by the
        // panel's alpha.
        float f1 = alpha * 0.4f;
        renderView.fillRect(displayLeft, displayTop, displayWidth - 1.0f, 1.0f, f1, f1, f1, f1);
        renderView.fillRect(displayLeft, displayBottom - 1.0f, displayWidth - 1.0f, 1.0f, f1, f1, f1, f1);
        renderView.fillRect(displayLeft, displayTop + 1.0f, 1.0f, displayHeight - 2.0f, f1, f1, f1, f1);
        renderView.fillRect(displayRight - 1.0f, displayTop + 1.0f, 1.0f, displayHeight - 2.0f, f1, f1, f1, f1);
    }
}
