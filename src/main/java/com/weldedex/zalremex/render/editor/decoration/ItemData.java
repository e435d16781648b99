/*
 * Serializable record of one decoration item: its index, bitmap, effect source, checked flag and
 * an x/y position offset.
 */
package com.weldedex.zalremex.render.editor.decoration;

import android.graphics.Bitmap;

import com.weldedex.common.effect.ImageFilter;

import java.io.Serializable;

/** 데코레이션 아이템 정보 */
public final class ItemData implements Serializable {
    public int mIndex = 0;
    public String name = null;
    public Bitmap bitmap = null;
    public ImageFilter.EffectType source;
    public boolean checked = false;
    public float offsetX = 0;
    public float offsetY = 0;

    /**
     * The int offsets widen into the float fields; name stays null until a caller assigns it.
     */
    public ItemData(int index, Bitmap bitmap, ImageFilter.EffectType source, int offsetX, int offsetY) {
        mIndex = index;
        this.bitmap = bitmap;
        this.source = source;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Both null and "" count as no name.
     */
    public final boolean hasName() {
        return name != null && name.length() > 0;
    }
}
