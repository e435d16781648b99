/*
 * Drives the download of a recommended item set, from the user's tap to installing the set.
 * requestDownload checks the item and the network. On a mobile network it first asks through a
 * dialog, and otherwise it goes straight to fetchProduct. fetchProduct asks the server for the
 * product and, on success, startSetDownload queues one zip download per productSeq in the
 * downloads map. SetDownloadCallback reports progress to the Fadeable item and installs the set
 * when its queue ends. The `downloading` flag and the downloads map together make up isBusy, and
 * the final refresh, onDone and one pending interstitial run only once isBusy turns false.
 */
package com.weldedex.zalremex.render.editor.decoration;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.camera.common.download.DownloadQueue;
import com.weldedex.camera.common.download.DownloadRequest;
import com.weldedex.camera.common.download.DownloadRequest2;
import com.weldedex.camera.common.download.SetPaths;
import com.weldedex.camera.common.imageutil.ConnectivityUtils;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.data.migration.SetItem;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.network.ZalremexServerException;
import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.sns.ProfileManager;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopProductSeqResponse;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.zalremex.sns.itemshop.progress.ItemDownloadManager;
import com.weldedex.zalremex.sns.itemshop.util.ProductUtil;
import com.weldedex.zalremex.ui.FilterDownloadDialog;
import com.weldedex.xui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class SetDownloadController {
    /**
     * Kept so dismissDialog can close the confirmation dialog after the downloads finish; it is
     * nulled once dismissed.
     */
    private FilterDownloadDialog dialog;

    /**
     * Keyed by productSeq, so each product has at most one running queue; an entry is removed when
     * its queue reports all requests completed.
     */
    ConcurrentHashMap<Integer, DownloadQueue> downloads;

    /**
     * Collects one AdPopup per started download (live-filter items excepted); showPendingAd shows
     * at most one of them and then empties the list.
     */
    ArrayList<AdPopup> interstitials;

    /**
     * A null or INVISIBLE renderer at response time counts as cancelled, and the fetched product
     * is then discarded.
     */
    public SceneNode renderer;

    /**
     * Must be set before fetchProduct runs, because logRecommendEvent switches on it and a switch
     * on a null enum throws.
     */
    public BrushManager.ProductType2 itemType;

    /**
     * Run once when the last queue completes and nothing else is busy.
     */
    Runnable onDone;

    /**
     * True from the start of a product fetch until its response or failure arrives; after that, an
     * accepted product keeps isBusy true through its entry in the downloads map.
     */
    boolean downloading;

    private Context mContext;

    public SetDownloadController(Context context) {
        this.mContext = context;
        this.downloads = new ConcurrentHashMap<>();
        this.interstitials = new ArrayList<>();
    }

    /**
     * Set to true by an ad click and back to false on close or failure; while it is true,
     * showPendingAd shows nothing.
     */
    boolean adShown = false;

    /**
     * Entry point for a tap on a recommended set: it ignores null input and items whose
     * isAnimating is true, so a repeated tap during a download starts nothing new.
     */
    public final void requestDownload(Fadeable itemFx, RecommendSetInfo set) {
        if (itemFx == null || set == null || itemFx.isAnimating()) return;

        // With no network it shows a short toast and stops before any dialog or server call.
        if (ConnectivityUtils.isNetworkDisconnected(mContext)) {
            Toast.makeText(mContext, R.string.AUTH_MSG_NETWORK_FAIL, Toast.LENGTH_SHORT).show();
            return;
        }

        dispatchDownload(itemFx, set);
    }

    private void dispatchDownload(Fadeable itemFx, RecommendSetInfo set) {
        // Only mobile-network downloads need the confirmation dialog; other connections fetch the
        // product at once.
        if (ConnectivityUtils.isOnMobileNetwork()) {
            showDownloadDialog(itemFx, set);
        } else {
            fetchProduct(itemFx, set);
        }
    }

    /**
     * Builds the request body for the product lookup: two fixed values plus the three sequence
     * numbers taken from the recommended set.
     */
    private static HashMap<String, Object> buildParams(int productSeq, int categorySeq, int productTypeSeq) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("buyTypeCode", "play");
        params.put("svgYN", "Y");
        params.put("productSeq", productSeq);
        params.put("categorySeq", categorySeq);
        params.put("productTypeSeq", productTypeSeq);
        return params;
    }

    /**
     * Maps itemType to an analytics event name; the types in the default branch log nothing.
     */
    private void logRecommendEvent() {
        String eventName = null;
        switch (itemType) {
            case Border:
                eventName = "deco_effect_boader_recommenditem_download";
                break;
            case Collage:
            case CollageInstaFit:
                eventName = "deco_edit_collage_recommenditem_download";
                break;
            case Brush:
                eventName = "deco_decorate_brush_recommenditem_download";
                break;
            case Decoration:
                eventName = "deco_decorate_sticker_recommenditem_download";
                break;
            case Makeup:
                eventName = "deco_beauty_makeup_recommenditem_download";
                break;
            case Hair:
                eventName = "deco_beauty_hair_recommenditem_download";
                break;
            case Filter:
                eventName = "deco_effect_filter_recommenditem_download";
                break;
            case FilterLive:
                eventName = "camera_livefilter_recommenditem_download";
                break;
            case Light:
                eventName = "deco_effect_light_recommenditem_download";
                break;
            default:
                break;
        }

        if (eventName != null) {
            Analytics.logEvent(eventName);
        }
    }

    /**
     * Marks the controller busy, starts the item's show animation, then looks up the product
     * asynchronously; every outcome below clears `downloading` and either hides the item or hands
     * it to startSetDownload.
     */
    private void fetchProduct(Fadeable itemFx, RecommendSetInfo set) {
        downloading = true;

        logRecommendEvent();
        itemFx.onShow();

        ApiClient.getApi()
                .gemProductSeqJson(buildParams(set.productSeq, set.categorySeq, set.productTypeSeq))
                .enqueue(new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                handleResponse((ItemShopProductSeqResponse) response);
            }

            private void handleResponse(ItemShopProductSeqResponse response) {
                // A failed status or missing data is treated the same as a cancelled view: the
                // item's animation is hidden and nothing is queued.
                boolean hasError = !response.isSuccess() || response.getData() == null;
                boolean cancelled = renderer == null || renderer.getVisibility() == SceneNode.Visibility.INVISIBLE;

                if (hasError || cancelled) {
                    itemFx.onHide();
                    downloading = false;
                } else {
                    Product product = response.getData();
                    startSetDownload(itemFx, product, set);
                    // Clearing the flag after startSetDownload leaves isBusy true, because the new
                    // queue is already in downloads.
                    downloading = false;
                }
            }

            @Override
            public void onFailure(Throwable t) {
                itemFx.onHide();
                downloading = false;
                // Only the four listed server codes show the server's own message as a long toast;
                // other failures only hide the item.
                if (t instanceof ZalremexServerException) {
                    String code = ((ZalremexServerException) t).code;
                    if ("RET0003".equals(code) || "RET0012".equals(code) || "RET0013".equals(code) || "RET0014".equals(code)) {
                        Toast.makeText(CyameraApp.getInstance(), ((ZalremexServerException) t).message, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Requires mContext to be a FragmentActivity, because of the cast; the dialog is built and
     * shown on the UI thread.
     */
    private void showDownloadDialog(final Fadeable itemFx, final RecommendSetInfo set) {
        FragmentActivity activity = (FragmentActivity) mContext;
        activity.runOnUiThread(() -> {
            String fileSizeText = ProductUtil.formatFileSizeText(set.productFileSize);

            Bundle args = new Bundle();
            // The dialog message takes three arguments: the set name, the item count as text and
            // the formatted file size.
            args.putStringArray("messageArgs", new String[]{set.setName, "" + set.setCnt, fileSizeText});

            dialog = new FilterDownloadDialog();
            dialog.setArguments(args);
            // The listener routes the user's button choice back to onDialogChoice with this set
            // and item.
            dialog.clickListener = new DownloadDialogListener(this, set, itemFx);
            dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "downloadFree");
        });
    }

    /**
     * The values -2 and -1 match DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE: negative
     * opens the product's item-shop page, positive starts the fetch, and any other value does
     * nothing.
     */
    final void onDialogChoice(RecommendSetInfo set, Fadeable itemFx, int which) {
        if (-2 == which) {
            ItemShopNavigator.openItemDetailByProduct(mContext, "" + set.productSeq, set.categorySeq, set.productTypeSeq);
        } else if (-1 == which) {
            fetchProduct(itemFx, set);
        }
    }

    public final void cancelAll() {
        // The item-type refresh runs before the queues are cleared, because isBusy is false once
        // the map is empty.
        if (isBusy()) applyItemTypeRefresh();
        if (downloads != null && !downloads.isEmpty()) {
            for (DownloadQueue queue : downloads.values()) queue.cancelAll();
            downloads.clear();
        }
        // Pending ads are dropped, so a cancelled batch shows no interstitial.
        interstitials.clear();
    }

    /**
     * True while a product lookup is in flight or any queue is still registered.
     */
    public final boolean isBusy() {
        return downloading || downloads.size() > 0;
    }

    /**
     * DownloadQueue.QueueListener implementation for set downloads.
     * Handles progress, completion, installation, and ad display.
     */
    private final class SetDownloadCallback implements DownloadQueue.QueueListener {
        /**
         * The item whose progress overlay and hide animation this callback drives.
         */
        private Fadeable sprite;
        private Product product;

        SetDownloadCallback(Fadeable sprite, Product product) {
            this.sprite = sprite;
            this.product = product;
        }

        @Override
        public final void onStart(DownloadRequest2 request) {}

        @Override
        public final void onCompleted(DownloadRequest2 request) {}

        @Override
        public final void onProgress(DownloadRequest2 request, int current, int total) {
            // The progress value is passed straight to setAlpha; SetItemView treats it as a target
            // out of 100, so 50 fills half the ring.
            sprite.setAlpha(current);
        }

        @Override
        public final void onCancel(DownloadRequest2 request) {
            sprite.onHide();
        }

        @Override
        public final void onAllRequestCompleted(DownloadQueue.Summary summary) {
            // Removing the entry first lets isBusy reflect only the queues still running.
            downloads.remove(product.getProductSeq());
            installSet();
            // The shared finish steps run only for the last queue to complete while no lookup is
            // pending; earlier completions only install their own set.
            if (!isBusy()) {
                if (onDone != null) onDone.run();
                dismissDialog();
                showPendingAd();
                applyItemTypeRefresh();
            }
        }

        /**
         * Only the last popup in the list is shown, and only if no ad was clicked; every popup is
         * then discarded. For example, with three pending popups `remaining` reaches 0 on the
         * third, which is the only one shown.
         */
        private void showPendingAd() {
            if (interstitials == null || interstitials.isEmpty()) return;

            int remaining = interstitials.size();
            for (AdPopup popup : interstitials) {
                if (--remaining == 0) {
                    if (!adShown) popup.showAd();
                }
            }
            interstitials.clear();
        }

        /**
         * Registers the product's file map, then has BrushManager load the set from the app's
         * external "set" directory under a sub-path.
         */
        private void installSet() {
            BrushManager.getInstance().getNewSetMap2().parseFileMap(product);

            String extraPath;
            // Default-brand products are loaded from their category id; other brands get a path
            // built from the product type code and the brand name.
            if (SetPaths.isDefaultBrand(product.getBrandNmEn())) {
                extraPath = product.getCategory().getCategoryId();
            } else {
                extraPath = SetPaths.appendBrand(product.getProductType().getProductTypeCode(), product.getBrandNmEn());
            }

            File setDir = CyameraApp.getInstance().getExternalFilesDir("set");
            BrushManager manager = BrushManager.getInstance();
            ProfileManager.getInstance();
            manager.loadSetDirectory(setDir, extraPath, true, true);
        }
    }

    /**
     * Does nothing if this productSeq already has a queue, so a duplicate response cannot start a
     * second download.
     */
    private void startSetDownload(Fadeable itemFx, Product product, RecommendSetInfo set) {
        if (!downloads.containsKey(product.getProductSeq())) {
            String productFileUrl = product.getProductFile().getProductFileUrl();

            int productSeq = product.getProductSeq();

            // For productSeq 1234 the zip is saved as "item_1234.zip" under
            // "<productTypeCode>/<categoryId>".
            String zipName = "item_" + productSeq + ".zip";
            String dirPath = product.getProductType().getProductTypeCode() + "/" + product.getCategory().getCategoryId();

            // The product info is saved before the download is queued.
            new ItemDownloadManager((Activity) mContext, product, null, null, true).saveProductInfo(product);
            SetItem setItem = new SetItem(product);

            DownloadRequest request = new DownloadRequest(product.getProductType().getProductTypeSeq(), productFileUrl, "download", zipName, dirPath, String.valueOf(productSeq), setItem, product.getBrandNmEn());

            DownloadQueue queue = new DownloadQueue();
            queue.listener = new SetDownloadCallback(itemFx, product);
            queue.mode = DownloadQueue.Mode.RANDOM;
            queue.addRequest(request);

            // The queue is put in the map before start, so isBusy counts it and the later remove
            // in onAllRequestCompleted finds its entry.
            downloads.put(product.getProductSeq(), queue);
            queue.start();

            // Live-filter downloads queue no interstitial; every other type adds one popup whose
            // callbacks update adShown.
            if (BrushManager.ProductType2.FilterLive != this.itemType) {
                AdPopup ad = new AdPopup((Activity) mContext, set) {
                    @Override
                    public final void onAdClosed() {
                        adShown = false;
                    }
                    @Override
                    public final void onAdClicked() {
                        adShown = true;
                    }
                    @Override
                    public final void onAdFailed() {
                        adShown = false;
                    }
                };
                interstitials.add(ad);
            }
        }
    }

    /**
     * Decoration and Brush reset BrushManager's category and refresh flags; every other non-null
     * type is re-enabled by type; a null itemType skips the refresh.
     */
    final void applyItemTypeRefresh() {
        if (this.itemType != null) {
            BrushManager manager = BrushManager.getInstance();
            if ((BrushManager.ProductType2.Decoration == this.itemType) || (BrushManager.ProductType2.Brush == this.itemType)) {
                manager.resetCategoryFlags();
                manager.initRefreshFlag();
            } else {
                BrushManager.getInstance().setProductEnabled(this.itemType, true);
            }
        }
    }

    final void dismissDialog() {
        // Exceptions from dismissing are swallowed so a finished download never fails here; the
        // field is cleared only after a dismiss that succeeds.
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception ignored) {
        }
    }
}
