/*
 * Mutable record for one set tile, whose download, ownership, expiry and duration fields decide
 * the lock state the panel draws.
 */
package com.weldedex.zalremex.render.editor.decoration;

import java.util.Date;

public class SetItemInfo {
    public int setId;
    public boolean recent;
    public String setName;
    public String brandName;
    public String imageUrl;
    public boolean needsDownload;
    public boolean owned;
    public boolean expired;
    public String durationType;
    public Date expireDate;
    public String categoryId;
}
