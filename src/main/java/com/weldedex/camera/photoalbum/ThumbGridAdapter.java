/*
 * Abstract base list adapter that holds the thumbnail items and sizes derived from the screen,
 * leaving item views to subclasses, which report touches through notifyItemClick and
 * notifyItemLongClick. The listener is set from outside, as PhotoListFragment.setAdapter does, and
 * while it is null events are dropped.
 */
package com.weldedex.camera.photoalbum;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.weldedex.camera.photoalbum.data.ThumbImageItem;

import java.util.ArrayList;

// A base Adapter for thumbnail items. It forwards clicks and long clicks
// on an item to a listener.
public abstract class ThumbGridAdapter extends BaseAdapter {

    /**
     * Read by subclasses; PhotoListFragment.setSelectMode writes it.
     */
    boolean selectMode;
    ThumbActionListener itemListener;
    /**
     * Overwritten with 3 or 4 by updateColumnCount in the constructor.
     */
    int numColumns = 3; //default
    Context mContext;
    ArrayList<ThumbImageItem> items;
    LayoutInflater inflater;
    private final int thumbSize;

    public ThumbGridAdapter(Context context, ArrayList<ThumbImageItem> items) {
        this.mContext = context;
        this.items = items;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        DisplayMetrics m = mContext.getResources().getDisplayMetrics();
        // Thumbnails take a quarter of the screen width on API 11 and later and a fifth before,
        // using integer division; a 1080-pixel-wide screen gives 270 versus 216.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { //Honeycomb
            this.thumbSize = m.widthPixels / 4;
        } else {
            this.thumbSize = m.widthPixels / 5;
        }

        // Requires the context to be an Activity, since updateColumnCount casts it.
        updateColumnCount(context);
    }

    // Uses 4 columns on screens with a diagonal of at least 7 inches, 3 otherwise.
    protected void updateColumnCount(Context context) {

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float widthInches = widthPixels / metrics.xdpi;
        float heightInches = heightPixels / metrics.ydpi;
        // Example: 1200 by 1920 pixels at 213 dpi each way is about 5.63 by 9.01 inches, a
        // diagonal near 10.6 inches, so 4 columns.
        double diagonalInches = Math.sqrt(widthInches * widthInches + heightInches * heightInches);
        if (diagonalInches >= 7.0) {
            //Tablet
            numColumns = 4;
        } else {
            //Phone
            numColumns = 3;
        }
    }

    protected final void notifyItemClick(View v, ThumbImageItem item) {
        if (itemListener != null) {
            itemListener.onItemClick(v, item);
        }
    }

    protected final void notifyItemLongClick(View v, ThumbImageItem item) {
        // Long clicks on items flagged as errors are dropped, while plain clicks on them still
        // reach the listener.
        if (!item.error && itemListener != null) {
            itemListener.onItemLongClick(v, item);
        }
    }

    // An interface that receives click events on each thumbnail item.
    public interface ThumbActionListener {

        public void onItemClick(View view, ThumbImageItem item);

        public void onItemLongClick(View view, ThumbImageItem item);
    }
}
