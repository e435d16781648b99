/*
 * Fetches the recommended product list from the server and mirrors it into the local Realm table
 * of RecommendProduct rows. requestRecommendList sends the stored revision. When the response
 * reports a different revision, the callback hands the list to a single-thread executor, which
 * converts each Product, replaces the whole table in one transaction, and only then saves the new
 * revision to AppPreferences. Because the revision is written last, a failed insert leaves the old
 * revision in place, so the next request fetches the list again. The class is a lazily created
 * singleton whose only other state is the shared executor.
 */
package com.weldedex.zalremex.data.Recommend;

import android.text.TextUtils;

import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.sns.itemshop.data.AdInfo;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.zalremex.sns.itemshop.data.ProductSetDetail;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecommendManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a
     * reference to a half-built instance.
     */
    private volatile static RecommendManager mInstance;

    /**
     * One thread, so queued inserts run one after another in submission order and two responses
     * never rewrite the table at the same time.
     */
    private static ExecutorService mExecutorService = Executors.newFixedThreadPool(1);

    private final static String PARAM_PAGE_NO = "pageNo";
    private final static String PARAM_PAGE_SIZE = "pageSize";
    private final static String PARAM_BUY_TYPE_CODE = "buyTypeCode";
    private final static String PARAM_TAB_TYPE = "tabType";
    private final static String PARAM_REVISION = "revision";

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static RecommendManager getInstance() {
        if (mInstance == null) {
            synchronized (RecommendManager.class) {
                if (mInstance == null) {
                    mInstance = new RecommendManager();
                }
            }
        }
        return mInstance;
    }

    private RecommendManager() {
    }

    /**
     * Returns at once, and the result arrives in the callback. Nothing is stored when the response
     * is null, is unsuccessful, reports an equal revision, or has no data.
     */
    public void requestRecommendList() {
        ApiClient.getApi().gemProductRecommendListJson(getParamRecommendList()).enqueue(new ApiClient.ResponseCallback<RecommendResponse>() {
            @Override
            public void onSuccess(RecommendResponse recommendResponse) {
                if (recommendResponse != null && recommendResponse.isSuccess()) {
                    if (!recommendResponse.isEqualRevision()) {
                        DataRecommend dataRecommend = recommendResponse.getData();
                        if (dataRecommend != null) {
                            if (dataRecommend.getRecommendList() != null) {
                                mExecutorService.submit(() -> {
                                    if (insertRecommendProducts(dataRecommend.getRecommendList().getItemList())) {
                                        AppPreferences.getInstance().setRecoRevision(CyameraApp.getInstance(), dataRecommend.getRevision());
                                    }
                                });
                            } else {
                                // The new revision is saved even when the response has no recommend
                                // list. Otherwise it is saved only after the queued insert commits.
                                AppPreferences.getInstance().setRecoRevision(CyameraApp.getInstance(), dataRecommend.getRevision());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Network failures are only printed; no revision is saved, so the next call asks
                // again with the old revision.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
            }
        });
    }

    /**
     * Asks for page 1 with a page size of 10000, so one request is meant to return the full list;
     * buyTypeCode play and tabType R are fixed, and the revision comes from AppPreferences.
     */
    private HashMap<String, Object> getParamRecommendList() {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put(PARAM_PAGE_NO, 1);
        paramMap.put(PARAM_PAGE_SIZE, 10000);
        paramMap.put(PARAM_BUY_TYPE_CODE, "play");
        paramMap.put(PARAM_TAB_TYPE, "R");
        paramMap.put(PARAM_REVISION, AppPreferences.getInstance().getRecoRevision(CyameraApp.getInstance()));
        return paramMap;
    }

    /**
     * Runs on the executor thread. Products that fail conversion are left out. A null product list
     * still reaches the transaction as an empty list. Returns whether the transaction committed.
     */
    private boolean insertRecommendProducts(List<Product> products) {
        List<RecommendProduct> recommendProductList = new ArrayList<>();
        if (products != null) {
            for (Product product : products) {
                RecommendProduct recommendProduct = productToRecommendProduct(product);
                if (recommendProduct != null) {
                    recommendProductList.add(recommendProduct);
                }
            }
        }

        // realm stays null if getDefaultInstance throws, which is why finally checks it before
        // closing.
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            // Clearing the table first makes its contents exactly the new list: products missing
            // from the response are removed, and an empty list leaves the table empty. The delete
            // and the insert share one transaction, so readers never see a half-written table.
            realm.delete(RecommendProduct.class);
            // With productSeq as the primary key, two products that share a productSeq end up as
            // one row holding the later one.
            realm.copyToRealmOrUpdate(recommendProductList);
            realm.commitTransaction();
            return true;
        } catch (Exception e) {
            ErrorReporter.logErrorAndReport("insertRecommendProducts: ", e);
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return false;
    }
    /**
     * Any exception while copying, including a NullPointerException from a null product, yields
     * null, and insertRecommendProducts skips that product. Nested parts that are null are left at
     * their defaults instead.
     */
    private RecommendProduct productToRecommendProduct(Product product) {
        RecommendProduct recommendProduct = null;

        try {
            recommendProduct = new RecommendProduct();

            recommendProduct.setProductSeq(product.getProductSeq());
            recommendProduct.setCategorySeq(product.getCategorySeq());
            recommendProduct.setProductNm(product.getProductNm());
            recommendProduct.setProductImg(product.getProductImg());
            recommendProduct.setSetCnt(product.getProductCnt());
            recommendProduct.setBrandNm(product.getBrandNm());
            recommendProduct.setBrandNmEn(product.getBrandNmEn());

            String startTM = product.getRecommendDisplayStartTm();
            String endTM = product.getRecommendDisplayEndTm();

            // Times are set only when both strings are non-empty; otherwise both stay 0. If either
            // parse throws, both are reset to 0, so a row never keeps a start time without an end
            // time.
            if ((!TextUtils.isEmpty(startTM)) && (!TextUtils.isEmpty(endTM))) {
                try {
                    recommendProduct.setRecommendDisplayStartTm(DisplayUtils.parseDate(startTM).getTime());
                    recommendProduct.setRecommendDisplayEndTm(DisplayUtils.parseDate(endTM).getTime());
                } catch (Exception e) {
                    recommendProduct.setRecommendDisplayStartTm(0);
                    recommendProduct.setRecommendDisplayEndTm(0);
                }
            }

            if (product.getCategory() != null) {
                recommendProduct.setCategoryId(product.getCategory().getCategoryId());
            }

            if (product.getProductType() != null) {
                recommendProduct.setProductTypeCode(product.getProductType().getProductTypeCode());
                recommendProduct.setProductTypeSeq(product.getProductType().getProductTypeSeq());
            }

            if (product.getProductFile() != null) {
                recommendProduct.setProductFileSize(product.getProductFile().getProductFileSize());
                if (product.getProductFile().getCategoryImage() != null) {
                    recommendProduct.setCategoryOnUrl(product.getProductFile().getCategoryImage().getCategoryOnUrl());
                    recommendProduct.setCategoryOffUrl(product.getProductFile().getCategoryImage().getCategoryOffUrl());
                }
            }

            if (product.getPolicyPrice() != null) {
                recommendProduct.setPrice(product.getPolicyPrice().getPrice());
            }

            AdInfo adInfo = product.getAdInfo();
            if (adInfo != null) {
                recommendProduct.setAdFileUrl(adInfo.getAdFileUrl());
                recommendProduct.setManyLangNm(adInfo.getManyLangNm());
                recommendProduct.setAdLinkUrl(adInfo.getAdLinkUrl());
                recommendProduct.setDefaultFlag(adInfo.getDefalutFlag());
                recommendProduct.setAdType(adInfo.getAdType());
                recommendProduct.setAdFlag(adInfo.getAdFlag());
                recommendProduct.setAdDesc(adInfo.getAdDesc());
            }

            if (product.getProductSetDetails() != null) {
                // The set details are copied into a new RealmList instead of reusing the product's
                // own list object.
                RealmList<ProductSetDetail> productSetDetails = new RealmList<>();
                productSetDetails.addAll(product.getProductSetDetails());
                recommendProduct.setProductSetDetails(productSetDetails);
            }

        } catch (Exception e) {
            recommendProduct = null;
        }

        return recommendProduct;
    }
}
