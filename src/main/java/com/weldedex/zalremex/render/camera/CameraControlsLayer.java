/*
 * Overlay layer above the camera preview that hosts a zoom-level slider, a beauty-intensity
 * slider, a switch sprite and a beauty panel, and routes touches among them. Touches inside the
 * preview band go to the children first; those left unconsumed go to a MultiTouchController. That
 * controller's pinch scale is clamped and mapped onto the level slider. Level slider changes are
 * rounded to an index into the levels list, which updates the "xN.N" label and requests a render
 * with code 1006. Beauty slider changes push intensity into the active layered filter and the
 * stored preference. Both sliders hide two seconds after being shown; drawSelf checks this each
 * frame. touchHandler and cursor are created in the first drawChildren call, so a frame must be
 * drawn before touches reach the pinch path.
 */
package com.weldedex.zalremex.render.camera;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.camera.common.AppPreferences;
import com.weldedex.zalremex.CameraManager;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.DeviceQuirks;
import com.weldedex.zalremex.render.DirectionalEffect;
import com.weldedex.zalremex.render.MultiTouchController;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.SwitchSprite;
import com.weldedex.zalremex.render.VerticalSlider;
import com.weldedex.zalremex.render.camera.livefilter.BeautySlider;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.GpuFilterSecondary;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.LayeredFilter;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Registers itself in the constructor as the listener of the camera layer, the beauty panel and
 * the level slider. It then serves as its own touch listener for the pinch controller.
 */
public final class CameraControlsLayer extends SceneNode implements
		BeautyPanel.BeautyStateListener,
		CameraLayer.CameraEventListener,
		VerticalSlider.VerticalValueListener,
		MultiTouchController.TouchListener {

	/**
	 * Layout height passed to setLayout in drawChildren, with the layer's top at 60.
	 */
	private static final float DEFAULT_PREVIEW_HEIGHT = 650;
	/**
	 * Pinch scale runs from 1 to 1 + 4 = 5 and is mapped linearly onto level indices 0..maxLevel.
	 */
	private static final float MAX_LEVEL_ZOOM_CONTINOUS = 4;

	/**
	 * Wall-clock start of the beauty slider's two-second auto-hide window, read only while
	 * filterSliderShown is true.
	 */
	private long filterShowStartTime;
	private boolean levelSliderShown;
	private String filterLabel;
	private boolean pointerDown;
	private MultiTouchController<CameraViewport> touchHandler;
	private CameraViewport cursor;
	/**
	 * Number of pointers counted by dispatchTouchEvent; reset to 0 on cancel and never below 0.
	 */
	int pointerCount;
	/**
	 * Set once a second pointer goes down (a pinch); cleared only after resumeAfterTouch has been
	 * consumed.
	 */
	boolean pauseOnTouch;
	boolean resumeAfterTouch;
	private List<Integer> levels;
	private int maxLevel;
	/**
	 * Last multiTouch flag seen in a touch snapshot; it decides what dispatchTouchEvent returns.
	 */
	boolean dragged;
	/**
	 * Index into levels, not a zoom factor; the displayed factor is levels.get(currentLevel) in
	 * hundredths.
	 */
	int currentLevel;
	private int currentValue;
	boolean hasLevels;

	private CameraLayer cameraPanel;
	private ZoomLabelView levelSlider;
	BeautySlider filterSlider;

	private SwitchSprite switchButton;
	private BeautyPanel modeView;
	private long levelShowStartTime;
	private boolean filterSliderShown;

	@Override
	public final Object getTarget(
			MultiTouchController.TouchSnapshot snapshot) {
		// Every gesture targets the one shared cursor viewport.
		return getCursor(snapshot);
	}

	@Override
	public final void applyAnchor(Object param,
			MultiTouchController.TransformState transform) {
		updateTouchCursor((CameraViewport) param, transform);
	}

	@Override
	public final boolean applyTransform(Object param,
			MultiTouchController.TransformState transform,
			MultiTouchController.TouchSnapshot snapshot) {
		return dispatchCursorTouch((CameraViewport) param,
				transform, snapshot);
	}

	@Override
	public final void releaseTarget(Object param) {
	}

	@Override
	public final boolean shouldGrab(
			MultiTouchController.TouchSnapshot snapshot) {
		// The controller is never told to grab; the call only records whether the touch is
		// multi-touch.
		return updateDragged(snapshot);
	}

	public CameraControlsLayer(Context context, RenderView renderView, CameraLayer cameraLayer) {
		super(context, renderView);

		levelSliderShown = false;
		pointerCount = 0;
		pauseOnTouch = false;
		resumeAfterTouch = false;
		touchHandler = null;
		cursor = null;
		levels = null;
		maxLevel = 0;
		currentLevel = 0;
		hasLevels = false;
		filterSliderShown = false;
		levelSlider = new ZoomLabelView(mContext);
		cameraPanel = cameraLayer;
		cameraPanel.listener = this;
		// Starts true unless the DeviceQuirks check matches; setLevels overrides it either way.
		hasLevels = (!DeviceQuirks.isSamsungGalaxyCamera());
		filterSlider = new BeautySlider(mContext);

		this.switchButton = new SwitchSprite(
				mContext,
				RenderView.SPRITE.get(SR.ic_beauty_on_nor),
				RenderView.SPRITE.get(SR.ic_beauty_on_tap),
				RenderView.SPRITE.get(SR.ic_beauty_off_nor),
				RenderView.SPRITE.get(SR.ic_beauty_off_tap),
				DirectionalEffect.Direction.HORIZONTAL_RIGHT_LEFT);

		modeView = new BeautyPanel(mContext, renderView, switchButton, cameraLayer);
		addChildOrHide(levelSlider, false);
		addChildOrHide(filterSlider, false);
		addChildOrHide(switchButton, false);
		addChildOrHide(modeView, false);
		this.modeView.listener = this;
	}

	@Override
	public final void drawChildren(GL10 gl, float width, float height) {
		// Layout is recomputed every frame, so changes to preview size or maxLevel take effect on
		// the next draw.
		setLayout(0.0F, 60.0F, width, DEFAULT_PREVIEW_HEIGHT, 0.0F, 0.0F);
		super.drawChildren(gl, width, height);
		levelSlider.setLayout(
				getWidth() - 35.0F, 260.0F,
				70.0F, 250.0F,
				35.0F, 125.0F);
		levelSlider.setMargins(18.0F);
		levelSlider.setRange(0.0F, this.maxLevel);
		levelSlider.valueListener = this;
		// The cursor is sized from the first frame's width and height and is not resized on later
		// frames.
		if (touchHandler == null) {
			touchHandler = new MultiTouchController<CameraViewport>(this);
			cursor = new CameraViewport(width, height);
		}

		layoutFilterSlider();

		this.modeView.layoutButtons();

		this.modeView.refreshBeautyStates();

		layoutSwitchButton();

	}

	private void layoutFilterSlider() {
		// The slider is centred vertically on the preview's half-height and spans 0..100. The
		// stored intensity is 0..1, so 0.35 becomes 35.
		this.filterSlider.setLayout(35.0F, this.cameraPanel.getPreviewHalfHeight(), 70.0F, 350.0F, 35.0F, 125.0F);
		this.filterSlider.layoutSlots(this.cameraPanel.getPreviewHalfHeight());
		this.filterSlider.setMargins(18.0F);
		this.filterSlider.setRange(0.0F, 100.0F);
		this.filterSlider.valueListener = this;
		this.filterSlider.setValue(AppPreferences.getInstance().getSofteningIntensity(mContext) * 100, true);
	}

	private void layoutSwitchButton() {
		// Right-aligned 49 px from the edge and placed 99 px above the bottom of the 4:3 preview
		// area, whatever the current preview mode is.
		this.switchButton.setLayout(getWidth() - 49.0F, this.cameraPanel
				.getPreviewTop()
				+ this.cameraPanel.getPreviewHeightFor(RenderView.PreviewSizeMode.FOUR_THREE)
				- 39.0F - 60.0F, 60.0F, 60.0F, 30.0F, 30.0F);
	}

	/** Back with the beauty panel open closes it, as its back button does, and shows the switch again. */
	public final boolean closeBeautyPanel() {
		// Returns false so the caller handles back itself when the panel is not showing.
		if (this.modeView.getVisibility() != Visibility.VISIBLE) {
			return false;
		}
		setSwitchVisible(true);
		return true;
	}

	public final void setSwitchVisible(boolean visible) {
		if (visible) {
			this.switchButton.setVisibilityAnimated(Visibility.VISIBLE, false);
			// Both branches hide the panel; only the switch's visibility differs.
			this.modeView.setVisibilityAnimated(Visibility.INVISIBLE, false);
		} else {
			this.switchButton.setVisibilityAnimated(Visibility.INVISIBLE, false);
			this.modeView.setVisibilityAnimated(Visibility.INVISIBLE, false);
		}
	}

	@Override
	public final void setVisibilityAnimated(Visibility visibility, boolean immediate) {
		// Showing restores the level slider and, on the front camera only, the beauty controls.
		// Hiding hides both sliders and the switch.
		super.setVisibilityAnimated(visibility, immediate);

		if (visibility == Visibility.VISIBLE) {
			if (!hasLevels) {
				if (levelSlider != null) {
					levelSlider.setVisibilityAnimated(Visibility.INVISIBLE, true);
				}
			} else if (levelSlider != null) {
				// Starts the two-second auto-hide timer; the value and label are then refreshed
				// from currentLevel.
				setLevelSliderVisible(true);
				levelSlider.setVisibilityAnimated(Visibility.VISIBLE, false);
				levelSlider.setValueQuiet(this.currentLevel, true);
				updateLevelLabel(currentLevel);
				levelSlider.zoomText = this.filterLabel;
			}

			layoutFilterSlider();

			// Beauty controls are offered only when the current camera is front-facing.
			if (this.filterSlider != null
					&& CameraManager.getInstance().isFrontFacing(ZalremexCamera.cameraState.cameraId)) {

				this.modeView.layoutButtons();

				this.modeView.refreshBeautyStates();

				layoutSwitchButton();

				// The intensity slider appears only if softening or slim is enabled; the switch
				// appears in either case.
				if (AppPreferences.getInstance().isSofteningEnabled(mContext)
						|| AppPreferences.getInstance().isSlimEnabled(mContext)) {
					showFilterSlider();
					this.filterSlider.setVisibilityAnimated(Visibility.VISIBLE, false);
					this.filterSlider.setValue(AppPreferences.getInstance().getSofteningIntensity(mContext) * 100, true);
				}
				this.switchButton.setVisibilityAnimated(Visibility.VISIBLE, false);
			}
		} else {
			if (this.levelSlider != null) {
				this.levelSlider.setVisibilityAnimated(Visibility.INVISIBLE, false);
			}
			if (this.filterSlider != null) {
				this.filterSlider.setVisibilityAnimated(Visibility.INVISIBLE, false);
			}
			this.switchButton.setVisibilityAnimated(Visibility.INVISIBLE, false);
		}
	}

	@Override
	public final void drawSelf(GL10 gl, float alpha) {
		// A non-positive alpha skips drawing and also pauses the auto-hide checks below.
		if (alpha <= 0.0F) {
			return;
		}
		super.drawSelf(gl, alpha);

		// Sliders hide themselves two seconds after being shown unless pressed
		if (levelSliderShown) {
			// For example, shown at t = 0 and drawn at t = 2100 ms gives 1.05 > 1, so the slider
			// is scaled to 0.
			long timeDiff = System.currentTimeMillis() - levelShowStartTime;
			float scale = timeDiff / 2000.0F;
			if (scale > 1) {
				levelSlider.setScale(0);
				levelSliderShown = false;
			}
			// A pressed slider restarts its timer every frame, so it stays up while held and for
			// two seconds after release.
			if (levelSlider.isPressed()) {
				setLevelSliderVisible(true);
			}
		}

		if (filterSliderShown) {
			long timeDiff = System.currentTimeMillis() - filterShowStartTime;
			float scale = timeDiff / 2000.0F;
			if (scale > 1) {
				filterSlider.setScale(0);
				filterSliderShown = false;
			}
			if (filterSlider.isPressed()) {
				showFilterSlider();
			}
		}
	}

	public final void setLevelSliderVisible(boolean autoHide) {
		// True starts the two-second auto-hide; false keeps the slider shown until something else
		// hides it, as during a pinch.
		if (autoHide) {
			levelSliderShown = true;
			levelShowStartTime = System.currentTimeMillis();
		} else {
			levelSliderShown = false;
		}
		levelSlider.setScale(1);
	}

	public final void showFilterSlider() {
		filterSliderShown = true;
		filterShowStartTime = System.currentTimeMillis();
		filterSlider.setScale(1);
	}

	/**
	 * Cancels both auto-hide timers so the chosen scale stays until changed.
	 */
	public final void setSlidersVisible(boolean arg) {
		if (arg) {
			levelSlider.setScale(1);
			filterSlider.setScale(1);
		} else {
			levelSlider.setScale(0);
			filterSlider.setScale(0);
		}
		levelSliderShown = false;
		filterSliderShown = false;
	}

	public final boolean isLevelSliderActive() {
		// Counts as active while its timer runs or while it is drawn at full scale.
		return (levelSliderShown || (levelSlider.getScale() == 1));
	}

	public final boolean isFilterSliderActive() {
		return (filterSliderShown || (filterSlider.getScale() == 1));
	}

	@Override
	public final boolean contains(float x, float y) {
		// A pressed level slider, the switch or the panel always claim the touch. Below the top of
		// a visible panel nothing else does. Otherwise only the band between the preview's top and
		// bottom counts.
		if ((this.levelSlider.isPressed())
				|| (this.switchButton.contains(x, y))
				|| (this.modeView.contains(x, y))) {
			return true;
		}

		if (this.modeView.getVisibility() == Visibility.VISIBLE
				&& y > this.modeView.getAbsoluteY()) {
			return false;
		}

		float previewTop = this.cameraPanel.getPreviewTop();
		float previewBottom = previewTop + this.cameraPanel.getPreviewHeight();
		return (y > previewTop) && (y < previewBottom);
	}

	public final void setLevels(List<Integer> values) {
		levels = values;
		// maxLevel is the last index; for example, 11 levels give a slider range of 0..10. Null
		// gives 0 and hides the slider.
		maxLevel = levels == null ? 0 : levels.size() - 1;
		levelSlider.setRange(0.0F, maxLevel);
		updateLevelLabel(0);
		levelSlider.zoomText = this.filterLabel;
		if (values == null) {
			hasLevels = false;
			if (levelSlider != null) {
				levelSlider.setVisibilityAnimated(Visibility.INVISIBLE, false);
			}
		} else {
			hasLevels = true;

			levelSlider.setVisibilityAnimated(Visibility.VISIBLE, false);
			// Restores the slider to the existing currentLevel rather than resetting it to 0.
			levelSlider.setValueQuiet(currentLevel, true);
			updateLevelLabel(currentLevel);
			levelSlider.zoomText = filterLabel;
		}
	}

	private void updateLevelLabel(int level) {
		// Indexes that are out of range leave the previous label and currentValue in place.
		if (levels == null) {
			return;
		}
		if (level >= levels.size()) {
			return;
		}
		if (level > maxLevel) {
			return;
		}
		currentValue = levels.get(level).intValue();
		// Values are in hundredths: 250 gives "x2.5" and 133 gives "x1.3", because the second
		// digit is truncated.
		filterLabel = String.format("x%d.%d", currentValue / 100,
				(currentValue % 100) / 10);

	}

	private CameraViewport getCursor(
			MultiTouchController.TouchSnapshot snapshot) {
		this.dragged = snapshot.multiTouch;
		return this.cursor;
	}

	private boolean updateDragged(
			MultiTouchController.TouchSnapshot snapshot) {
		this.dragged = snapshot.multiTouch;
		return false;
	}

	private void updateTouchCursor(CameraViewport viewport,
			MultiTouchController.TransformState transform) {
		// Clamps the shared cursor to the layer bounds and a scale of 1..5. It then moves the
		// slider without its listener and reports the clamped state back to the controller.
		viewport.centerX = clamp(viewport.centerX, 0.0F,
				getWidth());
		viewport.centerY = clamp(viewport.centerY, 0.0F,
				getHeight());
		viewport.scale = clamp(viewport.scale, 1.0F,
				MAX_LEVEL_ZOOM_CONTINOUS + 1);
		// For example, scale 3 with maxLevel 20 gives (3 - 1) / 4 * 20 = 10.
		float level = scaleToLevel(viewport.scale);
		levelSlider.setValueQuiet(level, false);

		transform.set(viewport.getX(),
				viewport.getY(), viewport.getScale(), true,
				viewport.getScale(), viewport.getScale(),
				viewport.getRotation());
	}

	private boolean dispatchCursorTouch(CameraViewport viewport,
			MultiTouchController.TransformState transform,
			MultiTouchController.TouchSnapshot snapshot) {

		this.dragged = snapshot.multiTouch;
		viewport.centerX = clamp(viewport.centerX, 0.0F,
				getWidth());

		viewport.centerY = clamp(viewport.centerY, 0.0F,
				getHeight());
		viewport.scale = clamp(viewport.scale, 1.0F,
				MAX_LEVEL_ZOOM_CONTINOUS + 1);

		float level = scaleToLevel(viewport.scale);

		levelSlider.setValueQuiet(level, false);

		// The viewport passed in is this.cursor, because getTarget always returns it, so the
		// clamped values are the ones applied.
		return this.cursor.apply(transform);
	}

	private float scaleToLevel(float scale) {
		// Inverse of levelToScale; scale 5 maps to maxLevel and scale 1 maps to level 0.
		return (scale - 1) / MAX_LEVEL_ZOOM_CONTINOUS * maxLevel;

	}

	private float levelToScale(float level) {
		// Level 10 of 20 gives 10 / 20 * 4 + 1 = 3.
		return 1.0f * (level / maxLevel) * MAX_LEVEL_ZOOM_CONTINOUS + 1;
	}

	private static float clamp(float x, float min, float max) {
		if (x < min) {
			return min;
		}
		if (x > max) {
			return max;
		}
		return x;
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		// Touches outside contains() are ignored, except the end of a gesture already counted.
		// Without levels, only children see the event.
		boolean endsPointer = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
				|| event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL;
		if (!contains(event.getX(), event.getY()) && !(endsPointer && pointerCount > 0)) {
			return false;
		}
		if (!hasLevels) {
			return super.dispatchTouchEvent(event);
		}

		// A second pointer starts a pinch; the level slider stays shown until all pointers are up
		if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
				|| event.getAction() == MotionEvent.ACTION_DOWN) {
			// A repeated ACTION_DOWN is counted only once, because pointerDown guards it until the
			// count drops back to 0.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (!pointerDown) {
					pointerDown = true;
					pointerCount++;
				}
			} else {
				pointerCount++;
			}
			if (pointerCount > 1) {
				pauseOnTouch = true;
				setLevelSliderVisible(false);
			}
		}

		if (endsPointer) {
			// A cancel ends the whole gesture, whatever the number of pointers still down.
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				pointerCount = 0;
			} else {
				pointerCount--;
			}
			if (pointerCount < 0) {
				pointerCount = 0;
			}
			if (pointerCount == 0) {
				pointerDown = false;
			}
			// Once a pinch fully ends, both sliders get a fresh two-second window.
			if (pointerCount == 0 && pauseOnTouch) {
				resumeAfterTouch = true;
				setLevelSliderVisible(true);
				showFilterSlider();
			}
		}
		// Children get the event first. While a camera effect is active, unconsumed events are not
		// passed to the pinch controller.
		if (!super.dispatchTouchEvent(event)) {
			if (cameraPanel.isEffectActive()) {
				return false;
			}
			touchHandler.onTouchEvent(event);
			// For a single-finger touch the result is pauseOnTouch: false passes the event on. The
			// exception is the event that ends a pinch, which resets both flags and returns true.
			if (!dragged) {
				boolean oldValue = pauseOnTouch;
				if (resumeAfterTouch) {
					resumeAfterTouch = false;
					pauseOnTouch = false;
				} else {
					return oldValue;
				}
			}
		}
		return true;
	}

	/**
	 * Moves five levels per step and clamps to 0..maxLevel; for example, level 8 with maxLevel 10
	 * goes to 10. currentLevel is not changed here directly.
	 */
	public final void stepLevel(boolean up) {
		if (up) {
			if (currentLevel < maxLevel) {
				// The slider is not popped up while a camera effect is active.
				if (!cameraPanel.isEffectActive()) {
					setLevelSliderVisible(true);
				}
				int newvalue = currentLevel + 5;
				if (newvalue > maxLevel) {
					newvalue = maxLevel;
				}
				levelSlider.setValueFull(newvalue, false, true);
			}
		} else {
			if (currentLevel > 0) {
				if (!cameraPanel.isEffectActive()) {
					setLevelSliderVisible(true);
				}
				int newvalue = currentLevel - 5;
				if (newvalue < 0) {
					newvalue = 0;
				}
				levelSlider.setValueFull(newvalue, false, true);
			}
		}
	}

	/**
	 * Also moves the pinch cursor's scale, so the next pinch starts from this level.
	 */
	public final void setCurrentLevel(int value) {
		currentLevel = value;
		updateLevelLabel(currentLevel);
		levelSlider.zoomText = this.filterLabel;
		if (cursor != null) {
			cursor.scale = levelToScale(currentLevel);
		}
		levelSlider.setValueFull(value, true, false);
	}

	@Override
	public final boolean onValueChanged(VerticalSlider frag, float value) {
		// itemId 0 is handled as a level change and 1 as an intensity change; other ids are
		// ignored. The method always returns false.
		switch (frag.itemId) {
		case 0:
			int previousLevel = currentLevel;
			// The value is rounded first: 3.4 and 2.6 both map to level 3, so jitter within one
			// level neither re-renders nor relabels.
			if (previousLevel != Math.round(value))
			{
				currentLevel = Math.round(value);
				updateLevelLabel(currentLevel);
				levelSlider.zoomText = this.filterLabel;
				// Only a hand drag re-syncs the pinch scale; pinch updates arrive through
				// setValueQuiet.
				if (frag.isPressed()) {
					cursor.scale = levelToScale(currentLevel);
				}
				requestRender(1006, currentLevel);
			}

		break;

		case 1:

			// The 0..100 value becomes 0..1 and goes to both the frame and mask filters and the
			// preview alpha, but only in beauty mode.
			if (getRenderView().getFilter() instanceof LayeredFilter && ZalremexCamera.cameraState.beautyMode) {
				LayeredFilter filter = (LayeredFilter) getRenderView().getFilter();

				if (filter != null) {
					showFilterSlider();
					filter.frameFilter.setIntensity(value / 100);
					filter.maskFilter.setTransferIntensity(value / 100);

					cameraPanel.setPreviewAlpha(value / 100);
				}

			} else if (getRenderView().getFilter() instanceof GpuFilterSecondary && ZalremexCamera.cameraState.beautyMode) {
				GpuFilterSecondary filter = (GpuFilterSecondary) getRenderView().getFilter();
				if (filter != null) {
					showFilterSlider();
					filter.frameFilter.setIntensity(value / 100);
					filter.maskFilter.setTransferIntensity(value / 100);

					cameraPanel.setPreviewAlpha(value / 100);
				}
			}
			// The preference is saved even when no layered filter is active.
			AppPreferences.getInstance().setSofteningIntensity(mContext, (float) value / 100);
			break;

		default:
			break;
		}

		return false;
	}

	@Override
	public final void onSwipe(CameraLayer.SwipeDirection direction) {
		float newValue;
		showFilterSlider();
		switch (direction) {
		case UP:
			// UP adds 20 and caps at 100 only when below 90, so 85 becomes 100. DOWN subtracts 20
			// and floors at 0 only from 10 upward, so 15 becomes 0.
			if (filterSlider.getValue() < 90) {
				newValue = filterSlider.getValue() + 20;
				if (newValue > 100) {
					newValue = 100;
				}
				filterSlider.setValue(newValue, false);
				AppPreferences.getInstance().setSofteningIntensity(mContext, newValue / 100);
			}
			break;

		case DOWN:
			if (filterSlider.getValue() >= 10) {
				newValue = filterSlider.getValue() - 20;
				if (newValue < 0) {
					newValue = 0;
				}

				filterSlider.setValue(newValue, false);
				AppPreferences.getInstance().setSofteningIntensity(mContext, newValue / 100);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public final void onSingleTap() {
		showFilterSlider();
	}

	@Override
	public final void onLayoutUpdated() {
		// Recentres the beauty slider when the preview geometry changes.
		filterSlider.setPosition(35, cameraPanel.getPreviewHalfHeight());
		filterSlider.layoutSlots(cameraPanel.getPreviewHalfHeight());
	}

	@Override
	public final void onBeautyChanged(boolean softening, boolean slim) {
		// Called from the beauty panel when its toggles change; the slider is shown when either
		// effect is on.
		if (softening || slim) {
			if (filterSlider != null) {
				filterSlider.setVisibilityAnimated(Visibility.VISIBLE, false);
				filterSlider.setValue(AppPreferences.getInstance().getSofteningIntensity(mContext) * 100, true);
			}
		} else {
			if (filterSlider != null) {
				filterSlider.setVisibilityAnimated(Visibility.INVISIBLE, false);
			}
		}
	}

	@Override
	public final boolean propagateEvent(SceneNode node, int eventType, int arg1, int arg2) {
		// Any event from a SwitchSprite is consumed. If the panel is hidden, the switch is swapped
		// for the panel.
		if ((node instanceof SwitchSprite)) {
			if (this.modeView.getVisibility() == Visibility.INVISIBLE) {
				this.switchButton.setVisibility(Visibility.INVISIBLE);
				this.modeView.setVisibility(Visibility.VISIBLE);
			}
			return true;
		}

		return super.propagateEvent(node, eventType, arg1, arg2);
	}
}
