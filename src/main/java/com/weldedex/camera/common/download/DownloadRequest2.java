/*
 * Abstract request record that the queue and TaskManager pass around: actionType picks the task
 * that runs it, and download tasks read url, saveDir and fileName. Subclasses fill the protected
 * fields directly or through the setters. New instances default to FileType.PACKAGE and
 * ActionType.DOWNLOAD. Neither this class nor PresetRequest overrides equals or hashCode, so
 * TaskManager's taskMap matches these requests by object identity.
 */
package com.weldedex.camera.common.download;

import com.weldedex.zalremex.data.migration.SetItem;

public abstract class DownloadRequest2 {
    protected ActionType actionType;
    protected String categoryId;
    protected FileType fileType;
    protected String fileName;
    protected int id;
    protected String url;
    protected String saveDir;
    protected String savePath;
    protected String itemId;
    protected String productId;
    protected String setGroupId;
    protected SetItem setItem;

    public final ActionType getActionType() {
        return this.actionType;
    }

    public final void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public DownloadRequest2() {
        this.fileType = FileType.PACKAGE;
        this.actionType = ActionType.DOWNLOAD;
    }

    public enum FileType {
        PACKAGE,
        ITEM,
        PRELOAD_ITEM
    }

    /**
     * TaskManager.startTask maps DOWNLOAD and PRELOAD_ITEM_DOWNLOAD to DownloadTask, REMOVE and
     * PRELOAD_ITEM_SETUP to RemoveTask, MIGRATION to OldSetConvertTask and MIGRATION_ORI_REMOVE to
     * OriginalRemoveTask.
     */
    public enum ActionType {
        DOWNLOAD,
        PRELOAD_ITEM_DOWNLOAD,
        REMOVE,
        PRELOAD_ITEM_SETUP,
        MIGRATION,
        MIGRATION_ORI_REMOVE
    }

    public final int getId() {
        return this.id;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getCategoryId() {
        return this.categoryId;
    }

    public final String getSaveDir() {
        return this.saveDir;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final FileType getFileType() {
        return this.fileType;
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final void setSetGroupId(String setGroupId) {
        this.setGroupId = setGroupId;
    }

    public final String getProductId() {
        return this.productId;
    }

    public final String getSetGroupId() {
        return this.setGroupId;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public final SetItem getSetItem() {
        return this.setItem;
    }

    @Override
    public String toString() {
        return "id = " + this.id + ", filename = " + this.fileName + ", filetype = " + this.fileType + ", actiontype = " + this.actionType + ", categoryId =  " + this.categoryId + ", itemId = "
                + this.itemId;
    }
}
