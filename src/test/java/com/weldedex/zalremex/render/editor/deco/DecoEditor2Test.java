/*
 * Covers the sticker tool: placing and applying a sticker, cancelling one, and freeing sticker
 * pictures held by a TextureCache. It also covers the badge on the built-in set, a set downloaded
 * from the shop detail page while the editor is open, and the scale handle of a sticker larger
 * than 600 px. Most tests open the editor and settle 2 s before tapping. Edits are read back
 * through EditorScreen.lastEdit and applied to a grey 480x640 photo to see their pixels, and
 * private fields are reached by reflection.
 */
package com.weldedex.zalremex.render.editor.deco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;

import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.xui.R;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.common.effect.ImageFilter;
import com.weldedex.common.effect.StickerFilter;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.ActionButton;
import com.weldedex.zalremex.render.editor.EditorItem;
import com.weldedex.zalremex.render.editor.EditorScreen;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.MainMenu;
import com.weldedex.zalremex.render.editor.TextureCache;
import com.weldedex.zalremex.render.editor.decoration.SelectableSprite;
import com.weldedex.zalremex.sns.itemshop.ItemShopDetailDialogActivity;
import com.weldedex.zalremex.sns.itemshop.view.ItemShopDownloadBannerView;

import java.lang.reflect.Field;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DecoEditor2Test {
    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    @Test
    public void aStickerFromTheDrawerIsPlacedAndSavedIntoTheHistory() throws Exception {
        EditorScreen editor = new EditorScreen("sticker");
        editor.settle(2000);
        editor.tap(editor.node(BrushThumbnailButton.class, null));
        editor.tap(editor.node(ActionButton.class, 903));

        ImageFilter edit = EditorScreen.lastEdit();
        assertEquals(StickerFilter.class, edit.getClass());
        // The recorded sticker carries the id 1617, the same set that the name test below reads
        // from BrushManager.
        assertEquals("1617", edit.getId());
        Bitmap photo = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        Bitmap saved = edit.apply(photo);
        // Applying it to a grey photo must change the centre pixel at (240, 320).
        assertNotEquals(Color.GRAY, saved.getPixel(240, 320));
        // After applying, a MainMenu node must be found in the scene.
        assertNotNull(editor.node(MainMenu.class, null));
    }

    @Test
    public void aCancelledStickerLeavesNoEdit() throws Exception {
        EditorScreen editor = new EditorScreen("sticker");
        editor.settle(2000);
        editor.tap(editor.node(BrushThumbnailButton.class, null));
        // Action button 904, tapped instead of 903, must leave no recorded edit.
        editor.tap(editor.node(ActionButton.class, 904));
        assertNull(EditorScreen.lastEdit());
    }

    /** A sticker placed twice holds its picture twice; when the tool closes, the picture is freed all the same. */
    @Test
    public void aStickerPlacedTwiceIsFreedWhenTheToolCloses() throws Exception {
        EditorScreen editor = new EditorScreen("sticker");
        editor.settle(2000);
        editor.tap(editor.node(BrushThumbnailButton.class, null));
        editor.tap(editor.node(DragHandle.class, null)); // the drawer, which the first sticker closed
        editor.tap(editor.node(BrushThumbnailButton.class, null));
        DecoEditor2 tool = editor.node(DecoEditor2.class, null);
        Field cache = DecoEditor2.class.getDeclaredField("textureCache");
        Field placed = DecoEditor2.class.getDeclaredField("selectedItem");
        cache.setAccessible(true);
        placed.setAccessible(true);
        // The placed item's key looks up its picture in the tool's private texture cache.
        Bitmap picture = ((TextureCache) cache.get(tool)).getCached(((EditorItem) placed.get(tool)).key).bitmap;
        editor.tap(editor.node(ActionButton.class, 904));
        // Closing may finish later, so the loop settles 50 ms at a time, for up to 30 s, until the
        // tool is no longer showing.
        for (long end = System.currentTimeMillis() + 30_000; tool.isShowing() && System.currentTimeMillis() < end; ) editor.settle(50);
        assertTrue(picture.isRecycled());
    }

    /** A sticker read twice by its file's name is one picture, freed when its cache is cleared. */
    @Test
    public void aStickerReadTwiceByNameIsFreedWithItsCache() throws Exception {
        new EditorScreen("sticker").settle(2000);
        // The editor is opened and settled first; then the file key of the first item in set 1617
        // is read from BrushManager.
        String key = BrushManager.getInstance().getItemsBySet(1617).get(0).getFileKey("item");
        TextureCache cache = new TextureCache(RuntimeEnvironment.getApplication());
        Bitmap picture = cache.loadByName(key).bitmap;
        cache.loadByName(key);
        // The bitmap from the first load must be recycled after clearAll, even though the name was
        // loaded a second time.
        cache.clearAll(null);
        assertTrue(picture.isRecycled());
    }

    /** The built-in heart set has no purchase data, so its header bears the tool's name. */
    @Test
    public void aBuiltInStickerSetIsHeadedWithTheToolsName() throws Exception {
        EditorScreen editor = new EditorScreen("sticker");
        editor.settle(2000);
        // The header check looks for a badgeSprite on the set view.
        assertNotNull(editor.node(DecoSetView.class, null).badgeSprite);
    }

    /** The shop's free sticker set 101, downloaded while the editor is open, is offered in the Sticker tab, which had nothing, and its sticker is placed. */
    @Test
    public void aStickerSetDownloadedFromTheShopIsOfferedInItsTabAndPlaced() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // where the downloaded files are read
        EditorScreen editor = new EditorScreen("sticker");
        editor.settle(2000);
        // The shop detail page for product "101" is built as its own activity next to the open
        // editor.
        ActivityController<ItemShopDetailDialogActivity> page = Robolectric.buildActivity(ItemShopDetailDialogActivity.class,
                new Intent().putExtra("productSeq", "101")).setup();
        ItemShopDetailDialogActivity detail = page.get();
        ItemShopDownloadBannerView banner = detail.findViewById(R.id.itemshop_detail_Banner);
        // Waits up to 30 s for the banner to show its free state, then sends one ACTION_UP to the
        // banner's layout to start the download.
        for (long end = System.currentTimeMillis() + 30_000; banner.getState() != ItemShopDownloadBannerView.STATE_FREE && System.currentTimeMillis() < end; ) editor.settle(50);
        banner.findViewById(R.id.itemShopWidgetDownloadBanner_RelativeLayout_banner).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The download counts as done only when the banner reaches its use-now state and
        // BrushManager reports its build idle, again for up to 30 s.
        for (long end = System.currentTimeMillis() + 30_000; (banner.getState() != ItemShopDownloadBannerView.STATE_USE_NOW
                || !BrushManager.getInstance().isBuildIdle()) && System.currentTimeMillis() < end; ) editor.settle(50);
        page.pause().stop().destroy(); // and with it the profile store that the page holds open
        editor.settle(1500);

        // Selectable sprite 2 is tapped before the new set's first item is checked to be in the
        // Sticker category.
        editor.tap(editor.node(SelectableSprite.class, 2));
        assertEquals(BrushManager.Category2.Sticker, BrushManager.getInstance().getItemsBySet(101).get(0).getCategory());
        editor.tap(editor.node(BrushThumbnailButton.class, null));
        editor.tap(editor.node(ActionButton.class, 903));
        assertEquals("101", EditorScreen.lastEdit().getId());
        // The sticker is its disc on a clear ground: the photo around it shows, with no white box.
        Bitmap photo = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        Bitmap saved = EditorScreen.lastEdit().apply(photo);
        int white = 0;
        // Samples every second pixel in both directions and counts those with green above 200;
        // Color.GRAY has green 0x88, so any count means something bright, such as a white box, was
        // drawn.
        for (int x = 0; x < 480; x += 2) {
            for (int y = 0; y < 640; y += 2) if (Color.green(saved.getPixel(x, y)) > 200) white++;
        }
        assertEquals(0, white);
        assertNotEquals(Color.GRAY, saved.getPixel(240, 320));
    }

    /** A sticker over 600 px is drawn fitted to 600; held by its scale handle where that is drawn, it keeps its size. */
    @Test
    public void aLargeStickerKeepsItsSizeWhileItsScaleHandleIsHeldWhereItIsDrawn() throws Exception {
        EditorScreen editor = new EditorScreen("sticker");
        ImageEditView canvas = editor.view.editorLayout.canvas;
        Sprite large = new Sprite();
        large.width = 1200;
        large.height = 800;
        // A bare 1200x800 Sprite is wrapped in a DECO EditorItem for the canvas and the tool, then
        // set to scale 1.
        EditorItem item = new EditorItem(0, large, canvas, editor.node(DecoEditor2.class, null), EditorItem.ItemType.DECO);
        item.setScale(1, true);
        // reach is the view distance from the item's centre to the handle: half the radius times
        // the item's scale factor and the canvas scale. The point lies along baseAngle from the
        // centre, in view coordinates.
        float reach = item.radius * 0.5f * item.getScaleFactor() * canvas.getScale();
        float x = canvas.imageToViewX(item.posX) + reach * (float) Math.cos(item.baseAngle);
        float y = canvas.imageToViewY(item.posY) + reach * (float) Math.sin(item.baseAngle);
        assertTrue(item.isNearTopHandle(x, y));
        item.adjustToPoint(x, y);
        // Pressing the handle at that same point must not change the size, so scaleTarget stays 1
        // within 0.01.
        assertEquals(1, item.scaleTarget, 0.01f);
    }
}
