/*
 * Checks a frame from the item shop end to end. It opens the shop's detail screen for product
 * "104" and polls the download banner, tapping it while it is free, until it reaches the use-now
 * state or 30 seconds pass. It then opens the sticker editor, drags the tab bar to reach the frame
 * tab, places the frame, and samples the saved bitmap: off gray at a corner, gray at the photo's
 * centre. The drag helper works in scene units and divides by RenderView.screenScale before it
 * sends touch events.
 */
package com.weldedex.zalremex.render.editor.deco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.weldedex.camera.AppServerRule;
import com.weldedex.camera.AppTestRunner;
import com.weldedex.xui.R;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.editor.ActionButton;
import com.weldedex.zalremex.render.editor.EditorScreen;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.decoration.SelectableSprite;
import com.weldedex.zalremex.sns.itemshop.ItemShopDetailDialogActivity;
import com.weldedex.zalremex.sns.itemshop.view.ItemShopDownloadBannerView;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The stand-in shop's free frame: downloaded from its detail page, then placed from the drawer's frame tab. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DecoFrameTest {
    /**
     * JUnit runs a class rule once around the whole class, so the server stays up for every test
     * in it and is not restarted per test.
     */
    @ClassRule
    public static final AppServerRule server = new AppServerRule();

    @Test
    public void theFreeFrameIsDownloadedPlacedAndSaved() throws Exception {
        // downloaded items are read from the card, as on a phone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<ItemShopDetailDialogActivity> detail = Robolectric.buildActivity(ItemShopDetailDialogActivity.class,
                new Intent().putExtra("productSeq", "104")).setup();
        ItemShopDownloadBannerView banner = detail.get().findViewById(R.id.itemshop_detail_Banner);
        // The deadline is wall-clock time, so the loop ends either on STATE_USE_NOW or after 30
        // real seconds. The assertion after the loop then fails with the state the banner was left
        // in.
        for (long end = System.currentTimeMillis() + 30_000; banner.getState() != ItemShopDownloadBannerView.STATE_USE_NOW && System.currentTimeMillis() < end; ) {
            // The tap is sent only while the banner shows STATE_FREE. Once the download has
            // started, later passes only wait.
            if (banner.getState() == ItemShopDownloadBannerView.STATE_FREE) {
                // A lone ACTION_UP at (1, 1), with no DOWN before it, is the touch the banner is
                // expected to answer.
                banner.findViewById(R.id.itemShopWidgetDownloadBanner_RelativeLayout_banner).dispatchTouchEvent(
                        MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            }
            // idleFor advances the paused main looper by 50 ms of scheduled time, so posted
            // callbacks and animations run. The real sleep on the next line gives background
            // download threads actual time, which looper time alone does not.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(ItemShopDownloadBannerView.STATE_USE_NOW, banner.getState());
        // The detail activity is taken through pause, stop and destroy before the editor is built,
        // so the two screens are not open together.
        detail.pause().stop().destroy();

        EditorScreen editor = new EditorScreen("sticker");
        editor.settle(2000);
        // the frame tab is the last one, past the screen's edge: the tab bar is dragged left first
        SelectableSprite frameTab = editor.node(SelectableSprite.class, 6);
        // Drags leftward along the tab's own row, from x 400 to x 60 in scene units, which is 340
        // units.
        drag(editor, frameTab.getAbsoluteY(), 400, 60);
        editor.tap(frameTab);
        editor.settle(1000);
        editor.tap(editor.node(BrushThumbnailButton.class, null));
        editor.tap(editor.node(ActionButton.class, 903));

        // a frame is drawn into the photo itself, around it, rather than kept as an edit of the history
        ImageEditView image = editor.node(ImageEditView.class, null);
        // The frame is checked in the bitmap that ImageEditView now holds, not by applying a
        // recorded edit.
        Bitmap saved = image.getBitmap();
        // Pixel (2, 2) lies in the border the frame covers, so it must no longer be the photo's
        // gray.
        assertNotEquals(Color.GRAY, saved.getPixel(2, 2));
        // The centre of imageRect is still gray, so the frame changes only the border and leaves
        // the middle of the photo alone.
        assertEquals(Color.GRAY, saved.getPixel(image.imageRect.centerX(), image.imageRect.centerY()));
    }

    /** A finger drawn along y from x1 to x2 (scene units), in ten moves a frame apart. */
    private static void drag(EditorScreen editor, float y, float x1, float x2) throws Exception {
        View window = editor.activity.getWindow().getDecorView();
        // Scene coordinates are divided by screenScale to get view pixels. For example, with a
        // scale of 2, x1 = 400 becomes 200 px.
        float scale = RenderView.screenScale;
        long down = SystemClock.uptimeMillis();
        // Every event in the gesture uses the same downTime, so the window sees one continuous
        // gesture.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1 / scale, y / scale, 0));
        // i runs from 1 to 10, so the last move lands exactly on x2. For 400 to 60, i = 5 gives
        // 400 + (-340) * 5 / 10 = 230, and i = 10 gives 60. The event times step by 30 ms, up to
        // down + 300.
        for (int i = 1; i <= 10; i++) {
            editor.settle(20);
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 30 * i, MotionEvent.ACTION_MOVE, (x1 + (x2 - x1) * i / 10) / scale, y / scale, 0));
        }
        // The UP comes at down + 330, 30 ms after the last move, at the final x.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 330, MotionEvent.ACTION_UP, x2 / scale, y / scale, 0));
        // The long settle lets any scroll or fling of the tab bar come to rest before the caller
        // taps the tab.
        editor.settle(800);
    }
}
