package com.weldedex.camera.common.download;

/**
 * An item-shop set package to download: the product's zip, its set, and the brand that names its
 * folder when it is not the default brand.
 */
public class DownloadRequest extends ItemRequest {
    public final String brandNmEn;

    public DownloadRequest(int id, String url, String saveDir, String fileName, String categoryId, String productId, SetItem setItem, String brandNmEn) {
        super(id, url, saveDir, fileName, DownloadRequest2.FileType.PACKAGE, null, null, setItem);
        this.categoryId = categoryId;
        this.productId = productId;
        this.brandNmEn = brandNmEn;
    }
}
