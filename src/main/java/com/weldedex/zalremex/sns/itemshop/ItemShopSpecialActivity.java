/*
 * Shows one product-list screen for a special collection chosen by the SpecialSeq and Title intent
 * extras. onCreate checks inspection, requests prices for paid products, configures the action bar
 * and title, then adds a NewProductFragment to R.id.content; when prices arrive, billingListener
 * tells that fragment its data changed. While resumed, an ALL_PRODUCT_ACTION local broadcast
 * re-requests prices through PriceManager.resetInstance, and the my-items menu icon is refreshed
 * from the new-item badge.
 */
package com.weldedex.zalremex.sns.itemshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.zalremex.SafeBackActivity;
import com.weldedex.zalremex.drm.ProductDrmManager;
import com.weldedex.zalremex.drm.ProductFilter;
import com.weldedex.zalremex.sns.InspectionManager;
import com.weldedex.zalremex.sns.itemshop.billing.price.PriceManager;
import com.weldedex.zalremex.sns.itemshop.config.ItemShopConfig;
import com.weldedex.zalremex.sns.itemshop.category.NewProductFragment;
import com.weldedex.zalremex.sns.itemshop.util.ItemShopNewBadge;
import com.weldedex.xui.R;

import java.util.List;

public class ItemShopSpecialActivity extends SafeBackActivity {

    private String mTitle;
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When checkInspection returns true, onCreate returns before the layout, action bar or
        // product list is set up.
        if (InspectionManager.checkInspection(ItemShopSpecialActivity.this, InspectionManager.InspectionType.NC_CONTROL_ITEMSHOP)) {
            return;
        }

        setContentView(R.layout.itemshop_special_layout);

        // Prices are requested before the list is added, and billingListener refreshes the list
        // once they arrive.
        checkPurchases(false);
        setupActionBar();
        initTitle();
        showCollectionFragment();

        Analytics.logEvent("itemshop_collectionpage");
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();

        if(ItemShopNewBadge.getInstance(this).newItemChecked) {
            if(menu != null) {
                onCreateOptionsMenu(menu);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PriceManager.getInstance(this).onDestroy();
    }

    /**
     * Requests prices for all paid products unless billing has already reached COMPLETION; a null
     * product ID list skips the request, and appUpdated true, passed only by the receiver, goes
     * through PriceManager.resetInstance instead of getInstance.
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
     * On accepted prices the product list is refreshed; a decline changes nothing.
     */
    private ItemShopConfig.ConfirmListener billingListener = new ItemShopConfig.ConfirmListener() {
        @Override
        public void onAccept() {
            refreshFragment();
        }

        @Override
        public void onDecline() {
        }
    };

    private void setupActionBar() {
        ActionBar ab = getDelegate().getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
    }

    /**
     * SpecialSeq gets the "special-" prefix unless it already contains "special"; e.g. "42"
     * becomes "special-42", while "special-42" and null are passed as they are. With no intent,
     * setOptions is never called.
     */
    private void showCollectionFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        NewProductFragment fragment = new NewProductFragment();
        Intent intent = getIntent();
        if(intent != null) {
            String specialSeq = intent.getStringExtra("SpecialSeq");
            if(specialSeq == null || specialSeq.contains("special")) {
                fragment.setOptions(specialSeq, null, false, false);
            } else {
                fragment.setOptions("special-" + specialSeq, null, false, false);
            }
        }
        // Added into R.id.content, which is where refreshFragment later looks it up.
        ft.add(R.id.content, fragment);
        ft.commit();
    }

    private void refreshFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if(fragment != null) {
            // The cast assumes that the only fragment in R.id.content is the NewProductFragment
            // added by showCollectionFragment.
            NewProductFragment productFragment = (NewProductFragment) fragment;
            productFragment.notifyDataChanged();
        }
    }

    private void initTitle() {
        Intent intent = getIntent();
        if(intent != null) {
            setTitle(intent.getStringExtra("Title"));
        } else {
            setTitle(null);
        }
    }

    /**
     * The title changes only when none is set yet or a different non-null title arrives; a null or
     * empty title falls back to the default special-items string. E.g. a first call with null sets
     * the default, and a later call with null is ignored.
     */
    public final void setTitle(String title) {
        if (mTitle == null || (title != null && !TextUtils.equals(mTitle, title))) {
            ActionBar ab = getDelegate().getSupportActionBar();
            mTitle = TextUtils.isEmpty(title) ? getString(R.string.itemshop_specialitems_title) : title;
            ab.setTitle(mTitle);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.fragment_itemshop, menu);
        // The search action from the shared menu is removed on this screen, leaving the my-items
        // entry.
        menu.removeItem(R.id.action_search);
        MenuItem item = menu.findItem(R.id.menu_item_itemshop_myitem);
        if(item != null) {
            item.setIcon(ItemShopNewBadge.getInstance(this).getIconResource());
        }
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button goes through onBackPressed here, while onSupportNavigateUp finishes
            // the activity directly.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_item_itemshop_myitem:
                // Opens my items with the "category" source string, a null argument and false.
                ItemShopNavigator.openMyItemsForCameraEdit(this, "category", null, false);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Registered in onResume and unregistered in onPause, so broadcasts re-request prices only
     * while this screen is resumed.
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
