/*
 * Installs a downloaded zip after BaseTask.preparePaths has set the zip path. In preload mode the
 * zip is unpacked into the app's private directory. Otherwise a DownloadRequest's zip is unpacked
 * into its set folder and then deleted, while any other request only has its zip deleted.
 * Exceptions are swallowed, so a failed install gives no signal.
 */
package com.weldedex.camera.common.download;

import com.weldedex.camera.common.FormatUtil;
import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.camera.common.imageutil.ZipUtils;

import java.io.File;

public final class InstallTask extends BaseTask {
    private boolean preload = false;
    private DownloadRequest2 item;

    public InstallTask(DownloadRequest2 request) {
        super(request);
    }

    /**
     * The byte argument only selects this constructor; it turns on preload mode and keeps the
     * request as the item to unpack.
     */
    public InstallTask(DownloadRequest2 request, byte b) {
        super(request);
        this.preload = true;
        this.item = request;
    }

    @Override
    public final void execute() {
        try {
            this.preparePaths();

            if (this.preload) {
                if (this.item != null) {
                    // Preload zips are read from saveDir plus fileName with no "/" in between, so
                    // saveDir must end with a separator. A blank saveDir was downloaded to zipPath.
                    ZipUtils.extractZipWithNoMedia(FormatUtil.isBlank(this.item.getSaveDir(), true) ? this.zipPath
                            : this.item.getSaveDir() + this.item.fileName,
                            StorageVolumes.getPrivateDirPath());
                }
            } else {
                String setGroupId;
                if (!(this.request instanceof DownloadRequest)) {
                    new File(this.zipPath).delete();
                } else {
                    DownloadRequest downloadRequest = (DownloadRequest)
                            this.request;

                    // Default-brand sets use the set item's own group id; branded sets join the
                    // product id with the brand, e.g. product "P1" and brand "Foo Bar" give
                    // "P1_Foo_Bar".
                    if (SetPaths.isDefaultBrand(downloadRequest.brandNmEn)) {
                        setGroupId = downloadRequest.getSetItem().getSetGroupId();
                    } else {
                        setGroupId = SetPaths.appendBrand(downloadRequest.getSetItem().getProductId(),
                                downloadRequest.brandNmEn);
                    }

                    // The target is <set root>/<productId>/<group>/<setId>, the same layout
                    // SetPaths.getSetItemDir builds for removal.
                    this.extractDir = this.setRootDir + "/" + downloadRequest.getSetItem().getProductId() + "/" + setGroupId
                            + "/" + downloadRequest.getSetItem().getSetId();

                    ZipUtils.extractZip(this.zipPath, this.extractDir, false);
                    // The zip is deleted only after extractZip returns; an exception during
                    // extraction skips the delete.
                    new File(this.zipPath).delete();
                }
            }
        } catch (Exception e) {
        }

    }
}
