/*
 * Shows the items of one sticker set as a sliding strip of StickerView entries. loadItems fetches
 * the set's items from BrushManager, sorts them newest first and caches a display label per item
 * key. refreshItems then turns that list into pending views, dropping or flagging items by login
 * and download state. onItemReady later fills each view's texture and label once its bitmap is
 * available. The busy and forceReady flags, the set-enabled check and the build-idle check
 * together decide isReadyToShow. Selection is restored by item id after items are applied or the
 * mode changes.
 */
package com.weldedex.zalremex.render.editor.decoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.camera.common.xml.XmlNode;
import com.weldedex.camera.common.xml.XmlParser;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.BrushManager.ItemEntry;
import com.weldedex.zalremex.BrushManager.ProductType2;
import com.weldedex.zalremex.data.migration.SetObject;
import com.weldedex.zalremex.render.ImageUtils;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.AbstractItemPanel;
import com.weldedex.zalremex.render.editor.TextureUtil;
import com.weldedex.zalremex.render.editor.TexturedSprite;
import com.sollara.nextmem.auth.util.AccountDataStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.khronos.opengles.GL10;

public class StickerPanel extends AbstractItemPanel {
    /**
     * Holds a label per item key, filled by loadLabels and read in onItemReady; nothing here
     * removes entries, so a label found once is reused by later loads.
     */
    private ConcurrentHashMap<Integer, String> labels = new ConcurrentHashMap<Integer, String>();
    public SetItemInfo setInfo;
    public ProductType2 categoryType;
    /**
     * Lets isReadyToShow pass while the panel is busy or the set is disabled; markBusy clears it,
     * and markForceReady or the byte constructor sets it.
     */
    protected boolean forceReady;
    protected boolean highlighted;
    protected RectF bounds;
    private Bitmap cachedBitmap;

    public StickerPanel(Context ctx, ProductType2 categoryType, int marginX,
            SetItemInfo setInfo) {
        super(ctx, marginX, 0.0F, 80.0F, 80.0F, 132.0F, 10.0F);
        this.setInfo = setInfo;
        setLayout(0.0F, 0.0F, 480.0F, 132.0F, 0.0F, 0.0F);
        this.categoryType = categoryType;
    }

    /**
     * The byte argument is never read; it only selects this overload, which starts the panel
     * force-ready.
     */
    public StickerPanel(Context ctx, ProductType2 categoryType, int marginX,
            SetItemInfo setInfo, byte zeroParam) {
        this(ctx, categoryType, marginX, setInfo);
        forceReady = true;
    }

    public final void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public final void onActivated() {
    }

    /**
     * The highlight flag and clip bounds are copied when the view is created, so setHighlighted
     * and setBounds only affect views built afterwards.
     */
    protected StickerView createItemView(int index) {
        ItemEntry item = nextItems.get(index);
        StickerView stickerView = new StickerView(mContext, item.getKey(), itemWidth,
                getItemWidth());
        stickerView.index = index;
        stickerView.highlighted = this.highlighted;
        if (bounds != null) {
            stickerView.setClipRect(bounds.left, bounds.top, bounds.right,
                    bounds.bottom);
        }
        return stickerView;
    }

    @Override
    public final void onItemReady(TexturedSprite item) {
        if (item == null) {
            return;
        }
        // userData holds the ItemEntry assigned in refreshItems; any other value leaves the sprite
        // without a texture.
        ItemEntry userData = (ItemEntry) item.userData;
        if (userData == null || !(userData instanceof ItemEntry)) {
            return;
        }
        Bitmap bitmap = userData.getOnBitmap(mContext);
        if (bitmap != null) {
            // The bitmap is centred on a canvas of the size ImageUtils.textureSize picks, while
            // the bounds rectangle keeps the source size. The source is recycled right after this
            // and must not be used again.
            int textureSize = ImageUtils.textureSize(bitmap);
            item.setBitmapAndBounds(TextureUtil
                    .centerOnCanvas(bitmap, textureSize, false), new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight()));
            bitmap.recycle();
            ((StickerView) item).labelText = labels.get(userData.getKey());
        }
    }

    @Override
    public final void onItemsApplied() {
        try {
            // -1 means nothing is selected. Otherwise selectedIndex is compared with each view's
            // itemId, not its position, and because the loop has no break the last match wins; any
            // exception, such as a failed cast, clears the selection.
            if (selectedIndex == -1) {
                clearSelection();
            } else {
                int size = pendingItems.size();
                for (int i = 0; i < size; i++) {
                    StickerView item = (StickerView) pendingItems.get(i);
                    if (selectedIndex == item.itemId)
                        selectedSprite = pendingItems.get(i);
                }
            }
        } catch (Exception e) {
            clearSelection();
        }
    }

    @Override
    public final void setMode(int mode) {
        super.setMode(mode);

        // Unlike onItemsApplied, this scans the attached children and stops at the first sprite
        // whose itemId equals selectedIndex; if none matches, selectedSprite stays null.
        selectedSprite = null;
        for (int i = 0; i < getChildCount(); ++i) {
            SceneNode item = getChild(i);
            if (item instanceof TexturedSprite) {
                TexturedSprite sprite = (TexturedSprite) item;
                if (sprite.itemId == selectedIndex){
                    selectedSprite = sprite;
                    break;
                }
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        synchronized (this) {
            // The isRecycled check keeps an already recycled bitmap from being recycled twice.
            if (cachedBitmap != null && !cachedBitmap.isRecycled())
                cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    public final boolean propagateEvent(SceneNode item, int x, int y, int action) {
        // An active TouchButton opens photo edit for the current file with this category's name,
        // then opens login, and consumes the event; inactive buttons and other nodes fall through
        // to the parent class.
        if (item instanceof TouchButton) {
            if (((TouchButton) item).active) {
                ItemShopNavigator.openPhotoEdit(renderView.getFilePath(),
                        DecorationCategoryPanel.categoryName(categoryType));
                ItemShopNavigator.openLogin(mContext);
                return true;
            }
        }
        return super.propagateEvent(item, x, y, action);
    }

    @Override
    public final void markBusy() {
        // Clearing forceReady means a busy panel must wait for loadItems and an enabled set again.
        busy = true;
        forceReady = false;
    }

    @Override
    public void loadItems(Context context) {
        nextItems = BrushManager.getInstance().getItemsBySet(
                setInfo.setId);
        Collections.sort(nextItems, BrushManager.newestFirst);
        loadLabels();
        busy = false;
        needsRefresh = true;
    }

    @Override
    public final boolean isReadyToShow() {
        // Example: busy false with the set enabled is ready only if the build is idle; forceReady
        // skips the busy and enabled checks but never the idle check.
        return ((busy == false && BrushManager.getInstance().isSetEnabled(
                setInfo.setId)) || forceReady)
                && BrushManager.getInstance().isBuildIdle();
    }

    public final void markForceReady() {
        forceReady = true;
    }

    protected final void loadLabels() {
        // index is incremented before the cache check, so it is the 1-based position even for
        // skipped items; for example, a third item with no name gets the label "3".
        int index = 0;

        for (ItemEntry item : nextItems) {
            index++;
            if (labels.containsKey(item.getKey()) == true) {
                continue;
            }
            InputStream inputStream = item.getInfoFileInputStream(mContext, false);
            XmlNode content = null;
            if (inputStream != null) {
                try {
                    // The label is read with get("name") on the first child of the parsed root; a
                    // missing file, a parse error or an empty result leaves it null.
                    XmlParser xmlParser = new XmlParser(new String[] { "item" });
                    content = xmlParser.parse(inputStream);
                } catch (Exception e) {
                    // unreadable info file: fall back to the index as label
                    content = null;
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }

            String label = null;
            if (content != null && content.size() > 0) {
                AbstractList list = content.children;
                if (list != null && list.size() > 0) {
                    XmlNode first = (XmlNode) list.get(0);
                    label = first.get("name");
                    // setItemName also receives null when the first child has no name, before the
                    // index fallback is stored in the map.
                    item.setItemName(label);
                }
            }

            if (label != null) {
                labels.put(item.getKey(), label);
            } else {
                labels.put(item.getKey(), String.valueOf(index));
            }
        }
    }

    @Override
    public final void drawSelf(GL10 gl, float log) {
        if(getVisibility() == SceneNode.Visibility.VISIBLE){
            // Example: progress 0.5 becomes 0.6, and anything from about 0.84 up is capped at 1,
            // so a visible panel finishes sliding sooner.
            float effectiveLog = log * 1.2F;  // 좀 더 빠르게 drop down
            log = effectiveLog > 1.f ? 1.f : effectiveLog;
        }

        // Example with height 132: log 1 gives 0 and log 0 gives -(132 + 90) = -222, so the panel
        // starts displaced by its height plus 90 and eases to 0 along a sine curve.
        slideOffset = -(float) (Math.sin((1.0F - log) * Math.PI / 2) * (getHeight() + 90.0F));
        // Moves offsetY one third of the remaining distance each frame; for example, from 0 toward
        // -222 it goes to -74, then to about -123.
        offsetY += (slideOffset - offsetY) / 3;

        float dx = getAbsoluteX();
        float dy = getAbsoluteY();
        // The background is a fixed grey of 34/255 per channel, with alpha following the progress
        // value.
        renderView.fillRect(dx, dy, getWidth(), getHeight(), 34.0f / 255, 34.0f / 255,
        34.0f / 255, log);
    }

    @Override
    public void refreshItems() {
        // pendingItems is emptied before the null check, so with no loaded items the panel ends
        // with no pending views and needsReload unchanged.
        pendingItems.clear();

        AccountDataStore.getInstance();
        boolean isLoginPassed = AccountDataStore.isLoggedIn(mContext);
        String productId = this.categoryType != null ? categoryType.productId
                : null;
        HashMap<Integer, SetObject> downloadSetMap = BrushManager
                .getDownloadSetMap();
        if (nextItems == null) {
            return;
        }
        int size = nextItems.size();
        for (int i = 0; i < size; i++) {
            ItemEntry item = nextItems.get(i);
            // For the Filter product, the first item is dropped when it is primary.
            if (i == 0 && ProductType2.Filter.productId.equals(productId)
                    && item.isPrimary()) {
                continue;
            }
            boolean isDownloadSetExist = false;
            // Items whose set is in the download map are hidden for logged-in users; otherwise
            // they are shown and marked active.
            if (downloadSetMap.get(item.getSetId()) != null) {
                isDownloadSetExist = true;
                if (isLoginPassed)
                    continue;
            }

            StickerView label = createItemView(i);
            label.userData = item;
            label.active = isDownloadSetExist;

            if (shouldShowItem(productId, item, i))
                label.showBadge = true;
            pendingItems.add(label);
        }
        // Set after every pass through the loop, even when no view was added.
        needsReload = true;
    }

    protected boolean shouldShowItem(String productId, ItemEntry item, int i) {
        // A badge is shown for any non-null product except Border and Collage; for example, a
        // primary Filter item at index 0 returns false, though refreshItems has already skipped
        // that item.
        return productId != null
                && !ProductType2.Border.productId.equals(productId)
                && !ProductType2.Collage.productId.equals(productId)
                && !(ProductType2.Filter.productId.equals(productId) && i == 0 && item
                        .isPrimary());
    }
}
