/*
 * Lists the collage frame items that match a column count and a layout mode. Changing either value
 * clears loadingDisabled, which lets isReady start a new prepareItems pass. That pass resolves
 * frame ids on a worker thread into nextItems and then raises reloadRequested. loadItems then
 * turns nextItems into SpriteItem nodes and raises rebuildRequested. processItem gives each node a
 * 64x64 thumbnail, and isSelected compares each entry with the parent editor's color data.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.weldedex.zalremex.BrushManager.ItemEntry;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;

import java.util.ArrayList;

public final class ItemTray extends TemplateListBase {
  private int columnCount = 2;

  private LayoutMode layoutMode = LayoutMode.fixed;

  /**
   * Ready only when the settings have changed since the last prepareItems and the category manager
   * is not building.
   */
  @Override protected final boolean isReady() {
    return !loadingDisabled && categoryManager.isBuildIdle();
  }

  public enum LayoutMode {
    fixed, free,
  }

  public ItemTray(Context context, int id, LayoutMode mode, String category) {
    super(context, id, category);
    // Every tray starts at 2 columns; the constructor only chooses the mode.
    setLayout(2, mode);
  }

  public final void setLayout(int itemsPerRow, LayoutMode newMode) {
    setColumnCount(itemsPerRow);
    // Setting the same count and mode again leaves loading blocked, so no reload happens.
    if (layoutMode != newMode) loadingDisabled = false;
    layoutMode = newMode;
  }

  public final void setColumnCount(int itemsPerRow) {
    if (columnCount != itemsPerRow) loadingDisabled = false;
    columnCount = itemsPerRow;
  }

  @Override protected final void prepareItems() {
    // Blocks reloading until the column count or layout mode changes. nextItems is filled on a
    // background thread, and reloadRequested is raised only after the list is complete.
    loadingDisabled = true;
    new Thread(() -> {
      if (nextItems == null) nextItems = new ArrayList<ItemEntry>();
      else nextItems.clear();

      for (int itemId : CollageEditor.getFrameIds(columnCount, layoutMode)) {
        ItemEntry item = categoryManager.getItem(itemId);
        // Ids the category manager does not know are skipped, so the list can be shorter than the
        // id list.
        if (item != null) nextItems.add(item);
      }
      reloadRequested = true;
    }).start();
  }

  @Override protected final void loadItems() {
    pendingItems.clear();
    for (int i = 0; i < nextItems.size(); ++i) {
      ItemEntry item = (ItemEntry) nextItems.get(i);
      // Each node uses its list index as its id. The entry goes into userData so that processItem
      // and isSelected can read it back.
      TexturedItem node = new SpriteItem(mContext, i, itemWidth, getItemHeight(),
          RenderView.SPRITE.get(SR.edit_listitem_btn2_nor),
          RenderView.SPRITE.get(SR.edit_listitem_btn_tap));
      node.userData = item;
      pendingItems.add(node);
    }

    rebuildRequested = true;
  }

  @Override protected final void onBeforeLayout() {

  }

  @Override protected final void processItem(TexturedItem item) {
    final Bitmap onBitmap = ((ItemEntry)item.userData).getOnBitmap(mContext);
    if (onBitmap == null) return;

    // The source bitmap is centered on a 64x64 canvas. For example, a 48x48 source is drawn at (8,
    // 8), and a 100x100 source at (-18, -18), which crops it evenly. The source is recycled right
    // after the copy.
    Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
    new Canvas(bitmap).drawBitmap(onBitmap,
        (bitmap.getWidth() - onBitmap.getWidth()) / 2.0F,
        (bitmap.getHeight() - onBitmap.getHeight()) / 2.0F,
        null);
    onBitmap.recycle();
    item.setImageBitmap(bitmap);
  }

  @Override public final boolean isSelected(TexturedItem item) {
    ItemEntry colorItem = ((EditorItem)getParent()).getColorData();
    // The parent must be an EditorItem. An item counts as selected only when the parent's color
    // entry has the same key; with no color data, nothing is selected.
    return colorItem != null && colorItem.getKey() == ((ItemEntry)item.userData).getKey();
  }
}
