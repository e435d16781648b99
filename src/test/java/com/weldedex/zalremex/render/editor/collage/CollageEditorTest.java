package com.weldedex.zalremex.render.editor.collage;

import static org.junit.Assert.assertEquals;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.zalremex.render.editor.EditorScreen;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CollageEditorTest {
    @Test
    public void threeAndNinePhotosFromTheGalleryOpenOnTheirDefaultGridFrames() throws Exception {
        for (int[] count : new int[][] {{3, 2550002}, {9, 2556001}}) {
            EditorScreen editor = new EditorScreen("collage", count[0]);
            CollageEditor collage = editor.node(CollageEditor.class, null);
            Field view = CollageEditor.class.getDeclaredField("collageView");
            view.setAccessible(true);
            assertEquals(count[1], collage.frameItem.getKey());
            assertEquals(MultiItemEditor.class, view.get(collage).getClass());
        }
    }
}
