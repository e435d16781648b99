package com.weldedex.zalremex.render.editor.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.MotionEvent;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.common.effect.ImageFilter;
import com.weldedex.zalremex.render.editor.ActionButton;
import com.weldedex.zalremex.render.editor.EditorScreen;
import com.weldedex.zalremex.render.editor.decoration.SetItemView;
import com.weldedex.zalremex.render.editor.decoration.StickerView;
import com.weldedex.zalremex.render.editor.sticker.StickerEditorBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The beauty menu's hair and makeup tools on a photo without a detected face: the user marks the
 * face with the guides, then places the built-in set's item, which the saved edit draws.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BeautyMakeupEditorTest {
    /** Opens the tool, marks the face by touch and places the one item of the built-in set. */
    private static ImageFilter applyBuiltInItem(String tool, int item) throws Exception {
        EditorScreen editor = new EditorScreen(tool);
        for (long end = System.currentTimeMillis() + 30_000; ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end; ) editor.settle(200);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        editor.settle(500);
        // a touch on the left eye guide, where it is drawn, then the guides' confirm button
        editor.touch(MotionEvent.ACTION_DOWN, 204, 340);
        editor.touch(MotionEvent.ACTION_UP, 204, 340);
        editor.settle(300);
        editor.tap(editor.node(StickerEditorBase.SlideButton.class, 2003));
        editor.settle(500);
        editor.tap(editor.node(SetItemView.class, 0));
        editor.settle(1000);
        editor.tap(editor.node(StickerView.class, item));
        editor.tap(editor.node(ActionButton.class, 903));
        return EditorScreen.lastEdit();
    }

    @Test
    public void aMakeupItemIsDrawnIntoTheSavedPhoto() throws Exception {
        ImageFilter edit = applyBuiltInItem("makeup", 19031);
        assertEquals(ImageFilter.EffectType.MAKEUP, edit.type);
        assertTrue(EditorScreen.changedPixelsOnGrey(edit, 4) > 0);
    }

    @Test
    public void aHairColourIsDrawnIntoTheSavedPhoto() throws Exception {
        ImageFilter edit = applyBuiltInItem("hair", 16451);
        assertEquals(ImageFilter.EffectType.HAIR, edit.type);
        assertTrue(EditorScreen.changedPixelsOnGrey(edit, 4) > 0);
    }
}
