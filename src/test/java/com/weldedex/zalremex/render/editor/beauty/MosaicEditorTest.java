package com.weldedex.zalremex.render.editor.beauty;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.common.effect.MosaicFilter;
import com.weldedex.zalremex.render.editor.ActionButton;
import com.weldedex.zalremex.render.editor.EditorScreen;
import com.weldedex.zalremex.render.editor.ImageCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MosaicEditorTest {
    /** The photo is plain grey, so its pixelated blocks stay grey; the working copy is what is saved. */
    @Test
    public void aStrokeIsPixelatedFromThePhotoAndApplied() throws Exception {
        EditorScreen editor = new EditorScreen("mosic");
        editor.touch(MotionEvent.ACTION_DOWN, 150, 300);
        editor.touch(MotionEvent.ACTION_MOVE, 240, 320);
        editor.touch(MotionEvent.ACTION_UP, 330, 340);
        editor.settle(500);
        editor.tap(editor.node(ActionButton.class, 903));

        assertEquals(MosaicFilter.class, EditorScreen.lastEdit().getClass());
        Bitmap working = ImageCache.getInstance(editor.view).getPrimaryBitmap();
        assertEquals(Color.GRAY, working.getPixel(240, 320));
    }
}
