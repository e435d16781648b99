/*
 * Draws one horizontal brush stroke, optionally undoes it with toggle 300, applies through action
 * button 903 and counts what the recorded BrushFilter changes on a grey image. The stroke alone
 * must change pixels; the undone stroke must change none.
 */
package com.weldedex.zalremex.render.editor.deco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.MotionEvent;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.common.effect.BrushFilter;
import com.weldedex.common.effect.ImageFilter;
import com.weldedex.zalremex.render.editor.ActionButton;
import com.weldedex.zalremex.render.editor.EditorScreen;
import com.weldedex.zalremex.render.editor.TogglePanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DecoBrushEditorTest {
    /** Draws one stroke across the photo, undoes it when asked, applies, and counts the changed pixels. */
    private static int strokeAndApply(boolean undo) throws Exception {
        EditorScreen editor = new EditorScreen("brush");
        editor.touch(MotionEvent.ACTION_DOWN, 160, 300);
        // Moves go in 10-unit steps from 170 to 320 along y 300.
        for (int x = 170; x <= 320; x += 10) editor.touch(MotionEvent.ACTION_MOVE, x, 300);
        editor.touch(MotionEvent.ACTION_UP, 320, 300);
        editor.settle(300);
        // The undo tap follows the 300 ms settle after the stroke's ACTION_UP.
        if (undo) editor.tap(editor.node(TogglePanel.ToggleButton.class, 300));
        editor.tap(editor.node(ActionButton.class, 903));

        ImageFilter edit = EditorScreen.lastEdit();
        assertEquals(BrushFilter.class, edit.getClass());
        // The count comes from EditorScreen.changedPixelsOnGrey, with the 4 passed as is; the two
        // tests compare it only with zero.
        int changed = EditorScreen.changedPixelsOnGrey(edit, 4);
        return changed;
    }

    @Test
    public void aStrokeWithTheDefaultBrushIsAppliedToThePhoto() throws Exception {
        assertNotEquals(0, strokeAndApply(false));
    }

    @Test
    public void anUndoneStrokeLeavesThePhotoAsItWas() throws Exception {
        assertEquals(0, strokeAndApply(true));
    }
}
