/*
 * Adds an item id as a fourth path level below a set, giving productId/setGroupId/setId/itemId.
 * The Context methods build the path under SetPaths.getSetRootDir() and create the folder before
 * returning it. The other methods return relative strings, and the no-argument
 * getSetObjectAbsolutePath override drops the root that its parent adds.
 */
package com.weldedex.zalremex.data.migration;

import android.content.Context;

import com.weldedex.camera.common.download.SetPaths;
import com.weldedex.zalremex.sns.itemshop.data.Product;

import java.io.File;

public class SetItem extends SetObject {
    /**
     * Constructors without an item id leave -1, so their item paths end in /-1.
     */
    private int itemId = -1;

    public SetItem(Product product) {
        super (product.getProductType().getProductTypeCode(),
                product.getCategory().getCategoryId(),
                product.getProductSeq());
    }

    public SetItem(String productId, String setGroupId, int setId) {
        super(productId, setGroupId, setId);
    }
    
    public SetItem(String productId, String setGroupId, int setId, int itemId) {
        super(productId, setGroupId, setId);
        this.itemId = itemId;
    }

    public SetItem(long lastModified, String productId, String setGroupId, int setId, int itemId) {
        this(productId, setGroupId, setId, itemId);
        setLastModified(lastModified);
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * Context is unused. With root /r and ids A, 7, 3, 12 this creates /r/A/7/3/12 when absent and
     * returns it.
     */
    public String getTargetFolderPath(Context context)
    {
        File targetFolder = new File(SetPaths.getSetRootDir() + "/" + getProductId() + "/" + getSetGroupId() + "/" + getSetId() + "/" + getItemId());
        if ( targetFolder.exists() == false ) {
            targetFolder.mkdirs();
        }

        return targetFolder.getAbsolutePath();
    }

    /**
     * Creates the set folder one level above the item folder.
     */
    public String getSetObjectAbsolutePath(Context context) {
        File setObjectFolder = new File(SetPaths.getSetRootDir() + "/" + getProductId() + "/" +
                getSetGroupId() + "/" + getSetId() );
        
        if ( setObjectFolder.exists() == false ) {
            setObjectFolder.mkdirs();
        }
        
        return setObjectFolder.getAbsolutePath();
    }

    /**
     * @return the item path relative to the set root
     */
    public String getItemIdPath() {
        return getProductId() + "/" + getSetGroupId() + "/" + getSetId() + "/" + getItemId();
    }

    /**
     * Returns the same relative string as getSetObjectPath, e.g. A/7/3.
     */
    @Override
    public String getSetObjectAbsolutePath() {
        return getProductId() + "/" + getSetGroupId() + "/" + getSetId();
    }
}
