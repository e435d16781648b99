/*
 * Plain holder, not a RealmModel, for one product highlight. It holds an image, a colour code, a
 * description and three integer sequence numbers, each tagged with a @Key name. The int fields
 * read 0 until they are set.
 */
package com.weldedex.zalremex.data.BasicInfo;

import com.weldedex.zalremex.data.annotation.Key;

public class HotProductInfo {

    @Key("hotImg")
    private String hotImg;
    @Key("hotRgbCode")
    private String hotRgvCode;
    @Key("hotDesc")
    private String hotDesc;
    @Key("productTypeSeq")
    private int productTypeSeq;
    @Key("categorySeq")
    private int categorySeq;
    @Key("productSeq")
    private int productSeq;

    public String getHotImg() {
        return hotImg;
    }

    public void setHotImg(String hotImg) {
        this.hotImg = hotImg;
    }

    public String getHotRgvCode() {
        return hotRgvCode;
    }

    public void setHotRgvCode(String hotRgvCode) {
        this.hotRgvCode = hotRgvCode;
    }

    public String getHotDesc() {
        return hotDesc;
    }

    public void setHotDesc(String hotDesc) {
        this.hotDesc = hotDesc;
    }

    public int getProductTypeSeq() {
        return productTypeSeq;
    }

    public void setProductTypeSeq(int productTypeSeq) {
        this.productTypeSeq = productTypeSeq;
    }

    public int getCategorySeq() {
        return categorySeq;
    }

    public void setCategorySeq(int categorySeq) {
        this.categorySeq = categorySeq;
    }

    public int getProductSeq() {
        return productSeq;
    }

    public void setProductSeq(int productSeq) {
        this.productSeq = productSeq;
    }
}
