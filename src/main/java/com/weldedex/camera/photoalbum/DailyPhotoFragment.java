/*
 * Builds a photo grid grouped by day from the activity's photos. onReload walks the photos in
 * their given order and starts a header whenever a photo falls on a different local day than the
 * one before. It fills selectedItems with headers, photos and spacer items so that each day begins
 * on a fresh grid row. The adapter created in onCreateView displays that same list. Clicks and
 * long clicks find the tapped item in selectedItems and hand it to the PhotoBoxActivity selection
 * logic.
 */
package com.weldedex.camera.photoalbum;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldedex.camera.photoalbum.data.ThumbImageItem;
import com.weldedex.camera.photoalbum.view.StickyListView;
import com.weldedex.xui.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DailyPhotoFragment extends PhotoListFragment implements ThumbGridAdapter.ThumbActionListener {
    private SimpleDateFormat monthDayFormat;
    private SimpleDateFormat yearFormat;
    private TextView emptyTextView;
    /**
     * Today's date as formatDate renders it, captured when the view is created.
     */
    private String todayDate;

    public DailyPhotoFragment() {
        this.monthDayFormat = null;
        this.yearFormat = null;
    }

    @Override
    protected final void onReload() {
        ThumbImageItem previous = null;
        ThumbImageItem dateHeader = null;
        int latestCount = 0;
        int count;
        selectedItems.clear();
        // A single spacer instance fills every padding cell in the list.
        ThumbImageItem spacerItem = new ThumbImageItem();
        ArrayList<ThumbImageItem> cameraPhotos = getActivityItems();
        count = cameraPhotos.size();
        if(count == 0) {
            PhotoDbHelper.setEmptyText(this.getActivity(), this.emptyTextView);
        }
        // The raw offset excludes daylight saving, so day boundaries follow standard time.
        long offset = (long)TimeZone.getDefault().getRawOffset();
        Calendar calParser = Calendar.getInstance();

        int i=0;
        for(;i<count;++i) {
            ThumbImageItem itemData = cameraPhotos.get(i);
            // Local day number: at UTC+1 (offset 3,600,000), a photo taken at 82,800,000 ms gives
            // 86,400,000 / 86,400,000 = day 1.
            long validrange = (itemData.dateTaken + offset) / 86400000L;
            // A new group starts on the first photo, or when the day differs from the value held
            // in the current header's serverId.
            boolean newDate = dateHeader == null || (validrange != dateHeader.serverId)?true:false;
            if(newDate) {
                int columnCount = this.adapter.numColumns;
                if(dateHeader != null) {
                    // Pads the previous day's last row. With 4 columns and 6 photos, 6 % 4 = 2, so
                    // 2 spacers are added; with 8 photos grow becomes 4 and the grow < columnCount
                    // check adds none.
                    int grow = latestCount%columnCount;
                    grow = columnCount - grow;
                    for(int column=0;column<grow && grow < columnCount;column++) {
                        this.selectedItems.add(spacerItem);
                    }
                    // The header's status records how many photos its day holds.
                    dateHeader.status = latestCount;
                    latestCount = 0;
                }

                calParser.setTimeInMillis(itemData.dateTaken);
                String datestr = DateFormat.format(this.getString(R.string.gallery_date_format), calParser.getTime()).toString();
                String yearstr = this.formatYear(itemData.dateTaken);
                dateHeader = new ThumbImageItem(validrange, itemData.album.id, itemData.album.mName, itemData.path, datestr, yearstr);

                this.selectedItems.add(dateHeader);

                // The spacers after the header make the header fill a whole row.
                for(int column=0;column<columnCount-1;column++) {
                    this.selectedItems.add(spacerItem);
                }

                // The photo before a new header is the last of its day, so it is marked shared.
                if(previous != null) {
                    previous.shared = true;
                }
            }

            this.selectedItems.add(itemData);
            if(latestCount == 0) {
                // The first photo of each day is marked uploaded.
                itemData.uploaded = true;
            }

            latestCount++;
            previous = itemData;
        }

        // The final day gets its count here, because no later header triggers it; its last row is
        // not padded.
        if(dateHeader != null) {
            dateHeader.status = latestCount;
        }
        if(previous != null) {
            previous.shared = true;
        }
        // Passes the unpadded photo list, not selectedItems, to updateItems.
        this.updateItems(cameraPhotos);
    }

    private String formatDate(long timestamp) {
        String retVal;
        // Timestamps of zero or less render as an empty string.
        if(timestamp <= 0) {
            retVal = "";
        }
        else {
            if(this.monthDayFormat == null) {
                this.monthDayFormat = new SimpleDateFormat("MM.dd.yyyy", Locale.getDefault());
            }
            retVal = this.monthDayFormat.format(new Date(timestamp));
            // A date matching todayDate is replaced by the localized "today" text. While todayDate
            // is still null, the raw date is returned.
            if(retVal.equals(todayDate)) {
                retVal = this.getResources().getString(R.string.photobox_date_today);
            }
        }
        return retVal;
    }

    private String formatYear(long timestamp) {
        String retVal;
        if(timestamp <= 0) {
            retVal = "";
        }
        else {
            if(this.yearFormat == null) {
                this.yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
            }
            retVal = this.yearFormat.format(new Date(timestamp));
        }
        return retVal;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.photobox_list_daily, container, false);

        StickyListView listView = (StickyListView)rootView.findViewById(android.R.id.list);
        this.mListView = listView;

        // The adapter shares the selectedItems list that onReload fills.
        ThumbGridAdapter adapter = new DailyPhotoAdapter(this.getActivity(), this.selectedItems);
        this.setAdapter(adapter);

        listView.setEmptyView(rootView.findViewById(android.R.id.empty));
        this.emptyTextView = (TextView)rootView.findViewById(R.id.emptytv);
        this.todayDate = this.formatDate(System.currentTimeMillis());
        return rootView;
    }

    @Override
    public final ArrayList<ThumbImageItem> getSelectedItems() {
        return this.selectedItems;
    }

    // Finds an item by matching hash code and path.
    private static final int findItemIndex(ArrayList<ThumbImageItem> items, ThumbImageItem target) {
        // Returns -1 when either argument is null or nothing matches; otherwise returns the first
        // index whose item has the same hash code and a non-null path equal to the target's.
        if(items != null && target != null) {
            for(int i = 0; i < items.size(); i++) {
                ThumbImageItem candidate = items.get(i);
                if(candidate.hashCode() == target.hashCode() && candidate.path != null && candidate.path.equals(target.path)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public final void onItemClick(View v, ThumbImageItem item) {
        int index = findItemIndex(this.selectedItems, item);
        // Clicks pass the whole list to selectItem, while long clicks pass null.
        if(index >= 0) {
            ((PhotoBoxActivity)this.getActivity()).selectItem(item, index, this.selectedItems, true);
        }

        if(this.selectMode && v != null) {
            v.invalidate();
        }
        return;
    }

    @Override
    public final void onItemLongClick(View view, ThumbImageItem item) {
        int index = findItemIndex(this.selectedItems, item);
        if(index >= 0) {
            // A long click outside select mode enters it first and vibrates for 100 ms. Inside
            // select mode it only selects, with a 10 ms pulse.
            if(this.selectMode == false) {
                PhotoBoxActivity activity = ((PhotoBoxActivity)this.getActivity());
                activity.enterSelectMode();
                PhotoBoxActivity targetActivity = (PhotoBoxActivity)this.getActivity();
                targetActivity.selectItem(item, index, null, true);
                Vibrator vibrator = (Vibrator)this.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(100);
            }
            else {
                PhotoBoxActivity activity = (PhotoBoxActivity)this.getActivity();
                activity.selectItem(item, index, null, true);
                Vibrator vibrator = (Vibrator)this.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(10);
            }
        }
        // Invalidating redraws the cell in its new selection state.
        if(view != null) {
            view.invalidate();
        }
    }
}
