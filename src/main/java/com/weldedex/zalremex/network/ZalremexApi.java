/*
 * Declares the Retrofit endpoints of the Zalremex server, each returning a Call of a response type
 * parsed by ApiClient's JSON converter. Every path begins with a slash, so it is resolved against
 * the host root of the base URL. Parameters go either as named @Query arguments or as a @QueryMap,
 * and in both cases they end up in the URL, where OAuthInterceptor appends the common parameters
 * and signs them all. cReport is declared as POST but still sends its options in the query string,
 * so they are signed through the URL and not as form fields.
 */
package com.weldedex.zalremex.network;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.a.HomeResponse;
import com.weldedex.zalremex.data.Recommend.RecommendResponse;
import com.weldedex.zalremex.drm.api.AllProductInfoResponse;
import com.weldedex.zalremex.drm.api.PurchaseItemsResponse;
import com.weldedex.zalremex.sns.api.ExportDataResponse;
import com.weldedex.zalremex.sns.api.InfoInitResponse;
import com.weldedex.zalremex.sns.api.NoticeListResponse;
import com.weldedex.zalremex.sns.api.NoticeViewResponse;
import com.weldedex.zalremex.sns.api.NotificataionPhotoResponse;
import com.weldedex.zalremex.sns.api.NotificationListResponse;
import com.weldedex.zalremex.sns.api.ProfileViewResponse;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopCategoryProductResponse;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopFreeDownloadProductSeqResponse;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopHomeResponse;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopItemPurchaseResponse;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopMyItemListResponse;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopMyItemProductAllListResponse;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopProductSeqResponse;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopProductTypeResponse;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopSearchAutoResponse;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopSearchResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Zalremex server API
 */
public interface ZalremexApi {
    /**
     * Each entry of options becomes one query parameter, its value converted to a string; Retrofit
     * rejects a null key or value in the map.
     */
    @GET("/OApi/RestApiSSL/CY/200900/snsPushInsertToken/v1")
    Call<BaseResponse> snsPushInsertToken(@QueryMap Map<String, Object> options);

    /**
     * A null argument leaves that parameter out of the URL, so it is not signed either.
     */
    @GET("/OApi/RestApiSSL/CY/200900/snsPhotoView/v1")
    Call<NotificataionPhotoResponse> snsPhotoView(@Query("apiViewType") String apiViewType, @Query("photoImg") String photoImg, @Query("thumbSize") String thumbSize, @Query("reactionType") String reactionType);

    /**
     * Two overloads share this path: this one sends only the common parameters, the next adds the
     * given options.
     */
    @GET("/OApi/RestApiSSL/CY/200900/info_init_cy/v1")
    Call<InfoInitResponse> infoInit();

    @GET("/OApi/RestApiSSL/CY/200900/info_init_cy/v1")
    Call<InfoInitResponse> infoInit(@QueryMap Map<String, Object> options);

    @GET("/OApi/RestApiSSL/CY/200900/snsNotificationList/v1")
    Call<NotificationListResponse> snsNotificationList(@QueryMap Map<String, Object> options);

    @GET("/OApi/RestApiSSL/CY/200900/snsProfileUpdateFriendSetting/v1")
    Call<BaseResponse> snsProfileUpdateFriendSetting(@QueryMap Map<String, Object> options);

    @GET("/OApi/RestApiSSL/CY/200900/snsProfileView/v1")
    Call<ProfileViewResponse> snsProfileView(@QueryMap Map<String, Object> options);

    // 신고 API
    @POST("/OApi/RestApiSSL/CY/200900/Creport/v1")
    Call<BaseResponse> cReport(@QueryMap Map<String, Object> options);

    /**
     * reqCnt is sent as its decimal text, so 20 becomes reqCnt=20.
     */
    @GET("/OApi/RestApiSSL/CY/200900/infoInitHome/v1")
    Call<HomeResponse> infoHome(@Query("reqCnt") int reqCnt, @Query("recommendType") String recommendType);

    @GET("/OApi/RestApiSSL/CY/200900/infoExportUrl/v1")
    Call<ExportDataResponse> infoExportUrl();

    @GET("/OApi/RestApiSSL/CY/200900/gemHomeJson/v1")
    Call<ItemShopHomeResponse> gemHomeJson(@QueryMap Map<String, Object> options);

    @GET("/OApi/RestApiSSL/CY/200900/gemProductTypeListJson/v1")
    Call<ItemShopProductTypeResponse> gemProductTypeListJson();

    /**
     * Same path as the no-argument overload above, with the options added to the query.
     */
    @GET("/OApi/RestApiSSL/CY/200900/gemProductTypeListJson/v1")
    Call<ItemShopProductTypeResponse> gemProductTypeListJson(@QueryMap Map<String, Object> options);

    @GET("/OApi/RestApiSSL/CY/200900/gemProductTypeCodeListJson/v1")
    Call<ItemShopCategoryProductResponse> gemProductTypeCodeListJson(@QueryMap Map<String, Object> options);

    @GET("/OApi/RestApiSSL/CY/200900/gemProductSeqJson/v1")
    Call<ItemShopProductSeqResponse> gemProductSeqJson(@QueryMap Map<String, Object> options);

    @GET("/OApi/RestApiSSL/CY/200900/gemSearchProductListJson/v1")
    Call<ItemShopSearchResponse> gemSearchProductListJson(@QueryMap Map<String, Object> options);

    @GET("/OApi/RestApiSSL/CY/200900/gemSearchAutoListJson/v1")
    Call<ItemShopSearchAutoResponse> gemSearchAutoListJson(@QueryMap Map<String, Object> options);

    @GET("/OApi/RestApiSSL/CY/200900/gemProductRecommendListJson/v1")
    Call<RecommendResponse> gemProductRecommendListJson(@QueryMap Map<String, Object> options);

    @GET("/OApi/RestApiSSL/CY/200900/gemMyItemListJson/v1")
    Call<ItemShopMyItemListResponse> gemMyItemListJson(@QueryMap Map<String, Object> options);

    @GET("/OApi/RestApiSSL/CY/200900/gemMyProductTypeCodeSummaryListJson/v1")
    Call<PurchaseItemsResponse> gemMyProductTypeCodeSummaryListJson(@QueryMap Map<String, Object> options);

    @GET("/OApi/RestApiSSL/CY/200900/gemMyProductTypeCodeAllListJson/v1")
    Call<ItemShopMyItemProductAllListResponse> gemMyProductTypeCodeAllListJson(@QueryMap Map<String, Object> options);

    @GET("/OApi/RestApiSSL/CY/200900/gemOrderPayJson/v1")
    Call<ItemShopItemPurchaseResponse> gemOrderPayJson(@QueryMap Map<String, Object> options);

    @GET("/OApi/RestApiSSL/CY/200900/gemFreeDownloadProductSeqJson/v1")
    Call<ItemShopFreeDownloadProductSeqResponse> gemFreeDownloadProductSeqJson(@QueryMap Map<String, Object> options);

    @GET("/OApi/RestApiSSL/CY/200900/gemAllProductSummaryListJson/v1")
    Call<AllProductInfoResponse> gemAllProductSummaryListJson(@QueryMap Map<String, Object> options);

    /**
     * page and rcnt are sent as decimal numbers; a null noticeType or noticeSubType is left out of
     * the query.
     */
    @GET("/OApi/RestApiSSL/CY/200900/notice_list_cy/v1")
    Call<NoticeListResponse> noticeListCy(@Query("noticeType") String noticeType, @Query("page") int page, @Query("rcnt") int rcnt, @Query("noticeSubType") String noticeSubType);

    /**
     * seq is taken as a String and sent unchanged apart from URL encoding.
     */
    @GET("/OApi/RestApiSSL/CY/200900/notice_view_cy/v1")
    Call<NoticeViewResponse> noticeViewCy(@Query("noticeType") String noticeType, @Query("seq") String seq);
}
