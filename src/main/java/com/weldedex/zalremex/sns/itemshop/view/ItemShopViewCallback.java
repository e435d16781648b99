package com.weldedex.zalremex.sns.itemshop.view;

public interface ItemShopViewCallback {
    void onShowStart();

    public void onShowEnd();

    void onHideStart();

    public void onHideEnd();
}
