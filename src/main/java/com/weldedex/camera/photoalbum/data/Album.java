/*
 * Holds an album's id, name, directory path and lock flag, and carries it between Android
 * components as a Parcelable. Three fixed locked albums with negative ids stand for the all, best
 * and self views. Because setPath does nothing on a locked album, these keep the path they were
 * built with.
 */
package com.weldedex.camera.photoalbum.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {
    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
        @Override
        public final Album createFromParcel(Parcel parcel) {
            return new Album(parcel);
        }

        @Override
        public final Album[] newArray(int i) {
            return new Album[i];
        }
    };
    public static final Album ALL_ALBUM = new Album(-1L, "전체보기", "all", true);
    public static final Album BEST_ALBUM = new Album(-2L, "Best", "best", true);
    public static final Album SELF_ALBUM = new Album(-3L, "Self", "self", true);
    public String mName;
    public String path;
    public long id;
    public boolean locked;

    /**
     * Leaves id 0 and unlocked, with empty strings instead of null for name and path.
     */
    public Album() {
        this.mName = "";
        this.path = "";
    }

    protected Album(Album album) {
        this(album.id, album.mName, album.path, album.locked);
    }

    public Album(long id, String name, String path) {
        this(id, name, path, false);
    }

    public Album(long id, String name, String path, boolean locked) {
        this.id = id;
        this.mName = name;
        this.path = path;
        this.locked = locked;
    }

    /**
     * Does nothing when locked; otherwise path must not be null. Example: "/sdcard/DCIM/a.jpg"
     * becomes "/sdcard/DCIM". "/a.jpg" is kept because its only slash is at index 0, and "DCIM/"
     * is kept because it ends with a slash.
     */
    public final void setPath(String path) {
        if (!this.locked) {
            int idx;
            // A file path is reduced to its parent directory
            if (path.length() > 1 && path.charAt(path.length() - 1) != '/') {
                idx = path.lastIndexOf("/");
                if (idx > 0) {
                    path = path.substring(0, idx);
                }
            }
            this.path = path;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.mName);
        dest.writeString(this.path);
        // The lock flag is stored inverted, 1 for unlocked and 0 for locked, and the Parcel
        // constructor reads it back the same way, so both sides must change together.
        dest.writeByte((byte) (!this.locked ? 1 : 0));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, name, path, then the lock
     * byte.
     */
    private Album(Parcel in) {
        this.id = in.readLong();
        this.mName = in.readString();
        this.path = in.readString();
        this.locked = in.readByte() == (byte) 0;
    }
}
