/*
 * Builds explicit Intents for item shop, login, post-save and camera-edit screens and starts them
 * from the given Context or Activity. Each method copies its arguments into string-keyed extras.
 * The detail-screen methods reuse the same key names (productSeq, categorySeq, productTypeSeq,
 * brandSeq, providerSeq, from, price and others) in differing subsets, so renaming a key means
 * changing every method that sets it. openCameraEdit queues its Intent with PendingPathManager
 * instead of starting it, and openLoginForPurchase saves detail data to AppPreferences before
 * opening login.
 */
package com.weldedex.camera.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.zalremex.permission.Intents;
import com.weldedex.zalremex.sns.PendingPathManager;
import com.weldedex.zalremex.sns.itemshop.ItemShopCategoryActivity;
import com.weldedex.zalremex.sns.itemshop.ItemShopDetailDialogActivity;
import com.weldedex.zalremex.sns.itemshop.ItemShopMyItemActivity;
import com.weldedex.zalremex.sns.itemshop.data.ProductType;
import com.weldedex.zalremex.ui.PostSaveActivity;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.ui.activity.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class ItemShopNavigator {


    /**
     * Putting the constant first means a null product type code skips the analytics event instead
     * of throwing; a null type itself still throws. Only the "event" code is logged, under the
     * same event name that openTodaysFreeCategory always logs.
     */
    public static void openCategory(Context context, ProductType type) {
        if ("event".equals(type.getProductTypeCode())) {
            Analytics.logEvent("itemshop_category_todaysfree");
        }

        Intent intent = new Intent(context, ItemShopCategoryActivity.class);
        intent.putExtra("code", type.getProductTypeCode());
        intent.putExtra("viewType", type.getViewType());
        intent.putExtra("title", type.getProductTypeNm());
        context.startActivity(intent);
    }

    /**
     * Produces the same extras openCategory would for an "event" type with view type "E", but
     * takes the title from string resources rather than from a ProductType.
     */
    public static void openTodaysFreeCategory(Context context) {
        Analytics.logEvent("itemshop_category_todaysfree");

        Intent intent = new Intent(context, ItemShopCategoryActivity.class);
        intent.putExtra("code", "event");
        intent.putExtra("viewType", "E");
        intent.putExtra("title", context.getString(R.string.itemshop_category_todaysfree));
        context.startActivity(intent);
    }

    /**
     * Sets no "title" extra, unlike the other category entries, so the category screen receives
     * nothing under that key.
     */
    public static void openDurationCategory(Context context) {
        Intent intent = new Intent(context, ItemShopCategoryActivity.class);
        intent.putExtra("code", "duration");
        intent.putExtra("viewType", "E");
        context.startActivity(intent);
    }

    /**
     * Intent construction is left entirely to Intents.createItemShopSpecialIntent; this method
     * only starts what it returns.
     */
    public static void startWithIntent(Context context, String code, String viewType) {
        context.startActivity(Intents.createItemShopSpecialIntent(context, code, viewType));
    }


    public static void openMyItems(Context context, String from) {
        Intent myItemIntent = new Intent(context, ItemShopMyItemActivity.class);
        myItemIntent.putExtra("from", from);
        context.startActivity(myItemIntent);
    }

    /**
     * Opens the same screen as openMyItems, adding the camera-edit flag and an available product
     * type code.
     */
    public static void openMyItemsForCameraEdit(Context context, String from, String availableProductTypeCode, boolean fromCameraEdit) {
        Intent myItemIntent = new Intent(context, ItemShopMyItemActivity.class);
        myItemIntent.putExtra("from", from);
        myItemIntent.putExtra("fromCameraEdit", fromCameraEdit);
        myItemIntent.putExtra("availableProductTypeCode", availableProductTypeCode);
        context.startActivity(myItemIntent);
    }


    /**
     * Takes its extras from buildItemDetailIntent, which also normalizes price, so this path
     * always carries seven keys plus price.
     */
    public static void openItemDetail(Context context, String buyTypeCode, String productSeq, String from, String price, int categorySeq, int productTypeSeq, int brandSeq, int providerSeq) {
        Intent detailIntent = buildItemDetailIntent(context, buyTypeCode, productSeq, from, price, categorySeq, productTypeSeq, brandSeq, providerSeq);
        context.startActivity(detailIntent);
    }

    private static Intent buildItemDetailIntent(Context context, String buyTypeCode, String productSeq, String from, String price, int categorySeq, int productTypeSeq, int brandSeq, int providerSeq) {
        Intent detailIntent = new Intent(context, ItemShopDetailDialogActivity.class);
        detailIntent.putExtra("buyTypeCode", buyTypeCode);
        detailIntent.putExtra("productSeq", productSeq);
        detailIntent.putExtra("categorySeq", categorySeq);
        detailIntent.putExtra("productTypeSeq", productTypeSeq);
        detailIntent.putExtra("brandSeq", brandSeq);
        detailIntent.putExtra("providerSeq", providerSeq);
        detailIntent.putExtra("from", from);
        // TextUtils.isEmpty is true for both null and "", so the price extra is never null: a null
        // price is stored as an empty string.
        if (TextUtils.isEmpty(price)) {
            detailIntent.putExtra("price", "");
        } else {
            detailIntent.putExtra("price", price);
        }
        return detailIntent;
    }

    /**
     * Sends only productSeq and the two sequence numbers. buyTypeCode, from, price, brand and
     * provider are not set, so the Intent has no extras under those keys.
     */
    public static void openItemDetailByProduct(Context context, String productSeq, int categorySeq, int productTypeSeq) {
        Intent detailIntent = new Intent(context, ItemShopDetailDialogActivity.class);
        detailIntent.putExtra("productSeq", productSeq);
        detailIntent.putExtra("categorySeq", categorySeq);
        detailIntent.putExtra("productTypeSeq", productTypeSeq);
        context.startActivity(detailIntent);
    }

    /**
     * Same as openItemDetailByProduct, with the fromLiveFilter flag added.
     */
    public static void openItemDetailFromLiveFilter(Context context, String productSeq, int categorySeq, int productTypeSeq, boolean fromLiveFilter) {
        Intent detailIntent = new Intent(context, ItemShopDetailDialogActivity.class);
        detailIntent.putExtra("productSeq", productSeq);
        detailIntent.putExtra("categorySeq", categorySeq);
        detailIntent.putExtra("productTypeSeq", productTypeSeq);
        detailIntent.putExtra("fromLiveFilter", fromLiveFilter);
        context.startActivity(detailIntent);
    }

    /**
     * Same as openItemDetailByProduct, adding the camera-edit flag and available product type code
     * just as openMyItemsForCameraEdit does for the my-items screen.
     */
    public static void openItemDetailForCameraEdit(Context context, String productSeq, int categorySeq, int productTypeSeq, String availableProductTypeCode, boolean fromCameraEdit) {
        Intent detailIntent = new Intent(context, ItemShopDetailDialogActivity.class);
        detailIntent.putExtra("productSeq", productSeq);
        detailIntent.putExtra("categorySeq", categorySeq);
        detailIntent.putExtra("productTypeSeq", productTypeSeq);
        detailIntent.putExtra("fromCameraEdit", fromCameraEdit);
        detailIntent.putExtra("availableProductTypeCode", availableProductTypeCode);
        context.startActivity(detailIntent);
    }

    /**
     * Sets every detail key used in this class, a superset of the other detail methods, and treats
     * a missing price as an empty string in the same way.
     */
    public static void openItemDetailFull(Context context, String buyTypeCode, String productSeq, String from, String price, String availableProductTypeCode, boolean fromCameraEdit, boolean fromLiveFilter, int categorySeq, int productTypeSeq, int brandSeq, int providerSeq) {
        Intent detailIntent = new Intent(context, ItemShopDetailDialogActivity.class);
        detailIntent.putExtra("buyTypeCode", buyTypeCode);
        detailIntent.putExtra("productSeq", productSeq);
        detailIntent.putExtra("categorySeq", categorySeq);
        detailIntent.putExtra("productTypeSeq", productTypeSeq);
        detailIntent.putExtra("brandSeq", brandSeq);
        detailIntent.putExtra("providerSeq", providerSeq);
        detailIntent.putExtra("from", from);
        detailIntent.putExtra("fromCameraEdit", fromCameraEdit);
        detailIntent.putExtra("fromLiveFilter", fromLiveFilter);
        detailIntent.putExtra("availableProductTypeCode", availableProductTypeCode);
        if (TextUtils.isEmpty(price)) {
            detailIntent.putExtra("price", "");
        } else {
            detailIntent.putExtra("price", price);
        }
        context.startActivity(detailIntent);
    }

    public static void openItemDetailWithBrand(Context context, String productSeq, int categorySeq, int productTypeSeq, String from, String price, int brandSeq, int providerSeq) {
        Intent detailIntent = new Intent(context, ItemShopDetailDialogActivity.class);
        // The String cast selects the putExtra(String, String) overload; an uncast null literal
        // would be ambiguous among the putExtra overloads and would not compile.
        detailIntent.putExtra("buyTypeCode", (String) null);
        detailIntent.putExtra("productSeq", productSeq);
        detailIntent.putExtra("categorySeq", categorySeq);
        detailIntent.putExtra("productTypeSeq", productTypeSeq);
        detailIntent.putExtra("brandSeq", brandSeq);
        detailIntent.putExtra("providerSeq", providerSeq);
        detailIntent.putExtra("from", from);
        if (TextUtils.isEmpty(price)) {
            detailIntent.putExtra("price", "");
        } else {
            detailIntent.putExtra("price", price);
        }
        context.startActivity(detailIntent);
    }

    /**
     * Starts the screen for a result with request code 100, so the calling Activity receives the
     * outcome in onActivityResult. Unlike the other full detail methods, it sends no price extra.
     */
    public static void openItemDetailForResult(Activity activity, String buyTypeCode, String productSeq, String availableProductTypeCode, boolean fromCameraEdit, int categorySeq, int productTypeSeq, int brandSeq, int providerSeq, String from) {
        Intent detailIntent = new Intent(activity, ItemShopDetailDialogActivity.class);
        detailIntent.putExtra("buyTypeCode", buyTypeCode);
        detailIntent.putExtra("productSeq", productSeq);
        detailIntent.putExtra("from", from);
        detailIntent.putExtra("categorySeq", categorySeq);
        detailIntent.putExtra("productTypeSeq", productTypeSeq);
        detailIntent.putExtra("brandSeq", brandSeq);
        detailIntent.putExtra("providerSeq", providerSeq);
        detailIntent.putExtra("fromCameraEdit", fromCameraEdit);
        detailIntent.putExtra("availableProductTypeCode", availableProductTypeCode);
        activity.startActivityForResult(detailIntent, 100);
    }

    /**
     * Turns every numeric value into a string (productSeq 42 becomes "42") and stores buyTypeCode
     * as a null value under its key. The map is written before LoginActivity is started, so it is
     * already saved when login opens.
     */
    public static void openLoginForPurchase(Context context, int productSeq, String productPrice, int categorySeq, int productTypeSeq, int brandSeq, int providerSeq) {
        HashMap<String, String> map = new HashMap<>();
        map.put("buyTypeCode", null);
        map.put("productSeq", String.valueOf(productSeq));
        map.put("price", productPrice);
        map.put("categorySeq", String.valueOf(categorySeq));
        map.put("productTypeSeq", String.valueOf(productTypeSeq));
        map.put("brandSeq", String.valueOf(brandSeq));
        map.put("providerSeq", String.valueOf(providerSeq));
        AppPreferences.getInstance();
        AppPreferences.setLastDetailData(context, map);

        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP means that if a LoginActivity is already in the task, the
        // activities above it are finished rather than another copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    /**
     * Wraps the single path in a one-element list so single-photo and multi-photo edits both go
     * through openCameraEdit.
     */
    public static void openPhotoEdit(String filePath, String workingType) {
        final ArrayList<String> selectPathList = new ArrayList<String>(1);
        selectPathList.add(filePath);
        openCameraEdit(selectPathList, workingType);
    }

    public static void openCameraEdit(ArrayList<String> paths, String workingType) {
        // The Intent names no target class and is not started here; it is only queued with
        // PendingPathManager under PATH_CAMERA_EDIT.
        Intent intent = new Intent();
        intent.putExtra("fromClass", "home");
        // A null workingType falls back to "edit"; any other value, including an empty string, is
        // passed as given.
        if (workingType != null) {
            intent.putExtra("workingType", workingType);
        } else {
            intent.putExtra("workingType", "edit");
        }
        intent.putExtra("photoSelectPath", paths);
        intent.putExtra("skipAuth", true);
        PendingPathManager.getInstance().addPending(
                PendingPathManager.PathType.PATH_CAMERA_EDIT, intent);
    }


    public static void openPostSave(Activity activity, boolean editedPriority) {
        Intent intent = new Intent(activity, PostSaveActivity.class);
        intent.putExtra("isEditedPriority", editedPriority);
        // Request code 101 differs from the 100 used by openItemDetailForResult, so an Activity
        // that starts both can tell the results apart.
        activity.startActivityForResult(intent, 101);
    }
}
