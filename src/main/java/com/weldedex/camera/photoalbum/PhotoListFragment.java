/*
 * Fragment showing thumbnails in a ListView whose selection and item clicks are handled through
 * PhotoBoxActivity. It receives click and long-click events from its ThumbGridAdapter, registered
 * in setAdapter, and turns them into selectItem calls on the activity, entering select mode on the
 * first long press. Select mode is stored on both the fragment and the adapter, and refresh walks
 * the list's view tree to push it into every ThumbnailImageView. Loading starts once through
 * ensureLoaded after the activity is created; reload runs the onReload hook, notifies the adapter
 * and scrolls to the top when the activity's album path changes, and clearData lets the next
 * ensureLoaded load again.
 */
package com.weldedex.camera.photoalbum;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.weldedex.camera.photoalbum.data.ThumbImageItem;
import com.weldedex.camera.photoalbum.view.ThumbnailImageView;

import java.util.ArrayList;

public class PhotoListFragment extends Fragment implements ThumbGridAdapter.ThumbActionListener, SelectionHost {

    /**
     * Album path seen by the previous reload; it is compared with the current one to decide
     * whether to scroll back to the top.
     */
    protected String lastAlbumKey;
    private boolean refreshing;
    boolean selectMode;
    /**
     * The list the click handlers search; getSelectedItems and getItems return this same list, and
     * clearData empties it.
     */
    ArrayList<ThumbImageItem> selectedItems = new ArrayList<ThumbImageItem>();
    ThumbGridAdapter adapter;
    ListView mListView;
    /**
     * Lets ensureLoaded run the first load only once; clearData resets it so the next ensureLoaded
     * reloads.
     */
    private boolean loaded = false;

    // Kick data retrieval once the activity is created.
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ensureLoaded();
    }

    ;

    // Update view when fragment come into foreground (Created or Brought).
    @Override
    public final void onResume() {
        super.onResume();
        // Reads the mode from the activity on every resume, so a change made while the fragment
        // was in the background reaches the thumbnails.
        setSelectMode(((PhotoBoxActivity) getActivity()).isSelectMode());
    }

    ;

    private void refresh() {
        // Before the list view exists nothing is drawn; the mode stays in selectMode for a later
        // call.
        if (mListView != null) {
            applySelectMode(mListView, selectMode);
        }
    }

    /**
     * Depth-first walk: each ViewGroup passes the mode to all its children, and each
     * ThumbnailImageView found takes the mode and is redrawn; a view that is both gets both steps.
     */
    private static void applySelectMode(View controller, boolean mode) {
        if (controller != null) {
            if (controller instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) controller;
                final int count = viewGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    applySelectMode(viewGroup.getChildAt(i), mode);
                }
            }

            if (controller instanceof ThumbnailImageView) {
                ThumbnailImageView view = (ThumbnailImageView) controller;
                view.setSelectMode(mode);
                view.invalidate();
            }
        }
    }

    @Override
    public final ArrayList<ThumbImageItem> getItems() {
        return getSelectedItems();
    }

    // NOTE: Always return non-null list.
    public final ArrayList<ThumbImageItem> getActivityItems() {
        // Falls back to a new empty list when detached from the activity, so callers need no null
        // check; otherwise returns the activity's own list, not a copy.
        PhotoBoxActivity activity = (PhotoBoxActivity) getActivity();
        return (activity == null ? new ArrayList<ThumbImageItem>() : activity.photoItems);
    }

    // NOTE: Always return non-null list.
    public ArrayList<ThumbImageItem> getSelectedItems() {
        return this.selectedItems;
    }

    @Override
    public void setSelectMode(boolean mode) {
        this.selectMode = mode;
        // Without an adapter only the field is set; setAdapter does not copy it over, so the next
        // call to this method, such as from onResume, does.
        if (adapter != null) {
            adapter.selectMode = mode;
            refresh();
        }
    }

    @Override
    public void onItemClick(View view, ThumbImageItem item) {
        // Only items found in the list are passed to the activity; in select mode the tapped view
        // is redrawn either way, so its selection mark updates at once.
        int index = indexOf(getSelectedItems(), item);
        if (index >= 0) {
            PhotoBoxActivity activity = (PhotoBoxActivity) getActivity();
            activity.selectItem(item, index, getSelectedItems(), false);
        }

        if (this.selectMode && view != null) {
            view.invalidate();
        }
    }

    @Override
    public void onItemLongClick(View view, ThumbImageItem item) {
        // Items not found in the list are ignored entirely, with no vibration or redraw.
        int index = indexOf(getSelectedItems(), item);
        if (index >= 0) {
            // The first long press enters select mode before selecting, with a 100 ms buzz; long
            // presses already in select mode only select, with a 10 ms tick.
            if (!this.selectMode) {
                PhotoBoxActivity activity = (PhotoBoxActivity) getActivity();
                activity.enterSelectMode();
                activity.selectItem(item, index, null, false);
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(100);
            } else {
                PhotoBoxActivity activity = (PhotoBoxActivity) getActivity();
                activity.selectItem(item, index, null, false);
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(10);
            }
            if (view != null) {
                view.invalidate();
            }
        }
    }

    // Finds an item by hash code and path; returns -1 if absent.
    private static final int indexOf(ArrayList<ThumbImageItem> items, ThumbImageItem item) {
        if (items != null && item != null) {
            for (int i = 0; i < items.size(); i++) {
                ThumbImageItem cur = items.get(i);
                // A matching hash code alone is not enough: paths must also be non-null and equal,
                // so items without a path never match, and two items with equal hashes but paths
                // a.jpg and b.jpg are not matched.
                if (cur.hashCode() == item.hashCode() && cur.path != null && cur.path.equals(item.path)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void ensureLoaded() {
        if (!this.loaded) {
            this.loaded = true;
            reload();
        }
    }

    @Override
    public void reload() {
        this.refreshing = false;
        // The subclass hook runs before the adapter is told its data changed.
        onReload();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            View contentView = this.getView();
            if (contentView != null && mListView != null) {
                // A list measured at zero height is asked to lay out again through the fragment's
                // root view.
                if (mListView.getHeight() == 0) {
                    contentView.requestLayout();
                }
            }
        }

        if (getActivity() != null) {
            PhotoBoxActivity activity = (PhotoBoxActivity) getActivity();
            // Requires the activity's currentAlbum to be set.
            final String curAlbumKey = activity.currentAlbum.path;
            // TextUtils.equals treats two nulls as equal, so moving between pathless albums does
            // not scroll, while any real change of path, including the first reload after a null
            // key, jumps to the first row.
            if (!TextUtils.equals(this.lastAlbumKey, curAlbumKey) && mListView != null) {
                mListView.setSelection(0); // force scroll to top
            }
            this.lastAlbumKey = curAlbumKey;
        }
    }

    // NOTE: To be override.
    protected void onReload() {
    }

    /**
     * Registers the fragment as the adapter's listener, so thumbnail clicks reach onItemClick and
     * onItemLongClick.
     */
    public final void setAdapter(ThumbGridAdapter adapter) {
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.itemListener = this;
        }

        // The adapter is attached to the list only if the list view already exists.
        if (mListView != null) {
            mListView.setAdapter(this.adapter);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Stores the flag, then repaints the thumbnails with the current select mode.
        this.refreshing = loading;
        if (adapter != null) {
            refresh();
        }
    }

    /**
     * Hands new items to the activity's setItems; they are dropped when the fragment is detached.
     */
    protected final void updateItems(ArrayList<ThumbImageItem> items) {
        if (getActivity() != null) {
            PhotoBoxActivity activity = (PhotoBoxActivity) getActivity();
            activity.setItems(items);
        }
    }

    @Override
    public void clearData() {
        // Only a loaded fragment is cleared, so repeated calls do nothing until the next load.
        if (this.loaded) {
            this.loaded = false;
            this.selectedItems.clear();
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
