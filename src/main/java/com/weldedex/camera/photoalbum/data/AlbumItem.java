/*
 * Extends Album with cover, count and position data for album list rows. Setting a cover also
 * points the album path at the cover's folder.
 */
package com.weldedex.camera.photoalbum.data;

public class AlbumItem extends Album {
    public String coverPath;
    public int index;
    public int itemCount;
    public long photoCount;
    public int selectedCount;
    private boolean selected;
    private boolean error;

    public AlbumItem(Album album) {
        super(album);
        // -1 marks that no position has been assigned yet.
        this.index = -1;
    }

    public AlbumItem(long id, String name) {
        super(id, name, null);
        this.photoCount = 0;
        this.coverPath = null;
        this.itemCount = 0;
        this.selectedCount = 0;
        this.selected = false;
        this.index = -1;
        this.error = false;
    }

    public final void setCoverPath(String path) {
        // The full file path stays as the cover, while setPath keeps only its directory. A locked
        // album keeps its old path, and an unlocked one throws there on a null path.
        this.coverPath = path;
        super.setPath(path);
    }
}
