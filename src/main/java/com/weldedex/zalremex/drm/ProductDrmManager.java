/*
 * Keeps a local Realm copy of the product catalog and of the signed-in user's owned items in step
 * with the server, and answers lookups against that copy. fetchAllProducts asks for catalog
 * changes since a stored revision. A new revision is written by saveAllProducts on a single-thread
 * executor, which stores the revision and then calls fetchMyItems; an unchanged revision goes
 * straight to fetchMyItems. fetchMyItems replaces the stored MyItemsInfo rows and upserts the
 * paid, non-limited ones as ProductInfo rows. The static query helpers open the default Realm (or
 * use the caller's) and convert rows to PurchaseItems by matching getter and setter names through
 * reflection.
 */
package com.weldedex.zalremex.drm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.Logger2;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.drm.api.AllProductInfoResponse;
import com.weldedex.zalremex.drm.api.PurchaseItemsResponse;
import com.weldedex.zalremex.drm.data.MyItemsInfo;
import com.weldedex.zalremex.drm.data.ProductInfo;
import com.weldedex.zalremex.drm.data.PurchaseItems;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.permission.ZalremexUtils;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.render.util.PurchaseExpiry;
import com.weldedex.zalremex.sns.ProfileManager;
import com.weldedex.zalremex.sns.itemshop.billing.price.PriceManager;
import com.weldedex.zalremex.sns.itemshop.config.ItemShopConfig;
import com.weldedex.zalremex.sns.itemshop.data.ProductType;
import com.weldedex.zalremex.sns.itemshop.util.ProductUtil;
import com.sollara.nextmem.auth.util.AccountDataStore;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton that owns the sync flow; the database helpers are static and need no instance.
 */
public class ProductDrmManager {
    /**
     * One worker thread, so catalog writes and owned-item writes run one at a time in submission
     * order. The fetchMyItems call that ends a catalog save also starts from this thread.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile ProductDrmManager instance;
    private Context mContext;
    /**
     * Set once a my-items request is enqueued and cleared by either callback.
     */
    private boolean syncing;
    /**
     * Guard against a second my-items request. It stays true from just before the request is
     * enqueued until the write on the executor finishes or the request fails.
     */
    private boolean myItemsSyncing = false;

    private ProductDrmManager(Context context) {
        mContext = context;
    }

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static ProductDrmManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ProductDrmManager.class) {
                if (instance == null) {
                    instance = new ProductDrmManager(context);
                }
            }
        }
        return instance;
    }

    public static String getUserId() {
        return ProfileManager.getCmn();
    }

    /**
     * Sends a request only when the user is logged in, no request is pending, and the synced
     * preference is false. Once insertMyItems commits and sets that preference, later calls send
     * nothing until the preference is cleared again.
     */
    public final void fetchMyItems() {
        if (AccountDataStore.getInstance().isLoggedIn(mContext) && !myItemsSyncing) {
            if (!AppPreferences.getInstance().isMyItemsSynced(CyameraApp.getInstance())) {
                // Raised before enqueueing so a call made while the request is pending falls
                // through instead of sending a duplicate.
                myItemsSyncing = true;

                // Asks for every owned item in one page: page 1, size 10000, all product types.
                ApiClient.getApi()
                        .gemMyProductTypeCodeSummaryListJson(buildMyItemsParams())
                        .enqueue(new ApiClient.ResponseCallback() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                handleResponse((PurchaseItemsResponse) response);
                            }

                            // Only a successful response with at least one item reaches
                            // saveMyItems, and saveMyItems is what clears the guard after its
                            // write.
                            private void handleResponse(PurchaseItemsResponse response) {
                                syncing = false;

                                if (response.isSuccess()) {
                                    if (response.getData().getItemList() != null && response.getData().getItemList().size() > 0) {
                                        saveMyItems(response.getData().getItemList());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                // Marks the items as unsynced so the next fetchMyItems call tries
                                // again, and drops the guard to allow that call.
                                AppPreferences.getInstance().setMyItemsSynced(CyameraApp.getInstance(), false);
                                syncing = false;
                                myItemsSyncing = false;
                            }
                        });

                syncing = true;
                // Returning here skips the reset below, so the guard stays raised while the
                // request is pending.
                return;
            }
        }

        // Reached when the user is not logged in, when a request is already pending, or when items
        // are already synced. In each of these cases the guard is cleared.
        myItemsSyncing = false;
    }

    /**
     * Runs the database replacement off the callback thread. The two BrushManager calls run only
     * after syncMyItemsToDb has returned.
     */
    private void saveMyItems(final List<MyItemsInfo> itemList) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                syncMyItemsToDb(itemList);
                BrushManager.getInstance().initRefreshFlag();
                BrushManager.getInstance().resetInstance(mContext);
                // Cleared last, so a new fetchMyItems cannot pass the guard before the write and
                // the BrushManager calls have finished.
                myItemsSyncing = false;
            }
        });
    }

    /**
     * Writes a changed catalog on the executor in this order: price tiers, products, new flags,
     * revision. It then chains into fetchMyItems.
     */
    private void saveAllProducts(final AllProductInfoResponse response) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                PriceManager.getInstance(mContext).setPriceTiers(response.getData().getPriceList());

                // The list under getProductListNp is preferred, matching the orderFlag "np" sent
                // with the request. The plain item list is written only when that list is missing
                // or empty. If both are empty, no products are written and no broadcast is sent.
                if (response.getData().getProductListNp() != null && response.getData().getProductListNp().getItemList() != null && response.getData().getProductListNp().getItemList().size() > 0) {
                    updateAllProducts(response.getData().getProductListNp().getItemList());
                } else if (response.getData().getItemList() != null && response.getData().getItemList().size() > 0) {
                    updateAllProducts(response.getData().getItemList());
                }

                // Builds a map from product type code to its new flag. If a code appears twice,
                // the later entry wins.
                if (response.getData().getProductTypeList() != null && response.getData().getProductTypeList().size() > 0) {
                    HashMap<String, String> emoticonProductTypeHashMap = new HashMap<String, String>();

                    for (ProductType productType : response.getData().getProductTypeList()) {
                        emoticonProductTypeHashMap.put(productType.getProductTypeCode(), productType.getNewFlag());
                    }

                    AppPreferences.getInstance().setProductNewFlags(mContext, emoticonProductTypeHashMap);
                }

                // The revision is stored only after the writes above, together with the current
                // locale, which is what isLocaleChanged compares against next time.
                saveRevision(response.getData().getRevision());
                // Cleared first so fetchMyItems below gets past its guard check rather than
                // falling through.
                myItemsSyncing = false;
                fetchMyItems();
            }
        });
    }

    /**
     * Entry point of the sync chain. The outcome depends on the server's revision check.
     */
    public final void fetchAllProducts() {
        ApiClient.getApi()
                .gemAllProductSummaryListJson(buildAllProductsParams())
                .enqueue(new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleResponse((AllProductInfoResponse) response);
                    }

                    private void handleResponse(AllProductInfoResponse response) {
                        // A changed revision goes to saveAllProducts, which calls fetchMyItems
                        // from the executor when done. An equal revision skips the catalog write
                        // and fetches owned items at once.
                        if (response.isSuccess()) {
                            if (response != null && !response.isEqualRevision()) {
                                saveAllProducts(response);
                            } else if (response != null && response.isEqualRevision()) {
                                fetchMyItems();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A failed catalog request clears the guard and does not go on to fetch
                        // owned items.
                        myItemsSyncing = false;
                    }
                });
    }

    /**
     * Page 1 with size 10000 asks for every owned item of every type in a single response.
     */
    private static HashMap<String, Object> buildMyItemsParams() {
        HashMap<String, Object> params = new HashMap<>();

        params.put("pageNo", 1);
        params.put("pageSize", 10000);
        params.put("productTypeCode", "All");

        return params;
    }

    /**
     * Besides building parameters, this has side effects. The first run after the api-version flag
     * is unset resets the stored revision to 0 and sets the flag, so the full catalog is requested
     * once.
     */
    private HashMap<String, Object> buildAllProductsParams() {
        HashMap<String, Object> params = new HashMap<>();

        params.put("pageNo", 1);
        params.put("pageSize", 10000);
        params.put("productTypeCode", "All");
        params.put("buyTypeCode", "play");
        params.put("orderFlag", "np");
        params.put("productTypeList", 1);
        params.put("priceList", "1");

        // Stays 0 if counting fails, which forces a full download below.
        long oldCount = 0;
        boolean isClearApiVersion = AppPreferences.getInstance().isApiVersionCleared(mContext);

        if (!isClearApiVersion) {
            AppPreferences.getInstance().setRevision(mContext, 0);
            AppPreferences.getInstance().setApiVersionCleared(mContext);
        }

        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            oldCount = realm.where(ProductInfo.class).count();
        } catch (Exception | Error e) {
            ErrorReporter.logErrorAndReport("ProductInfo count  error :", e);
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        // A full download is requested with revision 0 when the locale has changed or when 100 or
        // fewer products are stored. For example, a fresh install with 0 rows sends 0; 500 rows
        // under the same locale send the stored revision.
        if (isLocaleChanged(mContext) || oldCount <= 100) {
            params.put("revision", 0);
        } else {
            params.put("revision", AppPreferences.getInstance().getRevision(mContext));
        }
        return params;
    }

    /**
     * Deletes the old owned-item rows first and writes new ones only if that delete succeeded, so
     * a failed clear leaves the table unchanged. With no user id, the clear step returns true
     * without deleting, and new rows are added on top of the old ones.
     */
    private static boolean syncMyItemsToDb(List<MyItemsInfo> itemList) {
        if (clearMyItemHistory2()) {
            insertMyItems(itemList);

            // Owned paid items are also written into the product table, so catalog lookups by
            // productSeq find them.
            List<ProductInfo> productInfoList = toProductInfoList(itemList);
            if (productInfoList != null) {
                upsertProducts(productInfoList);
            }
            return true;
        }
        return false;
    }

    /**
     * All rows go in one transaction. copyToRealmOrUpdate replaces any stored row with the same
     * primary key rather than duplicating it.
     */
    private static void upsertProducts(List<ProductInfo> list) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            for (ProductInfo productInfo : list) {
                // Flattens the nested category image and group values into plain fields before the
                // object is stored.
                applyProductCategory(productInfo);
                realm.copyToRealmOrUpdate(productInfo);
            }

            realm.commitTransaction();
        } catch (Exception | Error e) {
            ErrorReporter.logErrorAndReport("upsertProductInfo: ", e);
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * The synced preference becomes true only after the commit, and false on any failure. That is
     * what lets fetchMyItems retry after a bad write.
     */
    private static void insertMyItems(List<MyItemsInfo> list) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            for (MyItemsInfo myItem : list) {
                applyMyItemCategory(myItem);
                realm.copyToRealmOrUpdate(myItem);
            }

            realm.commitTransaction();
            AppPreferences.getInstance().setMyItemsSynced(CyameraApp.getInstance(), true);
        } catch (Exception | Error e) {
            ErrorReporter.logErrorAndReport("insertMyItems: ", e);
            AppPreferences.getInstance().setMyItemsSynced(CyameraApp.getInstance(), false);
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Returns null for null or empty input, and the caller then skips the upsert. Items with a
     * non-positive price or a limited duration are dropped. For example, a price of 0 is left out,
     * while a positive price with an unlimited duration is copied. Fifteen fields are copied;
     * group values are not among them.
     */
    private static List<ProductInfo> toProductInfoList(List<MyItemsInfo> list) {
        List<ProductInfo> productInfoList = null;

        if (list != null && !list.isEmpty()) {
            productInfoList = new ArrayList<>(10);

            for (MyItemsInfo purchaseItems : list) {
                if (!ProductUtil.isNonPositive(purchaseItems.getPrice()) && !PurchaseExpiry.isLimitedDuration(purchaseItems.getDurationType())) {
                    ProductInfo productInfoItem = new ProductInfo();
                    productInfoItem.setCategoryImage(purchaseItems.getCategoryImage());
                    productInfoItem.setBrandNm(purchaseItems.getBrandNm());
                    productInfoItem.setBrandNmEn(purchaseItems.getBrandNmEn());
                    productInfoItem.setCategoryId(purchaseItems.getCategoryId());
                    productInfoItem.setDisplayFlag(purchaseItems.getDisplayFlag());
                    productInfoItem.setPrice(purchaseItems.getPrice());
                    productInfoItem.setProductNm(purchaseItems.getProductNm());
                    productInfoItem.setProductTypeCode(purchaseItems.getProductTypeCode());
                    productInfoItem.setBrandSeq(purchaseItems.getBrandSeq());
                    productInfoItem.setCategorySeq(purchaseItems.getCategorySeq());
                    productInfoItem.setDurationType(purchaseItems.getDurationType());
                    productInfoItem.setProductImg(purchaseItems.getProductImg());
                    productInfoItem.setProductSeq(purchaseItems.getProductSeq());
                    productInfoItem.setProductTypeNm(purchaseItems.getProductTypeNm());
                    productInfoItem.setProductTypeSeq(purchaseItems.getProductTypeSeq());

                    productInfoList.add(productInfoItem);
                }
            }
        }

        return productInfoList;
    }

    /**
     * Upserts the catalog in one transaction. The broadcast is sent from finally, so listeners
     * hear it after the Realm closes, whether or not the write succeeded.
     */
    final boolean updateAllProducts(List<ProductInfo> list) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();

            for (ProductInfo productInfo : list) {
                applyProductCategory(productInfo);
                realm.copyToRealmOrUpdate(productInfo);
            }

            realm.commitTransaction();

        } catch (Exception | Error e) {
            ErrorReporter.logErrorAndReport("setAllProductsListUpdate: ", e);
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
            Intent intent = new Intent(ItemShopConfig.ALL_PRODUCT_ACTION);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }

        return false;
    }

    /**
     * Objects without a category image or group keep their flat fields unchanged.
     */
    private static void applyProductCategory(ProductInfo productInfo) {
        if (productInfo.getCategoryImage() != null) {
            productInfo.setCategoryOnUrl(productInfo.getCategoryImage().getCategoryOnUrl());
            productInfo.setCategoryOffUrl(productInfo.getCategoryImage().getCategoryOffUrl());
        }
        if (productInfo.getGroup() != null) {
            productInfo.setGroupCategorySeq(productInfo.getGroup().getGroupCategorySeq());
            productInfo.setGroupProductSeq(productInfo.getGroup().getGroupProductSeq());
            productInfo.setGroupProductTypeSeq(productInfo.getGroup().getGroupProductTypeSeq());
        }
    }

    /**
     * Owned items carry only the category URLs; there is no group to flatten.
     */
    private static void applyMyItemCategory(MyItemsInfo myItemsInfo) {
        if (myItemsInfo.getCategoryImage() != null) {
            myItemsInfo.setCategoryOnUrl(myItemsInfo.getCategoryImage().getCategoryOnUrl());
            myItemsInfo.setCategoryOffUrl(myItemsInfo.getCategoryImage().getCategoryOffUrl());
        }
    }

    /**
     * Paid means price greater than 0; free means price of 0 or less, so every row falls in
     * exactly one of the two. Returns null if the type matches none of the cases. On a database
     * error it returns whatever IDs were collected before the failure.
     */
    public static List<Integer> queryProductIdsBySaleType(ProductFilter.SaleType type) {
        List<Integer> allProductIdsList = new ArrayList<>();
        Realm realm = null;
        RealmResults<ProductInfo> database = null;

        try {
            realm = Realm.getDefaultInstance();
            switch (type) {
                case PAID:
                    RealmResults<ProductInfo> paids = realm.where(ProductInfo.class)
                            .greaterThan("price", 0)
                            .findAll();

                    database = paids;
                    break;
                case FREE:
                    RealmResults<ProductInfo> frees = realm.where(ProductInfo.class)
                            .lessThanOrEqualTo("price", 0)
                            .findAll();

                    database = frees;
                    break;
                case ALL:
                    RealmResults<ProductInfo> all = realm.where(ProductInfo.class)
                            .findAll();
                    database = all;
                    break;
            }

            if (database != null) {
                for (ProductInfo productInfo : database) {
                    allProductIdsList.add(productInfo.getProductSeq());
                }
            } else {
                return null;
            }
        } catch (Exception | Error e) {
            ErrorReporter.logErrorAndReport("searchAllProductIdsList: ", e);
            return allProductIdsList;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return allProductIdsList;
    }

    /**
     * Uses the caller's Realm and does not close it. The map holds live Realm objects, which stay
     * valid only while that Realm is open. Entries are keyed by productSeq, and on a repeated key
     * the last row wins. Returns null on error.
     */
    public static android.support.v4.util.ArrayMap<Integer, MyItemsInfo> queryMyItemsMap(Realm realm, ProductQuery query) {
        android.support.v4.util.ArrayMap<Integer, MyItemsInfo> purchaseItemsSparseArray = null;

        try {
            RealmResults<MyItemsInfo> databases = query.buildQuery(realm).findAll();

            //사용자가 갖고 있는 모든 아이템을 HashMap에 담는다.
            purchaseItemsSparseArray = new android.support.v4.util.ArrayMap<>();

            for (MyItemsInfo productInfo : databases) {
                purchaseItemsSparseArray.put(productInfo.getProductSeq(), productInfo);
            }

            return purchaseItemsSparseArray;
        } catch (Exception e) {
            ErrorReporter.logErrorAndReport("searchMyProductList QueryBuilder: ", e);
            purchaseItemsSparseArray = null;
        }

        return purchaseItemsSparseArray;
    }

    /**
     * Runs on the caller's Realm. Returns null when nothing matches, or when the query fails or
     * does not yield a ProductInfo.
     */
    public static ProductInfo queryProduct(Realm realm, ProductQuery query) {
        ProductInfo productInfo = null;
        try {
            productInfo = (ProductInfo) query.buildQuery(realm).findFirst();
        } catch (Exception e) {
            ErrorReporter.logErrorAndReport("searchProduct QueryBuilder: ", e);
        }
        return productInfo;
    }

    /**
     * Same contract as queryMyItemsMap, but for catalog rows: a live map keyed by productSeq on
     * the caller's Realm, or null on error.
     */
    public static android.support.v4.util.ArrayMap<Integer, ProductInfo> queryProductMap(Realm realm, ProductQuery query) {
        android.support.v4.util.ArrayMap<Integer, ProductInfo> productInfoSparseArray = null;

        try {
            RealmResults<ProductInfo> databases = query.buildQuery(realm).findAll();
            productInfoSparseArray = new android.support.v4.util.ArrayMap<>();
            for (ProductInfo productInfo : databases) {
                productInfoSparseArray.put(productInfo.getProductSeq(), productInfo);
            }

            return productInfoSparseArray;

        } catch (Exception | Error e) {
            ErrorReporter.logErrorAndReport("searchProductList QueryBuilder: ", e);
            productInfoSparseArray = null;
        }

        return productInfoSparseArray;
    }

    /**
     * Opens and closes its own Realm and returns only the productSeq values. Returns an empty list
     * when nothing matches and null when the query fails.
     */
    public static List<Integer> queryProductIds(ProductQuery query) {
        List<Integer> searchAllProductListArrayList = null;
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            RealmResults<ProductInfo> databases = query.buildQuery(realm).findAll();

            searchAllProductListArrayList = new ArrayList<>();
            for (ProductInfo productInfoItem : databases) {
                searchAllProductListArrayList.add(productInfoItem.getProductSeq());
            }
        } catch (Exception e) {
            ErrorReporter.logErrorAndReport("loadSetListDownload intialize error :", e);
            return null;
        } catch (Error error) {
            ErrorReporter.logErrorAndReport("loadSetListDownload intialize error :", error);
            return null;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return searchAllProductListArrayList;
    }

    /**
     * Collects the catalog rows that owned items link to. For example, linkProductSeq values 12, 0
     * and 40 give productSeq == 12 OR productSeq == 40, with the 0 skipped. Returns null for null
     * or empty input, or when no entry has a positive link.
     */
    public static android.support.v4.util.ArrayMap<Integer, PurchaseItems> queryLinkedProducts(HashMap<Integer, PurchaseItems> allMyItemListHashMap) {
        android.support.v4.util.ArrayMap<Integer, PurchaseItems> integerPurchaseItemsArrayMap;
        RealmResults<ProductInfo> results;
        Realm realm = null;
        int equalToCount = 0;

        if (allMyItemListHashMap == null || allMyItemListHashMap.isEmpty()) {
            return null;
        } else {
            integerPurchaseItemsArrayMap = new android.support.v4.util.ArrayMap<>();
        }

        try {
            realm = Realm.getDefaultInstance();
            RealmQuery<ProductInfo> query = realm.where(ProductInfo.class);
            for (PurchaseItems purchaseItems : allMyItemListHashMap.values()) {
                if (purchaseItems.getLinkProductSeq() > 0) {
                    // The first condition goes straight onto the query. Every later one is added
                    // after or().
                    query = equalToCount == 0 ? query.equalTo("productSeq", Integer.valueOf(purchaseItems.getLinkProductSeq())) : query.or().equalTo("productSeq", Integer.valueOf(purchaseItems.getLinkProductSeq()));
                    equalToCount++;
                }
            }

            if (equalToCount > 0) {
                results = query.findAll();

                if (results.size() > 0) {
                    // The reflective lookups are done once, before the loop, and reused for every
                    // row.
                    Field[] purchasedItemsField = PurchaseItems.class.getDeclaredFields();

                    HashMap<String, Method> productInfoMethod = mapMethodsByName(ProductInfo.class);
                    HashMap<String, Method> purchasedItemMethod = mapMethodsByName(PurchaseItems.class);
                    PurchaseItems purchaseItems;

                    // Each row is copied into a new PurchaseItems object, so the returned map does
                    // not hold the ProductInfo rows themselves, which become unusable once the
                    // Realm closes.
                    for (ProductInfo productInfo : results) {
                        purchaseItems = new PurchaseItems();
                        copyProductFields(productInfo, purchaseItems, purchasedItemsField, productInfoMethod, purchasedItemMethod);
                        integerPurchaseItemsArrayMap.put(productInfo.getProductSeq(), purchaseItems);
                    }
                }
            } else {
                integerPurchaseItemsArrayMap = null;
            }
        } catch (Exception | Error e) {
            ErrorReporter.logErrorAndReport("searchLinkedProductList : ", e);
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return integerPurchaseItemsArrayMap;
    }

    /**
     * Opens its own Realm and copies each matching row into a PurchaseItems keyed by productSeq.
     * On error it returns whatever entries were filled before the failure.
     */
    public static HashMap<Integer, PurchaseItems> queryProductItemsMap(ProductQuery query) {
        HashMap<Integer, PurchaseItems> allLinkItemListHashMap = new HashMap<>();
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            RealmResults<ProductInfo> databases = query.buildQuery(realm).findAll();
            if (databases != null) {
                Field[] purchasedItemsField = PurchaseItems.class.getDeclaredFields();

                HashMap<String, Method> productInfoMethod = mapMethodsByName(ProductInfo.class);
                HashMap<String, Method> purchasedItemMethod = mapMethodsByName(PurchaseItems.class);

                PurchaseItems purchaseItems;

                for (ProductInfo productInfo : databases) {
                    purchaseItems = new PurchaseItems();
                    copyProductFields(productInfo, purchaseItems, purchasedItemsField, productInfoMethod, purchasedItemMethod);
                    allLinkItemListHashMap.put(productInfo.getProductSeq(), purchaseItems);
                }
            } else {
                return null;
            }
        } catch (Exception | Error e) {
            ErrorReporter.logErrorAndReport("searchProductList QueryBuilder: ", e);
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return allLinkItemListHashMap;
    }

    /**
     * Copies only the first match. Returns null when nothing matches or the query fails.
     */
    public static PurchaseItems queryPurchaseItem(ProductQuery query) {
        ProductInfo database;
        PurchaseItems purchaseItems = null;
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            database = (ProductInfo) query.buildQuery(realm).findFirst();

            if (database != null) {
                Field[] purchasedItemsField = PurchaseItems.class.getDeclaredFields();

                HashMap<String, Method> productInfoMethod = mapMethodsByName(ProductInfo.class);
                HashMap<String, Method> purchasedItemMethod = mapMethodsByName(PurchaseItems.class);

                purchaseItems = new PurchaseItems();
                copyProductFields(database, purchaseItems, purchasedItemsField, productInfoMethod, purchasedItemMethod);
            }

        } catch (Exception | Error e) {
            ErrorReporter.logErrorAndReport("searchProduct QueryBuilder PurchaseItems : ", e);
            return null;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return purchaseItems;
    }

    /**
     * Looks up a single catalog row by productSeq and returns a PurchaseItems copy, or null if
     * there is no such row or an error occurs.
     */
    public static PurchaseItems findPurchaseItem(Integer productSeq) {
        ProductInfo productInfo = null;
        Realm realm = null;
        PurchaseItems purchaseItems = null;

        try {
            realm = Realm.getDefaultInstance();
            productInfo = realm.where(ProductInfo.class)
                    .equalTo("productSeq", productSeq)
                    .findFirst();

            if (productInfo != null) {
                Field[] purchasedItemsField = PurchaseItems.class.getDeclaredFields();

                HashMap<String, Method> productInfoMethod = mapMethodsByName(ProductInfo.class);
                HashMap<String, Method> purchasedItemMethod = mapMethodsByName(PurchaseItems.class);
                purchaseItems = new PurchaseItems();
                copyProductFields(productInfo, purchaseItems, purchasedItemsField, productInfoMethod, purchasedItemMethod);
            }
        } catch (Exception | Error e) {
            ErrorReporter.logErrorAndReport("existInProductDB: ", e);
            return null;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return purchaseItems;
    }

    /**
     * An error counts as not found.
     */
    public static boolean existsInProductDb(Integer productSeq) {
        ProductInfo productInfo;
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            productInfo = realm.where(ProductInfo.class)
                    .equalTo("productSeq", productSeq)
                    .findFirst();

            if (productInfo == null) {
                return false;
            } else {
                return true;
            }
        } catch (Exception | Error e) {
            ErrorReporter.logErrorAndReport("existInProductDB: ", e);
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Without a user id nothing counts as owned. The userId filter keeps rows stored for other
     * users from matching.
     */
    public static boolean isMyItemOwned(Integer productSeq) {
        if (TextUtils.isEmpty(ProfileManager.getCmn())) {
            return false;
        }
        MyItemsInfo myItemsInfo;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            myItemsInfo = realm.where(MyItemsInfo.class)
                    .equalTo("userId", ProfileManager.getCmn())
                    .equalTo("productSeq", productSeq)
                    .findFirst();

            if (myItemsInfo == null) {
                return false;
            } else {
                return true;
            }
        } catch (Exception | Error e) {
            ErrorReporter.logErrorAndReport("isCheckMyItem: ", e);
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

    }

    /**
     * For each declared field of PurchaseItems, pairs the source getter "GET"+NAME with the
     * destination setter "SET"+NAME. The method maps are keyed by upper-cased names, so matching
     * ignores case: field productSeq pairs getProductSeq with setProductSeq. Fields without both
     * methods are skipped. A failed invoke is logged, and copying continues with the next field.
     */
    private static void copyMyItemFields(MyItemsInfo sourceObject, PurchaseItems destObject, Field[] fields, HashMap<String, Method> myItemMethods, HashMap<String, Method> purchasedItemMethods) {
        for (Field field : fields) {
            try {
                if (myItemMethods.containsKey("GET" + field.getName().toUpperCase())) {
                    Method destMethodSet = purchasedItemMethods.get("SET" + field.getName().toUpperCase());
                    Method sourceMethodGet = myItemMethods.get("GET" + field.getName().toUpperCase());

                    if (destMethodSet != null && sourceMethodGet != null) {
                        destMethodSet.invoke(destObject, sourceMethodGet.invoke(sourceObject));
                    }

                }
            } catch (Exception e) {
                ErrorReporter.logErrorAndReport("copyObject: ", e);
            }
        }
    }

    /**
     * Same name-matching copy as copyMyItemFields, reading from a ProductInfo source.
     */
    private static void copyProductFields(ProductInfo sourceObject, PurchaseItems destObject, Field[] fields, HashMap<String, Method> productInfoMethods, HashMap<String, Method> purchaseItemMethods) {
        for (Field field : fields) {
            try {
                if (productInfoMethods.containsKey("GET" + field.getName().toUpperCase())) {
                    Method destMethodSet = purchaseItemMethods.get("SET" + field.getName().toUpperCase());
                    Method sourceMethodGet = productInfoMethods.get("GET" + field.getName().toUpperCase());

                    if (destMethodSet != null && sourceMethodGet != null) {
                        destMethodSet.invoke(destObject, sourceMethodGet.invoke(sourceObject));
                    }

                }
            } catch (Exception e) {
                ErrorReporter.logErrorAndReport("copyObject: ", e);
            }
        }
    }

    /**
     * Only methods declared on the class itself are included, not inherited ones. When overloads
     * share a name, the one that comes last from getDeclaredMethods is kept.
     */
    private static <E> HashMap<String, Method> mapMethodsByName(Class<E> clazz) {
        HashMap<String, Method> methods = new HashMap<>();
        Method[] methodArray = clazz.getDeclaredMethods();
        for (Method method : methodArray) {
            methods.put(method.getName().toUpperCase(), method);
        }
        return methods;
    }

    /**
     * A single upsert in its own transaction. Unlike the batch path, it does not flatten the
     * category URLs first.
     */
    public static void insertMyItem(MyItemsInfo myItemsInfo) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(myItemsInfo);
            realm.commitTransaction();
        } catch (Exception | Error e) {
            ErrorReporter.logErrorAndReport("insertPurchaseItem: ", e);
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * A single upsert in its own transaction. Unlike the batch paths, it does not flatten category
     * or group values first.
     */
    public static void insertProduct(ProductInfo productInfo) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(productInfo);
            realm.commitTransaction();
        } catch (Exception | Error e) {
            ErrorReporter.logErrorAndReport("insertProduceItem: ", e);
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * With no user id it returns true without deleting anything. Otherwise it deletes every
     * MyItemsInfo row, for all users, and returns false if that fails.
     */
    private static boolean clearMyItemHistory2() {
        if (TextUtils.isEmpty(ProfileManager.getCmn())) {
            Logger2.e("clearMyItemHistory(), getUserId() is NULL");
            return true;
        }

        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            RealmResults<MyItemsInfo> results = realm.where(MyItemsInfo.class)
                    .findAll();

            realm.beginTransaction();
            results.deleteAllFromRealm();
            realm.commitTransaction();
            return true;
        } catch (Exception | Error e) {
            ErrorReporter.logErrorAndReport("clearMyItemHistory: ", e);
            return false;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Converts the owned items whose displayFlag equals "E" into PurchaseItems keyed by
     * productSeq. On error it returns the entries filled so far.
     */
    public static HashMap<Integer, PurchaseItems> getPromotionMyItems() {
        HashMap<Integer, PurchaseItems> allCoupledItemsListHashMap = new HashMap<>();
        Realm realm = null;

        try {
            realm = Realm.getDefaultInstance();
            RealmResults<MyItemsInfo> databases = realm.where(MyItemsInfo.class).equalTo("displayFlag", "E").findAll();
            if (databases != null) {
                Field[] purchasedItemsField = PurchaseItems.class.getDeclaredFields();
                HashMap<String, Method> myItemMethod = mapMethodsByName(MyItemsInfo.class);
                HashMap<String, Method> purchasedItemMethod = mapMethodsByName(PurchaseItems.class);
                PurchaseItems purchaseItems;
                for (MyItemsInfo myItemsInfo : databases) {
                    purchaseItems = new PurchaseItems();
                    copyMyItemFields(myItemsInfo, purchaseItems, purchasedItemsField, myItemMethod, purchasedItemMethod);
                    allCoupledItemsListHashMap.put(myItemsInfo.getProductSeq(), purchaseItems);
                }
            } else {
                return null;
            }
        } catch (Exception | Error e) {
            ErrorReporter.logErrorAndReport("getSearchPromotionsMyItemList: ", e);
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return allCoupledItemsListHashMap;
    }

    /**
     * The profile is cleared only when the owned-item clear reports success.
     * BrushManager.createInstance runs either way.
     */
    public static void logout() {
        if (clearMyItemHistory2()) {
            ProfileManager.clear();
        }
        BrushManager.createInstance();
    }

    /**
     * Compares the locale saved by saveRevision with the string form of the current default
     * locale.
     */
    private static boolean isLocaleChanged(Context context) {
        return !AppPreferences.getInstance().getLatestLocale(context).equals(ZalremexUtils.localeToString(Locale.getDefault()));
    }

    /**
     * The locale is saved together with the revision, so a later locale change forces the next
     * catalog request to use revision 0.
     */
    public final void saveRevision(int revision) {
        AppPreferences.getInstance().setRevision(mContext, revision);
        AppPreferences.getInstance().saveLatestLocale(mContext);
    }

    /**
     * Supplied by callers to build a query on the given Realm. The raw RealmQuery lets the caller
     * choose the model class, which must match the type the helper reads, ProductInfo or
     * MyItemsInfo.
     */
    public interface ProductQuery {
        RealmQuery buildQuery(Realm realm);
    }
}
