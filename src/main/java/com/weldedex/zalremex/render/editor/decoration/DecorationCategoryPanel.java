/*
 * Builds the row of category tabs for one product type in the editor, and handles taps on them.
 * Static helpers fill a CategoryInfo list in stages (recent, built-in, downloaded set groups, then
 * recommended brands) from the set map, purchase data and Realm. setItems hands that list to the
 * panel, and refreshItems turns it into sprites led by an item shop button. onItemReady then fills
 * each sprite's off and on icons from resources or brand image URLs. Each frame, drawSelf slides
 * and fades the panel, and propagateEvent handles the shop, gallery, locked and recent cases
 * before passing taps to the base class.
 */
package com.weldedex.zalremex.render.editor.decoration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.camera.common.download.SetPaths;
import com.weldedex.camera.common.imageutil.DebugTimer;
import com.weldedex.camera.photoalbum.PhotoBoxActivity;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.BrushManager.Category2;
import com.weldedex.zalremex.BrushManager.ProductType2;
import com.weldedex.zalremex.catalog.CatalogRegistry;
import com.weldedex.zalremex.data.BasicInfo.BasicInfoDataManager;
import com.weldedex.zalremex.data.Recommend.RecommendProduct;
import com.weldedex.zalremex.data.migration.NewSetMap;
import com.weldedex.zalremex.data.migration.SetGroup;
import com.weldedex.zalremex.data.migration.SetObject;
import com.weldedex.zalremex.drm.ProductDrmManager;
import com.weldedex.zalremex.drm.ProductPriceQuery;
import com.weldedex.zalremex.drm.data.ProductInfo;
import com.weldedex.zalremex.drm.data.PurchaseItems;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.TextAtlasRenderer;
import com.weldedex.zalremex.render.editor.AbstractItemPanel;
import com.weldedex.zalremex.render.editor.TextureUtil;
import com.weldedex.zalremex.render.editor.TexturedSprite;
import com.weldedex.zalremex.sns.itemshop.ItemShopCategoryActivity;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.util.AccountDataStore;

import io.realm.Case;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public final class DecorationCategoryPanel extends AbstractItemPanel implements TextAtlasRenderer.TextureListener {
    /**
     * Category entries in display order; the sprite for entry i carries i as its userData, so this
     * list and the sprites must stay in step.
     */
    public ArrayList<CategoryInfo> items;
    /**
     * When set, draw limits GL output with a scissor rectangle so items scrolled past the panel
     * edge are cut off.
     */
    public boolean clipEnabled;
    /**
     * When set, clearSelection calls it instead of clearing the selection.
     */
    public OnBackListener backListener = null;
    /**
     * Worked out once in the constructor from the stored new-product flags, so a flag change shows
     * only in a new panel.
     */
    boolean showBadge;
    private ProductType2 categoryType = null;
    /**
     * Extra vertical offset added to the slide target: 0 when shown, -180 when hidden by setShown.
     */
    private float hiddenOffset = 0;
    /**
     * Recomputed every frame in drawSelf; offsetY eases toward it.
     */
    private float targetOffset;

    public DecorationCategoryPanel(Context context, ProductType2 productType, float x, float y, float width, float height) {
        super(context, 0, x, 0, y, width, height, 0);
        enableHighlight();
        categoryType = productType;
        showBadge = isShowBadge(categoryType);
    }

    /**
     * A null list is ignored. Otherwise busy holds isReadyToShow at false, and needsRefresh asks
     * the base class to rebuild the sprites.
     */
    public final void setItems(ArrayList<CategoryInfo> items) {
        if (items != null) {
            this.items = items;
            busy = true;
            needsRefresh = true;
        }
    }

    /**
     * Returns true only when the flag stored under this type's productId is the string "1". A
     * missing map or a missing key gives false.
     */
    private boolean isShowBadge(ProductType2 productType) {
        AppPreferences.getInstance();
        Map<String, String> productNewFlags = AppPreferences.getProductNewFlags(mContext);
        if (productNewFlags != null) {
            return TextUtils.equals("1", productNewFlags.get(productType.productId));
        }
        return false;
    }

    @Override
    public final void clearSelection() {
        if (backListener != null) {
            backListener.onBack();
        } else {
            super.clearSelection();
        }
    }

    /**
     * Scans the children in order and selects the first whose itemId equals code. Every child is
     * cast to TexturedSprite. If nothing matches, the selection is left as it was and false is
     * returned.
     */
    public final boolean selectByCode(int code) {
        boolean found = false;
        int index = 0;
        while (true) {
            if (index >= getChildCount()) {
                break;
            }
            TexturedSprite texturedSprite = (TexturedSprite) getChild(index);
            if (texturedSprite.itemId == code) {
                selectedSprite = texturedSprite;
                found = true;
                break;
            }
            index++;
        }
        return found;
    }

    @Override
    public final void draw(GL10 gl10) {
        if (clipEnabled) {
            // Clip drawing to the panel's area
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            // The scissor box starts at the screen's left edge and runs to the panel's right edge,
            // so its width is the panel's absolute right edge scaled down.
            int absoluteX = (int) ((getAbsoluteX() + getWidth()) / RenderView.screenScale);
            // GL's scissor y counts up from the bottom, so the panel's top-down y is flipped.
            // Example: previewHeight 1000, absolute y 800, height 200 and scale 1 give a box from
            // y 0 that is 200 high.
            GLES20.glScissor(0, (int) ((RenderView.previewHeight - getAbsoluteY() - getHeight()) / RenderView.screenScale), absoluteX, (int) (getHeight() / RenderView.screenScale));
            super.draw(gl10);
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
            return;
        }
        super.draw(gl10);
    }

    /**
     * Only moves the slide target. The change shows up over the next frames as drawSelf eases
     * offsetY toward it.
     */
    public final void setShown(boolean shown) {
        if (shown) {
            hiddenOffset = 0;
        } else {
            hiddenOffset = -180.0f;
        }
    }

    @Override
    public final void setVisibilityAnimated(SceneNode.Visibility visibility, boolean immediate) {
        super.setVisibilityAnimated(visibility, immediate);
        // Any animated visibility change cancels a hidden offset left by setShown(false).
        hiddenOffset = 0;
    }

    @Override
    public final void drawSelf(GL10 gl10, float alpha) {
        // Boosting alpha by 1.2 while visible makes the panel fully opaque once the fade passes
        // about 0.83, so it settles before the fade ends.
        if (getVisibility() == SceneNode.Visibility.VISIBLE) {
            alpha *= 1.2f;
            if (alpha > 1.0f) {
                alpha = 1.0f;
            }
        }
        // Slide the panel in from below while it fades in
        targetOffset = -(float) (Math.sin((1.0f - alpha) * Math.PI / 2.0d) * (getHeight() + 90.0f)) + hiddenOffset;
        // At alpha 0 the target is height plus 90 below its place, and at alpha 1 it is just hiddenOffset.
        // Each frame closes a third of the gap. Example: moving from 0 toward -300 gives -100,
        // -166.7, -211.1.
        offsetY += (targetOffset - offsetY) / 3.0f;
        float absoluteX = getAbsoluteX();
        float absoluteY = getAbsoluteY();
        // Paints the panel background in a fixed dark grey, using the boosted alpha so it fades
        // with the slide.
        renderView.fillRect(absoluteX, absoluteY, getWidth(), getHeight(), 0.09411765f, 0.09411765f, 0.09411765f, alpha);
    }

    @Override
    public final void drawChildren(GL10 gl10, float width, float height) {
    }

    @Override
    public final boolean propagateEvent(SceneNode sceneNode, int eventType, int x, int y) {
        // 450: item shop button
        if (450 == eventType) {
            // Both the shop button and a locked category first call openPhotoEdit with the current
            // file and the category name, then leave for another screen.
            ItemShopNavigator.openPhotoEdit(renderView.getFilePath(), categoryName(categoryType));
            logItemShopClick();
            Intent intent = new Intent(mContext, ItemShopCategoryActivity.class);
            // The item shop screen opens on this product type and is told it came from the editor.
            intent.putExtra("code", categoryType.productId);
            intent.putExtra("fromCameraEdit", true);
            mContext.startActivity(intent);
            return true;
        }
        // 518: pick a collage background image from the gallery
        if (518 == eventType) {
            Activity activity = (Activity) mContext;
            Intent intent = new Intent(activity, PhotoBoxActivity.class);
            intent.putExtra("from", 3);
            intent.putExtra("collageSubType", "collage_bg_image_selection");
            intent.putExtra("zalremex.gallery.extra.isMultiple", false);
            intent.putExtra("zalremex.gallery.extra.INSTANCE_CAMERA", true);
            intent.putExtra("zalremex.gallery.extra.hasShortcutCamera", false);
            // The result comes back to the activity with request code 100, not to this panel.
            activity.startActivityForResult(intent, 100);
            activity.overridePendingTransition(R.anim.photobox_start, R.anim.hold);
            return true;
        }
        if ((sceneNode instanceof SelectableSprite)) {
            SelectableSprite selectableSprite = (SelectableSprite) sceneNode;
            // A fully locked category is never selected; the tap goes to login instead. MIXED and
            // ALL_OPEN categories fall through to normal selection.
            if (selectableSprite.category != null && CategoryInfo.LockState.ALL_LOCK == selectableSprite.category.lockState) {
                ItemShopNavigator.openPhotoEdit(renderView.getFilePath(), categoryName(categoryType));
                ItemShopNavigator.openLogin(mContext);
                return true;
            }
            // Logging does not consume the tap; the Recent category still falls through to the
            // base class and is selected.
            if (selectableSprite.category != null && TextUtils.equals(Category2.Recent.category, selectableSprite.category.categoryId)) {
                Analytics.logEvent("deco_decorate_sticker_history");
            }
        }
        return super.propagateEvent(sceneNode, eventType, x, y);
    }

    /**
     * Logs one item-shop event for each listed type. Filter, any other type and a null type log
     * nothing.
     */
    private void logItemShopClick() {
        if (categoryType != null) {
            switch (categoryType) {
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
                default:
                    break;
            }
        }
    }

    /**
     * Returns null for a null type and for types not listed, such as Filter. That null is passed
     * to openPhotoEdit as it is.
     */
    public static String categoryName(ProductType2 productType) {
        String name = null;
        if (productType != null) {
            switch (productType) {
                case Decoration:
                    name = "sticker";
                    break;
                case Collage:
                    name = "collage";
                    break;
                case Hair:
                    name = "hair";
                    break;
                case Makeup:
                    name = "makeup";
                    break;
                case Brush:
                    name = "brush";
                    break;
                case Light:
                    name = "light";
                    break;
                case Border:
                    name = "border";
                    break;
                default:
                    break;
            }
        }
        return name;
    }

    @Override
    public final boolean isReadyToShow() {
        return !busy;
    }

    @Override
    public final void onActivated() {
    }

    /**
     * The list index is passed where the shop button passes 450, so category sprites are told
     * apart from the button by that value.
     */
    private SelectableSprite createItem(int i) {
        CategoryInfo categoryInfo = items.get(i);
        return new SelectableSprite(mContext, i, itemWidth, getItemWidth(), categoryInfo);
    }

    @Override
    public final void loadItems(Context context) {
    }

    @Override
    public final void refreshItems() {
        // The list is rebuilt from scratch each time; needsReload at the end tells the base class
        // to swap it in.
        pendingItems.clear();
        SelectableSprite selectableSprite = new SelectableSprite(mContext, 450, itemWidth, getItemWidth(), null);
        // The shop button always comes first in the row, so category entry i is the sprite at
        // position i + 1.
        selectableSprite.userData = 450;
        // The button gets a marker while any common event is active.
        if (SetListPanel.hasActiveCommonEvent(BasicInfoDataManager.getInstance().getCommonEventInfoList())) {
            selectableSprite.showMarker = true;
        }
        pendingItems.add(selectableSprite);
        int i = 0;
        while (i < items.size()) {
            SelectableSprite item = createItem(i);
            item.userData = i;
            pendingItems.add(item);
            i++;
        }
        needsReload = true;
    }

    @Override
    public final void onTexturesReady(int[] iArr) {
    }

    @Override
    public final boolean hasItems() {
        return items != null;
    }

    @Override
    public final void onItemReady(TexturedSprite texturedSprite) {
        Bitmap offBitmap = null;
        Bitmap onBitmap = null;
        // For the shop button userData is 450, not a list index, so the itemId check below must
        // run before the index is used.
        Integer index = (Integer) texturedSprite.userData;
        if (450 == texturedSprite.itemId || 518 == texturedSprite.itemId) {
            offBitmap = null;
        } else if (items.size() > index) {
            CategoryInfo categoryInfo = items.get(index);
            // Resource icons are used when iconOff is set. The on icon is loaded only if iconOff
            // is set too, so iconOn alone is ignored.
            if (categoryInfo.iconOff != 0) {
                offBitmap = loadBitmap(categoryInfo.iconOff);
                if (categoryInfo.iconOn != 0) {
                    onBitmap = loadBitmap(categoryInfo.iconOn);
                }
            } else if (categoryInfo.brandOnly) {
                try {
                    offBitmap = TextureUtil.centerOnCanvas(Glide.with(mContext).load(categoryInfo.subtitle).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get(), 128, false);
                    onBitmap = TextureUtil.centerOnCanvas(Glide.with(mContext).load(categoryInfo.description).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get(), 128, false);
                } catch (Exception e) {
                    // If the first fetch succeeded, offBitmap keeps its image and only the on
                    // state is dropped.
                    onBitmap = null;
                }
            } else {
                offBitmap = null;
            }
        } else {
            return;
        }
        texturedSprite.setBitmaps(offBitmap, onBitmap);
    }

    /**
     * The decoded resource is recycled once it has been squared to 128, so only the squared bitmap
     * is returned.
     */
    private Bitmap loadBitmap(int resId) {
        Bitmap loadBitmapResource = TextureUtil.loadBitmapResource(mContext, resId);
        Bitmap square128 = TextureUtil.toSquare128(loadBitmapResource);
        loadBitmapResource.recycle();
        return square128;
    }

    /**
     * Lists the built-in category ids for a type. addDownloadCategories uses it only for
     * membership tests, so order does not matter here. Filter and unlisted types get an empty
     * list.
     */
    private static ArrayList<String> getCategoryIds(ProductType2 productType) {
        ArrayList<String> arrayList = new ArrayList<>();
        switch (productType) {
            case Decoration:
                arrayList.add(Category2.Heart.category);
                arrayList.add(Category2.Sticker.category);
                arrayList.add(Category2.Comicmask.category);
                arrayList.add(Category2.Character.category);
                arrayList.add(Category2.Text.category);
                arrayList.add(Category2.Frame.category);
                break;
            case Collage:
                arrayList.add(Category2.CollageBackground.category);
                break;
            case Hair:
                arrayList.add(Category2.Hair.category);
                break;
            case Makeup:
                arrayList.add(Category2.Makeup.category);
                break;
            case Brush:
                arrayList.add(Category2.BrushSolid.category);
                arrayList.add(Category2.BrushOutline.category);
                arrayList.add(Category2.BrushDash.category);
                arrayList.add(Category2.BrushStamp.category);
                break;
            case Light:
                arrayList.add(Category2.LightColor.category);
                arrayList.add(Category2.LightShape.category);
                arrayList.add(Category2.LightTheme.category);
                break;
            case Border:
                arrayList.add(Category2.BorderSimple.category);
                arrayList.add(Category2.BorderPattern.category);
                arrayList.add(Category2.BorderTheme.category);
                break;
            default:
                break;
        }
        return arrayList;
    }

    /**
     * Appends the Recent entry at the current end, so callers must call it where Recent is meant
     * to appear.
     */
    public static void addRecentCategory(ArrayList<CategoryInfo> items) {
        items.add(new IconCategoryInfo(Category2.Recent.category, R.raw.tap_deco_1history_nor));
    }

    /**
     * Appends this type's fixed categories in display order. Each one's selected flag is set when
     * it holds a set changed in the last 7 days. The Collage entry has no icon resource, and
     * Filter uses the FilterType constructor.
     */
    public static void addBasicCategories(ProductType2 productType, ArrayList<CategoryInfo> items, HashMap<Integer, SetObject> hashMap) {
        DebugTimer.startTimer();
        ArrayList<CategoryInfo> arrayList = new ArrayList<>(6);
        NewSetMap newSetMap = BrushManager.getInstance().getNewSetMap2();
        switch (productType) {
            case Decoration:
                arrayList.add(new IconCategoryInfo(Category2.Heart.category, R.raw.tap_deco_7history_nor));
                arrayList.add(new IconCategoryInfo(Category2.Sticker.category, R.raw.tap_deco_3history_nor));
                arrayList.add(new IconCategoryInfo(Category2.Comicmask.category, R.raw.tap_deco_4history_nor));
                arrayList.add(new IconCategoryInfo(Category2.Character.category, R.raw.tap_deco_2history_nor));
                arrayList.add(new IconCategoryInfo(Category2.Text.category, R.raw.tap_deco_6history_nor));
                arrayList.add(new IconCategoryInfo(Category2.Frame.category, R.raw.tap_deco_5history_nor));
                break;
            case Collage:
                arrayList.add(new IconCategoryInfo(Category2.CollageBackground.category));
                break;
            case Hair:
                arrayList.add(new IconCategoryInfo(Category2.Hair.category, R.raw.tap_hair_1_nor));
                break;
            case Makeup:
                arrayList.add(new IconCategoryInfo(Category2.Makeup.category, R.raw.tap_makeup_1_nor));
                break;
            case Brush:
                arrayList.add(new IconCategoryInfo(Category2.BrushStamp.category, R.raw.tap_brush_4_nor));
                arrayList.add(new IconCategoryInfo(Category2.BrushSolid.category, R.raw.tap_brush_1_nor));
                arrayList.add(new IconCategoryInfo(Category2.BrushOutline.category, R.raw.tap_brush_2_nor));
                arrayList.add(new IconCategoryInfo(Category2.BrushDash.category, R.raw.tap_brush_3_nor));
                break;
            case Light:
                arrayList.add(new IconCategoryInfo(Category2.LightColor.category, R.raw.tap_light_1_nor));
                arrayList.add(new IconCategoryInfo(Category2.LightShape.category, R.raw.tap_light_2_nor));
                arrayList.add(new IconCategoryInfo(Category2.LightTheme.category, R.raw.tap_light_3_nor));
                break;
            case Border:
                arrayList.add(new IconCategoryInfo(Category2.BorderSimple.category, R.raw.tap_border_1_nor));
                arrayList.add(new IconCategoryInfo(Category2.BorderPattern.category, R.raw.tap_border_2_nor));
                arrayList.add(new IconCategoryInfo(Category2.BorderTheme.category, R.raw.tap_border_3_nor));
                break;
            case Filter:
                arrayList.add(new IconCategoryInfo(FilterType.Basic, R.raw.tap_filter_1_nor));
                arrayList.add(new IconCategoryInfo(FilterType.Art, R.raw.tap_filter_2_nor));
                break;
            default:
                break;
        }
        Iterator<CategoryInfo> it = arrayList.iterator();
        while (it.hasNext()) {
            CategoryInfo categoryInfo = it.next();
            items.add(categoryInfo);
            categoryInfo.selected = hasRecentSet(newSetMap, hashMap, categoryInfo.categoryId);
        }
        DebugTimer.logElapsed("makeBasicCategory() : " + productType.productId);
    }

    /**
     * Filter has no downloaded groups and returns at once. Other types get one BrandCategoryInfo
     * for each non-empty set group of that product that is not a built-in category, in the set
     * map's sorted order.
     */
    public static void addDownloadCategories(Context context, ProductType2 productType, ArrayList<CategoryInfo> items, HashMap<Integer, SetObject> hashMap) {
        DebugTimer.startTimer();
        if (ProductType2.Filter != productType) {
            ArrayList<String> categoryIds = getCategoryIds(productType);
            AccountDataStore.getInstance();
            boolean isLoggedIn = AccountDataStore.isLoggedIn(context);
            NewSetMap newSetMap = BrushManager.getInstance().getNewSetMap2();
            List<Integer> pricesByType = ProductPriceQuery.getPricesByType(productType);
            Iterator<SetGroup> it = newSetMap.getSortedSetGroupList().iterator();
            while (it.hasNext()) {
                SetGroup next = it.next();
                if (productType.productId.equals(next.getProductId()) && !categoryIds.contains(next.getSetGroupId()) && !next.isEmpty(context)) {
                    CategoryInfo.LockState lockState = CategoryInfo.LockState.ALL_OPEN;
                    // Logged-out users see every group, with a lock state taken from the price
                    // list. Logged-in users always get ALL_OPEN.
                    if (!isLoggedIn) {
                        lockState = resolveLockState(newSetMap, pricesByType, next);
                    } else if (hashMap != null && !isGroupOpen(newSetMap, hashMap, next)) {
                        continue;
                    }
                    PurchaseItems findProductInfo = findProductInfo(productType, next);
                    // Without a matching purchase record, the entry keeps only its group id and
                    // has no brand names or icon URLs.
                    BrandCategoryInfo brandCategoryInfo = findProductInfo != null ? new BrandCategoryInfo(next.getSetGroupId(), findProductInfo.getBrandNm(), findProductInfo.getBrandNmEn(), findProductInfo.getCategoryOffUrl(), findProductInfo.getCategoryOnUrl()) : new BrandCategoryInfo(next.getSetGroupId(), null, null, null, null);
                    brandCategoryInfo.lockState = lockState;
                    items.add(brandCategoryInfo);
                    brandCategoryInfo.selected = hasRecentSet(newSetMap, hashMap, next.getSetGroupId());
                }
            }
            DebugTimer.logElapsed("makeDownloadCategory() : " + productType.productId);
        }
    }

    /**
     * Adds recommended brands whose display window contains time, both ends included, as hidden,
     * unlocked entries. An id already in items, including one added by an earlier recommendation,
     * is skipped.
     */
    public static void addRecommendCategories(ProductType2 productType, ArrayList<CategoryInfo> items, long time) {
        String categoryId;
        // Recommended products whose display window contains the given time
        Realm realm = Realm.getDefaultInstance();
        Iterator<RecommendProduct> it = realm.where(RecommendProduct.class).equalTo("productTypeCode", productType.productId).lessThanOrEqualTo("recommendDisplayStartTm", time).greaterThanOrEqualTo("recommendDisplayEndTm", time).findAll().iterator();
        while (it.hasNext()) {
            RecommendProduct recommendProduct = it.next();
            // The default brand keeps the product's own category id. Any other brand gets an id
            // built from the product type and the English brand name, so it can match a downloaded
            // group's id.
            if (SetPaths.isDefaultBrand(recommendProduct.getBrandNmEn())) {
                categoryId = recommendProduct.getCategoryId();
            } else {
                categoryId = SetPaths.appendBrand(recommendProduct.getProductTypeCode(), recommendProduct.getBrandNmEn());
            }
            boolean found = false;
            Iterator<CategoryInfo> it2 = items.iterator();
            while (it2.hasNext()) {
                // The scan does not stop at the first match; any match makes found true.
                found = TextUtils.equals(categoryId, it2.next().categoryId) || found;
            }
            if (!found) {
                BrandCategoryInfo brandCategoryInfo = new BrandCategoryInfo(categoryId, recommendProduct.getBrandNm(), recommendProduct.getBrandNmEn(), recommendProduct.getCategoryOffUrl(), recommendProduct.getCategoryOnUrl());
                brandCategoryInfo.hidden = true;
                brandCategoryInfo.lockState = CategoryInfo.LockState.ALL_OPEN;
                if (ProductType2.Decoration == productType) {
                    // A Decoration list keeps its first entry in front, so it must already hold at
                    // least one item, because add(1, …) throws on an empty list. Each later
                    // recommendation is placed ahead of the earlier ones.
                    items.add(1, brandCategoryInfo);
                } else {
                    items.add(0, brandCategoryInfo);
                }
            }
        }
        // The results are read only inside the loop above, because they cannot be used once the
        // Realm is closed.
        realm.close();
    }

    /**
     * Returns true at the first set in the category that is not a known catalog id and was
     * modified less than 7 days ago. Example: modified 3 days ago is 259200000 ms, below
     * 604800000, so the result is true.
     */
    private static boolean hasRecentSet(NewSetMap newSetMap, HashMap<Integer, SetObject> hashMap, String categoryId) {
        Iterator<SetObject> it = newSetMap.getSortedSetList(categoryId, hashMap, false).iterator();
        while (it.hasNext()) {
            SetObject next = it.next();
            // 604800000 ms = 7 days
            if (!CatalogRegistry.isKnownCatalogId(next.getSetId() + "") && System.currentTimeMillis() - next.getLastModified() < 604800000) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for an empty group id, and also when any set in the group has its id in
     * hashMap. It returns true only when none of them does.
     */
    private static boolean isGroupOpen(NewSetMap newSetMap, HashMap<Integer, SetObject> hashMap, SetGroup setGroup) {
        if (!TextUtils.isEmpty(setGroup.getSetGroupId())) {
            Iterator<SetObject> it = newSetMap.mHashMapSetItem_bySetObject.values().iterator();
            while (it.hasNext()) {
                SetObject next = it.next();
                if (setGroup.getSetGroupId().equalsIgnoreCase(next.getSetGroupId()) && hashMap.containsKey(next.getSetId())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A set counts as locked when its id is in prices, and as open otherwise. Once both kinds are
     * seen the loop stops with MIXED. Example: set ids 5 and 7 with prices [7] give MIXED. A null
     * or empty set list gives ALL_OPEN.
     */
    private static CategoryInfo.LockState resolveLockState(NewSetMap newSetMap, List<Integer> prices, SetGroup setGroup) {
        ArrayList<SetObject> sortedSetList = newSetMap.getSortedSetList(setGroup.getSetGroupId());
        if (sortedSetList != null && !sortedSetList.isEmpty()) {
            boolean hasOpen = false;
            boolean hasLocked = false;
            Iterator<SetObject> it = sortedSetList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    return (hasOpen && hasLocked) ? CategoryInfo.LockState.MIXED : hasLocked ? CategoryInfo.LockState.ALL_LOCK : CategoryInfo.LockState.ALL_OPEN;
                }
                if (prices.contains(Integer.valueOf(it.next().getSetId()))) {
                    hasLocked = true;
                } else {
                    hasOpen = true;
                }
                if (hasOpen && hasLocked) {
                    break;
                }
            }
            return CategoryInfo.LockState.MIXED;
        }
        return CategoryInfo.LockState.ALL_OPEN;
    }

    private static PurchaseItems findProductInfo(ProductType2 productType, SetGroup setGroup) {
        // The English brand name is taken from the group id and matched case-insensitively
        // together with the product type; the first matching record or null comes back through
        // queryPurchaseItem.
        String extractBrandName = SetPaths.extractBrandName(setGroup.getSetGroupId());
        ProductDrmManager.getInstance(CyameraApp.getInstance());
        return ProductDrmManager.queryPurchaseItem(realm -> realm.where(ProductInfo.class).equalTo("productTypeCode", productType.productId).equalTo("brandNmEn", extractBrandName, Case.INSENSITIVE));
    }

    /**
     * Set by the owner to take over clearSelection, for example to step back instead of clearing.
     */
    public interface OnBackListener {
        void onBack();
    }

    /**
     * The two filter tabs built in addBasicCategories, each with an index and a category string.
     */
    public enum FilterType {
        Basic(0, "basic"),
        Art(1, "art");

        private int index;
        String category;

        FilterType(int index, String category) {
            this.index = index;
            this.category = category;
        }
    }
}
