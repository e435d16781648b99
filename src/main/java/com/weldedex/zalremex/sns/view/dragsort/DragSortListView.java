package com.weldedex.zalremex.sns.view.dragsort;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place. A touch listener such as
 * DragSortController starts, moves and ends the drag; the drop is reported to the DropListener
 * as (from, to) adapter positions. While dragging, the row's picture follows the finger.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	/** Makes the picture of the row that is dragged. */
	public interface FloatViewManager {
		Bitmap onCreateFloatView(int position);
	}

	private DropListener dropListener;
	private FloatViewManager floatViewManager;
	private boolean dragEnabled = true;

	private int dragFrom = INVALID_POSITION;
	private int touchOffset;
	private int floatTop;
	private Bitmap floatBitmap;

	public DragSortListView(Context context) {
		super(context);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setFloatViewManager(FloatViewManager manager) {
		floatViewManager = manager;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	boolean isDragging() {
		return dragFrom != INVALID_POSITION;
	}

	boolean startDrag(int position, int y) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (!dragEnabled || row == null) {
			return false;
		}
		dragFrom = position;
		touchOffset = y - row.getTop();
		floatTop = row.getTop();
		floatBitmap = floatViewManager == null ? null : floatViewManager.onCreateFloatView(position);
		invalidate();
		return true;
	}

	void dragTo(int y) {
		floatTop = y - touchOffset;
		invalidate();
	}

	void stopDrag(int x, int y) {
		int to = pointToPosition(x, y);
		if (to == INVALID_POSITION) {
			to = y < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
		}
		int from = dragFrom;
		dragFrom = INVALID_POSITION;
		floatBitmap = null;
		invalidate();
		if (dropListener != null) {
			dropListener.drop(from, to);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatBitmap != null) {
			canvas.drawBitmap(floatBitmap, 0, floatTop, null);
		}
	}
}
