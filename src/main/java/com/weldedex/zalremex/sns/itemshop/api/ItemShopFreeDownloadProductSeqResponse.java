/*
 * Response type for the ItemShop_free_download API; its single public field, keyed "data", carries
 * the downloaded product's ProductFile.
 */
package com.weldedex.zalremex.sns.itemshop.api;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.data.annotation.Api;
import com.weldedex.zalremex.data.annotation.Key;
import com.weldedex.zalremex.sns.itemshop.data.ProductFile;

@Api("ItemShop_free_download")
public class ItemShopFreeDownloadProductSeqResponse extends BaseResponse{
    @Key("data")
    public ProductFile productFile;
}
