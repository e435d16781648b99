/*
 * A full-screen color-splash tool: the user paints brush strokes over a photo, and applying keeps
 * the original colors under the strokes while turning the rest grayscale. Showing the overlay runs
 * setupViews, which builds a fresh BrushStrokeManager and fits the image above the slider and
 * confirm panel. The ring slider maps 0–100 onto a stroke width range derived from the image zoom.
 * A splash toggle switches between painting and moving the image, and an erase toggle puts the
 * strokes into eraser mode. Toolbar events drive undo, redo, apply and cancel through
 * propagateEvent, and per-frame canvas resets and undo/redo work happen in onFrame.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.ToggleButton;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.FadeOverlay;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.PhotoEditLayer;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.editor.TogglePanel;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * Registered as the editor's frame listener only between onShown and onHidden, so onFrame runs
 * only while the overlay is on screen.
 */
public final class ColorSplashEffect extends FadeOverlay implements ImageEditView.FrameListener, BrushStrokeManager.StrokeHistoryListener, ToggleButton.CheckListener {
	BrushStrokeManager panel;
	private TogglePanel toolbar;
	ImageEditView editor;
	/**
	 * Guards the one-time creation of the toggles, toolbar and slider. The code after that block
	 * runs on every show.
	 */
	private boolean initialized = false;
	float imageWidth;
	float imageHeight;
	
	/**
	 * Display-rect center computed in setupViews. SplashToggle uses it with imageWidth and
	 * imageHeight to restore or inset the display rect.
	 */
	float centerX;
	float centerY;
	
	private float sliderPosition = 0;
	private float minZoom;
	private float maxZoom;
	
	/**
	 * Set by setupViews and onPause. It makes the next onFrame clear the stroke canvas.
	 */
	private boolean needsRebuild = false;
	
	private SplashToggle splashToggle;
	private EraseToggle eraseToggle;
	
	private RingSprite slider;
	
	/**
	 * Instantiates a new color splash effect.
	 *
	 * @param context the context
	 * @param view the render view
	 * @param editor the image edit view
	 */
	public ColorSplashEffect(Context context, RenderView view, ImageEditView editor) {
		super(context, view, ProductEditorPanel.PanelMode.CUSTOM, null);
		this.editor = editor;
	}

	private void setupViews() {
		if (!initialized) {
			initialized = true;
			setPageIndex(com.weldedex.xui.R.string.edit_menu_colorsplash);
			setLayout(0, 0, RenderView.previewWidth, RenderView.previewHeight, 0, 0);
			splashToggle = new SplashToggle(mContext, RenderView.SPRITE.get(SR.preset_btn_nor), RenderView.SPRITE.get(SR.preset_btn_tap), RenderView.SPRITE.get(SR.face_ic_touch));
			eraseToggle = new EraseToggle(mContext, RenderView.SPRITE.get(SR.preset_btn_nor), RenderView.SPRITE.get(SR.preset_btn_tap), RenderView.SPRITE.get(SR.eraser_icon));
			eraseToggle.setOverlay(RenderView.SPRITE.get(SR.eraser_icon_tap));
			eraseToggle.listener = this;
			toolbar = new TogglePanel(mContext);
			addChildOrHide(eraseToggle, false);
			addChildOrHide(splashToggle, false);
			addChildOrHide(toolbar, false);

			slider = new RingSprite(mContext);
			addChild(slider);
			slider.initAndShow();
			slider.valueListener = this;
			// The slider has a height of 80 and sits just above the confirm panel. setVisible
			// reserves the same 80f when it lays out the image.
			slider.setLayout(getWidth() / 2f, getHeight() - ConfirmDialog.panelHeight - 40f, getWidth(), 80f, getWidth() / 2f, 40f);
			slider.setRange(0, 100);
		}
		
		needsRebuild = true;
		// Runs on every show, so strokes from an earlier session are dropped along with the old
		// manager.
		panel = new BrushStrokeManager(editor, getRenderView());
		panel.historyListener = this;
		slider.setValue(30f, true);

		float bottomOffset = ConfirmDialog.panelHeight + slider.getHeight();
		float paddingX = 0, paddingY = 0;
		float usableWidth = editor.getWidth() - paddingX;
		// The image area loses the confirm panel and slider height at the bottom, while the width
		// stays full. imageWidth and imageHeight are read back from the editor's resulting
		// displayRect, and setVisible later divides by them.
		float usableHeight = editor.getHeight() - bottomOffset - paddingY - paddingX;
		float ccX = paddingX + usableWidth / 2f;
		float ccY= paddingY + usableHeight / 2f;
		editor.setDisplayRectAndRefresh(ccX - usableWidth / 2f, ccY - usableHeight / 2f,
				ccX + usableWidth / 2f, ccY + usableHeight / 2f);
		imageWidth = editor.displayRect.width();
		imageHeight = editor.displayRect.height();
		
		centerX = ccX;
		centerY = ccY;
	}

	@Override
	public final void onScrollChanged(float offset) {
		sliderPosition = offset;
		float opacity = sliderPosition / 100f;
		
		// The offset runs from 0 to 100, per the slider's setRange, and opacity is that value as a
		// fraction. For example, with minZoom 1 and maxZoom 41, an offset of 30 gives 1 + 0.3 × 40
		// = 13.
		float newWidth = minZoom + opacity * (maxZoom - minZoom);
		if (panel != null)
			panel.setStrokeWidth(newWidth);
	}

	@Override
	public final void drawChildren(GL10 gl, float width, float height) {
		// children are drawn in draw()
	}
	
	@Override
	public final boolean isSliding() {
		boolean sliding = false;
		if (!splashToggle.ready) {
			splashToggle.setReady();
			sliding = true;
		}
		if (eraseToggle.erasing) {
			eraseToggle.setCheckedSilently(false);
			sliding = true;
		}
		
		return sliding;
	}

	@Override
	public final boolean propagateEvent(SceneNode source, int eventId, int param, int timestamp) {
		switch (eventId) {
		// Cases 340 and 341 are the two itemId values SplashToggle switches between. One tap
		// enters move mode, the next returns to painting.
		case 300:
			panel.requestUndo();
			Analytics.logEvent("deco_effect_colorsplash_prev");
			break;
		case 301:
			panel.requestRedo();
			Analytics.logEvent("deco_effect_colorsplash_next");
			break;
		case 340:
			splashToggle.setActive();
			eraseToggle.setCheckedSilently(false);
			// Entering move mode also turns off the eraser on the stroke manager directly, because
			// setCheckedSilently is used here.
			panel.eraserMode = false;
			break;
		case 341:
			splashToggle.setReady();
			break;
		case 903:
			// The order matters: the bitmap is composited first, then loadSnapshot captures it and
			// records it with the strokes, and the edit is discarded afterwards.
			applyEffect();
			loadSnapshot(editor);
			editor.discardEdit();
			setVisible(false, 0);
			Analytics.logEvent("deco_effect_colorsplash_apply");
			break;
		case 904:
			editor.discardEdit();
			setVisible(false, 0);
			Analytics.logEvent("deco_effect_colorsplash_cancel");
			break;
		default:
			break;
		}
		return true;
	}
	
	/**
	 * Builds a new ARGB_8888 bitmap of the same size by drawing the source through a
	 * zero-saturation color matrix. Alpha is kept and the source is left untouched.
	 */
	public static Bitmap desaturate(Bitmap bitmapSrc) {
		Bitmap out = Bitmap.createBitmap(bitmapSrc.getWidth(), bitmapSrc.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint();
		ColorMatrix colorMatrix = new ColorMatrix();
		float saturation = 0;
		colorMatrix.setSaturation(saturation);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
		paint.setColorFilter(filter);
		canvas.drawBitmap(bitmapSrc, 0, 0, paint);
		return out;
	}

	
	/**
	 * Works in place on the editor bitmap. The DST_IN mask keeps the original pixels only where
	 * strokes were rendered. Those pixels are then drawn over the grayscale copy, and the combined
	 * result is drawn back into the editor bitmap. It does nothing when the editor has no bitmap.
	 */
	private void applyEffect() {
		Bitmap bmp = editor.getBitmap();
		if (bmp == null) return;
		
		Bitmap grayBmp = desaturate(bmp);
		
		Canvas canvasGray = new Canvas(grayBmp);
		Canvas canvas = new Canvas(bmp);
		
		Paint paintMask = new Paint();
		paintMask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		
		// The mask is rendered at the image's full pixel size, not at display size, so it lines up
		// with the bitmap at origin 0,0.
		Bitmap maskBitmap = BrushStrokeManager.renderToBitmap(panel, editor.imageRect.width(), editor.imageRect.height(), editor.imageRect.width(), editor.imageRect.height());
		canvas.drawBitmap(maskBitmap, 0, 0, paintMask);
		maskBitmap.recycle();
		
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		p.setAntiAlias(true);
		
		canvasGray.drawBitmap(bmp, 0, 0, p);
		(new Canvas(bmp)).drawBitmap(grayBmp, 0, 0, p);
		grayBmp.recycle();
		ImageCache.getInstance(renderView).markPrimaryDirty();
		editor.setEditingLocked(true);
	}

	@Override
	public final void loadSnapshot(ImageEditView editor) {
		// Failures, including OutOfMemoryError from large bitmaps, are only printed. Apply still
		// goes on to discard the edit and hide.
		try {
			super.loadSnapshot(editor);
			if (snapshot != null && editor != null) {
				EditDataManager.getInstance().addSetItem(mContext, snapshot, new Rect(0, 0, editor.imageRect.width(), editor.imageRect.height()), panel);
			}
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		} catch (OutOfMemoryError oom) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(oom);
		}
	}

	@Override
	public final void onCheckChanged(SceneNode button, boolean isChecked, boolean fromTouch) {
		// 342 is the erase toggle
		if (button.itemId == 342) {
			// Checking the eraser while in move mode also switches back to painting, so the eraser
			// strokes reach the stroke manager.
			eraseToggle.setErasing(isChecked);
			if (isChecked && !splashToggle.ready) splashToggle.setReady();
		}
	}

	@Override
	public final synchronized void setVisible(boolean visible, long duration) {
		if (visible) {
			// setupViews must run before the zoom math below, because it sets imageWidth and
			// imageHeight from the display rect.
			setupViews();
		}
		super.setVisible(visible, duration);
		if (visible) {
			float bottomOffset = ConfirmDialog.panelHeight + 80f;
			float paddingX = 0, paddingY = 0;
			float usableWidth = editor.getWidth() - paddingX;
			float usableHeight = editor.getHeight() - bottomOffset - paddingY - paddingX;
			float ccX = paddingX + usableWidth / 2f;
			float ccY= paddingY + usableHeight / 2f;
			editor.setDisplayRectAndRefresh(ccX - usableWidth / 2f, ccY - usableHeight / 2f,
					ccX + usableWidth / 2f, ccY + usableHeight / 2f);
			sliderPosition = 30f;
			toolbar.setToggleStates(false, false);
			toolbar.setPosition(RenderView.previewWidth - 148, RenderView.previewHeight - 90 - 80 - 35 - 6 - 34);
			toolbar.setVisibilityAfter(Visibility.VISIBLE, 50 + duration);
			slider.setVisibility(Visibility.VISIBLE);
			eraseToggle.setPosition(90, RenderView.previewHeight - 90 - 80 - 35 - 6);
			eraseToggle.setVisibilityAfter(Visibility.VISIBLE, 50 + duration);
			eraseToggle.setCheckedSilently(false);
			// The eraser starts disabled. onHistoryChanged enables it once the undo toggle becomes
			// enabled while painting.
			eraseToggle.touchEnabled = false;
			splashToggle.setPosition(9f, RenderView.previewHeight - 90 - 80 - 35 - 6);
			splashToggle.setVisibilityAfter(Visibility.VISIBLE, 50 + duration);

			float z1 = editor.imageWidth / imageWidth;
			float z2 = editor.imageHeight / imageHeight;
			// The larger of the two image-to-display ratios is used. For example, a
			// 2000-pixel-wide image shown 1000 wide gives a zoom of 2, so maxZoom is 81 and the
			// starting stroke width is the midpoint, 41.
			float zoom = (z1 > z2)? z1 : z2;
			
			maxZoom = 1f + 40f * zoom;
			minZoom = 1;
			
			panel.setStrokeWidth(minZoom + (maxZoom - minZoom) / 2f);
			editor.eraseLayerAsync();
			
			// While the overlay is shown, the editor's own pan and zoom controller is off. Moving
			// the image goes through SplashToggle.setActive, which sets editor.touchEnabled.
			editor.touchController.enabled = false;
			
			((PhotoEditLayer) getParent()).setFaceToolsShown(true);
		} else {
			eraseToggle.setVisibility(Visibility.INVISIBLE);
			splashToggle.setVisibility(Visibility.INVISIBLE);
			toolbar.setVisibility(Visibility.INVISIBLE);
			slider.setVisibility(Visibility.INVISIBLE);
			editor.fitDisplayRect();
			editor.touchEnabled = true;
			editor.touchController.enabled = true;
			
			((PhotoEditLayer) getParent()).setFaceToolsShown(false);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		needsRebuild = true;
	}
	
	@Override
	public final void onFrame(GL10 gl) {
		// This runs from the editor's frame callback with a GL handle, so canvas resets and
		// undo/redo are applied there rather than in the touch or event handlers.
		if (needsRebuild && panel != null) {
			panel.resetCanvas();
			needsRebuild = false;
		}
		
		if (panel != null) {
			panel.applyUndoRedo();
		}
	}
	

	@Override
	public final synchronized void draw(GL10 gl) {
		float opacity = updateTransition(gl);
		if (opacity > 0) {
			drawFade();
		}
		if (isShowing()) {
			// if view is showing, draw regular children
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				SceneNode child = getChild(i);
				if (child.isShowing()) {
					child.draw(gl);
				}
			}
		}
	}
	
	@Override
	public final void onHistoryChanged(int historySize, int redoHistorySize) {
		// The first flag enables undo when any history exists. The eraser's touch is tied to that
		// undo state and also requires painting mode.
		toolbar.setToggleStates(historySize > 0,
				historySize < redoHistorySize);
		if (toolbar.leftToggle.isEnabled()) {
			if (splashToggle.ready)
				eraseToggle.touchEnabled = true;
		} else {
			eraseToggle.setCheckedSilently(false);
			eraseToggle.touchEnabled = false;
		}
	}

	@Override
	public final void drawSelf(GL10 gl, float parentOpacity) {
		drawFade();
	}
	
	@Override
	public final void onShown(GL10 gl) {
		super.onShown(gl);
		editor.frameListener = this;
	}
	
	@Override
	public final void onHidden(GL10 gl) {
		super.onHidden(gl);
		editor.frameListener = null;
	}
	
	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {
		boolean dispatched = super.dispatchTouchEvent(ev);
		
		if (!dispatched && splashToggle.ready && panel != null) {
			dispatched = panel.dispatchTouchEvent(ev);
		}
		return dispatched;
	}

	private final class SplashToggle extends TouchButton {
		/**
		 * True means painting mode, with editor touch off and the full display rect. False means
		 * move mode, where the rect is inset by 30 on each side.
		 */
		boolean ready = true;
		
		public SplashToggle(Context context, Sprite background, Sprite foreground, Sprite label) {
			super(context, 340, 0, 0, background, foreground, label);
		}
		
		private float swingOffset;
		
		@Override
		public final void drawSelf(GL10 gl, float parentOpacity) {
			// A parentOpacity of 1 gives cos(π/2) = 0, and 0 gives 120. offsetX closes a third of
			// the gap each frame, so starting at 120 it reaches 80, then about 53.3, sliding the
			// button in as the overlay fades in.
			swingOffset = (float) (120 * Math.cos((parentOpacity * Math.PI) / 2));
			offsetX += (swingOffset - offsetX) / 3.0f;
			
			super.drawSelf(gl, parentOpacity);
		}
		
		public final void setReady() {
			ready = true;
			editor.touchEnabled = false;
			// The itemId changes with the mode so the next tap reports the event that switches
			// back.
			itemId = 340;
			setTexture(RenderView.SPRITE.get(SR.face_ic_touch));
			editor.setDisplayRect(
					centerX - imageWidth / 2f,
					centerY - imageHeight / 2f,
					centerX + imageWidth / 2f,
					centerY + imageHeight / 2f, false);
		}
		
		public final void setActive() {
			ready = false;
			editor.touchEnabled = true;
			itemId = 341;
			setTexture(RenderView.SPRITE.get(SR.facelift_toggle_ic_move));
			editor.setDisplayRect(
					centerX - imageWidth / 2f + 30f,
					centerY - imageHeight / 2f + 30f,
					centerX + imageWidth / 2f - 30f,
					centerY + imageHeight / 2f - 30f, false);
		}
		
		@Override
		public final void setVisibilityAnimated(Visibility visibility, boolean force) {
			super.setVisibilityAnimated(visibility, force);
			if (visibility == Visibility.VISIBLE) {
				offsetX = 120f;
				swingOffset = 120;
				// Every time the button is shown it starts in painting mode, slid out to 120.
				setReady();
			}
		}
		
		@Override
		public final void drawContents(GL10 gl, float drawX, float drawY, float parentOpacity) {
			// The label is drawn shifted by half the background sprite's width, the same shift
			// EraseToggle uses.
			super.drawContents(gl, drawX + (int) RenderView.SPRITE.get(SR.preset_btn_nor).width / 2, drawY, parentOpacity);
		}
	}
	
	private final class EraseToggle extends ToggleButton {
		boolean erasing = false;
		
		public EraseToggle(Context context, Sprite background, Sprite foreground, Sprite label) {
			super(context, 342, 0, 0, background, foreground, label);
		}
		
		private float swingOffset;
		
		@Override
		public final void drawSelf(GL10 gl, float parentOpacity) {
			swingOffset = (float) (120 * Math.cos((parentOpacity * Math.PI) / 2));
			offsetX += (swingOffset - offsetX) / 3.0f;
			
			// displayProgress eases toward targetProgress by a third per frame and cross-fades the
			// normal and tapped backgrounds.
			displayProgress += (targetProgress - displayProgress) / 3.0f;

			float x = getAbsoluteX();
			float y = getAbsoluteY();

			float a = (1f - displayProgress) * parentOpacity;

			textures[0].drawAt(x, y, a);
			a = displayProgress * parentOpacity;
			textures[1].drawAt(x, y, a);
			// A disabled eraser is drawn at half opacity. While erasing, the overlay icon replaces
			// the normal label.
			if (!touchEnabled) {
				parentOpacity *= 0.5f;
			}
			if (erasing) {
				getOverlay().drawAt(x + (int) RenderView.SPRITE.get(SR.preset_btn_nor).width / 2, y, parentOpacity);
			} else {
				drawContents(gl, x + (int) RenderView.SPRITE.get(SR.preset_btn_nor).width / 2, y, parentOpacity);
			}
		}

		@Override
		public final boolean interceptTouch(MotionEvent ev) {
			// When disabled, it reports the touch as handled, so the touch never reaches the
			// stroke manager through dispatchTouchEvent.
			if (touchEnabled) {
				return super.interceptTouch(ev);
			} else {
				return true;
			}
		}

		/**
		 * Keeps the button's erasing flag and the stroke manager's eraserMode in step. Only
		 * switching the eraser on is logged.
		 */
		public final void setErasing(boolean erasing) {
			this.erasing = erasing;
			if (panel != null) {
				panel.eraserMode = erasing;
			}
			if (erasing) {
				Analytics.logEvent("deco_effect_colorsplash_erase");
			}
		}
		
		@Override
		public final void setVisibilityAnimated(Visibility visibility, boolean force) {
			super.setVisibilityAnimated(visibility, force);
			if (visibility == Visibility.VISIBLE) {
				offsetX = 120f;
				swingOffset = 120;
			}
		}
	}
}
