/*
 * Removal request for one product's set group, saved under savePath and marked as preload; the
 * byte argument of the public constructor only selects that overload, and its value is ignored.
 */
package com.weldedex.camera.common.download;

public final class PresetRequest extends DownloadRequest2 {
    boolean preload;

    private PresetRequest(String productId, String setGroupId, String savePath) {
        this.id = 0;
        setProductId(productId);
        setSetGroupId(setGroupId);
        this.savePath = savePath;
        this.actionType = ActionType.REMOVE;
        this.preload = false;
    }

    public PresetRequest(String productId, String setGroupId, String savePath, byte b) {
        this(productId, setGroupId, savePath);
        this.preload = true;
    }

    @Override
    public final String getSavePath() {
        return savePath;
    }
}
