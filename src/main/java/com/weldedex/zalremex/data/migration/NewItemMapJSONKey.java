/*
 * Holds the key names used to read an item map JSON document; NewSetMap uses the set, productList,
 * setGroupList, setList and itemList keys to walk the product, set group, set and item levels.
 */
package com.weldedex.zalremex.data.migration;

/**
 * Each value matches its field name, and only the string value decides which JSON key is read.
 */
public class NewItemMapJSONKey {
    public static final String           preLoad           = "preLoad";
    public static final String           country           = "country";
    public static final String           set               = "set";
    public static final String           productList       = "productList";
    public static final String           productId         = "productId";
    public static final String           setGroupList      = "setGroupList";
    public static final String           setGroupId        = "setGroupId";
    public static final String           setName           = "setName";
    public static final String           setList           = "setList";
    public static final String           setId             = "setId";
    public static final String           itemList          = "itemList";
    public static final String           itemId            = "itemId";

}
