/*
 * Describes one image: its id, file path, album, orientation, capture time, location, size and
 * flags, and it travels between components as a Parcelable. hashCode returns a value taken from
 * the path at construction, so photos with the same path hash alike. Writing and reading must keep
 * the same field order, and subclasses append their own fields after these.
 */
package com.weldedex.camera.photoalbum.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable {
    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        @Override
        public final Photo createFromParcel(Parcel parcel) {
            return new Photo(parcel);
        }

        @Override
        public final Photo[] newArray(int i) {
            return new Photo[i];
        }
    };
    public Album album;
    public long dateTaken;
    long fileSize;
    public boolean hidden;
    public long id;
    public double latitude;
    public double longitude;
    public int orientation;
    public String path;
    /**
     * Fixed at construction from the path. Changing path later does not update it, but a parcel
     * round trip carries it over.
     */
    private int hash;
    private boolean error;
    public boolean valid;

    /**
     * Leaves the hash at 0 and supplies an empty album, for subclasses that fill fields
     * themselves.
     */
    protected Photo() {
        this.path = "";
        this.album = new Album();
    }

    /**
     * The album stays null here; ThumbImageItem sets it afterwards.
     */
    public Photo(long id, String path, int orientation, long dateTaken) {
        this.id = id;
        this.path = path;
        this.orientation = orientation;
        this.latitude = 0.0d;
        this.longitude = 0.0d;
        this.dateTaken = dateTaken;
        this.fileSize = 0;
        this.hidden = false;
        if (path != null) {
            this.hash = path.hashCode();
        } else {
            this.hash = 0;
        }
        this.error = false;
    }

    /**
     * equals is not overridden, so hash-based collections still match photos by identity; this
     * value only picks the bucket.
     */
    @Override
    public int hashCode() {
        return this.hash;
    }

    public void setError(boolean b) {
        this.error = b;
    }

    public boolean isError() {
        return this.error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.album, flags);
        dest.writeLong(this.id);
        dest.writeString(this.path);
        dest.writeInt(this.orientation);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeLong(this.dateTaken);
        dest.writeLong(this.fileSize);
        // Booleans are stored inverted, 1 for false and 0 for true, matching the reads in the
        // Parcel constructor. The error flag is not written, so it is false after unparceling.
        dest.writeByte((byte) (!this.hidden ? 1 : 0));
        dest.writeByte((byte) (!this.valid ? 1 : 0));
        dest.writeInt(this.hash);
    }

    protected Photo(Parcel in) {
        // Reads back in the write order; changing one side without the other shifts every later
        // field.
        this.album = (Album) in.readParcelable(Album.class.getClassLoader());
        this.id = in.readLong();
        this.path = in.readString();
        this.orientation = in.readInt();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.dateTaken = in.readLong();
        this.fileSize = in.readLong();
        this.hidden = in.readByte() == 0;
        this.valid = in.readByte() == 0;
        this.hash = in.readInt();
    }
}
