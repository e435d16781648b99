package com.weldedex.zalremex.render.editor.beauty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.imageutil.ClickLogger;
import com.weldedex.camera.common.xml.XmlNode;
import com.weldedex.camera.common.xml.XmlParser;
import com.weldedex.common.effect.ImageFilter;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.ExifInfo;
import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.EditorItem;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.InfoBar;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.editor.TextureCache;
import com.weldedex.zalremex.render.editor.deco2.PromotionPanel;
import com.weldedex.zalremex.render.editor.sticker.StickerEditorBase;
import com.weldedex.zalremex.render.shape.ObjectDetector;
import com.weldedex.zalremex.render.shape.Shockwave;
import com.weldedex.zalremex.render.shape.WarpParams;
import com.weldedex.zalremex.sns.itemshop.ItemShopHomeActivity;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;
import com.weldedex.xui.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Editor for placing hair (item 305) or makeup decorations on detected faces. A manual mode with
 * three guide sprites is used when detection fails. Touch and slider input is stored as pending
 * flags that the synchronized draw applies.
 */
@SuppressWarnings("FieldCanBeLocal")
public final class BeautyMakeupEditor extends StickerEditorBase implements ObjectDetector.Listener, StickerEditorPanel.StickerEditorListener {
    public PromotionPanel itemPanel;
    private InfoBar faceFailHint;
    private StickerEditorPanel toolbar = null;
    private TextureCache textureCache;
    private ImageEditView editorView;
    private EditorItem.ItemType itemType;
    private RectF bounds;
    boolean loaded = false;
    private int vertexCount;
    private int vertexFloatCount;
    private int indexCount;
    private FacePartDeco leftEyeSprite;
    private FacePartDeco rightEyeSprite;
    private FacePartDeco mouthSprite;
    private EditorItem selected;
    private boolean manualMode;
    private StickerEditorBase.SlideButton hintView;
    private boolean paused;
    private boolean changed;
    private ArrayList<EditorItem> items;
    private boolean touching = false;
    private boolean moveGrab;
    private boolean partGrab;
    private boolean cornerGrab;
    private boolean topRightGrab;
    private boolean bottomGrab;
    /**
     * One flag per part index, with at most one set by setHandleMode.
     */
    private boolean[] handleModes;
    private float touchX;
    private float touchY;
    private float anchorX;
    private float anchorY;
    private boolean pendingMove = false;
    private float pendingMoveX;
    private float pendingMoveY;
    private boolean pendingPan = false;
    private float dragOffsetX;
    private float dragOffsetY;
    private boolean pendingRotate = false;
    private float edgeX;
    private float edgeY;
    private int hitPart;
    private PointF pivot = new PointF();
    private boolean pendingSize = false;
    private boolean pendingAlphaFlag = false;
    private float pendingAlpha;
    private float pendingValue;
    private int targetGroup = 0;
    private boolean pendingFlip = false;
    private boolean pendingFlipV = false;
    private boolean animPending;
    private Shockwave[] pulses = null;
    private int selectedIndex = 0;
    private float animScale;
    private float targetScale;
    private boolean meshBuilt = false;
    private float[] vertexCoords;
    private float[] texCoords;
    private ByteBuffer vertexBuffer;
    private ByteBuffer texBuffer;
    private ShortBuffer indexBuffer;
    private int gridCols;
    private int gridRows;
    private boolean initialized = false;
    /**
     * The spriteIndex given to items from the next loaded package. It is reset to 0 on each show.
     */
    private int groupCounter = 0;

    public BeautyMakeupEditor(Context context, RenderView renderView, int itemId, ImageEditView editorView, SimpleProductData product) {
        super(context, renderView, ProductEditorPanel.PanelMode.CUSTOM, product);
        this.paused = false;
        this.changed = false;
        this.handleModes = new boolean[4];
        this.items = new ArrayList<>();
        this.itemId = itemId;
        this.faceFailHint = new InfoBar(mContext);
        this.faceFailHint.setImageId(R.string.facefail_desc2);
        addChildOrHide(this.faceFailHint, true);
        this.editorView = editorView;
    }

    /**
     * Writes six indices at absolute position pos, forming two triangles that share the
     * topRight–bottomLeft diagonal.
     */
    private static void putQuad(ShortBuffer buf, int pos, short bottomLeft, short bottomRight, short topLeft, short topRight) {
        buf.position(pos);
        buf.put(topRight);
        buf.put(bottomLeft);
        buf.put(topLeft);
        buf.put(topRight);
        buf.put(bottomRight);
        buf.put(bottomLeft);
    }

    /**
     * Returns the fallback when the attribute is missing or not a number.
     */
    private static float readFloat(XmlNode node, String attr, float fallback) {
        String val = node.get(attr);
        if (val != null) {
            try {
                fallback = Float.parseFloat(val);
            } catch (NumberFormatException ignored) {
            }
        }
        return fallback;
    }

    /**
     * Unknown names return -1, and the caller skips them. The up and down eye variants share the
     * plain eye slot.
     */
    private static int slotForName(String name) {
        int slot = -1;
        if (name.equalsIgnoreCase("eyes")) {
            slot = 0;
        } else if (name.equalsIgnoreCase("left-eye") || name.equalsIgnoreCase("left-eye-up") || name.equalsIgnoreCase("left-eye-down")) {
            slot = 1;
        } else if (name.equalsIgnoreCase("right-eye") || name.equalsIgnoreCase("right-eye-up") || name.equalsIgnoreCase("right-eye-down")) {
            slot = 2;
        } else if (name.equalsIgnoreCase("hair")) {
            slot = 3;
        } else if (name.equalsIgnoreCase("nose")) {
            slot = 4;
        } else if (name.equalsIgnoreCase("mouth")) {
            slot = 5;
        } else if (name.equalsIgnoreCase("left-cheek")) {
            slot = 6;
        } else if (name.equalsIgnoreCase("right-cheek")) {
            slot = 7;
        }
        return slot;
    }

    private static PointF pointForSlot(int key, WarpParams params) {
        float x;
        float y;
        switch (key) {
            case 1:
                x = params.startPoint.x;
                y = params.startPoint.y;
                break;
            case 2:
                x = params.endPoint.x;
                y = params.endPoint.y;
                break;
            case 4:
                x = params.anchorPoint.x;
                y = params.anchorPoint.y;
                break;
            case 5:
                x = params.currentPoint.x;
                y = params.currentPoint.y;
                break;
            case 6:
                x = params.startPoint.x;
                // Cheeks anchor halfway down from the eye point toward anchorPoint's y. For
                // example, start y 100 and anchor y 160 give 130.
                y = params.startPoint.y + (params.anchorPoint.y - params.startPoint.y) / 2;
                break;
            case 7:
                x = params.endPoint.x;
                y = params.endPoint.y + (params.anchorPoint.y - params.endPoint.y) / 2;
                break;
            // Slots 0 (eyes) and 3 (hair) use endX and endY.
            default:
                x = params.endX;
                y = params.endY;
        }
        return new PointF(x, y);
    }

    @Override
    public final void drawChildren(GL10 gl, float width, float height) {

    }

    private void setupUi() {
        // Panels are built only on the first call. Everything after the block runs on every show.
        if (!initialized) {
            initialized = true;
            setLayout(0.0F, 0.0F, RenderView.previewWidth, RenderView.previewHeight, 0.0F, 0.0F);
            if (itemId == 305) {
                setPageIndex(R.string.edit_beauty_hair);
            } else {
                setPageIndex(R.string.edit_beauty_makeup);
            }
            toolbar = new StickerEditorPanel(mContext);
            toolbar.listener = this;
            toolbar.setLayout(0.0F, getHeight() - 245.0F, getWidth(), 245.0F, 0.0F, 0.0F);
            addChildOrHide(toolbar, false);
            toolbar.initItems();
            textureCache = new TextureCache(mContext);
            faceManager = getRenderView().getFaceManager();
            toolbar.resetSizeRange();
            // Hair (item 305) keeps alpha at 50 or more, makeup at 10 or more.
            if (itemId == 305) {
                toolbar.setAlphaMinimum(50.0F);
            } else {
                toolbar.setAlphaMinimum(10.0F);
            }
            if (305 == this.itemId) {
                itemType = EditorItem.ItemType.HAIR;
                itemPanel = new PromotionPanel(this.mContext, this, BrushManager.ProductType2.Hair, product, (byte) 0);
            } else {
                itemType = EditorItem.ItemType.MAKEUP;
                itemPanel = new PromotionPanel(this.mContext, this, BrushManager.ProductType2.Makeup, product, (byte) 0);
            }
            itemPanel.initClipRect();
            setContent(itemPanel);
            addChildOrHide(itemPanel, true);
            itemPanel.setLayout(0.0F, getHeight() - itemPanel.getHeight() - ConfirmDialog.panelHeight, getWidth(), itemPanel.getHeight(), 0.0F, 0.0F);
            itemPanel.setCallback(this::pruneItems);
            float hintX = getWidth() / 2.0F;
            RenderView.SPRITE.get(SR.retouch_btn_sel_nor);
            RenderView.SPRITE.get(SR.retouch_btn_sel_tap);
            this.hintView = new SlideButton(this.mContext, hintX);
            addChildOrHide(hintView, false);
            hintView.setPosition(getWidth() / 2.0F, getHeight() - 60.0F - 45.0F);
            faceFailHint.setLayout(getWidth() / 2.0F, getHeight() - 60.0F + 30.0F, getWidth(), 60.0F, getWidth() / 2.0F, 30.0F);
        }
        this.itemPanel.onShow();
        this.loaded = false;
        // The layout is recomputed on every show. For example, view height 1280, panel 100 and
        // item panel 200 give bottomSpace 310 and a box from y 10 to 970.
        float bottomSpace = ConfirmDialog.panelHeight + itemPanel.getHeight() + 10.0F;
        float boxW = editorView.getWidth() - 0.0F;
        float boxH = editorView.getHeight() - (bottomSpace + 10.0F + 0.0F);
        float boxX = 0.0F + boxW / 2.0F;
        float boxY = 10.0F + boxH / 2.0F;
        this.bounds = new RectF(boxX - boxW / 2.0F, boxY - boxH / 2.0F, boxX + boxW / 2.0F, boxY + boxH / 2.0F);
        editorView.setDisplayRectAndRefresh(boxX - boxW / 2.0F, boxY - boxH / 2.0F, boxX + boxW / 2.0F, boxY + boxH / 2.0F);
    }

    /**
     * The view switches between the item panel and the toolbar. Each branch acts only when the
     * state differs, and the display rect leaves 245 units for the toolbar or returns to bounds.
     */
    private void showToolbar(boolean visible) {
        if (visible) {
            if (itemPanel.open) {
                itemPanel.setOpen(false);
                this.page.offsetAdjust = -180.0F;
            }
            if (toolbar.getVisibility() == SceneNode.Visibility.INVISIBLE) {
                toolbar.setVisibilityAnimated(SceneNode.Visibility.VISIBLE, false);
                editorView.setDisplayRect(0.0F, 10.0F, this.bounds.right, editorView.getHeight() - 245.0F - 10.0F, false);
            }
        } else {
            if (!itemPanel.open) {
                itemPanel.setOpen(true);
                this.page.offsetAdjust = 0.0F;
            }
            if (toolbar.getVisibility() == SceneNode.Visibility.VISIBLE) {
                toolbar.setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, false);
                editorView.setDisplayRect(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom, false);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consumed = super.dispatchTouchEvent(ev);
        if (!consumed) {
            if (this.manualMode) {
                handleManualTouch(ev);
                if (!this.touching) {
                    return consumed;
                }
            } else {
                handleAutoTouch(ev);
                if (!this.touching) {
                    // Choosing a face only changes selectedIndex, which sets where the next loaded
                    // package is anchored.
                    if (ev.getAction() == MotionEvent.ACTION_DOWN && this.faceManager.resultCount > 0) {
                        float tx = editorView.viewToImageX(ev.getX());
                        float ty = editorView.viewToImageY(ev.getY());
                        int picked = -1;
                        for (int n = 0; n < this.faceManager.resultCount; ++n) {
                            WarpParams fr = this.faceManager.getResult(n);
                            float dx = fr.x - tx;
                            float dy = fr.y - ty;
                            // A face is hit when the touch, in image coordinates, lies inside a
                            // circle of radius fr.scale around the face centre. The first face in
                            // result order wins.
                            if (Math.sqrt(dx * dx + dy * dy) < fr.scale) {
                                picked = n;
                                break;
                            }
                        }
                        if (picked >= 0) {
                            this.selectedIndex = picked;
                            // The pulses array is indexed by face number and is built with one
                            // entry per result in onLayoutChanged, on the render queue, so it can
                            // lag the results; faces without a pulse are skipped, as in draw.
                            for (int x = 0; x < this.faceManager.resultCount; ++x) {
                                if (this.pulses == null || this.pulses.length <= x || this.pulses[x] == null) {
                                    continue;
                                } else if (x == picked) {
                                    this.pulses[x].setHighlighted(true, false);
                                } else {
                                    this.pulses[x].setHighlighted(false, false);
                                }
                            }
                        }
                        return consumed;
                    }
                    return consumed;
                }
            }
            consumed = this.touching;
        }
        return consumed;
    }

    private void handleManualTouch(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                EditorItem part;
                synchronized (this) {
                    part = this.findHandleAt(x, y);
                    if (part != null) {
                        this.touching = true;
                        if (this.selected != part) {
                            this.selected = part;
                        }
                    } else {
                        part = this.findItemAt(x, y);
                        if (part != null) {
                            this.touching = true;
                            if (this.selected != part) {
                                this.selected = part;
                            }
                            this.animPending = true;
                        } else {
                            this.touching = false;
                            this.moveGrab = false;
                            this.partGrab = false;
                            this.selected = null;
                        }
                    }
                }
                return;
            // Actions 1 and 3 are UP and CANCEL. Every grab flag is reset so the next DOWN starts
            // clean.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.touching = false;
                this.moveGrab = false;
                this.partGrab = false;
                this.cornerGrab = false;
                this.bottomGrab = false;
                this.topRightGrab = false;
                this.setHandleMode(-1);
                return;
            case MotionEvent.ACTION_MOVE:
                // The corner, bottom and top-right grabs act on DOWN only, so MOVE is ignored
                // while one of them is set.
                if (!this.topRightGrab && !this.bottomGrab && !this.cornerGrab && this.selected != null) {
                    this.beginDrag(x, y);
                }
                return;
            // Action 5 is a second pointer going down. It drops the selection and all grabs, so a
            // multi-finger gesture never moves an item.
            case MotionEvent.ACTION_POINTER_DOWN:
                synchronized (this) {
                    this.selected = null;
                }
                this.touching = false;
                this.moveGrab = false;
                this.partGrab = false;
                this.cornerGrab = false;
                this.bottomGrab = false;
                this.topRightGrab = false;
                this.setHandleMode(-1);
                break;
            default:
                break;
        }
    }

    private void handleAutoTouch(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                EditorItem part;
                synchronized (this) {
                    part = this.findHandleAt(x, y);
                    if (part != null) {
                        this.touching = true;
                        if (this.selected != part) {
                            this.selected = part;
                            if (this.selected != null) {
                                // Removing and re-adding moves the item to the end of the list.
                                // findItemAt scans from the end, so the last item added is hit
                                // first and drawn last.
                                this.items.remove(this.selected);
                                this.items.add(this.selected);
                            }
                        }
                        // The bottom handle deletes the selected item. When the list becomes
                        // empty, the item panel is shown again.
                        if (this.bottomGrab) {
                            this.items.remove(this.selected);
                            if (this.items.isEmpty()) {
                                this.showToolbar(false);
                            }
                            this.selected = null;
                        }
                        // The top-right handle opens the toolbar and loads the item's colour level
                        // and alpha into its sliders.
                        if (this.topRightGrab) {
                            this.showToolbar(true);
                            if (this.selected != null) {
                                toolbar.setSizeProgress(this.selected.colorLevel);
                                toolbar.setAlphaProgress(this.selected.getAlpha());
                                toolbar.updateModeVisibility();
                            }
                        }
                    } else {
                        part = this.findItemAt(x, y);
                        if (part != null) {
                            touching = true;
                            if (selected != part) {
                                selected = part;
                                if (selected != null) {
                                    items.remove(selected);
                                    items.add(selected);
                                    toolbar.setSizeProgress(selected.colorLevel);
                                    toolbar.setAlphaProgress(selected.getAlpha());
                                    toolbar.updateModeVisibility();
                                }
                            }
                        } else {
                            touching = false;
                            moveGrab = false;
                            partGrab = false;
                            selected = null;
                            showToolbar(false);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                moveGrab = false;
                partGrab = false;
                cornerGrab = false;
                bottomGrab = false;
                topRightGrab = false;
                setHandleMode(-1);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!topRightGrab && !bottomGrab && !cornerGrab && selected != null) {
                    beginDrag(x, y);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                synchronized (this) {
                    selected = null;
                }
                touching = false;
                moveGrab = false;
                partGrab = false;
                cornerGrab = false;
                bottomGrab = false;
                topRightGrab = false;
                setHandleMode(-1);
                break;
            default:
                break;
        }
    }

    private synchronized void clearTouch() {
        this.touching = false;
    }

    private synchronized void attachItem(float tx, float ty, EditorItem item) {
        this.clearTouch();
        this.selected = item;
        if (this.selected != null) {
            // With no detected face, the new item is placed at the view's pivot, converted to
            // image coordinates, and then animated toward the tap point.
            float cx = this.editorView.viewToImageX(this.editorView.getPivotX());
            float cy = this.editorView.viewToImageY(this.editorView.getPivotY());
            this.selected.setPosition(cx, cy, true);
            this.selected.setRotation(0.0, true);
            // df is chosen so that radius × view scale × df equals 100. For example, radius 50 at
            // view scale 2 gives df 1.0.
            float df = 100.0F / (this.selected.radius * this.editorView.getScale());
            this.selected.setScale(df * 0.5F, true);
            this.selected.setScale(df, false);
            this.selected.spriteIndex = this.groupCounter;
            this.items.add(this.selected);
            toolbar.setSizeProgress(this.selected.colorLevel);
            toolbar.setAlphaProgress(this.selected.getAlpha());
            this.selected.animateTo(tx, ty);
        }
    }

    private EditorItem findItemAt(float x, float y) {
        EditorItem item;
        touchX = x;
        touchY = y;
        moveGrab = false;
        partGrab = false;
        setHandleMode(-1);
        // In manual mode the three guide sprites are tested before the decoration items, so a
        // guide on top of an item wins.
        if (manualMode) {
            if (leftEyeSprite != null && leftEyeSprite.containsPoint(x, y)) {
                anchorX = leftEyeSprite.posX;
                anchorY = leftEyeSprite.posY;
                return leftEyeSprite;
            }
            if (rightEyeSprite != null && rightEyeSprite.containsPoint(x, y)) {
                anchorX = rightEyeSprite.posX;
                anchorY = rightEyeSprite.posY;
                return rightEyeSprite;
            }
            if (mouthSprite != null && mouthSprite.containsPoint(x, y)) {
                anchorX = mouthSprite.posX;
                anchorY = mouthSprite.posY;
                return mouthSprite;
            }
        }
        // The list is scanned backwards so the topmost (last drawn) item is hit first.
        for (int i = items.size() - 1; i >= 0; --i) {
            item = items.get(i);
            if (item.containsPoint(x, y)) {
                anchorX = item.posX;
                anchorY = item.posY;
                return item;
            }
        }
        return null;
    }

    /**
     * At most one entry becomes true. Passing -1, or any out-of-range index, clears them all.
     */
    private void setHandleMode(int index) {
        for (int i = 0; i < this.handleModes.length; ++i) {
            this.handleModes[i] = (i == index);
        }
    }

    private EditorItem findHandleAt(float x, float y) {
        touchX = x;
        touchY = y;
        if (selected != null) {
            // The selected item's handles are tested in a fixed order: top, corner, bottom,
            // top-right, then parts. The first match sets exactly one grab flag.
            if (selected.isNearTopHandle(x, y)) {
                moveGrab = true;
                return selected;
            }
            if (selected.isNearCornerHandle(x, y)) {
                cornerGrab = true;
                return selected;
            }
            if (selected.isNearBottomHandle(x, y)) {
                bottomGrab = true;
                return selected;
            }
            if (selected.isNearTopRightHandle(x, y)) {
                topRightGrab = true;
                return selected;
            }
            hitPart = selected.hitCornerIndex(x, y);
            setHandleMode(hitPart);
            if (hitPart >= 0) {
                partGrab = true;
                // The pivot is taken only at the start of a touch, so it stays fixed for the rest
                // of the drag.
                if (!touching) {
                    selected.getCornerPosition(hitPart, x, y, pivot);
                }
                return selected;
            }
        }
        // Other items can be picked only through their top handle here. The body hit test is in
        // findItemAt.
        for (int i = items.size() - 1; i >= 0; --i) {
            EditorItem item = items.get(i);
            if (item.isNearTopHandle(x, y)) {
                anchorX = item.posX;
                anchorY = item.posY;
                return item;
            }
        }
        return null;
    }

    /**
     * Records what the next draw should do. moveGrab leads to adjustToPoint, partGrab to
     * resizeFromCorner, and anything else to a pan relative to the down position.
     */
    private void beginDrag(float currentX, float currentY) {
        if (moveGrab) {
            if (selected != null) {
                pendingMoveX = currentX;
                pendingMoveY = currentY;
                pendingMove = true;
            }
        } else if (partGrab) {
            if (selected != null) {
                edgeX = currentX;
                edgeY = currentY;
                pendingRotate = true;
            }
        } else {
            dragOffsetX = touchX - currentX;
            dragOffsetY = touchY - currentY;
            pendingPan = true;
        }
    }

    // Builds a 4x4-vertex grid (3x3 quads) so SR.retouch_sticker_select_bg can be stretched like a nine-patch.
    private void buildMesh() {
        if (!meshBuilt) {
            meshBuilt = true;
            gridCols = 3;
            gridRows = 3;
            vertexCount = (gridCols + 1) * (gridRows + 1);
            vertexFloatCount = vertexCount * 2;
            vertexCoords = new float[vertexFloatCount];
            texCoords = new float[vertexFloatCount];
            Sprite.TexCoords tc = RenderView.SPRITE.get(SR.retouch_sticker_select_bg).getTexCoords();
            int ti = 0;
            for (int row = 0; row <= gridRows; ++row) {
                float v;
                if (row == 0) {
                    v = tc.vMin;
                } else if (row == gridRows) {
                    v = tc.vMax;
                } else {
                    v = tc.vMin + (tc.vMax - tc.vMin) / 2.0F;
                }
                texCoords[ti] = tc.uMin;
                texCoords[ti + 1] = v;
                // Both middle columns share the texture's centre u, and the middle rows share its
                // centre v. The stretched centre band therefore samples a single texel line.
                texCoords[ti + 2] = tc.uMin + (tc.uMax - tc.uMin) / 2.0F;
                texCoords[ti + 3] = v;
                texCoords[ti + 4] = tc.uMin + (tc.uMax - tc.uMin) / 2.0F;
                texCoords[ti + 5] = v;
                texCoords[ti + 6] = tc.uMax;
                texCoords[ti + 7] = v;
                ti += 8;
            }
            ByteBuffer vBuf = ByteBuffer.allocateDirect(vertexFloatCount * 32 / 8).order(ByteOrder.nativeOrder());
            texBuffer = ByteBuffer.allocateDirect(vertexFloatCount * 32 / 8).order(ByteOrder.nativeOrder());
            vertexBuffer = vBuf;
            FloatBuffer fv = vBuf.asFloatBuffer();
            fv.put(vertexCoords, 0, vertexFloatCount);
            fv.position(0);
            FloatBuffer ft = texBuffer.asFloatBuffer();
            ft.put(texCoords, 0, vertexFloatCount);
            ft.position(0);
            int quadCount = gridCols * gridRows;
            indexCount = quadCount * 2;
            indexBuffer = ByteBuffer.allocateDirect(indexCount * 3 * 2 * 16 / 8).order(ByteOrder.nativeOrder()).asShortBuffer();
            indexBuffer.position(0);
            int bufPos = 0;
            for (int q = 0; q < quadCount; ++q) {
                // Quads are numbered row by row. For example, q = 4 gives qy 1 and qx 1, so
                // topLeft is 5 and bottomLeft is 9 on the 4-wide vertex grid.
                int qy = q / gridCols;
                int qx = q % gridCols;
                short topLeft = (short) ((gridCols + 1) * qy + qx);
                short bottomLeft = (short) ((qy + 1) * (gridCols + 1) + qx);
                putQuad(indexBuffer, bufPos, bottomLeft, (short) (bottomLeft + 1), topLeft, (short) (topLeft + 1));
                bufPos += 6;
            }
            indexBuffer.position(0);
        }
    }

    /**
     * Precondition: buildMesh has run. buildMesh fills the vertex buffer with zeros, so this must
     * be called before drawMesh draws anything visible.
     */
    public final void resizeMesh(float targetW, float targetH) {
        float fw = (float) ((int) RenderView.SPRITE.get(SR.retouch_sticker_select_bg).width);
        float fh = (float) ((int) RenderView.SPRITE.get(SR.retouch_sticker_select_bg).height);
        // The size is clamped to at least the sprite size. A smaller target would make the inner
        // columns cross over the outer ones.
        float newW = Math.max(targetW, fw);
        float newH = Math.max(targetH, fh);
        // Vertex (row r, column c) stores x at index (r·4+c)·2. So 0, 8, 16 and 24 are the x
        // values of column 0 in all four rows.
        vertexCoords[0] = vertexCoords[8] = vertexCoords[16] = vertexCoords[24] = -newW / 2.0F;
        // The inner columns sit half a sprite width in from each edge, so each corner shows half
        // the texture unstretched. For example, fw 40 and targetW 100 give x = -50, -30, 30, 50.
        vertexCoords[2] = vertexCoords[10] = vertexCoords[18] = vertexCoords[26] = -newW / 2.0F + fw / 2.0F;
        vertexCoords[4] = vertexCoords[12] = vertexCoords[20] = vertexCoords[28] = newW / 2.0F - fw / 2.0F;
        vertexCoords[6] = vertexCoords[14] = vertexCoords[22] = vertexCoords[30] = newW / 2.0F;
        vertexCoords[1] = vertexCoords[3] = vertexCoords[5] = vertexCoords[7] = -newH / 2.0F;
        vertexCoords[9] = vertexCoords[11] = vertexCoords[13] = vertexCoords[15] = -newH / 2.0F + fh / 2.0F;
        vertexCoords[17] = vertexCoords[19] = vertexCoords[21] = vertexCoords[23] = newH / 2.0F - fh / 2.0F;
        vertexCoords[25] = vertexCoords[27] = vertexCoords[29] = vertexCoords[31] = newH / 2.0F;
        vertexBuffer.asFloatBuffer().put(vertexCoords, 0, vertexFloatCount).position(0);
    }

    public final void drawMesh(float cx, float cy, float rotation, float alpha) {
        GLES20.glUseProgram(RenderView.TextureProgram.programId);
        // GL_TEXTURE0 matches the sampler unit 0 set on the next lines.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        Sprite.bindTextureOf(RenderView.SPRITE.get(SR.retouch_sticker_select_bg));
        GLES20.glUniform1i(RenderView.TextureProgram.samplerHandle, 0);
        GLES20.glUniform1f(RenderView.TextureProgram.alphaHandle, alpha);
        GLES20.glVertexAttribPointer(RenderView.TextureProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(RenderView.TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
        Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
        Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, cx, cy, 0.0F);
        Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, rotation, 0.0F, 0.0F, 1.0F);
        // The two multiplies build mvp = projection × view × model, applied right to left.
        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
        Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(RenderView.TextureProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);
        // indexCount holds triangles (9 quads × 2 = 18), so 54 indices are drawn.
        GLES20.glDrawElements(GL10.GL_TRIANGLES, indexCount * 3, GL10.GL_UNSIGNED_SHORT, indexBuffer);
    }

    @Override
    public final synchronized boolean propagateEvent(SceneNode which, int eventType, int arg1, int arg2) {
        if (which instanceof StickerEditorPanel.BottomBar) {
            showToolbar(false);
        } else if (eventType == 903) {
            toolbar.hideBar();
            editorView.setTransformSource(null);
            boolean hasItems = !this.items.isEmpty();
            // Apply runs if there are items or an earlier change was made. With neither, the edit
            // passes false.
            boolean apply = hasItems || this.changed;

            editorView.applyDecoEdit(apply, hasItems, this.textureCache, this.items, this.changed, editorView.offsetX, editorView.offsetY, editorView.getScale(), null,
                    this.itemId == 305 ? ImageFilter.EffectType.HAIR : ImageFilter.EffectType.MAKEUP);

            // The id log and the click report read items, so they must run before items.clear
            // below.
            this.saveItemIds();
            this.reportApplied();
            if (hasItems) {
                this.items.clear();
                this.selected = null;
            }
            this.setVisible(false, 0L);
            if (this.itemId == 305) {
                Analytics.logEvent("deco_beauty_hair_apply");
            } else {
                Analytics.logEvent("deco_beauty_makeup_apply");
            }
        } else if (eventType == 904) {
            toolbar.hideBar();
            // Cancel: nothing is applied, and a null texture cache and items are passed with the
            // DEFAULT effect type.
            editorView.applyDecoEdit(false, false, null, null, false, 0f, 0f, 0f, null, ImageFilter.EffectType.DEFAULT);

            this.setVisible(false, 0L);

            if (this.itemId == 305) {
                Analytics.logEvent("deco_beauty_hair_cancel");
            } else {
                Analytics.logEvent("deco_beauty_makeup_cancel");
            }
        } else if (eventType == 450) {
            Intent intent = new Intent(this.mContext, ItemShopHomeActivity.class);
            if (this.itemId == 305) {
                intent.putExtra("from", "hair");
                intent.putExtra("itemType", "hair");
            } else {
                intent.putExtra("from", "makeup");
                intent.putExtra("itemType", "makeup");
            }
            this.mContext.startActivity(intent);
        } else if (eventType == 2003) {
            Analytics.logEvent("deco_beauty_manual_apply");
            this.layoutGuides(leftEyeSprite, rightEyeSprite, mouthSprite);
        } else {
            // Any other event comes from an item panel entry. A null userData is ignored.
            BrushManager.ItemEntry entry = (BrushManager.ItemEntry) which.userData;
            if (entry != null) {
                this.loadItemPackage(entry, which.getAbsoluteX(), which.getAbsoluteY());
            }
        }
        return true;
    }

    private void reportApplied() {
        if (this.items != null && !this.items.isEmpty()) {
            for (EditorItem item : this.items) {
                try {
                    // Item ids that are not integers are not reported, and the exception is
                    // swallowed.
                    ClickLogger.logClick("aos_deco_applyitem", Integer.parseInt(item.itemId));
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void saveItemIds() {
        if (this.items != null && !this.items.isEmpty()) {
            ExifInfo info = editorView.imageInfo;
            List<String> ls = null;
            if (info != null && info.artist != null && !"".equals(info.artist)) {
                ls = Arrays.asList(info.artist.split(","));
            }
            StringBuilder ids = new StringBuilder();
            for (int n = 0; n < this.items.size(); ++n) {
                EditorItem item = this.items.get(n);
                // Ids already in the EXIF artist list, or already written in this pass, are
                // skipped. The result is appended as a comma-separated string.
                if (ls == null || (!ls.contains(item.itemId) && ids.indexOf(item.itemId) == -1)) {
                    if (n == this.items.size() - 1) {
                        ids.append(item.itemId);
                    } else {
                        ids.append(item.itemId).append(",");
                    }
                }
            }
            if (info != null) {
                info.appendArtist(ids.toString());
            }
        }
    }

    @Override
    public final synchronized void setVisible(boolean visible, long delay) {
        // setupUi runs before super.setVisible so the panels and bounds exist before the editor
        // shows.
        if (visible) {
            setupUi();
        }
        super.setVisible(visible, delay);
        if (visible) {
            editorView.requestClear();
            editorView.resetLayers();
            editorView.enterFaceMode();
            this.changed = false;
            this.items.clear();
            this.showToolbar(false);
            this.selected = null;
            try {
                this.showGuide = true;
            } catch (Error err) {
                this.showGuide = false;
            }
            this.selectedIndex = 0;
            // A manager that is not idle and in state 3 is reset here, before the idle check
            // below.
            if (!this.faceManager.isIdle() && this.faceManager.state == 3) {
                this.getRenderView().getFaceManager().state = 0;
                this.getRenderView().getFaceManager().reset();
            }
            // Detection starts only when idle. Results already present are laid out at once
            // instead.
            if (this.faceManager.isIdle()) {
                this.faceManager.detect(editorView.getBitmap(), editorView.imageRect, this);
            } else if (this.faceManager.resultCount > 0) {
                this.onLayoutChanged();
            }
            if (this.faceManager.isRunning()) {
                this.getRenderView().showLoading(true, editorView.displayRect, 0L);
            }
            this.animScale = 1.0F;
            this.targetScale = 1.0F;
            this.buildMesh();
            this.groupCounter = 0;
            // Item 304 turns off the view's touch controller while shown. The hide branch turns it
            // back on, and the two must stay paired.
            if (editorView.touchController != null && this.itemId == 304) {
                editorView.touchController.enabled = false;
            }
        } else {
            if (editorView.touchController != null && this.itemId == 304) {
                editorView.touchController.enabled = true;
            }
            // Hiding cancels detection and releases cached buffers. onHidden releases the textures
            // later.
            this.faceManager.cancel();
            editorView.fitDisplayRect();
            ImageCache cache = ImageCache.getInstance(this.getRenderView());
            cache.setBoundsAll(editorView.imageRect);
            cache.releaseBuffers();
            toolbar.hideBar();
        }
    }

    @Override
    public final synchronized void draw(GL10 gl) {
        float vis;
        // While brush items are still being built, the overlay stays up. Once building is idle it
        // is hidden, unless face detection is still running.
        if (!this.loaded) {
            if (!BrushManager.getInstance().isBuildIdle()) {
                if (!this.getRenderView().isLoadingShown()) {
                    this.getRenderView().showLoading(true, editorView.displayRect, 0L);
                }
            } else {
                this.loaded = true;
                if (!this.faceManager.isRunning()) {
                    this.getRenderView().showLoading(false, null, 0L);
                }
            }
        }
        vis = this.updateTransition(gl);
        if (!(vis < 0.01F)) {
            if (this.manualMode) {
                if (this.animPending && !this.hintView.isEnabled()) {
                    this.animPending = false;
                    this.hintView.setState(TouchButton.ButtonState.NORMAL);
                }
                // Touch handlers only record pending values and flags. This synchronized draw
                // applies and clears them, so the item is changed at one point per frame, under
                // the same lock as rendering.
                if (this.selected != null && this.pendingPan) {
                    this.pendingPan = false;
                    // dragOffset is in view pixels, and dividing by the scale turns it into image
                    // units. For example, at scale 2 a 40 px drag to the right gives offset -40
                    // and moves the item 20 image units right of its anchor.
                    this.selected.setPosition(this.anchorX - this.dragOffsetX / editorView.getScale(),
                            this.anchorY - this.dragOffsetY / editorView.getScale(), false);
                }
            } else if (this.selected != null) {
                if (this.pendingMove) {
                    this.pendingMove = false;
                    this.selected.adjustToPoint(this.pendingMoveX, this.pendingMoveY);
                }
                if (this.pendingRotate) {
                    this.pendingRotate = false;
                    this.selected.resizeFromCorner(this.edgeX, this.edgeY, this.hitPart, this.pivot);
                }
                if (this.pendingPan) {
                    this.pendingPan = false;
                    this.selected.setPosition(this.anchorX - this.dragOffsetX / editorView.getScale(), this.anchorY - this.dragOffsetY / editorView.getScale(), false);
                }
                if (this.pendingFlip) {
                    this.pendingFlip = false;
                    this.selected.toggleFlipX();
                }
                if (this.pendingFlipV) {
                    this.pendingFlipV = false;
                    this.selected.toggleFlipY();
                }
                // Slider changes reach every item in the group captured by onValueChanged, not
                // only the selected one. Both flags are cleared together after one pass.
                if (this.pendingSize || this.pendingAlphaFlag) {
                    for (EditorItem iter : this.items) {
                        if (iter.spriteIndex == this.targetGroup) {
                            if (this.pendingSize) {
                                iter.setColorLevel(this.pendingValue);
                            }
                            if (this.pendingAlphaFlag) {
                                iter.setAlpha(this.pendingAlpha);
                            }
                        }
                    }
                    this.pendingSize = false;
                    this.pendingAlphaFlag = false;
                }
            }
            // The paused flag makes this frame reload textures after onPause, and it is cleared so
            // the reload happens once.
            textureCache.reloadTextures(gl, this.paused);
            this.paused = false;
            if (this.manualMode && this.leftEyeSprite != null && this.rightEyeSprite != null && this.mouthSprite != null) {
                // The mouth guide is rotated to the eye line. For example, level eyes with the
                // left at x 100 and the right at x 200 give atan2(0, -100) = 180°.
                double rad = Math.atan2(this.leftEyeSprite.posY - this.rightEyeSprite.posY, this.leftEyeSprite.posX - this.rightEyeSprite.posX);
                double ang = Math.toDegrees(rad);
                this.mouthSprite.setRotation(ang, false);
            }
            if (vis > 0.0F) {
                this.drawSelf(gl, vis);
            }
            if (this.isShowing()) {
                int count = this.getChildCount();
                for (int i = 0; i < count; ++i) {
                    SceneNode child = this.getChild(i);
                    if (child.isShowing()) {
                        child.draw(gl);
                    }
                }
            }
            if (vis > 0.0F) {
                this.drawOverlay(vis);
            }
        }
    }

    @Override
    public final synchronized void drawSelf(GL10 gl, float alpha) {
        // animScale moves a third of the remaining gap each frame. For example, going from 1 to 0
        // gives 0.667, then 0.444.
        this.animScale += (this.targetScale - this.animScale) / 3.0F;
        int count = this.faceManager.resultCount;
        if (count > 0) {
            for (int n = 0; n < count; ++n) {
                if (this.pulses != null && this.pulses.length > n && this.pulses[n] != null) {
                    WarpParams fr = this.faceManager.getResult(n);
                    float sx = editorView.imageToViewX(fr.x);
                    float sy = editorView.imageToViewY(fr.y);
                    this.pulses[n].draw(sx, sy, editorView.getScale(), this.animScale * alpha);
                }
            }
        }
        // Unselected, non-animating items are drawn first. Members of the selected item's group
        // pass true.
        for (EditorItem iter : this.items) {
            if (this.selected != iter && !iter.animating) {
                if (this.selected != null && this.selected.spriteIndex == iter.spriteIndex) {
                    iter.update(alpha, true);
                } else {
                    iter.update(alpha, false);
                }
            }
        }
        // In auto mode the selected item is drawn last, with its selector, corners and handles, so
        // it sits on top.
        if (!this.manualMode && this.selected != null && !this.selected.animating) {
            this.selected.update(alpha, true);
            this.selected.drawSelector(alpha, this.moveGrab);
            this.selected.onAnimate(alpha);
            this.selected.drawCorners(alpha);
            this.selected.drawResizeHandle(alpha);
            this.selected.drawBottomHandle(alpha);
        }
        if (this.manualMode && this.selected != null) {
            this.selected.update(alpha, true);
        }
    }

    @Override
    public final synchronized void drawOverlay(float alpha) {
        // Animating items are drawn here, after the children, so they fly in above the panels.
        for (EditorItem iter : this.items) {
            if (iter.animating) {
                iter.update(alpha, true);
            }
        }
        if (this.manualMode) {
            if (this.leftEyeSprite != null && this.selected != this.leftEyeSprite) {
                this.leftEyeSprite.update(alpha, false);
            }
            if (this.rightEyeSprite != null && this.selected != this.rightEyeSprite) {
                this.rightEyeSprite.update(alpha, false);
            }
            if (this.mouthSprite != null && this.selected != this.mouthSprite) {
                this.mouthSprite.update(alpha, false);
            }
        }
        this.drawGuide(alpha);
    }

    @Override
    public final void onHidden(GL10 gl) {
        super.onHidden(gl);
        this.itemPanel.drawItems(gl);
        this.textureCache.clearAll(gl);
        editorView.requestClear();
        // The guide sprites and manual mode are dropped on hide, so a new session starts in auto
        // mode.
        this.manualMode = false;
        if (this.leftEyeSprite != null) {
            this.leftEyeSprite = null;
        }
        if (this.rightEyeSprite != null) {
            this.rightEyeSprite = null;
        }
        if (this.mouthSprite != null) {
            this.mouthSprite = null;
        }
        this.selected = null;
    }

    @Override
    public final void onDetected(boolean success) {
        this.getRenderView().queueEvent(new Runnable() {
            @Override
            public final synchronized void run() {
                // The overlay is hidden only once loading has finished, otherwise draw still owns
                // it. The detection result is handled inside the render queue.
                if (BeautyMakeupEditor.this.loaded) {
                    BeautyMakeupEditor.this.getRenderView().showLoading(false, null, 0L);
                }
                if (success) {
                    BeautyMakeupEditor.this.onLayoutChanged();
                } else {
                    BeautyMakeupEditor.this.showFaceFailDialog();
                }
                // Either outcome restarts the transition animation from now.
                BeautyMakeupEditor.this.animating = true;
                BeautyMakeupEditor.this.startTime = System.currentTimeMillis();
            }
        });
    }

    private void enterManualMode() {
        manualMode = true;
        this.leftEyeSprite = new FacePartDeco(RenderView.SPRITE.get(SR.img_focus_bigeye), editorView, this, FacePartDeco.FacePart.LEFT_EYE);
        // The eye guides start 75 view units apart at y 320, with the mouth at y 379. All three
        // are centred on the preview and converted to image coordinates.
        this.leftEyeSprite.setPosition(editorView.viewToImageX(RenderView.previewWidth / 2.0F - 37.5F), editorView.viewToImageY(320.0F), true);
        this.rightEyeSprite = new FacePartDeco(RenderView.SPRITE.get(SR.img_focus_bigeye), editorView, this, FacePartDeco.FacePart.RIGHT_EYE);
        this.rightEyeSprite.setPosition(editorView.viewToImageX(RenderView.previewWidth / 2.0F + 37.5F), editorView.viewToImageY(320.0F), true);
        this.mouthSprite = new FacePartDeco(RenderView.SPRITE.get(SR.img_focus_smile), editorView, this, FacePartDeco.FacePart.MOUTH);
        this.mouthSprite.setPosition(editorView.viewToImageX(RenderView.previewWidth / 2.0F), editorView.viewToImageY(379.0F), true);
        this.setInteractive(true);
    }

    @Override
    public final boolean isSliding() {
        boolean result;
        // In manual mode this leaves manual mode and returns true. Otherwise it returns false and
        // does nothing.
        if (this.manualMode) {
            Analytics.logEvent("deco_beauty_manual_cancel");
            this.setInteractive(false);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final void setInteractive(boolean enabled) {
        if (enabled) {
            this.hintView.setVisibility(SceneNode.Visibility.VISIBLE);
            this.hintView.setState(TouchButton.ButtonState.DISABLED);
            if (itemPanel.open) {
                this.itemPanel.setOpen(false);
                this.page.offsetAdjust = -180.0F;
            }
            this.faceFailHint.setVisibility(SceneNode.Visibility.VISIBLE);
            this.animPending = false;
            // Manual mode shrinks the display rect to leave room for the hint at the bottom. The
            // other branch restores bounds and clears manualMode and the selection.
            editorView.setDisplayRect(0.0F, 10.0F, this.bounds.right, editorView.getHeight() - 60.0F - 100.0F, false);
        } else {
            this.manualMode = false;
            this.hintView.setVisibility(SceneNode.Visibility.INVISIBLE);
            if (!this.itemPanel.open) {
                this.itemPanel.setOpen(true);
                this.page.offsetAdjust = 0.0F;
            }
            this.faceFailHint.setVisibility(SceneNode.Visibility.INVISIBLE);
            editorView.setDisplayRect(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom, false);
            this.selected = null;
        }
    }

    @Override
    public final void onLayoutChanged() {
        int count = this.faceManager.resultCount;
        if (count > 0) {
            // One pulse is created per detected face, and the first face starts highlighted,
            // matching selectedIndex 0.
            this.pulses = new Shockwave[count];
            for (int n = 0; n < count; ++n) {
                this.pulses[n] = new Shockwave(this.faceManager.getResult(n).scale, (n + 1) * 250);
            }
            this.pulses[0].setHighlighted(true, false);
            this.pulses[0].setTargetSize(0.0F, true);
            if (this.itemId == 304) {
                WarpParams fr = this.faceManager.getResult(0);
                Rect ir = editorView.imageRect;
                float focusX = fr.x / ir.width();
                float focusY = fr.y / ir.height();
                // Zoom makes the face diameter (2 × scale) fill the image height. For example,
                // height 1000 and scale 100 give zoom 5. Focus is the face centre as a fraction of
                // the image size.
                float zoom = ir.height() / (fr.scale * 2.0F);

                editorView.viewModel.zoomState.setCenterX(focusX);
                editorView.viewModel.zoomState.setCenterY(focusY);
                editorView.viewModel.zoomState.setZoom(zoom);
            }
        }
        this.selectedIndex = 0;
    }

    private synchronized void loadItemPackage(BrushManager.ItemEntry entry, float startX, float startY) {
        clearTouch();
        XmlNode root = null;
        InputStream in = entry.getInfoFileInputStream(this.mContext, false);
        if (in != null) {
            try {
                XmlParser parser = new XmlParser(new String[]{"item"});
                root = parser.parse(in);
            } catch (Exception ignored) {
            } finally {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (root != null && root.size() > 0) {
            List<?> children = root.children;
            if (children != null && children.size() >= 0) {
                for (Object child : children) {
                    XmlNode node = (XmlNode) child;
                    String slotName = node.get("key");
                    int slot = slotForName(slotName);
                    if (slot != -1) {
                        TextureCache.CachedBitmap bmp = this.textureCache.loadFromItem(entry, slotName);
                        if (bmp != null) {
                            EditorItem newItem = new EditorItem(entry.getFileKey(slotName), bmp, editorView, this, this.itemType);
                            // A missing scale gives 0. Colour and alpha default to 1.
                            float sc = readFloat(node, "scale", 0.0F);
                            float rot = readFloat(node, "angle", 0.0F);
                            float lvl = readFloat(node, "color", 1.0F);
                            float trans = readFloat(node, "alpha", 1.0F);
                            float dist = readFloat(node, "pos_dist", 0.0F);
                            float jitter = readFloat(node, "pos_rad", 0.0F);
                            if (this.faceManager.resultCount > 0) {
                                WarpParams fr = this.faceManager.getResult(this.selectedIndex);
                                PointF anchor = pointForSlot(slot, fr);
                                float adjAngle = (float) (jitter + fr.lastTimeMs);
                                // fr.velocity scales both the package's scale and the offset on
                                // the next lines, so a whole package grows or shrinks together.
                                float adjScale = (float) ((double) sc * fr.velocity);
                                // The sum is kept in [0, 360) only while it stays above -360. For
                                // example, -30 plus 360 gives 330, and 400 plus 360 gives 40.
                                float adjRot = ((float) ((double) rot + Math.toDegrees(fr.lastTimeMs)) + 360.0F) % 360.0F;
                                // The offset from the anchor is a polar vector of length pos_dist
                                // × velocity. For example, dist 20, adjAngle 0 and velocity 1.5
                                // move the item 30 units along +x.
                                float spreadX = (float) ((double) dist * Math.cos((double) adjAngle) * fr.velocity);
                                float spreadY = (float) ((double) dist * Math.sin((double) adjAngle) * fr.velocity);
                                float finalX = anchor.x + spreadX;
                                float finalY = anchor.y + spreadY;
                                newItem.setPosition(finalX, finalY, true);
                                newItem.setRotation(adjRot, false);
                                newItem.setColorLevel(lvl);
                                newItem.setAlpha(trans);
                                newItem.setMaxScale(adjScale);
                                newItem.setScale(adjScale * 0.5F, true);
                                newItem.setScale(adjScale, false);
                                newItem.setMinScale(adjScale * 0.5F);
                                // The group tag is what lets the size and alpha changes in draw
                                // reach every item of this package.
                                newItem.spriteIndex = this.groupCounter;
                                newItem.animateTo(startX, startY);
                                this.items.add(newItem);
                                this.selected = newItem;
                                toolbar.setSizeProgress(this.selected.colorLevel);
                                toolbar.setAlphaProgress(this.selected.getAlpha());
                            } else {
                                newItem.setColorLevel(lvl);
                                newItem.setAlpha(trans);
                                this.attachItem(startX, startY, newItem);
                            }
                        }
                    }
                }
                // This runs once per package, even when no child loaded. Every item created in one
                // call shares the same spriteIndex, and the size and alpha sliders act on that
                // whole group.
                ++this.groupCounter;
            }
        }
    }

    final void showFaceFailDialog() {
        synchronized (this) {
            ((Activity) this.mContext).runOnUiThread(() -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppTheme_AlertDialog_Light);
                builder.setTitle(R.string.alert).setMessage(R.string.facefail_desc).setPositiveButton(R.string.details_ok, null);
                AlertDialog dlg = builder.create();
                dlg.setOnDismissListener(new DialogDismissListener(this));
                dlg.show();
            });
        }
    }

    final void startManualMode() {
        this.enterManualMode();
    }

    @Override
    public final boolean onValueChanged(HorizontalSlider slider, float val) {
        if (this.selected != null) {
            switch (slider.itemId) {
                case 510:
                    this.pendingValue = val;
                    // The group is captured when the slider moves, so the change applies to the
                    // group selected at that moment.
                    this.targetGroup = this.selected.spriteIndex;
                    this.pendingSize = true;
                    break;
                case 511:
                    this.pendingAlpha = val;
                    this.targetGroup = this.selected.spriteIndex;
                    this.pendingAlphaFlag = true;
                    break;
            }
        }
        return true;
    }

    public final synchronized void pruneItems() {
        if (this.items != null && !this.items.isEmpty()) {
            BrushManager mgr = BrushManager.getInstance();
            // The loop runs backwards so removing by index does not skip the next element. The
            // selection is cleared if its item is removed.
            for (int i = this.items.size() - 1; i >= 0; --i) {
                EditorItem item = this.items.get(i);
                if (mgr.getItemByKey(item.key) == null) {
                    if (item == this.selected) {
                        this.selected = null;
                    }
                    this.items.remove(i);
                }
            }
        }
    }

    @Override
    public final boolean onSliderChanged(HorizontalSlider slider, float val) {
        if (this.selected != null) {
            switch (slider.itemId) {
                case 510:
                    this.pendingValue = val;
                    this.targetGroup = this.selected.spriteIndex;
                    this.pendingSize = true;
                    break;
                case 511:
                    this.pendingAlpha = val;
                    this.targetGroup = this.selected.spriteIndex;
                    this.pendingAlphaFlag = true;
                    break;
            }
        }
        return true;
    }

    @Override
    public final boolean onButtonClicked(SceneNode widget) {
        if (this.selected != null) {
            switch (widget.itemId) {
                case 545:
                    this.pendingFlip = true;
                    break;
                case 546:
                    this.pendingFlipV = true;
                    break;
                case 547:
                    // Rotation by 90 is applied at once, not through a pending flag as the flips
                    // are.
                    this.selected.setRotation(this.selected.angle + 90.0F, false);
                    break;
            }
        }
        return true;
    }
}
