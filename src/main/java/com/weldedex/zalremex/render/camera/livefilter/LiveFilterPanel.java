/*
 * Coordinates the camera's live filter controls: the square/4:3 preview toggle, the multi-shot
 * timer button and its one-time guide popup, and the filter strength slider. Lens changes from
 * LensUtil switch the preview mode and the timer visibility and update the filter order,
 * rebuilding the filter when order 5 is involved. Filter and list events decide whether the
 * strength slider is shown and what value it holds, and slider moves feed the strength back into
 * the render view's filter. Filter parameters and softening intensity are saved to AppPreferences
 * on pause, on hide and before each filter switch. An optional TimerListener is told about timer
 * state and timer visibility changes.
 */
package com.weldedex.zalremex.render.camera.livefilter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.widget.FrameLayout;

import com.weldedex.camera.common.AppPreferences;
import com.weldedex.zalremex.CameraManager;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.ItemPlacement;
import com.weldedex.zalremex.LensUtil;
import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.camera.CameraControlsLayer;
import com.weldedex.zalremex.render.camera.CameraOverlay2;
import com.weldedex.zalremex.render.camera.TimerButton;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.FilterFactory;
import com.weldedex.zalremex.render.editor.VerticalSlider;
import com.weldedex.zalremex.render.editor.deco2.PromotionPanel;
import com.weldedex.zalremex.render.editor.watermark.GuidePopup;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

public final class LiveFilterPanel extends SceneNode
    implements LensUtil.LensListener, LiveFilterView.FilterListener, HorizontalSlider.HorizontalValueListener {
  private CameraControlsLayer cameraControl;
  /**
   * This field may be null, so every notification checks it before calling.
   */
  public TimerListener listener;
  private VerticalSlider editorPanel;
  private LiveFilterSwitch previewState;
  private CameraOverlay2 cameraState;
  private TimerButton timerState;
  private GuidePopup guidePopup;
  private float targetOffset = 0.0f;

  public interface TimerListener {
    void onStateChanged(TimerButton.TimerState state);

    void onPanelVisibilityChanged(boolean shown);
  }

  /**
   * The toggle and the timer come from cameraState's task and hud. Registering as the slider's
   * value listener routes slider moves to onValueChanged.
   */
  public LiveFilterPanel(Context context, RenderView renderView, VerticalSlider editorPanel,
                         CameraOverlay2 cameraState, CameraControlsLayer cameraControl) {
    super(context, renderView);
    this.editorPanel = editorPanel;
    this.previewState = cameraState.task;
    // The toggle starts on when the current preview mode is 1:1.
    this.previewState.toggled = RenderView.PreviewSizeMode.ONE_ONE == renderView.getSettingData().getPreviewSizeMode();
    this.cameraState = cameraState;
    this.timerState = cameraState.hud;
    this.editorPanel.valueListener = this;
    this.cameraControl = cameraControl;
  }

  @Override
  public final void drawChildren(GL10 gl, float width, float height) {
    super.drawChildren(gl, width, height);
    // After the children are drawn, this node is reset to cover the full draw area at the origin.
    setLayout(0.0f, 0.0f, width, height, 0.0f, 0.0f);
  }

  public final void applyPreviewSizeMode() {
    // The toggle flips first, and its new state picks 1:1 when on and 4:3 when off.
    this.previewState.toggle();
    if (this.previewState.toggled) {
      getRenderView().setPreviewSizeMode(RenderView.PreviewSizeMode.ONE_ONE);
    } else {
      getRenderView().setPreviewSizeMode(RenderView.PreviewSizeMode.FOUR_THREE);
    }
  }

  public final void notifyTimerEnabled() {
    // The timer advances first, so the listener receives the new state.
    this.timerState.advanceTimer();
    if (this.listener != null) {
      this.listener.onStateChanged(this.timerState.timerState);
    }
  }

  public final void notifyTimerDisabled() {
    this.timerState.resetTimer();
    if (this.listener != null) {
      this.listener.onStateChanged(this.timerState.timerState);
    }
  }

  @Override
  public final void setVisibilityAnimated(Visibility visibility, boolean immediate) {
    // Becoming visible re-runs onLensChanged with the current lens so the toggle, the timer and
    // the filter order match it. Any other visibility does nothing here.
    if (visibility == Visibility.VISIBLE) {
      onLensChanged(LensUtil.getCurrentLens());
    }
  }

  @Override
  public final void setVisibilityAfter(Visibility visibility, long transitionDelay) {
    if (visibility == Visibility.VISIBLE) {
      onLensChanged(LensUtil.getCurrentLens());
    }
  }

  @Override
  public final void drawSelf(GL10 gl, float alpha) {
    // offsetY closes a fifth of its gap to targetOffset each frame, for example from 50 to 40 when
    // the target is 0.
    offsetY += (targetOffset - offsetY) / 5.0f;
  }

  @Override
  public final void onPause() {
    super.onPause();
    // On pause the filter parameters and the softening intensity are saved, and any guide popup is
    // dismissed.
    AppPreferences.getInstance().setLiveFilterIntensity(mContext, renderView.getFilter().getRenderParams());
    AppPreferences.getInstance().setSofteningIntensity(mContext, renderView.getFilter().getRenderParams().intensity);
    hideTimerGuide();
  }

  @Override
  public final void onHidden(GL10 gl) {
    AppPreferences.getInstance().setLiveFilterIntensity(mContext, renderView.getFilter().getRenderParams());
    AppPreferences.getInstance().setSofteningIntensity(mContext, renderView.getFilter().getRenderParams().intensity);
  }

  @Override
  public final void onLensChanged(ItemPlacement itemPlacement) {
    if (itemPlacement.id != 0) {
      PointF previewSize = LensUtil.getPreviewSizeF();
      float x = previewSize.x;
      LensUtil.getPreviewWidth();
      float y = previewSize.y;
      LensUtil.getPreviewHeight();
      // Any lens other than id 0 forces 4:3 and hides the 1:1 toggle, clearing its state.
      getRenderView().forceFourThreeMode();
      this.previewState.setVisibility(Visibility.INVISIBLE);
      this.previewState.toggled = false;
      // The timer is shown only when it was hidden, which also shows the guide and tells the
      // listener true. It is hidden and reset only when it was visible.
      if (LensUtil.hasMultipleShots()) {
        if (this.timerState.getVisibility() == Visibility.INVISIBLE) {
          this.timerState.setVisibility(Visibility.VISIBLE);
          showTimerGuide();
          if (this.listener != null) {
            this.listener.onPanelVisibilityChanged(true);
          }
        }
      } else if (this.timerState.getVisibility() == Visibility.VISIBLE) {
        this.timerState.setVisibility(Visibility.INVISIBLE);
        this.timerState.resetTimer();
        if (this.listener != null) {
          this.listener.onPanelVisibilityChanged(false);
        }
      }
    } else {
      // Id 0 restores the mode that the toggle shows, shows the toggle, and hides and resets the
      // timer. The listener is told false even if the timer was already hidden.
      getRenderView().setPreviewSizeMode(this.previewState.toggled ? RenderView.PreviewSizeMode.ONE_ONE : RenderView.PreviewSizeMode.FOUR_THREE);
      this.previewState.setVisibility(Visibility.VISIBLE);
      this.timerState.setVisibility(Visibility.INVISIBLE);
      this.timerState.resetTimer();
      if (this.listener != null) {
        this.listener.onPanelVisibilityChanged(false);
      }
    }
    // Lens order 5 involved: rebuild the filter instead of just updating the order
    if (itemPlacement.id != 5 && (renderView.getFilter().getRenderParams().order != 5 || itemPlacement.id == 5)) {
      renderView.getFilter().getRenderParams().order = itemPlacement.id;
    } else {
      // Order is updated in place only when neither the new id nor the current order is 5. For
      // example, going from 2 to 3 only sets the order, while 2 to 5 or 5 to 0 builds a new filter
      // from a copy of the parameters with the new order.
      LiveFilterUtil.FilterInfo info = renderView.getFilter().copyRenderParams();
      info.order = itemPlacement.id;
      renderView.setFilter(FilterFactory.createFilter(info, false, null, null));
    }
  }

  private void applyFilter(LiveFilterUtil.FilterInfo filterInfo) {
    if (this.editorPanel != null) {
      // The original filter hides the strength slider. For any other filter the slider is shown
      // only if it and the camera overlay are both hidden.
      if (FilterFactory.FilterType.ORIGINAL == filterInfo.filterType) {
        this.editorPanel.setVisibilityAnimated(Visibility.INVISIBLE, false);
      } else if (this.editorPanel.getVisibility() == Visibility.INVISIBLE) {
        if (this.cameraState.getVisibility() == Visibility.INVISIBLE) {
          this.editorPanel.setVisibilityAnimated(Visibility.VISIBLE, false);
        }
      }
      // Strength is stored as 0..1 and shown as 0..100, so 0.6 sets the slider to 60.
      this.editorPanel.setValue(filterInfo.strength * 100.0f, false);
    }
  }

  @Override
  public final boolean onValueChanged(HorizontalSlider slider, float value) {
    // Converts the slider value back to 0..1, so 60 becomes 0.6.
    renderView.getFilter().setOffset(value / 100.0f, -1.0f);
    return false;
  }

  @Override
  public final void onFilterChanged(LiveFilterUtil.FilterInfo oldInfo, LiveFilterUtil.FilterInfo newInfo) {
    // The outgoing filter's intensity and softening are saved, the slider is set up for the new
    // filter, and the new filter is recorded as used.
    AppPreferences.getInstance().setLiveFilterIntensity(mContext, oldInfo);
    applyFilter(newInfo);
    AppPreferences.getInstance().setLiveFilterUsed(mContext, newInfo);
    AppPreferences.getInstance().setSofteningIntensity(mContext, oldInfo.intensity);
  }

  @Override
  public final void onShownChanged(boolean shown, LiveItemList promotionPanel) {
    if (!shown) {
      // When the list is hidden the slider hides, and the camera switch reappears only for a
      // front-facing camera.
      this.editorPanel.setVisibilityAnimated(Visibility.INVISIBLE, false);
      if (CameraManager.getInstance().isFrontFacing(ZalremexCamera.cameraState.cameraId)) {
        this.cameraControl.setSwitchVisible(true);
        return;
      }
      return;
    }
    this.cameraControl.setSwitchVisible(false);
    // The slider stays hidden in SetList mode, when nothing is selected, or when the pending index
    // differs from the selected item's set id. Otherwise the current filter is applied to it.
    if (PromotionPanel.PanelMode.SetList == promotionPanel.getCurrentMode() || promotionPanel == null || promotionPanel.getSelectedItem() == null || promotionPanel.getPendingIndex() != promotionPanel.getSelectedItem().setInfo.setId) {
      this.editorPanel.setVisibilityAnimated(Visibility.INVISIBLE, false);
    } else {
      applyFilter(renderView.getFilter().getRenderParams());
    }
  }

  @Override
  public final void onListReady(LiveItemList promotionPanel) {
    // Uses the same visibility rule as onShownChanged for a list that has just become ready.
    if (PromotionPanel.PanelMode.SetList == promotionPanel.getCurrentMode() || promotionPanel == null || promotionPanel.getSelectedItem() == null || promotionPanel.getPendingIndex() != promotionPanel.getSelectedItem().setInfo.setId) {
      this.editorPanel.setVisibilityAnimated(Visibility.INVISIBLE, false);
    } else {
      applyFilter(renderView.getFilter().getRenderParams());
    }
  }

  private void showTimerGuide() {
    // The guide appears only once, because the shown flag is saved right after the popup is posted
    // to the UI thread.
    if (!AppPreferences.getInstance().isMultishotGuideShown(mContext)) {
      ((Activity) this.mContext).runOnUiThread(() -> {
          hideTimerGuide();
          // popupX is the timer's offset from the panel's horizontal center, for example -(720 / 2
          // - 500) = 140. Both coordinates are divided by RenderView.screenScale before use, and
          // the render view's bottom margin is added to the Y.
          float popupX = -(getWidth() / 2.0f - timerState.getX());
          float popupY = RenderView.previewHeight - (cameraState.getY() + 38.5f);
          int bottomMargin = ((FrameLayout.LayoutParams) renderView
              .getLayoutParams()).bottomMargin;
          guidePopup = new GuidePopup((Activity) mContext,
              R.layout.multishot_timer_guide_popup);
          guidePopup.showAtGravity(renderView,
              R.string.camera_gridlens_timer_toast, (int) (popupX / RenderView.screenScale),
              (int) (popupY / RenderView.screenScale) + bottomMargin, 81);
      });
      AppPreferences.getInstance().setMultishotGuideShown(mContext, true);
    }
  }

  private void hideTimerGuide() {
    // The reference is cleared only when the popup was showing.
    if (this.guidePopup != null && this.guidePopup.isShowing()) {
      this.guidePopup.dismiss();
      this.guidePopup = null;
    }
  }
}
