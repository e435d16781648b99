/*
 * A bottom-anchored popup that lists save sizes for an image of a given size. setImageSize stores
 * the size and lock flag, builds the SaveOption rows from the ImageSize presets, largest first,
 * and attaches a fresh adapter. A row click marks that row through selectOption, closes the popup
 * after 100 ms and sends the chosen pixel size to listener after 300 ms. Locked rows (Max, and
 * Original above Large) show a toast instead of being chosen. setImageSize must run before the
 * list is shown.
 */
package com.weldedex.zalremex.render.editor.savemenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.zalremex.render.editor.ImageSize;
import com.weldedex.xui.R;

import java.util.ArrayList;
import java.util.Collections;

public final class SaveMenuPopup extends PopupWindow {
    private Activity            activity;
    private ListView            mListView;
    private SaveMenuAdapter     adapter;
    private int                 imageSize;
    private boolean             maxLocked;
    private ArrayList<SaveOption> options;

    public SaveMenuPopup(Activity context) {
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT sizes: full width, height fitted to the
        // list.
        super(context.getLayoutInflater().inflate(R.layout.popup_save_menu, null), -1, -2);
        this.activity = context;

        setAnimationStyle(-1);
        setOutsideTouchable(true);
        ColorDrawable background = new ColorDrawable(ContextCompat.getColor(activity, R.color.save_popup_background));
        this.setBackgroundDrawable(background);

        mListView = (ListView) getContentView().findViewById(R.id.save_menu_list);
    }

    /**
     * After this the adapter's getCount has no list to read, so setImageSize must run again before
     * the list is shown.
     */
    public void clear() {
        imageSize = 0;
        maxLocked = false;
        if (options != null) {
            options.clear();
            options = null;
        }
    }

    // Offers every preset up to the image size, plus Original when the image
    // size matches no preset and is not above Max.
    private void buildOptions() {
        // size starts at 1 to hold a slot for Original. Each preset not above the image adds a
        // slot, and an exact match gives its slot back and drops Original. Example with presets A
        // < B < C: an image between B and C gives A, B, Original; an image equal to B gives A, B.
        int size = 1;
        boolean original = true;
        for (ImageSize s : ImageSize.values()) {
            if (s == ImageSize.Original) break;
            if (imageSize >= s.pixelSize) {
                ++size;
                if (imageSize == s.pixelSize) {
                    --size;
                    original = false;
                }
            }
        }
        // Above Max, every preset is listed but the Original slot is removed.
        if (imageSize > ImageSize.Max.pixelSize) {
            --size;
            original = false;
        }

        options = new ArrayList<>();
        ImageSize[] allSizes = ImageSize.values();
        // Takes the first size entries of values(), so the presets counted above must be the
        // leading ones, in the same order.
        for (int i = 0; i < size; i++) {
            SaveOption o;
            if (i == size - 1 && original) {
                // Original is shown disabled when it is larger than Large and Max is locked.
                if (imageSize > ImageSize.Large.pixelSize && maxLocked) {
                    o = new SaveOption(ImageSize.Original, imageSize, false, false);
                } else {
                    o = new SaveOption(ImageSize.Original, imageSize, false, true);
                }
            } else if (allSizes[i] == ImageSize.Max && maxLocked) {
                o = new SaveOption(allSizes[i], allSizes[i].pixelSize, false, false);
            } else if (allSizes[i] == ImageSize.Large) {
                // Large starts out checked.
                o = new SaveOption(allSizes[i], allSizes[i].pixelSize, true, true);
            } else {
                o = new SaveOption(allSizes[i], allSizes[i].pixelSize, false, true);
            }
            options.add(o);
        }
        // Reversing puts the largest size at the top of the list.
        Collections.reverse(options);
    }

    /**
     * width becomes the image size. The options and adapter are rebuilt on every call, which drops
     * any earlier check marks.
     */
    public void setImageSize(int width, boolean isMaxLocked) {
        this.imageSize = width;
        this.maxLocked = isMaxLocked;

        buildOptions();
        adapter = new SaveMenuAdapter(activity);
        mListView.setAdapter(adapter);
    }

    /**
     * Calling this while the popup is open does nothing; offsetPixels lifts it from the bottom
     * edge.
     */
    public void showAt(View view, int offsetPixels) {
        if (!this.isShowing()) {
            showAtLocation(view, Gravity.BOTTOM, 0, offsetPixels);
        }
    }

    public static interface SizeSelectListener {
        public void onSizeSelected(int size);
    }
    /**
     * Called once per accepted click, 300 ms after the click; it must be set before then.
     */
    public SizeSelectListener listener;

    /**
     * The lock check is made only for the clicked row. On rejection it returns before any flag
     * changes, so the earlier check mark stays.
     */
    private boolean selectOption(int index) {
        for (int i = 0; i < options.size(); i++) {
            SaveOption o = options.get(i);
            if (i == index && maxLocked && (o.size == ImageSize.Max || (o.size == ImageSize.Original && o.maxDimension > ImageSize.Large.pixelSize))) {
                Toast.makeText(activity, R.string.edit_fail_save_photosize_function, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (i == index) {
                o.selected = true;
            } else {
                o.selected = false;
            }
        }
        adapter.notifyDataSetChanged();
        return true;
    }

    public final class SaveMenuAdapter extends ArrayAdapter {
        private Context mContext;

        public SaveMenuAdapter(Context context) {
            super(context, R.layout.popup_save_menu_item);
            mContext = context;
        }

        SaveMenuPopup getPopup() {
            return SaveMenuPopup.this;
        }

        /**
         * Rows come from options directly, not from ArrayAdapter's own list, which stays empty.
         */
        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int index) {
            return getOption(index);
        }

        private SaveOption getOption(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The holder caches the row's child views so that recycled rows skip findViewById.
            if (convertView == null) {
                LayoutInflater layoutinflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutinflater.inflate(R.layout.popup_save_menu_item, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.save_popup_layout);
                viewHolder.title = (TextView) convertView.findViewById(R.id.save_title);
                viewHolder.sizeText = (TextView) convertView.findViewById(R.id.save_size);
                viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.save_check_icon);
                viewHolder.divider = convertView.findViewById(R.id.save_divider);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            SaveOption o = options.get(position);
            // Original shows the real image size in its text; of the presets, only Small hides the
            // divider.
            if (o.size == ImageSize.Original) {
                viewHolder.title.setText(R.string.edit_savephoto_orginal_size);
                viewHolder.sizeText.setText(mContext.getString(R.string.save_original_size, imageSize));
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else if (o.size == ImageSize.Max) {
                viewHolder.title.setText(R.string.edit_savephoto_max_size);
                viewHolder.sizeText.setText(R.string.save_max_size);
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else if (o.size == ImageSize.Large) {
                viewHolder.title.setText(R.string.edit_savephoto_large_size);
                viewHolder.sizeText.setText(R.string.save_large_size);
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else if (o.size == ImageSize.Normal) {
                viewHolder.title.setText(R.string.edit_savephoto_avg_size);
                viewHolder.sizeText.setText(R.string.save_normal_size);
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else if (o.size == ImageSize.Small) {
                viewHolder.title.setText(R.string.edit_savephoto_small_size);
                viewHolder.sizeText.setText(R.string.save_small_size);
                viewHolder.divider.setVisibility(View.GONE);
            }

            // Each branch sets every flag and the icon, because a recycled row keeps whatever
            // state it showed last.
            if (!o.enabled) {
                viewHolder.title.setEnabled(false);
                viewHolder.sizeText.setEnabled(false);
                viewHolder.title.setSelected(false);
                viewHolder.sizeText.setSelected(false);
                viewHolder.checkIcon.setVisibility(View.GONE);
            } else if (o.selected) {
                viewHolder.title.setEnabled(true);
                viewHolder.sizeText.setEnabled(true);
                viewHolder.title.setSelected(true);
                viewHolder.sizeText.setSelected(true);
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.title.setEnabled(true);
                viewHolder.sizeText.setEnabled(true);
                viewHolder.title.setSelected(false);
                viewHolder.sizeText.setSelected(false);
                viewHolder.checkIcon.setVisibility(View.GONE);
            }

            // The click listener reads the row position back from this tag.
            viewHolder.layout.setTag(Integer.valueOf(position));
            viewHolder.layout.setOnClickListener(createClickListener());

            return convertView;
        }

        private View.OnClickListener createClickListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup closes at 100 ms and the size is reported at 300 ms, so listener
                    // runs after the popup is gone.
                    final int index = (Integer) view.getTag();
                    if (selectOption(index)) {
                        new Handler().postDelayed(
                                new DismissRunnable(SaveMenuAdapter.this), 100);
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                SaveOption o = options.get(index);
                                if (o.size == ImageSize.Original) {
                                    listener.onSizeSelected(imageSize);
                                } else if (o.size == ImageSize.Max) {
                                    listener.onSizeSelected(ImageSize.Max.pixelSize);
                                } else if (o.size == ImageSize.Large) {
                                    listener.onSizeSelected(ImageSize.Large.pixelSize);
                                } else if (o.size == ImageSize.Normal) {
                                    listener.onSizeSelected(ImageSize.Normal.pixelSize);
                                } else if (o.size == ImageSize.Small) {
                                    listener.onSizeSelected(ImageSize.Small.pixelSize);
                                }
                            }
                        }, 300);
                    }
                }
            };
        }

        /**
         * Holds one row's child views and is stored as the row's tag.
         */
        private final class ViewHolder {
            TextView title, sizeText;
            ImageView checkIcon;
            View divider;
            RelativeLayout layout;
        }
    }
}
