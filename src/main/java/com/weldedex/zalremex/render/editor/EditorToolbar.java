/*
 * Builds the bottom toolbar for the editor: the constructor picks two or three TouchButtons, plus
 * an optional preview sprite, from the RenderView mode flags, and adds them as children. Each
 * frame, drawChildren docks the bar to the bottom of the view and spaces the buttons across it.
 * drawSelf slides the bar in with the draw alpha and paints its grey background. updateButtonState
 * toggles only the left button. The draw and update methods re-read the same RenderView flags as
 * the constructor, so those flags must not change after construction.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.camera.PreviewSprite;

import javax.microedition.khronos.opengles.GL10;

public final class EditorToolbar extends SceneNode {
    /**
     * Shared by all toolbars and read on every frame by both drawChildren and drawSelf, so
     * changing it moves the bar's layout, its slide distance and its background at once.
     */
    public static float barHeight = 90.0f;

    private TouchButton leftButton = null;
    private TouchButton rightButton = null;
    private TouchButton centerButton = null;

    private PreviewSprite extraControl = null;
    private boolean extraEnabled;

    /**
     * Chooses buttons from the mode flags in this order: capture-or-pick (split on isFromAlbum),
     * then isFromStart, then isImageUploadAlbum, then the default. Only the default branch creates
     * centerButton and the optional extra control.
     */
    public EditorToolbar(Context context, RenderView view, boolean hasShutterSound) {
        super(context, view);
        if (renderView.isCaptureOrPick()) {
            if (renderView.isFromAlbum) {
                rightButton = new TouchButton(context, 902, 0, 0, RenderView.SPRITE.get(SR.bottom_btn_upload_nor),
                        RenderView.SPRITE.get(SR.bottom_btn_upload_tap), null);
                leftButton = new TouchButton(context, 900, 0, 0, RenderView.SPRITE.get(SR.bottom_btn_save_nor),
                        RenderView.SPRITE.get(SR.bottom_btn_save_tap), null);

                addChild(leftButton);
                addChild(rightButton);

                extraEnabled = true;
            } else {
                // The same OK sprites carry a different action id depending on hasShutterSound.
                leftButton = new TouchButton(context, hasShutterSound ? 909 : 906, 0, 0,
                        RenderView.SPRITE.get(SR.bottom_btn_ok_nor), RenderView.SPRITE.get(SR.bottom_btn_ok_tap), null);
                rightButton = new TouchButton(context, 907, 0, 0, RenderView.SPRITE.get(SR.bottom_btn_cancel_nor), RenderView.SPRITE.get(SR.bottom_btn_cancel_tap), null);

                addChild(leftButton);
                addChild(rightButton);
            }
        } else {
            if (renderView.isFromStart) {
                leftButton = new TouchButton(context, 905, 0, 0, RenderView.SPRITE.get(SR.bottom_btn_ok_nor), RenderView.SPRITE.get(SR.bottom_btn_ok_tap), null);
                rightButton = new TouchButton(context, 901, 0, 0, RenderView.SPRITE.get(SR.bottom_btn_cancel_nor), RenderView.SPRITE.get(SR.bottom_btn_cancel_tap), null);

                addChild(leftButton);
                addChild(rightButton);
            } else if (renderView.isImageUploadAlbum) {
                leftButton = new TouchButton(context, 910, 0, 0, RenderView.SPRITE.get(SR.bottom_btn_ok_nor),
                        RenderView.SPRITE.get(SR.bottom_btn_ok_tap), null);
                rightButton = new TouchButton(context, 907, 0, 0, RenderView.SPRITE.get(SR.bottom_btn_cancel_nor), RenderView.SPRITE.get(SR.bottom_btn_cancel_tap), null);

                addChild(leftButton);
                addChild(rightButton);
            } else {

                leftButton = new TouchButton(context, 900, 0, 0, RenderView.SPRITE.get(SR.bottom_btn_save_nor), RenderView.SPRITE.get(SR.bottom_btn_save_tap), null);
                rightButton = new TouchButton(context, 908, 0, 0, RenderView.SPRITE.get(SR.bottom_btn_camera_nor), RenderView.SPRITE.get(SR.bottom_btn_camera_tap), null);
                centerButton = new TouchButton(context, 902, 0, 0, RenderView.SPRITE.get(SR.bottom_btn_upload_nor), RenderView.SPRITE.get(SR.bottom_btn_upload_tap), null);
                // The extra control is the view's own thumbnailButtons[1] sprite and is added only
                // when present; initLayout runs before it joins this node.
                if (renderView.thumbnailButtons[1] != null) {
                    extraControl = renderView.thumbnailButtons[1];
                    extraControl.initLayout();
                    addChild(extraControl);
                }

                addChild(leftButton);
                addChild(rightButton);
                addChild(centerButton);

                extraEnabled = true;
            }
        }
    }

    @Override
    public final void drawChildren(GL10 gl, float viewWidth, float viewHeight) {
        // Docks the node to the bottom strip of the view, barHeight tall and the full view width.
        setLayout(0, viewHeight - barHeight, viewWidth, barHeight, 0, 0);
        super.drawChildren(gl, viewWidth, viewHeight);

        // Two-button layout: the buttons sit at the one-third and two-thirds points of the width
        // minus 10-pixel margins. For a width of 720, smallX is 233.3, so right is at 243.3 and
        // left is at 476.7, both centred vertically.
        if (renderView.isFromStart || renderView.isCaptureOrPick() || renderView.isImageUploadAlbum) {
            float smallX = (getWidth() - 20f) / 3f;
            rightButton.setPosition(10 + smallX * 1, getHeight() / 2f);
            leftButton.setPosition(10 + smallX * 2, getHeight() / 2f);

        } else {
            // This branch runs under the same flags as the constructor's default branch, which is
            // the only one that sets centerButton, so centerButton is non-null here.
            if (extraControl != null) {
                extraControl.setPosition(50, getHeight() - 45f);
            }

            rightButton.setPosition(getWidth() - 55f, getHeight() / 2f);

            // Three-button layout for a width of 720: right is at 665, size is 615, center is at
            // 255 and left is at 460.
            float size = getWidth() - 105f;

            centerButton.setPosition(50 + (size / 3f) * 1, getHeight() / 2f);
            leftButton.setPosition(50 + (size / 3f) * 2, getHeight() / 2f);

        }


    }

    /**
     * While recording is paused, the left button is forced to NORMAL whatever enable says.
     * Otherwise, the isFromStart and isImageUploadAlbum modes leave it untouched.
     */
    public final void updateButtonState(boolean enable) {
        if (renderView.isPausedRecording()) {
            leftButton.setState(TouchButton.ButtonState.NORMAL);
        } else {
            if (renderView.isFromStart || renderView.isImageUploadAlbum) return;
            leftButton.setState(enable ? TouchButton.ButtonState.NORMAL : TouchButton.ButtonState.DISABLED);
        }
    }


    @Override
    public final void drawSelf(GL10 gl, float alpha) {
        super.drawSelf(gl, alpha);

        if (getVisibility() == Visibility.VISIBLE) {
            // When visible, the slide-in runs 1.4 times faster than the incoming alpha and is
            // clamped at 1. For example, an alpha of 0.5 becomes 0.7.
            alpha *= 1.4f;
            if (alpha > 1) {
                alpha = 1f;
            }
        }

        // An ease-out offset of 0 at alpha 1 and -barHeight at alpha 0. At alpha 0.7, it is -90 ×
        // sin(0.15π), which is about -40.9.
        offsetY = -(float) (barHeight * Math.sin(Math.PI / 2 * (1 - alpha)));

        float bgY = getAbsoluteY();

        RenderView rv = renderView;
        // Fills the bar at its absolute Y with a dark grey (each channel about 0.145) that uses
        // the same alpha as the slide.
        rv.fillRect(0, bgY, getWidth(), barHeight, 0x25 / 255f, 0x25 / 255f, 0x25 / 255f, alpha);
    }
}
