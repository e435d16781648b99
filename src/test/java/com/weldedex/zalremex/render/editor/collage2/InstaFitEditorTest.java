/*
 * Exercises the InstaFit tool through its recorded InstaFitEffect, applied to a blank 480x640
 * bitmap. The tests check that the result is square, that a plain colour picked from set 3042
 * fills its corner, and that backgrounds picked from a gallery replace one another while the
 * edited photo keeps its path. The last test stops the activity while the gallery is open and
 * reads the cached photo from two threads at once.
 */
package com.weldedex.zalremex.render.editor.collage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.common.effect.InstaFitEffect;
import com.weldedex.zalremex.render.editor.ActionButton;
import com.weldedex.zalremex.render.editor.EditorScreen;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.decoration.SetItemView;
import com.weldedex.zalremex.render.editor.decoration.SetListPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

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
        // A 480x640 input is taller than it is wide, so a square result shows that the effect
        // changed the shape.
        Bitmap fitted = edit.apply(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888));
        assertEquals(fitted.getWidth(), fitted.getHeight());
    }

    @Test
    public void theListIsDraggedToThePlainColourSetWhoseColourBordersThePhoto() throws Exception {
        EditorScreen editor = new EditorScreen("instafit");
        editor.settle(1000);
        SetListPanel list = editor.node(SetListPanel.class, null);
        // Absolute Y less the pivot, plus half the height, gives the row that the drag and the
        // later colour tap run along.
        float y = list.getAbsoluteY() - list.getPivotY() + list.getHeight() / 2;
        editor.touch(MotionEvent.ACTION_DOWN, 450, y);
        // Moves from 450 to 50 in 40-unit steps scroll the list left; the 1.5 s settle lets it
        // come to rest before its children are searched.
        for (int x = 410; x >= 50; x -= 40) editor.touch(MotionEvent.ACTION_MOVE, x, y);
        editor.touch(MotionEvent.ACTION_UP, 50, y);
        editor.settle(1500);
        SetItemView plainColours = null;
        // The child with set id 3042 is kept; if no child has that id, plainColours stays null and
        // the tap fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((SetItemView) list.getChild(i)).getSetId() == 3042) plainColours = (SetItemView) list.getChild(i);
        }
        editor.tap(plainColours);
        // After the set opens, a tap at x 106 on the same row picks the colour whose exact value
        // the corner pixel at (2, 2) must have.
        editor.touch(MotionEvent.ACTION_DOWN, 106, y);
        editor.touch(MotionEvent.ACTION_UP, 106, y);
        editor.settle(1000);
        editor.tap(editor.node(ActionButton.class, 903));
        Bitmap fitted = ((InstaFitEffect) EditorScreen.lastEdit()).apply(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888));
        assertEquals(0xff5dade2, fitted.getPixel(2, 2));
    }

    @Test
    public void aBackgroundPickedFromItsGalleryBecomesItsBackgroundAndThePhotoStays() throws Exception {
        EditorScreen editor = new EditorScreen("instafit");
        editor.settle(1000);
        InstaFitEditor instaFit = editor.node(InstaFitEditor.class, null);
        for (int colour : new int[] {Color.RED, Color.BLUE}) {
            File background = new File(RuntimeEnvironment.getApplication().getCacheDir(), "background" + colour + ".jpg");
            // Red and blue pictures of different sizes, 300x100 and 200x100, are picked one after
            // the other, so the second has to replace the first.
            Bitmap bitmap = Bitmap.createBitmap(Color.RED == colour ? 300 : 200, 100, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colour);
            try (FileOutputStream out = new FileOutputStream(background)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            editor.tap(editor.node(SetItemView.class, 518));
            ArrayList<String> picked = new ArrayList<>();
            picked.add(background.getPath());
            // The request the editor started is answered directly with a photoSelectPath list
            // holding one path, without running a gallery activity.
            shadowOf(editor.activity).receiveResult(shadowOf(editor.activity).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().putStringArrayListExtra("photoSelectPath", picked));
            editor.settle(1500);
            assertEquals(background.getPath(), instaFit.getImagePath());
        }
        assertEquals(editor.photos.get(0), editor.view.getFilePath());
        editor.tap(editor.node(ActionButton.class, 903));
        Bitmap fitted = ((InstaFitEffect) EditorScreen.lastEdit()).apply(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888));
        int corner = fitted.getPixel(2, 2);
        int middle = fitted.getPixel(fitted.getWidth() / 2, fitted.getHeight() / 2);
        // The corner must read as the blue background picked last, not the red one; the middle
        // must be near Color.GRAY, with red equal to blue. Each failure message is the pixel in
        // hex.
        assertTrue(Integer.toHexString(corner), Color.blue(corner) > 200 && Color.red(corner) < 60);
        assertTrue(Integer.toHexString(middle), Math.abs(Color.red(middle) - Color.red(Color.GRAY)) < 8 && Color.red(middle) == Color.blue(middle));
    }

    @Test
    public void thePhotoPutAwayWhileItsGalleryIsOpenComesBackAsOneBitmapToBothThreadsThatReadIt() throws Exception {
        EditorScreen editor = new EditorScreen("instafit");
        editor.settle(1000);
        editor.tap(editor.node(SetItemView.class, 518));
        // The activity is paused and stopped while the gallery it opened is still pending.
        editor.controller.pause().stop();
        // as the activity comes back, InstaFit's background thread and the next frame read the photo
        ImageCache cache = ImageCache.getInstance(editor.view);
        Bitmap[] background = new Bitmap[1];
        // A second thread and the test thread both call getPrimaryBitmap with no ordering between
        // them; they must get the same instance, and it must not be recycled.
        Thread thread = new Thread(() -> background[0] = cache.getPrimaryBitmap());
        thread.start();
        Bitmap frame = cache.getPrimaryBitmap();
        thread.join();
        assertSame(frame, background[0]);
        assertFalse(frame.isRecycled());
    }
}
