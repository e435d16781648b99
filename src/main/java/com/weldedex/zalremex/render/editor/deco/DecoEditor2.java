/*
 * Runs the sticker and decoration editing overlay on top of an ImageEditView: it builds its panels
 * and controllers on first show, keeps the placed EditorItems, and hands the result back to the
 * ImageEditView on apply or cancel. Touch callbacks (dispatchTouchEvent, handleTouchEvent, button
 * and slider callbacks) mostly record flags and target values. The synchronized draw() applies
 * those values to the selected item, then draws the items, the face indicators and the child
 * panels. ObjectDetector face results place mask parts loaded from an item package or its
 * info.xml, and the same face anchors are used to write info.xml back. A whole-frame item package
 * can also be drawn into an ImageCache buffer, which refits the display rect and zoom.
 * setVisible(true) must run before any draw or touch, because setupViews creates the texture
 * cache, panels and controllers on that first call.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Toast;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.Logger2;
import com.weldedex.camera.common.ToastUtil;
import com.weldedex.camera.common.imageutil.ClickLogger;
import com.weldedex.camera.common.xml.XmlNode;
import com.weldedex.camera.common.xml.XmlParser;
import com.weldedex.camera.photoalbum.PhotoDbHelper;
import com.weldedex.common.effect.ImageFilter;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.ExifInfo;
import com.weldedex.zalremex.gesture.DisplayModel;
import com.weldedex.zalremex.gesture.ViewController;
import com.weldedex.zalremex.gesture.TouchController;
import com.weldedex.zalremex.gesture.ZoomState;
import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.ToggleButton;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.FadeOverlay;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.editor.TextureCache;
import com.weldedex.zalremex.render.editor.EditorItem;
import com.weldedex.zalremex.render.editor.beauty.StickerEditorPanel;
import com.weldedex.zalremex.render.editor.decoration.CategoryInfo;
import com.weldedex.zalremex.render.editor.decoration.DecorationCategoryPanel;
import com.weldedex.zalremex.render.editor.decoration.SelectableSprite;
import com.weldedex.zalremex.render.editor.deco.text.DecorationInfo;
import com.weldedex.zalremex.render.shape.ObjectDetector;
import com.weldedex.zalremex.render.shape.Shockwave;
import com.weldedex.zalremex.render.shape.WarpParams;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;
import com.weldedex.xui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL10;

/**
 * While shown, this overlay is the ImageEditView's TransformSource, reporting the pan and zoom
 * computed in each draw. It also receives detection results, sticker panel, category, toggle and
 * zoom-state callbacks.
 */
public final class DecoEditor2
  extends FadeOverlay
  implements ObjectDetector.Listener, StickerEditorPanel.StickerEditorListener, ImageEditView.TransformSource, DecoSectionView.DecoListener, ToggleButton.CheckListener, Observer
{
  /**
   * Sized by fitContent from the display rect and the image size. The ViewController is given it
   * in initCore to map zoom and pan.
   */
  private final DisplayModel displayModel = new DisplayModel();
  /**
   * Placed items in add order. Hit tests walk the list from the end, so the last item wins a
   * touch, and selecting an item moves it to the end.
   */
  private ArrayList<EditorItem> decoItems = new ArrayList<>();
  /**
   * Set by onPause and cleared after the next draw passes it to reloadTextures, so textures are
   * rebuilt once after a pause.
   */
  private boolean paused = false;
  /**
   * When this is the Comicmask category, the face overlay is shown at full alpha and a loading
   * indicator can appear while detection runs.
   */
  private String currentCategoryId = BrushManager.Category2.Sticker.category;
  /**
   * True after applyItemPackage has drawn a frame package. It shows the delete sprite, stops
   * toggleDrawer from refitting the display rect, and is passed to applyDecoEdit.
   */
  private boolean hasAppliedItem = false;
  private ViewController viewController;
  private DecorationCategoryPanel categoryPanel;
  private DecoPanel2 bottomBar;
  private ZoomState zoomState;
  /**
   * Zoom minus one, recomputed each draw. It is 0 at 1x and 1 at 2x.
   */
  private float zoomOffsetScale;
  /**
   * Pan offsets in image units, recomputed each draw from the zoom centre and returned through
   * getOffsetX and getOffsetY.
   */
  private float panOffsetX;
  private float panOffsetY;
  private ToggleButton toggleButton = null;
  private BrushManager.ItemEntry loadedEntry;
  private TouchController touchController;
  private EditorItem selectedItem;
  private TextureCache textureCache;
  /**
   * drawSelf moves currentOverlayAlpha a third of the way toward this target each frame, so alpha
   * changes fade over a few frames.
   */
  private float targetOverlayAlpha;
  private float currentOverlayAlpha;
  /**
   * Screen rect of the edited image. It is given to the touch controller and used by fitContent,
   * and it is replaced whenever the display rect is refit.
   */
  private RectF decoBounds;
  /**
   * One Shockwave per face result, indexed like faceManager results. It stays null until
   * createTouchAnimators runs with at least one face.
   */
  private Shockwave[] shockwaves = null;
  /**
   * Which part of the selected item the current touch grabbed. hitTestItem sets these on down, and
   * up, cancel or a second pointer clears them.
   */
  private boolean hitTopHandle;
  private boolean hitCornerHandle;
  private boolean hitBottomHandle;
  private boolean hitTopRightHandle;
  private boolean hitResizeCorner;
  /**
   * Move target for a top-handle drag, applied by draw through adjustToPoint.
   */
  private float pendingX;
  private float pendingY;
  /**
   * Latest finger position for a corner resize, applied by draw through resizeFromCorner.
   */
  private float dragX;
  private float dragY;
  /**
   * Index of the face result that parseItemInfo anchors to. It is changed by tapping inside a face
   * circle in dispatchTouchEvent.
   */
  private int selectedIndex = 0;
  /**
   * Start time of the indicator animation; drawIndicators measures elapsed time from here.
   */
  private long animStartMillis;
  private boolean animatingHint = false;
  private boolean layoutInitialized = false;
  /**
   * Turns the face-detection indicators in drawIndicators on or off.
   */
  private boolean idleAnimEnabled = true;
  private boolean pendingMove = false;
  private float touchY;
  private float touchX;
  private boolean pendingPosition = false;
  /**
   * Created with twelve threads each time the overlay is shown, and shut down and dropped on hide.
   */
  ExecutorService mExecutorService;
  /**
   * View-pixel distance from the touch-down point to the current finger, used for plain item
   * drags.
   */
  private float dragOffsetX;
  private float dragOffsetY;
  /**
   * True while a touch is editing an item. While it is true, dispatchTouchEvent does not hand the
   * event to the zoom controller.
   */
  private boolean touchBusy = false;
  private TouchButton saveButton = null;
  private ImageEditView imageEditView;
  /**
   * Key of the frame package drawn by applyItemPackage, kept as a string for logging, recents and
   * EXIF. It is null when no package is applied.
   */
  private String appliedItemId;
  private BrushManager.ItemEntry appliedEntry;
  /**
   * Item position captured at touch-down. A plain drag offsets from this point, not from where the
   * item has moved to since.
   */
  private float lastItemX;
  private float lastItemY;
  /**
   * Corner index hit on the selected item (-1 for none), plus the corner position captured when
   * the resize began.
   */
  private int resizeCorner;
  private PointF resizeCornerPoint = new PointF();
  private boolean pendingResize = false;
  /**
   * One flag per corner of the selected item; setSelectedHandle keeps at most one of them true.
   */
  private boolean[] handleSelected = new boolean[4];
  private boolean pendingFlipX = false;
  private boolean pendingFlipY = false;
  /**
   * Group whose items receive the pending colour or alpha value in draw. Every item with the same
   * spriteIndex changes together.
   */
  private int targetSpriteIndex = 0;
  private float alphaValue;
  private float colorValue;
  private boolean colorPending = false;
  private boolean alphaPending = false;
  private ObjectDetector faceManager;
  /**
   * Group counter. Each addItem or parsed info file uses the current value as spriteIndex, so
   * items added together share slider changes.
   */
  private int itemGroupIndex = 0;
  /**
   * Nine-cell grid mesh for the selection background sprite, built once by buildMesh and resized
   * by updateMeshSize.
   */
  private ShortBuffer indexBuffer;
  private float[] meshTexCoords;
  private ByteBuffer vertexBuffer;
  private ByteBuffer texCoordBuffer;
  private float[] meshVertices;
  private int gridCols;
  private int gridRows;
  private int vertexCount;
  private int triangleCount;
  private int floatCount;
  /**
   * Static switches for the face-guide and save mode. When faceOverlayEnabled is set before the
   * first show, setupViews creates the save and toggle buttons and drawSelf draws the face guides.
   */
  public static boolean faceOverlayEnabled = false;
  public static boolean faceOverlayHidden = false;
  private StickerEditorPanel stickerPanel;
  private boolean meshBuilt = false;
  /**
   * Area the image may use above the panels, computed in setupViews. Refits after clearing or
   * closing the drawer return to it.
   */
  private RectF fitRect;
  public float contentWidth;
  public float contentHeight;

  /**
   * Only stores the view here; panels, caches and controllers are created later, on the first
   * setVisible(true).
   */
  public DecoEditor2(Context context, RenderView view, ImageEditView imageEditView, SimpleProductData data) {
    super(context, view, ProductEditorPanel.PanelMode.CUSTOM, data);
    this.imageEditView = imageEditView;
    itemId = 183;
  }

  // Writes the two triangles of one grid cell into the index buffer.
  private static void putQuadIndices(ShortBuffer indexBuffer, int offset, short nextRowLeft, short nextRowRight, short rowLeft, short rowRight) {
    // Seeking to the offset first puts each cell in its own six-index slot, whatever the buffer
    // position was.
    indexBuffer.position(offset);
    // For cell 0 of a four-vertex-wide grid, rowLeft 0, rowRight 1, nextRowLeft 4 and nextRowRight
    // 5 give the indices 1,4,0 and 1,5,4.
    indexBuffer.put(rowRight);
    indexBuffer.put(nextRowLeft);
    indexBuffer.put(rowLeft);
    indexBuffer.put(rowRight);
    indexBuffer.put(nextRowRight);
    indexBuffer.put(nextRowLeft);
  }

  /**
   * categoryPanel exists only after setupViews, so this needs the overlay to have been shown once.
   */
  public final void setEntries(ArrayList<CategoryInfo> entries)
  {
    this.categoryPanel.setItems(entries);
  }

  private void setupViews() {
    // The block inside runs once per instance. The rect computation after it runs on every show,
    // so it follows changes to the view size.
    if (!layoutInitialized) {
      layoutInitialized = true;
      setLayout(0.0F, 0.0F, RenderView.previewWidth, RenderView.previewHeight, 0.0F, 0.0F);
      textureCache = new TextureCache(mContext);
      faceManager = getRenderView().getFaceManager();

      decoItem = bottomBar = new DecoPanel2(mContext, this, product); // the drawer that getDecoItem hands on
      setContent(bottomBar);
      addChildOrHide(bottomBar, false);

      // The category strip is 77 px tall and sits just above the confirm panel at the bottom of
      // the preview.
      categoryPanel = new DecorationCategoryPanel(mContext, BrushManager.ProductType2.Decoration, 77.0F, 0.0F, 77.0F, 77.0F);
      categoryPanel.setLayout(0.0F, RenderView.previewHeight - ConfirmDialog.panelHeight - 77.0F, RenderView.previewWidth, 77.0F, 0.0F, 0.0F);
      categoryPanel.resetScroll();
      addChildOrHide(categoryPanel, false);

      // Must run before the buttons and panels below are used, because the touch and zoom
      // controllers it creates are used as soon as touches arrive.
      initCore(mContext);

      // The save button's id, 1107, is the event code that propagateEvent turns into saveInfoXml.
      // The toggle button reports to onCheckChanged.
      if (faceOverlayEnabled) {
        saveButton = new TouchButton(mContext, 1107, RenderView.previewWidth - 50.0F, 50.0F, RenderView.SPRITE.get(SR.bottom_btn_camera_nor), RenderView.SPRITE.get(SR.bottom_btn_camera_tap), null);
        addChildOrHide(saveButton, true);

        toggleButton = new ToggleButton(mContext, 1108, 50.0F, 50.0F, RenderView.SPRITE.get(SR.bottom_btn_cancel_nor), RenderView.SPRITE.get(SR.bottom_btn_cancel_tap), null);
        addChildOrHide(toggleButton, true);
        toggleButton.listener = this;
      }

      if (!faceOverlayEnabled)
        faceOverlayHidden = false;
      stickerPanel = new StickerEditorPanel(mContext);
      stickerPanel.listener = this;

      // The sticker panel is 245 px tall at the bottom. toggleDrawer uses the same 245 to shorten
      // the display rect when the panel opens.
      stickerPanel.setLayout(0.0F, getHeight() - 245.0F, getWidth(), 245.0F, 0.0F, 0.0F);
      addChildOrHide(stickerPanel, false);
      stickerPanel.initItems();
      stickerPanel.resetSizeRange();
      stickerPanel.setAlphaMinimum(10.0F);
    }

    // Height kept free for panels, plus a 24 px margin. With a panel height of 100, this is 214,
    // so a 1280 px tall view leaves 1280 - 238 = 1042 px.
    float panelHeight = ConfirmDialog.panelHeight + 90 + 24;
    float availableWidth = imageEditView.getWidth();
    float availableHeight = imageEditView.getHeight() - (panelHeight + 24.0F);

    // Because each centre equals its half-extent, the rect always starts at (0,0). For example, a
    // 720-wide view gives fitRect (0, 0, 720, 1042).
    float horizontalDelta = availableWidth / 2.0F;
    float verticalDelta = availableHeight / 2.0F;
    float horizontalCenter = horizontalDelta;
    float verticalCenter = verticalDelta;

    fitRect = new RectF(horizontalCenter - horizontalDelta, verticalCenter - verticalDelta, horizontalCenter + horizontalDelta, verticalCenter + verticalDelta);
    imageEditView.setDisplayRectAndRefresh(horizontalCenter - horizontalDelta, verticalCenter - verticalDelta, horizontalCenter + horizontalDelta, verticalCenter + verticalDelta);
    this.bottomBar.layoutPanel();
    this.categoryPanel.scrollBy(0.0F);
  }

  /**
   * Returns the view's live display rect, or null when there is no view.
   */
  public final RectF getDecoBounds() {
    return imageEditView == null ? null : imageEditView.displayRect;
  }

  /**
   * The zoom state observer is registered, but update() ignores it; draw() reads the zoom state
   * itself each frame.
   */
  private void initCore(Context context) {
    this.viewController = new ViewController();
    this.touchController = new TouchController(context);
    this.touchController.viewController = this.viewController;
    this.zoomState = this.viewController.zoomState;
    this.zoomState.addObserver(this);
    this.viewController.setDisplayModel(this.displayModel);
    applyZoom(1.0F);
  }

  /**
   * Recentres the zoom on the middle of the image and zeroes the cached pan and zoom values until
   * the next draw computes them again.
   */
  private void applyZoom(float zoom) {
    this.viewController.zoomState.setCenterX(0.5F);
    this.viewController.zoomState.setCenterY(0.5F);
    this.viewController.zoomState.setZoom(zoom);
    this.viewController.zoomState.notifyObservers();
    this.zoomOffsetScale = 0.0F;
    this.panOffsetX = 0.0F;
    this.panOffsetY = 0.0F;
    this.viewController.update(null, null);
  }

  /**
   * Does nothing until both the image and the display rect have positive sizes. decoBounds must
   * already be set, which setVisible and applyItemPackage do before calling this.
   */
  private void fitContent(float zoom) {
    if ((contentWidth > 0.0F) && (contentHeight > 0.0F) && (decoBounds.width() > 0.0F) && (decoBounds.height() > 0.0F)) {
      displayModel.setSizes(decoBounds.width(), decoBounds.height(), contentWidth, contentHeight);
      displayModel.notifyObservers();
      applyZoom(zoom);
    }
  }

  /**
   * Intentionally empty: pan and zoom are polled from zoomState in draw instead of being pushed
   * here.
   */
  @Override
  public final void update(Observable observable, Object data)
  {
  }

  @Override
  public final synchronized void draw(GL10 gl) {
    // Below 1% opacity nothing is drawn, including pending edits, which wait for a visible frame.
    float opacity = updateTransition(gl);
    if (opacity < 0.01F) {
      return;
    }

    drawFade();

    // Values recorded by touch, button and slider handlers are applied here, inside the
    // synchronized draw, so items change in the same locked section that draws them. Each flag is
    // cleared as it is used.
    if (selectedItem != null) {
      if (pendingMove) {
        pendingMove = false;
        selectedItem.adjustToPoint(pendingX, pendingY);
      }
      if (pendingResize) {
        pendingResize = false;
        selectedItem.resizeFromCorner(dragX, dragY, resizeCorner, resizeCornerPoint);
      }
      if (pendingPosition) {
        pendingPosition = false;
        // Converts the view-pixel drag to image units. Start x 500, finger moved 60 px right
        // (offset -60), scale 2: the new x is 500 + 30 = 530.
        selectedItem.setPosition(lastItemX - dragOffsetX / imageEditView.getScale(), lastItemY - dragOffsetY / imageEditView.getScale(), false);
      }
      if (pendingFlipX) {
        pendingFlipX = false;
        selectedItem.toggleFlipX();
      }
      if (pendingFlipY) {
        pendingFlipY = false;
        selectedItem.toggleFlipY();
      }
      // The colour and alpha values go to every item in the selected item's group, not only the
      // selected one.
      if ((colorPending) || (alphaPending)) {
        for (EditorItem temp : decoItems) {
          if (temp.spriteIndex == targetSpriteIndex) {
            if (colorPending) {
              temp.setColorLevel(colorValue);
            }
            if (alphaPending) {
              temp.setAlpha(alphaValue);
            }
          }
        }
        colorPending = false;
        alphaPending = false;
      }
    }

    viewController.update();
    // Pan is the zoom centre's distance from the middle, times the image size and zoom. Centre
    // 0.6, width 1000, zoom 2: panOffsetX = -0.1 * 1000 * 2 = -200.
    float zoomFactor = zoomState.getScaledZoom(1.0F);
    panOffsetX = (-(zoomState.centerX - 0.5F) * contentWidth * zoomFactor);
    panOffsetY = (-(zoomState.centerY - 0.5F) * contentHeight * zoomFactor);
    // Zero at 1x zoom. These three values feed getOffsetX/Y and getZoomDelta and are passed to
    // applyDecoEdit on apply.
    zoomOffsetScale = (zoomFactor - 1.0F);

    // After a pause, the paused flag makes the cache reload its textures; it is cleared here so
    // the reload happens once.
    textureCache.reloadTextures(gl, paused);
    paused = false;

    if (opacity > 0.0F) {
      drawSelf(gl, opacity);
    }
    if (isShowing()) {
      int childCount = getChildCount();
      for (int i = 0; i < childCount; i++) {
        SceneNode child = getChild(i);
        if (child.isShowing())
          child.draw(gl);
      }
    }
    // Items still flying into place are drawn after the child panels, so they pass over them.
    if (opacity > 0.0F)
      drawAnimatedItems(opacity);
  }

  @Override
  public final void onHidden(GL10 gl)
  {
    // Hiding drops every item, the selection and all cached textures, and asks both panels to
    // refresh their item drawing.
    super.onHidden(gl);
    if (decoItems != null) {
      decoItems.clear();
    }
    selectedItem = null;
    textureCache.clearAll(gl);
    imageEditView.requestClear();
    this.bottomBar.refreshItems(gl);
    categoryPanel.drawItems(gl);
  }

  private boolean isNearCloseButton(float x, float y)
  {
    // Tests a 40 px circle around a point 40 px in from the display rect's width and 40 px below
    // its top, the spot where drawSelf draws the delete sprite. Width 720, top 0: centre (680,40);
    // a touch at (700,60) is 28 px away, so it hits.
    float dx = x - (imageEditView.displayRect.width() - 40.0F);
    float dy = y - (40.0F + imageEditView.displayRect.top);
    return Math.sqrt(dx * dx + dy * dy) < 40.0D;
  }

  @Override
  public final boolean dispatchTouchEvent(MotionEvent event)
  {
    // Child panels get the event first. Item editing and zoom only see touches that no child
    // consumed.
    boolean ret = super.dispatchTouchEvent(event);

    // A touch-down above the raised bottom bar lowers it, whether or not anything else takes the
    // touch.
    if ((event.getAction() == MotionEvent.ACTION_DOWN) && event.getY() < this.bottomBar.getAbsoluteY() && this.bottomBar.panelState == DecoPanel2.PanelState.UP) {
      this.bottomBar.setPanelState(DecoPanel2.PanelState.DOWN);
    }

    // Item editing sees the event first. Only when no item grabbed the touch does the zoom/pan
    // controller get it.
    if (!ret) {
      handleTouchEvent(event);
      if (!this.touchBusy) {
        ret = this.touchController.onTouch(this.decoBounds, event);
        // On touch-down with detected faces, the touch is turned into image coordinates and
        // compared with each face centre. The first face within its scale radius becomes
        // selectedIndex, and its shockwave is highlighted while the others are not.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && (this.faceManager.resultCount > 0)) {
          float imageTouchX = this.imageEditView.viewToImageX(event.getX());
          float imageTouchY = this.imageEditView.viewToImageY(event.getY());

          int hitIndex = -1;
          for (int i = 0; i < this.faceManager.resultCount; i++) {
            WarpParams r = this.faceManager.getResult(i);
            float dx = r.x - imageTouchX;
            float dy = r.y - imageTouchY;
            if (Math.sqrt(dx * dx + dy * dy) < r.scale) {
              hitIndex = i;
              break;
            }
          }

          if (hitIndex >= 0) {
            this.selectedIndex = hitIndex;
            for (int i = 0; i < this.faceManager.resultCount; i++)
              if ((this.shockwaves == null) || (this.shockwaves.length <= i) || (this.shockwaves[i] == null))
                continue;
              else if (i == hitIndex)
                this.shockwaves[i].setHighlighted(true, false);
              else
                this.shockwaves[i].setHighlighted(false, false);
          }
          // Touch-downs with faces return here. The other events fall through to return the
          // controller's result.
          return ret;
        }
      } else {
        // touchBusy is true on this branch, so the event counts as consumed while an item is being
        // edited.
        ret = this.touchBusy;
      }
    }
    return ret;
  }

  @Override
  public final void onPause() {
    super.onPause();
    paused = true;
  }

  /**
   * Logs the applied package id and every item id under one event name. Ids that do not parse as
   * integers throw, and those ids are skipped silently.
   */
  private void reportAppliedItems()
  {
    if ((appliedItemId != null) && (!"".equals(appliedItemId))) {
      try {
        ClickLogger.logClick("aos_deco_applyitem", Integer.parseInt(appliedItemId));
      }
      catch (Exception e)
      {
      }
    }
    if ((decoItems != null) && (!decoItems.isEmpty()))
      for (EditorItem item : decoItems)
        try {
          ClickLogger.logClick("aos_deco_applyitem", Integer.parseInt(item.itemId));
        }
        catch (Exception e)
        {
        }
  }

  @Override
  public final boolean propagateEvent(SceneNode node, int eventCode, int extra1, int extra2) {
    // Any event from the sticker panel's bottom bar only closes the drawer.
    if ((node instanceof StickerEditorPanel.BottomBar)) {
      toggleDrawer(false);
    } else {
      // Code 903 commits: it records every item id and the package id as recent, stores the item
      // ids, passes the items and the current pan and zoom to applyDecoEdit, writes EXIF, logs,
      // then hides the overlay.
      if (eventCode == 903) {
        // Both values are read before anything else runs, so the flags passed to applyDecoEdit
        // describe the state at the moment of the commit.
        boolean hasItems = !decoItems.isEmpty();
        boolean wasApplied = hasAppliedItem;
        if ((decoItems != null) && (!decoItems.isEmpty())) {
          String[] ids = new String[decoItems.size()];
          int index = 0;
          for (EditorItem item : decoItems) {
            AppPreferences.getInstance();
            AppPreferences.addRecentAppliedItem(mContext, item.itemId);
            ids[index++] = item.itemId;
          }
          PhotoDbHelper.addStickerIds(ids);
          BrushManager.getInstance().markRecentRefreshed();
        }
        if ((this.appliedItemId != null) && (!"".equals(this.appliedItemId))) {
          AppPreferences.getInstance();
          AppPreferences.addRecentAppliedItem(mContext, this.appliedItemId);
          BrushManager.getInstance().markRecentRefreshed();
        }

        imageEditView.applyDecoEdit(hasItems || wasApplied, hasItems, textureCache, decoItems, wasApplied, panOffsetX, panOffsetY, zoomOffsetScale, appliedEntry, ImageFilter.EffectType.STICKER);
        saveAppliedItemIds();
        reportAppliedItems();
        setVisible(false, 0L);
        Analytics.logEvent("deco_decorate_sticker_apply");
      }
      else if (eventCode == 904) {
        // Code 904 discards: applyDecoEdit gets no items, no cache and zero offsets, and the
        // overlay hides.
        this.imageEditView.applyDecoEdit(false, false, null, null, false, 0.0F, 0.0F, 0.0F, null, ImageFilter.EffectType.STICKER);
        setVisible(false, 0L);
        Analytics.logEvent("deco_decorate_sticker_cancel");
      } else if (eventCode == 1107) {
        saveInfoXml();
      }
      // A SelectableSprite whose event code is between 0 and the bottom bar's category count is
      // passed on to the bottom bar as a clicked item.
      if (((node instanceof SelectableSprite)) && (eventCode >= 0) && (eventCode <= this.bottomBar.categories.size())) {
        this.bottomBar.onItemClicked(eventCode);
      }
    }
    return true;
  }

  /**
   * Builds a comma list of the applied package id followed by the item ids, then appends it to the
   * image's EXIF artist field.
   */
  private void saveAppliedItemIds() {
    ExifInfo exif = this.imageEditView.imageInfo;
    List artistItems = null;

    if ((exif != null) && (exif.artist != null) && (!"".equals(exif.artist)))
      artistItems = Arrays.asList(exif.artist.split(","));
    StringBuilder artist = new StringBuilder();

    if ((hasAppliedItem) && (appliedItemId != null)) {
      if (decoItems.isEmpty())
        artist.append(appliedItemId);
      else {
        artist.append(appliedItemId).append(",");
      }
    }
    if ((decoItems != null) && (!decoItems.isEmpty())) {
      for (int i = 0; i < decoItems.size(); i++) {
        EditorItem item = decoItems.get(i);
        // Skipping only happens when EXIF already has an artist value. An id is skipped if it is
        // in that list or appears anywhere in the text built so far. Artist "12,34", package "7"
        // and items ["34","56"] give "7,56".
        if ((artistItems != null) && ((artistItems.contains(item.itemId)) || (artist.indexOf(item.itemId) != -1))) {
          continue;
        }

        if (i == decoItems.size() - 1)
          artist.append(item.itemId);
        else {
          artist.append(item.itemId).append(",");
        }
      }
    }

    if (exif != null)
      exif.appendArtist(artist.toString());
  }

  @Override
  public final synchronized void setVisible(boolean visible, long delay)
  {
    // setupViews runs before anything else on show, because every step below uses the panels and
    // controllers it creates.
    if (visible) {
      setupViews();
    }
    this.touchController.enabled = true;
    if (visible) {
      mExecutorService = Executors.newFixedThreadPool(12);
      imageEditView.touchEnabled = false;
      imageEditView.requestClear();
      imageEditView.resetLayers();
      categoryPanel.activate();
      categoryPanel.setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, true);
      categoryPanel.setVisibilityAfter(SceneNode.Visibility.VISIBLE, 50L + delay);
      // The content size comes from the image and must be set before fitContent, which skips the
      // fit while either size is zero.
      contentWidth = imageEditView.imageWidth;
      contentHeight = imageEditView.imageHeight;
      decoBounds = imageEditView.displayRect;
      imageEditView.enterFaceMode();
      fitContent(1.0F);
      applyZoom(1.0F);
      imageEditView.setTransformSource(this);

      // Each show starts with no package, no items and no selection, whatever the previous session
      // left.
      hasAppliedItem = false;
      appliedItemId = null;
      decoItems.clear();
      selectedItem = null;
      try {
        idleAnimEnabled = true;
      }
      catch (Error e) {
        idleAnimEnabled = false;
      }
      selectedIndex = 0;
      // An idle detector starts detection on the current bitmap and reports to onDetected.
      // Otherwise, existing results only have their shockwaves rebuilt.
      if (faceManager.isIdle())
        faceManager.detect(this.imageEditView.getBitmap(), this.imageEditView.imageRect, this);
      else if (faceManager.resultCount > 0) {
        createTouchAnimators();
      }

      // The Comicmask category shows the face overlay at full alpha, with a loading indicator
      // while detection runs. Other categories use half alpha.
      if (BrushManager.Category2.Comicmask.category.equals(currentCategoryId)) {
        if (faceManager.isRunning()) {
          getRenderView().showLoading(true, imageEditView.displayRect, 0L);
        }
        currentOverlayAlpha = 1.0F;
        targetOverlayAlpha = 1.0F;
      } else {
        currentOverlayAlpha = 0.5F;
        targetOverlayAlpha = 0.5F;
      }

      itemGroupIndex = 0;
      // buildMesh returns at once after its first run, so the mesh is built only once per
      // instance.
      buildMesh();
    } else {
      // Hide path: stops the executor, gives the image view its own transform and touch handling
      // back, cancels detection, and resets every cache buffer's bounds to the whole image before
      // releasing them.
      if (mExecutorService != null) {
        mExecutorService.shutdown();
        mExecutorService = null;
      }
      imageEditView.setTransformSource((ImageEditView.TransformSource)null);
      imageEditView.touchEnabled = true;
      faceManager.cancel();
      imageEditView.fitDisplayRect();

      ImageCache cache = ImageCache.getInstance(getRenderView());
      cache.setBoundsAll(imageEditView.imageRect);
      cache.releaseBuffers();

      stickerPanel.setVisibility(SceneNode.Visibility.INVISIBLE);
      categoryPanel.setVisibility(SceneNode.Visibility.INVISIBLE);
      bottomBar.openPosition = -1.0F;
      bottomBar.setPanelState(DecoPanel2.PanelState.DOWN);
    }

    // The base class is told last, after this overlay's own setup or teardown.
    super.setVisible(visible, delay);
  }

  @Override
  public final boolean isSliding() {
    // Returns true only when the bottom bar was expanded and has now collapsed. Otherwise it hides
    // a showing category panel and returns false either way.
    boolean wasCollapsed = false;
    if (!bottomBar.collapseIfExpanded()) {
      if (categoryPanel.isShowing()) {
        categoryPanel.setVisibility(SceneNode.Visibility.INVISIBLE);
        return wasCollapsed;
      }

      wasCollapsed = false;
    }
    else {
      wasCollapsed = true;
    }
    return wasCollapsed;
  }

  /**
   * Selects the category now and installs a one-shot back handler that selects it again and then
   * removes itself.
   */
  public final void setHintIndex(int hintIndex) {
    categoryPanel.selectByCode(hintIndex);
    categoryPanel.backListener = () -> {
      categoryPanel.selectByCode(hintIndex);
      categoryPanel.backListener = null;
    };
  }

  public final void onCategorySelected(DecoSectionView categoryView) {
    // Categories that fromCategory does not know only get a title, and only when they are
    // brand-only: the brand name, or the sticker title when it is empty. Known categories reset
    // the overlay target to half before picking their title.
    currentCategoryId = categoryView.category.categoryId;

    BrushManager.Category2 cat = BrushManager.Category2.fromCategory(this.currentCategoryId);
    if (cat == null) {
      CategoryInfo info = categoryView.category;

      if (info.brandOnly)
        if (TextUtils.isEmpty(info.brandNm))
          setPageIndex(R.string.edit_deco_sticker);
        else
          setTitle(info.brandNm);
      return;
    }

    targetOverlayAlpha = 0.5F;
    switch (cat) {
      case Recent:
        setPageIndex(R.string.edit_deco_recent);
        break;
      case Heart:
        setPageIndex(R.string.edit_deco_shapes);
        break;
      case Text:
        setPageIndex(R.string.edit_deco_text);
        break;
      case Character:
        setPageIndex(R.string.edit_deco_character);
        break;
      case Sticker:
        setPageIndex(R.string.edit_deco_daily);
        break;
      case Frame:
        setPageIndex(R.string.edit_deco_frame);
        break;
      case Comicmask:
        setPageIndex(R.string.edit_deco_mask);
        targetOverlayAlpha = 1.0F;
        if (faceManager.isRunning()) {
          getRenderView().showLoading(true, imageEditView.displayRect, 0L);
        }
        break;
      default:
        break;
    }
  }

  public final void setBackgroundHidden(boolean hidden)
  {
    // Sets the view's lowerOverlay flag.
    imageEditView.lowerOverlay = hidden;
  }

  @Override
  public final boolean onButtonClicked(SceneNode node) {
    // With nothing selected, buttons do nothing but still report the click as handled.
    if (selectedItem == null) return true;
    switch (node.itemId) {
      case 545:
        // Flips are left for draw to apply. The 90-degree rotation below is applied at once,
        // adding to the item's current angle.
        pendingFlipX = true;
        break;
      case 546:
        pendingFlipY = true;
        break;
      case 547:
        selectedItem.setRotation(selectedItem.angle + 90.0F, false);
        break;
      default:
        break;
    }

    return true;
  }

  @Override
  public final boolean onSliderChanged(HorizontalSlider slider, float value) {
    // Slider values are stored with the selected item's group. draw() then applies them to every
    // item in that group.
    if (selectedItem != null) {
      switch (slider.itemId) {
        case 510:
          colorValue = value;
          targetSpriteIndex = selectedItem.spriteIndex;
          colorPending = true;
          break;
        case 511:
          alphaValue = value;
          targetSpriteIndex = selectedItem.spriteIndex;
          alphaPending = true;
          break;
        default:
          break;
      }
    }

    return true;
  }

  @Override
  public final synchronized void drawSelf(GL10 gl, float opacity)
  {
    // Eases toward the target by a third each frame: from 0.5 toward 1, the value goes 0.667, then
    // 0.778, then 0.852.
    currentOverlayAlpha += (targetOverlayAlpha - currentOverlayAlpha) / 3.0F;

    int resultCount = faceManager.resultCount;
    if (resultCount > 0) {
      // Each face's shockwave is drawn at the face centre converted to view coordinates and scaled
      // with the view. Faces without a shockwave are skipped.
      if (!faceOverlayEnabled) {
        for (int i = 0; i < resultCount; i++) {
          if (shockwaves == null) continue; if (shockwaves.length <= i) continue; if (shockwaves[i] == null) continue;
          WarpParams warpParams = faceManager.getResult(i);
          float viewX = imageEditView.imageToViewX(warpParams.x);
          float viewY = imageEditView.imageToViewY(warpParams.y);
          float scale = imageEditView.getScale();
          shockwaves[i].draw(viewX, viewY, scale, currentOverlayAlpha * opacity);
        }
      }

      if (faceOverlayEnabled)
      {
        // Debug guides for the detected face points.
        WarpParams result = faceManager.getResult(0);
        float left = imageEditView.imageToViewX(result.startPoint.x);
        float top = imageEditView.imageToViewY(result.startPoint.y);
        float right = imageEditView.imageToViewX(result.endPoint.x);
        float bottom = imageEditView.imageToViewY(result.endPoint.y);
        // The eye line runs from startPoint to endPoint. The tick marks and the mouth and nose
        // crosses are sized from that eye width, all drawn in opaque green.
        float width = right - left;
        float eyeRectHeight = 1.0F + Math.abs(bottom - top);
        getRenderView().fillRect(left, top, width, eyeRectHeight, 0.0F, 1.0F, 0.0F, 1.0F);
        getRenderView().fillRect(left + width / 2.0F, top - width / 10.0F, 1.0F, width / 5.0F, 0.0F, 1.0F, 0.0F, 1.0F);
        float mouthX = imageEditView.imageToViewX(result.currentPoint.x);
        float mouthY = imageEditView.imageToViewY(result.currentPoint.y);
        getRenderView().fillRect(mouthX - width / 4.0F, mouthY, width / 2.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F);
        getRenderView().fillRect(mouthX, mouthY - width / 10.0F, 1.0F, width / 5.0F, 0.0F, 1.0F, 0.0F, 1.0F);
        float noseX = imageEditView.imageToViewX(result.anchorPoint.x);
        float noseY = imageEditView.imageToViewY(result.anchorPoint.y);
        getRenderView().fillRect(noseX - width / 20.0F, noseY, width / 10.0F, 1.0F, 0.0F, 1.0F, 0.0F, 1.0F);
        getRenderView().fillRect(noseX, noseY - width / 20.0F, 1.0F, width / 10.0F, 0.0F, 1.0F, 0.0F, 1.0F);
      }
    }

    // Items that are not selected and not animating are drawn first, then the fade overlay. The
    // selected item and its handles are drawn last so they stay on top.
    for (EditorItem item : decoItems) {
      if ((selectedItem != item) && (!item.animating)) {
        item.update(opacity, false);
      }
    }
    imageEditView.drawFadeOverlay(opacity);

    if ((selectedItem != null) && (!selectedItem.animating)) {
      selectedItem.update(opacity, true);
      selectedItem.drawSelector(opacity, hitTopHandle);
      selectedItem.onAnimate(opacity);
      selectedItem.drawCorners(opacity);
      selectedItem.drawResizeHandle(opacity);
      selectedItem.drawBottomHandle(opacity);
    }

    // The delete sprite marks the applied package and is placed where isNearCloseButton tests
    // touches.
    if (hasAppliedItem) {
      float x = this.imageEditView.displayRect.width() - 40.0F;
      float y = this.imageEditView.displayRect.top + 40.0F;
      RenderView.SPRITE.get(SR.sticker_btn_delete).drawAt(x, y, opacity);
    }
  }

  private synchronized void drawAnimatedItems(float opacity) {
    // Called from draw after the child panels, so items still animating into place are drawn above
    // them.
    for (EditorItem item : decoItems) {
      if (item.animating) {
        item.update(opacity, true);
      }
    }
    drawIndicators(opacity);
  }

  @Override
  public final float getOffsetX() {
    return panOffsetX;
  }

  @Override
  public final float getOffsetY() {
    return panOffsetY;
  }

  @Override
  public final float getZoomDelta() {
    return zoomOffsetScale;
  }

  private synchronized void resetTouchFlags() {
    this.touchBusy = false;
  }

  /**
   * The new item appears at the view's pivot and animates toward posX, posY.
   */
  final synchronized void addItemAt(BrushManager.ItemEntry entry, String itemKey, float posX, float posY, DecorationInfo decoInfo)
  {
    addItem(entry, itemKey, imageEditView.getPivotX(), imageEditView.getPivotY(), posX, posY, decoInfo);
  }

  private synchronized void addItem(BrushManager.ItemEntry entry, String itemKey, float pivotX, float pivotY, float posX, float posY, DecorationInfo info)
  {
    resetTouchFlags();
    // When the bitmap cannot be loaded, nothing is added, but the group counter still advances.
    TextureCache.CachedBitmap cachedBitmap = textureCache.loadFromItem(entry, itemKey);

    if ((cachedBitmap != null)) {
      selectedItem = new EditorItem(cachedBitmap.key, cachedBitmap, imageEditView, this, EditorItem.ItemType.DECO);
      // Timestamp stickers store the entry's timestamp in the DecorationInfo and keep it as the
      // item's anchor.
      if (BrushManager.Category2.StickerTimestamp == entry.getCategory() && info != null) {
        info.timestamp = entry.getTimestamp();
        this.selectedItem.anchor = info;
      }
      float imageX = this.imageEditView.viewToImageX(pivotX);
      float imageY = this.imageEditView.viewToImageY(pivotY);

      this.selectedItem.setPosition(imageX, imageY, true);
      this.selectedItem.setRotation(0.0D, true);

      // The scale is chosen so the item's radius covers 100 view px. Radius 200 at view scale 0.5
      // gives scale 1, multiplied by the DecorationInfo scale when one is given.
      float scale = 100.0F / (this.selectedItem.radius * this.imageEditView.getScale());

      if (info != null) {
        scale *= info.scale;
      }

      selectedItem.setScale(scale * 0.5F, true);
      selectedItem.setScale(scale, false);
      selectedItem.setColorLevel(1.0F);
      selectedItem.setAlpha(1.0F);
      selectedItem.spriteIndex = itemGroupIndex;

      decoItems.add(selectedItem);
      selectedItem.animateTo(posX, posY);
    }

    itemGroupIndex += 1;
  }

  /**
   * Returns the topmost item that contains the point and records where it was, so a drag can
   * offset from there. Handle flags are cleared first, because a body hit is a plain drag.
   */
  private EditorItem findItemAt(float x, float y) {
    this.touchX = x;
    this.touchY = y;

    hitTopHandle = false;
    hitResizeCorner = false;
    setSelectedHandle(-1);

    for (int i = decoItems.size() - 1; i >= 0; i--) {
      EditorItem item = this.decoItems.get(i);
      if (item.containsPoint(x, y)) {
        lastItemX = item.posX;
        lastItemY = item.posY;
        return item;
      }
    }

    return null;
  }

  /**
   * -1 clears all four corner flags; 0 to 3 sets exactly one of them.
   */
  private void setSelectedHandle(int handle) {
    for (int i = 0; i < 4; i++)
      handleSelected[i] = (i == handle);
  }

  /**
   * Tests the selected item's top, corner, bottom and top-right handles in that order, then its
   * resize corners. After that it checks the top handle of any item, topmost first.
   */
  private EditorItem hitTestItem(float x, float y)
  {
    touchX = x;
    touchY = y;
    EditorItem item;
    if (selectedItem != null) {
      if (selectedItem.isNearTopHandle(x, y)) {
        hitTopHandle = true;
        return selectedItem;
      }
      if (selectedItem.isNearCornerHandle(x, y)) {
        hitCornerHandle = true;
        return selectedItem;
      }
      if (selectedItem.isNearBottomHandle(x, y)) {
        hitBottomHandle = true;
        return selectedItem;
      }
      if (selectedItem.isNearTopRightHandle(x, y)) {
        hitTopRightHandle = true;
        return selectedItem;
      }

      resizeCorner = selectedItem.hitCornerIndex(x, y);
      setSelectedHandle(resizeCorner);

      if (resizeCorner >= 0) {
        hitResizeCorner = true;
        // The anchor corner is captured only at the start of a resize, so later moves all resize
        // against the same point.
        if (!this.touchBusy) {
          selectedItem.getCornerPosition(resizeCorner, x, y, resizeCornerPoint);
        }
        return selectedItem;
      }
    }

    for (int i = decoItems.size() - 1; i >= 0; i--) {
      item = decoItems.get(i);
      if (item.isNearTopHandle(x, y)) {
        lastItemX = item.posX;
        lastItemY = item.posY;
        return item;
      }
    }

    return null;
  }

  /**
   * A top-handle grab moves the item toward the finger and a corner grab resizes it; anything else
   * drags it by the finger's offset from the down point. draw() applies all three.
   */
  private void updateDrag(float x, float y)
  {
    if (hitTopHandle) {
      if (selectedItem != null) {
        pendingX = x;
        pendingY = y;
        pendingMove = true;
      }
    }
    else if (hitResizeCorner) {
      if (selectedItem != null) {
        dragX = x;
        dragY = y;
        pendingResize = true;
      }
    }
    else {
      dragOffsetX = (touchX - x);
      dragOffsetY = (touchY - y);
      pendingPosition = true;
    }
  }

  private void handleTouchEvent(MotionEvent event) {
    float touchX = event.getX();
    float touchY = event.getY();
    int action = event.getActionMasked();

    // Selection changes happen under the same lock as draw, so the draw pass never sees a
    // half-changed selection.
    EditorItem hit;
    switch (action) {
      // A second pointer going down. The selection and all handle flags are dropped so the pinch
      // goes to the zoom controller, not the item.
      case MotionEvent.ACTION_POINTER_DOWN:
        synchronized (this) {
          this.selectedItem = null;
        }
        this.touchBusy = false;
        this.hitTopHandle = false;
        this.hitResizeCorner = false;
        this.hitCornerHandle = false;
        this.hitBottomHandle = false;
        this.hitTopRightHandle = false;
        setSelectedHandle(-1);
        break;

      // The first touch. The selected item's handles are tested before any item body, so a handle
      // that overlaps another item still wins.
      case MotionEvent.ACTION_DOWN:
        synchronized (this) {
          hit = hitTestItem(touchX, touchY);
          if (hit != null) {
            this.touchBusy = true;
            // The selected item is moved to the end of the list, so it stays first in the next hit
            // test.
            if (this.selectedItem != hit) {
              this.selectedItem = hit;

              if (this.selectedItem != null) {
                this.decoItems.remove(this.selectedItem);
                this.decoItems.add(this.selectedItem);
              }
            }

            // The bottom handle deletes the selected item and closes the drawer.
            if (this.hitBottomHandle) {
              this.decoItems.remove(this.selectedItem);
              toggleDrawer(false);
              this.selectedItem = null;
            }

            // The top-right handle opens the drawer if it is hidden and loads the item's colour
            // level and alpha into its sliders.
            if ((this.hitTopRightHandle) && (this.stickerPanel.getVisibility() == SceneNode.Visibility.INVISIBLE)) {
              toggleDrawer(true);
              if (this.selectedItem != null) {
                this.stickerPanel.setSizeProgress(this.selectedItem.colorLevel);
                this.stickerPanel.setAlphaProgress(this.selectedItem.getAlpha());
                this.stickerPanel.updateModeVisibility();
              }
            }
          } else {
            hit = findItemAt(touchX, touchY);
            if (hit != null) {
              this.touchBusy = true;
              if (this.selectedItem != hit) {
                this.selectedItem = hit;
                if (this.selectedItem != null) {
                  this.decoItems.remove(this.selectedItem);
                  this.decoItems.add(this.selectedItem);
                  this.stickerPanel.setSizeProgress(this.selectedItem.colorLevel);
                  this.stickerPanel.setAlphaProgress(this.selectedItem.getAlpha());
                  this.stickerPanel.updateModeVisibility();
                }
              }
            }
            else {
              // A touch on empty space clears the selection and closes the drawer. Inside the
              // delete circle it also removes the applied package and clears the Frame category
              // cache.
              this.touchBusy = false;
              this.hitTopHandle = false;
              this.hitResizeCorner = false;
              this.selectedItem = null;
              toggleDrawer(false);
              if (this.isNearCloseButton(event.getX(), event.getY())) {
                applyItemPackage(null);
                bottomBar.clearCategoryCache(BrushManager.Category2.Frame.category);
                isEmptyState();
              }
            }
          }
        }
        break;

      case MotionEvent.ACTION_MOVE:
        // The top-right, bottom and corner handles act only on touch-down, so their moves and
        // moves with no selection are ignored.
        if ((this.hitTopRightHandle) || (this.hitBottomHandle) || ((this.hitCornerHandle) || (this.selectedItem == null)))
          return;
        this.updateDrag(touchX, touchY);
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Touch up and cancel release every grab but keep the selection.
        this.touchBusy = false;
        this.hitTopHandle = false;
        this.hitResizeCorner = false;
        this.hitCornerHandle = false;
        this.hitBottomHandle = false;
        this.hitTopRightHandle = false;
        setSelectedHandle(-1);
        break;

      default:
        break;
    }

  }

  private boolean isEmptyState()
  {
    return (decoItems.isEmpty()) && ((appliedItemId == null) || ("".equals(appliedItemId)));
  }

  private void buildMesh() {
    // Builds a 3x3-cell grid: 16 vertices, 32 floats, 18 triangles. Later calls return at once.
    if (meshBuilt) return;
    meshBuilt = true;

    gridCols = 3;
    gridRows = 3;

    vertexCount = ((gridCols + 1) * (gridRows + 1));
    floatCount = vertexCount* 2;
    meshVertices = new float[floatCount];
    meshTexCoords = new float[floatCount];

    Sprite.TexCoords tc = RenderView.SPRITE.get(SR.retouch_sticker_select_bg).getTexCoords();
    int idx = 0;
    // The texture coordinates for each row are uMin, mid, mid, uMax and the columns use vMin, mid,
    // mid, vMax. Each corner cell shows a quarter of the sprite, and the middle cells stretch a
    // single texel line, so the sprite can grow without distorting its corners.
    for (int y = 0; y <= 3; y++) {
      float v;
      if (y == 0) v = tc.vMin;
      else if (y == 3) v = tc.vMax;
      else v = tc.vMin + (tc.vMax - tc.vMin) / 2.0F;
      meshTexCoords[(idx + 0)] = tc.uMin;
      meshTexCoords[(idx + 1)] = v;
      meshTexCoords[(idx + 2)] = (tc.uMin + (tc.uMax - tc.uMin) / 2.0F);
      meshTexCoords[(idx + 3)] = v;
      meshTexCoords[(idx + 4)] = (tc.uMin + (tc.uMax - tc.uMin) / 2.0F);
      meshTexCoords[(idx + 5)] = v;
      meshTexCoords[(idx + 6)] = tc.uMax;
      meshTexCoords[(idx + 7)] = v;
      idx += 8;
    }

    // Four bytes per float: 32 floats take 128 bytes. Vertices are all zero until updateMeshSize
    // fills them.
    int byteSize = floatCount * 32 / 8;
    vertexBuffer = ByteBuffer.allocateDirect(byteSize).order(ByteOrder.nativeOrder());
    texCoordBuffer = ByteBuffer.allocateDirect(byteSize).order(ByteOrder.nativeOrder());

    vertexBuffer.asFloatBuffer().put(meshVertices, 0, floatCount).position(0);
    texCoordBuffer.asFloatBuffer().put(meshTexCoords, 0, floatCount).position(0);

    triangleCount = (gridCols * gridRows) * 2;
    // 18 triangles of 3 short indices, 2 bytes each: 108 bytes.
    indexBuffer = ByteBuffer.allocateDirect(triangleCount * 3 * 2 * 16 / 8).order(ByteOrder.nativeOrder()).asShortBuffer();
    indexBuffer.position(0);
    int indexOffset = 0;
    for (int cellIndex = 0; cellIndex < gridCols * gridRows; cellIndex++) {
      int row = cellIndex / gridCols;
      int col = cellIndex % gridCols;
      // Vertices are numbered row by row, four per row. Row 1, column 2 gives rowStart 6 and
      // nextRowStart 10.
      short rowStart = (short) ((gridCols + 1) * row + col);
      short nextRowStart = (short) ((row + 1) * (gridCols + 1) + col);
      putQuadIndices(indexBuffer, indexOffset, nextRowStart, (short) (nextRowStart + 1), rowStart, (short) (rowStart + 1));
      indexOffset += 6;
    }
    indexBuffer.position(0);
  }

  /**
   * Lays out the four columns at -w/2, -w/2 + spriteW/2, w/2 - spriteW/2 and w/2, and the rows the
   * same way. Vertex (row, col) sits at float index (row*4 + col)*2. Width 300 with a 100 px
   * sprite gives x = -150, -100, 100, 150.
   */
  public final void updateMeshSize(float width, float height) {
    float imageWidth = (int)RenderView.SPRITE.get(SR.retouch_sticker_select_bg).width;
    float imageHeight = (int)RenderView.SPRITE.get(SR.retouch_sticker_select_bg).height;
    // Sizes are clamped to at least the sprite size, so the middle cells never turn inside out.
    width = Math.max(width, imageWidth);
    height = Math.max(height, imageHeight);
    float left = -width / 2.0F;
    float top = -height / 2.0F;
    float right = -width / 2.0F + imageWidth / 2.0F;
    float bottom = -height / 2.0F + imageHeight / 2.0F;
    float centerX = width / 2.0F - imageWidth / 2.0F;
    float centerY = height / 2.0F - imageHeight / 2.0F;
    float fullRight = width / 2.0F;
    float fullBottom = height / 2.0F;
    this.meshVertices[0] = left;
    this.meshVertices[1] = top;
    this.meshVertices[8] = left;
    this.meshVertices[9] = bottom;
    this.meshVertices[16] = left;
    this.meshVertices[17] = centerY;
    this.meshVertices[24] = left;
    this.meshVertices[25] = fullBottom;
    this.meshVertices[2] = right;
    this.meshVertices[3] = top;
    this.meshVertices[10] = right;
    this.meshVertices[11] = bottom;
    this.meshVertices[18] = right;
    this.meshVertices[19] = centerY;
    this.meshVertices[26] = right;
    this.meshVertices[27] = fullBottom;
    this.meshVertices[4] = centerX;
    this.meshVertices[5] = top;
    this.meshVertices[12] = centerX;
    this.meshVertices[13] = bottom;
    this.meshVertices[20] = centerX;
    this.meshVertices[21] = centerY;
    this.meshVertices[28] = centerX;
    this.meshVertices[29] = fullBottom;
    this.meshVertices[6] = fullRight;
    this.meshVertices[7] = top;
    this.meshVertices[14] = fullRight;
    this.meshVertices[15] = bottom;
    this.meshVertices[22] = fullRight;
    this.meshVertices[23] = centerY;
    this.meshVertices[30] = fullRight;
    this.meshVertices[31] = fullBottom;
    this.vertexBuffer.asFloatBuffer().put(this.meshVertices, 0, this.floatCount).position(0);
  }

  /**
   * Draws the mesh centred on the offset and rotated by rotation degrees about z, with mvp =
   * projection * view * model, using the shared texture program and matrices.
   */
  public final void drawMesh(float offsetX, float offsetY, float rotation, float alpha) {
    GLES20.glUseProgram(RenderView.TextureProgram.programId);

    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

    Sprite.bindTextureOf(RenderView.SPRITE.get(SR.retouch_sticker_select_bg));

    GLES20.glUniform1f(RenderView.TextureProgram.alphaHandle, alpha);

    GLES20.glVertexAttribPointer(RenderView.TextureProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
    GLES20.glVertexAttribPointer(RenderView.TextureProgram.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);

    Matrix.setIdentityM(RenderView.MatrixStore.modelMatrix, 0);
    Matrix.translateM(RenderView.MatrixStore.modelMatrix, 0, offsetX, offsetY, 0.0F);
    Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, rotation, 0.0F, 0.0F, 1.0F);
    Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
    Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);
    GLES20.glUniformMatrix4fv(RenderView.TextureProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);

    GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.triangleCount * 3, GLES20.GL_UNSIGNED_SHORT, this.indexBuffer);
  }

  @Override
  public final void onDetected(boolean rebuild)
  {
    // The result is handled in a runnable queued on the render view, so loading, shockwaves and
    // the hint animation change there.
    getRenderView().queueEvent(new Runnable() {
      @Override
      public final synchronized void run() {
        getRenderView().showLoading(false, null, 0L);
        // When rebuild is set, the shockwaves are recreated for the new results. In every case the
        // indicator animation restarts from now.
        if (rebuild) {
          createTouchAnimators();
        }
        animatingHint = true;
        animStartMillis = System.currentTimeMillis();
      }
    });
  }

  private void createTouchAnimators() {
    // Gives each face a Shockwave sized from its scale, with a second argument that grows by 250
    // per face. The first face starts highlighted, matching selectedIndex 0.
    int resultCount = faceManager.resultCount;
    if (resultCount > 0) {
      shockwaves = new Shockwave[resultCount];
      for (int i = 0; i < resultCount; i++) {
        WarpParams result = faceManager.getResult(i);
        shockwaves[i] = new Shockwave(result.scale, (i + 1) * 250);
      }

      shockwaves[0].setHighlighted(true, false);
      shockwaves[0].setTargetSize(0.0F, true);
    }
    selectedIndex = 0;
  }

  private void drawIndicators(float opacity)
  {
    if (idleAnimEnabled) {
      // While detection runs, a bar sweeps 50 px down over the face icon every 1.5 s. It fades in
      // over the first 10% of the cycle and out over the last 10%; at phase 0.95, alpha is 0.5 *
      // 0.8 * opacity.
      if (faceManager.isRunning()) {
        RenderView.SPRITE.get(SR.facedetecting_face).drawAt(52.0F, 66.0F, 0.6F * opacity);
        float phase = System.currentTimeMillis() % 1500L / 1500.0F;
        float y = 50.0F * phase;
        float alpha;
        if (phase < 0.1F) {
          alpha = phase / 0.1F;
        }
        else if (phase > 0.9F)
        {
          alpha = 1.0F - (phase - 0.9F) / 0.1F;
        }
        else
        {
          alpha = 1.0F;
        }

        alpha = (alpha > 1.0F ? 1.0F : alpha) * opacity * 0.8F;
        RenderView.SPRITE.get(SR.facedetecting_bar).drawAt(52.0F, y + 41.0F, alpha);
        return;
      }

      // With no face found, the fail icon pulses during the hint period.
      if (faceManager.resultCount <= 0)
      {
        long elapsed = System.currentTimeMillis() - animStartMillis;
        float progress;
        if (animatingHint) {
          progress = elapsed / 4000.0F;
          if (progress > 1.0F) {
            animatingHint = false;
            progress = 1.0F;
          }
        }
        else {
          progress = 1.0F;
        }

        // Pulses twice over the hint period, then fades out.
        float alpha = ((float)Math.abs(Math.sin(progress * 12.566370614359172D)) * 0.2F + 0.5F) * opacity;
        // After 4 s, the alpha is divided by up to 2 over the next second, then stays at half.
        if (elapsed > 4000L) {
          float fade = (elapsed - 4000L) / 1000.0F;
          alpha /= 1.0F + (fade > 1.0F ? 1.0F : fade);
        }
        RenderView.SPRITE.get(SR.facedetecting_fail).drawAt(52.0F, 51.0F, alpha);
        return;
      }

      // With faces found, the face icon bounces during the hint. t = elapsed/600 is folded back
      // and capped at 1, and bounce = 50 * (1 - t) * |sin(2πt)|. At t = 0.25, that is 37.5 px.
      long elapsed = System.currentTimeMillis() - animStartMillis;
      float bounce;
      if (animatingHint) {
        float t = elapsed / 600.0F;
        if (t > 2.0F) {
          if (t > 4.0F)
            t -= 4.0F;
          else
            t -= 2.0F;
        }
        if (t > 2.0F)
        {
          animatingHint = false;
        }

        if (t > 1.0F) t = 1.0F;
        bounce = (float)(50.0F * (1.0F - t) * Math.abs(Math.sin(t * 2.0F * Math.PI)));
      } else {
        bounce = 0.0F;
      }

      float alpha = 0.6F * opacity;
      if (elapsed > 4000L) {
        float fade = (elapsed - 4000L) / 1000.0F;
        // After 4 s, the alpha is divided by up to 3 over the next second, so the ok icon dims
        // further than the fail icon.
        alpha /= 1.0F + (fade > 1.0F ? 1.0F : fade) * 2.0F;
      }
      if (animatingHint) {
        RenderView.SPRITE.get(SR.facedetecting_face).drawAt(52.0F, 66.0F - bounce, alpha);
        return;
      }

      RenderView.SPRITE.get(SR.facedetecting_ok).drawAt(52.0F, 51.0F, alpha);
    }
  }

  /**
   * Replaces every item with one item per image file in the package. Each file name is mapped to a
   * face part and placed at that part's point on face 0. The package is remembered for
   * saveInfoXml.
   */
  public final synchronized void loadItemPackage(BrushManager.ItemEntry entry, float posX, float posY) {
    resetTouchFlags();
    decoItems.clear();
    selectedItem = null;
    loadedEntry = entry;

    for (String fileName : entry.getImageFileList())
    {
      int slotIndex;
      String fileKey = entry.getFileKey(fileName);
      TextureCache.CachedBitmap cachedBitmap = textureCache.loadByName(fileKey);

      if (cachedBitmap != null) {
        EditorItem loadedItem = new EditorItem(fileKey, cachedBitmap, imageEditView, this, EditorItem.ItemType.DECO);
        Logger2.i("Key:", fileKey);
        // An unknown part name only triggers a toast naming the file; the item is still placed,
        // using the default anchor from facePointFor.
        slotIndex = faceSlotIndex(fileName);
        if (slotIndex == -1) {
          ToastUtil.showToast(mContext, "알수없는 종류 : " + fileName, Toast.LENGTH_SHORT);
        }

        PointF anchor = facePointFor(slotIndex, faceManager.getResult(0));
        loadedItem.setPosition(anchor.x, anchor.y, true);
        loadedItem.setRotation(0.0D, true);
        loadedItem.slot = slotIndex;
        loadedItem.label = fileName;

        // Same 100 px sizing as addItem. The items do not get a group index here.
        float scale = 100.0F / (loadedItem.radius * imageEditView.getScale());
        loadedItem.setScale(scale * 0.5F, true);
        loadedItem.setScale(scale, false);

        decoItems.add(loadedItem);
        loadedItem.animateTo(posX, posY);
      } else {
        ToastUtil.showToast(mContext, "스티커 읽기 실패. 파일을 확인해 주세요.", Toast.LENGTH_SHORT);
      }
    }
  }

  /**
   * Maps part names, ignoring case, to slots 0 to 7; any other name gives -1.
   */
  private static int faceSlotIndex(String part)
  {
    int i = -1;
    if (part.equalsIgnoreCase("eyes"))
      i = 0;
    else if (part.equalsIgnoreCase("left-eye"))
      i = 1;
    else if (part.equalsIgnoreCase("right-eye"))
      i = 2;
    else if (part.equalsIgnoreCase("hair"))
      i = 3;
    else if (part.equalsIgnoreCase("nose"))
      i = 4;
    else if (part.equalsIgnoreCase("mouth"))
      i = 5;
    else if (part.equalsIgnoreCase("left-cheek"))
      i = 6;
    else if (part.equalsIgnoreCase("right-cheek"))
      i = 7;
    return i;
  }

  /**
   * Slots 1, 2, 4 and 5 use a single face point. The cheeks, 6 and 7, sit at the eye x, halfway
   * down to the anchor point: eye y 100 and anchor y 160 give y 130. Slots 0, 3 and -1 use endX
   * and endY.
   */
  private static PointF facePointFor(int slotIndex, WarpParams params)
  {
    float x;
    float y;
    switch (slotIndex) {
      default:
        x = params.endX;
        y = params.endY;
        break;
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
        y = params.startPoint.y + (params.anchorPoint.y - params.startPoint.y) / 2.0F;
        break;
      case 7:
        x = params.endPoint.x;
        y = params.endPoint.y + (params.anchorPoint.y - params.endPoint.y) / 2.0F;
    }

    return new PointF(x, y);
  }

  private static float readFloatAttr(XmlNode node, String key)
  {
    float value = 0.0F;
    try {
      value = Float.parseFloat(node.get(key));
    }
    catch (NumberFormatException e)
    {
    }
    return value;
  }

  private synchronized void saveInfoXml()
  {
    // Writes info.xml only for a package loaded by loadItemPackage. Any old file is deleted first,
    // so the appending stream starts from an empty file.
    if (loadedEntry != null) {
      FileOutputStream stream = null;
      File file = null;
      boolean saved = false;
      try {
        file = new File(loadedEntry.getTargetFolder(mContext), "info.xml");
        if (file.exists()) {
          file.delete();
        }
        stream = new FileOutputStream(file, true);
        stream.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n".getBytes());
        stream.write("<resource>\n\n".getBytes());
        for (EditorItem item : decoItems) {
          writeItemXml(stream, item);
        }
        stream.write("</resource>\n".getBytes());
        saved = true;
      }
      catch (Exception e) {
      }
      // The stream is always closed; the toast is shown only when the whole file was written,
      // otherwise the partial file is removed.
      if (stream != null)
        try {
          stream.close();
        }
        catch (IOException e)
        {
          saved = false;
        }
      // Success is toasted with the package key; on a write or close failure, the partial file is
      // deleted.
      if (saved)
        ToastUtil.showToast(mContext, "저장되었습니다 : " + loadedEntry.getKey(), Toast.LENGTH_SHORT);
      else if (file != null)
        file.delete();
    }
  }

  private void writeItemXml(FileOutputStream stream, EditorItem item) {
    // Stores each item relative to face 0's anchor for its slot. Distance and scale are divided by
    // warpParams.velocity, and the angles have warpParams.lastTimeMs removed. An item at anchor +
    // (30,40) with velocity 2 stores pos_dist 25.
    WarpParams warpParams = faceManager.getResult(0);
    PointF anchor = facePointFor(item.slot, warpParams);

    float deltaX = item.posX - anchor.x;
    float deltaY = item.posY - anchor.y;
    double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    double angle = Math.atan2(deltaY, deltaX) - warpParams.lastTimeMs;
    try {
      stream.write("\t<item>\n".getBytes());
      xmlString(stream, "key", item.label);
      xmlDouble(stream, "scale", item.scale / warpParams.velocity);
      xmlDouble(stream, "angle", (item.angle - Math.toDegrees(warpParams.lastTimeMs) + 360.0D) % 360.0D);
      xmlDouble(stream, "pos_dist", distance / warpParams.velocity);
      xmlDouble(stream, "pos_rad", angle);
      stream.write("\t</item>\n\n".getBytes());
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Writes one element, indented by two tabs, using the platform charset. Write errors are
   * ignored.
   */
  private static void xmlString(FileOutputStream stream, String name, String value)
  {
    try
    {
      stream.write(("\t\t<" + name + ">" + value + "</" + name + ">\n").getBytes());
    }
    catch (Exception e)
    {
    }
  }

  private static void xmlDouble(FileOutputStream stream, String name, double value)
  {
    try
    {
      stream.write(("\t\t<" + name + ">" + Double.toString(value) + "</" + name + ">\n").getBytes());
    }
    catch (Exception e) {
    }
  }

  public final synchronized void loadItemInfo(BrushManager.ItemEntry entry, float posX, float posY) {
    // Parsed items start at the view's pivot and animate to posX, posY.
    parseItemInfo(entry, imageEditView.getPivotX(), imageEditView.getPivotY(), posX, posY);
  }

  private synchronized void parseItemInfo(BrushManager.ItemEntry entry, float pivotX, float pivotY, float posX, float posY)
  {
    resetTouchFlags();
    InputStream infoInputStream;
    // The info file variant is chosen only when both static face flags are set.
    if ((faceOverlayEnabled) && (faceOverlayHidden))
      infoInputStream = entry.getInfoFileInputStream(mContext, true);
    else
      infoInputStream = entry.getInfoFileInputStream(mContext, false);
    XmlNode everything = null;
    if (infoInputStream != null) {
      try {
        String[] targets = { "item" };
        XmlParser xmlParser = new XmlParser(targets);
        everything = xmlParser.parse(infoInputStream);
      }
      catch (Exception e)
      {
      }
      finally
      {
        try {
          infoInputStream.close();
        }
        catch (IOException e) {
        }
      }
    }
    // For each item whose key names a face part: with faces detected, the item is rebuilt from the
    // stored values on the chosen face. Without faces, addItem places it at the pivot instead.
    // Unknown keys are skipped.
    if ((everything != null) && (everything.size() > 0)) {
      AbstractList items = everything.children;
      if ((items != null) && (items.size() >= 0)) {
        for (XmlNode item : (AbstractList<XmlNode>) items) {
          String key = item.get("key");
          int partIndex = faceSlotIndex(key);
          if (partIndex != -1) {
            if (faceManager.resultCount > 0) {
              TextureCache.CachedBitmap bitmap = textureCache.loadFromItem(entry, key);
              if (bitmap != null) {
                EditorItem editorItem = new EditorItem(entry.getFileKey(key), bitmap, imageEditView, this, EditorItem.ItemType.DECO);
                float scale = readFloatAttr(item, "scale");
                float angle = readFloatAttr(item, "angle");
                float posDist = readFloatAttr(item, "pos_dist");
                float posRad = readFloatAttr(item, "pos_rad");
                WarpParams warpParams = faceManager.getResult(selectedIndex);
                PointF anchor = facePointFor(partIndex, warpParams);
                // Inverts writeItemXml: the angle gets warpParams.lastTimeMs back and distance and
                // scale are multiplied by warpParams.velocity. pos_dist 25, pos_rad 0, lastTimeMs
                // 0 and velocity 2 put the item 50 units right of the anchor.
                float adjustedRad = (float)(posRad + warpParams.lastTimeMs);
                float adjustedScale = (float)(scale * warpParams.velocity);
                float adjustedAngle = ((float)(angle + Math.toDegrees(warpParams.lastTimeMs)) + 360.0F) % 360.0F;
                float adjustedX = anchor.x + (float)(posDist * Math.cos(adjustedRad) * warpParams.velocity);
                double offsetY = posDist * Math.sin(adjustedRad);
                float adjustedY = (float)(warpParams.velocity * offsetY) + anchor.y;
                editorItem.setPosition(adjustedX, adjustedY, true);
                editorItem.setRotation(adjustedAngle, false);
                // The stored scale also becomes the item's maximum scale.
                editorItem.setMaxScale(adjustedScale);
                editorItem.setScale(adjustedScale * 0.5F, true);
                editorItem.setScale(adjustedScale, false);
                editorItem.spriteIndex = itemGroupIndex;
                decoItems.add(editorItem);
                editorItem.animateTo(posX, posY);
                // Each new face item becomes the selection, so the last one parsed ends up
                // selected.
                selectedItem = editorItem;
              }
            } else {
              addItem(entry, key, pivotX, pivotY, posX, posY, null);
            }
          }
        }
        // Items placed on faces all share one group index, advanced once per parsed file.
        itemGroupIndex += 1;
      }
    }
  }

  @Override
  public final synchronized void onCheckChanged(SceneNode node, boolean hidden, boolean fromUser) {
    resetTouchFlags();
    decoItems.clear();
    selectedItem = null;
    faceOverlayHidden = hidden;

    if (hidden)
      saveButton.setVisibility(SceneNode.Visibility.INVISIBLE);
    else
      saveButton.setVisibility(SceneNode.Visibility.VISIBLE);
  }

  public final synchronized void removeMissingItems() {
    // Drops items whose key the BrushManager no longer knows, also clearing the selection if it
    // was one of them.
    BrushManager brushManager = BrushManager.getInstance();
    int count = decoItems.size();
    if (count > 0)
      for (int j = count - 1; j >= 0; j--) {
        EditorItem item = decoItems.get(j);
        if (brushManager.getItemByKey(item.key) != null) continue;
        if (item == selectedItem)
          selectedItem = null;
        decoItems.remove(j);
      }
  }

  public final void openItemShop()
  {
    categoryPanel.propagateEvent(this, 450, 0, 0);
  }

  private void toggleDrawer(boolean isOpen) {
    // Closing restores the category strip and the page offset and hides the sticker panel. Opening
    // does the reverse, with a -180 offset. Each direction acts only when expandedOnShow shows the
    // drawer is in the other state.
    if (!isOpen) {
      if (!this.bottomBar.expandedOnShow) {
        this.bottomBar.setExpandedOnShow(true);
        categoryPanel.setShown(true);
        this.page.offsetAdjust = 0.0F;
        this.stickerPanel.setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, false);
        // With no package applied, the display rect follows the drawer: the full fitRect when
        // closed, and cut off 260 px above the view bottom when open.
        if (!this.hasAppliedItem)
          this.imageEditView.setDisplayRectAndRefresh(fitRect.left, fitRect.top, fitRect.right, fitRect.bottom);
      }
    }
    else if (this.bottomBar.expandedOnShow) {
      this.bottomBar.setExpandedOnShow(false);
      this.categoryPanel.setShown(false);
      this.page.offsetAdjust = -180.0F;
      this.stickerPanel.setVisibilityAnimated(SceneNode.Visibility.VISIBLE, false);
      if (!this.hasAppliedItem)
        this.imageEditView.setDisplayRectAndRefresh(fitRect.left, fitRect.top, fitRect.right, this.imageEditView.getHeight() - 245.0F - 15.0F);
    }
  }

  public final synchronized void applyItemPackage(BrushManager.ItemEntry entry)
  {
    resetTouchFlags();
    ImageCache cache = ImageCache.getInstance(getRenderView());
    Bitmap buffer = cache.nextBuffer();
    if ((entry == null) || (buffer == null)) {
      imageEditView.requestClear();
      hasAppliedItem = false;
      appliedItemId = null;
      // The clear path refits to fitRect, clips to the whole image and re-enables the zoom
      // controller that applying a package turned off.
      imageEditView.setDisplayRectAndRefresh(fitRect.left, fitRect.top, fitRect.right, fitRect.bottom);
      decoBounds = imageEditView.displayRect;
      imageEditView.setClipRect(new Rect(0, 0, imageEditView.imageWidth, imageEditView.imageHeight));
      imageEditView.requestSwap();
      touchController.enabled = true;
      fitContent(1.0F);
      viewController.setOffset(0.0F, 0.0F);
      return;
    }
    Bitmap bitmap = entry.getBitmap(mContext, "item");
    if (bitmap != null) {
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      int bufferIndex = cache.getCurrentIndex();
      Canvas canvas = new Canvas(buffer);
      // The buffer is cleared first, so nothing from an earlier package shows through transparent
      // areas.
      canvas.drawColor(0, PorterDuff.Mode.CLEAR);
      // Oversized images are scaled by the larger of the two ratios. 4000x3000 with a maximum of
      // 2000 gives ratios 2 and 1.5, so the image is drawn at 2000x1500.
      if ((width > ZalremexCamera.maxImageSize) || (height > ZalremexCamera.maxImageSize)) {
        float maxDim = (float)width / ZalremexCamera.maxImageSize;
        float verticalDim = (float)height / ZalremexCamera.maxImageSize;
        if (maxDim <= verticalDim)
          maxDim = verticalDim;
        width = (int)(width / maxDim);
        height = (int)(height / maxDim);
        Rect destination = new Rect(0, 0, width, height);
        // Bitmap filtering, for smoother downscaling.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, null, destination, paint);
      } else {
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
      }
      bitmap.recycle();

      // Fits the package into fitRect while keeping its aspect. fitRect 720x1042 and an image of
      // 2000x1500 give ratios 0.36 and 0.69, so the image shows at 720x540, centred.
      float ratioX = fitRect.width() / width;
      float ratioY = fitRect.height() / height;
      float ratio = ratioX < ratioY ? ratioX : ratioY;
      float scaledWidth = width * ratio;
      float scaledHeight = height * ratio;
      float centerX = fitRect.left + fitRect.width() / 2.0F;
      float centerY = fitRect.top + fitRect.height() / 2.0F;
      imageEditView.setDisplayRectAndRefresh(centerX - scaledWidth / 2.0F, centerY - scaledHeight / 2.0F, centerX + scaledWidth / 2.0F, centerY + scaledHeight / 2.0F);
      decoBounds = imageEditView.displayRect;
      Rect clipRect = new Rect(0, 0, width, height);
      imageEditView.setClipRect(clipRect);
      float pictureAspectRatio = (float) width / height;
      float containerAspectRatio = contentWidth / contentHeight;
      float zoomFactor = 1.0F;
      // Aspect ratios within 0.05 keep zoom at 1. Otherwise the zoom covers half the mismatch. A
      // 1500x1500 package over a 3000x4000 image: the content width at package height is 1125, so
      // zoom = 1 + (1500/1125 - 1)/2 ≈ 1.167.
      if (Math.abs(pictureAspectRatio - containerAspectRatio) > 0.05F) {
        if (containerAspectRatio < pictureAspectRatio) {
          float contentDisplayWidth = contentWidth * (height / contentHeight);
          zoomFactor = 1.0F + (width / contentDisplayWidth - 1.0F) / 2.0F;
        } else {
          float contentDisplayHeight = contentHeight * (width / contentWidth);
          zoomFactor = 1.0F + (height / contentDisplayHeight - 1.0F) / 2.0F;
        }
      }
      fitContent(zoomFactor);
      viewController.setOffset(0.0F, 0.0F);
      // The buffer is flagged for SVG packages, then labelled and bounded so the cache knows what
      // it holds.
      if (entry.isSvg("item")) {
        cache.setFlagged(bufferIndex);
      }
      cache.setLabel(bufferIndex, entry.getImageFile("item"));
      cache.setBounds(bufferIndex, clipRect);
      imageEditView.requestSwap();
      hasAppliedItem = true;
      appliedEntry = entry;
      // Pinch and pan stop while a package is applied; the clear path turns them back on.
      touchController.enabled = false;
      appliedItemId = Integer.toString(entry.getKey());
    }
  }
}
