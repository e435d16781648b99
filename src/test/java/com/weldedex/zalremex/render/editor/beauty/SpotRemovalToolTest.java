/*
 * Opens the concealer tool and drags from (200, 300) through (220, 310) to (240, 320). It then
 * waits 500 ms, taps action button 903 and expects the edit read back through
 * EditorScreen.lastEdit to be a SpotRemoveFilter.
 */
package com.weldedex.zalremex.render.editor.beauty;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.common.effect.SpotRemoveFilter;
import com.weldedex.zalremex.render.editor.ActionButton;
import com.weldedex.zalremex.render.editor.EditorScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SpotRemovalToolTest {
    @Test
    public void aStrokeOverASpotIsAppliedAsASpotRemoval() throws Exception {
        EditorScreen editor = new EditorScreen("concealer");
        editor.touch(MotionEvent.ACTION_DOWN, 200, 300);
        editor.touch(MotionEvent.ACTION_MOVE, 220, 310);
        editor.touch(MotionEvent.ACTION_UP, 240, 320);
        // The 500 ms settle lets the scene run after the stroke's ACTION_UP and before the apply
        // tap.
        editor.settle(500);
        editor.tap(editor.node(ActionButton.class, 903));
        assertEquals(SpotRemoveFilter.class, EditorScreen.lastEdit().getClass());
    }
}
