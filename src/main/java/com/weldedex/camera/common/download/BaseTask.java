/*
 * Defines the common base for download-related tasks and a factory that picks a subclass from a
 * request's action type and, for downloads, from its file type. create returns null for action or
 * file types it does not route. Subclasses that work with zip files call preparePaths first, which
 * fills the shared path fields from the request's file name.
 */
package com.weldedex.camera.common.download;

import com.weldedex.camera.common.imageutil.StorageVolumes;

public abstract class BaseTask {
    protected DownloadRequest2 request;
    String setRootDir;
    String zipDir;
    String zipPath;
    String extractDir;

    public static BaseTask create(DownloadRequest2 request) {
        BaseTask task = null;

        switch (request.getActionType()) {
            case DOWNLOAD:
            case PRELOAD_ITEM_DOWNLOAD:
                task = BaseTask.createPackageTask(request);
                break;
            case REMOVE:
                task = new RemoveTask(request);
                break;
            case PRELOAD_ITEM_SETUP:
                task = new AssetCopyTask(request);
                break;
        }

        return task;
    }

    private static BaseTask createPackageTask(DownloadRequest2 request) {
        BaseTask task = null;

        // PACKAGE requests go to CleanupTask, while ITEM and PRELOAD_ITEM both install, the latter
        // through the preload constructor.
        switch (request.getFileType()) {
            case PACKAGE:
                task = new CleanupTask(request);
                break;
            case ITEM:
                task = new InstallTask(request);
                break;
            case PRELOAD_ITEM:
                task = new InstallTask(request, (byte) 0);
                break;
        }

        return task;
    }

    public BaseTask(DownloadRequest2 request) {
        this.request = request;
    }

    public abstract void execute();

    protected final void preparePaths() {
        this.setRootDir = SetPaths.getSetRootDir();
        this.zipDir = StorageVolumes.getPrivateDownloadDirPath();
        this.zipPath = this.zipDir + "/" + this.request.getFileName();
        // Example: fileName "abc.zip" gives zipPath <downloads>/abc.zip and extractDir
        // <downloads>/abc; replace removes every ".zip" in the name, not just a trailing one.
        this.extractDir = this.zipDir + "/" + this.request.getFileName().replace(".zip", "");
    }
}
