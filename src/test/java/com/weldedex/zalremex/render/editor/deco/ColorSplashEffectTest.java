package com.weldedex.zalremex.render.editor.deco;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.common.effect.ColorSplashFilter;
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
        editor.touch(MotionEvent.ACTION_DOWN, 150, 300);
        for (int x = 160; x <= 330; x += 10) editor.touch(MotionEvent.ACTION_MOVE, x, 300);
        editor.touch(MotionEvent.ACTION_UP, 330, 300);
        editor.tap(editor.node(ActionButton.class, 903));
        assertEquals(ColorSplashFilter.class, EditorScreen.lastEdit().getClass());
    }
}
