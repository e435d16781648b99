package com.weldedex.zalremex.render.camera;

import android.content.Context;

import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.LensUtil;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.camera.livefilter.DualColorToggle;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterSwitch;

import javax.microedition.khronos.opengles.GL10;

/**
 * Bottom camera bar with the shutter button, indicator and thumbnail.
 */
public final class CameraOverlay2 extends SceneNode {

	/**
	 * Timer button.
	 */
	public TimerButton hud;

	/**
	 * Live filter switch.
	 */
	public LiveFilterSwitch task;

	/**
	 * Picture taking button and indicator.
	 */
	private ShutterButton shutterButton = null;
	/**
	 * Picture thumbnail button.
	 */
	private PreviewSprite previewThumb = null;

	/**
	 * Sits 51 px from the bar's right edge.
	 */
	private ShutterSprite indicator = null;

	/**
	 * Filter color toggle.
	 */
	private DualColorToggle filterView;

	/**
	 * Current live filter mode.
	 */
	private int filterMode = 160;

	/**
	 * Recomputed from alpha on every drawSelf.
	 */
	private float targetY;

	
	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public CameraOverlay2(Context context, RenderView renderContext) {
		super(context, renderContext);

		// Instantiates shutter button.
		shutterButton = new ShutterButton(context,
				ZalremexCamera.cameraState.alternateTheme ? RenderView.SPRITE.get(SR.btn_shutter_beauty_nor)
						: RenderView.SPRITE.get(SR.btn_shutter_nor),
						RenderView.SPRITE.get(SR.btn_shutter_tap),
						ZalremexCamera.cameraState.alternateTheme ? RenderView.SPRITE.get(SR.shutter_mode_default_beauty) : null);

		// Instantiates shutter overlay.
		indicator = new ShutterSprite(context);
		task = new LiveFilterSwitch(context);
		filterView = new DualColorToggle(context);
		hud = new TimerButton(context);
		
		// The thumbnail is borrowed from renderView and added only when all of these hold.
		// Otherwise previewThumb stays null, hence the null checks below.
		if(renderView.thumbnailButtons[0] != null && !renderView.isFromStart && !renderView.isGalleryOrRecording() && renderView.bypass){
			previewThumb = renderView.thumbnailButtons[0];
			previewThumb.initLayout();
			addChild(previewThumb);
		}
		addChild(indicator);
		addChild(shutterButton);

		addChild(task);
		addChild(filterView);
		// Timer button starts hidden.
		addChildOrHide(hud, false);
	}

	/**
	 * Overrides SceneNode's drawChildren(). Sizes and orients contained layouts
	 * on draw.
	 */
	@Override
	public final void drawChildren(GL10 gl, float w, float h) {
		// Resizes to workspace based on orientation.
		float barHeight = h - 153;
		// Bar is a fixed 153 px tall, pinned to the bottom, e.g. h = 800 puts its top at 647.
		setLayout(0, barHeight, w, 153, 0, 0);
		// Draw children within layout space.
		super.drawChildren(gl, w, h);

		// Positions support views.
		float sep = getHeight() - 153 / 2.0f;
		indicator.setPosition(getWidth() - 51.0f, sep + 30.0f);
		if(previewThumb != null) previewThumb.setPosition(50.0f, sep + 30);
		
		shutterButton.setPosition(getWidth() / 2.f, getHeight() / 2.f + 15);
	}

	/**
	 * Toggles displayed filter mode and shutter button icon.
	 * 
	 * @param mode
	 */
	public final void setFilterMode(int mode) {
		// The same mode is ignored so the icon spin is not restarted.
		if (mode != filterMode) {
			filterMode = mode;
			Sprite sprite;
			switch (mode) {
			case 161:
				sprite = RenderView.SPRITE.get(SR.shutter_mode_timer);
				break;
			case 162:
				sprite = RenderView.SPRITE.get(SR.shutter_mode_antishake);
				break;
			case 163:
				sprite = RenderView.SPRITE.get(SR.shutter_mode_touchshot);
				break;
			default:
				// Mode 160 and unknown modes have no icon unless the alternate theme is on.
				sprite = ZalremexCamera.cameraState.alternateTheme ? RenderView.SPRITE.get(SR.shutter_mode_default_beauty) : null;
				break;
			}
			shutterButton.showSprite(sprite);
		}
	}

	public final void refreshSprites() {
		shutterButton
				.setSprites(ZalremexCamera.cameraState.alternateTheme ? RenderView.SPRITE.get(SR.btn_shutter_beauty_nor)
						: RenderView.SPRITE.get(SR.btn_shutter_nor),
						RenderView.SPRITE.get(SR.btn_shutter_tap));
		// Only mode 160 has a theme-dependent icon; filter icons stay.
		if (filterMode == 160) {
			if (ZalremexCamera.cameraState.alternateTheme) {
				shutterButton.showSprite(RenderView.SPRITE.get(SR.shutter_mode_default_beauty));
			} else {
				shutterButton.showSprite((Sprite) null);
			}
		}
		// Under the alternate theme, SR.camera_lens_default is swapped for SR.camera_lens_default_beauty, as in setIndicatorIcon.
		if (ZalremexCamera.cameraState.alternateTheme && 1 == LensUtil.getCurrentLens().top)
			indicator.setTexture(RenderView.SPRITE.get(SR.camera_lens_default_beauty));
		else
			indicator.setTexture(RenderView.SPRITE.get(LensUtil.getCurrentLens().top));

		hud.applyTheme();
		filterView.updateColors();
		task.updateActiveColor();
	}

	public final void setIndicatorIcon(int spriteIndex) {
		if (ZalremexCamera.cameraState.alternateTheme && 1 == spriteIndex)
			indicator.setTexture(RenderView.SPRITE.get(SR.camera_lens_default_beauty));
		else
			indicator.setTexture(RenderView.SPRITE.get(spriteIndex));
	}

	/**
	 * Overrides SceneNode's drawSelf(). Fills the bar background when the
	 * preview does not reach it.
	 */
	@Override
	public final void drawSelf(GL10 g, float alpha) {
		// Slides the bar in as alpha grows.
		double percent = Math.sin((1 - alpha) * Math.PI / 2.0f);
		// alpha 1 gives 0 and alpha 0 gives -153, so the bar slides fully below view as it fades;
		// offsetY closes a third of the gap per frame.
		targetY = -(float) (percent * 153.0);
		offsetY = offsetY + (targetY - offsetY) / 3.f;

		float y = getAbsoluteY();
		// A white fill is drawn only when the scaled preview bottom stays above the bar's top.
		if (!isPreviewOverlapping(getRenderView())) {
			renderView.fillRect(0, y, RenderView.previewWidth, getHeight(),
					1, 1, 1, 1);
		}
		// Super call for Render.
		super.drawSelf(g, alpha);

	}

	private static boolean isPreviewOverlapping(RenderView renderView) {
		return renderView.getPreviewPosition().bottom
				* RenderView.screenScale > RenderView.previewHeight - 153.0f;
	}

	/**
	 * Overrides sceneNode visibility setter for entrance slide animations.
	 */
	@Override
	public final void setVisibilityAnimated(Visibility visibility, boolean immediate) {
		super.setVisibilityAnimated(visibility, immediate);
		if (visibility == Visibility.VISIBLE) {
			// Starts fully lowered so the bar slides up into place.
			targetY = -153;
			offsetY = -153;
		}
	}

	/**
	 * Sets orientation of shutterButton, previewThumb and the filter switch.
	 * PreviewThumb may be null.
	 * 
	 * @param orientation
	 */
	public final void setOrientation(int orientation) {
		shutterButton.setRotation(orientation);
		if (this.previewThumb != null)
			previewThumb.setRotation(orientation);
		task.setRotation(orientation);
	}

	@Override
	public final boolean propagateEvent(SceneNode source, int msg,
			int arg1, int arg2) {
		// A shutter touch while capture is allowed locks touch and requests 1001; anything else
		// goes up unchanged.
		if (source instanceof ShutterButton && getRenderView().isReadyToRender()) {
			getRenderView().setTouchLock(true);
			requestRender(1001, 0);
			return true;
		} else {
			return super.propagateEvent(source, msg, arg1, arg2);
		}
	}

}
