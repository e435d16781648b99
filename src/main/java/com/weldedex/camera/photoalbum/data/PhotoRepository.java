/*
 * Process-wide store for a photo list and a thumbnail item list, created on the first getInstance
 * call. Each list is created on first access, and the getters return the live list, so every
 * caller sees changes made by any other.
 */
package com.weldedex.camera.photoalbum.data;

import java.util.ArrayList;

public final class PhotoRepository {
    private static PhotoRepository instance;
    private ArrayList<Photo> photos = null;
    private ArrayList<ThumbImageItem> thumbItems = null;
    private ArrayList<Photo> pendingPhotos = null;

    public final ArrayList<Photo> getPhotoList() {
        if (this.photos == null) {
            this.photos = new ArrayList<>();
        }
        return this.photos;
    }

    public final boolean addPhotos(ArrayList<? extends Photo> arrayList) {
        return getPhotoList().addAll(arrayList);
    }

    public final ArrayList<ThumbImageItem> getItemList() {
        if (this.thumbItems == null) {
            this.thumbItems = new ArrayList<>();
        }
        return this.thumbItems;
    }

    public final boolean addItems(ArrayList<? extends ThumbImageItem> arrayList) {
        return getItemList().addAll(arrayList);
    }

    /**
     * Empties only the photo list and keeps the same list object; the thumbnail list is left
     * alone.
     */
    public final void clear() {
        if (this.photos != null) {
            this.photos.clear();
        }
    }

    /**
     * Empties only the thumbnail list, keeping the same list object.
     */
    public final void clearItems() {
        if (this.thumbItems != null) {
            this.thumbItems.clear();
        }
    }

    public static PhotoRepository getInstance() {
        if (instance == null) {
            instance = new PhotoRepository();
        }
        return instance;
    }
}
