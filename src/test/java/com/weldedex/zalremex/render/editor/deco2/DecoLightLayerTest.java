/*
 * Checks the light tool: the first set's StickerView keyed 16395 is placed and the ActionButton
 * keyed 903 is tapped. The recorded edit, applied to a gray 480 by 640 bitmap, must raise the red
 * value at the centre and leave the corner pixel gray.
 */
package com.weldedex.zalremex.render.editor.deco2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.common.effect.ImageFilter;
import com.weldedex.zalremex.render.editor.ActionButton;
import com.weldedex.zalremex.render.editor.EditorScreen;
import com.weldedex.zalremex.render.editor.decoration.SetItemView;
import com.weldedex.zalremex.render.editor.decoration.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DecoLightLayerTest {
    @Test
    public void aLightFromTheColourSetBrightensThePhoto() throws Exception {
        EditorScreen editor = new EditorScreen("light");
        editor.settle(1500);
        editor.tap(editor.node(SetItemView.class, 0));
        editor.settle(1000);
        editor.tap(editor.node(StickerView.class, 16395));
        editor.tap(editor.node(ActionButton.class, 903));

        ImageFilter edit = EditorScreen.lastEdit();
        Bitmap photo = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        Bitmap saved = edit.apply(photo);
        // Color.GRAY has equal red, green and blue, so a higher red value at the centre shows the
        // light added brightness there.
        assertTrue(Color.red(saved.getPixel(240, 320)) > Color.red(Color.GRAY));
        // The corner at (2, 2) must be untouched, so the light affects only part of the photo, not
        // all of it.
        assertEquals(Color.GRAY, saved.getPixel(2, 2));
    }
}
