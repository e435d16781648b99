/*
 * Adds a set id below the set group, giving paths of the form productId/setGroupId/setId. The id
 * is -1 until a constructor or setter sets it.
 */
package com.weldedex.zalremex.data.migration;

import com.weldedex.camera.common.download.SetPaths;
import com.weldedex.zalremex.sns.itemshop.data.Product;

public class SetObject extends SetGroup {
    
    // 다운로드 정보
    private int setId = -1;

    public SetObject(Product product) {
        super(product.getProductType().getProductTypeCode(),
                product.getCategory().getCategoryId());
        // The product's sequence number serves as the set id.
        this.setId = product.getProductSeq();
    }

    public SetObject(String productId, String setGroupId, int setId) {
        super(productId, setGroupId);
        this.setId = setId;
    }

    public SetObject(long lastModified, String productId, String setGroupId, int setId) {
        this(productId, setGroupId, setId);
        setLastModified(lastModified);
    }

    public int getSetId() {
        return setId;
    }

    public void setSetId(int setId) {
        this.setId = setId;
    }

    /**
     * Builds a root-prefixed string only; unlike SetGroup.getSetGroupPath(Context), it creates no
     * folder.
     */
    public String getSetObjectAbsolutePath() {
        return SetPaths.getSetRootDir() + "/" + getProductId() + "/" + getSetGroupId() + "/" + getSetId();
    }

    /**
     * Relative form, e.g. A/7/3.
     */
    public String getSetObjectPath() {
        return getProductId() + "/" + getSetGroupId() + "/" + getSetId();
    }
}
