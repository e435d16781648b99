/*
 * Every numColumns items of the list make one row, and the row's first item decides whether it is
 * drawn as a date header or as thumbnails. StickyListView pins the header rows it finds through
 * isSectionType. Rows are recycled by view type, and each thumbnail carries its own click
 * listeners, which report the item it holds at that moment through notifyItemClick and
 * notifyItemLongClick.
 */
package com.weldedex.camera.photoalbum;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.signature.StringSignature;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.camera.photoalbum.data.ThumbImageItem;
import com.weldedex.camera.photoalbum.view.StickyListView;
import com.weldedex.camera.photoalbum.view.ThumbnailImageView;
import com.weldedex.xui.R;

import java.util.ArrayList;

/**
 * Shows the flat list that DailyPhotoFragment builds, numColumns slots a row: a date header takes
 * a whole row (its spacers included), photos fill the others, and spacers stay blank.
 */
public final class DailyPhotoAdapter extends ThumbGridAdapter implements StickyListView.StickySectionListAdapter {
    /**
     * Two view types, so convertView always comes from a row of the same kind.
     */
    private static final int TYPE_PHOTOS = 0;
    private static final int TYPE_HEADER = 1;
    /**
     * 1.5dp in pixels: each thumbnail's padding, and times 8 and 4 the header's.
     */
    private final int spacing;

    public DailyPhotoAdapter(Context context, ArrayList<ThumbImageItem> items) {
        super(context, items);
        this.spacing = (int) DisplayUtils.dpToPx(context, 1.5f);
    }

    /**
     * Past the end of the list gives null, which getView shows as a blank slot.
     */
    private ThumbImageItem slot(int index) {
        return index < this.items.size() ? this.items.get(index) : null;
    }

    @Override
    public final int getCount() {
        // Rounded up, so a short last row counts: 10 items in 4 columns give 3 rows, the last with
        // items 8 and 9 and two blanks.
        return (int) Math.ceil((float) this.items.size() / this.numColumns);
    }

    @Override
    public final Object getItem(int position) {
        // A row stands for its first slot, the date item for header rows.
        return slot(position * this.numColumns);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        ThumbImageItem first = slot(position * this.numColumns);
        // Only a date header is a remote item with no photo id.
        return first != null && first.remote ? TYPE_HEADER : TYPE_PHOTOS;
    }

    @Override
    public final boolean isSectionType(int viewType) {
        return viewType == TYPE_HEADER;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Rows aren't clickable as a whole; clicks come from the thumbnails' own listeners.
        return false;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Row 2 with 4 columns starts at item 8.
        ThumbImageItem first = slot(position * this.numColumns);
        // A header's text ends in the plural count string when status is above 1, say 3 photos,
        // and in the singular string otherwise.
        if (getItemViewType(position) == TYPE_HEADER) {
            TextView header = (TextView) convertView;
            if (header == null) {
                header = new TextView(this.mContext);
                // StickyListView measures the pinned header from its LayoutParams.
                header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                header.setBackgroundColor(Color.WHITE);
                header.setTextColor(Color.DKGRAY);
                header.setGravity(Gravity.CENTER_VERTICAL);
                // 12dp left and right, 6dp top and bottom.
                header.setPadding(this.spacing * 8, this.spacing * 4, this.spacing * 8, this.spacing * 4);
            }
            // The header carries the date in thumbUrl, the year in imageUrl and its day's photo
            // count in status.
            header.setText(first.thumbUrl + "  " + first.imageUrl + "  "
                    + (first.status > 1 ? this.mContext.getString(R.string.photobox_date_num_pics, first.status)
                    : this.mContext.getString(R.string.photobox_date_num_pic)));
            return header;
        }
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(this.mContext);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A new row gets its numColumns thumbnail views once; recycled rows keep them and are
            // only rebound below.
            for (int i = 0; i < this.numColumns; i++) {
                ThumbnailImageView view = new ThumbnailImageView(this.mContext);
                view.setPadding(this.spacing, this.spacing, this.spacing, this.spacing);
                // The item is read from the view at click time, so a recycled view reports what it
                // holds now and a blank reports nothing.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ThumbImageItem item = ((ThumbnailImageView) v).getItem();
                        if (item != null) {
                            notifyItemClick(v, item);
                        }
                    }
                });
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ThumbImageItem item = ((ThumbnailImageView) v).getItem();
                        if (item != null) {
                            notifyItemLongClick(v, item);
                        }
                        return true;
                    }
                });
                // Zero width with equal weights gives every column the same width.
                row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        for (int i = 0; i < this.numColumns; i++) {
            ThumbnailImageView view = (ThumbnailImageView) row.getChildAt(i);
            final ThumbImageItem item = slot(position * this.numColumns + i);
            // Slots past the end or without a path are cleared and made INVISIBLE, so the other
            // columns keep their places.
            if (item == null || item.path == null || item.path.length() == 0) {
                view.setItem(null);
                view.setImageBitmap(null);
                view.setVisibility(View.INVISIBLE);
                continue;
            }
            view.setVisibility(View.VISIBLE);
            // Clears the dark fill a failed load may have left on this recycled view.
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setItem(item);
            view.setSelectMode(this.selectMode);
            // flagged turns true only once this item's image is shown, and each bind resets it.
            item.flagged = false;
            // A photo is known by its media store row, as a new photo may stand at a path that an old one left.
            Glide.with(this.mContext).load(item.path).signature(new StringSignature(String.valueOf(item.id))).centerCrop().error(R.drawable.ic_image_loadingfail).into(new GlideDrawableImageViewTarget(view) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    item.flagged = true;
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // A failure marks the item and darkens its tile behind the error drawable.
                    item.error = true;
                    getView().setBackgroundColor(Color.rgb(18, 18, 18));
                }
            });
        }
        return row;
    }
}
