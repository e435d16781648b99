/*
 * Callbacks a view fires for paid, download, use-now and close taps.
 */
package com.weldedex.zalremex.sns.itemshop.view;

public interface ItemShopViewCallback {
    void onPaidClick();

    public void onDownloadClick();

    void onUseNowClick();

    public void onCloseClick();
}
