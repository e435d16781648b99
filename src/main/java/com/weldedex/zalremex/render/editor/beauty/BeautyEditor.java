/*
 * Drives a face-beautify panel that warps the photo through a WarpMesh, either automatically from
 * face-detection results (big eye, slim face, smile) or by manual liquify strokes in TOUCH mode.
 * setVisible(true) builds the child widgets once, sizes the display rect, and then either starts
 * detection or resets the stroke history. onDetected places fixed warps around the first result,
 * and slider changes in onScrollChanged blend them in or resize the brush. propagateEvent handles
 * apply, cancel, undo, redo and the zoom toggle, and on apply hands the mesh vertices to the
 * ImageEditView. The mesh, brush sprite and ripples are freed in onHidden, and drawing and history
 * edits synchronize on the editor.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.SceneNode.Visibility;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.PhotoEditLayer;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.editor.TogglePanel;
import com.weldedex.zalremex.render.shape.ObjectDetector;
import com.weldedex.zalremex.render.shape.PulseRing;
import com.weldedex.zalremex.render.shape.Shockwave;
import com.weldedex.zalremex.render.shape.SpriteRing;
import com.weldedex.zalremex.render.shape.WarpMesh;
import com.weldedex.zalremex.render.shape.WarpParams;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.xui.R;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Registered as the detector listener, so detection results arrive through onDetected; the chosen
 * FaceMode decides between automatic warps and manual strokes.
 */
public final class BeautyEditor extends ProductEditorPanel implements ObjectDetector.Listener {
	
	/**
	 * NONE is what applyMeshWarp receives whenever the warp is discarded.
	 */
	public static enum FaceMode {
		BIG_EYE,
		SLIM_FACE,
		SMILE,
		TOUCH,
		NONE;
	}
	
	/**
	 * Overwritten by the public constructor before the panel is shown.
	 */
	private FaceMode mode = FaceMode.BIG_EYE;
	private FaceliftPanel sliderWidget;
	private ObjectDetector faceManager;
	
	/**
	 * lastX/lastY hold the clamped drag end in image coordinates; displayX/displayY are view
	 * coordinates where the brush ring is drawn.
	 */
	private float lastX, lastY, displayX, displayY;
	private float downX, downY;					// 이미지 좌표
	/**
	 * initialized makes initViews build the widgets only once.
	 */
	private boolean touching, moved, initialized;
	private WarpMesh liquifier;
	/**
	 * Slider progress in 0..100; it blends the detected warp in automatic modes and sizes the
	 * brush in TOUCH mode.
	 */
	private float level = 0;
	private boolean liquifyApplied = false;
	/**
	 * Center and size of the display rect computed on show; SliderButton.show and hide rebuild the
	 * rect around these values.
	 */
	private float centerX, centerY, regionWidth, regionHeight;
	
	// facemanager callbacks
	private boolean animating;
	/**
	 * Set when detection finishes; drawFaceHints times its hint animations from here.
	 */
	private long touchStartTime;

	private SliderButton zoomButton;
	private TogglePanel controlBar;
	private ImageEditView photoEditor;
	
	public BeautyEditor(Context context, RenderView renderView, ImageEditView view, FaceMode incomingMode) {
		this(context, renderView, view);
		mode = incomingMode;
	}
	
	private BeautyEditor(Context context, RenderView renderView, ImageEditView view) {
		super(context, renderView, PanelMode.SLIDER);
		photoEditor = view;
	}
	
	/**
	 * Runs its body only on the first show. zoomButton, controlBar, sliderWidget and faceManager
	 * stay null until it runs, so anything using them needs a prior setVisible(true).
	 */
	private void initViews() {
		if (!initialized) {
			initialized = true;
			
			setLayout(0, 0, RenderView.previewWidth, RenderView.previewHeight, 0, 0);
			// For example, a height of 1280 with a confirm panel of 200 gives 1280 - 80 - 200 + 40
			// = 1040.
			float sliderY = getHeight() - 80f - ConfirmDialog.panelHeight + 40f;
			getSlider().setLayout(getWidth() / 2f, sliderY, getWidth(), 80f, getWidth() / 2f, 40f);
			getSlider().setMargins(getWidth() / 7f);
			zoomButton = new SliderButton(mContext, RenderView.SPRITE.get(SR.preset_btn_nor),
											RenderView.SPRITE.get(SR.preset_btn_tap),
											RenderView.SPRITE.get(SR.face_ic_touch));
			controlBar = new TogglePanel(mContext);
			
			addChildOrHide(zoomButton, false);
			addChildOrHide(controlBar, false);
			
			sliderWidget = new FaceliftPanel(mContext, RenderView.SPRITE.get(SR.zoom_slider_thumb));
			sliderWidget.layout(getWidth(), getHeight());
			// Registers this editor for the slider widget's value changes.
			sliderWidget.valueListener = this;
			addChildOrHide(sliderWidget, true);
			
			// The detector belongs to the render view, so its state and results outlive this
			// panel; setVisible checks them before starting a new detection.
			faceManager = getRenderView().getFaceManager();
		}
	}

	/**
	 * Left empty because draw() walks the children itself, and only while the panel is showing.
	 */
	@Override public final void drawChildren(GL10 gl, float width, float height) {
	}

	/**
	 * Does nothing while no mesh exists (before the first show or after onHidden). In TOUCH mode
	 * the progress only resizes the brush; otherwise it blends the detected warp, e.g. progress 40
	 * interpolates at 0.4.
	 */
	@Override public final void onScrollChanged(float progress) {
		level = progress;
		
		if (liquifier!=null) {
			if (mode==FaceMode.TOUCH) {
				updateBrushRadius();
				if (touchBrush!=null) {
					touchBrush.setRadius(liquifyRadius(), false);
					float angleWidth = strokeWidth();
					touchBrush.setThickness(angleWidth);
				}
				
			} else {
				liquifier.interpolate(level/100);
			}
		}
	}

	/**
	 * Returns true only when it reopens a hidden zoom button, which also restores the unzoomed
	 * display rect.
	 */
	@Override public final boolean isSliding() {
		boolean opening = false;
		if (!zoomButton.shown) {
			zoomButton.show(false);
			opening = true;
		}
		return opening;
	}


	
	/**
	 * Ripple i starts (i + 1) * 250 ms after creation, so three faces start at 250, 500 and 750
	 * ms.
	 */
	private static final float RIPPLE_DELAY = 250;
	private Shockwave ripples[]	= null;
	
	/**
	 * Previews the current mesh, and in TOUCH mode the brush ring, then draws the detection hints.
	 */
	@Override public final synchronized void drawSelf(GL10 gl, float parentAlpha) {
		
		// draw previews
		if (liquifier!=null) {
			liquifier.draw(parentAlpha*photoEditor.brushScale, liquifyApplied);

			// draw brush
			if (mode==FaceMode.TOUCH) {
				// Recomputed every frame because the editor scale changes while zoomed.
				float angleWidth = liquifyRadius();
				touchBrush.setRadius(angleWidth, false);
				final boolean PURE = false;
				
				// The ring grows to 0.8 while the slider is held so the size can be judged, and
				// collapses once no finger is down.
				if (sliderWidget.isPressed()) 
					touchBrush.setTargetSize(0.8f, PURE);
				else if (!touching) 
					touchBrush.setTargetSize(0, PURE);

				// In zoom mode (button hidden) the ring is pinned to the region center instead of
				// the last touch.
				if (!zoomButton.shown) {
					displayX = centerX;
					displayY = centerY;
				}
				touchBrush.draw(displayX, displayY, photoEditor.getScale(), parentAlpha);
			}
		}
		
		drawFaceHints(parentAlpha);
	}

	/**
	 * Returns true for every event code, so the panel consumes all events routed to it.
	 */
	@Override public final boolean propagateEvent(SceneNode source, int event, int x, int y) {
		switch (event) {
		
		case 904:	// cancel
			setVisible(false, 0L);
			photoEditor.applyMeshWarp(false, null, 0, 0, FaceMode.NONE);
			logCancelEvent();
			break;
			
		case 903:	// apply
			// Mesh data stays null with zero size when no mesh exists, which sends apply down the
			// discard branch.
			float va[] = null;
			int meshWidth = 0;
			int meshHeight = 0;
			
			if (liquifier!=null) {
				va = liquifier.vertices;
				meshWidth = liquifier.columns;
				meshHeight = liquifier.rows;
			}
			setVisible(false, 0L);
			logApplyEvent();
			boolean pixelsChanged = false;
			
			// TOUCH counts as a change only if at least one stroke is not undone; the other modes
			// need the slider above 0.
			if (mode==FaceMode.TOUCH)
				pixelsChanged = historyIndex>0;
			else 
				pixelsChanged = level>0;
			
			if (va!=null && pixelsChanged) {				
				photoEditor.applyMeshWarp(true, va, meshWidth, meshHeight, FaceMode.SLIM_FACE);

				liquifyApplied = true;
				if (mode==FaceMode.SLIM_FACE || mode==FaceMode.TOUCH)
					if (faceManager!=null)
						faceManager.reset();
			} else {
				photoEditor.applyMeshWarp(false, null, 0, 0, FaceMode.NONE);
			}
			break;
			
		case 300:	// step back through the stroke history
			// Undo rebuilds the mesh from scratch by replaying the first historyIndex strokes.
			// With 3 strokes and index 3, it resets and replays strokes 0 and 1; redo is then
			// enabled and undo stays enabled while strokes remain.
			synchronized (this) {
				if (historyIndex>0) {
					historyIndex--;
					controlBar.setToggleStates(historyIndex>0, true);
					liquifier.reset();
					for (int i=0; i<historyIndex; ++i) {
						LiquifyPoint p = touchPoints.get(i);
						liquifier.pushBack(new PointF(p.startX, p.startY), new PointF(p.endX, p.endY), p.size);
					}
					liquifier.finish();
				}
			}
			Analytics.logEvent("deco_beauty_liquify_prev");
			break;
			
		case 301:	// step forward through the stroke history
			synchronized (this) {
				// Redo warps the current mesh with the stroke stored at historyIndex and advances
				// the index. With 3 strokes and index 1, stroke 1 is reapplied, and since 2 < 3
				// both buttons stay enabled.
				if (historyIndex<touchPoints.size()) {
					for (int i=0; i<=historyIndex; ++i) {
						LiquifyPoint p = touchPoints.get(historyIndex);
						liquifier.warpFrom(new PointF(p.startX, p.startY), new PointF(p.endX, p.endY), p.size);
					}
					historyIndex++;
					controlBar.setToggleStates(true, historyIndex<touchPoints.size());
				}
				liquifier.finish();
			}
			Analytics.logEvent("deco_beauty_liquify_next");
			break;
			
		// Hiding the button enters zoom mode: the photo editor takes touches again, and
		// dispatchTouchEvent stops making strokes because zoomButton.shown is false.
		case SliderButton.BTN_ZOOM_PRESSED:
			zoomButton.hide();
			Analytics.logEvent("deco_beauty_liquify_zoom");
			break;
			
		case SliderButton.BTN_ZOOM_CANCEL_PRESSED:
			zoomButton.show(false);
			break;
		}
		
		return true;
	}
	
	/**
	 * NONE matches no case and logs nothing; logApplyEvent below behaves the same way.
	 */
	private void logCancelEvent() {
		switch (mode) {
		case BIG_EYE:
			Analytics.logEvent("deco_beauty_bigeye_cancel");
			break;
		case SLIM_FACE:
			Analytics.logEvent("deco_beauty_slim_cancel");
			break;
		case SMILE:
			Analytics.logEvent("deco_beauty_smile_cancel");
			break;
		case TOUCH:
			Analytics.logEvent("deco_beauty_liquify_cancel");
			break;
		}
	}

	private void logApplyEvent() {
		switch (mode) {
		case BIG_EYE:
			Analytics.logEvent("deco_beauty_bigeye_apply");
			break;
		case SLIM_FACE:
			Analytics.logEvent("deco_beauty_slim_apply");
			break;
		case SMILE:
			Analytics.logEvent("deco_beauty_smile_apply");
			break;
		case TOUCH:
			Analytics.logEvent("deco_beauty_liquify_apply");
			break;
		}
	}

	/**
	 * Example: level 50 gives 5; level 5 gives (int) 0.5 = 0, which is raised to 1, so the drag
	 * limit in ACTION_MOVE is never zero.
	 */
	private void updateBrushRadius() {
		brushRadius = (int) (10f * level / 100f);
		if (brushRadius==0)
			brushRadius = 1f;
	}

	/**
	 * Runs on both show and hide. The page title is set from the mode either way, and TOUCH mode
	 * disables the photo editor's own touch handling so strokes reach this panel.
	 */
	@Override public final synchronized void setVisible(boolean visible, long duration) {
		liquifyApplied = false;
		switch (mode) {
		
		case BIG_EYE:
			setPageIndex(R.string.edit_beauty_bigeye);
			break;
			
		case SLIM_FACE:
			setPageIndex(R.string.edit_beauty_slimface);
			break;
			
		case SMILE:
			setPageIndex(R.string.edit_beauty_smile);
			break;
			
		case TOUCH:
			setPageIndex(R.string.edit_beauty_touch);
			photoEditor.touchEnabled = false;
			break;
		}
		
		// Widgets must exist before the layout below touches them.
		if (visible)
			initViews();
		super.setVisible(visible, duration);
		if (visible) {
			float panelHeight = ConfirmDialog.panelHeight;
			float w = photoEditor.getWidth() - 0;
			// The region excludes the confirm panel and the content. With an editor of 1080x1920,
			// panel 200 and content 300, h is 1420 and the rect is (0, 0, 1080, 1420) centered at
			// (540, 710).
			float h = photoEditor.getHeight() - (panelHeight+content.getHeight()) - 0 - 0;
			float mdX = 0 + w/2f;
			float mdY = 0 + h/2f;
			photoEditor.setDisplayRectAndRefresh(mdX-w/2f, mdY-h/2f, mdX+w/2f, mdY+h/2f);
			// Read back after the refresh and kept so that zoom show and hide can rebuild this
			// rect.
			regionWidth = photoEditor.displayRect.width();
			regionHeight = photoEditor.displayRect.height();
			centerX = mdX;
			centerY = mdY;
			displayX = mdX;
			displayY = mdY;
			
			// The mesh survives between shows until onHidden releases it.
			if (liquifier==null)
				liquifier = new WarpMesh();
			
			// TOUCH starts with the slider at 50, a brush radius of 5, an empty history and both
			// history buttons disabled.
			if (mode==FaceMode.TOUCH) {
				content.setVisibilityAnimated(Visibility.INVISIBLE, true);
				sliderWidget.setVisibilityAnimated(Visibility.INVISIBLE, true);
				sliderWidget.setVisibilityAfter(Visibility.VISIBLE, 50L + duration);
				sliderWidget.setRange(0, 100);
				sliderWidget.setValue(50f, true);
				level = 50f;
				updateBrushRadius();
				
				controlBar.setToggleStates(false, false);				
				if (touchPoints==null)
					touchPoints = new ArrayList<BeautyEditor.LiquifyPoint>();
				touchPoints.clear();
				historyIndex = 0;
				
				zoomButton.setPosition(9, RenderView.previewHeight - 90f - 80f - 41f);
				zoomButton.setVisibilityAfter(Visibility.VISIBLE, 50L + duration);
				float cbX = RenderView.previewWidth - 148f;
				float cbY = RenderView.previewHeight - 90f - 80f - 41f - 34f;
				controlBar.setPosition(cbX, cbY);
				controlBar.setVisibilityAfter(Visibility.VISIBLE, 50L + duration);
				
				// Binds the mesh to the current photo and view before any stroke is drawn.
				liquifier.init(photoEditor, getRenderView());
				
				// The brush rings take their size from liquifyRadius at level 50; the pulse ring
				// starts collapsed and grows on touch-down.
				brushSprite = new SpriteRing(78);
				brushSprite.setTarget(1, 1, 1, 1, false);
				float angleWidth = liquifyRadius();
				brushSprite.targetRadius = angleWidth;
				touchBrush = new PulseRing(angleWidth, 4);
				touchBrush.setTarget(1, 1, 1, 1, false);
				touchBrush.setHighlighted(true, false);
				touchBrush.setTargetSize(0, true);
			} else {
				sliderWidget.setVisibilityAnimated(Visibility.INVISIBLE, true);
				
				// An idle detector starts asynchronous detection with this panel as listener and a
				// loading indicator. Otherwise its existing result count is passed straight to
				// onDetected.
				if (faceManager.isIdle()) {
					getRenderView().showLoading(true, photoEditor.displayRect, 0L);
					faceManager.detect(photoEditor.getBitmap(), photoEditor.imageRect, this);
				} else {
					if (faceManager.resultCount>0) 
						onDetected(true);
					else
						onDetected(false);
				}
				// With the slider at 0, apply discards the warp unless the slider is moved above
				// 0.
				getSlider().setRange(0, 100);
				getSlider().setValue(0, true);
				
				zoomButton.setVisibilityAnimated(Visibility.INVISIBLE, true);
				controlBar.setVisibilityAnimated(Visibility.INVISIBLE, true);
			}
		    
			((PhotoEditLayer)getParent()).setFaceToolsShown(true);
		} else {
			// Hiding undoes the show: it cancels detection, refits the photo and returns touches
			// to the photo editor.
			sliderWidget.setVisibility(Visibility.INVISIBLE);
			zoomButton.setVisibility(Visibility.INVISIBLE);
			controlBar.setVisibility(Visibility.INVISIBLE);
			faceManager.cancel();
			photoEditor.fitDisplayRect();
			photoEditor.touchEnabled = true;
			
			((PhotoEditLayer)getParent()).setFaceToolsShown(false);
		}
	}
	
	/**
	 * Repeats the hide teardown of setVisible(false) without calling the base class, hiding this
	 * node, its content and its page directly instead.
	 */
	public final void hideAll() {
		sliderWidget.setVisibility(Visibility.INVISIBLE);
		zoomButton.setVisibility(Visibility.INVISIBLE);
		controlBar.setVisibility(Visibility.INVISIBLE);
		faceManager.cancel();
		photoEditor.fitDisplayRect();
		photoEditor.touchEnabled = true;
		
		((PhotoEditLayer)getParent()).setFaceToolsShown(false);
		
		setVisibilityAfter(Visibility.INVISIBLE, 0L);
		if (content!=null) content.setVisibility(Visibility.INVISIBLE);
		page.setVisibilityAfter(Visibility.INVISIBLE, 0L);
	}
	
	/**
	 * Called by the detector or directly from setVisible. Ripple setup and the hint-animation
	 * clock are queued onto the render view's event queue, while the warps are built here from
	 * result 0 only.
	 */
	@Override public final void onDetected(final boolean detected) {
		getRenderView().queueEvent(new Runnable() {
			@Override public synchronized void run() {
				if (detected)
					initRipples();
				animating = true;
				touchStartTime = System.currentTimeMillis();
			}
		});
		
		liquifier.init(photoEditor, getRenderView());
		if (liquifier!=null && detected) {
			WarpParams f = faceManager.getResult(0);
			
			if (mode==FaceMode.BIG_EYE) {
				// Bulge radius is the mean of the two rect widths, e.g. widths 40 and 60 give 50,
				// applied at both result points.
				float s = (f.clipRect.width() + f.dirtyRect.width()) / 2;
				liquifier.bulgeAt(f.startPoint.x, f.startPoint.y, s);
				liquifier.bulgeAt(f.endPoint.x, f.endPoint.y, s);
			} else if (mode==FaceMode.SLIM_FACE) {
				// six fixed warps around the detected face center, scaled by the face size
				PointF start = new PointF();
				PointF end = new PointF();

				// Example with scale 100 and center (500, 500): start (500, 650), end (500,
				// 642.5), radius 100, a small upward push below the center.
				float x = f.x;
				float y = f.y + f.scale * 1.5f;

				float _x = f.x;
				float _y = f.y + f.scale * 1.5f * 0.95f;
				
				start.set(x, y);
				end.set(_x, _y);
				liquifier.pushAlong(start, end, f.scale);
				
				// Starts 0.8 scale above the center and moves toward it to 0.7 scale, using the
				// damped push with radius 1.5 scale.
				x = f.x;
				y = f.y - f.scale * 0.8f;
				
				_x = f.x;
				_y = f.y - f.scale * 0.7f;
				start.set(x, y);
				end.set(_x, _y);
				liquifier.pushAlongDamped(start, end, f.scale * 1.5f);
				
				// This pair sits one scale to each side and 1.2 scale below; each point moves 10%
				// inward and 5% upward.
				x = f.x - f.scale;
				y = f.y + f.scale * 1.2f;
				
				_x = f.x - f.scale * 0.9f;
				_y = f.y + f.scale * 1.2f * 0.95f;
				start.set(x, y);
				end.set(_x, _y);
				liquifier.pushAlong(start, end, f.scale);
				
				x = f.x + f.scale;
				y = f.y + f.scale * 1.2f;
				
				_x = f.x + f.scale * 0.9f;
				_y = f.y + f.scale * 1.2f * 0.95f;
				start.set(x, y);
				end.set(_x, _y);
				liquifier.pushAlong(start, end, f.scale);
				
				// This pair sits level with the center one scale out and moves 7% inward, radius
				// 1.2 scale.
				x = f.x + f.scale;
				y = f.y;
				
				_x = f.x + f.scale * 0.93f;
				_y = f.y;
				start.set(x, y);
				end.set(_x, _y);
				liquifier.pushAlong(start, end, f.scale * 1.2f);
				
				x = f.x - f.scale;
				y = f.y;
				
				_x = f.x - f.scale * 0.93f;
				_y = f.y;
				start.set(x, y);
				end.set(_x, _y);
				liquifier.pushAlong(start, end, f.scale * 1.2f);
				
			} else if (mode==FaceMode.SMILE) {
				
				PointF start = new PointF();
				PointF end = new PointF();
				
				// Both points sit on the rect's side edges at currentPoint.y and are pulled
				// outward by height/20 and up by height/10; a height of 40 gives 2 out, 4 up,
				// radius 20.
				float x = f.viewRect.left;
				float y = f.currentPoint.y;
				
				float _x = f.viewRect.left - f.viewRect.height()/20f;
				float _y = f.currentPoint.y - f.viewRect.height()/10f;
				
				start.set(x, y);
				end.set(_x, _y);
				liquifier.pushAlong(start, end, f.viewRect.height() / 2f);
				
				x = f.viewRect.right;
				y = f.currentPoint.y;
				
				_x = f.viewRect.right + f.viewRect.height()/20f;
				_y = f.currentPoint.y - f.viewRect.height()/10f;
				
				start.set(x, y);
				end.set(_x, _y);
				liquifier.pushAlong(start, end, f.viewRect.height() / 2f);
			}
		} else {
			((Activity)mContext).runOnUiThread(
					()->{
						// Inside the lambda, this still refers to the editor, so both click
						// listeners receive the panel.
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppTheme_AlertDialog_Light)
					    		.setTitle(R.string.alert)
					    		.setMessage(R.string.noti_facefail_change_touch2)
					    		.setPositiveButton(R.string.details_ok, new ManualOkClickListener(this))
					    		.setNegativeButton(R.string.cancel, new ManualCancelClickListener(this));
						
						AlertDialog animationDialog = builder.create();
						animationDialog.show();
					}
			);
		}
		
		// The loading indicator is cleared on success and on failure.
		getRenderView().showLoading(false, null, 0L);
	}
	
	private static final int LIQUIFY_MIN_SIZE = 40;
	private static final int LIQUIFY_MAX_SIZE = 192;
	/**
	 * Example: level 50 at scale 2 gives (40 + 152 * 0.5) / 2 = 58; level 0 at scale 1 gives 40.
	 */
	private float liquifyRadius() {
		return (LIQUIFY_MIN_SIZE + (LIQUIFY_MAX_SIZE - LIQUIFY_MIN_SIZE) * level / 100f) / photoEditor.getScale();
	}
	
	private static final float STROKE_MAX_WIDTH = 10;
	private static final float STROKE_MIN_WIDTH = 6;
	
	/**
	 * Example: level 50 at scale 1 gives 6 + 4 * 0.5 = 8.
	 */
	private float strokeWidth() {
		return (STROKE_MIN_WIDTH + (STROKE_MAX_WIDTH - STROKE_MIN_WIDTH) * level / 100f) / photoEditor.getScale();
	}
	
	final void refreshPanel() {
		((PhotoEditLayer)getParent()).openFaceTools();
	}
	
	/**
	 * Takes the same path as the cancel button.
	 */
	final void cancelEdit() {
		propagateEvent(null, 904, 0, 0);
	}
	
	/**
	 * Builds one staggered Shockwave per detected face and highlights only the first; with no
	 * results the array is left as it was.
	 */
	private void initRipples() {
		int trackCount = faceManager.resultCount;		

		if (trackCount>0) {
			ripples = new Shockwave[trackCount];
			float scale = 0;
			for (int i=0; i<trackCount; ++i) {
				scale = faceManager.getResult(i).scale;
				ripples[i] = new Shockwave(scale, (i + 1) * (int) RIPPLE_DELAY);
			}

			ripples[0].setHighlighted(true, false);
			ripples[0].setTargetSize(0, true);
		}
	}
	
	/**
	 * Has three states: a scanning bar while detecting, a pulsing failure icon when no face was
	 * found, and a bouncing face that settles into an OK icon on success. TOUCH mode draws none of
	 * them.
	 */
	private void drawFaceHints(float parentAlpha) {
		if (mode==FaceMode.TOUCH) return;
				
		if (faceManager.isRunning()) {
			float cx = 52;
			float cy = 66;
			
			RenderView.SPRITE.get(SR.facedetecting_face).drawAt(cx, cy, 0.6f * parentAlpha);

			final long PULSE_DURATION = 1500;
			// The bar sweeps from y 41 to 91 every 1.5 s; at t = 750 ms, p = 0.5 and cy = 66.
			long t = System.currentTimeMillis() % PULSE_DURATION;
			float p = (float) t / (float) PULSE_DURATION;
			float r = 41;
			float s = 100 / 2;
			
			cy = r + s * p;
			
			// fade in over the first tenth of the pulse, fade out over the last
			float alpha = 1;
			// Example: p = 0.05 gives alpha 0.5, and p = 0.95 also gives 0.5.
			if (p<0.1f) {
				alpha = p / 0.1f;
			} else if (p>0.9f) {
				alpha = 1 - (p - 0.9f) / 0.1f;
			}
			if (alpha>1)
				alpha = 1;
			alpha = alpha * parentAlpha * 0.8f;
			
			RenderView.SPRITE.get(SR.facedetecting_bar).drawAt(cx, cy, alpha);
		} else if (faceManager.resultCount<=0) {			
			float bottomY = 51;
			float duration = System.currentTimeMillis() - touchStartTime;
			
			float p = 1;
			// Over 4 s, |sin(4πp)| makes four pulses between alpha 0.5 and 0.7. After that, alpha
			// is divided by up to 2, reached at 5 s.
			if (animating) {
				p = duration / 4000f;
				if (p>1) {
					animating = false;
					p = 1;
				}
			}
			
			float alpha = 0.5f + 0.2f * (float) Math.abs(Math.sin(4 * Math.PI * p));
			alpha *= parentAlpha;
			
			final long FADE_OUT_START = 4000;
			final long FADE_OUT_DELAY = 1000;
			if (duration > FADE_OUT_START) {
				float t = (float) (duration - FADE_OUT_START) / (float) FADE_OUT_DELAY;
				alpha /= 1 + (t > 1 ? 1 : t);
			}
			
			RenderView.SPRITE.get(SR.facedetecting_fail).drawAt(52, bottomY, alpha);
		} else {			
			float arrowBaseY = 66;
			float duration = System.currentTimeMillis() - touchStartTime;
			
			float p = 1;
			float scaleY = 0;
			// p advances once per 600 ms and is wrapped back by 2 or 4. For example, 1500 ms gives
			// 2.5, which wraps to 0.5. Animation ends after 3600 ms, when the wrapped value first
			// exceeds 2.
			if (animating) {
				p = duration / 600f;
				if (p>2) {
					if (p>4) {
						p = p - 4;
					} else {
						p = p - 2;
					}
				}
				if (p>2) {
					animating = false;
				}
				
				if (p>1) p = 1;
				// Damped bounce that ends at zero height when p = 1; p = 0.25 lifts the icon 50 *
				// 0.75 * 1 = 37.5.
				scaleY = (float) (50 * (1 - p) * Math.abs(Math.sin(2 * p * Math.PI)));
			}
			
			float scale = 0.6f * parentAlpha;
			final long FADE_OUT_START = 4000;
			final long FADE_OUT_DELAY = 1000;
			// After 4 s the icon shrinks until it reaches a third of its size at 5 s.
			if (duration > FADE_OUT_START) {
				float t = (float) (duration - FADE_OUT_START) / (float) FADE_OUT_DELAY;
				scale /= 1 + (t > 1 ? 1 : t) * 2;
			}
			
			if (animating)
				RenderView.SPRITE.get(SR.facedetecting_face).drawAt(52, arrowBaseY - scaleY, scale);
			else
				RenderView.SPRITE.get(SR.facedetecting_ok).drawAt(52, 51, scale);
		}
	}
	
	/**
	 * Self-drawing is skipped at zero transition alpha; children are drawn here while showing,
	 * which is why drawChildren is empty.
	 */
	@Override public final synchronized void draw(GL10 gl) {
		float parentAlpha = updateTransition(gl);
		if (parentAlpha > 0) {
			drawSelf(gl, parentAlpha);
		}
		if (isShowing()) {
			int childCount = getChildCount();
			for (int i=0; i<childCount; ++i) {
				SceneNode c = getChild(i);
				if (c.isShowing()) {
					c.draw(gl);
				}
			}
		}
	}
	
	/**
	 * Drops the mesh so the next show builds a fresh one.
	 */
	@Override public final void onHidden(GL10 gl) {
		if (liquifier!=null) {
			liquifier.release();
			liquifier = null;
		}
		if (brushSprite!=null) {
			brushSprite.release();
			brushSprite = null;
		}
		if (ripples!=null) {
			int count = ripples.length;
			for (int i=0; i<count; ++i) {
				if (ripples[i]!=null) {
					ripples[i].release();
					ripples[i] = null;
				}
			}
			ripples = null;
		}
	}
	
	/**
	 * Static, so all editors share it; it is the maximum drag distance from touch-down in image
	 * units.
	 */
	private static float brushRadius = 10;
	/**
	 * Strokes at index historyIndex and beyond are redo-able; a new stroke drops them.
	 */
	private ArrayList<LiquifyPoint> touchPoints = null;
	private int historyIndex = 0;
	private SpriteRing brushSprite = null;
	private PulseRing touchBrush = null;
	
	/**
	 * One committed stroke in image coordinates: touch-down point, clamped end point and the
	 * radius at release.
	 */
	private final class LiquifyPoint {
		public float startX;
		public float startY;
		public float endX;
		public float endY;
		public float size;
		
		public LiquifyPoint(float sx, float sy, float ex, float ey, float size) {
			this.startX = sx;
			this.startY = sy;
			this.endX = ex;
			this.endY = ey;
			this.size = size;
		}
	}
	
	/**
	 * Children get the event first. Strokes happen only in TOUCH mode, outside zoom mode, and for
	 * events no child took.
	 */
	@Override public final boolean dispatchTouchEvent(MotionEvent ev) {
		boolean taken = super.dispatchTouchEvent(ev);

		if (mode==FaceMode.TOUCH && !taken && zoomButton.shown) {
			
			float x = photoEditor.viewToImageX(ev.getX());
			float y = photoEditor.viewToImageY(ev.getY());
			switch (ev.getAction()) {			
			case MotionEvent.ACTION_DOWN:
				touching = true;
				moved = false;
				displayX = ev.getX();
				displayY = ev.getY();
				downX = x;
				downY = y;
				liquifier.setTouch(downX, downY);
				
				if (touchBrush!=null) {
					touchBrush.setTargetSize(0.8f, false);
				}
				taken = true;
				break;

			case MotionEvent.ACTION_UP:
				if (brushSprite!=null) {
					brushSprite.setTargetSize(0, false);
					brushSprite.setTarget(0, 0, 0, 0, false);
				}
				
				if (touchBrush!=null) {
					touchBrush.setTargetSize(0, false);
				}
				
				// A tap without movement leaves the history alone. A real stroke commits the
				// working warp, truncates the redo tail and disables redo.
				if (touching && moved) {
					synchronized (this) {
						liquifier.commitWorking();
						while (touchPoints.size()>historyIndex) {
							touchPoints.remove(historyIndex);
						}
						touchPoints.add(new LiquifyPoint(downX, downY, lastX, lastY, liquifyRadius()));
						++historyIndex;
						
						controlBar.setToggleStates(true, false);
						
						taken = true;
					}
				}
				touching = false;
				moved = false;
				break;

			case MotionEvent.ACTION_MOVE:
				if (touching) {
					synchronized (this) {
						lastX = x;
						lastY = y;
						moved = true;	
						float dx = x - downX;
						float dy = y - downY;
						float dist = (float) Math.sqrt(dx * dx + dy * dy);
						// limit the drag to the brush radius around the touch-down point
						if (dist>brushRadius) {
							// Example: with brushRadius 5, a drag to (downX + 6, downY + 8) has
							// dist 10 and is clamped to (downX + 3, downY + 4).
							double angle = Math.atan2(dy, dx);
							displayX = ev.getX();
							displayY = ev.getY();
							lastX = (float) (downX + brushRadius * Math.cos(angle));
							lastY = (float) (downY + brushRadius * Math.sin(angle));
						}
						x = lastX;
						y = lastY;
						 
						displayX = photoEditor.imageToViewX(x);
						displayY = photoEditor.imageToViewY(y);
							
						float r =  liquifyRadius();
						// Updates the working warp only; it becomes permanent at ACTION_UP through
						// commitWorking.
						liquifier.drag(x, y, r);

						taken = true;
					}
				}
				break;
			}
		}

		return taken;
	}
	
	// zoom toggle button
	private final class SliderButton extends TouchButton {

		/**
		 * Both ids go through propagateEvent; show and hide swap itemId so the same button toggles
		 * zoom on and off.
		 */
		public static final int BTN_ZOOM_PRESSED = 302;
		public static final int BTN_ZOOM_CANCEL_PRESSED = 303;
		private static final int OUT_OF_SCREEN_DELTA_X = 120;
		private float swingAngle;
		
		boolean shown = true;

		public SliderButton(Context context, Sprite spriteUp, Sprite spritePressed, Sprite focused) {
			super(context, BTN_ZOOM_PRESSED, 0, 0, spriteUp, spritePressed, focused);
		}

		@Override public final void drawSelf(GL10 gl, float parentAlpha) {
			// At parentAlpha 1 the target offset is cos(π/2) * 120 = 0, and at 0 it is 120.
			// offsetX closes a third of the gap per frame, going 120, 80, 53.3 and so on.
			swingAngle = (float) (Math.cos(parentAlpha * Math.PI / 2) * OUT_OF_SCREEN_DELTA_X);
			offsetX += (swingAngle - offsetX) / 3;
			
			super.drawSelf(gl, parentAlpha);
		}
		
		/**
		 * Leaves zoom mode: strokes go to the panel again, the slider opens, and the display rect
		 * returns to the recorded region.
		 */
		public final void show(boolean animated) {
			shown = true;
			
			photoEditor.touchEnabled = false;
			sliderWidget.setOpening(true, animated);
			itemId = SliderButton.BTN_ZOOM_PRESSED;
			setTexture(RenderView.SPRITE.get(SR.face_ic_touch));
			photoEditor.setDisplayRect(centerX-regionWidth/2, centerY-regionHeight/2, centerX+regionWidth/2, centerY+regionHeight/2, false);
		}

		/**
		 * Enters zoom mode with the rect inset by 30 on every side, e.g. 1080x1420 becomes
		 * 1020x1360 around the same center.
		 */
		public final void hide() {
			shown = false;
			
			photoEditor.touchEnabled = true;
			sliderWidget.setOpening(false, false);
			itemId = SliderButton.BTN_ZOOM_CANCEL_PRESSED;
			setTexture(RenderView.SPRITE.get(SR.facelift_toggle_ic_move));
			float p = 30;
			photoEditor.setDisplayRect(centerX-regionWidth/2+p, centerY-regionHeight/2+p, centerX+regionWidth/2-p, centerY+regionHeight/2-p, false);
		}

		/**
		 * On becoming visible the button snaps off-screen so drawSelf slides it back in, and it
		 * reopens stroke mode.
		 */
		@Override public final void setVisibilityAnimated(Visibility visibility, boolean immediate) {
			super.setVisibilityAnimated(visibility, immediate);
			if (visibility==Visibility.VISIBLE) {
				swingAngle = offsetX = OUT_OF_SCREEN_DELTA_X;
				show(true);
			}
		}

		@Override public final void drawContents(GL10 gl, float offsetX, float offsetY, float scale) {
			Sprite r = RenderView.SPRITE.get(SR.preset_btn_nor);
			// Content is shifted right by half the width of SR.preset_btn_nor.
			super.drawContents(gl, (int) r.width / 2 + offsetX, offsetY, scale);
		}
	}
}
