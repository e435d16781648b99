/*
 * Runs the item shop home screen: a toolbar, an auto-scrolling top banner and a three-tab pager
 * whose first two tabs ("E" and "D" product lists) are filled from paged server requests, while
 * the third tab is handed every response. Selecting tab 0 or 1 starts that list's first load, and
 * later pages are fetched when a tab reports its list end through onEffectListEnd or
 * onDecoListEnd. Each successful response updates the per-type page counters, the shared price
 * tiers and the banner, which is built once until bannerLoaded is cleared again. Separate loading
 * flags for the two types decide when the shared loading dialog hides, and a local broadcast
 * re-requests prices while the screen is resumed.
 */
package com.weldedex.zalremex.sns.itemshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.camera.common.imageutil.ClickLogger;
import com.weldedex.zalremex.drm.ProductDrmManager;
import com.weldedex.zalremex.drm.ProductFilter;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.network.ZalremexServerException;
import com.weldedex.zalremex.sns.InspectionManager;
import com.weldedex.zalremex.sns.LoadingDialog;
import com.weldedex.zalremex.sns.PendingPathManager;
import com.weldedex.zalremex.sns.SnsBaseActivity;
import com.weldedex.zalremex.sns.itemshop.adapter.BannerPagerAdapter;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopHomeResponse;
import com.weldedex.zalremex.sns.itemshop.billing.price.PriceManager;
import com.weldedex.zalremex.sns.itemshop.config.ItemShopConfig;
import com.weldedex.zalremex.sns.itemshop.dialog.PushAgreement;
import com.weldedex.zalremex.sns.itemshop.data.DataShopHome;
import com.weldedex.zalremex.sns.itemshop.data.ProductData;
import com.weldedex.zalremex.sns.itemshop.data.ShopBanner;
import com.weldedex.zalremex.sns.itemshop.search.ItemshopSearchActivity;
import com.weldedex.zalremex.sns.itemshop.util.ItemShopNewBadge;
import com.weldedex.zalremex.sns.view.InfinitePagerAdapter;
import com.weldedex.zalremex.sns.view.InfiniteViewPager;
import com.weldedex.zalremex.sns.view.SwipeCircleIndicatorView;
import com.weldedex.xui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemShopHomeActivity extends SnsBaseActivity implements ViewPager.OnPageChangeListener, ItemShopFragment.ItemShopListener {
    private Menu menu;
    /**
     * True while the app bar is not fully collapsed; banner impressions are logged only while this
     * is true, so a banner scrolled out of sight is not counted.
     */
    private boolean appBarExpanded = true;
    private InfiniteViewPager topBannerPager;

    private ViewPager pager;

    private ItemShopPagerAdapter pagerAdapter;

    /**
     * Static, so it outlives this activity instance; setupBanner replaces it on each build and
     * onResume reads it to log the banner currently shown.
     */
    private static ArrayList<ShopBanner> bannerList;

    /**
     * Guards setupBanner so the banner adapter and page listener are built once; it is cleared in
     * findBannerViews, onPause and onDestroy, so the next successful product response builds the
     * banner again.
     */
    private boolean bannerLoaded;

    /**
     * Kept so that a rebuild can remove the previous listener first; without that, each rebuild
     * would add another listener and log every banner view more than once.
     */
    private ViewPager.OnPageChangeListener bannerPageListener;

    private SwipeCircleIndicatorView bannerIndicator;

    /**
     * Each stays true until a successful response with data arrives for its type; while true,
     * selecting that tab starts a load, so a failed first load is retried on the next selection.
     */
    private boolean effectFirstLoad = true;
    private boolean decoFirstLoad = true;
    /**
     * Page counters per type start at 1 so the first request asks for page 1; the totals start at
     * 0, so end-of-list paging does nothing until a response has set them.
     */
    private int effectCurrentPage = 1;
    private int decoCurrentPage = 1;
    private int effectTotalPage;
    private int decoTotalPage;

    /**
     * Set when a request for that type starts and cleared when it completes; they block duplicate
     * paging requests and decide when the shared loading dialog may hide.
     */
    private boolean effectLoading;
    private boolean decoLoading;
    private LoadingDialog loadingDialog;

    /**
     * Last successful response; billingListener only refreshes the tabs after one has been stored.
     */
    private ItemShopHomeResponse response;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When checkInspection returns true, onCreate returns before any layout or view is set up,
        // which is why onPause null-checks topBannerPager and hideLoading tolerates a missing
        // dialog.
        if (InspectionManager.checkInspection(ItemShopHomeActivity.this, InspectionManager.InspectionType.NC_CONTROL_ITEMSHOP)) {
            return;
        }

        setContentView(R.layout.itemshop_home_activity_layout);
        // Prices are requested before setupViews, whose setupPager starts the first product load.
        checkPurchases(false);
        setupViews();

        Analytics.logEvent("itemshop_main");

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver();
        // Cleared here so the banner is built again from the next successful product response.
        bannerLoaded = false;

        if (topBannerPager != null) {
            // Flipped back to false in onResume.
            topBannerPager.userTouching = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PriceManager.getInstance(this).onDestroy();
        hideLoading();
        pager = null;
        bannerLoaded = false;
    }

    private void setupViews() {
        setupToolbar();
        findBannerViews();
        setupPager();
        // 현재 PATH 처리 중이면 푸쉬 동의 체크 하지 않음
        if (!PendingPathManager.getInstance().containsPath(PendingPathManager.PathType.PATH_ITEMSHOP_DETAIL)) {
            PushAgreement.getInstance(this).checkPushAgreement();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_actionbar_timeline_back_nor);
        setSupportActionBar(toolbar);

        ActionBar ab = getDelegate().getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(false);
        ab.show();
        ab.setDisplayShowCustomEnabled(false);
        ab.setDisplayShowTitleEnabled(true);

        ab.setTitle(getString(R.string.itemshop_main_title));

        ((AppBarLayout) findViewById(R.id.appbar)).addOnOffsetChangedListener((appBarLayout, offset) -> {
            // offset is 0 when fully expanded and reaches minus the total scroll range when fully
            // collapsed; e.g. with a range of 300, an offset of -300 gives false and -299 gives
            // true.
            appBarExpanded = Math.abs(offset) < appBarLayout.getTotalScrollRange();
        });
    }

    private void findBannerViews() {
        topBannerPager = (InfiniteViewPager) findViewById(R.id.itemshopHome_CustomViewPager_topBanner);
        bannerIndicator = (SwipeCircleIndicatorView) findViewById(R.id.itemshop_preview_indicator);

        bannerLoaded = false;
    }

    private void setupPager() {
        pager = (ViewPager) findViewById(R.id.itemshopHome_pager);

        // With three tabs, a limit of 2 keeps every tab's page alive whichever tab is showing.
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener(this);

        pagerAdapter = new ItemShopPagerAdapter(this, this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        int startPage = 0;
        // Called directly so the first tab's load and its analytics event run at startup; page 0
        // is the "E" list.
        onPageSelected(startPage);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(pager);
    }

    /**
     * Requests prices for all paid products unless billing has already reached COMPLETION; a null
     * product ID list skips the request. With appUpdated true, which only the broadcast receiver
     * passes, the request goes through PriceManager.resetInstance instead of getInstance.
     */
    private void checkPurchases(boolean appUpdated) {
        if (PriceManager.getInstance(this).status != PriceManager.BillingState.COMPLETION) {
            ProductDrmManager.getInstance(this);
            List<Integer> productIds = ProductDrmManager.queryProductIdsBySaleType(ProductFilter.SaleType.PAID);
            if (productIds != null) {
                if (appUpdated) {
                    PriceManager.resetInstance(this).requestPrices(productIds, billingListener);
                } else {
                    PriceManager.getInstance(this).requestPrices(productIds, billingListener);
                }
            }
        }
    }

    /**
     * When prices arrive, tabs 0 and 1 are updated with a null response; this is skipped until a
     * response has been stored and the pager adapter exists.
     */
    private ItemShopConfig.ConfirmListener billingListener = new ItemShopConfig.ConfirmListener() {
        @Override
        public void onAccept() {
            if (response != null && pagerAdapter != null) {
                pagerAdapter.updateFragment(0, null);
                pagerAdapter.updateFragment(1, null);
            }
        }

        @Override
        public void onDecline() {
        }
    };

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(ItemShopHomeActivity.this);
        }

        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds the query for one page of one tab type with a fixed page size of 30; e.g. ("D", 2)
     * asks for the second page of the "D" list.
     */
    private static HashMap<String, Object> buildRequestParams(String type, int page) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", page);
        params.put("pageSize", 30);
        params.put("buyTypeCode", "play");
        params.put("tabType", type);
        params.put("itemTagList", "Y");
        params.put("priceList", "1");

        return params;
    }

    /**
     * Type "E" selects the effect counters and flags and any other value the deco ones. The
     * loading dialog is shown and the type's loading flag set before the request, and the
     * callbacks below always clear that flag again.
     */
    private void loadProducts(final String type, int page) {
        showLoading();

        if ("E".equals(type)) {
            effectLoading = true;
        } else {
            decoLoading = true;
        }

        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        ApiClient.getApi()
                .gemHomeJson(buildRequestParams(type, page))
                .enqueue(new ApiClient.ResponseCallback<ItemShopHomeResponse>(ItemShopHomeActivity.this, contentView) {
                    @Override
                    public void onSuccess(ItemShopHomeResponse response) {
                        super.onSuccess(response);

                        DataShopHome data = response.getData();

                        // With null data nothing is updated, but the loading flag for the type is
                        // still cleared below, so the dialog can hide.
                        if (data != null) {
                            PriceManager.getInstance(ItemShopHomeActivity.this).setPriceTiers(data.getPriceList());

                            if (data.getNewList() != null) {
                                ProductData productData = data.getNewList();

                                if ("E".equals(type)) {
                                    effectCurrentPage = productData.getCurrentPage();
                                    effectTotalPage = productData.getTotalPage();
                                } else {
                                    decoCurrentPage = productData.getCurrentPage();
                                    decoTotalPage = productData.getTotalPage();
                                }
                            }

                            // Despite its name this is the banner container, not the tab bar; it
                            // is hidden when the response carries no banners.
                            View tabLayout = findViewById(R.id.banner_container);

                            if (data.getBannerList() != null && data.getBannerList().size() > 0) {
                                tabLayout.setVisibility(View.VISIBLE);
                                // setupBanner does nothing once the banner is built until
                                // bannerLoaded is cleared, so loading later pages does not rebuild
                                // it.
                                ItemShopHomeActivity.this.setupBanner(data.getBannerList());
                            } else {
                                tabLayout.setVisibility(View.GONE);
                            }

                            ItemShopHomeActivity.this.response = response;

                            if ("E".equals(type)) {
                                effectFirstLoad = false;
                                pagerAdapter.updateFragment(0, response);
                            } else {
                                decoFirstLoad = false;
                                pagerAdapter.updateFragment(1, response);
                            }

                            // Tab 2 receives every successful response, whichever type was
                            // requested.
                            pagerAdapter.updateFragment(2, response);
                        }

                        if ("E".equals(type)) {
                            effectLoading = false;
                        } else {
                            decoLoading = false;
                        }

                        // The dialog hides only when neither type is still loading; e.g. if "E"
                        // completes while "D" is in flight, the dialog stays up until "D"
                        // completes too.
                        if (!effectLoading && !decoLoading) {
                            hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);

                        // On a server exception the inspection state is applied and the dialog is
                        // hidden right away, whether or not the other type is still loading; other
                        // failures use the same both-idle check as success.
                        if (throwable instanceof ZalremexServerException) {
                            InspectionManager.applyInspection(ItemShopHomeActivity.this, ((ZalremexServerException) throwable).baseResponse, InspectionManager.InspectionType.NC_CONTROL_ITEMSHOP);
                            if ("E".equals(type)) {
                                effectLoading = false;
                            } else {
                                decoLoading = false;
                            }
                            hideLoading();
                        } else {
                            if ("E".equals(type)) {
                                effectLoading = false;
                            } else {
                                decoLoading = false;
                            }

                            if (!effectLoading && !decoLoading) {
                                hideLoading();
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Tab 0 is the "E" list, tab 1 the "D" list and tab 2 the category tab, which loads
        // nothing itself. A load starts only while that type's first-load flag is set, so
        // revisiting a loaded tab only logs the event.
        switch (position) {
            case 0:
                if (effectFirstLoad) {
                    loadProducts("E", effectCurrentPage);
                }
                Analytics.logEvent("itemshop_effect_main");
                break;
            case 1:
                if (decoFirstLoad) {
                    loadProducts("D", decoCurrentPage);
                }
                Analytics.logEvent("itemshop_deco_main");
                break;
            case 2:
                Analytics.logEvent("itemshop_category_main");
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Also called from onResume to refresh the my-items icon; clearing first keeps the menu from
     * being inflated twice, and the menu is kept for that later call.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.fragment_itemshop, menu);
        MenuItem item = menu.findItem(R.id.menu_item_itemshop_myitem);
        if(item != null) {
            item.setIcon(ItemShopNewBadge.getInstance(this).getIconResource());
        }
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.action_search:
                intent = new Intent(this, ItemshopSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_item_itemshop_myitem:
                ItemShopNavigator.openMyItems(this,"my");
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps the banners in an InfinitePagerAdapter, starts auto-scroll, swaps in a fresh page
     * listener and sizes the indicator; the whole body runs only while bannerLoaded is false.
     */
    private void setupBanner(ArrayList<ShopBanner> banners) {
        if (!bannerLoaded) {
            bannerList = banners;

            if (appBarExpanded && bannerList != null && !bannerList.isEmpty()) {
                // The first banner's impression is logged up front, because the page listener
                // added below only logs later selections.
                ClickLogger.logClick("itemshop_banner_view", bannerList.get(0).getBannerSeq());
            }

            final BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(this);
            bannerAdapter.banners = banners;
            bannerAdapter.emptyView = bannerIndicator;
            InfinitePagerAdapter adapter = new InfinitePagerAdapter(bannerAdapter);
            topBannerPager.setAdapter(adapter);

            topBannerPager.startAutoScroll();

            if (bannerPageListener != null) {
                topBannerPager.removeOnPageChangeListener(bannerPageListener);
            }
            bannerPageListener = new ViewPager.OnPageChangeListener() {
                private int lastIndex = -1;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Maps the infinite pager's position back to a banner index; e.g. position 7
                    // with 3 banners gives index 1.
                    int index = position % bannerAdapter.banners.size();

                    if (bannerList != null) {
                        // Logs only when the index is within bannerList and differs from the last
                        // index this listener logged, so selecting the same banner again in a row
                        // is not counted twice; lastIndex starts at -1, so the first selection
                        // always qualifies.
                        if ((bannerList.size() - 1 >= index) && !(lastIndex == index)) {
                            lastIndex = index;
                            if (appBarExpanded) {
                                ClickLogger.logClick("itemshop_banner_view", bannerList.get(index).getBannerSeq());
                            }
                        }
                    }

                    if (bannerIndicator != null) {
                        bannerIndicator.setSelectedIndex(index);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            topBannerPager.addOnPageChangeListener(bannerPageListener);

            // The indicator gets one dot per banner, matching the modulo index used in
            // onPageSelected.
            bannerIndicator.setSwipeCount(bannerAdapter.banners.size());

            bannerLoaded = true;
        }
    }

    /**
     * Called when the "E" list reaches its end; the next page is requested only while pages remain
     * and no "E" request is running, e.g. page 2 of 3 loads page 3, while page 3 of 3 does
     * nothing.
     */
    @Override
    public void onEffectListEnd() {
        if (effectCurrentPage < effectTotalPage && !effectLoading) {
            loadProducts("E", effectCurrentPage + 1);
        }
    }

    /**
     * Same rule as onEffectListEnd, applied to the "D" counters and loading flag.
     */
    @Override
    public void onDecoListEnd() {
        if (decoCurrentPage < decoTotalPage && !decoLoading) {
            loadProducts("D", decoCurrentPage + 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();

        // When the badge reports checked items, the menu is rebuilt to refresh the my-items icon;
        // this is skipped before the menu first exists.
        if (ItemShopNewBadge.getInstance(this).newItemChecked) {
            if(menu != null) {
                onCreateOptionsMenu(menu);
            }
        }

        if (topBannerPager != null) {
            // getCurrentItem is used directly as a bannerList index here, and the size check skips
            // any position past the end of the list.
            if (appBarExpanded && bannerList != null && topBannerPager.getAdapter() != null) {
                if (bannerList.size() - 1 >= topBannerPager.getCurrentItem()) {
                    ClickLogger.logClick("itemshop_banner_view", bannerList.get(topBannerPager.getCurrentItem()).getBannerSeq());
                }
            }
            topBannerPager.userTouching = false;
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so ALL_PRODUCT_ACTION broadcasts
     * re-request prices only while this screen is resumed.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ItemShopConfig.ALL_PRODUCT_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Always passes true, so a broadcast takes the resetInstance path in checkPurchases.
            checkPurchases(true);
        }
    };

}
