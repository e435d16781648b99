/*
 * Unpacks a downloaded zip into a working directory, then deletes what was extracted there: every
 * entry three levels down (category, set group, set), then each emptied directory, then the
 * working directory and the zip itself. Afterwards it asks BrushManager to rebuild all categories
 * from storage. preparePaths must run first because it fills the zipPath, extractDir and
 * setRootDir values used below.
 */
package com.weldedex.camera.common.download;

import android.content.Context;

import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.common.imageutil.ZipUtils;
import com.weldedex.zalremex.BrushManager;

import java.io.File;

public final class CleanupTask extends BaseTask {
    public CleanupTask(DownloadRequest2 downloadRequest) {
        super(downloadRequest);
    }

    @Override
    public final void execute() {
        // Any exception ends the cleanup early and is swallowed, and control then falls through to
        // the rebuild at the end of the method.
        try {
            preparePaths();

            ZipUtils.extractZip(this.zipPath, this.extractDir, false);

            String[] arrCategory = new File(this.extractDir).list();
            // list() gives null when extractDir is not a readable directory; the return is inside
            // try, so in that case the BrushManager rebuild is skipped too.
            if (arrCategory == null) {
                return;
            }

            for (int i = 0; i < arrCategory.length; i++) {
                String strCategoryPath = this.extractDir + "/" + arrCategory[i];
                String[] arrSetGroup = new File(strCategoryPath).list();

                if (arrSetGroup == null) {
                    continue;
                }
                for (int j = 0; j < arrSetGroup.length; j++) {
                    String strSetGroupPath = strCategoryPath + "/" + arrSetGroup[j];
                    String[] arrSet = new File(strSetGroupPath).list();

                    if (arrSet == null) {
                        continue;
                    }
                    for (int k = 0; k < arrSet.length; k++) {
                        String strFilePath = strSetGroupPath + "/" + arrSet[k];
                        File f = new File(strFilePath);
                        // Zip and non-zip entries are both deleted; File.delete only removes empty
                        // directories and reports failure by returning false, so anything nested
                        // deeper than this level stays, along with its parents.
                        if (arrSet[k].endsWith(".zip")) {
                            // the set path is built but not used
                            new StringBuilder().append(this.setRootDir).append("/").append(((DownloadRequest) request).getSetItem().getProductId())
                                    .append("/").append(((DownloadRequest) request).getSetItem().getSetGroupId()).append("/")
                                    .append(((DownloadRequest) request).getSetItem().getSetId());
                            f.delete();
                        } else {
                            f.delete();
                        }
                    }
                    // Deleted only after its children, since a directory that still holds files is
                    // not removed.
                    File fSetGroup = new File(strSetGroupPath);
                    fSetGroup.delete();
                }

                File productIdDir = new File(strCategoryPath);
                productIdDir.delete();
            }
            File zipPathDir = new File(this.extractDir);
            zipPathDir.delete();
            File zipFilePath = new File(this.zipPath);
            zipFilePath.delete();
        } catch (Exception e) {
        }
        // Reached after a normal run or a caught exception, but not after the early return above.
        Context context = CyameraApp.getInstance().getApplicationContext();
        BrushManager.getInstance().startSdcardBuild(context, BrushManager.Category2.All);
    }
}
