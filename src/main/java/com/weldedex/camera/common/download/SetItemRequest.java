/*
 * Item request for a set conversion that carries an Android context and an item type. Every path
 * and id field starts empty with the ITEM file type, and the given action type replaces the
 * DOWNLOAD action set by ItemRequest.
 */
package com.weldedex.camera.common.download;

import android.content.Context;

import com.weldedex.zalremex.data.migration.OldSetConverter;
import com.weldedex.zalremex.sns.setting.data.SettingsStub;

public final class SetItemRequest
extends ItemRequest {
    Context context;
    boolean preserveFiles;
    private SettingsStub setInfo;
    OldSetConverter.ItemType itemType;

    public SetItemRequest(Context context, OldSetConverter.ItemType itemType, DownloadRequest2.ActionType actionType) {
        super(0, "", "", "", DownloadRequest2.FileType.ITEM, "", "", null);
        this.context = context;
        this.preserveFiles = false;
        this.setInfo = null;
        this.itemType = itemType;
        this.setActionType(actionType);
    }
}
