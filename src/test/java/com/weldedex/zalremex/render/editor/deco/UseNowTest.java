/*
 * Checks that the shop's Use now brings the sticker tool to the item's category by two routes. In
 * the first, a CLEAR_TOP and SINGLE_TOP intent carrying a SimpleProductData is handed to an editor
 * that is already open, through onNewIntent. In the second, the gallery is opened in pick mode
 * with the item, a photo is chosen, and the extras of the activity the gallery starts are used to
 * build a new editor. Both routes end by reading the category of the DecoSectionView.
 */
package com.weldedex.zalremex.render.editor.deco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.camera.photoalbum.PhotoBoxActivity;
import com.weldedex.camera.photoalbum.data.ThumbImageItem;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.editor.EditorScreen;
import com.weldedex.zalremex.render.editor.decoration.CategoryInfo;
import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class UseNowTest {
    @Test
    public void useNowInTheShopBringsTheOpenStickerDrawerToTheItemsSet() throws Exception {
        EditorScreen editor = new EditorScreen("sticker");
        editor.settle(2000);
        DecoPanel2 drawer = editor.node(DecoPanel2.class, null);
        // The drawer's last category is the target. The assertion on the next line confirms the
        // editor did not open on it, otherwise the final check would pass without Use now doing
        // anything.
        CategoryInfo set = drawer.categories.get(drawer.categories.size() - 1);
        assertNotEquals(set.categoryId, editor.node(DecoSectionView.class, null).category.categoryId);

        // the intent as the shop's "Use now" sends it, delivered to the running screen as a phone does
        SimpleProductData item = new SimpleProductData();
        item.setIsUseNowItem(true);
        item.setCategoryId(set.categoryId);
        // With CLEAR_TOP and SINGLE_TOP, a running instance receives the intent in onNewIntent
        // instead of being created again. callActivityOnNewIntent delivers the intent that way
        // directly.
        Intent useNow = new Intent(editor.activity, ZalremexCamera.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("byUseNow", true).putExtra("workingType", "sticker").putExtra(SimpleProductData.KEY, item);
        // The Instrumentation is used only to call onNewIntent on the activity the editor already
        // holds.
        new Instrumentation().callActivityOnNewIntent(editor.activity, useNow);
        editor.settle(1000);
        assertEquals(set.categoryId, editor.node(DecoSectionView.class, null).category.categoryId);
    }

    @Test
    public void useNowThroughTheGalleryOpensTheNewEditorOnTheItemsSet() throws Exception {
        // the shop's "Use now" when no editor waits for it: the gallery picks a photo for the tool
        SimpleProductData item = new SimpleProductData();
        item.setIsUseNowItem(true);
        // The category id "frame" is the same value the final assertion expects from the new
        // editor.
        item.setCategoryId("frame");
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), PhotoBoxActivity.class).setAction("zalremex.gallery.action.PICK")
                .putExtra("from", 4).putExtra("com.weldedex.camera.EXTRA_TARGET", "sticker").putExtra(SimpleProductData.KEY, item);
        // setup takes the gallery through create, start and resume with the pick intent, so the
        // extras are read as the gallery starts.
        PhotoBoxActivity gallery = Robolectric.buildActivity(PhotoBoxActivity.class, pick).setup().get();
        ThumbImageItem photo = new ThumbImageItem();
        photo.path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo0.jpg").getPath();
        // Selecting the photo makes the gallery start the next activity. The test reads that
        // intent through the shadow rather than launching it.
        gallery.selectItem(photo, 0, null, true);

        // The extras the gallery put on its started intent, including the product item, are passed
        // to the new editor.
        EditorScreen editor = new EditorScreen("sticker", 1, shadowOf(gallery).getNextStartedActivity().getExtras());
        editor.settle(2000);
        assertEquals("frame", editor.node(DecoSectionView.class, null).category.categoryId);
    }
}
