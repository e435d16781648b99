/*
 * Keeps a lazily built, ordered table of brush catalog entries keyed by catalog ID string, and
 * answers whether an ID is recognised. getCatalog builds the map on its first call and hands the
 * same mutable map and entry objects to every later caller, so a change to an entry's loaded or
 * visible flag is seen everywhere. isKnownCatalogId looks in that table and also accepts one extra
 * fallback ID, chosen from AuthFlags.enabled, which has no entry in the table.
 */
package com.weldedex.zalremex.catalog;

import android.text.TextUtils;

import com.weldedex.zalremex.BrushManager;
import com.sollara.nextmem.auth.flags.AuthFlags;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CatalogRegistry
{
    /**
     * Null until the first getCatalog call fills it; later calls return this same map.
     */
    private static Map<String, CatalogEntry> catalog = null;
    
    /**
     * 알려진 카탈로그 ID 인가?
     */
    public static boolean isKnownCatalogId(final String catalogId)
    {
        // Null or empty IDs are rejected before any lookup, so they never cause the table to be
        // built.
        boolean result = false;
        if (!TextUtils.isEmpty(catalogId))
        {
            // The table is checked first, and the fallback ID is compared separately because
            // neither of its two possible values is a key in the table.
            if (getCatalog().get(catalogId) != null)
            {
                result = true;
            }
            else if (getFallbackCatalogId().equals(catalogId))
            {
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Evaluated on every call, so the accepted fallback ID follows the current value of
     * AuthFlags.enabled rather than its value when the table was built.
     */
    private static String getFallbackCatalogId()
    {
        return AuthFlags.enabled ? "2414" : "2903";
    }
    
    /**
     * 카탈로그 ID 정보
     */
    public static Map<String, CatalogEntry> getCatalog()
    {
        if (catalog != null)
        {
            return catalog;
        }
        
        // LinkedHashMap keeps insertion order, so iterating the catalog yields entries in the
        // order of the puts below, grouped by product type: Border, Brush, Collage, Decoration,
        // Hair, Light, Makeup, Filter, then the collage entry with no group.
        catalog = new LinkedHashMap<String, CatalogEntry>();
        
        // Every entry passes its own map key as the key argument, so getNumericKey on a looked-up
        // entry returns that same ID as an int; Border entries also set an assetDir, which makes
        // their icon path category/assetDir/on.png.
        catalog.put("1642", new CatalogEntry(BrushManager.ProductType2.Border.productId,
                BrushManager.Category2.BorderSimple.category, null, "164212", "1642"));
        catalog.put("1643", new CatalogEntry(BrushManager.ProductType2.Border.productId,
                BrushManager.Category2.BorderPattern.category, null, "16432", "1643"));
        catalog.put("1644", new CatalogEntry(BrushManager.ProductType2.Border.productId,
                BrushManager.Category2.BorderTheme.category, null, "16446", "1644"));
        
        // Brush entries leave both style and assetDir null, so getIconPath resolves to
        // category/on.png and IDs that share a category, such as 1636 and 1637, share the same
        // icon path.
        catalog.put("1636", new CatalogEntry(BrushManager.ProductType2.Brush.productId,
                BrushManager.Category2.BrushDash.category, null, null, "1636"));
        catalog.put("1637", new CatalogEntry(BrushManager.ProductType2.Brush.productId,
                BrushManager.Category2.BrushDash.category, null, null, "1637"));
        catalog.put("1634", new CatalogEntry(BrushManager.ProductType2.Brush.productId,
                BrushManager.Category2.BrushOutline.category, null, null, "1634"));
        catalog.put("1635", new CatalogEntry(BrushManager.ProductType2.Brush.productId,
                BrushManager.Category2.BrushOutline.category, null, null, "1635"));
        catalog.put("1638", new CatalogEntry(BrushManager.ProductType2.Brush.productId,
                BrushManager.Category2.BrushStamp.category, null, null, "1638"));
        catalog.put("1632", new CatalogEntry(BrushManager.ProductType2.Brush.productId,
                BrushManager.Category2.BrushSolid.category, null, null, "1632"));
        catalog.put("1633", new CatalogEntry(BrushManager.ProductType2.Brush.productId,
                BrushManager.Category2.BrushSolid.category, null, null, "1633"));
        
        // Both collage background entries share a category but differ in assetDir, which keeps
        // their icon paths distinct.
        catalog.put("3042", new CatalogEntry(BrushManager.ProductType2.Collage.productId,
                BrushManager.Category2.CollageBackground.category, null, "30421", "3042"));
        catalog.put("2976", new CatalogEntry(BrushManager.ProductType2.Collage.productId,
                BrushManager.Category2.CollageBackground.category, null, "29768", "2976"));
        
        // Decoration entries, like Brush, have no assetDir, so IDs sharing a category such as
        // Comicmask or Heart also share an icon path.
        catalog.put("1627", new CatalogEntry(BrushManager.ProductType2.Decoration.productId,
                BrushManager.Category2.Character.category, null, null, "1627"));
        
        catalog.put("1623", new CatalogEntry(BrushManager.ProductType2.Decoration.productId,
                BrushManager.Category2.Comicmask.category, null, null, "1623"));
        catalog.put("1624", new CatalogEntry(BrushManager.ProductType2.Decoration.productId,
                BrushManager.Category2.Comicmask.category, null, null, "1624"));
        catalog.put("1625", new CatalogEntry(BrushManager.ProductType2.Decoration.productId,
                BrushManager.Category2.Comicmask.category, null, null, "1625"));
        catalog.put("1626", new CatalogEntry(BrushManager.ProductType2.Decoration.productId,
                BrushManager.Category2.Comicmask.category, null, null, "1626"));
        
        catalog.put("1630", new CatalogEntry(BrushManager.ProductType2.Decoration.productId,
                BrushManager.Category2.Frame.category, null, null, "1630"));
        catalog.put("1631", new CatalogEntry(BrushManager.ProductType2.Decoration.productId,
                BrushManager.Category2.Frame.category, null, null, "1631"));
        
        catalog.put("1617", new CatalogEntry(BrushManager.ProductType2.Decoration.productId,
                BrushManager.Category2.Heart.category, null, null, "1617"));
        catalog.put("1618", new CatalogEntry(BrushManager.ProductType2.Decoration.productId,
                BrushManager.Category2.Heart.category, null, null, "1618"));
        catalog.put("1619", new CatalogEntry(BrushManager.ProductType2.Decoration.productId,
                BrushManager.Category2.Heart.category, null, null, "1619"));
        catalog.put("1620", new CatalogEntry(BrushManager.ProductType2.Decoration.productId,
                BrushManager.Category2.Heart.category, null, null, "1620"));
        catalog.put("1621", new CatalogEntry(BrushManager.ProductType2.Decoration.productId,
                BrushManager.Category2.Sticker.category, null, null, "1621"));
        catalog.put("1622", new CatalogEntry(BrushManager.ProductType2.Decoration.productId,
                BrushManager.Category2.Sticker.category, null, null, "1622"));
        catalog.put("1628", new CatalogEntry(BrushManager.ProductType2.Decoration.productId,
                BrushManager.Category2.Text.category, null, null, "1628"));
        catalog.put("1629", new CatalogEntry(BrushManager.ProductType2.Decoration.productId,
                BrushManager.Category2.Text.category, null, null, "1629"));
        
        catalog.put("1645", new CatalogEntry(BrushManager.ProductType2.Hair.productId,
                BrushManager.Category2.Hair.category, null, null, "1645"));
        
        // Each Light entry has its own category and its own assetDir.
        catalog.put("1639", new CatalogEntry(BrushManager.ProductType2.Light.productId,
                BrushManager.Category2.LightColor.category, null, "16395", "1639"));
        catalog.put("1640", new CatalogEntry(BrushManager.ProductType2.Light.productId,
                BrushManager.Category2.LightShape.category, null, "16401", "1640"));
        catalog.put("1641", new CatalogEntry(BrushManager.ProductType2.Light.productId,
                BrushManager.Category2.LightTheme.category, null, "16419", "1641"));
        
        catalog.put("1903", new CatalogEntry(BrushManager.ProductType2.Makeup.productId,
                BrushManager.Category2.Makeup.category, null, null, "1903"));
        
        // Filter entries are the only ones with a non-null style, passed as the third constructor
        // argument.
        catalog.put("1964", new CatalogEntry(BrushManager.ProductType2.Filter.productId,
                BrushManager.Category2.FilterBasic.category, "Basic", "19644", "1964"));
        catalog.put("3136", new CatalogEntry(BrushManager.ProductType2.Filter.productId,
                BrushManager.Category2.FilterLiveBeauty.category, "Beauty", "31362", "3136"));
        catalog.put("1966", new CatalogEntry(BrushManager.ProductType2.Filter.productId,
                BrushManager.Category2.FilterLiveClassic.category, "Classic", "19662", "1966"));
        catalog.put("1967", new CatalogEntry(BrushManager.ProductType2.Filter.productId,
                BrushManager.Category2.FilterLiveNatural.category, "Natural", "19673", "1967"));
        catalog.put("1965", new CatalogEntry(BrushManager.ProductType2.Filter.productId,
                BrushManager.Category2.FilterArt.category, "Art", "19653", "1965"));
        
        // Unlike every other entry, this one has a null group while sharing the CollageBackground
        // category with the Collage entries above; isKnownCatalogId accepts it like any other key.
        catalog.put("2882", new CatalogEntry(null, BrushManager.Category2.CollageBackground
                .category, null, "28823", "2882"));
        
        return catalog;
    }
}
