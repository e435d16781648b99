/*
 * Tests long-pressing filter items in the editor's filter tool, driving an EditorScreen with taps
 * and held touches and checking FavoriteCache after each. A held press on an item of set 3 adds it
 * to the favourites. That item then appears inside the first FavoriteFilterList of set 0, where
 * another held press removes it. An item of the preset set 1 is refused with a toast. A hold that
 * ends in a cancel still counts, so the next hold toggles the favourite off.
 */
package com.weldedex.zalremex.render.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.xui.R;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.editor.decoration.PressableButton;
import com.weldedex.zalremex.render.editor.decoration.SetItemView;
import com.weldedex.zalremex.render.favorite.FavoriteCache;
import com.weldedex.zalremex.render.favorite.FavoriteFilterItem;
import com.weldedex.zalremex.render.favorite.FavoriteFilterList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FavoriteFilterTest {
    @Test
    public void aLongPressedFilterIsShownInTheFavouritesWhereALongPressRemovesIt() throws Exception {
        EditorScreen editor = new EditorScreen("filter");
        editor.tap(editor.node(SetItemView.class, 3));
        hold(editor, editor.node(FavoriteFilterItem.class, 19663));
        assertTrue(FavoriteCache.isFavorite(19663, false));

        // The favourites are reached through this button and set 0, where the item must appear
        // under the favourites list itself.
        editor.tap(editor.node(PressableButton.class, null));
        editor.tap(editor.node(SetItemView.class, 0));
        FavoriteFilterItem shown = editor.node(FavoriteFilterItem.class, 19663);
        assertSame(editor.node(FavoriteFilterList.class, 0), shown.getParent());

        hold(editor, shown);
        assertFalse(FavoriteCache.isFavorite(19663, false));
    }

    @Test
    public void anItemOfAPresetSetIsRefused() throws Exception {
        EditorScreen editor = new EditorScreen("filter");
        editor.tap(editor.node(SetItemView.class, 1));
        hold(editor, editor.node(FavoriteFilterItem.class, 19643));

        // A refused press leaves the cache unchanged, and the second favourites toast is the
        // latest one shown.
        assertFalse(FavoriteCache.isFavorite(19643, false));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.edit_filter_favorites_toast2),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLongPressThatEndsInACancelLeavesTheNextLongPressToRemoveTheFavourite() throws Exception {
        EditorScreen editor = new EditorScreen("filter");
        editor.tap(editor.node(SetItemView.class, 3));
        FavoriteFilterItem item = editor.node(FavoriteFilterItem.class, 19663);
        // The cancelled hold still adds the favourite, so the following hold that ends in
        // ACTION_UP is what removes it.
        hold(editor, item, MotionEvent.ACTION_CANCEL);
        assertTrue(FavoriteCache.isFavorite(19663, false));

        hold(editor, item, MotionEvent.ACTION_UP);
        assertFalse(FavoriteCache.isFavorite(19663, false));
    }

    private static void hold(EditorScreen editor, SceneNode node) throws Exception {
        hold(editor, node, MotionEvent.ACTION_UP);
    }

    /**
     * end is the action that finishes the touch, ACTION_UP or ACTION_CANCEL.
     */
    private static void hold(EditorScreen editor, SceneNode node, int end) throws Exception {
        // Absolute position minus pivot gives the node's left edge, and half its width reaches the
        // middle: absolute 300, pivot 50 and width 100 give 300.
        float x = node.getAbsoluteX() - node.getPivotX() + node.getWidth() / 2;
        float y = node.getAbsoluteY() - node.getPivotY() + node.getHeight() / 2;
        editor.touch(MotionEvent.ACTION_DOWN, x, y);
        // The touch stays down for 2500 ms so that the editor counts it as a long press before it
        // is released.
        editor.settle(2500);
        editor.touch(end, x, y);
        editor.settle(1000);
    }
}
