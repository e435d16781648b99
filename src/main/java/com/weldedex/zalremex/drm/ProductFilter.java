/*
 * Holds the SaleType enum, which has three constants: PAID, FREE and ALL.
 */
package com.weldedex.zalremex.drm;

public final class ProductFilter
{
    public enum SaleType
    {
        PAID, 
        FREE, 
        ALL;
    }
}
