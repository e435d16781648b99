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
		public final boolean onSingleTapUp(MotionEvent paramMotionEvent) {
			// Ends with the front-most (lowest index) item under the tap
			StickerItem localStickerItem = null;
			for (int i = -1 + CollageEditor2.this.items.size(); i >= 0; --i) {
				StickerItem candidate = CollageEditor2.this.items.get(i);
				if (candidate.hitTest(paramMotionEvent.getX(),
						paramMotionEvent.getY()))
					localStickerItem = candidate;
			}
			toggleItem(localStickerItem);
			return super.onSingleTapUp(paramMotionEvent);
		}
	}

	private Context context;
	private GestureDetector gestureDetector;
	ArrayList<StickerItem> items;
	private ArrayList<StickerItem> snapshot;
	private ArrayList<Slot> slots;

	public CollageEditor2(Context context, BrushManager.ItemEntry itemEntry,
			RenderView renderView, EditorHost host) {
		super(context, itemEntry, renderView, host);
		this.context = context;
		gestureDetector = new GestureDetector(context, new GestureListener());
	}

	@Override
	public final CollageEditor.Widget findItemAt(MultiTouchController.TouchSnapshot touchSnapshot) {
		float f2 = touchSnapshot.centerX;
		float f3 = touchSnapshot.centerY;
		// Returns the front-most item containing the touch centre, or null.
		Iterator<StickerItem> localIterator = items.iterator();
		while (localIterator.hasNext()) {
			StickerItem localStickerItem = localIterator.next();
			if (localStickerItem.hitTest(f2, f3))
				return localStickerItem;
		}
		return null;
	}

	@Override
	public final ArrayList<ImageSource> getItems() {
		// Returns null rather than an empty list when there are no items; sources are listed back
		// to front, skipping items without one.
		ArrayList<ImageSource> localArrayList = null;
		if ((items != null) && (!items.isEmpty())) {
			localArrayList = new ArrayList<ImageSource>();
			for (int i = -1 + items.size(); i >= 0; --i) {
				ImageSource localImageSource = items.get(i).item;
				if (localImageSource == null)
					continue;
				localArrayList.add(localImageSource);
			}
		}
		return localArrayList;
	}

	@Override
	public final CollageDecoBase getLayerAt(int i) {
		return items.get(i);
	}

	@Override
	public final ArrayList<String> getItemNames() {
		// Same ordering and null result as getItems; items without a path are skipped.
		ArrayList<String> localArrayList = null;
		if ((items != null) && (!items.isEmpty())) {
			localArrayList = new ArrayList<String>();
			for (int i = -1 + items.size(); i >= 0; --i) {
				ImageSource localImageSource = items.get(i).item;
				if ((localImageSource == null) || (localImageSource.path == null))
					continue;
				localArrayList.add(localImageSource.path);
			}
		}
		return localArrayList;
	}

	@Override
	public final void bringToFront(CollageEditor.Widget slot) {
		if (slot != null) {
			StickerItem item = (StickerItem) slot;
			int i = items.indexOf(item);
			// Only moves the item if it is not already at the front; an item that is not in the
			// list is still passed to selectOnly.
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
			// Item coordinates are centre-based, so the origin is moved to the bitmap centre.
			canvas.translate(getWidth() / 2,  getHeight() / 2);

			Paint paintB = new Paint();
			paintB.setFilterBitmap(true);
			paintB.setColor(0xffffffff);
			paintB.setAntiAlias(true);
			// SRC_ATOP draws only where the canvas already has pixels.
			paintB.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

			Paint paintP = new Paint();
			paintP.setFilterBitmap(true);
			paintP.setColor(0xffffffff);
			paintP.setAntiAlias(true);
			ArrayList<StickerItem> drawItem = new ArrayList<StickerItem>();
			// Drawn from a copy, back to front, matching drawContent.
			drawItem.addAll(items);
			StickerItem item = null;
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
		// Copies the list under the same lock that addItem and bringToFront use, so drawing runs
		// on a stable copy without holding the lock.
		synchronized (this) {
			snapshot.clear();
			for (StickerItem item : items) {
				snapshot.add(item);
			}
		}
		// Drawn from the end back to index 0, so index 0, the front-most item, is drawn last and
		// appears on top.
		for (int i = snapshot.size() - 1; i >= 0; --i) {
			StickerItem item = snapshot.get(i);
			if (item != null) {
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
			state.set(widget.getX(), widget.getY(), widget.getScale(), false,
					1.0F, 1.0F, widget.getRotation());
		}
	}

	@Override
	public final int getCount() {
		int itemsCount = 0;
		if (items != null && !items.isEmpty()) {
			itemsCount = items.size();
		}
		return itemsCount;
	}
	
	@Override
	public final boolean handleItemGesture(CollageEditor.Widget widget, MultiTouchController.TransformState transformstate) {
		if (widget != null) {
			widget.layout(transformstate.x, transformstate.y,
					transformstate.getScale(), transformstate.getAngle());
		}
		// Always reports the gesture as handled, even with no widget.
		return true;
	}

	@Override
	public final boolean isReady() {
		boolean flag = false;
		// Walks backwards so that removing index i does not shift the items still to be visited.
		for (int i = -1 + items.size(); i >= 0; --i) {
			StickerItem localStickerItem = items.get(i);
			// Drops items whose file no longer exists, except the CURRENT_IMAGE marker, and frees
			// any slot pointing at them; returns true if anything was removed.
			if ((localStickerItem.item != null)
					&& (localStickerItem.item.path != null)
					&& (!"CURRENT_IMAGE"
							.equals(localStickerItem.item.path))
					&& (!new File(localStickerItem.item.path)
							.exists())) {
				Iterator<Slot> localIterator = slots.iterator();
				while (localIterator.hasNext()) {
					Slot localSlot = localIterator.next();
					if (localSlot.item == localStickerItem)
						localSlot.item = null;
				}
				synchronized (this) {
					items.remove(i);
				}
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
		boolean flag = false;
		super.dispatchTouchEvent(motionEvent);
		float f = toLocalX(motionEvent.getX());
		float localFloat2 = toLocalY(motionEvent.getY());
		// From here on the event carries editor-local coordinates, so all later hit tests use
		// local space.
		motionEvent.setLocation(f, localFloat2);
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
					// Does not stop at the first hit: every empty item under the drop point
					// receives the pending image.
					while (i > j) {
						StickerItem localStickerItem3 = items.get(j);
						if ((localStickerItem3.isEmpty())
								&& (localStickerItem3.hitTest(animX, animY))) {
							localStickerItem3.setItem(pendingItem, false);
							selectOnly(localStickerItem3);
							flag = true;
						}
						localStickerItem3.highlighted = false;
						++j;
					}
					if (flag) {
						// A drop inside the image bounds, which are centred on the origin, that
						// misses every empty item adds a new item; otherwise the switch is
						// cancelled.
						onSwitchFinished();
					} else if ((animX > -imageWidth / 2.0F)
							&& (animX < imageWidth / 2.0F)
							&& (animY > -imageHeight / 2.0F)
							&& (animY < imageHeight / 2.0F)) {
						// Scales the new item so its longer side is 150 / scale; a 1500 px side at
						// scale 0.5 gives 0.2.
						float f2 = 150.0F
								/ (Math.max((float) pendingItem.width,
										(float) pendingItem.height) * scale);
						StickerItem localStickerItem2 = addItem(pendingItem,
								animX, animY, f2, 0.0F, false);
						selectOnly(localStickerItem2);
						onSwitchFinished();
					} else {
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
				int localInt2 = 0;
				if (items != null)
					localInt2 = items.size();
				for (int localInt1 = 0; localInt1 < localInt2; ++localInt1) {
					StickerItem localStickerItem1 = items
							.get(localInt1);
					// Highlights the first empty item under the pointer while dragging; if none is
					// hit, all highlights are cleared.
					if ((localStickerItem1.isEmpty())
							&& (localStickerItem1.hitTest(animX, animY))) {
						selectItem(localStickerItem1);
						flag = true;
						break;
					}
				}
				if (!flag)
					selectOnly(null);
				break;
			}
			}
			// Image-switch mode always reports the event as consumed.
			flag = true;
		} else {
			gestureDetector.onTouchEvent(motionEvent);
			if (editMode == EditMode.MULTITOUCH) {
				Iterator<StickerItem> localIterator = items.iterator();
				// Only the front-most item gets the first chance to consume the event.
				if (localIterator.hasNext()
						&& localIterator.next().dispatchTouchEvent(motionEvent)) {
					flag = true;
				} else {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						boolean flag2 = false;
						Iterator<StickerItem> itemIterator = items
								.iterator();
						while (itemIterator.hasNext()) {
							StickerItem item = itemIterator
									.next();
							// On ACTION_DOWN, the first hit item in list order, the front-most,
							// receives the event.
							if (item.hitTest(f, localFloat2)) {
								flag2 = true;
								item.dispatchTouchEvent(motionEvent);
								break;
							}
						}
						if (!flag2)
							selectOnly(null);
					}
					flag = touchHandler.onTouchEvent(motionEvent);
				}
			}
		}
		return flag;
	}

	@Override
	public final CollageDecoBase getSelectedItem() {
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
				host.setSlot(slotIndex);
				return;
			}
		}
	}

	@Override
	public final void onBindItem(ImageSource source, int position) {
		// Out-of-range positions are ignored.
		if (items != null && position >= 0 && position < items.size()) {
			StickerItem item = items.get(position);
			item.setItem(source, false);
		}
	}

	@Override
	public final void onSwitchFinished() {
		host.onFlyBackRequested();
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
		Iterator<StickerItem> localIterator = items.iterator();
		while (localIterator.hasNext()) {
			StickerItem localStickerItem = localIterator.next();
			if (localStickerItem.item != null)
				localStickerItem.item.setBitmap(null);
		}
	}

	@Override
	public final void onSetItem(ImageSource imageSource, boolean flag) {

		Iterator<StickerItem> iterator = items.iterator();
		StickerItem stickerItem = null;
		while (iterator.hasNext()) {
			stickerItem = iterator.next();
			// Empty items are filled first, then free slots; a random placement is used only when
			// both are exhausted.
			if (stickerItem.isEmpty()) {
				stickerItem.setItem(imageSource, flag);
				return;
			}
		}

		Iterator<Slot> iterator1 = slots.iterator();
		while (iterator1.hasNext()) {
			Slot slot = (Slot) iterator1.next();
			if (slot.item == null) {
				float f = slot.width;
				// min(width / w, width / h) makes the longer image side equal the slot width; a
				// 600x400 image in a 300-wide slot gets 0.5.
				float f1 = f
						/ imageSource.width;
				float f2 = f
						/ imageSource.height;

				stickerItem = addItem(imageSource,
						slot.x, slot.y,
						Math.min(f1, f2), slot.angle, flag);
				slot.item = stickerItem;
				if (!flag) {
					selectOnly(stickerItem);
				}
				return;
			}
		}

		addRandomItem(imageSource, flag);
	}

	@Override
	public final void releaseGl(GL10 gl10) {
		if (items != null) {
			for (StickerItem item : items) {
				item.clearBuffers(gl10);
			}
			// items and slots stay null until setupLayout runs again.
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
		// When there are more sources than slots, only the last slots.size() sources are kept; 5
		// sources and 3 slots keep sources 2 to 4.
		if (arrayList.size() > i) {
			arrayList = new ArrayList<ImageSource>(arrayList.subList(
					arrayList.size() - i, arrayList.size()));
		}
		int widthOrH = 0;
		float scaleBy;
		ImageSource source;
		
		for (Iterator<Slot> iterator = slots.iterator(); iterator.hasNext();) {
			Slot slot = iterator.next();
			if (slot.item == null) {
				// Empty slots left over after the sources run out get an item with no image,
				// scaled as if its longer side were 256.
				if (arrayList == null || widthOrH >= arrayList.size()) {
					source = null;
					scaleBy = 256F;
				} else {
					source = arrayList.get(widthOrH++);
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

	private void addRandomItem(ImageSource imageSource, boolean flag) {
		float f = 150F
				/ (Math.max((float) imageSource.width,
						(float) imageSource.height) * scale);
		// Random position within a radius of 256 around the centre, and a rotation between −45 and
		// +45 degrees, in radians.
		double d = 6.2831853071795862D * Math.random();
		double d1 = 256D * Math.random();
		float f1 = (float) (d1 * Math.cos(d));
		float f2 = (float) (d1 * Math.sin(d));
		float f3 = (float) Math.toRadians(-45D + 90D * Math.random());
		StickerItem localStickerItem = addItem(imageSource, f1,
				f2, f, f3, flag);
		if (!flag) {
			selectOnly(localStickerItem);
		}
	}

	// New items are put at the front of the list
	private StickerItem addItem(ImageSource imageSource, float x, float y,
			float itemScale, float angle, boolean flag) {
		StickerItem item = new StickerItem(context, imageSource, x, y,
				itemScale, angle, scale, this);
		if (!flag) {
			item.startAnimation();
		}
		synchronized (this) {
			// Index 0 is the front of the stack, and the list is changed only under the editor
			// lock that drawContent reads with.
			items.add(0, item);
			return item;
		}
	}

	@Override
	public final void setupLayout(Context context, XmlNode xmdNode, float f,
			float f1, float f2) {
		items = new ArrayList<StickerItem>();
		snapshot = new ArrayList<StickerItem>();
		slots = new ArrayList<Slot>();
		AbstractList<XmlNode> slotsList = xmdNode.children;
		if (slotsList != null && slotsList.size() > 0) {
			layoutSlot = slotsList.size();
			
			for (Iterator<XmlNode> iterator = slotsList.iterator(); iterator.hasNext();) {
				XmlNode xmlNode = iterator.next();
				PointF pointD = parsePointOrNull(xmlNode.get("center"), f, f1, f2);
				float f4 = f2 * parseFloatOrDefault(xmlNode.get("width"), 100F);
				// Degrees are turned into radians and subtracted from 2π, which flips the rotation
				// direction; 90 gives 2π − π/2 = 3π/2.
				float f5 = (float) (6.2831853071795862D - Math
						.toRadians(parseFloatOrDefault(
								xmlNode.get("degree"), 0.0F)));
				if (pointD != null) {
					// Slot positions are shifted so the origin is the image centre, the same space
					// items and touches use.
					Slot slot = new Slot(pointD.x - imageWidth / 2.0F,
							pointD.y - imageHeight / 2.0F, f4, f5);
					slots.add(slot);
					// The stored width is shrunk to 75% after parsing; a width of 200 becomes 150.
					slot.width = 0.75F * slot.width;
				}
			}

			slotSpan = Float.MAX_VALUE;
			for (Slot slot : slots) {
				slotSpan = Math.min(slotSpan, slot.width);
			}

			// Smaller of a fifteenth of the longer image side and a quarter of the narrowest slot;
			// a 1500x1000 image with a 200-wide smallest slot gives min(100, 50) = 50.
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

	public final void toggleItem(StickerItem stickerItem) {
		Iterator<StickerItem> iterator = items.iterator();
		boolean flag = false;
		StickerItem stickeritem1 = null;
		while (iterator.hasNext()) {
			stickeritem1 = iterator.next();
			if (stickerItem == stickeritem1) {
				stickeritem1.setEnabled(!stickeritem1.isEnabled(), false);
				// The host is locked only when the tapped item ends up enabled; a null argument
				// disables every item and unlocks.
				flag = stickeritem1.isEnabled();
			} else {
				stickeritem1.setEnabled(false, false);
			}
		}
		host.setLocked(flag);
	}

	private void selectItem(StickerItem stickeritem) {
		selectOnly(null);
		stickeritem.highlighted = true;
	}

	private void selectOnly(StickerItem stickeritem) {
		Iterator<StickerItem> iterator = items.iterator();
		while (iterator.hasNext()) {
			StickerItem stickeritem1 = iterator.next();
			stickeritem1.highlighted = stickeritem == stickeritem1;
		}
	}

	@Override
	public final Object setTextStyle(MultiTouchController.TouchSnapshot touchsnapshot) {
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
		bringToFront((CollageEditor.Widget) itemslot);
	}

	@Override
	public final synchronized void switchTo(float f, float f1,
			ImageSource imagesource, CollageDecoBase decobase) {
		super.switchTo(f, f1, imagesource, decobase);
		selectOnly(null);
	}

	/**
	 * Position is relative to the image centre, width is already reduced to 75%, and angle is in
	 * radians; item stays null until the slot is filled.
	 */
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
