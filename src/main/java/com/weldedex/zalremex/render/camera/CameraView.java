/*
 * Assembles the camera screen as one scene node that owns seven child panels, routes their UI
 * commands and touches, and keeps the shared ZalremexCamera.cameraState in step with them. The
 * constructor wires the live filter view, its panel renderer, the bottom overlay and the face
 * controls into one another before adding them as children, so those links exist before any event
 * arrives. Child nodes report taps through propagateEvent, which either toggles panels here or
 * forwards flash, camera, settings and gallery requests to the render view's UI command listener.
 * The mode-menu and timer callbacks turn toggles into focus-layer modes, bottom-bar filter modes
 * and saved CameraSettings.
 */
package com.weldedex.zalremex.render.camera;

import android.Manifest;
import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.zalremex.BaseCameraActivity;
import com.weldedex.zalremex.CameraManager;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.FaceDetectJNIManager;
import com.weldedex.zalremex.LensUtil;
import com.weldedex.zalremex.permission.PermissionUtils;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.camera.livefilter.DualColorToggle;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterPanel;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterSwitch;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterView;
import com.weldedex.zalremex.render.editor.deco2.PromotionPanel;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;
import com.weldedex.zalremex.sns.setting.data.CameraSettings;
import com.weldedex.zalremex.sns.setting.data.SettingPrefs;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class CameraView extends SceneNode implements CameraModeMenu.CameraModeSettings, LiveFilterPanel.TimerListener
{

    private CameraControlsPanel buttonPanel = null;

    /**
     * Public; this layer receives the face info, zoom steps, focus region, effect modes and timer
     * levels that this view forwards.
     */
    public CameraLayer focusController = null;
    private LiveFilterView liveFilterView = null;
    private CameraOverlay lensPanel = null;
    private CameraOverlay2 bottomBar = null;
    private LiveFilterPanel liveFilterRenderer = null;
    /**
     * When true, level lists and index changes go to the focus layer's zoom steps instead of the
     * face controls' level slider (see applyFaceList and setFaceIndex).
     */
    public boolean optiZoomMode = false;
    private CameraControlsLayer faceControls;

    public CameraView(Context context, RenderView renderView, SimpleProductData product)
    {
        super(context, renderView);
        // Created first because the focus layer takes the view itself and the panel renderer takes
        // its bottomBar.
        liveFilterView = new LiveFilterView(mContext, renderView, product);
        focusController = new CameraLayer(context, renderView, liveFilterView);
        buttonPanel = new CameraControlsPanel(context, renderView, this);
        lensPanel = new CameraOverlay(context, renderView);
        bottomBar = new CameraOverlay2(context, renderView);
        faceControls = new CameraControlsLayer(context, renderView, focusController);
        liveFilterRenderer = new LiveFilterPanel(mContext, renderView, liveFilterView.bottomBar, bottomBar, faceControls);
        // Two-way wiring: the filter view reports state to the panel renderer, and the renderer
        // reports timer events back to this view through TimerListener.
        liveFilterView.stateListener = liveFilterRenderer;
        liveFilterRenderer.listener = this;
        // Registered through a static LensUtil call, so lens changes reach this renderer without
        // going through this view.
        LensUtil.setLensListener(liveFilterRenderer);
        addChild(focusController);
        // The flag passed to addChildOrHide is true only for the live filter panel renderer; the
        // other four added this way pass false.
        addChildOrHide(liveFilterRenderer, true);
        addChildOrHide(liveFilterView, false);
        addChild(faceControls);
        addChildOrHide(bottomBar, false);
        addChildOrHide(buttonPanel, false);
        addChildOrHide(lensPanel, false);
    }

    @Override
    public void drawChildren(javax.microedition.khronos.opengles.GL10 gl, float width, float height)
    {
        super.drawChildren(gl, width, height);

        // Layout is reset after the children draw, to the width and height given to this draw call
        // with zero offsets, so it tracks the current surface size.
        setLayout(0, 0, width, height, 0, 0);
    }

    /**
     * Starts false, so until setEnabled(true) propagateEvent handles no command except the gallery
     * one.
     */
    private boolean enabled;

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        // Only these five button types are toggled; AutoFocus is not touched here.
        buttonPanel.setControlEnabled(RenderView.ControlType.Flash, enabled);
        buttonPanel.setControlEnabled(RenderView.ControlType.SwitchCamera, enabled);
        buttonPanel.setControlEnabled(RenderView.ControlType.OutFocus, enabled);
        buttonPanel.setControlEnabled(RenderView.ControlType.Zoom, enabled);
        buttonPanel.setControlEnabled(RenderView.ControlType.Mode, enabled);
    }

    @Override
    public boolean propagateEvent(SceneNode node, int commandId, int arg1, int arg2)
    {
        // Fetched before the enabled check because the disabled path also needs it to open the
        // gallery.
        RenderView.UICommandListener listener = renderView.getUICommandListener();
        if (!enabled)
        {
            // While disabled, command 151 opens the gallery only when both storage read and write
            // permissions are granted; false is returned either way.
            if (commandId == 151 && PermissionUtils.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                Analytics.logEvent("camera_gallery");
                listener.onOpenGallery();
            }
            return false;
        }
        // These type checks win over the command id, whatever its value.
        if (node instanceof DualColorToggle || node instanceof LiveFilterView.AnimatedButton)
        {
            // Both the live filter button and its back button toggle the same bottom bar; only the
            // logged event name differs.
            Analytics.logEvent(node instanceof DualColorToggle ? "camera_livefilter_button" : "camera_livefilter_back");
            toggleBottomBar();
            return true;
        }
        else if (node instanceof LiveFilterView.Header2)
        {
            toggleBottomBar();
            return true;
        }
        else if (node instanceof LiveFilterSwitch)
        {
            // Applies the preview size mode first, then relays out the focus layer to match it.
            liveFilterRenderer.applyPreviewSizeMode();
            focusController.updateLayout();
            return true;
        }
        else if (node instanceof TimerButton)
        {
            // Ignored while a multi-shot capture runs, yet true is still returned so the tap
            // counts as handled.
            if (!LensUtil.isMultiShotInProgress())
            {
                liveFilterRenderer.notifyTimerEnabled();
            }
            return true;
        }

        switch (commandId)
        {
            // Each flash command sets the live mode through the listener, saves it through
            // BaseCameraActivity, then logs a matching event.
            case 100:
                listener.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                BaseCameraActivity.saveFlashMode(mContext, Camera.Parameters.FLASH_MODE_ON);
                Analytics.logEvent("camera_flash_on");
                return true;
            case 101:
                listener.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                BaseCameraActivity.saveFlashMode(mContext, Camera.Parameters.FLASH_MODE_OFF);
                Analytics.logEvent("camera_flash_off");
                return true;
            case 102:
                listener.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                BaseCameraActivity.saveFlashMode(mContext, Camera.Parameters.FLASH_MODE_AUTO);
                Analytics.logEvent("camera_flash_auto");
                return true;
            case 104:
                listener.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                BaseCameraActivity.saveFlashMode(mContext, Camera.Parameters.FLASH_MODE_TORCH);
                Analytics.logEvent("camera_flash_torch");
                return true;
            case 110:
            case 111:
            case 112:
                // The effect mode comes from node.itemId rather than commandId, so node must be
                // non-null for these commands.
                focusController.setEffectMode(node.itemId);
                // With an effect active both sliders are shown; otherwise each slider is shown
                // only if it is already active.
                if (focusController.isEffectActive())
                {
                    faceControls.setSlidersVisible(true);
                }
                else
                {
                    if (faceControls.isLevelSliderActive())
                    {
                        faceControls.setLevelSliderVisible(true);
                    }
                    if (faceControls.isFilterSliderActive())
                    {
                        faceControls.showFilterSlider();
                    }
                }
                // Render priority becomes 0 for command 110 and 1 for 111 and 112.
                if(commandId == 110){
                    getRenderView().getFilter().getRenderParams().priority = 0;
                }else{
                    getRenderView().getFilter().getRenderParams().priority = 1;
                }
                logFocusMode(commandId);
                return true;
            case 121:
                listener.toggleCamera();
                return true;
            case 122:
                if (!LensUtil.isMultiShotInProgress())
                {
                    lensPanel.setVisibility(Visibility.VISIBLE);
                }
                return true;
            case 131:
                listener.openSettings();
                Analytics.logEvent("camera_cam_setting");
                return true;
            case 149:
                lensPanel.setVisibility(Visibility.INVISIBLE);
                return true;
            case 150:
                // Applies the lens picked in the lens panel. Example: current lens id 0, panel
                // index 2, nonzero preview width: the lens switches to 2, effect mode is forced to
                // 110 and OutFocus is disabled; picking 0 instead re-enables OutFocus. A matching
                // index or a zero preview width changes nothing.
                int lensIndex = LensUtil.getCurrentLens().id;
                int panelIndex = lensPanel.overlay.getSelectedIndex();
                if (lensIndex != panelIndex && LensUtil.getPreviewWidth() != 0)
                {
                    LensUtil.setLensIndex(panelIndex);
                    if (panelIndex == 0)
                    {
                        setButtonEnabled(RenderView.ControlType.OutFocus, true);
                    }
                    else
                    {
                        focusController.setEffectMode(110);
                        setButtonEnabled(RenderView.ControlType.OutFocus, false);
                    }
                    // Reads the current lens again after setLensIndex, so the icon and pending
                    // rotation use the new lens.
                    bottomBar.setIndicatorIcon(LensUtil.getCurrentLens().top);
                    focusController.setPendingRotation(LensUtil.getCurrentLens().id);
                }
                // The panel closes whether or not the lens changed.
                lensPanel.setVisibility(Visibility.INVISIBLE);
                return true;
            case 151:
                Analytics.logEvent("camera_gallery");
                listener.onOpenGallery();
                // Unlike the other cases this breaks out, so false is returned even after the
                // gallery opens.
                break;
        }
        return false;
    }

    public boolean onNamedCommand(String command)
    {
        // Only "lens" does anything, and every string returns true; a null command throws, since a
        // String switch calls hashCode.
        switch (command)
        {
            case "lens":
                lensPanel.setVisibility(Visibility.VISIBLE);
                break;
        }
        return true;
    }

    public boolean isLensShowing(Class<?> type)
    {
        // Compares fully qualified class names rather than Class objects; a null type gives false
        // without touching the panel.
        return type != null && TextUtils.equals(type.getName(), CameraOverlay.class.getName()) && lensPanel.isShowing();
    }

    private static void logFocusMode(final int mode)
    {
        // Only 110, 111 and 112 are logged; other values pass silently.
        switch (mode)
        {
            case 110:
                Analytics.logEvent("camera_focus_none");
                break;
            case 111:
                Analytics.logEvent("camera_focus_dot");
                break;
            case 112:
                Analytics.logEvent("camera_focus_linear");
                break;
        }
    }

    private void toggleBottomBar()
    {
        // An INVISIBLE bottom bar means the filter list is up, so the bar returns and the list
        // hides; any other bar state goes the other way.
        if (bottomBar.getVisibility() == Visibility.INVISIBLE)
        {
            // show bottomBar, hide itemLists
            bottomBar.setVisibilityAnimated(Visibility.VISIBLE, false);
            liveFilterView.setShown(false);
        }
        else
        {
            // hide bottomBar, show itemLists
            liveFilterView.prepareItems();
            // Items are prepared before the bar hides and the list is shown.
            bottomBar.setVisibilityAnimated(Visibility.INVISIBLE, false);
            liveFilterView.setShown(true);
        }
    }

    @Override
    public void setVisibilityAnimated(Visibility visibility, boolean immediate)
    {
        // The base transition runs first; the one-shot flag then decides whether the button panel
        // follows after a 1500 delay or at once.
        super.setVisibilityAnimated(visibility, immediate);
        if (delayNextTransition)
        {
            buttonPanel.setVisibilityAfter(visibility, 1500);
            delayNextTransition = false;
        }
        else
        {
            buttonPanel.setVisibilityAnimated(visibility, immediate);
            // Hiding also removes the bottom bar immediately and the filter list with animation;
            // showing does not restore either here.
            if (visibility == Visibility.INVISIBLE)
            {
                bottomBar.setVisibilityAnimated(Visibility.INVISIBLE, true);
                liveFilterView.setVisibilityAnimated(Visibility.INVISIBLE, false);
            }
        }
    }

    /**
     * Read and cleared by setVisibilityAnimated, so it delays at most one transition.
     */
    private boolean delayNextTransition;

    public void setVisibleAnimated(boolean show, long duration)
    {
        Visibility transVis = show ? Visibility.VISIBLE : Visibility.INVISIBLE;
        // In both directions the button panel and bottom bar change after duration, while the face
        // controls change at once.
        buttonPanel.setVisibilityAfter(transVis, duration);
        bottomBar.setVisibilityAfter(transVis, duration);
        faceControls.setVisibilityAnimated(transVis, false);
        if (show)
        {
            liveFilterView.prepareItems();
            liveFilterView.setVisibilityAnimated(Visibility.VISIBLE, false);
            // The focus layer is hidden immediately, then scheduled visible after duration, so it
            // reappears only after the delay.
            focusController.setVisibilityAnimated(Visibility.INVISIBLE, true);
            focusController.setVisibilityAfter(transVis, duration);
            focusController.resetEffect();
            // Clears the shared pending-reset flag right after the effect reset, since the reset
            // has just been done.
            ZalremexCamera.cameraState.pendingReset = false;

            RenderView.UICommandListener commands = getRenderView().getUICommandListener();
            commands.notifyCameraShown();
            Analytics.logEvent("camera");
        }
        else
        {
            focusController.setVisibilityAnimated(transVis, false);
            liveFilterView.setShown(false);
        }
        // Showing uses half the duration, hiding the full one; with duration 401, integer division
        // gives 200 on show and 401 on hide.
        super.setVisibilityAfter(transVis, show ? duration / 2 : duration);
    }

    /**
     * Order matters: close the lens panel first, then collapse an expanded button panel, then close
     * the beauty panel, then return from the filter list to the bottom bar. False only when none of
     * these applied.
     */
    public boolean handleBack()
    {
        if (lensPanel.getVisibility() == Visibility.VISIBLE)
        {
            // Closes through command 149 so the lens panel hides by the same path as a close tap.
            propagateEvent(null, 149, 0, 0);
            return true;
        }
        else if (!buttonPanel.collapseIfExpanded())
        {
            if (faceControls.closeBeautyPanel())
            {
                return true;
            }
            if (bottomBar.getVisibility() == Visibility.INVISIBLE)
            {
                toggleBottomBar();
                return true;
            }
            return false;
        }
        return true;
    }

    public void setOrientation(int degrees)
    {
        buttonPanel.setOrientation(degrees);
        bottomBar.setOrientation(degrees);
        focusController.setOrientation(degrees);
        liveFilterView.setIntensity(degrees);
    }

    public void setButtonEnabled(RenderView.ControlType type, boolean enabled)
    {
        // AutoFocus goes to the focus layer, Flash, SwitchCamera and OutFocus to the button panel;
        // Zoom and any unlisted type do nothing.
        switch (type)
        {
            case AutoFocus:
                focusController.setFocusEnabled(type, enabled);
                break;
            case Flash:
            case SwitchCamera:
            case OutFocus:
                buttonPanel.setControlEnabled(type, enabled);
                break;
            case Zoom:
                break;
        }
    }

    public void refreshFocusState()
    {
        // The filter slider follows camera facing: front shows it, plus the switch unless the
        // filter list is shown; back hides both.
        if (faceControls.filterSlider != null)
        {
            if (CameraManager.getInstance().isFrontFacing(ZalremexCamera.cameraState.cameraFacing))
            {
                faceControls.filterSlider.setVisibilityAnimated(Visibility.VISIBLE, false);
                faceControls.showFilterSlider();
                if (!liveFilterView.shown)
                {
                    faceControls.setSwitchVisible(true);
                }
            }
            else
            {
                faceControls.filterSlider.setVisibilityAnimated(Visibility.INVISIBLE, false);
                faceControls.setSwitchVisible(false);
            }
        }
        // The level slider is shown whenever levels exist, regardless of facing.
        if (faceControls.hasLevels)
        {
            faceControls.setLevelSliderVisible(true);
        }
        if (CameraManager.getInstance().isFrontFacing(ZalremexCamera.cameraState.cameraFacing))
        {
            focusController.resetFaceTracking();
        }
        buttonPanel.refreshChildren();
        bottomBar.refreshSprites();
    }

    public void handleFaceInfo(FaceDetectJNIManager.FaceInfo info)
    {
        focusController.enqueueFace(info);
    }

    public void applyFaceList(List<Integer> levels, int index)
    {
        // Only the zoom path uses index; the face controls receive the level list alone.
        if (optiZoomMode)
        {
            focusController.setZoomSteps(levels, index);
        }
        else
        {
            faceControls.setLevels(levels);
        }
    }

    public void setFocusCenterFixed(boolean fixed)
    {
        focusController.focusCenterFixed = fixed;
    }

    public void setFocusRegion(int areaSize, int length, int padding)
    {
        focusController.setSliderRange(areaSize, length, padding);
    }

    public void setZoomIndex(int index)
    {
        focusController.setZoomStep(index);
    }

    public void toggleOptiZoom(boolean operate)
    {
        // Does nothing unless optiZoomMode is on.
        if (optiZoomMode)
        {
            focusController.setOptiZoomOperation(operate);
        }
    }

    public void setFaceIndex(int index)
    {
        if (optiZoomMode)
        {
            focusController.setZoomStep(index);
        }
        else
        {
            faceControls.setCurrentLevel(index);
        }
    }

    public void setFaceEnabled(boolean active)
    {
        faceControls.stepLevel(active);
    }

    public void setFocusPoint(int x, int y)
    {
        focusController.setPendingSize(x, y);
    }

    public void applyFilter(String key, SimpleProductData data)
    {
        // Only the "filter" key is handled, and only once the filter view and its item list exist;
        // a null key throws.
        switch (key)
        {
            case "filter":
                if (liveFilterView != null && liveFilterView.itemList != null)
                {
                    liveFilterView.itemList.onProductLoaded(data);
                }
                break;
        }
    }

    @Override
    public void onHidden(javax.microedition.khronos.opengles.GL10 gl)
    {
        // Each filter child is null-checked before it gets the GL context for its hide handling.
        renderView.getUICommandListener();
        if (liveFilterView != null)
        {
            liveFilterView.onHidden(gl);
        }
        if (liveFilterRenderer != null)
        {
            liveFilterRenderer.onHidden(gl);
        }
    }

    @Override
    public void onShown(javax.microedition.khronos.opengles.GL10 gl)
    {
        // Touch input is unlocked each time this node is shown.
        renderView.setTouchLock(false);
    }

    public void setFlashControls(boolean changeVisibility, boolean visible, boolean initial)
    {
        buttonPanel.setFlashOptionsEnabled(changeVisibility, visible, initial);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Touches go to overlays in fixed priority: lens panel, button panel, bottom bar, filter
        // list, face controls; the first visible one that consumes the event wins, and the focus
        // layer never sees it.
        if (lensPanel.getVisibility() == Visibility.VISIBLE && lensPanel.dispatchTouchEvent(event)
                || buttonPanel.getVisibility() == Visibility.VISIBLE && buttonPanel.dispatchTouchEvent(event)
                || bottomBar.getVisibility() == Visibility.VISIBLE && bottomBar.dispatchTouchEvent(event)
                || liveFilterView.getVisibility() == Visibility.VISIBLE && liveFilterView.dispatchTouchEvent(event)
                || faceControls.getVisibility() == Visibility.VISIBLE && faceControls.dispatchTouchEvent(event))
        {
            return true;
        }
        if (focusController.getVisibility() == Visibility.VISIBLE && focusController.dispatchTouchEvent(event))
        {
            // A touch released on the preview while the filter list is up and no swipe was
            // detected closes the list by restoring the bottom bar.
            if (event.getAction() == MotionEvent.ACTION_UP && liveFilterView.shown
                    && focusController.swipeDirection == CameraLayer.SwipeDirection.NONE)
            {
                toggleBottomBar();
            }
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public void resetItemList()
    {
        liveFilterView.selectDefault();
        // After selecting the default item, an item-list view falls back to the set list.
        if (liveFilterView.itemList.getCurrentMode() == PromotionPanel.PanelMode.ItemList)
        {
            liveFilterView.itemList.setMode(PromotionPanel.PanelMode.SetList);
        }
    }

    @Override
    public int getTimerSeconds()
    {
        return focusController.zoomView.timerMode;
    }

    @Override
    public void setTimerEnabled(boolean on)
    {
        // Turning off also zeroes the settings timerMode when settings exist.
        if (on)
        {
            focusController.setFilterEnabled(true, false);
        }
        else
        {
            focusController.setFilterEnabled(false, false);
            if (getRenderView().getSettingData() != null)
            {
                getRenderView().getSettingData().timerMode = 0;
            }
        }
        // Either way the bottom bar mode then follows touch shot: 163 when it is on, 160 when off.
        if (!ZalremexCamera.cameraState.touchShotEnabled)
        {
            bottomBar.setFilterMode(160);
        }
        else
        {
            bottomBar.setFilterMode(163);
        }
    }

    @Override
    public void setTimerSeconds(int index)
    {
        focusController.setZoomLevel(index);
    }

    @Override
    public void setTouchShotOn(boolean on)
    {
        if (on)
        {
            // Sets a static mode on CameraLayer, so it holds for every layer instance, not just
            // focusController.
            CameraLayer.setSpecialMode(true);
            bottomBar.setFilterMode(163);
        }
        else
        {
            CameraLayer.setSpecialMode(false);
            bottomBar.setFilterMode(160);
        }
    }

    @Override
    public void setAntiShakeOn(boolean on)
    {
        if (on)
        {
            // Timer panel is told to disable only when the shared notifyTimerOff flag is set.
            if (ZalremexCamera.cameraState.notifyTimerOff)
            {
                liveFilterRenderer.notifyTimerDisabled();
            }
            focusController.setCaptureMode(true);
        }
        else
        {
            focusController.setCaptureMode(false);
        }
        // The bottom bar mode follows touch shot even after an anti-shake change: 163 when on, 160
        // when off.
        if (!ZalremexCamera.cameraState.touchShotEnabled)
        {
            bottomBar.setFilterMode(160);
        }
        else
        {
            bottomBar.setFilterMode(163);
        }
    }

    @Override
    public boolean isTouchShotOn()
    {
        return ZalremexCamera.cameraState.touchShotEnabled;
    }

    @Override
    public boolean isAntiShakeOn()
    {
        return ZalremexCamera.cameraState.stableShotMode;
    }

    @Override
    public boolean isTimerEnabled()
    {
        return ZalremexCamera.cameraState.timerEnabled;
    }

    @Override
    public void setFlashOn(boolean on)
    {
        focusController.faceGuideVisible = on;
    }

    @Override
    public void onPause()
    {
        // Five children are paused; the button panel and face controls get no pause call.
        liveFilterView.onPause();
        liveFilterRenderer.onPause();
        bottomBar.onPause();
        lensPanel.onPause();
        focusController.onPause();
    }

    @Override
    public void setGridOn(boolean on)
    {
        focusController.shakeVisible = on;
    }

    @Override
    public void setSoundOn(boolean on)
    {
        // On hides the switch; off restores sliders: with no effect and no touch shot only active
        // sliders return, otherwise both are shown.
        if (on)
        {
            faceControls.setSwitchVisible(false);
        }
        else if (!focusController.isEffectActive() && !ZalremexCamera.cameraState.touchShotEnabled)
        {
            if (faceControls.isLevelSliderActive())
            {
                faceControls.setLevelSliderVisible(true);
            }
            if (faceControls.isFilterSliderActive())
            {
                faceControls.showFilterSlider();
            }
        }
        else
        {
            faceControls.setSlidersVisible(true);
        }
    }

    @Override
    public void onStateChanged(TimerButton.TimerState state)
    {
        CameraSettings settings = getRenderView().getSettingData();
        // Each state stores its seconds count, then the same number becomes the zoom level and the
        // settings are saved. Example: THREE_SEC stores 3, enables the filter with the second
        // argument true and sets level 3. A state outside this switch keeps the previous count.
        switch (state)
        {
            case OFF:
                settings.cameraMultiShotTimer = 0;
                break;
            case ONE_SEC:
                settings.cameraMultiShotTimer = 1;
                break;
            case THREE_SEC:
                settings.cameraMultiShotTimer = 3;
                break;
            case FIVE_SEC:
                settings.cameraMultiShotTimer = 5;
                break;
            case SEVEN_SEC:
                settings.cameraMultiShotTimer = 7;
                break;
        }
        if (TimerButton.TimerState.OFF == state)
        {
            focusController.setFilterEnabled(false, true);
        }
        else
        {
            focusController.setFilterEnabled(true, true);
        }
        focusController.setZoomLevel(settings.cameraMultiShotTimer);
        SettingPrefs.save(mContext, settings);
    }

    @Override
    public void onPanelVisibilityChanged(boolean visible)
    {
        // Showing the panel clears the shared timerEnabled flag; hiding turns the filter off,
        // resets the multi-shot timer to 0 and saves.
        if (visible)
        {
            ZalremexCamera.cameraState.timerEnabled = false;
        }
        else
        {
            focusController.setFilterEnabled(false, true);
            CameraSettings settings = getRenderView().getSettingData();
            settings.cameraMultiShotTimer = 0;
            SettingPrefs.save(mContext, settings);
        }
        // The button panel's filter control is enabled only while this panel is hidden.
        buttonPanel.setFilterEnabled(!visible);
    }
}
