/*
 * Lays out a set of clipped image regions from an XML grid and shows one picture as mirrored
 * copies. setupLayout builds one ClippedImageView per grid node that has exactly four points.
 * applyMirrorMode, run from the constructor, then sets each region's horizontal and vertical flips
 * from the deco key. A touch resolves to a region through findItemAt, and a gesture on one region
 * is applied to every other region with the same scale and angle, so the copies move together.
 * drawContent draws the regions through GL, while createBitmap renders the non-empty regions into
 * an ARGB bitmap of the layer's size.
 */
package com.weldedex.zalremex.render.editor.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.MotionEvent;

import com.weldedex.camera.common.xml.XmlNode;
import com.weldedex.zalremex.BrushManager.ItemEntry;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.MultiTouchController.TouchSnapshot;
import com.weldedex.zalremex.render.MultiTouchController.TransformState;
import com.weldedex.zalremex.render.editor.collage.CollageDecoBase;
import com.weldedex.zalremex.render.editor.collage.CollageEditor.Widget;
import com.weldedex.zalremex.render.editor.collage.EditorHost;
import com.weldedex.zalremex.render.editor.collage.ImageEditor;
import com.weldedex.zalremex.render.editor.collage.ImageSource;
import com.weldedex.zalremex.render.editor.collage.MultiItemEditor.InsetState;

import java.io.File;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public final class MirrorLayer extends ImageEditor {

	/**
	 * Regions in grid order, created lazily under the instance lock in setupLayout and set to null
	 * by releaseGl. Index i is the i-th grid node that had four points, which is the index the
	 * flip arrays and onBindItem use.
	 */
	private ArrayList<ClippedImageView> regions;

	@Override
	public Object getTarget(TouchSnapshot point) {
		return findItemAt(point);
	}

	@Override
	public boolean applyTransform(Object item, TransformState st, TouchSnapshot point) {
		return handleItemGesture((Widget) item, st);
	}

	public MirrorLayer(Context ctx, ItemEntry deco, RenderView rv, EditorHost editHost) {
		super(ctx, deco, rv, editHost);
		applyMirrorMode(deco);
	}

	/**
	 * Picks two flip arrays for the deco key, one entry per region: xFlip goes through setFlipped
	 * and yFlip is stored in flipY. A key with no case leaves both arrays empty, so no region
	 * changes. A two-entry pattern only touches the first two regions. For example, the pattern
	 * xFlip {false,true,true,false} with yFlip {false,false,true,true} leaves region 0 as is,
	 * flips region 1 horizontally, flips region 2 both ways and flips region 3 vertically.
	 */
	private void applyMirrorMode(ItemEntry deco) {
		boolean[] xFlip = new boolean[0];
		boolean[] yFlip = new boolean[0];
		switch (deco.getKey()) {
		case 30191:
			xFlip = new boolean[] { false, true };
			break;
		case 30192:
			xFlip = new boolean[] { true, false };
			break;
		case 30193:
			yFlip = new boolean[] { false, true };
			break;
		case 30194:
			yFlip = new boolean[] { true, false };
			break;
		case 30195:
			xFlip = new boolean[] { false, true };
			yFlip = new boolean[] { false, true };
			break;
		case 30196:
			xFlip = new boolean[] { true, false };
			yFlip = new boolean[] { true, false };
			break;
		case 30197:
			xFlip = new boolean[] { false, true, true, false };
			yFlip = new boolean[] { false, false, true, true };
			break;
		case 30198:
			xFlip = new boolean[] { true, false, false, true };
			yFlip = new boolean[] { false, false, true, true };
			break;
		case 30199:
			xFlip = new boolean[] { false, true, true, false };
			yFlip = new boolean[] { true, true, false, false };
			break;
		case 301910:
			xFlip = new boolean[] { true, false, false, true };
			yFlip = new boolean[] { true, true, false, false };
			break;
		}
		for (int i = 0; i < regions.size(); i++) {
			if (xFlip.length > i)
				regions.get(i).setFlipped(xFlip[i]);
			if (yFlip.length > i)
				regions.get(i).flipY = yFlip[i];
		}
	}

	/**
	 * Each child of root is a grid node whose own children must be exactly four point nodes; a
	 * node with any other count is skipped. layoutSlot still counts every grid node, including the
	 * skipped ones.
	 */
	@Override
	public void setupLayout(Context ctx, XmlNode root, float vw, float vh, float s) {
		AbstractList gridNodes = root.children;
		if (gridNodes == null || gridNodes.size() <= 0)
			return;
		layoutSlot = gridNodes.size();
		InsetState inset = InsetState.NORMAL;
		for (int g = 0; g < gridNodes.size(); g++) {
			XmlNode gridNode = (XmlNode) gridNodes.get(g);
			AbstractList posNodes = gridNode.children;
			PointF[] positions = null;
			if (posNodes != null && posNodes.size() == 4) {
				positions = new PointF[4];
				Iterator iter = posNodes.iterator();
				int p = 0;
				while (iter.hasNext()) {
					// Each point comes from the node's pt attribute, parsed against the view size
					// and scale s.
					positions[p++] = parsePointOrNull(((XmlNode) iter.next()).get("pt"), vw, vh, s);
				}
			}
			if (positions != null) {
				ClippedImageView v = new ClippedImageView(inset, positions, imageWidth, imageHeight, scale, this);
				synchronized (this) {
					if (regions == null)
						regions = new ArrayList<>();
					regions.add(v);
				}
				// A region whose first point is the origin and whose third point is the image's
				// far corner covers the whole image. Every region built after it gets INSET, while
				// the full region keeps the state it was built with.
				if (positions[0].x == 0 && positions[0].y == 0 && positions[2].x == imageWidth
						&& positions[2].y == imageHeight) {
					inset = InsetState.INSET;
				}
			}
		}
		// smallest side among all regions
		slotSpan = Float.MAX_VALUE;
		for (ClippedImageView v : regions) {
			slotSpan = Math.min(slotSpan, Math.min(v.frameWidth, v.frameHeight));
		}
		// unitScale is the smaller of one fifteenth of the image's longer side and a quarter of
		// the smallest region side. For example, a 1500x1000 image whose smallest region side is
		// 600 gives min(100, 150) = 100.
		unitScale = Math.min(Math.max(imageWidth, imageHeight) / 15.0F, slotSpan / 4f);
		// Only the first region is enabled here; the others keep their default state.
		if (regions != null && !regions.isEmpty()) {
			ClippedImageView firstFrame = regions.get(0);
			firstFrame.setEnabled(true, true);
		}
	}

	@Override
	public void releaseTarget(Object key) {

	}

	/**
	 * Frees each region's GL buffers and drops the list, so region data must be rebuilt by
	 * setupLayout before the regions are used again.
	 */
	@Override
	public void releaseGl(GL10 gl) {
		if (regions != null) {
			for (ClippedImageView v : regions) {
				v.clearBuffers(gl);
			}
			regions.clear();
			regions = null;
		}
	}

	/**
	 * Returns region images in region order. A source shared by several regions appears once per
	 * region.
	 */
	@Override
	public ArrayList<ImageSource> getItems() {
		ArrayList<ImageSource> list = new ArrayList<ImageSource>();
		for (ClippedImageView v : regions) {
			if (v.image != null) {
				list.add(v.image);
			}
		}
		return list;
	}

	/**
	 * Fills only empty regions, taking items in order. A filled region is skipped without using up
	 * an item, and the loop stops once the items run out. For example, with three regions where
	 * the middle one is filled, items {A,B} give A, the kept image, then B.
	 */
	@Override
	public void setItems(ArrayList<ImageSource> items) {
		if (items == null || items.size() <= 0)
			return;
		int idx = 0;
		for (ClippedImageView frame : regions) {
			if (idx < items.size()) {
				if (!frame.isEmpty())
					continue;
				frame.setImage(items.get(idx++), true);
			} else {
				break;
			}
		}
	}

	/**
	 * Replaces the image of the region at index image and ignores out-of-range indexes. Unlike
	 * setItems, it passes false as the second setImage argument.
	 */
	@Override
	public void onBindItem(ImageSource src, int image) {
		if (regions != null && image >= 0 && image < regions.size())
			regions.get(image).setImage(src, false);
	}

	@Override
	public void onSetItem(ImageSource src, boolean recommendMatrix) {

	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public int getEmptyCount() {
		return 0;
	}

	@Override
	public ArrayList<String> getItemNames() {
		return null;
	}

	@Override
	public void bringToFront(Widget deco) {

	}

	@Override
	public void openPickerToReplace(CollageDecoBase style) {

	}

	@Override
	public void onSwitchFinished() {

	}

	/**
	 * Walks the regions from last to first and clears any region whose source path names a file
	 * that no longer exists; the CURRENT_IMAGE path is never checked against the file system.
	 * Returns true when at least one region was cleared.
	 */
	@Override
	public boolean isReady() {
		boolean notfound = false;
		for (int i = regions.size() - 1; i >= 0; i--) {
			ClippedImageView frame = regions.get(i);
			ImageSource src = frame.image;
			if (src != null && src.path != null) {
				if (!"CURRENT_IMAGE".equals(src.path)) {
					File f = new File(src.path);
					if (!f.exists()) {
						frame.clearImage();
						notfound = true;
					}
				}
			}
		}
		return notfound;
	}

	/**
	 * Before drawing, each region gets the layer's scaled center x, plus the slot offset computed
	 * from that x and the unscaled center y. Each region then draws itself with this layer passed
	 * in.
	 */
	@Override
	public void drawContent(GL10 gl, float parentAlpha) {
		if (regions != null) {
			int count = regions.size();
			for (int i = 0; i < count; i++) {
				ClippedImageView v = regions.get(i);
				float x = centerX;
				float y = centerY;
				x = scaleValue(x);
				v.setInsetAndRadius(x, computeSlotOffset(x, y));
				v.draw(gl, parentAlpha, this);
			}
		}
	}

	/**
	 * Writes a region's position into st, negating x for a selected region and y for a vertically
	 * flipped one. handleItemGesture applies the same negations in reverse, so values round-trip
	 * through the gesture state.
	 */
	@Override
	public void drawItem(Widget v, TransformState st) {
		if (v == null || st == null)
			return;
		ClippedImageView item = (ClippedImageView) v;
		st.set(v.isSelected() ? -v.getX() : v.getX(), item.flipY ? -v.getY() : v.getY(), v.getScale(), false,
				1f, 1f, v.getRotation());
	}

	/**
	 * Converts the gesture state back with the same sign rules as drawItem and lays out the
	 * touched region there. Each other region is then shifted by dx, dy and given the same scale
	 * and angle. The result is true for any non-null region.
	 */
	@Override
	public boolean handleItemGesture(Widget v, TransformState st) {
		if (v == null)
			return false;
		ClippedImageView frame = (ClippedImageView) v;
		float newCenterX = frame.isSelected() ? -st.x : st.x;
		float newCenterY = frame.flipY ? -st.y : st.y;
		frame.layout(newCenterX, newCenterY, st.getScale(), st.getAngle());
		float dx = newCenterX - frame.centerX;
		float dy = newCenterY - frame.centerY;
		// move the other regions by the same offset
		int index = regions.indexOf(frame);
		int count = regions.size();
		for (int i = 0; i < count; i++) {
			if (index == i)
				continue;
			ClippedImageView c = regions.get(i);
			float cx = c.centerX + dx, cy = c.centerY + dy;
			c.layout(cx, cy, st.getScale(), st.getAngle());
		}
		return true;
	}

	/**
	 * The base class always sees the event first. Only in MULTITOUCH mode is the event moved into
	 * local coordinates and given to touchHandler; otherwise it is reported as unhandled.
	 * setLocation changes the caller's event object in place.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		super.dispatchTouchEvent(event);
		if (editMode == EditMode.MULTITOUCH) {
			event.setLocation(toLocalX(event.getX()), toLocalY(event.getY()));
			return touchHandler.onTouchEvent(event);
		} else {
			return false;
		}
	}

	/**
	 * Tests regions from last to first, so where regions overlap the one added latest wins.
	 * Returns null when no region contains the touch.
	 */
	@Override
	public Widget findItemAt(TouchSnapshot target) {
		float touchX = target.centerX;
		float touchY = target.centerY;
		for (int i = regions.size() - 1; i >= 0; i--) {
			ClippedImageView v = regions.get(i);
			if (v.hitTest(touchX, touchY))
				return v;
		}
		return null;
	}

	@Override
	public Bitmap createBitmap(Context ctx) {
		Bitmap outImage = null;
		// On OutOfMemoryError the allocation is retried once after a GC hint; if the second
		// attempt fails, the error propagates to the caller.
		try {
			outImage = Bitmap.createBitmap((int) getWidth(), (int) getHeight(), Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			Log.e("Zalremex", "Error on create bitmap.", e);
			System.gc();
			outImage = Bitmap.createBitmap((int) getWidth(), (int) getHeight(), Bitmap.Config.ARGB_8888);
		}
		if (outImage == null) {
			return null;
		}

		Canvas canvas = new Canvas(outImage);

		Paint clearPaint = new Paint();
		clearPaint.setColor(0xFFFFFFFF);
		clearPaint.setAntiAlias(true);

		// SRC_ATOP draws the source only over pixels already present on the canvas. Both paints
		// are handed to each region's drawToCanvas.
		Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		// Iterates over a copy of the list, so changes to the field during rendering do not affect
		// this loop.
		ArrayList<ClippedImageView> regions = new ArrayList<ClippedImageView>();
		regions.addAll(this.regions);
		for (ClippedImageView clippedImage : regions) {
			if (!clippedImage.isEmpty())
				clippedImage.drawToCanvas(ctx, canvas, clearPaint, maskPaint);
		}
		return outImage;
	}

	/**
	 * Releases the image of every region that has one, passing null as the GL handle.
	 */
	@Override
	public void onPause() {
		for (ClippedImageView clippedImage : regions) {
			if (clippedImage.image != null) {
				clippedImage.image.release(null);
			}
		}
	}
	
}
