package com.weldedex.zalremex.render.editor.deco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.common.effect.ImageFilter;
import com.weldedex.common.effect.StickerFilter;
import com.weldedex.zalremex.render.editor.ActionButton;
import com.weldedex.zalremex.render.editor.EditorScreen;
import com.weldedex.zalremex.render.editor.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DecoEditor2Test {
    @Test
    public void aStickerFromTheDrawerIsPlacedAndSavedIntoTheHistory() throws Exception {
        EditorScreen editor = new EditorScreen("sticker");
        editor.settle(2000);
        editor.tap(editor.node(BrushThumbnailButton.class, null));
        editor.tap(editor.node(ActionButton.class, 903));

        ImageFilter edit = EditorScreen.lastEdit();
        assertEquals(StickerFilter.class, edit.getClass());
        assertEquals("1617", edit.getId());
        Bitmap photo = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        Bitmap saved = edit.apply(photo);
        assertNotEquals(Color.GRAY, saved.getPixel(240, 320));
        assertNotNull(editor.node(MainMenu.class, null));
    }

    @Test
    public void aCancelledStickerLeavesNoEdit() throws Exception {
        EditorScreen editor = new EditorScreen("sticker");
        editor.settle(2000);
        editor.tap(editor.node(BrushThumbnailButton.class, null));
        editor.tap(editor.node(ActionButton.class, 904));
        assertNull(EditorScreen.lastEdit());
    }
}
