/*
 * Checks the collage tool: the frame it opens with for 3 and 9 photos, the editor class behind it,
 * and what a background picked through its gallery does. The gallery round trip starts at toggle 2
 * and set item 518, which start an activity for result. That request intent is given to a
 * PhotoBoxActivity built by Robolectric, and its selection is returned to the editor with
 * RESULT_OK.
 */
package com.weldedex.zalremex.render.editor.collage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.camera.photoalbum.PhotoBoxActivity;
import com.weldedex.camera.photoalbum.data.ThumbImageItem;
import com.weldedex.zalremex.render.editor.EditorScreen;
import com.weldedex.zalremex.render.editor.decoration.SetItemView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CollageEditorTest {
    @Test
    public void threeAndNinePhotosFromTheGalleryOpenOnTheirDefaultGridFrames() throws Exception {
        // Each pair holds a photo count and the frame key expected for it; a fresh EditorScreen is
        // opened for each pair.
        for (int[] count : new int[][] {{3, 2550002}, {9, 2556001}}) {
            EditorScreen editor = new EditorScreen("collage", count[0]);
            CollageEditor collage = editor.node(CollageEditor.class, null);
            // collageView is private, so it is read by reflection, and its class must be
            // MultiItemEditor in both cases.
            Field view = CollageEditor.class.getDeclaredField("collageView");
            view.setAccessible(true);
            assertEquals(count[1], collage.frameItem.getKey());
            assertEquals(MultiItemEditor.class, view.get(collage).getClass());
        }
    }

    @Test
    public void aBackgroundPickedFromItsGalleryBecomesTheCollagesBackground() throws Exception {
        EditorScreen editor = new EditorScreen("collage", 3);
        editor.settle(1500);
        CollageEditor collage = editor.node(CollageEditor.class, null);
        editor.tap(editor.node(ToggleItem.class, 2));
        editor.tap(editor.node(SetItemView.class, 518));
        Intent request = shadowOf(editor.activity).getNextStartedActivityForResult().intent;
        PhotoBoxActivity gallery = Robolectric.buildActivity(PhotoBoxActivity.class, request).setup().get();
        // The item carries the second test photo's path, with every other field zero or null.
        gallery.selectItem(new ThumbImageItem(0, 0, null, editor.photos.get(1), 0, 0, 0, 0, 0), 0, null, true);
        shadowOf(editor.activity).receiveResult(request, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        editor.settle(1000);
        Field background = CollageEditor.class.getDeclaredField("customImagePath");
        background.setAccessible(true);
        assertEquals(editor.photos.get(1), background.get(collage));
        // Picking a background leaves the frame key that the 3-photo collage opened with.
        assertEquals(2550002, collage.frameItem.getKey());
    }

    @Test
    public void aBackgroundPickedThatIsNoPictureLeavesTheCollageRunning() throws Exception {
        EditorScreen editor = new EditorScreen("collage", 3);
        editor.settle(1500);
        CollageEditor collage = editor.node(CollageEditor.class, null);
        // an empty file, as a copy cut short leaves it
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.jpg");
        // A zero-byte file is picked; the test passes if the result is handled without throwing
        // and the frame key is unchanged.
        new FileOutputStream(empty).close();
        editor.tap(editor.node(ToggleItem.class, 2));
        editor.tap(editor.node(SetItemView.class, 518));
        Intent request = shadowOf(editor.activity).getNextStartedActivityForResult().intent;
        PhotoBoxActivity gallery = Robolectric.buildActivity(PhotoBoxActivity.class, request).setup().get();
        gallery.selectItem(new ThumbImageItem(0, 0, null, empty.getPath(), 0, 0, 0, 0, 0), 0, null, true);
        shadowOf(editor.activity).receiveResult(request, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        // The 1 s settle runs whatever the editor does with the result before the check.
        editor.settle(1000);
        assertEquals(2550002, collage.frameItem.getKey());
    }
}
