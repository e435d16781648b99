/*
 * Checks that choosing the filter item keyed 19642 from the second set and tapping the
 * ActionButton keyed 903 records a FilterEffect for that same key. The test compares the class and
 * key of the edit, not its pixels.
 */
package com.weldedex.zalremex.render.editor.deco2;

import static org.junit.Assert.assertEquals;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.common.effect.FilterEffect;
import com.weldedex.common.effect.ImageFilter;
import com.weldedex.zalremex.render.editor.ActionButton;
import com.weldedex.zalremex.render.editor.EditorScreen;
import com.weldedex.zalremex.render.editor.decoration.SetItemView;
import com.weldedex.zalremex.render.favorite.FavoriteFilterItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FilterEffectPanelTest {
    @Test
    public void aBasicFilterChosenFromItsSetIsAppliedToThePhoto() throws Exception {
        EditorScreen editor = new EditorScreen("filter");
        editor.settle(1500);
        // Index 1 picks the second set, while the border and light tests open index 0.
        editor.tap(editor.node(SetItemView.class, 1));
        editor.settle(1000);
        editor.tap(editor.node(FavoriteFilterItem.class, 19642));
        editor.tap(editor.node(ActionButton.class, 903));

        // The filters' pixel work is native; the stand-in hands the photo on, so the edit is checked.
        ImageFilter edit = EditorScreen.lastEdit();
        assertEquals(FilterEffect.class, edit.getClass());
        // The key on the recorded filterInfo must equal the key of the tapped FavoriteFilterItem,
        // which ties the edit to the chosen item.
        assertEquals(19642, ((FilterEffect) edit).filterInfo.getKey());
    }
}
