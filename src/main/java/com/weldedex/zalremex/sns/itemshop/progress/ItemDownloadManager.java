/*
 * Buys, downloads and removes item-shop products as zip sets, and reports how each run ends.
 * Products with a non-positive price first ask the server for a file URL; products that are owned
 * or have the effect available download at once; any other product goes through billing, and a
 * successful order is posted to the server and recorded in the local item database. Every
 * download, removal, cancel or error run goes through a DownloadQueue that reports back to this
 * class. Progress reaches the UI through a Handler, and each run ends in onAllRequestCompleted,
 * which picks the DownloadListener callback from downloadState and then clears the shared counters
 * and pendingRequests.
 */
package com.weldedex.zalremex.sns.itemshop.progress;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;

import com.weldedex.camera.common.download.DownloadQueue;
import com.weldedex.camera.common.download.DownloadRequest;
import com.weldedex.camera.common.download.PresetRequest;
import com.weldedex.camera.common.download.DownloadRequest2;
import com.weldedex.camera.common.download.SetPaths;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.data.migration.SetItem;
import com.weldedex.zalremex.drm.ProductDrmManager;
import com.weldedex.zalremex.drm.data.MyItemsInfo;
import com.weldedex.zalremex.drm.data.ProductInfo;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.sns.LoadingDialog;
import com.weldedex.zalremex.sns.ProfileManager;
import com.weldedex.zalremex.sns.itemshop.ItemShopDetailDialogActivity;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopFreeDownloadProductSeqResponse;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopItemPurchaseResponse;
import com.weldedex.zalremex.sns.itemshop.billing.BillingActions;
import com.weldedex.zalremex.sns.itemshop.billing.BillingController;
import com.weldedex.zalremex.sns.itemshop.billing.BillingStatusListener;
import com.weldedex.zalremex.sns.itemshop.billing.PurchaseListener;
import com.weldedex.zalremex.sns.itemshop.config.ItemShopConfig;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.zalremex.sns.itemshop.data.ProductFile;
import com.weldedex.zalremex.sns.itemshop.data.ProductType;
import com.weldedex.zalremex.sns.itemshop.util.ItemShopNewBadge;
import com.weldedex.zalremex.sns.itemshop.util.ProductUtil;
import com.weldedex.xui.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * Implements both listeners, so queue progress and completion and billing results all come back
 * into this one object and share its state.
 */
public final class ItemDownloadManager implements DownloadQueue.QueueListener, PurchaseListener {
    private Activity activity = null;
    /**
     * The product being worked on. startDownload and removeProduct reassign it, and purchase
     * parameters, enqueueDownload and removal completion all read it.
     */
    Product product = null;
    /**
     * Saved as owned next to product when the order response carries promotion type "P" or "E" and
     * a detail activity is attached.
     */
    public Product promoProduct = null;
    private String requestTag = null;

    /**
     * Optional screen whose dim state and detail reload this class drives; every use checks it for
     * null first.
     */
    ItemShopDetailDialogActivity detailActivity = null;

    /**
     * Created lazily. The flag given at creation stays with the instance, so whichever of
     * requestPurchase (true) or checkPurchase (false) runs first decides it until releaseBilling
     * clears it.
     */
    private BillingActions billingHandler = null;

    /**
     * The queue of the current download run. getRequestQueueInstance reuses it, while restart,
     * cancel and error paths replace it with a new instance.
     */
    protected DownloadQueue mRequestQueue;
    /**
     * The phase that the current queue callbacks belong to. onProgress and onCompleted act only in
     * DOWNLOAD, and onAllRequestCompleted chooses its callback from it.
     */
    protected DownloadState downloadState;

    /**
     * Created only by downloadAll. onProgress uses it only when downloadCount is above 1, and only
     * downloadAll sets downloadCount.
     */
    private ProgressTracker mProgressTracker;
    ProgressDialog downloadDialog;
    /**
     * Set only by checkPurchase and otherwise null; the order and consume results are reported
     * through it.
     */
    BillingStatusListener purchaseListener;

    public DownloadListener mItemDownloadListener = null;

    /**
     * Key and value are the same request, so the map works as a set. It holds the requests of the
     * current run so that restart, cancel and error can rebuild a queue, and entries stay until
     * resetState.
     */
    private HashMap<DownloadRequest2, DownloadRequest2> pendingRequests;
    private LoadingDialog waitDialog = null;
    /**
     * Number of requests queued by downloadAll; enqueueDownload leaves it unchanged, so after a
     * reset a single download keeps the single-request progress path.
     */
    private int downloadCount = 0;
    /**
     * Rises only in multi-request downloads. In single-request mode onProgress uses it as a floor
     * for the reported value.
     */
    protected int completedCount = 0;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds this manager, so
     * progress sent from queue callbacks is applied on that thread. Message arg1 carries the
     * progress value.
     */
    private Handler progressHandler = new Handler() {
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    // In silent mode no dialog exists, so progress goes to the listener instead.
                    if (silentMode) {
                        if (ItemDownloadManager.this.mItemDownloadListener != null) {
                            ItemDownloadManager.this.mItemDownloadListener.onProgressChanged(message.arg1);
                        }
                    } else if (ItemDownloadManager.this.downloadDialog != null && ItemDownloadManager.this.downloadDialog.isShowing()) {
                        ItemDownloadManager.this.downloadDialog.setProgress(message.arg1);
                    }
                // Case 0 falls into default, which only breaks, so the fall-through changes
                // nothing.
                default:
                    break;
            }
        }
    };

    /**
     * When true no progress dialog is shown. The five-argument constructor sets it, the
     * tag-and-listener constructor forces it true, and the activity-and-listener constructor
     * leaves it false.
     */
    boolean silentMode;

    /**
     * onDownloadCompleted, onRemoveCompleted, onDownloadCancelled and onDownloadError come from
     * onAllRequestCompleted by state, and onProgressChanged only in silent mode.
     * onDownloadCancelled also fires when showing the cancel prompt throws a NullPointerException.
     */
    public interface DownloadListener {
        void onDownloadCompleted();
        void onDownloadCancelled();
        void onDownloadError();
        void onProgressChanged(int progress);
        void onRemoveCompleted();
    }

    /**
     * Same as the full constructor with a visible progress dialog.
     */
    public ItemDownloadManager(Activity activity, Product product, String requestTag, ItemShopDetailDialogActivity detailActivity) {
        this(activity, product, requestTag, detailActivity, false);
    }

    public ItemDownloadManager(Activity activity, Product product, String requestTag, ItemShopDetailDialogActivity detailActivity, boolean silentMode) {
        this.activity = activity;
        this.product = product;
        this.requestTag = requestTag;
        this.detailActivity = detailActivity;
        this.silentMode = silentMode;
    }

    /**
     * Leaves product, requestTag and detailActivity null and silentMode false. A product must come
     * through startDownload, removeProduct or downloadAll before any path that reads it.
     */
    public ItemDownloadManager(Activity activity, DownloadListener downloadListener) {
        this.activity = activity;
        this.mItemDownloadListener = downloadListener;
    }

    /**
     * Silent mode with no detail activity: progress and results go only to the given listener.
     */
    public ItemDownloadManager(Activity activity, String requestTag, DownloadListener downloadListener) {
        this(activity, null, requestTag, null, true);
        this.mItemDownloadListener = downloadListener;
    }

    /**
     * Creates the queue once, with this class as listener. Later calls empty the same instance
     * instead of replacing it, so the listener stays in place; callers set the mode each time.
     */
    private DownloadQueue getRequestQueueInstance() {
        if (mRequestQueue == null) {
            mRequestQueue = new DownloadQueue();
            mRequestQueue.listener = this;
        } else {
            mRequestQueue.clearRequests();
        }
        return mRequestQueue;
    }

    /**
     * Passes this manager as the PurchaseListener, so billing results arrive in onPurchaseSuccess
     * or onPurchaseChecked.
     */
    private BillingActions createBillingHandler(boolean isPurchase) {
        return new BillingController(activity, this, isPurchase);
    }

    /**
     * Reuses an existing handler even if checkPurchase created it with the non-purchase flag.
     */
    private void requestPurchase() {
        if (billingHandler == null) {
            billingHandler = createBillingHandler(true);
        }
        billingHandler.purchase(getPurchaseCode());
    }

    /**
     * Falls back to the product sequence number as text when the price policy has no purchase
     * code, for example seq 1234 gives "1234".
     */
    private String getPurchaseCode() {
        String purchaseCode = product.getPolicyPrice().getPurchaseCode();
        if (purchaseCode == null) {
            return String.valueOf(product.getProductSeq());
        }
        return purchaseCode;
    }

    /**
     * Leaves the queue and dialogs as they are. It only clears the counters and pending set and
     * returns the state to NONE.
     */
    private void resetState() {
        completedCount = 0;
        downloadCount = 0;
        if (pendingRequests != null && pendingRequests.size() > 0) {
            pendingRequests.clear();
        }
        downloadState = DownloadState.NONE;
    }

    private void addPendingRequest(DownloadRequest2 downloadRequest) {
        if (pendingRequests == null) {
            pendingRequests = new HashMap<>();
        }
        pendingRequests.put(downloadRequest, downloadRequest);
    }

    /**
     * One LoadingDialog is reused across calls for the life of this manager.
     */
    private void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new LoadingDialog(activity);
        }
        waitDialog.show();
    }

    /**
     * Any exception thrown while checking or dismissing is ignored, so a late network callback
     * cannot fail here.
     */
    final void dismissWaitDialog() {
        try {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The progress dialog is dismissed without a showing check; the wait dialog goes through its
     * guarded dismiss.
     */
    private void dismissAllDialogs() {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        dismissWaitDialog();
    }

    /**
     * The next purchase or check builds a new handler, and its flag is chosen again.
     */
    public final void releaseBilling() {
        if (billingHandler != null) {
            billingHandler.onDestroy();
            billingHandler = null;
        }
    }

    /**
     * Chooses one of three paths for the given product and does nothing when it is null. With a
     * non-positive price it requests a file from the server and dims the detail screen while the
     * call is pending. If the item is owned or its effect is available it downloads directly.
     * Otherwise it starts a purchase.
     */
    public final void startDownload(Product product) {
        this.product = product;
        if (this.product != null) {
            if (ProductUtil.isNonPositive(this.product.getPolicyPrice().getPrice())) {
                // This path needs both HTTP success and the body's own success flag before
                // downloading; any other outcome undims the detail screen.
                ApiClient.getApi().gemFreeDownloadProductSeqJson(buildFreeDownloadParams()).enqueue(new ApiClient.ResponseCallback<ItemShopFreeDownloadProductSeqResponse>() {
                    public final void onResponse(Response<ItemShopFreeDownloadProductSeqResponse> response) {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            ProductFile productFile = response.body().productFile;
                            response.body().getCode();
                            ItemDownloadManager.this.startDownloadFromFile(productFile);
                            return;
                        }
                        ItemDownloadManager.this.dismissWaitDialog();
                        if (ItemDownloadManager.this.detailActivity != null) {
                            ItemDownloadManager.this.detailActivity.updateDimState(true);
                        }
                    }

                    // The base callback handles the failure first, then the wait dialog closes and
                    // the screen is undimmed.
                    public final void onFailure(Throwable th) {
                        super.onFailure(th);
                        ItemDownloadManager.this.dismissWaitDialog();
                        if (ItemDownloadManager.this.detailActivity != null) {
                            ItemDownloadManager.this.detailActivity.updateDimState(true);
                        }
                    }
                });
                // Runs right after the call is queued, before any response, so the screen stays
                // dimmed until a callback undims it or startDownloadFromFile proceeds.
                if (detailActivity != null) {
                    detailActivity.updateDimState(false);
                }
                return;
            }
            // Either flag set to yes counts the product as available without buying.
            if (ProductUtil.isYesFlag(this.product.getHasItemFlag())
                    || ProductUtil.isYesFlag(this.product.getEffectAvailable())) {
                downloadProductFile();
            } else {
                requestPurchase();
            }
        }
    }

    /**
     * Reports through the listener: a non-positive price gives false and an owned or
     * effect-available product gives true. Any other product asks billing to consume its purchase
     * code, and that result arrives later in onPurchaseChecked. A null product gives no callback.
     */
    public final void checkPurchase(BillingStatusListener billingStatusListener) {
        this.purchaseListener = billingStatusListener;
        if (product != null) {
            if (ProductUtil.isNonPositive(product.getPolicyPrice().getPrice())) {
                if (purchaseListener != null) {
                    purchaseListener.onResult(false);
                    return;
                }
                return;
            }

            if (ProductUtil.isYesFlag(product.getHasItemFlag())
                    || ProductUtil.isYesFlag(product.getEffectAvailable())) {
                if (purchaseListener != null) {
                    purchaseListener.onResult(true);
                }
                return;
            }

            if (billingHandler == null) {
                billingHandler = createBillingHandler(false);
            }
            billingHandler.consume(getPurchaseCode());
        }
    }

    /**
     * Uses file data already on the product when present and skips the server round trip.
     */
    private void downloadProductFile() {
        if (product.getProductFile() != null) {
            startDownloadFromFile(product.getProductFile());
        } else {
            requestFreeDownloadUrl();
        }
    }

    /**
     * Only the HTTP status is checked here. On an error status the error body text, or the
     * IOException text if it cannot be read, is logged and the wait dialog closes; the detail
     * screen is not undimmed on this path.
     */
    private void requestFreeDownloadUrl() {
        ApiClient.getApi().gemFreeDownloadProductSeqJson(buildFreeDownloadParams()).enqueue(new ApiClient.ResponseCallback<ItemShopFreeDownloadProductSeqResponse>() {
            public final void onResponse(Response<ItemShopFreeDownloadProductSeqResponse> response) {
                if (response.isSuccessful()) {
                    ProductFile productFile = response.body().productFile;
                    response.body().getCode();
                    ItemDownloadManager.this.startDownloadFromFile(productFile);
                    return;
                }
                String errorContent;
                try {
                    errorContent = response.errorBody().string();
                } catch (IOException e) {
                    errorContent = e.toString();
                }
                ErrorReporter.logMessage("gemFreeDownloadProductSeqJson : " + errorContent);
                ItemDownloadManager.this.dismissWaitDialog();
            }
        });
    }

    /**
     * The wait dialog always closes first. A null file undims the screen and stops; otherwise the
     * screen is dimmed and the file URL is queued.
     */
    private void startDownloadFromFile(ProductFile productFile) {
        dismissWaitDialog();
        if (productFile == null) {
            if (detailActivity != null) {
                detailActivity.updateDimState(true);
            }
            return;
        }
        if (detailActivity != null) {
            detailActivity.updateDimState(false);
        }
        String productFileUrl = productFile.getProductFileUrl();
        productFile.getProductFileSize();
        enqueueDownload(productFileUrl);
    }

    /**
     * Request body for the free-download call. productSeq is sent as text, and userId is added
     * only when a profile exists.
     */
    private HashMap<String, Object> buildFreeDownloadParams() {
        String productSeq = String.valueOf(product.getProductSeq());
        HashMap<String, Object> params = new HashMap<>();
        params.put("productSeq", productSeq);
        params.put("categorySeq", product.getCategorySeq());
        params.put("productTypeSeq", product.getProductType().getProductTypeSeq());
        params.put("brandSeq", product.getBrandSeq());
        params.put("providerSeq", product.getProviderSeq());
        params.put("svgYN", ItemShopConfig.getFlagForCategory(product.getProductType().getProductTypeSeq()));
        if (ProfileManager.hasProfile()) {
            params.put("userId", ProfileManager.getCmn());
        }
        return params;
    }

    /**
     * Request body for the order call. buyTypeCode is fixed to "play", userId is always added, and
     * the receipt and digest from billing are passed through unchanged.
     */
    private HashMap<String, Object> buildPurchaseParams(String receipt, String digest) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("purchaseCode", product.getPolicyPrice().getPurchaseCode());
        params.put("priceSeq", String.valueOf(product.getPolicyPrice().getPriceSeq()));
        params.put("buyTypeCode", "play");
        params.put("categorySeq", product.getCategorySeq());
        params.put("productTypeSeq", product.getProductType().getProductTypeSeq());
        params.put("brandSeq", product.getBrandSeq());
        params.put("providerSeq", product.getProviderSeq());
        params.put("userId", ProfileManager.getCmn());
        params.put("svgYN", ItemShopConfig.getFlagForCategory(product.getProductType().getProductTypeSeq()));
        params.put("productSeq", product.getProductSeq());
        params.put("receipt", receipt);
        params.put("digest", digest);
        return params;
    }

    /**
     * Posts the order and then shows the wait dialog; the call is asynchronous, so every
     * onResponse branch dismisses it. On body success the item is saved as owned and the detail
     * screen reloads. On a body failure with code "RET0011" and a listener, onStart is called and
     * the purchase-excess alert is shown. Any other body failure reports false and shows the
     * network error alert. A non-success HTTP status calls onStart.
     */
    @Override
    public final void onPurchaseSuccess(String receipt, String digest) {
        HashMap<String, Object> params = buildPurchaseParams(receipt, digest);
        ApiClient.getApi().gemOrderPayJson(params).enqueue(new ApiClient.ResponseCallback<ItemShopItemPurchaseResponse>() {
            public final void onResponse(Response<ItemShopItemPurchaseResponse> response) {
                if (response.isSuccessful()) {
                    ItemDownloadManager.this.dismissWaitDialog();
                    if (response.body() == null || !response.body().isSuccess()) {
                        // When the code is "RET0011" but no listener is set, this branch returns
                        // without an alert.
                        if (response.body() == null || !"RET0011".equals(response.body().getCode())) {
                            if (ItemDownloadManager.this.purchaseListener != null) {
                                ItemDownloadManager.this.purchaseListener.onResult(false);
                            }
                            ItemDownloadManager.this.showAlert(R.string.error_msg_failed_network);
                            return;
                        } else if (ItemDownloadManager.this.purchaseListener != null) {
                            BillingStatusListener statusListener = ItemDownloadManager.this.purchaseListener;
                            response.body().getCode();
                            statusListener.onStart();
                            ItemDownloadManager.this.showAlert(R.string.itemshop_inapp_msg_purchase_excess);
                            return;
                        } else {
                            return;
                        }
                    }
                    // Recorded as owned before the detail reload so that the reload sees the item
                    // as owned.
                    ItemDownloadManager.this.saveMyItem(ItemDownloadManager.this.product);
                    if (ItemDownloadManager.this.detailActivity != null) {
                        String promotionType = response.body().getData().getPromotionType();
                        // Promotion types "P" and "E" also grant promoProduct, and the reload flag
                        // is true only for them. saveMyItem skips a null promoProduct.
                        if ("P".equals(promotionType) || "E".equals(promotionType)) {
                            ItemDownloadManager.this.saveMyItem(ItemDownloadManager.this.promoProduct);
                            ItemDownloadManager.this.detailActivity.loadProductDetail(true);
                            return;
                        }
                        ItemDownloadManager.this.detailActivity.loadProductDetail(false);
                    }
                } else {
                    ItemDownloadManager.this.dismissWaitDialog();
                    if (ItemDownloadManager.this.purchaseListener != null) {
                        ItemDownloadManager.this.purchaseListener.onStart();
                    }
                }
            }
        });
        showWaitDialog();
    }

    /**
     * A consumable purchase replays the order through onPurchaseSuccess with the same receipt and
     * digest; otherwise false is reported.
     */
    @Override
    public final void onPurchaseChecked(boolean isConsumable, String receipt, String digest) {
        if (isConsumable) {
            onPurchaseSuccess(receipt, digest);
        } else if (purchaseListener != null) {
            purchaseListener.onResult(false);
        }
    }

    /**
     * For example productSeq "1234" gives "item_1234.zip".
     */
    private static String buildZipName(String productSeq) {
        return "item_" + productSeq + ".zip";
    }

    /**
     * A one-button alert on a themed context whose confirm button only dismisses it.
     */
    final void showAlert(int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.DialogCemterGravity));
        builder.setTitle(R.string.alert);
        builder.setMessage(messageId);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * The host activity forwards its results here for billing; they are ignored when no billing
     * handler exists.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (billingHandler != null) {
            billingHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds one download into the folder typeCode/categoryId, for example type code "A" and
     * category "7" give "A/7". It does not call resetState, so counters keep their values and the
     * new request is added to any entries already in pendingRequests.
     */
    private void enqueueDownload(String productFileUrl) {
        ProductType productType = product.getProductType();
        String path = productType.getProductTypeCode() + "/" + product.getCategory().getCategoryId();
        String productSeq = String.valueOf(product.getProductSeq());
        DownloadRequest downloadRequest = new DownloadRequest(productType.getProductTypeSeq(),
                productFileUrl, "download", buildZipName(productSeq), path, productSeq, new SetItem(
                product), product.getBrandNmEn());
        // getRequestQueueInstance empties the reused queue, so only this request runs.
        mRequestQueue = getRequestQueueInstance();
        mRequestQueue.mode = DownloadQueue.Mode.RANDOM;
        mRequestQueue.addRequest(downloadRequest);
        // Product metadata is stored before the download starts; saveProductInfo skips products
        // already registered.
        saveProductInfo(product);
        addPendingRequest(downloadRequest);
        if (!silentMode) {
            showDownloadProgress();
        }
        // The state is set before start, because callbacks that arrive in any other state are
        // ignored.
        downloadState = DownloadState.DOWNLOAD;
        mRequestQueue.start();
    }

    /**
     * Queues every product as one run with combined progress. Each product needs a ProductFile
     * whose size is a decimal integer string, since it is read and parsed without checks. For
     * example sizes "100" and "250" give a tracker total of 350. An empty list starts nothing and
     * leaves the state NONE.
     */
    public final void downloadAll(List<Product> products) {
        if (mProgressTracker == null) {
            mProgressTracker = new ProgressTracker();
        } else {
            mProgressTracker.init();
        }
        mRequestQueue = getRequestQueueInstance();
        mRequestQueue.mode = DownloadQueue.Mode.RANDOM;
        // Runs after the queue is prepared and before requests are added, so the pending set holds
        // only this batch.
        resetState();
        int length = products.size();
        int totalSize = 0;
        for (int j = 0; j < length; j++) {
            Product product = products.get(j);
            String path = product.getProductType().getProductTypeCode() + "/" + product.getCategory().getCategoryId();
            String productSeq = String.valueOf(product.getProductSeq());
            String productFileUrl = product.getProductFile().getProductFileUrl();
            String productFileSize = product.getProductFile().getProductFileSize();
            DownloadRequest downloadRequest = new DownloadRequest(product.getProductType().getProductTypeSeq(),
                    productFileUrl, "download", buildZipName(productSeq), path, productSeq, new SetItem(
                    product.getProductType().getProductTypeCode(), product.getCategory().getCategoryId(),
                    Integer.valueOf(product.getProductSeq()).intValue()), product.getBrandNmEn());
            mRequestQueue.addRequest(downloadRequest);
            addPendingRequest(downloadRequest);
            int size = Integer.parseInt(productFileSize) + totalSize;
            saveProductInfo(product);
            totalSize = size;
        }
        mProgressTracker.total = totalSize;
        // Taken from the queue rather than the list, so it is the number of requests actually
        // added.
        downloadCount = mRequestQueue.getRequestCount();
        if (downloadCount > 0) {
            if (!silentMode) {
                showDownloadProgress();
            }
            downloadState = DownloadState.DOWNLOAD;
            mRequestQueue.start();
        }
    }

    /**
     * Uses a separate local queue, so mRequestQueue and the pending set stay untouched. When
     * SetPaths reports no downloaded set, nothing starts and no listener callback fires.
     * Completion arrives in onAllRequestCompleted as REMOVE.
     */
    public final void removeProduct(Product product) {
        this.product = product;
        DownloadQueue removeQueue = new DownloadQueue();
        removeQueue.mode = DownloadQueue.Mode.RANDOM;
        removeQueue.listener = this;
        if (SetPaths.hasDownloadedSet(product)) {
            String productTypeCode = product.getProductType().getProductTypeCode();
            removeQueue.addRequest(new PresetRequest(productTypeCode, SetPaths.getSetPath(product), String.valueOf(product.getProductSeq()), (byte) 0));
        }
        if (removeQueue.getRequestCount() > 0) {
            showWaitDialog();
            downloadState = DownloadState.REMOVE;
            removeQueue.start();
        }
    }

    /**
     * Re-adds the same pending request objects to a new queue after the prompt paused the old one.
     * HashMap key order is unspecified, and the queue runs in RANDOM mode anyway.
     */
    private void restartDownload() {
        mRequestQueue = new DownloadQueue();
        mRequestQueue.listener = this;
        mRequestQueue.mode = DownloadQueue.Mode.RANDOM;
        if (pendingRequests != null) {
            for (DownloadRequest2 downloadRequest : pendingRequests.keySet()) {
                mRequestQueue.addRequest(downloadRequest);
            }
        }
        if (mRequestQueue.getRequestCount() > 0) {
            if (!silentMode) {
                showDownloadProgress();
            }
            downloadState = DownloadState.DOWNLOAD;
            mRequestQueue.start();
        }
    }

    /**
     * Deletes zip files, then queues a PresetRequest built from each pending request's product id,
     * set group id and save path, and runs them in the CENCLE state. With no pending requests
     * nothing starts and no listener is told.
     */
    protected final void cancelDownload() {
        SetPaths.deleteZipFiles();
        mRequestQueue = new DownloadQueue();
        mRequestQueue.listener = this;
        mRequestQueue.mode = DownloadQueue.Mode.RANDOM;
        if (pendingRequests != null) {
            for (DownloadRequest2 downloadRequest : pendingRequests.keySet()) {
                mRequestQueue.addRequest(new PresetRequest(downloadRequest.getProductId(), downloadRequest.getSetGroupId(), downloadRequest.getSavePath(), (byte) 0));
            }
        }
        if (mRequestQueue.getRequestCount() > 0) {
            showWaitDialog();
            downloadState = DownloadState.CENCLE;
            mRequestQueue.start();
        }
    }

    /**
     * Same rebuild as cancelDownload but with no wait dialog and the ERROR state. The progress
     * dialog stays up until onAllRequestCompleted dismisses it.
     */
    private void handleDownloadError() {
        SetPaths.deleteZipFiles();
        mRequestQueue = new DownloadQueue();
        mRequestQueue.listener = this;
        mRequestQueue.mode = DownloadQueue.Mode.RANDOM;
        if (pendingRequests != null) {
            for (DownloadRequest2 downloadRequest : pendingRequests.keySet()) {
                mRequestQueue.addRequest(new PresetRequest(downloadRequest.getProductId(), downloadRequest.getSetGroupId(), downloadRequest.getSavePath(), (byte) 0));
            }
        }
        if (mRequestQueue.getRequestCount() > 0) {
            downloadState = DownloadState.ERROR;
            mRequestQueue.start();
        }
    }

    /**
     * Skipped only when the pending set exists and is empty. The queue is paused before the prompt
     * so that either answer can cancel it or resume through a new queue.
     */
    public final void onCancelDownloadClicked() {
        if (pendingRequests == null || pendingRequests.size() > 0) {
            if (mRequestQueue != null) {
                mRequestQueue.pause();
            }
            try {
                showCancelConfirm(false);
            } catch (NullPointerException e) {
                if (mItemDownloadListener != null) {
                    mItemDownloadListener.onDownloadCancelled();
                }
            }
        }
    }

    /**
     * Same flow as onCancelDownloadClicked; true swaps in the promotion wording and the later and
     * download labels.
     */
    public final void cancelDownloadWithPrompt(boolean promptDownload) {
        if (pendingRequests == null || pendingRequests.size() > 0) {
            if (mRequestQueue != null) {
                mRequestQueue.pause();
            }
            try {
                showCancelConfirm(promptDownload);
            } catch (NullPointerException e) {
                if (mItemDownloadListener != null) {
                    mItemDownloadListener.onDownloadCancelled();
                }
            }
        }
    }

    /**
     * The labels cross over: the positive button carries negativeBtnText and cancels, and the
     * negative button carries positiveBtnText and restarts. In cancel mode "yes" cancels and "no"
     * resumes; in promotion mode "later" cancels and "download" resumes. The dialog cannot be
     * dismissed any other way.
     */
    private void showCancelConfirm(boolean promptDownload) {
        int message, negativeBtnText, positiveBtnText;
        if (promptDownload) {
            message = R.string.itemshop_promotion_msg_sto;
            negativeBtnText = R.string.itemshop_alert_btn_later;
            positiveBtnText = R.string.itemshop_detail_dialog_download;
        } else {
            message = R.string.itemshop_my_down_cancle_description;
            negativeBtnText = R.string.confirm_yes;
            positiveBtnText = R.string.confirm_no;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.alert)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(negativeBtnText, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        if (ItemDownloadManager.this.mRequestQueue != null) {
                            ItemDownloadManager.this.mRequestQueue.cancelAll();
                        }
                        ItemDownloadManager.this.cancelDownload();
                    }
                })
                .setNegativeButton(positiveBtnText, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        ItemDownloadManager.this.restartDownload();
                    }
                });
        builder.create().show();
    }

    /**
     * In multi-request runs the tracker combines this request's value under its save path into one
     * figure. In single-request runs the value is raised to completedCount. The value is sent as
     * arg1 with total as arg2 and the request as obj.
     */
    @Override
    public final void onProgress(DownloadRequest2 request, int entried, int total) {
        if (downloadState == DownloadState.DOWNLOAD) {
            if (downloadCount > 1) {
                entried = this.mProgressTracker.update(request.getSavePath(), total);
            } else if (this.completedCount > entried) {
                entried = this.completedCount;
            }
            progressHandler.obtainMessage(0, entried, total, request).sendToTarget();
        }
    }

    @Override
    public final void onStart(DownloadRequest2 downloadRequest) {
    }

    /**
     * Counts finished requests only in multi-request downloads.
     */
    @Override
    public final void onCompleted(DownloadRequest2 downloadRequest) {
        if (downloadState == DownloadState.DOWNLOAD) {
            if (downloadCount > 1) {
                completedCount++;
            }
        }
    }

    /**
     * Queue errors in the DOWNLOAD state start the error queue, which returns here as ERROR.
     * Errors in other states are not checked. If handleDownloadError finds no pending requests,
     * nothing starts and the state stays DOWNLOAD. For any other outcome, dialogs close, the
     * callback chosen by state fires, and the state resets.
     */
    @Override
    public final void onAllRequestCompleted(DownloadQueue.Summary downloadSummary) {
        if (downloadState == DownloadState.DOWNLOAD) {
            if (downloadSummary.errorCount > 0) {
                handleDownloadError();
                return;
            }
        }
        if (DownloadState.REMOVE == downloadState) {
            // Relies on removeProduct having set product to the removed item.
            BrushManager.getInstance().removeSet(product.getProductSeq());
        } else {
            BrushManager.getInstance().resetInstance(activity);
        }
        dismissAllDialogs();
        switch (downloadState) {
            case DOWNLOAD:
                if (this.mItemDownloadListener != null) {
                    this.mItemDownloadListener.onDownloadCompleted();
                    break;
                }
                break;
            case REMOVE:
                if (this.mItemDownloadListener != null) {
                    this.mItemDownloadListener.onRemoveCompleted();
                    break;
                }
                break;
            case CENCLE:
                if (this.mItemDownloadListener != null) {
                    this.mItemDownloadListener.onDownloadCancelled();
                    break;
                }
                break;
            case ERROR:
                if (this.mItemDownloadListener != null) {
                    this.mItemDownloadListener.onDownloadError();
                    break;
                }
                break;
            default:
                break;
        }
        resetState();
    }

    @Override
    public final void onCancel(DownloadRequest2 downloadRequest) {
    }

    /**
     * Also sets the new-item badge to the opposite of ownership as a side effect.
     */
    private boolean isProductOwned(Product product) {
        if (product == null) {
            return false;
        }
        ProductDrmManager.getInstance(activity);
        boolean owned = ProductDrmManager.isMyItemOwned(product.getProductSeq());
        ItemShopNewBadge newBadge = ItemShopNewBadge.getInstance(activity);
        boolean isNew = !owned;
        newBadge.setNewItem(isNew);
        return owned;
    }

    /**
     * Inserts an owned-item record only when the product is not already owned. Category, product
     * type and policy price are read without null checks; the category image URLs are copied only
     * when present.
     */
    final void saveMyItem(Product product) {
        if (product != null && !isProductOwned(product)) {
            MyItemsInfo myItemsInfo = new MyItemsInfo();
            ProductDrmManager.getInstance(activity);
            myItemsInfo.setUserId(ProductDrmManager.getUserId());
            myItemsInfo.setProductSeq(product.getProductSeq());
            myItemsInfo.setProductNm(product.getProductNm());
            myItemsInfo.setBrandNm(product.getBrandNm());
            myItemsInfo.setBrandNmEn(product.getBrandNmEn());
            myItemsInfo.setCategoryId(product.getCategory().getCategoryId());
            myItemsInfo.setProductTypeCode(product.getProductType().getProductTypeCode());
            myItemsInfo.setPrice(product.getPolicyPrice().getPrice());
            myItemsInfo.setDisplayFlag(product.getDisplayFlag());
            if (product.getProductFile() != null && product.getProductFile().getCategoryImage() != null) {
                myItemsInfo.setCategoryOnUrl(product.getProductFile().getCategoryImage().getCategoryOnUrl());
                myItemsInfo.setCategoryOffUrl(product.getProductFile().getCategoryImage().getCategoryOffUrl());
            }
            ProductDrmManager.getInstance(activity);
            ProductDrmManager.insertMyItem(myItemsInfo);
        }
    }

    private boolean isProductRegistered(Product product) {
        if (product == null) {
            return false;
        }
        ProductDrmManager.getInstance(activity);
        return ProductDrmManager.existsInProductDb(product.getProductSeq());
    }

    /**
     * Skips products already in the product database, so repeated downloads add no duplicate rows.
     * brandSeq is stored as text, and the nested category, type, price and image objects are each
     * null-checked.
     */
    public final void saveProductInfo(Product product) {
        if (product != null && !isProductRegistered(product)) {
            ProductInfo info = new ProductInfo();
            info.setProductSeq(product.getProductSeq());
            info.setLinkProductSeq(product.getLinkProductSeq());
            info.setDisplayStartTm(product.getDisplayStartTm());
            info.setDisplayEndTm(product.getDisplayEndTm());
            info.setBrandSeq(""+product.getBrandSeq());
            info.setProductImg(product.getProductImg());
            info.setProductNm(product.getProductNm());
            info.setBrandNm(product.getBrandNm());
            info.setBrandNmEn(product.getBrandNmEn());
            info.setCategorySeq(product.getCategorySeq());
            info.setDisplayFlag(product.getDisplayFlag());
            info.setGroupFlag(product.getGroupFlag());
            info.setNewFlag(product.getNewFlag());
            if (product.getCategory() != null) {
                info.setCategoryId(product.getCategory().getCategoryId());
            }
            if (product.getProductType() != null) {
                info.setProductTypeCode(product.getProductType().getProductTypeCode());
                info.setProductTypeNm(product.getProductType().getProductTypeNm());
                info.setProductTypeSeq(product.getProductType().getProductTypeSeq());
            }
            if (product.getPolicyPrice() != null) {
                info.setPrice(product.getPolicyPrice().getPrice());
                info.setBuyTypeCode(product.getPolicyPrice().getBuyTypeCode());
                info.setDisplayUnit(product.getPolicyPrice().getDisplayUnit());
                info.setDurationType(product.getPolicyPrice().getDurationType());
                info.setDuration(product.getPolicyPrice().getDuration());
                info.setExpireTm(product.getPolicyPrice().getExpireTm());
            }
            if (product.getProductFile() != null && product.getProductFile().getCategoryImage() != null) {
                info.setCategoryImage(product.getProductFile().getCategoryImage());
                info.setCategoryOnUrl(product.getProductFile().getCategoryImage().getCategoryOnUrl());
                info.setCategoryOffUrl(product.getProductFile().getCategoryImage().getCategoryOffUrl());
            }
            ProductDrmManager.getInstance(activity);
            ProductDrmManager.insertProduct(info);
        }
    }

    /**
     * Each call builds a new dialog and replaces the field. Style 1 is the horizontal bar with a
     * maximum of 100, and button -2 is the negative slot. Both that button and a back-press cancel
     * lead to onCancelDownloadClicked, while touching outside does nothing.
     */
    private void showDownloadProgress() {
        downloadDialog = new ProgressDialog(activity);
        downloadDialog.setCancelable(true);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setMessage(activity.getString(R.string.setting_downloading_items));
        downloadDialog.setMax(100);
        downloadDialog.setProgressStyle(1);
        downloadDialog.setButton(-2, activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                ItemDownloadManager.this.onCancelDownloadClicked();
            }
        });
        downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public final void onCancel(DialogInterface dialogInterface) {
                ItemDownloadManager.this.onCancelDownloadClicked();
            }
        });
        downloadDialog.setProgress(0);
        downloadDialog.show();
    }

    /**
     * Phase of the queue run that onAllRequestCompleted dispatches on; CENCLE marks the cancel
     * run.
     */
    protected enum DownloadState {
        NONE,
        DOWNLOAD,
        REMOVE,
        CENCLE,
        ERROR
    }
}
