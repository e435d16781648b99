/*
 * Runs a collage editor that keeps a list of sticker items, with index 0 the front-most, placed in
 * slots read from an XML layout. setupLayout must run first, because it creates the item, snapshot
 * and slot lists, and releaseGl nulls them again. In image-switch mode, touches drag a pending
 * image: moving highlights an empty item under the finger, and releasing either fills that item,
 * adds a new item inside the image bounds, or sends the image back. Otherwise, taps toggle the
 * enabled state of items, and the multi-touch controller moves items through getTarget,
 * applyTransform and releaseTarget. Drawing copies the list under the editor's lock and paints it
 * from back to front.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.weldedex.camera.common.xml.XmlNode;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.MultiTouchController;
import com.weldedex.zalremex.render.RenderView;

import java.io.File;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public final class CollageEditor2 extends ImageEditor {

	private final class GestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public final boolean onSingleTapUp(MotionEvent event) {
			// Ends with the front-most (lowest index) item under the tap
			StickerItem tapped = null;
			// Scans from the back to the front, so the last match assigned is the lowest index,
			// the front-most item. When nothing is hit, tapped stays null, and toggleItem then
			// disables every item and unlocks the host.
			for (int i = -1 + CollageEditor2.this.items.size(); i >= 0; --i) {
				StickerItem candidate = CollageEditor2.this.items.get(i);
				if (candidate.hitTest(event.getX(),
						event.getY()))
					tapped = candidate;
			}
			toggleItem(tapped);
			return super.onSingleTapUp(event);
		}
	}

	private Context context;
	private GestureDetector gestureDetector;
	/**
	 * Ordered front to back: addItem and bringToFront insert at index 0, and both draw loops run
	 * from the last index down to 0.
	 */
	ArrayList<StickerItem> items;
	/**
	 * A reused copy of items, filled under the lock so that GL drawing can iterate it without
	 * holding the lock.
	 */
	private ArrayList<StickerItem> snapshot;
	/**
	 * Layout positions from the XML; a slot's item points at the sticker filling it, or is null
	 * while the slot is free.
	 */
	private ArrayList<Slot> slots;

	public CollageEditor2(Context context, BrushManager.ItemEntry itemEntry,
			RenderView renderView, EditorHost host) {
		super(context, itemEntry, renderView, host);
		this.context = context;
		gestureDetector = new GestureDetector(context, new GestureListener());
	}

	@Override
	public final CollageEditor.Widget findItemAt(MultiTouchController.TouchSnapshot touchSnapshot) {
		// Forward iteration returns the front-most item containing the touch centre.
		float x = touchSnapshot.centerX;
		float y = touchSnapshot.centerY;
		Iterator<StickerItem> iterator = items.iterator();
		while (iterator.hasNext()) {
			StickerItem item = iterator.next();
			if (item.hitTest(x, y))
				return item;
		}
		return null;
	}

	@Override
	public final ArrayList<ImageSource> getItems() {
		// Returns null, not an empty list, when there are no items; sources are listed back to
		// front, and items without a source are skipped.
		ArrayList<ImageSource> sources = null;
		if ((items != null) && (!items.isEmpty())) {
			sources = new ArrayList<ImageSource>();
			for (int i = -1 + items.size(); i >= 0; --i) {
				ImageSource source = items.get(i).item;
				if (source == null)
					continue;
				sources.add(source);
			}
		}
		return sources;
	}

	@Override
	public final CollageDecoBase getLayerAt(int i) {
		return items.get(i);
	}

	@Override
	public final ArrayList<String> getItemNames() {
		ArrayList<String> paths = null;
		if ((items != null) && (!items.isEmpty())) {
			paths = new ArrayList<String>();
			// Same back-to-front order as getItems, also skipping sources whose path is null.
			for (int i = -1 + items.size(); i >= 0; --i) {
				ImageSource source = items.get(i).item;
				if ((source == null) || (source.path == null))
					continue;
				paths.add(source.path);
			}
		}
		return paths;
	}

	@Override
	public final void bringToFront(CollageEditor.Widget slot) {
		if (slot != null) {
			StickerItem item = (StickerItem) slot;
			int i = items.indexOf(item);
			// The test i > 0 skips the move both for an item already at the front and for one not
			// in the list (-1); the highlight is applied either way.
			if (i > 0) {
				synchronized (this) {
					items.remove(i);
					items.add(0, item);
				}
			}
			selectOnly(item);
		}
	}

	@Override
	public final void cancel() {
		// Clears only the highlight, not the enabled state that toggleItem and deselectAll manage.
		for (StickerItem item : items)
			item.highlighted = false;
	}

	@Override
	public final Bitmap createBitmap(Context context) {
		Bitmap bitmap = Bitmap.createBitmap((int) getWidth(),
				(int) getHeight(), Bitmap.Config.ARGB_8888);
		if (bitmap == null)
			bitmap = null;
		else {
			Canvas canvas = new Canvas(bitmap);
			// Moves the origin to the bitmap centre, because item coordinates are relative to the
			// image centre (setupLayout subtracts half the image size).
			canvas.translate(getWidth() / 2,  getHeight() / 2);

			Paint paintB = new Paint();
			paintB.setFilterBitmap(true);
			paintB.setColor(0xffffffff);
			paintB.setAntiAlias(true);
			// The two paints differ only in this SRC_ATOP mode, which keeps the destination alpha
			// and paints only over pixels already drawn.
			paintB.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

			Paint paintP = new Paint();
			paintP.setFilterBitmap(true);
			paintP.setColor(0xffffffff);
			paintP.setAntiAlias(true);
			ArrayList<StickerItem> drawItem = new ArrayList<StickerItem>();
			drawItem.addAll(items);
			StickerItem item = null;
			// Iterates a copy from back to front, so front items are painted last and end up on
			// top.
			for (int counter = drawItem.size() - 1; counter >= 0; --counter) {
				item = drawItem.get(counter);
				item.drawToCanvas(context, canvas, paintB, paintP);
			}
		}
		return bitmap;
	}

	public final void deselectAll() {
		for (StickerItem item : items)
			item.setEnabled(false, false);
		host.setLocked(false);
	}

	@Override
	public final void drawContent(GL10 gl10, float aniFrame) {
		synchronized (this) {
			// Copied under the same lock that addItem, bringToFront and isReady use to mutate
			// items, so a concurrent insert or remove cannot break the draw loop.
			snapshot.clear();
			for (StickerItem item : items) {
				snapshot.add(item);
			}
		}
		for (int i = snapshot.size() - 1; i >= 0; --i) {
			StickerItem item = snapshot.get(i);
			if (item != null) {
				// centerX and centerY are threaded through each item: it receives the current
				// values and returns new ones, which applyModelMatrix uses before that item draws.
				centerX = item.setShade(centerX);
				centerY = item.setCornerRatio(centerY);
				applyModelMatrix();
				item.draw(gl10, aniFrame, this);
			}
		}
	}

	@Override
	public final void drawItem(CollageEditor.Widget widget, MultiTouchController.TransformState state) {
		if (widget != null && state != null) {
			// Copies the widget's position, scale and rotation into the controller state; the
			// false flag and the two 1.0F values are passed unchanged every time.
			state.set(widget.getX(), widget.getY(), widget.getScale(), false,
					1.0F, 1.0F, widget.getRotation());
		}
	}

	@Override
	public final int getCount() {
		int itemsCount = 0;
		// Returns 0 both when the list is empty and when releaseGl has nulled it.
		if (items != null && !items.isEmpty()) {
			itemsCount = items.size();
		}
		return itemsCount;
	}
	
	@Override
	public final boolean handleItemGesture(CollageEditor.Widget widget, MultiTouchController.TransformState transformstate) {
		if (widget != null) {
			// Returns true even when there is no widget to lay out.
			widget.layout(transformstate.x, transformstate.y,
					transformstate.getScale(), transformstate.getAngle());
		}
		return true;
	}

	@Override
	public final boolean isReady() {
		boolean removed = false;
		// Iterates backwards so that removing index i does not shift indices not yet visited.
		for (int i = -1 + items.size(); i >= 0; --i) {
			StickerItem sticker = items.get(i);
			// An item is dropped when its file path no longer exists on disk; the "CURRENT_IMAGE"
			// path is never checked against the file system.
			if ((sticker.item != null)
					&& (sticker.item.path != null)
					&& (!"CURRENT_IMAGE"
							.equals(sticker.item.path))
					&& (!new File(sticker.item.path)
							.exists())) {
				Iterator<Slot> slotIterator = slots.iterator();
				while (slotIterator.hasNext()) {
					Slot slot = slotIterator.next();
					// Unlinking the slot lets onSetItem and setItems fill it again later.
					if (slot.item == sticker)
						slot.item = null;
				}
				synchronized (this) {
					items.remove(i);
				}
				removed = true;
			}
		}
		return removed;
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
		boolean handled = false;
		// After the base class handles the event, its location is rewritten into local
		// coordinates, so every hit test below works in item space.
		super.dispatchTouchEvent(motionEvent);
		float localX = toLocalX(motionEvent.getX());
		float localY = toLocalY(motionEvent.getY());
		motionEvent.setLocation(localX, localY);
		if (editMode == EditMode.IMAGESWITCH) {
			switch (motionEvent.getAction()) {
			default:
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				synchronized (this) {
					animX = motionEvent.getX();
					animY = motionEvent.getY();
					editMode = EditMode.MULTITOUCH;
					int i = 0;
					if (items != null)
						i = items.size();
					int j = 0;
					// Every empty item under the release point receives the pending image, not
					// only the first one, and all highlights are cleared.
					while (i > j) {
						StickerItem item = items.get(j);
						if ((item.isEmpty())
								&& (item.hitTest(animX, animY))) {
							item.setItem(pendingItem, false);
							selectOnly(item);
							handled = true;
						}
						item.highlighted = false;
						++j;
					}
					if (handled) {
						onSwitchFinished();
					} else if ((animX > -imageWidth / 2.0F)
							&& (animX < imageWidth / 2.0F)
							&& (animY > -imageHeight / 2.0F)
							&& (animY < imageHeight / 2.0F)) {
						// Sizes the new item so its longer side maps to 150 units; for example, a
						// 600x300 image at scale 1 gives 150/600 = 0.25.
						float itemScale = 150.0F
								/ (Math.max((float) pendingItem.width,
										(float) pendingItem.height) * scale);
						StickerItem added = addItem(pendingItem,
								animX, animY, itemScale, 0.0F, false);
						selectOnly(added);
						onSwitchFinished();
					} else {
						// Released outside the image: a dimmed editor animates the image flying
						// back, otherwise the switch simply ends.
						if (dimmed) {
							startFlyBack();
						} else {
							endSwitch();
						}
					}
				}
				break;
			case MotionEvent.ACTION_MOVE: {
				animX = motionEvent.getX();
				animY = motionEvent.getY();
				int count = 0;
				if (items != null)
					count = items.size();
				// While dragging, only the first empty item under the finger, from the front, is
				// highlighted; a miss clears all highlights.
				for (int i = 0; i < count; ++i) {
					StickerItem item = items
							.get(i);
					if ((item.isEmpty())
							&& (item.hitTest(animX, animY))) {
						selectItem(item);
						handled = true;
						break;
					}
				}
				if (!handled)
					selectOnly(null);
				break;
			}
			}
			// In switch mode every event is reported as handled.
			handled = true;
		} else {
			gestureDetector.onTouchEvent(motionEvent);
			if (editMode == EditMode.MULTITOUCH) {
				// Only the front item gets the first chance to consume the event.
				Iterator<StickerItem> iterator = items.iterator();
				if (iterator.hasNext()
						&& iterator.next().dispatchTouchEvent(motionEvent)) {
					handled = true;
				} else {
					// On ACTION_DOWN, the front-most hit item receives the event, and a miss
					// clears all highlights; the multi-touch handler then sees every event that
					// reaches this branch.
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						boolean hit = false;
						Iterator<StickerItem> itemIterator = items
								.iterator();
						while (itemIterator.hasNext()) {
							StickerItem item = itemIterator
									.next();
							if (item.hitTest(localX, localY)) {
								hit = true;
								item.dispatchTouchEvent(motionEvent);
								break;
							}
						}
						if (!hit)
							selectOnly(null);
					}
					handled = touchHandler.onTouchEvent(motionEvent);
				}
			}
		}
		return handled;
	}

	@Override
	public final CollageDecoBase getSelectedItem() {
		// Returns the front-most enabled item, or null when none is enabled.
		StickerItem current = null;
		Iterator<StickerItem> iterator = items.iterator();
		
		while (iterator.hasNext()) {
			current = iterator.next();
			if (current.isEnabled()) {
				return current;
			}
		}
		
		return null;
	}
	
	@Override
	public final void openPickerToReplace(CollageDecoBase decoItem) {
		int i = items.size();
		for (int j = 0; j < i; j++) {
			if (items.get(j) == decoItem) {
				int slotIndex = j;
				// The host receives the list position, which changes whenever bringToFront
				// reorders items.
				host.pickReplacementForSlot(slotIndex);
				return;
			}
		}
	}

	@Override
	public final void onBindItem(ImageSource source, int position) {
		// Positions outside the list, or a null list, are ignored.
		if (items != null && position >= 0 && position < items.size()) {
			StickerItem item = items.get(position);
			item.setItem(source, false);
		}
	}

	@Override
	public final void onSwitchFinished() {
		host.onFlyBackRequested();
		// Clears the pending image once the host has been asked to fly back.
		pendingItem = null;
		pendingItem = null;
	}

	public final void onImageSelected(ImageSource source) {
		if (source != null && source.path != null) {
			host.onEditStart();
		}
	}

	@Override
	public final void onPause() {
		Iterator<StickerItem> iterator = items.iterator();
		while (iterator.hasNext()) {
			StickerItem sticker = iterator.next();
			// Only the bitmaps are dropped on pause; the image sources stay linked to their items.
			if (sticker.item != null)
				sticker.item.setBitmap(null);
		}
	}

	@Override
	public final void onSetItem(ImageSource imageSource, boolean instant) {

		// Fill order: the first empty item from the front, then the first free slot, then a random
		// placement.
		Iterator<StickerItem> iterator = items.iterator();
		StickerItem stickerItem = null;
		while (iterator.hasNext()) {
			stickerItem = iterator.next();
			if (stickerItem.isEmpty()) {
				stickerItem.setItem(imageSource, instant);
				return;
			}
		}

		Iterator<Slot> slotIterator = slots.iterator();
		while (slotIterator.hasNext()) {
			Slot slot = slotIterator.next();
			if (slot.item == null) {
				float slotWidth = slot.width;
				// Both scales divide the slot width, and the smaller one wins; for example, slot
				// width 300 and a 600x400 image give 0.5 and 0.75, so 0.5.
				float widthScale = slotWidth
						/ imageSource.width;
				float heightScale = slotWidth
						/ imageSource.height;

				stickerItem = addItem(imageSource,
						slot.x, slot.y,
						Math.min(widthScale, heightScale), slot.angle, instant);
				slot.item = stickerItem;
				if (!instant) {
					selectOnly(stickerItem);
				}
				return;
			}
		}

		addRandomItem(imageSource, instant);
	}

	@Override
	public final void releaseGl(GL10 gl10) {
		if (items != null) {
			for (StickerItem item : items) {
				// Frees each item's GL buffers before dropping the lists; setupLayout recreates
				// them.
				item.clearBuffers(gl10);
			}
			items.clear();
			items = null;
		}
		
		if (slots != null) {
			slots.clear();
			slots = null;
		}
	}

	@Override
	public final void setItems(ArrayList<ImageSource> arrayList) {
		if (arrayList == null || arrayList.isEmpty() || slots == null
				|| slots.isEmpty()) {
			return;
		}

		int i = slots.size();
		// Keeps only the last slots.size() sources; for example, 5 sources and 3 slots keep
		// indices 2 to 4.
		if (arrayList.size() > i) {
			arrayList = new ArrayList<ImageSource>(arrayList.subList(
					arrayList.size() - i, arrayList.size()));
		}
		int sourceIndex = 0;
		float scaleBy;
		ImageSource source;
		
		for (Iterator<Slot> iterator = slots.iterator(); iterator.hasNext();) {
			Slot slot = iterator.next();
			if (slot.item == null) {
				// With no source left, a free slot still gets an item with a null source, scaled
				// by slot width / 256.
				if (arrayList == null || sourceIndex >= arrayList.size()) {
					source = null;
					scaleBy = 256F;
				} else {
					source = arrayList.get(sourceIndex++);
					// Fits the longer side to the slot width; for example, slot width 400 and an
					// 800x600 image give 0.5.
					scaleBy = Math.max((float) source.width, (float) source.height);
				}
				slot.item = addItem(source, slot.x, slot.y,
						slot.width / scaleBy, slot.angle, true);
			}
		}

	}

	@Override
	public final void openPickerToAdd(CollageDecoBase stickerItem) {
		int idx = -1;
		
		for(int i = 0; i < items.size(); i++) {
			if (stickerItem == items.get(i)) {
				idx = i;
				break;
			}
		}
		
		((CollageEditor) host).openPhotoPickerForSlot(idx);
	}

	private void addRandomItem(ImageSource imageSource, boolean instant) {
		float itemScale = 150F
				/ (Math.max((float) imageSource.width,
						(float) imageSource.height) * scale);
		// A random direction in 0..2π and a radius up to 256 around the centre, with a tilt
		// between -45 and +45 degrees.
		double direction = 6.2831853071795862D * Math.random();
		double distance = 256D * Math.random();
		float x = (float) (distance * Math.cos(direction));
		float y = (float) (distance * Math.sin(direction));
		float angle = (float) Math.toRadians(-45D + 90D * Math.random());
		StickerItem item = addItem(imageSource, x,
				y, itemScale, angle, instant);
		if (!instant) {
			selectOnly(item);
		}
	}

	// New items are put at the front of the list
	private StickerItem addItem(ImageSource imageSource, float x, float y,
			float itemScale, float angle, boolean instant) {
		StickerItem item = new StickerItem(context, imageSource, x, y,
				itemScale, angle, scale, this);
		if (!instant) {
			item.startAnimation();
		}
		synchronized (this) {
			// Inserting at index 0 makes the new item the front-most one.
			items.add(0, item);
			return item;
		}
	}

	@Override
	public final void setupLayout(Context context, XmlNode xmlRoot, float jsonWidth,
			float jsonHeight, float jsonScale) {
		items = new ArrayList<StickerItem>();
		snapshot = new ArrayList<StickerItem>();
		slots = new ArrayList<Slot>();
		AbstractList<XmlNode> slotsList = xmlRoot.children;
		if (slotsList != null && slotsList.size() > 0) {
			// Counts every XML child, including those later skipped for lacking a center.
			layoutSlot = slotsList.size();
			
			for (Iterator<XmlNode> iterator = slotsList.iterator(); iterator.hasNext();) {
				XmlNode xmlNode = iterator.next();
				PointF center = parsePointOrNull(xmlNode.get("center"), jsonWidth, jsonHeight, jsonScale);
				float width = jsonScale * parseFloatOrDefault(xmlNode.get("width"), 100F);
				// Reverses the rotation direction; for example, 90 degrees becomes 2π - π/2 = 3π/2
				// radians.
				float angle = (float) (6.2831853071795862D - Math
						.toRadians(parseFloatOrDefault(
								xmlNode.get("degree"), 0.0F)));
				if (center != null) {
					Slot slot = new Slot(center.x - imageWidth / 2.0F,
							center.y - imageHeight / 2.0F, width, angle);
					slots.add(slot);
					// Slots are shrunk to 75% of the XML width after creation; for example, 200
					// becomes 150.
					slot.width = 0.75F * slot.width;
				}
			}

			// slotSpan stays Float.MAX_VALUE when no child had a center, and unitScale then falls
			// back to the larger image side / 15.
			slotSpan = Float.MAX_VALUE;
			for (Slot slot : slots) {
				slotSpan = Math.min(slotSpan, slot.width);
			}

			// For example, a 1500-wide image gives 100, and a narrowest slot of 300 gives 75, so
			// unitScale is 75.
			unitScale = Math.min(
					Math.max(imageWidth, imageHeight) / 15.0F,
					slotSpan / 4.0F);
		}
	}

	// Counts the items that have no image yet
	@Override
	public final int getEmptyCount() {
		int i = 0;
		if (items != null) {
			Iterator<StickerItem> iterator = items.iterator();
			while (iterator.hasNext()) {
				StickerItem stickerItem = iterator.next();
				if (stickerItem.isEmpty()) {
					i++;
				}
			}
		}
		return i;
	}

	/**
	 * The tapped item flips its enabled state and every other item is disabled; the host stays
	 * locked only while the tapped item is enabled.
	 */
	public final void toggleItem(StickerItem stickerItem) {
		Iterator<StickerItem> iterator = items.iterator();
		boolean locked = false;
		StickerItem item = null;
		while (iterator.hasNext()) {
			item = iterator.next();
			if (stickerItem == item) {
				item.setEnabled(!item.isEnabled(), false);
				locked = item.isEnabled();
			} else {
				item.setEnabled(false, false);
			}
		}
		host.setLocked(locked);
	}

	private void selectItem(StickerItem stickeritem) {
		// Clears every highlight before highlighting just this item.
		selectOnly(null);
		stickeritem.highlighted = true;
	}

	private void selectOnly(StickerItem selected) {
		Iterator<StickerItem> iterator = items.iterator();
		while (iterator.hasNext()) {
			StickerItem item = iterator.next();
			// Passing null clears every highlight.
			item.highlighted = selected == item;
		}
	}

	@Override
	public final Object getTarget(MultiTouchController.TouchSnapshot touchsnapshot) {
		// Multi-touch callback: grabs the front-most item under the touch centre.
		return findItemAt(touchsnapshot);
	}

	@Override
	public final boolean applyTransform(Object itemslot,
			MultiTouchController.TransformState transformstate,
			MultiTouchController.TouchSnapshot touchsnapshot) {
		return handleItemGesture((CollageEditor.Widget) itemslot, transformstate);
	}

	@Override
	public final void releaseTarget(Object itemslot) {
		// When the controller releases an item, it moves to the front and gets the only highlight.
		bringToFront((CollageEditor.Widget) itemslot);
	}

	@Override
	public final synchronized void switchTo(float u, float v,
			ImageSource imagesource, CollageDecoBase decobase) {
		// The whole method holds the editor's lock, which the list mutations also use.
		super.switchTo(u, v, imagesource, decobase);
		selectOnly(null);
	}

	public static final class Slot {

		float x;
		float y;
		float width;
		float angle;

		StickerItem item;

		Slot(float f, float f1, float f2, float f3) {
			x = f;
			y = f1;
			width = f2;
			angle = f3;
			item = null;
		}
	}
}
