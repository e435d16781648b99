/*
 * Lays out face thumbnails three to a list row from a flat item list. getCount turns the item
 * count into rows. getView maps row p to items 3p through 3p+2, picks one of three row layouts by
 * position, loads each cell's image path with Glide, and hides cells that have no usable item.
 * Each cell's listeners read the item stored on that view at tap time and forward it through
 * notifyItemClick or notifyItemLongClick, so the rows themselves stay disabled.
 */
package com.weldedex.camera.photoalbum;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.camera.photoalbum.data.ThumbImageItem;
import com.weldedex.camera.photoalbum.view.ThumbnailImageView;
import com.weldedex.xui.R;

import java.util.ArrayList;

public final class PeopleFaceAdapter extends ThumbGridAdapter {
    /**
     * Padding placed around a cell whose image failed to load.
     */
    private int errorPadding;
    private int topPadding;
    private int bottomPadding;
    private int sideMargin;

    private final class FaceRowHolder {
        int layoutRes;
        ThumbnailImageView[] thumbnailViews;

        private FaceRowHolder() {}
    }

    @Override
    protected final void updateColumnCount(Context context) {
        // Always three columns regardless of the screen, matching the three cells of each row
        // layout.
        this.numColumns = 3;
    }

    public PeopleFaceAdapter(Context context, ArrayList<ThumbImageItem> itemList) {
        super(context, itemList);
        this.sideMargin = (int)DisplayUtils.dpToPx(context, 7.5f);
        this.topPadding = (int)DisplayUtils.dpToPx(context, 9.5f);
        this.bottomPadding = (int)DisplayUtils.dpToPx(context, 9.5f);
        this.errorPadding = (int)DisplayUtils.dpToPx(context, 30.0f);
    }

    @Override
    public final boolean isEnabled(int position) {
        // Rows are not selectable; taps are handled by the listeners on each cell.
        return false;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Rows past the end of the data get no view.
        if(this.numColumns * position >= this.items.size()) {
            view = null;
        } else {
            // The view has not been created, so create it
            FaceRowHolder holder;
                int layoutRes = 0;
                // The layout cycles through row1, row2 and row3 by position. A recycled row built
                // with another layout is inflated again.
                int pos = position % 3;
                switch(pos) {
                    case 0: {
                        layoutRes = R.layout.photobox_face_row1;
                        break;
                    }
                    case 1: {
                        layoutRes = R.layout.photobox_face_row2;
                        break;
                    }
                    case 2: {
                        layoutRes = R.layout.photobox_face_row3;
                        break;
                    }
                }

            // The holder remembers which layout built the view, so a recycled view from another
            // layout is inflated again rather than reused with the wrong cell arrangement.
            if (convertView == null || ((FaceRowHolder) convertView.getTag()).layoutRes != layoutRes) {
                convertView = this.inflater.inflate(layoutRes, parent, false);
                holder = new FaceRowHolder();
                holder.layoutRes = layoutRes;
                holder.thumbnailViews = new ThumbnailImageView[this.numColumns];
                holder.thumbnailViews[0] = (ThumbnailImageView) convertView.findViewById(R.id.photo1);
                holder.thumbnailViews[1] = (ThumbnailImageView) convertView.findViewById(R.id.photo2);
                holder.thumbnailViews[2] = (ThumbnailImageView) convertView.findViewById(R.id.photo3);
                convertView.setTag(holder);
                int itemIndex;
                for (itemIndex = 0; itemIndex < 3; itemIndex++) {
                    // The listeners read the item from the view when tapped, so they stay correct
                    // as the recycled row is rebound.
                    holder.thumbnailViews[itemIndex].setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            if(view != null) {
                                ThumbImageItem img = ((ThumbnailImageView) view).getItem();
                                if(img != null) {
                                    notifyItemClick(view, img);
                                }
                            }
                        }
                    });
                    holder.thumbnailViews[itemIndex].setOnLongClickListener(new android.view.View.OnLongClickListener() {
                        @Override
                        public final boolean onLongClick(View view) {
                            if(view != null) {
                                ThumbImageItem img = ((ThumbnailImageView) view).getItem();
                                if (img != null) {
                                    notifyItemLongClick(view, img);
                                }
                            }
                            // Returning true consumes the long click, so no plain click follows
                            // it.
                            return true;
                        }
                    });
                }
            } else {
                holder = (FaceRowHolder) convertView.getTag();
            }

            int rowTop = 0;
            int rowBottom = 0;
            int itemsLength = this.items.size();
            ThumbImageItem item = null;
            for(int equalIndex=0;equalIndex < this.numColumns;equalIndex++) {
                // Row 2's cells map to items 6, 7 and 8.
                int itemIndex = this.numColumns*position + equalIndex;
                if(itemIndex < itemsLength) {
                    final ThumbImageItem current = this.items.get(itemIndex);
                    item = current;
                    // The row holding item 0 gets top padding, and the row holding the last item
                    // gets bottom padding.
                    if (itemIndex == 0) {
                        rowTop = 1;
                    }
                    if (itemIndex == itemsLength - 1) {
                        rowBottom = 1;
                    }
                    // Items that are null or have an empty path leave the cell invisible, as do
                    // disabled items.
                    if (item == null || item.path.length() <= 0) {
                        holder.thumbnailViews[equalIndex].setImageBitmap(null);
                        holder.thumbnailViews[equalIndex].setVisibility(View.INVISIBLE);
                    } else if(item.enabled != false) {
                        holder.thumbnailViews[equalIndex].setVisibility(View.VISIBLE);
                        holder.thumbnailViews[equalIndex].setSelectMode(this.selectMode);
                        // flagged is cleared before the load and set again only once Glide
                        // delivers the image.
                        item.flagged = false;

                        Glide.with(this.mContext).load(item.path).dontAnimate().error(R.drawable.ic_image_loadingfail).into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(holder.thumbnailViews[equalIndex]) {
                            @Override
                            public final void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                    com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                                super.onResourceReady(resource, transition);
                                current.flagged = true;
                                // Clearing the padding undoes any error padding left on a recycled
                                // cell.
                                this.getView().setPadding(0, 0, 0, 0);
                            }

                            @Override
                            public final void onLoadFailed(Exception e, Drawable drawable) {
                                super.onLoadFailed(e, drawable);
                                // A failed load marks the item as an error and shows the error
                                // drawable, padded, on a dark background.
                                current.error = true;
                                this.getView().setPadding(PeopleFaceAdapter.this.errorPadding, PeopleFaceAdapter.this.errorPadding, PeopleFaceAdapter.this.errorPadding, PeopleFaceAdapter.this.errorPadding);
                                this.getView().setBackgroundColor(Color.rgb(18, 18, 18));
                            }
                        });
                    } else {
                        holder.thumbnailViews[equalIndex].setImageBitmap(null);
                        holder.thumbnailViews[equalIndex].setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.thumbnailViews[equalIndex].setImageBitmap(null);
                    holder.thumbnailViews[equalIndex].setVisibility(View.INVISIBLE);
                }
                // The item is attached only to visible cells, and it is what the click listeners
                // read back.
                if (item != null && holder.thumbnailViews[equalIndex].getVisibility()==View.VISIBLE) {
                    holder.thumbnailViews[equalIndex].setItem(item);
                }

            }

            // The sides always use the 7.5 dp margin; top and bottom use 9.5 dp only on the first
            // and last rows.
            int leftPadding = this.sideMargin;
            int topPadding = rowTop != 0 ? this.topPadding : 0;
            int side = this.sideMargin;
            int th = rowBottom != 0 ? this.bottomPadding : 0;

            convertView.setPadding(leftPadding, topPadding, side, th);
            view = convertView;
        }

        return view;
    }

    @Override
    public final int getCount() {
        // Rows needed for the items: 7 items give ceil(7 / 3) = 3 rows, and the last row shows one
        // cell.
        return (int)Math.ceil((float)this.items.size()/this.numColumns);
    }

    @Override
    public final Object getItem(int position) {
        // Indexes the flat item list directly by position and returns null past its end.
        Object dstItem = null;
        if(position < this.items.size()) {
            ThumbImageItem item = this.items.get(position);
            dstItem = item;
        }
        return dstItem;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
}
