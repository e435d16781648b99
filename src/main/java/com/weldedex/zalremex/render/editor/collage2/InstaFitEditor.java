/*
 * Lays the edited photo, and other collected image paths, into an aspect-ratio layout drawn over a
 * chosen background: a solid color, a tiled pattern, a stretched item image, or a blurred or
 * pixelated copy of the photo. It then renders the result for apply or for sharing to Instagram.
 * Scene events reach propagateEvent and change the ratio, the background type or its parameters.
 * onFrame does the GL work: it swaps in the layout that applyAspectRatio built, rebuilds the
 * background texture and runs the slide animations. Blur and mosaic bitmaps come from a worker
 * thread and reach onFrame through processedBitmap; request flags and synchronized(this) tie these
 * paths together.
 */
package com.weldedex.zalremex.render.editor.collage2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Toast;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.xml.XmlNode;
import com.weldedex.camera.common.xml.XmlParser;
import com.weldedex.common.SafeImageProcessing;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.SceneNode.Visibility;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.PhotoEditLayer;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.editor.TextureUtil;
import com.weldedex.zalremex.render.editor.VerticalSlider;
import com.weldedex.zalremex.render.editor.collage.CollageEditor;
import com.weldedex.zalremex.render.editor.collage.EditorHost;
import com.weldedex.zalremex.render.editor.collage.ImageEditor;
import com.weldedex.zalremex.render.editor.collage.ImageSource;
import com.weldedex.zalremex.render.editor.decoration.SetItemView;
import com.weldedex.zalremex.render.editor.decoration.StickerView;
import com.weldedex.zalremex.render.editor.deco2.FilterEffectPanel;
import com.weldedex.zalremex.render.editor.watermark.WatermarkMenu;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.xui.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.khronos.opengles.GL10;

public final class InstaFitEditor extends ProductEditorPanel implements ImageEditView.FrameListener, EditorHost {
    /**
     * Background texture built in onFrame from textureId and handed to currentLayer.setImage; it
     * is cleared whenever textureId is reset to GL_INVALID_VALUE.
     */
    private Sprite shaderTexture;
    /**
     * Bottom bar built around the watermark layer; setLayerVisibility shows it only in upload
     * mode.
     */
    private BottomBarScene backgroundLayer;
    /**
     * Palette whose swatches come from the rendered photo (see setupLayers); a pick goes to
     * onColorPicked like a blurMenu pick.
     */
    private ColorPalette2 mosaicMenu;
    private ColorPalette blurMenu;
    /**
     * One slider serves two values: the blur radius after event 600 and the mosaic size after
     * event 601, both kept in the 10 to 60 range.
     */
    private HorizontalSlider sizeSlider;
    /**
     * Main photo view; its offsetX is driven opposite to currentLayer's offset so the photo slides
     * out while the layout slides in.
     */
    private ImageEditView renderHost;
    /**
     * Owning layer that supplies the filter panel, the watermark options and the watermark layer
     * used below.
     */
    private PhotoEditLayer editorHost;
    /**
     * Paths offered to each new layout in applyAspectRatio; the literal "CURRENT_IMAGE" entry is a
     * marker that cleanupMissingImages never removes.
     */
    public ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Selects the upload layout: top and bottom bars, upload analytics names, and a file-based
     * rather than canvas-based blur in renderBackground.
     */
    public boolean isUploadMode;
    /**
     * slideAnimTarget and slideAnimValue drive the fade of the grid frame in drawSelectionFrame;
     * the value moves a twentieth of the way to the target each frame.
     */
    private float slideAnimTarget;
    private float slideAnimValue;
    private InstafitPanel topBar;
    private InstaFitScene toolBar;
    /**
     * Its ratio field is the single source of the current aspect ratio checked throughout this
     * class.
     */
    private AspectRatioButton menuLayer = new AspectRatioButton(mContext);
    private SlideMenuButton filterButtonLeft;
    /**
     * Shared ImageCache; its primary bitmap is the canvas that renderBackground composes into and
     * that createScaledBackground reads.
     */
    private ImageCache canvasHolder;
    private SlideMenuButton filterButtonRight;
    /**
     * Source path for blur and mosaic backgrounds, filled lazily by getImagePath and cleared by
     * pattern and image items so the next read takes the render view's path again.
     */
    private String imagePath;
    /**
     * Set by setCustomImage and reset on each show; it adds the "_pic" analytics event for blur or
     * mosaic backgrounds.
     */
    private boolean hasPickedImage;
    private long animStartTime;
    private boolean isSlidingOut;
    private boolean isSlidingIn;
    private boolean isTouchingPreview;
    /**
     * Volatile because the worker thread reads its size while onFrame may replace it; only the
     * swap in onFrame and onHidden assign it.
     */
    private volatile ImageEditor currentLayer;
    /**
     * Layout built by applyAspectRatio and waiting for onFrame to swap it in; null means the
     * original ratio, so the swap leaves no layout.
     */
    private ImageEditor pendingLayer;
    /**
     * Concurrent map from path to image source, because onEditStart iterates it while other paths
     * add to it.
     */
    private ConcurrentHashMap<String, ImageSource> imageCache = new ConcurrentHashMap<String, ImageSource>();
    /**
     * Asks onFrame to rebuild the background texture. While it is set, applyItemSettings ignores
     * new picks, so a pick cannot overwrite a background that has not been uploaded yet.
     */
    private boolean isBackgroundDirty = false;
    /**
     * True from each show until the first background build finishes; while set, a swap with a
     * Color background does not start the slide animation.
     */
    private boolean isRenderPending;
    /**
     * Set by applyAspectRatio and cleared by onFrame after the swap; while set, further ratio
     * changes return at once.
     */
    private boolean isLayerSwapPending;
    /**
     * Tells drawSelf, once, to place renderHost for the ratio that was just swapped in.
     */
    private boolean isLayerSwapped;
    /**
     * Non-null while a background worker runs; loadBackgroundAsync drops new requests and events
     * 600 and 601 are consumed until it finishes.
     */
    private Thread processingThread;
    /**
     * Set when a final render is done; the next onFrame fits the image and slides the panel out.
     */
    private volatile boolean needsRedraw;
    /**
     * Stops draw and drawSelf from drawing the layout once the final render has started the
     * slide-out.
     */
    private boolean isLayerHidden;
    /**
     * Area the layout and the photo are fitted into: below the top bar and above the bottom bar in
     * upload mode, above the toolbar otherwise.
     */
    private RectF previewRect = new RectF();
    private CollageEditor.BackgroundType backgroundType = CollageEditor.BackgroundType.Color;
    private int fillRed;
    private int fillGreen;
    private int fillBlue;
    /**
     * Blur or mosaic result from the worker; onFrame uploads it as a texture, recycles it and
     * nulls it.
     */
    private Bitmap processedBitmap;
    /**
     * Item whose bitmaps back the Pattern and Image backgrounds; color picks and blur or mosaic
     * loads null it.
     */
    private BrushManager.ItemEntry selectedItem;
    // GL_INVALID_VALUE marks a texture id that is not allocated
    private int[] textureId = { GLES20.GL_INVALID_VALUE };
    /**
     * False until BrushManager reports its build idle; onFrame then applies the first ratio once
     * on the UI thread.
     */
    private boolean isInitialized = false;
    private BrushManager effectsManager;
    /**
     * These defaults match the values that setupLayers restores on every show.
     */
    private int blurRadius = 30;
    private int mosaicSize = 10;
    /**
     * Sources that onEditStart finds no longer in the layout; onFrame releases them and clears the
     * list.
     */
    private ArrayList<ImageSource> pendingImages = new ArrayList<ImageSource>();
    private boolean hasPendingImages = false;
    /**
     * Stays -1 in this class, so addImage always hands a new image to the current layout.
     */
    private int currentImageIndex = -1;
    private String ratio11Image;
    private String ratio34Image;
    private boolean isUiBuilt = false;
    private static String instagramPackage = "com.instagram.android";

    /**
     * Caches the render view's path on first use; later calls return the cached value until
     * something clears imagePath.
     */
    public final String getImagePath() {
        if (TextUtils.isEmpty(this.imagePath)) {
            this.imagePath = renderView.getFilePath();
        }
        return this.imagePath;
    }

    /**
     * Empty: this editor does not replace single slots.
     */
    @Override
    public final void pickReplacementForSlot(int slot) {
    }

    /**
     * Queues every cached source with a path that the current layout no longer holds, so onFrame
     * can release its GL resources on the GL thread. The layout's items are read before taking the
     * lock, and the lock covers only the queue and its flag. Nothing happens when there is no
     * layout.
     */
    @Override
    public final void onEditStart() {
        if (currentLayer != null) {
            ArrayList<ImageSource> current = currentLayer.getItems();
            Iterator<ImageSource> it = imageCache.values().iterator();
            synchronized (this) {
                boolean foundNew = false;
                while (it.hasNext()) {
                    ImageSource src = it.next();
                    if (src != null && src.path != null) {
                        if (!current.contains(src)) {
                            pendingImages.add(src);
                            foundNew = true;
                        }
                    }
                }
                if (foundNew) hasPendingImages = true;
            }
        }
    }

    /**
     * Duplicate paths are ignored. A cached source is reused rather than rebuilt, so each path
     * keeps one sprite view.
     */
    public final void addImage(String path) {
        if (!imagePaths.contains(path)) {
            imagePaths.add(path);
            ImageSource view;
            if (!imageCache.containsKey(path)) {
                view = new EditorSpriteView(mContext, path, getRenderView(), renderHost);
                imageCache.put(path, view);
            } else {
                view = imageCache.get(path);
            }
            // Passes false as the second argument, where applyAspectRatio passes true when it
            // fills a new layout.
            if (currentLayer != null && currentImageIndex < 0) {
                currentLayer.onSetItem(view, false);
            }
        }
    }

    /**
     * Runs when the filter panel changes state; on becoming visible it clears keepPanelVisible and
     * restores this editor's bars through setLayerVisibility(true).
     */
    private ProductEditorPanel.PanelListener filterCallback = new ProductEditorPanel.PanelListener() {
        @Override
        public final void onStateChanged(ProductEditorPanel panel, boolean isVisible) {
            if (isVisible) {
                ((FilterEffectPanel) panel).keepPanelVisible = false;
                setLayerVisibility(isVisible);
            }
        }
    };
    /**
     * Same restore for the watermark options panel.
     */
    private ProductEditorPanel.PanelListener watermarkCallback = new ProductEditorPanel.PanelListener() {
        @Override
        public final void onStateChanged(ProductEditorPanel panel, boolean visible) {
            if (visible) {
                setLayerVisibility(visible);
            }
        }
    };

    /**
     * The host and edit layer are kept for later; all UI is built lazily in setupLayers on the
     * first show.
     */
    public InstaFitEditor(Context ctx, RenderView renderView, ImageEditView renderHost, PhotoEditLayer editorHost) {
        super(ctx, renderView, null, 170);
        this.renderHost = renderHost;
        this.editorHost = editorHost;
    }

    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
    }

    /**
     * Builds the scene children only on the first call and resets the per-session state on every
     * call. Because everything below the guard runs on each show, the ratio goes back to 1:1, the
     * background to white, and the blur and mosaic values to 30 and 10.
     */
    private void setupLayers() {
        imagePath = null;
        renderHost.setupDisplay(RenderView.previewWidth, RenderView.previewHeight);
        if (!isUiBuilt) {
            isUiBuilt = true;
            setLayout(0.0f, 0.0f, RenderView.previewWidth, RenderView.previewHeight, 0.0f, 0.0f);

            backgroundLayer = new BottomBarScene(mContext, editorHost.watermarkLayer);
            addChildOrHide(backgroundLayer, false);

            topBar = new InstafitPanel(mContext);
            addChildOrHide(topBar, false);

            // Item ids 404 and 405 come back through propagateEvent (center and restore the top
            // item) and also set the x position in resetPosition.
            filterButtonLeft = new SlideMenuButton(mContext, 404, RenderView.SPRITE.get(SR.btn_insta_vertical_nor), RenderView.SPRITE.get(SR.btn_insta_vertical_tap));
            addChildOrHide(filterButtonLeft, false);

            filterButtonRight = new SlideMenuButton(mContext, 405, RenderView.SPRITE.get(SR.btn_insta_restore_nor), RenderView.SPRITE.get(SR.btn_insta_restore_tap));
            addChildOrHide(filterButtonRight, false);

            addChildOrHide(menuLayer, false);

            blurMenu = new ColorPalette(mContext);
            blurMenu.listener = new ColorPalette.ColorListener() {
                @Override
                public final void onColorSelected(int red, int green, int blue) {
                    onColorPicked(red, green, blue);
                }
            };
            addChildOrHide(blurMenu, false);

            mosaicMenu = new ColorPalette2(mContext);
            mosaicMenu.colorListener = new ColorPalette2.ColorListener() {
                @Override
                public final void onColorSelected(int red, int green, int blue) {
                    onColorPicked(red, green, blue);
                }
            };
            addChildOrHide(mosaicMenu, false);

            sizeSlider = new SlideInLayer(mContext);
            sizeSlider.setLayout(RenderView.previewWidth / 2.0f, 0.0f, RenderView.previewWidth, 80.0f,
                    RenderView.previewWidth / 2.0f, 40.0f);
            sizeSlider.setMargins(RenderView.previewWidth / 7.0f);
            sizeSlider.setRange(10.0f, 60.0f);
            // Runs when the slider is released. The value is clamped to at least 1, and a reload
            // starts only when its integer part differs from the current value. For example, with
            // a mosaic size of 10, a release at 10.7 does nothing, while a release at 25.3 reloads
            // and the worker stores 25.
            sizeSlider.releaseListener = new HorizontalSlider.HorizontalValueListener() {
                @Override
                public final boolean onValueChanged(HorizontalSlider slider, float progress) {
                    if (progress <= 1.0f) progress = 1.0f;
                    int val = InstaFitEditor.this.backgroundType == CollageEditor.BackgroundType.Mosaic
                            ? InstaFitEditor.this.mosaicSize
                            : InstaFitEditor.this.blurRadius;
                    if (val != (int) progress) {
                        InstaFitEditor.this.loadBackgroundAsync(InstaFitEditor.this.getImagePath(),
                                InstaFitEditor.this.backgroundType, progress);
                    }
                    return false;
                }
            };
            addChildOrHide(sizeSlider, false);

            toolBar = new InstaFitScene(mContext);
            addChildOrHide(toolBar, false);
            setPageIndex(R.string.edit_menu_instafit);
            canvasHolder = ImageCache.getInstance(getRenderView());
        }

        // Everything from here runs on every show, so positions follow the current upload mode and
        // the toolbar's position.
        backgroundLayer.layoutBar();
        topBar.layout();
        filterButtonLeft.resetPosition();
        filterButtonRight.resetPosition();
        menuLayer.original = isUploadMode;
        menuLayer.layout(isUploadMode);
        // Each show starts at 1:1; onFrame applies this ratio once the effects manager is ready.
        menuLayer.setAspectRatio(AspectRatioButton.AspectRatio.BG_1_1);
        toolBar.onShow();
        toolBar.setExpanded(isUploadMode);
        // -10000 is the set id that event 600 selects, so the toolbar starts with that entry
        // marked.
        toolBar.setSelectedSet(-10000, -1);
        // The slider and both palettes sit directly above the toolbar.
        sizeSlider.setPosition(sizeSlider.getX(), toolBar.getY() - 40.0f);
        blurRadius = 30;
        mosaicSize = 10;
        blurMenu.setPosition(0.0f, toolBar.getY() - ColorPalette.paletteHeight);
        blurMenu.selectedIndex = -1;
        // The swatch palette is seeded from the rendered photo; with no swatches,
        // setBarVisible(false) is passed to the toolbar.
        mosaicMenu.setSource(renderHost.getBitmap(), renderHost.imageRect);
        mosaicMenu.setPosition(0.0f, toolBar.getY() - ColorPalette.paletteHeight);
        mosaicMenu.selectedIndex = -1;
        boolean hasSwatches = mosaicMenu.getSwatchCount() > 0;
        toolBar.setBarVisible(hasSwatches);
        // The texture id is forgotten without a delete call; onHidden deletes the texture before
        // it resets the id.
        textureId[0] = GLES20.GL_INVALID_VALUE;
        shaderTexture = null;
        backgroundType = CollageEditor.BackgroundType.Color;
        fillBlue = 255;
        fillGreen = 255;
        fillRed = 255;
        needsRedraw = false;
        isLayerHidden = false;
        isLayerSwapPending = false;
        isBackgroundDirty = false;
        isSlidingIn = false;
        isSlidingOut = false;
        effectsManager = BrushManager.getInstance();
        // Makes onFrame wait for BrushManager again before it applies the ratio and hides the
        // loading indicator.
        isInitialized = false;
    }

    /**
     * Each tap moves to the button's next ratio; the event always counts as handled, even when a
     * pending swap makes applyAspectRatio return early.
     */
    private boolean onMenuApply() {
        applyAspectRatio(menuLayer.nextRatio());
        return true;
    }

    /**
     * Outside upload mode the bottom bar stays hidden and the ratio button stays visible whatever
     * isVisible says.
     */
    private void setLayerVisibility(boolean isVisible) {
        if (isUploadMode) {
            if (isVisible) {
                backgroundLayer.setVisibility(Visibility.VISIBLE);
                menuLayer.setVisibility(Visibility.VISIBLE);
            } else {
                backgroundLayer.setVisibility(Visibility.INVISIBLE);
                menuLayer.setVisibility(Visibility.INVISIBLE);
            }
        } else {
            backgroundLayer.setVisibility(Visibility.INVISIBLE);
            menuLayer.setVisibility(Visibility.VISIBLE);
        }
    }

    /**
     * Switches to a blurred Custom background from the given path. Because the worker reads the
     * path, loadBackground stores it in imagePath. The blur slider is opened through
     * showMenuControl(600). An empty path does nothing.
     */
    public final void setCustomImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            try {
                hasPickedImage = true;
                loadBackground(path, CollageEditor.BackgroundType.Custom);
                toolBar.setSelectedSet(-10000, -1);
                hideAllMenus();
                showMenuControl(600);
            } catch (Exception cd) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(cd);
            }
        }
    }

    /**
     * Opens one control for a menu id: 600 and 601 share the slider, loaded with the blur radius
     * or the mosaic size; 602 and 603 open the two palettes. Outside upload mode the ratio button
     * is hidden while a control is open.
     */
    private void showMenuControl(int menuId) {
        if (!isUploadMode) {
            menuLayer.setVisibility(Visibility.INVISIBLE);
        }

        switch (menuId) {
        case 600:
            sizeSlider.setVisibility(Visibility.VISIBLE);
            sizeSlider.setValue(blurRadius, true);
            break;
        case 601:
            sizeSlider.setVisibility(Visibility.VISIBLE);
            sizeSlider.setValue(mosaicSize, true);
            break;
        case 602:
            blurMenu.setVisibility(Visibility.VISIBLE);
            break;
        case 603:
            mosaicMenu.setVisibility(Visibility.VISIBLE);
            break;
        }
    }

    /**
     * Reverse of showMenuControl; outside upload mode it brings the ratio button back.
     */
    private void hideMenuControl(int menuId) {
        if (!isUploadMode) {
            menuLayer.setVisibility(Visibility.VISIBLE);
        }

        switch (menuId) {
        case 600:
        case 601:
            sizeSlider.setVisibility(Visibility.INVISIBLE);
            break;
        case 602:
            blurMenu.setVisibility(Visibility.INVISIBLE);
            break;
        case 603:
            mosaicMenu.setVisibility(Visibility.INVISIBLE);
            break;
        }
    }

    /**
     * Closes the slider and both palettes at once, unlike hideMenuControl, which closes only the
     * control for one menu id.
     */
    public final void hideAllMenus() {
        if (!isUploadMode) {
            menuLayer.setVisibility(Visibility.VISIBLE);
        }
        sizeSlider.setVisibility(Visibility.INVISIBLE);
        blurMenu.setVisibility(Visibility.INVISIBLE);
        mosaicMenu.setVisibility(Visibility.INVISIBLE);
    }

    /**
     * Routes scene events by node type: the ratio button cycles the ratio, background set items
     * open or toggle their control, sticker items apply an item's background, and anything else is
     * handled by event id. It returns whether the event was consumed.
     */
    @Override
    public final boolean propagateEvent(SceneNode node, int eventType, int arg1, int arg2) {
        boolean handled = false;
        if ((node instanceof AspectRatioButton)) {
            handled = onMenuApply();
        } else if ((node instanceof SetItemView)) {
            // First closes the controls that do not belong to this event, so at most one control
            // stays open.
            if ((eventType != 600) && (eventType != 601)) {
                sizeSlider.setVisibility(Visibility.INVISIBLE);
            }
            if (eventType != 603) {
                mosaicMenu.setVisibility(Visibility.INVISIBLE);
            }
            if (eventType != 602) {
                blurMenu.setVisibility(Visibility.INVISIBLE);
            }

            switch (eventType) {
            // While a background worker runs, the tap is consumed and ignored, so one blur request
            // cannot race another.
            case 600:
                if (processingThread != null) {
                    return true;
                }
                loadBackground(getImagePath(), CollageEditor.BackgroundType.Custom);

                // Tapping the already selected blur set toggles its slider; tapping it from
                // another set always opens the slider.
                if (toolBar.getSelectedSetId() == -10000) {
                    if (sizeSlider.isShowing()) {
                        hideMenuControl(eventType);
                    } else {
                        showMenuControl(eventType);
                    }
                } else {
                    showMenuControl(eventType);
                }
                toolBar.setSelectedSet(-10000, -1);
                break;
            case 601:
                if (processingThread != null) {
                    return true;
                }
                loadBackground(getImagePath(), CollageEditor.BackgroundType.Mosaic);

                if (toolBar.getSelectedSetId() == -10002) {
                    if (sizeSlider.isShowing()) {
                        hideMenuControl(eventType);
                    } else {
                        showMenuControl(eventType);
                    }
                } else {
                    showMenuControl(eventType);
                }
                toolBar.setSelectedSet(-10002, -1);
                break;
            case 602:
                if (blurMenu.isShowing()) {
                    hideMenuControl(eventType);
                } else {
                    showMenuControl(eventType);
                    blurMenu.applySelectedColor();
                }
                toolBar.setSelectedSet(-10004, -1);
                break;
            case 603:
                if (mosaicMenu.isShowing()) {
                    hideMenuControl(eventType);
                } else {
                    showMenuControl(eventType);
                    mosaicMenu.selectDefault();
                }
                toolBar.setSelectedSet(-10003, -1);
                break;
            }

            handled = true;
        } else if ((node instanceof StickerView)) {
            // The item is read from the node's userData and applied as the background; the toolbar
            // then marks its set and key.
            BrushManager.ItemEntry item = (BrushManager.ItemEntry) node.userData;
            applyItemSettings(item);
            toolBar.setSelectedSet(item.getSetId(), item.getKey());
            handled = true;
        } else {
            switch (eventType) {
            // 405 and 404 act only with a non-original ratio, where currentLayer is the
            // StickerEditView built by applyAspectRatio.
            case 405:
                if (menuLayer.ratio != AspectRatioButton.AspectRatio.ORIGINAL) {
                    ((StickerEditView) currentLayer).restoreTopPosition();
                }
                handled = true;
                break;
            case 404:
                if (menuLayer.ratio != AspectRatioButton.AspectRatio.ORIGINAL) {
                    ((StickerEditView) currentLayer).centerTopItem();
                }
                handled = true;
                break;
            // Opens the filter panel with this editor's callback and keepPanelVisible set.
            // closeOpenPanel and notifyEditorResult rely on that flag and on the listener to know
            // the panel belongs to this editor.
            case 191:
                setLayerVisibility(false);
                FilterEffectPanel filterPanel = this.editorHost.filterPanel;

                filterPanel.setListener(filterCallback);
                filterPanel.setAutoShow(false);
                filterPanel.keepPanelVisible = true;
                filterPanel.setVisible(true, 0L);
                handled = true;

                if (isUploadMode) {
                    Analytics.logEvent("deco_upload_instagram_filter");
                }
                break;
            case 197:
                setLayerVisibility(false);
                WatermarkMenu watermarkPanel = this.editorHost.watermarkOptions;

                watermarkPanel.setListener(watermarkCallback);
                watermarkPanel.setVisible(true, 0L);
                handled = true;

                if (isUploadMode) {
                    Analytics.logEvent("deco_upload_instagram_watermark");
                }
                break;
            // closeOpenPanel runs first in both modes; only in upload mode does closing a panel
            // stop the cancel. Otherwise the edit is cancelled, or the camera activity is finished
            // when the session came from an Instagram share intent.
            case 904:
                if (closeOpenPanel() && isUploadMode) {
                    handled = true;
                } else {
                    if (isUploadMode) {
                        Analytics.logEvent("deco_upload_instagram_cancel");
                    } else {
                        Analytics.logEvent("deco_edit_instafit_cancel");
                    }
                    if (!renderView.isInstaShareIntent) {
                        onCancel();
                        handled = true;
                    } else {
                        handled = finishCamera();
                    }
                }
                break;
            // Logs the apply events, then renders the final image through shareAndFinish.
            case 903:
                logApplyEvent();

                renderView.setUseInstaFunction(true);
                shareAndFinish();
                handled = true;
                break;
            case 406:
                Analytics.logEvent("deco_upload_instagram_cancel");
                if (!renderView.isInstaShareIntent) {
                    onCancel();
                    handled = true;
                } else {
                    handled = finishCamera();
                }
                break;
            // Shows the background toolbar and hides the bars; closeOpenPanel later reverses this.
            case 403:
                setLayerVisibility(false);
                toolBar.setVisibility(Visibility.VISIBLE);

                if (isUploadMode) {
                    Analytics.logEvent("deco_upload_instagram_bg_select");
                }
                handled = true;
                break;
            // findInstagramActivity shows its own toast when no handler is found, and this branch
            // shows another; when a handler is found the final image is rendered and the event is
            // passed on to editorHost.
            case 402:
                logShareEvent();
                if (findInstagramActivity(mContext) == null) {
                    Toast.makeText(mContext, R.string.share_noti_noapp, Toast.LENGTH_SHORT).show();
                    handled = true;
                } else {
                    shareAndFinish();
                    editorHost.propagateEvent(node, eventType, arg1, arg2);
                    handled = true;
                }
            }

        }
        return handled;
    }

    /**
     * Logs the apply event and the ratio; with a non-original ratio it also logs the background
     * type by selected set id, and "_pic" when a blur or mosaic background came from a picked
     * image.
     */
    private void logApplyEvent() {
        Analytics.logEvent("deco_edit_instafit_apply");
        if (menuLayer.ratio == AspectRatioButton.AspectRatio.BG_1_1) {
            Analytics.logEvent("deco_edit_instafit_bg");
        } else if (menuLayer.ratio == AspectRatioButton.AspectRatio.BG_4_5) {
            Analytics.logEvent("deco_edit_instafit_bg_4_5");
        } else if (menuLayer.ratio == AspectRatioButton.AspectRatio.BG_1dot91_1) {
            Analytics.logEvent("deco_edit_instafit_bg_1dot91_1");
        } else {
            Analytics.logEvent("deco_edit_instafit_full");
        }

        if (menuLayer.ratio != AspectRatioButton.AspectRatio.ORIGINAL) {
            int background = toolBar.getSelectedSetId();
            switch (background) {
            case -10000:
                Analytics.logEvent("deco_edit_instafit_blur");
                break;
            case -10003:
                Analytics.logEvent("deco_edit_instafit_straw");
                break;
            case -10002:
                Analytics.logEvent("deco_edit_instafit_mosaic");
                break;
            case -10004:
                Analytics.logEvent("deco_edit_instafit_pick");
                break;
            default:
                Analytics.logEvent("deco_edit_instafit_collage");
            }

            if (((toolBar.getSelectedSetId() == -10000) || (toolBar.getSelectedSetId() == -10002))
                    && (hasPickedImage)) {
                Analytics.logEvent("deco_edit_instafit_pic");
            }
        }
    }

    /**
     * Same scheme as logApplyEvent, using the upload event names.
     */
    private void logShareEvent() {
        Analytics.logEvent("deco_upload_instagram_share");
        if (menuLayer.ratio == AspectRatioButton.AspectRatio.BG_1_1) {
            Analytics.logEvent("deco_upload_instagram_bg");
        } else if (menuLayer.ratio == AspectRatioButton.AspectRatio.BG_4_5) {
            Analytics.logEvent("deco_upload_instagram_bg_4_5");
        } else if (menuLayer.ratio == AspectRatioButton.AspectRatio.BG_1dot91_1) {
            Analytics.logEvent("deco_upload_instagram_bg_1dot91_1");
        } else {
            Analytics.logEvent("deco_upload_instagram_full");
        }

        if (menuLayer.ratio != AspectRatioButton.AspectRatio.ORIGINAL) {
            int background = toolBar.getSelectedSetId();
            switch (background) {
            case -10000:
                Analytics.logEvent("deco_upload_instagram_bg_blur");
                break;
            case -10003:
                Analytics.logEvent("deco_upload_instagram_bg_straw");
                break;
            case -10002:
                Analytics.logEvent("deco_upload_instagram_bg_mosaic");
                break;
            case -10004:
                Analytics.logEvent("deco_upload_instagram_bg_pick");
                break;
            default:
                Analytics.logEvent("deco_upload_instagram_bg_collage");
            }

            if (((toolBar.getSelectedSetId() == -10000) || (toolBar.getSelectedSetId() == -10002))
                    && (hasPickedImage)) {
                Analytics.logEvent("deco_upload_instagram_bg_pic");
            }
        }
    }

    /**
     * Finishes the activity only when it is a ZalremexCamera. Always reports the event as handled.
     */
    private boolean finishCamera() {
        if ((renderView.getContext() instanceof ZalremexCamera)) {
            ((ZalremexCamera) renderView.getContext()).finish();
        }
        return true;
    }

    /**
     * Reports the toolbar's backToSetList result.
     */
    @Override
    public final boolean isSliding() {
        return toolBar.backToSetList();
    }

    /**
     * With a layout, the composed image is rendered right away and renderBackground sets
     * needsRedraw; without one, only needsRedraw is set. Either way the next onFrame fits the
     * photo and slides the panel out.
     */
    private void shareAndFinish() {
        getRenderView().showLoading(true, null, 0L);
        closeOpenPanel();
        notifyEditorResult(true);

        if (this.currentLayer != null) {
            renderBackground();
        } else {
            needsRedraw = true;
        }
        getRenderView().showLoading(false, null, 0L);
    }

    /**
     * Closes any open panel, tells the filter panel to cancel, drops the edit in renderHost and
     * slides out immediately.
     */
    private void onCancel() {
        closeOpenPanel();
        notifyEditorResult(false);
        this.renderHost.discardEdit();
        startTransition(false, 0L, false);
    }

    /**
     * Closes at most one panel, checked in order: the background toolbar, then the filter panel
     * this editor opened, then the watermark options. It returns true when one was closed.
     */
    private boolean closeOpenPanel() {
        boolean handled = false;
        if (toolBar.isShowing()) {
            handled = true;

            hideAllMenus();
            toolBar.setVisibility(Visibility.INVISIBLE);

            setLayerVisibility(true);
        } else if (this.editorHost.filterPanel.keepPanelVisible) {
            handled = true;

            PhotoEditLayer outer = this.editorHost;
            outer.filterPanel.propagateEvent(this, 904, 0, 0);
        } else if (this.editorHost.watermarkOptions.isShowing()) {
            handled = true;
            PhotoEditLayer outer = this.editorHost;
            outer.watermarkOptions.setVisible(false, 0L);
        }
        return handled;
    }

    /**
     * Acts only when the filter panel has a listener, which event 191 sets. The panel's auto show
     * and listener are restored, then the panel receives 903 to apply or 904 to cancel.
     */
    private void notifyEditorResult(boolean applied) {
        PhotoEditLayer outerInstance = this.editorHost;
        FilterEffectPanel filterPanel = outerInstance.filterPanel;

        if (filterPanel.getListener() != null) {
            filterPanel.keepPanelVisible = false;
            filterPanel.setAutoShow(true);
            filterPanel.setListener(null);

            if (applied) {
                filterPanel.propagateEvent(this, 903, 0, 0);
            } else {
                filterPanel.propagateEvent(this, 904, 0, 0);
            }
        }
    }

    /**
     * Composes the final image into the shared canvas bitmap: the background for the current type
     * first, then the layout's own bitmap drawn at the origin. The top-left region of layout size
     * is then handed on by applyBitmap. The finally block sets needsRedraw even after an error, so
     * the panel still slides out.
     */
    private void renderBackground() {
        Canvas canvas = null;
        try {
            canvasHolder = ImageCache.getInstance(getRenderView());
            Bitmap layerBitmap = currentLayer.createBitmap(mContext);
            Bitmap canvasBitmap = canvasHolder.getPrimaryBitmap();

            if ((layerBitmap != null) && (currentLayer != null) && (canvasBitmap != null)) {
                if (canvasBitmap != null) {
                    canvas = new Canvas(canvasBitmap);

                    if (backgroundType == CollageEditor.BackgroundType.Color) {
                        canvas.drawRGB(this.fillRed, this.fillGreen, this.fillBlue);
                    } else if (backgroundType == CollageEditor.BackgroundType.Pattern) {
                        fillPattern(canvasBitmap);
                    } else if (backgroundType == CollageEditor.BackgroundType.Image) {
                        drawImageBackground(canvasBitmap);
                    } else if ((backgroundType == CollageEditor.BackgroundType.Custom)
                            || (backgroundType == CollageEditor.BackgroundType.Mosaic)) {
                        // The background covers only the layout's size within the larger canvas
                        // bitmap.
                        Rect src = new Rect(0, 0, (int) currentLayer.getWidth(), (int) currentLayer.getHeight());
                        // Upload mode draws from the image file; otherwise the canvas is used,
                        // unless renderBlurredBackground sees that the path is not the render
                        // view's path.
                        if (isUploadMode) {
                            renderBlurredBackground(mContext, backgroundType, canvasBitmap, src, false);
                        } else {
                            renderBlurredBackground(mContext, backgroundType, canvasBitmap, src, true);
                        }
                    }
                }

                // The layout bitmap is recycled right after it is drawn; the canvas bitmap stays
                // owned by ImageCache.
                if ((layerBitmap != null) && (!layerBitmap.isRecycled())) {
                    if (canvas != null) {
                        canvas.drawBitmap(layerBitmap, 0.0F, 0.0F, null);
                    }
                    layerBitmap.recycle();
                }
                applyBitmap(canvasBitmap);
            }

        } catch (OutOfMemoryError oom) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(oom);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } finally {
            needsRedraw = true;
            if (getRenderView().getFaceManager() != null) {
                getRenderView().getFaceManager().reset();
            }
        }
    }

    /**
     * Crops the layout-sized top-left region and passes it to EditDataManager with the ratio's
     * width and height factors and the selected toolbar set id.
     */
    private void applyBitmap(Bitmap bitmap) throws Exception, OutOfMemoryError {
        if ((bitmap != null) && (this.menuLayer != null)) {
            Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) this.currentLayer.getWidth(),
                    (int) this.currentLayer.getHeight());
            if (croppedBitmap != null) {
                AspectRatioButton.AspectRatio ratio = this.menuLayer.ratio;
                EditDataManager.getInstance().addPickerTool(croppedBitmap, ratio.widthRatio,
                        ratio.heightRatio, Integer.valueOf(this.toolBar.selectedSetId));
            }
        }
    }

    /**
     * Builds the layout for a ratio but does not install it; onFrame swaps it in on the GL thread.
     * A ratio change that arrives before that swap is ignored. The original ratio installs no
     * layout, so the photo view shows its base layer again.
     */
    public final void applyAspectRatio(AspectRatioButton.AspectRatio aspectRatio) {
        if (this.isLayerSwapPending) {
            return;
        }
        this.backgroundLayer.setLeftHighlighted(aspectRatio != AspectRatioButton.AspectRatio.ORIGINAL);

        Visibility filterVisibility = AspectRatioButton.AspectRatio.ORIGINAL == aspectRatio
                ? Visibility.INVISIBLE
                : Visibility.VISIBLE;
        this.filterButtonLeft.setVisibility(filterVisibility);
        this.filterButtonRight.setVisibility(filterVisibility);
        if (AspectRatioButton.AspectRatio.ORIGINAL == aspectRatio) {
            this.editorHost.watermarkLayer.setVisibilityAnimated(Visibility.VISIBLE, false);
            this.renderHost.showBaseLayer = true;
            this.pendingLayer = null;
            this.isLayerSwapPending = true;
        } else {
            StickerEditView stickerLayer = new StickerEditView(this.mContext, getRenderView(), this, aspectRatio.widthRatio,
                    aspectRatio.heightRatio);
            // The layout is sized from the canvas's primary bounds.
            stickerLayer.updateAspectMode(this.canvasHolder.getPrimaryBounds().width(),
                    this.canvasHolder.getPrimaryBounds().height());
            this.pendingLayer = stickerLayer;

            ArrayList<ImageSource> stickerItems;
            int itemCount = 0;
            ArrayList<String> addedPaths = new ArrayList<String>();
            if (this.currentLayer != null) {
                stickerItems = this.currentLayer.getItems();
                if (stickerItems != null) {
                    itemCount = stickerItems.size();
                    // Items move from the old layout to the new one, and their paths are recorded
                    // so they are not added twice.
                    this.pendingLayer.setItems(stickerItems);

                    for (ImageSource item : stickerItems) {
                        if (!addedPaths.contains(item.path)) {
                            addedPaths.add(item.path);
                        }
                    }
                }
            } else {
                this.pendingLayer.setItems(null);
            }

            int targetSlot = this.pendingLayer.getSlot();
            // Fills only when the layout has free slots. Every image path not yet placed is then
            // offered, and "CURRENT_IMAGE" only when the layout was empty. For example, 1 item in
            // a 3-slot layout gives includeCamera false, so the current image is skipped and the
            // other new paths are added.
            if (itemCount < targetSlot) {
                // the current image is only added to an empty layout
                boolean includeCamera = itemCount == 0;

                for (int i = 0; i < this.imagePaths.size(); ++i) {
                    String path = this.imagePaths.get(i);
                    if (("CURRENT_IMAGE".equals(path) && !includeCamera) || addedPaths.contains(path)) {
                        continue;
                    }
                    ImageSource view;
                    if (this.imageCache.containsKey(path)) {
                        view = this.imageCache.get(path);
                    } else {
                        view = new EditorSpriteView(this.mContext, path, getRenderView(), this.renderHost);
                        this.imageCache.put(path, view);
                    }
                    this.pendingLayer.onSetItem(view, true);
                }
            }

            this.isLayerSwapPending = true;
        }
    }

    /**
     * Fits the photo view to previewRect, which startTransition set for the current mode.
     */
    @Override
    public final void onShown(GL10 gl) {
        super.onShown(gl);
        this.renderHost.setDisplayRectAndRefresh(this.previewRect.left, this.previewRect.top, this.previewRect.right,
                this.previewRect.bottom);
    }

    /**
     * GL-side teardown: sprite textures, the background texture and the layout's GL resources are
     * released, and the cache is emptied so later shows create new sprites. The photo view loses
     * its frame listener and offset.
     */
    @Override
    public final void onHidden(GL10 gl) {
        super.onHidden(gl);
        releaseTextures(gl);
        toolBar.drawItems(gl);

        this.imageCache.clear();
        if (this.textureId[0] != GLES20.GL_INVALID_VALUE) {
            GLES20.glDeleteTextures(1, this.textureId, 0);
            this.textureId[0] = GLES20.GL_INVALID_VALUE;
        }
        this.shaderTexture = null;
        if (this.currentLayer != null) {
            this.currentLayer.releaseGl(gl);
            this.currentLayer = null;
        }
        toolBar.onHidden(gl);

        renderHost.frameListener = null;
        renderHost.offsetX = 0.0f;
        isSlidingIn = isSlidingOut = isLayerHidden = needsRedraw = false;
    }

    /**
     * onPause calls this with a null GL handle.
     */
    private void releaseTextures(GL10 gl) {
        Iterator<ImageSource> it = this.imageCache.values().iterator();
        while (it.hasNext()) {
            ImageSource sprite = it.next();
            sprite.release(gl);
        }
    }

    @Override
    public final RectF getBounds() {
        return previewRect;
    }

    @Override
    public final void setVisible(boolean visible, long delay) {
        startTransition(visible, delay, false);
    }

    /**
     * Showing runs setupLayers. It then either jumps straight to the layout (keepPanel, which
     * starts the blur load itself) or starts a 400 ms slide-in that onFrame animates. Hiding
     * starts a 250 ms slide-out. Touch on the photo and the watermark is disabled while shown and
     * enabled again when hidden.
     */
    public final void startTransition(boolean visible, long delay, boolean keepPanel) {
        if (visible) {
            hasPickedImage = false;
            isRenderPending = true;
            setupLayers();

            if (keepPanel) {
                isSlidingIn = isSlidingOut = false;
                renderHost.setOffsetX(getWidth());
                // With keepPanel the photo view is placed at once where the slide-in would end it.
                renderHost.offsetX = -(getWidth() * 1.1f);
                renderHost.showBaseLayer = false;

                if (currentLayer != null) {
                    currentLayer.setOffsetX(0.0f);
                }

                loadBackground(getImagePath(), CollageEditor.BackgroundType.Custom);

            } else {
                animStartTime = System.currentTimeMillis();
                isSlidingIn = true;
                isSlidingOut = false;
                renderHost.setOffsetX(getWidth());
            }
        } else {
            renderHost.showBaseLayer = true;
            renderHost.setOffsetX(0.0f);

            animStartTime = System.currentTimeMillis();
            isSlidingOut = true;
            isSlidingIn = false;
        }

        if (visible) {
            renderHost.touchEnabled = false;
            renderHost.fitDisplayRect();
            editorHost.watermarkLayer.touchEnabled = false;

            if (isUploadMode) {
                setAutoShow(false);
                setLayerVisibility(true);
                topBar.setVisibility(Visibility.VISIBLE);
                // Upload mode leaves 62 units at the top for the bar and ends above the bottom
                // bar.
                previewRect.set(0.0f, 62.0f, RenderView.previewWidth, backgroundLayer.getY());
            } else {
                setAutoShow(true);
                topBar.setVisibilityAnimated(Visibility.INVISIBLE, true);
                backgroundLayer.setVisibilityAnimated(Visibility.INVISIBLE, true);
                // Outside upload mode the background toolbar opens at once through the same path
                // as event 403.
                propagateEvent(this, 403, 0, 0);
                previewRect.set(0.0f, 0.0f, RenderView.previewWidth, toolBar.getY());
            }
            renderHost.frameListener = this;
        } else {
            renderHost.touchEnabled = true;
            renderHost.fitDisplayRect();
            editorHost.watermarkOptions.setListener(null);
            editorHost.watermarkLayer.touchEnabled = true;
            topBar.setVisibility(Visibility.INVISIBLE);
            backgroundLayer.setVisibility(Visibility.INVISIBLE);
            menuLayer.setVisibility(Visibility.INVISIBLE);
            filterButtonLeft.setVisibility(Visibility.INVISIBLE);
            filterButtonRight.setVisibility(Visibility.INVISIBLE);
        }
        super.setVisible(visible, delay);
    }

    @Override
    public final void setVisibleWithDelay(boolean visible, long delay, long animDuration) {
        super.setVisibleWithDelay(visible, delay, animDuration);
        // The page indicator stays hidden whenever this panel's visibility changes.
        this.page.setVisibility(Visibility.INVISIBLE);
    }

    /**
     * Marks the background dirty and forgets the texture id, so onFrame rebuilds the texture after
     * resume; sprite textures are released with a null GL handle.
     */
    @Override
    public final void onPause() {
        super.onPause();

        this.isBackgroundDirty = true;
        this.textureId[0] = GLES20.GL_INVALID_VALUE;
        this.shaderTexture = null;
        if (this.currentLayer != null) {
            this.currentLayer.onPause();
        }
        releaseTextures(null);
    }

    /**
     * Rebuilds a blur or mosaic background from its source path. When the file is gone and is not
     * the render view's path, the item BrushManager returns for 29761 replaces it. Then any layout
     * items that changed are queued and vanished paths are dropped.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (((backgroundType == CollageEditor.BackgroundType.Custom)
                || (backgroundType == CollageEditor.BackgroundType.Mosaic)) && (getImagePath() != null)) {
            // Cleared here because applyItemSettings ignores items while the flag is set, and
            // onPause set it.
            isBackgroundDirty = false;
            if (TextUtils.equals(renderView.getFilePath(), getImagePath())
                    || (new File(getImagePath()).exists())) {
                loadBackground(getImagePath(), backgroundType);
            } else {
                BrushManager.ItemEntry newItem = BrushManager.getInstance().getItem(29761);
                toolBar.setSelectedSet(newItem.getSetId(), newItem.getKey());
                hideAllMenus();
                applyItemSettings(newItem);
            }
        }

        if ((this.currentLayer != null) && (this.currentLayer.isReady())) {
            onEditStart();
        }
        cleanupMissingImages();
    }

    /**
     * Walks backwards so that removing an entry does not shift the indexes still to be visited.
     */
    private void cleanupMissingImages() {
        int count = (this.imagePaths == null || this.imagePaths.isEmpty()) ? 0 : this.imagePaths.size();
        for (int i = count - 1; i >= 0; --i) {
            String path = this.imagePaths.get(i);
            if ("CURRENT_IMAGE".equals(path))
                continue;
            File imgFile = new File(path);
            if (!imgFile.exists()) {
                this.imagePaths.remove(i);
            }
        }
    }

    /**
     * Per-frame work, in this order: wait for BrushManager, release queued sources, finish a final
     * render, swap a pending layout, rebuild a dirty background, then advance the slide animation.
     */
    @Override
    public final void onFrame(GL10 gl10) {
        // Once BrushManager is idle, the first ratio is applied on the UI thread and the loading
        // indicator is hidden; until then it is shown over previewRect.
        if (!isInitialized) {
            if (effectsManager.isBuildIdle()) {
                isInitialized = true;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        applyAspectRatio(menuLayer.ratio);
                        getRenderView().showLoading(false, null, 0L);
                    }
                });
            } else if (!getRenderView().isLoadingShown()) {
                getRenderView().showLoading(true, this.previewRect, 0L);
            }
        }

        // Checked again inside the lock. Sources queued by onEditStart release their GL
        // resources here, because that needs the GL thread. CURRENT_IMAGE entries are never
        // released.
        if (this.hasPendingImages) {
            synchronized (this) {
                if (this.hasPendingImages) {
                    for (ImageSource imageSourceentry : this.pendingImages) {
                        if ((imageSourceentry != null) && (imageSourceentry.path != null)
                                && (!"CURRENT_IMAGE".equals(imageSourceentry.path))) {
                            imageSourceentry.release(gl10);
                        }
                    }
                    this.pendingImages.clear();
                    this.hasPendingImages = false;
                }
            }
        }

        // After the final render the layout is no longer drawn and the panel slides out; the frame
        // stops here, so no swap or background work runs.
        if (this.needsRedraw) {
            this.needsRedraw = false;
            if (this.currentLayer != null) {
                this.renderHost.setImageBounds(this.previewRect, this.currentLayer.getWidth(),
                        this.currentLayer.getHeight());
            }
            this.renderHost.frameListener = null;
            this.isLayerHidden = true;
            startTransition(false, 0L, false);
            return;
        }

        // Swaps under the lock that onEditStart and the worker also take, so they never see a
        // half-finished swap.
        if (this.isLayerSwapPending) {
            synchronized (this) {
                if (this.currentLayer != null) {
                    this.currentLayer.releaseGl(gl10);
                }

                this.currentLayer = this.pendingLayer;
                this.pendingLayer = null;

                // A color is applied directly. Pattern and Image only mark the background dirty so
                // the block below builds their texture in this same frame. Custom and Mosaic start
                // the worker, which marks it dirty when done.
                if ((this.isBackgroundDirty == false) && (this.currentLayer != null)) {
                    if (backgroundType == CollageEditor.BackgroundType.Color) {
                        this.currentLayer.setColor(this.fillRed, this.fillGreen, this.fillBlue);
                        if (this.isRenderPending == false) {
                            ((StickerEditView) this.currentLayer).startSlideAnimation();
                        }
                    } else if ((backgroundType == CollageEditor.BackgroundType.Pattern)
                            || (backgroundType == CollageEditor.BackgroundType.Image)) {
                        this.isBackgroundDirty = true;
                    } else if ((backgroundType == CollageEditor.BackgroundType.Custom)
                            || (backgroundType == CollageEditor.BackgroundType.Mosaic)) {
                        loadBackground(getImagePath(), this.backgroundType);
                    }
                }
            }

            this.isLayerSwapped = true;
            this.isLayerSwapPending = false;
        }

        // Rebuilds only when a layout exists and the ratio is not original; otherwise the flag
        // stays set until a layout is swapped in.
        if (this.isBackgroundDirty) {
            synchronized (this) {
                if ((this.isBackgroundDirty) && (this.currentLayer != null)
                        && (menuLayer.ratio != AspectRatioButton.AspectRatio.ORIGINAL)) {
                    // The old texture is deleted and detached before a new one is made, so the
                    // layout never points at a deleted texture.
                    if (this.textureId[0] != GLES20.GL_INVALID_VALUE) {
                        GLES20.glDeleteTextures(1, this.textureId, 0);
                        this.textureId[0] = GLES20.GL_INVALID_VALUE;
                        this.shaderTexture = null;
                        this.currentLayer.setImage(null);
                    }
                    if (this.backgroundType == CollageEditor.BackgroundType.Color) {
                        this.currentLayer.setColor(this.fillRed, this.fillGreen, this.fillBlue);
                    } else if (this.backgroundType == CollageEditor.BackgroundType.Pattern) {
                        // A failed allocation leaves pattern null; fillPattern then returns false
                        // and no texture is made.
                        Bitmap pattern = null;
                        try {
                            pattern = Bitmap.createBitmap(ZalremexCamera.maxImageSize, ZalremexCamera.maxImageSize,
                                    Bitmap.Config.ARGB_8888);
                        } catch (OutOfMemoryError e) {
                        }
                        if (fillPattern(pattern)) {
                            // Only the layout-sized region of the square bitmap becomes the
                            // texture.
                            Rect src = new Rect(0, 0, (int) this.currentLayer.getWidth(),
                                    (int) this.currentLayer.getHeight());
                            this.shaderTexture = TextureUtil.createTexture(this.textureId, src,
                                    ZalremexCamera.maxImageSize, pattern, false);
                            pattern.recycle();
                            if (this.shaderTexture != null) {
                                this.currentLayer.setImage(this.shaderTexture);
                            }
                        }
                    } else if (this.backgroundType == CollageEditor.BackgroundType.Image) {
                        Bitmap patternBitmap;
                        try {
                            patternBitmap = Bitmap.createBitmap(ZalremexCamera.maxImageSize, ZalremexCamera.maxImageSize,
                                    Bitmap.Config.ARGB_8888);
                        } catch (OutOfMemoryError e) {
                            patternBitmap = null;
                        }
                        if (drawImageBackground(patternBitmap)) {
                            Rect src = new Rect(0, 0, (int) this.currentLayer.getWidth(),
                                    (int) this.currentLayer.getHeight());
                            this.shaderTexture = TextureUtil.createTexture(this.textureId, src,
                                    ZalremexCamera.maxImageSize, patternBitmap, false);
                            patternBitmap.recycle();

                            if (this.shaderTexture != null) {
                                this.currentLayer.setImage(this.shaderTexture);
                            }
                        }
                    } else if (((backgroundType == CollageEditor.BackgroundType.Custom)
                            || (backgroundType == CollageEditor.BackgroundType.Mosaic)) && processedBitmap != null) {
                        Rect src = new Rect(0, 0, (int) this.currentLayer.getWidth(),
                                (int) this.currentLayer.getHeight());
                        this.shaderTexture = TextureUtil.createTexture(this.textureId, src, ZalremexCamera.maxImageSize,
                                processedBitmap, false);
                        if (this.shaderTexture != null) {
                            this.currentLayer.setImage(this.shaderTexture);
                        }
                        if (!processedBitmap.isRecycled()) {
                            processedBitmap.recycle();
                        }
                        this.processedBitmap = null;
                    }

                    ((StickerEditView) this.currentLayer).startSlideAnimation();
                    // Clearing isRenderPending lets later Color swaps start their slide animation
                    // directly.
                    this.isRenderPending = false;
                    this.isBackgroundDirty = false;
                }
            }
        }

        // Slide-in over 400 ms with cosine easing. At progress 0.5 the eased value is cos(0.25π) ≈
        // 0.707, so on a 480-wide panel with offset 528 the photo sits at -373 and the layout at
        // 155. When it ends, the blurred Custom background is loaded 100 ms later.
        if (isSlidingIn) {
            float progress = (System.currentTimeMillis() - this.animStartTime) / 400.0F;
            if (progress > 1.0F) {
                this.isSlidingIn = false;
                renderView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBackground(getImagePath(), CollageEditor.BackgroundType.Custom);
                    }
                }, 100L);
                progress = 1.0F;
            }
            float eased = (float) Math.cos((1.0F - progress) * 3.141592653589793D / 2.0D);
            float offset = getWidth() * 1.1F;
            this.renderHost.offsetX = (-offset * eased);
            if (this.currentLayer != null) {
                this.currentLayer.setOffsetX((1.0F - eased) * offset);
            }
        } else if (this.isSlidingOut) {
            // Linear slide-out over 250 ms. At progress 0.4 with offset 528 the photo sits at
            // -316.8 and the layout at 211.2.
            float progress = (System.currentTimeMillis() - animStartTime) / 250.0F;
            if (progress > 1.0F) {
                this.isSlidingOut = false;
                progress = 1.0F;
            }
            float offset = getWidth() * 1.1F;
            this.renderHost.offsetX = ((1.0F - progress) * -offset);
            if (this.currentLayer != null) {
                this.currentLayer.setOffsetX(progress * offset);
            }
        }
    }

    /**
     * Tiles the item's bitmap from the top-left corner across the whole target. For example,
     * 300-wide tiles on a 1000-wide bitmap are drawn at x 0, 300, 600 and 900, and the last one is
     * clipped. It returns false and draws nothing when either bitmap is null.
     */
    private boolean fillPattern(Bitmap bitmap) {
        boolean handled = false;
        Bitmap mosaicBitmap = this.selectedItem.getBitmap(mContext, "item");

        if ((mosaicBitmap != null) && (bitmap != null)) {
            Canvas canvas = new Canvas(bitmap);

            // tile the pattern over the whole bitmap
            for (int y = 0; y < bitmap.getHeight();) {
                for (int x = 0; x < bitmap.getWidth();) {
                    canvas.drawBitmap(mosaicBitmap, x, y, null);
                    x += mosaicBitmap.getWidth();
                }

                y += mosaicBitmap.getHeight();
            }

            mosaicBitmap.recycle();
            handled = true;
        }

        return handled;
    }

    /**
     * Stretches the item's image for the current ratio over the layout's area: the ratio34 name
     * for 4:5, the ratio11 name for any other ratio. The name is passed to getBitmap without its
     * extension. It returns false when no image is found.
     */
    private boolean drawImageBackground(Bitmap bitmap) {
        boolean handled = false;
        String imageName;
        if (this.menuLayer.ratio == AspectRatioButton.AspectRatio.BG_4_5) {
            imageName = this.ratio34Image;
        } else {
            imageName = this.ratio11Image;
        }

        // strip the file extension
        int dotIndex = imageName != null ? imageName.lastIndexOf(".") : -1;
        if (dotIndex != -1) {
            imageName = imageName.substring(0, dotIndex);
        }

        Bitmap sourceBitmap = null;
        if (imageName != null) {
            sourceBitmap = this.selectedItem.getBitmap(mContext, imageName);
        }
        if (sourceBitmap != null) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setDither(true);
            paint.setAntiAlias(true);

            Canvas canvas = new Canvas(bitmap);

            Matrix matrix = new Matrix();
            // The scale is not uniform, so the image is stretched to the layout. For example, a
            // 540x540 image on a 1080x1350 layout gets scaleX 2 and scaleY 2.5.
            float scaleX = currentLayer.getWidth() / sourceBitmap.getWidth();
            float scaleY = currentLayer.getHeight() / sourceBitmap.getHeight();
            matrix.postTranslate(-sourceBitmap.getWidth() / 2.0F, -sourceBitmap.getHeight() / 2.0F);
            matrix.postScale(scaleX, scaleY);
            matrix.postTranslate(this.currentLayer.getWidth() / 2.0F, this.currentLayer.getHeight() / 2.0F);
            canvas.drawBitmap(sourceBitmap, matrix, paint);
            sourceBitmap.recycle();
            handled = true;
        }

        return handled;
    }

    /**
     * Loads the photo at 768 times the ratio factors, blurs or pixelates it in place, then draws
     * it centered with a cover scale into target. For example, factors of 1 and 1.25 give 768x960,
     * and a 1080x1350 area scales it by about 1.406. Nothing is drawn for the original ratio or
     * when loading fails.
     */
    private boolean renderBlurredBackground(Context context, CollageEditor.BackgroundType blurType, Bitmap target,
            Rect src, boolean fromCanvas) {
        Bitmap sourceBitmap = null;
        // The canvas copy is only a valid source when it holds the image at this path; otherwise
        // the file is decoded.
        if (!TextUtils.equals(renderView.getFilePath(), getImagePath())) {
            fromCanvas = false;
        }
        AspectRatioButton.AspectRatio aspectRatio = this.menuLayer.ratio;
        boolean result = false;
        if (this.menuLayer.ratio != AspectRatioButton.AspectRatio.ORIGINAL) {
            int bitmapWidth = (int) (768.0F * aspectRatio.widthRatio);
            int bitmapHeight = (int) (aspectRatio.heightRatio * 768.0F);

            sourceBitmap = loadBitmapWithOrientation(context, getImagePath(), bitmapWidth, bitmapHeight, fromCanvas);
            if ((sourceBitmap != null) && (!sourceBitmap.isRecycled())) {
                float w = sourceBitmap.getWidth();
                float h = sourceBitmap.getHeight();

                // Pixelation uses mosaicSize and blur uses blurRadius; both write back into
                // sourceBitmap.
                if (blurType == CollageEditor.BackgroundType.Mosaic) {
                    SafeImageProcessing.procPixelize(sourceBitmap, sourceBitmap, 0, 0, (int) w, (int) h, mosaicSize,
                            false);
                } else {
                    SafeImageProcessing.procBlurRGB(sourceBitmap, 0, 0, (int) w, (int) h, blurRadius);
                }

                Matrix matrix = new Matrix();
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                // The larger of the two scales makes the image cover the whole area, with the
                // overflow cropped evenly on both sides.
                float scale = Math.max(src.width() / w, src.height() / h);

                matrix.postTranslate(-w / 2.0F, -h / 2.0F);
                matrix.postScale(scale, scale);
                matrix.postTranslate(src.width() / 2.0F, src.height() / 2.0F);

                Canvas canvas = new Canvas(target);
                canvas.drawBitmap(sourceBitmap, matrix, paint);

                sourceBitmap.recycle();
                result = true;
            }
        }
        return result;
    }

    @Override
    public final void draw(GL10 gl) {
        super.draw(gl);
        // The layout's animated item is drawn after the base scene, above the children.
        if ((!isLayerHidden) && (currentLayer != null)) {
            currentLayer.drawAnimatedItem(gl, 1.0F);
        }
    }

    @Override
    public final void drawSelf(GL10 gl, float progress) {
        // Runs once after each swap: the original ratio brings the photo view back to offset 0;
        // any other ratio parks it off-screen at -1.1 widths.
        if (isLayerSwapped) {
            isLayerSwapped = false;

            if (menuLayer.ratio == AspectRatioButton.AspectRatio.ORIGINAL) {
                this.renderHost.offsetX = 0.0f;
            } else {
                renderHost.offsetX = -(getWidth() * 1.1f);
            }

        }

        if ((!isLayerHidden) && (currentLayer != null)) {
            currentLayer.drawFrame(gl, progress);

            // In upload mode the watermark is drawn inside the layout's screen bounds.
            if (isUploadMode) {
                editorHost.watermarkLayer.drawAt(gl, progress, currentLayer.screenBounds);
            }
        }
        drawSelectionFrame(progress);
    }

    /**
     * Draws a white border and a 5x5 grid over the photo or the layout. Its alpha eases toward 0.7
     * while the panel is mid-transition or the preview is touched, and the frame is skipped while
     * alpha is at most 0.1. From rest the value becomes 0.05 after one frame, an alpha of 0.035,
     * so the frame appears only a few frames later.
     */
    private void drawSelectionFrame(float progress) {
        RectF destRect = null;
        if (menuLayer.ratio == AspectRatioButton.AspectRatio.ORIGINAL) {
            destRect = this.renderHost.getFitRect();
        } else if (this.currentLayer != null) {
            destRect = this.currentLayer.screenBounds;
        }

        if (destRect != null) {
            this.slideAnimTarget = 0.0F;
            if ((getVisibility() == Visibility.VISIBLE) && (progress < 1.0F)) {
                this.slideAnimTarget = 1.0F;
            }
            if (isTouchingPreview) {
                this.slideAnimTarget = 1.0F;
            }

            this.slideAnimValue += (this.slideAnimTarget - this.slideAnimValue) / 20.0F;
            float alpha = 0.7F * this.slideAnimValue;
            if ((alpha > 0.1F) && (alpha < 1.0F)) {
                // grid lines dividing the frame into fifths
                for (int i = 1; i < 5; ++i) {

                    // Lines are snapped to whole pixels and moved one pixel left or up; on a
                    // 500-wide rect at left 0 the vertical lines fall at 99, 199, 299 and 399.
                    float x = Math.round(destRect.left + i * destRect.width() / 5.0F) - 1.0F;
                    float y = Math.round(destRect.top + i * destRect.height() / 5.0F) - 1.0F;

                    renderView.fillRect(x, destRect.top + 1.0F, 1.0F, destRect.height() - 2.0F, 1.0F, 1.0F, 1.0F, alpha);
                    renderView.fillRect(destRect.left + 1.0F, y, destRect.width() - 2.0F, 1.0F, 1.0F, 1.0F, 1.0F, alpha);
                }

                renderView.fillRect(destRect.left, destRect.top, destRect.width(), 1.0F, 1.0F, 1.0F, 1.0F, alpha);
                renderView.fillRect(destRect.left, destRect.bottom - 1.0F, destRect.width(), 1.0F, 1.0F, 1.0F, 1.0F,
                        alpha);
                renderView.fillRect(destRect.left, destRect.top + 1.0F, 1.0F, destRect.height() - 2.0F, 1.0F, 1.0F,
                        1.0F, alpha);
                renderView.fillRect(destRect.right - 1.0F, destRect.top + 1.0F, 1.0F, destRect.height() - 2.0F, 1.0F,
                        1.0F, 1.0F, alpha);
            }
        }
    }

    /**
     * A down inside the photo or layout turns on the grid, and an up or cancel turns it off.
     * Events the base scene handles (buttons, menus) are kept from the layout, and a down it
     * handles also cancels the layout's touch. All other events go to the layout; without a layout
     * the event is still reported as consumed.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        RectF destRect;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            destRect = null;
            if (menuLayer.ratio == AspectRatioButton.AspectRatio.ORIGINAL) {
                destRect = renderHost.getFitRect();
            } else if (currentLayer != null) {
                destRect = currentLayer.screenBounds;
            }
            float px = event.getY();
            if ((destRect != null) && (destRect.contains(event.getX(), px))) {
                isTouchingPreview = true;
            }
            // a touch between the top bar and the open menus closes the open panel
            if (isUploadMode) {
                if (px > topBar.getHeight()) {
                    // For example, an 853-high scene with a 200 px toolbar and an 80 px slider
                    // gives a limit of 573. Touches between the top bar and 573 close the open
                    // panel.
                    float limit = RenderView.previewHeight - toolBar.getHeight();
                    if (sizeSlider.isShowing()) {
                        limit -= sizeSlider.getHeight();
                    } else if (blurMenu.isShowing()) {
                        limit -= blurMenu.getHeight();
                    } else if (mosaicMenu.isShowing()) {
                        limit -= mosaicMenu.getHeight();
                    }
                    if (px < limit) {
                        closeOpenPanel();
                    }
                }
            }
        } else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
            isTouchingPreview = false;
        }

        if (super.dispatchTouchEvent(event)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                cancelTouch();
            }
        } else if (this.currentLayer != null) {
            return this.currentLayer.dispatchTouchEvent(event);
        }
        return true;
    }

    @Override
    public final void setLocked(boolean locked) {
    }

    @Override
    public final void onFlyBackRequested() {
        // Assumes a layout exists, which holds for any ratio except the original.
        this.currentLayer.undim();
    }

    /**
     * Switches to a plain color; the next onFrame uploads it. It also clears selectedItem, so no
     * pattern or image item stays attached.
     */
    public final void onColorPicked(int red, int green, int blue) {
        this.backgroundType = CollageEditor.BackgroundType.Color;
        this.fillRed = red;
        this.fillGreen = green;
        this.fillBlue = blue;
        this.selectedItem = null;
        this.isBackgroundDirty = true;
    }

    /**
     * Corner button that eases in from 150 units off its position as the panel's progress goes
     * from 0 to 1.
     */
    private final class SlideMenuButton extends TouchButton {
        private float offsetTarget;
        private float hiddenOffset;

        public SlideMenuButton(Context ctx, int id, Sprite sprite1, Sprite sprite2) {
            super(ctx, id, 0.0f, 0.0f, sprite1, sprite2, null);
            this.hiddenOffset = -150.0f;
        }

        /**
         * The 404 button sits 68 units left of 405; on a 480-wide preview they land at x 372 and
         * 440. Both start fully offset, so they slide in on the next show.
         */
        public final void resetPosition() {
            float x = RenderView.previewWidth - 40.0f;
            if (itemId == 404) {
                x -= 68.0f;
            }

            if (InstaFitEditor.this.isUploadMode) {
                setPosition(x, 100.0f);
            } else {
                setPosition(x, 38.0f);
            }

            offsetTarget = (offsetX = hiddenOffset);
        }

        @Override
        public final void drawSelf(GL10 gl, float progress) {
            // Target offset is -150 at progress 0 and 0 at progress 1; each frame closes a third
            // of the gap, so from -150 with a target of 0 it moves to -100 and then about -66.7.
            offsetTarget = ((float) (Math.cos(progress * 3.141592653589793D / 2.0D) * hiddenOffset));
            offsetX += (offsetTarget - offsetX) / 3.0F;
            super.drawSelf(gl, progress);
        }
    }

    /**
     * Reads the item's info XML and switches the background to its type. A "simplecolor" item
     * parses "#rrggbb" hex, so "#FF8000" gives 255, 128, 0. A "pattern" item tiles its bitmap. An
     * "image" item needs both ratio names. Any parse error leaves the background unchanged, and
     * nothing happens while a previous background is still waiting for onFrame.
     */
    private void applyItemSettings(BrushManager.ItemEntry item) {
        XmlNode xmlNode = null;
        if (item != null) {
            synchronized (this) {
                if (this.isBackgroundDirty) {
                    return;
                }
            }
            InputStream is = item.getInfoFileInputStream(mContext, false);

            if (is != null) {
                try {
                    XmlParser parser = new XmlParser(new String[] { "item" });
                    xmlNode = parser.parse(is);
                } catch (Exception e) {
                } finally {
                    try {
                        is.close();
                    } catch (IOException closeException) {
                    }
                }
            }
            if (xmlNode != null) {
                AbstractList children = xmlNode.children;
                if ((children != null) && (children.size() > 0)) {
                    XmlNode fileNode = (XmlNode) children.get(0);
                    String type = fileNode.get("type");
                    if ("simplecolor".equals(type)) {
                        String col = fileNode.get("color");
                        if ((col != null) && (col.startsWith("#"))) {
                            try {
                                int r = Integer.valueOf(col.substring(1, 3), 16);
                                int g = Integer.valueOf(col.substring(3, 5), 16);
                                int b = Integer.valueOf(col.substring(5, 7), 16);
                                synchronized (this) {
                                    this.backgroundType = CollageEditor.BackgroundType.Color;
                                    this.fillRed = r;
                                    this.fillGreen = g;
                                    this.fillBlue = b;
                                    this.selectedItem = item;
                                    this.isBackgroundDirty = true;
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else if ("pattern".equals(type)) {
                        synchronized (this) {
                            this.backgroundType = CollageEditor.BackgroundType.Pattern;
                            this.selectedItem = item;
                            // Clearing the path makes a later blur or mosaic load read the render
                            // view's file path again.
                            this.imagePath = null;
                            this.isBackgroundDirty = true;
                        }
                    } else if ("image".equals(type)) {
                        synchronized (this) {
                            this.ratio11Image = fileNode.get("ratio11");
                            this.ratio34Image = fileNode.get("ratio34");
                            // An image item missing either ratio name is ignored, so
                            // drawImageBackground always has a name for both 4:5 and other ratios.
                            if ((this.ratio11Image != null) && (this.ratio34Image != null)) {
                                this.backgroundType = CollageEditor.BackgroundType.Image;
                                this.selectedItem = item;
                                this.imagePath = null;
                                this.isBackgroundDirty = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the current blur radius or mosaic size.
     */
    private void loadBackground(String path, CollageEditor.BackgroundType type) {
        loadBackgroundAsync(path, type, -1.0F);
    }

    // a negative blur keeps the current blur radius or mosaic size
    private synchronized void loadBackgroundAsync(final String path, final CollageEditor.BackgroundType type, final float blur) {
        // Only one worker runs at a time; a request made while one is running is dropped, not
        // queued.
        if (this.processingThread == null) {
            this.processingThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap result;
                    try {
                        result = Bitmap.createBitmap(ZalremexCamera.maxImageSize, ZalremexCamera.maxImageSize,
                                Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError outOfMemoryError) {
                        InstaFitEditor.this.processingThread = null;
                        return;
                    }
                    // Type, path and size are stored before rendering, because
                    // renderBlurredBackground reads imagePath, mosaicSize and blurRadius. Both
                    // branches null selectedItem.
                    InstaFitEditor.this.backgroundType = type;
                    InstaFitEditor.this.imagePath = path;

                    if (CollageEditor.BackgroundType.Mosaic == type) {
                        InstaFitEditor.this.selectedItem = null;
                        InstaFitEditor.this.mosaicSize = (blur >= 0.0F ? (int) blur : InstaFitEditor.this.mosaicSize);
                    } else {
                        InstaFitEditor.this.selectedItem = null;
                        InstaFitEditor.this.blurRadius = (blur >= 0.0F ? (int) blur : InstaFitEditor.this.blurRadius);
                    }

                    // Without a layout, the area falls back to the full square buffer.
                    Rect src = InstaFitEditor.this.currentLayer != null
                            ? new Rect(0, 0, (int) InstaFitEditor.this.currentLayer.getWidth(),
                                    (int) InstaFitEditor.this.currentLayer.getHeight())
                            : new Rect(0, 0, ZalremexCamera.maxImageSize, ZalremexCamera.maxImageSize);
                    InstaFitEditor.this.renderBlurredBackground(mContext, type, result, src, true);

                    // Published under the lock that onFrame uses, so the GL thread sees the bitmap
                    // and the dirty flag together.
                    synchronized (InstaFitEditor.this) {
                        InstaFitEditor.this.processingThread = null;
                        InstaFitEditor.this.processedBitmap = result;
                        InstaFitEditor.this.isBackgroundDirty = true;
                    }
                }
            });
            this.processingThread.start();
        }
    }

    /**
     * Called when a scene button takes a touch-down, so the layout drops any gesture it had begun.
     */
    private void cancelTouch() {
        if (this.currentLayer != null) {
            this.currentLayer.cancel();
        }
    }

    /**
     * Copies the primary bounds region from the canvas and cover-scales it into a new targetWidth
     * by targetHeight bitmap. For example, a 1080x1080 region into 768x960 scales by max(0.711,
     * 0.889) = 0.889 and crops the sides. It returns null when any step throws.
     */
    private Bitmap createScaledBackground(int targetWidth, int targetHeight) {
        Bitmap result = null;
        try {
            Rect src = canvasHolder.getPrimaryBounds();
            Bitmap source = Bitmap.createBitmap(this.canvasHolder.getPrimaryBitmap(), 0, 0, src.width(), src.height());
            float scale = Math.max((float) targetWidth / source.getWidth(), (float) targetHeight / source.getHeight());
            result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

            Matrix matrix = new Matrix();
            matrix.postTranslate(-source.getWidth() / 2.0F, -source.getHeight() / 2.0F);
            matrix.postScale(scale, scale);
            matrix.postTranslate(targetWidth / 2.0F, targetHeight / 2.0F);

            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(source, matrix, paint);
            source.recycle();
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Decodes the file twice: first for its size, then with a power-of-two sample size. It then
     * cover-scales and rotates the result into a new target-sized bitmap. Width and height are
     * swapped for 90 and 270 degrees so the fit works on the upright image. Any Exception or
     * Error, out-of-memory included, yields null.
     */
    private static Bitmap decodeScaledBitmap(Context context, String path, int targetWidth, int targetHeight,
            int rotationDegrees) {
        Bitmap result = null;
        InputStream is = null;
        Bitmap source = null;
        try {
            Uri uri = Uri.fromFile(new File(path));
            is = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            is.close();
            is = null;

            int srcWidth = options.outWidth;
            int srcHeight = options.outHeight;
            if ((rotationDegrees == 90) || (rotationDegrees == 270)) {
                srcWidth = options.outHeight;
                srcHeight = options.outWidth;
            }

            // largest power of two that still keeps the image at least as large as the target
            int sampleSize = 1;
            if ((srcWidth > targetWidth) && (srcHeight > targetHeight)) {
                // For a 4000x3000 source and a 768x960 target the loop reaches 4, because 3000/4 =
                // 750 is no longer above 960; halving gives 2, a 2000x1500 decode.
                while ((srcWidth / sampleSize > targetWidth) && (srcHeight / sampleSize > targetHeight)) {
                    sampleSize *= 2;
                }
            }
            if (sampleSize > 1) {
                sampleSize /= 2;
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;

            is = context.getContentResolver().openInputStream(uri);
            source = BitmapFactory.decodeStream(is, null, options);
            is.close();
            is = null;

            result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

            float effectiveWidth;
            float effectiveHeight;
            if ((rotationDegrees == 90) || (rotationDegrees == 270)) {
                effectiveWidth = source.getHeight();
                effectiveHeight = source.getWidth();
            } else {
                effectiveWidth = source.getWidth();
                effectiveHeight = source.getHeight();
            }

            // Continuing that example, the scale is max(768/2000, 960/1500) = 0.64, so the image
            // covers the target and the overflow is cropped.
            float scale = Math.max(targetWidth / effectiveWidth, targetHeight / effectiveHeight);

            Matrix matrix = new Matrix();
            // Centering on the decoded bitmap first lets the scale and rotation work about its
            // middle before it is moved to the target's center.
            matrix.postTranslate(-source.getWidth() / 2.0F, -source.getHeight() / 2.0F);
            matrix.postScale(scale, scale);
            if (rotationDegrees != 0) {
                matrix.postRotate(rotationDegrees);
            }
            matrix.postTranslate(targetWidth / 2.0F, targetHeight / 2.0F);

            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(source, matrix, paint);

            if (source == null)
                return result;
            source.recycle();
            return result;
        } catch (Exception e) {
        } catch (Error e) {
        }

        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        if (source != null) {
            source.recycle();
        }
        return null;
    }

    /**
     * Uses the canvas copy when asked and when one exists; otherwise decodes the file, turning
     * EXIF orientation 3, 6 and 8 into 180, 90 and 270 degrees. Other values, or an unreadable
     * EXIF block, give no rotation.
     */
    private Bitmap loadBitmapWithOrientation(Context context, String path, int targetWidth, int targetHeight,
            boolean fromCanvas) {
        Bitmap result = null;
        if ((fromCanvas) && (this.canvasHolder.getPrimaryBitmap() != null)) {
            result = createScaledBackground(targetWidth, targetHeight);
        } else {
            int rotation = 0;
            try {
                ExifInterface exif = new ExifInterface(path);
                int orientation = exif.getAttributeInt("Orientation", 1);
                switch (orientation) {
                case 3:
                    rotation = 180;
                    break;
                case 6:
                    rotation = 90;
                    break;
                case 8:
                    rotation = 270;
                    break;
                }
            } catch (Exception exifException) {
            }
            result = decodeScaledBitmap(context, path, targetWidth, targetHeight, rotation);
        }
        return result;
    }

    public static String findInstagramActivity(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("image/*");
        List<ResolveInfo> resolved = pm.queryIntentActivities(shareIntent, 0);

        boolean found = false;
        String className = null;
        for (ResolveInfo info : resolved) {
            if (TextUtils.equals(instagramPackage, info.activityInfo.packageName)) {
                found = true;
                className = info.activityInfo.name;
                break;
            }
        }
        if (!found) {
            Toast.makeText(context, R.string.share_noti_noapp, Toast.LENGTH_SHORT).show();
            className = null;
        }
        return className;
    }

    /**
     * Sends the file to that exact activity with a hashtag as extra text; an empty or null class
     * name does nothing.
     */
    public static void shareToInstagram(Context context, String className, String path) {
        if (!TextUtils.isEmpty(className)) {
            Intent shareIntent = new Intent();
            shareIntent.setType("image/*");
            shareIntent.putExtra("android.intent.extra.TEXT", "#zalremex");
            shareIntent.putExtra("android.intent.extra.STREAM", SnsUtils.getFileUri(context, path));
            shareIntent.setAction("android.intent.action.SEND");
            shareIntent.setClassName(instagramPackage, className);
            context.startActivity(shareIntent);
        }
    }

    /**
     * Slider that rises into place as the panel appears and dims the area behind itself.
     */
    public final class SlideInLayer extends VerticalSlider {
        public SlideInLayer(Context context) {
            super(context);
        }

        @Override
        public final void drawSelf(GL10 gl, float progress) {
            // At progress 0 the slider sits its height plus 90 units above its position, so an
            // 80-high slider starts at -170. At progress 1 it sits at 0, and offsetY closes a
            // third of the gap each frame.
            this.slideOffset = -((float) (Math.sin(((1.0F - progress) * 3.141592653589793D) / 2.0D)
                    * (this.getHeight() + 90.0F)));
            this.offsetY += (this.slideOffset - this.offsetY) / 3.0F;
            float absoluteX = this.getAbsoluteX();
            float absoluteY = this.getAbsoluteY();
            // The backdrop is black, and its alpha grows with progress up to 0.6.
            renderView.fillRect(absoluteX - this.getWidth() / 2.0F, absoluteY - this.getHeight() / 2.0F,
                    this.getWidth(), this.getHeight(), 0.0F, 0.0F, 0.0F, progress * 0.6F);
            super.drawSelf(gl, progress);
        }
    }
}
