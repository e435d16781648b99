/*
 * Edits a collage whose photo slots come from a layout XML node: each cell with exactly four
 * vertices becomes a PhotoFrame in the items list. The list order is the drawing order, so touch
 * and hit tests walk it from the end to reach the topmost frame first. Touches are converted to
 * editor coordinates. In MULTITOUCH mode frames may consume a touch first; otherwise taps toggle
 * selection and a long press on a highlighted frame starts an image switch. In IMAGESWITCH mode,
 * moving the finger highlights a drop frame and lifting it swaps or places the photo. createBitmap
 * composites every filled frame into one offscreen bitmap.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.weldedex.camera.common.xml.XmlNode;
import com.weldedex.zalremex.BrushManager.ItemEntry;
import com.weldedex.zalremex.render.MultiTouchController;
import com.weldedex.zalremex.render.RenderView;

import java.io.File;
import java.util.AbstractList;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class MultiItemEditor extends ImageEditor {
  /**
   * Only fed while not in IMAGESWITCH mode; it delivers taps and long presses to TapListener.
   */
  private GestureDetector gestureDetector;

  public enum InsetState {
    NORMAL,
    INSET,
  }

  /**
   * Frames in layout order, where the list index is the slot number used by onBindItem and the
   * picker callbacks. The list is null before setupLayout and after releaseGl.
   */
  ArrayList<PhotoFrame> items;

  /**
   * The multi-touch controller's target is the topmost frame under the touch centre, and releasing
   * a target highlights it.
   */
  @Override public final Object getTarget(MultiTouchController.TouchSnapshot touch) {
    return findItemAt(touch);
  }

  @Override public final void releaseTarget(Object object) {
    bringToFront((CollageEditor.Widget) object);
  }

  public MultiItemEditor(Context context, ItemEntry colorData, RenderView renderView, EditorHost host) {
    super(context, colorData, renderView, host);
    gestureDetector = new GestureDetector(context, new TapListener());
  }

  @Override public final void setupLayout(Context context, XmlNode layoutNode, float x, float y, float z) {
    AbstractList<XmlNode> cells = layoutNode.children;
    if (cells == null || cells.size() <= 0) return;

    // layoutSlot counts every cell, including cells later skipped for not having four vertices.
    super.layoutSlot = cells.size();
    InsetState insetState = InsetState.NORMAL;
    for (XmlNode cell : cells) {
      PointF[] corners = null;
      AbstractList<XmlNode> vertices = cell.children;
      if (vertices != null && vertices.size() == 4) {
        corners = new PointF[4];
        int idx = 0;
        for (XmlNode vertex : vertices) {
          // Corners keep vertex order; corners[0] and corners[2] are read below as opposite
          // corners.
          corners[idx++] = parsePointOrNull(vertex.get("pt"), x, y, z);
        }
      }
      if (corners != null) {
        final PhotoFrame item = new PhotoFrame(context, insetState, corners, imageWidth, imageHeight, scale, this);
        // The lock matches the one held by the touch-up branch of dispatchTouchEvent, which walks
        // this list.
        synchronized(this) {
          if (this.items == null) this.items = new ArrayList<PhotoFrame>();
          this.items.add(item);
        }
        // A cell spanning the whole image, from (0,0) to (imageWidth, imageHeight), turns on INSET
        // for every frame created after it. The full-image frame itself keeps the state it was
        // built with.
        if (corners[0].x == 0.0F && corners[0].y == 0.0F && corners[2].x == imageWidth && corners[2].y == imageHeight) {
          insetState = InsetState.INSET;
        }
      }
    }
    slotSpan = Float.MAX_VALUE;
    for (PhotoFrame item : this.items) {
      super.slotSpan = Math.min(super.slotSpan, Math.min(item.frameWidth, item.frameHeight));
    }
    // slotSpan is the smallest frame side. For example, a 1500x1000 image with a smallest span of
    // 200 gives unitScale = min(1500/15, 200/4) = min(100, 50) = 50.
    unitScale = Math.min(Math.max(imageWidth, imageHeight) / 15.0F, super.slotSpan / 4.0F);
  }

  @Override public final void releaseGl(GL10 gl) {
    if (items != null) {
      for (PhotoFrame item : items) {
        // Each frame frees its GL buffers first. Dropping the list afterwards makes the
        // null-checking methods do nothing until setupLayout runs again.
        item.clearBuffers(gl);
      }
      items.clear();
      items = null;
    }
  }

  @Override public final ArrayList<ImageSource> getItems() {
    final ArrayList<ImageSource> images = new ArrayList<ImageSource>();
    for (PhotoFrame item : items) {
      // Only filled frames contribute, in slot order, so the result is shorter than the slot count
      // when some slots are empty.
      if (item.item != null) images.add(item.item);
    }
    return images;
  }

  @Override public final CollageDecoBase getLayerAt(int layerIndex) {
    return items.get(layerIndex);
  }

  @Override public final ArrayList<String> getItemNames() {
    final ArrayList<String> images = new ArrayList<String>();
    for (PhotoFrame item : items) {
      if (item.item != null && item.item.path != null) images.add(item.item.path);
    }
    return images;
  }

  @Override public final void setItems(ArrayList<ImageSource> newItems) {
    if (newItems == null || newItems.isEmpty()) return;

    // Keep only the last items that fit into the empty slots.
    final int slotCount = getEmptyCount();
    if (newItems.size() > slotCount) {
      // For example, with 3 empty slots and 5 new items, only the items at indexes 2, 3 and 4 are
      // kept.
      newItems = new ArrayList<ImageSource>(newItems.subList(newItems.size() - slotCount, newItems.size()));
    }

    int rotateSlot = 0;
    for (final PhotoFrame item : items) {
      if (rotateSlot >= newItems.size()) return;

      // Filled frames are skipped, so new items go into empty frames in slot order until the new
      // items run out.
      if (!item.isEmpty()) continue;
      item.setItem(newItems.get(rotateSlot++), true);
    }
  }

  @Override public final int getEmptyCount() {
    int slot = 0;
    if (items != null) {
      for (PhotoFrame item : items) {
        if (item.isEmpty()) {
          ++slot;
        }
      }
    }
    return slot;
  }

  @Override public final void onSetItem(ImageSource item, boolean fadeIn) {
    if (items == null) return;
    // The first empty frame in slot order takes the item; if no frame is empty, the item is
    // dropped.
    for (final PhotoFrame frame : items) {
      if (frame.isEmpty()) {
        frame.setItem(item, fadeIn);
        return;
      }
    }
  }

  @Override public final void onBindItem(ImageSource item, int slot) {
    // An out-of-range slot is ignored. A valid one replaces whatever the frame holds, without a
    // fade.
    if (items != null && slot >= 0 && slot < items.size()) {
      items.get(slot).setItem(item, false);
    }
  }

  @Override public final void openPickerToAdd(CollageDecoBase from) {
    int slot = -1;
    for (int i = 0; i < items.size(); i++) {
      if (from == items.get(i)) {
        slot = i;
        break;
      }
    }
    ((CollageEditor)host).openPhotoPickerForSlot(slot);
  }

  @Override public final void openPickerToReplace(CollageDecoBase frame) {
    final int size = items.size();
    for (int i = 0; i < size; i++) {
      final PhotoFrame slot = items.get(i);
      if (slot == frame) {
        // The host is called only when the frame is found.
        host.pickReplacementForSlot(i);
        break;
      }
    }
  }

  /**
   * Returns true only if it cleared at least one frame whose photo file no longer exists. The
   * CURRENT_IMAGE marker and items without a path are left alone.
   */
  @Override public final boolean isReady() {
    boolean changed = false;
    int i = items.size() - 1;
    for (; i >= 0; --i) {
      final PhotoFrame slot = items.get(i);
      if (slot.item != null) {
        if (slot.item.path != null && !"CURRENT_IMAGE".equals(slot.item.path)
            && !new File(slot.item.path).exists()) {
          slot.clearPhoto();
          changed = true;
        }
      }
    }
    return changed;
  }

  @Override public final void drawContent(GL10 gl, float zoom) {
    if (items == null) return;

    for (int i = 0, sz =  items.size(); i < sz; i++) {
      PhotoFrame item = items.get(i);
      // Every frame's border is recomputed from the current centre before it is drawn.
      item.setBorder(scaleValue(centerX), computeSlotOffset(scaleValue(centerX), centerY));
      item.drawGl(gl, zoom, this);
    }
  }

  //====================================================================================================================
  //                                                  Motion processing
  //====================================================================================================================
  @Override public final boolean dispatchTouchEvent(MotionEvent event) {
    // Coordinates are converted to editor space and written back into the event itself, so frames,
    // the gesture detector and touchHandler all see local coordinates.
    super.dispatchTouchEvent(event);

    final float vX = toLocalX(event.getX()), vY = toLocalY(event.getY());
    event.setLocation(vX, vY);

    if (editMode == EditMode.MULTITOUCH) {
      // Frames are walked top-down, and the first frame that consumes the event ends dispatch.
      int i = (items == null ? 0 : items.size()) - 1;
      while (i >= 0) {
        if (items.get(i--).dispatchTouchEvent(event)) return true;
      }
    }

    if (editMode == EditMode.IMAGESWITCH) {
      boolean swapped = false;
      switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
          animX = event.getX();
          animY = event.getY();
          boolean found = false;
          // While dragging, only the topmost frame under the finger is highlighted; all others are
          // cleared. The frame the drag started from and any frame already showing the same photo
          // path are skipped.
          for (int j = (items == null ? 0 : items.size()) - 1; j >= 0; j--) {
            final PhotoFrame frame = items.get(j);
            final String pendingName = pendingItem.path;
            final String frameName = frame.isEmpty() ? null : frame.item.path;
            if (frame != pendingTarget && !(pendingName != null && pendingName.equals(frameName))) {
              if (!found && frame.hitTest(animX, animY)) {
                frame.highlighted = true;
                found = true;
              } else {
                frame.setHighlighted(false);
              }
            }
          }
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          // On release, the highlighted frame receives the dragged photo. If the drag started from
          // a frame, that frame takes the target's old photo, completing a swap, and the target is
          // selected. A swap, or a drag from a frame, finishes the switch; otherwise it flies back
          // when dimmed and ends the switch when not.
          synchronized(this) {
            for (int j = (items == null ? 0 : items.size()) - 1; j >= 0; j--) {
              final PhotoFrame item = items.get(j);
              if (!(item == pendingTarget) && item.highlighted) {
                final ImageSource targetItem = item.item;
                item.setItem(pendingItem, false);
                if (pendingTarget != null) {
                  ((PhotoFrame)pendingTarget).setItem(targetItem, false);
                  if (item.isEnabled()) item.setEnabled(false, true);
                  selectItem(item, true);
                }
                swapped = true;
              } else {
                selectItem(item, true);
              }
              item.setHighlighted(false);
            }
            if (swapped || pendingTarget != null) {
              onSwitchFinished();
            } else if (dimmed) {
              startFlyBack();
            } else {
              endSwitch();
            }
          }
          break;
      }
      // IMAGESWITCH consumes every event and skips tap detection.
      return true;
    }

    //Tap detection.
    gestureDetector.onTouchEvent(event);

    // Lifting or cancelling clears every highlight before touchHandler gets the event.
    if (editMode == EditMode.MULTITOUCH) {
      final int size = items == null ? 0 : items.size();
      switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          for (int i = 0; i < size; i++) {
            items.get(i).setHighlighted(false);
          }
          break;
        default:
          break;
      }
      return touchHandler.onTouchEvent(event);
    }
    return false;
  }

  @Override public final void onSwitchFinished() {
    host.onFlyBackRequested();
    editMode = EditMode.MULTITOUCH;
    pendingTarget = null;
    pendingItem = null;
  }

  @Override public final void bringToFront(CollageEditor.Widget widget) {
    if (widget != null) widget.setHighlighted(true);
  }

  public final void clearSelection() {
    for (PhotoFrame item : items) {
      item.setEnabled(false, false);
    }
    host.setLocked(false);
  }

  /**
   * Every frame other than from is disabled. The host is locked only if from reports itself
   * enabled after its own setEnabled call.
   */
  public final void selectItem(PhotoFrame from, boolean byHighlighting) {
    boolean hasSelection = false;
    for (PhotoFrame item : items) {
      if (from == item) {
        item.setEnabled(false, byHighlighting);
        hasSelection = item.isEnabled();
      } else {
        item.setEnabled(false, false);
      }
    }
    host.setLocked(hasSelection);
  }

  /**
   * Flips the tapped frame and turns all others off. A null slot, such as a tap on empty space,
   * clears every frame and unlocks the host.
   */
  public final void toggleItem(PhotoFrame slot) {
    boolean hasSelection = false;
    for (PhotoFrame item : items) {
      if (slot == item) {
        item.setEnabled(!item.isEnabled(), false);
        hasSelection = item.isEnabled();
      } else {
        item.setEnabled(false, false);
      }
    }
    host.setLocked(hasSelection);
  }

  @Override public final int getCount() {
    return items == null || items.isEmpty() ? 0 : items.size();
  }

  @Override public final CollageEditor.Widget findItemAt(MultiTouchController.TouchSnapshot touch) {
     final float vX = touch.centerX, vY = touch.centerY;
     for (int i = items.size() - 1; i >= 0; i--) {
        final PhotoFrame slot = items.get(i);
         if (slot.hitTest(vX, vY)) {
           return slot;
         }
       }
     return null;
   }

  @Override public final Bitmap createBitmap(Context context) {
    Bitmap bmp = null;
    // An out-of-memory error is retried once after a collection; a second failure propagates to
    // the caller.
    try {
      bmp = Bitmap.createBitmap((int) getWidth(), (int) getHeight(), Bitmap.Config.ARGB_8888);
    } catch (OutOfMemoryError e) {
      Log.e("Zalremex", "Error on create bitmap.", e);
      System.gc();
      bmp = Bitmap.createBitmap((int) getWidth(), (int) getHeight(), Bitmap.Config.ARGB_8888);
    }

    if (bmp == null) return null;

    final Canvas canvas = new Canvas(bmp);
    final ArrayList<PhotoFrame> bitmaps = new ArrayList<PhotoFrame>();
    bitmaps.addAll(items);
    // insetMode holds when some frame is INSET and the first frame is empty. Photos then use SRC,
    // which replaces pixels, instead of SRC_ATOP, which draws only over pixels already present.
    boolean insetMode = hasInsetItem(bitmaps) && bitmaps.get(0).isEmpty();

    // Create mask paint.
    final Paint paint = new Paint();
    paint.setColor(Color.WHITE);
    paint.setAntiAlias(true);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

    final Paint itemPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    itemPaint.setXfermode(insetMode ? new PorterDuffXfermode(PorterDuff.Mode.SRC) : new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

    // Frames are drawn in slot order, so later frames cover earlier ones; empty frames draw
    // nothing.
    for (PhotoFrame bitmap : bitmaps) {
      if (!bitmap.isEmpty()) bitmap.drawContent(context, canvas, paint, itemPaint);
    }
    return bmp;
  }

  private static boolean hasInsetItem(ArrayList<PhotoFrame> items) {
    for (final PhotoFrame item : items) {
      if (InsetState.INSET == item.mode) return true;
    }
    return false;
  }

  @Override public final void onPause() {
    // Only the loaded bitmaps are dropped; frames keep their image sources.
    for (PhotoFrame item : items) {
      if (item.item != null) item.item.setBitmap(null);
    }
  }

  @Override public final CollageDecoBase getSelectedItem() {
    for (PhotoFrame item : items) {
      if (item.isEnabled()) return item;
    }
    return null;
  }

  private final class TapListener extends GestureDetector.SimpleOnGestureListener {
    @Override public final boolean onSingleTapUp(MotionEvent e) {
      // Toggles the topmost frame under the tap, or clears all frames when none is hit.
      PhotoFrame selected = null;
      for (int i = items.size() - 1; i >= 0; i--) {
        final PhotoFrame slot = items.get(i);
        if (slot.hitTest(e.getX(), e.getY())) {
          selected = slot;
          break;
        }
      }
      toggleItem(selected);
      return super.onSingleTapUp(e);
    }

    @Override public final void onLongPress(MotionEvent e) {
      for (int i = (items == null ? 0 : items.size()) - 1; i >= 0; --i) {
        final PhotoFrame slot = items.get(i);
        // The switch starts with the photo of a highlighted, filled frame. The event is rewritten
        // to ACTION_UP so touchHandler ends its current gesture. Every frame's highlight is
        // cleared either way.
        if (!slot.isEmpty() && slot.highlighted) {
          switchTo(e.getX(), e.getY(), slot.item, slot);
          e.setAction(MotionEvent.ACTION_UP);
          touchHandler.onTouchEvent(e);
        }
        slot.setHighlighted(false);
      }
    }
  }
}
