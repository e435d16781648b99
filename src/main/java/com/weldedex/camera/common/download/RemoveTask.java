/*
 * Deletes an installed set's folder, resolved from the request's product id, set group id and save
 * path. Without preload, on.cmi and off.cmi are kept; with preload, everything is removed,
 * including the contents of one level of subfolders. Once the set folder itself is gone, its group
 * folder and then the folder above it are deleted if empty.
 */
package com.weldedex.camera.common.download;

import java.io.File;

public final class RemoveTask
extends BaseTask {
    private String setPath = null;

    public RemoveTask(DownloadRequest2 downloadRequest2) {
        super(downloadRequest2);
    }

    @Override
    public final void execute() {
        try {
            this.setPath = SetPaths.getSetItemDir(this.request.getProductId(), this.request.getSetGroupId(), this.request.getSavePath());
            this.deleteSetDir(this.setPath);
            return;
        }
        catch (Exception e) {
            return;
        }
    }

    private void deleteDirContents(String target) {
        File file = new File(target);
        File[] files = file.listFiles();
        // The request must be a PresetRequest; its preload flag decides between deleting every
        // entry and keeping on.cmi and off.cmi.
        boolean preload = ((PresetRequest)this.request).preload;
        for (int i = 0; i < files.length; ++i) {
            if (preload) {
                files[i].delete();
                continue;
            }
            if (files[i].getName().equals("on.cmi") || files[i].getName().equals("off.cmi")) continue;
            files[i].delete();
        }
        file.delete();
    }

    private void deleteSetDir(String target) {
        File file = new File(target);
        File[] files = file.listFiles();
        boolean preload = ((PresetRequest)this.request).preload;
        // A missing folder makes listFiles return null, so this loop throws and execute ends
        // quietly.
        for (int i = 0; i < files.length; ++i) {
            if (preload) {
                if (files[i].isFile()) {
                    files[i].delete();
                    continue;
                }
                this.deleteDirContents(files[i].getPath());
                continue;
            }
            if (files[i].getName().equals("on.cmi") || files[i].getName().equals("off.cmi")) continue;
            // File.delete fails on a non-empty subfolder, so outside preload mode such folders
            // stay in place, and so does the set folder above them.
            files[i].delete();
        }
        // once the set directory is gone, also remove its now-empty parent directories
        if (file.delete() && this.setPath.equals(target)) {
            // Example: .../set/P1/G1/S1 gives .../set/P1/G1 and then .../set/P1; each delete
            // succeeds only when that folder is already empty.
            String setCategoryDir = target.substring(0, target.lastIndexOf("/"));
            if (new File(setCategoryDir).delete()) {
                String brandDir = setCategoryDir.substring(0, setCategoryDir.lastIndexOf("/"));
                new File(brandDir).delete();
            }
        }
    }
}
