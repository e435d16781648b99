/*
 * Shows one category of decoration or brush sets as a vertically scrolling list of sections inside
 * an OpenGL scene, and hands a tapped item to the editor that hosts it. The draw loop acts as a
 * small state machine. When BrushManager flags the category for refresh, a background thread fills
 * pendingSets, and a second thread started from draw groups the entries into DecoSetView cells
 * with purchase and expiry details and appends recommended products. Draw then swaps the cells in
 * as children, publishes them as appliedSets and redraws their text sprites into a texture atlas.
 * The volatile flags loading, reloadPending and refreshReady pass work between the threads, and
 * touches move a SmallBounceScroller whose smoothed position offsets every child.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.ItemShopNavigator;
import com.weldedex.camera.common.Logger2;
import com.weldedex.camera.common.ToastUtil;
import com.weldedex.camera.common.download.DownloadQueue;
import com.weldedex.camera.common.download.DownloadRequest2;
import com.weldedex.camera.common.download.SetPaths;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.camera.common.xml.XmlNode;
import com.weldedex.camera.common.xml.XmlParser;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.catalog.CatalogRegistry;
import com.weldedex.zalremex.data.Recommend.RecommendProduct;
import com.weldedex.zalremex.data.migration.SetObject;
import com.weldedex.zalremex.drm.ProductDrmManager;
import com.weldedex.zalremex.drm.ProductPriceQuery;
import com.weldedex.zalremex.drm.data.ProductInfo;
import com.weldedex.zalremex.drm.data.PurchaseItems;
import com.weldedex.zalremex.render.ImageUtils;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.SmallBounceScroller;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TextAtlasRenderer;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.FadeOverlay;
import com.weldedex.zalremex.render.editor.TextureUtil;
import com.weldedex.zalremex.render.editor.decoration.CategoryInfo;
import com.weldedex.zalremex.render.editor.decoration.RecommendSetInfo;
import com.weldedex.zalremex.render.editor.decoration.SetDownloadController;
import com.weldedex.zalremex.render.editor.deco.text.DecorationInfo;
import com.weldedex.zalremex.render.editor.deco.text.TimestampRenderer;
import com.weldedex.zalremex.render.util.ProductDeleter;
import com.weldedex.zalremex.render.util.PurchaseExpiry;
import com.weldedex.zalremex.sns.itemshop.ItemShopHomeActivity;
import com.weldedex.zalremex.sns.itemshop.data.ProductSetDetail;
import com.weldedex.zalremex.sns.itemshop.util.ProductUtil;
import com.weldedex.common.DatePicker.DatePickerDialog;
import com.weldedex.common.DatePicker.DatePickerListener;
import com.weldedex.xui.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sollara.nextmem.auth.util.AccountDataStore;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.microedition.khronos.opengles.GL10;

/**
 * Only onAllRequestCompleted does work as a download queue listener; it runs after a set has been
 * deleted. As a text atlas listener it collects the texture ids the atlas creates so they can be
 * freed later.
 */
public final class DecoSectionView extends SceneNode implements DownloadQueue.QueueListener,
        TextAtlasRenderer.TextureListener {
    /**
     * Shared BrushManager singleton: it supplies the item entries and holds the per-category
     * refresh flags that draw polls.
     */
    private final BrushManager setManager;
    /**
     * Decoration for a DecoEditor2 host and Brush for a DecoBrushEditor host; it stays null for
     * any other host.
     */
    BrushManager.ProductType2 itemType;
    /**
     * Set only through setFrameHost. Item application, the date picker and the period popups call
     * it, so it must be set before items are tapped.
     */
    DecoEditor2 frameHost;
    private DecoEditor2 frameHostRef;
    private DecoBrushEditor brushHost;
    /**
     * Entries behind the sections now shown. dispatchItemClick indexes into it by event id. It is
     * null until the first applyPendingSections.
     */
    private ArrayList<BrushManager.ItemEntry> appliedSets = null;

    CategoryInfo category;
    protected SetDownloadController itemActions;
    protected GestureDetector gestureDetector;

    /**
     * Last tapped thumbnail, or the one picked by selectFirstUnusedItem; isSelectedItem compares
     * against it.
     */
    BrushThumbnailButton selectedItem = null;
    SmallBounceScroller scroller = new SmallBounceScroller();
    /**
     * Smoothed scroll offset: each draw moves it one third of the way toward scroller.position,
     * and every child except a spacer is shifted by its negative.
     */
    private float scrollVelocity = 0.0f;
    /**
     * While false, dispatchTouchEvent still returns true but ignores the event, so the list
     * neither scrolls nor passes touches on.
     */
    boolean touchEnabled = false;
    private float viewHeight;
    /**
     * Starts at -1 so the first drawChildren always clamps the scroller.
     */
    private float lastViewHeight = -1;

    /**
     * Filled on the section loader thread. It becomes the child list on the GL thread in
     * applyRefresh, so its order matches child indices after a refresh.
     */
    ArrayList<DecoSetView> sectionCells = new ArrayList<DecoSetView>();
    /**
     * Thumbnail width. 218 gives two columns per row and any other value gives four; see
     * rebuildSections and addRecommendRows.
     */
    float cellWidth = 104.0F;
    SectionsListener sectionsListener = null;

    private ProductDeleter itemDialog;
    /**
     * Index of the section waiting for deletion; -1 means none.
     */
    private int pendingDeleteIndex = -1;
    /**
     * Set by the loadInBackground thread once pendingSets is ready. The next draw clears it and
     * starts sectionLoadTask.
     */
    volatile boolean reloadPending = false;
    /**
     * Entries loaded in the background. applyPendingSections moves them to appliedSets and sets
     * this back to null.
     */
    ArrayList<BrushManager.ItemEntry> pendingSets = null;
    /**
     * Set last by sectionLoadTask once sectionCells is complete. The next draw clears it and calls
     * applyRefresh on the GL thread.
     */
    volatile boolean refreshReady = false;
    /**
     * Together with textures being null, this makes the next draw call rebuildTextures.
     */
    private boolean needsTextureRebuild = false;
    /**
     * Works only as a marker. rebuildTextures sets it to an empty array so the rebuild runs once
     * until it is nulled again.
     */
    private Sprite[] textures;
    /**
     * Texture id arrays reported by the atlas through onTexturesReady and freed by deleteTextures.
     */
    private ArrayList<int[]> pendingTextureIds;
    /**
     * Insertion-ordered map from section key to its buttons. sectionLoadTask replaces it with a
     * copy sorted newest first.
     */
    Map<String, ArrayList<BrushThumbnailButton>> sectionsByKey = new LinkedHashMap<>();
    /**
     * One SectionInfo per section key, created lazily and cleared at the start of every section
     * load.
     */
    HashMap<String, SectionInfo> sectionInfoCache;
    private ArrayList<DecoSectionView.DecoListener> listeners;

    public DecoSectionView(Context context, int index, CategoryInfo category,
                           SetDownloadController actions, int viewHeight, FadeOverlay host) {
        // Host-specific setup follows; an unknown host leaves itemType, frameHostRef and brushHost
        // unset.
        super(context, index);
        // The item type follows the host's class. Only a `DecoEditor2` host is kept in
        // `frameHostRef` and added as a listener; `frameHost` is set separately through
        // `setFrameHost`.
        if (host instanceof DecoEditor2) {
            this.frameHostRef = (DecoEditor2) host;
            this.itemType = BrushManager.ProductType2.Decoration;
            addListener(this.frameHostRef);
        } else if (host instanceof DecoBrushEditor) {
            this.brushHost = (DecoBrushEditor) host;
            this.itemType = BrushManager.ProductType2.Brush;
        }

        this.category = category;
        this.itemActions = actions;
        this.viewHeight = viewHeight;
        this.appliedSets = null;
        this.pendingTextureIds = new ArrayList<int[]>();
        this.setManager = BrushManager.getInstance();

        this.gestureDetector = new GestureDetector(this.mContext, new DecoSectionView.GestureHandler(),
                getMainHandler());
        // Flagging the category makes the first draw start a load.
        this.setManager.setRefreshFlag(this.category.categoryId);

        // The initial viewport covers the confirm panel height, the view height and a further 77
        // units. drawChildren and scrollToBottom later replace it.
        this.scroller.setViewportSize(ConfirmDialog.panelHeight + viewHeight + 77);
        this.scroller.clampPosition();

        // Only brush categories other than solid, outline and dash get the wide 218 cell. A
        // sticker host always gets 104.
        if (this.isBrushCategory(category.categoryId)) {
            this.cellWidth = 218.0F;
        } else {
            this.cellWidth = 104.0F;
        }
    }

    public final void setFrameHost(SceneNode host) {
        this.frameHost = (DecoEditor2) host;
    }

    public final void refreshChildren() {
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            this.getChild(i);
        }
    }

    /**
     * Returns true only when both this.selectedItem and button are set, the category resolves to
     * Frame or one of the four brush kinds, and both buttons have the same selectedIndex. The
     * category comes from this panel's category id first and falls back to the button's entry. For
     * example, in the Recent category with a sticker entry the switch hits default and the result
     * is false. Any other category returns false even on a match.
     */
    public final boolean isSelectedItem(BrushThumbnailButton button) {
        boolean isSolidBrush = false;
        if (this.selectedItem != null && button != null) {
            BrushManager.Category2 itemType = BrushManager.Category2.fromCategory(this.category.categoryId);
            if (itemType == null) {
                if (button.userData != null && button.userData instanceof BrushManager.ItemEntry) {
                    itemType = ((BrushManager.ItemEntry) button.userData).getCategory();
                }

                if (itemType == null) {
                    return false;
                }
            }

            switch (itemType) {
                case Frame:
                case BrushSolid:
                case BrushOutline:
                case BrushDash:
                case BrushStamp:
                    if (button.selectedIndex == this.selectedItem.selectedIndex) {
                        isSolidBrush = true;
                    }
                    break;
                default:
                    break;

            }

        }
        return isSolidBrush;
    }

    /**
     * Calls expand on every DecoSetView child that is showing and leaves hidden ones alone.
     */
    public final void hideTooltips() {
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            SceneNode child = this.getChild(i);
            if (child != null && child instanceof DecoSetView) {
                DecoSetView setView = (DecoSetView)child;
                if (setView.isShowing()) {
                    setView.expand();
                }
            }
        }
    }

    /**
     * Walks the sections in child order, skipping any with at most one child. The first thumbnail
     * whose active flag is false becomes the selection and is returned. active is set from the
     * download-set map in sectionLoadTask. It returns null when every thumbnail is active.
     */
    public final BrushThumbnailButton selectFirstUnusedItem() {
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            SceneNode group = this.getChild(i);
            if (group != null && group instanceof DecoSetView &&
                    group.getChildCount() > 1) {
                DecoSetView setView = (DecoSetView)group;
                int childCount = setView.getChildCount();
                for (int j = 0; j < childCount; ++j) {
                    SceneNode child = setView.getChild(j);
                    if (child instanceof BrushThumbnailButton) {
                        BrushThumbnailButton button = (BrushThumbnailButton)child;
                        if (!button.active) {
                            this.selectedItem = button;
                            return this.selectedItem;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * The viewport is reset to viewHeight every frame. The position is clamped only when the
     * height has changed since the last frame, so scrolling is not disturbed on ordinary frames.
     */
    @Override
    public final void drawChildren(GL10 gl10, float width, float height) {
        super.drawChildren(gl10, width, height);
        this.scroller.setViewportSize(this.viewHeight);
        if (this.viewHeight != this.lastViewHeight) {
            this.lastViewHeight = this.viewHeight;
            this.scroller.clampPosition();
        }
    }

    /**
     * Stacks the children top to bottom, each placed at the sum of the heights above it. With
     * heights 200 and 150 they sit at y 0 and 200, and the content size becomes 104 + 350 + 10 =
     * 464. scrollToBottom then resets the viewport from the view's new absolute position.
     */
    public final void layoutChildren() {
        // Needs a parent, since its width is used. The view sits 90 units below its parent's top.
        this.setLayout(0.0F, 90.0f, this.getParent().getWidth(), this.viewHeight, 0.0F, 0.0F);
        this.scroller.startSnapBack();

        int count = this.getChildCount();
        float totalHeight = 0.0f;
        float currentY = 0.0f;
        float prevHeight = 0.0f;

        for (int i = 0; i < count; ++i) {
            SceneNode child = this.getChild(i);
            currentY += prevHeight;
            child.setPosition(0.0F, currentY);
            totalHeight += child.getHeight();
            prevHeight = child.getHeight();
        }

        this.scroller.setContentSize(104.0F + totalHeight + 10.0F);
        this.scrollToBottom();
    }

    /**
     * mContext must be a FragmentActivity because the picker is a support fragment. The picker
     * type comes from the entry's DecorationInfo and falls back to "DT" when none loads.
     */
    final void showDatePicker(BrushManager.ItemEntry entry, SceneNode anchor, Date date) {
        DecorationInfo decorationInfo = DecorationInfo.load(this.mContext, entry);
        String pickerType = decorationInfo != null ? decorationInfo.pickerType : "DT";
        FragmentManager fragmentManager = ((FragmentActivity) this.mContext).getSupportFragmentManager();
        DatePickerDialog.DatePickerBuilder datePickerBuilder = new DatePickerDialog.DatePickerBuilder(fragmentManager);
        datePickerBuilder.listener = new DatePickerListener() {
            @Override
            public final void onDateSet(Date pickedDate) {
                entry.setTimestamp(pickedDate);
                DecoSectionView.this.frameHost.addItemAt(entry, "item", anchor.getAbsoluteX(), anchor.getAbsoluteY(), decorationInfo);
            }

            @Override
            public final void onDismiss() {
                // Dismissal, with or without a pick, posts a RefreshTask for this view after 50
                // ms.
                DecoSectionView.this.getRenderView().postDelayed(new RefreshTask(DecoSectionView.this), 50L);
            }
        };
        datePickerBuilder.date = date;
        datePickerBuilder.pickerType = pickerType;
        datePickerBuilder.build().show();
    }



    /**
     * The parent must be a DecoPanel2, or the cast fails.
     */
    final void showUpState() {
        ((DecoPanel2) this.getParent()).setPanelState(DecoPanel2.PanelState.UP);
    }

    /**
     * Routes an entry by category to frameHost. Frames replace the package, and character, text,
     * heart and sticker items are added at the tapped node's position. Timestamp stickers first
     * ask for a date, and comic masks choose between info and package loading. Other categories do
     * nothing.
     */
    private void applyBasicItemType(SceneNode node, BrushManager.ItemEntry entry, BrushManager.Category2 itemType) {
        if (itemType == null) {
            Logger2.e("applyBasicItemType(), itemType is null");
            return;
        }
        switch (itemType) {
            case Frame:
                frameHost.applyItemPackage(entry);
                break;
            case Character:
            case Text:
            case Heart:
            case Sticker:
                frameHost.addItemAt(entry, "item", node.getAbsoluteX(), node.getAbsoluteY(), null);
                break;
            case StickerTimestamp:
                // The default date is resolved from the current edit and file paths. The picker is
                // opened 50 ms later, after the current touch handling finishes.
                Date date = TimestampRenderer.resolveDate(mContext, getRenderView().getEditPath(), getRenderView().getFilePath());
                getRenderView().postDelayed(() -> showDatePicker(entry, node, date), 50L);
                break;
            case Comicmask:
                // loadItemPackage runs only when the face overlay is enabled and not hidden; both
                // other cases load the item info instead.
                if (!DecoEditor2.faceOverlayEnabled) {
                    frameHost.loadItemInfo(entry, node.getAbsoluteX(), node.getAbsoluteY());
                } else if (DecoEditor2.faceOverlayHidden) {
                    frameHost.loadItemInfo(entry, node.getAbsoluteX(), node.getAbsoluteY());
                } else {
                    frameHost.loadItemPackage(entry, node.getAbsoluteX(), node.getAbsoluteY());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the entry's own category and parses it from the entry's info XML only when that is
     * null. After the item is applied, the sticker host hides its background for frames and shows
     * it for any other category.
     */
    private void applyDecoItem(SceneNode node, BrushManager.ItemEntry entry) {

        BrushManager.Category2 category2 = entry.getCategory();
        if (category2 == null) {
            String category = resolveCategory(entry);
            category2 = BrushManager.Category2.fromCategory(category);
        }

        this.applyBasicItemType(node, entry, category2);
        if (this.frameHostRef != null && category2 != null) {
            if (BrushManager.Category2.Frame.category.equals(category2.category)) {
                this.frameHostRef.setBackgroundHidden(true);
            } else {
                this.frameHostRef.setBackgroundHidden(false);
            }

        }
    }

    /**
     * Returns the first non-empty category_type among the parsed item nodes. If the stream is
     * missing or parsing fails, node stays null and Sticker is returned. If nodes are parsed but
     * none carries the attribute, the empty default is returned, and Category2.fromCategory then
     * decides what that maps to.
     */
    private String resolveCategory(BrushManager.ItemEntry item) {
        XmlNode node = null;
        InputStream is = item.getInfoFileInputStream(mContext, true);

        if (is != null) {
            try {
                // Parse errors are swallowed, and the stream is always closed in finally.
                XmlParser parser = new XmlParser(new String[]{"item"});
                node = parser.parse(is);
            } catch (Exception e) {
            } finally {
                try {
                    is.close();
                } catch (IOException e2) {
                }
            }
        }

        String category = "";
        if (node == null) {
            category = BrushManager.Category2.Sticker.category;
        } else {
            AbstractList list = node.children;
            if (list != null && list.size() >= 0) {
                Iterator it = list.iterator();

                while(it.hasNext()) {
                    XmlNode child = (XmlNode)it.next();
                    String type = child.get("category_type");
                    if (!TextUtils.isEmpty(type)) {
                        return type;
                    }
                }
            }
        }
        return category;
    }

    /**
     * Event id 450 opens the item shop, passing the category id under both "from" and "itemType".
     * Any other id is an index into appliedSets. An index out of range, or a null entry, is
     * skipped, but the event is still forwarded up the tree.
     */
    private boolean dispatchItemClick(SceneNode node, int index) {
        boolean handled;
        switch (index) {
            case 450: {
                Intent intent = new Intent(this.mContext, ItemShopHomeActivity.class);
                intent.putExtra("from", this.category.categoryId);
                intent.putExtra("itemType", this.category.categoryId);
                ((Activity) this.mContext).startActivity(intent);
                handled = true;
                break;
            }
            default: {
                if (this.appliedSets != null && index >= 0 && index < this.appliedSets.size()) {
                    BrushManager.ItemEntry entry = this.appliedSets.get(index);
                    if (entry != null) {
                        this.applyDecoItem(node, entry);
                    }
                }
                // Forwards with this node's itemId as the sub-id, and its result becomes the
                // return value.
                handled = super.propagateEvent(node, index, this.itemId, 0);
                break;
            }
        }
        return handled;
    }

    /**
     * Thumbnails become the selection and go through dispatchItemClick. For the other sources
     * eventId is the index of the owning section among the children. Every non-thumbnail event is
     * reported as handled, including source types that match no branch.
     */
    @Override
    public final boolean propagateEvent(SceneNode source, int eventId, int subId, int param) {
        boolean handled;
        if (source instanceof BrushThumbnailButton) {
            this.selectedItem = (BrushThumbnailButton) source;
            handled = this.dispatchItemClick(source, eventId);
        } else {
            if (source instanceof DecoSetView.SetHeader) {
                // Toggles the section open or closed; the relayout is needed because its height
                // changes.
                DecoSetView setView = (DecoSetView) this.getChild(eventId);
                setView.toggleState();
                this.layoutChildren();
            } else if (source instanceof DecoAlertPanel.ConfirmButton) {
                this.onPeriodExtend(eventId);
            } else if (source instanceof DecoSetView.DecoSetItem ||
                    source instanceof DecoAlertPanel.DeleteButton) {
                // While a download is in progress, delete requests are swallowed.
                if (this.itemActions.isBusy()) {
                    return true;
                }

                this.onPeriodDelete(eventId);
            } else if (source instanceof SpinnerPanel.SpinnerSprite) {
                this.onRecommendClick(eventId);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Reads the section's numeric set id. A bad index, a wrong child type or a non-numeric id
     * makes it return quietly. Nothing happens while the section's footer spinner is running.
     */
    private void onRecommendClick(int index) {
        int productSeq;
        DecoSetView decoView;
        try {
            decoView = (DecoSetView) this.getChild(index);
            productSeq = Integer.valueOf(decoView.setId);
        } catch (Exception e) {
            return;
        }

        if (decoView.footerPanel != null && !decoView.footerPanel.spinning) {
            // The Realm instance is closed in finally, including on the early return for paid
            // products.
            Realm realm = Realm.getDefaultInstance();
            try {
            RealmResults results = realm.where(RecommendProduct.class)
                    .equalTo("productSeq", Integer.valueOf(productSeq))
                    .findAll();
            // Only the first product with the matching sequence is used.
            if (!results.isEmpty()) {
                RecommendProduct product = (RecommendProduct) results.get(0);

                boolean isFree = ProductUtil.isNonPositive(product.getPrice());

                // A product with a price opens in the shop detail page. A free one is
                // downloaded in place, with the footer panel passed to
                // `requestDownload`.
                if (!isFree) {
                    ItemShopNavigator.openItemDetailByProduct(mContext, "" + product.getProductSeq(), product.getCategorySeq(), product.getProductTypeSeq());
                    return;
                }

                // Copies the product's fields into the request that the download controller
                // expects.
                RecommendSetInfo rc = new RecommendSetInfo();
                rc.productSeq = product.getProductSeq();
                rc.categorySeq = product.getCategorySeq();
                rc.productTypeSeq = product.getProductTypeSeq();
                rc.setName = product.getProductNm();
                rc.setCnt = product.getSetCnt();
                rc.productFileSize = product.getProductFileSize();
                rc.adFileUrl = product.getAdFileUrl();
                rc.manyLangNm = product.getManyLangNm();
                rc.adLinkUrl = product.getAdLinkUrl();
                rc.defaultFlag = product.getDefaultFlag();
                rc.adType = product.getAdType();
                rc.adFlag = product.getAdFlag();
                rc.adDesc = product.getAdDesc();
                this.itemActions.requestDownload(decoView.footerPanel, rc);
            }
            } finally {
                realm.close();
            }
        }
    }

    /**
     * A non-numeric set id logs the stack trace and aborts.
     */
    private void onPeriodExtend(int index) {
        int productSeq;
        try {
            String id = ((DecoSetView) this.getChild(index)).setId;
            productSeq = Integer.valueOf(id);
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }

        PurchaseItems purchaseItems = PurchaseExpiry.getPurchaseItems(productSeq);
        // With a purchase record the product opens in the shop. Without one, the host decides: a
        // sticker host opens the item shop, a brush host asks for more brushes. `frameHost` is checked
        // first.
        if (purchaseItems != null) {
            if (this.frameHost != null) {
                Analytics.logEvent("deco_decorate_sticker_periodpopup_extend");
            } else if (this.brushHost != null) {
                Analytics.logEvent("deco_decorate_brush_periodpopup_extend");
            }

            ItemShopNavigator.openItemDetailByProduct(this.mContext, String.valueOf(purchaseItems.getProductSeq()),
                    purchaseItems.getCategorySeq(), purchaseItems.getProductTypeSeq());
        } else if (this.frameHost != null) {
            Analytics.logEvent("deco_decorate_sticker_periodpopup_moreitems");
            this.frameHost.openItemShop();
        } else if (this.brushHost != null) {
            Analytics.logEvent("deco_decorate_brush_periodpopup_moreitems");
            this.brushHost.requestMoreBrushes();
        }
    }

    /**
     * The delete analytics event is logged only when the purchase has expired. The delete dialog
     * opens either way.
     */
    private void onPeriodDelete(int index) {
        int productSeq;
        try {
            String id = ((DecoSetView) this.getChild(index)).setId;
            productSeq = Integer.valueOf(id);
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        }

        PurchaseExpiry.getInstance();
        if (PurchaseExpiry.isPurchaseExpired(productSeq)) {
            if (this.frameHost != null) {
                Analytics.logEvent("deco_decorate_sticker_periodpopup_delete");
            } else if (this.brushHost != null) {
                Analytics.logEvent("deco_decorate_brush_periodpopup_delete");
            }
        }

        // Kept so onAllRequestCompleted can collapse this section afterwards. The lookup into
        // sectionCells relies on its order matching the child order, which applyRefresh sets up.
        this.pendingDeleteIndex = index;
        this.getItemDialog().showDeleteDialog(this, this.getRenderView(), this.sectionCells.get(this.pendingDeleteIndex).setInfo.name,
                productSeq, this.itemType.productId, this.category.brandNmEn, this.category.categoryId);
    }

    /**
     * Re-laying out on show only makes sense once sections have been applied.
     */
    @Override
    public final void setVisibilityAnimated(Visibility visibility, boolean immediate) {
        super.setVisibilityAnimated(visibility, immediate);
        if (visibility == Visibility.VISIBLE) {
            if (this.appliedSets != null) {
                this.layoutChildren();
            }
        }
    }

    /**
     * Calls drawItems with the GL context on every section and frees the atlas textures. It then
     * pauses the node and marks textures for a rebuild on the next draw.
     */
    public final void releaseResources(GL10 gl10) {
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            SceneNode child = this.getChild(i);
            if (child instanceof DecoSetView) {
                DecoSetView setView = (DecoSetView) child;
                setView.drawItems(gl10);
            }
        }

        this.deleteTextures();
        super.onPause();
        this.textures = null;
        this.needsTextureRebuild = true;
    }

    /**
     * Borrows the executor of whichever host owns this view; with neither host it returns null.
     */
    private ExecutorService getExecutorService() {
        return this.frameHostRef != null ? this.frameHostRef.mExecutorService
                : this.brushHost != null ? this.brushHost.mExecutorService
                : null;
    }

    /**
     * Does nothing without an executor or a button. Otherwise the bitmap is loaded on the
     * executor's thread by BitmapLoader.
     */
    public final void queueBitmapLoad(BrushThumbnailButton button) {
        if (this.getExecutorService() != null && button != null) {
            this.getExecutorService().submit(new BitmapLoader(button));
        }

    }

    /**
     * Always consumes the event. Children see it only while the scroller is idle, so a touch
     * during a fling or snap-back only affects scrolling.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (this.touchEnabled) {
            int action = event.getAction();
            // An up that the gesture detector did not consume snaps the list back into
            // range.
            if (!this.gestureDetector.onTouchEvent(event) && action == MotionEvent.ACTION_UP) {
                this.scroller.startSnapBack();
            }

            if (this.scroller.isIdle()) {
                super.dispatchTouchEvent(event);
            }

            // At the end of every gesture each child's pressed state is cancelled, whether or not
            // it received the event.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int count = this.getChildCount();

                for (int i = 0; i < count; ++i) {
                    this.getChild(i).cancel();
                }
            }
        }

        return true;
    }

    @Override
    public final void draw(GL10 gl) {
        // Refreshes only when no load is running. While BrushManager is still building, a loading
        // overlay is shown over the host's canvas area instead, at most once.
        if (!this.loading && this.setManager.needsRefresh(this.category.categoryId)) {
            if (this.setManager.isBuildIdle()) {
                // Both hand-off flags are cleared so a stale result from an earlier load cannot be
                // applied.
                this.reloadPending = false;
                this.refreshReady = false;
                this.loadInBackground(this.mContext);
            } else if (!this.getRenderView().isLoadingShown()) {
                RectF overlayRect = null;
                if (this.frameHostRef != null) {
                    overlayRect = this.frameHostRef.getDecoBounds();
                } else if (this.brushHost != null) {
                    overlayRect = this.brushHost.getCanvasRect();
                }

                this.getRenderView().showLoading(true, overlayRect, 0L);
            }
        }

        // Second step: the entries are ready, so they are grouped into sections on a new thread.
        if (this.reloadPending) {
            this.reloadPending = false;
            new Thread(this.sectionLoadTask).start();
        }

        // Third step: the finished cells replace the children here, on the thread that owns the GL
        // context.
        if (this.refreshReady) {
            this.refreshReady = false;
            this.applyRefresh(gl);
        }

        if (this.needsTextureRebuild && this.textures == null) {
            this.needsTextureRebuild = false;
            this.rebuildTextures(gl);
        }

        // Example of the smoothing: with scroller.position at 90 and the offset at 0, successive
        // frames give 30, 50 and about 63.3, so the list eases toward its target.
        this.scroller.update();
        float velocity = this.scroller.position;
        this.scrollVelocity += (velocity - this.scrollVelocity) / 3.0F;
        float absX = this.getAbsoluteX();
        float absY = this.getAbsoluteY();
        // Light gray background over the whole view.
        this.renderView.fillRect(absX, absY, this.getWidth(), this.getHeight(), 0.972549F, 0.972549F, 0.972549F, 1.0F);
        // An empty Recent category draws a top divider, a clock icon and a "no recent item" text
        // sprite, centered halfway down the parent's scrollPos less 35.
        if (this.category.categoryId.equals(BrushManager.Category2.Recent.category)) {
            int count = this.getChildCount();

            if (count == 0) {
                float y = ((DecoPanel2) this.getParent()).scrollPos - 35.0F;
                this.renderView.fillRect(absX, absY, this.getWidth(), 1.0F, 0.8509804F, 0.8509804F, 0.8509804F, 1.0F);
                RenderView.SPRITE.get(SR.clock).drawAt(this.getWidth() / 2.0F, y / 2.0F + absY, 1.0F);
                Sprite[] sprites = RenderView.PrimarySpriteCache.get(R.string.no_recent_applied_item);
                if (sprites != null && sprites[0] != null) {
                    sprites = RenderView.PrimarySpriteCache.get(R.string.no_recent_applied_item);
                    sprites[0].drawAt(this.getWidth() / 2.0F, absY + y / 2.0F + 52.0F, 1.0F);
                }
            }
        }

        int i = this.getChildCount();

        for (int j = 0; j < i; ++j) {
            SceneNode child = this.getChild(j);
            // Spacers keep their place while the sections scroll.
            if (!(child instanceof DecoSectionView.DecoSpacer)) {
                child.setOffsetY(-this.scrollVelocity);
            }

            if (child.isShowing()) {
                child.draw(gl);
            }
        }

    }

    /**
     * Assumes every current child is a DecoSetView. Each old section gets drawItems with the GL
     * context before it is detached, and then the new cells are attached in sectionCells order.
     */
    private void applyRefresh(GL10 gl) {
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            DecoSetView setView = (DecoSetView) this.getChild(i);
            setView.drawItems(gl);
        }

        this.removeAllChildren();
        Iterator<DecoSetView> it = this.sectionCells.iterator();
        do {
            if (!it.hasNext()) {
                break;
            }
            DecoSetView setView = it.next();
            this.addChildOrHide(setView, true);
        } while (true);

        this.applyPendingSections();
        this.getRenderView().showLoading(false, null, 0L);
    }

    /**
     * Sets up the texture rebuild and publishes pendingSets as appliedSets. sectionsByKey can be
     * cleared because the buttons now live in the DecoSetView cells. After layout, the sticker
     * host drops placed items that no longer exist, and the listener is told last.
     */
    private void applyPendingSections() {
        this.needsTextureRebuild = true;
        this.textures = null;
        this.sectionsByKey.clear();
        this.appliedSets = this.pendingSets;
        this.pendingSets = null;

        this.layoutChildren();
        if (this.frameHostRef != null) {
            this.frameHostRef.removeMissingItems();
        }

        if (this.sectionsListener != null) {
            this.sectionsListener.onSectionsApplied(this);
        }

    }

    /**
     * Draws every section's text into one 256x256 ARGB_4444 atlas. The name is drawn in dark gray.
     * The subtitle is gray when the purchase has expired and teal otherwise. Recommended sections
     * also get a white footer with the item count and file size, for example "12 items / "
     * followed by the formatted size. The atlas must be finished before sprites are used, and the
     * bound texture is reset so later draws rebind.
     */
    private void rebuildTextures(GL10 gl) {
        if (this.pendingTextureIds != null) {
            this.pendingTextureIds.clear();
        }

        this.textures = new Sprite[0];
        TextAtlasRenderer atlas = new TextAtlasRenderer();
        atlas.listener = this;
        atlas.initAtlas(gl, 256, 256, Bitmap.Config.ARGB_4444);


        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            SceneNode child = this.getChild(i);
            if (child != null && child instanceof DecoSetView) {
                DecoSetView setView = (DecoSetView) child;
                SectionInfo info = setView.setInfo;
                if (info != null) {
                    if (!TextUtils.isEmpty(info.name)) {
                        setView.badgeSprite = atlas.drawStyledText(info.name, 18, Color.parseColor("#333333"), 64, "sans-serif", false);
                    }

                    if (!TextUtils.isEmpty(info.subtitle)) {
                        if (info.expired) {
                            setView.extraSprite = atlas.drawStyledText(info.subtitle, 14, Color.parseColor("#aaaaaa"), 64, "sans-serif", false);
                        } else {
                            setView.extraSprite = atlas.drawStyledText(info.subtitle, 14, Color.parseColor("#8abab2"), 64, "sans-serif", false);
                        }
                    }

                    if (info.isRecommend) {
                        String text = info.setCount + " items / " + ProductUtil.formatFileSizeText(info.fileSize);
                        setView.setFooterSprite(atlas.drawStyledText(text, 16, Color.parseColor("#ffffff"), 64, "sans-serif", false));
                    }
                }
            }
        }

        atlas.finish();
        Sprite.resetBoundTexture();
    }



    /**
     * Works in unscaled units. With screenScale 2 and a panelHeight of 123, the menu is (123 + 77)
     * / 2 = 100. With screenHeight 800 and an absolute y of 180, the distance is 800 - 100 - 90 =
     * 610, so the viewport becomes 610 * 2 + 100 = 1320.
     */
    public final void scrollToBottom() {
        int menuHeight = (int) ((ConfirmDialog.panelHeight + 77) / RenderView.screenScale);
        int scrollDistance = (int) (RenderView.screenHeight - menuHeight - this.getAbsoluteY() / RenderView.screenScale);
        this.scroller.setViewportSize(scrollDistance * RenderView.screenScale + 100.0F);
        this.scroller.setPosition(this.scroller.position);
    }

    /**
     * The first entry seen for a key decides the section's info, and later entries reuse the
     * cached one. A Recent section is named after its key. Other sections take their name, and any
     * limited-duration expiry, from the purchase record. Sections whose key is not a known catalog
     * id are new for 604800000 ms, which is 7 days, after the entry's last change.
     */
    private SectionInfo getSectionInfo(String key, boolean isRecent,
                                       BrushManager.ItemEntry ordering, PurchaseItems purchases,
                                       android.support.v4.util.ArrayMap<Integer, PurchaseItems> linked) {
        SectionInfo info = this.sectionInfoCache.get(key);
        if (info != null) {
            return info;
        } else {
            info = new SectionInfo();
            this.sectionInfoCache.put(key, info);
            if (isRecent) {
                info.name = key;
            } else if (ordering != null) {
                if (purchases != null) {
                    if (PurchaseExpiry.isLimitedDuration(purchases.getDurationType())) {
                        info.durationType = purchases.getDurationType();
                        info.expireDate = PurchaseExpiry.computeExpireDate(ordering.getSetId(), purchases.getDurationType(),
                                purchases.getDuration(), purchases.getExpireTm());
                        info.expired = PurchaseExpiry.isExpired(info.expireDate);
                        // The subtitle reads "use until ~" plus the formatted expiry date;
                        // rebuildTextures grays it out once expired is true.
                        info.subtitle = this.mContext.getResources().getString(R.string.edit_promotion_useuntil) + " ~" + DisplayUtils.formatDate(info.expireDate);
                    }

                    info.name = purchases.getProductNm();
                    info.hasResolvedItems = PurchaseExpiry.resolveDisplayItems(purchases, linked) != null;
                }

                if (!CatalogRegistry.isKnownCatalogId(key)) {
                    info.lastModified = ordering.lastModified();
                    // marked as new for one week after the last change
                    if (System.currentTimeMillis() - info.lastModified < 604800000L) {
                        info.isNew = true;
                    }
                } else {
                    info.isNew = false;
                }
            }
            return info;
        }
    }

    /**
     * Builds one DecoSetView per key, in the map's current order, so the sort done just before
     * decides the display order. A key with no cached info gets a blank one. A blank name falls
     * back to the host's generic sticker or brush label, and stays blank for any other host.
     */
    private void rebuildSections() {
        int sectionCount = this.sectionsByKey.size();
        this.sectionCells.clear();

        int columns;
        if (sectionCount > 0) {
            Object[] keys = this.sectionsByKey.keySet().toArray();

            for (int i = 0; i < sectionCount; ++i) {
                String key = (String) keys[i];
                SectionInfo info = this.sectionInfoCache.get(key);
                if (info == null) {
                    info = new SectionInfo();
                }

                if (TextUtils.isEmpty(info.name)) {
                    if (this.frameHostRef != null) {
                        info.name = this.mContext.getString(R.string.edit_deco_sticker);
                    } else if (this.brushHost != null) {
                        info.name = this.mContext.getString(R.string.edit_deco_brush);
                    }
                }

                columns = this.cellWidth == 218.0F ? 2 : 4;
                this.sectionCells.add(new DecoSetView(this.mContext, i, this.itemType, key, this.sectionsByKey.get(key), columns, info));
            }
        }
    }

    /**
     * loading is set before the thread starts, so draw cannot start a second load meanwhile. The
     * thread fills pendingSets and then sets reloadPending for the next frame.
     */
    private void loadInBackground(final Context context) {
        this.loading = true;
        (new Thread(new Runnable() {
            @Override
            public final void run() {
                if (DecoSectionView.this.category.categoryId.equals(BrushManager.Category2.Recent.category)) {
                    DecoSectionView.this.loadRecentSets(context);
                } else {
                    DecoSectionView.this.loadCategorySets();
                }

                DecoSectionView.this.loading = false;
                DecoSectionView.this.reloadPending = true;
            }
        })).start();
    }

    volatile boolean loading = false;
    /**
     * Runs on its own thread started from draw. It turns pendingSets into sorted sections, appends
     * recommended products and sets refreshReady only after sectionCells is complete.
     */
    private final Runnable sectionLoadTask = new Runnable() {
        @Override
        public final void run() {

            if (DecoSectionView.this.sectionInfoCache == null) {
                DecoSectionView.this.sectionInfoCache = new HashMap<>();
            } else {
                DecoSectionView.this.sectionInfoCache.clear();
            }

            DecoSectionView.this.sectionsByKey.clear();
            boolean isRecent = BrushManager.Category2.Recent.category.equals(DecoSectionView.this.category.categoryId);
            Context context = DecoSectionView.this.mContext;
            AccountDataStore.getInstance();
            boolean isLoggedIn = AccountDataStore.isLoggedIn(context);
            HashMap<Integer, SetObject> downloadMap = BrushManager.getDownloadSetMap();
            PurchaseExpiry.getInstance();
            List<Integer> setIds = new ArrayList<>();
            // Each set id is queried once, however many entries share it.
            for (BrushManager.ItemEntry itemEntry : DecoSectionView.this.pendingSets) {
                if (!setIds.contains(itemEntry.getSetId())) {
                    setIds.add(Integer.valueOf(itemEntry.getSetId()));
                }
            }
            HashMap<Integer, PurchaseItems> purchaseMap = this.loadPurchaseItems(setIds);
            android.support.v4.util.ArrayMap<Integer, PurchaseItems> linkedProducts;
            // Linked products are looked up only when some purchase record was found.
            if (purchaseMap != null && !purchaseMap.isEmpty()) {
                ProductDrmManager.getInstance(CyameraApp.getInstance());
                linkedProducts = ProductDrmManager.queryLinkedProducts(purchaseMap);
            } else {
                linkedProducts = null;
            }

            // An entry whose set appears in the download-set map is skipped for a logged-in user.
            // For a user who is logged out it is kept and marked active, so selectFirstUnusedItem
            // passes over it.
            for(int i = 0; i < DecoSectionView.this.pendingSets.size(); ++i) {
                BrushManager.ItemEntry entry = DecoSectionView.this.pendingSets.get(i);
                boolean inDownloadMap;
                if (downloadMap != null && downloadMap.get(entry.getSetId()) != null) {
                    if (isLoggedIn) {
                        continue;
                    }
                    inDownloadMap = true;
                } else {
                    inDownloadMap = false;
                }

                // Recent puts every entry under one localized key; other categories get one
                // section per set id.
                String key = isRecent ? DecoSectionView.this.mContext.getString(R.string.edit_deco_recent) : String.valueOf(entry.getSetId());
                PurchaseItems purchaseItems = purchaseMap.get(Integer.valueOf(entry.getSetId()));
                SectionInfo sectionInfo = DecoSectionView.this.getSectionInfo(key, isRecent, entry, purchaseItems, linkedProducts);

                // An expired set keeps its section, with its header and expiry text, but gets no
                // thumbnails.
                if (sectionInfo.expired) {
                    if (!DecoSectionView.this.sectionsByKey.containsKey(key)) {
                        DecoSectionView.this.sectionsByKey.put(key, new ArrayList<BrushThumbnailButton>());
                    }
                } else {
                    BrushThumbnailButton button = new BrushThumbnailButton(DecoSectionView.this.mContext, i, DecoSectionView.this.cellWidth);
                    button.userData = entry;
                    button.active = inDownloadMap;
                    // The entry key becomes the button's selectedIndex, which isSelectedItem
                    // compares.
                    button.selectedIndex = entry.getKey();

                    ArrayList<BrushThumbnailButton> buttonList;
                    if (DecoSectionView.this.sectionsByKey.containsKey(key)) {
                        buttonList = DecoSectionView.this.sectionsByKey.get(key);
                    } else {
                        buttonList = new ArrayList<>();
                        DecoSectionView.this.sectionsByKey.put(key, buttonList);
                    }

                    buttonList.add(button);
                }
            }

            if (!DecoSectionView.this.sectionsByKey.isEmpty()) {
                Map<String, ArrayList<BrushThumbnailButton>> sorted = this.sortSections(DecoSectionView.this.sectionsByKey);
                DecoSectionView.this.sectionsByKey.clear();
                DecoSectionView.this.sectionsByKey = sorted;
            }

            // Recommended sections are appended after the sorted ones, so they always come last.
            DecoSectionView.this.rebuildSections();
            this.addRecommendSection();
            DecoSectionView.this.refreshReady = true;
        }

        // Any failure while reading recommendations is logged and ignored, so the purchased
        // sections still appear.
        private void addRecommendSection() {
            Realm realm = null;
            try {
                realm = Realm.getDefaultInstance();
                this.addRecommendRows(realm);
            } catch (Exception e) {
                Logger2.errorWithException("addRecommendSetSection(), ", e);
            } finally {
                if(realm != null)
                    realm.close();
            }
        }

        // The default brand matches on type, brand and category. Other brands match on type and
        // brand within the display window. A product whose sequence already names a section is
        // skipped.
        private void addRecommendRows(Realm realm) {
            RealmResults results;
            // The default brand is matched by brand "zalremex" and category id. Other brands are
            // filtered on `recommendDisplayStartTm` and `recommendDisplayEndTm` against
            // `renderView.creationTime`, with no category filter.
            if (SetPaths.isDefaultBrand(DecoSectionView.this.category.brandNmEn)) {
                results = realm.where(RecommendProduct.class)
                        .equalTo("productTypeCode", DecoSectionView.this.itemType.productId, Case.INSENSITIVE)
                        .equalTo("brandNmEn", "zalremex", Case.INSENSITIVE)
                        .equalTo("categoryId", DecoSectionView.this.category.categoryId, Case.INSENSITIVE)
                        .findAll();
            } else {
                results = realm.where(RecommendProduct.class)
                        .equalTo("productTypeCode", DecoSectionView.this.itemType.productId, Case.INSENSITIVE)
                        .equalTo("brandNmEn", DecoSectionView.this.category.brandNmEn, Case.INSENSITIVE)
                        .lessThanOrEqualTo("recommendDisplayStartTm", DecoSectionView.this.renderView.creationTime)
                        .greaterThanOrEqualTo("recommendDisplayEndTm", DecoSectionView.this.renderView.creationTime)
                        .findAll();
            }

            Iterator productIterator = results.iterator();

            while (productIterator.hasNext()) {
                RecommendProduct product = (RecommendProduct) productIterator.next();
                boolean exists = false;
                Iterator cellIterator = DecoSectionView.this.sectionCells.iterator();

                while (cellIterator.hasNext()) {
                    DecoSetView cell = (DecoSetView) cellIterator.next();
                    if (TextUtils.equals(cell.setId, "" + product.getProductSeq())) {
                        exists = true;
                        break;
                    }
                }

                if (!exists) {
                    SectionInfo info = new SectionInfo();
                    info.isRecommend = true;
                    info.name = product.getProductNm();
                    info.setCount = product.getSetCnt();
                    info.fileSize = product.getProductFileSize();
                    ArrayList buttons = new ArrayList();
                    RealmList details = product.getProductSetDetails();
                    if (details != null) {
                        Iterator detailIterator = details.iterator();

                        while (detailIterator.hasNext()) {
                            ProductSetDetail productSetDetail = (ProductSetDetail) detailIterator.next();
                            // Recommended thumbnails cannot be tapped, and their userData is an
                            // image URL, which sends BitmapLoader down its Glide path.
                            BrushThumbnailButton button = new BrushThumbnailButton(DecoSectionView.this.mContext, 0, DecoSectionView.this.cellWidth);
                            button.touchEnabled = false;
                            button.userData = productSetDetail.getProductSetDetailImg();
                            button.active = false;
                            buttons.add(button);
                        }
                    }

                    DecoSectionView.this.sectionCells.add(new DecoSetView(DecoSectionView.this.mContext, DecoSectionView.this.sectionCells.size(),
                            DecoSectionView.this.itemType, "" + product.getProductSeq(), buttons,
                            DecoSectionView.this.cellWidth == 218.0F ? 2 : 4, info));
                }
            }
        }

        // Builds an OR query over the set ids; for ids [3, 7] it matches productSeq == 3 or
        // productSeq == 7. An empty list skips the query and returns an empty map.
        private HashMap<Integer, PurchaseItems> loadPurchaseItems(final List<Integer> setIds) {
            HashMap<Integer, PurchaseItems> items = new HashMap<>();
            if (!setIds.isEmpty()) {
                ProductDrmManager.getInstance(CyameraApp.getInstance());
                items = ProductDrmManager.queryProductItemsMap(new ProductDrmManager.ProductQuery() {
                    @Override
                    public final RealmQuery buildQuery(Realm realm) {
                        RealmQuery query = realm.where(ProductInfo.class);

                        int index = 0;
                        for (final int seq : setIds) {

                            if (index == 0) {
                                query = query.equalTo("productSeq", Integer.valueOf(seq));
                            } else {
                                query = query.or()
                                        .equalTo("productSeq", Integer.valueOf(seq));
                            }
                            ++index;
                        }

                        return query;
                    }
                });
            }

            return items;
        }

        // orders sections by last modification time, newest first
        private Map<String, ArrayList<BrushThumbnailButton>> sortSections(Map<String, ArrayList<BrushThumbnailButton>> sections) {
            List<Map.Entry<String, ArrayList<BrushThumbnailButton>>> entries = new ArrayList<>(sections.entrySet());
            Collections.sort(entries, new Comparator<Map.Entry<String, ArrayList<BrushThumbnailButton>>>() {
                @Override
                public final int compare(Map.Entry<String, ArrayList<BrushThumbnailButton>> a, Map.Entry<String, ArrayList<BrushThumbnailButton>> b) {
                    long timeA = 0L;
                    long timeB = 0L;
                    // A key with no cached info counts as time 0 and sorts last. Collections.sort
                    // is stable, so equal times keep their insertion order.
                    SectionInfo infoB = DecoSectionView.this.sectionInfoCache.get(b.getKey());
                    if (infoB != null) {
                        timeB = infoB.lastModified;
                    }

                    SectionInfo infoA = DecoSectionView.this.sectionInfoCache.get(a.getKey());
                    if (infoA != null) {
                        timeA = infoA.lastModified;
                    }

                    return Long.compare(timeB, timeA);
                }
            });
            Map<String, ArrayList<BrushThumbnailButton>> orderedMap = new LinkedHashMap<>();
            Iterator<Map.Entry<String, ArrayList<BrushThumbnailButton>>> it = entries.iterator();

            while(it.hasNext()) {
                Map.Entry<String, ArrayList<BrushThumbnailButton>> entry = it.next();
                orderedMap.put(entry.getKey(), entry.getValue());
            }

            return orderedMap;
        }
    };

    /**
     * Only the sticker host loads anything; for a brush host pendingSets stays empty. The
     * category's own items come first. Saved recent ids follow, from the end of the saved list
     * back to its start, each resolved to an entry. Entries whose set is in the exclusion list or
     * whose purchase has expired are dropped, and ids that fail to parse are skipped.
     */
    final void loadRecentSets(Context context) {
        if (this.pendingSets == null) {
            this.pendingSets = new ArrayList<>();
        } else {
            this.pendingSets.clear();
        }

        if (this.frameHostRef != null) {
            this.pendingSets = this.setManager.getItemsByType(this.category.categoryId);
            List<String> localSets = loadLocalSets(context);
            if (localSets != null && !localSets.isEmpty()) {
                Context appContext = this.mContext;
                AccountDataStore.getInstance();
                List<Integer> expiredIds;
                // The exclusion list is built only for a user who is logged out.
                if (!AccountDataStore.isLoggedIn(appContext)) {
                    expiredIds = this.filterSetIds(localSets);
                } else {
                    expiredIds = null;
                }

                PurchaseExpiry.getInstance();
                for(int i = localSets.size() - 1; i >= 0; --i) {
                    try {
                        BrushManager.ItemEntry entry = this.setManager.getItem(Integer.parseInt(localSets.get(i)));

                        if (entry != null && (expiredIds == null || !expiredIds.contains(entry.getSetId()))
                                && !PurchaseExpiry.isPurchaseExpired(entry.getSetId())) {
                            this.pendingSets.add(entry);
                        }
                    } catch (Exception ignored) {}

                }

            }
        }
    }

    /**
     * Maps saved ids to set ids and returns ProductPriceQuery's list for them, which
     * loadRecentSets treats as set ids to drop. Any exception returns null, which drops nothing.
     */
    private List<Integer> filterSetIds(List<String> ids) {
        List<Integer> expired = null;
        try {
            ArrayList<Integer> setIds = new ArrayList<>();
            Iterator<String> it = ids.iterator();

            while(it.hasNext()) {
                String idStr = it.next();
                BrushManager.ItemEntry entry = this.setManager.getItem(Integer.parseInt(idStr));
                if (entry != null) {
                    setIds.add(Integer.valueOf(entry.getSetId()));
                }
            }

            expired = ProductPriceQuery.getPricesBySeqs(setIds);
        } catch (Exception ignored) {}

        return expired;
    }

    /**
     * Reads the category's items with the flag set to true and orders them with
     * BrushManager.newestFirst.
     */
    final void loadCategorySets() {
        this.pendingSets = this.setManager.getItemsByTypeFlag(this.category.categoryId, true);
        Collections.sort(this.pendingSets, BrushManager.newestFirst);
    }

    /**
     * Called by the atlas while rebuildTextures runs; the ids are kept until deleteTextures.
     */
    @Override
    public final void onTexturesReady(int[] textureIds) {
        this.pendingTextureIds.add(textureIds);
    }

    /**
     * Frees one texture name per collected array, textureIds[0], and then forgets them all. This
     * needs the GL context.
     */
    private void deleteTextures() {
        for (int[] textureIds : this.pendingTextureIds) {
            GLES20.glDeleteTextures(1, textureIds, 0);
        }

        this.pendingTextureIds.clear();
    }

    /**
     * The per-request callbacks do nothing; only the summary callback below acts.
     */
    @Override
    public final void onStart(DownloadRequest2 request) {
    }

    @Override
    public final void onProgress(DownloadRequest2 request, int progress, int total) {
    }

    @Override
    public final void onCancel(DownloadRequest2 request) {
    }

    @Override
    public final void onCompleted(DownloadRequest2 request) {
    }

    /**
     * Runs after the delete dialog's queue finishes. It drops the deleted product's items from
     * BrushManager and collapses the pending section to zero size. It then resets the category
     * flags and flags Recent for reload, since the deleted set may be listed there.
     */
    @Override
    public final void onAllRequestCompleted(DownloadQueue.Summary summary) {
        this.getRenderView().showLoading(false, null, 0L);
        int product = this.getItemDialog().product.getProductSeq();
        this.setManager.removeSetItems(product, false);
        // Without a pending index, the items are removed but no section is collapsed.
        if (-1 != this.pendingDeleteIndex) {
            DecoSetView setView = (DecoSetView) this.getChild(this.pendingDeleteIndex);
            setView.setLayout(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
            setView.setVisibilityAnimated(Visibility.INVISIBLE, true);
            this.layoutChildren();
        }

        this.setManager.resetCategoryFlags();
        this.setManager.initRefreshFlag();
        if (this.brushHost != null) {
            this.brushHost.refreshBrushSelection();
        }

        this.loading = false;
        this.setManager.setRefreshFlag(BrushManager.Category2.Recent.category);
        this.pendingDeleteIndex = -1;

        ToastUtil.showToastRes(this.mContext, R.string.edit_promotion_expirynotice_deletealert, Toast.LENGTH_SHORT);
    }

    /**
     * Pauses every child and marks the atlas for a rebuild on the next draw, forgetting the
     * collected texture ids.
     */
    @Override
    public final void onPause() {
        int count = this.getChildCount();
        for (int i = 0; i < count; ++i) {
            SceneNode child = this.getChild(i);
            child.onPause();
        }

        this.textures = null;
        this.needsTextureRebuild = true;
        if (this.pendingTextureIds != null) {
            this.pendingTextureIds.clear();
        }
    }

    /**
     * Reads the saved recent item ids and removes those that no longer resolve to an item. It
     * iterates over a snapshot array so that removing from the live list is allowed. Ids that fail
     * to parse stay. The pruned list is saved back, and a null list is returned as null.
     */
    public static List<String> loadLocalSets(Context context) {
        BrushManager brushManager = BrushManager.getInstance();
        AppPreferences.getInstance();
        List<String> list = AppPreferences.getRecentAppliedItems(context);
        if (list == null) {
            list = null;
        } else {
            Object[] array = list.toArray();

            for(int i = 0; i < array.length; ++i) {
                try {
                    if (brushManager.getItem(Integer.parseInt((String)array[i])) == null) {
                        list.remove(array[i]);
                    }
                } catch (Exception ignored) {}
            }

            AppPreferences.getInstance();
            AppPreferences.saveRecentAppliedItems(context, list);
        }

        return list;
    }

    /**
     * The list is created on first use.
     */
    private void addListener(DecoSectionView.DecoListener listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<>(5);
        }

        this.listeners.add(listener);
    }

    /**
     * True only for a brush host whose category is not solid, outline or dash. A stamp brush
     * category, for example, returns true and gets 218-wide cells.
     */
    private boolean isBrushCategory(String categoryId) {
        return this.brushHost != null && !BrushManager.Category2.BrushSolid.category.equals(categoryId)
                && !BrushManager.Category2.BrushOutline.category.equals(categoryId)
                && !BrushManager.Category2.BrushDash.category.equals(categoryId);
    }

    /**
     * Created once on first use; onAllRequestCompleted reads the product the dialog last handled.
     */
    private ProductDeleter getItemDialog() {
        if (this.itemDialog == null) {
            this.itemDialog = new ProductDeleter(this.mContext);
        }

        return this.itemDialog;
    }

    /**
     * Empty marker type: the sticker host registers itself in the constructor, and nothing in this
     * view calls it.
     */
    public interface DecoListener {
    }

    /**
     * draw skips the scroll offset for this type, so a spacer stays fixed while sections scroll.
     */
    final class DecoSpacer extends TouchButton {

        @Override
        public final void drawSelf(GL10 gl, float alpha) {
            super.drawSelf(gl, alpha);
        }

        protected DecoSpacer() {
            super(null);
        }
    }

    /**
     * A fling hands its vertical velocity to the scroller. A down stops any motion. A scroll
     * cancels every child's press, so dragging does not tap, and then moves by the vertical
     * distance.
     */
    protected final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            DecoSectionView.this.scroller.fling(velocityY);
            return true;
        }

        @Override
        public final boolean onDown(MotionEvent e) {
            DecoSectionView.this.scroller.cancel();
            return true;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            int count = DecoSectionView.this.getChildCount();

            for(int i = 0; i < count; ++i) {
                DecoSectionView.this.getChild(i).cancel();
            }

            DecoSectionView.this.scroller.scrollBy(distanceY);
            return true;
        }
    }

    /**
     * Runs on the host executor and fills one thumbnail. An item entry gives its bitmap, which is
     * centered on a texture-sized canvas with the source rect set to the original size, and the
     * original is then recycled. A URL string is fetched synchronously with Glide at its original
     * size, since Integer.MIN_VALUE asks for no resizing. Fetch errors are ignored, and the
     * blocking get means this must never run on the main thread.
     */
    private final class BitmapLoader implements Runnable {
        private BrushThumbnailButton item;
        public BitmapLoader(BrushThumbnailButton item) {
            this.item = item;
        }

        @Override
        public final void run() {
            Object userData = this.item.userData;
            if (userData != null) {
                if (userData instanceof BrushManager.ItemEntry) {
                    Bitmap loadedBitmap = ((BrushManager.ItemEntry) this.item.userData).getOnBitmap(DecoSectionView.this.mContext);
                    if (loadedBitmap != null) {
                        Bitmap bitmap = TextureUtil.centerOnCanvas(loadedBitmap, ImageUtils.textureSize(loadedBitmap), false);
                        this.item.setBitmap(bitmap, new Rect(0, 0, loadedBitmap.getWidth(), loadedBitmap.getHeight()));
                        loadedBitmap.recycle();
                    }
                } else if (userData instanceof String) {
                    try {
                        String url = (String)this.item.userData;
                        Bitmap loadedBitmap = Glide.with(DecoSectionView.this.mContext).load(url).asBitmap()
                                .into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                        if (loadedBitmap != null) {
                            Bitmap bitmap = TextureUtil.centerOnCanvas(loadedBitmap, ImageUtils.textureSize(loadedBitmap), false);
                            this.item.setBitmap(bitmap, new Rect(0, 0, loadedBitmap.getWidth(), loadedBitmap.getHeight()));
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

        }
    }


    /**
     * Display details for one section. Name and subtitle become text sprites. durationType,
     * expireDate and expired come from a limited-duration purchase. isRecommend, setCount and
     * fileSize describe a recommended product. lastModified drives the sort order and isNew.
     */
    public final class SectionInfo {
        public String name;
        public String subtitle;
        public String durationType;
        public boolean hasResolvedItems;
        public Date expireDate;
        public boolean expired;
        public boolean isRecommend;
        public int setCount;
        public String fileSize;
        public boolean isNew;
        public long lastModified;
    }
    /**
     * Called from applyPendingSections after layout, each time a new set of sections has been
     * applied.
     */
    public interface SectionsListener {
        void onSectionsApplied(DecoSectionView view);
    }
}
