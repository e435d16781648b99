/*
 * Stores favorite items in a Realm table and mirrors them in a shared map from item id to set id.
 * toggleFavorite decides between add and remove, and refuses an add once 20 favorites of a type
 * exist. Add and remove commit a transaction, then update the map and return the new count for the
 * type. Every Realm access goes through runRealm, which opens and closes a Realm on each call and
 * returns null on any failure. The class initializer fills the map from all stored rows and drops
 * rows for items BrushManager no longer knows.
 */
package com.weldedex.zalremex.render.favorite;

import android.content.Context;

import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.editor.decoration.SetItemInfo;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.xui.R;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class FavoriteCache {

    public enum ChangeType {
        None,
        Add,
        Remove,
        Full
    }

    /**
     * Result of toggleFavorite: what changed and how many favorites of that product type exist
     * afterwards; count stays 0 for None and Full.
     */
    public static final class ToggleResult {
        public ChangeType type;
        public long count;

        public ToggleResult(ChangeType type, long count) {
            this.type = type;
            this.count = count;
        }
    }

    /**
     * 99999 is the set id that createFavoriteTab gives the favorites tab, so an item toggled from
     * that tab is already a favorite.
     */
    public static boolean isFavoriteTabId(int setId) {
        return 99999 == setId;
    }

    /**
     * From the favorites tab the item is removed without a lookup; elsewhere the table is checked
     * by item id alone. A null from the helpers means the Realm call failed and yields None.
     * Example: with 20 Filter rows stored, toggling a new Filter item returns Full with count 0
     * and writes nothing.
     */
    static public ToggleResult toggleFavorite(BrushManager.ProductType2 productType, int setId, int itemId) {
        long result = 0;
        ChangeType type = ChangeType.None;
        if (isFavoriteTabId(setId)) {
            Long longResult = removeFavorite(productType, itemId);
            if (longResult != null) {
                type = ChangeType.Remove;
                result = longResult;
            } else {
                type = ChangeType.None;
            }

        } else {
            if (isFavorite(itemId, false)) {
                Long longResult = removeFavorite(productType, itemId);
                if (longResult != null) {
                    type = ChangeType.Remove;
                    result = longResult;
                } else {
                    type = ChangeType.None;
                }

            } else {
                if (isFavoriteFull(productType)) {
                    return new ToggleResult(ChangeType.Full, 0);

                } else {
                    Long longResult = addFavorite(productType, setId, itemId);
                    if (longResult != null) {
                        type = ChangeType.Add;
                        result = longResult;
                    } else {
                        type = ChangeType.None;
                    }
                }
            }

        }

        return new ToggleResult(type, result);
    }

    private static final Long addFavorite(final BrushManager.ProductType2 productType, final int setId, final int itemId) {
        return runRealm(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                FavoriteItem item = new FavoriteItem();
                item.setProductType(productType.productId);
                item.setSetId(setId);
                item.setItemId(itemId);
                item.setTime(System.currentTimeMillis());
                // itemId is the primary key, so adding an item again overwrites its set id, type
                // and time instead of creating a second row.
                realm.copyToRealmOrUpdate(item);

            }
        }, new RealmCallback<Long>() {
            @Override
            public Long execute(Realm realm) {
                // Runs only after the transaction has committed, because a failed transaction
                // throws inside runRealm and the callback is skipped.
                updateCache(ChangeType.Add, setId, itemId);
                return queryByType(realm, productType).count();
            }
        });
    }

    private static final Long removeFavorite(final BrushManager.ProductType2 productType, final int itemId) {
        return runRealm(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Deletes by item id whatever the product type; a missing row is not an error, and
                // the map and count are still updated.
                FavoriteItem data = queryByItem(realm, itemId).findFirst();
                if (data != null) {
                    RealmObject.deleteFromRealm(data);
                }
            }
        }, new RealmCallback<Long>() {
            @Override
            public Long execute(Realm realm) {
                updateCache(ChangeType.Remove, -1, itemId);
                return queryByType(realm, productType).count();
            }
        });
    }

    /**
     * Deletes every row whose item id is in removeList in one transaction, then prunes the map;
     * the list must not be empty, because an empty one leaves the query unfiltered.
     */
    private static void removeFavoriteItems(final ArrayList<Integer> removeList) {
        Boolean result = (Boolean) runRealm(new Realm.Transaction() {

            @Override
            public void execute(Realm realm) {
                RealmQuery<FavoriteItem> query = realm.where(FavoriteItem.class);
                int count = removeList.size();
                for (int i = 0; i < count; ++i) {
                    // Builds itemId = a OR itemId = b and so on, with no or() after the last term;
                    // example: [5, 9] gives equalTo(5).or().equalTo(9).
                    query.equalTo("itemId", removeList.get(i));
                    if (i != count - 1) {
                        query.or();
                    }
                }
                query.findAll().deleteAllFromRealm();

            }
        }, ReturnTrueCallback.ALWAYS_TRUE);

        // The result is null when runRealm caught a failure, so the map is pruned only after a
        // committed delete.
        if (result != null) {
            if (result) {
                removeFromCache(removeList);
            }
        }
    }


    static interface RealmCallback<T> {
        T execute(Realm realm);
    }

    final static Boolean alwaysTrue() {
        return true;
    }

    /**
     * Item id to set id for stored favorites of all product types, newest first as loaded, with
     * later additions appended; updates lock on the map itself.
     */
    static private final LinkedHashMap<Integer, Integer> favoriteCache;

    /**
     * Reads the rows of the given type, or all rows when productType is null, sorted newest first
     * by time. Items unknown to BrushManager are left out and deleted after the reading Realm has
     * closed; the returned map is a new one.
     */
    public static LinkedHashMap<Integer, Integer> loadFavorites(final BrushManager.ProductType2 productType) {
        final BrushManager brushManager = BrushManager.getInstance();

        final LinkedHashMap<Integer, Integer> result = new LinkedHashMap<Integer, Integer>();
        final ArrayList<Integer> removeList = new ArrayList<Integer>();
        runRealm(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<FavoriteItem> queryResult = queryByType(realm, productType).findAllSorted(
                        "time", Sort.DESCENDING);

                if (queryResult != null && queryResult.isLoaded()) {
                    Iterator<FavoriteItem> iterator = queryResult.iterator();
                    while (iterator.hasNext()) {
                        FavoriteItem data = iterator.next();
                        int setId = data.getSetId();
                        int itemId = data.getItemId();
                        if (hasProduct(brushManager, itemId)) {
                            result.put(itemId, setId);
                        } else {
                            removeList.add(itemId);
                        }
                    }
                }

            }
        }, null);

        // drop stored favorites whose product no longer exists
        if( removeList.isEmpty() == false ) {
            // During class initialization favoriteCache is still null, so removeFromCache returns
            // early and only the table is pruned.
            removeFavoriteItems(removeList);
        }

        return result;
    }

    private static boolean hasProduct(BrushManager brushManager, int itemId) {
        return brushManager.getItem(itemId) != null;
    }

    /**
     * The count is grouped by queryByType, so Filter and FilterLive share one limit of 20.
     */
    private static boolean isFavoriteFull(BrushManager.ProductType2 productType) {
        long count = countFavorites(productType);
        return count >= 20;
    }

    /**
     * With useCache the map answers without opening Realm; otherwise rows with this item id are
     * counted, and a failed query counts as not a favorite.
     */
    public static boolean isFavorite(final int itemId, final boolean useCache) {
        if (useCache) {
            return !(favoriteCache.get(itemId) == null);
        } else {
            Long count = runRealm(null, new RealmCallback<Long>() {
                @Override
                public Long execute(Realm realm) {
                    return queryByItem(realm, itemId).count();
                }
            });
            return (count != null && count > 0) ? true : false;
        }
    }

    public static long countFavorites(final BrushManager.ProductType2 productType) {
        Long count = runRealm(null, new RealmCallback<Long>() {
            @Override
            public Long execute(Realm realm) {
                return queryByType(realm, productType).count();
            }
        });
        // A failed query gives 0, which lets isFavoriteFull allow the add.
        return count != null ? count : 0L;
    }

    private static RealmQuery<FavoriteItem> queryByItem(Realm realm, int itemId) {
        return realm.where(FavoriteItem.class).equalTo(
                "itemId", itemId);
    }

    /**
     * A null productType matches every row; Filter and FilterLive are matched together, so either
     * one lists favorites of both.
     */
    private static RealmQuery<FavoriteItem> queryByType(Realm realm, BrushManager.ProductType2 productType) {
        RealmQuery<FavoriteItem> query = realm.where(FavoriteItem.class);
        if (productType != null) {
            if (productType == BrushManager.ProductType2.Filter
                    || productType == BrushManager.ProductType2.FilterLive) {
                query.equalTo("productType",
                        BrushManager.ProductType2.Filter.productId)
                        .or()
                        .equalTo("productType",
                                BrushManager.ProductType2.FilterLive.productId);
            } else {
                query.equalTo("productType",
                        productType.productId);
            }
        }
        return query;
    }

    /**
     * Applies one Add or Remove to the map under its lock; other types and null leave it
     * unchanged, and exceptions are reported, not thrown.
     */
    private static void updateCache(ChangeType type, int setId, int itemId) {
        try {
            if (type == null) {
                return;
            }
            synchronized (favoriteCache) {
                if (type == ChangeType.Add) {
                    favoriteCache.put(itemId, setId);
                } else if (type == ChangeType.Remove) {
                    favoriteCache.remove(itemId);
                } else {
                    return;
                }
            }

        } catch (Exception e) {
            ErrorReporter.logErrorAndReport("updateFavoriteCacheList error", e);
        }
    }

    private static void removeFromCache(ArrayList<Integer> removeList) {
        try {
            if (favoriteCache == null || removeList == null) {
                return;
            }

            if (removeList.isEmpty()) {
                return;
            }

            synchronized (favoriteCache) {
                for (int each : removeList) {
                    favoriteCache.remove(each);
                }
            }

        } catch (Exception e) {
            ErrorReporter.logErrorAndReport("removeFavoriteCacheList error", e);
        }
    }

    /**
     * Opens the default Realm, runs the transaction and then the callback when each is given, and
     * closes the Realm in every case. Any Throwable is reported and swallowed, so null means a
     * failure or no callback.
     */
    private static <T> T runRealm(Realm.Transaction transaction, RealmCallback<T> callback) {
        T result = null;
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            if (transaction != null) {
                realm.executeTransaction(transaction);
            }
            if (callback != null) {
                result = callback.execute(realm);
            }

        } catch (Throwable e) {
            ErrorReporter.reportException(e, true);

        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return result;
    }

    static private SetItemInfo favoriteTab = null;

    /**
     * Built on the first call and reused afterwards, so only the first call's context sets the
     * name.
     */
    public static SetItemInfo getFavoriteTab(Context c) {
        if (favoriteTab == null) {
            favoriteTab = createFavoriteTab(c);
        }
        return favoriteTab;
    }

    static private final ArrayList<Integer> presetFavoriteIds;

    static {
        // presetFavoriteIds is assigned first; favoriteCache stays null until loadFavorites
        // returns.
        synchronized (FavoriteCache.class) {
            presetFavoriteIds = loadPresetIds();
            favoriteCache = loadFavorites(null);
        }
    }

    public static boolean isPresetFavorite(int itemId) {
        return presetFavoriteIds.contains(itemId);
    }

    /**
     * setId must stay 99999 so isFavoriteTabId recognizes this tab; without a context the name
     * falls back to a fixed label.
     */
    static private SetItemInfo createFavoriteTab(Context c) {
        SetItemInfo set = new SetItemInfo();
        set.setId = 99999;
        set.setName = c != null ? c.getString(R.string.edit_filter_favorites) : "Favorites";
        set.imageUrl = "file:///android_asset/favorite/on.png";
        set.owned = false;
        set.recent = false;
        set.needsDownload = false;
        set.needsDownload = false;
        set.owned = false;

        return set;
    }

    static private ArrayList<Integer> loadPresetIds() {
        ArrayList<Integer> filterIds = new ArrayList<Integer>();
        filterIds.add(1964);
        filterIds.add(1965);

        return filterIds;
    }


}
