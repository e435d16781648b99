/*
 * Lists the user's item-shop items and lets them open details, download, apply or delete each
 * item, or download everything at once. Free items are read from Realm through ProductDrmManager.
 * Each one is kept only if its set is downloaded, and it goes into an expired list or a
 * downloadable list. Logged-in users also get paid items from the server in pages of 15, merged
 * between those two lists. loadState tracks the network request in flight and pendingFunction
 * tracks the download, delete or detail action in flight. Row actions are ignored while either is
 * set or the screen is dimmed. Choosing a category resets the lists and loads them again for that
 * product type code.
 */
package com.weldedex.zalremex.sns.itemshop;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.camera.common.download.SetPaths;
import com.weldedex.camera.common.imageutil.DebugTimer;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.catalog.CatalogRegistry;
import com.weldedex.zalremex.drm.ProductDrmManager;
import com.weldedex.zalremex.drm.ProductFilter;
import com.weldedex.zalremex.drm.data.ProductInfo;
import com.weldedex.zalremex.drm.data.PurchaseItems;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.render.util.PurchaseExpiry;
import com.weldedex.zalremex.sns.LoadingDialog;
import com.weldedex.zalremex.sns.PendingPathManager;
import com.weldedex.zalremex.sns.InspectionManager;
import com.weldedex.zalremex.sns.ProfileManager;
import com.weldedex.zalremex.sns.SnsAnnotations;
import com.weldedex.zalremex.sns.SnsBaseActivity;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.zalremex.sns.data.Profile;
import com.weldedex.zalremex.sns.itemshop.adapter.MyItemCategoryAdapter;
import com.weldedex.zalremex.sns.itemshop.adapter.MyItemListAdapter;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopMyItemListResponse;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopMyItemProductAllListResponse;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopProductTypeResponse;
import com.weldedex.zalremex.sns.itemshop.billing.price.PriceManager;
import com.weldedex.zalremex.sns.itemshop.config.ItemShopConfig;
import com.weldedex.zalremex.sns.itemshop.data.Category;
import com.weldedex.zalremex.sns.itemshop.data.MyItemData;
import com.weldedex.zalremex.sns.itemshop.data.PolicyPrice;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.zalremex.sns.itemshop.data.ProductType;
import com.weldedex.zalremex.sns.itemshop.progress.ItemDownloadManager;
import com.weldedex.zalremex.sns.itemshop.util.ItemShopNewBadge;
import com.weldedex.zalremex.sns.itemshop.util.ProductTypeCounter;
import com.weldedex.zalremex.sns.itemshop.util.ProductUtil;
import com.weldedex.zalremex.sns.itemshop.view.ItemShopDownloadBannerView;
import com.weldedex.zalremex.sns.itemshop.view.ItemShopViewCallback;
import com.weldedex.zalremex.sns.itemshop.view.SlideHelper;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.util.AccountDataStore;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@SnsAnnotations.TransitionAnimated
public class ItemShopMyItemActivity extends SnsBaseActivity implements View.OnTouchListener, AbsListView.OnScrollListener, ItemDownloadManager.DownloadListener {
    /**
     * Request that fetches every paid item in a single page for the bulk download. It is kept so
     * that cancelling the progress dialog can cancel it.
     */
    private Call<ItemShopMyItemProductAllListResponse> allListCall;
    /**
     * Promotion items keyed by product seq, read only for logged-in users. loadItemsForType uses
     * it to skip local items with display flag "E" that are already in this map.
     */
    private HashMap<Integer, PurchaseItems> purchasedItemsMap;
    private Call<ItemShopMyItemProductAllListResponse> pageListCall;
    /**
     * Local items whose set is downloaded but whose purchase has expired. onItemsLoaded puts them
     * at the head of myItems, before the first server page.
     */
    private ArrayList<MyItemData> expiredItems;
    private Call<ItemShopProductTypeResponse> productTypeCall;
    /**
     * Self reference set in readIntentExtras. Listeners use it as a context, and onDestroy clears
     * it.
     */
    private ItemShopMyItemActivity activity;
    /**
     * Local items whose set is downloaded and still valid. onItemsLoaded appends them after the
     * last server page, or on their own when no server items arrive.
     */
    private ArrayList<MyItemData> downloadableItems;
    private boolean fromCameraEdit;
    private LoadingDialog progressDialog;
    private PopupWindow categoryPopup;
    private MyItemCategoryAdapter categoryAdapter;
    private View categoryPopupView;
    private ListView categoryListView;
    private Realm realm;
    /**
     * The list given to the adapter. Its order is expired local items, then server pages in order,
     * then downloadable local items.
     */
    private List<MyItemData> myItems;
    private Call<ItemShopMyItemListResponse> myItemListCall;
    private boolean loggedIn;
    private ArrayList<ProductType> productTypes;
    private ListView myItemListView;
    private MyItemListAdapter myItemAdapter;
    private MyItemData selectedItem;
    private AlertDialog.Builder deleteDialogBuilder;
    private ContextThemeWrapper dialogContext;
    /**
     * Which request is in flight. Most requests start only from NONE, and their callbacks set it
     * back to NONE, so a second tap or scroll cannot start a duplicate request.
     */
    private ItemShopMyItemActivity.DownloadState loadState;
    /**
     * User action waiting for a callback. The download, remove and activity-result callbacks reset
     * it to NONE, and isBusy blocks row actions until they do.
     */
    private ItemShopMyItemActivity.PendingFunction pendingFunction;
    /**
     * Downloader used only for deletes. The delete confirmation creates it on first use.
     */
    private ItemDownloadManager itemDownloader;
    /**
     * Downloader for the most recent bulk download. The banner's close callback releases its
     * billing.
     */
    private ItemDownloadManager allItemDownloader;
    private ItemShopDownloadBannerView downloadBanner;
    private SlideHelper bannerController;
    /**
     * Follows the dim layout's visibility through setDimmed. While it is true, row actions, page
     * loading and banner gestures are ignored, and back is consumed.
     */
    private boolean dimmed;
    /**
     * True when onScroll last saw the final row of the list on screen. onScrollStateChanged reads
     * it to decide whether to load the next page.
     */
    private boolean atListEnd;
    private LinearLayout emptyLayout;
    private TextView categoryTitle;
    private TextView categoryCountView;
    private ImageView categoryArrow;
    private View dimLayout;
    private String fromScreen;
    /**
     * Last server page loaded, or 0 when none has loaded. The next page request asks for
     * currentPage + 1.
     */
    private int currentPage;
    private int totalPage;
    /**
     * Read from the launching intent and passed unchanged to the detail screen.
     */
    private String availableProductTypeCode;
    /**
     * Server total for the "All" type. It sets the page size of the bulk request and the count of
     * the "All" category entry.
     */
    private int allCount;
    /**
     * Server total for the selected type. It is added to the local count after a delete.
     */
    private int totalCount;
    /**
     * "All" or the product type code chosen in the category popup. It filters both the local query
     * and the server requests.
     */
    private String selectedTypeCode;
    private AdapterView.OnItemClickListener categoryItemClickListener;
    private Profile profile;
    private ItemShopConfig.ConfirmListener purchaseListener;
    private ItemShopConfig.ItemActionListener itemActionListener;
    private ItemShopViewCallback bannerListener;
    private DialogInterface.OnClickListener dismissListener;
    private DialogInterface.OnClickListener deleteConfirmListener;
    private DialogInterface.OnCancelListener dialogCancelListener;
    /**
     * Set when the first page request starts, so the profile-ready callback in loadMyItems does
     * not load the list a second time.
     */
    boolean myItemsRequested;

    /**
     * Sets the defaults and builds every listener. Because they are fields, each dialog, adapter
     * and banner that receives one shares the same instance.
     */
    public ItemShopMyItemActivity() {
        loadState = ItemShopMyItemActivity.DownloadState.NONE;
        pendingFunction = ItemShopMyItemActivity.PendingFunction.NONE;
        dimmed = false;
        atListEnd = false;
        currentPage = 0;
        totalPage = 0;
        allCount = 0;
        totalCount = 0;
        selectedTypeCode = "All";
        // Category tap. The header count is the type's server count plus the local count from
        // ProductTypeCounter. For example, 4 server items and 2 local items show 6. The lists are
        // then reset and loaded again for the new type.
        categoryItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (categoryPopup != null) {
                    categoryPopup.dismiss();
                }

                if (productTypes != null) {
                    selectedTypeCode = productTypes.get(position).getProductTypeCode();
                    setCategoryTitle(productTypes.get(position).getProductTypeNm());
                    // Loads of a single type do not add to ProductTypeCounter, so the local part
                    // of this count comes from the last "All" load.
                    setItemCount(productTypes.get(position).getMyItemCount() + ProductTypeCounter.getInstance().getCount(selectedTypeCode));
                    resetItems();
                    // resetItems set currentPage to 0, so logged-in users get local items first
                    // and then server page 1. Logged-out users get only the local items, which
                    // loadItemsForType shows from its finally block.
                    if (loggedIn) {
                        loadItemsForType(selectedTypeCode);
                        requestMyItemsPage();
                    } else {
                        loadItemsForType(selectedTypeCode);
                    }

                }
            }
        };
        // Passed to PriceManager.requestPrices in restorePurchases. This screen does nothing
        // further when price loading is accepted or declined.
        purchaseListener = new ItemShopConfig.ConfirmListener() {
            @Override
            public final void onAccept() {
            }

            @Override
            public final void onDecline() {
            }
        };
        // Row button callbacks from MyItemListAdapter. Each one does nothing while the screen is
        // dimmed or isBusy reports a request or action in progress.
        itemActionListener = new ItemShopConfig.ItemActionListener() {
            @Override
            public final void onDownload(MyItemData data) {
                // An item counts as expired from its product seq, duration type, duration and
                // expire time. An expired item opens the detail screen of the purchase record
                // PurchaseExpiry holds for it, or shows an expiry toast if there is none. Any
                // other item opens its own detail screen.
                if (!dimmed && !isBusy()) {
                    PurchaseExpiry.getInstance();
                    if (PurchaseExpiry.isItemExpired(data.getProduct().getProductSeq(), data.getDurationType(), data.getDuration(), data.getExpireTm())) {
                        PurchaseItems items = PurchaseExpiry.getPurchaseItems(data.getProduct().getProductSeq());
                        if (items != null) {
                            openItemDetailById(data, items.getProductSeq());
                        } else {
                            showToast(R.string.itemshop_myitem_alert_expiry);
                        }
                    } else {
                        openItemDetail(data);
                    }
                }
            }

            @Override
            public final void onApply(MyItemData data) {
                if (!dimmed && !isBusy()) {
                    // Starts a download of this one item. downloadSingleItem sets
                    // SINGLE_DOWNLOAD_FUNCTION until a download callback clears it.
                    downloadSingleItem(data);
                }
            }

            @Override
            public final void onRemove(MyItemData data) {
                if (!dimmed && !isBusy()) {
                    // Only asks for confirmation. The delete itself happens in
                    // deleteConfirmListener.
                    confirmDelete(data);
                }
            }
        };
        bannerListener = new ItemShopViewCallback() {
            @Override
            public final void onUseNowClick() {
            }

            // A tap on the download-all banner: logged-in users get the full purchased list
            // fetched for bulk download. Logged-out users only see a toast, and only when local
            // items exist for the selected type.
            @Override
            public final void onDownloadClick() {
                if (loggedIn) {
                    if (!isBusy()) {
                        requestAllItems();
                    }
                } else if (ProductTypeCounter.getInstance().getCount(selectedTypeCode) > 0) {
                    showToast(R.string.itemshop_myitem_no_downloadable_items);
                }

            }

            @Override
            public final void onPaidClick() {
            }

            @Override
            public final void onCloseClick() {
                // Also reached from handleBack when back is pressed during a bulk download.
                if (allItemDownloader != null) {
                    allItemDownloader.releaseBilling();
                }

            }
        };
        // Negative button of the delete dialog, which only closes the dialog.
        dismissListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        };
        // Positive button of the delete dialog. It creates the delete downloader on first use,
        // passing this activity for both arguments. It then removes the product of the item stored
        // by confirmDelete and marks DELETE_FUNCTION until onRemoveCompleted.
        deleteConfirmListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                if (itemDownloader == null) {
                    itemDownloader = new ItemDownloadManager(activity, activity);
                }

                if (selectedItem != null && selectedItem.getProduct() != null) {
                    itemDownloader.removeProduct(selectedItem.getProduct());
                    pendingFunction = ItemShopMyItemActivity.PendingFunction.DELETE_FUNCTION;
                }

            }
        };
        // Runs when the progress dialog is cancelled. Only in the ALL_DOWNLOAD state are the
        // stored calls cancelled and the state reset. In any other state the dialog just closes
        // and the request continues.
        dialogCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
                if (loadState == ItemShopMyItemActivity.DownloadState.ALL_DOWNLOAD) {
                    if (allListCall != null) {
                        ApiClient.cancelCall(allListCall);
                    }

                    if (pageListCall != null) {
                        ApiClient.cancelCall(pageListCall);
                    }

                    if (myItemListCall != null) {
                        ApiClient.cancelCall(myItemListCall);
                    }

                    if (productTypeCall != null) {
                        ApiClient.cancelCall(productTypeCall);
                    }

                    loadState = ItemShopMyItemActivity.DownloadState.NONE;
                }

            }
        };
        myItemsRequested = false;
    }

    /**
     * The order matters. readIntentExtras sets loggedIn, which setupActionBar and bindViews read
     * to show the login link and the banner. refreshMyItemList runs after bindViews so the new
     * adapter can be attached to the list view.
     */
    private void init() {
        myItems = new ArrayList();
        downloadableItems = new ArrayList();
        expiredItems = new ArrayList();
        readIntentExtras();
        setupActionBar();
        bindViews();
        refreshMyItemList();
    }

    /**
     * Connects the list, empty layout, dim layout and banner. The activity handles the list's
     * scroll and touch events.
     */
    private void bindViews() {
        myItemListView = (ListView)this.findViewById(R.id.itemshop_myitem_listview);
        emptyLayout = (LinearLayout)this.findViewById(R.id.itemshop_myitem_empty_layout);
        dimLayout = this.findViewById(R.id.itemshop_myItem_dim_layout);
        downloadBanner = (ItemShopDownloadBannerView)this.findViewById(R.id.view_download_all);
        myItemListView.setOnScrollListener(this);
        myItemListView.setOnTouchListener(this);
        // The popup content is inflated once and reused, and setupCategoryList later finds the
        // category list inside it.
        if(this.categoryPopupView == null) {
            this.categoryPopupView = this.getLayoutInflater().inflate(R.layout.itemshop_category_popup_list, null);
        }

        // The popup is built in a posted runnable, after layout, when the area's position on
        // screen is known. Its height runs from the area's top to the bottom of the screen, so a
        // 1920 px screen with the area at y 210 gives 1710. Until then categoryPopup is null and
        // toggleCategoryPopup does nothing.
        if(this.categoryPopup == null) {
            final int[] location = new int[2];
            final View area;
            (area = this.findViewById(R.id.itemshop_myitem_area)).post(new Runnable() {
                @Override
                public final void run() {
                    // The runnable can run after the activity starts finishing, so in that case no
                    // popup is created.
                    if(!isFinishing()) {
                        area.getLocationInWindow(location);
                        int popupHeight = SnsUtils.getScreenSize(ItemShopMyItemActivity.this)[1] - location[1];
                        categoryPopup = new PopupWindow(categoryPopupView, -1, popupHeight, true);
                    }

                }
            });
        }

        // Adds a 29 dp empty footer that cannot be selected, which leaves space below the last
        // row.
        TextView footer;
        (footer = new TextView(this.activity)).setHeight((int)DisplayUtils.dpToPx(this.activity, 29.0F));
        myItemListView.addFooterView(footer, null, false);
        setupDownloadBanner();
    }

    /**
     * Replaces the action bar title with a custom view. The whole view works as the category
     * button, and its header shows the type name, arrow and count.
     */
    private void setupActionBar() {
        View actionBarView = getLayoutInflater().inflate(R.layout.itemshop_category_actionbar, null);
        ActionBar actionBar = getDelegate().getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(actionBarView);
        actionBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The popup opens first. If no category list exists yet, it is requested:
                // logged-in users get it from the my-item list endpoint, and others from the
                // product type endpoint.
                toggleCategoryPopup();
                if(productTypes == null || productTypes.isEmpty()) {
                    if(loggedIn) {
                        requestCategories();
                    } else {
                        requestProductTypes();
                    }
                }

            }
        });
        categoryArrow = (ImageView)actionBarView.findViewById(R.id.img_category_arrow);
        categoryTitle = (TextView)actionBarView.findViewById(R.id.img_category_title);
        categoryCountView = (TextView)actionBarView.findViewById(R.id.img_category_count);
        // Logged-out users see a login link. It opens the login screen and stores this screen's
        // intent with PendingPathManager under PATH_ITEMSHOP_MY.
        if(!loggedIn) {
            View loginView;
            (loginView = actionBarView.findViewById(R.id.img_category_login)).setVisibility(View.VISIBLE);
            loginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Analytics.logEvent("itemshop_myitem_login");
                    ItemShopNavigator.openLogin(activity);
                    PendingPathManager.getInstance().addPending(PendingPathManager.PathType.PATH_ITEMSHOP_MY, getIntent());
                }
            });
        }

        this.setCategoryTitle(this.getString(R.string.itemshop_myitem_all));
    }

    private void setCategoryTitle(String title) {
        if(categoryTitle != null) {
            categoryTitle.setVisibility(View.VISIBLE);
            categoryTitle.setText(title);
        }

    }

    /**
     * Shows the count in the header and also writes it to the adapter's totalCount field.
     */
    private void setItemCount(int count) {
        if(categoryCountView != null) {
            categoryCountView.setVisibility(View.VISIBLE);
            categoryCountView.setText(Integer.toString(count));
        }

        if(myItemAdapter != null) {
            myItemAdapter.totalCount = count;
        }

    }

    /**
     * The first call builds the adapter over the given list. Later calls only notify it, which
     * works because productTypes is created once and then reused. A tap on the empty area of the
     * popup closes it.
     */
    private void setupCategoryList(ArrayList<ProductType> types) {
        if(categoryAdapter == null) {
            categoryAdapter = new MyItemCategoryAdapter(this, types);
            categoryListView = (ListView)categoryPopupView.findViewById(R.id.itemshop_category_listview);
            categoryListView.setAdapter(categoryAdapter);
            categoryListView.setOnItemClickListener(categoryItemClickListener);
            this.categoryPopupView.findViewById(R.id.empty).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    hideCategoryPopup();
                }
            });
        } else {
            categoryAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Sets the arrow to open and sets the popup's touch, focus and animation again on each show.
     * The dismiss listener sets the arrow back however the popup closes: outside tap, item tap,
     * back or hide.
     */
    private void showCategoryPopup() {
        setCategoryArrow(true);
        if(this.categoryPopup != null) {
            Analytics.logEvent("itemshop_myitem_category");
            this.categoryPopup.setBackgroundDrawable(new BitmapDrawable());
            this.categoryPopup.setOutsideTouchable(true);
            this.categoryPopup.setTouchable(true);
            this.categoryPopup.setFocusable(true);
            categoryPopup.setAnimationStyle(R.style.PopupWindowAnimation);
            categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public final void onDismiss() {
                    setCategoryArrow(false);
                }
            });
            // The y offset places the popup so that its bottom meets the bottom
            // of the screen.
            int offsetY = SnsUtils.getScreenSize(this)[1] - this.categoryPopupView.getHeight();
            this.categoryPopup.showAtLocation(categoryPopupView, Gravity.TOP, 0, offsetY);
        }

    }

    private void setCategoryArrow(boolean open) {
        if(categoryArrow != null) {
            if(open) {
                categoryArrow.setImageResource(R.drawable.ic_category_open);
            } else {
                categoryArrow.setImageResource(R.drawable.ic_category_close);
            }
        }

    }

    /**
     * Dismisses only a popup that is showing, so a call on a closed or missing popup does nothing.
     */
    private void hideCategoryPopup() {
        if(this.categoryPopup != null && categoryPopup.isShowing()) {
            categoryPopup.dismiss();
        }

    }

    /**
     * The popup does not open while a bulk download is running, but an open popup can still be
     * closed.
     */
    private void toggleCategoryPopup() {
        if(this.categoryPopup != null) {
            if(categoryPopup.isShowing()) {
                hideCategoryPopup();
            } else if(this.pendingFunction != PendingFunction.ALL_DOWNLOAD_FUNCTION) {
                showCategoryPopup();
            }
        }

    }

    /**
     * loggedIn is read once here, so logging in from this screen does not change this instance.
     * The method also clears the item shop's new-item badge and loads the promotion map for
     * logged-in users.
     */
    private void readIntentExtras() {
        Intent intent;
        if((intent = this.getIntent()) != null) {
            this.fromScreen = intent.getStringExtra("from");
        }

        this.activity = this;
        this.availableProductTypeCode = intent.getStringExtra("availableProductTypeCode");
        this.fromCameraEdit = intent.getBooleanExtra("fromCameraEdit", false);
        AccountDataStore.getInstance();
        this.loggedIn = AccountDataStore.isLoggedIn(this);
        this.loadState = ItemShopMyItemActivity.DownloadState.NONE;
        this.pendingFunction = ItemShopMyItemActivity.PendingFunction.NONE;
        ItemShopNewBadge.getInstance(this).setNewItem(false);
        if(this.loggedIn && this.purchasedItemsMap == null) {
            ProductDrmManager.getInstance(this);
            this.purchasedItemsMap = ProductDrmManager.getPromotionMyItems();
        }

    }

    /**
     * Creates and attaches the adapter the first time. Later calls only redraw the rows and load
     * no new data.
     */
    private void refreshMyItemList() {
        if(this.myItemAdapter == null) {
            this.myItemAdapter = new MyItemListAdapter(this, this.itemActionListener);
            if(this.myItemListView != null) {
                this.myItemListView.setAdapter(this.myItemAdapter);
            }
        } else {
            this.myItemAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Logged-out users never see the banner. bannerController stays null for them, so
     * showEmptyState and onTouch leave the banner alone.
     */
    private void setupDownloadBanner() {
        if(!this.loggedIn) {
            this.downloadBanner.setVisibility(View.GONE);
        } else {
            this.downloadBanner.setButtonUI(3);
            this.downloadBanner.setItemShopDownloadBannerViewClickListener(this.bannerListener);
            this.bannerController = new SlideHelper(this, this.downloadBanner);
        }

    }

    /**
     * Logged-in path: prices are requested, then the profile is read from Realm. If it is not
     * ready yet, loading waits for ProfileManager's callback, and myItemsRequested keeps that
     * callback from loading twice. Logged-out path: local items are loaded and the product types
     * requested. loadItemsForType runs synchronously, so the local lists are full before any
     * server page arrives.
     */
    private void loadMyItems() {
        DebugTimer.startTimer();
        if(this.loggedIn) {
            this.restorePurchases(false);
            if(this.profile == null) {
                this.profile = ProfileManager.queryProfile(this.realm);
            }

            if(this.profile == null) {
                ProfileManager.whenProfileReady(new Runnable() {
                    @Override
                    public final void run() {
                        profile = ProfileManager.queryProfile(realm);
                        if(!myItemsRequested) {
                            loadItemsForType(selectedTypeCode);
                            requestMyItemsPage();
                            requestCategories();
                        }

                    }
                });
            } else {
                this.loadItemsForType(this.selectedTypeCode);
                this.requestMyItemsPage();
            }
        } else {
            this.loadItemsForType(this.selectedTypeCode);
            this.requestProductTypes();
        }

        DebugTimer.logElapsed("loginAndNonLoggedProcess");
    }

    /**
     * Does nothing once PriceManager reports COMPLETION. Otherwise it requests prices for every
     * product ID of PAID sale type. When resetPriceManager is true, it requests them from a fresh
     * PriceManager instance.
     */
    private void restorePurchases(boolean resetPriceManager) {
        if(PriceManager.getInstance(this).status != PriceManager.BillingState.COMPLETION) {
            ProductDrmManager.getInstance(this);
            List<Integer> paidIds;
            if((paidIds = ProductDrmManager.queryProductIdsBySaleType(ProductFilter.SaleType.PAID)) != null) {
                if(resetPriceManager) {
                    PriceManager.resetInstance(this).requestPrices(paidIds, this.purchaseListener);
                } else {
                    PriceManager.getInstance(this).requestPrices(paidIds, this.purchaseListener);
                }
            }
        }

    }

    /**
     * Each of these three helpers appends its list to myItems only when that list is non-empty,
     * and returns whether it did.
     */
    private boolean addItems(List<MyItemData> items) {
        boolean added;
        if((added = items != null && items.size() > 0)) {
            this.myItems.addAll(items);
        }

        return added;
    }

    private boolean addDownloadableItems() {
        boolean added;
        if((added = this.downloadableItems != null && this.downloadableItems.size() > 0)) {
            this.myItems.addAll(this.downloadableItems);
        }

        return added;
    }

    private boolean addExpiredItems() {
        boolean added;
        if((added = this.expiredItems != null && this.expiredItems.size() > 0)) {
            this.myItems.addAll(this.expiredItems);
        }

        return added;
    }

    /**
     * Merges one server page with the local lists. With 3 pages, page 1 gets the expired items
     * before it, page 2 is added alone, and page 3 gets the downloadable items after it. A null or
     * empty list, which comes from logged-out loads or a failed first request, adds the expired
     * and then the downloadable items. The list shows if anything is present, otherwise the empty
     * layout.
     */
    private void onItemsLoaded(List<MyItemData> items) {
        if(items != null && items.size() > 0) {
            if(currentPage == 1) {
                addExpiredItems();
            }

            addItems(items);
            if(currentPage >= totalPage) {
                addDownloadableItems();
            }
        } else {
            addExpiredItems();
            addDownloadableItems();
        }

        if(this.myItems != null && this.myItems.size() > 0) {
            this.showEmptyState(false);
            if(this.myItemAdapter != null) {
                this.myItemAdapter.setItems(this.myItems);
                this.myItemAdapter.notifyDataSetChanged();
            }
        } else {
            this.showEmptyState(true);
        }

    }

    /**
     * Setting currentPage to 0 makes the next page request ask for page 1 and lets the page
     * callbacks treat it as a first load. totalPage keeps its value until a response replaces it.
     */
    private void resetItems() {
        this.currentPage = 0;
        if(myItems != null) {
            this.myItems.clear();
        }

        if(downloadableItems != null) {
            this.downloadableItems.clear();
        }

        if(this.expiredItems != null) {
            this.expiredItems.clear();
        }

    }

    /**
     * One dialog is reused, and the cancel listener is attached only when it is created.
     */
    private void showProgress() {
        if(this.progressDialog == null) {
            this.progressDialog = new LoadingDialog(this);
            this.progressDialog.setOnCancelListener(this.dialogCancelListener);
        }

        if(!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }

    }

    /**
     * Passing true, as onDestroy does, also drops the dialog so it is not kept with the finished
     * activity.
     */
    private void hideProgress(boolean release) {
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        if(release) {
            this.progressDialog = null;
        }

    }

    /**
     * Keeps the dimmed flag in step with the dim overlay, since touch, scroll and back all read
     * the flag.
     */
    private void setDimmed(boolean dimmed) {
        this.dimLayout.setVisibility(dimmed?View.VISIBLE:View.GONE);
        this.dimmed = dimmed;
    }

    private void showToast(int messageRes) {
        Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show();
    }

    /**
     * For logged-in users the banner follows the list: it slides out and hides when empty, and
     * shows and slides in when items exist.
     */
    private void showEmptyState(boolean empty) {
        if(this.myItemListView != null && this.emptyLayout != null) {
            if(empty) {
                this.myItemListView.setVisibility(View.GONE);
                this.emptyLayout.setVisibility(View.VISIBLE);
                if(this.bannerController != null) {
                    this.bannerController.slideOut();
                    this.downloadBanner.setVisibility(View.GONE);
                }
            } else {
                this.myItemListView.setVisibility(View.VISIBLE);
                this.emptyLayout.setVisibility(View.GONE);
                if(this.bannerController != null) {
                    this.downloadBanner.setVisibility(View.VISIBLE);
                    this.bannerController.slideIn();
                }
            }
        }

    }

    /**
     * True while any request is in flight or any download, delete or detail action is waiting for
     * its callback.
     */
    private boolean isBusy() {
        return this.loadState != ItemShopMyItemActivity.DownloadState.NONE || this.pendingFunction != ItemShopMyItemActivity.PendingFunction.NONE;
    }

    /**
     * After 100 ms, and only if the banner exists, resets the banner's button layout and removes
     * the dim overlay. It is used after a download completes, fails or is cancelled.
     */
    private void scheduleBannerRefresh() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                if(downloadBanner != null) {
                    downloadBanner.setButtonUI(3);
                    setDimmed(false);
                }

            }
        }, 100L);
    }

    /**
     * The themed context and the builder are created once and reused. Each call sets the title,
     * message and positive button again before showing a new dialog.
     */
    private void showDeleteDialog(CharSequence message, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener deleteListener) {
        if(this.dialogContext == null) {
            this.dialogContext = new ContextThemeWrapper(this.activity, R.style.DialogCemterGravity);
        }

        if(this.deleteDialogBuilder == null) {
            this.deleteDialogBuilder = new AlertDialog.Builder(this.dialogContext);
        }

        this.deleteDialogBuilder.setTitle(R.string.itemshop_my_deleteitem_title);
        this.deleteDialogBuilder.setMessage(message);
        if(cancelListener != null) {
            this.deleteDialogBuilder.setNegativeButton(R.string.cancel, cancelListener);
        }

        this.deleteDialogBuilder.setPositiveButton(R.string.delete, deleteListener);
        this.deleteDialogBuilder.show();
    }

    /**
     * Reads free local items (price ≤ 0) for the type from Realm and sorts them into the expired
     * and downloadable lists. A load of "All" also starts a fresh ProductTypeCounter, so the
     * per-type local counts are rebuilt. For logged-in users the lists wait for the server page to
     * merge them. For logged-out users the finally block shows them at once.
     */
    private void loadItemsForType(final String typeCode) {
        this.showProgress();
        final boolean isAll = "All".equals(typeCode);
        if(isAll) {
            ProductTypeCounter.newInstance();
        }

        try {
            if(this.loggedIn && this.purchasedItemsMap == null) {
                ProductDrmManager.getInstance(this);
                this.purchasedItemsMap = ProductDrmManager.getPromotionMyItems();
            }

            ProductDrmManager.getInstance(this);
            HashMap<Integer, PurchaseItems> itemsMap;
            // The Realm query filters on price ≤ 0 and, unless the type is "All", on the exact
            // type code. If the map it returns is null, the method stops before the loop.
            if((itemsMap = ProductDrmManager.queryProductItemsMap(new ProductDrmManager.ProductQuery() {
                @Override
                public final RealmQuery buildQuery(Realm realmInstance) {
                    RealmQuery query;
                    if(!isAll) {
                        query = realmInstance.where(ProductInfo.class).lessThanOrEqualTo("price", 0).equalTo("productTypeCode", typeCode);
                    } else {
                        query = realmInstance.where(ProductInfo.class).lessThanOrEqualTo("price", 0);
                    }

                    return query;
                }
            })) == null) {
                return;
            }

            // The nested loops skip null entries, items whose price is not non-positive, items of
            // another type (compared ignoring case) unless the type is "All", and items whose
            // product seq, as a string, is a known catalog ID.
            Iterator<PurchaseItems> iterator = itemsMap.values().iterator();

            while(true) {
                PurchaseItems item;
                do {
                    do {
                        do {
                            do {
                                if(!iterator.hasNext()) {
                                    return;
                                }
                            } while((item = iterator.next()) == null);
                        } while(!ProductUtil.isNonPositive(item.getPrice()));
                    } while(!isAll && !item.getProductTypeCode().equalsIgnoreCase(typeCode));
                } while(CatalogRegistry.isKnownCatalogId(ProductUtil.intToString(item.getProductSeq())));

                // Logged-in users skip items with display flag "E" that the promotion map already
                // holds.
                if(this.loggedIn && "E".equals(item.getDisplayFlag()) && this.purchasedItemsMap != null && this.purchasedItemsMap.get(item.getProductSeq()) != null) {
                    continue;
                }

                this.addPurchasedItem(item, isAll);
            }
        } catch (Exception e) {
            return;
        } finally {
            hideProgress(false);
            if(!loggedIn) {
                onItemsLoaded(null);
                setItemCount(ProductTypeCounter.getInstance().getCount(selectedTypeCode));
            }

        }
    }

    /**
     * Turns a stored purchase record into a local row. It keeps the record only if SetPaths finds
     * its set downloaded, putting it in the expired or downloadable list by PurchaseExpiry. Items
     * kept during an "All" load add one to their type's local count. Records without a downloaded
     * set are dropped.
     */
    private void addPurchasedItem(PurchaseItems items, boolean countByType) {
        Product product;
        (product = new Product()).setProductSeq(items.getProductSeq());
        product.setLinkProductSeq(items.getLinkProductSeq());
        product.setProductImg(items.getProductImg());
        product.setProductNm(items.getProductNm());
        product.setBrandNm(items.getBrandNm());
        product.setBrandNmEn(items.getBrandNmEn());
        product.setCategorySeq(items.getCategorySeq());
        Category category;
        (category = new Category()).setCategoryId(items.getCategoryId());
        ProductType type;
        (type = new ProductType()).setProductTypeCode(items.getProductTypeCode());
        type.setProductTypeSeq(items.getProductTypeSeq());
        type.setProductTypeNm(items.getProductTypeNm());
        product.setCategory(category);
        product.setProductType(type);
        MyItemData data;
        (data = new MyItemData()).setPrice(items.getPrice());
        data.setProduct(product);
        data.setLocalItem(true);
        data.setDurationType(items.getDurationType());
        data.setDuration(items.getDuration());
        data.setExpireTm(items.getExpireTm());
        if(SetPaths.hasDownloadedSet(product)) {
            PurchaseExpiry.getInstance();
            if(PurchaseExpiry.isItemExpired(items.getProductSeq(), data.getDurationType(), data.getDuration(), data.getExpireTm())) {
                if(this.expiredItems == null) {
                    this.expiredItems = new ArrayList();
                }

                this.expiredItems.add(data);
            } else {
                if(this.downloadableItems == null) {
                    this.downloadableItems = new ArrayList();
                }

                this.downloadableItems.add(data);
            }

            if(countByType) {
                ProductTypeCounter.getInstance().increment(items.getProductTypeCode());
            }
        }

    }

    /**
     * From the server's full list, keeps items whose serviceable device passes isAndroidName and
     * whose set is not yet downloaded. If any remain, a new downloader fetches them all, the
     * screen is dimmed, and ALL_DOWNLOAD_FUNCTION blocks other actions until a download callback.
     * If none remain, a toast says there is nothing to download.
     */
    private void startAllDownload(List<MyItemData> items) {
        ArrayList<Product> products = null;
        if(items != null && items.size() > 0) {
            int size = items.size();

            for(int i = 0; i < size; ++i) {
                MyItemData data;
                if((data = items.get(i)) != null && ProductUtil.isAndroidName(data.getServiceableDevice())) {
                    Product product;
                    ProductType type = (product = data.getProduct()).getProductType();
                    Category category = product.getCategory();
                    String typePath = type.getProductTypeCode() + "/" + category.getCategoryId();
                    if(!SetPaths.hasDownloadedSet(product)) {
                        if(products == null) {
                            products = new ArrayList();
                        }

                        products.add(product);
                    }
                }
            }

            if(products != null && products.size() > 0) {
                this.allItemDownloader = new ItemDownloadManager(this, "my", this);
                this.allItemDownloader.downloadAll(products);
                this.allItemDownloader.mItemDownloadListener = this;
                if(this.dimLayout != null && this.dimLayout.getVisibility() == View.GONE) {
                    this.setDimmed(true);
                }

                this.pendingFunction = ItemShopMyItemActivity.PendingFunction.ALL_DOWNLOAD_FUNCTION;
            } else {
                Toast.makeText(this, R.string.itemshop_myitem_no_downloadable_items, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.itemshop_myitem_no_downloadable_items, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Asks for page 1 with allCount as the page size, so one response holds every paid item of the
     * selected type. For example, allCount 37 sends pageNo 1, pageSize 37. The ALL_DOWNLOAD state
     * lets the progress dialog's cancel stop this call, and both callbacks reset the state.
     */
    private void requestAllItems() {
        if(this.loadState == ItemShopMyItemActivity.DownloadState.NONE) {
            this.showProgress();
            this.allListCall = ApiClient.getApi().gemMyProductTypeCodeAllListJson(this.buildAllParams());
            this.allListCall.enqueue(new ApiClient.ResponseCallback() {
                @Override
                public final void onSuccess(BaseResponse response) {
                    this.handleResponse((ItemShopMyItemProductAllListResponse)response);
                }

                private void handleResponse(ItemShopMyItemProductAllListResponse response) {
                    super.onSuccess(response);
                    loadState = ItemShopMyItemActivity.DownloadState.NONE;
                    // The state is reset before startAllDownload, so the bulk download is tracked
                    // by pendingFunction, not loadState.
                    startAllDownload(response.getData().getItemList());
                    hideProgress(false);
                }

                @Override
                public final void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    hideProgress(false);
                    loadState = ItemShopMyItemActivity.DownloadState.NONE;
                }
            });
            this.loadState = ItemShopMyItemActivity.DownloadState.ALL_DOWNLOAD;
        }

    }

    /**
     * Requests the next page of 15 paid items for the selected type. Calls made while another
     * gated request is in flight are dropped, which also stops repeated scroll events from loading
     * the same page twice.
     */
    private void requestMyItemsPage() {
        if(this.loadState == ItemShopMyItemActivity.DownloadState.NONE) {
            this.myItemsRequested = true;
            this.showProgress();
            this.pageListCall = ApiClient.getApi().gemMyProductTypeCodeAllListJson(this.buildPageParams());
            View contentView = this.getWindow().getDecorView().findViewById(android.R.id.content);
            this.pageListCall.enqueue(new ApiClient.ResponseCallback(this, contentView) {
                @Override
                public final void onSuccess(BaseResponse response) {
                    this.handleResponse((ItemShopMyItemProductAllListResponse)response);
                }

                private void handleResponse(ItemShopMyItemProductAllListResponse response) {
                    super.onSuccess(response);
                    loadState = ItemShopMyItemActivity.DownloadState.NONE;
                    // The first page replaces the local items that a failed first request listed.
                    if(currentPage == 0) {
                        myItems.clear();
                    }
                    // The paging fields come from the response. If it reports page 1 of 3,
                    // reaching the end of the list later asks for page 2. The header count changes
                    // here only for "All", as the server total plus the local count.
                    totalPage = response.getData().getTotalPage();
                    currentPage = response.getData().getCurrentPage();
                    totalCount = response.getData().getTotalCount();
                    if("All".equals(selectedTypeCode)) {
                        allCount = response.getData().getTotalCount();
                        setItemCount(allCount + ProductTypeCounter.getInstance().getCount(selectedTypeCode));
                    }

                    onItemsLoaded(response.getData().getItemList());
                    hideProgress(false);
                    // loadState was reset above, so the category request can start right after the
                    // first page when no category list exists yet.
                    if(productTypes == null) {
                        requestCategories();
                    }

                }

                @Override
                public final void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    // When nothing has loaded yet (currentPage still 0), the failure lists the
                    // local items alone and counts them, as for logged-out users. Pages already
                    // shown stay on screen.
                    if(currentPage == 0) {
                        onItemsLoaded(null);
                        setItemCount(ProductTypeCounter.getInstance().getCount(selectedTypeCode));
                    }

                    hideProgress(false);
                    loadState = ItemShopMyItemActivity.DownloadState.NONE;
                }
            });
            this.loadState = ItemShopMyItemActivity.DownloadState.MY_ITEM;
        }

    }

    /**
     * For logged-in users, the category list comes from the my-item list endpoint. It starts with
     * an "All" entry counted with allCount, and only the first successful response builds it.
     * Later responses only refresh the popup.
     */
    private void requestCategories() {
        if(this.loadState == ItemShopMyItemActivity.DownloadState.NONE) {
            this.myItemListCall = ApiClient.getApi().gemMyItemListJson(this.buildCategoryParams());
            this.myItemListCall.enqueue(new ApiClient.ResponseCallback<ItemShopMyItemListResponse>() {
                @Override
                public final void onResponse(Response<ItemShopMyItemListResponse> response) {
                    // On an HTTP success the progress dialog is hidden only if a body exists and
                    // the activity is not finishing.
                    if(response.isSuccessful()) {
                        loadState = ItemShopMyItemActivity.DownloadState.NONE;
                        if(response.body() != null && !isFinishing()) {
                            if(response.body().isSuccess()) {
                                if(productTypes == null) {
                                    productTypes = new ArrayList();
                                    ProductType allType;
                                    (allType = new ProductType()).setProductTypeNm(getString(R.string.itemshop_myitem_all));
                                    allType.setProductTypeCode("All");
                                    allType.setMyItemCount(allCount);
                                    productTypes.add(allType);
                                    productTypes.addAll((response.body()).getData());
                                }

                                setupCategoryList(productTypes);
                            }

                            hideProgress(false);
                        }
                    } else {
                        hideProgress(false);
                        loadState = ItemShopMyItemActivity.DownloadState.NONE;
                    }

                }

                @Override
                public final void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    hideProgress(false);
                    loadState = ItemShopMyItemActivity.DownloadState.NONE;
                }
            });
            this.loadState = ItemShopMyItemActivity.DownloadState.ALL_CATEGORY;
        }

    }

    /**
     * Category list for logged-out users from the product type endpoint, with an "All" entry
     * counted 0. This request starts whatever loadState holds. It sets ALL_CATEGORY, which holds
     * back the gated requests until a callback resets it.
     */
    private void requestProductTypes() {
        this.productTypeCall = ApiClient.getApi().gemProductTypeListJson(this.buildCategoryParams());
        this.productTypeCall.enqueue(new ApiClient.ResponseCallback<ItemShopProductTypeResponse>() {
            @Override
            public final void onResponse(Response<ItemShopProductTypeResponse> response) {
                if(response.isSuccessful()) {
                    loadState = ItemShopMyItemActivity.DownloadState.NONE;
                    if(response.body() != null && !isFinishing()) {
                        if(response.body().isSuccess()) {
                            if(productTypes == null) {
                                productTypes = new ArrayList();
                                ProductType allType;
                                (allType = new ProductType()).setProductTypeNm(getString(R.string.itemshop_myitem_all));
                                allType.setProductTypeCode("All");
                                allType.setMyItemCount(0);
                                productTypes.add(allType);
                                productTypes.addAll((response.body()).getData());
                            }

                            setupCategoryList(productTypes);
                        }

                        hideProgress(false);
                    }
                } else {
                    hideProgress(false);
                    loadState = ItemShopMyItemActivity.DownloadState.NONE;
                }

            }

            @Override
            public final void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                hideProgress(false);
                loadState = ItemShopMyItemActivity.DownloadState.NONE;
            }
        });
        this.loadState = ItemShopMyItemActivity.DownloadState.ALL_CATEGORY;
    }

    /**
     * Parameters for the bulk request. Like the page request it asks for the paid list type, but
     * as a single page sized to allCount.
     */
    private HashMap<String, Object> buildAllParams() {
        HashMap<String, Object> params;
        (params = new HashMap<>()).put("pageNo", Integer.valueOf(1));
        params.put("pageSize", Integer.valueOf(this.allCount));
        params.put("productTypeCode", this.selectedTypeCode);
        params.put("listType", "pay");
        params.put("svgYN", ItemShopConfig.getDefaultFlag());
        return params;
    }

    /**
     * Page numbers start at 1. With currentPage 2 the request asks for pageNo 3 with 15 items.
     */
    private HashMap<String, Object> buildPageParams() {
        HashMap<String, Object> params;
        (params = new HashMap<>()).put("pageNo", Integer.valueOf(this.currentPage + 1));
        params.put("pageSize", Integer.valueOf(15));
        params.put("productTypeCode", this.selectedTypeCode);
        params.put("listType", "pay");
        params.put("svgYN", ItemShopConfig.getDefaultFlag());
        return params;
    }

    /**
     * Logged-in users send the profile's user ID, when a profile is loaded, and the paid list
     * type. Logged-out users send an empty map.
     */
    private HashMap<String, Object> buildCategoryParams() {
        HashMap<String, Object> params = new HashMap<>();
        if(this.loggedIn) {
            if(this.profile != null) {
                params.put("userId", this.profile.getCmn());
            }

            params.put("listType", "pay");
        }

        return params;
    }

    private void openItemDetail(MyItemData data) {
        this.openItemDetailById(data, data.getProduct().getProductSeq());
    }

    /**
     * Opens the detail screen for a result and marks DETAILS_SCREEN_ENTRY, which onActivityResult
     * clears, so rows ignore taps until the user returns.
     */
    private void openItemDetailById(MyItemData data, int productSeq) {
        if(data != null) {
            this.pendingFunction = ItemShopMyItemActivity.PendingFunction.DETAILS_SCREEN_ENTRY;
            ItemShopNavigator.openItemDetailForResult(this, data.getBuyTypeCode(), String.valueOf(productSeq), this.availableProductTypeCode, this.fromCameraEdit, data.getProduct().getCategorySeq(), data.getProduct().getProductType().getProductTypeSeq(), data.getProduct().getBrandSeq(), data.getProduct().getProviderSeq(), "my");
        }

    }

    /**
     * Builds a PolicyPrice from the row's buy type, price, display unit and any purchase code, and
     * attaches it with the effect flag to the product before starting the download.
     * SINGLE_DOWNLOAD_FUNCTION stays set until a download callback clears it.
     */
    private void downloadSingleItem(MyItemData data) {
        Product product = data.getProduct();
        PolicyPrice price;
        (price = new PolicyPrice()).setBuyTypeCode(data.getBuyTypeCode());
        price.setPrice(data.getPrice());
        price.setDisplayUnit(data.getDisplayUnit());
        if(data.getPurchaseCode() != null) {
            price.setPurchaseCode(data.getPurchaseCode());
        }

        product.setEffectAvailable(data.getEffectAvailable());
        product.setPolicyPrice(price);
        ItemDownloadManager downloader;
        (downloader = new ItemDownloadManager(this, product, "my", null)).startDownload(product);
        downloader.mItemDownloadListener = this;
        this.pendingFunction = ItemShopMyItemActivity.PendingFunction.SINGLE_DOWNLOAD_FUNCTION;
    }

    /**
     * Stores the item for deleteConfirmListener and chooses the message by whether the price is
     * non-positive. The product name is wrapped in a red font tag, put into the message format,
     * and rendered from HTML.
     */
    private void confirmDelete(MyItemData data) {
        this.selectedItem = data;
        int messageRes = ProductUtil.isNonPositive(data.getPrice())?R.string.itemshop_myitem_delete_noti_msg:R.string.itemshop_myitem_delete_noti_msg2;
        String messageFormat = this.activity.getResources().getString(messageRes);
        String productName = "<font color=\"#FF0000\">" + data.getProduct().getProductNm() + "</font>";
        CharSequence message = Html.fromHtml(String.format(messageFormat, productName));
        this.showDeleteDialog(message, this.dismissListener, this.deleteConfirmListener);
    }

    /**
     * Only local items leave the list. The count becomes the selected type's local count plus
     * totalCount, so deleting one of 2 local items with 10 server items shows 11. An emptied list
     * switches to the empty state.
     */
    @Override
    public final void onRemoveCompleted() {
        this.pendingFunction = ItemShopMyItemActivity.PendingFunction.NONE;
        Toast.makeText(this, R.string.itemshop_my_deleteitem_toast, Toast.LENGTH_SHORT).show();
        Analytics.logEvent("itemshop_myitem_del");
        if(this.myItemAdapter != null) {
            if(this.selectedItem != null && this.selectedItem.isLocalItem() && this.myItems != null) {
                this.myItems.remove(this.selectedItem);
                this.myItemAdapter.setItems(this.myItems);
                ProductTypeCounter.getInstance().decrement(this.selectedItem.getProduct().getProductType().getProductTypeCode());
                this.setItemCount(ProductTypeCounter.getInstance().getCount(this.selectedTypeCode) + this.totalCount);
                if(this.myItems.size() <= 0) {
                    this.myItemAdapter.notifyDataSetChanged();
                    this.showEmptyState(true);
                    return;
                }
            }

            this.myItemAdapter.notifyDataSetChanged();
        }

    }

    /**
     * A visible banner progress bar means a bulk download was running, so the banner is reset
     * after a short delay. Otherwise the dim overlay, if shown, is removed at once.
     */
    @Override
    public final void onDownloadCancelled() {
        this.pendingFunction = ItemShopMyItemActivity.PendingFunction.NONE;
        if(this.downloadBanner != null && this.downloadBanner.mProgressBar.getVisibility() == View.VISIBLE) {
            this.scheduleBannerRefresh();
        } else if(this.dimLayout != null && this.dimLayout.getVisibility() == View.VISIBLE) {
            this.setDimmed(false);
        }

        Toast.makeText(this, R.string.itemshop_down_cancle_toast, Toast.LENGTH_SHORT).show();
        this.refreshMyItemList();
    }

    @Override
    public final void onDownloadError() {
        this.pendingFunction = ItemShopMyItemActivity.PendingFunction.NONE;
        this.scheduleBannerRefresh();
        Toast.makeText(this, R.string.itemshop_down_cancle_toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Forwards the download progress to the banner's bar and its text.
     */
    @Override
    public final void onProgressChanged(int progress) {
        if(this.downloadBanner != null) {
            this.downloadBanner.setProgress(progress);
            this.downloadBanner.updateProgressText(progress);
        }

    }

    /**
     * A visible banner progress bar marks a bulk download, which chooses the toast and the
     * analytics event. Both kinds then reset the banner and redraw the rows.
     */
    @Override
    public final void onDownloadCompleted() {
        this.pendingFunction = ItemShopMyItemActivity.PendingFunction.NONE;
        if(this.downloadBanner != null && this.downloadBanner.mProgressBar.getVisibility() == View.VISIBLE) {
            Toast.makeText(this, R.string.itemshop_down_complete_title, Toast.LENGTH_SHORT).show();
            Analytics.logEvent("itemshop_myitem_downloadall");
        } else {
            Toast.makeText(this, R.string.itemshop_myitem_download_completed, Toast.LENGTH_SHORT).show();
            Analytics.logEvent("itemshop_myitem_download");
        }

        this.scheduleBannerRefresh();
        this.refreshMyItemList();
    }

    /**
     * The back key goes through handleBack, whose result is returned as the key's handled value.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK?this.handleBack():super.onKeyDown(keyCode, event);
    }

    /**
     * Passes touches on the list to the banner's gesture detector unless the screen is dimmed.
     * Returning false lets the list scroll as usual.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if(this.bannerController != null && !this.dimmed) {
            this.bannerController.getGestureDetector().onTouchEvent(event);
        }

        return false;
    }

    /**
     * Loads the next page when scrolling stops (state 0 is the idle state) with the last row on
     * screen and pages left. requestMyItemsPage drops the call if a request is already in flight.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(!this.dimmed && scrollState == 0 && this.atListEnd && this.currentPage < this.totalPage) {
            this.requestMyItemsPage();
        }

    }

    /**
     * The footer counts in totalItemCount, so with 16 rows including the footer, first row 10 and
     * 6 visible gives 10 + 6 ≥ 16, which is true.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.atListEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }

    /**
     * The slide animation is used only when the launching screen was named and is not
     * "setting_fragment".
     */
    private void applyExitTransition() {
        if(this.fromScreen != null && !this.fromScreen.equals("setting_fragment")) {
            this.overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.itemshop_myitem, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home arrow follows the same back rules as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch(item.getItemId()) {
            case android.R.id.home:
                handled = this.handleBack();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * For request code 100, the extra isRefresh redraws the rows, and isHardRefresh clears the
     * lists and runs the full load again. pendingFunction is cleared for every result, which ends
     * the DETAILS_SCREEN_ENTRY block.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 100) {
            if(data != null) {
                if(data.getBooleanExtra("isRefresh", false)) {
                    this.refreshMyItemList();
                }

                if(data.getBooleanExtra("isHardRefresh", false)) {
                    this.resetItems();
                    this.loadMyItems();
                }
            }
        }

        this.pendingFunction = ItemShopMyItemActivity.PendingFunction.NONE;
    }

    /**
     * The receiver is registered in onResume and unregistered in onPause, so broadcasts reach it
     * only while the screen is in front.
     */
    private void registerDownloadReceiver() {
        IntentFilter filter = new IntentFilter(ItemShopConfig.ALL_PRODUCT_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, filter);
    }

    private void unregisterDownloadReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
    }

    /**
     * Back closes the popup first. While the screen is dimmed, back is consumed and ends an
     * all-download through the banner's close callback. Otherwise the activity finishes. It returns
     * true only in the dimmed case.
     */
    private boolean handleBack() {
        // Back first closes an open popup. While dimmed, it is consumed: during a bulk download it
        // goes to the banner's close callback, and in any other dimmed state it does nothing.
        // Otherwise the activity finishes with its exit transition, and the result is false.
        boolean consumed = false;
        if(this.categoryPopup != null && this.categoryPopup.isShowing()) {
            this.categoryPopup.dismiss();
        } else if(this.dimmed) {
            if(this.pendingFunction == ItemShopMyItemActivity.PendingFunction.ALL_DOWNLOAD_FUNCTION && this.bannerListener != null) {
                this.bannerListener.onCloseClick();
            }

            consumed = true;
        } else {
            this.finish();
            this.applyExitTransition();
        }

        return consumed;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.registerDownloadReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.unregisterDownloadReceiver();
    }

    /**
     * Closes the popup when the screen stops, so it does not outlive the visible window.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(this.categoryPopup != null) {
            this.categoryPopup.dismiss();
        }

    }

    /**
     * On an ALL_PRODUCT_ACTION broadcast, prices are requested again from a fresh PriceManager,
     * unless loading is already complete.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            restorePurchases(true);
        }
    };

    /**
     * Realm is opened before the inspection check, so onDestroy has it to close either way. When
     * checkInspection returns true, no layout is set and nothing loads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.realm = ProfileManager.getRealm();
        if(!InspectionManager.checkInspection(this, InspectionManager.InspectionType.NC_CONTROL_ITEMSHOP)) {
            this.setContentView(R.layout.itemshop_myitem_layout);
            this.init();
            this.loadMyItems();
            Analytics.logEvent("itemshop_myitem_main");
        }

    }

    /**
     * Closes Realm, drops view and data references, and dismisses and drops the progress dialog.
     * Setting ProductTypeCounter.instance to null makes the next screen count from zero. If the
     * user is still logged out, the three item-shop pending paths are removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(this.realm != null) {
            this.realm.close();
        }

        this.activity = null;
        this.categoryPopup = null;
        this.myItemAdapter = null;
        this.categoryPopupView = null;
        this.categoryListView = null;
        this.myItemListView = null;
        this.productTypes = null;
        this.itemDownloader = null;
        this.allItemDownloader = null;
        this.selectedItem = null;
        this.profile = null;
        this.hideProgress(true);
        PriceManager.getInstance(this).onDestroy();
        ProductTypeCounter.getInstance();
        ProductTypeCounter.instance = null;
        AccountDataStore.getInstance();
        if(!AccountDataStore.isLoggedIn(this)) {
            PendingPathManager.getInstance().removePending(PendingPathManager.PathType.PATH_ITEMSHOP_MY);
            PendingPathManager.getInstance().removePending(PendingPathManager.PathType.PATH_ITEMSHOP_MY_DO_NOT_NEED_LOGIN);
            PendingPathManager.getInstance().removePending(PendingPathManager.PathType.PATH_ITEMSHOP_TODATYS_FREE);
        }

    }

    /**
     * Action waiting for a download, remove or activity-result callback. Any value other than NONE
     * makes isBusy true.
     */
    private static enum PendingFunction {
        NONE,
        ALL_DOWNLOAD_FUNCTION,
        SINGLE_DOWNLOAD_FUNCTION,
        DELETE_FUNCTION,
        DETAILS_SCREEN_ENTRY;

        private PendingFunction() {
        }
    }

    /**
     * Network request in flight. Every value other than NONE makes the gated requests drop new
     * calls. Only ALL_DOWNLOAD lets the progress dialog's cancel stop the calls.
     */
    private static enum DownloadState {
        NONE,
        MY_ITEM,
        ALL_CATEGORY,
        ALL_DOWNLOAD;

        private DownloadState() {
        }
    }

}
