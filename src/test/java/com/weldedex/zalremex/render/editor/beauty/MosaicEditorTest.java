package com.weldedex.zalremex.render.editor.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;

import com.weldedex.camera.AppTestRunner;
import com.weldedex.common.effect.MosaicFilter;
import com.weldedex.zalremex.render.editor.ActionButton;
import com.weldedex.zalremex.render.editor.EditorScreen;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.TogglePanel;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MosaicEditorTest {
    private EditorScreen editor;
    private Bitmap photo;

    /**
     * The mosaic tool on a 480x640 photo of 8 px red and blue stripes, which a 16 px block mixes;
     * photo is the working copy as it opened.
     */
    private void open() throws Exception {
        Bitmap stripes = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        stripes.eraseColor(Color.RED);
        Canvas canvas = new Canvas(stripes);
        for (int x = 8; x < 480; x += 16) {
            canvas.save();
            canvas.clipRect(x, 0, x + 8, 640);
            canvas.drawColor(Color.BLUE);
            canvas.restore();
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stripes.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            stripes.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Bundle extras = new Bundle();
        extras.putString("photoSelectPath", file.getPath());
        editor = new EditorScreen("mosic", 1, extras);
        photo = working().copy(Bitmap.Config.ARGB_8888, false);
    }

    private Bitmap working() {
        return ImageCache.getInstance(editor.view).getPrimaryBitmap();
    }

    /**
     * A stroke once the tool's pixelated copy is made in the background and the scene takes
     * touches again (its loading sign, also shown while the buffers saved on pause are written),
     * as a user waits for it.
     */
    private void stroke() throws Exception {
        java.lang.reflect.Field ready = ImageEditView.class.getDeclaredField("pixelizeMode");
        ready.setAccessible(true);
        ImageEditView image = editor.node(ImageEditView.class, null);
        for (long end = System.currentTimeMillis() + 30_000;
                (!ready.getBoolean(image) || editor.view.touchLocked) && System.currentTimeMillis() < end; ) {
            editor.settle(20);
        }
        editor.touch(MotionEvent.ACTION_DOWN, 150, 300);
        editor.touch(MotionEvent.ACTION_MOVE, 240, 320);
        editor.touch(MotionEvent.ACTION_UP, 330, 340);
        editor.settle(500);
    }

    private void apply() throws Exception {
        editor.tap(editor.node(ActionButton.class, 903));
        assertEquals(MosaicFilter.class, EditorScreen.lastEdit().getClass());
    }

    /** The stroke's band is pixelated; the rest of the photo is as it was. */
    private void assertBandAlone() {
        assertNotEquals(photo.getPixel(200, 280), working().getPixel(200, 280));
        assertEquals(photo.getPixel(240, 40), working().getPixel(240, 40));
        assertEquals(photo.getPixel(240, 600), working().getPixel(240, 600));
    }

    @Test
    public void aStrokePixelatesItsBandOfThePhotoAlone() throws Exception {
        open();
        stroke();
        apply();
        assertBandAlone();
    }

    @Test
    public void anUndoneStrokeLeavesNoBand() throws Exception {
        open();
        stroke();
        editor.tap(editor.node(TogglePanel.ToggleButton.class, 300));
        apply();
        assertEquals(photo.getPixel(200, 280), working().getPixel(200, 280));
        assertEquals(photo.getPixel(240, 40), working().getPixel(240, 40));
    }

    /** Another screen covers the editor with the mosaic open; the buffer is rebuilt when it comes back. */
    @Test
    public void aStrokeAfterTheEditorComesBackPixelatesItsBandAlone() throws Exception {
        open();
        editor.controller.pause().stop().restart().resume();
        editor.settle(500);
        stroke();
        apply();
        assertBandAlone();
    }
}
