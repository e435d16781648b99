/*
 * Lets the user pick a crop rectangle over the image shown by an ImageEditView and turns it into a
 * pixel Rect for that view. Four corner DragPads (0 top-left, 1 top-right, 2 bottom-left, 3
 * bottom-right) hold the rectangle as their targets, and a CropFrame mirrors it and moves it
 * whole. Showing the panel builds its children once, fits the image above the bottom controls,
 * records that fit as cropBounds and applies the chosen ratio. Drags are clamped to cropBounds and
 * may keep a ratio. Each frame, drawSelf steps the handles toward their targets and paints the
 * dimming, grid and border.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.ResourceIds;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.DragPad;
import com.weldedex.zalremex.render.editor.EditorItem2;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.ItemButton;
import com.weldedex.zalremex.render.editor.ItemList;
import com.weldedex.zalremex.render.editor.PhotoEditLayer;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

public final class CropEditor extends ProductEditorPanel implements DragPad.DragListener {
	/**
	 * Smallest crop side in panel units; onDrag keeps each dragged edge at least this far from the
	 * opposite handle's current position.
	 */
	private static float cropMinSize = 100f;
	/**
	 * Item-list entries in display order; a 0:0 ratio appears only with the free or original flag
	 * set, and applyPreset checks those flags before it reads the ratio.
	 */
	private static final CropPreset[] PRESETS = {
			new CropPreset(0, ResourceIds.lensIds[0], 157, 1, 1, false, false),
			new CropPreset(1, ResourceIds.lensIds[1], 163, 4, 5, false, false),
			new CropPreset(2, ResourceIds.lensIds[2], 164, 1.91f, 1, false, false),
			new CropPreset(3, ResourceIds.lensIds[3], 156, 0, 0, false, true),
			new CropPreset(4, ResourceIds.lensIds[4], 155, 0, 0, true, false),
			new CropPreset(5, ResourceIds.lensIds[5], 158, 16, 9, false, false),
			new CropPreset(6, ResourceIds.lensIds[6], 159, 3, 2, false, false),
			new CropPreset(7, ResourceIds.lensIds[7], 160, 4, 3, false, false),
			new CropPreset(8, ResourceIds.lensIds[8], 161, 4, 6, false, false),
			new CropPreset(9, ResourceIds.lensIds[9], 162, 5, 7, false, false), };
	/**
	 * Set only by applyPreset and null until then; read on apply to choose the square trim and the
	 * analytics event.
	 */
	private CropPreset currentPreset;
	private ImageEditView editorHost;
	private DragPad[] handles = new DragPad[4];
	/**
	 * The image's fit rect in panel units, taken in setVisible(true); every clamp and preset uses
	 * it, so the panel must be shown before drags or presets arrive.
	 */
	private RectF cropBounds;
	/**
	 * Null until setupCropEditor runs; drawSelf and layoutHandles dereference it.
	 */
	private CropFrame frame = null;
	/**
	 * Ratio as width:height, used only while aspectLocked is true.
	 */
	private float ratioWidth = 1f;
	private float ratioHeight = 1f;
	private boolean aspectLocked = false;
	/**
	 * Eased each frame toward overlayTarget (0 or 1); it scales the grid lines' alpha.
	 */
	private float overlayAlpha = 0;
	private float overlayTarget = 0;
	private boolean standalone = false;
	/**
	 * True until propagateEvent handles its first event.
	 */
	private boolean firstAction = true;

	public CropEditor(Context c, RenderView rv, ImageEditView image, boolean standalone) {
		// In standalone mode the superclass gets no presets, so getItemList() may return null;
		// setupCropEditor checks for that.
		super(c, rv, standalone ? null : PRESETS, 170, (byte) 0);
		this.editorHost = image;
		this.standalone = standalone;
	}

	/**
	 * Left empty, so this panel adds nothing at this stage; all overlay painting happens in
	 * drawSelf.
	 */
	@Override
	public final void drawChildren(GL10 gl, float width, float height) {
	}

	/**
	 * Makes setupCropEditor run its body only once, although setVisible(true) calls it every time.
	 */
	private boolean initialized = false;

	private void setupCropEditor() {
		if (initialized)
			return;
		initialized = true;
		// The panel covers the whole preview, and the list sits 110 units tall directly above the
		// confirm panel.
		setLayout(0, 0, RenderView.previewWidth, RenderView.previewHeight, 0, 0);

		if (getItemList() != null) {
			getItemList().setLayout(0, getHeight() - 110f - ConfirmDialog.panelHeight, getWidth(),
					110f, 0, 0);
			getItemList().setViewWidth(getWidth());
		}

		frame = new CropFrame(mContext);
		addChild(frame);
		// Pad ids 0 to 3 come back as sender.itemId in onDrag, so this order fixes which corner
		// each pad is.
		for (int i = 0; i < 4; ++i) {
			handles[i] = new DragPad(mContext, i);
			handles[i].setTextures(RenderView.SPRITE.get(SR.crop_btn_nor), RenderView.SPRITE.get(SR.crop_btn_tap), null);
			handles[i].dragListener = this;
			addChild(handles[i]);
		}

		setPageIndex(R.string.edit_menu_crop);
	}

	@Override
	public final ItemList createItemList(Context c, EditorItem2[] presets, boolean longerList) {
		return new CropItemList(c, presets, longerList);
	}

	final class CropItemList extends ItemList {

		public CropItemList(Context c, EditorItem2[] presets, boolean longerList) {
			super(c, 0, 103, presets, longerList);
		}

		@Override
		public final ItemButton createItem(Context c, int pos, float itemSize, EditorItem2 item, boolean longerList) {
			// The third entry gets a divider mark.
			return pos == 2 ? new CropMarker(c, item) : new ItemButton(c, item);
		}
	}

	final class CropMarker extends ItemButton {
		public CropMarker(Context c, EditorItem2 p) {
			super(c, p);
		}

		@Override
		public final void drawExtras(float x, float y, float alpha) {
			// Draws a dark bar 3 wide and 30 tall, 25 units right of the button's centre and
			// centred on y.
			renderView.fillRect(getWidth() / 2f + x + 25, y - 15, 3, 30, .13f, .13f, .13f, alpha);
		}
	}

	/**
	 * Scales the frame's offset and size within cropBounds by image size over bounds size. For
	 * example, with an image 2000 wide and bounds at left 100, width 800, a frame at x 300, width
	 * 400 gives left 2000*200/800 = 500 and width 1000. The casts truncate, so a side can lose up
	 * to a pixel.
	 */
	private Rect computeCropRect() {
		final int width = editorHost.imageWidth;
		final int height = editorHost.imageHeight;

		int left = (int) (width * (frame.getX() - cropBounds.left) / cropBounds.width());
		int top = (int) (height * (frame.getY() - cropBounds.top) / cropBounds.height());
		int cropWidth = (int) (width * frame.getWidth() / cropBounds.width());
		int cropHeight = (int) (height * frame.getHeight() / cropBounds.height());
		return new Rect(left, top, left + cropWidth, top + cropHeight);
	}

	/**
	 * Sets targets rather than positions, so the handles glide there over later frames while the
	 * frame snaps at once.
	 */
	private void layoutHandles(float x, float y, float width, float height) {
		handles[0].setTarget(x, y); // top left
		handles[1].setTarget(x + width, y); // top right
		handles[2].setTarget(x, y + height); // bottom left
		handles[3].setTarget(x + width, y + height); // bottom right

		frame.setFrameBounds(x, y, x + width, y + height);
	}

	@Override
	public final void drawSelf(GL10 gl, float alpha) {
		super.drawSelf(gl, alpha);

		// The target is rebuilt every frame. It becomes 1 while fading in, while the frame or any
		// pad is pressed, or while the size is still changing, and otherwise falls back to 0.
		overlayTarget = 0;

		if (getVisibility() == SceneNode.Visibility.VISIBLE && alpha < 1) {
			overlayTarget = 1;
		}

		if (frame.pressed)
			overlayTarget = 1;

		// Corners are rounded before and after the step; a size change over 0.1 means the handles
		// are still animating.
		float oldLeft = Math.round(handles[0].getX());
		float oldTop = Math.round(handles[0].getY());
		float oldRight = Math.round(handles[3].getX());
		float oldBottom = Math.round(handles[3].getY());

		float oldWidth = oldRight - oldLeft;
		float oldHeight = oldBottom - oldTop;

		// Each pad advances one animation step per drawn frame here.
		for (DragPad pad : handles) {
			pad.stepToTarget();
			if (pad.getPressState() == TouchButton.ButtonState.PRESSED)
				overlayTarget = 1;
		}

		float left = Math.round(handles[0].getX());
		float top = Math.round(handles[0].getY());
		float right = Math.round(handles[3].getX());
		float bottom = Math.round(handles[3].getY());

		float width = right - left;
		float height = bottom - top;

		if (Math.abs(oldWidth - width) > 0.1f || Math.abs(oldHeight - height) > 0.1f)
			overlayTarget = 1;

		// Moves a twentieth of the remaining gap per frame: heading from 0 to 1 it reads 0.05,
		// then 0.0975.
		overlayAlpha += (overlayTarget - overlayAlpha) / 20;

		// The four dimming strips start at t = 0. Above and below span the full width, while left
		// and right cover only the crop's rows, so no area is dimmed twice.
		int t = 0;

		// Crop overlay
		renderView.fillRect(t, t, getWidth(), top - t, 0f, 0f, 0f, .8f);
		renderView.fillRect(t, bottom, getWidth(), getHeight() - bottom, 0f, 0f, 0f, .8f);
		renderView.fillRect(t, top, left - t, bottom - top, 0f, 0f, 0f, .8f);
		renderView.fillRect(right, top, getWidth() - right, bottom - top, 0f, 0f, 0f, .8f);

		// Grid shape
		renderView.fillRect(left + 1, top + 1, width - 2, 1, 0f, 0f, 0f, .05f);
		renderView.fillRect(left + 1, bottom - 2, width - 2, 1, 0f, 0f, 0f, .05f);
		renderView.fillRect(left + 1, top + 1, 1, height - 4, 0f, 0f, 0f, .05f);
		renderView.fillRect(right - 2, top + 2, 1, height - 4, 0f, 0f, 0f, .05f);

		// Grid lines A
		for (int i = 1; i < 3; ++i) {
			// Lines sit at thirds of the rectangle: left 100 and width 300 give x 200 and 300. A
			// faint 3-unit band here and a lighter 1-unit line below both fade with overlayAlpha,
			// so the grid shows only while the crop is changing, whereas the border keeps a fixed
			// alpha.
			float x = Math.round(left + i * width / 3);
			renderView.fillRect(x - 1, top + 1, 3, height - 2, 0f, 0f, 0f, .05f * overlayAlpha);

			float y = Math.round(top + i * height / 3);
			renderView.fillRect(left + 1, y - 1, width - 2, 3, 0f, 0f, 0f, .05f * overlayAlpha);
		}

		// Grid lines B
		float shade = .5f * overlayAlpha;
		for (int i = 1; i < 3; ++i) {
			float x = Math.round(left + i * width / 3);
			renderView.fillRect(x, top + 1, 1, height - 2, shade, shade, shade, .2f * overlayAlpha);

			float y = Math.round(top + i * height / 3);
			renderView.fillRect(left + 1, y, width - 2, 1, shade, shade, shade, .2f * overlayAlpha);
		}

		// Frame border
		renderView.fillRect(left, top, width - 1, 1, .4f, .4f, .4f, .4f);
		renderView.fillRect(left, bottom - 1, width - 1, 1, .4f, .4f, .4f, .4f);
		renderView.fillRect(left, top + 1, 1, height - 2, .4f, .4f, .4f, .4f);
		renderView.fillRect(right - 1, top + 1, 1, height - 2, .4f, .4f, .4f, .4f);
	}

	@Override
	public final boolean onDrag(DragPad sender, float destX, float destY) {
		// Starts from the handles' targets, not their positions, so a drag continues from where
		// the rectangle is heading. The dragged sides are clamped to cropBounds and to minSize
		// from the opposite handle's current position; the other sides keep their targets.
		float left = handles[0].targetX;
		float top = handles[0].targetY;
		float right = handles[3].targetX;
		float bottom = handles[3].targetY;
		float minSize = cropMinSize;
		float x1 = 0, x2 = 0, y1 = 0, y2 = 0;

		switch (sender.itemId) {
		case 0:
			x1 = Math.min(Math.max(destX, cropBounds.left), handles[1].getX() - minSize);
			y1 = Math.min(Math.max(destY, cropBounds.top), handles[3].getY() - minSize);
			x2 = right;
			y2 = bottom;
			break;
		case 1:
			x1 = left;
			x2 = Math.max(Math.min(destX, cropBounds.right), handles[2].getX() + minSize);
			y1 = Math.min(Math.max(destY, cropBounds.top), handles[3].getY() - minSize);
			y2 = bottom;
			break;
		case 2:
			x1 = Math.min(Math.max(destX, cropBounds.left), handles[1].getX() - minSize);
			x2 = right;
			y1 = top;
			y2 = Math.max(Math.min(destY, cropBounds.bottom), handles[0].getY() + minSize);
			break;
		case 3:
			x1 = left;
			x2 = Math.max(Math.min(destX, cropBounds.right), handles[2].getX() + minSize);
			y1 = top;
			y2 = Math.max(Math.min(destY, cropBounds.bottom), handles[0].getY() + minSize);
			break;
		}

		// With a locked ratio, the clamped width sets the height and the corner opposite the
		// dragged one stays put. If that height crosses the top or bottom of cropBounds, it is cut
		// to fit and the width is recomputed. For example, at 1:1 dragging handle 3 with x1 100,
		// x2 500, y1 300 and bottom 600, the height of 400 overshoots, so height and width both
		// become 300.
		if (aspectLocked) {
			float width = x2 - x1;
			float height = ratioHeight / ratioWidth * width;
			switch (sender.itemId) {
			case 0:
				if (y2 - height < cropBounds.top) {
					height = y2 - cropBounds.top;
					width = ratioWidth / ratioHeight * height;
				}
				y1 = y2 - height;
				x1 = x2 - width;
				break;
			case 1:
				if (y2 - height < cropBounds.top) {
					height = y2 - cropBounds.top;
					width = height * (ratioWidth / ratioHeight);
				}
				x2 = x1 + width;
				y1 = y2 - height;
				break;
			case 2:
				if (y1 + height > cropBounds.bottom) {
					height = cropBounds.bottom - y1;
					width = height * (ratioWidth / ratioHeight);
				}
				x1 = x2 - width;
				y2 = y1 + height;
				break;
			case 3:
				if (y1 + height > cropBounds.bottom) {
					height = cropBounds.bottom - y1;
					width = height * (ratioWidth / ratioHeight);
				}
				x2 = x1 + width;
				y2 = y1 + height;
				break;
			}
		}

		// All four targets are rebuilt from the two opposite corners, so the handles always form a
		// rectangle.
		handles[0].setTarget(x1, y1);
		handles[1].setTarget(x2, y1);
		handles[2].setTarget(x1, y2);
		handles[3].setTarget(x2, y2);
		frame.setFrameBounds(x1, y1, x2, y2);

		return false;
	}

	@Override
	public final boolean propagateEvent(SceneNode sender, int eventCode, int arg1, int arg2) {
		// Apply event: crops the host image to the frame, hides the panel, then logs the preset
		// and the apply.
		if (eventCode == 903) {
			Rect crop = computeCropRect();
			// The square preset is recognised by sharing PRESETS[0]'s icon. Truncation in
			// computeCropRect can leave its sides a pixel apart, so the longer side is cut to the
			// shorter one, keeping the top-left corner.
			boolean square = currentPreset != null && currentPreset.iconId == PRESETS[0].iconId;
			if (square && crop.width() != crop.height()) {
				int minSize = Math.min(crop.width(), crop.height());
				crop.set(crop.left, crop.top, crop.left + minSize, crop.top + minSize);
			}
			editorHost.applyCrop(crop, square);
			this.setVisible(false, 0);

			logPresetSelected(currentPreset);
			Analytics.logEvent("deco_edit_crop_apply");
		}
		else if (eventCode == 904) {
			this.setVisible(false, 0);
			Analytics.logEvent("deco_edit_crop_cancel");
			if (standalone && firstAction) {
				PhotoEditLayer viewParent = (PhotoEditLayer) this.getParent();
				viewParent.dismissUiCommand();
			}
		}
		else if (sender != null) {
			applyPreset((CropPreset) sender.userData);
		}

		// Cleared after every event, including an apply or a cancel.
		firstAction = false;

		return true;
	}

	/**
	 * Free unlocks the ratio and leaves the handles where they are. Original locks to cropBounds'
	 * own proportions, so the frame fills the image, and the other presets take their stated
	 * ratio. applyAspectRatio then re-centres the frame whenever the ratio is locked.
	 */
	private void applyPreset(CropPreset preset) {
		if (preset != null) {
			if (preset.isFree) {
				aspectLocked = false;
			} else if (preset.isOriginal) {
				aspectLocked = true;
				ratioWidth = cropBounds.width();
				ratioHeight = cropBounds.height();
			} else {
				aspectLocked = true;
				ratioWidth = preset.ratioWidth;
				ratioHeight = preset.ratioHeight;
			}
			currentPreset = preset;
			applyAspectRatio();
		}
	}

	/**
	 * Chooses an analytics event by the flags first, then by exact float ratio. The 4:5 preset is
	 * logged under the 8_10 name, and 1.91f matches the PRESETS literal exactly. Ratios not listed
	 * log nothing.
	 */
	private static void logPresetSelected(CropPreset currentPreset) {
		if (currentPreset != null) {
			if (currentPreset.isFree) {
				Analytics.logEvent("deco_edit_crop_free");
			} else if (currentPreset.isOriginal) {
				Analytics.logEvent("deco_edit_crop_orig");
			} else if (currentPreset.ratioWidth == 1 && currentPreset.ratioHeight == 1) {
				Analytics.logEvent("deco_edit_crop_square");
			} else if (currentPreset.ratioWidth == 16 && currentPreset.ratioHeight == 9) {
				Analytics.logEvent("deco_edit_crop_16_9");
			} else if (currentPreset.ratioWidth == 3 && currentPreset.ratioHeight == 2) {
				Analytics.logEvent("deco_edit_crop_3_2");
			} else if (currentPreset.ratioWidth == 4 && currentPreset.ratioHeight == 3) {
				Analytics.logEvent("deco_edit_crop_4_3");
			} else if (currentPreset.ratioWidth == 4 && currentPreset.ratioHeight == 6) {
				Analytics.logEvent("deco_edit_crop_4_6");
			} else if (currentPreset.ratioWidth == 5 && currentPreset.ratioHeight == 7) {
				Analytics.logEvent("deco_edit_crop_5_7");
			} else if (currentPreset.ratioWidth == 4 && currentPreset.ratioHeight == 5) {
				Analytics.logEvent("deco_edit_crop_8_10");
			} else if (currentPreset.ratioWidth == 1.91f && currentPreset.ratioHeight == 1.0f) {
				Analytics.logEvent("deco_edit_crop_1dot91_1");
			}
		}
	}

	/**
	 * Fits the largest centred rectangle of the locked ratio into cropBounds, trying full width
	 * first. Bounds of 800×400 at 16:9 give a height of 450, which is too tall, so the width
	 * becomes 16/9×400 ≈ 711 and x = left + 44.4. When unlocked, nothing moves.
	 */
	private void applyAspectRatio() {
		if (aspectLocked) {
			float boxWidth = cropBounds.width();
			float boxHeight = cropBounds.height();
			float cropWidth = boxWidth;
			float cropHeight = ratioHeight / ratioWidth * boxWidth;

			if ((cropWidth > boxWidth) || (cropHeight > boxHeight)) {
				// Too tall for the box: fit to its height instead.
				cropWidth = ratioWidth / ratioHeight * boxHeight;
				cropHeight = boxHeight;
			}

			float x = cropBounds.left + (boxWidth - cropWidth) / 2;
			float y = cropBounds.top + (boxHeight - cropHeight) / 2;
			layoutHandles(x, y, cropWidth, cropHeight);
		}
	}

	@Override
	public final void setVisible(boolean value, long duration) {
		if (value) {
			// Runs before super.setVisible so the frame and handles exist before the panel shows.
			setupCropEditor();
		}

		super.setVisible(value, duration);

		if (value) {
			editorHost.touchEnabled = false;
			if (!standalone) {
				getItemList().selectFirst();
			}
			// The arithmetic reduces to the rect (20, 20, width-20, height-20-bottomReserve),
			// leaving room for the confirm panel and, outside standalone mode, the preset list.
			float bottomReserve = ConfirmDialog.panelHeight;
			if (!standalone) {
				bottomReserve += getItemList().getHeight();
			}
			float previewWidth = editorHost.getWidth() - 40;
			float previewHeight = editorHost.getHeight() - (bottomReserve + 0f + 40);
			float previewCenterX = previewWidth / 2 + 20;
			float previewCenterY = previewHeight / 2 + 20;
			editorHost.setDisplayRectAndRefresh(previewCenterX - previewWidth / 2, previewCenterY - previewHeight / 2,
					previewCenterX + previewWidth / 2, previewCenterY + previewHeight / 2);

			// The handles jump to the panel corners and are then given targets 20 units inside the
			// fit rect, so they animate inward.
			handles[0].setPosition(0, 0); // top left
			handles[1].setPosition(getWidth(), 0); // top right
			handles[2].setPosition(0, getHeight()); // bottom left
			handles[3].setPosition(getWidth(), getHeight()); // bottom right

			// Taken from the host after its display rect is set.
			cropBounds = editorHost.getFitRect();
			layoutHandles(cropBounds.left + 20, cropBounds.top + 20, cropBounds.width() - 40, cropBounds.height() - 40);

			// Outside standalone mode the first preset, selected above, is reapplied; standalone
			// mode keeps any ratio given through setRatio.
			if (!standalone) {
				CropPreset preset = (CropPreset) getItemList().selectedItem.userData;
				applyPreset(preset);
			} else {
				applyAspectRatio();
			}
		} else {
			editorHost.touchEnabled = true;
			layoutHandles(-30, -30, getWidth() + 60, getHeight() + 60);
			editorHost.fitDisplayRect();
		}
	}

	/**
	 * Only stores the ratio: a positive pair locks it, and zero or a negative value unlocks it.
	 * Nothing moves until applyAspectRatio runs, as on the next standalone setVisible(true).
	 */
	public final void setRatio(int ratioWidth, int ratioHeight) {
		this.ratioWidth = ratioWidth;
		this.ratioHeight = ratioHeight;

		if (ratioWidth > 0 && ratioHeight > 0) {
			aspectLocked = true;
		} else {
			aspectLocked = false;
		}
	}

	/**
	 * An invisible node covering the crop rectangle. Touches on it set pressed for the overlay and
	 * feed a gesture detector that shifts the whole rectangle.
	 */
	private final class CropFrame extends SceneNode {
		private GestureDetector gestureDetector = new GestureDetector(mContext, new FrameDragListener());
		public boolean pressed = false;

		public CropFrame(Context c) {
			super(c, 0);
		}

		public final void setFrameBounds(float x1, float y1, float x2, float y2) {
			setLayout(x1, y1, x2 - x1, y2 - y1, 0f, 0f);
		}

		@Override
		public final boolean interceptTouch(MotionEvent e) {
			// Pressed is set on down and cleared on up or cancel; every event is consumed by
			// returning true.
			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				pressed = true;
			}

			else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
				pressed = false;
			}

			gestureDetector.onTouchEvent(e);
			return true;
		}

		/**
		 * Also clears pressed, so the overlay can fade after an interrupted touch.
		 */
		@Override
		public final void cancel() {
			super.cancel();
			pressed = false;
		}

		protected final class FrameDragListener extends GestureDetector.SimpleOnGestureListener {
			@Override
			public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				float x1 = handles[0].targetX;
				float y1 = handles[0].targetY;
				float x2 = handles[3].targetX;
				float y2 = handles[3].targetY;

				// Scroll distances are the previous position minus the current one, so negating
				// them gives the finger's movement.
				float moveX = -distanceX;
				float moveY = -distanceY;

				// Each axis's shift is cut so the rectangle stops at cropBounds without resizing:
				// with x1 110 and the bounds' left at 100, a moveX of -30 becomes -10.
				if (x1 + moveX < cropBounds.left)
					moveX = cropBounds.left - x1;
				else if (x2 + moveX > cropBounds.right)
					moveX = cropBounds.right - x2;
				if (y1 + moveY < cropBounds.top)
					moveY = cropBounds.top - y1;
				else if (y2 + moveY > cropBounds.bottom)
					moveY = cropBounds.bottom - y2;

				x1 += moveX;
				x2 += moveX;
				y1 += moveY;
				y2 += moveY;

				handles[0].setTarget(x1, y1);
				handles[1].setTarget(x2, y1);
				handles[2].setTarget(x1, y2);
				handles[3].setTarget(x2, y2);

				setFrameBounds(x1, y1, x2, y2);
				return true;
			}
		}
	}
}
