/*
 * A sticker-style collage editor drawn with OpenGL, where the editor's fields of type StickerItem
 * are stacked in one list with index 0 on top. The constructor sizes the canvas from an aspect
 * ratio and creates a single Placement slot. Images arrive through setItems and onSetItem, or by
 * dropping a pending image in image-switch touch mode, and each new item is inserted at the top
 * via createItem. drawFrame eases scale and position, draws an animated background, then
 * drawContent draws a locked snapshot of the stack from bottom to top inside a scissor rectangle.
 * Changes to the stack are made while holding the lock on this.
 */
package com.weldedex.zalremex.render.editor.collage2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.weldedex.camera.common.xml.XmlNode;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.MultiTouchController.TouchSnapshot;
import com.weldedex.zalremex.render.MultiTouchController.TransformState;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.RenderView.MatrixStore;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.collage.CollageDecoBase;
import com.weldedex.zalremex.render.editor.collage.CollageEditor;
import com.weldedex.zalremex.render.editor.collage.CollageEditor.Widget;
import com.weldedex.zalremex.render.editor.collage.EditorHost;
import com.weldedex.zalremex.render.editor.collage.ImageEditor;
import com.weldedex.zalremex.render.editor.collage.ImageSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public final class StickerEditView extends ImageEditor {
	/**
	 * Selects which axis the background reveal animation grows along; updateAspectMode sets it.
	 */
	private static enum AspectMode {
		SQUARE, VERTICAL, HORIZONTAL
	}

	private AspectMode aspectMode = AspectMode.SQUARE;
	/**
	 * Stacking order: index 0 is the topmost item, is drawn last and is the only one that receives
	 * gestures.
	 */
	private ArrayList<StickerItem> items;
	/**
	 * Copy of items taken under the lock each frame, so drawing can iterate without holding it.
	 */
	private ArrayList<StickerItem> drawnItems;
	/**
	 * Slots that new images fill first; setupLayout creates exactly one, covering the whole
	 * canvas.
	 */
	private ArrayList<Placement> placements;

	public final class Placement {
		public StickerItem item;
		public float x = 0;
		public float y = 0;
		public float width, height;
		public float angle;

		Placement(final float width, final float height) {
			this.width = width;
			this.height = height;
			angle = 0;
			this.item = null;
		}
	}

	@Override
	public Object getTarget(final TouchSnapshot touch) {
		return findItemAt(touch);
	}

	@Override
	public boolean applyTransform(final Object item, final TransformState state, final TouchSnapshot touch) {
		return handleItemGesture((Widget) item, state);
	}

	@Override
	public void releaseTarget(final Object item) {
		bringToFront((Widget) item);
	}

	/**
	 * Example: ratio 4:3 gives 400x300, and scaling makes the longer side equal to maxImageSize;
	 * scale then fits that size into bounds, and the single placement gets the same scaled size
	 * because setupLayout multiplies by scaling again.
	 */
	public StickerEditView(final Context context, final RenderView renderView, final EditorHost host, final float aspectRatioX, final float aspectRatioY) {
		super(context, null, renderView, host);
		imageWidth = aspectRatioX * 100;
		imageHeight = aspectRatioY * 100;

		float scaling;
		if (imageWidth > imageHeight) {
			scaling = ZalremexCamera.maxImageSize / imageWidth;
		} else {
			scaling = ZalremexCamera.maxImageSize / imageHeight;
		}

		imageWidth *= scaling;
		imageHeight *= scaling;

		scale = Math.min(bounds.width() / imageWidth, bounds.height() / imageHeight);
		targetScale = baseScale = scale;
		animCenterY = targetCenterY = homeCenterY = bounds.top + bounds.height() / 2f;

		centerX = centerY = 0;

		setupLayout(context, null, aspectRatioX * 100, aspectRatioY * 100, scaling);

		this.context = context;
	}

	private Context context;

	/**
	 * Lays out the top item again at its current position and scale with rotation reset to zero.
	 */
	public void restoreTopPosition() {
		StickerItem item = items.isEmpty() ? null : items.get(0);
		if (item != null) {
			item.layout(item.x, item.y, item.scale, 0);
		}
	}

	/**
	 * Moves the top item to the canvas origin at its initial scale with no rotation.
	 */
	public void centerTopItem() {
		if (!items.isEmpty() && items.get(0) != null) {
			items.get(0).layout(0, 0, items.get(0).initialScale, 0);
		}
	}

	@Override
	public void setupLayout(final Context context, final XmlNode layoutNode, final float imageWidth, final float imageHeight, final float scaling) {
		items = new ArrayList<StickerItem>();
		drawnItems = new ArrayList<StickerItem>();
		placements = new ArrayList<Placement>();

		layoutSlot = 1;

		Placement layout = new Placement(imageWidth * scaling, imageHeight * scaling);
		placements.add(layout);
	}

	@Override
	public void releaseGl(final GL10 gl) {
		if (items != null) {
			for (StickerItem item : items)
				item.clearBuffers(gl);
			items.clear();
			items = null;
		}

		if (placements != null) {
			placements.clear();
			placements = null;
		}
	}

	@Override
	public ArrayList<ImageSource> getItems() {
		ArrayList<ImageSource> imageSources = new ArrayList<ImageSource>();
		for (StickerItem item : items) {
			ImageSource source = item.image;
			if (source != null) {
				imageSources.add(source);
			}
		}
		return imageSources;
	}

	@Override
	public ArrayList<String> getItemNames() {
		ArrayList<String> itemNames = new ArrayList<String>();
		for (StickerItem item : items) {
			ImageSource source = item.image;
			if (source != null && source.path != null && !itemNames.contains(source.path)) {
				itemNames.add(source.path);
			}
		}
		return itemNames;
	}

	@Override
	public void setItems(final ArrayList<ImageSource> pichostResults) {
		int imageIndex = 0;
		for (Placement placement : placements) {
			if (placement.item == null) {
				ImageSource pichostResult = null;
				float scaling = Math.min(placement.width, placement.height) / 256f;
				if (pichostResults != null && imageIndex < pichostResults.size()) {
					pichostResult = pichostResults.get(imageIndex++);
					scaling = Math.min(placement.width / pichostResult.width, placement.height / pichostResult.height);
				}
				placement.item = createItem(pichostResult, placement.x, placement.y, scaling, placement.angle, true);
			}
		}
	}

	@Override
	public void drawItem(final Widget item, final TransformState state) {
		if (item != null && state != null) {
			state.set(item.getX(), item.getY(), item.getScale(), false, 1, 1, item.getRotation());
		}
	}

	@Override
	public boolean handleItemGesture(final Widget item, final TransformState state) {
		if (item != null) {
			item.layout(state.x, state.y, state.getScale(), state.getAngle());
		}
		return true;
	}

	@Override
	public void onSetItem(final ImageSource image, final boolean instant) {
		for (StickerItem item : items) {
			if (item.isEmpty()) {
				item.setImage(image, instant);
				return;
			}
		}

		for (Placement placement : placements) {
			if (placement.item == null) {
				float scaling = Math.min(placement.width / image.width, placement.height / image.height);
				StickerItem item = placement.item = createItem(image, placement.x, placement.y, scaling, placement.angle, instant);
				if (!instant) {
					highlightItem(item);
				}
				return;
			}
		}

		addItemAtRandom(image, instant);
	}

	@Override
	public boolean isReady() {
		boolean removedEmpty = false;
		for (int i = items.size() - 1; i >= 0; i--) {
			StickerItem item = items.get(i);
			ImageSource image = item.image;
			if (image != null && image.path != null && !"CURRENT_IMAGE".equals(image.path)) {
				if (!new File(image.path).exists()) {
					for (Placement placement : placements) {
						if (placement.item == item) {
							placement.item = null;
						}
					}

					items.remove(i);
					removedEmpty = true;
				}
			}
		}

		return removedEmpty;
	}

	@Override
	public int getCount() {
		return (items != null && !items.isEmpty()) ? items.size() : 0;
	}

	@Override
	public int getEmptyCount() {
		int emptyCount = 0;
		if (items != null) {
			for (final StickerItem item : items) {
				if (item.isEmpty()) {
					emptyCount++;
				}
			}
		}

		return emptyCount;
	}

	@Override
	public void onBindItem(final ImageSource image, final int position) {
		if (items != null && position >= 0 && position < items.size()) {
			items.get(position).setImage(image, false);
		}
	}

	@Override
	public void openPickerToReplace(final CollageDecoBase item) {
	}

	@Override
	public void onSwitchFinished() {
		host.onFlyBackRequested();
		pendingItem = null;
		pendingItem = null;
	}

	@Override
	public void bringToFront(final Widget widget) {
		if (widget != null) {
			StickerItem item = (StickerItem) widget;
			int index = items.indexOf(item);
			if (index > 0) {
				synchronized (this) {
					items.remove(index);
					items.add(0, item);
				}
			}

			highlightItem(item);
		}
	}

	@Override
	public Widget findItemAt(final TouchSnapshot touch) {
		return (items != null && !items.isEmpty() && items.get(0) != null) ? items.get(0) : null;
	}

	@Override
	public synchronized void switchTo(final float touchX, final float touchY, final ImageSource image, final CollageDecoBase pngFrame) {
		super.switchTo(touchX, touchY, image, pngFrame);
		highlightItem(null);
	}

	@Override
	public synchronized void drawFrame(final GL10 gl, final float appear) {
		drawX = offsetX + bounds.left + bounds.width() / 2;
		scale += (targetScale - scale) / 3;
		animCenterY += (homeCenterY - animCenterY) / 5;

		// The background waits until startSlideAnimation clears animPending, stays hidden for the
		// first 30% of 150 ms, then grows by cos((1 - p)·π/2): p = 0.5 gives about 0.707, p = 1
		// gives 1.
		if (!animPending) {
			float animProgress = (System.currentTimeMillis() - animStartTime) / 150f;
			if (animProgress > 0.3f) {
				if (animProgress > 1) {
					animProgress = 1;
				}

				float scaleY = (float) Math.cos((1.0f - animProgress) * Math.PI / 2);
				float scaleX = scaleY;

				Matrix.setIdentityM(MatrixStore.modelMatrix, 0);
				Matrix.translateM(MatrixStore.modelMatrix, 0, drawX, animCenterY, 0);
				// VERTICAL keeps full width so only the height animates; HORIZONTAL does the
				// reverse.
				if (aspectMode == AspectMode.VERTICAL) {
					scaleX = 1.0f;
				} else if (aspectMode == AspectMode.HORIZONTAL) {
					scaleY = 1.0f;
				}

				Matrix.scaleM(MatrixStore.modelMatrix, 0, scaleX * scale, scaleY * scale, 1);
				// Colour and alpha are multiplied by appear, so the fill fades in along with the
				// editor.
				if (fillMode == CollageEditor.BackgroundType.Color) {
					renderView.fillRect(-imageWidth / 2, -imageHeight / 2, imageWidth, imageHeight, (colorR * appear) / 255.0f, (colorG * appear) / 255.0f, (colorB * appear) / 255.0f, appear);
				} else if (fillImage != null) {
					fillImage.drawAtOrigin();
				}
			}
		}

		// Items are drawn every frame, whether or not the background animation has started.
		drawContent(gl, appear);
		Sprite.resetBoundTexture();
		updateTransform();
	}

	@Override
	public void drawContent(final GL10 gl, final float appear) {
		synchronized (this) {
			drawnItems.clear();
			for (StickerItem item : items) {
				drawnItems.add(item);
			}
		}

		// Clip drawing to the editor's screen bounds
		GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
		RectF screenRect = screenBounds;
		// Adds one pixel of height when bottom is nearly whole (500.05 gives 1) and two otherwise
		// (500.5 gives 2), making up for truncation; Y is measured from the bottom because GL
		// scissor coordinates start at the bottom-left.
		int rectBottomOffset = screenRect.bottom % 1.0f < 0.1f ? 1 : 2;
		int scissorX = (int) (screenRect.left / RenderView.screenScale);
		int scissorY = (int) ((RenderView.previewHeight - screenRect.bottom) / RenderView.screenScale);
		int scissorWidth = (int) (screenRect.width() / RenderView.screenScale);
		int scissorHeight = rectBottomOffset + (int) (screenRect.height() / RenderView.screenScale);
		GLES20.glScissor(scissorX, scissorY, scissorWidth, scissorHeight);
		// Reverse order draws index 0 last, so the top item appears above the others.
		for (int i = drawnItems.size() - 1; i >= 0; i--) {
			StickerItem item = drawnItems.get(i);
			if (item != null) {
				// Each item receives the running centerX and centerY and returns the values used
				// afterwards, before the model matrix is applied for its draw.
				centerX = item.setShrink(centerX);
				centerY = item.setCornerRadius(centerY);
				applyModelMatrix();
				item.draw(gl, appear, this);
			}
		}

		GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
	}

	/**
	 * animPending defaults to false and animStartTime to 0, so until updateAspectMode runs the
	 * progress clamps to 1 and the background is drawn at full size.
	 */
	private long animStartTime;
	private boolean animPending;

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		// Coordinates are converted to editor-local space and written back into the event, so
		// touchHandler receives local positions.
		super.dispatchTouchEvent(ev);
		float eventX = toLocalX(ev.getX());
		float eventY = toLocalY(ev.getY());
		ev.setLocation(eventX, eventY);
		boolean consumed;
		// While an image is being dragged in, MOVE highlights the first empty item under the
		// finger, searching from the top of the stack.
		if (editMode == EditMode.IMAGESWITCH) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				animX = ev.getX();
				animY = ev.getY();

				boolean hitOnEmptyItem = false;
				int itemCount = 0;
				if (items != null) {
					itemCount = items.size();
				}

				for (int i = 0; i < itemCount; i++) {
					StickerItem item = items.get(i);
					if (item.isEmpty() && item.hitTest(animX, animY)) {
						hitOnEmptyItem = true;
						selectItem(item);
						break;
					}
				}

				if (!hitOnEmptyItem) {
					highlightItem(null);
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// On release the mode returns to MULTITOUCH; the pending image fills an empty item
				// under the finger, or, if the finger is inside the canvas (centred on the
				// origin), becomes a new item.
				synchronized (this) {
					animX = ev.getX();
					animY = ev.getY();
					editMode = EditMode.MULTITOUCH;

					StickerItem item = null;
					boolean onEmptySlot = false;

					int itemCount = 0;
					if (items != null) {
						itemCount = items.size();
					}

					for (int i = 0; i < itemCount; i++) {
						item = items.get(i);
						if (item.isEmpty() && item.hitTest(animX, animY)) {
							onEmptySlot = true;
							break;
						}
					}

					if (onEmptySlot) {
						item.setImage(pendingItem, false);
						highlightItem(item);
					} else {
						if (animX > -imageWidth / 2f && animX < imageWidth / 2f && animY > -imageHeight / 2f && animY < imageHeight / 2f) {
							// Sizes the longer side to 150 on screen: a 600x400 image at scale 0.5
							// gives 150 / 300 = 0.5.
							float itemScale = 150f / (Math.max((float) pendingItem.width, (float) pendingItem.height) * scale);
							item = createItem(pendingItem, animX, animY, itemScale, 0, false);
							highlightItem(item);
						} else {
							if (dimmed) {
								startFlyBack();
							} else {
								endSwitch();
							}
							// Leaving here skips onSwitchFinished, so pendingItem is kept for the
							// fly-back or end of switch.
							break;
						}
					}
					onSwitchFinished();
				}
				break;

			case MotionEvent.ACTION_DOWN:
				break;
			}
			consumed = true;
		} else {
			// Outside image-switch mode, a DOWN that misses every item clears the highlight, and
			// every event is then passed on to touchHandler.
			final int action = ev.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				boolean hitOnItem = false;

				for (StickerItem item : items) {
					if (item.hitTest(eventX, eventY)) {
						hitOnItem = true;
						break;
					}
				}

				if (!hitOnItem) {
					highlightItem(null);
				}
			}
			consumed = touchHandler.onTouchEvent(ev);
		}
		return consumed;
	}

	/**
	 * Highlights and enables only the given item; passing null clears all of them.
	 */
	private void highlightItem(final StickerItem item) {
		for (StickerItem element : items) {
			element.highlighted = item == element;
			element.setEnabled(item == element, false);
		}
	}

	/**
	 * Marks the item highlighted while leaving every item disabled, since highlightItem(null) runs
	 * first.
	 */
	private void selectItem(final StickerItem item) {
		highlightItem(null);
		item.highlighted = true;
	}

	@Override
	public void cancel() {
		for (final StickerItem item : items) {
			item.highlighted = false;
		}
	}

	@Override
	public Bitmap createBitmap(final Context context) {
		Bitmap outputBitmap = Bitmap.createBitmap((int) getWidth(), (int) getHeight(), Bitmap.Config.ARGB_8888);
		if (outputBitmap != null) {
			Canvas canvas = new Canvas(outputBitmap);
			canvas.translate(getWidth() / 2, getHeight() / 2);

			Paint bgPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
			bgPaint.setColor(0xFFFFFFFF);
			bgPaint.setAntiAlias(true);
			bgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

			Paint imgPaint = new Paint(Paint.DITHER_FLAG);
			imgPaint.setColor(0xFFFFFFFF);

			ArrayList<StickerItem> temp = new ArrayList<StickerItem>();
			temp.addAll(items);
			for (int i = temp.size() - 1; i >= 0; i--) {
				temp.get(i).drawImage(context, canvas, bgPaint, imgPaint);
			}
		}
		return outputBitmap;
	}

	/**
	 * Starts the background reveal only once for each updateAspectMode call.
	 */
	public void startSlideAnimation() {
		if (animPending) {
			animPending = false;
			animStartTime = System.currentTimeMillis();
		}
	}

	/**
	 * Ratios within 0.1 of each other count as SQUARE; otherwise, with a layout ratio of 1.0, a
	 * target of 1.5 gives VERTICAL and 0.5 gives HORIZONTAL.
	 */
	public void updateAspectMode(final int width, final int height) {
		animPending = true;

		float layoutRatio = getWidth() / getHeight();
		float targetRatio = (float) width / height;
		if (layoutRatio - 0.1f <= targetRatio && layoutRatio + 0.1f >= targetRatio) {
			aspectMode = AspectMode.SQUARE;
		} else if (layoutRatio < targetRatio) {
			aspectMode = AspectMode.VERTICAL;
		} else {
			aspectMode = AspectMode.HORIZONTAL;
		}
	}

	/**
	 * Rotation is uniform in ±45 degrees; the position uses a uniform angle and a radius up to
	 * 256, so points gather near the centre; the size follows the same 150-unit rule used when
	 * dropping an image.
	 */
	private void addItemAtRandom(final ImageSource image, final boolean instant) {
		float Angle;
		float scaleFactor;
		double randomAngle, randomRadius;
		Angle = (float) Math.toRadians(-45 + Math.random() * 90);
		scaleFactor = 150f / (Math.max((float) image.width, (float) image.height) * scale);
		randomAngle = 2 * Math.PI * Math.random();
		randomRadius = 256.0 * Math.random();
		float randomX = (float) (randomRadius * Math.cos(randomAngle));
		float randomY = (float) (randomRadius * Math.sin(randomAngle));
		StickerItem layout = createItem(image, randomX, randomY, scaleFactor, Angle, instant);

		if (!instant) {
			highlightItem(layout);
		}
	}

	@Override
	public void onPause() {
		for (StickerItem item : items) {
			if (item.image != null)
				item.image.setBitmap(null);
		}
	}

	/**
	 * An image whose aspect ratio is within 0.1 of the editor's is shrunk by 10%: a 4:3 image in a
	 * 4:3 editor gets 0.9 times the requested scale.
	 */
	private StickerItem createItem(final ImageSource pichostResult, final float x, final float y, final float itemScale, final float angle, final boolean instant) {
		float scalingRatio = itemScale;
		if (pichostResult != null) {
			float imageRatio = (float) pichostResult.width / pichostResult.height;
			float editRatio = getWidth() / getHeight();
			if (editRatio - 0.1f <= imageRatio && editRatio + 0.1f >= imageRatio) {
				scalingRatio *= 0.9f;
			}
		}

		StickerItem layout = new StickerItem(pichostResult, x, y, scalingRatio, angle, this.scale, this);
		if (!instant) {
			layout.startAnimation();
		}

		// New items always go on top of the stack, under the same lock that drawContent uses for
		// its snapshot.
		synchronized (this) {
			items.add(0, layout);
		}
		return layout;
	}
}
