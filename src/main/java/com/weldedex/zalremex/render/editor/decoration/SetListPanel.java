/*
 * Shows one product category's sets as tappable tiles and loads the set lists that feed it from
 * Realm. The static loaders append SetItemInfo entries for catalog, downloaded and recommended
 * sets, and setItems hands such a list to the panel. refreshItems then rebuilds pendingItems as
 * fixed special tiles (event codes 450, 518, 600 to 603, 451) around one tile per item, and
 * onItemReady fetches each item tile's image through Glide. propagateEvent routes taps by event
 * code or by the tapped tile's data. Selection follows the set id reported by whichever editor
 * type is the parent.
 */
package com.weldedex.zalremex.render.editor.decoration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.camera.common.imageutil.DebugTimer;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.BrushManager.ProductType2;
import com.weldedex.zalremex.catalog.CatalogEntry;
import com.weldedex.zalremex.catalog.CatalogRegistry;
import com.weldedex.zalremex.data.BasicInfo.BasicInfoDataManager;
import com.weldedex.zalremex.data.BasicInfo.CommonEventInfo;
import com.weldedex.zalremex.data.Recommend.RecommendProduct;
import com.weldedex.zalremex.data.migration.NewSetMap;
import com.weldedex.zalremex.data.migration.SetObject;
import com.weldedex.zalremex.drm.ProductDrmManager;
import com.weldedex.zalremex.drm.ProductDrmManager.ProductQuery;
import com.weldedex.zalremex.drm.data.ProductInfo;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.render.ImageUtils;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.TextAtlasRenderer;
import com.weldedex.zalremex.render.camera.livefilter.LiveItemList;
import com.weldedex.zalremex.render.util.PurchaseExpiry;
import com.weldedex.zalremex.render.editor.AbstractItemPanel;
import com.weldedex.zalremex.render.editor.TextureUtil;
import com.weldedex.zalremex.render.editor.TexturedSprite;
import com.weldedex.zalremex.render.editor.collage.CollageItemEditor;
import com.weldedex.zalremex.render.editor.collage2.InstaFitScene;
import com.weldedex.zalremex.render.editor.deco2.PromotionPanel;
import com.weldedex.zalremex.render.editor.decoration.SetItemView.LockState;
import com.weldedex.zalremex.render.favorite.FavoriteCache;
import com.weldedex.zalremex.render.favorite.FavoriteEditor;
import com.weldedex.zalremex.sns.itemshop.ItemShopCategoryActivity;
import com.weldedex.zalremex.sns.itemshop.util.ProductUtil;
import com.weldedex.common.sort.EditSortDialog;
import com.sollara.nextmem.auth.util.AccountDataStore;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

public class SetListPanel extends AbstractItemPanel implements TextAtlasRenderer.TextureListener {
    /**
     * Source list for the item tiles; each item tile's userData is its index here, and null makes
     * hasItems false.
     */
    protected ArrayList<SetItemInfo> items;
    /**
     * Own copy of the caller's ids, which openItemShop edits in place when it meets the
     * "CURRENT_IMAGE" marker.
     */
    private ArrayList<String> setIds;

    /**
     * Passed to setExpanded on every item tile that createItem builds.
     */
    protected boolean dimmed;

    public boolean featureEnabled;
    public boolean showFeatured;
    public boolean showDownloads;
    public boolean showShopEntry;
    public boolean showLiveSets;
    public boolean showExtraLiveSet;
    public boolean editable;
    /**
     * Run for event 518; when null, that event falls through to the base class.
     */
    public Runnable onAddPressed;

    /**
     * Downloads free recommended sets; when it finishes, the scroller jumps back to position 0.
     */
    protected SetDownloadController overlay;

    /**
     * Its productId keys the new-flag lookup, sort dialog, shop intent and analytics, and it picks
     * the item shop type code.
     */
    private ProductType2 editCategory;

    public boolean initialized2;

    /**
     * showAddItem and showMoreItem start true in the constructor; fromLiveFilter starts false and
     * is forwarded as an intent extra.
     */
    public boolean showAddItem;
    public boolean showMoreItem;
    public boolean fromLiveFilter;

    public SetListPanel(Context context, ProductType2 category) {
        super(context);
        this.showAddItem = true;
        this.showMoreItem = true;
        this.fromLiveFilter = false;
        enableHighlight();

        editCategory = category;
        // Read once here; a later change to the stored flags does not update it.
        featureEnabled = isFeatureEnabled(editCategory);
        initialized2 = true;

        initOverlay(context);
    }

    private void initOverlay(Context context) {
        overlay = new SetDownloadController(context);
        overlay.onDone = () -> scroller.setPosition(0.0F);
    }

    public final SetDownloadController getOverlay() {
        return overlay;
    }

    public final void resetScale() {
        startX = 11.0F;
    }

    /**
     * A null list is ignored and the previous list kept; otherwise busy keeps isReadyToShow false
     * until busy is cleared.
     */
    public final void setItems(ArrayList<SetItemInfo> items) {
        if (items != null) {
            this.items = items;
            busy = needsRefresh = true;
        }
    }

    public final void refresh() {
        busy = needsRefresh = true;
    }

    /**
     * True only when the stored flag for the category's productId is exactly "1"; a missing map, a
     * missing key or any other value gives false.
     */
    private boolean isFeatureEnabled(ProductType2 category) {
        AppPreferences.getInstance();
        Map<String, String> flags = AppPreferences.getProductNewFlags(mContext);
        if (flags == null)
            return false;
        String flag = flags.get(category.productId);
        return "1".equals(flag);
    }

    public final void setSetIds(ArrayList<String> setIds) {
        // A null argument throws from the ArrayList copy constructor.
        this.setIds = new ArrayList<>(setIds);
    }

    public final void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
    }

    @Override
    public final void drawSelf(GL10 view, float alpha) {
        // While visible, alpha is raised by a fifth and capped at 1, so the panel reaches full
        // opacity before the incoming alpha does.
        if (getVisibility() == SceneNode.Visibility.VISIBLE)
            alpha = Math.min(1, alpha * 1.2f);

        // slides the panel in from below while alpha rises
        slideOffset = -(float) (Math.sin((1 - alpha) * Math.PI / 2) * (getHeight() + 90.0F));
        // slideOffset runs from -(height + 90) at alpha 0 to 0 at alpha 1, and offsetY closes a
        // third of the remaining gap each frame, e.g. from 0 toward -300 it reads -100, then about
        // -166.7.
        offsetY += (slideOffset - offsetY) / 3;

        float x = getAbsoluteX(), y = getAbsoluteY();
        // Fills the panel's bounds in dark grey (34 of 255 per channel) at the eased alpha.
        renderView.fillRect(x, y, getWidth(), getHeight(), 34 / 255.f, 34 / 255.f, 34 / 255.f, alpha);
    }

    @Override
    public boolean propagateEvent(SceneNode sender, int what, int arg1, int arg2) {
        boolean handled = true;
        if (450 == what) {
            openItemShop();
            return handled;
        } else if (518 == what) {
            if (onAddPressed != null) {
                onAddPressed.run();
                return handled;

            }
        } else if (451 == what) {
            Context context = this.mContext;
            if (context != null && context instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) context;

                // No sort dialog while the download overlay is busy; the event still counts as
                // handled, as it does when the context is not a FragmentActivity.
                if (!overlay.isBusy())
                {
                    // The last argument is true only when this panel sits directly inside a
                    // LiveItemList.
                    EditSortDialog sheet = EditSortDialog.newInstance(editCategory.productId, items, getParent() != null && getParent() instanceof LiveItemList);
                    sheet.show(activity.getSupportFragmentManager(), null);
                    if(editCategory == ProductType2.Collage)
                    {
                        Analytics.logEvent("deco_edit_collage_bg_sorting");
                    }
                }
            }
            return handled;
        } else if (sender instanceof SetItemView) {
            SetItemView itemView = (SetItemView) sender;
            SetItemInfo setInfo = itemView.getSetInfo();
            if (itemView.getSetInfo() instanceof RecommendSetInfo) {
                RecommendSetInfo recommendSetInfo = (RecommendSetInfo) setInfo;

                // A recommended set whose price ProductUtil.isNonPositive accepts is downloaded in
                // place; any other price opens its product page.
                if (ProductUtil.isNonPositive(recommendSetInfo.price))
                {
                    overlay.requestDownload(itemView, recommendSetInfo);
                } else {
                    ItemShopNavigator.openItemDetailByProduct(this.mContext, recommendSetInfo.productSeq + "", recommendSetInfo.categorySeq, recommendSetInfo.productTypeSeq);
                }

                return handled;
            } else if (itemView.active) {
                ItemShopNavigator.openPhotoEdit(renderView.getFilePath(), DecorationCategoryPanel.categoryName(editCategory));
                ItemShopNavigator.openLogin(mContext);

                return handled;
            }
        }

        // Reached by unknown codes, by 518 without a handler, and by tiles that are neither
        // recommended nor active.
        handled = super.propagateEvent(sender, what, arg1, arg2);

        return handled;
    }

    /**
     * With set ids, the first "CURRENT_IMAGE" entry is replaced by the current file path at index
     * 0, e.g. ["CURRENT_IMAGE", "12"] becomes [path, "12"]; the stored list keeps that change, so
     * a later call finds no marker. Without set ids, only the current file path is passed.
     */
    public final void openItemShop() {
        if (setIds != null) {
            if (setIds.contains("CURRENT_IMAGE")) {
                setIds.remove("CURRENT_IMAGE");
                setIds.add(0, renderView.getFilePath());
            }

            ItemShopNavigator.openCameraEdit(setIds, getProductTypeCode(editCategory));
        } else {
            ItemShopNavigator.openPhotoEdit(renderView.getFilePath(), getProductTypeCode(editCategory));
        }

        logItemShopEvent();
        // The shop screen is opened after the navigator call and the analytics event.
        Intent intent = new Intent(mContext, ItemShopCategoryActivity.class);
        intent.putExtra("code", editCategory.productId);
        intent.putExtra("fromCameraEdit", true);
        intent.putExtra("fromLiveFilter", fromLiveFilter);
        mContext.startActivity(intent);
    }

    /**
     * A null category, or one with no case here, logs nothing.
     */
    public void logItemShopEvent() {
        if (editCategory != null) {
            switch (editCategory) {
                case Decoration:
                    Analytics.logEvent("deco_decorate_sticker_itemshop");
                    break;
                case Collage:
                    Analytics.logEvent("deco_edit_collage_bg_itemshop");
                    break;
                case Hair:
                    Analytics.logEvent("deco_beauty_hair_itemshop");
                    break;
                case Makeup:
                    Analytics.logEvent("deco_beauty_makeup_itemshop");
                    break;
                case Brush:
                    Analytics.logEvent("deco_decorate_brush_itemshop");
                    break;
                case Light:
                    Analytics.logEvent("deco_effect_light_itemshop");
                    break;
                case Border:
                    Analytics.logEvent("deco_effect_boader_itemshop");
                    break;
                case Filter:
                    Analytics.logEvent("deco_effect_filter_itemshop");
                    break;
            }
        }
    }

    /**
     * Filter, any other type without a case, and null all give null.
     */
    private static String getProductTypeCode(ProductType2 productType) {
        String productTypeCode = null;

        if (productType != null) {
            switch (productType) {
                case Decoration:
                    productTypeCode = "sticker";
                    break;
                case Collage:
                    productTypeCode = "collage";
                    break;
                case Hair:
                    productTypeCode = "hair";
                    break;
                case Makeup:
                    productTypeCode = "makeup";
                    break;
                case Brush:
                    productTypeCode = "brush";
                    break;
                case Light:
                    productTypeCode = "light";
                    break;
                case Border:
                    productTypeCode = "border";
                    break;
            }
        }

        return productTypeCode;
    }

    /**
     * Empty override, so this panel draws nothing through this hook.
     */
    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
    }

    @Override
    public final void onActivated() {
    }

    /**
     * The first matching state wins: needsDownload and not owned gives DOWNLOAD, needsDownload
     * alone gives LOCK, then EXPIRED, then HAS_DURATION for a limited duration whose expiry is not
     * unlimited, otherwise NONE. For example, a recommended set (needsDownload true, owned false)
     * shows DOWNLOAD, while a guest's set from the download map (both true) shows LOCK.
     */
    private SetItemView createItem(int i) {
        final SetItemInfo item = items.get(i);
        SetItemView view = createSetView(item, i, itemWidth, getItemWidth());
        view.setSetId(item.setId);
        view.active = item.needsDownload;
        view.setExpanded(dimmed);
        if (item.needsDownload && !item.owned) {
            view.active = true;
            view.setState(LockState.DOWNLOAD);
        } else if (item.needsDownload) {
            view.active = true;
            view.setState(LockState.LOCK);
        } else if (item.expired)
            view.setState(LockState.EXPIRED);
        else if (PurchaseExpiry.isLimitedDuration(item.durationType)
                && !PurchaseExpiry.isUnlimitedExpiry(item.durationType, item.expireDate))
            view.setState(LockState.HAS_DURATION);
        else
            view.setState(LockState.NONE);

        return view;
    }

    /**
     * Protected, so a subclass can return its own SetItemView type for item tiles, as
     * createShopItem can for the 450 tile.
     */
    protected SetItemView createSetView(SetItemInfo info, int i, float w, float h) {
        return new SetItemView(mContext, info, i, itemWidth, getItemWidth());
    }

    @Override
    public final boolean isReadyToShow() {
        return !busy;
    }

    @Override
    public final void loadItems(Context context) {
    }

    /**
     * True when any non-null event of type "31" has today inside its start and end dates as
     * DisplayUtils.isWithinPeriod judges them; a null or empty list gives false.
     */
    public static boolean hasActiveCommonEvent(ArrayList<CommonEventInfo> eventInfoList) {
        if (eventInfoList != null && !eventInfoList.isEmpty()) {
            for (CommonEventInfo eventInfo : eventInfoList) {
                if (eventInfo != null) {
                    if ("31".equals(eventInfo.getEventType())) {
                        Date today = Calendar.getInstance().getTime();
                        if (DisplayUtils.isWithinPeriod(eventInfo.getsDate(), eventInfo.geteDate(), today))
                            return true;
                    }
                }
            }
        }

        return false;
    }

    protected SetItemView createShopItem() {
        return new SetItemView(mContext, null, 450, itemWidth, getItemWidth());
    }

    @Override
    public final void refreshItems() {
        pendingItems.clear();

        if (showAddItem) {
            final SetItemView addView = createShopItem();
            // The 450 tile is marked checked only while hasActiveCommonEvent finds a running
            // event.
            if (hasActiveCommonEvent(BasicInfoDataManager.getInstance().getCommonEventInfoList()))
                addView.markChecked();
            pendingItems.add(addView);
        }

        if (showShopEntry || showLiveSets) {
            SetItemView shopView = new SetItemView(mContext, null, 518, itemWidth, getItemWidth());
            pendingItems.add(shopView);
            // The 518 tile is compact only when the live set tiles follow it.
            shopView.setCompact(showLiveSets);
        }

        if (showLiveSets) {
            SetItemView fairyView = new SetItemView(mContext, null, 600, itemWidth, getItemWidth());
            // These negative set ids are what getCurrentSetId must return for the selection loop
            // below to pick a live set tile.
            fairyView.setSetId(-10000);
            fairyView.markHighlighted();
            pendingItems.add(fairyView);

            SetItemView fairyView2 = new SetItemView(mContext, null, 601, itemWidth, getItemWidth());
            fairyView2.setSetId(-10002);
            fairyView2.markHighlighted();
            pendingItems.add(fairyView2);

            if (showExtraLiveSet) {
                SetItemView fairyView3 = new SetItemView(mContext, null, 603, itemWidth, getItemWidth());
                fairyView3.setSetId(-10003);
                fairyView3.markHighlighted();
                pendingItems.add(fairyView3);
            }

            SetItemView fairyView4 = new SetItemView(mContext, null, 602, itemWidth, getItemWidth());
            fairyView4.setSetId(-10004);
            fairyView4.markHighlighted();
            pendingItems.add(fairyView4);
        }

        for (int i = 0; i < items.size(); i++) {
            SceneNode child = createItem(i);
            // Only item tiles get an index here; special tiles keep a null set info, which
            // onItemReady uses to give them no bitmap.
            child.userData = i;
            ((ArrayList) pendingItems).add(child);
        }

        if (showMoreItem) {
            SetItemView moreView = new SetItemView(mContext, null, 451, itemWidth, getItemWidth());
            pendingItems.add(moreView);
        }

        // There is no break here, so if several tiles share the current set id, the last one in
        // pending order becomes selectedSprite.
        for (TexturedSprite s : pendingItems) {
            TexturedSprite child = s;
            // Every pending tile is cast to SetItemView, so pendingItems must hold only that type;
            // getCurrentSetId is asked again for each tile.
            if (((SetItemView) child).getSetId() == getCurrentSetId())
                selectedSprite = child;
        }

        // Marks the rebuilt pendingItems as needing a reload.
        needsReload = true;
    }

    @Override
    public final void onItemsApplied() {
        // When the owner reports -1, including a parent of none of the known editor types, any
        // selection is cleared.
        if (getCurrentSetId() == -1) clearSelection();
    }

    @Override
    public final void onTexturesReady(int[] released) {
    }

    @Override
    public final boolean hasItems() {
        // An empty list still counts as having items.
        return items != null;
    }

    @Override
    public final void onItemReady(TexturedSprite sprite) {
        SetItemView itemView = (SetItemView) sprite;
        Bitmap bitmap = null;

        if (itemView.getSetInfo() == null) {
            sprite.setBitmaps((Bitmap) null, (Bitmap) null);
        } else {
            Integer index = (Integer) sprite.userData;
            // An index past the current list, e.g. after setItems swapped in a shorter list,
            // leaves the sprite unchanged.
            if (index < items.size()) {
                SetItemInfo child = items.get(index);

                try {
                    // A null imageUrl throws here; the catch swallows it and the sprite is then
                    // cleared.
                    if (child.imageUrl.contains("android_asset"))
                    {
                        Uri uri = Uri.parse(child.imageUrl);
                        bitmap = Glide.with(this.mContext).load(uri).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    }
                    else
                    {
                        bitmap = Glide.with(this.mContext).load(child.imageUrl).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    }
                } catch (Exception e) {
                }
                // Any failed load, including an exception or a recycled bitmap, clears the sprite
                // rather than uploading a texture.
                if (bitmap == null || bitmap.isRecycled()) {
                    sprite.clearBitmap();
                } else {
                    // The bounds keep the bitmap's own size, separate from the canvas it is
                    // centered on.
                    Bitmap centered = TextureUtil.centerOnCanvas(bitmap, ImageUtils.textureSize(bitmap), false);
                    Rect boundaries = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    sprite.setBitmapAndBounds(centered, boundaries);
                }
            }
        }
    }

    /**
     * Results are appended to sets; any Exception or Error is reported and swallowed, so sets may
     * be left partly filled, and the Realm is closed in every case.
     */
    public static void loadBasicSets(ProductType2 type, ArrayList<SetItemInfo> sets,
                                     ArrayList<String> filterIds) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            queryBasicSets(realm, type, sets, filterIds);

        } catch (Exception | Error e) {
            ErrorReporter.logErrorAndReport("loadSetListDownload intialize error :", e);
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    public static void loadDownloadSets(Context context, ProductType2 type, ArrayList<SetItemInfo> sets) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            queryDownloadSets(context, realm, type, sets);

        } catch (Exception | Error e) {
            ErrorReporter.logErrorAndReport("loadSetListDownload intialize error :", e);
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    public static void loadRecommendSets(ProductType2 type, ArrayList<SetItemInfo> sets, long timestamp) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            queryRecommendSets(realm, type, sets, timestamp);

        } catch (Exception | Error e) {
            ErrorReporter.logErrorAndReport("loadSetListDownload intialize error :", e);
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * The favorites tab always goes first, ahead of any sets already loaded.
     */
    public static void insertDefaultSet(Context context, ArrayList<SetItemInfo> sets) {
        sets.add(0, FavoriteCache.getFavoriteTab(context));
    }

    /**
     * Product names and images are fetched in one query for every catalog key, whatever the type.
     * Each catalog entry of the type's group, and of a category in filterIds when that is given,
     * becomes one SetItemInfo. A non-numeric catalog key throws NumberFormatException, which the
     * caller reports before any set is added.
     */
    private static void queryBasicSets(Realm realm, ProductType2 type, ArrayList<SetItemInfo> sets,
                                       ArrayList<String> filterIds) {
        DebugTimer.startTimer();
        ProductDrmManager.getInstance(CyameraApp.getInstance());
        ArrayMap<Integer, ProductInfo> productMap = ProductDrmManager.queryProductMap(realm, new ProductQuery() {
            @Override
            public final RealmQuery buildQuery(Realm realm) {
                RealmQuery query = realm.where(ProductInfo.class);
                int i = 0;
                for (String setId : CatalogRegistry.getCatalog().keySet()) {
                    // The first catalog key starts the query and each later key is joined with
                    // or. With an empty catalog, the query has no productSeq condition at all.
                    if (i == 0)
                        query = query.equalTo("productSeq", Integer.valueOf(Integer.parseInt(setId)));
                    else
                        query = query.or().equalTo("productSeq", Integer.valueOf(Integer.parseInt(setId)));
                    i++;
                }

                return query;
            }
        });

        for (CatalogEntry item : CatalogRegistry.getCatalog().values()) {
            // A null filterIds disables the category filter; an empty one drops every entry.
            if ((TextUtils.equals(type.productId, item.group)) && (filterIds == null || filterIds.contains(item.category))) {
                SetItemInfo setInfo = new SetItemInfo();

                setInfo.setId = item.getNumericKey();
                setInfo.owned = false;
                setInfo.recent = false;
                setInfo.needsDownload = false;

                setInfo.categoryId = item.category;

                // Only these five types take name, icon, needsDownload and owned from the catalog
                // entry; other types keep both flags false and depend on the product map below for
                // name and image.
                if (TextUtils.equals(type.productId, ProductType2.Filter.productId) ||
                        TextUtils.equals(type.productId, ProductType2.Border.productId) ||
                        TextUtils.equals(type.productId, ProductType2.Light.productId) ||
                        TextUtils.equals(type.productId, ProductType2.Hair.productId) ||
                        TextUtils.equals(type.productId, ProductType2.Collage.productId)) {
                    setInfo.setName = item.style;
                    setInfo.imageUrl = item.getIconPath();
                    setInfo.needsDownload = item.loaded;
                    setInfo.owned = item.visible;
                }

                // Fills only what is still null, e.g. a Decoration set takes both name and image
                // from its ProductInfo, while a Filter set with a null icon path takes only the
                // image.
                if (setInfo.setName == null || setInfo.imageUrl == null) {
                    ProductInfo productInfo = productMap.get(item.getNumericKey());
                    if (productInfo != null) {
                        if (setInfo.setName == null)
                            setInfo.setName = productInfo.getProductNm();
                        if (setInfo.imageUrl == null)
                            setInfo.imageUrl = productInfo.getProductImg();
                    }
                }

                sets.add(setInfo);
            }
        }
        DebugTimer.logElapsed("loadSetListBasic() : " + type.productId);
    }

    /**
     * The product query covers every set id in the new-set map; the loop then walks the sorted set
     * list, keeping the type's sets in that order.
     */
    private static void queryDownloadSets(Context context, Realm realm, ProductType2 type, ArrayList<SetItemInfo> sets) {
        DebugTimer.startTimer();
        AccountDataStore.getInstance();
        boolean loggedIn = AccountDataStore.isLoggedIn(context);

        final NewSetMap newSetMap = BrushManager.getInstance().getNewSetMap2();
        PurchaseExpiry.getInstance();
        ProductDrmManager.getInstance(CyameraApp.getInstance());
        ArrayMap<Integer, ProductInfo> productMap = ProductDrmManager.queryProductMap(realm, new ProductQuery() {
            @Override
            public final RealmQuery buildQuery(Realm realm) {
                RealmQuery query = realm.where(ProductInfo.class);
                int i = 0;
                for (Integer setId : newSetMap.mHashMapSetItem_bySetObject.keySet()) {
                    if (i == 0)
                        query = query.equalTo("productSeq", setId);
                    else
                        query = query.or().equalTo("productSeq", setId);
                    i++;
                }

                return query;
            }
        });

        HashMap<Integer, SetObject> downloadMap = BrushManager.loadDownloadSetMap();
        for (SetObject setObject : newSetMap.getSortedSetList()) {
            if (TextUtils.equals(type.productId, setObject.getProductId())) {
                // A set counts as new when its id is absent from the download map.
                boolean isNew = !downloadMap.containsKey(setObject.getSetId());

                // signed-in users only see sets that are not in the download map
                if (!loggedIn || isNew) {
                    SetItemInfo setInfo = new SetItemInfo();

                    setInfo.setId = setObject.getSetId();
                    setInfo.owned = true;
                    setInfo.categoryId = setObject.getSetGroupId();
                    setInfo.recent = isRecentlyModified(setObject);

                    // Only guests reach this with a set from the download map; since owned is
                    // true, createItem shows it as LOCK.
                    if (!isNew)
                        setInfo.needsDownload = true;

                    ProductInfo productInfo = productMap.get(setObject.getSetId());
                    // Without a ProductInfo the set keeps a null name and image, no duration type,
                    // and expired false.
                    if (productInfo != null) {
                        setInfo.setName = productInfo.getProductNm();
                        setInfo.brandName = productInfo.getBrandNmEn();
                        setInfo.imageUrl = productInfo.getProductImg();
                        setInfo.durationType = productInfo.getDurationType();
                        // expired is derived from this computed date, so both change together.
                        setInfo.expireDate = PurchaseExpiry.computeExpireDate(setInfo.setId, productInfo.getDurationType(), productInfo.getDuration(), productInfo.getExpireTm());
                        setInfo.expired = PurchaseExpiry.isExpired(setInfo.expireDate);
                    }

                    sets.add(setInfo);
                }
            }
        }
        DebugTimer.logElapsed("loadSetListDownload() : " + type.productId);
    }

    /**
     * Only recommendations whose display window includes the timestamp, start and end inclusive,
     * are considered. A product whose seq matches a setId already in sets is skipped, so this must
     * run after the other loaders to avoid duplicates. Each added entry joins sets, so a second
     * recommendation with the same productSeq is skipped too.
     */
    private static void queryRecommendSets(Realm realm, ProductType2 type, ArrayList<SetItemInfo> sets, long timestamp) {
        RealmResults<RecommendProduct> recommendList = realm.where(RecommendProduct.class)
                .equalTo("productTypeCode", type.productId)
                .lessThanOrEqualTo("recommendDisplayStartTm", timestamp)
                .greaterThanOrEqualTo("recommendDisplayEndTm", timestamp)
                .findAll();

        if (recommendList != null && !recommendList.isEmpty()) {
            for (RecommendProduct recommend : recommendList) {
                boolean equal = false;

                for (SetItemInfo info : sets) {
                    if (recommend.getProductSeq() == info.setId) {
                        equal = true;
                        break;
                    }
                }

                if (!equal) {
                    RecommendSetInfo recommendSetInfo = new RecommendSetInfo();
                    recommendSetInfo.setId = recommend.getProductSeq();
                    recommendSetInfo.recent = false;

                    recommendSetInfo.setName = recommend.getProductNm();
                    recommendSetInfo.imageUrl = recommend.getProductImg();
                    // needsDownload true with owned false makes createItem draw these as DOWNLOAD
                    // tiles.
                    recommendSetInfo.needsDownload = true;
                    recommendSetInfo.owned = false;

                    recommendSetInfo.productSeq = recommend.getProductSeq();
                    recommendSetInfo.categorySeq = recommend.getCategorySeq();
                    recommendSetInfo.productTypeSeq = recommend.getProductTypeSeq();
                    recommendSetInfo.setCnt = recommend.getSetCnt();
                    recommendSetInfo.productFileSize = recommend.getProductFileSize();
                    recommendSetInfo.price = recommend.getPrice();
                    recommendSetInfo.adFileUrl = recommend.getAdFileUrl();
                    recommendSetInfo.manyLangNm = recommend.getManyLangNm();
                    recommendSetInfo.adLinkUrl = recommend.getAdLinkUrl();
                    recommendSetInfo.defaultFlag = recommend.getDefaultFlag();
                    recommendSetInfo.adType = recommend.getAdType();
                    recommendSetInfo.adFlag = recommend.getAdFlag();
                    recommendSetInfo.adDesc = recommend.getAdDesc();
                    sets.add(recommendSetInfo);
                }
            }
        }
    }

    // modified within the last seven days
    private static boolean isRecentlyModified(SetObject setObject) {
        // A lastModified in the future gives a negative difference and still counts as recent;
        // exactly seven days old does not.
        return System.currentTimeMillis() - setObject.getLastModified() < TimeUnit.DAYS.toMillis(7);
    }

    // set id currently selected in the owning editor, or -1
    private int getCurrentSetId() {
        // The first matching parent type wins, and its value is compared with tile set ids by the
        // selection methods.
        if (parent instanceof FavoriteEditor) {
            return ((FavoriteEditor) parent).getSelectedId();
        }

        if (parent instanceof PromotionPanel) {
            return ((PromotionPanel) parent).getPendingIndex();
        }

        if (parent instanceof InstaFitScene) {
            return ((InstaFitScene) parent).getSelectedSetId();
        }

        if (parent instanceof CollageItemEditor) {
            return ((CollageItemEditor) parent).getSelectedIndex();
        }

        return -1;
    }

    /**
     * Takes the first SetItemView child matching the current set id, skipping other child types;
     * with no match, selectedSprite stays null.
     */
    public final void selectCurrentSet() {
        selectedSprite = null;
        for (int i = 0; i < getChildCount(); i++) {
            SceneNode child = getChild(i);
            if (child instanceof SetItemView && ((SetItemView) child).getSetId() == getCurrentSetId()) {
                selectedSprite = (TexturedSprite) child;
                break;
            }
        }
    }

    /**
     * Unlike selectCurrentSet, this casts every child to a tile, so any child of another type
     * throws; it reports whether a match was found.
     */
    public final boolean selectCurrentSetIfFound() {
        boolean found = false;
        selectedSprite = null;
        for (int i = 0; i < getChildCount(); i++) {
            TexturedSprite child = (TexturedSprite) getChild(i);
            if (((SetItemView) child).getSetId() == getCurrentSetId()) {
                selectedSprite = child;
                found = true;
                break;
            }
        }

        return found;
    }

    @Override
    public final boolean acceptsSelection(SceneNode item) {
        if (selectedSprite == null)
            return true;

        int currentSetId = getCurrentSetId();
        return ((SetItemView) selectedSprite).getSetId() != currentSetId
                && currentSetId == ((SetItemView) item).getSetId();
    }

}
