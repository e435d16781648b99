/*
 * Declares accessors for five stored product-set fields: a getter for each, and a setter for all
 * but productSetDetailImg. The proxy class aj implements this interface.
 */
package io.realm;

public interface ProductSetDetailRealmProxyInterface {

    public int realmGet$productSetFileSeq();
    public void realmSet$productSetFileSeq(int value);
    public String realmGet$productSetPreviewImg();
    public void realmSet$productSetPreviewImg(String value);
    public String realmGet$productSetDetailImg();
    public String realmGet$productSetXml();
    public void realmSet$productSetXml(String value);
    public int realmGet$setNo();
    public void realmSet$setNo(int value);
}
