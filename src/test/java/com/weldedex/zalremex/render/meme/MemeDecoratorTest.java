/*
 * Checks the meme tool, reached from the photo edit layer. The test dismisses the first dialog,
 * taps the first RotatableSprite to open a TextWriteDialog, types "TOP", and confirms. After the
 * ActionButton keyed 903, the recorded edit must be a MemeEffect that changes pixels on gray.
 */
package com.weldedex.zalremex.render.meme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.EditText;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.common.effect.ImageFilter;
import com.weldedex.common.effect.MemeEffect;
import com.weldedex.xui.R;
import com.weldedex.zalremex.render.editor.ActionButton;
import com.weldedex.zalremex.render.editor.EditorScreen;
import com.weldedex.zalremex.render.editor.PhotoEditLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MemeDecoratorTest {
    @Test
    public void aCaptionTypedOnTheTopLineIsDrawnOntoThePhoto() throws Exception {
        EditorScreen editor = new EditorScreen("edit");
        editor.node(PhotoEditLayer.class, null).propagateEvent(null, 334, 0, 0); // the menu's meme item
        editor.settle(1500);
        // The tip dialog is dismissed before the tap, so the dialog returned afterwards is the one
        // the tap opened.
        ShadowDialog.getLatestDialog().dismiss(); // the first-use tip
        editor.tap(editor.node(RotatableSprite.class, 0));
        // The cast expects the tap on the sprite to have shown a TextWriteDialog as the latest
        // dialog.
        TextWriteDialog dialog = (TextWriteDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text_write_text)).setText("TOP");
        // The text is confirmed with the dialog's bottom OK button. The settle lets the caption
        // reach the sprite before the edit is taken.
        dialog.findViewById(R.id.meme_btn_bottom_ok).performClick();
        editor.settle(500);
        editor.tap(editor.node(ActionButton.class, 903));

        ImageFilter edit = EditorScreen.lastEdit();
        assertEquals(MemeEffect.class, edit.getClass());
        // Any non-zero count of changed pixels shows the caption was drawn by the edit.
        int changed = EditorScreen.changedPixelsOnGrey(edit, 2);
        assertNotEquals(0, changed);
    }
}
