/*
 * Drives a DragSortListView from raw touch events, while the drag state itself lives in the list.
 * A down on a visible row's handle starts the drag, a move moves the row's picture, and an up or
 * cancel drops it at the touch point. Every other action is consumed only while a drag is in
 * progress. The controller also draws that picture of the row for the list.
 */
package com.weldedex.zalremex.sns.view.dragsort;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Touch handling for DragSortListView: a touch that lands on a row's drag handle (dragHandleId)
 * drags that row while sortEnabled. Rows are not removed by a swipe, so removeEnabled stays false.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {

	public int dragHandleId;
	public boolean removeEnabled;
	public boolean sortEnabled = true;

	private final DragSortListView listView;

	public DragSortController(DragSortListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				int position = listView.pointToPosition(x, y);
				// Returning false when the touch misses a handle leaves the event to the list,
				// which handles it as an ordinary scroll or click.
				return sortEnabled && position != AdapterView.INVALID_POSITION && onHandle(position, x, y)
						&& listView.startDrag(position, y);
			case MotionEvent.ACTION_MOVE:
				if (listView.isDragging()) {
					listView.dragTo(y);
					return true;
				}
				return false;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (listView.isDragging()) {
					listView.stopDrag(x, y);
					return true;
				}
				return false;
			default:
				return listView.isDragging();
		}
	}

	private boolean onHandle(int position, int x, int y) {
		// The child index is the adapter position minus the first visible position; for example,
		// position 12 with 10 first visible is child 2, and a row off screen gives null.
		View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
		View handle = row == null ? null : row.findViewById(dragHandleId);
		if (handle == null || handle.getVisibility() != View.VISIBLE) {
			return false;
		}
		Rect rect = new Rect();
		handle.getHitRect(rect);
		// The handle's rectangle is relative to its row.
		return rect.contains(x - row.getLeft(), y - row.getTop());
	}

	@Override
	public Bitmap onCreateFloatView(int position) {
		View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
		// A row that isn't laid out yet has zero size, which createBitmap would reject, so no
		// picture is made and the drag has none.
		if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(bitmap));
		return bitmap;
	}
}
