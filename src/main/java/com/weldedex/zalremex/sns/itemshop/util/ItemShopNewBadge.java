package com.weldedex.zalremex.sns.itemshop.util;

import android.content.Context;

import com.weldedex.camera.common.AppPreferences;
import com.weldedex.xui.R;

/**
 * 쇼핑 상점의 새 아이템 배지 관리 유틸리티 클래스
 */
public final class ItemShopNewBadge {
    /** 컨텍스트 */
    private Context mContext;
    /** 커먼 헬퍼 */
    private AppPreferences appPreferences;
    /** 새로운 아이템 보유 여부 */
    private boolean newItem;
    /** 새로운 아이템 점검 여부  */
    public boolean newItemChecked;

    // instance
    private static ItemShopNewBadge instance;

    /**
     * 생성자 - 멤버 변수 전달을 위한 생성자
     *
     * @param context 컨텍스트
     */
    private ItemShopNewBadge(final Context context) {
        // Keeps the context of the first caller for as long as the shared instance lives.
        mContext = context;
        appPreferences = AppPreferences.getInstance();
        // If no preferences instance is available, both flags stay false and nothing is persisted
        // later.
        if (appPreferences != null) {
            newItem = AppPreferences.isNewIconDisplayed(context);
            newItemChecked = AppPreferences.isActionBarUpdatePending(context);
        }
    }

    /**
     * 공유 인스턴스 반환
     * @param context 컨텍스트
     * @return               인스턴스
     */
    public static ItemShopNewBadge getInstance(final Context context) {
        // Lazily created once; the context of any later call is ignored.
        if (instance == null) {
            instance = new ItemShopNewBadge(context);
        }
        return instance;
    }

    /**
     * 새로운 아이템 점검 여부 지정
     * @param isNew 새로운 아이템 갖고 있는지 여부 점검
     */
    public final void setNewItem(final boolean isNew) {

        // Any call marks the check as done, even when isNew is false.
        newItem = isNew;
        newItemChecked = true;

        if (appPreferences != null) {
            // Saves both flags together so the next process start restores the same badge state.
            AppPreferences.setNewIconState(mContext, newItem, newItemChecked);
        }
    }

    /**
     * 새로운 아이템 보유 여부에 따른 리소스 반환
     * @return                          리소스
     */
    public final int getIconResource() {
        int iconResId;
        // The badge shown reflects only the in-memory flag, which is loaded at construction or set
        // by setNewItem.
        if (newItem) {
            iconResId = R.drawable.selector_button_itemshop_myitem_new;
        } else { // 기본값 반환
            iconResId = R.drawable.selector_button_itemshop_myitem;
        }

        return iconResId;
    }
}
