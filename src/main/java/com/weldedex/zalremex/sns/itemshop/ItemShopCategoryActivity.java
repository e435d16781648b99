/*
 * Runs an item shop screen that shows one product category at a time as tabbed pages, with a
 * drop-down list in the action bar for switching categories. In onCreate, once the inspection
 * check lets it through, it reads the category code and flags from the launching intent, builds
 * the action bar, title and pager, and asks PriceManager for prices of paid products. Picking an
 * entry from the drop-down changes categoryCode and runs the same reading, title and pager steps
 * again. While the screen is in the foreground, a local broadcast receiver forces a fresh price
 * request, and page and category changes are logged to Analytics.
 */
package com.weldedex.zalremex.sns.itemshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.zalremex.BrushManager.ProductType2;
import com.weldedex.zalremex.SafeBackActivity;
import com.weldedex.zalremex.drm.ProductDrmManager;
import com.weldedex.zalremex.drm.ProductFilter;
import com.weldedex.zalremex.sns.InspectionManager;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.zalremex.sns.itemshop.adapter.CategoryMenuAdapter;
import com.weldedex.zalremex.sns.itemshop.adapter.CategoryPagerAdapter;
import com.weldedex.zalremex.sns.itemshop.billing.price.PriceManager;
import com.weldedex.zalremex.sns.itemshop.config.ItemShopConfig;
import com.weldedex.zalremex.sns.itemshop.category.BaseCategoryFragment;
import com.weldedex.zalremex.sns.itemshop.data.ProductType;
import com.weldedex.zalremex.sns.itemshop.util.ItemShopNewBadge;
import com.weldedex.zalremex.sns.itemshop.view.GuidePopupWindow;
import com.weldedex.xui.R;

import java.util.ArrayList;
import java.util.List;

public class ItemShopCategoryActivity extends SafeBackActivity implements ViewPager.OnPageChangeListener {
    /**
     * Passed to every price request made here; both of its handlers have empty bodies, so nothing
     * in this class reacts to the result of a price request.
     */
    private ItemShopConfig.ConfirmListener billingCallback = new ItemShopConfig.ConfirmListener() {
        @Override
        public final void onAccept() {
        }

        @Override
        public final void onDecline() {
        }
    };

    /**
     * Code of the category shown now. A pick from the drop-down list replaces it, and
     * readIntentExtras refills it from the intent only while it is empty.
     */
    private String categoryCode;
    private boolean fromCameraEdit;
    private boolean fromLiveFilter;
    /**
     * Category code from the first read of the launching intent. It stays unchanged across
     * drop-down picks and is what the pager adapter and the My Items navigation receive.
     */
    private String originalCode;

    private ViewPager pager;
    private CategoryPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    private View categoryPopupView;
    private PopupWindow categoryPopup;

    private CategoryMenuAdapter categoryListAdapter;
    private TextView titleText;
    private ImageView arrowImage;
    private ArrayList<ProductType> productTypes;

    private View tagInfoButton;
    private View guidePopupView;
    private GuidePopupWindow tagGuidePopup;

    /**
     * Menu from the most recent onCreateOptionsMenu call, kept so onResume can rebuild it.
     */
    private Menu optionsMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All setup runs only when checkInspection returns false; otherwise pager, tabLayout and
        // the other views stay null. The order matters: initView must come before
        // readIntentExtras, which sets tabLayout visibility; setupActionBar creates titleText and
        // tagInfoButton, which updateTitle uses; and setupPager needs the categoryCode that
        // readIntentExtras sets.
        if (!InspectionManager.checkInspection(this, InspectionManager.InspectionType.NC_CONTROL_ITEMSHOP)) {
            setContentView(R.layout.itemshop_category_layout);

            initView();
            readIntentExtras();
            setupActionBar();
            updateTitle();
            setupPager();

            refreshPurchases(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        registerPurchaseReceiver();

        // Rebuilds the already created menu so the My Items icon shows the current badge state
        // once the badge's newItemChecked flag is set.
        if (ItemShopNewBadge.getInstance(this).newItemChecked && optionsMenu != null) {
            onCreateOptionsMenu(optionsMenu);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with registration in onResume, so purchase broadcasts are only handled while this
        // screen is in the foreground.
        unregisterPurchaseReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        PriceManager.getInstance(this).onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // When this activity receives a new intent whose boolean extra "finish" is true, it
            // closes itself.
            boolean finish = intent.getBooleanExtra("finish", false);

            if (finish) {
                finish();
            }
        }
    }

    /**
     * No request is made while the current PriceManager status is COMPLETION. This also holds when
     * force is true, because the status is checked before any reset. With force set, a fresh
     * instance from resetInstance makes the request; otherwise the existing instance is used.
     */
    private void refreshPurchases(boolean force) {
        if (PriceManager.getInstance(this).status != PriceManager.BillingState.COMPLETION) {
            List<Integer> productIds = ProductDrmManager.queryProductIdsBySaleType(ProductFilter.SaleType.PAID);
            // A null id list from the DRM query means no price request is made.
            if (productIds != null) {
                if (force) {
                    PriceManager.resetInstance(this).requestPrices(productIds, billingCallback);
                } else {
                    PriceManager.getInstance(this).requestPrices(productIds, billingCallback);
                }

            }
        }
    }

    private void initView() {
        pager = (ViewPager) findViewById(R.id.pager);
        pager.addOnPageChangeListener(this);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Only an empty code is taken from the "code" extra. After selectCategory sets a non-empty
        // code, that choice is kept and originalCode keeps its first value. If the chosen code is
        // empty, the intent code comes back.
        if (TextUtils.isEmpty(categoryCode)) {
            categoryCode = intent.getStringExtra("code");
            originalCode = categoryCode;
        }

        fromCameraEdit = intent.getBooleanExtra("fromCameraEdit", false);
        fromLiveFilter = intent.getBooleanExtra("fromLiveFilter", false);

        // The "event" and "duration" categories are shown without tabs. Because selectCategory
        // calls this again, picking "event" from the list logs the free-page event once more each
        // time.
        boolean noTabs = "event".equals(categoryCode)
                || "duration".equals(categoryCode);

        if (noTabs) {
            if ("event".equals(categoryCode)) {
                Analytics.logEvent("itemshop_todaysfreepage");
            }

            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupActionBar() {
        View view = getLayoutInflater().inflate(R.layout.itemshop_category_actionbar, null);

        ActionBar actionBar = getDelegate().getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        // For "duration", a plain title is shown and no custom view is set, so titleText,
        // arrowImage, tagInfoButton and tagGuidePopup stay null. updateTitle, setArrowState and
        // hideTagGuide all check for that.
        if ("duration".equals(categoryCode)) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getString(R.string.itemshop_promotion_itemlist));
        } else {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleCategoryPopup();

                    // Before any category list has arrived, the toggle does nothing because
                    // categoryPopup is still null. The first pager fragment is asked to load the
                    // product types instead, when it is a BaseCategoryFragment.
                    if (productTypes == null || productTypes.isEmpty()) {
                        if (pagerAdapter != null) {
                            Fragment zeroFragment = pagerAdapter.getItem(0);
                            if (zeroFragment != null && zeroFragment instanceof BaseCategoryFragment) {
                                ((BaseCategoryFragment)zeroFragment).loadProductTypes();
                            }
                        }
                    }
                }
            });

            titleText = (TextView) view.findViewById(R.id.img_category_title);
            arrowImage = (ImageView) view.findViewById(R.id.img_category_arrow);

            tagInfoButton = view.findViewById(R.id.btn_tag_info);
            tagInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Works as a toggle: a guide that is showing is dismissed; otherwise it is
                    // shown below the button.
                    if (hideTagGuide() == false) {
                        tagGuidePopup.showAsDropDown(v);
                    }
                }
            });

            if (guidePopupView == null) {
                guidePopupView = getLayoutInflater().inflate(R.layout.itemshop_guide_popup, null);
            }
            tagGuidePopup = new GuidePopupWindow(guidePopupView);
            tagGuidePopup.setGuideTitle(getString(R.string.itemshop_category_todaysfree_description));
        }
    }

    /**
     * Returns true only when a visible guide popup was dismissed. Callers use the result to tell a
     * hide apart from a show.
     */
    final boolean hideTagGuide() {
        if (tagGuidePopup != null && tagGuidePopup.isShowing()) {
            tagGuidePopup.dismiss();
            return true;
        }
        return false;
    }

    private void updateTitle() {
        // The tag info button is visible only for the "event" category.
        if (tagInfoButton != null) {
            if ("event".equals(categoryCode)) {
                tagInfoButton.setVisibility(View.VISIBLE);
            } else {
                tagInfoButton.setVisibility(View.GONE);
            }
        }
        if (titleText != null) {
            Intent intent = getIntent();
            String categoryTitle;
            // The "title" extra is used only when there is no category code. Otherwise the code is
            // looked up in categoryTitles. A code with no entry, or an empty title, leaves the
            // current text unchanged.
            if (TextUtils.isEmpty(categoryCode) && intent.hasExtra("title")) {
                categoryTitle = intent.getStringExtra("title");
            } else {
                Integer titleRes = ItemShopConfig.categoryTitles.get(categoryCode);
                if (titleRes != null) {
                    categoryTitle = getString(titleRes);
                } else {
                    categoryTitle = null;
                }
            }
            if (!TextUtils.isEmpty(categoryTitle)) {
                titleText.setText(categoryTitle);
            }
        }
    }

    private void setupPager() {
        // A new adapter is built on each call, so the pages for the previous category are
        // replaced. Page 0 is logged here directly because setting an adapter shows that page
        // without the user selecting it.
        pagerAdapter = new CategoryPagerAdapter(this, getSupportFragmentManager(), categoryCode, originalCode, fromCameraEdit, fromLiveFilter);
        pager.setAdapter(pagerAdapter);
        trackCategoryView(0);

        // Rebuilds the tabs from the new adapter's pages.
        tabLayout.setupWithViewPager(pager);
    }

    /**
     * Fills the drop-down from a given list of product types. The popup view and window are
     * created on the first call, and later calls refill the same productTypes instance and notify
     * the adapter.
     */
    public final void showCategoryList(List<ProductType> list) {
        if (productTypes == null) {
            productTypes = new ArrayList<ProductType>();
        } else {
            productTypes.clear();
        }
        productTypes.addAll(list);

        if (categoryPopupView == null) {
            categoryPopupView = getLayoutInflater().inflate(R.layout.itemshop_category_popup_list, null);
        }
        if (categoryPopup == null) {
            // The popup height is the screen height minus the top of the category area in the
            // window. For example, a 1920 px screen with the area at y 300 gives 1620 px. The
            // window is built once, so this height is fixed from the first call.
            int[] loc = new int[2];
            findViewById(R.id.itemshop_category_area).getLocationInWindow(loc);

            int screenHeight = SnsUtils.getScreenSize(this)[1] - loc[1];

            categoryPopup = new PopupWindow(categoryPopupView, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight, true);
        }

        // Runs after addAll so the synthetic event entry lands at index 0, ahead of the copied
        // types, before the adapter is created or notified.
        addEventCategory(list);

        if (categoryListAdapter == null) {
            categoryListAdapter = new CategoryMenuAdapter(this, productTypes);
            ListView listView = (ListView) categoryPopupView.findViewById(R.id.itemshop_category_listview);
            listView.setAdapter(categoryListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dismissCategoryPopup();

                    // Positions index productTypes, including the event entry at 0. The size check
                    // skips clicks that fall outside the current list.
                    if (productTypes != null && productTypes.size() > position) {
                        ProductType categoryItem = productTypes.get(position);
                        if (categoryItem != null) {
                            selectCategory(categoryItem);
                            trackCategoryMove(categoryItem);
                        }
                    }
                }
            });
        } else {
            categoryListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Checks the incoming list, not productTypes. If any type has an event count above zero, a
     * synthetic "event" entry with view type "E" and the free-items label is put first. An empty
     * list, or one with only zero counts, adds nothing.
     */
    private void addEventCategory(List<ProductType> list) {
        boolean hasEvent = false;

        for (ProductType Producttype : list) {
            if (Producttype.getEventCnt() > 0) {
                hasEvent = true;
                break;
            }
        }

        if (hasEvent) {
            ProductType eventProductype = new ProductType();
            eventProductype.setIsEventCategory(true);
            eventProductype.setProductTypeCode("event");
            eventProductype.setViewType("E");
            eventProductype.setProductTypeNm(getString(R.string.itemshop_category_todaysfree));

            productTypes.add(0, eventProductype);
        }
    }

    /**
     * Sets the popup's touch, focus, animation and dismiss behavior each time it opens, then shows
     * it.
     */
    private void showCategoryPopup() {
        setArrowState(true);
        hideTagGuide();

        // show popup view
        if (categoryPopup != null) {
            // A background drawable is set along with outside touchability so that a touch outside
            // the popup can dismiss it.
            categoryPopup.setBackgroundDrawable(new BitmapDrawable());
            categoryPopup.setOutsideTouchable(true);
            categoryPopup.setTouchable(true);
            categoryPopup.setFocusable(true);
            categoryPopup.setAnimationStyle(R.style.PopupWindowAnimation);
            // Whether the popup closes through a list click, a toggle or an outside touch, the
            // arrow goes back to closed and the tag guide is hidden.
            categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setArrowState(false);
                    hideTagGuide();
                }
            });

            int[] screenSize = SnsUtils.getScreenSize(this);
            // The offset is the screen height minus the popup view's height. With 1920 and 1620 it
            // is 300, which lines the popup up under the category area. Before the view has been
            // laid out its height is 0, and the offset equals the full screen height.
            int offset = screenSize[1] - categoryPopupView.getHeight();

            categoryPopup.showAtLocation(categoryPopupView , Gravity.TOP, 0, offset);
        }
    }

    private void dismissCategoryPopup() {
        if (categoryPopup != null && categoryPopup.isShowing()) {
            categoryPopup.dismiss();
        }
    }

    /**
     * Does nothing until showCategoryList has created the popup window.
     */
    private void toggleCategoryPopup() {
        if (categoryPopup != null) {
            if (categoryPopup.isShowing()) {
                dismissCategoryPopup();
            } else {
                showCategoryPopup();
            }
        }
    }

    /**
     * Switches to the picked category by repeating the onCreate steps. The flags, tab visibility,
     * title and pager are rebuilt from the new code, while the intent extras are read again.
     */
    private void selectCategory(ProductType selectedItem) {
        categoryCode = selectedItem.getProductTypeCode();
        readIntentExtras();
        updateTitle();
        setupPager();
    }

    private void setArrowState(boolean open) {
        if (arrowImage != null) {
            if (open) {
                arrowImage.setImageResource(R.drawable.ic_category_open);
            } else {
                arrowImage.setImageResource(R.drawable.ic_category_close);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        trackCategoryView(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Only the eight known product codes log anything. Page 0 maps to a "_new" event and any other
     * page maps to "_hot". For example, the Hair code on page 1 logs itemshop_category_hair_hot,
     * while "event" or "duration" log nothing.
     */
    private void trackCategoryView(int position) {
        String name = null;
        if (TextUtils.equals(ProductType2.Decoration.productId, categoryCode)) {
            if (position == 0) {
                name = "itemshop_category_sticker_new";
            } else {
                name = "itemshop_category_sticker_hot";
            }

        } else if (TextUtils.equals(ProductType2.Collage.productId, categoryCode)) {
            if (position == 0) {
                name = "itemshop_category_collage_new";
            } else {
                name = "itemshop_category_collage_hot";
            }
        } else if (TextUtils.equals(ProductType2.Hair.productId, categoryCode)) {
            if (position == 0) {
                name = "itemshop_category_hair_new";
            } else {
                name = "itemshop_category_hair_hot";
            }
        } else if (TextUtils.equals(ProductType2.Makeup.productId, categoryCode)) {
            if (position == 0) {
                name = "itemshop_category_makeup_new";
            } else {
                name = "itemshop_category_makeup_hot";
            }
        } else if (TextUtils.equals(ProductType2.Brush.productId, categoryCode)) {
            if (position == 0) {
                name = "itemshop_category_brush_new";
            } else {
                name = "itemshop_category_brush_hot";
            }
        } else if (TextUtils.equals(ProductType2.Light.productId, categoryCode)) {
            if (position == 0) {
                name = "itemshop_category_light_new";
            } else {
                name = "itemshop_category_light_hot";
            }
        } else if (TextUtils.equals(ProductType2.Border.productId, categoryCode)) {
            if (position == 0) {
                name = "itemshop_category_border_new";
            } else {
                name = "itemshop_category_border_hot";
            }
        } else if (TextUtils.equals(ProductType2.Filter.productId, categoryCode)) {
            if (position == 0) {
                name = "itemshop_category_filter_new";
            } else {
                name = "itemshop_category_filter_hot";
            }
        }

        if (name != null) {
            Analytics.logEvent(name);
        }
    }

    /**
     * Logs a "_move" event for a drop-down pick among the same eight codes. The synthetic event
     * entry and any other code log nothing.
     */
    private static void trackCategoryMove(ProductType categoryItem) {
        String code = categoryItem.getProductTypeCode();
        String name = null;
        if (TextUtils.equals(ProductType2.Decoration.productId, code)) {
            name = "itemshop_category_sticker_move";

        } else if (TextUtils.equals(ProductType2.Collage.productId, code)) {
            name = "itemshop_category_collage_move";
        } else if (TextUtils.equals(ProductType2.Hair.productId, code)) {
            name = "itemshop_category_hair_move";
        } else if (TextUtils.equals(ProductType2.Makeup.productId, code)) {
            name = "itemshop_category_makeup_move";
        } else if (TextUtils.equals(ProductType2.Brush.productId, code)) {
            name = "itemshop_category_brush_move";
        } else if (TextUtils.equals(ProductType2.Light.productId, code)) {
            name = "itemshop_category_light_move";
        } else if (TextUtils.equals(ProductType2.Border.productId, code)) {
            name = "itemshop_category_border_move";
        } else if (TextUtils.equals(ProductType2.Filter.productId, code)) {
            name = "itemshop_category_filter_move";
        }

        if (name != null) {
            Analytics.logEvent(name);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first matters because onResume calls this method again on an existing menu;
        // without it the inflated items would be added twice.
        menu.clear();

        MenuInflater menuInflater = getMenuInflater();

        menuInflater.inflate(R.menu.fragment_itemshop, menu);

        // 검색 제외
        menu.removeItem(R.id.action_search);

        MenuItem myItem = menu.findItem(R.id.menu_item_itemshop_myitem);
        if (myItem != null) {
            // The My Items icon reflects the current new-item badge state.
            myItem.setIcon(ItemShopNewBadge.getInstance(this).getIconResource());
        }

        // Kept so the next onResume can rebuild this menu.
        optionsMenu = menu;

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow acts the same as the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_item_itemshop_myitem:
                // Passes originalCode rather than the category on screen now, together with the
                // camera-edit flag from the intent.
                ItemShopNavigator.openMyItemsForCameraEdit(this, "category", originalCode, fromCameraEdit);
                this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void registerPurchaseReceiver() {
        // Listens only for ItemShopConfig.ALL_PRODUCT_ACTION on the app-local broadcast manager.
        IntentFilter intentFilter = new IntentFilter(ItemShopConfig.ALL_PRODUCT_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(purchaseReceiver, intentFilter);
    }

    private void unregisterPurchaseReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(purchaseReceiver);
    }

    /**
     * Each matching broadcast forces a price request on a reset PriceManager, unless its status is
     * already COMPLETION.
     */
    private BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshPurchases(true);
        }
    };
}
