/*
 * Shows a bottom editor panel that holds a scrollable tray of collage frame thumbnails, plus a
 * shared preview button taken from the render view. The panel's column count moves between the
 * tray and a rotating dial: dial events and setMode both push the count into the tray, and getSlot
 * reads it back. Drawing uses two passes. The tray lists are clipped to a scissor band, and every
 * other child is drawn afterwards without clipping, so those children sit on top.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;
import android.opengl.GLES20;

import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.RotatingDial;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.camera.PreviewSprite;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;

import javax.microedition.khronos.opengles.GL10;

public final class ItemStrip extends EditorItem {
  private PreviewSprite stripView;
  private ItemTray thumbnailTray;
  private int itemsPerRow = 2;
  /**
   * Set once from the constructor's mode; it picks which shared thumbnail button this strip takes
   * from the render view.
   */
  private boolean fixedLayout;

  public ItemStrip(Context context, int id, ItemTray.LayoutMode mode, SimpleProductData productData) {
    super(context, id, productData);
    thumbnailTray = new ItemTray(mContext, itemId, mode, BrushManager.Category2.CollageFrame.category);
    addChildOrHide(thumbnailTray, false);
    fixedLayout = mode == ItemTray.LayoutMode.fixed;
  }

  @Override public final void initLayout() {
    // The selected flag makes the button lookup and addChild happen only once, so the shared
    // sprite is never added twice. Later calls only reposition it and relayout the panel.
    if (!selected) {
      selected = true;
      stripView = renderView.thumbnailButtons[fixedLayout ? 2 : 3];
      stripView.initLayout();
      addChild(stripView);
    }
    stripView.itemId = 517;
    stripView.setPosition(61, 47.5F);
    // The panel is a full-width band 90 high, placed 64 above the parent's bottom edge. For
    // example, a parent 800 high gives y = 800 - 64 - 90 = 646.
    setLayout(0.0F, parent.getHeight() - 64.0F - 90.0F, parent.getWidth(), 90.0F, 0.0F, 0.0F);
    thumbnailTray.endScroll();
  }

  @Override public final void draw(GL10 gl) {
    drawSelf(gl, updateTransition(gl));
    float absY = getAbsoluteY(),
          absX =  getAbsoluteX();
    renderView.fillRect(absX, absY, getWidth(), getHeight(), 0.13333334F, 0.13333334F, 0.13333334F, 1.0F);
    // glScissor takes screen pixels, so scene coordinates are divided by screenScale. The clip
    // height is a fixed 154 scene units, starting at the confirm dialog's panel height.
    GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
    GLES20.glScissor((int) (thumbnailTray.getAbsoluteX() / RenderView.screenScale),
        (int) (ConfirmDialog.panelHeight / RenderView.screenScale),
        (int) (thumbnailTray.getWidth() / RenderView.screenScale),
        (int) (154.0F / RenderView.screenScale));
    int child = getChildCount();
    for (int i = 0; i < child; i++) {
      SceneNode node = getChild(i);
      // Only list children that are showing are drawn inside the clip. The second loop draws all
      // non-list children, whether showing or not, after clipping is turned off.
      if (node.isShowing() && node instanceof TemplateListBase) {
        node.draw(gl);
      }
    }
    GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    child = getChildCount();
    for (int i = 0; i < child; i++) {
      SceneNode node = getChild(i);
      if (!(node instanceof TemplateListBase)) {
        node.draw(gl);
      }
    }
  }

  @Override public final void releaseGl(GL10 gl) {
    thumbnailTray.drawItems(gl);
  }

  @Override public final void onLoadFailed() {
  }

  @Override public final void setVisibilityAnimated(Visibility v, boolean immediate) {
    super.setVisibilityAnimated(v, immediate);
    if (v == Visibility.VISIBLE) {
      thumbnailTray.setVisibilityAnimated(v, immediate);
    }
  }

  @Override public final boolean propagateEvent(SceneNode object, int event, int x, int y) {
    boolean notify = false;
    if (object instanceof PressButton) {
      notify = super.propagateEvent(object, event, x, y);
    } else if (object instanceof RotatingDial) {
      // The dial's event value becomes the column count directly, and the tray is switched to the
      // fixed layout mode.
      itemsPerRow = event;
      thumbnailTray.setLayout(itemsPerRow, ItemTray.LayoutMode.fixed);
    } else {
      notify = super.propagateEvent(object, event, x, y);
    }
    return notify;
  }

  @Override public final int getSlot() {
    return itemsPerRow;
  }

  @Override public final void setSlot(int slot) {
    setMode(slot, null);
  }

  @Override public final void setMode(int slot, ItemTray.LayoutMode layout) {
    // The slot is clamped to 2..9, so 12 becomes 9 and 0 becomes 2. With a null layout only the
    // column count changes, and the tray keeps its current mode.
    if (slot < 2) {
      slot = 2;
    } else if (slot > 9) {
      slot = 9;
    }
    itemsPerRow = slot;
    if (layout != null) {
      thumbnailTray.setLayout(itemsPerRow, layout);
    } else {
      thumbnailTray.setColumnCount(itemsPerRow);
    }
  }

  @Override public final void onProductLoaded(SimpleProductData product) {
  }
}
