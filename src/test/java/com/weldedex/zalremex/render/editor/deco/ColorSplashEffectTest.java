/*
 * Opens the colour-splash tool at xhdpi and checks that erase toggle 342 fits inside the preview.
 * It then paints a horizontal stroke and applies, expecting a ColorSplashFilter to be recorded.
 */
package com.weldedex.zalremex.render.editor.deco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.common.effect.ColorSplashFilter;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.ToggleButton;
import com.weldedex.zalremex.render.editor.ActionButton;
import com.weldedex.zalremex.render.editor.EditorScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Colour splash on a phone's screen, as the start runner shows it. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColorSplashEffectTest {
    @Test
    public void aSplashPaintedAndAppliedOnAPhoneScreenIsRecorded() throws Exception {
        EditorScreen editor = new EditorScreen("colorsplash");
        SceneNode erase = editor.node(ToggleButton.class, 342);
        // The toggle's bottom edge, its absolute Y less its pivot plus its height, must not pass
        // RenderView.previewHeight.
        assertTrue("the erase toggle lies on the screen",
                erase.getAbsoluteY() - erase.getPivotY() + erase.getHeight() <= RenderView.previewHeight);
        editor.touch(MotionEvent.ACTION_DOWN, 150, 300);
        // The stroke runs along y 300 from 150 to 330 in 10-unit moves, and it is applied with no
        // settle in between.
        for (int x = 160; x <= 330; x += 10) editor.touch(MotionEvent.ACTION_MOVE, x, 300);
        editor.touch(MotionEvent.ACTION_UP, 330, 300);
        editor.tap(editor.node(ActionButton.class, 903));
        assertEquals(ColorSplashFilter.class, EditorScreen.lastEdit().getClass());
    }
}
