/*
 * Shows one item-shop product as a full-screen dialog: it reads the product number and context
 * from the launching intent, fetches the product from the server, and renders its previews, price,
 * tags and download banner. Banner taps go through handleDownloadAction, which picks a reward-ad,
 * share-unlock, login or direct-download path. ItemDownloadManager reports back through this
 * activity's DownloadListener methods, which turn each event into a message code for uiHandler;
 * uiHandler updates the dim overlay and banner state. The product, the ad displayer and the flags
 * adShown, adRewarded, pendingPurchase and lastMessageWhat are shared between these paths. Nothing
 * acts until loadProductDetail succeeds, because every action returns early on a null product.
 */
package com.weldedex.zalremex.sns.itemshop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.FormatUtil;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.camera.common.Logger2;
import com.weldedex.camera.common.dialog.LoadingDialog;
import com.weldedex.camera.common.download.SetPaths;
import com.weldedex.camera.common.imageutil.ConnectivityUtils;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.camera.photoalbum.PhotoBoxActivity;
import com.weldedex.common.ads.AdDisplayer;
import com.weldedex.common.ads.AdFactory;
import com.weldedex.common.ads.AdLifecycle;
import com.weldedex.common.ads.AdListener;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.network.ZalremexServerException;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.render.util.PurchaseExpiry;
import com.weldedex.zalremex.sns.InspectionManager;
import com.weldedex.zalremex.sns.PendingPathManager;
import com.weldedex.zalremex.sns.ProfileManager;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.zalremex.sns.data.Profile;
import com.weldedex.zalremex.sns.itemshop.adapter.PreviewPagerAdapter;
import com.weldedex.zalremex.sns.itemshop.adapter.ProductSetAdapter;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopProductSeqResponse;
import com.weldedex.zalremex.sns.itemshop.billing.BillingStatusListener;
import com.weldedex.zalremex.sns.itemshop.billing.price.PriceManager;
import com.weldedex.zalremex.sns.itemshop.config.ItemShopConfig;
import com.weldedex.zalremex.sns.itemshop.dialog.ItemShopDetailDialog;
import com.weldedex.zalremex.sns.itemshop.dialog.ItemShopPromotionDialog;
import com.weldedex.zalremex.sns.itemshop.dialog.SnsShareDialog;
import com.weldedex.zalremex.sns.itemshop.data.AdInfo;
import com.weldedex.zalremex.sns.itemshop.data.PolicyPrice;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.zalremex.sns.itemshop.data.ProductSetDetail;
import com.weldedex.zalremex.sns.itemshop.data.ProductType;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;
import com.weldedex.zalremex.sns.itemshop.progress.ItemDownloadManager;
import com.weldedex.zalremex.sns.itemshop.search.ItemshopSearchActivity;
import com.weldedex.zalremex.sns.itemshop.util.ItemShopNewBadge;
import com.weldedex.zalremex.sns.itemshop.util.ProductUtil;
import com.weldedex.zalremex.sns.itemshop.view.ItemShopDetailWebView;
import com.weldedex.zalremex.sns.itemshop.view.ItemShopDownloadBannerView;
import com.weldedex.zalremex.sns.itemshop.view.ItemShopViewCallback;
import com.weldedex.zalremex.sns.itemshop.view.TagGroupView;
import com.weldedex.zalremex.sns.share.EventGuide;
import com.weldedex.zalremex.sns.view.InfinitePagerAdapter;
import com.weldedex.zalremex.sns.view.InfiniteViewPager;
import com.weldedex.zalremex.sns.view.SwipeCircleIndicatorView;
import com.weldedex.xui.R;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.sollara.nextmem.auth.util.AccountDataStore;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Registers itself as the download listener, so every download event returns through
 * onProgressChanged, onDownloadCompleted, onDownloadCancelled, onDownloadError or
 * onRemoveCompleted.
 */
public class ItemShopDetailDialogActivity extends FragmentActivity implements ItemDownloadManager.DownloadListener {

    private AdDisplayer adLoader;
    /**
     * Set to true just before every adLoader.show() call. The ad callbacks replay a finished
     * download only while this is still false, so the ad is shown at most once through that path.
     */
    private boolean adShown;
    private TextView messageView;

    private View dimView;
    private TextView noDataView;
    private ItemShopDetailWebView normalPreviewWebView;
    private TextView itemNameView;
    private TextView productNameView;
    private TextView subInfoView;
    private ImageButton infoButton;

    private String priceText;
    private String productSeqParam;
    private String fromSource;
    private Product product;
    private ItemDownloadManager downloader;
    private LoadingDialog loadingDialog;
    private Profile profile;
    /**
     * Captured once in onCreate. goToLogin later uses it to decide whether to store the launching
     * intent as a pending path.
     */
    private boolean loggedIn;
    /**
     * Returned to the caller as "isHardRefresh". It is set when an existing set is reused or when
     * an expired linked product is removed.
     */
    private boolean hardRefreshed;
    private SnsShareDialog limitedShare;
    private AdFactory adManager;
    private ItemShopPromotionDialog promotionDialog;
    private EventGuide eventGuide;
    private boolean fromCameraEdit;
    private Realm realm;
    private boolean fromLiveFilter;
    private boolean promotionDownload;
    private boolean promotionView;
    private ItemShopDetailDialog detailDialog;
    private Product promotionProduct;
    private String availableProductTypeCode;
    private boolean refreshed;
    /**
     * True while the product has display flag "L" and its number is absent from the unlocked list.
     * While true, a free tap opens the share dialog instead of downloading.
     */
    private boolean limitedItem;
    /**
     * These four values stay 0 unless both extras of their pair are present in the intent. They
     * are sent with the detail request and the login hand-off.
     */
    private int categorySeq = 0;
    private int productTypeSeq = 0;
    private int brandSeq = 0;
    private int providerSeq = 0;

    /**
     * Becomes true once onPendingPurchase reports a positive availability for an ad product. The
     * shown code never resets it.
     */
    private boolean pendingPurchase = false;
    /**
     * True from onAdRewarded until onAdClosed. A pending purchase starts the download only while
     * this is set.
     */
    private boolean adRewarded = false;

    private RecyclerView widePreviewList;
    private ItemShopDownloadBannerView downloadBanner;
    /**
     * Receives the banner's four button events and routes them to the download, use-now and cancel
     * paths.
     */
    private ItemShopViewCallback downloadBannerListener = new ItemShopViewCallback() {
        @Override
        public final void onPaidClick() {
            handleDownloadAction();
        }

        @Override
        public final void onDownloadClick() {
            // A free item's tap downloads only while the network is connected.
            if (!ConnectivityUtils.isNetworkDisconnected(ItemShopDetailDialogActivity.this)) {
                handleDownloadAction();
            }
        }

        @Override
        public final void onUseNowClick() {
            // A missing banner counts as usable. Otherwise the flag computed in updateUseNowFlag
            // decides between opening the editor and showing the toast.
            boolean aleadyUseable = downloadBanner != null ? downloadBanner.useNowFlag : true;
            if (aleadyUseable) {
                useNow();
            } else {
                Toast.makeText(ItemShopDetailDialogActivity.this, R.string.itemshop_popup_downloaded_toast, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public final void onCloseClick() {
            cancelOrConfirmDownload();
        }
    };

    /**
     * Handed to PriceManager in loadPrice. On accept, the price is read again and pushed to the
     * banner, so a price fetched later replaces the first text.
     */
    private ItemShopConfig.ConfirmListener priceListener = new ItemShopConfig.ConfirmListener() {

        @Override
        public final void onDecline() {
        }

        @Override
        public final void onAccept() {
            if (product != null && product.getPolicyPrice() != null) {
                PolicyPrice policyPrice = product.getPolicyPrice();
                priceText = PriceManager.getInstance(ItemShopDetailDialogActivity.this).getPrice(Integer.valueOf(product.getProductSeq()), policyPrice.getPrice(), policyPrice.getDisplayUnit());
                downloadBanner.setPriceInfo(product.getPolicyPrice(), priceText);
            }
        }
    };

    private View.OnClickListener infoClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Only opens the info dialog when it is not already on screen, so repeated taps do not
            // stack dialogs or log the event twice.
            if (detailDialog != null && !detailDialog.isShowing()) {
                detailDialog.showProduct(product);
                Analytics.logEvent("itemshop_itemdetail_info");
            }
        }
    };

    /**
     * Holds the code of the last message handled. The ad callbacks compare it with 1 to learn
     * whether a download finished before the ad was ready.
     */
    private int lastMessageWhat;
    /**
     * Message codes: 0 carries an Integer percentage in obj; 1, 2 and 3 carry nothing and arrive
     * through postMessage.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            lastMessageWhat = msg.what;
            switch (msg.what) {
                case 0: // progress
                    if (!dimView.isShown()) {
                        dimView.setVisibility(View.VISIBLE);
                    }
                    // Casts msg.obj to Integer, so every code-0 message must be built with
                    // obtainMessage and an Integer. onProgressChanged and the ad callbacks do
                    // this.
                    downloadBanner.setProgress((Integer) msg.obj);
                    downloadBanner.updateProgressText((Integer) msg.obj);
                    break;
                case 1: // download finished
                    // Only free products, those with a non-positive price, take the
                    // ad-after-download branch. Paid products go straight to onDownloadFinished.
                    if (product != null && ProductUtil.isNonPositive(product.getPolicyPrice().getPrice())) {
                        ItemShopNewBadge.getInstance(ItemShopDetailDialogActivity.this).setNewItem(true);

                        // The ad is shown after download only when a displayer exists, its default
                        // flag is "D", and this screen was not opened as a promotion download.
                        if (adLoader != null && "D".equals(product.getAdInfo().getDefalutFlag()) && !promotionDownload) {
                            AdDisplayer.RequestState adState = adLoader.getState();
                            // While the ad request is still pending, the code falls through and
                            // finishes immediately. When the ad later loads or fails,
                            // AdStatusListener sees lastMessageWhat == 1 with adShown false and
                            // replays progress 100 plus message 1, so this branch runs again with
                            // a settled state.
                            if (adState == AdDisplayer.RequestState.REQUEST_SUCCESS || adState == AdDisplayer.RequestState.REQUEST_FAIL) {
                                // The 200 ms delay lets the progress update land first. The
                                // runnable finishes the download UI, then shows the loading dialog
                                // and the ad.
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        onDownloadFinished();
                                        showLoading();
                                        adShown = true;
                                        adLoader.show();
                                    }
                                }, 200L);
                                // Returning here keeps onDownloadFinished from running twice, once
                                // now and once inside the runnable.
                                return;
                            }
                        }
                    }
                    onDownloadFinished();
                    break;
                case 2: // download cancelled or failed
                    dimView.setVisibility(View.GONE);
                    downloadBanner.setButtonUI(2);
                    Toast.makeText(ItemShopDetailDialogActivity.this, R.string.itemshop_down_cancle_toast, Toast.LENGTH_SHORT).show();
                    break;
                case 3: // product removed
                    dimView.setVisibility(View.GONE);
                    downloadBanner.setButtonUI(2);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Common end of a successful download. It refreshes the use-now flag, closes any zoom in the
     * web preview, lifts the dim, moves the banner to state 4 and triggers the promotion
     * follow-ups.
     */
    private void onDownloadFinished() {
        updateUseNowFlag(product, null == product ? null : product.getProductType());
        if (null != normalPreviewWebView && normalPreviewWebView.getVisibility() == View.VISIBLE) {
            normalPreviewWebView.hideZoom();
        }
        dimView.setVisibility(View.GONE);
        downloadBanner.setButtonUI(4);
        notifyDownloadTracking();
        Analytics.logEvent("itemshop_itemdetail_download");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // When checkInspection returns true, no layout is set and no field below is initialised.
        // Everything after this test depends on the false case.
        if (!InspectionManager.checkInspection(this, InspectionManager.InspectionType.NC_CONTROL_ITEMSHOP)) {
            setContentView(R.layout.itemshop_detail_dialog);

            // init must run before loadProductDetail, because the request parameters come from the
            // intent extras that init reads.
            init();
            initView();

            if (realm == null) {
                realm = ProfileManager.getRealm();
            }
            // The profile is read before any detail request because buildProductParams sends its
            // cmn value as userId.
            profile = ProfileManager.queryProfile(realm);

            AccountDataStore.getInstance();
            loggedIn = AccountDataStore.isLoggedIn(this);
            // A logged-out user or a ready profile with a non-empty cmn loads at once. Otherwise
            // loading waits for ProfileManager.whenProfileReady to run the delayed task.
            if (!loggedIn) {
                loadProductDetail(false);
            } else if (ProfileManager.hasProfile() && !TextUtils.isEmpty(profile.getCmn())) {
                loadProductDetail(false);
            } else {
                ProfileManager.whenProfileReady(new DetailDialogDelayedTask(this));
            }
            eventGuide = EventGuide.create(this, EventGuide.Placement.TOP);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad lifecycle calls are forwarded only when setupAd created a displayer, which happens
        // only for free products with ad info.
        if (adLoader != null) {
            ((AdLifecycle) adLoader).resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adLoader != null) {
            ((AdLifecycle) adLoader).pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A product still without a downloaded set when the screen closes is logged as a
        // breakaway.
        if (product != null && !SetPaths.hasDownloadedSet(product)) {
            Analytics.logEvent("itemshop_itemdetail_breakaway");
        }
        hideLoading();
        if (adLoader != null) {
            ((AdLifecycle) adLoader).destroy();
        }
        if (realm != null) {
            realm.close();
        }

        product = null;
        profile = null;
        // Billing release errors are reported without rethrowing, so destruction always completes
        // and the downloader reference is dropped.
        try {
            if (downloader != null) {
                downloader.releaseBilling();
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e, true);
        }
        downloader = null;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void init() {
        adManager = AdFactory.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            availableProductTypeCode = intent.getStringExtra("availableProductTypeCode");
            fromCameraEdit = intent.getBooleanExtra("fromCameraEdit", false);
            fromLiveFilter = intent.getBooleanExtra("fromLiveFilter", false);
            productSeqParam = intent.getStringExtra("productSeq");

            promotionDownload = intent.getBooleanExtra("promotionDownload", false);
            // Keeps priceText unset when the extra is absent; loadPrice fills it once the product
            // arrives.
            if (intent.hasExtra("price")) {
                priceText = intent.getStringExtra("price");
            }
            if (intent.hasExtra("from")) {
                fromSource = intent.getStringExtra("from");
            }

            // A pair is read only when both of its extras exist, so a half-filled pair leaves both
            // values at 0.
            if (intent.hasExtra("categorySeq") && intent.hasExtra("productTypeSeq")) {
                categorySeq = intent.getIntExtra("categorySeq", -1);
                productTypeSeq = intent.getIntExtra("productTypeSeq", -1);
            }
            if (intent.hasExtra("brandSeq") && intent.hasExtra("providerSeq")) {
                brandSeq = intent.getIntExtra("brandSeq", -1);
                providerSeq = intent.getIntExtra("providerSeq", -1);
            }

        }
        // The transparent window background lets the dialog layout float over the previous screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private InfiniteViewPager previewPager;
    private SwipeCircleIndicatorView previewIndicator;

    private void initView() {
        previewPager = (InfiniteViewPager) findViewById(R.id.itemshop_preview_pager);
        previewIndicator = (SwipeCircleIndicatorView) findViewById(R.id.itemshop_preview_indicator);
        normalPreviewWebView = (ItemShopDetailWebView) findViewById(R.id.itemshop_detail_preview_normal);
        widePreviewList = (RecyclerView) findViewById(R.id.itemshop_detail_preview_wide);

        itemNameView = (TextView) findViewById(R.id.itemshop_detail_item_name);
        productNameView = (TextView) findViewById(R.id.itemshop_detail_product_name);
        subInfoView = (TextView) findViewById(R.id.itemshop_detail_product_subInfo);
        messageView = (TextView) findViewById(R.id.itemshop_detail_message);
        noDataView = (TextView) findViewById(R.id.itemshop_detail_nodata);

        dimView = findViewById(R.id.itemshop_detail_View_dim);
        infoButton = (ImageButton) findViewById(R.id.btn_item_info);
        downloadBanner = (ItemShopDownloadBannerView) findViewById(R.id.itemshop_detail_Banner);
        // Banner taps are wired before any product exists. Each handler either checks for a null
        // product or reaches a method that does.
        downloadBanner.setItemShopDownloadBannerViewClickListener(downloadBannerListener);

        normalPreviewWebView.applySettings();

        View closeButton = findViewById(R.id.itemshop_detail_window_close);
        View previewContiner = findViewById(R.id.itemshop_preview_continer);

        closeButton.setOnClickListener(new DetailDialogClickListener(this));
        // The dim view starts hidden. It is shown during download progress and loading, and hidden
        // on finish, cancel, removal and every button-state update.
        dimView.setOnTouchListener(ConsumeTouchListener.INSTANCE);
        dimView.setVisibility(View.GONE);
        infoButton.setOnClickListener(infoClickListener);
        detailDialog = new ItemShopDetailDialog(this);
        promotionDialog = new ItemShopPromotionDialog(this);
        // When the promotion dialog reports DOWNLOAD, openPromotionProduct replaces this screen
        // with the promoted product.
        promotionDialog.downloadListener = downloadListener;

        // 상세보기 이미지 사이즈
        int windowWidth = (int) (SnsUtils.getScreenSize(this)[0] * 0.7361111F);
        // The preview height is 0.7361111 of the first screen dimension. For example, 1080 px
        // gives (int)795.0 = 795 px. A result of 0 or less falls back to 240 dp.
        int posi = windowWidth <= 0 ? (int) DisplayUtils.dpToPx(this, 240.0F) : windowWidth;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, posi);
        previewContiner.setLayoutParams(param);
    }

    private void handleDownloadAction() {
        // Taps before the product and its policy price have loaded are ignored.
        if (product == null || product.getPolicyPrice() == null) {
            return;
        }
        // A non-positive price marks a free item: it logs the ad type and goes through the ad or
        // share path. Any positive price needs a logged-in purchase.
        if (ProductUtil.isNonPositive(product.getPolicyPrice().getPrice())) {
            AdInfo adInfo = product.getAdInfo();
            logAdClick(adInfo);
            showAdOrDownload();
        } else {
            checkLoginAndDownload();
        }
    }

    private void logAdClick(AdInfo adInfo) {
        if (adInfo != null) {
            String adCode = product.getAdInfo().getAdFlag();
            // Only ad flags "4" and "1" produce an analytics event; other flags log nothing.
            if ("4".equals(adCode)) {
                Analytics.logEvent("itemshop_itemdetail_ad_vungle");
            } else if ("1".equals(adCode)) {
                Analytics.logEvent("itemshop_itemdetail_ad_admob");
            }
        }
    }

    private void showAdOrDownload() {
        // A locked limited item opens the share dialog instead of downloading. The dialog is
        // created once and reused on later taps.
        if (limitedItem) {
            if (limitedShare == null) {
                limitedShare = new SnsShareDialog(this);
                limitedShare.productLimited = product.getProductLimited();
                limitedShare.setOnDismissListener(new DetailDialogDismissListener(this));
            }
            limitedShare.show();
        } else {
            AdInfo adInfo = product.getAdInfo();
            String adCode = adInfo != null ? adInfo.getDefalutFlag() : null;
            if (isLimitedDisplay(product) || isAdProduct(product)) {
                // Java precedence groups this as (displayer exists and flag "D" and display flag
                // "Y") or (ad product and pendingPurchase). For example, an ad product whose
                // pending purchase was already confirmed downloads without showing the ad again.
                boolean showAnyway = adLoader != null && TextUtils.equals("D", adCode) && isLimitedDisplay(product) || isAdProduct(product) && pendingPurchase;
                // With no ad displayer there is nothing to show, so the download starts directly.
                if (showAnyway || adLoader == null) {
                    startDownload(product);
                    return;
                }
                // Otherwise the ad is shown and the download is left to the ad callbacks:
                // onAdRewarded for flag "A", onAdClosed for flag "S", or onPendingPurchase.
                showLoading();
                adShown = true;
                adLoader.show();
            } else {
                startDownload(product);
            }
        }
    }

    final void onLimitedConfirmed() {
        // Acts only when the share dialog reports that sharing happened. It records the product as
        // unlocked and resets the banner to state 2, so the next tap goes down the normal download
        // path.
        if (limitedShare.shared) {
            updateLimitedState(true);
            downloadBanner.setButtonUI(2);
        }
    }

    private void checkLoginAndDownload() {
        AccountDataStore.getInstance();
        // Even when logged in, the download starts only if the profile has a non-empty email;
        // otherwise the tap does nothing.
        if (AccountDataStore.isLoggedIn(this)) {
            Product product = this.product;
            if (product != null && profile != null && profile.getEmail() != null && profile.getEmail().length() > 0) {
                startDownload(product);
            }
        } else {
            goToLogin();
        }
    }

    private void useNow() {
        if (product != null) {
            Analytics.logEvent("itemshop_itemdetail_download_usenow");

            AppPreferences.getInstance();
            // With editing enabled or when opened from camera edit, the camera always opens. A
            // product found in the event guide's tags also forces fromLiveFilter to true.
            if (AppPreferences.isIdEditEnabled(this) || fromCameraEdit) {
                if (hasStoredProduct()) {
                    fromLiveFilter = true;
                }
                Intent intent = new Intent(this, ZalremexCamera.class);
                // CLEAR_TOP with SINGLE_TOP brings back an existing camera activity instead of
                // stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("byUseNow", true);
                intent.putExtra("fromLiveFilter", fromLiveFilter);
                putUseNowExtras(intent);

                // putUseNowExtras has just written EXTRA_TARGET, so workingType mirrors it. For
                // product types that match no branch it is null.
                String openType = intent.getStringExtra("com.weldedex.camera.EXTRA_TARGET");
                intent.putExtra("workingType", openType);
                startActivity(intent);

            } else {
                // Without edit mode, only a product found in the event guide opens the camera;
                // every other product opens PhotoBoxActivity with the same extras.
                if (hasStoredProduct()) {
                    Intent intent = new Intent(this, ZalremexCamera.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("byUseNow", true);
                    intent.putExtra("fromLiveFilter", fromLiveFilter);
                    putUseNowExtras(intent);

                    String openType = intent.getStringExtra("com.weldedex.camera.EXTRA_TARGET");
                    intent.putExtra("workingType", openType);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(this, PhotoBoxActivity.class);
                    putUseNowExtras(intent);

                    startActivity(intent);
                }
            }
        }
    }

    private boolean hasStoredProduct() {
        // Only an event guide of type 5 is checked. Any exception during the lookup is swallowed
        // and counts as not found.
        if (eventGuide != null && eventGuide.type == 5) {
            try {
                return eventGuide.tags.contains(Integer.toString(product.getProductSeq()));
            } catch (Exception e) {
            }
        }
        return false;
    }

    private void startDownload(Product product) {
        // isAlreadyDownloaded may itself complete the flow by reusing the set on disk, in which
        // case no new download starts.
        if (isFinishing() || isAlreadyDownloaded(product)) {
            return;
        }
        try {
            // Billing from an earlier attempt is released before the downloader is used again.
            if (downloader != null) {
                downloader.releaseBilling();
            }
        } catch (Exception e) {
            ErrorReporter.reportException(e, true);
        }
        // The downloader is created only once. Usually renderProduct has already built it, and the
        // listener field is set so events return to this activity.
        if (downloader == null) {
            downloader = new ItemDownloadManager(this, product, fromSource, this);
            downloader.mItemDownloadListener = this;
        }
        // The promoted product, if any, travels with the download so the manager can use it after
        // completion.
        if (promotionProduct != null) {
            downloader.promoProduct = promotionProduct;
        }
        downloader.startDownload(product);
    }

    private boolean isAlreadyDownloaded(Product product) {
        // A set on disk is reused only when isPurchasable holds, meaning the item is expired but
        // still inside its display window. Everything else falls through to a fresh download.
        if (SetPaths.hasDownloadedSet(product) && isPurchasable(product)) {
            hardRefreshed = true;

            String folderRoot = SetPaths.getSetPath(product);
            String productDir = SetPaths.getSetItemDir(product.getProductType().getProductTypeCode(), folderRoot, String.valueOf(product.getProductSeq()));
            File productLocale = new File(productDir);
            if (productLocale.isDirectory() && productLocale.exists()) {
                // The directory timestamp is touched as a check. If setLastModified fails, the
                // product is removed and false is returned, so startDownload goes on to download
                // it again.
                boolean refFileCreated = productLocale.setLastModified(System.currentTimeMillis());
                if (!refFileCreated) {
                    removeProductBySeq(product, product.getProductSeq());
                } else {
                    updateUseNowFlag(product, product.getProductType());
                    // On reuse, onDownloadCompleted posts message 1, so the finish path runs as if
                    // a download had just ended. The brush refresh and category flags are reset so
                    // the editor reloads.
                    onDownloadCompleted();
                    BrushManager.getInstance().initRefreshFlag();
                    BrushManager.getInstance().resetCategoryFlags();
                    return true;
                }
            }
        }
        return false;
    }

    public final void updateDimState(boolean hideDim) {
        // When hiding, the banner is redrawn with its own current state. When showing, the dim
        // appears with the progress text reset to 0.
        if (hideDim) {
            dimView.setVisibility(View.GONE);
            downloadBanner.setButtonUI(downloadBanner.getState());
        } else {
            if (!dimView.isShown()) {
                dimView.setVisibility(View.VISIBLE);
            }
            showLoadingDim();
        }
    }

    private void showLoadingDim() {
        if (!dimView.isShown()) {
            dimView.setVisibility(View.VISIBLE);
        }
        downloadBanner.updateProgressText(0);
    }

    public final void postMessage(final int what) {
        // Codes are sent 100 ms later as empty messages. Only 1, 2 and 3 are posted this way,
        // since code 0 needs an Integer in obj.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(what);
            }
        }, 100L);
    }

    public final void loadProductDetail(final boolean promotion) {
        // The request callback also receives widePreviewList. On failure, the response callback's
        // own onFailure runs before the handling below.
        ApiClient.getApi().gemProductSeqJson(buildProductParams())
                .enqueue(new ApiClient.ResponseCallback<ItemShopProductSeqResponse>(this, widePreviewList) {
            @Override
            public final void onSuccess(ItemShopProductSeqResponse response) {
                // Order matters: applyProduct sets the product and ad displayer, loadPrice sets
                // priceText, and renderProduct then reads both.
                super.onSuccess(response);
                if (infoButton != null) {
                    infoButton.setVisibility(View.VISIBLE);
                }
                if (downloadBanner != null) {
                    downloadBanner.setVisibility(View.VISIBLE);
                }
                if (noDataView != null) {
                    noDataView.setVisibility(View.GONE);
                }

                // promotionView is recorded only on success. notifyDownloadTracking later uses it
                // to show the promotion prompt.
                promotionView = promotion;
                applyProduct(response.getData());
                loadPrice();
                renderProduct();
            }

            @Override
            public final void onFailure(Throwable t) {
                super.onFailure(t);
                if (t instanceof ZalremexServerException) {
                    String errorCode = ((ZalremexServerException) t).code;
                    // These four server codes show the server's message and close the screen. Any
                    // other server error is handed to the inspection handling instead.
                    if ("RET0003".equals(errorCode) || "RET0012".equals(errorCode)
                            || "RET0013".equals(errorCode) || "RET0014".equals(errorCode)) {
                        Toast.makeText(ItemShopDetailDialogActivity.this, ((ZalremexServerException) t).message, Toast.LENGTH_LONG).show();
                        ItemShopDetailDialogActivity.this.finish();
                    } else {
                        InspectionManager.applyInspection(ItemShopDetailDialogActivity.this
                                , ((ZalremexServerException) t).baseResponse, InspectionManager.InspectionType.NC_CONTROL_ITEMSHOP);
                    }
                }
                // Every failure, whether from the server or otherwise, hides the banner and shows
                // the no-data view.
                if (downloadBanner != null) {
                    downloadBanner.setVisibility(View.GONE);
                }
                if (noDataView != null) {
                    noDataView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    private void applyProduct(Product product) {
        // The promotion product is replaced only by a non-null promotion, so an earlier value
        // survives a response without one.
        if (product != null && product.getPromotion() != null) {
            promotionProduct = product.getPromotion();
        }
        // The product is stored even when null; renderProduct then closes the screen.
        this.product = product;
        if (product == null) {
            return;
        }
        // Exactly one of the two events is logged. The second one covers every product that
        // isDiscounted rejects, paid or not.
        if (ProductUtil.isDiscounted(product.getPolicyPrice())) {
            Analytics.logEvent("itemshop_discount");
        } else {
            Analytics.logEvent("itemshop_free");
        }
        setupAd(product);
    }

    private void setupAd(final Product product) {
        AdInfo adInfo = product.getAdInfo();
        // An ad is prepared only for a free product with ad info whose set is either missing on
        // disk or eligible for re-download through isPurchasable.
        if (adInfo != null && ProductUtil.isNonPositive(product.getPolicyPrice().getPrice()) && (!SetPaths.hasDownloadedSet(product) || isPurchasable(product))) {
            adLoader = AdFactory.createAd(ItemShopDetailDialogActivity.this, adInfo);
            setupAdCallbacks(product, adInfo);
        }
    }

    private void setupAdCallbacks(final Product product, final AdInfo adInfo) {
        if (adLoader != null) {
            // init runs at once, while the listener and load are set on the UI thread. For ad
            // products, the loading dialog stays up until the ad loads or fails.
            adLoader.init();
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        if (isAdProduct(product)) {
                            showLoading();
                        }
                        adLoader.setListener(new AdStatusListener(product, adInfo));
                        adLoader.load();
                    }
                }
            });
        }
    }

    /**
     * Follows the reward ad of a free product; ProductShowTask reports the product's availability
     * to it.
     */
    final class AdStatusListener implements AdListener {
        private final Product product;
        private final AdInfo adInfo;

        AdStatusListener(Product product, AdInfo adInfo) {
            this.product = product;
            this.adInfo = adInfo;
        }

                            @Override
                            public final void onAdLoaded() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFinishing()) {
                                            if (!adShown && lastMessageWhat == 1) {
                                                uiHandler.obtainMessage(0, Integer.valueOf(100)).sendToTarget();
                                                postMessage(1);
                                            }
                                            hideLoading();
                                        }
                                    }
                                });
                            }

                            @Override
                            public final void onError(String errorMsg) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFinishing()) {
                                            if (!adShown && lastMessageWhat == 1) {
                                                uiHandler.obtainMessage(0, Integer.valueOf(100)).sendToTarget();
                                                postMessage(1);
                                            }
                                            hideLoading();
                                        }
                                    }
                                });
                            }

                            @Override
                            public final void onAdClosed() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFinishing()) {
                                            adRewarded = false;
                                            hideLoading();
                                            if (isLimitedDisplay(product) && "S".equals(adInfo.getDefalutFlag())) {
                                                startDownload(product);
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public final void onAdRewarded() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFinishing()) {
                                            adRewarded = true;
                                            boolean showAtMycamera = adInfo != null && "A".equals(adInfo.getDefalutFlag());
                                            if (showAtMycamera) {
                                                if (isLimitedDisplay(product)) {
                                                    startDownload(product);
                                                } else if (isAdProduct(product) && pendingPurchase) {
                                                    startDownload(product);
                                                }
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public final void onAdStatusUpdated() {
                                runOnUiThread(new ProductShowTask(this, product));
                            }

                            /**
                             * Applies only to ad products. Whichever arrives second, the reward or
                             * a positive availability, starts the download. For example, reward
                             * first with availability 0 waits; a later call with availability 1
                             * then downloads.
                             */
                            final void onPendingPurchase(Product product, int availability) {
                                if (isAdProduct(product)) {
                                    if (availability > 0) {
                                        pendingPurchase = true;
                                    }
                                    if (adRewarded && pendingPurchase) {
                                        startDownload(product);
                                    }
                                }
                            }
    }

    private void loadPrice() {
        // Uses getPriceOrFetch with priceListener, so a price not yet known can be filled in later
        // through onAccept.
        if (product != null && product.getPolicyPrice() != null) {
            PolicyPrice policyPrice = product.getPolicyPrice();
            priceText = PriceManager.getInstance(this).getPriceOrFetch(Integer.valueOf(product.getProductSeq()), policyPrice.getPrice(), policyPrice.getDisplayUnit(), priceListener);
        }
    }

    private void updateLimitedState(boolean postConfirm) {
        if (product != null && product.getProductSeq() > 0) {
            AppPreferences.getInstance();
            String unlockedList = AppPreferences.getUnlockedItem(this);
            String productId = Integer.toString(product.getProductSeq());
            // Confirming appends the product number to the stored comma list. For example, "12,40"
            // with product 7 becomes "12,40,7", and an empty list becomes "7".
            if (postConfirm) {
                String updatedList = !TextUtils.isEmpty(unlockedList) ? unlockedList + "," + productId : productId;
                limitedItem = false;
                AppPreferences.getInstance();
                AppPreferences.setUnlockedItem(this, updatedList);
            } else {
                // Display flag "L" marks the item as limited. It stays limited unless its number
                // appears as a whole entry of the unlocked list; for example, "123,40" does not
                // unlock product 12.
                if ("L".equals(product.getDisplayFlag())) {
                    limitedItem = true;
                }
                if (limitedItem) {
                    // the unlocked list is comma separated, so compare whole entries
                    if (!TextUtils.isEmpty(unlockedList) && Arrays.asList(unlockedList.split(",")).contains(productId)) {
                        limitedItem = false;
                    }
                }
            }

            // The banner's missionRequired field mirrors limitedItem after every update.
            if (downloadBanner != null) {
                downloadBanner.missionRequired = limitedItem;
            }
        }
    }

    private HashMap<String, Object> buildProductParams() {
        HashMap<String, Object> postProductSeq = new HashMap<String, Object>();

        // Without a productSeq extra, null is returned instead of a map.
        if (productSeqParam == null) {
            return null;
        }
        postProductSeq.put("productSeq", productSeqParam);

        postProductSeq.put("buyTypeCode", "play");
        // userId is sent only when a profile exists. The svgYN flag is derived from
        // productTypeSeq.
        if (profile != null) {
            postProductSeq.put("userId", profile.getCmn());
        }
        postProductSeq.put("categorySeq", categorySeq);
        postProductSeq.put("productTypeSeq", productTypeSeq);
        postProductSeq.put("svgYN", ItemShopConfig.getFlagForCategory(productTypeSeq));
        return postProductSeq;
    }

    private TagGroupView.OnTagClickListener tagClickListener = keyword -> {
        // Opens search with the tapped keyword, limited to the product type code this screen was
        // opened with.
        Intent intent = new Intent(ItemShopDetailDialogActivity.this, ItemshopSearchActivity.class);
        intent.putExtra("searchKey", keyword);
        intent.putExtra("productTypeCode", availableProductTypeCode);
        intent.putExtra("fromCameraEdit", fromCameraEdit);
        startActivity(intent);
    };

    private void setupHashTags() {
        // The tag area stays hidden unless the admin tag display string is non-empty; tags are
        // split on commas.
        if (product.getProductHashTag() == null || TextUtils.isEmpty(product.getProductHashTag().getAdminTagDisplay())) {
            return;
        }
        findViewById(R.id.tag_group_container).setVisibility(View.VISIBLE);
        TagGroupView tagGroupView = (TagGroupView) findViewById(R.id.tag_group_view);
        tagGroupView.setTags(product.getProductHashTag().getAdminTagDisplay(), ",");
        tagGroupView.setOnTagClickListener(tagClickListener);
        tagGroupView.rebuildTagViews();
    }

    private void renderProduct() {
        // All rendering is inside one try block. Any exception, such as a durationType that is not
        // a number, is printed and leaves the remaining views unrendered.
        try {
            // A load that returned no product closes the dialog.
            if (product == null) {
                finish();
                return;
            }

            // The limited state is settled first, so the banner's missionRequired is right before
            // the buttons are drawn.
            updateLimitedState(false);

            Product p = product;

            ProductType productType = p.getProductType();
            ArrayList<ProductSetDetail> productSetDetails = p.getProductSetDetails();
            StringBuilder itemNameBuilder = new StringBuilder();
            final StringBuilder infoBuilder = new StringBuilder();

            // View type "W" shows a horizontal list of product sets above the pager; every other
            // type shows the web-view preview.
            boolean isWide = "W".equals(productType.getViewType());

            final PreviewPagerAdapter previewAdapter = new PreviewPagerAdapter(this);
            final InfinitePagerAdapter pagerAdapter = new InfinitePagerAdapter(previewAdapter);
            final ProductSetAdapter productSetAdapter = new ProductSetAdapter(this);

            // 미리보기영역
            if (isWide) {
                // The list is wired only while it has no adapter yet, so the listener, decoration
                // and layout manager are added once.
                if (widePreviewList.getAdapter() == null) {
                    productSetAdapter.selectListener = new ProductSetAdapter.ProductSetSelectListener() {
                        @Override
                        public final void onSelectionChanged(int unselected, int selected, ProductSetDetail productSetDetail) {
                            // Both the old and new positions are refreshed so that only the
                            // selected thumbnail shows as selected.
                            productSetAdapter.notifyItemChanged(unselected);
                            productSetAdapter.notifyItemChanged(selected);

                            // The pager adapter is set again after the URLs change, which makes
                            // the pager rebuild its pages for the chosen set.
                            previewAdapter.setUrls(productSetDetail.getProductSetPreviewImg());
                            previewPager.setAdapter(pagerAdapter);
                        }

                        @Override
                        public final void onNameLoaded(String itemName) {
                            itemNameView.setText(itemName);
                        }
                    };
                    widePreviewList.addItemDecoration(new RecyclerView.ItemDecoration() {
                        final int thumbMargin = getResources().getDimensionPixelOffset(R.dimen.itemshop_detail_wide_thumb_margin);

                        @Override
                        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            // Every thumbnail except the first gets a left margin, so the row has
                            // spacing only between items.
                            if (parent.getChildAdapterPosition(view) != 0) {
                                outRect.left = thumbMargin;
                            }
                        }
                    });
                    widePreviewList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    widePreviewList.setAdapter(productSetAdapter);
                }
                itemNameView.setVisibility(View.VISIBLE);
                widePreviewList.setVisibility(View.VISIBLE);
                normalPreviewWebView.setVisibility(View.GONE);
                itemNameBuilder.append("©").append(p.getBrandNm());

                productSetAdapter.details = productSetDetails;
                // The first set's previews are shown initially, which needs at least one set
                // detail; an empty list throws into the outer catch.
                previewAdapter.setUrls(productSetDetails.get(0).getProductSetPreviewImg());
            } else {
                // Brush products get the x2 zoom style; every other type gets x4.
                ItemShopDetailWebView.ZoomConfig zoomConfig = TextUtils.equals(BrushManager.ProductType2.Brush.productId, productType.getProductTypeCode()) ? ItemShopDetailWebView.ZoomConfig.Style_x2 : ItemShopDetailWebView.ZoomConfig.Style_x4;
                normalPreviewWebView.loadContent(zoomConfig, p.getProductCnt(), p.getProductDetailImg());
                normalPreviewWebView.setVisibility(View.VISIBLE);
                widePreviewList.setVisibility(View.GONE);
                itemNameView.setVisibility(View.GONE);
                itemNameBuilder.append("©").append(p.getBrandNm());
                previewAdapter.setUrls(p.getProductPreviewImg(), p.getProductPreviewImg2(), p.getProductPreviewImg3());
                // The indicator is passed to the preview adapter as its emptyView.
                previewAdapter.emptyView = previewIndicator;
            }
            updateUseNowFlag(p, productType);
            previewPager.setAdapter(pagerAdapter);
            previewPager.startAutoScroll();
            previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public final void onPageSelected(int position) {
                    if (previewIndicator != null) {
                        // The infinite adapter reports positions beyond the real count, so the
                        // indicator uses the remainder. For example, with 3 images, position 7
                        // selects index 1.
                        previewIndicator.setSelectedIndex(position % previewAdapter.getCount());
                    }
                }

                @Override
                public final void onPageScrollStateChanged(int state) {
                }
            });
            previewIndicator.setSwipeCount(previewAdapter.getCount());

            // information under itemName
            infoBuilder.append(productType.getProductTypeNm()).append(" / ");
            // A missing or unparsable file size skips only the size part; the type and brand still
            // appear.
            try {
                infoBuilder.append(ProductUtil.formatFileSize(Long.valueOf(p.getProductFile().getProductFileSize()))).append(" / ");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            // brand info
            infoBuilder.append(itemNameBuilder.toString());
            // The result reads as type name, size and "©" plus brand, separated by " / ".
            subInfoView.setText(infoBuilder.toString());

            // brand link
            setupBrandLink(p);

            // product name
            productNameView.setText(p.getProductNm());
            setupHashTags();

            // durationType
            int durationType = -1;

            // A blank duration type counts as 0; any other value must parse as an integer.
            if (FormatUtil.isBlank(p.getPolicyPrice().getDurationType(), true)) {
                durationType = 0;
            } else {
                durationType = Integer.valueOf(p.getPolicyPrice().getDurationType());
            }

            // Types 1 and 2 show the duration text, and type 1 adds the free label. Type 0 shows
            // the free label only for a non-positive price. Other values leave the sub text
            // unchanged.
            switch (durationType) {
                case 1:
                case 2:
                    String freeString = "";
                    if (durationType == 1) {
                        freeString = " " + getString(R.string.itemshop_home_recommend_free);
                    }
                    String pirceString = ProductUtil.getDurationText(this, product) + freeString;
                    downloadBanner.setSubText(pirceString);
                    break;
                case 0:
                    if (ProductUtil.isNonPositive(p.getPolicyPrice().getPrice())) {
                        downloadBanner.setSubText(getString(R.string.itemshop_home_recommend_free));
                    } else {
                        downloadBanner.setSubText(null);
                    }
                default:
                    break;
            }

            // The downloader is created here with an extra true argument, and startDownload reuses
            // this instance.
            if (downloader == null) {
                downloader = new ItemDownloadManager(this, product, fromSource, this, true);
                downloader.mItemDownloadListener = this;
            }
            if (loggedIn) {
                // For a logged-in user whose item flag is not yes, the purchase is checked
                // asynchronously: the banner first draws as not purchased, then again with the
                // result. Every other case draws it as not purchased.
                if (!ProductUtil.isYesFlag(p.getHasItemFlag())) {
                    downloader.checkPurchase(new BillingStatusListener() {
                        @Override
                        public final void onStart() {
                            updateButtonState(product, false);
                        }

                        @Override
                        public final void onResult(boolean success) {
                            updateButtonState(product, success);
                        }
                    });
                } else {
                    updateButtonState(product, false);
                }
            } else {
                updateButtonState(product, false);
            }
            // A promotion download starts its download as soon as the product renders, without a
            // tap.
            if (promotionDownload) {
                messageView.setVisibility(FormatUtil.isBlank(product.getProductDesc(), false) ? View.GONE : View.VISIBLE);
                messageView.setText(product.getProductDesc());
                handleDownloadAction();
            } else {
                messageView.setVisibility(FormatUtil.isBlank(product.getProductDesc(), false) ? View.GONE : View.VISIBLE);
                messageView.setText(product.getProductDesc());
            }

            // EVENT MESSAGE
            TextView messageView = (TextView) findViewById(R.id.itemshop_detail_event_message);
            // Products with a limited duration show an event message whose text comes from the ad
            // info.
            boolean isEventProduct = PurchaseExpiry.isLimitedDuration(product.getPolicyPrice().getDurationType());
            messageView.setVisibility(isEventProduct ? View.VISIBLE : View.GONE);
            if (isEventProduct) {
                messageView.setText(AdFactory.getTitleResId(product.getAdInfo()));
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void setupBrandLink(Product product) {
        View brandLinkView = findViewById(R.id.itemshop_detail_product_brandLink);
        final String brandLink = product.getBrandLink();
        // The brand link row is hidden when the product has no link.
        if (TextUtils.isEmpty(brandLink)) {
            brandLinkView.setVisibility(View.GONE);
        } else {
            brandLinkView.setVisibility(View.VISIBLE);
            brandLinkView.setOnClickListener(new DetailDialogLinkClickListener(this, brandLink));
        }
    }

    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            Intent brandLinkIntent = new Intent(Intent.ACTION_VIEW);
            brandLinkIntent.setData(Uri.parse(url));
            context.startActivity(brandLinkIntent);
        } catch (Exception e) {
        }
    }

    private void showLoading() {
        if (!isFinishing()) {
            // The dialog is created on demand. Errors from show() are ignored, so a failed show
            // leaves the screen usable.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            try {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            } catch (Exception e) {
            }
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // The instance is dropped after dismissal, so the next showLoading builds a new
            // dialog.
            loadingDialog = null;
        }
    }

    private void updateUseNowFlag(final Product product, final ProductType productType) {
        if (downloadBanner == null || product == null || productType == null) {
            return;
        }
        final boolean focusType;
        // When opened from camera edit, the product's type must match availableProductTypeCode.
        // For example, a filter product opened from a sticker editor cannot be used now.
        if (fromCameraEdit && !TextUtils.equals(availableProductTypeCode, productType.getProductTypeCode())) {
            focusType = false;
        } else {
            focusType = true;
        }

        PurchaseExpiry.getInstance();
        final boolean available;
        if (!PurchaseExpiry.isProductExpired(product)) {
            available = true;
        } else {
            available = false;
        }

        // Use now is allowed only when the type fits and the purchase has not expired.
        downloadBanner.useNowFlag = focusType && available;
    }

    /**
     * 1. display state
     * 2. button text
     */
    public final void updateButtonState(final Product product, boolean isItemPurchased) {
        // Button states: a null item flag gives 0. Purchased gives 4 when the flag is "Y" and the
        // set exists, otherwise 2. Free gives 2 when purchasable or not on disk, otherwise 4. Paid
        // gives 4 for "Y" with a set, 2 for "Y" without one, and 1 for anything else.
        if (product != null) {
            final String hasItemFlag = product.getHasItemFlag();
            // Redrawing the buttons always lifts the dim, which ends any dimmed waiting state.
            dimView.setVisibility(View.GONE);
            if (hasItemFlag == null) {
                downloadBanner.setButtonUI(0);
                return;
            }
            // The price text and the ad marker are applied before the state is chosen, so every
            // state except 0 shows the current price.
            downloadBanner.setPriceInfo(product.getPolicyPrice(), priceText);
            downloadBanner.setIsEventAD(isAdProduct(product));
            if (isItemPurchased) {
                if (hasItemFlag.equals("Y") && SetPaths.hasDownloadedSet(product)) {
                    downloadBanner.setButtonUI(4);
                } else {
                    downloadBanner.setButtonUI(2);
                }
            } else {
                if (ProductUtil.isNonPositive(product.getPolicyPrice().getPrice())) {
                    if (isPurchasable(product)) {
                        downloadBanner.setButtonUI(2);
                    } else {
                        if (SetPaths.hasDownloadedSet(product)) {
                            downloadBanner.setButtonUI(4);
                        } else {
                            downloadBanner.setButtonUI(2);
                        }
                    }

                } else {
                    boolean downloaded = SetPaths.hasDownloadedSet(product);
                    if (hasItemFlag.equals("Y") && downloaded) {
                        downloadBanner.setButtonUI(4);
                    } else if (hasItemFlag.equals("Y") && !downloaded) {
                        downloadBanner.setButtonUI(2);
                    } else {
                        downloadBanner.setButtonUI(1);
                    }
                }
            }
        }
    }

    private static boolean isPurchasable(Product product) {
        // True only when the purchase has expired and the current time falls inside the product's
        // display window; a null product gives false.
        if (null != product) {
            PurchaseExpiry.getInstance();
            boolean expired = PurchaseExpiry.isItemExpired(product.getProductSeq(), product.getPolicyPrice().getDurationType(), product.getPolicyPrice().getDuration(), product.getPolicyPrice().getExpireTm());
            if (expired) {
                return DisplayUtils.isWithinPeriod(product.getDisplayStartTm(), product.getDisplayEndTm(), Calendar.getInstance().getTime());
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    final void finishWithResult() {
        // While the progress bar is visible, back behaves like the close button and goes through
        // the download cancel prompt instead of leaving.
        if (downloader != null && downloadBanner.mProgressBar.isShown()) {
            cancelOrConfirmDownload();
        } else {
            Intent result = new Intent();
            // Tells the caller whether the list needs a refresh, and whether it needs a hard one.
            result.putExtra("isRefresh", refreshed);
            result.putExtra("isHardRefresh", hardRefreshed);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    private void cancelOrConfirmDownload() {
        // Cancelling is only offered while the banner reports an active download and a downloader
        // exists.
        if (downloadBanner.isDownloading() && downloader != null) {
            downloader.cancelDownloadWithPrompt(promotionDownload);
        }
    }

    private void goToLogin() {
        // Hands the product and its context to the login screen. If the user was logged out when
        // this screen opened, the intent is also stored as a pending path before the dialog
        // closes.
        ItemShopNavigator.openLoginForPurchase(this, product.getProductSeq(), priceText, categorySeq, productTypeSeq, brandSeq, providerSeq);
        if (!loggedIn && getIntent() != null) {
            PendingPathManager.getInstance().addPending(PendingPathManager.PathType.PATH_ITEMSHOP_DETAIL, getIntent());
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.d("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Request 1111 carries the share dialog's photo pick; every other result goes to the
        // downloader.
        if (requestCode == 1111) {
            if (limitedShare != null) {
                limitedShare.onPhotoSelected(data);
            }
        } else {
            if (downloader != null) {
                downloader.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // //////////////////////////////////////////////////////////////////////////////////
    // //
    // Download progress
    // //

    private void removeProductBySeq(final Product product, final int productSeq) {
        // Builds a product holding only the number, English brand name, category and type of the
        // given product. The number may belong to a linked product, and the removal uses its own
        // short-lived downloader.
        final Product dummy = new Product();
        dummy.setProductSeq(productSeq);
        dummy.setBrandNmEn(product.getBrandNmEn());
        dummy.setCategory(product.getCategory());
        dummy.setProductType(product.getProductType());
        final ItemDownloadManager downloader = new ItemDownloadManager(this, dummy, fromSource, this);
        downloader.removeProduct(dummy);
    }

    @Override
    public final void onRemoveCompleted() {
        // Removal results reach the handler as code 3, which lifts the dim and resets the banner
        // to state 2.
        postMessage(3);
    }

    @Override
    public final void onDownloadCompleted() {
        // For an ad product whose linked product's purchase has expired, the linked copy is
        // removed and a hard refresh is requested. Every completion marks a refresh.
        postMessage(1);

        if (product != null && product.getLinkProductSeq() != 0 && isAdProduct(product)) {
            PurchaseExpiry.getInstance();
            boolean linkExpired = PurchaseExpiry.isPurchaseExpired(product.getLinkProductSeq());
            if (linkExpired) {
                removeProductBySeq(product, product.getLinkProductSeq());
                hardRefreshed = true;
            }
        }
        refreshed = true;
    }

    @Override
    public final void onDownloadCancelled() {
        // Cancellation and error share code 2, which resets the banner and shows the cancel toast.
        postMessage(2);
    }

    @Override
    public final void onDownloadError() {
        postMessage(2);
    }

    @Override
    public final void onProgressChanged(int progress) {
        if (adLoader != null && isLimitedDisplay(product)) {
            uiHandler.obtainMessage(0, Integer.valueOf(adLoader.getState() == AdDisplayer.RequestState.REQUEST ? (progress / 10) * 9 : progress)).sendToTarget();
        } else {
            uiHandler.obtainMessage(0, Integer.valueOf(progress)).sendToTarget();
        }
    }

    private ItemShopPromotionDialog.DownloadListener downloadListener = downloadState -> {
        // Only the DOWNLOAD state opens the promoted product; other states are ignored.
        if (downloadState == ItemShopPromotionDialog.DownloadState.DOWNLOAD) {
            openPromotionProduct();
        }
    };

    private void notifyDownloadTracking() {
        // After a finished download, a screen opened from a promotion load shows the download
        // prompt. A promotion download shows the completion alert with the product type name.
        if (promotionView && promotionDialog != null) {
            promotionDialog.showDownloadPrompt();
        }
        if (promotionDownload && promotionDialog != null) {
            promotionDialog.showCompleteAlert(product.getProductType().getProductTypeNm());
        }
    }

    private void openPromotionProduct() {
        if (promotionProduct != null) {
            Product p = promotionProduct;
            // Opens a fresh copy of this screen for the promoted product with promotionDownload
            // set, so its renderProduct starts the download right away.
            Intent intent = new Intent(this, ItemShopDetailDialogActivity.class);
            intent.putExtra("productSeq", Integer.toString(p.getProductSeq()));
            intent.putExtra("categorySeq", p.getCategorySeq());
            intent.putExtra("productTypeSeq", p.getProductType().getProductTypeSeq());
            intent.putExtra("from", fromSource);
            intent.putExtra("price", Double.toString(p.getPolicyPrice().getPrice()));
            intent.putExtra("promotionDownload", true);

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Finishing before starting the new activity, with no transition, makes the swap look
            // like one dialog changing content.
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
        }

    }

    //////////////////////////////////////////////////////////////////////////////////

    // Utility
    private static boolean isAdProduct(Product product) {
        // Display flag "A" marks ad products and "Y" marks limited-display products; a null
        // product is neither.
        return product != null && product.getDisplayFlag().equals("A");
    }

    private static boolean isLimitedDisplay(Product product) {
        return product != null && product.getDisplayFlag().equals("Y");
    }

    private void putUseNowExtras(final Intent intent) {
        // Every branch sets the gallery pick action, a "from" code and EXTRA_TARGET for one editor
        // type. Collage also allows multiple selection, up to 9 photos. Unmatched types get only
        // the product data extra.
        final String productTypeCode = product.getProductType().getProductTypeCode();

        final SimpleProductData data = new SimpleProductData();
        data.setIsUseNowItem(true);
        data.setProductName(product.getProductNm());
        // The category id passed on is resolved from the category, English brand name and product
        // type.
        data.setCategoryId(SetPaths.resolveBrandCode(product.getCategory().getCategoryId(), product.getBrandNmEn(), product.getProductType().getProductTypeCode()));

        if (TextUtils.equals(BrushManager.ProductType2.Decoration.productId, productTypeCode)) {
            intent.setAction("zalremex.gallery.action.PICK");
            intent.putExtra("from", 4);
            intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "sticker");
        } else if (TextUtils.equals(BrushManager.ProductType2.Collage.productId, productTypeCode)) {
            intent.setAction("zalremex.gallery.action.PICK");
            intent.putExtra("from", 10);
            intent.putExtra("zalremex.gallery.extra.isMultiple", true);
            intent.putExtra("zalremex.gallery.extra.maxSelectedCount", 9);
            intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "collage");
        } else if (TextUtils.equals(BrushManager.ProductType2.Hair.productId, productTypeCode)) {
            intent.setAction("zalremex.gallery.action.PICK");
            intent.putExtra("from", 4);
            intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "hair");
        } else if (TextUtils.equals(BrushManager.ProductType2.Makeup.productId, productTypeCode)) {
            intent.setAction("zalremex.gallery.action.PICK");
            intent.putExtra("from", 4);
            intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "makeup");
        } else if (TextUtils.equals(BrushManager.ProductType2.Brush.productId, productTypeCode)) {
            intent.setAction("zalremex.gallery.action.PICK");
            intent.putExtra("from", 4);
            intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "brush");
        } else if (TextUtils.equals(BrushManager.ProductType2.Light.productId, productTypeCode)) {
            intent.setAction("zalremex.gallery.action.PICK");
            intent.putExtra("from", 4);
            intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "light");
        } else if (TextUtils.equals(BrushManager.ProductType2.Border.productId, productTypeCode)) {
            intent.setAction("zalremex.gallery.action.PICK");
            intent.putExtra("from", 4);
            intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "border");

        } else if (TextUtils.equals(BrushManager.ProductType2.Filter.productId, productTypeCode)) {
            intent.setAction("zalremex.gallery.action.PICK");
            intent.putExtra("from", 4);
            intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "filter");
        }
        intent.putExtra("SimpleProductData", data);
    }

}
