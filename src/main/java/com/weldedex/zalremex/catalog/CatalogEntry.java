/*
 * Holds one brush catalog item's group, category, asset directory, style and loaded/visible flags,
 * and derives an asset icon URL and an integer form of its key from those fields.
 */
package com.weldedex.zalremex.catalog;

import android.text.TextUtils;

public final class CatalogEntry
{
    // 그룹
    public String group;
    
    // 카테고리
    public String category;
    
    // 브러쉬 리스트에서 카탈로그 ID 를 가져올 수 있도록 키를 지정한다.
    public String key;
    
    // 브러쉬 에셋이 들어있는 디렉토리
    public String assetDir;
    
    // 스타일
    public String style;
    
    // 이 브러쉬가 로드되었는가?
    public boolean loaded;
    
    // 실제 화면에서 보여지는가?
    public boolean visible;
    
    public CatalogEntry(String group, String category, String style, String assetDir, String key)
    {
        this.group = group;
        this.category = category;
        this.key = key;
        this.assetDir = assetDir;
        this.style = style;
        this.loaded = false;
    }
    
    public final String getIconPath()
    {
        String assetPath = null;
        try
        {
            String shortDir = category;
            if (!TextUtils.isEmpty(assetDir))
            {
                if (!TextUtils.isEmpty(shortDir))
                {
                    shortDir = shortDir + "/" + assetDir;
                }
                else
                {
                    shortDir = assetDir;
                }
            }
            assetPath = "file:///android_asset/" + shortDir + "/on.png";
        }
        catch (Exception e)
        {
            assetPath = null;
        }
        return assetPath;
    }
    
    /**
     * Parses key as a decimal int, and a null or non-numeric key falls back to -3, so "1642" gives
     * 1642 and "abc" gives -3.
     */
    public final int getNumericKey()
    {
        int key = -3;
        try
        {
            key = Integer.valueOf(this.key);
        }
        catch (Exception e)
        {
            key = -3;
        }
        return key;
    }
}
