/*
 * Builds a download request from its fields, always with the DOWNLOAD action, so BaseTask.create
 * routes it by file type to a cleanup or install task.
 */
package com.weldedex.camera.common.download;

import com.weldedex.zalremex.data.migration.SetItem;

public class ItemRequest extends DownloadRequest2 {
    public ItemRequest(int id, String url, String saveDir, String fileName, DownloadRequest2.FileType fileType, String setGroupId, String savePath, SetItem setItem) {
        this.id = id;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.url = url;
        this.fileType = fileType;
        this.actionType = ActionType.DOWNLOAD;
        this.setGroupId = setGroupId;
        this.savePath = savePath;
        this.setItem = setItem;
    }
}
