/*
 * Runs a rotate-and-flip panel whose four buttons add 90-degree turns or 180-degree flips to
 * per-axis angles, animated on the ImageEditView targets. Showing the panel resets the angles and
 * frames the image in a centred square, and hiding it restores touch and the normal fit. Event 903
 * (logged as apply) normalizes the angles, bakes them in with applyOrientation and stores a
 * snapshot tagged with the clicked icon ids. Event 904 (logged as cancel) negates and folds the
 * angles and passes them to addTargets. Other events from a sender holding a RotateItem apply that
 * item's delta.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.zalremex.render.ResourceIds;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.xui.R;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class RotateTool extends ProductEditorPanel {

    /**
     * Icon ids 151 to 154 double as the action keys matched in logRotateActions; each item sets
     * exactly one nonzero delta.
     */
    private static final RotateItem[] rotateItems;

    static {
        rotateItems = new RotateItem[]{
                new RotateItem(0, ResourceIds.brushIds[0], 151, 0, 0, -90),
                new RotateItem(1, ResourceIds.brushIds[1], 152, 0, 0, 90),
                new RotateItem(2, ResourceIds.brushIds[2], 153, 0, 180, 0),
                new RotateItem(3, ResourceIds.brushIds[3], 154, 180, 0, 0)
        };
    }

    /**
     * Guards the one-time layout work in setUpMenu.
     */
    private boolean initialized;
    private ImageEditView canvas;
    /**
     * Accumulated degrees per axis since the panel was shown; they can be negative or exceed 360
     * until normalized.
     */
    private int angleX;
    private int angleY;
    private int angleZ;

    /**
     * Distinct icon ids clicked, used only for analytics and cleared after logging.
     */
    private List<Integer> actionIds;
    /**
     * Every icon id clicked, in order with repeats, stored with the snapshot on apply.
     */
    private List<Integer> selectedIds;

    public RotateTool(Context context, RenderView view, ImageEditView canvas) {
        super(context, view, rotateItems, 170);
        angleX = 0;
        angleY = 0;
        angleZ = 0;
        actionIds = new ArrayList<Integer>();
        selectedIds = new ArrayList<Integer>();
        initialized = false;
        this.canvas = canvas;
    }

    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
        // Children are not drawn by this panel.
    }

    private void setUpMenu()
    {
        // Layout and page setup happen only on the first show, but the id lists are cleared on
        // every show.
        if (!initialized)
        {
            initialized = true;

            setLayout(0, 0, RenderView.previewWidth, RenderView.previewHeight, 0, 0);

            // The 110-pixel item strip sits directly above the confirm panel at the bottom.
            getItemList().setLayout(0, getHeight() - 110 - ConfirmDialog.panelHeight, getWidth(), 110, 0, 0);
            getItemList().setViewWidth(getWidth());

            canvas.setPrimaryTarget(0, true);
            canvas.setSecondaryTarget(0, true);
            canvas.setTertiaryTarget(0, true);

            setPageIndex(R.string.edit_menu_rotate);
        }

        actionIds.clear();
        selectedIds.clear();
    }

    @Override
    public boolean propagateEvent(SceneNode sender, int eventid, int arg0, int arg1) {
        // Apply branch: the angles are reduced to 0 to 359 before the axis combinations are
        // simplified.
        if (eventid == 903) {
            Analytics.logEvent("deco_edit_rotate_apply");
            logRotateActions();
            // Java's % keeps the sign of a negative operand, so the angle is lifted to
            // non-negative first; for example, -90 becomes 270.
            while (angleX < 0) { angleX += 360; }
            while (angleY < 0) { angleY += 360; }
            while (angleZ < 0) { angleZ += 360; }
            angleX %= 360;
            angleY %= 360;
            angleZ %= 360;

            if (angleX > 0 && angleY > 0) {
                // 180 degrees around two axes, invert rotation
                angleX = angleY = 0;
                angleZ += 180;
            } else {
                // With one axis flipped, a quarter turn on z is shifted by 180 degrees; for
                // example, x 180 with z 90 leaves x at 180 and z at 270.
                if (angleX > 0 && (angleZ == 90 || angleZ == 270)) {
                    angleZ += 180;
                }
                if (angleY > 0 && (angleZ == 90 || angleZ == 270)) {
                    angleZ += 180;
                }
            }

            // remove all negative (since -90 = 270)
            while (angleX < 0) { angleX += 360; }
            while (angleY < 0) { angleY += 360; }
            while (angleZ < 0) { angleZ += 360; }
            angleX %= 360;
            angleY %= 360;
            angleZ %= 360;

            // only set orientation if rotation changed from default values
            if (angleX != 0 || angleY != 0 || angleZ != 0) {
                canvas.applyOrientation(angleX, angleY, angleZ);

                if (getRenderView().getFaceManager() != null) {
                    getRenderView().getFaceManager().reset();
                }
            }

            // The snapshot must be taken before hiding, because setVisible(false) clears
            // selectedIds, which loadSnapshot stores.
            loadSnapshot(canvas);
            setVisible(false, 0);
        } else if (eventid == 904) {
            Analytics.logEvent("deco_edit_rotate_cancel");
            angleX *= -1;
            angleY *= -1;
            angleZ *= -1;

            while (angleX < 0) { angleX += 360; }
            while (angleY < 0) { angleY += 360; }
            angleX %= 360;
            angleY %= 360;
            if (angleX > 0 && angleY > 0) {
                // 180 degrees around two axes, invert rotation
                angleX = angleY = 0;
                angleZ += 180;
            }

            while (angleZ < 0) { angleZ += 360; }
            angleZ %= 360;

            // An x flip with z 180 folds into a single y flip, and the y check below does the
            // reverse; after the first fold, the second check no longer matches.
            if (angleX > 0 && angleZ == 180) {
                angleX = angleZ = 0;
                angleY = 180;
            }
            if (angleY > 0 && angleZ == 180) {
                angleY = angleZ = 0;
                angleX = 180;
            }


            // This keeps z within -180 to 180; for example, one left press (-90) is negated to 90
            // and passed through unchanged, while 270 would become -90.
            if (angleZ > 180) {
                angleZ -= 360;
            }

            canvas.addTargets(angleX, angleY, angleZ);
            setVisible(false, 0);
        } else if (sender != null) {

            // A button event whose sender carries no RotateItem still returns true but changes
            // nothing.
            RotateItem item = (RotateItem) sender.userData;
            if (item != null ) {
                selectedIds.add(item.iconId);
                if (!actionIds.contains(item.iconId)) {
                    actionIds.add(item.iconId);
                }
            }

            if (item == null) {
                return true;
            }
            int deltaX = item.deltaX;
            int deltaY = item.deltaY;
            int deltaZ = item.deltaZ;

            // check if reflection is active, since it will inverse rotation
            boolean reflX = (((angleX / 180) % 2) != 0);
            boolean reflY = (((angleY / 180) % 2) != 0);

            // The direction of the z turn is reversed when exactly one axis is mirrored; for
            // example, after one vertical flip (x 180), a right press adds -90 instead of 90.
            if ((reflX && !reflY) || (!reflX && reflY)) {
                deltaZ *= -1;
            }

            // Only the first nonzero delta applies, which is enough because each item sets one
            // axis.
            if (deltaX != 0) {
                angleX += deltaX;
                canvas.setPrimaryTarget(angleX, false);
            } else if (deltaY != 0) {
                angleY += deltaY;
                canvas.setSecondaryTarget(angleY, false);
            } else if (deltaZ != 0) {
                angleZ += deltaZ;
                canvas.setTertiaryTarget(angleZ, false);
            }
        }

        return true;
    }

    @Override
    public void loadSnapshot(ImageEditView canvas) {
        // errors while storing the snapshot are reported and ignored
        try {
            super.loadSnapshot(canvas);
            if (snapshot != null) {
                // The cast works because selectedIds is always constructed as an ArrayList.
                EditDataManager.getInstance().addIdList(snapshot, (ArrayList<Integer>) selectedIds);
                selectedIds.clear();
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (OutOfMemoryError ome){
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ome);
        }
    }

    private void logRotateActions() {
        // Maps each distinct icon id to its analytics event; ids outside 151 to 154 are ignored.
        for (int item : actionIds) {
            switch (item) {
                case 151:
                    Analytics.logEvent("deco_edit_rotate_left");
                    break;
                case 152:
                    Analytics.logEvent("deco_edit_rotate_right");
                    break;
                case 153:
                    Analytics.logEvent("deco_edit_rotate_fliph");
                    break;
                case 154:
                    Analytics.logEvent("deco_edit_rotate_flipv");
                    break;
            }
        }
        actionIds.clear();
    }

    @Override
    public void setVisible(boolean visible, long delay) {
        // setUpMenu runs before super.setVisible so that the layout exists when the panel appears.
        if(visible) setUpMenu();
        super.setVisible(visible, delay);
        if (visible) {
            canvas.touchEnabled = false;
            angleX = 0;
            angleY = 0;
            angleZ = 0;
            canvas.setPrimaryTarget(angleX, true);
            canvas.setSecondaryTarget(angleY, true);
            canvas.setTertiaryTarget(angleZ, true);
            // Fits a centred square, with a 5-pixel margin, above the item strip and confirm
            // panel; for example, a 1080x1920 canvas with a head of 300 gives a side of 1070 and
            // the rect 5,275 to 1075,1345.
            float headSize = ConfirmDialog.panelHeight + getItemList().getHeight();
            float canvasWidth = canvas.getWidth() - 2 * 5;
            float canvasHeight = canvas.getHeight() - (headSize + 0) - 2 * 5;
            float canvasMidX = canvasWidth / 2 + 5;
            float canvasMidY = canvasHeight / 2 + 5;
            float squareWidth = canvasWidth;
            float squareHeight = canvasHeight;
            if (canvasWidth > canvasHeight) {
                squareWidth = squareHeight = canvasHeight;
            } else if (canvasHeight > canvasWidth) {
                squareHeight = squareWidth = canvasWidth;
            } else {
                squareHeight = squareWidth;
                squareWidth = canvasHeight;
            }

            float left = canvasMidX - squareHeight / 2f;
            float top = canvasMidY - squareWidth / 2f;
            float right = canvasMidX + squareHeight / 2f;
            float bottom = canvasMidY + squareWidth / 2f;
            canvas.setDisplayRectAndRefresh(left, top, right, bottom);
            canvas.resetTargets();
        } else {
            // Hiding restores touch and the normal fit and drops any unapplied ids.
            canvas.touchEnabled = true;
            canvas.fitDisplayRect();
            actionIds.clear();
            selectedIds.clear();
        }
    }
}
