/*
 * Holds a recommended product's store data on top of the base set record, filled by
 * queryRecommendSets, whose price decides between an in-place download and opening the product
 * page.
 */
package com.weldedex.zalremex.render.editor.decoration;

public final class RecommendSetInfo extends SetItemInfo {
    public int productSeq;
    public int categorySeq;
    public int productTypeSeq;
    public int setCnt;
    public String productFileSize;
    public String manyLangNm;
    public String defaultFlag;
    public double price;

    public String adType;
    public String adFlag;
    public String adDesc;
    public String adFileUrl;
    public String adLinkUrl;

}
