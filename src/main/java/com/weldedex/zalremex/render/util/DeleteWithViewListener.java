/*
 * Holds one product's deletion details together with a RenderView. ProductDeleter installs it as
 * the confirmation dialog's positive button. A click forwards every stored value to the
 * six-argument onDeleteConfirmed, which can then show the view's loading indicator while the queue
 * runs.
 */
package com.weldedex.zalremex.render.util;

import android.content.DialogInterface;

import com.weldedex.camera.common.download.DownloadQueue;
import com.weldedex.zalremex.render.RenderView;

/*
 * Confirm listener that deletes a product from a render view.
 */
final class DeleteWithViewListener implements DialogInterface.OnClickListener {

    private final ProductDeleter parent;
    private final DownloadQueue.QueueListener callback;
	/**
	 * Reaches deleteProduct, which calls showLoading on it whenever a request is queued, so it
	 * must be non-null for any product that has a downloaded set.
	 */
	private final RenderView renderView;
    private final String brandNm;
    private final String categoryId;
    private final int productSeq;
    private final String productTypeCode;

    DeleteWithViewListener(ProductDeleter parent, DownloadQueue.QueueListener callback, RenderView renderView, int productSeq, String productTypeCode, String brandNm, String categoryId) {
        this.parent = parent;
        this.callback = callback;
	    this.renderView = renderView;
        this.productSeq = productSeq;
        this.productTypeCode = productTypeCode;
        this.brandNm = brandNm;
        this.categoryId = categoryId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog and which arguments are ignored.
        parent.onDeleteConfirmed(callback, renderView, productSeq, productTypeCode, brandNm, categoryId);
    }
}
