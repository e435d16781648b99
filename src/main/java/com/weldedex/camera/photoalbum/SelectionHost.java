/*
 * Contract through which a list page is driven from outside: switched between loading and select
 * states, reloaded, cleared, and asked for its items.
 */
package com.weldedex.camera.photoalbum;

import com.weldedex.camera.photoalbum.data.ThumbImageItem;

import java.util.ArrayList;

public interface SelectionHost {

    void setLoading(boolean loading);

    void reload();

    void setSelectMode(boolean mode);

    ArrayList<ThumbImageItem> getItems();

    void clearData();
}
