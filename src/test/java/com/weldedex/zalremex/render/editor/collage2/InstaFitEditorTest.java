package com.weldedex.zalremex.render.editor.collage2;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.common.effect.InstaFitEffect;
import com.weldedex.zalremex.render.editor.ActionButton;
import com.weldedex.zalremex.render.editor.EditorScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class InstaFitEditorTest {
    @Test
    public void thePhotoIsFittedIntoASquareAndApplied() throws Exception {
        EditorScreen editor = new EditorScreen("instafit");
        editor.settle(1000);
        editor.tap(editor.node(ActionButton.class, 903));
        InstaFitEffect edit = (InstaFitEffect) EditorScreen.lastEdit();
        Bitmap fitted = edit.apply(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888));
        assertEquals(fitted.getWidth(), fitted.getHeight());
    }
}
