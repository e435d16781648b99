/*
 * Checks the border tool. One test picks the first set, taps the StickerView keyed 164212, and
 * taps the ActionButton keyed 903, then applies the recorded edit to a gray 480 by 640 bitmap: the
 * left edge turns white and the centre stays gray. The other test builds a FrameFilter directly
 * for the same item with BlendSettings(5, true, 0) and checks that the centre stays gray.
 */
package com.weldedex.zalremex.render.editor.deco2;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.common.effect.FrameFilter;
import com.weldedex.common.effect.ImageFilter;
import com.weldedex.zalremex.BrushManager;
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
public class BorderPanelTest {
    @Test
    public void aBorderFromTheSimpleSetFramesThePhoto() throws Exception {
        EditorScreen editor = new EditorScreen("border");
        editor.settle(1500);
        editor.tap(editor.node(SetItemView.class, 0));
        editor.settle(1000);
        // 164212 is the same item key the second test fetches from BrushManager.
        editor.tap(editor.node(StickerView.class, 164212));
        editor.tap(editor.node(ActionButton.class, 903));

        ImageFilter edit = EditorScreen.lastEdit();
        // The edit is applied to a fresh gray bitmap of known size, so the pixel checks do not
        // depend on the editor's own photo.
        Bitmap photo = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        Bitmap saved = edit.apply(photo);
        // (2, 320) is near the left edge at mid-height, inside the border, which must be white.
        // (240, 320) is the exact centre of 480 by 640 and must stay gray.
        assertEquals(Color.WHITE, saved.getPixel(2, 320));
        assertEquals(Color.GRAY, saved.getPixel(240, 320));
    }

    /** A set whose info asks for nine slices and the overlay blend frames the photo, which stays inside. */
    @Test
    public void aNineSliceOverlayBorderKeepsThePhotoInside() throws Exception {
        EditorScreen editor = new EditorScreen("border");
        editor.settle(1500);
        // The Rect matches the 480 by 640 bitmap the filter is applied to.
        ImageFilter edit = new FrameFilter(editor.activity, new BlendSettings(5, true, 0),
                BrushManager.getInstance().getItem(164212), new Rect(0, 0, 480, 640));
        Bitmap photo = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        // Only the centre is sampled, so the test asserts that the photo shows through inside the
        // border.
        assertEquals(Color.GRAY, edit.apply(photo).getPixel(240, 320));
    }
}
