package com.weldedex.zalremex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.PictureDrawable;
import android.os.Environment;
import android.text.TextUtils;

import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.common.Logger2;
import com.weldedex.camera.common.download.SetPaths;
import com.weldedex.camera.common.imageutil.DebugTimer;
import com.weldedex.camera.common.xml.XmlNode;
import com.weldedex.camera.common.xml.XmlParser;
import com.weldedex.common.crypto.CryptoAES128;
import com.weldedex.zalremex.data.migration.NewSetMap;
import com.weldedex.zalremex.data.migration.SetGroup;
import com.weldedex.zalremex.data.migration.SetItem;
import com.weldedex.zalremex.data.migration.SetObject;
import com.weldedex.zalremex.drm.ProductDrmManager;
import com.weldedex.zalremex.drm.data.MyItemsInfo;
import com.weldedex.zalremex.drm.data.ProductInfo;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.sns.ProfileManager;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

@SuppressWarnings("WeakerAccess")
public class BrushManager {
    /**
     * Integer codes for file extensions, stored per file in ItemEntry.fileExt; checkFileExtension
     * maps a file name to a code and getFileExtension maps a code back to its suffix.
     */
    public static int EXT_SVG = 4;
    public static int EXT_SVGZ = 5;
    private static int EXT_PNG = 0;
    private static int EXT_JPG = 1;
    private static int EXT_CMI = 2;
    private static int EXT_XML = 3;
    /**
     * Returned by checkFileExtension for names that are null, four characters or shorter, or carry
     * none of the known suffixes.
     */
    private static int EXT_UNKNOWN = -1;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile BrushManager instance = null;
    /**
     * Read when a NewSetMap is constructed; only getInstance assigns it, so at least one
     * getInstance call must come before getNewSetMap2 or getCachedSetMap first builds a map.
     */
    private static Context mContext;
    /**
     * Shared set map used by getNewSetMap2; initFields and removeSetItems set it to null so that
     * the next access builds and parses a fresh one.
     */
    private static NewSetMap mNewSetMap;
    /**
     * Separate set map filled once through parseJSONMap and read only by loadAssetItems; nothing
     * in this class clears it again.
     */
    private static NewSetMap setMapCache;
    /**
     * Orders entries newest lastModified first and breaks ties by ascending key; a null on either
     * side compares as equal. Example: lastModified 200 sorts before 100; two entries at 100 with
     * keys 7 and 3 give 7 - 3 = 4, so key 3 comes first.
     */
    public static final Comparator<ItemEntry> newestFirst = (o1, o2) -> {
        if (o1 == null || o2 == null) return 0;

        if (o1.lastModified() == o2.lastModified()) return o1.getKey() - o2.getKey();
        // A smaller lastModified on o2 means o1 is newer, so -1 places o1 ahead.
        return o2.lastModified() < o1.lastModified() ? -1 : 1;
    };
    /**
     * Per category or group id string: true means the listing for that key must be reloaded.
     * getItemsByTypeFlag clears an entry, and loaders, needsRefresh and initRefreshFlag set
     * entries to true.
     */
    private HashMap<String, Boolean> refreshFlag;
    /**
     * Per set id, with the extra key 99999 shared by getItemsByOrder, which clears it, and
     * markRecentSetFlag, which sets it.
     */
    private HashMap<Integer, Boolean> setRefreshFlag;
    /**
     * Keyed by ProductType2.productId; resetCategoryFlags sets every entry to true and
     * setProductEnabled changes a single one.
     */
    private HashMap<String, Boolean> productEnabled;
    /**
     * Per group id: true once loadSetDirectory has handled that group; a missing entry reads as
     * not loaded.
     */
    private HashMap<String, Boolean> loadItemFlag;

    /**
     * A ConcurrentHashMap, so UI lookups can iterate it while the build thread inserts and removes
     * entries.
     */
    private ConcurrentHashMap<Integer, ItemEntry> items = null;
    /**
     * Ensures the asset XML pass runs at most once per initFields cycle; the build thread sets it
     * before starting that pass.
     */
    private boolean assetsLoaded = false;
    /**
     * Non-null while a build thread runs; the thread sets it back to null when it ends, and both
     * start methods refuse to begin a second build while it is set.
     */
    private ItemListBuildThread buildThread = null;

    public BrushManager() {
        initFields();
    }

    /**
     * Lazily creates the shared instance with double-checked locking, then assigns mContext on
     * every call.
     */
    public static BrushManager getInstance() {
        if (instance == null) {
            synchronized (BrushManager.class) {
                if (instance == null) {
                    instance = new BrushManager();
                }
            }
        }

        // Assigned outside the lock and after creation; the constructor does not read mContext, so
        // this ordering is enough for the later NewSetMap construction.
        mContext = CyameraApp.getInstance();
        return instance;
    }

    /**
     * Replaces the shared instance without locking and without assigning mContext; the new
     * constructor's initFields also clears the static mNewSetMap, so the set map is parsed again
     * on next access.
     */
    public static BrushManager createInstance() {
        instance = new BrushManager();
        return instance;
    }

    public static HashMap<Integer, SetObject> getDownloadSetMap() {
        return loadDownloadSetMap();
    }

    /**
     * Collects the sets that are offered for purchase but not owned. Inside one Realm session it
     * loads ProductInfo rows and MyItemsInfo rows for every set id in the set map, then keeps a
     * set when its product exists, has a price above 0 and has no owned row. Example: set 120 with
     * price 2 and no owned row is kept; the same set once owned, or with price 0, or with no
     * product row is dropped. On any Exception or Error the problem is reported and the map
     * collected so far is returned.
     */
    public static HashMap<Integer, SetObject> loadDownloadSetMap() {
        HashMap<Integer, SetObject> downloadSetsMap = new HashMap<>();

        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            ProductDrmManager.getInstance(CyameraApp.getInstance());
            final android.support.v4.util.ArrayMap<Integer, ProductInfo> productHashMap = ProductDrmManager.queryProductMap(realm, new ProductDrmManager.ProductQuery() {
                @Override
                public RealmQuery buildQuery(Realm realm) {
                    NewSetMap setMap = BrushManager.getInstance().getNewSetMap2();
                    RealmQuery realmQuery = realm.where(ProductInfo.class);
                    // The first set id starts the condition and each later one is chained after
                    // or(). With no sets, the query carries no productSeq condition at all.
                    boolean first = true;
                    for (SetObject setObject : setMap.mHashMapSetItem_bySetObject.values()) {
                        if (first) {
                            first = false;
                            realmQuery = realmQuery.equalTo("productSeq", Integer.valueOf(setObject.getSetId()));
                        } else {
                            realmQuery = realmQuery.or().equalTo("productSeq", Integer.valueOf(setObject.getSetId()));
                        }
                    }
                    return realmQuery;
                }
            });

            ProductDrmManager.getInstance(CyameraApp.getInstance());
            // Builds the same productSeq OR condition against the owned-items table, so both maps
            // cover exactly the set ids of the current set map.
            final android.support.v4.util.ArrayMap<Integer, MyItemsInfo> myItemsMap = ProductDrmManager.queryMyItemsMap(realm, new ProductDrmManager.ProductQuery() {
                @Override
                public RealmQuery buildQuery(Realm realm) {
                    NewSetMap setMap = BrushManager.getInstance().getNewSetMap2();
                    RealmQuery realmQuery = realm.where(MyItemsInfo.class);
                    boolean first = true;
                    for (SetObject setObject : setMap.mHashMapSetItem_bySetObject.values()) {
                        if (first) {
                            first = false;
                            realmQuery = realmQuery.equalTo("productSeq", Integer.valueOf(setObject.getSetId()));
                        } else {
                            realmQuery = realmQuery.or().equalTo("productSeq", Integer.valueOf(setObject.getSetId()));
                        }
                    }
                    return realmQuery;
                }
            });

            Iterator<SetObject> setObjectValues = getInstance().getNewSetMap2().mHashMapSetItem_bySetObject.values().iterator();
            while (setObjectValues.hasNext()) {
                SetObject setObject = setObjectValues.next();

                // If either query result is null, no set qualifies and the method returns an empty
                // map.
                if (productHashMap != null && myItemsMap != null
                        && productHashMap.containsKey(setObject.getSetId()) && productHashMap.get(setObject.getSetId()).getPrice() > 0 && !myItemsMap.containsKey(setObject.getSetId())) {
                    downloadSetsMap.put(setObject.getSetId(), setObject);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logErrorAndReport("loadSetListDownload intialize error :", e);
        } catch (Error e) {
            ErrorReporter.logErrorAndReport("loadSetListDownload intialize error :", e);
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        return downloadSetsMap;
    }

    /**
     * Lazily builds a set map parsed with parseJSONMap rather than parseFileMap; loadAssetItems
     * resolves asset item keys against this map.
     */
    private static NewSetMap getCachedSetMap() {
        if (setMapCache == null) {
            setMapCache = new NewSetMap(mContext);
            setMapCache.parseJSONMap();
        }
        return setMapCache;
    }

    /**
     * Synchronized on the instance. Creates the shared map when needed and runs parseFileMap
     * whenever any of its three lookup tables is null, so a parse that leaves a table unset is
     * attempted again on the next call. Callers index those tables directly and rely on this
     * check.
     */
    public synchronized NewSetMap getNewSetMap2() {
        if (mNewSetMap == null) {
            mNewSetMap = new NewSetMap(mContext);
        }

        if (mNewSetMap.mHashMapSetItem_byKey == null || mNewSetMap.mHashMapSetItem_bySetGroup == null || mNewSetMap.mHashMapSetItem_bySetObject == null) {
            Logger2.e("============================================================================");
            Logger2.e("======================= getNewSetMap() - 파일구조파싱 ===========================");
            Logger2.e("============================================================================");
            mNewSetMap.parseFileMap();
        }
        return mNewSetMap;
    }

    /**
     * Discards every index and flag and starts a full build. If a build thread is still running,
     * startFullBuild only logs, and that running thread keeps writing into whatever maps it reads
     * from then on.
     */
    public void resetInstance(Context _context) {
        Logger2.e("=========================================================================");
        Logger2.e("======================= resetInstance() - 초기화 ===========================");
        Logger2.e("=========================================================================");
        initFields();
        startFullBuild(_context);
    }

    /**
     * The flag maps are recreated before initRefreshFlag and resetCategoryFlags run, because those
     * methods seed their entries according to whether the maps are empty. buildThread is left
     * unchanged here.
     */
    private void initFields() {
        mNewSetMap = null;
        items = new ConcurrentHashMap<>();
        refreshFlag = new HashMap<>();
        setRefreshFlag = new HashMap<>();
        productEnabled = new HashMap<>();
        assetsLoaded = false;

        initRefreshFlag();
        resetCategoryFlags();
        initLoadFlag();
    }

    /**
     * Marks only the last two Category2 constants, All and Recent, as loaded; every real group
     * starts out absent and therefore not loaded.
     */
    private void initLoadFlag() {
        loadItemFlag = new HashMap<>();

        Category2 categories[] = Category2.values();
        // These positions depend on All and Recent staying the last two enum constants.
        loadItemFlag.put(categories[categories.length - 1].category, true);
        loadItemFlag.put(categories[categories.length - 2].category, true);
    }

    /**
     * On the first call every Category2 key is set to true; later calls set every key already
     * present to true, which includes group ids added later through needsRefresh or the loaders.
     * Set flags are reset as well, and any exception is swallowed.
     */
    public synchronized void initRefreshFlag() {
        try {
            if (refreshFlag.isEmpty()) {
                for (Category2 category : Category2.values()) {
                    refreshFlag.put(category.category, true);
                }
            } else {
                // The loop walks a copied key array, so the puts never interfere with iteration.
                for (Object obj : refreshFlag.keySet().toArray()) {
                    refreshFlag.put((String) obj, true);
                }
            }
            resetSetFlags();
        } catch (Exception ignored) {
        }
    }

    /**
     * Only set ids already recorded are raised; ids not yet seen read as true anyway through
     * isSetEnabled.
     */
    private void resetSetFlags() {
        for (Object obj : setRefreshFlag.keySet().toArray()) {
            setRefreshFlag.put((Integer) obj, true);
        }
    }

    public void markRecentSetFlag() {
        setRefreshFlag.put(99999, true);
    }

    /**
     * The first call seeds every ProductType2 id with true; later calls set every existing key to
     * true. A put on an existing key does not structurally change a HashMap, so changing values
     * while iterating keySet is allowed.
     */
    public void resetCategoryFlags() {
        if (productEnabled.isEmpty()) {
            for (ProductType2 productType : ProductType2.values()) {
                productEnabled.put(productType.productId, true);
            }
        } else {
            for (String key : productEnabled.keySet()) {
                productEnabled.put(key, true);
            }
        }

        // Filter's id plus "Live" gives "filterLive", the same string as FilterLive.productId.
        productEnabled.put(ProductType2.Filter.productId + "Live", true);
    }

    /**
     * Unboxes a flag while treating a missing map entry (null) as false.
     */
    private static boolean isTrueBooleanFlag(Boolean flag) {
        if (flag == null) return false;
        return flag.booleanValue();
    }

    public boolean isLoadComplete() {
        Category2 categories[] = Category2.values();

        for (int i = 0, cnt = categories.length - 2; i < cnt; i++) {
            if (!isTrueBooleanFlag(loadItemFlag.get(categories[categories.length - 2].category))) {
                return true;
            }
        }

        return (items == null || items.isEmpty());
    }

    /**
     * Starts a build over every category in normal mode, which skips groups already marked loaded;
     * if a build is running it only logs.
     */
    public void startFullBuild(Context _context) {
        if (buildThread == null) {
            buildThread = new ItemListBuildThread(_context, Category2.All, false);
            buildThread.start();
        } else {
            Logger2.e("ItemListBuildThread, initBuildItemList(), AREADY EXIST");
        }
    }

    /**
     * Runs only when external storage reports "mounted" and no build is running; otherwise it
     * returns without doing anything. Storage mode loads the matching groups even when they are
     * already marked loaded.
     */
    public void startSdcardBuild(Context _context, Category2 category) {
        if ("mounted".equals(Environment.getExternalStorageState())
                && buildThread == null) {
            buildThread = new ItemListBuildThread(_context, category, true);
            buildThread.start();
        }
    }

    /**
     * Clears the set's refresh flag and collects matching entries by scanning every item; the list
     * is in map iteration order, not sorted, and is empty when the set has no items.
     */
    public ArrayList<ItemEntry> getItemsBySet(int setId) {
        ArrayList<ItemEntry> retItems = new ArrayList<>();

        setRefreshFlag.put(setId, false);
        for (ItemEntry item : items.values()) {
            if (item.getSetId() == setId) {
                retItems.add(item);
            }
        }

        return retItems;
    }

    /**
     * Returns items in the insertion order of orders' keys; the map values are ignored and ids
     * missing from the index are skipped. Example: keys 5, 9, 2 with 9 absent give [5, 2].
     */
    public ArrayList<ItemEntry> getItemsByOrder(LinkedHashMap<Integer, Integer> orders) {
        // Reads the items field once, so the whole loop works against one map even if initFields
        // replaces the field meanwhile.
        ConcurrentHashMap<Integer, ItemEntry> map = items;
        ArrayList<ItemEntry> retItems = new ArrayList<>();

        setRefreshFlag.put(99999, false);
        for (Integer id : orders.keySet()) {
            if (map.containsKey(id)) {
                retItems.add(map.get(id));
            }
        }

        return retItems;
    }

    /**
     * Same lookup as getItemsByTypeFlag, and it also clears the type's refresh flag.
     */
    public ArrayList<ItemEntry> getItemsByType(String type) {
        return getItemsByTypeFlag(type, true);
    }

    /**
     * Matches each item's categoryName exactly. A null or empty type yields an empty list and
     * leaves every flag unchanged.
     */
    public ArrayList<ItemEntry> getItemsByTypeFlag(String type, boolean refreshFlagOnOff) {
        ArrayList<ItemEntry> retItems = new ArrayList<>();

        if (!TextUtils.isEmpty(type)) {
            if (refreshFlagOnOff) {
                refreshFlag.put(type, false);
            }

            for (ItemEntry item : items.values()) {
                String itemType = item.getItemTypeString();
                if (type.equals(itemType)) {
                    retItems.add(item);
                }
            }
        }

        return retItems;
    }

    /**
     * For every set group whose product id equals productType's and whose group id is not in
     * excludeCategories, appends that group's items without touching refresh flags. Returns null
     * rather than an empty list when no group qualifies; excludeCategories must not be null.
     */
    public ArrayList<ItemEntry> getItemsByProduct(ProductType2 productType, ArrayList<String> excludeCategories) {
        ArrayList<ItemEntry> retItems = null;

        for (SetGroup group : getInstance().getNewSetMap2().mHashMapSetItem_bySetGroup.values()) {
            if (productType.productId.equals(group.getProductId())) {
                if (!excludeCategories.contains(group.getSetGroupId())) {
                    if (retItems == null) retItems = new ArrayList<>();
                    retItems.addAll(getItemsByTypeFlag(group.getSetGroupId(), false));
                }
            }
        }
        return retItems;
    }

    public boolean isBuildIdle() {
        return buildThread == null;
    }

    /**
     * A null category or a key never recorded reads as false here, unlike needsRefresh.
     */
    public boolean isRefreshNeeded(Category2 category) {
        if (category == null) return false;
        return isTrueBooleanFlag(refreshFlag.get(category.category));
    }

    /**
     * A key seen for the first time is recorded as true and reported as needing a refresh, so
     * later initRefreshFlag calls include it too.
     */
    public boolean needsRefresh(String key) {
        boolean flag = false;
        if (!refreshFlag.containsKey(key)) {
            setRefreshFlag(key);
            flag = true;
        } else {
            flag = isTrueBooleanFlag(refreshFlag.get(key));
        }
        return flag;
    }

    /**
     * Sets the category's flag to true, so isRefreshNeeded reports true until the next
     * getItemsByType call for it clears the flag.
     */
    public void markCategoryRefreshed(Category2 category) {
        refreshFlag.put(category.category, true);
    }

    public void setRefreshFlag(String key) {
        refreshFlag.put(key, true);
    }

    /**
     * A null product type or an id not in the map reads as false.
     */
    public boolean isProductEnabled(ProductType2 productType) {
        if (productType == null) return false;
        return isTrueBooleanFlag(productEnabled.get(productType.productId));
    }

    /**
     * An unknown set id is recorded as true, so it starts out needing a refresh and is covered by
     * later resetSetFlags calls.
     */
    public boolean isSetEnabled(int setId) {
        if (!setRefreshFlag.containsKey(setId)) {
            setRefreshFlag.put(setId, true);
        }
        return isTrueBooleanFlag(setRefreshFlag.get(setId));
    }

    public void setProductEnabled(ProductType2 productType, boolean flag) {
        productEnabled.put(productType.productId, flag);
    }

    /**
     * The build thread calls this as its last step so that the Recent listing reloads after each
     * build.
     */
    public void markRecentRefreshed() {
        refreshFlag.put(Category2.Recent.category, true);
    }

    /**
     * Cuts a name at its first underscore. Examples: "on_55" gives "on", "on" stays "on", and null
     * stays null.
     */
    private static String stripSuffix(String key) {
        if (key == null) return null;

        if (key.contains("_")) {
            try {
                return key.substring(0, key.indexOf("_"));
            } catch (Exception ignored) {
            }
        }

        return key;
    }

    /**
     * Takes the text after the first underscore and then cuts it at the next one; "1203_on_55"
     * gives "on", and a key without an underscore gives null. A null itemKey throws.
     */
    public static String getKeySuffix(String itemKey) {
        int index = itemKey.indexOf("_");
        if (index >= 0) {
            return stripSuffix(itemKey.substring(index + 1));
        } else {
            return stripSuffix(null);
        }
    }

    public ItemEntry getItem(int key) {
        return items.get(key);
    }

    /**
     * Parses keys shaped like getFileKey and getTimestampedKey produce. Example: "1203_on_55"
     * yields id 1203 and file name "on", and the entry for 1203 is returned only if its file list
     * holds "on" ignoring case. A non-numeric id leaves id 0; a key with no underscore makes
     * substring(0, -1) throw.
     */
    public ItemEntry getItemByKey(String itemKey) {
        int id = 0;

        int index = itemKey.indexOf("_");
        String idString = itemKey.substring(0, index);
        String fileName = stripSuffix(itemKey.substring(index + 1));

        try {
            id = Integer.parseInt(idString);
        } catch (NumberFormatException ignored) {
        }

        ItemEntry entry = items.get(id);
        // The empty branch keeps the found entry; every other case drops it to null.
        if (entry != null && entry.isExist(fileName)) {
        } else {
            entry = null;
        }

        return entry;
    }

    /**
     * Reads the asset "<category>.xml"; a missing or unreadable asset makes the method return
     * without changes. Each child node supplies key, num and file0 to file(num-1); an item is
     * created with builtinType 0 (asset) and lastModified 0 and replaces any entry already under
     * that key.
     */
    private void loadAssetItems(Context context, XmlParser parser, Category2 category) {
        XmlNode xmlNode = null;

        InputStream in;
        try {
            in = context.getAssets().open(category.category + ".xml");
            xmlNode = parser.parse(in);
            in.close();
        } catch (Exception ignored) {
        }

        // An empty parse result or a node with no children means there is nothing to add.
        if (xmlNode == null || xmlNode.size() <= 0) return;
        AbstractList<XmlNode> setQueue = xmlNode.children;
        if (setQueue == null || setQueue.size() <= 0) return;

        ConcurrentHashMap<Integer, ItemEntry> retItems = this.items;
        NewSetMap map = getCachedSetMap();

        for (XmlNode setItem : setQueue) {
            int key = 0;
            try {
                // A missing or non-numeric key attribute leaves key 0, which is then looked up
                // like any other key.
                key = Integer.parseInt(setItem.get("key"));
            } catch (NumberFormatException ignored) {
            }

            int numFiles = 0;
            try {
                numFiles = Integer.parseInt(setItem.get("num"));
            } catch (NumberFormatException ignored) {
            }

            // A missing or non-numeric num leaves 0, so that node is skipped.
            if (numFiles > 0) {
                SetItem item = map.mHashMapSetItem_byKey.get(key);
                // Items unknown to the cached set map are logged and skipped, since their set id
                // cannot be found.
                if (item == null) {
                    Logger2.e("ItemListBuildThread, CRITICAL ERROR, SetItem is NULL !!!!!");
                    continue;
                }
                // builtinType 0 makes isInAssets true and starts hasExternal as false.
                ItemEntry itemEntry = new ItemEntry(category, item.getSetId(), key, 0, 0);

                final String[] fileNames = new String[numFiles];
                for (int f = 0; f < numFiles; f++) {
                    fileNames[f] = setItem.get("file" + f);
                }

                // The validity result of setFiles is ignored here, so asset entries are stored
                // even when their list lacks an "on" image.
                itemEntry.setFiles(fileNames);

                if (retItems.containsKey(key)) {
                    retItems.remove(key);
                }

                retItems.put(key, itemEntry);
            }
        }
    }

    /**
     * One build pass over one category, or over every category for Category2.All; fromSdcard
     * selects storage mode, in which matching groups load even if already marked loaded.
     */
    private final class ItemListBuildThread extends Thread {
        Context context;
        Category2 buildCategory;
        boolean fromSdcard;

        ItemListBuildThread(Context _context, Category2 _category, boolean _fromSdcard) {
            context = _context;
            buildCategory = _category;
            fromSdcard = _fromSdcard;
        }

        @Override
        public void run() {
            DebugTimer.startTimer();

            Logger2.e("ItemListBuildThread, Start, type: " + buildCategory.category);
            try {
                Category2 categories[] = Category2.values();

                if (!assetsLoaded) {
                    // Set before loading, so a later build skips the asset pass even if this one
                    // fails partway through.
                    assetsLoaded = true;

                    XmlParser parser = new XmlParser(new String[]{"item"});
                    // The bound of length - 2 leaves out All and Recent, the last two constants.
                    for (int i = 0, cnt = categories.length - 2; i < cnt; ++i) {
                        loadAssetItems(context, parser, categories[i]);
                    }

                    DebugTimer.logElapsed("ItemListBuildThread, from assets");
                }

                File sdcard_dir = new File(SetPaths.getSetRootDir());
                if (sdcard_dir.exists() && sdcard_dir.isDirectory()) {
                    ProfileManager.isLoggedIn();
                    NewSetMap map = getNewSetMap2();

                    DebugTimer.logElapsed("ItemListBuildThread, data getting");

                    Iterator<String> iter = map.mHashMapSetItem_bySetGroup.keySet().iterator();
                    while (iter.hasNext()) {
                        String groupKey = iter.next();

                        // With a specific category, only the group whose id equals that category
                        // string is scanned.
                        if (buildCategory != Category2.All
                                && !buildCategory.category.equals(groupKey)) {
                            continue;
                        }

                        if (fromSdcard
                                || isTrueBooleanFlag(loadItemFlag.get(groupKey)) == false
                                || fromSdcard == true) {
                            loadSetDirectory(sdcard_dir, groupKey, fromSdcard, false);
                        }
                    } // while (iter.hasNext())
                } else {
                    Logger2.e("ItemListBuildThread, EXCEPTION ROOT DIR FAILED");
                }
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                Logger2.e("ItemListBuildThread, Exception: " + e);
            } catch (Error e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                Logger2.e("ItemListBuildThread, Error: " + e);
            }

            DebugTimer.logElapsed("ItemListBuildThread, from sdcard");
            Logger2.e("ItemListBuildThread, Finished, item count: " + items.size());

            // buildThread is cleared last, so isBuildIdle becomes true only after the index and
            // the Recent flag are final.
            markRecentRefreshed();
            buildThread = null;
        }
    }

    /**
     * Builds a productSeq OR condition from folder names parsed as integers. A name that fails to
     * parse is reported and skipped, and first stays true until some name parses; if none parse,
     * the query carries no productSeq condition.
     */
    private android.support.v4.util.ArrayMap<Integer, ProductInfo> queryProductInfo(Realm realm, final String[] productSeqs) {
        ProductDrmManager.getInstance(CyameraApp.getInstance());
        return ProductDrmManager.queryProductMap(realm, new ProductDrmManager.ProductQuery() {
            @Override
            public RealmQuery buildQuery(Realm realm) {
                boolean first = true;
                RealmQuery realmQuery = realm.where(ProductInfo.class);
                for (String productSeq : productSeqs) {
                    try {
                        if (first) {
                            realmQuery = realmQuery.equalTo("productSeq", Integer.valueOf(Integer.parseInt(productSeq)));
                        } else {
                            realmQuery = realmQuery.or().equalTo("productSeq", Integer.valueOf(Integer.parseInt(productSeq)));
                        }
                        first = false;
                    } catch (Exception e) {
                        ErrorReporter.reportException(e, true);
                    }
                }
                return realmQuery;
            }
        });
    }

    /**
     * Synchronized on the instance. Finds the group for dirName and lists its folder under rootDir
     * using ImageFileFilter; each numeric, known, non-empty set folder is passed to loadItemFiles
     * together with product info fetched once for all folder names. Returns early without marking
     * the group when rootDir is null or unreadable or the group is unknown; otherwise the group is
     * marked loaded at the end, even when its folder was missing or scanning failed.
     */
    public synchronized void loadSetDirectory(File rootDir, String dirName, boolean fromSdcard, boolean quiet) {
        boolean direcotry_exist = true;
        Realm realm = null;

        NewSetMap map = getNewSetMap2();
        SetGroup group = map.mHashMapSetItem_bySetGroup.get(dirName);

        if (rootDir == null
                || !rootDir.canRead()
                || group == null) {
            return;
        }

        File groupFolder = new File(rootDir.getAbsolutePath() + "/" + group.getSetGroupPath());
        String[] groupFolderList = null;
        // A do-while(false) block used only so that break can leave it once a folder check fails.
        do {
            if (!groupFolder.exists()
                    || !groupFolder.isDirectory()) {
                direcotry_exist = false;
                break;
            }

            groupFolderList = groupFolder.list(ImageFileFilter.instance);
            if (groupFolderList == null
                    || groupFolderList.length <= 0) {
                direcotry_exist = false;
                break;
            }
        } while (false);

        if (direcotry_exist) {
            try {
                ConcurrentHashMap<Integer, ItemEntry> retItems = this.items;
                realm = Realm.getDefaultInstance();

                android.support.v4.util.ArrayMap<Integer, ProductInfo> productInfoHashMap = queryProductInfo(realm, groupFolderList);

                for (String folderItem : groupFolderList) {
                    int setId = 0;
                    try {
                        setId = Integer.parseInt(folderItem);
                    } catch (NumberFormatException ignored) {
                        continue;
                    }

                    // Set ids of 0 or below, or ids unknown to the set map, are skipped.
                    if (setId <= 0 || map.mHashMapSetItem_bySetObject.get(setId) == null) continue;

                    File setFolder = new File(groupFolder.getAbsolutePath() + "/" + setId);
                    if (!setFolder.exists() || !setFolder.isDirectory()) continue;

                    String[] setFolderList = setFolder.list();
                    if (setFolderList == null || setFolderList.length == 0) continue;
                    loadItemFiles(setFolderList, productInfoHashMap, retItems, setFolder, dirName, setId, fromSdcard, quiet);
                } // for
            } catch (Exception e) {
                ErrorReporter.reportException(e, true);
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }
        }

        // Marking the group even after a failure stops the normal-mode build pass from scanning it
        // again; only storage-mode builds revisit it.
        loadItemFlag.put(dirName, true);
    }

    /**
     * Accepts names that do not end in "xml" (so "info.xml" is excluded) and that are not hidden
     * dot files.
     */
    static final boolean isItemFileName(String name) {
        return (name.endsWith("xml") == false && name.startsWith(".") == false);
    }

    /**
     * Handles each item folder of one set in one of three ways. An existing asset entry, in a
     * normal build, gets hasExternal set when its storage folder holds as many files as the asset
     * list. An existing stored entry, in a storage build, is rebuilt from its folder, and if the
     * new file list is invalid the key is removed and the group flagged. A key not yet indexed
     * gets a new entry, which is stored only when setFiles accepts its files.
     */
    private void loadItemFiles(String[] setItems, android.support.v4.util.ArrayMap<Integer, ProductInfo> productInfoHashMap, ConcurrentHashMap<Integer, ItemEntry> retItems, File setFolder, String dirName, int setId, boolean fromSdcard, boolean quiet) {
        for (String itemId : setItems) {
            ItemEntry entry = null;

            int key = 0;
            try {
                key = Integer.parseInt(itemId);
            } catch (NumberFormatException ignored) {
                continue;
            }

            // Keys must be positive and present in the set map; any other folder name is ignored.
            if (key <= 0 || getNewSetMap2().mHashMapSetItem_byKey.get(key) == null) continue;

            entry = retItems.get(key);
            if (entry != null) {
                if (!fromSdcard) {
                    if (entry.isInAssets()) {
                        boolean external = false;

                        File fileItemFolder = new File(setFolder.getAbsolutePath() + "/" + key);
                        if (fileItemFolder.exists() && fileItemFolder.isDirectory()) {
                            String[] fileItems = fileItemFolder.list();
                            if (fileItems != null) {
                                // Example: an asset entry listing 3 files with a storage folder of
                                // 3 entries gets hasExternal true; a folder of 2 entries gives
                                // false.
                                if (fileItems.length == entry.getNumFiles()) {
                                    external = true;
                                }
                            }
                        }
                        entry.setHasExternal(external);
                    }
                } else {
                    if (entry.isInAssets()) {
                    } else {
                        File fileItemFolder = new File(setFolder.getAbsolutePath() + "/" + key);
                        if (fileItemFolder.exists() && fileItemFolder.isDirectory()) {
                            // A dirName that is a known category uses the five-argument
                            // constructor with builtinType 1. Otherwise the set's ProductInfo
                            // category id picks the type, and the dirName constructor keeps the
                            // group id as categoryName so type lookups by group still match; with
                            // no product info the type stays null.
                            Category2 type = Category2.fromCategory(dirName);
                            if (type == null) {
                                ProductInfo productInfo = productInfoHashMap.get(setId);
                                if (productInfo != null) {
                                    type = Category2.fromCategory(productInfo.getCategoryId());
                                }

                                entry = new ItemEntry(type, setId, key, setFolder.lastModified(), dirName);
                            } else {
                                entry = new ItemEntry(type, setId, key, 1, setFolder.lastModified());
                            }

                            if (entry.setFiles(fileItemFolder.list())) {
                            } else {
                                // A rebuilt stored entry without a valid file list is dropped and
                                // its group flagged for reload.
                                retItems.remove(key);
                                refreshFlag.put(dirName, true);
                            }
                        }
                    }
                }
            } else {
                File fileItemFolder = new File(setFolder.getAbsolutePath() + "/" + key);
                if (fileItemFolder.exists() && fileItemFolder.isDirectory()) {
                    String[] fileList = fileItemFolder.list();
                    if (fileList != null && fileList.length > 0) {
                        Category2 type = Category2.fromCategory(dirName);
                        if (type == null) {
                            ProductInfo productInfo = productInfoHashMap.get(setId);
                            if (productInfo != null) {
                                type = Category2.fromCategory(productInfo.getCategoryId());
                            }

                            // Passing setFolder.lastModified() gives stored items the set folder's
                            // timestamp, which newestFirst sorts by.
                            entry = new ItemEntry(type, setId, key, setFolder.lastModified(), dirName);
                        } else {
                            entry = new ItemEntry(type, setId, key, 1, setFolder.lastModified());
                        }

                        // Entries whose files fail validation are never stored; quiet loads add
                        // valid entries without raising the group's flag.
                        if (entry.setFiles(fileList)) {
                            retItems.put(key, entry);
                            if (!quiet) {
                                refreshFlag.put(dirName, true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the set's items and re-enables every product flag.
     */
    public void removeSet(int setId) {
        removeSetItems(setId, true);
    }

    /**
     * Forces the set map to be rebuilt from files first, then collects the keys of every entry
     * belonging to setId and removes them; product flags are reset only when asked.
     */
    public void removeSetItems(int setId, boolean resetCategoryFlag) {
        int count = 0;

        DebugTimer.startTimer();
        mNewSetMap = null;
        getNewSetMap2();

        ArrayList<Integer> deleteKeys = new ArrayList<>();
        ConcurrentHashMap<Integer, ItemEntry> itemMap = this.items;

        try {
            for (ItemEntry entry : itemMap.values()) {
                if (entry.getSetId() == setId) {
                    deleteKeys.add(entry.getKey());
                }
            }
        } catch (ConcurrentModificationException e) {
            for (ItemEntry entry : itemMap.values()) {
                if (entry.getSetId() == setId) {
                    deleteKeys.add(entry.getKey());
                }
            }
        }

        // Keys are collected first and removed afterwards, so nothing is removed while the values
        // view is being walked.
        for (int key : deleteKeys) {
            itemMap.remove(key);
            count++;
        }

        if (resetCategoryFlag) {
            resetCategoryFlags();
        }

        DebugTimer.logElapsed("removeSet, productSeq:" + setId + ", removed items:" + count);
    }

    /**
     * One item of a set, described by parallel arrays of file base names and extension codes, with
     * helpers that resolve those files to paths, streams and bitmaps in assets or on storage.
     */
    public static final class ItemEntry {
        protected int setId;
        protected int key;
        protected long lastModified;

        /**
         * 0 marks an item bundled in assets and 1 one loaded from storage; hasExternal starts true
         * only for stored items and is updated for asset items by loadItemFiles.
         */
        protected int builtinType;
        protected boolean hasExternal;

        protected Category2 category;
        /**
         * Used for asset paths and for getItemsByTypeFlag matching; it holds the group id when no
         * Category2 matches.
         */
        protected String categoryName;

        protected String itemName;

        /**
         * fileName and fileExt share indexes: image files are stored without their suffix and
         * other files, such as info.xml, under their full name.
         */
        protected String fileName[];
        protected int fileExt[];

        /**
         * Affects only getTimestampedKey, and only for StickerTimestamp items.
         */
        protected Date timestamp;

        public void setTimestamp(Date t) {
            timestamp = t;
        }

        public Date getTimestamp() {
            return timestamp;
        }

        /**
         * Example: setId 100 with key 101 gives 101 % 100 == 1, so the item is primary; key 102 is
         * not. Non-positive ids are never primary.
         */
        public boolean isPrimary() {
            if (setId <= 0 || key <= 0) {
                return false;
            }
            return (key % setId == 1);
        }

        public long lastModified() {
            return lastModified;
        }

        public ItemEntry() {
        }

        /**
         * Uses builtinType 1, then overrides categoryName with the given name, which matters when
         * type is null.
         */
        public ItemEntry(Category2 type, int setId, int key, long lastModified, String categoryName) {
            this(type, setId, key, 1, lastModified);
            this.categoryName = categoryName;
        }

        /**
         * builtinType 1 makes hasExternal true from the start; file arrays stay null until
         * setFiles.
         */
        public ItemEntry(Category2 type, int setId, int key, int buit, long lastModified) {
            this.category = type;
            if (this.category != null) this.categoryName = type.category;
            this.setId = setId;
            this.key = key;
            this.builtinType = buit;
            this.hasExternal = (buit == 1);
            this.fileName = null;
            this.fileExt = null;
            this.lastModified = lastModified;
        }

        final void setHasExternal(boolean external) {
            hasExternal = external;
        }

        public final boolean isInAssets() {
            return builtinType == 0;
        }

        public int getKey() {
            return key;
        }

        public int getSetId() {
            return setId;
        }

        public String getItemTypeString() {
            return categoryName;
        }

        public Category2 getCategory() {
            return category;
        }

        /**
         * Compares ignoring case against the stored names, which are base names for images, so
         * "ON" matches a stored "on" taken from "on.png".
         */
        public final boolean isExist(String fileName) {
            if (this.fileName != null && fileName != null) {
                for (String fileEntry : this.fileName) {
                    if (fileEntry.equalsIgnoreCase(fileName)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * fileName stays null until setFiles receives a non-empty array, so this must not be
         * called before then.
         */
        public int getNumFiles() {
            return this.fileName.length;
        }

        public boolean hasExternal() {
            return hasExternal;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        /**
         * EXT_XML and EXT_UNKNOWN map to an empty suffix, which leaves full names intact in path
         * building.
         */
        private static String getFileExtension(int ext) {
            String val = "";
            if (ext == BrushManager.EXT_PNG) {
                val = ".png";
            } else if (ext == BrushManager.EXT_JPG) {
                val = ".jpg";
            } else if (ext == BrushManager.EXT_CMI) {
                val = ".cmi";
            } else if (ext == BrushManager.EXT_SVG) {
                val = ".svg";
            } else if (ext == BrushManager.EXT_SVGZ) {
                val = ".svgz";
            }
            return val;
        }

        /**
         * Suffixes are compared case-sensitively, so "A.PNG" is unknown. A name must be longer
         * than four characters: ".png" alone is unknown while "a.png" is EXT_PNG. "x.svgz" does
         * not end with ".svg" and therefore reaches the SVGZ branch.
         */
        private static int checkFileExtension(String filename) {
            int result = BrushManager.EXT_UNKNOWN;

            if (filename != null && filename.length() > 4) {
                if (filename.endsWith(".png")) {
                    result = BrushManager.EXT_PNG;
                } else if (filename.endsWith(".jpg")) {
                    result = BrushManager.EXT_JPG;
                } else if (filename.endsWith(".cmi")) {
                    result = BrushManager.EXT_CMI;
                } else if (filename.endsWith(".xml")) {
                    result = BrushManager.EXT_XML;
                } else if (filename.endsWith(".svg")) {
                    result = EXT_SVG;
                } else if (filename.endsWith(".svgz")) {
                    result = EXT_SVGZ;
                }
            }

            return result;
        }

        /**
         * Example: key 1203 and "on" give "1203_on", the form getItemByKey parses back.
         */
        public String getFileKey(String filename) {
            return String.valueOf(key) + "_" + filename;
        }

        /**
         * For StickerTimestamp items with a timestamp, appends its milliseconds, such as
         * "1203_on_55"; getItemByKey and getKeySuffix cut that last part off again.
         */
        public String getTimestampedKey(String filename) {
            if (Category2.StickerTimestamp != category || timestamp == null) {
                return getFileKey(filename);
            }

            final StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(key).append('_').append(filename).append('_').append(timestamp.getTime());
            return keyBuilder.toString();
        }

        /**
         * Uses the text between the first and second underscore; "1203_on" looks up "on". If
         * several stored names match, the last one wins, and with no match the result stays 0,
         * which is the EXT_PNG code.
         */
        public int getFileExt(String itemKey) {
            int result = 0;

            String fileName = itemKey.split("_")[1];

            if (fileName != null) {
                for (int j = 0; j < this.fileName.length; j++) {
                    if (this.fileName[j].equals(fileName)) {
                        result = fileExt[j];
                    }
                }
            } else {
                result = fileExt[0];
            }

            return result;
        }

        // Valid only if an "on" image and at least one other usable file are present
        final boolean setFiles(String files[]) {
            // filtered_on becomes true for an image named "on"; filtered_off becomes true for any
            // image other than "on" and "off", or for info.xml in the categories below. Example:
            // ["on.png", "off.png"] is invalid, while ["on.png", "1.png"] is valid, and so is
            // ["on.png", "info.xml"] for brush_solid.
            boolean filtered_on = false;
            boolean filtered_off = false;
            boolean valid = true;

            if (files != null && files.length > 0) {
                // The arrays are replaced even when the result ends up invalid, so a rejected
                // entry still holds the new list.
                this.fileName = new String[files.length];
                this.fileExt = new int[files.length];

                for (int i = 0; i < files.length; i++) {
                    this.fileExt[i] = checkFileExtension(files[i]);

                    if ((this.fileExt[i] == EXT_CMI) || (this.fileExt[i] == EXT_PNG) || (this.fileExt[i] == EXT_JPG) || (this.fileExt[i] == EXT_SVG) || (this.fileExt[i] == EXT_SVGZ)) {
                        int fileNameLenth = files[i].length();
                        // Removes the suffix length from the end, so "on.png" is stored as "on"
                        // and "1.svgz" as "1".
                        this.fileName[i] = files[i].substring(0, fileNameLenth - getFileExtension(fileExt[i]).length());

                        if ("on".equals(this.fileName[i])) {
                            filtered_on = true;
                        } else if ("off".equals(this.fileName[i])) {
                        } else {
                            filtered_off = true;
                        }

                    } else {
                        String filterType = null;

                        // The enum category takes precedence; categoryName, possibly a group id,
                        // is used only when no enum is set.
                        if (category != null) {
                            filterType = category.category;
                        } else {
                            filterType = categoryName;
                        }

                        if (Category2.BrushSolid.category.equals(filterType)
                                || Category2.BrushOutline.category.equals(filterType)
                                || Category2.BrushDash.category.equals(filterType)) {
                            if ("info.xml".equals(files[i])) {
                                filtered_off = true;
                            }
                        } else if (Category2.CollageFrame.category.equals(filterType)
                                || Category2.StickerTimestamp.category.equals(filterType)) {
                            if ("info.xml".equals(files[i])) {
                                filtered_off = true;
                            }
                        } else if (Category2.FilterLive.category.equals(filterType)
                                || (!TextUtils.isEmpty(filterType) && filterType.startsWith("filter"))) {
                            if ("info.xml".equals(files[i]) && isPrimary()) {
                                filtered_off = true;
                            }
                        }

                        // Non-image names are kept whole, which is how isExist and
                        // getInfoFileInputStream see "info.xml".
                        this.fileName[i] = files[i];
                    }
                }
            }

            // A null or empty file list leaves both markers false, so it is invalid and the old
            // arrays are kept.
            if (filtered_on == false) {
                valid = false;
            }
            if (filtered_off == false) {
                valid = false;
            }

            return valid;
        }

        /**
         * Lists image base names other than "on" and "off", sorted as strings, so "10" comes
         * before "2". fileName must be non-null.
         */
        public ArrayList<String> getImageFileList() {
            ArrayList<String> list = new ArrayList<>();

            for (int i = 0; i < fileName.length; i++) {
                if ((fileExt[i] == EXT_PNG || fileExt[i] == EXT_JPG || fileExt[i] == EXT_CMI || fileExt[i] == EXT_SVG || fileExt[i] == EXT_SVGZ) &&
                        !"on".equalsIgnoreCase(fileName[i]) && !"off".equalsIgnoreCase(fileName[i])) {
                    list.add(fileName[i]);
                }
            }
            Collections.sort(list);

            return list;
        }

        /**
         * Returns null when the item's key is unknown to the current set map.
         */
        public File getTargetFolder(Context context) {
            SetItem item = getInstance().getNewSetMap2().mHashMapSetItem_byKey.get(key);
            if (item != null) {
                return new File(item.getTargetFolderPath(context));
            }
            return null;
        }

        /**
         * Only the plain SVG code counts; SVGZ files report false.
         */
        public boolean isSvg(String fileName) {
            return (getFileExt(getFileKey(fileName)) == EXT_SVG);
        }

        /**
         * Builds an asset-relative path such as "sticker/1203/on.png" from the stored name and
         * extension code.
         */
        private String getFilePath(int position) {
            String path;
            path = categoryName + "/" + key + "/" + fileName[position] + getFileExtension(fileExt[position]);
            return path;
        }

        /**
         * The extension comes from getFileExt, so a name not in the list gets ".png".
         */
        public String getFilePathByName(String fileName) {
            final int ext = getFileExt(getFileKey(fileName));
            return categoryName + "/" + key + "/" + fileName + getFileExtension(ext);
        }

        /**
         * Asset items read info.xml from assets unless forceStorage is set; other items, or forced
         * reads, open it under the set root at the item's path. An IOException or an entry without
         * files yields null; the caller must close a returned stream.
         */
        public InputStream getInfoFileInputStream(Context context, boolean forceStorage) {
            if (this.fileName != null && this.fileName.length > 0) {
                if (isInAssets() && !forceStorage) {
                    try {
                        return context.getAssets().open(categoryName + "/" + key + "/" + "info.xml");
                    } catch (IOException e) {
                    }
                } else {
                    try {
                        File classDir = new File(SetPaths.getSetRootDir() + "/" + BrushManager.getInstance().getNewSetMap2().mHashMapSetItem_byKey.get(key).getItemIdPath());
                        File fileInfo = new File(classDir, "info.xml");
                        return new FileInputStream(fileInfo);
                    } catch (IOException e) {
                    }
                }
            }
            return null;
        }

        public Bitmap getOnBitmap(Context context) {
            return getBitmapByName(context, "on");
        }

        public Bitmap getBitmap(Context context, String fileName) {
            return getBitmapByName(context, fileName);
        }

        /**
         * Asset items get an asset-relative path; stored items probe .cmi, then .png, then .jpg,
         * and the .jpg path is returned even when none of the three exists.
         */
        public String getImageFile(String fileName) {
            String path = null;
            if (isInAssets()) {
                path = getFilePathByName(fileName);
            } else {
                File classDir = new File(SetPaths.getSetRootDir() + "/" + BrushManager.getInstance().getNewSetMap2().mHashMapSetItem_byKey.get(key).getItemIdPath());
                File file = new File(classDir, fileName + ".cmi");
                if (!file.exists()) {
                    file = new File(classDir, fileName + ".png");
                }
                if (!file.exists()) {
                    file = new File(classDir, fileName + ".jpg");
                }
                path = file.getPath();
            }
            return path;
        }

        /**
         * Matches names ignoring case and loads the first match; null is returned when nothing
         * matches or no files are known.
         */
        public Bitmap getBitmapByName(Context context, String fileName) {
            if (fileName == null || this.fileName == null || this.fileName.length <= 0) {
                return null;
            }

            for (int i = 0; i < this.fileName.length; i++) {
                if (fileName.equalsIgnoreCase(this.fileName[i])) return loadBitmap(context, i);
            }
            return null;
        }

        /**
         * Asset files are opened once to make a missing asset raise IOException, then decoded as
         * SVG by path or as a raster image. Stored files are read only while storage is mounted:
         * the first existing name among .cmi, .png, .jpg and .svg is tried with the AES decoder,
         * and a plain decode is used if that gives nothing. Any IOException leaves the result
         * null.
         */
        private Bitmap loadBitmap(Context context, int position) {
            Bitmap bitmap = null;
            if (fileName != null && position >= 0 && position < this.fileName.length) {
                try {
                    if (isInAssets()) {
                        String path = getFilePath(position);
                        InputStream is = context.getAssets().open(path);

                        if (fileExt[position] == EXT_SVG || fileExt[position] == EXT_SVGZ) {
                            // The stream is closed because decodeSvg opens the asset again by
                            // path.
                            is.close();
                            bitmap = decodeSvg(context, path, fileExt[position]);
                        } else {
                            bitmap = decodeStream(is);
                        }
                    } else if ("mounted".equals(Environment.getExternalStorageState())) {
                        File classDir = new File(SetPaths.getSetRootDir() + "/" + BrushManager.getInstance().getNewSetMap2().mHashMapSetItem_byKey.get(key).getItemIdPath());
                        File file = new File(classDir, fileName[position] + ".cmi");
                        if (!file.exists()) {
                            file = new File(classDir, fileName[position] + ".png");
                        }
                        if (!file.exists()) {
                            file = new File(classDir, fileName[position] + ".jpg");
                        }
                        if (!file.exists()) {
                            file = new File(classDir, fileName[position] + ".svg");
                        }
                        bitmap = null;
                        try {
                            // Any Exception or Error from the decrypting decoder is ignored, so
                            // the plain decode below is the fallback.
                            bitmap = CryptoAES128.getDecodedBitmap(file.getPath());
                        } catch (Exception e) {
                        } catch (Error e) {
                        }

                        if (bitmap != null) {
                        } else {
                            // If none of the probed files exists this opens the .svg candidate,
                            // which fails with an IOException caught below, so the method returns
                            // null.
                            FileInputStream fin = new FileInputStream(file);
                            bitmap = decodeStream(fin);
                        }
                    }
                } catch (IOException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }

            return bitmap;
        }

        /**
         * SVG assets are parsed straight from the asset path, while SVGZ assets are first wrapped
         * in a GZIPInputStream; the picture is drawn into an ARGB_8888 bitmap at its intrinsic
         * size. Other codes, and IOExceptions, give null.
         */
        private static Bitmap decodeSvg(Context context, String path, int ext) {
            Bitmap bitmap = null;
            try {
                final PictureDrawable svg;
                if (ext == EXT_SVG) {
                    svg = com.larvalabs.svgandroid.SVGParser.getSVGFromAsset(context.getAssets(), path).createPictureDrawable();
                } else if (ext == EXT_SVGZ) {
                    InputStream fSvgzInStream = context.getAssets().open(path);
                    try {
                        fSvgzInStream = new GZIPInputStream(fSvgzInStream);
                        svg = com.larvalabs.svgandroid.SVGParser.getSVGFromInputStream(fSvgzInStream, 0, 0).createPictureDrawable();
                    } finally {
                        // Closing the GZIPInputStream wrapper also closes the asset stream it
                        // wraps.
                        fSvgzInStream.close();
                    }
                } else {
                    svg = null;
                }

                if (svg != null) {
                    bitmap = Bitmap.createBitmap(svg.getIntrinsicWidth(), svg.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawPicture(svg.getPicture());
                }
            } catch (IOException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            return bitmap;
        }

        /**
         * Closes the stream after decoding; BitmapFactory returns null for data it cannot decode.
         */
        private static Bitmap decodeStream(InputStream is) {
            Bitmap bitmap;
            if (is == null) {
                bitmap = null;
            } else {
                bitmap = BitmapFactory.decodeStream(is);
                try {
                    is.close();
                } catch (IOException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
            return bitmap;
        }
    }

    /**
     * Each constant's string is used as the asset XML name, as a group id and as an item's
     * categoryName. Code elsewhere in this class finds All and Recent by their positions as the
     * last two constants, so new constants must go before them.
     */
    public static enum Category2 {
        Sticker(0, "sticker", true),
        Comicmask(1, "comicmask", true),
        Frame(2, "frame", true),
        Hair(3, "hair", true),
        Makeup(4, "makeup", true),
        Character(5, "character", true),
        Text(6, "text", true),
        Heart(7, "heart", true),
        BrushSolid(8, "brush_solid", false),
        BrushOutline(9, "brush_outline", false),
        BrushDash(10, "brush_dash", false),
        BrushStamp(11, "brush_pattern", true),
        CollageFrame(12, "collage_frame", false),
        CollageBackground(13, "collage_bg", true),
        LightColor(14, "light_color", true),
        LightShape(15, "light_shape", true),
        LightTheme(16, "light_theme", true),
        BorderSimple(17, "border_simple", true),
        BorderPattern(18, "border_pattern", true),
        BorderTheme(19, "border_theme", true),
        FilterBasic(20, "filter_basic", false),
        FilterArt(21, "filter_art", false),
        FilterLiveClassic(22, "filter_live_classic", false),
        FilterLiveNatural(23, "filter_live_natural", false),
        FilterLiveBeauty(24, "filter_live_beauty", false),
        FilterLive(25, "filter_live", true),
        StickerLens(26, "framelense", true),
        PhotoLetterFrame(27, "photoletter_frame", true),
        Watermark(28, "watermark", true),
        Mirror(29, "mirror", true),
        StickerTimestamp(30, "sticker_timestamp", true),
        All(31, "all", false),
        Recent(32, "recent", false),;

        private int index;
        public String category;
        private boolean downloadable;

        Category2(int index, String key, boolean downloadable) {
            this.index = index;
            this.category = key;
            this.downloadable = downloadable;
        }

        private static HashMap<String, Category2> categoryMap = null;

        /**
         * Builds the string-to-constant map on first use; unknown strings, including group ids
         * with no constant, return null.
         */
        public static Category2 fromCategory(String category) {
            if (categoryMap == null) {
                categoryMap = new HashMap<>(values().length);
                for (Category2 entry : Category2.values()) {
                    categoryMap.put(entry.category, entry);
                }
            }
            return categoryMap.get(category);
        }
    }

    /**
     * productId is the key of productEnabled and is compared with SetGroup product ids in
     * getItemsByProduct.
     */
    public static enum ProductType2 {
        Decoration(0, "decoration"),
        Collage(1, "collage"),
        Hair(2, "hair"),
        Makeup(3, "makeup"),
        Brush(4, "brush"),
        Light(5, "light"),
        Border(6, "border"),
        Filter(7, "filter"),
        FilterLive(7, "filterLive"),
        CollageInstaFit(7, "collageInstaFit");

        private int index;
        public String productId;

        ProductType2(int index, String id) {
            this.index = index;
            this.productId = id;
        }
    }
}
