package com.weldedex.zalremex.sns.itemshop.api;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.data.annotation.Api;
import com.weldedex.zalremex.data.annotation.Key;
import com.weldedex.zalremex.sns.itemshop.data.ProductFile;
import com.weldedex.zalremex.sns.itemshop.data.PromotionFile;

/**
 * 아이템 구매 응답 정보
 */
@Api("Item_purchase")
public class ItemShopItemPurchaseResponse extends BaseResponse {

    /**
     * 영수증 오류
     */
    public static final String CODE_RECEIPT_ERROR = "RET0010";

    /**
     * 소지 한계치 초과
     */
    public static final String CODE_PURCHASE_EXCESS = "RET0011";

    /**
     * The "data" key maps to another instance of this same class, so the purchase fields below can
     * be read from that nested object.
     */
    @Key("data")
    private ItemShopItemPurchaseResponse data;

    /**
     * This field and the ones after it are filled only when their own keys are present; otherwise
     * they keep Java defaults (null).
     */
    @Key("productFile")
    private ProductFile productFile;

    @Key("storeUid")
    private String storeUid;

    @Key("payUid")
    private String payUid;

    @Key("promotionType")
    private String promotionType;

    @Key("promotion")
    private PromotionFile promotion;

    /**
     * 응답 정보
     * @return 응답 데이터
     */
    public ItemShopItemPurchaseResponse getData() {
        // Reads the nested instance; call the other getters on it to reach the purchase payload.
        return data;
    }


    /**
     * 프로덕트 파일 정보 반환
     * @return 파일 정보
     */
    public ProductFile getProductFile() {
        return productFile;
    }

    /**
     * 마켓 고유번호 반환
     * @return 번호
     */
    public String getStoreUid() {
        return storeUid;
    }

    /**
     * 결제 고유번호 얻기
     * @return 결제 정보 번호
     */
    public String getPayUid() {
        return payUid;
    }

    /**
     * 프로모션 유형 반환
     * @return 유형 종류
     */
    public String getPromotionType() {
        return promotionType;
    }

    /**
     * 프로모션 파일 정보 반환
     * @return 파일 정보
     */
    public PromotionFile getPromotion() {
        return promotion;
    }
}
