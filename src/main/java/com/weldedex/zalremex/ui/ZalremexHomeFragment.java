/*
 * Builds the home screen as a pull-to-refresh grid with a rolling banner pager, five shortcut
 * tiles, optional ad rows, recommendation cards and a footer. The content of each row lives in
 * static lists on the SectionType enum. rebuildItems flattens those sections, in enum order, into
 * MenuAdapter.items, and the adapter picks a holder from each item's view type. onResume starts
 * loadHome until an answer arrives, and onRefresh clears the flags to force a new request. The
 * request callback refills the banner and recommend lists, stores recommends in Realm when it is
 * open, and rebuilds the rows. Clicks on tiles, cards and banners go through openLandingPage and
 * handleAction, which turn one-letter action codes into activity launches.
 */
package com.weldedex.zalremex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.camera.common.imageutil.ClickLogger;
import com.weldedex.camera.common.imageutil.ConnectivityUtils;
import com.weldedex.camera.common.imageutil.EventPopupManager;
import com.weldedex.camera.photoalbum.PhotoBoxActivity;
import com.weldedex.common.ads.AdFactory;
import com.weldedex.common.ads.AdLifecycle;
import com.weldedex.common.ads.AdListener;
import com.weldedex.common.ads.AdPlacement;
import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.a.HomeResponse;
import com.weldedex.zalremex.data.BasicInfo.BasicInfoDataManager;
import com.weldedex.zalremex.data.HomeBanner;
import com.weldedex.zalremex.data.HomeMenu;
import com.weldedex.zalremex.data.HomeRecommend;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.network.ZalremexServerException;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.permission.Intents;
import com.weldedex.zalremex.sns.InspectionManager;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.zalremex.sns.ThumbUrlManager;
import com.weldedex.zalremex.sns.acitivity.NotificationRouter;
import com.weldedex.zalremex.sns.base.BaseViewHolder;
import com.weldedex.zalremex.sns.base.NestedFragment;
import com.weldedex.zalremex.sns.itemshop.ItemShopMyItemActivity;
import com.weldedex.zalremex.sns.setting.MarketLauncher;
import com.weldedex.xui.R;
import com.facebook.ads.NativeAd;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Stack;

import retrofit2.Call;

/**
 * Hosts the home list and listens for its own pull-to-refresh. loaded and loadPending together
 * gate network loads. The static SectionType lists outlive any single instance of this fragment.
 */
public class ZalremexHomeFragment extends NestedFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView menuList;
    private MenuAdapter adapter;
    /**
     * Set when loadHome enqueues a request. onFailure and onRefresh clear it, and so does onResume
     * when no answer has arrived yet. onSuccess leaves it set, and BannerHolder reads that as a
     * finished successful load.
     */
    private boolean loadPending;
    /**
     * Set by both onSuccess and onFailure, so onResume does not request again after any answer;
     * only onRefresh resets it. Holders show descriptions, tips and cover images only once it is
     * true.
     */
    private boolean loaded;

    private Realm realm;

    /**
     * Menu info from the last successful response. onFailure sets it back to null, so the FUNCTION
     * tile and openLandingPage fall back to local resources and the update prompt.
     */
    private HomeMenu homeMenu;

    /**
     * Shared banner ad, created in onCreate only when home banner indexes are configured.
     * AdBannerHolder attaches it to its row, and the lifecycle callbacks cast it to AdLifecycle to
     * resume, pause and destroy it.
     */
    private AdPlacement bannerAdController;
    private boolean hasHomeAd;
    /**
     * Entries split from the configured index string. containsSlot matches SlotType names against
     * them to decide which ad rows rebuildItems inserts; while it is null, no slot rows appear.
     */
    private String[] adBannerIndexes;

    /**
     * Kept so onPause can cancel a request that is still in flight.
     */
    private Call<HomeResponse> homeCall;

    /**
     * Guards the one-time seeding of the menu tiles and cached recommends, so a view recreated for
     * the same fragment instance reuses the current section lists.
     */
    private boolean populated;

    /**
     * Native ad for the FUNCTION tile, created at most once by MenuAdapter.updateAdapter and
     * shared by every AdMenuHolder.
     */
    private NativeAd facebookAd;

    /**
     * Prepares the state needed before any view exists: the home-ad flag, the banner ad controller
     * and the Realm instance. A Realm failure is reported and leaves realm null. Recommends are
     * then kept unmanaged and are not persisted.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Activity ctx = getActivity();

        BasicInfoDataManager dataManager = BasicInfoDataManager.getInstance();
        // hasHomeAd is true only when ad info exists under this key. hasAd reads it to decide
        // whether the FUNCTION tile loads and shows a native ad.
        hasHomeAd = (dataManager.getAdInfo("9") != null);
        final String adIndexes = dataManager.getHomeAdBannerIndexs();
        if (!TextUtils.isEmpty(adIndexes)) {
            adBannerIndexes = adIndexes.split("|");

            AdFactory.getInstance();
            // The controller starts with a null container and loads early; AdBannerHolder later
            // gives it its row view. Load errors here are reported, not rethrown, so the screen
            // still opens.
            bannerAdController = AdFactory.getBanner(ctx, "-1");
            bannerAdController.setContainer(null);
            try {
                bannerAdController.load();
            } catch (Exception e) {
                ErrorReporter.logMessage("Error while loading ads in Home.");
                ErrorReporter.reportException(e, true);
            }
        }

        try {
            // Any exception or error from Realm setup is caught, so a broken database does not
            // stop the home screen.
            realm = Realm.getDefaultInstance();
        } catch (Exception | Error e) {
            ErrorReporter.logErrorAndReport("Realm init failed, ", e);
        }
        Analytics.logEvent("home");
    }

    /**
     * Inflates the refresh layout and configures its grid: an item decoration for spacing, span
     * sizes taken from each HomeItem, and the MenuAdapter with stable ids.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view;
        this.refreshLayout = refreshLayout;
        refreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.swipeRefresh_color_scheme));
        refreshLayout.setOnRefreshListener(this);

        RecyclerView uiList = (RecyclerView) view.findViewById(R.id.list_menu);
        this.menuList = uiList;
        // Item offsets depend on the row type. Banner rows and ad slot rows get negative side
        // offsets equal to the list's left padding, so they reach both edges. Menu tiles get gaps
        // that depend on their column, and recommend cards get bottom spacing.
        uiList.addItemDecoration(new RecyclerView.ItemDecoration() {
            private final int dividerSpacing;
            private final int menuMargin;
            private final int spanCount;
            private final int paddingLeft;
            private final int adBannerMargin;
            private final int recommendMargin;

            {
                // Dimensions and the span count are read once, when the decoration is created. The
                // span count comes from the list's layout manager, so that manager must be a
                // GridLayoutManager.
                final Resources rsrc = getResources();
                dividerSpacing = rsrc.getDimensionPixelSize(R.dimen.home_menu_divider_1);
                menuMargin = rsrc.getDimensionPixelSize(R.dimen.home_menu_margin);
                paddingLeft = menuList.getPaddingLeft();
                spanCount = ((GridLayoutManager) menuList.getLayoutManager()).getSpanCount();
                adBannerMargin = rsrc.getDimensionPixelSize(R.dimen.home_menu_adbanner_margin);
                recommendMargin = rsrc.getDimensionPixelSize(R.dimen.home_menu_recommend_margin);
            }

            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                final RecyclerView.ViewHolder vh = parent.getChildViewHolder(view);
                if (vh instanceof MenuAdapter.BannerHolder) {
                    outRect.left = -paddingLeft;
                    outRect.right = -paddingLeft;
                    return;
                }

                // Reads the adapter's flattened list, so the holder's adapter position must be
                // valid in adapter.items.
                final HomeItem homeItem = adapter.items.get(vh.getAdapterPosition());
                if (homeItem instanceof MenuType) {
                    boolean wide = ((MenuType) homeItem).wide;
                    // Columns per row. On a 12-span grid, wide tiles (span 6) give 2 columns and
                    // narrow tiles (span 4) give 3.
                    final int span = spanCount / homeItem.getSpan();
                    // Column index within the tile's own row. Wide tiles sit at MENU positions 0
                    // and 1 and keep them; narrow tiles at 2, 3 and 4 subtract 2 to become 0, 1
                    // and 2.
                    final int offsetIndex = SectionType.MENU.items.indexOf(homeItem) - (wide ? 0 : 2);

                    // Wide tiles get the menu margin above. Narrow tiles get the divider gap
                    // above, which separates them from the wide row, and the menu margin below.
                    if (wide) {
                        outRect.top = menuMargin;
                    } else {
                        outRect.top = dividerSpacing;
                        outRect.bottom = menuMargin;
                    }
                    applySpacing(outRect, offsetIndex, dividerSpacing, span);
                } else if (homeItem instanceof RecommendItem) {
                    outRect.bottom = recommendMargin;
                } else if (homeItem instanceof SlotItem) {
                    outRect.left = -paddingLeft;
                    outRect.right = -paddingLeft;
                    outRect.bottom = adBannerMargin;
                }
            }

            // Splits one spacing value across the columns, so every tile gives up the same total
            // width and the gap between neighbours equals spacing. Example: spacing 12 with span 3
            // gives left/right offsets of 0/8, 4/4 and 8/0, so both inner gaps are 12.
            private void applySpacing(Rect outRect, int offsetIndex, final int spacing, final int span) {
                final int col = offsetIndex % span;
                outRect.left = col * spacing / span;
                outRect.right = spacing - (col + 1) * spacing / span;
            }
        });
        ((GridLayoutManager) uiList.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                return adapter.items.get(position).getSpan();
            }
        });
        // The decoration and span lookup read the adapter field only when they are called, so they
        // work once it is assigned here.
        adapter = new MenuAdapter();
        // Stable ids come from HomeItem.getId: enum and item hash codes, or the stored record id
        // for valid recommend items.
        adapter.setHasStableIds(true);
        uiList.setAdapter(adapter);
        return view;
    }

    /**
     * Seeds the sections once per fragment instance, then flattens them into rows every time a
     * view is created.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!populated) {
            populated = true;
            // All five MenuType tiles in declaration order. The spacing decoration relies on this
            // order for its column math.
            SectionType.MENU.set(MenuType.values());

            // populate initial data before loading home info
            if (realm != null && !realm.isClosed()) {
                // Reads the recommends stored by the last successful load, so cards appear before
                // the network answers. They are marked managed because they are live Realm
                // records.
                final RealmResults<HomeRecommend> recommends = realm
                        .where(HomeRecommend.class)
                        .findAll();
                SectionType.RECOMMENDS_ITEM.clearItems();
                for (final HomeRecommend recommend : recommends) {
                    SectionType.RECOMMENDS_ITEM.add(new RecommendItem(recommend, true));
                }
                // items stays null when nothing is stored, because add creates the list lazily.
                if (SectionType.RECOMMENDS_ITEM.items != null) {
                    SectionType.RECOMMENDS_ITEM.items.trimToSize();
                }
            }
        }
        rebuildItems();
    }

    /**
     * Starts the home request only while no answer has been received. loadPending is cleared first
     * so loadHome's guard lets the request through even if onPause cancelled an earlier one.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!loaded) {
            loadPending = false;
            loadHome(false);
        }
        if (bannerAdController != null) {
            ((AdLifecycle) bannerAdController).resume();
        }
    }

    /**
     * Stops the refresh spinner and cancels any pending request. The ad controller is paused
     * through AdLifecycle.
     */
    @Override
    public final void onPause() {
        super.onPause();
        refreshLayout.setRefreshing(false);
        ApiClient.cancelCall(homeCall);
        if (bannerAdController != null) {
            ((AdLifecycle) bannerAdController).pause();
        }
    }

    /**
     * Removes the refresh layout's children when the view is torn down; the next onCreateView
     * builds a new adapter and decoration.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        refreshLayout.removeAllViews();
        refreshLayout.destroyDrawingCache();
    }

    /**
     * Tries an edit intent built from the landing descriptor first, using NotificationRouter.
     */
    private void openLandingPage(String landingDesc) {
        Intent intent;

        intent = NotificationRouter.createEditIntent(getActivity(), landingDesc);
        // When no edit intent can be built from landingDesc, this opens homeMenu's web content, or
        // the update prompt if homeMenu is missing or its content URL is empty.
        if (intent == null) {
            if (homeMenu == null || TextUtils.isEmpty(homeMenu.getContentImgUrl())) {
                EventPopupManager.showNewVersionUpdate(getActivity());
                return;
            } else {
                intent = Intents.createWebContentIntent(getContext(), homeMenu.getContentImgUrl());
            }
        }
        startActivity(intent);
    }

    /**
     * Closing realm invalidates managed HomeRecommend objects that the static RECOMMENDS_ITEM list
     * may still hold. RecommendItem.isInvalid guards every read of them.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (realm != null) {
            realm.close();
        }
        if (bannerAdController != null) {
            ((AdLifecycle) bannerAdController).destroy();
        }
    }

    /**
     * Pull-to-refresh clears both flags so loadHome always enqueues a new request, with forceful
     * set to true.
     */
    @Override
    public final void onRefresh() {
        loaded = false;
        loadPending = false;
        loadHome(true);
    }

    /**
     * Keeps at most one home request in flight. The guard skips the call while a request is
     * pending, and after any answer until onResume or onRefresh clears the flags. The callback
     * updates the static sections, then the rows.
     */
    private void loadHome(boolean forceful) {
        if (!loaded && !loadPending) {
            loadPending = true;

            final ApiClient.ResponseCallback<HomeResponse> responseCallback = new ApiClient.ResponseCallback() {
                @Override
                public final void onSuccess(BaseResponse result) {
                    final HomeResponse response = (HomeResponse) result;
                    onSuccess(response);
                }

                // Success path. It marks the load done, replaces the banners when the response has
                // any, and updates the FUNCTION tile's dynamic title and image. It then rewrites
                // the recommends and rebuilds the rows.
                private void onSuccess(HomeResponse response) {
                    super.onSuccess(response);
                    loaded = true;

                    // banner
                    final int bannerCount = response.bannerCount;
                    // With zero banners, the previous banner list and pager contents stay as they
                    // were.
                    if (bannerCount > 0) {
                        ArrayList<HomeBanner> bannerList = new ArrayList<>(bannerCount);
                        bannerList.addAll(Arrays.asList(response.banners));
                        // Banner order is shuffled on every successful load, so the first banner
                        // logged by trackBannerView varies.
                        Collections.shuffle(bannerList);
                        SectionType.ROLLING_BANNER.clearItems();
                        for (HomeBanner banner : bannerList) {
                            SectionType.ROLLING_BANNER.add(new BannerItem(banner));
                        }
                        trackBannerView();
                        // The pager adapter exists only after a BannerHolder has been created. Its
                        // list reference is reassigned because the list may have been null when
                        // that holder built it.
                        if (adapter != null && adapter.bannerAdapter != null) {
                            adapter.bannerAdapter.items = SectionType.ROLLING_BANNER.items;
                            adapter.bannerAdapter.notifyDataSetChanged();
                        }
                    }

                    // function menu
                    homeMenu = response.menu;
                    // Dynamic values stay on the enum constant across loads. MenuHolder ignores
                    // them for FUNCTION once homeMenu is null.
                    if (homeMenu != null) {
                        MenuType.FUNCTION.dynamicTitle = homeMenu.getTitle();
                        MenuType.FUNCTION.dynamicImageUrl = homeMenu.getImgUrl();
                    }

                    // recommends
                    try {
                        SectionType.RECOMMENDS_ITEM.clearItems();

                        final HomeRecommend[] recommendArray = response.recommends;
                        if (realm != null && !realm.isClosed()) {
                            // The stored records are rewritten inside one transaction. Items wrap
                            // the copies returned by realm.copyToRealm, which is why they are
                            // marked managed.
                            realm.beginTransaction();
                            // Deleting every stored recommend first leaves the database with
                            // exactly the latest response, or with nothing when the response has
                            // none.
                            realm.delete(HomeRecommend.class);

                            if (recommendArray != null) {
                                int i = 0;
                                for (final HomeRecommend recommend : recommendArray) {
                                    // Ids are assigned 1, 2, 3 and so on in response order, which
                                    // gives each RecommendItem a stable adapter id. Numbering
                                    // restarts on each load.
                                    recommend.setId(++i);
                                    final HomeRecommend copy = realm.copyToRealm(recommend);
                                    SectionType.RECOMMENDS_ITEM.add(new RecommendItem(copy, true));
                                }
                            }
                            realm.commitTransaction();
                        } else {
                            // Without an open Realm, the raw response objects are wrapped
                            // unmanaged, so isInvalid checks them only for null.
                            if (recommendArray != null) {
                                for (final HomeRecommend recommend : recommendArray) {
                                    SectionType.RECOMMENDS_ITEM.add(new RecommendItem(recommend, false));
                                }
                            }
                        }
                    } catch (NullPointerException e) {
                        // A null field anywhere in the response ends processing here. The open
                        // transaction is rolled back, which also restores the records that were
                        // deleted. The list is emptied so rebuildItems shows the default card.
                        Log.e("Zalremex", "HomeRecommend data null", e);
                        if (realm != null && !realm.isClosed() && realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                        SectionType.RECOMMENDS_ITEM.clearItems();
                    }

                    // Rebuilding also stops the refresh spinner.
                    rebuildItems();
                }

                @Override
                public final void onFailure(Throwable t) {
                    super.onFailure(t);
                    loadPending = false;
                    loaded = true;

                    homeMenu = null;
                    if (adapter != null) {
                        adapter.updateAdapter();
                    }
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    trackBannerView();

                    boolean bannerVisible = false;

                    // Only server exceptions carry a base response for InspectionManager to check.
                    // When it returns true, the snackbar is skipped.
                    if (t instanceof ZalremexServerException) {
                        ZalremexServerException ex = (ZalremexServerException) t;

                        bannerVisible = InspectionManager.applyInspection(
                                getActivity(),
                                ex.baseResponse,
                                InspectionManager.InspectionType.IC_CONTROL_SNS);
                    }
                    if (!bannerVisible) {
                        try {
                            SnsUtils.showRetrySnackbar(menuList, new SnsRefreshListener(ZalremexHomeFragment.this));
                        } catch (Exception e) {
                            // ignore if failed to display snackbar
                        }
                    }
                }
            };

            // Only the resume-time load (forceful false) enables bypassFirstFailure; a
            // pull-to-refresh request disables it.
            responseCallback.setBypassFirstFailure(forceful == false);
            homeCall = ApiClient.getApi().infoHome(8, "R");
            homeCall.enqueue(responseCallback);
        }
    }

    /**
     * Logs only when hosted by ZalremexHomeActivity, and only for the first banner. An empty or null
     * list throws inside the try and is ignored.
     */
    private void trackBannerView() {
        try {
            if (getActivity() != null && getActivity() instanceof ZalremexHomeActivity) {
                final BannerItem item = (BannerItem) SectionType.ROLLING_BANNER.items.get(0);
                ClickLogger.logClick("home_banner_view",
                        Integer.toString(item.banner.getId()));
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Returns true and shows a retry snackbar when the network is disconnected. Returns false when
     * connected so the caller can go on, which is how ItemShopHolder decides whether to handle its
     * click.
     */
    final boolean retryIfConnected() {
        final Context ctx = getContext();
        if (ConnectivityUtils.isNetworkDisconnected(ctx)) {
            runWhenConnected();
            return true;
        }
        return false;
    }

    /**
     * The snackbar's retry calls retryIfConnected again, so while the device is still offline each
     * retry shows a new snackbar.
     */
    private void runWhenConnected() {
        SnsUtils.showRetrySnackbar(menuList, new SnsUtils.RetryCallback() {
            @Override
            public final void onRetry() {
                retryIfConnected();
            }
        });
    }

    /**
     * Flattens the sections into adapter rows in enum order: banner row, five menu tiles, optional
     * first ad slot, recommend cards or a default card, optional fourth ad slot, then the footer.
     * A section with a nonzero viewType becomes one row itself; the others expand into their
     * items.
     */
    private void rebuildItems() {
        // Uses adapter without a null check, so onCreateView must have run first.
        final ArrayList<HomeItem> items = adapter.items;
        items.clear();
        for (SectionType section : SectionType.values()) {
            final int numItems = section.itemCount();
            if (section.viewType != 0) {
                items.add(section);
            } else {
                if (numItems > 0) {
                    items.addAll(section.items);
                }
                if (section == SectionType.MENU) {
                    if (containsSlot(SlotType.FIRST)) {
                        items.add(new SlotItem(SlotType.FIRST));
                    }
                }
                if (section == SectionType.RECOMMENDS_ITEM) {
                    if (numItems == 0) {
                        addDefaultRecommend(items);
                    }
                    if (containsSlot(SlotType.FOURTH)) {
                        items.add(new SlotItem(SlotType.FOURTH));
                    }
                    // The per-view-type counters that number recommend items are reset after this
                    // section is laid out, so items created on the next load start again at 1.
                    RecommendItem.resetCounts();
                }
            }
        }
        if (adapter != null) {
            adapter.updateAdapter();
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private boolean hasAd() {
        return hasHomeAd;
    }

    /**
     * Matches names ignoring case. With no configured indexes, every slot is absent.
     */
    private boolean containsSlot(SlotType slotType) {
        boolean result = false;
        if (adBannerIndexes != null) {
            final String slot = slotType.mName;
            for (String ad : adBannerIndexes) {
                if (slot.equalsIgnoreCase(ad)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Placeholder card used when no recommends are available. Its landing location "E" makes it an
     * edit card (viewType 8), with local title, message and cover icon. It is unmanaged and
     * non-null, so it is never invalid.
     */
    private void addDefaultRecommend(ArrayList<HomeItem> items) {
        HomeRecommend defaultItem = new HomeRecommend();
        defaultItem.setLandingLoc("E");
        defaultItem.setIconType("E");
        defaultItem.setLandingDesc("MI");
        defaultItem.setTitle(getString(R.string.edit_menu_mirror));
        defaultItem.setContent(getString(R.string.sns_bottom_default_recommend_item_message));
        final RecommendItem subItem = new RecommendItem(defaultItem);
        subItem.defaultIconRes = R.drawable.default_home_item;
        items.add(subItem);
    }

    /**
     * Dispatches a one-letter action code with its locator to the matching screen; unknown codes
     * do nothing. Banners pass their own landing location, recommend cards pass "I" or "F", and
     * the tip and shop buttons pass "Q" and "M".
     */
    private void handleAction(Context context, String action, String locator) {
        switch (action) {
            // Functional album
            case "F":
                openLandingPage(locator);
                break;

            case "I":
                if (locator != null) {
                    // The "I" locator is read as name=value pairs joined by '&', and productSeq,
                    // categorySeq and productTypeSeq are all read from it. Example:
                    // "productSeq=12&categorySeq=3&productTypeSeq=1" opens product 12 with
                    // category 3 and type 1. A pair without '=', or a missing numeric key, throws
                    // here.
                    final String[] params = locator.split("&");
                    final android.support.v4.util.ArrayMap<String, String> values = new android.support.v4.util.ArrayMap<>(params.length);
                    for (String param : params) {
                        final String[] nameAndValue = param.split("=");
                        values.put(nameAndValue[0], nameAndValue[1]);
                    }
                    ItemShopNavigator.openItemDetail(context, null,
                            values.get("productSeq"),
                            null, null,
                            Integer.parseInt(values.get("categorySeq")),
                            Integer.parseInt(values.get("productTypeSeq")),
                            0, 0);
                }
                break;

            // Itemshop
            case "M":
                startActivity(Intents.createItemShopIntent(context));
                break;

            case "D":
                ItemShopNavigator.openDurationCategory(context);
                break;

            case "E":
                ItemShopNavigator.openTodaysFreeCategory(context);
                break;

            case "P":
                ItemShopNavigator.startWithIntent(context, null, locator);
                break;

            // Notice
            case "N":
                startActivity(Intents.createNoticeItemIntent(context, locator));
                break;

            case "U":
                startActivity(MarketLauncher.getMarketIntent(context));
                break;

            // Content
            case "W":
                startActivity(Intents.createWebIntent(context, locator));
                break;

            case "Y":
                startActivity(new Intent(context, ItemShopMyItemActivity.class));
                break;

            // Notice
            case "Q":
                AppPreferences.getInstance();
                // The notice is recorded as read before its screen opens.
                AppPreferences.addNoticeReadId(context, locator);
                startActivity(Intents.createNoticeItemIntentWithTitle(context, getString(R.string.setting_menu_05_title), locator));
                break;

            default:
                break;
        }
    }

    /**
     * Full-width banner row item with viewType 3; its image URL comes from the wrapped banner
     * record.
     */
    private static final class BannerItem extends BaseHomeItem {
        final HomeBanner banner;

        private BannerItem(HomeBanner banner) {
            super(3);
            this.banner = banner;
        }

        @Override
        public final String getImageUrl() {
            return banner.getImgUrl();
        }
    }

    /**
     * The five home tiles. The no-argument constructor, which the three-argument one runs first,
     * derives layout from the ordinal. The first two tiles are wide with span 6, and the rest take
     * span 4. The third tile (FUNCTION) gets viewType 10 so AdMenuHolder draws it; the others keep
     * 0 and use MenuHolder.
     */
    private enum MenuType implements HomeItem {
        BEAUTY_CAMERA(R.drawable.sns_menu_camera, R.string.sns_bottom_menu_beauty_camera, R.drawable.ic_main_camera_beauty),
        EDIT(R.drawable.sns_menu_edit, R.string.home_menu_edit, R.drawable.ic_main_edit),
        FUNCTION(R.drawable.sns_menu_funcalbum, R.string.edit_beauty_touch, R.drawable.ic_main_beautify),
        DAILY_CAMERA(R.drawable.sns_menu_daily_camera, R.string.sns_bottom_menu_camera, R.drawable.ic_main_camera_daily),
        GALLERY(R.drawable.sns_menu_gallery, R.string.sns_bottom_menu_gallery, R.drawable.ic_main_gallery),
        ;

        private final boolean wide;
        private int viewType;
        private final int span;

        /**
         * Resource ids are fixed per tile. The dynamic fields are set at run time from the home
         * response and persist on the enum constant.
         */
        int backgroundRes;
        int iconRes;
        int titleRes;
        String dynamicImageUrl;
        String dynamicTitle;

        MenuType() {
            wide = (ordinal() == 0) || (ordinal() == 1);

            if (ordinal() == 2) {
                viewType = 10;
            }
            span = (12 / (wide ? 2 : 3));
        }

        MenuType(int background, int title, int icon) {
            this();
            this.backgroundRes = background;
            this.titleRes = title;
            this.iconRes = icon;
        }

        @Override
        public final int getSpan() {
            return span;
        }

        @Override
        public final int getViewType() {
            return viewType;
        }

        @Override
        public final String getImageUrl() {
            return dynamicImageUrl;
        }

        /**
         * Enum hash codes stay the same while the process lives, which is what stable adapter ids
         * need.
         */
        @Override
        public final long getId() {
            return hashCode();
        }
    }

    /**
     * Page sections in display order. Those with a nonzero viewType are rows themselves (banner 3,
     * footer 1); MENU and RECOMMENDS_ITEM carry lists of rows. These lists are static enum state
     * shared by every fragment instance.
     */
    private enum SectionType implements HomeItem {
        ROLLING_BANNER(3),
        MENU, RECOMMENDS_ITEM,
        FOOTER(1),
        ;

        /**
         * MENU and RECOMMENDS_ITEM keep 0, which rebuildItems treats as a section to expand.
         */
        int viewType;
        /**
         * Created lazily by add or set, so it stays null until something is added; every reader
         * checks for null.
         */
        ArrayList<HomeItem> items;

        SectionType() {}
        SectionType(int viewType) {
            this.viewType = viewType;
        }

        @Override
        public final int getSpan() {
            return 12;
        }

        @Override
        public final int getViewType() {
            return viewType;
        }

        @Override
        public final String getImageUrl() {
            return null;
        }

        @Override
        public final long getId() {
            return hashCode();
        }

        final void clearItems() {
            if (items != null) {
                items.clear();
            }
        }

        final void add(HomeItem item) {
            if (items == null) {
                items = new ArrayList<>(1);
            }
            items.add(item);
        }

        /**
         * Replaces the contents but keeps the same list object, so anything holding a reference to
         * it sees the new items.
         */
        final void set(HomeItem... items) {
            if (this.items == null) {
                this.items = new ArrayList<>(items.length);
            } else {
                this.items.clear();
            }
            this.items.addAll(Arrays.asList(items));
            this.items.trimToSize();
        }

        final int itemCount() {
            return items != null ? items.size() : 0;
        }
    }

    /**
     * Ad slot row item, full width with viewType 9. The slot field records which configured index
     * produced it.
     */
    private static final class SlotItem extends BaseHomeItem {
        SlotType slot;

        private SlotItem(SlotType slot) {
            super(9);
            this.slot = slot;
        }
    }

    /**
     * Recommend card item. Landing location "I" selects viewType 7 (item shop card); anything else
     * selects 8 (edit card). typeIndex is the item's 1-based order among items of the same view
     * type since the last resetCounts, and it becomes part of analytics event names.
     */
    private static final class RecommendItem extends BaseHomeItem {
        HomeRecommend recommend;
        int typeIndex;
        boolean managed;

        /**
         * Static, so the numbering runs across every item created between resets.
         */
        static SparseIntArray typeCounts;
        /**
         * Used as the cover when the image URL is empty; only the default card sets it.
         */
        int defaultIconRes;

        RecommendItem(HomeRecommend recommend) {
            // The landing location is read here, so the record must be non-null and valid at
            // construction.
            super("I".equals(recommend.getLandingLoc()) ? 7 : 8);
            this.recommend = recommend;
            countType();
        }

        RecommendItem(HomeRecommend recommend, boolean managed) {
            super("I".equals(recommend.getLandingLoc()) ? 7 : 8);
            this.recommend = recommend;
            this.managed = managed;
            countType();
        }

        /**
         * Increments the count for this view type and takes the new value. Example: three edit
         * cards created in a row get typeIndex 1, 2 and 3, and clicks on them log
         * "home_edit_recommend_1" to "home_edit_recommend_3".
         */
        private void countType() {
            if (typeCounts == null) {
                typeCounts = new SparseIntArray();
            }
            typeCounts.append(viewType, typeCounts.get(viewType) + 1);
            typeIndex = typeCounts.get(viewType);
        }

        static void resetCounts() {
            if (typeCounts != null) {
                typeCounts.clear();
            }
            typeCounts = null;
        }

        @Override
        public final Drawable getIcon(Context ctx) {
            final Drawable drawable;
            // Icon types "B" and "M" have their own drawables; "E" and every other value use the
            // edit icon.
            switch (recommend.getIconType()) {
                case "B":
                    drawable = android.support.v4.content.ContextCompat.getDrawable(ctx, R.drawable.ic_beauty);
                    break;
                case "M":
                    drawable = android.support.v4.content.ContextCompat.getDrawable(ctx, R.drawable.ic_deco);
                    break;
                case "E":
                    drawable = android.support.v4.content.ContextCompat.getDrawable(ctx, R.drawable.ic_edit);
                    break;
                default:
                    drawable = android.support.v4.content.ContextCompat.getDrawable(ctx, R.drawable.ic_edit);
                    break;
            }
            return drawable;
        }

        @Override
        public final String getImageUrl() {
            // Invalid items return an empty URL, so the holder shows the default icon when one is
            // set.
            return isInvalid() ? "" : recommend.getFileUrl();
        }

        @Override
        public final String getText() {
            return isInvalid() ? null : recommend.getTitle();
        }

        public final String getDescription() {
            return isInvalid() ? null : recommend.getContent();
        }

        public final int getFaqId() {
            return isInvalid() ? -1 : recommend.getFaqId();
        }

        @Override
        public final long getId() {
            // Invalid items fall back to their object hash, so the adapter still gets an id.
            return isInvalid() ? super.getId() : recommend.getId();
        }

        /**
         * Managed items wrap records read from or copied into realm. The static lists can still
         * hold them after onDestroy closes realm, so a record that RealmObject.isValid rejects is never
         * read, and the accessors return placeholders.
         */
        final boolean isInvalid() {
            return recommend == null || (managed && !RealmObject.isValid(recommend));
        }
    }

    /**
     * Contract for every adapter row: its grid span, the view type that picks its holder, an
     * optional image URL and a stable id.
     */
    interface HomeItem {
        int getSpan();
        int getViewType();
        String getImageUrl();
        long getId();
    }

    /**
     * Common base for rows that are not enums. The span is always the full 12, and text and icon
     * default to null.
     */
    private static class BaseHomeItem implements HomeItem {
        final int viewType;
        final int span;

        private BaseHomeItem(int viewType) {
            this.viewType = viewType;
            span = 12;
        }

        @Override
        public final int getSpan() {
            return span;
        }

        @Override
        public final int getViewType() {
            return viewType;
        }

        @Override
        public String getImageUrl() {
            return null;
        }

        /**
         * Identity hash code, so a new item object gets a new id even when it holds the same data.
         */
        @Override
        public long getId() {
            return hashCode();
        }

        public String getText() {
            return null;
        }

        public Drawable getIcon(Context ctx) {
            return null;
        }
    }

    /**
     * Ad slot positions; mName is compared with the configured banner indexes.
     */
    public enum SlotType {
        FIRST("1"),
        SECOND("2"),
        THIRD("3"),
        FOURTH("4"),
        ;

        String mName;
        SlotType(String name) {
            mName = name;
        }
    }

    /**
     * Adapter over the flattened rows in items, which rebuildItems refills. It also owns the
     * offline and beautyAnimPlayed flags that holders read during bind, and the banner pager
     * adapter that BannerHolder creates.
     */
    final class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        DrawableRequestBuilder<String> glideRequest;
        private ThumbUrlManager adLoader;
        final ArrayList<HomeItem> items;
        BannerPagerAdapter bannerAdapter;
        boolean beautyAnimPlayed;
        boolean offline;

        {
            glideRequest = Glide.with(ZalremexHomeFragment.this).from(String.class).crossFade();
            // Initial capacity covers every section plus every menu tile.
            items = new ArrayList<>(SectionType.values().length + MenuType.values().length);
            adLoader = ThumbUrlManager.getInstance();
        }

        /**
         * Recomputes offline and redraws every row. When the fragment is usable, the device is
         * online and a home ad is configured, it first starts the native ad if none exists yet.
         * Resetting beautyAnimPlayed lets the camera tile animation play once after each update.
         */
        public final void updateAdapter() {
            beautyAnimPlayed = false;

            // check offline
            offline = ConnectivityUtils.isNetworkDisconnected(getContext());

            if (!SnsUtils.isFragmentUnusable(ZalremexHomeFragment.this) && !offline) {
                if (hasAd() && facebookAd == null) {
                    facebookAd = new NativeAd(getContext(), getString(R.string.ad_unit_fb_home_thumbnail_id));
                    facebookAd.loadAd(EnumSet.of(NativeAd.MediaCacheFlag.ICON));
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public final int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        /**
         * Maps view types to holders: 1 footer, 3 banner pager, 7 item shop card, 8 edit card, 9
         * ad slot, 10 FUNCTION tile with native ad. Everything else, including tiles with viewType
         * 0, uses a plain MenuHolder.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final BaseViewHolder holder;

            switch (viewType) {
                case 1:
                    holder = new FooterHolder(parent);
                    break;

                case 3:
                    holder = new BannerHolder(parent);
                    break;

                case 7:
                    holder = new ItemShopHolder(parent);
                    break;

                case 8:
                    holder = new RecommendEditHolder(parent);
                    break;

                case 9:
                    holder = new AdBannerHolder(parent);
                    break;

                case 10:
                    holder = new AdMenuHolder(parent);
                    break;

                default:
                    holder = new MenuHolder(parent, R.layout.home_menulist_item);
                    break;
            }

            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final HomeItem item = items.get(position);
            if (holder instanceof BaseViewHolder) {
                ((BaseViewHolder) holder).bind(item);
            }
        }

        @Override
        public final long getItemId(int position) {
            return items.get(position).getId();
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        /**
         * Card holder shared by recommend rows. Clicks on the whole card and on the tip button
         * both go to onClick, and subclasses add their own views.
         */
        class RecommendHolder extends BaseViewHolder implements View.OnClickListener {
            RecommendItem item;
            TextView titleView, descriptionView;
            ImageView coverImage, tipButton;

            public RecommendHolder(ViewGroup parent, int layoutResId) {
                super(parent, layoutResId);
                titleView = (TextView) itemView.findViewById(R.id.title);
                descriptionView = (TextView) itemView.findViewById(R.id.description);
                coverImage = (ImageView) itemView.findViewById(R.id.coverImage);
                tipButton = (ImageView) itemView.findViewById(R.id.btn_tip);
                tipButton.setOnClickListener(this);
                itemView.setOnClickListener(this);
            }

            @Override
            public void bind(Object object) {
                bind((RecommendItem) object);
            }

            /**
             * Before the first answer, only the title is set. After loading, an empty title
             * becomes a generic tag title and an empty description is hidden. The tip button shows
             * only when online with a positive FAQ id, and the cover uses the default icon or a
             * Glide load.
             */
            public void bind(RecommendItem recommend) {
                item = recommend;
                final String titleText = ((loaded && TextUtils.isEmpty(recommend.getText()))
                        ? getString(R.string.home_recommend_tag_title)
                        : recommend.getText());
                titleView.setText(titleText);

                if (loaded) {
                    if (TextUtils.isEmpty(recommend.getDescription())) {
                        descriptionView.setVisibility(View.GONE);
                    } else {
                        descriptionView.setVisibility(View.VISIBLE);
                        descriptionView.setText(recommend.getDescription());
                    }

                    if (offline || recommend.getFaqId() <= 0) {
                        tipButton.setVisibility(View.GONE);
                    } else {
                        tipButton.setVisibility(View.VISIBLE);
                    }

                    if (TextUtils.isEmpty(recommend.getImageUrl()) && recommend.defaultIconRes > 0) {
                        coverImage.setImageResource(recommend.defaultIconRes);
                    } else {
                        glideRequest.load(recommend.getImageUrl()).into(coverImage);
                    }
                }
            }

            /**
             * Invalid items do nothing, except that a null record shows the retry snackbar. Valid
             * clicks log an event and go through handleAction: the tip opens the FAQ notice, the
             * shop button opens the item shop, and the card opens the product ("I") or the edit
             * landing ("F").
             */
            @Override
            public void onClick(View view) {
                final HomeRecommend record = item.recommend;

                if (item.isInvalid()) {
                    if (record == null) {
                        runWhenConnected();
                    }
                    return;
                }

                // viewType 7 is what RecommendItem assigns when the landing location is "I".
                final boolean itemshop = (item.viewType == 7);
                switch (view.getId()) {
                    case R.id.btn_tip:
                        Analytics.logEvent(itemshop
                                ? "home_item_recommend_tip"
                                : "home_edit_recommend_tip");
                        handleAction(view.getContext(), "Q", Integer.toString(record.getFaqId()));
                        break;

                    case R.id.btn_itemshop:
                        Analytics.logEvent("home_itemshop");
                        handleAction(view.getContext(), "M", null);
                        break;

                    default:
                        // The event name ends with typeIndex, for example "home_item_recommend_2"
                        // for the second item shop card.
                        Analytics.logEvent(
                                (itemshop ? "home_item_recommend"
                                        : "home_edit_recommend")
                                        + "_" + item.typeIndex);
                        handleAction(view.getContext(),
                                (itemshop ? "I" : "F"),
                                record.getLandingDesc());
                        break;
                }
            }
        }

        /**
         * Holder for the FUNCTION tile that can overlay the shared native ad. It registers itself
         * as the ad's listener when created, so a finished ad load refreshes this holder's row.
         */
        final class AdMenuHolder extends MenuHolder implements com.facebook.ads.AdListener {
            private ViewGroup adView;
            private ViewGroup adLayout;
            private TextView adTitle;
            private ImageView adImage;

            public AdMenuHolder(ViewGroup parent) {
                super(parent, R.layout.home_menulist_item_ad);
                adLayout = (ViewGroup) itemView.findViewById(R.id.adLayout);
                adTitle = (TextView) itemView.findViewById(R.id.adTitle);
                adImage = (ImageView) itemView.findViewById(R.id.adImage);
                // Draws a mostly transparent black tint over the ad image.
                adImage.setColorFilter(Color.parseColor("#13000000"), PorterDuff.Mode.SRC_OVER);

                if (facebookAd != null) {
                    facebookAd.setAdListener(this);
                }
            }

            @Override
            public final void bind(Object object) {
                bind((HomeItem) object);
            }

            @Override
            public final void bind(HomeItem menu) {
                super.bind(menu);
                // The ad overlay is hidden on every bind. It is filled only while online, with a
                // home ad configured and facebookAd.isAdLoaded() true.
                adLayout.setVisibility(View.GONE);

                if (!offline && facebookAd != null && facebookAd.isAdLoaded() && hasAd()) {
                    NativeAd.downloadAndDisplayImage(facebookAd.getAdIcon(), adImage);
                    adTitle.setText(facebookAd.getAdTitle());

                    // The previous AdChoices view is removed before a new one is added, so
                    // repeated binds leave only one in the layout.
                    if (adView != null) {
                        adLayout.removeViewInLayout(adView);
                    }
                    adView = new com.facebook.ads.AdChoicesView(itemView.getContext(), facebookAd, true);
                    adView.setFocusable(true);
                    adView.setFocusableInTouchMode(true);
                    adLayout.addView(adView);
                    adLayout.setVisibility(View.VISIBLE);

                    // Registers the overlay with the ad so the SDK tracks its clicks and
                    // impressions.
                    facebookAd.registerViewForInteraction(adLayout);
                }
            }

            @Override
            public final void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                adLayout.setVisibility(View.GONE);
                ErrorReporter.logMessage(error.getErrorMessage());
            }

            @Override
            public final void onAdLoaded(com.facebook.ads.Ad ad) {
                // Rebinds only this holder's position, which now passes the isAdLoaded check in
                // bind.
                MenuAdapter.this.notifyItemChanged(getAdapterPosition());
            }

            @Override
            public final void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public final void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        }

        /**
         * Holder for one menu tile. Each tile prefers the dynamic image and title from the home
         * response and otherwise uses its resources. FUNCTION also uses its resources whenever
         * homeMenu is null, because its dynamic fields stay on the enum after a failed load.
         */
        class MenuHolder extends BaseViewHolder implements View.OnClickListener {
            protected final ImageView iconView;
            protected final TextView titleView;
            protected final View contentView;

            MenuType menu;

            DrawableRequestBuilder<String> glideRequest;

            public MenuHolder(ViewGroup parent, int layoutResId) {
                super(parent, layoutResId);
                contentView = itemView.findViewById(R.id.content);
                iconView = (ImageView) itemView.findViewById(R.id.icon);
                titleView = (TextView) itemView.findViewById(R.id.title);
                glideRequest = Glide.with(ZalremexHomeFragment.this).from(String.class).fitCenter();
                itemView.setOnClickListener(this);
            }

            @Override
            public void bind(Object object) {
                bind((HomeItem) object);
            }

            public void bind(HomeItem item) {
                final MenuType menu = (MenuType) item;
                this.menu = menu;

                itemView.setBackgroundResource(menu.backgroundRes);

                final boolean offlineIcon;
                if (menu == MenuType.FUNCTION) {
                    offlineIcon = (homeMenu == null) || TextUtils.isEmpty(menu.dynamicImageUrl);
                } else {
                    offlineIcon = TextUtils.isEmpty(menu.dynamicImageUrl);
                }
                if (offlineIcon) {
                    // The animated icon starts on the first BEAUTY_CAMERA bind after each
                    // updateAdapter; later binds show the static icon.
                    if (menu == MenuType.BEAUTY_CAMERA && !beautyAnimPlayed) {
                        iconView.setImageResource(R.drawable.anim_home_beauty_camera);
                        ((AnimationDrawable) iconView.getDrawable()).start();
                        beautyAnimPlayed = true;
                    } else {
                        iconView.setImageResource(menu.iconRes);
                    }
                } else {
                    // The resource icon serves as the placeholder while the remote image loads.
                    glideRequest.load(menu.dynamicImageUrl).placeholder(menu.iconRes).into(iconView);
                }

                final boolean offlineTitle;
                if (menu == MenuType.FUNCTION) {
                    offlineTitle = (homeMenu == null) || TextUtils.isEmpty(menu.dynamicTitle);
                } else {
                    offlineTitle = TextUtils.isEmpty(menu.dynamicTitle);
                }
                if (offlineTitle) {
                    titleView.setText(menu.titleRes);
                } else {
                    titleView.setText(menu.dynamicTitle);
                }

                // update layout spec
                android.support.percent.PercentLayoutHelper.PercentLayoutParams params = (android.support.percent.PercentLayoutHelper.PercentLayoutParams) contentView.getLayoutParams();
                // Wide tiles use a 1.4 aspect ratio and narrow tiles are square.
                if (menu.wide) {
                    params.getPercentLayoutInfo().aspectRatio = 1.4f;
                } else {
                    params.getPercentLayoutInfo().aspectRatio = 1.0f;
                }
            }

            /**
             * Each tile logs its event and opens its screen. FUNCTION goes through openLandingPage
             * with the menu's landing location, or with null when no menu is loaded.
             */
            @Override
            public void onClick(View view) {
                Context ctx = view.getContext();
                if (menu == MenuType.BEAUTY_CAMERA) {
                    Analytics.logEvent("home_camera_beauty");
                    startActivity(Intents.createCameraIntentWithAction(ctx, "com.weldedex.camera.action.SELF_CAMERA"));
                } else if (menu == MenuType.DAILY_CAMERA) {
                    Analytics.logEvent("home_camera");
                    startActivity(Intents.createCameraIntent(ctx));
                } else if (menu == MenuType.GALLERY) {
                    Analytics.logEvent("home_gallery");
                    startActivity(Intents.createPhotoBoxIntent(ctx));
                } else if (menu == MenuType.FUNCTION) {
                    Analytics.logEvent("home_menu_recommend");
                    openLandingPage(homeMenu != null
                            ? homeMenu.getLandingLoc()
                            : null);
                } else if (menu == MenuType.EDIT) {
                    Analytics.logEvent("home_edit");
                    // Opens the photo box in pick mode with target "edit"; BannerHolder uses the
                    // same extras with target "instafit".
                    final Intent intent = Intents.createPhotoBoxIntent(ctx);
                    intent.setAction(
                            "zalremex.gallery.action.PICK");
                    intent.putExtra("from", 4);
                    intent.putExtra(
                            "com.weldedex.camera.EXTRA_TARGET",
                            "edit");
                    startActivity(intent);
                }
            }
        }

        /**
         * Item shop card whose clicks are handled only when the network is connected; otherwise
         * retryIfConnected shows the retry snackbar.
         */
        final class ItemShopHolder extends RecommendHolder {
            ImageView shopButton;
            public ItemShopHolder(ViewGroup parent) {
                super(parent, R.layout.home_list_recomends_shop);
                shopButton = (ImageView) itemView.findViewById(R.id.btn_itemshop);
                shopButton.setOnClickListener(this);
            }

            @Override
            public final void onClick(View v) {
                if (!retryIfConnected()) {
                    super.onClick(v);
                }
            }
        }

        /**
         * Edit card with an extra icon, chosen from the record's icon type once the home load has
         * answered.
         */
        final class RecommendEditHolder extends RecommendHolder {
            ImageView iconView;
            public RecommendEditHolder(ViewGroup parent) {
                super(parent, R.layout.home_list_recomends_edit);
                iconView = (ImageView) itemView.findViewById(R.id.icon);
            }

            @Override
            public final void bind(Object object) {
                bind((RecommendItem) object);
            }

            @Override
            public final void bind(RecommendItem recommend) {
                super.bind(recommend);
                if (loaded) {
                    iconView.setImageDrawable(recommend.getIcon(getContext()));
                }
            }
        }

        /**
         * Row hosting the shared banner ad controller. Creating the holder moves the controller
         * into this row, sets the row's visibility from load results and loads again. With no
         * controller, the row stays hidden.
         */
        final class AdBannerHolder extends BaseViewHolder {
            public AdBannerHolder(ViewGroup parent) {
                super(parent, R.layout.home_list_ad);
                itemView.setBackgroundColor(Color.rgb(241, 241, 241));

                if (bannerAdController != null) {
                    bannerAdController.setContainer((ViewGroup) itemView);
                    bannerAdController.setListener(new AdListener() {
                        @Override
                        public final void onLoaded() {
                            itemView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public final void onError(String errorMessage) {
                            itemView.setVisibility(View.GONE);
                            ErrorReporter.logMessage(errorMessage);
                        }

                        @Override
                        public final void onOpened() {
                            // do nothing
                        }

                        @Override
                        public final void onClosed() {
                            // do nothing
                        }

                        @Override
                        public final void onClicked() {
                            // do nothing
                        }
                    });
                    bannerAdController.load();
                } else {
                    itemView.setVisibility(View.GONE);
                }
            }

            /**
             * Each bind reattaches the controller, since the shared ad view may have been moved to
             * another container.
             */
            @Override
            public final void bind(Object object) {
                refreshAdBanner();
            }

            private void refreshAdBanner() {
                if (bannerAdController != null) {
                    bannerAdController.reattachTo((ViewGroup) itemView);
                }
            }
        }

        /**
         * Banner row: a ViewPager over the rolling banners, linked both ways with a TabLayout
         * indicator, plus an empty view whose button opens the photo picker. Creating it replaces
         * adapter.bannerAdapter, so onSuccess updates this pager.
         */
        final class BannerHolder extends BaseViewHolder implements View.OnClickListener {
            final View emptyView;
            final ViewPager bannerPager;
            final TabLayout indicator;

            public BannerHolder(ViewGroup parent) {
                super(parent, R.layout.home_list_banner);
                emptyView = itemView.findViewById(R.id.emptyBanner);
                emptyView.findViewById(R.id.tryNow).setOnClickListener(this);

                bannerPager = (ViewPager) itemView.findViewById(R.id.rolling_banner);
                // The pager shares the ROLLING_BANNER list object, so clearItems and add in
                // onSuccess change its contents directly.
                bannerAdapter = new BannerPagerAdapter(ZalremexHomeFragment.this, SectionType.ROLLING_BANNER.items);
                bannerPager.setAdapter(bannerAdapter);
                bannerPager.addOnPageChangeListener(new BannerPageListener());

                indicator = (TabLayout) itemView.findViewById(R.id.indicator_banner);
                bannerPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(indicator));
                indicator.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(bannerPager));
            }

            @Override
            public final void bind(Object object) {
                updateBannerTabs();
            }

            /**
             * loadPending == loaded holds before any load (both false) and after a success (both
             * true), but not after a failure. Banners show while it holds and banners exist. After
             * a failure, or after a success with no banners, the empty view shows.
             */
            private void updateBannerTabs() {
                final int bannerCount = bannerAdapter.getCount();
                if (loadPending == loaded && bannerCount > 0) {
                    emptyView.setVisibility(View.GONE);

                    // Tabs are rebuilt only when their number differs from the page count. A
                    // single banner hides the indicator; more than one adds one icon tab per
                    // banner.
                    if (indicator.getTabCount() != bannerCount) {
                        indicator.removeAllTabs();
                        int numTabs = SectionType.ROLLING_BANNER.items != null ? SectionType.ROLLING_BANNER.items.size() : 0;
                        if (numTabs > 1) {
                            for (int i = 0; i < numTabs; i++) {
                                final ImageView imageView = new ImageView(indicator.getContext());
                                imageView.setId(android.R.id.icon);
                                indicator.addTab(indicator.newTab().setCustomView(imageView).setIcon(R.drawable.banner_indicator));
                            }
                            indicator.setVisibility(View.VISIBLE);
                        } else {
                            indicator.setVisibility(View.GONE);
                        }
                    }
                } else if (loaded) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                bannerAdapter.notifyDataSetChanged();
            }

            @Override
            public final void onClick(View v) {
                if (v.getId() == R.id.tryNow) {
                    final Intent intent = new Intent(getActivity(), PhotoBoxActivity.class);
                    intent.setAction("zalremex.gallery.action.PICK");
                    intent.putExtra("from", 4);
                    intent.putExtra("com.weldedex.camera.EXTRA_TARGET", "instafit");
                    startActivity(intent);
                }
            }
        }

        /**
         * Footer with settings and a marketing link. The marketing button's label and target
         * depend on whether the default locale equals Locale.CHINA (Weibo) or not (Instagram).
         */
        final class FooterHolder extends BaseViewHolder implements View.OnClickListener {
            private TextView marketingButton;

            public FooterHolder(ViewGroup parent) {
                super(parent, R.layout.home_list_footer);
                marketingButton = (TextView) itemView.findViewById(R.id.btn_marketing);
                marketingButton.setOnClickListener(this);
                itemView.findViewById(R.id.btn_setting).setOnClickListener(this);
                itemView.findViewById(R.id.btn_adblock).setOnClickListener(this);
            }

            @Override
            public final void bind(Object object) {
                updateMarketingText();
            }

            private void updateMarketingText() {
                if (Locale.getDefault().equals(Locale.CHINA)) {
                    marketingButton.setText(R.string.share_weibo);
                } else {
                    marketingButton.setText(R.string.share_instagram);
                }
            }

            @Override
            public final void onClick(View v) {
                // Clicks are ignored while SnsUtils judges the fragment unusable.
                if (SnsUtils.isFragmentUnusable(ZalremexHomeFragment.this)) {
                    return;
                }

                switch (v.getId()) {
                    case R.id.btn_setting:
                        Analytics.logEvent("home_setting");
                        startActivity(Intents.createSettingMenuIntent(v.getContext()));
                        break;

                    case R.id.btn_marketing:
                        Analytics.logEvent("home_instagram");
                        if (Locale.getDefault().equals(Locale.CHINA)) {
                            startActivity(Intents.createWeiboIntent(getContext()));
                        } else {
                            startActivity(Intents.createInstagramIntent(getContext()));
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Logs a banner view for each selected page. An index outside the list, or an item that is not
     * a banner, throws and is ignored.
     */
    private final class BannerPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public final void onPageScrollStateChanged(int state) {

        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public final void onPageSelected(int position) {
            try {
                int numItems = SectionType.ROLLING_BANNER.items != null
                        ? SectionType.ROLLING_BANNER.items.size()
                        : 0;
                if (numItems > 0) {
                    BannerItem item = (BannerItem) SectionType.ROLLING_BANNER.items.get(position);
                    ClickLogger.logClick("home_banner_view",
                            Integer.toString(item.banner.getId()));
                }
            } catch (Exception e) {
                // to make not crash
            }
        }
    }

    /**
     * Pager adapter over banner items. It reuses page ImageViews through a stack and tags each
     * view with its item, so clicks and getItemPosition can find the item.
     */
    private final class BannerPagerAdapter extends PagerAdapter implements View.OnClickListener {
        final DrawableRequestBuilder<String> glideRequest;
        final Stack<View> recycledViews;
        private ArrayList<HomeItem> items;

        BannerPagerAdapter(Fragment fragment, ArrayList<HomeItem> items) {
            this.items = items;
            recycledViews = new Stack<>();
            glideRequest = Glide.with(fragment).from(String.class).crossFade();
        }

        /**
         * A destroyed page's view is popped for reuse before a new one is inflated.
         */
        private View obtainView(Context context, ViewGroup container) {
            return recycledViews.isEmpty()
                    ? LayoutInflater.from(context).inflate(R.layout.fragment_feedlist_retouch_item, container, false)
                    : recycledViews.pop();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            final HomeItem item = items.get(position);
            ImageView imageView = (ImageView) obtainView(container.getContext(), container);
            imageView.setTag(R.layout.fragment_feedlist_retouch_item, item);
            imageView.setOnClickListener(this);

            container.addView(imageView, 0);
            glideRequest.load(item.getImageUrl()).into(imageView);
            return imageView;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            final View view = (View) object;
            // The Glide request is cleared before the view goes back to the stack, so a late image
            // load cannot land on a reused page.
            Glide.clear(view);
            container.removeView(view);
            recycledViews.push(view);
        }

        @Override
        public final int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public final int getItemPosition(Object object) {
            final HomeItem item = (HomeItem) ((View) object).getTag(R.layout.fragment_feedlist_retouch_item);
            // Items match by identity. onSuccess makes new BannerItem objects on every load, so
            // all old pages return POSITION_NONE and are rebuilt on notifyDataSetChanged.
            final int i = items.indexOf(item);
            return (i >= 0) ? i : POSITION_NONE;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        /**
         * Logs the click and the banner event, then passes the banner's landing location and
         * descriptor to handleAction.
         */
        @Override
        public final void onClick(View v) {
            final Context ctx = v.getContext();
            BannerItem item = (BannerItem) v.getTag(R.layout.fragment_feedlist_retouch_item);

            ClickLogger.logClick("home_banner_ac", item.banner.getId());
            Analytics.logEvent("home_banner");
            handleAction(ctx, item.banner.getLandingLoc(), item.banner.getLandingDesc());
        }
    }
}
