package com.weldedex.zalremex.render.editor.collage;

import static org.junit.Assert.assertEquals;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.common.effect.CollageFilter;
import com.weldedex.zalremex.render.editor.ActionButton;
import com.weldedex.zalremex.render.editor.EditorScreen;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CollageEditorTest {
    @Test
    public void twoPhotosFromTheGalleryFillTheDefaultGridAndAreApplied() throws Exception {
        EditorScreen editor = new EditorScreen("collage", 2);
        editor.settle(1500);
        CollageEditor collage = editor.node(CollageEditor.class, null);
        Field view = CollageEditor.class.getDeclaredField("collageView");
        view.setAccessible(true);
        ImageEditor grid = (ImageEditor) view.get(collage);
        assertEquals(MultiItemEditor.class, grid.getClass());
        assertEquals(2, grid.getSlot());
        assertEquals(Arrays.asList("CURRENT_IMAGE", editor.photos.get(1)), grid.getItemNames());

        editor.tap(editor.node(ActionButton.class, 903));
        assertEquals(CollageFilter.class, EditorScreen.lastEdit().getClass());
    }
}
