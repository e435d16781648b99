/*
 * A Photo shown as a grid thumbnail, built either from local media data or for a remote image with
 * a server id and URLs. Items sort newest first by capture time. Parceling writes the Photo
 * fields, then server id, both URLs and position. Flags such as selected, enabled, remote and
 * status are not written, so they come back as defaults after a round trip.
 */
package com.weldedex.camera.photoalbum.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ThumbImageItem extends Photo implements Parcelable, Comparable {
    public static final Parcelable.Creator<ThumbImageItem> CREATOR = new Parcelable.Creator<ThumbImageItem>() {
        @Override
        public final ThumbImageItem createFromParcel(Parcel parcel) {
            return new ThumbImageItem(parcel);
        }

        @Override
        public final ThumbImageItem[] newArray(int i) {
            return new ThumbImageItem[i];
        }
    };
    public String imageUrl;
    public int position;
    public long serverId;
    public int status;
    public String thumbUrl;
    public boolean selected;
    public boolean enabled;
    public boolean remote;
    public boolean flagged;
    /**
     * Hides Photo's own error flag. setError and isError here use this field, so Photo's flag is
     * untouched for these items.
     */
    public boolean error;
    public boolean uploaded;
    public boolean shared;

    /**
     * Gets an empty path, an empty album and hash 0 through Photo's no-argument constructor.
     */
    public ThumbImageItem() {}

    private ThumbImageItem(long id, long albumId, String albumName, String path, long dateTaken, int orientation) {
        super(id, path, orientation, dateTaken);
        // The album gets the full file path, not its folder, because this constructor does not go
        // through setPath.
        this.album = new Album(albumId, albumName, path);
        this.remote = false;
        this.selected = false;
        this.enabled = true;
        this.uploaded = false;
        this.shared = false;
        this.error = false;
    }

    private ThumbImageItem(long id, long albumId, String albumName, String path, long dateTaken, int orientation, double latitude, double longitude) {
        this(id, albumId, albumName, path, dateTaken, orientation);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public ThumbImageItem(long id, long albumId, String albumName, String path, long dateTaken, int orientation, double latitude, double longitude, long fileSize) {
        this(id, albumId, albumName, path, dateTaken, orientation, latitude, longitude);
        this.fileSize = fileSize;
    }

    /**
     * Remote items have id, capture time and orientation 0. They all compare equal by date and
     * sort after any item with a positive capture time.
     */
    public ThumbImageItem(long serverId, long albumId, String albumName, String path, String thumbUrl, String imageUrl) {
        this(0, albumId, albumName, path, 0, 0);
        this.serverId = serverId;
        this.thumbUrl = thumbUrl;
        this.imageUrl = imageUrl;
        this.remote = true;
        this.status = 0;
        this.error = false;
    }

    @Override
    public final void setError(boolean b) {
        this.error = b;
    }

    @Override
    public final boolean isError() {
        return this.error;
    }

    @Override
    public int compareTo(Object obj) {
        // Any argument that is not a ThumbImageItem throws ClassCastException.
        return compareByDate((ThumbImageItem) obj);
    }

    // Newest first
    private int compareByDate(ThumbImageItem imageItem) {
        // Compares rather than subtracting, so long times never overflow an int result. Example:
        // 200 against 100 returns -1, so 200 comes first.
        if (this.dateTaken > imageItem.dateTaken) {
            return -1;
        }
        if (this.dateTaken < imageItem.dateTaken) {
            return 1;
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.serverId);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.position);
    }

    /**
     * Photo's reads must run first, since its fields come first in the parcel.
     */
    private ThumbImageItem(Parcel in) {
        super(in);
        this.serverId = in.readLong();
        this.thumbUrl = in.readString();
        this.imageUrl = in.readString();
        this.position = in.readInt();
    }
}
