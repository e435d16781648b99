/*
 * Holds one product's deletion details and passes them unchanged to the ProductDeleter that
 * created it when the dialog's positive button is clicked; that path queues the request without
 * showing any loading indicator.
 */
package com.weldedex.zalremex.render.util;

import android.content.DialogInterface;

import com.weldedex.camera.common.download.DownloadQueue;

/*
 * Confirm listener that deletes a product without a render view.
 */
final class DeleteListener implements DialogInterface.OnClickListener {

    private final ProductDeleter parent;
    private final DownloadQueue.QueueListener callback;
    private final String brandNm;
    private final String categoryId;
    private final int productSeq;
    private final String productTypeCode;

    DeleteListener(ProductDeleter parent, DownloadQueue.QueueListener callback, int productSeq, String productTypeCode, String brandNm, String categoryId) {
        this.parent = parent;
        this.callback = callback;
        this.productSeq = productSeq;
        this.productTypeCode = productTypeCode;
        this.brandNm = brandNm;
        this.categoryId = categoryId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog and which arguments are ignored, so any click routed to this listener
        // confirms the deletion.
        parent.onDeleteConfirmed(callback, productSeq, productTypeCode, brandNm, categoryId);
    }
}
