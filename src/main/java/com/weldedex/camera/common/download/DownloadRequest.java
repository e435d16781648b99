package com.weldedex.camera.common.download;

import com.weldedex.zalremex.data.migration.SetItem;

/**
 * A shop set to download and install: the zip at url is saved as fileName, then unpacked into the
 * set folders of setItem, which a brand other than the default keeps apart.
 */
public class DownloadRequest extends DownloadRequest2 {
    public String brandNmEn;

    public DownloadRequest(int typeSeq, String url, String saveDir, String fileName, String path, String productSeq, SetItem setItem, String brandNmEn) {
        this.id = typeSeq;
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.savePath = path;
        this.productId = productSeq;
        this.setItem = setItem;
        this.brandNmEn = brandNmEn;
        this.fileType = FileType.ITEM;
        this.actionType = ActionType.DOWNLOAD;
    }
}
