/*
 * Shows a delete confirmation dialog and, once it is confirmed, builds a minimal Product from the
 * passed identifiers and queues a PresetRequest for its downloaded set on a new DownloadQueue. The
 * caller's callback becomes that queue's listener. Each showDeleteDialog overload installs a
 * matching listener as the positive button, and that listener calls the onDeleteConfirmed and
 * deleteProduct of the same arity. The RenderView variant also turns on the view's loading
 * indicator before starting the queue. A single dialog builder is reused, so each call replaces
 * the message and positive button left by the previous one.
 */
package com.weldedex.zalremex.render.util;

import android.content.Context;
import android.text.Html;

import com.weldedex.camera.common.download.DownloadQueue;
import com.weldedex.camera.common.download.PresetRequest;
import com.weldedex.camera.common.download.SetPaths;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.sns.itemshop.data.Category;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.zalremex.sns.itemshop.data.ProductType;
import com.weldedex.xui.R;

public final class ProductDeleter {

	/**
	 * Last product built by deleteProduct; null until the first confirmation and replaced on every
	 * later one.
	 */
	public Product product;

	private Context mContext;
	/**
	 * Created on the first showDeleteDialog call with its title and a cancel button that only
	 * dismisses; later calls reuse it and reset just the message and the positive button.
	 */
	private android.support.v7.app.AlertDialog.Builder deleteDialog;

	public ProductDeleter(Context context) {
		this.mContext = context;
	}

    public final void showDeleteDialog(final DownloadQueue.QueueListener callback, final RenderView renderView, final String mProductName,
		    final int mProductSeq, final String mProductTypeCode, final String mBrandNm, final String mCategoryId) {
        if (deleteDialog == null) {
            deleteDialog = new android.support.v7.app.AlertDialog.Builder(mContext, R.style.AppTheme_AlertDialog_Light);
            deleteDialog.setTitle(R.string.itemshop_my_deleteitem_title);
            deleteDialog.setNegativeButton(R.string.cancel, null);
        }

		// The product name is wrapped in a red font tag and substituted into the localized message
		// format. The result is then parsed as HTML so the name appears in red.
		String message = String.format(mContext.getResources().getString(R.string.itemshop_myitem_delete_noti_msg), "<font color=\"#FF0000\"" + ">" + mProductName + "</font>");
        deleteDialog.setMessage(Html.fromHtml(message));
        // A new listener is created on each call and captures this call's identifiers, so
        // confirming acts on the product named in the dialog now being shown.
        deleteDialog.setPositiveButton(R.string.delete, new DeleteWithViewListener(this, callback, renderView, mProductSeq, mProductTypeCode, mBrandNm, mCategoryId));
        // Each show call builds and displays a fresh dialog from the shared builder.
        deleteDialog.show();
    }

	/**
	 * Reached from DeleteWithViewListener when the positive button is clicked.
	 */
	final void onDeleteConfirmed(DownloadQueue.QueueListener callback, RenderView renderView, int productSeq, String productTypeCode, String brandNm, String categoryId) {
		deleteProduct(callback, renderView, productSeq, productTypeCode, brandNm, categoryId);
	}

	public final void showDeleteDialog(final DownloadQueue.QueueListener callback, final String mProductName,
			final int mProductSeq, final String mProductTypeCode, final String mBrandNm,
			final String mCategoryId) {
		if (deleteDialog == null) {
			deleteDialog = new android.support.v7.app.AlertDialog.Builder(mContext, R.style.AppTheme_AlertDialog_Light);
			deleteDialog.setTitle(R.string.itemshop_my_deleteitem_title);
			deleteDialog.setNegativeButton(R.string.cancel, null);
		}

		String message = String.format(mContext.getResources().getString(R.string.itemshop_myitem_delete_noti_msg), "<font color=\"#FF0000\"" + ">" + mProductName + "</font>");
		deleteDialog.setMessage(Html.fromHtml(message));
		deleteDialog.setPositiveButton(R.string.delete, new DeleteListener(this, callback, mProductSeq, mProductTypeCode, mBrandNm, mCategoryId));
		deleteDialog.show();
	}

	/**
	 * Reached from DeleteListener when the positive button is clicked.
	 */
	final void onDeleteConfirmed(DownloadQueue.QueueListener callback, int productSeq, String productTypeCode, String brandNm, String categoryId) {
		deleteProduct(callback, productSeq, productTypeCode, brandNm, categoryId);
	}

	/**
	 * The Product carries only the identifiers passed through the dialog, which is all SetPaths is
	 * given here to locate the set.
	 */
	private void deleteProduct(DownloadQueue.QueueListener callback, RenderView renderview, int productSeq, String productTypeCode, String brandNm, String categoryId) {
		product = new Product();
		product.setProductSeq(productSeq);
		product.setBrandNmEn(brandNm);
		// The category is attached only when SetPaths treats the brand as a default brand; for any
		// other brand, categoryId is dropped.
		if (SetPaths.isDefaultBrand(product.getBrandNmEn())) {
			Category category = new Category();
			category.setCategoryId(categoryId);
			product.setCategory(category);
		}
		
		ProductType productType = new ProductType();
		productType.setProductTypeCode(productTypeCode);
		product.setProductType(productType);
		
		DownloadQueue queue = new DownloadQueue();
		queue.mode = DownloadQueue.Mode.RANDOM;
		queue.listener = callback;

        // When SetPaths finds no downloaded set, nothing is queued or started, so this queue never
        // calls the callback and the loading indicator stays off.
        if (SetPaths.hasDownloadedSet(product)) {
			// The request takes the type code, the set's path and the sequence as text; the last
			// argument is always 0 here.
			queue.addRequest(new PresetRequest(
					product.getProductType().getProductTypeCode(),
					SetPaths.getSetPath(product), String.valueOf(product.getProductSeq()), (byte) 0));

			if (queue.getRequestCount() > 0) {
                // The indicator is shown just before the queue starts, and nothing in this class
                // hides it again.
                renderview.showLoading(true, null, 0L);
				queue.start();
            }
        }
    }

    /**
     * Same steps as the RenderView variant, but without touching any loading indicator.
     */
    private void deleteProduct(DownloadQueue.QueueListener callback, int productSeq, String productTypeCode, String brandNm, String categoryId) {
        product = new Product();
        product.setProductSeq(productSeq);
        product.setBrandNmEn(brandNm);
        if (SetPaths.isDefaultBrand(product.getBrandNmEn())) {
            Category category = new Category();
            category.setCategoryId(categoryId);
            product.setCategory(category);
        }
		
        ProductType productType = new ProductType();
        productType.setProductTypeCode(productTypeCode);
        product.setProductType(productType);

        DownloadQueue queue = new DownloadQueue();
        queue.mode = DownloadQueue.Mode.RANDOM;
        queue.listener = callback;

        if (SetPaths.hasDownloadedSet(product)) {
            queue.addRequest(new PresetRequest(
                    product.getProductType().getProductTypeCode(),
                    SetPaths.getSetPath(product), String.valueOf(product.getProductSeq()), (byte) 0));
            if (queue.getRequestCount() > 0) {
                queue.start();
            }
        }
    }
}
