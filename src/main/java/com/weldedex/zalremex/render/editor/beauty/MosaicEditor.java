/*
 * Runs the mosaic panel over an ImageEditView. Showing it builds the layout once, shrinks the
 * editor's display rect to leave room for the explain view and confirm panel, and starts the async
 * pixelize pass. It also registers itself on the editor's pixelize overlay, so path-count changes
 * set the tool panel's two toggles. Events 300 and 301 step the editor's edits back and forward,
 * while 903 and 904 commit or drop the effect, detach the overlay listener and hide the panel.
 * Hiding turns touch back on, refits the display rect and discards the pending edit.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.content.Context;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.SceneNode.Visibility;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.InfoBar;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.editor.ProductEditorPanel.PanelMode;
import com.weldedex.zalremex.render.editor.TogglePanel;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

public final class MosaicEditor extends ProductEditorPanel implements FingerPainter.PathCountListener {
    private TogglePanel toolPanel;
    /**
     * Guards initLayout so the layout and the tool panel are built only on the first show.
     */
    private boolean initialized = false;
    private ImageEditView editorView;
    /**
     * Set to the editor's pixelize overlay while the panel is visible, and cleared on apply or
     * cancel so the overlay stops calling back here.
     */
    private FingerPainter mosaicState = null;

    public MosaicEditor(Context context, RenderView renderView, ImageEditView editorView) {
        super(context, renderView, PanelMode.EXPLAIN);
        this.editorView = editorView;
    }

    private void initLayout() {
        if (!initialized) {
            initialized = true;
            setLayout(0, 0, RenderView.previewWidth, RenderView.previewHeight, 0, 0);
            // Sets the title and description, then centres a 60-high info bar just above the
            // confirm panel: with height 1280 and panel height 150, its centre y is 1280 - 60 -
            // 150 + 30 = 1100.
            setPageIndex(R.string.edit_beauty_mosaic);
            ((InfoBar) content).setImageId(R.string.mosaic_desc);
            ((InfoBar) content).setLayout(getWidth() / 2.0f,
                    (getHeight() - 60 - ConfirmDialog.panelHeight) + 30, getWidth(), 60, getWidth() / 2.0f, 30);
            toolPanel = new TogglePanel(mContext);
            // The tool panel starts hidden and is only made visible later by setVisible(true).
            addChildOrHide(toolPanel, false);
        }
    }

    /**
     * Children are never drawn from here, so the panel's child nodes don't render through this
     * path.
     */
    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
        // Don't draw children.
    }

    @Override
    public final boolean propagateEvent(SceneNode sender, int id, int key, int action) {
        // Every event id is consumed, because the method returns true even for ids it does not
        // handle.
        switch (id) {
            case 300: // previous
                editorView.undoLastEdit();
                Analytics.logEvent("deco_effect_mosaic_prev");
                break;
            case 301: // next
                editorView.redoLastEdit();
                Analytics.logEvent("deco_effect_mosaic_next");
                break;
            case 903: // apply
                mosaicState.pathCountListener = null;
                mosaicState = null;
                // The effect is applied before hiding, because setVisible(false) calls
                // discardEdit.
                editorView.applyStrengthEffect(true, 1.0f);
                setVisible(false, 0);
                Analytics.logEvent("deco_effect_mosaic_apply");
                break;
            case 904: // cancel
                mosaicState.pathCountListener = null;
                mosaicState = null;
                editorView.applyStrengthEffect(false, 0f);
                setVisible(false, 0);
                Analytics.logEvent("deco_effect_mosaic_cancel");
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public final void setVisible(boolean visible, long delay) {
        // Layout has to exist before the superclass shows the panel, so it is built first.
        if(visible) {
            initLayout();
        }
        super.setVisible(visible, delay);
        if (visible) {
            editorView.touchEnabled = false;

            float marginLeft = 0;
            float marginRight = 0;
            // The top margin covers the explain view plus the confirm panel and only shrinks the
            // height.
            float marginTop = 0 + getExplainView().getHeight() + ConfirmDialog.panelHeight;
            float marginBottom = 0;

            float previewAreaWidth = editorView.getWidth() - marginLeft - marginRight;
            float previewAreaHeight = editorView.getHeight() - marginTop - marginBottom;
            float renderAreaCenterX = marginLeft + previewAreaWidth / 2.0f;
            // The centre is half the reduced height, so the rect starts at y = 0: with editor
            // height 1000, explain height 100 and panel height 150, the rect spans y 0 to 750.
            float renderAreaCenterY = previewAreaHeight / 2.0f;
            float displayLeft = renderAreaCenterX - previewAreaWidth / 2.0f;
            float displayTop = renderAreaCenterY - previewAreaHeight / 2.0f;
            float displayRight = renderAreaCenterX + previewAreaWidth / 2.0f;
            float displayBottom = renderAreaCenterY + previewAreaHeight / 2.0f;

            editorView.setDisplayRectAndRefresh(displayLeft, displayTop, displayRight, displayBottom);
            editorView.applyPixelizeAsync();

            // Both toggles start off until the overlay reports a path count.
            toolPanel.setToggleStates(false, false);
            // The panel's x is 148 in from the right edge, and its y is lifted 135 (60 + 41 + 34)
            // plus the confirm panel height above the bottom.
            toolPanel.setPosition(RenderView.previewWidth - 148,
                    RenderView.previewHeight - ConfirmDialog.panelHeight - 60.0f - 41.0f - 34.0f);
            toolPanel.setVisibilityAfter(Visibility.VISIBLE, 50L + delay);

            mosaicState = editorView.pixelizeOverlay;
            mosaicState.pathCountListener = this;
        } else {
            // Undoes the show steps: editor touch comes back and the full display rect is
            // restored.
            editorView.touchEnabled = true;
            editorView.fitDisplayRect();
            editorView.discardEdit();
            toolPanel.setVisibility(Visibility.INVISIBLE);
        }
    }

    @Override
    public final void onPathCountChanged(int count, int maxCount) {
        // The first toggle is on once any path exists, and the second only while below the limit:
        // count 3 with max 3 gives (true, false).
        toolPanel.setToggleStates(count > 0, count < maxCount);
    }
}
